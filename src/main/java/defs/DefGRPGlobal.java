package defs;

/**
 * Unlike the other definition interfaces, this one does not extend Definitions. Its inter-seasonal
 * indexes run 0 to 5.
 */
public interface DefGRPGlobal {
// ************************** characterized fields *********************
	
	//this is a morphology of the network and it is a direct product of the type of field
	// **** interseasonal ****/	
	public static final short INTER_SEASONAL_DVV_ON = 0;
	public static final short INTER_SEASONAL_DVV_GRP_MAIN = 1;
	public static final short INTER_SEASONAL_DVV_GRP_SEC = 2;
	public static final short INTER_SEASONAL_DVV_IDX = 3; //offset between one grp and another -> interpolation range
	public static final short INTER_SEASONAL_DVV_SEASON_MAIN = 4;
	public static final short INTER_SEASONAL_DVV_SEASON_SEC = 5;
	
}
