/*
 * Holds the collection of air-system entities, handing construction, which may throw range or
 * normalization exceptions, and Celsius setup to AirSystemsInitializer.
 */
package structs;

import Exception.Exceptions;

import defs.DefARS;

public class AirSystemsBase extends HvacEntityCollection implements DefARS {

	public AirSystemsBase(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		AirSystemsInitializer.Init(this, dsIdx, mandatory);
	};

	@Override
	protected void NewDataStruct(short idx) {
		// Each new entity receives this collection's dsIdx and a reference back to it, which
		// AirSystemBase then uses to read its default values.
		entities.add(new AirSystemBase(dsIdx, idx, this));
	}
	
	@Override
	void InitializeCelsius() {
		AirSystemsInitializer.InitializeCelsius(this);
	}
};
