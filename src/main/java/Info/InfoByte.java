package Info;

import Attr.AttrBase;
import Attr.AttrByte;

import Exception.Exceptions;

public class InfoByte extends InfoNum {
	protected byte value;
	protected byte dbValue; //used for historicization

	public InfoByte (byte def) { value = def; }

	public byte GetValue() { return value; }
	/** Sets a new value.
	 * Takes value as byte and optionally a range to normalize it.
	 * @param newValue Value to be set.
	 * @param attr Attribute for the info
	 * @throws ValueOutOfRangeException Will be thrown if value is out of min/max range.
	 * @throws NormalizationException Will be thrown if normalization of value is incorrect.
	 */
	public void SetValue (byte newValue, AttrBase attr) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		byte prevValue = value;
		// If Normalize throws, value is never assigned and keeps its previous content.
		try {
			value = ((AttrByte)attr).Normalize(newValue);
		} catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException e) { throw(e); }
		changed |= prevValue != value;
	}
	/** This is a special implementation for writing strings with specific text representation, here byte.
	 * For possible text formats see InfoNum.
	 * @param strValue Clear-text value, empty sets to attribute or internal default.
	 * @param attr Information about attribute type for the info
	 * @throws ValueOutOfRangeException Will be thrown if value is out of min/max range.
	 * @throws NormalizationException Will be thrown if normalization of value is incorrect.
	 */
	@Override public void SetValue (String strValue, AttrBase attr) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		if (strValue == null || strValue.length() == 0) {
			value = ((AttrByte)attr).GetDefault();
			changed = true;
		} else {
			int base = 10;
			int start = 0;
			if (strValue.length() > 2) {
				String prefix = strValue.substring (0, 2);
				start = 2;
				if (prefix.equals("0x")) { base = 16; }
				else if (prefix.equals("0o")) { base = 8; }
				else if (prefix.equals("0b")) { base = 2; }
				else { start = 0; }
			}
			try {
				byte v = 0;
				int dotPos = strValue.indexOf(".");
				if (dotPos == -1) {
					// Byte.parseByte is signed (-128..127). "0xFF" therefore throws
					// NumberFormatException, and the attribute default is used.
					v = Byte.parseByte (strValue.substring (start), base);
				} else {
					// Dotted text is parsed as a decimal double and any prefix is ignored. The
					// cast truncates through int, so "3.9" gives 3 and "300.0" wraps to 44.
					v = (byte) Double.parseDouble (strValue);
				}
				try {
					value = ((AttrByte)attr).Normalize (v);
				} catch (Exceptions.ValueOutOfRangeException | Exceptions.NormalizationException e) { throw(e); }
				// Marks changed only when Normalize altered the parsed value, not when it differs
				// from the previous value.
				changed = (v != value);
			} catch (java.lang.NumberFormatException ex) {
				// Only parse errors fall back to the default. Normalize exceptions are not
				// NumberFormatException and propagate.
				value = ((AttrByte)attr).GetDefault();
				changed = true;
			}
		}
	}
	public boolean IsHistoryChanged(long now, byte minDelta) {
		// The subtraction happens in int, so it cannot wrap. A minDelta of 0 makes this always
		// true.
		return (Math.abs(dbValue - value) >= minDelta) || (now > liv + DELTA_SAVE);
	}
	@Override public void Historicized(long now) { dbValue = value; liv = now; }
	/**
	 * @param idx Not used for this data type.
	 * @return Value representation with integer value.
	 */
	@Override public ValueRep GetValueRep (int idx, byte rep) { return new ValueRep (value, ToString (rep)); }

	@Override public String ToString (byte rep) { return ToString (rep, value); }
}
