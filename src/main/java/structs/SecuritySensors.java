/*
 * Owns the SecuritySensor entries and sets the per-field flags for groups 0, 1, 3 and 4 through
 * SetRW. It passes SetAnalogInputData and Logic to each entry in index order.
 */
package structs;

import Exception.Exceptions;

class SecuritySensors extends SecuritySensorsBase {

    public SecuritySensors(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true, false);
        SetRW((byte) 0, (short) 2, false, false);
        SetRW((byte) 0, (short) 3, true, false);
        SetRW((byte) 1, (short) 0, true, false);
        SetRW((byte) 1, (short) 1, true, false);
        SetRW((byte) 3, (short) 0, true, true);
        SetRW((byte) 3, (short) 1, true, false);
        SetRW((byte) 3, (short) 2, true, false);
        SetRW((byte) 3, (short) 3, false, true);
        SetRW((byte) 3, (short) 4, true, false);
        SetRW((byte) 4, (short) 0, false, false);
    }

    @Override
    protected void NewDataStruct(short idx) {
        // Each new sensor gets the shared dsIdx, its own index and this collection as owner.
        entities.add(new SecuritySensor(dsIdx, idx, this));
    }

    /**
     * Call this before Logic in a cycle, since the alarms read the temperature that this pass
     * stores at group 3 index 0.
     */
    void SetAnalogInputData() {
        for (short idxSCS = 0; idxSCS < Count(); idxSCS++) {
            Structs.GetSCS(idxSCS).SetAnalogInputData();
        }
    }

    void Logic() {
        // Each index below Count() is resolved through Structs.GetSCS rather than read from
        // entities.
        for (short idxSCS = 0; idxSCS < Count(); idxSCS++) {
            Structs.GetSCS(idxSCS).Logic();
        }
    }
}
