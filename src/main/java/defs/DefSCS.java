/*
 * Declares sensor slot indexes: configuration 0 to 4, two groups restarting at 0, one Modbus error
 * slot and three sensor type codes.
 */
package defs;

public interface DefSCS extends Definitions {
    //Hysteresis Config Parameters
    short NAME = 0;
    short TYPE = 1;
    short MB_ADDR = 2;
    short CFG_AI = 3;
    short SERIAL_PORT = 4;

    short WF_LIMIT = 0;
    short DP_DIFF = 1;
    short TEMP = 0;
    short HUM = 1;
    short DEW_POINT = 2;
    short ALARMS = 3;
    short ERR_COMM = 4;

    short ERR_MODBUS = 0;

    //Sensor type
    short NTC_10K_B3435K = 0;
    short EE_071 = 1;
    short NTC_10K_3A1 = 2;

}
