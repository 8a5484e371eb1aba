package com.vellelia.erp.mid.xa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.vellelia.erp.mid.xa.base.XARepairConfig;
import com.vellelia.erp.mid.xa.repair.log.RepairLogRow;
import com.vellelia.erp.mid.xa.repair.result.QueryRemainResultApp;
import com.vellelia.erp.mid.xa.repair.result.QueryRemainResultItem;
import com.vellelia.erp.mid.xa.repair.result.RepairResultItem;
import com.vellelia.erp.mid.xa.utils.XARepairDBUtils;
import com.vellelia.host.HostStart;
import com.vellelia.host.TestHost;

/**
 * The XA repair service on this machine's MariaDB: an application service (played here by a small HTTP server on
 * this machine) names its data sources, the watch timer scans them for prepared XA branches of its transaction manager,
 * and a repair commits a branch whose transaction was committed elsewhere (an XA COMMIT in the binary log) and rolls
 * back the others. The repairs need the binary log, which erp/config/mariadb-start.sh turns on.
 */
public class XARepairServiceEntryTest {
	private static final String TM = "tarepair";
	private static final String TOKEN = "ta-token";
	private static final XARepairServiceEntry ENTRY = XARepairServiceEntry.getInstance();
	private static Properties settings;
	private static HostStart host;
	private static HttpServer appService;
	private static Path logDir;
	private final List<String> prepared = new ArrayList<String>();

	@BeforeClass
	public static void startService() throws Throwable {
		settings = TestHost.settings();
		try (Connection c = connect(); Statement s = c.createStatement()) {
			s.execute("create table if not exists xa_check (id bigint, note varchar(40))");
		}
		// the repair log in a temp folder (xa.properties names a folder of the working directory)
		logDir = Files.createTempDirectory("xa-repair-log");
		Field dir = XARepairConfig.class.getDeclaredField("repairLogDir");
		dir.setAccessible(true);
		dir.set(XARepairConfig.getInstance(), logDir.toString() + "/");

		// the application service: its data sources, DES-encrypted, for the caller with its token
		String[] serverAndName = XARepairDBUtils.parseJdbcUrl(settings.getProperty("jdbc.url"));
		JSONObject item = new JSONObject().put("server", serverAndName[0]).put("name", serverAndName[1])
				.put("user", settings.getProperty("jdbc.user")).put("pass", settings.getProperty("jdbc.password"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8))));
		byte[] items = Base64.getEncoder().encode(cipher.doFinal(new JSONObject().put("items", new JSONArray().put(item))
				.toString().getBytes(StandardCharsets.UTF_8)));
		appService = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		appService.createContext("/app/multidsn/items", exchange -> {
			boolean allowed = TOKEN.equals(exchange.getRequestHeaders().getFirst("token"));
			exchange.sendResponseHeaders(allowed ? 200 : 403, allowed ? items.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(allowed ? items : new byte[0]);
			}
		});
		appService.start();

		// the repair service of the transaction manager, started by the start as its settings name it
		settings.setProperty("start.listeners", "");
		settings.setProperty("xa.tm.names", TM);
		settings.setProperty("xa.service.urls", "http://127.0.0.1:" + appService.getAddress().getPort() + "/app");
		settings.setProperty("xa.tokens", TOKEN);
		settings.setProperty("xa.scan.interval", "10000");
		host = new HostStart(settings);
		host.start();
	}

	@AfterClass
	public static void stopService() throws Throwable {
		host.stop();
		ENTRY.stop();
		ENTRY.releaseResource();
		appService.stop(0);
		FileUtils.deleteDirectory(logDir.toFile());
		try (Connection c = connect(); Statement s = c.createStatement()) {
			s.execute("drop table if exists xa_check");
		}
	}

	@After
	public void rollBackWhatIsLeft() throws Throwable {
		try (Connection c = connect(); Statement s = c.createStatement()) {
			for (String xid : prepared) {
				try {
					s.execute("xa rollback " + xid);
				} catch (SQLException repaired) {
					// no longer prepared
				}
			}
		}
	}

	private static Connection connect() throws Throwable {
		return DriverManager.getConnection(settings.getProperty("jdbc.url"), settings.getProperty("jdbc.user"),
				settings.getProperty("jdbc.password"));
	}

	/** a branch of the transaction manager that inserts a row and is prepared, as a crashed manager leaves it */
	private String prepare(String gtrid, String bqual, boolean commit) throws Throwable {
		String xid = "'" + gtrid + "','" + bqual + "',1";
		try (Connection c = connect(); Statement s = c.createStatement()) {
			s.execute("xa start " + xid);
			s.execute("insert into xa_check values (1, '" + bqual + "')");
			s.execute("xa end " + xid);
			s.execute("xa prepare " + xid);
			if (commit) {
				s.execute("xa commit " + xid);
			} else {
				prepared.add(xid);
			}
		}
		return xid;
	}

	/** a global transaction ID as the manager makes them: its name, the time, a sequence */
	private static String gtrid() {
		return TM + System.currentTimeMillis() + String.format("%05d", (int) (Math.random() * 99999));
	}

	private static int rows(String bqual) throws Throwable {
		try (Connection c = connect(); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("select count(*) from xa_check where note = '" + bqual + "'")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	private static boolean isPrepared(String bqual) throws Throwable {
		try (Connection c = connect(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery("xa recover")) {
			boolean found = false;
			while (rs.next()) {
				found |= rs.getString("data").endsWith(bqual);
			}
			return found;
		}
	}

	private static boolean binaryLog() throws Throwable {
		try (Connection c = connect(); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("show variables like 'log_bin'")) {
			return rs.next() && "ON".equalsIgnoreCase(rs.getString(2));
		}
	}

	private static boolean remains(String xid) {
		for (QueryRemainResultApp app : ENTRY.queryRemainXids(TM)) {
			for (QueryRemainResultItem item : app.getItems()) {
				if (item.getXID().equals(xid)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void watchFindsALingeringBranchAndRepairRollsItBack() throws Throwable {
		String xid = prepare(gtrid(), TM + "-b1", false);
		String other = prepare(gtrid().replace(TM, "other"), "other-b1", false);
		// the watch counts a branch as lingering once two scans (10 s apart) have seen it
		long end = System.currentTimeMillis() + 40_000;
		while (!remains(xid) && System.currentTimeMillis() < end) {
			Thread.sleep(500);
		}
		assertTrue(remains(xid));
		assertTrue(!remains(other));
		assertTrue(isPrepared(TM + "-b1"));

		assumeTrue("the repair reads the binary log", binaryLog());
		List<RepairResultItem> result = ENTRY.repair(TM, new String[] { xid });
		assertEquals(1, result.size());
		assertEquals("rollback", result.get(0).getCMD());
		assertTrue(result.get(0).isSuccess());
		assertTrue(!isPrepared(TM + "-b1"));
		assertEquals(0, rows(TM + "-b1"));
		boolean logged = false;
		for (RepairLogRow row : ENTRY.queryRepairedXids()) {
			logged |= row.getXID().equals(xid) && "rollback".equals(row.getCMD()) && TM.equals(row.getTMUniqueName());
		}
		assertTrue(logged);
	}

	@Test
	public void branchOfATransactionCommittedElsewhereIsCommitted() throws Throwable {
		assumeTrue("the repair reads the binary log", binaryLog());
		String gtrid = gtrid();
		prepare(gtrid, TM + "-c1", true);
		String second = prepare(gtrid, TM + "-c2", false);
		List<RepairResultItem> result = ENTRY.repair(TM, new String[] { second });
		assertEquals("commit", result.get(0).getCMD());
		assertEquals(1, rows(TM + "-c2"));
		assertEquals("none", ENTRY.repair("unknown", new String[] { second }).get(0).getCMD());
	}

	@Test
	public void branchWithUpperCaseInItsQualifierIsRolledBack() throws Throwable {
		assumeTrue("the repair reads the binary log", binaryLog());
		String xid = prepare(gtrid(), TM + "-U1", false);
		// the xid as the service lists it (in lower case)
		List<RepairResultItem> result = ENTRY.repair(TM, new String[] { xid.toLowerCase() });
		assertEquals("rollback", result.get(0).getCMD());
		assertTrue(!isPrepared(TM + "-U1"));
	}

	@Test
	public void repairAfterTheResourcesWereReleasedConnectsAgain() throws Throwable {
		assumeTrue("the repair reads the binary log", binaryLog());
		ENTRY.repair(TM, new String[] { prepare(gtrid(), TM + "-r0", false) });
		ENTRY.releaseResource();
		String xid = prepare(gtrid(), TM + "-r1", false);
		List<RepairResultItem> result = ENTRY.repair(TM, new String[] { xid });
		assertEquals("rollback", result.get(0).getCMD());
		assertTrue(!isPrepared(TM + "-r1"));
	}
}
