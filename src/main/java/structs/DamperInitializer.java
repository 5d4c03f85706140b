/*
 * Gives a damper entity one typed value per attribute, taking each default from the collection by
 * group and index.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoString;

import defs.DefDMP;

public class DamperInitializer implements DefDMP {
	

		/**
		 * The indexes must follow the order DampersInitializer registers: group 0 holds a string,
		 * an int and a byte, group 2 a short and group 3 a boolean.
		 */
		public static void Init(HvacEntity entity, HvacEntityCollection shts)
		{
			
			// default data
			entity.AddInfo((byte)0,new InfoString(shts.GetStringDefault((byte)0,(short)0)));
			entity.AddInfo((byte)0,new InfoInt(shts.GetIntDefault((byte)0,(short)1)));
			entity.AddInfo((byte)0,new InfoByte(shts.GetByteDefault((byte)0,(short)2)));
			
			// settings/attrs
			entity.AddInfo((byte)2,new InfoShort(shts.GetShortDefault((byte)2,(short)0)));		

			// status data
			entity.AddInfo((byte)3,new InfoBoolean(shts.GetBooleanDefault((byte)3,(short)0)));
		
	}
}
