package defs;

public interface DefSCH extends Definitions {
    //Hysteresis programs
    short NAME = 0;  // This field is used to define the NAME type
    short TYPE = 1;
    short VALID = 2;
    /**
     * SCHEDULE restarts at 0 and overlaps NAME, TYPE and VALID above.
     */
    short SCHEDULE = 0; //Weekly program
    short APPLY_TO = 1;     //If TEMP_SCHED==0 then this field is used to define the device type
    short TEMP_SCHED = 2;   //If TEMP_SCHED wil be odd, then dual setpoint enabled
    short TEMP_SCHED_H = 3;
    short TEMP_SCHED_C = 4;
    short SEASON = 5;
    short DUAL_SETPOINT_SELECTION = 6;



    //Hysteresis controls
    short ON = 0;
    /**
     * Controls restart at 0, and SET_POINT_H and SET_POINT_C follow SET_POINT.
     */
    short SET_POINT = 1;
    short SET_POINT_H = 2;
    short SET_POINT_C = 3;

    //Hysteresis TYPE
    short ON_OFF = 0;
    /**
     * Program type codes run from 0 to 3.
     */
    short SM = 1;
    short DYN = 2;
    short DYN_DUAL_SETPOINT = 3;
}
