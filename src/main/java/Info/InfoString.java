/*
 * Stores one string with a change flag and an hourly-or-on-change history baseline. The attribute
 * form uses AttrString only to supply the default for null input.
 */
package Info;

import Attr.AttrBase;
import Attr.AttrString;

public class InfoString extends InfoBase
{
	protected String value="";
	protected String dbValue;

	public InfoString(String def) {
		value = def;
	}

	public String GetValue() {
		return value;
	}

	@Override
	public void SetValue(String strValue, AttrBase attr) {
		if (strValue==null) {
			value = ((AttrString)attr).GetDefault();
			changed = true;
		} else {
			if (value == null)
				changed = false;
			else
				changed |= (!value.equals(strValue));
			value = strValue;
		}
	}

	/**
	 * The current value must be non-null here, because equals is called on it.
	 */
	public void SetValue(String strValue) {
		changed |= (!value.equals(strValue));
		value = strValue;
	}

	@Override
	public String ToString(byte rep) {
		return value;
	}

	public boolean IsHistoryChanged(long now) {
		// dbValue starts null until Historicized runs; a null baseline compares as a change unless value is also null.
		return (!(dbValue == null ? value == null : dbValue.equals(value)) || now > (liv + 3600000L) );
	}

	@Override
	public void Historicized(long now) {
		dbValue = value;
		liv = now;
	}

	/**
	 * The numeric slot keeps its Integer.MIN_VALUE default; only the text is set.
	 */
	@Override
	public ValueRep GetValueRep(int idx, byte rep) {
		ValueRep vr = new ValueRep();
		vr.SetRep(value);
		return vr;
	}
}
