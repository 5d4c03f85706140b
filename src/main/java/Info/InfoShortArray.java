/*
 * Holds an index-addressed list of shorts that is padded on write and tracks changes. Its history
 * baseline is the comma-joined text of the whole list rather than a number. Elements are formatted
 * through InfoNum.ToString, while the whole-list ToString returns empty text.
 */
package Info;

import Attr.AttrBase;

import java.util.ArrayList;

public class InfoShortArray extends InfoBase
{
	protected ArrayList<Short> value = new ArrayList<>();
	protected String dbValue = "";

	@Override
	public void SetValue(String strValue, AttrBase attr) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Short.parseShort rejects values outside the short range, so "0xFFFF" (65535) throws
	 * NumberFormatException. Null or empty text is ignored.
	 */
	public void SetValue(String strValue, short def, short idx) {
		if (strValue!=null && strValue.length()>0) {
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
			SetValue(idx, Short.parseShort(strValue.substring(start), base), def);
		}
	}

	/**
	 * A gap up to idx is filled with def before v is stored, and padding alone already marks
	 * changed.
	 */
	public void SetValue(int idx, short v, short def) {
		int size = value.size();
		if (idx >= size) {
			for (int i=size; i<idx+1; i++)
				value.add(def);
			changed = true;
		}
		changed |= (v != value.get(idx));
		value.set(idx, v);
	}

	/**
	 * Replaces the list only when the length or an element differs, or when changed was already
	 * set.
	 */
	public void SetValue(short[] sa) {
		int sizeV = value.size();
		int sizeSA = sa.length;
		if (sizeV != sizeSA) {
			changed = true;
		} else {
			for (int i=0; i<sizeSA && !changed; i++)
				changed = (value.get(i) != sa[i]);
		}

		if (changed) {
			value = new ArrayList<>();
			for (int i = 0; i < sizeSA; i++)
				value.add(sa[i]);
		}
	}

	@Override
	public String ToString(byte rep) {
		return "";
	}

	/**
	 * Joins elements with commas and no spaces, so [1, -2, 3] gives "1,-2,3" and an empty list
	 * gives "".
	 */
	public String toStringCSV() {
		if (value.isEmpty())
			return "";

		StringBuilder sb = new StringBuilder();
		for (int i=0; i<value.size(); i++) {
			sb.append(value.get(i));
			if (i<value.size()-1)
				sb.append(",");
		}
		return sb.toString();
	}

	public short GetValue(int idx) {
		assert(idx < value.size());
		return value.get(idx);
	}

	@Override
	public int Size() {
		return value.size();
	}

	public String Get(int idx, byte rep) {
		assert(idx < value.size());
		return InfoNum.ToString(rep, value.get(idx));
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
	 * An index past the end returns number 0 with empty text.
	 */
	@Override
	public ValueRep GetValueRep(int idx, byte rep) {
		int v = 0;
		String r = "";
		if (idx < value.size()) {
			v = value.get(idx);
			r = InfoNum.ToString(rep, v);
		}
		return new ValueRep(v, r);
	}

	/**
	 * History is due when the current CSV differs from the stored one or when now exceeds liv by
	 * more than 3600000. Because dbValue starts as "", any non-empty list counts as changed before
	 * the first Historicized.
	 */
	public boolean IsHistoryChanged(long now, short minDelta) {
		boolean timeExpired = (now > liv + 3600000L);
		String currentValue = toStringCSV();
		boolean valueChanged = ! currentValue.equals(dbValue);
		return valueChanged || timeExpired;
	}

	/**
	 * Stores the CSV form so later comparisons are plain string equality.
	 */
	@Override
	public void Historicized(long now) {
		dbValue = toStringCSV();
		liv = now;
	}
}
