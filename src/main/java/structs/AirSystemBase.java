/*
 * A single air-system entity that stores its indexes and owning collection, then fills its Info
 * entries from that collection's defaults.
 */
package structs;

import defs.DefARS;

public class AirSystemBase extends HvacEntity implements DefARS {

	public AirSystemBase(byte dsIdx, short idx, AirSystemsBase arss) {
		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = arss;
		AirSystemInitializer.Init(this, arss);
	};

};
