/*
 * Drives the MM and SD data interfaces the way the JSON gateway does: each call passes a map of
 * operation, optional form key and JSON text to WebServiceInvoker.doCmd on a private
 * DefaultContext. setUp sets the service user, protocol and locale, registers a session for that
 * user and caches it under the invoker's key, so calls run as a logged-in operator. An operation
 * only takes the fields that accept has registered for it, so tests call accept before calling.
 * Answers come back as a JSONObject read through IsSuccess, ErrorInfo, SOID and BillNum, and
 * cleanUp rolls back the private context before deleting fixture rows by key range and by code
 * prefix.
 */
package com.vellelia.erp.mm.datainterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.erp.dataInterface.WebServiceInvoker;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;

/**
 * The MM and SD data interfaces as the JSON gateway (service ERPWebService) reaches them: the MM query (QueryData_MM)
 * gives the subcontracting stock at the vendors against the open component demand of subcontract orders; the MM and
 * SD sets refuse the deletions they don't allow; the MM set reverses posted inbound deliveries and refuses an unposted
 * one; the methods that make bills from purchase or production orders reach their own check of the source keys; the
 * master data set saves the materials it makes and modifies through the material's save; the material document's save
 * formula of a reversal checks the document; vendors and purchase info records are made and disabled in their purchasing
 * organization.
 */
public class MMSDDataInterfaceTest {
	/**
	 * Fixture keys lie inside the range 7700007000 to 7700007999 that cleanUp deletes; FIELD
	 * leaves room for up to 100 accepted-field rows.
	 */
	private static final long USER = 7_700_007_900L, VENDOR = 7_700_007_001L, IDLE_VENDOR = 7_700_007_002L, COMPONENT = 7_700_007_003L;
	private static final long PLANT = 7_700_007_004L, UNIT = 7_700_007_005L, ORDER = 7_700_007_100L, RESERVATION = 7_700_007_200L;
	private static final long DELIVERY = 7_700_007_300L, FIELD = 7_700_007_400L, MATERIAL = 7_700_007_500L;
	private static final String[] TABLES = { "EMM_MaterialStorage", "EMM_PurchaseOrderDtl", "EMM_ComponentBill", "EMM_ReservationHead",
			"EMM_InboundDeliveryHead", "EGS_DaInfaceAcptFldsSet", "BK_Material", "BK_Unit", "BK_UnitSystem", "EPP_MaterialBOMHead" };
	private static final long PURCHASING_ORG = 7_700_007_006L, COMPANY = 7_700_007_007L;

	/**
	 * JUnit creates a new instance for each test, so this is null when setUp first calls cleanUp.
	 */
	private DefaultContext context;

	@Before
	public void setUp() throws Throwable {
		cleanUp();
		// the host's service settings, and the session of the service user that an earlier call logged in
		WebServiceInvoker.setServiceUserCode("TG_SERVICE");
		WebServiceInvoker.setServiceProtocol("http");
		WebServiceInvoker.setServiceLoacle("zh-CN");
		// The session reports operator USER, role list [1], an empty parameter map and the current
		// time as login time.
		SessionUtils.registerSession("tg-service-session", new ISessionInfo() {
			public String getClientID() { return "tg-service-session"; }
			public String getIP() { return "127.0.0.1"; }
			public Date getLoginTime() { return new Date(); }
			public long getOperatorID() { return USER; }
			public long getUserOperatorID() { return USER; }
			public List<Long> getRoleIDList() { return Arrays.asList(1L); }
			public Map<String, Object> getSessionParas() { return new HashMap<String, Object>(); }
		});
		// The cache key is the Class's toString, "class " plus its name, followed by
		// ".TG_SERVICE"; its value is the id of the session registered above.
		CacheFactory.getInstance().createCache("dataInterfaceUser").put(WebServiceInvoker.class + ".TG_SERVICE", "tg-service-session");
		// The context opens its own client on the host's data source, so the interface's writes
		// stay in it until cleanUp rolls them back.
		context = new DefaultContext(new MidVE(MidGlobalEnv.getInstance(), "tg-client", TestHost.context().getVE().getDSN()));
	}

	@After
	public void cleanUp() throws Throwable {
		// The rollback comes before the deletes, so pending writes made through this context are
		// discarded first.
		if (context != null) {
			context.rollback();
			context.close();
		}
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7700007000 and 7700007999");
		}
		// Rows the interface makes get their own keys, so they are removed by the code prefixes
		// the tests use.
		TestHost.sql("delete from BK_Material where Code like 'TG-NM%'");
		// Vendor details are selected through their vendors' codes, so they must go before the
		// vendors.
		for (String table : new String[] { "EMM_Vendor_PurchasingOrgDtl", "EFI_Vendor_CpyCodeDtl" }) {
			TestHost.sql("delete from " + table + " where SOID in (select OID from BK_Vendor where Code like 'TG121%')");
		}
		TestHost.sql("delete from BK_Vendor where Code like 'TG121%'");
		// Info record details are likewise deleted before the heads their subquery depends on.
		TestHost.sql("delete from EMM_PurchaseInfoRecordDtl where SOID in (select OID from EMM_PurchaseInfoRecordHead where Code like 'TG121%')");
		TestHost.sql("delete from EMM_PurchaseInfoRecordHead where Code like 'TG121%'");
		TestHost.sql("delete from EGS_ExternalDataInterface where ExternalPrimaryValue like 'TG121-%'");
	}

	/** the fields that the interface operation of the form accepts */
	private void accept(String formKey, String operation, String... fieldKeys) throws Throwable {
		for (String fieldKey : fieldKeys) {
			// The next key is FIELD plus the number of rows already in FIELD to FIELD + 99, so
			// successive fields take FIELD, FIELD + 1 and so on; the vendor test's 14 fields use
			// FIELD to FIELD + 13.
			long oid = FIELD + TestHost.context().getDBManager().execPrepareQuery("select count(*) from EGS_DaInfaceAcptFldsSet where OID between ? and ?",
					FIELD, FIELD + 99).getLong(0, 0);
			// Every accepted field is stored with sequence number 1 and as not required.
			TestHost.sql("insert into EGS_DaInfaceAcptFldsSet (OID, SOID, FormKey, DataInterfaceCode, SequenceNumber, FieldKey, Required) values (?, ?, ?, ?, 1, ?, 0)",
					oid, oid, formKey, operation, fieldKey);
		}
	}

	private long value(String sql, Object... parameters) throws Throwable {
		// Reads the first column of the first row as a long, through the test's own context.
		return context.getDBManager().execPrepareQuery(sql, parameters).getLong(0, 0);
	}

	private Object call(String operation, String formKey, String json) throws Throwable {
		// The map keeps insertion order; the form key is left out when null, as in the query call.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("Service_Operation", operation);
		if (formKey != null) {
			map.put("Service_FormKey", formKey);
		}
		map.put("Service_JSONObject", json);
		// doCmd returns a plain Object; callers cast it to the JSONObject they expect.
		return new WebServiceInvoker().doCmd(context, map);
	}

	@Test
	public void subcontractingStockAtTheVendorIsSetAgainstTheOpenComponentDemand() throws Throwable {
		// Stock with special identity 'O' has its vendor in DynIdentityID; one vendor has open
		// demand, the other has none.
		String stock = "insert into EMM_MaterialStorage (OID, SOID, MaterialID, PlantID, BatchCode, SpecialIdentity, DynIdentityID, StockBalanceQuantity,"
				+ " BaseUnitID) values (?, ?, ?, ?, '_', 'O', ?, ?, ?)";
		TestHost.sql(stock, 7_700_007_011L, 7_700_007_011L, COMPONENT, PLANT, VENDOR, new BigDecimal("50"), UNIT);
		TestHost.sql(stock, 7_700_007_012L, 7_700_007_012L, COMPONENT, PLANT, IDLE_VENDOR, new BigDecimal("30"), UNIT);
		// a subcontract order of 100, 40 received, each needing 2 of the component from the vendor
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, DocumentNumber, ItemCategoryCode, DeliveryDate, BaseQuantity,"
				+ " PushedGRQuantity) values (?, ?, ?, 10, 'TG-SC', 'L', 20240630, 100, 40)", ORDER + 1, ORDER, ORDER);
		// The component row hangs under order line ORDER + 1 with conversion 2, so the open demand
		// is (100 − 40) × 2 = 120, and the vendor's 50 leaves 50 − 120 = −70.
		TestHost.sql("insert into EMM_ComponentBill (OID, SOID, POID, MaterialID, PlantID, FixVendorID, BatchCode, RequirementDate, BOMBaseUnitConversion,"
				+ " UnitID, BaseUnitID) values (?, ?, ?, ?, ?, ?, '_', 20240620, 2, ?, ?)", ORDER + 2, ORDER, ORDER + 1, COMPONENT, PLANT, VENDOR, UNIT, UNIT);

		// A Query call with no form key names the report method in QueryMethod and answers with a
		// table of columns and rows.
		JSONObject table = (JSONObject) call("Query", null,
				"{\"QueryMethod\":\"com.vellelia.erp.mm.report.SCStockMonitoringFormula.displaySubContractStock\"}");
		// Row values are positional, so column keys are mapped to their positions first.
		Map<String, Integer> columns = new HashMap<String, Integer>();
		JSONArray keys = table.getJSONArray("columns");
		for (int c = 0; c < keys.length(); c++) {
			columns.put(keys.getJSONObject(c).getString("key"), c);
		}
		JSONArray rows = table.getJSONArray("rows");
		// the vendor's stock, the demand of the subcontract orders beneath it (short by 70), and the order line; the stock
		// of the vendor without demand stands alone
		String[] expected = { VENDOR + "|||0|50|0", "0|通过SC订单的需求||120|-70|1", "0||TG-SC|120|0|2", IDLE_VENDOR + "|||0|30|0" };
		assertEquals(rows.toString(), expected.length, rows.length());
		for (int r = 0; r < rows.length(); r++) {
			JSONArray values = rows.getJSONObject(r).getJSONArray("values");
			StringBuilder row = new StringBuilder();
			for (String key : new String[] { "VendorID", "SourceText", "DocumentNumber", "ReceiveQuantity", "AvailableInventoryQuantity", "TreePar" }) {
				// opt gives null for a missing position; both null and JSONObject.NULL render
				// empty, and decimals lose trailing zeros, so 120.00 becomes "120".
				Object value = values.opt(columns.get(key));
				row.append(row.length() == 0 ? "" : "|").append(value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString()
						: value == null || JSONObject.NULL.equals(value) ? "" : value);
			}
			assertEquals(expected[r], row.toString());
		}
	}

	@Test
	public void deletionsTheSetsDontAllowAreRefused() throws Throwable {
		// IsManuallyCreated is 0, which makes the reservation set refuse the delete.
		TestHost.sql("insert into EMM_ReservationHead (OID, SOID, DocumentNumber, IsManuallyCreated) values (?, ?, 'TG-RS', 0)", RESERVATION, RESERVATION);
		try {
			// The reservation's refusal arrives as an exception, while the two sets below answer
			// with IsSuccess false.
			call("deleteForm", "MM_Reservation", "{\"ERPPrimaryOID\":" + RESERVATION + "}");
			fail("a reservation made by the system deleted");
		} catch (Exception expected) { // the set's own refusal, not the reflection's wrapper
			assertEquals("不是手工创建预留不允许删除。", expected.getMessage());
		}
		for (String[] refusal : new String[][] { { "MM_PurchaseOrder", "不支持的方法" }, { "SD_SaleOrder", "方法待实现。" } }) {
			// Key 1 is enough because these sets refuse the operation whatever the key.
			JSONObject result = (JSONObject) call("deleteForm", refusal[0], "{\"ERPPrimaryOID\":1}");
			assertEquals(false, result.getBoolean("IsSuccess"));
			assertEquals(refusal[1], result.getString("ErrorInfo"));
		}
	}

	@Test
	public void postedInboundDeliveriesAreReversedWithOneAnswerAndAnUnpostedOneIsRefused() throws Throwable {
		accept("MM_InboundDelivery", "reverseInboundDelivery", "ReverseDate");
		// The first two deliveries are marked as posted through IsAuto2MSEG 1; the third has 0.
		String delivery = "insert into EMM_InboundDeliveryHead (OID, SOID, DocumentNumber, IsAuto2MSEG, LastMSEGBillID) values (?, ?, ?, ?, 0)";
		TestHost.sql(delivery, DELIVERY + 1, DELIVERY + 1, "TG-ID1", 1);
		TestHost.sql(delivery, DELIVERY + 2, DELIVERY + 2, "TG-ID2", 1);
		TestHost.sql(delivery, DELIVERY + 3, DELIVERY + 3, "TG-ID3", 0);
		// A JSON array reverses both deliveries in one call and gets one answer.
		JSONObject result = (JSONObject) call("reverseInboundDelivery", "MM_InboundDelivery",
				"[{\"ERPPrimaryOID\":" + (DELIVERY + 1) + ",\"ReverseDate\":20241217},{\"ERPPrimaryOID\":" + (DELIVERY + 2) + ",\"ReverseDate\":20241217}]");
		assertEquals(result.toString(), true, result.getBoolean("IsSuccess"));
		// SOID and BillNum list both deliveries, comma-separated in input order.
		assertEquals((DELIVERY + 1) + "," + (DELIVERY + 2) + " TG-ID1,TG-ID2", result.getString("SOID") + " " + result.getString("BillNum"));
		// A sum of 0 shows that the reversal cleared IsAuto2MSEG on both.
		assertEquals(0, context.getDBManager().execPrepareQuery("select sum(IsAuto2MSEG) from EMM_InboundDeliveryHead where OID between ? and ?",
				DELIVERY + 1, DELIVERY + 2).getInt(0, 0).intValue());
		result = (JSONObject) call("reverseInboundDelivery", "MM_InboundDelivery", "{\"ERPPrimaryOID\":" + (DELIVERY + 3) + ",\"ReverseDate\":20241217}");
		assertEquals(false, result.getBoolean("IsSuccess"));
		assertEquals("内向交货单 TG-ID3 还未过账，不允许冲销！", result.getString("ErrorInfo"));
	}

	@Test
	public void billsFromUnknownSourceOrdersAreRefusedByTheirOwnCheck() throws Throwable {
		accept("MM_IncomingInvoice", "newInvoiceByPurchaseOrder", "SrcPurchaseOrderSOID", "SrcPurchaseOrderDtlOID");
		accept("MM_GoodsReceipt", "newGoodsReceipt", "SrcPurchaseOrderSOID", "SrcPurchaseOrderDtlOID", "MovementTypeID");
		accept("MM_InboundDelivery", "newForm", "SrcPurchaseOrderSOID", "SrcPurchaseOrderDtlOID");
		accept("MM_MSEG", "deliveryGoods4ProductOrder", "MoveTypeID_NODB4Other", "SrcProductionOrderSOID", "SrcProductionOrderBOMOID");
		// Source keys "TG-NOPO" match no order, so each operation's own source-key check has to
		// refuse.
		String row = "[{\"ExternalPrimaryValue\":\"TG-X1-1\",\"SrcPurchaseOrderSOID\":\"TG-NOPO\",\"SrcPurchaseOrderDtlOID\":\"TG-NOPO-1\"}]";
		String[][] calls = { { "newInvoiceByPurchaseOrder", "MM_IncomingInvoice", "{\"EMM_IncomingInvoiceDtl\":" + row },
				{ "newGoodsReceipt", "MM_GoodsReceipt", "{\"ChangeERPItemCode\":false,\"MovementTypeID\":1,\"EMM_GoodsReceiptDtl\":" + row },
				{ "newForm", "MM_InboundDelivery", "{\"EMM_InboundDeliveryDtl\":" + row },
				{ "deliveryGoods4ProductOrder", "MM_MSEG", "{\"MoveTypeID_NODB4Other\":\"261\",\"EMM_MaterialDocument\":"
						+ row.replace("PurchaseOrderSOID", "ProductionOrderSOID").replace("PurchaseOrderDtlOID", "ProductionOrderBOMOID") } };
		for (String[] c : calls) {
			// Each c[2] opens the object without closing it; the appended text adds the head's
			// ExternalPrimaryValue and the closing brace.
			JSONObject result = (JSONObject) call(c[0], c[1], c[2] + ",\"ExternalPrimaryValue\":\"TG-X1\"}");
			// The expected message names SrcProductionOrderSOID for MM_MSEG and
			// SrcPurchaseOrderSOID for the other three.
			assertEquals(c[0] + ": " + result, "外部主键：传入的" + (c[1].equals("MM_MSEG") ? "SrcProductionOrderSOID" : "SrcPurchaseOrderSOID") + "错误。",
					result.getString("ErrorInfo"));
		}
	}

	@Test
	public void newMaterialStoresTheMaterials() throws Throwable {
		accept("V_Material", "newMaterial", "Code", "Name");
		JSONObject result = (JSONObject) call("newMaterial", "V_Material", "[{\"ExternalPrimaryValue\":\"TG-NM1\",\"Code\":\"TG-NM1\",\"Name\":\"甲\"},"
				+ "{\"ExternalPrimaryValue\":\"TG-NM2\",\"Code\":\"TG-NM2\",\"Name\":\"乙\"}]");
		// BillNum lists the codes of the materials made, in input order.
		assertEquals(result.toString(), "TG-NM1,TG-NM2", result.getString("BillNum"));
		assertEquals("TG-NM1 甲,TG-NM2 乙", context.getDBManager().execPrepareQuery("select group_concat(concat(Code, ' ', Name) order by Code) from BK_Material"
				+ " where Code like 'TG-NM%'").getString(0, 0));
	}

	@Test
	public void modifyMaterialSavesTheNamesAndRefusesABaseUnitChangeThatABOMForbids() throws Throwable {
		accept("V_Material", "modifyMaterial", "Name", "BaseUnitID");
		// Two unit systems with one unit each: MATERIAL + 3 in the first and MATERIAL + 4 in the
		// second; both materials start on MATERIAL + 3 and are flagged as assemblies.
		TestHost.sql("insert into BK_UnitSystem (OID, SOID, IsNonSystem) values (?, ?, 0), (?, ?, 0)", MATERIAL + 1, MATERIAL + 1, MATERIAL + 2, MATERIAL + 2);
		TestHost.sql("insert into BK_Unit (OID, SOID, UnitSystemID) values (?, ?, ?), (?, ?, ?)", MATERIAL + 3, MATERIAL + 3, MATERIAL + 1, MATERIAL + 4,
				MATERIAL + 4, MATERIAL + 2);
		String material = "insert into BK_Material (OID, SOID, Code, Name, BaseUnitID, IsHasAssembly) values (?, ?, ?, 'old', ?, 1)";
		TestHost.sql(material, MATERIAL + 5, MATERIAL + 5, "TG-M1", MATERIAL + 3);
		TestHost.sql(material, MATERIAL + 6, MATERIAL + 6, "TG-M2", MATERIAL + 3);
		JSONObject result = (JSONObject) call("modifyMaterial", "V_Material", "[{\"ERPPrimaryOID\":" + (MATERIAL + 5) + ",\"Name\":\"甲\"},"
				+ "{\"ERPPrimaryOID\":" + (MATERIAL + 6) + ",\"Name\":\"乙\"}]");
		// Renaming needs no unit change and succeeds for both materials.
		assertEquals(result.toString(), "TG-M1,TG-M2", result.getString("BillNum"));
		assertEquals("甲,乙", context.getDBManager().execPrepareQuery("select group_concat(Name order by OID) from BK_Material where OID in (?, ?)",
				MATERIAL + 5, MATERIAL + 6).getString(0, 0));
		// the assembly's base unit moved to another unit system while a BOM of it stands
		TestHost.sql("insert into EPP_MaterialBOMHead (OID, SOID, MaterialID) values (?, ?, ?)", MATERIAL + 7, MATERIAL + 7, MATERIAL + 6);
		// The new base unit MATERIAL + 4 belongs to the second unit system.
		result = (JSONObject) call("modifyMaterial", "V_Material", "{\"ERPPrimaryOID\":" + (MATERIAL + 6) + ",\"ChangeERPItemCode\":false,\"BaseUnitID\":"
				+ (MATERIAL + 4) + "}");
		// The failure text is followed by the material formula's message key, compared exactly.
		assertEquals("接口调用失败。\nMATERIALFORMULA010", result.getString("ErrorInfo"));
	}

	@Test
	public void theReversalsSaveFormulaChecksTheMaterialDocument() throws Throwable {
		// A new MM_MSEG document on the host context with one empty detail line, so the line has
		// no move type.
		RichDocumentContext mseg = new RichDocumentContext(TestHost.context());
		mseg.setDocument(mseg.newDocument("MM_MSEG", null));
		mseg.getRichDocument().appendDetail("EMM_MaterialDocument");
		try {
			// The check runs before the save in this formula string and throws on the missing move
			// type.
			mseg.getRichDocument().evaluate("Macro_CheckData();Macro_MidSave()", "");
			fail("a material document without a move type saved");
		} catch (Exception expected) {
			assertEquals("物料凭证移动类型不能为空!", expected.getMessage());
		}
	}

	@Test
	public void vendorsAndInfoRecordsAreMadeAndDisabledInTheirPurchasingOrganization() throws Throwable {
		accept("V_Vendor", "newVendor", "Code", "Name", "TVIPurchase_PurchasingOrganizationID", "CompanyCodeID");
		accept("V_Vendor", "disabledVendor", "PurchasingOrganizationID_NODB4Other");
		accept("MM_PurchaseInfoRecord", "newPurchaseInfoRecord", "Code", "VendorID", "MaterialID", "PurchasingOrganizationID", "InfoType", "PlantID");
		accept("MM_PurchaseInfoRecord", "disabledPurchaseInfoRecord", "Head_PurchasingOrganizationID_NODB4Other", "Head_InfoType_NODB4Other",
				"Head_PlantID_NODB4Other");
		// two vendors, one with purchasing data, one with company code data; the first disabled in its purchasing organization
		JSONObject vendors = (JSONObject) call("newVendor", "V_Vendor", "[{\"ExternalPrimaryValue\":\"TG121-V1\",\"Code\":\"TG121V1\",\"Name\":\"供应商1\","
				+ "\"EMM_Vendor_PurchasingOrgDtl\":[{\"TVIPurchase_PurchasingOrganizationID\":" + PURCHASING_ORG + "}]},{\"ExternalPrimaryValue\":\"TG121-V2\","
				+ "\"Code\":\"TG121V2\",\"Name\":\"供应商2\",\"EFI_Vendor_CpyCodeDtl\":[{\"CompanyCodeID\":" + COMPANY + "}]}]");
		assertTrue(vendors.toString(), vendors.getBoolean("IsSuccess"));
		// SOID lists the new vendors in input order, so oids[0] is TG121V1 and oids[1] is TG121V2.
		String[] oids = vendors.getString("SOID").split(",");
		assertEquals(COMPANY, value("select CompanyCodeID from EFI_Vendor_CpyCodeDtl where SOID = ?", Long.valueOf(oids[1])));
		// Shared tail that closes the disable request and names the purchasing organization to
		// disable in.
		String org = ",\"ChangeERPItemCode\":false,\"PurchasingOrganizationID_NODB4Other\":" + PURCHASING_ORG + "}";
		JSONObject disabled = (JSONObject) call("disabledVendor", "V_Vendor", "{\"ERPPrimaryOID\":" + oids[0] + org);
		assertTrue(disabled.toString(), disabled.getBoolean("IsSuccess"));
		// Disabling sets Status_PO to 2 on the vendor's row for that purchasing organization.
		assertEquals(2, value("select Status_PO from EMM_Vendor_PurchasingOrgDtl where SOID = ? and PurchasingOrganizationID = ?", Long.valueOf(oids[0]),
				PURCHASING_ORG));
		// an info record of the first vendor, disabled in its purchasing organization, plant and info type
		JSONObject record = (JSONObject) call("newPurchaseInfoRecord", "MM_PurchaseInfoRecord", "{\"ExternalPrimaryValue\":\"TG121-I1\",\"Code\":\"TG121I1\","
				+ "\"VendorID\":" + oids[0] + ",\"MaterialID\":" + COMPONENT + ",\"EMM_PurchaseInfoRecordDtl\":[{\"PurchasingOrganizationID\":" + PURCHASING_ORG
				+ ",\"InfoType\":3,\"PlantID\":" + PLANT + "}]}");
		assertTrue(record.toString(), record.getBoolean("IsSuccess"));
		// The record's own key from the creation answer identifies it, together with the
		// organization, info type 3 and plant of its detail.
		disabled = (JSONObject) call("disabledPurchaseInfoRecord", "MM_PurchaseInfoRecord", "{\"ERPPrimaryOID\":" + record.getLong("SOID")
				+ ",\"ChangeERPItemCode\":false,\"Head_PurchasingOrganizationID_NODB4Other\":" + PURCHASING_ORG + ",\"Head_InfoType_NODB4Other\":3,"
				+ "\"Head_PlantID_NODB4Other\":" + PLANT + "}");
		assertTrue(disabled.toString(), disabled.getBoolean("IsSuccess"));
		// The detail row of the record also ends with Status_PO 2.
		assertEquals(2, value("select Status_PO from EMM_PurchaseInfoRecordDtl where SOID = ?", record.getLong("SOID")));
	}
}
