package defs;

//Templates Arrays related definitions
public interface DefTMP extends Definitions {

    //Hysteresis Parameters
    short NAME = 0;
    short DESC = 1;
    short BASIC = 2;
    short VALID = 3;
    short VIEW_ORDER = 4;

    //Hysteresis controls
    short ACTIVE = 0;
    short MULTI = 1;
    /**
     * KEYS restarts at 0 and equals ACTIVE, so it belongs to another group.
     */
    short KEYS= 0;

}
