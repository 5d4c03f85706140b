package structs;

import Exception.Exceptions;

public class OutdoorSensors extends OutdoorSensorsBase {

    public OutdoorSensors(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException,
            Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        // Configuration
        this.SetRW((byte) 0, (short) 0, false, false);
        this.SetRW((byte) 0, (short) 1, true, false);
        this.SetRW((byte) 0, (short) 2, true, false);
        this.SetRW((byte) 0, (short) 3, false, false);
        this.SetRW((byte) 0, (short) 4, false, false);
        this.SetRW((byte) 0, (short) 5, false, false);

        // Field
        this.SetRW((byte) 3, (short) 0, true, true);
        this.SetRW((byte) 3, (short) 1, true, false);
        this.SetRW((byte) 3, (short) 2, true, true);
        this.SetRW((byte) 3, (short) 3, true, true);
        this.SetRW((byte) 3, (short) 4, true, false);

        this.SetRW((byte) 4, (short) 0, false, false);
        this.SetRW((byte) 4, (short) 1, true, false);
        this.SetRW((byte) 4, (short) 2, false, false);
        this.SetRW((byte) 4, (short) 3, false, false);
        this.SetRW((byte) 4, (short) 4, false, false);
        this.SetRW((byte) 4, (short) 5, false, false);
        this.SetRW((byte) 4, (short) 6, false, false);
    }

    @Override
    protected void NewDataStruct(short idx) {
        this.entities.add(new OutdoorSensor(this.dsIdx, idx, this));
    }

    void SetAnalogInputData() {
        // Only the single sensor returned by GetODS is handled, however many entities exist.
        if (this.Count() > 0) {
            Structs.GetODS().SetAnalogInputData();
        }
    }

    void Logic() {
        if (this.Count() > 0) {
            OutdoorSensor ods = Structs.GetODS();
            // The analog input is refreshed first, so the dew point uses the current temperature.
            ods.SetAnalogInputData();
            ods.Logic();
        }
    }

    protected byte GetAlarmLevel() {
        if (this.Count() > 0) {
            return Structs.GetODS().GetAlarmLevel();
        }

        // With no sensor configured, the level is 0 (no alarm).
        return 0;
    }
}
