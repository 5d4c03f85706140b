/*
 * Creates a FlowSensor entity for each index. On construction it passes two flags per parameter to
 * SetRW for groups 0, 2 and 4.
 */
package structs;

import Exception.Exceptions;

public class FlowSensors extends FlowSensorsBase {

    public FlowSensors(byte dsIdx, boolean mandatory) 
        throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true,  false);
        SetRW((byte) 2, (short) 0, true,  false);
        SetRW((byte) 2, (short) 1, true,  false);
        SetRW((byte) 4, (short) 0, false, true);
        SetRW((byte) 4, (short) 1, false, true);
        SetRW((byte) 4, (short) 2, false, true);
    }

    @Override
    protected void NewDataStruct(final short idx) {
        entities.add(new FlowSensor(dsIdx, idx, this));
    }
}
