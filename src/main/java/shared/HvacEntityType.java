/*
 * Enumerates the kinds of HVAC entity, each carrying a one-byte index, a three-letter code, and
 * singular and plural display names. Lookups go two ways: fromIndex reads a map filled once when
 * the enum class loads, while fromCode scans every constant. Indexes run from 0 to 31 with no gaps
 * or repeats, so each constant can be reached by index.
 */
package shared;

import java.util.HashMap;
import java.util.Map;

public enum HvacEntityType {
    MCU((byte) 0, "MCU", "Messana control Unit", "Messana Control Unit"),
    ARS((byte) 1, "ARS", "Air System", "Air Systems"),
    ATU((byte) 2, "ATU", "Air Treatment Unit", "Air Treatment Units"),
    DHW((byte) 3, "DHW", "Domestic Hot Water", "DHW Systems"),
    ENR((byte) 4, "ENR", "H/C Source", "H/C Sources"),
    EXP((byte) 5, "EXP", "Expansion", "Expansions"),
    FNC((byte) 6, "FNC", "Fan coil", "Fan Coils"),
    FLS((byte) 7, "FLS", "Flow Sensor", "Flow Sensors"),
    GRP((byte) 8, "GRP", "Group", "Groups"),
    HYS((byte) 9, "HYS", "Hydronic System", "Hydronic Systems"),
    MXV((byte) 10, "MXV", "Mixing Valve", "Mixing Valves"),
    MCZ((byte) 11, "MCZ", "All", "Macro-zones"),
    ODS((byte) 12, "ODS", "Outdoor sensor", "Outdoor Sensor"),
    PMP((byte) 13, "PMP", "Pump", "Pumps"),
    PRS((byte) 14, "PRS", "Pressure sensor", "Pressure Sensors"),
    RMS((byte) 15, "RMS", "Room", "Room Sensors"),
    SHT((byte) 16, "SHT", "Dumper", "Dumpers"),
    TNK((byte) 17, "TNK", "Accumulation tank", "Buffer Tanks"),
    TMR((byte) 18, "TMR", "Timer", "Timers"),
    TRG((byte) 19, "TRG", "Trigger", "Triggers"),
    ZON((byte) 20, "ZON", "Zone", "Zones"),
    SCH((byte) 21, "SCH", "Schedule", "Schedules"),
    MRM((byte) 22, "MRM", "Mechanical room", "Mechanical Rooms"),
    MNF((byte) 23, "MNF", "Manifold", "Manifolds"),
    SCS((byte) 24, "SCS", "Security sensor", "Security Sensors"),
    DVV((byte) 25, "DVV", "Diverting valve", "Diverting Valves"),
    CMN((byte) 26, "CMN", "CoolMasterNet", "CMN"),
    EMA((byte) 27, "EMA", "E-Mail Alert", "E-Mail Alerts"),
    TMP((byte) 28, "TMP", "Template", "Templates"),
    GEN((byte) 29, "GEN", "General", "General"),
    FWA((byte) 30, "FWA", "Floor Warmer Area", "Floor Warmer Area"),
    MTR((byte) 31, "MTR", "Matter Device", "Matter Devices");

    private final byte index;
    private final String code;
    private final String baseName;
    private final String pluralName;

    // Static map from type index to enum constant
    private static final Map<Byte, HvacEntityType> indexMap = new HashMap<>();

    // Static block to populate the map once at class load time
    static {
        // Keyed by getIndex. Because every index is distinct, no put overwrites another; a
        // repeated index would leave only the later constant findable.
        for (HvacEntityType type : values())
            indexMap.put(type.getIndex(), type);
    }

    /**
     * Takes an int so callers can pass plain numbers, but the cast keeps only the low 8 bits, so
     * 256 would be stored as 0 and collide with MCU in indexMap.
     */
    private HvacEntityType(int index, String code, String baseName, String pluralName) {
        this.index = (byte) index;
        this.code = code;
        this.baseName = baseName;
        this.pluralName = pluralName;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getPluralName() {
        return pluralName;
    }

    public byte getIndex() {
        return index;
    }
    
    public String getCode() {
        return code;
    }
    
    /**
     * Returns null rather than throwing for an index no constant holds, such as 32, so callers
     * have to check the result.
     */
    public static HvacEntityType fromIndex(byte index) {
        return indexMap.get(index);
    }
    
    /**
     * Scans the 32 constants with case-sensitive equals; an unmatched code such as "ars", or null,
     * throws IllegalArgumentException instead of returning null.
     */
    public static HvacEntityType fromCode(String code) {
        for (HvacEntityType type : HvacEntityType.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown HvacEntityType code: " + code);
    }
	
}
