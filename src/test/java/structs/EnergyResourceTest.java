package structs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import database.Database;
import redis.clients.jedis.Jedis;

class EnergyResourceTest {

	@BeforeAll
	static void connect() {
		Database.SetDbPar("127.0.0.1", 6379, 5);
		assertTrue(Database.Connect());
	}

	@BeforeEach
	void before() {
		clean();
	}

	@AfterAll
	static void clean() {
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			for (String p : new String[] { "*_ENR_0*", "*_TNK_0*", "*_EXP_0*" }) {
				for (String k : j.keys(p)) {
					j.del(k);
				}
			}
		}
		for (String n : new String[] { "ENR", "TNK", "EXP" }) {
			Database.Delete("CFG_MCU_000_N_" + n);
			Structs.Load("CFG_MCU_000_N_" + n);	// missing key: size 0
		}
	}

	static void list(String key, String... values) {
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			j.del(key);
			j.rpush(key, values);
		}
	}

	/** Writes a key and loads it as the keyspace listener does. */
	static void set(String key, String value) {
		Database.WriteValue(key, value, 0);
		assertTrue(Structs.Load(key));
	}

	/** One ENR cycle as Structs runs it, with the request a tank or hydronic system makes. */
	static EnergyResource cycle(byte season) {
		EnergyResources enrs = Structs.GetENRs();
		EnergyResource enr = Structs.GetENR((short) 0);
		enrs.Init();
		if (season >= 0) {
			enr.On(season);
		}
		enrs.Logic();
		enrs.Actuation();
		return enr;
	}

	static EnergyResource unit(String type) {
		set("CFG_MCU_000_N_ENR", "1");
		set("CFG_ENR_000_Type", type);
		return Structs.GetENR((short) 0);
	}

	/**
	 * A tank below its target takes its energy resource through the cascade, and lets it go once
	 * above; the temperature comes from an expansion's analog input, through full logic cycles.
	 */
	@Test
	void switchedOnAndOffByTank() {
		EnergyResource enr = unit("2");
		set("CFG_MCU_000_N_EXP", "1");
		set("CFG_MCU_000_N_TNK", "1");
		list("CFG_TNK_000_IdxENR", "0");
		assertTrue(Structs.Load("CFG_TNK_000_IdxENR"));
		set("CFG_TNK_000_CfgAi", String.valueOf((1 << 16) | 1));
		set("CFG_TNK_000_CanHC", "1");		// heating only
		set("PAR_TNK_000_Mode", "0");		// manual,
		set("PAR_TNK_000_State", "2");		// on: the thermostat alone decides
		list("RTT_EXP_000_AiStatus", "1000");	// 100.0, target 120.0

		Structs.Load();
		Structs.Logic();
		assertTrue(enr.GetBoolean((byte) 3, (short) 0));
		assertTrue(enr.IsHeating());
		assertFalse(enr.IsInStandby());
		assertEquals(0, enr.GetIdxTNKBinding());
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			Set<String> before = j.keys("*");
			Structs.Write();	// the key the statistics read back
			assertEquals("true", Database.ReadValue("RTU_ENR_000_EnergyReq"));
			for (String k : j.keys("*")) {
				if (!before.contains(k)) {
					j.del(k);
				}
			}
		}

		list("RTT_EXP_000_AiStatus", "1500");
		Structs.Load();
		Structs.Logic();
		assertFalse(enr.GetBoolean((byte) 3, (short) 0));
		assertTrue(enr.IsInStandby());
		assertEquals(-1, enr.GetIdxTNKBinding());
	}

	@Test
	void heatingAndCoolingByType() {
		// boiler, chiller, heat pump, reversible heat pump: {heats, cools}
		boolean[][] can = { { true, false }, { false, true }, { true, false }, { true, true } };
		for (int type = 0; type < 4; type++) {
			unit(String.valueOf(type));
			for (byte s = 0; s < 2; s++) {
				EnergyResource enr = cycle(s);
				String at = "type " + type + " season " + s;
				assertEquals(can[type][s], enr.GetBoolean((byte) 3, (short) 0), at);
				assertEquals(can[type][s], s == 0 ? enr.IsHeating() : enr.IsCooling(), at);
				assertEquals(can[type][s], !enr.IsInStandby(), at);

				enr = cycle((byte) -1);
				assertFalse(enr.GetBoolean((byte) 3, (short) 0), at);
				assertTrue(enr.IsInStandby(), at);
				assertEquals(-2, enr.GetByte((byte) 3, (short) 6), at);
			}
		}
	}

	@Test
	void alarmBlocksUntilCleared() {
		unit("3");
		assertTrue(cycle((byte) 0).GetBoolean((byte) 3, (short) 0));

		set("RTU_ENR_000_Alarm", "1");
		EnergyResource enr = cycle((byte) 0);
		assertTrue(enr.ExistAlarms());
		assertFalse(enr.GetBoolean((byte) 3, (short) 0));
		assertTrue(enr.IsInStandby());

		set("RTU_ENR_000_Alarm", "0");
		assertTrue(cycle((byte) 0).GetBoolean((byte) 3, (short) 0));
	}

	@Test
	void stateShowsHeatingBehindAnIdleUnit() {
		set("CFG_MCU_000_N_ENR", "2");
		set("CFG_ENR_001_Type", "0");
		EnergyResources enrs = Structs.GetENRs();
		enrs.Init();
		Structs.GetENR((short) 1).On((byte) 0);
		enrs.Logic();
		enrs.Actuation();
		assertEquals(1, enrs.State());
	}
}
