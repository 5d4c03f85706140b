package defs;

/**
 * HYS field indexes. The config, control and internal groups restart at 0 and must be read against
 * the array their own group indexes.
 */
public interface DefHYS extends Definitions {

	/**
	 * characterized fields
	 */

	public static final short NAME 			= 0;
	public static final short TYPE 			= 1;
	public static final short TYPE_H 		= 2;
	public static final short TYPE_C 		= 3;
	public static final short IDX_GRP		= 4;
	public static final short IDX_PMP_H 	= 5;
	public static final short IDX_PMP_C 	= 6;
	public static final short IDX_MXV_H 	= 7;
	public static final short IDX_MXV_C 	= 8;
	public static final short IDX_HYS		= 9;
	public static final short IDX_ENR		= 10;
	public static final short CFG_AI_SUP_H	= 11;
	public static final short CFG_AI_SUP_C	= 12;	
	public static final short CFG_AI_RET_H	= 13;
	public static final short CFG_AI_RET_C	= 14;	
	public static final short HEAD_ACT_TIME	= 15;
	public static final short IS_2P			= 16;
	public static final short IS_HC			= 17;
	public static final short IDX_TNK_H		= 18;
	public static final short IDX_TNK_C		= 19;
	public static final short IDX_SCS		= 20;
	public static final short HC_COMP		= 21;
	public static final short MNG_HCS		= 22;

	/**
	 * config fields
	 */

	public static final short ON 			= 0;
	public static final short FWA_WST 		= 1;
	
	/**
	 * control fields
	 */
	
	public static final short DELTA_R 		= 0; 	// delta setpoint:
										// supply-maximum return.

	public static final short HSL 			= 1; 	// heating setpoint logic
	public static final short CSL 			= 2; 	// cooling setpoint logic
	public static final short AFE 			= 3; 	// antifreezing protection

	//Supply temperature compensation
	public static final short FIXED_SUPPLY          = 4;	//fixed supply temperature
	public static final short DIR_SUPPLY_DIFF		= 5;   //supply offset for supply direct		
	public static final short AFR_SUP_TEMP			= 6;	//supply temperature to act of anti-freezing  protection	
	public static final short AFR_SUP_TEMP_DIFF		= 7; 	//antifreezing supply temperature differential
	public static final short AFR_SUP_MIN_ON_TIME	= 8;	//min on time for antifreezing  anti-cycle 	
	public static final short AFR_SUP_ALARM_TIME	= 9;	//max timeout for antifreezing alarm
	public static final short CL_EXT_TEMP_1         = 10;	
	public static final short CL_SUP_VALUE_1        = 11;
	public static final short CL_EXT_TEMP_2         = 12;	
	public static final short CL_SUP_VALUE_2        = 13;

	//Protection	and	Alarms
	public static final short HT_DIFF_L1            = 14; //hysteresys
	public static final short HT_DIFF_L2            = 15;
	public static final short HT_DELAY_L1           = 16;
	public static final short HT_DELAY_L2           = 17;
	public static final short LT_DELAY_ALARM        = 18;	
	public static final short HT_MAX_TIME           = 19; //ht compensation and protection max time	
	public static final short LT_SUPPLY_DIFF        = 20; //lt offset respect to the lt setpoint
	public static final short LT_SUPPLY_DELAY       = 21;
	
	//Tuning	Parameters
	public static final short TARGET_TEMP_MIN_H     = 22; //tvc tolerance range
	public static final short TARGET_TEMP_MAX_H     = 23;	
	public static final short TARGET_TEMP_MIN_C     = 24;	
	public static final short TARGET_TEMP_MAX_C     = 25;	
	public static final short ON_OFF_LOGIC          = 26; // 0= aot/otr 1=shift-shift
	public static final short ON_OFF_DIFF           = 27; //dead range differential
	public static final short DIFF_LAT              = 28; //0= on return, 1= on target (for on/off, integrator)	
	public static final short DYNAMIC_DR            = 29;
	public static final short SUPPLY_CTRL_DIFF_1    = 30; //hysteresys	
	public static final short SUPPLY_CTRL_DIFF_2    = 31; //hysteresys	
	public static final short SUPPLY_CTRL_DELAY     = 32; //supply control actuation delay
	public static final short SUPPLY_CTRL_TO        = 33; //supply control actuation timout
	public static final short ER_DELAY              = 34; //anti infinite energy retrieve anti cycle
	public static final short RESET_ALARM           = 35; //minutes before resetting high and low alarm
	public static final short AFR_TARGET_TEMP 		= 36;
	public static final short SUPPLY_CTRL_ON 		= 37;
	public static final short ON_OFF_DIFF_TT 		= 38;
	public static final short IDX_SCH_SCS			= 39;
	public static final short FIXED_SUPPLY_2 		= 40;
	public static final short DELAY_DYNAMIC_DR		= 41; //delay time for calculation Gradient using previous return target
	public static final short RECALC_DYNAMIC_DR		= 42; //activation time for recalculation of ddR caused by numerical errors
	
	/**
	 * SCS to SHS_MAX_TIME continue the control numbering at 43 to 48. New control fields go after
	 * DIFF_HYS_C (60).
	 */
	public static final short SCS					= 43;
	public static final short SCS_INACTIVITY		= 44;
	public static final short SCS_PUMP_OFF			= 45;
	public static final short SCS_COOL_DOWN			= 46;
	public static final short SCS_MAX_TIME			= 47;
	public static final short SHS_MAX_TIME			= 48;
	
	//fancoil priority activation
	public static final short FAD_ON				= 49;
	public static final short FAD_DIFF				= 50;
	public static final short FAD_MIN_TEMP_H		= 51;
	public static final short FAD_MAX_TEMP_C		= 52;
	public static final short FAD_DELAY				= 53;
	
	public static final short DELAY_ACT_ON				= 54;
	public static final short DELAY_ACT_DIFF_H			= 55;
	public static final short DELAY_ACT_DIFF_C			= 56;
	public static final short DELAY_ACT_MAX_WAIT_TIME	= 57;
	
	public static final short THERMAL_PROT_SC_DELAY = 58;
	
	public static final short DIFF_HYS_H			= 59;
	public static final short DIFF_HYS_C			= 60;
	
	/**
	 * internal fields
	 */
	
	public static final short ALARMS				= 0;
	public static final short FLAGS					= 1;
	public static final short DELAY_ACT_FSM			= 2;
	public static final short DELAY_ACT_FSM_TS		= 3;
	public static final short TANK_DECOUPLED		= 4;
	public static final short INTERSEASONAL_DVV_IDX = 5;
	
	/**
	 * A second internal group that again starts at 0. SUPPLY_TEMP shares its number with ALARMS,
	 * so the two groups must not index the same array.
	 */
	public static final short SUPPLY_TEMP 			= 0;
	public static final short RETURN_TEMP 			= 1;
	public static final short TARGET_TEMP 			= 2;
	public static final short DEW_POINT			 	= 3;
	public static final short PUMP_STATE 			= 4;
	public static final short FSM_STATE				= 5;
	public static final short ON_FROM_SV			= 6;
	public static final short FSM_STATE_ER			= 7;//Energy retrieve FSM

	
	/**
	 *  capability
	 */
	public static final short DIR 					= 0;
	/**
	 * Capabilities are consecutive codes 0 to 5, not bit flags. Combining them with | gives a
	 * different code: MXV | HT = 1 | 3 = 3 = HT.
	 */
	public static final short MXV					= 1;
	public static final short MXV_TNK				= 2;
	public static final short HT					= 3;
	public static final short HT_TNK				= 4;
	public static final short LT_TNK				= 5;

	/**
	 * alarms bit mask
	 */
	public static final int ALARM_SUPPLY_TEMP 		= 0x0001; 	// the supply 
										// temperature is out of working limits
										// (80 °C for radiator, 50 °C floor)
	public static final int WARNING_RETURN_TEMP 	= 0x0002; 	// the return 
										// temperature is not matching the
										// esteem temperature of
										// supply/return delta r
	public static final int WARNING_HT				= 0x0004;
	/**
	 * Each alarm or warning is a distinct power of two, from 0x0001 up to 0x200000 (bit 21). Bits
	 * from 0x8000 upward exceed the short maximum of 0x7FFF, so these constants are int.
	 */
	public static final int ALARM_HT				= 0x0008;
	public static final int WARNING_SR_AF			= 0x0010;
	public static final int ALARM_SR_AF				= 0x0020;
	public static final int WARNING_R_AF			= 0x0040;
	public static final int ALARM_R_AF				= 0x0080;
	public static final int ALARM_LT				= 0x0100;
	public static final int WARNING_SC_L1			= 0x0200;
	public static final int ALARM_SC_L2				= 0x0400;
	public static final int ALARM_TVC				= 0x0800;
	public static final int ALARM_NO_ER				= 0x1000;
	public static final int WARNING_HC_COMP			= 0x2000;
	public static final int WARNING_DDR				= 0x4000;
	public static final int WARNING_SCS				= 0x8000;
	public static final int WARNING_HT_RESET_MIXING		= 0x10000;
	public static final int ALARM_HT_ACTION_REQUIRED	= 0x20000;	
	public static final int WARNING_LT_RESET_MIXING		= 0x40000;
	public static final int WARNING_LT					= 0x80000;
	public static final int ALARM_LT_ACTION_REQUIRED	= 0x100000;
	public static final int WARNING_NO_ER				= 0x200000;
	
	
	
	/**
	 * ANDing a status word with ALARMS_MASK is nonzero when at least one ALARM_ bit is set.
	 */
	public static final int ALARMS_MASK	= 	ALARM_SUPPLY_TEMP | ALARM_HT | ALARM_SR_AF | ALARM_R_AF | ALARM_SC_L2 | ALARM_TVC | ALARM_NO_ER | ALARM_LT | 
			ALARM_HT_ACTION_REQUIRED | ALARM_LT_ACTION_REQUIRED;
	/**
	 * WARNING_HC_COMP, WARNING_DDR, WARNING_SCS, both reset-mixing warnings and WARNING_NO_ER are
	 * in neither mask. They show up only when tested by their own bit.
	 */
	public static final int WARNINGS_MASK = WARNING_RETURN_TEMP | WARNING_HT | WARNING_SR_AF | WARNING_R_AF | WARNING_SC_L1 | 
			WARNING_LT;
	
	/**
	 * Values for HSL, 0 to 3. HSL_AOT_OTR (3) numerically equals HSL_OTR | HSL_AOT.
	 */
	public static final int HSL_FIXED				= 0;
	public static final int HSL_OTR					= 1;
	public static final int HSL_AOT					= 2;
	public static final int HSL_AOT_OTR				= 3;
	
	
	/**
	 * Supply Controlled System - FWA logic common to all systems
	 */
	
	public static final short SCS_OFF				= 0;	
	/**
	 * Apart from SCS_OFF (0), each value is a single bit (1, 2, 4, 8, 16), so states can be
	 * combined. For example, SCS_ON_H with SCS_SCH gives 1 | 4 = 5.
	 */
	public static final short SCS_ON_H				= 1;
	public static final short SCS_ON_C				= 2;
	public static final short SCS_SCH				= 4;
	public static final short SHS_ON_H				= 8;
	public static final short SHS_ON_C				= 16;	

}
