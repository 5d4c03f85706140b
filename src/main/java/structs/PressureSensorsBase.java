/*
 * Pressure sensor collection that sets itself up through PressureSensorsInitializer and creates
 * PressureSensorBase entries bound to itself.
 */
package structs;

import defs.DefPRS;

class PressureSensorsBase extends HvacEntityCollection implements DefPRS {
	
	public PressureSensorsBase(byte dsIdx, boolean mandatory) {
		name = "PRS";
		this.dsIdx = dsIdx;
		this.mandatory = mandatory;
		PressureSensorsInitializer.Init(this, dsIdx, mandatory);
	}
	
	@Override
	protected void NewDataStruct(short idx) {
		entities.add(new PressureSensorBase(dsIdx, idx, this));	
	}
}
