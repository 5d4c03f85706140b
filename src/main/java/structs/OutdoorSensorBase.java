/*
 * Outdoor-sensor entity: stores its indices and parent, then runs OutdoorSensorInitializer on
 * itself.
 */
package structs;

import defs.DefODS;

public class OutdoorSensorBase extends HvacEntity implements DefODS {

	public OutdoorSensorBase(byte dsIdx, short idx, OutdoorSensorsBase odss) {
		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = odss;
		OutdoorSensorInitializer.Init(this, odss);
	}
}
