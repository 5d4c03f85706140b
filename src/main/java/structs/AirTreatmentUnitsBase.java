/*
 * Collection of AirTreatmentUnitBase entities: the constructor and InitializeCelsius each hand
 * their work to AirTreatmentUnitsInitializer, while NewDataStruct grows the collection by one
 * entity per call.
 */
package structs;

import Exception.Exceptions;

import defs.DefATU;

public class AirTreatmentUnitsBase extends HvacEntityCollection implements DefATU {

    private final byte DEFAULT_LINETYPE = 2;
    private static final byte RTT_LINETYPE = 4;

    public AirTreatmentUnitsBase(byte _dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        float[][] defVal = {{-40, 302, -3276.8f}, {41, 77, 55}, {77, 131, 110}, {41, 68, 50}, {41, 77, 60}, {34, 59, 40}, {72, 104, 95},
            {47, 77, 55}, {47, 77, 55}, {72, 122, 105}, {47, 77, 50}, {34, 59, 44}, {41, 86, 44.6f}, {68, 131, 95}, {41, 86, 64.4f}, {68, 131, 113}, {41, 86, 50}};

        AirTreatmentUnitsInitializer.Init(this, _dsIdx, mandatory);
    }

    @Override
    void InitializeCelsius() {
        AirTreatmentUnitsInitializer.InitializeCelsius(this);
    }

    @Override
    protected void NewDataStruct(short idx){
        // The new entity gets this collection's dsIdx, the given idx and this collection as its
        // owner.
        entities.add(new AirTreatmentUnitBase(dsIdx, idx, this));
    }
}
