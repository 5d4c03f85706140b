package structs;

import Attr.AttrByte;

import Info.InfoShortArray;

import defs.FlagPosition;
import defs.FlagState;

import java.util.ArrayList;

import utils.Utils;

class HydronicSystem extends HydronicSystemBase {

    /**
     * Read and cleared by Structs.Write, which then stores the CFG group of system 0 once.
     */
    boolean hasToResetTypeHC = false;

    private FSM fsm = FSM.STANDBY;
    private long fsmTS = Utils.Now();
    private FSM_ER fsmER = FSM_ER.STANDBY;
    private long fsmErTS = 0;
    /**
     * Set by Groups while the inter-seasonal diverting valve moves: the pump is not driven.
     */
    private boolean interSeasonalPumpHold = false;
    private boolean pumpOn = false;
    /**
     * Season executed when the season change started; -2 outside a season change.
     */
    private byte scSeason = -2;
    private long afrTS = 0;
    private long scsTS = 0;
    private boolean scsOn = false;
    private long noErTS = 0;
    private int alarms = 0;

    public HydronicSystem(byte dsIdx, short idx, HydronicSystems hyss) {
        super(dsIdx, idx, hyss);
    }

    public short GetHysDiffCooling() {
        return GetShort((byte) 2, (short) 60);
    }

    public short GetHysDiffHeating() {
        return GetShort((byte) 2, (short) 59);
    }

    /**
     * True only when idxENR is in this system's list and that energy resource has GetCtrl() equal
     * to 1.
     */
    boolean IsRelatedToENR(short idxENR) {
        InfoShortArray locals_idxENR = GetIdxENR();
        boolean truth = false;

        for(short i=0; (i < locals_idxENR.Size()) && !truth; i++)
            if(truth = (locals_idxENR.GetValue(i) == idxENR)) {
                EnergyResource enr = Structs.GetENR(idxENR);
                truth = truth && (enr.GetCtrl() == 1);
            }

        return truth;
    }

  InfoShortArray GetIdxENR() {
    return GetShortArray((byte)0, (short)10);
  }
  
  public short GetTargetTemp() {
	  return GetShort((byte) 4, (short) 2);
  }

    boolean UseER(short idxENR) {
        InfoShortArray isa = GetIdxENR();

        for (short i = 0; i < isa.Size(); i++)
            if (isa.GetValue(i) == idxENR)
                return true;

        return false;
    }

    short GetIdxGRP() {
        return GetShort(CFG, IDX_GRP);
    }

    Group GetGroup() {
        return Structs.GetGRP(GetIdxGRP());
    }

    byte GetSeasonExe() {
        return GetGroup().GetSeasonExe();
    }

    byte GetSeasonRef() {
        return GetGroup().GetSeasonRef();
    }

    /**
     * A 2-pipe system runs the season its group executes; a 4-pipe one is fixed by IsHC (heating
     * when true).
     */
    private byte GetSeason() {
        if (Is2P())
            return GetSeasonExe();
        return IsHC() ? (byte) 0 : (byte) 1;
    }

    short GetIdxPMP(byte s) {
        return GetShort(CFG, s == 1 ? IDX_PMP_C : IDX_PMP_H);
    }

    private short GetIdxMXV(byte s) {
        return GetShort(CFG, s == 1 ? IDX_MXV_C : IDX_MXV_H);
    }

    short GetIdxTankHeating() {
        return GetShort(CFG, IDX_TNK_H);
    }

    short GetIdxTankCooling() {
        return GetShort(CFG, IDX_TNK_C);
    }

    /**
     * A decoupled tank (inter-seasonal diverting valve active) no longer serves this system.
     */
    boolean IsTankRelated(short idxTNK, byte s) {
        return !GetBoolean(RTU, TANK_DECOUPLED) && idxTNK != -1
                && (s == 1 ? GetIdxTankCooling() : GetIdxTankHeating()) == idxTNK;
    }

    void SetTankDecoupled(boolean decoupled, short idxDVV) {
        Set(RTU, TANK_DECOUPLED, decoupled);
        Set(RTU, INTERSEASONAL_DVV_IDX, decoupled ? idxDVV : (short) -1);
    }

    void SetInterSeasonalPumpHold(boolean hold) {
        interSeasonalPumpHold = hold;
    }

    /**
     * Head actuation time in ms.
     */
    long GetHeadActTime() {
        return Utils.SecToMs(GetShort(CFG, HEAD_ACT_TIME));
    }

    boolean Is2P() {
        return GetBoolean(CFG, IS_2P);
    }

    boolean IsHC() {
        return GetBoolean(CFG, IS_HC);
    }

    short GetDeltaR() {
        return GetFp16(TEC, DELTA_R);
    }

    boolean IsAFE() {
        return GetBoolean(TEC, AFE);
    }

    byte GetAfrSupAlarmTime() {
        return GetByte(TEC, AFR_SUP_ALARM_TIME);
    }

    boolean IsDynamicDR() {
        return GetBoolean(TEC, DYNAMIC_DR);
    }

    short GetDelayDynamicDR() {
        return GetShort(TEC, DELAY_DYNAMIC_DR);
    }

    short GetRecalcDynamicDR() {
        return GetShort(TEC, RECALC_DYNAMIC_DR);
    }

    boolean IsFadOn() {
        return GetBoolean(TEC, FAD_ON);
    }

    short GetFadDiff() {
        return GetFp16(TEC, FAD_DIFF);
    }

    byte GetFadDelay() {
        return GetByte(TEC, FAD_DELAY);
    }

    /**
     * The top of the FadDelay range: a delay set there never expires.
     */
    byte GetMaxFadDelay() {
        return ((AttrByte) dss.GetAttr(TEC, FAD_DELAY)).GetMax();
    }

    /**
     * Water temperature the fan coils wait for: the minimum in heating, the maximum in cooling.
     */
    short GetH2oLimit(byte season) {
        return GetFp16(TEC, season == 1 ? FAD_MAX_TEMP_C : FAD_MIN_TEMP_H);
    }

    int GetAlarms() {
        return GetInt(RTU, ALARMS);
    }

    short GetSupplyTemp() {
        return GetFp16(RTT, SUPPLY_TEMP);
    }

    short GetReturnTemp() {
        return GetFp16(RTT, RETURN_TEMP);
    }

    boolean GetPumpState() {
        return GetBoolean(RTT, PUMP_STATE);
    }

    /**
     * Switched on by the user (PAR On), by the supervisor (OnFromSV) and with the MCU on.
     */
    boolean IsOn() {
        return Structs.GetMCU().IsOn() && GetBoolean(PAR, ON) && GetBoolean(RTT, ON_FROM_SV);
    }

    /**
     * Energy is requested only once the start sequence is complete and while no season change
     * runs.
     */
    boolean IsEnergyReq() {
        return fsm == FSM.ON;
    }

    boolean IsFullyOperational() {
        return fsm == FSM.ON;
    }

    boolean AfrLogicOn() {
        switch (fsm) {
            case AF_HEAD_OPEN: case AF_PUMP_ON: case AF_MIXER_ON: case AF_ON:
            case AF_OFF: case AF_MIXER_OFF: case AF_PUMP_OFF: case AF_HEAD_CLOSE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Heads of the users with demand may stay open from the start of the sequence until ON.
     */
    boolean IsEtvOpen() {
        return fsm == FSM.HEAD_OPEN || fsm == FSM.PUMP_ON || fsm == FSM.MIXER_ON || fsm == FSM.ON;
    }

    /**
     * During the off sequences the heads that were open stay open until the pump has stopped.
     */
    boolean IsEtvClosing() {
        return fsm == FSM.OFF || fsm == FSM.MIXER_OFF || fsm == FSM.PUMP_OFF
                || fsm == FSM.SC_OFF || fsm == FSM.SC_MIXER_OFF || fsm == FSM.SC_PUMP_OFF;
    }

    /**
     * Anti-freeze opens every head from AF_HEAD_OPEN to AF_PUMP_OFF.
     */
    boolean IsAfEtvOpen() {
        return AfrLogicOn() && fsm != FSM.AF_HEAD_CLOSE;
    }

    /**
     * Thermal actuators may open.
     */
    boolean TAO() {
        return IsEtvOpen();
    }

    /**
     * True when one of this system's energy resources is serving a domestic hot water request.
     */
    boolean IsDhwOn() {
        InfoShortArray isa = GetIdxENR();

        for (short i = 0; i < isa.Size(); i++)
            if (Structs.GetDHWs().IsOn(isa.GetValue(i)))
                return true;

        return false;
    }

    boolean SubstitutionOn() {
        return fsmER == FSM_ER.SUBST || fsmER == FSM_ER.SUBST_AUX;
    }

    private InfoShortArray GetIdxSCS() {
        return GetShortArray(CFG, IDX_SCS);
    }

    boolean IsSecurityLogic() {
        return GetIdxSCS().Size() > 0;
    }

    /**
     * Average dew point of the security sensors; -32768 when none has a reading.
     */
    short GetAvgDP() {
        InfoShortArray isa = GetIdxSCS();
        int tot = 0;
        int n = 0;

        for (short i = 0; i < isa.Size(); i++) {
            SecuritySensor scs = Structs.GetSCS(isa.GetValue(i));
            if (scs != null && scs.GetDewPoint() != -32768) {
                tot += scs.GetDewPoint();
                n++;
            }
        }

        return n > 0 ? (short) (tot / n) : (short) -32768;
    }

    /**
     * Average dew point differential of the security sensors that have a reading.
     */
    short GetSecurityDiff() {
        InfoShortArray isa = GetIdxSCS();
        int tot = 0;
        int n = 0;

        for (short i = 0; i < isa.Size(); i++) {
            SecuritySensor scs = Structs.GetSCS(isa.GetValue(i));
            if (scs != null && scs.GetDewPoint() != -32768) {
                tot += scs.GetDpDiff();
                n++;
            }
        }

        return n > 0 ? (short) (tot / n) : (short) 0;
    }

    /**
     * Slow cold start enabled for the season run, and, with SCS_SCH, only while its schedule is
     * on.
     */
    boolean IsSCS() {
        byte scs = GetByte(TEC, SCS);

        if (!TestBits(scs, GetSeason() == 1 ? SCS_ON_C : SCS_ON_H))
            return false;
        if (TestBits(scs, SCS_SCH)) {
            Schedule sch = Structs.GetSCH(GetShort(TEC, IDX_SCH_SCS));
            return sch != null && sch.IsOn();
        }
        return true;
    }

    boolean IsSHS() {
        return TestBits(GetByte(TEC, SCS), GetSeason() == 1 ? SHS_ON_C : SHS_ON_H);
    }

    /**
     * The slow cold start ends when the supply reaches the target or after MaxTimeSCS.
     */
    boolean ScsAllowOpen() {
        short st = GetSupplyTemp();
        short tt = GetTargetTemp();
        boolean reached = st != -32768 && tt != -32768 && (GetSeason() == 1 ? st <= tt : st >= tt);

        return !scsOn || reached || Utils.Now() > scsTS + Utils.MinToMs(GetShort(TEC, SCS_MAX_TIME));
    }

    void SetAnalogInputData() {
        boolean c = GetSeason() == 1;
        int cfgSup = GetInt(CFG, c && GetInt(CFG, CFG_AI_SUP_C) != 0 ? CFG_AI_SUP_C : CFG_AI_SUP_H);
        int cfgRet = GetInt(CFG, c && GetInt(CFG, CFG_AI_RET_C) != 0 ? CFG_AI_RET_C : CFG_AI_RET_H);
        short st = cfgSup != 0 ? Structs.GetAiValue(cfgSup) : (short) -32768;
        short rt = cfgRet != 0 ? Structs.GetAiValue(cfgRet) : (short) -32768;

        // A configured supply sensor without a reading is an alarm.
        alarms = cfgSup != 0 && st == -32768 ? SetBits(alarms, ALARM_SUPPLY_TEMP) : ResetBits(alarms, ALARM_SUPPLY_TEMP);

        Set(RTT, SUPPLY_TEMP, st);
        Set(RTT, RETURN_TEMP, rt);
    }

    /**
     * Order: requests, state machine, target temperature, actuators, energy resources, alarms.
     */
    void Logic() {
        long now = Utils.Now();
        byte season = GetSeason();
        boolean req = IsOn() && (season == 0 || season == 1) && IsUsersReq(season);
        boolean afr = IsAfrReq();
        boolean sc = Is2P() && GetGroup().IsOnSeasonChange();

        if (GetBoolean(TEC, RESET_ALARM)) {
            alarms = ResetBits(alarms, ALARM_SR_AF | ALARM_NO_ER);
            Set(TEC, RESET_ALARM, false);
        }

        Fsm(now, season, req, afr, sc);

        short tt = AfrLogicOn() ? GetFp16(TEC, AFR_TARGET_TEMP) : CalcTargetTemp(season);
        Set(RTT, TARGET_TEMP, tt);
        Set(RTT, DEW_POINT, Structs.GetZONs().GetDewPoint(idx));

        Actuation(now, AfrLogicOn() ? 0 : season, tt);

        FsmER(now, season, tt);

        // Anti-freeze: warning while it runs, alarm once it lasts longer than AfrSupAlarmTime.
        if (AfrLogicOn()) {
            alarms = SetBits(alarms, WARNING_SR_AF);
            if (now > afrTS + Utils.MinToMs(GetAfrSupAlarmTime()))
                alarms = SetBits(alarms, ALARM_SR_AF);
        } else
            alarms = ResetBits(alarms, WARNING_SR_AF);

        Set(RTU, ALARMS, alarms);
        Set(RTT, FSM_STATE, (byte) fsm.ordinal());
        Set(RTT, FSM_STATE_ER, (byte) fsmER.ordinal());
        Set(RTT, PUMP_STATE, pumpOn);
    }

    private boolean IsUsersReq(byte s) {
        return Structs.GetZONs().IsEnergyRequest(idx) || Structs.GetFWAs().HasEnergyRequest(idx)
                || Structs.GetATUs().IsEnergyRequest(idx) || Structs.GetFCUs().IsEnergyRequest(idx, s)
                || Structs.GetTMRs().IsEnergyRequest(idx);
    }

    /**
     * With AFE set, anti-freeze is asked by a zone or by a supply below AfrSupTemp; the supply
     * request holds until AfrSupTemp + AfrSupTempDiff.
     */
    private boolean IsAfrReq() {
        if (!IsAFE())
            return false;

        short st = GetSupplyTemp();
        short afrT = GetFp16(TEC, AFR_SUP_TEMP);
        if (AfrLogicOn() && fsm != FSM.AF_HEAD_CLOSE)
            afrT += GetFp16(TEC, AFR_SUP_TEMP_DIFF);

        return Structs.GetZONs().Afr(idx) > 0 || (st != -32768 && st < afrT);
    }

    private void SetFsm(FSM f, long now) {
        fsm = f;
        fsmTS = now;
    }

    private void Fsm(long now, byte season, boolean req, boolean afr, boolean sc) {
        long headTime = GetHeadActTime();

        // A running 2-pipe system stops for the season change.
        if (sc && !AfrLogicOn() && fsm != FSM.STANDBY && fsm.ordinal() < FSM.SC_OFF.ordinal()) {
            scSeason = season;
            Structs.GetZONs().SaveThermOn(idx);
            SetFsm(FSM.SC_OFF, now);
            return;
        }

        switch (fsm) {
            case STANDBY:
                if (sc) {
                    scSeason = season;
                    SetFsm(FSM.SC_WAIT, now);
                } else if (afr) {
                    afrTS = now;
                    SetFsm(FSM.AF_HEAD_OPEN, now);
                } else if (req)
                    SetFsm(IsDhwWait(season) ? FSM.WAIT_FOR_DHW : FSM.HEAD_OPEN, now);
                break;

            case WAIT_FOR_DHW:
                if (!req || sc)
                    SetFsm(FSM.STANDBY, now);
                else if (!IsDhwWait(season))
                    SetFsm(FSM.HEAD_OPEN, now);
                break;

            case HEAD_OPEN:
                if (!req)
                    SetFsm(FSM.HEAD_CLOSE, now);
                else if (!NeedDelay(season) || now > fsmTS + headTime)
                    SetFsm(FSM.PUMP_ON, now);
                break;

            case PUMP_ON:
            case MIXER_ON:
            case ON:
                if (!req) {
                    Structs.GetZONs().SaveThermOn(idx);
                    SetFsm(FSM.OFF, now);
                } else if (fsm == FSM.PUMP_ON)
                    SetFsm(FSM.MIXER_ON, now);
                else if (fsm == FSM.MIXER_ON)
                    SetFsm(FSM.ON, now);
                break;

            case OFF:
            case MIXER_OFF:
            case PUMP_OFF:
                if (req) {
                    Structs.GetZONs().ResetThermOn(idx);
                    SetFsm(FSM.PUMP_ON, now);
                } else if (fsm == FSM.OFF)
                    SetFsm(FSM.MIXER_OFF, now);
                else if (fsm == FSM.MIXER_OFF)
                    SetFsm(FSM.PUMP_OFF, now);
                else {
                    Structs.GetZONs().ResetThermOn(idx);
                    SetFsm(FSM.HEAD_CLOSE, now);
                }
                break;

            case HEAD_CLOSE:
                if (req)
                    SetFsm(FSM.HEAD_OPEN, now);
                else if (now > fsmTS + headTime)
                    SetFsm(FSM.STANDBY, now);
                break;

            // Anti-freeze runs at least AfrSupMinOnTime and until no request is left.
            case AF_HEAD_OPEN:
                if (now > fsmTS + headTime)
                    SetFsm(FSM.AF_PUMP_ON, now);
                break;

            case AF_PUMP_ON:
                SetFsm(FSM.AF_MIXER_ON, now);
                break;

            case AF_MIXER_ON:
                SetFsm(FSM.AF_ON, now);
                break;

            case AF_ON:
                if (!afr && now > fsmTS + Utils.MinToMs(GetByte(TEC, AFR_SUP_MIN_ON_TIME)))
                    SetFsm(FSM.AF_OFF, now);
                break;

            case AF_OFF:
                SetFsm(FSM.AF_MIXER_OFF, now);
                break;

            case AF_MIXER_OFF:
                SetFsm(FSM.AF_PUMP_OFF, now);
                break;

            case AF_PUMP_OFF:
                SetFsm(FSM.AF_HEAD_CLOSE, now);
                break;

            case AF_HEAD_CLOSE:
                if (now > fsmTS + headTime)
                    SetFsm(FSM.STANDBY, now);
                break;

            case SC_OFF:
                SetFsm(FSM.SC_MIXER_OFF, now);
                break;

            case SC_MIXER_OFF:
                SetFsm(FSM.SC_PUMP_OFF, now);
                break;

            case SC_PUMP_OFF:
                Structs.GetZONs().ResetThermOn(idx);
                SetFsm(FSM.SC_WAIT, now);
                break;

            // After a real change of season the circuit waits ThermalProtectionSeasonChangeDelay
            // minutes before it may start again.
            case SC_WAIT:
                if (!sc) {
                    SetFsm(season != scSeason ? FSM.WAIT_SC : FSM.STANDBY, now);
                    scSeason = -2;
                }
                break;

            case WAIT_SC:
                if (now > fsmTS + Utils.MinToMs(GetShort(TEC, THERMAL_PROT_SC_DELAY)))
                    SetFsm(FSM.STANDBY, now);
                break;

            default:
                break;
        }
    }

    /**
     * Heads need their actuation time only when every user on the system has heads.
     */
    private boolean NeedDelay(byte s) {
        return Structs.GetZONs().NeedDelay(idx) && Structs.GetATUs().NeedDelay(idx) && Structs.GetFCUs().NeedDelay(idx, s);
    }

    /**
     * A system fed straight by its energy resources waits while they serve domestic hot water.
     */
    private boolean IsDhwWait(byte s) {
        return GetIdxTNK(s) == -1 && IsDhwOn();
    }

    private short GetIdxTNK(byte s) {
        if (GetBoolean(RTU, TANK_DECOUPLED))
            return -1;
        return s == 1 ? GetIdxTankCooling() : GetIdxTankHeating();
    }

    /**
     * Heating follows HSL: fixed, outdoor reset, the users' highest need (zones, air units, fan
     * coils, a timer on), or the higher of the last two; floor warmers add FwaWst. Cooling follows
     * the rooms' dew point (highest, or the average with CSL), else the users' lowest need. The result is kept in the target range of
     * the season; -32768 without a season.
     */
    private short CalcTargetTemp(byte s) {
        short tt = -32768;

        short idxTMR = Structs.GetTMRs().isThereATimerOnFor(idx);
        short tmrTT = idxTMR != -1 ? Structs.GetTMR(idxTMR).GetSupplyTemperature() : (short) -32768;

        if (s == 0) {
            int hsl = GetByte(TEC, HSL);
            short otr = (hsl == HSL_OTR || hsl == HSL_AOT_OTR) ? CalcOTR() : -32768;
            short aot = (hsl == HSL_AOT || hsl == HSL_AOT_OTR) ? MaxValid(MaxValid(
                    Structs.GetZONs().GetMaxSetpoint(idx, s), Structs.GetATUs().GetTargetTemp(idx, (short) -1, s)),
                    MaxValid(Structs.GetFCUs().GetTT(idx, s), tmrTT)) : -32768;

            tt = MaxValid(otr, aot);
            if (tt == -32768)
                tt = GetFp16(TEC, FIXED_SUPPLY);
            if (Structs.GetFWAs().HasEnergyRequest(idx))
                tt = MaxValid(tt, GetFp16(PAR, FWA_WST));
            tt = Limit(tt, GetFp16(TEC, TARGET_TEMP_MIN_H), GetFp16(TEC, TARGET_TEMP_MAX_H));
        } else if (s == 1) {
            tt = GetBoolean(TEC, CSL) ? Structs.GetZONs().GetAverageTemperatureSL(idx) : Structs.GetZONs().GetTargetTemperature(idx, s);
            if (tt == -32768)
                tt = MinValid(MinValid(Structs.GetATUs().GetTargetTemp(idx, (short) -1, s), Structs.GetFCUs().GetTT(idx, s)), tmrTT);
            if (tt == -32768)
                tt = GetFp16(TEC, TARGET_TEMP_MIN_C);
            tt = Limit(tt, GetFp16(TEC, TARGET_TEMP_MIN_C), GetFp16(TEC, TARGET_TEMP_MAX_C));
        }

        return tt;
    }

    /**
     * Outdoor reset: straight line through (CLExtTemp1, CLSupValue1) and (CLExtTemp2,
     * CLSupValue2), flat outside them; -32768 without an outdoor reading.
     */
    private short CalcOTR() {
        OutdoorSensor ods = Structs.GetODS();
        short ot = ods != null ? ods.GetTemp() : (short) -32768;
        short t1 = GetFp16(TEC, CL_EXT_TEMP_1);
        short t2 = GetFp16(TEC, CL_EXT_TEMP_2);
        short v1 = GetFp16(TEC, CL_SUP_VALUE_1);
        short v2 = GetFp16(TEC, CL_SUP_VALUE_2);

        if (ot == -32768)
            return -32768;
        if (t1 == t2)
            return v1;
        return Utils.Interpolate(ot, t1, v1, t2, v2);
    }

    private static short MaxValid(short a, short b) {
        if (a == -32768)
            return b;
        if (b == -32768)
            return a;
        return (short) Math.max(a, b);
    }

    private static short MinValid(short a, short b) {
        if (a == -32768)
            return b;
        if (b == -32768)
            return a;
        return (short) Math.min(a, b);
    }

    private static short Limit(short t, short min, short max) {
        return (short) Math.min(Math.max(t, min), max);
    }

    /**
     * Pump on from PUMP_ON to the pump stop of each sequence, unless Groups holds it; the mixer
     * from MIXER_ON to OFF. A slow cold start asked by the zones is passed to the mixer.
     */
    private void Actuation(long now, byte s, short tt) {
        boolean zonesScs = Structs.GetZONs().IsScsReq(idx);

        if (zonesScs && !scsOn)
            scsTS = now;
        scsOn = zonesScs;

        switch (fsm) {
            case PUMP_ON: case MIXER_ON: case ON: case OFF: case MIXER_OFF:
            case AF_PUMP_ON: case AF_MIXER_ON: case AF_ON: case AF_OFF: case AF_MIXER_OFF:
            case SC_OFF: case SC_MIXER_OFF:
                pumpOn = !interSeasonalPumpHold;
                break;
            default:
                pumpOn = false;
                break;
        }

        if (s != 0 && s != 1)
            return;

        short idxPMP = GetIdxPMP(s);
        Pump pmp = idxPMP != -1 ? Structs.GetPMP(idxPMP) : null;
        if (pmp != null && !interSeasonalPumpHold) {
            switch (pmp.GetCtrl()) {
                case 0:
                    pmp.On(pumpOn);
                    break;
                case 2:
                    pmp.SetLevel((byte) (pumpOn ? 100 : 0));
                    break;
                default:
                    break;
            }
        }

        short idxMXV = GetIdxMXV(s);
        MixerValve mxv = idxMXV != -1 ? Structs.GetMXV(idxMXV) : null;
        if (mxv != null) {
            boolean mixerOn = fsm == FSM.MIXER_ON || fsm == FSM.ON || fsm == FSM.AF_MIXER_ON || fsm == FSM.AF_ON;
            mxv.On(mixerOn, tt, GetSupplyTemp(), s, scsOn);
        }
    }

    /**
     * Energy resources of a system without a tank, asked through EnergyResource.On and staged
     * like the domestic hot water ones with the group's ERL: primaries first; after
     * SecondaryErDelay minutes of supply farther than ErlDiff from the target the secondaries
     * replace (ERL 1, 2) or join (ERL 0) them. No available resource for ErDelay seconds raises
     * ALARM_NO_ER.
     */
    private void FsmER(long now, byte season, short tt) {
        byte s = AfrLogicOn() ? 0 : season;
        boolean erOn = (fsm == FSM.ON || fsm == FSM.AF_ON) && GetIdxTNK(s) == -1;
        ArrayList<EnergyResource> enrs = GetAvailableENR(s);
        int nPri = 0;

        if (erOn && enrs.isEmpty()) {
            if (noErTS == 0)
                noErTS = now;
            if (now > noErTS + Utils.SecToMs(GetShort(TEC, ER_DELAY)))
                alarms = SetBits(alarms, ALARM_NO_ER);
            erOn = false;
        } else
            noErTS = 0;

        for (EnergyResource enr : enrs)
            if (enr.IsPrimary(s))
                nPri++;

        boolean allOn = nPri == 0 || nPri == enrs.size();
        Group grp = GetGroup();
        short st = GetSupplyTemp();
        short diff = grp.GetErlDiff();
        boolean low = st != -32768 && tt != -32768 && (s == 1 ? st > tt + diff : st < tt - diff);
        boolean reached = st != -32768 && tt != -32768 && (s == 1 ? st <= tt : st >= tt);

        if (!erOn)
            fsmER = FSM_ER.STANDBY;
        else if (allOn)
            fsmER = FSM_ER.ALL_ON;
        else {
            switch (fsmER) {
                case STANDBY:
                case ALL_ON:
                    fsmER = FSM_ER.PRI_ON;
                    break;

                case PRI_ON:
                    if (low) {
                        fsmER = FSM_ER.SUPPLY_LOW;
                        fsmErTS = now;
                    }
                    break;

                case SUPPLY_LOW:
                    if (!low)
                        fsmER = FSM_ER.PRI_ON;
                    else if (now > fsmErTS + Utils.MinToMs(grp.GetSecondaryErDelay())) {
                        byte erl = grp.GetERL();
                        fsmER = erl == 0 ? FSM_ER.INTEG : (erl == 1 ? FSM_ER.SUBST : FSM_ER.SUBST_AUX);
                        fsmErTS = now;
                    }
                    break;

                case INTEG:
                    if (reached) {
                        fsmER = FSM_ER.INTEG_END;
                        fsmErTS = now;
                    }
                    break;

                case INTEG_END:
                    if (now > fsmErTS + Utils.MinToMs(grp.GetSecondaryErMinOn()))
                        fsmER = FSM_ER.PRI_ON;
                    break;

                default:
                    break;
            }
        }

        // Primaries run except in substitution, secondaries from SUBST/INTEG on; all run when
        // they are not split.
        boolean pri = fsmER != FSM_ER.STANDBY && fsmER != FSM_ER.SUBST && fsmER != FSM_ER.SUBST_AUX;
        boolean sec = fsmER != FSM_ER.STANDBY && fsmER != FSM_ER.PRI_ON && fsmER != FSM_ER.SUPPLY_LOW;
        for (EnergyResource enr : enrs)
            if (enr.IsPrimary(s) ? pri : sec)
                enr.On(s);
    }

    /**
     * Resources of the list that can serve the season, are on and are enabled.
     */
    private ArrayList<EnergyResource> GetAvailableENR(byte s) {
        ArrayList<EnergyResource> enrs = new ArrayList<>();
        InfoShortArray isa = GetIdxENR();

        for (short i = 0; i < isa.Size(); i++) {
            EnergyResource enr = Structs.GetENR(isa.GetValue(i));
            if (enr != null && (s == 1 ? enr.CanCooling() : enr.CanHeating()) && enr.GetOn() && enr.IsEnabled())
                enrs.add(enr);
        }

        return enrs;
    }

    void Flags() {
        short[] f = new short[FlagPosition.getRequiredArraySize()];

        if ((alarms & ALARMS_MASK) != 0)
            f[FlagPosition.ALARMS.getIndex()] = FlagState.Alarm.ALARM_RED.getLegacyValue();
        else if (alarms != 0)
            f[FlagPosition.ALARMS.getIndex()] = FlagState.Alarm.WARNING_YELLOW.getLegacyValue();

        byte s = GetSeason();
        if ((s == 0 || s == 1) && GetIdxPMP(s) != -1)
            f[FlagPosition.PUMPS.getIndex()] = (pumpOn ? (s == 1 ? FlagState.Pump.COOLING : FlagState.Pump.HEATING)
                    : FlagState.Pump.VISIBLE).getLegacyValue();

        Set(RTU, FLAGS, f);
    }

    /**
     * Manual mode: every state returns to rest.
     */
    void ResetFlagsAndLogic() {
        fsm = FSM.STANDBY;
        fsmER = FSM_ER.STANDBY;
        pumpOn = false;
        scSeason = -2;
        Set(RTU, FLAGS, new short[FlagPosition.getRequiredArraySize()]);
        Set(RTT, PUMP_STATE, false);
        Set(RTT, FSM_STATE, (byte) 0);
        Set(RTT, FSM_STATE_ER, (byte) 0);
    }
}
