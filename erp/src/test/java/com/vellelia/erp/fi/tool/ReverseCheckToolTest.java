package com.vellelia.erp.fi.tool;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The reversal check's line totals (ReverseCheckTool.checkDtlMoneyTable): a reversed voucher and its reversal whose lines
 * don't cancel are both listed; a reversed voucher whose partner has no lines is checked with the rest and listed too, its
 * line has no partner. The repair of the flags (ReverseCheckTool.repairReversalTag) passes over a voucher without lines
 * whose named partner does not exist, leaving its flags as they are.
 */
public class ReverseCheckToolTest {
	private static final long B = 9_113_300_000L, LEDGER = B, A = B + 1, R = B + 2, C = B + 3, EMPTY = B + 4, LONE = B + 5;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TRV0L', 'TRV leading', 1, 1)", LEDGER, LEDGER);
		TestHost.sql("insert into EFI_VoucherHead (OID, SOID, LedgerID, ClientID, IsReversed, IsReversalDocument, ReversalDocumentSOID) values (?, ?, ?, ?, 1, 0, ?),"
				+ " (?, ?, ?, ?, 0, 1, ?), (?, ?, ?, ?, 1, 0, ?)", C, C, LEDGER, client, EMPTY, A, A, LEDGER, client, R, R, R, LEDGER, client, A);
		TestHost.sql("insert into EFI_VoucherDtl (OID, SOID, AnalysisString, Direction, Money) values (?, ?, 'X', 1, 50), (?, ?, 'X', 1, 100), (?, ?, 'X', -1, 90)",
				C + 10, C, A + 10, A, R + 10, R);
	}

	@After
	public void tearDown() throws Throwable {
		for (String table : new String[] { "EFI_Ledger", "EFI_VoucherHead", "EFI_VoucherDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}

	@Test
	public void thePairWhoseLinesDontCancelIsListedPastOneWhosePartnerHasNoLines() throws Throwable {
		DataTable result = (DataTable) TestHost.call("com.vellelia.erp.fi.tool.ReverseCheckTool.checkDtlMoneyTable");
		assertEquals(3, result.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(i == 0 ? C : i == 1 ? A : R, result.getLong(i, "VoucherSOID").longValue());
			assertEquals("冲销凭证明细不符合", result.getString(i, "Title"));
		}
	}

	@Test
	public void theRepairPassesOverAVoucherWhosePartnerDoesNotExist() throws Throwable {
		TestHost.sql("insert into EFI_VoucherHead (OID, SOID, LedgerID, ClientID, IsReversed, IsReversalDocument, ReversalDocumentSOID) values (?, ?, ?, ?, 0, 0, ?)", LONE, LONE, LEDGER,
				TestHost.context().getClientID(), B + 50);
		TestHost.call("com.vellelia.erp.fi.tool.ReverseCheckTool.repairReversalTag");
		TestHost.context().commit();
		assertEquals("0 0", TestHost.rows(TestHost.query("select IsReversed, IsReversalDocument from EFI_VoucherHead where OID = ?", LONE), "IsReversed", "IsReversalDocument"));
	}
}
