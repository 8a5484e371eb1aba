/*
 * Builds FI_InternalHook documents in memory and calls the hook's methods on them. Table0 holds
 * our side's rows, and Table1 the other side's, whose fields carry the prefix "Other". One test
 * checks the net sums and direction; the other commits an automatic hook and reads back the marks
 * it left on two voucher lines, removing them afterwards.
 */
package com.vellelia.erp.fi.voucher;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The internal hook's sums (FI_InternalHook): each row's money times its direction added up, our side's net as a positive
 * amount, the other side's direction by the sign of its net. The automatic hook marks the voucher lines of a pair that
 * offsets (each row's bill line) with the mark of our side's line.
 */
public class InternalHookTest {

	@Test
	public void theSumsAreTheNetOfEachRowsMoneyTimesItsDirection() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_InternalHook");
		// Our side nets 100 × 1 + 30 × −1 = 70; the other side nets 50 × −1 + 20 × −1 = −70, so
		// its direction is −1.
		Object[][] rows = { { "Table0_FI_InternalHook", "", 100, 1 }, { "Table0_FI_InternalHook", "", 30, -1 }, { "Table1_FI_InternalHook", "Other", 50, -1 },
				{ "Table1_FI_InternalHook", "Other", 20, -1 } };
		for (Object[] values : rows) {
			DataTable table = context.getRichDocument().getDataTable((String) values[0]);
			int row = table.append();
			// The column name is the side's prefix plus "Money", so Table1 gets OtherMoney.
			table.setNumeric(row, values[1] + "Money", new BigDecimal((Integer) values[2]));
			table.setInt(row, values[1] + "Direction", (Integer) values[3]);
		}
		// compareTo ignores the scale, so 70 and 70.00 both pass.
		assertEquals(0, new BigDecimal(70).compareTo((BigDecimal) TestHost.call(context, "com.vellelia.erp.fi.voucher.InternalHook.getSumMoney")));
		assertEquals(-1, TestHost.call(context, "com.vellelia.erp.fi.voucher.InternalHook.getOtherDirection"));
	}

	@Test
	public void theAutomaticHookMarksTheVoucherLinesOfAnOffsettingPair() throws Throwable {
		// Fixed voucher line ids, cleared before the insert and again in finally.
		long ours = 8_703_100_001L, other = 8_703_100_002L;
		TestHost.sql("delete from EFI_VoucherDtl_Entry where OID in (?, ?)", ours, other);
		// Both lines start with CheckStatus 0, so a nonzero mark can only come from the hook.
		TestHost.sql("insert into EFI_VoucherDtl_Entry (OID, SOID, CheckStatus) values (?, ?, 0), (?, ?, 0)", ours, ours, other, other);
		try {
			RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_InternalHook");
			Object[][] rows = { { "Table0_FI_InternalHook", "", ours, 1 }, { "Table1_FI_InternalHook", "Other", other, -1 } };
			for (Object[] values : rows) {
				DataTable table = context.getRichDocument().getDataTable((String) values[0]);
				int row = table.append();
				// Our row links its line through BillDtlID and the other row through
				// OtherBIllDtlID, spelled as the document has it.
				table.setLong(row, "".equals(values[1]) ? "BillDtlID" : "OtherBIllDtlID", (Long) values[2]);
				table.setLong(row, values[1] + "CheckStatus", 0L);
				// Equal amounts of 100 in opposite directions make the pair offset.
				table.setNumeric(row, values[1] + "Money", new BigDecimal(100));
				table.setInt(row, values[1] + "Direction", (Integer) values[3]);
			}
			TestHost.call(context, "com.vellelia.erp.fi.voucher.InternalHook.AutomaticHook");
			// Committing lets the query below read the marks the hook wrote.
			TestHost.context().commit();
			DataTable marks = TestHost.query("select CheckStatus from EFI_VoucherDtl_Entry where OID in (?, ?) order by OID", ours, other);
			// Both lines carry our side's line id as their mark.
			assertEquals(ours + " " + ours, marks.getLong(0, "CheckStatus") + " " + marks.getLong(1, "CheckStatus"));
		} finally {
			// Rolling back and deleting leave no lines behind, whether the test passes or fails.
			TestHost.context().rollback();
			TestHost.sql("delete from EFI_VoucherDtl_Entry where OID in (?, ?)", ours, other);
		}
	}
}
