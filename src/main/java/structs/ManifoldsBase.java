/*
 * Manifold collection whose whole setup, including the Celsius switch, is done by
 * ManifoldsInitializer.
 */
package structs;

import Exception.Exceptions;

import defs.DefMNF;

class ManifoldsBase extends HvacEntityCollection implements DefMNF {

	private static final byte DEFAULT_LINETYPE = 2;
	private static final byte RTT_LINETYPE = 4;

	public ManifoldsBase(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		float defVal[][] = new float[][] {{-40, 302, -3276.8f}, {0.1f, 10, 5}, {0.1f, 10, 5}};
		ManifoldsInitializer.Init(this, dsIdx, mandatory);
	}

	@Override
	protected void NewDataStruct(short idx) {
		// Each new entry is a ManifoldBase bound to this collection's dsIdx, the given idx and
		// this collection.
		entities.add(new ManifoldBase(dsIdx, idx, this));
	}

	@Override
	void InitializeCelsius(){
		ManifoldsInitializer.InitializeCelsius(this);
	}

}
