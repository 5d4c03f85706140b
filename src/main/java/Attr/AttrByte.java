/*
 * Signed byte attribute with min, max, step and default. Int arguments from constructors and
 * InitAttrib are clamped into -128..127 by ToByte(int), while text setters parse with
 * Byte.parseByte. Bounds and default are snapped to the step grid by NormalizeStep, and Normalize
 * adds a range check before that snap. Out-of-range reports are throttled through the timestamp
 * fields. SetMin and SetMax compare against the other current bound, so the order of calls matters
 * when both move.
 */
package Attr;

import Exception.Exceptions;

import utils.Utils;

public class AttrByte extends AttrNum {
    protected byte min = Byte.MIN_VALUE;
    protected byte max = Byte.MAX_VALUE;
    protected byte step = 1;
    protected byte def = 0;

    // Constructor
    public AttrByte() {
        type = 0;
    }
    /**
     * Each int is clamped on its own, so an out-of-range bound is saturated rather than rejected,
     * and no ordering or default-in-range check is made here.
     */
    public AttrByte(String name, int min, int max, int def, int step) {
        super((byte) 0, name);
        this.min = ToByte(min);
        this.max = ToByte(max);
        this.def = ToByte(def);
        this.step = ToByte(step);
    }
    public AttrByte(String name, int min, int max, int def, int step, String um) {
        super((byte) 0, name);
        this.min = ToByte(min);
        this.max = ToByte(max);
        this.def = ToByte(def);
        this.step = ToByte(step);
        this.um = um;
    }
    public AttrByte(String name, int min, int max, int def, int step, String um, int history, byte lineType) {
        super((byte) 0, name);
        this.min = ToByte(min);
        this.max = ToByte(max);
        this.def = ToByte(def);
        this.step = ToByte(step);
        this.um = um;
        this.history = history;
        this.lineType = lineType;
    }

    public void InitAttrib(int min, int max, int def, int step) {
        this.min = ToByte(min);
        this.max = ToByte(max);
        this.def = ToByte(def);
        this.step = ToByte(step);
    }
    public void InitAttrib(int min, int max, int def, int step, String um, int history, byte lineType) {
        this.min = ToByte(min);
        this.max = ToByte(max);
        this.def = ToByte(def);
        this.step = ToByte(step);
        this.um = um;
        this.history = history;
        this.lineType = lineType;
    }

    /**
     * The candidate is snapped to the step before it is compared with the current max; e.g. with
     * max 10, moving the range to 20..30 needs SetMax before SetMin, or this call throws.
     */
    public void SetMin(byte min) throws Exception {
        min = NormalizeStep(min);
        if (min <= max) {
            this.min = min;
        } else {
            throw new Exception("AttrByte: for parameter " + name + " min value " + min + " is greater than max " + max);
        }
    }
    @Override
    public void SetMin(String min) throws Exception {
        SetMin(ToByte(min));
    }
    public void SetMax(byte max) throws Exception {
        max = NormalizeStep(max);
        if (min <= max) {
            this.max = max;
        } else {
            throw new Exception("AttrByte: for parameter " + name + " max value " + max + " is little than min " + min);
        }
    }
    @Override
    public void SetMax(String max) throws Exception {
        SetMax(ToByte(max));
    }
    public void SetStep(byte step) { this.step = step; }
    @Override
    public void SetStep(String step) { SetStep(ToByte(step)); }
    public void SetDefault(byte def) throws Exception {
        this.def = Normalize(def);
    }
    @Override
    public void SetDefault(String def) throws Exception {
        SetDefault(ToByte(def));
    }
    public byte GetMin() { return min; }
    public byte GetMax() { return max; }
    public byte GetStep() { return step; }
    public byte GetDefault() { return def; }
    /**
     * On the first report, and once every 15 minutes after, an out-of-range value throws
     * ValueOutOfRangeException and is not returned; calls in between are clamped to min or max
     * silently, and in-range values are only snapped to the step.
     */
    public byte Normalize(byte val) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        if(val < min) {
            long[] ts = new long[1];
            ts[0] = lowerErrorTs;
            boolean print = needPrintError(ts, Utils.Now());
            lowerErrorTs = ts[0];
            if(print)
                throw new Exceptions.ValueOutOfRangeException("Value of " + name + " lower than the minimum admissible: " + val + " < " + min +
                        ((key!="") ? key : "") + ".");
            val = min;
        }
        else if(val > max) {
            long[] ts = new long[1];
            ts[0] = higherErrorTs;
            boolean print = needPrintError(ts, Utils.Now());
            higherErrorTs = ts[0];
            if(print)
                throw new Exceptions.ValueOutOfRangeException("Value of " + name + " higher than the maximum admissible: " + val + " > " + max +
                        " UM: " + GetUM() + ".");
            val = max;
        }
        return NormalizeStep(val);
    }

    // Normalizzazione con step
    byte NormalizeStep(byte val) {
        // Steps 0 and 1 leave the value unchanged; otherwise integer division truncates toward
        // zero, so with step 5, 13 becomes 10 and -7 becomes -5.
        if(step!=0 && step!=1) {
            if( val%step != 0 ) {
                long[] ts = new long[1];
                ts[0] = normalizeErrorTs;
                normalizeErrorTs = ts[0];
                return (byte)(val/step*step);
            }
        }
        return val;
    }

    // Convert String to byte
    protected byte ToByte(String val) {
        // Byte.parseByte throws NumberFormatException for non-numeric text or numbers outside
        // -128..127, so text input is never clamped the way int input is.
        return Byte.parseByte(val);
    }

    /**
     * @brief Converte la parola al suo interno da int a byte
     * @param value int
     * @return byte value value as a byte
     */
    private byte ToByte(int value) {
        byte newValue;
        // Example: 300 becomes 127 and -200 becomes -128, with a stderr note printed at most once
        // per 15 minutes through maxErrorTs or minErrorTs.
        if(value < Byte.MIN_VALUE) {
            long[] ts = new long[1];
            ts[0] = minErrorTs;
            if (needPrintError(ts, Utils.Now()))
                System.err.println("Error in minimum value for " + name + " attributes (" + value + ").");
            minErrorTs = ts[0];
            newValue = Byte.MIN_VALUE;
        }
        else if(value > Byte.MAX_VALUE) {
            long[] ts = new long[1];
            ts[0] = maxErrorTs;
            if (needPrintError(ts, Utils.Now()))
                System.err.println("Error in maximum value for " + name + " attributes (" + value + ").");
            maxErrorTs = ts[0];
            newValue = Byte.MAX_VALUE;
        }
        else {
            newValue = (byte) value;
        }
        return newValue;
    }

    @Override
    public String AttrToString(byte val) {
        String retVal = "";
        // Tags without a case, such as N_OF_BITS or DESC_US, return an empty string.
        switch(val) {
            case STEP: retVal = String.format("%d", step); break;
            case MIN: retVal = String.format("%d", min); break;
            case MAX: retVal = String.format("%d", max); break;
            case DEFAULT: retVal = String.format("%d", def); break;
            case UM: retVal = um; break;
            case HISTORY: retVal = String.valueOf(history); break;
            case LINE_TYPE: retVal = String.valueOf(lineType); break;
        }
        return retVal;
    }
}
