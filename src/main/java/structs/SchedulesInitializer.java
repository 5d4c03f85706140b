/*
 * Defines the schedule attribute table. Init names the collection SCH, stores its index and
 * mandatory flag, then registers attributes in groups 0, 1 and 3. InitializeCelsius later swaps
 * the Fahrenheit limits of the three group 3 setpoints for Celsius ones. ScheduleInitializer and
 * InitializeCelsius refer to these attributes by group and zero-based position, matching the order
 * of the calls below.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrFp16Array;
import Attr.AttrLongArray;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefSCH;

public class SchedulesInitializer implements DefSCH {
	public static void Init(final HvacEntityCollection collection, final byte dsIdx, final boolean mandatory)
			throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		collection.setName("SCH");
		collection.setDsIdx(dsIdx);
		collection.setMandatory(mandatory);

		// One min, max, default row shared by SetPoint, SetPointH and SetPointC: -40 to 302, with
		// default -32768 * 0.1 = -3276.8.
		final float[][] defVal = new float[][] { { -40, 302, -32768 * 0.1f } };
		final float step10 = 0.1f;

		collection.AddAttrs((byte) 0, new AttrString("Name"));
		collection.AddAttrs((byte) 0, new AttrByte("Type", 0, 3, 0, 1));
		collection.AddAttrs((byte) 0, new AttrBoolean("Valid", true));

		collection.AddAttrs((byte) 1, new AttrLongArray("Schedule"));
		collection.AddAttrs((byte) 1, new AttrShort("ApplyTo", 0, 1023, 0, 1));

		collection.AddAttrs((byte) 1, new AttrFp16Array("TempSched"));
		collection.AddAttrs((byte) 1, new AttrFp16Array("TempSchedH"));
		collection.AddAttrs((byte) 1, new AttrFp16Array("TempSchedC"));

		collection.AddAttrs((byte) 1, new AttrByte("Season", 1, 3, 1, 1));
		collection.AddAttrs((byte) 1, new AttrByte("DualSetpointSelection", 0, 2, 2, 1));

		collection.AddAttrs((byte) 3, new AttrBoolean("On", false));
		collection.AddAttrs((byte) 3, new AttrFP16("SetPoint", defVal[0][0], defVal[0][1], defVal[0][2], step10, "&deg;F"));
		collection.AddAttrs((byte) 3, new AttrFP16("SetPointH", defVal[0][0], defVal[0][1], defVal[0][2], step10, "&deg;F"));
		collection.AddAttrs((byte) 3, new AttrFP16("SetPointC", defVal[0][0], defVal[0][1], defVal[0][2], step10, "&deg;F"));
	}

	/**
	 * Casts by position, so group 3 positions 1 to 3 must stay the three AttrFP16 setpoints;
	 * position 0 is the boolean On and is left alone. The range becomes -40 to 150 with the same
	 * default and 0.1 step.
	 */
	public static void InitializeCelsius(final HvacEntityCollection collection) {
		((AttrFP16) collection.GetAttr((byte) 3, (short) 1)).InitAttrib(-40f, 150f, -32768 * 0.1f, 0.1f, "&deg;C");
		((AttrFP16) collection.GetAttr((byte) 3, (short) 2)).InitAttrib(-40f, 150f, -32768 * 0.1f, 0.1f, "&deg;C");
		((AttrFP16) collection.GetAttr((byte) 3, (short) 3)).InitAttrib(-40f, 150f, -32768 * 0.1f, 0.1f, "&deg;C");
	}
}
