package structs;

import Attr.AttrBase;
import Attr.AttrByte;
import Attr.AttrByteArray;
import Attr.AttrFp16Array;
import Attr.AttrInt;
import Attr.AttrIntArray;
import Attr.AttrLong;
import Attr.AttrLongArray;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrStringArray;

import Exception.Exceptions;

import Info.InfoBase;
import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoByteArray;
import Info.InfoChar;
import Info.InfoFloat;
import Info.InfoFp16Array;
import Info.InfoInt;
import Info.InfoIntArray;
import Info.InfoLongArray;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import database.Database;

import defs.Definitions;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is the Info for a datasource
 *
 */
abstract public class HvacEntity implements Definitions {

    private static final Logger LOGGER = Logger.getLogger("dsbase");

    // Storage database unique index
    protected short idx = 0;
    // The Informations
    protected InfoList info;
    // Current DataSourcePtrr
    protected byte dsIdx;
    /**
     * This is the collection of all elements in the field
     */
    protected HvacEntityCollection dss = null;
    /**
     * This manage the event occurs to signals an event per evity
     */
    protected boolean[] existEvent = new boolean[20];
    /**
     * The following give the list messages to be sent to the an event occurs
     */
    protected final ArrayList<String> msgOn = new ArrayList<>();
    /**
     * The following give the list messages to be sent to the an event is gone
     */
    protected final ArrayList<String> msgOff = new ArrayList<>();

    // Log properties
    private static String logName = "dsbase";

    /**
     * Cached from the database by WriteInfo. While true, WriteInfo stores nothing.
     */
    private boolean isChaingUM = false;

    // Campo per memorizzare il logicMode
    private byte logicMode;
    /**
     * Time of the last LogicMode and IsChangingUM refresh, where -1 means never read.
     */
    private long updateResetTS = -1;

    /**
     * Identity of a throttled log entry: the info group together with the parameter index,
     * compared by value so it can act as a HashMap key.
     */
    private static class LogKey {

        private final byte cptrr;
        private final short idxP;

        public LogKey(byte cptrr, short idxP) {
            this.cptrr = cptrr;
            this.idxP = idxP;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            LogKey logKey = (LogKey) o;
            return cptrr == logKey.cptrr && idxP == logKey.idxP;
        }

        @Override
        public int hashCode() {
            return Objects.hash(cptrr, idxP);
        }
    }

    /**
     * Holds the last log time per (group, parameter) pair for the hourly limit. This class only
     * adds entries and never removes any.
     */
    private final Map<LogKey, Instant> lastLogTimestamps = new HashMap<>();

    /**
     * Empty constructor
     */
    public HvacEntity() {
        info = new InfoList();
        // Five Informations groups are created, so cptrr and idxT values 0 to 4 are the ones
        // backed by data.
        for (int i = 0; i < 5; i++) {
            info.add(new Informations());
        }
        for (int i = 0; i < 20; i++) {
            existEvent[i] = false;
        }
    }

    /**
     * This initialize all the HvacEntities. This is called at every reed from
     * the database
     */
    public void Init() {
    }

    /**
     * This add the information to the collection
     *
     * @param cptrr The informations kind
     * @param i The information to add.
     */
    final protected void AddInfo(byte cptrr, InfoBase i) {
        info.get(cptrr).add(i);
    }

    /**
     * Load an information from the database
     *
     * @param idxT - The Information idx
     * @param idxP - The Information parameter
     * @param key - The key to read the information
     * @param attr - The Attribute for the information
     */
    final public void LoadInfo(byte idxT, short idxP, String key, AttrBase attr) {

        // The attribute's runtime class must match its type code: 12 byte, 13 short, 15 int, 20
        // long, 22 fp16 and 23 string array, or the casts throw ClassCastException. Type codes not
        // listed here are ignored without any message.
        switch (attr.GetType()) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 11:
            case 14:
            case 16:
            case 21:
                LoadInfoString(idxT, idxP, key, attr);
                break;
            case 12:
                LoadInfoByteArray(idxT, idxP, key, (AttrByteArray) attr);
                break;
            case 13:
                LoadInfoShortArray(idxT, idxP, key, (AttrShortArray) attr);
                break;
            case 15:
                LoadInfoIntArray(idxT, idxP, key, (AttrIntArray) attr);
                break;
            case 20:
                LoadInfoLongArray(idxT, idxP, key, (AttrLongArray) attr);
                break;
            case 22:
                LoadInfoFp16Array(idxT, idxP, key, (AttrFp16Array) attr);
                break;
            case 23:
                LoadInfoStringArray(idxT, idxP, key, (AttrStringArray) attr);
                break;
        }
    }

    /**
     * Load an information from the database
     *
     * @param idxT - The Information idx
     * @param idxP - The Information parameter
     * @param key - The key to read the information
     * @param attr - The Attribute for the information
     */
    private void LoadInfoString(byte idxT, short idxP, String key, AttrBase attr) {
        final String val = Database.ReadValue(key);
        try {
            info.get(idxT).SetValue(idxP, val, attr);
        } catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException | IllegalArgumentException e) {
            final LogKey keyLog = new LogKey(idxT, idxP);
            final Instant now = Instant.now();
            final Instant lastLog = lastLogTimestamps.get(keyLog);
            // Logging is limited to one message per (idxT, idxP) pair per hour. The WARNING and
            // SEVERE branches and the Set methods share the same timestamp, so one message
            // silences the others for that pair. toHours truncates, so a repeat after 59 minutes
            // is still suppressed.
            boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

            if (shouldLog) {
                Logger.getLogger(logName).log(Level.WARNING,

                        "Error in LoadInfoString: key={0}, value={1}, idxT={2}, idxP={3}, attrType={4}. Error: {5}",
                        new Object[]{key, val, idxT, idxP, attr.GetType(), e.getMessage()});
                lastLogTimestamps.put(keyLog, now);
            }
        } catch (Exception e) {
            final LogKey keyLog = new LogKey(idxT, idxP);
            final Instant now = Instant.now();
            final Instant lastLog = lastLogTimestamps.get(keyLog);
            boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

            if (shouldLog) {
                Logger.getLogger(logName).log(Level.SEVERE,

                        "Unexpected error in LoadInfoString: key={0}, value={1}, idxT={2}, idxP={3}, attrType={4}. Error: {5}",
                        new Object[]{key, val, idxT, idxP, attr.GetType(), e.getMessage()});
                lastLogTimestamps.put(keyLog, now);
            }
        }
    }

    /**
     * Load an information from the database
     *
     * @param idxT - The Information idx
     * @param idxP - The Information parameter
     * @param key - The key to read the information
     * @param attr - The Attribute for the information
     */
    private void LoadInfoByteArray(byte idxT, short idxP, String key, AttrBase attr) {
        final List<String> l = Database.ReadList(key);
        // A missing or empty list clears the stored array. Otherwise each element is stored at its
        // list position. The index advances even when an element fails, so later elements keep
        // their positions.
        if (l != null && !l.isEmpty()) {
            int k = 0;
            for (String strValue : l) {
                try {
                    // The long from Parse is narrowed to its low 8 bits: "300" is stored as 44 and
                    // "0xFF" as -1.
                    info.get(idxT).SetValue(idxP, k++, (byte) Parse(strValue), attr);
                } catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException | IllegalArgumentException e) {
                    final LogKey keyLog = new LogKey(idxT, idxP);
                    final Instant now = Instant.now();
                    final Instant lastLog = lastLogTimestamps.get(keyLog);
                    boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

                    if (shouldLog) {
                        Logger.getLogger(logName).log(Level.WARNING,
                                "Error in LoadInfoByteArray: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                                new Object[]{key, strValue, idxT, idxP, k, attr.GetType(), e.getMessage()});
                        lastLogTimestamps.put(keyLog, now);
                    }
                } catch (Exception e) {
                    final LogKey keyLog = new LogKey(idxT, idxP);
                    final Instant now = Instant.now();
                    final Instant lastLog = lastLogTimestamps.get(keyLog);
                    boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

                    if (shouldLog) {
                        Logger.getLogger(logName).log(Level.SEVERE,
                                "Unexpected error in LoadInfoByteArray: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                                new Object[]{key, strValue, idxT, idxP, k, attr.GetType(), e.getMessage()});
                        lastLogTimestamps.put(keyLog, now);
                    }
                }
            }
        } else {
            info.get(idxT).ClearInfoByteArray(idxP);
        }
    }

    /**
     * Load an information from the database
     *
     * @param idxT - The Information idx
     * @param idxP - The Information parameter
     * @param key - The key to read the information
     * @param attr - The Attribute for the information
     */
    private void LoadInfoIntArray(byte idxT, short idxP, String key, AttrBase attr) {
        final List<String> l = Database.ReadList(key);
        if (l != null && !l.isEmpty()) {
            int k = 0;
            for (String strValue : l) {
                try {
                    // Narrowing to int keeps the low 32 bits of the parsed long.
                    info.get(idxT).SetValue(idxP, k++, (int) Parse(strValue), attr);
                } catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException | IllegalArgumentException e) {
                    final LogKey keyLog = new LogKey(idxT, idxP);
                    final Instant now = Instant.now();
                    final Instant lastLog = lastLogTimestamps.get(keyLog);
                    boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

                    if (shouldLog) {
                        Logger.getLogger(logName).log(Level.WARNING,
                                "Error in LoadInfoIntArray: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                                new Object[]{key, strValue, idxT, idxP, k, attr.GetType(), e.getMessage()});
                        lastLogTimestamps.put(keyLog, now);
                    }

                } catch (Exception e) {
                    final LogKey keyLog = new LogKey(idxT, idxP);
                    final Instant now = Instant.now();
                    final Instant lastLog = lastLogTimestamps.get(keyLog);
                    boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

                    if (shouldLog) {
                        Logger.getLogger(logName).log(Level.SEVERE,
                                "Unexpected error in LoadInfoIntArray: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                                new Object[]{key, strValue, idxT, idxP, k, attr.GetType(), e.getMessage()});
                        lastLogTimestamps.put(keyLog, now);
                    }
                }
            }
        } else {
            info.get(idxT).ClearInfoIntArray(idxP);
        }
    }

    /**
     * Load an information from the database
     *
     * @param idxT - The Information idx
     * @param idxP - The Information parameter
     * @param key - The key to read the information
     * @param attr - The Attribute for the information
     */
    private void LoadInfoLongArray(byte idxT, short idxP, String key, AttrBase attr) {
        final List<String> l = Database.ReadList(key);
        if (l != null && !l.isEmpty()) {
            int k = 0;
            for (String strValue : l) {
                try {
                    // The parsed long is passed without narrowing.
                    info.get(idxT).SetValue(idxP, k++, Parse(strValue), attr);
                } catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException | IllegalArgumentException e) {
                    final LogKey keyLog = new LogKey(idxT, idxP);
                    final Instant now = Instant.now();
                    final Instant lastLog = lastLogTimestamps.get(keyLog);
                    boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

                    if (shouldLog) {
                        Logger.getLogger(logName).log(Level.WARNING,
                                "Error in LoadInfoLongArray: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                                new Object[]{key, strValue, idxT, idxP, k, attr.GetType(), e.getMessage()});
                        lastLogTimestamps.put(keyLog, now);
                    }

                } catch (Exception e) {
                    final LogKey keyLog = new LogKey(idxT, idxP);
                    final Instant now = Instant.now();
                    final Instant lastLog = lastLogTimestamps.get(keyLog);
                    boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

                    if (shouldLog) {
                        Logger.getLogger(logName).log(Level.SEVERE,
                                "Unexpected error in LoadInfoLongArray: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                                new Object[]{key, strValue, idxT, idxP, k, attr.GetType(), e.getMessage()});
                        lastLogTimestamps.put(keyLog, now);
                    }
                }
            }
        } else {
            info.get(idxT).ClearInfoLongArray(idxP);
        }
    }

    /**
     * Load an information from the database
     *
     * @param idxT - The Information idx
     * @param idxP - The Information parameter
     * @param key - The key to read the information
     * @param attr - The Attribute for the information
     */
    private void LoadInfoShortArray(byte idxT, short idxP, String key, AttrShortArray attr) {
        final List<String> l = Database.ReadList(key);
        if (l != null && !l.isEmpty()) {
            short i = 0;
            for (String strValue : l) {
                try {
                    // Narrowing to short keeps the low 16 bits, so "40000" is stored as -25536.
                    info.get(idxT).SetValue(idxP, i++, (short) Parse(strValue), attr);
                } catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException | IllegalArgumentException e) {
                    final LogKey keyLog = new LogKey(idxT, idxP);
                    final Instant now = Instant.now();
                    final Instant lastLog = lastLogTimestamps.get(keyLog);
                    boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

                    if (shouldLog) {
                        Logger.getLogger(logName).log(Level.WARNING,
                                "Error in LoadInfoShortArray: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                                new Object[]{key, strValue, idxT, idxP, i, attr.GetType(), e.getMessage()});
                        lastLogTimestamps.put(keyLog, now);
                    }

                } catch (Exception e) {
                    final LogKey keyLog = new LogKey(idxT, idxP);
                    final Instant now = Instant.now();
                    final Instant lastLog = lastLogTimestamps.get(keyLog);
                    boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

                    if (shouldLog) {
                        Logger.getLogger(logName).log(Level.SEVERE,
                                "Unexpected error in LoadInfoShortArray: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                                new Object[]{key, strValue, idxT, idxP, i, attr.GetType(), e.getMessage()});
                        lastLogTimestamps.put(keyLog, now);
                    }
                }
            }
        } else {
            info.get(idxT).ClearInfoShortArray(idxP);
        }
    }

    /**
     * True only when the key is absent from the database and its lower-cased name contains "rtt"
     * or "rtu" and also "temp" or "h2o". For example, a missing "X_RTU_Temp1" gives true.
     * WriteInfo then writes such a key even when its value has not changed, which recreates it.
     */
    boolean keyIsNeeded(String key) {
        return (!Database.ExistKey(key) && (key.toLowerCase().contains("rtt") || key.toLowerCase().contains("rtu")) && (key.toLowerCase().contains("temp") || key.toLowerCase().contains("h2o")));

    }

    /**
     * Write an information fron the datasource into the database. IMPORTANT:
     * WRITE AN INFO CHANGED AND ONLY IF WRITEABLE
     *
     * @param idxT - The Information idx
     * @param idxP - The Information parameter
     * @param key - The key to store the information
     * @param attr - The Attribute for the information
     * @param force - Force the write even if the information not changed
     */
    final void WriteInfo(byte idxT, short idxP, String key, AttrBase attr, boolean force) {

        // Controlla se l'attributo è scrivibile.
        if (!attr.IsWrite()) {
            return;
        }

        // Rilegge logicMode e isChaingUM dal database al massimo ogni 500 ms.
        if (updateResetTS == -1L || utils.Utils.Now() > updateResetTS + 500L) {
            // updateResetTS starts at -1, so the first call always reads both values. After that
            // they are reread only once more than 500 units of utils.Utils.Now() have passed, and
            // calls in between use the cached logicMode and isChaingUM.
            updateResetTS = utils.Utils.Now();

            // Recupero isChaingUM da Database.ReadValue e suo valore predefinito se necessario.
            final String isChangingUM_String = Database.ReadValue("TEC_MCU_000_IsChangingUM");
            if (isChangingUM_String == null) {
                final java.util.Map<String, String> attributeIsChangingUM = Database.ReadHashKeys("TEC_MCU_ATT_IsChangingUM");
                final String defaultIsChangingUM = attributeIsChangingUM.get("Default");
                // Boolean.parseBoolean gives true only for "true" in any letter case. A missing
                // default or any other text leaves isChaingUM false.
                isChaingUM = Boolean.parseBoolean(defaultIsChangingUM);
            } else {
                isChaingUM = Boolean.parseBoolean(isChangingUM_String);
            }

            // Leggiamo il valore stringa di LogicMode.
            final String logicModeStr = Database.ReadValue("TEC_MCU_000_LogicMode");

            if (logicModeStr == null) {
                // Se la chiave non esiste nel DB, usiamo il valore di default dall'attributo.
                final java.util.Map<String, String> attributeLogicMode = Database.ReadHashKeys("TEC_MCU_ATT_LogicMode");
                final String defaultLogicModeStr = attributeLogicMode.get("Default");

                // Aggiungiamo un controllo per evitare NumberFormatException
                if (defaultLogicModeStr != null) {
                    if (defaultLogicModeStr.trim().isEmpty()) {
                        logicMode = 0; // Valore di fallback sicuro
                    } else {
                        try {
                            logicMode = Byte.parseByte(defaultLogicModeStr);
                        } catch (NumberFormatException e) {
                            Logger.getLogger(logName).log(Level.SEVERE, "NFE parsing default LogicMode. Value: {0}. Resetting to 0.", defaultLogicModeStr);
                            logicMode = 0; // Fallback in caso di parsing fallito
                        }
                    }
                } else {
                    logicMode = 0; // Fallback se non c'è il default
                }
            } else {
                // Se la chiave esiste, controlliamo se è vuota.
                if (logicModeStr.trim().isEmpty()) {
                    Logger.getLogger(logName).log(Level.SEVERE, "LogicMode read from DB is empty. Resetting to 0 and fixing DB.");
                    // Reimpostiamo il valore di default nel DB e nella variabile in memoria.
                    logicMode = 0;
                    // The database is overwritten with "0" only when the stored LogicMode key
                    // exists but is empty or unparseable. When the key is missing, the attribute
                    // default is used and nothing is written back.
                    Database.WriteValue("TEC_MCU_000_LogicMode", "0", 0);
                } else {
                    // Se il valore non è vuoto, proviamo a fare il parsing.
                    try {
                        logicMode = Byte.parseByte(logicModeStr);
                    } catch (NumberFormatException e) {
                        Logger.getLogger(logName).log(Level.SEVERE, "NumberFormatException parsing current LogicMode. Value: {0}. Resetting to 0 and fixing DB.", logicModeStr);
                        // Se fallisce, impostiamo il valore corretto e lo scriviamo nel DB.
                        logicMode = 0;
                        Database.WriteValue("TEC_MCU_000_LogicMode", "0", 0);
                    }
                }
            }
        }

        final Informations i = info.get(idxT);

        // Controlla se l'informazione è cambiata o se la scrittura è forzata.
        if (i.IsChanged(idxP) || force || keyIsNeeded(key)) {
            // Controlla se il dato è gestito esternamente prima di procedere.
            // Evitiamo di chiamare il metodo più volte.
            final boolean managedExternally = i.IsManagedExternally(idxP);
            // When the data is managed externally, logicMode is 3 or a unit change is in progress,
            // the method returns before ResetChanged. The change flag therefore stays set, and a
            // later call writes the value once these conditions clear.
            if (!managedExternally) {
                // Apporta le logiche specifiche.
                if (logicMode == 3 || isChaingUM) {
                    // Esci senza scrivere nulla se il modo è 3 o é in cambio UM.
                    return;
                } else {
                    // Esegue l'azione di scrittura nel database in base al tipo di attributo.
                    switch (attr.GetType()) {
                        // Only the types listed in this switch are written. Any other type, such
                        // as the array types 12, 20, 22 and 23 that LoadInfo reads, writes nothing
                        // here but still reaches ResetChanged below, so its change flag is
                        // cleared.
                        case 0:
                        case 4:
                        case 5:
                        case 6:
                        case 9:
                        case 11:
                        case 14:
                        case 16:
                        case 21:
                            final byte b = attr.GetRepresentation();
                            Database.WriteValue(key, i.ToString(idxP, b), 0);
                            break;
                        case 3:
                            final byte fp16Rep = attr.GetRepresentation();
                            Database.WriteValue(key, i.GetFP16(idxP), fp16Rep, 0);
                            break;
                        case 2:
                            // Gestisce il valore non valido per gli short.
                            final short shortValue = i.GetShort(idxP).GetValue();
                            // Type 2 holds a short, and -32768 (Short.MIN_VALUE) is the "no valid
                            // value" marker also returned by DewPoint and CalcRhFromDp. Instead of
                            // storing that number, the key is removed from the database.
                            if (shortValue != -32768) {
                                final byte shortRep = attr.GetRepresentation();
                                Database.WriteValue(key, i.ToString(idxP, shortRep), 0);
                            } else {
                                // This message goes through the fixed "dsbase" logger, whatever
                                // SetLogName has set.
                                LOGGER.log(Level.SEVERE, String.format(" I have to delete %s because it's %d", key, (short) -32768));
                                // Se il valore non è valido, cancella la chiave dal database.
                                Database.Delete(key);
                            }
                            break;
                        case 8:
                            // Gestisce il formato MAC Address.
                            final String strMAC = i.ToString(idxP, attr.GetRepresentation());
                            // An empty MAC text removes the key rather than storing an empty
                            // value.
                            if (!strMAC.isEmpty()) {
                                Database.WriteValue(key, strMAC, 0);
                            } else {
                                Database.Delete(key);
                            }
                            break;
                        case 13:
                            final byte shortArrayRep = attr.GetRepresentation();
                            Database.WriteValue(key, i.GetShortArray(idxP), shortArrayRep, 0);
                            break;
                        case 15:
                            final byte intArrayRep = attr.GetRepresentation();
                            Database.WriteValue(key, i.GetIntArray(idxP), intArrayRep, 0);
                            break;
                    }
                    // Resetta il flag di cambiamento *dopo* che il valore è stato scritto nel database.
                    i.ResetChanged(idxP);
                }
            }
        }
    }

    /**
     * @return Return the database unique idx
     */
    public short GetIdx() {
        return idx;
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The parameter setted
     */
    public boolean GetBoolean(byte cptrr, short idxP) {
        return (info.get(cptrr).GetBoolean(idxP).GetValue());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The parameter setted
     */
    public byte GetByte(byte cptrr, short idxP) {
        return (info.get(cptrr).GetByte(idxP).GetValue());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The parameter setted
     */
    public short GetShort(byte cptrr, short idxP) {
        return (info.get(cptrr).GetShort(idxP).GetValue());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The parameter setted
     */
    public int GetInt(byte cptrr, short idxP) {
        return (info.get(cptrr).GetInteger(idxP).GetValue());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The parameter setted
     */
    public int GetChar(byte cptrr, short idxP) {
        return (info.get(cptrr).GetChar(idxP).GetValue());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The parameter setted
     */
    protected InetAddress GetIP(byte cptrr, short idxP) {
        return (info.get(cptrr).GetIpAddr(idxP).GetValue());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The returned macAddr of the R54A
     */
    protected byte[] GetMAC(byte cptrr, short idxP) {
        return (info.get(cptrr).GetMacAddr(idxP).GetValue());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The returned String
     */
    protected String GetString(byte cptrr, short idxP) {
        return (info.get(cptrr).GetString(idxP).GetValue());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The returned FP16 value
     */
    public short GetFp16(byte cptrr, short idxP) {
        return (info.get(cptrr).GetFP16(idxP).GetValue());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The returned float value
     */
    public float GetFloat(byte cptrr, short idxP) {
        return (info.get(cptrr).GetFloat(idxP).GetValue());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The returned int array
     */
    public InfoIntArray GetIntArray(byte cptrr, short idxP) {
        return info.get(cptrr).GetIntArray(idxP);
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @return The returned long array
     */
    InfoLongArray GetLongArray(byte cptrr, short idxP) {
        return info.get(cptrr).GetLongArray(idxP);
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @param b The parameter setted
     */
    void Set(byte cptrr, short idxP, float b) {
        info.get(cptrr).GetFloat(idxP).SetValue(b);
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @param b The parameter setted
     * @param ab The attribute
     */
    void Set(byte cptrr, short idxP, byte b, AttrByte ab) {
        // Only range and normalization errors are caught here. Any other exception from SetValue
        // reaches the caller.
        try {
            info.get(cptrr).GetByte(idxP).SetValue(b, ab);
        } catch (Exceptions.ValueOutOfRangeException e) {
            final LogKey key = new LogKey(cptrr, idxP);
            final Instant now = Instant.now();
            final Instant lastLog = lastLogTimestamps.get(key);
            final boolean shouldLog = lastLog == null || Duration.between(lastLog, now).toHours() >= 1;

            if (shouldLog) {
                Logger.getLogger(logName).log(Level.WARNING,
                        "Value out of range in Set method: cptrr={0}, idxP={1}, value={2}. Error: {3}",
                        new Object[]{cptrr, idxP, b, e.getMessage()});
                lastLogTimestamps.put(key, now);
            }
        } catch (Exceptions.NormalizationException e) {
            final LogKey key = new LogKey(cptrr, idxP);
            final Instant now = Instant.now();
            final Instant lastLog = lastLogTimestamps.get(key);
            final boolean shouldLog = lastLog == null || Duration.between(lastLog, now).toHours() >= 1;

            if (shouldLog) {
                Logger.getLogger(logName).log(Level.WARNING,
                        "Normalization error in Set method: cptrr={0}, idxP={1}, value={2}. Error: {3}",
                        new Object[]{cptrr, idxP, b, e.getMessage()});
                lastLogTimestamps.put(key, now);
            }
        }
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @param s The parameter setted
     * @param as The attribute
     */
    void Set(byte cptrr, short idxP, short s, AttrShort as) {
        try {
            info.get(cptrr).GetShort(idxP).SetValue(s, as);
        } catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException | IllegalArgumentException e) {
            final LogKey key = new LogKey(cptrr, idxP);
            final Instant now = Instant.now();
            final Instant lastLog = lastLogTimestamps.get(key);
            boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

            if (shouldLog) {
                Logger.getLogger(logName).log(Level.WARNING,

                        "Error in Set method for short: cptrr={0}, idxP={1}, value={2}, attrType={3}. Error: {4}",
                        new Object[]{cptrr, idxP, s, as.GetType(), e.getMessage()});
                lastLogTimestamps.put(key, now);
            }
        } catch (Exception e) {
            final LogKey key = new LogKey(cptrr, idxP);
            final Instant now = Instant.now();
            final Instant lastLog = lastLogTimestamps.get(key);
            boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

            if (shouldLog) {
                Logger.getLogger(logName).log(Level.SEVERE,

                        "Unexpected error in Set method for short: cptrr={0}, idxP={1}, value={2}, attrType={3}. Error: {4}",
                        new Object[]{cptrr, idxP, s, as.GetType(), e.getMessage()});
                lastLogTimestamps.put(key, now);
            }
        }
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @param i The parameter setted
     * @param ai The attribute
     */
    void Set(byte cptrr, short idxP, int i, AttrInt ai) {
        try {
            info.get(cptrr).GetInteger(idxP).SetValue(i, ai);
        } catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException | IllegalArgumentException e) {
            final LogKey key = new LogKey(cptrr, idxP);
            final Instant now = Instant.now();
            final Instant lastLog = lastLogTimestamps.get(key);
            boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

            if (shouldLog) {
                Logger.getLogger(logName).log(Level.WARNING,

                        "Error in Set method for short: cptrr={0}, idxP={1}, value={2}, attrType={3}. Error: {4}",
                        new Object[]{cptrr, idxP, i, ai.GetType(), e.getMessage()});
                lastLogTimestamps.put(key, now);
            }
        } catch (Exception e) {
            final LogKey key = new LogKey(cptrr, idxP);
            final Instant now = Instant.now();
            final Instant lastLog = lastLogTimestamps.get(key);
            boolean shouldLog = (lastLog == null || Duration.between(lastLog, now).toHours() >= 1);

            if (shouldLog) {
                Logger.getLogger(logName).log(Level.SEVERE,

                        "Unexpected error in Set method for short: cptrr={0}, idxP={1}, value={2}, attrType={3}. Error: {4}",
                        new Object[]{cptrr, idxP, i, ai.GetType(), e.getMessage()});
                lastLogTimestamps.put(key, now);
            }
        }
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @param b The parameter setted
     */
    public void Set(byte cptrr, short idxP, boolean b) {
        info.get(cptrr).GetBoolean(idxP).SetValue(b);
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @param idx The index in the array
     * @param s The parameter setted
     * @param asa The attribute
     */
    void Set(byte cptrr, short idxP, int idx, short s, AttrShortArray asa) {
        info.get(cptrr).GetShortArray(idxP).SetValue(idx, s, asa.GetDefault());
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @param i The IP address
     */
    void Set(byte cptrr, short idxP, InetAddress i) {
        info.get(cptrr).GetIpAddr(idxP).SetValue(i);
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The information kind
     * @param idxP The parameter
     * @param s The string value
     */
    protected void Set(byte cptrr, short idxP, String s) {
        info.get(cptrr).GetString(idxP).SetValue(s);
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param idxP The parameter
     * @param txtValue The parameter
     * @param attr The parameter
     */
    void Set(short idxP, String txtValue, AttrBase attr) {
        try {
            // Always writes into group 0. Only range and normalization errors are caught and
            // logged, without the hourly limit. Any other exception reaches the caller.
            switch (attr.GetType()) {
                case 5:
                    info.get(0).GetBoolean(idxP).SetValue(txtValue, attr);
                    break;
                case 0:
                    info.get(0).GetByte(idxP).SetValue(txtValue, attr);
                    break;
                case 14:
                    info.get(0).GetInteger(idxP).SetValue(txtValue, attr);
                    break;
                case 2:
                    info.get(0).GetShort(idxP).SetValue(txtValue, attr);
                    break;
                case 3:
                    info.get(0).GetFP16(idxP).SetValue(txtValue, attr);
                    break;
                case 6:
                    info.get(0).GetString(idxP).SetValue(txtValue, attr);
                    break;
                case 4:
                    info.get(0).GetChar(idxP).SetValue(txtValue, attr);
                    break;
                case 9:
                    info.get(0).GetIpAddr(idxP).SetValue(txtValue, attr);
                    break;
                case 8:
                    info.get(0).GetMacAddr(idxP).SetValue(txtValue, attr);
                    break;
                case 13:
                    info.get(0).GetShortArray(idxP).SetValue(txtValue, attr);
                    break;
                case 15:
                    info.get(0).GetIntArray(idxP).SetValue(txtValue, attr);
                    break;
                default:
                    Logger.getLogger(logName).log(Level.SEVERE, "Unmanaged type conversion!");
                    break;
            }
        } catch (Exceptions.ValueOutOfRangeException e) {
            Logger.getLogger(logName).log(Level.WARNING,
                    "Value out of range in Set method: idxP={0}, value={1}, type={2}. Error: {3}",
                    new Object[]{idxP, txtValue, attr.GetType(), e.getMessage()});
        } catch (Exceptions.NormalizationException e) {
            Logger.getLogger(logName).log(Level.WARNING,
                    "Normalization error in Set method: idxP={0}, value={1}, type={2}. Error: {3}",
                    new Object[]{idxP, txtValue, attr.GetType(), e.getMessage()});
        }
    }

    /**
     * The equivalent to have a mode for parameters
     *
     * @param cptrr The parameter (internal 0, external 1)
     * @param idxP The type of info
     * @return The size of the information
     */
    int Size(byte cptrr, short idxP) {
        return info.get(cptrr).GetInfo(idxP).Size();
    }

    /**
     * Set bits.
     *
     * @param flags the flags
     * @param mask the mask
     * @return the int
     */
    protected int SetBits(int flags, int mask) {
        return utils.Utils.SetBits(flags, mask);
    }

    /**
     * Reset bits.
     *
     * @param flags the flags
     * @param mask the mask
     * @return the int
     */
    protected int ResetBits(int flags, int mask) {
        return utils.Utils.ResetBits(flags, mask);
    }

    /**
     * Test bits.
     *
     * @param flags the flags
     * @param mask the mask
     * @return true, if successful
     */
    protected boolean TestBits(int flags, int mask) {
        return utils.Utils.TestBits(flags, mask);
    }

    /**
     * @return Dew Point in F/C 10x
     * 
     * @param sAirTemp
     *            Degrees F/C 10x
     * @param sHum
     *            RH%
     */
    protected short DewPoint(short sAirTemp, short sHum) {
        // One or more invalid parameter
        if (sAirTemp == -32768 || sHum == -32768) {
            return -32768;
        }
        // In Fahrenheit mode the input is converted to Celsius before the calculation and the
        // result converted back, so the constants always work on Celsius.
        final boolean isF = Database.IsFahrenheit();
        final double tAir = (isF ? utils.Utils.F2C(sAirTemp) : sAirTemp) / 10.0;
        final double hum = sHum / 1000.0;
        // Humidity is read in thousandths: 1000 is 100 %. So 0 or less and anything above 1000
        // return the invalid marker.
        if (hum <= 0 || hum > 1.0) {
            return -32768;
        }
        final double a = 17.625;
        final double b = 243.04;
        // log(hum) === log(RH/100)
        final double n1 = Math.log(hum);
        // a * T / (b + T)
        final double n2 = a * tAir / (b + tAir) + n1;
        final double n3 = b * n2 / (a - n2);
        // Magnus-type formula on Celsius values. Example: air 250 (25.0) and humidity 500 give
        // ln(0.5) = -0.693 and 17.625*25/268.04 = 1.644. Then n2 = 0.951 and n3 =
        // 243.04*0.951/16.674 = 13.86, which truncates to 138 (13.8).
        short tDew = (short) (n3 * 10.0);

        if (isF) {
            tDew = utils.Utils.C2F(tDew);
        }
        return tDew;
    }

    /**
     * @return RH% 10x
     * 
     * @param sAirTemp
     *            Degrees F/C 10x
     * @param sDP
     *            Dew Point Degrees F/C 10x
     */
    protected short CalcRhFromDp(short sAirTemp, short sDP) {
        // One or more invalid parameter
        if (sAirTemp == -32768 || sDP == -32768) {
            return -32768;
        }
        final boolean isF = Database.IsFahrenheit();
        final double tAir = (isF ? utils.Utils.F2C(sAirTemp) : sAirTemp) / 10.0;
        final double tDP = (isF ? utils.Utils.F2C(sDP) : sDP) / 10.0;
        final double a = 17.625;
        final double b = 243.04;
        // RH =
        // e^((a * t_dp) / (b + t_dp)) / e^((a * t) / (b + t))
        final short RH = (short) (1000.0 * (Math.exp((a * tDP) / (b + tDP)) / Math.exp((a * tAir) / (b + tAir))));

        // The result is relative humidity in thousandths. Example: air 250 and dew point 138 give
        // exp(0.947 - 1.644) = 0.498, stored as 498. That reverses the DewPoint example to within
        // truncation. A dew point above the air temperature gives more than 1000, because nothing
        // clamps it.
        return RH;
    }

    /**
     * Long.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @return the long
     */
    protected long GetLong(byte cptrr, short idxP) {
        return info.get(cptrr).GetLong(idxP).GetValue();
    }

    /**
     * Sets the.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param b the b
     * @param al the al
     */
    void Set(byte cptrr, short idxP, long b, AttrLong al) {
        try {
            info.get(cptrr).GetLong(idxP).SetValue(b, al);
        } catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException | IllegalArgumentException e) {

            // Unlike the other Set methods, this one logs every failure without the hourly limit.
            Logger.getLogger(logName).log(Level.WARNING,

                    "Error in Set method for short: cptrr={0}, idxP={1}, value={2}, attrType={3}. Error: {4}",
                    new Object[]{cptrr, idxP, b, al.GetType(), e.getMessage()});

        } catch (Exception e) {

            Logger.getLogger(logName).log(Level.SEVERE,

                    "Unexpected error in Set method for short: cptrr={0}, idxP={1}, value={2}, attrType={3}. Error: {4}",
                    new Object[]{cptrr, idxP, b, al.GetType(), e.getMessage()});

        }
    }

    /**
     * Change the list of ShortArray.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param sa the sa
     */
    protected void Set(byte cptrr, short idxP, short[] sa) {
        info.get(cptrr).GetShortArray(idxP).SetValue(sa);
    }

    /**
     * Sets the.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param macAddr the mac addr
     * @throws Exception the exception
     */
    void Set(byte cptrr, short idxP, byte[] macAddr) throws Exception {
        info.get(cptrr).GetMacAddr(idxP).SetValue(macAddr);
    }

    /**
     * The sets the value.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param idx the idx
     * @param v the v
     * @param def the def
     */
    protected void SetValue(byte cptrr, short idxP, int idx, short v, short def) {
        info.get(cptrr).GetShortArray(idxP).SetValue(idx, v, def);
    }

    /**
     * Sets the.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param b the b
     */
    public void Set(byte cptrr, short idxP, byte b) {
        // dss starts as null, so these attribute-looking overloads work only after a collection
        // has been assigned. The attribute returned for the parameter must be of the cast type.
        Set(cptrr, idxP, b, (AttrByte) dss.GetAttr(cptrr, idxP));
    }

    /**
     * Sets the.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param s the s
     */
    public void Set(byte cptrr, short idxP, short s) {
        Set(cptrr, idxP, s, (AttrShort) dss.GetAttr(cptrr, idxP));
    }

    /**
     * Sets the.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param s the s
     */
    protected void Set(byte cptrr, short idxP, int s) {
        Set(cptrr, idxP, s, (AttrInt) dss.GetAttr(cptrr, idxP));
    }

    /**
     * Sets the.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param s the s
     */
    protected void Set(byte cptrr, short idxP, long s) {
        Set(cptrr, idxP, s, (AttrLong) dss.GetAttr(cptrr, idxP));
    }

    /**
     * Sets the.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param idx the idx
     * @param s the s
     */
    protected void Set(byte cptrr, short idxP, int idx, short s) {
        Set(cptrr, idxP, idx, s, (AttrShortArray) dss.GetAttr(cptrr, idxP));
    }

    // ***Load an information from the database*** @param idxT - The Information idx @param idxP - The Information parameter @param key - The key to read the information @param attr - The Attribute for the information
    private void LoadInfoStringArray(byte idxT, short idxP, String key, AttrBase attr) {
        final List<String> l = Database.ReadList(key);
        if (l != null && !l.isEmpty()) {
            int k = 0;
            for (String strValue : l) {

                String s = "";
                try {
                    s = strValue;
                } catch (NumberFormatException nfe) {
                    Logger.getLogger(logName).log(Level.WARNING, "Number format exception: {0}", nfe.getMessage());
                }
                try {
                    // Each element is stored as read, at its list position. A failed element is
                    // logged with its own index and the following ones keep theirs.
                    info.get(idxT).SetValue(idxP, k++, s, attr);
                } catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException | IllegalArgumentException e) {
                    Logger.getLogger(logName).log(Level.WARNING,
                            "Error in LoadInfoStringArray: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                            new Object[]{key, strValue, idxT, idxP, k - 1, attr.GetType(), e.getMessage()});
                } catch (Exception e) {
                    Logger.getLogger(logName).log(Level.SEVERE,
                            "Unexpected error in LoadInfoStringArray: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                            new Object[]{key, strValue, idxT, idxP, k - 1, attr.GetType(), e.getMessage()});
                }
            }
        } else {
            info.get(idxT).ClearInfoStringArray(idxP);
        }
    }

    private void LoadInfoFp16Array(byte idxT, short idxP, String key, AttrBase attr) {
        final List<String> l = Database.ReadList(key);
        if (l != null && !l.isEmpty()) {
            int k = 0;
            for (String strValue : l) {

                short v = 0;
                try {
                    final float f = Float.parseFloat(strValue);
                    if (f != -32768.0f) {
                        // Values are stored times ten and truncated toward zero: "21.57" becomes
                        // 215 and "-3.5" becomes -35. The -32768 marker is kept as is because
                        // -327680 would wrap to 0 in the short cast.
                        v = (short) (f * 10.0f);
                    } else {
                        v = -32768;

                    }
                } catch (NumberFormatException nfe) {
                    // An unparseable element leaves v at 0, and that 0 is still stored at its
                    // position below.
                    Logger.getLogger(logName).log(Level.WARNING, "Number format exception: {0}", nfe.getMessage());

                }
                try {
                    info.get(idxT).SetValue(idxP, k++, v, attr);
                } catch (NumberFormatException nfe) {
                    Logger.getLogger(logName).log(Level.WARNING,
                            "Number format exception in LoadInfoFp16Array: key={0}, value={1}, idxT={2}, idxP={3}, index={4}. Error: {5}",
                            new Object[]{key, strValue, idxT, idxP, k, nfe.getMessage()});
                } catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException | IllegalArgumentException e) {
                    Logger.getLogger(logName).log(Level.WARNING,
                            "Error in LoadInfoFp16Array: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                            new Object[]{key, strValue, idxT, idxP, k, attr.GetType(), e.getMessage()});
                } catch (Exception e) {
                    Logger.getLogger(logName).log(Level.SEVERE,
                            "Unexpected error in LoadInfoFp16Array: key={0}, value={1}, idxT={2}, idxP={3}, index={4}, attrType={5}. Error: {6}",
                            new Object[]{key, strValue, idxT, idxP, k, attr.GetType(), e.getMessage()});
                }
            }
        } else {
            info.get(idxT).ClearInfoFp16Array(idxP);
        }
    }

    /**
     * Fp 16 array.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @return the info fp 16 array
     */
    protected InfoFp16Array GetFp16Array(byte cptrr, short idxP) {
        return info.get(cptrr).GetFp16Array(idxP);
    }

    /**
     * Byte array.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @return the info byte array
     */
    protected InfoByteArray GetByteArray(byte cptrr, short idxP) {
        return (info.get(cptrr).GetByteArray(idxP));
    }

    /**
     * Short array.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @return the info short array
     */
    protected InfoShortArray GetShortArray(byte cptrr, short idxP) {
        return (info.get(cptrr).GetShortArray(idxP));
    }

    /**
     * Checks if is history changed byte.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param now the now
     * @param delta the delta
     * @return true, if is history changed byte
     */
    public boolean IsHistoryChangedByte(byte cptrr, short idxP, long now, byte delta) {
        final InfoByte ib = info.get(cptrr).GetByte(idxP);
        return ib.IsHistoryChanged(now, delta);
    }

    /**
     * Checks if is history changed boolean.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param now the now
     * @return true, if is history changed boolean
     */
    public boolean IsHistoryChangedBoolean(byte cptrr, short idxP, long now) {
        final InfoBoolean ib = info.get(cptrr).GetBoolean(idxP);
        return ib.IsHistoryChanged(now);
    }

    /**
     * Checks if is history changed char.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param now the now
     * @param delta the delta
     * @return true, if is history changed char
     */
    public boolean IsHistoryChangedChar(byte cptrr, short idxP, long now, char delta) {
        final InfoChar ic = info.get(cptrr).GetChar(idxP);
        return ic.IsHistoryChanged(now, delta);
    }

    /**
     * Checks if is history changed short array.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param now the now
     * @param delta the delta
     * @return true, if is history changed short array
     */
    public boolean IsHistoryChangedShortArray(byte cptrr, short idxP, long now, short delta) {
        final InfoShortArray isa = info.get(cptrr).GetShortArray(idxP);
        return isa.IsHistoryChanged(now, delta);
    }

    /**
     * Checks if is history changed short.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param now the now
     * @param delta the delta
     * @return true, if is history changed short
     */
    public boolean IsHistoryChangedShort(byte cptrr, short idxP, long now, short delta) {
        final InfoShort is = info.get(cptrr).GetShort(idxP);
        return is.IsHistoryChanged(now, delta);
    }

    /**
     * Checks if is history changed float.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param now the now
     * @param delta the delta
     * @return true, if is history changed float
     */
    public boolean IsHistoryChangedFloat(byte cptrr, short idxP, long now, float delta) {
        final InfoFloat ifloat = info.get(cptrr).GetFloat(idxP);
        return ifloat.IsHistoryChanged(now, delta);
    }

    /**
     * Checks if is history changed int.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param now the now
     * @param delta the delta
     * @return true, if is history changed int
     */
    public boolean IsHistoryChangedInt(byte cptrr, short idxP, long now, int delta) {
        final InfoInt ii = info.get(cptrr).GetInteger(idxP);
        return ii.IsHistoryChanged(now, delta);
    }

    /**
     * Checks if is history changed string.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param now the now
     * @return true, if is history changed string
     */
    public boolean IsHistoryChangedString(byte cptrr, short idxP, long now) {
        final InfoString is = info.get(cptrr).GetString(idxP);
        return is.IsHistoryChanged(now);
    }

    /**
     * Historicized.
     *
     * @param cptrr the cptrr
     * @param idxP the id XP
     * @param now the now
     */
    public void Historicized(byte cptrr, short idxP, long now) {
        final InfoBase ib = info.get(cptrr).get(idxP);
        ib.Historicized(now);
    }

    /**
     * The derivate datasources have the implementation of this.
     *
     * @param idxEMA - The idx of the event
     * @param demonStartTime - The daemon start time
     */
    void EvalEvents(short idxEMA, long demonStartTime) {
    }

    /**
     * There are still events for the given index.
     *
     * @param idxEMA Ask for this
     * @return Is still present or not
     */
    boolean ExistEvents(short idxEMA) {
        // existEvent has 20 entries, so idxEMA must be 0 to 19.
        return (existEvent[idxEMA]);
    }

    /**
     * Collect the events On.
     *
     * @return the array list
     */
    ArrayList<String> CollectOnEvents() {
        // The field itself is returned, not a copy. Changes the caller makes, such as clearing it,
        // act on this entity's pending messages.
        return msgOn;
    }

    /**
     * Collect the events Off.
     *
     * @return the array list
     */
    ArrayList<String> CollectOffEvents() {
        return msgOff;
    }

    /**
     * Return the list of the active events.
     *
     * @param idxEMA the id ema
     * @return The their msg
     */
    ArrayList<String> CollectActiveEvents(short idxEMA) {
        // This base version always returns a new empty list. Subclasses are expected to override
        // it.
        return new ArrayList<>();
    }

    /**
     * Sets the log properties.
     *
     * @param ln the name of the log
     */
    public static void SetLogName(String ln) {
        // logName is static, so the name is shared by every entity.
        logName = ln;
    }

    /**
     * Sets the log properties.
     *
     * @param ll the level of the log
     */
    public static void SetLogLevel(Level ll) {
        // The level is applied to the logger under the current logName. Call SetLogName first, or
        // the level goes to the previously named logger.
        Logger.getLogger(logName).setLevel(ll);
    }

    /**
     * Exist changes.
     *
     * @param idxT the id T
     * @param idxP the id XP
     * @param attr the attr
     * @return true, if successful
     */
    boolean ExistChange(byte idxT, short idxP, AttrBase attr) {
        // only if is Writeable Can be checks if has changed
        if (attr.IsWrite()) {
            // A non-writable attribute never reports a change, matching WriteInfo, which skips
            // such attributes.
            return info.get(idxT).IsChanged(idxP);
        } else {
            return false;
        }
    }

    /**
     * Gets the alarm level.
     *
     * @return The noralized alarm level 0=no alarm, !0=alarm
     */
    public byte GetAlarmLevel() {
        // The base entity never reports an alarm. Subclasses return a non-zero level to signal
        // one.
        return 0;
    }

    /**
     * Get the InfoBase from the collection.
     *
     * @param cptrr The info part in collection
     * @param idxP The information index
     * @return The Informations
     */
    public InfoBase Get(byte cptrr, short idxP) {
        InfoBase ib = null;
        // Returns null when either index is at or past the end of its list. Only the upper bound
        // is checked.
        if (cptrr < info.size()) {
            Informations i = info.get(cptrr);
            if (idxP < i.size()) {
                ib = i.get(idxP);
            }
        }
        return ib;
    }

    private long Parse(String s) {
        long n = 0;
        try {
            int start = 0;
            int base = 10;
            // A prefix is only looked for when at least one digit follows it. A two-character
            // string is always parsed in base 10.
            if (s.length() > 2) {
                switch (s.substring(0, 2)) {
                    case "0x":
                        base = 16;
                        start = 2;
                        break;
                    case "0o":
                        base = 8;
                        start = 2;
                        break;
                    case "0b":
                        base = 2;
                        start = 2;
                        break;
                }
            }
            // Only lower-case "0x", "0o" and "0b" prefixes switch the base, so "0x1F" gives 31,
            // "0o17" gives 15 and "0b101" gives 5. Text that fails to parse returns 0 with a
            // warning instead of throwing. That includes "0X1F", a sign before a prefix as in
            // "-0x10", and a bare "0x".
            n = Long.parseLong(s.substring(start), base);
        } catch (NumberFormatException nfe) {
            Logger.getLogger(logName).log(Level.WARNING, "Number format exception: {0}", nfe.getMessage());
        }

        return n;
    }

    private static String runningJarName = null;

    /**
     * Metodo helper per ottenere il nome del JAR in cui si trova questa classe.
     *
     * @return Il nome del file JAR (es. "mio_server.jar") o una stringa
     * descrittiva.
     */
    private static String getRunningJarName() {
        // Computed once per JVM. Every later call returns the first result, including the fallback
        // names.
        if (runningJarName == null) {
            try {
                // Ottiene l'URL della sorgente del codice (il percorso del file JAR)
                URL codeSourceUrl = HvacEntity.class.getProtectionDomain().getCodeSource().getLocation();
                // Converte l'URL in un percorso di file e lo rende un oggetto File
                File codeSourceFile = new File(codeSourceUrl.toURI());
                // Controlla se l'origine è effettivamente un file JAR e ne prende il nome
                if (codeSourceFile.isFile() && codeSourceFile.getName().toLowerCase().endsWith(".jar")) {
                    runningJarName = codeSourceFile.getName();
                } else {
                    // Se non è un JAR (es. si esegue dall'IDE), indica la sorgente
                    runningJarName = "IDE/Build Dir";
                }
            } catch (Exception e) {
                // Se ottenere il nome fallisce, fornisce un nome di fallback
                runningJarName = "Unknown Source";
            }
        }
        return runningJarName;
    }
}
