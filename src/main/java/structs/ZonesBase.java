/*
 * Defines the ZON collection: construction hands naming and attribute registration to
 * ZonesInitializer, new indexes append ZoneBase entities, and the Celsius switch is delegated the
 * same way.
 */
package structs;

import Exception.Exceptions;

import defs.DefZON;

class ZonesBase extends HvacEntityCollection implements DefZON{
	public ZonesBase(final byte ds_idx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		float defVal[][] = {{-10.0f, 10.0f, 0.f},		//0 CFG_IDX_DELTA_R
							{1.0f, 30.0f, 15.0f},		//1 CFG_IDX_DELTA_IL
							{-10.0f, 10.0f, 2.7f},		//2 CFG_IDX_BASE_DR
							{-10.0f, 10.0f, -2.7f},		//3 CFG_IDX_INCL_DR
							{-27.0f, 27.0f, -3276.8f},	//4 MON_IDX_DYNAMIC_DR
							{-10.0f, 10.0f, -6.0f},		//5 CFG_IDX_LIMIT_DR 
						  };
		final float step10 = 1f;
		
		ZonesInitializer.Init(this, ds_idx, mandatory);
	}
	
	@Override
	// add new entity (object) to collection of Zons
	protected void NewDataStruct(short idx) {
		// Passing this lets the new zone copy its starting values from the descriptors registered
		// in the constructor.
		entities.add(new ZoneBase(this.dsIdx, idx, this));
	}
	
	@Override
	void InitializeCelsius() {
		ZonesInitializer.InitializeCelsius(this);
	}
}
