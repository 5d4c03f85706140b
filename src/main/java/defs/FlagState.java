/*
 * Translates raw numeric flag codes into one typed enum per flag, and back again through
 * getLegacyValue. Every nested enum keeps its code in a final field set by its constructor. Each
 * also has a static from method that hands the code and the enum's fallback constant to the shared
 * fromLegacyValue scan. Codes that match no constant never throw: they come back as NOT_PRESENT,
 * or as NO_ALARM for Alarm. ThermalFunction alone also accepts a second numbering through
 * fromThermValue.
 */
package defs;

public final class FlagState {

    /**
     * Private, so the class serves only as a namespace for the nested enums and the lookup helper.
     */
    private FlagState() {}

    /**
     * Scans the constants in declaration order and returns the first whose legacy value equals v.
     * The Short is unboxed and widened to int before the comparison, so the check is by value, not
     * by reference. Input that matches no code, negatives and numbers beyond the short range
     * included, yields defaultValue; for example, Alarm.from(1) returns NO_ALARM because no Alarm
     * constant uses 1. A call visits at most every constant, which is between two and eleven per
     * enum here.
     */
    private static <E extends Enum<E> & LegacyValueProvider<Short>> E fromLegacyValue(Class<E> enumClass, int v, E defaultValue) {
        for (E entry : enumClass.getEnumConstants()) {
            if (entry.getLegacyValue() == v) {
                return entry;
            }
        }
        return defaultValue;
    }
    /**
     * HRV Flag State
     */
    public enum Hrv implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        /**
         * VISIBLE (1) and ON (2) share their numbers with F_HRV_V and F_HRV_O.
         */
        VISIBLE((short) 1),
        ON((short) 2);

        private final short val;

        Hrv(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            // Returns the field boxed as a Short, which fromLegacyValue unboxes again for its
            // comparison.
            return val;
        }

        public static Hrv from(int v) {
            // Like every from below, this takes an int, so callers may pass a widened short or any
            // int; out-of-range values simply match nothing.
            return fromLegacyValue(Hrv.class, v, NOT_PRESENT);
        }
    }

    /**
     * Humidity Control Flag State
     */
    public enum HumidityControl implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        /**
         * Codes 2 and 3 equal F_NTD_O and F_HUM_O in Definitions.
         */
        DEHUMIDIFYING((short) 2),
        HUMIDIFYING((short) 3);

        private final short val;

        HumidityControl(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static HumidityControl from(int v) {
            return fromLegacyValue(HumidityControl.class, v, NOT_PRESENT);
        }
    }

    /**
     * Convective Integration State
     */
    public enum IntegrationFC implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        /**
         * Codes 2 to 4 equal F_INTEG_H, F_INTEG_C and F_FC_O.
         */
        INTEGRATION_HEATING((short) 2),
        INTEGRATION_COOLING((short) 3),
        FREE_COOLING_ON((short) 4);

        private final short val;

        IntegrationFC(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static IntegrationFC from(int v) {
            return fromLegacyValue(IntegrationFC.class, v, NOT_PRESENT);
        }
    }

    /**
     * Open Window State
     */
    public enum OpenWindow implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        /**
         * Code 2 equals F_OW_O.
         */
        OPEN((short) 2);

        private final short val;

        OpenWindow(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static OpenWindow from(int v) {
            return fromLegacyValue(OpenWindow.class, v, NOT_PRESENT);
        }

    }

    /**
     * Pump State
     */
    public enum Pump implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        /**
         * Codes 1 to 5 equal F_PUMP_V, F_PUMP_R, F_PUMP_H, F_PUMP_C and F_PUMP in that order; any
         * other code, 6 included, maps to NOT_PRESENT.
         */
        RECIRCULATION((short) 2),
        HEATING((short) 3),
        COOLING((short) 4),
        ON((short) 5);

        private final short val;

        Pump(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static Pump from(int v) {
            return fromLegacyValue(Pump.class, v, NOT_PRESENT);
        }

    }

    /**
     * Alarms State
     */
    public enum Alarm implements LegacyValueProvider<Short> {

        /**
         * No constant uses 1, so from(1) lands on NO_ALARM like any other unknown code.
         */
        NO_ALARM((short) 0),
        WARNING_YELLOW((short) 2),
        ALARM_RED((short) 3);

        private final short val;

        Alarm(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static Alarm from(int v) {
            return fromLegacyValue(Alarm.class, v, NO_ALARM);
        }
    }

    /**
     * Domestic Hot Water State
     */
    public enum Dhw implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        /**
         * Here 1 is OFF and 2 VISIBLE, the reverse of most enums in this class, matching F_DHW_OFF
         * and F_DHW_V.
         */
        OFF((short) 1),
        VISIBLE((short) 2),
        ON((short) 3);

        private final short val;

        Dhw(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static Dhw from(int v) {
            return fromLegacyValue(Dhw.class, v, NOT_PRESENT);
        }
    }

    /**
     * Heating and Cooling Mode Flag State
     */
    public enum SeasonModeDisplay implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        HEATING((short) 2),
        COOLING((short) 3),
        SCHEDULE_HEATING((short) 4),
        SCHEDULE_COOLING((short) 5),
        AAC_HEATING((short) 6),
        AAC_COOLING((short) 7),
        /**
         * Codes 1 to 10 equal F_SM_V through F_SM_CR_C; from(8) returns SEASON_CHANGING, while
         * from(11) returns NOT_PRESENT.
         */
        SEASON_CHANGING((short) 8),
        COMFORT_RANGE_HEATING((short) 9),
        COMFORT_RANGE_COOLING((short) 10);

        private final short val;

        SeasonModeDisplay(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static SeasonModeDisplay from(int v) {
            return fromLegacyValue(SeasonModeDisplay.class, v, NOT_PRESENT);
        }
    }

    /**
     * Thermal Function Flag State
     */
    public enum ThermalFunction implements LegacyValueProvider<Short> {
        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        HEATING((short) 2),
        COOLING((short) 3),
        ZONE_OFF((short) 4);

        private final short val;


        ThermalFunction(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        /**
         * Reads the flag numbering, where HEATING is 2, so from(2) is HEATING while
         * fromThermValue(2) is COOLING.
         */
        public static ThermalFunction from(int flagValue) {
            return fromLegacyValue(ThermalFunction.class, flagValue, NOT_PRESENT);
        }

        /**
         * Reads the 0-based THERM_* numbering instead: THERM_OFF (0) gives VISIBLE, THERM_ON_H (1)
         * HEATING and THERM_ON_C (2) COOLING. Every other input, ZONE_OFF's own code 4 included,
         * gives NOT_PRESENT, so of these two methods only from(4) yields ZONE_OFF.
         */
        public static ThermalFunction fromThermValue(int thermValue) {
            switch (thermValue) {
                case 0: return VISIBLE;
                case 1: return HEATING;
                case 2: return COOLING;
                default: return NOT_PRESENT;
            }
        }
    }

    /**
     * EnergySaving Flag State
     */
    public enum EnergySaving implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        /**
         * Code 2 equals F_ES_O.
         */
        ON((short) 2);

        private final short val;

        EnergySaving(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static EnergySaving from(int v) {
            return fromLegacyValue(EnergySaving.class, v, NOT_PRESENT);
        }
    }

    /**
     * Setback Flag State
     */
    public enum Setback implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        /**
         * Code 2 equals F_SB_O.
         */
        ON((short) 2);

        private final short val;

        Setback(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static Setback from(int v) {
            return fromLegacyValue(Setback.class, v, NOT_PRESENT);
        }
    }

    /**
     * Tank State
     */
    public enum Tank implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        HEATING((short) 2),
        COOLING((short) 3),
        /**
         * Code 4 equals F_TANK_H_EH; codes 1 to 3 match F_TANK_V, F_TANK_H and F_TANK_C.
         */
        HEATING_WITH_ELECTRIC_HEATER((short) 4);


        private final short val;

        Tank(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static Tank from(int v) {
            return fromLegacyValue(Tank.class, v, NOT_PRESENT);
        }
    }

    /**
     * Fan Coil State
     */
    public enum FanCoil implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        HEATING((short) 2),
        COOLING((short) 3),
        /**
         * Codes 4 and 5 equal F_FC_F_OFF and F_FC_F; codes 6 and 7 have no counterpart in
         * Definitions.
         */
        FAN_OFF_WITH_VENT_CAPABILITY((short) 4),
        VENTILATION_ONLY((short) 5),
        VENTILATION_HEATING((short) 6),
        VENTILATION_COOLING((short) 7);


        private final short val;

        FanCoil(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static FanCoil from(int v) {
            return fromLegacyValue(FanCoil.class, v, NOT_PRESENT);
        }
    }

    /**
     * Sleep Mode State
     */
    public enum SleepMode implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        /**
         * There is no VISIBLE state: 1 and 2 are both ON states, with the same numbers as F_SLP_V
         * and F_SLP_ON.
         */
        ON_OUT_OF_RANGE((short) 1),
        ON_IN_RANGE((short) 2);

        private final short val;

        SleepMode(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static SleepMode from(int v) {
            return fromLegacyValue(SleepMode.class, v, NOT_PRESENT);
        }
    }


    /**
     * Energy Resource State
     */
    public enum EnergyResource implements LegacyValueProvider<Short> {

        /**
         * Definitions has no state constants for this enum, and its FlagPosition slot, 8, is also
         * absent from the F_POS_* list.
         */
        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        HEATING((short) 2),
        COOLING((short) 3);

        private final short val;

        EnergyResource(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static EnergyResource from(int v) {
            return fromLegacyValue(EnergyResource.class, v, NOT_PRESENT);
        }
    }


    /**
     * Boiler State
     */
    public enum Boiler implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        /**
         * There is no cooling code, so from(3) returns NOT_PRESENT.
         */
        HEATING((short) 2);

        private final short val;

        Boiler(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static Boiler from(int v) {
            return fromLegacyValue(Boiler.class, v, NOT_PRESENT);
        }
    }


    /**
     * Chiller State
     */
    public enum Chiller implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        /**
         * COOLING is 2 here but 3 in HeatPump, so a code only has meaning together with its enum.
         */
        COOLING((short) 2);

        private final short val;

        Chiller(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static Chiller from(int v) {
            return fromLegacyValue(Chiller.class, v, NOT_PRESENT);
        }
    }


    /**
     * Heat Pump State
     */
    public enum HeatPump implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        HEATING((short) 2),
        COOLING((short) 3);

        private final short val;

        HeatPump(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static HeatPump from(int v) {
            return fromLegacyValue(HeatPump.class, v, NOT_PRESENT);
        }
    }


    /**
     * Presence State
     */
    public enum Presence implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        /**
         * Tied, like BatteryLevel, to a FlagPosition slot (25) beyond the F_POS_* constants.
         */
        ACTIVE((short) 2);

        private final short val;

        Presence(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static Presence from(int v) {
            return fromLegacyValue(Presence.class, v, NOT_PRESENT);
        }

    }

    /**
     * GeneralSystemOff State
     */
    public enum GeneralSystemOff implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        /**
         * Only two states: from(1) is OFF, and any other code, 2 included, is NOT_PRESENT.
         */
        OFF((short) 1);

        private final short val;

        GeneralSystemOff(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static GeneralSystemOff from(int v) {
            return fromLegacyValue(GeneralSystemOff.class, v, NOT_PRESENT);
        }
    }

    /**
     * FloorWarmerArea State
     */
    public enum FloorWarmerArea implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        HEATING((short) 2),
        ENERGY_SAVING((short) 3),
        /**
         * Codes 3 and 4 have no counterpart among the Definitions flag states.
         */
        WARNING((short) 4);

        private final short val;

        FloorWarmerArea(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static FloorWarmerArea from(int v) {
            return fromLegacyValue(FloorWarmerArea.class, v, NOT_PRESENT);
        }
    }

    /**
     * ExhaustAirExtraction State
     */
    public enum ExhaustAirExtraction implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        VISIBLE((short) 1),
        /**
         * Code 2 equals F_EXAIREX_O.
         */
        ON((short) 2);

        private final short val;

        ExhaustAirExtraction(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static ExhaustAirExtraction from(int v) {
            return fromLegacyValue(ExhaustAirExtraction.class, v, NOT_PRESENT);
        }
    }

    /**
     * Shutter State
     */
    public enum Shutter implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        /**
         * Here 1 means CLOSED rather than visible, as F_SHT_V_CLOSED does; code 4 has no
         * counterpart in Definitions.
         */
        CLOSED((short) 1),
        OPEN_HEATING((short) 2),
        OPEN_COOLING((short) 3),
        OPEN_VENTILATION((short) 4);

        private final short val;

        Shutter(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static Shutter from(int v) {
            return fromLegacyValue(Shutter.class, v, NOT_PRESENT);
        }
    }


    /**
     * Battery Level
     */
    public enum BatteryLevel implements LegacyValueProvider<Short> {

        NOT_PRESENT((short) 0),
        /**
         * Codes rise with charge, from LOW (1) to FULL (4); 5 or more falls back to NOT_PRESENT,
         * not FULL.
         */
        LOW((short) 1),
        HALF((short) 2),
        THREE_QUARTERS((short) 3),
        FULL((short) 4);

        private final short val;

        BatteryLevel(short v) {
            val = v;
        }

        @Override
        public Short getLegacyValue() {
            return val;
        }

        public static BatteryLevel from(int v) {
            return fromLegacyValue(BatteryLevel.class, v, NOT_PRESENT);
        }
    }

}
