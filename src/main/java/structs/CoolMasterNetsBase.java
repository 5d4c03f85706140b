/*
 * Collection of CMN entities: the constructor registers the attribute schema, and NewDataStruct
 * creates each member entity bound back to this collection.
 */
package structs;

import defs.DefCMN;

public class CoolMasterNetsBase extends HvacEntityCollection implements DefCMN {

	public CoolMasterNetsBase( byte dsIdx , boolean mandatory )
	{
		name = "CMN";
		this.dsIdx = dsIdx;
		this.mandatory = mandatory ;
				
		CoolMasterNetsInitializer.Init(this, dsIdx , mandatory);
	}

	@Override
	protected void NewDataStruct(short idx) {
		entities.add(new CoolMasterNetBase(dsIdx,idx, this));
	}	
}
