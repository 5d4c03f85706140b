/*
 * Declares the pump collection's name, data-set index, mandatory flag and its attributes in groups
 * 0, 2, 3 and 4. Within each group the call order fixes positions that PumpInitializer reads back
 * by number, for example MbAddr is group 0 position 4, so any insertion shifts every later
 * position and the Info type expected there.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrString;

import defs.DefPMP;

public class PumpsInitializer implements DefPMP {

	public static void Init(HvacEntityCollection collection, byte dsIdx, boolean mandatory) {
		collection.setName("PMP");
		collection.setDsIdx(dsIdx);
		collection.setMandatory(mandatory);
		collection.AddAttrs((byte) 0, new AttrString("Name"));
		collection.AddAttrs((byte) 0, new AttrByte("Type", 0, 1, 0, 1));
		collection.AddAttrs((byte) 0, new AttrByte("Ctrl", 0, 4, 0, 1));
		collection.AddAttrs((byte) 0,
				new AttrByte("Model", -1, 0, -1, 1));
		collection.AddAttrs((byte) 0,
				new AttrShort("MbAddr", 0, 247, 0, 1));
		collection.AddAttrs((byte) 0, new AttrInt("CfgDo1", 0));
		collection.AddAttrs((byte) 0, new AttrInt("CfgDo2", 0));
		collection.AddAttrs((byte) 0, new AttrInt("CfgDi1", 0));
		collection.AddAttrs((byte) 0, new AttrInt("CfgDi2", 0));
		collection.AddAttrs((byte) 0, new AttrInt("CfgAo", 0));
		collection.AddAttrs((byte) 0, new AttrByte("DiCmAlarm", 0, 1, 0, 1));
		// VMin and VMax share the 0 to 100 range and the unit label "V x 10".
		collection.AddAttrs((byte) 0,
				new AttrByte("VMin", 0, 100, 30, 1, "V x 10"));
		collection.AddAttrs((byte) 0,
				new AttrByte("VMax", 0, 100, 100, 1, "V x 10"));
		collection.AddAttrs((byte) 0,
				new AttrByte("SerialPort", 0, 3, 0, 1));
		collection.AddAttrs((byte) 0,
				new AttrByte("WzdCtrlType", 0, 1, 0, 1));
		collection.AddAttrs((byte) 2, new AttrBoolean("Enable", true));
		collection.AddAttrs((byte) 2,
				new AttrByte("TpMode", 0, 3, 3, 1));
		collection.AddAttrs((byte) 2,
				new AttrByte("TpDelta", 1, 120, 24, 1));
		collection.AddAttrs((byte) 2,
				new AttrShort("IdxSCH", -1, 32767, -1, 1));
		collection.AddAttrs((byte) 2, new AttrBoolean("SchedOn", false));
		// Both delays allow 0 to 3600 sec, that is up to one hour.
		collection.AddAttrs((byte) 2,
				new AttrShort("PumpDelayOn", 0, 3600, 15, 5, "sec",
						0, (byte) 2));
		collection.AddAttrs((byte) 2,
				new AttrShort("PumpDelayOff", 0, 3600, 30, 10, "sec",
						0, (byte) 2));
		collection.AddAttrs((byte) 3, new AttrBoolean("Act", false));
		collection.AddAttrs((byte) 3, new AttrBoolean("Alarm", false));
		// ErrComm is built with the same arguments as the outdoor sensor ErrComm, while Act and
		// Alarm take only a name and a flag.
		collection.AddAttrs((byte) 3, new AttrBoolean("ErrComm", false, 1, (byte) 2));
		collection.AddAttrs((byte) 4,
				new AttrShort("State", 0, 32767, 0, 1));
		collection.AddAttrs((byte) 4,
				new AttrShort("StateSl", 0, 32767, 0, 1));
		collection.AddAttrs((byte) 4,
				new AttrByte("ErrType", 0, 127, 0, 1));
		collection.AddAttrs((byte) 4,
				new AttrByte("ErrTypeSl", 0, 127, 0, 1));
		collection.AddAttrs((byte) 4,
				new AttrByte("ErrModbus", 0, 11, 0, 1));
		collection.AddAttrs((byte) 4,
				new AttrByte("ServiceMsg", 0, 127, 0, 1));
		collection.AddAttrs((byte) 4,
				new AttrShort("ErrorMsg", 0, 32767, 0, 1));
		collection.AddAttrs((byte) 4,
				new AttrShort("StateDiag", 0, 32767, 0, 1));
		// CommStat is the only string in group 4, at position 8, so PumpInitializer has to create
		// an InfoString there.
		collection.AddAttrs((byte) 4, new AttrString("CommStat"));
		collection.AddAttrs((byte) 4,
				new AttrShort("Speed", 0, 32767, 0, 1, "rpm"));
	}
}
