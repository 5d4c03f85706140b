/*
 * Short array attribute with type code 13, a default of 0 and optional history and line type.
 */
package Attr;

public class AttrShortArray extends AttrBase {
	
	short def = 0;
	
	public AttrShortArray(String name) {
		super((byte) 13, name);
	}


	public AttrShortArray(String name, int history, byte lineType) {
		super((byte) 13, name);
		this.history = history;
		this.lineType = lineType;
	}


	public short GetDefault() {
		return def;
	}
	
}
