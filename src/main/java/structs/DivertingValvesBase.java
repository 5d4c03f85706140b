/*
 * Diverting valve collection: the constructor registers the schema and passes on the range and
 * normalization exceptions the initializer declares, and NewDataStruct adds valves bound to this
 * collection.
 */
package structs;

import Exception.Exceptions;

import defs.DefDVV;

class DivertingValvesBase extends HvacEntityCollection implements DefDVV {

	public DivertingValvesBase(byte dsIdx , boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
		{
		DivertingValvesInitializer.Init(this, dsIdx , mandatory);
		}

	@Override
	protected void NewDataStruct(short idx) {
		entities.add(new DivertingValveBase(dsIdx,idx, this));
	}
}
