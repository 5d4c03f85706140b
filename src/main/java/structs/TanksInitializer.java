/*
 * Defines the TNK collection's attribute schema and a Celsius variant of it. Init names the
 * collection, stores its data-set index and mandatory flag, then appends attributes to groups 0 to
 * 4, each with a range, default, step and often a display unit, with temperatures in °F.
 * InitializeCelsius then looks up FP16 temperature attributes by group and position and
 * re-initialises them with Celsius values. It must run after Init and relies on the exact order in
 * which Init appends them.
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

import defs.DefTNK;

public class TanksInitializer implements DefTNK
{
	/**
	 * Call order within each group matters, because InitializeCelsius addresses attributes by
	 * position. Inserting, removing or moving a call in group 2, or at the head of group 3,
	 * changes which attribute each Celsius update hits. Init has no catch, so either declared
	 * exception reaches the caller partway through the sequence.
	 */
	public static void Init(HvacEntityCollection tnks, @SuppressWarnings("SameParameterValue") byte dsIdx, @SuppressWarnings("SameParameterValue") boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
	{
		tnks.setName("TNK");
		tnks.setDsIdx(dsIdx);
		tnks.setMandatory(mandatory);

		// Step passed to every group 2 temperature taken from defVal rows 1 to 13. Later
		// difference attributes pass 0.5 or 1.0 literally.
		float step10 = 1.0f;
		// Each row supplies the first three numeric arguments: minimum, maximum and default, in
		// the same order as literal calls such as AttrByte("CanHC",1,3,3,1). Row 0 serves Temp and
		// TargetTemp, rows 1 to 13 the group 2 targets and limits, row 14 both DiffTankH and
		// DiffTankC, and rows 15 to 17 the remaining differentials.
		float[][] defVal =
				{
						{-40.0f,302.0f,-3276.8f}, {75.0f,160.0f,120.0f},
						{40.0f,70.0f,45.0f}, {40.0f,70.0f,60.0f},
						{2.0f,30.0f,4.0f}, {0.0f,20.0f,6.0f},
						{0.0f,20.0f,6.0f}, {36.0f,60.0f,50.0f},
						{2.0f,20.0f,10.0f}, {120.0f,180.0f,160.0f},
						{14.0f,66.0f,30.0f}, {77.0f,158.0f,110.0f},
						{16.0f,68.0f,60.0f}, {68.0f,150.0f,95.0f},
						{0.0f,8.0f,2.0f}, {15.0f,50.0f,40.0f},
						{4.0f,15.0f,10.0f}, {3.0f,18.0f,6.0f}
				};

		// EBStruct
		tnks.AddAttrs((byte) 0, new AttrString("Name"));
		tnks.AddAttrs((byte) 0, new AttrInt("CfgAi",0));
		tnks.AddAttrs((byte) 0, new AttrShortArray("IdxENR"));
		tnks.AddAttrs((byte) 0, new AttrShort("IdxGRP",-1,32767,-1,1));
		tnks.AddAttrs((byte) 0, new AttrByte("CanHC",1,3,3,1));
		tnks.AddAttrs((byte) 0, new AttrBoolean("MngER", true));
		tnks.AddAttrs((byte) 0, new AttrShort("IdxTNK",-1,32767,-1,1));
		tnks.AddAttrs((byte) 0, new AttrByte("ERL",0,5,0,1));
		tnks.AddAttrs((byte) 0, new AttrInt("CfgDoEH",0));
		tnks.AddAttrs((byte) 0, new AttrBoolean("SharedCascade", false));
		tnks.AddAttrs((byte) 0, new AttrBoolean("ENRFixedOrder", false));
		tnks.AddAttrs((byte) 0, new AttrShort("Idx2WV",-1,32767,-1,1));

		// Features
		tnks.AddAttrs((byte) 1, new AttrByte("Mode",0,1,1,1));
		tnks.AddAttrs((byte) 1, new AttrByte("State",0,2,2,1));
		tnks.AddAttrs((byte) 1, new AttrByte("TempMode",0,2,1,1));
		// Angles use the bare degree unit without F, and InitializeCelsius never touches them.
		tnks.AddAttrs((byte) 1, new AttrFP16("DeactivationThresholdAngle",40.0f,60.0f,45.0f,1.0f, "&deg;"));
		tnks.AddAttrs((byte) 1, new AttrFP16("ActivationThresholdAngle",10.0f,25.0f,15.0f,1.0f, "&deg;"));
		tnks.AddAttrs((byte) 1, new AttrByte("InactivityRangeBackupTimeout",5,80,30,1, "min"));
		tnks.AddAttrs((byte) 1, new AttrByte("BetweenRangeBackupTimeout",5,80,30,1, "min"));
		tnks.AddAttrs((byte) 1, new AttrByte("InsideRangeBackupTimeout",5,80,20,1, "min"));
		tnks.AddAttrs((byte) 1, new AttrFP16("ActivationThresholdBackupAngle",2.0f,45.0f,5.0f,1.0f, "&deg;"));

		// Parameters
		tnks.AddAttrs((byte) 2, new AttrByte("SecErAct",1,120,30,1,"min",0,(byte) 2));
		// Most group 2 entries end with the arguments 0 and (byte) 2. DelayBS, OnEH, EHMode and
		// every entry from DiffTankH onward omit them.
		tnks.AddAttrs((byte) 2, new AttrByte("SecErMinOn",1,10,5,1,"min",0,(byte) 2));
		// Position 2 of group 2. InitializeCelsius replaces 75..160 °F, default 120, with 24..70
		// °C, default 50, using fixed constants rather than converting these values.
		tnks.AddAttrs((byte) 2, new AttrFP16("TempTargetOnH",defVal[1][0],defVal[1][1],defVal[1][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("TempTargetOnC",defVal[2][0],defVal[2][1],defVal[2][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("TempTargetOffC",defVal[3][0],defVal[3][1],defVal[3][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("DiffTemp",defVal[4][0],defVal[4][1],defVal[4][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("DiffCompH",defVal[5][0],defVal[5][1],defVal[5][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("DiffCompC",defVal[6][0],defVal[6][1],defVal[6][2],step10,"&deg;F",0,(byte) 2));
		// AFE is a boolean at position 8, which is why InitializeCelsius jumps from index 7 to 9.
		tnks.AddAttrs((byte) 2, new AttrBoolean("AFE", true,0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("AfrTemp",defVal[7][0],defVal[7][1],defVal[7][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("AfrDiff",defVal[8][0],defVal[8][1],defVal[8][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrByte("AfrMinOnTime",1,15,5,1,"min",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrByte("AfrAlarmTime",15,30,15,1,"min",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("HTLimit",defVal[9][0],defVal[9][1],defVal[9][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("CLExtTemp1",defVal[10][0],defVal[10][1],defVal[10][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("CLValue1",defVal[11][0],defVal[11][1],defVal[11][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("CLExtTemp2",defVal[12][0],defVal[12][1],defVal[12][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrFP16("CLValue2",defVal[13][0],defVal[13][1],defVal[13][2],step10,"&deg;F",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrByte("DelayBS",0,120,5,1));
		tnks.AddAttrs((byte) 2, new AttrByte("DelayEH",1,120,15,1,"min",0,(byte) 2));
		tnks.AddAttrs((byte) 2, new AttrBoolean("OnEH", false));
		tnks.AddAttrs((byte) 2, new AttrByte("EHMode",0,1,0,1));
		// Both entries share row 14 (0..8, default 2) with a 0.5 step. At positions 22 and 23 both
		// become 0..4 °C, default 1.
		tnks.AddAttrs((byte) 2, new AttrFP16("DiffTankH",defVal[14][0],defVal[14][1],defVal[14][2],0.5f,"&deg;F"));
		tnks.AddAttrs((byte) 2, new AttrFP16("DiffTankC",defVal[14][0],defVal[14][1],defVal[14][2],0.5f,"&deg;F"));
		tnks.AddAttrs((byte) 2, new AttrFP16("InactivityDiff",defVal[15][0],defVal[15][1],defVal[15][2],0.5f,"&deg;F"));
		tnks.AddAttrs((byte) 2, new AttrFP16("TargetRangeDiff",defVal[16][0],defVal[16][1],defVal[16][2],0.5f,"&deg;F"));
		tnks.AddAttrs((byte) 2, new AttrByte("CycleTime",2,8,2,1,"min"));
		tnks.AddAttrs((byte) 2, new AttrFP16("HysteresisAngle",1.0f,3.0f,2.0f,0.5f,"&deg;"));
		tnks.AddAttrs((byte) 2, new AttrByte("DeactivationDelay",2,8,2,1,"min"));
		tnks.AddAttrs((byte) 2, new AttrByte("ActivationDelay",2,8,2,1,"min"));
		tnks.AddAttrs((byte) 2, new AttrByte("InertialDelay",4,10,5,1,"min"));
		tnks.AddAttrs((byte) 2, new AttrByte("TriggerDelay",30,90,30,1,"sec"));
		tnks.AddAttrs((byte) 2, new AttrFP16("ERLDiff",defVal[17][0],defVal[17][1],defVal[17][2],1.0f,"&deg;F"));

		// Values (rw)
		tnks.AddAttrs((byte) 3, new AttrFP16("Temp",defVal[0][0],defVal[0][1],defVal[0][2],0.1f,"&deg;F",5,(byte) 2));
		// Shares row 0 and the 0.1 step with Temp, differing only in the argument 1 versus 5. As
		// positions 0 and 1 of group 3, both get their top lowered from 302 to 150, with the
		// bottom and default unchanged.
		tnks.AddAttrs((byte) 3, new AttrFP16("TargetTemp",defVal[0][0],defVal[0][1],defVal[0][2],0.1f,"&deg;F",1,(byte) 2));
		tnks.AddAttrs((byte) 3, new AttrShort("Alarms",0,32767,0,1));
		tnks.AddAttrs((byte) 3, new AttrByte("State",0,2,0,1));
		tnks.AddAttrs((byte) 3, new AttrShortArray("Flags"));
		tnks.AddAttrs((byte) 3, new AttrByte("MSLevel",0,100,0,1));
		tnks.AddAttrs((byte) 3, new AttrFP16("Alpha",-90.0f,90.0f,0.0f,0.1f, "&deg;"));

		// Values (ro)
		tnks.AddAttrs((byte) 4, new AttrByte("FsmStateER",0,100,0,1));
		tnks.AddAttrs((byte) 4, new AttrBoolean("EhReq", false));
	}

	/**
	 * Counting Init's group 2 calls from zero, each index lands on an FP16 °F attribute. For
	 * example, 13 is HTLimit, whose 120..180 °F, default 160, becomes 50..80 °C, default 70. If an
	 * index pointed at another attribute type, the cast would throw ClassCastException.
	 */
	public static void InitializeCelsius(HvacEntityCollection base)
	{
		((AttrFP16)base.GetAttr((byte) 2, (short) 2)).InitAttrib(24.0f,70.0f,50.0f,1.0f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 3)).InitAttrib(5.0f,20.0f,8.0f,1.0f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 4)).InitAttrib(5.0f,20.0f,15.0f,1.0f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 5)).InitAttrib(1.0f,15.0f,2.0f,1.0f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 6)).InitAttrib(0.0f,10.0f,3.0f,1.0f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 7)).InitAttrib(0.0f,10.0f,3.0f,1.0f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 9)).InitAttrib(3.0f,15.0f,10.0f,1.0f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 10)).InitAttrib(1.0f,10.0f,5.0f,1.0f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 13)).InitAttrib(50.0f,80.0f,70.0f,1.0f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 14)).InitAttrib(-10.0f,19.0f,-5.0f,0.5f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 15)).InitAttrib(25.0f,70.0f,40.0f,0.5f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 16)).InitAttrib(-9.0f,20.0f,15.0f,0.5f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 17)).InitAttrib(20.0f,65.0f,35.0f,0.5f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 22)).InitAttrib(0.0f,4.0f,1.0f,0.5f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 23)).InitAttrib(0.0f,4.0f,1.0f,0.5f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 24)).InitAttrib(7.5f,25.0f,20.0f,0.5f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 25)).InitAttrib(2.0f,7.5f,5.0f,0.5f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 2, (short) 32)).InitAttrib(1.0f,10.0f,3.0f,1.0f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 3, (short) 0)).InitAttrib(-40.0f,150.0f,-3276.8f,0.1f,"&deg;C");
		((AttrFP16)base.GetAttr((byte) 3, (short) 1)).InitAttrib(-40.0f,150.0f,-3276.8f,0.1f,"&deg;C");
	}
}
