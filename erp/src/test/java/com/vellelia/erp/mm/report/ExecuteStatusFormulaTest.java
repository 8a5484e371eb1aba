package com.vellelia.erp.mm.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The receipts of a purchase order line in the execution status reports (POExecuteStatusFormula.getGRData,
 * PRExecuteStatusFormula.getGRData), found by the material documents' move type code: the documents posted against
 * the line (the order's report leaves out the transfer move types 541/542), and the 101 receipts of the outbound
 * deliveries made from it.
 */
public class ExecuteStatusFormulaTest {
	private static final long B = 5_101_800_000L, LINE = B + 1, DELIVERY = B + 2;

	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EMM_MaterialDocument", "ESD_OutboundDeliveryDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theReceiptsOfTheLineAreFoundByTheirMoveTypeCode() throws Throwable {
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, SrcPurchaseOrderDtlOID) values (?, ?, ?)", DELIVERY, DELIVERY, LINE);
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, Sequence, DocumentNumber, MoveTypeCode, Quantity, Direction, AutoCreate,"
				+ " SrcPurchaseOrderDtlOID, SrcOutboundDeliveryDtlOID) values (?, ?, 1, 'TES-1', '101', 10, 1, 0, ?, 0), (?, ?, 1, 'TES-2', '541', 5, -1, 0, ?, 0),"
				+ " (?, ?, 1, 'TES-3', '101', 7, 1, 1, 0, ?)", B + 11, B + 11, LINE, B + 12, B + 12, LINE, B + 13, B + 13, DELIVERY);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_PurchaseOrder");
		TestHost.call(context, "com.vellelia.erp.mm.report.POExecuteStatusFormula.getGRData", LINE);
		assertEquals("TES-1 10,TES-3 7,", receipts(context.getRichDocument().getDataTable("EMM_POExecuteStatus_GR_Rpt")));
		TestHost.call(context, "com.vellelia.erp.mm.report.PRExecuteStatusFormula.getGRData", LINE);
		assertTrue(receipts(context.getRichDocument().getDataTable("EMM_PRExecuteStatus_GR_Rpt")).contains("TES-3 7,"));
	}

	private static String receipts(DataTable rows) {
		String receipts = "";
		for (int i = 0; i < rows.size(); i++) {
			receipts += rows.getString(i, "DocumentNumber") + " " + rows.getNumeric(i, "Quantity").intValue() + ",";
		}
		return receipts;
	}
}
