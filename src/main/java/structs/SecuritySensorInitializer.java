/*
 * Gives one security sensor entity an Info for every attribute that SecuritySensorsInitializer
 * defines, each built from the collection's default at the same group and position. Group 0 has
 * five entries, group 1 two, group 3 five and group 4 one. Each Info type matches the default
 * getter it calls.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoString;

import defs.DefSCS;

public class SecuritySensorInitializer implements DefSCS {
	public static void Init(final HvacEntity entity, final HvacEntityCollection scss) {
		entity.AddInfo((byte) 0, new InfoString(scss.GetStringDefault((byte) 0, (short) 0)));
		entity.AddInfo((byte) 0, new InfoByte(scss.GetByteDefault((byte) 0, (short) 1)));
		entity.AddInfo((byte) 0, new InfoShort(scss.GetShortDefault((byte) 0, (short) 2)));
		entity.AddInfo((byte) 0, new InfoInt(scss.GetIntDefault((byte) 0, (short) 3)));
		entity.AddInfo((byte) 0, new InfoByte(scss.GetByteDefault((byte) 0, (short) 4)));
		// Group 2 is skipped, and group 1 numbering restarts at position 0.
		entity.AddInfo((byte) 1, new InfoFP16(scss.GetFp16Default((byte) 1, (short) 0)));
		entity.AddInfo((byte) 1, new InfoFP16(scss.GetFp16Default((byte) 1, (short) 1)));
		entity.AddInfo((byte) 3, new InfoFP16(scss.GetFp16Default((byte) 3, (short) 0)));
		entity.AddInfo((byte) 3, new InfoFP16(scss.GetFp16Default((byte) 3, (short) 1)));
		entity.AddInfo((byte) 3, new InfoFP16(scss.GetFp16Default((byte) 3, (short) 2)));
		entity.AddInfo((byte) 3, new InfoShort(scss.GetShortDefault((byte) 3, (short) 3)));
		entity.AddInfo((byte) 3, new InfoBoolean(scss.GetBooleanDefault((byte) 3, (short) 4)));
		entity.AddInfo((byte) 4, new InfoByte(scss.GetByteDefault((byte) 4, (short) 0)));
	}
}
