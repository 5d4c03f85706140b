/*
 * Stores one long that an AttrLong normalizes on every numeric assignment. Text is parsed as plain
 * decimal, as a prefixed radix, or through a double when it contains a dot. Any
 * NumberFormatException falls back to the attribute default. ToString renders the value in hex,
 * octal, binary or decimal by rep code.
 */
package Info;

import Attr.AttrBase;
import Attr.AttrLong;

import Exception.Exceptions;

public class InfoLong extends InfoBase
{
	protected long value;
	protected long dbValue;

	public InfoLong(long def) {
		value = def;
	}

	public long GetValue() {
		return value;
	}
	/**
	 * Normalize may throw, which leaves value unchanged. Because changed is OR-ed, a change
	 * flagged earlier stays set.
	 */
	public void SetValue(long newValue, AttrBase attr) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		long prevValue = value;
		value = ((AttrLong)attr).Normalize(newValue);
		changed |= (prevValue != value);
	}

	@Override
	public void SetValue(String strValue, AttrBase attr) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		AttrLong al = (AttrLong)attr;
		if (strValue == null || strValue.length() == 0)
		{
			value = al.GetDefault();
			changed = true;
			return;
		}
		int base = 10,
		    start=0;
		try
		{
			long v;
			// representation 4 is parsed as a plain decimal number
			if (al.GetRepresentation() == 4) {
				v = Long.parseLong(strValue);
			} else {
				int dotPos = strValue.indexOf(".");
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
				if (dotPos == -1)
					v = Long.parseLong(strValue.substring(start), base);
				else
					v = (long)(Double.parseDouble(strValue));

			}
			value = ((AttrLong)attr).Normalize(v);
			changed = (v != value);
		} catch (NumberFormatException ex) {
			value = ((AttrLong)attr).GetDefault();
			changed = true;
		}
	}

	@Override
	public String ToString(byte rep) {
		switch (rep) {
			case 1:
				return String.format("0x%08x", value);
			case 2:
				return String.format("0o%012o", value);
			case 3:
				// The %32s width is a minimum: spaces pad short binary strings to 32 digits, and
				// negative longs print all 64 bits.
				return String.format("0b%32s", Long.toBinaryString(value)).replace(" ", "0");
			default:
				return Long.toString(value);
		}
	}

	@Override
	public ValueRep GetValueRep(int idx, byte rep) {
		// Only the text carries the long; the numeric slot is Integer.MIN_VALUE.
		return new ValueRep(Integer.MIN_VALUE, ToString(rep)) ;
	}
}
