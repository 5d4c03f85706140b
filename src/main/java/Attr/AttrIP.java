/*
 * Attribute with type code 9 that sets only its name.
 */
package Attr;

public class AttrIP extends AttrBase {

	
	public AttrIP(String name) {
		super((byte) 9, name);
	}
	
}
