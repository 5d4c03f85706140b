/*
 * Runs one air treatment unit: it reads its configuration and live values from numbered groups and
 * slots of its base class, and writes its results back into them. Each cycle, Logic() decides
 * whether the unit may run, using the hydronic system state, the enable input, the tank
 * temperature limits and the drain fault. It then takes the dehumidification, humidification,
 * heat-recovery, integration and free-cooling requests of the linked air system, filters them by
 * the unit's capabilities and publishes them to group 3. Actuation() turns those published
 * requests into digital outputs, pumps, the analog fan level and electric reheat, and Flags()
 * packs the same state into a legacy display array. Logic() reads the enabled field, which only
 * SetDigitalInputData() refreshes, and Actuation() reads the request slots that Logic() writes, so
 * each step sees the values left by the one before it.
 */
package structs;

import database.Database;

import defs.FlagPosition;
import defs.FlagState;
import defs.LegacyValueProvider;

import interfaces.HvacModulatingEntity;

import java.util.Calendar;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import services.MixerValveService;

import shared.HvacEntityType;

import utils.Utils;

public class AirTreatmentUnit extends AirTreatmentUnitBase implements HvacModulatingEntity {

    /**
     * Key patterns for the unit-size migration: %03d pads the unit index to three digits, so an
     * index of 7 gives PAR_ATU_007_UnitSize, which MoveParUnitSizeToTec copies to
     * TEC_ATU_007_UnitSize; the attribute key has no index and is the same for every unit.
     */
    private static final String DB_KEY_FORMAT_PAR = "PAR_ATU_%03d_UnitSize";
    private static final String DB_KEY_FORMAT_TEC = "TEC_ATU_%03d_UnitSize";
    private static final String DB_ATTRIBUTES_KEY_FORMAT = "PAR_ATU_ATT_UnitSize";
    /**
     * Set the first time MoveParUnitSizeToTec finds no legacy value, so that this instance deletes
     * the attribute key at most once.
     */
    private boolean deletedPar = false;

    private static final Logger LOGGER = Logger.getLogger("mrclogic");

    // potential requests, computed even when the unit itself is held off
    private boolean globalPotentialNtdReq;
    /**
     * Written at the end of Logic from potentialReqs and read through IsPotential*Req by
     * IsEnergyReq and GetSupplyTemp; the values hold until the next Logic run.
     */
    private boolean globalPotentialHrvReq;
    private boolean globalPotentialHumReq;
    private boolean globalPotentialIntegReq;

    /**
     * Only runs the one-off migration of the legacy unit-size database key.
     */
    public void Init(){
        MoveParUnitSizeToTec();
    }

    @Override
    public short getSupplyAirTemp(){
        return GetTempAirIn();
    }

    @Override
    public short getTargetSupplyAirSetpoint(byte season){
        short idxARS=GetIdxARS();
        if (idxARS!=-1){
            short airSupplyTemp = GetTempAirIn();
            if (airSupplyTemp != -32768) {
                AirSystem ars=Structs.GetARS(idxARS);
                final byte sm=ars.GetSeasonExe();
                final short tt=ars.GetSetTempAirIn(sm);
                return tt;
            }
        }
        return -32768;
    }

    @Override
    public void SetValvePos(byte pos){
        // The position lands in group 4 slot 29, which GetValvePos reads back; for types 100 and
        // 102, IsEnergyReq counts any nonzero position as demand.
        Set((byte)4,(short)29,(byte)pos);
    }

    @Override
    public byte getEntityType(){
        return HvacEntityType.ATU.getIndex();
    }

    @Override
    public short getEntityIndex(){
        return idx;
    }

    /**
     * Result of getOnFromHYS: on says whether the unit may run this cycle, and potentialOn says a
     * tank temperature limit is holding the unit off while a request is still pending.
     */
    private class OnHandler{
        public boolean on;
        public boolean potentialOn;


        public OnHandler(boolean _on,boolean _potentialOn){
            on = _on;
            potentialOn = _potentialOn;
        }


    }

    /**
     * Set when a humidification request starts on an analog generic unit and cleared when it ends;
     * AnalogDigitalRelatedActuation uses it to drive the humidifier output only after the request
     * has held for one minute.
     */
    private long humStartTime=0;
    /**
     * Time of the last falling edge of the humidification request, used by AnalogActuation to keep
     * the humidifier fan level during the switch-off delay; 0 means no delay is running.
     */
    private long humStopTime=0;
    /**
     * Start of the current dehumidification request, used by ElectricReheatActuation to wait out
     * the thermal actuator open delay before reheat.
     */
    private long dehumStartTime=0;
    /**
     * Earliest time reheat may start; while integration is requested it is pushed to now plus
     * REHEAT_DWELL_MS on every cycle.
     */
    private long reheatLockoutEnd=0;
    private static final long REHEAT_DWELL_MS = Utils.SecToMs(60);
    /**
     * Humidification request seen by the previous AnalogActuation call, used to detect the falling
     * edge.
     */
    private boolean prevHumReq=false;
    /**
     * Decides whether the tank temperature check in getOnFromHYS may hold the unit off; Logic
     * recomputes it each cycle unless the hold is latched.
     */
    private boolean tempWarningnNeeded = false;


    /**
     * One flag per function; Logic builds a fresh all-false pair each cycle, so any function that
     * handleReqs does not set stays off.
     */
    private class Reqs{
        public boolean ntdReq = false;
        public boolean hrvReq = false;
        public boolean integReq = false;
        public boolean humReq = false;
        public boolean fcReq = false;


        Reqs(boolean _ntdReq,boolean _hrvReq,boolean _integReq,boolean _humReq,boolean _fcReq){
            ntdReq = _ntdReq;
            hrvReq = _hrvReq;
            integReq = _integReq;
            humReq = _humReq;
            fcReq = _fcReq;
        }
    }
    /**
     * Starts all true and is only partly updated (ntd in Logic, ntd/hrv/integ on the potential
     * path), and is only read by the latch test at the top of Logic.
     */
    private Reqs prevReqs =  new Reqs(true,true,true,true,true);

    private static final byte OFF=0x00;
    private static final byte ON=0x01;
    /**
     * Two-sample history of the energy request, shifted only while the hydronic valve is open:
     * index 1 is the latest sample and index 0 the one before, which keeps the head output on
     * while the valve is closing.
     */
    private final boolean[] prevAct={false,false};
    /**
     * Season captured at the start of Logic from GetSeason: 0 is heating and 1 is cooling. CanNTD,
     * CanHum, the airflow getters and the flag code read this copy, so between Logic runs they see
     * the last captured season.
     */
    private byte sm4ATU=0x00;
    /**
     * Pump pulse outputs decided by LogicDriscoMau1 and shown by updatePumpFlag; at most one of
     * the two is true.
     */
    private boolean actPumpH=false;
    private boolean actPumpC=false;
    /**
     * Last three supply-air readings that differed by more than 2 from the newest, with index 0
     * the newest; -32768 marks an empty entry, and the controller waits until all three are
     * filled.
     */
    private final short[] prevAIT={-32768,-32768,-32768};
    /**
     * Pulse state of LogicDriscoMau1: 0 waits and evaluates, 1 holds a pump on; tStart is when the
     * pulse began and tOn is its length in seconds.
     */
    private int fsm=0x00;
    private long tStart=0;
    private int tOn=0;
    /**
     * Set by getOnFromHYS when a tank temperature limit holds the unit off, and cleared when the
     * tank is back in range; it keeps its value when there is no valid tank for the season.
     */
    private boolean potentialRequest = false;
    /**
     * 0 when sleep mode is disabled, 1 when it is enabled but outside its time window, 2 inside
     * the window; refreshed by AirFlowLogic on every Logic run.
     */
    private byte sleepMode=(byte)0x00;
    /**
     * Copied by LogicStallcup from the air system each cycle and used by SLActuation and the HRV
     * and integration flags.
     */
    private boolean slHrvOn=false;
    private boolean slBoost=false;
    /**
     * Start of the current humidification request, used by DigitalActuation to delay the
     * humidifier output by one minute when another unit provides ventilation for humidification; 0
     * means no request is active.
     */
    private long tsV4H=0;
    /**
     * Last time Logic published an active humidification request, returned by GetLastHumAct.
     */
    private long lhts=0;
    /**
     * Both are derived from digital inputs in SetDigitalInputData; enabled stays true when no
     * enable input is configured.
     */
    private boolean alarmDI=false;
    private boolean enabled=true;
    /**
     * Filter runtime in milliseconds, loaded once by InitFilterUse and grown by FilterUse; fuTS is
     * the time of the last accounting and fuWriteTS the time of the last database write.
     */
    private long filterUse=0;
    private boolean firstFU=true;
    private long fuTS=Utils.Now();
    private long fuWriteTS=Utils.Now();
    private boolean prevOn=false;
    /**
     * Time the tank temperature warning was raised; nonzero means the warning flag in group 3 slot
     * 18 is currently set by this unit.
     */
    private long throwTankATUWarningTS=0;
    private long humOnTS=0;
    private long humOffTS=0;

    public AirTreatmentUnit(byte dsIdx,short idx,AirTreatmentUnits atu){
        super(dsIdx,idx,atu);
    }

    /**
     * Input polarity is chosen by a configuration byte: with 0 the input is active when high, with
     * 1 when low, and any other value never gives an active input. For example, diCmAlarm=1 with
     * the input low gives alarmDI=true.
     */
    void SetDigitalInputData(){
        final int cfgDiAlarm=GetCfgDiAlarm();
        final int cfgDiEnable=GetCfgDiEnable();
        short alarmW2=GetShort((byte)3,(short)10);

        // With no alarm input configured, bit 2 of alarm word 2 is cleared so that no stale input
        // alarm remains.
        if(cfgDiAlarm==0){
            alarmW2=(short)Utils.ResetBits(alarmW2,2);
            Set((byte)3,(short)10,alarmW2);
            alarmDI=false;
        }else{
            final byte diCmAlarm=GetDiCmAlarm();
            final boolean diValue=Structs.GetDiValue(cfgDiAlarm);
            alarmDI=(diValue && diCmAlarm==0) || (!diValue && diCmAlarm==1);

            // Units whose control mode is not 1 have the whole alarm word 1 overwritten with 0 or
            // 1, which IsError reads as bit 0x0001; units with control mode 1 keep their other
            // bits and only toggle bit 2 of word 2.
            if(GetCtrl()!=1){
                Set((byte)3,(short)9,(short)(alarmDI? 1:0));
            }else{
                if(alarmDI){
                    alarmW2=(short)Utils.SetBits(alarmW2,2);
                }else{
                    alarmW2=(short)Utils.ResetBits(alarmW2,2);
                }
                Set((byte)3,(short)10,alarmW2);
            }
        }
        // With no enable input configured the unit counts as enabled; otherwise the same polarity
        // rule as for the alarm input applies.
        if(cfgDiEnable==0){
            enabled=true;
        }else{
            final byte diCmEnab=GetDiCmEnable();
            final boolean diValEnab=Structs.GetDiValue(cfgDiEnable);
            enabled=(diValEnab && diCmEnab==0) || (!diValEnab && diCmEnab==1);
        }
    }

    /**
     * Index of the linked air system; -1 means none, and many methods then fall back to the
     * hydronic system or return a no-value result.
     */
    short GetIdxARS(){
        return GetShort((byte)0,(short)2);
    }

    /**
     * Index of a chained unit, followed by ExistFunctionOn; -1 ends the chain.
     */
    short GetIdxATU(){
        return GetShort((byte)0,(short)4);
    }

    /**
     * True for a unit that can humidify in some season but has neither heat recovery nor
     * integration; Logic skips filter-runtime accounting for such units.
     */
    boolean isHumidifier(){
        return CanHum_SeasonIndipendent() && !CanHRV() && !CanInteg();
    }

    /**
     * The capability byte is a season bitmask: bit 0x01 allows dehumidification in heating (sm4ATU
     * 0) and bit 0x02 in cooling (sm4ATU 1), the cooling case also needing the hydronic system on.
     * For example, canNtd=0x02 with sm4ATU=1 and the hydronic system off gives false, and with
     * sm4ATU=0 it also gives false.
     */
    boolean CanNTD(boolean forGUI) {
        final byte canNtd = GetByte((byte) 0, (short) 8);
        short idxHYS = GetIdxHYS();
        boolean hysOn=true;

        //for AnalogGeneric the flag CanNTD in LCC is ignored and instead used the DoNtd cfg parameter
        //if seasonal logic is active the analog logic doesn't matter then it will be done the same logic
        if(IsAnalogGenericATU() && GetDoNtd()==0){
            // An analog generic unit without a configured dehumidification output never
            // dehumidifies, whatever its capability byte says.
            return false;
        }

        // For the GUI the hydronic system state is skipped, so the display shows the capability
        // rather than the momentary permission.
        if(idxHYS != -1 && !forGUI){
            hysOn= Structs.GetHYS(idxHYS).IsOn();
        }


        return ((hysOn) && (canNtd & 0x02) == 0x02 && sm4ATU == 0x01) || ((canNtd & 0x01) == 0x01 && sm4ATU == 0x00);
    }

    /**
     * Uses the same season bitmask as CanNTD but does not depend on the hydronic system; an analog
     * generic unit with no humidifier output always returns false.
     */
    boolean CanHum(){
        final byte canHum=GetCanHum();

        //for AnalogGeneric the flag CanHum in LCC is ignored and instead used the DoHum cfg parameter
        //if seasonal logic is active the analog logic doesn't matter then it will be done the same logic
        if(IsAnalogGenericATU() && GetDoHum()==0){
            return false;
        }
        return ((canHum&0x02)==0x02 && sm4ATU==0x01) || ((canHum&0x01)==0x01 && sm4ATU==0x00);
    }

    /**
     * True if either season bit is set, without the analog override, so isHumidifier classifies
     * the unit by its configuration alone.
     */
    boolean CanHum_SeasonIndipendent(){

        final byte canHum=GetCanHum();

        return ((canHum&0x02)==0x02) || ((canHum&0x01)==0x01);
    }

    boolean CanHum4GUI() {
        // Any nonzero value in the capability byte counts, including bits other than 0x01 and
        // 0x02.
        return GetByte((byte) 0, (short) 7) != (byte) 0x00;
    }

    boolean IsEnabled() {
        // Reads a stored flag and is separate from the enabled field that the digital input
        // drives.
        return GetBoolean((byte) 2, (short) 0);
    }

    short GetIdxHYS(){
        return GetIdxHYS(GetSeason());
    }

    /**
     * In cooling a separate hydronic system in slot 49 is used when it is configured; every other
     * season, and cooling without it, falls back to slot 3.
     */
    short GetIdxHYS(byte season){
        if(season==1){ //Cooling
            final short idxC=GetShort((byte)0,(short)49);
            if(idxC!=-1){
                return idxC;
            }
        }
        return GetShort((byte)0,(short)3);
    }

    boolean withCompressor(){
        return GetBoolean((byte)0,(short)44);
    }

    /**
     * Any potential dehumidification, heat-recovery or integration request returns true at once,
     * so a unit held off still asks for supply temperature. Otherwise types 100 and 102 report
     * demand from state bit 0x400 or a nonzero valve position, and other types need circulation
     * allowed plus a request that actually needs water.
     */
    boolean IsEnergyReq(){
        byte type=GetType();

        if (!IsPotentialNtdReq()&&!IsPotentialHrvReq()&&!IsPotentialIntegReq()) {
            if (type == 100 || type == 102) {
                return (GetState()&0x400)==0x400 ||GetValvePos()!=0;
            } else {
                return CanCirculate() && (IsNtdWaterReq() || IsHumWaterReq() || IsHrvWaterReq() || IsIntegReq() || IsAfReq());
            }
        }
        //if some potential func is on this is necessary to show that the ATU is requesting supply temp
        //(a case can be with hys off or enable off)
        return true;
    }

    boolean IsHumWaterReq() {
        // Humidification only needs water when the supply air temperature is controlled, either by
        // this unit's own valve or by the master fan coil on the same air system.
        if (!IsHumReq()) {
            return false;
        }
        if (HasSupplyTempControl()) {
            return true;
        }
        FanCoil master = GetLinkedFanCoilMaster();
        return master != null && master.HasSupplyTempControl();
    }

    boolean IsHrvWaterReq() {
        // Heat recovery needs no water in energy-saver mode, during free cooling or on an ERV
        // unit; otherwise it needs water under the same supply-control rule as humidification.
        if (!(IsHrvReq() && !IsHrvES() && !IsFcReq() && !IsErv())) {
            return false;
        }
        if (HasSupplyTempControl()) {
            return true;
        }
        FanCoil master = GetLinkedFanCoilMaster();
        return master != null && master.HasSupplyTempControl();
    }

    boolean HasSupplyTempControl() //which means that the ATU controls the supply air temperature by a proper valve
    {
        // Both a supply-temperature analog input and a mixer valve must be configured.
        return GetCfgAi() != 0 && GetIdxMXV() != -1;
    }

    /**
     * Linear scan that returns the first fan coil of type 3 on the same air system, or null;
     * IsPartofFncCombo runs the same test.
     */
    FanCoil GetLinkedFanCoilMaster() {
        short idxARS = GetIdxARS();
        if (idxARS == -1) {
            return null;
        }
        FanCoils fncs = Structs.GetFCUs();
        for (short i = 0; i < fncs.Count(); i++) {
            FanCoil fcu = fncs.Get(i);
            if (fcu != null
                    && fcu.GetType() == 3
                    && fcu.GetIdxARS() == idxARS) {
                return fcu;
            }
        }
        return null;
    }

    /**
     * With its own supply control the unit reads the mixer valve position (open when above 0);
     * otherwise it asks the master fan coil. When either one cannot be found it returns true
     * rather than false.
     */
    boolean IsHydronicPathOpen() {
        if (HasSupplyTempControl()) {
            MixerValve mxv = Structs.GetMXV(GetIdxMXV());
            if (mxv == null) {
                return true; // fail-open for accounting
            }
            return mxv.GetPosition() > 0;
        }
        FanCoil master = GetLinkedFanCoilMaster();
        if (master == null) {
            return true; // fail-open for accounting
        }
        return master.IsValveOpen();
    }

    /**
     * Reads the requests straight from the air system instead of this unit's published ones, which
     * Logic leaves false while the unit is held off, so demand is still seen when the warning is
     * decided. Unlike IsEnergyReq it ignores potential requests and the unit's own capabilities.
     */
    boolean IsEnergyReqForTankTempWarning(){
        byte type=GetType();

        AirSystem ars = Structs.GetARS(GetIdxARS());

        if (type == 100 || type == 102) {
            return  (GetState()&0x400)==0x400 ||GetValvePos()!=0;
        } else {
            return ars != null && (CanCirculate() && (ars.IsNtdReq() || ars.IsHumReq() || (ars.IsHrvReq() && !ars.IsHrvES() && !ars.IsFcReq() && !IsErv()) || ars.IsIntegReq() || IsAfReq()));
        }

    }

    /**
     * Units with control mode 1 of the listed types may circulate only with a positive pre-flow
     * value. After that, if a head output is configured, the expansion that owns it must not
     * report a communication error; a negative expansion index or a missing expansion leaves the
     * result unchanged.
     */
    boolean CanCirculate() {
        final int cfgDoHead = GetCfgDoHead();
        boolean cc = true;

        if (GetCtrl() == (byte) 0x01) {
            switch (GetType()) {
                case (byte) 0x01:     //RoomTrol
                case (byte) 0x0B:     //HACPlus
                case (byte) 0x10:     //IntraHome
                case (byte) 0x22:     //Hybrid
                case (byte) 0x24: {   //Combo
                    cc = GetFlowPreT() > 0;
                }
                break;
            }
        }

        if (cc) { //Se previsto, controllo QR
            if (cfgDoHead != 0) {
                short idxEXP = Utils.GetIdxDS(cfgDoHead);
                if (idxEXP >= 0) {
                    Expansion exp = Structs.GetEXP(idxEXP);
                    if (exp != null) {
                        cc = !exp.IsErrComm();
                    }
                }
            }
        }
        return cc;
    }

    boolean NeedDelay() {
        // A configured head output means a delay is needed.
        return GetCfgDoHead() != 0;
    }

    private int GetCfgDoHead(){
        return GetInt((byte)0,(short)21);
    }

    /**
     * With a hydronic system, the head output follows the energy request. Java gives && priority
     * over ||, so the test reads open-and-demand-and-no-tank-warning, or antifreeze valve open, or
     * closing-and-earlier-demand. Without a hydronic system, the pump for the current season is
     * driven instead.
     */
    void Actuation(){

        final HydronicSystem hs = GetHydronicSystem();
        final boolean er=IsEnergyReq();
        final byte type=GetType();

        if(hs!=null){

            final boolean evtOpen=hs.IsEtvOpen();
            final boolean afEvtOpen=hs.IsAfEtvOpen();
            final boolean tankWarn=GetBoolean((byte)3,(short)18);


            // The history shifts only while the valve is open, so during closing prevAct[0] still
            // holds the demand from before closing began.
            if(evtOpen){
                prevAct[0]=prevAct[1];
                prevAct[1]=er;
            }

            //Attivo Valvole

            if((evtOpen && er && !tankWarn) || afEvtOpen || (hs.IsEtvClosing()) && prevAct[0]){
                Structs.DoAct(GetCfgDoHead());
            }
        }else{
            // A pump with control mode 2 gets a level of 100 or 0 and one with mode 0 gets on/off;
            // pumps with other modes are left untouched.
            if(type!=-1){
                final short idxPMP=GetIdxPMP(GetSeason());
                if(idxPMP!=-1){
                    final Pump pmp=Structs.GetPMP(idxPMP);

                    if(pmp!=null){
                        switch(pmp.GetCtrl()){
                            case 2:{
                                pmp.SetLevel((byte)((er)?100:0));
                            } break;
                            case 0:{
                                pmp.On(er);
                            }break;
                        }
                    }
                }
            }
        }

        // Units with control mode 0 drive their own outputs: type -2 uses the boost/HRV scheme,
        // the others have one output per function, and units in a fan-coil combo also publish a
        // speed and an airflow.
        if(GetCtrl()==0){
            if(type==-2){
                SLActuation();
            }else{
                DigitalActuation();
            }

            if (IsPartofFncCombo()) {
                PublishSpeedForFncCombo();
            }
        }

        // Analog generic units drive dehumidification, humidifier and reheat outputs and then the
        // analog fan output.
        if (IsAnalogGenericATU()){
            AnalogDigitalRelatedActuation();
            AnalogActuation();
        }

        // Digital generic units also get electric reheat; analog generic units already run it
        // inside AnalogDigitalRelatedActuation.
        if(GetCtrl()==0 && type==0){
            ElectricReheatActuation();
        }

    }

    public boolean IsAnalogGenericATU(){
        // Only the combination of control mode 2 and type 0 counts.
        final boolean isAnalogCtrl = (GetCtrl() == 2);
        final boolean isGenericType = (GetType() == 0);

        return isAnalogCtrl && isGenericType;
    }

    private HydronicSystem GetHydronicSystem(){
        short idxHYS=GetIdxHYS();

        if(idxHYS==-1){
            return null;
        }
        return Structs.GetHYS(idxHYS);
    }

    @Override
    public boolean IsNtdReq(){
        return GetBoolean((byte)3,(short)2);
    }

    boolean IsPotentialNtdReq() {
        return globalPotentialNtdReq;
    }

    /**
     * Dehumidification needs water only in the cooling season (1).
     */
    boolean IsNtdWaterReq() {
        final byte seasonForATU = GetSeason();

        return (GetBoolean((byte)3,(short)2) && seasonForATU ==(byte)1);
    }

    @Override
    public boolean IsHumReq(){

        return GetBoolean((byte)3,(short)3);
    }

    boolean IsPotentialHumReq(){

        return globalPotentialHumReq;
    }

    @Override
    public boolean IsHrvReq(){
        return GetBoolean((byte)3,(short)4);
    }

    boolean IsPotentialHrvReq(){
        return globalPotentialHrvReq;
    }

    @Override
    public boolean IsIntegReq(){
        return GetBoolean((byte)3,(short)5);
    }

    boolean IsPotentialIntegReq(){
        return globalPotentialIntegReq;
    }

    boolean IsFcReq(){
        return GetBoolean((byte)3,(short)6);
    }

    boolean CanHRV(){

        return GetBoolean((byte)0,(short)9);
    }

    boolean CanInteg(){
        // For type 101, integration is allowed only while the hydronic system executes cooling.
        // With no hydronic system, only the configuration flag decides.
        final short idxHYS=GetIdxHYS();
        boolean hysOn=true;
        byte type=GetType();

        if(idxHYS!=-1){
            HydronicSystem hys=Structs.GetHYS(idxHYS);
            hysOn=hys.IsOn();
            if (type==101){
                byte sm = hys.GetSeasonExe();
                if (sm!=1){
                    hysOn = false;
                }
            }
        }

        return hysOn && GetBoolean((byte)0,(short)10);
    }

    /* 0=none, 1=heating, 2=cooling, 3=no hydronic system */
    byte GetInteg() {
        // With a hydronic system that is off, or when integration is not configured, the result is
        // 0; code 3 only appears when no hydronic system is linked and integration is configured.
        short idxHYS=GetIdxHYS();
        byte ci=0;
        boolean canInteg=GetBoolean((byte)0,(short)10);

        if(idxHYS!=-1){
            HydronicSystem hys=Structs.GetHYS(idxHYS);
            if(hys.IsOn() && canInteg){
                ci=(byte)((hys.GetSeasonExe()==0)?1:2);
            }
        }else{
            if (canInteg){
                ci=3;
            }
        }

        return ci;
    }

    boolean CanFC() {
        return GetBoolean((byte)0,(short)11);
    }

    private short GetIdxPMP(byte sm){
        // Season 0 reads slot 24; every other season value reads the cooling-pump slot 25.
        return GetShort((byte)0,(sm==0)?(short)24:(short)25);
    }

    byte GetHrvLevel(){
        return GetByte((byte)3,(short)17);
    }
    public byte GetHrvStaticSpeed(){
        return GetByte((byte)1,(short)17);
    }
    public byte GetHrvSleepSpeed(){
        return GetByte((byte)1,(short)18);
    }
    public byte GetHrvPresenceSpeed(){
        return GetByte((byte)1,(short)19);
    }
    public byte GetHrvBathExhaustSpeed(){
        return GetByte((byte)1,(short)20);
    }
    /**
     * AnalogActuation uses this level as the fan percentage whenever heat recovery is requested.
     */
    public void SetHrvLevel(byte level){
        Set((byte)3,(short)17,level);
    }
    public  byte GetHrvHighSpeedSetpoint (){
        return GetByte((byte)1,(short)14);
    }
    public byte GetHrvLowSpeedSetpoint(){
        return GetByte((byte)1,(short)13);
    }
    public short GetHrvLowCO2Setpoint(){
        return GetShort((byte)1,(short)15);
    }
    public short GetHrvHighCO2Setpoint(){
        return GetShort((byte)1,(short)16);
    }
    byte GetCtrl(){
        // Values 0 and 1 go through ctrlDigitalOrBus and value 2 through ctrlAnalogic; Logic
        // computes no requests for any other value.
        return GetByte((byte)0,(short)5);
    }
    /**
     *
     * @return Configurazione uscita analogica per PWM ventilazione meccanica controllata
     */
    private int GetAoHrv(){
        return GetInt((byte)0,(short)14);
    }

    private void AnalogDigitalRelatedActuation(){
        // The dehumidification output is driven on every cycle while the request holds, with no
        // delay.
        final int doNtd=GetDoNtd();

        if(doNtd!=0 && (IsNtdReq()) ){
            Structs.GetEXPs().SetDO(doNtd);
        }
        ElectricReheatActuation();
        final int doHum=GetDoHum();

        if(doHum!=0){
            // The humidifier output starts only after the request has lasted one minute: a request
            // first seen at t drives the output from t+60001 ms on, and dropping the request
            // restarts the wait.
            if (IsHumReq()){ //se è true e dalla richiesta è passato 1 minuto
                final long now = Utils.Now();
                if (humStartTime==0)
                {
                    humStartTime=now;
                }
                if (now>humStartTime+Utils.MinToMs(1))
                {
                    Structs.GetEXPs().SetDO(doHum); //alimento direttamente umidificatore
                }
            } else {
                humStartTime=0;
            }
        }
    }

    private void ElectricReheatActuation()
    {
        // Group 3 slot 20 shows whether reheat is driven in this cycle, and every return path
        // writes it.
        final int doReheat=GetDoReheat();

        if(doReheat==0){
            Set((byte)3,(short)20,false);
            dehumStartTime=0;
            return;
        }

        final long now = Utils.Now();

        // Without dehumidification the open-delay timer restarts, but reheatLockoutEnd is kept, so
        // a lockout set earlier still applies if dehumidification comes back soon.
        if(!IsNtdReq()) // no NTD request: dehum timer reset, lockout not armed
        {
            dehumStartTime=0;
            Set((byte)3,(short)20,false);
            return;
        }

        // NTD is requested
        if(dehumStartTime==0) {
            // The start time is taken even while integration blocks reheat, so the open delay can
            // run out during the lockout.
            dehumStartTime=now;
        }

        // integration requested: block reheat and arm the lockout timer
        if(IsIntegReq())
        {
            // Because the lockout is renewed on every integration cycle, reheat waits 60 s after
            // integration ends. Example: dehumidification from t=0, integration until t=30 s, open
            // delay 120 s; the lockout ends at 90 s, so reheat starts at 120 s.
            reheatLockoutEnd=now+REHEAT_DWELL_MS;
            Set((byte)3,(short)20,false);
            return;
        }

        // wait for the thermal actuator open delay and the end of the lockout
        final long openDelayMs=Utils.SecToMs(GetThermalActuatorOpenDelay());
        if(now>=dehumStartTime+openDelayMs && now>=reheatLockoutEnd )
        {
            Structs.GetEXPs().SetDO(doReheat);
            Set((byte)3,(short)20,true);
        } else {
            Set((byte)3,(short)20,false);
        }
    }
    private int GetDoReheat(){
        return GetInt((byte)0,(short)47);
    }
    private short GetThermalActuatorOpenDelay(){
        return GetShort((byte)0,(short)48);
    }

    /**
     * Chooses the highest fan level among the active functions: dehumidification and heat recovery
     * win ties (>=), humidification and integration need a strictly higher level. The published
     * airflow is max(ERV+dehumidification, humidification); integration raises the fan level but
     * adds no airflow.
     */
    private void AnalogActuation(){
        final int cfgAo=GetAoHrv();
        final long now = Utils.Now();
        final boolean isComboMode = IsPartofFncCombo();
        byte fanSpeed=0;
        short actualDehumPotentialAirflowLevel=0;
        short actualHumPotentialAirflowLevel=0;
        short actualERVPotentialAirflowLevel=0;

        // Without an analog fan output the published speed is zeroed and nothing else is computed,
        // so the airflow slot keeps its previous value.
        if(cfgAo==0){
            Set((byte)3,(short)19,(byte)0);
            return;
        }
        byte analogLevel=0;
        byte currentAnalogLevel=0;

        if (IsNtdReq()){
            currentAnalogLevel=GetByte((byte)1,(short)23); //dehumFanSpeed
            if(currentAnalogLevel>=analogLevel){
                analogLevel=currentAnalogLevel;
                actualDehumPotentialAirflowLevel = GetDehumUnitSize();
            }
        }

        final boolean currentHumReq=IsHumReq();
        final byte currentHumAnalogLevel=GetByte((byte)1,(short)25);

        if (currentHumReq){
            humStopTime=0;
            if(currentHumAnalogLevel>analogLevel){
                analogLevel=currentHumAnalogLevel;
                actualHumPotentialAirflowLevel = GetHumUnitSize();
            }
        }else {
            // A falling edge of the humidification request starts the switch-off delay, during
            // which the humidifier fan level and airflow still count.
            if (prevHumReq){
                humStopTime=now;
            }

            if (humStopTime>0){
                final long switchOffDelayMs = Utils.MinToMs(GetHumSwitchOffDelay());

                // Example: switch-off delay 3 min, request dropped at t; the humidification level
                // applies until t+180000 ms, then humStopTime goes back to 0.
                if(now < humStopTime + switchOffDelayMs)
                {
                    if(currentHumAnalogLevel>analogLevel){
                        analogLevel=currentHumAnalogLevel;
                        actualHumPotentialAirflowLevel = GetHumUnitSize();
                    }
                }else
                {
                    humStopTime=0;
                }
            }
        }

        prevHumReq=currentHumReq;

        if (IsIntegReq()){
            currentAnalogLevel=GetByte((byte)1,(short)24); //Integ speed
            if(currentAnalogLevel>analogLevel){
                analogLevel=currentAnalogLevel;
            }
        }

        if (IsHrvReq()){
            currentAnalogLevel=GetHrvLevel();

            if(currentAnalogLevel>=analogLevel){
                analogLevel=currentAnalogLevel;
                actualERVPotentialAirflowLevel = GetUnitSize();
                // Se siamo in modalità Notturna (2), calcoliamo il CFM potenziale come % del Max Flow
                if (sleepMode==(byte)2) {
                    // In sleep window mode 2 the ERV airflow is scaled by the level percentage:
                    // unit size 200 at level 40 gives 200*40/100 = 80.
                    actualERVPotentialAirflowLevel = (short)(actualERVPotentialAirflowLevel * currentAnalogLevel / 100);
                }
            }
        }


        fanSpeed=analogLevel;

        // In a combo with no ERV or dehumidification airflow, the analog output gets 0 while group
        // 3 slot 19 still holds the fan speed computed above.
        if(isComboMode){
            //Se in combo siamo tutti fermi allora spegniamo
            if(actualERVPotentialAirflowLevel==0 && actualDehumPotentialAirflowLevel==0){
                analogLevel=0;
            }

        }

        Set((byte)3,(short)19,(byte)fanSpeed);
        Set((byte)4,(short)33,(short)Math.max(actualERVPotentialAirflowLevel+actualDehumPotentialAirflowLevel, actualHumPotentialAirflowLevel));

        Structs.AoAct(cfgAo,analogLevel);
    }

    /**
     * Used by combo units with control mode 0 that have no analog fan: the speed is 100 when any
     * function is requested, else 0. Airflow is max(max(ERV+dehumidification, integration),
     * humidification); for example ERV 150, dehumidification 100, integration 200, humidification
     * 180 gives max(250,200)=250, then max(250,180)=250.
     */
    private void PublishSpeedForFncCombo(){
        byte fanSpeed=0;
        short actualDehumPotentialAirflowLevel=0;
        short actualHumPotentialAirflowLevel=0;
        short actualERVPotentialAirflowLevel=0;
        short actualIntegPotentialAirflowLevel=0;
        boolean anyFunction=false;

        if (IsNtdReq()){
            actualDehumPotentialAirflowLevel = GetDehumUnitSize();
        }
        if (IsHumReq()){
            actualHumPotentialAirflowLevel = GetHumUnitSize();
        }
        if (IsHrvReq()){
            actualERVPotentialAirflowLevel = GetUnitSize();
        }
        if (IsIntegReq()){
            actualIntegPotentialAirflowLevel = GetUnitSize();
        }
        
        anyFunction=(actualERVPotentialAirflowLevel>0 || actualDehumPotentialAirflowLevel>0 || actualHumPotentialAirflowLevel>0 || actualIntegPotentialAirflowLevel>0);
        fanSpeed=(byte)(anyFunction?100:0);

        short atuPathCFM = (short)Math.max(actualERVPotentialAirflowLevel+actualDehumPotentialAirflowLevel, actualIntegPotentialAirflowLevel);
        Set((byte)3,(short)19,(byte)fanSpeed);
        Set((byte)4,(short)33,(short)Math.max(atuPathCFM, actualHumPotentialAirflowLevel));
    }

    private void DigitalActuation(){
        boolean on=false;

        final int doHum=GetDoHum();
        final int doNtd=GetDoNtd();
        final int doHrv=GetDoHrv();
        final int doInteg=GetDoInteg();
        final int doFC=GetDoFC();
        final int doOn=GetDoOn();


        // The request timer starts even when no humidifier output is configured, and it is reset
        // only when the request ends.
        if (IsHumReq()){
            final long now = Utils.Now();
            if(tsV4H==0) {
                tsV4H=now;
            }
            if(doHum!=0) {
                final boolean existV4H = Structs.GetATUs().ExistVent4Hum(idx);
                // The common on output is claimed as soon as humidification is requested, so it
                // may be driven up to a minute before the humidifier output when another unit
                // ventilates for humidification.
                on = true;
                if((existV4H && now > tsV4H + Utils.MinToMs(1)) || (!existV4H)) {
                    Structs.GetEXPs().SetDO(doHum);
                }
            }
        } else {
            tsV4H=0;
        }

        if (IsNtdReq() && doNtd!=0){
            on = true;
            Structs.GetEXPs().SetDO(doNtd);
        }

        if (IsHrvReq() && doHrv!=0){
            on = true;
            Structs.GetEXPs().SetDO(doHrv);
        }
        if (IsIntegReq() && doInteg!=0){
            on = true;
            Structs.GetEXPs().SetDO(doInteg);
        }

        if (IsFcReq() && doFC!=0){
            on = true;
            Structs.GetEXPs().SetDO(doFC);
        }

        // The common on output follows any function whose own output is configured and requested
        // this cycle.
        if (on && doOn!=0){
            Structs.GetEXPs().SetDO(doOn);
        }
    }

    boolean IsAfReq(){
        // Antifreeze request flag, counted as an energy request by IsEnergyReq and
        // IsEnergyReqForTankTempWarning.
        return GetBoolean((byte)4,(short)19);
    }

    private int GetDoHum(){
        return GetInt((byte)0,(short)16);
    }

    private int GetDoNtd(){
        return GetInt((byte)0,(short)17);
    }

    private int GetDoHrv(){
        return GetInt((byte)0,(short)18);
    }

    private int GetDoInteg(){
        return GetInt((byte)0,(short)19);
    }

    private int GetDoFC(){
        return GetInt((byte)0,(short)20);
    }

    private int GetDoOn(){
        return GetInt((byte)0,(short)15);
    }

    private boolean ctrlDigitalOrBus() {
        return ((GetCtrl() == 0) || (GetCtrl() == 1));
    }

    private boolean ctrlAnalogic()
    {
        return (GetCtrl() == 2);
    }

    /**
     * The unit may run only if the hydronic system is on, the unit is enabled and IsDhwOn is
     * false. When the warning is needed, a heating tank at or below its minimum, or a cooling tank
     * at or above its maximum, also holds it off and marks a potential request. With no hydronic
     * system, on stays true and potentialRequest keeps its last value.
     */
    private OnHandler getOnFromHYS(short idxHYS, boolean tempWarningnNeeded){
        boolean on = true;
        if (idxHYS != -1)
        {
            HydronicSystem hys = Structs.GetHYS(idxHYS);

            final short idxTNK_H = hys.GetIdxTankHeating();
            final short idxTNK_C = hys.GetIdxTankCooling();

            boolean throwTankATUWarning = false;

            on = (hys.IsOn()) && (enabled) && (!hys.IsDhwOn());

            if (sm4ATU == 0)
            {
                if (Structs.GetTNKs().IsValidIdx(idxTNK_H))
                {
                    //in inverno si usa il serbatoio del riscaldamento
                    final short btkTemp = Structs.GetBTK(idxTNK_H).GetTemp();
                    if (btkTemp <= GetBtMinTempH() && tempWarningnNeeded)
                    {
                        // The branch only runs when tempWarningnNeeded is true, so on becomes
                        // false here.
                        on = !tempWarningnNeeded;
                        throwTankATUWarning = true;
                        potentialRequest = true;
                    } else
                    {
                        potentialRequest = false;

                    }
                }
            }else if (sm4ATU == 1 )
            {
                if (Structs.GetTNKs().IsValidIdx(idxTNK_C))
                {
                    final short btkTemp = Structs.GetBTK(idxTNK_C).GetTemp();
                    if (btkTemp >= GetBtMaxTempC() && tempWarningnNeeded)
                    {
                        on = !tempWarningnNeeded;
                        throwTankATUWarning = true;
                        potentialRequest = true;
                    }else
                    {
                        potentialRequest = false;
                    }
                }
            }

            //schedulo il timestamp se è il primo, altrimenti già è stato fatto
            if (!on && throwTankATUWarning && throwTankATUWarningTS == 0 && tempWarningnNeeded) {
                // The timestamp makes the warning flag get set only once per blocking episode, not
                // on every cycle.
                throwTankATUWarningTS = Utils.Now();
                Set((byte)3, (short)18, true); //flag puntuale che va settata una sola volta è il warning che si attiva
            }

            //resetto il warning se necessario
            if ( on && throwTankATUWarningTS != 0)
            {
                // The warning is cleared as soon as the unit is allowed to run again.
                throwTankATUWarningTS = 0;
                throwTankATUWarning = false;
                Set((byte)3, (short)18, false); //resetto il warning
            }

            // resetto il warning al prossimo giro di logica
            if (!tempWarningnNeeded && throwTankATUWarningTS != 0)
            {
                // The warning is also cleared once Logic no longer needs it, even if the tank is
                // still out of range.
                throwTankATUWarningTS = 0;
                throwTankATUWarning = false;
                Set((byte)3, (short)18, false); //resetto il warning
            }
        }
        return new OnHandler(on,potentialRequest);
    }

    /**
     * Potential and real requests are filled independently from the air system. Dehumidification,
     * heat recovery and integration take effect only after the air system's last season change
     * plus the control unit's delay in minutes, and until then they stay false. Humidification and
     * free cooling are copied at once. Example: delay 5, change at T, so dehumidification appears
     * after T+300000 ms.
     */
    private void handleReqs(boolean on, AirSystem ars, Reqs reqs, Reqs potentialReqs, boolean potentialOn)
    {

        if ((potentialOn) && ars != null) // potential reqs
        {
            final long now = Utils.Now();
            final long tsHC=ars.GetHccTime();
            if (now > tsHC + Utils.MinToMs(Structs.GetMCU().GetAtuDelayHC())) {
                potentialReqs.ntdReq = ars.IsNtdReq() && CanNTD(false);
                potentialReqs.hrvReq = ars.IsHrvReq() && CanHRV();
                potentialReqs.integReq = ars.IsIntegOn() && CanInteg();
                // Only the potential path records heat recovery and integration in prevReqs, which
                // feeds the warning latch in Logic.
                prevReqs.ntdReq = potentialReqs.ntdReq;
                prevReqs.hrvReq = potentialReqs.hrvReq;
                prevReqs.integReq = potentialReqs.integReq;
            }
            potentialReqs.humReq = ars.IsHumReq() && CanHum();
            potentialReqs.fcReq = ars.IsFcReq() && CanFC();

        }

        if ((on) && ars != null) // on * full reqs
        {
            final long now = Utils.Now();
            final long tsHC = ars.GetHccTime();

            if (now > tsHC + Utils.MinToMs(Structs.GetMCU().GetAtuDelayHC())) {
                reqs.ntdReq = ars.IsNtdReq() && CanNTD(false);
                reqs.hrvReq = ars.IsHrvReq() && CanHRV();
                reqs.integReq = ars.IsIntegOn() && CanInteg();
            }
            reqs.humReq = ars.IsHumReq() && CanHum();
            reqs.fcReq = ars.IsFcReq() && CanFC();

        }

        if (reqs.humReq)
        {
            // Records the last cycle with an active humidification request for GetLastHumAct.
            lhts=Utils.Now();
        }
    }

    //subito dopo un cambio di stagione del gruppo (45 secondi) il warning di temperatura del tank non serve
    private boolean isTankTempWarningNeededByReqs(){
        // A last change time of 0 counts as no recent change; within 45 s after a change of the
        // group season this method also clears the field directly and returns false.
        final short idxGrp = GetIdxGroup();
        if (idxGrp != -1)
        {
            long lastChangeOfSeasonTS = Structs.GetGRP(idxGrp).GetHccTime();
            //siamo entro 45 secondi dal cambio di stagione
            if (lastChangeOfSeasonTS != 0 && (Utils.Now() <= lastChangeOfSeasonTS + Utils.SecToMs(45)))
            {
                tempWarningnNeeded = false;
                return false;
            } else
            {
                return IsEnergyReqForTankTempWarning();
            }
        } else //non ho grp
        {
            return IsEnergyReqForTankTempWarning();
        }
    }

    void Logic() {
        final AirSystem ars = Structs.GetARS(GetIdxARS());
        boolean on=true;
        boolean ntdReq=false;
        boolean humReq=false;
        boolean hrvReq=false;
        boolean integReq=false;
        boolean fcReq=false;
        short idxHYS = GetIdxHYS();//getSeason return the seasonExe
        final byte type = GetType();
        final boolean eaeReq=Structs.GetRMSs().IsEaeReq(idx);

        short errorW2 = GetErrorWord(2);
        sm4ATU = GetSeason();
        Reqs reqs = new Reqs(ntdReq,hrvReq,integReq,humReq,fcReq);
        Reqs potentialReqs = new Reqs(ntdReq,hrvReq,integReq,humReq,fcReq);

        // The earlier warning decision is kept while a previous dehumidification, heat-recovery or
        // integration request and the potential request are both active, so the hold does not
        // switch off while it is itself suppressing the request.
        if (tempWarningnNeeded && (prevReqs.hrvReq||prevReqs.ntdReq||prevReqs.integReq) && potentialRequest) {
            //con richieste precedenti e richiesta potenziale ancora attiva, il warning resta necessario
        } else {
            tempWarningnNeeded = isTankTempWarningNeededByReqs(); //decisione iniziale
        }

        // A room exhaust-air-extraction request blocks all requests for control modes 0 and 1;
        // analog units (mode 2) get their requests regardless.
        if (!eaeReq && ctrlDigitalOrBus()){
            final OnHandler _onHandler=getOnFromHYS(idxHYS,tempWarningnNeeded);

            // HRV energy-saver and ERV units run even when the hydronic system, the enable input
            // or the tank would hold them off; a drain fault still stops them.
            if(IsHrvES() || IsErv()){ //sempre on per HRV
                _onHandler.on=true;
            }
            _onHandler.on = _onHandler.on && !IsPTrapErrorAKACondensateDrainageFailure(type, errorW2);

            this.handleReqs(_onHandler.on, ars, reqs, potentialReqs,_onHandler.potentialOn);
        }
        if(ctrlAnalogic()){
            final OnHandler _onHandler=getOnFromHYS(idxHYS, tempWarningnNeeded);

            if(IsHrvES() || IsErv()){ //sempre on per HRV
                _onHandler.on=true;
            }
            _onHandler.on = _onHandler.on && !IsPTrapErrorAKACondensateDrainageFailure(type, errorW2);

            this.handleReqs(_onHandler.on, ars, reqs, potentialReqs,_onHandler.potentialOn);
        }

        // Group 3 slot 7 is set by either a room extraction request or analog extraction on the
        // air system.
        boolean exAirExFromArs = ars != null && ars.IsAnalogAirExtractionOn();
        globalPotentialNtdReq = potentialReqs.ntdReq;
        globalPotentialHumReq = potentialReqs.humReq;
        globalPotentialHrvReq = potentialReqs.hrvReq;
        globalPotentialIntegReq = potentialReqs.integReq;
        Set((byte) 3, (short) 2, reqs.ntdReq);
        Set((byte) 3, (short) 3, reqs.humReq);
        Set((byte) 3, (short) 4, reqs.hrvReq);
        Set((byte) 3, (short) 5, reqs.integReq);
        Set((byte) 3, (short) 6, reqs.fcReq);
        Set((byte) 3, (short) 7, eaeReq || exAirExFromArs);
        prevReqs.ntdReq = reqs.ntdReq;

        // Both run after the requests are published, because the airflow getters read the request
        // slots written just above.
        AirFlowLogic();
        DewPoints();

        switch (type) {
            case -2: {
                this.LogicStallcup();
            }
            break;
            case -1: {
                // Type -1 uses the published heat-recovery request as the run condition of the
                // pump pulse controller.
                this.LogicDriscoMau1(reqs.hrvReq);
            }
            break;
            case 0: {
                // Type 0 modulates a valve only when it is also an analog generic unit.
                if (IsAnalogGenericATU()) { // only generic(0) ATU supported
                    LogicModulatingValveForAnalogATU(reqs);
                }
            }
            break;
            // IEC units modulate their valve when dehumidification, non-energy-saver heat recovery
            // or integration is published.
            case 102: // IEC
                MixerValveService.executeModulationLogic(
                    this,
                    GetIdxMXV(),
                    reqs.ntdReq || (reqs.hrvReq && !IsHrvES()) || reqs.integReq,
                    GetSeason());
                break;
        }

        // Filter runtime counts whenever any function or extraction request is active;
        // humidifier-only units are skipped and never raise the filter alarm here.
        if(!isHumidifier()){
            FilterUse(reqs.ntdReq || reqs.humReq || reqs.hrvReq || reqs.integReq || reqs.fcReq || eaeReq);
        }

    }

    void Flags() {
        // Each call builds the flags from scratch; positions that get no entry are serialized as
        // 0. Requests are read only while the hydronic system (or no system) and the air system
        // are on, so when off the indicators show capability only.
        Map<FlagPosition, LegacyValueProvider<Short>> flags = new EnumMap<>(FlagPosition.class);

        AirSystem ars = Structs.GetARS(GetIdxARS());
        byte type = GetType();
        short idxHYS = GetIdxHYS();
        short idxPMP = GetIdxPMP(GetSeason());
        short errorW1 = GetErrorWord(1);
        short errorW2 = GetErrorWord(2);
        boolean onHYS = (idxHYS != -1) ? Structs.GetHYS(idxHYS).IsOn() : true;
        boolean onARS = false;
        boolean canNTD = CanNTD(false);
        boolean canHum = CanHum();
        boolean canHRV = this.CanHRV();
        boolean canInteg = this.CanInteg();
        boolean canFC = this.CanFC();
        boolean ntdReq = false;
        boolean humReq = false;
        boolean hrvReq = false;
        boolean integReq = false;
        boolean fcReq = false;

        if (onHYS && ars != null && ars.IsOn()) {
            onARS = true;
            ntdReq = this.IsNtdReq();
            humReq = this.IsHumReq();
            hrvReq = this.IsHrvReq();
            integReq = this.IsIntegReq();
            fcReq = this.IsFcReq();
        }
        this.updateHumidityControlFlag(flags, canNTD, canHum, ntdReq, humReq);
        this.updateHrvFlag(flags, type, canHRV, hrvReq, fcReq);
        this.updateIntegrationFCFlag(flags, type, canInteg, canFC, integReq, fcReq);
        this.updatePumpFlag(flags, type, idxPMP);
        this.updateSleepModeFlag(flags);
        this.updateOnOffFlag(flags, onARS, onHYS);
        this.updateAlarmsFlag(flags, type, errorW1, errorW2);
        this.updateExhaustAirExtractionFlag(flags, ars, onARS);

        this.serializeFlagsToLegacyArray(flags);
    }

    private void updateHumidityControlFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags,
            boolean canNTD, boolean canHum, boolean ntdReq, boolean humReq) {
        // Dehumidification has priority: the humidification entry is written only when no
        // dehumidification is requested, and then replaces any VISIBLE entry.
        if (canNTD) {
            flags.put(FlagPosition.HUMIDITY_CONTROL,
                    ntdReq ? FlagState.HumidityControl.DEHUMIDIFYING : FlagState.HumidityControl.VISIBLE);
        }
        if (canHum && !ntdReq) {
            flags.put(FlagPosition.HUMIDITY_CONTROL,
                    humReq ? FlagState.HumidityControl.HUMIDIFYING : FlagState.HumidityControl.VISIBLE);
        }
    }

    private void updateHrvFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags,
            byte type, boolean canHRV, boolean hrvReq, boolean fcReq) {
        if (!canHRV) {
            return;
        }
        // As a byte, 0xfe equals -2, the type LogicStallcup handles, so its HRV flag comes from
        // slHrvOn; for other types heat recovery shows ON only when free cooling is not requested.
        if (type == (byte) 0xfe) { // Stallcup
            flags.put(FlagPosition.HRV, slHrvOn ? FlagState.Hrv.ON : FlagState.Hrv.VISIBLE);
        } else {
            final boolean isHrvActive = hrvReq && !fcReq;
            flags.put(FlagPosition.HRV, isHrvActive ? FlagState.Hrv.ON : FlagState.Hrv.VISIBLE);
        }
    }

    private void updateIntegrationFCFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags,
            byte type, boolean canInteg, boolean canFC, boolean integReq, boolean fcReq) {
        // For type -2 the flag shows boost as free cooling and skips the other checks.
        if (type == (byte) 0xfe) { // Stallcup
            flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC,
                    slBoost ? FlagState.IntegrationFC.FREE_COOLING_ON : FlagState.IntegrationFC.VISIBLE);
            return;
        }
        if (canInteg) {
            if (integReq) {
                final FlagState.IntegrationFC state = (sm4ATU == 0) ?
                        FlagState.IntegrationFC.INTEGRATION_HEATING :
                        FlagState.IntegrationFC.INTEGRATION_COOLING;
                flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, state);
            } else {
                flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, FlagState.IntegrationFC.VISIBLE);
            }
        }
        // Without integration, free cooling overwrites the VISIBLE entry written by integration.
        if (!integReq && canFC) {
            flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC,
                    fcReq ? FlagState.IntegrationFC.FREE_COOLING_ON : FlagState.IntegrationFC.VISIBLE);
        }
        // CHP units
        if (type == (byte) 0x64) {
            // both state bits 0x0020 and 0x0200 set: show "free cooling"
            short state = GetState();
            // For type 0x64 (100), both state bits set force free cooling, overriding the earlier
            // entries.
            if ((state & 0x0020) == 0x0020 && (state & 0x0200) == 0x0200) {
                flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, FlagState.IntegrationFC.FREE_COOLING_ON);
            }
        }
    }

    private void updatePumpFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags,
            byte type, short idxPMP) {
        Pump pmp;
        // As a byte, 0xff equals -1, the pulse-controlled type: the heating pulse shows first,
        // then the cooling pulse, and VISIBLE when a pump is configured but idle. Other types show
        // season-based pump state from IsEnergyReq, with ON for an unknown season, and no flag
        // when no pump is found.
        if (type == (byte) 0xff) {
            final short idxPMP_H = this.GetIdxPMP((byte) 0);
            final short idxPMP_C = this.GetIdxPMP((byte) 1);
            if (idxPMP_H != -1 && actPumpH) {
                flags.put(FlagPosition.PUMPS, FlagState.Pump.HEATING);
            } else if (idxPMP_C != -1 && actPumpC) {
                flags.put(FlagPosition.PUMPS, FlagState.Pump.COOLING);
            } else if (idxPMP_H != -1 || idxPMP_C != -1) {
                flags.put(FlagPosition.PUMPS, FlagState.Pump.VISIBLE);
            }
        } else if (idxPMP != -1 && (pmp = Structs.GetPMP(idxPMP)) != null) {
            if (this.IsEnergyReq()) {
                FlagState.Pump pumpState;
                switch (this.GetSeason()) {
                    case 0:
                        pumpState = FlagState.Pump.HEATING;
                        break;
                    case 1:
                        pumpState = FlagState.Pump.COOLING;
                        break;
                    default:
                        pumpState = FlagState.Pump.ON;
                        break;
                }
                flags.put(FlagPosition.PUMPS, pumpState);
            } else {
                flags.put(FlagPosition.PUMPS, FlagState.Pump.VISIBLE);
            }
        }
    }

    private void updateSleepModeFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        if (sleepMode != (byte) 0x00) {
            flags.put(FlagPosition.SLEEP_MODE, new LegacyValueProvider<Short>() {
                @Override
                public Short getLegacyValue() {
                    // Stores the sleep mode value itself, 1 or 2.
                    return (short) sleepMode;
                }
            });
        }
    }

    private void updateOnOffFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags,
            boolean onARS, boolean onHYS) {
        // A stored 1 marks the unit as off (air system or hydronic system off); when on, the
        // position stays 0.
        if (!(onARS && onHYS)) {
            flags.put(FlagPosition.ON_OFF, new LegacyValueProvider<Short>() {
                @Override
                public Short getLegacyValue() {
                    return 1;
                }
            });
        }
    }

    private void updateAlarmsFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags,
            byte type, short errorW1, short errorW2) {
        // A red alarm (communication loss or a type-specific error) takes precedence over a yellow
        // warning (Modbus error, type warning or tank warning).
        if (IsErrComm() || IsError(type, errorW1, errorW2)) {
            flags.put(FlagPosition.ALARMS, FlagState.Alarm.ALARM_RED);
        } else if (GetErrModbus() != 0 || IsWarning(type, errorW1, errorW2) || GetTankTempWarning()) {
            flags.put(FlagPosition.ALARMS, FlagState.Alarm.WARNING_YELLOW);
        }
    }

    private void updateExhaustAirExtractionFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags,
            AirSystem ars, boolean onARS) {
        // Only units with extraction configured for this index get the flag. ON needs either the
        // full analog ERV condition on the air system, or this unit's own extraction flag when the
        // air system has no analog ERV.
        if (!Structs.GetRMSs().IsExhaustAirExtractionConfigured(idx)) {
            return;
        }
        boolean exAirExOn = false;
        if (ars != null) {
            exAirExOn = (onARS && ars.IsAnalogAirExtractionOn() && ars.IsParAirExtractionOn() &&
                    ars.InRangeAirExtractionSch() && ars.HasAnalogERV()) ||
                    (this.IsEae() && !ars.HasAnalogERV());
        }
        flags.put(FlagPosition.EXHAUST_AIR_EXTRACTION,
                exAirExOn ? FlagState.ExhaustAirExtraction.ON : FlagState.ExhaustAirExtraction.VISIBLE);

    }

    private void serializeFlagsToLegacyArray(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        short[] f = new short[FlagPosition.getRequiredArraySize()];
        for (Map.Entry<FlagPosition, LegacyValueProvider<Short>> entry : flags.entrySet()) {
            // Entries are written at each position's own index, and null keys or providers are
            // skipped.
            if (entry.getKey() != null && entry.getValue() != null) {
                f[entry.getKey().getIndex()] = entry.getValue().getLegacyValue();
            }
        }
        Set((byte)3, (short)11, f);

    }

    private byte GetCanHum() {
        return GetByte((byte) 0, (short) 7);
    }

    private boolean IsErrComm() {
        return GetBoolean((byte) 3, (short) 8);
    }

    private byte GetErrModbus() {
        return GetByte((byte) 4, (short) 14);
    }

    private short GetErrorWord(int w) {
        // Word 1 is in slot 9 and any other word number reads slot 10.
        return GetShort((byte) 3, (w == 1) ? (short) 9 : (short) 10);
    }

    /**
     * Uses the executed season of the air system, else of the hydronic system in slot 3, else 0.
     * It reads slot 3 directly because GetIdxHYS() calls GetSeason(), so going through it would
     * recurse without end.
     */
    private byte GetSeason() {
        short idxARS = GetIdxARS();
        if (idxARS != -1) {
            AirSystem ars = Structs.GetARS(idxARS);
            if (ars != null) {
                return ars.GetSeasonExe();
            }
        }
        //XXX questo non dovrebbe succedere, a questo punto l'attuatore è isolato e funziona in relazione all'impianto idronico
        short idxHYS = this.GetShort((byte) 0, (short) 3);
        if (idxHYS != -1) {
            HydronicSystem hys = Structs.GetHYS(idxHYS);
            if (hys != null) {
                return hys.GetSeasonExe();
            }
        }
        return 0;
    }

    /**
     * Resolves the group the same way GetSeason resolves the season; -1 when neither system can be
     * found.
     */
    private short GetIdxGroup() {
        final short idxARS = GetIdxARS();
        if (idxARS != -1)
        {
            final AirSystem ars = Structs.GetARS(idxARS);
            if (ars != null)
            {
                return ars.GetIdxGRP();
            }
        }
        //XXX questo non dovrebbe succedere, a questo punto l'attuatore è isolato e funziona in relazione all'impianto idronico
        final short idxHYS = GetShort((byte)0,(short)3);
        if (idxHYS == -1)
        {
            return -1;
        }
        final HydronicSystem hys = Structs.GetHYS(idxHYS);
        if (hys != null)
        {
            return hys.GetIdxGRP();
        }
        return -1;
    }

    boolean GetPumpState(byte sm) {
        // Reports the pump only for the current season; asking about any other season gives false.
        if (sm == GetSeason()) {
            final short iPMP = GetIdxPMP(GetSeason());

            if (iPMP != -1) {
                Pump pmp = Structs.GetPMP(iPMP);
                if (pmp != null) {
                    return pmp.GetAct();
                }
            }
        }
        return false;
    }

    boolean ExistPump() {
        return GetIdxPMP(GetSeason()) >= 0;
    }

    /**
     * Returns -32768 when there is no energy request. Otherwise the priority is dehumidification
     * (only in season 1), then heat recovery, then integration, each counting real or potential
     * requests. Compressor units read slots 16-18/30-31 and others 38-42; for example, no
     * compressor, season 0, heat recovery gives group 2 slot 39.
     */
    short GetSupplyTemp(byte season) { //return the setTemp
        short retVal = -32768;
        if (IsEnergyReq()) {
            if (withCompressor()) {
                if (season == 1 && (IsNtdReq() || IsPotentialNtdReq())) {
                    retVal = GetShort((byte) 2, (short) 18);
                } else if (IsHrvReq() || IsPotentialHrvReq()) {
                    retVal = GetShort((byte) 2, (season == 0) ? (short) 16 : (short) 17);
                } else if (IsIntegReq() || IsPotentialIntegReq()) {
                    retVal = GetShort((byte) 2, (season == 0) ? (short) 30 : (short) 31);
                }
            } else {
                if (season == 1 && (IsNtdReq() || IsPotentialNtdReq())) {
                    retVal = GetShort((byte) 2, (short) 38);
                } else if (IsHrvReq() || IsPotentialHrvReq()) {
                    retVal = GetShort((byte) 2, (season == 0) ? (short) 39 : (short) 40);
                } else if (IsIntegReq() || IsPotentialIntegReq()) {
                    retVal = GetShort((byte) 2, (season == 0) ? (short) 41 : (short) 42);
                }
            }
        }
        return retVal;
    }

    short GetIdxTNK(byte sm) {
        return GetShort((byte) 0, (sm == 0) ? (short) 27 : (short) 28);
    }

    boolean IsTankRelated(short idxTNK, byte s) {
        // Compares with the tank slot for the given season: 0 is the heating tank and any other
        // value the cooling tank.
        return GetIdxTNK(s) == idxTNK;
    }

    /**
     * Pump pulse controller around the midpoint of the two air-system setpoints. dc adds the error
     * to the midpoint, twice a weighted 4:2:1 trend /7, and the count of samples below the
     * midpoint, all divided by 4. Example: midpoint 200, air 190, history 195,198,200 gives (10 +
     * 56/7 + 2)/4 = 5, which is not above 5, so no pulse starts.
     */
    private void LogicDriscoMau1(boolean on) {
        final Calendar cal = new GregorianCalendar();
        final short ait = GetTempAirIn();
        final short tLow = GetTargetTemperature((byte) 0);
        final short tHigh = GetTargetTemperature((byte) 1);
        final short idxPMP_H = this.GetIdxPMP((byte) 0);
        final short idxPMP_C = this.GetIdxPMP((byte) 1);
        final short tAvg = (short)((tLow + tHigh) / 2);
        int dc = 0;
        Pump pmp = null;
        long now = Utils.Now();

        if (on && ait != -32768) {
            cal.get(Calendar.SECOND);
            switch (fsm) {
                case (0x00): {
                    actPumpH = false;
                    actPumpC = false;

                    if (ait != -32768 && prevAIT[0] != -32768 && prevAIT[1] != -32768 && prevAIT[2] != -32768) {
                        dc = (1 * (tAvg - ait) + 2 * (4 * (prevAIT[0] - ait) + 2 * (prevAIT[1] - prevAIT[0]) + (prevAIT[2] - prevAIT[1])) / 7 + 1 * ((prevAIT[2] < tAvg ? 1 : -1) + (prevAIT[1] < tAvg ? 1 : -1) + (prevAIT[0] < tAvg ? 1 : -1) + (ait < tAvg ? 1 : -1))) / 4;
                    }

                    // A new pulse may start only 40 s after the previous one began; dc above 5
                    // drives the heating pump and below -5 the cooling pump.
                    if (now>tStart+Utils.SecToMs(40)) {
                        if (dc > 5 || dc < -5) {
                            tStart = now;
                            fsm = 1;
                            actPumpH = (dc > 0);
                            actPumpC = (dc < 0);

                            // The pulse lasts |dc| seconds, capped at 40; dc below -40 also gives
                            // 40.
                            if (dc > 40) {
                                dc = 40;
                            } else if (dc < 0) {
                                if (dc < -40) {
                                    dc = 40;
                                } else {
                                    dc = -dc;
                                }
                            }

                            tOn = dc;
                        }
                    }
                }
                break;
                case (0x01): {
                    // When the pulse ends both pumps go off, and the 40 s wait then counts from
                    // the start of that pulse.
                    if (now>tStart+Utils.SecToMs(tOn)) {
                        fsm = 0;
                        actPumpH = false;
                        actPumpC = false;
                    }
                }
                break;
            }
            if (idxPMP_H != -1 && (pmp = Structs.GetPMP(idxPMP_H)) != null) {
                pmp.On(actPumpH);
            }
            if (idxPMP_C != -1 && (pmp = Structs.GetPMP(idxPMP_C)) != null) {
                pmp.On(actPumpC);
            }

        } else {
            actPumpH = false;
            actPumpC = false;
        }

        // The history advances only when the reading moves more than 2 from the newest stored
        // value, and this runs even while the controller is off.
        if (ait > prevAIT[0] + 2 || ait < prevAIT[0] - 2) {
            prevAIT[2] = prevAIT[1];
            prevAIT[1] = prevAIT[0];
            prevAIT[0] = ait;
        }

    }

    private byte GetType() {
        return GetByte((byte) 0, (short) 1);
    }

    private short GetTargetTemperature(byte s) //return the setTemp
    {
        final short idxARS = GetIdxARS();
        if (idxARS >= 0) {
            final AirSystem ars = Structs.GetARS(idxARS);
            // Returns -32768 when no air system is linked; s selects heating (0) or cooling (1).
            if (ars != null)
                return ars.GetSetTempAirIn(s);
        }
        return -32768;
    }

    private int GetCfgAi() {
        return GetInt((byte) 0, (short) 29);
    }

    void SetAnalogInputData() {
        final int cfgAi = GetCfgAi();

        // Writes the reading into the slot GetTempAirIn reads, and sets bit 8 of alarm word 1
        // while the sensor gives -32768.
        if (cfgAi != 0) {
            final short tSup = Structs.GetAiValue(cfgAi);
            short alarmW1 = GetShort((byte) 3, (short) 9);

            Set((byte) 3, (short) 0, tSup);
            if (tSup == -32768) {
                alarmW1=(short)Utils.SetBits(alarmW1,8);
            } else {
                alarmW1=(short)Utils.ResetBits(alarmW1,8);
            }
            Set((byte)3,(short)9,alarmW1);
        }
    }

    public boolean IsHrvES() {
        final AirSystem ars = Structs.GetARS(this.GetIdxARS());
        return ars != null && ars.IsHrvES();
    }

    private short GetTempAirIn() {
        return GetFp16((byte) 3, (short) 0);
    }

    public byte GetAlarmLevel() {
        // Reads position 9 of the flag array that Flags serializes.
        return (byte) GetShortArray((byte) 3, (short) 11).GetValue(9);
    }

    private short GetState() {
        return GetShort((byte) 4, (short) 13);
    }

    private void SLActuation() {
        final int doHrv = GetDoHrv();
        final int doInteg = GetDoInteg();
        boolean hrvOn = IsSLHrvOn();

        // The integration output doubles as boost and runs only while heat recovery is also on.
        if (hrvOn && IsBoostReq() && doInteg != 0) {
            Structs.GetEXPs().SetDO(doInteg);
        }

        if (hrvOn && doHrv != 0) {
            Structs.GetEXPs().SetDO(doHrv);
        }

    }

    private boolean IsBoostReq() {
        return slBoost;
    }

    private void AirFlowLogic() {
        final byte type = GetType();
        // sleepMode is refreshed here, so the airflow and analog logic use this cycle's value.
        sleepMode = IsSleepMode();

        // Types 100, 102 and 103 publish a flow level instead of airflows; in sleep window mode
        // any nonzero level is capped at 1.
        if (type != 100 && type != 102 && type != 103) {

            Set((byte) 3, (short) 12, GetAirFlowIn());
            Set((byte) 3, (short) 13, GetAirFlowOut());
            Set((byte) 3, (short) 14, GetAirFlowOutB());
        } else {
            byte fl = GetFlowLevel();
            byte rtFL = fl;

            if (fl > 0 && sleepMode == 2) {
                rtFL = 1;
            }

            Set((byte) 3, (short) 16, rtFL);
        }
    }

    /**
     * The time of day becomes a quarter-hour index 0-95: 22:40 gives 22*4+2=90. A window from 88
     * to 28 wraps past midnight, so 90 is inside and gives 2. Equal start and end never match and
     * give 1.
     */
    public byte IsSleepMode() {
        byte sm = 0;

        if (GetBoolean((byte) 1, (short) 10)) {
            final byte idxSmf = GetByte((byte) 1, (short) 11);
            final byte idxSmt = GetByte((byte) 1, (short) 12);
            final Calendar cal = Calendar.getInstance();
            final int hh = cal.get(Calendar.HOUR_OF_DAY);
            final int mm = cal.get(Calendar.MINUTE);
            final int q = hh * 4 + (mm / 15);
            boolean ir = false;

            if (idxSmf > idxSmt) {
                ir = (q >= idxSmf || q < idxSmt);
            } else if (idxSmf < idxSmt) {
                ir = (q >= idxSmf && q < idxSmt);
            }

            sm = (byte) ((ir) ? 2 : 1);
        }
        return sm;
    }

    private short GetAirFlowIn() {
        short afi;
        // Dehumidification and cooling integration take the larger of the configured base in group
        // 0 slot 30 and the normal airflow; other functions use the normal airflow, or the sleep
        // airflow in window mode 2; with no function the airflow is 0.
        if (IsNtdReq() || (IsIntegReq() && sm4ATU == 1)) {
            afi = (short) Math.max(GetShort((byte) 0, (short) 30), GetShort((byte) 1, (short) 1));
        } else if (IsHrvReq() || IsFcReq() || IsHumReq() || (IsIntegReq() && sm4ATU == 0)) {
            afi = GetShort((byte) 1, (short) 1);
            if (sleepMode == 2) {
                afi = GetShort((byte) 1, (short) 2);
            }
        } else {
            afi = 0;
        }
        return afi;
    }

    private short GetAirFlowOut() {
        short afo;
        // Same rule as GetAirFlowIn, with the base in group 0 slot 31 and the outlet airflow
        // slots.
        if (IsNtdReq() || (IsIntegReq() && sm4ATU == 1)) {
            afo = (short) Math.max(GetShort((byte) 0, (short) 31), GetShort((byte) 1, (short) 4));
        } else if (IsHrvReq() || IsFcReq() || IsHumReq() || (IsIntegReq() && sm4ATU == 0)) {
            afo = GetShort((byte) 1, (short) 4);
            if (sleepMode == 2) {
                afo = GetShort((byte) 1, (short) 5);
            }
        } else {
            afo = 0;
        }
        return afo;
    }

    private short GetAirFlowOutB() {
        return GetShort((byte) 1, (short) 7);
    }

    private byte GetFlowPreT() {
        return GetByte((byte) 4, (short) 15);
    }

    /**
     * Picks default airflows by type, the first value of each pair when cfm is true. A slot is
     * written only while it still holds 0, so values already set are kept; unlisted types write
     * nothing.
     */
    void InitAirFlow(boolean cfm) {
        short afi = 0;
        short afo = 0;
        short afb = 0;

        switch (GetByte((byte) 0, (short) 1)) {
            case (byte) 0x01: { // 1 ROOM TROL
                afi = (short) ((cfm) ? 500 : 800);
                afo = (short) ((cfm) ? 300 : 500);
                afb = (short) ((cfm) ? 230 : 400);
                break;
            }
            case (byte) 0x0B: // 11 HAC PLUS
            case (byte) 0x24: { // 36 COMBO
                afi = (short) ((cfm) ? 900 : 1500);
                afo = (short) ((cfm) ? 800 : 1400);
                break;
            }
            case (byte) 0x22: { // 34 HYBRID
                afi = (short) ((cfm) ? 300 : 500);
                afo = (short) ((cfm) ? 150 : 260);
                afb = (short) ((cfm) ? 150 : 260);
                break;
            }
        }

        if (GetShort((byte) 0, (short) 30) == 0 && afi != 0) {
            Set((byte) 0, (short) 30, (short) afi);
        }

        if (GetShort((byte) 0, (short) 31) == 0 && afo != 0) {
            Set((byte) 0, (short) 31, (short) afo);
        }

        if (GetShort((byte) 0, (short) 32) == 0 && afb != 0) {
            Set((byte) 0, (short) 32, (short) afb);
        }
    }

    private void DewPoints() {
        final short airInTemp = GetAirInTemp();
        final short airInRH = GetAirInRH();
        final short aspTemp = GetAspTemp();
        // The byte RH readings are multiplied by 10 before DewPoint, while the supply-air RH is
        // passed as read.
        final short aspRH = (short) (GetAspRH() * 10);
        final short repTemp = GetRepTemp();
        final short repRH = (short) (GetRepRH() * 10);

        Set((byte) 3, (short) 15, DewPoint(airInTemp, airInRH));
        Set((byte) 4, (short) 27, DewPoint(aspTemp, aspRH));
        Set((byte) 4, (short) 28, DewPoint(repTemp, repRH));
    }

    private short GetAirInTemp() {
        return GetFp16((byte) 3, (short) 0);
    }

    private short GetAirInRH() {
        return GetFp16((byte) 3, (short) 1);
    }

    private short GetAspTemp() {
        return GetFp16((byte) 4, (short) 3);
    }

    private short GetAspRH() {
        return GetByte((byte) 4, (short) 9);
    }

    private short GetRepTemp() {
        return GetFp16((byte) 4, (short) 5);
    }

    private short GetRepRH() {
        return GetByte((byte) 4, (short) 10);
    }

    private void HiDewValve(boolean on) {
        byte valvePos = 0;

        if (IsNtdReq() || IsHrvReq()) {
            final short idxMXV = GetIdxMXV();
            if (idxMXV != -1) {
                final MixerValve mxv = Structs.GetMXV(idxMXV);
                final short idxARS = GetIdxARS();
                if (idxARS != -1) {
                    final short airSupplyTemp = GetTempAirIn();
                    if (airSupplyTemp != -32768) {
                        final AirSystem ars=Structs.GetARS(idxARS);
                        final byte sm=ars.GetSeasonExe();
                        final short tt=ars.GetSetTempAirIn(sm);
                        mxv.On(on, tt, airSupplyTemp,sm,false);
                    }
                }
                valvePos = mxv.GetPosition();
            }
        } else if (IsIntegReq()) {
            valvePos = 100;
        }
        this.SetValvePos(valvePos);

    }

    private short GetIdxMXV() {
        return GetShort((byte) 0, (short) 33);
    }

    private void LogicStallcup() {
        short idxARS = GetIdxARS();
        // The index is range-checked against the air system count before GetARS is used; out of
        // range leaves slHrvOn and slBoost unchanged.
        if (idxARS < 0 || idxARS >= Structs.GetARSs().Count()) {
            return;
        }

        AirSystem ars = Structs.GetARS(idxARS);

        // Boost follows the air system's heat-recovery request, but only while its heat recovery
        // is active.
        if (ars.IsOn() && ars.IsHrvActive()) {
            slHrvOn = true;
            slBoost = ars.IsHrvReq();
        } else {
            slHrvOn = false;
            slBoost = false;
        }

    }

    private boolean IsSLHrvOn() {
        return slHrvOn;
    }

    short GetFlag(final byte fPos) {
        return GetShortArray((byte) 3, (short) 11).GetValue(fPos);
    }

    long GetLastHumAct() {
        return lhts;
    }

    boolean CanEAE() { return GetBoolean((byte)0,(short)12); }

    boolean IsEae(){
        return GetBoolean((byte)3,(short)7);
    }

    private int GetCfgDiAlarm(){
        return GetInt((byte)0,(short)22);
    }

    private byte GetDiCmAlarm(){
        return GetByte((byte)0,(short)6);
    }

    private int GetCfgDiEnable() {
        return GetInt((byte)0,(short)40);
    }

    private byte GetDiCmEnable() {
            return GetByte((byte)0,(short)41);
    }

    /**
     * True when this unit requests dehumidification, integration or humidification, or, if not,
     * when the chained unit reports a function on, following the chain recursively.
     */
    boolean ExistFunctionOn()
    {
        boolean on = false;
        short idxATU = GetIdxATU();

        if(IsNtdReq() || IsIntegReq() || IsHumReq())
        {
            return true;
        }
        else if(idxATU != -1)
        {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            on = atu.ExistFunctionOn();
        }
        return on;
    }

    private int GetValvePos()
    {
        return GetByte((byte)4,(short)29);
    }

    private byte GetFlowLevel()
    {
        return GetByte((byte)1,(short)0);
    }

    void ResetFlagsAndLogic(){
        // Besides the requests cleared by Off, this also zeroes the whole flag array.
        short[] f = new short[FlagPosition.getRequiredArraySize()];
        Set((byte)3,(short)11,(short[])f);

        Set((byte)3,(short)2,(boolean)false); //ntd
        Set((byte)3,(short)3,(boolean)false); //hum
        Set((byte)3,(short)4,(boolean)false); //hrv
        Set((byte)3,(short)5,(boolean)false); //integ
        Set((byte)3,(short)6,(boolean)false); //fc
        Set((byte)3,(short)7,(boolean)false); //ea exh
    }

    /**
     * Each type family tests its own bits of alarm word 1 plus the drain bit 0x0002 of word 2;
     * types 100 and 102 also test bit 0x0001 of word 2, and type 101 uses a wider mask in cooling.
     * Unlisted types never report an error.
     */
    private boolean IsError(final byte type, short errorW1, short errorW2) {
        boolean retVal = false;

        switch (type) {
            case -2: //Stallcup
            case -1: //Slave
            case 0: //Generic
            {
                retVal = (errorW1 & 0x0001) != 0 || (errorW2 & 0x0002) != 0;
                break;
            }
            case 1: //RoomTrol
            case 11: //Future
            case 0x10 /*16*/:       //IntraHome
            case 0x22: /*34*/     //Hybrid
            case 0x24: /*36*/ { //Combo
                retVal = (errorW1 & 0x01ff) != 0 || (errorW2 & 0x0002) != 0;
                break;
            }
            case 9: //ROA
            case 4: //ROW
            case 26: { //ROL
                retVal = (errorW1 & 0x000e) != 0 || (errorW2 & 0x0002) != 0;
                break;
            }
            case 100: //CHP
            case 102: { // IEC
                retVal = (errorW1 & 0x1005) != 0 || (errorW2 & 0x0003) != 0;
                break;
            }
            case 0x65: /*101*/ { //VPHR
                final short maskW1 = GetSeason() == 1 ? (short) 0x003f : (short) 0x0031;

                retVal = (errorW1 & maskW1) != 0 || (errorW2 & 0x0002) != 0;
                break;
            }
            case 0x67: /*103*/ { //FromCHP
                retVal = (errorW1 & 0x0001) != 0 || (errorW2 & 0x0002) != 0;
                break;
            }
            case 0x68: /*104*/ { //ARED
                retVal = (errorW1 & 0x0034) != 0 || (errorW2 & 0x0002) != 0;
                break;
            }
        }
        return retVal;
    }

    private boolean IsPTrapErrorAKACondensateDrainageFailure(final byte type, final short errorW2)
    {
        boolean retVal = false;
        switch(type)
        {
            case -2: //Stallcup
            case -1: //Slave
            case 0: //Generic
            {
                retVal = (errorW2 & 0x0002)!= 0x0000;
                break;
            }
            case 1: //RoomTrol
            case 11: //Future
            case 16: //IntraHome
            case 34: //Hybrid
            case 36: //Combo
            {
                retVal = (errorW2 & 0x0002)!= 0x0000;
                break;
            }
            case 9: //ROA
            case 4: //ROW
            case 26: //ROL
            {
                retVal = (errorW2 & 0x0002)!= 0x0000;
                break;
            }
            case 100: //CHP
            case 102: //IEC
            {
                retVal = (errorW2 & 0x0002)!= 0x0000;
                break;
            }
            case 101: //VPHR
            {
                retVal = (errorW2 & 0x0002)!= 0x0000;
                break;
            }
            case 103: //FromCHP
            {
                retVal = (errorW2 & 0x0002)!= 0x0000;
                break;
            }
            case 104: //ARED
            {
                retVal = (errorW2 & 0x0002)!= 0x0000;
                break;
            }
        }
        return retVal;
    }

    private boolean IsWarning(final byte type, short errorW1, short errorW2) {

        boolean retVal = false;

        switch (type) {
            case 0x04: /*04*/
            case 0x09: /*09*/
            case 0x1a: /*26*/ { // Room-trol down
                retVal = (errorW1 & 0x0001) != 0;
                break;
            }
            case 0x22: { // Hybrid
                retVal = (errorW1 & 0x0200) != 0;
                break;
            }
            case 0x64: // Chp
            case 0x66: { // IEC
                retVal = (errorW1 & 0xe600) != 0;
                break;
            }
            case 0x68: { // ARED
                retVal = (errorW1 & 0x004b) != 0;
                break;
            }
        }

        // Bit 0x0004 of word 2, set by FilterUse when the filter runtime reaches its limit, warns
        // for every type.
        return retVal ||  (errorW2 & 0x0004) != 0;
    }

    private static final String KEY_FILTER_USE = "MEM_ATU_%03d_FilterUse";

    protected void InitFilterUse() {
        // Runs only once per instance. The stored "HH:MM:SS" text becomes milliseconds: "12:30:05"
        // gives 12*3600+30*60+5 = 45005 s, so 45005000 ms.
        if (firstFU) {
            final String keyFU = String.format(KEY_FILTER_USE, idx);
            final String fu = Database.ReadValue(keyFU, "00:00:00");

            firstFU = false;
            filterUse = 0;

            if (fu != null && !fu.isEmpty()) {
                final String hhmmss[] = fu.split(":");
                try {
                    if (hhmmss.length > 0) {
                        filterUse += Long.parseLong(hhmmss[0]) * 3600;
                    }
                    if (hhmmss.length > 1) {
                        filterUse += Long.parseLong(hhmmss[1]) * 60;
                    }
                    if (hhmmss.length > 2) {
                        filterUse += Long.parseLong(hhmmss[2]);
                    }

                    filterUse *= 1000;
                } catch (NumberFormatException ex) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Adds the time since the previous call only while on, plus the final interval on the call
     * that turns it off; fuTS advances on every call, so time spent off is never counted. The
     * value is written every 5 minutes while on, once on switch-off, and on reset.
     */
    private void FilterUse(boolean on) {
        long now=Utils.Now();
        boolean write = false;
        short w2=GetAlarmW2();
        byte type=GetType();

        if (on) {
            filterUse += (now - fuTS);

            if (now > fuWriteTS + Utils.MinToMs(5)) {
                write = true;
            }
        } else if (prevOn) {
            filterUse += (now - fuTS);
            write = true;
        }

        if (GetResetFilter()) {
            filterUse = 0;
            write = true;
            ResetResetFilter();
        }

        if (write) {
            final long fu = filterUse / 1000;
            final String keyFU = String.format(KEY_FILTER_USE, idx);
            // Formats whole seconds as hours:minutes:seconds; hours are not wrapped at 24, so
            // 90061 s is written as 25:01:01.
            final String valFU = String.format("%02d:%02d:%02d",
                    fu / 3600, (fu % 3600) / 60, (fu % 60));

            Database.WriteValue(keyFU, valFU, 0);
            fuWriteTS = now;
        }

        // For types other than 103, the filter alarm bit is set once the whole hours reach the
        // limit: 1800000000 ms is 500 h, which meets a limit of 500.
        if (type!=103) { //from chp
            if((filterUse/3600000)>=GetFilterDelay()) {
                w2 |= 0x0004;
            }else {
                // The mask clears only bit 0x0004 and keeps all other alarm bits.
                w2 &= 0xFFFFFFFB;
            }
            SetAlarmW2(w2);
        }
        fuTS = now;
        prevOn = on;
    }

    private short GetFilterDelay(){
        return GetShort((byte)2,(short)21);
    }

    private short GetAlarmW2(){
        return GetShort((byte)3,(short)10);
    }

    private void SetAlarmW2(short w2){
        Set((byte)3,(short)10,(short)w2);
    }

    private boolean GetResetFilter(){
        return GetBoolean((byte)2,(short)19);
    }
    private void ResetResetFilter(){
        Set((byte)2,(short)19,(boolean) false);
    }

    private short GetBtMinTempH() {
        return GetFp16((byte) 2, (short) 37);
    }

    private short GetBtMaxTempC() {
        return GetFp16((byte) 2, (short) 36);
    }

    short GetHumiditySPMaxRuntime() {
        return GetShort((byte) 1, (short) 21);
    }

    short GetPresenceMaxRuntime() {
        return GetShort((byte) 1, (short) 22);
    }

    boolean GetTankTempWarning() {
        return GetBoolean((byte)3, (short)18);
    }

    byte GetHumSwitchOffDelay() {
        return GetByte((byte)2, (short)43);
    }

    private void LogicModulatingValveForAnalogATU(Reqs reqs) {
        // Without a mixer valve nothing is modulated; energy-saver and ERV heat recovery do not
        // count as needing energy.
        short idxMXV = GetIdxMXV();
        if (idxMXV == -1) {
            return;
        }

        boolean isEnergyNeeded = reqs.ntdReq || reqs.integReq || (reqs.hrvReq && !IsHrvES() && !IsErv());

        MixerValveService.executeModulationLogic(this, idxMXV, isEnergyNeeded, GetSeason());
    }

    public byte GetCalculatedFanSpeedPercent()
    {
        return GetByte((byte)3, (short)19);
    }

    public short GetActualPotentialAirflow()
    {
        return GetShort((byte)4, (short)33);
    }

    void Off(){
        // Clears the published requests but leaves the flag array, unlike ResetFlagsAndLogic.
        Set((byte)3,(short)2,(boolean) false); //ntd
        Set((byte)3,(short)3,(boolean) false); //hum
        Set((byte)3,(short)4,(boolean) false); //hrv
        Set((byte)3,(short)5,(boolean) false); //integ
        Set((byte)3,(short)6,(boolean) false); //fc
        Set((byte)3,(short)7,(boolean) false); //ea exh
    }


    /**
     * Airflow sizes that AnalogActuation and PublishSpeedForFncCombo add up into the airflow
     * published in group 4 slot 33.
     */
    public short GetUnitSize(){ return GetShort((byte)2,(short)44);};
    public short GetDehumUnitSize(){ return GetShort((byte)2,(short)45);};
    public short GetHumUnitSize(){ return GetShort((byte)2,(short)46);};

    boolean IsPartofFncCombo()
    {
        short idxARS=GetIdxARS();

        if(idxARS==-1)
        {
            return false;
        }

        FanCoils fncs = Structs.GetFCUs();
        FanCoil fcu;
        for(short i = 0; i < fncs.Count(); i++){
            fcu = fncs.Get(i);
            if(fcu != null
                && fcu.GetType() == 3
                && fcu.GetIdxARS() == idxARS)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads old DB par value, migrates it to the TEC key and deletes the old one
     *
     * NOTES:
     * is executed only if mcu present and >= 2.10.109
     */
    private void MoveParUnitSizeToTec() {
        // Does nothing without a control unit or below the required software version. A numeric
        // legacy value goes through Short.parseShort before it is written, so "0042" is stored as
        // "42", and the old key is then deleted. A non-numeric value is only logged and the old
        // key stays. With no legacy value, the shared attribute key is deleted once per instance.
        MessanaControlUnit mcu = Structs.GetMCU();

        if(mcu == null || !mcu.IsSwVersionGreaterOrEqual("2.10.109"))
           return;

        String oldKeyName = String.format(DB_KEY_FORMAT_PAR, idx);
        String parUnitSizeValueStr = Database.ReadValue(oldKeyName, null);

        if (parUnitSizeValueStr != null) {
            try {
                short value = Short.parseShort(parUnitSizeValueStr);
                String newKeyName = String.format(DB_KEY_FORMAT_TEC, idx);
                Database.WriteValue(newKeyName, Short.toString(value), 0);
                Database.Delete(oldKeyName);
                LOGGER.log(Level.SEVERE, String.format("ATU %d: UnitSize Refactoring successful (v >= 2.10.106). Value '%s' migrated from legacy DB key %s to TEC memory index.", idx, parUnitSizeValueStr, oldKeyName));
                System.out.println(String.format("ATU %d: UnitSize Refactoring successful (v >= 2.10.106). Value '%s' migrated from legacy DB key %s to TEC memory index.", idx, parUnitSizeValueStr, oldKeyName));
            } catch (NumberFormatException e) {
                LOGGER.log(Level.SEVERE, String.format("ATU %d: UnitSize Refactoring failed. Legacy DB key %s contained non-numeric value: %s", idx, oldKeyName, parUnitSizeValueStr));
                System.err.println(String.format("ATU %d: UnitSize Refactoring failed. Legacy DB key %s contained non-numeric value: %s", idx, oldKeyName, parUnitSizeValueStr));
            }
        }
        else if (!deletedPar) {
            deletedPar = true;
            try {
                Database.Delete(DB_ATTRIBUTES_KEY_FORMAT);
                System.out.println(String.format("ATU %d: Deleted obsolete attribute key %s.", idx, DB_ATTRIBUTES_KEY_FORMAT));
                LOGGER.log(Level.SEVERE, String.format("ATU %d: Deleted obsolete attribute key %s.", idx, DB_ATTRIBUTES_KEY_FORMAT));
            } catch (Exception e){
                LOGGER.log(Level.SEVERE, e.getMessage());
            }
        }
    }

    boolean IsErv() {
        return GetBoolean((byte) 0, (short) 46);
    }
}
