/*
 * Checks Parser.parse on arithmetic, comparison and logic expressions, on the names of attributes
 * loaded into Structs from Redis, and on input it cannot evaluate. A count key such as
 * CFG_MCU_000_N_TRG is loaded first to size the collection before its attributes can be loaded.
 * Cleanup deletes both keys and reloads the counts, which puts the collections back to size 0.
 */
package parser;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import database.Database;
import structs.Structs;

class ParserTest {
	static final String N = "CFG_MCU_000_N_TRG", KEY = "CFG_TRG_000_CfgDo";
	static final String N_RMS = "CFG_MCU_000_N_RMS", LUX = "RTU_RMS_000_Illuminance";

	@BeforeAll
	static void connect() {
		Database.SetDbPar("127.0.0.1", 6379, 5);
		assertTrue(Database.Connect());
	}

	@AfterAll
	static void clean() {
		Database.Delete(KEY);
		Database.Delete(N);
		Structs.Load(N);	// missing key: size 0
		Database.Delete(LUX);
		Database.Delete(N_RMS);
		Structs.Load(N_RMS);
	}

	@Test
	void operatorsAndPrecedence() {
		Parser p = new Parser();
		assertEquals(7, p.parse("1 + 2 * 3"));
		assertEquals(9, p.parse("(1 + 2) * 3"));
		// Division is not integer division: 10 / 4 is 2.5, and 2.5 - 1 is 1.5.
		assertEquals(1.5, p.parse("10 / 4 - 1"));
		assertEquals(1, p.parse("7 % 3"));
		assertEquals(-4, p.parse("-(2 + 2)"));
		// Comparisons give 1 or 0 and bind looser than arithmetic, so 1 + 1 is worked out before
		// ==.
		assertEquals(1, p.parse("1 + 1 == 2"));
		assertEquals(1, p.parse("2 >= 2 && 3 != 4"));
		assertEquals(0, p.parse("1 > 2 || !1"));
		assertEquals(1, p.parse("0 && 1 || 1"));
		// 2 <= 1 gives 0, and then 0 == 0 gives 1, so the relational operator binds before
		// equality.
		assertEquals(1, p.parse("2 <= 1 == 0"));
	}

	@Test
	void keyReadFromRedis() {
		Database.WriteValue(N, "1", 0);
		Database.WriteValue(KEY, "1200", 0);
		assertTrue(Structs.Load(N));
		assertTrue(Structs.Load(KEY));
		// The loaded value 1200 gives 1200 / 60 + 1 = 21.
		assertEquals(21, new Parser().parse(KEY + " / 60 + 1"));
		assertEquals(1, new Parser().parse("(" + KEY + " > 900) && 1"));
	}

	@Test
	void floatKeyReadFromRedis() {
		Database.WriteValue(N_RMS, "1", 0);
		Database.WriteValue(LUX, "250.5", 0);	// a float attribute
		assertTrue(Structs.Load(N_RMS));
		assertTrue(Structs.Load(LUX));
		assertEquals(251.5, new Parser().parse(LUX + " + 1"));
	}

	@Test
	void unevaluableExpressionGivesZero() {
		Parser p = new Parser();
		// Empty input, an unclosed bracket, two numbers with no operator, an unknown name, and an
		// index past the loaded size all give 0 instead of throwing.
		assertEquals(0, p.parse(""));
		assertEquals(0, p.parse("(1 + 2"));
		assertEquals(0, p.parse("2 3"));
		assertEquals(0, p.parse("PAR_XYZ_000_None + 1"));
		assertEquals(0, p.parse("CFG_TRG_099_CfgDo + 1"));	// past the collection's size
	}
}
