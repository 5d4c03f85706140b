/*
 * Holds the flow-sensor collection. The constructor registers the FLS schema through
 * FlowSensorsInitializer, NewDataStruct appends one FlowSensorBase per index to entities, and
 * InitializeCelsius hands the Temperature attribute to the Celsius rewrite.
 */
package structs;

import Exception.Exceptions;

import defs.DefFLS;

public class FlowSensorsBase extends HvacEntityCollection implements DefFLS {

	final private static byte DEFAULT_LINETYPE = (byte)2;
	final private static byte RTT_LINETYPE = (byte)4;

	// Construct
	public FlowSensorsBase(final byte dsIdx, final boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

		FlowSensorsInitializer.Init(this, dsIdx, mandatory);

	}


	@Override
	protected void NewDataStruct(final short idx) {
		// The sensor receives this collection so it can read the schema defaults while being
		// constructed.
		entities.add(new FlowSensorBase(dsIdx, idx, this));
	}

	// non-standard measurement system
	@Override
	void InitializeCelsius() {
		FlowSensorsInitializer.InitializeCelsius(this);
	}
}
