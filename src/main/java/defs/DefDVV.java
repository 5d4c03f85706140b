package defs;

public interface DefDVV extends Definitions {
    //PAR
    short NAME = 0;
    short TYPE = 1; //tipo di comando attuatore
    //tipo 0 comunicazionedata logger via rete rs585, acquaule per il Watertop 2.0
    //tipo 1 comunicazione analogica 0-10V
    //tipo 2 comunicazione digitale on/off
    //tipo 3 comunicazione digitale on/off chiusura
    short CFG_AO = 2; //punto configurazione uscita analogica
    short CFG_DO = 3; //punto configurazione uscita digitale per apertura
    short CFG_DO_2C = 4; //punto configurazione uscita digitale per chiusura attuatori 2 punti
    short DEAD_ZONE_MIN = 5;
    short DEAD_ZONE_MAX = 6;
    short HEATING_MIN = 7;
    short HEATING_MAX = 8;
    short COOLING_MIN = 9;
    short COOLING_MAX = 10;
    short DO_CM = 11; //punto di comando per attuatori 2 punti
    short RUN_TIME = 12; /* corsa in secondi attuatore 2 punti;
     */

    //VAR
    short POS = 0; //posizione attuatore 3 punti/analogico
    short POS_2C = 1; //posizione attuatore 2 punti
    short V_OUT = 2;

    //metodi di comunicazione
    short ANALOG = 0;
    /**
     * Method codes 0 to 3 are contiguous, so a value outside 0 to 3 matches none of them.
     */
    short ANALOG_6W = 1;
    short DIGITAL = 2;
    /**
     * DIGITAL_2C alone is declared byte. It widens to short without a cast, so comparisons with
     * the short values still match.
     */
    byte DIGITAL_2C = 3;
    /* con i byte a zero ho tre uscite in c.c. una su mors per pilotare gli attuatori a tre
    punti ed un segnale 0-10V per gli attuatori a velocita variabile */
}
