/*
 * Creates one air-treatment unit: stores its data-set index, position and owning collection, then
 * delegates attribute setup to AirTreatmentUnitInitializer.
 */
package structs;

import defs.DefATU;

public class AirTreatmentUnitBase extends HvacEntity implements DefATU {
	public AirTreatmentUnitBase(byte dsIdx, short idx, AirTreatmentUnitsBase atus) {
		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = atus;
		
		AirTreatmentUnitInitializer.Init(this, atus);
	}
}
