package com.vellelia.erp.fi.bankaccounting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The cash journal's transaction settings (CashJournal.SetCashJournalUseCode): the transaction's code is its company and
 * use code.
 */
public class CashJournalTest {
	@Test
	public void theTransactionCodeIsCompanyAndUseCode() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_SetCashJournalTransaction");
		RichDocument transaction = context.getRichDocument();
		transaction.setHeadFieldValue("CompanyCodeID", 8_744_000_001L);
		transaction.setHeadFieldValue("UseCode", "1002");
		TestHost.call(context, "com.vellelia.erp.fi.bankaccounting.CashJournal.SetCashJournalUseCode");
		assertEquals("8744000001-1002", transaction.getDataTable("EFI_CashJournalTransaction").getString(0, "Code"));
	}
}
