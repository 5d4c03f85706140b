/*
 * Declares slot indexes for an outdoor sensor: configuration fields, measured values, values read
 * but not saved, and sensor type codes numbered 1 to 8.
 */
package defs;

//Outdoor Sensor Arrays related definitions
public interface DefODS extends Definitions {

    //Hysteresis Parameters
    short NAME = 0;
    short TYPE = 1;
    short CFG_AI = 2;
    short MB_ADDR = 3;
    short MAC_ADDR = 4;
    short IP_ADDR_R = 5;
    short SERIAL_PORT = 6;

    short DELTA_AW = 0;
    /**
     * DELTA_AW and TEMP share 0 because numbering restarts per group, so a constant has meaning
     * only within its own group.
     */
    short TEMP = 0;
    short HUM = 1;
    short DEW_POINT = 2;
    short ALARMS = 3;
    short ERR_COMM = 4;
    short ENTHALPY = 5;
    short ABS_HUM = 6;


    //Hysteresis NOT saved modbus readed values
    short IP_ADDR = 0;
    short ERR_MODBUS = 1;
    short SENS_TEMP = 2;
    short DI_STATE = 3;
    short SW_VERS = 4;
    short HW_VERS = 5;
    short TYPE_R = 6;

    //Sensor type
    short RTD = 1;
    short UT_PRB_1 = 2;
    short UT_PRB_2 = 3;
    short REMOTE = 4;
    short ON_ATU = 5;
    short EE_071 = 6;
    short ACCUWEATHER = 7;
    short BELIMO_22UTH = 8;
}
