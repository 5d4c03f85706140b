/*
 * Fills one floor warmer area with values in groups 0 to 3, seeding each from the default of the
 * matching attribute in the collection. The i-th AddInfo in a group pairs with attribute index i,
 * so the order here must follow the collection's attribute order.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoIntArray;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefFWA;

public class FloorWarmerAreaInitializer implements DefFWA {
    public static void Init(HvacEntity fwa, HvacEntityCollection fwas) {
        fwa.AddInfo((byte)0, new InfoString(fwas.GetStringDefault((byte)0, (short)0)));
        fwa.AddInfo((byte)0, new InfoByte(fwas.GetByteDefault((byte)0, (short)1)));
        // Indices 2 and 3 are empty int arrays with no default lookup, which is why the next read
        // asks for index 4.
        fwa.AddInfo((byte)0, new InfoIntArray());
        fwa.AddInfo((byte)0, new InfoIntArray());
        fwa.AddInfo((byte)0, new InfoShort(fwas.GetShortDefault((byte)0, (short)4)));
        fwa.AddInfo((byte)0, new InfoShort(fwas.GetShortDefault((byte)0, (short)5)));
        // Index 6 likewise starts as an empty short array, with no default lookup.
        fwa.AddInfo((byte)0, new InfoShortArray());

        fwa.AddInfo((byte)1, new InfoBoolean(fwas.GetBooleanDefault((byte)1, (short)0)));
        fwa.AddInfo((byte)1, new InfoFP16(fwas.GetFp16Default((byte)1, (short)1)));
        fwa.AddInfo((byte)1, new InfoShort(fwas.GetShortDefault((byte)1, (short)2)));
        fwa.AddInfo((byte)1, new InfoBoolean(fwas.GetBooleanDefault((byte)1, (short)3)));
        fwa.AddInfo((byte)1, new InfoFP16(fwas.GetFp16Default((byte)1, (short)4)));

        fwa.AddInfo((byte)2, new InfoByte(fwas.GetByteDefault((byte)2, (short)0)));

        fwa.AddInfo((byte)3, new InfoBoolean(fwas.GetBooleanDefault((byte)3, (short)0)));
        fwa.AddInfo((byte)3, new InfoFP16(fwas.GetFp16Default((byte)3, (short)1)));
        fwa.AddInfo((byte)3, new InfoFP16(fwas.GetFp16Default((byte)3, (short)2)));
        fwa.AddInfo((byte)3, new InfoFP16(fwas.GetFp16Default((byte)3, (short)3)));
        fwa.AddInfo((byte)3, new InfoShort(fwas.GetShortDefault((byte)3, (short)4)));
        // Index 5 of group 3 is also an empty short array, read from no default.
        fwa.AddInfo((byte)3, new InfoShortArray());
    }
}
