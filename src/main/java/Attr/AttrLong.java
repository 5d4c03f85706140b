/*
 * Describes a long-valued attribute in the same way as the int variant. The constructors store
 * bounds unchecked, Normalize clamps or throws on out-of-range values and then truncates to the
 * step, and SetDefault goes through Normalize. SetMin and SetMax align a bound to the step before
 * comparing it with the other bound.
 */
package Attr;

import Exception.Exceptions;

import utils.Utils;

public class AttrLong extends AttrNum {

	private long min = Long.MIN_VALUE;
	private long max = Long.MAX_VALUE;
	private long step = (long) 1;
	private long def = (long) 0;

	/**
	 * The no-arg form assigns type 21 and representation 1 itself; the bounds keep the full long
	 * range.
	 */
	public AttrLong() {
		super();
		type = 21;
		rep = 1;
	}

	public AttrLong(String name, long def) {
		super((byte) 21, name);
		this.def = def;

	}

	public AttrLong(String name, long min, long max, long def, long step) {
		super((byte) 21, name);
		this.min = min;
		this.max = max;
		this.def = def;
		this.step = step;

	}

	public AttrLong(String name, long min, long max, long def, long step, String um, int history, byte lineType) {
		super((byte) 21, name);
		this.min = min;
		this.max = max;
		this.def = def;
		this.step = step;
		this.um = um;
		this.history = history;
		this.lineType = lineType;
	}

	/**
	 * Throws before assigning, so a rejected bound leaves min unchanged. With step 10 and max 95,
	 * SetMin(97) becomes 90 and is stored.
	 */
	public void SetMin(long min) throws Exception {
		min = NormalizeStep(min);

		if (min > max) {
			throw new Exception("AttrLong: for parameter " + name + " min value " + min + " is greater than max " + max);
		}
		this.min = min;
	}

	@Override
	public void SetMin(String min) throws Exception {
		SetMin(ToLong(min));
	}

	public void SetMax(long max) throws Exception {
		max = NormalizeStep(max);

		if (min > max) {
			throw new Exception("AttrLong: for parameter " + name + " max value " + max + " is little than min " + min);
		}

		this.max = max;
	}

	@Override
	public void SetMax(String max) throws Exception {
		SetMax(ToLong(max));
	}

	public void SetStep(long step) {
		this.step = step;
	}

	@Override
	public void SetStep(String step) {
		SetStep(ToLong(step));
	}

	public void SetDefault(long def) throws Exception {
		this.def = Normalize(def);
	}

	@Override
	public void SetDefault(String def) throws Exception {
		SetDefault(ToLong(def));
	}

	public long GetMin() {
		return min;
	}

	public long GetMax() {
		return max;
	}

	public long GetStep() {
		return step;
	}

	public long GetDefault() {
		return def;
	}

	/**
	 * return the normalized value of val, possibly readjusting it
	 * @param val
	 * @return
	 * @throws Exceptions.ValueOutOfRangeException
	 */
	public long Normalize(long val) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

		// Below min or above max, the value throws when needPrintError allows it and is clamped
		// otherwise. For example, with range 0 to 100 and step 10, a throttled 250 becomes 100.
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
	 * Long division truncates toward zero, so step 10 maps 95 to 90 and -95 to -90; unlike the
	 * float and short variants, no notice is printed.
	 */
	public long NormalizeStep(long val) {
		if ((step != 1) && (val % step != 0)) {
			return ((val / step) * step);
		}
		return (val);
	}

	protected long ToLong(String val) {
		return Long.parseLong(val);
	}

	@Override
	public String AttrToString(byte hashEntry) {
		String retVal = "";

		// Codes 0 to 3 print step, min, max and default with %d, codes 5 to 7 give unit, history
		// and line type, and other codes give an empty string.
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
