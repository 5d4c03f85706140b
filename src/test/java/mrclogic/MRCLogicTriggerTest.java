package mrclogic;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import database.Database;
import redis.clients.jedis.Jedis;
import structs.Structs;

/**
 * A cycle with two triggers on expansion 0: trigger 0 with a valid expression, trigger 1 with none. In a
 * JVM of its own, since the configuration loads on the first cycle of every ten.
 */
class MRCLogicTriggerTest {

	@BeforeAll
	static void connect() {
		Database.SetDbPar("127.0.0.1", 6379, 5);
		assertTrue(Database.Connect());
	}

	@AfterEach
	void clean() {
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			for (String ds : new String[] { "MCU", "TRG", "ODS", "EXP" })
				for (String k : j.keys("*_" + ds + "_00?_*"))
					j.del(k);
		}
	}

	static void set(String k, String v) {
		Database.WriteValue(k, v, 0);
	}

	@Test
	void triggerWithoutExpressionReadsFalseAndTheCycleGoesOn() {
		set("CFG_MCU_000_N_TRG", "2");
		set("CFG_MCU_000_N_ODS", "1");
		set("CFG_MCU_000_N_EXP", "1");
		set("RTU_ODS_000_Temp", "30.0");
		set("CFG_TRG_000_Expr", "RTU_ODS_000_Temp < 40");
		set("CFG_TRG_000_CfgDo", "65537");                // expansion 0, DO 1
		set("CFG_TRG_001_CfgDo", "65538");                // expansion 0, DO 2; no expression
		MRCLogic.Cycle();
		assertEquals("1", Database.ReadValue("RTU_TRG_000_Value"));
		assertEquals("true", Database.ReadValue("RTU_TRG_000_DoState"));
		assertEquals(0, Structs.GetValueAsDouble("RTU_TRG_001_Value"));    // the default: Redis is not written
		assertEquals("1", Database.ReadValue("RTT_EXP_000_DoStatus"));
	}
}
