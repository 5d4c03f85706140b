/*
 * Holds a float with a default taken from AttrFloat or the constructor. Historicizing mirrors the
 * integer infos, using a float minimum delta.
 */
package Info;

import Attr.AttrBase;
import Attr.AttrFloat;

public class InfoFloat extends InfoBase {
	protected float value;
	protected float dbValue; //used for historicization

	public InfoFloat (float def) { value = def; }

	public float GetValue() { return value; }
	/**
	 * Differences below 0.01 are stored without setting changed, for example 20.004 replacing
	 * 20.0.
	 */
	public void SetValue (float newValue) { changed |= (Math.abs (newValue - value) >= 0.01); value = newValue; }
	/**
	 * @param strValue Float value
	 */
	@Override
	public void SetValue (String strValue, AttrBase attr) {
		if (strValue == null || strValue.length() == 0) {
			value = ((AttrFloat)attr).GetDefault();
			changed = true;
		} else {
			try {
				// Text input always marks changed, overriding the 0.01 threshold.
				SetValue (Float.parseFloat (strValue)); changed = true;
			} catch (java.lang.NumberFormatException ex) {
				value = ((AttrFloat)attr).GetDefault(); changed = true;
			}
		}
	}
	/**
	 * Uses the default locale, so the decimal separator may be a comma.
	 */
	@Override public String ToString (byte rep) { return String.format("%2.2f", value); }
	@Override public ValueRep GetValueRep (int idx, byte rep) {
		// The integer is tenths rounded, so 21.46 becomes 215.
		return (new ValueRep (Math.round(value*10), ToString(rep)));
	}
	public boolean IsHistoryChanged(long now, float minDelta) {
		return (Math.abs (dbValue - value) >= minDelta) || (now > liv + DELTA_SAVE);
	}
	@Override public void Historicized(long now) { dbValue = value; liv = now; }
}
