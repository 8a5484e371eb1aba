/*
 * Drives the TRRequestRelease4WebService service with the transport formula class, a method name,
 * a JSON string and a token, and reads the JSON answer. setUp creates an active domain TIDOM and a
 * manager system head pointing at it. Releases land in the import queue table and in files under
 * the basisconfig project, and join requests become detail rows of that head. tearDown also runs
 * at the start of setUp, removing rows by fixed OID or the TIR code prefix and deleting the
 * released folder.
 */
package com.vellelia.erp.basis.TRansRequestData;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The transport web service (service TRRequestRelease4WebService) as the main domain's server receives it: it calls the
 * named method of the named class with the JSON, here a system asking to join the domain (a waiting member of the
 * domain's transport manager, once), and reports failures in its answer.
 */
public class TRRequestRelease4WebServiceTest {
	/**
	 * Fixed OIDs for the domain and its manager head; tearDown deletes by them.
	 */
	private static final long DOMAIN = 8_605_000_001L, MANAGER = 8_605_000_002L;
	private static final String FORMULA = "com.vellelia.erp.basis.TRansRequestData.TRManagerSystemFormula";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into ETR_TransPortDomain (OID, SOID, Code, Name, IsActive) values (?, ?, 'TIDOM', 'TI domain', 1)", DOMAIN, DOMAIN);
		TestHost.sql("insert into EGS_TRManagerSystemHead (OID, SOID, DocumentNumber, TranDomainID) values (?, ?, 'TI-TMS', ?)", MANAGER, MANAGER, DOMAIN);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EGS_TRManagerSystemDetail where SOID = ?", MANAGER);
		TestHost.sql("delete from EGS_TRManagerSystemHead where OID = ?", MANAGER);
		TestHost.sql("delete from ETR_TransPortDomain where OID = ?", DOMAIN);
		TestHost.sql("delete from EGS_ImpTRRequestQueue where TRCode like 'TIR%'");
		FileUtils.deleteDirectory(released(""));
	}

	private static JSONObject call(String method, JSONObject json) throws Throwable {
		// Arguments go in the order class, method, JSON text, token, and the answer is cast to a
		// JSONObject.
		return (JSONObject) TestHost.host().callService("TRRequestRelease4WebService", new Object[] { FORMULA, method, json.toString(), "token" });
	}

	/** the file that a release of the request TIR1 writes under the solution's project */
	private static File released(String formKey) throws Throwable {
		// The path is project/transRequestData/TIR1/formKey. With an empty key it names the TIR1
		// folder itself, which tearDown deletes whole.
		String project = TestHost.context().getVE().getMetaFactory().getProjectResolver("basisconfig").getPath("");
		return new File(project + File.separator + "transRequestData" + File.separator + "TIR1", formKey);
	}

	@Test
	public void releasingARequestWritesItsQueueRowOnceAndAFileAnEntry() throws Throwable {
		JSONObject release = new JSONObject().put("clientCode", "TI1").put("notes", "two forms").put("TRCode", "TIR1")
				.put("userCode", "admin").put("formKey", "TI_A").put("xml", "<A/>").put("SourceTRMSOID", 88);
		assertEquals(true, call("releaseTRRequest", release).getBoolean("isSusses"));
		// The second release of TIR1 writes a second file but no second queue row.
		assertEquals(true, call("releaseTRRequest", release.put("formKey", "TI_B").put("xml", "<B/>")).getBoolean("isSusses"));
		DataTable queue = TestHost.query("select ClientCode, Notes, UserCode, SourceTRMSOID, StatusItem from EGS_ImpTRRequestQueue where TRCode = 'TIR1'");
		assertEquals(1, queue.size());
		// The queue row's values are joined with "|" and compared in one string.
		assertEquals("TI1|two forms|admin|88|A", queue.getString(0, 0) + "|" + queue.getString(0, 1) + "|" + queue.getString(0, 2)
				+ "|" + queue.getLong(0, 3) + "|" + queue.getString(0, 4));
		assertEquals("<A/>", FileUtils.readFileToString(released("TI_A.xml"), "UTF-8"));
		assertEquals("<B/>", FileUtils.readFileToString(released("TI_B.xml"), "UTF-8"));

		// With the extra key "extra", the request is refused with the parameter message, and no
		// queue row for TIR2 is written.
		assertEquals("参数设置不对", call("releaseTRRequest", release.put("TRCode", "TIR2").put("extra", 1)).getString("message"));
		assertEquals(0, TestHost.query("select OID from EGS_ImpTRRequestQueue where TRCode = 'TIR2'").size());
	}

	@Test
	public void aSystemAskingToJoinTheDomainBecomesAWaitingMemberOnce() throws Throwable {
		JSONObject join = new JSONObject().put("TRClientCode", "TI1").put("TRDomainCode", "TIDOM").put("DomainNotes", "test system")
				.put("DomainPassWord", "pw").put("DomainName", "TIQAS").put("DomainID", 77).put("DomainUserCode", "admin")
				.put("WebService", "http://127.0.0.1/erp").put("TRMSOID", 88).put("IsMain", 0);
		JSONObject answer = call("joinMainDomainByWebService", join);
		assertEquals(answer.toString(), true, answer.getBoolean("isSusses"));
		// Sending the same join again still leaves one member row.
		call("joinMainDomainByWebService", join);
		DataTable members = TestHost.query("select QueueName, TMSCFG, SystemTranDomainID from EGS_TRManagerSystemDetail where SOID = ?", MANAGER);
		assertEquals(1, members.size());
		assertEquals("TIQAS", members.getString(0, "QueueName"));
		assertEquals("W", members.getString(0, "TMSCFG"));

		// An unknown domain code fails with a message naming that code, and an empty JSON fails
		// with the parameter message.
		answer = call("joinMainDomainByWebService", join.put("TRDomainCode", "TINONE"));
		assertEquals(false, answer.getBoolean("isSusses"));
		assertEquals("主域代码:TINONE 设置不正确,请设置主域服务器的域控制器", answer.getString("message"));
		assertEquals("参数设置不对", call("joinMainDomainByWebService", new JSONObject()).getString("message"));
	}

	@Test
	public void aClassOtherThanTheTransportFormulasIsNotCalled() throws Throwable {
		// A class outside the transport formulas is answered with isSusses false rather than
		// called.
		JSONObject answer = (JSONObject) TestHost.host().callService("TRRequestRelease4WebService",
				new Object[] { "com.vellelia.erp.tool.support.server.ServerLogsFormula", "getClientID", "{}", "token" });
		assertEquals(false, answer.getBoolean("isSusses"));
	}
}
