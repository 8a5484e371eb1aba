package com.vellelia.erp.fm.function;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** A new budget or posting address keeps the first of the rows of the same fund center and commitment item. */
public class FMBudgetAddressFormulaTest {
	private static final String F = "com.vellelia.erp.fm.function.FMBudgetAddressFormula.";
	private static final long AREA = 5_151_000_301L, ITEM = 5_151_000_302L;

	/** the fund centers left after the check on a new address of the form with rows of these fund centers */
	private static String check(String formKey, String tableKey, String function, long... fundCenters) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("FMAreaID", AREA);
		document.setHeadFieldValue("FiscalYear", 2051);
		for (long fundCenter : fundCenters) {
			document.appendDetail(tableKey);
			Integer row = document.getCurrentBookMark(tableKey);
			document.setValue("FundCenterID", row, fundCenter);
			document.setValue("CommitItemID", row, ITEM);
		}
		TestHost.call(context, F + function);
		DataTable rows = document.getDataTable(tableKey);
		StringBuilder left = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			left.append(left.length() > 0 ? "," : "").append(rows.getLong(i, "FundCenterID"));
		}
		return left.toString();
	}

	@Test
	public void onlyLaterRepeatsAreDeleted() throws Throwable {
		assertEquals("821,822", check("FM_BudgetAddress", "EFM_BudgetAddressDtl", "checkBudgetRepeat", 821, 821, 822));
		assertEquals("821,822", check("FM_PostingAddress", "EFM_PostingAddressDtl", "checkPostingRepeat", 821, 822));
	}
}
