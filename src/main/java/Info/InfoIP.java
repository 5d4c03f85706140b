/*
 * Wraps an InetAddress. Text is resolved through InetAddress.getByName, which accepts a literal
 * address or a host name that may need a DNS lookup. Resolution failures are logged at SEVERE and
 * leave the value unchanged.
 */
package Info;

import Attr.AttrBase;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InfoIP extends InfoBase {
	protected InetAddress value;

	public InetAddress GetValue() { return value; }
	/**
	 * Marks changed when the old value is null, even if the new one is also null.
	 */
	public void SetValue (InetAddress newValue) { changed |= (value == null || !value.equals(newValue)); value = newValue; }
	@Override public void SetValue(String strValue, AttrBase attr) {
		if (strValue != null) {
			try { SetValue (InetAddress.getByName (strValue));
			} catch (UnknownHostException ex) { Logger.getLogger(logName).log (Level.SEVERE, null, ex); }
		}
	}
	@Override public String ToString (byte rep) {
		if (value != null) {
			String s = value.toString();
			if (s.length() > 0 && s.charAt(0) == '/') { return s.substring (1); }
			return s;
		}
		return "";
	}
	@Override public boolean IsValid() { return (value != null); }
	@Override public ValueRep GetValueRep (int idx, byte rep) {
		ValueRep vr = new ValueRep ();
		// getHostName may perform a reverse lookup.
		vr.SetRep (value != null ? value.getHostName() : "");
		return vr;
	}
}
