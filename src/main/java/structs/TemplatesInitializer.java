/*
 * Declares the TMP collection's attributes. It names the collection, stores its data-set index and
 * mandatory flag, then appends five attributes to group 0, two booleans to group 1 and one string
 * array to group 2.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrShort;
import Attr.AttrString;
import Attr.AttrStringArray;

import Exception.Exceptions;

import defs.DefTMP;

public class TemplatesInitializer implements DefTMP
{
	public static void Init(HvacEntityCollection tmps, byte dsIdx, @SuppressWarnings("SameParameterValue") boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
	{
		tmps.setName("TMP");
		tmps.setDsIdx(dsIdx);
		tmps.setMandatory(mandatory);

		// EBStruct
		tmps.AddAttrs((byte) 0, new AttrString("Name"));
		tmps.AddAttrs((byte) 0, new AttrString("Description"));
		tmps.AddAttrs((byte) 0, new AttrBoolean("Basic", true));
		tmps.AddAttrs((byte) 0, new AttrBoolean("Valid", true));
		// Position 4 of group 0. TemplateInitializer reads its short default from this index.
		tmps.AddAttrs((byte) 0, new AttrShort("ViewOrder", -1, 32767, -1, 1));

		// Features
		tmps.AddAttrs((byte) 1, new AttrBoolean("Active", true));
		tmps.AddAttrs((byte) 1, new AttrBoolean("Multi", true));

		// Values
		tmps.AddAttrs((byte) 2, new AttrStringArray("Keys"));
	}
}
