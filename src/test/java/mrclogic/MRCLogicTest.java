/*
 * Builds the plant in Redis through Database before each test, runs MRCLogic.Cycle a given number
 * of times, and reads the results back as keys. Every key of index 000 for the plant's collections
 * and every global ENR key is deleted before and after each test, so each test starts from only
 * the keys plant writes.
 */
package mrclogic;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import database.Database;
import defs.FlagPosition;
import defs.FlagState;
import redis.clients.jedis.Jedis;

/**
 * The program's cycle (load, logic, write) on a small plant set in the database: a group in heating, a
 * zone with one head output, its room sensor, and the hydronic system whose pump shares expansion 0.
 */
class MRCLogicTest {
	static final String HEAD = "1", BOTH = "3";   // DoStatus of expansion 0: DO 1, DO 1 and 2

	@BeforeAll
	static void connect() {
		Database.SetDbPar("127.0.0.1", 6379, 5);
		assertTrue(Database.Connect());
	}

	@BeforeEach
	void plant() {
		clean();
		for (String ds : new String[] { "GRP", "HYS", "MCZ", "ZON", "RMS", "PMP", "EXP" })
			set("CFG_MCU_000_N_" + ds, "1");
		set("PAR_GRP_000_Season", "0");
		set("CFG_HYS_000_IdxPMP_H", "0");
		set("CFG_HYS_000_HeadActTime", "0");
		set("CFG_PMP_000_CfgDo1", "65538");                // expansion 0, DO 2
		set("PAR_ZON_000_Type", "1");                      // heating
		// The head outputs are a list, so they are pushed with Jedis instead of being written as a
		// single value.
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			j.rpush("CFG_ZON_000_CfgDoHead", "65537");     // expansion 0, DO 1
		}
		set("PAR_RMS_000_SetTempH", "70.0");
		set("RTU_RMS_000_AirTemp", "65.0");
	}

	@AfterEach
	void clean() {
		// Keys are matched by pattern, so leftovers from any earlier run are removed too.
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			for (String ds : new String[] { "MCU", "GRP", "HYS", "MCZ", "ZON", "RMS", "PMP", "EXP" })
				for (String k : j.keys("*_" + ds + "_000_*"))
					j.del(k);
			for (String k : j.keys("*_ENR_GLB_*"))
				j.del(k);
		}
	}

	static void set(String k, String v) {
		Database.WriteValue(k, v, 0);
	}

	static String get(String k) {
		return Database.ReadValue(k);
	}

	static String flag(FlagPosition p) {
		// The room sensor's flags are a list indexed by FlagPosition.
		return Database.ReadList("RTU_RMS_000_Flags").get(p.getIndex());
	}

	static void cycles(int n) {
		for (int i = 0; i < n; i++)
			MRCLogic.Cycle();
	}

	@Test
	void heatingRequestDrivesOutputsUntilOffOrSatisfied() {
		// Air at 65.0 is below the 70.0 heating set point: the first cycle turns the thermostat
		// on, the second opens the head output, and the third starts the pump, so DoStatus goes
		// from 1 to 3.
		cycles(1);
		assertEquals("1", get("RTU_RMS_000_ThermOn"));
		assertEquals(FlagState.ThermalFunction.HEATING.getLegacyValue().toString(), flag(FlagPosition.CEILING));
		cycles(1);
		assertEquals(HEAD, get("RTT_EXP_000_DoStatus"));  // heads open before the pump
		cycles(1);
		assertEquals("true", get("RTT_HYS_000_PumpState"));
		assertEquals("true", get("RTU_PMP_000_Act"));
		assertEquals(BOTH, get("RTT_EXP_000_DoStatus"));

		set("TEC_MCU_000_LogicMode", "2");
		// LogicMode 2 drives both expansion outputs to 0 within two cycles.
		cycles(2);
		assertEquals("0", get("RTT_EXP_000_DoStatus"));

		set("TEC_MCU_000_LogicMode", "0");
		set("RTU_RMS_000_AirTemp", "75.0");
		// Back in mode 0 with the air above the set point, the thermostat turns off in one cycle,
		// but the pump and heads need up to eight more cycles to stop.
		cycles(1);
		assertEquals("0", get("RTU_RMS_000_ThermOn"));
		assertEquals(FlagState.ThermalFunction.VISIBLE.getLegacyValue().toString(), flag(FlagPosition.CEILING));
		cycles(8);
		assertEquals("false", get("RTT_HYS_000_PumpState"));
		assertEquals("false", get("RTU_PMP_000_Act"));
		assertEquals("0", get("RTT_EXP_000_DoStatus"));
	}
}
