/*
 * Fills one CMN entity with its starting values, each one read from the owning collection's
 * default at the same group and index.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoInt;
import Info.InfoString;

import defs.DefCMN;

public class CoolMasterNetInitializer implements DefCMN {
	
	/**
	 * The group 0 indexes run 0 to 3 in call order, matching the four group 0 attributes that
	 * CoolMasterNetsInitializer registers. Group 3 holds one boolean.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection cmns)
	{		
		// default data			
		entity.AddInfo((byte)0,new InfoString(cmns.GetStringDefault((byte)0,(short)0)));
		entity.AddInfo((byte)0,new InfoString(cmns.GetStringDefault((byte)0,(short)1)));
		entity.AddInfo((byte)0,new InfoInt(cmns.GetIntDefault((byte)0,(short)2)));
		entity.AddInfo((byte)0,new InfoBoolean(cmns.GetBooleanDefault((byte)0,(short)3)));
		
		// status data
		entity.AddInfo((byte)3,new InfoBoolean(cmns.GetBooleanDefault((byte)3,(short)0)));
					
	}

}
