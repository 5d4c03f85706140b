/*
 * Holds the device entries. The constructor declares access flags for slots in sections 0 and 3
 * and for two global slots. The two getters read those global slots as booleans.
 */
package structs;

import Exception.Exceptions;

public class MatterDevices extends MatterDevicesBase {

    public MatterDevices(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException,
            Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        // Per-entry slots are declared with SetRW, while the global section uses SetGlobalRW.
        SetRW((byte) 0, (short) 0, true, false);
        SetRW((byte) 0, (short) 1, true, false);
        SetRW((byte) 0, (short) 2, true, false);
        SetRW((byte) 0, (short) 3, true, false);
        SetRW((byte) 0, (short) 4, false, false);
        SetRW((byte) 0, (short) 5, false, false);
        SetRW((byte) 0, (short) 6, false, false);
        SetRW((byte) 0, (short) 7, false, false);
        SetRW((byte) 0, (short) 8, false, false);
        SetRW((byte) 0, (short) 9, false, false);

        SetRW((byte) 3, (short) 0, false, false);
        SetRW((byte) 3, (short) 1, true, false);

        // GLOBAL
        SetGlobalRW((byte) 0, (short) 0, true, false);
        SetGlobalRW((byte) 0, (short) 1, true, false);
    }

    boolean GetShowLuxUI() {
        return GetGlobalBoolean((byte) 0, (short) 0);
    }

    boolean GetShowPrecenceUI() {
        return GetGlobalBoolean((byte) 0, (short) 1);
    }
}
