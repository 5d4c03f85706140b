/*
 * Holds the collection of AirSystem entries and answers questions about them by scanning indexes 0
 * up to the inherited Count(). The constructor passes dsIdx and mandatory to AirSystemsBase and
 * then registers a fixed table of SetRW flag pairs. NewDataStruct creates an AirSystem for a given
 * idx and appends it to entities. The Can* and On* queries return true at the first system that
 * reports the capability or request, while IsDehumReq and IsHrvReq only look at systems related to
 * a given idxHYS. The group queries filter on GetIdxGRP and take per-system counts from
 * Structs.GetRMSs(), and Logic, Flags and ResetFlagsAndLogic forward the same call to every
 * system.
 */
package structs;

import Exception.Exceptions;

/**
 * Some scans fetch entries through Structs.GetARS and others cast entities.get directly, so
 * entities has to hold only AirSystem instances or those casts throw ClassCastException.
 */
public class AirSystems extends AirSystemsBase {

    /**
     * Either checked exception stops construction, so if the super call throws, none of the SetRW
     * entries below are registered.
     */
    public AirSystems(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        // Each SetRW call marks one pair of a byte and a short index with two boolean flags;
        // together the calls cover 0:0-1, 1:0-37, 2:0-11, 3:0-10 and 4:0-6, and (0,0) has both
        // flags false.
        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true, false);
        SetRW((byte) 1, (short) 0, true, false);
        SetRW((byte) 1, (short) 1, true, false);
        SetRW((byte) 1, (short) 2, true, false);
        SetRW((byte) 1, (short) 3, true, false);
        SetRW((byte) 1, (short) 4, true, false);
        SetRW((byte) 1, (short) 5, true, false);
        SetRW((byte) 1, (short) 6, true, false);
        SetRW((byte) 1, (short) 7, true, false);
        SetRW((byte) 1, (short) 8, true, false);
        SetRW((byte) 1, (short) 10, true, false);
        SetRW((byte) 1, (short) 11, true, false);
        SetRW((byte) 1, (short) 12, true, false);
        SetRW((byte) 1, (short) 13, true, false);
        // Entries 14 to 17 are the only ones under first argument 1 whose second flag is true.
        SetRW((byte) 1, (short) 14, true, true);
        SetRW((byte) 1, (short) 15, true, true);
        SetRW((byte) 1, (short) 16, true, true);
        SetRW((byte) 1, (short) 17, true, true);
        SetRW((byte) 1, (short) 18, true, false);
        SetRW((byte) 1, (short) 19, true, false);
        SetRW((byte) 1, (short) 20, true, false);
        SetRW((byte) 1, (short) 21, true, false);
        SetRW((byte) 1, (short) 22, true, false);
        SetRW((byte) 1, (short) 23, true, false);
        SetRW((byte) 1, (short) 25, true, false);
        SetRW((byte) 1, (short) 26, true, false);
        SetRW((byte) 1, (short) 27, true, false);
        SetRW((byte) 1, (short) 28, true, false);
        SetRW((byte) 1, (short) 29, true, false);
        // Entry 30 is the only one under first argument 1 whose first flag is false.
        SetRW((byte) 1, (short) 30, false, false);
        SetRW((byte) 1, (short) 31, true, false);
        SetRW((byte) 1, (short) 32, true, false);
        SetRW((byte) 1, (short) 33, true, false);
        SetRW((byte) 1, (short) 34, true, false);
        SetRW((byte) 1, (short) 35, true, false);
        SetRW((byte) 1, (short) 36, true, false);
        SetRW((byte) 1, (short) 37, true, false);
        // Entries 24 and 9 come after 37, out of numeric order; with the lines above they complete
        // 0 to 37 for first argument 1.
        SetRW((byte) 1, (short) 24, true, false);
        SetRW((byte) 1, (short) 9, true, false);
        SetRW((byte) 2, (short) 0, true, false);
        SetRW((byte) 2, (short) 1, true, false);
        SetRW((byte) 2, (short) 2, true, false);
        SetRW((byte) 2, (short) 3, true, false);
        SetRW((byte) 2, (short) 4, true, false);
        SetRW((byte) 2, (short) 5, true, false);
        SetRW((byte) 2, (short) 6, true, false);
        SetRW((byte) 2, (short) 7, true, false);
        SetRW((byte) 2, (short) 8, true, false);
        SetRW((byte) 2, (short) 9, true, false);
        SetRW((byte) 2, (short) 10, true, false);
        SetRW((byte) 2, (short) 11, true, false);
        // All entries under first arguments 3 and 4 use the reverse of the pattern in groups 1 and
        // 2: first flag false, second flag true.
        SetRW((byte) 3, (short) 0, false, true);
        SetRW((byte) 3, (short) 1, false, true);
        SetRW((byte) 3, (short) 2, false, true);
        SetRW((byte) 3, (short) 3, false, true);
        SetRW((byte) 3, (short) 4, false, true);
        SetRW((byte) 3, (short) 5, false, true);
        SetRW((byte) 3, (short) 6, false, true);
        SetRW((byte) 3, (short) 7, false, true);
        SetRW((byte) 3, (short) 8, false, true);
        SetRW((byte) 3, (short) 9, false, true);
        SetRW((byte) 3, (short) 10, false, true);
        SetRW((byte) 4, (short) 0, false, true);
        SetRW((byte) 4, (short) 1, false, true);
        SetRW((byte) 4, (short) 2, false, true);
        SetRW((byte) 4, (short) 3, false, true);
        SetRW((byte) 4, (short) 4, false, true);
        SetRW((byte) 4, (short) 5, false, true);
        SetRW((byte) 4, (short) 6, false, true);

    }

    @Override
    protected void NewDataStruct(short idx) {
        // The new entry gets this collection's dsIdx, the requested idx and a reference back to
        // this object; add appends it at the end, so its list position follows call order rather
        // than idx itself.
        entities.add(new AirSystem(dsIdx,idx,this));
    }

//----------------------------------------------------------------------------
// Ritorna TRUE se esiste una o più AirSystem collegate a idxHYS che richiede
// la deumidificazione.
//----------------------------------------------------------------------------
    boolean IsDehumReq(short idxHYS) {
        boolean req;
        short idxARS;
        AirSystem p;

        req = false;

        // Only systems for which IsRelated2HYS(idxHYS) holds are checked; the method returns true
        // from inside the loop at the first related one with IsNtdReq, and false when none matches
        // or the collection is empty.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.IsRelated2HYS(idxHYS)) {
                if (p.IsNtdReq()) {
                    req = true;
                    return req;
                }
            }
        }

        return req;
    }

//-------------------------------------------------------------------
// scansione delle AirSystem alla ricerca della necessità di HRV
//-------------------------------------------------------------------
    boolean IsHrvReq(short idxHYS) {
        boolean req;
        short idxARS;
        AirSystem p;

        req = false;

        // Same related-to-idxHYS filter as IsDehumReq, but on IsHrvReq and leaving by break; e.g.
        // with system 0 unrelated but requesting HRV and system 1 related but idle, the result is
        // false.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.IsRelated2HYS(idxHYS)) {
                if (p.IsHrvReq()) {
                    req = true;
                    break;
                }
            }
        }

        return req;
    }

//------------------------------------------------------------------
// Scansione delle AirSystem alla ricerca del recuperatore entalpico
//------------------------------------------------------------------
    boolean CanHRV() {
        boolean hrv;
        short idxARS;
        AirSystem p;

        hrv = false;

        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            // Passes true to each AirSystem.CanHRV and applies no idxHYS filter, so any system in
            // the collection can make the result true.
            if (p.CanHRV(true)) {
                hrv = true;
                break;
            }
        }

        return hrv;
    }

//------------------------------------------------------------------
// Scansione delle AirSytems alla ricerca della richiesta HRV
//------------------------------------------------------------------
    boolean OnHRV() {
        boolean hrv;
        short idxARS;
        AirSystem p;

        hrv = false;

        // Counterpart of IsHrvReq(short) without the idxHYS filter, so true here does not mean
        // IsHrvReq is true for any particular idxHYS.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.IsHrvReq()) {
                hrv = true;
                break;
            }
        }

        return hrv;
    }

//-------------------------------------------------------------------------------------
// Scansione delle AirSytem alla ricerca di unità di deumificazione/raffrescamento
//-------------------------------------------------------------------------------------
    boolean CanNTD() {
        boolean ntd;
        short idxARS;
        AirSystem p;

        ntd = false;

        // Reports capability only; the matching request check is OnNTD below, which reads
        // IsNtdReq.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.CanNTD()) {
                ntd = true;
                break;
            }
        }

        return ntd;
    }

//------------------------------------------------------------------
// scansione delle AirSystemd alla ricerca della necessità di NTD
//------------------------------------------------------------------
    boolean OnNTD() {
        boolean ntd;
        short idxARS;
        AirSystem p;

        ntd = false;

        // Reads the same IsNtdReq flag as IsDehumReq but over every system, so at the same moment
        // it is true whenever IsDehumReq is true for some idxHYS.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.IsNtdReq()) {
                ntd = true;
                break;
            }
        }

        return ntd;
    }

//------------------------------------------------------------------------------------
// Scansione delle AirSytems alla ricerca del'unità di umidificazione
//------------------------------------------------------------------------------------
    boolean CanHum() {
        boolean umd;
        short idxARS;
        AirSystem p;

        umd = false;

        // Stops at the first system whose CanHum is true; an empty collection gives false.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.CanHum()) {
                umd = true;
                break;
            }
        }

        return umd;
    }

//------------------------------------------------------------------
// scansione delle  AirSystems alla ricerca della necessità di UMD
//------------------------------------------------------------------
    boolean OnHum() {
        boolean umd;
        short idxARS;
        AirSystem p;

        umd = false;

        // Request side of CanHum, read from each system's IsHumReq with no group or idxHYS filter.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.IsHumReq()) {
                umd = true;
                break;
            }
        }
        return umd;
    }

//----------------------------------------------------------------------------------------------------------
// Scansione delle AirSystems alla ricerca del presenza di unità integrative
//------------------------------------------------------------------------------------
    boolean CanInteg() {
        boolean integ;
        short idxARS;
        AirSystem p;

        integ = false;

        // Capability scan paired with OnInteg below; true as soon as one system's CanInteg is
        // true.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.CanInteg()) {
                integ = true;
                break;
            }
        }
        return integ;
    }

//------------------------------------------------------------------
// scansione delle AirSystems alla ricerca della necessità di INTU
//------------------------------------------------------------------
    boolean OnInteg() {
        boolean integ;
        short idxARS;
        AirSystem p;

        integ = false;

        // Request side of CanInteg, read through each system's IsIntegReq.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.IsIntegReq()) {
                integ = true;
                break;
            }
        }

        return integ;
    }

//------------------------------------------------------------------
// Scansione delle AirSysstems alla ricerca del Fan
//------------------------------------------------------------------
    boolean CanFC() {
        boolean fc;
        short idxARS;
        AirSystem p;

        fc = false;

        // Capability scan paired with OnFC below; an empty collection gives false.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.CanFC()) {
                fc = true;
                break;
            }
        }
        return fc;
    }

//----------------------------------------------------------------------------
// Scansione delle AirSystems alla ricerca della necessità di Fan Coil
//----------------------------------------------------------------------------
    boolean OnFC() {
        boolean fc;
        short idxARS;
        AirSystem p;

        fc = false;

        // Request side of CanFC, read through IsFcReq, and true at the first system reporting it.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            p = Structs.GetARS(idxARS);

            if (p.IsFcReq()) {
                fc = true;
                break;
            }
        }

        return fc;
    }

//------------------------------------------------------------------
// Esegue la logica per tutte le AirSystems
//------------------------------------------------------------------
    void Logic() {
        short idxARS;

        // Forwards Logic to each system in index order; nothing is collected here, so the results
        // stay in each system's own state.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            Structs.GetARS(idxARS).Logic();
        }
    }

//------------------------------------------------------------------
// Calcola i Flags interni per tutte le AirSystems
//------------------------------------------------------------------
    void Flags() {
        short idxARS;

        // Forwards Flags to each system in index order, the same loop shape as Logic above.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            Structs.GetARS(idxARS).Flags();
        }
    }

//------------------------------------------------------------------
// Return the number of AirSystems belonging to a GRP
//------------------------------------------------------------------
    short Count(short idxGRP) {
        short n, idxARS;

        n = 0;

        // Overloads the inherited no-argument Count(): that one bounds the loop, while idxGRP only
        // selects which entries are counted; a group with no members gives 0.
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            // Reads entities directly and casts, instead of going through Structs.GetARS as the
            // scans above do.
            AirSystem as = (AirSystem) entities.get(idxARS);
            if (as.GetIdxGRP() == idxGRP) {
                n++;
            }
        }

        return n;
    }

    short CountRMS_HC(short idxGRP) {
        short n, idxARS;

        n = 0;

        for (idxARS = 0; idxARS < Count(); idxARS++) {
            AirSystem as = (AirSystem) entities.get(idxARS);
            if (as.GetIdxGRP() == idxGRP) {
                // Passes the system's own index idxARS, not idxGRP, to Count_HC; += narrows the
                // sum back to short, so a total above 32767 wraps. E.g. if systems 0 and 2 belong
                // to idxGRP, n = Count_HC(0) + Count_HC(2).
                n += Structs.GetRMSs().Count_HC(idxARS);
            }
        }

        return n;
    }

    short CountRMS_H(short idxGRP) {
        short n, idxARS;

        n = 0;

        for (idxARS = 0; idxARS < Count(); idxARS++) {
            AirSystem as = (AirSystem) entities.get(idxARS);
            if (as.GetIdxGRP() == idxGRP) {
                // Same summing pattern as CountRMS_HC, over Count_H for each member system.
                n += Structs.GetRMSs().Count_H(idxARS);
            }
        }

        return n;
    }

    short CountRMS_C(short idxGRP) {
        short n, idxARS;

        n = 0;

        for (idxARS = 0; idxARS < Count(); idxARS++) {
            AirSystem as = (AirSystem) entities.get(idxARS);
            if (as.GetIdxGRP() == idxGRP) {
                // Same summing pattern as CountRMS_HC, over Count_C for each member system.
                n += Structs.GetRMSs().Count_C(idxARS);
            }
        }

        return n;
    }

//-------------------------------------------------------------------------
// verifica presenza di RMS_CD
//-------------------------------------------------------------------------
    boolean ExistRMS_CD(short idxGRP) {
        boolean exist;
        short idxARS;

        exist = false;

        // The !exist test ends the loop at the first member for which ExistRMS_CD is true, so no
        // later result can overwrite it; non-member systems leave exist unchanged.
        for (idxARS = 0; (idxARS < Count()) && !exist; idxARS++) {
            AirSystem as = (AirSystem) entities.get(idxARS);
            if (as.GetIdxGRP() == idxGRP) {
                exist = Structs.GetRMSs().ExistRMS_CD(idxARS);
            }
        }

        return exist;
    }

//------------------------------------------------------------------
// Resets logic and flags for all AirSystems
//------------------------------------------------------------------
    void ResetFlagsAndLogic() {
        short idxARS;

        // scan all AirSystems
        for (idxARS = 0; idxARS < Count(); idxARS++) {
            // Forwards the reset to every system in index order, as Logic and Flags do.
            Structs.GetARS(idxARS).ResetFlagsAndLogic();
        }
    }

}
