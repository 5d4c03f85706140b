/*
 * Describes a short-valued attribute with bounds, step and default, where Short.MIN_VALUE serves
 * as NOVAL_SHORT, a marker that Normalize returns unchanged and SetDefault ignores. Int arguments
 * to the constructors and InitAttrib pass through ToShort(int), which clamps to the short range
 * and prints a throttled notice rather than throwing. Normalize clamps or throws on out-of-range
 * values, then truncates to the step. SetDefault adds a bounds check after that, because
 * truncation can leave the range.
 */
package Attr;

import Exception.Exceptions;

import utils.Utils;

public class AttrShort extends AttrNum {

	
	public static final short NOVAL_SHORT = Short.MIN_VALUE;
	protected short min = Short.MIN_VALUE;
	protected short max = Short.MAX_VALUE;
	protected short step = 1;
	protected short def = 0;

	/**
	 * Only the type is set here; the other constructors and InitAttrib fill in the bounds.
	 */
	public AttrShort() {
		super();
		type = 2;
	}

	/**
	 * Lets a caller supply its own type code while keeping the short bounds and defaults.
	 */
	public AttrShort(byte type, String name) {
		super(type, name);
	}

	public AttrShort(String name, int min, int max, int def, int step) {
		super((byte) 2, name);
		this.min = ToShort(min);
		this.max = ToShort(max);
		this.def = ToShort(def);
		this.step = ToShort(step);
	}

	public AttrShort(String name, int min, int max, int def, int step, String um) {
		super((byte) 2, name);
		this.min = ToShort(min);
		this.max = ToShort(max);
		this.def = ToShort(def);
		this.step = ToShort(step);
		this.um = um;
	}

	public void InitAttrib(int min, int max, int def, int step) {
		this.min = ToShort(min);
		this.max = ToShort(max);
		this.def = ToShort(def);
		this.step = ToShort(step);
	}

	public void InitAttrib(int min, int max, int def, int step, String um) {
		this.min = ToShort(min);
		this.max = ToShort(max);
		this.def = ToShort(def);
		this.step = ToShort(step);
		this.um = um;
	}

	public void InitAttrib(int min, int max, int def, int step, String um, int history, byte lineType) {
		this.min = ToShort(min);
		this.max = ToShort(max);
		this.def = ToShort(def);
		this.step = ToShort(step);
		this.um = um;
		this.history = history;
		this.lineType = lineType;
	}
	
	public AttrShort(String name, int min, int max, int def, int step, String um, int history, byte lineType) {
		super((byte) 2, name);
		this.min = ToShort(min);
		this.max = ToShort(max);
		this.def = ToShort(def);
		this.step = ToShort(step);
		this.um = um;
		this.history = history;
		this.lineType = lineType;
	}

	/**
	 * The value is step-aligned first, then checked against the current max; with step 4 and max
	 * 10, SetMin(7) stores 4.
	 */
	public void SetMin(short min) throws Exception {
		min = NormalizeStep(min);

		if (min > max) {
			throw new Exception("AttrShort: for parameter " + name + " min value " + min + " is greater than max " + max);
		} else
			this.min = min;
	}

	@Override
	public void SetMin(String min) throws Exception {
		SetMin(ToShort(min));
	}

	public void SetMax(short max) throws Exception {
		max = NormalizeStep(max);

		if (min > max) {
			throw new Exception("AttrShort: for parameter " + name + " max value " + max + " is little than min " + min);
		} else
			this.max = max;
	}

	@Override
	public void SetMax(String max) throws Exception {
		SetMax(ToShort(max));
	}

	public void SetStep(short step) {
		this.step = step;
	}

	@Override
	public void SetStep(String step) {
		SetStep(ToShort(step));
	}

	/**
	 * Passing NOVAL_SHORT leaves the stored default untouched. Otherwise, with min 3, max 20 and
	 * step 5, SetDefault(4) passes the range check and truncates to 0; the method then stores 3
	 * and throws, so the field holds a bound even when an exception is raised.
	 */
	public void SetDefault(short def) throws Exception {
		if (def != NOVAL_SHORT) {
			def = Normalize(def);

			if (def > max) {
				this.def = max;
				throw new Exception("AttrShort: for parameter " + name + " default  value " + def + " is greater than max " + max);
			} else if (def < min) {
				this.def = min;
				throw new Exception("AttrShort: for parameter " + name + " default  value " + def + " is little than min " + min);
			} else {
				this.def = def;
			}
		}
	}
	
	@Override
	public void SetDefault(String def) throws Exception {
		SetDefault(ToShort(def));
	}

	public short GetMin() {
		return min;
	}

	public short GetMax() {
		return max;
	}

	public short GetStep() {
		return step;
	}

	public short GetDefault() {
		return def;
	}

	/**
	 * return the normalized value of val, possibly readjusting it
	 * 
	 * @param val
	 * @return normalized value
	 * @throws Exceptions.ValueOutOfRangeException
	 */
	public short Normalize(short val) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		// The marker value skips both range and step handling, so it survives normalization even
		// when min is larger.
		if (val != NOVAL_SHORT) {
			if (val < min) {
				// The one-element array lets needPrintError pass back a new timestamp, which is
				// copied into lowerErrorTs before a possible throw.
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
		} else {
			return val;
		}
	}

	/**
	 * Arithmetic is done in int and cast back: with step 4, 10 gives 2 steps and 8, and -10 gives
	 * -8. The stderr notice is throttled through normalizeErrorTs.
	 */
	private short NormalizeStep(short val) {
		if ((step != 0) && (step != 1)) {
			if (val % step != 0) {
				long[] ts = { normalizeErrorTs };
				if (needPrintError(ts, Utils.Now())) {
					System.err.println("Value of " + name + " normalized with step " + step + ".");
				}
				normalizeErrorTs = ts[0];
				return ((short) ((val / step) * step));
			}
		}
		return val;
	}

	protected short ToShort(String val) {
		return Short.parseShort(val);
	}
	
	/**
	 * An int outside the short range becomes the nearest bound instead of wrapping, so 40000
	 * becomes 32767 and -40000 becomes -32768, with a throttled stderr notice.
	 */
	private short ToShort(int value) {

		short newValue;

		if (value < Short.MIN_VALUE) {
			long ts[] = {  minErrorTs  };
			if (needPrintError(ts, Utils.Now())) {				
				System.err.println("Error in minimum value for " + name + " attributes (" + value + ").");
			}
			minErrorTs = ts[0];
			newValue = Short.MIN_VALUE;
		} else if (value > Short.MAX_VALUE) {
			long ts[] = {  maxErrorTs  };
			if (needPrintError(ts, Utils.Now())) {
				System.err.println("Error in maximum value for " + name + " attributes (" + value + ").");
			}
			maxErrorTs = ts[0];
			newValue = Short.MAX_VALUE;
		} else {
			newValue = (short) value;
		}

		return newValue;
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
