/*
 * Numbers the slots and value codes of the controller-wide record as constants inherited by
 * classes that implement DefMCU. As in the other Def interfaces, each block (characterized,
 * config, control, internal) restarts at 0, so ON, NAME, LOGIC_MODE and GEN_ALARM are all 0.
 * Beyond slot indices, the file holds flag bit positions, mode values and serial port numbers,
 * each numbered independently.
 */
package defs;

/**
 * FLAGS is 1 here but 3 in DefFNC, and ON and NAME repeat too. Any class implementing both
 * interfaces must qualify these names.
 */
public interface DefMCU extends Definitions {

	/**
	 * characterized fields
	 */

	public static final short NAME			= 0;	
	/**
	 * Characterized indices run without gaps from 0 (NAME) to 45 (VPN_NAME), 46 slots in all.
	 */
	public static final short HW_TYPE		= 1;	
	public static final short CFG_DI_GEN_ALARM	= 2;
	public static final short GEN_ALARM_TYPE		= 3;
	public static final short DI_CM_GEN_ALARM	= 4;

	public static final short DI_CM_PRES	= 5;
	public static final short DI_CM_OWL		= 6;	
	public static final short DATA_EXP		= 7;

	/**
	 * The N_ prefixed slots are consecutive from 8 (N_ARS) to 38 (N_MTR), 31 entries. Inserting
	 * one in the middle would shift every later number, including EX_TO and CODE.
	 */
	public static final short N_ARS		= 8;
	public static final short N_ATU		= 9;
	public static final short N_DHW		= 10;	
	public static final short N_ENR		= 11;
	public static final short N_EXP		= 12;	
	public static final short N_FNC		= 13;	

	public static final short N_FLS		= 14;
	public static final short N_GRP		= 15;
	public static final short N_HYS		= 16;
	public static final short N_MXV		= 17;
	public static final short N_MCZ		= 18;
	public static final short N_ODS		= 19;		
	public static final short N_PMP		= 20;
	public static final short N_PRS		= 21;
	public static final short N_RMS		= 22;

	public static final short N_SHT		= 23;
	public static final short N_TNK		= 24;
	public static final short N_TMR		= 25;
	public static final short N_TRG		= 26;
	public static final short N_ZON		= 27;
	public static final short N_SCH		= 28;
	public static final short N_MRM		= 29;
	public static final short N_MNF		= 30;
	public static final short N_SCS		= 31;
	
	public static final short N_DVV		= 32;
	public static final short N_CMN		= 33;
	public static final short N_EMA		= 34;
	public static final short N_TMP		= 35;
	public static final short N_GEN		= 36;
	public static final short N_FWA		= 37;
	public static final short N_MTR		= 38;	
	
	public static final short EX_TO		= 39;	
	
	public static final short CODE		= 40;
	public static final short CFG_DI_ON		= 41;
	public static final short DI_CM_ON		= 42;	
	public static final short WZD_HC_MODE 	= 43;
	public static final short WAN_NAME 			= 44;
	public static final short VPN_NAME 			= 45;

	/**
	 * config fields
	 */

	public static final short ON			= 0;
	/**
	 * Config indices run from 0 (ON) to 37 (ZIP) with no gaps.
	 */
	public static final short UM			= 1;
	public static final short IP_MODE		= 2;
	public static final short IP_ADDR		= 3;
	public static final short IP_GW			= 4;
	public static final short IP_MASK		= 5;	
	public static final short DNS1			= 6;
	public static final short DNS2			= 7;
	public static final short PLACE			= 8;
	public static final short LANG			= 9;	
	public static final short RH_MODE		= 10;
	public static final short TECH_MODE		= 11;
	public static final short ES			= 12;

	public static final short DIFF_TEMP_ES		= 13;
	public static final short DIFF_HUM_ES		= 14;
	public static final short SETBACK			= 15;
	public static final short SETBACK_DIFF		= 16;
	public static final short FLOW_RATE_UM 		= 17;	
	public static final short SP_DIFF			= 18;
	public static final short AW_KEY			= 19;
	public static final short SP_HUM_Z			= 20;
	public static final short SP_DEHUM_Z		= 21;
	public static final short SP_IAQ_Z			= 22;

	public static final short FWA_OH_DIFF_H 	= 23;
	public static final short FWA_CON_TO 		= 24;
	public static final short FWA_ON	 		= 25;
	public static final short FWA_IN_COOLING	= 26;
	public static final short FWA_IN_COOLING_ES	= 27;
	public static final short BT_ENABLED		= 28;
	public static final short CUSTOM_LOGIC_LOGAN		= 29;
	public static final short CUSTOM_LOGIC_KATARA		= 30;
	public static final short SCH_SET_TEMP			= 31;
	public static final short SCH_SET_TEMP_H		= 32;
	public static final short SCH_SET_TEMP_C		= 33;
	public static final short ADDRESS				= 34;
	public static final short CITY					= 35;
	public static final short STATE					= 36;
	public static final short ZIP					= 37;
	
	/**
	 * control fields
	 */
	
	public static final short LOGIC_MODE 		= 0;
	/**
	 * Control indices run from 0 (LOGIC_MODE) to 16 (TOTAL_RESET_DB), with no gaps across the
	 * blank lines.
	 */
	public static final short HYST_TEMP 		= 1;
	public static final short HYST_HUM 			= 2;
	public static final short ATU_DELAY_HC 		= 3;
	public static final short HYST_CO2 			= 4;
	
	public static final short SP_MODE 		= 5;
	public static final short HUM_MAX 		= 6;
	public static final short DP_MAX 		= 7;
	public static final short SHOW_IAQ		= 8;
	public static final short BIOSET		= 9;	

	public static final short BIOSET_DIFF		= 10;	
	public static final short BIOSET_HYST_TEMP	= 11;	
	public static final short BIOSET_DELTA_RU_CONST	= 12;	
	public static final short BIOSET_ANG_MOMENT	= 13;	
	
	public static final short STARTUP_TS 		= 14;
	public static final short IS_CHANGING_UM 	= 15;
	
	public static final short TOTAL_RESET_DB 	= 16;
	
	/**
	 * internal fields
	 */
	// v_out[0] alarm register
	public static final short GEN_ALARM			= 0;
	/**
	 * Internal indices run from 0 to 7.
	 */
	public static final short FLAGS				= 1;	
	public static final short HM_ALARM			= 2;
	/**
	 * Exception slots come in pairs, with the code at 3 + 2k and its text at 4 + 2k for suffix k.
	 * For k = 1 that gives 5 and 6.
	 */
	public static final short SERIAL_PORT_EXCEPTION_0			= 3;
	public static final short SERIAL_PORT_EXCEPTION_TEXT_0		= 4;
	public static final short SERIAL_PORT_EXCEPTION_1			= 5;
	public static final short SERIAL_PORT_EXCEPTION_TEXT_1		= 6;
	public static final short UPDATE_IN_PROGRESS		= 7;
	
	
	/*
	 *flag bit positions
	 */
	
	public static final short EMERSON_REBOOT		= 0;
	/**
	 * These are bit positions, not masks as in DefFNC, so a test shifts first. SW_VERSION_W is 2,
	 * so its mask is 1 << 2 = 4, and (flags >> 2) & 1 reads it.
	 */
	public static final short SW_VERSION_G			= 1;
	public static final short SW_VERSION_W			= 2;

	/*
	 * characterized fields value
	 */
	public static final short OPERATIVE = 0;
	/**
	 * Values 0 to 3 share numbers with slot indices such as HW_TYPE (1), so a value is told apart
	 * only by the slot it was read from.
	 */
	public static final short MANUAL 	= 1;
	public static final short OFF 		= 2;
	public static final short RESET 	= 3;
	
	/*
	 * physical serialports
	 */
	public static final byte FIREFIGHTING = 0;
	/**
	 * Serial port numbers are bytes 0 to 2.
	 */
	public static final byte PREESSURE = 1;
	public static final byte GENERAL = 2;

}
