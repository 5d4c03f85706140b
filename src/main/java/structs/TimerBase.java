/*
 * Timer entity that stores its indices and owner, then copies the owner's defaults into its info
 * values.
 */
package structs;

import defs.DefTMR;

class TimerBase extends HvacEntity implements DefTMR
{
	public TimerBase(byte dsIdx, short eIdx, TimersBase dss)
	{
		this.dsIdx = dsIdx;
		this.idx = eIdx;
		this.dss = dss;
		TimerInitializer.Init(this, dss);
	}
}
