/*
 * Keeps the FanCoil entities that the base class holds and answers questions about them for the
 * rest of the control code. The constructor registers SetRW settings for each (group, index) pair.
 * NewDataStruct fills entities with one FanCoil per index. The cycle passes (SetAnalogInputData,
 * SetDigitalInputData, Logic, Flags, Actuation, ResetFlagsAndLogic) forward to each unit, fetched
 * through Structs.GetFNC by position. Most queries scan entities and match a room index against
 * each unit's GetIdxRMSs list, or against the room's own GetIdxFNC. Results are combined as OR-ed
 * booleans, OR-ed bit masks, maxima or counts, and no state of its own is kept between calls.
 */
package structs;

import Exception.Exceptions;

import Info.InfoShortArray;

import java.util.ArrayList;

import utils.Utils;

/**
 * Room indices (idxRMS) are the ones Structs.GetRMS resolves, and unit indices are positions in
 * entities. A unit is linked to a room when the room index appears in its GetIdxRMSs list. Several
 * queries treat a list of more than one room as a separate case from a single-room unit.
 */
public class FanCoils extends FanCoilsBase {

    /**
     * Passes dsIdx and mandatory to the base constructor, then calls SetRW once for each
     * registered pair: the first argument is a group from 0 to 4, the second an index, then a
     * boolean pair. Only the pairs listed here get a call, so a new index needs its own line. Both
     * declared exceptions propagate to the caller, and a throw part-way leaves no instance behind.
     */
    public FanCoils(byte dsIdx, boolean mandatory)
        throws Exceptions.ValueOutOfRangeException,
        Exceptions.NormalizationException
    {
        super(dsIdx, mandatory);
        // Group 0 mostly uses the pair (true, false).
        SetRW( (byte) 0, (short) 0, true, false );
        SetRW( (byte) 0, (short) 1, true, false );
        SetRW( (byte) 0, (short) 2, true, false );
        SetRW( (byte) 0, (short) 3, true, false );
        SetRW( (byte) 0, (short) 4, true, false );
        SetRW( (byte) 0, (short) 5, true, false );
        SetRW( (byte) 0, (short) 6, true, false );
        SetRW( (byte) 0, (short) 7, true, false );
        SetRW( (byte) 0, (short) 8, true, false );
        SetRW( (byte) 0, (short) 9, true, false );
        SetRW( (byte) 0, (short) 10, true, false );
        SetRW( (byte) 0, (short) 11, true, false );

        // Indices 12, 13 and 33 of group 0 get (false, false) instead of the (true, false) used
        // around them.
        SetRW( (byte) 0, (short) 12, false , false);

        SetRW( (byte) 0, (short) 13, false , false );

        SetRW( (byte) 0, (short) 14, true, false );
        SetRW( (byte) 0, (short) 15, true, false );
        SetRW( (byte) 0, (short) 16, true, false );
        SetRW( (byte) 0, (short) 17, true, false );
        SetRW( (byte) 0, (short) 18, true, false );
        SetRW( (byte) 0, (short) 19, true, false );
        SetRW( (byte) 0, (short) 20, true, false );
        SetRW( (byte) 0, (short) 21, true, false );
        SetRW( (byte) 0, (short) 22, true, false );
        SetRW( (byte) 0, (short) 23, true, false );
        // The sequence goes from 23 straight to 25, so index 24 of group 0 is not passed to SetRW
        // here.
        SetRW( (byte) 0, (short) 25, true, false );
        SetRW( (byte) 0, (short) 26, true, false );
        SetRW( (byte) 0, (short) 27, true, false );
        SetRW( (byte) 0, (short) 28, true, false );
        SetRW( (byte) 0, (short) 29, true, false );
        SetRW( (byte) 0, (short) 30, true, false );
        SetRW( (byte) 0, (short) 31, true, false );

        SetRW( (byte) 0, (short) 33, false , false);

        SetRW( (byte) 0, (short) 34, true, false );
        SetRW( (byte) 0, (short) 35, true, false );
        SetRW( (byte) 0, (short) 36, true, false );
        SetRW( (byte) 0, (short) 38, true, false );
        SetRW( (byte) 0, (short) 39, true, false );
        SetRW( (byte) 0, (short) 40, true, false );
        // Index 37 follows 40 in this list; each call names its index explicitly.
        SetRW( (byte) 0, (short) 37, true, false );

        // Group 1 covers indices 0 to 18.
        SetRW( (byte) 1, (short) 0, true, false );
        SetRW( (byte) 1, (short) 1, true, false );
        SetRW( (byte) 1, (short) 2, true, false );
        SetRW( (byte) 1, (short) 3, true, false );
        SetRW( (byte) 1, (short) 4, true, false );
        SetRW( (byte) 1, (short) 5, true, false );
        SetRW( (byte) 1, (short) 6, true, false );
        SetRW( (byte) 1, (short) 7, true, false );
        SetRW( (byte) 1, (short) 8, true, false );
        SetRW( (byte) 1, (short) 9, true, false );
        SetRW( (byte) 1, (short) 10, true, false );
        SetRW( (byte) 1, (short) 11, true, false );

        SetRW( (byte) 1, (short) 12, true, false );
        SetRW( (byte) 1, (short) 13, true, false );

        SetRW( (byte) 1, (short) 14, true, false );
        SetRW( (byte) 1, (short) 15, true, false );
        SetRW( (byte) 1, (short) 16, true, false );

        // Index 17 is the only (false, false) entry in group 1.
        SetRW( (byte) 1, (short) 17, false , false);

        SetRW( (byte) 1, (short) 18, true, false );

        // Group 2 covers indices 0 to 12, all with (true, false).
        SetRW( (byte) 2, (short) 0, true, false );
        SetRW( (byte) 2, (short) 1, true, false );
        SetRW( (byte) 2, (short) 2, true, false );
        SetRW( (byte) 2, (short) 3, true, false );
        SetRW( (byte) 2, (short) 4, true, false );
        SetRW( (byte) 2, (short) 5, true, false );
        SetRW( (byte) 2, (short) 6, true, false );
        SetRW( (byte) 2, (short) 7, true, false );
        SetRW( (byte) 2, (short) 8, true, false );
        SetRW( (byte) 2, (short) 9, true, false );
        SetRW( (byte) 2, (short) 10, true, false );
        SetRW( (byte) 2, (short) 11, true, false );
        SetRW( (byte) 2, (short) 12, true, false );

        // Group 3 mostly uses (false, true). Index 4 is the exception with (true, false), and
        // indices 8 and 9 use (false, false).
        SetRW( (byte) 3, (short) 0, false , true);
        SetRW( (byte) 3, (short) 1, false , true);
        SetRW( (byte) 3, (short) 2, false , true);
        SetRW( (byte) 3, (short) 3, false , true);

        SetRW( (byte) 3, (short) 4, true, false );

        SetRW( (byte) 3, (short) 5, false , true);
        SetRW( (byte) 3, (short) 6, false , true);
        SetRW( (byte) 3, (short) 7, false , true);
        SetRW( (byte) 3, (short) 8, false , false);
        SetRW( (byte) 3, (short) 9, false , false);
        SetRW( (byte) 3, (short) 10, false , true);
        SetRW( (byte) 3, (short) 11, false , true);
        SetRW( (byte) 3, (short) 12, false , true);
        SetRW( (byte) 3, (short) 13, false , true);
        SetRW( (byte) 3, (short) 14, false , true);
        SetRW( (byte) 3, (short) 15, false , true);
        SetRW( (byte) 3, (short) 16, false , true);
        SetRW( (byte) 3, (short) 17, false , true);
        SetRW( (byte) 3, (short) 18, false , true);
        SetRW( (byte) 3, (short) 19, false , true);
        SetRW( (byte) 3, (short) 20, false , true);
        SetRW( (byte) 3, (short) 21, false , true);
        SetRW( (byte) 3, (short) 22, false , true);
        SetRW( (byte) 3, (short) 23, false , true);
        SetRW( (byte) 3, (short) 24, false , true);
        SetRW( (byte) 3, (short) 25, false , true);
        SetRW( (byte) 3, (short) 26, false , true);
        SetRW( (byte) 3, (short) 27, false , true);
        SetRW( (byte) 3, (short) 28, false , true);
        SetRW( (byte) 3, (short) 29, false , true);
        SetRW( (byte) 3, (short) 30, false , true);
        SetRW( (byte) 3, (short) 31, false , true);
        SetRW( (byte) 3, (short) 32, false , true);
        SetRW( (byte) 3, (short) 33, false , true);
        SetRW( (byte) 3, (short) 34, false , true);
        SetRW( (byte) 3, (short) 35, false , true);
        SetRW( (byte) 3, (short) 36, false , true);
        SetRW( (byte) 3, (short) 37, false , true);
        SetRW( (byte) 3, (short) 38, false , true);

        // Group 4 registers only indices 0 to 3 and 12 to 16. Index 2 takes (false, false) and
        // index 3 takes (true, false).
        SetRW( (byte) 4, (short) 0, false , true);
        SetRW( (byte) 4, (short) 1, false , true);
        SetRW( (byte) 4, (short) 2, false , false);
        SetRW( (byte) 4, (short) 3, true, false );

        SetRW( (byte) 4, (short) 12, false , true);
        SetRW( (byte) 4, (short) 13, false , true);

        SetRW( (byte) 4, (short) 14, false , true);

        SetRW( (byte) 4, (short) 15, false , true);
        SetRW( (byte) 4, (short) 16, false , true);

    }

    /**
     * Appends rather than sets, so the new FanCoil's position in entities matches idx only when
     * calls arrive in increasing order from 0. Each unit receives dsIdx and a reference back to
     * this collection.
     */
    protected void NewDataStruct (short idx)
    {
        entities.add(new FanCoil(dsIdx, idx, this));
    }

    /**
     * Walks positions 0 to Count()-1 and reaches each unit through Structs.GetFNC rather than
     * entities. That registry lookup must therefore resolve every such position.
     */
    void SetAnalogInputData ()
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            Structs.GetFNC( idxFNC ).SetAnalogInputData();
        }
    }

    /**
     * Runs Logic on each unit in position order; units see any effects of earlier units in the
     * same pass.
     */
    void Logic ()
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            Structs.GetFNC( idxFNC ).Logic();
        }
    }

    /**
     * True at the first unit whose IsInteg4RS accepts the room and mode. Unlike IsIntegEnab, this
     * does not check whether the unit is on.
     */
    boolean CanInteg (short idxRMS, byte hcMode)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            if (fnc.IsInteg4RS( idxRMS, hcMode ))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * ORs the GetIntegMode value of every unit that is on and linked through IsLink2RMS. Example:
     * two such units with modes 1 and 2 give 3; with no such unit the result is 0.
     */
    byte CanInteg1 (short idxRMS)
    {
        byte ci = 0;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            if (fnc.IsOn() && fnc.IsLink2RMS( idxRMS ))
            {
                ci |= fnc.GetIntegMode();
            }
        }
        return ci;
    }

    /**
     * Same scan as CanInteg, but a unit also has to report IsOn. The argument s is passed on as
     * the mode.
     */
    boolean IsIntegEnab (short idxRMS, byte s)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            if (fnc.IsInteg4RS( idxRMS, s ) && fnc.IsOn())
            {
                return true;
            }
        }
        return false;
    }

    void Actuation ()
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            Structs.GetFNC( idxFNC ).Actuation();
        }
    }

    /**
     * Each unit is checked two ways: first whether its room list contains idxRMS, then whether the
     * room's GetIdxFNC equals the unit's position. The room from Structs.GetRMS is used directly,
     * so idxRMS must name an existing room whenever there is at least one unit.
     */
    boolean ExistRelated (short idxRMS)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                //fancoil ducted
                if (ifa.GetValue( i ) == idxRMS)
                {
                    return true;
                }
            }
            //fancoil left, right, single
            RoomSensor rms = Structs.GetRMS( idxRMS );
            // Example: a room whose GetIdxFNC is 2 counts as related to the unit at position 2,
            // even if that unit's list does not include the room.
            short idxVentilator = rms.GetIdxFNC();
            if (idxVentilator == idxFNC)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same two tests as ExistRelated but returns the warning state of the first related
     * unit in position order. Later units are not consulted, so false here can coexist with a
     * warning on another related unit.
     */
    boolean ExistRelatedWithActiveConflictWarning (short idxRMS)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                //fancoil ducted
                if (ifa.GetValue( i ) == idxRMS)
                {
                    return fnc.IsAnyActiveConflictPriorityWarning(idxRMS);
                }
            }
            //fancoil left, right, single
            RoomSensor rms = Structs.GetRMS( idxRMS );
            short idxVentilator = rms.GetIdxFNC();
            if (idxVentilator == idxFNC)
            {
                return fnc.IsAnyActiveConflictPriorityWarning(idxRMS);
            }
        }
        return false;
    }

    /**
     * Needs both links at once: the room is on the unit's list, and the room's GetIdxFNC equals
     * that unit's position. The result is the room's own IsHumOn, and the first such unit ends the
     * search.
     */
    boolean ExistRelatedVentilatorWithHumReq (short idxRMS)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                //fancoil ducted
                if (ifa.GetValue( i ) == idxRMS)
                {
                    RoomSensor rms = Structs.GetRMS( idxRMS );
                    short idxVentilator = rms.GetIdxFNC();
                    if (idxVentilator == idxFNC)
                    {
                        return rms.IsHumOn();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts from the room's own ventilator (GetIdxFNC) instead of scanning all units. Returns
     * false when the room is null, the index is -1, or the unit is null. It then looks only at
     * rooms on that unit's list.
     */
    boolean ExistRelatedVentilatorWithHumReqSharedDumpers (short idxRMS)
    {
        RoomSensor targetRMS = Structs.GetRMS( idxRMS );
        if (targetRMS == null)
        {
            return false;
        }

        short idxVentilator = targetRMS.GetIdxFNC();
        if (idxVentilator == -1)
        {
            return false;
        }

        FanCoil ventilatorFnc = Structs.GetFNC( idxVentilator );
        if (ventilatorFnc == null)
        {
            return false;
        }

        // The target's GetIdxDMP decides which listed rooms count: all rooms with the same value
        // when it is not -1, otherwise only the target itself.
        short targetDumperIdx = targetRMS.GetIdxDMP();

        InfoShortArray associatedRMSIndices = ventilatorFnc.GetIdxRMSs();
        for (short i = 0; i < associatedRMSIndices.Size(); i++)
        {
            short currentRMSIdx = associatedRMSIndices.GetValue( i );
            RoomSensor checkRMS = Structs.GetRMS( currentRMSIdx );

            if (checkRMS != null)
            {
                // Example: the target has dumper 3 and the list holds rooms A (3), B (-1) and C
                // (3). If C has IsHumOn the result is true, while B is never considered. A null
                // room on the list is skipped.
                boolean sharesDumper = false;
                if (targetDumperIdx != -1)
                {
                    //targetRMS has a dumper, so checkRMS must have the same one
                    sharesDumper = (checkRMS.GetIdxDMP() == targetDumperIdx);
                }
                else
                {
                    //targetRMS does not have a dumper, only itself matches
                    sharesDumper = (checkRMS.idx == targetRMS.idx);
                }

                //Return true if humidity is on and dumper is shared.
                if (sharesDumper && checkRMS.IsHumOn())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the position of the first unit that both lists the room and is the room's GetIdxFNC,
     * or -1 when there is none. This is the same pairing ExistRelatedVentilatorWithHumReq uses.
     */
    short GetRelatedVentilator (short idxRMS)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                //fancoil ducted
                if (ifa.GetValue( i ) == idxRMS)
                {
                    RoomSensor rms = Structs.GetRMS( idxRMS );
                    short idxVentilator = rms.GetIdxFNC();
                    if (idxVentilator == idxFNC)
                    {
                        return idxFNC;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Each unit is called with argument 0 and then 1 before the next unit is touched.
     */
    void RoundOffTheEdgesRMSAirflows ()
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            fnc.RoundOffTheEdgesRMSAirflows( (byte) 0 );
            fnc.RoundOffTheEdgesRMSAirflows( (byte) 1 );
        }
    }

    /**
     * ORs over every linked unit: GetThermOn equal to 2 or 1, or GetElectricHeaterReq. There is no
     * early exit, so all units are scanned.
     */
    boolean ExistRelatedWithThermalRequest (short idxRMS)
    {
        boolean thermalRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    thermalRequest = thermalRequest || (fnc.GetThermOn() == 2) || (fnc.GetThermOn() == 1) || fnc.GetElectricHeaterReq();
                }
            }
        }
        return thermalRequest;
    }

    /**
     * Unlike the boolean variants, each match overwrites the result, so the last linked unit in
     * position order decides. An electric heater request then sets bit 0x0001. Example: GetThermOn
     * 2 with a heater request gives 3; no linked unit gives 0.
     */
    byte GetRelatedFNCThermalRequest (short idxRMS)
    {
        byte thermalRequest = (byte) 0;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    thermalRequest = fnc.GetThermOn();
                    if (fnc.GetElectricHeaterReq())
                    {
                        thermalRequest |= 0x0001;
                    }
                }
            }
        }
        return thermalRequest;
    }

    /**
     * Heating variant: a linked unit counts when GetThermOn is 1 or when it has an electric heater
     * request.
     */
    boolean ExistRelatedWithThermalRequestHeating (short idxRMS)
    {
        boolean thermalRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    thermalRequest = thermalRequest || fnc.GetThermOn() == 1 || fnc.GetElectricHeaterReq();
                }
            }
        }
        return thermalRequest;
    }

    /**
     * Cooling variant: only GetThermOn equal to 2 counts, and an electric heater request is
     * ignored.
     */
    boolean ExistRelatedWithThermalRequestCooling (short idxRMS)
    {
        boolean thermalRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    thermalRequest = thermalRequest || fnc.GetThermOn() == 2;
                }
            }
        }
        return thermalRequest;
    }

    /**
     * ORs GetCanThermH over every unit listing the room; false when no unit lists it.
     */
    boolean ExistRelatedCanThermH (short idxRMS)
    {
        boolean relCanThermalRequestH = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    relCanThermalRequestH = relCanThermalRequestH || fnc.GetCanThermH();
                }
            }
        }
        return relCanThermalRequestH;
    }

    /**
     * ORs GetCanThermC over every unit listing the room; false when no unit lists it.
     */
    boolean ExistRelatedCanThermC (short idxRMS)
    {
        boolean relCanThermalRequestC = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    relCanThermalRequestC = relCanThermalRequestC || fnc.GetCanThermC();
                }
            }
        }
        return relCanThermalRequestC;
    }

    /**
     * Widens ExistRelatedWithThermalRequest with integration: GetIntegOn bit 1 or bit 2 also
     * counts. Example: GetIntegOn 2 with GetThermOn 0 gives true.
     */
    boolean ExistRelatedWithThermalOrIntegrationRequest (short idxRMS)
    {
        boolean thermalRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    thermalRequest = thermalRequest || (fnc.GetIntegOn() & 2) == 2 || (fnc.GetIntegOn() & 1) == 1
                        || (fnc.GetThermOn() == 2) || (fnc.GetThermOn() == 1) || fnc.GetElectricHeaterReq();
                }
            }
        }
        return thermalRequest;
    }

    /**
     * Heating variant: GetIntegOn bit 1, GetThermOn 1, or an electric heater request.
     */
    boolean ExistRelatedWithThermalOrIntegrationRequestHeating (short idxRMS)
    {
        boolean thermalRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    thermalRequest = thermalRequest || (fnc.GetIntegOn() & 1) == 1 || (fnc.GetThermOn() == 1)
                        || fnc.GetElectricHeaterReq();
                }
            }
        }
        return thermalRequest;
    }

    /**
     * Looks only at GetIntegOn bit 1 of linked units; thermal and heater requests are ignored.
     */
    boolean ExistRelatedWithIntegrationRequestHeating (short idxRMS)
    {
        boolean thermalRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    thermalRequest = thermalRequest || (fnc.GetIntegOn() & 1) == 1;
                }
            }
        }
        return thermalRequest;
    }

    /**
     * Cooling variant: GetIntegOn bit 2 or GetThermOn 2. Heater requests do not count.
     */
    boolean ExistRelatedWithThermalOrIntegrationRequestCooling (short idxRMS)
    {
        boolean thermalRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    thermalRequest = thermalRequest || (fnc.GetIntegOn() & 2) == 2 || (fnc.GetThermOn() == 2);
                }
            }
        }
        return thermalRequest;
    }

    /**
     * Looks only at GetIntegOn bit 2 of linked units.
     */
    boolean ExistRelatedWithIntegrationRequestCooling (short idxRMS)
    {
        boolean thermalRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    thermalRequest = thermalRequest || (fnc.GetIntegOn() & 2) == 2;
                }
            }
        }
        return thermalRequest;
    }

    /**
     * True when any unit listing the room reports an IsDehumReq value of 1 or more.
     */
    boolean ExistRelatedWithDehumRequest (short idxRMS)
    {
        boolean dehumRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    dehumRequest = dehumRequest || fnc.IsDehumReq() >= 1;
                }
            }
        }
        return dehumRequest;
    }

    /**
     * Scans every linked unit with the same test as the one-argument overload.
     */
    boolean ExistRelatedWithDehumRequest (short idxRMS, short idxCurrentFNC)
    {
        boolean dehumRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    dehumRequest = dehumRequest || fnc.IsDehumReq() >= 1;
                }
            }
        }
        return dehumRequest;
    }

    /**
     * Only the unit at position idxCurrentFNC is examined, and the others are skipped. A position
     * outside 0 to Count()-1 therefore gives false. That unit must list the room and report
     * IsHumidificationReqByFancoil.
     */
    boolean ExistRelatedWithHumRequest(short idxRMS, short idxCurrentFNC)
    {
        boolean humRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            if(idxFNC == idxCurrentFNC)
            {
                FanCoil fnc = (FanCoil) entities.get( idxFNC );
                InfoShortArray ifa = fnc.GetIdxRMSs();
                for (short i = 0; i < ifa.Size(); i++) {
                    if (ifa.GetValue(i) == idxRMS) {
                        humRequest = humRequest || fnc.IsHumidificationReqByFancoil();
                    }
                }
            }
        }
        return humRequest;
    }

    /**
     * Same restriction to the unit at idxCurrentFNC, tested with
     * IsPotentialHumidificationReqByFancoil.
     */
    boolean ExistRelatedWithPotentialHumRequest(short idxRMS, short idxCurrentFNC)
    {
        boolean humRequest = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            if(idxFNC == idxCurrentFNC)
            {
                FanCoil fnc = (FanCoil) entities.get( idxFNC );
                InfoShortArray ifa = fnc.GetIdxRMSs();
                for (short i = 0; i < ifa.Size(); i++) {
                    if (ifa.GetValue(i) == idxRMS) {
                        humRequest = humRequest || fnc.IsPotentialHumidificationReqByFancoil();
                    }
                }
            }
        }
        return humRequest;
    }

    /**
     * Examines the single unit at idxFNC. GetThermReq is masked by GetSmMask. Bit 0x01 counts only
     * when hcMode is 1 and the unit can heat (modeFC bit 1, or IsOverloadTherm(0)). Bit 0x02
     * counts only when hcMode is 2 and the unit can cool. Example: GetThermReq 3 with mask 1
     * leaves 1, so hcMode 2 gives false.
     */
    boolean ExistRelatedWithPotentialThermalRequest (short idxRMS, short idxFNC, byte hcMode)
    {
        boolean thermalRequest = false;
        FanCoil fnc = (FanCoil) entities.get(idxFNC);
        InfoShortArray ifa = fnc.GetIdxRMSs();
        byte smMask = fnc.GetSmMask();
        short modeFC = fnc.GetModeFC();
        // Capability is worked out once per call, before the list scan, from modeFC and the
        // overload check.
        boolean canThermH = Utils.TestBits( modeFC, 1 ) || fnc.IsOverloadTherm( (byte) 0, modeFC );
        boolean canThermC = Utils.TestBits( modeFC, 2 ) || fnc.IsOverloadTherm( (byte) 1, modeFC );
        for (short i = 0; i < ifa.Size(); i++)
        {
            if (ifa.GetValue( i ) == idxRMS)
            {
                byte thermOn = (byte) (fnc.GetThermReq() & smMask);
                boolean thermOnH = ((thermOn&0x01)==0x01) && (1==hcMode) && canThermH;
                boolean thermOnC = ((thermOn&0x02)==0x02) && (2==hcMode) && canThermC;
                thermalRequest = thermalRequest || thermOnC || thermOnH;
            }
        }
        return thermalRequest;
    }

    /**
     * Same shape as the thermal version but reads GetIntegOn. Capability comes from modeFC bit 4
     * for heating and bit 8 for cooling, or from IsOverloadInteg for modes 0 and 1.
     */
    boolean ExistRelatedWithPotentialIntegrationRequest (short idxRMS, short idxFNC, byte hcMode)
    {
        boolean thermalRequest = false;
        FanCoil fnc = (FanCoil) entities.get(idxFNC);
        InfoShortArray ifa = fnc.GetIdxRMSs();
        byte smMask = fnc.GetSmMask();
        short modeFC = fnc.GetModeFC();
        boolean canIntegH = Utils.TestBits( modeFC, 4 ) || fnc.IsOverloadInteg( (byte) 0, modeFC );
        boolean canIntegC = Utils.TestBits( modeFC, 8 ) || fnc.IsOverloadInteg( (byte) 1, modeFC );
        for (short i = 0; i < ifa.Size(); i++)
        {
            if (ifa.GetValue( i ) == idxRMS)
            {
                byte thermOn = (byte) (fnc.GetIntegOn() & smMask);
                boolean thermOnH = ((thermOn&0x01)==0x01) && (1==hcMode) && canIntegH;
                boolean thermOnC = ((thermOn&0x02)==0x02) && (2==hcMode) && canIntegC;
                thermalRequest = thermalRequest || thermOnC || thermOnH;
            }
        }
        return thermalRequest;
    }

    /**
     * True when some unit lists the room alongside at least one other room and the room's
     * GetIdxDMP is -1. A null room does not count.
     */
    boolean ExistRelatedSharedFanCoilBetweenRMSWithoutDumpers(short idxRMS)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++) {
                if (ifa.GetValue(i) == idxRMS) {
                    RoomSensor rms = Structs.GetRMS(idxRMS);
                    if (rms != null) {
                        if(ifa.Size() > 1 && rms.GetIdxDMP() == -1)
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same as the dumper check above, minus the GetIdxDMP condition: any unit listing the room
     * with more than one room gives true.
     */
    boolean ExistRelatedDuctedFanCoilBetweenRMS(short idxRMS)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++) {
                if (ifa.GetValue(i) == idxRMS) {
                    RoomSensor rms = Structs.GetRMS(idxRMS);
                    if (rms != null) {
                        if(ifa.Size() > 1)
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns at the first linked unit that is on and is cooling (2) or heating (1); cooling is
     * tested first. A unit that is on but doing neither lets the scan continue. The result is 0
     * when none is found.
     */
    byte RuntimeThermalFunction (short idxRMS)
    {
        byte tOn = 0;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS && fnc.IsOn())
                {
                    if (fnc.IsOnCooling())
                    {
                        tOn = 2;
                        return tOn;
                    }
                    else if (fnc.IsOnHeating())
                    {
                        tOn = 1;
                        return tOn;
                    }
                }
            }
        }
        return tOn;
    }

    /**
     * Builds a mask from linked units that are on: 2 when CanTherm(1), 1 when CanTherm(0).
     * Example: one heating-capable unit and one cooling-capable unit give 3.
     */
    byte TermalFunctAvail (short idxRMS)
    {
        byte tOn = 0;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS && fnc.IsOn())
                {
                    if (fnc.CanTherm( (byte) 1 ))
                    {
                        tOn |= 2;
                    }
                    if (fnc.CanTherm( (byte) 0 ))
                    {
                        tOn |= 1;
                    }
                }
            }
        }
        return tOn;
    }

    /**
     * Same mask as TermalFunctAvail, but uses CanTherm_StateIndependent and does not require IsOn.
     */
    byte TermalFunctAvail_StateIndependent (short idxRMS)
    {
        byte tOn = 0;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    if (fnc.CanTherm_StateIndependent( (byte) 1 ))
                    {
                        tOn |= 2;
                    }
                    if (fnc.CanTherm_StateIndependent( (byte) 0 ))
                    {
                        tOn |= 1;
                    }
                }
            }
        }
        return tOn;
    }

    /**
     * The inner loop stops once a heater is found. The outer loop keeps running, but each later
     * inner loop exits at once.
     */
    boolean ThereIsElectricHeaterOn (short idxRMS)
    {
        boolean foundElEh = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size() && !foundElEh; i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    foundElEh = foundElEh || fnc.hasElectricHeaterOn();
                }
            }
        }
        return foundElEh;
    }

    /**
     * Same early-stop pattern, tested with hasOverloadHeating.
     */
    boolean ThereIsOverloadHeating (short idxRMS)
    {
        boolean foundOverH = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size() && !foundOverH; i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    foundOverH = foundOverH || fnc.hasOverloadHeating();
                }
            }
        }
        return foundOverH;
    }

    /**
     * Same early-stop pattern, tested with hasOverloadCooling.
     */
    boolean ThereIsOverloadCooling (short idxRMS)
    {
        boolean foundOverC = false;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size() && !foundOverC; i++)
            {
                if (ifa.GetValue( i ) == idxRMS)
                {
                    foundOverC = foundOverC || fnc.hasOverloadCooling();
                }
            }
        }
        return foundOverC;
    }

    /**
     * The outer loop stops after the first linked unit with IsHrvReq; that unit's own list is
     * still read to the end.
     */
    boolean IsHrvReq (short idxRMS)
    {
        boolean hrvReq = false;
        for (short idxFNC = 0; idxFNC < Count() && !hrvReq; idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size(); i++)
            {
                if (ifa.GetValue( i ) == idxRMS && fnc.IsHrvReq())
                {
                    hrvReq = true;
                }
            }
        }
        return hrvReq;
    }

    /**
     * Runs Flags on each unit in position order through Structs.GetFNC.
     */
    void Flags ()
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            Structs.GetFNC( idxFNC ).Flags();
        }
    }

    /**
     * Both loops stop at the first linked unit that accepts CanHRV. The flag st is passed on
     * unchanged.
     */
    boolean CanHRV (short idxRMS, boolean st)
    {
        boolean canHRV = false;
        for (short idxFNC = 0; idxFNC < Count() && !canHRV; idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            InfoShortArray ifa = fnc.GetIdxRMSs();
            for (short i = 0; i < ifa.Size() && !canHRV; i++)
            {
                if (ifa.GetValue( i ) == idxRMS && fnc.CanHRV(st))
                {
                    canHRV = true;
                }
            }
        }
        return canHRV;
    }

    /**
     * Matches units by GetIdxHYS(hcMode) rather than by room, and stops at the first unit with an
     * energy request.
     */
    boolean IsEnergyRequest (short idxHYS, byte hcMode)
    {
        boolean er = false;
        for (short idxFNC = 0; idxFNC < Count() && !er; idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            if (fnc.GetIdxHYS( hcMode ) == idxHYS && fnc.IsEnergyRequest( hcMode ))
            {
                er = true;
            }
        }
        return er;
    }

    /**
     * True unless a unit bound to idxHYS for hcMode reports NeedDelay as false. With no bound unit
     * at all the result is true.
     */
    boolean NeedDelay (short idxHYS, byte hcMode)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            if (fnc.GetIdxHYS( hcMode ) == idxHYS && !fnc.NeedDelay())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the largest GetFlag(fPos) over all units, starting from 0, so negative flags leave the
     * result at 0.
     */
    short MergeFlags (byte fPos)
    {
        short f = 0;
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            short rf = fnc.GetFlag( fPos );
            if (f < rf)
            {
                f = rf;
            }
        }
        return f;
    }

    /**
     * Runs SetDigitalInputData on each unit in position order through Structs.GetFNC.
     */
    void SetDigitalInputData ()
    {
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            FanCoil fcu = Structs.GetFNC( idxFCU );
            fcu.SetDigitalInputData();
        }
    }

    /**
     * True at the first unit whose IsTherm4RS accepts the room and request.
     */
    boolean ExistTherm (short idxRMS, byte hcReq)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            if (fnc.IsTherm4RS( idxRMS, hcReq ))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True at the first unit whose IsInteg4RSRuntime accepts the room and request.
     */
    boolean ExistCI (short idxRMS, byte hcReq)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            if (fnc.IsInteg4RSRuntime( idxRMS, hcReq ))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks each unit with IsNtd4RMS, passing false as the second argument.
     */
    boolean ExistDehum (short idxRMS)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            if (fnc.IsNtd4RMS( idxRMS, false ))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True at the first unit whose IsHrv4RS accepts the room.
     */
    boolean ExistHrv (short idxRMS)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC++)
        {
            FanCoil fnc = (FanCoil) entities.get(idxFNC);
            if (fnc.IsHrv4RS( idxRMS ))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the highest GetTT among units bound to idxHYS for hcMode, skipping Short.MIN_VALUE
     * answers. fcu.GetTT is called for every unit before the binding check. Example: bound units
     * report 120, MIN_VALUE and 95, giving 120. With none it returns Short.MIN_VALUE.
     */
    short GetTT (short idxHYS, byte hcMode)
    {
        short ttFCU = Short.MIN_VALUE;
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            short tt = fcu.GetTT( hcMode, idxHYS );
            if (fcu.GetIdxHYS( hcMode ) == idxHYS)
            {
                if (tt == Short.MIN_VALUE)
                {
                    continue;
                }
                if (ttFCU == Short.MIN_VALUE || tt > ttFCU)
                {
                    ttFCU = tt;
                }
            }
        }
        return ttFCU;
    }

    /**
     * Stops at the first unit where IsNtd4RMS accepts the room; rtm is passed on unchanged.
     */
    boolean CanNTD (short idxRMS, boolean rtm)
    {
        boolean canNTD = false;
        for (short idxFCU = 0; idxFCU < Count() && !canNTD; idxFCU++)
        {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            if (fcu.IsNtd4RMS( idxRMS, rtm ))
            {
                canNTD = true;
            }
        }
        return canNTD;
    }
    /**
     * Ignores rooms: true when any unit's own CanNTD is true.
     */
    boolean CanNTD ()
    {
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            if (Structs.GetFNC( idxFCU ).CanNTD())
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Ignores rooms: true when any unit reports an IsDehumReq value of 1 or more.
     */
    boolean OnNTD ()
    {
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            if (Structs.GetFNC( idxFCU ).IsDehumReq() >= 1)
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Resets each unit in position order through Structs.GetFNC.
     */
    void ResetFlagsAndLogic ()
    {
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            Structs.GetFNC( idxFCU ).ResetFlagsAndLogic();
        }
    }
    /**
     * Finds a unit that can integrate for the room in hcMode. A multi-room unit is accepted only
     * if its list contains the room. A unit with differing nonzero GetCfgETAByThermalRequest
     * values for 2 and 1 is also skipped while an opposite thermal request is pending among the
     * room's linked units.
     */
    boolean ExistFCU4CI (short idxRMS, byte hcMode)
    {
        boolean existHeatingReqSatisfiedByFNC =false;
        boolean existCoolingReqSatisfiedByFNC =false;

        // hcMode 0 precomputes cooling requests among linked units, and hcMode 1 precomputes
        // heating ones. Any other hcMode leaves both false, so no unit is skipped for that reason.
        if(hcMode==0)
        {
            existCoolingReqSatisfiedByFNC = ExistRelatedWithThermalRequestCooling(idxRMS);
        }
        if(hcMode==1)
        {
            existHeatingReqSatisfiedByFNC = ExistRelatedWithThermalRequestHeating(idxRMS);
        }

        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            FanCoil fcu = Structs.GetFNC( idxFCU );
            if (fcu.IsInteg4RS( idxRMS, hcMode ))
            {
                InfoShortArray isa = fcu.GetIdxRMSs();
                // A unit listing at most one room skips every check below and returns true as soon
                // as IsInteg4RS accepts it.
                boolean isDucted = isa.Size() > 1; // fancoil ducted

                if(isDucted) {
                    boolean containsIdxRMS = false;
                    for (int i = 0; i < isa.Size(); i++) {
                        if (isa.GetValue(i) == idxRMS) {
                            containsIdxRMS = true;
                            break;
                        }
                    }

                    if (!containsIdxRMS) {
                        continue;
                    }

                    // Example: configuration values 5 for request 2 and 7 for request 1 give true;
                    // 5 and 5, or 0 for either, give false.
                    boolean isHydroFNCWithDouble2WayValve =
                        fcu.GetCfgETAByThermalRequest( (byte) 2 ) != 0
                            && fcu.GetCfgETAByThermalRequest( (byte) 1 ) != 0
                            && fcu.GetCfgETAByThermalRequest( (byte) 2 ) != fcu.GetCfgETAByThermalRequest( (byte) 1 );

                    if (isHydroFNCWithDouble2WayValve)
                        {
                            boolean oppositeThermalRequest = false;

                            if (hcMode == 0) {
                                if (existCoolingReqSatisfiedByFNC) {
                                    oppositeThermalRequest = true;
                                }
                            }

                            if (hcMode == 1) {
                                if (existHeatingReqSatisfiedByFNC) {
                                    oppositeThermalRequest = true;
                                }
                            }

                            // The opposite-request flag covers all units linked to the room, not
                            // only this one, so the same flag applies to every such unit in the
                            // scan.
                            if (oppositeThermalRequest) {
                                continue;
                            }
                        }
                        return true;
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Same test as IsEnergyRequest, but matched by GetIdxGRP and without an early exit; the result
     * is the same.
     */
    boolean IsEnergyReqByGrp (short idxGRP, byte hcMode)
    {
        boolean er = false;
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            if (fcu.GetIdxGRP() == idxGRP && fcu.IsEnergyRequest( hcMode ))
            {
                er = true;
            }
        }
        return er;
    }

    /**
     * Overloads the base Count(): counts units whose GetIdxGRP equals idxGRP.
     */
    short Count (short idxGRP)
    {
        short n = 0;
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            if (fcu.GetIdxGRP() == idxGRP)
            {
                n++;
            }
        }
        return n;
    }

    /**
     * Counts room entries on the lists of the group's units: IsThermOnH is tested when hc is 0,
     * IsThermOnC when hc is 1, and any other hc gives 0. There is no de-duplication, so a room
     * listed by two units of the group counts twice.
     */
    short CountRMS (short idxGRP, byte hc)
    {
        short n = 0;
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            if (fcu.GetIdxGRP() == idxGRP)
            {
                InfoShortArray isa = fcu.GetIdxRMSs();
                // Copies the list into boxed Shorts before testing; each entry is unboxed again
                // for Structs.GetRMS.
                ArrayList<Short> idxRMSs = new ArrayList<Short>();
                for (int i = 0; i < isa.Size(); i++)
                {
                    idxRMSs.add( Short.valueOf( isa.GetValue( i ) ) );
                }
                for (int i = 0; i < idxRMSs.size(); i++)
                {
                    if (((hc == 0) && (Structs.GetRMS(idxRMSs.get(i).shortValue()).IsThermOnH())) ||
                        ((hc == 1) && (Structs.GetRMS(idxRMSs.get(i).shortValue()).IsThermOnC())))
                    {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    /**
     * Gathers the distinct rooms of the group's units first, then sums Count_HC over them, so each
     * room contributes once. Example: lists {1,2} and {2,3} give rooms 1, 2 and 3.
     */
    short CountRMS_HC (short idxGRP, short diffO, short diffU)
    {
        short n = 0;
        ArrayList<Short> idxRMSs = new ArrayList<Short>();
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            if (fcu.GetIdxGRP() == idxGRP)
            {
                InfoShortArray isa = fcu.GetIdxRMSs();
                for (int i = 0; i < isa.Size(); i++)
                {
                    short idxRMS = isa.GetValue( i );
                    // contains compares the autoboxed Short by value through equals, so duplicates
                    // are caught even when the boxes are different objects.
                    if (!idxRMSs.contains( idxRMS ))
                    {
                        idxRMSs.add( idxRMS );
                    }
                }
            }
        }
        for (int i = 0; i < idxRMSs.size(); i++)
        {
            n += Structs.GetRMS( idxRMSs.get( i ).shortValue() ).Count_HC(
                diffO, diffU );
        }
        return n;
    }

    /**
     * Stops at the first unit whose IsHC accepts the room.
     */
    boolean IsHC (short idxRMS)
    {
        boolean retVal = false;
        for (short idxFCU = 0; idxFCU < Count() && !retVal; idxFCU++)
        {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            if (fcu.IsHC( idxRMS ))
            {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * An idxRMS of -1 takes all units; otherwise only units that IsLink2RMS. A flag of 4 is taken
     * only while f is still 0, while other values replace f when they are larger. Example: flags 4
     * then 2 give 4, but 2 then 4 give 2, and 4 then 5 give 5.
     */
    short MergeFlags (short idxRMS, byte fPos)
    {
        short f = 0;
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            if (idxRMS == -1 || fcu.IsLink2RMS( idxRMS ))
            {
                short rf = fcu.GetFlag( fPos );
                if (rf == 4 && f == 0)
                {
                    f = rf;
                }
                else if ((rf != 4) && f < rf)
                {
                    f = rf;
                }
            }
        }
        return f;
    }

    /**
     * Only units whose GetCtrl is 1 or 3 are switched off; the others are left as they are.
     */
    void Off ()
    {
        for (short idxFCU = 0; idxFCU < Count(); idxFCU++)
        {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            byte ctrl = fcu.GetCtrl();
            if (ctrl == 1 || ctrl == 3)
            {
                fcu.Off();
            }
        }
    }

    /**
     * Looks at the first multi-room unit whose list contains the room and reads that list in
     * order. The first room with IsCoolingReq or IsCiCoolingReq decides: true only if that room's
     * GetIdxFNC equals this unit's position. If no room on that list is cooling, the scan moves on
     * to the next unit.
     */
    boolean ExistsCoolingReqFromDuctedRMS(short idxRMS) {
        for (int idxFCU = 0; idxFCU < Count(); idxFCU++) {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            InfoShortArray isa = fcu.GetIdxRMSs();

            if (isa.Size() > 1) {
                boolean containsIdxRMS = false;
                for (int i = 0; i < isa.Size(); i++) {
                    if (isa.GetValue(i) == idxRMS) {
                        containsIdxRMS = true;
                        break;
                    }
                }

                if (containsIdxRMS) {
                    for (int i = 0; i < isa.Size(); i++) {
                        short rmsIdx = isa.GetValue(i);
                        RoomSensor rms = Structs.GetRMS(rmsIdx);
                        short idxVentilator = rms.GetIdxFNC();
                        // A room counts as cooling on either its plain cooling request or its
                        // integration cooling request.
                        boolean coolingReq =  rms.IsCoolingReq() || rms.IsCiCoolingReq();
                        if (coolingReq) {
                            return idxVentilator == idxFCU;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The first multi-room unit listing the room decides, through
     * GetShowWarningCoolingDehumPriorityH. Single-room units are never consulted.
     */
    boolean ExistsRelatedWithDehumInhibited(short idxRMS) {
        for (int idxFCU = 0; idxFCU < Count(); idxFCU++) {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            InfoShortArray isa = fcu.GetIdxRMSs();

            if (isa.Size() > 1) {
                boolean containsIdxRMS = false;
                for (int i = 0; i < isa.Size(); i++) {
                    if (isa.GetValue(i) == idxRMS) {
                        containsIdxRMS = true;
                        break;
                    }
                }

                if (containsIdxRMS) {
                    return fcu.GetShowWarningCoolingDehumPriorityH();
                }
            }
        }
        return false;
    }

    /**
     * The first multi-room unit listing the room decides, through IsHumInhibited. Single-room
     * units give false.
     */
    boolean ExistsRelatedWithHumInhibited(short idxRMS) {
        for (int idxFCU = 0; idxFCU < Count(); idxFCU++) {
            FanCoil fcu = (FanCoil) entities.get(idxFCU);
            InfoShortArray isa = fcu.GetIdxRMSs();

            if (isa.Size() > 1) {
                boolean containsIdxRMS = false;
                for (int i = 0; i < isa.Size(); i++) {
                    if (isa.GetValue(i) == idxRMS) {
                        containsIdxRMS = true;
                        break;
                    }
                }

                if (containsIdxRMS) {
                    return fcu.IsHumInhibited();
                }
            }
        }
        return false;
    }

    /**
     * True when some unit listing the room has a heating-side bit in modeFC (1, 64 or 4) and a
     * cooling-side bit (2, 128, 8 or 16). Example: modeFC 0x05 is heating only and gives false,
     * while 0x11 pairs bit 1 with bit 16 and gives true.
     */
    public boolean hasFanCoilWithFullPotentialCapabilities(short idxRMS)
    {
        for (short idxFNC = 0; idxFNC < Count(); idxFNC ++)
         {
            FanCoil fnc = (FanCoil) entities.get( idxFNC );
            boolean isRelated = false;
            InfoShortArray relatedRMSs = fnc.GetIdxRMSs();
            for (short i = 0; i < relatedRMSs.Size(); i++)
            {
                if (relatedRMSs.GetValue( i ) == idxRMS)
                {
                    isRelated = true;
                    break;
                }
            }
            if (isRelated)
            {
                short modeFC = fnc.GetModeFC();
                boolean canPotentiallyHeatTherm = Utils.TestBits( modeFC, 1 ) || Utils.TestBits( modeFC, 64 );
                boolean canPotentiallyIntegrateHeat = Utils.TestBits( modeFC, 4 );

                boolean canPotentiallyCoolTherm = Utils.TestBits( modeFC, 2 ) || Utils.TestBits( modeFC, 128 );
                boolean canPotentiallyIntegrateCool = Utils.TestBits( modeFC, 8 );
                boolean canPotentiallyDehumidify = Utils.TestBits( modeFC, 16 );

                if ((canPotentiallyHeatTherm || canPotentiallyIntegrateHeat) && (canPotentiallyCoolTherm || canPotentiallyIntegrateCool || canPotentiallyDehumidify))
                {
                    return true;
                }
            }
        }
        return false;
    }

}
