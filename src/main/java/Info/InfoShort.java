/*
 * Stores one short normalized through AttrShort and formats it through InfoNum.ToString. Text
 * parsing follows the same prefix, dot and default-fallback path as the long variant. dbValue and
 * liv hold the last historicized state; IsHistoryChanged compares against them and Historicized
 * refreshes them.
 */
package Info;

import Attr.AttrBase;
import Attr.AttrShort;

import Exception.Exceptions;

public class InfoShort extends InfoNum
{
	protected short value;
	protected short dbValue;

	public InfoShort(short def) {
		value = def;
	}

	public short GetValue() {
		return value;
	}

	public void SetValue(short newValue, AttrBase attr) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		short prevValue = value;
		value = ((AttrShort) attr).Normalize(newValue);
		changed |= (prevValue != value);
	}

	@Override
	public void SetValue(String strValue, AttrBase attr) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		if (strValue==null || strValue.length()==0) {
			value = ((AttrShort)attr).GetDefault();
			changed = true;
			return;
		}
		int base = 10,
			start=0;
		// With no recognised prefix, start returns to 0 and the whole text is parsed in base 10.
		if (strValue.length() > 2) {
			String prefix = strValue.substring(0, 2);
			start = 2;
			if (prefix.equals("0x"))
				base = 16;
			else if (prefix.equals("0o"))
				base = 8;
			else if (prefix.equals("0b"))
				base = 2;
			else
				start = 0;
		}
		try
		{
			int dotPos = strValue.indexOf(".");
			short v = 0;
			if (dotPos == -1)
				v = (short)Integer.parseInt(strValue.substring(start), base);
			else
				v = (short)(Double.parseDouble(strValue));
			value = ((AttrShort)attr).Normalize(v);
			// This is assigned, not OR-ed, and is true only when Normalize changed the parsed
			// number.
			changed = (v != value);

		} catch (NumberFormatException ex) {
			value = ((AttrShort)attr).GetDefault();
			changed = true;
		}
	}

	/**
	 * Returns true when the value has moved at least minDelta from the historicized value, or when
	 * now exceeds liv by more than 3600000. For example, dbValue 20, value 23 and minDelta 3 give
	 * true.
	 */
	public boolean IsHistoryChanged(long now, short minDelta) {
		return (Math.abs((dbValue - value)) >= minDelta || now > (liv + 3600000L) );
	}

	@Override
	public void Historicized(long now) {
		dbValue = value;
		liv = now;
	}

	/**
	 * The short widens to int for the numeric slot alongside its formatted text.
	 */
	@Override
	public ValueRep GetValueRep(int idx, byte rep) {
		return new ValueRep(value, ToString(rep));
	}

	@Override
	public String ToString(byte rep) {
		return ToString(rep, value);
	}
}
