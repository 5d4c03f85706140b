/*
 * Registers the zone collection's name, index, mandatory flag and attribute descriptors across
 * groups 0, 1, 2 and 4, and can later replace the temperature-valued ones with Celsius limits. The
 * Fahrenheit limits for those attributes come from the defVal table. Each descriptor's position
 * matters, because InitializeCelsius and ZoneInitializer reach descriptors by group and index
 * rather than by name.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrIntArray;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefZON;

public class ZonesInitializer implements DefZON {

	static public void Init(HvacEntityCollection collection, final byte ds_idx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		
		collection.setName("ZON");
		collection.setDsIdx(ds_idx);
		collection.setMandatory(mandatory);
		float defVal[][] = {{-10.0f, 10.0f, 0.f},		//0 CFG_IDX_DELTA_R
							{1.0f, 30.0f, 15.0f},		//1 CFG_IDX_DELTA_IL
							{-10.0f, 10.0f, 2.7f},		//2 CFG_IDX_BASE_DR
							{-10.0f, 10.0f, -2.7f},		//3 CFG_IDX_INCL_DR
							{-27.0f, 27.0f, -3276.8f},	//4 MON_IDX_DYNAMIC_DR
							{-10.0f, 10.0f, -6.0f},		//5 CFG_IDX_LIMIT_DR 
						  };
		final float step10 = 1f;
		
		// each defVal row holds {min, max, default}
		collection.AddAttrs((byte) 0, new AttrString("Name"));
		// Counting from Name above, the group 0 positions are: 0 Name, 1 Type, 2 CfgDoHead, 3
		// IdxPMP, 4 IdxHYS, 5 IdxRMS, 6 TerminalType, 7 BaseDR, 8 InclDR, 9 IdxSCS, 10 Floor, 11
		// LimitDR, 12 WzdManifold2Way, 13 WzdNumberOfLoops.
		collection.AddAttrs((byte) 0, new AttrByte("Type", 1, 3, 3, 1));
		collection.AddAttrs((byte) 0, new AttrIntArray("CfgDoHead"));
		collection.AddAttrs((byte) 0, new AttrShort("IdxPMP", -1,
				0x7FFF, -1, 1));
		collection.AddAttrs((byte) 0, new AttrShort("IdxHYS", 0, 0x7FFF, 0, 1));
		collection.AddAttrs((byte) 0, new AttrShort("IdxRMS", 0, 0x7FFF, 0, 1));
		collection.AddAttrs((byte) 0, new AttrByte("TerminalType", 0, 8, 0, 1));
		// BaseDR, InclDR and LimitDR take rows 2, 3 and 5 of defVal. For example, BaseDR gets a
		// minimum of -10, a maximum of 10, a default of 2.7 and a step of 0.1.
		collection.AddAttrs((byte) 0, new AttrFP16("BaseDR", defVal[2][0],
				defVal[2][1], defVal[2][2], 0.1f, "&deg;F"));
		collection.AddAttrs((byte) 0, new AttrFP16("InclDR", defVal[3][0],
				defVal[3][1], defVal[3][2], 0.1f, "&deg;F"));
		collection.AddAttrs((byte) 0, new AttrShort("IdxSCS", -1, 0x7FFF, -1, 1));
		collection.AddAttrs((byte) 0, new AttrBoolean("Floor", false));
		collection.AddAttrs((byte) 0, new AttrFP16("LimitDR", defVal[5][0],
				defVal[5][1], defVal[5][2], 0.1f, "&deg;F"));
		collection.AddAttrs((byte) 0, new AttrBoolean("WzdManifold2Way", false));
		collection.AddAttrs((byte) 0, new AttrShort("WzdNumberOfLoops", 0, 12, 0, 1));

		collection.AddAttrs((byte) 1, new AttrBoolean("On", true));
		collection.AddAttrs((byte) 1, new AttrByte("Type", 0,
				3, 0, 1));

		// Zone config parameters
		collection.AddAttrs((byte) 2, new AttrFP16("DeltaR", defVal[0][0],
				defVal[0][1], defVal[0][2], 0.1f, "&deg;F", 0, (byte) 2));
		collection.AddAttrs((byte) 2, new AttrBoolean("ForceOn", false, 0, (byte) 2));
		// DeltaIL uses step10 (1.0) instead of 0.1, so its Fahrenheit range of 1 to 30 moves in
		// whole units.
		collection.AddAttrs((byte) 2, new AttrFP16("DeltaIL",
				defVal[1][0], defVal[1][1], defVal[1][2],
				step10, "&deg;F", 0, (byte) 2));
		collection.AddAttrs((byte) 2, new AttrByte("CoeffType",
				0, 1, 0, 1, "", 0, (byte) 2));
		collection.AddAttrs((byte) 2,
				new AttrInt("Coeff", 1, 0x7FFFFFFF, 1, 1, "", 0, (byte) 2));
		collection.AddAttrs((byte) 2, new AttrBoolean("SecurityLogic", true, 0, (byte) 2));
		collection.AddAttrs((byte) 2, new AttrBoolean("SlowColdStart", false));
		collection.AddAttrs((byte) 2, new AttrShort("InactivitySCS", 5, 1440, 15, 5, "min", 0, (byte) 2));


		collection.AddAttrs((byte) 4, new AttrBoolean("HeadAvail", true, 0, (byte) 2));
		collection.AddAttrs((byte) 4, new AttrByte("OnOffState", 0,
				2, 0, 1, "", 0, (byte) 2));
		collection.AddAttrs((byte) 4, new AttrFP16("DynamicDR",
				defVal[4][0], defVal[4][1], defVal[4][2],
				0.1f, "&deg;F", 1, (byte) 2));
	}

	/**
	 * Each cast assumes an AttrFP16 at that slot, which holds for the order in Init: (0,7) BaseDR,
	 * (0,8) InclDR, (0,11) LimitDR, (2,0) DeltaR, (2,2) DeltaIL and (4,2) DynamicDR. For DeltaIL,
	 * for example, a range of 1 to 30 with default 15 and step 1 becomes 0.5 to 15 with default 6
	 * and step 0.5.
	 */
	static public void InitializeCelsius(HvacEntityCollection collection) {
		((AttrFP16) collection.GetAttr((byte) 0,(short)7)).InitAttrib(0.0f, 3.0f, 1.5f, 0.1f, "&deg;C");	
		((AttrFP16) collection.GetAttr((byte) 0,(short)8)).InitAttrib(-2.0f, 0.0f, -1.5f, 0.1f, "&deg;C");	
		((AttrFP16) collection.GetAttr((byte) 0,(short)11)).InitAttrib(-5.0f, 5.0f, -3.0f, 0.1f, "&deg;C");
		((AttrFP16) collection.GetAttr((byte) 2,(short)0)).InitAttrib(-5.0f, 5.0f, 0.0f, 0.1f, "&deg;C");	
		((AttrFP16) collection.GetAttr((byte) 2,(short)2)).InitAttrib(0.5f, 15.0f, 6.0f, 0.5f, "&deg;C");
		((AttrFP16) collection.GetAttr((byte) 4,(short)2)).InitAttrib(-15.0f, 15.0f, -3276.8f, 0.1f, "&deg;C");	
	}

}
