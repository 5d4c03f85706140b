/*
 * Gives a template entity one info value per attribute TemplatesInitializer declares, matched by
 * group and position: string, string, boolean, boolean and short in group 0, and two booleans in
 * group 1. Each is seeded from the collection's default for that slot. Group 2's string array is
 * built with no arguments.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoShort;
import Info.InfoString;
import Info.InfoStringArray;

import defs.DefTMP;

public class TemplateInitializer implements DefTMP
{
	public static void Init(HvacEntity tmp, HvacEntityCollection tmps)
	{
		// Info
		tmp.AddInfo((byte) 0, new InfoString(tmps.GetStringDefault((byte) 0, (short) 0)));
		tmp.AddInfo((byte) 0, new InfoString(tmps.GetStringDefault((byte) 0, (short) 1)));
		tmp.AddInfo((byte) 0, new InfoBoolean(tmps.GetBooleanDefault((byte) 0, (short) 2)));
		tmp.AddInfo((byte) 0, new InfoBoolean(tmps.GetBooleanDefault((byte) 0, (short) 3)));
		tmp.AddInfo((byte) 0, new InfoShort(tmps.GetShortDefault((byte) 0, (short) 4)));

		tmp.AddInfo((byte) 1, new InfoBoolean(tmps.GetBooleanDefault((byte) 1, (short) 0)));
		tmp.AddInfo((byte) 1, new InfoBoolean(tmps.GetBooleanDefault((byte) 1, (short) 1)));
		tmp.AddInfo((byte) 2, new InfoStringArray());
	}
}
