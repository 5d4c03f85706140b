package defs;

/**
 * ON is a DO command value, not an index, though it equals NAME and WEIGHT at 0.
 */
public interface DefDMP extends Definitions {
	// PAR
	short NAME = 0;
	short CFG_DO = 1; // modalitaï¿½ di pilotaggio dell'uscita (00 on/off, 01 PWM)
	short DO_CM = 2;

	// VAR
	short WEIGHT = 0;
	
	// DO commands
	short ON = 0;
}
