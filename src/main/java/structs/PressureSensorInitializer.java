package structs;

import Info.InfoByte;
import Info.InfoShort;
import Info.InfoString;

import defs.DefPRS;

public class PressureSensorInitializer implements DefPRS {

	/**
	 * Builds Info for the group 0 Name and Type and the group 4 Pressure, in declaration order.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection prss) {
		entity.AddInfo((byte) 0,
				new InfoString(prss.GetStringDefault((byte) 0, (short) 0)));
		entity.AddInfo((byte) 0,
				new InfoByte(prss.GetByteDefault((byte) 0, (short) 1)));
		entity.AddInfo((byte) 4,
				new InfoShort(prss.GetShortDefault((byte) 4, (short) 0)));
	}
}
