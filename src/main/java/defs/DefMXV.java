package defs;

public interface DefMXV extends Definitions {
    //Mixing valve Config Properties
    short NAME = 0;
    short TYPE = 1;
    short CFG_AO = 2;
    short CFG_DO_OPEN = 3;
    short CFG_DO_CLOSE = 4;
    short MODE_H = 5; // The default is V_A_V, binded to Heat-Mode
    short MODE_C = 6; // The default is V_D_D, binded to Cool-Mode
    short RUN_TIME = 7;
    short V_CLOSE = 8;
    short V_OPEN = 9;
    short DEAD_ZONE_MIN = 10;
    short DEAD_ZONE_MAX = 11;
    short HEATING_MIN = 12;
    short HEATING_MAX = 13;
    short COOLING_MIN = 14;
    short COOLING_MAX = 15;
    short WZD_MODEL = 16;

    //Config Parameters
    short ACTIVATION_THRESHOLD_ANGLE_SLOWCOLDSTART = 0;
    /**
     * The slow cold start indexes restart at 0 and overlap the config property indexes above.
     */
    short MAXIMUM_STARTING_OPENING_SLOWCOLDSTART = 1;



    //Config Parameters
    short REPOS_DELTA = 0;
    /**
     * This is another group that restarts at 0; it overlaps the slow cold start indexes.
     */
    short MIN_PERC_INT = 1;
    short MAX_PERC_INT = 2;
    short PROPORTIONAL = 3;
    short INTEGRAL = 4;
    short DERIVATIVE = 5;
    short SCS_COEFF = 6;

    //Controls
    short POS = 0;
    short V_OUT = 1;

    //Field  types
    short ANALOG = 1;
    /**
     * Field type codes start at 1, so 0 matches none of them.
     */
    short DIGITAL = 2;
    short SIX_WAY = 3;

    //States
    short MODE_OPER= 0;
    short MODE_OPEN= 1;
    short MODE_CLOSE= 2;
}
