package defs;

/**
 * GRP field indexes. The characterized, control, scaled-series and internal groups each restart at
 * 0, so an index is valid only for its own array.
 */
public interface DefGRP extends Definitions {

	// ************************** characterized fields *********************

	// this is a morphology of the network and it is a direct product of the
	// type of field
	public static final short NAME = 0;
	// if one of these parameters is higher than 0 the season is communicated
	// from digital input
	public static final short CFG_DI_SEASON = 1;
	public static final short DI_CM_SEASON = 2;
	public static final short CAN_AAC = 3; //AAC can be enabled for this group
	public static final short SEASON_MODE = 4; 
	public static final short IDX_DHW = 5;
	public static final short IDX_DVV_EXE = 6;
	public static final short IDX_DVV_REF = 7;
	public static final short SIMULTANEOUS_HC = 8;

	// ************************** control fields ********************************

	/*
	 * these bits control the FSM of seasonal change - from heating to cooling
	 * or vice-versa ---- | Off_w Off_s | On_w Off_s Off_w Off_s | On_w On_s On_w
	 * On_s | Off On_s | Off Off_s
	 */

	public static final short SEASON = 0;
	public static final short AAC = 1;

	// according to the season the zones starts the return to reference fsm of
	// their setpoint
	public static final short RET_TO_REF = 2;
	// according to the season the zones starts the other fsm that change
	// execution setpoint
	public static final short CHG_TO_EXE = 3;
	/**
	 *  for scheduling logic
	 */
	public static final short IDX_SCH = 4; 
	/**
	 * offset (range 35-40 °C) to change cooling season
	 */
	public static final short DIFF_OVER_CR = 5;
	/**
	 * range (16-18 °C) to reset cooling season
	 */
	public static final short DIFF_UNDER_CR = 6;
	public static final short SP_DIFF_H = 7; 	// calculated setpoint difference in heating mode
											// cr (used for delivery system)
	public static final short SP_DIFF_C = 8; 	// calculated setpoint difference in cooling mode
											// cr (used for delivery system)
	public static final short AUTO_MODE_STYLE = 9; 	// auto mode style:
													// 0 = manual on / automatic off
													// 1 = automatic on / automatic off
	public static final short DIFF_MODE_SEASON_REF = 10;
	
	/*
	 ****************** the following parameters refers to the scaled series (auto on scaled mode only)******** 
	 */
	public static final short SC_DELAY_PRE = 0;
	/**
	 * Scaled-series indexes 0 to 15. They reuse the numbers of the control indexes above and must
	 * be applied to their own array.
	 */
	public static final short SC_DELAY_POST = 1;
	public static final short AAC_SUPPLY_ENAB = 2; //supply enables the AAC. Only one supply
	public static final short AAC_DIFF_H = 3;
	public static final short AAC_DIFF_C = 4;
	public static final short AAC_DIFF_OFF = 5;
	public static final short AAC_FIX_SUPPLY_1 = 6; //supply alone enables the AAC
	public static final short AAC_FIX_SUPPLY_2 = 7; // supply alone enables the AAC
	public static final short AAC_MIN_TIME_TS = 8; //minAac time after Threshold is gone
	public static final short AAC_MIN_TIME_RS = 9; //minAac time after remote switch is gone
	public static final short AAC_PERC_MIN = 10; //must be in range [0,100]
	public static final short AAC_PERC_MAX = 11; //must be in range [0,100]
	public static final short ERL = 12;
	public static final short ERL_DIFF = 13;
	public static final short SEC_ER_ACT = 14; //seconds to activate the ER inhibition
	public static final short SEC_ER_MIN_ON = 15; //seconds of minimum on of the ER inhibition
	
	// ************************** internal fields
	// ************************** 

	// V_OUT[1]
	public static final short ON_SC = 0; // SC on now?
	public static final short ON_AAC = 1; // AAC on now?
	/**
	 * Both season fields use 0 for heating and 4 for cooling. Compare against those two numbers;
	 * treating the field as 0/1 would misread cooling.
	 */
	public static final short SEASON_EXE = 2; // 0 = heating / 4 = cooling
	public static final short SEASON_REF = 3; // 0 = heating / 4 = cooling
	public static final short REMAIN_TIME_TS = 4; // delay time in seconds (SC Activation)
	public static final short REMAIN_TIME_RS = 5; // inertial time before restoring the former setpoint
	public static final short WEIGHT_IN = 6;
	public static final short WEIGHT_OVER = 7;
	public static final short WEIGHT_UNDER = 8;
	/**
	 * These are whole percentages 0 to 100, the same range as AAC_PERC_MIN and AAC_PERC_MAX, so
	 * the two can be compared directly.
	 */
	public static final short THRESHOLD_AAC = 9; //0-100% activation required by a group to set DVV on AAC
	public static final short CURRENT_AAC = 10; //0-100% current AAC modulation 

	/**
	 * get from Hysteresis Board only used by the hys to perform calculations
	 * This field is enabled only if defined IDX_DVV_REF
	 */
	public static final short FSM_SEASON = 0; 	// the status of state machine
												// for calculation seasonal
												// offset from the execution
												// offset (last 3 bits) and the
												// one used for weighted average
												// calculation (first 3 bits)

	// season mode source bitmask
	public static final short SM_BY_PAR = 1; 	// grp modified
											// from ui
	public static final short SM_BY_RS = 2;
	/**
	 * Like SM_BY_PAR, each source is a distinct power of two (1, 2, 4, 8, 16), so several can be
	 * recorded at once. For example, UI plus digital input gives 1 | 8 = 9.
	 */
	public static final short SM_BY_SV = 4;
	public static final short SM_BY_DI = 8;
	public static final short SM_BY_SC = 16;

	/**
	 * Two-state values, 0 for off and 1 for on.
	 */
	public static final short AAC_OFF = 0;
	public static final short AAC_ON = 1;
	
}
