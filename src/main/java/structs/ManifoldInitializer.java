/*
 * Fills one manifold entity with its per-entity values, each seeded from the default of the
 * matching attribute declared on the owning collection. The values go into the info, setup and
 * group 3 sets in the same order as ManifoldsInitializer.Init declares the attributes, because
 * both sides address entries by position within each group.
 */
package structs;

import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefMNF;

public class ManifoldInitializer implements DefMNF {

	public static void Init(HvacEntity entity, HvacEntityCollection mnfs){
		entity.AddInfo(DSI_OPT_INFO, new InfoString(mnfs.GetStringDefault(DSI_OPT_INFO,OI_NAME)));
		entity.AddInfo(DSI_OPT_INFO, new InfoInt(mnfs.GetIntDefault(DSI_OPT_INFO,OI_CFG_AI_SUPPLY)));
		entity.AddInfo(DSI_OPT_INFO, new InfoInt(mnfs.GetIntDefault(DSI_OPT_INFO,OI_CFG_AI_RETURN)));
		// The short-array entries read no default and are created with no arguments, matching
		// IdxZONs here and Panels at the end of the info group.
		entity.AddInfo(DSI_OPT_INFO, new InfoShortArray());
		entity.AddInfo(DSI_OPT_INFO, new InfoByte(mnfs.GetByteDefault(DSI_OPT_INFO,OI_SIZE)));
		entity.AddInfo(DSI_OPT_INFO, new InfoShort(mnfs.GetShortDefault(DSI_OPT_INFO,OI_IDX_FLS)));
		entity.AddInfo(DSI_OPT_INFO, new InfoShort(mnfs.GetShortDefault(DSI_OPT_INFO,OI_IDX_HYS)));
		entity.AddInfo(DSI_OPT_INFO, new InfoShortArray());

		entity.AddInfo(DSI_OPT_SETUP, new InfoFP16(mnfs.GetFp16Default(DSI_OPT_SETUP,OS_MAX_DELTA_T1)));
		entity.AddInfo(DSI_OPT_SETUP, new InfoFP16(mnfs.GetFp16Default(DSI_OPT_SETUP,OS_MAX_DELTA_T2)));
		entity.AddInfo(DSI_OPT_SETUP, new InfoByte(mnfs.GetByteDefault(DSI_OPT_SETUP,OS_CONTROLS)));

		// Positions 0 to 4 pair with SupplyTemp, ReturnTemp, StateTA, Flow and Alarms, so the Info
		// types must keep that FP16, FP16, Int, FP16, Short order.
		entity.AddInfo((byte) 3,  new InfoFP16(mnfs.GetFp16Default((byte) 3,(short) 0)));
		entity.AddInfo((byte) 3,  new InfoFP16(mnfs.GetFp16Default((byte) 3,(short) 1)));
		entity.AddInfo((byte) 3,  new InfoInt(mnfs.GetIntDefault((byte) 3,(short) 2)));
		entity.AddInfo((byte) 3,  new InfoFP16(mnfs.GetFp16Default((byte) 3,(short) 3)));
		entity.AddInfo((byte) 3,  new InfoShort(mnfs.GetShortDefault((byte) 3,(short) 4)));

	}
}
