/*
 * Array attribute with type code 22 and a short default of 0.
 */
package Attr;

public class AttrFp16Array extends AttrBase {
	
	short def = 0;
	
	public AttrFp16Array(String name) {
		super((byte) 22, name);
	}
	
	public short GetDefault() {
		return def;
	}
	
}
