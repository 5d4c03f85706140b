/*
 * Binds a new entity to its index and owning collection, then fills its values from that
 * collection's defaults.
 */
package structs;

import defs.DefMTR;

public class MatterDeviceBase extends HvacEntity implements DefMTR {

	public MatterDeviceBase (byte dsIdx, short idx, MatterDevicesBase mtrs){
		this.dsIdx = dsIdx;
		this.idx = idx;
		dss = mtrs;
		MatterDeviceInitializer.Init(this, mtrs);
	}
}
