package com.vellelia.erp.fm.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Budget entry (BudgetDeskFormula.doAfterSave, as the budget desk runs it after its save): the desk's lines get the
 * business budget object of the year, valuation type, process and type (made once) and the budget object of their FM
 * area, fund center, commitment item, functional area and fund (made once a key, reused by the other lines of the key,
 * numbered by the number rule of the form FM_BudgetObject), and the desk is locked; the business object is numbered by the
 * number rule of its form FM_BussinessBdObject.
 */
public class BudgetDeskFormulaTest {
	private static final long AREA = 8_615_000_001L, CENTER = 8_615_000_002L, OTHER_CENTER = 8_615_000_003L, ITEM = 8_615_000_004L, FUND = 8_615_000_005L;
	private static final long RULE = 8_615_000_010L;
	private static final String FORMULA = "com.vellelia.erp.fm.function.BudgetDeskFormula.doAfterSave";

	@Before
	@After
	public void clean() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from EFM_BussinessBdObject where BCSValType = 8615");
		TestHost.sql("delete from EFM_BudgetObject where FMAreaID = ?", AREA);
		TestHost.sql("delete from EGS_DocumentNumberRule where OID in (?, ?)", RULE, RULE + 10);
		TestHost.sql("delete from EGS_DocumentNumberRuleDtl where SOID in (?, ?)", RULE, RULE + 10);
	}

	/**
	 * the number rules of budget objects and of business budget objects (each object its own number): a prefix of its
	 * own (the business objects' ending in B) and a serial number; gives the prefix
	 */
	private static String numberRule() throws Throwable {
		String prefix = "TB" + System.currentTimeMillis() % 100000000;
		String[] forms = { "FM_BudgetObject", "FM_BussinessBdObject" };
		for (int i = 0; i < 2; i++) {
			long rule = RULE + 10 * i;
			TestHost.sql("insert into EGS_DocumentNumberRule (OID, SOID, FormKey, DocumentNumberFieldKey, Enable, IsExtNum, IsRefDocumentRule,"
					+ " IsRowNumIndependent) values (?, ?, ?, 'DocumentNumber', 1, 0, 0, 1)", rule, rule, forms[i]);
			TestHost.sql("insert into EGS_DocumentNumberRuleDtl (OID, SOID, Sequence, RuleType, Pattern, IsResetNum, IsShow) values"
					+ " (?, ?, 1, 'String', ?, 1, 1), (?, ?, 2, 'Number', '0000', 0, 1)", rule + 1, rule, prefix + (i == 0 ? "" : "B"), rule + 2, rule);
		}
		return prefix;
	}

	/** a desk of the FM area and budget type with a line of each fund center, its after-save run and committed */
	private static RichDocument deskAfterSave(int budgetType, long... centers) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FM_BudgetDesk");
		RichDocument desk = context.getRichDocument();
		desk.setHeadFieldValue("FMAreaID", AREA);
		desk.setHeadFieldValue("FiscalYear", 2024);
		desk.setHeadFieldValue("BCSValType", 8615);
		desk.setHeadFieldValue("BudgetProcess", "ENTR");
		desk.setHeadFieldValue("BudgetType", budgetType);
		DataTable lines = desk.getDataTable("EFM_BudgetDeskDetail");
		for (long center : centers) {
			int row = lines.append();
			lines.setObject(row, "FundCenterID", center);
			lines.setObject(row, "CommitItemID", ITEM);
			lines.setObject(row, "FundID", FUND);
			lines.setObject(row, "FunctionArea", "TIF");
		}
		TestHost.call(context, FORMULA);
		context.commit();
		return desk;
	}

	@Test
	public void theLinesGetTheirBudgetObjectsOnceAKeyAndTheDeskIsLocked() throws Throwable {
		numberRule();
		RichDocument desk = deskAfterSave(1, CENTER, CENTER, OTHER_CENTER);

		assertEquals(1, desk.getHeadFieldValue("Status"));
		DataTable objects = TestHost.query("select FundCenterID, CommitItemID, FundID, FunctionArea from EFM_BudgetObject where FMAreaID = ? order by FundCenterID", AREA);
		assertEquals(2, objects.size());
		assertEquals(CENTER, objects.getLong(0, "FundCenterID").longValue());
		assertEquals(OTHER_CENTER, objects.getLong(1, "FundCenterID").longValue());
		DataTable business = TestHost.query("select FiscalYear, BudgetProcess, WorkFlowStatus from EFM_BussinessBdObject where BCSValType = 8615");
		assertEquals(1, business.size());
		assertEquals("P", business.getString(0, "WorkFlowStatus"));
	}

	@Test
	public void theBudgetObjectsAreNumberedByTheRuleOfTheirForm() throws Throwable {
		String prefix = numberRule();
		RichDocument desk = deskAfterSave(1, CENTER, OTHER_CENTER);
		DataTable objects = TestHost.query("select DocumentNumber from EFM_BudgetObject where FMAreaID = ? order by FundCenterID", AREA);
		assertEquals(prefix + "0001 " + prefix + "0002", objects.getString(0, "DocumentNumber") + " " + objects.getString(1, "DocumentNumber"));
		assertEquals(prefix + "0002", desk.getDataTable("EFM_BudgetDeskDetail").getString(1, "ObjectCode"));
		assertEquals(prefix + "B0001", TestHost.query("select DocumentNumber from EFM_BussinessBdObject where BCSValType = 8615").getString(0, 0));
		for (int i = 0; i < 2; i++) { // the business object of the desk's lines
			assertEquals(prefix + "B0001", desk.getDataTable("EFM_BudgetDeskDetail").getString(i, "BusinessObjectCode"));
		}
		// the number field of a budget object is a line's: a rule that numbers the document once is refused
		TestHost.sql("update EGS_DocumentNumberRule set IsRowNumIndependent = 0 where OID = ?", RULE);
		try {
			deskAfterSave(1, FUND);
			fail("a rule for the head");
		} catch (MessageException expected) {
			assertEquals("DOCUMENTNUMBERUTIL003", expected.getCode());
		}
	}

	@Test
	public void withoutANumberRuleASecondBusinessObjectIsRefused() throws Throwable {
		deskAfterSave(1, CENTER);
		try {
			deskAfterSave(2, CENTER); // another budget type: a business object of its own
			fail("two business objects without a number");
		} catch (MessageException expected) {
			assertEquals("DOCUMENTNUMBERUTIL000", expected.getCode());
		}
		assertEquals(1, TestHost.query("select count(*) from EFM_BussinessBdObject where BCSValType = 8615").getInt(0, 0).intValue());
	}
}
