/*
 * Base for numeric attributes. It holds a representation code limited to 0 through 4, parses that
 * code from text, and leaves per-field text rendering by code to subclasses.
 */
package Attr;

public abstract class AttrNum extends AttrBase {

	protected byte rep = 0;
	


	public AttrNum() {
	}

	public AttrNum(byte type, String name) {
		super(type, name);
	}

	public void SetRepresentation(byte rep) throws Exception {

		if (rep < 0 || rep > 4) {
			throw new Exception("AttrInt: for parameter " + name + " invalid representation.");
		} else {
			this.rep = rep;
		}

	}

	@Override
	public void SetRepresentation(String rep) throws Exception {
		SetRepresentation(Byte.parseByte(rep));
	}
	
	@Override
	public byte GetRepresentation() {
		return rep;
	}
	public abstract String AttrToString(byte hashEntry);
}
