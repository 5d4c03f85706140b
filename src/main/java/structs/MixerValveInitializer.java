/*
 * Seeds one mixer-valve entity with one info value per attribute of the collection built by
 * MixerValvesInitializer, copying each attribute's default. Calls follow that schema group by
 * group: 17 in group 0, 2 in group 1, 7 in group 2, none in group 3 and 2 in group 4. At each
 * slot, the Info class and the typed getter match the attribute type declared there.
 */
package structs;

import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoString;

import defs.DefMXV;

public class MixerValveInitializer implements DefMXV {

	/**
	 * A new attribute in MixerValvesInitializer needs a matching call here, at the same group and
	 * position and with the getter of the same type.
	 */
	public static void Init(HvacEntity obj, HvacEntityCollection mxvs) {

		obj.AddInfo((byte) 0, new InfoString(mxvs.GetStringDefault((byte) 0, (short) 0))); // 0
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 1))); // 1
		// Slots 2 to 4 are the AttrInt fields CfgAo, CfgDoOpen and CfgDoClose, hence
		// GetIntDefault.
		obj.AddInfo((byte) 0, new InfoInt(mxvs.GetIntDefault((byte) 0, (short) 2))); // 2
		obj.AddInfo((byte) 0, new InfoInt(mxvs.GetIntDefault((byte) 0, (short) 3))); // 3
		obj.AddInfo((byte) 0, new InfoInt(mxvs.GetIntDefault((byte) 0, (short) 4))); // 4
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 5))); // 5
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 6))); // 6
		// Slot 7 is RunTime, an AttrShort with default 90. The slots around it are AttrByte.
		obj.AddInfo((byte) 0, new InfoShort(mxvs.GetShortDefault((byte) 0, (short) 7))); // 7
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 8))); // 8
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 9))); // 9
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 10))); // 10
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 11))); // 11
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 12))); // 12
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 13))); // 13
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 14))); // 14
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 15))); // 15
		obj.AddInfo((byte) 0, new InfoByte(mxvs.GetByteDefault((byte) 0, (short) 16))); // 16
		obj.AddInfo((byte) 1, new InfoByte(mxvs.GetByteDefault((byte) 1, (short) 0))); // 0
		obj.AddInfo((byte) 1, new InfoByte(mxvs.GetByteDefault((byte) 1, (short) 1))); // 1
		// In group 2, positions 0 and 3 to 5 are AttrShort (ReposDelta, Proportional, Integral,
		// Derivative), and positions 1 and 2 are AttrByte.
		obj.AddInfo((byte) 2, new InfoShort(mxvs.GetShortDefault((byte) 2, (short) 0))); // 0
		obj.AddInfo((byte) 2, new InfoByte(mxvs.GetByteDefault((byte) 2, (short) 1))); // 1
		obj.AddInfo((byte) 2, new InfoByte(mxvs.GetByteDefault((byte) 2, (short) 2))); // 2
		obj.AddInfo((byte) 2, new InfoShort(mxvs.GetShortDefault((byte) 2, (short) 3))); // 3
		obj.AddInfo((byte) 2, new InfoShort(mxvs.GetShortDefault((byte) 2, (short) 4))); // 4
		obj.AddInfo((byte) 2, new InfoShort(mxvs.GetShortDefault((byte) 2, (short) 5))); // 5
		// CoeffSCS is the only FP16 attribute in the collection, and its default 0.5 comes through
		// GetFp16Default.
		obj.AddInfo((byte) 2, new InfoFP16(mxvs.GetFp16Default((byte) 2, (short) 6))); // 6
		// Group 3 is skipped because the collection defines nothing there. Group 4 holds Pos and
		// VOut.
		obj.AddInfo((byte) 4, new InfoByte(mxvs.GetByteDefault((byte) 4, (short) 0))); // 0
		obj.AddInfo((byte) 4, new InfoByte(mxvs.GetByteDefault((byte) 4, (short) 1))); // 1
	}
}
