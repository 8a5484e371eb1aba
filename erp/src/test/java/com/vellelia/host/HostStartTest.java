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
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import com.vellelia.erp.authority.cfg.AuthorityConfigManager;
import com.vellelia.erp.authority.function.AuthorityFixture;
import com.vellelia.erp.dataInterface.WebServiceInvoker;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The program's start on the MariaDB of erp/config/host.properties (erp/config/mariadb-start.sh starts it). */
public class HostStartTest {

	@Test
	public void startRegistersTheFormulaClassesAndCallsOneByNameOnTheDatabase() throws Throwable {
		Properties settings = TestHost.settings();
		HostStart host = new HostStart(settings);
		try {
			host.start();
			// a formula class of a loaded register, under its full name and, for a short-name class, its short name
			assertNotNull(MidFunctionImplMap.getMidInstance().getFunctionImpl("com.vellelia.erp.ShortNameFunction.Mod"));
			assertEquals(2, TypeConvertor.toInteger(host.call(null, null, "Mod", new Object[] { 17, 5 })).intValue());

			host.getContext().executePrepareUpdate("create table if not exists start_check (OID bigint, Code varchar(20))");
			host.getContext().executePrepareUpdate("delete from start_check");
			host.getContext().executePrepareUpdate("insert into start_check values (?, ?), (?, ?)", 1L, "A", 2L, "B");
			Object count = host.call(null, null, "DBQueryValue",
					new Object[] { "select count(*) from start_check where Code = ?", "B" });
			assertEquals(1, TypeConvertor.toInteger(count).intValue());
		} finally {
			host.getContext().executePrepareUpdate("drop table if exists start_check");
			host.getContext().commit();
			host.stop();
		}
	}

	@Test
	public void theAuthoritySwitchOfTheSettingsRefusesAnUngrantedTransactionCodeInTheUsersSession() throws Throwable {
		TestHost.host();
		AuthorityConfigManager.getAuthorityConfig();
		AuthorityFixture f = new AuthorityFixture();
		Properties settings = TestHost.settings();
		settings.setProperty("start.listeners", "");
		settings.setProperty("application-erp.authority.enabled", "true");
		HostStart host = new HostStart(settings);
		try {
			// HSAOP's role owns HSA01 and HSA03, its profile grants HSA01
			long field = f.dict("EAU_AuthorityField", "TCD", "DataElementKey,EmptyHasAuthority", "", 0);
			long profile = f.dict("EAU_SingleProfile", "HSAP", "");
			f.instance(profile, f.object("S_TCODE", f.dict("EAU_AuthorityObjectClass", "HSC", ""), field),
					new Object[] { field, "HSA01", "" });
			f.operator("HSAOP", profile, f.tCode("HSA01", 0, null, 0), f.tCode("HSA03", 0, null, 0));
			host.start();
			// the switch read again, now from the start's configuration
			AuthorityConfigManager.setAuthorityConfig(null);
			host.user = "HSAOP";
			String refusal = String.valueOf(host.callService("AUTHORITY.authorityCheck", new Object[] { "HSA03", "ZA3" }));
			assertTrue(refusal, refusal.contains("事务代码无权限"));
			assertEquals("", host.callService("AUTHORITY.authorityCheck", new Object[] { "HSA01", "ZA3" }));
			try {
				host.callService("AUTHORITY.stCodeCheck", new Object[] { "HSA03", "ZA3", "true" });
				fail("the check alone throws when asked to (the flag given as text)");
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains("事务代码无权限"));
			}
		} finally {
			f.close();
			host.stop();
		}
	}

	@Test
	public void aFormAloneOpensANewDocumentWithTheHeadValuesGivenAndAFormWithoutMainTableLoadsByOID() throws Throwable {
		HostStart host = TestHost.host();
		host.heads.put("DocumentNumber", "HS-NONE");
		try {
			host.call("BC_IndividualReverseDocument", null, "com.vellelia.erp.bc.voucher.BCVoucherFormula.singleReverse",
					new Object[0]);
			fail("a reversal of a voucher that does not exist");
		} catch (MessageException e) {
			assertEquals("BC_VOUCHER031", e.getCode());
		} finally {
			host.heads.clear();
		}
		TestHost.sql("delete from ESU_ToolList where OID = ?", 903001L);
		TestHost.sql("insert into ESU_ToolList (OID, SOID, POID, ToolClass) values (?, ?, 0, ?)", 903001L, 903001L, "T");
		try {
			DataTable tools = (DataTable) host.call("SU_ToolsForm", 903001L,
					"com.vellelia.erp.tool.support.form.To_ToolsForm.getToolsTable", new Object[0]);
			assertEquals("T", tools.getString(0, "ToolClass"));
		} finally {
			TestHost.sql("delete from ESU_ToolList where OID = ?", 903001L);
		}
	}

	@Test
	public void startServesTheControllersOverHttp() throws Throwable {
		ConfigurableApplicationContext web = TestHost.host().serveHttp(0);
		try {
			String base = "http://127.0.0.1:" + web.getEnvironment().getProperty("local.server.port") + "/erp";
			assertTrue(get(base + "/api-docs/formula").contains("\"com.vellelia.erp.ShortNameFunction\""));
			assertEquals("false", get(base + "/authorityEnabled"));
			// in debug mode a call works in a context of the client's session, which the host opens
			AuthorityConfigManager.getAuthorityConfig().setDebug(true);
			HttpURLConnection update = (HttpURLConnection) new URL(base + "/updateAllCache").openConnection();
			update.setRequestMethod("POST");
			assertEquals("true", new String(update.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			// the JSON gateway: relayed to the host's servlet and the service ERPWebService, whose check answers
			JSONObject answer = process(base, "{\"Service_Operation\":\"newForm\"}");
			assertEquals("WEBSERVICEINVOKER000", answer.getString("msgCode"));
			assertFalse(answer.getBoolean("success"));
			// a whole call: the service user (HSORG_HSWS) signed in at the host's servlet, the interface run as a test
			WebServiceInvoker.setServiceUserCode("HSWS");
			WebServiceInvoker.setServiceERPClientIDCode("HSORG");
			TestHost.sql("insert into SYS_Operator (OID, SOID, Code, Enable) values (?, ?, ?, 1)", 903011L, 903011L, "HSORG_HSWS");
			TestHost.sql("insert into EGS_DaInfaceAcptFldsSet (OID, SOID, FormKey, DataInterfaceCode, SequenceNumber, FieldKey, Required)"
					+ " values (?, ?, 'PM_MeasurementDocument', 'newForm', 1, 'MeasDocument', 1)", 903012L, 903012L);
			answer = process(base, new JSONObject().put("Service_Operation", "newForm").put("Service_FormKey", "PM_MeasurementDocument")
					.put("Service_JSONObject", new JSONObject().put("ExternalPrimaryValue", "HS-EXT").put("MeasDocument", "HS-MD").toString())
					.toString());
			assertTrue(answer.toString(), answer.getBoolean("success"));
			assertTrue(answer.getString("successInfo").startsWith("测试环境下："));
		} finally {
			AuthorityConfigManager.getAuthorityConfig().setDebug(false);
			TestHost.sql("delete from SYS_Operator where OID = ?", 903011L);
			TestHost.sql("delete from EGS_DaInfaceAcptFldsSet where OID = ?", 903012L);
			web.close();
		}
	}

	/** the answer of the JSON gateway POST /process/PM_MeasurementDocument to the JSON */
	private static JSONObject process(String base, String json) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(base + "/process/PM_MeasurementDocument").openConnection();
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/json");
		post.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = post.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
