package structs;

import Info.InfoIntArray;
import Info.InfoShortArray;

import debugger.Debugger;

import defs.FlagPosition;
import defs.FlagState;
import defs.LegacyValueProvider;

import interfaces.HvacModulatingEntity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import services.MixerValveService;

import shared.HvacEntityType;

import utils.Utils;

public class FanCoil extends FanCoilBase implements HvacModulatingEntity {
    /**
     * Gets the calculated or measured supply air temperature in fixed-point format.
     * This method retrieves the current temperature of the air supplied by the fancoil unit.
     * The value may be measured by a sensor or calculated based on operational parameters
     * depending on the system configuration.
     *
     * @return The supply air temperature in fixed-point (i.e., Celsius * 10)
     */
    @Override
    public short getSupplyAirTemp() {
        return GetFp16((byte) 4, (short) 0);
    }

    /**
     * Gets the target supply air setpoint temperature.
     * This method returns the desired supply air temperature that the fancoil
     * is attempting to achieve in the current operating conditions.
     *
     * @param season May represent different seasons or operating modes for
     *               which different setpoints might be applied (the current implementation
     *               returns the same setpoint regardless of the season parameter)
     * @return The target supply air temperature setpoint in fixed-point (i.e., Celsius * 10)
     */
    @Override
    public short getTargetSupplyAirSetpoint(byte season) {
        return GetTargetAirT();
    }

    /**
     * Determines if the entity is requesting neutralized thermal demand.
     * This method checks if a neutral thermal demand is explicitly required by the
     * fan coil unit or if the connected Air Treatment Unit (ATU) is requesting it.
     *
     * @return {@code true} if the fan coil or linked ATU has a neutral thermal demand request,
     * {@code false} otherwise.
     */
    @Override
    public boolean IsNtdReq() {
        boolean dehumReq = GetByte((byte) 3, (short) 2) != 0;
        AirTreatmentUnit linkedATU = null;
        if ((linkedATU = hasLinkedATU()) != null) {
            return dehumReq || linkedATU.IsNtdReq();
        } else {
            return dehumReq;
        }
    }

    /**
     * Determines if the entity is requesting humidity control.
     * This method checks if a humidity-specific demand is explicitly required by an
     * external component (e.g., an Air Treatment Unit) associated with this entity.
     *
     * @return {@code true} if a linked external component (such as ATU) has a humidity
     * control request, {@code false} otherwise.
     */
    @Override
    public boolean IsHumReq() {
        AirTreatmentUnit linkedATU = null;
        if ((linkedATU = hasLinkedATU()) != null) {
            return linkedATU.IsHumReq();
        } else {
            return false;
        }
    }

    /**
     * Sets the position of the water valve (also referred to as the ETV) for the fan coil unit.
     * This method updates the valve position percentage, which controls the flow of water through
     * the fan coil's heating or cooling coil.
     *
     * @param pos The valve position percentage (0-100), where:
     *            0 represents a fully closed valve (no water flow)
     *            100 represents a fully open valve (maximum water flow)
     */
    @Override
    public void SetValvePos(byte pos) {
        Set((byte) 4, (short) 14, pos);
    }

    /**
     * Gets the entity type identifier for this fan coil unit.
     * This method returns the predefined entity type code representing
     * a Fan Coil Unit (FNC) in the HVAC system.
     *
     * @return The entity type code for Fan Coil Units
     */
    @Override
    public byte getEntityType() {
        return HvacEntityType.FNC.getIndex();
    }

    /**
     * Gets the unique index identifier of this fan coil unit.
     * This method returns the system-assigned index that uniquely identifies
     * this specific fan coil unit within the collection of all fan coil units.
     *
     * @return The index of this fan coil unit
     */
    @Override
    public short getEntityIndex() {
        return idx;
    }

    /**
     * Gets the Air Regulation System (ARS) index associated with this FanCoil.
     * This method retrieves a static configuration value that identifies the related ARS,
     * establishing the relationship between this fan coil unit and its corresponding ARS in the system.
     *
     * @return The Air Regulation System (ARS) index, or -1 if no ARS is associated
     */
    short GetIdxARS() {
        return GetShort((byte) 0, (short) 40);
    }

    /**
     * Factory class responsible for creating appropriate DigitalControl implementations
     * based on the fancoil's control type and functionality type.
     * This factory implements the Factory pattern to abstract the creation logic
     * of DigitalControl objects.
     */
    private class DigitalControlFactory {
        /**
         * Creates and returns the appropriate DigitalControl implementation based on
         * the given control type and fancoil type.
         *
         * @param ctrl The control type identifier (0 for digital control)
         * @param type The fancoil type identifier
         *             - Types 0-2: Standard digital fancoils
         *             - Type 4: Water-to-air heat pump fancoils
         * @return An appropriate DigitalControl implementation for the specified fancoil type
         * - DigitalFancoilStrategy for standard fancoils
         * - W2AHPFancoilStrategy for water-to-air heat pump fancoils
         */
        public DigitalControl getController(byte ctrl, byte type) {
            // Only control 0 with type 4 uses the heat-pump sequencing. Every other combination
            // falls back to the standard strategy.
            if (ctrl == 0 && type <= 2)
                return new DigitalFancoilStrategy();
            else if (ctrl == 0 && type == 4)
                return new W2AHPFancoilStrategy();
            else
                return new DigitalFancoilStrategy();
        }
    }

    /**
     * Implementation of DigitalControl strategy for standard digital fancoil units.
     * This strategy handles discrete state activation for traditional fancoil systems
     * with multiple fixed operating levels.
     */
    private class DigitalFancoilStrategy implements DigitalControl {
        /**
         * Writes digital output signals for standard digital fancoil units.
         * This method handles the discrete activation of physical outputs based on the selected level,
         * and manages the electric heating if applicable.
         */
        @Override
        public void WriteDo() {
            // Speed outputs are written only for control type 0. The electric heater output below
            // is handled for every type.
            if (FanCoil.this.GetCtrl() == 0) {
                int level = FanCoil.this.GetLevel();
                if (level > 0) {
                    InfoIntArray iia = FanCoil.this.GetIntArray((byte) 0, (short) 5);
                    int nDO = iia.Size();
                    if (nDO > 0) {
                        // Only one speed output is driven per call: the one for the current level.
                        // Levels above the number of outputs use the last one. Example: level 3
                        // with 2 outputs drives the second.
                        if (level > nDO)
                            level = nDO;
                        if (level <= nDO)
                            Structs.DoAct(iia.GetValue(level - 1));
                    }
                }
            }
            FanCoil.this.WriteDoEH();
        }
    }

    /**
     * Implementation of DigitalControl strategy for water-to-air heat pump fancoil units.
     * This strategy handles output sequencing for stages, fan and auxiliary equipment
     * based on various operating parameters and timing requirements.
     */
    private class W2AHPFancoilStrategy implements DigitalControl {
        /**
         * Writes digital output signals for water-to-air heat pump fancoil units.
         * This method implements stage progression, fan control, and timed output sequences
         * based on operating mode, level, and configured timeouts.
         */
        @Override
        public void WriteDo() {
            int cfgDoEH = FanCoil.this.GetCfgDoEH();
            int cfgDoY1 = FanCoil.this.GetCfgDoY1();
            int cfgDoO = FanCoil.this.GetCfgDoO();
            int cfgDoG = FanCoil.this.GetCfgDoG();
            int cfgDoY2 = FanCoil.this.GetCfgDoY2();
            int level = FanCoil.this.GetLevel();
            byte maxLevel = FanCoil.this.GetMaxLevel();
            // Thermal and integration bits are merged, so integration alone also starts the
            // compressor outputs.
            byte thermOn = (byte) (FanCoil.this.GetThermOn() | FanCoil.this.GetIntegOn());
            // lastThermOnts records the start of continuous heat-pump demand and is set only once
            // per run. It is cleared only when both thermal and integration are 0. Demand with
            // level 0 neither sets nor clears it.
            if ((thermOn & 1) == 1 && level > 0) {
                if (FanCoil.this.lastThermOnts == 0)
                    FanCoil.this.lastThermOnts = Utils.Now();
                Structs.DoAct(cfgDoY1);
                Structs.DoAct(cfgDoG);
            }
            // Cooling drives the same Y1 and G outputs as heating, plus O when configured.
            if ((thermOn & 2) == 2 && level > 0) {
                if (FanCoil.this.lastThermOnts == 0)
                    FanCoil.this.lastThermOnts = Utils.Now();
                Structs.DoAct(cfgDoY1);
                if (cfgDoO != 0) {
                    Structs.DoAct(cfgDoO);
                }
                Structs.DoAct(cfgDoG);
            }
            if (thermOn == 0)
                FanCoil.this.lastThermOnts = 0;
            // The electric heater runs with heat integration demand or with ehOn, but only when
            // configured and enabled.
            if ((cfgDoEH != 0 && FanCoil.this.IsEhOn()) && ((FanCoil.this.IsIntegReq_FNC() & 1) == 1 || FanCoil.this.ehOn)) {
                //se ho richiesta integrazione caldo allora do EH .... viceversa non do EH
                Structs.DoAct(cfgDoEH);
            }
            // Ventilation or fan requests keep G on even without thermal demand.
            if (FanCoil.this.fanReq || FanCoil.this.hrvReq) {
                Structs.DoAct(cfgDoG);
            }
            // A single-stage unit adds Y2 once demand has lasted longer than the Y2 timeout.
            // Example: timeout code 1 gives 30 min. Timeout 0 enables Y2 from the first call after
            // start.
            if (maxLevel == 1 && FanCoil.this.lastThermOnts != 0 && (Utils.Now() > (FanCoil.this.lastThermOnts + Utils.MinToMs(FanCoil.this.GetY2Timeout())))) {
                if (cfgDoY2 != 0) {
                    Structs.DoAct(cfgDoY2);
                }
            }
            // A multi-stage unit adds Y2 only at level 2 or above, with no timer.
            if (maxLevel > 1 && ((thermOn & 1) == 1 || (thermOn & 2) == 2)) {
                if (level >= 2 && cfgDoY2 != 0) {
                    Structs.DoAct(cfgDoY2);
                }
            }
        }
    }

    private boolean hrvReq = false;
    private boolean fanReq = false;
    /**
     * Written by SetDigitalInputData from the enable or alarm input, and read by LogicGeneral.
     */
    private boolean enabled = true;
    /**
     * Electric heater state from LogicElectricHeat. It also keeps the fan running in
     * LogicMultiSpeed and LogicAnalogCtrl.
     */
    private boolean ehOn = false;
    private byte rmsTR = 0;
    private byte rmsCI = 0;
    private boolean canThermH = false;
    private boolean canThermC = false;
    private boolean canIntegH = false;
    private boolean canIntegC = false;
    private boolean canDehum = false;
    private boolean canHRV = false;
    private boolean prevPermitCooling = true;
    private boolean permitCooling = true;

    private boolean prevThermOnC = false;
    private boolean prevIntegOnC = false;
    private boolean prevDehumOn = false;

    private boolean prevThermOnH = false;
    private boolean prevIntegOnH = false;
    private boolean prevHumOn = false;

    // Flag per classificare gli impianti
    boolean hasCoolingRelatedRequest = false;
    boolean hasHeatingRelatedRequest = false;

    // ArrayList di RMS per ogni categoria
    ArrayList<Short> rmsWithHeatingReq = new ArrayList();
    ArrayList<Short> rmsWithCoolingReq = new ArrayList();
    ArrayList<Short> rmsWithIntegHeatingReq = new ArrayList();
    ArrayList<Short> rmsWithIntegCoolingReq = new ArrayList();
    ArrayList<Short> rmsWithHumReq = new ArrayList();
    ArrayList<Short> rmsWithDehumReq = new ArrayList();
    /**
     * Reset to true at the start of every LogicGeneral. Cleared by DisableHumidificationRequests
     * when priorities or low airflow block humidification.
     */
    boolean permitHumidificationByFanCoilAsVentilator = true;
    private boolean prevEhOn = false;
    /**
     * Start time in ms of continuous heat-pump demand. 0 means not running.
     */
    private long lastThermOnts = 0;
    /**
     * Set by LogicHydronic whenever a linked ATU request drives this unit, and reset at the start
     * of each call.
     */
    private boolean auxiliaryRequestForFanMaster = false;

    // Fsm
    protected enum FSM {STANDBY, ETV_OPEN, ON, ON_HRV, WAIT_H2O};
    private FSM fsm = FSM.STANDBY;
    private long fsmTick = 0;
    /**
     * Season the FSM started with, 0 or 1. It is set only when leaving STANDBY toward the valve
     * states. Water checks and IsValveOpen use it instead of the live season.
     */
    private byte fsmHcMode = 0;

    public FanCoil(byte dsIdx, short idx, FanCoils fncs) {
        super(dsIdx, idx, fncs);
    }

    private byte GetDoHeadCm() {
        return GetByte((byte) 0, (short) 4);
    }

    short GetY2Timeout() {
        byte y2Timeout = GetByte((byte) 2, (short) 10);
        short time = 0;
        // Codes 0-4 map to 0-120 minutes in 30-min steps. Any other code gives 0.
        switch (y2Timeout) {
            case 0 -> time = 0;
            case 1 -> time = 30;
            case 2 -> time = 60;
            case 3 -> time = 90;
            case 4 -> time = 120;
        }
        return time;
    }

    void SetAnalogInputData() {
        int cfgAirSupply = GetCfgAiAir();
        int cfgWaterSupply = GetCfgAiSupply();
        int cfgWaterReturn = GetCfgAiReturn();

        // Unconfigured inputs write Short.MIN_VALUE, so no stale reading survives a configuration
        // change. GetH2oTemp treats that value as missing.
        short Sat = Short.MIN_VALUE;
        short Swt = Short.MIN_VALUE;
        short Srt = Short.MIN_VALUE;

        if (cfgAirSupply != 0)
            Sat = Structs.GetAiValue(cfgAirSupply);
        if (cfgWaterSupply != 0)
            Swt = Structs.GetAiValue(cfgWaterSupply);
        if (cfgWaterReturn != 0)
            Srt = Structs.GetAiValue(cfgWaterReturn);

        Set((byte) 4, (short) 0, Sat);
        Set((byte) 3, (short) 6, Swt);
        Set((byte) 3, (short) 11, Srt);
    }

    void Logic() {
        // Capability must run first: LogicGeneral, MustGo and the speed routines read the can*
        // fields it sets. rmsTR and rmsCI are cached next because GetThermReq and IsIntegReq_FNC
        // read those fields, not the rooms.
        Capability();
        rmsTR = GetRmsThermReq();
        rmsCI = GetRmsCiReq();
        LogicGeneral();

        // With an alarm neither speed routine runs, so the level stored at (3,5) is not rewritten
        // this cycle. Hydronic logic still runs.
        if (!ExistAlarms()) {
            switch (GetType()) {
                case 0, 1, 2, 4:
                    LogicMultiSpeed();
                    break;
                case 3:
                    LogicAnalogCtrl();
                    break;
                default:
                    break;
            }
        }
        // Hydronic logic runs after LogicGeneral so it sees this cycle's fsm and stored requests.
        LogicHydronic();
        if (this.isDuctedFanCoilWithDumpers())
            LogicDumpersEnergyEfficiency();
    }

    /**
     * Gets the target air temperature setpoint for this fan coil unit.
     * This method retrieves the floating-point value from the fan coil's data structure
     * that represents the desired temperature for the air supplied by this unit.
     *
     * @return The target air temperature in fixed-point format
     */
    public short GetTargetAirT() {
        return GetFp16((byte) 4, (short) 1);
    }

    /**
     * Retrieves the associated AirTreatmentUnit (ATU) for this fan coil.
     * This method attempts to locate an ATU that is related to this fan coil
     * based on the Air Regulation System (ARS) index.
     *
     * @return The related AirTreatmentUnit if found, null otherwise
     */
    private AirTreatmentUnit hasLinkedATU() {
        short idxARS = GetIdxARS();
        AirTreatmentUnit linkedATU = Structs.GetATUs().GetRelatedATU(idxARS);
        return linkedATU;
    }

    /**
     * Implements the main logic for hydronic heating and cooling demand management.
     * This method evaluates various thermal, integration and ventilation requests from different sources
     * (room sensors, air treatment units) and determines the appropriate heating/cooling mode,
     * target temperature, and activation signals for the fan coil unit.
     * The method performs the following key functions:
     * - Aggregates thermal and integration requests from multiple sources
     * - Determines the appropriate heating/cooling mode based on system configuration
     * - Sets target temperature based on hydronic requests
     * - Controls valve position for hydronic heating/cooling
     * - Configures relevant digital outputs based on system type and operational state
     * - Special handling for mixer valve systems vs direct valve systems
     */
    private void LogicHydronic() {
        byte thermReq = GetThermReq();
        byte integOn = (byte) (IsIntegReq_FNC() & GetSmMask());
        byte dehumOn = GetDehumOn();
        short tt = Short.MIN_VALUE;
        boolean on = false;
        auxiliaryRequestForFanMaster = false;
        // Bit mask: 1 = heating, 2 = cooling. ATU requests add the bit for the current season.
        // Neutral thermal demand always adds cooling, and the recirculating fan always adds
        // heating.
        byte hydronicReq = (byte) (thermReq | integOn);
        AirTreatmentUnit linkedATU = null;
        if ((linkedATU = hasLinkedATU()) != null) {
            if (linkedATU.IsNtdReq()) {
                auxiliaryRequestForFanMaster = true;
                hydronicReq |= 2;
            }
            if (linkedATU.IsHrvReq()) {
                auxiliaryRequestForFanMaster = true;
                // Heat-recovery requests reach the hydronic side only when the ATU is neither
                // HrvES nor Erv. The bit follows the current season, and season -2 adds nothing.
                if (!linkedATU.IsHrvES() && !linkedATU.IsErv()) {
                    // in questo modo la richiesta viene sempre posta alla combustione/clima/ HRV.
                    if (GetHcMode() == 0)
                        hydronicReq |= 1;
                    else if (GetHcMode() == 1)
                        hydronicReq |= 2;
                }
            }
            if (linkedATU.IsIntegReq()) {
                auxiliaryRequestForFanMaster = true;
                if (GetHcMode() == 0)
                    hydronicReq |= 1;
                else if (GetHcMode() == 1)
                    hydronicReq |= 2;
            }
            // handle the AirRecirculatoryFan
            if (linkedATU.IsAfReq()) {
                auxiliaryRequestForFanMaster = true;
                hydronicReq |= 1;
            }

            //handle the Humidification
            if (linkedATU.IsHumReq()) {
                auxiliaryRequestForFanMaster = true;
                // Humidification asks for heating water only when supply air temperature can be
                // controlled, meaning an air sensor and a mixer valve are both configured.
                if (HasSupplyTempControl()) {
                    hydronicReq |= 1;
                }
            }
        }
        // A target is picked only for a single-season request. When both bits are set and thermReq
        // is not exactly 1 or 2, the heating target is used as the default below.
        if (thermReq == 1 || hydronicReq == 1) {
            tt = GetTargetTemperature((byte) 0);
        } else if (thermReq == 2 || hydronicReq == 2) {
            tt = GetTargetTemperature((byte) 1);
        }
        if (fsm == FanCoil.FSM.ETV_OPEN || fsm == FanCoil.FSM.WAIT_H2O || fsm == FanCoil.FSM.ON)
            on = true;
        else
            on = false;

        // Dehumidification is handled as a cooling request
        if (dehumOn != 0)
            hydronicReq |= 2;

        // If tt was never set, use a default value to ensure valve modulation happens
        if (tt == Short.MIN_VALUE)
            tt = GetTargetTemperature((byte) 0);

        // The target was chosen before dehumidification added the cooling bit. A dehum-only
        // request therefore gets the heating default target, while its bit still reaches the valve
        // and the stored request.
        Set((byte) 4, (short) 1, tt);

        short idxMXV = GetIdxMXV();

        // A configured mixer valve replaces the head outputs entirely. It receives whether any
        // hydronic or dehum demand exists plus the current season.
        if (idxMXV != -1) {
            // Calculate whether we need hydronic components based on the current requests
            boolean isEnergyNeeded = hydronicReq != 0 || dehumOn != 0;
            MixerValveService.executeModulationLogic(this, idxMXV, isEnergyNeeded, GetHcMode());
        } else {
            // Only an exact request of 1 or 2 selects a head output. With 0 or 3 both lookups
            // return 0 and no head is driven here.
            int doHead = GetCfgETAByThermalRequest(hydronicReq);
            int doHeadOppositeSeason = GetCfgETAOppositeSeason(hydronicReq);
            if (doHead != 0) {
                // doCm 0 drives the season's head only while the FSM counts as on (ETV_OPEN,
                // WAIT_H2O or ON). doCm 1 is inverted: while off both heads are driven, and while
                // on only the opposite-season head is. When heating and cooling share one head,
                // only the off case drives it.
                byte doCm = GetDoHeadCm();
                if (on && doCm == 0)
                    Structs.GetEXPs().SetDO(doHead);
                if (doHead != doHeadOppositeSeason) {
                    if (!on && doCm == 1) {
                        Structs.GetEXPs().SetDO(doHead);
                        Structs.GetEXPs().SetDO(doHeadOppositeSeason);
                    }
                    if (on && doCm == 1) {
                        Structs.GetEXPs().SetDO(doHeadOppositeSeason);
                    }
                }
                if (doHead == doHeadOppositeSeason)
                    if (!on && doCm == 1) {
                        Structs.GetEXPs().SetDO(doHead);
                        Structs.GetEXPs().SetDO(doHeadOppositeSeason);
                    }
            }
        }

        // Stored mask at (4,15) is read back by GetHydronicReq for the ventilation flag. It
        // includes ATU and dehum bits.
        Set((byte) 4, (short) 15, hydronicReq);
    }

    /**
     * Implements energy-efficient control logic for dumpers/dampers in ducted fan coil systems.
     * This method checks if all dumpers should be commanded closed based on system conditions,
     * potentially reducing energy consumption by preventing unnecessary ventilation
     * when no zones require it.
     * The method first verifies if all required dumpers have the "command" flag set,
     * and if all dumpers are currently closed. If both conditions are met,
     * it sets the "allDumpersClosed" flag to indicate that dumpers should be commanded closed
     * for energy saving purposes.
     */
    void LogicDumpersEnergyEfficiency() {
        boolean computingAllClosed = true;
        boolean allCmOne = true;
        InfoShortArray isa = GetIdxRMSs(); // trovo tutti gli RMS appartenenti alla fancoil. Non devo usare idxRMS

        for (short i = 0; i < isa.Size(); i++) {
            RoomSensor rms = Structs.GetRMS(isa.GetValue(i));
            if (rms != null && rms.GetIdxDMP() != -1) {
                Damper dmp = Structs.GetDMP(rms.GetIdxDMP());

                if (dmp != null) {
                    byte doCm = dmp.GetDoCm();
                    if (doCm == 0)
                        allCmOne = false;
                    // Every damper is first set to not-all-closed. The flag is set again only when
                    // all dampers have COM 1 and all are closed. With no dampers nothing is
                    // written.
                    dmp.SetAllDumpersClosed(false);
                    if (dmp.IsOpen())
                        computingAllClosed = false;
                }
            }
        }

        // all the dumpers must have .COM flag at 1 and should be closed
        if (allCmOne && computingAllClosed) {
            for (short i = 0; i < isa.Size(); i++) {
                RoomSensor rms = Structs.GetRMS(isa.GetValue(i));
                if (rms != null && rms.GetIdxDMP() != -1) {
                    Damper dmp = Structs.GetDMP(rms.GetIdxDMP());
                    if (dmp != null)
                        dmp.SetAllDumpersClosed(computingAllClosed);
                }
            }
        }

    }

    /**
     * Controls the electric heater of the fan coil unit.
     * This method checks if an electric heater is configured, enabled,
     * and if heating is currently required, then activates the corresponding digital output.
     */
    public void WriteDoEH() {
        int cfgDoEH = GetCfgDoEH();
        if (cfgDoEH != 0 && IsEhOn()) {
            // The heater output needs heat integration demand or the heater state from
            // LogicElectricHeat.
            if ((IsIntegReq_FNC() & 1) == 1 || ehOn) {
                Structs.DoAct(cfgDoEH);
            }
        }
    }

    /**
     * Gets the type of this fan coil unit.
     * This method retrieves the configured type value which defines the operational mode
     * and control strategy of the fan coil unit.
     *
     * @return The fan coil type identifier as a byte.
     */
    public byte GetType() {
        return GetByte((byte) 0, (short) 1);
    }

    /**
     * Gets the target temperature for a specific heating/cooling mode.
     * This method calculates the effective target temperature based on the operating mode
     * and configuration, taking into account humidity requirements.
     *
     * @param sm The season mode (0 for heating, 1 for cooling)
     * @return The calculated target temperature in fixed-point format
     */
    private short GetTargetTemperature(byte sm) {
        short targetTemp = Short.MIN_VALUE;

        // Mode 0 uses fixed configured supply targets. Otherwise the target is the mean of the
        // active rooms' setpoints, shifted up for heating and down for cooling. Example: setpoints
        // 210 and 230 with diff 30 give 250 in heating and 190 in cooling.
        if (GetTempAirMode() == 0) {
            targetTemp = GetFp16((byte) 2, sm == 0 ? (short) 2 : (short) 3);
        } else {
            short mtrs = Short.MIN_VALUE;
            int tt = Short.MIN_VALUE;
            int n = 0;

            InfoShortArray isa = GetIdxRMSs();
            for (short i = 0; i < isa.Size(); i++) {
                RoomSensor rms = Structs.GetRMS(isa.GetValue(i));
                if (rms != null && rms.IsActive()) {
                    short sp = rms.GetTargetTemp(sm);
                    if (mtrs == Short.MIN_VALUE)
                        mtrs = sp;
                    else
                        mtrs += sp;
                    n++;
                }
            }
            // With no active RMS the target stays Short.MIN_VALUE.
            if (n > 0)
                tt = (mtrs / n) + ((sm == 0) ? 1 : -1) * GetDiff(sm);
            targetTemp = (short) tt;
        }

        AirTreatmentUnit linkedATU = null;

        // The heating target is stored at (4,16) before the humidification offset is added.
        if (sm == 0)
            Set((byte) 4, (short) 16, targetTemp);

        // verify if the humidification request is active.
        if ((linkedATU = hasLinkedATU()) != null && IsHumReq()) {
            // The offset applies only with a linked ATU that has a humidification request, since
            // IsHumReq also requires the link.
            targetTemp += Structs.GetARS(GetIdxARS()).GetDiffTemp4Hum();
        }

        return targetTemp;
    }

    /**
     * Gets the temperature measurement mode for this fan coil unit.
     * This method retrieves the configured mode that determines how
     * temperature values are calculated or measured.
     *
     * @return The temperature calculation mode as a byte value
     */
    private byte GetTempAirMode() {
        return GetByte((byte) 2, (short) 1);
    }

    /**
     * Gets the temperature differential value for a specific heating or cooling mode.
     * This method retrieves the configured temperature differential that is applied
     * to calculate target temperatures based on the operating mode and zone requirements.
     *
     * @param sm The season mode (0 for heating, 1 for cooling)
     * @return The temperature differential value in fixed-point format
     */
    private int GetDiff(byte sm) {
        return GetShort((byte) 2, sm == 0 ? (short) 4 : (short) 5);
    }

    /**
     * Gets the configured index for the air analog input channel.
     *
     * @return The configured air analog input channel index
     */
    private int GetCfgAiAir() {
        return GetInt((byte) 0, (short) 20);
    }

    /**
     * Gets the configured index for the water supply analog input channel.
     *
     * @return The configured water supply analog input channel index
     */
    private int GetCfgAiSupply() {
        return GetInt((byte) 0, (short) 35);
    }

    /**
     * Gets the configured index for the water return analog input channel.
     *
     * @return The configured water return analog input channel index
     */
    private int GetCfgAiReturn() {
        return GetInt((byte) 0, (short) 36);
    }

    /**
     * Determines whether the supply is forced to ON state.
     * This method retrieves the boolean configuration value that indicates
     * if the supply system is set to be forcibly kept active.
     *
     * @return True if supply is forced ON, false otherwise
     */
    private boolean IsForceOn() {
        return GetBoolean((byte) 2, (short) 0);
    }

    /**
     * Determines whether the fan coil unit is currently providing thermal operation (heating or cooling)
     * for the specified room sensor.
     *
     * @param idxRMS The index of the room sensor to check
     * @param hcReq  The requested thermal mode (1 for heating, 2 for cooling)
     * @return true if the unit is on, linked to the room sensor and its thermal state matches the request, false otherwise
     */
    boolean IsTherm4RS(short idxRMS, byte hcReq) {
        if (GetType() == 0) return false;
        short modeFC = GetModeFC();
        // 65 combines bits 1 and 64, and 130 combines bits 2 and 128, the heating and cooling
        // capability bits including overload.
        if (IsOn() && ((Utils.TestBits(modeFC, 65) && hcReq == 1) || (Utils.TestBits(modeFC, 130) && hcReq == 2))) {
            InfoShortArray idxRMSs = GetIdxRMSs();
            for (int i = 0; i < idxRMSs.Size(); ++i)
                if (idxRMSs.GetValue(i) == idxRMS)
                    return this.GetThermOn() == hcReq ? true : false;
        }
        return false;
    }

    /**
     * Determines whether the fan coil unit is able to provide convective integration energy
     * for the specified mode (heating or cooling).
     * This method checks if the fan coil's integration capability is enabled in its configuration
     * and whether it is linked to the specified room sensor.
     *
     * @param idxRMS The index of the room sensor to be the linked sensor of the search operation
     * @param hcMode Index of the requested mode (0 for heating, 1 for cooling)
     * @return true if the unit can actively provide convective integration for the specified mode to the specified room sensor,
     * false otherwise
     */
    boolean IsInteg4RS(short idxRMS, byte hcMode) {
        if (GetType() == 0) return false;
        short modeFC = GetModeFC();

        byte season = GetHcMode();

        boolean bothSeason = CanPerformBothSeason();
        int cfgDoEH = GetCfgDoEH();
        boolean isEhOn = IsEhOn();

        if (((Utils.TestBits(modeFC, 4) || (cfgDoEH != 0 && isEhOn) || Utils.TestBits(modeFC, 64)) && hcMode == 0) || ((Utils.TestBits(modeFC, 8) || Utils.TestBits(modeFC, 64)) && hcMode == 1)) {
            if (((hcMode == season) || bothSeason)) {
                InfoShortArray idxRMSs = GetIdxRMSs();
                for (int i = 0; i < idxRMSs.Size(); ++i)
                    if (idxRMSs.GetValue(i) == idxRMS)
                        return true;
            }
        }
        return false;
    }

    /**
     * Determines at runtime whether the fan coil unit is currently providing convective integration energy
     * for the specified mode (heating or cooling).
     * This method checks the actual operational state combining both capability and current activation status.
     *
     * @param idxRMS The index of the room sensor to be the linked sensor of the search operation
     * @param hcMode Index of the requested mode (0 for heating, 1 for cooling)
     * @return true if the unit can actively provide convective integration for the specified mode to the specified room sensor,
     * false otherwise
     */
    boolean IsInteg4RSRuntime(short idxRMS, byte hcMode) {
        if (GetType() == 0) return false;
        short modeFC = GetModeFC();

        byte season = GetHcMode();

        int cfgDoEH = GetCfgDoEH();
        boolean isEhOn = IsEhOn();

        if (((Utils.TestBits(modeFC, 4) || (cfgDoEH != 0 && isEhOn) || Utils.TestBits(modeFC, 64)) && hcMode == 0) || ((Utils.TestBits(modeFC, 8) || Utils.TestBits(modeFC, 64)) && hcMode == 1)) {
            if ((hcMode == season)) {
                InfoShortArray idxRMSs = GetIdxRMSs();
                for (int i = 0; i < idxRMSs.Size(); ++i)
                    if (idxRMSs.GetValue(i) == idxRMS)
                        return this.GetIntegOn() == hcMode + 1 ? true : false;
            }
        }
        return false;

    }

    boolean IsNtd4RMS(short idxRMS, boolean rtm) {
        if (GetType() == 0) return false;
        short modeFC = GetModeFC();
        // Dehumidification is offered in the cooling season or with a separate cooling head. With
        // rtm set the unit must also be on.
        if ((Utils.TestBits(modeFC, 16)) && (GetHcMode() == 1 || CanDehumFromValve())) {
            InfoShortArray idxRMSs = GetIdxRMSs();
            for (int i = 0; i < idxRMSs.Size(); ++i)
                if (idxRMSs.GetValue(i) == idxRMS)
                    return (!rtm || IsOn()) ? true : false;
        }
        return false;
    }

    /**
     * Checks whether the room sensor is linked to this fan coil, either through
     * its room sensor list or as the room sensor's ventilator.
     */
    boolean IsLink2RMS(short idxRMS) {
        InfoShortArray idxRMSs = GetIdxRMSs();
        boolean isLink = false;
        for (int i = 0; i < idxRMSs.Size() && !isLink; ++i)
            if (idxRMSs.GetValue(i) == idxRMS)
                isLink = true;

        RoomSensor rms = Structs.GetRMS(idxRMS);
        short idxVentilator = rms.GetIdxFNC();
        // A room also counts as linked when it names this unit as its ventilator, even if absent
        // from the RMS list.
        isLink |= (idxVentilator == this.idx);

        return isLink;
    }

    boolean IsHrv4RS(short idxRMS) {
        if (GetType() == 0) return false;
        short modeFC = GetModeFC();
        if (Utils.TestBits(modeFC, 32)) {
            InfoShortArray idxRMSs = GetIdxRMSs();
            for (int i = 0; i < idxRMSs.Size(); ++i)
                if (idxRMSs.GetValue(i) == idxRMS)
                    return true;
        }
        return false;
    }

    short GetModeFC() {
        return GetShort((byte) 1, (short) 16);
    }

    /**
     * Implements analog control logic for modulating fan coil units.
     * This method calculates and sets the appropriate analog output value (0-100%)
     * based on current heating/cooling requests or manual control settings.
     * The method handles different scenarios:
     * - When unit is ON and the state machine is in the ON state
     * - When unit is in HRV mode with ventilation or humidification requests
     * Also ensures values stay within allowed ranges and applies the forced full output.
     */
    private void LogicAnalogCtrl() {
        byte aoValue = 0, aoValueOld = 0;
        byte minLevelAO = GetMinLevelAO();
        byte hcMode = GetHcMode();
        short globalAirflowLevel = 0;
        short airflowLevel_NonThermal = 0;
        short idxARS = GetIdxARS();
        short vAtuAuxiliaryCFM = 0;

        if (IsOn()) {
            if (fsm == FSM.ON) {
                byte thermOn = GetThermOn();
                byte integOn = GetIntegOn();
                byte dehumOn = GetDehumOn();

                // Manual mode runs only when MustGo finds a request this unit is capable of
                // serving. The automatic branch below serves the first active request in this
                // order: cooling thermal, heating thermal, cooling integration, heating
                // integration.
                if (IsManual(hcMode)) {
                    if (MustGo(thermOn, integOn)) {
                        aoValueOld = GetManualLevel(hcMode);
                        globalAirflowLevel = (short) ComputeManualAirflowLevel(hcMode);
                        aoValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);
                    }
                } else {
                    if ((thermOn & 2) == 2) {
                        aoValueOld = EvalLevel((byte) 1, false);
                        globalAirflowLevel = (short) EvalAirflowLevel((byte) 1, false);
                        aoValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);
                    } else if ((thermOn & 1) == 1) {
                        aoValueOld = EvalLevel((byte) 0, false);
                        globalAirflowLevel = (short) EvalAirflowLevel((byte) 0, false);
                        aoValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);
                    } else if ((integOn & 2) == 2) {
                        // For type 3 with ATU-delegated integration, the level comes from the RMS
                        // integration levels over the minSpeed..size range. aoValueOld is not
                        // updated on this path.
                        if (isAtuDelegatedInteg((byte) 1)) {
                            globalAirflowLevel = (short) EvalAtuDelegatedAirflowLevel((byte) 1);
                        } else {
                            aoValueOld = EvalLevel((byte) 1, true);
                            globalAirflowLevel = (short) EvalAirflowLevel((byte) 1, true);
                        }
                        aoValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);
                    } else if ((integOn & 1) == 1) {
                        if (isAtuDelegatedInteg((byte) 0)) {
                            globalAirflowLevel = (short) EvalAtuDelegatedAirflowLevel((byte) 0);
                        } else {
                            aoValueOld = EvalLevel((byte) 0, true);
                            globalAirflowLevel = (short) EvalAirflowLevel((byte) 0, true);
                        }
                        aoValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);
                    }
                }
                // handle the humidification: only place a check the airflow: TODO: check se lo ATU richiede l'umidificazione, allora controllo il setpoint unico imposto.
                if (IsHumidificationReqByFancoil() && idxARS == -1) {
                    // Ducted units replace the fixed hum level with a per-room distribution of
                    // unit size scaled by the hum level. Only this path applies the analog minimum
                    // here.
                    boolean isDucted = isDuctedFanCoilWithDumpers();
                    if (!isDucted) {
                        byte humLevel = GetHumLevel();
                        if (aoValue < humLevel) {
                            aoValue = humLevel;
                        }
                        // Humidification level as a share of unit size, then scaled to tenths.
                        // Example: level 40 on size 1200 gives 480 CFM, or 4800. It only ever
                        // raises globalAirflowLevel.
                        short humAirflowCFM = (short) ((aoValue * GetFanCoilSize()) / 100);
                        short humAirflowFP = (short) (humAirflowCFM * 10);
                        if (globalAirflowLevel < humAirflowFP) {
                            globalAirflowLevel = humAirflowFP;
                        }

                    } else {
                        boolean forHumidification = true;
                        airflowLevel_NonThermal = (short) ComputeManualAirflowLevel_HumDehum(forHumidification);
                        if (globalAirflowLevel < airflowLevel_NonThermal)
                            globalAirflowLevel = airflowLevel_NonThermal;
                        byte dynamicHumLevelAOValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);
                        if (aoValue < dynamicHumLevelAOValue) {
                            aoValue = dynamicHumLevelAOValue;
                        }
                        if (aoValue < minLevelAO)
                            aoValue = minLevelAO;
                    }
                }

                // handle the dehumidification in the single NTD_FC: only place a check the airflow: TODO: check setpoint per la deumidificazione.
                if (dehumOn != 0 && idxARS == -1) {
                    boolean isDucted = isDuctedFanCoilWithDumpers();
                    byte dehumLevel = GetDehumLevel();

                    if (!isDucted) {
                        if (aoValue < dehumLevel) {
                            aoValue = dehumLevel;
                        }

                        short dehumAirflowCFM = (short) ((aoValue * GetFanCoilSize()) / 100);
                        short dehumAirflowFP = (short) (dehumAirflowCFM * 10);
                        if (globalAirflowLevel < dehumAirflowFP) {
                            globalAirflowLevel = dehumAirflowFP;
                        }
                    } else {
                        boolean forHumidification = false;
                        airflowLevel_NonThermal = (short) ComputeManualAirflowLevel_HumDehum(forHumidification);

                        if (globalAirflowLevel < airflowLevel_NonThermal)
                            globalAirflowLevel = airflowLevel_NonThermal;
                        byte dynamicDehumLevelAOValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);

                        if (aoValue < dynamicDehumLevelAOValue) {
                            aoValue = dynamicDehumLevelAOValue;
                        }
                    }
                }

            } else if (fsm == FSM.ON_HRV)
                if ((hrvReq || fanReq) && GetIdxARS() == -1) {
                    short airflowCFM = 0;
                    boolean isDucted = isDuctedFanCoilWithDumpers();
                    if (hrvReq) {
                        // In ventilation-only mode the configured ventilation level at (1,8) is
                        // the starting point. It is also turned into airflow from the unit size.
                        aoValue = GetByte((byte) 1, (short) 8);
                        airflowCFM = (short) ((aoValue * GetFanCoilSize()) / 100);
                        globalAirflowLevel = (short) (airflowCFM * 10);
                    }
                    // handle the humidification: only place a check the airflow: TODO: check se lo ATU richiede l'umidificazione, allora controllo il setpoint unico imposto.
                    if (IsHumidificationReqByFancoil()) {

                        if (!isDucted) {
                            byte humLevel = GetHumLevel();
                            if (aoValue < humLevel)
                                aoValue = humLevel;

                            airflowCFM = (short) ((aoValue * GetFanCoilSize()) / 100);
                            globalAirflowLevel = (short) (airflowCFM * 10);
                        } else {
                            boolean forHumidification = true;
                            airflowLevel_NonThermal = (short) ComputeManualAirflowLevel_HumDehum(forHumidification);
                            if (globalAirflowLevel < airflowLevel_NonThermal)
                                globalAirflowLevel = airflowLevel_NonThermal;
                            byte dynamicHumLevelAOValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);
                            if (aoValue < dynamicHumLevelAOValue) {
                                aoValue = dynamicHumLevelAOValue;
                            }
                            if (aoValue < minLevelAO)
                                aoValue = minLevelAO;
                        }
                    }
                }

        }
        AirTreatmentUnit linkedATU = null;
        if ((linkedATU = hasLinkedATU()) != null) {
            byte atuSpeedPercent;
            short atuPotentialAiflow;
            atuSpeedPercent = linkedATU.GetCalculatedFanSpeedPercent();
            atuPotentialAiflow = linkedATU.GetActualPotentialAirflow();
            if (atuSpeedPercent > 0) {
                // ATU fan percentage times its potential airflow, then scaled to tenths. Example:
                // 50% of 800 gives 400 CFM, stored as 4000.
                short cfmAtu = (short) ((atuSpeedPercent * atuPotentialAiflow) / 100);
                vAtuAuxiliaryCFM = (short) (cfmAtu * 10);
            }
        }
        // The linked ATU's fan demand acts as a floor for this unit's airflow. It applies in every
        // state, including when the unit is off or in STANDBY.
        if (vAtuAuxiliaryCFM > globalAirflowLevel)
            globalAirflowLevel = vAtuAuxiliaryCFM;

        // From here aoValue comes only from globalAirflowLevel. The aoValue raises made above for
        // hum/dehum levels count only through the airflow they pushed into globalAirflowLevel.
        aoValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);
        if (aoValue == 0 && ehOn && (GetIdxARS() == -1)) {
            if (IsManual((byte) 0)) {
                globalAirflowLevel = ComputeManualAirflowLevel((byte) 0);
                aoValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);
            } else {
                globalAirflowLevel = EvalAirflowLevel((byte) 0, false);
                aoValue = GetAnalogOutputFromAirflowLevel(globalAirflowLevel);
            }
        }

        // Force-on overrides everything with 100. Otherwise any non-zero output is raised to the
        // configured minimum. Zero stays zero so the fan can stop. The stored airflow at (3,14) is
        // not adjusted to match either case.
        if (this.IsForceOn())
            aoValue = 100;
        else if (aoValue > 0 && aoValue < minLevelAO)
            aoValue = minLevelAO;

        // Airflow is stored before the percentage, in tenths of CFM. The percentage at (3,5) is
        // what AnalogActuation later reads as the level.
        Set((byte) 3, (short) 14, globalAirflowLevel);
        Set((byte) 3, (short) 5, aoValue);
    }

    /**
     * Gets the configured index for the analog output channel.
     *
     * @return The configured analog output channel index
     */
    private int GetCfgAO() {
        return GetInt((byte) 0, (short) 11);
    }

    /**
     * Determines whether the fan coil unit is currently in an operational state.
     * The unit must be explicitly turned on, the MCU must be on, and there must
     * be no existing alarm conditions that would prevent operation.
     *
     * @return true if the fan coil unit is in an operational state, false otherwise
     */
    boolean IsOn() {
        return GetBoolean((byte) 1, (short) 0) && Structs.GetMCU().IsOn() && !ExistAlarms();
    }

    /**
     * Implements the main general logic and control strategy for heating, cooling and dehumidification operations in the fan coil unit.
     * This method represents the core decision-making process for the entire fan coil system, handling multiple aspects:
     * <p>
     * Operation Requirements Evaluation:
     * - Determines thermal, integration and dehumidification requirements based on current HC mode and settings
     * - Evaluates humidity conditions and coordinates with HRV operation when necessary
     * <p>
     * State Machine Management:
     * - Controls the FSM states (STANDBY, ETV_OPEN, WAIT_H2O, ON, ON_HRV)
     * - Handles valve opening sequences and water temperature verification
     * - Manages transitions between operational states based on requirements and system conditions
     * - Implements temperature validation with support for FAD delays
     */
    private void LogicGeneral() {

        byte thermOn = 0; // HC
        byte integOn = 0; // HC
        byte dehumOn = 0;
        long now = Utils.Now();
        byte smMask = GetSmMask();
        short idxATU = GetIdxATU();
        short idxGRP = GetIdxGRP();
        boolean thermOnC = false;
        boolean thermOnH = false;
        boolean integOnC = false;
        boolean integOnH = false;
        boolean onHCC = false;
        byte hcModeExe = -2;
        short idxHYS = -1;
        boolean isAutoNoChangeOfSeason = false;
        permitHumidificationByFanCoilAsVentilator = true;
        InfoShortArray idxRMSs = GetIdxRMSs();
        // Any RMS of this unit whose group has season setting 3 enables the priority warnings.
        // Missing rooms and groups are skipped.
        for (short idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));
            if (rms == null)
                continue;
            short idxGroupRMS = rms.GetIdxGRP();
            if (idxGroupRMS >= 0) {
                Group grp = Structs.GetGRP(idxGroupRMS);
                if (grp != null)
                    isAutoNoChangeOfSeason |= grp.GetSeasonPar() == 3;
            }
        }
        boolean isDucted = isDuctedFanCoilWithDumpers();
        byte countHumReqDuctedRMSs = 0;
        byte countDehumReqDuctedRMSs = 0;
        byte countCoolingDuctedRMSs = 0;

        // The per-category RMS lists are rebuilt from scratch every cycle and only for ducted
        // units. For non-ducted units they keep whatever the last ducted cycle left.
        if (isDucted) {
            countHumReqDuctedRMSs = CountHumidificationRequestsFromDuctedRMSs(); // -> IsHumOn_Count verificare relazione FNC - RMS - BEMS start verificato -> RICONTROLLARE
            countDehumReqDuctedRMSs = CountDehumidificationRequestsFromDuctedRMSs();
            rmsWithHeatingReq.clear();
            rmsWithCoolingReq.clear();
            rmsWithIntegHeatingReq.clear();
            rmsWithIntegCoolingReq.clear();
            rmsWithHumReq.clear();
            rmsWithDehumReq.clear();

            populateDehumRmsRequestArrayLists();
            populateHumRmsRequestArrayLists();
            populateIntegCoolingRmsRequestArrayLists();
            populateIntegHeatingRmsRequestArrayLists();
            populateCoolingRmsRequestArrayLists();
            populateHeatingRmsRequestArrayLists();
        }

        // During a group season change no request is taken this cycle. Executed season -2 means no
        // group, which also blocks the group-cooling path for dehum below.
        if (Structs.GetGRPs().IsValidIdx(idxGRP)) {
            Group grp = Structs.GetGRP(idxGRP);
            onHCC = grp.IsOnSeasonChange();
            hcModeExe = grp.GetSeasonExe();
        }
        if (Structs.GetMCU().IsOn()) {
            // Requests are evaluated only when the unit is on, enabled by its digital input and
            // not in a season change. Otherwise the warnings and HRV request are cleared.
            if (IsOn() && enabled && !onHCC) {
                if (canThermH || canThermC) {
                    thermOn = (byte) ((GetThermReq() & smMask));
                    thermOnH = (thermOn & 1) == 1 && canThermH;
                    thermOnC = (thermOn & 2) == 2 && canThermC;
                }
                if (canIntegH || canIntegC) {
                    integOn = (byte) ((IsIntegReq_FNC() & smMask));
                    integOnH = (integOn & 1) == 1 && canIntegH;
                    integOnC = (integOn & 2) == 2 && canIntegC;
                }
                // Type 3 adds the ATU integration request for the current season even without an
                // integration capability. isAtuDelegatedInteg later routes that case to the
                // ATU-based airflow.
                if (GetType() == 3) {
                    AirTreatmentUnit linkedATUInteg = null;
                    if ((linkedATUInteg = hasLinkedATU()) != null)
                        if (linkedATUInteg.IsIntegReq()) {
                            byte hcMode = GetHcMode();
                            if (hcMode == 0) {
                                integOnH = true;
                                integOn |= 1;
                            } else if (hcMode == 1) {
                                integOnC = true;
                                integOn |= 2;
                            }
                        }
                }
                // Dehumidification needs the dehum capability, plus either a group executing
                // cooling or a separate cooling head output.
                if (canDehum && (hcModeExe == 1 || CanDehumFromValve())) {
                    // TODO: hydronic system valve has priority in dehum ??
                    // verificare alarm due alarm contemporaneamente. RMS fuori range CO2 e RMS fuori range UR.
                    dehumOn = IsDehumReq();

                }
                //----------------------------------Check FNC Mode Cooling/Heating/Integration/DehumOn - Alarms----------------------

                // In any case (independently from priority) we have to inhibit cooling and dehum/hum -> TEST: non capisco se viene eseguito in priorità.
                // dovrebbe essere eseguito anche con la priorità !!!!

                // TODO: non existsATU() nella condizione booleana sotto? se esiste ATU e voglio comunque far rispettare le priorità non trasmetto tali diciture..... altrimenti c'è conflitto. LASCIARE COSI !!.

                // TODO verificare tutto il richieste di raffrescamento tenendo conto di ATU e Fancoil semplici.

                // Update the flags and mark them as true or false, according to their values
                hasCoolingRelatedRequest = (thermOnC || integOnC || dehumOn != 0) ? true : false;
                // countHumReqDuctedRMSs is filled only for ducted units, so humidification counts
                // as a heating-related request only there.
                hasHeatingRelatedRequest = (thermOnH || integOnH || countHumReqDuctedRMSs > 0) ? true : false;

                // Existing fancoil/ ATU ducted with cooling request.
                permitCooling = true;

                // Heating-priority reasons are cleared unless priority H is set, a heating-related
                // request exists and some RMS group uses season setting 3. Otherwise the flags
                // written below would be stale from earlier cycles.
                if (!IsDuctModePriorityH() || !hasHeatingRelatedRequest || (!isAutoNoChangeOfSeason)) {
                    ResetPriorityHeatingShowWarnings();
                }

                // Same rule for cooling priority. Clearing happens before the ducted checks, which
                // rewrite the flags for the active priority.
                if (!hasCoolingRelatedRequest || !IsDuctModePriorityC() || (!isAutoNoChangeOfSeason)) {
                    ResetPriorityCoolingShowWarnings();
                }

                if (isDucted) {
                    if (IsDuctModePriorityH() && hasHeatingRelatedRequest) { // Existing ATU ducted with heating request: check active RMS.
                        String heatingRmsName = getActiveRMSName(rmsWithHeatingReq);
                        String integHeatingRmsName = getActiveRMSName(rmsWithIntegHeatingReq);
                        String humRmsName = getActiveRMSName(rmsWithHumReq); // this alarm may be superfluous.

                        // thermOnC is cleared here, so the integration-heating check right below
                        // finds it false and writes reason 16 as false. Only the first matching
                        // reason is flagged for a cooling thermal inhibition.
                        if (thermOnC && !heatingRmsName.isEmpty()) {
                            thermOnC = false;
                            permitCooling = false;
                            setInhibitionWarnings(rmsWithCoolingReq, (short) 22, (short) 25, heatingRmsName);

                            Set((byte) 3, (short) 15, true); // rms in heating is the reason
                        } else {
                            Set((byte) 3, (short) 15, false);
                        }
                        // Reached with thermOnC already false whenever a heating RMS existed, so
                        // reason 16 is set only when no heating thermal RMS was found.
                        if (thermOnC && !integHeatingRmsName.isEmpty()) {
                            thermOnC = false;
                            permitCooling = false;
                            setInhibitionWarnings(rmsWithCoolingReq, (short) 22, (short) 25, integHeatingRmsName);
                            Set((byte) 3, (short) 16, true); // rms in integ is the reason
                        } else {
                            Set((byte) 3, (short) 16, false);
                        }
                        if (integOnC && !heatingRmsName.isEmpty()) {
                            integOnC = false;
                            setInhibitionWarnings(rmsWithCoolingReq, (short) 23, (short) 25, heatingRmsName);
                            Set((byte) 3, (short) 17, true); // rms in heating is the reason
                        } else {
                            Set((byte) 3, (short) 17, false);
                        }
                        if (dehumOn != 0 && !humRmsName.isEmpty()) {
                            dehumOn = 0; // not permitting the dehum
                            setInhibitionWarnings(rmsWithDehumReq, (short) 24, (short) 25, humRmsName);
                            Set((byte) 3, (short) 21, true); // humRMS is theReason
                        } else {
                            Set((byte) 3, (short) 21, false);
                        }

                        // HREV ?

                    /*
                    Thermal demand in cooling modality is stopped when a humidification
                    demand occurs
                     */
                        if (thermOnC && !humRmsName.isEmpty()) {
                            // Runs after the heating checks. If thermOnC was already cleared
                            // there, the humidification reason 20 stays false even when a
                            // humidifying RMS exists.
                            thermOnC = false;
                            permitCooling = false;
                            setInhibitionWarnings(rmsWithCoolingReq, (short) 22, (short) 25, humRmsName);
                            Set((byte) 3, (short) 20, true); // humRms is the Reason
                        } else {
                            Set((byte) 3, (short) 20, false);
                        }
                        // dehumOn may already be 0 from the humidification check above. In that
                        // case the heating reasons 18 and 19 are written false.
                        if (dehumOn != 0 && !heatingRmsName.isEmpty()) {
                            dehumOn = 0;
                            setInhibitionWarnings(rmsWithDehumReq, (short) 24, (short) 25, heatingRmsName);
                            Set((byte) 3, (short) 18, true); // heatingRms is the reason
                        } else {
                            Set((byte) 3, (short) 18, false);
                        }
                        if (dehumOn != 0 && !integHeatingRmsName.isEmpty()) {
                            dehumOn = 0;
                            setInhibitionWarnings(rmsWithDehumReq, (short) 24, (short) 25, integHeatingRmsName);
                            Set((byte) 3, (short) 19, true); // integHeatingRms is the reason
                        } else {
                            Set((byte) 3, (short) 19, false);
                        }
                    } else if (IsDuctModePriorityC() && hasCoolingRelatedRequest) { // Existing ATU ducted with cooling request: check active RMS.
                        String coolingRmsName = getActiveRMSName(rmsWithCoolingReq);
                        getActiveRMSName(rmsWithIntegCoolingReq);
                        String dehumRmsName = getActiveRMSName(rmsWithDehumReq);
                        if (thermOnH && !coolingRmsName.isEmpty()) {
                            thermOnH = false;
                            setInhibitionWarnings(rmsWithHeatingReq, (short) 30, (short) 33, coolingRmsName);
                            Set((byte) 3, (short) 26, true); // cooling RMS is the reason
                        } else {
                            Set((byte) 3, (short) 26, false);
                        }
                        if (integOnH && !coolingRmsName.isEmpty()) {
                            integOnH = false;
                            setInhibitionWarnings(rmsWithHeatingReq, (short) 31, (short) 33, coolingRmsName);
                            Set((byte) 3, (short) 27, true); // cooling RMS is the reason
                        } else {
                            Set((byte) 3, (short) 27, false);
                        }
                        if (countHumReqDuctedRMSs > 0 && !coolingRmsName.isEmpty()) {
                            DisableHumidificationRequests();
                            setInhibitionWarnings(rmsWithHumReq, (short) 32, (short) 33, coolingRmsName);
                            Set((byte) 3, (short) 28, true); // cooling RMS is the reason
                        } else {
                            Set((byte) 3, (short) 28, false);
                        }
                        if (countHumReqDuctedRMSs > 0 && !dehumRmsName.isEmpty()) {
                            DisableHumidificationRequests();
                            setInhibitionWarnings(rmsWithHumReq, (short) 32, (short) 33, dehumRmsName);
                            Set((byte) 3, (short) 29, true); // dehum RMS is the reason
                        } else {
                            Set((byte) 3, (short) 29, false);
                        }
                        // TODO: HREV ?
                    }
                }


                //TODO: ANALIZZARE SE NECESSARIO UN BLOCCO ANCHE PER LA DEUMIDIFICAZIONE A FRONTE DELLA RICHIESTA DI RAFFRESCAMENTO

                // Humidification Request Suppression under Low Airflow Conditions
                EvaluateHumAirflowSuppression();

                // EvaluateHumAirflowSuppression has just refreshed this flag, so suppression takes
                // effect in the same cycle.
                if (GetBoolean((byte) 3, (short) 34)) {
                    DisableHumidificationRequests();
                }
                //--------------------------------------------------------------------------------------------------------------------------
                // TODO: la richiesta di HRV funziona solo nel modo Caldo/freddo, dare la possibilità anche in alternativa all'umidificazione.
                if (thermOn != 0 || integOn != 0 || dehumOn != 0) {
                    // The test uses the masked requests before priority clearing. A request
                    // cancelled by the ducted priority rules still keeps HRV off.
                    hrvReq = false;
                } else {
                    EvaluateHrvReq();
                }
                LogicElectricHeat();
            } else {
                ResetPriorityHeatingShowWarnings();
                ResetPriorityCoolingShowWarnings();
                hrvReq = false;
            }
            // With a configured ATU index the fan request follows that ATU, plus humidification.
            // Without one, a ducted unit also needs permission to humidify as a ventilator.
            if (idxATU != -1) {
                AirTreatmentUnit atu = Structs.GetATU(idxATU);
                fanReq = atu.ExistFunctionOn();
                fanReq |= IsHumidificationReqByFancoil();
            } else {
                fanReq = IsHumidificationReqByFancoil();
                if (isDucted)
                    fanReq &= permitHumidificationByFanCoilAsVentilator;
            }
            prevThermOnC = thermOnC;
            prevIntegOnC = integOnC;
            prevDehumOn = (dehumOn != 0) ? true : false;

            prevThermOnH = thermOnH;
            prevIntegOnH = integOnH;
            prevHumOn = (countHumReqDuctedRMSs > 0) ? true : false;
        } else {
            hrvReq = false;
            fanReq = false;
        }
        // Heating wins when both heating and cooling thermal flags survive. Stored values are 0 =
        // none, 1 = heating, 2 = cooling.
        if (thermOnH)
            Set((byte) 3, (short) 0, (byte) 1);
        else if (thermOnC)
            Set((byte) 3, (short) 0, (byte) 2);
        else
            Set((byte) 3, (short) 0, (byte) 0);
        if (integOnH)
            Set((byte) 3, (short) 1, (byte) 1);
        else if (integOnC)
            Set((byte) 3, (short) 1, (byte) 2);
        else
            Set((byte) 3, (short) 1, (byte) 0);

        Set((byte) 3, (short) 2, (dehumOn));

        boolean currentDelayRised;
        currentDelayRised = FadDelayHasBeenRaised();

        // One FSM transition per call. fsmTick records when the current state was entered, and
        // every timeout below measures from it.
        switch (fsm) {
            case STANDBY -> {
                if (thermOnH || integOnH || atuReqH()) {
                    // In STANDBY heating is checked before cooling. With both present the unit
                    // starts in heating, and fsmHcMode keeps that season until the FSM returns to
                    // STANDBY. Without a head output for the season, the valve wait is skipped.
                    fsm = ExistETV((byte) 0) ? FSM.ETV_OPEN : FSM.WAIT_H2O;
                    fsmHcMode = 0;
                    fsmTick = now;
                } else if (thermOnC || integOnC || dehumOn != 0 || atuReqC()) {
                    fsm = ExistETV((byte) 1) ? FSM.ETV_OPEN : FSM.WAIT_H2O;
                    fsmHcMode = 1;
                    fsmTick = now;
                } else if (hrvReq || fanReq) {
                    // Ventilation-only mode is entered only from STANDBY with no thermal,
                    // integration, dehum or ATU demand.
                    fsm = FSM.ON_HRV;
                    fsmTick = now;
                }
            }
            case ON_HRV -> {
                // Any thermal, integration or dehum demand drops ventilation back to STANDBY, so
                // the valve sequence always starts from STANDBY on the next call. ATU requests are
                // not part of this exit test.
                if ((!hrvReq && !fanReq) || thermOnH || thermOnC || integOnH || integOnC || dehumOn != 0) {
                    fsm = FSM.STANDBY;
                    fsmTick = now;
                }
            }
            // Waits the head actuation time in seconds, or 10 s in simulation mode. Demand is not
            // re-checked here, so a request that vanished still goes through WAIT_H2O, which then
            // returns to STANDBY.
            case ETV_OPEN -> {
                // TODO: togliere il delay di avvio quando si va in gialla!!!
                // ETV ? Wait ETV: enable sets hcMode
                if (now > fsmTick + (!Debugger.isSimulationMode() ? Utils.SecToMs(GetHeadActTime()) : Utils.SecToMs(10))) {
                    fsm = FanCoil.FSM.WAIT_H2O;
                    fsmTick = now;
                }
            }
            case WAIT_H2O -> {
                // Losing all demand while waiting for water returns to STANDBY. With no valid
                // hydronic system, or with FAD off, the unit goes straight to ON.
                if (thermOnH || thermOnC || integOnH || integOnC || dehumOn != 0 || atuAnyReq()) {
                    idxHYS = GetIdxHYS(fsmHcMode);
                    if (Structs.GetHYSs().IsValidIdx(idxHYS)) {
                        HydronicSystem hys = Structs.GetHYS(idxHYS);
                        if (hys.IsFadOn()) { // verifico se il valore di funzionamento è all'interno del delay fad
                            // The water temperature is the unit's own supply reading, or the
                            // hydronic supply temperature when that reading is missing. Below, &&
                            // binds before ||, so each season is paired with its own comparison:
                            // heating needs temp >= limit, cooling needs temp <= limit.
                            short h2oTemp = GetH2oTemp(idxHYS);
                            short h2oLimit = hys.GetH2oLimit(fsmHcMode);
                            if (h2oTemp != Short.MIN_VALUE) {
                                // temperatura impostata
                                if (fsmHcMode == 0 && h2oTemp >= h2oLimit || fsmHcMode == 1 && h2oTemp <= h2oLimit) {
                                    // acqua calda in stagione H o fredda in stagione C -> on
                                    fsm = FanCoil.FSM.ON;
                                    // Resetting fsmTick here makes the delay-expiry check just
                                    // below false in the same call, so the FAD warning is not
                                    // raised when the water has already reached the limit.
                                    fsmTick = now;
                                }
                                // The timeout path applies only while the configured FAD delay is
                                // below its maximum. It forces ON, raises the FAD warning and
                                // marks the delay as raised, which stops ON from dropping back on
                                // water temperature.
                                if (hys.GetFadDelay() < hys.GetMaxFadDelay() && now > fsmTick + Utils.MinToMs(hys.GetFadDelay())) {
                                    //scadeno il tempo delay per CPU poco performante in start
                                    fsm = FanCoil.FSM.ON;
                                    fsmTick = now;
                                    SetFadWarning(true);
                                    currentDelayRised = true;
                                    SetRaisedFadDelay();
                                }
                            } else {
                                // temperatura non rilevata
                                if (!ExistETV(fsmHcMode) && hys.IsFullyOperational() || now > fsmTick + Utils.MinToMs(hys.GetFadDelay())) {
                                    //sub-fsm raggiunta oppure scadeno il tempo delay
                                    fsm = FanCoil.FSM.ON;
                                    // With no temperature reading, && binds before ||: the unit
                                    // goes ON when there is no head for the season and the
                                    // hydronic system is fully operational, or when the FAD delay
                                    // has elapsed.
                                    fsmTick = now;
                                }
                            }
                        } else {
                            fsm = FanCoil.FSM.ON;
                            fsmTick = now;
                        }
                    } else {
                        fsm = FanCoil.FSM.ON;
                        fsmTick = now;
                    }
                } else {
                    fsm = FSM.STANDBY;
                    fsmTick = now;
                }
            }
            // In ON the FAD warning is cleared once the water is back within the limit. This
            // branch never sets the warning.
            case ON -> {
                idxHYS = GetIdxHYS(fsmHcMode);
                if (Structs.GetHYSs().IsValidIdx(idxHYS)) {
                    HydronicSystem hys = Structs.GetHYS(idxHYS);
                    if (hys.IsFadOn()) { // verifico se il valore di funzionamento è all'interno del delay fad
                        short h2oTemp = GetH2oTemp(idxHYS);
                        short h2oLimit = hys.GetH2oLimit(fsmHcMode);
                        if (h2oTemp != Short.MIN_VALUE) {
                            // temperatura impostata
                            if (fsmHcMode == 0 && h2oTemp >= h2oLimit || fsmHcMode == 1 && h2oTemp <= h2oLimit) {
                                // acqua calda in stagione H o fredda in stagione C -> on
                                SetFadWarning(false);
                            }
                        }
                    }

                }
                // With demand still present, ON falls back to WAIT_H2O only when the water drifts
                // past the limit by the FAD diff and the delay has not already been raised.
                if (thermOnH || thermOnC || integOnH || integOnC || dehumOn != 0 || atuAnyReq()) {
                    // hum, ven > allarme acc. if temp vecchia
                    if (OutOfH2oTemp(fsmHcMode, currentDelayRised)) {
                        fsm = FSM.WAIT_H2O;
                        fsmTick = now;
                    }
                } else {
                    fsm = FSM.STANDBY;
                    // The raised-delay flag is cleared only when demand ends. Until then,
                    // OutOfH2oTemp keeps returning false for this unit.
                    if (currentDelayRised) {
                        currentDelayRised = false;
                        ResetRaisedFadDelay();
                    }
                    SetFadWarning(false);
                    fsmTick = now;
                }
            }
        }
        Set((byte) 3, (short) 10, hrvReq || fanReq);
        // The FSM ordinal is stored, so reordering the FSM constants changes the stored values.
        Set((byte) 4, (short) 13, (byte) fsm.ordinal());
        prevPermitCooling = permitCooling;
    }

    byte GetThermOn() {
        return GetByte((byte) 3, (short) 0);
    }

    byte GetIntegOn() {
        return GetByte((byte) 3, (short) 1);
    }

    private byte GetDehumOn() {
        return GetByte((byte) 3, (short) 2);
    }

    /**
     * Evaluates the maximum modulation level needed by all connected room sensors.
     * This method finds the highest modulation level among all room sensors associated
     * with this fan coil, considering the different Damper weight of every RMS connected.
     *
     * @param s The season/mode for evaluation (0 for heating, 1 for cooling)
     * @return The maximum modulation level as a percentage (0-100)
     */
    private byte EvalLevel(byte s, boolean integ) {
        InfoShortArray idxRMSs = GetIdxRMSs();

        int dmpTotW = 0, dmpW = 0;
        byte level = 0;

        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));
            byte l = integ ? rms.GetLevelInteg(s) : rms.GetLevelTherm(s, GetDiffAO(s));
            int w = rms.GetDmpWeight();

            if (l > 0)
                dmpW += w;

            dmpTotW += w;

            if (l > level)
                level = l;
        }
        // When any RMS has a damper weight, the maximum level found above is replaced by the
        // weighted share of requesting rooms. Example: weights 2, 1 and 1, with the first two
        // requesting at any level above 0, gives 100*3/4 = 75, even if the highest single level
        // was 30. The maximum survives only when every weight is 0.
        if (dmpTotW > 0)
            level = (byte) (100 * dmpW / dmpTotW); // + da togliere a sotto (solo il coordinatore e i livelli di ritorno devono avere gli ampmax)

        // With analog control (2), the result is capped to the max-speed share of the unit size by
        // RealAO, so callers get 0-100 already limited by GetMaxSpeed.
        if (GetCtrl() == 2) // + da togliere ! (i dispositivi devono rispondere da 0 a 100. uso dell'rAO efficacia solo per il master)
            return RealAO(level);
        else
            return level;
    }

    /**
     * Evaluates the airflow level based on room sensor requirements.
     * This method finds the maximum level required by any room sensor and applies it directly without weighting.
     *
     * @param s     Season/mode index: 0=heating, 1=cooling
     * @param integ If true, evaluates integration levels; if false, evaluates thermal regulation levels
     * @return Airflow level in tenths of CFM
     */
    private short EvalAirflowLevel(byte s, boolean integ) {
        InfoShortArray idxRMSs = GetIdxRMSs();
        short sumMinAirflow = 0, sumMaxAirflow = 0;
        byte maxLevel = 0;

        // Track the RMS with the largest level
        RoomSensor mostCritical = null;

        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));

            rms.GetName();
            boolean bypassedShutter = idxRMSs.Size() > 1 && !rms.ExistSHT();
            short idxDMP = rms.GetIdxDMP();
            boolean dumperIsOpen = true;
            if (idxDMP >= 0) {
                Damper dmp = Structs.GetDMP(idxDMP);
                dumperIsOpen = dmp != null && dmp.IsOpen();
            }
            if ((rms.IsHeatingReq() || rms.IsCoolingReq() || rms.ConvIntegReq() != 0 || bypassedShutter || dumperIsOpen)) {
                byte level = integ ? rms.GetLevelInteg(s) : rms.GetLevelTherm(s, GetDiffAO(s));
                if (level > 0 || bypassedShutter || dumperIsOpen) {
                    // With several RMS, each contributing room adds its own airflow limits. With a
                    // single RMS the unit's own min/max speeds are used. A room without a damper
                    // counts as open, so it always contributes.
                    sumMinAirflow = (idxRMSs.Size() > 1 ? (short) (sumMinAirflow + rms.GetMinRequiredAirflow(s)) : (short) (sumMinAirflow + GetMinSpeed())); // In not ducted the min required airflow refers to min fancoil airflow speed

                    sumMaxAirflow = (idxRMSs.Size() > 1 ? (short) (sumMaxAirflow + rms.GetMaxAllowedAirflow(s)) : (short) (sumMaxAirflow + GetMaxSpeed())); // In not ducted the max allowed airflow refers to max fancoil airflow speed
                }
                if (level > maxLevel) {
                    maxLevel = level;
                    mostCritical = rms;
                }
            }
        }
        maxLevel = (byte) (Math.min(100, Math.max(0, maxLevel)));
        // For a non-ducted unit the per-room sums are discarded and the unit speed range is always
        // used, whatever rooms requested.
        if (!isDuctedFanCoilWithDumpers()) {
            sumMinAirflow = GetMinSpeed();
            sumMaxAirflow = GetMaxSpeed(); // si appoggia al GetMaxSpeed
        }

        // Linear interpolation between the summed minimum and maximum airflow, scaled to tenths of
        // CFM and truncated. Example: min 200, max 800, maxLevel 50 gives (200 + 0.5*600)*10 =
        // 5000. With maxLevel 0 the result is the minimum, 2000, not zero.
        float modulationFactor = maxLevel / 100.0f;
        // Scale to tenths of CFM (truncated)
        short airflowLevel = (short) ((sumMinAirflow + modulationFactor * (sumMaxAirflow - sumMinAirflow)) * 10.0f);
        return airflowLevel;
    }

    /**
     * Determina se il canale integrazione è delegato all'Air Treatment Unit (BB/radiatori).
     * In questo caso il fan coil non deve controllare sensori ambiente per calcolare il livello.
     */
    private boolean isAtuDelegatedInteg(byte s) {
        if (GetType() != 3)
            return false;

        AirTreatmentUnit atu = hasLinkedATU();
        if (atu == null || !atu.IsIntegReq())
            return false;

        // Integration is delegated to the ATU only for type 3, and only when this unit lacks
        // integration capability for that season.
        if (s == 0)
            return !canIntegH;
        if (s == 1)
            return !canIntegC;

        return false;
    }

    /**
     * Calcola il livello di airflow per l'integrazione delegata all'ATU.
     * <p>
     * Regola:
     * - il request level (%) viene mappato su minSpeed..fanCoilSize.
     */
    private short EvalAtuDelegatedAirflowLevel(byte s) {
        short fanCoilSize = GetFanCoilSize();
        // An unsized unit gives 0. minSpeed is clamped to 0..size. Example: size 1000, min 300,
        // highest integration level 50 gives (300 + 0.5*700)*10 = 6500.
        if (fanCoilSize <= 0)
            return 0;

        short minSpeed = GetMinSpeed();
        if (minSpeed < 0)
            minSpeed = 0;
        if (minSpeed > fanCoilSize)
            minSpeed = fanCoilSize;

        InfoShortArray idxRMSs = GetIdxRMSs();
        byte maxLevel = 0;
        for (int i = 0; i < idxRMSs.Size(); i++) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(i));
            if (rms == null) continue;
            byte level = rms.GetLevelInteg(s);
            if (level > maxLevel)
                maxLevel = level;
        }

        maxLevel = (byte) (Math.min(100, Math.max(0, maxLevel)));

        float modulationFactor = maxLevel / 100.0f;
        return (short) ((minSpeed + modulationFactor * (fanCoilSize - minSpeed)) * 10.0f);
    }

    /**
     * Method to calculate the airflow level for humidification or dehumidification
     * The method iterates through all room sensors to sum the airflow limits,
     * then calculates the final airflow level scaled by the configured
     * humidification or dehumidification level and stores it.
     *
     * @param forHum boolean option to get the right sum of airflow level.
     */
    private void EvalAirflowLevel_HumDehum(boolean forHum) {

        InfoShortArray idxRMSs = GetIdxRMSs();
        short sumMinAirflow = 0, sumMaxAirflow = 0;
        byte maxLevel = 0;
        byte hcMode = forHum ? (byte) 0 : (byte) 1;
        // Track the RMS with the largest difference
        RoomSensor mostCritical = null;

        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));
            rms.GetName();
            boolean bypassedShutter = idxRMSs.Size() > 1 && !rms.ExistSHT();
            short idxDMP = rms.GetIdxDMP();
            boolean dumperIsOpen = true;

            if (idxDMP >= 0) {
                Damper dmp = Structs.GetDMP(idxDMP);
                dumperIsOpen = dmp != null && dmp.IsOpen();
            }

            boolean isHumidityReq = forHum ? rms.IsHumOn() : false;
            boolean isNtdReq = !forHum ? rms.NtdReq_FNC(true) : false;

            // The option bypassedShutter handle the case where there are more than one RMS connected to single FC and there aren't the Shutters. (3Voll).
            if ((isHumidityReq || isNtdReq || dumperIsOpen)) {
                byte level = 100;
                if (level > 0 || bypassedShutter || dumperIsOpen) {
                    sumMinAirflow = (idxRMSs.Size() > 1 ? (short) (sumMinAirflow + rms.GetMinRequiredAirflow(hcMode)) : (short) (sumMinAirflow + GetMinSpeed()));
                    sumMaxAirflow = (idxRMSs.Size() > 1 ? (short) (sumMaxAirflow + rms.GetMaxAllowedAirflow(hcMode)) : (short) (sumMaxAirflow + GetMaxSpeed()));
                }
                if (level > maxLevel) {
                    maxLevel = level;
                    mostCritical = rms;
                }
            }
        }

        maxLevel = (byte) (Math.min(100, Math.max(0, maxLevel)));

        if (!isDuctedFanCoilWithDumpers()) {
            sumMinAirflow = GetMinSpeed();
            sumMaxAirflow = GetMaxSpeed();
        }

        // Scale to tenths of CFM (truncated)
        float modulationFactor = maxLevel / 100.0f;
        short airflowLevel = (short) ((sumMinAirflow + modulationFactor * (sumMaxAirflow - sumMinAirflow)) * 10.0f);

        // Handle the humidification or dehumidification percentage level of the terminal.
        if (!forHum) {
            byte dehumLevel = GetDehumLevel();
            airflowLevel = (short) (((double) ((airflowLevel * dehumLevel) / 100)));
        }
        if (forHum) {
            byte humLevel = GetHumLevel();
            airflowLevel = (short) (((double) ((airflowLevel * humLevel) / 100)));
        }

        Set((byte) 3, (short) 14, airflowLevel);
    }

    /**
     * Evaluates the maximum modulation level needed by all connected room sensors for humidification or dehumidification purpose.
     * This method finds the level among all room sensors associated with this fan coil,
     * consider different Damper weight for every RMS connected.
     *
     * @param forHum true to evaluate the humidification requests, false to evaluate the dehumidification requests of the rooms.
     * @return The modulation level as a percentage (0-100)
     */

    private byte EvalVentilationLevel(boolean forHum) {
        InfoShortArray idxRMSs = GetIdxRMSs();

        int dmpTotW = 0, dmpW = 0;
        byte level = 0;

        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));
            byte l;
            if (forHum)
                l = rms.IsHumOn() ? (byte) 100 : 0;
            else
                l = rms.NtdReq_FNC(true) ? (byte) 100 : 0;

            int w = rms.GetDmpWeight();

            if (l > 0)
                dmpW += w;

            dmpTotW += w;

            if (l > level)
                level = l;
        }
        if (dmpTotW > 0)
            level = (byte) (100 * dmpW / dmpTotW);

        if (GetCtrl() == 2)
            return RealAO(level);
        else
            return level;
    }

    private boolean IsManual(byte s) {
        return GetBoolean((byte) 1, s == 0 ? (short) 1 : (short) 4);
    }

    private byte GetManualLevel(byte s) {
        return GetByte((byte) 1, s == 0 ? (short) 2 : (short) 5);
    }

    /**
     * Gets the analog output level for manual control mode.
     * Retrieves a specific level value for analog-modulating fan coil systems
     * based on the operating mode (heating or cooling).
     *
     * @param s Season/mode index: 0=heating, 1=cooling
     * @return Analog manual level
     */
    private short GetAnalogManualLevel(byte s) {
        return GetShort((byte) 1, s == 0 ? (short) 12 : (short) 13);
    }

    /**
     * Gets the manual dehumidification level.
     * Retrieves the configured dehumidification power level when dehumidification
     * is requested in manual control mode.
     *
     * @return The dehumidification level (0-100%)
     */
    private byte GetDehumLevel() {
        return GetByte((byte) 2, (short) 6);
    }

    /**
     * Gets the manual humidification level.
     * Retrieves the configured humidification power level when humidification
     * is requested in manual control mode.
     *
     * @return The humidification level (0-100%)
     */
    private byte GetHumLevel() {
        return GetByte((byte) 2, (short) 11);
    }

    /**
     * Determines the current heating/cooling season mode of the fan coil unit.
     * This method evaluates multiple sources (group, room sensor requests, hydronic systems) to determine
     * the currently active operating mode for the fan coil unit.
     *
     * @return The season mode: 0 for heating, 1 for cooling, -2 if undetermined.
     */
    private byte GetHcMode() {
        short idxGRP = GetIdxGRP();
        byte seasonModeReq = GetSeasonModeByRoomRequest();

        // A group's executed season always wins. Room requests are consulted only without a group.
        if (idxGRP != -1) {
            Group grp = Structs.GetGRP(idxGRP);
            return grp.GetSeasonExe();
        }

        // -2 means the room requests cancel out or there are none. The cooling hydronic system is
        // tried first, and only 2-pipe systems are used. Otherwise -2 is returned.
        if (seasonModeReq == -2) {
            // BEMS non indicato la stagione corrente
            short idxHYS_H = GetIdxHYS((byte) 0);
            short idxHYS_C = GetIdxHYS((byte) 1);

            // prima aggancio il sistema 2P di stagione corrente
            if (idxHYS_C >= 0) {
                HydronicSystem hys = Structs.GetHYS(idxHYS_C);
                if (hys != null && hys.Is2P())
                    return hys.GetSeasonExe();
            }

            // altrimenti aggancio il sistema 2P
            if (idxHYS_H >= 0) {
                HydronicSystem hys = Structs.GetHYS(idxHYS_H);
                if (hys != null && hys.Is2P())
                    return hys.GetSeasonExe();
            }

            return seasonModeReq;
        }
        return seasonModeReq;
    }

    /**
     * Determines whether the fan coil can serve both heating and cooling seasons.
     * This is the case when no group is configured and distinct heating and cooling
     * hydronic systems are assigned.
     *
     * @return true if the unit can serve both seasons, false otherwise
     */
    private boolean CanPerformBothSeason() {
        short idxGRP = GetIdxGRP();

        if (idxGRP == -1) {
            short idxHYS_H = GetIdxHYS((byte) 0);
            short idxHYS_C = GetIdxHYS((byte) 1);
            // Both seasons are possible only without a group and with two distinct hydronic
            // systems.
            if (idxHYS_C >= 0 && idxHYS_H >= 0 && idxHYS_C != idxHYS_H)
                return true;
        }
        return false;
    }

    private byte GetHcMode(short idxHYS) {
        short idxGRP = GetIdxGRP();

        if (idxGRP != -1) {
            Group grp = Structs.GetGRP(idxGRP);
            return grp.GetSeasonExe();
        }
        short idxHYS_H = GetIdxHYS((byte) 0);
        short idxHYS_C = GetIdxHYS((byte) 1);

        // The given system's season is used only when it is this unit's own 2-pipe heating or
        // cooling system. Otherwise the room balance decides.
        if (idxHYS_C == idxHYS) {
            HydronicSystem hys = Structs.GetHYS(idxHYS_C);
            if (hys != null && hys.Is2P())
                return hys.GetSeasonExe();
        }
        if (idxHYS_H == idxHYS) {
            HydronicSystem hys = Structs.GetHYS(idxHYS_H);
            if (hys != null && hys.Is2P())
                return hys.GetSeasonExe();
        }

        return GetSeasonModeByRoomRequest();
    }

    /**
     * Gets the index of the hydronic system associated with this fan coil unit.
     * If the fan coil is associated with a Group, the Group's executed season selects
     * the heating or cooling hydronic system.
     *
     * @return Index of the appropriate hydronic system for current operation,
     * or -1 if the fan coil is not associated with a Group
     */
    public short GetIdxHYS() {
        short idxGRP = GetIdxGRP();
        // Without a group this returns -1 even when hydronic systems are configured.
        if (idxGRP != -1)
            return GetShort((byte) 0, Structs.GetGRP(idxGRP).GetSeasonExe() == 0 ? (short) 14 : (short) 15);
        return -1;
    }

    /**
     * Gets the hydronic system index for specific season mode (heating or cooling).
     * Retrieves the appropriate configuration tag based on the specified season mode
     * from the fan coil data structure.
     *
     * @param sm Season mode: 0=heating, 1=cooling
     * @return Hydronic system index for the specified season
     */
    short GetIdxHYS(byte sm) {
        return GetShort((byte) 0, sm == 0 ? (short) 14 : (short) 15);
    }

    /**
     * Calculates the thermal requirements of the fan coil unit based on various inputs.
     * This method combines room sensor requests and system configuration
     * to determine what thermal action the fan coil should perform.
     *
     * @return The thermal requirement bit mask: 1 for heating, 2 for cooling, 0 for none
     */
    byte GetThermReq() {
        short idxHYS_H = GetIdxHYS((byte) 0);
        short idxHYS_C = GetIdxHYS((byte) 1);

        // Bits 1/64 allow heating and 2/128 allow cooling. Without either, the matching bit is
        // cleared. Example: rooms requesting 3 on a heating-only unit give 1.
        byte tr = rmsTR;

        short modeFC = GetModeFC();

        // verifico se posso fare H/C
        if (!Utils.TestBits(modeFC, 2) && !Utils.TestBits(modeFC, 128))
            tr &= 1;
        if (!Utils.TestBits(modeFC, 1) && !Utils.TestBits(modeFC, 64))
            tr &= 2;

        // verifico se il sistema idronico permette H/C
        if (idxHYS_H >= 0) {
            // A heating system that is off, or whose group executes cooling, removes the heating
            // bit. The cooling system check below mirrors this.
            HydronicSystem hys = Structs.GetHYS(idxHYS_H);
            if (!Structs.GetHYS(idxHYS_H).IsOn() || hys.GetGroup().GetSeasonExe() == 1)
                tr &= 2;
        }

        if (idxHYS_C >= 0) {
            HydronicSystem hys = Structs.GetHYS(idxHYS_C);
            if (!Structs.GetHYS(idxHYS_C).IsOn() || hys.GetGroup().GetSeasonExe() == 0)
                tr &= 1;
        }

        return tr;
    }

    /**
     * Determines whether the fan coil unit has any integration (convective heating/cooling) request.
     * This method returns true if there is an active integration request either from an AirTreatmentUnit (ATU)
     * if one is linked or from the fan coil's own integration request.
     *
     * @return true if there is an active integration request, false otherwise
     */
    @Override
    public boolean IsIntegReq() {
        boolean activeIntegReq = IsIntegReq_FNC() != 0;
        AirTreatmentUnit linkedATU = null;
        if ((linkedATU = hasLinkedATU()) != null) {
            return activeIntegReq || linkedATU.IsIntegReq();
        } else {
            return activeIntegReq;
        }
    }

    /**
     * Processes and combines integration (convective heating/cooling) requirements for the fan coil unit.
     * This method takes the integration requests collected from the room sensors
     * and filters them based on the unit's mode configuration and hydronic systems.
     * <p/>
     * The result is a bit mask:
     * - 0: No integration request
     * - 1: Heating integration request
     * - 2: Cooling integration request
     *
     * @return A byte value representing the integration requirement
     */
    private byte IsIntegReq_FNC() {
        short idxHYS_H = GetIdxHYS((byte) 0);
        short idxHYS_C = GetIdxHYS((byte) 1);
        // Same filtering as GetThermReq, with integration bits 4/64 for heating and 8/128 for
        // cooling.
        byte ci = rmsCI;

        short modeFC = GetModeFC();

        //verifico se posso fare IH / IC
        if (!Utils.TestBits(modeFC, 8) && !Utils.TestBits(modeFC, 128))
            ci &= 1;
        if (!Utils.TestBits(modeFC, 4) && !Utils.TestBits(modeFC, 64))
            ci &= 2;

        // verifico se il sistema idronico permette H/C
        if (idxHYS_H >= 0) {
            HydronicSystem hys = Structs.GetHYS(idxHYS_H);
            if (!Structs.GetHYS(idxHYS_H).IsOn() || hys.GetGroup().GetSeasonExe() == 1)
                ci &= 2;
        }

        if (idxHYS_C >= 0) {
            HydronicSystem hys = Structs.GetHYS(idxHYS_C);
            if (!Structs.GetHYS(idxHYS_C).IsOn() || hys.GetGroup().GetSeasonExe() == 0)
                ci &= 1;
        }

        return ci;
    }

    boolean IsHumidificationReqByFancoil() {
        return Structs.GetRMSs().HumidificationReqByATU(this.idx);
    }

    /**
     * Verifies if the humidification can be requested from Fan coil handling ventilation request.
     * Humidification will be permitted only if the FANCOIL has the potential humidification function.
     */
    boolean IsPotentialHumidificationReqByFancoil() {
        return Structs.GetRMSs().PotentialHumidificationReqByARS(this.idx);
    }

    /**
     * Verifies if the humidification can be requested as ventilator.
     *
     * @return true of false
     */
    boolean CanHumidificationByFancoilAsVentilator() {
        return Structs.GetRMSs().CanFancoilAsVentilator(this.idx) && permitHumidificationByFanCoilAsVentilator;
    }

    /**
     * Determines if the fan coil unit is currently requesting dehumidification.
     * This method checks if any of its room sensors is requesting dehumidification.
     *
     * @return 1 if a room sensor requests dehumidification and dehumidification is enabled in the mode, otherwise 0.
     */
    byte IsDehumReq() {
        InfoShortArray idxRMSs = GetIdxRMSs();
        short modeFC = GetModeFC();
        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            // Returns at the first room requesting dehumidification, 1 only if bit 16 is set.
            // Later rooms are not checked.
            if (Structs.GetRMS(idxRMSs.GetValue(idxRMS)).NtdReq_FNC(true))
                return Utils.TestBits(modeFC, 16) ? (byte) 1
                        : (byte) 0;
        }
        return 0;
    }

    /**
     * Determines the overall season mode (heating/cooling) based on all connected room sensors.
     * This method calculates a summary of all connected RMS requests and returns
     * the overall system mode that should be executed.
     *
     * @return The season mode: 0 for heating, 1 for cooling, -2 for neutral (equal demand)
     */
    private byte GetSeasonModeByRoomRequest() {
        InfoShortArray idxRMSs = GetIdxRMSs();
        int tot = 0;

        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS)
            tot += Structs.GetRMS(idxRMSs.GetValue(idxRMS)).SeasonModeReq();

        // Only the sign of the sum decides: positive is heating, negative is cooling. A tie or an
        // empty room list gives -2.
        if (tot > 0)
            return 0;
        else if (tot < 0)
            return 1;
        else
            return -2;
    }

    private byte fromAnalogToMultispeedRange(byte input, byte max) {
        // Maps a 0-100 percentage onto speed steps 1..max. 100 maps to max. Example: 50 with max 3
        // gives 50*2/100 + 1 = 2. Inputs not above max are returned unchanged as if already a
        // step, so 2 with max 3 stays 2.
        if (input == 100) {
            input = max;
        } else if (input > max) {
            input = (byte) (((input * (max - 1)) / 100) + 1);
        }
        return input;
    }

    /**
     * Calculates the appropriate level based on the maximum speed difference.
     * This method determines the fan level to be applied to the multi-speed fan
     * when operating in automatic mode, based on current thermal and integration requirements.
     *
     * @param thermOn  Current thermal overall requirements (cooling and heating requests)
     * @param integOn  Current integration (convective thermal) requirement
     * @param maxLevel Maximum level allowed by the configured maxSpeed count
     * @return The calculated level clamped to maxLevel
     */
    byte getAutoLevelFromMaxSpeedDiff(byte thermOn, byte integOn, byte maxLevel) {
        byte percLevel = 0;
        byte level;

        // Priority when several are active: cooling thermal, then heating thermal, then cooling
        // integration, then heating integration. Only the first match sets the level.
        if ((thermOn & 2) == 2) {
            percLevel = EvalLevel((byte) 1, false);
        } else if ((thermOn & 1) == 1) {
            percLevel = EvalLevel((byte) 0, false);
        } else if ((integOn & 2) == 2) {
            percLevel = EvalLevel((byte) 1, true);
        } else if ((integOn & 1) == 1) {
            percLevel = EvalLevel((byte) 0, true);
        }

        // Same mapping as fromAnalogToMultispeedRange, but any non-zero percentage gives at least
        // step 1. Example: 60 with maxLevel 3 gives 120/100 + 1 = 2, and 100 gives 3.
        if (percLevel == 100)
            level = maxLevel;
        else if (percLevel > 0)
            level = (byte) ((((percLevel * (maxLevel - 1)) / 100) + 1));
        else
            level = 0;
        return level;
    }

    /**
     * Implements the multi-speed level control logic for fan coil units with speed settings.
     * This method calculates and sets appropriate fan speed levels based on current system requests
     * and operating conditions.
     * <p>
     * The method handles:
     * - Speed calculation based on thermal/integral requirements
     * - Configurable maximum speed limits
     * - Manual vs. automatic level control based on configured drop-down option
     * - Additional level requirements from humidification or dehumidification requests
     * - Forced activation when electric heating is active
     * <p>
     * This method is the multi-speed equivalent of LogicAnalogCtrl().
     */
    private void LogicMultiSpeed() {
        byte thermOn = GetThermOn();
        byte integOn = GetIntegOn();
        byte dehumOn = GetDehumOn();
        byte maxLevel = GetMaxLevel();
        byte level = 0;

        if (maxLevel > 0 && IsOn()) {
            if (fsm == FanCoil.FSM.ON) {
                // A single-speed unit needs only a request it can serve. Manual and automatic
                // settings are not consulted.
                if (maxLevel == 1 && MustGo(thermOn, integOn)) {
                    level = 1;
                } else {
                    byte season = GetHcMode();
                    if (IsManual(season)) {
                        if (MustGo(thermOn, integOn)) {
                            level = GetManualLevel(season);
                        }
                    } else {
                        level = getAutoLevelFromMaxSpeedDiff(thermOn, integOn, maxLevel);
                    }
                }
                // handle the humidification: only place a check the airflow: TODO: check se lo ATU richiede l'umidificazione, allora controllo il setpoint unico imposto.
                if (IsHumidificationReqByFancoil()) {
                    byte humLevel = GetHumLevel();
                    // Hum and dehum levels are configured as percentages, so they are converted to
                    // a speed step before being used as a floor.
                    humLevel = fromAnalogToMultispeedRange(humLevel, maxLevel);

                    if (level < humLevel) {
                        level = humLevel;
                    }
                }

                // handle the dehumidification: only place a check the airflow: TODO: check setpoint per la deumidificazione.
                if (dehumOn != 0) {
                    byte dehumLevel = GetDehumLevel();
                    dehumLevel = fromAnalogToMultispeedRange(dehumLevel, maxLevel);

                    if (level < dehumLevel) {
                        level = dehumLevel;
                    }
                }
            } else if (fsm == FanCoil.FSM.ON_HRV || IsHumidificationReqByFancoil()) {
                if (fsm == FSM.ON_HRV && !IsHumidificationReqByFancoil())
                    level = GetByte((byte) 1, (short) 8);

                if (IsHumidificationReqByFancoil()) {
                    byte humLevel = GetHumLevel();
                    humLevel = fromAnalogToMultispeedRange(humLevel, maxLevel);
                    if (level < humLevel)
                        level = humLevel;
                }
            }
            // With the electric heater on and no other demand, the fan still runs. The formula
            // gives at least 1 even when EvalLevel returns 0, because of the +1. Example:
            // EvalLevel 0 with maxLevel 3 gives step 1.
            if (level == 0 && ehOn) {
                if (IsManual((byte) 0)) {
                    level = GetManualLevel((byte) 0);
                } else {
                    level = (byte) ((EvalLevel((byte) 0, false) * (maxLevel - 1)) / 100 + 1);
                }
            }
        }
        Set((byte) 3, (short) 5, level);
    }

    /**
     * Determines whether fan operation is required based on current thermal and integration requests.
     * The fan operates only when there is either a Thermal Overall demand
     * or a Convective Integration Thermal demand.
     *
     * @param thermOn The thermal overall requirement
     * @param integOn The convective thermal integration requirement
     * @return true if the fan should be operating, false otherwise
     */
    private boolean MustGo(byte thermOn, byte integOn) {
        // && binds before ||, so each season's bit counts only with the matching capability.
        return (canThermH && (thermOn & 1) == 1 || (canIntegH && (integOn & 1) == 1) || canThermC && (thermOn & 2) == 2 || (canIntegC && (integOn & 2) == 2));
    }

    /**
     * Checks if a motorized valve (ETV) exists for the specified season mode.
     * This method determines whether the fan coil system includes a motorized water valve
     * for the specified heating or cooling mode.
     *
     * @param sm Season mode: 0=heating, 1=cooling
     * @return true if a motorized valve exists, false otherwise
     */
    private boolean ExistETV(byte sm) {
        return GetCfgETA(sm) != 0;
    }

    /**
     * Gets the activation time for the valve head.
     * Retrieves the configured time needed for the valve head to fully open,
     * which is used for timing control in hydronic system in fan coil units.
     *
     * @return The Head actuation time in seconds
     */
    private int GetHeadActTime() {
        return GetShort((byte) 0, (short) 21);
    }

    /**
     * Executes the physical actuation of outputs based on the control type.
     * This method delegates to the appropriate control handler (digital or analog)
     * based on the configured control type for this fan coil.
     */
    void Actuation() {
        byte ctrl = GetCtrl();
        DigitalControlFactory digitalFanctory = new DigitalControlFactory();
        DigitalControl digitalContoller = digitalFanctory.getController(GetCtrl(), GetType());
        // Control 0 writes digital outputs and 2 writes the analog output. Any other control type
        // drives nothing from here.
        switch (ctrl) {
            case 0 -> digitalContoller.WriteDo();
            case 2 -> AnalogActuation();
        }
    }

    /**
     * Gets the array of room sensor indices associated with this fan coil unit.
     * This method retrieves the collection of room sensor references that are linked
     * to this specific fan coil.
     *
     * @return An InfoShortArray containing the indices of all associated room sensors
     */
    InfoShortArray GetIdxRMSs() {
        return GetShortArray((byte) 0, (short) 16);
    }

    /**
     * Checks if the fan coil unit can currently perform thermal operation in the specified mode.
     * This method checks the mode configuration and the state of the associated hydronic system or group;
     * an enabled electric heater always allows heating.
     *
     * @param sMode Season mode: 0 for heating, 1 for cooling
     * @return true if thermal operation in the specified mode is possible, false otherwise
     */
    boolean CanTherm(byte sMode) {
        byte reqMode = (sMode == 1) ? (byte) 2 : (byte) 1;
        boolean retVal = false;

        // Only the plain bits 1/2 count here, not the overload bits. An enabled, configured
        // electric heater allows heating regardless.
        if ((GetModeFC() & reqMode) == reqMode) {
            short idxHYS = GetIdxHYS(sMode);
            short idxGRP = GetIdxGRP();

            // verifico il sistema idronico
            if (idxHYS != -1) {
                HydronicSystem hys = Structs.GetHYS(idxHYS);
                retVal = (hys.IsOn() && hys.GetSeasonExe() == sMode);
            } else if (idxGRP != -1) {
                // se non ho il sistema idronico, verifico il gruppo
                Group grp = Structs.GetGRP(idxGRP);
                retVal = (grp.GetSeasonExe() == sMode);
            } else {
                // se non ho nemmeno il gruppo
                retVal = true;
            }
        }

        if (sMode == 0 && GetCfgDoEH() != 0 && IsEhOn())
            retVal = true;

        return retVal;
    }

    boolean hasElectricHeaterOn() {
        return GetCfgDoEH() != 0 && IsEhOn();
    }

    boolean hasOverloadCooling() {
        short modeFC = GetModeFC();
        return IsOverloadTherm((byte) 1, modeFC);
    }

    boolean hasOverloadHeating() {
        short modeFC = GetModeFC();
        return IsOverloadTherm((byte) 0, modeFC);
    }

    boolean CanTherm_StateIndependent(byte sMode) {
        boolean canDo = false;
        boolean retVal = false;

        if (sMode == 1)
            canDo = Utils.TestBits(GetModeFC(), 2) || Utils.TestBits(GetModeFC(), 128);
        else
            canDo = Utils.TestBits(GetModeFC(), 1) || Utils.TestBits(GetModeFC(), 64);

        if (canDo) {
            short idxHYS = GetIdxHYS(sMode);
            short idxGRP = GetIdxGRP();

            // verifico il sistema idronico
            if (idxHYS != -1) {
                HydronicSystem hys = Structs.GetHYS(idxHYS);
                retVal = (hys.GetSeasonExe() == sMode);
            } else if (idxGRP != -1) {
                // se non ho il sistema idronico, verifico il gruppo
                Group grp = Structs.GetGRP(idxGRP);
                // Unlike CanTherm, hydronic on/off is ignored, and a group with season setting 3
                // allows both seasons.
                retVal = ((grp.GetSeasonExe() == sMode) || (grp.GetSeasonPar() == 3));
            } else {
                // se non ho nemmeno il gruppo
                retVal = true;
            }
        }

        if (sMode == 0 && GetCfgDoEH() != 0 && IsEhOn())
            retVal = true;

        return retVal;
    }

    /**
     * Determines the season mask based on group configuration.
     * This method calculates a bit mask that indicates allowed seasons
     * based on the group's Season_Exe setting.
     *
     * @return A byte value representing the allowed seasons as a bit mask (1=heating, 2=cooling, 3=both)
     */
    byte GetSmMask() {
        short idxGRP = GetShort((byte) 0, (short) 22);
        byte smMask = 3;

        if (idxGRP != -1) {
            Group grp = Structs.GetGRP(idxGRP);
            byte se = grp.GetSeasonExe();

            // Any automatic group style allows both seasons. Otherwise the executed season selects
            // one bit, and any other season value gives 0, which blocks all requests in
            // LogicGeneral.
            if (grp.IsAutoModeWithDeadbandStyle() || grp.IsAutoModeWithSetPointDifferentialStyle() || grp.IsAutoModeWithDualSetPointStyle())
                smMask = 3;
            else if (se == 0)
                smMask = 1;
            else if (se == 1)
                smMask = 2;
            else
                smMask = 0;
        }

        return smMask;
    }

    /**
     * Evaluates the Heat Recovery Ventilator (HRV) request status.
     * This method checks if ventilation is required based on room sensor occupancy
     * and ventilation scheduling configurations.
     */
    private void EvaluateHrvReq() {
        boolean hrvR = false;

        if (IsOn() && IsHrvOn() && CanHRV(true)) {
            // il fan coil/ventilatore dev'essere in modalità Ventilazione
            if (IsSchedHrvOn()) {
                // esiste la pianificazione per la ventilazione schedulata
                short idxSCH = GetShort((byte) 1, (short) 9);
                if (idxSCH == -1 || Structs.GetSCH(idxSCH).IsOn()) {
                    // viene avviato se: l'indice e' invalido oppure
                    // la pianificazione e' ON
                    InfoShortArray isa = GetIdxRMSs();
                    // In scheduled mode, one room with air demand is enough. Without a schedule
                    // index the schedule counts as on.
                    for (short i = 0; i < isa.Size() && !hrvR; ++i) {
                        RoomSensor rms = Structs.GetRMS(isa.GetValue(i));
                        if (rms != null && rms.IsAirOn())
                            hrvR = true;
                    }
                }
            } else {
                // altrimenti e' sempre in funzione
                hrvR = true;
            }
        }
        hrvReq = hrvR;
    }

    /**
     * Determines if the fan coil unit is requesting Heat Recovery Ventilator operation.
     *
     * @return true if HRV operation is requested, false otherwise
     */
    @Override
    public boolean IsHrvReq() {
        AirTreatmentUnit linkedATU = null;
        if ((linkedATU = hasLinkedATU()) != null) {
            // ATU heat-recovery requests flagged HrvES do not count toward this unit.
            return hrvReq || ((linkedATU.IsHrvReq() && !(linkedATU.IsHrvES())));
        } else {
            return hrvReq;
        }
    }

    /**
     * Determines if the fan coil unit is requesting fan operation.
     * This method checks if the fan is requested based on previous conditions
     * and ensures that both integration and thermal overall outputs are off.
     *
     * @return true if fan operation is requested, false otherwise
     */
    boolean IsFanReq() {
        // The fan request counts only while no thermal or integration state is stored.
        return fanReq && GetIntegOn() == 0 && GetThermOn() == 0;
    }

    /**
     * Updates the status flags for the fan coil unit based on current operational state.
     * This method sets various status indicators that are used for visual representation
     * and debugging of the fan coil unit's current state.
     * The method handles:
     * - Thermal operation status (heating/cooling)
     * - Convective integration status
     * - HRV (ventilation) operation
     * - Alarm conditions
     */
    void Flags() {
        // Each update may overwrite FAN_COIL, so order matters: thermal first, then ventilation. A
        // position left out of the map serializes as 0.
        Map<FlagPosition, LegacyValueProvider<Short>> flags = new EnumMap<>(FlagPosition.class);
        updateThermalFunctionFlag(flags);
        updateConvectiveIntegrationFlag(flags);
        updateHrvVentilationFlag(flags);
        updateHumidityControlFlag(flags);
        updateAlarmFlag(flags);
        serializeFlagsToLegacyArray(flags);
    }

    /**
     * Updates the thermal function flag in the provided map based on the operational capabilities
     * of the Fan Coil Unit (FCU) and its current thermal state.
     *
     * @param flags The map of flag positions to legacy value providers, which will be updated
     *              with the appropriate thermal function flag.
     */
    private void updateThermalFunctionFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        if (canThermH || canThermC) {
            byte thermOn = GetThermOn();
            flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.VISIBLE);
            if (canThermH && ((thermOn & 1) == 1 || ehOn)) {
                flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.HEATING);
            }
            // Cooling is checked after heating, so it wins when both are active.
            if (canThermC && (thermOn & 2) == 2) {
                flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.COOLING);
            }
        }
    }

    /**
     * Updates the alarm flag in the provided map based on the current alarm state of the Fan Coil Unit (FCU).
     * If alarms exist, the alarm flag is set to a red alarm state in the flags map.
     *
     * @param flags The map of flag positions to legacy value providers, which will be updated
     *              with the appropriate alarm flag.
     */
    private void updateAlarmFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        if (ExistAlarms()) {
            flags.put(FlagPosition.ALARMS, FlagState.Alarm.ALARM_RED);
        }
    }

    /**
     * Updates the HRV (Heat Recovery Ventilation) flag in the provided map based on the current ventilation state
     * and capabilities of the Fan Coil Unit (FCU) and its associated Air Treatment Unit (ATU).
     *
     * @param flags The map of flag positions to legacy value providers, which will be updated
     *              with the appropriate HRV flag based on the current system state.
     */
    private void updateHrvVentilationFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        // Ventilation display replaces the thermal state unless the fan is idle. An idle fan with
        // ventilation capability is shown only when FAN_COIL is empty or 0.
        if (this.CanHRV(true) || this.CanHumidificationByFancoilAsVentilator() || auxiliaryRequestForFanMaster) {
            if (!this.IsHrvReq() && !this.IsFanReq() && !auxiliaryRequestForFanMaster) {
                LegacyValueProvider<Short> currentFlag = flags.get(FlagPosition.FAN_COIL);

                if (currentFlag == null || currentFlag.getLegacyValue() == 0) {
                    flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.FAN_OFF_WITH_VENT_CAPABILITY);
                }
            } else {
                if (this.GetHydronicReq() == 0) {
                    flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.VENTILATION_ONLY);
                } else if (this.GetHydronicReq() == 1) {
                    flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.VENTILATION_HEATING);
                } else if (this.GetHydronicReq() == 2) {
                    flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.VENTILATION_COOLING);
                }
            }
        }
    }

    /**
     * Updates the humidity control flag in the provided map based on the current humidity control requests
     * and capabilities of the Fan Coil Unit (FCU).
     *
     * @param flags The map of flag positions to legacy value providers, which will be updated
     *              with the appropriate humidity control flag based on the current system state.
     */
    private void updateHumidityControlFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        if (this.canDehum) {
            boolean dehumOn = GetByte((byte) 3, (short) 2) != 0;

            flags.put(FlagPosition.HUMIDITY_CONTROL, dehumOn ? FlagState.HumidityControl.DEHUMIDIFYING : FlagState.HumidityControl.VISIBLE);
        }
    }

    /**
     * Updates the convective integration flag in the provided map based on the current integration requests
     * and capabilities of the Fan Coil Unit (FCU). This includes determining the flag state based on
     * whether the unit is in heating or cooling mode and its integration capabilities.
     *
     * @param flags The map of flag positions to legacy value providers, which will be updated
     *              with the appropriate convective integration flag based on the current system state.
     */
    private void updateConvectiveIntegrationFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        if (this.canIntegH || this.canIntegC) {
            byte integOn = GetIntegOn();
            if (!canThermH && !canThermC)
                flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, FlagState.IntegrationFC.VISIBLE);
            if (canIntegH && (integOn & 1) == 1) {
                flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, FlagState.IntegrationFC.INTEGRATION_HEATING);
            }
            if (canIntegC && (integOn & 2) == 2) {
                flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, FlagState.IntegrationFC.INTEGRATION_COOLING);
            }
        }
    }

    /**
     * Serializes the flags map to a legacy array format for compatibility with the old system.
     * This method converts the enum-based flag map to a short array that can be stored in the data structure.
     *
     * @param flags The map of flag positions to legacy value providers
     */
    private void serializeFlagsToLegacyArray(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        short[] f = new short[FlagPosition.getRequiredArraySize()];

        for (Map.Entry<FlagPosition, LegacyValueProvider<Short>> entry : flags.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // Each flag is written at its position's index. The array size comes from
                // FlagPosition, so unset positions stay 0.
                f[entry.getKey().getIndex()] = entry.getValue().getLegacyValue();
            }
        }

        Set((byte) 3, (short) 3, f);
    }

    /**
     * Gets the analog output differential value for a specific season mode.
     * This method retrieves the configured differential that is applied to analog outputs.
     *
     * @param s Season mode: 0 for Winter, 1 for Summer
     * @return The differential value for the specified mode
     */
    short GetDiffAO(byte s) {
        return GetFp16((byte) 1, s == 0 ? (short) 3 : (short) 6);
    }

    /**
     * Gets the index of the associated group.
     * Returns the group index if the fan coil unit is associated with a group,
     * or -1 if it's not associated with any group.
     *
     * @return The group index, or -1 if not associated with a group
     */
    short GetIdxGRP() {
        return GetShort((byte) 0, (short) 22);
    }

    /**
     * Gets the maximum allowed speed.
     * Returns the configured maximum speed airflow for the fan coil unit.
     *
     * @return The maximum speed limit
     */
    short GetMaxSpeed() {
        return GetShort((byte) 1, (short) 10);
    }

    /**
     * Gets the minimum allowed speed.
     * Returns the configured minimum speed airflow for the fan coil unit.
     *
     * @return The minimum speed threshold
     */
    short GetMinSpeed() {
        return GetShort((byte) 1, (short) 11);
    }

    /**
     * Converts an analog output value to a proportional but percentage-limited value.
     * This method takes an analog output value and converts it to the appropriate
     * percentage of maximum allowed level, accounting for max speed limitations.
     *
     * @param aoValue The raw analog output value (0-100 range)
     * @return The adjusted analog output value considering maximum speed constraints
     */
    private byte RealAO(byte aoValue) {
        byte realAO = 0;

        if (aoValue > 0) {
            short maxSpeedAirflow = GetShort((byte) 1, (short) 10);
            short airFlowSize = GetShort((byte) 0, (short) 38);
            // Max speed as a percentage of unit size. Example: max speed airflow 900 on size 1200
            // gives 75, so a request of 90 becomes 75 and 60 stays 60. A request of 0 skips this
            // and returns 0.
            byte maxSpeed = (byte) (maxSpeedAirflow * 100 / airFlowSize);

            if (aoValue > maxSpeed)
                realAO = maxSpeed;
            else
                realAO = aoValue;

            if (realAO > 100)
                realAO = 100;
        }
        return realAO;
    }


    /**
     * Determines if the fan coil unit has HRV/ventilation capabilities.
     * This method checks if the unit is configured with HRV functionality
     * based on operation mode and optional status verification.
     *
     * @param st If true, only checks if unit is configured for HRV; if false, also checks if HRV is turned on
     * @return true if the unit has HRV capabilities (and is on if st=false), false otherwise
     */
    boolean CanHRV(boolean st) {
        boolean canHRV = Utils.TestBits(GetModeFC(), 32);
        if (!st && canHRV) {
            canHRV = IsOn() && IsHrvOn();
        }
        return canHRV;
    }

    /**
     * Determines if HRV/ventilation is enabled for the fan coil unit.
     * This method checks if the HRV enable flag is set in the configuration.
     *
     * @return true if HRV is enabled for use, false otherwise
     */
    private boolean IsHrvOn() {
        return GetBoolean((byte) 1, (short) 7);
    }

    /**
     * Determines if scheduled ventilation is active.
     * This method checks if the Schedule_Ven flag is turned on, indicating
     * that the fan coil unit should operate according to a schedule.
     *
     * @return true if scheduled ventilation is active, false otherwise
     */
    private boolean IsSchedHrvOn() {
        return GetBoolean((byte) 1, (short) 14);
    }

    /**
     * Gets the maximum operational level of the fan coil unit.
     * This method determines the maximum speed level configuration for the fan coil,
     * which can be a fixed value for certain types or configurable for others.
     *
     * @return The maximum level of the fan coil (1 for types 1 and 0, or a configurable number for other types)
     */
    private byte GetMaxLevel() {
        byte type = GetType();
        byte level = GetByte((byte) 0, (short) 25);

        // Types 0 and 1 are single speed regardless of the configured maximum.
        if (type == 1 || type == 0)
            level = 1;

        return level;
    }

    /**
     * Controls digital outputs for fan coil units.
     * This method activates the appropriate output for the current operating level
     * if the system is configured as digital control type.
     * The selected level's associated digital output is turned on.
     */
    private void DigitalControl() {
        int cfgDoEH = GetCfgDoEH();
        if (GetCtrl() == 0) {
            int level = GetLevel();
            if (level > 0) {
                InfoIntArray iia = GetIntArray((byte) 0, (short) 5);
                int nDO = iia.Size();
                if (nDO > 0) {
                    if (level > nDO)
                        level = nDO;
                    if (level <= nDO)
                        Structs.DoAct(iia.GetValue(level - 1));
                }
            }
        }

        if (cfgDoEH != 0 && IsEhOn() && ((IsIntegReq_FNC() & 1) == 1 || ehOn))
            Structs.DoAct(cfgDoEH);
    }

    /**
     * Gets the control type of the fan coil unit.
     *
     * @return The control type as a byte (e.g., 0=digital, 2=analog)
     */
    byte GetCtrl() {
        return GetByte((byte) 0, (short) 23);
    }

    /**
     * Gets the current operation level of the fan coil unit.
     * This method retrieves the current power or speed level at which the fan coil is operating.
     *
     * @return The current operation level as a byte value
     */
    private byte GetLevel() {
        return GetByte((byte) 3, (short) 5);
    }

    /**
     * Controls analog output signals for fan coil units.
     * This method handles both modulating (ranged 20-100) and linear
     * analog output types, mapping internal level values to the appropriate
     * external signal values.
     * The method:
     * - Retrieves the current operation level
     * - Maps the level to the correct analog output value based on output type
     * - Applies minimum output values for non-zero levels
     * - Sends the analog signal to the configured output channel
     */
    private void AnalogActuation() {
        int cfgAO = GetCfgAO();
        if (cfgAO != 0) {
            byte levelPercent = GetLevel(); // level is in percentage (0-100)
            byte outputValue = 0; // final analog value sent to output (0-100%)
            byte aoType = GetAnalogOutputType();
            if (levelPercent > 0) {
                // Type 1 maps level 1..100 onto 20..100. Example: level 50 gives 20 + 50*80/100 =
                // 60, and level 1 gives 20. Level 0 still sends 0, so the 20 floor never keeps a
                // stopped fan running.
                if (aoType == 1) {
                    //20 is the minimum analog output for modulating fan coils
                    int calculatedValue = 20 + ((levelPercent * 80) / 100);
                    if (calculatedValue < 20) {
                        calculatedValue = 20;
                    }
                    // Limit to maximum 100%
                    if (calculatedValue > 100) {
                        calculatedValue = 100;
                    }
                    outputValue = (byte) calculatedValue;
                } else {
                    // Otherwise use the level directly (vals. the linear type or generic analog output type)
                    outputValue = levelPercent;
                }
            } else {
                // Level is 0, so analog output should also be 0
                outputValue = 0;
            }

            String callerName = String.format("Caller_%s_%03d", dss.GetName(), GetIdx());
            Structs.AoAct(cfgAO, outputValue);
        }
        WriteDoEH();
    }

    /**
     * Determines if outputs need a delay before turning on/off.
     *
     * @return true if the current season has an ETV configured, false otherwise
     */
    boolean NeedDelay() {
        return ExistETV(GetHcMode());
    }

    /**
     * Gets the configured water-opening digital output index based on the current heating/cooling mode.
     * This method determines the appropriate water-modulating valve output to use
     * for the currently active mode of operation.
     *
     * @param thermReq The thermal request type: 1 for heating mode, 2 for cooling mode
     * @return The configured water-opening digital output index, or 0 if not configured
     */
    int GetCfgETAByThermalRequest(byte thermReq) {
        int CfgETA = 0;

        if (thermReq == 1) {
            return GetInt((byte) 0, (short) 2);
        } else if (thermReq == 2) {
            return GetInt((byte) 0, (short) 3);
        }
        return CfgETA;
    }

    /**
     * Gets the configured head digital output index for the specified heating/cooling mode.
     * This method retrieves the configuration value for the water-opening digital output
     * associated with the provided season mode.
     *
     * @param hcMode The heating/cooling mode: 0 for heating, 1 for cooling
     * @return The configured head digital output index
     */
    private int GetCfgETA(byte hcMode) {
        return GetInt((byte) 0, hcMode == 0 ? (short) 2 : (short) 3);
    }

    /**
     * Gets the configured water-opening digital output index for the opposite season mode.
     * This method retrieves the head digital output for the mode that is opposite to
     * the provided thermal request.
     * Each thermal request is a bit mask: heating=1, cooling=2.
     *
     * @param thermReq The thermal request type: 1 for heating mode, 2 for cooling mode
     * @return The configured opposite-season head digital output index, or 0 if not configured
     */
    private int GetCfgETAOppositeSeason(byte thermReq) {
        int CfgETA = 0;

        if (thermReq == 1) {
            return GetInt((byte) 0, (short) 3);
        } else if (thermReq == 2) {
            return GetInt((byte) 0, (short) 2);
        }
        return CfgETA;
    }

    /**
     * Gets the stage-1 (Y1) digital output index.
     *
     * @return The configured stage-1 digital output index
     */
    public int GetCfgDoY1() {
        return GetInt((byte) 0, (short) 6);
    }

    /**
     * Gets the O stage digital output index.
     *
     * @return The configured O stage digital output index
     */
    public int GetCfgDoO() {
        return GetInt((byte) 0, (short) 7);
    }

    /**
     * Gets the G stage digital output index.
     *
     * @return The configured G stage digital output index
     */
    public int GetCfgDoG() {
        return GetInt((byte) 0, (short) 8);
    }

    /**
     * Gets the stage-2 (Y2) digital output index.
     *
     * @return The configured stage-2 digital output index
     */
    public int GetCfgDoY2() {
        return GetInt((byte) 0, (short) 10);
    }

    /**
     * Checks if this fan coil has an energy request active for the specified season mode.
     * This method determines if the unit is actively requesting energy for either
     * heating or cooling based on valve status and thermal/integration requirements.
     *
     * @param hcMode The season mode: 0 for heating, 1 for cooling
     * @return true if there's an active energy request for the specified mode, false otherwise
     */
    boolean IsEnergyRequest(byte hcMode) {
        byte thermOn = GetThermOn();
        byte integOn = GetIntegOn();
        boolean tReq = (((thermOn & 1) == 1) && hcMode == 0) || (((thermOn & 2) == 2) && hcMode == 1);
        boolean iReq = (((integOn & 1) == 1) && hcMode == 0) || (((integOn & 2) == 2) && hcMode == 1);
        // An energy request needs an open valve. Dehumidification counts only toward cooling.
        return (IsValveOpen() && (tReq || iReq || (GetDehumOn() != 0 && hcMode == 1)));
    }

    /**
     * Checks if this fan coil has any active alarm or fault conditions.
     *
     * @return true if any alarm is active, false otherwise
     */
    private boolean ExistAlarms() {
        return ErrComm() || GetAlarm() != 0;
    }

    /**
     * Checks if the device has a communication error.
     * This method determines whether the fan coil unit is experiencing
     * communication issues with the network.
     *
     * @return true if there is a communication error, false otherwise
     */
    private boolean ErrComm() {
        return GetBoolean((byte) 3, (short) 4);
    }

    /**
     * Gets the state of a specific flag by its index.
     * This method retrieves a flag value from the array of state flags, providing
     * access to the fan coil unit's detailed operational status.
     *
     * @param fPos The index/position of the flag to retrieve
     * @return The flag value as a short
     */
    short GetFlag(byte fPos) {
        return GetShortArray((byte) 3, (short) 3).GetValue(fPos);
    }

    /**
     * Gets the model identifier of this fan coil unit.
     * This method retrieves the configured model value that identifies
     * the specific model or version of the fan coil unit.
     *
     * @return The model identifier as a byte value
     */
    private byte GetModel() {
        return GetByte((byte) 0, (short) 26);
    }

    /**
     * Checks if the water valve is open allowing hydronic water flow.
     * This method determines the valve status based on:
     * - For control type 1 with model 0: Check the valve bit of the state word
     * - If a MXV (mixer valve) is configured: Always considered open
     * - If no ETV is configured: Always considered open
     * - Otherwise: Check if valve is actively opening or fully open
     *
     * @return true if the hydronic valve is open, false otherwise
     */
    boolean IsValveOpen() {
        // Control 1 with model 0 reads bit 11 (0x0800) of the device state word. A mixer valve, or
        // having no head outputs at all, counts as always open.
        if (GetCtrl() == 1 && GetModel() == 0)
            return (GetState() & 0x0800) == 2048;
        else if (GetIdxMXV() != -1)
            return true;
        else {
            if (GetCfgETAByThermalRequest((byte) 1) == 0 && GetCfgETAByThermalRequest((byte) 2) == 0)
                return true; // non essendoci ETH presumo aperta
            else {
                // Only WAIT_H2O and ON count as open, and only when a head exists for the FSM
                // season. ETV_OPEN counts as closed while the head is still moving.
                if (fsm == FSM.WAIT_H2O || fsm == FSM.ON)
                    return GetCfgETA(fsmHcMode) != 0;
                else
                    return false;
            }
        }
    }

    /**
     * Gets the operational state of the fan coil unit.
     * This method retrieves the integer value representing the current operational state
     * of the fan coil, which may include various operating conditions and modes.
     *
     * @return The operational state as an integer value
     */
    private int GetState() {
        return GetInt((byte) 4, (short) 3);
    }

    /**
     * Gets the index of the associated AirTreatmentUnit.
     *
     * @return The reference index of the AirTreatmentUnit linked to this fan coil
     */
    private short GetIdxATU() {
        return GetShort((byte) 0, (short) 27);
    }

    /**
     * Gets the physical digital input index configuration for enable state.
     * This method retrieves the configuration value that identifies which
     * digital input is used to monitor the enable state of this fan coil.
     *
     * @return The configured digital input index for enable state monitoring
     */
    private int GetCfgDiEnable() {
        return GetInt((byte) 0, (short) 28);
    }

    /**
     * Gets the digital input contact mode for enable state configuration.
     * This method retrieves the configuration that defines how the enable state
     * contact should be interpreted (normally open or normally closed).
     *
     * @return The digital input contact mode for enable functionality
     * (0=enabled when active, 1=enabled when inactive)
     */
    private byte GetDiCmEnable() {
        return GetByte((byte) 0, (short) 29);
    }

    /**
     * Gets the physical digital input index configuration for alarm state.
     *
     * @return The configured digital input index
     */
    private int GetCfgDiAlarm() {
        return GetInt((byte) 0, (short) 30);
    }

    /**
     * Gets the digital input contact mode for alarm state configuration.
     * This method retrieves the configuration that defines how the alarm state
     * contact should be interpreted (normally open or normally closed).
     *
     * @return The digital input contact mode for alarm functionality
     * (0=alarm when active, 1=alarm when inactive)
     */
    private byte GetDiCmAlarm() {
        return GetByte((byte) 0, (short) 31);
    }

    /**
     * Polls the digital inputs for alarm and enable status.
     * This method reads the digital input values for alarm and enable states,
     * taking into account their configured modes (NO/NC).
     * The method updates:
     * - The alarm flag based on the digital input value
     * - The enabled status based on the enable digital input or alarm status
     */
    void SetDigitalInputData() {
        int cfgDiAlarm = GetCfgDiAlarm();
        int cfgDiEnable = GetCfgDiEnable();

        boolean alarmDI = false;

        if (cfgDiAlarm != 0) {
            byte diCmAlarm = GetDiCmAlarm();
            boolean diValue = Structs.GetDiValue(cfgDiAlarm);
            // Contact mode 0 means an active input signals the condition, and mode 1 inverts it.
            // When no alarm input is configured, (3,7) is left as it was.
            alarmDI = (diValue && diCmAlarm == 0) || (!diValue && diCmAlarm == 1);
            Set((byte) 3, (short) 7, (short) (alarmDI ? 1 : 0));
        }

        if (cfgDiEnable != 0) {
            byte diCmEnab = GetDiCmEnable();
            boolean diValEnab = Structs.GetDiValue(cfgDiEnable);
            enabled = (diValEnab && diCmEnab == 0) || (!diValEnab && diCmEnab == 1);
        } else {
            // Without an enable input the unit is enabled unless the alarm input is active.
            enabled = !alarmDI;
        }
    }

    /**
     * Gets the alarm flag value for the fan coil unit.
     * This method retrieves the current alarm state of the fan coil,
     * which may indicate various fault conditions or malfunctions.
     *
     * @return The alarm flag value as an integer
     */
    private int GetAlarm() {
        return GetShort((byte) 3, (short) 7);
    }

    /**
     * Determines the target temperature for a specific season mode.
     * This method calculates the target temperature based on active requests
     * for either heating or cooling modes.
     *
     * @param hcMode The season mode to check: 0 for heating, 1 for cooling
     * @return The target temperature for the specified mode, or NoVal if no active request
     */
    short GetTT(byte hcMode) {
        // the season request, for example from the hydronic.
        short tt = Short.MIN_VALUE;
        byte s = GetHcMode();

        if (s == hcMode) {
            // The dehumidification target takes precedence whenever dehum is requested in the
            // matching season. A season mismatch returns Short.MIN_VALUE.
            if (IsDehumReq() != 0) {
                tt = GetFp16((byte) 2, (short) 9);
            } else if (fanReq
                    || ((s == 0) && GetThermReq() == 1)
                    || ((s == 1) && GetThermReq() == 2)
                    || ((s == 0) && (GetIntegOn() == 1))
                    || ((s == 1) && GetIntegOn() == 2)) {
                tt = GetFp16((byte) 2, s == 0 ? (short) 7 : (short) 8);
            }
        }

        return tt;
    }

    /**
     * Determines the target temperature for a specific season mode.
     * This method calculates the target temperature based on active requests
     * for either heating or cooling modes, considering the specified hydronic system.
     *
     * @param hcMode The season mode to check: 0 for heating, 1 for cooling
     * @param idxHYS Index of the hydronic system used to determine the season
     * @return The target temperature for the specified mode, or NoVal if no active request
     */
    short GetTT(byte hcMode, short idxHYS) {
        short tt = Short.MIN_VALUE;
        byte s = GetHcMode(idxHYS);

        if (s == hcMode) {
            // Here dehumidification selects its target only in cooling.
            if (IsDehumReq() != 0 && s == 1) {
                tt = GetFp16((byte) 2, (short) 9);
            } else if (fanReq
                    || ((s == 0) && GetThermReq() == 1)
                    || ((s == 1) && GetThermReq() == 2)
                    || ((s == 0) && (GetIntegOn() == 1))
                    || ((s == 1) && GetIntegOn() == 2)) {
                tt = GetFp16((byte) 2, s == 0 ? (short) 7 : (short) 8);
            }
        }

        return tt;
    }

    /**
     * Gets the integration mode of the fan coil unit.
     * This method determines the current convective integration mode based on mode flags
     * and system configuration.
     * The method:
     * - Retrieves the fan coil mode from flags
     * - Extracts the integration mode bits
     * - Adjusts based on hydronic system settings
     * - Includes electric heater status in the mode
     *
     * @return The integration mode value as a byte (integration mode configuration)
     */
    byte GetIntegMode() {

        // Bits 4 and 8 become 1 and 2. Example: modeFC 12 gives 3.
        byte im = (byte) ((GetModeFC() >> 2) & 3);
        short idxHYS = GetIdxHYS();

        if (idxHYS != -1) {
            HydronicSystem hys = Structs.GetHYS(idxHYS);
            // While the hydronic system is on, only the executed season's bit is kept. The
            // electric heater then re-adds heating.
            if (hys.IsOn())
                im &= (byte) (hys.GetSeasonExe() == 0 ? 1 : 2);
        }

        if (GetCfgDoEH() != 0 && IsEhOn()) {
            im |= 1; // if unit have electric heater, is always on heating mode
        }

        return im;
    }

    /**
     * Gets the alarm level of the fan coil unit.
     * This method retrieves the current alarm severity level from the fan coil's status flags,
     * which indicates the seriousness of any active alarm condition.
     *
     * @return The alarm level as a byte value
     */
    public byte GetAlarmLevel() {
        return (byte) GetFlag((byte) 9);
    }

    /**
     * Resets all flags and logic to their initial state.
     * This method clears all status flags and control outputs, effectively
     * returning the fan coil to its default/off state.
     */
    void ResetFlagsAndLogic() {
        short[] f = new short[FlagPosition.getRequiredArraySize()];
        Set((byte) 3, (short) 3, f);
        Set((byte) 3, (short) 0, (byte) 0);
        Set((byte) 3, (short) 1, (byte) 0);
        Set((byte) 3, (short) 2, (byte) 0);
        Set((byte) 3, (short) 5, (byte) 0);
        Set((byte) 3, (short) 10, false);
        Set((byte) 4, (short) 3, 0);
    }

    /**
     * Gets the minimum allowed level for analog output.
     * This method retrieves the configured minimum analog output value,
     * which defines the lowest output value that can be sent (excluding zero).
     * Returned value is in 0:100 percentage format
     *
     * @return The minimum allowed level as a byte value, the valid range defined by 0:100
     */
    private byte GetMinLevelAO() {
        return GetByte((byte) 0, (short) 34);
    }

    /**
     * Gets the configured index for the electric heater digital output.
     *
     * @return The configured digital output index for the electric heater, or 0 if not configured
     */
    public int GetCfgDoEH() {
        return GetInt((byte) 0, (short) 9);
    }

    /**
     * Checks if the electric heater is turned on.
     *
     * @return true if the electric heater is on, false otherwise
     */
    boolean GetElectricHeaterReq() {
        return GetBoolean((byte) 3, (short) 13);
    }

    /**
     * Controls the electric heater operation based on system requirements.
     * This method activates the electric heater when:
     * - The heater is configured
     * - The heater is enabled
     * - The current season mode is cooling
     * - Thermal requirements specifically request heating
     */
    private void LogicElectricHeat() {
        int cfgEH = GetCfgDoEH();
        // The electric heater is driven only while the season is cooling. It answers the raw
        // heating bit from the rooms, which the hydronic side cannot serve in that season.
        if (cfgEH != 0 && IsEhOn() && GetHcMode() == 1) {
            ehOn = (rmsTR & 1) == 1;
        } else {
            ehOn = false;
        }
        // The request at (3,13) is written only on a change, so other writers of that field are
        // not overwritten every cycle.
        if (ehOn != prevEhOn) {
            Set((byte) 3, (short) 13, ehOn);
        }
        prevEhOn = ehOn;
    }

    /**
     * Collects and combines all thermal requirements from all connected room sensors.
     * This method iterates through all room sensors associated with this fan coil
     * and aggregates their thermal requests into a single byte value.
     *
     * @return The combined thermal requirement (bitwise OR of all requests)
     */
    private byte GetRmsThermReq() {
        byte tr = 0;
        InfoShortArray idxRMSs = GetIdxRMSs();
        // OR of all rooms, so one heating and one cooling room give 3.
        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS)
            tr |= Structs.GetRMS(idxRMSs.GetValue(idxRMS)).GetHCReq();
        return tr;
    }

    /**
     * Gets the combined integration requests from all connected RMS.
     * This method collects integration requests from all room sensors assigned to this fan coil,
     * combining them into a single requirement value.
     *
     * @return The combined integration mode value as a byte
     */
    private byte GetRmsCiReq() {
        byte tr = 0;
        InfoShortArray idxRMSs = GetIdxRMSs();
        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS)
            tr |= Structs.GetRMS(idxRMSs.GetValue(idxRMS)).GetCiReq();
        return tr;
    }

    /**
     * Determines if the fan coil is able to provide heating or cooling for a specific connected room sensor.
     * This method checks if the fan coil is capable of thermal regulation and if it's actively linked
     * to the specified room sensor.
     *
     * @param idxRMS The index of the room sensor to check
     * @return true if the fan coil can provide heating or cooling to the specified room sensor, false otherwise
     */
    boolean IsHC(short idxRMS) {
        boolean retVal = false;
        if (GetType() == 0) return false;
        short modeFC = GetModeFC();
        // 3 combines the heating and cooling thermal bits.
        if (IsOn() && Utils.TestBits(modeFC, 3)) {
            InfoShortArray idxRMSs = GetIdxRMSs();
            for (int i = 0; i < idxRMSs.Size(); ++i) {
                if (idxRMSs.GetValue(i) == idxRMS) {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Updates the capability flags based on the current operation mode.
     * This method determines what functions (thermal heating/cooling, integration heating/cooling,
     * ventilation, dehumidification) this fan coil unit is capable of performing.
     */
    private void Capability() {
        short modeFC = GetModeFC();
        canThermH = Utils.TestBits(modeFC, 1) || (IsOverloadTherm((byte) 0, modeFC));
        canThermC = Utils.TestBits(modeFC, 2) || (IsOverloadTherm((byte) 1, modeFC));
        canIntegH = Utils.TestBits(modeFC, 4) || (IsOverloadInteg((byte) 0, modeFC));
        canIntegC = Utils.TestBits(modeFC, 8) || (IsOverloadInteg((byte) 1, modeFC));
        canDehum = Utils.TestBits(modeFC, 16);
        canHRV = Utils.TestBits(modeFC, 32);
    }

    //TODO: Funziona realmente ? Manca la verifica in ARS. depurare switch function.

    /**
     * Gets the capability to provide thermal heating.
     * This method returns whether the fan coil unit is capable of providing thermal heating,
     * as determined during the last capability evaluation.
     *
     * @return true if the unit can provide thermal heating, false otherwise
     */
    boolean GetCanThermH() {
        return canThermH;
    }

    /**
     * Gets the capability to provide thermal cooling.
     * This method returns whether the fan coil unit is capable of providing thermal cooling,
     * as determined during the last capability evaluation.
     *
     * @return true if the unit can provide thermal cooling, false otherwise
     */
    boolean GetCanThermC() {
        return canThermC;
    }

    /**
     * Checks if the fan coil unit is capable of neutral thermal demand operation.
     * This method checks if the dehumidification feature enabled flag is set (bit 4 = 16)
     * in the unit's mode configuration.
     *
     * @return true if the unit can perform neutral thermal demand operation, false otherwise.
     */
    boolean CanNTD() {
        short modeFC = GetModeFC();
        return Utils.TestBits(modeFC, 16);
    }

    /**
     * Determines whether the fan coil unit is able to perform additional thermal operations
     * (heating or cooling) beyond its normal capabilities.
     * This method is typically called when a room sensor requests thermal operation
     * in a mode that the fan coil doesn't normally support.
     *
     * @param hcMode  The season mode to check (0 for heating, 1 for cooling)
     * @param modeFC  The current mode of the fan coil unit
     * @return true if the unit can perform the requested extra thermal operation, false otherwise
     */
    boolean IsOverloadTherm(byte hcMode, short modeFC) {
        boolean retVal = false;
        if ((hcMode == 0 && Utils.TestBits(modeFC, 64)) || (hcMode == 1 && Utils.TestBits(modeFC, 128))) { // Overload
            InfoShortArray idxRMSs = GetIdxRMSs();
            if (idxRMSs.Size() > 0) {
                // Only the first RMS decides. Overload applies when its executed season differs
                // from the requested one and is not -2.
                short idxRMS = idxRMSs.GetValue(0);
                if (idxRMS >= 0) {
                    RoomSensor rms = Structs.GetRMS(idxRMS);
                    byte s = rms.GetSeasonExe(); //RMS::GetSeason    -2) // RMS in doppia stagione automatica
                    if (s != hcMode && s != -2) {// s == -2 ??
                        retVal = true;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Determines whether the fan coil unit is able to perform additional convective integration
     * operations (integration heating or integration cooling) for its room sensors.
     * This method is called to evaluate if a fan coil can perform integration operations in modes
     * that are different from its normal thermal demanding capabilities.
     *
     * @param hcMode  The season mode to check (0 for Integ-H, 1 for Integ-C)
     * @param modeFC  The mode configuration flag of the fan coil unit
     * @return true if the unit can perform the requested convective integration operation, false otherwise
     */
    boolean IsOverloadInteg(byte hcMode, short modeFC) {
        boolean retVal = false;
        if ((hcMode == 0 && Utils.TestBits(modeFC, 64)) || (hcMode == 1 && Utils.TestBits(modeFC, 128))) { // Overload

            InfoShortArray idxRMSs = GetIdxRMSs();
            if (idxRMSs.Size() > 0) {
                short idxRMS = idxRMSs.GetValue(0);

                if (idxRMS >= 0) {
                    RoomSensor rms = Structs.GetRMS(idxRMS);
                    byte s = rms.GetSeasonExe();
                    // The opposite rule to IsOverloadTherm: integration overload applies when the
                    // first RMS executes the requested season.
                    if (s == hcMode && s != -2)
                        retVal = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Checks if the electric heater is enabled.
     * This method retrieves the boolean configuration value that indicates
     * whether the electric heater is currently enabled.
     *
     * @return true if the electric heater is enabled, false otherwise
     */
    private boolean IsEhOn() {
        return GetBoolean((byte) 1, (short) 15);
    }

    /**
     * Gets the hydronic water temperature for the fan coil unit.
     * The method first checks the fan coil's own water supply reading,
     * and if unavailable, falls back to the associated hydronic system's supply temperature.
     *
     * @param idxHYS The specific hydronic system index to check (can be -1)
     * @return The water temperature in fixed-point format
     */
    private short GetH2oTemp(short idxHYS) {
        short h2oTemp = GetFp16((byte) 3, (short) 6);
        // The unit's own reading wins. The hydronic supply temperature is used only when that
        // reading is Short.MIN_VALUE and a system index is given.
        if (h2oTemp == Short.MIN_VALUE && idxHYS != -1)
            h2oTemp = Structs.GetHYS(idxHYS).GetSupplyTemp();
        return h2oTemp;
    }

    /**
     * Checks if water temperature is outside the allowed FAD range.
     * This method determines if the current water temperature has deviated beyond the
     * acceptable limit for the given season mode, considering the configured FAD diff.
     *
     * @param hcMode     The season mode: 0 for heating, 1 for cooling
     * @param delayRised Flag indicating if the FAD delay has already been applied
     * @return true if the water temperature is outside the acceptable range, false otherwise
     */
    private boolean OutOfH2oTemp(byte hcMode, boolean delayRised) {
        short idxHYS = GetIdxHYS(hcMode);
        boolean retVal = false;

        if (Structs.GetHYSs().IsValidIdx(idxHYS)) {
            HydronicSystem hys = Structs.GetHYS(idxHYS);
            // After the FAD delay has been raised, water temperature no longer forces the unit
            // back to WAIT_H2O.
            if (hys.IsFadOn() && !delayRised) {
                short h2oTemp = GetH2oTemp(idxHYS);
                short h2oLimit = hys.GetH2oLimit(hcMode);

                if (h2oTemp != Short.MIN_VALUE) {
                    short diff = hys.GetFadDiff();
                    // Hysteresis below and above the start limit. Example: heating limit 350 with
                    // diff 30 goes out of range at 320 or lower. Cooling limit 180 with diff 30
                    // goes out of range at 210 or higher.
                    if ((hcMode == 0 && h2oTemp <= h2oLimit - diff) || (hcMode == 1 && h2oTemp >= h2oLimit + diff))
                        retVal = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Sets the hydronic water temperature warning flag.
     *
     * @param w The warning state to set (true to activate warning, false to deactivate)
     */
    private void SetFadWarning(boolean w) {
        Set((byte) 3, (short) 12, w);
    }

    /**
     * Turns off the fan coil unit.
     * This method resets the thermal, integration, dehumidification and ventilation states
     * to their default/off state.
     */
    void Off() {
        Set((byte) 3, (short) 0, (byte) 0);
        Set((byte) 3, (short) 1, (byte) 0);
        Set((byte) 3, (short) 2, (byte) 0);
        Set((byte) 3, (short) 10, false);
    }

    /**
     * Gets the flag that records if the FAD Delay was raised.
     * This method retrieves a boolean value indicating whether the water temperature
     * has remained outside the FAD limits for longer than the configured delay time.
     *
     * @return true if the FAD Delay was raised, false otherwise
     */
    boolean FadDelayHasBeenRaised() {
        return GetBoolean((byte) 4, (short) 12);
    }

    /**
     * Sets the flag indicating that the FAD Delay has expired.
     * This method is called when the water temperature has remained outside the acceptable
     * FAD range for longer than the configured delay time.
     */
    void SetRaisedFadDelay() {
        Set((byte) 4, (short) 12, true);
    }

    /**
     * Resets the flag that records if the FAD Delay was raised.
     */
    void ResetRaisedFadDelay() {
        Set((byte) 4, (short) 12, false);
    }

    /**
     * Checks if the fan coil unit is currently operating in heating mode.
     * This method determines if the current thermal state is set to heating
     * by checking the appropriate flag in the data structure.
     *
     * @return true if the fan coil unit is operating in heating mode, false otherwise
     */
    boolean IsOnHeating() {
        return GetByte((byte) 3, (short) 0) == 1;
    }

    /**
     * Checks if the fan coil unit is currently operating in cooling mode.
     * This method determines if the current thermal state is set to cooling
     * by checking the appropriate flag in the data structure.
     *
     * @return true if the fan coil unit is operating in cooling mode, false otherwise.
     */
    boolean IsOnCooling() {
        return GetByte((byte) 3, (short) 0) == 2;
    }

    /**
     * Gets the name of the fan coil unit.
     * This method retrieves the configured name for this fan coil unit,
     * which is used for identification and display purposes.
     *
     * @return The name of the fan coil unit
     */
    String GetName() {
        return GetString((byte) 0, (short) 0);
    }

    /**
     * Gets the configured delay time for humidification sensor deactivation.
     *
     * @return The delay time
     */
    byte GetHumSwitchOffDelay() {
        return GetByte((byte) 2, (short) 12);
    }

    /**
     * Gets the physical dimension or total airflow capacity of the fan coil unit.
     *
     * @return The airflow capacity in CFM (Cubic Feet per Minute)
     */
    short GetFanCoilSize() {
        return GetShort((byte) 0, (short) 38);
    }

    /**
     * Ensures ducted fan coil airflow limits stay within operational boundaries.
     * Keeps the sum of minimum airflows between 10% and 40% of fan coil capacity and the sum
     * of maximum airflows between that minimum plus 20% of capacity and the full capacity,
     * by proportionally adjusting min/max values across all connected RMS terminals.
     *
     * @param s Season mode: 0=heating, 1=cooling
     */
    public void RoundOffTheEdgesRMSAirflows(byte s) {
        InfoShortArray idxRMSs = GetIdxRMSs();
        short fanCoilSize = GetFanCoilSize();
        short sumMinCfm = 0;
        short sumMaxCfm = 0;

        // Per-room airflows are scaled so the minimum sum lies in 10%-40% of unit size. The
        // maximum sum must then lie between that minimum plus 20% of size and the full size.
        // Example: size 1000 allows minimum sums 100-400, and with minimum sum 300 allows maximum
        // sums 500-1000.
        short minAllowedSum = (short) (fanCoilSize * 0.1);
        short maxAllowedSumMin = (short) (fanCoilSize * 0.4);
        short minAllowedSumMax = 0;

        for (int i = 0; i < idxRMSs.Size(); i++) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(i));
            sumMinCfm += rms.GetMinRequiredAirflow(s);
            sumMaxCfm += rms.GetMaxAllowedAirflow(s);
        }

        // Every room is scaled by the same factor. Example: minimum sum 50 against an allowed 100
        // doubles each room's minimum.
        if (sumMinCfm < minAllowedSum || sumMinCfm > maxAllowedSumMin) {
            float adjustmentFactor = sumMinCfm < minAllowedSum
                    ? (float) minAllowedSum / (float) sumMinCfm
                    : (float) maxAllowedSumMin / (float) sumMinCfm;

            for (int i = 0; i < idxRMSs.Size(); i++) {
                RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(i));
                short newMinCfm = (short) (rms.GetMinRequiredAirflow(s) * adjustmentFactor);
                rms.SetMinRequiredAirflow(s, newMinCfm);
            }

            // The sum is set to the bound it was scaled to, so the maximum-sum range below uses
            // the corrected minimum.
            sumMinCfm = sumMinCfm < minAllowedSum ? minAllowedSum : maxAllowedSumMin;
        }

        minAllowedSumMax = (short) (sumMinCfm + fanCoilSize * 0.20);

        if (sumMaxCfm < minAllowedSumMax || sumMaxCfm > fanCoilSize) {
            float adjustmentFactor = sumMaxCfm < minAllowedSumMax
                    ? (float) minAllowedSumMax / sumMaxCfm
                    : (float) fanCoilSize / sumMaxCfm;

            for (int i = 0; i < idxRMSs.Size(); i++) {
                RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(i));
                short newMaxCfm = (short) (rms.GetMaxAllowedAirflow(s) * adjustmentFactor);
                // After scaling, no room's maximum is allowed below its own minimum.
                newMaxCfm = (short) Math.max(newMaxCfm, rms.GetMinRequiredAirflow(s));

                rms.SetMaxAllowedAirflow(s, newMaxCfm);
            }
        }
    }

    /**
     * Calculates appropriate airflow levels for connected Room Sensors in manual mode.
     * This method distributes the requested airflow among RMS using:
     * - Maximum airflow as primary criterion (equal opening position)
     * - Minimum airflow as fallback when requested airflow < sum of minimums
     *
     * @param s Season mode: 0=heating, 1=cooling
     * @return Total computed airflow in 0.1 CFM resolution to handle non-integer values
     *
     */
    short ComputeManualAirflowLevel(byte s) {
        // Get the initial manual airflow level from FAN instance
        // ANALOG_MANUAL_LEVEL is used for manually controlled FAN_COIL units
        short analogManualAirflowLevel = GetAnalogManualLevel(s);

        // Get all RMS indexes connected to this FAN_COIL unit
        InfoShortArray idxRMSs = GetIdxRMSs();

        // Track the sum of LAP_MAX values across all connected RMSs
        // Used to calculate the opening position (as a fraction of max opening)
        short sumMaxAirflow = 0;

        // Track the sum of minimum required airflow values across all RMSs
        // Used as fallback when requested level is low
        short sumMinAirflow = 0;

        // Store RMSs that currently have thermal or ventilation demands
        // Only active RMSs (with demands) are considered when calculating airflow
        List<RoomSensor> activeRMS = new ArrayList<>();

        // First pass: Calculate sumMaxAirflow and sumMinAirflow
        // These are needed to distribute airflow according to each RMS's capacity
        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));

            // Add this RMS's maximum airflow limit to the running total
            sumMaxAirflow += rms.GetMaxAllowedAirflow(s);

            // Add this RMS's minimum required airflow to the running total
            // This represents the absolute minimum air requirement for this zone
            sumMinAirflow += rms.GetMinRequiredAirflow(s);

            // Check if this RMS has any thermal or ventilation demand
            // Only RMSs with demands should get airflow allocated
            boolean isThermalReq = (s == 0) ? rms.IsThermOnH() : rms.IsThermOnC();
            boolean isIntegReq = (s == 0) ? (rms.GetCiReq() == 1) : (rms.GetCiReq() == 2);

            boolean dumperExists = rms.ExistSHT();
            short idxDMP = rms.GetIdxDMP();
            boolean dumperIsOpen = true;
            if (idxDMP >= 0) {
                Damper dmp = Structs.GetDMP(idxDMP);
                dumperIsOpen = dmp != null && dmp.IsOpen();
            }

            // Add RMS to active list if it has any thermal/ventilation demand OR SHS don't exist
            // OR DAT opening request
            if (isThermalReq || isIntegReq || !dumperExists || dumperIsOpen)
                activeRMS.add(rms);
        }

        // Initialize variables for airflow distribution
        float computedAirflow = analogManualAirflowLevel; // Default: entire requested airflow
        boolean recalculusNeeded = false; // Flag to check if we need minimum-based calculation

        // Second pass: Distribute airflow based on maximum opening position
        // This is the preferred method as it maintains the same opening position for all RMSs
        for (int idxRMS = 0; idxRMS < idxRMSs.Size() && !recalculusNeeded && idxRMSs.Size() > 1; idxRMS++) {
            // Example: manual level 600, rooms with maxima 400 and 200 and minima 150 each give
            // 400 and 200, both above minimum. At level 300 they give 200 and 100. 100 is below
            // 150, so the loop stops and every room is reassigned by minimum: 150 and 150.
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));

            // Calculate this RMS's share based on its maximum airflow capacity
            // Formula: (this RMS's max / total of all max) * total requested airflow
            computedAirflow = (float) rms.GetMaxAllowedAirflow(s) * analogManualAirflowLevel / sumMaxAirflow;

            // Store the computed airflow value in the RMS object
            rms.SetComputedAirflow(computedAirflow);

            // Check if this allocation is below the RMS's minimum required airflow
            // If so, we must switch to the minimum-based distribution method
            if (computedAirflow < rms.GetMinRequiredAirflow(s))
                recalculusNeeded = true;
        }

        // A single room receives the whole manual level, because computedAirflow still holds that
        // default.
        if (idxRMSs.Size() == 1) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(0));
            rms.SetComputedAirflow(computedAirflow);
        }


        // Fallback: If maximum-based distribution violated any minimum requirements,
        // distribute airflow proportionally based on minimum airflow instead
        if (recalculusNeeded) {
            for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
                RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));

                // Calculate this RMS's share based on its minimum airflow requirement
                // Formula: (this RMS's min / total of all min) * total requested airflow
                computedAirflow = (float) rms.GetMinRequiredAirflow(s) * analogManualAirflowLevel / sumMinAirflow;

                // Store the computed airflow value in the RMS object
                rms.SetComputedAirflow(computedAirflow);
            }
        }

        // Calculate the total airflow for all ACTIVE RMSs
        // This sums up all individual RMS airflow allocations that were previously calculated
        float airflowLevel = 0.0f;
        // All rooms get an allocation, but only active rooms are summed. Example: 150 + 150 with
        // both active returns 3000 tenths. With no rooms the result is 0.
        for (RoomSensor currentActiveRMS : activeRMS)
            airflowLevel += currentActiveRMS.GetComputedAirflow();

        // Scale to 0.1 CFM precision (truncated) and convert to short
        short roundedAirflowLevel = (short) (airflowLevel * 10.0f);

        return roundedAirflowLevel;
    }

    /**
     * Calculates appropriate airflow levels for connected Room Sensors for humidification or dehumidification purpose only.
     * <p>
     * This method distributes the requested airflow among RMS using:
     * - Maximum airflow as primary criterion (equal opening position)
     * - Minimum airflow as fallback when requested airflow < sum of minimums
     *
     * @param forHum to get the right sum of airflow level.
     * @return Total computed airflow in 0.1 CFM resolution
     */

    short ComputeManualAirflowLevel_HumDehum(boolean forHum) {

        // Get all RMS indexes connected to this FAN_COIL unit
        byte hcMode = forHum ? (byte) 0 : (byte) 1;
        // Humidity airflow always distributes the full unit size, then scales the total by the hum
        // or dehum level.
        short analogManualAirflowLevel = GetFanCoilSize(); // TODO: Questo serve ?
        InfoShortArray idxRMSs = GetIdxRMSs();

        // Track the sum of LAP_MAX values across all connected RMSs
        // Used to calculate the opening position (as a fraction of max opening)
        short sumMaxAirflow = 0;

        // Track the sum of minimum required airflow values across all RMSs
        // Used as fallback when requested level is low
        short sumMinAirflow = 0;

        // Store RMSs that currently have hum/dehum demands
        // Only active RMSs (with demands) are considered when calculating airflow
        List<RoomSensor> activeRMS = new ArrayList<>();

        // First pass: Calculate sumMaxAirflow and sumMinAirflow
        // These are needed to distribute airflow according to each RMS's capacity
        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));

            // Add this RMS's maximum airflow limit to the running total
            // The parameter hcMode ensure the season disambiguation.
            sumMaxAirflow += rms.GetMaxAllowedAirflow(hcMode);

            // Add this RMS's minimum required airflow to the running total
            // This represents the absolute minimum air requirement for this zone
            sumMinAirflow += rms.GetMinRequiredAirflow(hcMode);

            // Check if this RMS has any hum/dehum demand
            // Only RMSs with demands should get airflow allocated
            rms.GetName();
            boolean dumperExists = rms.ExistSHT();
            short idxDMP = rms.GetIdxDMP();
            boolean dumperIsOpen = true;
            if (idxDMP >= 0) {
                Damper dmp = Structs.GetDMP(idxDMP);
                dumperIsOpen = dmp != null && dmp.IsOpen();
            }

            boolean isHumidityReq = forHum ? rms.IsHumOn() : false;
            boolean isNtdReq = !forHum ? rms.NtdReq_FNC(true) : false;


            // Add RMS to active list if it has any dehum/hum demand OR SHS don't exist
            // OR DAT opening request
            //Incluso BB nelle richieste ???
            if (isHumidityReq || isNtdReq || !dumperExists || dumperIsOpen)
                activeRMS.add(rms);
        }

        // Initialize variables for airflow distribution
        float computedAirflow = analogManualAirflowLevel; // Default: entire requested airflow
        boolean recalculusNeeded = false; // Flag to check if we need minimum-based calculation

        // Second pass: Distribute airflow based on maximum opening position
        // This is the preferred method as it maintains the same opening position for all RMSs
        for (int idxRMS = 0; idxRMS < idxRMSs.Size() && !recalculusNeeded && idxRMSs.Size() > 1; idxRMS++) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));

            // Calculate this RMS's share based on its maximum airflow capacity
            // Formula: (this RMS's max / total of all max) * total requested airflow
            computedAirflow = (float) rms.GetMaxAllowedAirflow(hcMode) * analogManualAirflowLevel / sumMaxAirflow;

            // Store the computed airflow value in the RMS object
            rms.SetComputedAirflow(computedAirflow);

            // Check if this allocation is below the RMS's minimum required airflow
            // If so, we must switch to the minimum-based distribution method
            if (computedAirflow < rms.GetMinRequiredAirflow(hcMode))
                recalculusNeeded = true;
        }

        if (idxRMSs.Size() == 1) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(0));
            rms.SetComputedAirflow(computedAirflow);
        }

        // Fallback: If maximum-based distribution violated any minimum requirements,
        // distribute airflow proportionally based on minimum airflow instead
        if (recalculusNeeded) {
            for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
                RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));

                // Calculate this RMS's share based on its minimum airflow requirement
                // Formula: (this RMS's min / total of all min) * total requested airflow
                computedAirflow = (float) rms.GetMinRequiredAirflow(hcMode) * analogManualAirflowLevel / sumMinAirflow;
                // Store the computed airflow value in the RMS object
                rms.SetComputedAirflow(computedAirflow);
            }
        }

        // Calculate the total airflow for all ACTIVE RMSs
        // This sums up all individual RMS airflow allocations that were previously calculated
        float airflowLevel = 0.0f;
        for (RoomSensor currentActiveRMS : activeRMS)
            airflowLevel += currentActiveRMS.GetComputedAirflow();
        // Handle the FanCoildDehum Level, only in the single NTD_FC
        if (!forHum) {
            byte dehumLevel = GetDehumLevel();
            // The cast drops the fraction before scaling to tenths. Example: 1200 at level 40
            // gives 480, returned as 4800.
            airflowLevel = (short) ((airflowLevel * dehumLevel) / 100);
        }

        // Handle the FanCoildHum Level, only in the single HUM_FC
        if (forHum) {
            byte humLevel = GetHumLevel();
            airflowLevel = (short) ((airflowLevel * humLevel) / 100);
        }

        // Scale to 0.1 CFM precision (truncated) and convert to short
        short roundedAirflowLevel = (short) (airflowLevel * 10);

        return roundedAirflowLevel;
    }

    /**
     * Returns the actual airflow of the ducted fancoil in 0.1 CFM (tenth of CFM)
     *
     * @return airflow of ducted fancoil
     */
    short GetActualAirFlow() {
        return GetShort((byte) 3, (short) 14);
    }

    /**
     * Logic to transform from AirFlow level to output to communicate to Generator.
     *
     * @param rtuAirflowLevel in tenth of CFM.
     * @return Analog value integer converted in percentage (0-100%).
     */
    byte GetAnalogOutputFromAirflowLevel(short rtuAirflowLevel) {
        // Converts tenths of CFM to a percentage of unit size, truncated. Example: 5000 on size
        // 1200 gives 5000*100/12000 = 41.
        short airFlowSize = (short) (GetFanCoilSize() * 10);
        byte vOut = (byte) ((rtuAirflowLevel * 100) / airFlowSize);
        return vOut;
    }

    /**
     * Calculates the current airflow level that is driving the FCU logic,
     * using the same determination logic as LogicAnalogCtrl().
     *
     * @return Current airflow level in tenths of CFM
     */
    private short ComputeAirflowForHumCheck() {
        byte thermOn = GetThermOn();
        byte integOn = GetIntegOn();

        // Same request order as the automatic branch of LogicAnalogCtrl, without manual mode or
        // hum/dehum floors. With no thermal or integration demand it returns 0, so a nonzero hum
        // level leaves a ducted unit inhibited.
        if ((thermOn & 2) == 2)
            return EvalAirflowLevel((byte) 1, false);

        if ((thermOn & 1) == 1)
            return EvalAirflowLevel((byte) 0, false);

        if ((integOn & 2) == 2)
            return isAtuDelegatedInteg((byte) 1) ? EvalAtuDelegatedAirflowLevel((byte) 1) : EvalAirflowLevel((byte) 1, true);

        if ((integOn & 1) == 1)
            return isAtuDelegatedInteg((byte) 0) ? EvalAtuDelegatedAirflowLevel((byte) 0) : EvalAirflowLevel((byte) 0, true);

        return 0;
    }

    /**
     * Inhibits humidification requests when the airflow level is too low for
     * acceptable distribution in ducted fan coil systems.
     */
    private void EvaluateHumAirflowSuppression() {
        if (isDuctedFanCoilWithDumpers() && this.IsHumidificationReqByFancoil()) {
            // Required airflow level: humLevel% of fan coil maximum capacity
            short humLvl = (short) GetHumLevel();        // 0-100%
            short size = this.GetFanCoilSize();  // CFM (e.g. 1200)
            // Required airflow is the hum level as a share of unit size, in tenths. Example: 40%
            // of 1200 is 4800. Inhibition starts below 90% of that (4320) and ends only at 4800 or
            // more, which keeps the flag from toggling around one threshold.
            short required = (short) (humLvl * size * 10 / 100);  // tenths-CFM
            // Hysteresis: 90% of required to prevent oscillation
            short requiredOff = (short) (required * 90 / 100);

            short current = this.ComputeAirflowForHumCheck();
            boolean wasInhibited = GetBoolean((byte) 3, (short) 34);
            boolean nowInhibited;
            if (wasInhibited) {
                // Already inhibited: resume only when airflow reaches full required level
                nowInhibited = current < required;
            } else {
                // Not yet inhibited: trigger only when airflow drops below hysteresis level
                nowInhibited = current < requiredOff;
            }
            this.Set((byte) 3, (short) 34, nowInhibited);
            // Diagnostic fields for HMI
            this.Set((byte) 3, (short) 35, current);
            this.Set((byte) 3, (short) 36, required);
            if (nowInhibited)
                this.setInhibitionWarnings(rmsWithHumReq, (short) 37, (short) 38, "insufficient_airflow");
            else {
                // Clear warnings when airflow is restored
                this.Set((byte) 3, (short) 37, "");
                this.Set((byte) 3, (short) 38, "");
            }
        } else {
            // Clear all airflow suppression signals when condition is not applicable
            this.Set((byte) 3, (short) 34, false);
            this.Set((byte) 3, (short) 35, (short) 0);
            this.Set((byte) 3, (short) 36, (short) 0);
            this.Set((byte) 3, (short) 37, "");
            this.Set((byte) 3, (short) 38, "");
        }
    }

    /**
     * Determines if the fancoil is ducted or non-ducted by checking if any RMS has a damper (DMP) assigned.
     *
     * @return true if the fancoil is ducted(has RMSs with dampers), false otherwise (non-ducted with only one RMS or no dampers)
     */
    boolean isDuctedFanCoilWithDumpers() {
        InfoShortArray idxRMSs = this.GetIdxRMSs();
        for (int i = 0; i < idxRMSs.Size(); i++) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(i));
            // Ducted means more than one RMS with at least one damper. A single room with a damper
            // counts as non-ducted.
            if (rms != null && idxRMSs.Size() > 1 && rms.GetIdxDMP() != -1)
                return true; // Found at least one RMS with a damper: this is a ducted fancoil
        }
        return false;
    }

    /**
     * Method to count during each cycle the number of humidification requests from RMS connected.
     *
     * @return counter value.
     */
    private byte CountHumidificationRequestsFromDuctedRMSs() {
        InfoShortArray idxRMSs = GetIdxRMSs();

        byte count = 0;

        // Iterate through all connected RMS sensors
        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));


            if (rms.IsHumOn_Count()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Method to count during each cycle the number of dehumidification requests from RMS connected.
     *
     * @return counter value.
     */
    private byte CountDehumidificationRequestsFromDuctedRMSs() {
        InfoShortArray idxRMSs = GetIdxRMSs();

        byte count = 0;

        // Iterate through all connected RMS sensors
        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));

            if (rms.NtdReq_FNC(true)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Method to count during each cycle the number of cooling requests from RMS connected.
     *
     * @return counter value.
     */
    private byte CountCoolingRequestsFromDuctedRMSs() {
        InfoShortArray idxRMSs = GetIdxRMSs();

        byte count = 0;

        // Iterate through all connected RMS sensors
        for (int idxRMS = 0; idxRMS < idxRMSs.Size(); ++idxRMS) {
            RoomSensor rms = Structs.GetRMS(idxRMSs.GetValue(idxRMS));

            if (rms.IsCoolingReq()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Check if priority for heating is enabled (constants DUCT_MODE == 1).
     *
     * @return true if priority is set for heating, false otherwise.
     */
    boolean IsDuctModePriorityH() {
        return GetByte((byte) 1, (short) 18) == 1;
    }


    /**
     * Check if priority for cooling is enabled (constants DUCT_MODE == 2).
     *
     * @return true if priority is set for cooling, false otherwise.
     */
    boolean IsDuctModePriorityC() {
        return GetByte((byte) 1, (short) 18) == 2;
    }

    void populateHeatingRmsRequestArrayLists() {

        if (IsDuctModePriorityC()) {
            InfoShortArray isa = GetIdxRMSs(); // trovo tutti gli RMS appartenenti alla fancoil
            for (short i = 0; i < isa.Size(); i++) {
                RoomSensor rms = Structs.GetRMS(isa.GetValue(i));
                short idxDMP = rms.GetIdxDMP();
                // These lists are shared: heating-request collection may add cooling rooms without
                // dampers, which the priority checks then use as inhibitors.
                if (rms != null && rms.IsThermOnC() && idxDMP == (short) -1) // controllare che il registro ecc sia aperto.
                    rmsWithCoolingReq.add(rms.idx);
                else if (rms != null && Structs.GetFCUs().ExistRelatedWithPotentialThermalRequest(rms.idx, this.idx, (byte) 1) && rms.GetThermReq() == 1 && rms.IsOn()) { //anche svuotarli
                    rmsWithHeatingReq.add(rms.idx);
                }
            }
        }
    }

    void populateCoolingRmsRequestArrayLists() {

        InfoShortArray isa = GetIdxRMSs(); // trovo tutti gli RMS appartenenti alla fancoil
        for (short i = 0; i < isa.Size(); i++) {
            RoomSensor rms = Structs.GetRMS(isa.GetValue(i));
            short idxDMP = rms.GetIdxDMP();
            if (IsDuctModePriorityH()) {
                if (rms != null && rms.IsThermOnH() && idxDMP == (short) -1) // controllare che il registro ecc sia aperto.
                    rmsWithHeatingReq.add(rms.idx);
                else if (rms != null && Structs.GetFCUs().ExistRelatedWithPotentialThermalRequest(rms.idx, this.idx, (byte) 2) && rms.GetThermReq() == 2) { //anche svuotarli
                    rmsWithCoolingReq.add(rms.idx);
                }
            }
            if (IsDuctModePriorityC() && rms != null && Structs.GetFCUs().ExistRelatedWithPotentialThermalRequest(rms.idx, this.idx, (byte) 2) && rms.GetThermReq() == 2 && rms.IsOn()) {
                rmsWithCoolingReq.add(rms.idx);
            }
        }
    }

    void populateIntegHeatingRmsRequestArrayLists() {
        InfoShortArray isa = GetIdxRMSs(); // trovo tutti gli RMS appartenenti alla fancoil
        // only for the RMS values
        for (short i = 0; i < isa.Size(); i++) {
            RoomSensor rms = Structs.GetRMS(isa.GetValue(i));
            short idxDMP = rms.GetIdxDMP();
            if (IsDuctModePriorityC()) {
                if (rms != null && rms.IsThermOnC() && idxDMP == (short) -1)
                    rmsWithCoolingReq.add(rms.idx);
                else if (rms != null && Structs.GetFCUs().ExistRelatedWithPotentialIntegrationRequest(rms.idx, this.idx, (byte) 1) && rms.ConvIntegReq() == 1 && rms.IsOn()) {
                    rmsWithIntegHeatingReq.add(rms.idx);
                }
            }
            if (IsDuctModePriorityH() && rms != null && Structs.GetFCUs().ExistRelatedWithPotentialIntegrationRequest(rms.idx, this.idx, (byte) 1) && rms.ConvIntegReq() == 1 && rms.IsOn()) {  //anche svuotarli?
                rmsWithIntegHeatingReq.add(rms.idx);
            }
        }
    }


    void populateIntegCoolingRmsRequestArrayLists() {
        InfoShortArray isa = GetIdxRMSs(); // trovo tutti gli RMS appartenenti alla fancoil
        for (short i = 0; i < isa.Size(); i++) {
            RoomSensor rms = Structs.GetRMS(isa.GetValue(i));
            short idxDMP = rms.GetIdxDMP();
            if (IsDuctModePriorityH()) {
                if (rms != null && rms.IsThermOnH() && idxDMP == (short) -1) // controllare che la il registro ecc sia aperto.
                    rmsWithHeatingReq.add(rms.idx);
                else if (rms != null && Structs.GetFCUs().ExistRelatedWithPotentialIntegrationRequest(rms.idx, this.idx, (byte) 2) && rms.ConvIntegReq() == 2 && rms.IsOn()) { //anche svuotarli
                    rmsWithIntegCoolingReq.add(rms.idx);
                }
            }
            if (IsDuctModePriorityC() && rms != null && Structs.GetFCUs().ExistRelatedWithPotentialIntegrationRequest(rms.idx, this.idx, (byte) 2) && rms.ConvIntegReq() == 2 && rms.IsOn()) {
                rmsWithIntegCoolingReq.add(rms.idx);
            }
        }
    }

    void populateHumRmsRequestArrayLists() {
        InfoShortArray isa = GetIdxRMSs(); // trovo tutti gli RMS appartenenti alla fancoil
        for (short i = 0; i < isa.Size(); i++) {
            RoomSensor rms = Structs.GetRMS(isa.GetValue(i));
            short idxDMP = rms.GetIdxDMP();
            if (IsDuctModePriorityC()) {
                if (rms != null && rms.IsThermOnC() && idxDMP == (short) -1) // controllare che il registro ecc sia aperto.
                    rmsWithCoolingReq.add(rms.idx);
                else if (rms != null && Structs.GetFCUs().ExistRelatedWithPotentialHumRequest(rms.idx, this.idx) && rms.IsHumOn_Count() && rms.IsOn()) {//anche svuotarli
                    rmsWithHumReq.add(rms.idx);
                }
            }

            if (IsDuctModePriorityH() && rms != null && Structs.GetFCUs().ExistRelatedWithHumRequest(rms.idx, this.idx) && rms.IsHumOn() && rms.IsOn()) {
                rmsWithHumReq.add(rms.idx);
            }
        }
    }

    void populateDehumRmsRequestArrayLists() {

        InfoShortArray isa = GetIdxRMSs(); // trovo tutti gli RMS appartenenti alla fancoil
        for (short i = 0; i < isa.Size(); i++) {
            RoomSensor rms = Structs.GetRMS(isa.GetValue(i));
            short idxDMP = rms.GetIdxDMP();
            if (IsDuctModePriorityH()) {
                if (rms != null && rms.IsThermOnH() && idxDMP == (short) -1) // controllare che il registro ecc sia aperto.
                    rmsWithHeatingReq.add(rms.idx);
                else if (rms != null && Structs.GetFCUs().ExistRelatedWithDehumRequest(rms.idx, this.idx) && rms.NtdReq_FNC(true) && rms.IsOn()) {//anche svuotarli
                    rmsWithDehumReq.add(rms.idx); // TODO: diff tra rms.GetHCReq() == 1 and rms.IsThermOnH()
                }
            }

            if (IsDuctModePriorityC() && rms != null && Structs.GetFCUs().ExistRelatedWithDehumRequest(rms.idx, this.idx) && rms.NtdReq_FNC(true) && rms.IsOn()) {

                rmsWithDehumReq.add(rms.idx);
            }
        }
    }


    /**
     * Returns the name of the first Room Sensor in the main request list, or an empty string if the list is empty.
     */
    private String getActiveRMSName(ArrayList<Short> mainReq) {
        // An empty result means the list is empty. Callers use it to mean there is no inhibiting
        // RMS.
        if (mainReq.size() > 0) {
            return Structs.GetRMS((mainReq.get(0))).GetName();
        }
        return "";
    }

    /**
     * Disable the humidification from the FanCoil.
     */
    void DisableHumidificationRequests() {
        permitHumidificationByFanCoilAsVentilator = false;
    }

    /**
     * Writes the names of the inhibited RMS in the list and the inhibiting RMS name
     * into the given warning fields.
     */
    private void setInhibitionWarnings(ArrayList<Short> rmsList, short warningCodeInhibited,
                                       short warningCodeInhibitor, String inhibitingRMS) {
        StringBuilder inhibitedRMSNames = new StringBuilder();
        for (short i = 0; i < rmsList.size(); i++) {
            RoomSensor rms = Structs.GetRMS(rmsList.get(i));
            if (rms != null) {
                if (inhibitedRMSNames.length() > 0) {
                    inhibitedRMSNames.append(", ");
                }
                inhibitedRMSNames.append(rms.GetName());
            }
        }
        // Warning text is written only when at least one named RMS exists. Otherwise the previous
        // text stays.
        if (inhibitedRMSNames.length() > 0) {
            Set((byte) 3, warningCodeInhibited, inhibitedRMSNames.toString());
            Set((byte) 3, warningCodeInhibitor, inhibitingRMS);
        }
    }

    /**
     * Get the HMI warning for interruption of heating thermal request with priority in Cooling.
     *
     * @return boolean.
     */
    boolean GetShowWarningHeatingThermalPriorityC() {
        return GetBoolean((byte) 3, (short) 26);
    }

    /**
     * Get the HMI warning for interruption of heating integration request with priority in Cooling.
     *
     * @return boolean.
     */
    boolean GetShowWarningHeatingIntegPriorityC() {
        return GetBoolean((byte) 3, (short) 27);
    }

    boolean GetShowWarningHeatingHumPriorityC() {
        return GetBoolean((byte) 3, (short) 28);
    }

    /**
     * Get the HMI warning for interruption of cooling thermal request with priority in Heating.
     *
     * @return boolean.
     */
    boolean GetShowWarningCoolingThermalPriorityH() {
        return GetBoolean((byte) 3, (short) 15) || GetBoolean((byte) 3, (short) 16);
    }

    /**
     * Get the HMI warning for interruption of cooling integration request with priority in Heating.
     *
     * @return boolean.
     */
    boolean GetShowWarningCoolingIntegPriorityH() {
        return GetBoolean((byte) 3, (short) 17);
    }

    /**
     * Get the HMI warning for interruption of dehum request with priority in Heating.
     *
     * @return boolean.
     */
    boolean GetShowWarningCoolingDehumPriorityH() {
        return GetBoolean((byte) 3, (short) 18) || GetBoolean((byte) 3, (short) 19) || GetBoolean((byte) 3, (short) 21);
    }

    /**
     * Get the HMI warning for interruption of humidification request due to a dehum request with priority in Cooling.
     *
     * @return boolean.
     */
    boolean GetShowWarningHeatingHumDehumPriorityC() {
        return GetBoolean((byte) 3, (short) 29);
    }


    boolean GetShowWarningCoolingThermalHumPriorityH() {
        return GetBoolean((byte) 3, (short) 20);
    }

    /**
     * Reason why humidification was inhibited by this FanCoil.
     * AIRFLOW takes priority because it is the root cause;
     * PRIORITY_C and PRIORITY_C_DEHUM describe conflicts with other load types.
     */
    enum HumInhibitionReason {
        NONE,          // no active humidification to inhibit
        PRIORITY_C,    // humidification blocked by thermal cooling requests (Duct Priority = C)
        PRIORITY_C_DEHUM, // humidification blocked by dehumidification request (Duct Priority = C)
        AIRFLOW        // humidification blocked by insufficient airflow (physical damper constraint)
    }

    /**
     * Check if humidification of this terminal is currently inhibited for any reason
     * (priority conflicts or insufficient airflow).
     *
     * @return true if humidification is inhibited, false otherwise.
     */
    boolean IsHumInhibited() {
        return GetShowWarningHeatingHumPriorityC()
                || GetShowWarningHeatingHumDehumPriorityC()
                || GetBoolean((byte) 3, (short) 34); // airflow-based inhibition
    }

    /**
     * Return the reason why humidification is currently inhibited by this FanCoil.
     * AIRFLOW is checked first because it represents the most fundamental
     * constraint (physical airflow capacity).
     *
     * @return one of HumInhibitionReason values, NONE if humidification is not inhibited.
     */
    HumInhibitionReason GetHumInhibitionReason() {
        if (GetBoolean((byte) 3, (short) 34))
            return HumInhibitionReason.AIRFLOW;
        if (GetShowWarningHeatingHumDehumPriorityC())
            return HumInhibitionReason.PRIORITY_C_DEHUM;
        if (GetShowWarningHeatingHumPriorityC())
            return HumInhibitionReason.PRIORITY_C;
        return HumInhibitionReason.NONE;
    }

    boolean IsActiveWarningHeatingPriorirtyC(short idx) {
        return rmsWithHeatingReq.contains(idx) && (GetShowWarningHeatingThermalPriorityC() || GetShowWarningHeatingIntegPriorityC());
    }

    boolean IsActiveWarningHeatingHumPriorirtyC(short idx) {
        return rmsWithHumReq.contains(idx) && (GetShowWarningHeatingHumPriorityC() || GetShowWarningHeatingHumDehumPriorityC());
    }

    boolean IsActiveWarningCoolingPriorirtyH(short idx) {
        return rmsWithCoolingReq.contains(idx) && (GetShowWarningCoolingThermalPriorityH() || GetShowWarningCoolingIntegPriorityH() || GetShowWarningCoolingThermalHumPriorityH());
    }

    boolean IsActiveWarningCoolingDehumPriorirtyH(short idx) {
        return rmsWithDehumReq.contains(idx) && GetShowWarningCoolingDehumPriorityH();
    }

    boolean IsAnyActiveConflictPriorityWarning(short idx) {
        return IsActiveWarningHeatingPriorirtyC(idx) || IsActiveWarningHeatingHumPriorirtyC(idx) || IsActiveWarningCoolingPriorirtyH(idx) || IsActiveWarningCoolingDehumPriorirtyH(idx);
    }

    /**
     * Only the reason flags are cleared here. The warning text fields written by
     * setInhibitionWarnings keep their last values.
     */
    void ResetPriorityHeatingShowWarnings() {
        Set((byte) 3, (short) 15, false); // cooling change in thermal request due heating thermal request.
        Set((byte) 3, (short) 16, false); // cooling change in thermal request due heating integ request.
        Set((byte) 3, (short) 17, false); // cooling change in integ request due heating thermal request.
        Set((byte) 3, (short) 18, false); // cooling change in dehum request due to heating thermal request.
        Set((byte) 3, (short) 19, false); // cooling change in dehum request due to heating conv integ request.
        Set((byte) 3, (short) 20, false); // cooling change in thermal request due to humidification request.
        Set((byte) 3, (short) 21, false); // cooling change in dehum request due to humidification request.
    }

    void ResetPriorityCoolingShowWarnings() {
        Set((byte) 3, (short) 26, false);
        Set((byte) 3, (short) 27, false);
        Set((byte) 3, (short) 28, false);
        Set((byte) 3, (short) 29, false);
    }

    /**
     * Gets the type of analog output.
     * This method retrieves the configured analog output type,
     * which determines the output scaling.
     *
     * @return The analog output type: 1 for the modulating type (20-100% output range), 0 otherwise.
     */
    private byte GetAnalogOutputType() {
        byte type = GetByte((byte) 0, (short) 39);
        if (type == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Determines whether this fan coil unit can perform dehumidification from a valve operation.
     * This method checks if the unit has a valid valve configuration for dehumidification,
     * which requires:
     * 1. A separate cooling valve configured
     * 2. The cooling valve index different from the heating valve index
     *
     * @return true if dehumidification from valve is possible, false otherwise
     */
    private boolean CanDehumFromValve() {
        return GetCfgETAByThermalRequest((byte) 2) != 0 && GetCfgETAByThermalRequest((byte) 2) != GetCfgETAByThermalRequest((byte) 1);
    }

    /**
     * Retrieves the index of the mixer valve (MXV) configured for this fan coil unit.
     *
     * @return The index of the mixer valve, or -1 if no mixer valve is configured
     */
    private short GetIdxMXV() {
        return GetShort((byte) 0, (short) 37);
    }

    /**
     * Determines if the fan coil unit has supply air temperature control capability.
     * This method checks if the unit is configured with both an analog air temperature sensor
     * and a mixer valve (MXV), enabling direct temperature control.
     *
     * @return true if the unit supports supply air temperature control, false otherwise
     */
    boolean HasSupplyTempControl() {
        return GetCfgAiAir() != 0 && GetIdxMXV() != -1;
    }

    /**
     * Checks whether the AirTreatmentUnit (ATU) linked to this FanCoil is requesting heating.
     *
     * @return true if the ATU has a heating request, false otherwise
     */
    private boolean atuReqH() {
        AirTreatmentUnit atu = hasLinkedATU();
        if (atu == null)
            return false;
        // HRV and integration from the ATU count as heating only in the heating season. The
        // recirculating fan always counts.
        boolean hrvH = atu.IsHrvReq() && !atu.IsHrvES() && !atu.IsErv() && GetHcMode() == 0;
        boolean integH = atu.IsIntegReq() && GetHcMode() == 0;
        boolean afReq = atu.IsAfReq();
        return hrvH || integH || afReq;
    }

    /**
     * Checks whether the AirTreatmentUnit (ATU) linked to this FanCoil is requesting cooling or dehumidification.
     *
     * @return true if the ATU has a cooling or dehumidification request, false otherwise
     */
    private boolean atuReqC() {
        AirTreatmentUnit atu = hasLinkedATU();
        if (atu == null)
            return false;
        boolean hrvC = atu.IsHrvReq() && !atu.IsHrvES() && !atu.IsErv() && GetHcMode() == 1;
        boolean integC = atu.IsIntegReq() && GetHcMode() == 1;
        // ATU neutral thermal demand always counts as cooling.
        return atu.IsNtdReq() || hrvC || integC;
    }

    /**
     * Checks whether the AirTreatmentUnit (ATU) linked to this FanCoil has any active request.
     *
     * @return true if the ATU has any request (heating, cooling, or ventilation), false otherwise
     */
    private boolean atuAnyReq() {
        return atuReqH() || atuReqC();
    }

    /**
     * Retrieves the hydronic request flags for this fan coil unit.
     *
     * @return A byte representing the hydronic request flags (bitmask: 1=heating, 2=cooling, 3=both)
     */
    private byte GetHydronicReq() {
        return GetByte((byte) 4, (short) 15);
    }

    private interface DigitalControl {
        void WriteDo();
    }
}
