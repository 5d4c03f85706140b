package structs;

import Attr.AttrBase;
import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFloat;
import Attr.AttrInt;
import Attr.AttrLong;
import Attr.AttrNum;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import Info.InfoBase;

import database.Database;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is the collection of all the entities of one kind (a datasource). It
 * holds the attributes shared by its entities, the collection-level globals,
 * and loads and writes them through the database.
 *
 */
public abstract class HvacEntityCollection {

    private static final Logger LOGGER = Logger.getLogger("dsbase");

    /**
     * The key prefix of each information group, indexed by group: CFG 0, PAR 1,
     * TEC 2, RTU 3, RTT 4
     */
    public static final String[] TYPE_DESC = {"CFG", "PAR", "TEC", "RTU", "RTT"};

    /**
     * The attribute hash fields, indexed by the AttrBase tags STEP .. DESC_IT
     */
    private static final String[] ATT_FIELD = {"Step", "Min", "Max", "Default", "NOfBits", "UM", "History", "LineType", "DescUS", "DescIT"};

    // The datasource name, the token used in the keys
    protected String name = "";
    // Current DataSourcePtrr
    protected byte dsIdx;
    // Whether the datasource is managed or left as it is
    protected boolean mandatory;
    /**
     * The entities, in storage index order
     */
    protected final ArrayList<HvacEntity> entities = new ArrayList<>();
    /**
     * The attributes per information group
     */
    protected ArrayList<InfoAttrs> infoAttrs;
    /**
     * The attributes of the collection-level globals per information group
     */
    private final ArrayList<InfoAttrs> globalAttrs;
    /**
     * Holds the values of the collection-level globals
     */
    private final HvacEntity globals = new HvacEntity() {
    };

    /**
     * Empty constructor
     */
    protected HvacEntityCollection() {
        infoAttrs = new ArrayList<>();
        globalAttrs = new ArrayList<>();
        for (int i = 0; i < TYPE_DESC.length; i++) {
            infoAttrs.add(new InfoAttrs());
            globalAttrs.add(new InfoAttrs());
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String GetName() {
        return name;
    }

    public String GetDsName() {
        return name;
    }

    public void setDsIdx(byte dsIdx) {
        this.dsIdx = dsIdx;
    }

    public byte GetDsIdx() {
        return dsIdx;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * @param parType The key prefix (CFG, PAR, ...)
     * @return The information group, -1 if unknown
     */
    public static byte FindParType(String parType) {
        for (byte g = 0; g < TYPE_DESC.length; g++) {
            if (TYPE_DESC[g].equals(parType)) {
                return g;
            }
        }
        return -1;
    }

    /**
     * Add an attribute to a group. Its position is its index.
     *
     * @param g The information group
     * @param a The attribute
     */
    public void AddAttrs(byte g, AttrBase a) {
        infoAttrs.get(g).add(a);
    }

    public AttrBase GetAttr(byte g, short idxP) {
        return infoAttrs.get(g).get(idxP);
    }

    /**
     * @return The attribute with the name, null if not found
     */
    public AttrBase GetAttr(byte g, String name) {
        final short idxP = GetInfoIdx(g, name);
        return (idxP >= 0) ? GetAttr(g, idxP) : null;
    }

    public short GetInfoIdx(byte g, String name) {
        return infoAttrs.get(g).GetInfoIdx(name);
    }

    public String GetInfoName(byte g, short idxP) {
        return GetAttr(g, idxP).GetName();
    }

    public short GetInfoNum(byte g) {
        return (short) infoAttrs.get(g).size();
    }

    public byte GetInfoType(byte g, short idxP) {
        return GetAttr(g, idxP).GetType();
    }

    /**
     * Only the attributes set readable are loaded, and only those set writeable
     * are written.
     */
    public void SetRW(byte g, short idxP, boolean read, boolean write) {
        GetAttr(g, idxP).SetRW(read, write);
    }

    public boolean GetBooleanDefault(byte g, short idxP) {
        return ((AttrBoolean) GetAttr(g, idxP)).GetDefault();
    }

    public byte GetByteDefault(byte g, short idxP) {
        return ((AttrByte) GetAttr(g, idxP)).GetDefault();
    }

    public short GetShortDefault(byte g, short idxP) {
        return ((AttrShort) GetAttr(g, idxP)).GetDefault();
    }

    public short GetFp16Default(byte g, short idxP) {
        // AttrFP16 is an AttrShort holding the fixed point value
        return ((AttrShort) GetAttr(g, idxP)).GetDefault();
    }

    public int GetIntDefault(byte g, short idxP) {
        return ((AttrInt) GetAttr(g, idxP)).GetDefault();
    }

    public long GetLongDefault(byte g, short idxP) {
        return ((AttrLong) GetAttr(g, idxP)).GetDefault();
    }

    public float GetFloatDefault(byte g, short idxP) {
        return ((AttrFloat) GetAttr(g, idxP)).GetDefault();
    }

    public String GetStringDefault(byte g, short idxP) {
        return ((AttrString) GetAttr(g, idxP)).GetDefault();
    }

    /**
     * Add the attribute of a global. AddGlobalInfo adds its value next.
     */
    public void AddGlobalAttrs(byte g, AttrBase a) {
        globalAttrs.get(g).add(a);
    }

    public void AddGlobalInfo(byte g, InfoBase i) {
        globals.AddInfo(g, i);
    }

    public void SetGlobalRW(byte g, short idxP, boolean read, boolean write) {
        globalAttrs.get(g).get(idxP).SetRW(read, write);
    }

    public boolean GetGlobalBooleanDefault(byte g, short idxP) {
        return ((AttrBoolean) globalAttrs.get(g).get(idxP)).GetDefault();
    }

    public byte GetGlobalByteDefault(byte g, short idxP) {
        return ((AttrByte) globalAttrs.get(g).get(idxP)).GetDefault();
    }

    public short GetGlobalShortDefault(byte g, short idxP) {
        return ((AttrShort) globalAttrs.get(g).get(idxP)).GetDefault();
    }

    public long GetGlobalLongDefault(byte g, short idxP) {
        return ((AttrLong) globalAttrs.get(g).get(idxP)).GetDefault();
    }

    public String GetGlobalStringDefault(byte g, short idxP) {
        return ((AttrString) globalAttrs.get(g).get(idxP)).GetDefault();
    }

    public boolean GetGlobalBoolean(byte g, short idxP) {
        return globals.GetBoolean(g, idxP);
    }

    public byte GetGlobalByte(byte g, short idxP) {
        return globals.GetByte(g, idxP);
    }

    public short GetGlobalShort(byte g, short idxP) {
        return globals.GetShort(g, idxP);
    }

    public long GetGlobalLong(byte g, short idxP) {
        return globals.GetLong(g, idxP);
    }

    public String GetGlobalString(byte g, short idxP) {
        return globals.GetString(g, idxP);
    }

    public void SetGlobal(byte g, short idxP, String v) {
        globals.Set(g, idxP, v);
    }

    public void SetGlobal(byte g, short idxP, boolean v) {
        globals.Set(g, idxP, v);
    }

    public void SetGlobal(byte g, short idxP, long v) {
        globals.Set(g, idxP, v, (AttrLong) globalAttrs.get(g).get(idxP));
    }

    public void SetGlobal(byte g, short idxP, short v) {
        globals.Set(g, idxP, v, (AttrShort) globalAttrs.get(g).get(idxP));
    }

    public short Count() {
        return (short) entities.size();
    }

    /**
     * @return The entity, null if idx is out of range
     */
    @SuppressWarnings("unchecked")
    public <T extends HvacEntity> T Get(short idx) {
        return IsValidIdx(idx) ? (T) entities.get(idx) : null;
    }

    public HvacEntity GetEntityByIndex(short idx) {
        return Get(idx);
    }

    public boolean IsValidIdx(short idx) {
        return idx >= 0 && idx < Count();
    }

    /**
     * Append a new entity with storage index idx
     */
    protected abstract void NewDataStruct(short idx);

    /**
     * Add or remove entities at the end to hold n of them.
     */
    protected void SetSize(short n) {
        while (entities.size() > Math.max(n, 0)) {
            entities.remove(entities.size() - 1);
        }
        while (entities.size() < n) {
            NewDataStruct((short) entities.size());
        }
    }

    /**
     * @return The entity key TYPE_NAME_NNN_Attr
     */
    protected String GetKey(short idxDS, byte g, short idxP) {
        return TYPE_DESC[g] + "_" + name + "_" + String.format("%03d", idxDS) + "_" + GetInfoName(g, idxP);
    }

    private String GetGlobalKey(byte g, short idxP) {
        return TYPE_DESC[g] + "_" + name + "_GLB_" + globalAttrs.get(g).get(idxP).GetName();
    }

    private String GetAttrKey(byte g, String attrName) {
        return TYPE_DESC[g] + "_" + name + "_ATT_" + attrName;
    }

    /**
     * Called at every logic cycle before the logic runs.
     */
    public void Init() {
        for (HvacEntity e : entities) {
            e.Init();
        }
    }

    void Logic() {
    }

    void ResetLogic() {
    }

    /**
     * Called before any datasource loads, with the number of entities.
     */
    protected void PreLoadConfiguration(short nDS) {
        SetSize(nDS);
    }

    /**
     * Called after the datasource and its globals are loaded.
     */
    protected void PostLoad() {
    }

    /**
     * Sets the attributes to Celsius.
     */
    void InitializeCelsius() throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
    }

    /**
     * @return The highest alarm level of the entities, 0 = no alarm
     */
    protected byte GetAlarmLevel() {
        byte level = 0;
        for (HvacEntity e : entities) {
            level = (byte) Math.max(level, e.GetAlarmLevel());
        }
        return level;
    }

    /**
     * @return true if a writeable information of any entity has changed
     */
    boolean ExistChange() {
        for (HvacEntity e : entities) {
            for (byte g = 0; g < TYPE_DESC.length; g++) {
                for (short idxP = 0; idxP < GetInfoNum(g); idxP++) {
                    if (e.ExistChange(g, idxP, GetAttr(g, idxP))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Size the datasource to n entities and load the readable informations of
     * the groups in loadAll.
     */
    public void LoadInfo(boolean[] loadAll, short n) {
        SetSize(n);
        for (short i = 0; i < Count(); i++) {
            for (byte g = 0; g < TYPE_DESC.length; g++) {
                if (loadAll[g]) {
                    for (short idxP = 0; idxP < GetInfoNum(g); idxP++) {
                        final AttrBase attr = GetAttr(g, idxP);
                        if (attr.IsRead()) {
                            entities.get(i).LoadInfo(g, idxP, GetKey(i, g, idxP), attr);
                        }
                    }
                }
            }
        }
    }

    /**
     * Load a single information. Unknown names and indexes are ignored.
     */
    public void LoadInfo(short idxDS, byte g, String attrName, String key) {
        final short idxP = GetInfoIdx(g, attrName);
        if (idxP >= 0 && IsValidIdx(idxDS) && GetAttr(g, idxP).IsRead()) {
            entities.get(idxDS).LoadInfo(g, idxP, key, GetAttr(g, idxP));
        }
    }

    public void LoadGlobalInfo(boolean[] loadAll) {
        for (byte g = 0; g < TYPE_DESC.length; g++) {
            if (loadAll[g]) {
                for (short idxP = 0; idxP < globalAttrs.get(g).size(); idxP++) {
                    final AttrBase attr = globalAttrs.get(g).get(idxP);
                    if (attr.IsRead()) {
                        globals.LoadInfo(g, idxP, GetGlobalKey(g, idxP), attr);
                    }
                }
            }
        }
    }

    public void LoadSingleGlobalInfo(byte g, String attrName, String key) {
        final short idxP = globalAttrs.get(g).GetInfoIdx(attrName);
        if (idxP >= 0 && globalAttrs.get(g).get(idxP).IsRead()) {
            globals.LoadInfo(g, idxP, key, globalAttrs.get(g).get(idxP));
        }
    }

    /**
     * Load the attribute hash TYPE_NAME_ATT_Attr into the attribute.
     */
    public void LoadAttrs(byte g, String attrName) {
        final short idxP = GetInfoIdx(g, attrName);
        if (idxP < 0) {
            return;
        }
        final Map<String, String> h = Database.ReadHash(GetAttrKey(g, attrName));
        if (h == null) {
            return;
        }
        final InfoAttrs ia = infoAttrs.get(g);
        // Min and Max first, so that the default is checked against the new limits
        final String[] fields = {"Min", "Max", "Step", "Default", "History", "Representation", "NOfBits"};
        for (String f : fields) {
            final String v = h.get(f);
            if (v == null) {
                continue;
            }
            try {
                switch (f) {
                    case "Min":
                        ia.SetMin(idxP, v);
                        break;
                    case "Max":
                        ia.SetMax(idxP, v);
                        break;
                    case "Step":
                        ia.SetStep(idxP, v);
                        break;
                    case "Default":
                        ia.SetDefault(idxP, v);
                        break;
                    case "History":
                        ia.SetHistory(idxP, v);
                        break;
                    case "Representation":
                        ia.SetRepresentation(idxP, v);
                        break;
                    case "NOfBits":
                        ia.SetNOfBits(idxP, v);
                        break;
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "LoadAttrs {0} {1}={2}: {3}", new Object[]{GetAttrKey(g, attrName), f, v, e.getMessage()});
            }
        }
    }

    /**
     * Write the writeable informations of the groups in write.
     */
    public void WriteInfo(boolean[] write, boolean[] force) {
        for (short i = 0; i < Count(); i++) {
            for (byte g = 0; g < TYPE_DESC.length; g++) {
                if (write[g]) {
                    for (short idxP = 0; idxP < GetInfoNum(g); idxP++) {
                        final AttrBase attr = GetAttr(g, idxP);
                        // HvacEntity.WriteInfo checks IsWrite itself, the check here only spares the key
                        if (attr.IsWrite()) {
                            entities.get(i).WriteInfo(g, idxP, GetKey(i, g, idxP), attr, force[g]);
                        }
                    }
                }
            }
        }
    }

    public void WriteGlobalInfo(boolean[] write, boolean[] force) {
        for (byte g = 0; g < TYPE_DESC.length; g++) {
            if (write[g]) {
                for (short idxP = 0; idxP < globalAttrs.get(g).size(); idxP++) {
                    final AttrBase attr = globalAttrs.get(g).get(idxP);
                    if (attr.IsWrite()) {
                        globals.WriteInfo(g, idxP, GetGlobalKey(g, idxP), attr, force[g]);
                    }
                }
            }
        }
    }

    /**
     * Write the attributes from memory into their hashes. History is kept if
     * already there, HistoryDefault is always written.
     */
    public void SyncAttrs() {
        SyncAttrs(false);
    }

    /**
     * Like SyncAttrs, History included.
     */
    public void ForceSyncRuntimeAttributesToDB() {
        SyncAttrs(true);
    }

    private void SyncAttrs(boolean force) {
        for (byte g = 0; g < TYPE_DESC.length; g++) {
            for (AttrBase attr : infoAttrs.get(g)) {
                final String key = GetAttrKey(g, attr.GetName());
                final Map<String, String> h = force ? null : Database.ReadHash(key);
                for (byte tag = AttrBase.STEP; tag <= AttrBase.DESC_IT; tag++) {
                    final String v = AttrToString(attr, tag);
                    if (v == null || v.isEmpty()) {
                        continue;
                    }
                    if (tag == AttrBase.HISTORY) {
                        Database.WriteHash(key, "HistoryDefault", v);
                        if (h != null && h.containsKey(ATT_FIELD[tag])) {
                            continue;
                        }
                    }
                    Database.WriteHash(key, ATT_FIELD[tag], v);
                }
                Database.WriteHash(key, "Representation", String.valueOf(attr.GetRepresentation()));
            }
        }
    }

    private static String AttrToString(AttrBase attr, byte tag) {
        switch (tag) {
            case AttrBase.UM:
                return attr.GetUM();
            case AttrBase.HISTORY:
                return String.valueOf(attr.GetHistory());
            case AttrBase.LINE_TYPE:
                return String.valueOf(attr.GetLineType());
            case AttrBase.DESC_US:
                return attr.GetDescUS();
            case AttrBase.DESC_IT:
                return attr.GetDescIT();
        }
        if (attr instanceof AttrNum) {
            return ((AttrNum) attr).AttrToString(tag);
        } else if (attr instanceof AttrBoolean) {
            return ((AttrBoolean) attr).AttrToString(tag);
        } else if (attr instanceof AttrString && tag == AttrBase.DEFAULT) {
            return ((AttrString) attr).GetDefault();
        }
        return null;
    }
}
