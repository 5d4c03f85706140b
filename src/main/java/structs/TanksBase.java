/*
 * Tank collection whose constructor passes naming, index, mandatory flag and attribute setup to
 * TanksInitializer. New elements are TankBase objects that read their defaults from this
 * collection, and InitializeCelsius delegates to the same initializer.
 */
package structs;

import Exception.Exceptions;

import defs.DefTNK;

class TanksBase extends HvacEntityCollection implements DefTNK {

    private final byte DEFAULT_LINETYPE = 2;
    private static final byte RTT_LINETYPE = 4;

    // Constructor method
    public TanksBase(final byte dsIdx, final boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

        final float step10 = 1.0f;
        // List min, max, def
        final float[][] defVal = new float[][]{
            {-40, 302, -32768 * 0.1f},
            {75, 160, 120},
            {40, 70, 45},
            {40, 70, 60},
            {2, 30, 4},
            {0, 20, 6},
            {0, 20, 6},
            {36, 60, 50},
            {2, 20, 10},
            {120, 180, 160},
            {14, 66, 30},
            {77, 158, 110},
            {16, 68, 60},
            {68, 150, 95},
            {0, 8, 2},
            {15, 50, 40},
            {4, 15, 10},};

        // Exceptions from attribute setup propagate out of this constructor.
        TanksInitializer.Init(this, dsIdx, mandatory);
    }

    // Overide functions
    @Override
    protected void NewDataStruct(final short idx) {
        // The TankBase constructor fills the new tank through TankInitializer with this
        // collection's defaults.
        entities.add(new TankBase(dsIdx, idx, this));
    }

    @Override
    void InitializeCelsius() {
        TanksInitializer.InitializeCelsius(this);
    }
}
