/*
 * Decimal attribute with one fractional digit, kept as short values scaled by 10 in min, max, def
 * and step. The float constructors and the AttrFP16 method scale through the range-checked
 * ToShort(float), InitAttrib scales by plain casting, and text is parsed by ToShort(String).
 * AttrToString divides by 10 to print one decimal.
 */
package Attr;

import Exception.Exceptions;

import java.util.Locale;

import utils.Utils;

public class AttrFP16 extends AttrShort {
    public AttrFP16() {
        type = 3;
    }

    public AttrFP16(String name, float min, float max, float def, float step) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        super((byte) 3, name);
        this.min = ToShort(min);
        this.max = ToShort(max);
        this.def = ToShort(def);
        this.step = ToShort(step);
    }

    public AttrFP16(String name, float min, float max, float def, float step, String um) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        super((byte) 3, name);
        this.min = ToShort(min);
        this.max = ToShort(max);
        this.def = ToShort(def);
        this.step = ToShort(step);
        this.um = um;
    }

    public AttrFP16(String name, float min, float max, float def, float step, String um, int history, byte lineType)
            throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        super((byte) 3, name);
        this.min = ToShort(min);
        this.max = ToShort(max);
        this.def = ToShort(def);
        this.step = ToShort(step);
        this.um = um;
        this.history = history;
        this.lineType = lineType;
    }

    @Override
    public short ToShort(String val) {
        // These three markers map to Short.MIN_VALUE; otherwise a comma decimal is accepted, e.g.
        // "12,3" becomes 12.3 and then 123, and the short cast drops further digits, so "1.25"
        // gives 12.
        if (val.equals("--.-") || val.equals("-3276.8") || val.equals("-32768"))
            return Short.MIN_VALUE;
        String repVal = val.replace(",", ".");
        return (short)(Double.parseDouble(repVal) * 10);
    }

    /**
     * @param value float to convert x 10
     * @return short value
     */
    private short ToShort(float value) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        short newValue;
        // Check if beyond the short range
        if (value * 10 < Short.MIN_VALUE){
            long[] ts = new long[1];
            ts[0] = minErrorTs;
            newValue = Short.MIN_VALUE;
            boolean print = needPrintError(ts, Utils.Now());
            minErrorTs = ts[0];

            if (print)
                throw new Exceptions.ValueOutOfRangeException("Value of " + name + " lower than the minimum admissible: " + value + " < " + min +
                        ((key != "") ? key : "") + ".");
        }
        else if (value * 10 > Short.MAX_VALUE){
            long[] ts = new long[1];
            ts[0] = maxErrorTs;
            newValue = Short.MAX_VALUE;
            boolean print = needPrintError(ts, Utils.Now());
            maxErrorTs = ts[0];

            if (print)
                throw new Exceptions.ValueOutOfRangeException("Value of " + name + " higher than the maximum admissible: " + value + " > " + max +
                        " UM: " + GetUM() + ".");
        }
        else newValue = (short) (value * 10);
        return newValue;
    }
    // Init attributes

    public void InitAttrib(float min, float max, float def, float step) {
        // Unlike the constructors, these casts skip the range check and error reporting; e.g. 2.5
        // becomes 25.
        this.min = (short)(min * 10);
        this.max = (short)(max * 10);
        this.def = (short)(def * 10);
        this.step = (short)(step * 10);
    }

    public void InitAttrib(float min, float max, float def, float step, String um) {
        this.min = (short)(min * 10);
        this.max = (short)(max * 10);
        this.def = (short)(def * 10);
        this.step = (short)(step * 10);
        this.um = um;
    }

    /**
     * Declared void, so this is an ordinary method, not a constructor: it re-initialises an
     * existing instance through the range-checked conversion.
     */
    public void AttrFP16(float min, float max, float def, float step, String um, int history, byte lineType)
            throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        this.min = ToShort(min);
        this.max = ToShort(max);
        this.def = ToShort(def);
        this.step = ToShort(step);
        this.um = um;
        this.history = history;
        this.lineType = lineType;
    }

    @Override
    public String AttrToString(byte val) {
        // The JVM default locale is switched to en-US around the formatting so the decimal
        // separator is a dot, then restored; e.g. a def of 235 prints as 23.5.
        Locale loc = Locale.getDefault();
        Locale.setDefault(new Locale("en", "US"));
        String retVal = "";
        switch(val) {
            case STEP: retVal = String.format("%2.1f", (double)step / 10); break;
            case MIN: retVal = String.format("%2.1f", (double) min / 10); break;
            case MAX: retVal = String.format("%2.1f", (double) max / 10); break;
            case DEFAULT: retVal = String.format("%2.1f", (double) def / 10); break;
            case UM: retVal = um; break;
            case HISTORY: retVal = String.valueOf(history); break;
            case LINE_TYPE: retVal = String.valueOf(lineType); break;
        }
        Locale.setDefault(loc);
        return retVal;
    }


}
