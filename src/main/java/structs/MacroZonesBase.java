/*
 * Defines the collection that owns the macro zone entities. Its constructor registers the shared
 * attributes through MacroZonesInitializer, NewDataStruct appends a zone built against this
 * collection, and InitializeCelsius applies Celsius ranges to the temperature attributes.
 */
package structs;

import Exception.Exceptions;

import defs.DefMCZ;

//  ====================================================================
public class MacroZonesBase extends HvacEntityCollection implements DefMCZ
{
	// ---------------------------------------------------------------------
	public MacroZonesBase( byte dsIdxP, boolean isMandatoryP ) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
	{
		float step1 = 1.0f;
		float step2 = 2.0f;
		// Default values buffer: min, max, default
		float defVal[][] = new float[][] {{2.0f, 	20.0f, 	6.0f },
		                                  {50.0f, 	88.0f, 	60.0f},
		                                  {52.0f, 	90.0f, 	90.0f},
		                                  {60.0f, 	102.0f, 60.0f},
		                                  {62.0f, 	104.0f, 90.0f},
		                                  {5.0f, 	55.0f, 	45.0f},
		                                  {0.0f, 	20.0f, 	8.0f },
		                                  {2.0f, 	20.0f, 	6.0f },
		                                  {50.0f, 90.0f, 	70.0f},
		                                  {60.0f, 104.0f, 77.0f},
		                                  {-40.0f,302.0f,-3276.8f}
		};
		// Sets the name, data-set index and mandatory flag and registers every attribute group;
		// any exception Init throws propagates out of the constructor.
		MacroZonesInitializer.Init( this, dsIdxP, isMandatoryP );
	}
	// ---------------------------------------------------------------------
	@Override
	protected  void NewDataStruct( short idxP )
	{
		// The new zone reads its starting values from this collection's per-group defaults and
		// records this collection's dsIdx along with the requested index.
		entities.add( new MacroZoneBase( dsIdx, idxP, this ));
	}
	// ---------------------------------------------------------------------
	@Override
	void InitializeCelsius()
	{
		// The Celsius values are applied by group and index position, so they depend on the
		// attribute order registered by the constructor's Init call.
		MacroZonesInitializer.InitializeCelsius( this );
	}
	// ---------------------------------------------------------------------
}
// =====================================================================
