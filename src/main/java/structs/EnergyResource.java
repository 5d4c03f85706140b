package structs;

import database.History;

import Info.InfoIntArray;

import defs.FlagPosition;
import defs.FlagState;
import defs.LegacyValueProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONObject;

import utils.Utils;

public class EnergyResource extends EnergyResourceBase {

    ArrayList<DbBoolean> on;
    private byte fixedHC = 0;

    private byte reqSeason = NO_SEASON;         // Season asked this cycle by a tank or hydronic system
    private boolean reqDHW = false;             // DHW asked this cycle
    private byte actSeason = NO_SEASON;         // Season granted by updateActivationState
    private boolean actDHW = false;             // DHW granted by updateActivationState
    private byte runSeason = HEATING;           // Last season granted, kept while switching off
    private boolean diAlarm = false;            // Alarm digital input
    private boolean diEnable = true;            // Enable digital input (true when not configured)
    private boolean fieldSupply = false;        // Supply temperature read from an analog input
    private boolean fieldReturn = false;        // Return temperature read from an analog input
    private FSM fsm = FSM.STANDBY;              // State of the FSM
    private long fsmTS = Utils.Now();           // Start time of the current FSM state
    private long onTS = 0;                      // Time the unit was last switched on
    private long lastReqTS = 0;                 // Last time an energy request was granted
    private long pidTS = 0;                     // Last circulator PI step

    public EnergyResource(byte dsIdx, short idx, EnergyResources enrs) {
        super(dsIdx, idx, enrs);
    }
    
    String GetName() {
        return GetString((byte)0, (short)0);
    }
    
    short GetIdxGRP() {
        // -1 from the first lookup means no match there, so the second is tried; -1 can still be
        // returned.
        short idxGRP = Structs.GetTNKs().GetIdxGRP(idx);
        if (idxGRP == -1) {
            idxGRP = Structs.GetHYSs().GetIdxGRP(idx);
        }
        return idxGRP;
    }
    
    byte GetType() {
        return GetByte((byte)0,(short)1);
    }
    
    void ReadDB() {
        // on stays null until this runs, so IsOn and Ons both need ReadDB first.
        on = History.GetHcsOn(idx);
    }
    
    /**
     * Samples must be in ascending timestamp order. With no samples the resource reads as off; a
     * single sample applies at every time.
     */
    boolean IsOn(long t) {
        int n = on.size();
        if (n >= 2) {
            return IsOn(t, 0, n-1);
        }
        if (n == 1) {
            return on.get(0).GetBoolean();
        }

        return false;
    }

    /**
     * Times before the first sample return the first state, and times after the last return the
     * last. When t equals tn1, sample i wins over i+1.
     */
    private boolean IsOn(long t, int idx0, int idx1) {
        if (idx0 >= idx1) {
            return on.get(idx0).GetBoolean();
        }

        int i = (idx0+idx1)/2;
        long tn0 = on.get(i).GetTS();
        long tn1 = on.get(i+1).GetTS();

        if ((tn0 <= t) && (t <= tn1)) {
            return on.get(i).GetBoolean();
        }
        else if (t < tn0) {
            return IsOn(t, idx0, i-1);
        }
        return IsOn(t, i+1, idx1);
    }

    JSONObject Ons(int yy, int mm) {
        boolean infoAvailH = false, infoAvailC = false;
        JSONObject jsonHCS = new JSONObject(), jsonIA = new JSONObject();
        long tot = 0, totOnH = 0, totOnC = 0;

        if (on.size() > 0) {
            byte type = GetType();
            long tFdom = Structs.FirstDayOfMonth(yy, mm);
            long tLdom = Structs.LastDayOfMonth(yy, mm);
            // Must run before the loop: fixedHC starts at 0, so without this call every on-minute
            // would count as heating.
            FixedHCMode();
            
            // Steps of one minute, so a 30-day month takes 43,200 checks; tot counts every minute,
            // on or off.
            for (long t = tFdom; t < tLdom; t += 60000) {
                boolean b = IsOn(t);
                if (b) {
                    // A mode of -1 (no fixed mode and no group) adds to tot but to neither total.
                    byte hcMode = GetHCMode(t);

                    if (hcMode == 0) {          // heating
                        totOnH += 60000;
                    } else if (hcMode == 1) {   // cooling
                        totOnC += 60000;
                    }
                }
                tot += 60000;
            }

            // Types 0, 2 and 3 report heating, types 1 and 3 report cooling, so type 3 reports
            // both.
            if ((type == 0) || (type == 2) || (type == 3)) {
                infoAvailH = true;
            }
            if ((type == 1) || (type == 3)) {
                infoAvailC = true;
            }
        }

        jsonIA.put("H", infoAvailH);
        jsonIA.put("C", infoAvailC);

        jsonHCS.put("Name", GetName());
        jsonHCS.put("Info_available", jsonIA);
        if (infoAvailH)
            jsonHCS.put("Total_time_in_H", Structs.TimeOn(totOnH, tot));
        if (infoAvailC)
            jsonHCS.put("Total_time_in_C", Structs.TimeOn(totOnC, tot));

        return jsonHCS;
    }

    private byte GetHCMode(long t) {
        byte hcMode = -1;

        // -1 means no fixed mode, so the group's season at time t decides instead.
        if (fixedHC != -1) {
            hcMode = fixedHC;

        } else {
            short idxGRP = GetIdxGRP();

            if (idxGRP != -1) {
                hcMode = Structs.GetGRP(idxGRP).GetSeasonExe(t);
            }
        }

        return hcMode;
    }

    private void FixedHCMode() {
        switch(GetType()) {
            case 0: case 2: fixedHC = 0; break; // heating only
            case 1: fixedHC = 1; break;  // cooling only
            default: fixedHC = Structs.GetTNKs().GetFixedHCMode(idx);
                     if (fixedHC == -1) fixedHC = Structs.GetHYSs().GetFixedHCMode(idx);
        }

    }

    //<editor-fold defaultstate="collapsed" desc="Accessors">
    byte GetCtrl() {
        return GetByte(CFG, CTRL);
    }

    byte GetModel() {
        return GetByte(CFG, MODEL);
    }

    short GetIdxPMP() {
        return GetShort(CFG, IDX_PMP);
    }

    short GetIdxDVV_DHW() {
        return GetShort(CFG, IDX_DVV_DHW);
    }

    /**
     * Season 1 reads PrimaryC, any other season PrimaryH.
     */
    boolean IsPrimary(byte s) {
        return GetBoolean(CFG, s == COOLING ? PRIMARY_C : PRIMARY_H);
    }

    // Boilers, heat pumps and reversible heat pumps heat; chillers and reversible heat pumps cool.
    boolean CanHeating() {
        byte type = GetType();
        return type == BOILER || type == HP || type == REVERSIBLE_HP;
    }

    boolean CanCooling() {
        byte type = GetType();
        return type == CHILLER || type == REVERSIBLE_HP;
    }

    boolean GetOn() {
        return GetBoolean(PAR, ON);
    }

    boolean IsEnabled() {
        return GetBoolean(RTT, ENABLED);
    }

    short GetSupplyTemp() {
        return GetFp16(RTT, SUPPLY_TEMP);
    }

    private short GetReturnTemp() {
        return GetFp16(RTT, RETURN_TEMP);
    }

    public boolean IsErrComm() {
        return GetBoolean(RTU, ERR_COMM);
    }

    short GetFlag(byte fPos) {
        return GetShortArray(RTU, FLAGS).GetValue(fPos);
    }

    short GetIdxTNKBinding() {
        return GetShort(RTT, IDX_TNK_BINDING);
    }

    void SetIdxTNKBinding(short idxTNK) {
        Set(RTT, IDX_TNK_BINDING, idxTNK);
    }

    boolean IsHeating() {
        return GetByte(RTU, HC_MODE) == HEATING;
    }

    boolean IsCooling() {
        return GetByte(RTU, HC_MODE) == COOLING;
    }

    boolean IsUnderTempLimit() {
        return GetBoolean(RTU, ODT_LIMIT);
    }

    boolean IsInStandby() {
        return fsm == FSM.STANDBY;
    }

    /**
     * Clears the published target, so that no stale setpoint is sent while in standby.
     */
    void deleteTargetTemp() {
        Set(RTT, TARGET_TEMP, NOVAL_SHORT);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Requests">
    /**
     * Requests are latched until Init, like Pump.On: a tank or hydronic system calls On with its
     * season (0 heating, 1 cooling) on every cycle it needs this resource. The first season asked
     * in a cycle is kept.
     */
    void On(byte season) {
        if (reqSeason == NO_SEASON) {
            reqSeason = season;
        }
    }

    void OnDHW(boolean on) {
        reqDHW = reqDHW || on;
    }

    @Override
    public void Init() {
        reqSeason = NO_SEASON;
        reqDHW = false;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Inputs">
    /**
     * Called once the analog input configuration is loaded: a configured input means the
     * temperature comes from the field rather than from the unit.
     */
    void configureFieldManagement() {
        fieldSupply = GetInt(CFG, CFG_AI_SUPPLY) != 0;
        fieldReturn = GetInt(CFG, CFG_AI_RETURN) != 0;
    }

    /**
     * DiCm 0 reads an active input as true, 1 an inactive one. An input not configured leaves
     * the alarm off and the resource enabled.
     */
    void SetDigitalInputData() {
        int cfgDiAlarm = GetInt(CFG, CFG_DI_ALARM);
        int cfgDiEnable = GetInt(CFG, CFG_DI_ENABLE);

        diAlarm = cfgDiAlarm != 0 && (Structs.GetDiValue(cfgDiAlarm) == (GetByte(CFG, DI_CM_ALARM) == 0));
        diEnable = cfgDiEnable == 0 || (Structs.GetDiValue(cfgDiEnable) == (GetByte(CFG, DI_CM_ENABLE) == 0));
    }

    void SetAnalogInputData() {
        if (fieldSupply) {
            Set(RTT, SUPPLY_TEMP, Structs.GetAiValue(GetInt(CFG, CFG_AI_SUPPLY)));
        }
        if (fieldReturn) {
            Set(RTT, RETURN_TEMP, Structs.GetAiValue(GetInt(CFG, CFG_AI_RETURN)));
        }
    }

    /**
     * The unit's own reading first, else the outdoor sensor; NOVAL_SHORT when neither has one.
     */
    private short GetOutdoorTemp() {
        short odt = GetFp16(RTT, OUTDOOR_TEMP);
        if (odt == NOVAL_SHORT && Structs.ExistODS()) {
            odt = Structs.GetODS().GetTemp();
        }
        return odt;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Logic">
    /**
     * Enabled: the Enable parameter, the enable input and, when SchedOn is set, the schedule.
     * Outdoor limit: with EtlOn it turns on below ExtLimitTemp and off above ExtLimitTemp +
     * ExtLimitDiff; without a reading it is off.
     */
    void Logic() {
        boolean enabled = GetBoolean(TEC, ENABLE) && diEnable;
        if (enabled && GetBoolean(TEC, SCH_ON)) {
            Schedule sch = Structs.GetSCH(GetShort(TEC, IDX_SCH));
            enabled = sch != null && sch.IsOn();
        }
        Set(RTT, ENABLED, enabled);

        short odt = GetOutdoorTemp();
        boolean odtLimit = IsUnderTempLimit();
        if (!GetBoolean(TEC, ETL_ON) || odt == NOVAL_SHORT) {
            odtLimit = false;
        } else if (odt < GetFp16(TEC, EXT_TEMP_LIMIT)) {
            odtLimit = true;
        } else if (odt > GetFp16(TEC, EXT_TEMP_LIMIT) + GetFp16(TEC, EXT_TEMP_DIFF)) {
            odtLimit = false;
        }
        Set(RTU, ODT_LIMIT, odtLimit);
    }

    /**
     * Grants this cycle's requests when the resource is on, enabled and free of alarms. DHW comes
     * first; a heating or cooling request counts only for a season the type can serve.
     */
    void updateActivationState() {
        boolean avail = GetOn() && IsEnabled() && !ExistAlarms();

        actDHW = avail && reqDHW && CanHeating();
        actSeason = NO_SEASON;
        if (avail && !actDHW && ((reqSeason == HEATING && CanHeating()) || (reqSeason == COOLING && CanCooling()))) {
            actSeason = reqSeason;
        }

        if (actDHW || actSeason != NO_SEASON) {
            lastReqTS = Utils.Now();
        }

        Set(RTU, ENERGY_REQ, actDHW || actSeason != NO_SEASON);
        Set(RTU, ENERGY_REQ_DHW, actDHW);
        Set(RTU, HC_MODE, actDHW ? HEATING : actSeason);
    }

    /**
     * On: STANDBY, DV_OPEN (valve, ValveRunTime), PUMP_ON (ActivationDelay), ON; the steps
     * without a valve or a pump are skipped. Off: MIN_ON while MinOn has not elapsed, PUMP_OFF,
     * DV_CLOSE. DHW runs the same way through the DHW_ states. The 2-stage control modes go
     * through ON_1ST_STAGE, ON_2ND_STAGE after DelayLevel2 and ON_BACKUP after DelayBackup.
     */
    void LogicFSM() {
        long now = Utils.Now();
        boolean hc = actSeason != NO_SEASON;
        boolean valve = GetInt(CFG, CFG_DO_VALVE) != 0 || GetShort(CFG, IDX_DVV) != -1;
        boolean dhwValve = GetIdxDVV_DHW() != -1;
        Pump pmp = Structs.GetPMP(GetIdxPMP());
        long vrt = Utils.SecToMs(GetShort(CFG, VALVE_RUN_TIME));
        long actDelay = Utils.SecToMs(GetShort(TEC, ACTIVATION_DELAY));
        FSM prev = fsm;

        if (hc) {
            runSeason = actSeason;
        }

        switch (fsm) {
            case STANDBY:
                if (actDHW) {
                    fsm = dhwValve ? FSM.DHW_DV_OPEN : (pmp != null ? FSM.DHW_PUMP_ON : FSM.DHW_ON);
                } else if (hc) {
                    fsm = valve ? FSM.DV_OPEN : (pmp != null ? FSM.PUMP_ON : OnState());
                }
                break;
            case DV_OPEN:
                if (!hc) {
                    fsm = FSM.DV_CLOSE;
                } else if (now > fsmTS + vrt) {
                    fsm = pmp != null ? FSM.PUMP_ON : OnState();
                }
                break;
            case PUMP_ON:
                if (!hc) {
                    fsm = FSM.PUMP_OFF;
                } else if (now > fsmTS + actDelay) {
                    fsm = OnState();
                }
                break;
            case ON:
            case ON_1ST_STAGE:
            case ON_2ND_STAGE:
            case ON_BACKUP:
                if (!hc) {
                    fsm = now < onTS + Utils.MinToMs(GetByte(TEC, MIN_ON)) ? FSM.MIN_ON : OffState(pmp != null, valve);
                } else if (fsm == FSM.ON_1ST_STAGE && NeedsMore(now, GetShort(TEC, DELAY_LEVEL2))) {
                    fsm = FSM.ON_2ND_STAGE;
                } else if (fsm == FSM.ON_2ND_STAGE && GetByte(CFG, CTRL_MODE) == CM_2_STAGE_BCK && NeedsMore(now, GetShort(TEC, DELAY_BACKUP))) {
                    fsm = FSM.ON_BACKUP;
                }
                break;
            case MIN_ON:
                if (hc) {
                    fsm = OnState();
                } else if (now >= onTS + Utils.MinToMs(GetByte(TEC, MIN_ON))) {
                    fsm = OffState(pmp != null, valve);
                }
                break;
            case PUMP_OFF:
                if (now > fsmTS + actDelay) {
                    fsm = valve ? FSM.DV_CLOSE : FSM.STANDBY;
                }
                break;
            case DV_CLOSE:
                if (now > fsmTS + vrt) {
                    fsm = FSM.STANDBY;
                }
                break;
            case DHW_DV_OPEN:
                if (!actDHW) {
                    fsm = FSM.DHW_DV_CLOSE;
                } else if (now > fsmTS + vrt) {
                    fsm = pmp != null ? FSM.DHW_PUMP_ON : FSM.DHW_ON;
                }
                break;
            case DHW_PUMP_ON:
                if (!actDHW) {
                    fsm = FSM.DHW_PUMP_OFF;
                } else if (now > fsmTS + actDelay) {
                    fsm = FSM.DHW_ON;
                }
                break;
            case DHW_ON:
                if (!actDHW) {
                    fsm = pmp != null ? FSM.DHW_PUMP_OFF : (dhwValve ? FSM.DHW_DV_CLOSE : FSM.STANDBY);
                }
                break;
            case DHW_PUMP_OFF:
                if (now > fsmTS + actDelay) {
                    fsm = dhwValve ? FSM.DHW_DV_CLOSE : FSM.STANDBY;
                }
                break;
            case DHW_DV_CLOSE:
                if (now > fsmTS + vrt) {
                    fsm = FSM.STANDBY;
                }
                break;
            default:
                fsm = FSM.STANDBY;
                break;
        }

        if (fsm != prev) {
            fsmTS = now;
            if (IsUnitOn(fsm) && !IsUnitOn(prev)) {
                onTS = now;
            }
        }

        Outputs(pmp);
    }

    private FSM OnState() {
        byte ctrlMode = GetByte(CFG, CTRL_MODE);
        return (ctrlMode == CM_2_STAGE || ctrlMode == CM_2_STAGE_BCK) ? FSM.ON_1ST_STAGE : FSM.ON;
    }

    private FSM OffState(boolean pump, boolean valve) {
        return pump ? FSM.PUMP_OFF : (valve ? FSM.DV_CLOSE : FSM.STANDBY);
    }

    /**
     * The next stage is added once the current one has run delay minutes with the supply still
     * below target (or either unknown).
     */
    private boolean NeedsMore(long now, short delay) {
        short st = GetSupplyTemp();
        short tt = GetFp16(RTT, TARGET_TEMP);
        return now > fsmTS + Utils.MinToMs(delay) && (st == NOVAL_SHORT || tt == NOVAL_SHORT || st < tt);
    }

    private static boolean IsUnitOn(FSM s) {
        return s == FSM.ON || s == FSM.ON_1ST_STAGE || s == FSM.ON_2ND_STAGE || s == FSM.ON_BACKUP || s == FSM.MIN_ON || s == FSM.DHW_ON;
    }

    /**
     * Drives the outputs of the current state. DoCmAct 1 inverts the activation outputs; the
     * season output is active in cooling with DoCmSeason 0 and in heating with DoCmSeason 1.
     */
    private void Outputs(Pump pmp) {
        boolean unitOn = IsUnitOn(fsm);
        boolean dhw = fsm == FSM.DHW_DV_OPEN || fsm == FSM.DHW_PUMP_ON || fsm == FSM.DHW_ON || fsm == FSM.DHW_PUMP_OFF;
        boolean pumpOn = fsm != FSM.STANDBY && fsm != FSM.DV_OPEN && fsm != FSM.DV_CLOSE && fsm != FSM.DHW_DV_OPEN && fsm != FSM.DHW_DV_CLOSE;
        boolean inv = GetByte(CFG, DO_CM_ACT) == 1;
        byte season = fsm == FSM.DHW_ON ? HEATING : runSeason;
        boolean cooling = season == COOLING;
        // Written only while the unit is on; otherwise it stays until deleteTargetTemp clears it.
        short tt = GetFp16(RTT, TARGET_TEMP);

        if (unitOn) {
            tt = GetFp16(TEC, fsm == FSM.DHW_ON ? TARGET_TEMP_DHW : (cooling ? TARGET_TEMP_C : TARGET_TEMP_H));
        }

        Out(GetInt(CFG, CFG_DO_ON), unitOn, inv);
        if (fsm == FSM.DHW_ON) {
            Out(GetInt(CFG, CFG_DO_ACT_DHW), true, inv);
        } else {
            if (GetByte(CFG, CTRL_MODE) == CM_H_C) {
                Out(GetInt(CFG, CFG_DO_ACT_H), unitOn && !cooling, inv);
                Out(GetInt(CFG, CFG_DO_ACT_C), unitOn && cooling, inv);
            } else {
                Out(GetInt(CFG, CFG_DO_ACT_H), unitOn, inv);
            }
            Out(GetInt(CFG, CFG_DO_LEVEL2), fsm == FSM.ON_2ND_STAGE || fsm == FSM.ON_BACKUP, false);
            Out(GetInt(CFG, CFG_DO_BACKUP), fsm == FSM.ON_BACKUP, false);
        }
        if (unitOn) {
            Out(GetInt(CFG, CFG_DO_SEASON), cooling == (GetByte(CFG, DO_CM_SEASON) == 0), false);
        }
        Out(GetInt(CFG, CFG_DO_VALVE), fsm != FSM.STANDBY && fsm != FSM.DV_CLOSE && !dhw && fsm != FSM.DHW_DV_CLOSE, false);

        DivertingValve dvv = Structs.GetDVV(GetShort(CFG, IDX_DVV));
        if (dvv != null && fsm != FSM.STANDBY && !dhw) {
            dvv.Diverting(season);
        }
        DivertingValve dvvDHW = Structs.GetDVV(GetIdxDVV_DHW());
        if (dvvDHW != null) {
            // Mode 1 diverts to the hot water tank, mode 0 back to the plant.
            dvvDHW.Diverting((byte) (dhw ? 1 : 0));
        }

        if (pmp != null && pumpOn) {
            pmp.On(true);
        }

        // Analog output: the target mapped between T_0V and T_10V of the season, else VOn / VOff.
        byte vOut = (byte) (GetByte(CFG, unitOn ? V_ON : V_OFF) * 10);
        if (unitOn && tt != NOVAL_SHORT) {
            short t0 = GetFp16(CFG, cooling ? T_0V_C : T_0V_H);
            short t10 = GetFp16(CFG, cooling ? T_10V_C : T_10V_H);
            if (t10 != t0) {
                vOut = (byte) Math.max(0, Math.min(100, (tt - t0) * 100 / (t10 - t0)));
            }
        }
        Structs.AoAct(GetInt(CFG, CFG_AO), vOut);

        Set(RTT, TARGET_TEMP, tt);
        Set(RTT, FSM_STATE, (byte) fsm.ordinal());
        Set(RTT, STATE_ON, unitOn);
    }

    private static void Out(int cfgDO, boolean on, boolean inv) {
        if (on != inv) {
            Structs.DoAct(cfgDO);
        }
    }

    /**
     * PI(D) on the circulator: keeps the supply-return difference at PmpDeltaTTarget by moving
     * the pump voltage (V x 10) by at most PmpDeltaTStepSize every PmpDeltaTReactionTime seconds.
     * Gains are hundredths per degree. Manual mode (PmpDeltaTMode 1) gives PmpDeltaTManualV, a
     * missing temperature PmpDeltaTFailsafeV; PmpPostRunTime minutes after the last request the
     * pump drops to PmpOffVoltage and the controller state is cleared.
     */
    void ManageCirculatorVoltage() {
        Pump pmp = Structs.GetPMP(GetIdxPMP());
        if (pmp == null) {
            return;
        }
        pmp.setControlledByViessmannPID(true);

        long now = Utils.Now();
        short sup = GetSupplyTemp();
        short ret = GetReturnTemp();
        byte vOut = GetByte(RTT, PMP_DELTA_T_V_OUT);
        String desc;

        if (!GetBoolean(RTU, ENERGY_REQ) && now > lastReqTS + Utils.MinToMs(GetShort(TEC, PMP_POST_RUN_TIME))) {
            vOut = GetByte(TEC, PMP_OFF_VOLTAGE);
            Set(RTT, PMP_DELTA_T_INTEGRAL_SUM, 0.0f);
            Set(RTT, PMP_DELTA_T_PREV_ERROR, 0.0f);
            desc = "OFF";
        } else if (GetByte(TEC, PMP_DELTA_T_MODE) == 1) {
            vOut = GetByte(TEC, PMP_DELTA_T_MANUAL_V);
            desc = "MANUAL";
        } else if (sup == NOVAL_SHORT || ret == NOVAL_SHORT) {
            vOut = GetByte(TEC, PMP_DELTA_T_FAILSAFE_V);
            desc = "FAILSAFE";
        } else {
            short dt = (short) Math.abs(sup - ret);
            Set(RTU, PMP_DELTA_T_MEASURED, dt);
            if (now >= pidTS + Utils.SecToMs(GetShort(TEC, PMP_DELTA_T_REACTION_TIME))) {
                pidTS = now;
                float err = (dt - GetFp16(PAR, PMP_DELTA_T_TARGET)) / 10.0f;
                float integral = Math.max(-10000.0f, Math.min(10000.0f, GetFloat(RTT, PMP_DELTA_T_INTEGRAL_SUM) + err));
                float deriv = err - GetFloat(RTT, PMP_DELTA_T_PREV_ERROR);
                float u = (GetShort(TEC, PMP_DELTA_T_KP) * err + GetShort(TEC, PMP_DELTA_T_KI) * integral
                        + GetShort(TEC, PMP_DELTA_T_KD) * deriv) / 100.0f;
                int step = GetByte(TEC, PMP_DELTA_T_STEP_SIZE);
                int target = Math.round(Math.max(0.0f, Math.min(100.0f, u)));
                vOut = (byte) Math.max(vOut - step, Math.min(vOut + step, target));
                Set(RTT, PMP_DELTA_T_INTEGRAL_SUM, integral);
                Set(RTT, PMP_DELTA_T_PREV_ERROR, Math.max(-100.0f, Math.min(100.0f, err)));
            }
            desc = "AUTO";
        }

        Structs.AoAct(pmp.GetAnalogOut(), vOut);
        if (!desc.equals("OFF")) {
            pmp.On(true);
        }
        Set(RTT, PMP_DELTA_T_V_OUT, vOut);
        Set(RTU, PMP_DELTA_T_STATE_DESC, desc);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Alarms and flags">
    boolean ExistAlarms() {
        if (IsErrComm() || GetBoolean(RTU, ALARM)) {
            return true;
        }
        InfoIntArray alarms = GetIntArray(RTU, ALARMS);
        for (int i = 0; i < alarms.Size(); i++) {
            if (alarms.GetValue(i) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The alarm input latches the alarm; ResetAlarms clears it (unless the input is still
     * active) and is cleared itself.
     */
    void updateAlarms() {
        if (GetBoolean(TEC, RESET_ALARM)) {
            Set(RTU, ALARM, diAlarm);
            Set(TEC, RESET_ALARM, false);
        } else if (diAlarm) {
            Set(RTU, ALARM, true);
        }
    }

    void Flags() {
        Map<FlagPosition, LegacyValueProvider<Short>> flags = new EnumMap<>(FlagPosition.class);
        boolean h = IsHeating();
        boolean c = IsCooling();

        switch (GetType()) {
            case BOILER:
                flags.put(FlagPosition.BOILER, h ? FlagState.Boiler.HEATING : FlagState.Boiler.VISIBLE);
                break;
            case CHILLER:
                flags.put(FlagPosition.CHILLER, c ? FlagState.Chiller.COOLING : FlagState.Chiller.VISIBLE);
                break;
            default:
                flags.put(FlagPosition.HEAT_PUMP, h ? FlagState.HeatPump.HEATING : (c ? FlagState.HeatPump.COOLING : FlagState.HeatPump.VISIBLE));
                break;
        }
        flags.put(FlagPosition.ENERGY_RESOURCE, h ? FlagState.EnergyResource.HEATING : (c ? FlagState.EnergyResource.COOLING : FlagState.EnergyResource.VISIBLE));
        if (ExistAlarms()) {
            flags.put(FlagPosition.ALARMS, FlagState.Alarm.ALARM_RED);
        }

        short[] f = new short[FlagPosition.getRequiredArraySize()];
        for (Map.Entry<FlagPosition, LegacyValueProvider<Short>> entry : flags.entrySet()) {
            f[entry.getKey().getIndex()] = entry.getValue().getLegacyValue();
        }
        Set(RTU, FLAGS, f);
    }

    /**
     * Manual mode: clears the published values and puts the FSM back in standby.
     */
    void ResetFlagsAndLogic() {
        Set(RTU, FLAGS, new short[FlagPosition.getRequiredArraySize()]);
        Set(RTU, ENERGY_REQ, false);
        Set(RTU, ENERGY_REQ_DHW, false);
        Set(RTU, HC_MODE, NO_SEASON);
        Set(RTT, FSM_STATE, (byte) 0);
        Set(RTT, STATE_ON, false);
        fsm = FSM.STANDBY;
        fsmTS = Utils.Now();
    }
    //</editor-fold>
}
