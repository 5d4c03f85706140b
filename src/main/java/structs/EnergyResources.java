package structs;

import Exception.Exceptions;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import database.Database;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

/**
 * Collection of EnergyResource entities. It declares the per-field and global flags and runs the
 * commissioning wizard FSM, which talks to a worker through globals and a request ID in the
 * database.
 */
public class EnergyResources extends EnergyResourcesBase {

	/**
	 * State seen on the last FSM cycle, used to detect a state change. Reset to "IDLE" by
	 * resetCommissioningState.
	 */
	private String prevState = "IDLE";
	/**
	 * Written by transitionToFailure. Empty means RETRY restarts the whole step instead.
	 */
	private String lastFailedState = "";

	 /**
	  * Time of the last FSM pass that ran, not of the last call.
	  */
	 private long lastFsmUpdateTime = 0;

    // Intervallo minimo tra due cicli della FSM di commissioning.
    private static final long FSM_SIMULATION_INTERVAL_MS = 3000; // Avanza ogni 3 secondi

    /**
     * Contiene l'ID univoco dell'ultima richiesta FSM inviata.
     * Viene usato per correlare una richiesta con la sua risposta (ACK).
     * Formato: "NOME_STATO_REQ;timestamp"
     */
    private String currentRequestId = ""; // Traccia l'ID dell'ultima richiesta

    /**
     * Contiene la lista delle unità ENR da commissionare.
     */
    private List<EnergyResource> enrsToCommission;

	public EnergyResources(byte dsIdx,
			boolean mandatory)
			throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		super(dsIdx, mandatory);
					
		// Boolean.parseBoolean gives false for null or any text other than "true" (any case), so a
		// missing parameter leaves these fields unflagged.
		boolean specialCustomLogicLogan = Boolean.parseBoolean(Database.ReadValue("PAR_MCU_000_CustomLogicLogan"));

		SetRW((byte)0, (short)0, true, false);
		// The second flag of group-0 fields 1, 27 and 28 follows PAR_MCU_000_CustomLogicLogan. The
		// rest of group 0 passes false.
		SetRW((byte)0, (short)1, true, specialCustomLogicLogan);
		SetRW((byte)0, (short)2, true, false);
		SetRW((byte)0, (short)3, true, false);
		SetRW((byte)0, (short)4, true, false);
		SetRW((byte)0, (short)5, true, false);
		SetRW((byte)0, (short)6, true, false);
		SetRW((byte)0, (short)7, true, false);
		SetRW((byte)0, (short)8, true, false);
		SetRW((byte)0, (short)9, true, false);
		SetRW((byte)0, (short)10, true, false);
		SetRW((byte)0, (short)11, true, false);
		SetRW((byte)0, (short)12, true, false);
		SetRW((byte)0, (short)13, true, false);
		SetRW((byte)0, (short)14, true, false);
		SetRW((byte)0, (short)15, true, false);
		SetRW((byte)0, (short)16, true, false);
		SetRW((byte)0, (short)17, true, false);
		SetRW((byte)0, (short)18, true, false);
		SetRW((byte)0, (short)19, true, false);
		SetRW((byte)0, (short)20, true, false);
		SetRW((byte)0, (short)21, true, false);
		SetRW((byte)0, (short)22, true, false);
		SetRW((byte)0, (short)23, true, false);
		SetRW((byte)0, (short)24, true, false);
		SetRW((byte)0, (short)25, true, false);
		SetRW((byte)0, (short)26, true, false);
		SetRW((byte)0, (short)27, true, specialCustomLogicLogan);
		SetRW((byte)0, (short)28, true, specialCustomLogicLogan);
		SetRW((byte)0, (short)29, true, false);
		SetRW((byte)0, (short)30, true, false);
		SetRW((byte)0, (short)31, true, false);
		SetRW((byte)0, (short)32, true, false);
		SetRW((byte)0, (short)33, true, false);
		SetRW((byte)0, (short)34, true, false);
		SetRW((byte)0, (short)37, true, false);
		SetRW((byte)0, (short)39, true, false);
		SetRW((byte)0, (short)40, true, false);
		SetRW((byte)0, (short)41, true, false);
		SetRW((byte)0, (short)42, true, false);
		SetRW((byte)0, (short)43, true, false);
		SetRW((byte)0, (short)44, true, false);
		SetRW((byte)0, (short)45, true, false);
		
		SetRW((byte)1, (short)0, true, false);
		SetRW((byte)1, (short)3, true, false);
		
		SetRW((byte)2, (short)0, true, false);
		SetRW((byte)2, (short)1, true, false);
		SetRW((byte)2, (short)2, true, false);
		SetRW((byte)2, (short)3, true, false);
		SetRW((byte)2, (short)4, true, false);
		SetRW((byte)2, (short)5, true, false);
		SetRW((byte)2, (short)6, true, false);
		SetRW((byte)2, (short)7, true, false);
		SetRW((byte)2, (short)8, true, false);
		SetRW((byte)2, (short)9, true, false);
		SetRW((byte)2, (short)10, true, false);
		SetRW((byte)2, (short)12, true, false);
		SetRW((byte)2, (short)133, true, false);
		SetRW((byte)2, (short)134, true, false);
		SetRW((byte)2, (short)135, true, false);
		SetRW((byte)2, (short)136, true, false);
		SetRW((byte)2, (short)137, true, false);
		SetRW((byte)2, (short)138, true, false);
		SetRW((byte)2, (short)139, true, false);
		SetRW((byte)2, (short)140, true, false);
		SetRW((byte)2, (short)141, true, false);
		SetRW((byte)2, (short)142, true, false);
		SetRW((byte)2, (short)143, true, false);
		SetRW((byte)2, (short)144, true, false);
		SetRW((byte)2, (short)122, true, false);
		
		SetRW((byte)3, (short)0, false, true);
		SetRW((byte)3, (short)1, false, true);
		SetRW((byte)3, (short)2, true, true);
		SetRW((byte)3, (short)3, true, false);
		SetRW((byte)3, (short)4, false, true);
		SetRW((byte)3, (short)5, false, true);
		SetRW((byte)3, (short)6, false, true);
		SetRW((byte)3, (short)7, true, false);
		SetRW((byte)3, (short)8, false, true);
		SetRW((byte)3, (short)41, false, true);
		SetRW((byte)3, (short)42, false, true);
		SetRW((byte)3, (short)45, false, true);
		
		SetRW((byte)4, (short)8, true, false);
		
		// Global 1/0 holds the user command that the FSM reads as parState and later clears.
		SetGlobalRW((byte)1, (short)0, true, true);

        // Globali del wizard di commissioning
        SetGlobalRW((byte)3, (short)0, true, true);
        // Group 3 as used by the FSM: 3/0 enable, 3/1 state, 3/2 title, 3/3 message, 3/4 params,
        // 3/5 error key, 3/6 error params, 3/7 buttons, 3/8 step, 3/9 total, 3/10 attempt shown,
        // 3/11 max attempts, 3/12 detected address.
        SetGlobalRW((byte)3, (short)1, true, true);
        SetGlobalRW((byte)3, (short)2, false, true);
        SetGlobalRW((byte)3, (short)3, false, true);
        SetGlobalRW((byte)3, (short)4, false, true);
        SetGlobalRW((byte)3, (short)5, false, true);
        SetGlobalRW((byte)3, (short)6, false, true);
        SetGlobalRW((byte)3, (short)7, false, true);
        SetGlobalRW((byte)3, (short)8, false, true);
        SetGlobalRW((byte)3, (short)9, false, true);
        SetGlobalRW((byte)3, (short)10, false, true);
        SetGlobalRW((byte)3, (short)11, false, true);
        SetGlobalRW((byte)3, (short)12, true, false);

        SetRW((byte)4, (short)0, false, true);
        SetRW((byte)4, (short)1, true, false);
        SetRW((byte)4, (short)2, false, true);
        SetRW((byte)4, (short)3, true, true);
        SetRW((byte)4, (short)4, true, true);
        SetRW((byte)4, (short)5, false, true);
        SetRW((byte)4, (short)6, false, true);
        SetRW((byte)4, (short)17, false, true);
        SetRW((byte)4, (short)18, false, true);
        SetRW((byte)4, (short)20, false, true);
        SetRW((byte)4, (short)21, false, true);
        SetRW((byte)4, (short)22, false, true);
        SetRW((byte)4, (short)14, false, true);

        // Group 4 as used by the FSM: 4/0 list index (-1 when inactive), 4/1 deadline, 4/2 detect
        // attempts, 4/3 power-off checks, 4/5 ACK payload.
        SetGlobalRW((byte)4, (short)0, false, true);
        SetGlobalRW((byte)4, (short)1, false, true);
        SetGlobalRW((byte)4, (short)2, false, true);
        SetGlobalRW((byte)4, (short)3, false, true);
        SetGlobalRW((byte)4, (short)4, false, true);
        SetGlobalRW((byte)4, (short)5, true, false);

	}

	/**
	 * Each new entity gets this collection as its owner.
	 */
	protected void NewDataStruct(short idx) {
		// Create new HVACEntity entity structure
		entities.add(new EnergyResource(dsIdx, idx, this));
		
	}
	
	/**
	 * Returns true at the first ENR with alarms, and false when Count() is 0.
	 */
	boolean ExistAlarms() {
		// For every reference is checked for alarm existence
		for (short idxENR = 0; idxENR < Count(); idxENR++) {			
			EnergyResource enr = Structs.GetENR(idxENR);
			if (enr.ExistAlarms()) return true;			
		}
		
		return false;
	}
	
	/**
	 * Any cooling ENR returns 2 at once. -1 is returned only when Count() is 0.
	 */
	int State() {
		int state = -1;
		for (short idxENR = 0; idxENR < Count(); idxENR++) {	
			EnergyResource enr = Structs.GetENR(idxENR);
			if (enr.IsCooling()) return 2;
			else if (enr.IsHeating() && state<1) state = 1;
			else if (state==-1) state = 0;
		}		
		return state;
	}
	
	void SetDigitalInputData() {
		for (short idxENR = 0; idxENR < Count(); idxENR++) {			
			Structs.GetENR(idxENR).SetDigitalInputData();				
		}		
	}

	void SetAnalogInputData() {
		for (short idxENR = 0; idxENR < Count(); idxENR++) {			
			Structs.GetENR(idxENR).SetAnalogInputData();
		}
	}

	/**
	 * The FSM step runs before the per-ENR logic and is throttled inside to one pass every 3 s.
	 */
	void Logic() {
		updateCommissioningFsm();
		for (short idxENR = 0; idxENR < Count(); idxENR++) {
			Structs.GetENR(idxENR).Logic();
		}
	}
	
	/**
	 * Each ENR runs activation, LogicFSM, the circulator voltage step and alarms in this order.
	 * Null entries are skipped.
	 */
	void Actuation() {
		for (short idxENR = 0; idxENR < Count(); idxENR++) {
			EnergyResource enr = Structs.GetENR(idxENR);
			if (enr != null) {
				enr.updateActivationState();
				enr.LogicFSM();
				
			    // ENR di modello 8 con pompa associata: gestione della tensione del circolatore
				if (enr.GetModel() == 8 && enr.GetIdxPMP() != 0) {
					enr.ManageCirculatorVoltage();
				}
				enr.updateAlarms();
			}
		}
	}

	void Flags() {
		for (short idxENR = 0; idxENR < Count(); idxENR++) {
			Structs.GetENR(idxENR).Flags();
		}
	}
	
	/**
	 * Returns the highest flag at fPos, or 0 when there are no ENRs or every flag is below 0.
	 * Example: flags 1, 3, 2 give 3.
	 */
	short MergeFlags(byte fPos) {
		short f = 0;
		for (short idxENR = 0; idxENR < Count(); idxENR++) {
			EnergyResource enr = (EnergyResource)entities.get(idxENR);
			short rf = enr.GetFlag(fPos);
			if (f < rf)
				f = rf;
		}
		return f;
	}
	
	void ResetFlagsAndLogic() {
		for (short idxENR = 0; idxENR < Count(); idxENR++) {
			Structs.GetENR(idxENR).ResetFlagsAndLogic();
		}
	}

	/**
	 * Sets the heat-pump attribute limits of the database's unit (ResetAttrs_C or _F), so that the
	 * generic SyncAttrs that Structs runs next publishes them.
	 */
	void SyncPhnixAttrs() {
		if (Database.IsFahrenheit())
			ResetAttrs_F();
		else
			ResetAttrs_C();
	}
	
	/**
	 * SetSize runs first so that entities holds nDS entries. Group-0 fields 29 and 30 are loaded
	 * before configureFieldManagement runs on each ENR.
	 */
	protected void PreLoadConfiguration(short nDS) {
		SetSize(nDS);			
		for (short idxDS = 0; idxDS < nDS; idxDS++) {
			EnergyResource enr = (EnergyResource) entities.get(idxDS);
			
			if (enr != null) {
                String keySup = GetKey(idxDS, (byte) 0, (short) 29);
                String keyRet = GetKey(idxDS, (byte) 0, (short) 30);
                
                enr.LoadInfo((byte) 0, (short) 29, keySup, GetAttr((byte) 0, (short) 29));
                enr.LoadInfo((byte) 0, (short) 30, keyRet, GetAttr((byte) 0, (short) 30));
                
                enr.configureFieldManagement();
            }
		}	
    }

    /*
     * =========================================================================
     * == GESTIONE FSM DI COMMISSIONING ==
     * =========================================================================
     */

    /**
     * Fa avanzare la FSM di commissioning: gestisce ACK e timeout delle
     * richieste, i comandi utente e lo stato corrente. Viene eseguita al
     * massimo una volta ogni FSM_SIMULATION_INTERVAL_MS.
     */
	public void updateCommissioningFsm() {
		// The first call always runs, since lastFsmUpdateTime starts at 0.
		long currentTime = Utils.Now();

        // Example: runs at 10000 ms, skips calls at 11000 and 12500, and runs again at 13200. The
        // interval is measured from the last run, not from the last call.
        if (currentTime - lastFsmUpdateTime < FSM_SIMULATION_INTERVAL_MS)
            return;
        lastFsmUpdateTime = currentTime;

        // rtuState is the published FSM state in 3/1, and parState is the pending user command in
        // 1/0.
        String rtuState = this.GetGlobalString((byte) 3, (short) 1);
        String parState = this.GetGlobalString((byte) 1, (short) 0);

        // === Lettura ACK dal worker ===
        // Formato: {STATO_REQ};{TIMESTAMP};{RISULTATO}
		String ackPayload = this.GetGlobalString((byte) 4, (short) 5);

        // ACK and timeout are handled only while the published state is a REQ_ state.
        if (rtuState != null && rtuState.startsWith("REQ_")) {

			// The empty check matters because every string starts with "", so with no pending
			// request any payload would otherwise match.
			if (ackPayload != null && !currentRequestId.isEmpty() && ackPayload.startsWith(currentRequestId)) {
                System.out.println("[COMMISSIONING-LOGIC] ACK ricevuto per la richiesta '" + currentRequestId + "'. FSM avanza.");

                final String[] parts = ackPayload.split(";");
                // A payload with fewer than three parts, or any third part other than exactly
                // "SUCCESS", counts as a failure.
                final boolean ackSuccess = parts.length > 2 && "SUCCESS".equals(parts[2]);
                
                System.out.println("[COMMISSIONING-LOGIC] ACK ricevuto per '" + currentRequestId + "' con risultato: " + (ackSuccess ? "SUCCESS" : "FAILURE"));
                
                handleResult(rtuState, ackSuccess);

                // After an ACK, user commands and state handling wait for the next cycle, at least
                // FSM_SIMULATION_INTERVAL_MS later.
                return;
            }

            // --- GESTIONE TIMEOUT ---
			long timeoutTimestamp = this.GetGlobalLong((byte) 4, (short) 1);
            // A deadline of 0, written by resetCommissioningState, disables the timeout check.
            if (timeoutTimestamp > 0) {

                long timeLeftMs = timeoutTimestamp - currentTime;

                if (timeLeftMs > 0) {
                    System.out.println("[FSM-DIAGNOSIS] In attesa di ACK per '" + currentRequestId + "'. Tempo rimanente: " + (timeLeftMs / 1000) + " secondi.");
                }

                if (currentTime > timeoutTimestamp) {
                    System.out.println("[COMMISSIONING-LOGIC] ==> TIMEOUT! per la richiesta '" + currentRequestId + "' (Stato: " + rtuState + ")");
                    // The REQ_ state is recorded as lastFailedState, so RETRY sends the same
                    // request again.
                    transitionToFailure("COMM_ERR_NO_RESPONSE_FROM_COMM", null);
                }
            }
        }

        // === Lettura comandi utente ===
		final short currentIndex = this.GetGlobalShort((byte) 4, (short) 0);

        // A missing state is published as IDLE, so the string comparisons below never see null.
        if (rtuState == null) {
			rtuState = "IDLE";
			this.SetGlobal((byte) 3, (short) 1, rtuState);
        }

        // A command stays in global 1/0 until a state branch below clears it. A command that does
        // not fit the current state is ignored here but remains pending, so it is checked again on
        // every cycle.
        if (parState != null && !parState.isEmpty()) {

            System.out.println("[COMMISSIONING-LOGIC] User command received: '" + parState + "'");

            switch (parState) {

                // Annullamento, fine o ritorno a IDLE: la FSM viene resettata
                case "CANCEL_REQUESTED":
				// resetCommissioningState writes "IDLE" into the command field 1/0. The next cycle
				// therefore resets once more, and then the IDLE branch of the state switch clears
				// the command to "". After that no command is pending.
				case "IDLE":
                case "FINISH_REQUESTED":
                    System.out.println("[COMMISSIONING-LOGIC] Resetting FSM state before starting...");
                    resetCommissioningState();

                    rtuState = "IDLE";
                    break;

                // START is honoured only from IDLE. rtuState is changed locally as well, so the
                // transition block below sees the change in this same cycle.
                case "START_REQUESTED":
					if ("IDLE".equals(rtuState)) {
                        startCommissioning();
						rtuState = this.GetGlobalString((byte) 3, (short) 1);
                    }
                    break;

				// NEXT is honoured only in COMMISSIONING_SUCCESS.
				case "NEXT_REQUESTED":
					if ("COMMISSIONING_SUCCESS".equals(rtuState)) {
						transitionToState("REQ_CHECK_POWER_OFF");
                    }
                    break;

				case "RETRY_REQUESTED":
					if ("COMMISSIONING_FAILURE".equals(rtuState)) {
						
						// For a REQ_ state the WAIT_ to REQ_ replace changes nothing, so a request
						// that timed out is simply sent again. AWAITING_POWER_ON has no REQ_ form,
						// which is why it is mapped to REQ_DETECT_UNIT.
						if (lastFailedState != null && !lastFailedState.isEmpty() && !"IDLE".equals(lastFailedState)) {
							System.out.println("[COMMISSIONING-LOGIC] Retry requested. Returning to last failed state: '" + lastFailedState + "'");
							
							// Prendiamo il "lastFailedState" (es. "WAIT_CHECK_CONFLICT") 
							// e lo trasformiamo in uno stato REQ (es. "REQ_CHECK_CONFLICT")
							String targetState = lastFailedState.replace("WAIT_", "REQ_");

							// Gestiamo il caso speciale in cui il fallimento era nello stato di attesa iniziale
							if ("AWAITING_POWER_ON".equals(targetState)) {
								targetState = "REQ_DETECT_UNIT";
							}
							
							System.out.println("[COMMISSIONING-LOGIC] Target state for retry is: '" + targetState + "'");
							transitionToState(targetState);
							 
						} else {
							// Senza una "lastFailedState" valida si ricomincia l'intero step.
							System.out.println("[COMMISSIONING-LOGIC] No valid last failed state found. Restarting the full step.");
							// Index -1 (written by resetCommissioningState) or a cleared list
							// falls back to rebuilding the whole list from scratch.
							if (currentIndex >= 0 && enrsToCommission != null && currentIndex < enrsToCommission.size()) {
								setupStep(currentIndex);
							} else {
								startCommissioning();
							}
						}
					}
                    break;

				// DIAGNOSE is honoured only in DIAGNOSE_FAILURE.
				case "DIAGNOSE_REQUESTED":
					if ("DIAGNOSE_FAILURE".equals(rtuState)) {
						transitionToState("REQ_DIAGNOSE");
                    }
                    break;

                default:
                    break;
            }
        }

        // --- BLOCCO DI GESTIONE STATO CORRENTE ---

        // === 1. LOGICA DI TRANSIZIONE (Eseguita solo al cambio di stato) ===
        if (!rtuState.equals(prevState) && currentIndex >= 0) {

            // Assumes that a non-empty list always contains currentIndex.
            EnergyResource currentENR = null;
			if (enrsToCommission != null && !enrsToCommission.isEmpty())
				currentENR = enrsToCommission.get(currentIndex);
			String nameENR = "enrsToCommission is empty.";
			if (currentENR != null)
				nameENR = currentENR.GetName();

			System.out.println("[COMMISSIONING-LOGIC] FSM state changed from '"
					+ prevState + "' to '" + rtuState + "' for " + nameENR);

			// Salvagente: da AWAITING_POWER_ON non si ricade direttamente in IDLE
			if (prevState.equals("AWAITING_POWER_ON")
					&& rtuState.equals("IDLE")) {
				rtuState = "AWAITING_POWER_ON";
			}

            // prevState follows only while a step index is active (4/0 >= 0). After a reset it
            // keeps the "IDLE" written there.
            prevState = rtuState;
        }

        // === 2. GESTIONE STATO CORRENTE (Eseguita ad ogni ciclo) ===
        switch (rtuState) {

            // START is cleared here, after the state has moved on. The deadline of 30 s is set by
            // transitionToState, and when it expires unit detection is requested.
            case "AWAITING_POWER_ON":
				if ("START_REQUESTED".equals(parState)) {
					this.SetGlobal((byte) 1, (short) 0, "");
				}
				// Allo scadere del timeout si richiede il rilevamento dell'unità.
				if (Utils.Now() > this.GetGlobalLong((byte) 4, (short) 1)) {
                    System.out.println("[COMMISSIONING-LOGIC] Timeout in AWAITING_POWER_ON. Requesting unit detection.");
					transitionToState("REQ_DETECT_UNIT");
                }
                break;

            // handleWaitDetectUnit runs only after the deadline in 4/1 has passed.
            case "WAIT_DETECT_UNIT":
				// Controlliamo il timeout.
				if (Utils.Now() > this.GetGlobalLong((byte) 4, (short) 1)) {
                    System.out.println("[COMMISSIONING-LOGIC] Timeout in WAIT_DETECT_UNIT. Needed to sync the redis db with the runtime model.");
                    
                    // Logica di attesa con retry.
                    handleWaitDetectUnit(); 
                } 
                break;

            case "WAIT_CHECK_CONFLICT":
                handleWaitCheckConflict();
                break;
            
            case "WAIT_WRITE_ADDRESS":
                // Pausa dopo la scrittura, poi si richiede il test del nuovo indirizzo.
                if (Utils.Now() > this.GetGlobalLong((byte) 4, (short) 1)) {
                    System.out.println("[COMMISSIONING-LOGIC] Pause after write complete. Requesting new address test.");

					transitionToState("REQ_TEST_NEW_ADDRESS");
                 }
                break;

			case "WAIT_TEST_NEW_ADDRESS":
				handleWaitTestNewAddress();
                break;
            
            case "WAIT_CHECK_POWER_OFF":
                handleWaitPowerOff();
                break;

            case "WAIT_DIAGNOSE":
                handleWaitDiagnose();
                break;

            // Closing commands are consumed so that a later START is not blocked.
            case "IDLE":
                // La UI è in attesa di un comando.
                // Un comando di chiusura viene consumato per poter ricominciare.
				if ("CANCEL_REQUESTED".equals(parState)
						|| "FINISH_REQUESTED".equals(parState)
						|| "IDLE".equals(parState)) {
					this.SetGlobal((byte) 1, (short) 0, "");
                }
                break;

			// Once the requested state has been entered, its command is cleared so it is not
			// applied a second time.
			case "REQ_CHECK_POWER_OFF":
				if ("NEXT_REQUESTED".equals(parState) || "RETRY_REQUESTED".equals(parState)) {
                    this.SetGlobal((byte) 1, (short) 0, ""); // Clear the NEXT or RETRY command without having to wait for MRC input data and services.
                }
                break;

			case "REQ_DIAGNOSE":
				if ("DIAGNOSE_REQUESTED".equals(parState) || "RETRY_REQUESTED".equals(parState)) {
                    this.SetGlobal((byte) 1, (short) 0, ""); // Clear the DIAGNOSE or RETRY command without having to wait for MRC input data and services.
                }
                break;

            case "REQ_DETECT_UNIT":
            case "REQ_WRITE_ADDRESS":
            case "REQ_TEST_NEW_ADDRESS":
			case "REQ_CHECK_CONFLICT":
				// Controlla il comando di "RETRY"
				if ("RETRY_REQUESTED".equals(parState)) {
                    this.SetGlobal((byte) 1, (short) 0, ""); // Clear the RETRY command without having to wait for MRC input data and services.
                }

                // Controlla il timeout della RICHIESTA.
				if (Utils.Now() > this.GetGlobalLong((byte) 4, (short) 1)) {
					// This only logs. An expired REQ_ deadline is already turned into a failure by
					// the timeout check near the top of the method.
					System.out.println(
							"[COMMISSIONING-LOGIC] Timeout waiting for MRCComm to acknowledge "
									+ rtuState + ". Retrying.");
                }
                break;

			case "PROCESS_COMPLETE":
			case "COMMISSIONING_SUCCESS":
			case "COMMISSIONING_FAILURE":
			case "DIAGNOSE_FAILURE":
			default:
				break;
        }
    }

    /**
     * Avvia la procedura di commissioning (comando START_REQUESTED).
     */
    private void startCommissioning() {

        // Costruiamo la lista delle ENR da commissionare
        enrsToCommission = new ArrayList<>();
        // The list is rebuilt on every call and holds ENRs that are on and whose group-0 field 25
        // is 5 or 8, in entities order.
        for (HvacEntity e: entities) {
            EnergyResource enr = (EnergyResource) e;
            byte model = enr.GetByte((byte)0, (short)25);
            
            // Si commissionano le ENR accese di modello 5 o 8.
            if (enr.GetOn() && (model == 5 || model == 8)) {
                enrsToCommission.add(enr);
            }
        }

        // With no units, the enable flag 3/0 is not set.
        if (enrsToCommission.isEmpty()) {
            transitionToFailure("COMM_ERR_NO_UNITS", null);
            return;
        }

        // Inizializza lo stato generale del processo
        this.SetGlobal((byte) 3, (short) 0, true); // Abilita la commissione
        setupStep(0); // Inizia la configurazione dal primo step
    }

	/**
	 * Prepara il programma per lavorare sulla singola ENR dell'elenco
	 * dell'iterazione corrente.
	 * 
	 * @param index
	 */
	private void setupStep(int index) {
		// Rigeneriamo la lista nel caso sia stata resettata per fermare il wizard.
        if (enrsToCommission == null) {
            startCommissioning();
        }
        // Callers pass an index within enrsToCommission.
        EnergyResource enrToSetup = enrsToCommission.get(index);
        System.out.println("--- [DEBUG] setupStep for ENR index: " + index + " (" + enrToSetup.GetName() + ") ---");
        System.out.println("[DEBUG] State BEFORE setup:");
        System.out.println("        IsErrComm: " + enrToSetup.IsErrComm());
        System.out.println("        SupplyTemp: " + enrToSetup.GetSupplyTemp());

		// Setta l'indice dell'ENR su cui si sta lavorando
		this.SetGlobal((byte) 4, (short) 0, (short) index);

        // Totale degli step e step corrente per la UI
		this.SetGlobal((byte) 3, (short) 9, (short) enrsToCommission.size());
		// The UI step is 1-based: index 0 of a 3-unit list shows step 1 of 3.
		this.SetGlobal((byte) 3, (short) 8, (short) (index + 1));

        // Avvia il wizard per questo step
		transitionToState("AWAITING_POWER_ON");
    }

    /**
     * Resetta tutte le variabili globali della FSM per ripristinare lo
     * stato iniziale del commissioning. Viene chiamata alla chiusura del wizard.
     */
    private void resetCommissioningState() {
		// Called on CANCEL, FINISH or IDLE commands, and from the handlers when the list is gone.
		System.out.println("***********************************");
		System.out.println("resetCommissioningState() chiamato!");
		System.out.println("***********************************");
        // Disabilita il processo
		this.SetGlobal((byte) 3, (short) 0, false);

        // Resetta la logica di transizione
        prevState = "IDLE";
        lastFailedState = "";

        // Azzera i contatori e lo stato della UI
		this.SetGlobal((byte) 3, (short) 1, "IDLE");
		this.SetGlobal((byte) 1, (short) 0, "IDLE"); // Pulisce il comando
        
        // Resetta i campi della UI
		this.SetGlobal((byte) 3, (short) 2, "COMM_TITLE");
		this.SetGlobal((byte) 3, (short) 3, "COMM_MSG_IDLE");
		this.SetGlobal((byte) 3, (short) 4, "{}");
		this.SetGlobal((byte) 3, (short) 5, "");
		this.SetGlobal((byte) 3, (short) 6, "{}");
		this.SetGlobal((byte) 3, (short) 7, "START");
		this.SetGlobal((byte) 3, (short) 8, (short) 0);
		this.SetGlobal((byte) 3, (short) 9, (short) 0);
		this.SetGlobal((byte) 3, (short) 10, (short) 0);
		this.SetGlobal((byte) 3, (short) 11, (short) 0);
		this.SetGlobal((byte) 3, (short) 12, "");

        // "Smonta" l'operazione, azzerando globali e locali
		this.SetGlobal((byte) 4, (short) 0, (short) -1); // Valore speciale per "non attivo"
		this.SetGlobal((byte) 4, (short) 1, (long) 0);
		this.SetGlobal((byte) 4, (short) 2, (short) 0);
		this.SetGlobal((byte) 4, (short) 3, (short) 0);

		if (enrsToCommission != null) {
            enrsToCommission.clear();
            // A null list makes the next transitionToState or setupStep rebuild it through
            // startCommissioning.
            enrsToCommission = null;
        }
    }

    /**
     * Funzione centrale per cambiare stato nella FSM.
     * Aggiorna lo stato, i campi per la UI, e imposta il timestamp per la
     * gestione del timeout in modo sincrono.
     * 
     * @param newState Il nome del nuovo stato in cui entrare.
     */
    private void transitionToState(String newState) {
        // Rigeneriamo la lista nel caso sia stata resettata per fermare il wizard.
        if (enrsToCommission == null) {
            // A rebuild goes through setupStep(0), which first publishes AWAITING_POWER_ON. The
            // writes below then overwrite it with newState.
            startCommissioning();
        }
        this.SetGlobal((byte) 3, (short) 1, newState);
        this.SetGlobal((byte) 4, (short) 3, (short) 0);
        // Detect attempts start at 1 and power-off checks start at 0. With max 5 set for
        // REQ_DETECT_UNIT, handleResult resends after attempts 1 to 4 and fails after the fifth
        // request.
        this.SetGlobal((byte) 4, (short) 2, (short) 1);

        // Contatore dei tentativi mostrato dalla UI
		this.SetGlobal((byte) 3, (short) 10, (short) 1);

		int currentIndex = this.GetGlobalShort((byte) 4, (short) 0);
        
        EnergyResource currentEnr = (enrsToCommission != null && currentIndex >= 0 && currentIndex < enrsToCommission.size()) 
                                    ? enrsToCommission.get(currentIndex) 
                                    : null;

        Gson gson = new Gson();
        JsonObject params = new JsonObject();
        // Without a valid index the params carry only step and total.
        if (currentEnr != null) {
			params.addProperty("enrName", currentEnr.GetString((byte) 0, (short) 0));
			params.addProperty("targetAddress", currentEnr.GetShort((byte) 0, (short) 5));
        }

        // Step corrente e totale degli step
		params.addProperty("step", this.GetGlobalShort((byte) 3, (short) 8));
		params.addProperty("total", this.GetGlobalShort((byte) 3, (short) 9));

        // Definisci i pulsanti per ogni stato
        switch (newState) {
            case "AWAITING_POWER_ON":
				this.SetGlobal((byte) 3, (short) 2, "COMM_TITLE_STEP");
				this.SetGlobal((byte) 3, (short) 3, "COMM_MSG_AWAIT_POWER_ON");
				this.SetGlobal((byte) 3, (short) 7, "CANCEL");
				this.SetGlobal((byte) 4, (short) 1, Utils.Now() + Utils.SecToMs(30));
                break;

            case "REQ_DETECT_UNIT":
				this.SetGlobal((byte) 3, (short) 2, "COMM_TITLE_STEP");
				this.SetGlobal((byte) 3, (short) 3, "COMM_MSG_DETECTING");
				this.SetGlobal((byte) 3, (short) 7, "CANCEL");
				this.SetGlobal((byte) 3, (short) 11, (short) 5);
				this.SetGlobal((byte) 4, (short) 1, Utils.Now() + Utils.SecToMs(60));
                break;

            case "WAIT_DETECT_UNIT":
				this.SetGlobal((byte) 4, (short) 1, Utils.Now() + Utils.SecToMs(60));
                break;

            case "REQ_WRITE_ADDRESS":
				this.SetGlobal((byte) 4, (short) 1, Utils.Now() + Utils.SecToMs(30));
                break;
            
            case "REQ_TEST_NEW_ADDRESS":
				this.SetGlobal((byte) 3, (short) 3, "COMM_MSG_TESTING_ADDRESS");
                // Stessa durata del detect
				this.SetGlobal((byte) 4, (short) 1, Utils.Now() + Utils.SecToMs(60));
                break;

            case "REQ_CHECK_CONFLICT":
                this.SetGlobal((byte) 4, (short) 1, Utils.Now() + Utils.SecToMs(60));
                break;

            case "COMMISSIONING_SUCCESS":
                // currentEnr is dereferenced without a null check, so entering
                // COMMISSIONING_SUCCESS requires a valid index in 4/0.
                params.addProperty("swVersion", currentEnr.GetShort((byte) 3, (short) 43));
				this.SetGlobal((byte) 3, (short) 2, "COMM_TITLE_SUCCESS");
				this.SetGlobal((byte) 3, (short) 3, "COMM_MSG_SUCCESS");
				this.SetGlobal((byte) 3, (short) 7, "NEXT,CANCEL");
                break;

			case "REQ_CHECK_POWER_OFF":
				// This overrides the 1 written above, because the power-off counter 4/3 starts
				// from 0.
				this.SetGlobal((byte) 3, (short) 10, (short) 0);
				this.SetGlobal((byte) 3, (short) 3, "COMM_MSG_AWAIT_POWER_OFF");
				this.SetGlobal((byte) 3, (short) 7, "CANCEL");
				// Up to 15 power-off checks are allowed before COMM_ERR_POWER_OFF_TIMEOUT in
				// handleResult.
				this.SetGlobal((byte) 3, (short) 11, (short) 15);
                // Stessa durata del detect
				this.SetGlobal((byte) 4, (short) 1, Utils.Now() + Utils.SecToMs(60));
                break;

            // STATO FINALE DI SUCCESSO PER L'INTERO PROCESSO
            case "PROCESS_COMPLETE":
				this.SetGlobal((byte) 3, (short) 2, "COMM_TITLE_COMPLETE");
				this.SetGlobal((byte) 3, (short) 3, "COMM_MSG_COMPLETE");
				this.SetGlobal((byte) 3, (short) 7, "FINISH");
                
                // Disattiva la supervisione perché il processo è terminato con successo.
				this.SetGlobal((byte) 3, (short) 0, false);
                break;

            default:
                break;
        }

		// The params are written after the switch so that properties added in a case, such as
		// swVersion, are included.
		this.SetGlobal((byte) 3, (short) 4, gson.toJson(params));
        
		// Only REQ_ states get a fresh ID in the database key. Any other state clears
		// currentRequestId, so no ACK can match until the next request.
		if (newState.startsWith("REQ_")) {
            // Crea un ID univoco combinando il nome della richiesta e il timestamp corrente in millisecondi.
            currentRequestId = newState + ";" + System.currentTimeMillis();
            System.out.println("[COMMISSIONING-LOGIC] Invio nuova richiesta con ID: '" + currentRequestId + "'");
            
            // Scriviamo l'ID su un campo globale dedicato.
            final String reqIdKey = "RTT_ENR_GLB_CommReqId";
            Database.WriteValue(reqIdKey, currentRequestId, 0);
        } else {
            // Se lo stato non è da richiesta (es. un errore), resettiamo l'ID.
            currentRequestId = "";
        }
    }

    /**
    * Controlla la risposta quando la FSM è in attesa del rilevamento di un'unità.
    * Implementa la logica di retry.
    */
    private void handleWaitDetectUnit() {
    	// A null list raises NullPointerException, which the catch turns into a full reset.
    	short currentIndex = -1;
    	
        try {
        	currentIndex = this.GetGlobalShort((byte) 4, (short) 0);
            EnergyResource enr = enrsToCommission.get(currentIndex);
            
            System.out.println("--- [DEBUG] handleWaitDetectUnit for ENR index: " + currentIndex + " (" + enr.GetName() + ") ---");
            
            // Leggiamo lo stato attuale
            boolean isOnline = !enr.IsErrComm();
            // A supply temperature of -32768 is treated as no valid reading yet.
            boolean tempIsValid = enr.GetSupplyTemp() != -32768;

            System.out.println("        Current State: IsErrComm = " + enr.IsErrComm() + " -> isOnline = " + isOnline);
            System.out.println("        Current State: SupplyTemp = " + enr.GetSupplyTemp() + " -> tempIsValid = " + tempIsValid);

            if (!enr.IsErrComm() && enr.GetSupplyTemp() != -32768) {
                // SUCCESSO! Transizioniamo allo stato successivo.
                transitionToState("REQ_CHECK_CONFLICT");
            } else {
                // TENTATIVO FALLITO, guardiamo se c'è timeout.
                if (Utils.Now() > this.GetGlobalLong((byte) 4, (short) 1)) {
                    // Abbiamo finito il tempo per UN tentativo.
                    short attemptsDone = (short) (this.GetGlobalShort((byte) 4, (short) 2) + 1);
                    this.SetGlobal((byte) 4, (short) 2, attemptsDone);
                    this.SetGlobal((byte) 3, (short) 10, attemptsDone);
                    short maxAttempts = this.GetGlobalShort((byte) 3, (short) 11);
                    System.out.println("[COMMISSIONING-LOGIC] Detection attempt " + (attemptsDone) + "/" + (maxAttempts) + " failed.");

                    // Controlliamo se abbiamo esaurito TUTTI i tentativi.
                    if (attemptsDone >= maxAttempts) {
                        System.out.println("[COMMISSIONING-LOGIC] All detection attempts failed.");
                        transitionToFailure("COMM_ERR_DETECTION_TIMEOUT", null);
                    } else {
                        // Se non abbiamo finito, facciamo partire il prossimo tentativo.
                        // Per farlo, basta riscrivere un nuovo timeout, così quando scatta il prossimo
                        // ciclo, si ritorna a questo stesso blocco.
                        System.out.println("[COMMISSIONING-LOGIC] Scheduling next attempt.");
						// Each later attempt waits 5 s. With 3/11 at 5 and 4/2 starting at 1, the
						// fourth expired deadline (count 2, 3, 4, 5) fails.
						this.SetGlobal((byte) 4, (short) 1, Utils.Now() + Utils.SecToMs(5));
                    }
                }
            }
        } catch (NullPointerException ne) {
            // Se riceviamo un pacchetto casuale ma la lista "dove stavamo lavorando" e' stata cancellata,
            // resettiamo lo stato in IDLE.
            resetCommissioningState();
            System.out.println(ne.getMessage());
        }
    }

    /**
     * Controlla la risposta quando la FSM è in attesa della verifica conflitti.
     */
	private void handleWaitCheckConflict() {
		// On any NullPointerException, including a null currentEnr, the catch resets the whole
		// wizard.
		EnergyResource currentEnr = null;
		try {
			// 1. Recuperiamo l'indice e l'oggetto ENR corrente
			short currentIndex = this.GetGlobalShort((byte) 4, (short) 0);
			// Con un indice non valido currentEnr resta null e il catch resetta lo stato.
			currentEnr = currentIndex >= 0 && currentIndex < enrsToCommission.size()
					? enrsToCommission.get(currentIndex) : null;
			short targetAddress = currentEnr.GetShort((byte) 0, (short) 5);
			short globalCurrentIndex = currentEnr.idx;
            // 2. Cerchiamo conflitti nell'intero pool delle ENR
            boolean conflict = false;
            // Checks all entities, not just the list. Matching is by entity idx, so the unit being
            // commissioned is skipped.
            for (HvacEntity entity : this.entities) {
                // Ignoriamo l'ENR che stiamo commissionando
                if (entity.idx == globalCurrentIndex) continue;
                EnergyResource otherEnr = (EnergyResource) entity;
				// Un'altra ENR raggiungibile con lo stesso indirizzo è un conflitto.
				if (otherEnr.GetShort((byte) 0, (short) 5) == targetAddress
						&& !otherEnr.IsErrComm()) {
                    // Only ENRs without a comm error count, so an offline unit with the same
                    // address is not a conflict.
                    conflict = true;
                    break;
                }
            }
			if (conflict) {
                // TROVATO CONFLITTO! La procedura si ferma qui.
				JsonObject params = new JsonObject();
				params.addProperty("targetAddress", targetAddress);
				transitionToFailure("COMM_ERR_CONFLICT", params);
			} else {
                // NESSUN CONFLITTO! Procediamo alla scrittura dell'indirizzo.
				transitionToState("REQ_WRITE_ADDRESS");
			}
		} catch (NullPointerException ne) {
            // Se riceviamo un pacchetto casuale ma la lista "dove stavamo lavorando" e' stata cancellata,
            // resettiamo lo stato in IDLE.
            resetCommissioningState();
            System.out.println(ne.getMessage());
        }
    }

	/**
	 * Controlla la risposta quando la FSM è in attesa del test del nuovo
	 * indirizzo.
	 */
	private void handleWaitTestNewAddress() {
		try {
			EnergyResource enr = enrsToCommission.get(this.GetGlobalShort((byte) 4, (short) 0));
			// Success is judged by group-4 field 3 here, not by the supply temperature.
			if (!enr.IsErrComm() && enr.GetShort((byte) 4, (short) 3) != -32768) {
				// SUCCESSO! L'unità risponde al nuovo indirizzo.
				transitionToState("COMMISSIONING_SUCCESS");
				return;
			}
			// After the deadline this goes to diagnosis rather than failure, so RETRY is not
			// offered.
			if (Utils.Now() > this.GetGlobalLong((byte) 4, (short) 1)) {
				JsonObject params = new JsonObject();
				params.addProperty("targetAddress", enr.GetShort((byte) 0, (short) 5));
				transitionToDiagnose("COMM_ERR_TEST_FAILED", params);
			}
		} catch (NullPointerException ne) {
            // Se riceviamo un pacchetto casuale ma la lista "dove stavamo lavorando" e' stata cancellata,
            // resettiamo lo stato in IDLE.
            resetCommissioningState();
            System.out.println(ne.getMessage());
        }
	}
    
	/**
	 * Controlla la risposta quando la FSM è in attesa dello spegnimento
	 * dell'unità.
	 */
	private void handleWaitPowerOff() {
		try {
			EnergyResource enr = enrsToCommission.get(this.GetGlobalShort((byte) 4, (short) 0));

			// Each FSM pass with a comm error adds one to 4/3. A pass where the unit answers does
			// not clear it.
			if (enr.IsErrComm()) {
				// L'unità non comunica: contiamo le verifiche consecutive.
				short timeouts = (short) (this.GetGlobalShort((byte) 4, (short) 3) + 1);
				this.SetGlobal((byte) 4, (short) 3, timeouts);
				this.SetGlobal((byte) 3, (short) 10, timeouts);

				// Three counts need at least two further passes, so about 6 s at the 3 s interval.
				if (timeouts >= 3) {
					int nextIndex = this.GetGlobalShort((byte) 4, (short) 0) + 1;
					if (nextIndex < enrsToCommission.size()) {
						// C'è almeno un'altra ENR in coda. Procediamo al suo setup.
						setupStep(nextIndex);
						return;
					}
					transitionToState("PROCESS_COMPLETE"); // Consideriamo completato
					return;
				}
			}
			if (Utils.Now() > this.GetGlobalLong((byte) 4, (short) 1)) {
				transitionToFailure("COMM_ERR_POWER_OFF_TIMEOUT", null);
			}
		} catch (NullPointerException ne) {
            // Se riceviamo un pacchetto casuale ma la lista "dove stavamo lavorando" e' stata cancellata,
            // resettiamo lo stato in IDLE.
            resetCommissioningState();
            System.out.println(ne.getMessage());
        }
    }

    /**
     * 3/12 must be empty or decimal text, because Integer.parseInt throws on anything else. Only
     * address 1 changes the UI here.
     */
    private void handleWaitDiagnose() {
		String detectedAddressStr = this.GetGlobalString((byte) 3, (short) 12);

        if (detectedAddressStr != null && !detectedAddressStr.isEmpty()) {
            // SUCCESSO. MRCComm ha trovato un indirizzo.
			int detectedAddress = Integer.parseInt(detectedAddressStr);
            
            if (detectedAddress == 1) {
                // Caso speciale #1: l'unità risponde a 1
                this.SetGlobal((byte) 3, (short) 3, "COMM_DIAGNOSE_RESULT_IS_1");
                this.SetGlobal((byte) 3, (short) 7, "RETRY_WRITE,RESTART_STEP,CANCEL");
            }
            
        } else if (Utils.Now() > this.GetGlobalLong((byte) 4, (short) 1)) {
            // TIMEOUT. L'unità è completamente irraggiungibile.
            this.SetGlobal((byte) 3, (short) 3, "COMM_DIAGNOSE_RESULT_NO_RESPONSE");
            this.SetGlobal((byte) 3, (short) 7, "RESTART_STEP,CANCEL");
        }
    }

    /**
     * Funzione per gestire un esito NEGATIVO (fallimento) di un'operazione.
     * @param errorKey La chiave univoca che identifica il tipo di errore.
     * @param errorParams Un oggetto JSON con i parametri da mostrare nel messaggio di errore (es. {"targetAddress": 10}).
     */
    private void transitionToFailure(String errorKey, JsonObject errorParams) {
		// The published state is read before it is overwritten, so lastFailedState holds the state
		// in which the failure happened. RETRY returns to that state.
		lastFailedState = this.GetGlobalString((byte) 3, (short) 1);

		this.SetGlobal((byte) 3, (short) 1, "COMMISSIONING_FAILURE");
		this.SetGlobal((byte) 3, (short) 2, "COMM_TITLE_FAILURE");
		
		// La chiave dell'errore viene scritta direttamente.
		this.SetGlobal((byte) 3, (short) 5, errorKey);
		
		if (errorParams != null) {
			this.SetGlobal((byte) 3, (short) 4,
                    new com.google.gson.Gson().toJson(errorParams));
			this.SetGlobal((byte) 3, (short) 6,
                    new com.google.gson.Gson().toJson(errorParams));
		} else {
			this.SetGlobal((byte) 3, (short) 4, "{}");
			this.SetGlobal((byte) 3, (short) 6, "{}");
        }
		// Failure leaves the deadline and currentRequestId untouched. The timeout check at the top
		// stops anyway, because the new state does not start with REQ_.
		this.SetGlobal((byte) 3, (short) 7, "RETRY,CANCEL");
    }

    /**
     * Unlike transitionToFailure, this neither records lastFailedState nor touches 3/4. The
     * DIAGNOSE button leads to DIAGNOSE_REQUESTED, which is accepted only in DIAGNOSE_FAILURE.
     */
    private void transitionToDiagnose(String errorKey, JsonObject errorParams) {
		this.SetGlobal((byte) 3, (short) 1, "DIAGNOSE_FAILURE");
		this.SetGlobal((byte) 3, (short) 2, "COMM_TITLE_DIAGNOSE");
		
		// La chiave dell'errore viene scritta direttamente.
		this.SetGlobal((byte) 3, (short) 5, errorKey);
		
		if (errorParams != null) {
			System.out.println("transitionToDiagnose GLOB_COMM_ERROR_PARAMS correctly writing " + errorParams);
			this.SetGlobal((byte) 3, (short) 6,
                    new com.google.gson.Gson().toJson(errorParams));
		} else {
			System.out.println("transitionToDiagnose GLOB_COMM_ERROR_PARAMS setting to {}");
			this.SetGlobal((byte) 3, (short) 6, "{}");
        }

        // Lo stato di diagnosi parte con il suo messaggio iniziale
		this.SetGlobal((byte) 3, (short) 3, "COMM_DIAGNOSE_INTRO");
		this.SetGlobal((byte) 3, (short) 7, "DIAGNOSE,CANCEL");
    }

    /**
     * Called only for an ACK that matches currentRequestId. completedReqState is the published
     * REQ_ state, and the index in 4/0 must be within enrsToCommission.
     */
    private void handleResult(final String completedReqState,
			final boolean operationSuccess) {
        final short currentIndex = this.GetGlobalShort((byte) 4, (short) 0);
        // An index outside the list fails with COMM_ERR_INTERNAL_STATE before any ENR is read.
        if (currentIndex < 0 || currentIndex >= enrsToCommission.size()) {
            System.out.println("[COMMISSIONING-LOGIC] Errore in handleResult: indice ENR non valido: " + currentIndex);
            transitionToFailure("COMM_ERR_INTERNAL_STATE", null);
            return;
        }

        final EnergyResource currentEnr = enrsToCommission.get(currentIndex);
        final Gson gson = new Gson();
		final boolean commError = currentEnr.IsErrComm();

        // Esito della richiesta completata, caso per caso.
        switch (completedReqState) {

            case "REQ_DETECT_UNIT":
                System.out.println("[COMMISSIONING-LOGIC] Gestione risultato per REQ_DETECT_UNIT. Errore comm: " + commError);
                final boolean dataIsValid = !commError && currentEnr.GetSupplyTemp() != -32768;

                if (dataIsValid) {
                    // SUCCESSO! Dati validi ricevuti.
					System.out.println(
							"[COMMISSIONING-LOGIC] Rilevamento unità riuscito. Passo a controllo conflitti.");
					transitionToState("REQ_CHECK_CONFLICT");
                } else {
                    // TENTATIVO FALLITO. Gestiamo il retry.
                    short attemptsDone = this.GetGlobalShort((byte) 4, (short) 2);
                    short maxAttempts = this.GetGlobalShort((byte) 3, (short) 11);

                    // The counter already includes the current attempt, so it is checked before it
                    // is incremented.
                    if (attemptsDone >= maxAttempts) {
                        System.out.println("[COMMISSIONING-LOGIC] Tutti i tentativi di rilevamento falliti.");
						transitionToFailure("COMM_ERR_DETECTION_TIMEOUT", null);
                    } else {
                        System.out.println("[COMMISSIONING-LOGIC] Tentativo di rilevamento " + attemptsDone + "/" + maxAttempts + " fallito. Riprovo.");
                        // Incrementa il contatore e reinvia la richiesta.
                        this.SetGlobal((byte) 4, (short) 2, (short) (attemptsDone + 1));
						this.SetGlobal((byte) 3, (short) 10, (short) (attemptsDone + 1));
                        resendRequestForRetry();
                    }
                }
                break;

            case "REQ_CHECK_CONFLICT":
                System.out.println("[COMMISSIONING-LOGIC] Gestione risultato per REQ_CHECK_CONFLICT. Errore comm: " + commError);
                // Per la verifica conflitti, un "operationSuccess = false" significa che NON abbiamo trovato un'altra unità con il nostro indirizzo.
                if (!operationSuccess) {
                    System.out.println("[COMMISSIONING-LOGIC] Nessun conflitto di indirizzo rilevato. Passo a scrittura indirizzo.");
					transitionToState("REQ_WRITE_ADDRESS");
                } else { // operationSuccess = true, trovato un conflitto!
                    System.out.println("[COMMISSIONING-LOGIC] CONFLITTO INDIRIZZO! Un'altra unità ha risposto.");
                    final JsonObject params = new JsonObject();
                    params.addProperty("targetAddress", currentEnr.GetShort((byte) 0, (short) 5));
					transitionToFailure("COMM_ERR_CONFLICT", params);
                }
                break;

            case "REQ_WRITE_ADDRESS":
                System.out.println("[COMMISSIONING-LOGIC] Gestione risultato per REQ_WRITE_ADDRESS. Errore comm: " + commError);
                
                // Success here is decided by the ENR's comm error flag, not by the ACK result.
                final boolean writeSuccess = !commError;
                if (writeSuccess) {
                    // SUCCESSO! La scrittura è andata a buon fine.
                    System.out.println("[COMMISSIONING-LOGIC] Scrittura indirizzo completata. Passo a testare il nuovo indirizzo.");
					transitionToState("REQ_TEST_NEW_ADDRESS");

                } else {
                    // FALLIMENTO! C'è stato un errore nella scrittura.
                    System.out.println("[COMMISSIONING-LOGIC] Scrittura indirizzo fallita.");
                    final JsonObject params = new JsonObject();
					params.addProperty("targetAddress", currentEnr.GetShort((byte) 0, (short) 5));
					transitionToDiagnose("COMM_ERR_WRITE_FAILED", params);
                }

                break;

            case "REQ_TEST_NEW_ADDRESS":
                System.out.println("[COMMISSIONING-LOGIC] Gestione risultato per REQ_TEST_NEW_ADDRESS. Errore comm: " + commError);
                final boolean testDataIsValid = !commError && currentEnr.GetSupplyTemp() != -32768;

                if (testDataIsValid) {
                    // SUCCESSO! Siamo riusciti a comunicare con il nuovo indirizzo.
                    System.out.println("[COMMISSIONING-LOGIC] Test nuovo indirizzo superato. ENR commissionata con successo.");
					transitionToState("COMMISSIONING_SUCCESS");
                } else {
                    // FALLIMENTO! Non siamo riusciti a comunicare con l'ENR al nuovo indirizzo.
                    System.out.println("[COMMISSIONING-LOGIC] Test nuovo indirizzo fallito.");
                    final JsonObject params = new JsonObject();
					params.addProperty("targetAddress", currentEnr.GetShort((byte) 0, (short) 5));
					transitionToDiagnose("COMM_ERR_TEST_FAILED", params);
                }
                break;
            
            case "REQ_CHECK_POWER_OFF":
                System.out.println("[COMMISSIONING-LOGIC] Gestione risultato per REQ_CHECK_POWER_OFF. Errore comm: " + commError);
                final boolean powerOffSuccess = operationSuccess; 
                if (powerOffSuccess) {
                    // SUCCESSO! L'unità è correttamente offline.
                    System.out.println("[COMMISSIONING-LOGIC] Unità correttamente offline. Passo alla prossima ENR o fine processo.");
					int nextIndex = this.GetGlobalShort((byte) 4, (short) 0) + 1;
                    if (nextIndex < enrsToCommission.size()) {
                        // C'è almeno un'altra ENR in coda. Procediamo al suo setup.
                        setupStep(nextIndex);
                    } else {						
						transitionToState("PROCESS_COMPLETE"); // Consideriamo completato
                    }

                } else {
                    // FALLIMENTO! L'unità risponde ancora. Gestiamo il retry.
                    System.out.println("[COMMISSIONING-LOGIC] L'unità è ancora online. Gestisco i tentativi.");
					// The counter is incremented before the comparison, so with max 15 the
					// fifteenth "still online" result fails.
					short attemptsDone = (short) (this.GetGlobalShort((byte) 4, (short) 3) + 1);
					this.SetGlobal((byte) 4, (short) 3, attemptsDone);
					this.SetGlobal((byte) 3, (short) 10, attemptsDone);
					short maxAttempts = this.GetGlobalShort((byte) 3, (short) 11);
					System.out.println("[COMMISSIONING-LOGIC] Tentativo di verifica spegnimento " + attemptsDone + "/" + maxAttempts);
                    if (attemptsDone >= maxAttempts) {
						transitionToFailure("COMM_ERR_POWER_OFF_TIMEOUT", null);
                    } else {
                        // Forziamo la riesecuzione della richiesta (lo stato rimane lo stesso).
                        resendRequestForRetry();
                    }
                }
                break;

            case "REQ_DIAGNOSE":
                System.out.println("[COMMISSIONING-LOGIC] Gestione risultato per REQ_DIAGNOSE. Successo comm: " + operationSuccess);
				// DIAGNOSE_RESULTS_READY has no branch in the state switch, so the FSM then waits
				// for a user command.
				this.SetGlobal((byte) 3, (short) 1, "DIAGNOSE_RESULTS_READY");
                
                if (operationSuccess) {
					String detectedAddressStr = this.GetGlobalString((byte) 3, (short) 12);
                    if (detectedAddressStr != null && !detectedAddressStr.isEmpty()) {
                        // SUCCESSO, MRCComm ha trovato un indirizzo.
                        int detectedAddress = Integer.parseInt(detectedAddressStr);
                        short targetAddress = currentEnr.GetShort((byte) 0, (short) 5);

                        // Prepariamo i parametri per il messaggio di risultato
                        JsonObject params = new JsonObject();
                        params.addProperty("detectedAddress", detectedAddress);
                        params.addProperty("targetAddress", targetAddress);
						this.SetGlobal((byte) 3, (short) 6,
                                new com.google.gson.Gson().toJson(params));

                        // The int from global 3/12 is compared with the short target address of
                        // group 0 field 5.
                        if (detectedAddress == targetAddress) {
							this.SetGlobal((byte) 3, (short) 3,
									"COMM_DIAGNOSE_RESULT_IS_TARGET");
							this.SetGlobal((byte) 3, (short) 7,
                                    "RETRY,RESTART_STEP,CANCEL");
                        } else {
							this.SetGlobal((byte) 3, (short) 3,
									"COMM_DIAGNOSE_RESULT_IS_OTHER");
							this.SetGlobal((byte) 3, (short) 7,
                                    "RETRY_WRITE,RESTART_STEP,CANCEL");
                        }

                    } else {
                        // MRCComm ha avuto successo ma non ha trovato nessun indirizzo.
						this.SetGlobal((byte) 3, (short) 3,
                                "COMM_DIAGNOSE_RESULT_NO_ADDRESS");
						this.SetGlobal((byte) 3, (short) 7,
                                "RESTART_STEP,CANCEL");
                    }
                } else {
                    // FALLIMENTO. MRCComm non ha proprio ricevuto risposta.
                    this.SetGlobal((byte) 3, (short) 3, "COMM_DIAGNOSE_RESULT_NO_RESPONSE");
                    this.SetGlobal((byte) 3, (short) 7, "RESTART_STEP,CANCEL");
                }
                break;
                
            default:
                System.out.println("[COMMISSIONING-LOGIC] Errore in handleResult: stato completato non riconosciuto: " + completedReqState);
                transitionToFailure("COMM_ERR_INTERNAL_STATE", null);
                break;
        }
    }
    /*
     * =========================================================================
     * == FINE GESTIONE FSM DI COMMISSIONING ==
     * =========================================================================
     */

    private void resendRequestForRetry() {
        // This issues only a new ID with a new timestamp. The state, the deadline 4/1 and the
        // counters are left unchanged, and an ACK for the previous attempt no longer matches.
        final String currentState = this.GetGlobalString((byte) 3, (short) 1);
        if (currentState != null && currentState.startsWith("REQ_")) {
            // Genera un nuovo ID con un nuovo timestamp per garantire un messaggio "fresco"
            currentRequestId = currentState + ";" + System.currentTimeMillis();
            System.out.println("[COMMISSIONING-LOGIC] Resending request for retry with new ID: '" + currentRequestId + "'");
            
            // Scrivi il nuovo ID
            final String reqIdKey = "RTT_ENR_GLB_CommReqId";
            Database.WriteValue(reqIdKey, currentRequestId, 0);
        } else {
            System.out.println("[COMMISSIONING-LOGIC] WARNING: resendRequestForRetry called in a non-REQ state: " + currentState);
        }
    }

    /**
     * -1 means no DVV and returns false without scanning.
     */
    public boolean isDvvUsedForDHW(short dvvIdx) {
		if (dvvIdx == -1)
			return false;
		for (short i = 0; i < Count(); i++) {
			EnergyResource enr = Structs.GetENR(i);
			if (enr != null && enr.GetIdxDVV_DHW() == dvvIdx) {
				return true;
			}
		}
		return false;
    }

}
