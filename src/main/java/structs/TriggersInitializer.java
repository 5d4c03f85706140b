/*
 * Sets up the trigger collection's name, index, mandatory flag and attribute descriptors in groups
 * 0 to 3, and can later switch the hysteresis attribute to Celsius values.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefTRG;

public class TriggersInitializer implements DefTRG {

	static public void Init(HvacEntityCollection collection, final byte ds_idx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		
		collection.setName("TRG");
		collection.setDsIdx(ds_idx);
		collection.setMandatory(mandatory);
		collection.AddAttrs((byte) 0, new AttrString("Name"));
		collection.AddAttrs((byte) 0, new AttrString("Expr"));
		collection.AddAttrs((byte) 0, new AttrInt("CfgDo", 0));
		collection.AddAttrs((byte) 0, new AttrInt("CfgAo", 0));
		collection.AddAttrs((byte) 0, new AttrByte("Type", 0,
				1, 0, 1));
		collection.AddAttrs((byte) 1, new AttrBoolean("Enable", true));
		// InitializeCelsius fetches group 2, index 0 and casts it to AttrFP16, so Hyst must stay
		// the first attribute added to group 2.
		collection.AddAttrs((byte) 2, new AttrFP16("Hyst", 0.0f, 20.0f, 2.0f,
				0.1f, "&deg;F", 0, (byte) 2));
		collection.AddAttrs((byte) 3, new AttrBoolean("DoState", false));
		collection.AddAttrs((byte) 3,new AttrByte("AoValue", 0, 100, 0, 1, "x10 V", 0, (byte) 2));
		collection.AddAttrs((byte) 3,new AttrInt("Value", 0));
	}

	/**
	 * The Fahrenheit settings are halved here: a range of 0 to 20 with default 2.0 becomes 0 to 10
	 * with default 1.0, and the 0.1 step is kept.
	 */
	static public void InitializeCelsius(HvacEntityCollection collection) {
		((AttrFP16) collection.GetAttr((byte) 2,(short)0)).InitAttrib(0.0f, 10.0f, 1.0f, 0.1f, "&deg;C");	
	}

}
