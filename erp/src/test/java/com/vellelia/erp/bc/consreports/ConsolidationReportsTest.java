/*
 * Checks four consolidation reports against hand-computed expectations. FI vouchers are saved
 * through their form and linked to consolidation vouchers by integration relations; the
 * intercompany report reads offset-method settings and year balances; the working paper reads an
 * item hierarchy and balances of several post levels. The item, characteristic and structure
 * balance reports run over detail rows that the test appends to the report's own table, through
 * the shared balanceReport helpers. cleanUp runs before and after each test.
 */
package com.vellelia.erp.bc.consreports;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
 * The consolidation reports: FI vouchers against their consolidation vouchers, the intercompany balances of the unit
 * pairs, the balance sheet working paper, and the balances of the financial statement items.
 */
public class ConsolidationReportsTest {
	/**
	 * Company code of every FI voucher saved here; cleanUp deletes FI voucher heads by it.
	 */
	private static final Long COMPANY = 91901L;

	/**
	 * Unlike the other tables, FI voucher heads are deleted only for COMPANY, so vouchers of other
	 * companies are left in place.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		deleteGroup();
		delete("EBC_VoucherHead", "EBC_VoucherDtl", "EFI_IntegrationRelation", "EBC_OffsetUnitsMethod", "EBC_OUMethodSetting",
				"EBC_OUMethodAssemble1", "EBC_OUMethodAssemble2", "EBC_SetHead", "EBC_SetDtl", "EBC_FSItem", "EBC_Characteristic",
				"EBC_VoucherYearBalance", "EBC_FSConstruct");
	}

	@Test
	public void fiVouchersAreComparedWithTheirConsolidationVouchers() throws Throwable {
		// posted F-1 500/500 and F-2 300/300, linked; posted F-3 without link; F-4 not posted
		Long[] fi = { fiVoucher("F-1", 3, "500"), fiVoucher("F-2", 3, "300"), fiVoucher("F-3", 3, "200"), fiVoucher("F-4", 1, "100") };
		// Consolidation vouchers C-1 and C-2; their detail lines hold signed local amounts, so C-1
		// balances at 500/-500 while C-2 has 300/-250.
		TestHost.sql("insert into EBC_VoucherHead (OID, SOID, DimensionID, VersionID, AccountChartID, DocumentNumber) values"
				+ " (91201, 91201, 5, 7, 6, 'C-1'), (91202, 91202, 5, 7, 6, 'C-2')");
		TestHost.sql("insert into EBC_VoucherDtl (OID, SOID, LocalCryMoney) values (91211, 91201, 500), (91212, 91201, -500), (91213, 91202, 300),"
				+ " (91214, 91202, -250)");
		// Links F-1 to C-1 and F-2 to C-2 by the FI vouchers' OIDs; F-3 and F-4 stay unlinked.
		TestHost.sql("insert into EFI_IntegrationRelation (OID, SOID, SrcFormKey, SrcSOID, TargetFormKey, TargetSOID) values"
				+ " (91221, 91221, 'FI_Voucher', ?, 'BC_Voucher', 91201), (91222, 91222, 'FI_Voucher', ?, 'BC_Voucher', 91202)", fi[0], fi[1]);

		// Debit sums the positive lines and credit the negated negative ones, so C-2 shows
		// 300/250. F-3 has no consolidation voucher, so its number is empty (hence the two spaces)
		// and its sums are 0/0; F-4, saved with status 1, is absent.
		assertEquals("[F-1 500/500 C-1 500/500, F-2 300/300 C-2 300/250, F-3 200/200  0/0]", fiToCons(0));
		// With IsShowDiff 1 only mismatching vouchers remain: F-1 (500/500 against 500/500) drops
		// out, while F-2 (credit 300 against 250) and F-3 (no voucher) stay.
		assertEquals("[F-2 300/300 C-2 300/250, F-3 200/200  0/0]", fiToCons(1));
	}

	/** an FI voucher of the company saved through its form, its sums set as the voucher's save sets them */
	private static Long fiVoucher(String number, int status, String sum) throws Throwable {
		// The voucher is saved through MidContextTool rather than by SQL; the head values are
		// given in pairs, field name then value.
		RichDocument voucher = MidContextTool.newDocument(TestHost.context(), "FI_Voucher");
		Object[] head = { "CompanyCodeID", COMPANY, "DocumentNumber", number, "Status", status, "SumDebit", new BigDecimal(sum), "SumCredit",
				new BigDecimal(sum) };
		for (int i = 0; i < head.length; i += 2) {
			voucher.setHeadFieldValue((String) head[i], head[i + 1]);
		}
		MidContextTool.saveObject(voucher);
		// Commits the save before the OID is returned for use as the SrcSOID of the integration
		// links.
		TestHost.context().commit();
		return voucher.getOID();
	}

	private static String fiToCons(int showDiff) throws Throwable {
		// Runs queryFIToConsVoucherReport on a new report document filtered by COMPANY and
		// IsShowDiff, and reads its result table.
		DataTable rows = callOnNewDocument("BC_FIToConsVoucher_Rpt", "com.vellelia.erp.bc.consreports.BCFIToConsVoucherReportFormula"
				+ ".queryFIToConsVoucherReport", "IsShowDiff", showDiff, "#DimensionID", DIMENSION, "#VersionID", VERSION, "#AccountChartID",
				CHART, "#FromCompanyCodeID", COMPANY).getDataTable("EBC_FIToConsVoucher_Rpt");
		List<String> lines = new ArrayList<String>();
		for (int i = 1; i < rows.size(); i++) { // row 0: the head
			lines.add(rows.getString(i, "FIVoucherDocNo") + " " + money(rows, i, "FISumDebitMoney") + "/" + money(rows, i, "FISumCreditMoney")
					+ " " + rows.getString(i, "BCVoucherDocNo") + " " + money(rows, i, "ConsSumDebitMoney") + "/"
					+ money(rows, i, "ConsSumCreditMoney"));
		}
		return lines.toString();
	}

	private static String money(DataTable rows, int row, String column) throws Throwable {
		// Stripping trailing zeros and printing plain turns 500.00 into 500, so the expectations
		// can be written without scale.
		return rows.getNumeric(row, column).stripTrailingZeros().toPlainString();
	}

	@Test
	public void aReceivableSetIsComparedWithAPayableSetOfThePartner() throws Throwable {
		insertGroup();
		// Offset method IC with difference separation and unilateral offset both off; setting R1
		// ties it to chart 6.
		TestHost.sql("insert into EBC_OffsetUnitsMethod (OID, SOID, Code, UseCode, DimensionID, IsDifferenceSepapate, IsUnilateralOffset)"
				+ " values (91400, 91400, 'IC', 'IC', 5, 0, 0)");
		TestHost.sql("insert into EBC_OUMethodSetting (OID, SOID, Code, UseCode, OffsetUnitsMethodID, DimensionID, AccountChartID) values"
				+ " (91410, 91410, 'R1', 'R1', 91400, 5, 6)");
		// Both sides of R1 use characteristic 91140 (FSITEM) with DynValueID 0 and a set as the
		// second parameter: side 1 the set REC, side 2 the set PAY.
		String assemble = " (OID, SOID, CharacteristicID, DynValueID, DynValueIDItemKey, SetID) values (?, 91410, 91140, 0, 'BC_FSItem', ?)";
		TestHost.sql("insert into EBC_OUMethodAssemble1" + assemble, 91411L, 91420L);
		TestHost.sql("insert into EBC_OUMethodAssemble2" + assemble, 91412L, 91421L);
		TestHost.sql("insert into EBC_SetHead (OID, SOID, Code, DicKey) values (91420, 91420, 'REC', 'BC_FSItem'), (91421, 91421, 'PAY', 'BC_FSItem')");
		// REC covers item codes 1201 to 1299 and PAY 2201 to 2299, so the receivable 1201 falls on
		// side 1 and the payable 2201 on side 2.
		TestHost.sql("insert into EBC_SetDtl (OID, SOID, FromCode, ToCode) values (91422, 91420, '1201', '1299'), (91423, 91421, '2201', '2299')");
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, DCIndicator) values"
				+ " (91431, 91431, '1201', '1201', 'Receivable', 6, 1), (91432, 91432, '2201', '2201', 'Payable', 6, -1)");
		TestHost.sql("insert into EBC_Characteristic (OID, SOID, Code, ConsVchFieldKey, DataType, DicKey, IsSubAssign) values"
				+ " (91140, 91140, 'FSITEM', 'FSItemID', 'Dictionary', 'BC_FSItem', 1)");
		balance(91441, A, B, 91431L, "0", "0", "0", "0", "0", "1000"); // A's receivable from B in period 3
		balance(91442, B, A, 91432L, "0", "0", "0", "0", "0", "-900"); // B's payable to A

		DataTable rows = intercompany(0L).getDataTable("EBC_OffsetUnitRelation_Rpt");
		assertEquals(2, rows.size()); // the head and A/B
		// Side 1 shows A's 1000, side 2 shows B's -900 as 900, and the difference is 1000 - 900 =
		// 100.
		assertEquals(A + "/" + B + " 1000 900 100", rows.getLong(1, "ConsUnit1ID") + "/" + rows.getLong(1, "ConsUnit2ID") + " "
				+ money(rows, 1, "GroupCrySumMoney1") + " " + money(rows, 1, "GroupCrySumMoney2") + " " + money(rows, 1, "DiffSumMoney"));
		try {
			// Unit 91009 is not in the group; the report refuses it with BC_REPORT009, taken as
			// the part of the message before the first colon.
			intercompany(91009L); // a unit outside the group
			fail();
		} catch (MessageException expected) {
			assertEquals("BC_REPORT009", expected.getMessage().split(":")[0]);
		}
	}

	@Test
	public void withDifferenceSeparationTheCurrenciesOfAPairAreSummed() throws Throwable {
		insertGroup();
		// Same method with IsDifferenceSepapate 1; here each side names its item directly as
		// DynValueID and uses no set.
		TestHost.sql("insert into EBC_OffsetUnitsMethod (OID, SOID, Code, UseCode, DimensionID, IsDifferenceSepapate, IsUnilateralOffset)"
				+ " values (91400, 91400, 'IC', 'IC', 5, 1, 0)");
		TestHost.sql("insert into EBC_OUMethodSetting (OID, SOID, Code, UseCode, OffsetUnitsMethodID, DimensionID, AccountChartID) values"
				+ " (91410, 91410, 'R1', 'R1', 91400, 5, 6)");
		String assemble = " (OID, SOID, CharacteristicID, DynValueID, DynValueIDItemKey, SetID) values (?, 91410, 91140, ?, 'BC_FSItem', 0)";
		TestHost.sql("insert into EBC_OUMethodAssemble1" + assemble, 91411L, 91431L);
		TestHost.sql("insert into EBC_OUMethodAssemble2" + assemble, 91412L, 91432L);
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, DCIndicator) values"
				+ " (91431, 91431, '1201', '1201', 'Receivable', 6, 1), (91432, 91432, '2201', '2201', 'Payable', 6, -1)");
		TestHost.sql("insert into EBC_Characteristic (OID, SOID, Code, ConsVchFieldKey, DataType, DicKey, IsSubAssign) values"
				+ " (91140, 91140, 'FSITEM', 'FSItemID', 'Dictionary', 'BC_FSItem', 1)");
		balance(91441, A, B, 91431L, "0", "0", "0", "0", "0", "600"); // A's receivable from B in period 3, in two currencies
		balance(91443, A, B, 91431L, "0", "0", "0", "0", "0", "400");
		// Moves the 400 to currency 91102, so A's receivable lies in two rows of different
		// currencies.
		TestHost.sql("update EBC_VoucherYearBalance set CurrencyID = 91102 where OID = 91443");
		balance(91442, B, A, 91432L, "0", "0", "0", "0", "0", "-900"); // B's payable to A

		DataTable rows = intercompany(0L).getDataTable("EBC_OffsetUnitRelation_Rpt");
		assertEquals(2, rows.size()); // the head and A/B
		// The two currency rows add up to 600 + 400 = 1000 in a single A/B row, against 900, a
		// difference of 100.
		assertEquals("1000 900 100", money(rows, 1, "GroupCrySumMoney1") + " " + money(rows, 1, "GroupCrySumMoney2") + " "
				+ money(rows, 1, "DiffSumMoney"));
	}

	/**
	 * Runs queryICPostRelationReport for 2024/3 with consUnit1 as ConsUnit1ID; with 0 the tests
	 * expect the A/B pair.
	 */
	private static RichDocument intercompany(Long consUnit1) throws Throwable {
		return callOnNewDocument("BC_OffsetUnitRelation_Rpt", "com.vellelia.erp.bc.consreports.BCInterCompanyReportsFormula"
				+ ".queryICPostRelationReport", "DimensionID", DIMENSION, "VersionID", VERSION, "AccountChartID", CHART, "ConsGroupID", GROUP,
				"FiscalYear", 2024, "FiscalPeriod", 3, "#FiscalPeriod", 3, "#ConsUnit1ID", consUnit1);
	}

	@Test
	public void theWorkingPaperAddsAdjustingAndEliminationToTheUnitsItemsAndNodes() throws Throwable {
		insertGroup();
		// hierarchy 91300: the node 1000 (items 1001, 1201) and the item 2201
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, ItemType) values (91430, 91430, '1000', '1000',"
				+ " 'Assets', 6, 1), (91431, 91431, '1001', '1001', 'Cash', 6, 1), (91432, 91432, '1201', '1201', 'Receivable', 6, 1),"
				+ " (91433, 91433, '2201', '2201', 'Payable', 6, 1)");
		// Construct rows of hierarchy 91300: the root BS of type BC_ItemHierarchy with parent 0,
		// then one row per item pointing at its FSItem through DynSrcCorrelationID.
		String node = "insert into EBC_FSConstruct (OID, SOID, AccountChartID, AttributeType, DynSrcCorrelationID, DynSrcCorrelationIDItemKey,"
				+ " ItemHierarchyID, Name, NodeType, ParentID, UseCode) values (?, ?, 6, ?, ?, ?, 91300, ?, ?, ?, ?)";
		TestHost.sql(node, 91301L, 91301L, "BC_ItemHierarchy", 91300L, "BC_ItemHierarchy", "Balance sheet", 1, 0L, "BS");
		// Each entry is the construct OID, item OID, node type, parent construct and code; 1000
		// gets node type 1 like the root and holds 1001 and 1201, while 2201 hangs directly under
		// BS.
		Object[][] items = { { 91302L, 91430L, 1, 91301L, "1000" }, { 91303L, 91431L, 0, 91302L, "1001" }, { 91304L, 91432L, 0, 91302L, "1201" },
				{ 91305L, 91433L, 0, 91301L, "2201" } };
		for (Object[] item : items) {
			TestHost.sql(node, item[0], item[0], "BC_FSItem", item[1], "BC_FSItem", item[4], item[2], item[3], item[4]);
		}
		// unit balances (post level 00), A's adjusting (10) on 1001, the eliminations (20) of 1201 and 2201
		Object[][] balances = { { 91441L, A, 0L, 91431L, "800", "00" }, { 91442L, B, 0L, 91431L, "200", "00" }, { 91443L, A, 0L, 91431L, "50", "10" },
				{ 91444L, A, B, 91432L, "1400", "00" }, { 91445L, A, B, 91432L, "-1000", "20" }, { 91446L, B, A, 91433L, "-900", "00" },
				{ 91447L, C, 0L, 91433L, "-400", "00" }, { 91448L, B, A, 91433L, "900", "20" } };
		// Each entry is OID, unit, partner, item, amount and post level; the amount goes into
		// balance's fourth amount argument.
		for (Object[] b : balances) {
			balance((Long) b[0], (Long) b[1], (Long) b[2], (Long) b[3], "0", "0", "0", (String) b[4], "0", "0");
			// balance takes no post level, so it is set afterwards; as the expected sums show, 00
			// rows feed the unit columns, 10 the adjusting and 20 the elimination.
			TestHost.sql("update EBC_VoucherYearBalance set PostLevel = ? where OID = ?", b[5], b[0]);
		}

		RichDocument paper = callOnNewDocument("BC_BalanceWorkingPaper_Rpt", "com.vellelia.erp.bc.consreports.BCWorkingPaperReportsFormula"
				+ ".getBalanceSheetReport", "Head_DimensionID", DIMENSION, "Head_VersionID", VERSION, "Head_AccountChartID", CHART, "Head_LedgerID",
				91106L, "Head_ConsGroupID", GROUP, "Head_FiscalYear", 2024, "Head_FiscalPeriod", 3, "Head_ItemHierarchyID", 91300L);
		DataTable rows = paper.getDataTable("EBC_BalanceWorkingPaper_Rpt");
		List<String> lines = new ArrayList<String>();
		// Only rows with an FSItemID above 0 are compared; these are one per item and unit.
		for (int i = 0; i < rows.size(); i++) {
			if (rows.getLong(i, "FSItemID") > 0) { // item, unit: unit's money, sum of the units, adjusting, elimination, consolidated
				lines.add(rows.getLong(i, "FSItemID") + " " + rows.getLong(i, "ConsUnitID") + ": " + money(rows, i, "ConsUnitMoney") + " "
						+ money(rows, i, "SumUnitMoney") + " " + money(rows, i, "AdjustingMoney") + " " + money(rows, i, "EliminationMoney") + " "
						+ money(rows, i, "SumConsMoney"));
			}
		}
		// Sorted because the assertion fixes the content of the rows, not the order the report
		// writes them in.
		Collections.sort(lines);
		// Node 1000 sums its items: A 800 + 1400 = 2200, B 200, C 0, 2400 in all; 2400 + 50 - 1000
		// gives 1450. Level 10 and 20 rows stay out of the unit column, so A's 1201 shows 1400.
		// 2201 sums -900 - 400 = -1300, and -1300 + 900 = -400.
		assertEquals("[91430 91001: 2200 2400 50 -1000 1450, 91430 91002: 200 2400 50 -1000 1450, 91430 91003: 0 2400 50 -1000 1450,"
				+ " 91431 91001: 800 1000 50 0 1050, 91431 91002: 200 1000 50 0 1050, 91432 91001: 1400 1400 0 -1000 400,"
				+ " 91433 91002: -900 -1300 0 900 -400, 91433 91003: -400 -1300 0 900 -400]", lines.toString());
	}

	@Test
	public void theItemBalanceReportSumsTheOpeningTheMovementsAndTheEndOfEachItem() throws Throwable {
		// the report of 2024/2 to 2024/3 in local currency over the year balances that its form loaded, one row an item
		DataTable rows = balanceReport("BC_FSItemBalance_Rpt", "Head_IsLocalCryMoney", "getBCVoucherBalance",
				new Object[] { "FSItemID", 91431L, "FiscalYear", 2024, "LocalCryMoney_begin", "100", "LocalCryMoney1", "10", "LocalCryMoney2_Debit", "20",
						"LocalCryMoney3_Credit", "5" },
				new Object[] { "FSItemID", 91432L, "FiscalYear", 2024, "LocalCryMoney_begin", "-50", "LocalCryMoney2_Credit", "7", "LocalCryMoney4_Debit",
						"9" }); // period 4: after the report
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) { // item: opening, movements and end, debit/credit
			lines.add(rows.getLong(i, "FSItemID") + " " + money(rows, i, "LocalCryMoney_Begin_Debit") + "/" + money(rows, i, "LocalCryMoney_Begin_Credit")
					+ " " + money(rows, i, "LocalCryMoney_Change_Debit") + "/" + money(rows, i, "LocalCryMoney_Change_Credit") + " "
					+ money(rows, i, "LocalCryMoney_End_Debit") + "/" + money(rows, i, "LocalCryMoney_End_Credit"));
		}
		// 91431 opens at the year's 100 plus period 1's 10 = 110, moves 20 debit and 5 credit, and
		// ends at 110 + 20 - 5 = 125. 91432's -50 opens on the credit side and ends at 57 credit;
		// its period 4 debit of 9 lies outside the range.
		assertEquals("[91431 110/0 20/5 125/0, 91432 0/50 0/7 0/57]", lines.toString());
	}

	@Test
	public void anItemWithRowsOnlyAfterTheStartYearKeepsItsOwnTotals() throws Throwable {
		// the report of 2023/11 to 2024/3 in local currency: 1001 has rows of both years, 1201 only one of 2024
		DataTable rows = balanceReport("BC_FSItemBalance_Rpt", "ConsolidationReport.getBCVoucherBalance",
				new Object[] { "Head_IsLocalCryMoney", 1, "FromFiscalYear_NODB4Other", "2023", "FromFiscalPeriod_NODB4Other", "11" },
				new Object[] { "FSItemID", 91431L, "FiscalYear", 2023, "LocalCryMoney_begin", "100", "LocalCryMoney12_Debit", "20" },
				new Object[] { "FSItemID", 91431L, "FiscalYear", 2024, "LocalCryMoney2_Debit", "5" },
				new Object[] { "FSItemID", 91432L, "FiscalYear", 2024, "LocalCryMoney1_Debit", "9" });
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) { // item: opening, movements and end, debit/credit
			lines.add(rows.getLong(i, "FSItemID") + " " + money(rows, i, "LocalCryMoney_Begin_Debit") + "/" + money(rows, i, "LocalCryMoney_Begin_Credit")
					+ " " + money(rows, i, "LocalCryMoney_Change_Debit") + "/" + money(rows, i, "LocalCryMoney_Change_Credit") + " "
					+ money(rows, i, "LocalCryMoney_End_Debit") + "/" + money(rows, i, "LocalCryMoney_End_Credit"));
		}
		// 91431 opens at its 2023 opening of 100, moves 20 in 2023/12 and 5 in 2024/2 (25 in all),
		// and ends at 125; 91432, with no 2023 row, opens at 0 and moves and ends at 9.
		assertEquals("[91431 100/0 25/0 125/0, 91432 0/0 9/0 9/0]", lines.toString());
	}

	@Test
	public void theCharacteristicBalanceReportSumsTheRowsOfEachUnitPartnerAndItem() throws Throwable {
		// the report of 2024/2 to 2024/3 in group currency: two rows of A with B on the item, one of A with C
		Object[] ab = { "ConsUnitID", A, "PartnerConsUnitID", B, "FSItemID", 91431L, "FiscalYear", 2024 };
		Object[] ac = { "ConsUnitID", A, "PartnerConsUnitID", C, "FSItemID", 91431L, "FiscalYear", 2024 };
		DataTable rows = balanceReport("BC_FSItemCharactBalance_Rpt", "Head_IsGroupCryMoney", "getBCVoucherBalanceDtl",
				join(ab, "GroupCryMoney_begin", "100", "GroupCryMoney1", "10", "GroupCryMoney2_Debit", "20", "GroupCryMoney3_Credit", "5"),
				join(ac, "GroupCryMoney_begin", "-50", "GroupCryMoney2_Credit", "7", "GroupCryMoney4_Debit", "9"), join(ab, "GroupCryMoney2_Debit", "1"));
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) { // unit/partner item: opening, debit/credit, end
			lines.add(rows.getLong(i, "ConsUnitID") + "/" + rows.getLong(i, "PartnerConsUnitID") + " " + rows.getLong(i, "FSItemID") + ": "
					+ money(rows, i, "GroupCryMoney_begin") + " " + money(rows, i, "GroupCryMoney_Debit") + "/" + money(rows, i, "GroupCryMoney_Credit")
					+ " " + money(rows, i, "GroupCryMoney_End"));
		}
		// The two A/B rows merge: opening 100 + 10 = 110, debit 20 + 1 = 21, credit 5, end 110 +
		// 21 - 5 = 126. A/C ends at -50 - 7 = -57, its period 4 debit lying outside. The opening
		// here is one signed amount, not a debit/credit pair.
		assertEquals("[91001/91002 91431: 110 21/5 126, 91001/91003 91431: -50 0/7 -57]", lines.toString());
	}

	@Test
	public void theItemStructureReportShowsTheItemBalancesUnderTheirNodesAndSumsTheBranches() throws Throwable {
		// hierarchy 91300: BS, under it the branch item 1000 (items 1001, 1201) and the item 2201; the report of 2024/2 to
		// 2024/3 in group currency over the year balances that its form loaded
		String node = "insert into EBC_FSConstruct (OID, SOID, AccountChartID, AttributeType, DynSrcCorrelationID, ItemHierarchyID, Name, NodeType,"
				+ " ParentID, UseCode) values (?, ?, 6, ?, ?, 91300, ?, ?, ?, ?)";
		TestHost.sql(node, 91301L, 91301L, "BC_ItemHierarchy", 91300L, "Balance sheet", 1, 0L, "BS");
		Object[][] items = { { 91302L, 91430L, 1, 91301L, "1000" }, { 91303L, 91431L, 0, 91302L, "1001" }, { 91304L, 91432L, 0, 91302L, "1201" },
				{ 91305L, 91433L, 0, 91301L, "2201" } };
		for (Object[] item : items) {
			TestHost.sql(node, item[0], item[0], "BC_FSItem", item[1], item[4], item[2], item[3], item[4]);
		}
		// The report is limited to the construct root 91301 through the head field
		// Head_FSConstructID_NODB4Other.
		DataTable rows = balanceReport("BC_FSItemStructBalance_Rpt", "BCItemStructVoucherReportsFormula.disposeVoucherBalanceByItemStruct",
				new Object[] { "Head_FSConstructID_NODB4Other", 91301L },
				new Object[] { "FSItemID", 91431L, "FiscalYear", 2024, "GroupCryMoney_begin", "100", "GroupCryMoney1", "10", "GroupCryMoney2_Debit", "20" },
				new Object[] { "FSItemID", 91432L, "FiscalYear", 2024, "GroupCryMoney_begin", "-50", "GroupCryMoney3_Credit", "7" },
				new Object[] { "FSItemID", 91433L, "FiscalYear", 2024, "GroupCryMoney4_Debit", "9" }); // period 4: after the report
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) { // row under parent, node: opening, movements and end, debit/credit
			lines.add(rows.getInt(i, "TreeRowIndex") + "<" + rows.getInt(i, "ParentTreeRowIndex") + " " + rows.getString(i, "TreeRowType") + ": "
					+ money(rows, i, "GroupCryMoney_Begin_Debit") + "/" + money(rows, i, "GroupCryMoney_Begin_Credit") + " "
					+ money(rows, i, "GroupCryMoney_Change_Debit") + "/" + money(rows, i, "GroupCryMoney_Change_Credit") + " "
					+ money(rows, i, "GroupCryMoney_End_Debit") + "/" + money(rows, i, "GroupCryMoney_End_Credit"));
		}
		// 1001 opens 110/0, moves 20/0 and ends 130/0; 1201 opens 0/50, moves 0/7 and ends 0/57.
		// Node 1000 adds its children's debit and credit sides separately instead of netting them;
		// the root stays 0/0, and 2201, moved only in period 4, has no row.
		assertEquals("[1<0 BS Balance sheet: 0/0 0/0 0/0, 2<1 1000 1000: 110/50 20/7 130/57, 3<2 1001 1001: 110/0 20/0 130/0,"
				+ " 4<2 1201 1201: 0/50 0/7 0/57]", lines.toString());
	}

	private static Object[] join(Object[] keys, Object... amounts) {
		// Returns a new array, the keys followed by the amounts, without changing either input, so
		// one key array can serve several rows; copyOf pads with nulls that arraycopy then fills.
		Object[] row = Arrays.copyOf(keys, keys.length + amounts.length);
		System.arraycopy(amounts, 0, row, keys.length, amounts.length);
		return row;
	}

	/**
	 * the rows of the balance report after its function, from 2024/2 to 2024/3 in the currency of the head field, over the
	 * year balances that its form loaded (column and value pairs, a text an amount)
	 */
	private static DataTable balanceReport(String form, String currency, String function, Object[]... balances) throws Throwable {
		// Sets the given currency flag to 1 as the only extra head value and looks the function up
		// in ConsolidationReport.
		return balanceReport(form, "ConsolidationReport." + function, new Object[] { currency, 1 }, balances);
	}

	/** the same, with the report's function (class.method) and its head values (key, value, ...) */
	private static DataTable balanceReport(String form, String function, Object[] values, Object[]... balances) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), form);
		RichDocument report = context.getRichDocument();
		// The default range 2024/2 to 2024/3 comes first, so any pair in values for the same field
		// is set later and overwrites it.
		Object[] head = join(new Object[] { "FromFiscalYear_NODB4Other", "2024", "FromFiscalPeriod_NODB4Other", "2", "ToFiscalYear_NODB4Other", "2024",
				"ToFiscalPeriod_NODB4Other", "3" }, values);
		for (int i = 0; i < head.length; i += 2) {
			// Head values are set as given, so the year and period strings stay strings.
			report.setHeadFieldValue((String) head[i], head[i + 1]);
		}
		for (Object[] balance : balances) {
			// Each balance becomes a new row of the detail table named E plus the form key.
			int row = report.appendDetail("E" + form);
			for (int i = 0; i < balance.length; i += 2) {
				// Text values become BigDecimal amounts; IDs and years keep their own type.
				report.setValue((String) balance[i], row, balance[i + 1] instanceof String ? new BigDecimal((String) balance[i + 1]) : balance[i + 1]);
			}
		}
		TestHost.call(context, "com.vellelia.erp.bc.consreports." + function);
		// The function works on the table it was given, so its result is read back from the same
		// detail table.
		return report.getDataTable("E" + form);
	}
}
