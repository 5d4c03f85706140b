package database;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import Info.InfoFP16;
import Info.InfoShortArray;

class DatabaseTest {
	@BeforeAll
	static void connect() {
		// The connection parameters must be set before Connect is called.
		Database.SetDbPar("127.0.0.1", 6379, 5);
		assertTrue(Database.Connect());
	}

	@AfterAll
	static void clean() {
		// The list holds every key written below, including PAR_MCU_000_UM, which the Fahrenheit
		// test leaves at 0.
		for (String k : new String[] { "TST_DB_Value", "TST_DB_Ttl", "TST_DB_List", "TST_DB_Hash", "TST_DB_Fp16", "TST_DB_Sub", "PAR_MCU_000_UM" }) {
			Database.Delete(k);
		}
	}

	@Test
	void valuesWithAndWithoutTtl() throws Exception {
		// A missing key reads as null, or as the given default; a missing hash reads as null,
		// while its key set comes back empty rather than null.
		assertNull(Database.ReadValue("TST_DB_Missing"));
		assertEquals("dflt", Database.ReadValue("TST_DB_Missing", "dflt"));
		assertNull(Database.ReadHash("TST_DB_Missing"));
		assertTrue(Database.ReadHashKeys("TST_DB_Missing").isEmpty());
		Database.WriteValue("TST_DB_Value", "12", 0);
		// A time to live of 1 second, against 0 for none, so after the 1.5 s sleep only TST_DB_Ttl
		// is gone.
		Database.WriteValue("TST_DB_Ttl", "7", 1);
		assertEquals("12", Database.ReadValue("TST_DB_Value"));
		assertEquals("7", Database.ReadValue("TST_DB_Ttl"));
		Thread.sleep(1500);
		assertFalse(Database.ExistKey("TST_DB_Ttl"));
		assertTrue(Database.ExistKey("TST_DB_Value"));
		// Once that key has expired its name can be taken as a lock; a second holder is refused
		// while the first one holds it.
		assertTrue(Database.AcquireLock("TST_DB_Ttl", "me", 5));
		assertFalse(Database.AcquireLock("TST_DB_Ttl", "other", 5));
		assertEquals("me", Database.GetLockHolder("TST_DB_Ttl"));
	}

	@Test
	void infoOverloadsWriteListsAndText() {
		InfoShortArray a = new InfoShortArray();
		a.SetValue(0, (short) 5, (short) 0);
		a.SetValue(1, (short) -3, (short) 0);
		// The key first holds plain text, and writing the InfoShortArray must replace it with a
		// list of the two values in index order.
		Database.WriteValue("TST_DB_List", "old", 0);
		Database.WriteValue("TST_DB_List", a, (byte) 0, 0);
		assertEquals(Arrays.asList("5", "-3"), Database.ReadList("TST_DB_List"));
		// The FP16 value 215 is written as text with one decimal: 215 / 10 = 21.5.
		Database.WriteValue("TST_DB_Fp16", new InfoFP16((short) 215), (byte) 0, 0);
		assertEquals("21.5", Database.ReadValue("TST_DB_Fp16"));
		Database.WriteHash("TST_DB_Hash", "Default", "3");
		Map<String, String> h = Database.ReadHash("TST_DB_Hash");
		assertEquals("3", h.get("Default"));
	}

	@Test
	void fahrenheitFollowsTheUnitSetting() {
		// A unit setting of 1 reads as Celsius and 0 as Fahrenheit.
		Database.WriteValue("PAR_MCU_000_UM", "1", 0);
		assertFalse(Database.IsFahrenheit());
		Database.WriteValue("PAR_MCU_000_UM", "0", 0);
		assertTrue(Database.IsFahrenheit());
	}

	@Test
	void subscriptionQueuesChangedKeys() throws Exception {
		// As a daemon, the subscriber thread cannot keep the JVM alive after the tests.
		DbSubThread sub = new DbSubThread();
		sub.setDaemon(true);
		sub.start();
		long end = System.currentTimeMillis() + 5000;
		String got = null;
		// The key is rewritten every 200 ms for up to 5 s, because the subscription may not be
		// listening at the first write; each pass drains the whole queue, which can also hold
		// other changed keys.
		while (got == null && System.currentTimeMillis() < end) {
			Database.WriteValue("TST_DB_Sub", "1", 0);
			Thread.sleep(200);
			for (String k; (k = KeyChangedQueue.GetKey()) != null;) {
				if (k.equals("TST_DB_Sub")) {
					got = k;
				}
			}
		}
		assertEquals("TST_DB_Sub", got);
	}
}
