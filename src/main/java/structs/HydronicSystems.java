/*
 * Holds the hydronic system entities and answers questions about them by scanning every system. It
 * gives any-of tests per group, tank, energy resource or alarm, plus a per-tank demand level and
 * target temperature, a fixed heating/cooling mode per energy resource and a pump status code. The
 * per-pass methods forward analog input reading, logic, flags and reset to each system through
 * Structs.GetHYS in index order. The constructor registers read/write attributes by section and
 * index. Groups.SeasonFlag relies on All4P to decide whether a group's comfort range is shown.
 */
package structs;

import Exception.Exceptions;

class HydronicSystems extends HydronicSystemsBase
{
    public HydronicSystems(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
    {
        super(dsIdx, mandatory);

        //Init RW attributes
        SetRW((byte)0,(short)0,false,false);
        SetRW((byte)0,(short)1,true,false);
        SetRW((byte)0,(short)2,true,true);
        SetRW((byte)0,(short)3,true,true);
        SetRW((byte)0,(short)4,true,false);
        SetRW((byte)0,(short)5,true,false);
        SetRW((byte)0,(short)6,true,false);
        SetRW((byte)0,(short)7,true,false);
        SetRW((byte)0,(short)8,true,false);
        SetRW((byte)0,(short)9,true,false);
        SetRW((byte)0,(short)10,true,false);
        SetRW((byte)0,(short)11,true,false);
        SetRW((byte)0,(short)12,true,false);
        SetRW((byte)0,(short)13,true,false);
        SetRW((byte)0,(short)14,true,false);
        SetRW((byte)0,(short)15,true,false);
        SetRW((byte)0,(short)16,true,false);
        SetRW((byte)0,(short)17,true,false);
        SetRW((byte)0,(short)18,true,false);
        SetRW((byte)0,(short)19,true,false);
        SetRW((byte)0,(short)20,true,false);
        SetRW((byte)0,(short)21,true,false);
        SetRW((byte)0,(short)22,true,false);
        SetRW((byte)1,(short)0,true,false);
        SetRW((byte)1,(short)1,true,false);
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
        SetRW((byte)2,(short)16,true,false);
        SetRW((byte)2,(short)17,true,false);
        SetRW((byte)2,(short)18,true,false);
        SetRW((byte)2,(short)19,true,false);
        SetRW((byte)2,(short)20,true,false);
        SetRW((byte)2,(short)21,true,false);
        SetRW((byte)2,(short)22,true,false);
        SetRW((byte)2,(short)23,true,false);
        SetRW((byte)2,(short)24,true,false);
        SetRW((byte)2,(short)25,true,false);
        SetRW((byte)2,(short)26,true,false);
        SetRW((byte)2,(short)27,true,false);
        SetRW((byte)2,(short)28,true,false);
        SetRW((byte)2,(short)29,true,false);
        SetRW((byte)2,(short)30,true,false);
        SetRW((byte)2,(short)31,true,false);
        SetRW((byte)2,(short)32,true,false);
        SetRW((byte)2,(short)33,true,false);
        SetRW((byte)2,(short)34,true,false);
        SetRW((byte)2,(short)35,true,true);
        SetRW((byte)2,(short)36,true,false);
        SetRW((byte)2,(short)37,true,false);
        SetRW((byte)2,(short)38,true,false);
        SetRW((byte)2,(short)39,true,false);
        SetRW((byte)2,(short)40,true,false);
        SetRW((byte)2,(short)41,true,false);
        SetRW((byte)2,(short)42,true,false);
        SetRW((byte)2,(short)43,true,false);
        SetRW((byte)2,(short)44,true,false);
        SetRW((byte)2,(short)45,true,false);
        SetRW((byte)2,(short)46,true,false);
        SetRW((byte)2,(short)47,true,false);
        SetRW((byte)2,(short)48,true,false);
        SetRW((byte)2,(short)49,true,false);
        SetRW((byte)2,(short)50,true,false);
        SetRW((byte)2,(short)51,true,false);
        SetRW((byte)2,(short)52,true,false);
        SetRW((byte)2,(short)53,true,false);
        SetRW((byte)2,(short)54,true,false);
        SetRW((byte)2,(short)55,true,false);
        SetRW((byte)2,(short)56,true,false);
        SetRW((byte)2,(short)57,true,false);
        SetRW((byte)2,(short)58,true,false);
        SetRW((byte)3,(short)0,false,true);
        SetRW((byte)3,(short)1,false,true);
        SetRW((byte)3,(short)2,false,true);
        SetRW((byte)3,(short)3,false,true);
        SetRW((byte)3,(short)4,false,true);
        SetRW((byte)3,(short)5,false,true);
        SetRW((byte)4,(short)0,false,true);
        SetRW((byte)4,(short)1,false,true);
        SetRW((byte)4,(short)2,false,true);
        SetRW((byte)4,(short)3,false,true);
        SetRW((byte)4,(short)4,false,true);
        SetRW((byte)4,(short)5,false,true);
        SetRW((byte)4,(short)6,true,false);
        SetRW((byte)4,(short)7,false,true);
    }

    protected void NewDataStruct(short idx)
    {
        entities.add(new HydronicSystem(dsIdx, idx, this));
    }

    /**
     * True as soon as one system assigned to idxGRP requests energy; false for a group with no
     * systems.
     */
    boolean IsEnergyReq(short idxGRP)
    {
        HydronicSystem hys;

        for (short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            hys = (HydronicSystem)entities.get(idxHYS);
            if (hys.GetIdxGRP() == idxGRP && hys.IsEnergyReq() == true)
                return true;
        }

        return false;
    }

    /**
     * Demand level for tank idxTNK in season s. It is 2 if any related system requests energy or
     * has its Afr logic on, 1 if none does but at least one is on, and otherwise 0.
     */
    byte IsEnergyReqToTNK(short idxTNK, byte s)
    {
        HydronicSystem hys;
        byte mode = 0;

        for (short idxHYS = 0; idxHYS < Count(); idxHYS++)
        {
            hys = (HydronicSystem)entities.get(idxHYS);
            if (hys.IsTankRelated(idxTNK, s) == true)
            {
                if (hys.IsEnergyReq() || (hys.AfrLogicOn() == true))
                {
                    // Once 2 is reached it is never lowered, because the branch to 1 runs only
                    // while mode is still 0; so the order of systems does not change the result.
                    mode = 2;
                }
                else if (hys.IsOn() && mode == 0)
                    mode = 1;
            }
        }

        return mode;
    }

    /**
     * Chooses among related systems that request energy: the lowest target in season 1, the
     * highest in season 0. For any other season the first valid target is kept. -32768 marks both
     * an unset target and the no-result return. Example: targets 450 and 500 give 500 in season 0
     * and 450 in season 1.
     */
    short GetTargetTemp(byte season, short idxTNK)
    {
        short tt = -32768;
        HydronicSystem hys;
        short t;

        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            hys = (HydronicSystem)entities.get(idxHYS);

            if (hys.IsTankRelated(idxTNK, season) == true && hys.IsEnergyReq() == true)
            {
                t = hys.GetTargetTemp();
                // Skipping -32768 keeps a system without a target from becoming, or beating, the
                // result.
                if (t != -32768)
                {
                    if (tt == -32768 || (season == 1 && t < tt) || (season == 0 && t > tt))
                        tt = t;
                }
            }
        }

        return tt;
    }

    boolean SubstitutionOn(short idxGRP, int idxHYS, short idxENR)
    {
        HydronicSystem hys;

        // True when one system of idxGRP both uses energy resource idxENR and has substitution on.
        for (short i=0; i < Count(); i++)
        {
            hys = (HydronicSystem)entities.get(i);
            if (hys.GetIdxGRP() == idxGRP && hys.UseER(idxENR) && hys.SubstitutionOn())
                return true;
        }

        return false;
    }

    /**
     * Unlike SubstitutionOn, this ignores the group; any system using idxENR counts.
     */
    boolean UseEnergyResource(short idxENR)
    {
        HydronicSystem hys;

        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            hys = (HydronicSystem)entities.get(idxHYS);
            if (hys.UseER(idxENR) == true)
                return true;
        }

        return false;
    }

    /**
     * Any non-zero alarm value of any system counts.
     */
    boolean ExistAlarms()
    {
        HydronicSystem hys;

        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            hys = (HydronicSystem)entities.get(idxHYS);
            if(hys.GetAlarms() != 0)
                return true;
        }

        return false;
    }

    boolean Exist2P(short idxGRP)
    {
        HydronicSystem hys;

        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            hys = (HydronicSystem)entities.get(idxHYS);
            if(hys.Is2P() == true && hys.GetIdxGRP() == idxGRP)
                return true;
        }

        return false;
    }

    /**
     * False when idxGRP is -1 or that group's season mode is 0. Otherwise it looks for 2-pipe
     * systems in groups whose season mode is 0, and it is true only if those groups cover both
     * season parameter 0 and 1. Example: one 2-pipe system in a mode-0 group with parameter 0 and
     * another in a group with parameter 1 gives true; either alone gives false.
     */
    boolean Exist2POnHiddenGrouspFixedOnHeatingandCooling(short idxGRP)
    {
        boolean foundHeating = false;
        boolean foundCooling = false;
        HydronicSystem hys;

        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            hys = (HydronicSystem)entities.get(idxHYS);
            // The idxGRP test does not depend on the system, so it is repeated for each one. The
            // inner scan then matches this system against every group.
            if(idxGRP != -1 && Structs.GetGRP(idxGRP).GetSeasonMode() != 0)
                for(short idxG=0; idxG<Structs.GetGRPs().Count(); idxG++)
                    if(Structs.GetGRP(idxG).GetSeasonMode() == 0 && hys.Is2P() == true && hys.GetIdxGRP() == idxG)
                    {
                        if( Structs.GetGRP(idxG).GetSeasonPar() == 0 )
                            foundHeating = true;
                        if( Structs.GetGRP(idxG).GetSeasonPar() == 1 )
                            foundCooling = true;
                    }
        }
        return foundHeating && foundCooling;
    }

    /**
     * Per system, f is 4 when its cooling pump is active in season 1, 3 when its heating pump is
     * active in season 0, 1 when it has a pump index but no pump running for its season, and 0
     * with no pumps. The result is the highest f over all systems; for example, codes 1, 0 and 3
     * give 3.
     */
    short GetPumpStatus()
    {
        short fPMP = 0;
        HydronicSystem hys;
        short f;
        short idxPMP_C, idxPMP_H;
        byte s;
        Pump pmpC;
        Pump pmpH;

        for (short idxHYS = 0; idxHYS < Count(); idxHYS++)
        {
            // Systems are looked up through Structs.GetHYS; a null result leaves f at 0 for that
            // index.
            hys = Structs.GetHYS(idxHYS);
            f = 0;

            if (hys != null)
            {
                idxPMP_C = hys.GetIdxPMP((byte)1);
                idxPMP_H = hys.GetIdxPMP((byte)0);

                s = hys.GetSeasonExe();

                if (idxPMP_C != -1)
                {
                    pmpC = Structs.GetPMP(idxPMP_C);
                    if (pmpC != null && s == 1 && pmpC.GetAct())
                        f = 4;
                }

                if (idxPMP_H != -1)
                {
                    pmpH = Structs.GetPMP(idxPMP_H);
                    if (pmpH != null && s == 0 && pmpH.GetAct())
                        f = 3;
                }

                // A pump index whose pump is missing, inactive, or belongs to the other season
                // still yields 1, which separates such a system from one with no pumps.
                if (f == 0 && (idxPMP_C != -1 || idxPMP_H != -1))
                    f = 1;
            }

            // Math.max returns an int, hence the cast; f only takes 0, 1, 3 or 4.
            fPMP = (short)Math.max(fPMP, f);
        }

        return fPMP;
    }

    void SetAnalogInputData()
    {
        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            Structs.GetHYS(idxHYS).SetAnalogInputData();
        }
    }

    void Logic()
    {
        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            Structs.GetHYS(idxHYS).Logic();
        }
    }

    void Flags()
    {
        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            Structs.GetHYS(idxHYS).Flags();
        }
    }

    /**
     * True when no system of idxGRP is 2-pipe, which includes a group with no systems at all.
     */
    boolean All4P(short idxGRP)
    {
        HydronicSystem hys;

        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            hys = (HydronicSystem)Structs.GetHYS(idxHYS);
            if(hys.GetIdxGRP() == idxGRP && hys.Is2P() == true)
                return false;
        }

        return true;
    }

    boolean ExistOn(short idxGRP)
    {
        HydronicSystem hys;

        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            hys = (HydronicSystem)Structs.GetHYS(idxHYS);
            if( hys.GetIdxGRP() == idxGRP )
                if( hys.IsOn() == true )
                    return true;
        }

        return false;
    }

    boolean ExistAfrAlarm()
    {
        HydronicSystem hys;

        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            hys = (HydronicSystem)Structs.GetHYS(idxHYS);
            if( hys.AfrLogicOn() )
                return true;
        }

        return false;
    }

    /**
     * Group of the first system related to the energy resource, or -1.
     */
    short GetIdxGRP(short idxENR)
    {
        HydronicSystem hys;

        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            // Scans in entity order, so when systems in several groups relate to idxENR, the
            // lowest-indexed one decides the group.
            hys = (HydronicSystem)entities.get(idxHYS);
            if (hys.IsRelatedToENR(idxENR))
                return hys.GetIdxGRP();
        }

        return -1;
    }

    /**
     * Season the related systems fix for the energy resource: 0 heating, 1 cooling (4-pipe
     * systems, by IsHC). -1 when none is related, one is 2-pipe, or they disagree; the group's
     * season then decides.
     */
    byte GetFixedHCMode(short idxENR)
    {
        HydronicSystem hys;
        byte mode = -1;
        boolean found = false;

        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            hys = (HydronicSystem)entities.get(idxHYS);
            if (hys.IsRelatedToENR(idxENR))
            {
                // Example: two related 4-pipe systems, one with IsHC true (0) and one false (1),
                // return -1 at the second. A 2-pipe system contributes -1 itself, so any 4-pipe
                // system related alongside it also ends in -1.
                byte m = hys.Is2P() ? (byte)-1 : (hys.IsHC() ? (byte)0 : (byte)1);
                if (found && m != mode)
                    return -1;
                mode = m;
                found = true;
            }
        }

        return mode;
    }

    void ResetFlagsAndLogic()
    {
        for(short idxHYS=0; idxHYS<Count(); idxHYS++)
        {
            Structs.GetHYS(idxHYS).ResetFlagsAndLogic();
        }
    }
}
