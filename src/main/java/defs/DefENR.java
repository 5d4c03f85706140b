package defs;

/**
 * Heatcool Energy subscripts
 */
public interface DefENR extends Definitions {

	// FIXED PARAMETERS
	short NAME = 0;
	/**
	 * Fixed parameter subscripts run from 0 to 45 with no gaps. Each later group starts again at
	 * 0, so a value only has meaning inside its own group.
	 */
	short TYPE = 1;						// IXTypes.java 0x72
	short AW = 2;
	short CTRL = 3;						// Just present for backward compatibility
	short CTRL_MODE = 4;
	short MB_ADDR = 5;
	short CFG_DO_ACT_H = 6;				// enum E_CFG_DO
	short CFG_DO_ACT_C = 7;				// enum E_CFG_DO
	short CFG_DO_ACT_DHW = 8;			// enum E_CFG_DO
	short CFG_DO_ON = 9;				// enum E_CFG_DO
	short CFG_DO_VALVE = 10;			// enum E_CFG_DO
	short CFG_DO_SEASON = 11;			// enum E_CFG_DO
	short CFG_DI_ALARM = 12;			// enum E_CFG_DI
	short CFG_DI_ENABLE = 13;			// enum E_CFG_DI
	short CFG_AO = 14;					// enum E_CFG_AO
	short V_ON = 15;
	short V_OFF = 16;
	short T_0V_H = 17;
	short T_10V_H = 18;
	short T_0V_C = 19;
	short T_10V_C = 20;
	short DI_CM_ALARM = 21;
	short DI_CM_ENABLE = 22;
	short DO_CM_ACT = 23;
	short DO_CM_SEASON = 24;
	short MODEL = 25;					// EHeatingModel
	short VALVE_RUN_TIME = 26;			// (5s~900s)
	short PRIMARY_H = 27;
	short PRIMARY_C = 28;
	short CFG_AI_SUPPLY = 29;			// E_CFG_AI
	short CFG_AI_RETURN = 30;			// E_CFG_AI
	short IDX_PMP = 31;
	// 2-Stage Heating
	short CFG_DO_LEVEL2 = 32;
	short CFG_DO_BACKUP = 33;
	// End 2-Stage Heating
	// Dual Valve Virtualizer
	short IDX_DVV = 34;
	short SERIAL_PORT = 35;
	short IDX_CMN = 36;
	short MS_ORDER = 37;
	short WZD_DIGITAL_MODEL = 38;
	// USF(Ferroli HydroUnit) Extension
	short CFG_AO_ACT_H = 39;			// Level heating
	short CFG_AO_ACT_C = 40;
	// End USF Extension
	// RTU Voltage feedback
	short CFG_AO_VOLT_H = 41;			// Level heating
	short CFG_AO_VOLT_C = 42;			// Level heating
	// DHW 3 way Valve
	short IDX_DVV_DHW = 43;
	short IDX_2WV_DEDICATED = 44;		// IDX_DVV_DHW must be defined as non consecutive index
	short IDX_2WV_SHARED = 45;			// IDX_2WV_DEDICATED must be defined as non consecutive index
	
	// ADJUSTABLE PARAMETERS
	short ON = 0;						// Temporary only into CTER
	short TARGET_TEMP_MODE = 1;
	short TARGET_TEMP_MODE_DHW = 2;
	short PMP_DELTA_T_TARGET = 3;

	// ACTIONS
	short EXT_TEMP_LIMIT = 0;
	short EXT_TEMP_DIFF = 1;			// Always positive value
	short ANALOG_DELTA = 2;				// Always positive value
	short MIN_PERC_INT = 3;
	short MAX_PERC_INT = 4;

	// OPT FIELDS
	short IDX_SCH = 5;
	/**
	 * Optional fields carry on from the actions numbering (IDX_SCH = 5 follows MAX_PERC_INT = 4).
	 * Every entry from here through 147 belongs to that one run, so a new entry takes the next
	 * free number and does not restart at 0.
	 */
	short ENABLE = 6;
	short SCH_ON = 7;
	short DELAY_LEVEL2 = 8;
	short DELAY_BACKUP = 9;
	short ETL_ON = 10;
	short RESET_ALARM = 11;
	short MIN_ON = 12;					// CTER param

	// ENR parameters for interaction with CTER
	short TARGET_TEMP_H = 13;
	short TARGET_TEMP_C = 14;
	short TARGET_TEMP_DHW = 15;
	short MANUAL_CONTROL = 16;
	short AUTO_START = 17;				// Start master as soon as possible
	/**
	 * A value of -1 gives the entry no slot in this layout. Java throws
	 * ArrayIndexOutOfBoundsException for a negative subscript, so callers must check for a
	 * non-negative value before indexing. The same applies to every -1 entry below.
	 */
	short FAN_CTRL_COM_INV_BOARD = -1;	// Fun Control ComInv Board (0, 1) ==> in 0-10V modulation
	short COOLING_MODE = 18;			// Enabling cooling mode
	short UNIT_COMM_MODE = 19;
	short UNIT_ADDRESS = 20;
	short EVI_ENABLED = 21;
	short HOTWATER_ENABLE = 22;			// Enabling DHW Mode event for electric heater control
	short U_M = 23;
	short SILENCE_MODE = 24;			// Silence mode for fan speed
	short ELECTRIC_HEATER_ENERGY_STAGE = 25;
	short THREE_WAY_VALVE_POLARITY = 26;
	short RUNNING_STATE_CODE = 27;
	short AIR_CONDITIONER_TEMP_CHOICE = 28;
	short HYDRAULIC_MODULE = 29;
	short PUMP_TYPE = 30;
	short FORCED_TIME = 31;
	short REMOTE_FUNCTION = -1;
	short WEATHER_COMPENSATION = -1;
	short SHUTDOWN_AMBIENT_TEMP = 32;
	short ANTIFREEZE_TEMP_WRITE = 33;
	short ANTIFREEZE_TEMP_DIFF = 34;
	short EXHAUST_TEMP_PROTECT_SETUP = 35;
	short LOW_VOLTAGE_PRESSURE_SENSOR = 36;
	/**
	 * 147 is the highest number in this run, even though it sits among values in the thirties. The
	 * next new entry must take 148, and no other entry may reuse 147.
	 */
	short OUTLET_WATER_LOW_PROTECTION = 147;
	short SENSOR_TYPE = 37; // Read only!
	short ANTIFREEZE_MIN_TEMP = 38; // Only read
	short TEMP_DIFF_A_LIMIT_FREQ = -1;
	short TEMP_DIFF_B_LIMIT_FREQ = -1;

	// ------------------------------------------------------
	// ---                  DEFROST                       ---
	// ------------------------------------------------------
	// Dynamical cycle
	short START_DEFROST_SETPOINT = 39;
	short EXIT_DEFROST_SETPOINT = 40;
	short DEFROST_CYCLE = 41;
	short MAX_DEFROST_TIME = 42;
	short ELECTRIC_HEATER_CTRL = 43;

	// ------------------------------------------------------
	// ---                  DEFROST                       ---
	// ------------------------------------------------------
	// Based on suction/discharge temperature
	short SLIDING_DEFROST_AMB_TEMP = 44;
	short SLIDING_DEFROST_AT_DIFF = 45;
	short SLIDING_DEFROST_CT_DIFF = 46;
	short SLIDING_DEFROST_MIN_C_T = 47;
	short DEFROS_FREQ = 48;
	short DEFROST_MIN_INLET_WATER_TEMP = -1;
	
	// ACTIONS (Reaction Mode)

	// Electronic Expansion Valve
	short EE_V_1_ADJUST_MODE = 49;
	short EE_V_1_TARGET_SUPERHEAT_DEGREE = 50;
	short EE_V_1_INITIAL_STEP = 51;
	short EEV_MIN_STEP = 52;
	short COOL_STEP = 53;

	// Inverter & Fan control
	short EV_I_1_ADJUST_MODE = 54;
	short EV_I_1_NITIAL_STEP = 55;
	short EVI_TARGET_SUPERHEAT_DEGREE = 56;
	short EVI_MIN_STEP = 57;
	short DEFROST_STEP = 58;
	short COOL_TARGET_SUPERHEAT = 59;
	short FAN_MOTOR_TYPE = 60;
	short COIL_TEMP_MAX_C = 61;
	short COIL_TEMP_MIN_C = 62;
	short COIL_TEMP_MAX_H = 63;
	short COIL_TEMP_MIN_H = 64;
	short FAN_QUANTITY = 65;
	short FAN_MOTOR_SPEED_C = 66;
	short FAN_MOTOR_SPEED_MIN_H = 67;
	short TIMER_MUTE = 68;
	short MANUAL_CTRL_FAN_SPEED = 69;	// In our case has ben added the frequency setpoint
	short FAN_RATE_SPEED = 70;
	short FAN_SPEED_MAX_C = 71;
	short FAN_SPEED_MAX_H = 72;
	
	// Status
	short POWER = 73;
	short RUNNING_MODE = 74;
	short RUNNING_INT_TIME = 75;
	short RUNNING_DURATION = 76;
	
	// DHW advanced menu
	short DHW_PUMP_WORK_MODE = 77;
	short START_WATER_PUMP_OFF_MODE = 78;
	short WATER_PUMP_TOTAL_STOP_RUN_TIME = -1;
	short HOT_WATER_SETPOINT = 79;

	// Electric heaters
	short POWER_ON_RETURN_DIFF_H = 80;
	short CONSTANT_TEMP_POWER_OFF_TEMP_DIFF_H = 81;
	
	// Setpoint limits
	short SETPOINT_MIN_C = 82;
	short SETPOINT_MAX_C = 83;
	short SETPOINT_MIN_H = 84;
	short SETPOINT_MAX_H = 85;

	// Electric heater
	short RETURN_DIFF_EXITING_HIGH_TEMP_MODE = 86;
	short COMP_ON_LOW_A_T = 87;
	short COMP_OFF_LOW_A_T = 88;
	short LOW_AT_MAX_COMP_AIM = 89;
	short COMP_ON_HIGH_A_T = 90;
	short COMP_OFF_HIGH_A_T = 91;
	short HIGH_AT_MAX_COMP_AIM = 92;
	short ELECTRIC_HEATER_FUNCTIONS = 93;
	short POWER_ON_RETURN_DIFF_C = 94;
	short CONST_TEMP_POWER_OFF_TEMP_DIFF_C = 95;
	
	// Hot temperature
	short HOT_WATER_SETPOINT_MIN = 96;
	short HOT_WATER_SETPOINT_MAX = 97;
	short AUTO_RESTART_AMB_TEMP_H = 98;
	short AMB_TEMP_MAIN_PUMP = 99;
	short AMB_TEMP_H_CIRC_PUMP = 100;
	short POWER_ON_RETURN_DIFF_TN_K = 101;
	short STANDBY_TEMP_DIFF_TN_K = 102;
	short WATER_H_TEMP_MAX = 103;
	short WATER_H_TEMP_MAX_UNDER_LOW = 104;
	short WATER_H_TEMP_MAX_UNDER_HIGH = 105;
	short ELECTRIC_HEATER_START_AMB_TEMP = 106;

	// DHW
	short OUTLET_WATER_TEMP_MAX_DIFF = 107;
	
	// ANTI-LEGIONELLA
	short ANTI_LEG_TARGET_TEMP = 108;
	short ANTI_LEG_DURATION = 109;
	short ANTI_LEG_START_HOUR = 110;
	short ANTI_LEG_CYCLE = 111;
	short ANTI_LEG_ENAB = 112;
	
	// FROM ENERGY METER
	short COMP_MANUAL_FREQ = 113;
	short COMP_MIN_FREQ = 114;
	short COMP_MAX_FREQ = 115;
	short COM_MODEL_SEL = 116;

	short COMP_MIN_FREQ_LOW_AMB_TEMP_C = 117;
	short COMP_FREQ_CTRL_MODE = 118;
	
	// FROM AERMEC VRF
	short FREQ_RESONANCE_P_1 = 119;
	short FREQ_RESONANCE_P_2 = 120;
	short FREQ_RESONANCE_P_3 = 121;
	short MIN_AMBIENT_TEMP_OF_COOLING_MODE = 122;
	short DEFROSTING_SUCTION_PRESSURE2 = 123;
	short AMBIENT_TEMP_OF_START_SLIDING_DEFROSTING = 124;
	short SUCTION_TEMP_OF_START_SLIDING_DEFROSTING = 125;
	short AMBIENT_TEMP_OF_STOP_SLIDING_DEFROSTING = 126;
	short MIN_INLET_WATER_TEMP_OF_DEFROSTING = 127;
	short SUCTION_PRESSURE_OF_FORCED_DEFROSTING = 128;
	short HEATING_OPERATION_TIME_BEFORE_FORCED_DEFROSTING = 129;
	short FAN_MOTOR_POWER_RATIO_TO_EXTEND_DEFROSTING_CYCLE = 130;
	short MAX_FAN_MOTOR_POWER_TO_ENTER_FORCED_DEFROSTING = 131;
	short DISTRIBUTOR_TUBE_TEMP_OF_EXIT_DEFROSTING = 132;
	short ACTIVATION_DELAY = 133;
	
	// FROM SOLAREST THERMAL
	// Delta T pump 
	short PMP_DELTA_T_MODE = 134;
	short PMP_DELTA_T_MANUAL_V = 135;
	short PMP_DELTA_T_FAILSAFE_V = 136;
	short PMP_DELTA_T_KP = 137;
	short PMP_DELTA_T_KI = 138;
	short PMP_DELTA_T_KD = 139;
	short PMP_DELTA_T_REACTION_TIME = 140;
	short PMP_DELTA_T_STEP_SIZE = 141;
	short PMP_OPERATING_MODE = 142;
	short PMP_POST_RUN_TIME = 143;
	short PMP_OFF_VOLTAGE = 144;

	// Amb max temperatures (all units)
	short MAX_AMBIENT_TEMP_HEATING = 145;
	short MAX_AMBIENT_TEMP_DHW = 146;



	// OUTPUTS
	short ENERGY_REQ = 0;
	/**
	 * Outputs start again at 0 and run from 0 to 45. TANK_TEMP is the only -1 among them, so it
	 * needs the same non-negative check before indexing.
	 */
	short ENERGY_REQ_DHW = 1;
	short ALARM = 2;
	short ERR_COMM = 3;
	short FLAGS = 4;
	short ER_IR = 5;
	short HC_MODE = 6;
	short ALARMS = 7;
	short ODT_LIMIT = 8;
	short AIR_COND_WATER_SUPPLY_H = 9;
	short AIR_COND_WATER_RETURN_H = 10;
	short MIXER_WATER_RETURN = 11;
	short DHW_SUPPLY = 12;
	short DHW_RETURN = 13;
	short COMP_PHASE = 14;

	// FROM ENERGY METER
	short BUS_VOLTAGE = 15;
	short IPM_TEMP = 16;
	short DHW_TANK_TEMP = 17;
	short COIL_TEMP = 18;
	short SUCTION_TEMP = 19;
	short TANK_TEMP = -1;
	short EXHAUST_TEMP = 20;
	// ----------------------------------
	short ANTIFREEZE_TEMP_READ = 21;
	short INPUT_CURRENT = 22;
	short ROOM_TEMP = 23;
	short IPM_PROTECTION_TEMP_OVER_H = 24;
	short INPUT_VOLTAGE = 25;
	short EVI_SUPPLY = 26;
	short EVI_RETURN = 27;
	short PRESSURE = 28;
	short COMP_TARGET_FREQ = 29;
	short COMP_RUN_FREQ = 30;
	short INVERTER_BOARD_MAX_FREQ = 31;
	short FAN_1_SPEED = 32;
	short FAN_2_SPEED = 33;
	short TARGET_FAN_SPEED = 34;
	short OUTPUT_STATUS = 35;
	// ----------------------------------
	short EEV_STEP = 36;
	short EV_I_EEV_STEP = 37;
	short STATE_STATUS = 38;
	short DAILY_KWH = 39;
	short DAILY_KWH_TS = 40;

	// FROM SOLAREST THERMAL Delta T pump 
	short PMP_DELTA_T_MEASURED = 41;
	short PMP_DELTA_T_STATE_DESC = 42;
	
	// FROM AERMEC
	short MAIN_SOFTWARE_VERSION = 43;
	short SW_CODE = 44;
	short MIN_ALLOWED_AMB_TEMP_COOLING_NOT_SATISIFED = 45;

	// RUNTIME VALUES
	short ANALOG_PERC = 0;
	/**
	 * Runtime values form their own group and run from 0 to 22. ERR_MODBUS here is 1, while
	 * ERR_COMM in the outputs is 3.
	 */
	short ERR_MODBUS = 1;
	short ENABLED = 2;
	short SUPPLY_TEMP = 3;
	short RETURN_TEMP = 4;
	short FSM_STATE = 5;
	short TARGET_TEMP = 6;
	short COMM_STAT = 7;
	short OUTDOOR_TEMP = 8;
	short MODULATION = 9;
	short WATER_FLOW = 10;
	short STATE_ON = 11;
	short AMPERE = 12;
	short VOLTAGE = 13;
	short INPUT_W = 14;
	short OUTPUT_KW = 15;
	short COP_VALUE = 16;
	short USAGE = 17;
	short IDX_TNK_BINDING = 18;
	short CUMULATIVE_KWH = 19;
	short PMP_DELTA_T_V_OUT = 20;
	short PMP_DELTA_T_INTEGRAL_SUM = 21;
	short PMP_DELTA_T_PREV_ERROR = 22;

	// UNIT TYPES
	short BOILER = 0;
	/**
	 * Unit types and control modes are codes, not subscripts. They reuse the numbers 0 to 3, so a
	 * value only matches the constants of the same kind.
	 */
	short CHILLER = 1;
	short HP = 2;
	short REVERSIBLE_HP = 3;

	// CONTROL MODES
	short CM_HC_S = 0;
	short CM_H_C = 1;
	short CM_2_STAGE = 2;
	short CM_2_STAGE_BCK = 3;

	// MODELS
	short NO_MODEL = -1;
	/**
	 * NO_MODEL is -1 because AERMEC_ANK already uses 0. A stored 0 means AERMEC_ANK, never "no
	 * model".
	 */
	short AERMEC_ANK = 0;
	short AERMEC_ANKI = 1;
	short LG = 2;
	short SPACEPAK_SIM = 3;
	short AMITIME = 4;
	short PHNIX_HERO_PLUS = 5;
	short SPHERA_EVO_2 = 6;
	short SOLAREST_THERMAL_PLUS = 7;
	short VIESSMANN_PHNIX_LIKE = 8;
	
}
