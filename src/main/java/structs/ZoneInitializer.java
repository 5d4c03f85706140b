/*
 * Gives a new zone entity one value holder per zone attribute. Each holder is seeded with the
 * default that the collection holds at the same group and position. The layout mirrors
 * ZonesInitializer.Init call for call, and each getter kind matches the attribute type registered
 * there. Any attribute added, removed or reordered there therefore needs the same change here, or
 * later positions would read the wrong kind of default.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoIntArray;
import Info.InfoShort;
import Info.InfoString;

import defs.DefZON;

public class ZoneInitializer implements DefZON {

	static public void Init(HvacEntity entity, HvacEntityCollection zons) {
		entity.AddInfo((byte) 0, new InfoString(zons.GetStringDefault((byte) 0, (short) 0)));
		entity.AddInfo((byte) 0, new InfoByte(zons.GetByteDefault((byte) 0, (short) 1)));
		// Position 2 is the CfgDoHead integer array, which has no default to copy, so its holder
		// is built without an argument.
		entity.AddInfo((byte) 0, new InfoIntArray());
		entity.AddInfo((byte) 0, new InfoShort(zons.GetShortDefault((byte) 0, (short) 3)));
		entity.AddInfo((byte) 0, new InfoShort(zons.GetShortDefault((byte) 0, (short) 4)));
		entity.AddInfo((byte) 0, new InfoShort(zons.GetShortDefault((byte) 0, (short) 5)));
		entity.AddInfo((byte) 0, new InfoByte(zons.GetByteDefault((byte) 0, (short) 6)));
		entity.AddInfo((byte) 0, new InfoFP16(zons.GetFp16Default((byte) 0, (short) 7)));
		entity.AddInfo((byte) 0, new InfoFP16(zons.GetFp16Default((byte) 0, (short) 8)));
		entity.AddInfo((byte) 0, new InfoShort(zons.GetShortDefault((byte) 0, (short) 9)));
		entity.AddInfo((byte) 0, new InfoBoolean(zons.GetBooleanDefault((byte) 0, (short) 10)));
		
		entity.AddInfo((byte) 0, new InfoFP16(zons.GetFp16Default((byte) 0, (short) 11)));
		entity.AddInfo((byte) 0, new InfoBoolean(zons.GetBooleanDefault((byte) 0, (short) 12)));
		entity.AddInfo((byte) 0, new InfoShort(zons.GetShortDefault((byte) 0, (short) 13)));

		// Group 1 holds On and Type. Group 3 is skipped because zones register no attributes in
		// that group.
		entity.AddInfo((byte) 1, new InfoBoolean(zons.GetBooleanDefault((byte) 1, (short) 0)));
		entity.AddInfo((byte) 1, new InfoByte(zons.GetByteDefault((byte) 1, (short) 1)));
		// Group 2 follows the zone config order: DeltaR, ForceOn, DeltaIL, CoeffType, Coeff,
		// SecurityLogic, SlowColdStart, InactivitySCS.
		entity.AddInfo((byte) 2, new InfoFP16(zons.GetFp16Default((byte) 2, (short) 0)));
		entity.AddInfo((byte) 2, new InfoBoolean(zons.GetBooleanDefault((byte) 2, (short) 1)));
		entity.AddInfo((byte) 2, new InfoFP16(zons.GetFp16Default((byte) 2, (short) 2)));
		entity.AddInfo((byte) 2, new InfoByte(zons.GetByteDefault((byte) 2, (short) 3)));
		entity.AddInfo((byte) 2, new InfoInt(zons.GetIntDefault((byte) 2, (short) 4)));
		entity.AddInfo((byte) 2, new InfoBoolean(zons.GetBooleanDefault((byte) 2, (short) 5)));
		entity.AddInfo((byte) 2, new InfoBoolean(zons.GetBooleanDefault((byte) 2, (short) 6)));
		entity.AddInfo((byte) 2, new InfoShort(zons.GetShortDefault((byte) 2, (short) 7)));
		entity.AddInfo((byte) 4, new InfoBoolean(zons.GetBooleanDefault((byte) 4, (short) 0)));
		entity.AddInfo((byte) 4, new InfoByte(zons.GetByteDefault((byte) 4, (short) 1)));
		entity.AddInfo((byte) 4, new InfoFP16(zons.GetFp16Default((byte) 4, (short) 2)));
	}

}
