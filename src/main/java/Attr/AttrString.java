/*
 * String attribute with type code 6 whose default starts empty and is replaced by SetDefault
 * without any checks.
 */
package Attr;

public class AttrString extends AttrBase {

	protected String def = "";

	public AttrString() {
		super();
		type = 6;
	}

	public AttrString(String name) {
		super((byte) 6, name);
	}

	public AttrString(String name, String def) {
		super((byte) 6, name);
		this.def = def;
	}

	@Override
	public void SetDefault(String def) {
		this.def = def;
	}

	public String GetDefault() {
		return def;
	}

}
