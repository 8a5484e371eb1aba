/*
 * Builds an unsaved FM_BudgetType document, runs the budget type check on it and reads the
 * resulting lines back from the document itself.
 */
package com.vellelia.erp.fm.function;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The check of a budget type (FMAreaFormula.checkBudgetType): an "all processes" line among others leaves one such line, of the type's value type and FM area. */
public class FMAreaFormulaTest {
	@Test
	public void anAllProcessesLineAmongOthersLeavesOneLineOfTheTypesValueTypeAndArea() throws Throwable {
		// The type's value type 2 and its FM area are set on the head only.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FM_BudgetType");
		RichDocument type = context.getRichDocument();
		type.setHeadFieldValue("BCSValType", 2);
		type.setHeadFieldValue("FMAreaID", 9_250_000_001L);
		DataTable lines = type.getDataTable("EFM_BudgetTypeDtl");
		for (String process : new String[] { "ALL", "FMPR" }) {
			// appendDetail returns the new row index; ALL comes first, followed by FMPR.
			lines.setString(type.appendDetail("EFM_BudgetTypeDtl"), "ProcessCode", process);
		}
		TestHost.call(context, "com.vellelia.erp.fm.function.FMAreaFormula.checkBudgetType");
		// Of ALL and FMPR only ALL stays, and the check fills in its value type (2) and FM area
		// from the head.
		assertEquals("1 ALL 2 9250000001", lines.size() + " " + lines.getString(0, "ProcessCode") + " " + lines.getInt(0, "BCSValType") + " "
				+ lines.getLong(0, "FMAreaID"));
	}
}
