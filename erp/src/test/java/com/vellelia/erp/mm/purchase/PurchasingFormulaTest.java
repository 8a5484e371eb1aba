/*
 * Calls purchasing formulas one at a time, each against rows its test inserts with OIDs from
 * 7700000000–7700000999, and checks the returned value, the refusal message or the rows the
 * formula wrote. Some calls go straight through TestHost.call, and others first load a stored
 * document into a context or build an unsaved form there, so the formula sees the test's document.
 * cleanUp runs before and after every test. It deletes the whole OID range from each listed table
 * and, separately, rows the formulas create with OIDs of their own, found through the delivery,
 * requisition line, order or info record they point to. It also resets the shared host user,
 * because one test posts as a named operator.
 */
package com.vellelia.erp.mm.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static com.vellelia.host.TestHost.rows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Purchasing: the price of an info record's condition (plant row first, the purchasing organisation's row when the
 * plant has none, scaled to the quantity), a purchase order line below the info record's minimum quantity, a contract
 * released over its quantity or value, a requisition that was pushed on and may not be deleted, the vendor of chosen requisition lines cancelled, a requisition line booked
 * on its quota arrangement, the goods receipt of an inbound delivery, an order line that the WMS has taken in more of than
 * was received, the entry sheets of a service confirmation in the document flow and the order's history (in another currency
 * than the company code's, its net money at the rate as local money), the assignment
 * list of open requisition lines by vendor, the default valuation type of an order line of a split-valued material, the
 * lines of a quality bill found and taken into a quality receipt up to their open quantity; an info record request inside an
 * existing validity, which splits it, also once where it lies in the later of two validities; the gaps around the days an info record is used; the invoice price without tax of
 * a check order line; a service line's assignment shares passed on to the order line's account assignment, and the only
 * account assignment row of a line refreshed to the line's quantity in base unit and its money; a service line's net value
 * shared over its assignments, and the last sheet row of an entry sheet row deleted with it; a new prepayment request's money
 * added to its payment term's requested amount.
 */
public class PurchasingFormulaTest {
	/**
	 * Each constant starts a block of OIDs inside the cleanup range. A test derives its further
	 * rows as offsets of its block, for example PO + 1 for the order line, so blocks must not
	 * overlap when rows are added.
	 */
	private static final long INFO = 7_700_000_100L, PB00 = 7_700_000_001L, UNIT = 7_700_000_002L, CURRENCY = 7_700_000_003L;
	private static final long ORG = 7_700_000_010L, PLANT = 7_700_000_011L, OTHER_PLANT = 7_700_000_012L;
	private static final long PO = 7_700_000_200L, CONTRACT = 7_700_000_300L, PR = 7_700_000_400L, DELIVERY = 7_700_000_500L, QM = 7_700_000_600L;
	private static final long SHEET = 7_700_000_690L, ASSIGN = 7_700_000_720L, SPLIT = 7_700_000_750L, CHECK = 7_700_000_780L;
	private static final long SERVICE = 7_700_000_800L, PAY = 7_700_000_850L;
	/**
	 * Every table a test writes with in-range OIDs has to be listed here; otherwise its rows
	 * survive into the next test.
	 */
	private static final String[] TABLES = { "EMM_PurchaseInfoRecordHead", "EMM_PurchaseInfoRecordDtl", "EMM_PurchaseInfoRecordCondDtl",
			"EGS_ConditionType", "BK_Unit", "BK_Currency", "EMM_PurchaseOrderHead", "EMM_PurchaseOrderDtl", "EMM_ContractHead",
			"EMM_ContractDtl", "EMM_PurchaseRequisitionHead", "EMM_PurchaseRequisitionDtl", "EMM_PurchaseOrderConfirm", "EMM_MoveType",
			"EMM_InboundDeliveryHead", "EMM_InboundDeliveryDtl", "SYS_Operator", "EMM_ItemCategory", "EWM_ReceiptOrderDtl", "EWM_ShelfOrderDtl",
			"EGS_Material_Plant", "EMM_QuotaArrangementRule", "EMM_QuotaArrangement", "EMM_QuotaArrangementDtl", "EMM_ServiceConfirmationHead",
			"EMM_ServiceConfirmationDtl", "BK_CompanyCode", "EMM_ActivateSplitValuation", "EMM_GlobalCategories", "EGS_MaterialValuationArea",
			"BK_Material", "EMM_ItemCategories", "EGS_TCode", "EMM_MaterialDocument", "EMM_QualityManageHead", "EMM_QualityManageDtl",
			"BK_Vendor", "EMM_CheckOrderHead", "EMM_CheckOrderDtl", "EGS_A_A_TX_003_Dtl", "EMM_PO_ServicesDtl", "EMM_PO_ServicesDtl_AssignDtl",
			"EMM_PO_AccountAssignDtl", "EGS_AccountAssignCategory", "EMM_EntrySheetsDtl", "EMM_ServiceConfirmationDtls", "EMM_ServiceAssignDtl",
			"EMM_PaymentConfigDtl", "EFI_Ledger", "EFI_LedgerDtl", "BK_ExchangeRateType", "BK_ExchangeRate" };

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7700000000 and 7700000999");
		}
		// The material document heads are found through the SOID of their documents, so they are
		// deleted before the documents. Reversing these two statements would leave the heads
		// behind.
		TestHost.sql("delete from EMM_MaterialDocumentHead where OID in (select SOID from EMM_MaterialDocument where SrcInboundDeliveryBillID = ?)",
				DELIVERY);
		TestHost.sql("delete from EMM_MaterialDocument where SrcInboundDeliveryBillID = ?", DELIVERY);
		// These rows can carry OIDs outside the range, so they are found through the requisition
		// line, the order or the info record they belong to.
		TestHost.sql("delete from EMM_ResetQuotaAmount where RequisitionDtlID = ?", PR + 1);
		TestHost.sql("delete from EMM_POHistory where SOID = ?", PO);
		TestHost.sql("delete from EMM_PurchaseInfoRecordValid where SOID = ?", INFO);
		TestHost.sql("delete from EMM_PurchaseInfoRecordCondDtl where SOID = ?", INFO);
		// One test posts as TPFUSER. Clearing the host user here keeps later tests from running as
		// that operator.
		TestHost.host().user = null;
	}

	private void infoRecord() throws Throwable {
		// The condition type is written for the context's client with the code A_M_PB00. Its OID
		// PB00 is what the conditions below refer to.
		TestHost.sql("insert into EGS_ConditionType (OID, SOID, ClientID, Code, Name) values (?, ?, ?, 'A_M_PB00', '毛价')", PB00, PB00,
				TestHost.context().getClientID());
		TestHost.sql("insert into EMM_PurchaseInfoRecordHead (OID, SOID, Enable) values (?, ?, 1)", INFO, INFO);
		// The info record line covers the organisation with plant 0 and info type 1. Its minimum
		// order quantity of 5 is what the minimum quantity test runs into.
		TestHost.sql("insert into EMM_PurchaseInfoRecordDtl (OID, SOID, PurchasingOrganizationID, PlantID, InfoType, IsDelete, MinPOQuantity)"
				+ " values (?, ?, ?, 0, 1, 0, 5)", INFO + 1, INFO, ORG);
		String condition = "insert into EMM_PurchaseInfoRecordCondDtl (OID, SOID, ItemPurchasingOrgID, ItemPlantID, ItemInfoType,"
				+ " ItemValidDateFrom, ItemValidDateEnd, ConditionTypeID, NetPrice, NetPriceAmount) values (?, ?, ?, ?, 1, ?, ?, ?, ?, 10)";
		TestHost.sql(condition, INFO + 2, INFO, ORG, PLANT, 20240101L, 20241231L, PB00, new BigDecimal("150"));
		TestHost.sql(condition, INFO + 3, INFO, ORG, 0L, 20240101L, 20241231L, PB00, new BigDecimal("120"));
	}

	@Test
	public void infoRecordPriceIsThePlantsConditionElseTheOrganisationsPerConditionUnit() throws Throwable {
		infoRecord();
		String price = "com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula.getPurchaseInfoRecordPrice";
		// The arguments are info record, organisation, plant, info type 1, date and quantity. At
		// PLANT the plant row applies: 150 / 10 × 4 = 60.00.
		assertEquals(new BigDecimal("60.00"), TestHost.call(price, INFO, ORG, PLANT, 1, 20240601L, new BigDecimal("4")));
		// OTHER_PLANT has no condition row of its own, so the organisation's row applies: 120 / 10
		// × 4 = 48.00.
		assertEquals(new BigDecimal("48.00"), TestHost.call(price, INFO, ORG, OTHER_PLANT, 1, 20240601L, new BigDecimal("4")));
		// 20250601 lies after both validities and yields zero rather than an error. A zero
		// quantity, by contrast, is refused with an exception.
		assertEquals(BigDecimal.ZERO, TestHost.call(price, INFO, ORG, PLANT, 1, 20250601L, new BigDecimal("4")));
		try {
			TestHost.call(price, INFO, ORG, PLANT, 1, 20240601L, BigDecimal.ZERO);
			fail("a price for no quantity");
		} catch (Exception expected) {
			assertEquals("价格数量必须大于0！", expected.getMessage());
		}
	}

	/** an info record of vendor INFO + 5 and material INFO + 6 for the organisation and plant, with validities (from, to, PB00 price) */
	private static void infoRecordValidities(long[]... validities) throws Throwable {
		TestHost.sql("insert into EMM_PurchaseInfoRecordHead (OID, SOID, VendorID, MaterialID, MaterialGroupID) values (?, ?, ?, ?, 0)", INFO, INFO,
				INFO + 5, INFO + 6);
		TestHost.sql("insert into EMM_PurchaseInfoRecordDtl (OID, SOID, PurchasingOrganizationID, PlantID, InfoType) values (?, ?, ?, ?, 0)", INFO + 1,
				INFO, ORG, PLANT);
		for (int i = 0; i < validities.length; i++) {
			// Validity i takes OID INFO + 2 + 2i and its condition takes the next OID. For
			// example, the second validity is INFO + 4 and its condition INFO + 5, so the rows of
			// different validities never clash.
			long valid = INFO + 2 + 2 * i;
			TestHost.sql("insert into EMM_PurchaseInfoRecordValid (OID, SOID, POID, ValidDateFrom, ValidDateEnd, ValidPurchasingOrgID, ValidPlantID,"
					+ " ValidInfoType) values (?, ?, ?, ?, ?, ?, ?, 0)", valid, INFO, INFO, validities[i][0], validities[i][1], ORG, PLANT);
			// The condition repeats its validity's dates and hangs off it through POID. request
			// relies on that link to pair each validity with its price.
			TestHost.sql("insert into EMM_PurchaseInfoRecordCondDtl (OID, SOID, POID, ItemValidDateFrom, ItemValidDateEnd, ConditionTypeID, NetPrice)"
					+ " values (?, ?, ?, ?, ?, ?, ?)", valid + 1, INFO, valid, validities[i][0], validities[i][1], PB00, new BigDecimal(validities[i][2]));
		}
	}

	/** the info record's validities with their prices after a request of price 11 from to */
	private static String request(long from, long to) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_PurchaseInfoRequest");
		// The head fields are name/value pairs that match the stored record's vendor,
		// organisation, plant and info type 0, plus the requested dates.
		Object[] head = { "ValidVendorID", INFO + 5, "ValidPurchasingOrgID", ORG, "ValidPlantID", PLANT, "ValidInfoType", 0, "ValidDateFrom", from,
				"ValidDateEnd", to };
		for (int i = 0; i < head.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) head[i], head[i + 1]);
		}
		// The single request line carries material INFO + 6 and PB00 at price 11 over the same
		// dates as the head.
		Object[] line = { "Sequence", 1, "ItemMaterialID", INFO + 6, "ConditionTypeID", PB00, "NetPrice", new BigDecimal(11), "ItemValidDateFrom",
				from, "ItemValidDateEnd", to };
		DataTable lines = context.getRichDocument().getDataTable("EMM_PurInforReqCondDtl");
		int row = context.getRichDocument().appendDetail("EMM_PurInforReqCondDtl");
		for (int i = 0; i < line.length; i += 2) {
			lines.setObject(row, (String) line[i], line[i + 1]);
		}
		TestHost.call(context, "com.vellelia.erp.mm.masterdata.PurchaseInfoRequestFormula.genPurchaseInfoRecord");
		// Each validity is rendered as "from-to price" with the price rounded, ordered by start
		// date, so a split shows up as consecutive entries.
		DataTable valid = TestHost.query("select concat(v.ValidDateFrom, '-', v.ValidDateEnd, ' ', round(c.NetPrice)) from EMM_PurchaseInfoRecordValid v"
				+ " join EMM_PurchaseInfoRecordCondDtl c on c.POID = v.OID where v.SOID = ? order by v.ValidDateFrom", INFO);
		List<String> periods = new ArrayList<String>();
		for (int i = 0; i < valid.size(); i++) {
			periods.add(valid.getString(i, 0));
		}
		return periods.toString();
	}

	@Test
	public void requestInsideAnExistingValidityOfTheConditionTypeSplitsIt() throws Throwable {
		infoRecordValidities(new long[] { 20250101L, 20251231L, 12 });
		// The 2025 validity at 12 is cut around April–June. It reads 12 up to 20250331, the
		// requested 11, then 12 again from 20250701.
		assertEquals("[20250101-20250331 12, 20250401-20250630 11, 20250701-20251231 12]", request(20250401L, 20250630L));
	}

	@Test
	public void requestInsideTheLaterOfTwoValiditiesSplitsItOnce() throws Throwable {
		infoRecordValidities(new long[] { 20250101L, 20250630L, 12 }, new long[] { 20250701L, 20251231L, 13 });
		// The first half-year at 12 is left alone. Only the second validity, at 13, is split
		// around August into July, the requested August at 11, and September to December.
		assertEquals("[20250101-20250630 12, 20250701-20250731 13, 20250801-20250831 11, 20250901-20251231 13]", request(20250801L, 20250831L));
	}

	@Test
	public void infoRecordGapsEndTheDayBeforeItsUseAndStartTheDayAfter() throws Throwable {
		// The messages name the vendor and material by these codes, TG-V and TG-M1.
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Name) values (?, ?, 'TG-V', '')", INFO + 5, INFO + 5);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'TG-M1', '')", INFO + 6, INFO + 6);
		TestHost.sql("insert into EMM_PurchaseInfoRecordHead (OID, SOID, VendorID, MaterialID, UsedStartDate, UsedEndDate) values (?, ?, ?, ?, 20250301,"
				+ " 20250630)", INFO, INFO, INFO + 5, INFO + 6);
		TestHost.sql("insert into EMM_PurchaseInfoRecordDtl (OID, SOID, PurchasingOrganizationID, PlantID, InfoType) values (?, ?, ?, ?, 0)", INFO + 1,
				INFO, ORG, PLANT);
		// The record is used only from 20250301 to 20250630. Checking all of 2025 (material,
		// vendor, from, to) leaves two gaps: 20250101 to 20250228, ending the day before use
		// starts, and 20250701 to 20251231, starting the day after use ends. Each gap is reported
		// in its own line ending " \n".
		assertEquals("请维护TG-V-TG-M1在时间段2025-01-01到2025-02-28的采购信息记录！ \n请维护TG-V-TG-M1在时间段2025-07-01到2025-12-31的采购信息记录！ \n",
				TestHost.call("com.vellelia.erp.mm.masterdata.ArrangementFormula.checkInfoRecord", INFO + 6, INFO + 5, 20250101L, 20251231L));
	}

	@Test
	public void orderLineBelowTheInfoRecordsMinimumQuantityIsRefused() throws Throwable {
		infoRecord();
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-PO')", PO, PO);
		// The order line asks for 4, against the info record's minimum of 5, at the same
		// organisation and plant.
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, PurchaseInfoRecordID, InfoRecordType,"
				+ " PurchasingOrganizationID, PlantID, Quantity) values (?, ?, ?, 10, ?, 1, ?, ?, 4)", PO + 1, PO, PO, INFO, ORG, PLANT);
		String check = "com.vellelia.erp.mm.purchase.PurchaseOrderFormula.checkMinPOQuantityByPurInfo";
		try {
			TestHost.host().call("MM_PurchaseOrder", PO, check, new Object[0]);
			fail("4 ordered against a minimum of 5");
		} catch (Exception expected) {
			// The refusal names line sequence 10, the ordered 4.000 and the minimum 5.000. After
			// the line is raised to exactly 5 the check passes, so reaching the minimum is
			// allowed.
			assertEquals("PURCHASEORDERFORMULA037: 10, 4.000, 5.000", expected.getMessage());
		}
		TestHost.sql("update EMM_PurchaseOrderDtl set Quantity = 5 where OID = ?", PO + 1);
		TestHost.host().call("MM_PurchaseOrder", PO, check, new Object[0]);
	}

	@Test
	public void contractReleasedOverItsQuantityOrTargetValueIsRefused() throws Throwable {
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Name) values (?, ?, 'PC', '个')", UNIT, UNIT);
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'CNY', '人民币')", CURRENCY, CURRENCY);
		TestHost.sql("insert into EMM_ContractHead (OID, SOID, TargetMoney, CurrencyID) values (?, ?, 1000, ?)", CONTRACT, CONTRACT, CURRENCY);
		// The contract line holds 10 base units with 12 already released, which is 2 over. The
		// head target of 1000 against the order line's net 1200 is 200 over.
		TestHost.sql("insert into EMM_ContractDtl (OID, SOID, BaseQuantity, PushedBaseQuantity) values (?, ?, 10, 12)",
				CONTRACT + 1, CONTRACT);
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-PO')", PO, PO);
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, BaseUnitID, NetMoney, SrcContractSOID, SrcContractOID)"
				+ " values (?, ?, ?, 10, ?, 1200, ?, ?)", PO + 1, PO, PO, UNIT, CONTRACT, CONTRACT + 1);
		String check = "com.vellelia.erp.mm.purchase.ContractFormula.checkQuantityAndValue";
		String[] refusals = { "CONTRACTFORMULA012: 2.000, 个", "CONTRACTFORMULA013: 200.00, 人民币" };
		// Both limits are exceeded on the first call, but the quantity refusal comes first. After
		// PushedBaseQuantity drops to 10, the second call reports the value instead. The repeated
		// update in the second round changes nothing.
		for (String refusal : refusals) {
			try {
				TestHost.host().call("MM_PurchaseOrder", PO, check, new Object[0]);
				fail(refusal);
			} catch (Exception expected) {
				assertEquals(refusal, expected.getMessage());
			}
			TestHost.sql("update EMM_ContractDtl set PushedBaseQuantity = 10 where OID = ?", CONTRACT + 1);
		}
		// With the target raised to 1200 neither limit is exceeded, and the check returns without
		// an exception.
		TestHost.sql("update EMM_ContractHead set TargetMoney = 1200 where OID = ?", CONTRACT);
		TestHost.host().call("MM_PurchaseOrder", PO, check, new Object[0]);
	}

	@Test
	public void requisitionPushedOnMayNotBeDeleted() throws Throwable {
		TestHost.sql("insert into EMM_PurchaseRequisitionHead (OID, SOID, DocumentNumber, IsDeleted) values (?, ?, 'TG-PR', 0)", PR, PR);
		String line = "insert into EMM_PurchaseRequisitionDtl (OID, SOID, POID, Sequence, BaseQuantity, PushedBaseQuantity) values (?, ?, ?, ?, 5, ?)";
		TestHost.sql(line, PR + 1, PR, PR, 10, BigDecimal.ZERO);
		TestHost.sql(line, PR + 2, PR, PR, 20, BigDecimal.ZERO);
		String check = "com.vellelia.erp.mm.purchase.PurchaseRequisitionFormula.checkPRhasPushed";
		TestHost.call(check, PR);
		TestHost.sql("update EMM_PurchaseRequisitionDtl set PushedBaseQuantity = 2 where OID = ?", PR + 2);
		try {
			TestHost.call(check, PR);
			fail("a requisition ordered from deleted");
		} catch (Exception expected) {
			assertEquals("采购申请已被使用，不得删除", expected.getMessage());
		}
	}

	@Test
	public void cancellingTheVendorResetsTheChosenRequisitionLinesOnly() throws Throwable {
		TestHost.sql("insert into EMM_PurchaseRequisitionHead (OID, SOID) values (?, ?)", PR, PR);
		for (long oid = PR + 1; oid <= PR + 3; oid++) {
			// All three lines start with vendor 7, info record 8, organisation 9 and delivery date
			// 20240601.
			TestHost.sql("insert into EMM_PurchaseRequisitionDtl (OID, SOID, POID, FixedVendorID, InfoRecordID, PurchasingOrganizationID, DeliveryDate)"
					+ " values (?, ?, ?, 7, 8, 9, 20240601)", oid, PR, PR);
		}
		// The three ids are joined without separators, so "789" marks an untouched line and "000"
		// a reset one.
		String vendors = "select group_concat(concat(FixedVendorID, InfoRecordID, PurchasingOrganizationID, ' ', DeliveryDate) order by OID)"
				+ " from EMM_PurchaseRequisitionDtl where SOID = ?";
		// In the first round nothing is ticked and no line changes. In the second round the first
		// two lines are ticked: they lose vendor, info record and organisation but keep their
		// delivery date, while the third line stays as it was.
		for (int chosen : new int[] { 0, 1 }) {
			RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_PADSuppliersQuery");
			DataTable rows = context.getRichDocument().getDataTable("EMM_PADSuppliersQuery");
			for (long oid = PR + 1; oid <= PR + 3; oid++) {
				int row = context.getRichDocument().appendDetail("EMM_PADSuppliersQuery");
				rows.setLong(row, "OID", oid);
				rows.setLong(row, "SOID", PR);
				rows.setInt(row, "Select_NODB", oid < PR + 3 ? chosen : 0);
			}
			TestHost.call(context, "com.vellelia.erp.mm.purchase.PurchaseRequisitionFormula.cancelVendor");
			assertEquals(chosen == 0 ? "789 20240601,789 20240601,789 20240601" : "000 20240601,000 20240601,789 20240601",
					TestHost.query(vendors, PR).getString(0, 0));
		}
	}

	@Test
	public void requisitionLineIsBookedOnItsQuotaArrangementAsTheOnlyRowOfItsRecord() throws Throwable {
		long rule = PR + 10, arrangement = PR + 11, material = PR + 13, vendor = PR + 14;
		// The material's plant row points at a quota rule whose PurchaseRequisition flag is 1.
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, PlantID, MM_QuotaArrangementRuleID) values (?, ?, ?, ?)", PR + 15, material, PLANT, rule);
		TestHost.sql("insert into EMM_QuotaArrangementRule (OID, SOID, PurchaseRequisition) values (?, ?, 1)", rule, rule);
		// The arrangement covers the same plant and material for 2024, which includes the
		// requisition's delivery date 20240601. Its only vendor line starts with AllocateQty 0.
		TestHost.sql("insert into EMM_QuotaArrangement (OID, SOID, PlantID, MaterialID, ValidFrom, ValidTo) values (?, ?, ?, ?, 20240101, 20241231)",
				arrangement, arrangement, PLANT, material);
		TestHost.sql("insert into EMM_QuotaArrangementDtl (OID, SOID, POID, VendorID, AllocateQty) values (?, ?, ?, ?, 0)", arrangement + 1, arrangement,
				arrangement, vendor);
		TestHost.sql("insert into EMM_PurchaseRequisitionHead (OID, SOID) values (?, ?)", PR, PR);
		TestHost.sql("insert into EMM_PurchaseRequisitionDtl (OID, SOID, POID, PlantID, MaterialID, FixedVendorID, DeliveryDate, BaseQuantity,"
				+ " PushedBaseQuantity) values (?, ?, ?, ?, ?, ?, 20240601, 10, 0)", PR + 1, PR, PR, PLANT, material, vendor);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "MM_PurchaseRequisition");
		context.setDocument(MidContextTool.loadObjectByID(context, "MM_PurchaseRequisition", PR));
		// setArrangement works on the loaded requisition; the false argument is passed as it
		// stands.
		TestHost.call(context, "com.vellelia.erp.mm.purchase.PurchaseRequisitionFormula.setArrangement", false);
		assertEquals((arrangement + 1) + " 10 1 10", TestHost.query("select concat(QuotaArrangementDtlID, ' ', cast(RequisitionAmount as signed), ' ',"
				+ " (select count(*) from EMM_ResetQuotaAmount d where d.SOID = r.SOID), ' ', (select cast(AllocateQty as signed) from EMM_QuotaArrangementDtl"
				+ " where OID = r.QuotaArrangementDtlID)) from EMM_ResetQuotaAmount r where RequisitionDtlID = ?", PR + 1).getString(0, 0));
	}

	@Test
	public void inboundDeliveryLineIsReceivedAsAMaterialDocumentLine() throws Throwable {
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TPFUSER')", DELIVERY + 9, DELIVERY + 9);
		// The posting runs as the operator inserted just above; cleanUp clears this again.
		TestHost.host().user = "TPFUSER";
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode, Direction) values (?, ?, '101', '101', 1)", DELIVERY + 8,
				DELIVERY + 8);
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-PO')", PO, PO);
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, PlantID, Quantity) values (?, ?, ?, 10, ?, 100)", PO + 1, PO,
				PO, PLANT);
		// The confirmation row links order line PO + 1 to delivery line DELIVERY + 1.
		TestHost.sql("insert into EMM_PurchaseOrderConfirm (OID, SOID, POID, InboundDeliveryDtlID) values (?, ?, ?, ?)", PO + 2, PO, PO + 1,
				DELIVERY + 1);
		TestHost.sql("insert into EMM_InboundDeliveryHead (OID, SOID, DocumentNumber, ActualGRDate) values (?, ?, 'TG-ID', 20240610)", DELIVERY,
				DELIVERY);
		TestHost.sql("insert into EMM_InboundDeliveryDtl (OID, SOID, POID, Sequence, PlantID, MoveTypeID, BusinessQuantity, SrcPOBillID,"
				+ " SrcPOBillDtlID, IsNoGoodsMovement, SpecialIdentity, IsDeliveryCompleted, PostingDate) values (?, ?, ?, 10, ?, ?, 15, ?, ?, 0,"
				+ " '_', '', 20240610)", DELIVERY + 1, DELIVERY, DELIVERY, PLANT, DELIVERY + 8, PO, PO + 1);
		// Posting the delivery has to produce exactly one material document line: 15 on 20240610,
		// pointing back at the delivery line.
		TestHost.host().call("MM_InboundDelivery", DELIVERY, "com.vellelia.erp.mm.purchase.InboundDeliveryFormula.inboundDelivery2MSEG",
				new Object[0]);
		DataTable line = TestHost.query("select BusinessQuantity, PostingDate, SrcInboundDeliveryBillDtlID from EMM_MaterialDocument where"
				+ " SrcInboundDeliveryBillID = ?", DELIVERY);
		assertEquals(1, line.size());
		// compareTo ignores the scale the column comes back with, so 15 and 15.000 count as equal.
		assertEquals(0, new BigDecimal(15).compareTo(line.getNumeric(0, "BusinessQuantity")));
		assertEquals(20240610L, (long) line.getLong(0, "PostingDate"));
		assertEquals(DELIVERY + 1, (long) line.getLong(0, "SrcInboundDeliveryBillDtlID"));
	}

	@Test
	public void orderLineWithMoreInTheWMSThanReceivedHasAnOpenReceipt() throws Throwable {
		TestHost.sql("insert into EMM_ItemCategory (OID, SOID, Code) values (?, ?, '0')", PO + 3, PO + 3);
		// The order line has 10 received, in base unit and order unit alike, and 10 on the inbound
		// delivery.
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, ItemCategoryID, PushedGRBaseQuantity, PushedGRQuantity,"
				+ " PushedGIQuantity1) values (?, ?, ?, ?, 10, 10, 10)", PO + 1, PO, PO, PO + 3);
		TestHost.sql("insert into EMM_InboundDeliveryDtl (OID, SOID, POID, SrcPurchaseOrderDtlOID, BaseQuantity) values (?, ?, ?, ?, 10)",
				DELIVERY + 1, DELIVERY, DELIVERY, PO + 1);
		TestHost.sql("insert into EWM_ReceiptOrderDtl (OID, SOID, SrcPurchaseOrderDtlOID, BaseQuantity) values (?, ?, ?, 6)", PO + 4, PO + 4, PO + 1);
		// With 6 on the receipt order and 9 on the shelf order, the check returns its message.
		// With the shelf order lowered to 4, it returns an empty string.
		TestHost.sql("insert into EWM_ShelfOrderDtl (OID, SOID, SrcPurchaseOrderDtlOID, BaseQuantity) values (?, ?, ?, 9)", PO + 5, PO + 5, PO + 1);
		String check = "com.vellelia.erp.mm.purchase.PurchaseOrderFormula.checkUnclearReceipt";
		assertEquals("wms有未清收货！", TestHost.call(check, PO + 1));
		TestHost.sql("update EWM_ShelfOrderDtl set BaseQuantity = 4 where OID = ?", PO + 5);
		assertEquals("", TestHost.call(check, PO + 1));
	}

	@Test
	public void serviceEntrySheetsAreNamedInTheDocumentFlowAndTheOrdersHistory() throws Throwable {
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-PO')", PO, PO);
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, Quantity) values (?, ?, ?, 10, 1)", PO + 1, PO, PO);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code) values (?, ?, 'TPFS')", SHEET + 3, SHEET + 3);
		TestHost.sql("insert into EMM_ServiceConfirmationHead (OID, SOID) values (?, ?)", SHEET, SHEET);
		String line = "insert into EMM_ServiceConfirmationDtl (OID, SOID, POID, EntrySheets, SrcPurchaseOrderSOID, SrcPurchaseOrderDtlOID, CompanyCodeID,"
				+ " PostingDate, NetMoney) values (?, ?, ?, ?, ?, ?, ?, 20240601, 100)";
		// The two lines are inserted with their sheet numbers out of order, 10000002 first.
		TestHost.sql(line, SHEET + 1, SHEET, SHEET, "10000002", PO, PO + 1, SHEET + 3);
		TestHost.sql(line, SHEET + 2, SHEET, SHEET, "10000001", PO, PO + 1, SHEET + 3);
		// The flow text lists both sheets in ascending order after its prefix, regardless of
		// insertion order.
		assertEquals("已创建服务条目  10000001 10000002", TestHost.call("com.vellelia.erp.mm.purchase.PurchaseDocumentFlowFormula.GetServiceConfirmFlowDtl", SHEET));
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "MM_ServiceConfirmation");
		context.setDocument(MidContextTool.loadObjectByID(context, "MM_ServiceConfirmation", SHEET));
		// The update runs on the loaded confirmation and writes history rows under the order.
		// Those rows name exactly the two sheets, read back sorted.
		TestHost.call(context, "com.vellelia.erp.basis.integration.pohis.UpdatePOHistory.update");
		assertEquals("10000001,10000002", TestHost.query("select group_concat(MaterialDocument order by MaterialDocument) from EMM_POHistory where SOID = ?",
				PO).getString(0, 0));
	}

	@Test
	public void serviceConfirmationInAnotherCurrencyKeepsItsNetMoneyAtTheRateAsLocalMoneyInTheOrdersHistory() throws Throwable {
		long local = SHEET + 4, foreign = SHEET + 5, rateType = SHEET + 6, ledger = SHEET + 7;
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-PO')", PO, PO);
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, Quantity) values (?, ?, ?, 10, 1)", PO + 1, PO, PO);
		// The company code's local currency is local. The leading ledger's line for this company
		// takes local as its first currency with rate type rateType.
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, CurrencyID) values (?, ?, 'TPFS', ?)", SHEET + 3, SHEET + 3, local);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, IsLeadingLedger, Enable) values (?, ?, 'TPF0L', 1, 1)", ledger, ledger);
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, FirstExchRateTypeID) values (?, ?, ?, ?, ?, ?)",
				ledger + 1, ledger, ledger, SHEET + 3, local, rateType);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code) values (?, ?, 'TPFM')", rateType, rateType);
		// The rate from foreign to local is direct 7 with ratios 1:1, valid from 20240101, so it
		// covers the posting date 20240601.
		TestHost.sql("insert into BK_ExchangeRate (OID, SOID, FromCurrencyID, ToCurrencyID, ValidStartDate, DirectExchRate, IndirectExchRate, FromRatio, ToRatio)"
				+ " values (?, ?, ?, ?, 20240101, 7, 0, 1, 1)", ledger + 2, rateType, foreign, local);
		TestHost.sql("insert into EMM_ServiceConfirmationHead (OID, SOID) values (?, ?)", SHEET, SHEET);
		TestHost.sql("insert into EMM_ServiceConfirmationDtl (OID, SOID, POID, EntrySheets, SrcPurchaseOrderSOID, SrcPurchaseOrderDtlOID, CompanyCodeID,"
				+ " CurrencyID, PostingDate, NetMoney) values (?, ?, ?, '10000001', ?, ?, ?, ?, 20240601, 100)", SHEET + 1, SHEET, SHEET, PO, PO + 1, SHEET + 3, foreign);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "MM_ServiceConfirmation");
		context.setDocument(MidContextTool.loadObjectByID(context, "MM_ServiceConfirmation", SHEET));
		TestHost.call(context, "com.vellelia.erp.basis.integration.pohis.UpdatePOHistory.update");
		// The 100 in foreign currency stays 100 as voucher money and order money, and 100 × 7 =
		// 700 is the local money.
		assertEquals("100 100 700", rows(TestHost.query("select VoucherCurrencyMoney, POCurrencyMoney, LocalCryMoney from EMM_POHistory where SOID = ?", PO),
				"VoucherCurrencyMoney", "POCurrencyMoney", "LocalCryMoney"));
	}

	@Test
	public void assignmentListShowsTheOpenRequisitionLinesByVendorAndNothingTickedIsRefused() throws Throwable {
		long vendor1 = ASSIGN + 11, vendor2 = ASSIGN + 12;
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code) values (?, ?, 'TPFC')", ASSIGN + 10, ASSIGN + 10);
		TestHost.sql("insert into EMM_PurchaseRequisitionHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-PR1')", ASSIGN, ASSIGN);
		String line = "insert into EMM_PurchaseRequisitionDtl (OID, SOID, POID, ItemNo, FixedVendorID, Quantity, PushedBaseQuantity, StatusItem, CompanyCodeID,"
				+ " DocumentTypeID, ContractSOID, ItemCategoryID) values (?, ?, ?, ?, ?, ?, ?, 0, ?, 1, 0, ?)";
		long[][] lines = { { 10, vendor1, 10, 0 }, { 20, vendor1, 5, 0 }, { 30, vendor2, 8, 3 }, { 40, vendor2, 4, 4 }, { 50, 0, 6, 0 } };
		for (long[] l : lines) {
			TestHost.sql(line, ASSIGN + l[0], ASSIGN, ASSIGN, String.valueOf(l[0]), l[1], l[2], l[3], ASSIGN + 10, ASSIGN + 13);
		}
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_AssignPurchaseRequisition");
		// The filter restricts the list to requisition ASSIGN and is passed unchanged to both
		// formulas.
		SqlString filter = SqlString.format("A.OID=%?", ASSIGN);
		TestHost.call(context, "com.vellelia.erp.mm.purchase.PR2POFormula.showAssignData", filter);
		DataTable groups = context.getRichDocument().getDataTable("EMM_AssignPRDtl");
		assertEquals(2, groups.size());
		assertEquals(vendor1 + " 2 " + vendor2 + " 1", groups.getLong(0, "FixedVendorID") + " " + groups.getInt(0, "ItemQuantity") + " "
				+ groups.getLong(1, "FixedVendorID") + " " + groups.getInt(1, "ItemQuantity"));
		DataTable list = context.getRichDocument().getDataTable("EMM_AssignPRList");
		List<String> open = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			// Vendor minus ASSIGN gives 11 or 12. The list is sorted afterwards, so the order the
			// formula fills it in does not matter.
			open.add(list.getString(i, "ItemNo") + " " + (list.getLong(i, "FixedVendorID") - ASSIGN) + " " + list.getNumeric(i, "L_OpenQuantity_NODB").intValue());
		}
		Collections.sort(open);
		// Open quantity is quantity less pushed: 10, 5 and 8 - 3 = 5.
		assertEquals("[10 11 10, 20 11 5, 30 12 5]", open.toString());
		try {
			// No row has been ticked. The refusal comes as an Error rather than an Exception,
			// which is why the catch names Error.
			TestHost.call(context, "com.vellelia.erp.mm.purchase.PR2POFormula.AssignCreatePOBill", 1, filter);
			fail("orders of no ticked row");
		} catch (Error expected) {
			assertEquals("未选择到有效数据", expected.getMessage());
		}
	}

	@Test
	public void newPrepaymentRequestAddsItsMoneyToTheTermsRequestedAmount() throws Throwable {
		// The payment term row already has 100 requested.
		TestHost.sql("insert into EMM_PaymentConfigDtl (OID, SOID, OverPushPRAmount) values (?, ?, 100)", PAY, PAY);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_PaymentRequest");
		context.getRichDocument().setHeadFieldValue("IsPrepayment", 1);
		DataTable lines = context.getRichDocument().getDataTable("EMM_PaymentRequestDetail");
		int row = context.getRichDocument().appendDetail("EMM_PaymentRequestDetail");
		lines.setObject(row, "DocumentType", 1);
		lines.setObject(row, "InvoiceSubDtlOID", PAY);
		lines.setObject(row, "AppMoney", new BigDecimal(300));
		// The new prepayment line has type 1, points at that row and carries 300, so after the
		// call the row holds 100 + 300 = 400.
		TestHost.call(context, "com.vellelia.erp.mm.purchase.PaymentRequestFormula.feedBackOverPushPRAmount", true);
		assertEquals("400", TestHost.query("select OverPushPRAmount from EMM_PaymentConfigDtl where OID = ?", PAY).getNumeric(0, 0).stripTrailingZeros()
				.toPlainString());
	}

	@Test
	public void orderLineOfASplitValuedMaterialGetsItsCategorysExternalOrderDefault() throws Throwable {
		long material = SPLIT + 1, plain = SPLIT + 2, category = SPLIT + 3, type = SPLIT + 4;
		// Split valuation is switched on for the context's client.
		TestHost.sql("insert into EMM_ActivateSplitValuation (OID, SOID, ClientID, SplitValuationActive) values (?, ?, ?, 1)", SPLIT, SPLIT,
				TestHost.context().getClientID());
		TestHost.sql("insert into EMM_GlobalCategories (OID, SOID, ExtPODefaultValuationTypeID) values (?, ?, ?)", category, category, type);
		// All three valuation rows are at PLANT. material has one row with the category and one
		// with the type; plain has a row with neither.
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, ValuationTypeID, ValuationCategoriesID) values (?, ?, ?, 0, ?),"
				+ " (?, ?, ?, ?, 0), (?, ?, ?, 0, 0)", SPLIT + 5, material, PLANT, category, SPLIT + 6, material, PLANT, type, SPLIT + 7, plain, PLANT);
		String valuationType = "com.vellelia.erp.mm.purchase.PurchaseOrderFormula.getDefaultValuationTypeID";
		// material gets the category's default type for external orders. plain has no category, so
		// it gets 0.
		assertEquals(type, TestHost.call(valuationType, 0L, material, PLANT, "_", 0L, 0, 0L));
		assertEquals(0L, TestHost.call(valuationType, 0L, plain, PLANT, "_", 0L, 0, 0L));
	}

	@Test
	public void qualityBillsLinesAreFoundAndTakenIntoAQualityReceiptUpToTheirOpenQuantity() throws Throwable {
		// Movement types 103 and 105 are inserted, neither of them a reversal type.
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode, IsReversalMoveType) values (?, ?, '103', '103', 0),"
				+ " (?, ?, '105', '105', 0)", QM + 1, QM + 1, QM + 2, QM + 2);
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (?, ?, 'MIGO')", QM + 3, QM + 3);
		TestHost.sql("insert into BK_Material (OID, SOID, Code) values (?, ?, 'TG-QM')", QM + 4, QM + 4);
		TestHost.sql("insert into EMM_ItemCategories (OID, SOID, Code) values (?, ?, '_')", QM + 5, QM + 5);
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-PO')", PO, PO);
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, MaterialID, PlantID, ShortText, ItemCategoryID) values"
				+ " (?, ?, ?, 10, ?, ?, 'TG-A', ?), (?, ?, ?, 20, ?, ?, 'TG-B', ?)", PO + 1, PO, PO, QM + 4, PLANT, QM + 5, PO + 2, PO, PO, QM + 4,
				PLANT, QM + 5);
		// Each order line gets a 103 material document of 20 with 3 already pushed on under 105.
		String receipt = "insert into EMM_MaterialDocument (OID, SOID, MoveTypeID, IsReversed, IsMBSTHide, SrcPOBillID, SrcPOBillDtlID,"
				+ " BusinessQuantity, OverPushGRQuantity105, OverPushGRQuantity124) values (?, ?, ?, 0, 0, ?, ?, 20, 3, 0)";
		TestHost.sql(receipt, QM + 11, QM + 10, QM + 1, PO, PO + 1);
		TestHost.sql(receipt, QM + 12, QM + 10, QM + 1, PO, PO + 2);
		TestHost.sql("insert into EMM_QualityManageHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-Q1')", QM + 20, QM + 20);
		TestHost.sql("insert into EMM_QualityManageDtl (OID, SOID, POID, Sequence, PlantID, MaterialID, MSEGOID, QualifiedQuantity,"
				+ " UnqualifiedQuantity, QualifiedDealNum) values (?, ?, ?, 10, ?, ?, ?, 15, 2, 3), (?, ?, ?, 20, ?, ?, ?, 17, 0, 0)", QM + 21,
				QM + 20, QM + 20, PLANT, QM + 4, QM + 11, QM + 22, QM + 20, QM + 20, PLANT, QM + 4, QM + 12);
		String formula = "com.vellelia.erp.mm.quality.QualityManageFormula.";
		RichDocumentContext search = MidContextTool.newContextWithDocument(TestHost.context(), "MM_QualitySearch");
		search.getRichDocument().setHeadFieldValue("SearchQMType", 3);
		search.getRichDocument().setHeadFieldValue("SearchPlantID", PLANT); // the filter taken into both parts of the search
		TestHost.call(search, formula + "fillQualitySearchTable");
		DataTable found = search.getRichDocument().getDataTable("EMM_QualitySearch");
		// The TreeSet sorts the found rows, so the assertion does not depend on the order the
		// search returns them in.
		Set<String> rows = new TreeSet<String>();
		for (int i = 0; i < found.size(); i++) {
			rows.add(found.getString(i, "QMDocumentNumber") + " " + found.getInt(i, "QMRowNum") + "/" + found.getInt(i, "QMType"));
		}
		assertEquals("[TG-Q1 10/1, TG-Q1 10/2, TG-Q1 20/1]", rows.toString()); // line 10 qualified and rejected, line 20 qualified

		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_QualityReceipt");
		// The selection string lists quality line OIDs, each followed by "_1" and a comma.
		// addDetailItem returns one receipt line per entry, in that order, with text and plant
		// taken from the order lines.
		context.getRichDocument().setHeadFieldValue("SerarchOIDItem", (QM + 21) + "_1," + (QM + 22) + "_1,");
		DataTable lines = (DataTable) TestHost.call(context, formula + "addDetailItem");
		assertEquals(2, lines.size());
		assertEquals("TG-A", lines.getString(0, "ShortText")); // from the PO line
		assertEquals(PLANT, (long) lines.getLong(0, "PlantID"));
		assertEquals("TG-B", lines.getString(1, "ShortText"));

		Object[] line = { "QMType", 1, "QOID", QM + 21, "QSOID", QM + 20, "QDocumentNumber", "TG-Q1", "QRowNum", "10", "MSEGOID", QM + 11,
				"BusinessQuantity", new BigDecimal(17) };
		DataTable detail = context.getRichDocument().getDataTable("EMM_QualityReceiptDetail");
		int row = context.getRichDocument().appendDetail("EMM_QualityReceiptDetail");
		for (int i = 0; i < line.length; i += 2) {
			detail.setObject(row, (String) line[i], line[i + 1]);
		}
		try {
			TestHost.call(context, formula + "creatGoodsReceiptForQualityReceipt");
			fail("17 qualified taken of 15");
		} catch (Exception e) {
			// The shortfall is 15 - 17 = -2.
			assertEquals("质检单:[TG-Q1],行号:[10]合格数量缺少:-2.000000", e.getMessage());
		}
	}

	@Test
	public void checkOrderLineGetsItsInvoicePriceWithoutTaxFromItsTaxCode() throws Throwable {
		// Tax code CHECK + 8 has a condition value of 13.
		TestHost.sql("insert into EGS_A_A_TX_003_Dtl (OID, SOID, TaxCodeID, ConditionValue) values (?, ?, ?, 13)", CHECK + 9, CHECK + 9, CHECK + 8);
		TestHost.sql("insert into EMM_CheckOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-CO')", CHECK, CHECK);
		TestHost.sql("insert into EMM_CheckOrderDtl (OID, SOID, POID, Sequence, TaxCodeID, InvoiceQuantity, ReceiptQuantity, InvoiceTaxInclusivePrice)"
				+ " values (?, ?, ?, 10, ?, 2, 2, 113), (?, ?, ?, 20, 0, 1, 1, 50)", CHECK + 1, CHECK, CHECK, CHECK + 8, CHECK + 2, CHECK, CHECK);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "MM_CheckOrder");
		context.setDocument(MidContextTool.loadObjectByID(context, "MM_CheckOrder", CHECK));
		for (long line : new long[] { CHECK + 1, CHECK + 2 }) {
			TestHost.call(context, "com.vellelia.erp.mm.purchase.CheckOrderFormula.reCalculateInvoicePrice", line);
		}
		DataTable lines = context.getRichDocument().getDataTable("EMM_CheckOrderDtl");
		StringBuilder prices = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			prices.append(lines.getNumeric(i, "InvoiceTaxExclusivePrice").stripTrailingZeros().toPlainString()).append(' ')
					.append(lines.getNumeric(i, "TaxExclusiveMoney").stripTrailingZeros().toPlainString()).append(';');
		}
		assertEquals("100 200;50 50;", prices.toString()); // 113 less 13 % tax; without a tax row the price with tax
	}

	@Test
	public void serviceLinesAssignmentSharesItsNetValueAndPassesItToTheLinesAccountAssignment() throws Throwable {
		TestHost.sql("insert into EGS_AccountAssignCategory (OID, SOID, Code) values (?, ?, 'K')", SERVICE + 9, SERVICE + 9);
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-PO')", SERVICE, SERVICE);
		// The order line's net and total are 100, and it carries account assignment category K.
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, AccountAssignmentCategoryID, NetMoney, TotalMoney) values"
				+ " (?, ?, ?, 10, ?, 100, 100)", SERVICE + 1, SERVICE, SERVICE, SERVICE + 9);
		TestHost.sql("insert into EMM_PO_ServicesDtl (OID, SOID, POID, DistributionType, Quantity, SumPrice) values (?, ?, ?, 2, 1, 100)",
				SERVICE + 2, SERVICE, SERVICE + 1);
		// The two assignments, for cost centres 1 and 2, hold net money 1 and 3.
		TestHost.sql("insert into EMM_PO_ServicesDtl_AssignDtl (OID, SOID, POID, CostCenterID, NetMoney) values (?, ?, ?, 1, 1), (?, ?, ?, 2, 3)",
				SERVICE + 3, SERVICE, SERVICE + 2, SERVICE + 4, SERVICE, SERVICE + 2);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "MM_PurchaseOrder");
		context.setDocument(MidContextTool.loadObjectByID(context, "MM_PurchaseOrder", SERVICE));
		TestHost.call(context, "com.vellelia.erp.mm.purchase.PurchaseOrderFormula.servicesAssign", SERVICE + 1, SERVICE + 2);
		// Net money 1 and 3 make shares of 1/4 and 3/4, that is 0.25 and 0.75, and 100 times each
		// share gives 25 and 75. rows lists the named columns of each row separated by spaces, and
		// the rows separated by commas.
		assertEquals("0.25 25,0.75 75", rows(context.getRichDocument().getDataTable("EMM_PO_ServicesDtl_AssignDtl"), "QuantityPercentage", "NetMoney"));
		// The order line's account assignment gets one row per share, with that share as both
		// quantity and percentage, and 25 or 75 as money and net money.
		assertEquals("0.25 0.25 25 25,0.75 0.75 75 75",
				rows(context.getRichDocument().getDataTable("EMM_PO_AccountAssignDtl"), "Quantity", "Percentage", "Money", "NetMoney"));
	}

	@Test
	public void theOnlyAccountAssignmentRowOfALineTakesItsQuantityInBaseUnitAndItsMoney() throws Throwable {
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-PO')", SERVICE, SERVICE);
		// The line converts at numerator 3 over denominator 2 and is priced at 4.
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, AccountAssignmentCategoryID, BaseUnitNumerator, BaseUnitDenominator,"
				+ " Price) values (?, ?, ?, 10, ?, 3, 2, 4)", SERVICE + 1, SERVICE, SERVICE, SERVICE + 9);
		// The line's only account assignment row starts with quantity 1, and the call replaces it
		// with 10.
		TestHost.sql("insert into EMM_PO_AccountAssignDtl (OID, SOID, POID, Quantity) values (?, ?, ?, 1)", SERVICE + 5, SERVICE, SERVICE + 1);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "MM_PurchaseOrder");
		context.setDocument(MidContextTool.loadObjectByID(context, "MM_PurchaseOrder", SERVICE));
		TestHost.call(context, "com.vellelia.erp.mm.purchase.PurchaseOrderFormula.refreshAccountAssignmentData", SERVICE + 1, new BigDecimal("10"));
		assertEquals("10 15 60", rows(context.getRichDocument().getDataTable("EMM_PO_AccountAssignDtl"), "Quantity", "BaseQuantity", "Money")); // 10 * 3 / 2 at 4 each
	}

	@Test
	public void serviceLinesNetValueIsSharedOverItsAssignmentsByTheirPercentages() throws Throwable {
		TestHost.sql("insert into EMM_ServiceConfirmationHead (OID, SOID) values (?, ?)", SERVICE, SERVICE);
		TestHost.sql("insert into EMM_ServiceConfirmationDtls (OID, SOID, POID, NetValue) values (?, ?, ?, 1000)", SERVICE + 1, SERVICE, SERVICE);
		// The assignments split the line by 30 and 70 percent and start with net value 0.
		TestHost.sql("insert into EMM_ServiceAssignDtl (OID, SOID, POID, Sequence, QuantityPercentage, NetValue) values (?, ?, ?, 1, 30, 0),"
				+ " (?, ?, ?, 2, 70, 0)", SERVICE + 2, SERVICE, SERVICE + 1, SERVICE + 3, SERVICE, SERVICE + 1);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "MM_ServiceConfirmation");
		context.setDocument(MidContextTool.loadObjectByID(context, "MM_ServiceConfirmation", SERVICE));
		TestHost.call(context, "com.vellelia.erp.mm.purchase.ServiceConfirmationFormula.refreshServiceConfirmationNetValue", SERVICE + 1);
		DataTable assignments = context.getRichDocument().getDataTable("EMM_ServiceAssignDtl");
		// 1000 × 30 % = 300 and 1000 × 70 % = 700.
		assertEquals("300 700", assignments.getNumeric(0, "NetValue").stripTrailingZeros().toPlainString() + " "
				+ assignments.getNumeric(1, "NetValue").stripTrailingZeros().toPlainString());
	}

	@Test
	public void deletingTheLastSheetRowOfAnEntrySheetRowDeletesThatRowToo() throws Throwable {
		TestHost.sql("insert into EMM_ServiceConfirmationHead (OID, SOID) values (?, ?)", SERVICE, SERVICE);
		TestHost.sql("insert into EMM_EntrySheetsDtl (OID, SOID, POID) values (?, ?, ?)", SERVICE + 4, SERVICE, SERVICE);
		// The only confirmation line hangs off the entry sheet row through POID.
		TestHost.sql("insert into EMM_ServiceConfirmationDtl (OID, SOID, POID) values (?, ?, ?)", SERVICE + 5, SERVICE, SERVICE + 4);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "MM_ServiceConfirmation");
		context.setDocument(MidContextTool.loadObjectByID(context, "MM_ServiceConfirmation", SERVICE));
		TestHost.call(context, "com.vellelia.erp.mm.purchase.ServiceConfirmationFormula.deleteSheetsRow", SERVICE + 5);
		// Deleting that line must leave both tables empty, because the sheet row loses its last
		// line and goes with it.
		assertEquals("0 0", context.getRichDocument().getDataTable("EMM_ServiceConfirmationDtl").size() + " "
				+ context.getRichDocument().getDataTable("EMM_EntrySheetsDtl").size());
	}
}
