/*
 * Describes a float-valued attribute by its bounds, step and default, plus the inherited unit
 * text, history and line type. Constructors and InitAttrib pass each number through
 * ToFloat(float), which acts only on infinities. Normalize checks a value against min and max and
 * then truncates it to a multiple of step. SetMin and SetMax step-align the new bound before
 * comparing it with the other bound, so the current bounds decide which updates are accepted.
 * AttrToString renders one field chosen by a numeric code, with two decimals for the float fields.
 */
package Attr;

import Exception.Exceptions;

import java.util.Locale;

import utils.Utils;

public class AttrFloat extends AttrNum {

	public static final float NOVAL_SHORT = 1.0e-45f;	
	protected float min = -Float.MAX_VALUE;
	protected float max = Float.MAX_VALUE;
	protected float step = 0.01f;
	protected float def = 0f;

	public AttrFloat(String name) {
		// Only the type code and name are set; the bounds stay at the full finite float range, the
		// step at 0.01 and the default at 0.
		super((byte) 16, name);
	}

	public AttrFloat(String name, float min, float max, float def, float step) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		super((byte) 16, name);
		this.min = ToFloat(min);
		this.max = ToFloat(max);
		this.def = ToFloat(def);
		this.step = ToFloat(step);
	}

	public AttrFloat(String name, float min, float max, float def, float step,
			String um) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		super((byte) 16, name);
		this.min = ToFloat(min);
		this.max = ToFloat(max);
		this.def = ToFloat(def);
		this.step = ToFloat(step);
		this.um = um;
	}

	public AttrFloat(String name, float min, float max, float def, float step, String um, int history, byte lineType) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		super((byte) 16, name);
		this.min = ToFloat(min);
		this.max = ToFloat(max);
		this.def = ToFloat(def);
		this.step = ToFloat(step);
		this.um = um;
		this.history = history;
		this.lineType = lineType;
	}

	public void InitAttrib(float min, float max, float def, float step) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		// Fields are assigned one at a time, so if ToFloat throws on max, min has already been
		// replaced.
		this.min = ToFloat(min);
		this.max = ToFloat(max);
		this.def = ToFloat(def);
		this.step = ToFloat(step);		
	}		

	public void InitAttrib(float min, float max, float def, float step, String um, int history, byte lineType) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		this.min = ToFloat(min);
		this.max = ToFloat(max);
		this.def = ToFloat(def);
		this.step = ToFloat(step);
		this.um = um;
		this.history = history;
		this.lineType = lineType;
	}

	public void InitAttrib(float min, float max, float def, float step, String um) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		this.min = ToFloat(min);
		this.max = ToFloat(max);
		this.def = ToFloat(def);
		this.step = ToFloat(step);
		this.um = um;
	}		
	
	/**
	 * Finite values and NaN pass through unchanged, because only -Infinity is below
	 * -Float.MAX_VALUE and only +Infinity is above Float.MAX_VALUE. An infinity throws when
	 * needPrintError allows it; otherwise it becomes the largest finite value of the same sign.
	 */
	private float ToFloat(float value) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		float newValue;
		
		if (value < -Float.MAX_VALUE) {
			// The one-element array lets needPrintError hand back an updated timestamp, which is
			// copied into minErrorTs before any throw.
			long [] ts = { minErrorTs };
			boolean printError = needPrintError(ts, Utils.Now());
			minErrorTs = ts[0];
			if (printError) {			
				throw new Exceptions.ValueOutOfRangeException("Value of " + name + " lower than the minimum admissible: " + value + " < " + min
						+ ((this.key != "") ? this.key : "") + ".");
			} else {
				newValue = -Float.MAX_VALUE;
			}
		} else if (value > Float.MAX_VALUE) {
			long ts[] = { maxErrorTs  };
			boolean printError = needPrintError(ts, Utils.Now());
			maxErrorTs = ts[0];
			if (printError) {
						throw new Exceptions.ValueOutOfRangeException("Value of " + name + " higher than the maximum admissible: " + value + " > "
								+ max + " UM: " + GetUM() + ".");
			} else {
				newValue = Float.MAX_VALUE;
			}
		} else {
			newValue = value;
		}

		return newValue;
	}
	
	protected float ToFloat(String val) {
		return Float.parseFloat(val); 
	}
	
	public float GetDefault() {
		return def;
	}

	/**
	 * The new bound is truncated to a multiple of step and then compared with the current max.
	 * With step 0.5 and max 2, SetMin(1.3) stores 1.0, while SetMin(3) throws, so raise max before
	 * min when both move upward.
	 */
	public void SetMin(float min) throws Exception {
		min = NormalizeStep(min);

		if (min > max) {
			throw new Exception("AttrFloat: for parameter " + name + " min value " + min + " is greater than max " + max);
		} else {
			this.min = min;
		}
	}
	
	@Override
	public void SetMin(String min) throws Exception {
		SetMin(ToFloat(min));
	}

	/**
	 * The step-aligned value is compared against the current min, so lowering both bounds needs
	 * SetMin first.
	 */
	public void SetMax(float max) throws Exception {
		max = NormalizeStep(max);

		if (min > max) {
			throw new Exception("AttrFloat: for parameter " + name + " max value " + max + " is little than min " + min);
		} else {
			this.max = max;
		}
	}
	
	@Override
	public void SetMax(String max) throws Exception {
		SetMax(ToFloat(max));
	}

	public void SetStep(float step) {
		this.step = step;
	}

	@Override
	public void SetStep(String step) {
		SetStep(ToFloat(step));
	}

	public float GetMin() {
		return min;
	}

	public float GetMax() {
		return max;
	}

	public float GetStep() {
		return step;
	}

	/**
	 * return the normalized value of val, possibly readjusting it
	 * 
	 * @param val
	 * @return normalized value
	 * @throws Exceptions.ValueOutOfRangeException
	 */
	public float Normalize(float val) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

		// A value below min throws when needPrintError allows. Otherwise it is clamped to min and
		// goes on to stepping.
		if (val < min) {
			long [] ts = { lowerErrorTs };
			boolean printError = needPrintError(ts, Utils.Now());
			lowerErrorTs = ts[0];
			if (printError) {
				throw new Exceptions.ValueOutOfRangeException("Value of " + name + " lower than the minimum admissible: " + val + " < " + min
						+ ((this.key != "" ? this.key : "") + "."));
			}
			val = min;
		} else if (val > max) {
								// Above max this always throws.
								throw new Exceptions.ValueOutOfRangeException("Value of " + name + " higher than the maximum admissible: " + val + " > "
										+ max + " UM: " + GetUM() + ".");
		}

		return NormalizeStep(val);
	}

	/**
	 * Truncates toward zero to a whole number of steps: with step 0.05, 0.125 gives 2 steps and
	 * about 0.1, and -0.125 gives about -0.1. A step of 0 or 1 returns val unchanged, and the
	 * stderr notice is throttled through higherErrorTs.
	 */
	float NormalizeStep(float val) {
		if ((step != 0) && (step != 1)) {
			if (val % step != 0) {
				long [] ts = { higherErrorTs };
				if (needPrintError(ts, Utils.Now())) {
				System.err.println("Value of " + name + " normalized with step " + step + ".");
				}
				higherErrorTs = ts[0];
				return ((int) ((val / step)) * step);
			}
		}
		return val;
	}

	@Override
	public String AttrToString(byte hashEntry) {
		String retVal = "";
		// The default locale is switched to en-US for the formatting and restored afterwards, so
		// %.2f writes a dot as the decimal separator, for example step 0.01 as 0.01.
		Locale loc = Locale.getDefault();
		Locale.setDefault(new Locale("en", "US"));
		// Codes 0 to 3 select step, min, max and default, and codes 5 to 7 select unit text,
		// history and line type; any other code, such as 4, yields an empty string.
		switch (hashEntry) {
		case 1:
			retVal = String.format("%.2f", min);
			break;
		case 2:
			retVal = String.format("%.2f", max);
			break;
		case 3:
			retVal = String.format("%.2f", def);
			break;
		case 0:
			retVal = String.format("%.2f", step);
			break;
		case 5:
			retVal = um;
			break;
		case 6:
			retVal = String.valueOf(history);
			break;
		case 7:
			retVal = String.valueOf(lineType);
			break;
		}
		Locale.setDefault(loc);
		return retVal;
	}
}
