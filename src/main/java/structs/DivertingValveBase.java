/*
 * One diverting valve entity: it records its indexes and owning collection, then builds its values
 * from that collection's defaults.
 */
package structs;

import defs.DefDVV;

class DivertingValveBase extends HvacEntity implements DefDVV {
	
	public DivertingValveBase (byte dsIdx, short idx, DivertingValvesBase dvvs)
	{
		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = dvvs;
		DivertingValveInitializer.Init(this,dvvs);
	}
}
