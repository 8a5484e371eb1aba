/*
 * Runs sales formulas on documents built from direct inserts, calling each by its qualified name:
 * those of SaleOrderFormula, WeightAndSizeFormula, IncompletionFormula, OutboundDeliveryFormula,
 * SalesInvoiceFormula, SalePartnerFormula, SDCheckOrderFormula and RebateAgreementFormula, and a
 * create manager. Most tests load the saved rows with open, a helper that other test classes also
 * use, call the formula in that context, and read the document in memory, or the database after
 * Macro_MidSave. Create-form tests go through ConsolidationFixture instead. cleanUp runs before
 * and after each test. It first removes invoice rows that point at INVOICE as their source, which
 * the saved cancelling copy creates with ids the test does not choose, then the OID range
 * 7700003000 to 7700003999 of every table in TABLES.
 */
package com.vellelia.erp.sd.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Sales: the order's head statuses summed up from its items, an order refused while a field of its item category's incompletion procedure is blank, its total weight in the largest unit of its lines (and a delivery's total volume), a delivery beyond the order item's over-delivery
 * tolerance, an invoice beyond the delivered quantity, and what a cancellation of an invoice needs (a cancellation
 * billing type, and copy control from the invoice's type to it that allows the item category), and the cancelling copy of
 * an invoice as its new form shows it and saves it; a new delivery without reference, its head taken from the create form; a new order, its head likewise;
 * a new schedule line of an order line; the line partners of an order and of a contract.
 */
public class SalesFormulaTest {
	/**
	 * Every fixed id and every offset used below (UNIT + 2, ORDER + 13, COPY + 10, and 7700003901
	 * to 7700003917 in the create-form tests) lies inside the range cleanUp deletes.
	 */
	private static final long ORDER = 7_700_003_100L, DELIVERY = 7_700_003_200L, INVOICE = 7_700_003_300L, UNIT = 7_700_003_001L;
	private static final long F2 = 7_700_003_011L, S1 = 7_700_003_012L, TAN = 7_700_003_021L, COPY = 7_700_003_031L;
	private static final long COMPANY = 7_700_003_041L, PERIODS = 7_700_003_042L, VF11 = 7_700_003_043L;
	private static final long LF = 7_700_003_061L, SCHEMA = 7_700_003_062L, PAYER_FUNCTION = 7_700_003_063L, SOLD_TO = 7_700_003_064L;
	private static final long INCOMPLETION = 7_700_003_071L;
	/**
	 * A test that inserts into a table missing from this list leaves its rows for later tests.
	 */
	private static final String[] TABLES = { "ESD_SaleOrderHead", "ESD_SaleOrderDtl", "ESD_OutboundDeliveryHead", "ESD_OutboundDeliveryDtl",
			"ESD_SalesInvoiceHead", "ESD_SalesInvoiceDtl", "BK_Unit", "ESD_BillingDocumentType", "ESD_ItemCategories", "ESD_ItemCategory", "ESD_CopyControlBill2Bill",
			"ESD_CopyControlBill2BillDtl", "BK_CompanyCode", "BK_PeriodType", "EGS_TCode", "ESD_DeliveryDocumentType", "EMM_PartnerSchemaDtl",
			"ESD_Customer_Partner", "EGS_ConditionRecord", "ESD_SaleDocumentType", "ESD_SaleContractHead", "ESD_SaleContractDtl", "ESD_SaleOrder_ScheduleLineDtl",
			"ESD_IncompletionGroups", "ESD_IncompletionGroupsDtl", "ESD_IncompletionFields", "ESD_AssignIncompletion" };

	@Before
	@After
	public void cleanUp() throws Throwable {
		// The cancelling copy's lines and head are found through their source columns, since their
		// own OIDs are not set by the test and may fall outside the deleted range. Lines go first,
		// then heads.
		TestHost.sql("delete from ESD_SalesInvoiceDtl where SrcSaleInvoiceBillID = ?", INVOICE);
		TestHost.sql("delete from ESD_SalesInvoiceHead where SrcInvoiceBillID = ?", INVOICE);
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7700003000 and 7700003999");
		}
	}

	/** a context on the saved document of the form, as the form opens it */
	public static RichDocumentContext open(String formKey, long oid) throws Throwable {
		// A context is made for the form key and the saved document loaded into it by OID, so
		// formulas see the stored rows as they would after the form opens.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), formKey);
		context.setDocument(MidContextTool.loadObjectByID(context, formKey, oid));
		return context;
	}

	/** an order item: 100 ordered with 10% over-delivery allowed, 60 delivered */
	private void order(long oid, String overAll, String delivery, long rejection, int billingBlock) throws Throwable {
		// Sequence comes from the offset: for ORDER + 3 it is (ORDER + 3 − ORDER) × 10 = 30.
		// BillingStatus is always 'A' and DeliveryBlockStatus 0, which the head statuses in the
		// first test reflect. OverdeliveryLimit 10 is a percentage, and OverPushOutbdQty 60 is the
		// quantity already delivered.
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, OverAllStatus, DeliveryStauts, BillingStatus, ReasonForRejectionID,"
				+ " DeliveryBlockStatus, BillingBlockStatus, Quantity, BusinessQuantity, OverdeliveryLimit, UnderdeliveryLimit, IsUnLimitedTolerance,"
				+ " OverPushOutbdQty, OverPushOutbdQtyReverse) values (?, ?, ?, ?, ?, ?, 'A', ?, 0, ?, 100, 100, 10, 0, 0, 60, 0)",
				oid, ORDER, ORDER, (int) (oid - ORDER) * 10, overAll, delivery, rejection, billingBlock);
	}

	@Test
	public void orderHeadStatusesSumUpTheItems() throws Throwable {
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-SO')", ORDER, ORDER);
		// Item 10 is done in both statuses. Item 20 is done with delivery status '_'. Item 30 is
		// open, with rejection reason 9. All three carry billing block 2.
		order(ORDER + 1, "C", "C", 0, 2);
		order(ORDER + 2, "C", "_", 0, 2);
		order(ORDER + 3, "A", "C", 9L, 2);
		RichDocumentContext context = open("SD_SaleOrder", ORDER);
		// The head fields are written into the open document, then read back from it.
		TestHost.call(context, "com.vellelia.erp.sd.function.SaleOrderFormula.refreshHeadStatus");
		RichDocument order = context.getRichDocument();
		assertEquals("B", order.getHeadFieldValue("HeadOverAllStatus")); // done and open items: partly
		assertEquals("C", order.getHeadFieldValue("HeadDeliveryStatus")); // an item not relevant counts for none
		// Every item has billing status 'A', so the head's is 'A' as well.
		assertEquals("A", order.getHeadFieldValue("HeadBillingStatus"));
		assertEquals("B", order.getHeadFieldValue("HeadRejectionStatus")); // one item of three rejected
		// Delivery block 0 on every item gives 0 on the head; billing block 2 on every item gives
		// 2.
		assertEquals(0, ((Number) order.getHeadFieldValue("HeadDeliveryBlockStatus")).intValue());
		assertEquals(2, ((Number) order.getHeadFieldValue("HeadBillingBlockStatus")).intValue());
	}

	@Test
	public void orderWeightIsSummedInTheLargestUnitOfItsLinesAndKeptOnTheHead() throws Throwable {
		// The kilogram unit is 1/1 and the gram 1/1000, so the kilogram is the larger unit and the
		// total is expressed in it.
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Name, Numerator, Denominator) values (?, ?, 'TG-KG', '千克', 1, 1), (?, ?, 'TG-G', '克', 1, 1000)",
				UNIT + 1, UNIT + 1, UNIT + 2, UNIT + 2);
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-SO')", ORDER, ORDER);
		// 25 kg plus 2500 g: 2500 × 1/1000 = 2.5 kg, so the total is 27.5 kg.
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, GrossWeight, NetWeight, WeightUnitID) values (?, ?, ?, 10, 25, 25, ?),"
				+ " (?, ?, ?, 20, 2500, 2500, ?)", ORDER + 1, ORDER, ORDER, UNIT + 1, ORDER + 2, ORDER, ORDER, UNIT + 2);
		RichDocumentContext context = open("SD_SaleOrder", ORDER);
		Object total = TestHost.call(context, "com.vellelia.erp.sd.function.WeightAndSizeFormula.countSaleOrderSumWeightValue");
		// compareTo ignores scale, so 27.5 and 27.50 are equal here, where equals would differ.
		assertEquals(0, new BigDecimal("27.5").compareTo((BigDecimal) total));
		// Saving through the form's macro and reading the head back shows that the unit and the
		// net weight were put on the stored head as well.
		context.getRichDocument().evaluate("Macro_MidSave()", "");
		DataTable head = TestHost.query("select WeightUnitID, NetWeight from ESD_SaleOrderHead where OID = ?", ORDER);
		// stripTrailingZeros keeps the comparison independent of the column's scale.
		assertEquals(UNIT + 1 + " 27.5", head.getLong(0, 0) + " " + head.getNumeric(0, 1).stripTrailingZeros().toPlainString());
	}

	@Test
	public void orderWeightSkipsAFirstLineWithoutUnit() throws Throwable {
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Name, Numerator, Denominator) values (?, ?, 'TG-KG', '千克', 1, 1)", UNIT + 1, UNIT + 1);
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-SO')", ORDER, ORDER);
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, GrossWeight, NetWeight, WeightUnitID) values (?, ?, ?, 10, 0, 0, 0),"
				+ " (?, ?, ?, 20, 25, 25, ?)", ORDER + 1, ORDER, ORDER, ORDER + 2, ORDER, ORDER, UNIT + 1);
		RichDocumentContext context = open("SD_SaleOrder", ORDER);
		Object total = TestHost.call(context, "com.vellelia.erp.sd.function.WeightAndSizeFormula.countSaleOrderSumWeightValue");
		assertEquals(0, new BigDecimal("25").compareTo((BigDecimal) total));
		// The head's weight unit is set in memory by the call; nothing is saved in this test.
		assertEquals(UNIT + 1, ((Number) context.getRichDocument().getHeadFieldValue("WeightUnitID")).longValue());
	}

	@Test
	public void orderWithABlankFieldOfItsItemCategorysIncompletionProcedureIsRefused() throws Throwable {
		// Group B lists procedure INCOMPLETION + 2 in its detail row, and the fields row under
		// that detail names ShortText. Assignment type 2 then ties the procedure to item category
		// TAN, so an order line of TAN needs a short text.
		TestHost.sql("insert into ESD_IncompletionGroups (OID, SOID, Code, ClientID) values (?, ?, 'B', 0)", INCOMPLETION, INCOMPLETION);
		TestHost.sql("insert into ESD_IncompletionGroupsDtl (OID, SOID, POID, ProcedureCodeID) values (?, ?, ?, ?)", INCOMPLETION + 1, INCOMPLETION,
				INCOMPLETION, INCOMPLETION + 2);
		TestHost.sql("insert into ESD_IncompletionFields (OID, SOID, POID, FieldKey) values (?, ?, ?, 'ShortText')", INCOMPLETION + 3, INCOMPLETION,
				INCOMPLETION + 1);
		TestHost.sql("insert into ESD_AssignIncompletion (OID, SOID, AssignmentType, IncompletionProcedID, SaleItemCategoriesID) values (?, ?, 2, ?, ?)",
				INCOMPLETION + 4, INCOMPLETION + 4, INCOMPLETION + 2, TAN);
		// A new, unsaved order with one appended line whose only set field is its item category.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_SaleOrder");
		RichDocument order = context.getRichDocument();
		int line = order.appendDetail("ESD_SaleOrderDtl");
		order.getDataTable("ESD_SaleOrderDtl").setLong(line, "ItemCategoriesID", TAN);
		String check = "com.vellelia.erp.sd.function.IncompletionFormula.saleOrderIncompletionCheck";
		try {
			// The check throws while the line's ShortText is blank. The message refers to the line
			// as 1, the first and only line.
			TestHost.call(context, check);
			fail("an item without short text");
		} catch (Exception expected) {
			assertEquals("销售订单第1行不完整，请维护订单。", expected.getMessage());
		}
		// Filling the short text is enough for the check to return normally.
		order.getDataTable("ESD_SaleOrderDtl").setString(line, "ShortText", "轴承");
		TestHost.call(context, check);
	}

	@Test
	public void deliveryVolumeIsSummedInTheLargestUnitOfItsLinesAndKeptOnTheHead() throws Throwable {
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Name, Numerator, Denominator) values (?, ?, 'TG-M3', '立方米', 1, 1), (?, ?, 'TG-L', '升', 1, 1000)",
				UNIT + 1, UNIT + 1, UNIT + 2, UNIT + 2);
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-DL')", DELIVERY, DELIVERY);
		// line 30 (item data type 2) is left out of the total
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Sequence, Volume, VolumeUnitID, ItemDataType) values (?, ?, ?, 10, 2, ?, 0),"
				+ " (?, ?, ?, 20, 500, ?, 0), (?, ?, ?, 30, 7, ?, 2)", DELIVERY + 1, DELIVERY, DELIVERY, UNIT + 1, DELIVERY + 2, DELIVERY, DELIVERY, UNIT + 2,
				DELIVERY + 3, DELIVERY, DELIVERY, UNIT + 1);
		RichDocumentContext context = open("SD_OutboundDelivery", DELIVERY);
		Object total = TestHost.call(context, "com.vellelia.erp.sd.function.WeightAndSizeFormula.countOutboundDeliverySumVolumeValue");
		assertEquals(0, new BigDecimal("2.5").compareTo((BigDecimal) total));
		// After the save, the head's volume unit is the cubic metre, while each line keeps its own
		// unit, including the litre line.
		context.getRichDocument().evaluate("Macro_MidSave()", "");
		assertEquals(UNIT + 1, TestHost.query("select VolumeUnitID from ESD_OutboundDeliveryHead where OID = ?", DELIVERY).getLong(0, 0).longValue());
		DataTable lines = TestHost.query("select VolumeUnitID from ESD_OutboundDeliveryDtl where SOID = ? order by Sequence", DELIVERY);
		assertEquals((UNIT + 1) + " " + (UNIT + 2) + " " + (UNIT + 1), lines.getLong(0, 0) + " " + lines.getLong(1, 0) + " " + lines.getLong(2, 0));
	}

	@Test
	public void deliveryPartnersOfAnOrderRelatedTypeComeFromItsSoldToParty() throws Throwable {
		// OrderRequired 'B' is set on the delivery type the delivery head uses.
		TestHost.sql("insert into ESD_DeliveryDocumentType (OID, SOID, Code, OrderRequired) values (?, ?, 'TG-LF', 'B')", LF, LF);
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber, DeliveryDocumentTypeID, SoldToPartyID, ShipToPartyID)"
				+ " values (?, ?, 'TG-DL', ?, ?, ?)", DELIVERY, DELIVERY, LF, SOLD_TO, SOLD_TO + 1);
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Sequence) values (?, ?, ?, 10)", DELIVERY + 1, DELIVERY, DELIVERY);
		// The schema holds one mandatory function, RG, with id PAYER_FUNCTION.
		TestHost.sql("insert into EMM_PartnerSchemaDtl (OID, SOID, IsPartnerMandatory, PartnerFunctionCode, PartnerFunctionID) values (?, ?, 1, 'RG', ?)",
				SCHEMA + 1, SCHEMA, PAYER_FUNCTION);
		// The sold-to party's partner entry, for organization, channel and division 0, names
		// SOLD_TO + 2 for that function. The ship-to party SOLD_TO + 1 has no entry.
		TestHost.sql("insert into ESD_Customer_Partner (OID, SOID, SaleOrganizationID, DistributionChannelID, DivisionID, PartnerFunctionID, BusinessPartnerID)"
				+ " values (?, ?, 0, 0, 0, ?, ?)", SOLD_TO + 10, SOLD_TO, PAYER_FUNCTION, SOLD_TO + 2);
		RichDocumentContext context = open("SD_OutboundDelivery", DELIVERY);
		// The partners are written into ESD_SalePartnerHead of the open document.
		TestHost.call(context, "com.vellelia.erp.sd.function.SalePartnerFormula.partnerDetermination4Delivery", SCHEMA);
		// the sold-to party's payer, not the ship-to party that a partner without a customer's entry gets
		assertEquals(SOLD_TO + 2, context.getRichDocument().getDataTable("ESD_SalePartnerHead").getLong(0, "BusinessPartnerID").longValue());
	}

	@Test
	public void deliveryBeyondTheOrderItemsToleranceIsReported() throws Throwable {
		// The order item: 100 ordered, 10% over-delivery allowed, 60 already pushed to delivery,
		// of which 20 are this delivery's line.
		order(ORDER + 1, "B", "B", 0, 0);
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-DL')", DELIVERY, DELIVERY);
		// 20 of the 60 delivered are this delivery's
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Sequence, BusinessQuantity, DeliveryUnlimited, SrcSaleOrderBillDtlID,"
				+ " ParentMaterialBillDtlID) values (?, ?, ?, 10, 20, 0, ?, 0)", DELIVERY + 1, DELIVERY, DELIVERY, ORDER + 1);
		String check = "com.vellelia.erp.sd.function.OutboundDeliveryFormula.checkOverPush";
		RichDocumentContext context = open("SD_OutboundDelivery", DELIVERY);
		// The limit is 100 × 110% = 110. Of the 60 delivered, 20 are this line's, so others hold
		// 40 and this line may reach 110 − 40 = 70. So 70 returns an empty string, and 71 returns
		// a message naming 110 and 70.
		context.getRichDocument().getDataTable("ESD_OutboundDeliveryDtl").setNumeric(0, "BusinessQuantity", new BigDecimal("70"));
		// checkOverPush takes the delivery line's OID and 0. It reports through its return value
		// rather than by throwing.
		assertEquals("", TestHost.call(context, check, DELIVERY + 1, 0L));
		context.getRichDocument().getDataTable("ESD_OutboundDeliveryDtl").setNumeric(0, "BusinessQuantity", new BigDecimal("71"));
		assertEquals("超过交货超过最大限度110.00000,本次最多还可以交货70.00000", TestHost.call(context, check, DELIVERY + 1, 0L));
	}

	@Test
	public void deliveryLinesGetTheirPickingAndPackingStatusByTheirOID() throws Throwable {
		// the category as the picking (ESD_ItemCategory) and the packing (ESD_ItemCategories) read it
		TestHost.sql("insert into ESD_ItemCategory (OID, SOID, Code, IsRelevant4PickOrPutaway) values (?, ?, 'TAN', 1)", TAN, TAN);
		TestHost.sql("insert into ESD_ItemCategories (OID, SOID, Code, PackingControl) values (?, ?, 'TAN', 'A')", TAN, TAN);
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-DL')", DELIVERY, DELIVERY);
		// line 10 picked in full, line 20 packed 4 of 10; neither billed, their billing status B as it was
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Sequence, ItemCategoryID, BusinessQuantity, PickedQuantity, PackQuantity, RelevantForBilling,"
				+ " BillingStatus, PickingStatus, PackageStatus, OverPushIncQty, OverPushIncQtyReverse) values (?, ?, ?, 10, ?, 10, 10, 0, 'A', 'B', 'A', 'A', 0, 0),"
				+ " (?, ?, ?, 20, ?, 10, 0, 4, 'A', 'B', 'A', 'A', 0, 0)", DELIVERY + 1, DELIVERY, DELIVERY, TAN, DELIVERY + 2, DELIVERY, DELIVERY, TAN);
		RichDocumentContext context = open("SD_OutboundDelivery", DELIVERY);
		TestHost.call(context, "com.vellelia.erp.sd.function.OutboundDeliveryFormula.processPickingStatusStatus4Item", DELIVERY + 1);
		TestHost.call(context, "com.vellelia.erp.sd.function.OutboundDeliveryFormula.processPackageStatusStatus4Item", DELIVERY + 2);
		DataTable lines = context.getRichDocument().getDataTable("ESD_OutboundDeliveryDtl");
		assertEquals("C A B / A B B", lines.getString(0, "PickingStatus") + " " + lines.getString(0, "PackageStatus") + " " + lines.getString(0, "BillingStatus")
				+ " / " + lines.getString(1, "PickingStatus") + " " + lines.getString(1, "PackageStatus") + " " + lines.getString(1, "BillingStatus"));
	}

	@Test
	public void invoiceBeyondTheDeliveredQuantityIsRefused() throws Throwable {
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Name) values (?, ?, 'TG-PC', '个')", UNIT, UNIT);
		// 20 delivered, all of them invoiced by this invoice
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Sequence, BusinessQuantity, OverPushIncQty, OverPushIncQtyReverse)"
				+ " values (?, ?, ?, 10, 20, 20, 0)", DELIVERY + 1, DELIVERY, DELIVERY);
		// SrcType 2, not cancelled. Its line refers to delivery line DELIVERY + 1 and to no order
		// line (0).
		TestHost.sql("insert into ESD_SalesInvoiceHead (OID, SOID, DocumentNumber, SrcType, IsCancelled) values (?, ?, 'TG-IV', 2, 0)", INVOICE, INVOICE);
		TestHost.sql("insert into ESD_SalesInvoiceDtl (OID, SOID, POID, Sequence, Quantity, UnitID, SrcOutboundDeliveryBillDtlID, SrcSaleOrderBillDtlID)"
				+ " values (?, ?, ?, 10, 20, ?, ?, 0)", INVOICE + 1, INVOICE, INVOICE, UNIT, DELIVERY + 1);
		String check = "com.vellelia.erp.sd.function.SalesInvoiceFormula.checkPushQuantity";
		RichDocumentContext context = open("SD_SalesInvoice", INVOICE);
		// 20 invoiced of 20 delivered passes.
		TestHost.call(context, check);
		// 22 is set only in the open document. The check measures it against the delivered 20,
		// giving 2.000 over, followed by the unit's name.
		context.getRichDocument().getDataTable("ESD_SalesInvoiceDtl").setNumeric(0, "Quantity", new BigDecimal("22"));
		try {
			TestHost.call(context, check);
			fail("22 invoiced of 20 delivered");
		} catch (Exception expected) {
			assertEquals("第 10 行开票数量超过交货单数量 2.000 个 !", expected.getMessage());
		}
	}

	@Test
	public void cancellationNeedsACancellationTypeAndCopyControlAllowingTheItemCategory() throws Throwable {
		String type = "insert into ESD_BillingDocumentType (OID, SOID, Code, Name, CancellationBillingTypeID) values (?, ?, ?, ?, ?)";
		// Both billing types start without a cancellation type (0).
		TestHost.sql(type, F2, F2, "F2", "发票", 0L);
		TestHost.sql(type, S1, S1, "S1", "取消", 0L);
		TestHost.sql("insert into ESD_ItemCategories (OID, SOID, Code, Name) values (?, ?, 'TAN', '标准')", TAN, TAN);
		// IsCancelled 1 is the first refusal. Each step below removes one cause and expects the
		// next message, so the steps must stay in this order.
		TestHost.sql("insert into ESD_SalesInvoiceHead (OID, SOID, DocumentNumber, BillingDocumentTypeID, SrcType, IsCancelled) values (?, ?, 'TG-IV', ?, 1, 1)",
				INVOICE, INVOICE, F2);
		TestHost.sql("insert into ESD_SalesInvoiceDtl (OID, SOID, POID, Sequence, ItemCategoriesID, Quantity) values (?, ?, ?, 10, ?, 1)",
				INVOICE + 1, INVOICE, INVOICE, TAN);
		String check = "com.vellelia.erp.sd.function.SalesInvoiceFormula.checkCancelInvocie";
		refused(check, "凭证 TG-IV 已经被取消!");
		TestHost.sql("update ESD_SalesInvoiceHead set IsCancelled = 0 where OID = ?", INVOICE);
		refused(check, "开票类型F2 发票 找不到对应的取消出具发票类型!");
		TestHost.sql("update ESD_BillingDocumentType set CancellationBillingTypeID = ? where OID = ?", S1, F2);
		refused(check, "不支持 开票凭证类型 F2 发票 到开票凭证类型 S1 取消 的复制控制!");
		// A copy control head from F2 to S1 for the test client, with no item category rows yet.
		TestHost.sql("insert into ESD_CopyControlBill2Bill (OID, SOID, ClientID, Src_SD_BillingDocumentTypeID, Tgt_SD_BillingDocumentTypeID)"
				+ " values (?, ?, ?, ?, ?)", COPY, COPY, TestHost.context().getClientID(), F2, S1);
		refused(check, "项目类别 TAN 标准 不能被 开票类型 S1 取消 允许");
		// The item category row for TAN is the last thing missing; the check then returns true.
		TestHost.sql("insert into ESD_CopyControlBill2BillDtl (OID, SOID, POID, SD_ItemCategoriesID) values (?, ?, ?, ?)", COPY + 1, COPY, COPY, TAN);
		assertEquals(Boolean.TRUE, TestHost.call(check, INVOICE));
	}

	@Test
	public void theCancellingCopyOfAnInvoiceIsSavedAgainstItInTheCancellingDirection() throws Throwable {
		String type = "insert into ESD_BillingDocumentType (OID, SOID, Code, Name, CancellationBillingTypeID) values (?, ?, ?, ?, ?)";
		// F2's cancellation type is S1 from the start here.
		TestHost.sql(type, F2, F2, "F2", "发票", S1);
		TestHost.sql(type, S1, S1, "S1", "取消", 0L);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent) values (?, ?, 'TG-K4', 1)", PERIODS, PERIODS);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TG-CC', '公司', ?)", COMPANY, COMPANY, PERIODS);
		// VF11 for the test client is the transaction code the saved copy's TCode is expected to
		// hold.
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code, ClientID) values (?, ?, 'VF11', ?)", VF11, VF11, TestHost.context().getClientID());
		TestHost.sql("insert into ESD_SalesInvoiceHead (OID, SOID, DocumentNumber, BillingDocumentTypeID, SrcType, IsCancelled, BillingDate, Direction)"
				+ " values (?, ?, 'TG-IV', ?, 2, 0, 20261201, 1)", INVOICE, INVOICE, F2);
		// Two lines: 2 units at net 100 and 3 units at net 300, both direction 1 and percentage
		// 100, of company COMPANY and type F2.
		TestHost.sql("insert into ESD_SalesInvoiceDtl (OID, SOID, POID, Sequence, CompanyCodeID, BillingDocumentTypeID, Quantity, NetAmount, TaxAmount, Direction,"
				+ " Percentage) values (?, ?, ?, 10, ?, ?, 2, 100, 13, 1, 100), (?, ?, ?, 20, ?, ?, 3, 300, 39, 1, 100)",
				INVOICE + 1, INVOICE, INVOICE, COMPANY, F2, INVOICE + 2, INVOICE, INVOICE, COMPANY, F2);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_SalesInvoice");
		// The formula does not save the copy. It leaves a UI command on the new document whose
		// parameter holds the form key and the copy as JSON.
		TestHost.call(context, "com.vellelia.erp.sd.function.SalesInvoiceFormula.copyCancelInvocie", INVOICE);
		JSONObject shown = (JSONObject) ((DocumentRecordDirty) context.getRichDocument()).getUiCommands().get(0).getPara();
		assertEquals("SD_SalesInvoice", shown.getString("formKey"));
		// the user saves the copy that the new form shows
		RichDocumentContext copy = MidContextTool.newContext(TestHost.context(), "SD_SalesInvoice");
		// The copy is rebuilt from the shown JSON, as the opened form would be, saved through the
		// form macro and committed before the queries.
		copy.setDocument(DocumentRecordDirty.getDocumentFromString(copy, shown.getJSONObject("doc").toString(), "SD_SalesInvoice"));
		copy.getRichDocument().evaluate("Macro_MidSave()", "");
		TestHost.context().commit();
		DataTable head = TestHost.query("select OID, BillingDocumentTypeID, SrcType, SrcSrcType, IsReversed, Direction, TCode"
				+ " from ESD_SalesInvoiceHead where SrcInvoiceBillID = ?", INVOICE);
		assertEquals(1, head.size());
		// Expected head values: type S1, SrcType 1, SrcSrcType 2 (the original's SrcType),
		// IsReversed 1, direction −1 and TCode VF11.
		assertEquals(S1 + " 1 2 1 -1 " + VF11, head.getLong(0, 1) + " " + head.getInt(0, 2) + " " + head.getInt(0, 3) + " " + head.getInt(0, 4)
				+ " " + head.getInt(0, 5) + " " + head.getLong(0, 6));
		// the lines: the original's amounts, in the cancelling direction, each against its original line
		DataTable lines = TestHost.query("select concat(SOID = ?, ' ', SrcSaleInvoiceBillDtlID, ' ', BillingDocumentTypeID, ' ', round(NetAmount), ' ', Direction, ' ',"
				+ " round(Percentage), ' ', SrcOID = SrcSaleInvoiceBillDtlID, ' ', SrcDocumentNumber) from ESD_SalesInvoiceDtl where SrcSaleInvoiceBillID = ?"
				+ " order by Sequence", head.getLong(0, 0), INVOICE);
		assertEquals(2, lines.size());
		assertEquals("1 " + (INVOICE + 1) + " " + S1 + " 100 -1 0 1 TG-IV", lines.getString(0, 0));
		assertEquals("1 " + (INVOICE + 2) + " " + S1 + " 300 -1 0 1 TG-IV", lines.getString(1, 0));
		// an invoice of a source type that has no cancelling copy
		TestHost.sql("update ESD_SalesInvoiceHead set SrcType = 4 where OID = ?", INVOICE);
		try {
			TestHost.call(context, "com.vellelia.erp.sd.function.SalesInvoiceFormula.copyCancelInvocie", INVOICE);
			fail("a source type without cancellation");
		} catch (Exception expected) {
			assertEquals("不支持的发票冲销类型!", expected.getMessage());
		}
	}

	/**
	 * The check is called with INVOICE and no document context, and must throw exactly the given
	 * message.
	 */
	private static void refused(String check, String message) throws Throwable {
		try {
			TestHost.call(check, INVOICE);
			fail(message);
		} catch (Exception expected) {
			assertEquals(message, expected.getMessage());
		}
	}

	@Test
	public void checkOrderTakesTheOpenDeliveryAndOrderLinesOfThePayerAndCompanyCode() throws Throwable {
		// Delivery line of quantity 6 with 1 already invoiced, leaving 5 to invoice. Order line of
		// 10 with OverPushOutbdQty 4, and 4 is what the test expects it to offer. Both belong to
		// payer 11 and company 21, matching the check order's head below.
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, PayerID, BillingDocumentTypeID, DocumentNumber, IsAuto2MSEG, IsSTO)"
				+ " values (?, ?, 11, 1, 'TG-OD', 1, 0)", DELIVERY, DELIVERY);
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, CompanyCodeID, BusinessQuantity, OverPushIncQty, OverPushIncQtyReverse, Sequence,"
				+ " BillingStatus, RelevantForBilling) values (?, ?, 21, 6, 1, 0, 1, 'A', 'A')", DELIVERY + 1, DELIVERY);
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, PayerID, BillingDocumentTypeID, DocumentNumber, DeliveryStatus)"
				+ " values (?, ?, 11, 1, 'TG-SO', 'C')", ORDER, ORDER);
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, CompanyCodeID, BusinessQuantity, OverPushOutbdQty, OverPushIncQty, OverPushIncQtyReverse,"
				+ " Sequence, BillingStatus, RelevantForBilling) values (?, ?, 21, 10, 4, 0, 0, 1, 'A', 'B')", ORDER + 1, ORDER);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_CheckOrder");
		RichDocument checkOrder = context.getRichDocument();
		checkOrder.setHeadFieldValue("PayerID", 11L);
		checkOrder.setHeadFieldValue("CompanyCodeID", 21L);
		TestHost.call(context, "com.vellelia.erp.sd.function.SDCheckOrderFormula.addCheckOrderDtlLine");
		// Two lines come back, the delivery line (JH) first and the order line (XS) after it.
		DataTable lines = checkOrder.getDataTable("ESD_CheckOrderDtl");
		assertEquals(2, lines.size());
		assertEquals("JH", lines.getString(0, "SrcOrderType"));
		assertEquals(5, lines.getNumeric(0, "InvoiceQuantity").intValue());
		assertEquals("XS", lines.getString(1, "SrcOrderType"));
		assertEquals(4, lines.getNumeric(1, "InvoiceQuantity").intValue());
	}

	@Test
	public void rebateAccrualTotalStandsOnTheAgreementHeadNotOnItsFirstDrillDownRow() throws Throwable {
		// The agreement exists only in memory. Condition type TAN and an empty condition table key
		// are shared by its item and the drill-down rows.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_RebateAgreement");
		RichDocument agreement = context.getRichDocument();
		agreement.appendDetail("ESD_RebateAgreementDtl");
		DataTable items = agreement.getDataTable("ESD_RebateAgreementDtl");
		items.setObject(0, "ConditionTypeID", TAN);
		items.setObject(0, "ConditionTableKey", "");
		// The two drill-down accruals total 100 + 50 = 150.
		for (int amount : new int[] { 100, 50 }) { // accruals of the invoices of the period
			agreement.appendDetail("ESD_RebateAgreementDrillDown");
			DataTable drillDown = agreement.getDataTable("ESD_RebateAgreementDrillDown");
			drillDown.setObject(drillDown.size() - 1, "ConditionTypeID", TAN);
			drillDown.setObject(drillDown.size() - 1, "ConditionTableKey", "");
			drillDown.setObject(drillDown.size() - 1, "AccuralAmount", new BigDecimal(amount));
		}
		TestHost.sql("insert into ESD_SalesInvoiceHead (OID, SOID, RebateAgreementID, IsCancelled, IsReversed) values (?, ?, 1, 0, 0)", INVOICE, INVOICE);
		// A statistical accrual condition record of 200 on the agreement's item. It belongs to an
		// invoice of agreement 1 that is neither cancelled nor reversed.
		TestHost.sql("insert into EGS_ConditionRecord (OID, SOID, RebateAgreementBillID, RebateAgreementDtlOID, Statistical, Accruals, BusinessBillKey,"
				+ " ConditionBsnCryRedValue) values (?, ?, ?, ?, 1, 1, 'ESD_SalesInvoiceDtl', 200)", COPY + 10, INVOICE, agreement.getOID(),
				items.getLong(0, "OID"));
		TestHost.call(context, "com.vellelia.erp.sd.function.RebateAgreementFormula.showSaleVolume");
		assertEquals(0, new BigDecimal(-50).compareTo((BigDecimal) agreement.getHeadFieldValue("AccuralAmount"))); // 150 less 200 accrued
		// The first drill-down row keeps its own 100. The −50 stands on the head and on the sales
		// volume row only.
		assertEquals(100, agreement.getDataTable("ESD_RebateAgreementDrillDown").getNumeric(0, "AccuralAmount").intValue());
		assertEquals(-50, agreement.getDataTable("ESD_RebateAgreementSaleVolume").getNumeric(0, "AccuralAmount").intValue());
	}

	@Test
	public void deliveryWithoutReferenceTakesTheHeadOfTheCreateFormAndNeedsAllOfIt() throws Throwable {
		String create = "com.vellelia.erp.sd.function.OutboundDeliveryFormula.createOutboundDelivery";
		// Create-form field names paired with values, five pairs. Arrays.copyOf(head, 8) keeps the
		// first four pairs and drops ShippingPointID2.
		Object[] head = { "DeliveryBillingTypeID2", "7700003901", "SaleOrganizationID_NoOrder", "7700003902", "DistributionChannelID_NoOrder",
				"7700003903", "DivisionID_NoOrder", "7700003904", "ShippingPointID2", "7700003905" };
		try {
			ConsolidationFixture.callOnNewDocument("SD_CreateOutboundDelivery", create, Arrays.copyOf(head, 8));
			fail("no shipping point");
		} catch (Exception e) {
			// The missing shipping point gives the required-field message 请输入必填字段.
			assertEquals("请输入必填字段", e.getMessage());
		}
		RichDocument form = ConsolidationFixture.callOnNewDocument("SD_CreateOutboundDelivery", create, head);
		// The created delivery is read from the rows the new form shows. Its field names lack the
		// 2 and _NoOrder suffixes of the create form's fields.
		Map<String, Object> delivery = ConsolidationFixture.shownRows(form, "ESD_OutboundDeliveryHead").get(0);
		assertEquals("7700003901 7700003902 7700003903 7700003904 7700003905", delivery.get("DeliveryBillingTypeID") + " "
				+ delivery.get("SaleOrganizationID") + " " + delivery.get("DistributionChannelID") + " " + delivery.get("DivisionID") + " "
				+ delivery.get("ShippingPointID"));
	}

	@Test
	public void newOrderTakesTheHeadOfTheCreateForm() throws Throwable {
		// The type has an empty MandatoryReference and SaleDocumentBlock. The new order takes
		// type, transaction code, organization, office and group from the create form.
		TestHost.sql("insert into ESD_SaleDocumentType (OID, SOID, Code, MandatoryReference, SaleDocumentBlock) values (7700003911, 7700003911, 'TG-OR', '', '')");
		RichDocument form = ConsolidationFixture.callOnNewDocument("SD_CreateSaleOrder", "com.vellelia.erp.sd.create.SaleOrderCreateManager.createSaleOrder",
				"SaleDocumentTypeID", 7700003911L, "TCodeID", 7700003912L, "SaleOrganizationID", 7700003913L, "DistributionChannelID", 7700003914L,
				"DivisionID", 7700003915L, "SaleOfficeID", 7700003916L, "SaleGroupID", 7700003917L);
		Map<String, Object> order = ConsolidationFixture.shownRows(form, "ESD_SaleOrderHead").get(0);
		assertEquals("7700003911 7700003912 7700003913 7700003916 7700003917", order.get("SaleDocumentTypeID") + " " + order.get("TCodeID") + " "
				+ order.get("SaleOrganizationID") + " " + order.get("SaleOfficeID") + " " + order.get("SaleGroupID"));
	}

	/** the order ORDER with its line ORDER + 1 of 12 UNIT, of a category that allows schedule lines */
	private static void orderLineAllowingScheduleLines() throws Throwable {
		// ScheduleLinesAllowed 1 lets addNewSchedulelines work on this line. UNIT is used only as
		// an id here; no unit row is inserted.
		TestHost.sql("insert into ESD_ItemCategories (OID, SOID, Code, ScheduleLinesAllowed) values (?, ?, 'TG-TAN', 1)", TAN, TAN);
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-SO')", ORDER, ORDER);
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, ItemCategoriesID, BusinessQuantity, UnitID) values (?, ?, ?, 10, ?, 12, ?)",
				ORDER + 1, ORDER, ORDER, TAN, UNIT);
	}

	/** the schedule lines of the order once addNewSchedulelines ran for its line ORDER + 1 */
	private static DataTable newScheduleLines() throws Throwable {
		RichDocumentContext context = open("SD_SaleOrder", ORDER);
		// The call gets the order line's OID and changes the opened document, whose schedule line
		// table is returned.
		TestHost.call(context, "com.vellelia.erp.sd.function.SaleOrderFormula.addNewSchedulelines", ORDER + 1);
		return context.getRichDocument().getDataTable("ESD_SaleOrder_ScheduleLineDtl");
	}

	@Test
	public void newScheduleLineOfAnOrderLineTakesItsQuantityAndUnit() throws Throwable {
		orderLineAllowingScheduleLines();
		DataTable lines = newScheduleLines();
		assertEquals(1, lines.size());
		// The new schedule line hangs under the order line and takes 12 as order, rounded and
		// confirmed quantity, with the line's unit as sales unit.
		assertEquals((ORDER + 1) + " 12 12 " + UNIT + " 12", lines.getLong(0, "POID") + " " + lines.getNumeric(0, "OrderQuantity").intValue() + " "
				+ lines.getNumeric(0, "RoundedQuantity").intValue() + " " + lines.getLong(0, "SalesUnitID") + " " + lines.getNumeric(0, "ConfirmedQuantity").intValue());
	}

	@Test
	public void newScheduleLinesOfAnOrderLineWithThreeKeepOnlyItsFirst() throws Throwable {
		orderLineAllowingScheduleLines();
		// Three schedule lines of sequence 1 to 3 with no quantity. After the call only ORDER + 11
		// remains, its order quantity set to the line's 12.
		TestHost.sql("insert into ESD_SaleOrder_ScheduleLineDtl (OID, SOID, POID, Sequence) values (?, ?, ?, 1), (?, ?, ?, 2), (?, ?, ?, 3)", ORDER + 11,
				ORDER, ORDER + 1, ORDER + 12, ORDER, ORDER + 1, ORDER + 13, ORDER, ORDER + 1);
		DataTable lines = newScheduleLines();
		assertEquals(1, lines.size());
		assertEquals((ORDER + 11) + " 12", lines.getLong(0, "OID") + " " + lines.getNumeric(0, "OrderQuantity").intValue());
	}

	@Test
	public void linePartnersOfAnOrderAndAContractAreTheFunctionsOfTheLinesSchemaThatTheHeadLacks() throws Throwable {
		// LF's id serves as the sales document type here.
		TestHost.sql("insert into ESD_SaleDocumentType (OID, SOID, Code) values (?, ?, 'TG-OR')", LF, LF);
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber, SaleDocumentTypeID, PartnerSchemaID) values (?, ?, 'TG-SO', ?, ?)", ORDER,
				ORDER, LF, SCHEMA);
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, PartnerSchemaID) values (?, ?, ?, 10, ?)", ORDER + 1, ORDER, ORDER, SCHEMA + 5);
		TestHost.sql("insert into ESD_SaleContractHead (OID, SOID, DocumentNumber, PartnerSchemaID) values (?, ?, 'TG-K', ?)", ORDER, ORDER, SCHEMA);
		TestHost.sql("insert into ESD_SaleContractDtl (OID, SOID, POID, Sequence, PartnerSchemaID) values (?, ?, ?, 10, ?)", ORDER + 1, ORDER, ORDER,
				SCHEMA + 5);
		// The head schema SCHEMA has AG. The line schema SCHEMA + 5 has AG and RG, so RG, the
		// function the head lacks, is the only line partner expected.
		TestHost.sql("insert into EMM_PartnerSchemaDtl (OID, SOID, IsPartnerMandatory, PartnerFunctionCode, PartnerFunctionID) values (?, ?, 1, 'AG', ?),"
				+ " (?, ?, 1, 'AG', ?), (?, ?, 1, 'RG', ?)", SCHEMA + 1, SCHEMA, SOLD_TO + 5, SCHEMA + 2, SCHEMA + 5, SOLD_TO + 5, SCHEMA + 3, SCHEMA + 5,
				PAYER_FUNCTION);
		for (String form : new String[] { "SD_SaleOrder", "SD_SaleContract" }) {
			RichDocumentContext context = open(form, ORDER);
			TestHost.call(context, "com.vellelia.erp.sd.function.SalePartnerFormula.partnerDetermination4" + form.substring(3), SOLD_TO);
			DataTable items = context.getRichDocument().getDataTable("ESD_SalePartnerItem");
			assertEquals(form, 1, items.size());
			assertEquals(form, PAYER_FUNCTION + " " + SOLD_TO, items.getLong(0, "PartnerFunctionID") + " " + items.getLong(0, "BusinessPartnerID"));
		}
	}
}
