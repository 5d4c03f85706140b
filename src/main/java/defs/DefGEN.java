package defs;

/**
 * GEN field indexes. Each group restarts at 0, so NAME, LABEL and RAW are all 0 and differ only by
 * the array they index. Keep new values inside their group's numbering.
 */
public interface DefGEN extends Definitions {
	
	// ************************** characterized fields ********************** /
	
	/**
	 * this is a morphology of the network and it is a direct product of the
	 * type of field
	 */
	public static final short NAME = 0;
	/**
	 * type of field
	 */
	public static final short TYPE = 1;
	/**
	 * it is the type of the input/output source: digital or analog
	 */
	public static final short DS = 2;
	/**
	 * is the index of digital or analog input/output port
	 */
	public static final short DS_IDX = 3;

	// next fields are requested by some specific type of data, but here
	// common field definition is for all (even if they are not used)
	/**
	 * parameter index to search in laputa (GEN_P)
	 */
	public static final short PARAM = 4;
	/**
	 * it is the index requested by some parameters
	 */
	public static final short PAR_IDX = 5;
	/**
	 * it is some repetition in laputa (look at value -1 for more )
	 */
	public static final short REP = 6;

	/**
	 * measure unit in laputa UM
	 */
	public static final short UM = 7;

	// ************ characterized fileds values ************
	/**
	 * bacnet label
	 */
	public static final short LABEL = 0;
	/**
	 * it is the list of possible digital or analog value
	 */
	public static final short VALUES = 1;

	// ************************** internal fields **************************/
	/**
	 * it is the raw data that can be rounded by its representation factor
	 */
	public static final short RAW = 0; // in 10000
	/**
	 * Value that is used by the control
	 */
	public static final short VALUE = 1;
}
