/*
 * Finishes financial report documents after their data tables are loaded. Ledger detail reports
 * get running balances, debit/credit direction, voucher numbers, and day, period and year subtotal
 * rows. Balance reports get end balances, debit/credit display columns, parent-account rows and a
 * grand-total row. Condition forms get SQL fragments that are stored as named parameters for the
 * dictionary-analysis queries. On the detail path, dataCalculate calls resolveTableKey to set the
 * reportType field, which buildSortCriteria, addInitLine, fillLineFromTable and appendLineToTable
 * all branch on. Subtotals gather in a map of ReportNewLine objects until they are written back as
 * rows and the table is sorted again.
 */
package com.vellelia.erp.fi.report;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.FI_AccountBalance;
import com.vellelia.erp.billentity.FI_AnaDicDetailCond;
import com.vellelia.erp.billentity.FI_AnadicBalance;
import com.vellelia.erp.billentity.FI_AnadicBalanceCond;
import com.vellelia.erp.billentity.FI_AnalysisBalance;
import com.vellelia.erp.billentity.FI_CostCenterAccountBalance;
import com.vellelia.erp.billentity.FI_MoreAnadicBalanceCond;
import com.vellelia.erp.billentity.Table0_FI_AccountBalance;
import com.vellelia.erp.billentity.Table0_FI_AnadicBalance;
import com.vellelia.erp.billentity.Table0_FI_AnalysisBalance;
import com.vellelia.erp.billentity.Table0_FI_CostCenterAccountBa;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.balance.UpdateBalance;
import com.vellelia.erp.fi.voucher.AccountAnalysis;
import com.vellelia.erp.fi.voucher.AnalysisStringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FIReportFormula extends EntityContextAction {
	public FIReportFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Report kind set by resolveTableKey from the form key: 1 for FI_AccountDetail, 2 for
	 * FI_AnalysisDetail, 3 for FI_AnaDicDetail, 4 for FI_AnaDicDtlList and 5 for
	 * FI_AccountGenReport. Any other key leaves the previous value in place, which is 0 on a new
	 * instance. resolveTableKey is called only from dataCalculate, so the private helpers that
	 * branch on this field give meaningful results only inside that call.
	 */
	private int reportType;

	/**
	 * Fills the report table of the current detail form in place. It resolves the table and report
	 * kind, loads opening balances for the company codes in filter (not for kind 4), and sorts the
	 * rows. It then walks them once, carrying running balances from row to row and feeding each
	 * row into the subtotal accumulators. At the end it appends the subtotal lines and sorts
	 * again, so they fall among the detail rows. The filter is placed inside IN(...), so it must
	 * be a list of company code OIDs or a subquery that returns them.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void dataCalculate(SqlString filter) throws Throwable {
		String key = this.getDocument().getMetaForm().getKey();

		RichDocument doc = this.getDocument();
		LogSvr.getInstance().debug(
				TypeConvertor.toString(new StringBuilder(64).append(key).append(":dataCalculate计算进入...")));

		// This must run before anything else here, because it sets reportType. For an unknown form
		// key it returns an empty table key.
		String tableKey = this.resolveTableKey(key);

		DataTable tableData = doc.getDataTable(tableKey);

		BigDecimal iniForeign = BigDecimal.ZERO;
		BigDecimal iniMoney = BigDecimal.ZERO;
		BigDecimal initClient = BigDecimal.ZERO;
		BigDecimal initHard = BigDecimal.ZERO;
		HashMap<String, BigDecimal> initialBalance = null;

		// 凭证明细查询没有期初余额了
		if (this.reportType != 4) {
			// Turns the filter into a one-column result with one CorpID row per company code,
			// which loadInitialBalance uses to seed rows. For kind 4, initialBalance stays null,
			// so no opening line is created and the running totals start at zero.
			SqlString sql = new SqlString();
			sql.append("SELECT OID AS ", "CorpID", " FROM BK_CompanyCode WHERE OID IN(", filter, ")");
			initialBalance = this.loadInitialBalance(getResultSet(sql));
			iniForeign = initialBalance.get("IniForeignMoney");
			iniMoney = initialBalance.get("IniNativeMoney");
			initClient = initialBalance.get("IniClientMoney");
			initHard = initialBalance.get("IniHardMoney");
		}

		// IsShowDay is parsed only for kinds below 5. The value 0 turns on day subtotals further
		// down. Kind 5 never gets day subtotals, because that call sits inside the branch for
		// kinds below 5.
		int isShowDay = 0;
		if (this.reportType < 5) {
			isShowDay = TypeConvertor.toInteger(this._context.getDefaultContext().getPara("IsShowDay"));
		}

		// The sort has to come before the loop. Balances build up in row order, and each subtotal
		// line copies the keys of the last row it absorbed. That row is the last one of its group
		// only when the rows arrive sorted.
		SortCriteria[] scList = this.buildSortCriteria();
		tableData.setSort(scList);
		tableData.sort();
		// Keys used below: "Init__0" for the opening line, "Day__" plus PostingDate, "Month__"
		// plus FiscalYearPeriod, "Year__" plus FiscalYearPeriod, and "All__" plus the fiscal year
		// from CommonBasis.
		HashMap<String, ReportNewLine> summaryLines = new HashMap<String, ReportNewLine>();
		if (initialBalance != null) {
			this.addInitLine(summaryLines, initialBalance);
		}

		tableData.beforeFirst();
		while (tableData.next()) {
			// For kinds 3 and 4, each of the ten DicCodeN/DicNameN pairs is joined into
			// DisDicNameN as code, two spaces, name. For example, code "C01" and name "Cash" in
			// pair 2 give "C01  Cash". A pair where both parts are blank leaves DisDicNameN
			// untouched.
			if (this.reportType == 3 || this.reportType == 4) {
				for (int i = 0; i < 10; i++) {
					String code = TypeConvertor.toString(tableData.getString("DicCode" + (i + 1)));
					String name = TypeConvertor.toString(tableData.getString("DicName" + (i + 1)));
					if (code.length() > 0 || name.length() > 0) {
						tableData.setString("DisDicName" + (i + 1), code + "  " + name);
					}
				}
			}

			// Kind 4 only gets the display names above: no balances, dates or subtotals.
			if (this.reportType == 4) {
				continue;
			}

			// Each row adds its debit minus its credit, per currency, to the amounts carried from
			// the row before, starting from the opening balances. The display columns hold the
			// absolute value, and ShowDirection carries the sign. Example: opening native 1000,
			// then a row with MoneyD 200 gives 1200 with 借; a next row with MoneyC 1500 gives
			// -300, shown as 300 with 贷.
			if (this.reportType < 5) {
				BigDecimal debitMoney = tableData.getNumeric("MoneyD");
				BigDecimal creditMoney = tableData.getNumeric("MoneyC");
				BigDecimal foreign_Debit = tableData.getNumeric("ForeignMoneyD");
				BigDecimal foreign_Credit = tableData.getNumeric("ForeignMoneyC");
				BigDecimal client_Debit = tableData.getNumeric("ClientMoney_Debit");
				BigDecimal client_Credit = tableData.getNumeric("ClientMoney_Credit");
				BigDecimal hard_Debit = tableData.getNumeric("HardMoney_Debit");
				BigDecimal hard_Credit = tableData.getNumeric("HardMoney_Credit");
				iniMoney = iniMoney.add(debitMoney).subtract(creditMoney);
				iniForeign = iniForeign.add(foreign_Debit).subtract(foreign_Credit);
				initClient = initClient.add(client_Debit).subtract(client_Credit);
				initHard = initHard.add(hard_Debit).subtract(hard_Credit);

				tableData.setNumeric("ShowLastMoney", iniMoney.abs());
				tableData.setNumeric("NativeMoneyE", iniMoney.abs());
				tableData.setNumeric("ShowLastForeignMoney", iniForeign.abs());
				tableData.setNumeric("ShowLastClientMoney", initClient.abs());
				tableData.setNumeric("ShowLastHardMoney", initHard.abs());

				// Builds the voucher number from the voucher type's short name, a hyphen and
				// TypeNumberCN. Short name "S" with number 15 gives "S-15". A VoucherTypeID of 0
				// or below gets the fixed no-type text instead, and no voucher type is loaded.
				Long voucherTypeID = tableData.getLong("VoucherTypeID");
				if (voucherTypeID > 0) {
					BK_VoucherType voucherType = BK_VoucherType.load(this._context, voucherTypeID);
					Integer shortNumber = tableData.getInt("TypeNumberCN");
					tableData.setString("VoucherNumber", voucherType.getShortName() + "-" + shortNumber);
				} else {
					tableData.setString("VoucherNumber", "无凭证类别");
				}

				// The target account is shown as UseCode, a space and Name, and only when
				// AccountIdTarget is positive. Otherwise TargetAccount keeps whatever the query
				// put there.
				Long accountIDTarget = tableData.getLong("AccountIdTarget");
				if (accountIDTarget > 0) {
					BK_Account account = BK_Account.load(this._context, accountIDTarget);
					tableData.setString("TargetAccount", account.getUseCode() + " " + account.getName());
				}

				// The direction follows the native amount alone: positive gives 借, negative gives
				// 贷, zero gives 平. The signs of the foreign, client and hard amounts do not affect
				// it.
				String balanceDir = "平";
				if (iniMoney.compareTo(BigDecimal.ZERO) > 0) {
					balanceDir = "借";
				} else if (iniMoney.compareTo(BigDecimal.ZERO) < 0) {
					balanceDir = "贷";
				}
				tableData.setString("ShowDirection", balanceDir);

				// IsShowDay为0时累计本日合计
				if (isShowDay == 0) {
					this.addDaySubtotal(summaryLines, tableData);
				}
			}

			// Kind 5 rows each cover a range of voucher numbers. ItemText joins the short name,
			// MinTypeNumberCN, a hyphen and MaxTypeNumberCN, so "S", 3 and 9 give "S3-9". In the
			// running balance, ItemMoney takes the place of the foreign amount and
			// CompanyCodeMoney takes the place of the native one.
			if (this.reportType == 5) {
				long VoucherTypeID_CG = tableData.getLong("VoucherTypeID");
				int MaxTypeNumberCN = tableData.getInt("MaxTypeNumberCN");
				int MinTypeNumberCN = tableData.getInt("MinTypeNumberCN");

				BK_VoucherType voucherType = BK_VoucherType.load(this._context, VoucherTypeID_CG);
				tableData.setString("ItemText", voucherType.getShortName() + MinTypeNumberCN + "-" + MaxTypeNumberCN);

				BigDecimal itemMoneyD = tableData.getNumeric("ItemMoney_Debit");
				BigDecimal itemMoneyC = tableData.getNumeric("ItemMoney_Credit");
				BigDecimal nativeMoneyD = tableData.getNumeric("CompanyCodeMoney_Debit");
				BigDecimal nativeMoneyC = tableData.getNumeric("CompanyCodeMoney_Credit");
				BigDecimal client_Debit = tableData.getNumeric("ClientMoney_Debit");
				BigDecimal client_Credit = tableData.getNumeric("ClientMoney_Credit");
				BigDecimal hard_Debit = tableData.getNumeric("HardMoney_Debit");
				BigDecimal hard_Credit = tableData.getNumeric("HardMoney_Credit");

				iniForeign = iniForeign.add(itemMoneyD).subtract(itemMoneyC);
				iniMoney = iniMoney.add(nativeMoneyD).subtract(nativeMoneyC);
				initClient = initClient.add(client_Debit).subtract(client_Credit);
				initHard = initHard.add(hard_Debit).subtract(hard_Credit);
				tableData.setNumeric("ShowLastItemMoney", iniForeign.abs());
				tableData.setNumeric("ShowLastCompanyCodeMoney", iniMoney.abs());
				tableData.setNumeric("ShowLastClientMoney", initClient.abs());
				tableData.setNumeric("ShowLastHardMoney", initHard.abs());

				String balanceDir = "平";
				if (iniMoney.compareTo(BigDecimal.ZERO) > 0) {
					balanceDir = "借";
				} else if (iniMoney.compareTo(BigDecimal.ZERO) < 0) {
					balanceDir = "贷";
				}
				tableData.setString("ShowDirection", balanceDir);
			}

			// For rows of any kind but 4, Month and Day come from the fiscal calendar in
			// CommonBasis. Every such row feeds the month and year accumulators, whatever
			// IsShowDay says.
			Long postingDate = tableData.getLong("PostingDate");
			int month = CommonBasis.getFIPeriodByDate(postingDate);
			int day = CommonBasis.getFIDayByDate(postingDate);
			tableData.setInt("Month", month);
			tableData.setInt("Day", day);
			this.addMonthSubtotal(summaryLines, tableData);
			this.addYearSubtotal(summaryLines, tableData);
		}

		// Only lines whose type is below 4 become rows. The "All__" accumulators are set to type 4
		// by fillLineFromTable, so they stay hidden and only reach the table through the Year
		// lines copied from them. The final sort uses the criteria set earlier, and it moves each
		// appended line next to the rows whose keys it copied.
		if (this.reportType != 4) {
			for (ReportNewLine ls : summaryLines.values()) {
				if (ls.getType() < 4) {
					this.appendLineToTable(tableData, ls);
				}
			}
			tableData.sort();
		}

		this.getDocument().setFullData();
		LogSvr.getInstance().debug(
				TypeConvertor.toString(new StringBuilder(64).append(key).append(":dataCalculate计算完成！")));
	}

	/**
	 * Matches the form key case-insensitively and sets reportType as a side effect. An unmatched
	 * key returns "" and leaves reportType unchanged.
	 */
	private String resolveTableKey(String key) {
		String tableKey = "";
		if (key.equalsIgnoreCase("FI_AccountDetail")) {
			tableKey = "Table0_FI_AccountDetail";
			this.reportType = 1;
		} else if (key.equalsIgnoreCase("FI_AnalysisDetail")) {
			tableKey = "Table0_FI_AnalysisDetail";
			this.reportType = 2;
		} else if (key.equalsIgnoreCase("FI_AnaDicDetail")) {
			tableKey = "Table0_FI_AnaDicDetail";
			this.reportType = 3;
		} else if (key.equalsIgnoreCase("FI_AnaDicDtlList")) {
			tableKey = "Table0_FI_AnaDicDtlList";
			this.reportType = 4;
		} else if (key.equalsIgnoreCase("FI_AccountGenReport")) {
			tableKey = "Table0_FI_AccountGenReport";
			this.reportType = 5;
		}
		return tableKey;
	}

	/**
	 * The InitSubTable parameter is pasted after SELECT * FROM, so it must be a table name or a
	 * bracketed subquery that yields CorpID and the four Ini* columns. For each company code in
	 * dt, the temporary table is filtered on that CorpID, and a row with only the CorpID is
	 * inserted when nothing matches. The four amounts are then read from the temporary table's
	 * current row, under the filter the loop set last, and converted to BigDecimal.
	 */
	@SuppressWarnings("deprecation")
	private HashMap<String, BigDecimal> loadInitialBalance(DataTable dt) throws Throwable {
		HashMap<String, BigDecimal> initialBalance = new HashMap<String, BigDecimal>();

		SqlString paraInitSubTable = SqlStringUtil.ToSqlString(this._context.getParas("InitSubTable"));
		SqlString sql = new SqlString();
		sql.append("SELECT * FROM ", paraInitSubTable);
		DataTable tempTable = this._context.getResultSet(sql);

		dt.beforeFirst();
		while (dt.next()) {
			Long corpID = dt.getLong("CorpID");
			tempTable.setFilter("CorpID==" + corpID);// 过滤CorpID
			if (tempTable.size() == 0) {
				tempTable.insert();
				tempTable.setLong("CorpID", corpID);
			}
		}

		if (this.reportType != 4) {
			initialBalance.put("IniNativeMoney", TypeConvertor.toBigDecimal(tempTable.getNumeric("IniNativeMoney")));
			initialBalance.put("IniForeignMoney", TypeConvertor.toBigDecimal(tempTable.getNumeric("IniForeignMoney")));
			initialBalance.put("IniClientMoney", TypeConvertor.toBigDecimal(tempTable.getNumeric("IniClientMoney")));
			initialBalance.put("IniHardMoney", TypeConvertor.toBigDecimal(tempTable.getNumeric("IniHardMoney")));
		}
		return initialBalance;
	}

	/**
	 * Builds the sort keys for the detail table. The array holds 6 keys for kinds below 3, 16 for
	 * kinds 3 and 4 (which add DicCode1 to DicCode10 after the voucher number) and 7 for kind 5.
	 * Direction or ShowDirection sorts descending; every other key sorts ascending, with OID last
	 * to settle ties. The same criteria stay on the table and are reused by the final sort in
	 * dataCalculate.
	 */
	private SortCriteria[] buildSortCriteria() {
		SortCriteria[] scList = new SortCriteria[this.reportType < 3 ? 6 : this.reportType < 5 ? 16 : 7];

		if (this.reportType < 3) {
			// FI_AccountDetail、FI_AnalysisDetail
			scList[0] = new SortCriteria("FiscalYearPeriod", true);
			scList[1] = new SortCriteria("PostingDate", true);
			scList[2] = new SortCriteria("VoucherTypeID", true);
			scList[3] = new SortCriteria("TypeNumberCN", true);
			scList[4] = new SortCriteria("Direction", false);
			scList[5] = new SortCriteria("OID", true);
		} else if (this.reportType < 5) {
			scList[0] = new SortCriteria("FiscalYearPeriod", true);
			scList[1] = new SortCriteria("PostingDate", true);
			scList[2] = new SortCriteria("VoucherTypeID", true);
			scList[3] = new SortCriteria("TypeNumberCN", true);
			scList[4] = new SortCriteria("DicCode1", true);
			scList[5] = new SortCriteria("DicCode2", true);
			scList[6] = new SortCriteria("DicCode3", true);
			scList[7] = new SortCriteria("DicCode4", true);
			scList[8] = new SortCriteria("DicCode5", true);
			scList[9] = new SortCriteria("DicCode6", true);
			scList[10] = new SortCriteria("DicCode7", true);
			scList[11] = new SortCriteria("DicCode8", true);
			scList[12] = new SortCriteria("DicCode9", true);
			scList[13] = new SortCriteria("DicCode10", true);
			scList[14] = new SortCriteria("Direction", false);
			scList[15] = new SortCriteria("OID", true);
		} else if (this.reportType == 5) {
			scList[0] = new SortCriteria("FiscalYearPeriod", true);
			scList[1] = new SortCriteria("PostingDate", true);
			scList[2] = new SortCriteria("VoucherTypeID", true);
			scList[3] = new SortCriteria("MinTypeNumberCN", true);
			scList[4] = new SortCriteria("MaxTypeNumberCN", true);
			scList[5] = new SortCriteria("ShowDirection", false);
			scList[6] = new SortCriteria("OID", true);
		}
		return scList;
	}

	/**
	 * Writes a fresh ID from the context's auto-ID source into the uniqueFieldKey column of every
	 * row in the form's report table, one call per row. Each form key maps to a single table. A
	 * form not listed here leaves dt null, and nothing is written.
	 */
	@SuppressWarnings("deprecation")
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void setNewDtlID(String uniqueFieldKey) throws Throwable {
		RichDocument doc = this.getDocument();
		String formKey = doc.getMetaForm().getKey();
		DataTable dt = null;
		if ("FI_AccountDetail".equalsIgnoreCase(formKey)) {
			dt = doc.getDataTable("Table0_FI_AccountDetail");
		}
		if ("FI_AnalysisDetail".equalsIgnoreCase(formKey)) {
			dt = doc.getDataTable("Table0_FI_AnalysisDetail");
		}

		if ("FI_AnaDicDetail".equalsIgnoreCase(formKey)) {
			dt = doc.getDataTable("Table0_FI_AnaDicDetail");
		}
		if ("FI_AccountGenReport".equalsIgnoreCase(formKey)) {
			dt = doc.getDataTable("Table0_FI_AccountGenReport");
		}

		if ("FI_AccountBalance".equalsIgnoreCase(formKey)) {
			dt = doc.getDataTable("Table0_FI_AccountBalance");
		}
		if ("FI_AnalysisBalance".equalsIgnoreCase(formKey)) {
			dt = doc.getDataTable("Table0_FI_AnalysisBalance");
		}
		if ("FI_AnadicBalance".equalsIgnoreCase(formKey)) {
			dt = doc.getDataTable("Table0_FI_AnadicBalance");
		}
		if (dt != null) {
			int cnt = dt.size();
			for (int i = 0; i < cnt; i++) {
				dt.setLong(i, uniqueFieldKey, this._context.getAutoID());
			}
		}
	}

	/**
	 * 科目明细列表排序
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void showTargetAccountDetialOrder() throws Throwable {
		// Sorts Table0_FI_AccountDtlList by period, posting date, voucher type, voucher number and
		// OID. If that table is missing or empty, it sorts the rich document's
		// Table0_FI_AnaDicDtlList instead. Unlike dataCalculate, it uses no Direction key. If both
		// tables are null, nothing happens.
		RichDocument doc = this.getDocument();
		DataTable tableData = doc.getDataTable("Table0_FI_AccountDtlList");
		if (tableData == null || tableData.isEmpty()) {
			tableData = this._context.getRichDocument().getDataTable("Table0_FI_AnaDicDtlList");
		}
		if (tableData != null) {
			SortCriteria[] scList = new SortCriteria[5];
			scList[0] = new SortCriteria("FiscalYearPeriod", true);
			scList[1] = new SortCriteria("PostingDate", true);
			scList[2] = new SortCriteria("VoucherTypeID", true);
			scList[3] = new SortCriteria("TypeNumberCN", true);
			scList[4] = new SortCriteria("OID", true);
			tableData.setSort(scList);
			tableData.sort();
		}
	}

	/**
	 * 按科目与对方科目合并去重明细记录
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void detailMergeRecord() throws Throwable {
		// Keeps the first row for each pair of AccountID and AccountIdTarget and deletes the later
		// ones. Any form key not named below falls back to Table0_FI_AccountDetail. Example: rows
		// with pairs (1,2), (1,3), (1,2) lose only the third row. A null ID becomes the text
		// "null" in the key, so two null targets on the same account count as duplicates.
		String formKey = getDocument().getMetaForm().getKey();
		String tableKey = "Table0_FI_AccountDetail";
		if (formKey.equalsIgnoreCase("FI_AccountDtlList")) {
			tableKey = "Table0_FI_AccountDtlList";
		}
		if (formKey.equalsIgnoreCase("FI_AnaDicDetail")) {
			tableKey = "Table0_FI_AnaDicDetail";
		}
		if (formKey.equalsIgnoreCase("FI_AnaDicDtlList")) {
			tableKey = "Table0_FI_AnaDicDtlList";
		}

		DataTable tableData = this.getDocument().getDataTable(tableKey);
		Map<String, Long> accountId_OID = new HashMap<String, Long>();
		List<Integer> delRow_idx = new ArrayList<Integer>();
		for (int row_idx = 0, cnt = tableData.size(); row_idx < cnt; row_idx++) {
			// Rows whose ItemText equals this marker are neither recorded nor removed, so they
			// always stay in the table and never claim a pair.
			if ("业务凭证请双击查看".equalsIgnoreCase(tableData.getString(row_idx, "ItemText")))
				continue;
			Long oid = tableData.getLong(row_idx, "OID");
			Long accountID = tableData.getLong(row_idx, "AccountID");
			Long accountIDTarget = tableData.getLong(row_idx, "AccountIdTarget");
			String key = accountID + "," + accountIDTarget;
			if (!accountId_OID.containsKey(key)) {
				accountId_OID.put(key, oid);
			} else {
				delRow_idx.add(row_idx);
			}
		}

		// Deletes from the highest index down, so the indexes still waiting in the list keep
		// pointing at the right rows. Then the table is written back with batchUpdate.
		for (int i = delRow_idx.size() - 1; i >= 0; i--) {
			tableData.delete(delRow_idx.get(i));
		}
		tableData.batchUpdate();
		this.getDocument().setFullData();
	}

	/**
	 * 余额表行过滤-->层次限制
	 * 
	 * @param mainTableKey
	 * @param BalanceLevelLimit
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void eraf_BalanceLevelLimit(String mainTableKey, Long BalanceLevelLimit) throws Throwable {
		// Deletes rows whose account sits deeper than BalanceLevelLimit in its dictionary tree.
		// The dictionary item key, table and column all come from the form metadata bound to
		// mainTableKey. If that field has no dictionary, the method returns and nothing changes.
		// BalanceLevelLimit is unboxed in the comparison, so it must not be null. Example: with a
		// limit of 2, rows whose NodeLevel is 1, 2 and 3 keep the first two rows.
		IDLookup jit = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
		String itemKey = jit.getItemKeyByFieldKey(mainTableKey);
		if (itemKey == null || itemKey.length() <= 0) {
			return;
		}
		String tableKey = jit.getGridCellByKey(mainTableKey).getTableKey();
		this.getDocument().setFullData();
		String columnKey = jit.getGridCellByKey(mainTableKey).getDataBinding().getColumnKey();
		DataTable tableData = this.getDocument().getDataTable(tableKey);
		RichDocumentContext context = this._context;
		// Walks from the last row to the first, so deleting a row does not shift any row the loop
		// has yet to visit. Each row costs one dictionary lookup for its NodeLevel.
		for (int i = tableData.size() - 1; i >= 0; i--) {
			int nodelevel = TypeConvertor
					.toInteger(context.getDicItem(itemKey, tableData.getLong(i, columnKey)).getValue("NodeLevel"))
					.intValue();
			if (nodelevel > BalanceLevelLimit) {
				tableData.delete(i);
			}
		}
	}

	/**
	 * For every account balance line, it fills in the code, the indented name and the company
	 * name. It computes the end amounts in four currencies, splits opening and end amounts into
	 * debit and credit display columns, and adds the line to the "AB" total. It then sorts the
	 * table and writes the total into a new last line. In summary mode it expects
	 * appendAccountHierarchy to have already added parent rows and set AccountLevel, because the
	 * total counts only level-1 rows then.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	private void calculateAccountBalance() throws Throwable {

		FI_AccountBalance objBalance = FI_AccountBalance.parseDocument(getDocument());
		objBalance.setNotRunValueChanged();
		List<Table0_FI_AccountBalance> listBalance = objBalance.table0_fI_AccountBalances();
		Long isDetailOnly = TypeConvertor.toLong(this._context.getParas("IsDetailOnly"));
		Long isShowByAccount = TypeConvertor.toLong(this._context.getParas("IsShowByAccount"));
		HashMap<String, ReportNewLine> summaryLines = new HashMap<String, ReportNewLine>();

		for (Table0_FI_AccountBalance objLine : listBalance) {

			Long accountID = objLine.getAccountID();
			BK_Account objAccount = BK_Account.load(this._context, accountID);
			objLine.setAccountCode(objAccount.getUseCode());

			String accountName = objAccount.getName();

			// Names are indented unless the report shows detail only or the account ID is 0 or
			// less. The indent is three spaces for each level below the top: NodeLevel 3 gives six
			// spaces, and NodeLevel 1 gives none.
			if (isDetailOnly == 1 || accountID <= 0) {
				objLine.setAccountName(accountName);
			} else {
				int accountLevel1 = objAccount.getNodeLevel() - 1;
				int loop1_Cnt = accountLevel1 * 3;
				StringBuilder sb1 = new StringBuilder();
				for (int i = 0; i < loop1_Cnt; i++) {
					sb1.append(" ");
				}
				objLine.setAccountName(sb1 + accountName);
			}

			BK_CompanyCode objCompanyCode = BK_CompanyCode.load(this._context, objLine.getCompanyCodeID());
			objLine.setCorpTree(objCompanyCode.getName());

			// The balance direction comes from the account's company-code settings. It stays 0
			// when the account has no detail row for this company code, and any value but 1 is
			// then treated as the credit side below.
			int balanceD = 0;
			EFI_Account_CpyCodeDtl obj = EFI_Account_CpyCodeDtl.loader(_context).SOID(accountID)
					.CompanyCodeID(objLine.getCompanyCodeID()).load();
			if (!(obj == null)) {
				balanceD = obj.getBalanceDirection();
			}

			// End amount = opening + debit − credit, done the same way for all four currencies.
			// Example: Money_C 500, Money_Debit 200, Money_Credit 800 gives Money_E -100.
			objLine.setMoney_E(
					objLine.getMoney_C().add(objLine.getMoney_Debit()).subtract(objLine.getMoney_Credit()));
			objLine.setCompanyCodeMoney_E(objLine.getCompanyCodeMoney_C().add(objLine.getCompanyCodeMoney_Debit())
					.subtract(objLine.getCompanyCodeMoney_Credit()));
			objLine.setClientMoney_E(objLine.getClientMoney_C().add(objLine.getClientMoney_Debit())
					.subtract(objLine.getClientMoney_Credit()));
			objLine.setHardMoney_E(
					objLine.getHardMoney_C().add(objLine.getHardMoney_Debit()).subtract(objLine.getHardMoney_Credit()));

			// With IsShowByAccount set to 1, both opening and end amounts go to the side given by
			// the account's direction, whatever their sign. Direction 1 copies them as they are
			// into the debit columns. Any other direction puts them, negated, into the credit
			// columns. For example, a credit-side end of -100 shows as credit 100, and +40 shows
			// as credit -40.
			if (isShowByAccount == 1) {
				if (balanceD == 1) {
					objLine.setMoney_C_Debit_Dis(objLine.getMoney_C());
					objLine.setMoney_E_Debit_Dis(objLine.getMoney_E());

					objLine.setCompanyCodeMoney_C_Debit_Dis(objLine.getCompanyCodeMoney_C());
					objLine.setCompanyCodeMoney_E_Debit_Dis(objLine.getCompanyCodeMoney_E());

					objLine.setClientMoney_C_Debit_Dis(objLine.getClientMoney_C());
					objLine.setClientMoney_E_Debit_Dis(objLine.getClientMoney_E());

					objLine.setHardMoney_C_Debit_Dis(objLine.getHardMoney_C());
					objLine.setHardMoney_E_Debit_Dis(objLine.getHardMoney_E());
				} else {
					objLine.setMoney_C_Credit_Dis(objLine.getMoney_C().negate());
					objLine.setMoney_E_Credit_Dis(objLine.getMoney_E().negate());

					objLine.setCompanyCodeMoney_C_Credit_Dis(objLine.getCompanyCodeMoney_C().negate());
					objLine.setCompanyCodeMoney_E_Credit_Dis(objLine.getCompanyCodeMoney_E().negate());

					objLine.setClientMoney_C_Credit_Dis(objLine.getClientMoney_C().negate());
					objLine.setClientMoney_E_Credit_Dis(objLine.getClientMoney_E().negate());

					objLine.setHardMoney_C_Credit_Dis(objLine.getHardMoney_C().negate());
					objLine.setHardMoney_E_Credit_Dis(objLine.getHardMoney_E().negate());
				}
			} else {
				// Otherwise each amount goes by its own sign: above zero it goes to the debit
				// column; zero or below goes to the credit column, negated. So -100 shows as
				// credit 100, and 0 shows as credit 0. Only one of the two columns is set for each
				// amount here.
				if (objLine.getMoney_C().compareTo(BigDecimal.ZERO) > 0) {
					objLine.setMoney_C_Debit_Dis(objLine.getMoney_C());
				} else {
					objLine.setMoney_C_Credit_Dis(objLine.getMoney_C().negate());
				}
				if (objLine.getCompanyCodeMoney_C().compareTo(BigDecimal.ZERO) > 0) {
					objLine.setCompanyCodeMoney_C_Debit_Dis(objLine.getCompanyCodeMoney_C());
				} else {
					objLine.setCompanyCodeMoney_C_Credit_Dis(objLine.getCompanyCodeMoney_C().negate());
				}
				if (objLine.getClientMoney_C().compareTo(BigDecimal.ZERO) > 0) {
					objLine.setClientMoney_C_Debit_Dis(objLine.getClientMoney_C());
				} else {
					objLine.setClientMoney_C_Credit_Dis(objLine.getClientMoney_C().negate());
				}
				if (objLine.getHardMoney_C().compareTo(BigDecimal.ZERO) > 0) {
					objLine.setHardMoney_C_Debit_Dis(objLine.getHardMoney_C());
				} else {
					objLine.setHardMoney_C_Credit_Dis(objLine.getHardMoney_C().negate());
				}

				if (objLine.getMoney_E().compareTo(BigDecimal.ZERO) > 0) {
					objLine.setMoney_E_Debit_Dis(objLine.getMoney_E());
				} else {
					objLine.setMoney_E_Credit_Dis(objLine.getMoney_E().negate());
				}
				if (objLine.getCompanyCodeMoney_E().compareTo(BigDecimal.ZERO) > 0) {
					objLine.setCompanyCodeMoney_E_Debit_Dis(objLine.getCompanyCodeMoney_E());
				} else {
					objLine.setCompanyCodeMoney_E_Credit_Dis(objLine.getCompanyCodeMoney_E().negate());
				}
				if (objLine.getClientMoney_E().compareTo(BigDecimal.ZERO) > 0) {
					objLine.setClientMoney_E_Debit_Dis(objLine.getClientMoney_E());
				} else {
					objLine.setClientMoney_E_Credit_Dis(objLine.getClientMoney_E().negate());
				}
				if (objLine.getHardMoney_E().compareTo(BigDecimal.ZERO) > 0) {
					objLine.setHardMoney_E_Debit_Dis(objLine.getHardMoney_E());
				} else {
					objLine.setHardMoney_E_Credit_Dis(objLine.getHardMoney_E().negate());
				}
			}

			// Only some lines reach the total: addAccountBalanceLine adds level-1 rows when
			// IsDetailOnly is 0, and rows below level 1 when it is 1.
			this.addAccountBalanceLine(summaryLines, objLine, isDetailOnly);
		}

		// The sort runs before the total line is added, so the total stays at the bottom of the
		// table.
		DataTable tableData = getDocument().getDataTable("Table0_FI_AccountBalance");
		SortCriteria[] scList = new SortCriteria[5];
		scList[0] = new SortCriteria("TLeft", true);
		scList[1] = new SortCriteria("CurrencyID", true);
		scList[2] = new SortCriteria("CompanyCodeCurrencyID", true);
		scList[3] = new SortCriteria("ClientCurrencyID", true);
		scList[4] = new SortCriteria("HardCurrencyID", true);
		tableData.setSort(scList);
		tableData.sort();

		// The map is non-empty only if at least one line went through the loop, because the first
		// call to addAccountBalanceLine creates "AB". The new line is added to the local list so
		// that writeLineToBalance, which writes to the list's last element, fills this line.
		if (!summaryLines.isEmpty()) {
			Table0_FI_AccountBalance newLine = objBalance.newTable0_FI_AccountBalance();
			if (listBalance.size() > 0) {
				listBalance.add(newLine);
				this.writeLineToBalance(listBalance, summaryLines.get("AB"), "Table0_FI_AccountBalance");
			}
		}
	}

	/**
	 * Runs the account balance calculation. When IsDetailOnly is 0, parent-account rows must be
	 * appended first, because calculateAccountBalance totals only level-1 rows in that mode and
	 * those parent rows already hold their children's sums. A null IsDetailOnly cannot be compared
	 * here.
	 */
	public void noDBFieldDataCalculate4Account() throws Throwable {
		LogSvr.getInstance().debug(TypeConvertor
				.toString(new StringBuilder(64).append("noDBFieldDataCalculate4Account计算开始！")));
		if (TypeConvertor.toLong(this._context.getParas("IsDetailOnly")).longValue() == 0L) {
			this.appendAccountHierarchy();
		}
		this.calculateAccountBalance();
		LogSvr.getInstance().debug(TypeConvertor
				.toString(new StringBuilder(64).append("noDBFieldDataCalculate4Account计算结束！")));
	}

	/**
	 * 成本中心账户余额表
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void dbFieldDataCalculate4CCAB() throws Throwable {
		// Applies the same parent-row step to the cost center balance; appendAccountHierarchy
		// groups the parents by CompanyCodeID for this form. It then fills AccountCode from each
		// account's UseCode and sorts by TLeft. No end balances or total line are computed here.
		LogSvr.getInstance().debug(
				TypeConvertor.toString(new StringBuilder(64).append("dbFieldDataCalculate4CCAB计算开始！")));
		if (TypeConvertor.toLong(this._context.getParas("IsDetailOnly")).longValue() == 0L) {
			this.appendAccountHierarchy();
		}
		FI_CostCenterAccountBalance objCCAB = FI_CostCenterAccountBalance.parseDocument(getDocument());
		objCCAB.setNotRunValueChanged();
		for (Table0_FI_CostCenterAccountBa obj : objCCAB.table0_fI_CostCenterAccountBas()) {
			Long accountID = obj.getAccountID();
			BK_Account objAccount = BK_Account.load(this._context, accountID);
			obj.setAccountCode(objAccount.getUseCode());
		}
		DataTable tableData = getDocument().getDataTable("Table0_FI_CostCenterAccountBa");
		SortCriteria[] scList = new SortCriteria[1];
		scList[0] = new SortCriteria("TLeft", true);
		tableData.setSort(scList);
		tableData.sort();
		LogSvr.getInstance().debug(
				TypeConvertor.toString(new StringBuilder(64).append("dbFieldDataCalculate4CCAB计算结束！")));
	}

	/**
	 * 多公司代码科目表按科目代码排序
	 * @throws Throwable
	 */
	public void sortMCABData() throws Throwable {
		// Fills AccountCode from each account's UseCode in the Account dictionary, then sorts by
		// that code, company code and currency. Rows are sorted by code text rather than by tree
		// position.
		DataTable tableData = getDocument().getDataTable("Table0_FI_MultiCpyCodeAccount");
		tableData.beforeFirst();
		while(tableData.next()) {
			Long accountID = tableData.getLong("AccountID");
			tableData.setString("AccountCode", TypeConvertor.toString(this._context.getDicItem("Account", accountID).getValue("UseCode")));
		}
		SortCriteria[] sc = new SortCriteria[3];
		sc[0] = new SortCriteria("AccountCode", true);
		sc[1] = new SortCriteria("CompanyCodeID", true);
		sc[2] = new SortCriteria("CurrencyID", true);
		tableData.setSort(sc);
		tableData.sort();
	}
	/**
	 * 辅助核算余额表计算与排序
	 * 
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void noDBFieldDataCalculate4Analysis() throws Throwable {

		// Fills code, name and company name on each analysis balance line and computes the four
		// end amounts. It adds every line to the "AB" total, unlike the account report, which
		// filters by level. It then sorts by AccountCode and writes the total into a new last
		// line.
		LogSvr.getInstance().debug(
				TypeConvertor.toString(new StringBuilder(64).append("noDBFieldDataCalculate4Analysis计算开始！")));

		FI_AnalysisBalance objBalance = FI_AnalysisBalance.parseDocument(getDocument());
		objBalance.setNotRunValueChanged();
		boolean anaIsDic = TypeConvertor.toBoolean(this._context.getParas("AnalysisIsDic"));
		List<Table0_FI_AnalysisBalance> listBalance = objBalance.table0_fI_AnalysisBalances();
		HashMap<String, ReportNewLine> summaryLines = new HashMap<String, ReportNewLine>();

		for (Table0_FI_AnalysisBalance objLine : listBalance) {

			// When AnalysisIsDic is true, the dictionary named by the AnaKey parameter is used
			// instead of FI_Account. The chosen key is also stored on the line as
			// AccountIDItemKey.
			String dictionaryKey = "FI_Account";
			if (anaIsDic) {
				dictionaryKey = TypeConvertor.toString(this._context.getParas("AnaKey"));
			}
			objLine.setAccountIDItemKey(dictionaryKey);

			Long accountID = objLine.getAccountID();
			Item objItem = null;
			// An ID that is null or 0 is not looked up, so such a line gets an empty code and an
			// empty name. CostCenter and ProfitCenter read their code from UseCode; every other
			// dictionary reads Code.
			if (accountID != null && !accountID.equals(0L)) {
				objItem = this._context.getDicItem(dictionaryKey, accountID);
			}

			String accountCode = "";
			if (objItem != null) {
				if (dictionaryKey.equalsIgnoreCase("CostCenter") || dictionaryKey.equalsIgnoreCase("ProfitCenter")) {
					accountCode = TypeConvertor.toString(objItem.getValue("UseCode"));
				} else {
					accountCode = TypeConvertor.toString(objItem.getValue("Code"));
				}
			}
			objLine.setAccountCode(accountCode);

			String accountName = "";
			if (objItem != null) {
				accountName = TypeConvertor.toString(objItem.getValue("Name"));
			}
			objLine.setAccountName(accountName);

			Long companyCodeID = objLine.getCompanyCodeID();
			String corpTree = "";
			if (companyCodeID != null && !companyCodeID.equals(0L)) {
				corpTree = TypeConvertor.toString(this._context.getDicItem("CompanyCode", companyCodeID).getValue("Name"));
			}
			objLine.setCorpTree(corpTree);

			// Same end-amount rule as the account report: opening + debit − credit in each of the
			// four currencies.
			objLine.setMoney_E(
					objLine.getMoney_C().add(objLine.getMoney_Debit()).subtract(objLine.getMoney_Credit()));
			objLine.setCompanyCodeMoney_E(objLine.getCompanyCodeMoney_C().add(objLine.getCompanyCodeMoney_Debit())
					.subtract(objLine.getCompanyCodeMoney_Credit()));
			objLine.setClientMoney_E(objLine.getClientMoney_C().add(objLine.getClientMoney_Debit())
					.subtract(objLine.getClientMoney_Credit()));
			objLine.setHardMoney_E(
					objLine.getHardMoney_C().add(objLine.getHardMoney_Debit()).subtract(objLine.getHardMoney_Credit()));

			this.addAnalysisBalanceLine(summaryLines, objLine);
		}

		// The total line is added after the sort, so it stays last. It is created only when the
		// loop added at least one line.
		DataTable accountTable = this.getDocument().getDataTable("Table0_FI_AnalysisBalance");
		SortCriteria[] scList = new SortCriteria[1];
		scList[0] = new SortCriteria("AccountCode", true);
		accountTable.setSort(scList);
		accountTable.sort();

		if (!summaryLines.isEmpty()) {
			Table0_FI_AnalysisBalance newLine = objBalance.newTable0_FI_AnalysisBalance();
			listBalance.add(newLine);
			this.writeLineToBalance(listBalance, summaryLines.get("AB"), "Table0_FI_AnalysisBalance");
		}
		LogSvr.getInstance().debug(
				TypeConvertor.toString(new StringBuilder(64).append("noDBFieldDataCalculate4Analysis计算完成！")));
	}

	/**
	 * Sorts the multi-company analysis balance by the non-stored code and company-name columns,
	 * then by the four currency IDs.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setMCAnalysisBalanceSort() throws Throwable {
		DataTable table = this.getDocument().getDataTable("Table0_FI_MoreCorpAnalysisBal");
		SortCriteria sc[] = new SortCriteria[6];
		sc[0] = new SortCriteria("AccountCode_NODB", true);
		sc[1] = new SortCriteria("CorpTree_NODB", true);
		sc[2] = new SortCriteria("CurrencyID", true);
		sc[3] = new SortCriteria("CompanyCodeCurrencyID", true);
		sc[4] = new SortCriteria("ClientCurrencyID", true);
		sc[5] = new SortCriteria("HardCurrencyID", true);
		table.setSort(sc);
		table.sort();
		this.getDocument().setFullData();
	}

	/**
	 * 自定义辅助核算余额表
	 * 
	 * @throws Throwable
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void noDBFieldDataCalculate4Anadic() throws Throwable {

		// Builds the display text for each custom analysis-dictionary balance line and computes
		// the four end amounts. It adds every line to the "AB" total, sorts by DicCode1 to
		// DicCode10 and the currencies, and writes the total into a new last line. That total line
		// carries its label in DisDicName1.
		LogSvr.getInstance().debug(
				TypeConvertor.toString(new StringBuilder(64).append("noDBFieldDataCalculate4Anadic计算开始！")));

		FI_AnadicBalance objBalance = FI_AnadicBalance.parseDocument(getDocument());
		objBalance.setNotRunValueChanged();
		List<Table0_FI_AnadicBalance> listBalance = objBalance.table0_fI_AnadicBalances();

		HashMap<String, ReportNewLine> summaryLines = new HashMap<String, ReportNewLine>();

		for (Table0_FI_AnadicBalance objLine : listBalance) {

			// Finds the DicCode, DicName and DisDicName accessors by reflection, so any numbered
			// set that exists on the entity class is handled without listing it.
			// getDeclaredMethods returns methods in no fixed order, but each suffix is handled on
			// its own, so the order does not matter.
			Method[] methodList = objLine.getClass().getDeclaredMethods();

			for (Method m : methodList) {
				String methodName = m.getName();
				if (!methodName.startsWith("getDicCode")) {
					continue;
				}
				// The suffix is everything after the ten characters of "getDicCode": getDicCode3
				// gives "3", which is then matched case-insensitively to getDicName3 and
				// setDisDicName3. The display text is the code, an underscore and the name. A
				// suffix with no matching name getter is skipped; one with no setter is read but
				// not written.
				String fileName = methodName.substring(10);

				Object value = null;
				value = m.invoke(objLine);
				String dicCode = TypeConvertor.toString(value);
				String dicName = null;
				Method methodName2 = null;
				for (Method m2 : methodList) {
					String name = m2.getName();
					if (("getDicName" + fileName).equalsIgnoreCase(name)) {
						methodName2 = m2;
						break;
					}
				}
				if (methodName2 == null) {
					continue;
				}
				value = methodName2.invoke(objLine);
				dicName = TypeConvertor.toString(value);
				Method methodName3 = null;
				for (Method m3 : methodList) {
					String name = m3.getName();
					if (("setDisDicName" + fileName).equalsIgnoreCase(name)) {
						methodName3 = m3;
						break;
					}
				}
				if (methodName3 != null) {
					methodName3.invoke(objLine, dicCode + "_" + dicName);
				}
			}

			// End amounts follow the same opening + debit − credit rule as the other balance
			// reports.
			objLine.setMoney_E(
					objLine.getMoney_C().add(objLine.getMoney_Debit()).subtract(objLine.getMoney_Credit()));
			objLine.setCompanyCodeMoney_E(objLine.getCompanyCodeMoney_C().add(objLine.getCompanyCodeMoney_Debit())
					.subtract(objLine.getCompanyCodeMoney_Credit()));
			objLine.setClientMoney_E(objLine.getClientMoney_C().add(objLine.getClientMoney_Debit())
					.subtract(objLine.getClientMoney_Credit()));
			objLine.setHardMoney_E(
					objLine.getHardMoney_C().add(objLine.getHardMoney_Debit()).subtract(objLine.getHardMoney_Credit()));

			this.addAnalysisBalanceLine(summaryLines, objLine);
		}

		DataTable tableData = getDocument().getDataTable("Table0_FI_AnadicBalance");
		SortCriteria[] scList = new SortCriteria[14];
		scList[0] = new SortCriteria("DicCode1", true);
		scList[1] = new SortCriteria("DicCode2", true);
		scList[2] = new SortCriteria("DicCode3", true);
		scList[3] = new SortCriteria("DicCode4", true);
		scList[4] = new SortCriteria("DicCode5", true);
		scList[5] = new SortCriteria("DicCode6", true);
		scList[6] = new SortCriteria("DicCode7", true);
		scList[7] = new SortCriteria("DicCode8", true);
		scList[8] = new SortCriteria("DicCode9", true);
		scList[9] = new SortCriteria("DicCode10", true);
		scList[10] = new SortCriteria("CurrencyID", true);
		scList[11] = new SortCriteria("CompanyCodeCurrencyID", true);
		scList[12] = new SortCriteria("ClientCurrencyID", true);
		scList[13] = new SortCriteria("HardCurrencyID", true);
		tableData.setSort(scList);
		tableData.sort();

		if (!summaryLines.isEmpty()) {
			Table0_FI_AnadicBalance newLine = objBalance.newTable0_FI_AnadicBalance();
			listBalance.add(newLine);
			this.writeLineToBalance(listBalance, summaryLines.get("AB"), "Table0_FI_AnadicBalance");
		}
		LogSvr.getInstance().debug(
				TypeConvertor.toString(new StringBuilder(64).append("noDBFieldDataCalculate4Anadic计算完成！")));
	}

	/**
	 * 余额表添加科目层次关系
	 * 
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	private void appendAccountHierarchy() throws Throwable {

		// Adds a parent row for every ancestor of each account in the balance table; a parent is
		// created once per company and gets the summed amounts of all descendants. Parents are
		// collected in a separate empty copy of the table and appended only after the main loop,
		// so the loop never walks into rows it created. Example: two level-3 accounts under the
		// same level-2 parent, with Money_C 100 and 50, give that parent and the level-1 root 150
		// each.
		String sumFieldList = "Money_C_Debit,Money_C_Credit,CompanyCodeMoney_C_Debit,CompanyCodeMoney_C_Credit,ClientMoney_C_Debit,ClientMoney_C_Credit,HardMoney_C_Debit,HardMoney_C_Credit,Money_C,Money_Debit,Money_Credit,Money_Debit_YearSum,Money_Credit_YearSum,CompanyCodeMoney_C,CompanyCodeMoney_Debit,CompanyCodeMoney_Credit,CompanyCodeMoney_Debit_YearSum,CompanyCodeMoney_Credit_YSum,ClientMoney_C,ClientMoney_Debit,ClientMoney_Credit,ClientMoney_Debit_YearSum,ClientMoney_Credit_YearSum,HardMoney_C,HardMoney_Debit,HardMoney_Credit,HardMoney_Debit_YearSum,HardMoney_Credit_YearSum,CompanyCodeMoney_E_Debit,CompanyCodeMoney_E_Credit";

		String[] sumFields = StringUtil.split(sumFieldList, ",");

		MetaForm metaForm = this.getRichDocument().getMetaForm();

		// If the form binds no dictionary to AccountID, there is no tree to walk and the method
		// returns without changes.
		IDLookup jit = IDLookup.getIDLookup(metaForm);
		String itemKey = jit.getItemKeyByFieldKey("AccountID");
		if (itemKey.length() <= 0) {
			return;
		}
		String tableKey = jit.getGridCellByKey("AccountID").getTableKey();

		String accountColumn = jit.getMetaColumnByFieldKey("AccountID").getKey();
		DataTable accountTable = this.getDocument().getDataTable(tableKey);
		if (accountTable == null || accountTable.size() == 0) {
			return;
		}

		String TLeftColumn = jit.getMetaColumnByFieldKey("TLeft").getKey();
		DataTable destTable = accountTable.cloneEmpty();

		// Fields named in the list that do not exist on this form come back null; they are skipped
		// when amounts are added and copied.
		MetaColumn[] columnList = new MetaColumn[sumFields.length];
		for (int i = 0; i < sumFields.length; i++) {
			columnList[i] = jit.getMetaColumnByFieldKey(sumFields[i]);
		}

		String formKey = metaForm.getKey();
		// Parents are grouped per MoreCorpID, or per CompanyCodeID on the cost center form, so the
		// same parent account under two companies becomes two rows.
		MetaColumn secondField = jit.getMetaColumnByFieldKey("MoreCorpID");
		if ("FI_CostCenterAccountBalance".equals(formKey)) {
			secondField = jit.getMetaColumnByFieldKey("CompanyCodeID");
		}
		accountTable.first();
		while (!accountTable.isAfterLast()) {

			Long accountID = accountTable.getLong(accountColumn);
			if (accountID > 0) {

				// loadParentChain leaves the reference null for a top-level account. Such an
				// account gets AccountLevel 1; otherwise its level is the number of ancestors plus
				// one.
				RefParameter<Long[]> refAccounts = new RefParameter<Long[]>();
				this.loadParentChain(itemKey, accountID, refAccounts);
				Long[] parents = refAccounts.refValue;

				if (parents != null) {
					accountTable.setObject("AccountLevel", parents.length + 1);
				} else {
					accountTable.setObject("AccountLevel", 1);
				}

				if (!(refAccounts.refValue == null || parents == null || parents.length <= 0)) {
					// Parents run from nearest to root, so the level counts down to 1 at the root.
					// Example: ancestors [P2, P1] give P2 level 2 and P1 level 1, and the account
					// itself level 3.
					for (int i = 0; i < parents.length; i++) {
						int accountLevel = parents.length - i;

						// The filter narrows destTable to the one parent row for this account and
						// company, if it already exists. Example: column AccountID, parent 12 and
						// MoreCorpID 3 give "AccountID==12 && MoreCorpID==3".
						String filter = "";
						if (secondField == null) {
							filter = accountColumn + "==" + parents[i];
						} else {
							filter = accountColumn + "==" + parents[i] + " && " + secondField.getKey() + "=="
									+ accountTable.getLong(secondField.getKey());
						}
						destTable.setFilter(filter);
						destTable.filter();
						if (destTable.size() == 0) {

							// A missing parent is inserted with its ID, its TLeft from the
							// dictionary (which places it in tree order when sorted), the company
							// value and its level.
							int reportRow = destTable.insert();
							destTable.setObject(reportRow, accountColumn, parents[i]);
							destTable.setObject(reportRow, TLeftColumn, TypeConvertor.toInteger(
									this._context.getDicItem(itemKey, parents[i]).getValue("TLeft")));
							assert secondField != null;
							destTable.setObject(reportRow, secondField.getKey(),
									accountTable.getLong(secondField.getKey()));
							destTable.setObject("AccountLevel", accountLevel);
						} else {
							destTable.first();
						}
						// With the filter still on, row 0 is the single matching parent, and each
						// of this account's amounts is added to it. The filter is cleared
						// afterwards so the next lookup starts from the full table.
						for (MetaColumn column : columnList) {
							if (column == null) {
								continue;
							}
							BigDecimal oldValue = TypeConvertor.toBigDecimal(destTable.getNumeric(column.getKey()));
							BigDecimal newValue = TypeConvertor
									.toBigDecimal(accountTable.getNumeric(column.getKey()));
							destTable.setObject(0, column.getKey(), oldValue.add(newValue));
						}
						destTable.setFilter("");
						destTable.filter();
					}
				}
			}
			accountTable.next();
		}
		// Copies each collected parent into the document table as a new detail row. The company
		// value goes to MoreCorpID on FI_AccountBalance and to CompanyCodeID on every other form.
		if (destTable.size() > 0) {
			destTable.beforeFirst();
			while (destTable.next()) {
				int pos = this.getDocument().appendDetail(tableKey);

				this.getDocument().setValue(accountColumn, pos, destTable.getObject(accountColumn));
				this.getDocument().setValue(TLeftColumn, pos, destTable.getObject(TLeftColumn));
				assert secondField != null;
				if ("FI_AccountBalance".equals(formKey)) {
					this.getDocument().setValue("MoreCorpID", pos,
							destTable.getObject(secondField.getKey()));
				} else {
					this.getDocument().setValue("CompanyCodeID", pos,
							destTable.getObject(secondField.getKey()));
				}
				this.getDocument().setValue("AccountLevel", pos, destTable.getObject("AccountLevel"));
				for (MetaColumn column : columnList) {
					if (column == null) {
						continue;
					}
					this.getDocument().setValue(column.getKey(), pos, destTable.getObject(column.getKey()));
				}
			}
		}
	}

	/**
	 * 沿上级逐层查找，记录全部父项（由近到远）
	 * 
	 * @param itemKey
	 * @param id
	 * @param accounts
	 * @throws Throwable
	 */
	private void loadParentChain(String itemKey, Long id, RefParameter<Long[]> accounts) throws Throwable {

		// Walks up the dictionary tree through ParentID until it reaches a node with NodeLevel 1.
		// It stores the IDs from nearest parent to root in an array sized NodeLevel − 1. A node at
		// level 1 or below leaves the reference unset. Example: a level-3 account stores its
		// parent and then its grandparent. The array size assumes each parent sits exactly one
		// level higher than its child. Each step does two dictionary lookups.
		int nodeLevel = TypeConvertor
				.toInteger(this._context.getDicItem(itemKey, id).getValue("NodeLevel"));
		if (nodeLevel <= 1) {
			return;
		}

		int loop_Cnt = nodeLevel - 1;
		Long[] parents = new Long[loop_Cnt];

		int i = 0;
		while (true) {
			nodeLevel = TypeConvertor
					.toInteger(this._context.getDicItem(itemKey, id).getValue("NodeLevel"));
			if (nodeLevel == 1) {
				break;
			}
			id = TypeConvertor.toLong(this._context.getDicItem(itemKey, id).getValue("ParentID"));

			parents[i] = id;
			i++;

		}
		accounts.setValue(parents);
	}

	/**
	 * 按公司代码生成辅助核算项的过滤条件
	 * 
	 * @return SqlString
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public SqlString setAnaFilter(String anaKey, String companyID) {

		// Builds a condition that limits an analysis dictionary to the entries assigned to one
		// company code, with the company ID passed as a parameter. ProfitCenter also requires
		// IsAssigned = 1. An analysis key that is not listed gets " 1=1 ", which limits nothing.
		SqlString sql = new SqlString();

		// 形如 OID IN (SELECT SOID FROM EFI_Customer_CpyCodeDtl WHERE EFI_Customer_CpyCodeDtl.CompanyCodeID = ?)
		String ObjectName = "";
		if (anaKey.equalsIgnoreCase("Customer")) {
			ObjectName = "EFI_Customer_CpyCodeDtl";
		} else if (anaKey.equalsIgnoreCase("Vendor")) {
			ObjectName = "EFI_Vendor_CpyCodeDtl";
		} else if (anaKey.equalsIgnoreCase("Material")) {
			ObjectName = "EGS_MaterialValuationArea";
		} else if (anaKey.equalsIgnoreCase("CostCenter")) {
			ObjectName = "BK_CostCenter";
		} else if (anaKey.equalsIgnoreCase("Account")) {
			ObjectName = "EFI_Account_CpyCodeDtl";
		} else if (anaKey.equalsIgnoreCase("ProfitCenter")) {
			ObjectName = "BK_ProfitCenter_CpyCodeDtl";
		}

		if (ObjectName.length() > 0) {
			sql.append(" OID IN(SELECT SOID FROM ", ObjectName, " WHERE ", ObjectName, ".CompanyCodeID=")
					.appendPara(companyID);
		}

		if (anaKey.equalsIgnoreCase("ProfitCenter")) {
			sql.append(" AND ", ObjectName, ".", "IsAssigned", "=").appendPara(1);
		}

		// A non-empty builder here always holds the open IN( subquery, so this closes it, after
		// the optional IsAssigned condition has been added.
		if (sql.length() > 0) {
			sql.append(") ");
		} else {
			sql.append(" 1=1 ");
		}

		return sql;
	}

	/**
	 * Passes the dictionary rows of the analysis-dictionary detail condition form to setDicParas
	 * without the balance layout, so DicLeftJoin gets the join on voucher detail columns.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void addDitailParentDocValue() throws Throwable {

		FI_AnaDicDetailCond objCond = FI_AnaDicDetailCond.parseDocument(this.getDocument());

		List<AbstractTableEntity> objTableList = new ArrayList<AbstractTableEntity>(objCond.efi_customAnaDicDetailDtls());
		this.setDicParas(objTableList, false);
	}

	/**
	 * Passes the dictionary rows of the analysis-dictionary balance condition form to setDicParas
	 * with the balance layout, so DicLeftJoin gets the join on repository columns.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void addParentDocValue() throws Throwable {

		FI_AnadicBalanceCond objCond = FI_AnadicBalanceCond.parseDocument(this.getDocument());
		List<AbstractTableEntity> objTableList = new ArrayList<AbstractTableEntity>(objCond.efi_customAnaDicDetailDtls());
		this.setDicParas(objTableList, true);
	}

	/**
	 * Does the same as addParentDocValue for the multi-analysis balance condition form, reading
	 * the rows from its own condition table.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void addParaMoreAnadicBalanceCondFilter() throws Throwable {
		FI_MoreAnadicBalanceCond objCond = FI_MoreAnadicBalanceCond.parseDocument(this.getDocument());
		List<AbstractTableEntity> objTableList = new ArrayList<AbstractTableEntity>(objCond.efi_moreAnadicBalanceConds());
		this.setDicParas(objTableList, true);
	}

    /**
     * Turns the chosen analysis dictionaries into SQL fragments for key, ID, name and code
     * columns, GROUP BY columns and INNER JOIN clauses. It writes them and the caption of each
     * dictionary as parameters into both the parent context and this context. Slot N of the query
     * (table alias xN) comes from the detail's Sequence value. An empty selection throws before
     * anything is written.
     */
    private void setDicParas(Collection<AbstractTableEntity> dicDtls, boolean hasBalance) throws Throwable {
        if (dicDtls.size() <= 0) {
            throw new Exception("请选择辅助核算项");
        }

        StringBuilder dicSelect = new StringBuilder();
        StringBuilder dicGroupBy = new StringBuilder();
        StringBuilder dicLeftJoin = new StringBuilder();
        StringBuilder dicDetailLeftJoin = new StringBuilder();
        StringBuilder dicAnas = new StringBuilder();

        // The query expects ten dictionary slots; slots after the chosen ones are filled with
        // constant placeholders further down.
        int dicCount = 10;
        DefaultContext con = this._context.getParentContext();
        for (AbstractTableEntity dicDtl : dicDtls) {
            String cmbAna = TypeConvertor.toString(dicDtl.valueByColumnName("CmbAna"));
            dicAnas.append(cmbAna).append(",");

            String dicFromItemKey = TypeConvertor.toString(dicDtl.valueByColumnName("DicFromItemKey"));
            Long dicFrom = TypeConvertor.toLong(dicDtl.valueByColumnName("DicFrom"));
            Long dicTo = TypeConvertor.toLong(dicDtl.valueByColumnName("DicTo"));
            int sequence = TypeConvertor.toInteger(dicDtl.valueByColumnName("Sequence"));

            // 'ItemKey' AS DicKey1,x1.SOID AS DicID1,x1.Name AS DicName1
            dicSelect.append("'").append(dicFromItemKey).append("' AS DicKey").append(sequence).append(",");
            dicSelect.append("x").append(sequence).append(".SOID AS DicID").append(sequence).append(",");
    		dicGroupBy.append("x").append(sequence).append(".SOID,");
    		// The name column is ShowCaption for Account. For a "_Dic" item it is the database
    		// column of the main table's Name field, or DocumentNumber when that column name is
    		// blank. Everything else uses Name. The same expression goes into GROUP BY so it can
    		// be selected next to the sums.
    		boolean isDic = dicFromItemKey.endsWith("_Dic");
    		if (dicFromItemKey.equalsIgnoreCase("Account")) {
    			dicSelect.append("x").append(sequence).append(".ShowCaption AS DicName").append(sequence).append(",");
    			dicGroupBy.append("x").append(sequence).append(".ShowCaption,");
    		} else if(isDic) {
    			MetaColumn nameColumn = this.getMidContext().getMetaFactory().getDataObject(dicFromItemKey).getMainTable().get("Name");
    			String name = nameColumn.getDBColumnName();
    			if (ERPStringUtil.isBlankOrNull(name)) {
    				name = "DocumentNumber";
    			}
        		dicSelect.append("x").append(sequence).append(".").append(name).append(" AS DicName").append(sequence).append(",");
        		dicGroupBy.append("x").append(sequence).append(".").append(name).append(",");
        	}else {
        		dicSelect.append("x").append(sequence).append(".Name AS DicName").append(sequence).append(",");
        		dicGroupBy.append("x").append(sequence).append(".Name").append(",");
        	}
            
            // The code column is UseCode for Account, ProfitCenter and CostCenter. For a "_Dic"
            // item it is the database column of the main table's Code field, or DocumentNumber
            // when blank. Everything else uses Code.
            if(dicFromItemKey.equalsIgnoreCase("Account") || dicFromItemKey.equalsIgnoreCase("ProfitCenter") || dicFromItemKey.equalsIgnoreCase("CostCenter")) {
            	dicSelect.append("x").append(sequence).append(".UseCode AS dicCode").append(sequence).append(",");
        		dicGroupBy.append("x").append(sequence).append(".UseCode,");
            }else if(isDic) {
            	MetaColumn codeColumn = this.getMidContext().getMetaFactory().getDataObject(dicFromItemKey).getMainTable().get("Code");
            	String code = codeColumn.getDBColumnName();
            	if (ERPStringUtil.isBlankOrNull(code)) {
            		code = "DocumentNumber";
            	}
            	dicSelect.append("x").append(sequence).append(".").append(code).append(" AS DicCode").append(sequence).append(",");
        		dicGroupBy.append("x").append(sequence).append(".").append(code).append(",");
        	}else {
            	dicSelect.append("x").append(sequence).append(".Code AS DicCode").append(sequence).append(",");
        		dicGroupBy.append("x").append(sequence).append(".Code,");
            }
            
            // Element 0 is the join on the analysis repository column and goes into
            // dicDetailLeftJoin; element 1 is the join on the voucher detail column and goes into
            // dicLeftJoin.
            ArrayList<String> whereList = this.buildDicJoinSql(cmbAna, dicFromItemKey, dicFrom, dicTo, sequence);
            dicDetailLeftJoin.append(whereList.get(0));
            dicLeftJoin.append(whereList.get(1));

            // The caption is stored as DicNameN so that slot's column heading can show it.
            String ananame = new AccountAnalysisFunction(this._context).getCaption(cmbAna);
            con.setPara("DicName" + sequence, ananame);
            this._context.setPara("DicName" + sequence, ananame);
        }

        // Padding starts after the number of details, so it assumes the Sequence values run from 1
        // to that number. Example: two dictionaries chosen means slots 3 to 10 select '' as key,
        // code and name, 0 as ID, and get empty captions.
        for (int index = dicDtls.size() + 1; index <= dicCount; ++index) {
            dicSelect.append("'' AS DicKey").append(index).append(",");
            dicSelect.append("0 AS DicID").append(index).append(",");
            dicSelect.append("'' AS DicCode").append(index).append(",");
            dicSelect.append("'' AS DicName").append(index).append(",");
            con.setPara("DicName" + index, "");
            this._context.setPara("DicName" + index, "");
        }

        con.setPara("DicSelect", dicSelect);
        this._context.setPara("DicSelect", dicSelect);

        con.setPara("DicGroupBy", dicGroupBy);
        this._context.setPara("DicGroupBy", dicGroupBy);

        // hasBalance decides which join text DicLeftJoin receives. With a balance layout it is the
        // repository join, and the voucher detail join goes into DicDetailLeftJoin. Without it,
        // DicLeftJoin gets the voucher detail join and DicLeftBalanceJoin gets the repository
        // join.
        if (hasBalance) {
            con.setPara("DicLeftJoin", dicDetailLeftJoin);
            this._context.setPara("DicLeftJoin", dicDetailLeftJoin);

            con.setPara("DicDetailLeftJoin", dicLeftJoin);
            this._context.setPara("DicDetailLeftJoin", dicLeftJoin);
        } else {
            con.setPara("DicLeftJoin", dicLeftJoin);
            this._context.setPara("DicLeftJoin", dicLeftJoin);

            con.setPara("DicLeftBalanceJoin", dicDetailLeftJoin);
            this._context.setPara("DicLeftBalanceJoin", dicDetailLeftJoin);
        }

        // DicOrder receives the same text as DicSelect. DicCount is the number of chosen
        // dictionaries. DicAnas lists their CmbAna values, each followed by a comma.
        con.setPara("DicOrder", dicSelect);
        this._context.setPara("DicOrder", dicSelect);

        con.setPara("DicCount", dicDtls.size());
        this._context.setPara("DicCount", dicDtls.size());

        con.setPara("DicAnas", dicAnas);
        this._context.setPara("DicAnas", dicAnas);
    }

	/**
	 * 按科目范围及辅助核算值生成过滤条件
	 * 
	 * @param accountID
	 * @param filer
	 * @param reportType
	 * @return SqlString
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public SqlString addParaAccountFilter(Long accountID, String filer, int reportType) throws Throwable {

		// Builds a condition for the chosen account and all its descendants, plus equality
		// conditions for any analysis values given in filer. The account's TLeft and TRight bound
		// its subtree, so any node whose pair lies inside them is included; for example, TLeft 10
		// and TRight 40 keep nodes from (10,40) down to leaves such as (11,12).
		SqlString sql = new SqlString();
		Item accountItem = this._context.getDicItem("Account", accountID);
		int tLeft = TypeConvertor.toInteger(accountItem.getValue("TLeft"));
		int tRight = TypeConvertor.toInteger(accountItem.getValue("TRight"));
		
		sql.append(" and f.TLeft>=").appendPara(tLeft).append(" and f.TRight<=").appendPara(tRight).append(" ");
		String[] arry = AnalysisStringUtil.split(filer);

		int idx = 0;
		List<AccountAnalysis> analysisList = AccountAnalysis.getAccountAnalyses(this._context);
		// Position i of the split filer string matches the i-th entry in getAccountAnalyses. Only
		// values above 0 add a condition, and FI_Account is skipped because the range above
		// already covers it. Example: parts "0", "15", "0" add one " AND c.<column>=?" for the
		// second analysis with "15". reportType 0 uses the voucher detail column; any other value
		// uses the repository column.
		for (String str : arry) {
			if (TypeConvertor.toInteger(str).intValue() > 0) {
				AccountAnalysis analysis = analysisList.get(idx);

				if (!analysis.itemKey.equalsIgnoreCase("FI_Account")) {
					String key = EFI_AnalysisRepository.columnNameByKey(analysis.fieldKeyInRepository);
					if (reportType == 0) {
						key = EFI_VoucherDtl.columnNameByKey(analysis.fieldKeyInVoucher);
					}
					sql.append(" AND c.", key, "=").appendPara(str);
				}
			}
			++idx;
		}
		return sql;
	}

    /**
     * Returns two INNER JOIN clauses that join alias xN (the dictionary's main table) to the
     * analysis column, with the same range condition in both. Element 0 joins on the repository
     * column and element 1 on the voucher detail column. Both require SOID above 0, so rows with
     * no value for this analysis are dropped.
     */
    private ArrayList<String> buildDicJoinSql(String cmbAna, String dicFromItemKey, Long dicFrom, Long dicTo,
            int sequence) throws Throwable {
        ArrayList<String> sqlList = new ArrayList<String>();
        StringBuilder detailsql = new StringBuilder();
        StringBuilder detailsql2 = new StringBuilder();
        
        String tableKey = this._context.getMetaFactory().getDataObject(dicFromItemKey).getMainTableKey();

        boolean isDic = dicFromItemKey.endsWith("_Dic");

        detailsql2.append(" INNER JOIN ").append(tableKey).append(" x").append(sequence).append(" ON x")
            .append(sequence).append(".SOID=c.").append(EFI_AnalysisRepository.columnNameByKey(cmbAna))
            .append(" AND x").append(sequence).append(".SOID>0 ");

        detailsql.append(" INNER JOIN ").append(tableKey).append(" x").append(sequence).append(" ON x")
            .append(sequence).append(".SOID=c.").append(EFI_VoucherDtl.columnNameByKey(cmbAna)).append(" AND x")
            .append(sequence).append(".SOID>0 ");

        // With both bounds set, tree dictionaries (anything but Material, Customer, Vendor and
        // "_Dic" items) keep nodes from the first bound's TLeft to the second bound's TRight; for
        // example, 10 and 40 give "xN.TLeft>=10 AND xN.TRight<=40". The listed ones compare their
        // code text between the two bounds' codes instead, using the metadata code column for
        // "_Dic" items.
        if (dicFrom > 0 && dicTo > 0) {
            if (!dicFromItemKey.equalsIgnoreCase("Material") && !dicFromItemKey.endsWith("_Dic")
                    && !dicFromItemKey.equalsIgnoreCase("Customer") && !dicFromItemKey.equalsIgnoreCase("Vendor")) {
                int fromTleft = TypeConvertor.toInteger(this._context.getDicItem(dicFromItemKey, dicFrom).getValue("TLeft"));
                int toTright = TypeConvertor.toInteger(this._context.getDicItem(dicFromItemKey, dicTo).getValue("TRight"));

                detailsql2.append(" AND x").append(sequence).append(".TLeft>=").append(fromTleft);
                detailsql2.append(" AND x").append(sequence).append(".TRight<=").append(toTright);

                detailsql.append(" AND x").append(sequence).append(".TLeft>=").append(fromTleft);
                detailsql.append(" AND x").append(sequence).append(".TRight<=").append(toTright);
            } else {
                String fromCode = TypeConvertor.toString(this._context.getDicItem(dicFromItemKey, dicFrom).getValue("Code"));
                String toCode = TypeConvertor.toString(this._context.getDicItem(dicFromItemKey, dicTo).getValue("Code"));

                if(isDic) {
                	MetaColumn column = this.getMidContext().getMetaFactory().getDataObject(dicFromItemKey).getMainTable().get("Code");
                	String code = column.getDBColumnName();
                	if (ERPStringUtil.isBlankOrNull(code)) {
        				code = "DocumentNumber";
        			}
                	detailsql2.append(" AND x").append(sequence).append(".").append(code).append(">='").append(fromCode).append("'");
                    detailsql2.append(" AND x").append(sequence).append(".").append(code).append("<='").append(toCode).append("'");

                    detailsql.append(" AND x").append(sequence).append(".").append(code).append(">='").append(fromCode).append("'");
                    detailsql.append(" AND x").append(sequence).append(".").append(code).append("<='").append(toCode).append("'");
                }else {
                	detailsql2.append(" AND x").append(sequence).append(".Code>='").append(fromCode).append("'");
                    detailsql2.append(" AND x").append(sequence).append(".Code<='").append(toCode).append("'");

                    detailsql.append(" AND x").append(sequence).append(".Code>='").append(fromCode).append("'");
                    detailsql.append(" AND x").append(sequence).append(".Code<='").append(toCode).append("'");
                }
            }
        } else if (dicFrom > 0 || dicTo > 0) {
            // With only one bound set, that single entry is matched by SOID. With neither set, no
            // condition is added beyond the join.
            Long OID = (dicFrom > 0) ? dicFrom : dicTo;
            detailsql2.append(" AND x").append(sequence).append(".SOID=").append(OID);
            detailsql.append(" AND x").append(sequence).append(".SOID=").append(OID);
        }
        sqlList.add(detailsql2.toString());
        sqlList.add(detailsql.toString());
        return sqlList;
    }

	/**
	 * Replaces each name in the comma-separated fields with the alias at the same position, as
	 * plain text over the whole SQL string. String.replace changes every occurrence, including
	 * inside longer identifiers, and each replacement sees the result of the earlier ones. An
	 * empty fields or aliases string returns the SQL unchanged; lists of different lengths throw.
	 */
	public SqlString replaceWhere(SqlString sql, String fields, String aliases) throws Exception {
		if (fields.length() > 0 && aliases.length() > 0) {
			String where = SqlStringUtil.SqlStringToString(sql);
			String[] fieldList = fields.split(",");
			String[] aliasesList = aliases.split(",");

			if (fieldList.length != aliasesList.length) {
				throw new Exception("参数个数不对！");
			}
			int idx = 0;
			for (String field : fieldList) {
				where = where.replace(field, aliasesList[idx++]);
			}
			sql = SqlStringUtil.ToSqlString(where);
		}
		return sql;
	}

	/**
	 * Creates the opening-balance line under "Init__0". Its direction comes from the sign of the
	 * native opening amount, and the amounts are shown as absolute values. Kinds below 5 fill the
	 * plain fields; kind 5 fills the _AGR fields. A zero period and voucher type and a number of
	 * -1 make it sort ahead of every detail row that carries real keys.
	 */
	private void addInitLine(HashMap<String, ReportNewLine> summaryLines, HashMap<String, BigDecimal> initialBalance) {

		if (this.reportType != 4) {
			ReportNewLine ls_0 = new ReportNewLine("期初余额");
			summaryLines.put("Init__0", ls_0);

			// 将日期设置为0，可以被|ShowDay=0：不显示调用
			Long PostingDate = 0l;

			BigDecimal iniForeign = initialBalance.get("IniForeignMoney");
			BigDecimal iniMoney = initialBalance.get("IniNativeMoney");
			BigDecimal initClient = initialBalance.get("IniClientMoney");
			BigDecimal initHard = initialBalance.get("IniHardMoney");

			String balanceDir = "平";
			if (iniMoney.compareTo(BigDecimal.ZERO) > 0) {
				balanceDir = "借";
			} else if (iniMoney.compareTo(BigDecimal.ZERO) < 0) {
				balanceDir = "贷";
			}

			if (this.reportType < 5) {
				ls_0.setShowDirection(balanceDir);
				ls_0.setForeign_End(iniForeign.abs());
				ls_0.setMoney_End(iniMoney.abs());
				ls_0.setClient_End(initClient.abs());
				ls_0.setHard_End(initHard.abs());
				ls_0.setFiscalYearPeriod(0l);
				ls_0.setVoucherTypeID(0l);
				ls_0.setTypeNumberCN(-1);
				ls_0.setPostingDate(PostingDate);
			}

			if (this.reportType == 5) {
				ls_0.setShowDirection_AGR(balanceDir);
				ls_0.setShowLastItemMoney_AGR(iniForeign.abs());
				ls_0.setShowLastCompanyCodeMoney_AGR(iniMoney.abs());
				ls_0.setShowLastClientMoney_AGR(initClient.abs());
				ls_0.setShowLastHardMoney_AGR(initHard.abs());
				ls_0.setFiscalYearPeriod_AGR(0l);
				ls_0.setVoucherTypeID_AGR(0l);
				ls_0.setMaxTypeNumberCN_AGR(-1);
				ls_0.setMinTypeNumberCN_AGR(-1);
				ls_0.setPostingDate_AGR(PostingDate);
			}
		}
	}

	/**
	 * Adds the current row to the subtotal for its posting date, creating the line the first time
	 * that date is seen. The line then holds the keys and end balances of the last row added.
	 */
	private void addDaySubtotal(HashMap<String, ReportNewLine> summaryLines, DataTable tableData) {
		String key = TypeConvertor.toString(tableData.getLong("PostingDate"));
		ReportNewLine ls_1 = null;
		if (!summaryLines.containsKey("Day__" + key)) {
			ls_1 = new ReportNewLine("本日合计");
			summaryLines.put("Day__" + key, ls_1);
		} else {
			ls_1 = summaryLines.get("Day__" + key);
		}
		this.fillLineFromTable(tableData, ls_1, 1);
	}

	/**
	 * Adds the current row to the subtotal for its fiscal period, keyed by FiscalYearPeriod, with
	 * type 2.
	 */
	private void addMonthSubtotal(HashMap<String, ReportNewLine> summaryLines, DataTable tableData) {
		String month = TypeConvertor.toString(tableData.getLong("FiscalYearPeriod"));
		ReportNewLine ls_2=null;
		if (!summaryLines.containsKey("Month__" + month)) {
			ls_2 = new ReportNewLine("本期合计");
			summaryLines.put("Month__" + month, ls_2);
		} else {
			ls_2 = summaryLines.get("Month__" + month);
		}
		this.fillLineFromTable(tableData, ls_2, 2);
	}

	/**
	 * Adds the row to a year-to-date accumulator keyed by fiscal year (type 4, never shown). It
	 * then copies that accumulator into the visible line for the row's period (type 3). Because
	 * the copy is remade on every row, a period's line ends up holding the year totals as of that
	 * period's last row. Example: debits 100 in period 1 and 50 in period 2 give 100 on the first
	 * period line and 150 on the second.
	 */
	private void addYearSubtotal(HashMap<String, ReportNewLine> summaryLines, DataTable tableData) {
		String postingYear = TypeConvertor
				.toString(CommonBasis.getFIYearByDate(tableData.getLong("PostingDate")));

		ReportNewLine ls_4 = null;
		if (!summaryLines.containsKey("All__" + postingYear)) {
			ls_4 = new ReportNewLine("所有累计");
			summaryLines.put("All__" + postingYear, ls_4);

		} else {
			ls_4 = summaryLines.get("All__" + postingYear);
		}
		this.fillLineFromTable(tableData, ls_4, 4);

		Long yearkey = tableData.getLong("FiscalYearPeriod");
		ReportNewLine ls_3 = null;
		if (!summaryLines.containsKey("Year__" + yearkey)) {
			ls_3 = new ReportNewLine("本年累计");
			summaryLines.put("Year__" + yearkey, ls_3);
		} else {
			ls_3 = summaryLines.get("Year__" + yearkey);
		}

		if (this.reportType < 5) {
			ls_3.setFiscalYearPeriod(ls_4.getFiscalYearPeriod());
			ls_3.setVoucherTypeID(ls_4.getVoucherTypeID());
			ls_3.setPostingDate(ls_4.getPostingDate());
			ls_3.setType(3);
			ls_3.setMoney_Debit(ls_4.getMoney_Debit());
			ls_3.setMoney_Credit(ls_4.getMoney_Credit());
			ls_3.setForeignMoneyD(ls_4.getForeignMoneyD());
			ls_3.setForeignMoneyC(ls_4.getForeignMoneyC());

			ls_3.setClientMoney_Debit(ls_4.getClientMoney_Debit());
			ls_3.setClientMoney_Credit(ls_4.getClientMoney_Credit());
			ls_3.setHardMoney_Debit(ls_4.getHardMoney_Debit());
			ls_3.setHardMoney_Credit(ls_4.getHardMoney_Credit());

			ls_3.setForeign_End(ls_4.getForeign_End());
			ls_3.setMoney_End(ls_4.getMoney_End());
			ls_3.setClient_End(ls_4.getClient_End());
			ls_3.setHard_End(ls_4.getHard_End());

			ls_3.setShowDirection(ls_4.getShowDirection());
			ls_3.setTypeNumberCN(ls_4.getTypeNumberCN());
		}

		if (this.reportType == 5) {
			ls_3.setFiscalYearPeriod_AGR(ls_4.getFiscalYearPeriod_AGR());
			ls_3.setVoucherTypeID_AGR(ls_4.getVoucherTypeID_AGR());
			ls_3.setPostingDate_AGR(ls_4.getPostingDate_AGR());
			ls_3.setType(3);

			ls_3.setCompanyCodeMoney_Debit_AGR(ls_4.getCompanyCodeMoney_Debit_AGR());
			ls_3.setCompanyCodeMoney_Credit_AGR(ls_4.getCompanyCodeMoney_Credit_AGR());
			ls_3.setItemMoney_Debit_AGR(ls_4.getItemMoney_Debit_AGR());
			ls_3.setItemMoney_Credit_AGR(ls_4.getItemMoney_Credit_AGR());
			ls_3.setClientMoney_Debit_AGR(ls_4.getClientMoney_Debit_AGR());
			ls_3.setClientMoney_Credit_AGR(ls_4.getClientMoney_Credit_AGR());
			ls_3.setHardMoney_Debit_AGR(ls_4.getHardMoney_Debit_AGR());
			ls_3.setHardMoney_Credit_AGR(ls_4.getHardMoney_Credit_AGR());
			ls_3.setShowLastItemMoney_AGR(ls_4.getShowLastItemMoney_AGR());
			ls_3.setShowLastCompanyCodeMoney_AGR(ls_4.getShowLastCompanyCodeMoney_AGR());
			ls_3.setShowLastClientMoney_AGR(ls_4.getShowLastClientMoney_AGR());
			ls_3.setShowLastHardMoney_AGR(ls_4.getShowLastHardMoney_AGR());
			ls_3.setShowDirection_AGR(ls_4.getShowDirection_AGR());
			ls_3.setMaxTypeNumberCN_AGR(ls_4.getMaxTypeNumberCN_AGR());
			ls_3.setMinTypeNumberCN_AGR(ls_4.getMinTypeNumberCN_AGR());
		}
	}

	/**
	 * Adds a balance line to the "AB" total, creating the total on first use. The level filter
	 * keeps the total from counting an amount twice: in summary mode, parent rows already include
	 * their children. IsDetailOnly values other than 0 and 1 add nothing.
	 */
	@SuppressWarnings("unused")
	private void addAccountBalanceLine(HashMap<String, ReportNewLine> summaryLines,
			Table0_FI_AccountBalance objResult, Long isDetailOnly) throws Throwable {
		String key = "AB";
		ReportNewLine ls_1 = null;
		if (summaryLines.containsKey(key)) {
			ls_1 = summaryLines.get(key);
		} else {
			ls_1 = new ReportNewLine("合计");
			summaryLines.put(key, ls_1);

		}

		if (isDetailOnly.equals(0L) && objResult.getAccountLevel() == 1) {
			this.accumulateLine(ls_1, objResult.getMoney_C(), objResult.getMoney_C_Debit_Dis(),
					objResult.getMoney_C_Credit_Dis(), objResult.getMoney_Debit(), objResult.getMoney_Credit(),
					objResult.getMoney_Debit_YearSum(), objResult.getMoney_Credit_YearSum(),
					objResult.getMoney_E(), objResult.getMoney_E_Debit_Dis(), objResult.getMoney_E_Credit_Dis(),

					objResult.getCompanyCodeMoney_C(), objResult.getCompanyCodeMoney_C_Debit_Dis(),
					objResult.getCompanyCodeMoney_C_Credit_Dis(), objResult.getCompanyCodeMoney_Debit(),
					objResult.getCompanyCodeMoney_Credit(), objResult.getCompanyCodeMoney_Debit_YearSum(),
					objResult.getCompanyCodeMoney_Credit_YSum(), objResult.getCompanyCodeMoney_E(),
					objResult.getCompanyCodeMoney_E_Debit_Dis(), objResult.getCompanyCodeMoney_E_Credit_Dis(),

					objResult.getClientMoney_C(), objResult.getClientMoney_C_Debit_Dis(),
					objResult.getClientMoney_C_Credit_Dis(), objResult.getClientMoney_Debit(),
					objResult.getClientMoney_Credit(), objResult.getClientMoney_Debit_YearSum(),
					objResult.getClientMoney_Credit_YearSum(), objResult.getClientMoney_E(),
					objResult.getClientMoney_E_Debit_Dis(), objResult.getClientMoney_E_Credit_Dis(),

					objResult.getHardMoney_C(), objResult.getHardMoney_C_Debit_Dis(),
					objResult.getHardMoney_C_Credit_Dis(), objResult.getHardMoney_Debit(),
					objResult.getHardMoney_Credit(), objResult.getHardMoney_Debit_YearSum(),
					objResult.getHardMoney_Credit_YearSum(), objResult.getHardMoney_E(),
					objResult.getHardMoney_E_Debit_Dis(), objResult.getHardMoney_E_Credit_Dis());
		}

		if (isDetailOnly.equals(1L) && objResult.getAccountLevel() != 1) {
			this.accumulateLine(ls_1, objResult.getMoney_C(), objResult.getMoney_C_Debit_Dis(),
					objResult.getMoney_C_Credit_Dis(), objResult.getMoney_Debit(), objResult.getMoney_Credit(),
					objResult.getMoney_Debit_YearSum(), objResult.getMoney_Credit_YearSum(),
					objResult.getMoney_E(), objResult.getMoney_E_Debit_Dis(), objResult.getMoney_E_Credit_Dis(),

					objResult.getCompanyCodeMoney_C(), objResult.getCompanyCodeMoney_C_Debit_Dis(),
					objResult.getCompanyCodeMoney_C_Credit_Dis(), objResult.getCompanyCodeMoney_Debit(),
					objResult.getCompanyCodeMoney_Credit(), objResult.getCompanyCodeMoney_Debit_YearSum(),
					objResult.getCompanyCodeMoney_Credit_YSum(), objResult.getCompanyCodeMoney_E(),
					objResult.getCompanyCodeMoney_E_Debit_Dis(), objResult.getCompanyCodeMoney_E_Credit_Dis(),

					objResult.getClientMoney_C(), objResult.getClientMoney_C_Debit_Dis(),
					objResult.getClientMoney_C_Credit_Dis(), objResult.getClientMoney_Debit(),
					objResult.getClientMoney_Credit(), objResult.getClientMoney_Debit_YearSum(),
					objResult.getClientMoney_Credit_YearSum(), objResult.getClientMoney_E(),
					objResult.getClientMoney_E_Debit_Dis(), objResult.getClientMoney_E_Credit_Dis(),

					objResult.getHardMoney_C(), objResult.getHardMoney_C_Debit_Dis(),
					objResult.getHardMoney_C_Credit_Dis(), objResult.getHardMoney_Debit(),
					objResult.getHardMoney_Credit(), objResult.getHardMoney_Debit_YearSum(),
					objResult.getHardMoney_Credit_YearSum(), objResult.getHardMoney_E(),
					objResult.getHardMoney_E_Debit_Dis(), objResult.getHardMoney_E_Credit_Dis());
		}
	}

	/**
	 * Adds an analysis or analysis-dictionary balance line to the "AB" total with no level filter.
	 * Each type's own debit/credit column getters are passed where the account report passes its
	 * display columns. Any other object type only ensures the total exists.
	 */
	private void addAnalysisBalanceLine(HashMap<String, ReportNewLine> summaryLines, Object objResult)
			throws Throwable {
		String key = "AB";
		ReportNewLine ls_1 = null;
		if (summaryLines.containsKey(key)) {
			ls_1 = summaryLines.get(key);
		} else {
			ls_1 = new ReportNewLine("合计");
			summaryLines.put(key, ls_1);

		}

		if (objResult instanceof Table0_FI_AnalysisBalance) {
			Table0_FI_AnalysisBalance table = (Table0_FI_AnalysisBalance) objResult;
			this.accumulateLine(ls_1, table.getMoney_C(), table.getMoney_C_Debit(),
					table.getMoney_C_Credit(), table.getMoney_Debit(), table.getMoney_Credit(),
					table.getMoney_Debit_YearSum(), table.getMoney_Credit_YearSum(), table.getMoney_E(),
					table.getMoney_E_Debit(), table.getMoney_E_Credit(),

					table.getCompanyCodeMoney_C(), table.getCompanyCodeMoney_C_Debit(),
					table.getCompanyCodeMoney_C_Credit(), table.getCompanyCodeMoney_Debit(),
					table.getCompanyCodeMoney_Credit(), table.getCompanyCodeMoney_Debit_YearSum(),
					table.getCompanyCodeMoney_Credit_YSum(), table.getCompanyCodeMoney_E(),
					table.getCompanyCodeMoney_E_Debit(), table.getCompanyCodeMoney_E_Credit(),

					table.getClientMoney_C(), table.getClientMoney_C_Debit(), table.getClientMoney_C_Credit(),
					table.getClientMoney_Debit(), table.getClientMoney_Credit(),
					table.getClientMoney_Debit_YearSum(), table.getClientMoney_Credit_YearSum(),
					table.getClientMoney_E(), table.getClientMoney_E_Debit(), table.getClientMoney_E_Credit(),

					table.getHardMoney_C(), table.getHardMoney_C_Debit(), table.getHardMoney_C_Credit(),
					table.getHardMoney_Debit(), table.getHardMoney_Credit(),
					table.getHardMoney_Debit_YearSum(), table.getHardMoney_Credit_YearSum(),
					table.getHardMoney_E(), table.getHardMoney_E_Debit(), table.getHardMoney_E_Credit());
		}

		if (objResult instanceof Table0_FI_AnadicBalance) {
			Table0_FI_AnadicBalance table = (Table0_FI_AnadicBalance) objResult;

			this.accumulateLine(ls_1, table.getMoney_C(), table.getMoney_C_Debit(),
					table.getMoney_C_Credit(), table.getMoney_Debit(), table.getMoney_Credit(),
					table.getMoney_Debit_YearSum(), table.getMoney_Credit_YearSum(), table.getMoney_E(),
					table.getMoney_E_Debit(), table.getMoney_E_Credit(),

					table.getCompanyCodeMoney_C(), table.getCompanyCodeMoney_C_Debit(),
					table.getCompanyCodeMoney_C_Credit(), table.getCompanyCodeMoney_Debit(),
					table.getCompanyCodeMoney_Credit(), table.getCompanyCodeMoney_Debit_YearSum(),
					table.getCompanyCodeMoney_Credit_YSum(), table.getCompanyCodeMoney_E(),
					table.getCompanyCodeMoney_E_Debit(), table.getCompanyCodeMoney_E_Credit(),

					table.getClientMoney_C(), table.getClientMoney_C_Debit(), table.getClientMoney_C_Credit(),
					table.getClientMoney_Debit(), table.getClientMoney_Credit(),
					table.getClientMoney_Debit_YearSum(), table.getClientMoney_Credit_YearSum(),
					table.getClientMoney_E(), table.getClientMoney_E_Debit(), table.getClientMoney_E_Credit(),

					table.getHardMoney_C(), table.getHardMoney_C_Debit(), table.getHardMoney_C_Credit(),
					table.getHardMoney_Debit(), table.getHardMoney_Credit(),
					table.getHardMoney_Debit_YearSum(), table.getHardMoney_Credit_YearSum(),
					table.getHardMoney_E(), table.getHardMoney_E_Debit(), table.getHardMoney_E_Credit());
		}
	}

	/**
	 * Passes the forty amounts, ten per currency, straight to ReportNewLine.add in the same order.
	 * This gives the account and analysis paths one shared entry point.
	 */
	private void accumulateLine(ReportNewLine ls_1, BigDecimal money_C, BigDecimal money_C_Debit_Dis,
			BigDecimal money_C_Credit_Dis, BigDecimal money_Debit, BigDecimal money_Credit,
			BigDecimal money_Debit_YearSum, BigDecimal money_Credit_YearSum, BigDecimal money_E,
			BigDecimal money_E_Debit_Dis, BigDecimal money_E_Credit_Dis,

			BigDecimal companyCodeMoney_C, BigDecimal companyCodeMoney_C_Debit_Dis,
			BigDecimal companyCodeMoney_C_Credit_Dis, BigDecimal companyCodeMoney_Debit,
			BigDecimal companyCodeMoney_Credit, BigDecimal companyCodeMoney_Debit_YearSum,
			BigDecimal companyCodeMoney_Credit_YSum, BigDecimal companyCodeMoney_E,
			BigDecimal companyCodeMoney_E_Debit_Dis, BigDecimal companyCodeMoney_E_Credit_Dis,

			BigDecimal clientMoney_C, BigDecimal clientMoney_C_Debit_Dis, BigDecimal clientMoney_C_Credit_Dis,
			BigDecimal clientMoney_Debit, BigDecimal clientMoney_Credit, BigDecimal clientMoney_Debit_YearSum,
			BigDecimal clientMoney_Credit_YearSum, BigDecimal clientMoney_E, BigDecimal clientMoney_E_Debit_Dis,
			BigDecimal clientMoney_E_Credit_Dis,

			BigDecimal hardMoney_C, BigDecimal hardMoney_C_Debit_Dis, BigDecimal hardMoney_C_Credit_Dis,
			BigDecimal hardMoney_Debit, BigDecimal hardMoney_Credit, BigDecimal hardMoney_Debit_YearSum,
			BigDecimal hardMoney_Credit_YearSum, BigDecimal hardMoney_E, BigDecimal hardMoney_E_Debit_Dis,
			BigDecimal hardMoney_E_Credit_Dis) {

		ls_1.add(money_C, money_C_Debit_Dis, money_C_Credit_Dis, money_Debit, money_Credit,
				money_Debit_YearSum, money_Credit_YearSum, money_E, money_E_Debit_Dis, money_E_Credit_Dis,

				companyCodeMoney_C, companyCodeMoney_C_Debit_Dis, companyCodeMoney_C_Credit_Dis,
				companyCodeMoney_Debit, companyCodeMoney_Credit, companyCodeMoney_Debit_YearSum,
				companyCodeMoney_Credit_YSum, companyCodeMoney_E, companyCodeMoney_E_Debit_Dis,
				companyCodeMoney_E_Credit_Dis,

				clientMoney_C, clientMoney_C_Debit_Dis, clientMoney_C_Credit_Dis, clientMoney_Debit,
				clientMoney_Credit, clientMoney_Debit_YearSum, clientMoney_Credit_YearSum, clientMoney_E,
				clientMoney_E_Debit_Dis, clientMoney_E_Credit_Dis,

				hardMoney_C, hardMoney_C_Debit_Dis, hardMoney_C_Credit_Dis, hardMoney_Debit, hardMoney_Credit,
				hardMoney_Debit_YearSum, hardMoney_Credit_YearSum, hardMoney_E, hardMoney_E_Debit_Dis,
				hardMoney_E_Credit_Dis);
	}

	private void fillLineFromTable(DataTable tableData, ReportNewLine ls_1, int type) {

		if (this.reportType < 5) {
			ls_1.setFiscalYearPeriod(tableData.getLong("FiscalYearPeriod"));
			ls_1.setVoucherTypeID(tableData.getLong("VoucherTypeID"));
			ls_1.setPostingDate(tableData.getLong("PostingDate"));
			ls_1.setType(type);
			ls_1.add(tableData.getNumeric("ForeignMoneyD"), tableData.getNumeric("ForeignMoneyC"),
					tableData.getNumeric("MoneyD"), tableData.getNumeric("MoneyC"),
					tableData.getNumeric("ClientMoney_Debit"), tableData.getNumeric("ClientMoney_Credit"),
					tableData.getNumeric("HardMoney_Debit"), tableData.getNumeric("HardMoney_Credit"));

			ls_1.setShowDirection(tableData.getString("ShowDirection"));
			BigDecimal Foreign_End = tableData.getNumeric("ShowLastForeignMoney");
			BigDecimal Money_End = tableData.getNumeric("NativeMoneyE");
			BigDecimal Client_End = tableData.getNumeric("ShowLastClientMoney");
			BigDecimal Hard_End = tableData.getNumeric("ShowLastHardMoney");
			ls_1.setForeign_End(Foreign_End);
			ls_1.setMoney_End(Money_End);
			ls_1.setClient_End(Client_End);
			ls_1.setHard_End(Hard_End);
			ls_1.setTypeNumberCN(tableData.getInt("TypeNumberCN") + type);
		}

		if (this.reportType == 5) {
			ls_1.setFiscalYearPeriod_AGR(tableData.getLong("FiscalYearPeriod"));
			ls_1.setVoucherTypeID_AGR(tableData.getLong("VoucherTypeID"));
			ls_1.setPostingDate_AGR(tableData.getLong("PostingDate"));
			ls_1.setType(type);
			BigDecimal debit = tableData.getNumeric("ItemMoney_Debit");
			BigDecimal credit = tableData.getNumeric("ItemMoney_Credit");
			ls_1.add(tableData.getNumeric("CompanyCodeMoney_Debit"),
					tableData.getNumeric("CompanyCodeMoney_Credit"), debit, credit,
					tableData.getNumeric("ClientMoney_Debit"), tableData.getNumeric("ClientMoney_Credit"),
					tableData.getNumeric("HardMoney_Debit"), tableData.getNumeric("HardMoney_Credit"), null);
			ls_1.setShowLastItemMoney_AGR(tableData.getNumeric("ShowLastItemMoney"));
			ls_1.setShowLastCompanyCodeMoney_AGR(tableData.getNumeric("ShowLastCompanyCodeMoney"));
			ls_1.setShowLastClientMoney_AGR(tableData.getNumeric("ShowLastClientMoney"));
			ls_1.setShowLastHardMoney_AGR(tableData.getNumeric("ShowLastHardMoney"));

			ls_1.setShowDirection_AGR(tableData.getString("ShowDirection"));
			ls_1.setMaxTypeNumberCN_AGR(tableData.getInt("MaxTypeNumberCN") + type);
			ls_1.setMinTypeNumberCN_AGR(tableData.getInt("MinTypeNumberCN") + type);
		}
	}

	/**
	 * Appends a new row and writes a subtotal or opening line into it, using the plain fields for
	 * kinds below 5 and the _AGR fields for kind 5. PostingDate, FiscalYearPeriod and the voucher
	 * keys are written here so the final sort can place the row.
	 */
	private void appendLineToTable(DataTable tableData, ReportNewLine ls) {

		int pos = tableData.append();
		if (this.reportType < 5) {
			tableData.setString(pos, "ItemText", ls.getItemText());
			tableData.setString(pos, "ShowDirection", ls.getShowDirection());
			tableData.setNumeric(pos, "MoneyD", ls.getMoney_Debit());
			tableData.setNumeric(pos, "MoneyC", ls.getMoney_Credit());
			tableData.setNumeric(pos, "ShowLastMoney", ls.getMoney_End());
			tableData.setNumeric(pos, "NativeMoneyE", ls.getMoney_End());
			tableData.setNumeric(pos, "ShowLastForeignMoney", ls.getForeign_End());
			tableData.setNumeric(pos, "ShowLastClientMoney", ls.getClient_End());
			tableData.setNumeric(pos, "ShowLastHardMoney", ls.getHard_End());
			tableData.setLong(pos, "PostingDate", ls.getPostingDate());
			tableData.setLong(pos, "FiscalYearPeriod", ls.getFiscalYearPeriod());
			tableData.setLong(pos, "VoucherTypeID", ls.getVoucherTypeID());
			tableData.setInt(pos, "TypeNumberCN", ls.getTypeNumberCN());

			tableData.setNumeric(pos, "Money", ls.getMoney());
			tableData.setNumeric(pos, "ForeignMoneyC", ls.getForeignMoneyC());
			tableData.setNumeric(pos, "ForeignMoneyD", ls.getForeignMoneyD());
			tableData.setNumeric(pos, "ClientMoney_Debit", ls.getClientMoney_Debit());
			tableData.setNumeric(pos, "ClientMoney_Credit", ls.getClientMoney_Credit());
			tableData.setNumeric(pos, "HardMoney_Debit", ls.getHardMoney_Debit());
			tableData.setNumeric(pos, "HardMoney_Credit", ls.getHardMoney_Credit());
		}

		if (this.reportType == 5) {
			tableData.setString(pos, "ItemText", ls.getItemText());
			tableData.setLong(pos, "PostingDate", ls.getPostingDate_AGR());
			tableData.setLong(pos, "FiscalYearPeriod", ls.getFiscalYearPeriod_AGR());
			tableData.setLong(pos, "VoucherTypeID", ls.getVoucherTypeID_AGR());
			tableData.setInt(pos, "MaxTypeNumberCN", ls.getMaxTypeNumberCN_AGR());
			tableData.setInt(pos, "MinTypeNumberCN", ls.getMinTypeNumberCN_AGR());
			tableData.setNumeric(pos, "CompanyCodeMoney", ls.getCompanyCodeMoney_AGR());
			tableData.setNumeric(pos, "ItemMoney", ls.getItemMoney_AGR());

			tableData.setNumeric(pos, "ItemMoney_Debit", ls.getItemMoney_Debit_AGR());
			tableData.setNumeric(pos, "ItemMoney_Credit", ls.getItemMoney_Credit_AGR());
			tableData.setNumeric(pos, "CompanyCodeMoney_Debit", ls.getCompanyCodeMoney_Debit_AGR());
			tableData.setNumeric(pos, "CompanyCodeMoney_Credit", ls.getCompanyCodeMoney_Credit_AGR());
			tableData.setNumeric(pos, "ClientMoney_Debit", ls.getClientMoney_Debit_AGR());
			tableData.setNumeric(pos, "ClientMoney_Credit", ls.getClientMoney_Credit_AGR());
			tableData.setNumeric(pos, "HardMoney_Debit", ls.getHardMoney_Debit_AGR());
			tableData.setNumeric(pos, "HardMoney_Credit", ls.getHardMoney_Credit_AGR());

			tableData.setString(pos, "ShowDirection", ls.getShowDirection_AGR());
			tableData.setNumeric(pos, "ShowLastItemMoney", ls.getShowLastItemMoney_AGR());
			tableData.setNumeric(pos, "ShowLastCompanyCodeMoney", ls.getShowLastCompanyCodeMoney_AGR());
			tableData.setNumeric(pos, "ShowLastClientMoney", ls.getShowLastClientMoney_AGR());
			tableData.setNumeric(pos, "ShowLastHardMoney", ls.getShowLastHardMoney_AGR());
		}
	}

	/**
	 * Writes the "AB" totals into the last element of the given list, choosing the entity type by
	 * tableKey. The callers add the new total line to the list just before calling, so that line
	 * is the one filled. The analysis tables have no _Dis columns, so the display totals go into
	 * their plain debit and credit columns.
	 */
	@SuppressWarnings("unchecked")
	private void writeLineToBalance(Object list, ReportNewLine ls_ab, String tableKey) throws Throwable {

		if (tableKey.equalsIgnoreCase("Table0_FI_AccountBalance")) {
			Table0_FI_AccountBalance table = ((List<Table0_FI_AccountBalance>) list).get(((List<Table0_FI_AccountBalance>) list).size() - 1);
			table.setAccountName(ls_ab.getItemText());
			table.setMoney_C(ls_ab.getMoney_C_AB());
			table.setMoney_C_Debit_Dis(ls_ab.getMoney_C_Debit_Dis_AB());
			table.setMoney_C_Credit_Dis(ls_ab.getMoney_C_Credit_Dis_AB());
			table.setMoney_Debit(ls_ab.getMoney_Debit_AB());
			table.setMoney_Credit(ls_ab.getMoney_Credit_AB());
			table.setMoney_Debit_YearSum(ls_ab.getMoney_Debit_YearSum_AB());
			table.setMoney_Credit_YearSum(ls_ab.getMoney_Credit_YearSum_AB());
			table.setMoney_E(ls_ab.getMoney_E_AB());
			table.setMoney_E_Debit_Dis(ls_ab.getMoney_E_Debit_Dis_AB());
			table.setMoney_E_Credit_Dis(ls_ab.getMoney_E_Credit_Dis_AB());

			table.setCompanyCodeMoney_C(ls_ab.getCompanyCodeMoney_C_AB());
			table.setCompanyCodeMoney_C_Debit_Dis(ls_ab.getCompanyCodeMoney_C_Debit_Dis_AB());
			table.setCompanyCodeMoney_C_Credit_Dis(ls_ab.getCompanyCodeMoney_C_Credit_Dis_AB());
			table.setCompanyCodeMoney_Debit(ls_ab.getCompanyCodeMoney_Debit_AB());
			table.setCompanyCodeMoney_Credit(ls_ab.getCompanyCodeMoney_Credit_AB());
			table.setCompanyCodeMoney_Debit_YearSum(ls_ab.getCompanyCodeMoney_Debit_YearSum_AB());
			table.setCompanyCodeMoney_Credit_YSum(ls_ab.getCompanyCodeMoney_Credit_YearSum_AB());
			table.setCompanyCodeMoney_E(ls_ab.getCompanyCodeMoney_E_AB());
			table.setCompanyCodeMoney_E_Debit_Dis(ls_ab.getCompanyCodeMoney_E_Debit_Dis_AB());
			table.setCompanyCodeMoney_E_Credit_Dis(ls_ab.getCompanyCodeMoney_E_Credit_Dis_AB());

			table.setClientMoney_C(ls_ab.getClientMoney_C_AB());
			table.setClientMoney_C_Debit_Dis(ls_ab.getClientMoney_C_Debit_Dis_AB());
			table.setClientMoney_C_Credit_Dis(ls_ab.getClientMoney_C_Credit_Dis_AB());
			table.setClientMoney_Debit(ls_ab.getClientMoney_Debit_AB());
			table.setClientMoney_Credit(ls_ab.getClientMoney_Credit_AB());
			table.setClientMoney_Debit_YearSum(ls_ab.getClientMoney_Debit_YearSum_AB());
			table.setClientMoney_Credit_YearSum(ls_ab.getClientMoney_Credit_YearSum_AB());
			table.setClientMoney_E(ls_ab.getClientMoney_E_AB());
			table.setClientMoney_E_Debit_Dis(ls_ab.getClientMoney_E_Debit_Dis_AB());
			table.setClientMoney_E_Credit_Dis(ls_ab.getClientMoney_E_Credit_Dis_AB());

			table.setHardMoney_C(ls_ab.getHardMoney_C_AB());
			table.setHardMoney_C_Debit_Dis(ls_ab.getHardMoney_C_Debit_Dis_AB());
			table.setHardMoney_C_Credit_Dis(ls_ab.getHardMoney_C_Credit_Dis_AB());
			table.setHardMoney_Debit(ls_ab.getHardMoney_Debit_AB());
			table.setHardMoney_Credit(ls_ab.getHardMoney_Credit_AB());
			table.setHardMoney_Debit_YearSum(ls_ab.getHardMoney_Debit_YearSum_AB());
			table.setHardMoney_Credit_YearSum(ls_ab.getHardMoney_Credit_YearSum_AB());
			table.setHardMoney_E(ls_ab.getHardMoney_E_AB());
			table.setHardMoney_E_Debit_Dis(ls_ab.getHardMoney_E_Debit_Dis_AB());
			table.setHardMoney_E_Credit_Dis(ls_ab.getHardMoney_E_Credit_Dis_AB());
		}

		if (tableKey.equalsIgnoreCase("Table0_FI_AnalysisBalance")) {
			Table0_FI_AnalysisBalance table = ((List<Table0_FI_AnalysisBalance>) list).get(((List<Table0_FI_AnalysisBalance>) list).size() - 1);
			table.setAccountName(ls_ab.getItemText());
			table.setMoney_C(ls_ab.getMoney_C_AB());
			table.setMoney_C_Debit(ls_ab.getMoney_C_Debit_Dis_AB());
			table.setMoney_C_Credit(ls_ab.getMoney_C_Credit_Dis_AB());
			table.setMoney_Debit(ls_ab.getMoney_Debit_AB());
			table.setMoney_Credit(ls_ab.getMoney_Credit_AB());
			table.setMoney_Debit_YearSum(ls_ab.getMoney_Debit_YearSum_AB());
			table.setMoney_Credit_YearSum(ls_ab.getMoney_Credit_YearSum_AB());
			table.setMoney_E(ls_ab.getMoney_E_AB());
			table.setMoney_E_Debit(ls_ab.getMoney_E_Debit_Dis_AB());
			table.setMoney_E_Credit(ls_ab.getMoney_E_Credit_Dis_AB());

			table.setCompanyCodeMoney_C(ls_ab.getCompanyCodeMoney_C_AB());
			table.setCompanyCodeMoney_C_Debit(ls_ab.getCompanyCodeMoney_C_Debit_Dis_AB());
			table.setCompanyCodeMoney_C_Credit(ls_ab.getCompanyCodeMoney_C_Credit_Dis_AB());
			table.setCompanyCodeMoney_Debit(ls_ab.getCompanyCodeMoney_Debit_AB());
			table.setCompanyCodeMoney_Credit(ls_ab.getCompanyCodeMoney_Credit_AB());
			table.setCompanyCodeMoney_Debit_YearSum(ls_ab.getCompanyCodeMoney_Debit_YearSum_AB());
			table.setCompanyCodeMoney_Credit_YSum(ls_ab.getCompanyCodeMoney_Credit_YearSum_AB());
			table.setCompanyCodeMoney_E(ls_ab.getCompanyCodeMoney_E_AB());
			table.setCompanyCodeMoney_E_Debit(ls_ab.getCompanyCodeMoney_E_Debit_Dis_AB());
			table.setCompanyCodeMoney_E_Credit(ls_ab.getCompanyCodeMoney_E_Credit_Dis_AB());

			table.setClientMoney_C(ls_ab.getClientMoney_C_AB());
			table.setClientMoney_C_Debit(ls_ab.getClientMoney_C_Debit_Dis_AB());
			table.setClientMoney_C_Credit(ls_ab.getClientMoney_C_Credit_Dis_AB());
			table.setClientMoney_Debit(ls_ab.getClientMoney_Debit_AB());
			table.setClientMoney_Credit(ls_ab.getClientMoney_Credit_AB());
			table.setClientMoney_Debit_YearSum(ls_ab.getClientMoney_Debit_YearSum_AB());
			table.setClientMoney_Credit_YearSum(ls_ab.getClientMoney_Credit_YearSum_AB());
			table.setClientMoney_E(ls_ab.getClientMoney_E_AB());
			table.setClientMoney_E_Debit(ls_ab.getClientMoney_E_Debit_Dis_AB());
			table.setClientMoney_E_Credit(ls_ab.getClientMoney_E_Credit_Dis_AB());

			table.setHardMoney_C(ls_ab.getHardMoney_C_AB());
			table.setHardMoney_C_Debit(ls_ab.getHardMoney_C_Debit_Dis_AB());
			table.setHardMoney_C_Credit(ls_ab.getHardMoney_C_Credit_Dis_AB());
			table.setHardMoney_Debit(ls_ab.getHardMoney_Debit_AB());
			table.setHardMoney_Credit(ls_ab.getHardMoney_Credit_AB());
			table.setHardMoney_Debit_YearSum(ls_ab.getHardMoney_Debit_YearSum_AB());
			table.setHardMoney_Credit_YearSum(ls_ab.getHardMoney_Credit_YearSum_AB());
			table.setHardMoney_E(ls_ab.getHardMoney_E_AB());
			table.setHardMoney_E_Debit(ls_ab.getHardMoney_E_Debit_Dis_AB());
			table.setHardMoney_E_Credit(ls_ab.getHardMoney_E_Credit_Dis_AB());
		}

		if (tableKey.equalsIgnoreCase("Table0_FI_AnadicBalance")) {
			Table0_FI_AnadicBalance table = ((List<Table0_FI_AnadicBalance>) list).get(((List<Table0_FI_AnadicBalance>) list).size() - 1);
			table.setDisDicName1(ls_ab.getItemText());
			table.setMoney_C(ls_ab.getMoney_C_AB());
			table.setMoney_C_Debit(ls_ab.getMoney_C_Debit_Dis_AB());
			table.setMoney_C_Credit(ls_ab.getMoney_C_Credit_Dis_AB());
			table.setMoney_Debit(ls_ab.getMoney_Debit_AB());
			table.setMoney_Credit(ls_ab.getMoney_Credit_AB());
			table.setMoney_Debit_YearSum(ls_ab.getMoney_Debit_YearSum_AB());
			table.setMoney_Credit_YearSum(ls_ab.getMoney_Credit_YearSum_AB());
			table.setMoney_E(ls_ab.getMoney_E_AB());
			table.setMoney_E_Debit(ls_ab.getMoney_E_Debit_Dis_AB());
			table.setMoney_E_Credit(ls_ab.getMoney_E_Credit_Dis_AB());

			table.setCompanyCodeMoney_C(ls_ab.getCompanyCodeMoney_C_AB());
			table.setCompanyCodeMoney_C_Debit(ls_ab.getCompanyCodeMoney_C_Debit_Dis_AB());
			table.setCompanyCodeMoney_C_Credit(ls_ab.getCompanyCodeMoney_C_Credit_Dis_AB());
			table.setCompanyCodeMoney_Debit(ls_ab.getCompanyCodeMoney_Debit_AB());
			table.setCompanyCodeMoney_Credit(ls_ab.getCompanyCodeMoney_Credit_AB());
			table.setCompanyCodeMoney_Debit_YearSum(ls_ab.getCompanyCodeMoney_Debit_YearSum_AB());
			table.setCompanyCodeMoney_Credit_YSum(ls_ab.getCompanyCodeMoney_Credit_YearSum_AB());
			table.setCompanyCodeMoney_E(ls_ab.getCompanyCodeMoney_E_AB());
			table.setCompanyCodeMoney_E_Debit(ls_ab.getCompanyCodeMoney_E_Debit_Dis_AB());
			table.setCompanyCodeMoney_E_Credit(ls_ab.getCompanyCodeMoney_E_Credit_Dis_AB());

			table.setClientMoney_C(ls_ab.getClientMoney_C_AB());
			table.setClientMoney_C_Debit(ls_ab.getClientMoney_C_Debit_Dis_AB());
			table.setClientMoney_C_Credit(ls_ab.getClientMoney_C_Credit_Dis_AB());
			table.setClientMoney_Debit(ls_ab.getClientMoney_Debit_AB());
			table.setClientMoney_Credit(ls_ab.getClientMoney_Credit_AB());
			table.setClientMoney_Debit_YearSum(ls_ab.getClientMoney_Debit_YearSum_AB());
			table.setClientMoney_Credit_YearSum(ls_ab.getClientMoney_Credit_YearSum_AB());
			table.setClientMoney_E(ls_ab.getClientMoney_E_AB());
			table.setClientMoney_E_Debit(ls_ab.getClientMoney_E_Debit_Dis_AB());
			table.setClientMoney_E_Credit(ls_ab.getClientMoney_E_Credit_Dis_AB());

			table.setHardMoney_C(ls_ab.getHardMoney_C_AB());
			table.setHardMoney_C_Debit(ls_ab.getHardMoney_C_Debit_Dis_AB());
			table.setHardMoney_C_Credit(ls_ab.getHardMoney_C_Credit_Dis_AB());
			table.setHardMoney_Debit(ls_ab.getHardMoney_Debit_AB());
			table.setHardMoney_Credit(ls_ab.getHardMoney_Credit_AB());
			table.setHardMoney_Debit_YearSum(ls_ab.getHardMoney_Debit_YearSum_AB());
			table.setHardMoney_Credit_YearSum(ls_ab.getHardMoney_Credit_YearSum_AB());
			table.setHardMoney_E(ls_ab.getHardMoney_E_AB());
			table.setHardMoney_E_Debit(ls_ab.getHardMoney_E_Debit_Dis_AB());
			table.setHardMoney_E_Credit(ls_ab.getHardMoney_E_Credit_Dis_AB());
		}
	}

	/**
	 * Returns the highest value from UpdateBalance.getMaxPeriod over the company codes in corpIDs.
	 * When the CompanyCodeID control allows multiple selection, "" returns 99, "0" covers every
	 * company code and any other value is read as a comma-separated ID list. The result is 0 when
	 * no company code loads. With single selection, "0" returns 99 and any other value is read as
	 * one ID. A part that is not a number throws NumberFormatException.
	 */
	public int getMaxPeriodByCorpID(String corpIDs) throws Throwable {
		IDLookup jit = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		MetaDict componentByKey = (MetaDict) jit.getComponentByKey("CompanyCodeID");
		// companycodeID是否允许多选
		boolean isAllowMultiSelection = componentByKey.isAllowMultiSelection();
		if (isAllowMultiSelection) {
			if ("".equals(corpIDs)) {
				return 99;
			}
			else if ("0".equals(corpIDs)) {
				//全选
				List<BK_CompanyCode> companyCodes = BK_CompanyCode.loader(_context).loadList();
				int perid = 0;
				if (companyCodes!=null&&companyCodes.size()>0) {
					for (BK_CompanyCode companyCode : companyCodes) {
						int maxPerid = UpdateBalance.getMaxPeriod(this._context,companyCode.getOID());
						if (maxPerid>perid) {
							perid=maxPerid;
						}
					}
				}
				return perid;
			}
			else {
				// Example: "3,7" loads company codes 3 and 7. If their maximum periods are 5 and
				// 9, the method returns 9.
				String[] split = corpIDs.split(",");
				Long[] oids = new Long[split.length];
				int i = 0;
				for (String oid : split) {
					oids[i++]=Long.valueOf(oid);
				}
				List<BK_CompanyCode> companyCodes = BK_CompanyCode.loader(_context).OID(oids).loadList();
				int perid = 0;
				if (companyCodes!=null&&companyCodes.size()>0) {
					for (BK_CompanyCode companyCode : companyCodes) {
						int maxPerid = UpdateBalance.getMaxPeriod(this._context,companyCode.getOID());
						if (maxPerid>perid) {
							perid=maxPerid;
						}
					}
				}
				return perid;
			}
		}
		else {
			if ("0".equals(corpIDs)) {
				return 99;
			}
			return UpdateBalance.getMaxPeriod(_context, Long.valueOf(corpIDs));
		}
	}
}
