/*
 * Registers the CMN collection's identity and its attribute schema, which later entities read
 * their defaults from by group and position.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrInt;
import Attr.AttrString;

import defs.DefCMN;

public class CoolMasterNetsInitializer implements DefCMN {
	
	public static void Init( HvacEntityCollection collection ,  byte dsIdx , boolean mandatory)
		{
		
			collection.setName("CMN");
			collection.setDsIdx(dsIdx);
			collection.setMandatory(mandatory);
				
				// default data
				collection.AddAttrs((byte)0,new AttrString("Name"));		
				collection.AddAttrs((byte)0,new AttrString("IpAddr"));
				collection.AddAttrs((byte)0,new AttrInt("Port",0));
				collection.AddAttrs((byte)0,new AttrBoolean("IsFahrenheit",false));

				// status data
				collection.AddAttrs((byte)3,new AttrBoolean("ErrComm",true));
		}
	}
