/*
 * Applies per-macrozone behaviour to values kept in numbered sections and slots of the base class.
 * SetDigitalInputData derives the mode from a configured digital input and mirrors it to the room
 * sensors. Logic ages the set-point override timers and copies temperature, humidity and dew-point
 * averages from the room sensors. Flags merges room-sensor flag values into one fixed-position
 * short array. MacroZones drives these methods for valid entries, and they share state only
 * through the base-class slots and the Structs accessors.
 */
package structs;

import defs.FlagPosition;
import defs.FlagState;
import defs.LegacyValueProvider;

import java.time.Instant;
import java.util.EnumMap;
import java.util.Map;

import utils.Utils;

class MacroZone extends MacroZoneBase {

    public MacroZone(byte dsIdx, short idx, MacroZonesBase mczs) {
        super(dsIdx, idx, mczs);
    }

    /**
     * Section 0 slot 1 selects the input, and 0 leaves the mode untouched; slot 2 sets polarity.
     * Traced: polarity 0 gives mode 2 when the input is active and 0 when it is not; polarity 1
     * gives 0 when active and 2 when inactive; any other polarity always gives 0.
     */
    void SetDigitalInputData() {
        int cfgDiEnab = GetInt((byte) 0, (short) 1);
        if (cfgDiEnab != 0) {  // NON ASSOCIATO
            byte diCmEnab = GetByte((byte) 0, (short) 2);
            boolean diValEnab = Structs.GetDiValue(cfgDiEnab);
            if (diValEnab && diCmEnab == 0) SetMode((short) 2);
            else {
                if (diValEnab || diCmEnab != 1) SetMode((short) 0);
                else SetMode((short) 2);
            }
        }
    }

    short GetAfrZnTemp() {
        return GetFp16((byte) 2, (short) 4);
    }

    byte GetMode() {
        return GetByte((byte) 1, (short) 0);
    }

    private byte GetOWL() {
        return GetByte((byte) 1, (short) 2);
    }

    boolean IsOWL() {
        return GetOWL() > 0;
    }

    boolean IsSystemOn() {
        return Structs.GetMCU().IsOn();
    }

    /**
     * A group using dual set-point auto mode expires its heating and cooling overrides separately.
     * Otherwise, including a macrozone with no group (-1), the single override is used. Averages
     * then go to section 3 slots 1 to 3 for this index.
     */
    void Logic() {
        // regolazione e stato di ogni macrozona
        short idxGRP = GetIdxGRP();
        if (idxGRP != -1) {
            if (Structs.GetGRP(idxGRP).IsAutoModeWithDualSetPointStyle()) {
                SetPointOverrideH();
                SetPointOverrideC();
            } else {
                SetPointOverride();
            }
        } else {
            SetPointOverride();
        }
        Set((byte) 3, (short) 1, Structs.GetRMSs().AverageT(idx));
        Set((byte) 3, (short) 2, Structs.GetRMSs().AverageRH(idx));
        Set((byte) 3, (short) 3, Structs.GetRMSs().AverageDP(idx));
    }


    /**
     * Each flag is merged across the room sensors of this macrozone and wrapped in a provider. The
     * ceiling, floor, fan coil, shutter, floor warmer and exhaust flags are added only when the
     * matching devices exist, and open window only when enabled, so skipped positions serialize as
     * 0.
     */
    void Flags() {
        RoomSensors rmss = Structs.GetRMSs();
        byte owEnab = GetOWL();
        short idxMCZ = (idx == 0) ? -1 : idx; // FORZATURA PER COMPATIBILITA CON MCZ = 0 ZONE NON ASSEGNATE A NESSUNA MCZ
        Map<FlagPosition, LegacyValueProvider<Short>> flags = new EnumMap<>(FlagPosition.class);
        if (rmss.Exist(idxMCZ, true)) {
            // Ceiling and floor use the same thermal-function wrapper and differ only in the
            // offset passed, 0 or 15.
            short ceilingValue = rmss.MergeThermFlags(idxMCZ, (byte) 0);
            flags.put(FlagPosition.CEILING, FlagState.ThermalFunction.from(ceilingValue));
        }
        if (rmss.Exist(idxMCZ, false)) {
            short floorValue = rmss.MergeThermFlags(idxMCZ, (byte) 15);
            flags.put(FlagPosition.FLOOR, FlagState.ThermalFunction.from(floorValue));
        }
        {
            short esValue = rmss.MergeEsFlags(idxMCZ);
            flags.put(FlagPosition.ENERGY_SAVING, FlagState.EnergySaving.from(esValue));
        }
        {
            short sbValue = rmss.MergeFlags(idxMCZ, (byte) 2);
            flags.put(FlagPosition.SETBACK, FlagState.Setback.from(sbValue));
        }
        {
            short hrvValue = rmss.MergeFlags(idxMCZ, (byte) 3);
            flags.put(FlagPosition.HRV, FlagState.Hrv.from(hrvValue));
        }
        {
            short ntdValue = rmss.MergeFlags(idxMCZ, (byte) 4);
            flags.put(FlagPosition.HUMIDITY_CONTROL, FlagState.HumidityControl.from(ntdValue));
        }
        {
            short ciFcValue = rmss.MergeFlags(idxMCZ, (byte) 5);
            flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, FlagState.IntegrationFC.from(ciFcValue));
        }
        {
            if (owEnab > 0) {
                short owlValue = rmss.MergeOwFlags(idxMCZ);
                flags.put(FlagPosition.OPEN_WINDOW_LOGIC, FlagState.OpenWindow.from(owlValue));
            }
        }
        {
            short alarmsValue = rmss.MergeAlarmsFlags(idxMCZ);
            flags.put(FlagPosition.ALARMS, FlagState.Alarm.from(alarmsValue));
        }
        {
            short pmpValue = rmss.MergePumpFlags(idxMCZ);
            flags.put(FlagPosition.PUMPS, FlagState.Pump.from(pmpValue));
        }
        if (rmss.ExistFC(idxMCZ)) {
            short fcValue = rmss.MergeFlags(idxMCZ, (byte) 16);
            flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.from(fcValue));
        }
        if (rmss.ExistSHT(idxMCZ)) {
            short shtValue = rmss.MergeFlags(idxMCZ, (byte) 23);
            flags.put(FlagPosition.SHUTTER, FlagState.Shutter.from(shtValue));
        }
        if (rmss.ExistFWA(idxMCZ)) {
            short fwaValue = rmss.MergeFlags(idxMCZ, (byte) 21);
            flags.put(FlagPosition.FLOOR_WARMER_AREA, FlagState.ThermalFunction.from(fwaValue));
        }
        if (rmss.ExistATU(idxMCZ)) {
            short exAirExValue = rmss.MergeFlags(idxMCZ, (byte) 22);
            flags.put(FlagPosition.EXHAUST_AIR_EXTRACTION, FlagState.ExhaustAirExtraction.from(exAirExValue));
        }
        {
            // Battery and presence take their merge offset from the enum index instead of a
            // literal.
            short batteryValue = rmss.MergeFlags(idxMCZ, FlagPosition.BATTERY_LEVEL.getIndex());
            flags.put(FlagPosition.BATTERY_LEVEL, FlagState.BatteryLevel.from(batteryValue));
        }
        {
            short presenceValue = rmss.MergeFlags(idxMCZ, FlagPosition.PRESENCE.getIndex());
            flags.put(FlagPosition.PRESENCE, FlagState.Presence.from(presenceValue));
        }
        serializeFlagsToLegacyArray(flags);
    }

    /**
     * The array starts zero-filled, so a position with no entry, or with a null key or value, is
     * written as 0. EnumMap order does not matter because each entry has its own index; the result
     * goes to section 3 slot 4.
     */
    private void serializeFlagsToLegacyArray(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
        short[] f = new short[FlagPosition.getRequiredArraySize()];
        for (var entry : flags.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                f[entry.getKey().getIndex()] = entry.getValue().getLegacyValue();
            }
        }
        Set((byte) 3, (short) 4, f);
    }

    boolean IsActive() {
        return GetMode() != 0;
    }

    /**
     * Besides storing the mode, this pushes state 1 for mode 2 and 0 for any other mode to the
     * room sensors, keeping both views in step.
     */
    private void SetMode(short mode) {
        Set((byte) 1, (short) 0, mode);
        Structs.GetRMSs().SetState(idx, mode == 2 ? (short) 1 : (short) 0);
    }

    /**
     * Mode 2 alone is not enough, because the main unit must also be on.
     */
    boolean IsOn() {
        return (GetMode() == 2) && Structs.GetMCU().IsOn();
    }

    /**
     * The value is stored in seconds in section 2 slot 5 and returned in milliseconds; the close
     * time uses slot 6.
     */
    long GetOpenWindowTime() {
        return Utils.SecToMs(GetShort((byte) 2, (short) 5));
    }

    long GetCloseWindowTime() {
        return Utils.SecToMs(GetShort((byte) 2, (short) 6));
    }

    boolean GetSOL() {
        return GetBoolean((byte) 1, (short) 1);
    }

    /**
     * hc 0 selects section 2 slot 0 and any other value selects slot 2; GetMax uses slots 1 and 3
     * the same way.
     */
    short GetMin(byte hc) {
        return GetFp16((byte) 2, hc == 0 ? (short) 0 : (short) 2);
    }

    short GetMax(byte hc) {
        return GetFp16((byte) 2, hc == 0 ? (short) 1 : (short) 3);
    }

    boolean IsValid() {
        return GetBoolean((byte) 0, (short) 3);
    }

    void ResetFlags() {
        short[] f = new short[21];
        Set((byte) 3, (short) 4, f);
    }

    private long GetSpoStart() {
        return GetLong((byte) 1, (short) 6);
    }

    /**
     * Remaining seconds of the single override go in section 3 slot 5; the H and C variants use
     * slots 6 and 7.
     */
    private void SetSpoRemain(int fr) {
        Set((byte) 3, (short) 5, fr);
    }

    private void ResetSpoPeriod() {
        Set((byte) 1, (short) 5, (short) 0);
        Set((byte) 3, (short) 5, 0);
    }

    private short GetSpoPeriod() {
        return GetShort((byte) 1, (short) 5);
    }

    private long GetSpoStartH() {
        return GetLong((byte) 1, (short) 9);
    }

    private void SetSpoRemainH(int fr) {
        Set((byte) 3, (short) 6, fr);
    }

    private void ResetSpoPeriodH() {
        Set((byte) 1, (short) 8, (short) 0);
        Set((byte) 3, (short) 6, 0);
    }

    private short GetSpoPeriodH() {
        return GetShort((byte) 1, (short) 8);
    }

    private long GetSpoStartC() {
        return GetLong((byte) 1, (short) 12);
    }

    private void SetSpoRemainC(int fr) {
        Set((byte) 3, (short) 7, fr);
    }

    private void ResetSpoPeriodC() {
        Set((byte) 1, (short) 11, (short) 0);
        Set((byte) 3, (short) 7, 0);
    }

    private short GetSpoPeriodC() {
        return GetShort((byte) 1, (short) 11);
    }

    /**
     * A period of 0 means no override is running. The period is in minutes and the start in epoch
     * seconds: with period 30 and start 1000, the end is 2800, so at now 2000 the remaining 800 is
     * written. At 2800 or later, both the period and the remaining time are reset; the H and C
     * variants do the same on their own slots.
     */
    private void SetPointOverride() {
        short spoPeriod = GetSpoPeriod();
        if (spoPeriod != 0) {
            long now = Instant.now().getEpochSecond();
            long fs = GetSpoStart();
            long fpS = spoPeriod * 60L;
            if (now < fs + fpS) {
                SetSpoRemain((int) (fs + fpS - now));
            } else {
                ResetSpoPeriod();
            }
        }
    }

    private void SetPointOverrideH() {
        short spoPeriod = GetSpoPeriodH();
        if (spoPeriod != 0) {
            long now = Instant.now().getEpochSecond();
            long fs = GetSpoStartH();
            long fpS = spoPeriod * 60L;
            if (now < fs + fpS) {
                SetSpoRemainH((int) (fs + fpS - now));
            } else {
                ResetSpoPeriodH();
            }
        }
    }

    private void SetPointOverrideC() {
        short spoPeriod = GetSpoPeriodC();
        if (spoPeriod != 0) {
            long now = Instant.now().getEpochSecond();
            long fs = GetSpoStartC();
            long fpS = spoPeriod * 60L;
            if (now < fs + fpS) {
                SetSpoRemainC((int) (fs + fpS - now));
            } else {
                ResetSpoPeriodC();
            }
        }
    }

    /**
     * -1 means the macrozone is in no group, and Logic checks for it before looking the group up.
     */
    short GetIdxGRP() {
        return GetShort((byte) 0, (short) 4);
    }
}
