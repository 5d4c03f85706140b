/*
 * Builds one zone entity by recording its indexes and owning collection, then filling its values
 * from that collection's defaults.
 */
package structs;

import defs.DefZON;

class ZoneBase extends HvacEntity implements DefZON{

	/*
	 * CTOR
	 */
	public ZoneBase(final byte ds_idx, final short idx, final ZonesBase zons) {
		this.dsIdx = ds_idx;
		this.idx = idx;
		this.dss = zons;
		ZoneInitializer.Init(this, zons);
	}
}
