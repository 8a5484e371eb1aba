/*
 * Tests the gateway WebServiceInvoker by calling its doCmd directly with a parameter map built by
 * call, on a context of its own. setUp sets the invoker's static service settings and registers a
 * session for the service user. It stores that session's client ID in the dataInterfaceUser cache
 * and inserts the accepted-field rows of the form's newForm interface. Each test reads its results
 * back through the same context the gateway wrote with. tearDown rolls that context back and
 * deletes the rows that TestHost.sql inserted, which all use ids counted up from BILL or external
 * keys starting with TF-.
 */
package com.vellelia.erp.dataInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.host.TestHost;
import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The JSON gateway (service ERPWebService): a client's call, run as the service user whose session the host holds,
 * reaches the data interface of the form through DataInterfaceSetUtil and maps the external key to the bill; a delete
 * of the bill of an external key deletes it and its mapping; a customer is made through its organization data (the
 * master data interface).
 */
public class WebServiceInvokerTest {
	/**
	 * The form whose newForm interface most tests call; tearDown deletes this form's TF- mappings
	 * by this key.
	 */
	private static final String FORM = "PM_MeasurementDocument";
	/**
	 * USER is the operator the registered session reports, and the first test expects the context
	 * to run as USER. BILL is the base of every row id the tests insert: BILL+1..+5 for accepted
	 * fields, +10..+12 for the repayment voucher, +20..+22 for the client and operators, and
	 * +30..+33 for the password fields.
	 */
	private static final long USER = 9390951L, BILL = 9390952L;

	/**
	 * Context of every gateway call; setUp makes it new on the host's data source with client ID
	 * tf-client, and tearDown rolls it back and closes it.
	 */
	private DefaultContext context;

	@Before
	public void setUp() throws Throwable {
		// the host's service settings, and the session of the service user that an earlier call logged in
		WebServiceInvoker.setServiceUserCode("TF_SERVICE");
		WebServiceInvoker.setServiceERPClientIDCode("TFORG");
		WebServiceInvoker.setServiceProtocol("http");
		WebServiceInvoker.setServiceLoacle("zh-CN");
		// The anonymous session gives USER as both operator and user operator, with the single
		// role 1, and an empty parameter map.
		SessionUtils.registerSession("tf-service-session", new ISessionInfo() {
			public String getClientID() { return "tf-service-session"; }
			public String getIP() { return "127.0.0.1"; }
			public Date getLoginTime() { return new Date(); }
			public long getOperatorID() { return USER; }
			public long getUserOperatorID() { return USER; }
			public List<Long> getRoleIDList() { return Arrays.asList(1L); }
			public Map<String, Object> getSessionParas() { return new HashMap<String, Object>(); }
		});
		// The cache key joins the Class's toString, which begins with "class ", to ".TF_SERVICE",
		// the same user code set above, and maps it to the session ID just registered.
		CacheFactory.getInstance().createCache("dataInterfaceUser").put(WebServiceInvoker.class + ".TF_SERVICE", "tf-service-session");
		// the fields that the interface newForm of the form accepts, MeasDocument required
		String field = "insert into EGS_DaInfaceAcptFldsSet (OID, SOID, FormKey, DataInterfaceCode, SequenceNumber, FieldKey, Required) values (?, ?, ?, ?, ?, ?, ?)";
		// SOID equals OID, so each accepted-field row is its own header; MeasDocument is marked
		// required (1), and the refusal test expects a newForm without it to fail.
		TestHost.sql(field, BILL + 1, BILL + 1, FORM, "newForm", 1, "MeasDocument", 1);
		// CounterReading is accepted but optional (0); the refusal test expects fields outside
		// these rows to be rejected.
		TestHost.sql(field, BILL + 2, BILL + 2, FORM, "newForm", 2, "CounterReading", 0);
		// A new MidVE on the host's DSN gives the gateway a context apart from TestHost.context().
		context = new DefaultContext(new MidVE(MidGlobalEnv.getInstance(), "tf-client", TestHost.context().getVE().getDSN()));
	}

	@After
	public void tearDown() throws Throwable {
		// Rollback comes first so what the gateway wrote through this context is discarded; the
		// deletes after it remove rows that TestHost.sql inserted outside the context.
		context.rollback();
		context.close();
		TestHost.sql("delete from EPM_MeasurementDocument where OID = ?", BILL);
		// The range BILL+1..+5 covers both the measurement-document fields from setUp and the
		// three V_Customer fields of the customer test.
		TestHost.sql("delete from EGS_DaInfaceAcptFldsSet where OID between ? and ?", BILL + 1, BILL + 5);
		// Only mappings of this form whose external key starts with TF- are deleted.
		TestHost.sql("delete from EGS_ExternalDataInterface where ERPFormKey = ? and ExternalPrimaryValue like 'TF-%'", FORM);
	}

	/**
	 * Builds the map doCmd reads, in insertion order: the operation, the form key (left out when
	 * null, which the refusal cases use), the JSON text, then pairs from more taken two at a time.
	 * For example, ("Service_Test", "true") adds one entry, so more must hold an even count.
	 */
	private Object call(String operation, String formKey, String json, String... more) throws Throwable {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("Service_Operation", operation);
		if (formKey != null) {
			map.put("Service_FormKey", formKey);
		}
		map.put("Service_JSONObject", json);
		for (int i = 0; i < more.length; i += 2) {
			map.put(more[i], more[i + 1]);
		}
		return new WebServiceInvoker().doCmd(context, map);
	}

	/**
	 * Reads the ERPSOID of the first mapping row for FORM and the external key, through the
	 * gateway's own context.
	 */
	private long mappedBill(String externalKey) throws Throwable {
		return context.getDBManager().execPrepareQuery("select ERPSOID from EGS_ExternalDataInterface where ERPFormKey = ? and ExternalPrimaryValue = ?",
				FORM, externalKey).getLong(0, 0);
	}

	@Test
	public void newFormMakesTheBillAsTheServiceUserAndMapsTheExternalKeyToIt() throws Throwable {
		// Besides the two accepted fields, the JSON carries the external key, and CounterReading
		// is sent as the number 12.5.
		JSONObject result = (JSONObject) call("newForm", FORM, "{\"ExternalPrimaryValue\":\"TF-EXT-1\",\"MeasDocument\":\"TF-MD-1\",\"CounterReading\":12.5}");
		assertEquals(result.toString(), true, result.getBoolean("IsSuccess"));
		// The user ID is read from the shared context's environment after the call.
		assertEquals(USER, context.getEnv().getUserID().longValue());
		// The SOID in the result must be the bill that the mapping of TF-EXT-1 points at.
		assertEquals(result.getLong("SOID"), mappedBill("TF-EXT-1"));
	}

	@Test
	public void newFormOfACustomerStoresTheCustomerWithItsCompanyCodeData() throws Throwable {
		// Accepted fields of V_Customer use BILL+3..+5 and are deleted by tearDown's range;
		// CompanyCodeID belongs to the detail EFI_Customer_CpyCodeDtl, so it is sent as a JSON
		// array of rows under that table key.
		String field = "insert into EGS_DaInfaceAcptFldsSet (OID, SOID, FormKey, DataInterfaceCode, SequenceNumber, FieldKey, Required)"
				+ " values (?, ?, 'V_Customer', 'newForm', ?, ?, ?)";
		TestHost.sql(field, BILL + 3, BILL + 3, 1, "Code", 1);
		TestHost.sql(field, BILL + 4, BILL + 4, 2, "Name", 0);
		TestHost.sql(field, BILL + 5, BILL + 5, 3, "CompanyCodeID", 0);
		JSONObject result = (JSONObject) call("newForm", "V_Customer",
				"{\"ExternalPrimaryValue\":\"TF-EXT-5\",\"Code\":\"TF-C1\",\"Name\":\"客户\",\"EFI_Customer_CpyCodeDtl\":[{\"CompanyCodeID\":" + BILL + "}]}");
		assertEquals(result.toString(), true, result.getBoolean("IsSuccess"));
		// The join on d.SOID = c.OID gives one row per detail, so size 1 shows that exactly one
		// company-code row was stored for the new customer.
		DataTable customer = context.getDBManager().execPrepareQuery("select c.Code, c.Name, d.CompanyCodeID from BK_Customer c"
				+ " join EFI_Customer_CpyCodeDtl d on d.SOID = c.OID where c.OID = ?", result.getLong("SOID"));
		assertEquals(1, customer.size());
		// The three values are joined with spaces so one assertion checks them all; with BILL =
		// 9390952 the expected text is "TF-C1 客户 9390952".
		assertEquals("TF-C1 客户 " + BILL, customer.getString(0, "Code") + " " + customer.getString(0, "Name") + " " + customer.getLong(0, "CompanyCodeID"));
	}

	@Test
	public void aCreateWhoseExternalKeyIsMappedToAnExistingBillGivesThatBillAgain() throws Throwable {
		// The existing bill and its mapping both use id BILL, so a create with external key
		// TF-EXT-2 is expected to return BILL instead of a new bill.
		TestHost.sql("insert into EPM_MeasurementDocument (OID, SOID, MeasDocument) values (?, ?, ?)", BILL, BILL, "TF-MD-2");
		TestHost.sql("insert into EGS_ExternalDataInterface (OID, SOID, ERPFormKey, ERPSOID, ERPOID, ExternalPrimaryValue) values (?, ?, ?, ?, ?, ?)",
				BILL, BILL, FORM, BILL, BILL, "TF-EXT-2");
		JSONObject result = (JSONObject) call("newForm", FORM, "{\"ExternalPrimaryValue\":\"TF-EXT-2\",\"MeasDocument\":\"TF-MD-2\"}");
		assertEquals(BILL, result.getLong("SOID"));
		// A count of 1 shows that no second mapping was added for the same external key.
		assertEquals(1, context.getDBManager().execPrepareQuery("select count(*) from EGS_ExternalDataInterface where ExternalPrimaryValue = ?", "TF-EXT-2").getInt(0, 0).intValue());
	}

	@Test
	public void aTestCallIsRolledBack() throws Throwable {
		// Service_Test is passed through the extra pairs of call; the result must carry a
		// SuccessInfo with the asserted prefix.
		JSONObject result = (JSONObject) call("newForm", FORM, "{\"ExternalPrimaryValue\":\"TF-EXT-3\",\"MeasDocument\":\"TF-MD-3\"}", "Service_Test", "true");
		assertTrue(result.getString("SuccessInfo"), result.getString("SuccessInfo").startsWith("测试环境下："));
		// A count of 0 shows that no mapping of TF-EXT-3 was kept after the test call.
		assertEquals(0, context.getDBManager().execPrepareQuery("select count(*) from EGS_ExternalDataInterface where ExternalPrimaryValue = ?", "TF-EXT-3").getInt(0, 0).intValue());
	}

	@Test
	public void callsThatLackWhatTheGatewayNeedsAreRefused() throws Throwable {
		// A missing form key gives WEBSERVICEINVOKER000, as do both Query calls: the first lacks
		// QueryMethod, and the second sends QueryMethodArgs as an array.
		assertRefused("WEBSERVICEINVOKER000", "newForm", null, "{}");
		// A form key with no such form gives code 001.
		assertRefused("WEBSERVICEINVOKER001", "newForm", "TF_NoSuchForm", "{}");
		assertRefused("WEBSERVICEINVOKER000", "Query", null, "{\"QueryMethodArgs\":{}}");
		assertRefused("WEBSERVICEINVOKER000", "Query", null, "{\"QueryMethod\":\"x\",\"QueryMethodArgs\":[1]}");
		// Leaving out ExternalPrimaryValue gives DATAINTERFACESETUTIL013, and a field outside the
		// accepted set gives 015.
		assertRefused("DATAINTERFACESETUTIL013", "newForm", FORM, "{\"MeasDocument\":\"TF-MD-4\"}");
		assertRefused("DATAINTERFACESETUTIL015", "newForm", FORM, "{\"ExternalPrimaryValue\":\"TF-EXT-4\",\"NoSuchField\":1}");
		// With an unaccepted field and the required one missing, a single message names both
		// problems, the unaccepted field first, joined by a newline; any Exception is caught
		// because only its text is checked.
		try {
			call("newForm", FORM, "{\"ExternalPrimaryValue\":\"TF-EXT-4\",\"MeasuringPointID\":7}");
			fail();
		} catch (Exception e) {
			assertEquals("不允许设置白名单之外的字段：MeasuringPointID。\n必填字段MeasDocument未指定。", e.getMessage());
		}
	}

	@Test
	public void deleteFormDeletesTheBillOfTheExternalKeyAndItsMapping() throws Throwable {
		long voucher = BILL + 10;
		TestHost.sql("insert into EECS_RepaymentVoucherHead (OID, SOID, DocumentNumber, RepaymentDate) values (?, ?, 'TF-RV', 20240610)", voucher, voucher);
		TestHost.sql("insert into EECS_RepaymentVoucherDtl (OID, SOID, POID, RepaymentMoney) values (?, ?, 0, 30), (?, ?, 0, 45)", voucher + 1, voucher,
				voucher + 2, voucher);
		// Both mappings carry ERPSOID voucher. The first has SOID voucher and external key
		// TF-RV-1; the second has SOID voucher+1 and names the first detail as its ERPOID.
		String map = "insert into EGS_ExternalDataInterface (OID, SOID, ERPFormKey, ERPSOID, ERPOID, ExternalPrimaryValue) values (?, ?, 'ECS_RepaymentVoucher', ?, ?, ?)";
		TestHost.sql(map, voucher, voucher, voucher, voucher, "TF-RV-1");
		TestHost.sql(map, voucher + 1, voucher + 1, voucher, voucher + 1, "TF-RV-1-1");
		try {
			// deleted through Macro_MidDelete()
			JSONObject result = (JSONObject) call("deleteForm", "ECS_RepaymentVoucher", "{\"ExternalPrimaryValue\":\"TF-RV-1\"}");
			assertEquals(result.toString(), true, result.getBoolean("IsSuccess"));
			// Each table is counted by SOID = voucher, which matches the head, both details and
			// the first mapping row.
			for (String table : new String[] { "EECS_RepaymentVoucherHead", "EECS_RepaymentVoucherDtl", "EGS_ExternalDataInterface" }) {
				assertEquals(table, 0, context.getDBManager().execPrepareQuery("select count(*) from " + table + " where SOID = ?", voucher).getInt(0, 0).intValue());
			}
			// the measurement documents' interface deletes nothing
			assertRefused("DATAINTERFACESETUTIL011", "deleteForm", FORM, "{\"ExternalPrimaryValue\":\"TF-RV-1\"}");
		} finally {
			// Cleanup runs whether or not the assertions pass: rollback first, then deletes
			// matching the inserted rows by SOID, OID and ERPSOID.
			context.rollback();
			TestHost.sql("delete from EECS_RepaymentVoucherDtl where SOID = ?", voucher);
			TestHost.sql("delete from EECS_RepaymentVoucherHead where OID = ?", voucher);
			TestHost.sql("delete from EGS_ExternalDataInterface where ERPFormKey = 'ECS_RepaymentVoucher' and ERPSOID = ?", voucher);
		}
	}

	@Test
	public void changePassWordChangesThePasswordOfEachUserOfAnArray() throws Throwable {
		// Starts an HTTP server of the host, closed in finally; the context's host, port and
		// context name are pointed at it below.
		ConfigurableApplicationContext web = TestHost.host().serveHttp(0);
		long client = BILL + 20, user = BILL + 21;
		try {
			// the set changes the passwords at the host where the gateway runs
			context.getEnv().setHost("127.0.0.1");
			// The port is read back from Spring's local.server.port property of the started
			// server.
			context.getEnv().setPort(web.getEnvironment().getProperty("local.server.port"));
			context.getEnv().setContextName("erp");
			TestHost.sql("insert into BK_Client (OID, SOID, Code, Enable) values (?, ?, 'TFPW', 1)", client, client);
			String operator = "insert into SYS_Operator (OID, SOID, Code, UseCode, ClientID, Enable) values (?, ?, ?, ?, ?, 1)";
			// Two operators of client TFPW, with codes TFPW_TFP1 and TFPW_TFP2 and use codes TFP1
			// and TFP2.
			TestHost.sql(operator, user, user, "TFPW_TFP1", "TFP1", client);
			TestHost.sql(operator, user + 1, user + 1, "TFPW_TFP2", "TFP2", client);
			String field = "insert into EGS_DaInfaceAcptFldsSet (OID, SOID, FormKey, DataInterfaceCode, SequenceNumber, FieldKey, Required)"
					+ " values (?, ?, 'ChangePassWord', 'changePassWord', ?, ?, 0)";
			String[] fields = { "ClientCode", "OperatorCode", "Password", "New_Password" };
			// Accepted fields BILL+30..+33 take sequence numbers 1..4, and none is required.
			for (int i = 0; i < fields.length; i++) {
				TestHost.sql(field, BILL + 30 + i, BILL + 30 + i, i + 1, fields[i]);
			}
			String change = "{\"ClientCode\":\"TFPW\",\"OperatorCode\":\"TFP%d\",\"Password\":\"old\",\"New_Password\":\"New#%d\"}";
			// The template filled with 1 and with 2 gives two objects for TFP1 and TFP2, each with
			// its own new password, sent together as one JSON array.
			JSONObject result = (JSONObject) call("changePassWord", "ChangePassWord", "[" + String.format(change, 1, 1) + "," + String.format(change, 2, 2) + "]");
			// One success line per operator, in array order, joined by a newline.
			assertEquals(result.toString(), "用户TFP1的密码修改成功。\n用户TFP2的密码修改成功。", result.getString("SuccessInfo"));
			for (int i = 0; i < 2; i++) {
				String stored = context.getDBManager().execPrepareQuery("select Password from SYS_Operator where OID = ?", user + i).getString(0, 0);
				// The stored value is checked with SaltHash.validatePassword against the new
				// password, so the test does not depend on how the hash is stored.
				assertTrue(SaltHash.validatePassword("New#" + (i + 1), stored));
			}
			// a change without the new password is refused by the set
			result = (JSONObject) call("changePassWord", "ChangePassWord", "{\"ClientCode\":\"TFPW\",\"OperatorCode\":\"TFP1\",\"Password\":\"old\"}");
			// This refusal comes back as IsSuccess false in the result, not as a thrown
			// MessageException as in assertRefused.
			assertFalse(result.getBoolean("IsSuccess"));
		} finally {
			web.close();
			TestHost.sql("delete from SYS_Operator where OID in (?, ?)", user, user + 1);
			TestHost.sql("delete from BK_Client where OID = ?", client);
			TestHost.sql("delete from EGS_DaInfaceAcptFldsSet where OID between ? and ?", BILL + 30, BILL + 33);
		}
	}

	/**
	 * Passes only when the call throws a MessageException with exactly this code. A normal return
	 * fails with the code as its message, and any other exception propagates and fails the test.
	 */
	private void assertRefused(String code, String operation, String formKey, String json) throws Throwable {
		try {
			call(operation, formKey, json);
			fail(code);
		} catch (MessageException e) {
			assertEquals(code, e.getCode());
		}
	}
}
