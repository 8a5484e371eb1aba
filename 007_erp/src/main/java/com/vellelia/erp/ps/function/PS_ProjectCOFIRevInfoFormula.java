/*
 * Builds and runs a grouped SQL query of per-period budget, plan, commitment, actual and
 * result-analysis values from EPS_ProjectCOFIRevInfoDtl. getProCOFIInfo reads its filters from the
 * context and selects from an inner query built by getSonTable. It takes its summed period columns
 * from getValuebyPeroid, so the three methods must agree on column names and on the trailing comma
 * that each fragment leaves. getSonTable splits plan values into income and cost columns using two
 * business transaction OIDs looked up by code, and getBudgetProgress performs the same kind of
 * lookup for any code.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

public class PS_ProjectCOFIRevInfoFormula extends EntityContextAction {
	public PS_ProjectCOFIRevInfoFormula(RichDocumentContext context) {
		super(context);
	}

	public DataTable getProCOFIInfo() throws Throwable {
		// Parameters arrive through the context and are converted with TypeConvertor; a single
		// fiscal year is read and used as an equality filter below.
		Long VersionID = TypeConvertor.toLong(getMidContext().getPara("VersionID"));
		Long FromWBSElementID = TypeConvertor.toLong(getMidContext().getPara("FromWBSElementID"));
		Long ToWBSElementID = TypeConvertor.toLong(getMidContext().getPara("ToWBSElementID"));
		int FromFiscalYear = TypeConvertor.toInteger(getMidContext().getPara("FromFiscalYear"));
		int FromFiscalPeriod = TypeConvertor.toInteger(getMidContext().getPara("FromFiscalPeriod"));
		int ToFiscalPeriod = TypeConvertor.toInteger(getMidContext().getPara("ToFiscalPeriod"));

		SqlString sql = new SqlString();
		// The fragment from getValuebyPeroid ends in a comma, so the fixed sums can follow
		// directly; budget and release always come from period 00 only.
		sql.append("select ClientID,WBSElementID,FiscalYear ,VersionID ,CurrencyID,").append(PS_ProjectCOFIRevInfoFormula.getValuebyPeroid(FromFiscalPeriod, ToFiscalPeriod))
				.append("sum(BudgetBusinessPeriodValue00) as ").append("BudgetBusinessValue").append(",").append("sum(ReleaseBusinessPeriodValue00) as ").append("ReleaseBusinessValue").append(",").append("sum(BudgetLedgerPeriodValue00) as ").append("BudgetLedgerValue").append(",").append("sum(ReleaseLedgerPeriodValue00) as ")
				.append("ReleaseLedgerValue").append(" from (").append(getSonTable()).append(") ep where ");
		// VersionID is always filtered, as a bound parameter.
		sql.append("VersionID =").appendPara(VersionID);
		// With both bounds, the query selects elements whose code lies between the two given
		// elements' codes, inclusive. With only From, it matches that one element exactly. With
		// only To, it takes every element coded up to To's code. An ID of zero or less means no
		// bound.
		if (FromWBSElementID > 0 || ToWBSElementID > 0) {
			if (FromWBSElementID > 0 && ToWBSElementID > 0) {
				sql.append(" and WBSElementID in").append("(select oid from EPS_WBSElement where code>=").append("(select code from EPS_WBSElement where oid = ").appendPara(FromWBSElementID)
						.append(")").append(" and code <=").append("(select code from EPS_WBSElement where oid =").appendPara(ToWBSElementID).append("))");
			} else if (FromWBSElementID > 0) {
				sql.append(" and WBSElementID=").appendPara(FromWBSElementID);
			} else {
				sql.append(" and WBSElementID in").append("(select oid from EPS_WBSElement where code <=").append("(select code from EPS_WBSElement where oid =").appendPara(ToWBSElementID).append("))");
			}
		}
		// A year of 0 or less skips this filter; FiscalYear is still a grouping key, so each year
		// stays a separate row.
		if (FromFiscalYear > 0) {
			sql.append(" and FiscalYear =").appendPara(FromFiscalYear);
		}
		// The grouping keys are the five non-aggregated leading columns, giving one row per
		// client, WBS element, year, version and currency.
		sql.append(" group by ClientID ,WBSElementID ,FiscalYear ,VersionID ,CurrencyID");
		return getResultSet(sql);
	}

	public SqlString getSonTable() throws Throwable {
		SqlString sql = new SqlString();
		sql.append("select ClientID,WBSElementID,FiscalYear,VersionID,CurrencyID,BudgetBusinessPeriodValue00,ReleaseBusinessPeriodValue00,");
		// The two OIDs are written into the SQL as literals and reused in every CASE below.
		Long IncomeBd_OID = BusinessTransaction.loader(getMidContext()).Code("RKP5").load().getOID();
		Long IncomeRr_OID = BusinessTransaction.loader(getMidContext()).Code("KSTR").load().getOID();
		// Handles periods 00 to 16, seventeen in all. For each period, a row whose ProgressID
		// equals either OID fills the PlanIncome column, any other row fills the PlanCost column,
		// and the unused side is null.
		for (int i = 0; i <= 16; i++) {
			//收入--业务   satrt
			sql.append("case when (").append("ProgressID =").append(IncomeBd_OID).append(" or ProgressID =").append(IncomeRr_OID).append(")").append(" then ");
			sql.append("PlanBusinessPeriodValue").append(String.format("%02d", i));
			sql.append(" else null end  as ");
			sql.append("PlanIncomeBusinessValue").append(String.format("%02d", i)).append(",");

			//成本--业务   satrt
			sql.append("case when (").append("ProgressID <>").append(IncomeBd_OID).append(" and ProgressID <>").append(IncomeRr_OID).append(")").append(" then ");
			sql.append("PlanBusinessPeriodValue").append(String.format("%02d", i));
			sql.append(" else null end  as ");
			sql.append("PlanCostBusinessValue").append(String.format("%02d", i)).append(",");

			//收入--账面      start
			sql.append("case when (").append("ProgressID =").append(IncomeBd_OID).append(" or ProgressID =").append(IncomeRr_OID).append(")").append(" then ");
			sql.append("PlanLedgerPeriodValue").append(String.format("%02d", i));
			sql.append(" else null end  as ");
			sql.append("PlanIncomeLedgerValue").append(String.format("%02d", i)).append(",");

			//成本--账面      satrt
			sql.append("case when (").append("ProgressID <>").append(IncomeBd_OID).append(" and ProgressID <>").append(IncomeRr_OID).append(")").append(" then ");
			sql.append("PlanLedgerPeriodValue").append(String.format("%02d", i));
			sql.append(" else null end  as ");
			sql.append("PlanCostLedgerValue").append(String.format("%02d", i)).append(",");

			// Period 00 carries only plan values; commitment, actual and result-analysis columns
			// are passed through for periods 01 to 16.
			if (i != 0) {
				sql.append("PRCommBusinessPeriodValue").append(String.format("%02d", i)).append(",");
				sql.append("POCommBusinessPeriodValue").append(String.format("%02d", i)).append(",");
				sql.append("ActualBusinessPeriodValue").append(String.format("%02d", i)).append(",");
				sql.append("ResuAnalBusinessPeriodValue").append(String.format("%02d", i)).append(",");

				sql.append("PRCommLedgerPeriodValue").append(String.format("%02d", i)).append(",");
				sql.append("POCommLedgerPeriodValue").append(String.format("%02d", i)).append(",");
				sql.append("ActualLedgerPeriodValue").append(String.format("%02d", i)).append(",");
				sql.append("ResuAnalLedgerPeriodValue").append(String.format("%02d", i)).append(",");
			}
		}
		// The loop leaves a trailing comma, so these two columns finish the select list and the
		// last one has none.
		sql.append("BudgetLedgerPeriodValue00,");
		sql.append("ReleaseLedgerPeriodValue00");

		// Only rows with a positive WBSElementID reach the outer query.
		sql.append(" from EPS_ProjectCOFIRevInfoDtl where WBSElementID >").appendPara(0);
		return sql;
	}

	/**
	 * Returns summed select columns for the chosen periods, each followed by a comma, ready to be
	 * placed inside the outer select.
	 */
	public static SqlString getValuebyPeroid(int FromFiscalPeriod, int ToFiscalPeriod) {
		SqlString sql = new SqlString();

		// Both periods are clamped into 0–16; for example, -3 becomes 0 and 20 becomes 16.
		if (FromFiscalPeriod < 0) {
			FromFiscalPeriod = 0;
		} else if (FromFiscalPeriod > 16) {
			FromFiscalPeriod = 16;
		}

		if (ToFiscalPeriod < 0) {
			ToFiscalPeriod = 0;
		} else if (ToFiscalPeriod > 16) {
			ToFiscalPeriod = 16;
		}

		// A positive To selects the range From to To, with From raised to at least 1 because
		// period 00 is added to plan sums separately. With From 3 and To 5, actual becomes
		// sum(0+ActualBusinessPeriodValue03+…04+…05) and plan cost becomes
		// sum(PlanCostBusinessValue00+…03+…04+…05). If From exceeds To, the loops add nothing,
		// leaving sum(0) and only the period-00 plan value.
		if (ToFiscalPeriod > 0) {// 范围
			if (FromFiscalPeriod < 1) {
				FromFiscalPeriod = 1;
			}
			// The leading 0 keeps the expression valid when the loop adds no term.
			sql.append("sum(0");
			for (int i = FromFiscalPeriod; i <= ToFiscalPeriod; i++) {
				sql.append("+PRCommBusinessPeriodValue").append(String.format("%02d", i)).append("+POCommBusinessPeriodValue").append(String.format("%02d", i));
			}
			sql.append(") AS ").append("CommBusinessValue").append(",");
			sql.append("sum(0");
			for (int i = FromFiscalPeriod; i <= ToFiscalPeriod; i++) {
				sql.append("+ActualBusinessPeriodValue").append(String.format("%02d", i));
			}
			sql.append(") AS ").append("ActualBusinessValue").append(",");
			// Plan sums start at period 00. In SQL a null term makes the whole row's expression
			// null, and getSonTable nulls one side of each row for every period, so each row
			// counts in only one of the income and cost sums.
			sql.append("sum(PlanCostBusinessValue00");
			for (int i = FromFiscalPeriod; i <= ToFiscalPeriod; i++) {
				sql.append("+PlanCostBusinessValue").append(String.format("%02d", i));
			}
			sql.append(") AS ").append("PlanCostBusinessValue").append(",");
			sql.append("sum(PlanIncomeBusinessValue00");
			for (int i = FromFiscalPeriod; i <= ToFiscalPeriod; i++) {
				sql.append("+PlanIncomeBusinessValue").append(String.format("%02d", i));
			}
			sql.append(") AS ").append("PlanIncomeBusinessValue").append(",");
			sql.append("sum(0");
			for (int i = FromFiscalPeriod; i <= ToFiscalPeriod; i++) {
				sql.append("+ResuAnalBusinessPeriodValue").append(String.format("%02d", i));
			}
			sql.append(") AS ").append("ResultAnalysisBusinessValue").append(",");

			sql.append("sum(0");
			for (int i = FromFiscalPeriod; i <= ToFiscalPeriod; i++) {
				sql.append("+PRCommLedgerPeriodValue").append(String.format("%02d", i)).append("+POCommLedgerPeriodValue").append(String.format("%02d", i));
			}
			sql.append(") AS ").append("CommLedgerValue").append(",");
			sql.append("sum(0");
			for (int i = FromFiscalPeriod; i <= ToFiscalPeriod; i++) {
				sql.append("+ActualLedgerPeriodValue").append(String.format("%02d", i));
			}
			sql.append(") AS ").append("ActualLedgerValue").append(",");
			sql.append("sum(PlanCostLedgerValue00");
			for (int i = FromFiscalPeriod; i <= ToFiscalPeriod; i++) {
				sql.append("+PlanCostLedgerValue").append(String.format("%02d", i));
			}
			sql.append(") AS ").append("PlanCostLedgerValue").append(",");
			sql.append("sum(PlanIncomeLedgerValue00");
			for (int i = FromFiscalPeriod; i <= ToFiscalPeriod; i++) {
				sql.append("+PlanIncomeLedgerValue").append(String.format("%02d", i));
			}
			sql.append(") AS ").append("PlanIncomeLedgerValue").append(",");
			sql.append("sum(0");
			for (int i = FromFiscalPeriod; i <= ToFiscalPeriod; i++) {
				sql.append("+ResuAnalLedgerPeriodValue").append(String.format("%02d", i));
			}
			sql.append(") AS ").append("ResultAnalysisLedgerValue").append(",");
		} else {
			// With To at 0 and a positive From, each sum covers just that one period, plus period
			// 00 for plan values.
			if (FromFiscalPeriod > 0) { // 年初至主期间
				sql.append("sum(");
				sql.append("PRCommBusinessPeriodValue").append(String.format("%02d", FromFiscalPeriod)).append("+POCommBusinessPeriodValue").append(String.format("%02d", FromFiscalPeriod));
				sql.append(") AS ").append("CommBusinessValue").append(",");
				sql.append("sum(");
				sql.append("ActualBusinessPeriodValue").append(String.format("%02d", FromFiscalPeriod));
				sql.append(") AS ").append("ActualBusinessValue").append(",");
				sql.append("sum(");
				sql.append("PlanCostBusinessValue00+PlanCostBusinessValue").append(String.format("%02d", FromFiscalPeriod));
				sql.append(") AS ").append("PlanCostBusinessValue").append(",");
				sql.append("sum(");
				sql.append("PlanIncomeBusinessValue00+PlanIncomeBusinessValue").append(String.format("%02d", FromFiscalPeriod));
				sql.append(") AS ").append("PlanIncomeBusinessValue").append(",");
				sql.append("sum(");
				sql.append("ResuAnalBusinessPeriodValue").append(String.format("%02d", FromFiscalPeriod));
				sql.append(") AS ").append("ResultAnalysisBusinessValue").append(",");

				sql.append("sum(");
				sql.append("PRCommLedgerPeriodValue").append(String.format("%02d", FromFiscalPeriod)).append("+POCommLedgerPeriodValue").append(String.format("%02d", FromFiscalPeriod));
				sql.append(") AS ").append("CommLedgerValue").append(",");
				sql.append("sum(");
				sql.append("ActualLedgerPeriodValue").append(String.format("%02d", FromFiscalPeriod));
				sql.append(") AS ").append("ActualLedgerValue").append(", ");
				sql.append("sum(");
				sql.append("PlanCostLedgerValue00+PlanCostLedgerValue").append(String.format("%02d", FromFiscalPeriod));
				sql.append(") AS ").append("PlanCostLedgerValue").append(",");
				sql.append("sum(");
				sql.append("PlanIncomeLedgerValue00+PlanIncomeLedgerValue").append(String.format("%02d", FromFiscalPeriod));
				sql.append(") AS ").append("PlanIncomeLedgerValue").append(",");
				sql.append("sum(");
				sql.append("ResuAnalLedgerPeriodValue").append(String.format("%02d", FromFiscalPeriod));
				sql.append(") AS ").append("ResultAnalysisLedgerValue").append(",");
			} else {// 截至00期间，去除本年期间
				// With both periods at 0, only the four period-00 plan columns are produced;
				// commitment, actual and result-analysis columns are left out of the result.
				sql.append("sum( PlanCostBusinessValue00) AS ").append("PlanCostBusinessValue").append(",");
				sql.append("sum( PlanIncomeBusinessValue00) AS ").append("PlanIncomeBusinessValue").append(",");
				sql.append("sum( PlanCostLedgerValue00) AS ").append("PlanCostLedgerValue").append(",");
				sql.append("sum( PlanIncomeLedgerValue00) AS ").append("PlanIncomeLedgerValue").append(",");
			}

		}
		return sql;
	}

	/**
	 * Returns the OID of the business transaction with the given code, using the same loader call
	 * as getSonTable.
	 */
	public Long getBudgetProgress(String Code) throws Throwable {
		return BusinessTransaction.loader(getMidContext()).Code(Code).load().getOID();
	}

}
