package defs;

/**
 * FWA field indexes. Each group counts from its own start and applies only to its own array.
 */
public interface DefFWA extends Definitions {

	/**
	 * characterized fields
	 */

	public static final short NAME = 0;
	/**
	 * TYPE holds HYDRONIC (0) or ELECTRIC (1), listed below.
	 */
	public static final short TYPE = 1;
	public static final short CFG_AI = 2; 	// analog input index, when
											// available
	public static final short CFG_DO_ACT = 3; 	// digital output index when a
												// valve is optional (e.g. an
												// open/close actuator) else -1
	public static final short IDX_PMP = 4; 	// pump related to plant
											// (probably the house pump, if
											// two or more zones are in
											// communication)
	public static final short IDX_HYS = 5;
	public static final short IDX_RMS_S = 6; 	// pressure sensor on the output
												// of the anti condensation
												// group

	/**
	 * config fields
	 */

	public static final short ON = 0; 	// the status of the logic
	public static final short SET_TEMP = 1; 	// for fixed temperature logic
	public static final short IDX_SCH = 2; 	// for optional scheduling
	public static final short SCHED_ON = 3; 	// the status of the optional
												// scheduling:
												// 0 = off | 1 = on
	public static final short DIFF_CAL = 4; 	// calculated temperature offset

	public static final short TEMP_MODE = 0; 	// temperature mode: 0 = avg | 1
												// = min | 2 = max
	
	/**
	 * control fields
	 */
	
	public static final short THERM_ON = 0;
	/**
	 * Control indexes run 0 to 3. The internal ALARM and FLAGS indexes below carry on at 4 and 5
	 * instead of restarting at 0.
	 */
	public static final short SENSOR_TEMP = 1;
	public static final short CALIBRATED_TEMP = 2;
	public static final short RT_SET_TEMP = 3; 	// the actual temperature set
										// (fixed temperature or scheduled
										// temperature)

	/**
	 * internal fields
	 */

	// v_out[0] alarm register
	public static final short ALARM = 4;
	// v_out[1] input registers
	public static final short FLAGS = 5;

	/**
	 * characterized fields values
	 */
	public static final short HYDRONIC = 0;
	public static final short ELECTRIC = 1;

	/**
	 * modbus holding registers
	 */

	// v_reg[0]
	public static final short AVG = 0;
	public static final short MIN = 1;
	public static final short MAX = 2;

	/**
	 * MIN_30 to HOUR_3 form a separate set numbered from 1, so 0 matches none of them. They reuse
	 * the numbers of MIN and MAX and must not be mixed with those.
	 */
	public static final short MIN_30 = 1;
	public static final short HOUR_1 = 2;
	public static final short HOUR_2 = 3;
	public static final short HOUR_3 = 4;
}
