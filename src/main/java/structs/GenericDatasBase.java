/*
 * Collection of generic entries; the constructor registers the GEN schema and NewDataStruct
 * appends one GenericDataBase per index.
 */
package structs;

import defs.DefGEN;

class GenericDatasBase extends HvacEntityCollection implements DefGEN {

	public GenericDatasBase(final byte dsIdx, final boolean mandatory) {
		GenericDatasInitializer.Init(this, dsIdx, mandatory);
	}

	@Override
	protected void NewDataStruct(short idx) {
		entities.add(new GenericDataBase(dsIdx, idx, this));
	}
}
