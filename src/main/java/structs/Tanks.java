/*
 * Holds the tank entities of one data structure. The constructor registers per-field SetRW
 * settings, and NewDataStruct appends one Tank per index with this collection as owner. Most
 * methods scan the tanks, keep only those with shared cascade enabled, and report whether another
 * tank in that set (not the one at the given index) calls NeedMain and is in some state; the
 * results are ORed over all matches. ReleaseENROnThermalStateChangedOnAnotherTank directly writes
 * other tanks' fields and ENR bindings, and the timestamp it sets is what
 * IsThereAnotherTNKOnPriorityResetMode reads. The remaining methods aggregate over all tanks
 * (alarms, merged flag state, resource use) or pass the per-tank calls SetAnalogInputData, Logic,
 * Flags and ResetFlagsAndLogic to each tank in index order.
 */
package structs;

import Exception.Exceptions;

import Info.InfoShortArray;

import defs.FlagState;

import java.util.ArrayList;

import utils.Utils;

/**
 * Several lookups pass a tank's idx field, or a caller's tank index, straight to entities.get, so
 * each tank's idx must equal its position in entities.
 */
class Tanks extends TanksBase {

    /**
     * After the base constructor, SetRW is called once per field, grouped by its first argument
     * from 0 to 4; the two boolean arguments are (true, false) in groups 0 to 2 and (false, true)
     * in groups 3 and 4.
     */
    public Tanks(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException,
            Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        // Field 0 of group 0 is the only field registered with both flags false.
        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true, false);         // @@abilitazione
        SetRW((byte) 0, (short) 2, true, false);         // @@associazione zona
        SetRW((byte) 0, (short) 3, true, false);         // home season       (come sopra in maniera NON condivisa)
        SetRW((byte) 0, (short) 4, true, false);         // minTargetTemp    (come sopra in maniera NON condivisa)
        SetRW((byte) 0, (short) 5, true, false);         // maxTargetTemp        (come sopra in maniera NON condivisa)
        SetRW((byte) 0, (short) 6, true, false);         // cascade: primario
        SetRW((byte) 0, (short) 7, true, false);         // cascade: secondario
        SetRW((byte) 0, (short) 8, true, false);         // cascade: terziario
        SetRW((byte) 0, (short) 9, true, false);         // cascade: quaternario
        SetRW((byte) 0, (short) 10, true, false);        // cascade: quinario
        SetRW((byte) 0, (short) 11, true, false);        // min temperature

        SetRW((byte) 1, (short) 0, true, false);         // modalità cascade: 1 2 3 4 5 su 5 3 2 1'
        SetRW((byte) 1, (short) 1, true, false);         // isteresi attiavzione (solo)
        SetRW((byte) 1, (short) 2, true, false);         // isteresi spegnimento (solo)
        SetRW((byte) 1, (short) 3, true, false);         // differenziale per abilitazione ENR successive (solo)
        SetRW((byte) 1, (short) 4, true, false);         // permessa la presenza di enr di emergenza in questo bilancio
        SetRW((byte) 1, (short) 5, true, false);         // il volino usa la NTC del bilancio
        SetRW((byte) 1, (short) 6, true, false);         // permette di bloccare tutti sotto differenziale
        SetRW((byte) 1, (short) 7, true, false);         // permette di variare il differenziale di stabilizzazione in base a NOI, valvola di carico acceso/spento e abbondanza
        SetRW((byte) 1, (short) 8, true, false);         // abilita logica di sostituzione ENR

        SetRW((byte) 2, (short) 0, true, false);         // @@life BTK
        SetRW((byte) 2, (short) 1, true, false);         // @@temp1BTK RW
        SetRW((byte) 2, (short) 2, true, false);         // @@fail BTK
        SetRW((byte) 2, (short) 3, true, false);         // @@afr BTK
        SetRW((byte) 2, (short) 4, true, false);         // @@befr RW
        SetRW((byte) 2, (short) 5, true, false);         // @@deritBTK
        SetRW((byte) 2, (short) 6, true, false);         // @@idxNTC BTK
        SetRW((byte) 2, (short) 7, true, false);         // mbCode BTK
        SetRW((byte) 2, (short) 8, true, false);         // @@class BTK
        SetRW((byte) 2, (short) 9, true, false);         // @@nMaxIO   RW
        SetRW((byte) 2, (short) 10, true, false);        // budgetTransferRW
        SetRW((byte) 2, (short) 11, true, false);        // budgetTypeBTK
        SetRW((byte) 2, (short) 12, true, false);        // @@calcBTK
        SetRW((byte) 2, (short) 13, true, false);        // @@automaticResetTime
        SetRW((byte) 2, (short) 14, true, false);        // @@manualResetTime
        SetRW((byte) 2, (short) 15, true, false);        // @@onLoadManagmentBTK
        SetRW((byte) 2, (short) 16, true, false);        // @@deltaAutoOnBTK
        SetRW((byte) 2, (short) 17, true, false);        // @@deltaAutoOffBTK
        SetRW((byte) 2, (short) 18, true, false);        // @@deltaOnBTK
        SetRW((byte) 2, (short) 19, true, false);        // @@deltaOffBTK
        SetRW((byte) 2, (short) 20, true, false);        // @@deltaAutoOnCooBTK
        SetRW((byte) 2, (short) 21, true, false);        // @@deltaAutoOffCooBTK

        // Fields 22 and 23 of group 2 get no SetRW call; the numbering resumes at 24.
        SetRW((byte) 2, (short) 24, true, false);        // @@storageMode24BTK
        SetRW((byte) 2, (short) 25, true, false);        // tauMin BTK
        SetRW((byte) 2, (short) 26, true, false);        // ntuMin BTK
        SetRW((byte) 2, (short) 27, true, false);        // ttcMin BTK
        SetRW((byte) 2, (short) 28, true, false);        // daMin BTK
        SetRW((byte) 2, (short) 29, true, false);        // mtuMin BTK
        SetRW((byte) 2, (short) 30, true, false);        // mtuSunMax BTK
        SetRW((byte) 2, (short) 31, true, false);        // budget storage-pace WATT/L
        SetRW((byte) 2, (short) 32, true, false);

        // From group 3 on, the flag pair flips to (false, true).
        SetRW((byte) 3, (short) 0, false, true);         // budget inLeaveRateration
        SetRW((byte) 3, (short) 1, false, true);         // @@sunRoomLowLimitTemp
        SetRW((byte) 3, (short) 2, false, true);         // @@sunAirLowLimitTemp
        SetRW((byte) 3, (short) 3, false, true);         // @@summerLowLimitAirTemp
        SetRW((byte) 3, (short) 4, false, true);         // @@nightDeltaT
        SetRW((byte) 3, (short) 5, false, true);         // anticipatoryCntTime
        SetRW((byte) 3, (short) 6, false, true);         // anticipatoryCntHystTime

        SetRW((byte) 4, (short) 0, false, true);        // CO2TH185
        SetRW((byte) 4, (short) 1, false, true);        // CO2TH167

    }

    @Override
    protected void NewDataStruct(short idx) {
        entities.add(new Tank(dsIdx, idx, this));
    }

    /**
     * restituisce il numero di ENR convidise a cui può accedere questa cascata
     */
    short GetSharedCascdeNAvailable(boolean forPrimary) {
        short totalAvailable = 0;
        short numberOfTanksWithSharedLogic = 0;
        short idxOfFirstTankFoundWithSharedCascde = -1;

        for (short i = 0; i < Count(); i++) {
            Tank tnk = (Tank) entities.get(i);
            if (tnk.GetSharedCascade()) {
                numberOfTanksWithSharedLogic++;
                if (idxOfFirstTankFoundWithSharedCascde == -1) {
                    idxOfFirstTankFoundWithSharedCascde = tnk.idx;
                }
            }
        }

        // A single sharing tank counts as not sharing, so the result stays 0.
        if (numberOfTanksWithSharedLogic > 1) {
            //condividono
            totalAvailable = (short) ((Tank) entities.get(idxOfFirstTankFoundWithSharedCascde)).GetMaximumAvailableIdxENRForCascadeSeasonIndipendent_SharedCascade(forPrimary).size();
        }

        return totalAvailable;
    }

    /**
     * restituisce il numero di ENR convidise a cui può accedere questa cascata In base alla stagione.
     */
    short GetSharedCascdeNAvailable_BySeason(boolean forPrimary, byte season) {
        short totalAvailable = 0;
        short numberOfTanksWithSharedLogic = 0;
        short idxOfFirstTankFoundWithSharedCascde = -1;

        for (short i = 0; i < Count(); i++) {
            Tank tnk = (Tank) entities.get(i);
            if (tnk.GetSharedCascade()) {
                numberOfTanksWithSharedLogic++;
                if (idxOfFirstTankFoundWithSharedCascde == -1) {
                    idxOfFirstTankFoundWithSharedCascde = tnk.idx;
                }
            }
        }

        if (numberOfTanksWithSharedLogic > 1) {
            //condividono
            totalAvailable = (short) ((Tank) entities.get(idxOfFirstTankFoundWithSharedCascde)).GetMaximumAvailableIdxENRForCascade_SharedCascade(forPrimary, season).size();
        }

        return totalAvailable;
    }

    /**
     * Questa procedura serve a determinare qual'è il cascade_shared con il maggior numero di richiedenti. Quello partirà.
     */
    short GeIdxTNKwithMaxCallingRMS() {
        short maxCallingIdxTNK = -1;
        short nCallingCooling = 0;
        short nCallingHeating = 0;
        byte winningSeason = 0;

        for (short j = 0; j < Structs.GetRMSs().Count(); j++) {
            RoomSensor rms = Structs.GetRMS(j);
            if (null != rms) {
                if (rms.IsCoolingReq()) {
                    nCallingCooling++;
                }
                if (rms.IsHeatingReq()) {
                    nCallingHeating++;
                }
            }
        }

        // Ties, including zero requests on both sides, fall to heating (0).
        if (nCallingCooling > nCallingHeating) {
            winningSeason = 1;
        }

        // Each match overwrites the previous one, so the highest-index matching tank is returned.
        for (short i = 0; i < Count(); i++) {
            Tank tnk = (Tank) entities.get(i);
            if (tnk.GetSharedCascade()) {
                if (0 == tnk.GetSeason() && 0 == winningSeason) {
                    maxCallingIdxTNK = tnk.idx;
                }
                if (1 == tnk.GetSeason() && 1 == winningSeason) {
                    maxCallingIdxTNK = tnk.idx;
                }

            }
        }

        return maxCallingIdxTNK;
    }

    /**
     * Questa procedura controlla che vi sia almeno un ENR stagionale compatibile che md è attivabile
     * e provvede a ritornare un
     * booleano con il responso. Si tratta di un controllo necessario per non illudere alcun tank che possa esser
     * attivato
     * dato che tanto non ha ENR abbinabile.
     */
    boolean AvailableNotBindedENR(short idxTNK, byte season) {

        boolean found = false;

        Tank tnk = (Tank) entities.get(idxTNK);
        if (null != tnk) {
            InfoShortArray isa = tnk.GetIdxENR();
            for (int i = 0; i < isa.Size(); i++) {
                short idxHCS = isa.GetValue(i);
                EnergyResource hcs = Structs.GetENR(idxHCS);
                found |= hcs != null &&
                        hcs.GetOn() &&
                        hcs.IsEnabled() &&
                        !Structs.GetDHWs().IsOn(idxHCS) &&
                        (
                                ((hcs.CanHeating() && season == 0 && hcs.IsPrimary(season))
                                        ||
                                        ((hcs.CanCooling() && season == 1 && hcs.IsPrimary(season))))) &&
                        (hcs.GetIdxTNKBinding() == -1);
            }
        }

        return found;
    }

    /**
     * @brief Controllo sulla possibile attivazione di altri TNK attivamente in calling con attivazione recente che impedisce ad un TNK in inactivity differential range abbinato agli stessi ENR
     * di poter
     * attivare gli ENR.
     * @param idxTNK indice del bilancio da escludere dal controllo
     */
    boolean IsThereAnotherTNKWithARecentlyActivatedENR(short idxTNK) {
        boolean isAnotherCalling = false;
        long now = Utils.Now();

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                // Tanks with both stamps at zero are skipped entirely.
                if (tnk.GetSharedCascade() && (tnk.GetBetweenTargetRangeActivationTS() != 0 || tnk.GetActivationTS() != 0)) {
                    isAnotherCalling |= tnk.NeedMain() && (now < tnk.GetBetweenTargetRangeActivationTS() + Utils.SecToMs(60) || now < tnk.GetActivationTS() + Utils.SecToMs(60));
                }
            }
        }

        return isAnotherCalling;
    }

    // Controlla se un altro bilancio in cascata condivisa chiama con stagione opposta,
    // oppure se questo bilancio sta rilasciando la valvola di carico mentre un altro chiama
    boolean IsThereAnotherTNKCallingWithOppositeSeason(short idxTNK) {
        boolean isAnotherCalling = false;

        Tank referenceTNK = (Tank) entities.get(idxTNK);

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnotherCalling |= (referenceTNK.IsReleasingLoadValve() && (tnk.NeedMain())) ||
                            (referenceTNK.NeedMain() &&
                                    tnk.NeedMain() &&
                                    (
                                            ((referenceTNK.GetSeason() == 0 && !referenceTNK.DHWIsOnOnThisTank() && tnk.GetSeason() == 1)) ||
                                                    ((referenceTNK.GetSeason() == 1 && tnk.GetSeason() == 0 && !tnk.DHWIsOnOnThisTank()))
                                    )
                            );
                }
            }
        }

        return isAnotherCalling;
    }

    /**
     * Takes no index and excludes no tank, so the caller's own tank can make the result true.
     */
    boolean IsThereATNKCallingFromStartAllFromInactivity() {
        boolean isAnotherCalling = false;

        for (short i = 0; i < Count(); i++) {
            Tank tnk = (Tank) entities.get(i);
            if (tnk.GetSharedCascade()) {
                isAnotherCalling |= tnk.NeedMain() && tnk.HasStartAllFromInactivity();
            }
        }

        return isAnotherCalling;
    }

    /**
     * @brief Controllo su altri TNK in cascata condivisa in calling con disattivazione in corso.
     * @param idxTNK indice del bilancio da escludere dal controllo
     */
    boolean IsThereAnotherTNKWithDeactivation(short idxTNK) {
        boolean isAnotherCalling = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnotherCalling |= tnk.NeedMain() && tnk.HasDeactivation();
                }
            }
        }

        return isAnotherCalling;
    }

    /**
     * @brief Controllo su bilanci in Voracity Condition
     * @param idxTNK indice del bilancio da escludere dal controllo
     */
    boolean IsThereAnotherTNKCallingWithVoracityNeed(short idxTNK) {
        boolean isAnotherCalling = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnotherCalling |= tnk.NeedMain() && tnk.IsWithVoracityNeed() && !tnk.HasNoSatisfactionFromVoracityCondition();
                }
            }
        }

        return isAnotherCalling;
    }

    // Questa funzione mira ad evidenziare situazioni dove i bilanci possono arrivare a chiedere l'attivazione di ENR addizionali
    boolean IsThereAnotherTNKCallingFromInactivityCondition(short idxTNK) {
        boolean isAnotherCalling = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnotherCalling |= tnk.NeedMain() && tnk.IsFartherFromInactivityDiff();
                }
            }
        }

        return isAnotherCalling;
    }

    /**
     * A tank with DHW on for itself does not count as calling here.
     */
    boolean IsThereAnotherTNKCalling(short idxTNK) {
        boolean isAnotherCalling = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnotherCalling |= tnk.NeedMain() && !tnk.DHWIsOnOnThisTank();
                }
            }
        }

        return isAnotherCalling;
    }

    /**
     * Does not require NeedMain. It also stays true for 5 seconds after priorityResetToStandByTS
     * is stamped, which ReleaseENROnThermalStateChangedOnAnotherTank does when it clears the flag.
     */
    boolean IsThereAnotherTNKOnPriorityResetMode(short idxTNK) {
        boolean isAnother = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnother |= tnk.priorityResetToStandBy || (tnk.priorityResetToStandByTS != 0 && Utils.Now() < tnk.priorityResetToStandByTS + Utils.SecToMs(5));
                }
            }
        }

        return isAnother;
    }

    /**
     * Affects each other shared tank that is not switching between heating-cooling and
     * cooling-only in either direction: it frees every ENR bound to that tank, empties the tank's
     * cascade and backup lists, and zeroes its step and nAvailable. Tanks in the middle of such a
     * switch keep their ENR.
     */
    void ReleaseENROnThermalStateChangedOnAnotherTank(short idxTNK) {

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade() && !tnk.FromHeatingCoolingToOnlyCooling && !tnk.FromOnlyCoolingToHeatingCooling) {
                    for (short j = 0; j < Structs.GetENRs().Count(); j++) {
                        // Bindings hold tank list positions, so comparing with loop index i
                        // selects this tank's ENR.
                        if (Structs.GetENR(j).GetIdxTNKBinding() == i) {
                            Structs.GetENR(j).SetIdxTNKBinding((short) -1);
                        }
                    }
                    tnk.idxHCSs_Cascade = null;
                    tnk.idxHCSs_Cascade = new ArrayList<>();
                    tnk.idxHCSsBackup_Cascade = null;
                    tnk.idxHCSsBackup_Cascade = new ArrayList<>();
                    tnk.CurrentStep = 0;
                    tnk.nAvailable = 0;
                    tnk.priorityResetToStandBy = false;
                    // Clearing the flag but stamping the time keeps
                    // IsThereAnotherTNKOnPriorityResetMode true for the next 5 seconds.
                    tnk.priorityResetToStandByTS = Utils.Now();
                }
            }
        }
    }

    /**
     * True when another calling shared tank reports IsUsingAllENR.
     */
    boolean IsThereAnogherTNKUsingAllENR(short idxTNK) {
        boolean isAnother = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnother |= tnk.NeedMain() && tnk.IsUsingAllENR();
                }
            }
        }

        return isAnother;
    }

    /**
     * This check and the ones after it, through IsThereAnotherTNKDeactivationRequestCondition,
     * differ only in the per-tank condition they query.
     */
    boolean IsThereAnotherTNKCallingInNecessityCondition(short idxTNK) {
        boolean isAnother = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnother |= tnk.NeedMain() && tnk.HasNecessityCondition();
                }
            }
        }

        return isAnother;
    }

    boolean IsThereAnotherTNKBetweenTargetRangeCondition(short idxTNK) {
        boolean isAnother = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnother |= tnk.NeedMain() && tnk.HasBetweenTargetRangeCondition();
                }
            }
        }

        return isAnother;
    }

    boolean IsThereAnotherTNKNoDeactivationFromStarvationCondition(short idxTNK) {
        boolean isAnother = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnother |= tnk.NeedMain() && tnk.HasNoDeactivatedFromStarvationCondition();
                }
            }
        }

        return isAnother;
    }

    boolean IsThereAnotherTNKReleasedFromAbundanceCondition(short idxTNK) {
        boolean isAnother = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnother |= tnk.NeedMain() && tnk.HasReleasedFromAbundanceCondition();
                }
            }
        }

        return isAnother;
    }

    boolean IsThereAnotherTNKActivatedFromNecessityCondition(short idxTNK) {
        boolean isAnother = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnother |= tnk.NeedMain() && tnk.HasActivatedFromNecessityCondition();
                }
            }
        }

        return isAnother;
    }

    boolean IsThereAnotherTNKActivationRequestFromNecessityCondition(short idxTNK) {
        boolean isAnother = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnother |= tnk.NeedMain() && tnk.HasActivationRequestFromNecessityCondition();
                }
            }
        }

        return isAnother;
    }

    boolean IsThereAnotherTNKDeactivatedFromStarvationCondition(short idxTNK) {
        boolean isAnother = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnother |= tnk.NeedMain() && tnk.HasDeactivatedFromStarvationCondition();
                }
            }
        }

        return isAnother;
    }

    boolean IsThereAnotherTNKDeactivationRequestCondition(short idxTNK) {
        boolean isAnother = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnother |= tnk.NeedMain() && tnk.HasDeactivationRequestCondition();
                }
            }
        }

        return isAnother;
    }

    /**
     * Returns the season of the last other calling shared tank in index order. With none calling
     * it returns 0, which a caller cannot tell apart from a heating request.
     */
    byte GetNeededSeasonFromAnotherTNK(short idxTNK) {
        byte neededSeason = 0;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    if (tnk.NeedMain()) {
                        neededSeason = tnk.GetSeason();
                    }
                }
            }
        }

        return neededSeason;
    }

    /**
     * Unlike IsThereAnotherTNKCallingWithVoracityNeed, this queries HasVoracityCondition and has
     * no satisfaction exclusion.
     */
    boolean IsThereAnotherTNKCallingInVoracityCondition(short idxTNK) {
        boolean isAnotherCalling = false;

        for (short i = 0; i < Count(); i++) {
            if (i != idxTNK) {
                Tank tnk = (Tank) entities.get(i);
                if (tnk.GetSharedCascade()) {
                    isAnotherCalling |= tnk.NeedMain() && tnk.HasVoracityCondition();
                }
            }
        }

        return isAnotherCalling;
    }

    /**
     * Checks every tank, shared or not, and returns true at the first tank in group idxGRP that
     * uses idxENR and has substitution on.
     */
    boolean SubstitutionOn(short idxGRP, int idxTNK, short idxENR) {
        for (short i = 0; i < Count(); i++) {
            Tank tnk = (Tank) entities.get(i);
            if (tnk.GetIdxGRP() == idxGRP && tnk.UseER(idxENR)) {
                if (tnk.SubstitutionOn()) return true;
            }
        }
        return false;
    }

    /**
     * True at the first tank that uses the ENR; false when there are no tanks.
     */
    boolean UseEnergyResource(short idxENR) {
        for (short i = 0; i < Count(); i++) {
            Tank tnk = (Tank) entities.get(i);
            if (tnk.UseER(idxENR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Group of the first tank related to the resource, -1 if none.
     */
    short GetIdxGRP(short idxENR) {
        for (short i = 0; i < Count(); i++) {
            Tank tnk = (Tank) entities.get(i);
            // Matches by IsRelatedToENR, not by UseER as UseEnergyResource does.
            if (tnk.IsRelatedToENR(idxENR)) {
                return tnk.GetIdxGRP();
            }
        }
        return -1;
    }

    /**
     * Season the first tank related to the resource fixes: 0 heating only, 1 cooling only, -1 when
     * it does both (the group decides) or no tank is related.
     */
    byte GetFixedHCMode(short idxENR) {
        for (short i = 0; i < Count(); i++) {
            Tank tnk = (Tank) entities.get(i);
            // Only the first related tank is consulted: if it can do both, -1 is returned even
            // when a later related tank is fixed to one season.
            if (tnk.IsRelatedToENR(idxENR)) {
                switch (tnk.GetCanHC()) {
                    case CAN_H: return 0;
                    case CAN_C: return 1;
                    default: return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Stops at the first tank with any nonzero alarm value.
     */
    boolean ExistAlarms() {
        for (short idxTNK = 0; idxTNK < Count(); idxTNK++) {
            Tank tnk = (Tank) entities.get(idxTNK);
            if (tnk.GetAlarm() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges all tanks by precedence. Any requesting tank in season 1 returns COOLING at once.
     * Otherwise heating with electric heater outranks plain heating, which outranks VISIBLE (tanks
     * present, none requesting). NOT_PRESENT remains only when there are no tanks. Example: a
     * non-requesting tank, then a heater-requesting one, then a heating one gives VISIBLE, then
     * HEATING_WITH_ELECTRIC_HEATER, which the third tank does not downgrade.
     */
    public FlagState.Tank MergeFlags() {
        FlagState.Tank mergedState = FlagState.Tank.NOT_PRESENT;

        for (short idxTNK = 0; idxTNK < Count(); idxTNK++) {
            Tank tank = (Tank) entities.get(idxTNK);

            if (tank.IsEnrReq()) {
                // Any season other than 1 goes down the heating branches.
                if (tank.GetSeason() == 1) {
                    return FlagState.Tank.COOLING;
                } else if (tank.IsEhReq()) {
                    mergedState = FlagState.Tank.HEATING_WITH_ELECTRIC_HEATER;
                } else if (mergedState != FlagState.Tank.HEATING_WITH_ELECTRIC_HEATER) {
                    mergedState = FlagState.Tank.HEATING;
                }
            } else if (mergedState == FlagState.Tank.NOT_PRESENT) {
                mergedState = FlagState.Tank.VISIBLE;
            }
        }

        return mergedState;
    }

    /**
     * Acquisizione valori analogici (TEMPERATURE)
     */
    void SetAnalogInputData() {
        for (short idxTNK = 0; idxTNK < Count(); idxTNK++) {
            Tank btk = Structs.GetBTK(idxTNK);
            btk.SetAnalogInputData();
        }
    }

    /**
     * Runs each tank's Logic in ascending index order.
     */
    void Logic() {
        for (short idxTNK = 0; idxTNK < Count(); idxTNK++) {
            Tank btk = Structs.GetBTK(idxTNK);
            btk.Logic();
        }
    }

    void Flags() {
        for (short idxTNK = 0; idxTNK < Count(); idxTNK++) {
            Tank btk = Structs.GetBTK(idxTNK);
            btk.Flags();
        }
    }

    // controlla se sono presenti allarmi per le scadenze
    // sui filtri sui Buffer tank
    boolean ExistAfrAlarm() {
        for (short idxTNK = 0; idxTNK < Count(); idxTNK++) {
            Tank btk = Structs.GetBTK(idxTNK);
            if (btk.ExistAfrAlarm()) return true;
        }
        return false;
    }

    //QUESTA FUNZIONE AZZERA FLAG E LOGICA DI OGNI BILANCIO
    void ResetFlagsAndLogic() {
        for (short idxBTK = 0; idxBTK < Count(); idxBTK++)
            Structs.GetBTK(idxBTK).ResetFlagsAndLogic();
    }
}
