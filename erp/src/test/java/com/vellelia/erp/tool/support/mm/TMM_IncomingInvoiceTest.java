package com.vellelia.erp.tool.support.mm;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The support tool's invoice check: an incoming invoice that posted a price difference (PRD) but has no relation to a
 * material ledger, as the ledger writer relates them (SrcBillKey/TgtBillKey), is listed.
 */
public class TMM_IncomingInvoiceTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.mm.TMM_IncomingInvoice";
	private static final long B = 1_201_200_000L;

	@Test
	public void invoiceWithPriceDifferenceButNoMaterialLedgerIsListed() throws Throwable {
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, ClientID) values (?, ?, 'BSX', 0), (?, ?, 'PRD', 0)", B + 1, B + 1, B + 2, B + 2);
		TestHost.sql("insert into EMM_IncomingInvoiceHead (OID, SOID, DocumentNumber) values (?, ?, 'T120IV1'), (?, ?, 'T120IV2')", B + 10, B + 10, B + 11, B + 11);
		TestHost.sql("insert into EFI_VoucherDtl_Entry (OID, SOID, POID, SrcFormKey, SrcSOID, TransactionKeyID) values (?, ?, ?, 'MM_IncomingInvoice', ?, ?),"
				+ " (?, ?, ?, 'MM_IncomingInvoice', ?, ?)", B + 20, B + 25, B + 25, B + 10, B + 2, B + 21, B + 25, B + 25, B + 11, B + 2);
		// the ledger of the first invoice; the second has only its FI voucher's relation
		TestHost.sql("insert into EFI_IntegrationRelation (OID, SOID, SrcBillKey, SrcSOID, TgtBillKey, TgtBillID) values (?, ?, 'MM_IncomingInvoice', ?, 'CO_MaterialLedger', ?)",
				B + 30, B + 30, B + 10, B + 40);
		TestHost.sql("insert into EFI_IntegrationRelation (OID, SOID, SrcFormKey, SrcSOID, TargetFormKey, TargetSOID) values (?, ?, 'MM_IncomingInvoice', ?, 'FI_Voucher', ?)",
				B + 31, B + 31, B + 11, B + 25);

		new TMM_IncomingInvoice(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// the result's columns: Title, VchNum, COMLNum, SOID, DocumentNumber, PostingDate
		DataTable result = ToolResults.lines(TOOL, "d.Result2, d.Result3, d.Result5", "d.Result5 like 'T120IV%'");
		assertEquals(1, result.size());
		assertEquals("1|0|T120IV2", String.join("|", result.getString(0, 0), result.getString(0, 1), result.getString(0, 2)));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		for (String table : new String[] { "EGS_TransactionKey", "EMM_IncomingInvoiceHead", "EFI_VoucherDtl_Entry", "EFI_IntegrationRelation" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}
}
