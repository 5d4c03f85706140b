/*
 * Holds the group entities, merges their season states into one display flag, and forwards each
 * control pass (digital inputs, logic, actuation, reset) to every group in index order. After the
 * groups actuate, it drives one diverting valve between a main and a secondary group, set up by
 * the section 2 globals the constructor registers with SetGlobalRW. The three fields carry the
 * last activation and the start of valve travel from one pass to the next. While the valve
 * travels, the secondary group's hydronic system pumps are held, and only afterwards is their tank
 * decoupling updated.
 */
package structs;

import Exception.Exceptions;

import defs.DefGRPGlobal;
import defs.FlagState;

import utils.Utils;

class Groups extends GroupsBase implements DefGRPGlobal
{
    /**
     * Last computed activation; starting false means a first pass with activation off starts no
     * valve travel.
     */
    private boolean prevInterSeasonalActivate;
    /**
     * Utils.Now() at the last activation change, compared with the valve runtime converted to ms.
     */
    private long interSeasonalDvvChangeTime;
    /**
     * Set from an activation change until the valve runtime elapses; while set, secondary-group
     * pumps are held and tank decoupling is left unchanged.
     */
    private boolean interSeasonalDvvMoving;

    public Groups(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
    {
        super(dsIdx, mandatory);

        prevInterSeasonalActivate = false;
        interSeasonalDvvChangeTime = 0;
        interSeasonalDvvMoving = false;

        //Init RW attributes
        SetRW((byte)0,(short)0,true,false);
        SetRW((byte)0,(short)1,true,false);
        SetRW((byte)0,(short)2,true,false);
        SetRW((byte)0,(short)3,true,false);
        SetRW((byte)0,(short)4,true,false);
        SetRW((byte)0,(short)5,true,false);
        SetRW((byte)0,(short)6,true,false);
        SetRW((byte)0,(short)7,true,false);
        SetRW((byte)0,(short)8,true,false);
        SetRW((byte)1,(short)0,true,true);
        SetRW((byte)1,(short)1,true,false);
        SetRW((byte)1,(short)2,true,true);
        SetRW((byte)1,(short)3,true,true);
        SetRW((byte)1,(short)4,true,false);
        SetRW((byte)1,(short)5,true,false);
        SetRW((byte)1,(short)6,true,false);
        SetRW((byte)1,(short)7,true,false);
        SetRW((byte)1,(short)8,true,false);
        SetRW((byte)1,(short)9,true,false);
        SetRW((byte)1,(short)10,true,false);
        SetRW((byte)2,(short)0,true,false);
        SetRW((byte)2,(short)1,true,false);
        SetRW((byte)2,(short)2,true,false);
        SetRW((byte)2,(short)3,true,false);
        SetRW((byte)2,(short)4,true,false);
        SetRW((byte)2,(short)5,true,false);
        SetRW((byte)2,(short)6,true,false);
        SetRW((byte)2,(short)7,true,false);
        SetRW((byte)2,(short)8,true,false);
        SetRW((byte)2,(short)9,true,false);
        SetRW((byte)2,(short)10,true,false);
        SetRW((byte)2,(short)11,true,false);
        SetRW((byte)2,(short)12,true,false);
        SetRW((byte)2,(short)13,true,false);
        SetRW((byte)2,(short)14,true,false);
        SetRW((byte)2,(short)15,true,false);
        SetRW((byte)3,(short)0,false,true);
        SetRW((byte)3,(short)1,false,true);
        SetRW((byte)3,(short)2,false,true);
        SetRW((byte)3,(short)3,false,true);
        SetRW((byte)3,(short)4,false,true);
        SetRW((byte)3,(short)5,false,true);
        SetRW((byte)3,(short)6,false,true);
        SetRW((byte)3,(short)7,false,true);
        SetRW((byte)3,(short)8,false,true);
        SetRW((byte)3,(short)9,false,true);
        SetRW((byte)3,(short)10,false,true);
        SetRW((byte)4,(short)0,false,true);

        // These section 2 globals are read on every actuation by InterSeasonalDVVManagement: index
        // 0 as a boolean, 1 to 3 as shorts, 4 and 5 as bytes.
        SetGlobalRW((byte)2,(short)0,true,false); //! interseasonal management enabled
        SetGlobalRW((byte)2,(short)1,true,false); //! main group index
        SetGlobalRW((byte)2,(short)2,true,false); //! secondary group index
        SetGlobalRW((byte)2,(short)3,true,false); //! diverting valve index
        SetGlobalRW((byte)2,(short)4,true,false); //! requested season of main group
        SetGlobalRW((byte)2,(short)5,true,false); //! requested season of secondary group
    }

    protected void NewDataStruct(short idx)
    {
        entities.add(new Group(dsIdx, idx, this));
    };

    protected void PostLoad()
    {
        Group group;
        for (short idxGRP = 0; idxGRP < Count(); idxGRP++)
        {
            group = (Group)entities.get(idxGRP);
        }
    };

    /**
     * Only groups with a non-zero season mode take part. A group in season change returns
     * SEASON_CHANGING at once. Otherwise each group proposes a display from its first matching
     * case (comfort range, AAC, schedule, plain) and its executed season. A proposal is taken only
     * if its legacy value is above the current state's, so the result is the highest-valued
     * proposal. NOT_PRESENT comes back when no group proposes anything.
     */
    FlagState.SeasonModeDisplay SeasonFlag()
    {
        FlagState.SeasonModeDisplay state = FlagState.SeasonModeDisplay.NOT_PRESENT;
        Group grp;
        byte sExe;

        for (short idxGRP=0; idxGRP<Count(); idxGRP++)
        {
            grp = (Group)entities.get(idxGRP);

            if (grp.GetSeasonMode() != 0)
            {
                // Only executed seasons 1 (cooling displays) and 0 (heating displays) propose
                // anything; any other value leaves the state unchanged in every branch below.
                sExe = grp.GetSeasonExe();

                if (grp.IsOnSeasonChange())
                    return FlagState.SeasonModeDisplay.SEASON_CHANGING;
                else if (grp.IsComfortRangeOn())
                {
                    // Comfort range counts only when the group has some 2-pipe system. All4P is
                    // also true for a group with no systems, so such a group proposes nothing and
                    // does not fall through to the AAC, schedule or plain cases.
                    if (Structs.GetHYSs().All4P(idxGRP) != true)
                    {
                        // Comfort-range cooling replaces the state without the legacy-value check,
                        // even over a higher value already set. A later group can still replace it
                        // with a display of higher legacy value.
                        if (sExe == 1)
                            state = FlagState.SeasonModeDisplay.COMFORT_RANGE_COOLING;
                        else if (state.getLegacyValue() < FlagState.SeasonModeDisplay.COMFORT_RANGE_HEATING.getLegacyValue() && sExe == 0)
                            state = FlagState.SeasonModeDisplay.COMFORT_RANGE_HEATING;
                    }
                }
                else if (grp.IsOnAAC() == true)
                {
                    if (state.getLegacyValue() < FlagState.SeasonModeDisplay.AAC_COOLING.getLegacyValue() && sExe == 1)
                        state = FlagState.SeasonModeDisplay.AAC_COOLING;
                    else if (state.getLegacyValue() < FlagState.SeasonModeDisplay.AAC_HEATING.getLegacyValue() && sExe == 0)
                        state = FlagState.SeasonModeDisplay.AAC_HEATING;
                }
                else if (grp.IsScOnSchedule() == true)
                {
                    if (state.getLegacyValue() < FlagState.SeasonModeDisplay.SCHEDULE_COOLING.getLegacyValue() && sExe == 1)
                        state = FlagState.SeasonModeDisplay.SCHEDULE_COOLING;
                    else if (state.getLegacyValue() < FlagState.SeasonModeDisplay.SCHEDULE_HEATING.getLegacyValue() && sExe == 0)
                        state = FlagState.SeasonModeDisplay.SCHEDULE_HEATING;
                }
                else
                {
                    if (state.getLegacyValue() < FlagState.SeasonModeDisplay.COOLING.getLegacyValue() && sExe == 1)
                        state = FlagState.SeasonModeDisplay.COOLING;
                    else if (state.getLegacyValue() < FlagState.SeasonModeDisplay.HEATING.getLegacyValue() && sExe == 0)
                        state = FlagState.SeasonModeDisplay.HEATING;
                }
            }
        }

        return state;
    }

    void SetDigitalInputData()
    {
        for (short idxGRP=0; idxGRP<Count(); idxGRP++)
        {
            Structs.GetGRP(idxGRP).SetDigitalInputData();
        }
    }

    void Logic()
    {
        for (short idxGRP=0; idxGRP<Count(); idxGRP++)
        {
            Structs.GetGRP(idxGRP).Logic();
        }
    }

    void Actuation()
    {
        for (short idxGRP=0; idxGRP<Count(); idxGRP++)
        {
            Structs.GetGRP(idxGRP).Actuation();
        }

        // Runs once per pass, after every group has actuated, not once per group.
        InterSeasonalDVVManagement();
    }

    private void InterSeasonalDVVManagement()
    {
        DivertingValves DVVs;
        DivertingValve dvv;
        HydronicSystems hyss;
        HydronicSystem hys;
        short i;

        short idxGrpMain, idxGrpSec, idxDVV;
        byte reqSeasonMain, reqSeasonSec;
        byte mainSeason, secSeason, energizeMode, doCm, cmdDiver;
        boolean activate;

        // A hold lasts one pass: it is set again below while the valve still moves, so switching
        // the management off or changing its indexes releases the pumps held before.
        for (i = 0; i < Structs.GetHYSs().Count(); i++)
            Structs.GetHYS(i).SetInterSeasonalPumpHold(false);

        // if not enable interseasonal DVV management quit
        if (GetGlobalBoolean((byte)2, (short)0) == false)
            return;

        idxGrpMain = GetGlobalShort((byte)2, (short)1);
        idxGrpSec = GetGlobalShort((byte)2, (short)2);
        idxDVV = GetGlobalShort((byte)2, (short)3);

        // The holds are already cleared by this point. Returning here also skips the valve
        // command, the saved activation state and the tank decoupling update.
        if (idxGrpMain < 0 || idxGrpSec < 0 || idxDVV < 0)
            return;

        if (idxGrpMain >= Count() || idxGrpSec >= Count())
            return;

        DVVs = Structs.GetDVVs();
        if (DVVs.IsValidIdx(idxDVV) == false)
            return;

        reqSeasonMain = GetGlobalByte((byte)2, (short)4);
        reqSeasonSec = GetGlobalByte((byte)2, (short)5);
        mainSeason = Structs.GetGRP(idxGrpMain).GetSeasonExe();
        secSeason = Structs.GetGRP(idxGrpSec).GetSeasonExe();

        // Both groups must run their requested seasons; for example, requested 0 and 1 with
        // executed 0 and 0 gives false.
        activate = (mainSeason == reqSeasonMain) && (secSeason == reqSeasonSec);

        dvv = Structs.GetDVV(idxDVV);
        doCm = dvv.GetDoCm();
        // DoCm 0 gives energize value 1, and any other DoCm gives 0. When not active, -2 is sent
        // instead. The command is re-sent on every pass that gets this far.
        energizeMode = doCm == 0 ? (byte)1 : (byte)0;
        cmdDiver = activate ? energizeMode : (byte)-2;
        dvv.Diverting(cmdDiver);

        // Only a change of activation starts a new travel period; an unchanged value lets an
        // ongoing period run out.
        if (activate != prevInterSeasonalActivate)
        {
            prevInterSeasonalActivate = activate;
            interSeasonalDvvChangeTime = Utils.Now();
            interSeasonalDvvMoving = true;
        }

        hyss = Structs.GetHYSs();
        if (interSeasonalDvvMoving)
        {
            long runtime = Utils.SecToMs(dvv.GetRT()); // valve runtime in ms
            // Worked example: GetRT 30 gives 30000 ms. A change at Now 1000 holds pumps through
            // Now 31000 inclusive. The first later pass clears the moving flag and falls through
            // to the release below.
            if (Utils.Now() <= interSeasonalDvvChangeTime + runtime)
            {
                // hold pumps of the secondary group while the valve moves
                for (i = 0; i < hyss.Count(); i++)
                {
                    hys = Structs.GetHYS(i);
                    if (hys.GetIdxGRP() == idxGrpSec)
                    {
                        hys.SetInterSeasonalPumpHold(true);
                    }
                }

                // Returning here keeps the previous tank decoupling setting until travel ends.
                return;
            }
            else
                interSeasonalDvvMoving = false;
        }

        // release pumps and update tank decoupling
        for (i = 0; i < hyss.Count(); i++)
        {
            hys = Structs.GetHYS(i);
            if (hys.GetIdxGRP() == idxGrpSec)
            {
                hys.SetInterSeasonalPumpHold(false);
                // Applied on every settled pass, not only right after travel, so decoupling
                // follows activation for as long as the management stays enabled and its indexes
                // valid.
                hys.SetTankDecoupled(activate, idxDVV);
            }
        }
    }

    void ResetLogic()
    {
        for (short i=0; i<Count(); i++)
        {
            Structs.GetGRP(i).ResetLogic();
        }
    }
}
