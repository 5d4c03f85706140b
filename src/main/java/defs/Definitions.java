/*
 * Holds the program's shared numeric codes as interface fields, which are implicitly public,
 * static and final and can be used unqualified by any implementing class. The groups are plain
 * bytes and shorts, so numbers repeat across groups (COOLING and CELSIUS are both 1), and only the
 * place of use tells them apart. The flag positions and flag state values use the same numbers as
 * the FlagPosition indices and the FlagState legacy values.
 */
package defs;

/**
 * global definitions (basic configuration)
 */
public interface Definitions {

    
    // Version
    String VERSION =  "0.38.07";
    
    
    // Operative areas

    byte CFG = 0;
    byte PAR = 1;
    byte TEC = 2;
    byte RTU = 3;
    byte RTT = 4;
    /**
     * One past the highest area code, so codes 0 to 4 fit an array of this length.
     */
    byte N_CPTRR = 5; //number of capturing areas
    // Older names of the areas: options info and options setup
    byte DSI_OPT_INFO = CFG;
    /**
     * Aliases rather than new codes: they resolve to CFG (0) and PAR (1).
     */
    byte DSI_OPT_SETUP = PAR;

    // Types of control
    
    byte CTRL_DIGITAL = 0;
    byte CTRL_BUS = 1;
    byte CTRL_ANALOG = 2;
    byte CTRL_CMN = 3;
    byte CTRL_VIRTUAL = 4;
    
    //Season mode
    
    byte NO_SEASON = -2;
    byte SEASON_SCH = -1;
    byte HEATING = 0;
    byte COOLING = 1;
    byte CMF_RANGE = 2;
    /**
     * Continues the season numbering after CMF_RANGE, while the style constants below restart at 0
     * and overlap the season codes 0 to 2.
     */
    byte ATUO_MODE_NO_CHANGE = 3;
    byte ATUO_MODE_STYLE_DEADBAND = 0;
    byte ATUO_MODE_STYLE_SETPOINT_DIFF = 1;
    byte ATUO_MODE_STYLE_DUAL_SETPOINT = 2;   
    
    
    short NOVAL_SHORT = Short.MIN_VALUE;
    
    // Thermal Functions
    
    byte THERM_OFF = 0;
    /**
     * These 0-based codes differ from the F_THERM_* flag values;
     * FlagState.ThermalFunction.fromThermValue maps THERM_ON_H (1) to HEATING, whose legacy value
     * is 2.
     */
    byte THERM_ON_H = 1;
    byte THERM_ON_C = 2;
    
    byte DUCT_MODE_H = 1;
    byte DUCT_MODE_C = 2;
    
    byte TAM_FIXED = 0;
    byte TAM_CALC = 1;
    
    
    // Positions of flags in flag array
    
    byte F_POS_CEILING = 0;
    /**
     * Each position equals the index of the matching FlagPosition constant; 8 and 14 are skipped
     * here although FlagPosition defines them.
     */
    byte F_POS_ES = 1;
    byte F_POS_SB = 2;
    byte F_POS_HRV = 3;
    byte F_POS_NTD = 4;
    byte F_POS_CI_FC = 5;
    byte F_POS_OWL = 6;
    byte F_POS_DHW = 7;
    
    
    byte F_POS_ALARMS = 9;
    byte F_POS_HC = 10;
    byte F_POS_ON_OFF = 11;
    byte F_POS_PMP = 12;
    byte F_POS_TNK = 13;
    
    byte F_POS_FLOOR = 15;
    byte F_POS_FC = 16;
    byte F_POS_SLP = 17;
    byte F_POS_BLR = 18;
    byte F_POS_CHL = 19;
    byte F_POS_HP = 20;
    byte F_POS_FWA = 21;
    byte F_POS_EXAIREX = 22;
    byte F_POS_SHT = 23;
    
    
    // Flags State Values
    
    short F_HRV_V = 1;
    /**
     * Each state group equals by value the legacy codes of one FlagState enum, where 0 means not
     * present, so the groups start at 1.
     */
    short F_HRV_O = 2;
    
    short F_HUM_V = 1;
    short F_NTD_O = 2;
    short F_HUM_O = 3;
    
    short F_INTEG_V = 1;
    short F_INTEG_H = 2;
    short F_INTEG_C = 3;
    short F_FC_O = 4;
    
    short F_OW_V = 1;
    short F_OW_O = 2;
    
    short F_PUMP_V = 1;
    short F_PUMP_R = 2;
    short F_PUMP_H = 3;
    short F_PUMP_C = 4;
    short F_PUMP = 5;
    
    short F_ALARM_Y = 2;
    short F_ALARM_R = 3;
    /**
     * Here 1 means off and 2 visible, the reverse of most groups, as in FlagState.Dhw.
     */
    short F_DHW_OFF = 1;
    short F_DHW_V = 2;
    short F_DHW_ON = 3;
    
    short F_SM_V = 1;
    short F_SM_H = 2;
    short F_SM_C = 3;
    short F_SM_SCH_H = 4;
    short F_SM_SCH_C = 5;
    short F_SM_AAC_H = 6;
    short F_SM_AAC_C = 7;
    short F_SM_SC = 8;
    short F_SM_CR_H = 9;
    short F_SM_CR_C = 10;
    
    short F_THERM_V = 1;
    short F_THERM_H = 2;
    short F_THERM_C = 3;
    short F_THERM_Z_OFF = 4;
    
    short F_ES_V = 1;
    short F_ES_O = 2;
    
    short F_SB_V = 1;
    short F_SB_O = 2;
    
    short F_TANK_V = 1,F_TANK_H = 2,F_TANK_C = 3;
    short F_TANK_H_EH = 4;

    short F_WFS_ALARM_OFF = 1;
    short F_WFS_ALARM_ON = 2;
    
    short F_FC_V = 1;
    short F_FC_H = 2;
    short F_FC_C = 3;
    short F_FC_F_OFF = 4;
    short F_FC_F = 5;
    
    short F_SLP_V = 1;
    short F_SLP_ON = 2;
    
    short F_BLR_V = 1;
    short F_BLR_H = 2;
    
    short F_CHL_V = 1;
    short F_CHL_C = 2;
    
    short F_HP_V = 1;
    short F_HP_H = 2;
    short F_HP_C = 3;
    
    byte IO_DO = 0;
    byte IO_AO = 1;
    byte IO_DI = 2;
    byte IO_AI = 3;
    
    short F_EXAIREX_V = 1;
    short F_EXAIREX_O = 2;
    
    short F_SHT_V_CLOSED = 1;
    short F_SHT_O_HEATING = 2;
    short F_SHT_O_COOLING = 3;

    //Source Types
    
    byte INTEGRATION = 0;
    byte SUBSTITUTION = 1;
    byte MULTI_STAGE = 2;
    byte SHARED = 3;
    byte CASCADE_ANGLE_ASSESSMENT = 4;
    byte SUB_ANGLE = 5;
    
    //Lines Types
    
    byte  DEFAULT_LINETYPE = 2;
    byte  RTT_LINETYPE = 4;
    
    // magic numbers
    int MAX_EMA = 20;
    
    //UNIT OF MEASURE
    byte FAHRENHEIT = 0;
    byte CELSIUS = 1;

}
