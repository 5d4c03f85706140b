/*
 * Registers the static Trigger method, found by reflection with three String parameters, as a
 * pattern-subscription callback through Database.PSubscribe when the thread runs. Trigger turns
 * write-type events into key names and queues them in KeyChangedQueue.
 */
package database;

public class DbSubThread extends Thread {
	@Override
	public void run() {
		Class<?>[] t = new Class<?>[] { String.class, String.class, String.class };
		try {
			Database.PSubscribe(new DbSubThread(), DbSubThread.class.getMethod("Trigger", t));
		} catch (NoSuchMethodException | SecurityException ex) {
			ex.printStackTrace();
		}
	}

	// Subscription callback, looked up and invoked by reflection.
	public static void Trigger(String pattern, String channel, String message) {
		if (message.equals("set") || message.equals("rpush") || message.equals("del") || message.equals("lset") || message.equals("hset") || message.equals("linsert")) {
			// The key is the text after the first colon, or the whole channel if there is no
			// colon.
			String k = channel.substring(channel.indexOf(':') + 1);
			if (k == null || k.startsWith("bull")) {
				System.out.println("Database trigger: pattern = " + pattern + "; channel = " + channel);
			} else {
				KeyChangedQueue.Add(k);
			}
		} else if (channel.contains("lset")) {
			// For these events the message itself is treated as the key.
			KeyChangedQueue.Add(message);
		} else if (message.equals("expire") || channel.contains("expired") || channel.contains("set") || channel.contains("rpush") || channel.contains("del")) {
		}
	}
}
