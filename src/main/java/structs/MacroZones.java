/*
 * Holds the MacroZone entries. The constructor declares per-slot access flags, and NewDataStruct
 * creates one macrozone per index, passing this collection to it. The loop methods send
 * SetDigitalInputData, Logic and Flags to every valid macrozone, while ResetFlags reaches every
 * entry.
 */
package structs;

import Exception.Exceptions;

public class MacroZones extends MacroZonesBase {

    public MacroZones(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException,
            Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        // Each call gives the base class a section, a slot and two flags. The slots declared here
        // line up with those MacroZone uses, such as section 1 slot 0 for the mode, section 1
        // slots 5 to 12 for the overrides and section 3 slot 4 for the flag array.
        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true, false);
        SetRW((byte) 0, (short) 2, true, false);
        SetRW((byte) 0, (short) 3, true, false);
        SetRW((byte) 0, (short) 4, true, false);

        SetRW((byte) 1, (short) 0, true, true);
        SetRW((byte) 1, (short) 1, true, false);
        SetRW((byte) 1, (short) 2, true, false);
        SetRW((byte) 1, (short) 3, false, false);
        SetRW((byte) 1, (short) 4, false, false);
        SetRW((byte) 1, (short) 5, true, false);
        SetRW((byte) 1, (short) 6, true, false);
        SetRW((byte) 1, (short) 7, false, false);
        SetRW((byte) 1, (short) 8, true, false);
        SetRW((byte) 1, (short) 9, true, false);
        SetRW((byte) 1, (short) 10, false, false);
        SetRW((byte) 1, (short) 11, true, false);
        SetRW((byte) 1, (short) 12, true, false);

        SetRW((byte) 2, (short) 0, true, false);
        SetRW((byte) 2, (short) 1, true, false);
        SetRW((byte) 2, (short) 2, true, false);
        SetRW((byte) 2, (short) 3, true, false);
        SetRW((byte) 2, (short) 4, true, false);
        SetRW((byte) 2, (short) 5, true, false);
        SetRW((byte) 2, (short) 6, true, false);
        SetRW((byte) 2, (short) 7, true, false);
        SetRW((byte) 2, (short) 8, true, false);
        SetRW((byte) 2, (short) 9, true, false);
        SetRW((byte) 2, (short) 10, true, false);
        SetRW((byte) 2, (short) 11, true, false);
        SetRW((byte) 2, (short) 12, false, false);

        SetRW((byte) 3, (short) 0, false, false);
        SetRW((byte) 3, (short) 1, false, true);
        SetRW((byte) 3, (short) 2, false, true);
        SetRW((byte) 3, (short) 3, false, true);
        SetRW((byte) 3, (short) 4, false, true);
        SetRW((byte) 3, (short) 5, false, true);
        SetRW((byte) 3, (short) 6, false, true);
        SetRW((byte) 3, (short) 7, false, true);
    }

    @Override
    protected void NewDataStruct(short idx) {
        entities.add(new MacroZone(dsIdx, idx, this));
    }

    /**
     * Returns true as soon as one valid macrozone has open-window logic enabled. Invalid entries
     * are skipped, and an empty collection gives false.
     */
    boolean ExistOWL() {
        for (short idxMCZ = 0; idxMCZ < Count(); idxMCZ++) {
            MacroZone mcz = (MacroZone) entities.get(idxMCZ);
            if (mcz.IsValid()) {
                if (mcz.IsOWL()) return true;
            }
        }
        return false;
    }

    void SetDigitalInputData() {
        for (short idxMCZ = 0; idxMCZ < Count(); idxMCZ++) {
            MacroZone mcz = Structs.GetMCZ(idxMCZ);
            if (mcz.IsValid()) mcz.SetDigitalInputData();
        }
    }

    void Logic() {
        for (short idxMCZ = 0; idxMCZ < Count(); idxMCZ++) {
            MacroZone mcz = Structs.GetMCZ(idxMCZ);
            if (mcz.IsValid()) mcz.Logic();
        }
    }

    void Flags() {
        for (short idxMCZ = 0; idxMCZ < Count(); idxMCZ++) {
            MacroZone mcz = Structs.GetMCZ(idxMCZ);
            if (mcz.IsValid()) mcz.Flags();
        }
    }

    /**
     * Unlike the other loops, this one has no validity check, so flags of invalid macrozones are
     * zeroed too.
     */
    void ResetFlags() {
        for (short idxMCZ = 0; idxMCZ < Count(); idxMCZ++) Structs.GetMCZ(idxMCZ).ResetFlags();
    }

}
