/*
 * Seeds two requisitions and two reimbursements with mixed applicants, fillers and statuses, runs
 * setBillCancel for the leaver and reads IsCancel back from both head tables. Which documents are
 * cancelled depends both on the leaver's role (applicant or filler) and on the status.
 */
package com.vellelia.erp.fi.expense;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * An employee who leaves (ExpenseCommonFormula.setBillCancel): the requisitions and reimbursements that the employee applied
 * for or filled and that are not yet sent for approval (status 0, 8, 9) are cancelled; the others stay.
 */
public class ExpenseCommonFormulaTest {
	private static final long B = 8_702_630_000L;
	private static final long LEAVER = B + 1, OTHER = B + 2;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		String requisition = "insert into EECS_ExpenseRequisitionHead (OID, SOID, DocumentNumber, ApplicantID, Status) values (?, ?, ?, ?, ?)";
		// ECFR1 (status 0) should be cancelled; ECFR2 (status 1) should stay.
		TestHost.sql(requisition, B + 11, B + 11, "ECFR1", LEAVER, 0);
		TestHost.sql(requisition, B + 12, B + 12, "ECFR2", LEAVER, 1);
		String reimbursement = "insert into EECS_ExpenseReimbursementHead (OID, SOID, DocumentNumber, ApplicantID, FillerID, Status) values (?, ?, ?, ?, ?, ?)";
		// ECFM1 has another applicant, but the leaver filled it and its status is 8, so it should
		// be cancelled; ECFM2 involves only OTHER and should stay.
		TestHost.sql(reimbursement, B + 21, B + 21, "ECFM1", OTHER, LEAVER, 8);
		TestHost.sql(reimbursement, B + 22, B + 22, "ECFM2", OTHER, OTHER, 0);
	}

	@After
	public void tearDown() throws Throwable {
		for (String table : new String[] { "EECS_ExpenseRequisitionHead", "EECS_ExpenseReimbursementHead" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}

	@Test
	public void theLeaversDocumentsNotSentForApprovalAreCancelled() throws Throwable {
		TestHost.call("com.vellelia.erp.fi.expense.ExpenseCommonFormula.setBillCancel", LEAVER);
		// coalesce reports a null IsCancel as 0, and ordering the union by DocumentNumber puts the
		// ECFM rows before the ECFR rows.
		DataTable heads = TestHost.query("select DocumentNumber, coalesce(IsCancel, 0) IsCancel from EECS_ExpenseRequisitionHead where OID between ? and ? union all"
				+ " select DocumentNumber, coalesce(IsCancel, 0) from EECS_ExpenseReimbursementHead where OID between ? and ? order by DocumentNumber", B, B + 99, B, B + 99);
		String cancelled = "";
		for (int i = 0; i < heads.size(); i++) {
			cancelled += heads.getString(i, "DocumentNumber") + "=" + heads.getInt(i, "IsCancel") + " ";
		}
		assertEquals("ECFM1=1 ECFM2=0 ECFR1=1 ECFR2=0 ", cancelled);
	}
}
