/*
 * Registers the "GEN" collection schema: name, dataset index and mandatory flag, then eight
 * configuration attributes in section 0, two strings in section 1 and two entries in section 3.
 * Unlike the other initializers it declares no checked exceptions.
 */
package structs;

import Attr.AttrByte;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrString;

import defs.DefGEN;

public class GenericDatasInitializer implements DefGEN {

	public static void Init(final HvacEntityCollection collection, final byte dsIdx, final boolean mandatory) {

		collection.setName("GEN");
		collection.setDsIdx(dsIdx);
		collection.setMandatory( mandatory );

		collection.AddAttrs((byte) 0, new AttrString ("Name")) ;

		// Type, DS and Param all allow 0 to 127, the full non-negative byte range, while DsIdx
		// spans the non-negative shorts up to 32767.
		collection.AddAttrs((byte) 0, new AttrByte ("Type", 0, 127, 0, 1));
		collection.AddAttrs((byte) 0, new AttrByte ("DS", 0, 127, 0, 1));
		collection.AddAttrs((byte) 0, new AttrShort("DsIdx", 0, 32767, 0, 1));
		collection.AddAttrs((byte) 0, new AttrByte ("Param", 0, 127, 0, 1));
		collection.AddAttrs((byte) 0, new AttrInt("ParamIdx", 0));
		collection.AddAttrs((byte) 0, new AttrByte("Representation", 0, 7, 0, 1));
		collection.AddAttrs((byte) 0, new AttrString ("UM"));
		// Section 1 holds only strings, and nothing is added to section 2, so section 3 follows
		// directly.
		collection.AddAttrs((byte) 1, new AttrString("Label"));
		collection.AddAttrs((byte) 1, new AttrString("Values"));

		// Raw is an integer and Value a string, both in the data section.
		collection.AddAttrs((byte) 3, new AttrInt("Raw", 0));
		collection.AddAttrs((byte) 3, new AttrString("Value"));
	}

}
