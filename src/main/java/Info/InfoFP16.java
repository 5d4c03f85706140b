package Info;

import Attr.AttrBase;
import Attr.AttrFP16;

import Exception.Exceptions;

import java.util.Locale;

/**
 * Stores tenths in a short. -32768 marks a value that was never set or is invalid.
 */
public class InfoFP16 extends InfoShort {
	public InfoFP16 (short def) { super (def); }
	@Override public short GetValue() { return value; }

	/**
	 * @param strValue Value as text, converted to short (*10) by the attribute
	 * @param attr Information about attribute type for the info
	 */
	@Override public void SetValue(String strValue, AttrBase attr) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		if (strValue == null || strValue.length() == 0) {
			value = ((AttrFP16)attr).GetDefault();
			// A default equal to -32768 does not set the flag. Using |= keeps any change that is
			// still pending.
			changed |= (value != -32768); //changed if not initial value
		} else {
			try {
				short v = ((AttrFP16)attr).ToShort (strValue);
				value = ((AttrFP16)attr).Normalize (v);
				// Flags a change only when Normalize adjusted v, not when it differs from the
				// previous value.
				changed |= (v != value);
			} catch (java.lang.NumberFormatException ex) {
				value = ((AttrFP16)attr).GetDefault();
				changed |= (value != -32768); //changed if not initial value
			}
		}
	}
	@Override public String ToString (byte rep) {
		if (value != -32768) {
		 // Locale.US forces a '.' separator; 215 gives "21.5".
		 return String.format (Locale.US, "%2.1f", value/10.0);
		}
		return "-32768";
	}

	@Override public boolean IsValid() { return (value != -32768); }
	@Override public ValueRep GetValueRep (int idx, byte rep) {
		// An unset value shows as "--.-" with the raw number -32768.
		String r = "--.-";
		if (value != -32768) { r = ToString (rep); }
		return (new ValueRep (value, r));
	}
}
