/*
 * Configures an expansion collection: it names it "EXP", stores the dsIdx and mandatory flag
 * passed in, then registers twenty-three attribute descriptors across groups 0 to 4 through
 * AddAttrs. Each descriptor carries its name and, for the numeric kinds, the extra numbers given
 * to its constructor, passed as they stand. The static Init is the only entry point; it keeps no
 * state of its own and writes everything into the collection it receives.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrIP;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import defs.DefEXP;

public class ExpansionsInitializer implements DefEXP {

    public static void Init(HvacEntityCollection expansions, byte dsIdx, boolean isMandatory) {
        expansions.setName("EXP");
        expansions.setDsIdx(dsIdx);
        expansions.setMandatory(isMandatory);
        // Group 0 takes ten entries, Name through FullModel, mixing strings, bytes, an IP value,
        // shorts and three short arrays; groups 1 to 4 then take one, four, three and five.
        expansions.AddAttrs((byte) 0, new AttrString("Name"));
        expansions.AddAttrs((byte) 0, new AttrByte("Type", 0, 27, 24, 1));
        expansions.AddAttrs((byte) 0, new AttrIP("IpAddr"));
        expansions.AddAttrs((byte) 0, new AttrShort("MbAddr", 0, 247, 0, 1));
        expansions.AddAttrs((byte) 0, new AttrShortArray("OpPower"));
        expansions.AddAttrs((byte) 0, new AttrShortArray("IrPower"));
        expansions.AddAttrs((byte) 0, new AttrShortArray("IrTime"));
        expansions.AddAttrs((byte) 0, new AttrShort("TotPower", 0, 32000, 0, 1));
        expansions.AddAttrs((byte) 0, new AttrByte("SerialPort", 0, 3, 0, 1));
        expansions.AddAttrs((byte) 0, new AttrString("FullModel"));
        expansions.AddAttrs((byte) 1, new AttrBoolean("CleanUsbResets", false));
        expansions.AddAttrs((byte) 2, new AttrByte("DeltaPoll", 0, 120, 30, 1));
        expansions.AddAttrs((byte) 2, new AttrShort("DoManual", 0, 32767, 0, 1));
        expansions.AddAttrs((byte) 2, new AttrShortArray("AoManual"));
        expansions.AddAttrs((byte) 2, new AttrBoolean("Manual", false));
        expansions.AddAttrs((byte) 3, new AttrBoolean("ErrComm", true));
        expansions.AddAttrs((byte) 3, new AttrShort("USBNumberResets", 0, 32767, 0, 1));
        expansions.AddAttrs((byte) 3, new AttrString("BIOSVersion"));
        expansions.AddAttrs((byte) 4, new AttrByte("ErrModbus", 0, 11, 0, 1));
        expansions.AddAttrs((byte) 4, new AttrInt("DiStatus", 0));
        expansions.AddAttrs((byte) 4, new AttrShort("DoStatus", 0, 32767, 0, 1));
        expansions.AddAttrs((byte) 4, new AttrShortArray("AiStatus"));
        // AoStatus is the only array built with extra arguments, 0 and a byte 0, where the other
        // five arrays take only a name.
        expansions.AddAttrs((byte) 4, new AttrShortArray("AoStatus", 0, (byte) 0));
    }
}
