package com.vellelia.erp.fm.function;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Budget entry (BudgetDeskFormula.doAfterSave, as the budget desk runs it after its save): the desk's lines get the
 * business budget object of the year, valuation type, process and type (made once) and the budget object of their FM
 * area, fund center, commitment item, functional area and fund (made once a key, reused by the other lines of the key),
 * and the desk is locked.
 */
public class BudgetDeskFormulaTest {
	private static final long AREA = 8_615_000_001L, CENTER = 8_615_000_002L, OTHER_CENTER = 8_615_000_003L, ITEM = 8_615_000_004L, FUND = 8_615_000_005L;
	private static final String FORMULA = "com.vellelia.erp.fm.function.BudgetDeskFormula.doAfterSave";

	@Before
	@After
	public void clean() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from EFM_BussinessBdObject where BCSValType = 8615");
		TestHost.sql("delete from EFM_BudgetObject where FMAreaID = ?", AREA);
	}

	@Test
	public void theLinesGetTheirBudgetObjectsOnceAKeyAndTheDeskIsLocked() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FM_BudgetDesk");
		RichDocument desk = context.getRichDocument();
		desk.setHeadFieldValue("FMAreaID", AREA);
		desk.setHeadFieldValue("FiscalYear", 2024);
		desk.setHeadFieldValue("BCSValType", 8615);
		desk.setHeadFieldValue("BudgetProcess", "ENTR");
		desk.setHeadFieldValue("BudgetType", 1);
		DataTable lines = desk.getDataTable("EFM_BudgetDeskDetail");
		for (long center : new long[] { CENTER, CENTER, OTHER_CENTER }) {
			int row = lines.append();
			lines.setObject(row, "FundCenterID", center);
			lines.setObject(row, "CommitItemID", ITEM);
			lines.setObject(row, "FundID", FUND);
			lines.setObject(row, "FunctionArea", "TIF");
		}
		TestHost.call(context, FORMULA);
		context.commit();

		assertEquals(1, desk.getHeadFieldValue("Status"));
		DataTable objects = TestHost.query("select FundCenterID, CommitItemID, FundID, FunctionArea from EFM_BudgetObject where FMAreaID = ? order by FundCenterID", AREA);
		assertEquals(2, objects.size());
		assertEquals(CENTER, objects.getLong(0, "FundCenterID").longValue());
		assertEquals(OTHER_CENTER, objects.getLong(1, "FundCenterID").longValue());
		DataTable business = TestHost.query("select FiscalYear, BudgetProcess, WorkFlowStatus from EFM_BussinessBdObject where BCSValType = 8615");
		assertEquals(1, business.size());
		assertEquals("P", business.getString(0, "WorkFlowStatus"));
	}
}
