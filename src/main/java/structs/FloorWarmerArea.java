/*
 * Runs the per-cycle control of one floor-warming area, either electric (type 1) or hydronic (type
 * 0), and writes its results into the area's own data slots. Logic() is the entry point. It
 * decides a heating request using hysteresis and energy-saving rules, vetoes it when assigned
 * rooms show a cooling conflict or a cooling timeout fires, drives the head outputs and the pump,
 * and updates a warning bit word. Per-room cooling records and the prev* copies of each flag
 * persist between calls, so Logic() must run once per cycle and end by refreshing them. Flags()
 * and SetAnalogInputData() are not called from Logic(): they encode display flags and store the
 * probe temperature that GetAnalogInputData() reads back.
 */
package structs;

import Info.InfoIntArray;
import Info.InfoShortArray;

import defs.FlagPosition;
import defs.FlagState;
import defs.LegacyValueProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import utils.Utils;

/**
 * Relies on FloorWarmerAreaBase accessors that address values by a (byte, short) pair; the results
 * computed here are written to pairs whose first byte is 3.
 */
public class FloorWarmerArea extends FloorWarmerAreaBase {

    private static final Logger LOGGER = Logger.getLogger("mrclogic");

    /**
     * Decides whether the heating request must be forced off this cycle. LogicThermalRequest picks
     * one implementation by area type, and if it throws, the stop stays false.
     */
    private interface FloorWarmerStrategy {
        boolean hasToStopStrategy() throws Exception;
    }

    private class HydronicFloorWarmerStrategy implements FloorWarmerStrategy {
        private boolean on;
        private short probeTemp;
        private boolean inRange;

        HydronicFloorWarmerStrategy(boolean on, short probeTemp, boolean inRange) {
            this.on = on;
            this.probeTemp = probeTemp;
            this.inRange = inRange;
        }

        @Override
        public boolean hasToStopStrategy() throws Exception {
            // Group-level conditions stop heating only when the hydronic system has a group: area
            // off, general alarm, season changeover, system season -2, missing probe reading
            // (-32768), open window, or the group executing cooling (1). Being outside the
            // schedule range stops heating in every case.
            short idxHYS = GetIdxHYS();
            Group grp = Structs.GetHYS(idxHYS).GetGroup();
            MessanaControlUnit mcu = Structs.GetMCU();
            byte hcModeExe = Structs.GetHYS(idxHYS).GetSeasonExe();
            //Group
            return ((grp != null && (!on || mcu.IsGeneralAlarm()
			|| grp.IsOnSeasonChange() || hcModeExe == -2 || probeTemp == -32768
			|| IsWindowOpen() || Structs.GetHYS(idxHYS).GetGroup().GetSeasonExe() == 1))
            //RMSs
            || !inRange);
        }
    }

    private class ElectricFloorWarmerStrategy implements FloorWarmerStrategy {
        private boolean on;
        private short probeTemp;
        private boolean inRange;

        ElectricFloorWarmerStrategy(boolean on, short probeTemp, boolean inRange) {
            this.on = on;
            this.probeTemp = probeTemp;
            this.inRange = inRange;
        }

        /**
         * Same checks as the hydronic case, without the group and season conditions.
         */
        public boolean hasToStopStrategy(){
            MessanaControlUnit mcu = Structs.GetMCU();
            return ((!on||mcu.IsGeneralAlarm() ||
            probeTemp == -32768 || IsWindowOpen())
            || !inRange);
        }
    }

    public FloorWarmerArea(byte dsIdx, short idx, FloorWarmerAreas fncs) {
        super(dsIdx, idx, fncs);
    }

    /**
     * Bundle of one cycle's inputs and results, passed to Logs so it can compare them against the
     * prev* fields.
     */
    private class State {
        public boolean inRange;
        public short ttH;
        public boolean thermOn;
        public boolean on;

        State(boolean inRange, short ttH, boolean thermOn, boolean on) {
            this.inRange = inRange;
            this.ttH = ttH;
            this.thermOn = thermOn;
            this.on = on;
        }
    }

    /**
     * All four conditions must hold: the area's own on parameter, the control unit on, its
     * floor-warmer logic on, and at least one assigned room in state 1. With no rooms assigned,
     * the area is never on.
     */
    public boolean IsOn() {
        return IsParOn() && Structs.GetMCU().IsOn() && Structs.GetMCU().IsFWALogicOn() && ExistAtLeastOneRMSOn();
    }

    /**
     * Per-room record of the cooling-conflict test. ts1 and t1 are taken when the room starts a
     * cooling request, ts2 and t2 after the window; ts1 == 0 means no measurement is running.
     * mustStop survives reset(), which clears only times and temperatures.
     */
    class snapshot {
        public short t1 = 0;
        public short t2 = 0;
        public long ts1 = 0;
        public long ts2 = 0;
        public boolean mustStop = false;

        void setPreTime(long ts) {
            ts1 = ts;
        }

        void setPostTime(long ts) {
            ts2 = ts;
        }

        void setPreTemp(short temp) {
            t1 = temp;
        }

        void setPostTemp(short temp) {
            t2 = temp;
        }

        void reset() {
            ts1 = 0;
            ts2 = 0;
            t1 = 0;
            t2 = 0;
        }

        public String toString() {

            return "pre: " + ts1 + " preTemp: " + '[' + t1 + ']' + " post: " + ts2 + " postTemp: " + '[' + t2 + ']'
                    + " must stop:" + mustStop;
        }
    };

    /**
     * Holds one snapshot per assigned room, in GetIdxRMSs() order.
     */
    private ArrayList<snapshot> rmsInterferenceArrayList = new ArrayList<snapshot>();

    /**
     * Set on a rising edge of thermOn and cleared on a falling edge by LogicHeadAndPump. The
     * cooling timeout measures elapsed time from tsOn, and 0 means heating is not running.
     */
    private long tsOn = 0;
    private long tsOff = 0;
    /**
     * The prev* fields hold the previous cycle's values. Logic copies them only at its end because
     * SetWarnings and Logs compare the current values against them during the cycle.
     */
    private boolean prevThermOn = false;
    private boolean globalMustStopWhenCooling = false;
    private boolean prevGlobalMustStopWhenCooling = false;
    private boolean prevOn = false;
    private boolean prevAct = false;
    /**
     * Reference time for the pump delay. It is moved to now whenever heating is idle, so the pump
     * waits the head actuation time after heating starts.
     */
    private long tsHeadAct = Utils.Now();
    private long tsTimePre = 0;
    private long tsTimePost = 0;
    boolean thermalRequestOn = false;
    private short prevTTH = -32768;
    private boolean isOverheating = false;
    private boolean prevIsOverheating = false;
    private boolean prevInRange = false;
    /**
     * Heating request for this cycle. LogicThermalRequest writes it, Logic masks it, and
     * LogicCoolingConflictTimeOut may force it off before Logic stores it.
     */
    private boolean thermOn = false;

    /**
     * Per-room executed season: -1 not determined, 0 heating, 1 cooling. Recomputed every Logic
     * cycle and also read by LogicCoolingConflictTimeOut.
     */
    private byte[] globalSeasonExe;
    private boolean energySavingInAction = false;
    private boolean suppressedCoolingUnderES = false;
    private boolean prevSuppressedCoolingUnderES = false;
    private boolean suppressedByOneOffRMSUnderES = false;
    private boolean prevSuppressedByOneOffRMSUnderES = false;
    private boolean coolingTimeOutTriggered = false;
    private boolean prevCoolingTimeOutTriggered = false;

    /**
     * The order of steps matters. The thermal request must exist before the cooling vetoes mask
     * it. Head and pump control must follow the final thermOn. SetWarnings and Logs must run
     * before the prev* copies are refreshed at the end.
     */
    void Logic() {
        boolean on = IsOn();
        short idxHYS = GetIdxHYS();
        byte hcModeRef = 0;
        // Without a hydronic system the reference season is -1.
        hcModeRef = idxHYS != -1 ? Structs.GetHYS(idxHYS).GetGroup().GetSeasonRef() : -1;
        boolean inRange = IsInSchedule(hcModeRef);
        short ttH = -32768;
        boolean logicPermitWhenCooling = Structs.GetMCU().GetCanFwaInCooling();
        boolean logicPermitWhenCoolingUnderEnergySaving = Structs.GetMCU().GetCanFwaInCoolingES();
        boolean enableLogs = false;

        // Computed first because LogicThermalRequest reads it for the overheating and cooling
        // checks; the field keeps it for the timeout check later in the cycle.
        globalSeasonExe = ComputeGlobalRoomSensorSeason();
        ttH = LogicThermalRequest(on, inRange, globalSeasonExe, logicPermitWhenCooling,
                logicPermitWhenCoolingUnderEnergySaving);

       
        
        // True while any room's cooling-conflict test found that its temperature did not drop.
        globalMustStopWhenCooling = CoolingInterference();

        // coolingTimeOutTriggered still holds the previous cycle's value here, so once the timeout
        // has fired it keeps heating off on later cycles for as long as it stays latched.
        thermOn = thermOn && !globalMustStopWhenCooling && !coolingTimeOutTriggered;

        // Runs after the mask and may clear thermOn itself when the time since tsOn exceeds the
        // configured limit.
        coolingTimeOutTriggered = LogicCoolingConflictTimeOut();
        LogicHeadAndPump();
        SetWarnings();

        State state = new State(inRange, ttH, thermOn, on);
        Logs(enableLogs, state);

         // Slot (3,0) is what ThermOn() and Flags() read back; slot (3,3) stores the target, which
         // is -32768 when there is none.
         Set((byte) 3, (short) 0, thermOn);
         Set((byte) 3, (short) 3, ttH);

        prevOn = on;
        prevInRange = inRange;
        prevThermOn = thermOn;
        prevTTH = ttH;
        prevGlobalMustStopWhenCooling = globalMustStopWhenCooling;

        prevIsOverheating = isOverheating;
        prevSuppressedCoolingUnderES = suppressedCoolingUnderES;
        prevSuppressedByOneOffRMSUnderES = suppressedByOneOffRMSUnderES;
        prevCoolingTimeOutTriggered = coolingTimeOutTriggered;

    }

    /**
     * Prints a diagnostic block only when enabled and when at least one tracked value differs from
     * the previous cycle; Logic passes false.
     */
    void Logs(boolean enableLogs, State state) {
        if (enableLogs)
            if (state.on != prevOn || state.inRange != prevInRange || state.ttH != prevTTH
                    || state.thermOn != prevThermOn || globalMustStopWhenCooling != prevGlobalMustStopWhenCooling
                    || prevIsOverheating != isOverheating || prevSuppressedCoolingUnderES != suppressedCoolingUnderES
                    || prevSuppressedByOneOffRMSUnderES != suppressedByOneOffRMSUnderES
                    || prevCoolingTimeOutTriggered != coolingTimeOutTriggered) {

                if (state.on != prevOn)
                    System.out.println(" on      != prevOn   ");
                if (state.inRange != prevInRange)
                    System.out.println("inRange != prevInRange");
                if (state.ttH != prevTTH)
                    System.out.println("ttH     != prevTTH   ");
                if (state.thermOn != prevThermOn)
                    System.out.println(" thermOn != prevThermOn");

                if (globalMustStopWhenCooling != prevGlobalMustStopWhenCooling)
                    System.out.println("globalMustStopWhenCooling  !=  prevGlobalMustStopWhenCooling");

                System.out.println("FWA " + idx + ":");
                System.out.println(" -  " + (GetType() == 1 ? "Electric kind" : "Hydronic kind"));
                System.out.println(" -  runtime set point : H = " + state.ttH);
                System.out.println(" -  probe read temp is      " + this.GetAnalogInputData());
                System.out.println(" -  calibrated read temp  = " + this.GetCalibratedTemp());
                System.out.println(" -  Therm:              H = " + state.thermOn);
                System.out.println(" -  Must stop for cooling = " + globalMustStopWhenCooling);

            }
    }

    /**
     * Returns the new timeout flag. The flag starts from its current value, so once true it stays
     * true while some room executes cooling and a timeout code is set, even after tsOn has been
     * cleared. It drops to false only when no room cools or the code is 0; codes outside 1 to 4
     * leave it unchanged.
     */
    boolean LogicCoolingConflictTimeOut() {

        boolean existsCoolingSeasonExe = detectCoolingExe(globalSeasonExe);

        long currentMoment = Utils.Now();

        byte mcuMaxTimeOnWhenCooling = Structs.GetMCU().GetFwaCoolingConflictTimeOut();

         boolean _coolingTimeOutTriggered = coolingTimeOutTriggered;

        // conflictTimeOut.
    //  0 - Conflict Timeout = disabled
    //  1 - Conflict Timeout = 30 min
    //  2 - Conflict Timeout = 60 min
    //  3 - Conflict Timeout = 120 min
    //  4 - Conflict Timeout = 180 min

       
        if(existsCoolingSeasonExe && mcuMaxTimeOnWhenCooling != 0 ){
            switch (mcuMaxTimeOnWhenCooling) {
                case 1:{
                    // tsOn == 0 means heating is not running, so nothing fires. With code 1, once
                    // now passes tsOn plus MinToMs(30L), thermOn is cleared and the flag latches.
                    if( currentMoment > this.tsOn + Utils.MinToMs(30L) && this.tsOn !=0){
                        thermOn = false;
                        _coolingTimeOutTriggered = true;
                    } 
                    break;
                }

                case 2:{
                    if( currentMoment > this.tsOn + Utils.MinToMs(60L) && this.tsOn !=0 ){
                        thermOn = false;
                        _coolingTimeOutTriggered = true;
                    } 
                    break;
                }
               
                case 3:{
                    if( currentMoment > this.tsOn + Utils.MinToMs(120L) && this.tsOn !=0){
                        thermOn = false;
                        _coolingTimeOutTriggered = true;
                    } 
                    break;
                }

                case 4:{
                    if( currentMoment > this.tsOn + Utils.MinToMs(180L) && this.tsOn !=0){
                        thermOn = false;
                        _coolingTimeOutTriggered = true;
                    }
                    break;
                }
            }
        }else {
            _coolingTimeOutTriggered = false;
        }   
       

        


        return _coolingTimeOutTriggered;
    }

    /**
     * Builds the display flag map and stores it as a short array in slot (3,5). Electric areas
     * show heating. Hydronic areas use the group's executed season when Is2P(), otherwise heating
     * if IsHC() and cooling if not. A missing system shows heating, and any season other than 0 or
     * 1 shows VISIBLE.
     */
    void Flags() {
        byte sExe = 0;
        Group gr = null;

        switch (GetType()) {
        case 1:
            sExe = 0;
            break;

        case 0:
            HydronicSystem hys = Structs.GetHYS(GetIdxHYS());
            if (hys != null) {
                gr = hys.GetGroup();

                if (hys.Is2P())
                    sExe = gr.GetSeasonExe();
                else
                    sExe = hys.IsHC() ? (byte) 0 : (byte) 1;
            }

            break;
        }

        Map<FlagPosition, LegacyValueProvider<Short>> flags =
                new EnumMap<FlagPosition, LegacyValueProvider<Short>>(FlagPosition.class);

        // The changeover display overrides the season state, but only for hydronic areas whose
        // system has a group.
        if (gr != null && gr.IsOnSeasonChange() && GetType() == 0)
            flags.put(FlagPosition.SEASON_CHANGEOVER, FlagState.SeasonModeDisplay.SEASON_CHANGING);
        else {
            FlagState.SeasonModeDisplay seasonState;
            switch (sExe) {
                case 0: {
                    seasonState = FlagState.SeasonModeDisplay.HEATING;
                    break;
                }
                case 1: {
                    seasonState = FlagState.SeasonModeDisplay.COOLING;
                    break;
                }
                default:
                    seasonState = FlagState.SeasonModeDisplay.VISIBLE;
            }
            flags.put(FlagPosition.SEASON_CHANGEOVER, seasonState);
        }

        if (IsActiveWarning())
            flags.put(FlagPosition.ALARMS, FlagState.Alarm.WARNING_YELLOW);

        // Reads the stored slot (3,0), i.e. the thermOn written by the last Logic() run, not the
        // live field.
        flags.put(FlagPosition.FLOOR_WARMER_AREA,
                ThermOn() ? FlagState.ThermalFunction.HEATING : FlagState.ThermalFunction.VISIBLE);

        // The energy-saving and open-window flags are added only when that feature is present;
        // missing keys serialize as 0.
        if (IsES()) {
            FlagState.EnergySaving esState;
            esState = energySavingInAction ? FlagState.EnergySaving.ON : FlagState.EnergySaving.VISIBLE;

            flags.put(FlagPosition.ENERGY_SAVING, esState);
        }

        if (IsOpenWindowLogic()) {
            flags.put(FlagPosition.OPEN_WINDOW_LOGIC,
                    IsWindowOpen() ? FlagState.OpenWindow.OPEN : FlagState.OpenWindow.VISIBLE);
        }

        serializeFlagsToLegacyArray(flags);
    }

    private void serializeFlagsToLegacyArray(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        // Positions with no entry, or with a null key or value, stay 0 in the array.
        short[] f = new short[FlagPosition.getRequiredArraySize()];
        for (Map.Entry<FlagPosition, LegacyValueProvider<Short>> entry : flags.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                f[entry.getKey().getIndex()] = entry.getValue().getLegacyValue();
            }
        }
        Set((byte) 3, (short) 5, f);
    }

    /**
     * Relative change: the difference divided by the mean of both readings. For example, pre 250
     * and post 240 give -10 / 245 ≈ -0.041, while pre 250 and post 250 give 0.
     */
    float GetDerivative(short tempPre, short tempPost) {
        return ((float) tempPost - tempPre) / (((float) tempPost + tempPre) / 2.0f);
    }

    /**
     * A derivative of zero or more means the room did not cool over the window, which counts as a
     * conflict. Only the sign is used, and for two positive readings it equals the sign of post
     * minus pre.
     */
    boolean MustStopOnCooling(short tempPre, short tempPost) {
        float derivative = GetDerivative(tempPre, tempPost);
        return derivative >= 0.0;
    }

    /**
     * Records heating edges into tsOn and tsOff, then drives the head outputs and the pump while
     * heating is active and for one more cycle after it ends (prevAct), so the pump is switched
     * off on the cycle heating stops.
     */
    void LogicHeadAndPump() {
        HydronicSystem hys = GetHydronicSystem();
        long now = Utils.Now();

        // setto i valori ts
        if (thermOn && !prevThermOn && tsOn == 0) {
            // Only the first rising edge sets tsOn. A falling edge clears it, which also stops the
            // cooling timeout from firing.
            tsOn = now;
            tsOff = 0;
        } else if (!thermOn && prevThermOn && tsOff == 0) {
            tsOff = now;
            tsOn = 0;
        }

        // Hydronic areas also need a system whose TAO() is true; electric areas need only thermOn.
        // Any other type never actuates.
        boolean act = (thermOn && (hys != null) && hys.TAO() && GetType() == 0) || (thermOn &&(GetType() == 1));
        if (act || prevAct) {
            InfoIntArray cfgDoHead = GetCfgDoHead();
            short idxPMP = GetIdxPMP();
            int i, nCfgHead;
            boolean on;

            // Holding tsHeadAct at now while heating is off makes the pump wait GetHeadActTime()
            // after heating resumes; on the falling cycle it also forces the pump off.
            if (!thermOn)
                tsHeadAct = now;

            if (cfgDoHead != null && (nCfgHead = cfgDoHead.Size()) > 0)
                for (i = 0; i < nCfgHead; i++)
                    Structs.GetEXPs().SetDO(cfgDoHead.GetValue(i));

            if (idxPMP != -1 && hys != null && GetType() == 0) {
                Pump pmp;

                if ((pmp = Structs.GetPMP(idxPMP)) != null) {
                    // For example, if heating turns on at time T and the head actuation time is H,
                    // the pump stays off until now exceeds roughly T plus H, because tsHeadAct was
                    // last moved on the idle cycle just before T.
                    on = now > tsHeadAct + hys.GetHeadActTime();

                    // Control mode 0 switches the pump and mode 2 sets its level to 100 or 0;
                    // other modes are left untouched.
                    switch (pmp.GetCtrl()) {
                    case 0:
                        pmp.On(on);
                        break;
                    case 2:
                        pmp.SetLevel((byte) (on ? 100 : 0));
                        break;
                    }
                }
            }
        } else {
            tsHeadAct = now;
        }
        prevAct = act;
    }

    /**
     * Read-modify-write of the warning word in slot (3,4). Masks 1, 2, 4, 8 and 16 mirror
     * overheating, cooling suppressed under energy saving, suppression by a switched-off room
     * under energy saving, cooling conflict, and cooling timeout; all other bits are kept. The
     * word is rewritten only when one of these flags changed since the previous cycle.
     */
    void SetWarnings() {

        if (this.prevCoolingTimeOutTriggered != coolingTimeOutTriggered || globalMustStopWhenCooling != prevGlobalMustStopWhenCooling
                || isOverheating != prevIsOverheating || suppressedCoolingUnderES != prevSuppressedCoolingUnderES
                || prevSuppressedByOneOffRMSUnderES != suppressedByOneOffRMSUnderES) {
            short alarmWord = GetShort((byte) 3, (short) 4);

            if (isOverheating) {
                alarmWord = (short) Utils.SetBits(alarmWord, 1);
            } else {
                alarmWord = (short) Utils.ResetBits(alarmWord, 1);
            }

            if (suppressedCoolingUnderES) {
                alarmWord = (short) Utils.SetBits(alarmWord, 2);
            } else {
                alarmWord = (short) Utils.ResetBits(alarmWord, 2);
            }

            if (suppressedByOneOffRMSUnderES) {
                alarmWord = (short) Utils.SetBits(alarmWord, 4);
            } else {
                alarmWord = (short) Utils.ResetBits(alarmWord, 4);
            }

            if (globalMustStopWhenCooling) {
                alarmWord = (short) Utils.SetBits(alarmWord, 8);
            } else {
                alarmWord = (short) Utils.ResetBits(alarmWord, 8);
            }

            if (coolingTimeOutTriggered) {
                alarmWord = (short) Utils.SetBits(alarmWord, 16);
            } else {
                alarmWord = (short) Utils.ResetBits(alarmWord, 16);
            }


            Set((byte) 3, (short) 4, alarmWord);
        }
    }

    /**
     * -1 means no pump is assigned.
     */
    private short GetIdxPMP() {
        return GetShort((byte) 0, (short) 4);
    }

    /**
     * A negative index means no hydronic system, and null is returned.
     */
    private HydronicSystem GetHydronicSystem() {
        short idxHS = GetIdxHYS();

        return (idxHS >= 0 ? Structs.GetHYS(idxHS) : null);
    }

    short GetIdxSCH() {
        return GetShort((byte) 1, (short) 2);
    }

    boolean IsSchOn() {
        return GetBoolean((byte) 1, (short) 3);
    }

    boolean IsWindowOpen() {
        return Structs.GetRMSs().IsOWInRMSs(GetIdxRMSs());
    }

    boolean IsOpenWindowLogic() {
        return Structs.GetRMSs().IsOWLogicInRMSs(GetIdxRMSs());
    }

    /**
     * True for an area that is on and either has no active schedule or is inside it.
     */
    boolean ThermActive() {
        boolean act = false;
        if (IsOn()) {
            byte sRef = GetSeasonRef();
            if ((this.GetIdxSCH() != -1) && IsSchOn())
                act = IsInSchedule(sRef);
            else
                act = true;
        }
        return act;
    }

    /**
     * Reference season: the group's for hydronic areas with a system, 0 for electric areas, -2
     * otherwise.
     */
    byte GetSeasonRef() {
        byte sRef = -2;
        HydronicSystem hys;

        if ((hys = GetHydronicSystem()) != null && GetType() == 0)
            sRef = hys.GetGroup().GetSeasonRef();
        if (GetType() == 1)
            sRef = 0;

        return sRef;
    }

    /**
     * Sets thermOn and the energy-saving and suppression flags, and returns the target ttH (-32768
     * when none). Electric areas are forced to season 0 for the target lookup. When the strategy
     * says stop, every flag is cleared and there is no target; otherwise the target comes from
     * GetTargetTemp and the schedule, and a hysteresis band decides.
     */
    private short LogicThermalRequest(boolean on, boolean inRange, byte[] seasonExe, boolean canWhenCooling,
            boolean canWhenCoolingUnderEnergySaving) {

        short probeTemp = GetAnalogInputData();
        FloorWarmerStrategy strategy = null;

        if (GetType() == 1 && strategy == null)
            strategy = new ElectricFloorWarmerStrategy(on, probeTemp, inRange);
        if (GetType() == 0 && strategy == null)
            strategy = new HydronicFloorWarmerStrategy(on, probeTemp, inRange);

        short idxHYS = GetIdxHYS();
        MessanaControlUnit mcu = Structs.GetMCU();
        byte hcModeExe = idxHYS != -1 ? Structs.GetHYS(idxHYS).GetSeasonExe() : -1;
        byte hcModeRef = idxHYS != -1 ? Structs.GetHYS(idxHYS).GetSeasonRef() : -1;
        short hystT = mcu.GetHystTemp();

        boolean heatingReq = false;
        short diffOn = 0;
        short ttH = -32768;

        if (GetType() == 1) // work on electrical devices
        {
            hcModeRef = 0;
            hcModeExe = 0;
        }

        boolean hasToStop = false;
        try {
            hasToStop = strategy.hasToStopStrategy();
        } catch (Exception exc) {
            LOGGER.log(Level.SEVERE, exc.toString());
        }
        // Clearing coolingTimeOutTriggered here also releases the timeout latch.
        if (hasToStop) {
            if (GetType() == 0 && Structs.GetHYS(idxHYS).GetGroup().GetSeasonExe() == 1){
                System.out.println("fwa thermal req off perchè hys in coolng");

            }
            thermalRequestOn = false;
            energySavingInAction = false;
            suppressedCoolingUnderES =false;
            suppressedByOneOffRMSUnderES = false;
            coolingTimeOutTriggered = false;
            isOverheating = false;
        } else {
            ttH = GetTargetTemp((byte) 0, hcModeRef, hcModeExe);

            // Schedule type 0 blanks the target outside the schedule. Type 2 replaces it with the
            // schedule's floor-warmer setpoint for the reference season. Other types keep the
            // configured target.
            if ((this.GetIdxSCH() != -1) && IsSchOn()) {
                byte schedType = ScheduleType(hcModeRef);

                switch (schedType) {
                case 0:
                    if (!IsInSchedule(hcModeRef))
                        ttH = -32768;
                    break;

                case 2:
                    ttH = GetContinuousSchedule(hcModeRef);
                    break;
                }
            }

            // calcolo se devo far partire la termica o meno
            diffOn = hystT;

            isOverheating = IsOverHeating(seasonExe);
            boolean existsCoolingSeasonExe = detectCoolingExe(seasonExe);
            // Energy saving counts as in action when the probe is within DiffTempES of ttH minus
            // the hysteresis. For example, probe 195, ttH 200, hysteresis 5 and DiffTempES 10 give
            // calc 0, and 0 < 10. Under energy saving, ttH is already lowered by GetTargetTemp.
            short calc = (short) (probeTemp - ttH + diffOn);
            boolean esActivated = Math.abs(calc) < Structs.GetMCU().GetDiffTempES();


            if (ttH != -32768 && esActivated && !isOverheating) {
                energySavingInAction = true;
            } else {
                energySavingInAction = false;
                
            }


            // Heating starts when probe < ttH - hyst and stops when probe > ttH; in between, the
            // previous thermOn is kept. With ttH 200 and hyst 5, probe 194 starts heating, 198
            // keeps the current state, and 201 stops it.
            if (ttH != -32768 && probeTemp < ttH - diffOn &&  !isOverheating && on) {

                // True when heating during cooling is permitted, or when no room executes cooling:
                // with canWhenCooling false, the expression reduces to !existsCoolingSeasonExe.
                if (canWhenCooling || !(canWhenCooling != existsCoolingSeasonExe)) {
                    heatingReq = true;
                }

                // Under energy saving, any assigned room in state 0 cancels the request; the flag
                // is raised only if the area is still on.
                if (IsES() && ExistRMSOff()) {
                    if (heatingReq) {
                        suppressedByOneOffRMSUnderES = IsOn();
                        energySavingInAction = true;
                        heatingReq = false;
                    } else
                        suppressedByOneOffRMSUnderES = false;
                } else
                    suppressedByOneOffRMSUnderES = false;
                // Under energy saving with a cooling room, heating is cancelled unless it is
                // permitted for that case. The warning is raised only when plain cooling
                // permission is set.
                if (IsES() && existsCoolingSeasonExe) {
                    if (canWhenCoolingUnderEnergySaving) {
                        suppressedCoolingUnderES = false;
                    } else {
                        if (heatingReq)
                            energySavingInAction = true;
                        heatingReq = false;
                        if (canWhenCooling)
                            suppressedCoolingUnderES = IsOn();
                    }
                } else
                    suppressedCoolingUnderES = false;
            } else if (ttH == -32768 || probeTemp > ttH || isOverheating || !on){
                heatingReq = false;
                suppressedCoolingUnderES = false;
                suppressedByOneOffRMSUnderES = false;
            } else {
                // Inside the hysteresis band the previous request is kept.
                heatingReq = thermOn;
            }
        }

        // Every branch ends here, so thermOn holds this cycle's decision before Logic applies the
        // cooling vetoes.
        thermOn = heatingReq;

        return ttH;

    }

    /**
     * Tests each room for a cooling conflict. When a room starts requesting cooling, its
     * temperature and time are recorded. After the MinToMs(30L) window, if it still requests
     * cooling, a non-negative derivative sets mustStop; otherwise the record is cleared and a new
     * window starts on the next cycle. Returns true if any room has mustStop. While the area is
     * off nothing is evaluated, the records stay as they are, and the result is false.
     */
    boolean CoolingInterference() {
        long now = Utils.Now();
        RoomSensor[] RMSs = GetRoomSensors();
        boolean mustStop = false;

        // Records are matched to rooms by position. The list is rebuilt when the number of
        // rooms changes.
        if (RMSs.length > 0 && RMSs.length != this.rmsInterferenceArrayList.size()) {
            this.rmsInterferenceArrayList.clear();
            for (RoomSensor rms : RMSs) {
                this.rmsInterferenceArrayList.add(new snapshot());
            }
        }

        if (RMSs.length > 0 && IsOn()) {

            for (short i = 0; i < RMSs.length; i++) {

                // A room with a related shared fan coil never starts a measurement.
                if (this.rmsInterferenceArrayList.get(i).ts1 == 0 && RMSs[i].IsCoolingReq()
                        && !RMSs[i].ExistRelatedSharedFancoil()) {
                    snapshot snap = this.rmsInterferenceArrayList.get(i);
                    snap.setPreTemp(RMSs[i].GetTemp());
                    snap.setPreTime(now);
                    this.rmsInterferenceArrayList.set(i, snap);

                } else {
                    // When the room stops requesting cooling, its record is replaced by a fresh
                    // one, which also clears mustStop.
                    if (this.rmsInterferenceArrayList.get(i).ts1 != 0 && !RMSs[i].IsCoolingReq()) {
                        snapshot snap = new snapshot();
                        this.rmsInterferenceArrayList.set(i, snap);
                    }

                    // Evaluated once per window. A true mustStop blocks re-evaluation, so a
                    // conflict lasts until the room stops requesting cooling.
                    if (this.rmsInterferenceArrayList.get(i).ts1 != 0
                            && !this.rmsInterferenceArrayList.get(i).mustStop
                            && now > this.rmsInterferenceArrayList.get(i).ts1 + Utils.MinToMs(30L)
                            && RMSs[i].IsCoolingReq()) {

                        snapshot snap = this.rmsInterferenceArrayList.get(i);
                        snap.setPostTemp(RMSs[i].GetTemp());
                        snap.setPostTime(now);
                        this.rmsInterferenceArrayList.set(i, snap);
                        boolean currentStop = MustStopOnCooling(this.rmsInterferenceArrayList.get(i).t1,
                                this.rmsInterferenceArrayList.get(i).t2);
                        snap.mustStop = currentStop;

                        if (currentStop) {
                        } else {
                            snap.reset();
                        }

                        this.rmsInterferenceArrayList.set(i, snap);

                    }

                    // Prints on every cycle while a stop is held past the window.
                    if (this.rmsInterferenceArrayList.get(i).ts1 != 0 && this.rmsInterferenceArrayList.get(i).mustStop
                            && now > this.rmsInterferenceArrayList.get(i).ts1 + Utils.MinToMs(30L)
                            && RMSs[i].IsCoolingReq()) {
                                System.out.println("FWA STOP STATE FOR " + RMSs[i].GetName());
                    }
                }

                mustStop = mustStop || this.rmsInterferenceArrayList.get(i).mustStop;
            }
        }
        return mustStop;
    }

    /**
     * Returns IsOn() if any room in heating (season 0 at the same position) has a setpoint and
     * exceeds it by more than FwaOhDiff. For example, with setpoint 210 and FwaOhDiff 10, a
     * reading of 221 overheats but 220 does not. hcModeExe needs one entry per room, in
     * GetIdxRMSs() order.
     */
    boolean IsOverHeating(byte[] hcModeExe) {

        RoomSensor[] RMSs = GetRoomSensors();
        boolean overheating = false;

        if (RMSs.length > 0) {

            for (short i = 0; i < RMSs.length; i++) {
                if ((RMSs[i].GetSetTemp() == -32768 && hcModeExe[i] == 0))
                    System.out.println(RMSs[i].GetName() + " ha set point nullo");

                if (RMSs[i].GetTemp() > RMSs[i].GetSetTemp() + Structs.GetMCU().GetFwaOhDiff()
                        && RMSs[i].GetSetTemp() != -32768
                        && hcModeExe[i] == 0) {
                    overheating = IsOn();
                }
            }

        }
        return overheating;

    }

    /**
     * Returns the configured target only when the area is on and is either electric or hydronic
     * with a group that is not in changeover or whose reference season is not -2. Schedule type 0
     * blanks the target outside the schedule, and energy saving lowers it by DiffTempES: for
     * example, 210 with DiffTempES 20 gives 190.
     */
    short GetTargetTemp(byte hcMode, byte hcModeRef, byte hcModeExe) {
        short tt = -32768;
        short fwaType = (short) GetType();
        short idxHYS = GetIdxHYS();
        Group grp = idxHYS != -1 ? Structs.GetHYS(idxHYS).GetGroup() : null;

        // correggere logica per settaggi temperature

        if (((fwaType == 0 && grp != null
                && (!grp.IsOnSeasonChange() || hcModeRef != -2)) || fwaType == 1)
                && IsOn()) {
            MessanaControlUnit mcu = Structs.GetMCU();

            byte schedType;
            tt = GetTargetTemp();

            if ((this.GetIdxSCH() != -1) && IsSchOn()) {
                schedType = ScheduleType();
                if (schedType == 0)
                    if (!IsInSchedule(hcModeRef))
                        tt = -32768;
            }

            if (tt != -32768 && IsES()) {
                tt += (-1) * mcu.GetDiffTempES();
            }

        }
        return tt;
    }

    /**
     * Builds the per-room executed season in GetIdxRMSs() order, starting from -1. With at most
     * one group, hydronic areas with a system copy the group's season to every room, electric
     * areas use 0, and anything else stays -1. With several groups and at least one fan coil,
     * fan-coil data is applied first, then any room still at -1 takes its own thermal request
     * minus one, or 0 when the request is 0. Several groups with no fan coils leave every entry at
     * -1.
     */
    byte[] ComputeGlobalRoomSensorSeason() {

        byte type = GetType();
        short idxHYS = GetIdxHYS();
        FanCoils fncs = Structs.GetFCUs();
        short numberOfGrps = Structs.GetGRPs().Count();

        byte[] _globalSeasonExe = new byte[GetIdxRMSs().length];
        Arrays.fill(_globalSeasonExe, (byte) -1); // riempo con byte opportuni

        if (numberOfGrps <= 1) {

            if (type == 0 && idxHYS != -1) {
                short i;
                for (i = 0; i < GetIdxRMSs().length; i++) {
                    _globalSeasonExe[i] = Structs.GetHYS(idxHYS).GetGroup().GetSeasonExe();
                }
            } else if (type == 1) {

                short i;

                for (i = 0; i < GetIdxRMSs().length; i++) {
                    _globalSeasonExe[i] = 0;
                }
            }
        } else if (numberOfGrps > 1 && fncs.Count() > 0){
            byte rtuFncTherm = 0;
            short[] idxRMSs = GetIdxRMSs();
            boolean fncRel = false;
            boolean rtFncRel = false;

            ArrayList<Short> idxRMSsWithFNCs = new ArrayList<Short>();

            // The scan ends at the first room with a related fan coil, so idxRMSsWithFNCs holds at
            // most that room.
            for (int i = 0; i < idxRMSs.length && !fncRel; i++) {
                rtFncRel = fncs.ExistRelated(idxRMSs[i]);

                fncRel = fncRel || rtFncRel;
                if (rtFncRel) {
                    idxRMSsWithFNCs.add(idxRMSs[i]);
                }
            }

          
            if (fncRel) {
                // cerco solo se ci sono fancoil

                for (short i = 0; i < GetIdxRMSs().length; i++) {

                    for (short idxRms : idxRMSsWithFNCs) {

                        byte _FcuTherm = 0;
                        // Only a nonzero thermal function for the matching room is applied; a
                        // positive value v becomes season v - 1.
                        if ((_FcuTherm = fncs.RuntimeThermalFunction(idxRms)) != 0 && GetIdxRMSs()[i] == idxRms) {
                            rtuFncTherm = _FcuTherm;
                            if(rtuFncTherm > 0){
                                _globalSeasonExe[i] = (byte) (rtuFncTherm - 1);
                            }
                        }
                    }
                }
            }

            // Rooms still unresolved fall back to the room's own thermal request, shifted down by
            // one in the same way.
            for (short i = 0; i < GetIdxRMSs().length; i++) {
                if (_globalSeasonExe[i] == -1) {
                    short refIdxRMS = idxRMSs[i];
                    byte rtuRmsThermal = 0;
                    rtuRmsThermal = Structs.GetRMS(refIdxRMS).GetThermReq();
                    if(rtuRmsThermal != 0){
                        _globalSeasonExe[i] = (byte) (rtuRmsThermal - 1);
                    }else{
                        _globalSeasonExe[i] = 0;
                    }
                }
            }
        }
        return _globalSeasonExe;
    }

    boolean IsES() {
        return Structs.GetMCU().IsES();
    }

    /**
     * Returns -1 when no schedule is assigned or found.
     */
    private byte ScheduleType() {
        short idxSCH = GetIdxSCH();
        Schedule sch;

        if (idxSCH != -1 && (sch = Structs.GetSCH(idxSCH)) != null)
            return sch.GetType();
        else
            return -1;
    }

    short GetTargetTemp() {
        return GetFp16((byte) 1, (short) 1);
    }

    short GetCalibratedTemp() {
        return GetFp16((byte) 3, (short) 2);
    }

    short GetDiffCal() {
        return GetFp16((byte) 1, (short) 4);
    }

    /**
     * Returns -32768 when no schedule is active or found.
     */
    private short GetContinuousSchedule(byte season) {
        short idxSCH = GetIdxSCH();

        if (idxSCH != -1 && IsSchOn()) {
            Schedule sch = Structs.GetSCH(idxSCH);

            if (sch != null)
                return sch.GetSetFWA(season);
        }

        return -32768;
    }

    public byte ScheduleType(byte season) {
        short idxSCH = GetIdxSCH();
        Schedule sch;

        if (idxSCH != -1 && (sch = Structs.GetSCH(idxSCH)) != null) {
            return sch.GetType();
        } else
            return -1;
    }

    /**
     * True when no schedule is assigned or scheduling is off. Otherwise the schedule's IsOn()
     * decides, and the result is false if the schedule cannot be found.
     */
    boolean IsInSchedule(byte season) 
    {
        boolean retVal = false;

        short idxSCH = GetIdxSCH();

        if (IsSchOn() && idxSCH != -1) 
        {
            boolean inRange = false;

            Schedule sch = Structs.GetSCH(idxSCH);
            if (sch != null)
                inRange = sch.IsOn();

            retVal = inRange;
        } else
            retVal = true;

        return retVal;
    }

    private InfoIntArray GetCfgDoHead() {
        return GetIntArray((byte) 0, (short) 3);
    }

    boolean IsParOn() {
        return GetBoolean((byte) 1, (short) 0);
    }

    /**
     * The result is parallel to GetIdxRMSs(): element k is the room for index k.
     */
    private RoomSensor[] GetRoomSensors() {
        short[] idxRS;
        RoomSensor[] rmsArray;

        idxRS = GetIdxRMSs();

        rmsArray = new RoomSensor[(int) idxRS.length];

        for (int k = 0; k < idxRS.length; k++) {
            rmsArray[k] = Structs.GetRMS(idxRS[k]);

        }

        assert (idxRS.length >= 0);

        return rmsArray;
    }

    /**
     * Fresh copy of the room index list in slot (0,6). Its order defines the position used by
     * every per-room array in this class.
     */
    short[] GetIdxRMSs() {
        InfoShortArray arr = GetShortArray((byte) 0, (short) 6);
        short[] array = new short[arr.Size()];

        for (short i = 0; i < array.length; i++)
            array[i] = arr.GetValue(i);

        return array;
    }

    /**
     * Reads slot (3,2), the calibrated temperature written by SetAnalogInputData.
     */
    short GetAnalogInputData() {
        short calibratedTemp = GetShort((byte) 3, (short) 2);

        return calibratedTemp;
    }

    /**
     * Combines the configured analog inputs by probe mode: 0 averages the valid readings, 1 takes
     * the minimum, 2 the maximum, and any other mode yields -32768. Stores the combined value in
     * (3,1), and in (3,2) that value minus GetDiffCal() when it is positive, else -32768.
     */
    void SetAnalogInputData() {

        int[] cfgAi = GetCfgAis();
        short outTemp = -32768;
        short[] tProbe = new short[cfgAi.length];

        for (int j = 0; j < tProbe.length; j++) {
            tProbe[j] = Structs.GetAiValue(cfgAi[j]);
        }

        byte mode = GetProbeMode();

        switch (mode) {
        case 0: {
            // Readings of -32768 are skipped. For example, 200, 210 and -32768 give 410 / 2 = 205.
            // With no valid reading avg stays 0, which then stores -32768 as the calibrated value.
            short avg = 0;
            int nElems = 0;

            for (int k = 0; k < tProbe.length; k++) {
                if (tProbe[k] != -32768) {
                    avg += tProbe[k];
                    nElems++;
                }
            }

            if (nElems > 0)
                avg /= (short) nElems;

            outTemp = avg;

            break;
        }

        case 1: {
            // Starts from the first reading, and a -32768 there is replaced by the first valid
            // one; at least one input must be configured.
            short min = tProbe[0];

            for (int k = 1; k < tProbe.length; k++) {
                if (tProbe[k] != -32768 && (tProbe[k] < min || min == -32768))
                    min = tProbe[k];
            }

            outTemp = min;

            break;
        }

        case 2: {
            // No skip test is needed here: -32768 is the smallest short, so it wins only if every
            // reading is missing.
            short max = tProbe[0];

            for (int k = 1; k < tProbe.length; k++) {
                if (tProbe[k] > max)
                    max = tProbe[k];
            }

            outTemp = max;

            break;
        }
        }

        Set((byte) 3, (short) 1, outTemp);
        // For example, a combined 205 with calibration offset 5 stores 200; zero or negative
        // combined values store -32768.
        Set((byte) 3, (short) 2,
                (short) (outTemp > 0 ? (outTemp - this.GetDiffCal()) : -32768));

    }

    byte GetProbeMode() {
        return GetByte((byte) 2, (short) 0);
    }

    int[] GetCfgAis() {
        InfoIntArray infoArr = GetIntArray((byte) 0, (short) 2);
        int[] arr = new int[infoArr.Size()];

        for (int i = 0; i < arr.length; i++) {
            arr[i] = infoArr.GetValue(i);
        }

        return arr;
    }

    short GetIdxHYS() {
        return GetShort((byte) 0, (short) 5);
    }

    short GetSetPoint() {
        return GetShort((byte) 1, (short) 1);
    }

    /**
     * Stored result of the last Logic() run, not the live thermOn field.
     */
    boolean ThermOn() {
        return GetBoolean((byte) 3, (short) 0);
    }

    byte GetType() {
        return GetByte((byte) 0, (short) 1);
    }

    /**
     * Uses the first assigned room's ATL: 0 gives the setpoint minus the calibrated probe, 1 gives
     * 32767, and other values give -32768. A non-missing setpoint requires at least one assigned
     * room.
     */
    short GetDistanceFromSet() {
        short targetTemp = GetSetPoint();
        short deltaT = -32768;

        if (targetTemp != -32768) {
            RoomSensor RMS = Structs.GetRMS(GetIdxRMSs()[0]); // prendo il primo RMS
            switch (RMS.GetATL()) {
            case 0:

                deltaT = (short) (targetTemp - GetAnalogInputData());
                break;
            case 1:

                deltaT = 32767;
                break;

            }
        }

        return deltaT;
    }

    boolean CanWhenCooling() {

        return Structs.GetMCU().GetCanFwaInCooling();
    }

    boolean CanWhenCoolingES() {

        return Structs.GetMCU().GetCanFwaInCoolingES();
    }

    /**
     * Value left by the last LogicThermalRequest run.
     */
    boolean IsEnergySavingInAction() {
        return energySavingInAction;
    }

    /**
     * True if any assigned room is in state 0; rooms that cannot be found are ignored.
     */
    boolean ExistRMSOff() {
        short[] idxRMSs = GetIdxRMSs();
        boolean isOff = false;

        for (short i = 0; i < idxRMSs.length; i++) {
            RoomSensor rms = Structs.GetRMS(idxRMSs[i]);

            if (rms != null) {
                isOff = isOff || rms.GetState() == 0;
            }
        }

        return isOff;
    }

    boolean ExistAtLeastOneRMSOn() {
        short[] idxRMSs = GetIdxRMSs();
        boolean isOn = false;

        for (short i = 0; i < idxRMSs.length && !isOn; i++) {
            RoomSensor rms = Structs.GetRMS(idxRMSs[i]);

            if (rms != null) {
                isOn = isOn || rms.GetState() == 1;
            }
        }

        return isOn;
    }

    /**
     * The same five flags that SetWarnings encodes into the warning word.
     */
    boolean IsActiveWarning() {
        return (isOverheating || suppressedCoolingUnderES || suppressedByOneOffRMSUnderES || globalMustStopWhenCooling || coolingTimeOutTriggered);
    }

    /**
     * True if any room executes cooling (1); an empty array gives false.
     */
    boolean detectCoolingExe(byte[] seasonExe) {

        boolean foundCoolingExe = false;
        for (short i = 0; i < seasonExe.length && !foundCoolingExe; i++) {

            if (seasonExe[i] == 1) {
                foundCoolingExe = true;
            }

        }

        return foundCoolingExe;
    }

}
