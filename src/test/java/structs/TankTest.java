/*
 * Drives the tank energy-resource logic by hand against a live Redis. plant writes configuration
 * and parameter keys and loads each one through Structs.Load. cycle runs Init, then resource
 * logic, tank logic and resource actuation. The tests then check the tank FSM state, CurrentStep,
 * resource bindings, request flags and alarms. Timers are expired by moving timestamp fields back
 * instead of waiting. clean runs before each test and after all tests, so every test starts from
 * an empty plant.
 */
package structs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import database.Database;
import defs.DefTNK;
import redis.clients.jedis.Jedis;
import utils.Utils;

/**
 * Implementing DefTNK brings constants such as TEMP, DIFF_TEMP, FSM_STATE_ER and the alarm masks
 * into scope.
 */
class TankTest implements DefTNK {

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
			// Formatted with %03d, the patterns match indexes 000 to 099 of tanks and resources,
			// plus the two count keys.
			for (String p : new String[] { "*_TNK_0*", "*_ENR_0*", "CFG_MCU_000_N_TNK", "CFG_MCU_000_N_ENR" }) {
				for (String k : j.keys(p)) {
					j.del(k);
				}
			}
		}
	}

	/** Writes a key and loads it as the keyspace listener does. */
	static void set(String key, String value) {
		Database.WriteValue(key, value, 0);
		assertTrue(Structs.Load(key), key);
	}

	static void setList(String key, String... values) {
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			// Deleting first keeps rpush from appending to a list left over from an earlier plant.
			j.del(key);
			j.rpush(key, values);
		}
		assertTrue(Structs.Load(key), key);
	}

	/** nTNK tanks, in manual mode on with a fixed target, sharing the energy resources 0..nENR-1. */
	static void plant(int nTNK, int nENR, String enrType) {
		// Through 0, so that every entity starts afresh
		set("CFG_MCU_000_N_ENR", "0");
		set("CFG_MCU_000_N_TNK", "0");
		set("CFG_MCU_000_N_ENR", String.valueOf(nENR));
		set("CFG_MCU_000_N_TNK", String.valueOf(nTNK));
		// Every tank gets the same list "0".."nENR-1", so all tanks share all resources.
		String[] idxENR = new String[nENR];
		for (int i = 0; i < nENR; i++) {
			idxENR[i] = String.valueOf(i);
			set(String.format("CFG_ENR_%03d_Type", i), enrType);
			set(String.format("CFG_ENR_%03d_PrimaryC", i), "true");
		}
		for (int i = 0; i < nTNK; i++) {
			setList(String.format("CFG_TNK_%03d_IdxENR", i), idxENR);
			set(String.format("PAR_TNK_%03d_Mode", i), "0");
			set(String.format("PAR_TNK_%03d_State", i), "2");
			set(String.format("PAR_TNK_%03d_TempMode", i), "0");
		}
	}

	/** One cycle as Structs runs it: requests cleared, logic, then the resources act. */
	static void cycle() {
		// Init clears last cycle's requests on both collections before any logic runs.
		for (HvacEntityCollection c : new HvacEntityCollection[] { Structs.GetENRs(), Structs.GetTNKs() }) {
			c.Init();
		}
		// The order matters: resource logic, then tank logic, then resource actuation, which acts
		// on requests set in that same cycle.
		Structs.GetENRs().Logic();
		Structs.GetTNKs().Logic();
		Structs.GetENRs().Actuation();
	}

	/** Sets the tank temperature err tenths below its target (above it in cooling). */
	static Tank temp(short idxTNK, int err) {
		Tank tnk = Structs.GetTNK(idxTNK);
		byte s = tnk.GetSeason();
		// Season 0 reads the heating target, any other value reads the cooling target. For
		// example, with a target of 450 and err 11, TEMP becomes 439 in heating and 461 in
		// cooling.
		short tt = tnk.GetFp16((byte) 2, s == 0 ? TEMP_TARGET_ON_H : TEMP_TARGET_ON_C);
		tnk.Set((byte) 3, TEMP, (short) (s == 0 ? tt - err : tt + err));
		return tnk;
	}

	static short binding(int idxENR) {
		return Structs.GetENR((short) idxENR).GetIdxTNKBinding();
	}

	static boolean energyReq(int idxENR) {
		// The energy request is the boolean at index 0 of group 3.
		return Structs.GetENR((short) idxENR).GetBoolean((byte) 3, (short) 0);
	}

	static byte fsm(Tank tnk) {
		return tnk.GetByte((byte) 4, FSM_STATE_ER);
	}

	@Test
	void oneMoreBelowTargetAfterTheDelayOneLessAboveIt() {
		plant(1, 2, "0");
		// One tenth beyond the differential is enough to start the tank calling.
		Tank tnk = temp((short) 0, tnkDiffTemp() + 1);
		cycle();
		assertEquals(TankBase.FSM_ER.PRI_ON.ordinal(), fsm(tnk));
		assertEquals(1, tnk.CurrentStep);
		assertEquals(0, binding(0));
		assertEquals(-1, binding(1));
		assertTrue(energyReq(0));
		assertFalse(energyReq(1));

		cycle();
		assertEquals(1, tnk.CurrentStep, "ActivationDelay not over");

		// Moving fsmER_TS back by the activation delay plus 1 ms makes the next cycle see the
		// delay as elapsed.
		tnk.fsmER_TS -= Utils.MinToMs(tnk.GetByte((byte) 2, ACTIVATION_DELAY)) + 1;
		cycle();
		assertEquals(2, tnk.CurrentStep);
		assertEquals(0, binding(1));
		assertTrue(energyReq(1));

		// Past the target but within DiffTankH: still calling, one released after the delay
		temp((short) 0, -1);
		cycle();
		assertEquals(2, tnk.CurrentStep, "DeactivationDelay not over");
		tnk.fsmER_TS -= Utils.MinToMs(tnk.GetByte((byte) 2, DEACTIVATION_DELAY)) + 1;
		cycle();
		assertEquals(1, tnk.CurrentStep);
		assertEquals(0, binding(0));
		assertEquals(-1, binding(1));
		assertFalse(energyReq(1));

		// DiffTankH past the target: everything released
		temp((short) 0, -tnk.GetTankDiffHeating());
		cycle();
		assertEquals(TankBase.FSM_ER.DELAY_BS.ordinal(), fsm(tnk));
		assertEquals(-1, binding(0));
		assertFalse(energyReq(0));
		assertFalse(tnk.IsEnrReq());
	}

	@Test
	void heatingCallResetsTheCoolingTankToStandBy() {
		plant(2, 1, "3");
		for (int i = 0; i < 2; i++) {
			set(String.format("CFG_TNK_%03d_SharedCascade", i), "true");
			set(String.format("CFG_TNK_%03d_CanHC", i), String.valueOf(i == 0 ? CAN_H : CAN_C));
		}
		// Tank 0 sits exactly at its target and does not call, while tank 1 calls. The single
		// resource therefore binds to tank 1 and cools.
		Tank heating = temp((short) 0, 0);
		Tank cooling = temp((short) 1, tnkDiffTemp() + 1);
		cycle();
		assertEquals(1, binding(0));
		assertTrue(Structs.GetENR((short) 0).IsCooling());

		// No room calls: heating wins the tie and resets the cooling tank
		temp((short) 0, tnkDiffTemp() + 1);
		cycle();
		assertEquals(TankBase.FSM_ER.STANDBY.ordinal(), fsm(cooling));
		assertFalse(cooling.IsEnrReq());
		assertEquals(TankBase.FSM_ER.SH_PRE_M_ON.ordinal(), fsm(heating));
		assertEquals(-1, binding(0), "the heating tank waits for the reset to settle");

		cycle();
		assertEquals(-1, binding(0));

		// Moving the reset timestamp back 5 s ends the settle wait, so the heating tank may take
		// the resource on the next cycle.
		cooling.priorityResetToStandByTS -= Utils.SecToMs(5);
		cycle();
		assertEquals(TankBase.FSM_ER.PRI_ON.ordinal(), fsm(heating));
		assertEquals(0, binding(0));
		assertTrue(Structs.GetENR((short) 0).IsHeating());
		assertEquals(TankBase.FSM_ER.STANDBY.ordinal(), fsm(cooling));
		// The cooling tank is left with no resource and raises WARNING_NO_ER.
		assertNotEquals(0, cooling.GetAlarm() & WARNING_NO_ER);
	}

	@Test
	void noEnergyResourceAvailable() {
		plant(1, 1, "1");  // a chiller cannot heat
		Tank tnk = temp((short) 0, tnkDiffTemp() + 1);
		cycle();
		assertTrue(tnk.NeedMain());
		assertEquals(TankBase.FSM_ER.STANDBY.ordinal(), fsm(tnk));
		assertEquals(-1, binding(0));
		assertNotEquals(0, tnk.GetAlarm() & NO_ER_ALARM);

		set("CFG_ENR_000_Type", "0");
		set("PAR_ENR_000_On", "false");
		cycle();
		assertEquals(TankBase.FSM_ER.STANDBY.ordinal(), fsm(tnk));
		assertNotEquals(0, tnk.GetAlarm() & NO_ER_ALARM);

		set("PAR_ENR_000_On", "true");
		cycle();
		assertEquals(TankBase.FSM_ER.PRI_ON.ordinal(), fsm(tnk));
		assertEquals(0, tnk.GetAlarm() & NO_ER_ALARM);
		assertTrue(energyReq(0));
	}

	@Test
	void anotherSharingTankIsFoundWhereverItStands() {
		plant(3, 1, "0");
		for (int i = 0; i < 3; i++) {
			set(String.format("CFG_TNK_%03d_SharedCascade", i), "true");
		}
		temp((short) 0, 0);
		// An error of 150 tenths below target puts tank 1 well inside the necessity condition.
		Tank calling = temp((short) 1, tnkDiffTemp() + 150);
		temp((short) 2, -50);  // past its target: the last one does not call
		cycle();
		assertTrue(calling.HasNecessityCondition());
		// Tank 0 asks, so the search must find tank 1 even though tank 0 itself is not calling.
		assertTrue(Structs.GetTNKs().IsThereAnotherTNKCallingInNecessityCondition((short) 0));
	}

	static int tnkDiffTemp() {
		// The differential is read from tank 0 and is used as the calling threshold for every tank
		// in these tests.
		return Structs.GetTNK((short) 0).GetFp16((byte) 2, DIFF_TEMP);
	}
}
