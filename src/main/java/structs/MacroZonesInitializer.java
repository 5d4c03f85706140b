/*
 * Gives the collection its name, data-set index and mandatory flag, then registers its attribute
 * schema in four groups, 0 to 3. MacroZoneInitializer mirrors this order with one info value per
 * position. Fahrenheit temperature attributes take their min, max and default from rows of a local
 * table, with one- or two-degree steps. InitializeCelsius later fetches fourteen attributes by
 * group and index, casts each to AttrFP16 and re-initializes it with Celsius values; for example,
 * SetTempH becomes 10 to 40 °C with default 21. It therefore relies on Init having run and on
 * those positions still holding FP16 attributes.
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

import defs.DefMCZ;

public class MacroZonesInitializer implements DefMCZ
{
  // ---------------------------------------------------------------------
  public static void Init( HvacEntityCollection mczs, byte dsIdx, boolean isMandatory ) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
  {
    mczs.setName( "MCZ" );
    mczs.setDsIdx( dsIdx );
    mczs.setMandatory( isMandatory );

    // step1 gives one-degree steps to the setpoints and DeltaRMax. step2 gives two-degree steps to
    // the four heating and cooling limits in group 2.
    float step1 = 1.0f;
    float step2 = 2.0f;

    // Default values buffer: min, max, default
    float defVal[][] = new float[][] {{2.0f, 	20.0f, 	6.0f },
                                      {50.0f, 	88.0f, 	60.0f},	  // SetTempMinH
                                      {52.0f, 	90.0f, 	90.0f},	  // SetTempMaxH
                                      {60.0f, 	102.0f, 60.0f},	  // SetTempMinC
                                      {62.0f, 	104.0f, 90.0f},	  // SetTempMaxC
                                      {5.0f, 	55.0f, 	45.0f},	  // AfrZnTemp
                                      {0.0f, 	20.0f, 	8.0f },	  // DeltaRMax
                                      {2.0f, 	20.0f, 	6.0f },
                                      {50.0f, 90.0f, 	70.0f},	  // SetTempH
                                      {60.0f, 104.0f, 77.0f},	  // SetTempC
                                      {-40.0f,302.0f,-3276.8f}	  // Temperature
    };

    // Attribute order within each group is the schema. MacroZoneInitializer builds one info value
    // per position and InitializeCelsius fetches attributes by position, so inserting or
    // reordering an entry shifts every later index in its group.
    mczs.AddAttrs( (byte)0, new AttrString(  "Name" )); 						// 0
    mczs.AddAttrs( (byte)0, new AttrInt("CfgDiEnab",     0)); 						// 1
    mczs.AddAttrs( (byte)0, new AttrByte("DiCmEnab",     0, 1, 0, 1));          			// 2
    mczs.AddAttrs( (byte)0, new AttrBoolean("Valid", true));			// 3

    mczs.AddAttrs( (byte)0, new AttrShort( "IdxGRP",    0,       	32767, 0, 1));
    mczs.AddAttrs( (byte)0, new AttrShort( "ViewOrder", 0,       	32767, 0, 1));

    mczs.AddAttrs( (byte)1, new AttrByte("Mode",         0,         	2, 2, 1, "", 0, (byte)2)); // #0
    mczs.AddAttrs( (byte)1, new AttrBoolean("SOL"        , false, 0, (byte)2));																	//  #1
    mczs.AddAttrs( (byte)1, new AttrByte("OWL"        , 0,      	1,   0, 1, "", 0, (byte)2));       	                                            //  #2
    mczs.AddAttrs( (byte)1, new AttrByte("ES"       , 0,      		1,   0, 1, "", 0, (byte)2));          	//  #3
    // The bounds mix table rows: minimum 50 and default 70 come from row 8 (SetTempH), and maximum
    // 104 comes from row 9 (SetTempC). An override temperature can therefore span from the lowest
    // heating value to the highest cooling value.
    mczs.AddAttrs( (byte)1, new AttrFP16("SpoSetTemp", defVal[8][0],         defVal[9][1],		defVal[8][2], step1, "&deg;F"));
    mczs.AddAttrs( (byte)1, new AttrShort( "SpoPeriod",           0,        	120, 0,                                             15));
    mczs.AddAttrs( (byte)1, new AttrLong( "SpoStart", 0L));

    // In Fahrenheit, all three Spo temperatures share 50 to 104 with default 70. InitializeCelsius
    // gives them separate ranges: 10 to 40, 10 to 30 and 15 to 40, with defaults 21, 21 and 25.
    mczs.AddAttrs( (byte)1, new AttrFP16( "SpoSetTempH", defVal[8][0],     	  		defVal[9][1],				 defVal[8][2], 						  		step1, "&deg;F"));
    mczs.AddAttrs( (byte)1, new AttrShort( "SpoPeriodH",           0,		        		120, 0,                                             15));
    mczs.AddAttrs( (byte)1, new AttrLong( "SpoStartH", 0L));

    mczs.AddAttrs( (byte)1, new AttrFP16( "SpoSetTempC", defVal[8][0],     	  		defVal[9][1],				defVal[8][2],						  		step1, "&deg;F"));
    mczs.AddAttrs( (byte)1, new AttrShort( "SpoPeriodC",           0,			        	120, 0,                                             15));
    mczs.AddAttrs( (byte)1, new AttrLong( "SpoStartC", 0L));


    // SetTempH takes row 8 whole (50 to 90, default 70) and SetTempC takes row 9 whole (60 to 104,
    // default 77), both in 1 °F steps.
    mczs.AddAttrs( (byte)1, new AttrFP16(    "SetTempH", 	defVal[8][0],       	defVal[8][1],			defVal[8][2],                                    step1, "&deg;F"));
    mczs.AddAttrs( (byte)1, new AttrFP16(    "SetTempC", 	defVal[9][0], 					defVal[9][1],		defVal[9][2],                                    step1, "&deg;F"));
    mczs.AddAttrs( (byte)1, new AttrBoolean( "SchedOnH",                       				false));
    mczs.AddAttrs( (byte)1, new AttrBoolean( "SchedOnC",                                 false));
    // Both schedule indices range from -1 up to 32767, one below IdxGRP's lower bound of 0, and -1
    // is also their default.
    mczs.AddAttrs( (byte)1, new AttrShort(   "IdxSCH_H",	                  		-1, 32767, -1,  1));
    mczs.AddAttrs( (byte)1, new AttrShort(   "IdxSCH_C",	                   	-1, 32767, -1,  1));

    // The four limits use step2. For example, SetTempMinH takes row 1: 50 to 88 with default 60,
    // in 2 °F steps. Each Max row sits 2 degrees above its Min row (52 to 90 against 50 to 88, and
    // 62 to 104 against 60 to 102).
    mczs.AddAttrs( (byte)2,  new AttrFP16( "SetTempMinH", defVal[1][0], defVal[1][1],   defVal[1][2], step2, "&deg;F",  	0, (byte)2));
    mczs.AddAttrs( (byte)2,  new AttrFP16( "SetTempMaxH", defVal[2][0], defVal[2][1],   defVal[2][2], step2, "&deg;F",  	0, (byte)2));
    mczs.AddAttrs( (byte)2,  new AttrFP16( "SetTempMinC", defVal[3][0], defVal[3][1],   defVal[3][2], step2, "&deg;F",  	0, (byte)2));
    mczs.AddAttrs( (byte)2,  new AttrFP16( "SetTempMaxC", defVal[4][0], defVal[4][1],   defVal[4][2], step2, "&deg;F",  	0, (byte)2));
    mczs.AddAttrs( (byte)2,  new AttrFP16( "AfrZnTemp", defVal[5][0],   defVal[5][1],   defVal[5][2], step1, "&deg;F",  	0, (byte)2));


    mczs.AddAttrs( (byte)2,  new AttrShort( "OpenWindowTime", 60,       7200,       120, 		 5, "sec", 	0, (byte)2));
    mczs.AddAttrs( (byte)2,  new AttrShort( "CloseWindowTime",  5,       7200,        30, 		 5, "sec", 	0, (byte)2));
    mczs.AddAttrs( (byte)2,  new AttrFP16(  "DeltaRMax",     defVal[6][0], defVal[6][1],   defVal[6][2], step1, "&deg;F",  	0, (byte)2));
    // The four Prs times are bytes in minutes; their ceiling of 120 stays below the byte maximum
    // of 127.
    mczs.AddAttrs( (byte)2,  new AttrByte(  "PrsOnTime", 	   0,       120,       		0, 		 5, "min",   0, (byte)2)); // in min
    mczs.AddAttrs( (byte)2,  new AttrByte(  "PrsOffTime", 	   0,       120,       		0, 		 5, "min",   0, (byte)2)); // in min
    mczs.AddAttrs( (byte)2,  new AttrByte(  "PrsBsOnTime",	   0,       120,       		0, 		 5, "min",   0, (byte)2)); // in min
    mczs.AddAttrs( (byte)2,  new AttrByte(  "PrsBsOffTime",   0,       120,       		0, 		 5, "min",   0, (byte)2)); // in min
    mczs.AddAttrs( (byte)2,  new AttrByte(  "DiEnabMode", 	   0,   			1,       	0, 		 1, 	"", 0, (byte)2));

    mczs.AddAttrs( (byte)3, new AttrShort("Alarms", 0, 32767, 0, 1));
    // AverageT and AverageDP share row 10: -40 to 302 in 0.1 steps, with default -3276.8.
    mczs.AddAttrs( (byte)3, new AttrFP16( "AverageT", defVal[10][0], defVal[10][1], defVal[10][2], (float)0.100, "&deg;F"));
    // AverageRH takes literal bounds of 0 to 100 percent rather than a table row, because its unit
    // is a percentage and not a temperature. InitializeCelsius re-applies the same values.
    mczs.AddAttrs( (byte)3, new AttrFP16( "AverageRH", (float)0.0, (float)100.0, (float)-3276.8, (float)0.100, "%"));
    mczs.AddAttrs( (byte)3, new AttrFP16( "AverageDP", defVal[10][0], defVal[10][1], defVal[10][2], (float)0.100, "&deg;F"));
    mczs.AddAttrs( (byte)3, new AttrShortArray("Flags"));
    // The three remaining-time attributes are ints because their 691200 ceiling exceeds the short
    // maximum of 32767.
    mczs.AddAttrs( (byte)3, new AttrInt( "SpoRemain", 0,               691200,   0, 1));
    mczs.AddAttrs( (byte)3, new AttrInt( "SpoRemainH", 0,              691200,   0, 1));
    mczs.AddAttrs( (byte)3, new AttrInt( "SpoRemainC", 0,              691200,   0, 1));

  }
  // ---------------------------------------------------------------------
  public static void InitializeCelsius( HvacEntityCollection mczs )
  {
    ((AttrFP16)mczs.GetAttr( (byte)1, (short)4 )).InitAttrib(10.0f, 		40.0f, 		21.0f, 	0.5f, "&deg;C");   // SpoSetTemp
    ((AttrFP16)mczs.GetAttr( (byte)1, (short)7 )).InitAttrib(10.0f,    30.0f, 		21.0f, 	0.5f, "&deg;C");   // SpoSetTempH
    ((AttrFP16)mczs.GetAttr( (byte)1, (short)10 )).InitAttrib(15.0f,    40.0f, 		25.0f, 	0.5f, "&deg;C");  // SpoSetTempC
    ((AttrFP16)mczs.GetAttr( (byte)1, (short)13 )).InitAttrib( 10.0f,      40.0f, 		21.0f, 	0.5f, "&deg;C"); // SetTempH
    ((AttrFP16)mczs.GetAttr( (byte)1, (short)14 )).InitAttrib( 10.0f,      40.0f, 		25.0f, 	0.5f, "&deg;C"); // SetTempC
    ((AttrFP16)mczs.GetAttr( (byte)2, (short)0 )).InitAttrib( 10.0f, 	29.0f, 		15.0f, 	1.0f, "&deg;C");      // SetTempMinH
    ((AttrFP16)mczs.GetAttr( (byte)2, (short)1 )).InitAttrib( 11.0f,  	30.0f, 		30.0f, 	1.0f, "&deg;C");     // SetTempMaxH
    ((AttrFP16)mczs.GetAttr( (byte)2, (short)2 )).InitAttrib( 15.0f,	39.0f, 		15.0f, 	1.0f, "&deg;C");       // SetTempMinC
    ((AttrFP16)mczs.GetAttr( (byte)2, (short)3 )).InitAttrib( 16.0f,  40.0f, 		30.0f, 	1.0f, "&deg;C");       // SetTempMaxC
    ((AttrFP16)mczs.GetAttr( (byte)2, (short)4 )).InitAttrib(-10.0f,  		19.0f, 		-5.0f, 	1.0f, "&deg;C");  // AfrZnTemp
    ((AttrFP16)mczs.GetAttr( (byte)2, (short)7 )).InitAttrib(0.0f,  		10.0f, 		 4.0f, 	0.5f, "&deg;C");    // DeltaRMax

    ((AttrFP16)mczs.GetAttr( (byte)3, (short)1 )).InitAttrib( -40.0f, 	150.0f, -3276.8f, 	0.1f, "&deg;C");     // AverageT
    ((AttrFP16)mczs.GetAttr( (byte)3, (short)3 )).InitAttrib( -40.0f, 	150.0f, -3276.8f, 	0.1f, "&deg;C");     // AverageDP
    ((AttrFP16)mczs.GetAttr( (byte)3, (short)2 )).InitAttrib( 0.0f, 	100.0f, -3276.8f, 	0.1f, "%");           // AverageRH

  }
  // ---------------------------------------------------------------------
}
// =====================================================================
