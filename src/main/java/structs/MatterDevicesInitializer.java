/*
 * Declares the schema for the "MTR" collection: info attributes, a group 3 pair, a group 4 index
 * and two global boolean flags. Each global flag is declared before its global info is added,
 * because that info reads its default back by position: 0 for ShowLuxUI and 1 for ShowPresenceUI.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrShort;
import Attr.AttrString;

import Info.InfoBoolean;

import defs.DefMTR;
import defs.DefMTRGlobal;

public class MatterDevicesInitializer implements DefMTR, DefMTRGlobal {

	public static void Init(HvacEntityCollection collection, byte dsIdx, boolean mandatory){
		collection.setName("MTR");
		collection.setDsIdx(dsIdx);
		collection.setMandatory(mandatory);
		collection.AddAttrs(DSI_OPT_INFO, new AttrString("Name",""));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShort("NodeID",0,32767, 0, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShort("FabricID",0,32767, 0, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrByte("NetworkType", 0, 3, 0, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrString("VendorName",""));
		collection.AddAttrs(DSI_OPT_INFO, new AttrString("ProductName",""));
		collection.AddAttrs(DSI_OPT_INFO, new AttrString("SerialNumber",""));
		// DeviceTypeList starts from "{}" and ServerList from "[]", while the other string
		// attributes here start from "".
		collection.AddAttrs(DSI_OPT_INFO, new AttrString("DeviceTypeList","{}"));
		collection.AddAttrs(DSI_OPT_INFO, new AttrString("ServerList","[]"));
		collection.AddAttrs(DSI_OPT_INFO, new AttrString("DateCommissioned",""));
		collection.AddAttrs(DSI_OPT_INFO, new AttrByte("EntityTypeLink", -1, 127, -1, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShort("IdxEntity",-1,32767, -1, 1));

		collection.AddAttrs((byte) 3, new AttrString("LastInterview",""));
		collection.AddAttrs((byte) 3, new AttrBoolean("Available",false));

		collection.AddAttrs((byte) 4, new AttrShort("IdxRMS",-1,32767, -1, 1));

		collection.AddGlobalAttrs((byte) 0, new AttrBoolean("ShowLuxUI",false));
		// Reads back the flag declared on the line above at global position 0; putting this line
		// first would read the position before anything is declared there.
		collection.AddGlobalInfo((byte) 0, new InfoBoolean(collection.GetGlobalBooleanDefault((byte) 0,(short) 0)));

		collection.AddGlobalAttrs((byte) 0, new AttrBoolean("ShowPresenceUI",false));
		collection.AddGlobalInfo((byte) 0, new InfoBoolean(collection.GetGlobalBooleanDefault((byte) 0,(short) 1)));
	}	
}
