package alrarel;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/**
 * Runs MRCStatistics as a child JVM in a directory of its own (it reads mrc.properties from there
 * and writes ./statistics), against the real Redis: one reversible heat pump (ENR 0) served by a
 * 2-pipe hydronic system in group 0, so the group's season decides heating or cooling.
 */
class MRCStatisticsTest {
	static final String[] KEYS = { "CFG_MCU_000_N_ENR", "CFG_ENR_000_Type", "CFG_ENR_000_Ctrl", "CFG_ENR_000_Name",
			"CFG_MCU_000_N_HYS", "CFG_HYS_000_IdxENR", "CFG_MCU_000_N_GRP", "RTT_MCU_000_SWVersionS" };
	Jedis redis;
	Path dir;

	@BeforeEach
	void setUp() throws Exception {
		dir = Files.createTempDirectory("mrcstatistics");
		Files.createDirectory(dir.resolve("hist"));
		Files.writeString(dir.resolve("mrc.properties"), "dbIP=127.0.0.1\ndbPort=6379\npathDbPermanent=" + dir.resolve("hist")
				+ "/\nlogFileStatistics=" + dir.resolve("statistics.log") + "\n");
		redis = new Jedis("127.0.0.1", 6379);
		redis.set("CFG_MCU_000_N_ENR", "1");
		redis.set("CFG_ENR_000_Type", "3");
		redis.set("CFG_ENR_000_Ctrl", "1");
		redis.set("CFG_ENR_000_Name", "HP1");
		redis.set("CFG_MCU_000_N_HYS", "1");
		redis.rpush("CFG_HYS_000_IdxENR", "0");
		redis.set("CFG_MCU_000_N_GRP", "1");
	}

	@AfterEach
	void tearDown() throws Exception {
		redis.del(KEYS);
		redis.close();
		try (var files = Files.walk(dir)) {
			files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}

	/**
	 * On 10 h in heating, 8 h across the change to cooling on the 15th (4 + 4) and 6 h in cooling.
	 * The samples fall 30 s past the minute, so no minute is ambiguous.
	 */
	@Test
	void heatingAndCoolingTotals() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("hist/history_2026_11.db")); Statement s = c.createStatement()) {
			s.execute("CREATE TABLE RTU_ENR_000_EnergyReq (ts TEXT, value INTEGER)");
			s.execute("INSERT INTO RTU_ENR_000_EnergyReq VALUES ('2026-11-01 00:00:30',0),('2026-11-02 00:00:30',1),('2026-11-02 10:00:30',0),"
					+ "('2026-11-14 20:00:30',1),('2026-11-15 04:00:30',0),('2026-11-20 00:00:30',1),('2026-11-20 06:00:30',0)");
			s.execute("CREATE TABLE RTU_GRP_000_SeasonExe (ts TEXT, value INTEGER)");
			s.execute("INSERT INTO RTU_GRP_000_SeasonExe VALUES ('2026-11-01 00:00:00',0),('2026-11-15 00:00:00',1)");
		}
		JSONObject enr = run("202611", "2026", "11");
		assertEquals("HP1", enr.getString("Name"));
		assertEquals(14.0, enr.getDouble("Total_time_in_H"));
		assertEquals(10.0, enr.getDouble("Total_time_in_C"));
		assertEquals("0.04.08", redis.get("RTT_MCU_000_SWVersionS"));
	}

	/** No history file: the month is written with no information and no totals. */
	@Test
	void monthWithoutHistory() throws Exception {
		JSONObject enr = run("202610", "2026", "10");
		assertFalse(enr.getJSONObject("Info_available").getBoolean("H"));
		assertFalse(enr.getJSONObject("Info_available").getBoolean("C"));
		assertFalse(enr.has("Total_time_in_H") || enr.has("Total_time_in_C"));
	}

	/** Arguments that do not parse keep the current date's year and month. */
	@Test
	void argumentsThatDoNotParse() throws Exception {
		Calendar now = Calendar.getInstance();
		run(String.format("%04d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), "year", "month");
	}

	/** Runs main in dir and returns the first energy resource of ./statistics/&lt;yyyyMM&gt;.json. */
	JSONObject run(String yyyyMM, String... args) throws Exception {
		String[] cmd = new String[4 + args.length];
		cmd[0] = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = "alrarel.MRCStatistics";
		System.arraycopy(args, 0, cmd, 4, args.length);
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		Path json = dir.resolve("statistics/" + yyyyMM + ".json");
		assertTrue(Files.exists(json), Files.readString(dir.resolve("out.txt")));
		return new JSONObject(Files.readString(json)).getJSONArray("Energy_resources").getJSONObject(0);
	}
}
