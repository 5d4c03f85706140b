/*
 * Decides each cycle whether a timer is on and stores the result in its group 3 flags. Mode 1
 * follows a schedule, mode 2 is always on, and any other mode is off. A force period can keep the
 * timer on for a number of minutes after a start time. Logic can also set a configured digital
 * output on an expansion, depending on whether the on state matches the output's control mode.
 */
package structs;

import java.time.Instant;

import utils.Utils;

class Timer extends TimerBase {

    public Timer(byte dsIdx, short idx, Timers tmrs) {
        super(dsIdx, idx, tmrs);
    }

    void Logic(){
        boolean on = false;
        int cfgDO = GetCfgDO();
        byte doCM = GetDoCM();
        short fp = GetForcePeriod();
        boolean force = false;
        // Mode 1 stays off when idxSCH is -1 or no schedule is found at that index.
        switch (GetMode()){
            case 1:
                short idxSCH = GetIdxSCH();
                if(idxSCH != -1){
                    Schedule sch = Structs.GetSCH(idxSCH);
                    if(sch!=null)
                        on = sch.IsOn();
                }
                break;
            case 2:
                on = true;
                break;
            default: //do nothing
                break;
        }
        // A force period only matters while the timer would otherwise be off. The period is in
        // minutes and the start is in epoch seconds. Example: fp 30, start 1000, now 1600 gives an
        // end of 2800, so the timer is on with (2800-1600)/60 = 20 minutes left.
        if(!on) {
            if (fp != 0) {
                long now = Instant.now().getEpochSecond();
                long fs = GetForceStart();
                long fpS = fp * 60L;
                if (now < fs + fpS) {
                    on = true;
                    force = true;
                    SetForceRemain((short) ((fs + fpS - now) / 60L));
                }
                else
                    ResetForcePeriod();
            }
        }
        else
            ResetForcePeriod();
        if(cfgDO!=0){
            short idxEXP = Utils.GetIdxDS(cfgDO);
            // doCM 0 sets the output while on and doCM 1 sets it while off. Other values never set
            // it, and nothing in this method clears it.
            if((on && doCM == 0) || (!on && doCM == 1)){
                if (idxEXP >= 0) {
                    Expansion exp = Structs.GetEXP(idxEXP);
                    exp.SetDO(Utils.LoWord(cfgDO));
                }
            }
        }
        // isOn and Timers read this flag, so they see the result of the latest Logic pass.
        Set((byte) 3, (short) 0, on);
    }

    private int GetCfgDO(){
        return GetInt((byte) 0, (short) 1);
    }

    private byte GetMode(){
        return GetByte((byte) 1, (short) 0);
    }

    private short GetIdxSCH(){
        return GetShort((byte) 1, (short) 1);
    }

    private byte GetDoCM(){
        return GetByte((byte) 0, (short) 2);
    }

    short GetIdxHYS(){
        return GetShort((byte) 0, (short) 4);
    }
    boolean IsRelatedToHYS(short idxHYS){
        short local_idxHYS = GetIdxHYS();
        return idxHYS == local_idxHYS;
    }

    void ResetLogic(){
        Set((byte) 3, (short) 0, false);
    }

    private long GetForceStart() {
        return GetLong((byte) 1, (short) 3);
    }

    /**
     * A negative remainder is stored as 0.
     */
    private void SetForceRemain(short fr){
        if (fr >= 0)
            Set((byte) 3, (short) 1, fr);
        else
            Set((byte) 3, (short) 1, (short) 0);
    }

    /**
     * Clears both the configured period and the remaining minutes, so the force does not resume
     * until a non-zero period is written again.
     */
    private void ResetForcePeriod(){
        Set((byte) 1, (short) 2, (short) 0);
        Set((byte) 3, (short) 1, (short) 0);
    }

    private short GetForcePeriod() {
        return GetShort((byte) 1, (short) 2);
    }

    public boolean isOn() {
        return GetBoolean((byte) 3, (short) 0);
    }

    public short GetSupplyTemperature(){
        return GetFp16((byte) 2, (short) 0);
    }
}
