package com.vellelia.erp.mm.masterdata;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Quota arrangements (ArrangementFormula on the form MM_QuotaArrangement): the single calculation of a chosen line gives
 * it the base quantity that brings its (allocated + base) / quota up to the line with the highest share.
 */
public class ArrangementFormulaTest {

	@Test
	public void singleCalculationAlignsTheChosenLineWithTheHighestShare() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_QuotaArrangement");
		RichDocument arrangement = context.getRichDocument();
		arrangement.appendDetail("EMM_QuotaArrangement");
		DataTable lines = arrangement.getDataTable("EMM_QuotaArrangementDtl");
		int[][] quotaAndAllocated = { { 3, 60 }, { 2, 10 }, { 1, 5 } };
		for (int i = 0; i < quotaAndAllocated.length; i++) {
			int row = arrangement.appendDetail("EMM_QuotaArrangementDtl");
			lines.setObject(row, "Sequence", i + 1);
			lines.setObject(row, "Quota", quotaAndAllocated[i][0]);
			lines.setObject(row, "AllocatedQuantity", new BigDecimal(quotaAndAllocated[i][1]));
			lines.setObject(row, "QuotaBaseQuantity", BigDecimal.ZERO);
		}
		TestHost.call(context, "com.vellelia.erp.mm.masterdata.ArrangementFormula.indivCalculation", String.valueOf(lines.getLong(1, "OID")));
		// 60 * 2 / 3 - 10: the second line's own allocated quantity, not the third line's
		assertEquals("30", lines.getNumeric(1, "QuotaBaseQuantity").stripTrailingZeros().toPlainString());
	}
}
