/*
 * Collection of FanCoilBase entities: its constructor hands dsIdx and the mandatory flag to
 * FanCoilsInitializer.Init, and NewDataStruct builds each entity with a back-reference to this
 * collection, whose defaults that entity reads when it is created.
 */
package structs;

import Exception.Exceptions;

import defs.DefFNC;

class FanCoilsBase extends HvacEntityCollection implements DefFNC {

    public FanCoilsBase(byte dsIdx, boolean isMandatory)
            throws Exceptions.ValueOutOfRangeException,
            Exceptions.NormalizationException {
        float[][] defVal = new float[][]{
            {2.0f, 20.0f, 6.0f},
            {-40.0f, 302.0f, -3276.8f},
            {60.0f, 86.0f, 70.0f},
            {60.0f, 105.0f, 77.0f},
            {-20.0f, 20.0f, 2.f},
            {-20.0f, 20.0f, -2.f},
            {70.0f, 140.0f, 120.0f},
            {38.0f, 140.0f, 45.0f},
            {38.0f, 140.0f, 42.0f}
        };

        FanCoilsInitializer.Init(this, dsIdx, isMandatory);
    }

    @Override
    protected void NewDataStruct(short idx) {
        entities.add(new FanCoilBase(dsIdx, idx, this));
    }

    /**
     * InitializeCelsius and initHpMultifuncFancoil both delegate to FanCoilsInitializer, passing
     * this collection.
     */
    @Override
    void InitializeCelsius() {
        FanCoilsInitializer.InitializeCelsius(this);
    }

    void initHpMultifuncFancoil() {
        FanCoilsInitializer.initHpMultifuncFancoil(this);
    }
}
