/*
 * Builds the attribute schema of a fan coil collection. Init stores the header values, then
 * appends typed attributes into five numbered groups, 0 to 4, each with a range, default, step and
 * unit for the Fahrenheit path and the current flow unit. An attribute's index inside its group is
 * its position in the order of AddAttrs calls, and the other two methods reach attributes only
 * through those hard-coded indices. InitializeCelsius rewrites temperature and airflow settings
 * for metric display, and initHpMultifuncFancoil changes two manual level steps; both expect Init
 * to have filled the same collection first.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrIntArray;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefFNC;

import shared.UnitConversionHelper;

/**
 * Holds no fields; every method works only on the HvacEntityCollection passed to it.
 */
public class FanCoilsInitializer implements DefFNC {
    /* Initializes the fan coil attribute collection */
    public static void Init(HvacEntityCollection fncs, byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        // header
        fncs.setName("FNC");
        // The header values are stored unchanged from the arguments, before any attribute is
        // added.
        fncs.setDsIdx(dsIdx);
        fncs.setMandatory(mandatory);
        // Read once per Init call, and every airflow attribute built below shares this string;
        // InitializeCelsius reads it again when it resets them, but the humidification airflow
        // entries in group 3 keep the value read here.
        String flowUnit = UnitConversionHelper.getFlowUnit();
        // step10 is the step for the Fahrenheit set points and differentials, while the measured
        // temperatures use 0.1. Each defVal row is min, max, default and is indexed by the number
        // at its end. Rows are shared: row 0 also feeds DiffAoC, and row 1 feeds every measured
        // temperature in groups 3 and 4, so editing one row changes all of them.
        float step10 = 1.0f;
        //                                 min     max      def
        float[][] defVal = { /* ATTRIB */ {  2.0f,  20.0f,    6.0f},  /* AttrFP16 "DiffAoH"          0 */
                             /* INFO */   {-40.0f, 302.0f, -3276.8f}, /* InfoFP16 "TempH2O"          1 */
                                          { 60.0f,  86.0f,   70.0f},  /* AttrFP16 "SetTempAirInH"    2 */
                                          { 60.0f, 105.0f,   77.0f},  /* AttrFP16 "SetTempAirInC"    3 */
                                          {-20.0f,  20.0f,    2.0f},  /* AttrFP16 "DiffAirInH"       4 */
                                          {-20.0f,  20.0f,   -2.0f},  /* AttrFP16 "DiffAirInC"       5 */
                                          { 70.0f, 140.0f,  120.0f},  /* AttrFP16 "TargetTempH"      6 */
                                          { 38.0f, 140.0f,   45.0f},  /* AttrFP16 "TargetTempC"      7 */
                                          { 38.0f, 140.0f,   42.0f}}; /* AttrFP16 "TargetTempDehum"  8 */
        // special or attribs with special parameters
        fncs.AddAttrs((byte)0, new AttrString("Name"));                                               //  0
        // In group 0 the trailing numbers are the indices within the group, fixed by call order.
        // InitializeCelsius fetches AirFlowSize as (0, 38), so inserting or removing an entry
        // above it shifts that index and the cast there would reach the wrong attribute.
        fncs.AddAttrs((byte)0, new AttrByte("Type", 0, 4, 1, 1));                                   //  1
        fncs.AddAttrs((byte)0, new AttrInt("CfgDoHeadH", 0));                                         //  2
        fncs.AddAttrs((byte)0, new AttrInt("CfgDoHeadC", 0));                                         //  3
        fncs.AddAttrs((byte)0, new AttrByte("DoHeadCm", 0, 1, 0, 1));                               //  4
        // CfgDo, like IdxRMS at 16, is an array attribute built from a name alone, with no range
        // or default.
        fncs.AddAttrs((byte)0, new AttrIntArray("CfgDo"));                                            //  5
        fncs.AddAttrs((byte)0, new AttrInt("CfgDoY1", 0));                                            //  6
        fncs.AddAttrs((byte)0, new AttrInt("CfgDoO", 0));                                             //  7
        fncs.AddAttrs((byte)0, new AttrInt("CfgDoG", 0));                                             //  8
        fncs.AddAttrs((byte)0, new AttrInt("CfgDoElectricHeat", 0));                                  //  9
        fncs.AddAttrs((byte)0, new AttrInt("CfgDoY2 ", 0));                                           // 10
        fncs.AddAttrs((byte)0, new AttrInt("CfgAo", 0));                                              // 11
        fncs.AddAttrs((byte)0, new AttrShort("IdxPMP_H", -1, 32767, -1, 1));                      // 12
        fncs.AddAttrs((byte)0, new AttrShort("IdxPMP_C", -1, 32767, -1, 1));                      // 13
        fncs.AddAttrs((byte)0, new AttrShort("IdxHYS_H", -1, 32767, -1, 1));                      // 14
        fncs.AddAttrs((byte)0, new AttrShort("IdxHYS_C", -1, 32767, -1, 1));                      // 15
        fncs.AddAttrs((byte)0, new AttrShortArray("IdxRMS"));                                         // 16
        fncs.AddAttrs((byte)0, new AttrShort("ModeFC", 0, 32767, 0, 1));                          // 17
        fncs.AddAttrs((byte)0, new AttrShort("IdxMXV_H", -1, 32767, -1, 1));                      // 18
        fncs.AddAttrs((byte)0, new AttrShort("IdxMXV_C", -1, 32767, -1, 1));                      // 19
        fncs.AddAttrs((byte)0, new AttrInt("CfgAi", 0));                                              // 20
        fncs.AddAttrs((byte)0, new AttrShort("HeadActTime", 0, 600, 420, 1));                     // 21
        fncs.AddAttrs((byte)0, new AttrShort("IdxGRP", -1, 32767, -1, 1));                         // 22
        fncs.AddAttrs((byte)0, new AttrByte("Ctrl", 0, 4, 0, 1));                                   // 23
        fncs.AddAttrs((byte)0, new AttrShort("MbAddr", 0, 247, 0, 1));                            // 24
        fncs.AddAttrs((byte)0, new AttrByte("MaxLevel", 0, 100, 100, 1));                           // 25
        fncs.AddAttrs((byte)0, new AttrByte("Model", -1, 5, -1, 1));                                // 26
        fncs.AddAttrs((byte)0, new AttrShort("IdxATU", -1, 32767, -1, 1));                    // 27
        fncs.AddAttrs((byte)0, new AttrInt("CfgDiEnable", 0));                                        // 28
        fncs.AddAttrs((byte)0, new AttrByte("DiCmEnable", 0, 1, 0, 1));                             // 29
        fncs.AddAttrs((byte)0, new AttrInt("CfgDiAlarm", 0));                                         // 30
        fncs.AddAttrs((byte)0, new AttrByte("DiCmAlarm", 0, 1, 0, 1));                              // 31
        fncs.AddAttrs((byte)0, new AttrShort("IdxCMN", -1,32767, -1, 1));                             // 32
        fncs.AddAttrs((byte)0, new AttrByte("SerialPort", 0, 3, 0, 1));                             // 33
        fncs.AddAttrs((byte)0, new AttrByte("MinLevelAO", 0, 100, 20, 1));                          // 34
        fncs.AddAttrs((byte)0, new AttrInt("CfgAiSupply", 0));                                        // 35
        fncs.AddAttrs((byte)0, new AttrInt("CfgAiReturn", 0));                                        // 36
        // Unlike the other Idx entries, IdxMXV and IdxARS use the longer constructor, which takes
        // an empty string in the slot where AirFlowSize passes its unit.
        fncs.AddAttrs((byte)0, new AttrShort("IdxMXV", -1, 32767, -1, 1,                  // 37
                "", 0, (byte) 2));
        // Uses the flow unit with a step of 10; InitializeCelsius changes only its second value,
        // from 2000 to 3500.
        fncs.AddAttrs((byte)0, new AttrShort("AirFlowSize", 100, 2000, 100, 10, flowUnit)); // 38
        fncs.AddAttrs((byte)0, new AttrByte("AnalogOutputType", 0, 1, 0, 1));                       // 39
        fncs.AddAttrs((byte)0, new AttrShort("IdxARS", -1, 32767, -1, 1,                  // 40
                "", 0, (byte) 2));
        // FNCACTS
        fncs.AddAttrs((byte)1, new AttrBoolean("On", true, 0, (byte) 2));                      //  0
        // InitializeCelsius and initHpMultifuncFancoil reach group 1 entries 2, 3, 5, 6 and 10 to
        // 13 by index, so the order here must stay as numbered.
        fncs.AddAttrs((byte)1, new AttrBoolean("ManualH", false, 0, (byte) 2));                //  1
        // initHpMultifuncFancoil later changes this entry's step from 5 to 1, and does the same
        // for ManualLevelC at index 5.
        fncs.AddAttrs((byte)1, new AttrByte("ManualLevelH", 0, 100, 50, 5, "", 0, (byte) 2));        //  2
        // DiffAoH and DiffAoC both take defVal row 0, which is 2..20 with default 6 in Fahrenheit
        // steps of 1. In Celsius they become 1..10 with default 5 in steps of 0.5.
        fncs.AddAttrs((byte)1, new AttrFP16("DiffAoH", defVal[0][0], defVal[0][1], defVal[0][2], step10, "&deg;F"));     //  3
        fncs.AddAttrs((byte)1, new AttrBoolean("ManualC", false, 0, (byte) 2));                //  4
        fncs.AddAttrs((byte)1, new AttrByte("ManualLevelC", 0, 100, 50, 5, "", 0, (byte) 2));        //  5
        fncs.AddAttrs((byte)1, new AttrFP16("DiffAoC", defVal[0][0], defVal[0][1], defVal[0][2], step10, "&deg;F"));     //  6
        // OnHRV
        AttrBoolean onHRV = new AttrBoolean("OnHRV", false);                                //  7
        fncs.AddAttrs((byte)1, onHRV);
        // LevelHRV
        fncs.AddAttrs((byte)1, new AttrByte("LevelHRV", 0, 100, 50, 5));                          //  8
        // IdxSCH_HRV
        fncs.AddAttrs((byte)1, new AttrShort("IdxSCH_HRV", -1, 32767, -1, 1));                    //  9
        // MaxSpeed
        fncs.AddAttrs((byte)1, new AttrShort("MaxSpeed", 20, 2000, 100, 5, flowUnit));          // 10
        // MinSpeed
        fncs.AddAttrs((byte)1, new AttrShort("MinSpeed",10, 800, 20, 5, flowUnit));      // 11
        // ManualAirflowLevelH
        fncs.AddAttrs((byte)1, new AttrShort("ManualAirflowLevelH",10, 2000, 100, 5, flowUnit));          // 12
        // ManualAirflowLevelC
        fncs.AddAttrs((byte)1, new AttrShort("ManualAirflowLevelC", 10, 2000, 100, 5, flowUnit));          // 13
        // SchedOn
        AttrBoolean schedOn = new AttrBoolean("SchedOn", false);                      // 14
        fncs.AddAttrs((byte)1, schedOn);

        // ElectricHeaterOn
        AttrBoolean electricHeaterOn = new AttrBoolean("ElectricHeaterOn", true);                                // 15
        fncs.AddAttrs((byte)1, electricHeaterOn);

        // ModeFC
        AttrShort modeFC = new AttrShort("ModeFC", 0, 32767, 0, 1);                // 16
        // ModeFC also exists in group 0 at index 17 with the same arguments. The two are separate
        // objects, so a lookup must name the group.
        fncs.AddAttrs((byte)1, modeFC);
        // OnDehum
        AttrBoolean onDehum = new AttrBoolean("OnDehum", true);                    // 17
        fncs.AddAttrs((byte)1, onDehum);
        // DUCT_MODE_PRIORITY
        fncs.AddAttrs((byte)1, new AttrByte("DuctModePriority", 1, 2, 1, 1));      // 18
        // FNVALS
        fncs.AddAttrs((byte)2, new AttrBoolean("ForceOn", false, 0, (byte) 2));        //  0
        // In group 2, entries 2 to 5 and 7 to 9 are rewritten by InitializeCelsius. For example,
        // SetTempAirInH goes from 60..86 with default 70 in steps of 1 to 15..30 with default 21
        // in steps of 0.5.
        fncs.AddAttrs((byte)2, new AttrByte("TempAirMode", 0, 1, 0, 1, "", 0, (byte) 2));        //  1
        fncs.AddAttrs((byte)2, new AttrFP16("SetTempAirInH", defVal[2][0], defVal[2][1], defVal[2][2], step10, "&deg;F", 0, (byte) 2)); //  2
        fncs.AddAttrs((byte)2, new AttrFP16("SetTempAirInC", defVal[3][0], defVal[3][1], defVal[3][2], step10, "&deg;F", 0, (byte) 2)); //  3
        // DiffAirInH and DiffAirInC share the range -20..20 but start at +2 and -2 respectively.
        // In Celsius they become -10..10 with defaults +1 and -1.
        fncs.AddAttrs((byte)2, new AttrFP16("DiffAirInH", defVal[4][0], defVal[4][1], defVal[4][2], step10, "&deg;F", 0, (byte) 2));  //  4
        fncs.AddAttrs((byte)2, new AttrFP16("DiffAirInC", defVal[5][0], defVal[5][1], defVal[5][2], step10, "&deg;F", 0, (byte) 2));  //  5
        fncs.AddAttrs((byte)2, new AttrByte("DehumLevel", 0, 100, 50, 1, "", 0, (byte) 2));        //  6
        // These three get no unit here. InitializeCelsius gives them "&deg;C" along with new
        // ranges, e.g. TargetTempH becomes 21..60, default 50.
        fncs.AddAttrs((byte)2, new AttrFP16("TargetTempH", defVal[6][0], defVal[6][1], defVal[6][2], step10));              //  7
        fncs.AddAttrs((byte)2, new AttrFP16("TargetTempC", defVal[7][0], defVal[7][1], defVal[7][2], step10));              //  8
        fncs.AddAttrs((byte)2, new AttrFP16("TargetTempDehum", defVal[8][0], defVal[8][1], defVal[8][2], step10));           //  9
        // Entries 10 to 12 are not touched by InitializeCelsius, so they keep these values on both
        // paths.
        fncs.AddAttrs((byte)2, new AttrByte("Y2Timeout", 0, 4, 1, 1));                                      // 10
        fncs.AddAttrs((byte)2, new AttrByte("HumLevel", 0, 100, 100, 1));                                   // 11
        fncs.AddAttrs((byte)2, new AttrByte("HumSwitchOffDelay", 1, 20, 2, 1));                             // 12
        // FNCINFO
        fncs.AddAttrs((byte)3, new AttrByte("ThermOn", 0, 3, 0, 1, "", 0, (byte) 2));        //  0
        // In group 3, InitializeCelsius reaches only indices 6, 8, 11 and 14. The unnumbered flag
        // and warning entries come after ActualAirflow, so appending more at the end leaves those
        // indices intact.
        fncs.AddAttrs((byte)3, new AttrByte("IntegOn", 0, 3, 0, 1, "", 0, (byte) 2));        //  1
        fncs.AddAttrs((byte)3, new AttrByte("DehumOn", 0, 3, 0, 1, "", 0, (byte) 2));        //  2
        // Flags is an array attribute built from a name alone, like CfgDo and IdxRMS in group 0.
        fncs.AddAttrs((byte)3, new AttrShortArray("Flags"));                                                //  3
        fncs.AddAttrs((byte)3, new AttrBoolean("ErrComm", false, 1, (byte) 2));        //  4
        fncs.AddAttrs((byte)3, new AttrByte("Level", 0, 100, 0, 1, "", 0, (byte) 2));        //  5
        // This is the measured water temperature on defVal row 1 with a step of 0.1. TempEnv,
        // TempH2OReturn and the temperatures in group 4 use the same row, and InitializeCelsius
        // lowers their upper bound from 302 to 150.
        fncs.AddAttrs((byte)3, new AttrFP16("TempH2O", defVal[1][0], defVal[1][1], defVal[1][2], 0.1f, "&deg;F", 5, (byte) 4));   //  6
        fncs.AddAttrs((byte)3, new AttrShort("Error", 0, 32767, 0, 1));                                  //  7
        // Created without a unit; it gets "&deg;C" only if InitializeCelsius runs.
        fncs.AddAttrs((byte)3, new AttrFP16("TempEnv", defVal[1][0], defVal[1][1], defVal[1][2], 0.1f));   //  8
        fncs.AddAttrs((byte)3, new AttrFP16("RhEnv", 0.0f, 100.0f, 0.0f, 0.1f));         //  9
        fncs.AddAttrs((byte)3, new AttrBoolean("HrvReq", false));                                           // 10
        fncs.AddAttrs((byte)3, new AttrFP16("TempH2OReturn", defVal[1][0], defVal[1][1], defVal[1][2], 0.1f, "&deg;F", 5, (byte) 4));   // 11
        fncs.AddAttrs((byte)3, new AttrBoolean("FadWarning", false));                                        // 12
        fncs.AddAttrs((byte)3, new AttrBoolean("ElectricHeaterReq", false));                                      // 13
        // InitializeCelsius resets this entry to the same 0..3276 range and 0.1 step, so on that
        // path only the flow unit string is read again.
        fncs.AddAttrs((byte)3, new AttrFP16("ActualAirflow", 0.0f, 3276.0f, 0.0f, 0.1f, flowUnit));         // 14
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowCoolingThermalPriorityH", false));
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowCoolingThermalIntegHPriorityH", false));
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowCoolingIntegPriorityH", false));
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowCoolingDehumPriorityH", false));
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowCoolingDehumIntegHPriorityH", false));
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowCoolingThermalHumPriorityH", false));
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowCoolingDehumHumPriorityH", false));
        fncs.AddAttrs((byte)3, new AttrString("WarningCoolingThermalPriorityH"));
        fncs.AddAttrs((byte)3, new AttrString("WarningCoolingIntegPriorityH"));
        fncs.AddAttrs((byte)3, new AttrString("WarningCoolingDehumPriorityH"));
        fncs.AddAttrs((byte)3, new AttrString("CRSWarningRMSH"));
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowHeatingThermalPriorityC", false));
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowHeatingIntegPriorityC", false));
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowHeatingHumPriorityC", false));
        fncs.AddAttrs((byte)3, new AttrBoolean("ShowHeatingHumDehumPriorityC", false));
        fncs.AddAttrs((byte)3, new AttrString("WarningHeatingThermalPriorityC"));
        fncs.AddAttrs((byte)3, new AttrString("WarningHeatingIntegPriorityC"));
        fncs.AddAttrs((byte)3, new AttrString("WarningHeatingHumPriorityC"));
        fncs.AddAttrs((byte)3, new AttrString("CRSWarningRMSC"));
        // humidification inhibition by low airflow
        fncs.AddAttrs((byte)3, new AttrBoolean("HumInhibitedByAirflow", false));
        // InitializeCelsius never resets these two airflow values, so they keep the flow unit
        // string read at the start of Init.
        fncs.AddAttrs((byte)3, new AttrShort("HumInhibitedAirflowCurrent", 0, 32767, 0, 1, flowUnit));
        fncs.AddAttrs((byte)3, new AttrShort("HumInhibitedAirflowRequired", 0, 32767, 0, 1, flowUnit));
        fncs.AddAttrs((byte)3, new AttrString("WarningHumInsufficientAirflow"));
        fncs.AddAttrs((byte)3, new AttrString("CRSWarningHumAirflow"));
        // INO_P01
        fncs.AddAttrs((byte)4, new AttrFP16("SupplyAirT", defVal[1][0], defVal[1][1], defVal[1][2], 0.1f, "&deg;F"));                //  0
        // In group 4, SupplyAirT at 0, TargetAirT at 1 and AirInTempBase at 16 are the entries
        // that InitializeCelsius switches to "&deg;C". TargetAirT uses the same defVal row as the
        // measured values.
        fncs.AddAttrs((byte)4, new AttrFP16("TargetAirT", defVal[1][0], defVal[1][1], defVal[1][2], 0.1f, "&deg;F"));                //  1
        fncs.AddAttrs((byte)4, new AttrInt("HMC", 0));                                                             //  2
        fncs.AddAttrs((byte)4, new AttrInt("State", 0));                                                       //  3
        fncs.AddAttrs((byte)4, new AttrString("CommStat"));                                                            //  4
        fncs.AddAttrs((byte)4, new AttrByte("ModbusEx", 0, 11, 0, 1, "", 0, (byte) 2));        //  5
        fncs.AddAttrs((byte)4, new AttrShort("Cfg", -32768, 32767, 0, 1));                             //  6
        fncs.AddAttrs((byte)4, new AttrByte("PosAO1", 0, 100, 0, 1, "", 0, (byte) 2));                //  7
        fncs.AddAttrs((byte)4, new AttrByte("PosAO2", 0, 100, 0, 1, "", 0, (byte) 2));                //  8
        fncs.AddAttrs((byte)4, new AttrByte("PosAO3", 0, 100, 0, 1, "", 0, (byte) 2));                //  9
        fncs.AddAttrs((byte)4, new AttrByte("ValveType", 0, 2, 0, 1, "", 0, (byte) 2));                                         // 10
        fncs.AddAttrs((byte)4, new AttrShort("FanRevs", 0, 32767, 0, 1));                      // 11
        fncs.AddAttrs((byte)4, new AttrBoolean("FadDelayRaised", false));                      // 12
        fncs.AddAttrs((byte)4, new AttrByte("FsmState", 0, 4, 0, 1));                          // 13
        // aux
        fncs.AddAttrs((byte)4, new AttrByte("ValvePos", 0, 100, 0, 1, "%", 0, (byte) 2));         // 14
        fncs.AddAttrs((byte)4, new AttrByte("HydronicReq", 0, 3, 0, 1, "", 0, (byte) 2));         // 15
        // This is the last entry, at index 16. InitializeCelsius addresses it by that index, so
        // any entry inserted before it would shift it away from 16.
        fncs.AddAttrs((byte)4, new AttrFP16("AirInTempBase", defVal[1][0], defVal[1][1], defVal[1][2], 0.1f, "°F", 0, (byte) 0)); // 16
    }

    /**
     * Overwrites the settings of attributes that Init already added, looking each one up by
     * (group, index) and casting it to the type Init created there. Attributes not listed keep
     * their Init values. On a collection with a different order, a cast fails or the wrong
     * attribute changes. For example, TargetTempC goes from 38..140 with default 45 to 3..60 with
     * default 8, in steps of 1.
     */
    public static void InitializeCelsius(HvacEntityCollection fncs) {
        // Read again here, so the airflow entries take the flow unit that is current at this call.
        String flowUnit = UnitConversionHelper.getFlowUnit();
        ((AttrShort)fncs.GetAttr((byte)0, (short)38)).InitAttrib(100, 3500, 100, 10, flowUnit); // AirFlowSize
        ((AttrShort)fncs.GetAttr((byte)1, (short)10)).InitAttrib(20, 3500, 100, 5, flowUnit); // MaxSpeed
        ((AttrShort)fncs.GetAttr((byte)1, (short)11)).InitAttrib(10, 1400,  20, 5, flowUnit); // MinSpeed
        ((AttrShort)fncs.GetAttr((byte)1, (short)12)).InitAttrib(10, 3500, 100, 5, flowUnit); // ManualAirflowLevelH
        ((AttrShort)fncs.GetAttr((byte)1, (short)13)).InitAttrib(10, 3500, 100, 5, flowUnit); // ManualAirflowLevelC
        ((AttrFP16) fncs.GetAttr((byte)1, (short) 3)).InitAttrib(1.0f, 10.0f, 5.0f, 0.5f, "&deg;C"); // DiffAoH
        ((AttrFP16) fncs.GetAttr((byte)1, (short) 6)).InitAttrib(1.0f, 10.0f, 5.0f, 0.5f, "&deg;C"); // DiffAoC
        ((AttrFP16) fncs.GetAttr((byte)2, (short) 2)).InitAttrib(15.0f, 30.0f, 21.0f, 0.5f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)2, (short) 3)).InitAttrib(15.0f, 40.0f, 25.0f, 0.5f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)2, (short) 4)).InitAttrib(-10.0f, 10.0f,  1.0f, 0.5f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)2, (short) 5)).InitAttrib(-10.0f, 10.0f, -1.0f, 0.5f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)2, (short) 7)).InitAttrib(21.0f, 60.0f, 50.0f, 1.0f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)2, (short) 8)).InitAttrib(3.0f, 60.0f,  8.0f, 1.0f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)2, (short) 9)).InitAttrib(3.0f, 60.0f,  5.0f, 1.0f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)3, (short) 6)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)3, (short) 8)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)3, (short) 11)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)4, (short) 0)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)4, (short) 1)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)4, (short) 16)).InitAttrib(-40.0f, 150.0f, -3276.8f, 0.1f, "&deg;C");
        ((AttrFP16) fncs.GetAttr((byte)3, (short) 14)).InitAttrib(0.0f, 3276.0f, 0.0f, 0.1f, flowUnit);
    }

    /**
     * Sets the step of ManualLevelH (1, 2) and ManualLevelC (1, 5) to 1. It needs Init to have run
     * first, so that those indices hold AttrByte entries.
     */
    public static void initHpMultifuncFancoil(HvacEntityCollection fncs) {
        ((AttrByte)fncs.GetAttr((byte)1, (short)2)).SetStep((byte) 1);
        ((AttrByte)fncs.GetAttr((byte)1, (short)5)).SetStep((byte) 1);
    }
}
