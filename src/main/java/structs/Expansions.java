/*
 * Holds the expansion modules and routes configuration words to them. A config int carries the
 * 1-based module number in its high word and a bit map in its low word. Logic, Manual, Off and
 * SetDigitalOutputData are passed on to every module in index order. After loading, each module
 * gets its power arrays sized and its AOs zeroed.
 */
package structs;

import debugger.Debugger;

import utils.Utils;

public class Expansions extends ExpansionsBase {

    public Expansions(byte dsIdx, boolean mandatory) {
        super(dsIdx, mandatory);

        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true,  false);
        SetRW((byte) 0, (short) 2, true,  false);
        SetRW((byte) 0, (short) 3, true,  false);
        SetRW((byte) 0, (short) 4, true,  false);
        SetRW((byte) 0, (short) 5, true,  false);
        SetRW((byte) 0, (short) 6, true,  false);
        SetRW((byte) 0, (short) 7, true,  false);
        SetRW((byte) 2, (short) 0, false, false);
        SetRW((byte) 3, (short) 0, true,  false);
        SetRW((byte) 4, (short) 0, false, false);
        SetRW((byte) 4, (short) 1, true,  false);
        SetRW((byte) 4, (short) 2, false, true);

        // In simulation mode, (4,3) also gets its second flag set, like the output parameters
        // (4,2) and (4,4).
        if (!Debugger.isSimulationMode()) {
            SetRW((byte) 4, (short) 3, true, false);
        } else {
            SetRW((byte) 4, (short) 3, true, true);
        }

        SetRW((byte) 4, (short) 4, false, true);
    }

    protected void NewDataStruct(final short idx) {
        entities.add(new Expansion(dsIdx, idx, this));
    }

    @Override
    protected void PostLoad() {
        // Each module runs InitPower first, then InitOuts.
        for (short idxEXP = 0; idxEXP < Count(); ++idxEXP) {
            final Expansion exp = (Expansion) entities.get(idxEXP);
            exp.InitPower();
            exp.InitOuts();
        }
    }

    /**
     * For example, cfgDI 0x00020004 tests DI bit 2 of the module at index 1.
     */
    boolean GetDiValue(final int cfgDI) {
        final short idxEXP = (short) (Utils.HiWord(cfgDI) - 1);
        final short map = Utils.LoWord(cfgDI);

        return GetExpansion(idxEXP).GetDiValue(map);
    }

    /**
     * Utils.IdxFromMap turns the low-word map into one analog input index.
     */
    short GetAiValue(final int cfgAI) {
        final short idxEXP = (short) (Utils.HiWord(cfgAI) - 1);
        final short map = Utils.LoWord(cfgAI);

        return GetExpansion(idxEXP).GetAiValue(Utils.IdxFromMap(map));
    }

    /**
     * Callers must pass an index in range; the assert runs only when assertions are enabled.
     */
    private Expansion GetExpansion(final short idxEXP) {
        assert (idxEXP < entities.size());
        return (Expansion) entities.get(idxEXP);
    }

    void SetDO(final int cfgDO) {
        final short idxEXP = (short) (Utils.HiWord(cfgDO) - 1);

        // A high word of 0 means no output is configured: the index becomes -1 and the request is
        // ignored.
        if (idxEXP >= 0) {
            final short map = Utils.LoWord(cfgDO);

            GetExpansion(idxEXP).SetDO(map);
        }
    }

    /**
     * Only communication errors count here; a module with just a Modbus error code (level 2) does
     * not.
     */
    boolean ExistAlarms() {
        for (short idxEXP = 0; idxEXP < Count(); ++idxEXP) {
            final Expansion exp = (Expansion) entities.get(idxEXP);
            if (exp.IsErrComm()) {
                return true;
            }
        }
        return false;
    }

    void SetDigitalOutputData() {
        for (short idxEXP = 0; idxEXP < Count(); ++idxEXP) {
            Structs.GetEXP(idxEXP).SetDigitalOutputData();
        }
    }

    void Logic() {
        for (short idxEXP = 0; idxEXP < Count(); ++idxEXP) {
            Structs.GetEXP(idxEXP).Logic();
        }
    }

    void Manual() {
        for (short idxEXP = 0; idxEXP < Count(); ++idxEXP) {
            Structs.GetEXP(idxEXP).Manual();
        }
    }

    void Off() {
        for (short idxEXP = 0; idxEXP < Count(); ++idxEXP) {
            Structs.GetEXP(idxEXP).Off();
        }
    }
}
