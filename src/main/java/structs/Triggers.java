/*
 * Holds all Trigger entities. The constructor sets access flags for the expression, outputs, type
 * and result fields. NewDataStruct creates one Trigger per index, and Logic and ResetLogic run
 * every trigger in index order through Structs.
 */
package structs;

import Exception.Exceptions;

class Triggers extends TriggersBase{
    public Triggers(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        super(dsIdx, mandatory);
        SetRW((byte) 0, (short) 0, false, false);  // cfgDesc
        SetRW((byte) 0, (short) 1, true, false);   // cfgExpr
        SetRW((byte) 0, (short) 2, true, false);   // cfgDO
        SetRW((byte) 0, (short) 3, true, false);   // cfgAO
        SetRW((byte) 0, (short) 4, true, false);   // cfgType
        SetRW((byte) 1, (short) 0, true, false);   // idxSRC
        SetRW((byte) 2, (short) 0, true, false);   // out
        // Only the three group 3 result fields get the second flag set to true.
        SetRW((byte) 3, (short) 0, false, true);   // flag
        SetRW((byte) 3, (short) 1, false, true);   // flagAOValue
        SetRW((byte) 3, (short) 2, false, true);   // expressionValue
    }

    //__________________________________________________________________________
    // Nuove istanze delle classi derivate

    @Override
    protected void NewDataStruct(short idx) {
        // Each new index gets a Trigger bound to this container.
        entities.add(new Trigger(dsIdx, idx, this));
    }

    void Logic(){
        for (short idxTRG = 0; idxTRG < Count(); idxTRG++) {
            Trigger trg = Structs.GetTRG(idxTRG);
            trg.Logic();
        }
    }

    void ResetLogic(){
        // Clears the on flag, the AO value and the expression value of each trigger.
        for (short idxTRG = 0; idxTRG < Count(); idxTRG++) {
            Trigger trg = Structs.GetTRG(idxTRG);
            trg.ResetLogic();
        }
    }
}
