/*
 * Models one expansion module with up to 16 digital outputs (DO) and a type-dependent number of
 * analog outputs (AO), reading its status and inputs from parameter group 4 and writing outputs
 * back there. SetDO gathers requests in doReq, and Logic turns them into doState. When a total
 * power budget is set, Logic keeps the summed output power (inrush power during each output's
 * inrush time, operating power afterwards) below that budget. SetDigitalOutputData then publishes
 * doState. The type byte sets the DO and AO counts, which size the power arrays at load and bound
 * the AO loops.
 */
package structs;

import Info.InfoShortArray;

import java.util.logging.Logger;

import utils.Utils;

public class Expansion extends ExpansionBase {

    /**
     * Applied DO bitmask, with bit i for DO i; only Logic changes it, and SetDigitalOutputData
     * copies it to parameter (4,2).
     */
    private short doState = 0;
    /**
     * Requested DO bitmask; SetDO only ORs bits in (0x01 then 0x04 gives 0x05), so bits stay set
     * until Init clears them.
     */
    private short doReq   = 0;

    /**
     * Per-DO time from Utils.Now when Logic first saw the output on while requested; 0 means not
     * stamped, and it is reset whenever the request drops.
     */
    private long[] onTime  = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Round-robin start index for switching on new outputs, kept below the inrush power array size.
     */
    private byte idxBts = 0;

    private static final Logger LOGGER = Logger.getLogger( "mrclogic" );


    public Expansion(byte dsIdx, short idx, Expansions exps) {
        super(dsIdx, idx, exps);
    }

    /**
     * True if any bit of mapDI is set in the status word; for example, mapDI 0x0004 tests only DI
     * 2.
     */
    boolean GetDiValue(int mapDI) {
        int diStatus = GetDiStatus();
        return (diStatus & mapDI) != 0;
    }

    /**
     * Returns Short.MIN_VALUE when idxAI is past the end of array (4,3), which marks a missing
     * input.
     */
    short GetAiValue(short idxAI) {
        InfoShortArray isa = GetShortArray((byte) 4, (short) 3);
        return idxAI < isa.Size() ? isa.GetValue(idxAI) : Short.MIN_VALUE;
    }

    void SetDO(short map) {
        doReq |= map;
    }

    public void Init() {
        doReq = 0;
    }

    boolean IsErrComm() {
        return GetBoolean((byte) 3, (short) 0);
    }

    /**
     * Each set bit of map selects one AO index from 0 to 15, and every selected output gets the
     * same value through the locking write.
     */
    void SetAO(short map, byte v, String caller) {
        for (byte i = 0; i < 16; i++) {
            if ((1 << i & map) != 0) {
                SetAoValueWithLock(i, (short) v, caller);
            }
        }
    }

    /**
     * Uses the same bit selection but writes straight into AO array (4,4) without the locking
     * path.
     */
    void SetAO(short map, byte v) {
        for (byte i = 0; i < 16; i++) {
            if ((1 << i & map) != 0) {
                Set((byte) 4, (short) 4, i, (short) v);
            }
        }
    }

    /**
     * Forwards to the four-argument overload with a fixed last argument of 10.
     */
    protected void SetAoValueWithLock(int index, short value, String caller) {
        SetAoValueWithLock(index, value, caller, 10);
    }

    void SetDigitalOutputData() {
        Set((byte) 4, (short) 2, doState);
    }

    private int GetDiStatus() {
        return GetInt((byte) 4, (short) 1);
    }

    /**
     * Budget (0,7) and per-output arrays: operating power (0,4), inrush power (0,5) and inrush
     * time in seconds (0,6).
     */
    void Logic() {
        final short totPwr = GetShort((byte) 0, (short) 7);
        if (totPwr != 0) {
            final InfoShortArray opPwr = GetShortArray((byte) 0, (short) 4);
            final InfoShortArray irPwr = GetShortArray((byte) 0, (short) 5);
            final InfoShortArray irTime = GetShortArray((byte) 0, (short) 6);
            final byte idxB = idxBts;
            short doNew = doState;
            int pwr = 0;
            final long now = Utils.Now();

            // Drops outputs that are no longer requested; an output still requested and on is
            // stamped the first cycle after it was switched on, which starts its inrush window.
            for (int i = 0; i < 16; i++) {
                if (!Utils.TestBitByPosition(doReq, i)) {
                    doNew &= ~(1 << i);
                    onTime[i] = 0;
                } else if (onTime[i] == 0 && Utils.TestBitByPosition(doNew, i)) {
                    onTime[i] = now;
                }
            }
            // Present load: with irPwr 40, opPwr 10 and irTime 5 s, an output on for 3 s adds 40
            // and one on for 6 s adds 10. Only indexes covered by both arrays count.
            for (int i = 0; i < irPwr.Size() && i < opPwr.Size(); i++) {
                if (Utils.TestBitByPosition(doNew, i)) {
                    pwr += (now < (onTime[i] + Utils.SecToMs(irTime.GetValue(i))) ? irPwr.GetValue(i) : opPwr.GetValue(i));
                }
            }
            // Scans from idxB to the end, then 0 up to idxB. A candidate must be requested, off in
            // the previous doState, and keep the total strictly below the budget: with totPwr 100
            // and pwr 60, irPwr 40 is refused and 39 is accepted.
            for (int i = idxB; i < irPwr.Size() && pwr < totPwr; i++) {
                if (Utils.TestBitByPosition(doReq, i) && !Utils.TestBitByPosition(doState, i) && (pwr + irPwr.GetValue(i)) < totPwr) {
                    doNew |= (1 << i);
                    pwr += irPwr.GetValue(i);
                }
                idxBts = (byte) ((idxBts + 1) % irPwr.Size());
            }
            for (int i = 0; i < idxB && pwr < totPwr; i++) {
                if (Utils.TestBitByPosition(doReq, i) && !Utils.TestBitByPosition(doState, i) && (pwr + irPwr.GetValue(i)) < totPwr) {
                    doNew |= (1 << i);
                    pwr += irPwr.GetValue(i);
                }
                idxBts = (byte) ((idxBts + 1) % irPwr.Size());
            }
            // Outputs added in this cycle keep onTime 0 and are stamped on the next call.
            doState = doNew;
        } else {
            // A budget of 0 disables limiting, so every requested output is switched on at once.
            doState = doReq;
        }
    }

    /**
     * For each of the arrays (0,4), (0,5) and (0,6) shorter than nDO, writes 0 at index nDO-1. For
     * example, type 3 (8 DOs) gets index 7 written.
     */
    void InitPower() {
        final int nDO = GetNDO();

        if (nDO > 0) {
            if (GetShortArray((byte) 0, (short) 4).Size() < nDO) {
                GetShortArray((byte) 0, (short) 4).SetValue((short) nDO - 1, (short) 0, (short) 0);
            }
            if (GetShortArray((byte) 0, (short) 5).Size() < nDO) {
                GetShortArray((byte) 0, (short) 5).SetValue((short) nDO - 1, (short) 0, (short) 0);
            }
            if (GetShortArray((byte) 0, (short) 6).Size() < nDO) {
                GetShortArray((byte) 0, (short) 6).SetValue((short) nDO - 1, (short) 0, (short) 0);
            }
        }
    }

    private int GetType() {
        return GetByte((byte) 0, (short) 1);
    }

    void InitOuts() {
        for (int i = 0; i < GetNAO(); i++) {
            SetAO((short) (1 << i), (byte) 0);
        }
    }

    /**
     * A communication error wins and gives 3 even if Modbus error code (4,0) is also set; a
     * non-zero code alone gives 2.
     */
    @Override
    public byte GetAlarmLevel() {
        if (IsErrComm()) {
            return 3;
        } else if (GetErrModbus() != 0) {
            return 2;
        } else {
            return 0;
        }
    }

    private byte GetErrModbus() {
        return GetByte((byte) 4, (short) 0);
    }

    /**
     * Bypasses doReq, doState and the budget: mask (2,1) goes straight to (4,2), and each AO gets
     * its value from (2,2), or 0 where that array is short.
     */
    void Manual() {
        final InfoShortArray isa = GetShortArray((byte) 2, (short) 2);
        Set((byte) 4, (short) 2, GetShort((byte) 2, (short) 1));
        for (byte idxAO = 0; idxAO < GetNAO(); idxAO++) {
            final short aoValue = (idxAO < isa.Size()) ? isa.GetValue(idxAO) : 0;
            Set((byte) 4, (short) 4, idxAO, aoValue);
        }
    }

    /**
     * Zeroes the DO mask and every AO of this type; doReq and doState are left unchanged.
     */
    void Off() {
        Set((byte) 4, (short) 2, (short) 0);
        for (byte idxAO = 0; idxAO < GetNAO(); idxAO++) {
            Set((byte) 4, (short) 4, idxAO, (short) 0);
        }
    }

    /**
     * Type codes without a case, such as 1, have no AOs.
     */
    private int GetNAO() {
        int nAO = 0;
        switch (GetType()) {
            case 2:
            case 3:
            case 4:
            case 5:
                nAO = 2;
                break;
            case 10:
            case 12:
            case 13:
            case 16:
            case 18:
            case 20:
            case 21:
            case 24:
            case 26:
                nAO = 4;
                break;
            case 11:
            case 14:
            case 15:
            case 17:
            case 19:
            case 22:
            case 23:
            case 25:
            case 27:
                nAO = 6;
                break;
            default:
                break;
        }
        return nAO;
    }

    /**
     * Unknown type codes give 0 DOs, so InitPower does nothing for them.
     */
    private int GetNDO() {
        int nDO = 0;
        switch (GetType()) {
            case 1:
                nDO = 12;
                break;
            case 2:
                nDO = 4;
                break;
            case 3:
            case 10:
            case 12:
            case 13:
            case 16:
            case 18:
            case 20:
            case 21:
            case 24:
            case 26:
                nDO = 8;
                break;
            case 4:
            case 5:
                nDO = 2;
                break;
            case 11:
            case 14:
            case 15:
            case 17:
            case 19:
            case 22:
            case 23:
            case 25:
            case 27:
                nDO = 15;
                break;
            default:
                break;
        }
        return nDO;
    }
}
