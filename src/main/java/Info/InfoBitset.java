package Info;

import Attr.AttrBase;
import Attr.AttrBitset;

import java.util.BitSet;

/**
 * value is null until a SetValue runs; IsValid reports that state.
 */
public class InfoBitset extends InfoNum {
	protected BitSet value;
	protected BitSet dbValue;

	public BitSet GetValue() { return value; }
	public boolean Get (int bitIndex) { return value.get (bitIndex); }
	public void SetValue (int bitIndex, boolean newValue) {
		changed |= (value.get(bitIndex) != newValue);
		value.set (bitIndex, newValue);
	}
	public void SetValue (int newValue) {
		BitSet prevValue = value;
		IntToBitset (newValue);
		// IntToBitset assigns a new BitSet, so prevValue still holds the old bits for this
		// comparison.
		changed |= !value.equals (prevValue);
	}

	/** This is a special implementation for writing strings with specific text representation, here bitset (containing integer).
	 * For possible text formats see InfoNum.
	 * @param strValue Clear-text value, empty sets to attribute or internal default.
	 * @param attr Information about attribute type for the info
	 */
	@Override public void SetValue (String strValue, AttrBase attr) {
		if (strValue == null || strValue.length() == 0) {
			value = ((AttrBitset)attr).GetDefault();
			changed = true;
		} else {
			int base = 10;
			int start = 0;
			// A prefix is only recognised when the text is longer than 2 chars. "0x" alone is
			// parsed as decimal, and the NumberFormatException propagates.
			if (strValue.length() > 2) {
				String prefix = strValue.substring (0, 2);
				start = 2;
				if (prefix.equals("0x")) { base = 16; }
				else if (prefix.equals("0o")) { base = 8; }
				else if (prefix.equals("0b")) { base = 2; }
				else { start = 0; }
			}
			// For example, "0x1A" gives 26, so bits 1, 3 and 4 are set.
			IntToBitset (Integer.parseInt (strValue.substring (start), base));
			changed = false;
		}
	}
	@Override public String ToString (byte rep) {
		int iVal = 0;
		// Sums the bits back into an int. For example, bits 0 and 2 give 5.
		for (int i = 0; i < value.length(); i++) { if (value.get(i)) { iVal += 1<<i; } }
		return ToString (rep, iVal);
	}

	@Override public boolean IsValid() { return (value != null); }

	private void IntToBitset (int newValue) {
		int index = 0;
		value = new BitSet ();
		// The unsigned shift lets negative input stop after 32 bits; -1 sets bits 0 to 31.
		while (newValue != 0) {
			value.set (index, (newValue % 2 != 0));
			newValue >>>= 1;
			index++;
		};
	}
	@Override public ValueRep GetValueRep (int idx, byte rep) {
		int v = 0;
		// Builds the text with bit 0 rightmost. Bits 0 and 2 give "{ 1 0 1 }" with v=5.
		String r = "}";
		for (int i = 0; i < value.length(); i++) {
			r = " " + r;
			if (value.get(i)) {
				v += 1<<i;
				r = "1" + r;
			} else {
				r = "0" + r;
			}
		}
		return (new ValueRep (v, "{ " + r));
	}
}
