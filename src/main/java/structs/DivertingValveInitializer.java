/*
 * Builds a diverting valve's typed values, pulling each default from the collection by group and
 * index in the order DivertingValvesInitializer registered them.
 */
package structs;

import Info.InfoByte;
import Info.InfoInt;
import Info.InfoIntArray;
import Info.InfoShort;
import Info.InfoString;

import defs.DefDVV;

public class DivertingValveInitializer implements DefDVV {
	
	/**
	 * The group 0 indexes run 0 to 12 by call order. The entries at 3 and 4 are empty int arrays,
	 * matching the two array attributes, so no default getter is called for them.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection dvvs) {
		
		// default data
		entity.AddInfo((byte)0,new InfoString(dvvs.GetStringDefault((byte)0,(short)0)));
		entity.AddInfo((byte)0,new InfoByte(dvvs.GetByteDefault((byte)0,(short)1)));
		entity.AddInfo((byte)0,new InfoInt(dvvs.GetIntDefault((byte)0,(short)2)));
		entity.AddInfo((byte)0,new InfoIntArray());
		entity.AddInfo((byte)0,new InfoIntArray());
		entity.AddInfo((byte)0,new InfoByte(dvvs.GetByteDefault((byte)0,(short)5)));
		entity.AddInfo((byte)0,new InfoByte(dvvs.GetByteDefault((byte)0,(short)6)));
		entity.AddInfo((byte)0,new InfoByte(dvvs.GetByteDefault((byte)0,(short)7)));
		entity.AddInfo((byte)0,new InfoByte(dvvs.GetByteDefault((byte)0,(short)8)));
		entity.AddInfo((byte)0,new InfoByte(dvvs.GetByteDefault((byte)0,(short)9)));
		entity.AddInfo((byte)0,new InfoByte(dvvs.GetByteDefault((byte)0,(short)10)));
		entity.AddInfo((byte)0,new InfoByte(dvvs.GetByteDefault((byte)0,(short)11)));
		entity.AddInfo((byte)0,new InfoShort(dvvs.GetShortDefault((byte)0,(short)12)));
		
		// status data
		entity.AddInfo((byte)4,new InfoByte(dvvs.GetByteDefault((byte)4,(short)0)));
		entity.AddInfo((byte)4,new InfoByte(dvvs.GetByteDefault((byte)4,(short)1)));
		entity.AddInfo((byte)4,new InfoByte(dvvs.GetByteDefault((byte)4,(short)2)));
	}
	
}
