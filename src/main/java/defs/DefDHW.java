package defs;

/**
 * Unlike DefARS, specific PAR entries here continue from NAME at 1 instead of restarting at 0.
 */
public interface DefDHW extends Definitions {
    // ------------ PAR ---------------
    //parametri comuni
    short NAME = 0;

    //parametri specifici --> ridefiniti paralleli
    short CFG_AI_TEMP = 1; //sensore temperatura acqua calda
    short CFG_AI_REC = 2; //sensore temperatura acqua calda ricircolo
    short CFG_DO_VALVE = 3; //comando valvola a 3 vie
    short CFG_DO_REC = 4; //comando pompa ricircolo
    short CFG_DI_REQ =    5; // richiesta acqua
    short IDX_ENR = 6; //macchina controllo energia acqua
    short DI_CM_REQ = 7; //comando dell'utenza
    short DO_CM_VALVE = 8; //uscita comando valvola deviatrice (se >0) --> CMD-->Valvola & Pompa
    short CFG_DI_REC = 9; // utenza ricircolo sanitaria -->DEVE avere GRP = 0
    short DI_CM_REC = 10;   // comando ricircolo, un solo CMD
    short CFG_DO_AL = 11;   // DO funzionamento in antilegionella
    short CFG_DO_EH    = 12; /* punto di comando e-heater */

    // ------------ PARFIx ---------------
    short LEGIONELLA = 0; // Temperatura accumulo sopra la quale viene pastorizzato
    short SET_TEMP = 1; // Setpoint temperatura
    short REC_TARGET = 2; // Setpoint temperatura ricircolo
    short IDX_SCH_T = 3; // Calendario di settimana
    short IDX_SCH_R = 4; // Calendario di settimana ricircolo

    //sequenza spegnimeno e riaccensione
    short ON = 5; //abilitazione
    short SCH_T_ON = 6; //hh:mm stato schedulato di default accensione
    short SCH_R_ON = 7; //hh:mm stato schedulato di default
    short DHW_SETBACK = 8; //valore setback
    short SETBACK_SET_TEMP = 9;

    // ------------ PARFUZZY ---------------
    short TEMP_DIFF = 0; //differenziale temperatura per il ricircolo idrico
    short AFR_TEMP = 1; //temperatura fuorigelo caldaia
    short AFR_DIFF = 2; //differenza di temperatura della caldaia al disotto della quale si applica l' antigelo
    short AFR_MIN_ON_TIME = 3; //tempo trascorso con caldaia a temperatura minima e caldaia on, al di sotto del quale va in allarme
    short AFR_ALARM_TIME = 4; //tempo in minuti
    short REC_DIFF = 5; //differenziale temperatura circolazione
    short MAX_TIME_ON = 6;// tempo massimo per il quale la pompa rimane accesa in caso di non raggiungimento della temp impostata
    short MAX_TIME_OFF = 7;// tempo massimo per il quale la pompa rimane spenta dopo la raggiunta temperatura di circolazione
    short ERL = 8; //differenziale dal setpoint a partire dal quale si innesca la sequenza di accensione (default da s00 in poi)
    short SEC_ER_ACT = 9; //numero macchine secondarie in azione all'attivazione della richiesta di accensione
    short SEC_ER_MIN_ON = 10; //tempo minimo impiegato in fiamma dalle macchine secondarie in azione
    short ER_DELAY = 11; //tempo minimo ritardo accensione cascata macchine secondarie
    short AFE = 12;      //enable controllo antigelo
    short RESET_ALARMS = 13; //reset allarmi

    //Abilitazione - Antilegionella
    short LEG_DAY = 14; //giorno della settimana da lunedi a domenica 0 --> 6
    //ora e minuto = SCH on

    // ------------ Integrazioni
    short DELAY_EH = 15;    /* ritardo attivazione integrazione termica */
    short ON_EH = 16; /* disabilitata/abilitata */
    /* se un membro del gruppo richiede acqua calda, questa viene miscelata con l'acq apotabile fino ad ottenere la temperatura del set point. */
    short DIFF_DHW = 17; /* settato cmopatibilmente con l'isteresi della caldaia, superato questo la miscelazione si disabilita chiudendo la 3vie. */

    // ------------ PARASSEGNATI.ESPRESSIONI
    //altri parametri
    short OFF_TEMP_DIFF = 18; /* spegnimento ad un differenziale dal set; */
    /**
     * PARFUZZY numbering runs on through LEG_DAY and the later groups, so a new entry after
     * ON_TEMP_DIFF takes 20.
     */
    short ON_TEMP_DIFF = 19; /* accensione ad un differenziale dal set */

    // ------------ VAR ---------------
    //PAR_MESS
    short TEMP = 0; //temperatura accumlo
    short TEMP_REC = 1; //temperatura accumlo
    short STATUS = 2; //stato della board
    short ERRORS = 3; //campo errori di trasmissione

    //VAR specifici --> ridefiniti paralleli
    //comuni
    short REC_STATE = 4;
    /**
     * Specific VAR entries continue after the four PAR_MESS ones, starting from REC_STATE at 4.
     */
    short TARGET_TEMP = 5;
    short FLAGS = 6; // richieste svariate
    short DHW_IR = 7;
    short REC_IR = 8;

    // ------------ PROPRIETA dei vari bit di FLAGS
    short FSM_STATE = 0; /* stato f.s.m. controllo DHW calcolabile */
    short EXTERNAL_REQ = 1; /* richiesta esterna: SON true */
    short LGN_STATE = 2; /* funzione antilegionella in atto calcolabile */
    short ER_STATE = 3; /* funzione acceleratore resistenza in atto calcolabile */
    short EH = 4; /* comando integrazione termica calcolabile */

    // ------------ PROPRIETA dei vari bit di STATUS
    short LGN_WARNING = 1;
    /**
     * STATUS constants are masks of one bit each, from 1 to 256, so they combine: LGN_WARNING |
     * AF_ALARM = 9.
     */
    short LGN_ALARM = 2;
    short AF_WARNING = 4;
    short AF_ALARM = 8;
    short T_ALARM = 16;
    short T_REC_ALARM = 32;
    short TEMP_FAIL = 64;
    short NO_ER_ALARM = 128; //alarme primo scambio
    /**
     * 256 is the ninth bit, so STATUS needs more than a byte to hold WARNING_NO_ER.
     */
    short WARNING_NO_ER = 256; //alarme primo scambio
}
