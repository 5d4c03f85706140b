/*
 * Holds the domestic hot water systems and answers questions about the whole set. These include
 * whether a running system uses a given resource, whether any alarm, recirculation or request
 * exists, and which system or valve relates to a resource. The motor methods forward each cycle
 * phase (digital input, analog input, Logic, Actuation, Flags, reset) to every system in index
 * order, fetched through Structs. A query of the same name as isDvvUsedForDHW chooses DHW polarity
 * in DivertingValve.Logic.
 */
package structs;

import Exception.Exceptions;

class DomesticHotWaterSystems extends DomesticHotWaterSystemsBase {
	// Public.

	public DomesticHotWaterSystems(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		super(dsIdx, mandatory);

		// Group 0 field 0 is the only entry with both flags false; groups 3 and 4 set only the
		// second flag.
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
		SetRW((byte) 0, (short) 12, true, false);

		SetRW((byte) 1, (short) 0, true, false);
		SetRW((byte) 1, (short) 1, true, false);
		SetRW((byte) 1, (short) 2, true, false);
		SetRW((byte) 1, (short) 3, true, false);
		SetRW((byte) 1, (short) 4, true, false);
		SetRW((byte) 1, (short) 5, true, false);
		SetRW((byte) 1, (short) 6, true, false);
		SetRW((byte) 1, (short) 7, true, false);
		SetRW((byte) 1, (short) 8, true, false);
		SetRW((byte) 1, (short) 9, true, false);

		SetRW((byte) 2, (short) 0, true, false);
		SetRW((byte) 2, (short) 1, true, false);
		SetRW((byte) 2, (short) 2, true, false);
		SetRW((byte) 2, (short) 3, true, false);
		SetRW((byte) 2, (short) 4, true, false);
		SetRW((byte) 2, (short) 5, true, false);
		SetRW((byte) 2, (short) 6, true, false);
		SetRW((byte) 2, (short) 7, true, false);
		SetRW((byte) 2, (short) 8, true, false);
		SetRW((byte) 2, (short) 9, true, false);
		SetRW((byte) 2, (short) 10, true, false);
		SetRW((byte) 2, (short) 11, true, false);
		SetRW((byte) 2, (short) 12, true, false);
		// Field 13 is the only entry in groups 0 to 2 with both flags set.
		SetRW((byte) 2, (short) 13, true, true);
		SetRW((byte) 2, (short) 14, true, false);
		SetRW((byte) 2, (short) 15, true, false);
		SetRW((byte) 2, (short) 16, true, false);
		SetRW((byte) 2, (short) 18, true, false);
		SetRW((byte) 2, (short) 19, true, false);

		SetRW((byte) 3, (short) 0, false, true);
		SetRW((byte) 3, (short) 1, false, true);
		SetRW((byte) 3, (short) 2, false, true);
		SetRW((byte) 3, (short) 3, false, true);
		SetRW((byte) 3, (short) 4, false, true);
		SetRW((byte) 3, (short) 5, false, true);
		SetRW((byte) 3, (short) 6, false, true);
		SetRW((byte) 3, (short) 7, false, true);
		SetRW((byte) 3, (short) 8, false, true);

		SetRW((byte) 4, (short) 0, false, true);
		SetRW((byte) 4, (short) 1, false, true);
		SetRW((byte) 4, (short) 2, false, true);
		SetRW((byte) 4, (short) 3, false, true);
		SetRW((byte) 4, (short) 4, false, true);
	}

	protected void NewDataStruct(short idx) {
		entities.add(new DomesticHotWaterSystem(dsIdx, idx, this));
	}

	// Method: Extern (Private).

	boolean IsOn(short idxER) {
		// True as soon as any system both uses resource idxER and is on; an empty collection gives
		// false.
		for (short i = 0; i < Count(); i++) {
			DomesticHotWaterSystem dhw = (DomesticHotWaterSystem)entities.get(i);
			if (dhw.UseErAndIsOn(idxER)) return true;
		}
		return false;
	}

	// Method: Extern (No Actuation).

	boolean ExistAlarms() {
		// An alarm in any single system makes this true.
		for (short idxDHW = 0; idxDHW < Count(); idxDHW++) {
			DomesticHotWaterSystem dhw = (DomesticHotWaterSystem)entities.get(idxDHW);
			if (dhw.ExistAlarms()) return true;
		}
		return false;
	}

	// 0: apagado, 1: encendido, 2: con demanda, -1: sin sistemas.
	int State() {
		int nDHW = Count();
		// An empty collection reports -1; otherwise the state starts at 0 (off).
		int state = (nDHW > 0 ? 0 : -1); 

		for (short idxDHW = 0; idxDHW < nDHW; idxDHW++) {
			DomesticHotWaterSystem dhw = (DomesticHotWaterSystem)entities.get(idxDHW);
			// A request wins at once, so the scan stops at the first system with one. Example:
			// off, on, requesting returns 2 at the third system, while off, on, off returns 1.
			if (dhw.IsReq()) return 2;
			if (state == 0 && dhw.IsOn()) state = 1;
		}

		return state;
	}

	boolean IsRecOn() {
		for (short idxDHW = 0; idxDHW < Count(); idxDHW++) {
			DomesticHotWaterSystem dhw = Structs.GetDHW(idxDHW);
			// Systems that Structs returns as null are skipped.
			if (dhw != null && dhw.GetRecState()) return true; 
		}
		return false;
	}

	// Motor
	void SetDigitalInputData() {
		for (short idxDHW = 0; idxDHW < Count(); idxDHW++) {
			Structs.GetDHW(idxDHW).SetDigitalInputData();
		}
	}

	void SetAnalogInputData() {
		for (short idxDHW = 0; idxDHW < Count(); idxDHW++) {
			Structs.GetDHW(idxDHW).SetAnalogInputData();
		}
	}

	void Logic() {
		for (short idxDHW = 0; idxDHW < Count(); idxDHW++) {
			Structs.GetDHW(idxDHW).Logic();
		}
	}

	void Actuation() {
		for (short idxDHW = 0; idxDHW < Count(); idxDHW++) {
			Structs.GetDHW(idxDHW).Actuation();
		}
	}

	void Flags() {
		for (short idxDHW = 0; idxDHW < Count(); idxDHW++) {
			Structs.GetDHW(idxDHW).Flags();
		}
	}

	void ResetFlagsAndLogic() {
		for (short idxDHW = 0; idxDHW < Count(); idxDHW++) {
			Structs.GetDHW(idxDHW).ResetFlagsAndLogic();
		}
	}

	// Method: Compatibility withDVVs
	short isThereADHWFor(short idxENR) {
		for (short idxDHW = 0; idxDHW < Count(); idxDHW++) {
			DomesticHotWaterSystem dhw = Structs.GetDHW(idxDHW);	
			// Returns the idx of the first related system in index order, or -1 when none is
			// related.
			if (dhw.IsRelatedToENR(idxENR)) return dhw.idx;
		}
		return -1; 
	}


	public boolean isDvvUsedForDHW(short dvvIdx) {
		// -1 is rejected first, so it never matches a system whose DHW valve index is also -1.
		if (dvvIdx == -1) return false;
		
		for (short i = 0; i < Count(); i++) {
			DomesticHotWaterSystem dhw = Structs.GetDHW(i);
			if (dhw != null && dhw.GetIdxDVV_DHW() == dvvIdx) {
				return true;
			}
		}
		return false;
	}


}
