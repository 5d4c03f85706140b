/*
 * One domestic hot water entity: it stores its indexes and owning collection, fills its values
 * from that collection's defaults, and declares state enums for subclasses.
 */
package structs;

import defs.DefDHW;

class DomesticHotWaterSystemBase extends HvacEntity implements DefDHW {
	
	
	/**
	 * These enums are protected, so subclasses and classes in this package can refer to them.
	 */
	protected enum FSM_STATES {
		STAND_BY,
		LGN_ON,
		OPEN_VALVE,
		ON,
		CLOSE_VALVE,
		AF_OPEN_VALVE,
		AF_ON,
		AF_CLOSE_VALVE,
		FAILED_CV,
		AF_FAILED_CV,
		AF_FAILED,
		FAILED
	}
	
	protected enum FSM_LGN {
		OFF,
		TRY_FIRST,
		WAIT_FOR_SECOND,
		TRY_SECOND,		
		DONE
	}
	
	protected enum FSM_ER {			
		STANDBY,			
		PRI_ON,				
	    SUPPLY_LOW,
	    SUBST,
	    INTEG,
		INTEG_END,
		ALL_ON
	}
	
	
	
	
	public DomesticHotWaterSystemBase (byte idxDS, short idx, DomesticHotWaterSystemsBase dhws)
	{
		dsIdx= idxDS;
		this.idx = idx;
		this.dss = dhws;
		DomesticHotWaterSystemInitializer.Init(this,dhws);
	}
}
