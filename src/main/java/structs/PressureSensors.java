/*
 * Holds pressure sensor entries: it registers SetRW flags for configuration entries 0 and 1 and
 * creates one PressureSensor per index.
 */
package structs;

class PressureSensors extends PressureSensorsBase {

    public PressureSensors(byte dsIdx, boolean mandatory) {
        super(dsIdx, mandatory);

        // Configuration
        this.SetRW((byte) 0, (short) 0, false, false);
        this.SetRW((byte) 0, (short) 1, true, false);
    }

    @Override
    protected void NewDataStruct(short idx) {
        this.entities.add(new PressureSensor(this.dsIdx, idx, this));
    }
}
