/*
 * Holds an index-addressed list of ints and raises the inherited changed flag when a length or an
 * element differs. Text input goes through the short-index SetValue. It picks a radix from the
 * prefix and hands the number to the int-index SetValue, which pads the list as needed. Single
 * elements are formatted with InfoNum.ToString.
 */
package Info;

import Attr.AttrBase;

import java.util.ArrayList;

public class InfoIntArray extends InfoBase
{
	protected ArrayList<Integer> value = new ArrayList<>();

	@Override
	public void SetValue(String strValue, AttrBase attr) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Null or empty text leaves the list untouched. A prefix is only checked when the text is
	 * longer than two characters, so "0x1F" parses "1F" in base 16 as 31, while a bare "0x" is
	 * parsed as decimal and throws NumberFormatException.
	 */
	public void SetValue(String strValue, int def, short idx) {
		if (strValue==null || strValue.length()<=0)
			return;
		int base = 10,
			    start=0;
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

		SetValue(idx, Integer.parseInt(strValue.substring(start), base), def);
	}

	/**
	 * An index past the end pads the list with def up to idx and marks changed. For example, idx 3
	 * on an empty list gives [def, def, def, v].
	 */
	public void SetValue(int idx, int v, int def) {
		int size = value.size();
		if (idx >= size) {
			for (int i = size; i < idx + 1; i++)
				value.add(def);
			changed = true;
		}
		changed |= (value.get(idx) != v);
		value.set(idx, v);
	}

	/**
	 * Lengths are compared first, then elements until the first difference. If changed was already
	 * set, the loop is skipped and the list is rebuilt anyway.
	 */
	public void SetValue(int[] ia) {
		int sizeV = value.size();
		int sizeIA = ia.length;
		if (sizeV != sizeIA)
			changed = true;
		else {
			for (int i = 0; i < sizeIA && !changed; i++)
				changed = (value.get(i) != ia[i]);
		}
		if (changed) {
			value = new ArrayList<>();
			for (int i = 0; i < sizeIA; i++)
				value.add(ia[i]);
		}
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
		assert (idx < value.size());
		return InfoNum.ToString(rep, value.get(idx));
	}

	public int GetValue(int idx) {
		assert (idx < value.size());
		return value.get(idx);
	}

	public void Clear() {
		value.clear();
	}

	public void Delete(int i) {
		if (i < value.size()) {
			changed = true;
			value.remove(i);
		}
	}

	/**
	 * An out-of-range index yields number 0 and an empty string instead of throwing.
	 */
	@Override
	public ValueRep GetValueRep(int idx, byte rep) {
		int v=0;
		String r="";
		if (idx < value.size()) {
			v=value.get(idx);
			r = InfoNum.ToString(rep, v);
		}
		return new ValueRep(v, r);
	}
}
