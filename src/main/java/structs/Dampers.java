/*
 * Holds the damper collection and decides each cycle whether each damper opens. A damper is opened
 * when any room sensor pointing to it has an HRV, humidity, NTD or CI need that an air system that
 * is on, or a related fan coil, can serve. Logic runs that decision, while Actuation and
 * ResetLogic forward to each Damper in index order. isDumperSharedForRMS tells whether a room's
 * damper is also used by another room. The rule reads room sensors, air systems and fan coils, so
 * its result reflects whatever those objects hold when it runs.
 */
package structs;

class Dampers extends DampersBase {
	public Dampers(byte dsIdx, boolean mandatory) {
		super(dsIdx, mandatory);

		// Each call sets two flags for one group and field pair; in this table only group 3 field
		// 0 has the second flag set.
		SetRW((byte) 0, (short) 0, false, false);
		SetRW((byte) 0, (short) 1, true, false);
		SetRW((byte) 0, (short) 2, true, false);
		SetRW((byte) 2, (short) 0, true, false);
		SetRW((byte) 3, (short) 0, false, true);
	}

	protected void NewDataStruct(short idx) {
		// Each created Damper receives the group index, its own index and this collection as
		// owner.
		entities.add(new Damper(dsIdx, idx, this));
	}

	void Actuation() {
		// Each Damper is fetched through Structs by index, not read from this instance's list.
		for (short idxDMP=0; idxDMP< Count(); idxDMP++) {
			((Damper)Structs.GetDMP(idxDMP)).Actuation();
		}
	}

	void ResetLogic() {
		for (short idxDMP=0; idxDMP< Count(); idxDMP++) {
			((Damper)Structs.GetDMP(idxDMP)).ResetLogic();
		}
	}

	void Logic() {
		ProcessDumperLogic();
	}

	// Abre cada dámper si alguna sala asociada lo requiere (lógica OR entre salas).
	public void ProcessDumperLogic() {
		// The damper set is fetched through Structs; if it is null, Open is never called, so every
		// damper keeps its last state.
		Dampers dumpers = Structs.GetSHTs();
		if (dumpers == null) return;

		for (short idxDMP = 0; idxDMP < dumpers.Count(); idxDMP++) {
			Damper dmp = (Damper)dumpers.Get(idxDMP);

			if (dmp == null) continue;

			// Starts closed, and only a room whose rules pass switches it to open.
			boolean dumperShouldBeOpen = false; 
			
			for (short idxRMS = 0; idxRMS < Structs.GetRMSs().Count(); idxRMS++) {
				RoomSensor rms = Structs.GetRMS(idxRMS);

				if (rms == null) continue;

				// Only rooms whose damper index equals this loop index count, so rooms with a
				// negative index never match.
				if (rms.GetIdxDMP() == idxDMP) {
					boolean thisRmsNeedsOpen = false;

					// Each need combines the room's own request with its forced flag; ntd also
					// accepts the FNC-based request.
					boolean hrv = rms.HrvReq() || rms.IsForcedHRV(); 
					boolean hum = rms.HumReq() || rms.IsForcedHum(); 
					boolean ntd = rms.NtdReq(true) || rms.IsForcedNTD() || rms.NtdReq_FNC(true); 
					boolean ci = rms.IsCiHeatingReq() || rms.IsCiCoolingReq();

					AirSystem ars = rms.GetAirSystem(false);
					AirSystem secondaryArs = rms.GetAirSystem(true);
					FanCoils fcus = Structs.GetFCUs(); 
                    
                    short idxVentilator = (fcus != null) ? fcus.GetRelatedVentilator(rms.idx) : -1; 
                    
                    if (idxVentilator >= 0) {
                        // Anular humidificación si su FNC está inhibida por prioridad.
                        boolean fncRelHumInhibited = (fcus != null) && (fcus.ExistsRelatedWithHumInhibited(rms.idx)); 
                        // Humidity is dropped only when a related ventilator exists and a fan coil
                        // linked to the room has humidity inhibited.
                        hum = hum && !fncRelHumInhibited; 
                    }


					// An air system contributes only while on, and only for needs it requests
					// itself; CI also requires CanInteg.
					if (ars != null && ars.IsOn()) {
						thisRmsNeedsOpen |= (hrv && ars.IsHrvReq());
						thisRmsNeedsOpen |= (hum && ars.IsHumReq());
						thisRmsNeedsOpen |= (ntd && ars.IsNtdReq()); 
						thisRmsNeedsOpen |= (ci && ars.IsIntegReq() && ars.CanInteg()); 
					}
					
					if (secondaryArs != null && secondaryArs.IsOn()) {
						thisRmsNeedsOpen |= (hrv && secondaryArs.IsHrvReq());
						thisRmsNeedsOpen |= (hum && secondaryArs.IsHumReq());
						thisRmsNeedsOpen |= (ntd && secondaryArs.IsNtdReq());
						thisRmsNeedsOpen |= (ci && secondaryArs.IsIntegReq() && secondaryArs.CanInteg());
					}
					
					if (fcus != null && rms.ExistFC()) { 
						
						// Thermal needs count only with a matching fan coil thermal: cooling
						// checks kind 2 and heating kind 1, while CI cooling checks 1 and CI
						// heating 0.
						thisRmsNeedsOpen |= (rms.IsCoolingReq() && fcus.ExistTherm(rms.idx, (byte) 2));
						thisRmsNeedsOpen |= (rms.IsHeatingReq() && fcus.ExistTherm(rms.idx, (byte) 1)); 
						
						thisRmsNeedsOpen |= (rms.IsCiCoolingReq() && fcus.ExistCI(rms.idx, (byte) 1));
						thisRmsNeedsOpen |= (rms.IsCiHeatingReq() && fcus.ExistCI(rms.idx, (byte) 0));
						
						boolean dehumInhibited = fcus.ExistsRelatedWithDehumInhibited(rms.idx); 
						thisRmsNeedsOpen |= (ntd && fcus.ExistDehum(rms.idx) && !dehumInhibited); 
						
						boolean thermalOrIntegActive = fcus.ExistRelatedWithThermalOrIntegrationRequest(rms.idx);
						boolean dehumActive = fcus.ExistRelatedWithDehumRequest(rms.idx);
						boolean humInhibited = fcus.ExistsRelatedWithHumInhibited(rms.idx);
						
						// HRV through fan coils opens only when no related unit has a thermal,
						// integration or dehum request and none has humidity inhibited. Example:
						// hrv and ExistHrv are both true, but one related unit has a dehum
						// request, so this rule adds nothing.
						thisRmsNeedsOpen |= (hrv && fcus.ExistHrv(rms.idx) && !thermalOrIntegActive && !dehumActive && !humInhibited);
					}

					// Lógica OR principal: Si alguna regla indica APERTURA, la mantenemos abierta.
					if (thisRmsNeedsOpen) {
						dumperShouldBeOpen = true; 
						break; // Salir del bucle RMS.
					}
				}
			}
            // Asignar el resultado de la lógica OR.
			dmp.Open(dumperShouldBeOpen); 
		}
	}

	/**
	 * Returns true as soon as a second room with the same damper index appears, with the target
	 * counted when scanned. Example: rooms 0 and 3 both use damper 2, so the call for room 3
	 * counts room 0, then room 3, and returns true. A null collection, an unknown room or a
	 * negative damper index gives false.
	 */
	public boolean isDumperSharedForRMS(short idxRMS) {
		RoomSensors allRMS = Structs.GetRMSs();
		if (allRMS == null) {
			return false;
		}

		RoomSensor targetRMS = (RoomSensor)allRMS.Get(idxRMS);
		if (targetRMS == null) {
			return false;
		}

		short targetDumperIdx = targetRMS.GetIdxDMP();

		// Si la sala no tiene dámper asignado, no puede estar compartiéndolo.
		if (targetDumperIdx < 0) {
			return false;
		}

		int shareCount = 0; // Contador de salas que utilizan este dámper.

		for (short currentIdxRMS = 0; currentIdxRMS < allRMS.Count(); currentIdxRMS++) {
			RoomSensor checkRMS = (RoomSensor)allRMS.Get(currentIdxRMS);
			if (checkRMS != null && checkRMS.GetIdxDMP() == targetDumperIdx) {
				shareCount++;
				if (shareCount > 1) {
					return true; // La sala objetivo y al menos otra sala usan el mismo dámper.
				}
			}
		}
		// Reached only when fewer than two matches were seen.
		return shareCount > 1; 
	}
}
