/*
 * Holds the floor warmer areas and answers aggregate questions per hydronic system or per room.
 * Each answer scans every area and matches either its hydronic system index or its list of room
 * indexes. Logic, Flags and SetAnalogInputData are passed on to each area in index order.
 * MergeFlags folds all areas into one state. Setpoints and distances equal to -32768 are treated
 * as missing and skipped.
 */
package structs;

import Exception.Exceptions;

import defs.FlagState;

public class FloorWarmerAreas extends FloorWarmerAreasBase {

    public FloorWarmerAreas(byte dsIdx, boolean mandatory)
        throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true,  false);
        SetRW((byte) 0, (short) 2, true,  false);
        SetRW((byte) 0, (short) 3, true,  false);
        SetRW((byte) 0, (short) 4, true,  false);
        SetRW((byte) 0, (short) 5, true,  false);
        SetRW((byte) 0, (short) 6, true,  false);
        SetRW((byte) 1, (short) 0, true,  false);
        SetRW((byte) 1, (short) 1, true,  false);
        SetRW((byte) 1, (short) 2, true,  false);
        SetRW((byte) 1, (short) 3, true,  false);
        SetRW((byte) 1, (short) 4, true,  false);
        SetRW((byte) 2, (short) 0, true,  false);
        SetRW((byte) 3, (short) 0, false, true);
        SetRW((byte) 3, (short) 1, false, true);
        SetRW((byte) 3, (short) 2, false, true);
        SetRW((byte) 3, (short) 3, false, true);
        SetRW((byte) 3, (short) 4, false, true);
        SetRW((byte) 3, (short) 5, false, true);
    }

    @Override
    protected void NewDataStruct(final short idx) {
        entities.add(new FloorWarmerArea(dsIdx, idx, this));
    }

    void Logic() {
        for (short idxFWA = 0; idxFWA < Count(); ++idxFWA) {
            Structs.GetFWA(idxFWA).Logic();
        }
    }

    void Flags() {
        for (short idxFWA = 0; idxFWA < Count(); ++idxFWA) {
            Structs.GetFWA(idxFWA).Flags();
        }
    }

    /**
     * Stops at the first area attached to idxHYS; returns false for an empty collection.
     */
    boolean HasConnectedFWAs(final short idxHYS) {
        boolean has = false;

        for (short idxFWA = 0; (idxFWA < Count()) && !has; ++idxFWA) {
            final FloorWarmerArea fwa = (FloorWarmerArea) entities.get(idxFWA);
            if (fwa.GetIdxHYS() == idxHYS) {
                has = true;
            }
        }

        return has;
    }

    void SetAnalogInputData() {
        for (short idxFWA = 0; idxFWA < Count(); ++idxFWA) {
            Structs.GetFWA(idxFWA).SetAnalogInputData();
        }
    }

    /**
     * Only areas of type 0 that are attached to idxHYS and have the thermostat on count as a
     * request.
     */
    boolean HasEnergyRequest(final short idxHYS) {
        boolean er = false;

        for (short idxFWA = 0; (idxFWA < Count()) && !er; ++idxFWA) {
            final FloorWarmerArea fwa = (FloorWarmerArea) entities.get(idxFWA);
            if ((fwa.GetIdxHYS() == idxHYS)
                && fwa.ThermOn()
                && (fwa.GetType() == 0)) {
                er = true;
            }
        }

        return er;
    }

    /**
     * The running max starts at 0, so all-negative distances give 0 (for example, -5 and -2 give
     * 0). It returns -32768 when no area is valid or no system exists at idxHYS.
     */
    short GetMaxDistanceFromSet(final short idxHYS) {
        short maxD = 0;
        short nFwa = 0;

        final HydronicSystem hys = Structs.GetHYS(idxHYS);
        if (hys != null) {
            for (short idxFWA = 0; idxFWA < Count(); ++idxFWA) {
                final FloorWarmerArea fwa = (FloorWarmerArea) entities.get(idxFWA);
                if ((fwa.GetIdxHYS() == idxHYS) && fwa.ThermOn()) {
                    final short d = fwa.GetDistanceFromSet();
                    if (d != -32768) {
                        if (d > maxD) {
                            maxD = d;
                        }
                        ++nFwa;
                    }
                }
            }
        }

        return (nFwa > 0) ? maxD : (short) -32768;
    }

    /**
     * Starts at Short.MIN_VALUE, so negative setpoints can win. The start value comes back when no
     * area of idxHYS has its thermostat on with a valid setpoint.
     */
    short GetMaxSetpoint(final short idxHYS) {
        short maxSP = Short.MIN_VALUE;

        for (short idxFWA = 0; idxFWA < Count(); ++idxFWA) {
            final FloorWarmerArea fwa = (FloorWarmerArea) entities.get(idxFWA);
            if ((fwa.GetIdxHYS() == idxHYS) && fwa.ThermOn()) {
                final short tt = fwa.GetSetPoint();
                if (tt != -32768) {
                    final short sp = tt;
                    if (sp > maxSP) {
                        maxSP = sp;
                    }
                }
            }
        }

        return maxSP;
    }

    /**
     * True if any area lists idxRMS among its rooms, whatever the area's state.
     */
    boolean ExistRelated(short idxRMS) {
        for (short idxFWA = 0; idxFWA < Count(); ++idxFWA) {
            final FloorWarmerArea fwa = (FloorWarmerArea) entities.get(idxFWA);
            final short[] idxRMSs = fwa.GetIdxRMSs();
            for (short i = 0; i < idxRMSs.length; ++i) {
                if (idxRMSs[i] == idxRMS) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The outer loop stops after the first area serving idxRMS with its thermostat on.
     */
    boolean ExistFloorWarmerAreaOn(short idxRMS) {
        boolean on = false;
        for (short idxFWA = 0; (idxFWA < Count()) && !on; ++idxFWA) {
            final FloorWarmerArea fwa = (FloorWarmerArea) entities.get(idxFWA);
            final short[] idxRMSs = fwa.GetIdxRMSs();
            for (short i = 0; i < idxRMSs.length; ++i) {
                if (idxRMSs[i] == idxRMS) {
                    on = on || fwa.ThermOn();
                }
            }
        }
        return on;
    }

    /**
     * Needs energy saving in action and IsOn, not ThermOn, on an area serving idxRMS.
     */
    boolean ExistFloorWarmerAreaOnEnergySaving(short idxRMS) {
        boolean onEnergySaving = false;
        for (short idxFWA = 0; (idxFWA < Count()) && !onEnergySaving; ++idxFWA) {
            final FloorWarmerArea fwa = (FloorWarmerArea) entities.get(idxFWA);
            final short[] idxRMSs = fwa.GetIdxRMSs();
            for (short i = 0; i < idxRMSs.length; ++i) {
                if (idxRMSs[i] == idxRMS) {
                    onEnergySaving = onEnergySaving || (fwa.IsEnergySavingInAction() && fwa.IsOn());
                }
            }
        }
        return onEnergySaving;
    }

    /**
     * True when any area serving idxRMS reports an active warning.
     */
    boolean IsActiveWarning(short idxRMS) {
        boolean activeWarning = false;
        for (short idxFWA = 0; (idxFWA < Count()) && !activeWarning; ++idxFWA) {
            final FloorWarmerArea fwa = (FloorWarmerArea) entities.get(idxFWA);
            final short[] idxRMSs = fwa.GetIdxRMSs();
            for (short i = 0; i < idxRMSs.length; ++i) {
                if (idxRMSs[i] == idxRMS) {
                    activeWarning = activeWarning || fwa.IsActiveWarning();
                }
            }
        }
        return activeWarning;
    }



    /**
     * NOT_PRESENT only for an empty collection; the first area with its thermostat on returns
     * HEATING at once, and otherwise the result is VISIBLE.
     */
    FlagState.FloorWarmerArea MergeFlags() {
        FlagState.FloorWarmerArea state = FlagState.FloorWarmerArea.NOT_PRESENT;
        
        for (short idxFWA = 0; idxFWA < Count(); ++idxFWA) {
            final FloorWarmerArea fwa = (FloorWarmerArea) entities.get(idxFWA);            
            if (fwa.ThermOn()) {                
                return FlagState.FloorWarmerArea.HEATING;
            }            
            state = FlagState.FloorWarmerArea.VISIBLE;                        
        }        
        return state;
    }
}
