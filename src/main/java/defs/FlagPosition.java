/*
 * Typed counterpart of the F_POS_* constants: each constant carries its slot in a flag array, from
 * 0 to 25, and getRequiredArraySize derives the array length from those slots.
 */
package defs;

import java.util.Arrays;
import java.util.NoSuchElementException;

public enum FlagPosition {
    CEILING((byte) 0),
    ENERGY_SAVING((byte) 1),
    SETBACK((byte) 2),
    HRV((byte) 3),
    HUMIDITY_CONTROL((byte) 4),
    CONVECTIVE_INTEGRATION_FC((byte) 5),
    OPEN_WINDOW_LOGIC((byte) 6),
    DHW((byte) 7),
    ENERGY_RESOURCE((byte) 8),
    ALARMS((byte) 9),
    SEASON_CHANGEOVER((byte) 10),
    ON_OFF((byte) 11),
    PUMPS((byte) 12),
    TANKS((byte) 13),
    WOOD_FLOOR_SENSOR((byte) 14),
    FLOOR((byte) 15),
    FAN_COIL((byte) 16),
    SLEEP_MODE((byte) 17),
    BOILER((byte) 18),
    CHILLER((byte) 19),
    HEAT_PUMP((byte) 20),
    FLOOR_WARMER_AREA((byte) 21),
    EXHAUST_AIR_EXTRACTION((byte) 22),
    SHUTTER((byte) 23),
    BATTERY_LEVEL((byte) 24),
    PRESENCE((byte) 25);


    private final byte index;

    FlagPosition(byte index) {
        this.index = index;
    }

    public byte getIndex() {
        return this.index;
    }

    /**
     * Takes the largest index rather than the constant count, so gaps in the numbering still fit;
     * with PRESENCE at 25 the result is 26. The exception can arise only for an enum without
     * constants.
     */
    public static int getRequiredArraySize() {
        return Arrays.stream(FlagPosition.values())
                .mapToInt(FlagPosition::getIndex)
                .max()
                .orElseThrow(NoSuchElementException::new) + 1;
    }
}
