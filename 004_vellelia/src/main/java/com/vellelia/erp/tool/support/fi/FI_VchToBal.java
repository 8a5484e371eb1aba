/*
 * Compares summed voucher detail amounts with two balance tables and reports the keys whose debit
 * or credit totals differ. check runs one comparison query against EFI_VoucherBalance and one
 * against EFI_VoucherNBalance, and passes each result to To_TableResult under the captions held in
 * columns. check2 works on the current row of the document's current table and compares
 * per-document totals between EFI_VoucherDtl and EFI_VoucherDtl_Entry in both directions. update
 * loads a migration class by reflection, runs it for both balance names and then calls
 * finishUpdate.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Method;

public class FI_VchToBal extends AbstractCheck {
	static final String cNote = "凭证发生数据与余额表不一致";
	static final String cDescription = "1.总账视图对比记账余额其借方/贷方金额是否一致<br>"
			+ "2.总账视图对比未记账余额其借方/贷方金额是否一致";

	public FI_VchToBal(RichDocumentContext _context) {
		super(_context, "FI", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		// Keys are case-insensitive and mirror the aliases that getSql selects, such as VchDebit
		// and credit.
		columns = new HashMapIgnoreCase();
		columns.put("title", "项目");
		columns.put("vchTab", "凭证表");
		columns.put("balTab", "余额表");
		columns.put("CompanyCodeID", "公司代码");
		columns.put("FiscalYearPeriod", "会计期");
		columns.put("LedgerID", "分类账ID");
		columns.put("oid", "科目ID");
		columns.put("code", "科目代码");
		columns.put("Name", "科目名称");
		columns.put("AnalysisString", "分析点信息");

		columns.put("VchDebit", "凭证借方");
		columns.put("VchCredit", "凭证贷方");
		columns.put("Debit", "余额表借方");
		columns.put("credit", "余额表贷方");

		To_TableResult result = new To_TableResult(_context);

		// The posted-balance comparison runs first and the unposted one second, and each setData
		// call adds its own result set.
		SqlString sql = getSql("总账视图对比记账余额", "EFI_VoucherBalance");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
		sql = getSql("总账视图对比未记账余额", "EFI_VoucherNBalance");
		rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	/**
	 * Three sources are joined. vch sums voucher detail money per period, ledger, account,
	 * analysis string and company, counting Direction 1 as debit and -1 as credit. bal sums the
	 * named balance table over the same five keys, and acc supplies the account code. For example,
	 * detail rows of 100 at Direction 1 and 40 at Direction -1 give VchDebit 100 and VchCredit 40,
	 * so if bal.credit is 30 the row is reported.
	 */
	private SqlString getSql(String title, String balTab) {
		SqlString sql = new SqlString();
		// The title and both table names are selected as literal columns, so every result row
		// shows which comparison produced it.
		sql.append("select '" + title + "' AS title, '" + "EFI_VoucherDtl" + "' AS vchTab, '" + balTab
				+ "' AS balTab, vch.CompanyCodeID,");
		sql.append(" vch.FiscalYearPeriod,vch.LedgerID,acc.OID,acc.code,vch.AnalysisString,vch.VchDebit,vch.VchCredit,bal.Debit,bal.credit");
		sql.append(
				" from (select dtl.AccountID,dtl.AnalysisString,head.FiscalYearPeriod," + "LedgerID,head.CompanyCodeID,");
		sql.append(" sum(case when dtl.Direction = -1 then dtl.Money else 0 end) VchCredit, ");
		sql.append(" sum(case when dtl.Direction = 1 then dtl.Money else 0 end) VchDebit ");
		sql.append(" from EFI_VoucherDtl dtl left join EFI_VoucherHead head on dtl.SOID = head.SOID ");
		// The voucher header filter depends on the target table: Status equal to 3 for
		// EFI_VoucherBalance, and Status above 0 for the other table.
		if (balTab.equalsIgnoreCase("EFI_VoucherBalance")) {
			sql.append("  Where Status= ").appendPara(3);
		} else {
			sql.append("  Where Status> ").appendPara(0);
		}
		sql.append(
				" group by head.FiscalYearPeriod, head.LedgerID, dtl.AccountID, dtl.AnalysisString,head.CompanyCodeID) vch, ");
		sql.append(
				" (select accountID, AnalysisString, FiscalYearPeriod, LedgerID, CompanyCodeID, ");
		sql.append(" sum(bal.Money_credit) credit,sum(bal.Money_Debit) Debit ");
		sql.append(" from " + balTab + " bal group by accountID, AnalysisString, FiscalYearPeriod, LedgerID,"
				+ "CompanyCodeID) bal, ");
		sql.append("BK_Account acc ");
		// These are inner joins, so a key combination present on only one side is not listed. Only
		// amount differences on matching keys are reported.
		sql.append(" where vch.AccountID = bal.AccountID and vch.LedgerID = bal.LedgerID ");
		sql.append(" and vch.AnalysisString = bal.AnalysisString and vch.FiscalYearPeriod = bal.FiscalYearPeriod ");
		sql.append(" AND vch.CompanyCodeID = bal.CompanyCodeID and vch.AccountID = acc.OID ");
		sql.append(" and (bal.Debit <> vch.VchDebit or bal.credit <> vch.VchCredit) ");
		sql.append(" order by vch.LedgerID, vch.FiscalYearPeriod, Code, vch.AnalysisString, vch.CompanyCodeID ");
		return sql;
	}

	/**
	 * Both directional queries run, and nothing is output when both come back empty.
	 */
	public void check2() throws Throwable {

		RichDocument doc = this.getMidContext().getRichDocument();
		DataTable dt = doc.get(doc.getCurTableKey());

		columns = new HashMapIgnoreCase();
		columns.put("documentNumber", "凭证编号");
		columns.put("VchDebit", "凭证借方");
		columns.put("VchCredit", "凭证贷方");
		columns.put("Debit", "总账借方");
		columns.put("credit", "总账贷方");
		To_TableResult result = new To_TableResult(_context);

		// The first query lists documents from EFI_VoucherDtl_Entry that are absent from
		// EFI_VoucherDtl or differ from it. The second query swaps the two tables.
		SqlString sql = getSql(dt, "EFI_VoucherDtl_Entry", "EFI_VoucherDtl");
		DataTable rst = _context.getResultSet(sql);

		sql = getSql(dt, "EFI_VoucherDtl", "EFI_VoucherDtl_Entry");
		DataTable rst2 = _context.getResultSet(sql);

		if (rst.isEmpty() && rst2.isEmpty()) {
			return;
		}
		result.setData(this, rst);
		result.setData(this, rst2);

	}

	private SqlString getSql(DataTable dataTable, String vchTab, String tableName) {
		// Every filter value comes from the current row: Result4 for company, Result5 for period,
		// Result6 for ledger, Result7 for account and Result10 for analysis string. Each is bound
		// as a parameter in both subqueries.
		int pos = dataTable.getPos();
		// 表格中的公司代码
		Long companyID = TypeConvertor.toLong(dataTable.getString(pos, "Result4"));
		int fiscalYearPeriod = TypeConvertor.toInteger(dataTable.getString(pos, "Result5"));
		Long ledgerID = TypeConvertor.toLong(dataTable.getString(pos, "Result6"));
		// 获取科目ID
		Long accountID = TypeConvertor.toLong(dataTable.getString(pos, "Result7"));
		// 获取分析点字符串
		String analysisString = dataTable.getString(pos, "Result10");
		SqlString sql = new SqlString();
		// Subquery a reads vchTab and b reads tableName. The swapped aliases in the else branch
		// keep VchDebit and VchCredit from EFI_VoucherDtl_Entry, and Debit and credit from
		// EFI_VoucherDtl, for both calls.
		if (vchTab.equalsIgnoreCase("EFI_VoucherDtl_Entry")) {
			sql.append("select a.documentNumber,a.VchDebit,a.VchCredit,b.Debit,b.credit from ");
		} else {
			sql.append("select a.documentNumber,b.Debit as VchDebit,b.credit as VchCredit,a.VchDebit as Debit,a.VchCredit as credit from ");
		}
		sql.append("(");
		sql.append(
				"select documentNumber,sum(case when dtl.Direction = -1 then dtl.Money else 0 end) VchCredit,  sum(case when dtl.Direction = 1 then dtl.Money else 0 end) VchDebit  from EFI_VoucherHead head left join "
						+ vchTab + " dtl on head.SOID = dtl.SOID ");
		sql.append(" where CompanyCodeID =").appendPara(companyID);
		sql.append(" and FiscalYearPeriod =").appendPara(fiscalYearPeriod);
		sql.append(" and LedgerID = ").appendPara(ledgerID);
		sql.append(" and dtl.AccountID=").appendPara(accountID);
		sql.append(" and dtl.AnalysisString=").appendPara(analysisString);
		sql.append(
				" group by documentNumber) a");
		sql.append(" LEFT JOIN  (select documentNumber,sum(case when dtl.Direction = -1 then dtl.Money else 0 end) Credit,  sum(case when dtl.Direction = 1 then dtl.Money else 0 end) Debit  from EFI_VoucherHead head  left join "
				+ tableName + " dtl on head.SOID = dtl.SOID ");
		sql.append(" where CompanyCodeID =").appendPara(companyID);
		sql.append(" and FiscalYearPeriod =").appendPara(fiscalYearPeriod);
		sql.append(" and LedgerID = ").appendPara(ledgerID);
		sql.append(" and dtl.AccountID=").appendPara(accountID);
		sql.append(" and dtl.AnalysisString=").appendPara(analysisString);
		sql.append(" group by documentNumber) b");
		sql.append(" ON b.documentNumber = a.documentNumber ");
		// A document is kept when the left join finds no match in b, or when its debit or credit
		// totals differ.
		sql.append(" where a.documentNumber IS NULL OR b.documentNumber IS NULL ");
		sql.append(" OR a.VchDebit <> b.Debit OR a.VchCredit <> b.credit ");
		sql.append("order by a.documentNumber");
		return sql;
	}

	@Override
	public boolean hasUpdate() {
		return false;
	}

	@Override
	public void update() throws Throwable {
		updateV5();
	}

	/**
	 * A fresh instance of the migration class is created for each call, so the class needs an
	 * accessible no-argument constructor.
	 */
	private void updateV5() throws Throwable {
		// 通过反射调用重新迁移，避免编译期依赖迁移类
		@SuppressWarnings("rawtypes")
		Class aClass = Class.forName("com.vellelia.yes.mid.migration.period.KeysTableFocusChangeReMigrate");
		
		// getMethod needs the exact parameter types, including primitive boolean, or it throws
		// NoSuchMethodException.
		Method reMigrate = aClass.getMethod("reMigrate",DefaultContext.class,String.class,boolean.class);
		reMigrate.invoke(aClass.newInstance(), this.getMidContext(), "VoucherBalance", true);
		reMigrate.invoke(aClass.newInstance(), this.getMidContext(), "VoucherNBalance", true);
		
		// This runs only after both re-migrations return, because an exception from invoke skips
		// it.
		finishUpdate();
	}
}
