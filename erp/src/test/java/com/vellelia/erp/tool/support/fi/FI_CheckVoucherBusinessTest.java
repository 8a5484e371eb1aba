/*
 * Seeds two reversal pairs of voucher heads on the leading ledger of the context's client, runs
 * the FI check once, and filters its result lines by the message text in Result1 and the voucher
 * OIDs in Result5. Pair 9118101/9118102 has 100 against 100 on both sides and is not listed. In
 * pair 9118103/9118104, 100 stands against 80, and both of its vouchers come back, in OID order.
 */
package com.vellelia.erp.tool.support.fi;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The FI check of the support tool: of two reversal pairs, the one whose local-currency totals (the voucher head's
 * SumLocalDebit1/SumLocalCredit1 that the voucher save writes) differ is listed, the matching one not.
 */
public class FI_CheckVoucherBusinessTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.fi.FI_CheckVoucherBusiness";

	@Test
	public void reversalPairWhoseTotalsDifferIsListed() throws Throwable {
		Long ledgerID = new LedgerFormula(TestHost.context()).getLeadingLedger();
		Long clientID = TestHost.context().getClientID();
		// In each pair one head has IsReversed 1 and the other IsReversalDocument 1, and each
		// one's ReversalDocumentSOID names the other.
		TestHost.sql("insert into EFI_VoucherHead (OID, SOID, ClientID, LedgerID, Status, IsReversed, IsReversalDocument,"
				+ " ReversalDocumentSOID, ReversalReasonID, SumLocalDebit1, SumLocalCredit1) values"
				+ " (9118101, 9118101, ?, ?, 3, 1, 0, 9118102, 0, 100, 100), (9118102, 9118102, ?, ?, 3, 0, 1, 9118101, 0, 100, 100),"
				+ " (9118103, 9118103, ?, ?, 3, 1, 0, 9118104, 0, 100, 100), (9118104, 9118104, ?, ?, 3, 0, 1, 9118103, 0, 80, 80)",
				clientID, ledgerID, clientID, ledgerID, clientID, ledgerID, clientID, ledgerID);

		new FI_CheckVoucherBusiness(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		DataTable result = ToolResults.lines(TOOL, "d.Result5",
				"d.Result1 = ? and d.Result5 in ('9118101', '9118102', '9118103', '9118104') order by d.Result5", "财务凭证金额与被冲销凭证不一致");
		assertEquals(2, result.size());
		assertEquals("9118103|9118104", result.getString(0, 0) + "|" + result.getString(1, 0));
	}

	@After
	public void cleanUp() throws Throwable {
		// The rollback runs before the deletes, so the check's open work is undone before the
		// seeded heads are removed.
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		TestHost.sql("delete from EFI_VoucherHead where OID between 9118101 and 9118104");
	}
}
