/*
 * Gives one expansion entity a value for each attribute its collection declares, in group and
 * index order. Scalar values are seeded from the collection default at the same group and index.
 * The IP value and the short arrays get no default, so the default lookups skip their indexes to
 * stay aligned. Inserting or reordering a call here shifts every later index within that group.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoIP;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefEXP;

public class ExpansionInitializer implements DefEXP {
    public static void Init(HvacEntity namedStruct, HvacEntityCollection exps) {
        namedStruct.AddInfo((byte) 0, new InfoString(exps.GetStringDefault((byte) 0, (short) 0)));
        namedStruct.AddInfo((byte) 0, new InfoByte(exps.GetByteDefault((byte) 0, (short) 1)));
        // Index 2 of group 0 is an IP value with no default, so the next lookup reads index 3.
        namedStruct.AddInfo((byte) 0, new InfoIP());

        namedStruct.AddInfo((byte) 0, new InfoShort(exps.GetShortDefault((byte) 0, (short) 3)));
        // Indexes 4–6 are empty short arrays; the next default is read at index 7.
        namedStruct.AddInfo((byte) 0, new InfoShortArray());
        namedStruct.AddInfo((byte) 0, new InfoShortArray());
        namedStruct.AddInfo((byte) 0, new InfoShortArray());
        namedStruct.AddInfo((byte) 0, new InfoShort(exps.GetShortDefault((byte) 0, (short) 7)));
        namedStruct.AddInfo((byte) 0, new InfoByte(exps.GetByteDefault((byte) 0, (short) 8)));
        namedStruct.AddInfo((byte) 0, new InfoString(exps.GetStringDefault((byte) 0, (short) 9)));

        namedStruct.AddInfo((byte) 1, new InfoBoolean(exps.GetBooleanDefault((byte) 1, (short) 0)));

        namedStruct.AddInfo((byte) 2, new InfoByte(exps.GetByteDefault((byte) 2, (short) 0)));
        namedStruct.AddInfo((byte) 2, new InfoShort(exps.GetShortDefault((byte) 2, (short) 1)));
        // Index 2 of group 2 is an empty array, so the Boolean after it reads index 3.
        namedStruct.AddInfo((byte) 2, new InfoShortArray());

        namedStruct.AddInfo((byte) 2, new InfoBoolean(exps.GetBooleanDefault((byte) 2, (short) 3)));

        namedStruct.AddInfo((byte) 3, new InfoBoolean(exps.GetBooleanDefault((byte) 3, (short) 0)));
        namedStruct.AddInfo((byte) 3, new InfoShort(exps.GetShortDefault((byte) 3, (short) 1)));
        namedStruct.AddInfo((byte) 3, new InfoString(exps.GetStringDefault((byte) 3, (short) 2)));

        namedStruct.AddInfo((byte) 4, new InfoByte(exps.GetByteDefault((byte) 4, (short) 0)));
        namedStruct.AddInfo((byte) 4, new InfoInt(exps.GetIntDefault((byte) 4, (short) 1)));
        namedStruct.AddInfo((byte) 4, new InfoShort(exps.GetShortDefault((byte) 4, (short) 2)));
        // Indexes 3 and 4 of group 4 are arrays; SetAoValueWithLock writes elements 0–15 of index
        // 4.
        namedStruct.AddInfo((byte) 4, new InfoShortArray());
        namedStruct.AddInfo((byte) 4, new InfoShortArray());
    }
}
