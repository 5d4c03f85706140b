/*
 * One pressure sensor entry: stores its indices and owner, then fills its values through
 * PressureSensorInitializer.
 */
package structs;

import defs.DefPRS;

class PressureSensorBase extends HvacEntity implements DefPRS {

	public PressureSensorBase(byte dsIdx, short idx, PressureSensorsBase prss) {
		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = prss;
		PressureSensorInitializer.Init(this, prss);
	}
}
