/*
 * Keeps the list of RoomSensor entities and answers aggregate questions about them. These include
 * averages of temperature, humidity, dew point and setpoints, any-match tests, weight sums and
 * merged status flags, each filtered by MCZ, ARS or GRP index. Every query scans positions 0 to
 * Count()-1, either with entities.get or with Structs.GetRMS, and may also consult other
 * structures through Structs (GRP, SCH, ATU, FNC, MCU, ZONs, FCUs). Per-cycle work
 * (SetDigitalInputData, Logic, Flags, ResetFlagsAndLogic) is forwarded to each sensor in index
 * order. InitLcts must run once Count() is final, because SetLct and CheckErrComm do nothing
 * beyond the length of the lcts array, which starts empty.
 */
package structs;

import Exception.Exceptions;

import defs.FlagPosition;
import defs.FlagState;
import defs.LegacyValueProvider;

import java.util.EnumMap;
import java.util.Map;

import utils.Utils;

/**
 * The list entities, Count(), dsIdx and NOVAL_SHORT used throughout are inherited rather than
 * declared here. Every method treats a sensor's list position as its RMS index, which is the same
 * index passed to Structs.GetRMS, ZONs, FCUs and GetRelatedVentilator.
 */
public class RoomSensors extends RoomSensorsBase
{
    /**
     * costruttore
     *
     * @param dsIdx     indice della tabella
     * @param mandatory flag di obbligatorietà
     */
    public RoomSensors(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
    {
        // Java requires the superclass constructor to run first, so the base state exists before
        // any SetRW call registers settings against it.
        super(dsIdx, mandatory);
        // Each SetRW call registers two boolean settings for one (table, field) pair, for tables 0
        // to 4. A pair with no call here keeps whatever the base class gives it. The calls are
        // independent of each other, so their order within a table carries no meaning (field 33 of
        // table 1 is registered before field 32).
        SetRW((byte) 0, (short) 0, true, false);
        SetRW((byte) 0, (short) 1, true, false);
        SetRW((byte) 0, (short) 2, true, false);
        SetRW((byte) 0, (short) 3, true, false);
        SetRW((byte) 0, (short) 4, true, false);
        SetRW((byte) 0, (short) 5, true, false);
        SetRW((byte) 0, (short) 6, false, false);
        SetRW((byte) 0, (short) 7, false, false);
        SetRW((byte) 0, (short) 8, true, false);
        SetRW((byte) 0, (short) 9, true, false);
        SetRW((byte) 0, (short) 10, false, false);
        SetRW((byte) 0, (short) 11, true, false);
        SetRW((byte) 0, (short) 12, false, false);
        SetRW((byte) 0, (short) 13, false, false);
        SetRW((byte) 0, (short) 14, true, false);
        SetRW((byte) 0, (short) 15, true, false);
        SetRW((byte) 0, (short) 19, true, false);
        SetRW((byte) 0, (short) 20, true, false);
        SetRW((byte) 1, (short) 0, true, true);
        SetRW((byte) 1, (short) 1, true, true);
        SetRW((byte) 1, (short) 2, true, true);
        SetRW((byte) 1, (short) 3, true, true);
        SetRW((byte) 1, (short) 4, true, false);
        SetRW((byte) 1, (short) 5, true, true);
        SetRW((byte) 1, (short) 6, true, true);
        SetRW((byte) 1, (short) 7, true, false);
        SetRW((byte) 1, (short) 8, true, false);
        SetRW((byte) 1, (short) 9, true, true);
        SetRW((byte) 1, (short) 10, true, true);
        SetRW((byte) 1, (short) 11, true, true);
        SetRW((byte) 1, (short) 12, true, true);
        SetRW((byte) 1, (short) 13, true, false);
        SetRW((byte) 1, (short) 14, true, false);
        SetRW((byte) 1, (short) 15, true, false);
        SetRW((byte) 1, (short) 16, true, false);
        SetRW((byte) 1, (short) 17, true, false);
        SetRW((byte) 1, (short) 18, true, false);
        SetRW((byte) 1, (short) 19, true, false);
        SetRW((byte) 1, (short) 20, true, false);
        SetRW((byte) 1, (short) 21, true, false);
        SetRW((byte) 1, (short) 22, true, false);
        SetRW((byte) 1, (short) 23, true, false);
        SetRW((byte) 1, (short) 24, true, true);
        SetRW((byte) 1, (short) 25, true, false);
        SetRW((byte) 1, (short) 26, true, false);
        SetRW((byte) 1, (short) 27, true, true);
        SetRW((byte) 1, (short) 28, true, false);
        SetRW((byte) 1, (short) 29, true, false);
        SetRW((byte) 1, (short) 30, true, true);
        SetRW((byte) 1, (short) 31, true, false);
        SetRW((byte) 1, (short) 33, true, false);
        SetRW((byte) 1, (short) 32, true, false);
        SetRW((byte) 1, (short) 34, true, false);
        SetRW((byte) 1, (short) 35, true, false);
        SetRW((byte) 2, (short) 0, true, false);
        SetRW((byte) 2, (short) 1, true, false);
        SetRW((byte) 2, (short) 2, true, false);
        SetRW((byte) 2, (short) 3, true, true);
        SetRW((byte) 2, (short) 4, true, true);
        SetRW((byte) 2, (short) 5, false, false);
        SetRW((byte) 2, (short) 6, false, false);
        SetRW((byte) 2, (short) 7, false, false);
        SetRW((byte) 2, (short) 8, false, false);
        SetRW((byte) 2, (short) 9, true, false);
        SetRW((byte) 2, (short) 10, true, false);
        SetRW((byte) 2, (short) 11, true, false);
        SetRW((byte) 2, (short) 12, true, false);
        SetRW((byte) 2, (short) 14, true, true);
        SetRW((byte) 2, (short) 15, true, true);
        SetRW((byte) 2, (short) 16, true, true);
        SetRW((byte) 2, (short) 17, true, true);
        SetRW((byte) 3, (short) 0, true, false);
        SetRW((byte) 3, (short) 1, true, false);
        SetRW((byte) 3, (short) 2, true, false);
        SetRW((byte) 3, (short) 3, true, true);
        SetRW((byte) 3, (short) 4, true, false);
        SetRW((byte) 3, (short) 5, true, false);
        SetRW((byte) 3, (short) 6, true, false);
        SetRW((byte) 3, (short) 7, true, false);
        SetRW((byte) 3, (short) 8, false, true);
        SetRW((byte) 3, (short) 9, false, true);
        SetRW((byte) 3, (short) 10, false, true);
        SetRW((byte) 3, (short) 11, false, true);
        SetRW((byte) 3, (short) 12, false, true);
        SetRW((byte) 3, (short) 13, false, true);
        SetRW((byte) 3, (short) 14, false, true);
        SetRW((byte) 3, (short) 15, false, true);
        SetRW((byte) 3, (short) 16, false, true);
        SetRW((byte) 3, (short) 17, false, true);
        SetRW((byte) 3, (short) 18, false, true);
        SetRW((byte) 3, (short) 19, false, true);
        SetRW((byte) 3, (short) 25, true, false);
        SetRW((byte) 3, (short) 21, true, false);
        SetRW((byte) 3, (short) 22, true, false);
        SetRW((byte) 4, (short) 0, false, false);
        SetRW((byte) 4, (short) 1, true, false);
        SetRW((byte) 4, (short) 2, false, false);
        SetRW((byte) 4, (short) 3, true, false);
        SetRW((byte) 4, (short) 4, false, false);
        SetRW((byte) 4, (short) 5, false, false);
        SetRW((byte) 4, (short) 6, true, false);
        SetRW((byte) 4, (short) 7, false, false);
        SetRW((byte) 4, (short) 8, false, false);
        SetRW((byte) 4, (short) 9, true, false);
        SetRW((byte) 4, (short) 15, false, true);
    }

    @Override
    protected void NewDataStruct(short idx)
    {
        // Appending means the new sensor's list position equals idx only if the base calls this
        // with idx 0, 1, 2 and so on in order. Every lookup by position in this class relies on
        // that match.
        entities.add(new RoomSensor(dsIdx, idx, this));
    }

    @Override
    protected void PostLoad()
    {
        // After loading, each sensor's InitSOL runs once, in index order.
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            rms.InitSOL();
        }
    }

    /**
     * Averages GetTemp over the sensors whose MCZ index equals idxMCZ. An idxMCZ of 0 instead
     * takes every sensor, unlike the Merge methods, which use -1 for that. The sum is kept in an
     * int so that many short readings cannot overflow before the division.
     */
    short AverageT(short idxMCZ)
    {
        int totT = 0;
        short n = 0;

        // calcola le temperature medie
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            // esegue media dei valori della zona richiesta
            if ((idxMCZ == rms.GetIdxMCZ()) || (idxMCZ == 0))
            {
                short t = rms.GetTemp();

                // NOVAL_SHORT marks a missing reading, which is left out of both the sum and the
                // count.
                if (t != NOVAL_SHORT)
                {
                    totT += t;
                    n++;
                }
            }
        }

        // calcola la media
        if (n == 0)
            return NOVAL_SHORT;

        // Integer division truncates. For example, readings 205, 210 and NOVAL_SHORT give n = 2
        // and (205 + 210) / 2 = 207. The result is NOVAL_SHORT when no selected sensor had a valid
        // reading.
        return (short) (totT / n);
    }

    /**
     * Same selection and NOVAL_SHORT handling as AverageT, applied to GetHum. An idxMCZ of 0
     * averages every sensor.
     */
    short AverageRH(short idxMCZ)
    {
        int totRH = 0;
        short n = 0;

        // calcola le umidità medie
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            // esegue media dei valori della zona richiesta
            if ((idxMCZ == rms.GetIdxMCZ()) || (idxMCZ == 0))
            {
                short rh = rms.GetHum();

                // Readings equal to NOVAL_SHORT are excluded from both the sum and the count, so
                // one missing sensor does not drag the mean down.
                if (rh != NOVAL_SHORT)
                {
                    totRH += rh;
                    n++;
                }
            }
        }

        // calcola la media
        if (n == 0)
            return NOVAL_SHORT;

        return (short) (totRH / n);
    }

    /**
     * Same scheme as AverageT applied to GetDewPoint. For example, 120 and 131 average to 125
     * because the division truncates.
     */
    short AverageDP(short idxMCZ)
    {
        int totDP = 0;
        short n = 0;

        // calcola i dew point medi
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            // esegue media dei valori della zona richiesta
            if ((idxMCZ == rms.GetIdxMCZ()) || (idxMCZ == 0))
            {
                short dp = rms.GetDewPoint();

                if (dp != NOVAL_SHORT)
                {
                    totDP += dp;
                    n++;
                }
            }
        }

        // calcola la media
        if (n == 0)
            return NOVAL_SHORT;

        return (short) (totDP / n);
    }

    /**
     * True as soon as one sensor linked to the ARS, through either its primary or its secondary
     * ARS index, reports IsActive. Returns false for an empty list.
     */
    boolean ExistActive(short idxARS)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS)) && rms.IsActive())
                return true;
        }

        return false;
    }

    /**
     * Only the primary ARS index is tested here. A sensor linked solely through GetSecondaryIdxARS
     * never makes this true, whatever IsThermReq(hcMode) returns.
     */
    boolean ExistOn(short idxARS, byte hcMode)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (rms.GetIdxARS() == idxARS && rms.IsThermReq(hcMode))
                return true;
        }

        return false;
    }

    /**
     * The all flag is passed unchanged to each sensor's NtdReq. The result is true when any sensor
     * linked to the ARS by either index answers true.
     */
    boolean NtdReq(short idxARS, boolean all)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS)) && rms.NtdReq(all))
                return true;
        }

        return false;
    }

    /**
     * The first sensor in index order that is linked to the ARS and has HumReq decides the result.
     * The result is true unless that sensor's related ventilator fancoil reports IsHumInhibited,
     * and later sensors are not examined.
     */
    boolean HumReq(short idxARS)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            // A negative index from GetRelatedVentilator means no related fancoil, and inhibition
            // then stays false. The lookup runs for every sensor, even those not linked to the
            // ARS.
            short idxFNC = Structs.GetFCUs().GetRelatedVentilator(idxRMS);
            boolean isHumInhibited = false;
            if (idxFNC>=0)
            {
                FanCoil fnc = Structs.GetFNC(idxFNC);
                isHumInhibited = fnc.IsHumInhibited();
            }

            if (((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS)) && rms.HumReq())
                return !isHumInhibited;
        }

        return false;
    }

    /**
     * Same match as HumReq without the fancoil inhibition check. It reports whether a request
     * would exist regardless of inhibition, and PotentialHumidificationReqByARS uses it.
     */
    boolean PotentialHumReq(short idxARS)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS)) && rms.HumReq())
                return true;
        }

        return false;
    }

    /**
     * Averages GetTemp over the active sensors linked to the ARS by either index, skipping
     * NOVAL_SHORT readings. For example, active sensors at 200 and 215 give 207.
     */
    short GetIndoorTemp(short idxARS)
    {
        int totTemp = 0;
        int n = 0;

        // calcola le temperature medie
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            // esegue media dei valori della zona richiesta
            if (((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS)) && rms.IsActive())
            {
                short t = rms.GetTemp();
                if (t != NOVAL_SHORT)
                {
                    totTemp += t;
                    n++;
                }
            }
        }

        if (n > 0)
            return (short) (totTemp / n);

        return NOVAL_SHORT;
    }

    /**
     * Reads sensors through Structs.GetRMS and skips null entries. Target temperatures for
     * seasonRef are averaged without a NOVAL_SHORT check, so every active linked sensor counts.
     */
    short GetMediumSet(short idxARS, byte seasonRef)
    {
        int totTemp = 0;
        int n = 0;

        // calcola le temperature medie
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);

            // esegue media dei valori della zona richiesta
            if ((rms != null) && ((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS)) && rms.IsActive())
            {
                totTemp += rms.GetTargetTemp(seasonRef);
                n++;
            }
        }

        if (n > 0)
            return (short) (totTemp / n);

        return NOVAL_SHORT;
    }

    /**
     * Somma i flags filtrando per Macrozona
     *
     * @param idxMCZ indice della macrozona da filtrare oppure valore negativo
     * @param fPos   posizione del flag
     *
     * @return flag somma di tutte le zone
     */
    short MergeThermFlags(short idxMCZ, byte fPos)
    {
        short f = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);

            if (rms == null)
                continue;

            if ((rms.GetIdxMCZ() == idxMCZ) || (idxMCZ == -1))
            {
                short fRms = rms.GetFlag(fPos);

                // Value 4 ranks just above 0 and below every other positive value. It is taken
                // only while nothing has been seen, and a held 4 yields to any positive value.
                // Otherwise the larger value wins. For example, flags 4, 2, 3 give 4, then 2, then
                // 3, so the result is 3; flags 0, 4 give 4.
                if ((fRms == 4) && (f == 0))
                    f = 4;
                else if (((f < fRms) && (fRms != 4)) || ((f == 4) && (fRms > 0)))
                {
                    f = fRms;
                }
            }
        }

        return f;
    }

    /**
     * combina i flag di energy saving
     *
     * @param idxMCZ indice della macrozona da filtrare oppure valore negativo
     */
    short MergeEsFlags(short idxMCZ)
    {
        // Returns 0 when the MCU is not in ES. Otherwise it returns 2 as soon as one selected
        // sensor has IsEsOn, and 1 when none has. As in MergeThermFlags, -1 selects every MCZ.
        short fES;

        if (Structs.GetMCU().IsES())
        {
            fES = 1;
            for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
            {
                RoomSensor rms = Structs.GetRMS(idxRMS);
                if (rms != null)
                {
                    if (((rms.GetIdxMCZ() == idxMCZ) || (idxMCZ == -1)) && rms.IsEsOn())
                    {
                        fES = 2;
                        break;
                    }
                }
            }
        }
        else
        {
            fES = 0;
        }

        return fES;
    }

    /**
     * combina i flag di finestra aperta
     *
     * @param idxMCZ indice della macrozona da filtrare oppure valore negativo
     */
    short MergeOwFlags(short idxMCZ)
    {
        // Returns 2 on the first selected sensor with an open window and 1 otherwise. The result
        // is never 0, even with no sensors.
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            if (rms != null)
            {
                if (((rms.GetIdxMCZ() == idxMCZ) || (idxMCZ == -1)) && rms.IsWindowOpen())
                    return 2;
            }
        }

        return 1;
    }

    /**
     * Somma i flagsAlarm filtrando per macrozona
     *
     * @param idxMCZ indice della macrozona da filtrare oppure valore negativo
     *
     * @return flag
     */
    short MergeAlarmsFlags(short idxMCZ)
    {
        // Keeps the highest GetAlarmLevel among the selected sensors. The scan stops once the
        // level reaches 3. For example, levels 1, 3, 2 stop after the second sensor and return 3.
        short fAlarms = 0;

        for (short idxRMS = 0; (idxRMS < Count()) && (fAlarms < 3); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            if (rms != null)
            {
                if ((rms.GetIdxMCZ() == idxMCZ) || (idxMCZ == -1))
                {
                    byte al = rms.GetAlarmLevel();

                    if (al > fAlarms)
                        fAlarms = al;
                }
            }
        }

        return fAlarms;
    }

    /**
     * Keeps the highest GetPumpStatus among the selected sensors, stopping early once the value
     * reaches 4. The result is 0 when no sensor matches.
     */
    short MergePumpFlags(short idxMCZ)
    {
        short f = 0;

        for (short idxRMS = 0; (idxRMS < Count()) && (f < 4); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            if (rms != null)
            {
                if ((rms.GetIdxMCZ() == idxMCZ) || (idxMCZ == -1))
                {
                    short fPmp = rms.GetPumpStatus();

                    if (f < fPmp)
                        f = fPmp;
                }
            }
        }

        return f;
    }

    short AverageSetT(short idxARS, byte season)
    {
        // First average only the sensors that are on. If none is on, fall back to every sensor on
        // the ARS. NOVAL_SHORT comes back only when the ARS has no sensors at all.
        short avgSetT = AverageSetT(idxARS, season, false);

        if (avgSetT == NOVAL_SHORT)
            avgSetT = AverageSetT(idxARS, season, true);

        return avgSetT;
    }

    /**
     * With all false, only sensors reporting IsOn count; with all true, every sensor linked by
     * either ARS index counts. For example, an on sensor at 200 and an off sensor at 220 give 200
     * without all and 210 with it.
     */
    short AverageSetT(short idxARS, byte season, boolean all)
    {
        int totSetT = 0;
        short nZones = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            // esegue media dei valori della zona richiesta
            if ((((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS))) && (rms.IsOn() || all))
            {
                totSetT += rms.GetTargetTemp(season);
                nZones++;
            }
        }

        if (nZones > 0)
            return (short) (totSetT / nZones);

        return NOVAL_SHORT;
    }

    /**
     * calcola il peso degli impianti attivi (ON e OK)
     */
    int CountRoomAct(short idxGRP)
    {
        int wTot = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if ((rms.GetIdxGRP() == idxGRP) && rms.IsActive() && !rms.IsErrComm())
                wTot += rms.GetAacWeight();
        }

        return wTot;
    }

    /**
     * calcola il peso degli impianti che richiedono attivazione del compressore
     */
    int CountRoomAAC(short idxGRP, byte season, short diff)
    {
        // Uses the weight returned by IsReqAAC as the request size. The call is made for every
        // sensor, including those of other groups, before the group test filters the result. Only
        // positive weights are added.
        int w = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            short wAAC = rms.IsReqAAC(season, diff, idxGRP);
            if ((rms.GetIdxGRP() == idxGRP) && (wAAC > 0))
            {
                w += wAAC;
            }
        }

        return w;
    }

    /**
     * verifica se esiste almeno una zona del gruppo con richiesta termica nel modo indicato
     */
    boolean ExistRoomOnER(short idxGRP, byte hcMode)
    {
        // True on the first sensor of the group whose IsThermReq(hcMode) holds. Sensors of other
        // groups are not queried.
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if ((rms.GetIdxGRP() == idxGRP) && (rms.IsThermReq(hcMode)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Criterio Energetico: calcola le richieste di efficientamento
     */
    int CountRoomAacEnergyReq(short idxGRP, byte season, short diff)
    {
        // Adds the whole GetAacWeight of each group sensor for which IsOverTempEndAAC(season,
        // diff) holds. A sensor's weight counts once or not at all.
        int w = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if ((rms.GetIdxGRP() == idxGRP) && rms.IsOverTempEndAAC(season, diff))
            {
                w += rms.GetAacWeight();
            }
        }

        return w;
    }

    /**
     * Returns open-window weight as a whole percentage of the total weight of sensors linked by
     * either ARS index. For example, weights 2 (open) and 3 (closed) give 2 * 100 / 5 = 40. The
     * result is 0 when the total is not positive.
     */
    byte GetPercOWL(short idxARS)
    {
        int wOpen = 0;
        int wTot = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if ((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS))
            {
                short w = rms.GetOwlWieght();

                // Only a positive weight can count as open, while the total adds every weight as
                // given. Zero-weight sensors therefore affect neither side.
                if (w > 0 && rms.IsWindowOpen())
                    wOpen += w;

                wTot += w;
            }
        }

        if (wTot > 0)
            return (byte) ((wOpen * 100) / wTot);

        return 0;
    }

    /**
     * Accumulator for the three weight sums of one GetRoomSensorByCR pass. It is shared by
     * reference with the two Compute methods and finally handed to the group through SetWeights.
     */
    class ComfortRangeWeights
    {
        public int wIn;
        public int wOver;
        public int wUnder;

        ComfortRangeWeights(int wIn, int wOver, int wUnder)
        {
            this.wIn = wIn;
            this.wOver = wOver;
            this.wUnder = wUnder;
        }
    }

    /**
     * Starts from the season-0 target. A type-2 schedule replaces it with the schedule's set for
     * the group's execution season, but only when the sensor has a schedule index and either
     * season's schedule is on. The group's over and under margins then split the sensor's weight
     * into three bands.
     */
    void ComputeComfortRagneWeightsDeadband(RoomSensor rms, ComfortRangeWeights crw, short w, short t, short idxGRP)
    {
        // 1. La prima scelta per determinare il setpoint è data dalla schedulazione local/cloud
        short tt = rms.GetTargetTemp((byte) 0);
        short diffO = Structs.GetGRP(idxGRP).GetDiffOverCR();
        short diffU = Structs.GetGRP(idxGRP).GetDiffUnderCR();
        byte schType_H = rms.ScheduleType((byte) 0);
        short idxSCH = rms.GetIdxSCH((byte) 0);
        if (idxSCH != -1 && (rms.IsSchOn((byte) 0) || rms.IsSchOn((byte) 1)))
        {
            if (schType_H == 2)
            {
                Schedule sch = Structs.GetSCH(idxSCH);
                tt = sch.GetSet(Structs.GetGRP(idxGRP).GetSeasonExe());
            }
        }

        // The sums promote to int, so the margins cannot overflow a short. For example, with tt
        // 200, diffO 10 and diffU 15: t 212 counts as over, t 184 as under (below 185), and t 185
        // as in.
        if (t > tt + diffO)
            crw.wOver += w;
        else if (t < tt - diffU)
            crw.wUnder += w;
        else
            crw.wIn += w;
    }

    /**
     * The heating target comes from season 0 and the cooling target from season 1. A type-3
     * schedule, under the same schedule conditions as the deadband case, replaces both with its
     * dual setpoints. For example, with ttH 200 and ttC 240: t 250 is over, 190 is under, and 220
     * is in.
     */
    void ComputeComfortRagneWeightsDualSetpoint(RoomSensor rms, ComfortRangeWeights crw, short w, short t, short idxGRP)
    {
        // 1. La prima scelta per determinare il setpoint è data dalla schedulazione local/cloud
        short ttH = rms.GetTargetTemp((byte) 0);
        short ttC = rms.GetTargetTemp((byte) 1);
        byte schType_H = rms.ScheduleType((byte) 0);
        short idxSCH = rms.GetIdxSCH((byte) 0);
        if (idxSCH != -1 && (rms.IsSchOn((byte) 0) || rms.IsSchOn((byte) 1)))
        {
            if (schType_H == 3)
            {
                Schedule sch = Structs.GetSCH(idxSCH);
                ttH = sch.GetSetDual((byte) 0);
                ttC = sch.GetSetDual((byte) 1);
            }
        }

        // A setpoint equal to NOVAL_SHORT disables that side of the test. If ttC lies below ttH, the
        // over test runs first and wins.
        if (t > ttC && ttC != NOVAL_SHORT)
            crw.wOver += w;
        else if (t < ttH && ttH != NOVAL_SHORT)
            crw.wUnder += w;
        else
            crw.wIn += w;
    }

    byte GetRoomSensorByCR(short idxGRP)
    {
        // Il range di comfort è definito come :
        //
        //    < SETPOINT - UnderRange  : freddo
        //    > SETPOINT + OverRange   : caldo
        //    < | > SETPOINT           : ambiente
        //
        ComfortRangeWeights comfortRangeWeights = new ComfortRangeWeights(0, 0, 0);
        // Only style 0 (deadband) and style 2 (dual setpoint) classify a sensor. With any other
        // style every weight stays 0 and the result is 0.
        byte autoModeStyle = Structs.GetGRP(idxGRP).GetAutoModeStyle();

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if ((rms.GetIdxGRP() == idxGRP) && rms.IsActiveForCR())  // la zona è in STAND_BY, non la conteggio.
            {
                short w = rms.GetAacWeight();

                // Sensors with zero or negative weight are skipped entirely, as are those whose
                // own index is not an HC type in either ZONs or FCUs and those without a valid
                // temperature.
                if (w > 0)
                {
                    boolean isThermalZoneType = Structs.GetZONs().IsHC(idxRMS);
                    boolean isZoneHCType = isThermalZoneType || Structs.GetFCUs().IsHC(idxRMS);

                    if (isZoneHCType)  // zona idro o elettrica AC e/o fancoil
                    {
                        short t = rms.GetTemp();
                        if (t != NOVAL_SHORT)
                        {
                            if (autoModeStyle == 0)
                                ComputeComfortRagneWeightsDeadband(rms, comfortRangeWeights, w, t, idxGRP);

                            if (autoModeStyle == 2)
                                ComputeComfortRagneWeightsDualSetpoint(rms, comfortRangeWeights, w, t, idxGRP);
                        }
                    }
                }
            }
        }

        // The weights are stored in the group before the decision, so the group sees the sums even
        // when they tie.
        Structs.GetGRP(idxGRP).SetWeights(comfortRangeWeights);

        // The result is 1 when over-weight dominates, -1 when under-weight dominates, and 0 on a
        // tie, including when every weight is zero. For example, over 3 and under 1 give 1.
        if (comfortRangeWeights.wOver == comfortRangeWeights.wUnder)
            return 0;

        if (comfortRangeWeights.wOver > comfortRangeWeights.wUnder)
            return 1;

        return -1;
    }

    /**
     * The group is taken from the first sensor, and its season parameter, auto mode style and
     * season-change state then apply to every sensor in the list.
     */
    void SetMinDistanceBetweenSetpointWithAutoDualSetpoint()
    {
        // 1.trova il gruppo di zone dalla prima
        RoomSensor _rms = (RoomSensor) entities.get(0);
        short idxGRP = _rms.GetGroup().idx;

        short setPointH = NOVAL_SHORT;
        short setPointC = NOVAL_SHORT;

        byte um = Structs.GetMCU().GetUmTemp(); //E' un flag, non e' un byte: 0/1 °C/°F
        byte parSeason = Structs.GetGRP(idxGRP).GetSeasonPar();
        byte autoModeStyle = Structs.GetGRP(idxGRP).GetAutoModeStyle();

        if (Structs.GetGRP(idxGRP).IsOnSeasonChange())
        {
            for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
            {
                RoomSensor rms = (RoomSensor) entities.get(idxRMS);
                setPointH = rms.GetTargetTemp((byte) 0);
                setPointC = rms.GetTargetTemp((byte) 1);
                if ((parSeason == 2) || (parSeason == 3))
                {
                    if (autoModeStyle == 2)
                    {
                        // Pulls equal heating and cooling targets apart by raising the cooling
                        // target: 2 units when um is 0 and 1 unit when um is 1. For example,
                        // 200/200 in °C becomes 200/202. Any other um value writes the unchanged
                        // target back.
                        if (setPointH == setPointC)
                        {
                            if (um == 0)  //degC
                                setPointC += 2;
                            if (um == 1)  // degF
                                setPointC++;
                            // The new cooling target is written back through Set on table 1, field
                            // 1, so the next GetTargetTemp((byte) 1) returns it.
                            rms.Set((byte) 1, (short) 1, setPointC);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ritorna true nel caso esista almeno un allarme per una zona locale
     */
    boolean ExistAlarms()
    {
        // True on the first sensor whose ExistAlarms holds. No MCZ filter is applied.
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (rms.ExistAlarms())
                return true;
        }

        return false;
    }

    /**
     * Ritorna true nel caso esista almeno un energy saving per una zona locale
     */
    boolean ExistES()
    {
        // True on the first sensor whose IsES holds, across every MCZ.
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (rms.IsES())
                return true;
        }

        return false;
    }

    /**
     * Ritorna true nel caso la finestra è aperta
     */
    boolean IsOW()
    {
        // True when any sensor, in any MCZ, has an open window.
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if (rms.IsWindowOpen())
                return true;
        }
        return false;
    }

    /**
     * Ritorna vero nel caso la finestra è aperta
     */
    boolean IsOWInRMSs(short[] RMSsIndices)
    {
        // For each requested index, the inner loop finds the position equal to it. Indices that
        // are negative or at least Count() are therefore ignored, an empty array gives false, and
        // a repeated index is checked again.
        for (short i = 0; i < RMSsIndices.length; i++)
        {
            for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
            {
                if (idxRMS == RMSsIndices[i])
                {
                    RoomSensor rms = (RoomSensor) entities.get(idxRMS);
                    if (rms.IsWindowOpen())
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Ritorna true nel caso la logica di finestra aperta è attiva
     */
    boolean IsOWLogicInRMSs(short[] RMSsIndices)
    {
        // Same index matching as IsOWInRMSs, testing IsOWL instead of the window state.
        for (short i = 0; i < RMSsIndices.length; i++)
        {
            for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
            {
                if (idxRMS == RMSsIndices[i])
                {
                    RoomSensor rms = (RoomSensor) entities.get(idxRMS);
                    if (rms.IsOWL())
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Combines the requests of every sensor linked by either ARS index with bitwise OR. For
     * example, 1 and 2 give 3. The result is 0 when no sensor is linked.
     */
    byte ConvIntegReq(short idxARS)
    {
        byte icReq = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if ((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS))
                icReq |= rms.ConvIntegReq();
        }

        return icReq;
    }

    boolean HumidificationReqByATU(short idxFNC)
    {
        boolean humReq = false;
        // The fancoil's switch-off delay, in minutes, extends a request after the last
        // humidification. It is 0 when the fancoil is missing, which leaves only IsHumReq and a
        // last-activation time later than now able to count.
        FanCoil fnc = Structs.GetFNC(idxFNC);
        byte mins = 0;
        if (fnc != null)
            mins = fnc.GetHumSwitchOffDelay();
        // for each ATU related to the I/O board of a RoomSensor (the fancoil is the abstracted I/O board)
        for (short idxRMS = 0; (idxRMS < Count()) && (!humReq); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            // Only sensors whose FNC index equals idxFNC are considered. Their primary ARS is
            // checked first and then their secondary ARS, and an ARS that Structs.GetARS returns
            // as null is skipped.
            if (rms.GetIdxFNC() == idxFNC)
            {
                short idxARS = rms.GetIdxARS();
                if (idxARS != -1)
                {
                    AirSystem ars = Structs.GetARS(idxARS);
                    if (ars != null)
                    {
                        for (short idxATU = 0; (idxATU < Structs.GetATUs().Count()) && (!humReq); idxATU++)
                        {
                            AirTreatmentUnit atu = Structs.GetATU(idxATU);
                            if (atu.GetIdxARS() == idxARS)
                            {
                                // An ATU on the ARS requests humidification if IsHumReq holds, or
                                // if it can humidify and its last activation plus the delay is
                                // still ahead of now. For example, with a 5-minute delay and the
                                // last activation 3 minutes ago, the request holds. Every loop
                                // stops at the first true.
                                humReq |= (atu.IsHumReq() ||
                                        (atu.CanHum() && (atu.GetLastHumAct() + Utils.MinToMs(mins) > Utils.Now()))
                                );
                            }
                        }
                    }
                }
                // The secondary ARS gets the same ATU test as the primary ARS, with the same delay
                // and stopping rule.
                short idxSecondaryARS = rms.GetSecondaryIdxARS();
                if (idxSecondaryARS != -1)
                {
                    AirSystem ars = Structs.GetARS(idxSecondaryARS);
                    if (ars != null)
                    {
                        for (short idxATU = 0; (idxATU < Structs.GetATUs().Count()) && (!humReq); idxATU++)
                        {
                            AirTreatmentUnit atu = Structs.GetATU(idxATU);
                            if (atu.GetIdxARS() == idxSecondaryARS)
                            {
                                humReq |= (atu.IsHumReq() ||
                                        (atu.CanHum() && (atu.GetLastHumAct() + Utils.MinToMs(mins) > Utils.Now()))
                                );
                            }
                        }
                    }
                }
            }
        }
        return humReq;
    }

    boolean PotentialHumidificationReqByARS(short idxFNC)
    {
        boolean humReq = false;
        short idxARS;

        // for each I/O board related to each ARS
        for (short idxRMS = 0; (idxRMS < Count()) && (!humReq); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if (rms.GetIdxFNC() == idxFNC)
            {
                idxARS = rms.GetIdxARS();
                if (idxARS != -1)
                {
                    AirSystem ars = Structs.GetARS(idxARS);
                    if (ars != null)
                    {
                        // The primary ARS result is assigned and the secondary ARS result is ORed
                        // in. Since the outer loop stops once humReq is true, a later sensor
                        // cannot reset it to false.
                        humReq = PotentialHumReq(idxARS);
                    }
                }
                idxARS = rms.GetSecondaryIdxARS();
                if (idxARS != -1)
                {
                    AirSystem ars = Structs.GetARS(idxARS);
                    if (ars != null)
                    {
                        humReq |= PotentialHumReq(idxARS);
                    }
                }
            }
        }
        return humReq;
    }

    /**
     * True when any ATU on the primary or secondary ARS of a sensor attached to this fancoil
     * reports CanHum. All loops stop at the first such ATU.
     */
    boolean CanFancoilAsVentilator(short idxFNC)
    {
        boolean fancoilAsVentilator = false;
        short idxARS;

        // for each I/O board related to each ARS
        for (short idxRMS = 0; (idxRMS < Count()) && (!fancoilAsVentilator); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if (rms.GetIdxFNC() == idxFNC)
            {
                idxARS = rms.GetIdxARS();
                if (idxARS != -1)
                {
                    AirSystem ars = Structs.GetARS(idxARS);
                    if (ars != null)
                    {
                        for (short idxATU = 0; (idxATU < Structs.GetATUs().Count()) && (!fancoilAsVentilator); idxATU++)
                        {
                            AirTreatmentUnit atu = Structs.GetATU(idxATU);

                            if (atu.GetIdxARS() == idxARS)
                                fancoilAsVentilator |= atu.CanHum();
                        }
                    }
                }
                idxARS = rms.GetSecondaryIdxARS();
                if (idxARS != -1)
                {
                    AirSystem ars = Structs.GetARS(idxARS);
                    if (ars != null)
                    {
                        for (short idxATU = 0; (idxATU < Structs.GetATUs().Count()) && (!fancoilAsVentilator); idxATU++)
                        {
                            AirTreatmentUnit atu = Structs.GetATU(idxATU);

                            if (atu.GetIdxARS() == idxARS)
                                fancoilAsVentilator |= atu.CanHum();
                        }
                    }
                }
            }
        }

        return fancoilAsVentilator;
    }

    /**
     * Highest GetPumpStatus over all non-null sensors, with no MCZ filter and no early stop,
     * unlike MergePumpFlags. The result is 0 for an empty list.
     */
    short GetPumpStatus()
    {
        short fPMP = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            if (rms != null)
            {
                short pmpStatus = rms.GetPumpStatus();
                if (pmpStatus > fPMP)
                    fPMP = pmpStatus;
            }
        }

        return fPMP;
    }

    void SetDigitalInputData()
    {
        // Each sensor in index order takes its digital input data.
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            rms.SetDigitalInputData();
        }
    }

    void Logic()
    {
        // Runs each sensor's Logic in index order. A sensor whose logic reads another sensor sees
        // it already updated only if that sensor has the lower index.
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            rms.Logic();
        }
    }

    void Flags()
    {
        // Each sensor updates its flags in index order.
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            rms.Flags();
        }
    }

    /*
     * return true if exist a values of Ceiling or Floor boolean set
     *
     * if idxMCZ equal -1 in loop from all room sensors
     */
    boolean Exist(short idxMCZ, boolean ceiling)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (((idxMCZ == -1) || (rms.GetIdxMCZ() == idxMCZ)) && ((ceiling && rms.IsCeiling()) || (!ceiling && rms.IsFloor())))
                return true;
        }

        return false;
    }

    /**
     * True when any sensor in the MCZ, or any sensor at all when idxMCZ is -1, reports ExistFC.
     */
    boolean ExistFC(short idxMCZ)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (((idxMCZ == -1) || (rms.GetIdxMCZ() == idxMCZ)) && rms.ExistFC())
                return true;
        }

        return false;
    }

    /**
     * Same MCZ selection as ExistFC, testing ExistSHT.
     */
    boolean ExistSHT(short idxMCZ)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (((idxMCZ == -1) || (rms.GetIdxMCZ() == idxMCZ)) && rms.ExistSHT())
                return true;
        }

        return false;
    }

    /**
     * Same MCZ selection as ExistFC, testing ExistFWA.
     */
    boolean ExistFWA(short idxMCZ)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (((idxMCZ == -1) || (rms.GetIdxMCZ() == idxMCZ)) && rms.ExistFWA())
                return true;
        }

        return false;
    }

    /**
     * A sensor counts when its ATU index is not -1.
     */
    boolean ExistATU(short idxMCZ)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (((idxMCZ == -1) || (rms.GetIdxMCZ() == idxMCZ)) && (rms.GetIdxATU() != -1))
                return true;
        }

        return false;
    }

    /**
     * Funzione generica per la logica di merge.
     * Usa il sistema a enum tipizzati pur mantenendo compatibilità.
     */
    public short MergeFlags(short idxMCZ, byte fPos)
    {
        // Usa la logica con enum
        Map<FlagPosition, LegacyValueProvider<Short>> aggregatedFlags = mergeAllFlagsForMacroZone(idxMCZ);

        // Trova l'enum corrispondente alla posizione richiesta
        FlagPosition requestedPosition = null;
        // Linear search for the FlagPosition whose index equals fPos. When none matches, or the
        // map lacks that key, the method returns 0.
        for (FlagPosition pos : FlagPosition.values())
        {
            if (pos.getIndex() == fPos)
            {
                requestedPosition = pos;
                break;
            }
        }

        if (requestedPosition != null)
        {
            LegacyValueProvider<Short> resultState = aggregatedFlags.get(requestedPosition);
            if (resultState != null)
            {
                // The legacy short of the merged state is what numeric callers receive. For
                // example, if the merged CEILING state is COOLING, its legacy value is returned.
                return (Short) resultState.getLegacyValue();
            }
        }

        return 0;
    }

    /**
     * Without an analog ERV the scan stops at the first requesting sensor. With one, every linked
     * sensor is visited so that the highest HRV speed can be found.
     */
    boolean HrvReq(short idxARS, boolean hasAnalogERV)
    {
        boolean hrvReq = false;
        byte hrvMaxSpeed = 0;

        for (short idxRMS = 0; (idxRMS < Count()) && (!hrvReq || hasAnalogERV); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if ((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS))
            {
                hrvReq = hrvReq || rms.HrvReq();
                if (hasAnalogERV && (rms.GetHrvSpeed() > hrvMaxSpeed))
                    hrvMaxSpeed = rms.GetHrvSpeed();
            }
        }

        // for analog ERV, I set the hrv level according to the max speed
        if (hasAnalogERV)
        {
            // The related ATU gets its sleep speed when IsSleepMode returns 2. Otherwise it gets
            // the maximum speed found, which is 0 when no linked sensor reported one; for example,
            // speeds 1, 3, 2 set level 3. A null ATU is left untouched.
            AirTreatmentUnit atu = Structs.GetATUs().GetRelatedATU(idxARS);
            if (atu != null)
            {
                byte sleepMode = atu.IsSleepMode();
                if (sleepMode == 2)
                    atu.SetHrvLevel(atu.GetHrvSleepSpeed());
                else
                    atu.SetHrvLevel(hrvMaxSpeed);
            }
        }

        return hrvReq;
    }

    /**
     * Metodo che utilizza il sistema a enum tipizzati.
     * Merge tutti i flags di una macrozona con logica unificata.
     * 
     * Priority order (general):
     * - ThermalFunction: ZONE_OFF > COOLING > HEATING > VISIBLE > NOT_PRESENT  
     * - FanCoil: VENTILATION_ONLY > COOLING > HEATING > VISIBLE > NOT_PRESENT
     */
    public Map<FlagPosition, LegacyValueProvider<Short>> mergeAllFlagsForMacroZone(short idxMCZ)
    {
        Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags = new EnumMap<>(FlagPosition.class);
        
        // Initialize all flags with NOT_PRESENT as starting point
        mergedFlags.put(FlagPosition.CEILING, FlagState.ThermalFunction.NOT_PRESENT);
        mergedFlags.put(FlagPosition.FLOOR, FlagState.ThermalFunction.NOT_PRESENT);
        mergedFlags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.NOT_PRESENT);
        mergedFlags.put(FlagPosition.ENERGY_SAVING, FlagState.EnergySaving.NOT_PRESENT);
        mergedFlags.put(FlagPosition.SETBACK, FlagState.Setback.NOT_PRESENT);
        mergedFlags.put(FlagPosition.HRV, FlagState.Hrv.NOT_PRESENT);
        mergedFlags.put(FlagPosition.HUMIDITY_CONTROL, FlagState.HumidityControl.NOT_PRESENT);
        mergedFlags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, FlagState.IntegrationFC.NOT_PRESENT);
        mergedFlags.put(FlagPosition.OPEN_WINDOW_LOGIC, FlagState.OpenWindow.NOT_PRESENT);
        mergedFlags.put(FlagPosition.ALARMS, FlagState.Alarm.NO_ALARM);
        mergedFlags.put(FlagPosition.PUMPS, FlagState.Pump.NOT_PRESENT);
        mergedFlags.put(FlagPosition.FLOOR_WARMER_AREA, FlagState.FloorWarmerArea.NOT_PRESENT);
        mergedFlags.put(FlagPosition.EXHAUST_AIR_EXTRACTION, FlagState.ExhaustAirExtraction.NOT_PRESENT);
        mergedFlags.put(FlagPosition.SHUTTER, FlagState.Shutter.NOT_PRESENT);
        mergedFlags.put(FlagPosition.BATTERY_LEVEL, FlagState.BatteryLevel.NOT_PRESENT);
        mergedFlags.put(FlagPosition.PRESENCE, FlagState.Presence.NOT_PRESENT);
        
        // Process all room sensors in the specified macrozone
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            // A null entry is skipped. An idxMCZ of -1 selects every sensor, and any other value
            // selects sensors in that MCZ only.
            if (rms != null && (idxMCZ == -1 || rms.GetIdxMCZ() == idxMCZ))
            {
                // Merge thermal flags with proper priority logic
                updateMergedThermalFlag(mergedFlags, FlagPosition.CEILING, FlagState.ThermalFunction.from(rms.GetFlag(FlagPosition.CEILING.getIndex())));
                updateMergedThermalFlag(mergedFlags, FlagPosition.FLOOR, FlagState.ThermalFunction.from(rms.GetFlag(FlagPosition.FLOOR.getIndex())));
                updateMergedFanCoilFlag(mergedFlags, FlagState.FanCoil.from(rms.GetFlag(FlagPosition.FAN_COIL.getIndex())));
                updateMergedEnergySavingFlag(mergedFlags, FlagState.EnergySaving.from(rms.GetFlag(FlagPosition.ENERGY_SAVING.getIndex())));
                updateMergedSetbackFlag(mergedFlags, FlagState.Setback.from(rms.GetFlag(FlagPosition.SETBACK.getIndex())));
                updateMergedOpenWindowFlag(mergedFlags, FlagState.OpenWindow.from(rms.GetFlag(FlagPosition.OPEN_WINDOW_LOGIC.getIndex())));
                
                // Merge other flags
                updateMergedHrvFlag(mergedFlags, FlagState.Hrv.from(rms.GetFlag(FlagPosition.HRV.getIndex())));
                updateMergedHumidityControlFlag(mergedFlags, FlagState.HumidityControl.from(rms.GetFlag(FlagPosition.HUMIDITY_CONTROL.getIndex())));
                updateMergedIntegrationFlag(mergedFlags, FlagState.IntegrationFC.from(rms.GetFlag(FlagPosition.CONVECTIVE_INTEGRATION_FC.getIndex())));
                updateMergedAlarmFlag(mergedFlags, FlagState.Alarm.from(rms.GetFlag(FlagPosition.ALARMS.getIndex())));
                updateMergedPumpFlag(mergedFlags, FlagState.Pump.from(rms.GetFlag(FlagPosition.PUMPS.getIndex())));
                updateMergedFloorWarmerAreaFlag(mergedFlags, FlagState.FloorWarmerArea.from(rms.GetFlag(FlagPosition.FLOOR_WARMER_AREA.getIndex())));
                updateMergedExhaustAirExtractionFlag(mergedFlags, FlagState.ExhaustAirExtraction.from(rms.GetFlag(FlagPosition.EXHAUST_AIR_EXTRACTION.getIndex())));
                updateMergedShutterFlag(mergedFlags, FlagState.Shutter.from(rms.GetFlag(FlagPosition.SHUTTER.getIndex())));
                updateMergedBatteryLevelFlag(mergedFlags, FlagState.BatteryLevel.from(rms.GetFlag(FlagPosition.BATTERY_LEVEL.getIndex())));
                updateMergedPresenceFlag(mergedFlags, FlagState.Presence.from(rms.GetFlag(FlagPosition.PRESENCE.getIndex())));
            }
        }
        return mergedFlags;
    }
    
    // Helper methods for the merge logic
    
    private void updateMergedThermalFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagPosition position, FlagState.ThermalFunction currentState)
    {
        FlagState.ThermalFunction previousState = (FlagState.ThermalFunction) mergedFlags.get(position);
        
        // If current state is ZONE_OFF and previous state was not present, use current state
        if (currentState == FlagState.ThermalFunction.ZONE_OFF && 
            previousState == FlagState.ThermalFunction.NOT_PRESENT) {
            mergedFlags.put(position, currentState);
        }
        // If current state has higher priority than previous state (and is not ZONE_OFF), or previous state
        // was ZONE_OFF and current state is present, use current state
        else if (getPriority(currentState) > getPriority(previousState) && currentState != FlagState.ThermalFunction.ZONE_OFF ||
                 (previousState == FlagState.ThermalFunction.ZONE_OFF && 
                  currentState != FlagState.ThermalFunction.NOT_PRESENT)) {
            mergedFlags.put(position, currentState);
        }
    }
    
    /**
     * A state replaces the held one only with strictly higher priority, so on a tie the earlier
     * sensor's state stays.
     */
    private void updateMergedFanCoilFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.FanCoil currentState)
    {
        FlagState.FanCoil previousState = (FlagState.FanCoil) mergedFlags.get(FlagPosition.FAN_COIL);
        if (getPriority(currentState) > getPriority(previousState))
        {
            mergedFlags.put(FlagPosition.FAN_COIL, currentState);
        }
    }
    
    /**
     * Apart from the sticky ON, the state declared later in the enum wins. Reordering the
     * FlagState.EnergySaving constants would change the merge result.
     */
    private void updateMergedEnergySavingFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.EnergySaving currentState)
    {
        FlagState.EnergySaving previousState = (FlagState.EnergySaving) mergedFlags.get(FlagPosition.ENERGY_SAVING);
        if (previousState == FlagState.EnergySaving.ON) return; // ON has priority - cannot be overwritten
        if (currentState.ordinal() > previousState.ordinal())
        {
            mergedFlags.put(FlagPosition.ENERGY_SAVING, currentState);
        }
    }
    
    /**
     * Same rule as energy saving: ON is kept once reached, and otherwise the larger ordinal wins.
     */
    private void updateMergedSetbackFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.Setback currentState)
    {
        FlagState.Setback previousState = (FlagState.Setback) mergedFlags.get(FlagPosition.SETBACK);
        if (previousState == FlagState.Setback.ON) return; // ON has priority - cannot be overwritten
        if (currentState.ordinal() > previousState.ordinal())
        {
            mergedFlags.put(FlagPosition.SETBACK, currentState);
        }
    }
    
    /**
     * The larger ordinal wins, so the merge result follows the declaration order of FlagState.Hrv.
     */
    private void updateMergedHrvFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.Hrv currentState)
    {
        FlagState.Hrv previousState = (FlagState.Hrv) mergedFlags.get(FlagPosition.HRV);
        if (currentState.ordinal() > previousState.ordinal())
        {
            mergedFlags.put(FlagPosition.HRV, currentState);
        }
    }
    
    /**
     * The larger ordinal wins, following the declaration order of FlagState.HumidityControl.
     */
    private void updateMergedHumidityControlFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.HumidityControl currentState)
    {
        FlagState.HumidityControl previousState = (FlagState.HumidityControl) mergedFlags.get(FlagPosition.HUMIDITY_CONTROL);
        if (currentState.ordinal() > previousState.ordinal())
        {
            mergedFlags.put(FlagPosition.HUMIDITY_CONTROL, currentState);
        }
    }
    
    /**
     * The larger ordinal wins, following the declaration order of FlagState.IntegrationFC.
     */
    private void updateMergedIntegrationFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.IntegrationFC currentState)
    {
        FlagState.IntegrationFC previousState = (FlagState.IntegrationFC) mergedFlags.get(FlagPosition.CONVECTIVE_INTEGRATION_FC);
        if (currentState.ordinal() > previousState.ordinal())
        {
            mergedFlags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, currentState);
        }
    }
    
    /**
     * Once any sensor reports OPEN, later sensors cannot change the result. Otherwise the larger
     * ordinal wins.
     */
    private void updateMergedOpenWindowFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.OpenWindow currentState)
    {
        FlagState.OpenWindow previousState = (FlagState.OpenWindow) mergedFlags.get(FlagPosition.OPEN_WINDOW_LOGIC);
        if (previousState == FlagState.OpenWindow.OPEN) return; // OPEN has priority - cannot be overwritten
        if (currentState.ordinal() > previousState.ordinal())
        {
            mergedFlags.put(FlagPosition.OPEN_WINDOW_LOGIC, currentState);
        }
    }
    
    /**
     * The larger ordinal wins, following the declaration order of FlagState.Alarm, starting from
     * NO_ALARM.
     */
    private void updateMergedAlarmFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.Alarm currentState)
    {
        FlagState.Alarm previousState = (FlagState.Alarm) mergedFlags.get(FlagPosition.ALARMS);
        if (currentState.ordinal() > previousState.ordinal())
        {
            mergedFlags.put(FlagPosition.ALARMS, currentState);
        }
    }
    
    /**
     * Ranked by the Pump priority table, with ties keeping the earlier sensor's state.
     */
    private void updateMergedPumpFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.Pump currentState)
    {
        FlagState.Pump previousState = (FlagState.Pump) mergedFlags.get(FlagPosition.PUMPS);
        if (getPriority(currentState) > getPriority(previousState))
        {
            mergedFlags.put(FlagPosition.PUMPS, currentState);
        }
    }
    
    /**
     * Ranked by the FloorWarmerArea priority table, where WARNING ranks highest.
     */
    private void updateMergedFloorWarmerAreaFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.FloorWarmerArea currentState)
    {
        FlagState.FloorWarmerArea previousState = (FlagState.FloorWarmerArea) mergedFlags.get(FlagPosition.FLOOR_WARMER_AREA);
        if (getPriority(currentState) > getPriority(previousState))
        {
            mergedFlags.put(FlagPosition.FLOOR_WARMER_AREA, currentState);
        }
    }
    
    /**
     * The larger ordinal wins, following the declaration order of FlagState.ExhaustAirExtraction.
     */
    private void updateMergedExhaustAirExtractionFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.ExhaustAirExtraction currentState)
    {
        FlagState.ExhaustAirExtraction previousState = (FlagState.ExhaustAirExtraction) mergedFlags.get(FlagPosition.EXHAUST_AIR_EXTRACTION);
        if (currentState.ordinal() > previousState.ordinal())
        {
            mergedFlags.put(FlagPosition.EXHAUST_AIR_EXTRACTION, currentState);
        }
    }
    
    /**
     * Ranked by the Shutter priority table. States outside that table rank 0 and never replace
     * anything.
     */
    private void updateMergedShutterFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.Shutter currentState)
    {
        FlagState.Shutter previousState = (FlagState.Shutter) mergedFlags.get(FlagPosition.SHUTTER);
        if (getPriority(currentState) > getPriority(previousState))
        {
            mergedFlags.put(FlagPosition.SHUTTER, currentState);
        }
    }
    
    /**
     * With the table below, the smallest number means FULL. For example, HALF (3) followed by FULL
     * (1) keeps FULL, and LOW (4) followed by HALF (3) keeps HALF. NOT_PRESENT never replaces a
     * present level.
     */
    private void updateMergedBatteryLevelFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.BatteryLevel currentState)
    {
        FlagState.BatteryLevel previousState = (FlagState.BatteryLevel) mergedFlags.get(FlagPosition.BATTERY_LEVEL);
        
        // Keeps the present battery level with the lowest priority value
        if (currentState != FlagState.BatteryLevel.NOT_PRESENT && 
            (previousState == FlagState.BatteryLevel.NOT_PRESENT || 
             getPriority(currentState) < getPriority(previousState)))
        {
            mergedFlags.put(FlagPosition.BATTERY_LEVEL, currentState);
        }
    }
    
    /**
     * ACTIVE outranks VISIBLE, so one active sensor makes the merged presence ACTIVE.
     */
    private void updateMergedPresenceFlag(Map<FlagPosition, LegacyValueProvider<Short>> mergedFlags, FlagState.Presence currentState)
    {
        FlagState.Presence previousState = (FlagState.Presence) mergedFlags.get(FlagPosition.PRESENCE);
        if (getPriority(currentState) > getPriority(previousState))
        {
            mergedFlags.put(FlagPosition.PRESENCE, currentState);
        }
    }
    
    // Priority methods for the merge logic
    
    /**
     * Priority: ZONE_OFF > COOLING > HEATING > VISIBLE > NOT_PRESENT
     */
    private int getPriority(FlagState.ThermalFunction state)
    {
        // Only the relative order of these numbers matters, because callers just compare two
        // priorities. NOT_PRESENT falls through to the default branch.
        switch (state) {
            case ZONE_OFF: return 4;
            case COOLING: return 3;
            case HEATING: return 2;
            case VISIBLE: return 1;
            case NOT_PRESENT:
            default: return 0;
        }
    }
    
    /**
     * Priority: VENTILATION_ONLY > COOLING > HEATING > VISIBLE > NOT_PRESENT
     */
    private int getPriority(FlagState.FanCoil state)
    {
        // No state maps to 1. The numbers are only compared with each other, so the gap has no
        // effect.
        switch (state) {
            case VENTILATION_ONLY: return 5;
            case COOLING: return 4;
            case HEATING: return 3;
            case VISIBLE: return 2;
            case NOT_PRESENT:
            default: return 0;
        }
    }
    
    /**
     * Priority: ON > COOLING > HEATING > RECIRCULATION > VISIBLE > NOT_PRESENT
     */
    private int getPriority(FlagState.Pump state)
    {
        // Any Pump state not listed ranks 0, the same as NOT_PRESENT.
        switch (state) {
            case ON: return 5;
            case COOLING: return 4;
            case HEATING: return 3;
            case RECIRCULATION: return 2;
            case VISIBLE: return 1;
            case NOT_PRESENT:
            default: return 0;
        }
    }
    
    /**
     * Priority: ACTIVE > VISIBLE > NOT_PRESENT
     */
    private int getPriority(FlagState.Presence state)
    {
        // Any Presence state not listed ranks 0, the same as NOT_PRESENT.
        switch (state) {
            case ACTIVE: return 2;
            case VISIBLE: return 1;
            case NOT_PRESENT:
            default: return 0;
        }
    }
    
    /**
     * Priority: LOW > HALF > THREE_QUARTERS > FULL > NOT_PRESENT
     */
    private int getPriority(FlagState.BatteryLevel state)
    {
        // These numbers decide the battery merge, which keeps the present state with the smallest
        // number.
        switch (state) {
            case LOW: return 4;
            case HALF: return 3;
            case THREE_QUARTERS: return 2;
            case FULL: return 1;
            case NOT_PRESENT:
            default: return 0;
        }
    }
    
    /**
     * Priority: HEATING > VISIBLE > other
     */
    private int getPriority(FlagState.Boiler state)
    {
        // Any Boiler state other than HEATING or VISIBLE ranks 0.
        switch (state) {
            case HEATING: return 2;
            case VISIBLE: return 1;
            default: return 0;
        }
    }
    
    /**
     * Priority: COOLING > VISIBLE > other
     */
    private int getPriority(FlagState.Chiller state)
    {
        // Any Chiller state other than COOLING or VISIBLE ranks 0.
        switch (state) {
            case COOLING: return 2;
            case VISIBLE: return 1;
            default: return 0;
        }
    }
    
    /**
     * Priority: COOLING > HEATING > VISIBLE > other
     */
    private int getPriority(FlagState.HeatPump state)
    {
        // Any HeatPump state not listed ranks 0.
        switch (state) {
            case COOLING: return 3;
            case HEATING: return 2;
            case VISIBLE: return 1;
            default: return 0;
        }
    }
    
    /**
     * Priority: WARNING > ENERGY_SAVING > HEATING > VISIBLE > NOT_PRESENT
     */
    private int getPriority(FlagState.FloorWarmerArea state)
    {
        // Any FloorWarmerArea state not listed ranks 0, the same as NOT_PRESENT.
        switch (state) {
            case WARNING: return 4;
            case ENERGY_SAVING: return 3;
            case HEATING: return 2;
            case VISIBLE: return 1;
            case NOT_PRESENT:
            default: return 0;
        }
    }
    
    /**
     * Priority: OPEN_COOLING > OPEN_HEATING > CLOSED > other
     */
    private int getPriority(FlagState.Shutter state)
    {
        // Any Shutter state other than the three listed ranks 0.
        switch (state) {
            case OPEN_COOLING: return 3;
            case OPEN_HEATING: return 2;
            case CLOSED: return 1;
            default: return 0;
        }
    }
    
    /**
     * The loop stops once a linked sensor reports IsIaqSensor, so the result is true exactly when
     * at least one sensor linked by either ARS index is an IAQ sensor.
     */
    boolean ExistIaqSensor(short idxARS)
    {
        boolean exist = false;
        for (short idxRMS = 0; (idxRMS < Count()) && !exist; idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if ((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS))
            {
                exist = rms.IsIaqSensor();
            }
        }
        return exist;
    }

    /**
     * Overload of the inherited Count() that counts only the sensors whose GRP index matches.
     */
    short Count(short idxGRP)
    {
        short n = 0;
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if (rms.GetIdxGRP() == idxGRP)
                n++;
        }
        return n;
    }

    /**
     * Gives a net weight: a request of 2 adds the sensor's weight and a request of 1 subtracts it.
     * For example, weights 3 (2), 1 (1) and 2 (1) give 3 - 1 - 2 = 0. The compound assignment
     * narrows to short, so a very large total wraps without any error.
     */
    short Count_HC(short idxARS)
    {
        short n = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if (rms.GetIdxARS() == idxARS || rms.GetSecondaryIdxARS() == idxARS)
            {
                byte thermReq = rms.GetThermReq();
                if (thermReq == 2)
                    n += rms.GetAacWeight();
                else if (thermReq == 1)
                    n -= rms.GetAacWeight();
            }
        }

        return n;
    }

    /**
     * Counts sensors linked by either ARS index whose thermal request is 1, each counting once
     * whatever its weight.
     */
    short Count_H(short idxARS)
    {
        short n = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if (((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS)) && (rms.GetThermReq() == 1))
                n++;
        }

        return n;
    }

    /**
     * Counts sensors whose thermal request is 2, matching only the primary ARS index.
     */
    short Count_C(short idxARS)
    {
        short n = 0;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if ((rms.GetIdxARS() == idxARS) && (rms.GetThermReq() == 2))
                n++;
        }

        return n;
    }

    /**
     * The loop stops on the first linked sensor whose NtdReq(false) holds, so the result is true
     * exactly when such a sensor exists.
     */
    boolean ExistRMS_CD(short idxARS)       //verifica se esiste almeno una zona che chiede abb o deumidificazione
    {
        boolean exist = false;

        for (short idxRMS = 0; (idxRMS < Count()) && !exist; idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            exist = ((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS)) && rms.NtdReq(false);
        }

        return exist;
    }

    short GetMaxInternalDP(short idxARS)  //restituisce il dew point piu alto tra le zone relative al idxARS
    {
        short maxDP = NOVAL_SHORT;

        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            if ((rms.GetIdxARS() == idxARS) || (rms.GetSecondaryIdxARS() == idxARS))
            {
                short dp = rms.GetDewPoint();
                if (dp != NOVAL_SHORT)
                {
                    // The first valid dew point replaces the NOVAL_SHORT seed. NOVAL_SHORT is returned
                    // when no sensor on the ARS has a valid reading.
                    if ((maxDP == NOVAL_SHORT) || (dp > maxDP))
                        maxDP = dp;
                }
            }
        }

        return maxDP;
    }

    /**
     * Stops at the first sensor, of any ARS or MCZ, whose humidity limit is exceeded.
     */
    boolean IsHumLimitExceeded()
    {
        boolean alarm = false;

        for (short idxRMS = 0; (idxRMS < Count()) && !alarm; idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            alarm = rms.IsHumLimitExceeded();
        }

        return alarm;
    }

    /**
     * True when some sensor attached to this ATU has GetEaeReq. The loop ends at the first such
     * sensor.
     */
    boolean IsEaeReq(short idxATU)
    {
        boolean eaeReq = false;

        for (short idxRMS = 0; (idxRMS < Count()) && !eaeReq; idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            eaeReq = (rms.GetIdxATU() == idxATU) && rms.GetEaeReq();
        }
        return eaeReq;
    }

    /**
     * True as soon as any sensor is attached to the ATU, whatever its request state.
     */
    boolean IsExhaustAirExtractionConfigured(short idxATU)
    {
        boolean eaeReqCfg = false;

        for (short idxRMS = 0; (idxRMS < Count()) && !eaeReqCfg; idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            eaeReqCfg = eaeReqCfg || (rms.GetIdxATU() == idxATU);
        }
        return eaeReqCfg;
    }

    /**
     * Like IsEaeReq, but the sensor must report a request caused by humidity.
     */
    boolean ExistEaeByHumidity(short idxATU)
    {
        boolean eaeReq = false;

        for (short idxRMS = 0; (idxRMS < Count()) && !eaeReq; idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);
            eaeReq = ((rms.GetIdxATU() == idxATU) && rms.GetEaeReqByHumidity());
        }
        return eaeReq;
    }

    /**
     * Only sensors whose MCZ index equals idxMCZ are changed. -1 has no wildcard meaning here.
     */
    void SetState(short idxMCZ, short state)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (rms.GetIdxMCZ() == idxMCZ)
                rms.SetState(state);
        }
    }

    /**
     * Each sensor's flags and logic state are reset in index order.
     */
    void ResetFlagsAndLogic()
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);

            rms.ResetFlagsAndLogic();
        }
    }

    /**
     * Last contact time of each sensor, in ms, set by InitLcts and by each write of the sensor
     * over Modbus, which also clears ErrComm. CheckErrComm raises ErrComm on a sensor not heard
     * from for its ErrCommDelay minutes.
     */
    private long[] lcts = new long[0];

    /**
     * Sizes the array to the current Count() and stamps every sensor with now. A sensor added
     * afterwards is not tracked until this runs again, and running it again postpones every
     * pending communication error.
     */
    public void InitLcts()
    {
        lcts = new long[Count()];
        for (int i = 0; i < lcts.length; i++)
            lcts[i] = Utils.Now();
    }

    /**
     * An index at or beyond the array length is ignored entirely, so neither the timestamp nor the
     * error field changes.
     */
    public void SetLct(short idxRMS)
    {
        if (idxRMS < lcts.length)
        {
            lcts[idxRMS] = Utils.Now();
            entities.get(idxRMS).Set((byte) 3, (short) 5, false);
        }
    }

    /**
     * The field read from table 2, field 13 gives the timeout in minutes for each sensor. For
     * example, with 5 minutes the error is raised only when more than 300000 ms have passed, not
     * at exactly 300000. The error is never cleared here; only SetLct clears it.
     */
    public void CheckErrComm()
    {
        for (short idxRMS = 0; idxRMS < Count() && idxRMS < lcts.length; idxRMS++)
        {
            RoomSensor rms = (RoomSensor) entities.get(idxRMS);

            if (Utils.Now() > lcts[idxRMS] + Utils.MinToMs(rms.GetByte((byte) 2, (short) 13)))
                rms.Set((byte) 3, (short) 5, true);
        }
    }

    /**
     * True on the first sensor of the group whose Is4To2 holds.
     */
    boolean Exist4to2(short idxGRP)
    {
        for (short idxRMS = 0; idxRMS < Count(); idxRMS++)
        {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            if (rms.GetIdxGRP() == idxGRP && rms.Is4To2())
                return true;
        }

        return false;
    }
}
