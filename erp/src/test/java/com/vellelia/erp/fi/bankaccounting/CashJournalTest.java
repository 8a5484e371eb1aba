/*
 * Checks two cash journal services: the code set on a transaction settings screen filled in
 * memory, and the reversal of a posted journal inserted with SQL. One cleanup runs both before and
 * after each test and removes heads with CJNumberID 8744000019 together with their lines.
 */
package com.vellelia.erp.fi.bankaccounting;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The cash journal's transaction settings (CashJournal.SetCashJournalUseCode): the transaction's code is its company and
 * use code. The reversal of a journal (CashJournal.ReverseCashJournal) negates the amounts of its head and of its lines.
 */
public class CashJournalTest {
	@Before
	@After
	public void cleanUp() throws Throwable {
		// Lines are found through their heads, so they must be deleted before the heads.
		TestHost.sql("delete from EFI_CashJournal_Dtl where SOID in (select OID from EFI_CashJournal_Head where CJNumberID = 8744000019)");
		TestHost.sql("delete from EFI_CashJournal_Head where CJNumberID = 8744000019");
	}

	@Test
	public void theTransactionCodeIsCompanyAndUseCode() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_SetCashJournalTransaction");
		RichDocument transaction = context.getRichDocument();
		transaction.setHeadFieldValue("CompanyCodeID", 8_744_000_001L);
		transaction.setHeadFieldValue("UseCode", "1002");
		TestHost.call(context, "com.vellelia.erp.fi.bankaccounting.CashJournal.SetCashJournalUseCode");
		// The expected code is company 8744000001 and use code 1002 joined by a hyphen, read from
		// the first row of the settings table.
		assertEquals("8744000001-1002", transaction.getDataTable("EFI_CashJournalTransaction").getString(0, "Code"));
	}

	@Test
	public void aReversalNegatesTheAmountsOfTheHeadAndOfTheLines() throws Throwable {
		// The head's receipts and local money of 100 equal the sum of its two lines, 60 and 40.
		TestHost.sql("insert into EFI_CashJournal_Head (OID, SOID, CJNumberID, DocumentStatus, BankContraFlag, ReceiptsMoney, PaymentsMoney, LocalMoney,"
				+ " OtherMoney, PostingDate) values (8744000010, 8744000010, 8744000019, 'P', 0, 100, 0, 100, 0, 20261201)");
		TestHost.sql("insert into EFI_CashJournal_Dtl (OID, SOID, POID, Abstract, ReceiptsMoney, PaymentsMoney, Money, LocalMoney) values"
				+ " (8744000011, 8744000010, 8744000010, 'a', 60, 0, 60, 60), (8744000012, 8744000010, 8744000010, 'b', 40, 0, 40, 40)");
		// The service returns the OID of the reversing journal, which the query below reads.
		Long reversal = (Long) TestHost.call("com.vellelia.erp.fi.bankaccounting.CashJournal.ReverseCashJournal", 8744000010L);
		// One string per journal is built: the head's receipts and local money rounded to 2
		// places, its posting date, and the line receipts joined by commas in order of Abstract, a
		// then b. The expected values are negated and keep the original posting date.
		assertEquals("-100.00 -100.00 20261201 -60.00,-40.00", TestHost.query("select concat_ws(' ', round(h.ReceiptsMoney, 2), round(h.LocalMoney, 2),"
				+ " h.PostingDate, group_concat(round(d.ReceiptsMoney, 2) order by d.Abstract)) from EFI_CashJournal_Head h join EFI_CashJournal_Dtl d"
				+ " on d.SOID = h.OID where h.OID = ? group by h.OID", reversal).getString(0, 0));
	}
}
