/*
 * Registers the "FLS" collection schema: name, dataset index and mandatory flag, then attributes
 * in section 0 (Name, Type), section 2 (MinFlow, MaxFlow) and section 4 (Flow, Temperature,
 * Alarms). InitializeCelsius later adjusts only Temperature, found by its section and position.
 */
package structs;

import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefFLS;

public class FlowSensorsInitializer implements DefFLS {

	public static void Init(final HvacEntityCollection collection, final byte dsIdx, final boolean mandatory )
			throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

		collection.setName("FLS");
		collection.setDsIdx(dsIdx);
		collection.setMandatory( mandatory);

		collection.AddAttrs((byte) 0, new AttrString ("Name") );
		collection.AddAttrs((byte) 0, new AttrByte ("Type", 0, 5, 0, 1));

		// MinFlow defaults to 0 and MaxFlow to 1000, so a fresh sensor spans the whole 0–1000
		// l/min range of both attributes.
		collection.AddAttrs((byte) 2, new AttrShort("MinFlow", 0, 1000, 0, 1, "l/min", 0, (byte) 2));
		collection.AddAttrs((byte) 2, new AttrShort("MaxFlow", 0, 1000, 1000, 1, "l/min", 0, (byte) 2));

		collection.AddAttrs((byte) 4, new AttrShort("Flow", 0, 1000, 0, 1, "l/min"));
		collection.AddAttrs((byte) 4, new AttrFP16 ("Temperature", -40.0F, 302.0F, -3276.8F, 0.1F,  "&deg;F") );
		collection.AddAttrs((byte) 4, new AttrInt("Alarms", 0));

	}

	/**
	 * Position 1 of section 4 is Temperature; only its upper bound changes, from 302 to 150, since
	 * 302 °F equals 150 °C while −40 reads the same on both scales.
	 */
	public static void InitializeCelsius(final HvacEntityCollection collection) {
		((AttrFP16) collection.GetAttr((byte) 4, (short) 1)).InitAttrib(-40.0F, 150.0F, -3276.8F, 0.1F);
	}
}
