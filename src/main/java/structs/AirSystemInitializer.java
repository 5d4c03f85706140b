/*
 * Fills an entity with its Info entries in five groups, numbered 0 to 4, taking each starting
 * value from the collection passed in. Each entry pairs a group byte with a typed Info wrapper,
 * and every wrapper that takes a default uses the getter of the matching type, such as InfoFP16
 * with GetFp16Default. Within a group, the position passed to the getter counts up from 0 in call
 * order, so the listing order and the positions stay aligned.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefARS;

public class AirSystemInitializer implements DefARS {
	
	/**
	 * Keeps no state of its own, since everything comes from the collection argument.
	 * AirSystemBase calls it as the last step of its constructor, after dsIdx, idx and dss are
	 * set.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection arss) {
		// Group 0 has two entries: a string at position 0 and a short at position 1.
		entity.AddInfo((byte) 0, new InfoString(arss.GetStringDefault((byte) 0, (short) 0)));
		entity.AddInfo((byte) 0, new InfoShort(arss.GetShortDefault((byte) 0, (short) 1)));

		// Group 1 is the largest, with 38 entries of mixed types at positions 0 to 37. A new entry
		// at the end would be position 38 and needs the getter whose type fits its wrapper; for
		// example, position 11 is read with GetFp16Default and wrapped in InfoFP16.
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 0)));
		entity.AddInfo((byte) 1, new InfoByte(arss.GetByteDefault((byte) 1, (short) 1)));
		entity.AddInfo((byte) 1, new InfoByte(arss.GetByteDefault((byte) 1, (short) 2)));
		entity.AddInfo((byte) 1, new InfoByte(arss.GetByteDefault((byte) 1, (short) 3)));
		entity.AddInfo((byte) 1, new InfoByte(arss.GetByteDefault((byte) 1, (short) 4)));
		entity.AddInfo((byte) 1, new InfoShort(arss.GetShortDefault((byte) 1, (short) 5)));
		entity.AddInfo((byte) 1, new InfoShort(arss.GetShortDefault((byte) 1, (short) 6)));
		entity.AddInfo((byte) 1, new InfoShort(arss.GetShortDefault((byte) 1, (short) 7)));
		entity.AddInfo((byte) 1, new InfoShort(arss.GetShortDefault((byte) 1, (short) 8)));
		entity.AddInfo((byte) 1, new InfoShort(arss.GetShortDefault((byte) 1, (short) 9)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 10)));
		entity.AddInfo((byte) 1, new InfoFP16(arss.GetFp16Default((byte) 1, (short) 11)));
		entity.AddInfo((byte) 1, new InfoFP16(arss.GetFp16Default((byte) 1, (short) 12)));
		entity.AddInfo((byte) 1, new InfoByte(arss.GetByteDefault((byte) 1, (short) 13)));
		entity.AddInfo((byte) 1, new InfoByte(arss.GetByteDefault((byte) 1, (short) 14)));
		entity.AddInfo((byte) 1, new InfoFP16(arss.GetFp16Default((byte) 1, (short) 15)));
		entity.AddInfo((byte) 1, new InfoByte(arss.GetByteDefault((byte) 1, (short) 16)));
		entity.AddInfo((byte) 1, new InfoFP16(arss.GetFp16Default((byte) 1, (short) 17)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 18)));
		entity.AddInfo((byte) 1, new InfoShort(arss.GetShortDefault((byte) 1, (short) 19)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 20)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 21)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 22)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 23)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 24)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 25)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 26)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 27)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 28)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 29)));
		entity.AddInfo((byte) 1, new InfoByte(arss.GetByteDefault((byte) 1, (short) 30)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 31)));
		entity.AddInfo((byte) 1, new InfoFP16(arss.GetFp16Default((byte) 1, (short) 32)));
		entity.AddInfo((byte) 1, new InfoFP16(arss.GetFp16Default((byte) 1, (short) 33)));
		entity.AddInfo((byte) 1, new InfoShort(arss.GetShortDefault((byte) 1, (short) 34)));
		entity.AddInfo((byte) 1, new InfoBoolean(arss.GetBooleanDefault((byte) 1, (short) 35)));
		entity.AddInfo((byte) 1, new InfoByte(arss.GetByteDefault((byte) 1, (short) 36)));
		entity.AddInfo((byte) 1, new InfoFP16(arss.GetFp16Default((byte) 1, (short) 37)));
		
		// Group 2 holds 12 entries at positions 0 to 11: FP16 values, except bytes at positions 2
		// and 7 to 10.
		entity.AddInfo((byte) 2, new InfoFP16(arss.GetFp16Default((byte) 2, (short) 0)));
		entity.AddInfo((byte) 2, new InfoFP16(arss.GetFp16Default((byte) 2, (short) 1)));
		entity.AddInfo((byte) 2, new InfoByte(arss.GetByteDefault((byte) 2, (short) 2)));
		entity.AddInfo((byte) 2, new InfoFP16(arss.GetFp16Default((byte) 2, (short) 3)));
		entity.AddInfo((byte) 2, new InfoFP16(arss.GetFp16Default((byte) 2, (short) 4)));
		entity.AddInfo((byte) 2, new InfoFP16(arss.GetFp16Default((byte) 2, (short) 5)));
		entity.AddInfo((byte) 2, new InfoFP16(arss.GetFp16Default((byte) 2, (short) 6)));
		entity.AddInfo((byte) 2, new InfoByte(arss.GetByteDefault((byte) 2, (short) 7)));
		entity.AddInfo((byte) 2, new InfoByte(arss.GetByteDefault((byte) 2, (short) 8)));
		entity.AddInfo((byte) 2, new InfoByte(arss.GetByteDefault((byte) 2, (short) 9)));
		entity.AddInfo((byte) 2, new InfoByte(arss.GetByteDefault((byte) 2, (short) 10)));
		entity.AddInfo((byte) 2, new InfoFP16(arss.GetFp16Default((byte) 2, (short) 11)));
		
		// Position 0 of group 3 is an InfoShortArray built with no argument, so unlike every other
		// entry it takes no default from the collection. Because that slot is already taken, the
		// booleans that follow start at position 1.
		entity.AddInfo((byte) 3, new InfoShortArray());
		entity.AddInfo((byte) 3, new InfoBoolean(arss.GetBooleanDefault((byte) 3, (short) 1)));
		entity.AddInfo((byte) 3, new InfoBoolean(arss.GetBooleanDefault((byte) 3, (short) 2)));
		entity.AddInfo((byte) 3, new InfoBoolean(arss.GetBooleanDefault((byte) 3, (short) 3)));
		entity.AddInfo((byte) 3, new InfoBoolean(arss.GetBooleanDefault((byte) 3, (short) 4)));
		entity.AddInfo((byte) 3, new InfoBoolean(arss.GetBooleanDefault((byte) 3, (short) 5)));
		entity.AddInfo((byte) 3, new InfoBoolean(arss.GetBooleanDefault((byte) 3, (short) 6)));
		entity.AddInfo((byte) 3, new InfoBoolean(arss.GetBooleanDefault((byte) 3, (short) 7)));
		entity.AddInfo((byte) 3, new InfoBoolean(arss.GetBooleanDefault((byte) 3, (short) 8)));
		entity.AddInfo((byte) 3, new InfoBoolean(arss.GetBooleanDefault((byte) 3, (short) 9)));
		entity.AddInfo((byte) 3, new InfoBoolean(arss.GetBooleanDefault((byte) 3, (short) 10)));

		// Group 4 closes the set with 7 entries, FP16 at positions 0 and 1 and booleans at 2 to 6,
		// bringing the total to 70 entries per entity.
		entity.AddInfo((byte) 4, new InfoFP16(arss.GetFp16Default((byte) 4, (short) 0)));
		entity.AddInfo((byte) 4, new InfoFP16(arss.GetFp16Default((byte) 4, (short) 1)));
		entity.AddInfo((byte) 4, new InfoBoolean(arss.GetBooleanDefault((byte) 4, (short) 2)));
		entity.AddInfo((byte) 4, new InfoBoolean(arss.GetBooleanDefault((byte) 4, (short) 3)));
		entity.AddInfo((byte) 4, new InfoBoolean(arss.GetBooleanDefault((byte) 4, (short) 4)));
		entity.AddInfo((byte) 4, new InfoBoolean(arss.GetBooleanDefault((byte) 4, (short) 5)));
		entity.AddInfo((byte) 4, new InfoBoolean(arss.GetBooleanDefault((byte) 4, (short) 6)));
    }
}
