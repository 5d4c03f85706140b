/*
 * Fills one outdoor sensor entity with its value slots, one AddInfo per attribute that
 * OutdoorSensorsInitializer declares, in the same group and order, so the n-th Info added to a
 * group lines up with the n-th attribute of that group. Each starting value is read from the
 * collection by group and position; the MAC and IP slots are created empty instead.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoIP;
import Info.InfoInt;
import Info.InfoMAC;
import Info.InfoShort;
import Info.InfoString;

import defs.DefODS;

public class OutdoorSensorInitializer implements DefODS {
	/**
	 * Expects odss to have run OutdoorSensorsInitializer.Init already, because every default
	 * lookup below indexes attributes added there.
	 */
	public static void Init (HvacEntity entity, HvacEntityCollection odss) {
        entity.AddInfo((byte) 0, new InfoString (odss.GetStringDefault ((byte) 0, (short) 0)));
        entity.AddInfo((byte) 0, new InfoByte (odss.GetByteDefault ((byte) 0, (short) 1)));
        entity.AddInfo((byte) 0, new InfoInt (odss.GetIntDefault ((byte) 0, (short) 2)));
        entity.AddInfo((byte) 0, new InfoShort (odss.GetShortDefault ((byte) 0, (short) 3)));
        // Positions 4 and 5 of group 0 take no default lookup, so the next lookup skips straight
        // to position 6.
        entity.AddInfo((byte) 0, new InfoMAC ());
        entity.AddInfo((byte) 0, new InfoIP ());
        entity.AddInfo((byte) 0, new InfoByte (odss.GetByteDefault ((byte) 0, (short) 6)));
        entity.AddInfo((byte) 2, new InfoShort (odss.GetShortDefault ((byte) 2, (short) 0)));
        entity.AddInfo((byte) 3, new InfoFP16 (odss.GetFp16Default ((byte) 3, (short) 0)));
        entity.AddInfo((byte) 3, new InfoFP16 (odss.GetFp16Default ((byte) 3, (short) 1)));
        entity.AddInfo((byte) 3, new InfoFP16 (odss.GetFp16Default ((byte) 3, (short) 2)));
        entity.AddInfo((byte) 3, new InfoShort (odss.GetShortDefault ((byte) 3, (short) 3)));
        entity.AddInfo((byte) 3, new InfoBoolean (odss.GetBooleanDefault ((byte) 3, (short) 4)));
        entity.AddInfo((byte) 3, new InfoShort (odss.GetShortDefault ((byte) 3, (short) 5)));
        entity.AddInfo((byte) 3, new InfoFP16 (odss.GetFp16Default ((byte) 3, (short) 6)));
        // Group 4 likewise begins with an empty IP slot at position 0, before the lookup at
        // position 1.
        entity.AddInfo((byte) 4, new InfoIP ());
        entity.AddInfo((byte) 4, new InfoByte (odss.GetByteDefault ((byte) 4, (short) 1)));
        entity.AddInfo((byte) 4, new InfoFP16 (odss.GetFp16Default ((byte) 4, (short) 2)));
        entity.AddInfo((byte) 4, new InfoByte (odss.GetByteDefault ((byte) 4, (short) 3)));
        entity.AddInfo((byte) 4, new InfoShort (odss.GetShortDefault ((byte) 4, (short) 4)));
        entity.AddInfo((byte) 4, new InfoShort (odss.GetShortDefault ((byte) 4, (short) 5)));
        entity.AddInfo((byte) 4, new InfoByte (odss.GetByteDefault ((byte) 4, (short) 6)));
	}
}
