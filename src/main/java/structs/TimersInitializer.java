/*
 * Declares the TMR collection's attributes in groups 0 to 3, with TargetTemp as the only
 * temperature, in °F. InitializeCelsius must follow Init, because it fetches that attribute as
 * group 2, position 0.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrLong;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefTMR;

public class TimersInitializer implements DefTMR
{
	public static void Init(HvacEntityCollection tmrs, byte dsIdx, @SuppressWarnings("SameParameterValue") boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
	{
		tmrs.setName("TMR");
		tmrs.setDsIdx(dsIdx);
		tmrs.setMandatory(mandatory);

		// EBStruct
		tmrs.AddAttrs((byte) 0, new AttrString("Name"));
		tmrs.AddAttrs((byte) 0, new AttrInt("CfgDo",0));
		tmrs.AddAttrs((byte) 0, new AttrByte("DoCm",0,1,0,1));
		tmrs.AddAttrs((byte) 0, new AttrByte("Type",0,3,0,1));
		tmrs.AddAttrs((byte) 0, new AttrShort("IdxHYS",0,32767,0,1));

		// Features
		tmrs.AddAttrs((byte) 1, new AttrByte("Mode",0,2,1,1));
		tmrs.AddAttrs((byte) 1, new AttrShort("IdxSCH",-1,32767,-1,1));
		// Runs from 0 to 120 in steps of 15, giving nine values.
		tmrs.AddAttrs((byte) 1, new AttrShort("ForcePeriod",0,120,0,15));
		tmrs.AddAttrs((byte) 1, new AttrLong("ForceStart", 0L));

		// Parameters
		tmrs.AddAttrs((byte) 2, new AttrFP16("TargetTemp",68.0f,140.0f,120.0f,1.0f,"&deg;F",0,(byte) 2));

		// Values
		tmrs.AddAttrs((byte) 3, new AttrBoolean("On", false));
		tmrs.AddAttrs((byte) 3, new AttrShort("ForceRemain",0,120,0,1, "min"));
	}

	/**
	 * Replaces 68..140 °F, default 120, with 20..60 °C, default 40. The cast fails if position 0
	 * of group 2 stops being an FP16.
	 */
	public static void InitializeCelsius(HvacEntityCollection tmrs)
	{
		((AttrFP16)tmrs.GetAttr((byte) 2, (short) 0)).InitAttrib(20.0f,60.0f,40.0f,1.0f,"&deg;C");
	}
}
