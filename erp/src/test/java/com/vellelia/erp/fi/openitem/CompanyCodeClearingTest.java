/*
 * Checks load and save of two formulas that edit the clearing record between a pair of company
 * codes, one record per posting/clearing direction. setUp stores only the A-to-C record with its
 * debit and credit keys and accounts, so after load the first side shows that record and the
 * second, C-to-A, side is empty. Each save test changes shown fields and expects the A-to-C record
 * updated under its OID plus a new C-to-A record. The last test runs the same load through the
 * host's command-line start and reads what it prints.
 */
package com.vellelia.erp.fi.openitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.HostStart;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The company code clearing accounts screen (FI_CompanyCodeClearingAccount): load shows the stored record of the two
 * company codes chosen in its head, save updates it and adds the reverse direction; the same for the cross-company code
 * formula's load and save, which read the companies from its own head fields.
 */
public class CompanyCodeClearingTest {
	private static final long B = 8_695_000_000L;
	/**
	 * Ids are B plus small offsets; the key and account ids are only stored in the record, never
	 * inserted as rows of their own.
	 */
	private static final long A = B + 1, C = B + 2, BUV = B + 3, RECORD = B + 4, DEBIT_KEY = B + 5, DEBIT_ACCOUNT = B + 6, CREDIT_KEY = B + 7, CREDIT_ACCOUNT = B + 8;
	private static final String CLEARING = "com.vellelia.erp.fi.openitem.CompanyCodeClearing.";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		Long client = TestHost.context().getClientID();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, ClientID) values (?, ?, 'TICA', 'TI A', ?), (?, ?, 'TICB', 'TI B', ?)", A, A, client, C, C,
				client);
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, ClientID) values (?, ?, 'BUV', ?)", BUV, BUV, client);
		// The record's customer and vendor fields are 0 on both sides, so only posting keys and
		// accounts carry values.
		TestHost.sql("insert into EFI_CrossCpyCodeAccount (OID, SOID, ClientID, TransactionKeyID, PostingCompanyCodeID, ClearCompanyCodeID, DebitPostingKeyID,"
				+ " DebitAccountID, DebitCustomerID, DebitVendorID, CreditPostingKeyID, CreditAccountID, CreditCustomerID, CreditVendorID)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, 0, 0, ?, ?, 0, 0)", RECORD, RECORD, client, BUV, A, C, DEBIT_KEY, DEBIT_ACCOUNT, CREDIT_KEY, CREDIT_ACCOUNT);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from EFI_CrossCpyCodeAccount where PostingCompanyCodeID between ? and ?", B, B + 999);
		TestHost.sql("delete from BK_CompanyCode where OID between ? and ?", B, B + 999);
		TestHost.sql("delete from EGS_TransactionKey where OID between ? and ?", B, B + 999);
	}

	/** load on the screen with the companies A and C chosen in the two head fields; the head then shows the fields' values */
	private static RichDocumentContext load(String formula, String firstCompanyKey, String secondCompanyKey, Object[][] fields) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_CompanyCodeClearingAccount");
		DataTable head = context.getRichDocument().getDataTable("EFI_CompanyCodeClearingAccount");
		// Both company fields are set on row 0, the head row of the screen's table.
		head.setObject(0, firstCompanyKey, A);
		head.setObject(0, secondCompanyKey, C);
		TestHost.call(context, formula + "load");
		for (Object[] field : fields) {
			// The field name is the assertion message, so a failure names the field that differed.
			assertEquals(field[0].toString(), field[1], context.getRichDocument().getHeadFieldValue((String) field[0]));
		}
		return context;
	}

	@Test
	public void loadShowsTheStoredRecordAndSaveAddsTheReverseDirection() throws Throwable {
		RichDocumentContext context = load(CLEARING, "CompanyCodeID1_Head_NODB4Other", "CompanyCodeID2_Head_NODB4Other", new Object[][] { { "BillID1", RECORD },
				{ "PostingCompanyCodeID1", A }, { "ClearCompanyCodeID1", C }, { "DebitPostingKeyID1", DEBIT_KEY }, { "DebitAccountID1", DEBIT_ACCOUNT },
				{ "CreditPostingKeyID1", CREDIT_KEY }, { "CreditAccountID1", CREDIT_ACCOUNT }, { "PostingCompanyCodeID2", C }, { "DebitAccountID2", 0L } });
		RichDocument shown = context.getRichDocument();

		// Sets the A-to-C debit account to CREDIT_ACCOUNT and gives the C-to-A side DEBIT_ACCOUNT.
		shown.setHeadFieldValue("DebitAccountID1", CREDIT_ACCOUNT);
		shown.setHeadFieldValue("DebitAccountID2", DEBIT_ACCOUNT);
		TestHost.call(context, CLEARING + "save");
		DataTable records = TestHost.query("select OID, PostingCompanyCodeID, DebitAccountID from EFI_CrossCpyCodeAccount where PostingCompanyCodeID in (?, ?)"
				+ " order by PostingCompanyCodeID", A, C);
		assertEquals(2, records.size());
		// The first row, company A in posting-company order, keeps OID RECORD, so save updated the
		// stored record instead of inserting a new one.
		assertEquals(RECORD, records.getLong(0, "OID").longValue());
		assertEquals(CREDIT_ACCOUNT, records.getLong(0, "DebitAccountID").longValue());
		assertEquals(C, records.getLong(1, "PostingCompanyCodeID").longValue());
		assertEquals(DEBIT_ACCOUNT, records.getLong(1, "DebitAccountID").longValue());
	}

	@Test
	public void crossCompanyCodeLoadShowsTheRecordOfTheChosenCompaniesAndSaveAddsTheReverseDirection() throws Throwable {
		String cross = "com.vellelia.erp.fi.voucher.crosscompany.CrossCompanyCodeFormula.";
		RichDocumentContext context = load(cross, "FirstCompanyCodeID_NODB4Other", "SecondCompanyCodeID_NODB4Other", new Object[][] { { "FirstSOID", RECORD },
				{ "FirstPostingCompanyCodeID", A }, { "FirstClearCompanyCodeID", C }, { "FirstDebitAccountID", DEBIT_ACCOUNT }, { "FirstCreditPostingKeyID", CREDIT_KEY },
				{ "SecondPostingCompanyCodeID", C }, { "SecondClearCompanyCodeID", A }, { "SecondSOID", 0L } });
		RichDocument shown = context.getRichDocument();

		shown.setHeadFieldValue("SecondDebitAccountID", DEBIT_ACCOUNT);
		TestHost.call(context, cross + "save");
		DataTable records = TestHost.query("select OID, PostingCompanyCodeID, ClearCompanyCodeID, DebitAccountID from EFI_CrossCpyCodeAccount"
				+ " where PostingCompanyCodeID in (?, ?) order by PostingCompanyCodeID", A, C);
		assertEquals(2, records.size());
		assertEquals(RECORD, records.getLong(0, "OID").longValue());
		// The second row is the reverse direction: posting company C, clearing company A.
		assertEquals(A, records.getLong(1, "ClearCompanyCodeID").longValue());
		assertEquals(DEBIT_ACCOUNT, records.getLong(1, "DebitAccountID").longValue());
	}

	@Test
	public void theStartShowsTheDocumentThatLoadLeavesOnTheForm() throws Throwable {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Output is captured as UTF-8 and System.out is restored in the finally block, so a
		// failure inside main doesn't leave it redirected for later tests.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			// The settings path comes from the host.settings system property or the default; the
			// start sets the two company fields and shows the head table after running load.
			HostStart.main(new String[] { "--settings", System.getProperty("host.settings", "config/host.properties"), "--form",
					"FI_CompanyCodeClearingAccount", "--set", "CompanyCodeID1_Head_NODB4Other=" + A, "--set", "CompanyCodeID2_Head_NODB4Other=" + C,
					"--show", "EFI_CompanyCodeClearingAccount", CLEARING + "load" });
		} finally {
			System.setOut(console);
		}
		// the new document that load sets on the form, not the one that the start made
		String printed = out.toString(StandardCharsets.UTF_8);
		// The spaces around each name=value pair keep an id from matching as the prefix of a
		// longer number; BillID2=0 because no C-to-A record exists.
		assertTrue(printed, printed.contains(" BillID1=" + RECORD + " BillID2=0 ClearCompanyCodeID1=" + C + " ClearCompanyCodeID2=" + A + " "));
		assertTrue(printed, printed.contains(" DebitAccountID1=" + DEBIT_ACCOUNT + " "));
		assertTrue(printed, printed.contains(" PostingCompanyCodeID1=" + A + " PostingCompanyCodeID2=" + C + " "));
	}
}
