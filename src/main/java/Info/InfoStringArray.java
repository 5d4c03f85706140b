/*
 * Keeps an index-addressed list of strings and marks changes when entries are padded, overwritten
 * with different text, removed, or replaced wholesale. Single elements are returned as-is whatever
 * the rep code, and ToString prints a notice and returns empty text.
 */
package Info;

import Attr.AttrBase;

import java.util.ArrayList;

public class InfoStringArray extends InfoBase
{
	protected ArrayList<String> value = new ArrayList<>();

	@Override
	public void SetValue(String strValue, AttrBase attr) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Null or empty text is ignored, so an element cannot be set to "" through this path.
	 */
	public void SetValue(String strValue, String def, short idx) {
		if (strValue!=null && strValue.length()>0)
			SetValue(idx, strValue, def);
	}

	/**
	 * v must be non-null because equals is called on it. The list is padded with def when idx is
	 * past the end.
	 */
	public void SetValue(int idx, String v, String def) {
		int size = value.size();
		if (idx >= size) {
			for (int i=size; i<idx+1; i++)
				value.add(def);
			changed = true;
		}
		changed |= (!v.equals(value.get(idx)));
		value.set(idx, v);
	}

	/**
	 * Existing elements must be non-null for the equals comparison. The list is rebuilt only when
	 * a difference is found or changed was already set.
	 */
	public void SetValue(String[] sa) {
		int sizeV = value.size();
		int sizeSA = sa.length;
		if (sizeV != sizeSA)
			changed = true;
		else {
			for (int i=0; i<sizeSA && !changed; i++)
				changed = (! value.get(i).equals(sa[i]));
		}
		if (changed) {
			value = new ArrayList<>();
			for (int i = 0; i < sizeSA; i++)
				value.add(sa[i]);
		}
	}

	@Override
	public String ToString(byte rep) {
		System.out.println("InfoStringArray: ToString() not supported yet.");
		return "";
	}

	public String GetValue(int idx) {
		assert(idx < value.size());
		return value.get(idx);
	}

	@Override
	public int Size() {
		return value.size();
	}

	/**
	 * The rep code is ignored and the raw string is returned.
	 */
	public String Get(int idx, byte rep) {
		assert(idx < value.size());
		return value.get(idx);
	}

	public void Clear() {
		value.clear();
	}

	public void Delete(int i) {
		if (i<value.size()) {
			changed = true;
			value.remove(i);
		}
	}
}
