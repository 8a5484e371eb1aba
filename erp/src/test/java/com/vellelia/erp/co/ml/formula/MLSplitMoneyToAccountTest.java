/*
 * Covers MLSplitMoneyToAccount for a costing run over plants P1 and P2: loadData builds the split
 * of price differences to deliveries, and settle posts it. setUp creates the period type, company
 * code, run with both plants, and voucher type SA. The first test links a sales order item, a
 * delivery and an invoice for P2 to a ledger line of the period, runs loadData on the filter form
 * and reads P2's split detail. The second saves two unposted split heads and expects settle on the
 * later one to be refused. tearDown also deletes the split rows loadData creates, found by plant
 * and run.
 */
package com.vellelia.erp.co.ml.formula;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The split of the material ledger's price differences to the deliveries (MLSplitMoneyToAccount) of a costing run of two plants, and its settlement. */
public class MLSplitMoneyToAccountTest {
	/**
	 * The largest id used, B + 999 = 1,879,940,999, stays below Integer.MAX_VALUE (2,147,483,647).
	 */
	private static final long B = 1_879_940_000L; // plants and materials are read as int
	private static final long COMPANY = B + 2, P1 = B + 3, P2 = B + 4, RUN = B + 5, MATERIAL = B + 6;
	private static final String[] TABLES = { "BK_PeriodType", "BK_CompanyCode", "ECO_CostingRun", "ECO_CostingRunDtl", "BK_VoucherType", "ESD_SaleOrderDtl",
			"ESD_OutboundDeliveryHead", "ESD_OutboundDeliveryDtl", "ESD_SalesInvoiceHead", "ESD_SalesInvoiceDtl", "ECO_MaterialLedgerDtl", "ECO_MLMoneyToSendAccountHead" };

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TMLS', 1, 0, 12, 0)", B + 1, B + 1);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TMLS', 'TMLS', ?)", COMPANY, COMPANY, B + 1);
		TestHost.sql("insert into ECO_CostingRun (OID, SOID, CompanyCodeID, ClientID) values (?, ?, ?, 0)", RUN, RUN, COMPANY);
		TestHost.sql("insert into ECO_CostingRunDtl (OID, SOID, POID, PlantID) values (?, ?, ?, ?), (?, ?, ?, ?)", B + 7, RUN, RUN, P1, B + 8, RUN, RUN, P2);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, ClientID) values (?, ?, 'SA', 'SA', 0)", B + 9, B + 9);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		TestHost.sql("delete from ECO_MLMoneyToSendAccountDtl where PlantID = ?", P2);
		TestHost.sql("delete from ECO_MLMoneyToSendAccountHead where CostingRunID = ?", RUN);
	}

	@Test
	public void theSecondPlantsDeliveryGetsItsDifference() throws Throwable {
		// P2 delivered 5 pieces on 2025-09-15, invoiced on 2025-09-20; its price difference in 2025/9 is 10
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, Sequence, Assessment) values (?, ?, 10, 'N')", B + 10, B + 11);
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber, ActualGIDate, IsAuto2MSEG, ClientID) values (?, ?, 'TMLS', 20250915, 1, 0)", B + 12, B + 12);
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, PlantID, MaterialID, BaseQuantity, SrcSaleOrderBillID, SrcSaleOrderBillDtlID) values (?, ?, ?, ?, ?, 5, ?, ?)",
				B + 13, B + 12, B + 12, P2, MATERIAL, B + 11, B + 10);
		TestHost.sql("insert into ESD_SalesInvoiceHead (OID, SOID, BillingDate, ClientID) values (?, ?, 20250920, 0)", B + 14, B + 14);
		// The invoice line refers to delivery head B + 12 and line B + 13 and bills the full
		// delivered quantity of 5.
		TestHost.sql("insert into ESD_SalesInvoiceDtl (OID, SOID, POID, SrcOutboundDeliveryBillID, SrcOutboundDeliveryBillDtlID, BaseQuantity) values (?, ?, ?, ?, ?, 5)",
				B + 15, B + 14, B + 14, B + 12, B + 13);
		// The ledger line stores PriceDifference -10 for P2 and the material in period 2025009.
		// The split is expected to show it as 10.
		TestHost.sql("insert into ECO_MaterialLedgerDtl (OID, SOID, POID, PlantID, MaterialID, SalesOrderID, SalesOrderDtlID, SalesOrderItemNumber, PriceDifference,"
				+ " TransactionType, MtlUpdateStructureCategory, OrgProcessCategory, FiscalYearPeriod) values (?, ?, ?, ?, ?, 0, 0, 0, -10, 'ST', 'VN', 'V+', 2025009)",
				B + 16, B + 16, B + 16, P2, MATERIAL);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MLMoneyToSendAccountFilter");
		context.getRichDocument().setHeadFieldValue("CostingRunID", RUN);
		context.getRichDocument().setHeadFieldValue("FiscalYear", 2025);
		context.getRichDocument().setHeadFieldValue("FiscalPeriod", 9);
		TestHost.call(context, "com.vellelia.erp.co.ml.formula.MLSplitMoneyToAccount.loadData");

		DataTable line = TestHost.query("select SIPostingQuantity, SIChangeMoney from ECO_MLMoneyToSendAccountDtl where PlantID = ?", P2);
		// intValue drops any fraction: the expected "5 10" is the invoiced quantity and the
		// difference carried to it.
		assertEquals("5 10", line.getNumeric(0, "SIPostingQuantity").intValue() + " " + line.getNumeric(0, "SIChangeMoney").intValue());
	}

	@Test
	public void settlingIsRefusedWhileAnEarlierPeriodOfTheYearIsOpen() throws Throwable {
		// Two heads of the run, neither posted nor reversed and without a voucher: B + 20 for
		// period 8 and B + 21 for period 10.
		TestHost.sql("insert into ECO_MLMoneyToSendAccountHead (OID, SOID, ClientID, CostingRunID, HeadFiscalYear, HeadFiscalPeriod, IsPostAsign, IsReverse, VoucherID) values"
				+ " (?, ?, 0, ?, 2025, 8, 0, 0, 0), (?, ?, 0, ?, 2025, 10, 0, 0, 0)", B + 20, B + 20, RUN, B + 21, B + 21, RUN);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "CO_MLMoneyToSendAccount");
		// settle works on the document in the context, so the saved head B + 21 of period 10 is
		// loaded first.
		context.setDocument(MidContextTool.loadObjectByID(context, "CO_MLMoneyToSendAccount", B + 21));
		// If settle returns without throwing, refusal stays empty and the assertion below fails.
		String refusal = "";
		try {
			TestHost.call(context, "com.vellelia.erp.co.ml.formula.MLSplitMoneyToAccount.settle");
		} catch (Exception e) {
			refusal = e.getMessage();
		}
		// The exception message is compared verbatim.
		assertEquals("本会计期之前还有未结算的分摊数据,不可结算!", refusal);
		// The refused head must still be unposted.
		assertEquals(0, TestHost.query("select IsPostAsign from ECO_MLMoneyToSendAccountHead where OID = ?", B + 21).getInt(0, "IsPostAsign").intValue());
	}
}
