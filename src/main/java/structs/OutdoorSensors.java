/*
 * Holds the outdoor sensor list, registers SetRW flags for its configuration and field entries,
 * and tracks communication timeouts. The analog input and Logic act only on the single sensor
 * returned by Structs.GetODS, and only when the list is not empty. InitLcts must run after the
 * sensors exist, because lcts is sized from Count(); until then SetLct ignores every index and
 * CheckErrComm checks none.
 */
package structs;

import Exception.Exceptions;

import utils.Utils;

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
        if (this.Count() > 0) {
            Structs.GetODS().SetAnalogInputData();
        }
    }

    void Logic() {
        if (this.Count() > 0) {
            OutdoorSensor ods = Structs.GetODS();
            // Reads the analog input first, so Logic uses this cycle's temperature.
            ods.SetAnalogInputData();
            ods.Logic();
        }
    }

    /**
     * Last contact time of each sensor, in ms, set by InitLcts and by each write of the sensor
     * over Modbus, which also clears ErrComm. CheckErrComm raises ErrComm on a sensor not heard
     * from for ERR_COMM_DELAY minutes.
     */
    private long[] lcts = new long[0];
    private static final int ERR_COMM_DELAY = 2;

    public void InitLcts() {
        // Every sensor starts as just heard from, so none raises ErrComm during the first
        // ERR_COMM_DELAY minutes.
        lcts = new long[this.Count()];
        for (int i = 0; i < lcts.length; i++) {
            lcts[i] = Utils.Now();
        }
    }

    public void SetLct(short idx) {
        // Indices past the array are ignored, which covers every index before InitLcts has run.
        if (idx < lcts.length) {
            lcts[idx] = Utils.Now();
            this.entities.get(idx).Set((byte) 3, (short) 4, false);
        }
    }

    public void CheckErrComm() {
        for (short i = 0; i < this.Count() && i < lcts.length; i++) {
            // With ERR_COMM_DELAY at 2 the limit is 120000 ms, so a sensor last heard at t is
            // flagged at the first check after t + 120000. The flag is only ever set here; SetLct
            // clears it.
            if (Utils.Now() > lcts[i] + Utils.MinToMs(ERR_COMM_DELAY)) {
                this.entities.get(i).Set((byte) 3, (short) 4, true);
            }
        }
    }

    protected byte GetAlarmLevel() {
        if (this.Count() > 0) {
            return Structs.GetODS().GetAlarmLevel();
        }

        // An empty list gives level 0.
        return 0;
    }
}
