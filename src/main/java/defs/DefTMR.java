/*
 * Declares timer slot indexes, an off, schedule, on mode enum and four type codes; numbering
 * restarts inside the controls block, so MODE, TARGET_TEMP and ON all equal 0.
 */
package defs;

public interface DefTMR extends Definitions {
    //Hysteresis Parameters
    short NAME = 0;
    short CFG_DO = 1;
    short DO_CM = 2;
    short TYPE = 3; // 0: generic 1: fire pit
    short IDX_HYS = 4;

    //Hysteresis Controls
    short MODE = 0;
    short IDX_SCH = 1;
    short FORCE_PERIOD = 2;
    short FORCE_START = 3;
    short TARGET_TEMP = 0;
    short ON = 0;
    short FORCE_REMAIN = 1;

    //Hysteresis Enums
    short MODE_OFF = 0;
    short MODE_SCH = 1;
    short MODE_ON = 2;

    //Hysteresis Types
    short GENERIC = 0;
    short FIRE_PIT = 1;
    short TOWEL_WARMER = 2;
    short FLOOR = 3;

}
