/*
 * Keeps a growable list of bytes addressed by index and records edits in the inherited changed
 * flag. Bytes come in as text at an index, as an index and byte pair, or as a whole array that
 * replaces the list. Text and index writes pad any gap with a default. Reads return one element,
 * either raw or formatted through InfoNum.ToString.
 */
package Info;

import Attr.AttrBase;

import java.util.ArrayList;

public class InfoByteArray extends InfoBase {
	protected ArrayList<Byte> value = new ArrayList<>();

	@Override public void SetValue(String strValue, AttrBase attr) { throw new UnsupportedOperationException ("Not supported yet."); }

	/**
	 * Null or empty text leaves the list untouched. A prefix is only recognised when the text is
	 * longer than two characters. Byte.parseByte accepts only -128..127, so "0xff" (255) throws
	 * NumberFormatException, which is not caught here.
	 */
	public void SetValue (String strValue, byte def, short idx) {
		if (strValue != null && strValue.length() > 0) {
			int base = 10;
			int start = 0;
			if (strValue.length() > 2) {
				String prefix = strValue.substring (0, 2);
				start = 2;
				switch (prefix) {
				case "0x": base = 16; break;
				case "0o": base = 8; break;
				case "0b": base = 2; break;
				default: start = 0; break;
				}
			}
			SetValue ((int)idx, Byte.parseByte (strValue.substring (start), base), def);
		}
	}
	/**
	 * Pads with def up to idx. For example, size 2 and idx 4 appends three defs at 2, 3 and 4,
	 * then overwrites index 4. Padding marks changed even when v equals def.
	 */
	public void SetValue (int idx, byte v, byte def) {
		int size = value.size();
		if (idx >= size) {
			for (int i = size; i < idx+1; i++) { value.add (def); }
			changed = true;
		}
		changed |= v != value.get (idx);
		value.set (idx, v);
	}
	/**
	 * Compares length first, then elements up to the first difference. The list is rebuilt only
	 * when changed is true, which includes when it was already true before the call.
	 */
	public void SetValue (byte[] sa) {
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
	@Override public String ToString (byte rep) { System.out.println("InfoByteArray: ToString() not supported yet."); return ""; }
	public byte GetValue (int idx) { assert (idx < value.size()); return value.get (idx); }
	@Override public int Size() { return value.size(); }
	public String Get (int idx, byte rep) { assert (idx < value.size()); return InfoNum.ToString (rep, value.get(idx)); }
	public void Clear() { value.clear(); }
	/**
	 * An index at or past the end is ignored. Otherwise later elements shift down by one.
	 */
	public void Delete(int i) {
		if (i < value.size()) {
			changed = true;
			value.remove (i);
		}
	}
	/**
	 * An index past the end yields value 0 with empty text.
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
