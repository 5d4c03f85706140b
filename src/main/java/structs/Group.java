/*
 * Computes a group's reference season and execution season on each cycle, and drives the group's
 * diverting valves from the execution season. Logic calls Season, which turns the configured
 * season mode (digital input, season parameter, automatic style or schedule) into a requested
 * reference season. ManageSC passes that request through a timed state machine. The machine
 * applies plain season changes after pre and post delays, inverts the execution season against the
 * reference during AAC or comfort-range requests, and writes flags, countdowns and the state
 * ordinal into the group's data slots. Season reads the digital input values cached by the last
 * SetDigitalInputData call, and Actuation reads back the execution season that ManageSC stored.
 */
package structs;

import database.History;

import debugger.Debugger;

import java.util.ArrayList;

import utils.Utils;

class Group extends GroupBase {
	/**
	 * The ordinal of each constant is written into slot (4,0) at the end of ManageSC, so
	 * reordering or inserting constants changes the published state numbers; the "5" and "10"
	 * markers give those ordinals.
	 */
	protected enum FSM {
		SMC_NO_CHANGE,
		SMC_WAIT_PRE,
		SMC_WAIT_POST,
		SMC_WAIT_PRE_AAC,
		SMC_WAIT_POST_AAC,
		SMC_AAC_ON, // 5
		SMC_AAC_END,
		SMC_WAIT_PRE_RET_AAC,
		SMC_WAIT_POST_RET_AAC,
		SMC_MIN_TIME_AFTER_AAC,
		SMC_WAIT_PRE_CR, // 10
		SMC_WAIT_POST_CR,
		SMC_MIN_TIME_CR
	}

	/**
	 * In-memory machine state that ManageSC advances at most one step per call; a newly built
	 * group starts with no change in progress.
	 */
	private FSM fsm = FSM.SMC_NO_CHANGE;
	/**
	 * Every timed wait compares now against this value plus a delay, so each transition that
	 * starts a new wait must refresh it.
	 */
	private long fsmTime; // Ultimo istante in cui ho cambiato stato
	/**
	 * Set when the execution season is inverted for AAC and when the comfort-range post delay
	 * ends.
	 */
	private long instantChangeTimeTS = 0; // Istante di partenza per il calcolo del tempo rimanente TS
	/**
	 * Set when the wait that follows the AAC ends.
	 */
	private long instantChangeTimeRS = 0; // Istante di partenza per il calcolo del tempo rimanente RS

	/**
	 * True only while a non-zero digital input is configured for the season; Season needs it to
	 * accept the input-driven mode.
	 */
	private boolean diSeasonMngt = false;
	/**
	 * Value of the configured input as cached by SetDigitalInputData, not read again inside
	 * Season.
	 */
	private boolean diSeasonVal = false;

	/**
	 * Time of the last applied change to the execution season, returned by GetHccTime.
	 */
	private long hccTime = 0;
	/**
	 * Season parameter seen at the end of the previous ManageSC call, used to detect that
	 * automatic parameters 2 or 3 have just been left.
	 */
	private byte prevSeasonPar = 0;
	/**
	 * History samples loaded on the first GetSeasonExe(long) call and kept for the object's
	 * lifetime; later history rows are not picked up.
	 */
	private ArrayList<DbByte> seasons;


	/**
	 * hccTime starts at construction, so GetHccTime returns a real timestamp even before any
	 * season change.
	 */
	public Group(byte dsIdx, short idx, GroupsBase grps) {
		super(dsIdx, idx, grps);
		hccTime = Utils.Now();
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	boolean GetSimultaneousHC() {
		return GetBoolean((byte) 0, (short) 8);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	void SetDigitalInputData() {
		// A configured input index of 0 means no input; in that case management is switched off
		// and the cached value is left unchanged.
		int cfgDiSeason = GetCfgDiSeason();
		if (cfgDiSeason != 0) {
			diSeasonVal = Structs.GetDiValue(cfgDiSeason);
			diSeasonMngt = true;
		}
		else
			diSeasonMngt = false;
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	byte GetSeasonExe() {
		return GetByte((byte) 3, (short) 2);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Execution season at time t from the history (read on the first call): the last sample at or
	 * before t, the first sample for earlier times, or -1 without samples.
	 */
	byte GetSeasonExe(long t) {
		// The history is fetched only once and then reused by every later call.
		if (seasons == null)
			seasons = History.GetGrpSeason(idx);
		byte s = -1;
		// The first sample is always taken, and the loop stops at the first sample later than t,
		// so the result is the last earlier sample only when the list is ordered by time. Example:
		// samples (100→0) and (200→1) with t=150 give 0, t=250 gives 1, t=50 gives 0.
		for (int i = 0; i < seasons.size() && (i == 0 || seasons.get(i).GetTS() <= t); i++)
			s = seasons.get(i).GetByte();
		return s;
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	byte GetSeasonRef() {
		return GetByte((byte) 3, (short) 3);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	boolean IsOnSeasonChange() {
		return GetBoolean((byte) 3, (short) 0);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	void Logic() {
		Season(); // Calcolo sia la stagione di esecuzione che di rifermento
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private void Season() {
		// -2 means the season is not significant; it stays the result whenever no branch below
		// assigns a value.
		byte newSeasonRef = -2;
		byte seasonMode = GetSeasonMode();

		// With bit 8 set, the season comes from the digital input, and diCmSeason selects the
		// polarity.
		if (TestBits(seasonMode, 8)) {
			if (diSeasonMngt) {
				byte diCmSeason = GetDiCmSeason();
				// Examples: input on with polarity 0 gives 1, and input off with polarity 1 gives
				// 1; every other combination, including polarity values other than 0 and 1, gives
				// 0.
				newSeasonRef = (diSeasonVal && diCmSeason == 0) || (!diSeasonVal && diCmSeason == 1) ? (byte) 1 : (byte) 0;
				// The result is written back to the season parameter, so the parameter follows the
				// input while this mode is active.
				SetSeasonPar(newSeasonRef);
			}
			else {
				newSeasonRef = -2;
				// Printed on every Logic call for as long as the configuration stays like this.
				System.err.println("GRP wrong configuration: D.I. for season mode expected!");
			}
		}
		else if (TestBits(seasonMode, 4)) {
			newSeasonRef = -2; // Il gruppo riporta uno stato non significativo
		}
		else if (seasonMode == 0) {
			// Mode 0 passes the parameter through unchanged, so a parameter of -2 also resets the
			// machine.
			newSeasonRef = GetSeasonPar();
		}
		else {
			if (TestBits(seasonMode, 1)) {
				byte seasonPar = GetSeasonPar();

				// A parameter outside 0, 1, 2, 3 and -1 leaves newSeasonRef at -2.
				switch (seasonPar) {
				case 0:
				case 1:
					newSeasonRef = seasonPar;
					break;

				case 2:
				case 3: {
					// For automatic parameters 2 and 3, style 1 takes the season stored for the
					// differential set point; any other style falls back to 0.
					byte modeStyle = GetAutoModeStyle();
					if (modeStyle == 1) // Punto di impostazione differito
						newSeasonRef = GetDiffModeSeasonRef();
					else
						newSeasonRef = 0; // Altrimenti stagione estate per default
				}
					break;

				case -1: {
					// A negative schedule index gives 0. A valid index whose schedule is not found
					// leaves -2, so the machine is reset.
					short idxSCH = GetIdxSCH();
					if (idxSCH >= 0) {
						Schedule sch = Structs.GetSCH(idxSCH);

						if (sch != null) {
							// A schedule that is on gives 1, and a schedule that is off gives 0.
							newSeasonRef = sch.IsOn() ? (byte) 1 : (byte) 0;
						}
					}
					else
						newSeasonRef = 0;
				}
					break;
				}
			}

			if (TestBits(seasonMode, 2)) {
			}

			// This overrides any value computed above when neither bit 1 nor bit 2 is set.
			if (!TestBits(seasonMode, 2) && !TestBits(seasonMode, 1)) // Nessuno dei due modi attivo: stagione non significativa
				newSeasonRef = -2;
		}

		// Called with -2 too, because ManageSC is also where the not-significant state is written
		// out.
		ManageSC(newSeasonRef);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private void resetCountdowns() {
		// Each slot is written only when it is non-zero, so an already-zero countdown is not
		// rewritten on every idle cycle.
		if (GetRemainTimeTS() != 0)
			SetRemainTimeTS((short) 0);

		if (GetRemainTimeRS() != 0)
			SetRemainTimeRS((short) 0);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private void updateTSCountdown(long now, long duration) {
		// Remaining seconds, clamped at zero. Example: start 0, duration 7,200,000 ms, now
		// 1,800,000 gives (7,200,000 − 1,800,000) / 1000 = 5400 s.
		long remainingTime = Math.max(0, ((instantChangeTimeTS + duration) - now) / 1000);
		SetRemainTimeTS((short) remainingTime);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private void updateRSCountdown(long now, long duration) {
		long remainingTime = Math.max(0, ((instantChangeTimeRS + duration) - now) / 1000);
		SetRemainTimeRS((short) remainingTime);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private void ManageSC(byte newSeasonRef) {
		// Stored reference from before this call; several states compare it with the new request
		// to detect a change that happened during a wait.
		byte prevSeason = GetSeasonRef();
		byte parSeason = GetSeasonPar();
		long now = Utils.Now();

		boolean onSC = false;
		boolean onAAC = false;

		// A -2 request skips the machine and takes the reset branch at the end.
		if (newSeasonRef != -2) {
			switch (fsm) {
			case SMC_NO_CHANGE:
				resetCountdowns();

				// Nel passaggio da None a una stagione, imposto subito i due valori senza la procedura SMC_WAIT_PRE e SMC_WAIT_POST
				if (prevSeason == -2 && newSeasonRef != -2) {
					SetSeasonRef(newSeasonRef);
					SetSeasonExe(newSeasonRef); // Metto in esecuzione la stessa stagione di riferimento
					hccTime = now;
				}
				else {
					// Stays idle only if the season is the same and the parameter did not just
					// leave 2 or 3. Example: previous parameter 2 and current 0 with the same
					// season still restart through SMC_WAIT_PRE. AAC is checked before comfort
					// range, so it takes priority.
					if (prevSeason == newSeasonRef && (prevSeasonPar != 2 || parSeason == 2) && (prevSeasonPar != 3 || parSeason == 3)) { // Stessa stagione e nessuna uscita dai modi automatici
						if (IsReqAAC(prevSeason)) {
							fsm = FSM.SMC_WAIT_PRE_AAC;
							fsmTime = now;
							onSC = true;
						}
						else if (IsReqCR(GetSeasonExe())) {
							fsm = FSM.SMC_WAIT_PRE_CR;
							fsmTime = now;
							onSC = true;
						}
					}
					else {
						fsm = FSM.SMC_WAIT_PRE;
						fsmTime = now;
						onSC = true;
					}
				}
				break;
			case SMC_WAIT_PRE:
				// In simulation the pre delay is a fixed 5 s instead of the configured parameter.
				if (now > fsmTime + (Debugger.isSimulationMode() ? Utils.SecToMs(5) : GetScDelayPre())) {
					// The reference and execution seasons change together only after the pre
					// delay, and the post delay then follows.
					SetSeasonRef(newSeasonRef);
					SetSeasonExe(newSeasonRef);	// Metto in esecuzione la stessa stagione di riferimento
					fsmTime = now;
					hccTime = now;
					fsm = FSM.SMC_WAIT_POST;
				}
				onSC = true;
				break;
			case SMC_WAIT_POST:
				if (now > fsmTime + GetScDelayPost()) {
					fsm = FSM.SMC_NO_CHANGE;
				}
				onSC = true;
				break;
			case SMC_WAIT_PRE_AAC:
				if (now > fsmTime + (Debugger.isSimulationMode() ? Utils.SecToMs(5) : GetScDelayPre())) {
					SetSeasonRef(newSeasonRef);
					// The execution season is set opposite to the new reference: 0 becomes 1 and
					// anything else becomes 0.
					SetSeasonExe(newSeasonRef == 0 ? (byte) 1 : (byte) 0); // Devo cambiare in esecuzione la stagione, visto che ho l'AAC (al contrario di cosa faccio in SMC_WAIT_PRE_RET_AAC).
					fsmTime = now;
					// Neither the move to SMC_AAC_ON nor the move to SMC_AAC_END resets fsmTime,
					// so the minimum AAC time and its countdown are both measured from this
					// inversion.
					instantChangeTimeTS = now;
					hccTime = now;
					fsm = FSM.SMC_WAIT_POST_AAC;
				}
				onSC = true;
				onAAC = true;
				break;
			case SMC_WAIT_POST_AAC:
				if (now > fsmTime + (Debugger.isSimulationMode() ? Utils.SecToMs(5) : GetScDelayPost())) {
					fsm = FSM.SMC_AAC_ON;
				}
				onSC = true;
				onAAC = true;
				break;
			case SMC_AAC_ON:
			{
				// In simulation the minimum AAC time is a fixed 2 minutes.
				long currentAACTime = Debugger.isSimulationMode() ? Utils.MinToMs(2) : GetMinTimeOnAAC();

				// Aggiorno anche qui il tempo rimanenete!
				if (!EndReqAAC(prevSeason)) {
					updateTSCountdown(now, currentAACTime);
				}

				// Leaving AAC depends only on the room percentage; the minimum time is enforced
				// afterwards, in SMC_AAC_END.
				if (EndReqAAC(prevSeason))
					fsm = FSM.SMC_AAC_END;
				else {
					if (prevSeason != newSeasonRef) { // Se la stagione di riferimento e' cambiata nel frattempo, mi preparo per uscire.
						// If the inverted execution season already equals the new reference, no
						// switch is needed: the reference is aligned and the wait after AAC starts
						// at once. Otherwise the return path with its delays is taken.
						if (newSeasonRef == GetSeasonExe()) {
							SetSeasonRef(newSeasonRef);
							fsm = FSM.SMC_MIN_TIME_AFTER_AAC;
							instantChangeTimeRS = now;
							fsmTime = now;
						}
						else {
							fsm = FSM.SMC_WAIT_PRE_RET_AAC;
							fsmTime = now;
						}
					}
				}
				onAAC = true;
				break;
			}
			case SMC_AAC_END:
			{
				// Vengo da SMC_AAC_ON, perche' ero sotto soglia
				long minTimeOnAAC = Debugger.isSimulationMode() ? Utils.MinToMs(2) : GetMinTimeOnAAC();

				// The exit happens once the minimum time counted from the inversion has passed, or
				// at once when the AAC parameter is no longer 1... more precisely, when it equals
				// 0.
				if (now > fsmTime + minTimeOnAAC || GetAAC() == 0) { // Devo anche uscire quando l'operatore decide che l'AAC non ci deve essere piu'
					fsm = FSM.SMC_WAIT_PRE_RET_AAC;
					fsmTime = now;
				}
				else {
					updateTSCountdown(now, minTimeOnAAC);
				}
				onAAC = true;
				break;
			}
			case SMC_WAIT_PRE_RET_AAC:
				// The return path restores the execution season to the reference, the opposite of
				// what happens on entry.
				if (now > fsmTime + (Debugger.isSimulationMode() ? Utils.SecToMs(5) : GetScDelayPre())) {
					SetSeasonRef(newSeasonRef);
					SetSeasonExe(newSeasonRef); // Metto in esecuzione la stessa stagione di riferimento
					fsmTime = now;
					hccTime = now;
					fsm = FSM.SMC_WAIT_POST_RET_AAC;
				}
				onSC = true;
				onAAC = true;
				break;
			case SMC_WAIT_POST_RET_AAC:
				if (now > fsmTime + (Debugger.isSimulationMode() ? Utils.SecToMs(5) : GetScDelayPost())) {
					fsm = FSM.SMC_MIN_TIME_AFTER_AAC;
					// Start of the wait after AAC; the RS countdown is measured from here.
					instantChangeTimeRS = now;
					fsmTime = now;
				}
				onSC = true;
				onAAC = true;
				break;
			case SMC_MIN_TIME_AFTER_AAC:
			{
				long currentTimeAfter = Debugger.isSimulationMode() ? Utils.MinToMs(2) : GetMinTimeAfterAAC();

				// When the wait has expired or AAC is 0, the RS countdown is left at its last
				// value.
				if (now > fsmTime + currentTimeAfter || GetAAC() == 0)
					; // Tempo scaduto o AAC disattivato: non aggiorno il tempo rimanente
				else {
					updateRSCountdown(now, currentTimeAfter);
				}

				if (prevSeason == -2 && newSeasonRef != -2) { // Mette lo stesso valore provenendo da None
					SetSeasonRef(newSeasonRef);
					SetSeasonExe(newSeasonRef); // Metto in esecuzione la stessa stagione di riferimento
				}
				else {
					// A reference change during the wait after AAC restarts a plain season change
					// instead of finishing the wait.
					if (prevSeason != newSeasonRef) { // Se la stagione e' cambiata durante il waiting time, riattuo la procedura da SMC_WAIT_PRE.
						fsm = FSM.SMC_WAIT_PRE;
						fsmTime = now;
						onSC = true;
					}
					else {
						// The wait after AAC ends on the same two conditions that stop the
						// countdown.
						if (now > fsmTime + currentTimeAfter || GetAAC() == 0) {
							fsm = FSM.SMC_NO_CHANGE;
							fsmTime = now; // Qualunque valore va bene.
						}
					}
				}
				break;
			}
			case SMC_WAIT_PRE_CR:
				// The comfort-range pre and post delays always use the configured parameters,
				// including in simulation.
				if (now > fsmTime + GetScDelayPre()) {
					// Only the execution season flips; the reference is left unchanged during a
					// comfort-range inversion.
					SetSeasonExe(GetSeasonExe() == 0 ? (byte) 1 : (byte) 0); // Devo cambiare in esecuzione la stagione.
					fsmTime = now;
					hccTime = now;
					fsm = FSM.SMC_WAIT_POST_CR;
				}
				onSC = true;
				break;
			case SMC_WAIT_POST_CR:
				if (now > fsmTime + GetScDelayPost()) {
					fsm = FSM.SMC_MIN_TIME_CR;
					instantChangeTimeTS = now;
					fsmTime = now;
				}
				onSC = true;
				break;
			case SMC_MIN_TIME_CR:
			{
				// In simulation this is 5 minutes; otherwise it is the AAC minimum-time parameter.
				long currentTime = Debugger.isSimulationMode() ? Utils.MinToMs(5) : GetMinTimeOnAAC();

				if (now > fsmTime + currentTime) {
					fsm = FSM.SMC_NO_CHANGE;
					fsmTime = now;
				}
				else {
					// No clamp is needed here, because this branch runs only while now ≤ fsmTime +
					// currentTime, and fsmTime equals instantChangeTimeTS from the same
					// transition.
					SetRemainTimeTS((short) ((instantChangeTimeTS + currentTime - now) / 1000));
					// Leaving automatic parameters 2 and 3 ends the comfort-range hold early: the
					// machine goes idle if the seasons already agree, or otherwise starts a normal
					// change.
					if (GetSeasonPar() != 2 && GetSeasonPar() != 3) {
						// Non piu' in modo automatico: riallineo la stagione senza attendere il tempo minimo
						if (newSeasonRef == GetSeasonExe()) {
							SetSeasonRef(newSeasonRef);
							fsm = FSM.SMC_NO_CHANGE;
							fsmTime = now;
						}
						else {
							fsm = FSM.SMC_WAIT_PRE;
							fsmTime = now;
						}
					}
				}
				break;
			}
			}
		}
		else {
			// A not-significant request forces both seasons to -2 and drops any change in
			// progress, without waiting.
			SetSeasonRef((byte) -2);
			SetSeasonExe((byte) -2);
			fsm = FSM.SMC_NO_CHANGE;
		}

		// Scrivo i flag che indicano il tipo di stagione e lo stato macchina
		Set((byte) 3, (short) 0, onSC);
		Set((byte) 3, (short) 1, onAAC);
		Set((byte) 4, (short) 0, (byte) fsm.ordinal());

		// Memorizzo l'ultimo valore per rilevare quando cambia il parametro stagione
		this.prevSeasonPar = parSeason;
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	byte GetSeasonMode() {
		return GetByte((byte) 0, (short) 4);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	byte GetAutoModeStyle() {
		return GetByte((byte) 1, (short) 9);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	boolean IsDhwReq() {
		// An index of -1 means no hot-water system; a missing one also counts as no request.
		short idxDHW = GetIdxDHW();
		if (idxDHW != -1) {
			DomesticHotWaterSystem dhw = Structs.GetDHW(idxDHW);
			return dhw != null && dhw.IsReq();
		}
		return false;
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private short GetIdxDHW() {
		return GetShort((byte) 0, (short) 5);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	boolean IsScReq() {
		// True only in the plain and AAC delay states; the comfort-range delay states and the AAC
		// hold states return false.
		return fsm == FSM.SMC_WAIT_PRE ||
				fsm == FSM.SMC_WAIT_POST ||
				fsm == FSM.SMC_WAIT_PRE_AAC ||
				fsm == FSM.SMC_WAIT_POST_AAC ||
				fsm == FSM.SMC_WAIT_PRE_RET_AAC ||
				fsm == FSM.SMC_WAIT_POST_RET_AAC;
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	boolean ExistsDHW() {
		return GetIdxDHW() != -1;
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private int GetCfgDiSeason() {
		return GetInt((byte) 0, (short) 1);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private byte GetDiCmSeason() {
		return GetByte((byte) 0, (short) 2);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private long GetScDelayPre() {
		// The stored byte is in seconds, so 30 becomes 30,000 ms.
		return Utils.SecToMs(GetByte((byte) 2, (short) 0));
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private long GetScDelayPost() {
		// Se ci sono valvole deviatrici uso il loro tempo di corsa maggiore
		short idxDvvRef = GetIdxDvvRef();
		short idxDvvExe = GetIdxDvvExe();

		// The post delay is the longer run time of the two valves. Example: 60 s and 90 s give
		// 90,000 ms. With no valves, or a run time of 0, the configured delay is used instead.
		short runTimeDVV = 0;
		if (idxDvvRef != -1) {
			DivertingValve dvvRef = Structs.GetDVV(idxDvvRef);
			runTimeDVV = dvvRef.GetRT();
		}

		if (idxDvvExe != -1) {
			DivertingValve dvvExe = Structs.GetDVV(idxDvvExe);
			if (dvvExe.GetRT() > runTimeDVV)
				runTimeDVV = dvvExe.GetRT();
		}

		if (runTimeDVV > 0)
			return Utils.SecToMs(runTimeDVV);
		else
			return Utils.SecToMs(GetByte((byte) 2, (short) 1));
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private void SetSeasonExe(byte seasonExe) {
		Set((byte) 3, (short) 2, seasonExe);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private void SetSeasonRef(byte seasonRef) {
		Set((byte) 3, (short) 3, seasonRef);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	short GetErlDiff() {
		return GetShort((byte) 2, (short) 13);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	byte GetSecondaryErDelay() {
		return GetByte((byte) 2, (short) 14);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	long GetSecondaryErMinOn() {
		return GetByte((byte) 2, (short) 15);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	byte GetERL() {
		return GetByte((byte) 2, (short) 12);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	boolean SubstitutionOn(short idxHYS, short idxTNK, short idxENR) {
		// Substitution counts if either the hydraulic systems or the tanks report it for this
		// group.
		return Structs.GetHYSs().SubstitutionOn(idx, idxHYS, idxENR) || Structs.GetTNKs().SubstitutionOn(idx, idxTNK, idxENR);
	}

	// ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	byte GetAAC() {
		return GetByte((byte) 1, (short) 1);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	// Con questa vedo se devo procedere a un controllo sull'AAC.
	private boolean IsReqAAC(byte seasonRef) {
		boolean isReqAAC = false;

		// Requires AAC to be allowed, the AAC parameter to be 1 and a manual season parameter (0
		// or 1). Otherwise the method returns false without touching the AAC slots.
		if (CanAAC() && GetAAC() == 1 && (GetSeasonPar() == 0 || GetSeasonPar() == 1)) {
			int nRoomAct = Structs.GetRMSs().CountRoomAct(idx);
			if (nRoomAct > 0) {
				int nRoomAAC = Structs.GetRMSs().CountRoomAAC(idx, seasonRef, GetAacDiffOn(seasonRef));
				if (nRoomAAC > 0) { // Devo controllare l'AAC
					// Verifico se c'e' almeno una zona che ha richiesto la ENR per scegliere la soglia
					boolean existRoomOnER = Structs.GetRMSs().ExistRoomOnER(idx, GetSeasonExe());
					// A room with an energy request selects the higher threshold; otherwise the
					// lower one is used.
					byte aacPerc = existRoomOnER ? GetAacPercMax() : GetAacPercMin();

					// Scrivo la soglia corrente nello stato
					if (GetThresholdAAC() != aacPerc)
						SetThresholdAAC(aacPerc);

					// Aggiorno l'AAC corrente in percentuale
					byte currentAAC = (byte) ((nRoomAAC * 100) / nRoomAct);
					if (currentAAC != GetCurrentAAC())
						SetCurrentAAC(currentAAC);

					// The comparison is strict. With a threshold of 40, 4 of 10 rooms is not
					// enough and 5 of 10 is.
					if ((nRoomAAC * 100) / nRoomAct > aacPerc)
						isReqAAC = true;
				}
				else // Resetto i valori AAC
					ResetAACKeys();
			}
			else // Resetto i valori AAC
				ResetAACKeys();
		}
		return isReqAAC;
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	byte GetThresholdAAC() {
		return GetByte((byte) 3, (short) 9);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	void SetThresholdAAC(byte value) {
		Set((byte) 3, (short) 9, value);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	byte GetCurrentAAC() {
		return GetByte((byte) 3, (short) 10);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	void SetCurrentAAC(byte value) {
		Set((byte) 3, (short) 10, value);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	void ResetAACKeys() {
		if (GetCurrentAAC() != 0)
			SetCurrentAAC((byte) 0);
		if (GetThresholdAAC() != 0)
			SetThresholdAAC((byte) 0);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private boolean EndReqAAC(byte seasonRef) {
		// Defaults to ending AAC, so a parameter other than 1 or zero active rooms always ends it.
		boolean endReqAAC = true;

		if (GetAAC() == 1) {
			int nRoomAct = Structs.GetRMSs().CountRoomAct(idx);
			if (nRoomAct > 0) {
				// Conto le zone che superano la differenza impostata per l'uscita
				int nRoomOnAAC = Structs.GetRMSs().CountRoomAacEnergyReq(idx, seasonRef, GetAacDiffOff());

				// Scrivo la soglia corrente nello stato
				if (GetThresholdAAC() != GetAacPercMin())
					SetThresholdAAC(GetAacPercMin());

				// Aggiorno l'AAC corrente in percentuale
				byte currentAAC = (byte) ((nRoomOnAAC * 100) / nRoomAct);
				if (currentAAC != GetCurrentAAC())
					SetCurrentAAC(currentAAC);

				// Esco dall'AAC se sono sotto la soglia di uscita
				if ((nRoomOnAAC * 100) / nRoomAct > GetAacPercMin())
					endReqAAC = false;
			}
			else // Resetto i valori AAC
				ResetAACKeys();
		}
		else // Resetto i valori AAC
			ResetAACKeys();

		return endReqAAC;
	}

	// ------------------------------------------------------------------------------------------------------------------
	private long GetMinTimeOnAAC() {
		// The stored byte is in hours and is converted to milliseconds.
		return Utils.HoursToMs(GetByte((byte) 2, (short) 8));
	}

	// ------------------------------------------------------------------------------------------------------------------
	private long GetMinTimeAfterAAC() {
		return Utils.HoursToMs(GetByte((byte) 2, (short) 9));
	}

	// ------------------------------------------------------------------------------------------------------------------
	short GetAacDiffOn(byte seasonRef) {
		// The entry differential depends on the reference season: 0 reads index 3, and any other
		// value reads index 4.
		return GetFp16((byte) 2, seasonRef == 0 ? (short) 3 : (short) 4);
	}

	// ------------------------------------------------------------------------------------------------------------------
	short GetAacDiffOff() {
		return GetFp16((byte) 2, (short) 5);
	}

	// ------------------------------------------------------------------------------------------------------------------
	private byte GetAacPercMax() {
		return GetByte((byte) 2, (short) 11);
	}

	// ------------------------------------------------------------------------------------------------------------------
	private byte GetAacPercMin() {
		return GetByte((byte) 2, (short) 10);
	}

	// ------------------------------------------------------------------------------------------------------------------
	boolean IsOnAAC() {
		return GetBoolean((byte) 3, (short) 1);
	}

	// ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	boolean IsAacSupplyEnab() {
		return GetBoolean((byte) 2, (short) 2);
	}

	// ------------------------------------------------------------------------------------------------------------------
	short GetAacFixTT() {
		byte seasonRef = GetSeasonRef();
		// Verifico se c'e' almeno una zona in AAC per scegliere il valore
		boolean existOver = Structs.GetRMSs().CountRoomAAC(idx, seasonRef, GetAacDiffOn(seasonRef)) > 0;
		return GetFp16((byte) 2, existOver ? (short) 6 : (short) 7);
	}

	// ------------------------------------------------------------------------------------------------------------------
	boolean CanAAC() {
		return GetBoolean((byte) 0, (short) 3);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	private boolean IsReqCR(byte seasonExe) {
		boolean isReqCR = false;

		// Comfort-range inversion is considered only with parameter 2 and when a two-pipe or
		// four-to-two layout exists.
		if (GetSeasonPar() == 2) {
			if (Exist2P() || Exist4to2()) {
				// Sources are tried in a fixed order: room sensors, then the ARS set, then
				// fan-coil units. The first source that has devices decides.
				if (Structs.GetRMSs().Count(idx) > 0) {
					byte pos = Structs.GetRMSs().GetRoomSensorByCR(idx);

					// Se e' pos>0 (cioe' caldo == size) cerco la stagione di esecuzione estate
					// Se e' pos<0 (cioe' freddo==size) cerco la stagione di esecuzione inverno
					isReqCR = (pos > 0 && seasonExe == 0) || (pos < 0 && seasonExe == 1);
				}
				else if (Structs.GetARSs().Count(idx) > 0) {
					short nHeating = Structs.GetARSs().CountRMS_H(idx);
					short nCooling = Structs.GetARSs().CountRMS_C(idx);

					// Example: 3 heating and 0 cooling requests with execution 1 asks for
					// inversion, and so does the mirror case of only cooling with execution 0.
					if ((nHeating > 0 && nCooling == 0 && seasonExe == 1) || (nHeating == 0 && nCooling > 0 && seasonExe == 0))
						isReqCR = true;
					else if (nHeating != 0 && nCooling != 0) {
						boolean existCD = Structs.GetARSs().ExistRMS_CD(idx);
						if (existCD) // Se c'e' CD, sto in estate
							isReqCR = seasonExe == 0;
						else {
							short hcWeight = Structs.GetARSs().CountRMS_HC(idx); // Se mi va freddo e sono in estate (esecuzione) o mi va caldo e sono in inverno, forzo l'inversione.
							isReqCR = (hcWeight > 0 && seasonExe == 0) || (hcWeight < 0 && seasonExe == 1);
						}
					}
				}
				else if (Structs.GetFCUs().Count(idx) > 0) {
					// The fan-coil weight uses the group's over and under differentials; its sign
					// is compared with the execution season as in the branch above.
					short hcWeight = Structs.GetFCUs().CountRMS_HC(idx, GetDiffOverCR(), GetDiffUnderCR()); // Se mi va freddo e sono in estate (esecuzione) o mi va caldo e sono in inverno, forzo l'inversione.
					isReqCR = (hcWeight > 0 && seasonExe == 0) || (hcWeight < 0 && seasonExe == 1);
				}
			}
		}
		return isReqCR;
	}

	// ------------------------------------------------------------------------------------------------------------------
	short GetDiffOverCR() {
		return GetFp16((byte) 1, (short) 5);
	}

	// ------------------------------------------------------------------------------------------------------------------
	short GetDiffUnderCR() {
		return GetFp16((byte) 1, (short) 6);
	}


	// ------------------------------------------------------------------------------------------------------------------
	boolean IsScOnSchedule() {
		// True when a schedule index is configured and the season parameter is -1, the value that
		// Season resolves through the schedule.
		return GetIdxSCH() != -1 && GetSeasonPar() == -1;
	}

	// ------------------------------------------------------------------------------------------------------------------
	private short GetIdxSCH() {
		return GetShort((byte) 1, (short) 4);
	}

	// ------------------------------------------------------------------------------------------------------------------
	private boolean Exist2P() {
		return Structs.GetHYSs().Exist2P(idx) || Structs.GetHYSs().Exist2POnHiddenGrouspFixedOnHeatingandCooling(idx);
	}

	// ------------------------------------------------------------------------------------------------------------------
	private void SetSeasonPar(byte seasonPar) {
		Set((byte) 1, (short) 0, seasonPar);
	}

	// ------------------------------------------------------------------------------------------------------------------
	byte GetSeasonPar() {
		return GetByte((byte) 1, (short) 0);
	}

	// ------------------------------------------------------------------------------------------------------------------
	byte GetDiffModeSeasonRef() {
		return GetByte((byte) 1, (short) 10);
	}

	// ------------------------------------------------------------------------------------------------------------------
	public boolean IsComfortRangeOn() {
		return GetSeasonPar() == 2;
	}

	// ------------------------------------------------------------------------------------------------------------------
	public boolean IsAutoModeWithDeadbandStyle() {
		// The mode predicates below combine the season parameter (2 or 3) with the automatic style
		// (0, 1 or 2).
		return (GetSeasonPar() == 3 || GetSeasonPar() == 2) && GetAutoModeStyle() == 0;
	}

	// ------------------------------------------------------------------------------------------------------------------
	public boolean IsManualMode() {
		return GetSeasonPar() == 0 || GetSeasonPar() == 1;
	}

	// ------------------------------------------------------------------------------------------------------------------
	public boolean IsAutoModeChangeOfSeasonWithDeadbandStyle() {
		return GetSeasonPar() == 2 && GetAutoModeStyle() == 0;
	}

	// ------------------------------------------------------------------------------------------------------------------
	public boolean IsAutoModeWithoutChangeOfSeasonWithDeadbandStyle() {
		return GetSeasonPar() == 3 && GetAutoModeStyle() == 0;
	}

	// ------------------------------------------------------------------------------------------------------------------
	public boolean IsAutoModeWithSetPointDifferentialStyle() {
		return GetSeasonPar() == 3 && GetAutoModeStyle() == 1;
	}

	// ------------------------------------------------------------------------------------------------------------------
	public boolean IsAutoModeWithDualSetPointStyle() {
		return (GetSeasonPar() == 3 || GetSeasonPar() == 2) && GetAutoModeStyle() == 2;
	}

	// ------------------------------------------------------------------------------------------------------------------
	public boolean IsAutoModeChangeOfSeasonWithDualSetPointStyle() {
		return GetSeasonPar() == 2 && GetAutoModeStyle() == 2;
	}

	// ------------------------------------------------------------------------------------------------------------------
	public boolean IsAutoModeWithoutChangeOfSeasonWithDualSetPointStyle() {
		return GetSeasonPar() == 3 && GetAutoModeStyle() == 2;
	}

	// ------------------------------------------------------------------------------------------------------------------
	void Actuation() {
		// Each configured valve, on the reference index and on the execution index, is driven
		// separately.
		short idxDvvRef = GetIdxDvvRef();
		short idxDvvExe = GetIdxDvvExe();

		if (idxDvvRef != -1)
			Actuation(idxDvvRef);

		if (idxDvvExe != -1)
			Actuation(idxDvvExe);
	}

	// ------------------------------------------------------------------------------------------------------------------
	private void Actuation(short idxDVV) {
		DivertingValve dvv = Structs.GetDVV(idxDVV);

		byte mode = -2;

		byte hcMode = GetSeasonExe();

		// An analogic valve gets the execution season only when no plain or AAC change is waiting
		// and some device in the group has an energy request; otherwise it gets -2. Any other
		// valve always gets the execution season.
		if (dvv.IsAnalogic()) { // Determino la stagione in base al fatto che ci sia qualcosa con richiesta di energia
			if (!IsScReq() && (Structs.GetHYSs().IsEnergyReq(idx) || Structs.GetZONs().IsEnergyReqByGrp(idx) || Structs.GetFCUs().IsEnergyReqByGrp(idx, hcMode)))
				mode = hcMode;
		}
		else
			mode = hcMode;

		dvv.Diverting(mode);
	}


	// ------------------------------------------------------------------------------------------------------------------------------
	public short GetIdxDvvRef() {
		return GetShort((byte) 0, (short) 7);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	public short GetIdxDvvExe() {
		return GetShort((byte) 0, (short) 6);
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	long GetHccTime() {
		return hccTime;
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	void ResetLogic() {
		// Both seasons are set to the current parameter, the flags are cleared, and slot (4,0)
		// gets ordinal 0, which is SMC_NO_CHANGE.
		byte season = GetSeasonPar();
		Set((byte) 3, (short) 0, false);
		Set((byte) 3, (short) 1, false);
		Set((byte) 3, (short) 2, season);
		Set((byte) 3, (short) 3, season);
		Set((byte) 4, (short) 0, (byte) 0);
	}

	// ------------------------------------------------------------------------------------------------------------------
	private boolean Exist4to2() {
		return Structs.GetRMSs().Exist4to2(idx);
	}

	// ------------------------------------------------------------------------------------------------------------------
	short GetDiffSP_H() {
		return GetShort((byte) 1, (short) 7);
	}

	// ------------------------------------------------------------------------------------------------------------------
	short GetDiffSP_C() {
		return GetShort((byte) 1, (short) 8);
	}

	// ------------------------------------------------------------------------------------------------------------------
	String GetName() {
		return GetString((byte) 0, (short) 0);
	}

	// ------------------------------------------------------------------------------------------------------------------
	void SetRemainTimeTS(short value) {
		Set((byte) 3, (short) 4, value);
	}

	// ------------------------------------------------------------------------------------------------------------------
	void SetRemainTimeRS(short value) {
		Set((byte) 3, (short) 5, value);
	}

	// ------------------------------------------------------------------------------------------------------------------
	short GetRemainTimeTS() {
		return GetShort((byte) 3, (short) 4);
	}

	// ------------------------------------------------------------------------------------------------------------------
	short GetRemainTimeRS() {
		return GetShort((byte) 3, (short) 5);
	}

	// ----------------------------------------------------------------------------------------------------------
	void SetWeights(RoomSensors.ComfortRangeWeights comfortRangeWeights) {
		// Each weight is written only when it differs from the stored value.
		if (comfortRangeWeights.wIn != GetWeightIn())
			Set((byte) 3, (short) 6, comfortRangeWeights.wIn);

		if (comfortRangeWeights.wOver != GetWeightOver())
			Set((byte) 3, (short) 7, comfortRangeWeights.wOver);

		if (comfortRangeWeights.wUnder != GetWeightUnder())
			Set((byte) 3, (short) 8, comfortRangeWeights.wUnder);
	}

	// ----------------------------------------------------------------------------------------------------------
	int GetWeightIn() {
		return GetInt((byte) 3, (short) 6);
	}

	// ----------------------------------------------------------------------------------------------------------
	int GetWeightOver() {
		return GetInt((byte) 3, (short) 7);
	}

	// ----------------------------------------------------------------------------------------------------------
	int GetWeightUnder() {
		return GetInt((byte) 3, (short) 8);
	}
}
