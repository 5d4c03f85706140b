/*
 * Sets the collection's name, index and mandatory flag, then declares the attribute layout by
 * group. Group 0 holds Name and Valid, group 1 holds Addr, Active, OnEvent, Period and Exclude,
 * and group 3 holds LastSend. The SetRW calls address attributes by group and position, so
 * inserting an attribute shifts which one each call flags.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrIntArray;
import Attr.AttrShort;
import Attr.AttrString;

import defs.DefEMA;

public class EMailAlertsInitializer implements DefEMA {
    public static void Init(HvacEntityCollection us, byte dsIdx, boolean global) {
        us.setName("EMA");
        us.setDsIdx(dsIdx);
        us.setMandatory(global);
        us.AddAttrs((byte) 0, new AttrString("Name"));
        us.AddAttrs((byte) 0, new AttrBoolean("Valid", true));

        us.AddAttrs((byte) 1, new AttrString("Addr"));
        us.AddAttrs((byte) 1, new AttrBoolean("Active", true));
        us.AddAttrs((byte) 1, new AttrBoolean("OnEvent", true));
        us.AddAttrs((byte) 1, new AttrShort("Period", 0, 32000, 1440, 5));
        us.AddAttrs((byte) 1, new AttrIntArray("Exclude"));

        us.AddAttrs((byte) 3, new AttrString("LastSend"));
        
        us.SetRW((byte) 1, (short) 0, true, false);
        us.SetRW((byte) 1, (short) 1, true, false);
        us.SetRW((byte) 1, (short) 2, true, false);
        us.SetRW((byte) 1, (short) 3, true, false);
        us.SetRW((byte) 1, (short) 4, true, false);
        // LastSend gets the opposite flag pair from the five group-1 attributes.
        us.SetRW((byte) 3, (short) 0, false, true);
    }
}
