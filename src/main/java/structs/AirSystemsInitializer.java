/*
 * Builds the attribute set of an air-system entity in an HvacEntityCollection, then lets the
 * caller switch its temperature attributes to Celsius. Init names the collection "ARS" and stores
 * the data-set index and mandatory flag. It then appends attributes in five groups, 0 to 4.
 * Temperature ranges, defaults and steps come from a Celsius or a Fahrenheit table, chosen by
 * Database.IsFahrenheit. InitializeCelsius works only on a collection Init has already filled: it
 * finds attributes by group and position, casts them to AttrFP16 and rewrites them from a Celsius
 * table.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import Exception.Exceptions;

import database.Database;

import defs.DefARS;

public class AirSystemsInitializer implements DefARS {
	/**
	 * Nothing is caught here, so an exception from any attribute constructor or AddAttrs call
	 * stops the method and leaves hec holding only the attributes added before it.
	 */
	public static void Init(HvacEntityCollection hec, byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		// Row indices into the minimum/maximum/default tables; some rows feed several attributes,
		// e.g. TF_DP_ITEM sets SetHumDP, SetDehumDP and SetAirExtractionDP.
		byte PR_MIN_C_OFF_ITEM = 0, PR_MAX_C_OFF_ITEM = 1, PR_C_ON_ITEM = 2, PR_C_OFF_ITEM = 3, INIT_ON_ITEM = 4, INIT_OFF_ITEM = 5,
				DELTA_ITEM = 6, DELTA_SP_ITEM = 7, AIY_EDIT = 8, TF_DP_ITEM = 9, DELTA_WDDPT = 10, DELTA_OFF_WDDPT = 11, TFT_ITEM = 12;

		// TF_DP_STEP ends at 0.5 in both units, while TFT_STEP ends at 1.0 for Fahrenheit and 0.5
		// for Celsius.
		float TF_DP_MIN, TF_DP_MAX, TF_DP_DEF, TF_DP_STEP = 0.5f, TFT_STEP = 1.0f;
		
		// Read once per call; the table and steps chosen from it are fixed into the attributes
		// created below.
		boolean isFahrenheit = Database.IsFahrenheit();
		
		// Celsius table, one row per item constant above, each row ordered minimum, maximum,
		// default.
		float[][] DCF = {
			// Minimum, Maximum, Default
			{  0, 30, 20 }, // 0 PR_MIN_C_OFF_ITEM
			{  0, 30, 20 }, // 1 PR_MAX_C_OFF_ITEM 
			{  0, 30, 22 }, // 2 PR_C_ON_ITEM 
			{  0, 30, 15 }, // 3 PR_C_OFF_ITEM 
			{  4.5f, 30, 21 }, // 4 INIT_ON_ITEM 
			{  15, 40, 25 }, // 5 INIT_OFF_ITEM 
			{  -10, 10,  1 }, // 6 DELTA_ITEM 
			{  -10, 10, -1 }, // 7 DELTA_SP_ITEM
			{  -40, 150, -3276.8f }, // 8 AIY_EDIT
			{   0, 30,  16 }, // 9 TF_DP  
			{ -10, 10,  2.5f }, // 10 DELTA_WDDPT  
			{ -10, 10,  1 }, // 11 DELTA_OFF_WDDPT
			{ -10, 10,  1 }  // 12 TFT_ITEM
		};
		
		if (isFahrenheit) {
			TF_DP_STEP = 0.5f;
			TFT_STEP = 1.0f;
			
			// Fahrenheit counterparts of the Celsius rows. Absolute rows approximate C × 9/5 + 32
			// (20 °C gives 68 °F, 30 °C gives 86 °F). Delta rows are about doubled: 1 becomes 2
			// and 2.5 becomes 5.
			float[][] FCF = {
					// Minimum, Maximum, Default
					{  32,   86, 68 }, // 0 PR_MIN_C_OFF_ITEM
					{  32,   86, 68 }, // 1 PR_MAX_C_OFF_ITEM 
					{  32,   86, 72 }, // 2 PR_C_ON_ITEM 
					{  32,   86, 59 }, // 3 PR_C_OFF_ITEM 
					{  40,   86, 70 }, // 4 INIT_ON_ITEM 
					{  60,  105, 77 }, // 5 INIT_OFF_ITEM 
					{ -20,  20,   2 }, // 6 DELTA_ITEM
					{ -20,  20,  -2 }, // 7 DELTA_SP_ITEM
					{ -40, 302, -3276.8f }, // 8 AIY_EDIT
					{  32,  86, 60  }, // 9 TF_DP  
					{ -20, 20,   5  }, // 10 DELTA_WDDPT
					{ -20, 20,   2  }, // 11 DELTA_OFF_WDDPT
					{ -20, 20,   2  }  // 12 TFT_ITEM
			};
			// Swapping the reference makes every later DCF lookup read Fahrenheit values; the
			// Celsius literal is simply dropped.
			DCF = FCF;
		} else {
			TF_DP_STEP = TFT_STEP = 0.5f;
		}
		
		// Cached apart because the dew-point row feeds SetHumDP and SetDehumDP below.
		TF_DP_MIN = DCF[TF_DP_ITEM][0];
		TF_DP_MAX = DCF[TF_DP_ITEM][1];
		TF_DP_DEF = DCF[TF_DP_ITEM][2];
		
		// Computed but not used; the attributes below carry a fixed unit
		String gradC = isFahrenheit ? "&deg;F" : "&deg;C";
	
		hec.setName("ARS");
		hec.setDsIdx(dsIdx);
		hec.setMandatory(mandatory);
		
		// Static
		// 0
		hec.AddAttrs((byte) 0, new AttrString("Name"));
		// Attributes are appended in call order. InitializeCelsius finds the FP16 ones by their
		// position in a group, so inserting, removing or reordering an AddAttrs call in groups 1,
		// 2 or 4 shifts the positions it relies on.
		hec.AddAttrs((byte) 0, new AttrShort("IdxGRP", 0, 32767, 0, 1));
		// Editable
		// 1
		hec.AddAttrs((byte) 1, new AttrBoolean("On", true, 1, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrByte("HrvMode", 0, 4, 3, 1, "", 1, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrByte("NtdMode", 0, 4, 4, 1, "", 1, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrByte("AirExtractionMode", 0, 3, 0, 1, "", 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrByte("HumMode", 0, 4, 4, 1, "", 1, (byte) 0x2));
	    hec.AddAttrs((byte) 1, new AttrShort("IdxSCH_Hrv", -1, 32767, -1, 1, "", 1, (byte) 0x2));
	    hec.AddAttrs((byte) 1, new AttrShort("IdxSCH_Ntd", -1, 32767, -1, 1, "", 1, (byte) 0x2));
	    hec.AddAttrs((byte) 1, new AttrShort("IdxSCH_Hum", -1, 32767, -1, 1, "", 1, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrShort("IdxSCH_Fc", -1, 32767, -1, 1, "", 1, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrShort("IdxSCH_AirExtraction", -1, 32767, -1, 1, "", 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("IntegEnab", false, 1, (byte) 0x2));
	    hec.AddAttrs((byte) 1, new AttrFP16("FcIntTempAct",		DCF[PR_C_ON_ITEM][0], DCF[PR_C_ON_ITEM][1], DCF[PR_C_ON_ITEM][2], TFT_STEP, "\u00b0F", 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrFP16("FcIntTempDeact",	DCF[PR_C_OFF_ITEM][0], DCF[PR_C_OFF_ITEM][1], DCF[PR_C_OFF_ITEM][2], TFT_STEP, "\u00b0F", 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrByte("OWL", 0, 3, 0, 1, "", 0, (byte) 0x2));
		// ID 14
		// RH Humidity [%]
		hec.AddAttrs((byte) 1, new AttrByte("SetHumRH", 20, 90, 30, 1, "%", 1, (byte) 0x2));
		// Uses the same TF_DP row and step as SetDehumDP and SetAirExtractionDP. In Celsius that
		// is 0 to 30 with default 16; in Fahrenheit it is 32 to 86 with default 60.
		hec.AddAttrs((byte) 1, new AttrFP16("SetHumDP", TF_DP_MIN, TF_DP_MAX, TF_DP_DEF, TF_DP_STEP, "\u00b0F", 0x5, (byte) 0x2));
		// ID 16
		hec.AddAttrs((byte) 1, new AttrByte("SetDehumRH", 20, 90, 60, 1, "%", 1, (byte) 0x2));
		// ID 17
		hec.AddAttrs((byte) 1, new AttrFP16("SetDehumDP", TF_DP_MIN, TF_DP_MAX, TF_DP_DEF, TF_DP_STEP, "\u00b0F", 0x5, (byte) 0x2));
		
		hec.AddAttrs((byte) 1, new AttrBoolean("HrvES", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrShort("SetCO2", 500, 1500, 1000, 100, "ppm", 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("HrvSchedOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("NtdSchedOn", false, 0, (byte) 0x2));
		// 22
		hec.AddAttrs((byte) 1, new AttrBoolean("HumSchedOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("FcSchedOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("AirExtractionSchedOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("NtdOn", true, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("AirExtractionOn", true, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("HumOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("HrvOn", true, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("FcOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrByte("FcMode", 0, 2, 0, 1, "", 1, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("WDDP_On", false, 0, (byte) 0x2));
		// This delta and the next one step by TF_DP_STEP rather than TFT_STEP, so they keep 0.5
		// steps in both unit systems.
		hec.AddAttrs((byte) 1, new AttrFP16("WDDP_OI_DeltaT", DCF[DELTA_WDDPT][0], DCF[DELTA_WDDPT][1], DCF[DELTA_WDDPT][2], TF_DP_STEP, "\u00b0F", 0, (byte) 0x2));
		// 33
		hec.AddAttrs((byte) 1, new AttrFP16("WDDP_OffDeltaT", DCF[DELTA_OFF_WDDPT][0], DCF[DELTA_OFF_WDDPT][1], DCF[DELTA_OFF_WDDPT][2], TF_DP_STEP, "\u00b0F", 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrShort("IdxSCH_Ci", -1, 32767, -1, 1, "", 1, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrBoolean("CiSchedOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrByte("SetAirExtractionRH", 20, 90, 30, 1, "%", 0, (byte) 0x2));
		hec.AddAttrs((byte) 1, new AttrFP16("SetAirExtractionDP", DCF[TF_DP_ITEM][0], DCF[TF_DP_ITEM][1], DCF[TF_DP_ITEM][2], TF_DP_STEP, "\u00b0F", 0, (byte) 0x2));
		// Output limits
		// 2
		hec.AddAttrs((byte) 2, new AttrFP16("FcOutTempLimit",	DCF[PR_MIN_C_OFF_ITEM][0], DCF[PR_MIN_C_OFF_ITEM][1], DCF[PR_MIN_C_OFF_ITEM][2], TFT_STEP, "\u00b0F", 0, (byte) 0x2));
		// The two output limits take the PR_MIN and PR_MAX rows, which hold identical values: 0 to
		// 30, default 20, in Celsius.
		hec.AddAttrs((byte) 2, new AttrFP16("FcOutDpLimit", DCF[PR_MAX_C_OFF_ITEM][0], DCF[PR_MAX_C_OFF_ITEM][1], DCF[PR_MAX_C_OFF_ITEM][2], TFT_STEP, "\u00b0F", 0, (byte) 0x2));
		hec.AddAttrs((byte) 2, new AttrByte("TempAirMode", 0, 1, 0, 1, "", 0, (byte) 0x2));
		hec.AddAttrs((byte) 2, new AttrFP16("SetTempAirInH", DCF[INIT_ON_ITEM][0], DCF[INIT_ON_ITEM][1], DCF[INIT_ON_ITEM][2], TFT_STEP, "\u00b0F", 0, (byte) 0x2));
		hec.AddAttrs((byte) 2, new AttrFP16("SetTempAirInC", DCF[INIT_OFF_ITEM][0], DCF[INIT_OFF_ITEM][1], DCF[INIT_OFF_ITEM][2], TFT_STEP, "\u00b0F", 0, (byte) 0x2));
		hec.AddAttrs((byte) 2, new AttrFP16("DiffAirInH", DCF[DELTA_ITEM][0], DCF[DELTA_ITEM][1], DCF[DELTA_ITEM][2], TFT_STEP, "\u00b0F", 0, (byte) 0x2));
		hec.AddAttrs((byte) 2, new AttrFP16("DiffAirInC", DCF[DELTA_SP_ITEM][0], DCF[DELTA_SP_ITEM][1], DCF[DELTA_SP_ITEM][2], TFT_STEP, "\u00b0F", 0, (byte) 0x2));
		// 7.
		hec.AddAttrs((byte) 2, new AttrByte("SetHumMin", 20, 88, 25, 2, "%", 0, (byte) 0x2));
		hec.AddAttrs((byte) 2, new AttrByte("SetHumMax", 22, 90, 60, 2, "%", 0, (byte) 0x2));
		// 9.
		hec.AddAttrs((byte) 2, new AttrByte("SetDehumMin", 20, 88, 40, 2, "%", 0, (byte) 0x2));
		hec.AddAttrs((byte) 2, new AttrByte("SetDehumMax", 22, 90, 80, 2, "%", 0, (byte) 0x2));
		// 11.
		// Dew point temp. diff. - Humidifying
		hec.AddAttrs((byte) 2, new AttrFP16("DiffTempForHum", DCF[TFT_ITEM][0], DCF[TFT_ITEM][1], DCF[TFT_ITEM][2], TF_DP_STEP, "\u00b0F", 0, (byte) 0x2));

		// Status
		// 3.
		hec.AddAttrs((byte) 3, new AttrShortArray("Flags"));
		// 1.
		hec.AddAttrs((byte) 3, new AttrBoolean("HrvIR", false, 1, (byte) 0x0));
		hec.AddAttrs((byte) 3, new AttrBoolean("NtdIR", false, 1, (byte) 0x0));
		hec.AddAttrs((byte) 3, new AttrBoolean("HumIR", false, 1, (byte) 0x0));
		hec.AddAttrs((byte) 3, new AttrBoolean("FcIR", false, 1, (byte) 0x0));
		hec.AddAttrs((byte) 3, new AttrBoolean("AirExtractionIR", false, 0, (byte) 0x0));
		// 6.
		hec.AddAttrs((byte) 3, new AttrBoolean("NtdOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 3, new AttrBoolean("HumOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 3, new AttrBoolean("HrvOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 3, new AttrBoolean("IntegOn", false, 0, (byte) 0x2));
		hec.AddAttrs((byte) 3, new AttrBoolean("FcOn", false, 0, (byte) 0x2));
		// Actual
		// 4.
		hec.AddAttrs((byte) 4, new AttrFP16("AirInTemp", DCF[AIY_EDIT][0], DCF[AIY_EDIT][1], DCF[AIY_EDIT][2], 0.1f, "\u00b0F", 0, (byte) 0x0));
		hec.AddAttrs((byte) 4, new AttrFP16("AirInTempBase", DCF[AIY_EDIT][0], DCF[AIY_EDIT][1], DCF[AIY_EDIT][2], 0.1f, "\u00b0F", 0, (byte) 0x0));
		hec.AddAttrs((byte) 4, new AttrBoolean("CanHum", false, 1, (byte) 0x0));
		hec.AddAttrs((byte) 4, new AttrBoolean("CanNtd", false, 1, (byte) 0x0));
		hec.AddAttrs((byte) 4, new AttrBoolean("CanHrv", false, 1, (byte) 0x0));
		hec.AddAttrs((byte) 4, new AttrBoolean("CanInteg", false, 1, (byte) 0x0));
		hec.AddAttrs((byte) 4, new AttrBoolean("CanFc", false, 1, (byte) 0x0));
		
		
	}
	
	/**
	 * Rewrites range, default, step and unit of the FP16 temperature attributes that Init created,
	 * using Celsius values. It must follow Init. Each target is fetched by group and position and
	 * cast to AttrFP16, so an attribute of another type at that position throws
	 * ClassCastException.
	 */
	public static void InitializeCelsius(HvacEntityCollection hec) {
		byte PR_MIN_C_OFF_ITEM = 0, PR_MAX_C_OFF_ITEM = 1, PR_C_ON_ITEM = 2, PR_C_OFF_ITEM = 3, INIT_ON_ITEM = 4, INIT_OFF_ITEM = 5,
				DELTA_ITEM = 6, DELTA_SP_ITEM = 7, AIY_EDIT = 8, TF_DP_ITEM = 9, DELTA_WDDPT = 10, DELTA_OFF_WDDPT = 11, TFT_ITEM = 12;

		// Both steps are 0.5, matching the Celsius branch of Init.
		float TF_DP_STEP = 0.5f, TFT_STEP = 0.5f;
		
		// Same values as the Celsius table in Init. Changing one copy alone makes an attribute's
		// Celsius range depend on which method last set it.
		float[][] DCF = {
				// Minimum, Maximum, Default
				{  0, 30, 20 }, // 0
				{  0, 30, 20 }, // 1
				{  0, 30, 22 }, // 2
				{  0, 30, 15 }, // 3
				{  4.5f, 30, 21 }, // 4
				{ 15, 40, 25 }, // 5
				{ -10, 10,  1 }, // 6
				{ -10, 10, -1 }, // 7
				{ -40, 150, -3276.8f }, // 8
				{   0, 30,  16 }, // 9 TF_DP 
				{ -10, 10, 2.5f }, // 10 DELTA_WDDPT 
				{ -10, 10,  1 }, // 11 DELTA_OFF_WDDPT 
				{ -10, 10,  1 }  // 12 TFT_ITEM
		};
		
		// The positions follow Init's insertion order. In group 1, positions 11, 12, 15, 17, 32,
		// 33 and 37 are FcIntTempAct, FcIntTempDeact, SetHumDP, SetDehumDP, the two WDDP deltas
		// and SetAirExtractionDP. In group 2, positions 0, 1, 3 to 6 and 11 are the output limits,
		// air-in set points, differentials and DiffTempForHum. In group 4, positions 0 and 1 are
		// AirInTemp and AirInTempBase.
		String gradC = "&deg;C";
		
		((AttrFP16)hec.GetAttr((byte) 1, (short) 11)).InitAttrib(DCF[PR_C_ON_ITEM][0], DCF[PR_C_ON_ITEM][1], DCF[PR_C_ON_ITEM][2], TFT_STEP, gradC);
		
		((AttrFP16)hec.GetAttr((byte) 1, (short) 12)).InitAttrib(DCF[PR_C_OFF_ITEM][0], DCF[PR_C_OFF_ITEM][1], DCF[PR_C_OFF_ITEM][2], TFT_STEP, gradC);
		
	    ((AttrFP16)hec.GetAttr((byte) 1, (short) 15)).InitAttrib(DCF[TF_DP_ITEM][0], DCF[TF_DP_ITEM][1], DCF[TF_DP_ITEM][2], TF_DP_STEP, gradC);

	    ((AttrFP16)hec.GetAttr((byte) 1, (short) 17)).InitAttrib(DCF[TF_DP_ITEM][0], DCF[TF_DP_ITEM][1], DCF[TF_DP_ITEM][2], TF_DP_STEP, gradC);

	    ((AttrFP16)hec.GetAttr((byte) 1, (short) 32)).InitAttrib(DCF[DELTA_WDDPT][0], DCF[DELTA_WDDPT][1], DCF[DELTA_WDDPT][2], TF_DP_STEP, gradC);
	    
	    ((AttrFP16)hec.GetAttr((byte) 1, (short) 33)).InitAttrib(DCF[DELTA_OFF_WDDPT][0], DCF[DELTA_OFF_WDDPT][1], DCF[DELTA_OFF_WDDPT][2], TF_DP_STEP, gradC);
	    
	    ((AttrFP16)hec.GetAttr((byte) 1, (short) 37)).InitAttrib(DCF[TF_DP_ITEM][0], DCF[TF_DP_ITEM][1], DCF[TF_DP_ITEM][2], TF_DP_STEP, gradC);
		
		((AttrFP16)hec.GetAttr((byte) 2, (short) 0)).InitAttrib(DCF[PR_MIN_C_OFF_ITEM][0], DCF[PR_MIN_C_OFF_ITEM][1], DCF[PR_MIN_C_OFF_ITEM][2], TFT_STEP, gradC);
		
		((AttrFP16)hec.GetAttr((byte) 2, (short) 1)).InitAttrib(DCF[PR_MAX_C_OFF_ITEM][0], DCF[PR_MAX_C_OFF_ITEM][1], DCF[PR_MAX_C_OFF_ITEM][2], TFT_STEP, gradC);
		
		((AttrFP16)hec.GetAttr((byte) 2, (short) 3)).InitAttrib(DCF[INIT_ON_ITEM][0], DCF[INIT_ON_ITEM][1], DCF[INIT_ON_ITEM][2], TFT_STEP, gradC);
	
		((AttrFP16)hec.GetAttr((byte) 2, (short) 4)).InitAttrib(DCF[INIT_OFF_ITEM][0], DCF[INIT_OFF_ITEM][1], DCF[INIT_OFF_ITEM][2], TFT_STEP, gradC);
		
		((AttrFP16)hec.GetAttr((byte) 2, (short) 5)).InitAttrib(DCF[DELTA_ITEM][0], DCF[DELTA_ITEM][1], DCF[DELTA_ITEM][2], TFT_STEP, gradC);
		
		((AttrFP16)hec.GetAttr((byte) 2, (short) 6)).InitAttrib(DCF[DELTA_SP_ITEM][0], DCF[DELTA_SP_ITEM][1], DCF[DELTA_SP_ITEM][2], TFT_STEP, gradC);
		
		((AttrFP16)hec.GetAttr((byte) 2, (short) 11)).InitAttrib(DCF[TFT_ITEM][0], DCF[TFT_ITEM][1], DCF[TFT_ITEM][2], TF_DP_STEP, gradC);
		
		((AttrFP16)hec.GetAttr((byte) 4, (short) 0)).InitAttrib(DCF[AIY_EDIT][0], DCF[AIY_EDIT][1], DCF[AIY_EDIT][2], 0.1f, gradC);
		
		((AttrFP16)hec.GetAttr((byte) 4, (short) 1)).InitAttrib(DCF[AIY_EDIT][0], DCF[AIY_EDIT][1], DCF[AIY_EDIT][2], 0.1f, gradC);

	}
}
