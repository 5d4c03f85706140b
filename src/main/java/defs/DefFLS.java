package defs;

/**
 * Flow subscripts
 */
public interface DefFLS extends Definitions {


	// FIXED PARAMETERS
	short NAME = 0;
	short TYPE = 1;			// IXTypes.java 0x6F
	
	// ADJUSTABLE PARAMETERS
	short MIN_FLOW = 0;
	/**
	 * MIN_FLOW and FLOW share the value 0 but belong to different groups.
	 */
	short MAX_FLOW = 1;
	
	// OUTPUTS
	short FLOW = 0;
	short TEMPERATURE = 1;
	short ALARMS = 2;
}
