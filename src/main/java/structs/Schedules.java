/*
 * Owns the list of Schedule entries and sets the per-field flags for groups 0, 1 and 3 through
 * SetRW. It passes Logic and ResetLogic to every entry in index order.
 */
package structs;

import Exception.Exceptions;

public class Schedules extends SchedulesBase {

    public Schedules(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true, false);
        SetRW((byte) 0, (short) 2, true, false);

        SetRW((byte) 1, (short) 0, true, false);
        SetRW((byte) 1, (short) 1, false, false);
        SetRW((byte) 1, (short) 2, true, false);
        SetRW((byte) 1, (short) 3, true, false);
        SetRW((byte) 1, (short) 4, true, false);
        SetRW((byte) 1, (short) 5, true, false);
        SetRW((byte) 3, (short) 0, false, true);
        SetRW((byte) 3, (short) 1, false, true);
        SetRW((byte) 3, (short) 2, false, true);
        SetRW((byte) 3, (short) 3, false, true);
    }

    @Override
    protected void NewDataStruct(short idx) {
        // Each new entry gets the shared dsIdx, its own index and this collection as owner.
        entities.add(new Schedule(dsIdx, idx, this));
    }

    void Logic() {
        // Each index below Count() is resolved through Structs.GetSCH rather than read from
        // entities.
        for(short idxSCH = 0; idxSCH < Count(); idxSCH++) {
            Structs.GetSCH(idxSCH).Logic();
        }
    }

    void ResetLogic() {
        for(short idxSCH = 0; idxSCH < Count(); idxSCH++) {
            Structs.GetSCH(idxSCH).ResetLogic();
        }
    }
}
