/*
 * Builds the attribute set of an RMS entity on an HvacEntityCollection, spread over five numbered
 * groups, and can later switch its temperature attributes to Celsius. Init names the collection,
 * records dsIdx and the mandatory flag, then appends attributes one by one with Fahrenheit limits
 * taken mostly from a local table of [min, max, default] rows. InitializeCelsius shares no fields
 * with Init; the two are tied only by attribute positions, since it fetches entries by group and
 * index and calls InitAttrib on them. Init must therefore run first on the same collection, and
 * both methods read the flow unit from UnitConversionHelper.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrFloat;
import Attr.AttrIP;
import Attr.AttrInt;
import Attr.AttrLong;
import Attr.AttrMAC;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefRMS;

import shared.UnitConversionHelper;

public class RoomSensorsInitializer implements DefRMS
{
    /**
     * The constructor does nothing; Init and InitializeCelsius are static, keep no state of their
     * own and work only on the collection passed in.
     */
    public RoomSensorsInitializer() {}

    /**
     * Registers every RMS attribute in groups 0 to 4. Position within a group matters:
     * InitializeCelsius reaches attributes by group and index, so add new ones at the end of a
     * group and never reorder or remove existing ones.
     */
    public static void Init(HvacEntityCollection hec, byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
    {
        // These setters run before any attribute is added. The name is the constant RMS whatever
        // dsIdx is, so collections built with different dsIdx values all get the same name.
        hec.setName("RMS");
        hec.setDsIdx(dsIdx);
        hec.setMandatory(mandatory);

        // This value is passed to all four airflow attributes in group 2. InitializeCelsius calls
        // getFlowUnit again instead of reusing it, so those attributes get whatever unit that
        // second call returns.
        String flowUnit = UnitConversionHelper.getFlowUnit();

        // [min, max, def]
        float step10 = 1.0f;
        // step10 serves the dew point setpoints and the integration diffs, and step05 the
        // temperature setpoints and SPDiff. After InitializeCelsius all of these use 0.5 as their
        // step.
        float step05 = 0.5f;

        // Rows hold Fahrenheit limits. The temperature rows are overwritten by InitializeCelsius,
        // so row 8's 77 °F default, for example, ends up as 25 °C.
        float[][] defVal = new float[][]
        {
            {  0.2f,  4.0f,   0.4f },
            {  1.0f, 20.0f,   6.0f },
            {  0.0f,  2.0f,   0.5f },
            {  0.0f, 10.0f,   0.0f },
            { 32.0f, 86.0f,  60.0f },
            {  0.0f, 80.0f,  30.0f },
            {  0.2f,  4.0f,   0.4f },
            { 50.0f, 86.0f,  70.0f },
            { 50.0f,104.0f,  77.0f },
            {-40.0f,302.0f, -3276.8f },
            { 32.0f, 86.0f,  60.0f },
            {  1.0f, 20.0f,   3.0f },
            {  0.0f, 19.0f,   0.0f },
            {  0.1f, 20.0f,   1.0f },
            {-100f, 100f,     0.0f },
        };

		// Attributes are appended in call order, which fixes their positions. If one of the
		// declared exceptions is thrown partway, the entries added before it stay in the
		// collection. Group 0 holds positions 0 to 21, and InitializeCelsius reads none of them.
		hec.AddAttrs((byte) 0, new AttrString("Name"));
        // This Type allows 0..22 with default 7. Group 4 has another attribute named Type with
        // range 0..17 and default 0, so the two differ only by group and position.
        hec.AddAttrs((byte) 0, new AttrByte("Type", 0, 22, 7, 1));
        hec.AddAttrs((byte) 0, new AttrShort("IdxMCZ", 0, 32767, 0, 1));
        // The Idx attributes of this kind accept -1 and default to it. IdxMCZ and IdxGRP have a
        // minimum of 0, so they can never hold -1.
        hec.AddAttrs((byte) 0, new AttrShort("IdxARS", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 0, new AttrShort("IdxSHT", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 0, new AttrShort("IdxATU", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 0, new AttrShort("MbAddr", 0, 32767, 0, 1));
        hec.AddAttrs((byte) 0, new AttrMAC("MacAddr"));
        hec.AddAttrs((byte) 0, new AttrInt("CfgDiOwl", 0));
        hec.AddAttrs((byte) 0, new AttrInt("CfgDiPres", 0));
        hec.AddAttrs((byte) 0, new AttrShort("ViewOrder", 0, 32767, 0, 1));
        hec.AddAttrs((byte) 0, new AttrShort("IdxGRP", 0, 32767, 0, 1));
        hec.AddAttrs((byte) 0, new AttrShort("IdxCMN", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 0, new AttrByte("VirtualType", 0, 15, 11, 1));
        hec.AddAttrs((byte) 0, new AttrBoolean("4to2", false));
        hec.AddAttrs((byte) 0, new AttrInt("CfgDiOn", 0));
        hec.AddAttrs((byte) 0, new AttrByte("SerialPort", 0, 3, 0, 1));
        hec.AddAttrs((byte) 0, new AttrShort("IdxTMR1", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 0, new AttrShort("IdxTMR2", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 0, new AttrShort("IdxSecondaryARS", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 0, new AttrShort("IdxFNC", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 0, new AttrByte("Model", 0, 2, 0, 1));

        // Heating and cooling setpoints come from rows 7 and 8 with 0.5 °F steps. In Celsius they
        // become 10..30 with default 21, and 15..40 with default 25.
        hec.AddAttrs((byte) 1, new AttrFP16("SetTempH", defVal[7][0], defVal[7][1], defVal[7][2], step05, "&deg;F", 0, (byte) 2));
        // The heating row spans 50..86 °F and the cooling row 50..104 °F, so the two ranges
        // overlap on 50..86. Nothing here ties one setpoint to the other.
        hec.AddAttrs((byte) 1, new AttrFP16("SetTempC", defVal[8][0], defVal[8][1], defVal[8][2], step05, "&deg;F", 0, (byte) 2));
        hec.AddAttrs((byte) 1, new AttrByte("State", 0, 1, 1, 1, "", 1, (byte) 2));
        hec.AddAttrs((byte) 1, new AttrByte("IntegEnab", 0, 3, 0, 1, "", 1, (byte) 2));
        hec.AddAttrs((byte) 1, new AttrBoolean("FcEnab", false, 0, (byte) 2));
        hec.AddAttrs((byte) 1, new AttrShort("IdxSCH_H", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 1, new AttrShort("IdxSCH_C", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 1, new AttrString("Timer"));
        hec.AddAttrs((byte) 1, new AttrByte("ES", 0, 1, 0, 0, "", 0, (byte) 2));
        // SetHumRH and SetDehumRH share the 20..90 % range with a step of 1. Their defaults of 30
        // and 60 leave a 30-point gap between them.
        hec.AddAttrs((byte) 1, new AttrByte("SetHumRH", 20, 90, 30, 1, "%", 1, (byte) 2));
        // Both dew point setpoints read row 10, which is 32..86 °F with a 60 °F default. 60 °F is
        // about 15.6 °C, and the Celsius default becomes 16 with a 0.5 step.
        hec.AddAttrs((byte) 1, new AttrFP16("SetHumDP", defVal[10][0], defVal[10][1], defVal[10][2], step10, "&deg;F", 0, (byte) 2));
        hec.AddAttrs((byte) 1, new AttrByte("SetDehumRH", 20, 90, 60, 1, "%", 0, (byte) 2));
        hec.AddAttrs((byte) 1, new AttrFP16("SetDehumDP", defVal[10][0], defVal[10][1], defVal[10][2], step10, "&deg;F", 0, (byte) 2));
        // DiffIntegOn reads row 11, 1..20 °F with default 3. In Celsius the maximum is roughly
        // halved to 10 and the default stays 3.
        hec.AddAttrs((byte) 1, new AttrFP16("DiffIntegOn", defVal[11][0], defVal[11][1], defVal[11][2], step10, "&deg;F", 0, (byte) 2));
        // Row 12 is 0..19 °F. InitializeCelsius turns it into 0..9 °C and keeps the default of 0.
        hec.AddAttrs((byte) 1, new AttrFP16("DiffIntegOff", defVal[12][0], defVal[12][1], defVal[12][2], step10, "&deg;F", 0, (byte) 2));
        // 500..1500 ppm in steps of 100 gives 11 allowed values, and the 1000 default sits at the
        // midpoint.
        hec.AddAttrs((byte) 1, new AttrShort("SetCO2", 500, 1500, 1000, 100, "ppm", 1, (byte) 2));
        hec.AddAttrs((byte) 1, new AttrBoolean("SchedOnH", false));
        hec.AddAttrs((byte) 1, new AttrBoolean("SchedOnC", false));
        hec.AddAttrs((byte) 1, new AttrBoolean("HrvOn", true));
        // BiosetDiffDehum is position 19 and reads row 13, 0.1..20 °F with default 1. In Celsius
        // both the maximum and the default are halved, to 10 and 0.5, and the 0.1 step is kept.
        hec.AddAttrs((byte) 1, new AttrFP16("BiosetDiffDehum", defVal[13][0], defVal[13][1], defVal[13][2], 0.1f, "&deg;F", 0, (byte) 2));
        hec.AddAttrs((byte) 1, new AttrByte("BiosetDelayCI", 5, 120, 30, 1));
        hec.AddAttrs((byte) 1, new AttrByte("BiosetCellarEfct", 0, 100, 75, 1, "%", 0, (byte) 2));
        hec.AddAttrs((byte) 1, new AttrByte("BiosetArtificialEfct", 0, 100, 40, 1, "%", 0, (byte) 2));
        // The span takes the heating minimum and the cooling maximum, 50..104 °F, with the heating
        // default of 70 °F, so one setpoint covers both modes. The H and C variants below use the
        // same span.
        hec.AddAttrs((byte) 1, new AttrFP16("SpoSetTemp", defVal[7][0], defVal[8][1], defVal[7][2], step05, "&deg;F", 0, (byte) 2));
        // With a step of 15, the 0..11520 range gives 768 steps, so 769 selectable values. The H
        // and C periods below keep the same limits but omit the unit and trailing arguments.
        hec.AddAttrs((byte) 1, new AttrShort("SpoPeriod", 0, 11520, 0, 15, "sec", 0, (byte) 2));
        // SpoStart, SpoStartH and SpoStartC are the only AttrLong entries, and each starts at 0.
        hec.AddAttrs((byte) 1, new AttrLong("SpoStart", 0L));
        // SpoSetTempH and SpoSetTempC use the AttrFP16 form without a unit. After
        // InitializeCelsius they get 10..30 with default 21 and 15..40 with default 25, while
        // SpoSetTemp gets 10..40, so the three spans differ in Celsius.
        hec.AddAttrs((byte) 1, new AttrFP16("SpoSetTempH", defVal[7][0], defVal[8][1], defVal[7][2], step05));
        hec.AddAttrs((byte) 1, new AttrShort("SpoPeriodH", 0, 11520, 0, 15));
        hec.AddAttrs((byte) 1, new AttrLong("SpoStartH", 0L));
        hec.AddAttrs((byte) 1, new AttrFP16("SpoSetTempC", defVal[7][0], defVal[8][1], defVal[7][2], step05));
        hec.AddAttrs((byte) 1, new AttrShort("SpoPeriodC", 0, 11520, 0, 15));
        hec.AddAttrs((byte) 1, new AttrLong("SpoStartC", 0L));

        // SPDiff_H and SPDiff_C pass a unit but no trailing arguments. InitializeCelsius lowers
        // their minimum from 0.5 to 0, so a zero differential is allowed only after the switch.
        hec.AddAttrs((byte) 1, new AttrFP16("SPDiff_H", 0.5f, 10f, 1.0f, step05, "&deg;F"));
        hec.AddAttrs((byte) 1, new AttrFP16("SPDiff_C", 0.5f, 10f, 1.0f, step05, "&deg;F"));

        // NtdOn, OnAir and HumOn sit after SPDiff at positions 34 to 36. Because they come last,
        // the positions 0 to 33 that InitializeCelsius uses stay where it expects them.
        hec.AddAttrs((byte) 1, new AttrBoolean("NtdOn", true));
        hec.AddAttrs((byte) 1, new AttrBoolean("OnAir", true));
        hec.AddAttrs((byte) 1, new AttrBoolean("HumOn", true));

        // The range covers the whole signed short. The -1 default has all 16 bits set in two's
        // complement, so every bit of the mask starts on.
        hec.AddAttrs((byte) 2, new AttrShort("ErrorsMask", -32768, 32767, -1, 1, "", 0, (byte) 2));
        hec.AddAttrs((byte) 2, new AttrShort("AacWeight", 0, 32767, 1, 1, "", 0, (byte) 2));
        hec.AddAttrs((byte) 2, new AttrShort("OwlWeight", 0, 32767, 1, 1, "", 0, (byte) 2));
        hec.AddAttrs((byte) 2, new AttrShortArray("SOL_H"));
        hec.AddAttrs((byte) 2, new AttrShortArray("SOL_C"));
        hec.AddAttrs((byte) 2, new AttrShort("GuiMode", -32768, 32767, 0, 1, "", 0, (byte) 2));
        // DiffTOp and DiffTAir read row 14, -100..100 with a 0.1 step, which allows 2001 values.
        // The ±55 Celsius range set later allows 1101.
        hec.AddAttrs((byte) 2, new AttrFP16("DiffTOp", defVal[14][0], defVal[14][1], defVal[14][2], 0.1f, "&deg;F", 0, (byte) 2));
        hec.AddAttrs((byte) 2, new AttrFP16("DiffTAir", defVal[14][0], defVal[14][1], defVal[14][2], 0.1f, "&deg;F", 0, (byte) 2));
        // InitializeCelsius reinitializes DiffRH at position 8 with the same -100..100 %, default
        // 0 and 0.1 step, so its limits stay unchanged.
        hec.AddAttrs((byte) 2, new AttrFP16("DiffRH", -100.0f, 100.0f, 0.0f, 0.1f, "%", 0, (byte) 2));
        hec.AddAttrs((byte) 2, new AttrBoolean("HumMaxLogic", true, 0, (byte) 2));
        hec.AddAttrs((byte) 2, new AttrShort("PresOnDelay", 0, 32767, 0, 1, "sec", 0, (byte) 2));
        hec.AddAttrs((byte) 2, new AttrShort("PresOffDelay", 0, 32767, 0, 1, "sec", 0, (byte) 2));
        hec.AddAttrs((byte) 2, new AttrByte("ATL", 0, 2, 0, 1, "", 0, (byte) 2));
        hec.AddAttrs((byte) 2, new AttrByte("ErrCommDelay", 1, 45, 2, 1));
        // These are positions 14 to 17 of group 2. InitializeCelsius raises their maximum from
        // 2000 to 3500 and keeps the same flowUnit.
        hec.AddAttrs((byte) 2, new AttrShort("MinRequiredAirflowH", 1, 2000, 100, 1, flowUnit));
        hec.AddAttrs((byte) 2, new AttrShort("MaxAllowedAirflowH", 1, 2000, 100, 1, flowUnit));
        hec.AddAttrs((byte) 2, new AttrShort("MinRequiredAirflowC", 1, 2000, 100, 1, flowUnit));
        hec.AddAttrs((byte) 2, new AttrShort("MaxAllowedAirflowC", 1, 2000, 100, 1, flowUnit));

        // The default -3276.8 is -32768 times the 0.1 step and lies below the -40 minimum. An
        // attribute that has not been written therefore holds a value outside its own range. Hum,
        // SensTemp and the Real temperature and humidity attributes follow the same pattern.
        hec.AddAttrs((byte) 3, new AttrFP16("OpTemp", defVal[9][0], defVal[9][1], defVal[9][2], 0.1f, "&deg;F", 5, (byte) 4));
        // AirTemp, like OpTemp and DewPoint, is one of the group 3 positions 0, 1 and 3 that
        // InitializeCelsius converts to -40..150 °C. It keeps the -3276.8 default there.
        hec.AddAttrs((byte) 3, new AttrFP16("AirTemp", defVal[9][0], defVal[9][1], defVal[9][2], 0.1f, "&deg;F", 5, (byte) 4));
        // Hum is position 2. As a percentage it is skipped by InitializeCelsius, which is why the
        // converted positions in group 3 jump from 1 to 3.
        hec.AddAttrs((byte) 3, new AttrFP16("Hum", 0.0f, 100.0f, -3276.8f, 0.1f, "%", 5, (byte) 4));
        hec.AddAttrs((byte) 3, new AttrFP16("DewPoint", defVal[9][0], defVal[9][1], defVal[9][2], 0.1f, "&deg;F", 5, (byte) 4));
        hec.AddAttrs((byte) 3, new AttrShort("Alarms", 0, 32767, 0, 1, "", 1, (byte) 2));
        hec.AddAttrs((byte) 3, new AttrBoolean("ErrComm", false, 1, (byte) 2));
        // The default -32768 lies below the 300 minimum, so it is outside the valid range. VOC,
        // NOx, RealCO2, RealVOC and RealNOx are set up the same way.
        hec.AddAttrs((byte) 3, new AttrShort("CO2", 300, 32767, -32768, 1, "ppm", 10, (byte) 4));
        hec.AddAttrs((byte) 3, new AttrShort("VOC", 0, 32767, -32768, 1, "ppb", 10, (byte) 4));
        hec.AddAttrs((byte) 3, new AttrByte("ThermOn", 0, 3, 0, 1, "", 1, (byte) 2));
        hec.AddAttrs((byte) 3, new AttrBoolean("RsIR", false));
        hec.AddAttrs((byte) 3, new AttrShortArray("Flags"));
        // SetTemp is position 11 and reads row 9 like the measured temperatures, so it also starts
        // at -3276.8. InitializeCelsius converts it together with them.
        hec.AddAttrs((byte) 3, new AttrFP16("SetTemp", defVal[9][0], defVal[9][1], defVal[9][2], 0.1f, "&deg;F", 1, (byte) 2));
        hec.AddAttrs((byte) 3, new AttrByte("AFR", 0, 2, 0, 1));
        hec.AddAttrs((byte) 3, new AttrBoolean("WFA", false));
        hec.AddAttrs((byte) 3, new AttrBoolean("HighHum", false));
        // The upper limit 691200 is the SpoPeriod maximum of 11520 times 60.
        hec.AddAttrs((byte) 3, new AttrInt("SpoRemain", 0, 691200, 0, 1));
        hec.AddAttrs((byte) 3, new AttrInt("SpoRemainH", 0, 691200, 0, 1));
        hec.AddAttrs((byte) 3, new AttrInt("SpoRemainC", 0, 691200, 0, 1));
        hec.AddAttrs((byte) 3, new AttrBoolean("IsHC", false));
        hec.AddAttrs((byte) 3, new AttrBoolean("ThermOnBool", false));
        hec.AddAttrs((byte) 3, new AttrBoolean("MTouchErrComm", false));
        // Occupancy defaults to -1, which is inside its -1..1 range, unlike the -32768 default of
        // CO2.
        hec.AddAttrs((byte) 3, new AttrByte("Occupancy", -1, 1, -1, 1, "", 1, (byte) 2));
        // Illuminance and PM25 are the only AttrFloat entries. Each defaults to -1, the bottom of
        // its own range, so that default is a legal value.
        hec.AddAttrs((byte) 3, new AttrFloat("Illuminance", -1.0f, 100000.0f, -1.0f, 1.0f, "lx", 10, (byte) 2));
        hec.AddAttrs((byte) 3, new AttrFloat("PM25", -1.0f, 1000.0f, -1.0f, 0.1f, "\u00B5g/m\u00B3", 10, (byte) 2));
        hec.AddAttrs((byte) 3, new AttrByte("AQI", 0, 6, 0, 1, "", 1, (byte) 2));
        // The -32768 default equals the range minimum, so BatteryLevel starts inside its range,
        // whereas CO2, VOC and NOx do not.
        hec.AddAttrs((byte) 3, new AttrShort("BatteryLevel", -32768, 100, -32768, 1, "%", 1, (byte) 2));
        hec.AddAttrs((byte) 3, new AttrShort("NOx", 0, 500, -32768, 1, "", 10, (byte) 4));

        hec.AddAttrs((byte) 4, new AttrIP("IpAddr"));
        hec.AddAttrs((byte) 4, new AttrByte("ErrModbus", 0, 11, 0, 1));
        hec.AddAttrs((byte) 4, new AttrFP16("SensTemp", defVal[9][0], defVal[9][1], defVal[9][2], 0.1f, "&deg;F", 5, (byte) 4));
        hec.AddAttrs((byte) 4, new AttrByte("DiState", 0, 3, 0, 1, "", 0, (byte) 2));
        hec.AddAttrs((byte) 4, new AttrShort("VersSW", 0, 32767, 0, 1));
        hec.AddAttrs((byte) 4, new AttrShort("VersHW", 0, 32767, 0, 1));
        // This Type and RealType share the range 0..17 with default 0. The group 0 Type allows up
        // to 22.
        hec.AddAttrs((byte) 4, new AttrByte("Type", 0, 17, 0, 1, "", 0, (byte) 2));
        // RawValue and RawNOx take the full short range, so their -32768 default is legal. RealNOx
        // is limited to 0..500, so the same default falls outside it.
        hec.AddAttrs((byte) 4, new AttrShort("RawValue", -32768, 32767, -32768, 1));
        hec.AddAttrs((byte) 4, new AttrString("SN"));
        hec.AddAttrs((byte) 4, new AttrByte("RealType", 0, 17, 0, 1, "", 0, (byte) 2));
        hec.AddAttrs((byte) 4, new AttrFP16("RealTO", defVal[9][0], defVal[9][1], defVal[9][2], 0.1f, "&deg;F"));
        hec.AddAttrs((byte) 4, new AttrFP16("RealTA", defVal[9][0], defVal[9][1], defVal[9][2], 0.1f, "&deg;F"));
        // RealRH is position 12 and stays in %. InitializeCelsius changes only positions 2, 10 and
        // 11 of group 4, all of them temperatures.
        hec.AddAttrs((byte) 4, new AttrFP16("RealRH", 0.0f, 100.0f, -3276.8f, 0.1f, "%"));
        // RealCO2 has a minimum of 400, while CO2 in group 3 accepts down to 300. A reading from
        // 300 to 399 is therefore in range for CO2 but not for RealCO2.
        hec.AddAttrs((byte) 4, new AttrShort("RealCO2", 400, 32767, -32768, 1, "ppm"));
        hec.AddAttrs((byte) 4, new AttrShort("RealVOC", 0, 32767, -32768, 1, "ppb"));
        hec.AddAttrs((byte) 4, new AttrByte("HrvSpeed", 0, 100, 0, 1));
        hec.AddAttrs((byte) 4, new AttrShort("IdxMTR", -1, 32767, -1, 1));
        hec.AddAttrs((byte) 4, new AttrShort("RealNOx", 0, 500, -32768, 1, ""));
        // RawNOx closes group 4 at position 18, and any new group 4 attribute belongs after it. A
        // new temperature entry would also need a matching InitializeCelsius line at its position.
        hec.AddAttrs((byte) 4, new AttrShort("RawNOx", -32768, 32767, -32768, 1));
    }

    /**
     * Switches the temperature attributes created by Init to Celsius limits and units. It must run
     * after Init on the same collection, because each line casts whatever sits at a fixed group
     * and index. Absolute temperatures are converted: 32..86 °F becomes 0..30 °C, and -40..302 °F
     * becomes -40..150 °C. Differences are scaled instead, since 1 °F of difference is about 0.56
     * °C: SPDiff 0.5..10 °F becomes 0..5 °C, and DiffTOp and DiffTAir ±100 become ±55.
     */
    public static void InitializeCelsius(HvacEntityCollection hec)
    {
        // Positions used here: group 1 has 0 and 1 for SetTempH/C, 10 and 12 for
        // SetHumDP/SetDehumDP, 13 and 14 for DiffIntegOn/Off, 19 for BiosetDiffDehum, 23, 26 and
        // 29 for the Spo setpoints, and 32 and 33 for SPDiff. Group 2 has 14 to 17 for the airflow
        // limits and 6 to 8 for the diffs. Group 3 has 0, 1, 3 and 11. Group 4 has 2, 10 and 11.
        String flowUnit = UnitConversionHelper.getFlowUnit();

        ((AttrShort) hec.GetAttr((byte) 2, (short) 14)).InitAttrib(1, 3500, 100, 1, flowUnit);
        ((AttrShort) hec.GetAttr((byte) 2, (short) 15)).InitAttrib(1, 3500, 100, 1, flowUnit);
        ((AttrShort) hec.GetAttr((byte) 2, (short) 16)).InitAttrib(1, 3500, 100, 1, flowUnit);
        ((AttrShort) hec.GetAttr((byte) 2, (short) 17)).InitAttrib(1, 3500, 100, 1, flowUnit);

        ((AttrFP16) hec.GetAttr((byte) 1, (short) 0)).InitAttrib(10.0f, 30.0f, 21.0f, 0.5f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 1)).InitAttrib(15.0f, 40.0f, 25.0f, 0.5f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 10)).InitAttrib(0.0f, 30.0f, 16.0f, 0.5f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 12)).InitAttrib(0.0f, 30.0f, 16.0f, 0.5f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 13)).InitAttrib(1.0f, 10.0f, 3.0f, 0.5f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 14)).InitAttrib(0.0f, 9.0f, 0.0f, 0.5f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 19)).InitAttrib(0.1f, 10.0f, 0.5f, 0.1f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 23)).InitAttrib(10.0f, 40.0f, 21.0f, 0.5f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 26)).InitAttrib(10.0f, 30.0f, 21.0f, 0.5f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 29)).InitAttrib(15.0f, 40.0f, 25.0f, 0.5f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 32)).InitAttrib(0.0f, 5.0f, 1.0f, 0.5f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 1, (short) 33)).InitAttrib(0.0f, 5.0f, 1.0f, 0.5f, "&deg;C");

        ((AttrFP16) hec.GetAttr((byte) 2, (short) 6)).InitAttrib(-55f, 55f, 0, 0.1f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 2, (short) 7)).InitAttrib(-55f, 55f, 0, 0.1f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 2, (short) 8)).InitAttrib(-100f, 100f, 0f, 0.1f, "%");

        ((AttrFP16) hec.GetAttr((byte) 3, (short) 0)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 3, (short) 1)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 3, (short) 3)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
		((AttrFP16) hec.GetAttr((byte) 3, (short) 11)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");

        ((AttrFP16) hec.GetAttr((byte) 4, (short) 2)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 4, (short) 10)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) hec.GetAttr((byte) 4, (short) 11)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
    }

};
