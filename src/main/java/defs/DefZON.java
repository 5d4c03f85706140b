package defs;

//Terminal Units Arrays related definitions
public interface DefZON extends Definitions {

    //Hysteresis Config Parameters
    short NAME = 0;
    short TYPE = 1;
    short CFG_DO_HEAD = 2; //ON/OFF Electrothermal Field + Depressurization
    short IDX_PMP = 3;  //optional field defining the index of an output controlling a Pump.
    short IDX_HYS = 4;  //optional field defining the output index of the UI program parameters
    short IDX_RMS = 5;  // optional field (!=0) binding time-scheduling/setpoints to RMS [0: use internal scheduler configurable with HYS]
    short TERMINAL_TYPE = 6; // Default (0) bidirectional, 1=2pipe heating only 2=2 pipe cooling only
    short BASE_DR = 7;  //airflow for given DeltaT -->0 prop / any other fixed
    short INCL_DR = 8;  // Airdiffusers with Inclined Blades
    short IDX_SCS = 9;
    short FLOOR = 10; //Floor Flag
    short LIMIT_DR = 11;
    short WZD_MANIFOLD_2_WAY = 12;
    short WZD_NUMBER_OF_LOOPS = 13;


    //Hysteresis Config Parameters
    short ON = 0;
    /**
     * ON and PAR_TYPE restart at 0, and DELTA_R restarts at 0 again just below.
     */
    short PAR_TYPE = 1;
    short DELTA_R = 0;
    short FORCE_ON = 1;
    short DELTA_IL = 2;
    short COEFF_TYPE = 3;
    short COEFF = 4;
    short SECURITY_LOGIC = 5;
    short SCS = 6;
    short SCS_INACTIVITY = 7;

    //Hysteresis Controls
    short SCS_ON = 0;

    //Hysteresis Measures
    short HEAD_AVAIL = 0;
    /**
     * Measure indexes restart at 0 and overlap SCS_ON.
     */
    short ON_OFF_STATE = 1;
    short DYNAMIC_DR = 2;


    /**
     * TYPE_HC is 3, equal to TYPE_H | TYPE_C (1 | 2).
     */
    short TYPE_H = 1;
    short TYPE_C = 2;
    short TYPE_HC = 3;
}
