/*
 * Security sensor collection whose constructor defers attribute setup to
 * SecuritySensorsInitializer and whose new elements are SecuritySensorBase objects built against
 * it.
 */
package structs;

import Exception.Exceptions;

import defs.DefSCS;

class SecuritySensorsBase extends HvacEntityCollection implements DefSCS {
	// Constructor method
	public SecuritySensorsBase(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		// List min, max, def
		float[][] defVal = new float[][]{{-40, 302, -32768 * 0.1f}, {32, 120, 95}, {-20, 20, -4}};

		SecuritySensorsInitializer.Init(this, dsIdx, mandatory);
	}

	// Overide functions
	@Override
	protected void NewDataStruct(final short idx) {
		// The new sensor reads its starting values from this collection while it is being
		// constructed.
		entities.add(new SecuritySensorBase(dsIdx, idx, this));
	}

	@Override
	void InitializeCelsius() {
		SecuritySensorsInitializer.InitializeCelsius(this);
	}
}
