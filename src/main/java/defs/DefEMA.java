package defs;

public interface DefEMA extends Definitions{
	//PAR struct
	short NAME = 0;
	short VALID = 1; //questo longword informa sulla validit√† degli altri parametri, ciascun bit riservato ad uno. 
	//Se a zero, vuol dire che non sono stati assegnati o non sono validi
	
	short ADDR = 0;
	/**
	 * ADDR to EXCLUDE and LAST_SEND restart at 0, overlapping NAME and VALID in value.
	 */
	short ACTIVE = 1;
	short ON_EVENT = 2;
	short PERIOD = 3;
	short EXCLUDE = 4;
	
	short LAST_SEND = 0;
}
