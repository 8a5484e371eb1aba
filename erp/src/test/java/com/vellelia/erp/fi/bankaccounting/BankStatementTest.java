/*
 * Drives the bank statement services against rows inserted with SQL, under a company and a yuan
 * currency that setUp creates, with the host user set to an operator it inserts. Some tests call
 * services by qualified name through TestHost. Others build a screen context with MidContextTool,
 * fill its tables or head fields, and then call. Each test commits the shared context so its
 * queries see the service's writes. Keys lie between B and B + 999, so tearDown can roll back and
 * delete by that range before and after every test.
 */
package com.vellelia.erp.fi.bankaccounting;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.billentity.EFI_BankStatementUploadDtl;
import com.vellelia.erp.billentity.EFI_BankStatementUploadSubDtl;
import com.vellelia.erp.billentity.FI_BankStatementUpload;
import com.vellelia.erp.fi.bankaccounting.importbank.BankStatementImport;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Bank statements: the statement made from the selected details of an upload (BankStatementImport.perGenBankStatement)
 * holds the lines of every selected detail; the automatic reconciliation of a bank journal (BankHook) pairs a line of
 * such a statement with the cash journal entry of the same amount and direction, and its cancellation on the
 * reconciliation screen (FI_BankHook) frees both again; an upload detail deleted alone takes its statement lines along; an
 * import covered over a stored detail whose days it partly shares (BankStatementImport.coverData) takes its place, and
 * an import parked in a session is the one that the session's answer covers.
 */
public class BankStatementTest {
	/**
	 * Every key below is B plus an offset under 1000, which keeps each row inside the range that
	 * tearDown deletes.
	 */
	private static final long B = 8_742_000_000L;
	private static final long CNY = B + 1, COMPANY = B + 2, UPLOAD = B + 10, JOURNAL = B + 30, STATEMENT = B + 40;

	@Before
	public void setUp() throws Throwable {
		// Clearing first removes rows left by an aborted run before the fixed keys are reused.
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TIBSCNY', 'TI yuan')", CNY, CNY);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID) values (?, ?, 'TIBS', 'TI statements', ?)", COMPANY, COMPANY, CNY);
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TIBSUSER')", B + 9, B + 9);
		// The host user is set to the code of the operator row just inserted, and tearDown sets it
		// back to null.
		TestHost.host().user = "TIBSUSER";
	}

	@After
	public void tearDown() throws Throwable {
		// Rolling back first drops any uncommitted work a failed test left in the shared context,
		// before the deletes run.
		TestHost.context().rollback();
		TestHost.host().user = null;
		// Both subqueries look up their heads by company, so these two deletes must run before the
		// loop removes the heads.
		TestHost.sql("delete from EFI_BankStatementDtl where SOID in (select OID from EFI_BankStatementHead where CompanyCodeID = ?)", COMPANY);
		TestHost.sql("delete from EFI_BankCheckResultDtl where SOID in (select OID from EFI_BankCheckResultHead where CompanyCodeID = ?)", COMPANY);
		// Each pair names a table and the column checked against the B range. Heads are matched by
		// CompanyCodeID and cash journal heads by CJNumberID, which also catches rows whose own
		// OID was given by a service.
		String[][] rows = { { "EFI_BankStatementHead", "CompanyCodeID" }, { "EFI_BankStatementDtl", "OID" }, { "EFI_BankCheckResultHead", "CompanyCodeID" }, { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" },
				{ "SYS_Operator", "OID" }, { "EFI_BankStatementUploadHead", "OID" }, { "EFI_BankStatementUploadDtl", "SOID" }, { "EFI_BankStatementUploadSubDtl", "SOID" },
				{ "EFI_SetCashJournal", "OID" }, { "EFI_CashJournal_Head", "CJNumberID" }, { "EFI_CashJournal_Dtl", "OID" }, { "EFI_HouseBank", "OID" }, { "EFI_BankCode", "OID" },
				{ "EFI_BankGroup", "OID" }, { "EFI_BankFieldRelation", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	/** the upload of the company's bank account package B + 3 in yuan */
	private static void uploadHead() throws Throwable {
		// Package B + 3 is also the package of session 0 in the two-session test; session 1 uses B
		// + 4.
		TestHost.sql("insert into EFI_BankStatementUploadHead (OID, SOID, CompanyCodeID, BankAccountPackageID, CurrencyID) values (?, ?, ?, ?, ?)", UPLOAD, UPLOAD, COMPANY, B + 3, CNY);
	}

	@Test
	public void theStatementHoldsTheLinesOfEverySelectedDetail() throws Throwable {
		uploadHead();
		// October and November selected, September not
		for (int month = 9; month <= 11; month++) {
			// Detail keys are UPLOAD + 9 to + 11, and each detail's line sits at detail + 100, so
			// all stay inside the range.
			long detail = UPLOAD + month;
			// Every detail starts with status '1', and SelectField is 1 only for months 10 and 11.
			TestHost.sql("insert into EFI_BankStatementUploadDtl (OID, SOID, POID, BankStatementStatus, SelectField) values (?, ?, ?, '1', ?)", detail, UPLOAD, UPLOAD, month > 9 ? 1 : 0);
			// The date is 20250005 + month × 100, so month 9 gives 20250905, 10 gives 20251005 and
			// 11 gives 20251105; the debit is month × 10, that is 90, 100 and 110.
			TestHost.sql("insert into EFI_BankStatementUploadSubDtl (OID, SOID, POID, TransactionDate, DebitMoney, CreditMoney, Direction) values (?, ?, ?, ?, ?, 0, 1)", detail + 100, UPLOAD,
					detail, 20250005 + month * 100, month * 10);
		}
		TestHost.host().call("FI_BankStatementUpload", UPLOAD, "com.vellelia.erp.fi.bankaccounting.importbank.BankStatementImport.perGenBankStatement", new Object[0]);
		// Ordering by BusinessDate puts the October line first, which the two checks below rely
		// on.
		DataTable lines = TestHost.query("select d.Money, d.DtlUploadSOID from EFI_BankStatementHead h join EFI_BankStatementDtl d on d.SOID = h.OID where h.CompanyCodeID = ? order by d.BusinessDate", COMPANY);
		assertEquals(2, lines.size());
		// Each line points back to its upload detail, October's UPLOAD + 10 then November's UPLOAD
		// + 11; September's unselected detail yields none.
		assertEquals(UPLOAD + 10, lines.getLong(0, "DtlUploadSOID").longValue());
		assertEquals(UPLOAD + 11, lines.getLong(1, "DtlUploadSOID").longValue());
		// Only the two selected details are expected to move from status '1' to '2'.
		assertEquals(2, TestHost.query("select count(*) from EFI_BankStatementUploadDtl where SOID = ? and BankStatementStatus = '2'", UPLOAD).getInt(0, 0).intValue());
	}

	@Test
	public void aStatementLineIsPairedWithTheCashJournalEntryOfItsAmount() throws Throwable {
		TestHost.sql("insert into EFI_SetCashJournal (OID, SOID, CompanyCodeID, ContraType, CurrencyID) values (?, ?, ?, 0, ?)", JOURNAL, JOURNAL, COMPANY, CNY);
		TestHost.sql("insert into EFI_BankStatementHead (OID, SOID, CompanyCodeID, BankJournalID) values (?, ?, ?, ?)", STATEMENT, STATEMENT, COMPANY, JOURNAL);
		// Line STATEMENT + 1 is 300 with VDirection -1, dated 10 September; line STATEMENT + 2 is
		// 800 with VDirection 1, dated 5 September. Both start with ContraFlag 0.
		TestHost.sql("insert into EFI_BankStatementDtl (OID, SOID, POID, BusinessDate, Money, VDirection, ContraFlag) values (?, ?, ?, 20250910, 300, -1, 0), (?, ?, ?, 20250905, 800, 1, 0)",
				STATEMENT + 1, STATEMENT, STATEMENT, STATEMENT + 2, STATEMENT, STATEMENT);
		// Every cash entry built from this template has status 'P', is not yet reconciled, and is
		// dated 12 September.
		String cash = "insert into EFI_CashJournal_Head (OID, SOID, CJNumberID, DocumentStatus, BankContraFlag, Direction, ReceiptsMoney, PaymentsMoney, DocumentDate) values (?, ?, ?, 'P', 0, ?, ?, ?, 20250912)";
		// Entry JOURNAL + 1 pays 300 in direction -1, the same amount and direction as line
		// STATEMENT + 1.
		TestHost.sql(cash, JOURNAL + 1, JOURNAL + 1, JOURNAL, -1, 0, 300);
		// Entry JOURNAL + 2 receives 250 in direction 1, which matches neither line, so the 800
		// line has no partner.
		TestHost.sql(cash, JOURNAL + 2, JOURNAL + 2, JOURNAL, 1, 250, 0);
		TestHost.call("com.vellelia.erp.fi.bankaccounting.BankHook.AutomaticReconciliation", JOURNAL);
		TestHost.context().commit();
		DataTable line = TestHost.query("select ContraFlag, CheckResultID, HookDate from EFI_BankStatementDtl where OID = ?", STATEMENT + 1);
		assertEquals(4, line.getInt(0, "ContraFlag").intValue());
		// The expected HookDate 20250912 is the cash entries' DocumentDate, not the line's own
		// 20250910.
		assertEquals(20250912L, line.getLong(0, "HookDate").longValue());
		// Exactly one cash head, JOURNAL + 1, carries the check result ID written on the line.
		DataTable paired = TestHost.query("select OID from EFI_CashJournal_Head where BankCheckResultID = ?", line.getLong(0, "CheckResultID"));
		assertEquals(1, paired.size());
		assertEquals(JOURNAL + 1, paired.getLong(0, "OID").longValue());
		// The 800 line stays at ContraFlag 0 because no receipt of 800 exists.
		assertEquals(0, TestHost.query("select ContraFlag from EFI_BankStatementDtl where OID = ?", STATEMENT + 2).getInt(0, 0).intValue());
	}

	@Test
	public void aCancelledReconciliationFreesItsLines() throws Throwable {
		TestHost.sql("insert into EFI_BankCheckResultHead (OID, SOID, CompanyCodeID) values (?, ?, ?)", B + 50, B + 50, COMPANY);
		// Result B + 50 has two detail rows: DtlType 0 hooks statement line STATEMENT + 1 and
		// DtlType 1 hooks cash head JOURNAL + 1.
		TestHost.sql("insert into EFI_BankCheckResultDtl (OID, SOID, POID, DtlType, HookID) values (?, ?, ?, 0, ?), (?, ?, ?, 1, ?)", B + 51, B + 50, B + 50, STATEMENT + 1,
				B + 52, B + 50, B + 50, JOURNAL + 1);
		TestHost.sql("insert into EFI_BankStatementHead (OID, SOID, CompanyCodeID) values (?, ?, ?)", STATEMENT, STATEMENT, COMPANY);
		// Both the line here and the cash head below are flagged 4 and point to B + 50, the state
		// a reconciled pair is left in by the reconciliation test.
		TestHost.sql("insert into EFI_BankStatementDtl (OID, SOID, POID, Money, VDirection, ContraFlag, CheckResultID) values (?, ?, ?, 300, -1, 4, ?)", STATEMENT + 1, STATEMENT,
				STATEMENT, B + 50);
		TestHost.sql("insert into EFI_CashJournal_Head (OID, SOID, CJNumberID, BankContraFlag, BankCheckResultID) values (?, ?, ?, 4, ?)", JOURNAL + 1, JOURNAL + 1, JOURNAL, B + 50);
		// the reconciliation screen: the bank line of that result selected
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_BankHook");
		// B + 9 is the operator inserted in setUp.
		context.getEnv().setUserID(B + 9);
		DataTable bank = context.getRichDocument().getDataTable("Table0_FI_BankHook");
		// The screen holds one selected grid row carrying status 4 and result B + 50, which is the
		// row the cancellation is given.
		int row = bank.append();
		bank.setObject(row, "SelectField", 1);
		bank.setObject(row, "CheckStatus", 4);
		bank.setObject(row, "BankCheckResultID", B + 50);
		TestHost.call(context, "com.vellelia.erp.fi.bankaccounting.BankHook.CancelReconciliation", 0);
		TestHost.context().commit();
		// The line and the cash head both return to flag 0, and the result's detail rows are
		// deleted.
		assertEquals(0, TestHost.query("select ContraFlag from EFI_BankStatementDtl where OID = ?", STATEMENT + 1).getInt(0, 0).intValue());
		assertEquals(0, TestHost.query("select BankContraFlag from EFI_CashJournal_Head where OID = ?", JOURNAL + 1).getInt(0, 0).intValue());
		assertEquals(0, TestHost.query("select count(*) from EFI_BankCheckResultDtl where SOID = ?", B + 50).getInt(0, 0).intValue());
	}

	@Test
	public void anAutomaticReconciliationOfAStatementLineAndACashJournalLineIsCancelled() throws Throwable {
		TestHost.sql("insert into EFI_BankStatementHead (OID, SOID, CompanyCodeID) values (?, ?, ?)", STATEMENT, STATEMENT, COMPANY);
		// A 300 line in direction 1, a 300 receipt head in direction 1, and a cash detail whose
		// CJNumbr is the head's OID make one matching pair.
		TestHost.sql("insert into EFI_BankStatementDtl (OID, SOID, POID, BusinessDate, Money, VDirection, ContraFlag) values (?, ?, ?, 20250910, 300, 1, 0)", STATEMENT + 1, STATEMENT, STATEMENT);
		TestHost.sql("insert into EFI_CashJournal_Head (OID, SOID, CJNumberID, BankContraFlag, Direction, ReceiptsMoney) values (?, ?, ?, 0, 1, 300)", JOURNAL + 1, JOURNAL + 1, JOURNAL);
		TestHost.sql("insert into EFI_CashJournal_Dtl (OID, SOID, POID, CJNumbr, Money, Direction) values (?, ?, ?, ?, 300, 1)", JOURNAL + 2, JOURNAL + 1, JOURNAL + 1, JOURNAL + 1);
		// Both IDs are passed as strings; the third argument joins company, B + 3, B + 4 and
		// 20251001 with commas.
		TestHost.call("com.vellelia.erp.fi.bankaccounting.BankHook.AutomaticReconciliationmid", String.valueOf(STATEMENT + 1), String.valueOf(JOURNAL + 1), COMPANY + "," + (B + 3) + "," + (B + 4) + ",20251001", "20250915");
		TestHost.context().commit();
		// The result ID written on the line must also be on the cash head, and it is then used to
		// cancel.
		Long result = TestHost.query("select CheckResultID from EFI_BankStatementDtl where OID = ?", STATEMENT + 1).getLong(0, 0);
		DataTable entry = TestHost.query("select BankContraFlag, BankCheckResultID from EFI_CashJournal_Head where OID = ?", JOURNAL + 1);
		assertEquals(4, entry.getInt(0, "BankContraFlag").intValue());
		assertEquals(result, entry.getLong(0, "BankCheckResultID"));
		TestHost.call("com.vellelia.erp.fi.bankaccounting.BankHook.CancelReconciliationMid", result);
		TestHost.context().commit();
		DataTable line = TestHost.query("select ContraFlag, HookDate from EFI_BankStatementDtl where OID = ?", STATEMENT + 1);
		assertEquals(0, line.getInt(0, "ContraFlag").intValue());
		// After cancellation the line's HookDate is expected to read 99991231 and its flag to be
		// 0.
		assertEquals(99991231L, line.getLong(0, "HookDate").longValue());
		assertEquals(0, TestHost.query("select count(*) from EFI_BankCheckResultDtl where SOID = ?", result).getInt(0, 0).intValue());
	}

	/** stored 1-15 September, imported 10-20 September and covered: the imported detail and its line replace the stored ones */
	@Test
	public void aCoveredImportReplacesTheStoredDetailItPartlyOverlaps() throws Throwable {
		uploadHead();
		// The stored detail covers 1 to 15 September and has one 100 line on 5 September.
		TestHost.sql("insert into EFI_BankStatementUploadDtl (OID, SOID, POID, BankStatementStatus, BizStartDate, BizEndDate) values (?, ?, ?, '1', 20250901, 20250915)", UPLOAD + 1,
				UPLOAD, UPLOAD);
		TestHost.sql("insert into EFI_BankStatementUploadSubDtl (OID, SOID, POID, TransactionDate, DebitMoney, CreditMoney, Direction) values (?, ?, ?, 20250905, 100, 0, 1)",
				UPLOAD + 2, UPLOAD, UPLOAD + 1);
		FI_BankStatementUpload imported = FI_BankStatementUpload.load(TestHost.context(), UPLOAD);
		// The new detail and its line are added to the loaded upload in memory; the line is tied
		// to the detail by setting its POID to the detail's OID.
		EFI_BankStatementUploadDtl detail = imported.newEFI_BankStatementUploadDtl();
		detail.setBizStartDate(20250910L).setBizEndDate(20250920L).setBankStatementStatus("1");
		EFI_BankStatementUploadSubDtl line = imported.newEFI_BankStatementUploadSubDtl();
		line.setPOID(detail.getOID());
		line.setTransactionDate(20250918L).setDebitMoney(new BigDecimal(70)).setDirection(1);
		List<FI_BankStatementUpload> imports = new ArrayList<FI_BankStatementUpload>();
		imports.add(imported);
		new BankStatementImport(TestHost.context()).coverData(imports, false);
		TestHost.context().commit();
		DataTable details = TestHost.query("select BizStartDate, BizEndDate from EFI_BankStatementUploadDtl where SOID = ?", UPLOAD);
		// Only the imported 10-20 September detail remains. Its 18 September line is the sole
		// line, so the stored 5 September line goes too, even though that day lies outside the new
		// range.
		assertEquals(1, details.size());
		assertEquals(20250910L, details.getLong(0, "BizStartDate").longValue());
		assertEquals(20250920L, details.getLong(0, "BizEndDate").longValue());
		DataTable lines = TestHost.query("select TransactionDate from EFI_BankStatementUploadSubDtl where SOID = ?", UPLOAD);
		assertEquals(1, lines.size());
		assertEquals(20250918L, lines.getLong(0, "TransactionDate").longValue());
	}

	/**
	 * two sessions import a sheet of 18 September over the stored 10-20 September of their own account package; the
	 * first answers to cover: its own upload is covered, not the other session's
	 */
	@Test
	public void anImportCoveredInItsSessionCoversThatSessionsUpload() throws Throwable {
		TestHost.sql("insert into EFI_BankGroup (OID, SOID, Name) values (?, ?, 'TIBS group')", B + 60, B + 60);
		TestHost.sql("insert into EFI_BankCode (OID, SOID, Code, BankGroupID) values (?, ?, 'TIBSBANK', ?)", B + 61, B + 61, B + 60);
		TestHost.sql("insert into EFI_HouseBank (OID, SOID, Code, BankCodeID, CompanyCodeID) values (?, ?, 'TIBSHB', ?, ?)", B + 62, B + 62, B + 61, COMPANY);
		// Bank group, bank code and house bank chain B + 62 to the group whose field relation maps
		// columns 1, 2 and 3 of sheet 1 to TransactionDate, DebitMoney and BalanceMoney. The sheet
		// below fills POI's zero-based cells 0 to 2 of row 0, and the expected 18 September result
		// relies on that mapping.
		TestHost.sql("insert into EFI_BankFieldRelation (OID, SOID, BankGroupID, InputType, SheetIndex, StartRowIndex, ColumnIndex, ERPField, ItemPostingDateFormat) values"
				+ " (?, ?, ?, 1, 1, 1, 1, 'TransactionDate', 'yyyyMMdd'), (?, ?, ?, 1, 1, 1, 2, 'DebitMoney', ''), (?, ?, ?, 1, 1, 1, 3, 'BalanceMoney', '')",
				B + 63, B + 63, B + 60, B + 64, B + 64, B + 60, B + 65, B + 65, B + 60);
		// A single row of date 20250918, debit 70 and balance 1000 is written once, and both
		// sessions upload the same bytes.
		Workbook workbook = new XSSFWorkbook();
		Row row = workbook.createSheet().createRow(0);
		row.createCell(0).setCellValue("20250918");
		row.createCell(1).setCellValue(70);
		row.createCell(2).setCellValue(1000);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		workbook.write(bytes);
		RichDocumentContext[] sessions = new RichDocumentContext[2];
		for (int i = 0; i < 2; i++) {
			// Session 0 works on UPLOAD with package B + 3 and session 1 on UPLOAD + 100 with
			// package B + 4, and each gets a stored 10-20 September detail.
			long upload = UPLOAD + 100 * i;
			TestHost.sql("insert into EFI_BankStatementUploadHead (OID, SOID, CompanyCodeID, BankAccountPackageID, CurrencyID) values (?, ?, ?, ?, ?)", upload, upload, COMPANY, B + 3 + i, CNY);
			TestHost.sql("insert into EFI_BankStatementUploadDtl (OID, SOID, POID, BankStatementStatus, BizStartDate, BizEndDate) values (?, ?, ?, '1', 20250910, 20250920)", upload + 1,
					upload, upload);
			// Each session gets its own environment name but shares the test context's database
			// manager, so the commit at the end covers their writes.
			sessions[i] = new RichDocumentContext(new MidVE(MidGlobalEnv.getInstance(), "TIBS-SESSION" + i, CoreSetting.getInstance().getDSNCollection().getDefaultDSN()));
			sessions[i].setDBManager(TestHost.context().getDBManager());
			sessions[i].getEnv().setUserID(B + 9);
			RichDocumentContext form = MidContextTool.newContextWithDocument(sessions[i], "FI_BankStatementUpload");
			form.getRichDocument().setHeadFieldValue("CompanyCodeID", COMPANY);
			form.getRichDocument().setHeadFieldValue("BankAccountPackageID", B + 3 + i);
			form.getRichDocument().setHeadFieldValue("BankCodeID", B + 62);
			form.getRichDocument().setHeadFieldValue("CurrencyID", CNY);
			// The workbook is attached to the form under the upload's key, and the returned path
			// is handed to the import.
			String path = AttachmentUtil.newDefaultProvider().upload(form, "TIBS" + i + ".xlsx", "Operator", upload, "", "", bytes.toByteArray(), true);
			// False is expected from both imports: each overlapping sheet waits in its own session
			// instead of being stored.
			assertEquals(false, TestHost.call(form, "com.vellelia.erp.fi.bankaccounting.importbank.BankStatementImport.importBankStatement", path));
		}
		// Only session 0 answers to cover, through a new context of its own session.
		TestHost.call(MidContextTool.newContext(sessions[0], "FI_BankStatementUpload"), "com.vellelia.erp.fi.bankaccounting.importbank.BankStatementImport.preCoverData");
		TestHost.context().commit();
		// Session 0's upload now holds a detail spanning just the sheet's single day, 18
		// September, while session 1's stored 10-20 September stays as it was.
		assertEquals("20250918 20250918", TestHost.rows(TestHost.query("select BizStartDate, BizEndDate from EFI_BankStatementUploadDtl where SOID = ?", UPLOAD), "BizStartDate", "BizEndDate"));
		assertEquals("20250910 20250920", TestHost.rows(TestHost.query("select BizStartDate, BizEndDate from EFI_BankStatementUploadDtl where SOID = ?", UPLOAD + 100), "BizStartDate", "BizEndDate"));
	}

	@Test
	public void aDeletedDetailTakesItsLinesAlong() throws Throwable {
		// The two details each have one line, at UPLOAD + 3 and UPLOAD + 4.
		TestHost.sql("insert into EFI_BankStatementUploadHead (OID, SOID, CompanyCodeID) values (?, ?, ?)", UPLOAD, UPLOAD, COMPANY);
		TestHost.sql("insert into EFI_BankStatementUploadDtl (OID, SOID, POID, BankStatementStatus) values (?, ?, ?, '1'), (?, ?, ?, '1')", UPLOAD + 1, UPLOAD, UPLOAD, UPLOAD + 2,
				UPLOAD, UPLOAD);
		TestHost.sql("insert into EFI_BankStatementUploadSubDtl (OID, SOID, POID) values (?, ?, ?), (?, ?, ?)", UPLOAD + 3, UPLOAD, UPLOAD + 1, UPLOAD + 4, UPLOAD, UPLOAD + 2);
		// Only the first detail's ID, as a string, is passed, so only its line may go.
		TestHost.call("com.vellelia.erp.fi.bankaccounting.importbank.BankStatementImport.deleteData", String.valueOf(UPLOAD + 1));
		TestHost.context().commit();
		DataTable lines = TestHost.query("select POID from EFI_BankStatementUploadSubDtl where SOID = ?", UPLOAD);
		assertEquals(1, lines.size());
		assertEquals(UPLOAD + 2, lines.getLong(0, "POID").longValue());
	}
}
