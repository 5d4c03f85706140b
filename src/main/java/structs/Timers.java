/*
 * Holds all Timer entities. The constructor sets two access flags on every timer field, grouped as
 * configuration (0), inputs (1), outputs (2) and flags (3). Logic and ResetLogic visit each timer
 * in index order through Structs. The hydronic-system queries read the on flag left by the most
 * recent Logic pass.
 */
package structs;

import Exception.Exceptions;

class Timers extends TimersBase {

    /**
     * The trailing comments name each field, and the (group, index) pairs match the accessors used
     * in Timer.
     */
    public Timers(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        super(dsIdx, mandatory);
        SetRW((byte) 0, (short) 0, false, false);  // cfgDesc
        SetRW((byte) 0, (short) 1, true, false);   // cfgDO
        SetRW((byte) 0, (short) 2, true, false);   // cfgDOCM
        SetRW((byte) 0, (short) 3, false, false);  // cfgLogs
        SetRW((byte) 0, (short) 4, true, false);   // cfgIdxHYS
        SetRW((byte) 1, (short) 0, true, false);   // mode
        SetRW((byte) 1, (short) 1, true, false);   // idxSCH
        // forcePeriod is the only field outside group 3 whose second flag is true, and Timer
        // itself resets it to 0.
        SetRW((byte) 1, (short) 2, true, true);    // forcePeriod
        SetRW((byte) 1, (short) 3, true, false);   // inpForceStart
        SetRW((byte) 2, (short) 0, true, false);   // outSupplyTemperature
        SetRW((byte) 3, (short) 0, false, true);   // flag
        SetRW((byte) 3, (short) 1, false, true);   // flagForceRemain
    }

    //__________________________________________________________________________
    // Nuove istanze delle classi derivate

    @Override
    protected void NewDataStruct(short idx) {
        // Each new index gets a Timer bound to this container.
        entities.add(new Timer(dsIdx, idx, this));
    }

    void Logic(){
        for (short idxTMR = 0; idxTMR < Count(); idxTMR++) {
            Timer tmr = Structs.GetTMR(idxTMR);
            tmr.Logic();
        }
    }

    void ResetLogic(){
        for (short idxTMR = 0; idxTMR < Count(); idxTMR++) {
            Timer tmr = Structs.GetTMR(idxTMR);
            tmr.ResetLogic();
        }
    }

    /**
     * Returns the index of the first timer, in index order, that is linked to the given hydronic
     * system and is currently flagged on, or -1 if none is. The flag comes from the last
     * Timer.Logic, so the answer lags until Logic has run.
     */
    short isThereATimerOnFor(short idxHYS){
        Timer tmr;
        for (short idxTMR = 0; idxTMR < Count(); idxTMR++) {
            tmr = Structs.GetTMR(idxTMR);
            if(tmr.IsRelatedToHYS(idxHYS) && tmr.isOn())
                return tmr.idx;
        }
        return -1;
    }

    /**
     * Any linked timer that is on counts as an energy request.
     */
    boolean IsEnergyRequest(short idxHYS){
        boolean er = false;
        er = isThereATimerOnFor(idxHYS) != -1;
        return er;
    }
}
