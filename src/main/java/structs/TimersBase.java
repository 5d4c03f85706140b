/*
 * Timer collection whose constructor declares the TMR attributes. NewDataStruct appends a
 * TimerBase for each new index, and the Celsius hook hands off to TimersInitializer.
 */
package structs;

import Exception.Exceptions;

import defs.DefTMR;

class TimersBase extends HvacEntityCollection implements DefTMR
{
    private final byte DEFAULT_LINETYPE = 2;

    private static final byte RTT_LINETYPE = 4;

    public TimersBase(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
    {
        TimersInitializer.Init(this, dsIdx, mandatory);
    }

    @Override
    protected void NewDataStruct(short structIdx)
    {
        entities.add(new TimerBase(dsIdx, structIdx, this));
    }

    @Override
    void InitializeCelsius()
    {
        TimersInitializer.InitializeCelsius(this);
    }
}
