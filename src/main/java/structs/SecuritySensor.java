/*
 * Turns raw sensor data into a temperature reading and an alarm word. SetAnalogInputData copies
 * the configured analog input into group 3 index 0, converting it for type 2 from a B3435K NTC
 * curve to a 3A1 curve. Logic then builds the alarm bits from that temperature, the humidity, the
 * communication error flag and the wood floor limit. SetAntiDew edits one flag in the same alarm
 * word, and IsWFA reads the wood-floor bit back.
 */
package structs;

import utils.Utils;

class SecuritySensor extends SecuritySensorBase {

    /**
     * Pairs of temperature in whole degrees and sensor resistance, ordered by rising temperature
     * and falling resistance; lookups scale the temperature by 10 to match the readings.
     */
    private static final int T2R_B3435K[][] = {
            {-50, 329518}, {-40, 188500}, {-30, 111364}, {-20, 67801}, {-15, 53468},
            {-10, 42450}, {-5, 33922}, {0, 27278}, {1, 26133}, {2, 25043},
            {3, 24004}, {4, 23013}, {5, 22068}, {6, 21167}, {7, 20308},
            {8, 19488}, {9, 18705}, {10, 17958}, {11, 17244}, {12, 16563},
            {13, 15912}, {14, 15290}, {15, 14695}, {16, 14127}, {17, 13583},
            {18, 13064}, {19, 12566}, {20, 12091}, {21, 11635}, {22, 11200},
            {23, 10782}, {24, 10383}, {25, 10000}, {26, 9633}, {27, 9282},
            {28, 8945}, {29, 8622}, {30, 8313}, {35, 6944}, {40, 5827},
            {45, 4913}, {50, 4160}, {55, 3537}, {60, 3020}, {65, 2589},
            {70, 2228}, {75, 1924}, {80, 1667}, {85, 1450}, {90, 1265},
            {95, 1108}, {100, 972}, {105, 856}, {110, 757}, {115, 670},
            {120, 595}, {125, 530},
    };
    /**
     * Same layout for the target curve, which extends to 150 degrees.
     */
    private static final int T2R_3A1[][] = {
            {-50, 667828}, {-40, 335671}, {-30, 176683}, {-20, 96974}, {-15, 72895}, {-10, 55298}, {-5, 42314},
            {0, 32650}, {1, 31030}, {2, 29500}, {3, 28054}, {4, 26688}, {5, 25396}, {6, 24173}, {7, 23016},
            {8, 21921}, {9, 20885}, {10, 19904}, {11, 18974}, {12, 18092}, {13, 17257}, {14, 16465}, {15, 15714},
            {16, 15001}, {17, 14325}, {18, 13623}, {19, 13053}, {20, 12494}, {21, 11943}, {22, 11420}, {23, 10923},
            {24, 10450}, {25, 10000}, {26, 9572}, {27, 9165}, {28, 8777}, {29, 8408}, {30, 8056},
            {35, 6530}, {40, 5325}, {45, 4367}, {50, 3601}, {55, 2985}, {60, 2487}, {65, 2082}, {70, 1751},
            {75, 1480}, {80, 1256}, {85, 1070}, {90, 916}, {95, 787}, {100, 679}, {105, 587}, {110, 510},
            {115, 445}, {120, 389}, {125, 341}, {130, 300}, {140, 234}, {150, 185}
    };

    /**
     * Distinct bit masks that are OR-ed into the alarm word at group 3 index 3.
     */
    private final short ALARM_TEMP = 0x01;
    private final short ALARM_HUM = 0x02;
    private final short ALARM_WF = 0x04;


    public SecuritySensor(byte dsIdx, short idx, SecuritySensors scss) {
        super(dsIdx, idx, scss);
    }

    void SetAnalogInputData() {
        byte type = GetType();
        // Only types 0 and 2 take their temperature from an analog input; other types leave index
        // 0 untouched.
        if (type == 0 || type == 2) {
            short tWFS = -32768;
            int cfgAi = GetCfgAi();
            // A cfgAi of 0 means no input is configured, and -32768 is then stored as no reading.
            if (cfgAi != 0) {
                tWFS = Structs.GetAiValue(cfgAi);
                if (type == 2)
                    tWFS = NtcConversion(tWFS);
            }
            Set((byte) 3, (short) 0, tWFS);
        }
    }

    private byte GetType() {
        return GetByte((byte) 0, (short) 1);
    }

    private int GetCfgAi() {
        return GetInt((byte) 0, (short) 3);
    }

    void Logic() {
        Alarms();
    }

    private void Alarms() {
        short alarms = 0;
        byte type = GetType();
        // A type 1 sensor with a communication error raises both the temperature and humidity
        // alarms and skips the value checks.
        if (type == 1 && IsErrComm()) {
            alarms = (short) (ALARM_TEMP | ALARM_HUM);
        } else {
            short temp = GetTemp();
            short hum = GetHum();

            if (temp == -32768) {
                alarms = ALARM_TEMP;
            } else {
                // The wood floor alarm is assigned rather than OR-ed, which is harmless because
                // the word is still 0 at this point.
                short wfl = GetWoodFloorLimit();
                if (temp > wfl)
                    alarms = ALARM_WF;
            }

            // Missing humidity counts only for type 1.
            if (hum == -32768 && type == 1)
                alarms |= ALARM_HUM;
        }
        // The word is rebuilt from 0 on each call, so a flag set by SetAntiDew must be set again
        // after Logic to remain.
        Set((byte) 3, (short) 3, alarms);
    }

    private boolean IsErrComm() {
        return GetBoolean((byte) 3, (short) 4);
    }

    private short GetTemp() {
        return GetFp16((byte) 3, (short) 0);
    }

    private short GetHum() {
        return GetFp16((byte) 3, (short) 1);
    }

    private short GetWoodFloorLimit() {
        return GetFp16((byte) 1, (short) 0);
    }

    boolean IsWFA() {
        return (GetAlarms() & ALARM_WF) == ALARM_WF;
    }

    private short GetAlarms() {
        return GetShort((byte) 3, (short) 3);
    }

    short GetDewPoint() {
        return GetShort((byte) 3, (short) 2);
    }

    short GetDpDiff() {
        return GetFp16((byte) 1, (short) 1);
    }

    void SetAntiDew(boolean ad) {
        // This read-modify-write changes only the anti-dew flag and keeps the bits set by Alarms.
        short alarms = GetShort((byte) 3, (short) 3);
        if (ad)
            alarms = (short) SetBits(alarms, 8);
        else
            alarms = (short) ResetBits(alarms, 8);

        Set((byte) 3, (short) 3, alarms);
    }

    /**
     * Maps a reading taken as a B3435K NTC to its resistance, then to the
     * temperature of a 3A1 NTC with that resistance (linear interpolation).
     */
    private short NtcConversion(short tWFS) {
        short t = -32768;
        int r = -1;
        // The tables are in Celsius, so a Fahrenheit reading is converted first and the result is
        // converted back at the end.
        if (Structs.IsFahrenheit())
            tWFS = Utils.F2C(tWFS);

        // First pass: tWFS is in tenths of a degree, and r is exact at a table point or linearly
        // interpolated inside a segment; e.g. 255 lies between 25 (10000) and 26 (9633), giving
        // 10000 + (-367*5)/10 = 9817. Readings below -500 or at or above 1250, including -32768,
        // leave r at -1.
        for (int i = 0; i < SecuritySensor.T2R_B3435K.length - 1 && r ==-1; i++) {
            int t0 = SecuritySensor.T2R_B3435K[i][0] * 10;
            int t1 = SecuritySensor.T2R_B3435K[i + 1][0] * 10;
            int r0 = SecuritySensor.T2R_B3435K[i][1];
            int r1 = SecuritySensor.T2R_B3435K[i + 1][1];
            if (tWFS == t0)
                r = r0;
            else if (tWFS > t0 && tWFS < t1)
                 r = r0 + ((r1 - r0) * (tWFS - t0)) / (t1 - t0);
            }

        if (r != -1) {
            // The second pass walks the 3A1 curve by falling resistance; e.g. 9817 lies between
            // 10000 and 9572, giving 250 + (10*183)/428 = 254, or 25.4 degrees. Resistances
            // outside the table leave t at -32768.
            for (int i = 0; i < SecuritySensor.T2R_3A1.length - 1 && t == -32768; i++) {
                int t0 = SecuritySensor.T2R_3A1[i][0] * 10;
                int t1 = SecuritySensor.T2R_3A1[i + 1][0] * 10;
                int r0 = SecuritySensor.T2R_3A1[i][1];
                int r1 = SecuritySensor.T2R_3A1[i + 1][1];
                if (r == r0)
                    t = (short) t0;
                else if (r > r1 && r < r0)
                    t = (short) (t0 + ((t1 - t0) * (r0 - r)) / (r0 - r1));
            }
        }

        if (t != -32768 && Structs.IsFahrenheit())
            t = Utils.C2F(t);

        return t;
    }
}
