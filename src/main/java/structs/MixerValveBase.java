/*
 * Mixer-valve entity that stores its indices and parent, then copies the parent's defaults.
 */
package structs;

import defs.DefMXV;

class MixerValveBase extends HvacEntity implements DefMXV {

	public MixerValveBase(byte dsIdx, short idx, MixerValvesBase mxvs) {
		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = mxvs;
		MixerValveInitializer.Init(this, mxvs);
	}
}
