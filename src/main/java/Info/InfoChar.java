/*
 * Holds one char treated as an unsigned 16-bit number, normalized by AttrChar and formatted
 * through InfoNum.ToString. dbValue and liv remember the last historicized value and time.
 * IsHistoryChanged decides whether a save is due, and Historicized must be called after saving to
 * reset both.
 */
package Info;

import Attr.AttrBase;
import Attr.AttrChar;

public class InfoChar extends InfoNum {
	protected char value;
	protected char dbValue; //used for historicization

	public InfoChar (char def) { value = def; }

	public char GetValue() { return value; }
	public void SetValue (char newValue, AttrBase attr) {
		char prevValue = value;
		value = ((AttrChar)attr).Normalize(newValue);
		changed |= prevValue != value;
	}
	/**
	 * @param strValue Will be parsed as Char (integer).
	 */
	@Override public void SetValue (String strValue, AttrBase attr) {
		if (strValue == null || strValue.length() == 0) {
			value = ((AttrChar)attr).GetDefault();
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
				char v = 0;
				int dotPos = strValue.indexOf(".");
				if (dotPos == -1) {
					// The cast keeps the low 16 bits, so "70000" becomes 4464. The decimal-point
					// branch parses the whole text as a double and ignores any prefix, so "65.9"
					// becomes 65.
					v = (char) Integer.parseInt (strValue.substring (start), base);
				} else {
					v = (char) Double.parseDouble (strValue);
				}
				value = ((AttrChar)attr).Normalize (v);
				// Set true only when Normalize altered the parsed number, regardless of the
				// previous stored value.
				changed = v != value;
			} catch (java.lang.NumberFormatException ex) {
				// Unparsable text falls back to the attribute default and marks changed.
				value = ((AttrChar)attr).GetDefault();
				changed = true;
			}
		}
	}
	/**
	 * The char difference is promoted to int before abs. The result is true when the value moved
	 * at least minDelta from dbValue, or when more than DELTA_SAVE (one hour) passed since liv.
	 */
	public boolean IsHistoryChanged(long now, char minDelta) {
		return (Math.abs(dbValue - value) >= minDelta) || (now > liv + DELTA_SAVE);
	}
	@Override public void Historicized(long now) { dbValue = value; liv = now; }
	@Override
	public String ToString (byte rep) { return ToString (rep, value); }
	@Override public ValueRep GetValueRep (int idx, byte rep) { return new ValueRep (value, ToString (rep)); }
}
