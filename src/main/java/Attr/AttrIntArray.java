/*
 * Int array attribute with type code 15, an optional pair of descriptions and its own
 * representation code. SetRepresentation accepts only 0 through 4 and rejects any other code with
 * an exception.
 */
package Attr;

public class AttrIntArray extends AttrBase {
	 
	int def = 0;
	protected byte rep = 0;
	
	public AttrIntArray(String name) {
		super((byte) 15, name);
	}

	
	public AttrIntArray(String name, String DescUS, String DescIT) {
		super((byte) 15, name);
		this.DescUS = DescUS;
		this.DescIT = DescIT;
	}
	

	public int GetDefault() {
		return def;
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
}
