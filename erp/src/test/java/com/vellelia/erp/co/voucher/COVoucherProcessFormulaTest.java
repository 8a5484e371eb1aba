/*
 * Checks that regenerating CO vouchers from the confirmation error log fails when a logged
 * confirmation no longer exists. The test writes one log row under base B whose ConfirmID points
 * at no inserted confirmation, selects it through the selection form's category and order ranges,
 * and expects an error when that confirmation cannot be loaded.
 */
package com.vellelia.erp.co.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The CO vouchers regenerated from the error log of the confirmations (CO_ReCalcActualCost): the valid log rows of the
 * selection's order category and order ranges are posted again from their confirmations.
 */
public class COVoucherProcessFormulaTest {
	/**
	 * Base of the log rows' OIDs; cleanUp deletes B to B + 99, and B + 1 serves as a confirmation
	 * key for which no confirmation is inserted.
	 */
	private static final long B = 2_106_700_000L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Runs before and after each test, so a run that stopped midway leaves no log row for the
		// next.
		TestHost.context().rollback();
		TestHost.sql("delete from ECO_ReCalcActualCost where OID between ? and ?", B, B + 99);
	}

	@Test
	public void aLoggedConfirmationThatIsGoneIsRefused() throws Throwable {
		// The row's category 10 and SrcOrderDocNo TCP1000 fall inside the ranges set below, so the
		// formula picks it up and tries to load confirmation B + 1.
		TestHost.sql("insert into ECO_ReCalcActualCost (OID, SOID, OrderCategory, ConfirmID, ConfirmDocNo, SrcOrderDocNo, IsValid) values (?, ?, '10', ?, 'TCPC1', 'TCP1000', 0)",
				B, B, B + 1);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_ReCalcActualCostSelection");
		context.getRichDocument().setHeadFieldValue("OrderCategory", "10");
		context.getRichDocument().setHeadFieldValue("OrderCategoryTo", "99");
		context.getRichDocument().setHeadFieldValue("OrderID", "TCP1000");
		context.getRichDocument().setHeadFieldValue("ToOrderID", "TCP1000");
		try {
			TestHost.call(context, "com.vellelia.erp.co.voucher.COVoucherProcessFormula.reGenCOVoucher", false);
			// fail throws an AssertionError, which is not an Exception, so the catch below does
			// not swallow it.
			fail("the log row of a confirmation that is gone");
		} catch (Exception e) {
			// The message names the confirmation form PP_ProcessConfirm and the missing key B + 1.
			assertEquals("表单 确认(PP_ProcessConfirm) 取不到主键值为 " + (B + 1) + "的数据,请检查相关设置!", e.getMessage());
		}
	}
}
