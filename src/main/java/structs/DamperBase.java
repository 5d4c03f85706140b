/*
 * One damper entity: it stores its indexes and owning collection, then fills its values from that
 * collection's defaults.
 */
package structs;

import defs.DefDMP;

class DamperBase extends HvacEntity implements DefDMP {
	
	public DamperBase (byte dsIdx, short idx, DampersBase shts)
	{
		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = shts;
		DamperInitializer.Init(this, shts);
	}

}
