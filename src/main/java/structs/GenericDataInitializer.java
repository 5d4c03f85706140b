/*
 * Copies per-attribute defaults from a collection onto an entity as typed Info values, covering
 * groups 0, 1 and 3. The calls go in ascending position order within each group, and each Info
 * type matches the getter used for that position.
 */
package structs;

import Info.InfoByte;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoString;

import defs.DefGEN;

public class GenericDataInitializer implements DefGEN {

	/**
	 * Each info slot takes the default of the attribute at the same group and position, so its
	 * Info type must match that attribute's type.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection arss) {

		// Group 0 covers positions 0 through 7, mixing string, byte, short and int defaults.
		entity.AddInfo((byte) 0, new InfoString (arss.GetStringDefault((byte) 0, (short) 0)));
		entity.AddInfo((byte) 0, new InfoByte(arss.GetByteDefault((byte) 0, (short) 1)));
		entity.AddInfo((byte) 0, new InfoByte(arss.GetByteDefault((byte) 0, (short) 2)));
		entity.AddInfo((byte) 0, new InfoShort(arss.GetShortDefault((byte) 0, (short) 3)));
		entity.AddInfo((byte) 0, new InfoByte(arss.GetByteDefault((byte) 0, (short) 4)));
		entity.AddInfo((byte) 0, new InfoInt(arss.GetIntDefault((byte) 0, (short) 5)));
		entity.AddInfo((byte) 0, new InfoByte(arss.GetByteDefault((byte) 0, (short) 6)));
		entity.AddInfo((byte) 0, new InfoString(arss.GetStringDefault((byte) 0, (short) 7)));

		// Group 2 gets no slots here; group 1 takes two string defaults, at positions 0 and 1.
		entity.AddInfo((byte) 1, new InfoString(arss.GetStringDefault((byte) 1, (short) 0)));
		entity.AddInfo((byte) 1, new InfoString(arss.GetStringDefault((byte) 1, (short) 1)));

		// Group 3 takes an int default at position 0, then a string default at position 1.
		entity.AddInfo((byte) 3, new InfoInt(arss.GetIntDefault((byte) 3, (short) 0)));
		entity.AddInfo((byte) 3, new InfoString(arss.GetStringDefault((byte) 3, (short) 1)));
	}
}
