/*
 * Fills one pump entity with value slots that match, in group and order, the attributes declared
 * by PumpsInitializer. Each slot's Info type must match that attribute's type, and each starting
 * value is read back from the collection by the same group and position, so the two classes must
 * change together.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoString;

import defs.DefPMP;

public class PumpInitializer implements DefPMP {

	/**
	 * Relies on pmps having run PumpsInitializer.Init; positions here run 0 to 14 in group 0, 0 to
	 * 6 in group 2, 0 to 2 in group 3 and 0 to 9 in group 4, matching the number of AddAttrs calls
	 * per group there.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection pmps) {
		entity.AddInfo((byte) 0, new InfoString(pmps.GetStringDefault((byte) 0, (short) 0)));
		entity.AddInfo((byte) 0, new InfoByte(pmps.GetByteDefault((byte) 0, (short) 1)));
		entity.AddInfo((byte) 0, new InfoByte(pmps.GetByteDefault((byte) 0, (short) 2)));
		entity.AddInfo((byte) 0, new InfoByte(pmps.GetByteDefault((byte) 0, (short) 3)));
		entity.AddInfo((byte) 0, new InfoShort(pmps.GetShortDefault((byte) 0, (short) 4)));
		// Positions 5 to 9 line up with the five AttrInt configuration attributes CfgDo1 through
		// CfgAo.
		entity.AddInfo((byte) 0, new InfoInt(pmps.GetIntDefault((byte) 0, (short) 5)));
		entity.AddInfo((byte) 0, new InfoInt(pmps.GetIntDefault((byte) 0, (short) 6)));
		entity.AddInfo((byte) 0, new InfoInt(pmps.GetIntDefault((byte) 0, (short) 7)));
		entity.AddInfo((byte) 0, new InfoInt(pmps.GetIntDefault((byte) 0, (short) 8)));
		entity.AddInfo((byte) 0, new InfoInt(pmps.GetIntDefault((byte) 0, (short) 9)));
		entity.AddInfo((byte) 0, new InfoByte(pmps.GetByteDefault((byte) 0, (short) 10)));
		entity.AddInfo((byte) 0, new InfoByte(pmps.GetByteDefault((byte) 0, (short) 11)));
		entity.AddInfo((byte) 0, new InfoByte(pmps.GetByteDefault((byte) 0, (short) 12)));
		entity.AddInfo((byte) 0, new InfoByte(pmps.GetByteDefault((byte) 0, (short) 13)));
		entity.AddInfo((byte) 0, new InfoByte(pmps.GetByteDefault((byte) 0, (short) 14)));
		// Group 2 mixes types: position 0 is the boolean Enable, and the short lookup at position
		// 3 reads IdxSCH, the fourth attribute declared in that group.
		entity.AddInfo((byte) 2,
				new InfoBoolean(pmps.GetBooleanDefault((byte) 2, (short) 0)));
		entity.AddInfo((byte) 2, new InfoByte(pmps.GetByteDefault((byte) 2, (short) 1)));
		entity.AddInfo((byte) 2, new InfoByte(pmps.GetByteDefault((byte) 2, (short) 2)));
		entity.AddInfo((byte) 2, new InfoShort(pmps.GetShortDefault((byte) 2, (short) 3)));
		entity.AddInfo((byte) 2,
				new InfoBoolean(pmps.GetBooleanDefault((byte) 2, (short) 4)));
		entity.AddInfo((byte) 2, new InfoShort(pmps.GetShortDefault((byte) 2, (short) 5)));
		entity.AddInfo((byte) 2,
				new InfoShort(pmps.GetShortDefault((byte) 2, (short) 6)));
		// All three group 3 slots are booleans, matching Act, Alarm and ErrComm.
		entity.AddInfo((byte) 3, new InfoBoolean(pmps.GetBooleanDefault((byte) 3, (short) 0)));
		entity.AddInfo((byte) 3, new InfoBoolean(pmps.GetBooleanDefault((byte) 3, (short) 1)));
		entity.AddInfo((byte) 3, new InfoBoolean(
				pmps.GetBooleanDefault((byte) 3, (short) 2)));
		entity.AddInfo((byte) 4,
				new InfoShort(pmps.GetShortDefault((byte) 4, (short) 0)));
		entity.AddInfo((byte) 4,
				new InfoShort(pmps.GetShortDefault((byte) 4, (short) 1)));
		entity.AddInfo((byte) 4,
				new InfoByte(pmps.GetByteDefault((byte) 4, (short) 2)));
		entity.AddInfo((byte) 4,
				new InfoByte(pmps.GetByteDefault((byte) 4, (short) 3)));
		entity.AddInfo((byte) 4,
				new InfoByte(pmps.GetByteDefault((byte) 4, (short) 4)));
		entity.AddInfo((byte) 4,
				new InfoByte(pmps.GetByteDefault((byte) 4, (short) 5)));
		entity.AddInfo((byte) 4,
				new InfoShort(pmps.GetShortDefault((byte) 4, (short) 6)));
		entity.AddInfo((byte) 4,
				new InfoShort(pmps.GetShortDefault((byte) 4, (short) 7)));
		// Position 8 is the only string slot in group 4, matching CommStat.
		entity.AddInfo((byte) 4,
				new InfoString(pmps.GetStringDefault((byte) 4, (short) 8)));
		entity.AddInfo((byte) 4,
				new InfoShort(pmps.GetShortDefault((byte) 4, (short) 9)));
	}
}
