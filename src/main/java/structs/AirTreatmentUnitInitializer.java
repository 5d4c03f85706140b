/*
 * Gives one entity of the air treatment unit collection its full set of typed values in five
 * groups, 0 through 4, nearly all seeded with the collection's default for that group and index.
 * Init is one straight run of AddInfo calls with no branches, so every entity passed through it
 * gets the same 178 entries: 50, 26, 47, 21 and 34 across groups 0 to 4. The collection is only
 * read, for its per-slot defaults, while the entity receives each new wrapper. Within a group the
 * index given to the default getter is never passed to AddInfo, so call order alone places each
 * value, and the nth call of a group always reads index n.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefATU;

/**
 * Holds no state and its only method is static, so callers use Init without creating an instance.
 */
public class AirTreatmentUnitInitializer implements DefATU{
    // Adds one info per data index of each group, typed and defaulted from the collection
    public static void Init(HvacEntity atu, HvacEntityCollection atus) {
        // Group 0 index 0 is a string slot, one of only four in the file with group 4 indices 17,
        // 18 and 30; each line pairs a getter and a wrapper of the same type, so changing a slot's
        // type means changing both on that line.
        atu.AddInfo((byte) 0, new InfoString(atus.GetStringDefault((byte) 0, (short) 0)));
        // The (byte) and (short) casts are required because Java does not narrow int literals to
        // byte or short when they are passed as method arguments.
        atu.AddInfo((byte) 0, new InfoByte(atus.GetByteDefault((byte) 0, (short) 1)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 2)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 3)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 4)));
        atu.AddInfo((byte) 0, new InfoByte(atus.GetByteDefault((byte) 0, (short) 5)));
        atu.AddInfo((byte) 0, new InfoByte(atus.GetByteDefault((byte) 0, (short) 6)));
        atu.AddInfo((byte) 0, new InfoByte(atus.GetByteDefault((byte) 0, (short) 7)));
        atu.AddInfo((byte) 0, new InfoByte(atus.GetByteDefault((byte) 0, (short) 8)));
        // Indices 9 to 12 are the first booleans of group 0, each read with GetBooleanDefault and
        // wrapped in InfoBoolean, following the same one-type-per-line pairing.
        atu.AddInfo((byte) 0, new InfoBoolean(atus.GetBooleanDefault((byte) 0, (short) 9)));
        atu.AddInfo((byte) 0, new InfoBoolean(atus.GetBooleanDefault((byte) 0, (short) 10)));
        atu.AddInfo((byte) 0, new InfoBoolean(atus.GetBooleanDefault((byte) 0, (short) 11)));
        atu.AddInfo((byte) 0, new InfoBoolean(atus.GetBooleanDefault((byte) 0, (short) 12)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 13)));
        // Indices 14 to 22 are nine int slots in a row; inserting or dropping a line anywhere in
        // this run shifts every later entry of group 0 by one position, because AddInfo takes no
        // index.
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 14)));
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 15)));
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 16)));
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 17)));
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 18)));
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 19)));
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 20)));
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 21)));
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 22)));
        // Index 23 breaks the int run with a boolean, so the types in group 0 do not follow blocks
        // and each line must be checked on its own when editing.
        atu.AddInfo((byte) 0, new InfoBoolean(atus.GetBooleanDefault((byte) 0, (short) 23)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 24)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 25)));
        atu.AddInfo((byte) 0, new InfoByte(atus.GetByteDefault((byte) 0, (short) 26)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 27)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 28)));
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 29)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 30)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 31)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 32)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 33)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 34)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 35)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 36)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 37)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 38)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 39)));
        // Index 40 is the only int between the short run at 30 to 39 and the alternating byte and
        // boolean pairs at 41 to 46.
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 40)));
        atu.AddInfo((byte) 0, new InfoByte(atus.GetByteDefault((byte) 0, (short) 41)));
        atu.AddInfo((byte) 0, new InfoBoolean(atus.GetBooleanDefault((byte) 0, (short) 42)));
        atu.AddInfo((byte) 0, new InfoByte(atus.GetByteDefault((byte) 0, (short) 43)));
        atu.AddInfo((byte) 0, new InfoBoolean(atus.GetBooleanDefault((byte) 0, (short) 44)));
        atu.AddInfo((byte) 0, new InfoByte(atus.GetByteDefault((byte) 0, (short) 45)));
        atu.AddInfo((byte) 0, new InfoBoolean(atus.GetBooleanDefault((byte) 0, (short) 46)));
        atu.AddInfo((byte) 0, new InfoInt(atus.GetIntDefault((byte) 0, (short) 47)));
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 48)));
        // Index 49 ends group 0 at 50 entries; a new group 0 value goes after this line with index
        // 50, so the getter index keeps matching the entry's position.
        atu.AddInfo((byte) 0, new InfoShort(atus.GetShortDefault((byte) 0, (short) 49)));

        // Group 1 restarts at index 0, so indices count within a group, not across the entity;
        // this group holds only bytes, shorts and one boolean at index 10, with no strings, ints
        // or FP16 values.
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 0)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 1)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 2)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 3)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 4)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 5)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 6)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 7)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 8)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 9)));
        atu.AddInfo((byte) 1, new InfoBoolean(atus.GetBooleanDefault((byte) 1, (short) 10)));
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 11)));
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 12)));
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 13)));
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 14)));
        // Worked example: GetShortDefault(1, 15) feeds the sixteenth entry of group 1, since the
        // fifteen calls for indices 0 to 14 above have already run.
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 15)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 16)));
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 17)));
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 18)));
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 19)));
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 20)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 21)));
        atu.AddInfo((byte) 1, new InfoShort(atus.GetShortDefault((byte) 1, (short) 22)));
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 23)));
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 24)));
        // Index 25 ends group 1 at 26 entries.
        atu.AddInfo((byte) 1, new InfoByte(atus.GetByteDefault((byte) 1, (short) 25)));

        // Group 2 is the first to use FP16 values, read with GetFp16Default and wrapped in
        // InfoFP16; its 47 entries mix them with booleans, bytes and shorts.
        atu.AddInfo((byte) 2, new InfoBoolean(atus.GetBooleanDefault((byte) 2, (short) 0)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 1)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 2)));
        atu.AddInfo((byte) 2, new InfoBoolean(atus.GetBooleanDefault((byte) 2, (short) 3)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 4)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 5)));
        // Indices 6 to 10 are five FP16 slots in a row; the group's other FP16 slots are 16 to 18,
        // 30 to 31, 34 and 36 to 42.
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 6)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 7)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 8)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 9)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 10)));
        atu.AddInfo((byte) 2, new InfoBoolean(atus.GetBooleanDefault((byte) 2, (short) 11)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 12)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 13)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 14)));
        atu.AddInfo((byte) 2, new InfoBoolean(atus.GetBooleanDefault((byte) 2, (short) 15)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 16)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 17)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 18)));
        atu.AddInfo((byte) 2, new InfoBoolean(atus.GetBooleanDefault((byte) 2, (short) 19)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 20)));
        // Index 21 is a short inside a run of bytes; copying a neighbouring byte line and changing
        // only the index would compile yet give this slot a byte instead of a short.
        atu.AddInfo((byte) 2, new InfoShort(atus.GetShortDefault((byte) 2, (short) 21)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 22)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 23)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 24)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 25)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 26)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 27)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 28)));
        atu.AddInfo((byte) 2, new InfoShort(atus.GetShortDefault((byte) 2, (short) 29)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 30)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 31)));
        atu.AddInfo((byte) 2, new InfoShort(atus.GetShortDefault((byte) 2, (short) 32)));
        atu.AddInfo((byte) 2, new InfoShort(atus.GetShortDefault((byte) 2, (short) 33)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 34)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 35)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 36)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 37)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 38)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 39)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 40)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 41)));
        atu.AddInfo((byte) 2, new InfoFP16(atus.GetFp16Default((byte) 2, (short) 42)));
        atu.AddInfo((byte) 2, new InfoByte(atus.GetByteDefault((byte) 2, (short) 43)));
        atu.AddInfo((byte) 2, new InfoShort(atus.GetShortDefault((byte) 2, (short) 44)));
        atu.AddInfo((byte) 2, new InfoShort(atus.GetShortDefault((byte) 2, (short) 45)));
        // Index 46 ends group 2 at 47 entries.
        atu.AddInfo((byte) 2, new InfoShort(atus.GetShortDefault((byte) 2, (short) 46)));

        // Group 3 opens with two FP16 slots followed by seven booleans at indices 2 to 8.
        atu.AddInfo((byte) 3, new InfoFP16(atus.GetFp16Default((byte) 3, (short) 0)));
        atu.AddInfo((byte) 3, new InfoFP16(atus.GetFp16Default((byte) 3, (short) 1)));
        atu.AddInfo((byte) 3, new InfoBoolean(atus.GetBooleanDefault((byte) 3, (short) 2)));
        atu.AddInfo((byte) 3, new InfoBoolean(atus.GetBooleanDefault((byte) 3, (short) 3)));
        atu.AddInfo((byte) 3, new InfoBoolean(atus.GetBooleanDefault((byte) 3, (short) 4)));
        atu.AddInfo((byte) 3, new InfoBoolean(atus.GetBooleanDefault((byte) 3, (short) 5)));
        atu.AddInfo((byte) 3, new InfoBoolean(atus.GetBooleanDefault((byte) 3, (short) 6)));
        atu.AddInfo((byte) 3, new InfoBoolean(atus.GetBooleanDefault((byte) 3, (short) 7)));
        atu.AddInfo((byte) 3, new InfoBoolean(atus.GetBooleanDefault((byte) 3, (short) 8)));
        atu.AddInfo((byte) 3, new InfoShort(atus.GetShortDefault((byte) 3, (short) 9)));
        atu.AddInfo((byte) 3, new InfoShort(atus.GetShortDefault((byte) 3, (short) 10)));
        // Index 11 is the only slot not seeded from the collection: InfoShortArray is built with
        // no arguments, and the line must stay in this place so the next call lands at position 12
        // to match its getter index.
        atu.AddInfo((byte) 3, new InfoShortArray());
        // After the array, indices 12 to 14 return to shorts read from the collection as usual.
        atu.AddInfo((byte) 3, new InfoShort(atus.GetShortDefault((byte) 3, (short) 12)));
        atu.AddInfo((byte) 3, new InfoShort(atus.GetShortDefault((byte) 3, (short) 13)));
        atu.AddInfo((byte) 3, new InfoShort(atus.GetShortDefault((byte) 3, (short) 14)));
        atu.AddInfo((byte) 3, new InfoFP16(atus.GetFp16Default((byte) 3, (short) 15)));
        atu.AddInfo((byte) 3, new InfoByte(atus.GetByteDefault((byte) 3, (short) 16)));
        atu.AddInfo((byte) 3, new InfoByte(atus.GetByteDefault((byte) 3, (short) 17)));
        atu.AddInfo((byte) 3, new InfoBoolean(atus.GetBooleanDefault((byte) 3, (short) 18)));
        atu.AddInfo((byte) 3, new InfoByte(atus.GetByteDefault((byte) 3, (short) 19)));
        // Index 20 ends group 3 at 21 entries.
        atu.AddInfo((byte) 3, new InfoBoolean(atus.GetBooleanDefault((byte) 3, (short) 20)));

        // Group 4 begins with nine FP16 slots, indices 0 to 8, the longest FP16 run in the file.
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 0)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 1)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 2)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 3)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 4)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 5)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 6)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 7)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 8)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 9)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 10)));
        atu.AddInfo((byte) 4, new InfoShort(atus.GetShortDefault((byte) 4, (short) 11)));
        atu.AddInfo((byte) 4, new InfoShort(atus.GetShortDefault((byte) 4, (short) 12)));
        atu.AddInfo((byte) 4, new InfoShort(atus.GetShortDefault((byte) 4, (short) 13)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 14)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 15)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 16)));
        // Indices 17 and 18 are read with GetStringDefault; with index 30 below they are group 4's
        // only strings.
        atu.AddInfo((byte) 4, new InfoString(atus.GetStringDefault((byte) 4, (short) 17)));
        atu.AddInfo((byte) 4, new InfoString(atus.GetStringDefault((byte) 4, (short) 18)));
        atu.AddInfo((byte) 4, new InfoBoolean(atus.GetBooleanDefault((byte) 4, (short) 19)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 20)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 21)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 22)));
        atu.AddInfo((byte) 4, new InfoShort(atus.GetShortDefault((byte) 4, (short) 23)));
        atu.AddInfo((byte) 4, new InfoShort(atus.GetShortDefault((byte) 4, (short) 24)));
        atu.AddInfo((byte) 4, new InfoBoolean(atus.GetBooleanDefault((byte) 4, (short) 25)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 26)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 27)));
        atu.AddInfo((byte) 4, new InfoFP16(atus.GetFp16Default((byte) 4, (short) 28)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 29)));
        // Index 30 is the last string slot in the file and sits between two byte slots.
        atu.AddInfo((byte) 4, new InfoString(atus.GetStringDefault((byte) 4, (short) 30)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 31)));
        atu.AddInfo((byte) 4, new InfoByte(atus.GetByteDefault((byte) 4, (short) 32)));
        // Index 33 is the last call of Init, leaving group 4 with 34 entries and the entity with
        // 178 in all.
        atu.AddInfo((byte) 4, new InfoShort(atus.GetShortDefault((byte) 4, (short) 33)));
    }

}
