package defs;

/**
 * MCZ field indexes; each group restarts at 0. The values at the end are for the MODE config field
 * (MODE_OFF to MODE_ON, 0 to 2) and for OWL (0 to 1).
 */
public interface DefMCZ extends Definitions {
	
	 /**
	 * characterized fields
	 */
	public static final short NAME = 0;
	public static final short CFG_DI_ENAB = 1;
	public static final short DI_CM_ENAB = 2;
	public static final short VALID = 3;		//invalid MCZ fields (unused zone) can be skipped during evaluation cycle
	public static final short IDX_GRP = 4; 		// group associated to the zone
	public static final short VIEW_ORDER = 5; 	// view order in this mcz
												// generally one dhw for mcz
	//in next fields there are the variable that could be dipslayed on display
	//devices
	/**
	 * config fields
	 */

	public static final short MODE 		= 0;
	public static final short SOL 		= 1;
	public static final short OWL 		= 2;
	public static final short ES 		= 3;
	public static final short SPO_SET_TEMP = 4;
	public static final short SPO_PERIOD = 5;
	public static final short SPO_START = 6;
	/**
	 * SPO settings come as a plain set (4 to 6) plus _H (7 to 9) and _C (10 to 12) copies.
	 * SPO_REMAIN, SPO_REMAIN_H and SPO_REMAIN_C follow the same split.
	 */
	public static final short SPO_SET_TEMP_H 	= 7;
	public static final short SPO_PERIOD_H 	= 8;
	public static final short SPO_START_H 	= 9;
	public static final short SPO_SET_TEMP_C 	= 10;
	public static final short SPO_PERIOD_C 	= 11;
	public static final short SPO_START_C 	= 12;
	public static final short SET_TEMP_H 	= 13;
	public static final short SET_TEMP_C 	= 14;
	public static final short SCHED_ON_H 	= 15;
	public static final short SCHED_ON_C 	= 16;
	public static final short IDX_SCH_H 	= 17;
	public static final short IDX_SCH_C 	= 18;

	/**
	 * internal fields
	 */
	public static final short SET_TEMP_MIN_H = 0;
	public static final short SET_TEMP_MAX_H = 1;
	public static final short SET_TEMP_MIN_C = 2;
	public static final short SET_TEMP_MAX_C = 3;
	public static final short AFR_ZN_TEMP = 4;
	public static final short OPEN_WINDOW_TIME = 5;
	public static final short CLOSE_WINDOW_TIME = 6;
	public static final short DELTA_R_MAX = 7;
	public static final short PRS_ON_TIME	= 8;
	public static final short PRS_OFF_TIME	= 9;
	public static final short PRS_BS_ON_TIME	= 10;
	public static final short PRS_BS_OFF_TIME	= 11;
	public static final short DI_ENAB_MODE	= 12;
	
	/**
	 * This internal group restarts at 0, so ALARMS shares its number with SET_TEMP_MIN_H. The two
	 * must not be used on the same array.
	 */
	public static final short ALARMS = 0;
	public static final short AVG_T = 1; 		// average temperature
	public static final short AVG_RH = 2; 		// average RH
	public static final short AVG_DP = 3; 		// average dew point
	public static final short FLAGS = 4;
	public static final short SPO_REMAIN	= 5;
	public static final short SPO_REMAIN_H	= 6;
	public static final short SPO_REMAIN_C	= 7;

	/**
	 * modbus holding register
	 */

	public static final short MODE_OFF = 0; 		// off -> TERMO OFF
										// temperature
	public static final short MODE_ES = 1; 		// energy save or setback
										// (auto not)
	public static final short MODE_ON = 2; 		// on setpoint temperature /
										// humidity
	public static final short OWL_OFF = 0; 		// off -> TERMO OFF
										// temperature
	public static final short OWL_ON = 1;
}
