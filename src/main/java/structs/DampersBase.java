/*
 * Damper collection: the initializer sets its name, index and mandatory flag, and NewDataStruct
 * adds dampers linked to this collection.
 */
package structs;

import defs.DefDMP;

class DampersBase extends HvacEntityCollection implements DefDMP {

	public DampersBase( byte dsIdx , boolean mandatory )
	{		
	
		DampersInitializer.Init(this, dsIdx , mandatory);
	}

	@Override
	protected void NewDataStruct(short idx) {
		entities.add(new DamperBase(dsIdx,idx, this));
	}
}
