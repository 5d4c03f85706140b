/*
 * Collection whose schema comes from MechanicalRoomsInitializer.Init and whose new entries are
 * MechanicalRoomBase objects bound to it.
 */
package structs;

import defs.DefMRM;

class MechanicalRoomsBase extends HvacEntityCollection implements DefMRM {

	public MechanicalRoomsBase(byte dsIdx, boolean mandatory){
		MechanicalRoomsInitializer.Init(this, dsIdx, mandatory);
	}

	@Override
	protected void NewDataStruct(short idx) {
		entities.add(new MechanicalRoomBase(dsIdx, idx, this));
	}

}
