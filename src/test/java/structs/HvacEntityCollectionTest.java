/*
 * Uses a PumpsBase and a GroupsBase built directly to check that SetRW flags decide which
 * attributes load from Redis and which are written back. It also checks single-key loads, how the
 * ATT hash changes an attribute's limits and default, how globals use GLB keys, and how a short
 * attribute is read and clamped. Each test starts and ends with the pump, group and TEC_MCU_000
 * keys deleted, and the LogicMode and unit-change keys are set so that WriteInfo writes. The last
 * two tests look at the entity Info objects of Structs' collections and at an outdoor sensor's
 * defaults.
 */
package structs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import Attr.AttrByte;
import database.Database;
import redis.clients.jedis.Jedis;
import shared.HvacEntityType;

class HvacEntityCollectionTest {
	/**
	 * The attribute group whose keys carry the TEC_ prefix in these tests.
	 */
	static final byte TEC = 2;
	/**
	 * One flag for each of the attribute groups 0 to 4, passed as group masks.
	 */
	static final boolean[] ALL = { true, true, true, true, true };
	static final boolean[] NONE = { false, false, false, false, false };

	PumpsBase pmps;

	@BeforeAll
	static void connect() {
		Database.SetDbPar("127.0.0.1", 6379, 5);
		assertTrue(Database.Connect());
	}

	@BeforeEach
	void pumps() {
		clean();
		// WriteInfo writes nothing while LogicMode is 3 or a unit change is running
		Database.WriteValue("TEC_MCU_000_LogicMode", "0", 0);
		Database.WriteValue("TEC_MCU_000_IsChangingUM", "false", 0);
		pmps = new PumpsBase((byte) 13, true);
		pmps.SetRW(TEC, (short) 1, true, true);  // TpMode
		pmps.SetRW(TEC, (short) 2, true, false); // TpDelta: read only
		pmps.SetRW(TEC, (short) 3, false, true); // IdxSCH: write only
	}

	@AfterEach
	void clean() {
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			for (String p : new String[] { "*_PMP_*", "*_GRP_*", "TEC_MCU_000_*" }) {
				for (String k : j.keys(p)) {
					j.del(k);
				}
			}
		}
	}

	@Test
	void loadsAndWritesOnlyWhatSetRWAllows() {
		Database.WriteValue("TEC_PMP_001_TpMode", "2", 0);
		Database.WriteValue("TEC_PMP_001_TpDelta", "50", 0);
		Database.WriteValue("TEC_PMP_001_IdxSCH", "7", 0);
		Database.WriteValue("TEC_PMP_001_PumpDelayOn", "100", 0);
		// Loading with size 2 creates pumps 000 and 001; only pump 001 has keys in Redis.
		pmps.LoadInfo(ALL, (short) 2);
		assertEquals(2, pmps.Count());
		HvacEntity p = pmps.Get((short) 1);
		assertEquals(2, p.GetByte(TEC, (short) 1));
		assertEquals(50, p.GetByte(TEC, (short) 2));
		assertEquals(-1, p.GetShort(TEC, (short) 3));   // not readable: default kept
		assertEquals(15, p.GetShort(TEC, (short) 5));   // never enabled: default kept
		assertNull(pmps.Get((short) 2));

		// All three values change, but TpDelta is not writable, so its key keeps 50.
		p.Set(TEC, (short) 1, (byte) 1);
		p.Set(TEC, (short) 2, (byte) 60);
		p.Set(TEC, (short) 3, (short) 9);
		pmps.WriteInfo(ALL, NONE);
		assertEquals("1", Database.ReadValue("TEC_PMP_001_TpMode"));
		assertEquals("50", Database.ReadValue("TEC_PMP_001_TpDelta"));
		assertEquals("9", Database.ReadValue("TEC_PMP_001_IdxSCH"));
		assertEquals("3", Database.ReadValue("TEC_PMP_000_TpMode")); // missing key: default written back
		// TpDelta is not writable and PumpDelayOn was never enabled, so neither key is created for
		// pump 000.
		assertNull(Database.ReadValue("TEC_PMP_000_TpDelta"));
		assertNull(Database.ReadValue("TEC_PMP_000_PumpDelayOn"));

		// Loading again with a smaller size shrinks the collection to one pump.
		pmps.LoadInfo(ALL, (short) 1);
		assertEquals(1, pmps.Count());
	}

	@Test
	void singleKeyLoadIgnoresUnknownNamesAndIndexes() {
		// With no key in Redis, pump 000 starts with TpDelta at its default of 24.
		pmps.LoadInfo(ALL, (short) 1);
		Database.WriteValue("TEC_PMP_000_TpDelta", "33", 0);
		Database.WriteValue("TEC_PMP_000_PumpDelayOn", "100", 0);
		// Three loads that must change nothing: an unknown attribute name, an index past the size
		// of 1, and PumpDelayOn, which SetRW never made readable.
		pmps.LoadInfo((short) 0, TEC, "NoSuchAttr", "TEC_PMP_000_NoSuchAttr");
		pmps.LoadInfo((short) 5, TEC, "TpDelta", "TEC_PMP_000_TpDelta");
		pmps.LoadInfo((short) 0, TEC, "PumpDelayOn", "TEC_PMP_000_PumpDelayOn");
		assertEquals(24, pmps.Get((short) 0).GetByte(TEC, (short) 2));
		assertEquals(15, pmps.Get((short) 0).GetShort(TEC, (short) 5));
		// A known name for an existing pump does load, replacing 24 with 33.
		pmps.LoadInfo((short) 0, TEC, "TpDelta", "TEC_PMP_000_TpDelta");
		assertEquals(33, pmps.Get((short) 0).GetByte(TEC, (short) 2));
	}

	@Test
	void attHashChangesLimitsAndDefault() {
		// LoadAttrs reads the hash for this one attribute; Max 100 and Default 40 replace the
		// built-in limit and default, so the next LoadInfo with no TpDelta key gives 40.
		Database.WriteHash("TEC_PMP_ATT_TpDelta", "Max", "100");
		Database.WriteHash("TEC_PMP_ATT_TpDelta", "Default", "40");
		pmps.LoadAttrs(TEC, "TpDelta");
		assertEquals(100, ((AttrByte) pmps.GetAttr(TEC, (short) 2)).GetMax());
		pmps.LoadInfo(ALL, (short) 1);
		assertEquals(40, pmps.Get((short) 0).GetByte(TEC, (short) 2));

		// SyncAttrs writes the limits and HistoryDefault back but leaves an existing History field
		// alone, whereas ForceSyncRuntimeAttributesToDB overwrites that field with 0.
		Database.WriteHash("TEC_PMP_ATT_TpDelta", "History", "5");
		pmps.SyncAttrs();
		Map<String, String> h = Database.ReadHash("TEC_PMP_ATT_TpDelta");
		assertEquals("100", h.get("Max"));
		assertEquals("40", h.get("Default"));
		assertEquals("0", h.get("HistoryDefault"));
		assertEquals("5", h.get("History"));       // kept by SyncAttrs
		pmps.ForceSyncRuntimeAttributesToDB();
		assertEquals("0", Database.ReadHash("TEC_PMP_ATT_TpDelta").get("History"));
	}

	@Test
	void globalsLoadAndWriteThroughGlbKeys() throws Exception {
		GroupsBase grps = new GroupsBase((byte) 8, true);
		// Only global index 1 is made readable and writable, so the key for index 2 is skipped on
		// load.
		grps.SetGlobalRW(TEC, (short) 1, true, true);
		Database.WriteValue("TEC_GRP_GLB_InterSeasonalDvvGrpMain", "4", 0);
		Database.WriteValue("TEC_GRP_GLB_InterSeasonalDvvGrpSec", "5", 0);
		grps.LoadGlobalInfo(ALL);
		assertEquals(4, grps.GetGlobalShort(TEC, (short) 1));
		assertEquals(-1, grps.GetGlobalShort(TEC, (short) 2)); // not readable

		Database.WriteValue("TEC_GRP_GLB_InterSeasonalDvvGrpMain", "3", 0);
		// A single global key loads by attribute name and key, with no entity index.
		grps.LoadSingleGlobalInfo(TEC, "InterSeasonalDvvGrpMain", "TEC_GRP_GLB_InterSeasonalDvvGrpMain");
		assertEquals(3, grps.GetGlobalShort(TEC, (short) 1));

		// The value set in memory reaches Redis only through WriteGlobalInfo.
		grps.SetGlobal(TEC, (short) 1, (short) 6);
		grps.WriteGlobalInfo(ALL, NONE);
		assertEquals("6", Database.ReadValue("TEC_GRP_GLB_InterSeasonalDvvGrpMain"));
	}

	@Test
	void shortReadWholeFromDecimalTextAndClampedAfterTheFirstReport() {
		pmps.SetRW(TEC, (short) 5, true, false);  // PumpDelayOn, 0..3600
		// Decimal text is read as a whole short: 300.0 gives 300.
		Database.WriteValue("TEC_PMP_000_PumpDelayOn", "300.0", 0);
		pmps.LoadInfo(ALL, (short) 1);
		HvacEntity p = pmps.Get((short) 0);
		assertEquals(300, p.GetShort(TEC, (short) 5));

		// 4000 lies past the 3600 maximum, and the two loads below show when the clamp applies.
		Database.WriteValue("TEC_PMP_000_PumpDelayOn", "4000", 0);
		pmps.LoadInfo(ALL, (short) 1);
		assertEquals(300, p.GetShort(TEC, (short) 5));   // reported: value kept
		pmps.LoadInfo(ALL, (short) 1);
		assertEquals(3600, p.GetShort(TEC, (short) 5));  // until the next report: clamped
	}

	@Test
	void everyEntityHoldsAnInfoForEachAttributeOfItsCollection() {
		// For three collection types, sizing to one entity must create an Info object for every
		// attribute index in each of the five groups; the message names the collection and the
		// attribute that lacks one.
		for (byte d : new byte[] { HvacEntityType.PRS.getIndex(), HvacEntityType.GEN.getIndex(), HvacEntityType.MTR.getIndex() }) {
			HvacEntityCollection c = Structs.GetCollectionByIndex(d);
			c.SetSize((short) 1);
			for (byte g = 0; g < 5; g++)
				for (short idxP = 0; idxP < c.GetInfoNum(g); idxP++)
					assertNotNull(c.Get((short) 0).Get(g, idxP), c.GetName() + " " + c.GetInfoName(g, idxP));
			// Back to size 0, so the shared Structs collections hold no entity for other tests.
			c.SetSize((short) 0);
		}
	}

	@Test
	void newOutdoorSensorTakesItsOwnDefaults() throws Exception {
		OutdoorSensorsBase odss = new OutdoorSensorsBase((byte) 12, false);
		// A sensor built for an outdoor sensor collection starts with 60 at group 2, index 0.
		assertEquals(60, new OutdoorSensorBase((byte) 12, (short) 0, odss).GetShort((byte) 2, (short) 0));
	}
}
