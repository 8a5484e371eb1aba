package com.vellelia.erp.fi.datainterface;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The asset data interface (AMDataInterfaceSet), reached as the gateway reaches a form's set: only asset cards are
 * modified or deleted, a card is found by its OID or by company-main-sub number, and only a card still in its initial
 * status is deleted.
 */
public class AMDataInterfaceRulesTest {
	private static final long RELEASED = 8_608_000_001L, INITIAL = 8_608_000_002L;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		card(RELEASED, "TI-9001", 1);
		card(INITIAL, "TI-9002", 0);
		long n = RELEASED + 10;
		for (String field : new String[] { "CompanyCodeCode", "MainAssetNumber", "SubAssetNumber" }) {
			TestHost.sql("insert into EGS_DaInfaceAcptFldsSet (OID, SOID, FormKey, DataInterfaceCode, SequenceNumber, FieldKey, Required) values (?, ?, 'AM_AssetCard', 'deleteForm', 1, ?, 0)",
					n, n++, field);
		}
	}

	private static void card(long oid, String number, int status) throws Throwable {
		TestHost.sql("insert into EAM_AssetCard (OID, SOID, MainAssetNumber, SubAssetNumber, UniqueNumber, AssetCardStatus) values (?, ?, ?, '0', ?, ?)", oid, oid,
				number, "TI81-" + number + "-0", status);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EAM_AssetCard where OID in (?, ?)", RELEASED, INITIAL);
		TestHost.sql("delete from EGS_DaInfaceAcptFldsSet where FormKey = 'AM_AssetCard' and DataInterfaceCode = 'deleteForm'");
	}

	/** as the gateway: the data interface set of the form, its operation on the data */
	private static JSONObject call(String operation, String formKey, JSONObject data) throws Throwable {
		RichDocumentContext context = new RichDocumentContext(TestHost.context());
		context.setDocument(context.newDocument(formKey, null));
		DataInterfaceSetUtil.init();
		Class<?> set = DataInterfaceSetUtil.getDataInterfaceSetClass(context, data, formKey, operation);
		Object instance = set.getConstructor(RichDocumentContext.class, Object.class, String.class, String.class).newInstance(context, data, formKey, operation);
		JSONObject result = (JSONObject) set.getMethod(operation, Object.class, String.class).invoke(instance, data, formKey);
		context.commit();
		return result;
	}

	@Test
	public void onlyAnAssetCardInItsInitialStatusIsDeleted() throws Throwable {
		JSONObject result = call("deleteForm", "AM_AssetCard", new JSONObject().put("ERPPrimaryOID", RELEASED));
		assertEquals("false", result.get("IsSuccess"));
		assertEquals("接口调用失败，非初始化状态卡片不允许删除", result.get("ErrorInfo"));

		result = call("deleteForm", "AM_AssetCard", new JSONObject().put("ERPPrimaryOID", 1).put("CompanyCodeCode", "TI81").put("MainAssetNumber", "TI-9009"));
		assertEquals("接口调用失败，未找到对应卡片信息", result.get("ErrorInfo"));

		result = call("deleteForm", "AM_AssetCard", new JSONObject().put("ERPPrimaryOID", 1).put("CompanyCodeCode", "TI81").put("MainAssetNumber", "TI-9002"));
		// handed on to the card found by its number (the form's delete macro then runs in the host's formula engine)
		assertEquals(result.toString(), "true", result.get("IsSuccess"));
		assertEquals(String.valueOf(INITIAL), result.get("SOID"));
	}

	@Test
	public void otherAssetFormsAreNotModified() throws Throwable {
		JSONObject result = call("modifyForm", "AM_AutoOffsetEntryAcqis", new JSONObject());
		assertEquals("false", result.get("IsSuccess"));
		assertEquals("接口调用失败，非资产卡片不允许进行修改", result.get("ErrorInfo"));
	}
}
