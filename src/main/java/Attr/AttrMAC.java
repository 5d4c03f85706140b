/*
 * Attribute with type code 8 that sets only its name.
 */
package Attr;

public class AttrMAC extends AttrBase {

	
	public AttrMAC(String name) {
		super((byte) 8, name);
	}

}
