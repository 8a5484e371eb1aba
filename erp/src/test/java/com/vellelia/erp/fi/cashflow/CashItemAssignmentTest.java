/*
 * Drives the two dictionary-tree forms that assign cash items to accounts: the load and save of
 * FI_AnnCashItemAndAccount, and the save of EFI_AccountAndCashItem. Each test builds its own
 * document context from the shared host context, selects the tree node through the DictOID
 * parameter, and then calls the tree implementation reflectively through TestHost. The save tests
 * expect a MessageException with a specific code.
 */
package com.vellelia.erp.fi.cashflow;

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
 * The cash items assigned to accounts, edited beside the tree of items or accounts: an annual cash item's accounts
 * (FI_AnnCashItemAndAccount, loaded under the head that the load makes) and an account's default cash items
 * (EFI_AccountAndCashItem).
 */
public class CashItemAssignmentTest {
	/**
	 * The seeded OIDs (ASSIGNMENT, ASSIGNMENT + 1, HEAD, HEAD + 1) all lie within B to B + 99, the
	 * range that tearDown deletes.
	 */
	private static final long B = 9_113_400_000L, COMPANY = B + 1, ITEM = B + 2, FLAGGED = B + 3, ACCOUNT = B + 4, ASSIGNMENT = B + 10, HEAD = B + 20;
	private static final String F = "com.vellelia.erp.fi.cashflow.";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		// Two assignment rows of ITEM, on ACCOUNT and ACCOUNT + 1, share the SOID ASSIGNMENT, so
		// they load as one document with two rows.
		TestHost.sql("insert into EFI_AnnCashItemAndAccount (OID, SOID, CompanyCodeID, AccountID, CashItemID) values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)", ASSIGNMENT,
				ASSIGNMENT, COMPANY, ACCOUNT, ITEM, ASSIGNMENT + 1, ASSIGNMENT, COMPANY, ACCOUNT + 1, ITEM);
	}

	@After
	public void tearDown() throws Throwable {
		// Resets DictOID on the shared context so that a value set during a test does not reach
		// the next one.
		TestHost.context().setPara("DictOID", null);
		TestHost.sql("delete from EFI_AnnCashItemAndAccount where OID between ? and ?", B, B + 99);
		// Removes both the head that load creates (its OID is ASSIGNMENT) and the heads that the
		// flag test inserts.
		TestHost.sql("delete from EFI_AnnCashItem where OID between ? and ?", B, B + 99);
		// Rows saved through the account form are matched by AccountID, not by the OID range.
		TestHost.sql("delete from EFI_AccountAndCashItem where AccountID = ?", ACCOUNT);
	}

	@Test
	public void anItemsAccountsAreLoadedUnderTheHeadThatTheLoadMakes() throws Throwable {
		RichDocument document = load(ITEM);
		// The loaded document takes the assignments' SOID as its OID, and the asserts below show
		// that the head written to EFI_AnnCashItem reuses that same OID for ITEM.
		assertEquals(ASSIGNMENT, document.getOID().longValue());
		assertEquals(2, document.getDataTable("EFI_AnnCashItemAndAccount").size());
		DataTable head = TestHost.query("select OID, CashItemID from EFI_AnnCashItem where CompanyCodeID = ?", COMPANY);
		assertEquals(ASSIGNMENT, head.getLong(0, "OID").longValue());
		assertEquals(ITEM, head.getLong(0, "CashItemID").longValue());
	}

	@Test
	public void aSecondItemOfTheCompanyIsRefusedThePLBalanceFlag() throws Throwable {
		// FLAGGED already has IsAddPLAccountBalance = 1 in COMPANY, and ITEM has a head with 0.
		TestHost.sql("insert into EFI_AnnCashItem (OID, SOID, CompanyCodeID, CashItemID, IsAddPLAccountBalance) values (?, ?, ?, ?, 1), (?, ?, ?, ?, 0)", HEAD, HEAD,
				COMPANY, FLAGGED, HEAD + 1, HEAD + 1, COMPANY, ITEM);
		RichDocument document = load(ITEM);
		// Setting the flag on ITEM would give the company a second flagged item, so the save must
		// fail with CASHFLOWFORMULA012.
		document.setHeadFieldValue("IsAddPLAccountBalance", 1);
		try {
			TestHost.call(document.getContext(), F + "AnnCashItemAndAccountDictionaryTreeImpl.save");
			fail("a second item flagged");
		} catch (MessageException e) {
			assertEquals("CASHFLOWFORMULA012", e.getCode());
		}
	}

	@Test
	public void anAccountTakesAnItemOnlyOnceADirection() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "EFI_AccountAndCashItem");
		context.setPara("DictOID", ACCOUNT);
		RichDocument document = context.getRichDocument();
		DataTable rows = document.getDataTable("EFI_AccountAndCashItem");
		// Two identical rows (the same account, the same item, DefaultType 1) are the duplicate
		// that the save refuses with CASHFLOWFORMULA009.
		for (int i = 0; i < 2; i++) {
			document.appendDetail("EFI_AccountAndCashItem");
			rows.setObject(i, "AccountID", ACCOUNT);
			rows.setObject(i, "CashItemID", ITEM);
			rows.setObject(i, "DefaultType", 1);
		}
		try {
			TestHost.call(context, F + "AccountAndCashItemDictionaryTreeImpl.save");
			fail("the item twice as the debit default");
		} catch (MessageException e) {
			assertEquals("CASHFLOWFORMULA009", e.getCode());
		}
	}

	/** the item's assignment of the company loaded by the form's load, as its tree selects it */
	private static RichDocument load(long item) throws Throwable {
		// The tree node is given through DictOID and the company through the head field
		// CompanyCodeID_NODB4Other, both set before load runs.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_AnnCashItemAndAccount");
		context.setPara("DictOID", item);
		context.getRichDocument().setHeadFieldValue("CompanyCodeID_NODB4Other", COMPANY);
		TestHost.call(context, F + "AnnCashItemAndAccountDictionaryTreeImpl.load");
		return context.getRichDocument();
	}
}
