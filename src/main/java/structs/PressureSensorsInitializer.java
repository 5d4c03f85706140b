/*
 * Sets the pressure sensor collection's name, index and mandatory flag, then declares three
 * attributes: Name and Type in group 0, and Pressure in group 4.
 */
package structs;

import Attr.AttrByte;
import Attr.AttrShort;
import Attr.AttrString;

import defs.DefPRS;

public class PressureSensorsInitializer implements DefPRS {

	public static void Init(HvacEntityCollection collection, byte dsIdx, boolean mandatory) {
		collection.setName("PRS");
		collection.setDsIdx(dsIdx);
		collection.setMandatory(mandatory);
		collection.AddAttrs((byte) 0, new AttrString("Name"));
		collection.AddAttrs((byte) 0, new AttrByte("Type", 0, 5, 0, 1));
		collection.AddAttrs((byte) 4, new AttrShort("Pressure", 0, 32767, 0, 1, "l/min"));
	}
}
