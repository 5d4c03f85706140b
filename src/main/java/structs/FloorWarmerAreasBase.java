/*
 * Collection of floor warmer areas. The constructor sets its name, index and flag and then builds
 * its attributes. NewDataStruct appends each new area with this collection as the source of its
 * defaults.
 */
package structs;

import Exception.Exceptions;

import defs.DefFWA;

public class FloorWarmerAreasBase extends HvacEntityCollection implements DefFWA {
    public FloorWarmerAreasBase (byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        name = "FWA";
        this.dsIdx = dsIdx;
        this.mandatory = mandatory;
        FloorWarmerAreasInitializer.Init(this, dsIdx, mandatory);
    }

    @Override
    void InitializeCelsius() {
        FloorWarmerAreasInitializer.InitializeCelsius(this);
    }
    @Override
    protected void NewDataStruct(short aIdx) {
        entities.add(new FloorWarmerAreaBase(dsIdx, aIdx, this));
    }
}
