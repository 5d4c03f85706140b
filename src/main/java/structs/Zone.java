/*
 * Computes each zone's heating and cooling demand from its room sensor and hydronic system. It
 * then derives a dew-point on/off security state, a dynamic return delta, a head-availability
 * flag, and drives the head outputs and zone pump. Logic runs these steps in a fixed order: demand
 * comes first because the later steps read it through ThermOn, and prevOn is updated last so the
 * next cycle can detect on/off edges. In-memory timestamps are in milliseconds, as the MinToMs and
 * SecToMs conversions against Utils.Now imply.
 */
package structs;

import Info.InfoIntArray;

import utils.Utils;

class Zone extends ZoneBase {

    /**
     * LogicSecurity writes only OOS_OFF or OOS_ON to group 4 index 1.
     */
    final static byte OOS_OFF             = 0;
    final static byte OOS_ON_OFF          = 1;
    final static byte OOS_ON              = 2;

    /**
     * Set by SaveThermOn, this keeps the head and pump path active even without demand until
     * ResetThermOn clears it.
     */
    private boolean prevAct = false;
    /**
     * ThermOn value from the previous cycle (0 none, 1 heating, 2 cooling), used for edge
     * detection.
     */
    private byte prevOn = 0;
    /**
     * Moves to now whenever the head path is idle or has no demand. The pump delay and the dynamic
     * DR delay are measured from this time.
     */
    private long tsHeadAct = Utils.Now();
    private long tsOn = Utils.Now();
    private long tsOff = 0;
    boolean heatingOn = false;
    boolean coolingOn = false;
    byte ciReq = 0;
    boolean fcOn = false;
    boolean ntdOn = false;
    boolean humOn = false;
    private boolean wfAlarm = false;
    private boolean dynamicDR = false;

    /**
     * Starting at 0 makes the first DynamicDR call recompute immediately.
     */
    private long tsCalcDR = 0L;
    private boolean scsReq = false;
    private boolean scsStarted = false;
    private boolean shsReq = false;


    public Zone(byte dsIdx, short idx, Zones zons) {
        super(dsIdx, idx, zons);
    }

    void Logic(){
        RoomSensor rms = GetRoomSensor();
        HydronicSystem hs = GetHydronicSystem();
        boolean isAFE = hs.IsAFE();
        byte seasonExe = hs.GetSeasonExe();
        wfAlarm = CheckWFAlarm();

        // Without a room sensor, heatingOn and coolingOn keep their previous values.
        if(rms != null) {
            MacroZone mz = rms.GetMacroZone();
            byte rsState = rms.GetState();
            byte sRef = rms.GetSeasonRef();
            // The zone counts as manual when its season has no schedule or when that schedule is
            // on.
            boolean manual = (rms.GetIdxSCH(sRef) == -1) || (rms.IsSchOn(sRef)); // Verifico se la stagione è in schedule
            byte mzMode = mz.GetMode();
            short afrTemp = mz.GetAfrZnTemp();
            boolean on = IsOn();
            LogicTemp(on, seasonExe, rsState, manual, mzMode, isAFE, afrTemp);
        }
        DynamicDR(seasonExe);
        LogicSecurity();
        Alarms();
        LogicHeadAndPump();
        // Stored last so that LogicSCS and LogicHeadAndPump still compare against the previous
        // cycle.
        prevOn = ThermOn();
    }

    public void LogicTemp(boolean on, byte seasonExe, byte rsState, boolean manual, byte mzMode, boolean isAFE, short afrTemp){
        HydronicSystem hys = GetHydronicSystem();
        MessanaControlUnit mcu = Structs.GetMCU();
        RoomSensor rms = GetRoomSensor();
        boolean isH = IsHeatingZone();
        boolean isC = IsCoolingZone();

        // seasonExe 0 requires a heating zone, 1 requires a cooling zone, and -2 always blocks
        // demand. Example: a heating-only zone (type 1) with seasonExe 1 falls to the else branch.
        if(on && !mcu.IsGeneralAlarm() && !hys.GetGroup().IsOnSeasonChange() && hys.IsOn()
                && (seasonExe != 0 || isH)
                && (seasonExe != 1 || isC)
                && (seasonExe != -2)){
            heatingOn = rms.IsThermOnH() && isH && (seasonExe == 0);
            coolingOn = rms.IsThermOnC() && isC && (seasonExe == 1);
        } else {
            // Outside normal operation, heating follows only the antifreeze request.
            heatingOn = rms.IsAfReq();
            coolingOn = false;
        }
        //antifreeze
        if(GetBoolean((byte) 2, (short) 1)){ //Se afForce è a 1 forziamo l'antifreeze a prescindere dalla stagione e dall'on off
            // A forced antifreeze uses heating for seasonExe 0 and cooling for any other value.
            if(seasonExe == 0){
                heatingOn = true;
                coolingOn = false;
            } else {
                heatingOn = false;
                coolingOn = true;
            }
        }
    }


    private RoomSensor GetRoomSensor(){
        short idxRS = GetIdxRMS();
        assert (idxRS >= 0);
        RoomSensor rms = Structs.GetRMS(idxRS);
        return rms;
    }

    HydronicSystem GetHydronicSystem(){
        short idxHS = GetIdxHYS();
        assert (idxHS >= 0);
        HydronicSystem hs = Structs.GetHYS(idxHS);
        return hs;
    }

    /**
     * Type is a bitmask: bit 0 means heating and bit 1 means cooling, so type 3 is both.
     */
    private boolean IsHeatingZone(){
        return ((GetType() & 1) == 1);
    }

    private boolean IsCoolingZone(){
        return ((GetType() & 2) == 2);
    }

    boolean IsHeatingOn() { return heatingOn; }

    boolean IsCoolingOn() { return coolingOn; }

    byte ThermOn() {
        byte retVal = 0;
        // Cooling takes precedence if both flags are set.
        if (IsCoolingOn())
            retVal = 2;
        else if (IsHeatingOn())
            retVal = 1;
        return retVal;
    }

    private void LogicSecurity() {
        byte ooState = OOS_ON;
        if(IsCoolingOn() && IsSecurityLogic()) {
            HydronicSystem hs = GetHydronicSystem();
            if (hs != null && hs.IsSecurityLogic()) {
                RoomSensor rms = GetRoomSensor();
                if (rms != null) {
                    short dewPoint = rms.GetDewPoint();
                    if (dewPoint != -32768) {
                        MessanaControlUnit mcu = Structs.GetMCU();
                        short hsTT = hs.GetAvgDP();
                        GetDynamicDR();
                        short ooDelta = hs.GetSecurityDiff();
                        short hystT = mcu.GetHystTemp();
                        // -32768 marks a missing reading. Example: dew point 180, average 160,
                        // diff 10 and hysteresis 5 gives 180 >= 175, so the state is OFF.
                        if (hsTT != -32768 && dewPoint >= hsTT + ooDelta + hystT)
                            ooState = OOS_OFF;
                    }
                }
            }
        }
        Set((byte) 4, (short) 1 ,  ooState);
    }

    /**
     * Recomputes at most once per recalc seconds. A dynamic value is used only in mode 1, after
     * the delay in minutes since tsHeadAct, and only with valid target, supply and return
     * temperatures. Otherwise the stored value falls back to the static delta and dynamicDR is
     * false.
     */
    private void DynamicDR(byte hcMode) {
        HydronicSystem hys = GetHydronicSystem();

        if (hys != null){
            short recalc = hys.GetRecalcDynamicDR();
            long now = Utils.Now();

            if (now > Utils.SecToMs(recalc) + tsCalcDR) {
                short staticDR = GetDeltaR();
                short deltaR = staticDR;

                short delay = hys.GetDelayDynamicDR();
                tsCalcDR = now;

                if (hcMode == 1){
                    if (hys.IsDynamicDR()){
                        if (now > Utils.MinToMs(delay) + tsHeadAct){ // Se la zona è attiva da x minuti
                            // Valid supply and return readings from the manifold reported by
                            // GetLowDT for this zone replace the system's readings.
                            short idxMNF = (Structs.GetMNFs().GetLowDT(idx)); // Cerco il collettore con ritorno più basso
                            short sTemp = hys.GetSupplyTemp();
                            short rTemp = hys.GetReturnTemp();

                            short tTemp = hys.GetTargetTemp();
                            if (Structs.GetMNFs().IsValidIdx(idxMNF)) {
                                Manifold mnf = Structs.GetMNF(idxMNF);
                                short s = mnf.GetSupplyTemp();
                                short r = mnf.GetReturnTemp();

                                if (s != -32768)
                                    sTemp = s;
                                if (r != -32768 )
                                    rTemp = r;
                            }
                            if ((tTemp != -32768) && (sTemp != -32768) && (rTemp != -32768)) {
                                short baseDR = GetBaseDR();
                                // When return is below supply, the base value is used. Otherwise
                                // it is base + slope*(r-s)/10, floored at the limit. Example: base
                                // 20, slope 5, r 150, s 140 gives 20+5*10/10 = 25, which a limit
                                // of 30 raises to 30.
                                if(rTemp < sTemp) {
                                    deltaR = baseDR;
                                    dynamicDR = true;
                                } else {
                                    short limitDR = GetLimitDR();
                                    deltaR = (short)(baseDR + GetSlopeDR() * (rTemp - sTemp)/10);
                                    if (deltaR < limitDR) {
                                        deltaR = limitDR;
                                        dynamicDR = true;
                                    } else {
                                        dynamicDR = true;
                                    }
                                }
                            } else {
                                dynamicDR = false;
                            }
                        } else {
                            dynamicDR = false;
                        }
                    } else {
                        dynamicDR = false;
                    }
                } else {
                    dynamicDR = false;
                }
                Set((byte) 4, (short) 2, deltaR);
            }
        }
    }

    boolean CanCirculate(){
        boolean val = GetBoolean((byte) 4, (short) 0);
        return val;
    }


    /**
     * The flag is true when no heads are configured, or when any head is on an existing expansion
     * with non-zero output bits and no communication error. CanCirculate reads this flag.
     */
    void Alarms(){
        InfoIntArray cfgDoHeads = GetCfgDoHead();
        boolean taa = false;
        if (cfgDoHeads == null || cfgDoHeads.Size() == 0) {
            taa = true;
        } else {
            for (int i = 0; i < cfgDoHeads.Size() && !taa; i++) {
                int cfgDoHead = cfgDoHeads.GetValue(i);
                short idxEXP = Utils.GetIdxDS(cfgDoHead);
                if  (idxEXP >= 0 && Structs.ExistExpansion(idxEXP)) {
                    if (Utils.LoWord(cfgDoHead) != 0) {
                        Expansion exp = Structs.GetEXP(idxEXP);
                        if (!exp.IsErrComm()) {
                            taa = true;
                        }
                    }
                }
            }
        }
        Set((byte) 4, (short) 0, taa);
    }

    /**
     * Static delta: the zone's own value plus the hydronic system's.
     */
    short GetDeltaR(){
        short dr;
        HydronicSystem hys = GetHydronicSystem();
        dr = GetFp16((byte) 2, (short) 0);
        if (hys != null) {
            dr += hys.GetDeltaR();
        }
        return dr;
    }

    public short GetDynamicDR(){
        return GetShort((byte) 4, (short) 2);
    }

    private short GetBaseDR(){
        return GetFp16((byte) 0, (short) 7);
    }

    private int GetSlopeDR(){
        return GetFp16((byte) 0, (short) 8);
    }

    void LogicHeadAndPump(){
        HydronicSystem hys = GetHydronicSystem();
        boolean evtAfOpen = hys.IsAfEtvOpen();
        boolean off4OOL = false;
        byte thermOn = ThermOn();
        long now = Utils.Now();

        // tsOn and tsOff record demand edges, and LogicSCS, called below, relies on them being
        // updated first.
        if(thermOn != 0 && prevOn == 0)
            tsOn = now;
        else if(thermOn == 0 && prevOn != 0)
            tsOff = now;

        if(hys.IsSecurityLogic()) {
            switch(GetOnOffState()) {
                case OOS_OFF:
                    off4OOL = true;
                    break;
                default:
                    //DO NOTHING
                    break;
            }
        }

        LogicSCS();

        // The path is active if the antifreeze valve is open, or if there is demand, no
        // security-off, TAO holds and no SCS request is pending, or if prevAct is set.
        if (evtAfOpen || ((thermOn != 0) && !off4OOL
                && hys.TAO() && (!scsReq))
                 || prevAct) {
            InfoIntArray cfgDoHead = GetCfgDoHead();
            short idxPMP = GetIdxPMP();

            // Without demand, tsHeadAct keeps following now, so the pump waits a full head
            // activation time once demand begins.
            if (thermOn == 0)
                tsHeadAct = now;
            if(cfgDoHead != null) {
                int nCfgHead = cfgDoHead.Size();
                if(nCfgHead > 0) {
                    for(int i = 0; i < nCfgHead; i++) {
                        Structs.GetEXPs().SetDO(cfgDoHead.GetValue(i));
                    }
                }
            }
            if(idxPMP != -1) {
                Pump pmp = Structs.GetPMP(idxPMP);
                if(pmp!=null) {
                    // The pump runs only after GetHeadActTime has elapsed since tsHeadAct. Control
                    // 0 switches it on or off, control 2 sets the level to 100 or 0, and other
                    // controls are left untouched.
                    boolean on = now > tsHeadAct + hys.GetHeadActTime();
                    switch(pmp.GetCtrl()){
                        case 0:
                            pmp.On(on);
                            break;
                        case 2:
                            pmp.SetLevel((byte) (on?100:0));
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            // Restarts the head activation delay for the next activation.
            tsHeadAct = now;
        }
    }

    short GetIdxRMS(){
        short idxRS = GetShort((byte) 0, (short) 5);
        return idxRS;
    }

    short GetIdxARS(){
        short idxARS = -1;
        short idxRMS = GetIdxRMS();
        if (idxRMS>=0) {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            if (rms != null) {
                idxARS = rms.GetIdxARS();
            }
        }
        return idxARS;
    }

    byte ConvIntegReq(){
        return ciReq;
    }

    short GetIdxHYS(){
        return GetShort((byte) 0, (short) 4);
    }

    /**
     * Null gives false. An empty list or a list whose entries are all non-zero gives true, and any
     * zero entry gives false.
     */
    boolean NeedDelay(){
        InfoIntArray cfgDoHead = GetCfgDoHead();
        boolean delay = false;
        if (cfgDoHead != null){
            for (int i=0; i<cfgDoHead.Size(); i++){
                int doHead = cfgDoHead.GetValue(i);
                if (doHead == 0){
                    return false;
                }
            }
            delay = true;
        }
        return delay;
    }

    private InfoIntArray GetCfgDoHead(){
        InfoIntArray dos = GetIntArray((byte) 0, (short) 2);
        return dos;
    }

    byte GetType(){
        return GetByte((byte) 1, (short) 1);
    }

    short GetDeltaIL(){
        short dil = GetFp16((byte) 2, (short) 2);
        return dil;
    }

    boolean IsOn(){
        if (Structs.GetMCU().IsOn() && IsZoneOn()){
            RoomSensor rms = GetRoomSensor();
            if (rms == null)
                return false;
            return rms.IsOn();
        }
        return false;
    }

    private short GetIdxPMP(){
        return GetShort((byte) 0, (short) 3);
    }

    /**
     * Returns -1 when there is no pump or it is not found, otherwise 1 or 0 for its activity.
     */
    byte PumpState(){
        short idxPMP = GetIdxPMP();
        byte act = -1;
        if (idxPMP >= 0) {
            Pump pmp = Structs.GetPMP(idxPMP);
            if (pmp != null) {
                act = (byte) (pmp.GetAct() ? 1 : 0);
            }
        }
        return act;
    }

    short GetTargetTemperature(){
        short idxRMS = GetIdxRMS();
        short tt = -32768;
        if (idxRMS!=-1) {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            tt = rms.GetTargetTemp();
        }
        return tt;
    }

    /**
     * Counts set bits in the low word of each entry. A high word of 0 counts as local, and a high
     * word n>0 counts only if expansion n-1 has no communication error. Example: low word 5 has
     * bits 0 and 2 set, giving 2.
     */
    int CountETV(){
        InfoIntArray iia = GetCfgDoHead();
        int nDO = 0;
        for (int i=0; iia != null && i<iia.Size(); i++) {
            int cfgDo = iia.GetValue(i);
            if (cfgDo != 0) {
                short idxEXP = Utils.HiWord(cfgDo);
                short doPart = Utils.LoWord(cfgDo);
                if (idxEXP == 0 || (idxEXP>0 && !Structs.GetEXP((short) (idxEXP-1)).IsErrComm())) { // Se è indietro oppure è una espansione non in errore di comunicazione
                    for (int j = 0; j < 16; j++) {
                        if ((doPart & (1 << j)) != 0) {
                            nDO += 1;
                        }
                    }
                }
            }
        }
        return nDO;
    }

    boolean CheckWFAlarm() {
        short idxSCS = GetIdxSCS();
        if(idxSCS != -1) {
            return Structs.GetSCS(idxSCS).IsWFA();
        } else
            return false;
    }

    short GetIdxSCS() {
        return GetShort((byte) 0, (short) 9);
    }

    boolean IsCeiling(){
        return !IsFloor();
    }

    boolean IsFloor(){
        return GetBoolean((byte) 0, (short) 10);
    }

    boolean IsWFAlarm() {
        return wfAlarm;
    }

    boolean IsZoneOn() {
        return GetBoolean((byte) 1, (short) 0);
    }

    byte GetOnOffState() {
        return GetByte((byte) 4, (short) 1);
    }

    boolean IsAFE() {
        HydronicSystem hys = GetHydronicSystem();

        return (hys!=null) && hys.IsAFE();
    }

    public boolean IsDynamicDR() {
        return dynamicDR;
    }

    boolean IsSecurityLogic(){
        return GetBoolean((byte) 2, (short) 5);
    }

    private short GetLimitDR() {
        return GetShort((byte) 0, (short) 11);
    }

    /**
     * scsReq rises on a demand start after the zone has been off longer than the inactivity
     * minutes, and clears once the system allows opening. shsReq is true on a demand stop after
     * the zone has been on longer than the inactivity minutes. scsStarted lasts until demand ends.
     */
    private void LogicSCS() {
        if (IsSCS()) {
            HydronicSystem hys = GetHydronicSystem();

            boolean thermOn = ThermOn()!=0;
            long now = Utils.Now();
            long inactMs = Utils.MinToMs(GetInactivitySCS());

            if(hys.IsSCS()) {
                if((now > tsOff + inactMs) && (prevOn == 0) && thermOn) {
                    scsReq = true;
                    scsStarted = true;
                } else if(scsReq && hys.ScsAllowOpen()) {
                    scsReq = false;
                }
                if(scsStarted && (ThermOn() == 0))
                    scsStarted = false;
            } else {
                scsReq = false;
            }

            if(hys.IsSHS()){ // Controllo SHS
                shsReq =     (now > tsOn + inactMs) && (prevOn != 0) && !thermOn;
            } else {
                shsReq = false;
            }
        } else {
            scsReq = false;
            shsReq = false;
        }
    }

    private boolean IsSCS() {
        return GetBoolean((byte) 2, (short)6);
    }

    private short GetInactivitySCS() {
        return GetShort((byte) 2, (short)7);
    }

    boolean IsScsReq() {
        return scsReq;
    }

    boolean IsScsStarted() {
        return scsStarted;
    }

    boolean IsShsReq() {
        return shsReq;
    }

    byte GetAfrTime() {
        HydronicSystem hys = GetHydronicSystem();
        return hys.GetAfrSupAlarmTime();
    }

    byte GetAfr() {
        RoomSensor rms = GetRoomSensor();
        if (rms != null)
            return rms.GetAFR();
        else
            return 0;
    }

    /**
     * Latches the current demand into prevAct, which keeps the head path active in
     * LogicHeadAndPump.
     */
    void SaveThermOn(){
        prevAct = (ThermOn()!=0);
    }

    void ResetThermOn(){
        prevAct = false;
    }
}
