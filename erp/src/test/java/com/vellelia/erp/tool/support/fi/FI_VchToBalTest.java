package com.vellelia.erp.tool.support.fi;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.fi.balance.UpdateBalance;
import com.vellelia.erp.fi.openitem.ClearingRows;
import com.vellelia.erp.tool.support.ToolResults;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The support tool's comparison of voucher lines with the balances: two vouchers of 2024/5 posted, the posted and
 * unposted balances of the period built from them by UpdateBalance (debit and credit of the lines' Money by Direction),
 * then one line changed: only its account is listed, in both comparisons, the expense account whose lines agree not.
 */
public class FI_VchToBalTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.fi.FI_VchToBal";

	@Before
	public void setUp() throws Throwable {
		ClearingRows.setUp();
		// the work table that UpdateBalance makes like EFI_VoucherBalance (without the host's migration index to drop)
		TestHost.sql("create table if not exists TMP like EFI_VoucherBalance");
	}

	@Test
	public void accountWhoseBalanceDiffersFromItsLinesIsListed() throws Throwable {
		Long first = post("T118V1", "100", VENDOR, "K", EXPENSE, 1);
		post("T118V2", "50", VENDOR, "K", EXPENSE, 1);
		for (String table : new String[] { "EFI_VoucherBalance", "EFI_VoucherNBalance" }) {
			UpdateBalance.updateBalanceTablePlus(TestHost.context(), table, LEDGER, COMPANY, 2024004, 2024005);
		}
		TestHost.sql("update EFI_VoucherDtl set Money = 90 where OID = ?", partnerLine(first));
		TestHost.context().commit();

		new FI_VchToBal(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		DataTable result = ToolResults.lines(TOOL, "d.Result3, d.Result8, d.Result11, d.Result13", "d.Result4 = ? order by d.Result3",
				String.valueOf(COMPANY));
		assertEquals(2, result.size());
		for (int i = 0; i < 2; i++) {
			assertEquals((i == 0 ? "EFI_VoucherBalance" : "EFI_VoucherNBalance") + "|TCR2202|140|150", String.join("|", result.getString(i, 0),
					result.getString(i, 1), result.getString(i, 2).replaceAll("\\.0+$", ""), result.getString(i, 3).replaceAll("\\.0+$", "")));
		}
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		TestHost.sql("delete from EFI_VoucherBalance where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_VoucherNBalance where CompanyCodeID = ?", COMPANY);
		ClearingRows.tearDown();
	}
}
