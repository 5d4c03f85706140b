/*
 * Declares the slot indexes for a room: configuration 0 to 21, controls 0 to 36, parameters 0 to
 * 17, measures 0 to 26 and unsaved Modbus values 0 to 18, followed by byte codes for sensor model,
 * Modbus transport, integration type and anti-leg timing. Each group restarts at 0, so SET_TEMP_H,
 * ERROR_MASK, OP_TEMP and IP_ADDR are all 0 and a constant is valid only against its own group.
 */
package defs;

public interface DefRMS extends Definitions {
    //Hysteresis Parameters
    short NAME = 0;
    short TYPE = 1;
    short IDX_MCZ = 2;
    short IDX_ARS = 3;
    short IDX_DMP = 4;
    short IDX_ATU = 5;
    short MB_ADDR = 6;
    short MAC_ADDR = 7;
    short CFG_DI_OWL = 8;
    short CFG_DI_PRES = 9;
    short VIEW_ORDER = 10;
    short IDX_GRP = 11;
    short IDX_CMN = 12;
    short VIRTUAL_TYPE = 13;
    short SS_4_TO_2 = 14;
    short CFG_DI_ON = 15;
    short SERIAL_PORT = 16;
    short IDX_TMR1 = 17;
    short IDX_TMR2 = 18;
    short IDX_SECONDARY_ARS = 19;
    short IDX_FNC = 20;
    short MODEL = 21;

    //Hysteresis Controls
    short SET_TEMP_H = 0;
    short SET_TEMP_C = 1;
    short STATE = 2;
    short INTEG_ENAB = 3;
    short FC_ENAB = 4;
    short IDX_SCH_H = 5;
    short IDX_SCH_C = 6;
    short TIMER = 7;
    short ES = 8;
    short SET_HUM_RH = 9;
    short SET_HUM_DP = 10;
    short SET_DEHUM_RH = 11;
    short SET_DEHUM_DP = 12;
    short DIFF_INTEG_ON = 13;
    short DIFF_INTEG_OFF = 14;
    short SET_CO2 = 15;
    short SCH_H_ON = 16;
    short SCH_C_ON = 17;
    short HRV_ON = 18;
    short BIOSET_DIFF_DEHUM = 19;
    short BIOSET_DELAY_CI = 20;
    short BIOSET_CELLAR_EFCT = 21;
    short BIOSET_ARTIFICIAL_EFCT = 22;
    /**
     * SPO_ controls come in three triples of set temperature, period and start: unsuffixed at 23
     * to 25, heating at 26 to 28 and cooling at 29 to 31.
     */
    short SPO_SET_TEMP = 23;
    short SPO_PERIOD = 24;
    short SPO_START = 25;
    short SPO_SET_TEMP_H = 26;
    short SPO_PERIOD_H = 27;
    short SPO_START_H = 28;
    short SPO_SET_TEMP_C = 29;
    short SPO_PERIOD_C = 30;
    short SPO_START_C = 31;
    short SP_DIFF_H = 32;
    short SP_DIFF_C = 33;
    short NTD_ON = 34;
    short ON_AIR = 35;
    short HUM_ON = 36;

    //Hysteresis Parameters
    short ERROR_MASK = 0;
    short AAC_WEIGHT = 1;
    short OWL_WEIGHT = 2;
    short SOL_H = 3;
    short SOL_C = 4;
    short GUI_MODE = 5;
    short DIFF_T_OP = 6;
    short DIFF_T_AIR = 7;
    short DIFF_RH = 8;
    short HUM_MAX_LOGIC = 9;
    short PRES_ON_DELAY = 10;
    short PRES_OFF_DELAY = 11;
    short ATL = 12;
    short ERR_COMM_DELAY = 13;
    /**
     * Airflow limits run minimum then maximum, heating at 14 and 15, cooling at 16 and 17.
     */
    short MIN_REQUIRED_AIRFLOW_H = 14;
    short MAX_ALLOWED_AIRFLOW_H = 15;
    short MIN_REQUIRED_AIRFLOW_C = 16;
    short MAX_ALLOWED_AIRFLOW_C = 17;

    //Hysteresis measures
    short OP_TEMP = 0;
    short AIR_TEMP = 1;
    short HUM = 2;
    short DEW_POINT = 3;
    short ERRORS = 4;
    short ERR_COMM = 5;
    short CO2 = 6;
    short VOC = 7;
    short THERM_ON = 8;
    short RS_IR = 9;
    short FLAGS = 10;
    short SET_TEMP = 11;
    short AFR = 12;
    short WFA = 13;
    short HIGH_RH = 14;
    /**
     * SPO_REMAIN, SPO_REMAIN_H and SPO_REMAIN_C keep the unsuffixed, heating, cooling order of the
     * SPO_ controls.
     */
    short SPO_REMAIN = 15;
    short SPO_REMAIN_H = 16;
    short SPO_REMAIN_C = 17;
    short IS_HC = 18;
    short THERM_ON_BOOL = 19;
    short TS_01_ERR_COMM = 20;
    short OCCUPANCY = 21;
    short ILLUMINANCE = 22;
    short PM25 = 23;
    short AQI = 24;
    short BATTERY_LEVEL = 25;
    short NOX = 26;


    //Hysteresis off Modbus Values
    short IP_ADDR = 0;
    short ERR_MODBUS = 1;
    short SENS_TEMP = 2;
    short DI_STATE = 3;
    short SW_VERS = 4;
    short HW_VERS = 5;
    short TYPE_R = 6;
    short RAW_VALUE = 7;
    short SN = 8;
    short REAL_TYPE = 9;
    /**
     * REAL_ values at 10 to 14 follow REAL_TYPE, but REAL_NOX sits at 17 after HRV_SPEED and
     * IDX_MTR, so they are not one contiguous range.
     */
    short REAL_TO = 10;
    short REAL_TA = 11;
    short REAL_RH = 12;
    short REAL_CO2 = 13;
    short REAL_VOC = 14;
    short HRV_SPEED = 15;
    short IDX_MTR = 16;
    short REAL_NOX = 17;
    short RAW_NOX = 18;


    //Sensor Types
    byte NO_TYPE = 0b0;
    /**
     * Sensor codes are binary and rise from NO_TYPE 0 to TS_02 23, but 1 and 10 to 14 have no
     * name, so VCT_TRI2 is 15.
     */
    byte MARC_D = 0b10;
    byte MARC_B = 0b11;
    byte MARC_B_2 = 0b100;
    byte MARC_D_2 = 0b101;
    byte MARC_F = 0b110;
    byte MRC_01 = 0b111;
    byte TS_01 = 0b1000;
    byte SA_TS = 0b1001;
    byte VCT_TRI2 = 0b1111;
    byte SS_SRI_75 = 0b10000;
    byte THERMOSTAT = 0b10001;
    byte NO_SND_mTH = 0b10010;
    byte SATURN = 0b10011;
    byte MATTER = 0b10100;
    byte RBM = 0b10101;
    byte MRC_02 = 0b10110;
    byte TS_02 = 0b10111;

    //Modbus Type
    byte MODBUS_RTU = 0;
    byte MODBUS_TCP = 1;

    //Modbus AO-DO State
    short STATE_OFF = 0;
    short STATE_ON = 1;

    //Integration Type
    byte INTEG_H = 1;
    /**
     * INTEG_H and INTEG_C are 1 and 2, leaving 0 unnamed in this group.
     */
    byte INTEG_C = 2;

    //Anti-leg timing
    byte ATL_STD = 0;
    byte ATL_FO = 1;
    byte ATL_NI = 2;
}
