/*
 * Starts the program's host on the database named in the settings and checks it end to end:
 * formula registration and calls by name, the authority switch and checks, services called from a
 * loaded document along with a paged form query, and forms opened without a document or by OID. It
 * also covers the HTTP controllers, the JSON gateway, and the sessions of users signed in for
 * their organizations. Most tests share the host from TestHost.host(); the first two build their
 * own HostStart from TestHost.settings() and stop it in finally. Each test inserts its rows under
 * fixed OIDs, through AuthorityFixture or TestHost.sql, and removes them in finally, so those OIDs
 * must not be used elsewhere.
 */
package com.vellelia.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.erp.authority.cfg.AuthorityConfigManager;
import com.vellelia.erp.authority.function.AuthorityFixture;
import com.vellelia.erp.dataInterface.WebServiceInvoker;
import com.vellelia.erp.login.ERPRemoteLoginUtil;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The program's start on the MariaDB of erp/config/host.properties (erp/config/mariadb-start.sh starts it). */
public class HostStartTest {

	@Test
	public void startRegistersTheFormulaClassesAndCallsOneByNameOnTheDatabase() throws Throwable {
		Properties settings = TestHost.settings();
		// A host of its own, so that start() itself runs here rather than the shared host being
		// reused.
		HostStart host = new HostStart(settings);
		try {
			host.start();
			// a formula class of a loaded register, under its full name and, for a short-name class, its short name
			assertNotNull(MidFunctionImplMap.getMidInstance().getFunctionImpl("com.vellelia.erp.ShortNameFunction.Mod"));
			// Mod is called by its short name with no form and no document; 17 mod 5 gives 2, and
			// TypeConvertor accepts whatever number type comes back.
			assertEquals(2, TypeConvertor.toInteger(host.call(null, null, "Mod", new Object[] { 17, 5 })).intValue());

			// The table is created, emptied and filled in the host's own context, so the
			// DBQueryValue run through the host sees both rows, of which one has Code B.
			host.getContext().executePrepareUpdate("create table if not exists start_check (OID bigint, Code varchar(20))");
			host.getContext().executePrepareUpdate("delete from start_check");
			host.getContext().executePrepareUpdate("insert into start_check values (?, ?), (?, ?)", 1L, "A", 2L, "B");
			Object count = host.call(null, null, "DBQueryValue",
					new Object[] { "select count(*) from start_check where Code = ?", "B" });
			assertEquals(1, TypeConvertor.toInteger(count).intValue());
		} finally {
			// The drop runs even when an assertion failed, and the commit ends the context's
			// transaction before the host stops.
			host.getContext().executePrepareUpdate("drop table if exists start_check");
			host.getContext().commit();
			host.stop();
		}
	}

	@Test
	public void theAuthoritySwitchOfTheSettingsRefusesAnUngrantedTransactionCodeInTheUsersSession() throws Throwable {
		// The shared host is started first, and the authority configuration is loaded before this
		// host's settings enable the switch.
		TestHost.host();
		AuthorityConfigManager.getAuthorityConfig();
		AuthorityFixture f = new AuthorityFixture();
		Properties settings = TestHost.settings();
		// No start listeners for this host; the authority switch is turned on only in these
		// settings.
		settings.setProperty("start.listeners", "");
		settings.setProperty("application-erp.authority.enabled", "true");
		HostStart host = new HostStart(settings);
		try {
			// HSAOP's role owns HSA01 and HSA03, its profile grants HSA01
			long field = f.dict("EAU_AuthorityField", "TCD", "DataElementKey,EmptyHasAuthority", "", 0);
			long profile = f.dict("EAU_SingleProfile", "HSAP", "");
			f.instance(profile, f.object("S_TCODE", f.dict("EAU_AuthorityObjectClass", "HSC", ""), field),
					new Object[] { field, "HSA01", "" });
			// The operator's role holds both HSA01 and HSA03, but the profile grants only HSA01,
			// so HSA03 is owned yet not granted.
			f.operator("HSAOP", profile, f.tCode("HSA01", 0, null, 0), f.tCode("HSA03", 0, null, 0));
			host.start();
			// the switch read again, now from the start's configuration
			AuthorityConfigManager.setAuthorityConfig(null);
			// host.user makes the later service calls run as HSAOP.
			host.user = "HSAOP";
			// HSA03 is answered with the refusal text, while HSA01 answers an empty string, which
			// means it passed.
			String refusal = String.valueOf(host.callService("AUTHORITY.authorityCheck", new Object[] { "HSA03", "ZA3" }));
			assertTrue(refusal, refusal.contains("事务代码无权限"));
			assertEquals("", host.callService("AUTHORITY.authorityCheck", new Object[] { "HSA01", "ZA3" }));
			try {
				// With its third argument "true" given as text, stCodeCheck throws the refusal
				// instead of returning it.
				host.callService("AUTHORITY.stCodeCheck", new Object[] { "HSA03", "ZA3", "true" });
				fail("the check alone throws when asked to (the flag given as text)");
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains("事务代码无权限"));
			}
		} finally {
			// The fixture's rows are removed before the host stops, even if an assertion failed.
			f.close();
			host.stop();
		}
	}

	@Test
	public void aServiceCalledFromALoadedDocumentChecksTheDocumentAndPagesAQueryOfItsForm() throws Throwable {
		// This test works on the shared host; host.user and the form's macros are reset in finally
		// so later tests see neither.
		HostStart host = TestHost.host();
		AuthorityFixture f = new AuthorityFixture();
		// The form AuthorityObject is looked up before the try, so the finally can restore its
		// macros.
		MetaForm form = host.getContext().getMetaFactory().getMetaForm("AuthorityObject");
		try {
			// HSDOP may run HSD01, which checks Z_HSD with activity ZA3 by default; his profile grants Z_HSD for ZA3
			// and the object class HSC1
			long tCodeField = f.dict("EAU_AuthorityField", "TCD", "DataElementKey,EmptyHasAuthority", "", 0);
			long activity = f.dict("EAU_AuthorityField", "ACTVT", "DataElementKey,EmptyHasAuthority", "", 0);
			// This field's dictionary is AuthorityObjectClass, so it holds an object class code,
			// as HSC1 is below.
			long classField = f.dict("EAU_AuthorityField", "ZAUCLS", "DataElementKey,EmptyHasAuthority", "AuthorityObjectClass", 0);
			long granted = f.dict("EAU_AuthorityObjectClass", "HSC1", ""), other = f.dict("EAU_AuthorityObjectClass", "HSC2", "");
			long sTCode = f.object("S_TCODE", granted, tCodeField), object = f.object("Z_HSD", other, activity, classField);
			long profile = f.dict("EAU_SingleProfile", "HSDP", "");
			f.instance(profile, sTCode, new Object[] { tCodeField, "HSD01", "" });
			// The profile grants Z_HSD for activity ZA3, and only for class HSC1.
			f.instance(profile, object, new Object[] { activity, "ZA3", "" }, new Object[] { classField, "HSC1", "" });
			// HSD01 checks Z_HSD with the default activity ZA3 on field ACTVT.
			f.operator("HSDOP", profile, f.tCode("HSD01", object, "ZA3", activity));
			host.user = "HSDOP";
			// the documents: authority objects of either class
			long document = f.object("HSDOC1", granted), refused = f.object("HSDOC2", other);
			Object[] check = { "HSD01", "ZA3" };
			// Called from the loaded document, the check also tests the document's class field:
			// HSDOC1 passes with an empty answer, while HSDOC2 gets the dictionary-field refusal.
			assertEquals("", host.callService("AuthorityObject", document, "AUTHORITY.authorityCheck", check));
			assertEquals("字典权限字段值检查不通过。", host.callService("AuthorityObject", refused, "AUTHORITY.authorityCheck", check));

			// the form's query of the four objects, its second page of two rows as a grid asks for it
			MetaMacro query = new MetaMacro();
			// SqlDBQuery with tableKey=Objects runs this macro; its content is quoted because the
			// macro's value is the SQL text.
			query.setKey("Macro_SqlDBQuery_Objects");
			query.setContent("\"select Code from EAU_AuthorityObject where OID in (" + sTCode + "," + object + "," + document + ","
					+ refused + ") order by Code\"");
			form.setMacroCollection(new MetaMacroCollection());
			form.getMacroCollection().add(query);
			// The four codes sort as HSDOC1, HSDOC2, S_TCODE, Z_HSD; with startRow=1 and
			// maxRows=2, the page holds HSDOC2 and S_TCODE.
			DataTable page = (DataTable) host.callService("AuthorityObject", document, "SqlDBQuery",
					new Object[] { "tableKey=Objects", "startRow=1", "maxRows=2" });
			assertEquals(2, page.size());
			assertEquals("HSDOC2 S_TCODE", page.getString(0, "Code") + " " + page.getString(1, "Code"));
		} finally {
			host.user = null;
			// Setting the collection to null undoes the replacement made for this test.
			form.setMacroCollection(null);
			f.close();
		}
	}

	@Test
	public void aFormAloneOpensANewDocumentWithTheHeadValuesGivenAndAFormWithoutMainTableLoadsByOID() throws Throwable {
		HostStart host = TestHost.host();
		// When no OID is given, host.call opens a new document of the form, and heads gives it the
		// head value DocumentNumber HS-NONE.
		host.heads.put("DocumentNumber", "HS-NONE");
		try {
			// No voucher carries that number, so singleReverse throws BC_VOUCHER031.
			host.call("BC_IndividualReverseDocument", null, "com.vellelia.erp.bc.voucher.BCVoucherFormula.singleReverse",
					new Object[0]);
			fail("a reversal of a voucher that does not exist");
		} catch (MessageException e) {
			assertEquals("BC_VOUCHER031", e.getCode());
		} finally {
			// The heads are cleared, or later calls on the shared host would carry the number.
			host.heads.clear();
		}
		// Deleting first lets the insert succeed even if an interrupted run left the row behind.
		TestHost.sql("delete from ESU_ToolList where OID = ?", 903001L);
		TestHost.sql("insert into ESU_ToolList (OID, SOID, POID, ToolClass) values (?, ?, 0, ?)", 903001L, 903001L, "T");
		try {
			// SU_ToolsForm is loaded by OID 903001, and getToolsTable returns the inserted
			// ESU_ToolList row with ToolClass T.
			DataTable tools = (DataTable) host.call("SU_ToolsForm", 903001L,
					"com.vellelia.erp.tool.support.form.To_ToolsForm.getToolsTable", new Object[0]);
			assertEquals("T", tools.getString(0, "ToolClass"));
		} finally {
			TestHost.sql("delete from ESU_ToolList where OID = ?", 903001L);
		}
	}

	@Test
	public void aFormFromTheStartHasNoParentContextSoANewMaterialTakesTheProfileOfItsGroupOrThePlantsDefault() throws Throwable {
		long plant = 7_105_001_001L, g1 = 7_105_001_011L, g3 = 7_105_001_013L, g4 = 7_105_001_014L, a = 7_105_001_021L, b = 7_105_001_022L;
		String[] tables = { "BK_MaterialGroup", "EMM_MaterialProfile", "EMM_AssignMaterialProfile" };
		// G3 lies under G1, while G1 and G4 are root groups.
		TestHost.sql("insert into BK_MaterialGroup (OID, SOID, ParentID) values (?, ?, 0), (?, ?, ?), (?, ?, 0)", g1, g1, g3, g3, g1, g4, g4);
		TestHost.sql("insert into EMM_MaterialProfile (OID, SOID, MaterialTypeID, BaseUnitID) values (?, ?, 31, 41), (?, ?, 32, 42)", a, a, b, b);
		// Profile A (type 31, unit 41) is assigned to the plant for G1; profile B (32, 42) is
		// assigned with group 0, as the plant's default.
		TestHost.sql("insert into EMM_AssignMaterialProfile (OID, SOID, PlantID, MaterialGroupID, MaterialProfileID) values (?, ?, ?, ?, ?),"
				+ " (?, ?, ?, 0, ?)", a + 10, a + 10, plant, g1, a, b + 10, b + 10, plant, b);
		try {
			assertEquals("31 41", newMaterial(plant, g3)); // G3 under G1: profile A
			assertEquals("32 42", newMaterial(plant, g4)); // a root group without assignment: the plant's default B
		} finally {
			for (String table : tables) {
				// The range 7105001000 to 7105001999 covers every OID of this test, including the
				// assignments a + 10 and b + 10.
				TestHost.sql("delete from " + table + " where OID between 7105001000 and 7105001999");
			}
		}
	}

	/** the material type and base unit that the profile gives a new material of the plant and group, on a form from the start */
	private static String newMaterial(long plant, long group) throws Throwable {
		// With no OID, the host gives a context of V_Material that has no parent context; the
		// formula then writes the profile's values into its new document.
		RichDocumentContext context = TestHost.host().callContext("V_Material", null);
		TestHost.call(context, "com.vellelia.erp.mm.masterdata.MaterialProfileFormula.materialProfile2V_Material", plant, group);
		RichDocument document = context.getRichDocument();
		return document.getHeadFieldValue("MaterialTypeID") + " " + document.getHeadFieldValue("BaseUnitID");
	}

	@Test
	public void startServesTheControllersOverHttp() throws Throwable {
		// Port 0 lets the server pick a free port, which is read back from local.server.port.
		ConfigurableApplicationContext web = TestHost.host().serveHttp(0);
		try {
			String base = "http://127.0.0.1:" + web.getEnvironment().getProperty("local.server.port") + "/erp";
			// The formula API docs list the registered short-name class by its full name, and
			// authorityEnabled answers false on the shared host.
			assertTrue(get(base + "/api-docs/formula").contains("\"com.vellelia.erp.ShortNameFunction\""));
			assertEquals("false", get(base + "/authorityEnabled"));
			// in debug mode a call works in a context of the client's session, which the host opens
			AuthorityConfigManager.getAuthorityConfig().setDebug(true);
			HttpURLConnection update = (HttpURLConnection) new URL(base + "/updateAllCache").openConnection();
			update.setRequestMethod("POST");
			// The cache update, posted with no session cookie, answers true.
			assertEquals("true", new String(update.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			// the JSON gateway: relayed to the host's servlet and the service ERPWebService, whose check answers
			JSONObject answer = process(base, "{\"Service_Operation\":\"newForm\"}");
			// A newForm without a form key is refused with WEBSERVICEINVOKER000 and success false.
			assertEquals("WEBSERVICEINVOKER000", answer.getString("msgCode"));
			assertFalse(answer.getBoolean("success"));
			// a whole call: the service user (HSORG_HSWS) signed in at the host's servlet, the interface run as a test
			WebServiceInvoker.setServiceUserCode("HSWS");
			WebServiceInvoker.setServiceERPClientIDCode("HSORG");
			TestHost.sql("insert into BK_Client (OID, SOID, Code, Enable) values (?, ?, 'HSORG', 1)", 903013L, 903013L);
			TestHost.sql("insert into SYS_Operator (OID, SOID, Code, ClientID, Enable) values (?, ?, ?, ?, 1)", 903011L, 903011L, "HSORG_HSWS", 903013L);
			// The acceptance setting makes MeasDocument a required field of newForm for
			// PM_MeasurementDocument, and the JSON below supplies it.
			TestHost.sql("insert into EGS_DaInfaceAcptFldsSet (OID, SOID, FormKey, DataInterfaceCode, SequenceNumber, FieldKey, Required)"
					+ " values (?, ?, 'PM_MeasurementDocument', 'newForm', 1, 'MeasDocument', 1)", 903012L, 903012L);
			answer = process(base, new JSONObject().put("Service_Operation", "newForm").put("Service_FormKey", "PM_MeasurementDocument")
					.put("Service_JSONObject", new JSONObject().put("ExternalPrimaryValue", "HS-EXT").put("MeasDocument", "HS-MD").toString())
					.toString());
			assertTrue(answer.toString(), answer.getBoolean("success"));
			assertTrue(answer.getString("successInfo").startsWith("测试环境下："));
		} finally {
			// Debug mode is switched off, the rows are removed and the server is closed even if an
			// assertion failed; the shared host stays up.
			AuthorityConfigManager.getAuthorityConfig().setDebug(false);
			TestHost.sql("delete from SYS_Operator where OID = ?", 903011L);
			TestHost.sql("delete from BK_Client where OID = ?", 903013L);
			TestHost.sql("delete from EGS_DaInfaceAcptFldsSet where OID = ?", 903012L);
			web.close();
		}
	}

	@Test
	public void usersSignedInWithTheirOrganizationsWorkInTheirOwnSessionsAtTheServletAndTheControllers() throws Throwable {
		ConfigurableApplicationContext web = TestHost.host().serveHttp(0);
		AuthorityFixture f = new AuthorityFixture();
		try {
			String base = "http://127.0.0.1:" + web.getEnvironment().getProperty("local.server.port") + "/erp";
			// Debug mode and the structured authority are both switched on in the fixture's
			// configuration, which f.close restores.
			f.config.setDebug(true);
			f.config.getStructured().setEnabled(true);
			f.row("EAU_StructuredSystemParameter", "ParamKey,ParamValue", "ORGPD", "1");
			long plan = f.dict("EHR_PlanVersion", "HSPV", ""), type = f.dict("EHR_ObjectType", "HSOT", ""), path = f.dict("EHR_EvaluationPath", "HSEP", "");
			// two organizations, a user of each with a structured parameter file of his own, and the structured data
			// of either file's key (two objects of the first user's, one of the second's) and of no file's
			String[] clientIDs = new String[2];
			String[] keys = new String[2];
			long client = 0;
			for (int i = 0; i < 2; i++) {
				// Each of the organizations HSORG0 and HSORG1 gets a user with the use code
				// HSUSER, whose operator code is HSORGi_HSUSER.
				client = f.row("BK_Client", "Code,Enable", "HSORG" + i, 1);
				long user = f.row("SYS_Operator", "Code,UseCode,ClientID,Enable", "HSORG" + i + "_HSUSER", "HSUSER", client, 1);
				long file = f.row("EAU_StructureParameterFileHead", "StructureParameterFileKey", "HSPF" + i);
				long detail = f.row("EAU_StructureParameterFileDtl", "SOID,PlanVersionID,ObjectTypeID,objectID,evaluationPathID,mainTauth,selectPeriod,Sequence",
						file, plan, type, f.dict("EHR_Object", "HSOB" + i, ""), path, 1, "D", 1);
				long own = f.row("EAU_OperatorStructureParameterFileDtl", "OperatorID,StructureParameterFileID,BeginTime,EndTime,ExcludeFlag,Sequence",
						user, file, 20000101L, 29991231L, 0, 1);
				// The key joins the assignment, file and detail OIDs with "||--"; structured data
				// whose ParamFileDefKey equals it belongs to this user's parameters.
				keys[i] = own + "||--" + file + "||--" + detail;
				// The sign-in returns the client ID, which later requests send as their session
				// cookie.
				clientIDs[i] = ERPRemoteLoginUtil.login(base, "HSORG" + i, "HSUSER", "");
				// the sign-in's service ran in the session, on the organization of the request
				assertEquals(client, SessionUtils.getLoginSession(clientIDs[i]).getSessionParas().get("ClientID"));
			}
			String data = "ParamFileDefKey,ObjectTypeID,ObjectID,RelationStartDate,RelationEndDate";
			// Two rows carry the first user's key, one carries the second's, and one carries a key
			// of no file.
			f.row("EAU_StructuredData", data, keys[0], type, 903031L, 20240101L, 20241231L);
			f.row("EAU_StructuredData", data, keys[0], type, 903032L, 0L, 0L);
			f.row("EAU_StructuredData", data, keys[1], type, 903033L, 20240101L, 0L);
			f.row("EAU_StructuredData", data, "HSNOKEY", type, 903034L, 0L, 0L);
			// a user of the second organization named with the first's code is refused by the sign-in's service
			f.row("SYS_Operator", "Code,UseCode,ClientID,Enable", "HSORG0_HSOTHER", "HSOTHER", client, 1);
			try {
				ERPRemoteLoginUtil.login(base, "HSORG0", "HSOTHER", "");
				fail("a user of another organization");
			} catch (Exception e) {
				assertEquals("LOGINSERVICEPROCESS003: HSORG0, HSOTHER", e.getMessage());
			}

			for (int i = 0; i < 2; i++) {
				// a service at the host's servlet, in the session of the request's cookie: the user's own parameters
				JSONObject call = new JSONObject().put("cmd", "InvokeExtServiceCmd").put("service", "InvokeService")
						.put("extSvrName", "AUTHORITY.getStructuredParaMap").put("paras", "[]");
				// Each session's parameter map has exactly one key, that user's own.
				assertEquals(Collections.singleton(keys[i]), ((JSONObject) ERPRemoteLoginUtil.request(base, call, clientIDs[i])).keySet());
				// the structured data that the user's parameters keep (the others deleted from the table)
				JSONObject table = new JSONObject(get(base + "/getStructuredData", clientIDs[i]));
				int column = 0;
				// ObjectID's column is found by its key rather than by position; the loop expects
				// the column to exist.
				while (!"ObjectID".equals(table.getJSONArray("columns").getJSONObject(column).getString("key"))) {
					column++;
				}
				List<Long> objects = new ArrayList<Long>();
				for (Object row : table.getJSONArray("rows")) {
					// Rows of state 3 are skipped, leaving only the rows the user's parameters
					// keep.
					if (((JSONObject) row).getInt("state") != 3) {
						objects.add(((JSONObject) row).getJSONArray("values").getLong(column));
					}
				}
				// The first user keeps 903031 and 903032, the second 903033; 903034, with no
				// file's key, is kept by neither.
				assertEquals(i == 0 ? Arrays.asList(903031L, 903032L) : Arrays.asList(903033L), objects);
			}
			// A cookie of no session is answered with the sign-in prompt as text.
			assertEquals("当前用户为空，请登录！", get(base + "/getStructuredData", "HS-NONE"));
			// signed out, the session is over: a call with its cookie is refused
			ERPRemoteLoginUtil.logout(base, clientIDs[0]);
			try {
				ERPRemoteLoginUtil.request(base, new JSONObject().put("extSvrName", "AUTHORITY.getStructuredParaMap").put("paras", "[]"), clientIDs[0]);
				fail("a call after the sign-out");
			} catch (Exception e) {
				assertEquals("not signed in: " + clientIDs[0], e.getMessage());
			}
		} finally {
			f.close();
			web.close();
		}
	}

	/** the answer of the JSON gateway POST /process/PM_MeasurementDocument to the JSON */
	private static JSONObject process(String base, String json) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(base + "/process/PM_MeasurementDocument").openConnection();
		// The body is written before getInputStream, which sends the request and reads the JSON
		// answer.
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/json");
		post.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = post.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static String get(String url) throws Exception {
		// A plain GET with no cookie, so it runs outside any user session.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** the answer to a GET in the session of the client ID (its cookie) */
	private static String get(String url, String clientID) throws Exception {
		HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
		// The session travels as the cookie clientID, the value the sign-in returned.
		get.setRequestProperty("Cookie", "clientID=" + clientID);
		try (InputStream in = get.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
