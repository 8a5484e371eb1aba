package com.vellelia.erp.co.settle;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Reversing the settlements of maintenance orders by a settlement variant (OrderSettlement.reverseVariant): the variant's
 * filters select the settled orders of its controlling area as the settlement run's selection does; a filter of "0" selects every
 * value. The variant's order group and its own order range add their orders as one more filter, in the settlement run too. The orders
 * are in the controlling area of InnerOrderSettlementTest's settings, whose settlement profile settles them.
 */
public class OrderSettlementTest {
	static final long B = 2_127_000_000L, VERSION = B + 1, CRTD = B + 2, CLSD = B + 3, PLANT_1 = B + 4, PLANT_2 = B + 5,
			AREA = InnerOrderSettlementTest.AREA, ORDER_TYPE = B + 7, ORDER_1 = B + 10, ORDER_2 = B + 20, VARIANT = B + 30, VARIANT_0 = B + 31,
			GROUP = B + 40, RULE = B + 50, NUMBER_RULE = B + 60;

	@Before
	@After
	public void cleanUp() throws Throwable {
		new InnerOrderSettlementTest().cleanUp();
		for (String table : new String[] { "ECO_SettleVoucherReceive", "ECO_SettleVoucherSend" }) {
			TestHost.sql("delete from " + table + " where SOID in (select OID from ECO_SettleVoucherHead where OrderID between ? and ?)", B, B + 999);
		}
		TestHost.sql("delete from ECO_SettleVoucherHead where OrderID between ? and ?", B, B + 999);
		for (String table : new String[] { "ECO_Version", "EGS_SystemStatus", "EPM_MaintenanceOrderHead", "ECO_VoucherDtl", "ECO_SettlementVariant", "EPP_OrderGroupsDtl",
				"ECO_Version_CtrAreaYearDtl", "EPM_OrderType", "ECO_SettlementHead", "ECO_SettlementDtl", "EGS_DocumentNumberRule", "EGS_DocumentNumberRuleDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/** a maintenance order of the plant with its material cost of 2026/10 */
	static void order(long order, String number, long plant) throws Throwable {
		TestHost.sql("insert into EPM_MaintenanceOrderHead (OID, SOID, DocumentNumber, ControllingAreaID, PlannerGrouPlantID, OrderTypeID, OrgCompanyCodeID) values (?, ?,"
				+ " ?, ?, ?, ?, ?)", order, order, number, AREA, plant, ORDER_TYPE, InnerOrderSettlementTest.COMPANY);
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, OrderID, OrderCategory, RecordType, ItemFiscalYearPeriod, Direction, ItemMoney, ItemControllingAreaID,"
				+ " CostElementID, DCIndicator, ItemCOACMoney, ItemCOACCurrencyID, ItembusinessType, OrderItemID, MaterialID, PlantID, ProfitCenterID, BusinessAreaID,"
				+ " FunctionalAreaID) values (?, ?, ?, ?, '30', 4, 2026010, 1, 100, ?, ?, 'S', 100, ?, 'COIN', 0, 0, 0, 0, 0, 0)", order + 1, order + 1, order + 1, order,
				AREA, InnerOrderSettlementTest.MATERIAL_ELEMENT, InnerOrderSettlementTest.CURRENCY);
	}

	/** a maintenance order of the plant with its cost of 2026/10 and its settlement of that period */
	static void settledOrder(long order, String number, long plant) throws Throwable {
		order(order, number, plant);
		TestHost.sql("insert into ECO_SettleVoucherHead (OID, SOID, OrderID, OrderCategory, HeadFiscalYear, HeadFiscalPeriod, HeadFiscalYearPeriod, IsReverse,"
				+ " IsReversalDoc, SettleCategory, SettlementObjID) values (?, ?, ?, '30', 2026, 10, 2026010, 0, 0, 'OrderObject', ?)", order + 2, order + 2, order, order);
		TestHost.sql("insert into ECO_SettleVoucherReceive (OID, SOID, POID, Money, ReceiverMoney) values (?, ?, ?, 100, 100)", order + 3, order + 2, order + 2);
	}

	static void reverse(long variant) throws Throwable {
		RichDocumentContext context = variantForm(variant);
		TestHost.call(context, "com.vellelia.erp.co.settle.OrderSettlement.reverseVariant");
		context.commit();
	}

	/** the variant form of the settlement variant in 2026/10 */
	static RichDocumentContext variantForm(long variant) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_OrderSettlementVariant");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("SettlementVariantID", variant);
		document.setHeadFieldValue("FiscalYear", 2026);
		document.setHeadFieldValue("FiscalPeriod", 10);
		return context;
	}

	/** the orders whose settlement of 2026/10 is reversed by a reversal document */
	static String reversed() throws Throwable {
		return TestHost.query("select group_concat(h.OrderID - ? order by h.OrderID) from ECO_SettleVoucherHead h join ECO_SettleVoucherHead r on r.ReversalDocumentID = h.OID"
				+ " and r.IsReversalDoc = 1 where h.OrderID between ? and ? and h.IsReverse = 1", B, B, B + 999).getString(0, 0);
	}

	/** the version and the statuses */
	static void statuses() throws Throwable {
		TestHost.sql("insert into ECO_Version (OID, SOID, Code, Name) select ?, ?, '0', 'Actual' from dual where not exists (select 1 from ECO_Version where Code = '0')",
				VERSION, VERSION);
		TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code, Name) select ?, ?, 'CRTD', 'CRTD' from dual where not exists (select 1 from EGS_SystemStatus"
				+ " where Code = 'CRTD')", CRTD, CRTD);
		TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code, Name) select ?, ?, 'CLSD', 'CLSD' from dual where not exists (select 1 from EGS_SystemStatus"
				+ " where Code = 'CLSD')", CLSD, CLSD);
	}

	/** the version, the statuses and the two settled orders, of plant 1 and plant 2 */
	static void settledOrders() throws Throwable {
		statuses();
		settledOrder(ORDER_1, "PM127A1", PLANT_1);
		settledOrder(ORDER_2, "PM127A2", PLANT_2);
	}

	/** the orders of a column of the run's result table */
	static Set<Long> orders(DataTable table, String column) throws Throwable {
		Set<Long> orders = new TreeSet<>();
		for (int i = 0; i < table.size(); i++) {
			orders.add(table.getLong(i, column) - B);
		}
		return orders;
	}

	@Test
	public void theVariantOfAPlantReversesItsOrdersAndAVariantOfZeroTheOthers() throws Throwable {
		settledOrders();
		TestHost.sql("insert into ECO_SettlementVariant (OID, SOID, ControllingAreaID, CompanyCodeID, BusinessAreaID, ProfitCenterID, PlantID, IsRel, IsTeco, OrderGroupID,"
				+ " OrderIDFrom, OrderIDTo) values (?, ?, ?, '', '', '', ?, 1, 1, 0, 0, 0), (?, ?, ?, '0', '0', '0', '0', 1, 1, 0, 0, 0)", VARIANT, VARIANT,
				AREA, Long.toString(PLANT_1), VARIANT_0, VARIANT_0, AREA);

		reverse(VARIANT);
		assertEquals("10", reversed());
		reverse(VARIANT_0);
		assertEquals("10,20", reversed());
	}

	@Test
	public void theVariantOfTwoPlantsReversesTheOrdersOfBoth() throws Throwable {
		settledOrders();
		TestHost.sql("insert into ECO_SettlementVariant (OID, SOID, ControllingAreaID, CompanyCodeID, BusinessAreaID, ProfitCenterID, PlantID, IsRel, IsTeco, OrderGroupID,"
				+ " OrderIDFrom, OrderIDTo) values (?, ?, ?, '', '', '', ?, 1, 1, 0, 0, 0)", VARIANT, VARIANT, AREA, PLANT_1 + "," + PLANT_2);

		reverse(VARIANT);
		assertEquals("10,20", reversed());
	}

	@Test
	public void aVariantsOrderGroupAndOrderRangeSelectTheirOrdersForSettlementAndReversal() throws Throwable {
		// order 1 has a settlement rule to cost centre 1, order 2 none and a settlement of 2026/10; settlement documents are numbered
		InnerOrderSettlementTest.settings();
		statuses();
		TestHost.sql("insert into ECO_Version_CtrAreaYearDtl (OID, SOID, POID, ControllingAreaDtlID, FiscalYear, ExchangeRateTypeID, ExchRateTypeID, IsLockVersion) select"
				+ " ?, OID, OID, ?, 2026, ?, ?, 0 from ECO_Version where Code = '0'", B + 8, AREA, InnerOrderSettlementTest.RATE_TYPE, InnerOrderSettlementTest.RATE_TYPE);
		TestHost.sql("insert into EPM_OrderType (OID, SOID, Code) values (?, ?, 'PM127')", ORDER_TYPE, ORDER_TYPE);
		order(ORDER_1, "PM127A1", PLANT_1);
		settledOrder(ORDER_2, "PM127A2", PLANT_2);
		TestHost.sql("insert into ECO_SettlementHead (OID, SOID, OrderID, OrderCategory, SettleMentFileID) values (?, ?, ?, '30', ?)", RULE, RULE, ORDER_1,
				InnerOrderSettlementTest.PROFILE);
		TestHost.sql("insert into ECO_SettlementDtl (OID, SOID, POID, Sequence, RecCatagory, CostCenterID, ReceiveCostObjectID, ReceiveCostObjectIDItemKey, PercentValue,"
				+ " SettlementType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod, SourceStructureItemID, Money, EquivalenceNum) values (?, ?, ?, 1,"
				+ " 'CostCenter', ?, ?, 'CostCenter', 100, 'Periodic', 2026, 1, 2026, 12, 0, 0, 0)", RULE + 1, RULE, RULE, InnerOrderSettlementTest.CENTER_1,
				InnerOrderSettlementTest.CENTER_1);
		TestHost.numberRule(NUMBER_RULE, "CO_SettleVoucher", "SV");
		// the group names order 1 alone; the second group has the range order 1 to order 1, its variant the range of order 2
		TestHost.sql("insert into EPP_OrderGroupsDtl (OID, SOID, OrderNo_From, OrderNo_To) values (?, ?, ?, 0), (?, ?, ?, ?)", GROUP, GROUP, ORDER_1, GROUP + 1,
				GROUP + 1, ORDER_1, ORDER_1);
		TestHost.sql("insert into ECO_SettlementVariant (OID, SOID, ControllingAreaID, IsRel, IsTeco, OrderGroupID, OrderIDFrom, OrderIDTo) values (?, ?, ?, 1, 1, ?, 0, 0),"
				+ " (?, ?, ?, 1, 1, ?, ?, ?)", VARIANT, VARIANT, AREA, GROUP, VARIANT_0, VARIANT_0, AREA, GROUP + 1, ORDER_2, ORDER_2);
		// each run settles order 1 (again after its reversal): the first leaves order 2, the second lists it as failed for its missing rule;
		// each reversal by the variant reverses the settlements of the same orders
		String[] expected = { "[10] [] 10", "[10] [20] 10,10,20" };
		long[] variants = { VARIANT, VARIANT_0 };
		for (int v = 0; v < 2; v++) {
			RichDocumentContext context = variantForm(variants[v]);
			DataTable[] result = (DataTable[]) TestHost.call(context, "com.vellelia.erp.co.settle.OrderSettlement.settlementVariant_Run");
			context.rollback();
			reverse(variants[v]);
			assertEquals(expected[v], orders(result[0], "OrderID") + " " + orders(result[1], "FailOrderID") + " " + reversed());
		}
	}
}
