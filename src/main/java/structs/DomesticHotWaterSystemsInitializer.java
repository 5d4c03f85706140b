package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefDHW;

public class DomesticHotWaterSystemsInitializer implements DefDHW {
    /**
     * Attributes are added in groups: 0 static, 1 RW, 2 parameters, 3 RO, 4 private. Each one's
     * position within its group is the index that GetAttr uses in InitializeCelsius, so inserting
     * or reordering entries breaks those lookups.
     */
    public static void Init(HvacEntityCollection dhws, byte dsIdx, boolean global) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

        dhws.setName("DHW");
        dhws.setDsIdx(dsIdx);
        dhws.setMandatory(global);

        // {min, max, default} for the temperature attributes
        float[][] defVal = {{-40.f, 302.f, -3276.8f},
                {70.f, 180.f , 122.f}, {40.f, 180.f , 110.f}, {40.f, 60.f, 50.f}, {2.f, 30.f, 20.f}, 
                {2.f, 20.f, 10.f}, {2.f, 20.f, 4.f}, {0.f, 8.f, 2.f},
                {2.f, 15.f, 4.f}, {0.f, 5.f, 2.f}, {80.F, 120.F, 80.F}
        };

        // static data
        dhws.AddAttrs((byte) 0, new AttrString("Name"));
        // Configuration attributes all default to 0.
        dhws.AddAttrs((byte) 0, new AttrInt("CfgAiTemp",           0 ));
        dhws.AddAttrs((byte) 0, new AttrInt("CfgAiRec",            0 ));
        dhws.AddAttrs((byte) 0, new AttrInt("CfgDoValve",          0 ));
        dhws.AddAttrs((byte) 0, new AttrInt("CfgDoRec",            0 ));
        dhws.AddAttrs((byte) 0, new AttrInt("CfgDiReq",            0 ));
        dhws.AddAttrs((byte) 0, new AttrShortArray("IdxENR"));
        dhws.AddAttrs((byte) 0, new AttrByte("DiCmReq",            0, 1, 0, 1));  // Digital input request in cooling mode
        dhws.AddAttrs((byte) 0, new AttrByte("DoCmValve",          0, 1, 0, 1));  // Digital output valve flag for cooling mode
        dhws.AddAttrs((byte) 0, new AttrInt("CfgDiRec",            0 ));
        dhws.AddAttrs((byte) 0, new AttrByte("DiCmRec",            0, 1, 0, 1)); // Digital input status for recirculation in cooling mode
        dhws.AddAttrs((byte) 0, new AttrInt("CfgDoAL",             0 ));
        dhws.AddAttrs((byte) 0, new AttrInt("CfgDoEH",             0 ));

        
        // RW attrs
        dhws.AddAttrs((byte) 1, new AttrByte("Legionella",         0, 2, 0, 1, "", 0 , (byte) 2));  // 0 - off; 1 - on; 2 - auto
        // The defVal rows are not used in row order: each attribute names its own row, e.g.
        // TempTarget row 1, AfrTemp row 3, SetbackSetTemp row 10.
        dhws.AddAttrs((byte) 1, new AttrFP16("TempTarget",        defVal[1][0], defVal[1][1], defVal[1][2], 1.f, "&deg;F", 0, (byte) 2));         // set point temperature
        dhws.AddAttrs((byte) 1, new AttrFP16("RecTarget",         defVal[2][0], defVal[2][1], defVal[2][2], 1.f, "&deg;F", 0, (byte) 2));         // set point temperature
        dhws.AddAttrs((byte) 1, new AttrShort("IdxSCH_T",     -1, 32767, -1, 1 ));    // index to DHW thermostat shedule
        dhws.AddAttrs((byte) 1, new AttrShort("IdxSCH_R",     -1, 32767, -1, 1 ));    // index to DHW recircTemp shedule
		dhws.AddAttrs((byte) 1, new AttrByte("On",0, 1, 1, 1, "", 0, (byte) 2));	 // flag ON/OFF
		dhws.AddAttrs((byte) 1, new AttrBoolean("TempSchedOn",false));                //Flag to enable Thermostat Schedule
		dhws.AddAttrs((byte) 1, new AttrBoolean("RecSchedOn",false));                //Flag to enable recirculation Schedule
        dhws.AddAttrs((byte) 1, new AttrBoolean("Setback",true));                            // Flag to enable Energy Savings Set Back mode
        // This is index 9 in group 1, which InitializeCelsius casts to AttrFP16. It has to stay an
        // FP16 at this position.
        dhws.AddAttrs((byte) 1, new AttrFP16("SetbackSetTemp",defVal[10][0], defVal[10][1], defVal[10][2], 1.f, "&deg;F", 0, (byte) 2)); 	// Thermostat Energy Savings Set Point
		
        // PARAMETERS attrs
        dhws.AddAttrs((byte) 2, new AttrFP16("TempDiff",         defVal[4][0], defVal[4][1], defVal[4][2], 1.f, "&deg;F", 0, (byte) 2));    // Hysteresis: Temp diff when Heater switched OFF
        dhws.AddAttrs((byte) 2, new AttrFP16("AfrTemp",          defVal[3][0], defVal[3][1], defVal[3][2], 1.F, "&deg;F", 0, (byte) 2));    // Anti-Freeze temperature
        dhws.AddAttrs((byte) 2, new AttrFP16("AfrDiff",          defVal[5][0], defVal[5][1], defVal[5][2], 1.F, "&deg;F", 0, (byte) 2));    // Anti-Freeze temp diff
        dhws.AddAttrs((byte) 2, new AttrByte("AfrMinOnTime",     1, 15, 5, 1, "min" , 0, (byte) 2));                // Anti-Freeze Minimal switch on duration
        dhws.AddAttrs((byte) 2, new AttrByte("AfrAlarmTime",     15, 30, 15, 1, "min" , 0, (byte) 2));                // Anti-Freeze Minimal switch alarm duration
        dhws.AddAttrs((byte) 2, new AttrFP16("RecDiff",          defVal[6][0], defVal[6][1], defVal[6][2], 1.F, "&deg;F", 0, (byte) 2));    // Hysteresis: Temp diff when Recirculation Pump is forced ON
        dhws.AddAttrs((byte) 2, new AttrByte("MaxTimeOn",        -1, 120, 60, 1, "min", 0, (byte) 2));                // DHW Period time constant (minutes), -1 = Disabled
        dhws.AddAttrs((byte) 2, new AttrByte("MaxTimeOff",       -1, 120, 60, 1, "min", 0, (byte) 2));                // DHW Period time constant (minutes), -1 = Disabled
        dhws.AddAttrs((byte) 2, new AttrByte("ERL",              0, 1, 0, 1, "", 0, (byte) 2));                        // Energy Resource Lock
        dhws.AddAttrs((byte) 2, new AttrByte("SecErAct",             1, 30, 10, 1, "min" , 0, (byte) 2));                 // Time (min) before ENR starts to use DHW electric heater
        dhws.AddAttrs((byte) 2, new AttrByte("SecErMinOn",           1, 10, 5, 1, "min" , 0, (byte) 2));
        dhws.AddAttrs((byte) 2, new AttrByte("ErDelay",              1, 5, 2, 1, "min" , 0, (byte) 2));                   // Energy Resource DHW activate delay
        dhws.AddAttrs((byte) 2, new AttrBoolean("AFE",true, 0, (byte) 2)); 	                         // Anti-Freeze Enable flag
        dhws.AddAttrs((byte) 2, new AttrBoolean("ResetAlarms", false, 0, (byte) 2));                   // Flag to reset the alarms
        dhws.AddAttrs((byte) 2, new AttrByte("LegDay",           1, 28, 1, 1, "" , 0, (byte) 2));                 // Legionella Day: 1 to 28
        dhws.AddAttrs((byte) 2, new AttrByte("DelayEH",         1, 120, 15, 1, "min", 0, (byte) 2));      // Delay: Time (min) before DHW starts to use Electric heater
        dhws.AddAttrs((byte) 2, new AttrBoolean("OnEH", true));                  // flag to enable/disable Electric Heater functionality on DHW
        // DiffDHW, OffTempDiff and OnTempDiff are indices 17, 18 and 19. Keep them in this order
        // after the byte and boolean parameters.
        dhws.AddAttrs((byte) 2, new AttrFP16("DiffDHW",        defVal[7][0], defVal[7][1], defVal[7][2], 0.5f, "&deg;F"));                                    // DHW Differential
        dhws.AddAttrs((byte) 2, new AttrFP16("OffTempDiff",        defVal[8][0], defVal[8][1], defVal[8][2], 1.f, "&deg;F"));                               //Hysteresis: Temp diff when ER switched OFF
        dhws.AddAttrs((byte) 2, new AttrFP16("OnTempDiff",		defVal[9][0], defVal[9][1], defVal[9][2], 1.f, "&deg;F"));                                    //Hysteresis: Temp difference when SECONDARY ER switched ON

		// RO attrs
        dhws.AddAttrs((byte) 3, new AttrFP16(   "Temp",           defVal[0][0], defVal[0][1], defVal[0][2], 0.1f, "&deg;F", 5, (byte) 4));  // Current temperature in DHW tank, DHW tank TOP
        dhws.AddAttrs((byte) 3, new AttrFP16(   "TempRec",        defVal[0][0], defVal[0][1], defVal[0][2], 0.1f, "&deg;F", 0, (byte) 4));  // Recirculation temperature, DHW tank BOTTOM
        dhws.AddAttrs((byte) 3, new AttrByte("Status",            0, 127, 0, 1, "", 0, (byte) 2));                        // Status bit field
		dhws.AddAttrs((byte) 3, new AttrShort("Alarms",           0, 256, 0, 1, "", 0, (byte) 2));
        dhws.AddAttrs((byte) 3, new AttrBoolean("RecState",       false, 0, (byte) 2));                       // Is recirculation ON
		dhws.AddAttrs((byte) 3, new AttrFP16("TargetTemp",	defVal[0][0], defVal[0][1], defVal[0][2], 0.1f, "&deg;F", 1, (byte) 2));	 // The DHW target set point
		dhws.AddAttrs((byte) 3, new AttrShortArray("Flags"));    
        dhws.AddAttrs((byte) 3, new AttrBoolean("DhwIR",       false));
        dhws.AddAttrs((byte) 3, new AttrBoolean("RecIR",       false));                                           
                                    
        // PRIVATE attrs
        dhws.AddAttrs((byte) 4, new AttrByte("FsmState", 0, 11, 0, 1, "", 0, (byte) 2));             // fsmState
        dhws.AddAttrs((byte) 4, new AttrBoolean("ExternalReq",false, 0, (byte) 2));        // external request
        dhws.AddAttrs((byte) 4, new AttrByte("LgnState", 0, 4, 0, 1, "", 0, (byte) 2));             // legionella state
        dhws.AddAttrs((byte) 4, new AttrByte("ErState", 0, 6, 0, 1, "", 0, (byte) 2));              // ER state
        dhws.AddAttrs((byte) 4, new AttrBoolean("EhReq",false));         // electric heater request from DHW
        
    }
    /**
     * Replaces the Fahrenheit limits of the FP16 temperature attributes with Celsius ones. The
     * values are given directly rather than converted: TempTarget defaults to 122°F and here to
     * 50°C, which is the same temperature. Byte, short and boolean attributes keep their values.
     * Each cast fails if the attribute at that group and index is not an AttrFP16.
     */
    public static void InitializeCelsius(HvacEntityCollection dhws) {
    	//----- RW ----
        ((AttrFP16)dhws.GetAttr((byte) 1, (short) 1)).InitAttrib( 21.f , 80.f, 50.f, 1.f, "&deg;C");   // TempTarget
        ((AttrFP16)dhws.GetAttr((byte) 1, (short) 9)).InitAttrib( 30.f , 50.f, 30.f, 1.f, "&deg;C");   // SetbackSetTemp
        ((AttrFP16)dhws.GetAttr((byte) 1, (short) 2)).InitAttrib( 5.f , 80.f, 50.f, 1.f, "&deg;C");    // RecTarget

        //-----PARAMETERS ----
        ((AttrFP16)dhws.GetAttr((byte) 2, (short) 0)).InitAttrib( 5.f , 15.f, 10.f, 0.5f, "&deg;C");   // TempDiff
        ((AttrFP16)dhws.GetAttr((byte) 2, (short) 1)).InitAttrib( 0.f , 15.f, 10.f, 1.f, "&deg;C");    // AfrTemp
        ((AttrFP16)dhws.GetAttr((byte) 2, (short) 2)).InitAttrib( 1.f , 10.f, 5.f, 1.f, "&deg;C");     // AfrDiff
        ((AttrFP16)dhws.GetAttr((byte) 2, (short) 5)).InitAttrib( 5.f , 30.f, 16.f, 1.f, "&deg;C");    // RecDiff

        //---- RO ----
        ((AttrFP16)dhws.GetAttr((byte) 3, (short) 0)).InitAttrib( -40.f , 150.f, -3276.8f, 0.1f, "&deg;C");   // Temp
        ((AttrFP16)dhws.GetAttr((byte) 3, (short) 1)).InitAttrib( -40.f , 150.f, -3276.8f, 0.1f, "&deg;C");   // TempRec
        ((AttrFP16)dhws.GetAttr((byte) 3, (short) 5)).InitAttrib( -40.f , 150.f, -3276.8f, 0.1f, "&deg;C");   // TargetTemp

        //---- PARAMETERS ----
        ((AttrFP16)dhws.GetAttr((byte) 2, (short) 17)).InitAttrib( 1.0F, 15.f, 10.f, 0.5f, "&deg;C");   // DiffDHW
        ((AttrFP16)dhws.GetAttr((byte) 2, (short) 18)).InitAttrib( 2.f, 15.f, 4.f, 0.5f, "&deg;C");     // OffTempDiff
        ((AttrFP16)dhws.GetAttr((byte) 2, (short) 19)).InitAttrib( 0.f, 5.f, 2.f, 0.1f, "&deg;C");      // OnTempDiff
      }
}
