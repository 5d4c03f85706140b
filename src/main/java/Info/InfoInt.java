package Info;

import Attr.AttrBase;
import Attr.AttrInt;

import Exception.Exceptions;

public class InfoInt extends InfoNum {
	protected int value;
	protected int dbValue; //used for historicization

	public InfoInt (int def) { value = def; }

	public int GetValue() { return value; }
	/** Sets new value for Info.
	 * Takes value as integer and optionally a range to normalize it.
	 * Also note that there is a check for min/max done. If normalization is not possible a Exceptions are thrown.
	 * @param newValue Value to be set.
	 * @param attr Attribute for the info
	 * @throws Exceptions.ValueOutOfRangeException Will be thrown if normalization not possible.
	 * @throws Exceptions.NormalizationException Will be thrown if normalization cannot be done.
	 */
	public void SetValue (int newValue, AttrBase attr) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		int prevValue = value;
		value = ((AttrInt)attr).Normalize (newValue); //throws Exceptions.ValueOutOfRangeException
		changed |= (prevValue != value);
	}
	/** This is a special implementation for writing strings with specific text representation, here integer.
	 * For possible text formats see InfoNum.
	 * @param strValue Clear-text value, empty sets to attribute or internal default.
	 * @param attr Information about attribute type for the info
	 * @throws Exceptions.ValueOutOfRangeException Will be thrown if normalization not possible.
	 * @throws Exceptions.NormalizationException Will be thrown if normalization cannot be done.
	 */
	@Override public void SetValue (String strValue, AttrBase attr) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		AttrInt ai = (AttrInt)attr;
		if (strValue == null || strValue.length() == 0) {
			value = ai.GetDefault();
			changed = true;
		} else {
			try {
				int base = 10;
				int start = 0;
				int v;
				// Parsing as long lets unsigned text up to 4294967295 fit. The cast keeps the low
				// 32 bits, so 3232235777 is stored as -1062731519. Prefixes and dots are not
				// handled here.
				if (ai.GetRepresentation() == 4) { //IP representation, unsigned
					v = (int) Long.parseLong (strValue);
				} else {
					int dotPos = strValue.indexOf(".");
					if (strValue.length() > 2) {
						String prefix = strValue.substring(0, 2);
						start = 2;
						if (prefix.equals("0x")) { base = 16; } else if (prefix.equals("0o")) {
							base = 8;
						} else if (prefix.equals("0b")) { base = 2; } else { start = 0; }
					}
					if (dotPos == -1) { //normal integer
						// Integer.parseInt is signed, so "0xFFFFFFFF" throws and the attribute
						// default is used.
						v = Integer.parseInt (strValue.substring (start), base);
					} else { //normal float representation
						// The cast truncates toward zero and saturates: "-2.7" gives -2, and
						// "1e10" gives 2147483647.
						v = (int) Double.parseDouble(strValue);
					}
				}
				try {
					// If this throws, value keeps its previous content and the exception reaches
					// the caller.
					value = ((AttrInt)attr).Normalize (v); //throws ValueOutOfRangeException
				} catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException e) { throw e; }
				// Marks changed only when Normalize adjusted v, not when it differs from the
				// previous value.
				changed = (v != value);
			} catch (java.lang.NumberFormatException ex) {
				// Only parse errors reach this fallback to the default.
				value = ((AttrInt)attr).GetDefault(); changed = true;
			}
		}
	}

	public boolean IsHistoryChanged(long now, int minDelta) {
		// Due when the drift reaches minDelta or when DELTA_SAVE (1 h) has passed. A minDelta of 0
		// always triggers.
		return (Math.abs(dbValue - value) >= minDelta) || (now > liv + DELTA_SAVE);
	}
	@Override public void Historicized(long now) { dbValue = value; liv = now; }
	/**
	 * @param idx Not used for this data type.
	 * @return Value representation with integer value.
	 */
	@Override public ValueRep GetValueRep(int idx, byte rep) {
		return (new ValueRep (value, ToString(rep)));
	}

	@Override public String ToString (byte rep) { return ToString (rep, value); }

	/**
	 * For example, with rep 1, 255 gives "0x000000ff". Rep 2 pads with spaces, not zeros. Rep 4
	 * turns -1 into "4294967295". Rep 5 turns 215 into "21.5" using the default locale.
	 */
	public static String ToString (byte rep, int value) {
		switch (rep) {
		case 1: //hex
			return String.format ("0x%08x", value);
		case 2: //octal
			return String.format ("0o%11o", value);
		case 3: //binary
			// Left padding becomes zeros, e.g. 5 gives 29 zeros followed by "101". Negative values
			// already have 32 digits.
			return String.format ("0b%32s", Integer.toBinaryString (value)).replace (" ", "0");
		case 4: //IP, unsigned
			return Long.toString (value & 0xFFFFFFFFL);
		case 5: //one decimal
			return String.format ("%2.1f", value/10.0);
		default:
			return String.format ("%d", value);
		}
	}
}
