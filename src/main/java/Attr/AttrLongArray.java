/*
 * Array attribute with type code 20 and a long default of 0.
 */
package Attr;

public class AttrLongArray extends AttrBase {
	
	long def = 0L;

	public AttrLongArray(String name) {
		super((byte) 20, name);
	}
	
	public long GetDefault() {
		return def;
	}
	
}
