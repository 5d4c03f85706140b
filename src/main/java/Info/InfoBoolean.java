package Info;

import Attr.AttrBase;
import Attr.AttrBoolean;

public class InfoBoolean extends InfoBase {
	protected boolean value;
	protected boolean dbValue; //used for historicization

	public InfoBoolean (boolean def) { value = def; }

	public boolean GetValue() { return value; }
	public void SetValue (boolean newValue) { changed |= (newValue != value); value = newValue; }

	/**
	 * @param strValue Boolean value as text ("1" or true/false)
	 */
	@Override public void SetValue (String strValue, AttrBase attr) {
		if (strValue == null || strValue.length() == 0) {
			value = ((AttrBoolean)attr).GetDefault();
			changed = true;
		} else {
			// "1" or "true" in any case gives true. Anything else, including "0" and "yes", gives
			// false.
			value = strValue.equals("1") ? true : Boolean.parseBoolean (strValue);
			changed = false;
		}
	}
	@Override public String ToString (byte rep) { return String.valueOf(value); }
	public boolean IsHistoryChanged(long now) {
		// Due when the value differs from the last stored one, or when more than DELTA_SAVE (1 h)
		// has passed since liv.
		return (dbValue != value) || (now > liv + DELTA_SAVE);
	}
	@Override public void Historicized(long now) { dbValue = value; liv = now; }
	/**
	 * @param idx Not used for this data type.
	 * @return Value representation with integer value.
	 */
	@Override public ValueRep GetValueRep(int idx, byte rep) {
		String r = "";
		// Only rep 0 (text) and rep 1 (numeric) produce text. Other reps give an empty string with
		// 1/0 as the number.
		switch (rep) {
		case 0: r = value ? "True" : "False"; break; //text
		case 1: r = value ? "1" : "0"; break; //numeric
		}
		return (new ValueRep (value ? 1 : 0, r));
	}
}
