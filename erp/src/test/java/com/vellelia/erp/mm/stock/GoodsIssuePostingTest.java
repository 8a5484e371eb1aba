/*
 * Sets up the smallest ledger, period, account and valuation configuration under which a material
 * document can be posted, with every row in the OID range B..B+9999. It then checks the accounts
 * and amounts of the resulting voucher. settings(), material() and valueString() must run in this
 * order before post(), which inserts a goods issue document, posts it by calling
 * MakeGLVoucher.genVoucher on MM_MSEG, commits, and reads the voucher's entry lines back. The
 * settlement test skips the value string and drives ValueDataCoSettle directly, reading the money
 * it assigns to each transaction key. settings() sets the host user, which cleanUp resets.
 */
package com.vellelia.erp.mm.stock;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataCoSettle;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * A goods issue's material document posted (MakeGLVoucher): its stock line by BSX, its consumption line by GBB, which
 * a line without its own G/L account takes from GBB's determination under the move type's account modification. A CO
 * settlement to the material at a moving price without stock goes to the price difference (PRD) instead of the stock.
 */
public class GoodsIssuePostingTest {
	/**
	 * STOCK, VBR and VAX are the three G/L accounts; CHART has no row of its own. PERIODS is the
	 * period type and PERIODS+1 the posting period type. MSEG is the first material document OID;
	 * each posting uses that OID for its head and the next one for its line, so the second posting
	 * starts at MSEG+10.
	 */
	private static final long B = 7_732_000_000L, COMPANY = B + 1, CNY = B + 2, PERIODS = B + 3, CHART = B + 5, PLANT = B + 6, MATERIAL = B + 7,
			CLASS = B + 8, VOUCHER_TYPE = B + 9, STOCK = B + 61, VBR = B + 63, VAX = B + 64, MSEG = B + 500;
	private static final String POST = "com.vellelia.erp.basis.integration.function.MakeGLVoucher.genVoucher";
	/**
	 * All the tables seeded by OID in this class, which cleanUp deletes by the range B..B+9999.
	 */
	private static final String[] TABLES = { "BK_Currency", "BK_CompanyCode", "BK_PeriodType", "EGS_PeriodTypeDetailList", "EFI_PostPeriodType",
			"EFI_OpenClosePostPeriod", "EFI_Ledger", "EFI_LedgerDtl", "BK_ExchangeRateType", "BK_VoucherType", "EGS_DocumentNumberRule",
			"EGS_DocumentNumberRuleDtl", "SYS_Operator", "BK_Account", "EFI_Account_CpyCodeDtl", "EFI_PostingKey", "BK_Plant", "BK_Material",
			"EGS_ValuationClass", "EGS_MaterialValuationArea", "EMM_MaterialPeriod", "EMM_MoveType", "EGS_ValuationLevel", "EGS_IGValueStringFilter",
			"EGS_TransactionKey", "EGS_TransactionPosting", "EGS_TransactionKeyAccountHead", "EGS_TransactionKeyAccountDtl", "EGS_MoveTypeAccountGroup",
			"EGS_ValueString", "EGS_ValueStringDtl", "EMM_MaterialDocumentHead", "EMM_MaterialDocument" };

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Rolling back first drops any uncommitted work left by a failed test before the deletes
		// below run.
		TestHost.context().rollback();
		TestHost.host().user = null;
		// Vouchers get generated OIDs outside the range, so they are found through their
		// integration relations from this range's source documents. Each one's entries, lines and
		// head are removed in that order, and only then the relations, which are the only way to
		// find them.
		DataTable vouchers = TestHost.query("select TargetSOID from EFI_IntegrationRelation where SrcSOID between 7732000000 and 7732009999");
		for (int i = 0; i < vouchers.size(); i++) {
			for (String table : new String[] { "EFI_VoucherDtl_Entry where SOID", "EFI_VoucherDtl where SOID", "EFI_VoucherHead where SOID" }) {
				TestHost.sql("delete from " + table + " = ?", vouchers.getLong(i, 0));
			}
		}
		TestHost.sql("delete from EFI_IntegrationRelation where SrcSOID between 7732000000 and 7732009999");
		// Analysis rows written by the postings are keyed by the material, not by an OID in the
		// range.
		TestHost.sql("delete from EFI_AnalysisRepository where MaterialID = ?", MATERIAL);
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7732000000 and 7732009999");
		}
	}

	private static void settings() throws Throwable {
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TGICNY', 'TGI yuan')", CNY, CNY);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID) values (?, ?, 'TGI1', 'TGI', ?, ?, ?, ?)",
				COMPANY, COMPANY, CNY, PERIODS, PERIODS + 1, CHART);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TGIK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		// A single fiscal period, 2024006, covers the posting and document dates that post() uses.
		// The posting period type is opened for periods 1 to 12 of that year.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate)"
				+ " values (?, ?, ?, 2024, 6, 2024006, 20240601, 20240630)", B + 10, B + 10, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TGIPP')", PERIODS + 1, PERIODS + 1);
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod)"
				+ " values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", B + 11, PERIODS + 1, PERIODS + 1, PERIODS + 1);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TGI0L', 'TGI leading', 1, 1)", B + 12, B + 12);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'TGIM', 'TGI average')", B + 13, B + 13);
		// The leading ledger ties the company to CNY and to the posting period type; without this
		// row there is no ledger to post into.
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID, FirstSourceCurrencyType)"
				+ " values (?, ?, ?, ?, ?, ?, 10, ?, 1)", B + 14, B + 12, B + 12, COMPANY, CNY, PERIODS + 1, B + 13);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, IsAllowMaterial, Enable) values (?, ?, 'WA', 'TGI goods issues', 1, 1, 1)",
				VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.numberRule(B + 15, "FI_Voucher", "TGIV");
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TGIUSER')", B + 16, B + 16);
		TestHost.host().user = "TGIUSER";
		// Each account gets a company code detail with OID account+100, which stays inside the
		// range and never meets another seeded OID. Posting without a tax code is allowed on every
		// account.
		long[] accounts = { STOCK, VBR, VAX };
		String[] codes = { "TGI1403", "TGI6401", "TGI6402" };
		for (int i = 0; i < accounts.length; i++) {
			TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", accounts[i], accounts[i], codes[i], codes[i],
					codes[i], CHART);
			TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, AccountCurrencyID, TaxCategory, IsPostingWithoutTaxCode)"
					+ " values (?, ?, ?, ?, '', ?, '_', 1)", accounts[i] + 100, accounts[i], accounts[i], COMPANY, CNY);
		}
		// 89/99 debit and credit the stock, and 81/91 the consumption; the transaction postings
		// below assign them to BSX and GBB.
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, IsGLAccount) values (?, ?, '89', 'stock in', 'S', 1, 1),"
				+ " (?, ?, '99', 'stock out', 'S', -1, 1), (?, ?, '81', 'cost debit', 'S', 1, 1), (?, ?, '91', 'cost credit', 'S', -1, 1)", B + 20, B + 20, B + 21, B + 21,
				B + 22, B + 22, B + 23, B + 23);
		// The valuation level is inserted only if the client has none, so an existing client
		// setting is kept. cleanUp removes only this row, since it lies in the range.
		TestHost.sql("insert into EGS_ValuationLevel (OID, SOID, ClientID, IsPlantValuationLevel) select ?, ?, ?, 1 from dual where not exists"
				+ " (select 1 from EGS_ValuationLevel where ClientID = ?)", B + 24, B + 24, TestHost.context().getClientID(), TestHost.context().getClientID());
	}

	/** a material valued at 12 in its plant (valuation at plant level), of the valuation class; its plant; the move types */
	private static void material() throws Throwable {
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TGIP', 'TGI plant', ?)", PLANT, PLANT, COMPANY);
		TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, FiscalYearPeriod) values (?, ?, ?, 2024, 6, 2024006)", B + 34,
				B + 34, COMPANY);
		TestHost.sql("insert into EGS_ValuationClass (OID, SOID, Code, Name) values (?, ?, 'TGIC', 'TGI class')", CLASS, CLASS);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'TGIM', 'TGI material')", MATERIAL, MATERIAL);
		// The plant is the valuation area. The price type is S at 12 per unit, with 10 in stock
		// worth 120, so an issue of 4 is valued at 4×12=48.
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, GlobalValuationTypeID, ValuationTypeID, ValuationClassID, PriceType, StandardPrice,"
				+ " MovingPrice, PriceQuantity, StockQuantity, StockValue, CurrencyID, CompanyCodeID) values (?, ?, ?, 0, 0, ?, 'S', 12, 12, 1, 10, 120, ?, ?)",
				B + 31, MATERIAL, PLANT, CLASS, CNY, COMPANY);
		// Both move types issue goods (direction -1); they differ only in the account modification
		// their account group gives below.
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, Name, MoveTypeReferCode, Direction) values (?, ?, 'T201', 'TGI 201', 'T201', -1),"
				+ " (?, ?, 'T601', 'TGI 601', 'T601', -1)", B + 32, B + 32, B + 33, B + 33);
	}

	/**
	 * the value string of goods issues: stock by BSX, consumption by GBB (filter VERBR), and BNKR that every line runs; BSX's account by
	 * valuation class, GBB's by valuation class and account modification, the move type's account modification
	 */
	private static void valueString() throws Throwable {
		long bsx = B + 41, gbb = B + 42;
		TestHost.sql("insert into EGS_IGValueStringFilter (OID, SOID, Code) values (?, ?, 'VERBR')", B + 43, B + 43);
		// BSX and GBB both determine their accounts, each through the posting class named as its
		// method.
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?, ?, 'BSX', 1, ?), (?, ?, 'GBB', 1, ?)", bsx, bsx,
				"com.vellelia.erp.basis.integration.transactionkey.original.BSX", gbb, gbb, "com.vellelia.erp.basis.integration.transactionkey.original.GBB");
		// TGWA (B+50) runs BSX and then GBB, where GBB carries the VERBR filter and IsPOE; BNKR
		// gets no steps.
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, 'TGWA'), (?, ?, 'BNKR')", B + 50, B + 50, B + 51, B + 51);
		TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, IntegrationValueStrFilterID, ConsecutiveCounter, MakeDirection, IsRevaluation, IsPOE)"
				+ " values (?, ?, ?, ?, 0, 1, 0, 0, 0), (?, ?, ?, ?, ?, 1, 0, 0, 1)", B + 52, B + 50, B + 50, bsx, B + 53, B + 50, B + 50, gbb, B + 43);
		TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
				B + 54, B + 54, bsx, B + 20, B + 21, B + 55, B + 55, gbb, B + 22, B + 23);
		// BSX's account is found by valuation class alone, and GBB's by valuation class plus
		// account modification.
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID, IsValuationClassIndictor, IsGeneralModifiesIndictor,"
				+ " DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, 1, 0, ?, ?), (?, ?, ?, ?, 1, 1, ?, ?)", B + 44, B + 44, bsx, CHART, B + 20, B + 21,
				B + 45, B + 45, gbb, CHART, B + 22, B + 23);
		// BSX maps the class to STOCK under '_'. GBB maps it to VBR under VBR and to VAX under
		// VAX, with the same account on the debit and the credit side.
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, ValuationClassID, GeneralModifyCode, DebitAccountID, CreditAccountID)"
				+ " values (?, ?, ?, ?, '_', ?, ?), (?, ?, ?, ?, 'VBR', ?, ?), (?, ?, ?, ?, 'VAX', ?, ?)", B + 46, B + 44, B + 44, CLASS, STOCK, STOCK,
				B + 47, B + 45, B + 45, CLASS, VBR, VBR, B + 48, B + 45, B + 45, CLASS, VAX, VAX);
		// T201 (B+32) carries the modification VBR and T601 (B+33) carries VAX, both on value
		// string TGWA.
		TestHost.sql("insert into EGS_MoveTypeAccountGroup (OID, SOID, MoveTypeID, IsPriceUpdate, IsQuantityUpdate, SpecialIdentity, MovementIndicator,"
				+ " ValueStringID, ConsecutiveCounter, ConsumeIndicator, GeneralModifyCode) values (?, ?, ?, 1, 1, '_', '_', ?, 1, '', 'VBR'),"
				+ " (?, ?, ?, 1, 1, '_', '_', ?, 1, '', 'VAX')", B + 49, B + 49, B + 32, B + 50, B + 56, B + 56, B + 33, B + 50);
	}

	/** a goods issue of 4 of the material (48) by the move type, to the cost center if given, posted: its voucher's lines (account, direction, amount) */
	private static String post(long mseg, long moveType, long costCenter) throws Throwable {
		TestHost.sql("insert into EMM_MaterialDocumentHead (OID, SOID, DocumentNumber, DocumentDate, PostingDate) values (?, ?, ?, 20240615, 20240615)", mseg, mseg,
				"TGI-" + mseg);
		// The line has no G/L account of its own, so its consumption account can come only from
		// GBB's determination. A cost center of 0 leaves it without one.
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, POID, Sequence, CompanyCodeID, PlantID, MaterialID, MoveTypeID, Direction, IsQuantityUpdate,"
				+ " IsUpdateQuantity, IsValueUpdate, BaseQuantity, Quantity, Money, LocalMoney, CurrencyID, CostCenterID, ValueStringID, DocumentDate, PostingDate,"
				+ " FiscalYear, FiscalPeriod, FiscalYearPeriod, SpecialIdentity, MovementIndicator, ConsumptionIndicator)"
				+ " values (?, ?, ?, 1, ?, ?, ?, ?, -1, 1, 1, 1, 4, 4, 48, 48, ?, ?, ?, 20240615, 20240615, 2024, 6, 2024006, '_', '_', '')", mseg + 1, mseg, mseg,
				COMPANY, PLANT, MATERIAL, moveType, CNY, costCenter, B + 50);
		// The call returns the voucher's id as an object, which is read as a long through its
		// text. The commit makes the posting's work permanent before its lines are read back.
		long voucher = Long.parseLong(String.valueOf(TestHost.host().call("MM_MSEG", mseg, POST, new Object[0])));
		TestHost.context().commit();
		// Ordering by direction puts the credit (-1) first, which fixes the order of the expected
		// strings.
		DataTable lines = TestHost.query("select AccountID, Direction, Money from EFI_VoucherDtl_Entry where SOID = ? order by Direction", voucher);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			text.append(lines.getLong(i, "AccountID")).append(' ').append(lines.getInt(i, "Direction")).append(' ')
					.append(lines.getNumeric(i, "Money").stripTrailingZeros().toPlainString()).append(';');
		}
		return text.toString();
	}

	@Test
	public void goodsIssueLinesWithoutAGLAccountPostOnGBBsAccountOfTheirMoveType() throws Throwable {
		settings();
		material();
		valueString();
		// 201 to a cost center: consumption on GBB's account under VBR, stock credited
		assertEquals(STOCK + " -1 48;" + VBR + " 1 48;", post(MSEG, B + 32, B + 40));
		// 601 (a delivery's goods issue): GBB's account under VAX
		assertEquals(STOCK + " -1 48;" + VAX + " 1 48;", post(MSEG + 10, B + 33, 0));
	}

	@Test
	public void aSettlementToAMaterialAtAMovingPriceWithoutStockGoesToThePriceDifference() throws Throwable {
		settings();
		material();
		// A moving price (V) with no stock quantity or value.
		TestHost.sql("update EGS_MaterialValuationArea set PriceType = 'V', StockQuantity = 0, StockValue = 0 where OID = ?", B + 31);
		RichDocumentContext settlement = MidContextTool.newContextWithDocument(TestHost.context(), "CO_SettleVoucher");
		// The settlement data is built on a new CO_SettleVoucher context, with the OID of that
		// context's document.
		ValueDataCoSettle data = new ValueDataCoSettle(settlement, new ValueBeans(), "CO_SettleVoucher", settlement.getRichDocument().getOID(), B + 71);
		data.setCompanyCodeID(COMPANY);
		data.setPlantID(PLANT);
		data.setMaterialInfo(0L, MATERIAL, 0L, "", 0L, 0L, 0L, 0L);
		data.setBillMoney(new BigDecimal(30));
		data.setBillMoney_L(new BigDecimal(30));
		data.setRecCategory("Material");
		data.calMoney();
		// GBB takes the full 30. With no stock to carry it, the same 30 goes to PRD and BSX gets
		// 0.
		assertEquals("30 30 0", data.getTransMoney("GBB") + " " + data.getTransMoney("PRD") + " " + data.getTransMoney("BSX"));
	}
}
