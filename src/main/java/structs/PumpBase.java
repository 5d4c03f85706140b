/*
 * One pump entry: records its indices and owner, then PumpInitializer fills its values.
 */
package structs;

import defs.DefPMP;

public class PumpBase extends HvacEntity implements DefPMP {
	
	public PumpBase(byte dsIdx, short idx, PumpsBase pmps) {
		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = pmps;
		PumpInitializer.Init(this, pmps);
	}
}
