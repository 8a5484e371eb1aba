/*
 * Checks that generating the numbers of a blank bill book fills its detail grid with one row per
 * bill: a new context with a fresh BM_BlankBillBook document gets the head fields, the formula
 * runs on that context, and the grid is read back.
 */
package com.vellelia.erp.fi.bm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The numbers of a blank bill book (BlankBillFormula.generateBlankBillNo): a row of its grid for each bill. */
public class BlankBillFormulaTest {
	@Test
	public void theBillsAreNumberedFromTheBeginNumberWithThePrefixAndLength() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "BM_BlankBillBook");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("Quantity", 3);
		document.setHeadFieldValue("CodePrefix", "ZP");
		document.setHeadFieldValue("BeginNo", 7);
		document.setHeadFieldValue("SequenceLength", 4);
		TestHost.call(context, "com.vellelia.erp.fi.bm.BlankBillFormula.generateBlankBillNo");
		DataTable bills = document.getDataTable("EBM_BlankBillBookDtl");
		// The begin number 7, padded to the sequence length 4, gives 0007, so the three rows read
		// ZP0007, ZP0008 and ZP0009.
		assertEquals("3 ZP0007 ZP0008 ZP0009", bills.size() + " " + bills.getString(0, "BillsNo") + " " + bills.getString(1, "BillsNo") + " " + bills.getString(2, "BillsNo"));
	}
}
