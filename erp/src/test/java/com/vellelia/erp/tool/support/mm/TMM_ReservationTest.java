package com.vellelia.erp.tool.support.mm;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The support tool's reservation check: a reservation line whose maintenance order no longer exists is listed with the
 * maintenance order's number and BOM line as the reservation writer filled them (SrcMaintenanceOrderBillID,
 * SrcMaintenanceOrderDocmentNO, SrcMaintenanceBillDtlBOMID).
 */
public class TMM_ReservationTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.mm.TMM_Reservation";
	private static final long B = 1_201_200_200L;

	@Test
	public void lineOfAMissingMaintenanceOrderIsListed() throws Throwable {
		TestHost.sql("insert into EMM_ReservationHead (OID, SOID, DocumentNumber) values (?, ?, 'T120RV')", B, B);
		// two lines of the deleted order T133MO1, one of the standing order T133MO2
		TestHost.sql("insert into EMM_ReservationDtl (OID, SOID, POID, SrcMaintenanceOrderBillID, SrcMaintenanceOrderDocmentNO, SrcMaintenanceBillDtlBOMID,"
				+ " IsDeleted) values (?, ?, ?, ?, 'T133MO1', ?, 0), (?, ?, ?, ?, 'T133MO1', ?, 0), (?, ?, ?, ?, 'T133MO2', ?, 0)",
				B + 1, B, B, B + 11, B + 21, B + 2, B, B, B + 11, B + 22, B + 3, B, B, B + 10, B + 20);
		TestHost.sql("insert into EPM_MaintenanceOrderHead (OID, SOID) values (?, ?)", B + 10, B + 10);

		new TMM_Reservation(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// the result's columns: Title, SOID, DocumentNumber, srcDocumentNumber, srcBillID, srcBillDtlID
		DataTable result = ToolResults.lines(TOOL, "group_concat(concat(d.Result4, ' ', d.Result5, ' ', d.Result6) order by d.Result6)", "d.Result3 = 'T120RV'");
		assertEquals("T133MO1 " + (B + 11) + " " + (B + 21) + ",T133MO1 " + (B + 11) + " " + (B + 22), result.getString(0, 0));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		for (String table : new String[] { "EMM_ReservationHead", "EMM_ReservationDtl", "EPM_MaintenanceOrderHead" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}
}
