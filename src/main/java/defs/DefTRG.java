package defs;

public interface DefTRG extends Definitions {

    //Hysteresis Parameters
    short NAME = 0;
    short EXPR = 1;
    short CFG_DO = 2;
    short CFG_AO = 3;
    short TYPE = 4;


    //Hysteresis controls
    short ENABLE = 0;
    /**
     * HYST also equals 0, the same value as ENABLE.
     */
    short HYST = 0;


    //Hysteresis measures
    short DO_STATE = 0;
    short AO_VALUE = 1;
    /**
     * Measure indexes run from 0 to 2.
     */
    short VALUE = 2;

    //Hysteresis Type
    short TYPE_DO = 0;
    short TYPE_AO = 1;

}
