/*
 * Unsigned 16-bit attribute stored as char, with min, max, step and default. Int and text inputs
 * are clamped into 0..65535 by ToChar(int), bounds are snapped to the step grid, and Normalize
 * clamps and then snaps values. Each kind of correction is reported on stderr at most once per 15
 * minutes through its own timestamp field. Out-of-range values never throw here; SetMin and SetMax
 * throw only when the bounds would cross. AttrToString prints the fields as decimal numbers.
 */
package Attr;

import utils.Utils;

public class AttrChar extends AttrNum {
    private char min = Character.MIN_VALUE;
    private char max = Character.MAX_VALUE;
    /**
     * Step 1 by default, which NormalizeStep treats like 0, meaning no snapping.
     */
    private char step = 1;
    private char def = Character.MIN_VALUE;
    public AttrChar() { this.type = 4; }
    /**
     * No ordering or range check is made here; each int is clamped independently, e.g. a def of -5
     * becomes 0.
     */
    public AttrChar(String name, int min, int max, int def, int step) {
        super((byte) 4, name);
        this.min = ToChar(min);
        this.max = ToChar(max);
        this.def = ToChar(def);
        this.step = ToChar(step);
    }
    public AttrChar(String name, int min, int max, int def, int step, String um, int history, byte lineType) {
        super((byte) 4, name);
        this.min = ToChar(min);
        this.max = ToChar(max);
        this.def = ToChar(def);
        this.step = ToChar(step);
        this.um = um;
        this.history = history;
        this.lineType = lineType;
    }

    /**
     * Snapping comes before the comparison, so with step 10 a min of 25 is stored as 20; max must
     * already be at least that, so widen max first when raising both bounds.
     */
    public void SetMin(char min) throws Exception {
        min = NormalizeStep(min);
        if (min <= max) {
            this.min = min;
        } else {
            throw new Exception("AttrChar: for parameter " + name + " min value " + min + " is greater than max " + max);
        }
    }
    @Override
    public void SetMin(String min) throws Exception {
        SetMin(ToChar(min));
    }
    public void SetMax(char max) throws Exception {
        max = NormalizeStep(max);
        if (min <= max) {
            this.max = max;
        } else {
            throw new Exception("AttrChar: for parameter " + name + " max value " + max + " is little than min " + min);
        }
    }
    @Override
    public void SetMax(String max) throws Exception {
        SetMax(ToChar(max));
    }
    public void SetStep(char step) { this.step = step; }
    @Override
    public void SetStep(String step) { SetStep(ToChar(step)); }
    public void SetDefault(char def) throws Exception {
        this.def = Normalize(def);
    }
    @Override
    public void SetDefault(String def) throws Exception {
        SetDefault(ToChar(def));
    }
    public char GetMin() { return min; }
    public char GetMax() { return max; }
    public char GetStep() { return step; }
    public char GetDefault() { return def; }
    /**
     * Out-of-range values are clamped and returned; e.g. with min 10, max 100 and step 1, 5 gives
     * 10 and 300 gives 100, and the step snap then runs on the clamped value.
     */
    public char Normalize(char val) {
        if(val < min) {
            long[] ts = new long[1];
            ts[0] = lowerErrorTs;
            if(needPrintError(ts, Utils.Now()))
                System.err.println("Value of " + name + " lowest than the minimum admissible: " + val + " < " + min + ".");
            lowerErrorTs = ts[0];
            val = min;
        }
        else if(val > max) {
            long[] ts = new long[1];
            ts[0] = higherErrorTs;
            if(needPrintError(ts, Utils.Now()))
                System.err.println("Value of " + name + " higher than the maximum admissible: " + val + " > " + max + ".");
            higherErrorTs = ts[0];
            val = max;
        }

        return NormalizeStep(val);
    }

    // Normalizzazione con step
    char NormalizeStep(char val) {
        // Char is unsigned, so truncating division rounds down: with step 4, 10 becomes 8.
        if(step!='\000' && step!='\001') {
            if( val%step != 0 ) {
                long[] ts = new long[1];
                ts[0] = normalizeErrorTs;
                if(needPrintError(ts, Utils.Now()))
                System.err.println("Value of " + name + " normalized with step " + step + ".");
                normalizeErrorTs = ts[0];
                return (char)(val/step*step);
            }
        }
        return val;
    }
    // Convert String to char
    protected char ToChar(String val) {
        // Out-of-range numbers are clamped to 0..65535 by ToChar(int).
        // Non-numeric text throws NumberFormatException.
        return ToChar(Integer.parseInt(val));
    }
    /**
     * @brief Converte la parola al suo interno da int a char
     * @param value int
     * @return char value value as a char
     */
    private char ToChar(int value) {
        char newValue;
        // The comparison is done in int, so a negative int falls below Character.MIN_VALUE (0);
        // e.g. -1 gives 0 and 70000 gives 65535.
        if(value < Character.MIN_VALUE) {
            long[] ts = new long[1];
            ts[0] = minErrorTs;
            if (needPrintError(ts, Utils.Now()))
                System.err.println("Error in minimum value for " + name + " attributes (" + value + ").");
            minErrorTs = ts[0];
            newValue = Character.MIN_VALUE;
        }
        else if(value > Character.MAX_VALUE) {
            long[] ts = new long[1];
            ts[0] = maxErrorTs;
            if (needPrintError(ts, Utils.Now()))
                System.err.println("Error in maximum value for " + name + " attributes (" + value + ").");
            maxErrorTs = ts[0];
            newValue = Character.MAX_VALUE;
        }
        else
            newValue = (char)(value);
        return newValue;
    }
    @Override
    public String AttrToString(byte val) {
        String retVal = "";
        // Each field is cast to int so %d prints its code value, e.g. a max of 'A' prints 65; tags
        // without a case give an empty string.
        switch(val) {
            case STEP:
                retVal = String.format("%d", (int)step); break;
            case MIN:
                retVal = String.format("%d", (int)min); break;
            case MAX:
                retVal = String.format("%d", (int)max); break;
            case DEFAULT:
                retVal = String.format("%d", (int)def); break;
            case UM:
                retVal = um; break;
            case HISTORY:
                retVal = String.valueOf(history);
                break;
            case LINE_TYPE:
                retVal = String.valueOf(lineType);
                break;
        }
        return retVal;
    }
}
