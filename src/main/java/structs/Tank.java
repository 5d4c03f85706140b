package structs;

import Info.InfoShortArray;

import defs.FlagPosition;
import defs.FlagState;
import defs.LegacyValueProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import utils.Utils;

/**
 * A buffer tank. Logic runs a thermostat on the tank temperature and a cascade over its energy
 * resources: one more primary after ActivationDelay while below target, one less after
 * DeactivationDelay while above it, the backups (secondaries) once the temperature stops rising
 * with every primary on. A resource is taken by binding it to this tank (IdxTNKBinding) and
 * asking it On for the season every cycle, so tanks with SharedCascade set share the unbound ones;
 * the tank of the season with more rooms calling resets the others to stand-by.
 */
public class Tank extends TankBase {

	// Cascade state, also read and reset by Tanks
	short CurrentStep = 0;							// primaries the cascade asks for
	short nAvailable = 0;							// primaries this tank can take now
	boolean FromHeatingCoolingToOnlyCooling = false;
	boolean FromOnlyCoolingToHeatingCooling = false;
	boolean priorityResetToStandBy = false;			// set while this tank waits for the others' reset
	long priorityResetToStandByTS = 0;				// when another tank last reset this one
	ArrayList<Short> idxHCSs_Cascade = new ArrayList<>();		// primaries held
	ArrayList<Short> idxHCSsBackup_Cascade = new ArrayList<>();	// backups held

	private FSM_ER fsmER = FSM_ER.STANDBY;
	long fsmER_TS = 0;							// start of the state or of the last step
	private long activationTS = 0;
	private long betweenTargetRangeActivationTS = 0;
	private long deactivationTS = 0;
	private long resetSeenTS = 0;
	private long voracityTS = 0;
	private long afTS = 0;
	private long ehTS = 0;
	private long alphaTS = 0;
	private short alphaTemp = NOVAL_SHORT;
	private short alpha = 0;						// temperature slope in tenths of a degree of angle
	private int err = 0;							// distance below target (above it in cooling)
	private boolean needMain = false;
	private boolean afReq = false;
	private boolean startAll = false;
	private boolean activatedFromNecessity = false;
	private boolean releasedFromAbundance = false;
	private byte lastCanHC = 0;
	private short alarms = 0;

	public Tank(byte dsIdx, short idx, Tanks tnks) {
		super(dsIdx, idx, tnks);
	}

	/**
	 * True only when idxENR is in this tank's ENR list and that resource's GetCtrl() is 1. The
	 * loop stops at the first such match.
	 */
	boolean IsRelatedToENR(short idxENR) {
		boolean truth = false; 
		InfoShortArray locals_idxENR = GetIdxENR(); 
		for (short i=0; i < locals_idxENR.Size() && !truth; i++) {
			truth = (locals_idxENR.GetValue(i) == idxENR);
			if (truth) { 
				EnergyResource enr = Structs.GetENR(idxENR); 
				truth = (truth && enr.GetCtrl() == 1); 
			}
		}
		return truth;
	}

	InfoShortArray GetIdxENR() {
		// Section 0, field 2, which Tanks marks with the first SetRW flag set.
		return GetShortArray((byte)0, (short)2);
	}

	public short GetTankDiffCooling() {
		return GetShort((byte)2, (short)23);
	}

	public short GetTankDiffHeating() {
		return GetShort((byte)2, (short)22);
	}

	public short GetTargetTemp() {
		return GetShort((byte)3, (short)1);
	}

	// --- Attributes -------------------------------------------------------------------------

	short GetIdxGRP() {
		return GetShort((byte) 0, IDX_GRP);
	}

	byte GetCanHC() {
		return GetByte((byte) 0, CAN_HC);
	}

	boolean GetSharedCascade() {
		return GetBoolean((byte) 0, SHARED_CASCADE);
	}

	short GetTemp() {
		return GetFp16((byte) 3, TEMP);
	}

	short GetAlarm() {
		return GetShort((byte) 3, ALARMS);
	}

	boolean IsEhReq() {
		return GetBoolean((byte) 4, EH);
	}

	boolean UseER(short idxENR) {
		InfoShortArray isa = GetIdxENR();
		for (short i = 0; i < isa.Size(); i++) {
			if (isa.GetValue(i) == idxENR) return true;
		}
		return false;
	}

	/**
	 * 0 heating, 1 cooling: fixed by CanHC, or the executed season of the group when the tank can
	 * do both (heating when it has no group).
	 */
	byte GetSeason() {
		switch (GetCanHC()) {
			case CAN_H: return 0;
			case CAN_C: return 1;
			default:
				short idxGRP = GetIdxGRP();
				return Structs.GetGRPs().IsValidIdx(idxGRP) ? Structs.GetSeasonExe(idxGRP) : 0;
		}
	}

	private short GetDiffTank(byte s) {
		return s == 0 ? GetTankDiffHeating() : GetTankDiffCooling();
	}

	private long GetDelayMs(short idxP) {
		return Utils.MinToMs(GetByte((byte) 2, idxP));
	}

	// --- Time stamps and cascade conditions, also asked by Tanks about the other tanks --------

	long GetActivationTS() {
		return activationTS;
	}

	long GetBetweenTargetRangeActivationTS() {
		return betweenTargetRangeActivationTS;
	}

	/**
	 * The thermostat: the tank calls for energy.
	 */
	boolean NeedMain() {
		return needMain;
	}

	/**
	 * True while the tank holds at least one resource.
	 */
	boolean IsEnrReq() {
		return !idxHCSs_Cascade.isEmpty() || !idxHCSsBackup_Cascade.isEmpty();
	}

	boolean SubstitutionOn() {
		return fsmER == FSM_ER.SUBST;
	}

	boolean ExistAfrAlarm() {
		return afReq;
	}

	boolean DHWIsOnOnThisTank() {
		InfoShortArray isa = GetIdxENR();
		for (short i = 0; i < isa.Size(); i++) {
			if (Structs.GetDHWs().IsOn(isa.GetValue(i))) return true;
		}
		return false;
	}

	/**
	 * After a stop the tank's 2-way load valve stays open until DelayBS ends.
	 */
	boolean IsReleasingLoadValve() {
		return fsmER == FSM_ER.DELAY_BS && GetShort((byte) 0, IDX_2WV) != -1;
	}

	boolean IsUsingAllENR() {
		return nAvailable > 0 && idxHCSs_Cascade.size() >= nAvailable;
	}

	boolean IsFartherFromInactivityDiff() {
		return needMain && err > GetFp16((byte) 2, INACTIVITY_DIFF);
	}

	boolean HasNecessityCondition() {
		return needMain && err > GetFp16((byte) 2, TARGET_RANGE_DIFF);
	}

	boolean HasBetweenTargetRangeCondition() {
		return needMain && err > 0 && err <= GetFp16((byte) 2, TARGET_RANGE_DIFF);
	}

	/**
	 * The tank started with every primary at once because it was farther than InactivityDiff.
	 */
	boolean HasStartAllFromInactivity() {
		return startAll && IsFartherFromInactivityDiff();
	}

	/**
	 * A primary was released less than DeactivationDelay ago.
	 */
	boolean HasDeactivation() {
		return deactivationTS != 0 && Utils.Now() < deactivationTS + GetDelayMs(DEACTIVATION_DELAY);
	}

	/**
	 * Above target with more than one primary: the cascade wants to release one.
	 */
	boolean HasDeactivationRequestCondition() {
		return err < 0 && CurrentStep > 1;
	}

	/**
	 * The last stop came from the temperature passing the target.
	 */
	boolean HasReleasedFromAbundanceCondition() {
		return releasedFromAbundance;
	}

	boolean HasActivatedFromNecessityCondition() {
		return activatedFromNecessity;
	}

	/**
	 * Below the target range and asking more primaries than it holds, counting those others hold.
	 */
	boolean HasActivationRequestFromNecessityCondition() {
		return HasNecessityCondition() && CurrentStep < GetMaximumAvailableIdxENRForCascade_SharedCascade(true, GetSeason()).size();
	}

	/**
	 * Calling with no resource because the others hold all of its primaries.
	 */
	boolean HasDeactivatedFromStarvationCondition() {
		return needMain && !IsEnrReq() && nAvailable == 0 && !GetMaximumAvailableIdxENRForCascade_SharedCascade(true, GetSeason()).isEmpty();
	}

	boolean HasNoDeactivatedFromStarvationCondition() {
		return needMain && IsEnrReq();
	}

	/**
	 * Below target and the temperature rises slower than ActivationThresholdBackupAngle.
	 */
	boolean IsWithVoracityNeed() {
		return needMain && err > 0 && AlphaToTarget() < GetFp16((byte) 1, ACTIVATION_THRESHOLD_BACKUP_ANGLE);
	}

	boolean HasVoracityCondition() {
		return IsWithVoracityNeed() && IsUsingAllENR();
	}

	/**
	 * The voracity has lasted the backup timeout of the range the temperature is in.
	 */
	boolean HasNoSatisfactionFromVoracityCondition() {
		short idxTO = err > GetFp16((byte) 2, INACTIVITY_DIFF) ? INACTIVITY_RANGE_BACKUP_TIMEOUT
				: err > GetFp16((byte) 2, TARGET_RANGE_DIFF) ? BETWEEN_RANGE_BACKUP_TIMEOUT : INSIDE_RANGE_BACKUP_TIMEOUT;
		return voracityTS != 0 && Utils.Now() >= voracityTS + Utils.MinToMs(GetByte((byte) 1, idxTO));
	}

	/**
	 * The resources of this tank that are on, enabled, not busy with DHW, serve the season and are
	 * primary (or not) for it, whoever holds them.
	 */
	List<Short> GetMaximumAvailableIdxENRForCascade_SharedCascade(boolean forPrimary, byte season) {
		ArrayList<Short> l = new ArrayList<>();
		InfoShortArray isa = GetIdxENR();
		for (short i = 0; i < isa.Size(); i++) {
			short idxENR = isa.GetValue(i);
			EnergyResource enr = Structs.GetENR(idxENR);
			if (enr != null && enr.GetOn() && enr.IsEnabled() && !Structs.GetDHWs().IsOn(idxENR)
					&& (season == 0 ? enr.CanHeating() : enr.CanCooling()) && enr.IsPrimary(season) == forPrimary) {
				l.add(idxENR);
			}
		}
		return l;
	}

	List<Short> GetMaximumAvailableIdxENRForCascadeSeasonIndipendent_SharedCascade(boolean forPrimary) {
		List<Short> l = GetMaximumAvailableIdxENRForCascade_SharedCascade(forPrimary, (byte) 0);
		for (Short idxENR : GetMaximumAvailableIdxENRForCascade_SharedCascade(forPrimary, (byte) 1)) {
			if (!l.contains(idxENR)) l.add(idxENR);
		}
		return l;
	}

	/**
	 * Those of the above not bound to another tank.
	 */
	private ArrayList<Short> GetUsableIdxENR(boolean forPrimary, byte season) {
		ArrayList<Short> l = new ArrayList<>();
		for (Short idxENR : GetMaximumAvailableIdxENRForCascade_SharedCascade(forPrimary, season)) {
			short b = Structs.GetENR(idxENR).GetIdxTNKBinding();
			if (b == -1 || b == idx) l.add(idxENR);
		}
		return l;
	}

	private short AlphaToTarget() {
		return GetSeason() == 0 ? alpha : (short) -alpha;
	}

	// --- Logic ------------------------------------------------------------------------------

	void SetAnalogInputData() {
		int cfgAi = GetInt((byte) 0, CFG_AI);
		Set((byte) 3, TEMP, cfgAi != 0 ? Structs.GetAiValue(cfgAi) : NOVAL_SHORT);
	}

	void Logic() {
		long now = Utils.Now();
		byte s = GetSeason();
		short t = GetTemp();
		short tt = CalcTargetTemp(s);
		byte canHC = GetCanHC();

		if (lastCanHC == CAN_H_C && canHC == CAN_C) FromHeatingCoolingToOnlyCooling = true;
		if (lastCanHC == CAN_C && canHC == CAN_H_C) FromOnlyCoolingToHeatingCooling = true;
		lastCanHC = canHC;

		// Temperature slope over CycleTime, as an angle: 1 degree a minute is 45
		if (t == NOVAL_SHORT || alphaTemp == NOVAL_SHORT) {
			alpha = 0;
			alphaTemp = t;
			alphaTS = now;
		} else if (now >= alphaTS + GetDelayMs(CYCLE_TIME)) {
			alpha = (short) Math.round(Math.toDegrees(Math.atan((t - alphaTemp) / 10.0 / GetByte((byte) 2, CYCLE_TIME))) * 10);
			alphaTemp = t;
			alphaTS = now;
		}

		// Antifreeze: below AfrTemp until AfrTemp + AfrDiff, for at least AfrMinOnTime
		boolean afe = GetBoolean((byte) 2, AFE) && t != NOVAL_SHORT;
		if (afe && t < GetFp16((byte) 2, AFR_TEMP)) {
			if (!afReq) afTS = now;
			afReq = true;
		} else if (!afe || (t >= GetFp16((byte) 2, AFR_TEMP) + GetFp16((byte) 2, AFR_DIFF) && now >= afTS + GetDelayMs(AFR_MIN_ON_TIME))) {
			afReq = false;
		}

		// Thermostat: calls DiffTemp below target, stops DiffTankH/C past it
		boolean demand;
		if (!GetBoolean((byte) 0, MNG_ER) || t == NOVAL_SHORT) {
			demand = false;
		} else if (GetByte((byte) 1, MODE) == MANUAL) {
			demand = GetByte((byte) 1, STATE) == ON;
		} else {
			demand = Structs.GetHYSs().IsEnergyReqToTNK(idx, s) == 2 || Structs.GetATUs().IsEnergyReqToTNK(idx, s) == 2;
		}
		demand |= afReq && s == 0;
		boolean overLimit = s == 0 && t != NOVAL_SHORT && t > GetFp16((byte) 2, HT_LIMIT);

		err = t == NOVAL_SHORT ? 0 : (s == 0 ? tt - t : t - tt);
		if (!demand || overLimit) {
			needMain = false;
		} else if (err >= GetFp16((byte) 2, DIFF_TEMP)) {
			needMain = true;
		} else if (err <= -GetDiffTank(s)) {
			needMain = false;
		}

		FsmER(s, now);

		alarms = 0;
		if (GetInt((byte) 0, CFG_AI) != 0 && t == NOVAL_SHORT) alarms |= AI_ALARM;
		if (overLimit) alarms |= HT_ALARM;
		if (afReq) alarms |= now >= afTS + GetDelayMs(AFR_ALARM_TIME) ? AF_ALARM : AF_WARNING;
		if (needMain && !IsEnrReq()) {
			if (GetMaximumAvailableIdxENRForCascade_SharedCascade(true, s).isEmpty() && GetMaximumAvailableIdxENRForCascade_SharedCascade(false, s).isEmpty()) {
				alarms |= NO_ER_ALARM;
			} else {
				alarms |= WARNING_NO_ER;
			}
		}
		if (needMain && DHWIsOnOnThisTank()) alarms |= WARNING_DHW_CONFLICT;

		// Electric heater: with the backups on, or alone with no resource (EHMode 1), after DelayEH
		boolean eh = GetBoolean((byte) 2, ON_EH) && s == 0 && needMain
				&& (idxHCSsBackup_Cascade.size() > 0 || fsmER == FSM_ER.SUBST || (GetByte((byte) 2, EH_MODE) == 1 && !IsEnrReq()));
		if (!eh) {
			ehTS = now;
		} else if (now > ehTS + GetDelayMs(DELAY_EH)) {
			Structs.DoAct(GetInt((byte) 0, CFG_DO_EH));
		} else {
			eh = false;
		}

		byte state = GetByte((byte) 1, MODE) == MANUAL ? GetByte((byte) 1, STATE) : (needMain ? ON : OFF);
		Set((byte) 3, TARGET_TEMP, tt);
		Set((byte) 3, ALARMS, alarms);
		Set((byte) 3, RTU_STATE, state);
		Set((byte) 3, MS_LEVEL, (byte) (nAvailable > 0 ? Math.min(100, idxHCSs_Cascade.size() * 100 / nAvailable) : 0));
		Set((byte) 3, ALPHA, alpha);
		Set((byte) 4, FSM_STATE_ER, (byte) fsmER.ordinal());
		Set((byte) 4, EH, eh);
	}

	/**
	 * TempMode FP: TempTargetOnH/C; REQ: the loads' target plus DiffCompH (minus DiffCompC);
	 * CL: the heating curve on the outdoor temperature. The fixed target stands in when the other
	 * modes have none.
	 */
	private short CalcTargetTemp(byte s) {
		short tt = NOVAL_SHORT;
		byte mode = GetByte((byte) 1, TEMP_MODE);

		if (mode == REQ) {
			tt = Structs.GetHYSs().GetTargetTemp(s, idx);
			short att = Structs.GetATUs().GetTargetTemp((short) -1, idx, s);
			if (att != NOVAL_SHORT && (tt == NOVAL_SHORT || (s == 0 && att > tt) || (s == 1 && att < tt))) tt = att;
			if (tt != NOVAL_SHORT) tt = (short) (s == 0 ? tt + GetFp16((byte) 2, DIFF_COMP_H) : tt - GetFp16((byte) 2, DIFF_COMP_C));
		} else if (mode == CL && s == 0) {
			OutdoorSensor ods = Structs.GetODS();
			short te = ods != null ? ods.GetTemp() : NOVAL_SHORT;
			short te1 = GetFp16((byte) 2, CL_EXT_TEMP_1), te2 = GetFp16((byte) 2, CL_EXT_TEMP_2);
			short v1 = GetFp16((byte) 2, CL_VALUE_1), v2 = GetFp16((byte) 2, CL_VALUE_2);
			if (te != NOVAL_SHORT && te1 != te2) tt = Utils.Interpolate(te, te1, v1, te2, v2);
		}

		if (tt == NOVAL_SHORT) tt = GetFp16((byte) 2, s == 0 ? TEMP_TARGET_ON_H : TEMP_TARGET_ON_C);
		return tt;
	}

	/**
	 * The resources FSM. PRI_ON steps the primaries, INTEG adds the backups (SUBST, with ERL 1,
	 * runs them instead of the primaries) until SecErMinOn after the target (INTEG_END), ALL_ON
	 * runs the backups when no primary is there, DELAY_BS keeps the tank off DelayBS after a stop.
	 * Shared tanks wait in SH_PRE_M_ON while the tanks they reset go to stand-by.
	 */
	private void FsmER(byte s, long now) {
		ArrayList<Short> pri = GetUsableIdxENR(true, s);
		ArrayList<Short> sec = GetUsableIdxENR(false, s);
		boolean shared = GetSharedCascade();
		Tanks tnks = Structs.GetTNKs();
		nAvailable = (short) pri.size();

		// Another tank reset this one (Tanks.ReleaseENROnThermalStateChangedOnAnotherTank)
		if (priorityResetToStandByTS != resetSeenTS) {
			resetSeenTS = priorityResetToStandByTS;
			fsmER = FSM_ER.STANDBY;
		}

		switch (fsmER) {
			case STANDBY:
				CurrentStep = 0;
				startAll = false;
				activatedFromNecessity = false;
				FromHeatingCoolingToOnlyCooling = false;
				FromOnlyCoolingToHeatingCooling = false;
				if (!needMain) break;
				if (shared && tnks.IsThereAnotherTNKCallingWithOppositeSeason(idx)
						&& !(GetMaximumAvailableIdxENRForCascade_SharedCascade(true, s).isEmpty() && GetMaximumAvailableIdxENRForCascade_SharedCascade(false, s).isEmpty())) {
					// The season with more rooms calling wins; heating on a tie
					short idxWinner = tnks.GeIdxTNKwithMaxCallingRMS();
					if (idxWinner != -1 && Structs.GetTNK(idxWinner).GetSeason() != s) break;
					tnks.ReleaseENROnThermalStateChangedOnAnotherTank(idx);
					priorityResetToStandBy = true;
					fsmER = FSM_ER.SH_PRE_M_ON;
				} else if (!shared || !tnks.IsThereAnotherTNKOnPriorityResetMode(idx)) {
					Start(pri, sec, shared, tnks, now);
				}
				break;

			case SH_PRE_M_ON:
				if (!needMain) {
					priorityResetToStandBy = false;
					fsmER = FSM_ER.STANDBY;
				} else if (!tnks.IsThereAnotherTNKOnPriorityResetMode(idx)) {
					priorityResetToStandBy = false;
					fsmER = FSM_ER.STANDBY;
					Start(pri, sec, shared, tnks, now);
				}
				break;

			case PRI_ON:
				if (!needMain) {
					Stop(now);
				} else if (pri.isEmpty()) {
					fsmER = FSM_ER.STANDBY;
				} else {
					if (CurrentStep > nAvailable) CurrentStep = nAvailable;
					short alphaT = AlphaToTarget();
					if (err > 0 && CurrentStep < nAvailable && now >= fsmER_TS + GetDelayMs(ACTIVATION_DELAY)
							&& alphaT < GetFp16((byte) 1, ACTIVATION_THRESHOLD_ANGLE)
							&& !(shared && tnks.IsThereAnotherTNKOnPriorityResetMode(idx))
							&& !(shared && !IsFartherFromInactivityDiff() && tnks.IsThereAnotherTNKWithARecentlyActivatedENR(idx))) {
						CurrentStep++;
						Activated(now);
					} else if (CurrentStep > 1 && (err < 0 || alphaT > GetFp16((byte) 1, DEACTIVATION_THRESHOLD_ANGLE))
							&& (now >= fsmER_TS + GetDelayMs(DEACTIVATION_DELAY)
								|| (shared && err < 0 && tnks.IsThereAnotherTNKActivationRequestFromNecessityCondition(idx)))) {
						CurrentStep--;
						fsmER_TS = now;
						deactivationTS = now;
						activatedFromNecessity = false;
					} else if (HasNoSatisfactionFromVoracityCondition() && !sec.isEmpty()) {
						fsmER = GetByte((byte) 0, ERL) == 1 ? FSM_ER.SUBST : FSM_ER.INTEG;
						fsmER_TS = now;
					}
				}
				break;

			case INTEG:
				if (!needMain) {
					Stop(now);
				} else if (err <= 0) {
					fsmER = FSM_ER.INTEG_END;
					fsmER_TS = now;
				}
				break;

			case INTEG_END:
				if (!needMain) {
					Stop(now);
				} else if (now >= fsmER_TS + GetDelayMs(SEC_ER_MIN_ON)) {
					fsmER = FSM_ER.PRI_ON;
					fsmER_TS = now;
				}
				break;

			case SUBST:
				if (!needMain) Stop(now);
				break;

			case ALL_ON:
				if (!needMain) {
					Stop(now);
				} else if (!pri.isEmpty()) {
					fsmER = FSM_ER.STANDBY;
				}
				break;

			case DELAY_BS:
				if (now >= fsmER_TS + GetDelayMs(DELAY_BS)) fsmER = FSM_ER.STANDBY;
				break;

			default:
				fsmER = FSM_ER.STANDBY;
				break;
		}

		boolean priOn = fsmER == FSM_ER.PRI_ON || fsmER == FSM_ER.INTEG || fsmER == FSM_ER.INTEG_END;
		boolean secOn = fsmER == FSM_ER.INTEG || fsmER == FSM_ER.INTEG_END || fsmER == FSM_ER.SUBST || fsmER == FSM_ER.ALL_ON;
		if (CurrentStep > nAvailable) CurrentStep = nAvailable;
		idxHCSs_Cascade = ApplyCascade(idxHCSs_Cascade, pri, priOn ? CurrentStep : 0, s);
		idxHCSsBackup_Cascade = ApplyCascade(idxHCSsBackup_Cascade, sec, secOn ? sec.size() : 0, s);

		if (!HasVoracityCondition()) {
			voracityTS = 0;
		} else if (voracityTS == 0) {
			voracityTS = now;
		}
	}

	/**
	 * One primary, or all of them when farther than InactivityDiff and no other shared tank calls;
	 * the backups alone when there is no primary.
	 */
	private void Start(ArrayList<Short> pri, ArrayList<Short> sec, boolean shared, Tanks tnks, long now) {
		if (pri.isEmpty() && sec.isEmpty()) return;
		releasedFromAbundance = false;
		if (pri.isEmpty()) {
			fsmER = FSM_ER.ALL_ON;
			return;
		}
		startAll = IsFartherFromInactivityDiff() && !(shared && tnks.IsThereAnotherTNKCalling(idx));
		CurrentStep = startAll ? nAvailable : 1;
		fsmER = FSM_ER.PRI_ON;
		Activated(now);
	}

	private void Activated(long now) {
		fsmER_TS = now;
		activatedFromNecessity = HasNecessityCondition();
		if (HasBetweenTargetRangeCondition()) {
			betweenTargetRangeActivationTS = now;
		} else {
			activationTS = now;
		}
	}

	private void Stop(long now) {
		releasedFromAbundance = err < 0;
		fsmER = FSM_ER.DELAY_BS;
		fsmER_TS = now;
	}

	/**
	 * Keeps the held resources that are still usable, takes more in list order up to n and
	 * releases the rest. Each one held is asked on for the season, as every cycle.
	 */
	private ArrayList<Short> ApplyCascade(ArrayList<Short> held, ArrayList<Short> usable, int n, byte s) {
		ArrayList<Short> next = new ArrayList<>();
		for (Short idxENR : held) {
			if (usable.contains(idxENR) && next.size() < n) next.add(idxENR);
		}
		for (Short idxENR : usable) {
			if (!next.contains(idxENR) && next.size() < n) next.add(idxENR);
		}
		for (Short idxENR : held) {
			EnergyResource enr = Structs.GetENR(idxENR);
			if (!next.contains(idxENR) && enr != null && enr.GetIdxTNKBinding() == idx) enr.SetIdxTNKBinding((short) -1);
		}
		for (Short idxENR : next) {
			Structs.GetENR(idxENR).SetIdxTNKBinding(idx);
			Structs.GetENR(idxENR).On(s);
		}
		return next;
	}

	void Flags() {
		Map<FlagPosition, LegacyValueProvider<Short>> flags = new EnumMap<>(FlagPosition.class);

		if (!IsEnrReq()) {
			flags.put(FlagPosition.TANKS, FlagState.Tank.VISIBLE);
		} else if (GetSeason() == 1) {
			flags.put(FlagPosition.TANKS, FlagState.Tank.COOLING);
		} else {
			flags.put(FlagPosition.TANKS, IsEhReq() ? FlagState.Tank.HEATING_WITH_ELECTRIC_HEATER : FlagState.Tank.HEATING);
		}

		if ((alarms & (AI_ALARM | HT_ALARM | AF_ALARM | NO_ER_ALARM)) != 0) {
			flags.put(FlagPosition.ALARMS, FlagState.Alarm.ALARM_RED);
		} else if (alarms != 0) {
			flags.put(FlagPosition.ALARMS, FlagState.Alarm.WARNING_YELLOW);
		}

		short[] f = new short[FlagPosition.getRequiredArraySize()];
		for (Map.Entry<FlagPosition, LegacyValueProvider<Short>> entry : flags.entrySet()) {
			f[entry.getKey().getIndex()] = entry.getValue().getLegacyValue();
		}
		Set((byte) 3, FLAGS, f);
	}

	/**
	 * Manual logic mode: every resource released and the state back to stand-by.
	 */
	void ResetFlagsAndLogic() {
		fsmER = FSM_ER.STANDBY;
		CurrentStep = 0;
		needMain = false;
		afReq = false;
		alarms = 0;
		idxHCSs_Cascade = ApplyCascade(idxHCSs_Cascade, new ArrayList<>(), 0, (byte) 0);
		idxHCSsBackup_Cascade = ApplyCascade(idxHCSsBackup_Cascade, new ArrayList<>(), 0, (byte) 0);
		Set((byte) 3, FLAGS, new short[FlagPosition.getRequiredArraySize()]);
		Set((byte) 3, ALARMS, alarms);
		Set((byte) 4, FSM_STATE_ER, (byte) 0);
		Set((byte) 4, EH, false);
	}
		
}
