/*
 * Holds the diverting valve collection, declares which data fields each valve exposes, and runs
 * each valve's Logic, Actuation and ResetLogic over every index in order.
 */
package structs;

import Exception.Exceptions;

class DivertingValves extends DivertingValvesBase {
	public DivertingValves(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		super(dsIdx, mandatory);

		// Group 0 fields 1 to 11 hold the configuration the valves read; field 0 is the only one
		// with both flags false.
		SetRW((byte) 0, (short) 0, false, false);
		SetRW((byte) 0, (short) 1, true, false);
		SetRW((byte) 0, (short) 2, true, false);
		SetRW((byte) 0, (short) 3, true, false);
		SetRW((byte) 0, (short) 4, true, false);
		SetRW((byte) 0, (short) 5, true, false);
		SetRW((byte) 0, (short) 6, true, false);
		SetRW((byte) 0, (short) 7, true, false);
		SetRW((byte) 0, (short) 8, true, false);
		SetRW((byte) 0, (short) 9, true, false);
		SetRW((byte) 0, (short) 10, true, false);
		SetRW((byte) 0, (short) 11, true, false);

		// Group 4 fields 0 to 2 receive the position and output values each valve writes during
		// Logic and ResetLogic.
		SetRW((byte) 4, (short) 0, false, true);
		SetRW((byte) 4, (short) 1, false, true);
		SetRW((byte) 4, (short) 2, false, true);

	}

	protected void NewDataStruct(short idx) {
		entities.add(new DivertingValve(dsIdx, idx, this));
	}


	// Motor

	void Logic() {
		for(short idxDVV=0;idxDVV<Count(); idxDVV++) {
			((DivertingValve)Structs.GetDVV(idxDVV)).Logic(); 
		}
	}

	void Actuation() {
		for(short idxDVV=0; idxDVV<Count(); idxDVV++) {
			((DivertingValve)Structs.GetDVV(idxDVV)).Actuation(); 
		}
	}

	void ResetLogic() {
		for(short idxDVV=0; idxDVV<Count(); idxDVV++) {
			((DivertingValve)Structs.GetDVV(idxDVV)).ResetLogic(); 
		}
	}
}
