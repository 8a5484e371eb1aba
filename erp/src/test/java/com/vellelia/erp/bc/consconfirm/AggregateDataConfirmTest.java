/*
 * Checks the aggregate data confirmation of group G1 for 2024/3 in local currency. Each test
 * inserts the group, the settings, an enhancement point reached through the units' period
 * categories and the data to confirm. It then runs eliminationAggregateDataConfirm on a new
 * BC_TotalDataConfirm document and reads the shown rows of EBC_TotalDataConfirmRst. The first test
 * compares attached investment and inventory data with the year balances; the second shows how a
 * check rule of two comparisons is displayed.
 */
package com.vellelia.erp.bc.consconfirm;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;

/**
 * The confirmation of the group's local currency data in 2024/3 (each unit's confirmation scheme from its period
 * category): A's investment of 900 in B against A's balance of 850 with B, C's stock of 300 against its balance of 300.
 */
public class AggregateDataConfirmTest {

	/**
	 * Runs both before and after each test, so rows left by a failed test are removed before the
	 * fixed OIDs below are inserted again.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		deleteGroup();
		deleteSettings();
		// Lists every table the tests write into directly, besides the group and settings tables;
		// balance writes EBC_VoucherYearBalance.
		delete("EBC_ConsUnit_PeriodCat", "EGS_EnhancementPoint", "EGS_EnhancementPointDtl", "EBC_FSItem", "EBC_AddInvestDataHead",
				"EBC_AddInvestData_Change", "EBC_AdditionInventoryData", "EBC_VoucherYearBalance");
	}

	@Test
	public void theAttachedDataAreComparedWithTheBalancesUnderTheGroupsUnits() throws Throwable {
		insertGroup();
		insertSettings("03");
		// Enhancement point 91590 holds the confirmation scheme; the period category rows below
		// point each unit at it through ReportEnhancementPointID.
		TestHost.sql("insert into EGS_EnhancementPoint (OID, SOID, UseCode, Name, Enable) values (91590, 91590, 'CF1', 'Confirm', 1)");
		// SOIDs 91001 to 91003 are the units A, B and C, all in dimension 5, version 7 and period
		// category 91160.
		TestHost.sql("insert into EBC_ConsUnit_PeriodCat (OID, SOID, DimensionID, VersionID, PeriodCategoryID, ReportEnhancementPointID) values"
				+ " (91580, 91001, 5, 7, 91160, 91590), (91581, 91002, 5, 7, 91160, 91590), (91582, 91003, 5, 7, 91160, 91590)");
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, DCIndicator) values (91902, 91902, '1511', '1511',"
				+ " 'Investment', 6, 1), (91903, 91903, '1405', '1405', 'Stock', 6, 1)");
		// The investment head names B (91002) as investee in 2024/3; the change row below adds A's
		// (91001) 900 on item 1511 (91902) to it.
		TestHost.sql("insert into EBC_AddInvestDataHead (OID, SOID, DimensionID, VersionID, AccountChartID, FiscalYearPeriod, FiscalYear,"
				+ " FiscalPeriod, InvesteeConsUnitID, InvesteeConsUnitCode) values (91931, 91931, 5, 7, 6, 2024003, 2024, 3, 91002, 'B')");
		TestHost.sql("insert into EBC_AddInvestData_Change (OID, SOID, InvestConsUnitID, FSItemID, FSItemCode, SubItemID,"
				+ " LocalCryBookValueChangeMoney, GroupCryBookValueChangeMoney, BookValueChangeSign) values (91932, 91931, 91001, 91902, '1511',"
				+ " 0, 900, 900, 'Add')");
		// C's inventory of 300 bought from B on item 1405 (91903) is the second piece of attached
		// data.
		TestHost.sql("insert into EBC_AdditionInventoryData (OID, SOID, DimensionID, VersionID, AccountChartID, FiscalYear, FiscalPeriod,"
				+ " ConsUnitID, PartnerConsUnitID, FSItemID, BookValueMoney) values (91940, 91940, 5, 7, 6, 2024, 3, 91003, 91002, 91903, 300)");
		// The balances the attached data are compared with: A against B 850 on 1511, C against B
		// 300 on 1405.
		balance(91956, A, B, 91902L, "0", "0", "850", "0", "0", "850");
		balance(91957, C, B, 91903L, "0", "0", "300", "0", "0", "300");

		RichDocument document = callOnNewDocument("BC_TotalDataConfirm",
				"com.vellelia.erp.bc.consconfirm.AggregateDataConfirmFormula.eliminationAggregateDataConfirm", "DimensionID", DIMENSION,
				"VersionID", VERSION, "AccountChartID", CHART, "ConsGroupID", GROUP, "FiscalYear", 2024, "FiscalPeriod", 3,
				"IsFinancialReporting", "1", "IsLocalCurrency", "1");
		List<String> compared = new ArrayList<String>(), nodes = new ArrayList<String>();
		for (Map<String, Object> row : shownRows(document, "EBC_TotalDataConfirmRst")) {
			// RstType 1 marks a comparison row; every other row, including one without RstType,
			// which String.valueOf turns into "null", counts as a tree row.
			if ("1".equals(String.valueOf(row.get("RstType")))) {
				compared.add(row.get("ConsUnitID") + " " + row.get("FSItemID") + " " + money(row.get("Money")) + " "
						+ money(row.get("CompareMoney")) + " " + money(row.get("DiffMoney")));
			} else {
				nodes.add(String.valueOf(row.get("TreeRowTypeDesc")));
			}
		}
		// A's 900 invested in B against its balance of 850 leaves 900 - 850 = 50; C's 300 against
		// 300 leaves 0. B is only the investee, so it has no comparison row.
		assertEquals("[91001 91902 900 850 50, 91003 91903 300 300 0]", compared.toString());
		// The tree lists group G1, then each unit followed by its attached financial data node, B
		// included although it has no comparison.
		assertEquals("[合并组:G1, 合并单元:A, 附加财务数据, 合并单元:B, 附加财务数据, 合并单元:C, 附加财务数据]", nodes.toString());
	}

	@Test
	public void aRuleOfTwoComparisonsShowsTheValuesOfItsSides() throws Throwable {
		insertGroup();
		insertSettings("03");
		TestHost.sql("insert into EGS_EnhancementPoint (OID, SOID, UseCode, Name, Enable) values (91590, 91590, 'CF1', 'Confirm', 1)");
		// Step 1 of the point is active, its condition is the constant true and its check is two
		// comparisons joined by ||.
		TestHost.sql("insert into EGS_EnhancementPointDtl (OID, SOID, POID, Sequence, StepDescription, IsActive, ConditionContent, CheckContent)"
				+ " values (91591, 91590, 91590, 1, 'Rule', 1, 'true', '1 > 0 || 2 < 1')");
		TestHost.sql("insert into EBC_ConsUnit_PeriodCat (OID, SOID, DimensionID, VersionID, PeriodCategoryID, ReportEnhancementPointID) values"
				+ " (91580, 91001, 5, 7, 91160, 91590)");

		RichDocument document = callOnNewDocument("BC_TotalDataConfirm",
				"com.vellelia.erp.bc.consconfirm.AggregateDataConfirmFormula.eliminationAggregateDataConfirm", "DimensionID", DIMENSION,
				"VersionID", VERSION, "AccountChartID", CHART, "ConsGroupID", GROUP, "FiscalYear", 2024, "FiscalPeriod", 3,
				"IsFinancialReporting", "1", "IsLocalCurrency", "1");
		List<String> rule = new ArrayList<String>(); // its formula row and its value row
		for (Map<String, Object> row : shownRows(document, "EBC_TotalDataConfirmRst")) {
			if ("Rule".equals(row.get("ConfirmName"))) {
				rule.add(String.valueOf(row.get("Describe")));
			}
		}
		// Each side appears as its formula with the spaces removed, then as its value: 1>0 gives
		// true, 2<1 gives false.
		assertEquals("[公式:1>0 ||公式:2<1, 值：true ||值:false]", rule.toString());
	}

	/**
	 * Makes amounts of any scale comparable: 900.00 strips to 9E+2, and toPlainString prints it as
	 * 900.
	 */
	private static String money(Object value) {
		return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
	}
}
