/*
 * Tests that Structs.Load reads a Redis key written through Database into the loaded structures: a
 * count key, a value key, a global flag, and three keys it must reject.
 */
package structs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import database.Database;

class StructsLoadTest {
	/**
	 * Each test writes these keys and then loads them; clean deletes all three afterwards.
	 */
	static final String N = "CFG_MCU_000_N_TRG", VAL = "CFG_TRG_001_CfgDo", GLB = "CFG_MTR_GLB_ShowLuxUI";

	@BeforeAll
	static void connect() {
		Database.SetDbPar("127.0.0.1", 6379, 5);
		assertTrue(Database.Connect());
	}

	@AfterAll
	static void clean() {
		// Writing false and loading it resets the flag held in Structs, because deleting the Redis
		// key below does not change what Structs has already loaded.
		Database.WriteValue(GLB, "false", 0);
		Structs.Load(GLB);
		for (String k : new String[] { N, VAL, GLB })
			Database.Delete(k);
		Structs.Load(N);	// missing key: size 0
	}

	@Test
	void valueKey() {
		Database.WriteValue(N, "2", 0);
		Database.WriteValue(VAL, "1500", 0);
		assertTrue(Structs.Load(N));
		assertEquals(2, Structs.GetTRGs().Count());
		assertTrue(Structs.Load(VAL));
		assertEquals(1500, Structs.GetValueAsDouble(VAL));
	}

	@Test
	void globalKey() {
		Database.WriteValue(GLB, "true", 0);
		assertTrue(Structs.Load(GLB));
		assertTrue(Structs.GetMTRs().GetShowLuxUI());
	}

	@Test
	void unknownKey() {
		// Expected to be rejected: an unknown first part, an unknown second part, and a key with
		// nothing after its index.
		assertFalse(Structs.Load("PAR_XYZ_000_CfgDo"));
		assertFalse(Structs.Load("XYZ_TRG_000_CfgDo"));
		assertFalse(Structs.Load("CFG_TRG_000"));
	}
}
