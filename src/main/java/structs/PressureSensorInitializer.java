package structs;

import Info.InfoByte;
import Info.InfoString;

import defs.DefPRS;

public class PressureSensorInitializer implements DefPRS {

	/**
	 * Builds Info only for the group 0 Name and Type, in declaration order.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection prss) {
		entity.AddInfo((byte) 0,
				new InfoString(prss.GetStringDefault((byte) 0, (short) 0)));
		entity.AddInfo((byte) 0,
				new InfoByte(prss.GetByteDefault((byte) 0, (short) 1)));
	}
}
