/*
 * Reads supply and return temperatures from configured analog inputs into section 3 slots 0 and 1.
 * Logic then writes alarm bits and a bitmask of zones calling for heat or cool. Alarms and GetDT
 * read those slots back, so SetAnalogInputData supplies the values they use. -32768 serves
 * throughout as the no-reading value.
 */
package structs;

import Info.InfoShortArray;

import utils.Utils;

class Manifold extends ManifoldBase {

    public Manifold(byte dsIdx, short idx, Manifolds mnfs) {
        super(dsIdx, idx, mnfs);
    }

    /**
     * An input index of 0 means not configured, which keeps the -32768 no-reading value.
     */
    void SetAnalogInputData() {
        int cfgAiSup = GetCfgAiSup();
        int cfgAiRet = GetCfgAiRet();
        short tSup = -32768;
        short tRet = -32768;
        if (cfgAiSup != 0) tSup = Structs.GetAiValue(cfgAiSup);
        if (cfgAiRet != 0) tRet = Structs.GetAiValue(cfgAiRet);
        Set((byte) 3, (short) 0, tSup);
        Set((byte) 3, (short) 1, tRet);
    }

    private int GetCfgAiSup() {
        return GetInt((byte) 0, (short) 1);
    }

    private int GetCfgAiRet() {
        return GetInt((byte) 0, (short) 2);
    }

    void Logic() {
        Alarms();
        StateTA();
    }

    private short GetIdxHYS() {
        return GetShort((byte) 0, (short) 6);
    }

    /**
     * Value 4 marks a configured supply input with no reading, and 8 the same for return. Value 1
     * needs control bit 0, a hydronic-system supply reading and a running pump; it is set when the
     * two supplies differ by more than section 1 slot 0, e.g. 450 against 420 with limit 20 gives
     * 30. Value 2 compares supply against return with section 1 slot 1 when control bit 1 is set.
     */
    private void Alarms() {
        byte ctrl = GetByte((byte) 1, (short) 2);
        short alarms = 0;
        short supplyT = -32768;
        short returnT = -32768;
        int cfgAiSup = GetCfgAiSup();
        int cfgAiRet = GetCfgAiRet();
        if (cfgAiSup != 0) {
            supplyT = GetSupplyTemp();
            if (supplyT == -32768) {
                alarms |= 4;
            }
        }
        if (cfgAiRet != 0) {
            returnT = GetReturnTemp();
            if (returnT == -32768) {
                alarms |= 8;
            }
        }
        if (supplyT != -32768 && Utils.TestBitByPosition(ctrl, 0)) {    // PUNTO DI PRELIEVO SUPPLY ATTIVO
            HydronicSystem hys = Structs.GetHYS(GetIdxHYS());
            short msT = hys.GetSupplyTemp();
            if (msT != -32768 && hys.GetPumpState()) {  // TEMPERATURA SUPPLY DEL MASTER E POMPA ATTIVA DEL MASTER
                if (Math.abs(msT - supplyT) > GetFp16((byte) 1, (short) 0)) {   // PRELIEVO ECCESSIVO --> ALLARME
                    alarms |= 1;
                }
            }
        }
        if (supplyT != -32768 && returnT != -32768 && Utils.TestBitByPosition(ctrl, 1)) { // PUNTO DI PRELIEVO RETURN ATTIVO
            if (Math.abs(supplyT - returnT) > GetFp16((byte) 1, (short) 1)) {   // PRELIEVO ECCESSIVO --> ALLARME
                alarms |= 2;
            }
        }
        Set((byte) 3, (short) 4, alarms);
    }

    /**
     * Bit i is set when the zone at list position i is heating or cooling; -1 entries mark empty
     * positions.
     */
    private void StateTA() {
        int stateTA = 0;
        for (int i = 0; i < GetSize(); i++) {
            short idxZON = GetIdxZON(i);
            if (idxZON != -1) {
                Zone zon = Structs.GetZON(idxZON);
                if (zon.IsHeatingOn() || zon.IsCoolingOn()) stateTA |= (1 << i);
            }
        }
        Set((byte) 3, (short) 2, stateTA);
    }

    /**
     * The count in section 0 slot 4 is capped by the real list length, so GetIdxZON stays in
     * range.
     */
    private int GetSize() {
        return Math.min(GetShortArray((byte) 0, (short) 3).Size(), GetByte((byte) 0, (short) 4));
    }

    private short GetIdxZON(int i) {
        return GetShortArray((byte) 0, (short) 3).GetValue(i);
    }

    /**
     * Scans the whole list, not only the first GetSize entries.
     */
    boolean UsedBy(short idxZON) {
        InfoShortArray isa = GetShortArray((byte) 0, (short) 3);
        boolean retVal = false;
        for (int i = 0; i < isa.Size() && !retVal; i++) {
            if (isa.GetValue(i) == idxZON) retVal = true;
        }
        return retVal;
    }

    /**
     * Returns supply minus return, or -32768 when either reading is missing.
     */
    short GetDT() {
        short supTemp = GetSupplyTemp();
        short retTemp = GetReturnTemp();
        short diffT = -32768;
        if (supTemp != -32768 && retTemp != -32768) {
            diffT = (short) (supTemp - retTemp);
        }
        return diffT;
    }

    short GetSupplyTemp() {
        return GetFp16((byte) 3, (short) 0);
    }

    short GetReturnTemp() {
        return GetFp16((byte) 3, (short) 1);
    }

}
