/*
 * Fills an entity with its full set of typed info fields, each seeded from a default value held by
 * a second collection. Init walks five groups, 0 through 4, in order. For every field it creates
 * an Info wrapper of the matching type and passes it to Parent.AddInfo under its group number.
 * Most values come from rmss through a typed getter keyed by the same group and a field index. A
 * few structured fields are built empty, and a few shorts are fixed at zero; Parent is the object
 * written, while rmss is only asked for defaults.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoFloat;
import Info.InfoIP;
import Info.InfoInt;
import Info.InfoLong;
import Info.InfoMAC;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefRMS;

/**
 * Holds only the static Init method and keeps no state of its own.
 */
public class RoomSensorInitializer implements DefRMS
{
	/**
	 * The getter chosen for each index fixes the wrapper type, for example index 1 of group 0 is
	 * read with GetByteDefault and stored as an InfoByte, so changing a field's type means
	 * changing both the getter and the wrapper on that line.
	 */
	public static void Init(HvacEntity Parent, HvacEntityCollection rmss )
	{
		// Group 0 has 22 fields, indices 0 to 21. The index passed to each getter equals the
		// field's place among this group's calls, so keep that match when adding or removing a
		// line.
		Parent.AddInfo((byte)0, new InfoString(rmss.GetStringDefault((byte) 0, (short)0)));
		Parent.AddInfo((byte)0, new InfoByte(rmss.GetByteDefault((byte) 0, (short)1)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)2)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)3)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)4)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)5)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)6)));
		// Index 7 reads no default: the MAC field is made with InfoMAC's no-argument constructor,
		// and the next line resumes at index 8, so the numbering still matches the call position.
		Parent.AddInfo((byte)0, new InfoMAC());
		Parent.AddInfo((byte)0, new InfoInt(rmss.GetIntDefault((byte) 0, (short)8)));
		Parent.AddInfo((byte)0, new InfoInt(rmss.GetIntDefault((byte) 0, (short)9)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)10)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)11)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)12)));
		Parent.AddInfo((byte)0, new InfoByte(rmss.GetByteDefault((byte) 0, (short)13)));
		// Index 14 is the only boolean field in group 0 and is read through GetBooleanDefault like
		// the other types.
		Parent.AddInfo((byte)0, new InfoBoolean(rmss.GetBooleanDefault((byte) 0, (short)14)));
		Parent.AddInfo((byte)0, new InfoInt(rmss.GetIntDefault((byte) 0, (short)15)));
		Parent.AddInfo((byte)0, new InfoByte(rmss.GetByteDefault((byte) 0, (short)16)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)17)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)18)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)19)));
		Parent.AddInfo((byte)0, new InfoShort(rmss.GetShortDefault((byte) 0, (short)20)));
		Parent.AddInfo((byte)0, new InfoByte(rmss.GetByteDefault((byte) 0, (short)21)));
		/* ----- Sensor info ----- */
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)0)));
		// Group 1 has 37 fields, indices 0 to 36, with index 0 on the line above; it mixes FP16,
		// byte, boolean, short, string and long values.
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)1)));
		Parent.AddInfo((byte)1, new InfoByte(rmss.GetByteDefault((byte) 1, (short)2)));
		Parent.AddInfo((byte)1, new InfoByte(rmss.GetByteDefault((byte) 1, (short)3)));
		Parent.AddInfo((byte)1, new InfoBoolean(rmss.GetBooleanDefault((byte) 1, (short)4)));
		Parent.AddInfo((byte)1, new InfoShort(rmss.GetShortDefault((byte) 1, (short)5)));
		Parent.AddInfo((byte)1, new InfoShort(rmss.GetShortDefault((byte) 1, (short)6)));
		Parent.AddInfo((byte)1, new InfoString(rmss.GetStringDefault((byte) 1, (short)7)));
		Parent.AddInfo((byte)1, new InfoByte(rmss.GetByteDefault((byte) 1, (short)8)));
		Parent.AddInfo((byte)1, new InfoByte(rmss.GetByteDefault((byte) 1, (short)9)));
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)10)));
		Parent.AddInfo((byte)1, new InfoByte(rmss.GetByteDefault((byte) 1, (short)11)));
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)12)));
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)13)));
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)14)));
		Parent.AddInfo((byte)1, new InfoShort(rmss.GetShortDefault((byte) 1, (short)15)));
		Parent.AddInfo((byte)1, new InfoBoolean(rmss.GetBooleanDefault((byte) 1, (short)16)));
		Parent.AddInfo((byte)1, new InfoBoolean(rmss.GetBooleanDefault((byte) 1, (short)17)));
		Parent.AddInfo((byte)1, new InfoBoolean(rmss.GetBooleanDefault((byte) 1, (short)18)));
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)19)));
		Parent.AddInfo((byte)1, new InfoByte(rmss.GetByteDefault((byte) 1, (short)20)));
		Parent.AddInfo((byte)1, new InfoByte(rmss.GetByteDefault((byte) 1, (short)21)));
		Parent.AddInfo((byte)1, new InfoByte(rmss.GetByteDefault((byte) 1, (short)22)));
		// Indices 23 to 31 form three runs of the same shape, FP16 then short then long (23 to 25,
		// 26 to 28, 29 to 31).
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)23)));
		Parent.AddInfo((byte)1, new InfoShort(rmss.GetShortDefault((byte) 1, (short)24)));
		Parent.AddInfo((byte)1, new InfoLong(rmss.GetLongDefault((byte) 1, (short)25)));
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)26)));
		Parent.AddInfo((byte)1, new InfoShort(rmss.GetShortDefault((byte) 1, (short)27)));
		Parent.AddInfo((byte)1, new InfoLong(rmss.GetLongDefault((byte) 1, (short)28)));
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)29)));
		Parent.AddInfo((byte)1, new InfoShort(rmss.GetShortDefault((byte) 1, (short)30)));
		Parent.AddInfo((byte)1, new InfoLong(rmss.GetLongDefault((byte) 1, (short)31)));
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)32)));
		Parent.AddInfo((byte)1, new InfoFP16(rmss.GetFp16Default((byte) 1, (short)33)));
		Parent.AddInfo((byte)1, new InfoBoolean(rmss.GetBooleanDefault((byte) 1, (short)34)));
		Parent.AddInfo((byte)1, new InfoBoolean(rmss.GetBooleanDefault((byte) 1, (short)35)));
		Parent.AddInfo((byte)1, new InfoBoolean(rmss.GetBooleanDefault((byte) 1, (short)36)));

		// Group 2 holds 18 fields, indices 0 to 17, following the same rule that each getter index
		// equals the call's place in the group.
		Parent.AddInfo((byte)2, new InfoShort(rmss.GetShortDefault((byte) 2, (short)0)));
		Parent.AddInfo((byte)2, new InfoShort(rmss.GetShortDefault((byte) 2, (short)1)));
		Parent.AddInfo((byte)2, new InfoShort(rmss.GetShortDefault((byte) 2, (short)2)));
		// Indices 3 and 4 are short arrays built empty, with no default read from rmss; index 5 on
		// the next line picks up the numbering.
		Parent.AddInfo((byte)2, new InfoShortArray());
		Parent.AddInfo((byte)2, new InfoShortArray());
		Parent.AddInfo((byte)2, new InfoShort(rmss.GetShortDefault((byte) 2, (short)5)));
		Parent.AddInfo((byte)2, new InfoFP16(rmss.GetFp16Default((byte) 2, (short)6)));
		Parent.AddInfo((byte)2, new InfoFP16(rmss.GetFp16Default((byte) 2, (short)7)));
		Parent.AddInfo((byte)2, new InfoFP16(rmss.GetFp16Default((byte) 2, (short)8)));
		Parent.AddInfo((byte)2, new InfoBoolean(rmss.GetBooleanDefault((byte) 2, (short)9)));
		Parent.AddInfo((byte)2, new InfoShort(rmss.GetShortDefault((byte) 2, (short)10)));
		Parent.AddInfo((byte)2, new InfoShort(rmss.GetShortDefault((byte) 2, (short)11)));
		Parent.AddInfo((byte)2, new InfoByte(rmss.GetByteDefault((byte) 2, (short)12)));
		Parent.AddInfo((byte)2, new InfoByte(rmss.GetByteDefault((byte) 2, (short)13)));
		Parent.AddInfo((byte)2, new InfoShort(rmss.GetShortDefault((byte) 2, (short)14)));
		Parent.AddInfo((byte)2, new InfoShort(rmss.GetShortDefault((byte) 2, (short)15)));
		Parent.AddInfo((byte)2, new InfoShort(rmss.GetShortDefault((byte) 2, (short)16)));
		Parent.AddInfo((byte)2, new InfoShort(rmss.GetShortDefault((byte) 2, (short)17)));

		// Group 3 holds 27 fields, indices 0 to 26. It is the only group with InfoFloat fields
		// (indices 22 and 23), and together with group 0 the only one with InfoInt fields.
		Parent.AddInfo((byte)3, new InfoFP16(rmss.GetFp16Default((byte) 3, (short)0)));
		Parent.AddInfo((byte)3, new InfoFP16(rmss.GetFp16Default((byte) 3, (short)1)));
		Parent.AddInfo((byte)3, new InfoFP16(rmss.GetFp16Default((byte) 3, (short)2)));
		Parent.AddInfo((byte)3, new InfoFP16(rmss.GetFp16Default((byte) 3, (short)3)));
		Parent.AddInfo((byte)3, new InfoShort(rmss.GetShortDefault((byte) 3, (short)4)));
		Parent.AddInfo((byte)3, new InfoBoolean(rmss.GetBooleanDefault((byte) 3, (short)5)));
		Parent.AddInfo((byte)3, new InfoShort(rmss.GetShortDefault((byte) 3, (short)6)));
		Parent.AddInfo((byte)3, new InfoShort(rmss.GetShortDefault((byte) 3, (short)7)));
		Parent.AddInfo((byte)3, new InfoByte(rmss.GetByteDefault((byte) 3, (short)8)));
		Parent.AddInfo((byte)3, new InfoBoolean(rmss.GetBooleanDefault((byte) 3, (short)9)));
		// Index 10 is an empty short array, like indices 3 and 4 of group 2, and reads no default.
		Parent.AddInfo((byte)3, new InfoShortArray());
		Parent.AddInfo((byte)3, new InfoFP16(rmss.GetFp16Default((byte) 3, (short)11)));
		Parent.AddInfo((byte)3, new InfoByte(rmss.GetByteDefault((byte) 3, (short)12)));
		Parent.AddInfo((byte)3, new InfoBoolean(rmss.GetBooleanDefault((byte) 3, (short)13)));
		Parent.AddInfo((byte)3, new InfoBoolean(rmss.GetBooleanDefault((byte) 3, (short)14)));
		Parent.AddInfo((byte)3, new InfoInt(rmss.GetIntDefault((byte) 3, (short)15)));
		Parent.AddInfo((byte)3, new InfoInt(rmss.GetIntDefault((byte) 3, (short)16)));
		Parent.AddInfo((byte)3, new InfoInt(rmss.GetIntDefault((byte) 3, (short)17)));
		Parent.AddInfo((byte)3, new InfoBoolean(rmss.GetBooleanDefault((byte) 3, (short)18)));
		Parent.AddInfo((byte)3, new InfoBoolean(rmss.GetBooleanDefault((byte) 3, (short)19)));
		Parent.AddInfo((byte)3, new InfoBoolean(rmss.GetBooleanDefault((byte) 3, (short)20)));
		Parent.AddInfo((byte)3, new InfoByte(rmss.GetByteDefault((byte) 3, (short)21)));
		Parent.AddInfo((byte)3, new InfoFloat(rmss.GetFloatDefault((byte) 3, (short)22)));
		Parent.AddInfo((byte)3, new InfoFloat(rmss.GetFloatDefault((byte) 3, (short)23)));
		Parent.AddInfo((byte)3, new InfoByte(rmss.GetByteDefault((byte) 3, (short)24)));
		Parent.AddInfo((byte)3, new InfoShort(rmss.GetShortDefault((byte) 3, (short)25)));
		// The last field of group 3, index 26, is fixed at zero rather than taken from rmss.
		Parent.AddInfo((byte)3, new InfoShort((short)0));
		/* ----- Network info ----- */
		Parent.AddInfo((byte)4, new InfoIP());
		// Group 4 holds 19 fields, indices 0 to 18. Index 0, on the line above, is an InfoIP built
		// with no default, so the getters here start at index 1.
		Parent.AddInfo((byte)4, new InfoByte(rmss.GetByteDefault((byte) 4, (short)1)));
		Parent.AddInfo((byte)4, new InfoFP16(rmss.GetFp16Default((byte) 4, (short)2)));
		Parent.AddInfo((byte)4, new InfoByte(rmss.GetByteDefault((byte) 4, (short)3)));
		Parent.AddInfo((byte)4, new InfoShort(rmss.GetShortDefault((byte) 4, (short)4)));
		Parent.AddInfo((byte)4, new InfoShort(rmss.GetShortDefault((byte) 4, (short)5)));
		Parent.AddInfo((byte)4, new InfoByte(rmss.GetByteDefault((byte) 4, (short)6)));
		Parent.AddInfo((byte)4, new InfoShort(rmss.GetShortDefault((byte) 4, (short)7)));
		Parent.AddInfo((byte)4, new InfoString(rmss.GetStringDefault((byte) 4, (short)8)));
		Parent.AddInfo((byte)4, new InfoByte(rmss.GetByteDefault((byte) 4, (short)9)));

		// Indices 10 to 16 follow in the same group; the blank line above changes neither the
		// group nor the numbering.
		Parent.AddInfo((byte)4, new InfoFP16(rmss.GetFp16Default((byte) 4, (short)10)));
		Parent.AddInfo((byte)4, new InfoFP16(rmss.GetFp16Default((byte) 4, (short)11)));
		Parent.AddInfo((byte)4, new InfoFP16(rmss.GetFp16Default((byte) 4, (short)12)));
		Parent.AddInfo((byte)4, new InfoShort(rmss.GetShortDefault((byte) 4, (short)13)));
		Parent.AddInfo((byte)4, new InfoShort(rmss.GetShortDefault((byte) 4, (short)14)));
		Parent.AddInfo((byte)4, new InfoByte(rmss.GetByteDefault((byte) 4, (short)15)));
		Parent.AddInfo((byte)4, new InfoShort(rmss.GetShortDefault((byte) 4, (short)16)));
		// Indices 17 and 18 close group 4 with two shorts fixed at zero that read no default. They
		// are the last fields added, so a new field for this group goes after them with index 19.
		Parent.AddInfo((byte)4, new InfoShort((short)0));
		Parent.AddInfo((byte)4, new InfoShort((short)0));
	}

}
