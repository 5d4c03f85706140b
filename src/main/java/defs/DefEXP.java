/*
 * Index constants for expansion modules, grouped as type codes, fixed, optional, action and
 * adjustable parameters, and outputs. Each group counts from its own base, so equal values such as
 * NAME, CLEAN_USB_RESETS, DELTA_POLL and ERR_COMM only make sense within their own group's array.
 */
package defs;

/**
 * Generic Expansion subscripts
 */
public interface DefEXP extends Definitions {

	// TYPES
	short EX_TYPE_RA_8 = 0;
	short EX_TYPE_RA_12 = 1;
	short EX_TYPE_CM1 = 2;
	short EX_TYPE_CM2 = 3;
	short EX_TYPE_ADAM_4022 = 4;
	short EX_TYPE_ET_7026 = 5;
	short EX_TYPE_ET_7067 = 6;
	short EX_TYPE_ET_7060 = 7;
	short EX_TYPE_ET_7053 = 8;
	// PCO1000 HEAD
	short EX_TYPE_MZONE8 = 10;
	/**
	 * Type codes jump from 8 to 10; none of these constants uses 9.
	 */
	short EX_TYPE_MZONE12_525 = 11;
	short EX_TYPE_MBOX = 12;
	short EX_TYPE_MBOX6 = 13;
	short EX_TYPE_MBOX12 = 14;
	short EX_TYPE_MZONE12_552 = 15;
	// PIR00X - PIR01X - PRC00X
	short EX_TYPE_MZONE08_RD = 16;
	short EX_TYPE_MZONE12_RD = 17;
	// MODULE IPG
	short EX_TYPE_IPG208D = 18;
	short EX_TYPE_IPG215D = 19;
	
	// NEW 2022 TYPES
	short EX_TYPE_MBOX_2022 = 20;
	short EX_TYPE_MBOX05_2022 = 21;
	short EX_TYPE_MBOX10_2022 = 22;
	short EX_TYPE_MBOX_MAXI_2022 = 23;
	short EX_TYPE_MZONE08_2022 = 24;
	short EX_TYPE_MZONE12_2022 = 25;
	short EX_TYPE_MZONE04_JAGA_2022 = 26;
	short EX_TYPE_MZONE06_JAGA_2022 = 27;
	
	// FIXED PARAMETERS
	short NAME = 0;
	short TYPE = 1;  				// IXTypes.java 0x70
	short IP_ADDR = 2;				// only for ADAM / ET7000
	short MB_ADDR = 3;
	short OP_POWER = 4;
	short IR_POWER = 5;
	short IR_TIME = 6;
	short TOT_POWER = 7;
	short SERIAL_PORT = 8;
	short FULL_MODEL = 9;

	// OPT FIELDS
	short CLEAN_USB_RESETS = 0;
	
	// ACTIONS
	short DELTA_POLL = 0;
	
	// ADJUSTABLE PARAMETERS
	short DO_MANUAL = 1;
	/**
	 * Adjustable parameters start at 1; none of these constants takes index 0.
	 */
	short AO_MANUAL = 2;
	short MANUAL = 3;

	// OUTPUTS
	short ERR_COMM = 0;
	short USB_N_RESETS = 1;
	short BIOS_VERSION = 2;
	
	/**
	 * Numbering restarts at 0, so these index a different array from ERR_COMM, USB_N_RESETS and
	 * BIOS_VERSION.
	 */
	short ERR_MODBUS = 0;
	short DI_STATUS = 1;
	short DO_STATUS = 2;
	short AI_VALUES = 3;
	short AO_VALUES = 4;

}
