/*
 * Holds the group collection. The constructor registers the GRP schema through GroupsInitializer,
 * NewDataStruct appends one GroupBase per index to entities, and InitializeCelsius passes the
 * collection to GroupsInitializer to apply Celsius values.
 */
package structs;

import Exception.Exceptions;

import defs.DefGRP;

public class GroupsBase extends HvacEntityCollection implements DefGRP {

	private final static byte DEFAULT_LINETYPE = (byte)2;
	private final static byte RTT_LINETYPE = (byte)4;

	public GroupsBase(final byte dsIdx, final boolean mandatory ) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

		float step10 = 1.0F;

		// Ranges
		float[][] rngs3Def = {{1, 10, 6}, {1, 10, 6}, {-4, 4, 2}, {46, 59, 50}, {51, 65, 60}, {1, 20, 6}, {0.5F, 5, 1}};

		GroupsInitializer.Init(this, dsIdx, mandatory);
	}


	@Override
	protected void NewDataStruct(short idx) {
		// Each group gets this collection so GroupInitializer can copy its defaults.
		entities.add( new GroupBase(dsIdx, idx, this));
	}

	// non-standard measurement system
	@Override
	void InitializeCelsius() {
		GroupsInitializer.InitializeCelsius( this );
	}
}
