/*
 * Fills one mechanical room entity with per-entity values. Each value is read from the default of
 * the attribute at the same group and position in MechanicalRoomsInitializer.Init, so the two must
 * keep the same order.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefMRM;

public class MechanicalRoomInitializer implements DefMRM {

	public static void Init(HvacEntity entity, HvacEntityCollection mrms){
		entity.AddInfo(DSI_OPT_INFO, new InfoString(mrms.GetStringDefault(DSI_OPT_INFO,OI_NAME)));
		entity.AddInfo(DSI_OPT_INFO, new InfoShort(mrms.GetShortDefault(DSI_OPT_INFO,OI_IDX_PMP_H)));
		entity.AddInfo(DSI_OPT_INFO, new InfoShort(mrms.GetShortDefault(DSI_OPT_INFO,OI_IDX_PMP_C)));
		entity.AddInfo(DSI_OPT_INFO, new InfoShort(mrms.GetShortDefault(DSI_OPT_INFO,OI_IDX_TNK_H)));
		entity.AddInfo(DSI_OPT_INFO, new InfoShort(mrms.GetShortDefault(DSI_OPT_INFO,OI_IDX_TNK_C)));
		// These three short arrays match IdxENR, IdxHYS_CLI and IdxATU_CLI and are added without
		// reading a default.
		entity.AddInfo(DSI_OPT_INFO, new InfoShortArray());
		entity.AddInfo(DSI_OPT_INFO, new InfoShortArray());
		entity.AddInfo(DSI_OPT_INFO, new InfoShortArray());
		
		entity.AddInfo((byte) 1, new InfoBoolean(mrms.GetBooleanDefault((byte) 1,(short) 0)));// ON
		
		entity.AddInfo((byte) 4, new InfoBoolean(mrms.GetBooleanDefault((byte) 4,(short) 0)));// PUMPSTATE_H
		entity.AddInfo((byte) 4, new InfoBoolean(mrms.GetBooleanDefault((byte) 4,(short) 1)));// PUMPSTATE_C
	}

}
