/*
 * Wraps a Jedis pool behind static methods. Each command borrows a connection through Exec and
 * returns it when the command ends. The pool is built lazily with whatever host, port and timeout
 * are set at that moment and then kept, so SetDbPar affects connections only when called before
 * the first command or after Close. PSubscribe blocks on a dedicated connection outside the pool
 * and keeps reconnecting until Close sets closed and cancels the subscription. Settings readers
 * fall back from a value key to the Default field of a related hash, and then to a fixed default.
 */
package database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import Info.InfoFP16;
import Info.InfoIntArray;
import Info.InfoShortArray;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.Transaction;
import redis.clients.jedis.params.SetParams;

/**
 * Static access to the Redis database, shared by every thread of the program.
 * No method throws: a failed command is logged and answers null, an empty collection or false.
 */
public final class Database {
	private static String logName = "database";
	private static String host = "localhost";
	private static int port = 6379;
	private static int timeoutMs = 60000;
	private static JedisPool pool;
	/**
	 * Written by the subscribing thread and read by Close on another thread, hence volatile.
	 */
	private static volatile JedisPubSub pubSub;
	private static volatile boolean closed;

	private Database() {
	}

	public static void SetLogName(String n) {
		logName = n;
	}

	public static void SetLogLevel(Level l) {
		Logger.getLogger(logName).setLevel(l);
	}

	// timeout is in seconds
	public static synchronized void SetDbPar(String h, int p, int timeout) {
		host = h;
		port = p;
		// For example, a timeout of 5 becomes 5000 ms for the pool's socket timeout.
		timeoutMs = timeout * 1000;
	}

	public static synchronized boolean Connect() {
		closed = false;
		try {
			// An existing pool is reused, so parameters changed by SetDbPar after it was built are
			// ignored until Close discards it.
			if (pool == null) {
				pool = new JedisPool(new JedisPoolConfig(), host, port, timeoutMs);
			}
			try (Jedis j = pool.getResource()) {
				// Building a pool opens no connection. The ping is what proves the server answers.
				j.ping();
			}
			return true;
		} catch (Exception ex) {
			Logger.getLogger(logName).log(Level.SEVERE, "Database connection to " + host + ":" + port + " failed: " + ex.getMessage());
			return false;
		}
	}

	public static synchronized void Close() {
		closed = true;
		JedisPubSub ps = pubSub;
		if (ps != null && ps.isSubscribed()) {
			// Cancelling the pattern subscription makes the blocking psubscribe in PSubscribe
			// return, and because closed is already true its loop ends.
			ps.punsubscribe();
		}
		if (pool != null) {
			pool.close();
			pool = null;
		}
	}

	// A command before Connect() connects with the parameters set so far.
	private static synchronized JedisPool Pool() {
		if (pool == null) {
			pool = new JedisPool(new JedisPoolConfig(), host, port, timeoutMs);
		}
		return pool;
	}

	private interface Cmd<T> {
		T run(Jedis j);
	}

	private static <T> T Exec(Cmd<T> c, T onError) {
		// try-with-resources hands the connection back to the pool even when the command throws.
		try (Jedis j = Pool().getResource()) {
			return c.run(j);
		} catch (Exception ex) {
			Logger.getLogger(logName).log(Level.SEVERE, "Database: " + ex.getMessage());
			return onError;
		}
	}

	public static String ReadValue(String key) {
		return Exec(j -> j.get(key), null);
	}

	public static String ReadValue(String key, String def) {
		String v = ReadValue(key);
		return (v == null) ? def : v;
	}

	public static List<String> ReadList(String key) {
		return Exec(j -> j.lrange(key, 0, -1), new ArrayList<>());
	}

	// null when the hash is missing
	public static Map<String, String> ReadHash(String key) {
		Map<String, String> h = Exec(j -> j.hgetAll(key), null);
		// Redis answers a missing hash with an empty map, which is turned into null here.
		return (h == null || h.isEmpty()) ? null : h;
	}

	// never null
	public static Map<String, String> ReadHashKeys(String key) {
		return Exec(j -> j.hgetAll(key), new HashMap<>());
	}

	public static boolean ExistKey(String key) {
		// A failed command answers true, so the key is treated as present.
		return Exec(j -> j.exists(key), true);
	}

	public static void Delete(String key) {
		Exec(j -> j.del(key), 0L);
	}

	// ttlSec <= 0: no expiry
	public static void WriteValue(String key, String value, int ttlSec) {
		// A null value removes the key instead of storing anything.
		if (value == null) {
			Delete(key);
		} else if (ttlSec > 0) {
			Exec(j -> j.setex(key, ttlSec, value), null);
		} else {
			Exec(j -> j.set(key, value), null);
		}
	}

	public static void WriteValue(String key, InfoFP16 v, byte rep, int ttlSec) {
		WriteValue(key, v.ToString(rep), ttlSec);
	}

	public static void WriteValue(String key, InfoShortArray v, byte rep, int ttlSec) {
		String[] vals = new String[v.Size()];
		for (int i = 0; i < vals.length; i++) {
			vals[i] = v.Get(i, rep);
		}
		WriteList(key, vals, ttlSec);
	}

	public static void WriteValue(String key, InfoIntArray v, byte rep, int ttlSec) {
		String[] vals = new String[v.Size()];
		for (int i = 0; i < vals.length; i++) {
			vals[i] = v.Get(i, rep);
		}
		WriteList(key, vals, ttlSec);
	}

	// Replaces the whole list at once; an empty array leaves no key.
	private static void WriteList(String key, String[] vals, int ttlSec) {
		Exec(j -> {
			// MULTI/EXEC runs delete, push and expire as one step, so no reader sees a
			// half-written list.
			Transaction t = j.multi();
			t.del(key);
			if (vals.length > 0) {
				t.rpush(key, vals);
				if (ttlSec > 0) {
					t.expire(key, ttlSec);
				}
			}
			return t.exec();
		}, null);
	}

	public static void WriteHash(String key, String field, String value) {
		Exec(j -> j.hset(key, field, value), 0L);
	}

	// null when not locked
	public static String GetLockHolder(String key) {
		return ReadValue(key);
	}

	public static boolean AcquireLock(String key, String holder, int ttlSec) {
		// NX sets the key only if it is absent. Jedis then answers "OK", and answers null when
		// another holder already has the lock.
		SetParams p = SetParams.setParams().nx();
		if (ttlSec > 0) {
			p.ex(ttlSec);
		}
		return "OK".equals(Exec(j -> j.set(key, holder, p), null));
	}

	// PAR_MCU_000_UM: 1 = Celsius; anything else, or no value, is Fahrenheit.
	public static boolean IsFahrenheit() {
		return !"1".equals(ReadSetting("PAR_MCU_000_UM", "PAR_MCU_ATT_UM", "0").trim());
	}

	// PAR_MCU_000_FlowRateUM: 0 metric, otherwise imperial
	public static byte ReadFlowRateUM() {
		try {
			return Byte.parseByte(ReadSetting("PAR_MCU_000_FlowRateUM", "PAR_MCU_ATT_FlowRateUM", "1").trim());
		} catch (NumberFormatException ex) {
			// An unparsable stored value falls back to imperial, the same as the default "1".
			return 1;
		}
	}

	// The value, else the Default of the attribute's hash, else def.
	private static String ReadSetting(String key, String attKey, String def) {
		String v = ReadValue(key);
		if (v == null) {
			v = ReadHashKeys(attKey).get("Default");
		}
		return (v == null) ? def : v;
	}

	/**
	 * Blocks on its own connection, calling callback(pattern, channel, message) on target for each keyspace and
	 * keyevent notification, until Close() is called; a lost connection is opened again after a second.
	 */
	public static void PSubscribe(Object target, Method callback) {
		while (!closed) {
			// A socket timeout of 0 means wait forever, so an idle subscription is not dropped by
			// a read timeout.
			try (Jedis j = new Jedis(host, port, 0)) {
				try {
					// KEA turns on keyspace and keyevent notifications for all event classes. If
					// the server refuses the setting, the subscription still proceeds with
					// whatever the server already emits.
					j.configSet("notify-keyspace-events", "KEA");
				} catch (Exception ex) {
					Logger.getLogger(logName).log(Level.WARNING, "Database: notify-keyspace-events not set: " + ex.getMessage());
				}
				pubSub = new JedisPubSub() {
					@Override
					public void onPMessage(String pattern, String channel, String message) {
						try {
							// callback is invoked by reflection with three String arguments. An
							// exception it throws is logged and does not end the subscription.
							callback.invoke(target, pattern, channel, message);
						} catch (Exception ex) {
							Logger.getLogger(logName).log(Level.SEVERE, "Database: subscription callback failed", ex);
						}
					}
				};
				// The pattern matches both the __keyspace@N__ and __keyevent@N__ channels. The
				// call blocks until unsubscribed or until the connection fails.
				j.psubscribe(pubSub, "__key*__:*");
			} catch (Exception ex) {
				Logger.getLogger(logName).log(Level.SEVERE, "Database: subscription lost: " + ex.getMessage());
			}
			if (!closed) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					// An interrupt during the retry pause ends the subscription loop even if Close
					// was not called.
					return;
				}
			}
		}
	}
}
