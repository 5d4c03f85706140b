/*
 * Describes an int-valued attribute with bounds, step and default, plus the inherited unit,
 * history and line type. Unlike the float variant, the constructors and InitAttrib store their
 * arguments unchecked. Normalize clamps or throws for out-of-range values and then truncates to
 * the step. SetDefault runs through Normalize, and SetMin and SetMax step-align a bound before
 * checking it against the other, so set the bounds and step before the default.
 */
package Attr;

import Exception.Exceptions;

import utils.Utils;

public class AttrInt extends AttrNum {
	
	
	private int min = Integer.MIN_VALUE;
	private int max = Integer.MAX_VALUE;
	private int step = 1;
	private int def = 0;

	/**
	 * The no-arg form sets the type and representation fields directly, with representation 1
	 * instead of the inherited 0.
	 */
	public AttrInt() {
		super();
		type = 14;
		rep = 1;
	}

	public AttrInt(String name, int def) {
		super((byte) 14, name);
		this.def = def;
	}

	public AttrInt(String name, int min, int max, int def, int step) {
		super((byte) 14, name);
		this.min = min;
		this.max = max;
		this.def = def;
		this.step = step;
	}
	
	public void InitAttrib(int min, int max, int def, int step) {
		this.min = min;
		this.max = max;
		this.def = def;
		this.step = step;
	}

	public void InitAttrib(int min, int max, int def, int step, String um, int history, byte lineType) {
		this.min = min;
		this.max = max;
		this.def = def;
		this.step = step;
		this.um = um;
		this.history = history;
		this.lineType = lineType;
	}
	
	public AttrInt(String name, int min, int max, int def, int step, String um) {
		super((byte) 14, name);
		this.min = min;
		this.max = max;
		this.def = def;
		this.step = step;
		this.um = um;
	}

	public AttrInt(String name, int min, int max, int def, int step, String um, int history, byte lineType) {
		super((byte) 14, name);
		this.min = min;
		this.max = max;
		this.def = def;
		this.step = step;
		this.um = um;
		this.history = history;
		this.lineType = lineType;
	}

	/**
	 * With step 5 and max 100, SetMin(12) stores 10, and SetMin(103) becomes 100, which passes
	 * because it equals max.
	 */
	public void SetMin(int min) throws Exception {
		min = NormalizeStep(min);

		if (min > max) {
			throw new Exception("AttrInt: for parameter " + name + " min value " + min + " is greater than max " + max);
		} else {
			this.min = min;
		}
	}
	
	@Override
	public void SetMin(String min) throws Exception {
		SetMin(ToInt(min));
	}

	public void SetMax(int max) throws Exception {
		max = NormalizeStep(max);

		if (min > max)
			throw new Exception("AttrInt: for parameter " + name + " max value " + max + " is little than min " + min);
		else
			this.max = max;
	}
	
	@Override
	public void SetMax(String max) throws Exception {
		SetMax(ToInt(max));
	}

	public void SetStep(int step) {
		this.step = step;
	}
	
	@Override
	public void SetStep(String step) {
		SetStep(ToInt(step));
	}

	/**
	 * An out-of-range default either throws or is clamped, depending on needPrintError, and is
	 * then step-aligned.
	 */
	public void SetDefault(int def) throws Exception {
		this.def = Normalize(def);
	}

	@Override
	public void SetDefault(String def) throws Exception {
		SetDefault(ToInt(def));
	}
	
	public int GetMin() {
		return min;
	}

	public int GetMax() {
		return max;
	}

	public int GetStep() {
		return step;
	}

	public int GetDefault() {
		return def;
	}

	/**
	 * return the normalized value of val, possibly readjusting it
	 * 
	 * @param val
	 * @return normalized value
	 * @throws Exceptions.ValueOutOfRangeException
	 */
	public int Normalize(int val) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		
		// Each side keeps its own throttle timestamp, lowerErrorTs or higherErrorTs. When
		// needPrintError declines, the value is silently clamped to the bound instead of throwing.
		if (val < min) {
			long[] ts = { lowerErrorTs };
			boolean printError = needPrintError(ts, Utils.Now());
			lowerErrorTs = ts[0];
			if (printError) {
				throw new Exceptions.ValueOutOfRangeException("Value of " + name + " lower than the minimum admissible: " + val + " < " + min
						+ ((this.key != "") ? this.key : "") + ".");
			}
			val = min;
		} else if (val > max) {
			long[] ts = { higherErrorTs };
			boolean printError = needPrintError(ts, Utils.Now());
			higherErrorTs = ts[0];
			if (printError) {
				throw new Exceptions.ValueOutOfRangeException("Value of " + name + " higher than the maximum admissible: " + val + " > " + max
						+ " UM: " + GetUM() + ".");
			}
			val = max;
		}

		return NormalizeStep(val);
	}

	/**
	 * Truncates toward zero: with step 5, 17 gives 15 and -17 gives -15. No stderr notice is
	 * printed here, and a step of 0 makes val % step throw ArithmeticException.
	 */
	public int NormalizeStep(int val) {
		if ((step != 1) && (val % step != 0))
			return ((int) ((((long) val) / ((long) step)) * ((long) step)));
		else
			return val;
	}

	protected int ToInt(String val) {
		return Integer.parseInt(val);
	}

	@Override
	public String AttrToString(byte hashEntry) {
		
		String retVal = "";

		// Uses the same code mapping as the other numeric attributes, printed with %d; unknown
		// codes return an empty string.
		switch (hashEntry) {
		case 1:
			retVal = String.format("%d", min);
			break;
		case 2:
			retVal = String.format("%d", max);
			break;
		case 3:
			retVal = String.format("%d", def);
			break;
		case 0:
			retVal = String.format("%d", step);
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

		return retVal;
	}
}
