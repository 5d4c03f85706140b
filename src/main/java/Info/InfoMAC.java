/*
 * Keeps a six-byte hardware address in a fixed array. The array is updated byte by byte from
 * another array or from colon-separated hex text. It renders as lowercase colon hex, and an
 * all-zero address renders as empty text.
 */
package Info;

import Attr.AttrBase;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InfoMAC extends InfoBase
{
	protected byte[] value = new byte[6];

	public byte[] GetValue() {
		return value;
	}

	/**
	 * Only bytes that differ are written, so the same array instance is kept and changed is set
	 * only on a real difference.
	 */
	public void SetValue(byte[] newValue) throws Exception {
		if (newValue.length != 6)
			throw new Exception("Invalid MAC address format.");

		for (int i=0; i<6; i++)
			if (value[i] != newValue[i]) {
				changed = true;
				value[i] = newValue[i];
			}
	}

	/**
	 * Null text yields the all-zero address. Each part is parsed in base 16 and cast to byte, so
	 * "ff" is stored as -1.
	 */
	public void SetValue(String strValue) throws Exception {
		byte[] mac = {0, 0, 0, 0, 0, 0};
		if (strValue != null) {
			String[] strMac = strValue.split(":");
			if (strMac.length != 6)
				throw new Exception("Invalid MAC address format.");

			for(int i=0; i<6; i++)
				mac[i] = (byte)Integer.parseInt(strMac[i], 16);
		}
		SetValue(mac);
	}

	/**
	 * A malformed address is logged and the stored value stays as it was.
	 */
	@Override
	public void SetValue(String strValue, AttrBase attr) {
		try {
			SetValue(strValue);
		} catch (Exception ex) {
			Logger.getLogger(logName).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * The rep code is ignored.
	 */
	@Override
	public String ToString(byte rep) {
		String strMac = "";
		boolean valid = false;
		for(int i=0; i<6; i++)
			if (value[i]!=0) {
				valid = true;
				break;
			}

		if (valid) {
			for (int i=0; i<6; i++) {
				// %02x prints a byte as its unsigned two-digit form, so -1 appears as "ff".
				strMac += String.format("%02x", value[i]);
				if (i < 5) strMac += ":";
			}
		}
		return strMac;
	}

	@Override
	public ValueRep GetValueRep(int idx, byte rep) {
		ValueRep vr = new ValueRep();
		vr.SetRep(ToString(rep));
		return vr;
	}
}
