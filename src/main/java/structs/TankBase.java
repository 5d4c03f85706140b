package structs;

import defs.DefTNK;

class TankBase extends HvacEntity implements DefTNK
{
	public TankBase(final byte dsIdx, final short idx, final TanksBase tnks)
	{
		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = tnks;		
		// Info values are read from the tnks defaults, so TanksInitializer must have run first.
		TankInitializer.Init(this, tnks);
	}
	
	
	/**
	 * Java assigns ordinals in declaration order. Inserting or reordering entries shifts every
	 * later ordinal() and values() position.
	 */
	protected enum FSM_ER
	{
		      STANDBY,
		      PRI_ON,
		      SUPPLY_LOW,
		      DELAY_BS,
		      SUBST,
		      INTEG,
		      INTEG_END,
		      ALL_ON,
		      SH_PRE_M_ON,
		      SH_DVV_M_ON,
		      SH_DVV_M_OFF,
		      SH_MAIN_ON,
		      SH_PRE_A_ON,
		      SH_DVV_A_ON,
		      SH_AUX_ON,
		      SH_DVV_OFF,
		      SH_DVV_A_OFF,
		      MS_ON,
		      /**
		       * The entries from here down are the angle variants, listed after the non-angle
		       * steps.
		       */
		      CASCADE_ANGLE_ASSESSMENT, //Cascade angle
		      PRI_ON_ANGLE, // PRI phase
		      SUPPLY_LOW_T_INERTIA_ANGLE,//SUPPLY_LOW TEMP phase
		      SUPPLY_LOW_EVAL_ANGLE,// SUPPLY_LOW phase - for Temperature evaluation
		      SUBST_ANGLE,// SUBST phase
		      CHECK_SUBST_END_ANGLE, //CHECK SUBST TIME ENDED
		      DELAY_BS_ANGLE,// Boiler Stopped
		      INTEG_PRI_ON_ANGLE,
		      INTEG_SUPPLY_LOW_T_INERTIA_ANGLE,//INTEG_LOW TEMP phase
		      INTEG_SUPPLY_LOW_EVAL_ANGLE,// INTEG_LOW phase - for Temperature evaluation
		      INTEG_INTEG_ANGLE_ON,// INTEG phase
		      INTEG_CHECK_END_ANGLE,
		      TNK_VALVE_PRE_ON,
		      TNK_VALVE_WAIT_RT,
		      TNK_VALVE_PRE_OFF,
		      TNK_VALVE_POST_OFF,
		   
	}
}
