package structs;

import Info.InfoStringArray;

import database.Database;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import shared.HvacEntityType;

/**
 * Classe di utilità specializzata nella sincronizzazione della caratteristica 'Historizzabile' di un GBI.
 * La sua responsabilità è centrale per garantire che l'attributo 'History' di ogni GBI sia coerente
 * con la sua inclusione nei Template di storicizzazione (GBT), “gestendo a cascata” tutte le strutture dati esistenti.
 */
public class HistoryManager {

    /**
     * (Metodo Privato Helper Ottimizzato) Analizza la collezione TMP e restituisce un Set
     * contenente le chiavi di TUTTE le informazioni che risultano storicizzabili.
     *
     * @param templatesCollection La HvacEntityCollection per i Template (TMP).
     * @return Un Set di stringhe con le chiavi nel formato "TYPE_DESC_Name_InfoName".
     */
    private static Set<String> buildKeysToHistorizeSet(HvacEntityCollection templatesCollection) {
        // The result is never null. It is empty for a null collection or when no template
        // qualifies, which makes the caller stop early.
        Set<String> keysToHistorize = new HashSet<>();

        if (templatesCollection == null) {
            return keysToHistorize;
        }

        short templateCount = templatesCollection.Count();
        for (short i = 0; i < templateCount; i++) {
            HvacEntity templateEntity = templatesCollection.Get(i);
            if (templateEntity == null) {
                continue;
            }

           	// Legge lo stato dal Template (valido, funzione attiva, nome).
			boolean isValid = templateEntity.GetBoolean( (byte) 0, (short) 3 );
			// Only templates with both flags true contribute keys.
			boolean isActive = templateEntity.GetBoolean( (byte) 1, (short) 0 );
			templateEntity.GetString( (byte) 0, (short) 0 );

			if (isValid && isActive) {
                InfoStringArray keysInfo = getTemplateKeysInfo(templateEntity);
                if (keysInfo != null) {
                    int numKeys = keysInfo.Size();
                    for (int j = 0; j < numKeys; j++) {
                        String key = keysInfo.GetValue(j);
                        // Null and empty keys are dropped so they can never match.
                        if (key != null && !key.isEmpty()) {
                            keysToHistorize.add(key);
                        }
                    }
                }
            }
        }
        return keysToHistorize;
    }

    /**
     * (Metodo Privato Helper) Estrae e restituisce l'InfoStringArray contenente le chiavi
     * storicizzate da un'istanza di Template.
     *
     * @param templateEntity L'entità GBT da cui estrarre il dato.
     * @return L'InfoStringArray contenente le chiavi (es. "SENS_Comune_T7200").
     */
    private static InfoStringArray getTemplateKeysInfo(HvacEntity templateEntity) {
        try {
            // Any failure, including a ClassCastException when the info at (2,0) is not an
            // InfoStringArray, returns null and the template is skipped.
            return (InfoStringArray) templateEntity.Get( (byte) 2, (short) 0 );
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Punto di ingresso principale. Sincronizza l'attributo 'History' di ogni GBI
     * basandosi sulle regole definite nei Template di storicizzazione.
     *
     * @param allDataStructures La mappa contenente tutte le strutture dati caricate dal DB.
     */
    public static void syncHistoryAttributeBasedOnTemplates(Map<Byte, HvacEntityCollection> allDataStructures) {
        // Works one way only: History is turned on for keys listed in valid, active templates. It
        // is never turned off, and infos not listed are left untouched.
        if (allDataStructures == null || allDataStructures.isEmpty()) {
            return;
        }

        // Costruisce l'insieme delle chiavi GBI che devono essere storicizzate UNA SOLA VOLTA.
        HvacEntityCollection templatesCollection = allDataStructures.get(HvacEntityType.TMP.getIndex());
        // A missing TMP entry gives null, which yields an empty set.
        Set<String> keysToHistorize = buildKeysToHistorizeSet(templatesCollection);

        // Se non ci sono chiavi da storicizzare, l'operazione è inutile.
        if (keysToHistorize.isEmpty()) {
            return;
        }

        // Itera su TUTTE le strutture dati caricate dal DB.
        for (HvacEntityCollection dataStructure : allDataStructures.values()) {

            if (dataStructure == null) {
                continue;
            }

            // Itera su tutti i tipi di informazione di questa struttura (SENS, CMD, etc).
            for (byte idxT = 0; idxT < 5; idxT++) {

                // Itera su tutte le istanze di informazioni per questo tipo.
                for (short idxP = 0; idxP < dataStructure.GetInfoNum(idxT); idxP++) {

                    // Each info has its own try, so one failing read or write does not stop the
                    // others. Errors are logged and the info is skipped.
                    try {
                        // Controlla se la chiave di questa informazione è nel nostro set.
                        String partialKey = String.format("%s_%s_%s", HvacEntityCollection.TYPE_DESC[idxT], dataStructure.GetName(), dataStructure.GetInfoName(idxT, idxP));

                        // The key has the form TYPE_DESC_Name_InfoName, e.g. "SENS_Comune_T7200".
                        // The attribute hash key inserts "_ATT_" before the info name.
                        if (keysToHistorize.contains(partialKey)) {
                            // CONDIZIONE VERIFICATA: Questa informazione DEVE essere storicizzata.
                            String attributeKey = String.format("%s_%s_ATT_%s", HvacEntityCollection.TYPE_DESC[idxT], dataStructure.GetName(), dataStructure.GetInfoName(idxT, idxP));

                            // Leggo l'intero hash degli attributi per trovare sia il valore attuale
                            // sia quello di default in un'unica operazione.
                            Map<String, String> dbAttributes = Database.ReadHash(attributeKey);

                            // If there is no hash for the attribute key, nothing is written.
                            if (dbAttributes != null) {
                                String dbHistoryValue = dbAttributes.get("History");
                                String dbHistoryDefaultValue = dbAttributes.get("HistoryDefault");

                                // Eseguo l'aggiornamento solo se il valore su DB indica esplicitamente
                                // che l'informazione non è storicizzata (cioè è assente o vale "0").
                                if (dbHistoryValue == null || "0".equals(dbHistoryValue)) {

                                    // Se il default specifico per il GBI_ATT è disponibile, uso quello.
                                    if (dbHistoryDefaultValue != null && !"0".equals(dbHistoryDefaultValue)) {
                                        System.out.println("[HistoryManager] Attivo History per '" + attributeKey + "' usando il valore di default: " + dbHistoryDefaultValue);
                                        Database.WriteHash(attributeKey, "History", dbHistoryDefaultValue);
                                    }
                                    // Altrimenti, uso un valore di default "1" come fallback sicuro.
                                    else {
                                        System.out.println("[HistoryManager] Attivo History per '" + attributeKey + "' con fallback a 1 (HistoryDefault non trovato).");
                                        Database.WriteHash(attributeKey, "History", "1");
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Registra l'errore e prosegue con la prossima informazione.
                        System.err.println("[HistoryManager] Errore nella sincronizzazione History (tipo " + idxT + ", indice " + idxP + "): " + e);
                    }
                }
            }
        }
    }
}
