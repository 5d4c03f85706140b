/*
 * Single security sensor that records its indexes and owning collection, then takes starting
 * values from it.
 */
package structs;

import defs.DefSCS;

class SecuritySensorBase extends HvacEntity implements DefSCS {
	public SecuritySensorBase(final byte dsIdx, final short idx, final SecuritySensorsBase scss) {
		this.dsIdx = dsIdx;
		this.idx = idx;
		dss = scss;
		SecuritySensorInitializer.Init(this, scss);
	} //Constructor
}
