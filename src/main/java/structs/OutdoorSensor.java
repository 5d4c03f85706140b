/*
 * Gives one outdoor sensor its temperature, dew point and alarm level. Type 1 takes its
 * temperature from an analog input, while types 2 and 3 derive the dew point from the stored
 * temperature and humidity in group 3. GetAlarmLevel combines the communication error flag, the
 * alarm bits and the Modbus error into level 0, 2 or 3.
 */
package structs;

import utils.Utils;

public class OutdoorSensor extends OutdoorSensorBase {

    public OutdoorSensor(byte dsIdx, short idx, OutdoorSensors odss) {
        super(dsIdx, idx, odss);
    }

    void SetAnalogInputData() {
        if (GetType() == 1) {
            int cfgAi = GetInt((byte) 0, (short) 2);
            // Zero means no input is configured, so the stored temperature is left as it was.
            if (cfgAi != 0) {
                SetTemp(Structs.GetAiValue(cfgAi));
            }
        }
    }

    void Logic() {
        switch (GetType()) {
            case 2:
            case 3:
                this.Set((byte) 3, (short) 2, DewPoint(GetTemp(), GetHum()));
                break;
        }
    }

    short GetTemp() {
        return this.GetFp16((byte) 3, (short) 0);
    }

    short GetDewPoint() {
        return this.GetFp16((byte) 3, (short) 2);
    }

    private void SetTemp(short value) {
        this.Set((byte) 3, (short) 0, value);
    }

    private short GetHum() {
        return this.GetFp16((byte) 3, (short) 1);
    }

    private int GetType() {
        return this.GetByte((byte) 0, (short) 1);
    }

    boolean ExistAlarms() {
        return IsErrComm() || (GetAlarms() != 0);
    }

    //<editor-fold defaultstate="collapsed" desc="Utilities">
    public byte GetAlarmLevel() {
        if (IsErrComm()) {
            return 3;
        }

        //Ricava il valore degli allarmi
        short alarms = GetAlarms();

        // Gives level 3 when bit mask 1 of the alarms is set. Otherwise the level is 0 only if
        // there are no alarm bits and no Modbus error, and 2 if there are.
        return (!Utils.TestBits(alarms, (short) 1) && !IsErrComm()) ?
                ((alarms == 0) && (GetErrModbus() == 0) ?
                        (byte) 0 : (byte) 2
                ) : (byte) 3;
    }

    private boolean IsErrComm() {
        return this.GetBoolean((byte) 3, (short) 4);
    }

    /**
     * Recupera flag allarmi
     */
    private short GetAlarms() {
        return this.GetShort((byte) 3, (short) 3);
    }

    /**
     * Recupera l'errore Modbus
     */
    private byte GetErrModbus() {
        return this.GetByte((byte) 4, (short) 1);
    }
    //</editor-fold>
}
