/*
 * Index constants for the ARS tables: PAR, ParFuzzy, VAR RT, NVRAM and ALARM, plus the codes for
 * the HRV, NTD, OWL and air-extraction modes. Numbering restarts in each group, so one number
 * names different fields depending on the group, and the caller must know which table it is
 * indexing.
 */
package defs;

/**
 * Interface fields are implicitly public static final, so implementing types see them unqualified.
 */
public interface DefARS extends Definitions {
    // ---------- PAR ------------
    //parametri comuni
    short NAME = 0;
    short IDX_GRP = 1;

    //parametri specifici --> ridefiniti paralleli
    short ON = 0;
    /**
     * The specific indices overlap the common ones: ON and NAME are both 0, and HRV_MODE and
     * IDX_GRP are both 1.
     */
    short HRV_MODE = 1;
    short NTD_MODE = 2;
    short AIR_EXTRACTION_MODE = 3;
    short HUM_MODE = 4;
    short IDX_SCH_HRV = 5;
    short IDX_SCH_NTD = 6;
    short IDX_SCH_HUM = 7;
    short IDX_SCH_FC = 8;
    short IDX_SCH_AIR_EXTRACTION = 9;
    short INTEG_ENAB = 10;
    short FC_INT_TEMP_ACT = 11;
    short FC_INT_TEMP_DEACT = 12;
    short OWL = 13;
    short SET_HUM_RH = 14;
    short SET_HUM_DP = 15;
    short SET_DEHUM_RH = 16;
    short SET_DEHUM_DP = 17;
    short HRV_ES = 18; //non usato
    short SET_CO2 = 19;
    short HRV_SCH_ON = 20;
    short NTD_SCH_ON = 21;
    short HUM_SCH_ON = 22;
    short FC_SCH_ON = 23;
    short AIR_EXTRACTION_SCH_ON = 24;
    short NTD_ON = 25;
    short AIR_EXTRACTION_ON = 26;
    short HUM_ON = 27;
    short HRV_ON = 28;
    short FC_ON = 29;
    short FC_MODE = 30;

    short WDDP_ON = 31;
    short WDDP_OI_DELTA_T = 32; //float
    short WDDP_OFF_DELTA_T = 33; //float

    short IDX_SCH_CI = 34; //non usato
    short CI_SCH_ON = 35;  //non usato

    short SET_AIR_EXTRACTION_RH = 36;
    short SET_AIR_EXTRACTION_DP = 37;

    // ---------- ParFuzzy ------------
    short FC_OUT_TEMP_LIMIT = 0;
    /**
     * The ParFuzzy indices restart at 0, apart from the PAR values.
     */
    short FC_OUT_DP_LIMIT = 1;
    short TEMP_AIR_MODE = 2;
    short SET_TEMP_AIR_IN_H = 3;
    short SET_TEMP_AIR_IN_C = 4;
    short DIFF_AIR_IN_H = 5;
    short DIFF_AIR_IN_C = 6;
    short SET_HUM_MIN = 7;
    short SET_HUM_MAX = 8;
    short SET_DEHUM_MIN = 9;
    short SET_DEHUM_MAX = 10;
    short DIFF_TEMP_4_HUM = 11;

    // ---------- VAR ------------
    //RT
    short FLAGS = 0; //bool
    /**
     * The RT indices start again from FLAGS at 0.
     */
    short HRV_IR = 1;
    short NTD_IR = 2;
    short HUM_IR = 3;
    short FC_IR = 4;
    short AIR_EXTRACTION_IR = 5;
    short RT_NTD_ON = 6;
    short RT_HUM_ON = 7;
    short RT_HRV_ON = 8;
    short RT_CI_ON = 9;
    short RT_FC_ON = 10;

    //NVRAM
    short AIR_IN_TEMP = 0; //float

    // ---------- ALARM ------------
    short AIR_IN_TEMP_BASE = 1; //bool
    /**
     * The ALARM indices start at 1, since AIR_IN_TEMP_BASE takes that value.
     */
    short CAN_HUM = 2; //bool
    short CAN_NTD = 3; //bool
    short CAN_HRV = 4; //bool
    short CAN_INTEG = 5;
    short CAN_FC = 6; //bool

    // PARAMETRI specifici HRV
    short HRV_MODE_OFF = 0;
    short HRV_MODE_ZS = 1;
    short HRV_MODE_SCH = 2;
    short HRV_MODE_ON = 3;
    short HRV_MODE_ZR = 4;

    // PARAMETRI specifici NTD
    short NTD_MODE_OFF = 0;
    short NTD_MODE_ZN = 1;
    short NTD_MODE_SCH = 2;
    short NTD_MODE_ON = 3;
    short NTD_MODE_FZ = 4;

    // OWL
    short OWL_OFF = 0;
    /**
     * The OWL codes skip 1; the only defined values are 0, 2 and 3.
     */
    short OWL_ON_PART = 2;
    short OWL_ON_FULL = 3;

    //Air extraction
    short AIR_EXTRACTION_HUM_SP = 0x0;
    /**
     * These codes are written in hex but are just 0 and 1.
     */
    short AIR_EXTRACTION_PRESENCE = 0x1;
}
