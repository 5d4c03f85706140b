/*
 * Declares tank slot indexes for parameters 0 to 11, a config group 0 to 8, a second run 0 to 32,
 * controls 0 to 6 and Modbus values. It adds byte codes for mode, manual state, energy source and
 * heating or cooling capability, plus short bit flags for alarms.
 */
package defs;

public interface DefTNK extends Definitions {
    //Tank Hysteresis Parameters
    short NAME = 0;
    short CFG_AI = 1;
    short IDX_ENR = 2;
    short IDX_GRP = 3;
    short CAN_HC = 4;
    short MNG_ER = 5;
    short IDX_BTK = 6;
    short ERL = 7;
    short CFG_DO_EH = 8;    // do eh or modbus eh module
    short SHARED_CASCADE = 9;
    short ENR_FIXED_ORDER = 10;
    short IDX_2WV = 11;

    //Hysteresis Config
    short MODE = 0;
    short STATE = 1;
    short TEMP_MODE = 2;

    short DEACTIVATION_THRESHOLD_ANGLE = 3;
    short ACTIVATION_THRESHOLD_ANGLE = 4;
    short INACTIVITY_RANGE_BACKUP_TIMEOUT = 5;
    short BETWEEN_RANGE_BACKUP_TIMEOUT = 6;
    short INSIDE_RANGE_BACKUP_TIMEOUT = 7;
    short ACTIVATION_THRESHOLD_BACKUP_ANGLE = 8;


    /**
     * Numbering restarts at 0 here with no heading separating it from the config group above, so
     * SEC_ER_ACT and MODE both equal 0.
     */
    short SEC_ER_ACT = 0;
    short SEC_ER_MIN_ON = 1;
    short TEMP_TARGET_ON_H = 2;
    short TEMP_TARGET_ON_C = 3;
    short TEMP_TARGET_OFF_C = 4;
    short DIFF_TEMP = 5;
    short DIFF_COMP_H = 6;
    short DIFF_COMP_C = 7;
    short AFE = 8;
    short AFR_TEMP = 9;
    short AFR_DIFF = 10;
    short AFR_MIN_ON_TIME = 11;
    short AFR_ALARM_TIME = 12;
    short HT_LIMIT = 13;

    short CL_EXT_TEMP_1 = 14;
    short CL_VALUE_1 = 15;
    short CL_EXT_TEMP_2 = 16;
    short CL_VALUE_2 = 17;
    short DELAY_BS = 18;
    short DELAY_EH = 19;
    short ON_EH = 20;
    short EH_MODE = 21;
    short DIFF_TANK_H = 22;
    short DIFF_TANK_C = 23;
    short INACTIVITY_DIFF = 24;
    short TARGET_RANGE_DIFF = 25;
    short CYCLE_TIME = 26;
    short HYSTERESIS_ANGLE = 27;
    short DEACTIVATION_DELAY =28;
    short ACTIVATION_DELAY =29;
    short INERTIAL_DELAY =30;
    short TRIGGER_DELAY =31;
    short ERL_DIFF = 32;



    //Hysteresis Controls
    short TEMP = 0;
    short TARGET_TEMP = 1;
    short ALARMS = 2;
    short RTU_STATE = 3;
    short FLAGS = 4;
    short MS_LEVEL = 5;
    short ALPHA =6;

    //Modbus read values
    short FSM_STATE_ER = 0;
    short EH = 1;

    //Enrgies Tanks Modes
    byte MANUAL = 0;
    byte AUTOMATIC = 1;

    //Energies Tanks State ID - Manual Mode
    byte OFF = 0;
    byte DISABLED = 1;
    byte ON = 2;

    //Energy Source ID
    byte FP = 0;
    byte REQ = 1;
    byte CL = 2;


    //Energies Tanks Enabled for
    byte CAN_H = 1;
    byte CAN_C = 2;
    byte CAN_H_C = 3;



    //Debug bits
    short AI_ALARM = 0x01;
    short HT_ALARM = 0x02;
    short AF_WARNING = 0x04;
    short AF_ALARM = 0x08;
    short NO_ER_ALARM = 0x10;
    short WARNING_NO_ER = 0x20;
    short WARNING_DHW_CONFLICT = 0x40;
}
