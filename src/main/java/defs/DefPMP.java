package defs;

public interface DefPMP extends Definitions {
    //Hysteresis Parameters
    short NAME = 0;
    short TYPE = 1;
    short CTRL = 2;
    short MODEL = 3;
    short MB_ADDR = 4;
    short CFG_DO1 = 5;  //Command AO Wilo 0-10V  / Command DO Wilo rel
    short CFG_DO2 = 6;  //Command DO Wilo 3-way valve
    short CFG_DI1 = 7;
    short CFG_DI2 = 8;
    short CFG_AO = 9;  //Command AO Wilo 0-10V  / Command DO Wilo rel
    short DI_CM_ALARM = 10; // Common index alarm from Wilomatic
    short V_MIN = 11;
    short V_MAX = 12;
    short SERIAL_PORT = 13;
    short WZD_CTRL_TYPE = 14; //Wilo controller



    //PMP Hysteresis Controls
    short ENABLE = 0;
    short TP_MODE = 1;
    short TP_DELTA = 2;
    short IDX_SCH = 3;
    short SCH_ON = 4;
    short PMP_DELAY_ON = 5;
    short PMP_DELAY_OFF = 6;

//    PMP Hysteresis Measures
    short ACT = 0;
    /**
     * ACT, ALARM and ERR_COMM restart at 0 and overlap STATE through ERR_TYPE below; each set is
     * its own index space.
     */
    short ALARM = 1;
    short ERR_COMM = 2;
    /**
     * This second measure set restarts at 0.
     */
    short STATE = 0;
    short STATE_SL =1;
    short ERR_TYPE =2;
    short ERR_TYPE_SL =3;
    short ERR_MODBUS = 4;
    short SERVICE_MSG = 5;
    short ERROR_MSG = 6;
    short STATE_DIAG = 7;
    short COMM_STAT = 8;
    short SPEED = 9;

    //Wilo Pump type
    short SINGLE = 0;
    short TWIN = 1;
    /**
     * UNDEF is negative, so it never matches SINGLE or TWIN.
     */
    short UNDEF = -1;

    //Wilo Pump driver type
    short WILO = 0;
}
