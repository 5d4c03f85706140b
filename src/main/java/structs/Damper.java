/*
 * Holds one damper's state. Open and ResetLogic write the open flag in group 3 field 0, and IsOpen
 * reads it. Actuation calls Structs.DoAct with the GetCfgDo value, depending on that flag, the
 * GetDoCm mode and allDumpersClosed.
 */
package structs;

class Damper extends DamperBase {

    private boolean allDumpersClosed = false;

    public Damper(byte dsIdx, short idx, Dampers dampers) {
        super(dsIdx, idx, dampers);
    }

    void Open(boolean on) {
        Set((byte) 3, (short) 0, on);
    }

    void SetAllDumpersClosed(boolean allClosed) {
        this.allDumpersClosed = allClosed;
    }

    private int GetCfgDo() {
        return GetInt((byte) 0, (short) 1);
    }

    byte GetDoCm() {
        return GetByte((byte) 0, (short) 2);
    }


    /**
     * Mode 0 acts while open, mode 1 acts while closed unless allDumpersClosed is set, and other
     * modes never act.
     */
    void Actuation() {
        boolean on = IsOpen();

        byte doCm = GetDoCm();

        // drive the output depending on the configured contact type
        if ((on && (doCm == 0)) ||
                ((!on) && (doCm == 1) && (!this.allDumpersClosed))) {
            Structs.DoAct(GetCfgDo());
        }
    }

    short GetWeight() {
        return GetShort((byte) 2, (short) 0);
    }

    boolean IsOpen() {
        return GetBoolean((byte) 3, (short) 0);
    }

    void ResetLogic() {
        Set((byte) 3, (short) 0, false);
    }

}
