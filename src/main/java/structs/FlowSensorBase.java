/*
 * Builds one flow-sensor entity: records its dataset index, position and owning collection, then
 * fills its values from that collection's defaults.
 */
package structs;

import defs.DefFLS;

class FlowSensorBase extends HvacEntity implements DefFLS {

	public FlowSensorBase(byte dsIdx, short idx, FlowSensorsBase flss) {

		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = flss;

		FlowSensorInitializer.Init(this, flss);
	}
}
