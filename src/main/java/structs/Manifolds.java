/*
 * Holds the Manifold entries. The constructor declares slot access flags, and NewDataStruct adds
 * one manifold per index. The loops run SetAnalogInputData and Logic on every manifold with no
 * validity check, and GetLowDT compares the manifolds serving one zone.
 */
package structs;

import Exception.Exceptions;

class Manifolds extends ManifoldsBase {

    public Manifolds(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException,
            Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true, false);
        SetRW((byte) 0, (short) 2, true, false);
        SetRW((byte) 0, (short) 3, true, false);
        SetRW((byte) 0, (short) 4, true, false);
        SetRW((byte) 0, (short) 5, true, false);
        SetRW((byte) 0, (short) 6, true, false);
        SetRW((byte) 0, (short) 7, false, false);

        SetRW((byte) 1, (short) 0, true, false);
        SetRW((byte) 1, (short) 1, true, false);
        SetRW((byte) 1, (short) 2, true, false);

        SetRW((byte) 3, (short) 0, false, true);
        SetRW((byte) 3, (short) 1, false, true);
        SetRW((byte) 3, (short) 2, false, true);
        SetRW((byte) 3, (short) 3, false, true);
        SetRW((byte) 3, (short) 4, false, true);
    }

    @Override
    protected void NewDataStruct(short idx) {
        entities.add(new Manifold(dsIdx, idx, this));
    }

    void SetAnalogInputData() {
        for (short idxMNF = 0; idxMNF < Count(); idxMNF++) {
            Manifold mnf = Structs.GetMNF(idxMNF);
            mnf.SetAnalogInputData();
        }
    }

    void Logic() {
        for (short idxMNF = 0; idxMNF < Count(); idxMNF++) {
            Manifold mnf = Structs.GetMNF(idxMNF);
            mnf.Logic();
        }
    }

    /**
     * Returns the index of the serving manifold with the largest valid supply-return difference,
     * or -1 when no manifold serves the zone or none has both readings. Differences 30 and 50 give
     * the second one's index, and on a tie the first is kept.
     */
    short GetLowDT(short idxZON) {
        short minDT = -32768;
        short idx = -1;
        for (short idxMNF = 0; idxMNF < Count(); idxMNF++) {
            Manifold mnf = Structs.GetMNF(idxMNF);
            if (mnf.UsedBy(idxZON)) {
                short dt = mnf.GetDT();
                if (dt != -32768 && dt > minDT) {
                    minDT = dt;
                    idx = idxMNF;
                }
            }
        }
        return idx;
    }

}
