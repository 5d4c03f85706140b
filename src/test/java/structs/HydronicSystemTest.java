/*
 * Builds a plant on the shared Structs collections in memory: one MCU, one group in season 0,
 * heating pump 0 and cooling pump 1, a boiler that is on and enabled, timer 0 as the request of
 * system 0, and system 0 as a 2-pipe system. Each test changes the request, season, alarms or
 * valve management and then runs cycle, which initialises pumps, energy resources and systems and
 * then calls the systems' analog input, logic and flag steps around the actuation of energy
 * resources and pumps. Every collection used goes back to size 0 after each test, and the
 * interseasonal valve management and the secondary season key are reset, so every test starts from
 * the same plant.
 */
package structs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import database.Database;
import defs.DefENR;
import defs.DefHYS;
import defs.FlagPosition;
import defs.FlagState;
import shared.HvacEntityType;

/**
 * Hydronic system rules, run on the collections Structs creates, in the order of its logic cycle.
 */
class HydronicSystemTest implements DefHYS {
	/**
	 * The secondary season global key: the interseasonal test writes and loads it, and cleanup
	 * deletes and reloads it.
	 */
	static final String SEASON_SEC = "TEC_GRP_GLB_InterSeasonalDvvSeasonSec";

	HydronicSystems hyss;
	Pumps pmps;
	Timers tmrs;
	Groups grps;
	EnergyResources enrs;
	HvacEntityCollection mcus;

	@BeforeAll
	static void connect() {
		Database.SetDbPar("127.0.0.1", 6379, 5);
		assertTrue(Database.Connect());
	}

	@BeforeEach
	void plant() {
		// The collections are fetched before clean, because clean resizes each of them to 0 before
		// the plant is built again.
		mcus = Structs.GetCollectionByIndex(HvacEntityType.MCU.getIndex());
		hyss = Structs.GetHYSs();
		pmps = Structs.GetPMPs();
		tmrs = Structs.GetTMRs();
		grps = Structs.GetGRPs();
		enrs = Structs.GetENRs();
		clean();
		mcus.SetSize((short) 1);
		Structs.GetMCU().Set(PAR, (short) 0, true);
		grps.SetSize((short) 1);
		season((byte) 0, false);
		pmps.SetSize((short) 2);                      // 0 heating, 1 cooling pump
		for (short i = 0; i < 2; i++)
			Structs.GetPMP(i).Set(CFG, (short) 2, (byte) 0);
		enrs.SetSize((short) 1);                      // a boiler, on and enabled
		EnergyResource enr = Structs.GetENR((short) 0);
		enr.Set(CFG, DefENR.TYPE, (byte) DefENR.BOILER);
		enr.Set(PAR, DefENR.ON, true);
		enr.Set(RTT, DefENR.ENABLED, true);
		tmrs.SetSize((short) 1);                      // the request: timer 0 on system 0
		Structs.GetTMR((short) 0).Set(CFG, (short) 4, (short) 0);
		hyss.SetSize((short) 1);
		system((short) 0, true, true);
	}

	@AfterEach
	void clean() {
		for (HvacEntityCollection c : new HvacEntityCollection[] { hyss, pmps, tmrs, grps, enrs, mcus, Structs.GetEXPs(), Structs.GetATUs(), Structs.GetARSs(), Structs.GetDVVs() })
			c.SetSize((short) 0);
		grps.SetGlobal(TEC, (short) 0, false);        // interseasonal valve management off
		Database.Delete(SEASON_SEC);
		// Reloading the deleted key returns the global to its value for a missing key.
		Structs.Load(SEASON_SEC);
	}

	/**
	 * Gives system i both pumps, a head actuation time of 0, and energy resource 0 as its only
	 * source.
	 */
	void system(short i, boolean is2P, boolean isHC) {
		HydronicSystem hys = Structs.GetHYS(i);
		hys.Set(CFG, IS_2P, is2P);
		hys.Set(CFG, IS_HC, isHC);
		hys.Set(CFG, IDX_PMP_H, (short) 0);
		hys.Set(CFG, IDX_PMP_C, (short) 1);
		hys.Set(CFG, HEAD_ACT_TIME, (short) 0);
		hys.Set(CFG, IDX_ENR, new short[] { 0 });
	}

	/**
	 * Sets the group's executed season, 1 being the cooling season in these tests, and whether a
	 * season change is under way.
	 */
	void season(byte exe, boolean onChange) {
		Group grp = Structs.GetGRP((short) 0);
		grp.Set(RTU, (short) 2, exe);
		grp.Set(RTU, (short) 0, onChange);
	}

	void request(boolean on) {
		// Timer 0's RTU state 0 is the request that system 0 follows.
		Structs.GetTMR((short) 0).Set(RTU, (short) 0, on);
	}

	/** One logic cycle of Structs, limited to the collections the systems drive. */
	void cycle(int n) throws InterruptedException {
		for (int k = 0; k < n; k++) {
			// Keeps successive cycles at least 2 ms apart in wall-clock time.
			Thread.sleep(2);
			for (HvacEntityCollection c : new HvacEntityCollection[] { pmps, enrs, hyss })
				c.Init();
			hyss.SetAnalogInputData();
			hyss.Logic();
			// Energy resources and pumps are actuated only after the systems' logic has run in the
			// same cycle.
			enrs.Actuation();
			pmps.Actuation();
			hyss.Flags();
		}
	}

	HydronicSystem.FSM state(short i) {
		// Maps the stored RTT state byte to its FSM constant by ordinal.
		return HydronicSystem.FSM.values()[Structs.GetHYS(i).GetByte(RTT, FSM_STATE)];
	}

	@Test
	void turnsOnForEnergyRequestAndOffAgain() throws InterruptedException {
		HydronicSystem hys = Structs.GetHYS((short) 0);
		request(true);
		cycle(1);
		assertTrue(hys.TAO());                        // heads open before the pump
		assertFalse(hys.IsEnergyReq());
		// Three more cycles reach ON: pump 0 runs, the boiler gets the request, and the pump flag
		// shows heating.
		cycle(3);
		assertEquals(HydronicSystem.FSM.ON, state((short) 0));
		assertTrue(hys.IsEnergyReq() && hyss.IsEnergyReq((short) 0));
		assertTrue(Structs.GetPMP((short) 0).GetAct() && hys.GetPumpState());
		assertTrue(Structs.GetENR((short) 0).GetBoolean(RTU, DefENR.ENERGY_REQ));
		assertEquals(FlagState.Pump.HEATING.getLegacyValue(),
				hys.GetShortArray(RTU, FLAGS).GetValue(FlagPosition.PUMPS.getIndex()));

		request(false);
		// Dropping the request clears the boiler's request in one cycle, but the system needs four
		// more cycles to reach STANDBY and stop pump 0.
		cycle(1);
		assertFalse(hys.IsEnergyReq());
		assertTrue(hys.IsEtvClosing());               // heads stay open while the pump runs down
		assertFalse(Structs.GetENR((short) 0).GetBoolean(RTU, DefENR.ENERGY_REQ));
		cycle(4);
		assertEquals(HydronicSystem.FSM.STANDBY, state((short) 0));
		assertFalse(Structs.GetPMP((short) 0).GetAct() || hys.GetPumpState());

		// switched off by the user: the request no longer starts it
		hys.Set(PAR, ON, false);
		request(true);
		cycle(2);
		assertEquals(HydronicSystem.FSM.STANDBY, state((short) 0));
	}

	@Test
	void seasonFromGroup() throws InterruptedException {
		// Both systems belong to group 0, the season is set to cooling, and each system has its
		// own timer request.
		hyss.SetSize((short) 2);
		system((short) 1, false, true);               // 4-pipe heating system of the same group
		season((byte) 1, false);
		tmrs.SetSize((short) 2);
		for (short i = 0; i < 2; i++) {
			Structs.GetTMR(i).Set(CFG, (short) 4, i);
			Structs.GetTMR(i).Set(RTU, (short) 0, true);
		}
		cycle(4);
		HydronicSystem hys = Structs.GetHYS((short) 0);
		// The system takes its executed season from the group: 1 here.
		assertEquals(1, hys.GetSeasonExe());
		assertTrue(hys.IsEnergyReq() && Structs.GetHYS((short) 1).IsEnergyReq());
		short tt = hys.GetTargetTemp();
		// In cooling, the target temperature must fall within the cooling limits.
		assertTrue(tt >= hys.GetFp16(TEC, TARGET_TEMP_MIN_C) && tt <= hys.GetFp16(TEC, TARGET_TEMP_MAX_C));
		assertTrue(Structs.GetPMP((short) 1).GetAct());  // cooling pump of the 2-pipe system
		assertTrue(Structs.GetPMP((short) 0).GetAct());  // heating pump of the 4-pipe one
		// Switching the 4-pipe system off leaves only the 2-pipe system, which runs in cooling.
		Structs.GetHYS((short) 1).Set(PAR, ON, false);
		cycle(5);
		assertFalse(Structs.GetPMP((short) 0).GetAct());
		// a boiler cannot serve the cooling system
		assertFalse(Structs.GetENR((short) 0).GetBoolean(RTU, DefENR.ENERGY_REQ));
	}

	@Test
	void twoPipeStopsForSeasonChangeAndWaitsAfterIt() throws InterruptedException {
		hyss.SetSize((short) 2);
		system((short) 1, false, true);
		tmrs.SetSize((short) 2);
		for (short i = 0; i < 2; i++) {
			Structs.GetTMR(i).Set(CFG, (short) 4, i);
			Structs.GetTMR(i).Set(RTU, (short) 0, true);
		}
		cycle(4);
		assertTrue(Structs.GetHYS((short) 0).IsEnergyReq());

		// A season change is now under way: the 2-pipe system drops its request in the next cycle
		// and reaches SC_WAIT with its pump off within three more cycles.
		season((byte) 0, true);
		cycle(1);
		assertFalse(Structs.GetHYS((short) 0).IsEnergyReq());
		cycle(3);
		assertEquals(HydronicSystem.FSM.SC_WAIT, state((short) 0));
		assertFalse(Structs.GetHYS((short) 0).GetPumpState());
		assertTrue(Structs.GetHYS((short) 1).IsEnergyReq());  // the 4-pipe system keeps running

		// With the change over and the season at cooling, three cycles later system 0 is in
		// WAIT_SC and still makes no request.
		season((byte) 1, false);
		cycle(3);
		assertEquals(HydronicSystem.FSM.WAIT_SC, state((short) 0));  // thermal protection delay
		assertFalse(Structs.GetHYS((short) 0).IsEnergyReq());
	}

	@Test
	void alarms() throws InterruptedException {
		HydronicSystem hys = Structs.GetHYS((short) 0);
		Structs.GetEXPs().SetSize((short) 1);
		hys.Set(CFG, CFG_AI_SUP_H, 0x00010001);        // configured supply sensor without reading
		// ER_DELAY is set to 0 and the boiler is switched off; after six cycles both the supply
		// temperature alarm and ALARM_NO_ER are set, and the alarm flag is red.
		hys.Set(TEC, ER_DELAY, (short) 0);
		Structs.GetENR((short) 0).Set(PAR, DefENR.ON, false);
		request(true);
		cycle(6);
		int a = hys.GetAlarms();
		assertTrue((a & ALARM_SUPPLY_TEMP) != 0 && (a & ALARM_NO_ER) != 0);
		assertTrue(hyss.ExistAlarms());
		assertEquals(FlagState.Alarm.ALARM_RED.getLegacyValue(),
				hys.GetShortArray(RTU, FLAGS).GetValue(FlagPosition.ALARMS.getIndex()));

		// NO_ER stays latched once the resource is back, until ResetAlarm
		hys.Set(CFG, CFG_AI_SUP_H, 0);
		Structs.GetENR((short) 0).Set(PAR, DefENR.ON, true);
		cycle(2);
		assertEquals(ALARM_NO_ER, hys.GetAlarms());
		// ResetAlarm clears the alarms within one cycle and is then cleared itself.
		hys.Set(TEC, RESET_ALARM, true);
		cycle(1);
		assertEquals(0, hys.GetAlarms());
		assertFalse(hys.GetBoolean(TEC, RESET_ALARM));
		assertFalse(hyss.ExistAlarms());
	}

	@Test
	void airTreatmentUnitWithoutAirSystemRunsItsLogic() {
		Structs.GetATUs().SetSize((short) 1);   // IdxARS 0, and no air system
		assertDoesNotThrow(Structs.GetATU((short) 0)::Logic);
	}

	@Test
	void airTreatmentUnitFindsItsAirSystemPastTheUnitCount() {
		// The unit collection has a size of 1, yet the lookup must still reach air system 1.
		Structs.GetATUs().SetSize((short) 1);
		Structs.GetARSs().SetSize((short) 2);
		Structs.GetATU((short) 0).Set(CFG, (short) 2, (short) 1);   // IdxARS 1
		assertSame(Structs.GetARS((short) 1), Structs.GetATUs().GetRelatedARS((short) 0));
	}

	@Test
	void interSeasonalPumpHoldEndsWhenItsManagementIsSwitchedOff() throws InterruptedException {
		Structs.GetDVVs().SetSize((short) 1);
		Structs.GetDVV((short) 0).Set(CFG, (short) 12, (short) 600);  // valve runtime 10 min
		for (short p = 1; p <= 3; p++)
			grps.SetGlobal(TEC, p, (short) 0);        // main and secondary group 0, valve 0
		Database.WriteValue(SEASON_SEC, "0", 0);     // both in the heating season
		Structs.Load(SEASON_SEC);
		grps.SetGlobal(TEC, (short) 0, true);
		request(true);
		grps.Actuation();                             // the valve starts moving: pumps held
		cycle(4);
		assertEquals(HydronicSystem.FSM.ON, state((short) 0));
		assertFalse(Structs.GetPMP((short) 0).GetAct());

		// Switching the management off and actuating the groups again releases the hold, so the
		// pump runs after one cycle even though the 600 s valve runtime has not passed.
		grps.SetGlobal(TEC, (short) 0, false);
		grps.Actuation();
		cycle(1);
		assertTrue(Structs.GetPMP((short) 0).GetAct());
	}
}
