/*
 * Mixer-valve collection: the constructor builds its schema, and NewDataStruct adds entities
 * seeded from it.
 */
package structs;

import Exception.Exceptions;

import defs.DefMXV;

class MixerValvesBase extends HvacEntityCollection implements DefMXV {

	public MixerValvesBase(byte dsIdx, boolean isMandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		MixerValvesInitializer.Init(this, dsIdx, isMandatory);
	}

	@Override
	protected void NewDataStruct(short idx) {
		// Passing this lets the valve copy defaults.
		entities.add(new MixerValveBase(dsIdx, idx, this));
	}
}
