/*
 * Maps a short device type code to a byte value. The eight codes in a fixed set get 6 and every
 * other code gets 10. The set is filled once, in the static initializer.
 */
package configurations;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DeviceManager {
	public static class NAICalculator {

		private static final Set<Short> SPECIAL_TYPES = new HashSet<>();
		private static final byte DEFAULT_NAI = 10;
		private static final byte SPECIAL_NAI = 6;

		static {
			SPECIAL_TYPES.addAll(Arrays.asList(
				(short) 10,
				(short) 13,
				(short) 18,
				(short) 16,
				(short) 20,
				(short) 21,
				(short) 24,
				(short) 26
			));
		}

		public static byte compute_N_AI(short type) {
			// Because type is a short, it boxes to Short and matches the set's elements. For
			// example, type 13 returns 6 and type 11 returns 10.
			return SPECIAL_TYPES.contains(type) ? SPECIAL_NAI : DEFAULT_NAI;
		}
	}
}
