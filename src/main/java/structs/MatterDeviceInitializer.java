/*
 * Builds a device entity's info values from the defaults that the collection declares for its
 * attributes. It adds one typed info per attribute, in the same order. Each default is read with
 * the getter that matches the attribute's declared type, so the info types line up with the
 * collection's attribute types.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoShort;
import Info.InfoString;

import defs.DefMTR;

/**
 * Implementing DefMTR lets the DSI_OPT_INFO and OI_ constants be used unqualified.
 */
public class MatterDeviceInitializer implements DefMTR {

	/**
	 * Fills a Matter device's info in the order MatterDevicesInitializer declares attributes.
	 * AddInfo takes no index, so the call order fixes each slot.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection mtrs){
		// The info wrapper must match the attribute type declared at that index; for example,
		// NodeID is declared as a short with default 0, so it gets an InfoShort.
		entity.AddInfo(DSI_OPT_INFO, new InfoString(mtrs.GetStringDefault(DSI_OPT_INFO,OI_NAME)));
		entity.AddInfo(DSI_OPT_INFO, new InfoShort(mtrs.GetShortDefault(DSI_OPT_INFO,OI_NODE_ID)));
		entity.AddInfo(DSI_OPT_INFO, new InfoShort(mtrs.GetShortDefault(DSI_OPT_INFO,OI_FABRIC_ID)));
		entity.AddInfo(DSI_OPT_INFO, new InfoByte(mtrs.GetByteDefault(DSI_OPT_INFO,OI_NETWORK_TYPE)));
		entity.AddInfo(DSI_OPT_INFO, new InfoString(mtrs.GetStringDefault(DSI_OPT_INFO,OI_VENDOR_NAME)));
		entity.AddInfo(DSI_OPT_INFO, new InfoString(mtrs.GetStringDefault(DSI_OPT_INFO,OI_PRODUCT_NAME)));
		entity.AddInfo(DSI_OPT_INFO, new InfoString(mtrs.GetStringDefault(DSI_OPT_INFO,OI_SERIAL_NUMBER)));
		entity.AddInfo(DSI_OPT_INFO, new InfoString(mtrs.GetStringDefault(DSI_OPT_INFO,OI_DEVICE_TYPE_LIST)));
		entity.AddInfo(DSI_OPT_INFO, new InfoString(mtrs.GetStringDefault(DSI_OPT_INFO,OI_SERVER_LIST)));
		entity.AddInfo(DSI_OPT_INFO, new InfoString(mtrs.GetStringDefault(DSI_OPT_INFO,OI_DATE_COMMISSIONED)));
		// EntityTypeLink and IdxEntity both default to -1, so a fresh entity starts with these at
		// -1.
		entity.AddInfo(DSI_OPT_INFO, new InfoByte(mtrs.GetByteDefault(DSI_OPT_INFO,OI_ENTITY_TYPE_LINK)));
		entity.AddInfo(DSI_OPT_INFO, new InfoShort(mtrs.GetShortDefault(DSI_OPT_INFO,OI_IDX_ENTITY)));

		// The global attributes get no per-device slot.
		entity.AddInfo((byte) 3, new InfoString(mtrs.GetStringDefault((byte) 3,(short) 0)));// LASTINTERVIEW
		// Group 3, index 1 is Available, which defaults to false.
		entity.AddInfo((byte) 3, new InfoBoolean(mtrs.GetBooleanDefault((byte) 3,(short) 1)));// AVAILABLE
		// Group 4 holds only IdxRMS, whose default is -1.
		entity.AddInfo((byte) 4, new InfoShort(mtrs.GetShortDefault((byte) 4,(short) 0)));// IDXRMS
	}
}
