/*
 * Defines the attribute schema of the "FWA" collection: Init sets its name, dataset index and
 * mandatory flag, then appends attributes under four byte sections, 0 configuration, 1 set up, 2
 * shared data and 3 data. InitializeCelsius then rewrites the five AttrFP16 temperature attributes
 * with Celsius values, reaching them by section and position, so it has to run after Init and
 * relies on the order in which Init adds them.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrIntArray;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefFWA;

public class FloorWarmerAreasInitializer implements DefFWA {

	public static void Init(final HvacEntityCollection collection, final byte dsIdx, final boolean mandatory)
			throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

		collection.setName("FWA");
		collection.setDsIdx(dsIdx);
		collection.setMandatory( mandatory);

		// Configuration
		collection.AddAttrs((byte) 0, new AttrString ("Name") );
		collection.AddAttrs((byte) 0, new AttrByte("Type", 0, 1, 0, 1));
		collection.AddAttrs((byte) 0, new AttrIntArray("CfgAi"));
		collection.AddAttrs((byte) 0, new AttrIntArray("CfgDoAct"));
		collection.AddAttrs((byte) 0, new AttrShort("IdxPMP", -1, 32767, -1, 1));
		collection.AddAttrs((byte) 0, new AttrShort("IdxHYS", -1, 32767, -1, 1));
		collection.AddAttrs((byte) 0, new AttrShortArray("IdxRMSs"));

		// Set up
		collection.AddAttrs((byte) 1, new AttrBoolean("On", true));
		// Fahrenheit set point; InitializeCelsius later swaps 60, 90, 80 for 15, 35, 25 and the
		// unit for °C, so changes here should be mirrored there.
		collection.AddAttrs((byte) 1, new AttrFP16("SetTemp", 60, 90, 80, 1, "&deg;F", 0, (byte) 2));
		collection.AddAttrs((byte) 1, new AttrShort("IdxSCH", -1, 32767, -1, 1));
		collection.AddAttrs((byte) 1, new AttrBoolean("SchedOn", false));
		// Sits at position 4 of section 1 (On, SetTemp, IdxSCH, SchedOn, DiffCal), the slot
		// InitializeCelsius casts to AttrFP16; inserting an attribute before it would shift that
		// index.
		collection.AddAttrs((byte) 1, new AttrFP16("DiffCal", 0, 20, 6, 0.5F, "&deg;F", 0, (byte) 2));

		// Shared data
		collection.AddAttrs((byte) 2, new AttrByte("TempMode", 0, 2, 0, 1));

		// Data
		collection.AddAttrs( (byte) 3, new AttrBoolean("ThermOn", false));
		// SensorTemp, CalibratedTemp and SetTemp take positions 1 to 3 of section 3, after ThermOn
		// at 0, matching the indices InitializeCelsius uses; only their unit changes there, the
		// numeric range stays the same.
		collection.AddAttrs( (byte) 3, new AttrFP16("SensorTemp", -3276.8F, 3276.7F, -3276.8F, 0.1F, "&deg;F"));
		collection.AddAttrs( (byte) 3, new AttrFP16("CalibratedTemp", -3276.8F, 3276.7F, -3276.8F, 0.1F, "&deg;F"));
		// Same name as the set-up SetTemp, but it lives in section 3, so the two never share an
		// index.
		collection.AddAttrs( (byte) 3, new AttrFP16("SetTemp", -3276.8F, 3276.7F, -3276.8F, 0.1F, "&deg;F"));
		collection.AddAttrs( (byte) 3, new AttrShort("Alarms", 0, 32767, 0, 1, "", 0, (byte) 2));
		collection.AddAttrs( (byte) 3, new AttrShortArray("Flags"));
	}

	/**
	 * Every cast assumes the attribute at that section and position is an AttrFP16; if Init's
	 * order changes, the cast fails or the wrong attribute gets Celsius bounds. Example: (1, 4) is
	 * DiffCal, going from 0–20 default 6 to 0–10 default 3.
	 */
	public static void InitializeCelsius(final HvacEntityCollection collection) {

		// Set up
		((AttrFP16)collection.GetAttr((byte) 1, (short) 1)).InitAttrib(15.0F, 35.0F, 25.0F, 1, "&deg;C");
		((AttrFP16)collection.GetAttr((byte) 1, (short) 4)).InitAttrib(0, 10.0F, 3.0F, 0.5F, "&deg;C");

		// Data
		((AttrFP16)collection.GetAttr((byte) 3, (short) 1)).InitAttrib(-3276.8F, 3276.7F, -3276.8F, 0.1F, "&deg;C");
		((AttrFP16)collection.GetAttr((byte) 3, (short) 2)).InitAttrib(-3276.8F, 3276.7F, -3276.8F, 0.1F, "&deg;C");
		((AttrFP16)collection.GetAttr((byte) 3, (short) 3)).InitAttrib(-3276.8F, 3276.7F, -3276.8F, 0.1F, "&deg;C");
	}
}
