/*
 * Seeds two integrated FI vouchers in one leading ledger, each with one line, plus a consolidation
 * voucher made from each. Each pair is linked both through the integration relation and through
 * the consolidation head's SrcSOID. The first pair carries 100 on both sides and the second 50
 * against 40, so the check must list only the second. Result lines are filtered by the FI voucher
 * ids in Result1.
 */
package com.vellelia.erp.tool.support.bc;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The BC check of the support tool: each integrated FI voucher line is compared with the line of the same sequence
 * of the consolidation voucher that was made from it (EBC_VoucherHead.SrcSOID); the pair whose amounts differ is
 * listed, the matching one not.
 */
public class BC_FI2ConsVoucherTest {
	/**
	 * This is the class name under which the check stores its results; the test uses it both to
	 * read and to clear them.
	 */
	private static final String TOOL = "com.vellelia.erp.tool.support.bc.BC_FI2ConsVoucher";

	@Test
	public void consolidationVoucherWhoseAmountDiffersIsListed() throws Throwable {
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, IsLeadingLedger) values (9118500, 9118500, 'T118L', 1)");
		// Both heads have status 3 and are not reversed, so the two seeded pairs differ only in
		// their amounts.
		TestHost.sql("insert into EFI_VoucherHead (OID, SOID, DocumentNumber, LedgerID, Status, IsReversed) values"
				+ " (9118501, 9118501, 'T118-1', 9118500, 3, 0), (9118502, 9118502, 'T118-2', 9118500, 3, 0)");
		TestHost.sql("insert into EFI_VoucherDtl_Entry (OID, SOID, POID, Sequence, Direction, Money) values"
				+ " (9118503, 9118501, 9118501, 1, 1, 100), (9118504, 9118502, 9118502, 1, 1, 50)");
		TestHost.sql("insert into EFI_IntegrationRelation (OID, SOID, SrcFormKey, SrcSOID, TargetFormKey, TargetSOID) values"
				+ " (9118505, 9118505, 'FI_Voucher', 9118501, 'BC_Voucher', 9118511), (9118506, 9118506, 'FI_Voucher', 9118502, 'BC_Voucher', 9118512)");
		TestHost.sql("insert into EBC_VoucherHead (OID, SOID, DocumentNumber, VoucherClass, SrcFormKey, SrcSOID) values"
				+ " (9118511, 9118511, 'T118-BC1', 'A', 'FI_Voucher', 9118501), (9118512, 9118512, 'T118-BC2', 'A', 'FI_Voucher', 9118502)");
		// The consolidation lines pair with the FI lines through sequence 1: 100 against 100
		// matches, while 40 against 50 differs.
		TestHost.sql("insert into EBC_VoucherDtl (OID, SOID, Sequence, Money) values (9118513, 9118511, 1, 100), (9118514, 9118512, 1, 40)");

		new BC_FI2ConsVoucher(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		DataTable result = ToolResults.lines(TOOL, "d.Result2, d.Result4, d.Result6, d.Result7", "d.Result1 in ('9118501', '9118502')");
		assertEquals(1, result.size());
		// Expected values are the FI number, the consolidation number, the FI amount 50 and the
		// consolidation amount 40. Amounts are trimmed of a trailing '.0…' because they are read
		// as decimal strings.
		assertEquals("T118-2|T118-BC2|50|40", String.join("|", result.getString(0, 0), result.getString(0, 1),
				result.getString(0, 2).replaceAll("\\.0+$", ""), result.getString(0, 3).replaceAll("\\.0+$", "")));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		// Detail rows are removed before their heads, relations before the vouchers, and the
		// ledger last.
		TestHost.sql("delete from EBC_VoucherDtl where OID in (9118513, 9118514)");
		TestHost.sql("delete from EBC_VoucherHead where OID in (9118511, 9118512)");
		TestHost.sql("delete from EFI_IntegrationRelation where OID in (9118505, 9118506)");
		TestHost.sql("delete from EFI_VoucherDtl_Entry where OID in (9118503, 9118504)");
		TestHost.sql("delete from EFI_VoucherHead where OID in (9118501, 9118502)");
		TestHost.sql("delete from EFI_Ledger where OID = 9118500");
	}
}
