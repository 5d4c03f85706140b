/*
 * Gives a new flow-sensor entity one value per schema attribute, copying each default from the
 * collection at the same section and position. Sections 0, 2 and 4 are filled, and each Info type
 * mirrors the Attr type FlowSensorsInitializer registers at that slot, e.g. InfoFP16 for
 * Temperature at (4, 1).
 */
package structs;

import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoString;

import defs.DefFLS;

public class FlowSensorInitializer implements DefFLS {


	/**
	 * Values are added in the same order FlowSensorsInitializer registers the attributes, so a
	 * schema change there needs the matching change here.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection flss) {

		entity.AddInfo((byte) 0, new InfoString(flss.GetStringDefault((byte) 0, (short) 0)));
		entity.AddInfo((byte) 0, new InfoByte (flss.GetByteDefault((byte) 0, (short) 1)));

		entity.AddInfo((byte) 2, new InfoShort(flss.GetShortDefault((byte) 2, (short) 0)));
		entity.AddInfo((byte) 2, new InfoShort(flss.GetShortDefault((byte) 2, (short) 1)));

		entity.AddInfo((byte) 4, new InfoShort(flss.GetShortDefault((byte) 4, (short) 0)));
		entity.AddInfo((byte) 4, new InfoFP16 (flss.GetFp16Default((byte) 4, (short) 1)));
		entity.AddInfo((byte) 4, new InfoInt  (flss.GetIntDefault((byte) 4, (short) 2)));
	}

}
