package defs;

/**
 * Sections number independently from 0, so NAME, FLOW_LEVEL, ENABLE, TEMP_AIR_IN and TEMP_EVAP are
 * all 0. The value alone does not say which section it indexes.
 */
public interface DefATU extends Definitions {
    // ---------------- PAR -------------------
    short NAME = 0; //char[32] ok
    short TYPE = 1; //selezione da tabella tipi macchina ok
    short IDX_ARS = 2; //indice ARS associato a ATU ok
    short IDX_HYS = 3; //indice HYS associato a ATU ok
    short IDX_ATU = 4; //indice nell' array remoti ARRAY.PCO5_ATU ok
    short CTRL = 5; //disabilitare gestione macchina attraverso PRIMUS ok
    short DI_CM_ALARM = 6; //punto cablaggio allarme macchina ok
    short CAN_HUM = 7; //flag disponibilit√† climatizzatore canalizzato ok
    short CAN_NTD = 8; //disponibilita' pdc/canalizzato ok
    short CAN_HRV = 9; //disponibilita' recuperatore ok
    short CAN_INTEG = 10; //abilitaione in cascata nelle sequenze di accensione ok
    short CAN_FC = 11; //disponibilita' free cooling/chiller ok
    short CAN_BATH_S = 12; //int macchina controlla bathroom sensor
    short MB_ADDR = 13; //indirizzo della macchina modbus ok
    short CFG_AO_HRV = 14; //configurazione uscite analogiche ok
    short CFG_DO_ON = 15; //configurazione uscita digitale on ok
    short CFG_DO_HUM = 16; //per delabilitare  umidificatore  ok
    short CFG_DO_NTD = 17; //Enable/disable comandi winter chiller ok
    short CFG_DO_HRV = 18; //attiva/disattiva recuperatori ok
    short CFG_DO_INTEG = 19; //per attivare o meno integrazione di calore ok
    short CFG_DO_FC = 20; //attiva/disattiva freecooling ok
    short CFG_DO_HEAD = 21; //per settare pompa adatta all'altezza manometrica di lavoro
    short CFG_DI_ALARM = 22; //flag lettura DI allarme on board
    short ENAB_BD_DI = 23; //abilitazione lettura DI on board
    short IDX_PMP_H = 24; //indice della pompa collegata alla macchina in caso di ventilconvettori
    short IDX_PMP_C = 25; //indice della pompa collegata alla macchina in cas di ventilconvettori cooling
    short FC_MODE = 26; //selezione tipologia di freecooling
    short IDX_TNK_H = 27; //indice serbatoio macchino per sbrinamento HP in cascata macchine (vedi ETMBA)
    short IDX_TNK_C = 28; //indice serbatoio macchino per sbrinamento HP cooling in cascata macchine (vedi ETMBA)
    short CFG_AI = 29; //selezione disponibilita' lettura vari tipi di sensori analogici
    short DEF_AIR_FLOW_IN = 30; //portata di aria nominale ingresso
    short DEF_AIR_FLOW_OUT = 31; //portata di aria nominale uscita/ espulsione
    short DEF_AIR_FLOW_OUT_B = 32; //portata di aria nominale bagni /secondo canale di estrazione
    short IDX_MXV = 33; //indice valvola di miscela

    /* ---- PARAMETRI MODIFICATI PER HD_REx ---- */
    byte CFG_AIR_FLOW_MIN_IN = 34;
    /**
     * CFG_AIR_FLOW_MIN_IN to CFG_AIR_FLOW_MAX_OUT_B are declared byte, not short. 34 to 39 fit a
     * byte and widen to short without a cast.
     */
    byte CFG_AIR_FLOW_MAX_IN = 35;
    byte CFG_AIR_FLOW_MIN_OUT = 36;
    byte CFG_AIR_FLOW_MAX_OUT = 37;
    byte CFG_AIR_FLOW_MIN_OUT_B = 38;
    byte CFG_AIR_FLOW_MAX_OUT_B = 39;

    /* ---- PARAMETRI MODIFICATI PER HD_REx ---- */
    short CFG_DI_ENABLE = 40;
    /**
     * PAR numbering resumes at 40 after the byte block, so indices run 0 to 49 without gaps.
     */
    short DI_CM_ENABLE = 41;
    short PRB_ON_BOARD = 42;
    /* --------  PARAMETRI MODIFICATI ----------*/
    short SERIAL_PORT = 43;
    short COMP_ON_BOARD = 44;
    short WZD_MODEL = 45;
    short IS_ERV = 46;
    short CFG_DO_REHEAT = 47;
    short THERMAL_ACT_OPEN_DELAY = 48;

    /* --------  PARAMETRI NUOVO ----------*/
    short IDX_HYS_C = 49;

    // ---------------- PARFIX --------------------
    short FLOW_LEVEL = 0;
    /**
     * PARFIX restarts at 0 with FLOW_LEVEL, so AIR_FLOW_IN (1) shares its value with TYPE in PAR.
     */
    short AIR_FLOW_IN = 1; //portata di aria ingresso da sensore
    short AIR_FLOW_IN_MIN = 2; //portata di aria ingresso minima
    short AIR_FLOW_IN_MAX = 3; //portata di aria ingresso massima
    short AIR_FLOW_OUT = 4; //portata di aria uscita /espulsione
    short AIR_FLOW_OUT_MIN = 5; //portata di aria uscita minima
    short AIR_FLOW_OUT_MAX = 6; //portata di aria uscita massima
    short AIR_FLOW_OUT_B = 7; //portata di aria espulsione bagni
    short AIR_FLOW_OUT_B_MIN = 8; //portata di aria espulsione bagni  da impostare
    short AIR_FLOW_OUT_B_MAX = 9; //portata di aria espulsione bagni  da impostare
    short SLEEP_MODE = 10;
    short SLEEP_MODE_FROM = 11;
    short SLEEP_MODE_TO = 12;
    short HRV_LOW_SPEED = 13;
    short HRV_HIGH_SPEED = 14;
    short HRV_LOW_CO2_SETPOINT = 15;
    short HRV_HIGH_CO2_SETPOINT = 16;
    short HRV_STATIC_SPEED = 17;
    short HRV_SLEEP_SPEED = 18;
    short HRV_PRESENCE_SPEED = 19;

    short HRV_BATH_EXHAUST_SPEED = 20;
    short HRV_HUM_SP_MAX_RUNTIME = 21;
    short HRV_PRESENCE_MAX_RUNTIME = 22;

    short DEHUM_ANALOG_SPEED = 23;
    short CI_ANALOG_SPEED = 24;
    short HUM_ANALOG_SPEED = 25;

    // ---------------- Parametri specifici ATU V3 --------------------
    short ENABLE = 0;
    short MIN_HRV_POS = 1;
    short MAX_HRV_POS = 2;
    short ENABLE_V3 = 3; // Se TRUE controlla Valvola di pre riscaldamento
    short MIN_PRE_VALVE_POS = 4;
    short MAX_PRE_VALVE_POS = 5;
    short MIN_TEMP_INT_C = 6;
    short MAX_TEMP_INT_H = 7;
    short TEMP_FREE_0 = 8;
    short TEMP_FREE_100 = 9;
    short TEMP_MIN_EXT_FC = 10;
    short PRES_F7 = 11;
    short HRV_FREE = 12;
    short FC_FLOW_IN = 13;
    short FC_FLOW_OUT = 14;
    short RESET_ALARM = 15;
    short SUPPLY_HRV_H = 16;
    short SUPPLY_HRV_C = 17;
    short SUPPLY_NTD = 18;
    short FILTERS_CLEANING = 19;
    short COOLING_MGMT = 20;
    short FILTER_DELAY = 21;
    short COMP_ON = 22;

    short CAL_STEP = 23;
    short CAL_SUPPLY_FAN_1 = 24;
    short CAL_SUPPLY_FAN_2 = 25;
    short CAL_EXAUST_FAN_2 = 26;
    short CAL_SUPPLY_FAN_3 = 27;
    short CAL_DUMPER_REC_3 = 28;

    /**
     * MASK_W1 is a V3 index (29), with a different value from the VAR entry ALARM_W1 (9).
     */
    short MASK_W1 = 29;

    short SUPPLY_CI_H = 30;
    short SUPPLY_CI_C = 31;

    short TIME_ON_DEFROST = 32;
    short DEFROST_MAX_TIME = 33;
    short DEFROST_END_TEMP = 34;
    short MIN_MOVM = 35;

    short MAX_TEMP_C = 36;
    short MIN_TEMP_H = 37;

    short SUPPLY_NTD_WATER = 38;
    short SUPPLY_HRV_H_WATER = 39;
    short SUPPLY_HRV_C_WATER = 40;
    short SUPPLY_CI_H_WATER = 41;
    short SUPPLY_CI_C_WATER = 42;

    short HUM_SWITCH_OFF_DELAY = 43;

    short UNIT_SIZE = 44;
    short DEHUM_UNIT_SIZE = 45;
    short HUM_UNIT_SIZE = 46;

    // ---------------- VAR -------------------
    //RT
    short TEMP_AIR_IN = 0; //temperatura aria interna misurata in ingresso float
    short HR_AIR_IN = 1; //umidita' relativa aria interna in ingresso float
    short NTD_REQ = 2; //richiesta utenze pdc/canalizzato macchina bool
    short HUM_REQ = 3; //richiesta utenze uma macchina bool
    short HRV_REQ = 4; //richiesta utenze recuperatore macchina bool
    short INTEG_REQ = 5; //richiesta integrazione di calore macchina bool
    short FC_REQ = 6; //richiesta free cooling macchina bool
    short BATH_REQ = 7; //richiesta utenza espulsione bagno macchina bool
    short ERR_COMM = 8; //errore di comunicazione con la macchina bool
    short ALARM_W1 = 9; //allarme warning 1 macchina
    short ALARM_W2 = 10; //allarme warning 2 macchina
    /**
     * FLAGS here is 11, while DefARS.FLAGS is 0.
     */
    short FLAGS = 11; //flag di stato
    short RT_AIR_FLOW_IN = 12; //portata di aria ingresso rilevata da sensore
    short RT_AIR_FLOW_OUT = 13; //portata di aria uscita/ espulsione rilevata da sensore
    short RT_AIR_FLOW_OUT_B = 14; //portata di aria secondo canale rilevata da sensore
    short DP_AIR_IN = 15;  //float
    short RT_FLOW_LEVEL = 16; //int
    short HRV_LEVEL = 17; //short, costruito da variabili HRV della macchina
    short TNK_TEMP_WARNING = 18; //bool
    short ACTUAL_FAN_SPEED = 19; //short
    short REHEAT_ON = 20; //bool

    //NVRAM
    //Parametri NVRAM per supply macchina cascata
    short TEMP_EVAP = 0; //float
    /**
     * Most NVRAM entries are marked float, but CFG_HW, CAN_VOC and COMP_STATE are short.
     */
    short TEMP_COND = 1; //float
    short TEMP_H2O_IN = 2; //float
    short TEMP_ASP = 3; //float
    short TEMP_COMP = 4; //float
    short TEMP_1 = 5; //float
    short TEMP_2 = 6; //float
    short TEMP_3 = 7; //float
    short TEMP_4 = 8; //float
    short HR_ASP = 9; //float
    short HR_REP = 10; //float
    short DI_STATE = 11; //float
    short DO_STATE = 12; //float
    short STATE = 13; //float
    short ERR_MODBUS = 14; //float
    short FLOW_PRE_T = 15; //float
    short FLOW_POST_T = 16; //float
    short SERIAL = 17; //float
    short COMM_STAT = 18; //float
    short AF_REQ = 19; //float
    short POS_SHUT_R = 20; //float
    short POS_SHUT_FC = 21; //float
    short CFG_HW = 22; //short
    short FAN_IN_SPEED = 23; //float
    short FAN_OUT_SPEED = 24; //float
    short CAN_VOC = 25; //short
    short VOC = 26; //float
    short DP_ASP = 27; //float
    short DP_REP = 28; //float
    short VALVE_POS = 29; //float
    short VERS_SW = 30; //float
    short COMP_STATE = 31; //short
    short H20_REQ = 32; //float
    short ACTUAL_AIRFLOW = 33; //float

    // ---------------- TYPES -------------------
    short ATU_GENERIC = 0;  //tipo macchina generica tutte le utenze disabilitate
    /**
     * Type codes are sparse: 0, 1, 4, 9, 11 and so on up to 104, with unused values in between.
     */
    short ATU_NTD_500 = 1;  //pdc/canalizzato(500) e recuperatore(200)
    short ATU_NTD_150 = 4;  //pdc/canalizzato(150)
    short ATU_NTD_120V = 9;  //pdc/canalizzato(120) e recuperatore(400)
    short ATU_NTD_1200 = 11;  //pdc/canalizzato (1200) e recuperatore(1500)
    short ATU_HRRA_6000 = 14; //hrra (6000) e recuperatore(400)
    short ATU_RRA_2000 = 16; //recuperatore/HP (2000)
    short ATU_NTD_200 = 26; //pdc/canalizzato (200) e recuperatore (200)
    short ATU_300V = 34; //recuperatore/HP (300)
    short ATU_NTD_1200_E = 36; //pdc/canalizzato (500) e recuperatore(500) ESTERNO
    short ATU_HRRA_6000_2021_V11 = 50; //HRRA 9000 con variante  2021_V11
    short ATU_HD_REx = 100; // recuperatore/HP (300)
    short ATU_HD_RSx = 101; // recuperatore/HP (300)
	short ATU_HD_REx_R8 = 102; //nuove produzioni chassis R8
	short ATU_HD_RxE = 103; // CONDIZIONATORE HD_R2E, HD_P2E, HD_R3E, HDR4E
	short ATU_DRS_450 = 104; // recuperatore/HP (450). Solo modbus
	
	/* ------- */
    short ATU_DRISCO_MAU1 = -1;
    /**
     * The two negative codes lie outside 0 to 104, so a range check on the positive codes excludes
     * them.
     */
    short ATU_HRV_ABE = -2;
	/* ------- */

    //NTD MODE
    short CAN_NTD_H = 1;
    short CAN_NTD_C = 2;
    /**
     * CAN_NTD_HC is CAN_NTD_H | CAN_NTD_C, 1 | 2 = 3, so a test with & CAN_NTD_H is true for both
     * H and HC.
     */
    short CAN_NTD_HC = 3;

    //HUM MODE
    short CAN_HUM_H = 1;
    short CAN_HUM_C = 2;
    /**
     * Same layout as the NTD modes: CAN_HUM_HC = 3 combines CAN_HUM_H (1) and CAN_HUM_C (2).
     */
    short CAN_HUM_HC = 3;

    //Parametri NVRAM per HD_REx
    short HD_REX_TH_INST = 0x0001;
    /**
     * Each HD_REX_* value is a single bit, so several combine with OR. For example, HD_REX_TH_INST
     * | HD_REX_CO2_INST = 0x0005. Bit 0x0040 is not assigned in this set.
     */
    short HD_REX_TH_ENAB = 0x0002;
    short HD_REX_CO2_INST = 0x0004;
    short HD_REX_ODP_INST = 0x0008;
    short HD_REX_RAF_INST = 0x0010;
    short HD_REX_FC_INST = 0x0020;
    short HD_REX_SP_INST = 0x0080;
    short HD_REX_CMP_STATE = 0x0100;
    short HD_REX_FC_STATE = 0x0200;
    short HD_REX_H2O_REQ = 0x0400;
    short HD_REX_NTD_REQ = 0x0800;
    short HD_REX_C_REQ = 0x1000;
    short HD_REX_H_REQ = 0x2000;
    //Parametri NVRAM da programma intermedio HD_REx
    short HD_REX_A_GEN = 0x0001;
    /**
     * These reuse the bit values of the set above; HD_REX_A_GEN equals HD_REX_TH_INST at 0x0001.
     * The constant alone does not tell which set a bit belongs to. Bits 0x0002, 0x0010, 0x0020 and
     * 0x0040 are not assigned here.
     */
    short HD_REX_A_HP = 0x0004;
    short HD_REX_A_PROBE = 0x0008;
    short HD_REX_W_AF = 0x0080; //airflow
    short HD_REX_A_DP = 0x0100;
    short HD_REX_W_FILTER = 0x0200;
    short HD_REX_W_GEN = 0x0400;
    short HD_REX_W_DISPLAY = 0x0800;
    short HD_REX_A_CO2 = 0x1000;
    short HD_REX_W_LOW_T = 0x2000;
    /**
     * 0x4000 is the highest bit a positive short literal can hold. 0x8000 would need a cast and
     * read back as -32768.
     */
    short HD_REX_W_HIGH_T = 0x4000;
}
