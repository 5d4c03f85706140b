/*
 * Base hydronic system entity that declares the states of its two state machines, FSM and FSM_ER,
 * and is filled by HydronicSystemInitializer at construction.
 */
package structs;

import defs.DefHYS;

public class HydronicSystemBase extends HvacEntity implements DefHYS
{
	protected enum FSM {												// macchina a stati
		STANDBY 		,
		HEAD_OPEN		,
		PUMP_ON			,
		MIXER_ON		,
		ON				,
		OFF				,
		MIXER_OFF		,
		PUMP_OFF		,
		HEAD_CLOSE		,
	
		AF_HEAD_OPEN	,
		AF_PUMP_ON		,
		AF_MIXER_ON		,
		AF_ON			,
		AF_OFF			,
		AF_MIXER_OFF	,
		AF_PUMP_OFF		,
		AF_HEAD_CLOSE	,
		
		SC_OFF			,
		SC_MIXER_OFF	,
		SC_PUMP_OFF		,
		
		SC_WAIT			,
		WAIT_SC			,
		WAIT_FOR_DHW
	}
	
	protected enum FSM_ER {											// macchina a stati
		STANDBY			,
		PRI_ON			,
		SUPPLY_LOW		,
		SUBST			,
		INTEG			,
		INTEG_END		,
		ALL_ON 			,
		SUBST_AUX
	}
	
	/**
	 * The fields are assigned before Init runs, so the initializer sees this entity's indices and
	 * owner already set.
	 */
	public HydronicSystemBase( byte dsIdx, short idx, HydronicSystemsBase hyss )
	{
		this.dsIdx = dsIdx;
		this.idx = idx;
		dss = hyss;
		HydronicSystemInitializer.Init( this, hyss );
	}

}
