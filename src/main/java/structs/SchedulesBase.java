/*
 * Schedule collection whose constructor hands naming, index, mandatory flag and attribute setup to
 * SchedulesInitializer; each new element is a ScheduleBase tied to this collection.
 */
package structs;

import Exception.Exceptions;

import defs.DefSCH;

public class SchedulesBase extends HvacEntityCollection implements DefSCH
{

	// Constructor method
	public SchedulesBase(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
	{
	    float step01 = 0.1f;
	    // List min, max, def
	    float[][] defVal = new float[][]{{-40, 302, -32768*0.1f}};
	    
	    
	    // Any exception from attribute setup propagates out of this constructor.
	    SchedulesInitializer.Init(this, dsIdx, mandatory);
	}
	
	// Overide functions
	@Override
	protected void NewDataStruct(short idx)
	{
		entities.add(new ScheduleBase(dsIdx, idx, this));
	}

	@Override
	void InitializeCelsius()
	{
		SchedulesInitializer.InitializeCelsius(this);
	}
}
