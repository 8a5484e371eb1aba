/*
 * Checks two GR/IR clearings against one posted goods receipt. setUp adds three accounts on top of
 * the ClearingRows data, along with transaction keys WRX, BNG and GNB and their posting rules and
 * account determination, and a purchase order with one line. post() saves, checks and posts the
 * receipt, and selection() fills the FI_GRIRClearing selection that each clearing call is given.
 * The first test reads back the voucher lines that executeClearing writes; the second reads the
 * report rows that GoodsInvoiceReceivedClearing.clearing hands back as a UI command. tearDown runs
 * ClearingRows.tearDown, then deletes the listed tables' rows keyed in G to G + 999.
 */
package com.vellelia.erp.fi.openitem.formula;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.fi.openitem.ClearingRows;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The GR/IR clearing on FI_GRIRClearing (GRIRClearingFormula.executeClearing): a goods receipt of 1000 posted to the
 * GR/IR account under WRX and not yet invoiced leaves a credit balance on its purchase order, which the regrouping
 * voucher moves under GNB to the account that the GNB determination gives for the GR/IR account, and its reversal
 * takes back. The older clearing (GoodsInvoiceReceivedClearing.clearing) shows its rows on FI_GRIRClearingReport.
 */
public class GRIRClearingFormulaTest {
	/**
	 * Every fixed OID is an offset from G, so tearDown can delete them all by one range; the
	 * largest used is GNB + 300, that is G + 312, well under G + 999.
	 */
	private static final long G = 8_746_000_000L, GRIR = G + 1, STOCK = G + 2, NOT_INVOICED = G + 3, WRX = G + 10, BNG = G + 11, GNB = G + 12, ORDER = G + 20;

	@Before
	public void setUp() throws Throwable {
		// Clears rows that an aborted earlier run may have left under these fixed OIDs before they
		// are inserted again.
		tearDown();
		// The inserts below refer to COMPANY, CHART and CNY from ClearingRows, so its rows are set
		// up first.
		ClearingRows.setUp();
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, 'TGR2202', 'TGR2202', 'GR/IR', ?),"
				+ " (?, ?, 'TGR1403', 'TGR1403', 'stock', ?), (?, ?, 'TGR2203', 'TGR2203', 'goods not invoiced', ?)", GRIR, GRIR, CHART, STOCK, STOCK, CHART,
				NOT_INVOICED, NOT_INVOICED, CHART);
		// Company-code settings of the three accounts sit at account + 100, G + 101 to G + 103;
		// only the GR/IR account gets IsUnClearMgt 1.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsUnClearMgt,"
				+ " AccountCurrencyID) values (?, ?, ?, ?, '', '_', 1, 1, ?), (?, ?, ?, ?, '', '_', 1, 0, ?), (?, ?, ?, ?, '', '_', 1, 0, ?)",
				GRIR + 100, GRIR, GRIR, COMPANY, CNY, STOCK + 100, STOCK, STOCK, COMPANY, CNY, NOT_INVOICED + 100, NOT_INVOICED, NOT_INVOICED, COMPANY, CNY);
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, ClientID) values (?, ?, 'WRX', ?), (?, ?, 'BNG', ?), (?, ?, 'GNB', ?)", WRX, WRX, client, BNG, BNG,
				client, GNB, GNB, client);
		// Only a key with code 40 whose OID lies in B to B + 999 qualifies, and the first such row
		// is used; the next line does the same for code 50.
		long k40 = TestHost.query("select OID from EFI_PostingKey where Code = '40' and OID between ? and ?", B, B + 999).getLong(0, "OID");
		long k50 = TestHost.query("select OID from EFI_PostingKey where Code = '50' and OID between ? and ?", B, B + 999).getLong(0, "OID");
		// BNG and GNB each get a posting rule at key + 100 with key 40 for debits and 50 for
		// credits; WRX gets none.
		TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, POID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?, ?),"
				+ " (?, ?, ?, ?, ?, ?)", BNG + 100, BNG, BNG, BNG, k40, k50, GNB + 100, GNB, GNB, GNB, k40, k50);
		// the GR/IR account of WRX; under BNG and GNB, by the GR/IR account, the account it is regrouped to
		for (long key : new long[] { WRX, BNG, GNB }) {
			// Heads sit at key + 200 and details at key + 300, for GNB G + 212 and G + 312. WRX's
			// head has IsReconAccount 0 and its detail uses GRIR on both sides, while the BNG and
			// GNB heads have IsReconAccount 1 and their detail maps reconciliation account GRIR to
			// NOT_INVOICED.
			TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, AccountChartID, TransactionKeyID, IsDCIndictor, IsReconAccount) values (?, ?, ?, ?, 0, ?)",
					key + 200, key + 200, CHART, key, key == WRX ? 0 : 1);
			TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, DebitAccountID, CreditAccountID, ReconAccountID) values (?, ?, ?, ?, ?, ?)",
					key + 300, key + 200, key + 200, key == WRX ? GRIR : NOT_INVOICED, key == WRX ? GRIR : NOT_INVOICED, key == WRX ? 0 : GRIR);
		}
		// The order and its line at ORDER + 1 are what the receipt's GR/IR line points to through
		// PurchaseOrderID, PurchaseOrderSOID and PurchaseOrderDtlOID.
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber, CompanyCodeID, ClientID) values (?, ?, 'TGR-PO1', ?, ?)", ORDER, ORDER, COMPANY, client);
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence) values (?, ?, ?, 10)", ORDER + 1, ORDER, ORDER);
	}

	@After
	public void tearDown() throws Throwable {
		ClearingRows.tearDown();
		// Heads are matched by OID and detail rows by SOID, which holds their head's OID and so
		// also lies in the range.
		String[][] rows = { { "BK_Account", "OID" }, { "EFI_Account_CpyCodeDtl", "SOID" }, { "EGS_TransactionKey", "OID" }, { "EGS_TransactionPosting", "SOID" },
				{ "EGS_TransactionKeyAccountHead", "OID" }, { "EGS_TransactionKeyAccountDtl", "SOID" }, { "EMM_PurchaseOrderHead", "OID" },
				{ "EMM_PurchaseOrderDtl", "SOID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", G, G + 999);
		}
	}

	@Test
	public void aGoodsReceiptNotInvoicedIsRegroupedUnderGNB() throws Throwable {
		// The receipt's OID is kept so that its own two lines can be left out of the query below.
		Long receipt = post();
		TestHost.call(selection(), "com.vellelia.erp.fi.openitem.formula.GRIRClearingFormula.executeClearing");
		TestHost.context().commit();

		// the regrouping voucher debits the GR/IR account and credits the account not invoiced; its reversal the other way round
		DataTable lines = TestHost.query("select d.AccountID, d.Direction, d.Money from EFI_VoucherDtl d join EFI_VoucherHead h on d.SOID = h.OID"
				+ " where h.CompanyCodeID = ? and h.OID <> ? order by h.OID, d.Sequence", COMPANY, receipt);
		// Rows come in voucher OID then line sequence order, so this list expects the regrouping
		// voucher to have the lower OID of the two; Direction 1 marks a debit and -1 a credit.
		Object[][] wanted = { { GRIR, 1 }, { NOT_INVOICED, -1 }, { GRIR, -1 }, { NOT_INVOICED, 1 } };
		assertEquals(wanted.length, lines.size());
		for (int i = 0; i < wanted.length; i++) {
			assertEquals(wanted[i][0], lines.getLong(i, "AccountID"));
			assertEquals(wanted[i][1], lines.getInt(i, "Direction"));
			// Money is unsigned here, so all four lines must carry the receipt's 1000 whatever
			// their direction.
			assertEquals(1000, lines.getNumeric(i, "Money").intValue());
		}
	}

	/** GoodsInvoiceReceivedClearing.clearing opens FI_GRIRClearingReport with the rows of the clearing: the receipt's GR/IR line under GNB */
	@Test
	public void theClearingOpensItsReportWithTheRows() throws Throwable {
		post();
		RichDocumentContext context = selection();
		TestHost.call(context, "com.vellelia.erp.fi.openitem.GoodsInvoiceReceivedClearing.clearing");
		// The first UI command left on the document carries a JSON parameter whose doc entry is
		// the report document to be shown.
		JSONObject shown = ((JSONObject) ((DocumentRecordDirty) context.getRichDocument()).getUiCommands().get(0).getPara()).getJSONObject("doc");
		assertEquals("FI_GRIRClearingReport", shown.getString("formKey"));
		// The JSON text is turned back into an FI_GRIRClearingReport document so that its grid
		// table can be read.
		DataTable rows = DocumentRecordDirty.getDocumentFromString(context, shown.toString(), "FI_GRIRClearingReport").getDataTable("Table0_FI_GRIRClearingReport");
		assertEquals(1, rows.size());
		assertEquals("TGR-PO1", rows.getString(0, "PurchasingDocNum"));
		// The row is listed under GNB even though the receipt was posted under WRX.
		assertEquals(GNB, rows.getLong(0, "TransactionKeyID").longValue());
		// The GR/IR credit of 1000 with direction -1 gives -1000.
		assertEquals(-1000, rows.getNumeric(0, "FirstLocalMoneyWithDirection").intValue());
	}

	/** a new document of FI_GRIRClearing: the selection of the company code on 2024-05-31, posted with its reversal */
	private static RichDocumentContext selection() throws Throwable {
		// Each call builds a new FI_GRIRClearing document on the host context, run as USER.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_GRIRClearing");
		context.getEnv().setUserID(USER);
		DataTable selection = context.getRichDocument().getDataTable("FI_GRIRClearing_NODB");
		// A new document may have no selection row; one is appended so that setObject on row 0 has
		// a row to write.
		if (selection.size() == 0) {
			selection.append();
		}
		Object[][] fields = { { "CompanyCodeID", COMPANY }, { "KeyDate", 20240531L }, { "VoucherTypeID", VOUCHER_TYPE }, { "VoucherDate", 20240531L },
				{ "IsPosting", 1 }, { "IsOnlyOpenItem", 1 }, { "ReversalPostingDate", 20240531L }, { "ReversalFiscalPeriod", 5 } };
		for (Object[] field : fields) {
			selection.setObject(0, (String) field[0], field[1]);
		}
		return context;
	}

	/** the goods receipt: stock debited, the GR/IR account credited under WRX for the order's line, posted */
	private static Long post() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentNumber", "TGR-1" },
				{ "DocumentDate", 20240515L }, { "PostingDate", 20240515L }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "FiscalYearPeriod", 2024005 },
				{ "FirstExchangeRate", BigDecimal.ONE }, { "FirstLocalCurrencyID", CNY }, { "Status", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		DataTable lines = doc.getDataTable("EFI_VoucherDtl_Entry");
		// Sequence 1 is the stock line, debited under key 40. Sequence 2 is the GR/IR line,
		// credited under key 50 with WRX and the order's references, which stay 0 on the stock
		// line.
		for (int sequence = 1; sequence <= 2; sequence++) {
			boolean grir = sequence == 2;
			int row = lines.append();
			// Both lines carry 1000 in document and local currency at rate 1, so the voucher
			// balances.
			BigDecimal money = new BigDecimal(1000);
			Object[][] values = { { "Sequence", sequence }, { "CompanyCodeID", COMPANY }, { "NewCompanyCodeID", COMPANY }, { "AccountID", grir ? GRIR : STOCK },
					{ "GLAccountID", grir ? GRIR : STOCK }, { "AccountType", "S" },
					{ "PostingKeyID", TestHost.query("select OID from EFI_PostingKey where Code = ? and OID between ? and ?", grir ? "50" : "40", B, B + 999).getLong(0, "OID") },
					{ "Direction", grir ? -1 : 1 }, { "CurrencyID", CNY }, { "ItemCurrencyID", CNY }, { "FirstLocalCurrencyID", CNY }, { "FirstExchangeRate", BigDecimal.ONE },
					{ "Money", money }, { "FirstLocalCryMoney", money }, { "FirstLocalCurrencyMoney", money }, { "BaseLineDate", 20240515L },
					{ "TransactionKeyID", grir ? WRX : 0L }, { "PurchaseOrderID", grir ? ORDER : 0L }, { "PurchaseOrderSOID", grir ? ORDER : 0L }, { "PurchaseOrderDtlOID", grir ? ORDER + 1 : 0L } };
			for (Object[] value : values) {
				lines.setObject(row, (String) value[0], value[1]);
			}
		}
		// save returns the new voucher's OID. It is committed before check and posting, which are
		// passed only that OID as a string.
		Long oid = (Long) TestHost.call(context, "com.vellelia.erp.fi.voucher.VoucherFormula.save", false);
		TestHost.context().commit();
		TestHost.call("com.vellelia.erp.fi.voucher.VoucherFormula.check", oid.toString());
		TestHost.call("com.vellelia.erp.fi.voucher.VoucherFormula.posting", oid.toString());
		TestHost.context().commit();
		return oid;
	}
}
