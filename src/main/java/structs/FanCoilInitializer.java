/*
 * Fills a newly built entity with its starting values: for each of groups 0 to 4 it asks the
 * owning collection for the default stored at a given index, wraps it in the matching Info type
 * and adds it with AddInfo. Each read pairs a typed getter with the Info class of the same kind
 * (string, byte, short, int, boolean or FP16), so changing an attribute's type in the collection
 * means changing both halves of that call here. Three slots, group 0 indices 5 and 16 and group 3
 * index 3, read no default and use no-argument array constructors instead. FanCoilBase calls Init
 * from its constructor, so this runs for every FanCoilBase created.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoIntArray;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefFNC;

/**
 * Stateless helper: Init is static and touches only the entity and collection passed to it, so it
 * works for any HvacEntity paired with a collection holding the same groups and types.
 */
public class FanCoilInitializer implements DefFNC {

    // Adds one value per attribute, by group and index, starting from the collection's defaults
    public static void Init(HvacEntity fcu, HvacEntityCollection fcus) {
        // Group 0 takes 41 values, indices 0 to 40, each read from the same group and index in the
        // collection; in every group the index argument equals the call's position within that
        // group.
        fcu.AddInfo((byte) 0, new InfoString(fcus.GetStringDefault((byte) 0, (short) 0)));
        fcu.AddInfo((byte) 0, new InfoByte(fcus.GetByteDefault((byte) 0, (short) 1)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 2)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 3)));
        fcu.AddInfo((byte) 0, new InfoByte(fcus.GetByteDefault((byte) 0, (short) 4)));
        // Index 5 reads no default and gets an InfoIntArray from its no-argument constructor; it
        // still takes a slot, which keeps index 6 on the next call equal to its position.
        fcu.AddInfo((byte) 0, new InfoIntArray());
        // Indices 6 to 11 are six ints in a row, after which shorts begin at 12.
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 6)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 7)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 8)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 9)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 10)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 11)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 12)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 13)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 14)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 15)));
        // Index 16 likewise takes a no-argument InfoShortArray, so the reads resume at 17.
        fcu.AddInfo((byte) 0, new InfoShortArray());
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 17)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 18)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 19)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 20)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 21)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 22)));
        fcu.AddInfo((byte) 0, new InfoByte(fcus.GetByteDefault((byte) 0, (short) 23)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 24)));
        fcu.AddInfo((byte) 0, new InfoByte(fcus.GetByteDefault((byte) 0, (short) 25)));
        fcu.AddInfo((byte) 0, new InfoByte(fcus.GetByteDefault((byte) 0, (short) 26)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 27)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 28)));
        fcu.AddInfo((byte) 0, new InfoByte(fcus.GetByteDefault((byte) 0, (short) 29)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 30)));
        fcu.AddInfo((byte) 0, new InfoByte(fcus.GetByteDefault((byte) 0, (short) 31)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 32)));
        fcu.AddInfo((byte) 0, new InfoByte(fcus.GetByteDefault((byte) 0, (short) 33)));
        fcu.AddInfo((byte) 0, new InfoByte(fcus.GetByteDefault((byte) 0, (short) 34)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 35)));
        fcu.AddInfo((byte) 0, new InfoInt(fcus.GetIntDefault((byte) 0, (short) 36)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 37)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 38)));
        fcu.AddInfo((byte) 0, new InfoByte(fcus.GetByteDefault((byte) 0, (short) 39)));
        fcu.AddInfo((byte) 0, new InfoShort(fcus.GetShortDefault((byte) 0, (short) 40)));

        // Group 1 holds 19 values, indices 0 to 18, mixing booleans, bytes, shorts and FP16
        // values.
        fcu.AddInfo((byte) 1, new InfoBoolean(fcus.GetBooleanDefault((byte) 1, (short) 0)));
        fcu.AddInfo((byte) 1, new InfoBoolean(fcus.GetBooleanDefault((byte) 1, (short) 1)));
        fcu.AddInfo((byte) 1, new InfoByte(fcus.GetByteDefault((byte) 1, (short) 2)));
        // Index 3 is the first FP16 slot; its value comes from GetFp16Default and is wrapped in
        // InfoFP16, a pairing repeated at index 6 in this group.
        fcu.AddInfo((byte) 1, new InfoFP16(fcus.GetFp16Default((byte) 1, (short) 3)));
        fcu.AddInfo((byte) 1, new InfoBoolean(fcus.GetBooleanDefault((byte) 1, (short) 4)));
        fcu.AddInfo((byte) 1, new InfoByte(fcus.GetByteDefault((byte) 1, (short) 5)));
        fcu.AddInfo((byte) 1, new InfoFP16(fcus.GetFp16Default((byte) 1, (short) 6)));
        fcu.AddInfo((byte) 1, new InfoBoolean(fcus.GetBooleanDefault((byte) 1, (short) 7)));
        fcu.AddInfo((byte) 1, new InfoByte(fcus.GetByteDefault((byte) 1, (short) 8)));
        // Indices 9 to 13 are five shorts in a row, the longest run of one type in group 1.
        fcu.AddInfo((byte) 1, new InfoShort(fcus.GetShortDefault((byte) 1, (short) 9)));
        fcu.AddInfo((byte) 1, new InfoShort(fcus.GetShortDefault((byte) 1, (short) 10)));
        fcu.AddInfo((byte) 1, new InfoShort(fcus.GetShortDefault((byte) 1, (short) 11)));
        fcu.AddInfo((byte) 1, new InfoShort(fcus.GetShortDefault((byte) 1, (short) 12)));
        fcu.AddInfo((byte) 1, new InfoShort(fcus.GetShortDefault((byte) 1, (short) 13)));
        fcu.AddInfo((byte) 1, new InfoBoolean(fcus.GetBooleanDefault((byte) 1, (short) 14)));
        fcu.AddInfo((byte) 1, new InfoBoolean(fcus.GetBooleanDefault((byte) 1, (short) 15)));
        fcu.AddInfo((byte) 1, new InfoShort(fcus.GetShortDefault((byte) 1, (short) 16)));
        fcu.AddInfo((byte) 1, new InfoBoolean(fcus.GetBooleanDefault((byte) 1, (short) 17)));
        fcu.AddInfo((byte) 1, new InfoByte(fcus.GetByteDefault((byte) 1, (short) 18)));

        // Group 2 holds 13 values, indices 0 to 12: a boolean at 0, bytes at 1, 6 and 10 to 12,
        // and FP16 everywhere else.
        fcu.AddInfo((byte) 2, new InfoBoolean(fcus.GetBooleanDefault((byte) 2, (short) 0)));
        fcu.AddInfo((byte) 2, new InfoByte(fcus.GetByteDefault((byte) 2, (short) 1)));
        fcu.AddInfo((byte) 2, new InfoFP16(fcus.GetFp16Default((byte) 2, (short) 2)));
        fcu.AddInfo((byte) 2, new InfoFP16(fcus.GetFp16Default((byte) 2, (short) 3)));
        fcu.AddInfo((byte) 2, new InfoFP16(fcus.GetFp16Default((byte) 2, (short) 4)));
        fcu.AddInfo((byte) 2, new InfoFP16(fcus.GetFp16Default((byte) 2, (short) 5)));
        fcu.AddInfo((byte) 2, new InfoByte(fcus.GetByteDefault((byte) 2, (short) 6)));
        fcu.AddInfo((byte) 2, new InfoFP16(fcus.GetFp16Default((byte) 2, (short) 7)));
        fcu.AddInfo((byte) 2, new InfoFP16(fcus.GetFp16Default((byte) 2, (short) 8)));
        fcu.AddInfo((byte) 2, new InfoFP16(fcus.GetFp16Default((byte) 2, (short) 9)));
        fcu.AddInfo((byte) 2, new InfoByte(fcus.GetByteDefault((byte) 2, (short) 10)));
        fcu.AddInfo((byte) 2, new InfoByte(fcus.GetByteDefault((byte) 2, (short) 11)));
        fcu.AddInfo((byte) 2, new InfoByte(fcus.GetByteDefault((byte) 2, (short) 12)));

        // Group 3 holds 39 values, indices 0 to 38, second only to group 0 in size.
        fcu.AddInfo((byte) 3, new InfoByte(fcus.GetByteDefault((byte) 3, (short) 0)));
        fcu.AddInfo((byte) 3, new InfoByte(fcus.GetByteDefault((byte) 3, (short) 1)));
        fcu.AddInfo((byte) 3, new InfoByte(fcus.GetByteDefault((byte) 3, (short) 2)));
        // Index 3 is the only slot in groups 1 to 4 built without a default, as a no-argument
        // InfoShortArray.
        fcu.AddInfo((byte) 3, new InfoShortArray());
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 4)));
        fcu.AddInfo((byte) 3, new InfoByte(fcus.GetByteDefault((byte) 3, (short) 5)));
        fcu.AddInfo((byte) 3, new InfoFP16(fcus.GetFp16Default((byte) 3, (short) 6)));
        fcu.AddInfo((byte) 3, new InfoShort(fcus.GetShortDefault((byte) 3, (short) 7)));
        fcu.AddInfo((byte) 3, new InfoFP16(fcus.GetFp16Default((byte) 3, (short) 8)));
        fcu.AddInfo((byte) 3, new InfoFP16(fcus.GetFp16Default((byte) 3, (short) 9)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 10)));
        fcu.AddInfo((byte) 3, new InfoFP16(fcus.GetFp16Default((byte) 3, (short) 11)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 12)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 13)));
        fcu.AddInfo((byte) 3, new InfoFP16(fcus.GetFp16Default((byte) 3, (short) 14)));
        // Indices 15 to 21 are seven booleans in a row, followed by the group's first run of
        // strings.
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 15)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 16)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 17)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 18)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 19)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 20)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 21)));
        // Strings sit at indices 22 to 25, 30 to 33, 37 and 38, each read with GetStringDefault
        // into InfoString.
        fcu.AddInfo((byte) 3, new InfoString(fcus.GetStringDefault((byte) 3, (short) 22)));
        fcu.AddInfo((byte) 3, new InfoString(fcus.GetStringDefault((byte) 3, (short) 23)));
        fcu.AddInfo((byte) 3, new InfoString(fcus.GetStringDefault((byte) 3, (short) 24)));
        fcu.AddInfo((byte) 3, new InfoString(fcus.GetStringDefault((byte) 3, (short) 25)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 26)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 27)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 28)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 29)));
        fcu.AddInfo((byte) 3, new InfoString(fcus.GetStringDefault((byte) 3, (short) 30)));
        fcu.AddInfo((byte) 3, new InfoString(fcus.GetStringDefault((byte) 3, (short) 31)));
        fcu.AddInfo((byte) 3, new InfoString(fcus.GetStringDefault((byte) 3, (short) 32)));
        fcu.AddInfo((byte) 3, new InfoString(fcus.GetStringDefault((byte) 3, (short) 33)));
        fcu.AddInfo((byte) 3, new InfoBoolean(fcus.GetBooleanDefault((byte) 3, (short) 34)));
        // Indices 35 and 36 are the group's only shorts apart from index 7.
        fcu.AddInfo((byte) 3, new InfoShort(fcus.GetShortDefault((byte) 3, (short) 35)));
        fcu.AddInfo((byte) 3, new InfoShort(fcus.GetShortDefault((byte) 3, (short) 36)));
        fcu.AddInfo((byte) 3, new InfoString(fcus.GetStringDefault((byte) 3, (short) 37)));
        fcu.AddInfo((byte) 3, new InfoString(fcus.GetStringDefault((byte) 3, (short) 38)));

        // Group 4 holds 17 values, indices 0 to 16, with FP16 at 0, 1 and 16, ints at 2 and 3, one
        // string at 4, one boolean at 12, shorts at 6 and 11, and bytes elsewhere.
        fcu.AddInfo((byte) 4, new InfoFP16(fcus.GetFp16Default((byte) 4, (short) 0)));
        fcu.AddInfo((byte) 4, new InfoFP16(fcus.GetFp16Default((byte) 4, (short) 1)));
        fcu.AddInfo((byte) 4, new InfoInt(fcus.GetIntDefault((byte) 4, (short) 2)));
        fcu.AddInfo((byte) 4, new InfoInt(fcus.GetIntDefault((byte) 4, (short) 3)));
        fcu.AddInfo((byte) 4, new InfoString(fcus.GetStringDefault((byte) 4, (short) 4)));
        fcu.AddInfo((byte) 4, new InfoByte(fcus.GetByteDefault((byte) 4, (short) 5)));
        fcu.AddInfo((byte) 4, new InfoShort(fcus.GetShortDefault((byte) 4, (short) 6)));
        fcu.AddInfo((byte) 4, new InfoByte(fcus.GetByteDefault((byte) 4, (short) 7)));
        fcu.AddInfo((byte) 4, new InfoByte(fcus.GetByteDefault((byte) 4, (short) 8)));
        fcu.AddInfo((byte) 4, new InfoByte(fcus.GetByteDefault((byte) 4, (short) 9)));
        fcu.AddInfo((byte) 4, new InfoByte(fcus.GetByteDefault((byte) 4, (short) 10)));
        fcu.AddInfo((byte) 4, new InfoShort(fcus.GetShortDefault((byte) 4, (short) 11)));
        fcu.AddInfo((byte) 4, new InfoBoolean(fcus.GetBooleanDefault((byte) 4, (short) 12)));
        fcu.AddInfo((byte) 4, new InfoByte(fcus.GetByteDefault((byte) 4, (short) 13)));
        fcu.AddInfo((byte) 4, new InfoByte(fcus.GetByteDefault((byte) 4, (short) 14)));
        fcu.AddInfo((byte) 4, new InfoByte(fcus.GetByteDefault((byte) 4, (short) 15)));
        // Across the five groups this gives 129 values in all: 41, 19, 13, 39 and 17.
        fcu.AddInfo((byte) 4, new InfoFP16(fcus.GetFp16Default((byte) 4, (short) 16)));
    }
}
