/*
 * Controls one pump's command and alarm state. In each cycle, Init clears act, any number of On
 * calls OR their requests into it, and Actuation stores the result in group 3 index 0 and drives
 * the output by type and control mode, so the pump is on if any caller asked for it.
 * SetDigitalInputData turns one or two alarm inputs into an alarm flag and an error code. The
 * analog output scales level between GetVMin and GetVMax unless the PID control flag is set.
 */
package structs;

import utils.Utils;

public class Pump extends PumpBase {

    private boolean act = false;
    private byte level = 0;
    /**
     * When true, ActuationSingle does not write the analog output.
     */
    private boolean isControlledByViessmannPID = false;
    //<editor-fold defaultstate="collapsed" desc="Utilities PID">
    public void setControlledByViessmannPID(boolean value){
        isControlledByViessmannPID = value;
    }
    public boolean getControlledByViessmannPID(){
        return isControlledByViessmannPID;
    }
    //</editor-fold>

    public Pump(byte dsIdx, short idx, Pumps pmps) {
        super(dsIdx, idx, pmps);
    }

    void SetDigitalInputData() {
        int cfgDi1 = this.GetInt((byte) 0, (short) 7);
        int cfgDi2 = this.GetInt((byte) 0, (short) 8);
        byte type = this.GetType();
        // 0 means an active input signals the alarm; 1 means an inactive input does.
        byte diCmAlarm = this.GetByte((byte) 0, (short) 10);
        byte errorType = 0;
        boolean alarm = false;

        if (cfgDi1 != 0) {
            boolean diValDi = Structs.GetDiValue(cfgDi1);
            if ((diValDi && diCmAlarm == 0) || (!diValDi && diCmAlarm == 1)) {
                // errorType becomes 1 for the first input, 2 for the second and 3 for both.
                errorType = 1;
                alarm = true;
            }
        }

        // type 1: pompa gemellare
        if (cfgDi2 != 0 && type == 1) {
            boolean diValDi = Structs.GetDiValue(cfgDi2);
            if ((diValDi && diCmAlarm == 0) || (!diValDi && diCmAlarm == 1)) {
                errorType += 2;
                alarm = true;
            }
        }

        // With no input configured, the previous alarm flag and error code are kept.
        if (cfgDi1 != 0 || (cfgDi2 != 0 && type == 1)) {
            // At least one input is configured
            this.Set((byte) 3, (short) 1, alarm);
            this.Set((byte) 4, (short) 2, errorType);
        }
    }

    void On(boolean act) {
        // Latches: once true, it stays true until Init, whatever later calls pass.
        this.act = this.act || act;
    }

    public void Init() {
        this.act = false;
    }

    void Actuation() {
        this.Set((byte) 3, (short) 0, act);

        switch (GetType()) {
            case 0: // singola
                ActuationSingle();
                break;
            case 1: // gemellare
                ActuationTwin();
                break;
            default:
                break;
        }
    }

    private byte GetType() {
        return this.GetByte((byte) 0, (short) 1);
    }

    private void ActuationSingle() {
        switch (GetCtrl()) {
            case 0: // digitale
                // Digital control sends a command only while the stored act flag is true.
                if (GetAct()) {
                    Structs.DoAct(GetCfgDo1());
                }
                break;
            case 1: // a gradini
                //TODO STEP
                throw new UnsupportedOperationException("Not supported yet.");
            case 2: // analogico
                if(!isControlledByViessmannPID){
                    ActuationSingleAnalog();
                }
                break;
        }
    }

    private void ActuationTwin() {
        //TODO Twin
        throw new UnsupportedOperationException("Not supported yet.");
    }

    byte GetCtrl() {
        return this.GetByte((byte) 0, (short) 2);
    }

    boolean GetAct() {
        return this.GetBoolean((byte) 3, (short) 0);
    }

    private int GetCfgDo1() {
        return this.GetInt((byte) 0, (short) 5);
    }

    boolean IsAlarm() {
        return this.GetBoolean((byte) 3, (short) 1);
    }

    public int GetAnalogOut() {
        return GetInt((byte) 0, (short) 9);
    }

    private void ActuationSingleAnalog() {
        int cfgAO = GetInt((byte) 0, (short) 9);
        short idxEXP;

        if ((idxEXP = Utils.GetIdxDS(cfgAO)) >= 0) {
            byte vOut = 0;

            // Level 0 gives 0 V rather than vMin. Otherwise the output is linear, so vMin 20, vMax
            // 100 and level 50 give 60.
            if (level != 0) {
                byte vMin = GetVMin();
                vOut = (byte) ((GetVMax() - vMin) * level / 100 +  vMin);
            }

            Structs.GetEXP(idxEXP).SetAO(Utils.LoWord(cfgAO), vOut);
        }
    }

    void SetLevel(byte l) {
        this.level = l;
    }
    public byte GetVMin() {
        return this.GetByte((byte) 0, (short) 11);
    }

    public byte GetVMax() {
        return this.GetByte((byte) 0, (short) 12);
    }

    void ResetLogic() {
        // Clears only the stored flag; the act field keeps its value until Init.
        this.Set((byte) 3, (short) 0, false);
    }

    public int GetDelayOn() {
        return this.GetShort((byte) 2, (short) 5);
    }

    public int GetDelayOff() {
        return this.GetShort((byte) 2, (short) 6);
    }

    public void SetDelayOff(short seconds) {
        this.Set((byte) 2, (short) 6, seconds);
    }
}
