/*
 * One room sensor entry: keeps its indices and owner, then RoomSensorInitializer fills its values.
 */
package structs;

import defs.DefRMS;

public class RoomSensorBase extends HvacEntity implements DefRMS {
	
	public RoomSensorBase( byte dsIdx, short idx, RoomSensorsBase rmss) {
		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = rmss;
		RoomSensorInitializer.Init(this, rmss);
	}

}
