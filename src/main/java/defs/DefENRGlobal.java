package defs;

/**
 * Heatpump communication handler subscripts for GBE
 */
public interface DefENRGlobal {
	
	// Level 0 - Communication types
	short PAR_GLOB_COMM_STATE = 0;

	// Level 1 - Communication state values
	short GLOB_COMM_ACTIVE = 0;
	short GLOB_COMM_STATE = 1;
	short GLOB_COMM_TITLE_KEY = 2;
	short GLOB_COMM_MESSAGE_KEY = 3;
	short GLOB_COMM_MESSAGE_PARAMS = 4;
	short GLOB_COMM_ERROR_KEY = 5;
	short GLOB_COMM_ERROR_PARAMS = 6;
	short GLOB_COMM_ACTIONS = 7;
	short GLOB_COMM_CURRENT_STEP = 8;
	short GLOB_COMM_TOTAL_STEPS = 9;
	short GLOB_COMM_CURRENT_ATTEMPT = 10;
	short GLOB_COMM_TOTAL_ATTEMPTS = 11;
	short GLOB_COMM_DIAGNOSED_ADDRESS = 12;
	
	// Level 1 - Communication state handler
	short GLOB_COMM_CURRENT_INDEX = 0;
	/**
	 * The handler fields start again at 0, so GLOB_COMM_CURRENT_INDEX shares its value with
	 * GLOB_COMM_ACTIVE. Each value only has meaning inside its own level-1 group.
	 */
	short GLOB_COMM_STATE_TIMER = 1;
	short GLOB_COMM_DETECTION_ATTEMPTS = 2;
	short GLOB_COMM_POWER_OFF_TIMEOUTS = 3;
	short GLOB_COMM_REQ_ID = 4;
	short GLOB_COMM_ACK_ID = 5;
	
}
