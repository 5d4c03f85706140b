package structs;

import Info.InfoShortArray;

import defs.FlagPosition;
import defs.FlagState;
import defs.LegacyValueProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;

import utils.Utils;

class DomesticHotWaterSystem extends DomesticHotWaterSystemBase {

    /**
     * Passed to LegionellaTry so a monthly first attempt can wait for a second one while a weekly
     * timeout ends at once; LegionellaLogic matches the same values as literals.
     */
    private static final byte MONTHLY = 0x01;           //  Monthly legionellosis mode
    private static final byte WEEKLY = 0x02;           //  Weekly legionellosis mode
    
    /**
     * Valve-side state; only FsmTemp moves it, while IsReq, Flags and FsmER read it, so its value
     * lags the request flags by the position of FsmTemp in Logic.
     */
    private FSM_STATES fsmState = FSM_STATES.STAND_BY;        //  State of the FSM
    /**
     * Restamped on the transitions that start a timed wait, so valve run time, max on time, max
     * off time and antifreeze minimum time are all measured from entry into the current state.
     */
    private long fsmStart = 0;                                //  Start time of the current FSM state
    /**
     * Set by LegionellaOff, LegionellaTry and the monthly/weekly day checks; LegionellaLogic
     * forces it to OFF whenever the mode is neither monthly nor weekly.
     */
    private FSM_LGN lgnState = FSM_LGN.OFF;                      //  State of the Legionellosis function
    private long lgnStart = 0;                                //  Start time of the current legionella state
    /**
     * Day number (day of month or day of week, depending on mode) stored when an attempt ends;
     * WAIT_FOR_SECOND and DONE leave only once the current day differs from it, and it starts at
     * the int default 0.
     */
    private int dayFirst;                                       //  First day of legionellosis
    /**
     * Bits are set and cleared by several steps during one Logic call and published once near its
     * end, so mid-cycle values are never written out.
     */
    private short alarms = 0;                                   //  Alarms bitfield (16 bits)
    /**
     * Written by the request-state constructors and by LogicTemp; FsmTemp reads it through
     * IsTempReq to open or close the valve.
     */
    private boolean tempReq;                                              //  There is a temperature request?
    /**
     * Only LogicAfr changes it, and only while antifreeze is enabled and the unit is inactive;
     * otherwise it keeps its last value.
     */
    private boolean afReq = false;                               //  There is an antifreeze request?
    /**
     * Loaded at the start of Logic and cleared at its end, so FsmTemp sees the reset command for
     * exactly one cycle.
     */
    private boolean resetAlarms = false;                         //  Reset alarms cmd set?
    /**
     * Every FsmTemp branch assigns it, and Actuation combines it with the valve polarity to decide
     * whether to drive the valve output.
     */
    private boolean valveState = false;                          //  Output valve state
    private FSM_ER fsmER = FSM_ER.STANDBY;                    //  State of the energy resources FSM
    /**
     * Marks entry into SUPPLY_LOW and INTEG_END so their minute-based delays can be checked.
     */
    private long fsmER_TS;                                    //  Energy resources fsm timestamp
    /**
     * Already corrected for the configured polarity by SetDigitalInputData.
     */
    private boolean diRec = false;                   //  Digital input recirculation
    /**
     * Compared with diRec in Recirculation to catch the falling edge that starts the five-minute
     * run-on.
     */
    private boolean prevDiRec = false;               //  Previous digital input recirculation
    
    /**
     * Time the recirculation input last went from active to inactive; starting at 0 means no
     * run-on has been stamped yet.
     */
    private long endRec = 0;                     //  End of recirculation lock
    
    /**
     * Restamped while the temperature is below the level-0 threshold, so once the water stays
     * above it this holds the moment it last crossed upward; LegionellaOff zeroes it at each new
     * attempt.
     */
    private long l0Start = 0;                    //  Start of legionellosis state l0 (T > Tt0)
    /**
     * Same latch as l0Start but for the level-1 threshold, checked against a two-minute window
     * instead of 32 minutes.
     */
    private long l1Start = 0;                    //  Start of legionellosis state l1 (T > Tt1)

    /**
     * Start of the delay before the EH output may be driven; refreshed in STANDBY and whenever
     * EnergyResourceOn is not asked for both primaries and secondaries.
     */
    private long tsEH = Utils.Now();   
        
    /**
     * Field initializers such as fsmReq = null run after super() and before this body, so the
     * StandbyRequestState assigned here is what remains; its constructor also clears tempReq and
     * writes MIN_VALUE as target temperature.
     */
    public DomesticHotWaterSystem(byte idxDS, short idx, DomesticHotWaterSystems dhws) {
        super(idxDS, idx, dhws);
        fsmReq = new StandbyRequestState();
    }

    /**
     * Threshold decorator owned by one FsmRequest state; evalTransition either refreshes this
     * object's threshold and returns it, or returns a new object of the other setback variant, so
     * callers must always store the returned value.
     */
    private abstract class FSMThreshold{
        private short threshold;
        private FsmRequest requestRef;
        
        public void setThreshold(short val)
        {
            this.threshold = val;
        }
        
        public FSMThreshold(FsmRequest father)
        {
            this.requestRef = father;
        }
        
        abstract FSMThreshold evalTransition();
        public short getThreshold()
        {
            return this.threshold;
        }
        public FsmRequest getRequestRef()
        {
            return requestRef;
        }
        
        /**
         * Forwards to the owning request state's hook, which each threshold constructor calls
         * after setting its first value.
         */
        public void updateTargetTemp()
        {
            requestRef.updateTargetTemp();
        }
    }
    
    /**
     * Off threshold used while not in setback: setpoint plus off differential, e.g. setpoint 500
     * and offTempDiff 50 give 550.
     */
    private class StandardOffFSMThreshold extends FSMThreshold{

        public StandardOffFSMThreshold(FsmRequest father) {
            super(father);
            // The sum is cast to short, so a value beyond the short range wraps instead of
            // saturating.
            this.setThreshold((short) (GetSetpoint() + GetOffTempDiff()));
            this.updateTargetTemp();
        }

        @Override
        public FSMThreshold evalTransition() {
            // Setback switching on swaps this object for the setback variant, which takes its
            // threshold from the setback slot instead of the setpoint.
            if(IsSetbackActive())
            {
                return new ActiveSetbackOffFSMThreshold(getRequestRef());
            }
            else{
                this.setThreshold((short) (GetSetpoint() + GetOffTempDiff()));
                return this;
            }
        }
        
        
    }
    
    /**
     * On threshold used while not in setback: setpoint minus on differential, e.g. setpoint 500
     * and onTempDiff 30 give 470.
     */
    private class StandardOnFSMThreshold extends FSMThreshold{

        public StandardOnFSMThreshold(FsmRequest father) {
            super(father);
            this.setThreshold((short) (GetSetpoint() - GetOnTempDiff()));
            this.updateTargetTemp();
        }

        @Override
        public FSMThreshold evalTransition() {
            if(IsSetbackActive())
            {
                return new ActiveSetbackOnFSMThreshold(getRequestRef());
            }
            else{
                this.setThreshold((short) (GetSetpoint() - GetOnTempDiff()));
                return this;
            }
        }
        
        
    }
    
    /**
     * Both setback variants read the same setback slot, so during setback the on and off
     * thresholds are equal.
     */
    private class ActiveSetbackOffFSMThreshold extends FSMThreshold{

        public ActiveSetbackOffFSMThreshold(FsmRequest father) {
            super(father);
            this.setThreshold(GetFp16((byte) 1  /* config */, (short) 9 /* getSetbackThreshold */ ));
            this.updateTargetTemp();
        }

        @Override
        public FSMThreshold evalTransition() {
            if(IsSetbackActive())
            {
                this.setThreshold(GetFp16((byte) 1  /* config */, (short) 9 /* getSetbackThreshold */ ));
                return this;
            }
            else{
                return new StandardOffFSMThreshold(getRequestRef());
            }
        }
    }
    
    /**
     * On-side counterpart of ActiveSetbackOffFSMThreshold; leaving setback returns to
     * StandardOnFSMThreshold.
     */
    private class ActiveSetbackOnFSMThreshold extends FSMThreshold{

        public ActiveSetbackOnFSMThreshold(FsmRequest father) {
            super(father);
            this.setThreshold(GetFp16((byte) 1  /* config */, (short) 9 /* getSetbackThreshold */ ));
            this.updateTargetTemp();
        }
        @Override
        public FSMThreshold evalTransition() {
            if(IsSetbackActive())
            {
                this.setThreshold(GetFp16((byte) 1  /* config */, (short) 9 /* getSetbackThreshold */ ));
                return this;
            }
            else{
                return new StandardOnFSMThreshold(getRequestRef());
            }
        }        
    }
    
    /**
     * Sub-state of the energy-resource STANDBY state; it keeps the resource index list it was
     * built with rather than reading the configuration again.
     */
    private abstract class FsmStandBy
    {
        private ArrayList<Short> _idxENR;
        
        ArrayList<Short> getEnr()
        {
            return _idxENR;
        }
        
        public FsmStandBy(ArrayList<Short> idxENR)
        {
            this._idxENR = idxENR;
        }
        
        abstract FsmStandBy evalTransition(); 
    }
    
    /**
     * Its constructor clears the target temperature of each listed resource that reports standby;
     * because evalTransition always moves on to a state that never changes, the clearing happens
     * once per entry into STANDBY.
     */
    private class StandyByStartingState extends FsmStandBy
    {
        public StandyByStartingState(ArrayList<Short> idxENR) {
            super(idxENR);
            
            for(int i  = 0; i < this.getEnr().size(); i ++)
            {
                EnergyResource enr = Structs.GetENR(idxENR.get(i));
                if(enr!=null && enr.IsInStandby())
                {
                    enr.deleteTargetTemp();
                
                }
            }
        }

        @Override
        public FsmStandBy evalTransition() {
            return new StandyByTargetResettedState(this.getEnr());
        }
        
    }
    /**
     * Terminal sub-state; FsmER sets fsmStandBy to null when it leaves STANDBY, so the next entry
     * starts from StandyByStartingState again.
     */
    private class StandyByTargetResettedState extends FsmStandBy
    {

        public StandyByTargetResettedState(ArrayList<Short> idxENR) {
            super(idxENR);
        }

        @Override
        public FsmStandBy evalTransition() {
            // Target temperatures already reset, stay here
            return this;
        }
        
    }
    
    /**
     * Thermostat request states; each constructor sets tempReq and the published target
     * temperature, and evalTransition returns either this object or a newly built next state that
     * LogicTemp stores.
     */
    private abstract class FsmRequest
    {
        /**
         * Each state builds its own threshold object; it is replaced by whatever its
         * evalTransition returns.
         */
        public FSMThreshold fsmThreshold = null;
        public FsmRequest()
        {}
        
        abstract FsmRequest evalTransition();
        
        /**
         * Short.MIN_VALUE stands for no target, matching the no-reading convention used for
         * temperatures throughout the class.
         */
        private short targetTemp = Short.MIN_VALUE;
        
        void updateTargetTemp()
        {}
            
        void setTargetTemp(short tt)
        {
            targetTemp = tt;
        }
        
        public short getTargetTemp()
        {
            return targetTemp;
        }
        
    }
    
    /**
     * Idle request state: heating is requested only once the temperature falls strictly below the
     * on threshold.
     */
    private class StandbyRequestState extends FsmRequest
    {
        public StandbyRequestState()
        {
            super();
            fsmThreshold = new StandardOnFSMThreshold(this);
            tempReq = false;
            System.out.println("      {{{  §§§    New Standby state "
                    + "tempReq: "+ tempReq + " fsmState: " +fsmState+"     }}}  §§§    ");
            this.setTargetTemp(Short.MIN_VALUE);
            // Publishing MIN_VALUE means FsmER sees no target while idle.
            Set((byte) 3 /* Calculated */, (short) 5 /* targetTemp */, Short.MIN_VALUE );
        }
        @Override
        FsmRequest evalTransition() {
            short t = GetTemp();
            // forwards the transition to the next decoration in order to update the threshold object.
            fsmThreshold = fsmThreshold.evalTransition();
            short onThreshold = fsmThreshold.getThreshold();

            // With no reading the state is kept; e.g. with on threshold 470, a reading of 465
            // moves to OnRequestState while 470 stays here.
            if (t != Short.MIN_VALUE) {
                if (t < onThreshold) {
                    return new OnRequestState();
                } else if (t >= onThreshold) {
                    return this;
                }
            }
            
            return this;
        
        }      
    }
    
    /**
     * Heating request state; the target published to the energy resources is the current off
     * threshold.
     */
    private class OnRequestState extends FsmRequest
    {
        public OnRequestState()
        {
            super();
            fsmThreshold = new StandardOffFSMThreshold(this);
            // Evaluating right after construction swaps in the setback variant before the first
            // target is published, so an active setback never shows the standard off threshold.
            fsmThreshold = fsmThreshold.evalTransition();

            short offThreshold = fsmThreshold.getThreshold();
            tempReq = true;
            System.out.println("      {{{  §§§    New ON state "
                    + "tempReq: "+ tempReq + " fsmState: " +fsmState+"      }}}  §§§    ");
            this.setTargetTemp(offThreshold);
            Set((byte) 3 /* Calculated */, (short) 5 /* targetTemp */, offThreshold );
        }

        @Override
        FsmRequest evalTransition() {
            short t = GetTemp();
            // The off threshold is re-read every cycle so setpoint or setback changes update the
            // target while heating continues.
            fsmThreshold = fsmThreshold.evalTransition();

            short offThreshold = fsmThreshold.getThreshold();
            this.setTargetTemp(offThreshold);
            fsmThreshold.updateTargetTemp();
            if(t!=Short.MIN_VALUE)
            {
                // Equality still counts as not satisfied; with off threshold 550, a reading of 550
                // keeps heating and 551 moves to SatisfiedRequestState.
                if(t<=offThreshold)
                {
                    return this;
                }
                if(t>offThreshold)
                {
                    return new SatisfiedRequestState();
                }
            }

            return this;
        }
    }
    
    /**
     * Satisfied state: no request and no published target; its targetTemp stays at the MIN_VALUE
     * default because it never calls setTargetTemp.
     */
    private class SatisfiedRequestState extends FsmRequest
    {
        public SatisfiedRequestState()
        {
            super();
            fsmThreshold = new StandardOnFSMThreshold(this);
            tempReq = false;
            System.out.println("      {{{  §§§    New SATISFIED state "
                    + "tempReq: "+ tempReq + " fsmState: " +fsmState+"      }}}  §§§    ");
            Set((byte) 3 /* Calculated */, (short) 5 /* targetTemp */, Short.MIN_VALUE );
        }

        @Override
        FsmRequest evalTransition() {
            short t = GetTemp();
            fsmThreshold = fsmThreshold.evalTransition();

            short onThreshold = fsmThreshold.getThreshold();
            
            if(t!=Short.MIN_VALUE)
            {
                if(t>=onThreshold)
                {
                    return this;
                }
                // Going below the on threshold leads back through StandbyRequestState, whose own
                // evalTransition moves to OnRequestState on the next cycle if the reading is still
                // low, so a new request takes two cycles.
                if(t<onThreshold)
                {
                    return new StandbyRequestState();
                }
            }
            return this;
        }
    }
    /**
     * Null while the thermostat path is inactive or has no sensor; LogicTemp recreates it as
     * StandbyRequestState when needed.
     */
    FsmRequest fsmReq = null;
    /**
     * Null until FsmER's STANDBY case first builds it, and set back to null whenever FsmER leaves
     * an active state for STANDBY.
     */
    FsmStandBy fsmStandBy = null;

    InfoShortArray GetIdxENR() {
        return GetShortArray((byte) 0 /* Config */, (short) 6 /* idxENR */);
    }

    /**
     * The loop stops at the first index whose listed resource exists and has control value 1; a
     * match that fails that check lets the search continue over later duplicates of the same
     * index.
     */
    boolean IsRelatedToENR(short idxENR) {
        InfoShortArray locals_idxENR = GetIdxENR();

        boolean truth = false;

        for (short i = 0; i < locals_idxENR.Size() && !truth; i++) {
            if (truth = locals_idxENR.GetValue(i) == idxENR) {
                EnergyResource enr = Structs.GetENR(idxENR);
                truth = truth && enr != null && enr.GetCtrl() == 1;
            }
        }

        return truth;
    }

    void SetTargetTemp(short tt) {
        Set((byte) 3 /* Calculated */, (short) 5 /* targetTemp */, tt);
    }

    /**
     * A configured input of 0 means none, so the matching status keeps its previous value;
     * polarity 0 passes the input through, 1 inverts it, and any other polarity yields false.
     */
    void SetDigitalInputData() {
        int cfgDiReq = GetCfgDiReq();
        int cfgDiRec = GetCfgDiRec();

        if (cfgDiReq != 0) {
            byte diCmReq = GetByte((byte) 0 /* Config */, (short) 7 /* diCmReq */);
            boolean diValue = Structs.GetDiValue(cfgDiReq);
            Set((byte) 4 /* Status */, (short) 1 /* isDiReq */, diValue && diCmReq == 0 || !diValue && diCmReq == 1);
        }

        if (cfgDiRec != 0) {
            byte diCmRec = GetByte((byte) 0 /* Config */, (short) 10 /* diCmRec */);
            boolean diValue = Structs.GetDiValue(cfgDiRec);
            diRec = diValue && diCmRec == 0 || !diValue && diCmRec == 1;
        }
    }

    /**
     * Temperatures are re-published every call, defaulting to MIN_VALUE when no input is
     * configured, and each missing-reading alarm bit is set only when an input is configured but
     * returns MIN_VALUE.
     */
    void SetAnalogInputData() {
        int cfgAiTemp = GetCfgAiTemp();
        int cfgAiRec = GetCfgAiRec();
        short t = Short.MIN_VALUE;
        short tRec = Short.MIN_VALUE;

        if (cfgAiTemp != 0) {
            t = Structs.GetAiValue(cfgAiTemp);

            if (t == Short.MIN_VALUE) {
                alarms = (short) SetBits(alarms, (short) 0x0010 /* DHW_NO_TEMP */);
            } else {
                alarms = (short) ResetBits(alarms, (short) 0x0010 /* DHW_NO_TEMP */);
            }
        } else {
            alarms = (short) ResetBits(alarms, (short) 0x0010 /* DHW_NO_TEMP */);
        }

        Set((byte) 3 /* Calculated */, (short) 0 /* temp */, t);

        if (cfgAiRec != 0) {
            tRec = Structs.GetAiValue(cfgAiRec);

            if (tRec == Short.MIN_VALUE) {
                alarms = (short) SetBits(alarms, (short) 0x0020 /* DHW_NO_RECIRCULATION_TEMP */);
            } else {
                alarms = (short) ResetBits(alarms, (short) 0x0020 /* DHW_NO_RECIRCULATION_TEMP */);
            }
        } else {
            alarms = (short) ResetBits(alarms, (short) 0x0020 /* DHW_NO_RECIRCULATION_TEMP */);
        }

        Set((byte) 3 /* Calculated */, (short) 1 /* tempRec */, tRec);
    }

    /**
     * True while the valve is opening, open, closing or failing to close, including the antifreeze
     * and legionella variants; STAND_BY, FAILED and AF_FAILED count as no request.
     */
    boolean IsReq() {
        return fsmState == FSM_STATES.LGN_ON || fsmState == FSM_STATES.OPEN_VALVE || fsmState == FSM_STATES.ON
                || fsmState == FSM_STATES.CLOSE_VALVE || fsmState == FSM_STATES.AF_OPEN_VALVE || fsmState == FSM_STATES.AF_ON
                || fsmState == FSM_STATES.AF_CLOSE_VALVE || fsmState == FSM_STATES.FAILED_CV
                || fsmState == FSM_STATES.AF_FAILED_CV;
    }

    /**
     * Configuration indexes read here use 0 for not configured, which is how every caller tests
     * them.
     */
    private int GetCfgAiTemp() {
        return GetInt((byte) 0 /* Data */, (short) 1 /*cfgAiTemp */);
    }

    private int GetCfgAiRec() {
        return GetInt((byte) 0 /* Data */, (short) 2 /* cfgAiRec */);
    }

    private int GetCfgDiRec() {
        return GetInt((byte) 0 /* Data */, (short) 9 /*cfgDiRec */);
    }

    private int GetCfgDiReq() {
        return GetInt((byte) 0 /* Data */, (short) 5 /* cfgDiReq */);
    }

    /**
     * Order matters: LogicTemp and LogicAfr set the request flags before FsmTemp reads them,
     * alarms are published after all FSMs have changed them, and FsmER runs last because it reads
     * the new fsmState and the target temperature.
     */
    protected void Logic() {
        // Read before the FSMs so FsmTemp's antifreeze states can react to the reset in this same
        // cycle.
        resetAlarms = GetResetAlarm();

        // 1. FSM of TEMP
        // 1.1 Temperature, legionellosis and antifreezing FSM
        //      Note that legionellosis has priority over the other functions
        if (LegionellaLogic()) {
            // Legionellosis is active, only the legionella output is actuated.
            LogicAL();
        } else {
            // Reached only when no legionella attempt is running, so during an attempt tempReq and
            // afReq keep their previous values.
            LogicTemp();
            // 1.2 Antifreezing FSM
            LogicAfr();
        }

        // 1.3 Recirculation FSM
        Recirculation();

        // 1.4 Temperature FSM
        FsmTemp();

        // 1.5 Alarm FSM
        //      Delete alarms if reset alarms command set
        if (resetAlarms) {
            // Clears every bit, including bits set earlier in this same call.
            alarms = 0;
        }

        Set((byte) 3 /* Calculated */, (short) 3 /* alarms */, alarms);
        // Clearing both the local copy and the command slot makes the reset act once per command.
        resetAlarms = false;

        // 1.6 Clear reset alarms command
        Set((byte) 2 /* Cmd */, (short) 13 /* resetAlarms */, false);

        // Evaluated after FsmTemp so it reflects this cycle's valve state.
        Set((byte) 3 /* Calculated */, (short) 2 /* isReq */, (byte) (IsReq() ? 1 : 0));
        // 2. Energy resources FSM
        FsmER();
    }

    /**
     * Positions never put into the map are left at 0 by serializeFlagsToLegacyArray.
     */
    protected void Flags() {
        // Flags array to store flags into legacy array.
        Map<FlagPosition, LegacyValueProvider<Short>> flags = new EnumMap<>(FlagPosition.class);

        // put the state of th dhw in the corresponding position of the map
        updateDhwFlag(flags);

        // put the state of the system in alarm in the corresponding position of the map
        updateAlarmFlag(flags);

        // put the state of the recirculation pump in the corresponding position of the map
        updatePumpFlag(flags);

        // return the flag map in a legacy array format
        serializeFlagsToLegacyArray(flags);
    }

    /**
     * IsActive also writes the isActive status slot as a side effect each time it is called.
     */
    private void updateDhwFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        // check if the system idle
        if(!(IsActive() || IsSetbackActive())){
            // the system is turned off
            flags.put(FlagPosition.DHW, FlagState.Dhw.OFF);
        }else{
            // the system is turned on
            flags.put(FlagPosition.DHW, IsReq() ? FlagState.Dhw.ON : FlagState.Dhw.VISIBLE);
        }
    }


    /**
     * With no alarm bits no entry is added, so the alarm position stays 0; which mask test applies
     * is decided by Utils.TestBits.
     */
    private void updateAlarmFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        // alarms with priority to be red
        short alarmsRed = (short) ((short) 0x0002 /* DHW_LEGIONELLA_ERROR */
                | (short) 0x0008 /* DHW_NO_ENERGY_RESOURCE_AF */
                | (short) 0x0010 /* DHW_NO_TEMP */
                | (short) 0x0080);

        // check the state of the alarms to bind the right color to the system
        if(Utils.TestBits(this.alarms, alarmsRed)){

            // the alarm state is critical
            flags.put(FlagPosition.ALARMS, FlagState.Alarm.ALARM_RED);
        }else if (this.alarms!=0) {

            // the alarm state is not so critical
            flags.put(FlagPosition.ALARMS, FlagState.Alarm.WARNING_YELLOW);
        }
    }

    /**
     * Without a configured recirculation output and input, the pump position stays 0.
     */
    private void updatePumpFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        // check if the dhw can execute a recirculation
        if(CanRec()){
            // the dhw can do a recirculation
            flags.put(FlagPosition.PUMPS, GetRecState() ? FlagState.Pump.RECIRCULATION : FlagState.Pump.VISIBLE);
        }
    }

    /**
     * The array length comes from FlagPosition, each entry lands at its position's index, and the
     * result goes to the same Calculated slot that ResetFlagsAndLogic zeroes.
     */
    private void serializeFlagsToLegacyArray(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        // Set flags from map
        short[] f = new short[FlagPosition.getRequiredArraySize()];
        for (Map.Entry<FlagPosition, LegacyValueProvider<Short>> entry : flags.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                f[entry.getKey().getIndex()] = entry.getValue().getLegacyValue();
            }
        }
        Set((byte) 3, (short) 6, f);
    }

    /**
     * Returns true only while a monthly or weekly attempt asks for the legionella output; any
     * other mode value forces lgnState to OFF so the thermostat path runs.
     */
    private boolean LegionellaLogic() {
        boolean retVal = false;

        switch (LegionellaOn()) {
            case 0x01 /* Monthly */:
                retVal = LegionellaM();
                break;
            case 0x02 /* Weekly */:
                retVal = LegionellaW();
                break;
            default:
                lgnState = DomesticHotWaterSystemBase.FSM_LGN.OFF;
                break;
        }

        return retVal;
    }

    private byte LegionellaOn() {
        return GetByte((byte) 1 /* Setup */, (short) 0 /* legionellaOn */);
    }

    /**
     * Reads the value SetAnalogInputData published, MIN_VALUE when there is no reading.
     */
    private short GetTemp() {
        return GetFp16((byte) 3 /* Calculated */, (short) 0 /* temp */);
    }

    private short GetSetpoint() {
        return GetFp16((byte) 1 /* Setup */, (short) 1 /* setpoint */);
    }

    /**
     * Same rule as the threshold classes: the setback slot during setback, otherwise setpoint
     * minus on differential.
     */
    short GetOnThreshold() {
        if (IsSetbackActive()) {
            return GetFp16((byte) 1  /* config */, (short) 9 /* getSetbackThreshold */ );
        }
        else{
            return (short) (GetSetpoint() - GetOnTempDiff());
        }
    }

    private short GetOffThreshold() {
        System.out.println("GetSetpoint() " + GetSetpoint() + " GetOffTempDiff: " + GetOffTempDiff());
        if (IsSetbackActive()) {
            return GetFp16((byte) 1  /* config */, (short) 9 /* getSetbackThreshold */ );
        }
        else {
            return (short) (GetSetpoint() + GetOffTempDiff());
        }
    }

    /**
     * Returns true only when the unit is on, schedule control and setback are enabled, a schedule
     * index other than -1 resolves, and that schedule is off; index -1 or an unresolved schedule
     * gives false.
     */
    boolean IsSetbackActive() {

        boolean isActive = false;
        boolean outOfRange = false;

        // Inside the master status ON
        if (IsOn()) {
            // is SetbackEnabled?
            if (IsSchTempOn() && IsSetbackOn())
            {
                // verify if sch(0xFFFF or inerithed) are active
                short idxSCH = GetShort((byte) 1 /* Setup */, (short) 3 /* idxSCH */);
                // inherithance
                if (idxSCH == -1)
                {
                    outOfRange = false;
                }
                // valid schedule
                else {
                    Schedule sch = Structs.GetSCH(idxSCH);
                    if (sch != null) {
                        isActive = sch.IsOn();
                        outOfRange = !isActive;
                    }
                }
            }
        }
        return outOfRange;
    }
    
    
    
    
    /**
     * Returns true when the unit is on and schedule control is off, the index is -1, or the
     * schedule is on; the published slot instead holds inRange, true only for a resolved schedule
     * that is on.
     */
    boolean IsActive() {
        // / 1. master status ON?
        // 2. --\--> scheduler is enabled => isActive = scheduler.isAtive()
        // 3. ----> scheduler is disabled => isActive = true

        boolean isActive = false;
        boolean inRange = false;
        // verify if the master status is on
        if(IsOn())
        {
            // verify if there is a schedule to affect the energy output
            if(IsSchTempOn())
            {
                // verify if sch(0xFFFF or inerithed) are active
                short idxSCH = GetShort((byte) 1 /* Setup */, (short) 3 /* idxSCH */);

                // inherithance
                if (idxSCH == -1)
                {
                    // Inherithance not working in this procedure because they are strictly related to the Zones
                    isActive = true;
                }
                // valid schedule
                else {
                    Schedule sch = Structs.GetSCH(idxSCH);

                    if (sch != null) {
                        isActive = sch.IsOn();
                        inRange = isActive;
                    }
                }
            }
            else{
                isActive = true;
            }
        }
        // Written on every call, and IsActive runs several times per cycle from LogicTemp,
        // LogicAfr and Flags.
        Set((byte) 3 /* Calculated */, (short) 7 /* isActive */, inRange);
        return isActive;
    }


    private void Recirculation() {
        //  1. -> master status is ON? yes 3
        //  2. is recirculation active and having recirculation temperature -T + tDiff => recirculation=false.
        //      a) engage recirculation if temperature is less or equal to -T( Recirculation setpoint).
        //  3. -> recirculation with schedule
        //  4. -> schedule status is ON? yes 3 no   => recirculation=false;
        //  5. -> recirculation can be reached => update tRec and recirculation status.
        //  6. -> recirculation with digital input (no temperature)

        boolean rec = GetRecState();
        // Defaults to allowed, so with schedule control off or index -1 recirculation depends only
        // on temperature or the input.
        boolean on = true;
        boolean inRange = false;

        // Needs a recirculation output, a recirculation input of either kind, and the unit
        // switched on; otherwise recirculation is off.
        if (CanRec() && IsOn()) {

            short recT = GetTempRec();

            if (IsSchRecOn())
            {
                short idxSCH = GetShort((byte) 1 /* Setup */, (short) 4 /* idxSCH */);
                // inherithance
                if (idxSCH == -1)
                {
                    //  in this case the parent is schAll it is always on
                    on=true;
                }
                // valid schedule
                else {

                    Schedule sch = Structs.GetSCH(idxSCH);
                    if (sch != null) {
                        // in range
                        on = sch.IsOn();
                        inRange = on;
                    }
                }
            }

            // is Recirculation temperature available?
            if (recT != Short.MIN_VALUE)
            {
                // is schedule active?
                if (on)
                {
                    short recTarget = GetRecTarget();

                    // Hysteresis: with target 450 and diff 50, 399 starts recirculation, 400 to
                    // 449 keep the previous state, and 450 stops it; the int cast keeps the
                    // subtraction from wrapping in short.
                    if (recT < (recTarget - (int) GetRecDiff())) {
                        rec = true;
                    } else if (recT >= recTarget) {
                        rec = false;
                    }
                }
                // inactive schedule-> no recirculation
                else
                {
                    rec = false;
                }
            }
            // Not available temperature -> do recirculation if DI reports
            else
            {
                // Without a recirculation temperature the digital input decides, and after the
                // input drops recirculation runs on for five minutes from endRec.
                if (GetCfgDiRec() != 0) {
                    if (diRec) {
                        rec = true;
                    } else {
                        long now = Utils.Now();

                        if (prevDiRec) {
                            // Stamped only on the cycle where the input falls, so the five-minute
                            // window counts from that edge; with endRec still 0 the window has
                            // long passed.
                            endRec = now;
                        }

                        rec = now <= endRec + Utils.MinToMs(5L);
                    }

                    // Updated only in digital-input mode, so edge detection restarts cleanly if
                    // that mode is entered later.
                    prevDiRec = diRec;
                } else {
                    rec = false;
                }
            }
        } else {
            rec = false;
        }

        Set((byte) 3 /* Calculated */, (short) 4 /* recState */, rec);
        Set((byte) 3 /* Calculated */, (short) 8 /* isRec */, inRange);

    }

    /**
     * Each case sets valveState, and timed waits compare minutes converted by Utils.MinToMs
     * against fsmStart.
     */
    private void FsmTemp() {
        // 1. Turnoff after valve points.
        // 2. doValve type: Digital output or AFR
        // 3. Thermostat
        // 4. Scheduler temperature
        // 5. Setback
        // 6. Max time on
        // 7. Cmd valve setters   ^
        //                         \--- DO not depend on valve fsm

        long now = Utils.Now();

        switch (fsmState) {
            case CLOSE_VALVE:
            case AF_CLOSE_VALVE:
            case FAILED_CV:
            case AF_FAILED_CV: {
                int cfgDoValve = GetCfgDoValve();
                // With no valve output the closing wait is skipped; otherwise the valve run time
                // must pass before CLOSE_VALVE and AF_CLOSE_VALVE return to STAND_BY, FAILED_CV
                // goes to FAILED, and AF_FAILED_CV goes to AF_FAILED.
                if (cfgDoValve == 0 || (cfgDoValve != 0 && now > fsmStart + Utils.MinToMs(GetValveRT()))) {
                    // Transition
                    switch (fsmState) {
                        case CLOSE_VALVE:
                        case AF_CLOSE_VALVE:
                            fsmState = FSM_STATES.STAND_BY;
                            break;
                        case FAILED_CV:
                            fsmState = FSM_STATES.FAILED;
                            break;
                        case AF_FAILED_CV:
                            fsmState = FSM_STATES.AF_FAILED;
                            break;
                    }

                    fsmStart = now;
                }

                valveState = false;
                break;
            }

            case STAND_BY:
                // Transition to standby happens always OK.
                if (lgnState == FSM_LGN.TRY_FIRST || lgnState == FSM_LGN.TRY_SECOND) {
                    fsmState = FSM_STATES.LGN_ON;
                } else if (IsTempReq()) {
                    fsmState = FSM_STATES.OPEN_VALVE;
                    fsmStart = now;
                } else if (IsAfrReq()) {
                    fsmState = FSM_STATES.AF_OPEN_VALVE;
                    fsmStart = now;
                    // Entering antifreeze raises the integration alarm bit at once; AF_ON later
                    // swaps it for the antifreeze bit or clears both.
                    alarms = (short) (byte) SetBits(alarms, (short) 0x0004 /* DHW_NO_ENERGY_RESOURCE_ON_INTEGRATION */);
                }

                valveState = false;
                break;

            case LGN_ON:
                // Transition to STAND_BY happens always OK.
                if (lgnState != FSM_LGN.TRY_FIRST && lgnState != FSM_LGN.TRY_SECOND) {
                    fsmState = FSM_STATES.STAND_BY;
                }

                valveState = true;
                break;

            case ON:
                // Transition to CLOSE_VALVE happens always OK.
                if (!IsTempReq()) {
                    // Transition OK.
                    fsmState = FSM_STATES.CLOSE_VALVE;
                    fsmStart = now;
                } else {
                    // Evaluate max time on or valve failed.
                    byte maxTimeOn = GetMaxTimeOn();
                    // maxTimeOn is in minutes and 0 disables the check; e.g. 30 moves to FAILED_CV
                    // once 30 minutes pass in ON with the request still active, provided IsRelated
                    // finds a user of one of the resources.
                    if (maxTimeOn > 0 && IsRelated() && now > fsmStart + Utils.MinToMs(maxTimeOn)) {
                        // Transition OK.
                        fsmState = FSM_STATES.FAILED_CV;
                        fsmStart = now;
                    }
                }

                //  Turn on valve
                valveState = true;
                break;

            case OPEN_VALVE:
            case AF_OPEN_VALVE: {
                int cfgDoValve = GetCfgDoValve();
                if (cfgDoValve == 0 || (cfgDoValve != 0 && now > fsmStart + Utils.MinToMs(GetValveRT()))) {
                    // Transition OK because conditions met
                    fsmState = fsmState == FSM_STATES.OPEN_VALVE ? FSM_STATES.ON : FSM_STATES.AF_ON;
                    fsmStart = now;
                }
                //  Turn on valve
                valveState = true;
                break;
            }

            case AF_ON:
                // Transition condition evaluation
                if (!IsAfrReq() || resetAlarms) {
                    // Transition OK because conditions met
                    if (resetAlarms || now > fsmStart + Utils.MinToMs(GetAfrMinOnTime())) {
                        fsmState = FSM_STATES.AF_CLOSE_VALVE;
                        fsmStart = now;
                    }

                    alarms = (short) ResetBits(alarms, (short) 0x000C /* DHW_NO_ENERGY_RESOURCE_ON_INTEGRATION | DHW_NO_ENERGY_RESOURCE_AF */);
                } else {
                    // Evaluate maxTimeOn or failure
                    byte maxTimeOn = GetMaxTimeOn();
                    if (maxTimeOn > 0 && IsRelated() && now > fsmStart + Utils.MinToMs(maxTimeOn)) {
                        // Transition OK because conditions met
                        fsmState = FSM_STATES.AF_FAILED_CV;
                        fsmStart = now;
                    }

                    // Evaluate antifreeze alarm time
                    if (now > fsmStart + Utils.MinToMs(GetAfrAlarmTime())) {
                        alarms = (short) SetBits(ResetBits(alarms, (short) 0x0004 /* DHW_NO_ENERGY_RESOURCE_ON_INTEGRATION */), (short) 0x0008 /* DHW_NO_ENERGY_RESOURCE_AF */);
                    }
                }
                //  Turn on valve
                valveState = true;
                break;

            case AF_FAILED:
                // Transition condition evaluation
                if (!IsAfrReq() || resetAlarms) {
                    // Transition OK because conditions met
                    fsmState = FSM_STATES.STAND_BY;
                } else {
                    // Maxtime Off evaluation
                    if (now > fsmStart + (Utils.MinToMs(GetMaxTimeOff()))) {
                        // Transition OK because conditions met
                        fsmState = FSM_STATES.AF_OPEN_VALVE;
                        fsmStart = now;
                    }
                }

                //  Turn off valve
                valveState = false;
                break;

            case FAILED:
                // Transition condition evaluation
                if (GetTemp() != Short.MIN_VALUE) {
                    alarms = (short) SetBits(alarms, (short) 0x0040 /* DHW_FAILED_CV */);
                }

                if (!IsTempReq()) {
                    // Transition OK because conditions met
                    fsmState = FSM_STATES.STAND_BY;
                    alarms = (short) ResetBits(alarms, (short) 0x0040 /* DHW_FAILED_CV */);
                } else {
                    // Maxtime Off evaluation
                    if (now > fsmStart + Utils.MinToMs(GetMaxTimeOff())) {
                        // Transition OK because conditions met
                        fsmState = FSM_STATES.OPEN_VALVE;
                        fsmStart = now;
                    }
                }

                //  Turn off valve
                valveState = false;
                break;
        }

        // Publishes the enum ordinal, so reordering FSM_STATES changes the published values.
        Set((byte) 4 /* Status */, (short) 0 /* fsmState */, (byte) fsmState.ordinal());
    }

    private short GetTempRec() {
        return GetFp16((byte) 3 /* Calculated */, (short) 1 /* tempRec */);
    }

    private short GetRecTarget() {
        return GetFp16((byte) 1 /* Setup */, (short) 2 /* recTarget */);
    }

    private short GetRecDiff() {
        return GetFp16((byte) 2 /* Config */, (short) 5 /* recDiff */);
    }

    private short GetOnTempDiff() {
        return GetFp16((byte) 2 /* Config */, (short) 19 /* onTempDiff */);
    }

    /**
     * Used by FsmER as the margin above the target before SUPPLY_LOW returns to PRI_ON.
     */
    private short GetTempDiff() {
        return GetFp16((byte) 2 /* Config */, (short) 0 /* tDiff */);
    }

    private short GetOffTempDiff() {
        return GetFp16((byte) 2 /* Config */, (short) 18 /* offTempDiff */);
    }

    private int GetCfgDoValve() {
        return GetInt((byte) 0 /* Data */, (short) 3 /* cfgDoValve */);
    }

    private int GetCfgDoRec() {
        return GetInt((byte) 0 /* Data */, (short) 4 /* cfgDoRec */);
    }

    private byte GetValveRT() {
        return GetByte((byte) 2 /* Config */, (short) 11 /* valveRT */);
    }

    private short GetAfrTemp() {
        return GetFp16((byte) 2 /* Config */, (short) 1 /* afrTemp */);
    }

    private short GetAfrDiff() {
        return GetFp16((byte) 2 /* Config */, (short) 2 /* afrDiff */);
    }

    private boolean IsAfrReq() {
        return afReq;
    }

    private byte GetAfrAlarmTime() {
        return GetByte((byte) 2 /* Config */, (short) 4 /* afrAlarmTime */);
    }

    /**
     * Cmd slot 13, which Logic clears after every cycle.
     */
    private boolean GetResetAlarm() {
        return GetBoolean((byte) 2, (short) 13);
    }

    private byte GetAfrMinOnTime() {
        return GetByte((byte) 2 /* Config */, (short) 3 /* afrMinOnTime */);
    }

    private boolean IsTempReq() {
        return tempReq;
    }


    /**
     * Three sources of tempReq: inactive clears it, a configured request input overrides the
     * thermostat, and otherwise the request state machine runs on the sensor reading, with no
     * reading clearing it.
     */
    private void LogicTemp() {
        // 4.2 If temperature send target temperature to energy resources
        // 4.3 Calculate temperature request adding/subtracting the target temperature to corresponding temperature differentials
        // 4.4 Thermostat function, if temperature value reaches ranges then respectively set/reset DHW request
        short tt = Short.MIN_VALUE;

        if (!IsActive() && !IsSetbackActive()) {
            fsmReq = null;
            tempReq = false;
            Set((byte) 3 /* Calculated */, (short) 5 /* targetTemp */, Short.MIN_VALUE);
        } else {
                short t = GetTemp();

                // We have temperature here?
                if (GetCfgDiReq() != 0) {
                    // In input mode fsmReq is left as it was and the target slot is not rewritten
                    // here.
                    tempReq = GetBoolean((byte) 4 /* Status */, (short) 1 /* isDiReq */);
                } else if (t != Short.MIN_VALUE) {
                    if (fsmReq == null) {
                        this.fsmReq = new StandbyRequestState();
                    }

                    // The returned state must be stored, because a transition builds a new state
                    // whose constructor already changed tempReq and the target slot.
                    fsmReq = fsmReq.evalTransition();
                    Set((byte) 3 /* Calculated */, (short) 5 /* targetTemp */, fsmReq.getTargetTemp());

                } else {
                    fsmReq = null;
                    tempReq = false;
                }
        }

        // Without a request the failed-close alarm no longer applies.
        if (!tempReq) {
            alarms = (short) ResetBits(alarms, (short) 0x0040 /* DHW_FAILED_CV */);
        }
     }

    /**
     * Runs only while antifreeze is enabled (Config slot 12) and the unit is inactive; with
     * afrTemp 50 and diff 20, 49 requests, 50 to 69 keep the request, and 70 ends it, while no
     * reading ends it at once.
     */
    private void LogicAfr() {
        if(GetBoolean((byte) 2, (short) 12) && !IsActive())
        {
            short t = GetTemp();

            if (t != Short.MIN_VALUE) {
                short afTemp = GetAfrTemp();

                if (t < afTemp) {
                    afReq = true;
                } else if (t >= afTemp + GetAfrDiff()) {
                    afReq = false;
                }
            } else {
                afReq = false;
            }
        }
        
    }

    //  3. Legionellosis function
    //          Calculate which legionellosis level has to be applied (61-67-71 ºC)

    private short GetLgnTT(int level) {
        boolean isF = Structs.IsFahrenheit();
        short tt = 720;

        if (isF) {
            switch (level) {
                case 0:
                    tt = 1420;
                    break;//142ºF;
                case 1:
                    tt = 1530;
                    break;//153ºF;
                case 2:
                    tt = 1600;
                    break;//160ºF;
            }
        } else {
            switch (level) {
                case 0:
                    tt = 610;
                    break;//61ºC
                case 1:
                    tt = 670;
                    break;//67ºC
                case 2:
                    tt = 710;
                    break;//71ºC
            }
        }

        return tt;
    }

    /**
     * Minutes; shared by the valve max-on check and the legionella attempt timeout.
     */
    private byte GetMaxTimeOn() {
        return GetByte((byte) 2 /* Config */, (short) 6 /* maxTimeOn */);
    }

    private long GetMaxTimeOff() {
        return (GetByte((byte) 2 /* Config */, (short) 7 /* maxTimeOff */));
    }


    /**
     * Valve polarity 0 drives the output while the valve should be open and 1 while it should be
     * closed; any other value never drives it.
     */
    void Actuation() {
        byte doCmValve = GetDoCmValve();

        //  Actuate valve
        if ((valveState && doCmValve == 0) || (!valveState && doCmValve == 1)) {
            Structs.DoAct(GetCfgDoValve());
        }

        //  Actuate recirculation
        if (GetRecState()) {
            Structs.DoAct(GetCfgDoRec());
        }
    }

    /**
     * Reads what Recirculation published this cycle.
     */
    boolean GetRecState() {
        return GetBoolean((byte) 3 /* Calculated */, (short) 4 /* recState */);
    }

    private byte GetDoCmValve() {
        return GetByte((byte) 0 /* Data */, (short) 8 /* doCmValve */);
    }

    /**
     * True if any configured resource is used by the collections from Structs.GetHYSs or
     * Structs.GetTNKs; FsmTemp needs this before declaring a failed close.
     */
    private boolean IsRelated() {
        InfoShortArray isa = GetShortArray((byte) 0 /* Config */, (short) 6 /* idxENR */);
        for (short i = 0; i < isa.Size(); i++) {
            short idxENR = isa.GetValue(i);

            if (Structs.GetHYSs().UseEnergyResource(idxENR) || Structs.GetTNKs().UseEnergyResource(idxENR)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks only that a request is active and the index is listed, not the resource's own state.
     */
    boolean UseErAndIsOn(short idxER) {
        if (IsReq()) {
            InfoShortArray isa = GetShortArray((byte) 0 /* Config */, (short) 6 /* idxENR */);
            for (short i = 0; i < isa.Size(); i++) {
                if (isa.GetValue(i) == idxER) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps resources that can heat, are on and enabled; if more than one remains, those under
     * their temperature limit are dropped but never the last one, e.g. A, B, C with all three
     * under limit leaves only C.
     */
    private ArrayList<Short> GetAvailableIdxENR() {
        ArrayList<Short> idxENR = new ArrayList<>();

        InfoShortArray isa = GetShortArray((byte) 0 /* Config */, (short) 6 /* idxENR */);
        for (short i = 0; i < isa.Size(); i++) {
            short idxER = isa.GetValue(i);
            EnergyResource enr = Structs.GetENR(idxER);
            if (enr != null && enr.CanHeating() && enr.GetOn() && enr.IsEnabled()) {
                idxENR.add(idxER);
            }
        }

        if (idxENR.size() > 1) {
            for (short i = 0; i < idxENR.size() && idxENR.size() > 1; i++) {
                EnergyResource enr = Structs.GetENR(idxENR.get(i));
                if (enr != null && enr.IsUnderTempLimit()) {
                    idxENR.remove(i);
                    // Decrementing after removal keeps the same index on the element that shifted
                    // into it.
                    i--;
                }
            }
        }

        return idxENR;
    }

    /**
     * Returns 0 when no resources are configured, 0x0100 when none of the configured ones can heat
     * and is on, and 0x0080 otherwise; FsmER treats a 0 result like 0x0080.
     */
    private short CheckDHWNoERReason() {
        boolean anyUserExpected = false;
        InfoShortArray isa = GetIdxENR();
        if (isa.Size() == 0) {
            return 0;
        }

        for (int i = 0; i < isa.Size(); i++) {
            short idxENR = isa.GetValue(i);
            EnergyResource enr = Structs.GetENR(idxENR);
            if (enr != null && enr.CanHeating() && enr.GetOn()) {
                anyUserExpected = true;
                break;
            }
        }

        if (!anyUserExpected) {
            return 0x0100 /* DHW_FAILED_OPEN_VALVE_NO_SUPPLY */;
        } else {
            return 0x0080;
        }
    }

    /**
     * Requires resources only in ON, AF_ON, or LGN_ON without a dedicated legionella output; the
     * machine then steps from primaries only toward adding or substituting secondaries, based on
     * measured versus target temperature and minute delays.
     */
    private void FsmER() {
        ArrayList<Short> idxENR = GetAvailableIdxENR();
        int cfgDoAL = GetCfgDoAL();
        int nPri = 0;
        int nSec = 0;
        boolean erOn = fsmState == FSM_STATES.AF_ON || fsmState == FSM_STATES.ON || (fsmState == FSM_STATES.LGN_ON && cfgDoAL == 0);
        long now = Utils.Now();
        short st = GetTemp();
        short tt = GetTargetTemp();
        short erl = GetERL();
        short erlDiff = GetTempDiff();

        if (erOn) {
            // With no usable resource the matching alarm is raised and erOn is dropped, so the
            // active states below return to STANDBY.
            if (idxENR.isEmpty()) {
                short erReason = CheckDHWNoERReason();
                if (erReason == 0x0100 /* DHW_FAILED_OPEN_VALVE_NO_SUPPLY */) {
                    alarms = (short) SetBits(alarms, (short) 0x0100 /* DHW_FAILED_OPEN_VALVE_NO_SUPPLY */);
                    alarms = (short) ResetBits(alarms, (short) 0x0080);
                } else {
                    alarms = (short) SetBits(alarms, (short) 0x0080);
                    alarms = (short) ResetBits(alarms, (short) 0x0100 /* DHW_FAILED_OPEN_VALVE_NO_SUPPLY */);
                }

                erOn = false;
            } else {
                // One mask clears both no-resource bits together.
                alarms = (short) ResetBits(alarms, (short) 0x0180);
            }
        } else {
            alarms = (short) ResetBits(alarms, (short) 0x0180);
        }

        // Counts primaries and secondaries among the available resources; if either count is 0
        // every state jumps to ALL_ON.
        for (int i = 0; i < idxENR.size(); i++) {
            EnergyResource enr = Structs.GetENR(idxENR.get(i));
            if (enr != null) {
                if (enr.IsPrimary((byte) 0)) {
                    nPri++;
                } else {
                    nSec++;
                }
            }
        }

        switch (fsmER) {
            case STANDBY:
                // Keeps the EH delay from counting while idle.
                tsEH = now;

                if (erOn) {
                    if (erl == 2) {
                        // To be completed...
                        throw new UnsupportedOperationException("Not supported yet.");
                    } else {
                        // With only one kind of resource there is nothing to stage, so everything
                        // runs together.
                        if (nPri == 0 || nSec == 0) {
                            fsmER = FSM_ER.ALL_ON;
                        } else {
                            fsmER = FSM_ER.PRI_ON;
                        }
                    }
                }

                // Built and evaluated even on the cycle that leaves STANDBY, so resource targets
                // are cleared once per entry.
                if (fsmStandBy == null) {
                    fsmStandBy = new StandyByStartingState(idxENR);
                }

                fsmStandBy = fsmStandBy.evalTransition();

                break;

            case PRI_ON:
                if (!erOn) {
                    fsmER = FSM_ER.STANDBY;
                    fsmStandBy = null;
                } else if (nPri == 0 || nSec == 0) {
                    fsmER = FSM_ER.ALL_ON;
                } else if (st < tt) {
                    fsmER = FSM_ER.SUPPLY_LOW;
                    fsmER_TS = now;
                }

                EnergyResourceOn(idxENR, true, false);

                break;

            case SUPPLY_LOW:
                EnergyResourceOn(idxENR, true, false);

                if (!erOn) {
                    fsmER = FSM_ER.STANDBY;
                    fsmStandBy = null;
                } else if (nPri == 0 || nSec == 0) {
                    fsmER = FSM_ER.ALL_ON;
                } else if (st > tt + erlDiff) {
                    fsmER = FSM_ER.PRI_ON;
                } else if (now > fsmER_TS + Utils.MinToMs(GetSecondaryErDelay())) {
                    fsmER = erl == 1 ? FSM_ER.SUBST : FSM_ER.INTEG;
                    fsmER_TS = now;
                }

                break;

            case SUBST:
                if (!erOn) {
                    fsmER = FSM_ER.STANDBY;
                    fsmStandBy = null;
                } else if (nPri == 0 || nSec == 0) {
                    fsmER = FSM_ER.ALL_ON;
                }

                // Substitution runs only secondaries and stays until the request ends or the
                // resource pool changes.
                EnergyResourceOn(idxENR, false, true);

                break;

            case INTEG:
                if (!erOn) {
                    fsmER = FSM_ER.STANDBY;
                    fsmStandBy = null;
                } else if (nPri == 0 || nSec == 0) {
                    fsmER = FSM_ER.ALL_ON;
                } else if (st >= tt) {
                    fsmER = FSM_ER.INTEG_END;
                    fsmER_TS = now;
                }

                EnergyResourceOn(idxENR, true, true);

                break;

            case INTEG_END:
                if (!erOn) {
                    fsmER = FSM_ER.STANDBY;
                    fsmStandBy = null;
                } else if (nPri == 0 || nSec == 0) {
                    fsmER = FSM_ER.ALL_ON;
                } else if (now > fsmER_TS + Utils.MinToMs(GetSecondaryErMinOn())) {
                    fsmER = FSM_ER.PRI_ON;
                }

                EnergyResourceOn(idxENR, true, true);

                break;

            case ALL_ON:
                if (!erOn) {
                    fsmER = FSM_ER.STANDBY;
                    fsmStandBy = null;
                } else {
                    EnergyResourceOn(idxENR, true, true);
                }

                break;

            default:
                break;
        }

        // Publishes the ordinal, so reordering FSM_ER changes the published values.
        Set((byte) 4 /* Status */, (short) 3 /* fsmER */, (byte) fsmER.ordinal());
    }

    byte GetERL() {
        return GetByte((byte) 2 /* Config */, (short) 8 /* erl */);
    }

    private short GetTargetTemp() {
        return GetFp16((byte) 3 /* Calculated */, (short) 5 /* targetTemp */);
    }


    /**
     * Calls OnDHW(true) on each resource whose primary flag matches the request; the EH output is
     * driven only when both kinds are requested, IsOnEH is set, and delayEH minutes have passed
     * since tsEH.
     */
    private void EnergyResourceOn(ArrayList<Short> idxENR, boolean primary, boolean secondary) {
        long now = Utils.Now();

        boolean eh = false;

        for (int i = 0; i < idxENR.size(); i++) {
            EnergyResource enr = Structs.GetENR(idxENR.get(i));
            if (enr != null) {
                boolean p = enr.IsPrimary((byte) 0);

                if ((primary && p) || (secondary && !p)) {
                    enr.OnDHW(true);
                }
            }
        }

        // Any call that is not for both kinds restarts the EH delay, so with delayEH 10 the output
        // starts just after 10 minutes of continuous integration or all-on.
        if (!primary || !secondary) {
            tsEH = now;
        }

        if (IsOnEH() && primary && secondary) {
            if (now > tsEH + Utils.MinToMs(GetDelayEH())) {
                Structs.DoAct(GetCfgDoEH());
                eh = true;
            }
        }

        // Written only when this method runs, so states that skip it leave the previous eh status
        // in place.
        Set((byte) 4 /* Status */, (short) 4 /* eh */, eh);
    }

    byte GetSecondaryErDelay() {
        return GetByte((byte) 2 /* Config */, (short) 9 /* secondaryErDelay */);
    }

    long GetSecondaryErMinOn() {
        return(GetByte((byte) 2 /* Config */, (short) 10 /* secondaryErMinOn */));
    }


    boolean ExistAlarms() {
        return alarms != 0;
    }

    /**
     * Only the exact value 1 counts as on.
     */
    boolean IsOn() {
        return GetByte((byte) 1 /* Setup */, (short) 5 /* on */) == 1;
    }

    /**
     * Needs a recirculation output plus either a recirculation temperature input or digital input.
     */
    private boolean CanRec() {
        return GetCfgDoRec() != 0 && (GetCfgAiRec() != 0 || GetCfgDiRec() != 0);
    }

    public byte GetAlarmLevel() {
        // Reads element 9 of the flag array that Flags and ResetFlagsAndLogic write to Calculated
        // slot 6.
        return (byte) GetShortArray((byte) 3, (short) 6).GetValue(9);
    }

    private boolean IsSchTempOn() {
        return GetBoolean((byte) 1, (short) 6);
    }

    private boolean IsSetbackOn() {
        return GetBoolean((byte) 1, (short) 8);
    }

    private boolean IsSchRecOn() {
        return GetBoolean((byte) 1, (short) 7);
    }

    /**
     * On legDay the first attempt starts; a timeout stores the day in dayFirst and waits for the
     * next different day number, e.g. day 15 times out and day 16 starts TRY_SECOND with a fresh
     * lgnStart.
     */
    private boolean LegionellaM() {
        // 1. Check for Monthly
        // 2. If the day is the configured day, evaluate temperature and run the first attempt;
        //    on timeout wait for the next day to run a second attempt.
        
        boolean retVal = false;

        Calendar cal = Calendar.getInstance();
        // DAY_OF_MONTH runs from 1 to 31. The second monthly attempt starts on the first cycle
        // whose day differs from dayFirst.
        int dom = cal.get(Calendar.DAY_OF_MONTH);
        long now = Utils.Now();
        short t = GetTemp();
        short tt2 = GetLgnTT(2);

        switch (lgnState) {
            case OFF:
                retVal = LegionellaOff(t, now, dom);
                break;

            case TRY_FIRST:
                retVal = LegionellaTry(MONTHLY, t, now, dom);
                break;

            case WAIT_FOR_SECOND:
                if (dom != dayFirst) {
                    lgnState = FSM_LGN.TRY_SECOND;
                    lgnStart = now;
                    // Only this transition cycle returns true; while merely waiting the method
                    // returns false so the thermostat keeps running.
                    retVal = true;
                }

                break;

            case TRY_SECOND:
                retVal = LegionellaTry(MONTHLY, t, now, dom);
                break;

            case DONE:
                // DONE returns to OFF once the day number differs from the day the last attempt
                // ended, so the same day cannot start a new attempt.
                if (dom != dayFirst) {
                    lgnState = FSM_LGN.OFF;
                }

                break;
        }

        // Ordinal of FSM_LGN, published every call.
        Set((byte) 4 /* Status */, (short) 2 /* lgnFsmState */, (byte) lgnState.ordinal());

        return retVal;
    }

    /**
     * Weekly mode has no second attempt: a timeout goes straight from TRY_FIRST to DONE with the
     * error bit.
     */
    private boolean LegionellaW() {
        // Evaluate lgr FSM
        // - OFF
        //   Evaluate if start conditions (t != error and dow == configured)
        //       A. => start first attempt + goto TRY_FIRST
        //       B. Not met => remain here
        // - TRY_FIRST
        //       * Timeout => alarm + goto DONE
        // - DONE
        //       * Next day => goto OFF
        boolean retVal = false;

        Calendar cal = Calendar.getInstance();
        // Calendar counts days of the week from 1 (Sunday) to 7 (Saturday), so legDay must use
        // that numbering in this mode.
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        long now = Utils.Now();
        short t = GetTemp();

        switch (lgnState) {
            case OFF:
                retVal = LegionellaOff(t, now, dow);
                break;

            case TRY_FIRST:
                retVal = LegionellaTry(WEEKLY, t, now, dow);
                break;

            case DONE:
                if (dow != dayFirst) {
                    lgnState = FSM_LGN.OFF;
                }

                break;
        }

        Set((byte) 4 /* Status */, (short) 2 /* lgnFsmState */, (byte) lgnState.ordinal());

        return retVal;
    }

    /**
     * With no dedicated output configured, FsmER counts LGN_ON as a heat request instead, so the
     * energy resources do the heating.
     */
    private void LogicAL() {
        int cfgDoAL = GetCfgDoAL();

        // Set AL
        if (cfgDoAL != 0 && (lgnState == FSM_LGN.TRY_FIRST || lgnState == FSM_LGN.TRY_SECOND)) {
            Structs.DoAct(cfgDoAL);
        }
    }

    private int GetCfgDoAL() {
        return GetInt((byte) 0 /* Data */, (short) 11 /* cfgDoAL */);
    }

    private byte GetLegDay() {
        return GetByte((byte) 2 /* Config */, (short) 14 /* legDay */);
    }

    /**
     * Ends in success once the water exceeds level 2, stays above level 1 for over 2 minutes, or
     * stays above level 0 for over 32 minutes; e.g. in Celsius a steady 650 finishes 32 minutes
     * after crossing 610.
     */
    private boolean LegionellaTry(byte mode, short t, long now, int day) {
        boolean retVal = false;

        // Evaluate previous states of temperatures
        short tt2 = GetLgnTT(2);
        short tt1 = GetLgnTT(1);
        short tt0 = GetLgnTT(0);

        // Latch for tt0
        if ((l0Start == 0 && t > tt0) || t < tt0) {
            l0Start = now;
        }

        // Latch for tt1
        if ((l1Start == 0 && t > tt1) || t < tt1) {
            l1Start = now;
        }

        // A lost reading abandons the attempt without an alarm, and LegionellaOff can start again
        // the same day.
        if (t == Short.MIN_VALUE) {
            lgnState = FSM_LGN.OFF;
        } else if (now > lgnStart + Utils.MinToMs(GetMaxTimeOn())) {
            // - Timeout?
            if ((mode == MONTHLY && lgnState == FSM_LGN.TRY_SECOND) || mode == WEEKLY) {
                alarms = (short) SetBits(alarms, (short) 0x0002 /* DHW_LEGIONELLA_ERROR */);
                lgnState = FSM_LGN.DONE;
            } else {
                alarms = (short) SetBits(alarms, (short) 0x0001 /* DHW_LEGIONELLA_FIRST_ATTEMPT */);
                lgnState = FSM_LGN.WAIT_FOR_SECOND;
            }

            dayFirst = day;
        } else if (t <= tt2 && (t <= tt1 || now <= l1Start + Utils.MinToMs(2L)) && (t <= tt0 || now <= l0Start + Utils.MinToMs(32L))) {
            retVal = true;
        } else {
            dayFirst = day;
            lgnState = FSM_LGN.DONE;
            // Success clears both legionella alarm bits, including one left by a failed first
            // monthly attempt.
            alarms = (short) ResetBits(alarms, (short) 0x0003 /* DHW_LEGIONELLA_FIRST_ATTEMPT | DHW_LEGIONELLA_ERROR */);
        }

        return retVal;
    }

    /**
     * Starts an attempt only with a valid reading on the configured day, zeroing the latches so
     * LegionellaTry stamps them on the first reading above each threshold.
     */
    private boolean LegionellaOff(short t, long now, int day) {
         boolean retVal = false;
        // Evaluate starting conditions
        // start conditions?
        // A. => start first attempt + goto TRY_FIRST
        // B. Not met => remain on OFF
        byte legDay = GetLegDay();

        if (t != Short.MIN_VALUE && day == legDay) {
            lgnState = FSM_LGN.TRY_FIRST;
            lgnStart = now;
            l0Start = 0;
            l1Start = 0;
            retVal = true;
        }
        
        return retVal;
    }

    /**
     * Zeroes the published flags, request, recirculation, activity and FSM status slots; the
     * fields holding the machines' states are left untouched.
     */
    void ResetFlagsAndLogic() {
        short[] f = new short[FlagPosition.getRequiredArraySize()];
        Set((byte) 3 /* Calculated */, (short) 6 /* flags */, f);
        Set((byte) 3 /* Calculated */, (short) 2 /* isReq */, (byte) 0);
        Set((byte) 3 /* Calculated */, (short) 4 /* recState */, false);
        Set((byte) 3 /* Calculated */, (short) 7 /* isActive */, false);
        Set((byte) 3 /* Calculated */, (short) 8 /* isRec */, false);
        Set((byte) 4 /* Status */, (short) 0 /* fsmState */, false);
        Set((byte) 4 /* Status */, (short) 1 /* isDiReq */, false);
        Set((byte) 4 /* Status */, (short) 2 /* lgnFsmState */, (byte) 0);
        Set((byte) 4 /* Status */, (short) 3 /* fsmER */, (byte) 0);
    }

    private boolean IsOnEH() {
        return GetBoolean((byte) 2 /* Config */, (short) 16 /* isOnEH */);
    }

    private long GetDelayEH() {
        return(GetByte((byte) 2 /* Config */, (short) 15 /* delayEH */));
    }

    private int GetCfgDoEH() {
        return GetInt((byte) 0 /* Data */, (short) 12 /* cfgDoEH */);
    }

    /**
     * Returns -1 for every instance.
     */
    public short GetIdxDVV_DHW() {
        return -1;
    }

}
