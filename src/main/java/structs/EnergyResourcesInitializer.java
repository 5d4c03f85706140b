/*
 * Builds the attribute schema of the ENR entity collection. Init names the collection, then
 * registers each per-entity attribute into numbered groups 0 to 4 with its range, default, step
 * and unit, and finally registers global attributes, each paired with an Info seeded from that
 * attribute's own default. Temperatures are first set up in Fahrenheit, several of them taken from
 * a local table of {min, max, default} rows. InitializeCelsius then fetches selected FP16 and
 * Float attributes by group and position and reinitialises their range, default, step and unit in
 * Celsius. It therefore needs Init to have run first, and its hard-coded positions are tied to the
 * exact order of the AddAttrs calls in Init. No static state is kept; everything is written into
 * the HvacEntityCollection passed in.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrFloat;
import Attr.AttrInt;
import Attr.AttrIntArray;
import Attr.AttrLong;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import Exception.Exceptions;

import Info.InfoBoolean;
import Info.InfoLong;
import Info.InfoShort;
import Info.InfoString;

import defs.DefENR;
import defs.DefENRGlobal;

import java.time.Instant;

import shared.UnitConversionHelper;

/**
 * Holds only static methods that act on a caller-supplied collection, so no instance is ever
 * needed.
 */
public class EnergyResourcesInitializer implements DefENR, DefENRGlobal {

    /**
     * The order of calls below fixes each attribute's position within its group, and
     * InitializeCelsius reaches attributes by those positions. Inserting or removing a line shifts
     * every later position in that group, so new attributes are safest appended at the end of
     * their group. If a call throws one of the declared exceptions, the method stops there and the
     * attributes already added remain in the collection.
     */
    public static void Init(HvacEntityCollection collection, byte dsIdx, boolean mandatory)
            throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        // Name, data-set index and mandatory flag are set before any attribute is added; dsIdx and
        // mandatory are passed through as given.
        collection.setName("ENR");
        collection.setDsIdx(dsIdx);
        collection.setMandatory(mandatory);

        // create a shorthand for flow unit
        String flowU = UnitConversionHelper.getWaterFlowUnit();

        // we define default values: each row is {min, max, default}
        float[][] defVal = {
                {-40.0f, 176.0f, 68.0f},
                {-40.0f, 176.0f, 140.0f},
                {-40.0f, 176.0f, 68.0f},
                {-40.0f, 176.0f, 40.0f},
                {-13.0f, 60.0f, 40.0f},
                {2.0f, 10.0f, 4.0f},
                {-40.0f, 302.0f, -3276.8f},
                {68.0f, 180.0f, 120.0f},
                {20.0f, 60.0f, 40.0f},
                {95.0f, 180.0f, 120.0f},
        };

        // Group 0 starts here. Counting from zero in call order, Name is position 0, Type 1, AW 2,
        // and so on.
        collection.AddAttrs((byte) 0, new AttrString("Name"));
        // Numeric attributes take their arguments in the same order as the defVal rows (min, max,
        // default), followed by step and an optional unit. Type therefore ranges 0 to 3, starts at
        // 0 and moves in steps of 1.
        collection.AddAttrs((byte) 0, new AttrByte("Type", 0, 3, 0, 1));
        collection.AddAttrs((byte) 0, new AttrBoolean("AW", true));

        // Ctrl allows 0 to 4 and CtrlMode allows 0 to 3; both start at their minimum.
        collection.AddAttrs((byte) 0, new AttrByte("Ctrl", 0, 4, 0, 1));
        collection.AddAttrs((byte) 0, new AttrByte("CtrlMode", 0, 3, 0, 1));
        // 247 is the highest address a Modbus slave can use, and the attribute starts at 0.
        collection.AddAttrs((byte) 0, new AttrShort("MbAddr", 0, 247, 0, 1));
        // The Cfg* integers get only a default of 0 and no range arguments, unlike the byte and
        // short attributes around them.
        collection.AddAttrs((byte) 0, new AttrInt("CfgDoActH", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgDoActC", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgDoActDHW", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgDoOn", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgDoValve", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgDoSeason", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgDiAlarm", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgDiEnable", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgAo", 0));
        // VOn starts at its maximum of 10 and VOff at its minimum of 0, so by default the two span
        // the full 0–10 V range.
        collection.AddAttrs((byte) 0, new AttrByte("VOn", 0, 10, 10, 1, "V"));
        collection.AddAttrs((byte) 0, new AttrByte("VOff", 0, 10, 0, 1, "V"));
        // Row 0 of defVal gives -40..176 °F with a default of 68. Counting group 0 from zero, this
        // is position 17, and the next three are 18 to 20. InitializeCelsius replaces it with
        // -40..80 °C and a default of 20, the same points, since 176 °F = 80 °C and 68 °F = 20 °C.
        collection.AddAttrs((byte) 0, new AttrFP16("T_0V_H", defVal[0][0], defVal[0][1], defVal[0][2], 0.1f, "&deg;F"));
        // Row 1 differs from row 0 only in its default of 140 °F. That equals 60 °C, the default
        // InitializeCelsius gives position 18.
        collection.AddAttrs((byte) 0,
                new AttrFP16("T_10V_H", defVal[1][0], defVal[1][1], defVal[1][2], 0.1f, "&deg;F"));
        // Rows 2 and 3 hold the cooling pair at positions 19 and 20. Their defaults are 68 °F and
        // 40 °F, and in Celsius they become 20 and 5.
        collection.AddAttrs((byte) 0, new AttrFP16("T_0V_C", defVal[2][0], defVal[2][1], defVal[2][2], 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 0,
                new AttrFP16("T_10V_C", defVal[3][0], defVal[3][1], defVal[3][2], 0.1f, "&deg;F"));

        // The DiCm and DoCm bytes are limited to 0 or 1 and start at 0.
        collection.AddAttrs((byte) 0, new AttrByte("DiCmAlarm", 0, 1, 0, 1));
        collection.AddAttrs((byte) 0, new AttrByte("DiCmEnable", 0, 1, 0, 1));
        collection.AddAttrs((byte) 0, new AttrByte("DoCmAct", 0, 1, 0, 1));
        collection.AddAttrs((byte) 0, new AttrByte("DoCmSeason", 0, 1, 0, 1));
        // Model allows -1 to 8 and starts at -1, the bottom of its range.
        collection.AddAttrs((byte) 0, new AttrByte("Model", -1, 8, -1, 1));
        // ValveRunTime moves in 10-second steps between 10 and 1200 seconds. Its default of 120
        // lies on that grid.
        collection.AddAttrs((byte) 0, new AttrShort("ValveRunTime", 10, 1200, 120, 10, "sec"));
        collection.AddAttrs((byte) 0, new AttrBoolean("PrimaryH", true));
        collection.AddAttrs((byte) 0, new AttrBoolean("PrimaryC", false));
        collection.AddAttrs((byte) 0, new AttrInt("CfgAiSupply", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgAiReturn", 0));
        // The Idx* shorts range from -1 up to 32767, which is Short.MAX_VALUE, and default to -1.
        collection.AddAttrs((byte) 0, new AttrShort("IdxPMP", -1, 32767, -1, 1));
        collection.AddAttrs((byte) 0, new AttrInt("CfgDoLevel2", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgDoBackup", 0));
        collection.AddAttrs((byte) 0, new AttrShort("IdxDVV", -1, 32767, -1, 1));
        // SerialPort allows 0 to 3 and MSOrder allows 0 to 100; both start at 0.
        collection.AddAttrs((byte) 0, new AttrByte("SerialPort", 0, 3, 0, 1));
        collection.AddAttrs((byte) 0, new AttrShort("IdxCMN", -1, 32767, -1, 1));
        collection.AddAttrs((byte) 0, new AttrByte("MSOrder", 0, 100, 0, 1));

        // WzdDigitalModel follows the same pattern as Model, starting at -1 with a wider upper
        // bound of 100.
        collection.AddAttrs((byte) 0, new AttrByte("WzdDigitalModel", -1, 100, -1, 1));
        collection.AddAttrs((byte) 0, new AttrInt("CfgAoActH", 0));
        collection.AddAttrs((byte) 0, new AttrInt("CfgAoActC", 0));
        // The two analog-output voltages share a 0–100 range, with defaults of 30 for heating and
        // 70 for cooling.
        collection.AddAttrs((byte) 0, new AttrByte("CfgAoVoltH", 0, 100, 30, 1, "V"));
        collection.AddAttrs((byte) 0, new AttrByte("CfgAoVoltC", 0, 100, 70, 1, "V"));
        collection.AddAttrs((byte) 0, new AttrShort("IdxDVVDHW", -1, 32767, -1, 1));
        collection.AddAttrs((byte) 0,
                new AttrShort("Idx2WVDedicated", -1, 32767, -1, 1));
        collection.AddAttrs((byte) 0,
                new AttrShort("Idx2WVShared", -1, 32767, -1, 1));

        // Group 1 starts here. This On defaults to true, while the On added later in group 4
        // defaults to false; the two are separate attributes in separate groups despite the shared
        // name.
        collection.AddAttrs((byte) 1, new AttrBoolean("On", true));
        // TargetTempMode allows 0 to 2 and starts at 1.
        collection.AddAttrs((byte) 1, new AttrByte("TargetTempMode", 0, 2, 1, 1));
        collection.AddAttrs((byte) 1, new AttrByte("TargetTempModeDHW", 0, 1, 1, 1));

        // Pump staging parameters
        collection.AddAttrs((byte) 1, new AttrFP16("PmpDeltaTTarget", 4.0f, 10.0f, 8.0f, 0.5f, "\u00b0F", 1, (byte) 2));

        // Group 2 starts here. ExtLimitTemp takes row 4 (-13..60 °F, default 40, step 1) and is
        // position 0. ExtLimitDiff takes row 5 (2..10, default 4, step 0.1) and is position 1.
        // InitializeCelsius turns these into -25..15 °C and 1..5 °C; -13 °F equals -25 °C exactly.
        collection.AddAttrs((byte) 2, new AttrFP16("ExtLimitTemp", defVal[4][0], defVal[4][1], defVal[4][2], 1.0f, "&deg;F", 0, (byte) 2));
        collection.AddAttrs((byte) 2,
                new AttrFP16("ExtLimitDiff", defVal[5][0], defVal[5][1], defVal[5][2], 0.1f, "&deg;F", 0, (byte) 2));
        // AnalogDelta moves in 5-second steps from 15 to 300 seconds, with a default of 60.
        collection.AddAttrs((byte) 2,
                new AttrShort("AnalogDelta", 15, 300, 60, 5, "sec", 0, (byte) 2));
        // MinPercInt allows 1–20 and MaxPercInt allows 10–40. The ranges overlap from 10 to 20, so
        // these bounds alone do not keep the minimum below the maximum. The defaults of 2 and 20
        // do.
        collection.AddAttrs((byte) 2, new AttrByte("MinPercInt", 1, 20, 2, 1, "%", 0, (byte) 2));
        collection.AddAttrs((byte) 2, new AttrByte("MaxPercInt", 10, 40, 20, 1, "%", 0, (byte) 2));
        // IdxSCH uses the same -1..32767 index range as the other Idx* attributes, with no unit
        // and no trailing arguments.
        collection.AddAttrs((byte) 2,
                new AttrShort("IdxSCH", -1, 32767, -1, 1));
        collection.AddAttrs((byte) 2, new AttrBoolean("Enable", true, 0, (byte) 2));
        collection.AddAttrs((byte) 2, new AttrBoolean("SchedOn", false, 0, (byte) 2));
        // Both delays run from 1 to 300 minutes and default to 30.
        collection.AddAttrs((byte) 2, new AttrShort("DelayLevel2", 1, 300, 30, 1, "min", 0, (byte) 2));
        collection.AddAttrs((byte) 2, new AttrShort("DelayBackup", 1, 300, 30, 1, "min", 0, (byte) 2));
        collection.AddAttrs((byte) 2, new AttrBoolean("EtlOn", true, 0, (byte) 2));
        collection.AddAttrs((byte) 2, new AttrBoolean("ResetAlarms", false, 0, (byte) 2));
        // MinOn allows 0 to 120 minutes and defaults to 0.
        collection.AddAttrs((byte) 2, new AttrByte("MinOn", 0, 120, 0, 1, "min", 0, (byte) 2));
        // TargetTempH, TargetTempC and TargetTempDHW use defVal rows 7, 8 and 9 and are positions
        // 13 to 15. In Celsius they become 20..80 (default 40), 2..20 (default 8) and 35..80
        // (default 48); 68 °F and 180 °F map to 20 °C and about 82 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("TargetTempH", defVal[7][0], defVal[7][1], defVal[7][2], 1.0f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("TargetTempC", defVal[8][0], defVal[8][1], defVal[8][2], 1.0f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("TargetTempDHW", defVal[9][0], defVal[9][1], defVal[9][2], 1.0f, "&deg;F"));
        // ManualControl spans the full non-negative short range, 0 to 32767.
        collection.AddAttrs((byte) 2, new AttrShort("ManualControl", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 2,
                new AttrByte("AutoStart", 0, 1, 1, 1));
        collection.AddAttrs((byte) 2,
                new AttrByte("CoolingMode", 0, 1, 0, 1));
        collection.AddAttrs((byte) 2,
                new AttrByte("UnitCommMode", 0, 1, 1, 1));
        // UnitAddress allows 1 to 32 and starts at 1.
        collection.AddAttrs((byte) 2,
                new AttrByte("UnitAddress", 1, 32, 1, 1));
        // EVIEnabled starts at its maximum of 3.
        collection.AddAttrs((byte) 2,
                new AttrByte("EVIEnabled", 0, 3, 3, 1));
        collection.AddAttrs((byte) 2,
                new AttrByte("HotwaterEnable", 0, 1, 1, 1));
        collection.AddAttrs((byte) 2,
                new AttrByte("UM", 0, 1, 0, 1));
        collection.AddAttrs((byte) 2,
                new AttrByte("SilenceMode", 0, 1, 1, 1));
        // ElectricHeaterEnergyStage allows 1 to 3 and starts at 3.
        collection.AddAttrs((byte) 2,
                new AttrByte("ElectricHeaterEnergyStage", 1, 3, 3, 1));
        collection.AddAttrs((byte) 2,
                new AttrByte("ThreeWayValvePolarity", 0, 1, 0, 1));
        collection.AddAttrs((byte) 2, new AttrByte("RunningStateCode", 0, 20, 0, 1));
        collection.AddAttrs((byte) 2, new AttrByte("AirConditionerTempChoice", 0, 3, 0, 1));
        collection.AddAttrs((byte) 2, new AttrByte("HydraulicModule", 0, 1, 0, 1));
        collection.AddAttrs((byte) 2, new AttrByte("PumpType", 0, 3, 0, 1));
        // ForcedTime has no unit; it allows 1 to 180 and defaults to 120.
        collection.AddAttrs((byte) 2, new AttrShort("ForcedTime", 1, 180, 120, 1));
        // From this point the temperatures are literal Fahrenheit values rather than defVal rows.
        // ShutdownAmbientTemp is position 32, and its default of -13 °F becomes -25 °C in
        // InitializeCelsius.
        collection.AddAttrs((byte) 2, new AttrFP16("ShutdownAmbientTemp", -40.0f, 50.0f, -13.0f, 0.5f, "&deg;F"));
        // AntifreezeTempWrite is position 33. Its default of 39.2 °F equals the 4 °C that
        // InitializeCelsius sets.
        collection.AddAttrs((byte) 2, new AttrFP16("AntifreezeTempWrite", -4.0f, 50.0f, 39.2f, 0.5f, "&deg;F"));
        // This is a temperature difference, so only the 5/9 factor applies, with no 32 offset:
        // 1.8, 90 and 5.4 °F become 1, 50 and 3 °C at position 34.
        collection.AddAttrs((byte) 2, new AttrFP16("AntifreezeTempDiff", 1.8f, 90.0f, 5.4f, 0.1f, "&deg;F"));
        // ExhaustTempProtectSetup is position 35. Its range of 140..266 °F with a default of 248
        // maps to 60..130 °C with a default of 120.
        collection.AddAttrs((byte) 2, new AttrFP16("ExhaustTempProtectSetup", 140.0f, 266.0f, 248.0f, 0.5f, "&deg;F"));
        // Positions 36 and 37 are two-state bytes with no unit, so InitializeCelsius leaves them
        // alone.
        collection.AddAttrs((byte) 2, new AttrByte("LowVoltagePressureSensor", 0, 1, 0, 1));
        collection.AddAttrs((byte) 2, new AttrByte("SensorType", 0, 1, 0, 1));
        // AntifreezeMinTemp is position 38, with the same Fahrenheit values as
        // AntifreezeTempWrite.
        collection.AddAttrs((byte) 2, new AttrFP16("AntifreezeMinTemp", -4.0f, 50.0f, 39.2f, 0.5f, "&deg;F"));
        // StartDefrostSetpoint is position 39: 19.4 °F = -7 °C within -22..41 °F = -30..5 °C.
        // ExitDefrostSetpoint is position 40, and its default of 55.4 °F becomes 13 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("StartDefrostSetpoint", -22.0f, 41.0f, 19.4f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("ExitDefrostSetpoint", 32.0f, 86.0f, 55.4f, 0.5f, "&deg;F"));
        // DefrostCycle (30–90) and MaxDefrostTime (1–12) carry no unit string.
        collection.AddAttrs((byte) 2, new AttrByte("DefrostCycle", 30, 90, 45, 1));
        collection.AddAttrs((byte) 2, new AttrByte("MaxDefrostTime", 1, 12, 8, 1));
        collection.AddAttrs((byte) 2, new AttrByte("ElectricHeaterCtrl", 0, 1, 0, 1));
        // SlidingDefrostAmbTemp is position 44: 35.6 °F = 2 °C. Its upper bound of 50 °F becomes
        // 10 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("SlidingDefrostAmbTemp", -40.0f, 50.0f, 35.6f, 0.5f, "&deg;F"));
        // Positions 45 and 46 are differences: 25.2 °F × 5/9 = 14 °C and 18 °F × 5/9 = 10 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("SlidingDefrostATDiff", 1.8f, 90.0f, 25.2f, 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("SlidingDefrostCTDiff", 1.8f, 90.0f, 18.0f, 0.1f, "&deg;F"));
        // SlidingDefrostMinCT is position 47, with a default of -22 °F = -30 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("SlidingDefrostMinCT", -40.0f, 122.0f, -22.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrByte("DefrosFreq", 30, 90, 70, 1));
        collection.AddAttrs((byte) 2, new AttrByte("EEV1AdjustMode", 0, 1, 1, 1));
        // EEV1TargetSuperheatDegree is position 50. InitializeCelsius gives it -20..20 °C with a
        // default of 5, which matches 41 °F.
        collection.AddAttrs((byte) 2, new AttrFP16("EEV1TargetSuperheatDegree", -4.0f, 68.0f, 41.0f, 0.5f, "&deg;F"));
        // The valve step counts share a 0–500 range; only their defaults differ.
        collection.AddAttrs((byte) 2, new AttrShort("EEV1InitialStep", 0, 500, 350, 1));
        collection.AddAttrs((byte) 2, new AttrShort("EEVMinStep", 0, 500, 100, 1));
        collection.AddAttrs((byte) 2, new AttrShort("CoolStep", 0, 500, 200, 1));
        collection.AddAttrs((byte) 2, new AttrByte("EVI1AdjustMode", 0, 1, 1, 1));
        // EVITargetSuperheatDegree, added next, is position 56 and becomes -20..20 °C with a
        // default of 3.
        collection.AddAttrs((byte) 2, new AttrShort("EVI1nitialStep", 0, 500, 350, 1));
        collection.AddAttrs((byte) 2, new AttrFP16("EVITargetSuperheatDegree", -4.0f, 68.0f, 37.4f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrShort("EVIMinStep", 0, 500, 100, 1));
        // DefrostStep has a raised floor of 10 and a default of 480.
        collection.AddAttrs((byte) 2, new AttrShort("DefrostStep", 10, 500, 480, 1));
        // CoolTargetSuperheat is position 59 and is rescaled in the same way as position 56.
        collection.AddAttrs((byte) 2, new AttrFP16("CoolTargetSuperheat", -4.0f, 68.0f, 37.4f, 0.5f, "&deg;F"));
        // FanMotorType allows 0 to 4 and defaults to 3.
        collection.AddAttrs((byte) 2, new AttrByte("FanMotorType", 0, 4, 3, 1));
        // The four coil limits are positions 61 to 64. Their shared range of 5..140 °F maps to
        // -15..60 °C, and 122, 50, 50 and 68 °F become 50, 10, 10 and 20 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("CoilTempMaxC", 5.0f, 140.0f, 122.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("CoilTempMinC", 5.0f, 140.0f, 50.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("CoilTempMaxH", 5.0f, 140.0f, 50.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("CoilTempMinH", 5.0f, 140.0f, 68.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrByte("FanQuantity", 0, 1, 0, 1));
        // The fan speeds share the 300–1300 range; FanMotorSpeedC and FanMotorSpeedMinH start at
        // the minimum.
        collection.AddAttrs((byte) 2, new AttrShort("FanMotorSpeedC", 300, 1300, 300, 1));
        collection.AddAttrs((byte) 2, new AttrShort("FanMotorSpeedMinH", 300, 1300, 300, 1));
        collection.AddAttrs((byte) 2, new AttrByte("TimerMute", 0, 1, 0, 1));
        collection.AddAttrs((byte) 2, new AttrByte("ManualCtrlFanSpeed", 0, 1, 0, 1));
        collection.AddAttrs((byte) 2, new AttrShort("FanRateSpeed", 300, 1300, 600, 1));
        collection.AddAttrs((byte) 2, new AttrShort("FanSpeedMaxC", 300, 1300, 700, 1));
        collection.AddAttrs((byte) 2, new AttrShort("FanSpeedMaxH", 300, 1300, 700, 1));
        // Power is 0 or 1 and starts at 1.
        collection.AddAttrs((byte) 2, new AttrByte("Power", 0, 1, 1, 1));
        // RunningMode allows 0 to 2 and starts at 2.
        collection.AddAttrs((byte) 2, new AttrByte("RunningMode", 0, 2, 2, 1));
        collection.AddAttrs((byte) 2, new AttrShort("RunningIntTime", 0, 120, 30, 1));
        collection.AddAttrs((byte) 2, new AttrShort("RunningDuration", 0, 30, 3, 1));
        collection.AddAttrs((byte) 2, new AttrByte("DHWPumpWorkMode", 0, 2, 0, 1));
        collection.AddAttrs((byte) 2, new AttrByte("StartWaterPumpOffMode", 0, 1, 0, 1));
        // HotWaterSetpoint is position 79: 32..167 °F with a default of 131 becomes 0..75 °C with
        // a default of 55.
        collection.AddAttrs((byte) 2, new AttrFP16("HotWaterSetpoint", 32.0f, 167.0f, 131.0f, 0.5f, "&deg;F"));
        // Positions 80 and 81 are differences: 3.6 °F → 2 °C and 1.8 °F → 1 °C, with an upper
        // bound of 18 °F → 10 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("PowerOnReturnDiffH", 0.0f, 18.0f, 3.6f, 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("ConstantTempPowerOffTempDiffH", 0.0f, 18.0f, 1.8f, 0.1f, "&deg;F"));
        // Positions 82 to 85 hold the setpoint limits. 46.4, 82.4, 59 and 122 °F become 8, 28, 15
        // and 50 °C. The heating range reaches 210.2 °F, which is 99 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("SetpointMinC", -22.0f, 176.0f, 46.4f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("SetpointMaxC", -22.0f, 176.0f, 82.4f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("SetpointMinH", -22.0f, 210.2f, 59.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("SetpointMaxH", -22.0f, 210.2f, 122.0f, 0.5f, "&deg;F"));
        // This difference at position 86 spans 0..27 °F = 0..15 °C, and its default of 3.6 °F
        // becomes 2 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("ReturnDiffExitingHighTempMode", 0.0f, 27.0f, 3.6f, 0.1f, "&deg;F"));
        // CompONLowAT and CompOFFLowAT are positions 87 and 88. 23 °F = -5 °C and -9.4 °F = -23
        // °C, within -31..39.2 °F = -35..4 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("CompONLowAT", -31.0f, 39.2f, 23.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("CompOFFLowAT", -31.0f, 39.2f, -9.4f, 0.5f, "&deg;F"));
        // LowATMaxCompAim is position 89: 68..185 °F = 20..85 °C, and the default of 104 °F
        // becomes 40 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("LowATMaxCompAim", 68.0f, 185.0f, 104.0f, 0.5f, "&deg;F"));
        // Positions 90 and 91 share 50..140 °F = 10..60 °C with a default of 131 °F = 55 °C.
        // HighATMaxCompAim at position 92 uses 113 °F = 45 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("CompONHighAT", 50.0f, 140.0f, 131.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("CompOFFHighAT", 50.0f, 140.0f, 131.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("HighATMaxCompAim", 68.0f, 140.0f, 113.0f, 0.5f, "&deg;F"));
        // ElectricHeaterFunctions is position 93, a byte that InitializeCelsius leaves alone.
        collection.AddAttrs((byte) 2, new AttrByte("ElectricHeaterFunctions", 0, 2, 0, 1));
        // Positions 94 and 95 repeat the heating differences for cooling: 3.6 °F and 1.8 °F become
        // 2 °C and 1 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("PowerOnReturnDiffC", 0.0f, 18.0f, 3.6f, 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("ConstTempPowerOffTempDiffC", 0.0f, 18.0f, 1.8f, 0.1f, "&deg;F"));
        // Positions 96 and 97 bound the hot-water setpoint: 59 °F = 15 °C and 136.4 °F = 58 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("HotWaterSetpointMin", 32.0f, 167.0f, 59.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("HotWaterSetpointMax", 32.0f, 167.0f, 136.4f, 0.5f, "&deg;F"));
        // AutoRestartAmbTempH is position 98: 41..84.2 °F = 5..29 °C, with a default of 50 °F = 10
        // °C.
        collection.AddAttrs((byte) 2, new AttrFP16("AutoRestartAmbTempH", 41.0f, 84.2f, 50.0f, 0.5f, "&deg;F"));
        // Positions 99 and 100 share 14..140 °F = -10..60 °C with a default of 35.6 °F = 2 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("AmbTempMainPump", 14.0f, 140.0f, 35.6f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("AmbTempHCircPump", 14.0f, 140.0f, 35.6f, 0.5f, "&deg;F"));
        // The tank differences at positions 101 and 102 convert 9 °F to 5 °C and 3.6 °F to 2 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("PowerOnReturnDiffTNK", 0.0f, 18.0f, 9.0f, 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("StandbyTempDiffTNK", 0.0f, 18.0f, 3.6f, 0.1f, "&deg;F"));
        // Positions 103 to 105 share 68..185 °F = 20..85 °C. Their defaults of 131, 122 and 104 °F
        // become 55, 50 and 40 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("WaterHTempMax", 68.0f, 185.0f, 131.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("WaterHTempMaxUnderLow", 68.0f, 185.0f, 122.0f, 0.5f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("WaterHTempMaxUnderHigh", 68.0f, 185.0f, 104.0f, 0.5f, "&deg;F"));
        // ElectricHeaterStartAmbTemp is position 106: -58..68 °F = -50..20 °C, with a default of
        // 14 °F = -10 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("ElectricHeaterStartAmbTemp", -58.0f, 68.0f, 14.0f, 0.5f, "&deg;F"));
        // This difference at position 107 spans 0..45 °F = 0..25 °C, and its default of 9 °F
        // becomes 5 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("OutletWaterTempMaxDiff", 0.0f, 45.0f, 9.0f, 0.1f, "&deg;F"));
        // AntiLegTargetTemp is position 108: 140..158 °F = 60..70 °C, with a default of 145.4 °F =
        // 63 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("AntiLegTargetTemp", 140.0f, 158.0f, 145.4f, 0.5f, "&deg;F"));
        // The three following bytes are an hour of day (0–23, default 1), a cycle (1–30) and an
        // enable flag (default 1).
        collection.AddAttrs((byte) 2, new AttrByte("AntiLegDuration", 0, 60, 0, 1));
        collection.AddAttrs((byte) 2, new AttrByte("AntiLegStartHour", 0, 23, 1, 1));
        collection.AddAttrs((byte) 2, new AttrByte("AntiLegCycle", 1, 30, 1, 1));
        collection.AddAttrs((byte) 2, new AttrByte("AntiLegEnab", 0, 1, 1, 1));
        // CompManualFreq allows 0 to 120 and starts at 0.
        collection.AddAttrs((byte) 2, new AttrByte("CompManualFreq", 0, 120, 0, 1));
        // CompMinFreq allows 20–60 and CompMaxFreq allows 30–120. The ranges overlap from 30 to
        // 60, so only the defaults of 30 and 90 guarantee the minimum is below the maximum.
        collection.AddAttrs((byte) 2, new AttrByte("CompMinFreq", 20, 60, 30, 1));
        collection.AddAttrs((byte) 2, new AttrByte("CompMaxFreq", 30, 120, 90, 1));
        // ComModelSel allows 0 to 99 and defaults to 90.
        collection.AddAttrs((byte) 2, new AttrByte("ComModelSel", 0, 99, 90, 1));
        collection.AddAttrs((byte) 2, new AttrByte("CompMinFreqLowAmbTempC", 0, 60, 50, 1));
        // CompFreqCtrlMode allows 1 to 120 and starts at 1.
        collection.AddAttrs((byte) 2, new AttrByte("CompFreqCtrlMode", 1, 120, 1, 1));
        // The three resonance points share 0–120 and default to 0.
        collection.AddAttrs((byte) 2, new AttrByte("FreqResonanceP1", 0, 120, 0, 1));
        collection.AddAttrs((byte) 2, new AttrByte("FreqResonanceP2", 0, 120, 0, 1));
        collection.AddAttrs((byte) 2, new AttrByte("FreqResonanceP3", 0, 120, 0, 1));
        // MinAmbientTempOfCoolingMode is position 122: -22..140 °F = -30..60 °C, with a default of
        // 69.8 °F = 21 °C and a step of 1.
        collection.AddAttrs((byte) 2,
                new AttrFP16("MinAmbientTempOfCoolingMode", -22.0f, 140.0f, 69.8f, 1.0f, "&deg;F"));
        // Position 123 has no unit string and stays untouched in InitializeCelsius.
        collection.AddAttrs((byte) 2, new AttrFP16("DefrostingSuctionPressure2", 0.0f, 45.0f, 1.7f, 0.1f));
        // Position 124: -34.6..113 °F is -37..45 °C, and 42.98 °F is 6.1 °C.
        collection.AddAttrs((byte) 2,
                new AttrFP16("AmbientTempOfStartSlidingDefrosting", -34.6f, 113.0f, 42.98f, 0.5f, "&deg;F"));
        // Position 125 uses the same range; its default of 24.6 °F is about -4.1 °C.
        collection.AddAttrs((byte) 2,
                new AttrFP16("SuctionTempOfStartSlidingDefrosting", -34.6f, 113.0f, 24.6f, 0.5f, "&deg;F"));
        // Position 126 uses the same range; its default of -14.9 °F is about -26 °C.
        collection.AddAttrs((byte) 2,
                new AttrFP16("AmbientTempOfStopSlidingDefrosting", -34.6f, 113.0f, -14.9f, 0.5f, "&deg;F"));
        // Position 127: 39.2..149 °F = 4..65 °C, with a default of 73.4 °F = 23 °C.
        collection.AddAttrs((byte) 2,
                new AttrFP16("MinInletWaterTempOfDefrosting", 39.2f, 149.0f, 73.4f, 0.5f, "&deg;F"));
        // Position 128 is unitless, moves in steps of 1.0 and starts at 2.0.
        collection.AddAttrs((byte) 2, new AttrFP16("SuctionPressureOfForcedDefrosting", 0.0f, 45.0f, 2.0f, 1.0f));
        // HeatingOperationTimeBeforeForcedDefrosting allows 0 to 240 and defaults to 120.
        collection.AddAttrs((byte) 2, new AttrShort("HeatingOperationTimeBeforeForcedDefrosting", 0, 240, 120, 1));
        // The power ratio allows 0 to 5 in steps of 0.1 and defaults to 1.3.
        collection.AddAttrs((byte) 2, new AttrFP16("FanMotorPowerRatioToExtendDefrostingCycle", 0.0f, 5.0f, 1.3f, 0.1f));
        // MaxFanMotorPowerToEnterForcedDefrosting allows 50 to 1000 and defaults to 200.
        collection.AddAttrs((byte) 2, new AttrShort("MaxFanMotorPowerToEnterForcedDefrosting", 50, 1000, 200, 1));
        // Position 132: a default of 91.4 °F = 33 °C within -37..45 °C.
        collection.AddAttrs((byte) 2,
                new AttrFP16("DistributorTubeTempOfExitDefrosting", -34.6f, 113.0f, 91.4f, 0.5f, "&deg;F"));

        // Pump staging configuration
        collection.AddAttrs((byte) 2, new AttrShort("ActivationDelay", 10, 900, 60, 10, "sec", 0, (byte) 2));
        // PmpDeltaTMode is 0 or 1, and its empty unit string is passed explicitly so that the
        // trailing arguments can follow.
        collection.AddAttrs((byte) 2, new AttrByte("PmpDeltaTMode", 0, 1, 0, 1, "", 0, (byte) 2));
        // The unit "V x 10" stores volts times ten, so the default of 50 means 5.0 V. The failsafe
        // output below uses the same scale.
        collection.AddAttrs((byte) 2, new AttrByte("PmpDeltaTManualV", 0, 100, 50, 1, "V x 10", 0, (byte) 2));
        collection.AddAttrs((byte) 2, new AttrByte("PmpDeltaTFailsafeV", 0, 100, 50, 1, "V x 10", 0, (byte) 2));
        // The three gains share 0..32000 in steps of 5. Kd starts at its maximum of 32000, while
        // Kp and Ki start at 500 and 2000.
        collection.AddAttrs((byte) 2, new AttrShort("PmpDeltaTKp", 0, 32000, 500, 5, "", 1, (byte) 2));
        collection.AddAttrs((byte) 2, new AttrShort("PmpDeltaTKi", 0, 32000, 2000, 5, "", 1, (byte) 2));
        collection.AddAttrs((byte) 2, new AttrShort("PmpDeltaTKd", 0, 32000, 32000, 5, "", 1, (byte) 2));
        // PmpDeltaTReactionTime allows 5 to 60 seconds and defaults to 15.
        collection.AddAttrs((byte) 2, new AttrShort("PmpDeltaTReactionTime", 5, 60, 15, 1, "sec", 0, (byte) 2));
        // On the tenths-of-a-volt scale, 2..5 means steps of 0.2 to 0.5 V.
        collection.AddAttrs((byte) 2, new AttrByte("PmpDeltaTStepSize", 2, 5, 2, 1, "V x 10", 1, (byte) 2));
        // PmpOperatingMode is 0 or 1 and starts at 0.
        collection.AddAttrs((byte) 2, new AttrByte("PmpOperatingMode", 0, 1, 0, 1, "", 0, (byte) 2));
        // PmpPostRunTime allows 5 to 30 minutes and defaults to 10.
        collection.AddAttrs((byte) 2, new AttrShort("PmpPostRunTime", 5, 30, 10, 1, "min", 0, (byte) 2));
        // 0..30 tenths gives 0–3.0 V, with a default of 0.8 V. The unit here is spelled "V x10", a
        // different string from "V x 10" above.
        collection.AddAttrs((byte) 2, new AttrByte("PmpOffVoltage", 0, 30, 8, 1, "V x10", 0, (byte) 2));
        // Positions 145 and 146 are rescaled to -30..60 °C, and 113 °F becomes 45 °C.
        collection.AddAttrs((byte) 2, new AttrFP16("MaxAmbientTempOfHeating", -22.0f, 140.0f, 113.0f, 1.0f, "&deg;F"));
        collection.AddAttrs((byte) 2, new AttrFP16("MaxAmbientTempOfDHW", -22.0f, 140.0f, 113.0f, 1.0f, "&deg;F"));
        // OutletWaterLowProtection is position 147: -22..68 °F with a default of 41 °F.
        collection.AddAttrs((byte) 2, new AttrFP16("OutletWaterLowProtection", -22.0f, 68.0f, 41.0f, 0.5f, "&deg;F"));

        /* ============================================
         * READ-ONLY DEBUG / DIAGNOSTIC FIELDS
         * ============================================
         */
        collection.AddAttrs((byte) 3, new AttrBoolean("EnergyReq", false, 1, (byte) 2));
        // EnergyReq (position 0) and EnergyReqDHW (position 1) both start as false.
        collection.AddAttrs((byte) 3, new AttrBoolean("EnergyReqDHW", false, 1, (byte) 2));
        // Alarm carries English and Italian description texts after its two trailing arguments.
        collection.AddAttrs((byte) 3, new AttrBoolean("Alarm", false, 0, (byte) 2,
                "Generic alarm detected via digital input from external sources.",
                "Allarme generico rilevato tramite ingresso digitale da sorgenti esterne."));
        collection.AddAttrs((byte) 3, new AttrBoolean("ErrComm", false, 0, (byte) 2));
        // Flags and Alarms are arrays with no range, default or unit arguments.
        collection.AddAttrs((byte) 3, new AttrShortArray("Flags"));
        collection.AddAttrs((byte) 3, new AttrBoolean("ErIR", false));
        // HCMode allows -2 to 1 and starts at its minimum of -2.
        collection.AddAttrs((byte) 3, new AttrByte("HCMode", -2, 1, -2, 1, "", 0, (byte) 2));
        // The Alarms array (position 7) holds bitmask words, with descriptions in English and
        // Italian.
        collection.AddAttrs((byte) 3,
                new AttrIntArray("Alarms",
                    "Vendor-specific error bitmask array retrieved via Modbus, representing active heat pump alarms.",
                    "Array di bitmask degli errori specifici del produttore, acquisito via Modbus, che rappresenta gli allarmi attivi della pompa di calore."
                ));
        // OdtLimit is position 8, the last flag before the sensor readings.
        collection.AddAttrs((byte) 3, new AttrBoolean("OdtLimit", false));

        // From position 9 on, the readings take row 6 of defVal: -40..302 °F with a default of
        // -3276.8. InitializeCelsius rescales the °F ones to -40..150 °C (302 °F = 150 °C) and
        // keeps -3276.8 as the default.
        collection.AddAttrs((byte) 3,
                new AttrFP16("AirCondWaterSupplyH", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 3,
                new AttrFP16("AirCondWaterReturnH", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        // MixerWaterReturn and DHWSupply/DHWReturn are positions 11 to 13 and are rescaled in the
        // same way.
        collection.AddAttrs((byte) 3,
                new AttrFP16("MixerWaterReturn", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 3,
                new AttrFP16("DHWSupply", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 3,
                new AttrFP16("DHWReturn", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));

        // CompPhase (position 14) shares row 6 but has no unit, so InitializeCelsius skips it.
        collection.AddAttrs((byte) 3, new AttrFP16("CompPhase", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f));
        // BusVoltage is position 15 and is read as a plain short from 0 up.
        collection.AddAttrs((byte) 3, new AttrShort("BusVoltage", 0, 32767, 0, 1));
        // IPMTemp is position 16, the first reading after the gap left by CompPhase and
        // BusVoltage.
        collection.AddAttrs((byte) 3,
                new AttrFP16("IPMTemp", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        // DWHTankTemp is position 17, followed by CoilTemp, SuctionTemp and ExhaustTemp at 18 to
        // 20.
        collection.AddAttrs((byte) 3, new AttrFP16("DWHTankTemp", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 3,
                new AttrFP16("CoilTemp", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 3,
                new AttrFP16("SuctionTemp", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 3,
                new AttrFP16("ExhaustTemp", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        // AntifreezeTempRead is position 21, rescaled like the others.
        collection.AddAttrs((byte) 3, new AttrFP16("AntifreezeTempRead", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        // InputCurrent (position 22) has no unit and keeps its Fahrenheit-table bounds.
        collection.AddAttrs((byte) 3,
                new AttrFP16("InputCurrent", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f));
        // RoomTemp is position 23 and IPMProtectionTempOverH is position 24.
        collection.AddAttrs((byte) 3,
                new AttrFP16("RoomTemp", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 3, new AttrFP16("IPMProtectionTempOverH", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        // InputVoltage is position 25, a plain short.
        collection.AddAttrs((byte) 3,
                new AttrShort("InputVoltage", 0, 32767, 0, 1));
        // EVISupply and EVIReturn are positions 26 and 27, the last of the readings rescaled in
        // InitializeCelsius.
        collection.AddAttrs((byte) 3, new AttrFP16("EVISupply", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        collection.AddAttrs((byte) 3,
                new AttrFP16("EVIReturn", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f, "&deg;F"));
        // Pressure (position 28) borrows row 6 without a unit, so it is not rescaled.
        collection.AddAttrs((byte) 3, new AttrFP16("Pressure", defVal[6][0], defVal[6][1], defVal[6][2], 0.1f));
        // The frequency, speed and step readings from here to StateStatus are shorts in 0..32767
        // that start at 0.
        collection.AddAttrs((byte) 3,
                new AttrShort("CompTargetFreq", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 3,
                new AttrShort("CompRunFreq", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 3, new AttrShort("InverterBoardMaxFreq", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 3,
                new AttrShort("Fan1Speed", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 3,
                new AttrShort("Fan2Speed", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 3, new AttrShort("TargetFanSpeed", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 3,
                new AttrShort("OutputStatus", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 3, new AttrShort("EEVStep", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 3,
                new AttrShort("EVI_EEVStep", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 3,
                new AttrShort("StateStatus", 0, 32767, 0, 1));

        // The bound 2147483647 is Integer.MAX_VALUE, even though the attribute is an AttrLong.
        collection.AddAttrs((byte) 3, new AttrLong("DailyKWH", 0L, 2147483647L, 0L, 1L));
        // Instant.EPOCH.toEpochMilli() is 0, so the timestamp starts at its own minimum.
        collection.AddAttrs((byte) 3, new AttrLong("DailyKWHTimeStamp", 0L, Long.MAX_VALUE, Instant.EPOCH.toEpochMilli(), 1L));

        // ---- Pump staging diagnostics ----
        collection.AddAttrs((byte) 3, new AttrFP16("PmpDeltaTMeasured", -3276.8f, 100.0f, -3276.8f, 0.1f, "\u00b0F", 1, (byte) 2));
        // The measured delta added just above is group 3 position 41. Its default equals its
        // minimum of -3276.8, and InitializeCelsius narrows its upper bound from 100 °F to 50 °C.
        collection.AddAttrs((byte) 3, new AttrString("PmpDeltaTStateDesc"));

        // ---- Software version diagnostics ----
        collection.AddAttrs((byte) 3, new AttrShort("MainSoftwareVersion", 0, 32767, 0, 1));
        // Both version fields are shorts from 0 that start at 0.
        collection.AddAttrs((byte) 3, new AttrShort("SoftwareCode", 0, 32767, 0, 1));

        // Cooling mode status flag (true when the minimum allowed ambient temperature for cooling is not satisfied)
        collection.AddAttrs((byte) 3,
                new AttrBoolean("MinAllowedAmbTempCoolingNotSatisfied", false, 0, (byte) 2));

        // Group 4 starts here with AnalogPerc at position 0, a 0–100 % value.
        collection.AddAttrs((byte) 4, new AttrByte("AnalogPerc", 0, 100, 0, 1, "%"));
        // ErrModbus allows 0 to 11 and starts at 0.
        collection.AddAttrs((byte) 4, new AttrByte("ErrModbus", 0, 11, 0, 1));
        collection.AddAttrs((byte) 4, new AttrBoolean("Enabled", true));
        // H2O_Supply and H2O_Return are positions 3 and 4 and take row 6 with trailing arguments 1
        // and 4. InitializeCelsius rescales them to -40..150 °C.
        collection.AddAttrs((byte) 4, new AttrFP16("H2O_Supply", defVal[6][0], defVal[6][1],
                        defVal[6][2], 0.1f, "&deg;F", 1, (byte) 4));
        collection.AddAttrs((byte) 4, new AttrFP16("H2O_Return", defVal[6][0], defVal[6][1],
                        defVal[6][2], 0.1f, "&deg;F", 1, (byte) 4));
        // FsmState allows 0 to 100 and starts at 0.
        collection.AddAttrs((byte) 4, new AttrByte("FsmState", 0, 100, 0, 1));
        // TargetTemp is position 6 and is rescaled in the same way.
        collection.AddAttrs((byte) 4, new AttrFP16("TargetTemp", defVal[6][0], defVal[6][1],
                        defVal[6][2], 0.1f, "&deg;F", 1, (byte) 4));
        // CommStat is a string with no default argument.
        collection.AddAttrs((byte) 4, new AttrString("CommStat"));
        // OutdoorTemp is position 8, also rescaled to -40..150 °C.
        collection.AddAttrs((byte) 4, new AttrFP16("OutdoorTemp", defVal[6][0], defVal[6][1],
                        defVal[6][2], 0.1f, "&deg;F"));
        // Modulation is a 0–100 byte that starts at 0.
        collection.AddAttrs((byte) 4, new AttrByte("Modulation", 0, 100, 0, 1));
        // WaterFlow (position 10) takes the flow unit read at the start of Init. InitializeCelsius
        // reads the flow unit again and reinitialises this attribute with the same 0..100 range
        // and 0.01 step.
        collection.AddAttrs((byte) 4,
                new AttrFloat("WaterFlow", 0.0f, 100.0f, 0.0f, 0.01f, flowU, 1, (byte) 2));
        // This group 4 On defaults to false, unlike On in group 1.
        collection.AddAttrs((byte) 4, new AttrBoolean("On", false));
        // Ampere and Voltage borrow only row 6's maximum of 302, with 0 as both minimum and
        // default.
        collection.AddAttrs((byte) 4, new AttrFP16("Ampere", 0.0f, defVal[6][1], 0.0f, 0.1f));
        collection.AddAttrs((byte) 4, new AttrFP16("Voltage", 0.0f, defVal[6][1], 0.0f, 1.0f));
        // InputW allows 0 to 30000 W.
        collection.AddAttrs((byte) 4, new AttrShort("InputW", 0, 30000, 0, 1));
        // OutputkW and COP share 0..100 in steps of 0.01.
        collection.AddAttrs((byte) 4, new AttrFloat("OutputkW", 0.0f, 100.0f, 0.0f, 0.01f));
        collection.AddAttrs((byte) 4, new AttrFloat("COP", 0.0f, 100.0f, 0.0f, 0.01f));
        // Usage moves in steps of 0.001 up to 438000.
        collection.AddAttrs((byte) 4, new AttrFloat("Usage", 0.0f, 438000.0f, 0.0f, 0.001f));
        // IdxTNKBinding uses the usual -1..32767 index range with a default of -1.
        collection.AddAttrs((byte) 4, new AttrShort("IdxTNKBinding", -1, 32767, -1, 1));
        // CumulativeKWH may grow up to Long.MAX_VALUE, unlike DailyKWH.
        collection.AddAttrs((byte) 4, new AttrLong("CumulativeKWH", 0L, Long.MAX_VALUE, 0L, 1L));
        // PmpDeltaTVOut uses tenths of a volt, so 0..100 covers 0–10.0 V.
        collection.AddAttrs((byte) 4, new AttrByte("PmpDeltaTVOut", 0, 100, 0, 1, "V x10", 1, (byte) 2));
        // PI controller state variables
        collection.AddAttrs((byte) 4, new AttrFloat("PmpDeltaTIntegralSum", -10000.0f, 10000.0f, 0.0f, 0.1f));
        // The integral sum above is bounded to ±10000 and the previous error to ±100, both
        // starting at 0 and stepping by 0.1.
        collection.AddAttrs((byte) 4, new AttrFloat("PmpDeltaTPrevError", -100.0f, 100.0f, 0.0f, 0.1f));

        /* ============================================
         * GLOBAL ATTRIBUTES
         * ============================================
         */
        collection.AddGlobalAttrs((byte) 1, new AttrString("CommState", "IDLE"));
        // Each global attribute is followed by an Info whose initial value is read back from the
        // collection by group and position. The Info line therefore has to come after its
        // AddGlobalAttrs call, and the getter must match the attribute's type.
        collection.AddGlobalInfo((byte) 1, new InfoString(collection.GetGlobalStringDefault((byte) 1, (short) 0)));
        collection.AddGlobalAttrs((byte) 1, new AttrString("CommState", "IDLE"));
        collection.AddGlobalInfo((byte) 1, new InfoString(collection.GetGlobalStringDefault((byte) 1, (short) 0)));
        // In group 3, CommActive is position 0, read through the Boolean getter. The short
        // literals in the calls below count the following globals in order, from 1 for CommState
        // up to 12 for CommDiagnosedAddress, so inserting a global shifts each later index.
        collection.AddGlobalAttrs((byte) 3, new AttrBoolean("CommActive", false));
        collection.AddGlobalInfo((byte) 3, new InfoBoolean(collection.GetGlobalBooleanDefault((byte) 3, (short) 0)));

        // Communication status strings
        collection.AddGlobalAttrs((byte) 3, new AttrString("CommState", "IDLE"));
        // This CommState starts as "IDLE", and its Info copies that value via position 1.
        collection.AddGlobalInfo((byte) 3, new InfoString(collection.GetGlobalStringDefault((byte) 3, (short) 1)));

        // CommTitleKey has no explicit default; its Info takes whatever default the attribute
        // holds, via position 2.
        collection.AddGlobalAttrs((byte) 3, new AttrString("CommTitleKey"));
        collection.AddGlobalInfo((byte) 3, new InfoString(collection.GetGlobalStringDefault((byte) 3, (short) 2)));

        collection.AddGlobalAttrs((byte) 3, new AttrString("CommMessageKey"));
        collection.AddGlobalInfo((byte) 3, new InfoString(collection.GetGlobalStringDefault((byte) 3, (short) 3)));

        // Both parameter strings start as the text {}, read back at positions 4 and 6.
        collection.AddGlobalAttrs((byte) 3, new AttrString("CommMessageParams", "{}"));
        collection.AddGlobalInfo((byte) 3, new InfoString(collection.GetGlobalStringDefault((byte) 3, (short) 4)));

        collection.AddGlobalAttrs((byte) 3, new AttrString("CommErrorKey"));
        collection.AddGlobalInfo((byte) 3, new InfoString(collection.GetGlobalStringDefault((byte) 3, (short) 5)));

        collection.AddGlobalAttrs((byte) 3, new AttrString("CommErrorParams", "{}"));
        collection.AddGlobalInfo((byte) 3, new InfoString(collection.GetGlobalStringDefault((byte) 3, (short) 6)));

        collection.AddGlobalAttrs((byte) 3, new AttrString("CommActions"));
        collection.AddGlobalInfo((byte) 3, new InfoString(collection.GetGlobalStringDefault((byte) 3, (short) 7)));

        // The step and attempt counters (positions 8 to 11) are shorts starting at 0, so their
        // Info objects are built with the Short getter.
        collection.AddGlobalAttrs((byte) 3, new AttrShort("CommCurrentStep", 0, 32767, 0, 1));
        collection.AddGlobalInfo((byte) 3, new InfoShort(collection.GetGlobalShortDefault((byte) 3, (short) 8)));

        collection.AddGlobalAttrs((byte) 3, new AttrShort("CommTotalSteps", 0, 32767, 0, 1));
        collection.AddGlobalInfo((byte) 3, new InfoShort(collection.GetGlobalShortDefault((byte) 3, (short) 9)));

        collection.AddGlobalAttrs((byte) 3, new AttrShort("CommCurrentAttempt", 0, 32767, 0, 1));
        collection.AddGlobalInfo((byte) 3, new InfoShort(collection.GetGlobalShortDefault((byte) 3, (short) 10)));

        collection.AddGlobalAttrs((byte) 3, new AttrShort("CommTotalAttempts", 0, 32767, 0, 1));
        collection.AddGlobalInfo((byte) 3, new InfoShort(collection.GetGlobalShortDefault((byte) 3, (short) 11)));

        // CommDiagnosedAddress is position 12, the last global in group 3.
        collection.AddGlobalAttrs((byte) 3, new AttrString("CommDiagnosedAddress"));
        collection.AddGlobalInfo((byte) 3, new InfoString(collection.GetGlobalStringDefault((byte) 3, (short) 12)));

        // Group 4 globals count from 0 again. CommCurrentIndex allows -1 upward and starts at -1.
        collection.AddGlobalAttrs((byte) 4, new AttrShort("CommCurrentIndex", -1, 32767, -1, 1));
        collection.AddGlobalInfo((byte) 4, new InfoShort(collection.GetGlobalShortDefault((byte) 4, (short) 0)));
        // CommStateTimer is a long, so position 1 is read with the Long getter.
        collection.AddGlobalAttrs((byte) 4, new AttrLong("CommStateTimer", 0L, Long.MAX_VALUE, 0L, 1L));
        collection.AddGlobalInfo((byte) 4, new InfoLong(collection.GetGlobalLongDefault((byte) 4, (short) 1)));
        // CommDetectionAttempts and CommPowerOffTimeouts are positions 2 and 3, both shorts
        // starting at 0.
        collection.AddGlobalAttrs((byte) 4, new AttrShort("CommDetectionAttempts", 0, 32767, 0, 1));
        collection.AddGlobalInfo((byte) 4, new InfoShort(collection.GetGlobalShortDefault((byte) 4, (short) 2)));
        collection.AddGlobalAttrs((byte) 4, new AttrShort("CommPowerOffTimeouts", 0, 32767, 0, 1));
        collection.AddGlobalInfo((byte) 4, new InfoShort(collection.GetGlobalShortDefault((byte) 4, (short) 3)));
        // CommReqId and CommAckId are positions 4 and 5, read back with the String getter.
        collection.AddGlobalAttrs((byte) 4, new AttrString("CommReqId", ""));
        collection.AddGlobalInfo((byte) 4, new InfoString(collection.GetGlobalStringDefault((byte) 4, (short) 4)));
        collection.AddGlobalAttrs((byte) 4, new AttrString("CommAckId", ""));
        collection.AddGlobalInfo((byte) 4, new InfoString(collection.GetGlobalStringDefault((byte) 4, (short) 5)));
    }

    /* ============================================
     * CELSIUS INITIALIZATION (if not using Fahrenheit)
     * ============================================
     */
    public static void InitializeCelsius(HvacEntityCollection collection)
            throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        // create a shorthand for flow unit
        String flowU = UnitConversionHelper.getWaterFlowUnit();

        ((AttrFP16) collection.GetAttr((byte) 0, (short) 17)).InitAttrib(-40.0f, 80.0f, 20.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 0, (short) 18)).InitAttrib(-40.0f, 80.0f, 60.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 0, (short) 19)).InitAttrib(-40.0f, 80.0f, 20.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 0, (short) 20)).InitAttrib(-40.0f, 80.0f, 5.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 0)).InitAttrib(-25.0f, 15.0f, 5.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 1)).InitAttrib(1.0f, 5.0f, 2.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 13)).InitAttrib(20.0f, 80.0f, 40.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 14)).InitAttrib(2.0f, 20.0f, 8.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 15)).InitAttrib(35.0f, 80.0f, 48.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 4, (short) 3)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 4, (short) 4)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 4, (short) 6)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 4, (short) 8)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 32)).InitAttrib(-40.0f, 10.0f, -25.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 33)).InitAttrib(-20.0f, 10.0f, 4.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 34)).InitAttrib(1.0f, 50.0f, 3.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 35)).InitAttrib(60.0f, 130.0f, 120.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 38)).InitAttrib(-20.0f, 10.0f, 4.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 39)).InitAttrib(-30.0f, 5.0f, -7.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 40)).InitAttrib(0.0f, 30.0f, 13.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 44)).InitAttrib(-40.0f, 10.0f, 2.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 45)).InitAttrib(1.0f, 50.0f, 14.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 46)).InitAttrib(1.0f, 50.0f, 10.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 47)).InitAttrib(-40.0f, 50.0f, -30.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 50)).InitAttrib(-20.0f, 20.0f, 5.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 56)).InitAttrib(-20.0f, 20.0f, 3.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 59)).InitAttrib(-20.0f, 20.0f, 3.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 61)).InitAttrib(-15.0f, 60.0f, 50.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 62)).InitAttrib(-15.0f, 60.0f, 10.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 63)).InitAttrib(-15.0f, 60.0f, 10.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 64)).InitAttrib(-15.0f, 60.0f, 20.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 79)).InitAttrib(0.0f, 75.0f, 55.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 80)).InitAttrib(0.0f, 10.0f, 2.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 81)).InitAttrib(0.0f, 10.0f, 1.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 82)).InitAttrib(-30.0f, 80.0f, 8.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 83)).InitAttrib(-30.0f, 80.0f, 28.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 84)).InitAttrib(-30.0f, 99.0f, 15.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 85)).InitAttrib(-30.0f, 99.0f, 50.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 86)).InitAttrib(0.0f, 15.0f, 2.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 87)).InitAttrib(-35.0f, 4.0f, -5.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 88)).InitAttrib(-35.0f, 4.0f, -23.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 89)).InitAttrib(20.0f, 85.0f, 40.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 90)).InitAttrib(10.0f, 60.0f, 55.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 91)).InitAttrib(10.0f, 60.0f, 55.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 92)).InitAttrib(20.0f, 60.0f, 45.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 94)).InitAttrib(0.0f, 10.0f, 2.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 95)).InitAttrib(0.0f, 10.0f, 1.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 96)).InitAttrib(0.0f, 75.0f, 15.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 97)).InitAttrib(0.0f, 75.0f, 58.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 98)).InitAttrib(5.0f, 29.0f, 10.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 99)).InitAttrib(-10.0f, 60.0f, 2.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 100)).InitAttrib(-10.0f, 60.0f, 2.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 101)).InitAttrib(0.0f, 10.0f, 5.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 102)).InitAttrib(0.0f, 10.0f, 2.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 103)).InitAttrib(20.0f, 85.0f, 55.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 104)).InitAttrib(20.0f, 85.0f, 50.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 105)).InitAttrib(20.0f, 85.0f, 40.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 106)).InitAttrib(-50.0f, 20.0f, -10.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 107)).InitAttrib(0.0f, 25.0f, 5.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 122)).InitAttrib(-30.0f, 60.0f, 21.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 124)).InitAttrib(-37.0f, 45.0f, 6.1f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 125)).InitAttrib(-37.0f, 45.0f, -4.1f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 126)).InitAttrib(-37.0f, 45.0f, -26.1f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 127)).InitAttrib(4.0f, 65.0f, 23.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 132)).InitAttrib(-37.0f, 45.0f, 33.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 108)).InitAttrib(60.0f, 70.0f, 63.0f, 0.5f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 145)).InitAttrib(-30.0f, 60.0f, 45.0f, 1.0f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 2, (short) 146)).InitAttrib(-30.0f, 60.0f, 45.0f, 1.0f, "&deg;C");

        /* ============================================
         * READ-ONLY DIAGNOSTIC TYPES INITIALIZATION
         * ============================================
         */
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 9)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 10)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 11)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 12)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 13)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 16)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 17)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 18)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 19)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 20)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 21)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 23)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 24)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 26)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 27)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");

        ((AttrFloat) collection.GetAttr((byte) 4, (short) 10)).InitAttrib(0.0f, 100.0f, 0.0f,
                0.01f, flowU, 0, (byte) 2);

        // PumpStaging thresholds in Celsius
        ((AttrFP16) collection.GetAttr((byte) 1, (short) 3)).InitAttrib(2.0f, 6.0f, 4.0f, 0.1f, "\u00b0C");
        ((AttrFP16) collection.GetAttr((byte) 3, (short) 41)).InitAttrib(-3276.8f, 50.0f, -3276.8f, 0.1f, "\u00b0C");
    }

}
