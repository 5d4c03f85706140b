/*
 * Declares the "MRM" attribute schema: a name, four single indexes and three index arrays in the
 * info group, an On flag in group 1 and two pump state flags in group 4.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import defs.DefMRM;

public class MechanicalRoomsInitializer implements DefMRM {

	public static void Init(HvacEntityCollection collection, byte dsIdx, boolean mandatory){
		collection.setName("MRM");
		collection.setDsIdx(dsIdx);
		collection.setMandatory(mandatory);
		collection.AddAttrs(DSI_OPT_INFO, new AttrString("Name"));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShort("IdxPMP_H",-1,32767, -1, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShort("IdxPMP_C",-1,32767, -1, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShort("IdxTNK_H",-1,32767, -1, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShort("IdxTNK_C",-1,32767, -1, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShortArray("IdxENR"));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShortArray("IdxHYS_CLI"));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShortArray("IdxATU_CLI"));
		
		// On is declared with true and both pump states with false; MechanicalRoomInitializer
		// copies these into each new room.
		collection.AddAttrs((byte) 1, new AttrBoolean("On",true));
		
		collection.AddAttrs((byte) 4, new AttrBoolean("PumpState_H",false));
		collection.AddAttrs((byte) 4, new AttrBoolean("PumpState_C",false));
	}

}
