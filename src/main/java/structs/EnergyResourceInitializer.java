/*
 * Fills an HvacEntity with typed info entries, each holding a default that an HvacEntityCollection
 * supplies for a pair of ids: a byte group id and a short index within that group. The one static
 * method, Init, walks groups 0 to 4 in turn. Within each group it walks the index upward from 0,
 * wraps each default in the Info class of the matching kind, and passes it to the entity's
 * AddInfo. Group sizes are 46, 4, 148, 46 and 23, which makes 267 AddInfo calls in all; every new
 * object goes to the entity.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoFloat;
import Info.InfoInt;
import Info.InfoIntArray;
import Info.InfoLong;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefENR;

/**
 * Init is static and writes every group and index as a cast integer literal, so it uses no name
 * from DefENR.
 */
public class EnergyResourceInitializer implements DefENR {

	// Adds one info per (sub-info id, info id) slot, seeded with the collection's defaults.
	public static void Init(HvacEntity me, HvacEntityCollection enrs) {
		// AddInfo gets the group byte, but the short index goes only to the default lookup, so the
		// entity is never told an entry's index and the order of these calls is what places it.
		// Example: this line asks the collection for the string default at group 0, index 0, wraps
		// it in an InfoString and adds it to group 0; the next line does the same for index 1 as a
		// byte.
		me.AddInfo((byte) 0, new InfoString(enrs.GetStringDefault((byte) 0, (short) 0)));
		// A null enrs throws NullPointerException in the first getter call, before any AddInfo
		// runs. A null me throws only after that first call's argument has been built. Either way
		// nothing is added.
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 1)));
		// Each line pairs a wrapper with the getter of the same kind, here InfoBoolean with
		// GetBooleanDefault, and the group passed to AddInfo equals the group passed to the
		// getter. Changing a slot's type or group means changing both halves of its line together.
		me.AddInfo((byte) 0, new InfoBoolean(enrs.GetBooleanDefault((byte) 0, (short) 2)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 3)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 4)));
		// The calls run one after another with no rollback: if a getter throws at some slot, the
		// entries added before it stay in me and none after it are added.
		me.AddInfo((byte) 0, new InfoShort(enrs.GetShortDefault((byte) 0, (short) 5)));
		// Within every group the index literals run 0, 1, 2 and upward with no repeats. Inserting
		// a slot therefore means renumbering every later line of that group by hand, or two calls
		// would read the same default.
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 6)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 7)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 8)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 9)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 10)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 11)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 12)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 13)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 14)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 15)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 16)));
		me.AddInfo((byte) 0, new InfoFP16(enrs.GetFp16Default((byte) 0, (short) 17)));
		me.AddInfo((byte) 0, new InfoFP16(enrs.GetFp16Default((byte) 0, (short) 18)));
		me.AddInfo((byte) 0, new InfoFP16(enrs.GetFp16Default((byte) 0, (short) 19)));
		me.AddInfo((byte) 0, new InfoFP16(enrs.GetFp16Default((byte) 0, (short) 20)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 21)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 22)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 23)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 24)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 25)));
		// Group 0 mixes all its kinds freely; short slots sit at indices 5, 26, 31, 34, 36 and 43
		// to 45, so a slot's kind cannot be guessed from its neighbours.
		me.AddInfo((byte) 0, new InfoShort(enrs.GetShortDefault((byte) 0, (short) 26)));
		me.AddInfo((byte) 0, new InfoBoolean(enrs.GetBooleanDefault((byte) 0, (short) 27)));
		me.AddInfo((byte) 0, new InfoBoolean(enrs.GetBooleanDefault((byte) 0, (short) 28)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 29)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 30)));
		me.AddInfo((byte) 0, new InfoShort(enrs.GetShortDefault((byte) 0, (short) 31)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 32)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 33)));
		me.AddInfo((byte) 0, new InfoShort(enrs.GetShortDefault((byte) 0, (short) 34)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 35)));
		me.AddInfo((byte) 0, new InfoShort(enrs.GetShortDefault((byte) 0, (short) 36)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 37)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 38)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 39)));
		me.AddInfo((byte) 0, new InfoInt(enrs.GetIntDefault((byte) 0, (short) 40)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 41)));
		me.AddInfo((byte) 0, new InfoByte(enrs.GetByteDefault((byte) 0, (short) 42)));
		me.AddInfo((byte) 0, new InfoShort(enrs.GetShortDefault((byte) 0, (short) 43)));
		me.AddInfo((byte) 0, new InfoShort(enrs.GetShortDefault((byte) 0, (short) 44)));
		// Index 45 is the last slot of group 0, so group 0 holds 46 entries, numbered 0 to 45,
		// before the code moves on to group 1.
		me.AddInfo((byte) 0, new InfoShort(enrs.GetShortDefault((byte) 0, (short) 45)));
		// Group 1 is the smallest group, with four slots at indices 0 to 3 of boolean, byte, byte
		// and FP16 kind.
		me.AddInfo((byte) 1, new InfoBoolean(enrs.GetBooleanDefault((byte) 1, (short) 0)));
		me.AddInfo((byte) 1, new InfoByte(enrs.GetByteDefault((byte) 1, (short) 1)));
		me.AddInfo((byte) 1, new InfoByte(enrs.GetByteDefault((byte) 1, (short) 2)));
		me.AddInfo((byte) 1, new InfoFP16(enrs.GetFp16Default((byte) 1, (short) 3)));
		// Group 2 is the largest, running from index 0 here to 147 at its last line, 148 entries
		// in all. When editing in this block, find a slot by its index literal rather than by
		// counting lines.
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 0)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 1)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 2)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 3)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 4)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 5)));
		me.AddInfo((byte) 2, new InfoBoolean(enrs.GetBooleanDefault((byte) 2, (short) 6)));
		me.AddInfo((byte) 2, new InfoBoolean(enrs.GetBooleanDefault((byte) 2, (short) 7)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 8)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 9)));
		me.AddInfo((byte) 2, new InfoBoolean(enrs.GetBooleanDefault((byte) 2, (short) 10)));
		me.AddInfo((byte) 2, new InfoBoolean(enrs.GetBooleanDefault((byte) 2, (short) 11)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 12)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 13)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 14)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 15)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 16)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 17)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 18)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 19)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 20)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 21)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 22)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 23)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 24)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 25)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 26)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 27)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 28)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 29)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 30)));
		// Index 31 is a short that ends a run of fourteen byte slots, indices 17 to 30, and FP16
		// slots 32 to 35 follow it.
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 31)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 32)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 33)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 34)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 35)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 36)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 37)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 38)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 39)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 40)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 41)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 42)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 43)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 44)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 45)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 46)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 47)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 48)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 49)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 50)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 51)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 52)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 53)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 54)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 55)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 56)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 57)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 58)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 59)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 60)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 61)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 62)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 63)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 64)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 65)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 66)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 67)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 68)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 69)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 70)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 71)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 72)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 73)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 74)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 75)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 76)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 77)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 78)));
		// Indices 79 to 108 are all FP16 slots except the byte slot at index 93.
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 79)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 80)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 81)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 82)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 83)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 84)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 85)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 86)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 87)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 88)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 89)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 90)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 91)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 92)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 93)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 94)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 95)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 96)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 97)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 98)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 99)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 100)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 101)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 102)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 103)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 104)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 105)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 106)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 107)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 108)));
		// Indices 109 to 121 are thirteen byte slots in a row; index 122 switches back to FP16.
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 109)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 110)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 111)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 112)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 113)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 114)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 115)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 116)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 117)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 118)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 119)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 120)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 121)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 122)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 123)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 124)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 125)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 126)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 127)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 128)));
		// Indices 129 to 133 alternate short and FP16 slots, starting and ending with a short.
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 129)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 130)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 131)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 132)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 133)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 134)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 135)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 136)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 137)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 138)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 139)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 140)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 141)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 142)));
		me.AddInfo((byte) 2, new InfoShort(enrs.GetShortDefault((byte) 2, (short) 143)));
		me.AddInfo((byte) 2, new InfoByte(enrs.GetByteDefault((byte) 2, (short) 144)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 145)));
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 146)));
		// Index 147 closes group 2; the next line starts group 3 again at index 0.
		me.AddInfo((byte) 2, new InfoFP16(enrs.GetFp16Default((byte) 2, (short) 147)));
		// Group 3 opens with four boolean slots, indices 0 to 3. It is the only group that also
		// holds array-valued entries.
		me.AddInfo((byte) 3, new InfoBoolean(enrs.GetBooleanDefault((byte) 3, (short) 0)));
		me.AddInfo((byte) 3, new InfoBoolean(enrs.GetBooleanDefault((byte) 3, (short) 1)));
		me.AddInfo((byte) 3, new InfoBoolean(enrs.GetBooleanDefault((byte) 3, (short) 2)));
		me.AddInfo((byte) 3, new InfoBoolean(enrs.GetBooleanDefault((byte) 3, (short) 3)));
		// Index 4 is an InfoShortArray built with no arguments, so the collection is not asked for
		// a default and no index 4 appears on this line. The entity still receives an entry at
		// this call position, and the next line carries on with index 5.
		me.AddInfo((byte) 3, new InfoShortArray());
		me.AddInfo((byte) 3, new InfoBoolean(enrs.GetBooleanDefault((byte) 3, (short) 5)));
		me.AddInfo((byte) 3, new InfoByte(enrs.GetByteDefault((byte) 3, (short) 6)));
		// Like index 4, index 7 is an array slot, an InfoIntArray from its no-argument
		// constructor. Indices 6 and 8 on either side read their defaults as usual, so group 3
		// makes 46 AddInfo calls but only 44 default lookups.
		me.AddInfo((byte) 3, new InfoIntArray());
		me.AddInfo((byte) 3, new InfoBoolean(enrs.GetBooleanDefault((byte) 3, (short) 8)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 9)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 10)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 11)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 12)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 13)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 14)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 15)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 16)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 17)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 18)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 19)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 20)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 21)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 22)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 23)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 24)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 25)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 26)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 27)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 28)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 29)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 30)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 31)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 32)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 33)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 34)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 35)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 36)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 37)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 38)));
		// Indices 39 and 40 are the first InfoLong slots and read through GetLongDefault; the only
		// other long slot is group 4's index 19.
		me.AddInfo((byte) 3, new InfoLong(enrs.GetLongDefault((byte) 3, (short) 39)));
		me.AddInfo((byte) 3, new InfoLong(enrs.GetLongDefault((byte) 3, (short) 40)));
		me.AddInfo((byte) 3, new InfoFP16(enrs.GetFp16Default((byte) 3, (short) 41)));
		// Index 42 is group 3's only string slot. The other two string slots in the whole method
		// are group 0 index 0 and group 4 index 7.
		me.AddInfo((byte) 3, new InfoString(enrs.GetStringDefault((byte) 3, (short) 42)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 43)));
		me.AddInfo((byte) 3, new InfoShort(enrs.GetShortDefault((byte) 3, (short) 44)));
		// Index 45 ends group 3 with 46 calls, the same count as group 0.
		me.AddInfo((byte) 3, new InfoBoolean(enrs.GetBooleanDefault((byte) 3, (short) 45)));
		// Group 4 runs from index 0 to 22. It is the only group with InfoFloat slots, read through
		// GetFloatDefault at indices 10, 15, 16, 17, 21 and 22, alongside FP16 slots of its own.
		me.AddInfo((byte) 4, new InfoByte(enrs.GetByteDefault((byte) 4, (short) 0)));
		me.AddInfo((byte) 4, new InfoByte(enrs.GetByteDefault((byte) 4, (short) 1)));
		me.AddInfo((byte) 4, new InfoBoolean(enrs.GetBooleanDefault((byte) 4, (short) 2)));
		me.AddInfo((byte) 4, new InfoFP16(enrs.GetFp16Default((byte) 4, (short) 3)));
		me.AddInfo((byte) 4, new InfoFP16(enrs.GetFp16Default((byte) 4, (short) 4)));
		me.AddInfo((byte) 4, new InfoByte(enrs.GetByteDefault((byte) 4, (short) 5)));
		me.AddInfo((byte) 4, new InfoFP16(enrs.GetFp16Default((byte) 4, (short) 6)));
		me.AddInfo((byte) 4, new InfoString(enrs.GetStringDefault((byte) 4, (short) 7)));
		me.AddInfo((byte) 4, new InfoFP16(enrs.GetFp16Default((byte) 4, (short) 8)));
		me.AddInfo((byte) 4, new InfoByte(enrs.GetByteDefault((byte) 4, (short) 9)));
		// This float slot sits between byte index 9 and boolean index 11. It uses InfoFloat rather
		// than InfoFP16, so turning it into the other kind means changing both the wrapper and the
		// getter.
		me.AddInfo((byte) 4, new InfoFloat(enrs.GetFloatDefault((byte) 4, (short) 10)));
		me.AddInfo((byte) 4, new InfoBoolean(enrs.GetBooleanDefault((byte) 4, (short) 11)));
		me.AddInfo((byte) 4, new InfoFP16(enrs.GetFp16Default((byte) 4, (short) 12)));
		me.AddInfo((byte) 4, new InfoFP16(enrs.GetFp16Default((byte) 4, (short) 13)));
		me.AddInfo((byte) 4, new InfoShort(enrs.GetShortDefault((byte) 4, (short) 14)));
		me.AddInfo((byte) 4, new InfoFloat(enrs.GetFloatDefault((byte) 4, (short) 15)));
		me.AddInfo((byte) 4, new InfoFloat(enrs.GetFloatDefault((byte) 4, (short) 16)));
		me.AddInfo((byte) 4, new InfoFloat(enrs.GetFloatDefault((byte) 4, (short) 17)));
		me.AddInfo((byte) 4, new InfoShort(enrs.GetShortDefault((byte) 4, (short) 18)));
		// Index 19 is the only long slot outside group 3 and reads through GetLongDefault like
		// those.
		me.AddInfo((byte) 4, new InfoLong(enrs.GetLongDefault((byte) 4, (short) 19)));
		me.AddInfo((byte) 4, new InfoByte(enrs.GetByteDefault((byte) 4, (short) 20)));
		me.AddInfo((byte) 4, new InfoFloat(enrs.GetFloatDefault((byte) 4, (short) 21)));
		// Index 22 is the last call. Init returns nothing, so the caller sees its work only
		// through me. Init does not check whether me already held entries, so calling it twice on
		// the same entity repeats all 267 AddInfo calls.
		me.AddInfo((byte) 4, new InfoFloat(enrs.GetFloatDefault((byte) 4, (short) 22)));

	}

}
