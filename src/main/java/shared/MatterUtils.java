package shared;

import structs.HvacEntity;
import structs.HvacEntityCollection;
import structs.MatterDevice;
import structs.Structs;

/**
 * Utility centralizzata per funzioni relative ai dispositivi Matter
 */
public class MatterUtils {
    
    /**
     * Risolve un nodeId Matter alla corrispondente entita HVAC
     * @param nodeId Id del nodo Matter
     * @return Entita HVAC corrispondente o null se non trovata
     */
    public static HvacEntity resolveNodeIdToEntity(int nodeId) {
        // Cerca il dispositivo Matter con questo nodeId
        MatterDevice mtrDevice = Structs.GetMTRs().findDeviceByNodeId((short)nodeId);
        // nodeId was narrowed to short for the lookup, so values above 32767 wrap; 40000 is
        // searched as -25536.
        if (mtrDevice == null)
            return null;
        
        // Estrai tipo e indice dell'entita collegata
        byte entityTypeIndex = mtrDevice.GetEntityTypeLink();
        short entityIdx = mtrDevice.GetIdxEntity();
        
        // Negative type or index values give null before any collection is looked up.
        if (entityTypeIndex < 0 || entityIdx < 0)
            return null;
        
        // Converti indice in enum HvacEntityType
        HvacEntityType entityType = HvacEntityType.fromIndex(entityTypeIndex);
        // The enum value only validates the index; the collection is still fetched by the raw
        // byte.
        if (entityType == null)
            return null;
        
        // Ottieni la collection dalla struttura main
        HvacEntityCollection collection = Structs.GetCollectionByIndex(entityTypeIndex);
        if (collection == null)
            return null;
        
        // Ottieni l'entita specifica
        return collection.GetEntityByIndex(entityIdx);
    }
    
    /**
     * Risolve un MatterDevice alla corrispondente entita HVAC
     * @param mtrDevice Dispositivo Matter gia identificato
     * @return Entita HVAC corrispondente o null se non trovata
     */
    public static HvacEntity resolveEntityFromDevice(MatterDevice mtrDevice) {
        // Same steps as resolveNodeIdToEntity, starting from a device already found. Keep the two
        // in step when changing either.
        if (mtrDevice == null)
            return null;
        
        // Estrai tipo e indice dell'entita collegata
        byte entityTypeIndex = mtrDevice.GetEntityTypeLink();
        short entityIdx = mtrDevice.GetIdxEntity();
        
        if (entityTypeIndex < 0 || entityIdx < 0)
            return null;
        
        // Converti indice in enum HvacEntityType
        HvacEntityType entityType = HvacEntityType.fromIndex(entityTypeIndex);
        if (entityType == null)
            return null;
        
        // Ottieni la collection dalla struttura main
        HvacEntityCollection collection = Structs.GetCollectionByIndex(entityTypeIndex);
        if (collection == null)
            return null;
        
        // Ottieni l'entita specifica
        return collection.GetEntityByIndex(entityIdx);
    }
}
