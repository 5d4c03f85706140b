/*
 * Fills one HvacEntity with its full set of default values. Init reads each default from the
 * HvacEntityCollection by a group byte and an index, wraps it in the Info class that matches the
 * getter's type, and adds it to the entity under the same group. Five groups are filled in order,
 * 0 through 4, with 46, 38, 17, 8 and 3 entries, and each group's indices count up from 0 without
 * gaps. The class keeps no state, so both arguments must be non-null; a null in either one fails
 * with a NullPointerException on the first call.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoLong;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefMCU;

/**
 * It declares no fields; all its work is done by the static Init method, which writes into the
 * entity passed to it and only reads from the collection.
 */
public class MessanaControlUnitInitializer implements DefMCU {
	/** 
	 * @param entity - referenca koju treba inicijalizirati!
	 * @param mcus - defaultni podatci
	 */  
	public static void Init(HvacEntity entity, HvacEntityCollection mcus) {
		// AddInfo is not given the index used for the lookup, so only the order of these calls
		// ties an entry to its index. Inserting, removing or reordering a line changes which
		// default goes with which entry for every later entry in the group.
		entity.AddInfo((byte) 0, new InfoString(mcus.GetStringDefault((byte) 0, (short) 0)));
		// Each Info wrapper must match the getter it wraps, InfoByte with GetByteDefault,
		// InfoString with GetStringDefault and so on, so changing a field's type means changing
		// both halves of the line.
		entity.AddInfo((byte) 0, new InfoByte(mcus.GetByteDefault((byte) 0, (short) 1)));
		entity.AddInfo((byte) 0, new InfoInt(mcus.GetIntDefault((byte) 0, (short) 2)));
		entity.AddInfo((byte) 0, new InfoByte(mcus.GetByteDefault((byte) 0, (short) 3)));
		entity.AddInfo((byte) 0, new InfoByte(mcus.GetByteDefault((byte) 0, (short) 4)));
		entity.AddInfo((byte) 0, new InfoByte(mcus.GetByteDefault((byte) 0, (short) 5)));
		entity.AddInfo((byte) 0, new InfoByte(mcus.GetByteDefault((byte) 0, (short) 6)));
		entity.AddInfo((byte) 0, new InfoByte(mcus.GetByteDefault((byte) 0, (short) 7)));
		// Indices 8 through 39 are a run of 32 shorts, the largest block of one type in group 0.
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 8)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 9)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 10)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 11)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 12)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 13)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 14)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 15)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 16)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 17)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 18)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 19)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 20)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 21)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 22)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 23)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 24)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 25)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 26)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 27)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 28)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 29)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 30)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 31)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 32)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 33)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 34)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 35)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 36)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 37)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 38)));
		entity.AddInfo((byte) 0, new InfoShort(mcus.GetShortDefault((byte) 0, (short) 39)));
		// After the short run, group 0 goes back to mixed types: a string at 40, an int at 41,
		// bytes at 42 and 43, and strings at 44 and 45, the last of its 46 entries.
		entity.AddInfo((byte) 0, new InfoString(mcus.GetStringDefault((byte) 0, (short) 40)));
		entity.AddInfo((byte) 0, new InfoInt(mcus.GetIntDefault((byte) 0, (short) 41)));
		entity.AddInfo((byte) 0, new InfoByte(mcus.GetByteDefault((byte) 0, (short) 42)));
		entity.AddInfo((byte) 0, new InfoByte(mcus.GetByteDefault((byte) 0, (short) 43)));
		entity.AddInfo((byte) 0, new InfoString(mcus.GetStringDefault((byte) 0, (short) 44)));
		entity.AddInfo((byte) 0, new InfoString(mcus.GetStringDefault((byte) 0, (short) 45)));
		
		// Group 1 holds 38 entries, indices 0 to 37, mixing booleans, bytes, strings, one short at
		// index 11 and FP16 values. Every lookup passes group byte 1, which matches the group
		// given to AddInfo.
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 0)));
		entity.AddInfo((byte) 1, new InfoByte(mcus.GetByteDefault((byte) 1, (short) 1)));
		entity.AddInfo((byte) 1, new InfoByte(mcus.GetByteDefault((byte) 1, (short) 2)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 3)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 4)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 5)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 6)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 7)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 8)));
		entity.AddInfo((byte) 1, new InfoByte(mcus.GetByteDefault((byte) 1, (short) 9)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 10)));
		entity.AddInfo((byte) 1, new InfoShort(mcus.GetShortDefault((byte) 1, (short) 11)));
		entity.AddInfo((byte) 1, new InfoByte(mcus.GetByteDefault((byte) 1, (short) 12)));
		// FP16 entries read their default through GetFp16Default and are stored in InfoFP16, the
		// only wrapper paired with that getter. Groups 1 and 2 are the only places it is used.
		entity.AddInfo((byte) 1, new InfoFP16(mcus.GetFp16Default((byte) 1, (short) 13)));
		entity.AddInfo((byte) 1, new InfoByte(mcus.GetByteDefault((byte) 1, (short) 14)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 15)));
		entity.AddInfo((byte) 1, new InfoFP16(mcus.GetFp16Default((byte) 1, (short) 16)));
		entity.AddInfo((byte) 1, new InfoByte(mcus.GetByteDefault((byte) 1, (short) 17)));
		entity.AddInfo((byte) 1, new InfoFP16(mcus.GetFp16Default((byte) 1, (short) 18)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 19)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 20)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 21)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 22)));
		entity.AddInfo((byte) 1, new InfoFP16(mcus.GetFp16Default((byte) 1, (short) 23)));
		entity.AddInfo((byte) 1, new InfoByte(mcus.GetByteDefault((byte) 1, (short) 24)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 25)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 26)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 27)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 28)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 29)));
		entity.AddInfo((byte) 1, new InfoBoolean(mcus.GetBooleanDefault((byte) 1, (short) 30)));
		// Indices 31 to 33 are three consecutive FP16 values, followed by four strings at 34 to 37
		// that close group 1.
		entity.AddInfo((byte) 1, new InfoFP16(mcus.GetFp16Default((byte) 1, (short) 31)));
		entity.AddInfo((byte) 1, new InfoFP16(mcus.GetFp16Default((byte) 1, (short) 32)));
		entity.AddInfo((byte) 1, new InfoFP16(mcus.GetFp16Default((byte) 1, (short) 33)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 34)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 35)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 36)));
		entity.AddInfo((byte) 1, new InfoString(mcus.GetStringDefault((byte) 1, (short) 37)));
		
		// Group 2 holds 17 entries, indices 0 to 16, mostly bytes, shorts, booleans and FP16
		// values.
		entity.AddInfo((byte) 2, new InfoByte(mcus.GetByteDefault((byte) 2, (short) 0)));
		entity.AddInfo((byte) 2, new InfoFP16(mcus.GetFp16Default((byte) 2, (short) 1)));		
		entity.AddInfo((byte) 2, new InfoByte(mcus.GetByteDefault((byte) 2, (short) 2)));
		entity.AddInfo((byte) 2, new InfoShort(mcus.GetShortDefault((byte) 2, (short) 3)));
		entity.AddInfo((byte) 2, new InfoShort(mcus.GetShortDefault((byte) 2, (short) 4)));
		entity.AddInfo((byte) 2, new InfoBoolean(mcus.GetBooleanDefault((byte) 2, (short) 5)));
		entity.AddInfo((byte) 2, new InfoByte(mcus.GetByteDefault((byte) 2, (short) 6)));
		entity.AddInfo((byte) 2, new InfoFP16(mcus.GetFp16Default((byte) 2, (short) 7)));
		entity.AddInfo((byte) 2, new InfoBoolean(mcus.GetBooleanDefault((byte) 2, (short) 8)));
		entity.AddInfo((byte) 2, new InfoBoolean(mcus.GetBooleanDefault((byte) 2, (short) 9)));
		entity.AddInfo((byte) 2, new InfoFP16(mcus.GetFp16Default((byte) 2, (short) 10)));
		entity.AddInfo((byte) 2, new InfoFP16(mcus.GetFp16Default((byte) 2, (short) 11)));
		entity.AddInfo((byte) 2, new InfoFP16(mcus.GetFp16Default((byte) 2, (short) 12)));
		entity.AddInfo((byte) 2, new InfoFP16(mcus.GetFp16Default((byte) 2, (short) 13)));
		// Index 14 is the only long in the whole entity, and it is read through GetLongDefault.
		entity.AddInfo((byte) 2, new InfoLong(mcus.GetLongDefault((byte) 2, (short) 14)));
		entity.AddInfo((byte) 2, new InfoBoolean(mcus.GetBooleanDefault((byte) 2, (short) 15)));
		entity.AddInfo((byte) 2, new InfoBoolean(mcus.GetBooleanDefault((byte) 2, (short) 16)));
		
		// Group 3 holds 8 entries, indices 0 to 7, mostly booleans, with strings at 4 and 6.
		entity.AddInfo((byte) 3, new InfoBoolean(mcus.GetBooleanDefault((byte) 3, (short) 0)));
		// Index 1 of group 3 is not looked up: it gets a newly constructed InfoShortArray with no
		// arguments, so the collection is not consulted for (3, 1). The entry still occupies
		// position 1, so indices 2 to 7 keep their order.
		entity.AddInfo((byte) 3, new InfoShortArray());
		entity.AddInfo((byte) 3, new InfoBoolean(mcus.GetBooleanDefault((byte) 3, (short) 2)));
		entity.AddInfo((byte) 3, new InfoBoolean(mcus.GetBooleanDefault((byte) 3, (short) 3)));
		entity.AddInfo((byte) 3, new InfoString(mcus.GetStringDefault((byte) 3, (short) 4)));
		entity.AddInfo((byte) 3, new InfoBoolean(mcus.GetBooleanDefault((byte) 3, (short) 5)));
		entity.AddInfo((byte) 3, new InfoString(mcus.GetStringDefault((byte) 3, (short) 6)));
		entity.AddInfo((byte) 3, new InfoBoolean(mcus.GetBooleanDefault((byte) 3, (short) 7)));
		
		// Group 4 is the last and smallest, with three entries in all: a boolean at 0 and strings
		// at 1 and 2.
		entity.AddInfo((byte) 4, new InfoBoolean(mcus.GetBooleanDefault((byte) 4, (short) 0)));
		entity.AddInfo((byte) 4, new InfoString(mcus.GetStringDefault((byte) 4, (short) 1)));
		entity.AddInfo((byte) 4, new InfoString(mcus.GetStringDefault((byte) 4, (short) 2)));
		
	}
}
