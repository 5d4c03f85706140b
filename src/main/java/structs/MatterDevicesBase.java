/*
 * Collection of "MTR" entries: the constructor records name, dsIdx and mandatory, then
 * MatterDevicesInitializer.Init declares the schema, and NewDataStruct appends MatterDeviceBase
 * entries tied to this collection.
 */
package structs;

import Exception.Exceptions;

import defs.DefMTR;
import defs.DefMTRGlobal;

public class MatterDevicesBase extends HvacEntityCollection implements DefMTR, DefMTRGlobal {

	public MatterDevicesBase(byte dsIdx, boolean mandatory) throws	Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		name = "MTR";
		this.dsIdx = dsIdx;
		this.mandatory = mandatory;
		MatterDevicesInitializer.Init(this, dsIdx, mandatory);
	}

	@Override
	protected void NewDataStruct(short idx) {
		entities.add(new MatterDeviceBase(dsIdx, idx, this));
	}
}
