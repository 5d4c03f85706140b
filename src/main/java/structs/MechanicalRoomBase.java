/*
 * Binds a new room entity to its index and owning collection, then fills its values from that
 * collection's defaults.
 */
package structs;

import defs.DefMRM;

class MechanicalRoomBase extends HvacEntity implements DefMRM {

	public MechanicalRoomBase(byte dsIdx, short idx, MechanicalRoomsBase mrms){
		this.dsIdx = dsIdx;
		this.idx = idx;
		dss = mrms;
		MechanicalRoomInitializer.Init(this, mrms);
	}
}
