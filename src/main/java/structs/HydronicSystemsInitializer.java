/*
 * Builds the attribute set of an HYS entity on a supplied HvacEntityCollection, and can then
 * switch its temperature attributes from Fahrenheit to Celsius. Init names and flags the
 * collection, then appends attributes into five numbered groups: 0 holds configuration and Idx
 * links, 1 the On switch and FwaWst, 2 the tunable parameters, 3 internal state, and 4 live
 * readings and states. Most temperature attributes take their minimum, maximum and default from
 * one row of a local table in Fahrenheit. InitializeCelsius works only on attributes Init has
 * already added: it fetches FP16 attributes by group and position and re-initialises their range,
 * default, step and unit in Celsius, e.g. (1,1) FwaWst goes from 67..140 °F, default 100, to
 * 19..60 °C, default 35. Its positions match the order in which Init appends to each group (for
 * example (2,4) is FixedSupply, the fifth attribute added to group 2), so adding, removing or
 * reordering group 1, 2 or 4 attributes in Init must be mirrored there.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrLong;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefHYS;

/**
 * Declares no fields; both static methods act only on the collection passed to them.
 */
public class HydronicSystemsInitializer implements DefHYS
{
	/**
	 * dsIdx and mandatory are stored as given. The declared range and normalisation exceptions may
	 * come from any attribute constructor or AddAttrs call below, and a throw part-way leaves
	 * every earlier attribute already added.
	 */
	public static void Init(HvacEntityCollection pHCS, byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
	{
		// Every collection set up here gets the same name, HYS; only dsIdx and mandatory come from
		// the caller.
		pHCS.setName("HYS");
		pHCS.setDsIdx(dsIdx);
		pHCS.setMandatory(mandatory);

		// Step for whole-degree parameters; finer ones pass 0.1f or 0.5f, and a few pass 1.0f as a
		// literal.
		final float STEP_1_0 = 1.0f;
				
		// Rows are numbered by their trailing comments and each holds {min, max, default}. Several
		// attributes share a row: row 0 feeds all four group-4 temperatures, row 2 feeds FwaWst,
		// FixedSupply and FixedSupply2, and row 28 both DiffHys values, so editing one row changes
		// every attribute that reads it.
		final float[][] PCP_HYS_INIT_ATTR_VALUES =
			// MINIMUM, MAXIMUM, DEFAULT
		{
			{	-40.0f,	302.0f,	-3276.8f,	},	// 0 SUPPLY TEMPERATURE
			{	-27.0f,	 27.0f,	  -6.0f,	},	// 1 DIFFERENTIAL REMOTE
			{	 68.0f,	140.0f,	120.0f,		},	// 2 FIXED SUPPLY
			{	  2.0f,	 40.0f,	  4.0f,		},	// 3 SUPPLY/DIRECTION DIFFERENTIAL
			{	 40.0f,	 54.0f,	 40.0f,		},	// 4 AFTER SUPPLY TEMP
			{	  2.0f,  18.0f,	  9.0f,		},	// 5 AFTER SUPPLY TEMP DIFF
			{	 14.0f,  66.0f,	 30.0f,		},	// 6 CL EXT T DEMAND L1
			{	 77.0f, 158.0f,	110.0f,		},	// 7 CL SUPPLY VALUE DEMAND L1
			{	 16.0f,  68.0f,	 60.0f,		},	// 8 CL EXT T DEMAND L2
			{	 68.0f, 150.0f,	 95.0f,		},	// 9 CL SUPPLY VALUE DEMAND L2
			{	  8.0f,  27.0f,	 10.0f,		},	// 10 HT DIFFERENTIAL L1
			{	  4.0f,  27.0f,	  5.0f,		},	// 11 HT DIFFERENTIAL L2
			{	  2.0f,  20.0f,	  6.0f,		},	// 12 LT SUPPLY TEMPERATURE DIFFERENTIAL
			{	 60.0f,  86.0f,	 76.0f,		},	// 13 TARGET TEMP MIN FOR HEATING
			{	122.0f, 176.0f,	158.0f,		},	// 14 TARGET TEMP MAX FOR HEATING
			{	 36.0f,  60.0f,	 46.0f,		},	// 15 TARGET TEMP MIN FOR COOLING
			{	 68.0f, 104.0f,	 86.0f,		},	// 16 TARGET TEMP MAX FOR COOLING
			{	  1.0f,  15.0f,	  4.0f,		},	// 17 ONOFF DIFFERENTIAL
			{	  0.2f,   4.0f,	  1.0f,		},	// 18 DIFFERENTIAL LAT
			{	  2.0f,  40.0f,	 20.0f,		},	// 19 SUPPLY CONTROL DIFFERENTIAL 1
			{	  2.0f,  40.0f,	 10.0f,		},	// 20 SUPPLY CONTROL DIFFERENTIAL 2
			{	 40.0f, 120.0f,	100.0f,		},	// 21 AFTER TEMPERATURE TARGET
			{	-20.0f,  20.0f,	  0.0f,		},	// 22 ONOFF DIFFERENTIAL TARGET TEMPERATURE
			{	  2.0f,  10.0f,	  4.0f,		},	// 23 FAD DIFFERENTIAL
			{	 80.0f, 130.0f,	 90.0f,		},	// 24 FAD MIN TEMPERATURE FOR HEATING
			{	 46.0f,  80.0f,	 65.0f,		},	// 25 FAD MAX TEMPERATURE FOR COOLING
			{	 10.0f,	 30.0f,	 20.0f,		},	// 26 HEATING DELAY ACTIVATION
			{	  8.0f,	 24.0f,	 16.0f,		},	// 27 COOLING DELAY ACTIVATION
			{	  0.0f,	  8.0f,	  2.0f,		},	// 28 THERMAL PROTECTION HYSTERESIS
		};

		// Byte and short constructors take name, minimum, maximum, default and step in the same
		// order as the table columns, e.g. Type spans 0..5 and starts at 1.
		pHCS.AddAttrs((byte) 0, new AttrString("Name"));
		pHCS.AddAttrs((byte) 0, new AttrByte(	"Type",			0,		5,		1,		1));
		// Unlike Type, Type_H and Type_C also admit -1 and default to it.
		pHCS.AddAttrs((byte) 0, new AttrByte(	"Type_H",		-1,		5,		-1,		1));
		pHCS.AddAttrs((byte) 0, new AttrByte(	"Type_C",		-1,		5,		-1,		1));
		// IdxGRP starts at 0 and cannot go below it, while the other Idx fields allow -1, one
		// below the 0..32767 span, and default to it.
		pHCS.AddAttrs((byte) 0, new AttrShort(	"IdxGRP",		0,		32767,	0,		1));
		pHCS.AddAttrs((byte) 0, new AttrShort(	"IdxPMP_H",		-1,		32767,	-1,		1));
		pHCS.AddAttrs((byte) 0, new AttrShort(	"IdxPMP_C",		-1,		32767,	-1,		1));
		pHCS.AddAttrs((byte) 0, new AttrShort(	"IdxMXV_H",		-1,		32767,	-1,		1));
		pHCS.AddAttrs((byte) 0, new AttrShort(	"IdxMXV_C",		-1,		32767,	-1,		1));
		pHCS.AddAttrs((byte) 0, new AttrShort(	"IdxHYS",		-1,		32767,	-1,		1));
		// IdxENR holds an array of shorts and is given no range arguments.
		pHCS.AddAttrs((byte) 0, new AttrShortArray("IdxENR"));
		// The four CfgAi integers start at 0 and have no bounds in their constructors.
		pHCS.AddAttrs((byte) 0, new AttrInt(	"CfgAiSup_H",	0));
		pHCS.AddAttrs((byte) 0, new AttrInt(	"CfgAiSup_C",	0));
		pHCS.AddAttrs((byte) 0, new AttrInt(	"CfgAiRet_H",	0));
		pHCS.AddAttrs((byte) 0, new AttrInt(	"CfgAiRet_C",	0));
		// HeadActTime is in seconds: 0..600, default 420, which is seven minutes.
		pHCS.AddAttrs((byte) 0, new AttrShort(	"HeadActTime",	0,		600,	420,	1, "sec"));
		pHCS.AddAttrs((byte) 0, new AttrBoolean("Is2P",			true));
		pHCS.AddAttrs((byte) 0, new AttrBoolean("IsHC",			true));
		pHCS.AddAttrs((byte) 0, new AttrShort(	"IdxTNK_H",		-1,		32767,	-1,		1));
		pHCS.AddAttrs((byte) 0, new AttrShort(	"IdxTNK_C",		-1,		32767,	-1,		1));
		pHCS.AddAttrs((byte) 0, new AttrShortArray("IdxSCS"));
		// HcComp spans 0..15 and defaults to its maximum.
		pHCS.AddAttrs((byte) 0, new AttrByte(	"HcComp",		0,		15,		15,		1));
		pHCS.AddAttrs((byte) 0, new AttrBoolean("MngHCS",		true));

		// Group 1 has two entries; On is position 0, so FwaWst is position 1, the one
		// InitializeCelsius rewrites.
		pHCS.AddAttrs((byte) 1, new AttrBoolean("On",			true));
		// The minimum is derived from row 2 rather than written out, 68 - 1 = 67 °F, while max 140
		// and default 100 are literals, so a change to row 2 moves only the minimum.
		pHCS.AddAttrs((byte) 1, new AttrFP16(	"FwaWst", 
			PCP_HYS_INIT_ATTR_VALUES[2][0] - 1.0f, 140.0f, 100.0f, 1.0f, "&deg;F"));

		// Position 0 of group 2. It spans -27..27 with default -6 from row 1, steps by 0.1 and
		// passes no unit; InitializeCelsius turns it into -15..15 °C, default -3.
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"DeltaR",
			PCP_HYS_INIT_ATTR_VALUES[1][0],
			PCP_HYS_INIT_ATTR_VALUES[1][1],
			PCP_HYS_INIT_ATTR_VALUES[1][2], 0.1f ));

		// HSL spans 0..3 and starts at 2; CSL and AFE are plain flags.
		pHCS.AddAttrs((byte) 2, new AttrByte(	"HSL",			0,	3,	2,	1));
		pHCS.AddAttrs((byte) 2, new AttrBoolean("CSL",			false));
		pHCS.AddAttrs((byte) 2, new AttrBoolean("AFE",			true));

		// Most FP16 calls from here follow one pattern: a table row for min, max and default,
		// STEP_1_0, the °F unit, then 0 and (byte) 2. FixedSupply takes row 2: 68..140 °F, default
		// 120.
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"FixedSupply",
					PCP_HYS_INIT_ATTR_VALUES[2][0],
					PCP_HYS_INIT_ATTR_VALUES[2][1],
					PCP_HYS_INIT_ATTR_VALUES[2][2],
					STEP_1_0, "&deg;F", 0, (byte) 2	));

		pHCS.AddAttrs((byte) 2, new AttrFP16(	"DirSupDiff",
					PCP_HYS_INIT_ATTR_VALUES[3][0],
					PCP_HYS_INIT_ATTR_VALUES[3][1],
					PCP_HYS_INIT_ATTR_VALUES[3][2],
					STEP_1_0, "&deg;F", 0, (byte) 2	));
		
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"AfrSupTemp",
					PCP_HYS_INIT_ATTR_VALUES[4][0],
					PCP_HYS_INIT_ATTR_VALUES[4][1],
					PCP_HYS_INIT_ATTR_VALUES[4][2],
					STEP_1_0, "&deg;F", 0, (byte) 2	));
		
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"AfrSupTempDiff",	
					PCP_HYS_INIT_ATTR_VALUES[5][0],
					PCP_HYS_INIT_ATTR_VALUES[5][1],
					PCP_HYS_INIT_ATTR_VALUES[5][2],
					STEP_1_0, "&deg;F", 0, (byte) 2	));

		// Minute counters stored in bytes: AfrSupMinOnTime 1..15 with default 5, AfrSupAlarmTime
		// 15..30 starting at its minimum.
		pHCS.AddAttrs((byte) 2, new AttrByte(	"AfrSupMinOnTime",
					1,
					15,
					5,
					1, "min", 0, (byte) 2	));
		
		pHCS.AddAttrs((byte) 2, new AttrByte(	"AfrSupAlarmTime",
					15,
					30,
					15,
					1, "min", 0, (byte) 2	));
			
		// CLExtTemp1, CLSupValue1, CLExtTemp2 and CLSupValue2 read rows 6 to 9 in that order and
		// sit at group-2 positions 10 to 13.
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"CLExtTemp1",
				PCP_HYS_INIT_ATTR_VALUES[6][0],
				PCP_HYS_INIT_ATTR_VALUES[6][1],
				PCP_HYS_INIT_ATTR_VALUES[6][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		pHCS.AddAttrs((byte) 2, new AttrFP16(	"CLSupValue1",
				PCP_HYS_INIT_ATTR_VALUES[7][0],
				PCP_HYS_INIT_ATTR_VALUES[7][1],
				PCP_HYS_INIT_ATTR_VALUES[7][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		pHCS.AddAttrs((byte) 2, new AttrFP16(	"CLExtTemp2",
				PCP_HYS_INIT_ATTR_VALUES[8][0],
				PCP_HYS_INIT_ATTR_VALUES[8][1],
				PCP_HYS_INIT_ATTR_VALUES[8][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		pHCS.AddAttrs((byte) 2, new AttrFP16(	"CLSupValue2",
				PCP_HYS_INIT_ATTR_VALUES[9][0],
				PCP_HYS_INIT_ATTR_VALUES[9][1],
				PCP_HYS_INIT_ATTR_VALUES[9][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		// HTDiffL1 and HTDiffL2 read rows 10 and 11 (8..27 and 4..27 °F, defaults 10 and 5) at
		// positions 14 and 15.
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"HTDiffL1",
				PCP_HYS_INIT_ATTR_VALUES[10][0],
				PCP_HYS_INIT_ATTR_VALUES[10][1],
				PCP_HYS_INIT_ATTR_VALUES[10][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		pHCS.AddAttrs((byte) 2, new AttrFP16(	"HTDiffL2",
				PCP_HYS_INIT_ATTR_VALUES[11][0],
				PCP_HYS_INIT_ATTR_VALUES[11][1],
				PCP_HYS_INIT_ATTR_VALUES[11][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		pHCS.AddAttrs((byte) 2, new AttrByte(	"HTDelayL1",
				2,
				60,
				10,
				1, "min", 0, (byte) 2	));
			
		// HTDelayL2 passes only min 5, max 60, default 12 and step 1, with no unit or trailing
		// pair, unlike HTDelayL1.
		pHCS.AddAttrs((byte) 2, new AttrByte(	"HTDelayL2",
				5,
				60,
				12, 1	));

		pHCS.AddAttrs((byte) 2, new AttrByte(	"LTDelayAlarm",
				0,
				10,
				5,
				1, "min", 0, (byte) 2	));

		pHCS.AddAttrs((byte) 2, new AttrByte(	"HTMaxTime",
				10,
				60,
				30,
				1, "min", 0, (byte) 2	));

		// LTSupplyDiff sits at group-2 position 20 and takes row 12: 2..20 °F, default 6.
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"LTSupplyDiff",
				PCP_HYS_INIT_ATTR_VALUES[12][0],
				PCP_HYS_INIT_ATTR_VALUES[12][1],
				PCP_HYS_INIT_ATTR_VALUES[12][2],
				STEP_1_0, "&deg;F", 0, (byte) 2));

		pHCS.AddAttrs((byte) 2, new AttrByte(	"LTSupplyDelay",
				1,
				10,
				5,
				1, "min", 0, (byte) 2	));
		
		// Target Temperature Band Limits
		// >> Heating Mode
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"TargetTempMinH",
				PCP_HYS_INIT_ATTR_VALUES[13][0],
				PCP_HYS_INIT_ATTR_VALUES[13][1],
				PCP_HYS_INIT_ATTR_VALUES[13][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		// Heating band: the minimum (row 13, position 22) spans 60..86 °F with default 76, and the
		// maximum (row 14, position 23) spans 122..176 °F with default 158.
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"TargetTempMaxH",					
				PCP_HYS_INIT_ATTR_VALUES[14][0],
				PCP_HYS_INIT_ATTR_VALUES[14][1],
				PCP_HYS_INIT_ATTR_VALUES[14][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		// >> Cooling Mode
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"TargetTempMinC",
					PCP_HYS_INIT_ATTR_VALUES[15][0],
					PCP_HYS_INIT_ATTR_VALUES[15][1],
					PCP_HYS_INIT_ATTR_VALUES[15][2],
					STEP_1_0, "&deg;F", 0, (byte) 2	));

		// Cooling band, rows 15 and 16 at positions 24 and 25: minimum 36..60 °F default 46,
		// maximum 68..104 °F default 86.
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"TargetTempMaxC",
				PCP_HYS_INIT_ATTR_VALUES[16][0],
				PCP_HYS_INIT_ATTR_VALUES[16][1],
				PCP_HYS_INIT_ATTR_VALUES[16][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		// On off configuration
		pHCS.AddAttrs((byte) 2, new AttrBoolean("OnOffLogic",	false, 0, (byte) 2));
		
		// Position 27, row 17: 1..15 °F, default 4.
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"OnOffDiff",
				PCP_HYS_INIT_ATTR_VALUES[17][0],
				PCP_HYS_INIT_ATTR_VALUES[17][1],
				PCP_HYS_INIT_ATTR_VALUES[17][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		// DiffLAT, position 28, steps by 0.1 within 0.2..4.0 °F, default 1.0.
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"DiffLAT",
				PCP_HYS_INIT_ATTR_VALUES[18][0],
				PCP_HYS_INIT_ATTR_VALUES[18][1],
				PCP_HYS_INIT_ATTR_VALUES[18][2],
				0.1f, "&deg;F", 0, (byte) 2	));

		// Dynamic Delta Remote
		pHCS.AddAttrs((byte) 2, new AttrBoolean("DynamicDR",	false, 0, (byte) 2));

		// SupplyCtrlDiff1 and SupplyCtrlDiff2 (positions 30 and 31) share the range 2..40 °F and
		// differ only in default, 20 and 10.
		pHCS.AddAttrs((byte) 2, new AttrFP16(	"SupplyCtrlDiff1",
				PCP_HYS_INIT_ATTR_VALUES[19][0],
				PCP_HYS_INIT_ATTR_VALUES[19][1],
				PCP_HYS_INIT_ATTR_VALUES[19][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		pHCS.AddAttrs((byte) 2, new AttrFP16(	"SupplyCtrlDiff2",
				PCP_HYS_INIT_ATTR_VALUES[20][0],
				PCP_HYS_INIT_ATTR_VALUES[20][1],
				PCP_HYS_INIT_ATTR_VALUES[20][2],
				STEP_1_0, "&deg;F", 0, (byte) 2	));

		// SupplyCtrlDelay and SupplyCtrlTO share 1..120 min and differ only in default, 15 and 90.
		pHCS.AddAttrs((byte) 2, new AttrByte(	"SupplyCtrlDelay",
			1, 120, 15, 1, "min", 0, (byte) 2		));

		pHCS.AddAttrs((byte) 2, new AttrByte(	"SupplyCtrlTO",
			1, 120, 90, 1, "min", 0, (byte) 2		));

		// Error time delay
		pHCS.AddAttrs((byte) 2, new AttrShort(	"ErDelay",
			0, 300, 15, 5, "sec", 0, (byte) 2	));

		// Reset alarm
		pHCS.AddAttrs((byte) 2, new AttrBoolean("ResetAlarm",	false, 0, (byte) 2		));

		// AFR TARGET TEMP CONFIGURATION
		pHCS.AddAttrs((byte) 2, new AttrFP16("AfrTargetTemp",	
				PCP_HYS_INIT_ATTR_VALUES[21][0],
				PCP_HYS_INIT_ATTR_VALUES[21][1],
				PCP_HYS_INIT_ATTR_VALUES[21][2],
				STEP_1_0, "&deg;F", 0, (byte) 2						));

		// Supply Control ON Configuration
		pHCS.AddAttrs((byte) 2, new AttrBoolean("SupplyCtrlOn",	true, 0,	(byte) 2		));


		// OnOffDiffTT, position 38, reads row 22 (-20..20, default 0) with step 0.1 and no unit.
		pHCS.AddAttrs((byte) 2, new AttrFP16("OnOffDiffTT",
			PCP_HYS_INIT_ATTR_VALUES[22][0], PCP_HYS_INIT_ATTR_VALUES[22][1], PCP_HYS_INIT_ATTR_VALUES[22][2], 0.1f));

		// Same -1..32767 range and -1 default as the group-0 Idx fields.
		pHCS.AddAttrs((byte) 2, new AttrShort("IdxSCH_SCS",
			-1, 32767, -1,	1	));

		// FixedSupply2, position 40, reuses row 2, so it starts with the same 68..140 °F and
		// default 120 as FixedSupply.
		pHCS.AddAttrs((byte) 2, new AttrFP16("FixedSupply2",	
				PCP_HYS_INIT_ATTR_VALUES[2][0],
				PCP_HYS_INIT_ATTR_VALUES[2][1],
				PCP_HYS_INIT_ATTR_VALUES[2][2],
				STEP_1_0, "&deg;F", 0, (byte) 2						));

		// Delay Time For Dynamic Delta Remote In Minutes
		pHCS.AddAttrs((byte) 2, new AttrShort("DelayDynamicDR",
			0, 10080, 60, 1, "min", 0, (byte) 2		));

		// Dynamic Delta Remote Recalculate Time In Secs
		pHCS.AddAttrs((byte) 2, new AttrShort("RecalcDynamicDR",
			0, 3600, 300, 1, "sec", 0, (byte) 2 ));

		// Slow Cold Start
		pHCS.AddAttrs((byte) 2, new AttrByte("SlowColdStart",
			0, 31, 0, 1, "", 0, (byte) 2	));

		// Timers from here step by 5. InactivitySCS allows 5..1440 min, up to 24 hours, with
		// default 15; MaxTimeSCS has the same range with default 45.
		pHCS.AddAttrs((byte) 2, new AttrShort("InactivitySCS",
			5, 1440, 15, 5, "min", 0, (byte) 2	));

		// PumpOffSCS and CoolDownSCS both top out at 3600 sec, one hour, with defaults 90 and 30;
		// only CoolDownSCS can be 0.
		pHCS.AddAttrs((byte) 2, new AttrShort("PumpOffSCS",
			15, 3600, 90, 5, "sec", 0, (byte) 2 ));

		pHCS.AddAttrs((byte) 2, new AttrShort("CoolDownSCS",
			0, 3600, 30, 5, "sec", 0, (byte) 2 ));

		pHCS.AddAttrs((byte) 2, new AttrShort("MaxTimeSCS",
			5, 1440, 45, 5, "min", 0, (byte) 2 ));

		// Slow Hot Start
		pHCS.AddAttrs((byte) 2, new AttrShort("MaxTimeSHS",
			5, 1440, 10, 5		));

		// FadOn sits at position 49; FadDiff, FadMinTempH and FadMaxTempC follow at positions 50
		// to 52, reading rows 23 to 25.
		pHCS.AddAttrs((byte) 2, new AttrBoolean("FadOn",	false	));

		pHCS.AddAttrs((byte) 2, new AttrFP16("FadDiff",
				PCP_HYS_INIT_ATTR_VALUES[23][0],
				PCP_HYS_INIT_ATTR_VALUES[23][1],
				PCP_HYS_INIT_ATTR_VALUES[23][2],
				STEP_1_0, "&deg;F", 0, (byte) 2));

		pHCS.AddAttrs((byte) 2, new AttrFP16("FadMinTempH",
				PCP_HYS_INIT_ATTR_VALUES[24][0],
				PCP_HYS_INIT_ATTR_VALUES[24][1],
				PCP_HYS_INIT_ATTR_VALUES[24][2],
				STEP_1_0, "&deg;F", 0, (byte) 2			));

		pHCS.AddAttrs((byte) 2, new AttrFP16("FadMaxTempC",
				PCP_HYS_INIT_ATTR_VALUES[25][0],
				PCP_HYS_INIT_ATTR_VALUES[25][1],
				PCP_HYS_INIT_ATTR_VALUES[25][2],
				STEP_1_0, "&deg;F", 0, (byte) 2			));

		// Range 5..65 with step 5 gives 13 settings (5, 10, ..., 65); the default is 20.
		pHCS.AddAttrs((byte) 2, new AttrByte("FadDelay",
			5, 65, 20, 5, "min", 0, (byte) 2	));
				
		// DelayActOn is position 54; DelayActDiffH and DelayActDiffC (positions 55 and 56) read
		// rows 26 and 27 with a literal step 1.0 and no unit.
		pHCS.AddAttrs((byte) 2, new AttrBoolean( "DelayActOn",		false	));

		pHCS.AddAttrs((byte) 2, new AttrFP16( "DelayActDiffH",
				PCP_HYS_INIT_ATTR_VALUES[26][0],
				PCP_HYS_INIT_ATTR_VALUES[26][1],
				PCP_HYS_INIT_ATTR_VALUES[26][2],
				1.0f		));

		pHCS.AddAttrs((byte) 2, new AttrFP16( "DelayActDiffC",
				PCP_HYS_INIT_ATTR_VALUES[27][0],
				PCP_HYS_INIT_ATTR_VALUES[27][1],
				PCP_HYS_INIT_ATTR_VALUES[27][2],
				1.0f	));

		// 10..35 in steps of 5 allows 10, 15, 20, 25, 30 and 35; the default is 20.
		pHCS.AddAttrs((byte) 2, new AttrByte("DelayActMaxWaitTime",
			10, 35, 20, 5	));

		// Short 5..70 with step 5, default 30, and no unit.
		pHCS.AddAttrs((byte) 2, new AttrShort("ThermalProtectionSeasonChangeDelay",
			5, 70, 30, 5		));

		// DiffHysH and DiffHysC both read row 28 (0..8 °F, default 2) with step 0.5. At positions
		// 59 and 60 they are the last of group 2.
		pHCS.AddAttrs((byte) 2, new AttrFP16("DiffHysH",
				PCP_HYS_INIT_ATTR_VALUES[28][0],
				PCP_HYS_INIT_ATTR_VALUES[28][1],
				PCP_HYS_INIT_ATTR_VALUES[28][2],
				0.5f,	"&deg;F"	));

		pHCS.AddAttrs((byte) 2, new AttrFP16("DiffHysC",
				PCP_HYS_INIT_ATTR_VALUES[28][0],
				PCP_HYS_INIT_ATTR_VALUES[28][1],
				PCP_HYS_INIT_ATTR_VALUES[28][2],
				0.5f,	"&deg;F"	));
				
		// INTERNAL ATTRIBUTES
		pHCS.AddAttrs((byte) 3, new AttrInt(		"Alarms",		0							));
		pHCS.AddAttrs((byte) 3, new AttrShortArray("Flags"));
		// DelayActFsm is a byte limited to 0..5 starting at 0, and DelayActFsmTS is a long that
		// starts at 0L.
		pHCS.AddAttrs((byte) 3, new AttrByte(		"DelayActFsm",	0,		5,		0,		1));
		pHCS.AddAttrs((byte) 3, new AttrLong(		"DelayActFsmTS", 0L));
		// Tank Decoupled
		pHCS.AddAttrs((byte) 3, new AttrBoolean(	"TankDecoupled",		false								));
		// Interseasonal Dvv index
		pHCS.AddAttrs((byte) 3, new AttrShort(	"InterseasonalDvvIdx",
					-1,		32767,  -1, 1	));


		// I/O Attributes
		pHCS.AddAttrs((byte) 4, new AttrFP16("SupplyTemp",
				PCP_HYS_INIT_ATTR_VALUES[0][0],
				PCP_HYS_INIT_ATTR_VALUES[0][1],
				PCP_HYS_INIT_ATTR_VALUES[0][2],
				0.1f, "&deg;F", 5, (byte) 4	));

		// SupplyTemp (above) and ReturnTemp, group-4 positions 0 and 1, share row 0 (-40..302 °F),
		// step 0.1 and the trailing pair 5, (byte) 4. TargetTemp at position 2 differs only in its
		// trailing byte, 2.
		pHCS.AddAttrs((byte) 4, new AttrFP16("ReturnTemp",
				PCP_HYS_INIT_ATTR_VALUES[0][0],
				PCP_HYS_INIT_ATTR_VALUES[0][1],
				PCP_HYS_INIT_ATTR_VALUES[0][2],
				0.1f, "&deg;F",  5, (byte) 4	));

		pHCS.AddAttrs((byte) 4, new AttrFP16("TargetTemp",	
				PCP_HYS_INIT_ATTR_VALUES[0][0],
				PCP_HYS_INIT_ATTR_VALUES[0][1],
				PCP_HYS_INIT_ATTR_VALUES[0][2],
				0.1f, "&deg;F",  5,	(byte) 2	));

		// DewPoint, position 3, reads row 0 as well but omits the trailing pair. It is the last of
		// the four group-4 attributes InitializeCelsius rewrites to -40..150 °C.
		pHCS.AddAttrs((byte) 4, new AttrFP16("DewPoint",	
				PCP_HYS_INIT_ATTR_VALUES[0][0],
				PCP_HYS_INIT_ATTR_VALUES[0][1],
				PCP_HYS_INIT_ATTR_VALUES[0][2],
				0.1f, "&deg;F"			));
		// PumpState is a flag, and FsmState a byte in 0..100 starting at 0; both pass 1 and (byte)
		// 2 as the trailing pair.
		pHCS.AddAttrs((byte) 4, new AttrBoolean("PumpState",	false,	1, (byte) 2				));
		pHCS.AddAttrs((byte) 4, new AttrByte("FsmState", 0,	100, 0, 1, "", 1, (byte) 2			));
		pHCS.AddAttrs((byte) 4, new AttrBoolean( "OnFromSV",	true	));

		// FsmStateER has the same 0..100 range as FsmState, but passes 0 rather than 1 before the
		// byte.
		pHCS.AddAttrs((byte) 4, new AttrByte("FsmStateER",		0,	100,	0,	1, "", 0, (byte) 2));
	}

	/******************************************************************************
	**
	**  Metodo : InitializeCelsius 
	**
	**  Proposito : Reloca os valores de temperaturas de fahrenheit para celsius
	**
	******************************************************************************/	
	public static void InitializeCelsius(HvacEntityCollection cp4Struct)
	{
		((AttrFP16) cp4Struct.GetAttr((byte) 1, (short) 1)).InitAttrib(19f, 60f, 35f, 1.0f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 0)).InitAttrib(-15f, 15f, -3f, 0.1f, "&deg;C");	


		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 4)).InitAttrib(20f, 60f, 40f, 1.0f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 5)).InitAttrib(1f, 20f, 2f, 1.0f, "&deg;C");

		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 6)).InitAttrib(5f, 15f, 10f, 0.5f, "&deg;C");	
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 7)).InitAttrib(1f, 10f, 5f, 0.5f, "&deg;C");
		
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 10)).InitAttrib(-10f, 19f, -5f ,1.0f, "&deg;C");	
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 11)).InitAttrib(25f, 70f, 40f ,1.0f, "&deg;C");

		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 12)).InitAttrib(-9f, 20f, 15f, 1.0f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 13)).InitAttrib(20f, 65f, 30f, 1.0f, "&deg;C");		

		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 14)).InitAttrib(4f, 15f, 5f, 1.0f, "&deg;C");									
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 15)).InitAttrib(2f, 15f, 3f, 1.0f, "&deg;C");
		
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 20)).InitAttrib(1f,     10f,      3f,    1.0f,       "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 22)).InitAttrib(15f, 30f, 25f, 1.0f, "&deg;C");	

		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 23)).InitAttrib(50f, 80f, 70f, 1.0f, "&deg;C");			
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 24)).InitAttrib(2f, 15f, 8f, 1.0f, "&deg;C");

		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 25)).InitAttrib(20f, 40f, 30f, 1.0f,	"&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 27)).InitAttrib(.5f, 5f, 2f, .5f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 28)).InitAttrib(.1f, 2f, .5f, .1f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 30)).InitAttrib(1f, 20f, 10f, 1.0f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 31)).InitAttrib(1f, 20f, 5f, 1.0f,	"&deg;C");
		
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 36)).InitAttrib(5f, 50f, 40f, 1.0f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 38)).InitAttrib(-10f, 10f, 0f, 1.0f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 40)).InitAttrib(20f, 60f, 40f, 1.0f, "&deg;C");

		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 50)).InitAttrib(1f, 5f, 2f, 1.0f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 51)).InitAttrib(25f, 50f, 30f, 1.0f, "&deg;C");

		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 52)).InitAttrib(10f, 25f, 18f, 1.0f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 55)).InitAttrib(5f, 15f, 10f, 1.0f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 56)).InitAttrib(4f, 12f, 8f, 1.0f, "&deg;C");

		((AttrFP16) cp4Struct.GetAttr((byte) 4, (short) 0)).InitAttrib(-40f, 150f, -3276.8f, 0.1f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 4, (short) 1)).InitAttrib(-40f, 150f, -3276.8f, 0.1f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 4, (short) 2)).InitAttrib(-40f, 150f, -3276.8f, 0.1f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 4, (short) 3)).InitAttrib(-40f, 150f, -3276.8f, 0.1f, "&deg;C");

		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 59)).InitAttrib(0f, 4f, 1f, 0.5f, "&deg;C");
		((AttrFP16) cp4Struct.GetAttr((byte) 2, (short) 60)).InitAttrib(0f, 4f, 1f, 0.5f, "&deg;C");
	}
}
