/*
 * Aggregates the configured air treatment units and answers questions about them by scanning every
 * unit. The constructor calls SetRW with two flags for each listed (group, field) pair.
 * NewDataStruct fills the entity list with one AirTreatmentUnit per index. The query methods take
 * an ARS, HYS or TNK index. Most are "any matching unit" or "every matching unit" checks, a few
 * return the first matching unit's answer, and some reduce values to a maximum, minimum or bitwise
 * OR, with -32768 as the none result. The per-cycle methods forward each phase to every unit in
 * index order, so the caller sets the order of input reading, Logic, Actuation and Flags.
 */
package structs;

import Exception.Exceptions;

import utils.Utils;

public class AirTreatmentUnits extends AirTreatmentUnitsBase {

    /**
     * Calls SetRW for groups 0 to 4; the two boolean flags are interpreted by the base class. Some
     * fields get no call here: group 0 fields 34 to 39 and 42 to 45, and group 4 fields 30 to 32.
     * The calls are not in field order (group 0 field 49 comes before 4, and group 1 jumps
     * around), so search the whole group before adding or changing a field.
     */
    public AirTreatmentUnits(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException,
            Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        // Field 0 is the only group-0 entry whose first flag is false; in groups 0 and 1 the
        // second flag is never true.
        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true, false);
        SetRW((byte) 0, (short) 2, true, false);
        SetRW((byte) 0, (short) 3, true, false);
        SetRW((byte) 0, (short) 49, true, false);
        SetRW((byte) 0, (short) 4, true, false);
        SetRW((byte) 0, (short) 5, true, false);
        SetRW((byte) 0, (short) 6, true, false);
        SetRW((byte) 0, (short) 7, true, false);
        SetRW((byte) 0, (short) 8, true, false);
        SetRW((byte) 0, (short) 9, true, false);
        SetRW((byte) 0, (short) 10, true, false);
        SetRW((byte) 0, (short) 11, true, false);
        SetRW((byte) 0, (short) 12, true, false);
        SetRW((byte) 0, (short) 13, true, false);
        SetRW((byte) 0, (short) 14, true, false);
        SetRW((byte) 0, (short) 15, true, false);
        SetRW((byte) 0, (short) 16, true, false);
        SetRW((byte) 0, (short) 17, true, false);
        SetRW((byte) 0, (short) 18, true, false);
        SetRW((byte) 0, (short) 19, true, false);
        SetRW((byte) 0, (short) 20, true, false);
        SetRW((byte) 0, (short) 21, true, false);
        SetRW((byte) 0, (short) 22, true, false);
        SetRW((byte) 0, (short) 23, true, false);
        SetRW((byte) 0, (short) 24, true, false);
        SetRW((byte) 0, (short) 25, true, false);
        SetRW((byte) 0, (short) 26, true, false);
        SetRW((byte) 0, (short) 27, true, false);
        SetRW((byte) 0, (short) 28, true, false);
        SetRW((byte) 0, (short) 29, true, false);
        SetRW((byte) 0, (short) 30, true, false);
        SetRW((byte) 0, (short) 31, true, false);
        SetRW((byte) 0, (short) 32, true, false);
        SetRW((byte) 0, (short) 33, true, false);
        SetRW((byte) 0, (short) 40, true, false);
        SetRW((byte) 0, (short) 41, true, false);
        SetRW((byte) 0, (short) 46, true, false);
        SetRW((byte) 0, (short) 47, true, false);
        SetRW((byte) 0, (short) 48, true, false);

        SetRW((byte) 1, (short) 0, true, false);
        SetRW((byte) 1, (short) 1, true, false);
        SetRW((byte) 1, (short) 4, true, false);
        SetRW((byte) 1, (short) 7, true, false);
        SetRW((byte) 1, (short) 2, true, false);
        SetRW((byte) 1, (short) 5, true, false);
        SetRW((byte) 1, (short) 10, true, false);
        SetRW((byte) 1, (short) 11, true, false);
        SetRW((byte) 1, (short) 12, true, false);
        SetRW((byte) 1, (short) 17, true, false);
        SetRW((byte) 1, (short) 18, true, false);
        SetRW((byte) 1, (short) 19, true, false);
        SetRW((byte) 1, (short) 20, true, false);
        SetRW((byte) 1, (short) 21, true, false);
        SetRW((byte) 1, (short) 22, true, false);
        SetRW((byte) 1, (short) 14, true, false);
        SetRW((byte) 1, (short) 13, true, false);
        SetRW((byte) 1, (short) 15, true, false);
        SetRW((byte) 1, (short) 16, true, false);
        SetRW((byte) 1, (short) 23, true, false);
        SetRW((byte) 1, (short) 24, true, false);
        SetRW((byte) 1, (short) 25, true, false);

        // In group 2 only field 19 passes true as the second flag.
        SetRW((byte) 2, (short) 0, true, false);
        SetRW((byte) 2, (short) 1, false, false);
        SetRW((byte) 2, (short) 2, false, false);
        SetRW((byte) 2, (short) 3, false, false);
        SetRW((byte) 2, (short) 4, false, false);
        SetRW((byte) 2, (short) 5, false, false);
        SetRW((byte) 2, (short) 6, false, false);
        SetRW((byte) 2, (short) 7, false, false);
        SetRW((byte) 2, (short) 8, false, false);
        SetRW((byte) 2, (short) 9, false, false);
        SetRW((byte) 2, (short) 10, false, false);
        SetRW((byte) 2, (short) 11, false, false);
        SetRW((byte) 2, (short) 12, false, false);
        SetRW((byte) 2, (short) 13, false, false);
        SetRW((byte) 2, (short) 14, false, false);
        SetRW((byte) 2, (short) 15, false, false);
        SetRW((byte) 2, (short) 16, true, false);
        SetRW((byte) 2, (short) 17, true, false);
        SetRW((byte) 2, (short) 18, true, false);
        SetRW((byte) 2, (short) 19, true, true);
        SetRW((byte) 2, (short) 20, false, false);
        SetRW((byte) 2, (short) 21, true, false);
        SetRW((byte) 2, (short) 22, false, false);
        SetRW((byte) 2, (short) 23, false, false);
        SetRW((byte) 2, (short) 24, false, false);
        SetRW((byte) 2, (short) 25, false, false);
        SetRW((byte) 2, (short) 26, false, false);
        SetRW((byte) 2, (short) 27, false, false);
        SetRW((byte) 2, (short) 28, false, false);
        SetRW((byte) 2, (short) 29, false, false);
        SetRW((byte) 2, (short) 30, true, false);
        SetRW((byte) 2, (short) 31, true, false);
        SetRW((byte) 2, (short) 32, false, false);
        SetRW((byte) 2, (short) 33, false, false);
        SetRW((byte) 2, (short) 34, false, false);
        SetRW((byte) 2, (short) 35, false, false);
        SetRW((byte) 2, (short) 36, true, false);
        SetRW((byte) 2, (short) 37, true, false);
        SetRW((byte) 2, (short) 38, true, false);
        SetRW((byte) 2, (short) 39, true, false);
        SetRW((byte) 2, (short) 40, true, false);
        SetRW((byte) 2, (short) 41, true, false);
        SetRW((byte) 2, (short) 42, true, false);
        SetRW((byte) 2, (short) 43, true, false);
        SetRW((byte) 2, (short) 44, true, false);
        SetRW((byte) 2, (short) 45, true, false);
        SetRW((byte) 2, (short) 46, true, false);

        // Group 3 passes true as the second flag for every field except 1 and 8.
        SetRW((byte) 3, (short) 0, true, true);
        SetRW((byte) 3, (short) 1, true, false);
        SetRW((byte) 3, (short) 2, false, true);
        SetRW((byte) 3, (short) 3, false, true);
        SetRW((byte) 3, (short) 4, false, true);
        SetRW((byte) 3, (short) 5, false, true);
        SetRW((byte) 3, (short) 6, false, true);
        SetRW((byte) 3, (short) 7, false, true);
        SetRW((byte) 3, (short) 8, true, false);
        SetRW((byte) 3, (short) 9, true, true);
        SetRW((byte) 3, (short) 10, true, true);
        SetRW((byte) 3, (short) 11, false, true);
        SetRW((byte) 3, (short) 12, false, true);
        SetRW((byte) 3, (short) 13, false, true);
        SetRW((byte) 3, (short) 14, false, true);
        SetRW((byte) 3, (short) 15, false, true);
        SetRW((byte) 3, (short) 16, false, true);
        SetRW((byte) 3, (short) 17, false, true);
        SetRW((byte) 3, (short) 18, false, true);
        SetRW((byte) 3, (short) 19, false, true);
        SetRW((byte) 3, (short) 20, false, true);

        // In group 4 only fields 27, 28, 29 and 33 pass true as the second flag.
        SetRW((byte) 4, (short) 0, false, false);
        SetRW((byte) 4, (short) 1, false, false);
        SetRW((byte) 4, (short) 2, false, false);
        SetRW((byte) 4, (short) 3, true, false);
        SetRW((byte) 4, (short) 4, false, false);
        SetRW((byte) 4, (short) 5, false, false);
        SetRW((byte) 4, (short) 6, false, false);
        SetRW((byte) 4, (short) 7, false, false);
        SetRW((byte) 4, (short) 8, false, false);
        SetRW((byte) 4, (short) 9, true, false);
        SetRW((byte) 4, (short) 10, false, false);
        SetRW((byte) 4, (short) 11, false, false);
        SetRW((byte) 4, (short) 12, false, false);
        SetRW((byte) 4, (short) 13, true, false);
        SetRW((byte) 4, (short) 14, true, false);
        SetRW((byte) 4, (short) 15, true, false);
        SetRW((byte) 4, (short) 16, false, false);
        SetRW((byte) 4, (short) 17, false, false);
        SetRW((byte) 4, (short) 18, false, false);
        SetRW((byte) 4, (short) 19, true, false);
        SetRW((byte) 4, (short) 20, false, false);
        SetRW((byte) 4, (short) 21, false, false);
        SetRW((byte) 4, (short) 22, false, false);
        SetRW((byte) 4, (short) 23, false, false);
        SetRW((byte) 4, (short) 24, false, false);
        SetRW((byte) 4, (short) 25, false, false);
        SetRW((byte) 4, (short) 26, false, false);
        SetRW((byte) 4, (short) 27, false, true);
        SetRW((byte) 4, (short) 28, false, true);
        SetRW((byte) 4, (short) 29, false, true);
        SetRW((byte) 4, (short) 33, false, true);
    }

    @Override
    protected void NewDataStruct(short idx) {
        entities.add(new AirTreatmentUnit(dsIdx, idx, this));
    }

    /**
     * True as soon as one unit on the given ARS passes CanNTD for the requested forGUI value.
     * False when no unit links to that ARS.
     */
    boolean CanNTD(short idxARS, boolean forGUI) {

        for (HvacEntity ds : entities) {
            AirTreatmentUnit at = (AirTreatmentUnit)ds;
            if (at.GetIdxARS() == idxARS && at.CanNTD(forGUI)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same any-match scan as CanNTD, using each unit's CanHum answer.
     */
    boolean CanHum(short idxARS) {
        for (HvacEntity ds : entities) {
            AirTreatmentUnit at = (AirTreatmentUnit)ds;
            if (at.GetIdxARS() == idxARS && at.CanHum()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if at least one unit on this HYS both requests energy and has its hydronic path open.
     * The loop condition stops after the first hit. A unit that requests energy behind a closed
     * path does not count.
     */
    boolean IsEnergyRequest(short idxHYS) {
        boolean er = false;

        for (short idxATU = 0; idxATU < Count() && !er; idxATU++) {
            AirTreatmentUnit at = (AirTreatmentUnit) entities.get(idxATU);
            if (at.GetIdxHYS() == idxHYS && at.IsEnergyReq() && at.IsHydronicPathOpen()) {
                er = true;
            }
        }

        return er;
    }

    /**
     * Starts true, and only a unit on this HYS that requests energy yet cannot circulate turns it
     * false. An HYS with no units, or with no requesting units, therefore reports true.
     */
    boolean CanCirculate(short idxHYS) {
        boolean cc = true;

        for (short idxATU = 0; idxATU < Count() && cc; idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit)entities.get(idxATU);
            if (atu.GetIdxHYS() == idxHYS && atu.IsEnergyReq() && !atu.CanCirculate()) {
                cc = false;
            }
        }

        return cc;
    }

    /**
     * All-match check: true only when every unit on this HYS needs a delay, and also true when the
     * HYS has no units. Example: two units on HYS 1 answering true and false give false.
     */
    boolean NeedDelay(short idxHYS) {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit) entities.get(idxATU);
            if (atu.GetIdxHYS() == idxHYS && !atu.NeedDelay()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Any-match scan over the units on the ARS; CanInteg and CanFC below follow the same pattern.
     */
    boolean CanHRV(short idxARS) {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit)entities.get(idxATU);
            if (atu.GetIdxARS() == idxARS && atu.CanHRV()) {
                return true;
            }
        }

        return false;
    }

    boolean CanInteg(short idxARS) {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit)entities.get(idxATU);
            if (atu.GetIdxARS() == idxARS && atu.CanInteg()) {
                return true;
            }
        }

        return false;
    }
    
    boolean CanFC(short idxARS) {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit)entities.get(idxATU);
            if (atu.GetIdxARS() == idxARS && atu.CanFC()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the first unit found on the ARS decides. Its IsAnalogGenericATU result is returned even
     * when false, and later units on the same ARS are never checked.
     */
    boolean HasAnalogERV(short idxARS) {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit)entities.get(idxATU);
            if (atu.GetIdxARS() == idxARS) {
                return atu.IsAnalogGenericATU();
            }
        }

        return false;
    }

    /**
     * Returns the low setpoint of the first analog generic unit on the ARS. When there is none, it
     * returns -32768 as the not-found result.
     */
    short GetHrvLowCO2Setpoint(short idxARS) {
        short lowCO2Setpoint = -32768;
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit)entities.get(idxATU);
            if (atu.GetIdxARS() == idxARS && atu.IsAnalogGenericATU()) {
                return atu.GetHrvLowCO2Setpoint();
            }
        }

        return lowCO2Setpoint;
    }

    /**
     * Mirror of GetHrvLowCO2Setpoint for the high setpoint, with the same -32768 not-found result.
     */
    short GetHrvHighCO2Setpoint(short idxARS) {
        short highCO2Setpoint = -32768;
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit)entities.get(idxATU);
            if (atu.GetIdxARS() == idxARS && atu.IsAnalogGenericATU()) {
                return atu.GetHrvHighCO2Setpoint();
            }
        }

        return highCO2Setpoint;
    }

    /**
     * True if any single unit links both this ARS and this HYS.
     */
    boolean IsRelated2HYS(short idxARS, short idxHYS) {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit)entities.get(idxATU);
            if (atu.GetIdxARS() == idxARS && atu.GetIdxHYS() == idxHYS) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reduces all units to one pump code: 4 if any unit's cooling pump is on (returned at once),
     * else 3 if any heating pump is on, else 1 if any unit has a pump, else 0. Example: units
     * [pump idle, heating on, pump idle] go 1, then 3, then stay 3.
     */
    short GetPumpStatus() {
        short fPMP = 0;

        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit)entities.get(idxATU);

            boolean pumpStatusH = atu.GetPumpState((byte) 0);
            boolean pumpStatusC = atu.GetPumpState((byte) 1);

            // a cooling pump takes precedence over everything else
            if (pumpStatusC) {
                return 4;
            } else if (pumpStatusH) {
                fPMP = 3;
            } else {
                // The fPMP == 0 test keeps an earlier heating result of 3 from being lowered to 1.
                if (atu.ExistPump() && fPMP == 0) {
                    fPMP = 1;
                }
            }
        }

        return fPMP;
    }


    /**
     * Picks one supply temperature for the units matching the given HYS or TNK in season
     * seasonExe; either index may be -1 to disable that match. With seasonExe 0 the highest value
     * wins, with 1 the lowest, and for any other season the first match is kept. Example: season 0
     * with supplies 40 and 45 gives 45; season 1 with 18 and 16 gives 16.
     */
    short GetTargetTemp(short idxHYS, short idxTNK, byte seasonExe) {
        short tt = -32768;

        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            short atuTT = -32768;
            // A null unit is skipped and leaves atuTT at -32768.
            if (atu != null) {
                if ((idxHYS != -1 && atu.GetIdxHYS(seasonExe) == idxHYS)
                        || (idxTNK != -1 && atu.GetIdxTNK(seasonExe) == idxTNK)) {
                    atuTT = atu.GetSupplyTemp(seasonExe);
                }
            }

            // A unit whose supply temperature is -32768 is ignored, so it never replaces a real
            // value.
            if (atuTT != -32768) {
                if (tt == -32768 ||
                        (seasonExe == 0 && atuTT > tt) ||
                        (seasonExe == 1 && atuTT < tt)) {
                    tt = atuTT;
                }
            }
        }

        return tt;
    }

    /**
     * Returns 2 if any unit on this TNK for season s requests energy, else 0. The loop keeps
     * scanning after a hit, but the result cannot change back.
     */
    byte IsEnergyReqToTNK(short idxTNK, byte s) {
        byte mode = 0;
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            if (atu != null && atu.GetIdxTNK(s) == idxTNK && atu.IsEnergyReq()) {
                mode = 2;
            }
        }
        return mode;
    }

    /**
     * Forwards the digital input phase to every unit in index order. The next four methods do the
     * same for their own phases.
     */
    void SetDigitalInputData() {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            atu.SetDigitalInputData();
        }
    }

    void Logic() {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            Structs.GetATU(idxATU).Logic();
        }
    }

    void Actuation() {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            Structs.GetATU(idxATU).Actuation();
        }
    }

    void Flags() {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            Structs.GetATU(idxATU).Flags();
        }
    }

    void SetAnalogInputData() {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            Structs.GetATU(idxATU).SetAnalogInputData();
        }
    }

    /**
     * Only the first unit on the ARS decides, and it must pass both CanInteg and IsEnabled. A
     * first unit that fails either test gives false, even if a later unit would pass.
     */
    boolean IsIntegAvailable(short idxARS) {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            if (atu.GetIdxARS() == idxARS) {
                return (atu.CanInteg() && atu.IsEnabled());
            }
        }

        return false;
    }
    
    /**
     * Bitwise OR of GetInteg over every enabled unit on the ARS, so a bit is set if any such unit
     * sets it. Example: values 1 and 2 give 3; no enabled unit gives 0.
     */
    byte GetIntegAvailable(short idxARS) {
        byte ci = 0;
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            if (atu.GetIdxARS() == idxARS && atu.IsEnabled()) {
                    ci |= atu.GetInteg();
            }
        }
        return ci;
    }

    /**
     * Same first-unit rule as IsIntegAvailable, asking CanNTD with forGUI false.
     */
    boolean IsNtdAvailable(short idxARS) {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            if (atu.GetIdxARS() == idxARS) {
                return (atu.CanNTD(false) && atu.IsEnabled());
            }
        }

        return false;
    }

    /**
     * Unlike the two checks above, any enabled unit on the ARS that passes CanHum makes this true,
     * not just the first one.
     */
    boolean IsHumAvailable(short idxARS) {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            if (atu.GetIdxARS() == idxARS && atu.CanHum() && atu.IsEnabled()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks CanHum across all units regardless of ARS, stopping at the first hit.
     */
    boolean ExistHumidifier() {
        boolean h = false;

        for (short idxATU = 0; idxATU < Count() && !h; idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit) entities.get(idxATU);
            if (atu.CanHum()) {
                h = true;
            }
        }

        return h;
    }

    /**
     * Reads the MCU's IsCfm flag once. For each unit it then runs InitAirFlow with that flag,
     * followed by InitFilterUse.
     */
    @Override
    protected void PostLoad() {
        boolean cfm = Structs.GetMCU().IsCfm();

        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            atu.InitAirFlow(cfm);
            atu.InitFilterUse();
        }
    }

    /**
     * Maximum of each unit's flag at position fPos. Because f starts at 0, negative flags never
     * appear and an empty collection yields 0. Example: 0, 2, 1 give 2.
     */
    short MergeFlags(byte fPos) {
        short f = 0;

        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit)entities.get(idxATU);
            short rf = atu.GetFlag(fPos);
            if (f < rf) {
                f = rf;
            }
        }

        return f;
    }

    /**
     * True if any unit's GetIdxATU equals idxHum; the loop stops at the first match.
     */
    boolean ExistVent4Hum(short idxHum) {
        boolean h = false;

        for (short idxATU = 0; idxATU < Count() && !h; idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit) entities.get(idxATU);
            if (atu.GetIdxATU() == idxHum) {
                h = true;
            }
        }

        return h;
    }

    /**
     * True if some unit that passes CanHum has a GetLastHumAct time within the past h hours.
     * Example: with h = 2, an activation one hour ago gives true and one three hours ago gives
     * false.
     */
    boolean ExistRecentHumOn(byte h) {
        boolean retVal = false;

        long now = Utils.Now();

        for (short idxATU = 0; idxATU < Count() && !retVal; idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit) entities.get(idxATU);
            if (atu.CanHum()) {
                // The comparison is strict, so an activation exactly h hours old no longer counts.
                if ((atu.GetLastHumAct() + Utils.HoursToMs(h)) > now) {
                    retVal = true;
                }
            }
        }

        return retVal;
    }

    /**
     * All-match check like NeedDelay: false once a unit on the ARS fails IsEae, otherwise true,
     * including when no unit is on that ARS.
     */
    boolean IaEae(short idxARS) {
        boolean retVal = true;

        for (short idxATU = 0; idxATU < Count() && retVal; idxATU++) {
            AirTreatmentUnit atu = (AirTreatmentUnit) entities.get(idxATU);
            if (atu.GetIdxARS() == idxARS && !atu.IsEae()) {
                retVal = false;
            }
        }

        return retVal;
    }

    void ResetFlagsAndLogic() {
        for (short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            atu.ResetFlagsAndLogic();
        }
    }

    /**
     * Follows the room sensor to its ARS and reports whether a unit on that ARS passes CanInteg. A
     * -1 sensor index, or a sensor whose ARS link is -1, gives false without scanning.
     */
    boolean ExistRelated(short idxRMS) {
        boolean exist = false;

        if (idxRMS != -1) {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            short idxARS = rms.GetIdxARS();
            if (idxARS != -1) {
                for (short idxATU = 0; idxATU < Count() && !exist; idxATU++) {
                    AirTreatmentUnit atu = Structs.GetATU(idxATU);
                    if ((atu.GetIdxARS() == idxARS) && atu.CanInteg()) {
                        exist = true;
                    }
                }
            }
        }

        return exist;
    }

    /**
     * Returns the first unit on the ARS, or null when idxARS is -1 or no unit matches.
     */
    AirTreatmentUnit GetRelatedATU(short idxARS) {
        AirTreatmentUnit atu = null;
        if (idxARS != -1) {
            for (short idxATU = 0; idxATU < Count(); idxATU++) {
                atu = Structs.GetATU(idxATU);
                if (atu.GetIdxARS() == idxARS) {
                    return atu;
                }
            }
        }
        return null;
    }

    /**
     * Returns the unit's own AirSystem only when its ARS index lies from 0 to the ARS count minus
     * one. A -1 index, a null unit or an out-of-range link gives null. Example: a unit linked to
     * ARS 2 with three systems returns GetARS(2).
     */
    AirSystem GetRelatedARS(short idxATU) {
        AirSystem ars = null;
        if (idxATU != -1) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            if (atu != null) {
                for (short idxARS = 0; idxARS < Structs.GetARSs().Count(); idxARS++) {
                    if (atu.GetIdxARS() == idxARS) {
                        return Structs.GetARS(idxARS);
                    }
                }
            }
        }
        return ars;
    }

    /**
     * Switches off only units whose GetCtrl value is 1; units with any other value are left
     * untouched.
     */
    void Off() {
        for(short idxATU = 0; idxATU < Count(); idxATU++) {
            AirTreatmentUnit atu =  Structs.GetATU(idxATU);
            if(atu.GetCtrl() == 1) {
                atu.Off();
            }
        }
    }
}
