/*
 * Sets up the damper collection's identity and attribute schema.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrString;

import defs.DefDMP;

import shared.HvacEntityType;

public class DampersInitializer implements DefDMP {
	

		public static void Init(HvacEntityCollection collection, byte dsIdx , boolean mandatory)
		{
			// The collection name comes from the entity type looked up by dsIdx rather than from a
			// fixed string, so dsIdx has to be an index that fromIndex accepts.
			final String dbCode = HvacEntityType.fromIndex(dsIdx).getCode();
			collection.setName(dbCode);
			collection.setDsIdx(dsIdx);
			collection.setMandatory(mandatory);
				
				// default data
				collection.AddAttrs((byte)0,new AttrString("Name"));		
				collection.AddAttrs((byte)0,new AttrInt("CfgDo",0));
				collection.AddAttrs((byte)0,new AttrByte("DoCm",0,1,0,1));
				
				// settings/attrs
				collection.AddAttrs((byte)2,new AttrShort("Weight",0,32767,1,1));		

				// status data
				collection.AddAttrs((byte)3,new AttrBoolean("On",false));
		
	}
}
