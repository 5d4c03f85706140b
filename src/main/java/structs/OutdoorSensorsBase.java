/*
 * Outdoor sensor collection: the constructor hands setup to OutdoorSensorsInitializer, and each
 * new entry becomes an OutdoorSensorBase tied back to this collection.
 */
package structs;

import Exception.Exceptions;

import defs.DefODS;

public class OutdoorSensorsBase extends HvacEntityCollection implements DefODS {

	public OutdoorSensorsBase(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException,
			Exceptions.NormalizationException {
		float[][] defVal = { { -40F, 302F, -3276.8F } };
		OutdoorSensorsInitializer.Init(this, dsIdx, mandatory);
	}

	@Override
	protected void NewDataStruct(short idx) {
		entities.add(new OutdoorSensorBase(dsIdx, idx, this));
	}

	@Override
	void InitializeCelsius() {
		// Switches the temperature attributes to Celsius limits.
		OutdoorSensorsInitializer.InitializeCelsius(this);
	}
}
