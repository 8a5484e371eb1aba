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
 * value. The variant's order group and its own order range add their orders as one more filter, in the settlement run too.
 */
public class OrderSettlementTest {
	static final long B = 2_127_000_000L, VERSION = B + 1, CRTD = B + 2, CLSD = B + 3, PLANT_1 = B + 4, PLANT_2 = B + 5, AREA = B + 6, ORDER_1 = B + 10,
			ORDER_2 = B + 20, VARIANT = B + 30, VARIANT_0 = B + 31, GROUP = B + 40;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from ECO_SettleVoucherReceive where SOID in (select OID from ECO_SettleVoucherHead where OrderID between ? and ?)", B, B + 999);
		TestHost.sql("delete from ECO_SettleVoucherHead where OrderID between ? and ?", B, B + 999);
		for (String table : new String[] { "ECO_Version", "EGS_SystemStatus", "EPM_MaintenanceOrderHead", "ECO_VoucherDtl", "ECO_SettlementVariant", "EPP_OrderGroupsDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/** a maintenance order of the plant with its cost of 2026/10 and its settlement of that period */
	static void settledOrder(long order, String number, long plant) throws Throwable {
		TestHost.sql("insert into EPM_MaintenanceOrderHead (OID, SOID, DocumentNumber, ControllingAreaID, PlannerGrouPlantID) values (?, ?, ?, ?, ?)", order, order, number,
				AREA, plant);
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, OrderID, OrderCategory, RecordType, ItemFiscalYearPeriod, Direction, ItemMoney, ItemControllingAreaID)"
				+ " values (?, ?, ?, ?, '30', 4, 2026010, 1, 100, ?)", order + 1, order + 1, order + 1, order, AREA);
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

	/** the version, the statuses and the two settled orders, of plant 1 and plant 2 */
	static void settledOrders() throws Throwable {
		TestHost.sql("insert into ECO_Version (OID, SOID, Code, Name) select ?, ?, '0', 'Actual' from dual where not exists (select 1 from ECO_Version where Code = '0')",
				VERSION, VERSION);
		TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code, Name) select ?, ?, 'CRTD', 'CRTD' from dual where not exists (select 1 from EGS_SystemStatus"
				+ " where Code = 'CRTD')", CRTD, CRTD);
		TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code, Name) select ?, ?, 'CLSD', 'CLSD' from dual where not exists (select 1 from EGS_SystemStatus"
				+ " where Code = 'CLSD')", CLSD, CLSD);
		settledOrder(ORDER_1, "PM127A1", PLANT_1);
		settledOrder(ORDER_2, "PM127A2", PLANT_2);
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
	public void aVariantsOrderGroupAndOrderRangeSelectTheirOrdersForSettlementAndReversal() throws Throwable {
		settledOrders();
		// the group names order 1 alone; the second group has the range order 1 to order 1, its variant the range of order 2
		TestHost.sql("insert into EPP_OrderGroupsDtl (OID, SOID, OrderNo_From, OrderNo_To) values (?, ?, ?, 0), (?, ?, ?, ?)", GROUP, GROUP, ORDER_1, GROUP + 1,
				GROUP + 1, ORDER_1, ORDER_1);
		TestHost.sql("insert into ECO_SettlementVariant (OID, SOID, ControllingAreaID, IsRel, IsTeco, OrderGroupID, OrderIDFrom, OrderIDTo) values (?, ?, ?, 1, 1, ?, 0, 0),"
				+ " (?, ?, ?, 1, 1, ?, ?, ?)", VARIANT, VARIANT, AREA, GROUP, VARIANT_0, VARIANT_0, AREA, GROUP + 1, ORDER_2, ORDER_2);
		// the settlement run lists the orders it takes as failed: none has a settlement rule
		String[] expected = { "[10]", "[10, 20]" };
		long[] variants = { VARIANT, VARIANT_0 };
		for (int v = 0; v < 2; v++) {
			RichDocumentContext context = variantForm(variants[v]);
			DataTable failed = ((DataTable[]) TestHost.call(context, "com.vellelia.erp.co.settle.OrderSettlement.settlementVariant_Run"))[1];
			Set<Long> orders = new TreeSet<>();
			for (int i = 0; i < failed.size(); i++) {
				orders.add(failed.getLong(i, "FailOrderID") - B);
			}
			assertEquals(expected[v], orders.toString());
			context.rollback();
		}
		reverse(VARIANT);
		assertEquals("10", reversed());
		reverse(VARIANT_0);
		assertEquals("10,20", reversed());
	}
}
