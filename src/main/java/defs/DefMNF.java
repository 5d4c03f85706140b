package defs;

public interface DefMNF extends Definitions {
    //Hysteresis Parameters
    short NAME = 0;
    short CFG_AI_SUPPLY = 1;
    short CFG_AI_RETURN = 2;
    short IDX_ZONS = 3;   //The set of indexes of the controlled Terminal Units
    short SIZE = 4;
    short IDX_FLS = 5;
    short IDX_HYS = 6;
    short PANELS = 7;
    // Older names of the fields above
    short OI_NAME = NAME;
    short OI_CFG_AI_SUPPLY = CFG_AI_SUPPLY;
    short OI_CFG_AI_RETURN = CFG_AI_RETURN;
    short OI_SIZE = SIZE;
    short OI_IDX_FLS = IDX_FLS;
    short OI_IDX_HYS = IDX_HYS;

    /**
     * Numbering restarts at 0, so these indexes overlap NAME and CFG_AI_SUPPLY above and belong to
     * a separate group.
     */
    short MAX_DELTA_T_1 = 0;
    short MAX_DELTA_T_2 = 1;
    short CONTROLS = 2;
    // Older names of the fields above
    short OS_MAX_DELTA_T1 = MAX_DELTA_T_1;
    short OS_MAX_DELTA_T2 = MAX_DELTA_T_2;
    short OS_CONTROLS = CONTROLS;
    /**
     * The numbering restarts at 0 a third time; SUPPLY_TEMP shares its value with MAX_DELTA_T_1.
     */
    short SUPPLY_TEMP = 0;
    short RETURN_TEMP = 1;
    short STATE_TA = 2;
    short FLOW = 3;
    short ALARMS = 4;
}
