/*
 * Debounces changed keys. Add stamps each key with a ready time 100 ms ahead, and re-adding a
 * pending key pushes that time back, so a burst of changes yields one delivery.
 */
package database;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KeyChangedQueue {
	static Map<String, Long> pendingKeys = new HashMap<>();
	private static final long DEBOUNCE_DELAY_MS = 100;

	public synchronized static void Add(String s) {
		pendingKeys.put(s, System.currentTimeMillis() + DEBOUNCE_DELAY_MS);
	}

	public static synchronized int Size() {
		return pendingKeys.size();
	}

	public static String Poll() {
		return GetKey();
	}

	public static synchronized String GetKey() {
		long now = System.currentTimeMillis();
		Iterator<Map.Entry<String, Long>> it = pendingKeys.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Long> entry = it.next();
			// Keys are scanned in HashMap order, so any ready key may come first.
			if (now >= entry.getValue()) {
				String k = entry.getKey();
				it.remove();
				return k;
			}
		}
		// No key ready yet
		return null;
	}
}
