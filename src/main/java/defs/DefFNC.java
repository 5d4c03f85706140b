/*
 * Gives fixed numbers to the slots and codes of one kind of unit record, as constants that any
 * class implementing DefFNC inherits along with those of Definitions. The slot constants fall into
 * blocks: characterized, config, control, internal and modbus input register. Each block is
 * numbered from 0 on its own, so NAME, ON, FORCE_ON, THERM_ON and SUPPLY_AIR_T are all 0. A number
 * therefore means something only together with the block it indexes. The type and model codes,
 * analog output codes and bitmasks at the end are plain values, not slot numbers.
 */
package defs;

/**
 * Interface fields are implicitly public, static and final, so the written modifiers change
 * nothing. A class that implements both DefFNC and DefMCU sees two different FLAGS (3 here, 1
 * there) and two NAME fields. It must write DefFNC.FLAGS or DefMCU.FLAGS, or the plain reference
 * will not compile.
 */
public interface DefFNC extends Definitions {	

	/**
	 * characterized fields
	 */
	public static final short NAME			= 0;
	/**
	 * Characterized indices run without gaps from 0 (NAME) to 40 (IDX_ARS), so 41 slots cover this
	 * block. Every number up to 40 is taken, so a new field has to use 41 or above.
	 */
	public static final short TYPE			= 1;
	public static final short CFG_DO_HEAD_H	= 2;
	public static final short CFG_DO_HEAD_C	= 3;
	public static final short CFG_DO_HEAD_CM= 4;
	public static final short CFG_DO		= 5;
	public static final short CFG_DO_Y1		= 6;
	public static final short CFG_DO_O		= 7;
	public static final short CFG_DO_G		= 8;
	public static final short CFG_DO_EH		= 9;
	public static final short CFG_DO_Y2		= 10;
	public static final short CFG_AO		= 11;
	public static final short IDX_PMP_H		= 12; //links to DO
	public static final short IDX_PMP_C		= 13; //links to DO
	public static final short IDX_HYS_H		= 14; //link to an hys board for heating
	public static final short IDX_HYS_C		= 15; //link to an hys board for cooling
	public static final short IDX_RMS		= 16;
	public static final short MODE_FC		= 17;
	public static final short IDX_MXV_H		= 18;
	public static final short IDX_MXV_C		= 19;
	public static final short CFG_AI		= 20;
	public static final short HEAD_ACT_TIME	= 21;
	public static final short IDX_GRP		= 22;	
	public static final short CTRL			= 23;	
	public static final short MB_ADDR		= 24; //modbus address
	public static final short MAX_LEVEL		= 25;	
	public static final short MODEL			= 26;
	public static final short IDX_ATU		= 27; //atu associated	
	public static final short CFG_DI_ENABLE	= 28; //di for remote enabler digital input	
	public static final short DI_CM_ENABLE	= 29; //remote enabler from communication module	
	public static final short CFG_DI_ALARM	= 30; 
	public static final short DI_CM_ALARM	= 31; 
	public static final short IDX_CMN		= 32;
	public static final short SERIAL_PORT	= 33; // related to idx_cmn
	public static final short MIN_LEVEL_AO  = 34;
	public static final short CFG_AI_SUPPLY	= 35;
	public static final short CFG_AI_RETURN	= 36; //single modbus group
	public static final short IDX_MXV		= 37;
	public static final short CFG_AIRFLOW_SIZE = 38;
	/**
	 * The byte constants AO_TYPE_0_10V (0) and AO_TYPE_2_10V (1) further down carry the two
	 * settings named in this comment.
	 */
	public static final short ANALOG_OUTPUT_TYPE = 39; //0-10V or 2-10V
	public static final short IDX_ARS		= 40; //ventilation control of a specific zone
	

	/**
	 * config fields
	 */

	public static final short ON 			= 0;
	/**
	 * Config indices restart at 0 (ON) and run without gaps to 18 (DUCT_MODE_PRIORITY), 19 slots
	 * in all. Their numbers overlap the characterized block, so MANUAL_H and TYPE are both 1.
	 */
	public static final short MANUAL_H 		= 1;
	public static final short MANUAL_LEVEL_H = 2;
	public static final short DIFF_AO_H		= 3;
	public static final short MANUAL_C 		= 4;
	public static final short MANUAL_LEVEL_C = 5;
	public static final short DIFF_AO_C		= 6;
	public static final short HRV_ON		= 7;
	public static final short HRV_LEVEL		= 8;
	public static final short HRV_IDX_SCH	= 9;
	public static final short MAX_SPEED		= 10;
	public static final short MIN_SPEED		= 11;
	public static final short MANUAL_AIRFLOW_LEVEL_H = 12;
	public static final short MANUAL_AIRFLOW_LEVEL_C = 13;
	public static final short HRV_SCH_ON	= 14;
	public static final short EH_ON			= 15;
	public static final short PAR_MODE_FC	= 16;
	public static final short PAR_DEHUM_ON	= 17;
	public static final short DUCT_MODE_PRIORITY = 18; //byte heating, byte cooling
	
	/**
	 * control fields
	 */
	
	public static final short FORCE_ON 		= 0;
	/**
	 * Control indices also restart at 0 (FORCE_ON) and end at 12 (HUM_SWITCH_OFF_DELAY), giving 13
	 * consecutive slots.
	 */
	public static final short TEMP_AIR_MODE	= 1;
	public static final short SET_TEMP_AIR_IN_H = 2;
	public static final short SET_TEMP_AIR_IN_C = 3;
	public static final short DIFF_AIR_IN_H	= 4;
	public static final short DIFF_AIR_IN_C	= 5;
	public static final short DEHUM_LEVEL	= 6;
	public static final short TARGET_TEMP_H	= 7;
	public static final short TARGET_TEMP_C	= 8;
	public static final short TARGET_TEMP_DEHUM = 9;
	public static final short Y2_TIMEOUT	   = 10;
	public static final short HUM_LEVEL		= 11;
	public static final short HUM_SWITCH_OFF_DELAY = 12;
	
	/**
	 * internal fields
	 */
	
	public static final short THERM_ON		= 0;
	/**
	 * Internal indices run from 0 (THERM_ON) to 38 (CRS_WARNING_HUM_AIRFLOW) with no gaps, 39
	 * slots. From 15 on they form runs: names ending in _H occupy 15 to 25, names ending in _C
	 * occupy 26 to 33, and the HUM names occupy 34 to 38.
	 */
	public static final short INTEG_ON		= 1;
	public static final short DEHUM_ON		= 2;
	public static final short FLAGS			= 3;
	public static final short ERR_COMM		= 4;
	public static final short LEVEL			= 5;
	public static final short TEMP_H2O		= 6;
	public static final short ALARM			= 7;
	public static final short TEMP_ENV		= 8;
	public static final short RH_ENV		= 9;
	public static final short HRV_REQ		= 10; //for relation between fnc and ventilation
	public static final short TEMP_RETURN	= 11;
	public static final short FAD_WARNING	= 12;
	public static final short ELECTRIC_HEATER_REQ = 13;
	public static final short ACTUAL_AIRFLOW = 14; // integer version of the value that is sent to MXV dataset
	public static final short SHOW_COOLING_THERMAL_PRIORITY_H = 15;
	public static final short SHOW_COOLING_THERMAL_INTEG_H_PRIORITY_H = 16;
	public static final short SHOW_COOLING_INTEG_PRIORITY_H = 17;
	public static final short SHOW_COOLING_DEHUM_PRIORITY_H = 18;
	public static final short SHOW_COOLING_DEHUM_INTEG_H_PRIORITY_H = 19;
	public static final short SHOW_COOLING_THERMAL_HUM_PRIORITY_H = 20;
	public static final short SHOW_COOLING_DEHUM_HUM_PRIORITY_H = 21;
	public static final short WARNING_COOLING_THERMAL_PRIORITY_H = 22;
	public static final short WARNING_COOLING_INTEG_PRIORITY_H = 23;
	public static final short WARNING_COOLING_DEHUM_PRIORITY_H = 24;
	public static final short CRS_WARNING_RMS_H = 25;
	public static final short SHOW_HEATING_THERMAL_PRIORITY_C = 26;
	public static final short SHOW_HEATING_INTEG_PRIORITY_C = 27;
	public static final short SHOW_HEATING_HUM_PRIORITY_C = 28;
	public static final short SHOW_HEATING_HUM_DEHUM_PRIORITY_C = 29;
	public static final short WARNING_HEATING_THERMAL_PRIORITY_C = 30;
	public static final short WARNING_HEATING_INTEG_PRIORITY_C = 31;
	public static final short WARNING_HEATING_HUM_PRIORITY_C = 32;
	public static final short CRS_WARNING_RMS_C = 33;
	public static final short HUM_INHIBITED_BY_AIRFLOW = 34;
	public static final short HUM_INHIBITED_AIRFLOW_CURRENT = 35;
	public static final short HUM_INHIBITED_AIRFLOW_REQUIRED = 36;
	public static final short WARNING_HUM_INSUFFICIENT_AIRFLOW = 37;
	public static final short CRS_WARNING_HUM_AIRFLOW = 38;
	
	
	/**
	 * modbus input register
	 */
	public static final short SUPPLY_AIR_T   = 0;	
	/**
	 * Modbus input register numbers restart at 0 and end at 16 (AIR_IN_TEMP_BASE). They are
	 * separate from the MB_ADDR characterized slot, which is 24.
	 */
	public static final short TARGET_AIR_T   = 1;	
	public static final short HMC			 = 2;
	public static final short STATE			 = 3;
	public static final short COMM_STAT 	 = 4;
	public static final short MODBUS_EX 	 = 5;
	public static final short UNIT_CFG		 = 6;	
	public static final short POS_AO1		 = 7;	
	public static final short POS_AO2		 = 8;	
	public static final short POS_AO3		 = 9;
	public static final short VALVE_TYPE	 = 10;
	public static final short FAN_REV		 = 11;
	public static final short FAD_DELAY_RAISED = 12;
	public static final short FSM_STATE		 = 13;
	public static final short FNC_VALVE_POS	 = 14;
	public static final short HYDRONIC_REQ	 = 15;
	public static final short AIR_IN_TEMP_BASE = 16;
	
	/**
	 * characterized fields values
	 */
	public static final short RADIATOR 			= 0;
	/**
	 * Type codes 0 to 4 are values stored in a slot, not indices. They still reuse numbers of the
	 * blocks above, so FC_ON_OFF equals TYPE (1).
	 */
	public static final short FC_ON_OFF			= 1;
	public static final short FC_MULTI_SPEED	= 2;
	public static final short FC_ANALOGIC		= 3;
	public static final short FC_W2AHP			= 4;
	
	/**
	 * NO_MODEL is -1, which lies below every other model code (0 to 5), so it cannot collide with
	 * a real model.
	 */
	public static final short NO_MODEL			= -1;
	public static final short HI_DEW			= 0;
	public static final short MB_V_PRCN			= 1;	
	public static final short DAIKIN			= 2;
	public static final short LG				= 3;
	public static final short FUJITSU			= 4;
	public static final short CHILTRIX_CXI		= 5;
	
	/**
	 * These two codes are bytes while every other constant here is a short. Comparing them with a
	 * short value widens them, so 1 still matches 1.
	 */
	public static final byte AO_TYPE_2_10V 		= 1;
	public static final byte AO_TYPE_0_10V 		= 0;
	
	/**
	 * flag bitmasks
	 */
	
	public static final short THERM_H_BMAP 			= 0x1;
	/**
	 * Each mask is a single distinct bit, so masks combine with | and are tested with &. For
	 * example, THERM_H_BMAP | DEHUM_BMAP is 0x11 (17), and (17 & INTEG_H_BMAP) is 0, so that bit
	 * is clear.
	 */
	public static final short THERM_C_BMAP 			= 0x2;
	public static final short INTEG_H_BMAP 			= 0x4;
	public static final short INTEG_C_BMAP 			= 0x8;
	public static final short DEHUM_BMAP   			= 0x10;
	public static final short HRV_BMAP				= 0x20;
	public static final short OVERLOAD_H_BMAP		= 0x40;
	/**
	 * All eight masks OR together to 0xFF (255), so they fit in the low byte. In a signed byte,
	 * OVERLOAD_C_BMAP would read as -128, while in a short it stays 128.
	 */
	public static final short OVERLOAD_C_BMAP		= 0x80;	
}
