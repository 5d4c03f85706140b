/*
 * Gives a new group entity one value per schema attribute, 48 in all: 9 in section 0, 11 in
 * section 1, 16 in section 2, 11 in section 3 and 1 in section 4. Each value is copied from the
 * collection default at the same section and position, so entries line up with the attributes
 * GroupsInitializer registers.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoString;

import defs.DefGRP;

public class GroupInitializer implements DefGRP {

	/**
	 * The getter and Info type used at each slot have to agree with the attribute type registered
	 * there; a mismatch, or an added or removed attribute in GroupsInitializer, means this list
	 * needs the same change in the same order.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection grps) {
		// Section 0 mixes types: String, Int, Byte, Boolean, Byte, three Shorts and a final
		// Boolean at position 8.
		entity.AddInfo((byte) 0, new InfoString (grps.GetStringDefault((byte) 0, (short) 0)));
		entity.AddInfo((byte) 0, new InfoInt(grps.GetIntDefault((byte) 0, (short) 1)));
		entity.AddInfo((byte) 0, new InfoByte(grps.GetByteDefault((byte) 0, (short) 2)));

		entity.AddInfo((byte) 0, new InfoBoolean(grps.GetBooleanDefault((byte) 0, (short) 3)));
		entity.AddInfo((byte) 0, new InfoByte(grps.GetByteDefault((byte) 0, (short) 4)));

		entity.AddInfo((byte) 0, new InfoShort(grps.GetShortDefault((byte) 0, (short) 5)));
		entity.AddInfo((byte) 0, new InfoShort(grps.GetShortDefault((byte) 0, (short) 6)));
		entity.AddInfo((byte) 0, new InfoShort(grps.GetShortDefault((byte) 0, (short) 7)));

		entity.AddInfo((byte) 0, new InfoBoolean(grps.GetBooleanDefault((byte) 0, (short) 8)));

		// Section 1 runs positions 0 to 10, with four FP16 values at positions 5 to 8 between the
		// Byte, Boolean and Short entries.
		entity.AddInfo((byte) 1, new InfoByte(grps.GetByteDefault((byte) 1, (short) 0)));
		entity.AddInfo((byte) 1, new InfoByte(grps.GetByteDefault((byte) 1, (short) 1)));

		entity.AddInfo((byte) 1, new InfoBoolean(grps.GetBooleanDefault((byte) 1, (short) 2)));
		entity.AddInfo((byte) 1, new InfoBoolean (grps.GetBooleanDefault((byte) 1, (short) 3)));
		entity.AddInfo((byte) 1, new InfoShort(grps.GetShortDefault((byte) 1, (short) 4)));
		entity.AddInfo((byte) 1, new InfoFP16(grps.GetFp16Default((byte) 1, (short) 5)));
		entity.AddInfo((byte) 1, new InfoFP16(grps.GetFp16Default((byte) 1, (short) 6)));
		entity.AddInfo((byte) 1, new InfoFP16(grps.GetFp16Default((byte) 1, (short) 7)));
		entity.AddInfo((byte) 1, new InfoFP16(grps.GetFp16Default((byte) 1, (short) 8)));
		entity.AddInfo((byte) 1, new InfoByte(grps.GetByteDefault((byte) 1, (short) 9)));
		entity.AddInfo((byte) 1, new InfoByte(grps.GetByteDefault((byte) 1, (short) 10)));

		// Section 2 is the largest, positions 0 to 15; FP16 values sit at 3 to 7 and at 13, Bytes
		// fill the rest apart from the Boolean at 2.
		entity.AddInfo((byte) 2, new InfoByte(grps.GetByteDefault((byte) 2, (short) 0)));
		entity.AddInfo((byte) 2, new InfoByte(grps.GetByteDefault((byte) 2, (short) 1)));
		entity.AddInfo((byte) 2, new InfoBoolean(grps.GetBooleanDefault((byte) 2, (short) 2)));
		entity.AddInfo((byte) 2, new InfoFP16(grps.GetFp16Default((byte) 2, (short) 3)));
		entity.AddInfo((byte) 2, new InfoFP16(grps.GetFp16Default((byte) 2, (short) 4)));
		entity.AddInfo((byte) 2, new InfoFP16(grps.GetFp16Default((byte) 2, (short) 5)));
		entity.AddInfo((byte) 2, new InfoFP16(grps.GetFp16Default((byte) 2, (short) 6)));
		entity.AddInfo((byte) 2, new InfoFP16(grps.GetFp16Default((byte) 2, (short) 7)));
		entity.AddInfo((byte) 2, new InfoByte(grps.GetByteDefault((byte) 2, (short) 8)));
		entity.AddInfo((byte) 2, new InfoByte(grps.GetByteDefault((byte) 2, (short) 9)));
		entity.AddInfo((byte) 2, new InfoByte(grps.GetByteDefault((byte) 2, (short) 10)));
		entity.AddInfo((byte) 2, new InfoByte(grps.GetByteDefault((byte) 2, (short) 11)));
		entity.AddInfo((byte) 2, new InfoByte(grps.GetByteDefault((byte) 2, (short) 12)));
		entity.AddInfo((byte) 2, new InfoFP16(grps.GetFp16Default((byte) 2, (short) 13)));
		entity.AddInfo((byte) 2, new InfoByte(grps.GetByteDefault((byte) 2, (short) 14)));
		entity.AddInfo((byte) 2, new InfoByte(grps.GetByteDefault((byte) 2, (short) 15)));

		// Section 3 holds positions 0 to 10, including three Int values at 6, 7 and 8.
		entity.AddInfo((byte) 3, new InfoBoolean(grps.GetBooleanDefault((byte) 3, (short) 0)));
		entity.AddInfo((byte) 3, new InfoBoolean(grps.GetBooleanDefault((byte) 3, (short) 1)));
		entity.AddInfo((byte) 3, new InfoByte(grps.GetByteDefault((byte) 3, (short) 2)));
		entity.AddInfo((byte) 3, new InfoByte (grps.GetByteDefault((byte) 3, (short) 3)));
		entity.AddInfo((byte) 3, new InfoShort(grps.GetShortDefault((byte) 3, (short) 4)));
		entity.AddInfo((byte) 3, new InfoShort(grps.GetShortDefault((byte) 3, (short) 5)));
		entity.AddInfo((byte) 3, new InfoInt(grps.GetIntDefault((byte) 3, (short) 6)));
		entity.AddInfo((byte) 3, new InfoInt(grps.GetIntDefault((byte) 3, (short) 7)));
		entity.AddInfo((byte) 3, new InfoInt(grps.GetIntDefault((byte) 3, (short) 8)));
		entity.AddInfo((byte) 3, new InfoByte(grps.GetByteDefault((byte) 3, (short) 9)));
		entity.AddInfo((byte) 3, new InfoByte(grps.GetByteDefault((byte) 3, (short) 10)));

		// Section 4 has a single Byte at position 0.
		entity.AddInfo((byte) 4, new InfoByte(grps.GetByteDefault((byte) 4, (short) 0)));
	}

}
