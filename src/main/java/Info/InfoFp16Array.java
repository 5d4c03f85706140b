/*
 * Keeps a growable list of shorts, each holding tenths of a value, so 23.4 is stored as 234.
 * Writes pad gaps with a default and record edits in changed. Get scales back to one decimal,
 * while GetValueRep formats the raw tenths.
 */
package Info;

import Attr.AttrBase;

import java.util.ArrayList;

public class InfoFp16Array extends InfoBase {
	protected ArrayList<Short> value = new ArrayList<>();

	@Override public void SetValue(String strValue, AttrBase attr) { throw new UnsupportedOperationException ("Not supported yet."); }

	/** Value as float text, stored as short (*10). */
	public void SetValue (String strValue, short def, short idx) {
		if (strValue != null && strValue.length() > 0) {
			// Multiplying by 10 and then casting truncates toward zero: "23.47" becomes 234 and
			// "-1.25" becomes -12. Unparsable text throws NumberFormatException.
			SetValue ((int)idx, (short)(Float.parseFloat (strValue) * 10), def);
		}
	}
	/**
	 * Pads with def up to idx, so size 1 and idx 3 appends defs at 1, 2 and 3. Padding alone marks
	 * changed.
	 */
	public void SetValue (int idx, short v, short def) {
		int size = value.size();
		if (idx >= size) {
			for (int i = size; i < idx+1; i++) { value.add (def); }
			changed = true;
		}
		changed |= v != value.get (idx);
		value.set (idx, v);
	}
	/**
	 * Rebuilds the list only when lengths differ, an element differs, or changed was already set.
	 */
	public void SetValue (short[] sa) {
		int sizeV = value.size();
		int sizeSA = sa.length;
		if (sizeV != sizeSA) {
			changed = true;
		} else {
			for (int i = 0; i < sizeSA && !changed; i++) {
				changed = value.get(i) != sa[i];
			}
		}
		if (changed) {
			value = new ArrayList<>();
			for (int i = 0; i < sizeSA; i++) {
				value.add (sa[i]);
			}
		}
	}
	@Override public String ToString (byte rep) { System.out.println("InfoShortArray: ToString() not supported yet."); return ""; }
	public short GetValue (int idx) { assert (idx < value.size()); return value.get (idx); }
	@Override public int Size() { return value.size(); }
	/**
	 * Divides by 10 for one decimal, so 234 gives "23.4". The separator follows the default
	 * locale.
	 */
	public String Get (int idx, byte rep) { assert (idx < value.size()); value.get(idx); return String.format ("%3.1f", value.get(idx)/10.0); }
	public void Clear() { value.clear(); }
	public void Delete(int i) {
		if (i < value.size()) {
			changed = true;
			value.remove (i);
		}
	}
	/**
	 * Passes the unscaled tenths, so 234 is formatted as 234, unlike Get. An index past the end
	 * yields 0 with empty text.
	 */
	@Override public ValueRep GetValueRep (int idx, byte rep) {
		int v = 0;
		String r = "";
		if (idx < value.size()) {
			v = value.get(idx);
			r = InfoNum.ToString (rep, v);
		}
		return (new ValueRep (v, r));
	}
}
