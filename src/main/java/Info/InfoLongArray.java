/*
 * Keeps an index-addressed list of longs with the same pad-on-write and change-flag rules as the
 * int list. The short-index SetValue parses optionally prefixed text and delegates to the long
 * setter. Get formats single elements in hex, octal, binary or decimal.
 */
package Info;

import Attr.AttrBase;

import java.util.ArrayList;

public class InfoLongArray extends InfoBase
{
	protected ArrayList<Long> value = new ArrayList<>();

	@Override
	public void SetValue(String strValue, AttrBase attr) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Null or empty text returns without touching the list. Prefixes are recognised only above two
	 * characters, so "0o17" gives 15 but "0o" alone fails in Long.parseLong.
	 */
	public void SetValue(String strValue, long def, short idx) {
		long val = def;
		if (strValue==null || strValue.length()<=0)
			return;
		int base = 10, start = 0;
		if (strValue.length()>2) {
			String prefix = strValue.substring(0, 2);
			start = 2;
			switch (prefix) {
				case "0x":
					base = 16;
					break;
				case "0o":
					base = 8;
					break;
				case "0b":
					base = 2;
					break;
				default:
					start = 0;
					break;
			}
		}
		SetValue(idx, Long.parseLong(strValue.substring(start), base), def);
	}

	/**
	 * Writing past the end first fills the gap with def. For example, idx 2 on a one-element list
	 * appends two def entries, then overwrites the last one with v.
	 */
	public void SetValue(int idx, long v, long def) {
		int size = value.size();
		if (idx>=size) {
			for (int i=size; i<idx+1; i++)
				value.add(def);
			changed = true;
		}
		changed |= (value.get(idx) != v);
		value.set(idx, v);
	}

	@Override
	public String ToString(byte rep) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean IsValid() {
		return value!=null;
	}

	@Override
	public int Size() {
		return value.size();
	}

	public String Get(int idx, byte rep) {
		assert(idx < value.size());
		long v = value.get(idx);
		switch (rep) {
			case 1 :
				// Widths are minimums: 255 becomes "0x000000ff", and larger values simply grow.
				return String.format("0x%08x", v);
			case 2 :
				return String.format("0o%012o", v);
			case 3 :
				return String.format("0b%32s", Long.toBinaryString(v)).replace(" ", "0");
			default:
				return Long.toString(v);
		}
	}

	public long GetValue(int idx) {
		assert(idx < value.size());
		return value.get(idx);
	}

	public void Clear() {
		value.clear();
	}

	/**
	 * Only an index below the size removes an element and flags changed.
	 */
	public void Delete(int i) {
		if (i < value.size()) {
			changed = true;
			value.remove(i);
		}
	}
}
