/*
 * Each test writes keys to Redis and a properties file in a fresh temp directory. It then starts
 * ZallaRel in a child JVM with that directory as its working directory. Tests talk to it over raw
 * Modbus TCP sockets and poll, because the child starts asynchronously. Keys that appeared during
 * the test and the directory are removed in tearDown.
 */
package zallarel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/**
 * Runs ZallaRel as a child JVM (it ends with System.exit in places and binds port 502) against the
 * real Redis, serving only 127.0.0.1:502 (WanName lo, VpnName missing), with the shipped register
 * map: holding register 0 = PAR_RMS_000_SetTempH, input register 1 = RTU_RMS_000_AirTemp.
 */
class ZallaRelTest {
	Jedis redis;
	/**
	 * A snapshot of the existing keys, so tearDown deletes only keys created during the test, plus
	 * the fixed list.
	 */
	Set<String> before;
	Path dir;
	Process proc;

	@BeforeEach
	void setUp() throws Exception {
		redis = new Jedis("127.0.0.1", 6379);
		before = redis.keys("*");
		dir = Files.createTempDirectory("zallarel");
		redis.set("CFG_MCU_000_WanName", "lo");
		redis.set("CFG_MCU_000_VpnName", "nosuch0");
		redis.set("CFG_MCU_000_N_RMS", "1");
		redis.set("PAR_RMS_000_SetTempH", "68.5");
		redis.set("RTU_RMS_000_AirTemp", "71.2");
	}

	@AfterEach
	void tearDown() throws Exception {
		if (proc != null) {
			// Waits for the child to exit before its keys and files are removed.
			proc.destroy();
			proc.waitFor(20, TimeUnit.SECONDS);
		}
		for (String k : redis.keys("*"))
			if (!before.contains(k))
				redis.del(k);
		// These keys are deleted even if they existed before, since setUp overwrote them.
		redis.del("CFG_MCU_000_WanName", "CFG_MCU_000_VpnName", "CFG_MCU_000_N_RMS", "CFG_MCU_000_Modbus", "PAR_RMS_000_SetTempH", "RTU_RMS_000_AirTemp");
		redis.close();
		try (var files = Files.walk(dir)) {
			// Reverse order deletes files before the directories that contain them.
			files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}

	@Test
	void servesRegistersAndWritesBack() throws Exception {
		redis.set("CFG_MCU_000_Modbus", "1");
		redis.set("PAR_RMS_000_SetCO2", "700");
		start(0);
		// Temperatures are served times ten: 68.5 reads as 685 from holding register 0, and 71.2
		// as 712 from input register 1.
		assertEquals(685, readUntil(3, 0, 685));
		assertEquals(712, readUntil(4, 1, 712));
		// Holding register 4 returns SetCO2 unscaled as 700.
		assertEquals(700, readUntil(3, 4, 700));

		// Function 6 writes 700, which is stored back as "70.0". rsp[1] is the function code
		// because rsp[0] is the unit id.
		byte[] rsp = request(6, 0, 700);
		assertEquals(6, rsp[1]);
		assertEquals("70.0", waitRedis("PAR_RMS_000_SetTempH", "70.0"));

		// Address 100 is not mapped. The reply is exception 0x83 (0x80 set on function 3) with
		// code 2, the Modbus illegal-data-address code.
		rsp = request(3, 100, 1);
		assertEquals((byte) 0x83, rsp[1]);
		assertEquals(2, rsp[2]);
	}

	@Test
	void modeOnePicksUpChangedKey() throws Exception {
		redis.set("CFG_MCU_000_Modbus", "1");
		start(1);
		assertEquals(685, readUntil(3, 0, 685));
		redis.set("PAR_RMS_000_SetTempH", "72.5");
		assertEquals(725, readUntil(3, 0, 725));
	}

	@Test
	void endsWithoutModbus() throws Exception {
		start(0);
		assertTrue(proc.waitFor(60, TimeUnit.SECONDS));
		// Without CFG_MCU_000_Modbus the child exits on its own and logs this message to out.txt.
		assertTrue(Files.readString(dir.resolve("out.txt")).contains("No Modbus register configurated."));
	}

	@Test
	void roomSensorWrittenWithinItsDelayStaysOutOfCommunicationError() throws Exception {
		Path map = dir.resolve("map.txt");
		Files.writeString(map, "3 0 15 0 1 0\n2 0 15 0 3 5\n");  // SetTempH, ErrComm
		redis.set("CFG_MCU_000_Modbus", "1");
		start(1, map);
		assertEquals(685, readUntil(3, 0, 685));
		// Three writes 42 s apart span 126 s, longer than the 120 s delay.
		for (int k = 0; k < 3; k++) {                 // past the 2 min ErrCommDelay
			assertEquals(6, request(6, 0, 700)[1]);
			Thread.sleep(42000);
		}
		request(3, 0, 1);                             // each request is followed by the check
		// Function 2 reads discrete input 0. A zero data byte means the communication-error bit is
		// off.
		byte[] rsp = request(2, 0, 1);
		assertEquals(2, rsp[1]);
		assertEquals(0, rsp[3]);
	}

	void start(int mode) throws Exception {
		start(mode, Paths.get("modbus-map.txt").toAbsolutePath());
	}

	void start(int mode, Path map) throws Exception {
		Files.writeString(dir.resolve("mrc.properties"), "dbIP=127.0.0.1\ndbPort=6379\ndbMode=" + mode
				+ "\nlogFileStatistics=" + dir.resolve("zallarel.log")
				+ "\nmodbusMap=" + map + "\n");
		// Adds the URLs from the context class loader to java.class.path so the child JVM sees the
		// same classes as the test runner.
		String cp = System.getProperty("java.class.path");
		if (Thread.currentThread().getContextClassLoader() instanceof URLClassLoader)
			for (URL u : ((URLClassLoader) Thread.currentThread().getContextClassLoader()).getURLs())
				cp += File.pathSeparator + Paths.get(u.toURI());
		// Uses the java binary under the running JVM's java.home. The working directory is the
		// temp dir holding mrc.properties, and all output goes to out.txt.
		proc = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp, "zallarel.ZallaRel")
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
	}

	/** Reads one register until it holds the expected value or 30 s pass; returns the last value read. */
	int readUntil(int fc, int addr, int expected) throws Exception {
		int v = Integer.MIN_VALUE;
		// Polls every 250 ms. IOExceptions are ignored while the server is not yet listening.
		for (long end = System.currentTimeMillis() + 30000; v != expected && System.currentTimeMillis() < end; Thread.sleep(250)) {
			try {
				byte[] rsp = request(fc, addr, 1);
				if (rsp[1] == fc)
					v = (short) (((rsp[3] & 0xFF) << 8) | (rsp[4] & 0xFF));
			} catch (java.io.IOException ex) {
				// not listening yet
			}
		}
		return v;
	}

	String waitRedis(String key, String expected) throws Exception {
		String v = null;
		for (long end = System.currentTimeMillis() + 20000; !expected.equals(v) && System.currentTimeMillis() < end; Thread.sleep(250))
			v = redis.get(key);
		return v;
	}

	/** Sends one Modbus TCP request (unit 1) on a new connection; returns the PDU with the unit id first. */
	static byte[] request(int fc, int addr, int value) throws Exception {
		try (Socket s = new Socket("127.0.0.1", 502)) {
			s.setSoTimeout(5000);
			OutputStream out = s.getOutputStream();
			// The MBAP header carries transaction 1, protocol 0, length 6 and unit 1. Then come
			// the function code and the big-endian address and value; for reads the value is the
			// register count.
			out.write(new byte[] { 0, 1, 0, 0, 0, 6, 1, (byte) fc, (byte) (addr >> 8), (byte) addr, (byte) (value >> 8), (byte) value });
			out.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] mbap = new byte[6];
			in.readFully(mbap);
			// The MBAP length counts the unit id and the PDU. Reading only 6 header bytes
			// therefore leaves the unit id at pdu[0].
			byte[] pdu = new byte[((mbap[4] & 0xFF) << 8) | (mbap[5] & 0xFF)];
			in.readFully(pdu);
			return pdu;
		}
	}
}
