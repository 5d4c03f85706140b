/*
 * Gives one alert entity a value for each attribute its collection declares. Each value is seeded
 * with the default read at the same group and index, in the layout EMailAlertsInitializer
 * declares: group 0 holds Name and Valid, group 1 holds Addr to Exclude, and group 3 holds
 * LastSend.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoIntArray;
import Info.InfoShort;
import Info.InfoString;

import defs.DefEMA;

public class EMailAlertInitializer implements DefEMA {
    public static void Init(HvacEntity namedStruct, HvacEntityCollection emas) {
        namedStruct.AddInfo((byte) 0, new InfoString(emas.GetStringDefault((byte) 0, (short) 0)));
        namedStruct.AddInfo((byte) 0, new InfoBoolean(emas.GetBooleanDefault((byte) 0, (short) 1)));
        namedStruct.AddInfo((byte) 1, new InfoString(emas.GetStringDefault((byte) 1, (short) 0)));
        namedStruct.AddInfo((byte) 1, new InfoBoolean(emas.GetBooleanDefault((byte) 1, (short) 1)));
        namedStruct.AddInfo((byte) 1, new InfoBoolean(emas.GetBooleanDefault((byte) 1, (short) 2)));
        namedStruct.AddInfo((byte) 1, new InfoShort(emas.GetShortDefault((byte) 1, (short) 3)));
        // Exclude starts as an empty array, and no collection default is read for it.
        namedStruct.AddInfo((byte) 1, new InfoIntArray());
        namedStruct.AddInfo((byte) 3, new InfoString(emas.GetStringDefault((byte) 3, (short) 0)));
    }
}
