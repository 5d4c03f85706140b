/*
 * Array attribute with type code 23 and an empty default.
 */
package Attr;

public class AttrStringArray extends AttrBase {
	
	String def = "";
	
	public AttrStringArray(String name) {
		super((byte) 23, name);
	}

	public String GetDefault() {
		return def;
	}
}
