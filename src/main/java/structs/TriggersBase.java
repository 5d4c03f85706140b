/*
 * Holds the TRG collection: its constructor has TriggersInitializer register the shared attribute
 * descriptors, each new index adds a TriggerBase tied back to this collection, and the Celsius
 * switch is delegated the same way.
 */
package structs;

import Exception.Exceptions;

import defs.DefTRG;

class TriggersBase extends HvacEntityCollection implements DefTRG{
	private final byte DEFAULT_LINETYPE = 2;
	private static final byte RTT_LINETYPE = 4;
	
	public TriggersBase(final byte ds_idx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		TriggersInitializer.Init(this, ds_idx, mandatory);
	}
	
	@Override
	// add new entity (object) to collection of triggers
	protected void NewDataStruct(final short idx) {
		entities.add(new TriggerBase(this.dsIdx, idx, this));
	}
	
	@Override
	void InitializeCelsius() {
		TriggersInitializer.InitializeCelsius(this);
	}

}
