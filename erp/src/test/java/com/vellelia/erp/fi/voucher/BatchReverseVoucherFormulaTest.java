package com.vellelia.erp.fi.voucher;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.fi.openitem.ClearingRows;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Batch reversal of the posted vouchers of a posting-date range (FI_BatchReverseDocument), by both copies of the job:
 * fi.voucher.reverse.BatchReverseVoucherFormula on the form's From…/To… fields, fi.voucher.BatchReverseVoucherFormula on
 * its …_One/…_Two fields. Each voucher is reversed on the reversal date with its lines swapped, both linked; a voucher
 * already reversed is listed as not reversible and left as it is.
 */
public class BatchReverseVoucherFormulaTest {

	@Before
	public void setUp() throws Throwable {
		ClearingRows.setUp();
	}

	@After
	public void tearDown() throws Throwable {
		ClearingRows.tearDown();
	}

	@Test
	public void theVouchersOfTheRangeAreReversedButNotOneAlreadyReversed() throws Throwable {
		Long reversed = post("TCR-1", "360", VENDOR, "K", EXPENSE, 1);
		reverse("reverse", "FromDocumentNumber", "TCR-1");
		assertReversed(reversed);
		Long first = post("TCR-2", "240", VENDOR, "K", EXPENSE, 1), second = post("TCR-3", "80", VENDOR, "K", BANK, -1);
		reverse("reverse", "FromPostingDate", 20240515L, "ToPostingDate", 20240520L);
		assertReversed(reversed, first, second);
	}

	@Test
	public void theOlderCopyReversesTheVouchersOfTheRangeButNotOneAlreadyReversed() throws Throwable {
		Long reversed = post("TCR-1", "360", VENDOR, "K", EXPENSE, 1);
		reverse("voucher", "DocumentNumber_One", "TCR-1");
		Long first = post("TCR-2", "240", VENDOR, "K", EXPENSE, 1), second = post("TCR-3", "80", VENDOR, "K", BANK, -1);
		reverse("voucher", "PostingDate_One", "20240515", "PostingDate_Two", "20240520");
		assertReversed(reversed, first, second);
	}

	/** the batch reversal of the copy (reverse or voucher) with the company, ledger and the range fields given, on 20240525 */
	private static void reverse(String copy, Object... range) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_BatchReverseDocument");
		context.getEnv().setUserID(USER);
		boolean older = "voucher".equals(copy);
		Object[] fields = { older ? "CompanyCodeID_One" : "FromCompanyCodeID", COMPANY, older ? "LedgerID_One" : "LedgerID", LEDGER, "ReversalReasonID", REASON,
				"ReversalPostingDate", 20240525L, "ReversalPeriod", 5, "IsTestRun", 0 };
		for (Object[] values : new Object[][] { fields, range }) {
			for (int i = 0; i < values.length; i += 2) {
				context.getRichDocument().setHeadFieldValue((String) values[i], values[i + 1]);
			}
		}
		TestHost.call(context, "com.vellelia.erp.fi.voucher." + (older ? "" : "reverse.") + "BatchReverseVoucherFormula.reverse");
		TestHost.context().commit();
	}

	/** each voucher is reversed once, on 20240525 in period 5, by a voucher of its lines swapped, the two linked */
	private static void assertReversed(Long... vouchers) throws Throwable {
		for (Long voucher : vouchers) {
			DataTable reversal = TestHost.query("select OID, PostingDate, FiscalPeriod, IsReversalDocument from EFI_VoucherHead where ReversalDocumentSOID = ?", voucher);
			assertEquals(1, reversal.size());
			assertEquals(20240525L, reversal.getLong(0, "PostingDate").longValue());
			assertEquals(5, reversal.getInt(0, "FiscalPeriod").intValue());
			assertEquals(1, reversal.getInt(0, "IsReversalDocument").intValue());
			DataTable head = TestHost.query("select IsReversed, ReversalDocumentSOID from EFI_VoucherHead where OID = ?", voucher);
			assertEquals(1, head.getInt(0, "IsReversed").intValue());
			assertEquals(reversal.getLong(0, "OID"), head.getLong(0, "ReversalDocumentSOID"));
			DataTable lines = TestHost.query("select o.Direction, r.Direction ReversalDirection, o.Money, r.Money ReversalMoney from EFI_VoucherDtl o"
					+ " join EFI_VoucherDtl r on r.AccountID = o.AccountID and r.SOID = ? where o.SOID = ?", reversal.getLong(0, "OID"), voucher);
			assertEquals(2, lines.size());
			for (int i = 0; i < 2; i++) {
				assertEquals(-lines.getInt(i, "Direction"), lines.getInt(i, "ReversalDirection").intValue());
				assertEquals(0, lines.getNumeric(i, "Money").compareTo(lines.getNumeric(i, "ReversalMoney")));
			}
		}
	}
}
