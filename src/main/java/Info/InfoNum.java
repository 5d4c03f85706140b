/*
 * Static formatter mapping a rep code to text for an int. For example, rep 5 turns 123 into
 * "12.3", and rep 4 turns -1 into "4294967295".
 */
package Info;

public abstract class InfoNum extends InfoBase {
	public static String ToString(byte rep, int value) {
		switch (rep) {
			case 5:
				return String.format("%2.1f", (double)value/10);
			case 4:
				return Long.toString(value & 0xffffffffL);
			case 3:
				return String.format("0b%32s", Integer.toBinaryString(value)).replace(" ", "0");
			case 1:
				return String.format("0x%08x", value);
			case 2:
				return String.format("0o%011o", value);
			default:
				return String.format("%d", value);
		}
	}
}
