/*
 * Builds the attribute schema of one air treatment unit entity inside a caller-supplied
 * HvacEntityCollection. Init first reads the temperature scale and flow unit, then sets the
 * collection's name, pool index and mandatory flag. It then appends attributes to groups 0 to 4 in
 * a fixed order, each with its own min, max, default, step and unit. Temperature bounds come from
 * one of two defVal tables; flow attributes share one unit string. InitializeCelsius later reaches
 * attributes by group and position, so it only works on a collection Init has already filled and
 * only while the append order stays as written.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import Exception.Exceptions;

import database.Database;

import defs.DefATU;

import shared.UnitConversionHelper;

/**
 * Has no fields and both methods are static, so each call changes only the collection passed to
 * it.
 */
public class AirTreatmentUnitsInitializer implements DefATU
{
	//////////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////////
    public static void Init(HvacEntityCollection obArrNtd, byte dsPoolIdx, boolean ProptStdAttrs) 
    		throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
	{
    	// Both tables are read by fixed row numbers 0 to 16. They must keep the same row count and
    	// row order, or an attribute picks up another row's range, or a missing row throws
    	// ArrayIndexOutOfBoundsException. There is no catch in Init, so an exception from any call
    	// below leaves the collection with its header set and only the attributes appended before
    	// the failure.
    	float[][] defVal;
    	// The flag is read once and only chooses which defVal table fills the temperature ranges.
    	// The temperature attributes below carry the "&deg;F" unit string in either case;
    	// InitializeCelsius is what sets "&deg;C".
    	boolean F = Database.IsFahrenheit();    	
    	// Fetched once and passed to every flow attribute and to the three unit-size attributes in
    	// all groups, so all of them get the same unit string in one call.
    	String flowUnit = UnitConversionHelper.getFlowUnit();
    	
    	// rows: { Min, Max, Default }
    	if( F ) {
    		// Row 0 runs from -40 to 302 here against -40 to 150 in the Celsius table. -40 is the
    		// same point on both scales and 302°F is 150°C, so the probe span is identical.
    		// TempMinIntC bounds 41 and 77 equal 5 and 25°C, but defaults are chosen per table:
    		// 55°F is about 12.8°C, against 13 in the Celsius row.
    		defVal = new float[][] {
    			{-40, 302,   -3276.8f},  //probe temperatures (TempAirIn, DpAirIn, TempEvap ... Temp4, DpAsp, DpRep), VOC default
    			{41,  77,    55},        //TempMinIntC
    			{77,  131,   110},       //TempMaxIntH
    			{41,  68,    50},        //TempFree0
    			{41,  77,    60},        //TempFree100
    			{34,  59,    40},        //TempMinExtFC
    			{72,  104,   95},        //SupplyHrvH
    			{47, 	77,	 55},        //SupplyHrvC
    			{47, 	77,	 55},        //SupplyNtd
    			{72, 	122, 105},       //SupplyCiH
    			{47, 	77,	 50},        //SupplyCiC
    			{34, 	59,  44},        //DefrostEndTemp
    			{41,  86,  44.6f},       //SupplyNtdWater
    			{68,  131,   95},        //SupplyHrvHWater
    			{41,  86,	 64.4f},     //SupplyHrvCWater
    			{68,  131,   113},       //SupplyCiHWater
    			{41,  86,	 50},        //SupplyCiCWater
    			
    		};
    	} else {
    		// For every attribute that reads this table, these rows hold the same min, max and
    		// default that InitializeCelsius writes, e.g. TempMinIntC 5, 25, 13. A collection
    		// built while Fahrenheit is off therefore starts from the Celsius ranges, differing
    		// only in the unit string.
    		defVal = new float[][] {
    			{-40, 150,   -3276.8f},  //probe temperatures (TempAirIn, DpAirIn, TempEvap ... Temp4, DpAsp, DpRep), VOC default
        		{5,   25,    13},        //TempMinIntC
    			{25,  55,    45},        //TempMaxIntH
    			{5,   20,    10},        //TempFree0
    			{5,   25,    15},        //TempFree100
    			{1,   15,    5},         //TempMinExtFC
    			{20,  40,    35},        //SupplyHrvH
    			{8,   25,    13},        //SupplyHrvC
    			{8, 	25,	 13},        //SupplyNtd
    			{20, 	50,  40},        //SupplyCiH
    			{8, 	25,	 10},        //SupplyCiC
    			{1, 	15,  7},         //DefrostEndTemp
    			{5,     30,  7},         //SupplyNtdWater
    			{20,    55,  35},        //SupplyHrvHWater
    			{5,    30,	 18},        //SupplyHrvCWater
    			{20,   55,   45},        //SupplyCiHWater
    			{5,    30,	 10},        //SupplyCiCWater
    		};
	    	}
			
		// The three header setters run before any AddAttrs. dsPoolIdx and ProptStdAttrs reach
		// setDsIdx and setMandatory without any check in this method.
		obArrNtd.setName("ATU");
		obArrNtd.setDsIdx(dsPoolIdx);
		obArrNtd.setMandatory(ProptStdAttrs);
		
		//			  Group		Attribute 					    ( Name, Min, Max, Default, Step, Unit, ... )
		obArrNtd.AddAttrs((byte) 0,new AttrString("Name"));
		// Type accepts -2 to 104 with default 0. Like almost every byte and short attribute in
		// this group, it uses step 1 and an empty unit.
		obArrNtd.AddAttrs((byte) 0,new AttrByte("Type",            -2,    104,             0,           1,         "", 0, (byte) 2));
		// Index attributes here accept -1 as their lowest value. IdxARS defaults to 0, while
		// IdxHYS, IdxATU and the later Idx attributes default to -1.
		obArrNtd.AddAttrs((byte) 0,new AttrShort("IdxARS",         -1,    Short.MAX_VALUE, 0,           1,         "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("IdxHYS",         -1,    Short.MAX_VALUE, -1,          1,         "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("IdxATU",         -1,    Short.MAX_VALUE, -1,          1,         "", 0, (byte) 2));
		// Ctrl spans 0 to 4 and starts at 1, not at its lower bound.
		obArrNtd.AddAttrs((byte) 0,new AttrByte("Ctrl",            0, 	 4, 			  1,           1,         "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrByte("DiCmAlarm",       0,	 1,				  0,           1,         "", 0, (byte) 2));
		// CanHum and CanNtd share the range 0 to 3 but start at 0 and 2 respectively.
		obArrNtd.AddAttrs((byte) 0,new AttrByte("CanHum", 			0,	 3,				  0, 		   1,		  "", 0, 		 (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrByte("CanNtd", 			0,	 3,				  2, 		   1,		  "", 0, 		 (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrBoolean("CanHrv", 			false, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrBoolean("CanInteg", 		false, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrBoolean("CanFc", 			false, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrBoolean("CanBathS", 		false, 0, (byte) 2));
		// MbAddr is a short limited to 0 to 247, default 0.
		obArrNtd.AddAttrs((byte) 0,new AttrShort("MbAddr",         0,	 247,			  0,         1,         "", 0, (byte) 2));
		// These nine Cfg attributes pass only a name and 0, unlike CfgAi and CfgDiEnable below,
		// which spell out their full range, step and unit.
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgAoHrv", 0));
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgDoOn", 0));
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgDoHum", 0));
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgDoNtd", 0));
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgDoHrv", 0));
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgDoInteg", 0));
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgDoFreec", 0));
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgDoHead", 0));
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgDiAlarm", 0));
		obArrNtd.AddAttrs((byte) 0,new AttrBoolean("EnabBdDi",         false, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("IdxPMP_H",         -1,	 Short.MAX_VALUE,			  -1,         1,         "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("IdxPMP_C",         -1,	 Short.MAX_VALUE,			  -1,         1,         "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrByte("FcMode",          0,	 1,				  0,           1,         "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("IdxTNK_H",         -1,	 Short.MAX_VALUE,			  -1,         1,         "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("IdxTNK_C",         -1,	 Short.MAX_VALUE,			  -1,         1,         "", 0, (byte) 2));
		// CfgAi spans the whole int range from Integer.MIN_VALUE to Integer.MAX_VALUE, so every
		// int value lies inside its bounds.
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgAi",         Integer.MIN_VALUE,   Integer.MAX_VALUE,		  0,           1,         "", 0, (byte) 2));
		// Group 0 flow attributes sit at positions 30, 31 and 32. InitializeCelsius rewrites them
		// by those numbers, so nothing may be inserted ahead of them in this group.
		obArrNtd.AddAttrs((byte) 0,new AttrShort("AirFlowIn",   		0,    Short.MAX_VALUE, 			  0,           1,			flowUnit, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("AirFlowOut",   	0,    Short.MAX_VALUE, 			  0,           1,			flowUnit, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("AirFlowOutB",   	0,    Short.MAX_VALUE, 			  0,           1,			flowUnit, 0, (byte) 2));
		// IdxMXV takes position 33, between AirFlowOutB at 32 and AirFlowInMin at 34. That is why
		// the flow rewrites in InitializeCelsius skip index 33.
		obArrNtd.AddAttrs((byte) 0,new AttrShort("IdxMXV", 	-1,     Short.MAX_VALUE, -1,       1,         "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("AirFlowInMin",   	0,    Short.MAX_VALUE, 0,           1,			flowUnit, 0, (byte) 2));
		// The Max flow limits default to Short.MAX_VALUE, 32767, so each starts at the top of its
		// own range, with step 50. InitializeCelsius later resets these same limits with step 10.
		obArrNtd.AddAttrs((byte) 0,new AttrShort("AirFlowInMax",   	0,    Short.MAX_VALUE, Short.MAX_VALUE,   50,			flowUnit, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("AirFlowOutMin",   	0,    Short.MAX_VALUE, 0,           1,			flowUnit, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("AirFlowOutMax",   	0,    Short.MAX_VALUE, Short.MAX_VALUE,   50,			flowUnit, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("AirFlowOutBMin",   0,    Short.MAX_VALUE, 0,           1,			flowUnit, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrShort("AirFlowOutBMax",   0,    Short.MAX_VALUE, Short.MAX_VALUE,   50,			flowUnit, 0, (byte) 2));
		// CfgDiEnable, like CfgAi, is bounded by the full int range with default 0.
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgDiEnable",   Integer.MIN_VALUE,   Integer.MAX_VALUE,		  0,           1,         "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrByte("DiCmEnable", 			0,	 1,				  0,           1,         "", 0, 		 (byte) 2));
		// PrbOnBoard and CompOnBoard below are the only group 0 booleans that default to true.
		obArrNtd.AddAttrs((byte) 0,new AttrBoolean("PrbOnBoard", 	true, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrByte("SerialPort", 			0,	 3,				  0, 		   1,		  "", 0, 		 (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrBoolean("CompOnBoard", true, 0, (byte) 2));
		// WzdModel allows -1 to 100 and starts at -1, its lower bound.
		obArrNtd.AddAttrs((byte) 0,new AttrByte("WzdModel", 			-1,	 100,				  -1, 		   1,		  "", 0, 		 (byte) 2));  
		obArrNtd.AddAttrs((byte) 0,new AttrBoolean("IsERV", 			false, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 0,new AttrInt("CfgDoReheat", 0));
		// ThermalActuatorOpenDelay runs 0 to 600 in seconds and starts at 60.
		obArrNtd.AddAttrs((byte) 0,new AttrShort("ThermalActuatorOpenDelay", 	0,	 600,				  60, 		   1,		  "s", 0, 		 (byte) 2));
		// IdxHYS_C is the last of the 50 group 0 attributes, at position 49. Appending new
		// attributes after it keeps every position InitializeCelsius uses unchanged.
		obArrNtd.AddAttrs((byte) 0,new AttrShort("IdxHYS_C",         -1,	 Short.MAX_VALUE,			  -1,         1,         "", 0, (byte) 2));
		
		//			  Group		Attribute 					( Name, Min, Max, Default, Step, Unit, ... )
		obArrNtd.AddAttrs((byte) 1,new AttrByte("FlowLevel",        0,    5, 1,    1,         "", 1, (byte) 2));
		// Group 1 repeats the flow names of group 0 as separate attribute objects at positions 1
		// to 9, after FlowLevel at 0. The same names appear again in group 3, so code must address
		// them by group as well as name or position.
		obArrNtd.AddAttrs((byte) 1, new AttrShort("AirFlowIn",      0,  Short.MAX_VALUE, 0, 1, flowUnit, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrShort("AirFlowInMin",   	0,    Short.MAX_VALUE, 0,           1,			flowUnit, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrShort("AirFlowInMax",   	0,    Short.MAX_VALUE, Short.MAX_VALUE,   50,			flowUnit, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrShort("AirFlowOut",     0,  Short.MAX_VALUE, 0, 1, flowUnit, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrShort("AirFlowOutMin",  	0,    Short.MAX_VALUE, 0,           1,			flowUnit, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrShort("AirFlowOutMax",  	0,    Short.MAX_VALUE, Short.MAX_VALUE,   50,			flowUnit, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrShort("AirFlowOutB",    0,  Short.MAX_VALUE, 0, 1, flowUnit, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrShort("AirFlowOutBMin",   0,    Short.MAX_VALUE, 0,           1,			flowUnit, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrShort("AirFlowOutBMax",   0,    Short.MAX_VALUE, Short.MAX_VALUE,   50,			flowUnit, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 1,new AttrBoolean("SleepMode",      false, 0, (byte) 2));
		// SleepModeFrom defaults to 7*12 = 84 and SleepModeTo to 2*12 = 24, both inside the shared
		// range 0 to 95.
		obArrNtd.AddAttrs((byte) 1,new AttrByte("SleepModeFrom",     0, 95, 7*12,   		1,      "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 1,new AttrByte("SleepModeTo",       0, 95, 2*12,   1,         "", 0, (byte) 2));
		// HrvLowSpeed spans 0 to 60 and HrvHighSpeed 40 to 100, both in steps of 5. The ranges
		// overlap on 40 to 60, and the defaults 40 and 60 keep low below high.
		obArrNtd.AddAttrs((byte) 1,new AttrByte("HrvLowSpeed",       0,    60,    40,  	5,      "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 1,new AttrByte("HrvHighSpeed",      40,  100,   60,  	5,      "", 0, (byte) 2));
		// The CO2 thresholds step by 50. Low runs 400 to 1000 with default 500, and high runs 700
		// to 1600 with default 1000, so the defaults are 500 apart.
		obArrNtd.AddAttrs((byte) 1,new AttrShort("HrvLowSetCO2",     400, 1000,  500,    50,     "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 1,new AttrShort("HrvHighSetCO2",    700, 1600, 1000,    50,     "", 0, (byte) 2));
		// The Hrv speed presets share the range 10 to 100 with step 5 and differ only in default:
		// 50, 20, 50 and 90.
		obArrNtd.AddAttrs((byte) 1, new AttrByte("HrvStaticSpeed",   10,	100,  50,  	5,      "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrByte("HrvSleepSpeed",    10,	100,  20,  	5,      "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrByte("HrvPresenceSpeed", 10,	100,  50,  	5,      "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 1, new AttrByte("HrvBathExhaustSpeed", 10,	100,  90,  	5,      "", 0, (byte) 2));
		// With min 30, max 180 and step 30, the values in range on the step grid are 30, 60, 90,
		// 120, 150 and 180. Both runtime attributes start at 30.
		obArrNtd.AddAttrs((byte) 1, new AttrShort("HrvHumSPMaxRuntime",30,	180,  30,  	30,      "", 0, (byte) 2));  
		obArrNtd.AddAttrs((byte) 1, new AttrShort("HrvPresenceMaxRuntime",30,	180,  30,  	30,      "", 0, (byte) 2));  
		// The three analog speeds are percentages from 0 to 100. Dehum and Ci start at 100, Hum at
		// 50.
		obArrNtd.AddAttrs((byte) 1, new AttrByte("DehumAnalogSpeed", 0, 100, 100, 1,       "%", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 1,new AttrByte("CiAnalogSpeed",     0, 100, 100, 1,       "%", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 1,new AttrByte("HumAnalogSpeed",    0, 100, 50, 1,        "%", 0, (byte) 2));
		
		//			  Group		Attribute 					    	( Name, Min, Max, Default, Step, Unit, ... )
		obArrNtd.AddAttrs((byte) 2,new AttrBoolean("Enable",          true, 0, (byte) 2));
		// MinHrvPos and MaxHrvPos share 0 to 100 percent, and their defaults of 0 and 100 cover
		// the whole span. MinPreValvePos and MaxPreValvePos below repeat this pattern.
		obArrNtd.AddAttrs((byte) 2,new AttrByte("MinHrvPos",          0, 100, 0,  1,       "%", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2,new AttrByte("MaxHrvPos",          0, 100, 100,  1,       "%", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2,new AttrBoolean("EnableV3",        false, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2,new AttrByte("MinPreValvePos",     0, 100, 0,  1,       "%", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2,new AttrByte("MaxPreValvePos",     0, 100, 100,  1,       "%", 0, (byte) 2));
		// Each temperature setpoint takes min, max and default from one defVal row with step 1.
		// With Fahrenheit on, TempMinIntC gets 41, 77, 55. These five sit at positions 6 to 10 for
		// InitializeCelsius.
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("TempMinIntC",       defVal[1][0], defVal[1][1], defVal[1][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("TempMaxIntH",       defVal[2][0], defVal[2][1], defVal[2][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("TempFree0",         defVal[3][0], defVal[3][1], defVal[3][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("TempFree100",       defVal[4][0], defVal[4][1], defVal[4][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("TempMinExtFC",      defVal[5][0], defVal[5][1], defVal[5][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrBoolean("PresF7",         false,       0, (byte) 2)); 	
		// HrvFree runs 0 to 100 with default 100. FcFlowIn and FcFlowOut allow signed values from
		// -100 to 100 and start at 0.
		obArrNtd.AddAttrs((byte) 2, new AttrByte("HrvFree",           0, 100,       100,      1,   "", 0,  (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrByte("FcFlowIn",          -100, 100,       0,      1,   "", 0,  (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrByte("FcFlowOut",         -100, 100,       0,      1,   "", 0,  (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrBoolean("ResetAlarms",    false,       0, (byte) 2));
		// SupplyHrvH, SupplyHrvC and SupplyNtd use rows 6 to 8 and land at positions 16 to 18.
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("SupplyHrvH",        defVal[6][0], defVal[6][1], defVal[6][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("SupplyHrvC",        defVal[7][0], defVal[7][1], defVal[7][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("SupplyNtd",         defVal[8][0], defVal[8][1], defVal[8][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrBoolean("FiltersCleaning",    false,       0, (byte) 2));
		// CoolingMgmt and CompOnReq share the range 0 to 2 with default 0.
		obArrNtd.AddAttrs((byte) 2, new AttrByte("CoolingMgmt",       0, 2,       0,      1,   "", 0,  (byte) 2));
		// DirtyFilterDelay is counted in hours. 720 to 4320 equals 30 to 180 days, and the default
		// 2880 equals 120 days.
		obArrNtd.AddAttrs((byte) 2, new AttrShort("DirtyFilterDelay",   720, 4320,       2880,      1,   "hours", 0,  (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrByte("CompOnReq",        0, 2,       0,      1,   "", 0,  (byte) 2));
		// CalStep allows -1 below its default of 0. The Cal fan values that follow all share the
		// floor 12 and the ceiling 100.
		obArrNtd.AddAttrs((byte) 2, new AttrByte("CalStep",        -1, 3,  0,    1,   "", 0,  (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrByte("CalSupplyFan1",        12, 100,       65,      1,   "", 0,  (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrByte("CalSupplyFan2",        12, 100,       50,      1,   "", 0,  (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrByte("CalExaustFan2",        12, 100,       45,      1,   "", 0,  (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrByte("CalSupplyFan3",        12, 100,       65,      1,   "", 0,  (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrByte("CalDumperRec3",        12, 100,       40,      1,   "", 0,  (byte) 2));
		// MaskW1 spans the full signed short range, Short.MIN_VALUE to Short.MAX_VALUE.
		obArrNtd.AddAttrs((byte) 2, new AttrShort("MaskW1",         Short.MIN_VALUE, Short.MAX_VALUE, 0,    1, "", 0,  (byte) 2));
		// SupplyCiH and SupplyCiC use rows 9 and 10 at positions 30 and 31.
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("SupplyCiH",         defVal[9][0], defVal[9][1], defVal[9][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("SupplyCiC",         defVal[10][0], defVal[10][1], defVal[10][2],1, "&deg;F", 0, (byte) 2));
		// TimeOnDefrost spans 300 to 3600 seconds, 5 to 60 minutes, and starts at 1800.
		// DefrostMaxTime spans 300 to 1800 and starts at its minimum.
		obArrNtd.AddAttrs((byte) 2, new AttrShort("TimeOnDefrost",    300,  3600,       1800,      1,   "sec", 0,  (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrShort("DefrostMaxTime",   300,  1800,       300,      1,   "sec", 0,  (byte) 2));
		// DefrostEndTemp reads row 11 and sits at position 34.
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("DefrostEndTemp",    defVal[11][0], defVal[11][1], defVal[11][2],1, "&deg;F", 0, (byte) 2));
		// MinMOMV runs 40 to 100 and starts at its lower bound of 40.
		obArrNtd.AddAttrs((byte) 2,new AttrByte("MinMOMV",            40, 100,      40,  1,    "", 0, (byte) 2));
		// MaxTempC and MinTempH take literal values rather than defVal rows, so they get 50 to 86
		// and 68 to 104 whichever table was chosen. InitializeCelsius replaces them with 10 to 30
		// and 20 to 40, the same points in Celsius: 50°F = 10°C and 104°F = 40°C.
		obArrNtd.AddAttrs((byte) 2,new AttrFP16("MaxTempC",          50, 86, 68,  1,   "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2,new AttrFP16("MinTempH",          68, 104, 86,  1,   "&deg;F", 0, (byte) 2));
		// The five water setpoints read rows 12 to 16 in order and take positions 38 to 42.
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("SupplyNtdWater",         defVal[12][0], defVal[12][1], defVal[12][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("SupplyHrvHWater",         defVal[13][0], defVal[13][1], defVal[13][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("SupplyHrvCWater",         defVal[14][0], defVal[14][1], defVal[14][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2,new AttrFP16("SupplyCiHWater",         defVal[15][0], defVal[15][1], defVal[15][2],1, "&deg;F", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrFP16("SupplyCiCWater",         defVal[16][0], defVal[16][1], defVal[16][2],1, "&deg;F", 0, (byte) 2));
		// HumSwitchOffDelay runs 1 to 15 minutes with default 2.
		obArrNtd.AddAttrs((byte) 2, new AttrByte("HumSwitchOffDelay",         1, 15, 2,1, "min", 0, (byte) 2));
		// The three unit sizes use flowUnit and step 10 and occupy positions 44 to 46. Here
		// UnitSize is 100 to 2000 with default 300. InitializeCelsius sets 150 to 4000 with
		// default 500, and for HumUnitSize 40 to 4000 with default 150.
		obArrNtd.AddAttrs((byte) 2, new AttrShort("UnitSize",         100, 2000, 300,10, flowUnit, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrShort("DehumUnitSize",         100, 2000, 300,10, flowUnit, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 2, new AttrShort("HumUnitSize",         40, 2000, 100,10, flowUnit, 0, (byte) 2));
		
						  //Group	Attribute 					    	 ( Name, Min, Max, Default, Step, Unit, ... )
		obArrNtd.AddAttrs((byte) 3, new AttrFP16("TempAirIn",   		defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 5, (byte) 4));
		// HrAirIn is a percentage from 0 to 100 whose default is written as the literal -3276.8f
		// rather than defVal[0][2]. Editing row 0 therefore leaves this default unchanged.
		obArrNtd.AddAttrs((byte) 3, new AttrFP16("HrAirIn",   		0,   					100,  				-3276.8f,	   0.1f,       "%", 0, (byte) 4));
		obArrNtd.AddAttrs((byte) 3, new AttrBoolean("NtdOn",         false, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrBoolean("HumOn",         false, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrBoolean("HrvOn",         false, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrBoolean("IntegOn",       false, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrBoolean("FreecOn",       false, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrBoolean("BathOn",        false, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrBoolean("ErrComm",       false, 1, (byte) 2));
		// AlarmW1 and AlarmW2 accept only non-negative shorts, 0 to 32767.
		obArrNtd.AddAttrs((byte) 3, new AttrShort("AlarmW1",      0, Short.MAX_VALUE,    0,           1,         "", 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrShort("AlarmW2", 		0, Short.MAX_VALUE,    0,           1,         "", 0, (byte) 2));
		// Flags is built from a name alone, unlike every other group 3 attribute, which carries
		// explicit bounds or a boolean default.
		obArrNtd.AddAttrs((byte) 3, new AttrShortArray("Flags"));
		// Group 3 flow readings sit at positions 12 to 14. They are bounded 0 to Short.MAX_VALUE
		// like their group 0 and 1 namesakes.
		obArrNtd.AddAttrs((byte) 3, new AttrShort("AirFlowIn",      0, Short.MAX_VALUE,    0,           1,         flowUnit, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrShort("AirFlowOut",      0, Short.MAX_VALUE,    0,           1,         flowUnit, 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrShort("AirFlowOutB",      0, Short.MAX_VALUE,    0,           1,         flowUnit, 0, (byte) 2));
		// DpAirIn reads probe row 0 at position 15. It and TempAirIn at position 0 are the only
		// group 3 attributes InitializeCelsius changes to Celsius.
		obArrNtd.AddAttrs((byte) 3,new AttrFP16("DpAirIn",           defVal[0][0],  		defVal[0][1], 		defVal[0][2],	  0.1f, "&deg;F"     , 0, (byte) 4));
		// RtFlowLevel has the same 0 to 5 range as FlowLevel in group 1 but starts at 0 instead of
		// 1.
		obArrNtd.AddAttrs((byte) 3, new AttrByte("RtFlowLevel",       0, 5, 0,     1,      "", 0, (byte) 2));
		// HrvLevel runs 0 to 100 in steps of 5 and starts at 50.
		obArrNtd.AddAttrs((byte) 3, new AttrByte("HrvLevel",          0, 100, 50,  	5,      "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrBoolean("TankTempWarning", false, 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 3, new AttrByte("ActualFanSpeed",    0,100, 0,1,    "%", 0, (byte) 2));
		// ReheatOn closes group 3 at position 20, so an attribute appended after it shifts none of
		// the indexed positions.
		obArrNtd.AddAttrs((byte) 3,new AttrBoolean("ReheatOn", false, 0, (byte) 2));
		
		
		//Group	   				Attribute 					    	( Name, Min, Max, Default, Step, Unit, ... )
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("TempEvap",   		defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 5, (byte) 4));
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("TempCond",   		defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 5, (byte) 4));
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("TempH2oIn",   		defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 5, (byte) 4));
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("TempAsp",   		defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 0, (byte) 4));
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("TempComp",   		defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 0, (byte) 4));
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("Temp1",   			defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 10,(byte) 4));
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("Temp2",   			defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 0, (byte) 4));
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("Temp3",   			defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 0, (byte) 4));
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("Temp4",   			defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 0, (byte) 4));
		// HrAsp and HrRep are byte percentages, unlike HrAirIn in group 3, which is an FP16 with
		// step 0.1.
		obArrNtd.AddAttrs((byte) 4,new AttrByte("HrAsp",          	0, 					   100,   			0,     		1,         "%", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 4,new AttrByte("HrRep",             0, 					   100,  			0,			1,      "%", 0, (byte) 2));
		// DiState, DoState and State share the range 0 to Short.MAX_VALUE with default 0.
		obArrNtd.AddAttrs((byte) 4, new AttrShort("DiState",         0, 					   Short.MAX_VALUE, 	0,      1,      "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 4, new AttrShort("DoState",         0, 					   Short.MAX_VALUE, 	0,      1,      "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 4, new AttrShort("State",         	0, 					   Short.MAX_VALUE, 	0,      1,      "", 1, (byte) 2));
		// ErrModbus is limited to 0 to 11.
		obArrNtd.AddAttrs((byte) 4, new AttrByte("ErrModbus",        0, 					   11, 		0,   1, "", 0, (byte) 2));
		// FlowPreT and FlowPostT run 0 to 100 with an empty unit.
		obArrNtd.AddAttrs((byte) 4, new AttrByte("FlowPreT",         0, 					   100,   0,     1, "", 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 4, new AttrByte("FlowPostT",        0, 					   100,   0,     1, "", 0, (byte) 2));
		// Serial and CommStat take only a name, as does VersSW further down.
		obArrNtd.AddAttrs((byte) 4, new AttrString("Serial")); 
		obArrNtd.AddAttrs((byte) 4, new AttrString("CommStat")); 
		obArrNtd.AddAttrs((byte) 4, new AttrBoolean("AfReq", false, 0, (byte) 2));
		// PosShutR and PosShutFc run 0 to 100 but carry an empty unit, while ValvePos below uses
		// "%".
		obArrNtd.AddAttrs((byte) 4, new AttrByte("PosShutR",         0, 100, 0,     1,   "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 4, new AttrByte("PosShutFc",        0, 100,  0,     1,   "", 0, (byte) 2));
		// CfgHW runs 0 to 99 with default 0.
		obArrNtd.AddAttrs((byte) 4,new AttrByte("CfgHW", 0, 99, 0, 1,  "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 4, new AttrShort("FanInSpeed",    0, Short.MAX_VALUE,     Short.MIN_VALUE,           1,         "", 1, (byte) 2));
		obArrNtd.AddAttrs((byte) 4, new AttrShort("FanOutSpeed",    0, Short.MAX_VALUE,    Short.MIN_VALUE,           1,         "", 1, (byte) 2));
		// CanVOC defaults to false.
		obArrNtd.AddAttrs((byte) 4,new AttrBoolean("CanVOC", false, 0, (byte) 2));
		// VOC takes its default from defVal[0][2], so a change to that row's default also changes
		// VOC. Its position 26 is not rewritten by InitializeCelsius, and it keeps an empty unit
		// on either scale.
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("VOC", 					0,   					1000,  				defVal[0][2],	   0.1f,       "",    0, (byte) 2));
		// DpAsp and DpRep read probe row 0 at positions 27 and 28, which InitializeCelsius
		// addresses directly.
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("DpAsp",          defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 0, (byte) 4));
		obArrNtd.AddAttrs((byte) 4,new AttrFP16("DpRep",          defVal[0][0], 		defVal[0][1], 		defVal[0][2],	   0.1f, "&deg;F"     , 0, (byte) 4));
		// ValvePos is a percentage from 0 to 100 with default 0.
		obArrNtd.AddAttrs((byte) 4, new AttrByte("ValvePos",          0, 100, 0,     1,   "%", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 4, new AttrString("VersSW"));
		// CompState and H2oReq each allow only 0 or 1.
		obArrNtd.AddAttrs((byte) 4, new AttrByte("CompState",          0, 1, 0,     1,   "", 0, (byte) 2));
		obArrNtd.AddAttrs((byte) 4, new AttrByte("H2oReq",          0, 1, 0,     1,   "", 0, (byte) 2));
        // ActualAirflow tops out at 10000 rather than Short.MAX_VALUE, and InitializeCelsius
        // resets it with the same bounds at position 33, the last in group 4.
        obArrNtd.AddAttrs((byte) 4, new AttrShort("ActualAirflow", 0, 10000, 0, 1, flowUnit, 0, (byte) 2));
	}
    
    // Attributes are addressed by group and position in the order they were added in Init
    public static void InitializeCelsius(HvacEntityCollection collection) {   	
    	// Rewrites a collection built by Init with Celsius temperature ranges, defaults and
    	// "&deg;C" units, and with the current flow unit and Celsius flow limits. Each attribute
    	// is reached by a fixed group and position counted from the AddAttrs order in Init. If
    	// that order changes, a cast meeting a different attribute type throws ClassCastException,
    	// and a same-typed attribute at the old position is rewritten without error. Nothing here
    	// reads Database.IsFahrenheit, so the caller decides when this runs.
    	String flowUnit = UnitConversionHelper.getFlowUnit();	
    	
    	((AttrShort)collection.GetAttr((byte) 0, (short) 30)).InitAttrib(0, Short.MAX_VALUE,	0, 1, flowUnit); // AirFlowIn
    	((AttrShort)collection.GetAttr((byte) 0, (short) 31)).InitAttrib(0, Short.MAX_VALUE,	0, 1, flowUnit); // AirFlowOut
    	((AttrShort)collection.GetAttr((byte) 0, (short) 32)).InitAttrib(0, Short.MAX_VALUE,	0, 1, flowUnit); // AirFlowOutB
    	((AttrShort)collection.GetAttr((byte) 0, (short) 34)).InitAttrib(0, Short.MAX_VALUE,	0, 1, flowUnit); // AirFlowInMin
    	((AttrShort)collection.GetAttr((byte) 0, (short) 35)).InitAttrib(0, Short.MAX_VALUE,	Short.MAX_VALUE, 10, flowUnit); // AirFlowInMax
    	((AttrShort)collection.GetAttr((byte) 0, (short) 36)).InitAttrib(0, Short.MAX_VALUE,	0, 1, flowUnit); // AirFlowOutMin
    	((AttrShort)collection.GetAttr((byte) 0, (short) 37)).InitAttrib(0, Short.MAX_VALUE,	Short.MAX_VALUE, 10, flowUnit); // AirFlowOutMax
    	((AttrShort)collection.GetAttr((byte) 0, (short) 38)).InitAttrib(0, Short.MAX_VALUE,	0, 1, flowUnit); // AirFlowOutBMin
    	((AttrShort)collection.GetAttr((byte) 0, (short) 39)).InitAttrib(0, Short.MAX_VALUE,	Short.MAX_VALUE, 10, flowUnit); // AirFlowOutBMax
    	((AttrShort)collection.GetAttr((byte) 1, (short) 1)).InitAttrib(0, Short.MAX_VALUE, 0, 1, flowUnit); // AirFlowIn
    	((AttrShort)collection.GetAttr((byte) 1, (short) 2)).InitAttrib(0, Short.MAX_VALUE,	0, 1, flowUnit); // AirFlowInMin
    	((AttrShort)collection.GetAttr((byte) 1, (short) 3)).InitAttrib(0, Short.MAX_VALUE,	Short.MAX_VALUE, 10, flowUnit); // AirFlowInMax
    	((AttrShort)collection.GetAttr((byte) 1, (short) 4)).InitAttrib(0, Short.MAX_VALUE, 0, 1, flowUnit); // AirFlowOut
    	((AttrShort)collection.GetAttr((byte) 1, (short) 5)).InitAttrib(0, Short.MAX_VALUE,	0, 1, flowUnit); // AirFlowOutMin
    	((AttrShort)collection.GetAttr((byte) 1, (short) 6)).InitAttrib(0, Short.MAX_VALUE,	Short.MAX_VALUE, 10, flowUnit); // AirFlowOutMax
    	((AttrShort)collection.GetAttr((byte) 1, (short) 7)).InitAttrib(0, Short.MAX_VALUE, 0, 1, flowUnit); // AirFlowOutB
    	((AttrShort)collection.GetAttr((byte) 1, (short) 8)).InitAttrib(0, Short.MAX_VALUE,	0, 1, flowUnit); // AirFlowOutBMin
    	((AttrShort)collection.GetAttr((byte) 1, (short) 9)).InitAttrib(0, Short.MAX_VALUE,	Short.MAX_VALUE, 10, flowUnit); // AirFlowOutBMax
    	
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 6)).InitAttrib(5, 25, 13, 1, "&deg;C"); // TempMinIntC
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 7)).InitAttrib(25, 55, 45, 1, "&deg;C"); // TempMaxIntH
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 8)).InitAttrib(5, 20, 10, 1, "&deg;C"); // TempFree0
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 9)).InitAttrib(5, 25, 15, 1, "&deg;C"); // TempFree100
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 10)).InitAttrib(1, 15, 5, 1, "&deg;C"); // TempMinExtFC
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 16)).InitAttrib(20, 40, 35, 1, "&deg;C"); // SupplyHrvH
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 17)).InitAttrib(8, 25, 13, 1, "&deg;C"); // SupplyHrvC
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 18)).InitAttrib(8, 25, 13, 1, "&deg;C"); // SupplyNtd
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 30)).InitAttrib(20, 50, 40, 1, "&deg;C"); // SupplyCiH
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 31)).InitAttrib(8, 25, 10, 1, "&deg;C"); // SupplyCiC
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 34)).InitAttrib(1, 15, 7, 1, "&deg;C"); // DefrostEndTemp
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 36)).InitAttrib(10, 30, 20, 1, "&deg;C"); // MaxTempC
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 37)).InitAttrib(20, 40, 30, 1, "&deg;C"); // MinTempH
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 38)).InitAttrib(5, 30, 7, 1, "&deg;C"); // SupplyNtdWater
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 39)).InitAttrib(20, 55, 35, 1, "&deg;C"); // SupplyHrvHWater
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 40)).InitAttrib(5, 30, 18, 1, "&deg;C"); // SupplyHrvCWater
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 41)).InitAttrib(20, 55, 45, 1, "&deg;C"); // SupplyCiHWater
    	((AttrFP16)collection.GetAttr((byte) 2, (short) 42)).InitAttrib(5, 30, 10, 1, "&deg;C"); // SupplyCiCWater
    	((AttrShort)collection.GetAttr((byte) 2, (short) 44)).InitAttrib(150, 4000, 500, 10, flowUnit); // UnitSize
    	((AttrShort)collection.GetAttr((byte) 2, (short) 45)).InitAttrib(150, 4000, 500, 10, flowUnit); // DehumUnitSize
    	((AttrShort)collection.GetAttr((byte) 2, (short) 46)).InitAttrib(40, 4000, 150, 10, flowUnit); // HumUnitSize
    	((AttrFP16)collection.GetAttr((byte) 3, (short) 0)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // TempAirIn
    	((AttrFP16)collection.GetAttr((byte) 3, (short) 15)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // DpAirIn
    	((AttrShort)collection.GetAttr((byte) 3, (short) 12)).InitAttrib(0, Short.MAX_VALUE,0, 1, flowUnit); // AirFlowIn
    	((AttrShort)collection.GetAttr((byte) 3, (short) 13)).InitAttrib(0, Short.MAX_VALUE, 0, 1, flowUnit); // AirFlowOut
    	((AttrShort)collection.GetAttr((byte) 3, (short) 14)).InitAttrib(0, Short.MAX_VALUE, 0, 1, flowUnit); // AirFlowOutB
    	
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 0)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // TempEvap
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 1)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // TempCond
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 2)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // TempH2oIn
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 3)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // TempAsp
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 4)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // TempComp
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 5)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // Temp1
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 6)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // Temp2
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 7)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // Temp3
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 8)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // Temp4
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 27)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // DpAsp
    	((AttrFP16)collection.GetAttr((byte) 4, (short) 28)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C"); // DpRep
    	((AttrShort)collection.GetAttr((byte) 4, (short) 33)).InitAttrib(0, 10000, 0, 1, flowUnit); // ActualAirflow
	}
}
