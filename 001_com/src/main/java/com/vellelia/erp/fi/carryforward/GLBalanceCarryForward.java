/*
 * Carries general-ledger closing balances of a prior year into the opening period of the next
 * year, one company code at a time, as a background task. carryForward_Asynchronization checks the
 * input and queues carryForward, which fills the run fields. For each company, carryForward then
 * takes a write lock, rebuilds the balance tables and reads the closing rows. It splits them into
 * balance-sheet rows and profit-and-loss rows whose net goes to retained-earnings accounts. A live
 * run also replaces the company's initial-values document and rebuilds the new year's periods,
 * while a test run stops after the result rows. resultMessages holds a per-company flag that a
 * failed step sets to "0" to stop that company, and resultTables gathers rows from all companies
 * before sortAndSaveResults stores them together.
 */
package com.vellelia.erp.fi.carryforward;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.EFI_BalanceInitialValuesDtl;
import com.vellelia.erp.billentity.EFI_BalanceInitialValuesHead;
import com.vellelia.erp.billentity.EFI_GLCarryForwardResultD1;
import com.vellelia.erp.billentity.EFI_GLCarryForwardResultD2;
import com.vellelia.erp.billentity.EFI_OutputAnalysisFieldKey;
import com.vellelia.erp.billentity.FI_BalanceInitialValues;
import com.vellelia.erp.billentity.FI_GLBalanceCarryForward;
import com.vellelia.erp.billentity.FI_GLCarryForwardResult;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.balance.UpdateBalance;
import com.vellelia.erp.fi.voucher.AnalysisStringUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.GetDictMultiFilter;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Run state lives in instance fields that carryForward sets before any private step reads them, so
 * the private methods only work inside a carryForward call.
 */
public class GLBalanceCarryForward extends EntityContextAction {
	/**
	 * Client of the current environment; part of the lock value and of every balance delete and
	 * balance query.
	 */
	private Long clientID;
	private Long ledgerID;
	/**
	 * Year the balances are carried into; prevYear is set to one less.
	 */
	private int nextYear;
	/**
	 * Period value of period 0 of nextYear; balance rows at this period are deleted and rebuilt,
	 * and the initial-values document is keyed by it.
	 */
	private Long fiscalYearPeriod;
	private int prevYear;
	/**
	 * Non-zero makes saveEntries also write each profit-and-loss account's own balance to
	 * resultTables[1]; retained-earnings rows are written there either way.
	 */
	private int displayIndividualBalances;
	/**
	 * Comma-prefixed field names such as ",CustomerID,ProfitCenterID"; aggregateBalances drops the
	 * first character before splitting, and setAnalysisLongs relies on every name sitting past
	 * index 0.
	 */
	private StringBuilder analysisFieldKeys;
	/**
	 * True for a test run: result rows are still written with IsTestRun 1 and the period-0 balance
	 * rows are still rebuilt, but the initial-values document is neither deleted nor saved.
	 */
	private boolean testRun;
	/**
	 * Index 0 holds balance-sheet rows, index 1 profit-and-loss and retained-earnings rows;
	 * created once and appended to by every company of the run.
	 */
	private DataTable[] resultTables;
	private DataTable companyCodeTable;
	/**
	 * Start period of pending EFI_VoucherNBalance work for the current company;
	 * carryForwardCompany extends its last rebuild to this period when it lies after period 1 of
	 * nextYear.
	 */
	private int balancePeriod;
	/**
	 * Company code ID to {flag, message}: "1" with a success text from buildSuccessMessages,
	 * replaced by "0" and an abort text by any check that stops the company; carryForwardCompany
	 * reads element 0 after each step.
	 */
	private Map<Long, String[]> resultMessages;

	public GLBalanceCarryForward(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Validates the selection, copies the form's parameters and output analysis keys into a JSON
	 * object and hands it to a background task that runs carryForward immediately under the
	 * current user; the document message is set at once, before the task has run.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void carryForward_Asynchronization(Long ledgerID, String companyCodeIDs, int periodYear, int isTestRun,
			int isDisplayIndividualBalances) throws Throwable {

		// An empty selection is rejected here, so the background task always receives some company
		// code text.
		if (ERPStringUtil.isBlankOrNull(companyCodeIDs)) {
			throw new Exception("请选择公司代码");
		}

		JSONObject paramJO = new JSONObject();
		paramJO.put("ledgerID", ledgerID);
		paramJO.put("nextYear", periodYear);
		paramJO.put("isTestRun", isTestRun);
		paramJO.put("companyCodeIDs", companyCodeIDs);
		paramJO.put("isDisplayIndividualBalances", isDisplayIndividualBalances);
		// 将分析字段带入后台执行
		FI_GLBalanceCarryForward specialLedger = FI_GLBalanceCarryForward.parseDocument(this.getDocument());
		List<EFI_OutputAnalysisFieldKey> opakfks = specialLedger.efi_outputAnalysisFieldKeys();
		// Each key gets a leading comma, e.g. keys CustomerID and VendorID give
		// ",CustomerID,VendorID"; with no output keys the builder stays empty and no analysis
		// fields are used.
		StringBuilder analysisFieldKeys = new StringBuilder();
		if (opakfks != null && opakfks.size() > 0) {
			for (EFI_OutputAnalysisFieldKey opakfk : opakfks) {
				analysisFieldKeys.append(",").append(opakfk.getAnalysisFieldKey());
			}
		}
		// The StringBuilder object itself goes into the JSON; carryForward casts the value back to
		// StringBuilder, so both sides must keep this type.
		paramJO.put("analysisFieldKeys", analysisFieldKeys);

		// The method name "carryForward" is passed as text, so renaming that method breaks the
		// task.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, GLBalanceCarryForward.class.getName(), "carryForward", "年末余额结转多线程任务", paramJO,
				getEnv().getUserID(), "immediately", null, null, null);

		// isTestRun 0 gives the live-run wording, any other value the test-run wording, matching
		// how carryForward sets testRun.
		this.getDocument().setMessage(
				"余额" + (isTestRun == 0 ? "正式" : "测试") + "结转至会计年度" + periodYear + "任务 已转至后台执行！");
	}

	/**
	 * Background entry point. Scalar fields are filled first, then companyCodeTable, then
	 * resultMessages, since buildSuccessMessages iterates companyCodeTable and every later step
	 * writes to resultMessages; the return value is resultMessages rendered by its own toString.
	 */
	public String carryForward(Object _paramJO, String _logKey) throws Throwable {
		JSONObject paramJO = (JSONObject) _paramJO;
		this.clientID = this.getClientID();
		this.ledgerID = TypeConvertor.toLong(paramJO.get("ledgerID"));
		this.nextYear = TypeConvertor.toInteger(paramJO.get("nextYear"));
		// fiscalYearPeriod and the endPeriod used in carryForwardCompany come from the same
		// getFIYearPeriod(nextYear, 0) call, so the rows cleared in stage 1 are in the same period
		// the carry-forward writes and reads back.
		this.fiscalYearPeriod = (long) CommonBasis.getFIYearPeriod(nextYear, 0);
		this.prevYear = nextYear - 1;
		this.displayIndividualBalances = TypeConvertor.toInteger(paramJO.get("isDisplayIndividualBalances"));
		this.analysisFieldKeys = (StringBuilder) paramJO.get("analysisFieldKeys");
		// Any non-zero value counts as a test run, the same rule the message in
		// carryForward_Asynchronization uses.
		this.testRun = TypeConvertor.toInteger(paramJO.get("isTestRun")) != 0;

		this.companyCodeTable = this.loadCompanyCodes(TypeConvertor.toString(paramJO.get("companyCodeIDs")));

		this.resultMessages = this.buildSuccessMessages();

		// Tables are built only when still null, so rows already present in this instance are kept
		// and saved with the new ones.
		if (this.resultTables == null) {
			this.resultTables = new DataTable[2];
			MetaForm form = this._context.getMetaFactory().getMetaForm("FI_GLCarryForwardResult");
			this.resultTables[0] = ERPDataTableUtil.generateDataTable(form, "EFI_GLCarryForwardResultD2");
			this.resultTables[1] = ERPDataTableUtil.generateDataTable(form, "EFI_GLCarryForwardResultD2");
		}
		// When no company produced a row, nothing is sorted, deleted or saved, and earlier results
		// for these companies remain.
		DataTable[] carryForwardResults = this.carryForwardCompanies();
		if (carryForwardResults[0].size() > 0 || carryForwardResults[1].size() > 0) {
			this.sortAndSaveResults(TypeConvertor.toString(paramJO.get("companyCodeIDs")), carryForwardResults);
		}
		// Gives the messages of all companies joined by full-width semicolons, in HashMap order
		// rather than selection order.
		return TypeConvertor.toString(this.resultMessages);
	}

	/**
	 * Turns the comma-separated SOIDs into a CompanyCode dictionary query and returns its rows;
	 * callers read each row's "SOID".
	 */
	private DataTable loadCompanyCodes(String companyCodeIDs) throws Throwable {
		GetDictMultiFilter companyCodeFilter = new GetDictMultiFilter();
		companyCodeFilter.setItemKey("CompanyCode");
		companyCodeFilter.setSOIDs(companyCodeIDs);
		SqlString companyCodeSql = new SqlString()
				.append(new Object[] { companyCodeFilter.doCmd(this._context.getDefaultContext()) });
		return this._context.getResultSet(companyCodeSql);
	}

	/**
	 * Presets every selected company to success, so only the steps that stop a company need to
	 * write a message.
	 */
	private Map<Long, String[]> buildSuccessMessages() throws Throwable {
		// The anonymous subclass replaces toString to emit only element 1, the message text, of
		// each entry followed by "；"; carryForward relies on this for its return value.
		Map<Long, String[]> messageMap = new HashMap<Long, String[]>() {
			@Override
			public String toString() {
				StringBuilder stringBuilder = new StringBuilder();
				for (Map.Entry<Long, String[]> entry : this.entrySet()) {
					stringBuilder.append(entry.getValue()[1]).append("；");
				}
				return stringBuilder.toString();
			}
		};

		for (int i = 0; i < this.companyCodeTable.size(); i++) {
			Long companyCodeID = this.companyCodeTable.getLong(i, "SOID");
			BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
			// Flag "1" marks success; carryForwardCompany stops a company as soon as its flag
			// becomes "0".
			String flag = "1";
			String message = companyCode.getName() + (this.testRun ? "测试" : "正式") + "结转成功";
			messageMap.put(companyCodeID, new String[] { flag, message });
		}
		return messageMap;
	}

	/**
	 * Processes companies in table order under a per-company write lock and returns the shared
	 * resultTables; an exception from one company leaves the loop, so later companies are not
	 * processed and nothing is saved.
	 */
	private DataTable[] carryForwardCompanies() throws Throwable {
		for (int i = 0; i < this.companyCodeTable.size(); i++) {
			Long companyCodeID = this.companyCodeTable.getLong(i, "SOID");
			V_CompanyCode vCompanyCode = V_CompanyCode.loader(this._context).ID(companyCodeID).load();
			// The form key and document are switched to the company's V_CompanyCode before
			// BusinessLockFormula is created from the context.
			this._context.getDefaultContext().setFormKey("V_CompanyCode");
			this._context.setDocument(vCompanyCode.document);
			BusinessLockFormula businessLockFormula = new BusinessLockFormula(this._context);
			String businessContent = null;
			try {
				// Lock value is "clientID,companyCodeID,0", e.g. client 1 and company 1001 give
				// "1,1001,0"; the unlock must use the identical text.
				businessContent = new StringBuilder().append(this.clientID).append(",").append(companyCodeID)
						.append(",").append(0L).toString();
				// Write lock on FI_Voucher for this company, held while its balances are rebuilt
				// and read.
				businessLockFormula.addLock("FI_Voucher", "FI_Voucher", businessContent, "年末余额结转", "W");
				this.carryForwardCompany(companyCodeID);
			} finally {
				if (!ERPStringUtil.isBlankOrNull(businessContent))
					businessLockFormula.unLockByLockValue("FI_Voucher", businessContent, "W");
			}

		}
		return this.resultTables;
	}

	/**
	 * Refreshes both balance tables from where their pending work starts up to the last period of
	 * prevYear, so the closing balances read later include that year's postings; a failed year
	 * check returns after writing a "0" flag.
	 */
	private void checkAndCarryForwardBalance(Long companyCodeID) throws Throwable {
		// nPeriod drives the year checks and balancePeriod; period only has to be positive.
		int nPeriod = this.queryFiscalYearPeriod("EFI_VoucherNBalance", companyCodeID);
		int period = this.queryFiscalYearPeriod("EFI_VoucherBalance", companyCodeID);
		if (!this.checkYearEndAllowed(companyCodeID, nPeriod, period)) {
			return;
		}
		// Each start is moved to period 12 of prevYear when it lies later. This happens when
		// pending work starts in nextYear or in a special period 13–16. balancePeriod keeps the
		// value from before this clamp.
		int prevYearEnd = CommonBasis.getFIYearPeriod(this.prevYear, 12);
		if (nPeriod > prevYearEnd) {
			nPeriod = prevYearEnd;
		}
		if (period > prevYearEnd) {
			period = prevYearEnd;
		}
		// endPeriod is period maxPeriod of prevYear: e.g. maxPeriod 16 and a start at period 5 of
		// prevYear rebuild periods 5 through 16 of prevYear.
		int maxPeriod = UpdateBalance.getMaxPeriod(this._context, companyCodeID);
		int endPeriod = CommonBasis.getFIYearPeriod(this.prevYear, maxPeriod);
		UpdateBalance.updateBalanceTablePlus(this._context, "EFI_VoucherNBalance", this.ledgerID, companyCodeID, nPeriod,
				endPeriod);
		UpdateBalance.updateBalanceTablePlus(this._context, "EFI_VoucherBalance", this.ledgerID, companyCodeID, period,
				endPeriod);
	}

	/**
	 * Returns the FiscalYearPeriod stored in "<table>_LP" for this company and ledger, or 0 when
	 * no row matches; checkYearEndAllowed treats 0 as nothing pending.
	 */
	private int queryFiscalYearPeriod(String dynamicTableKey, Long companyCodeID) throws Throwable {
		MetaTable originTable = MetaTableCache.getFullMetaTable(dynamicTableKey);
		SqlString sql = new SqlString();

		String keyTableKey = dynamicTableKey + "_LP";
		if ("EFI_VoucherBalance".equalsIgnoreCase(dynamicTableKey)) {
			sql.append(new Object[] { "SELECT ", "FiscalYearPeriod", " FROM ", keyTableKey });
			// "1 = 1" lets every later condition start with " and ", whether or not any filter
			// column is found.
			sql.append(new Object[] { " WHERE 1 = 1 " });
			Iterator columnIterator = originTable.iterator();

			// The inner do-while skips columns whose group type is not 2; only when the iterator
			// is exhausted is the query run, which is the sole way out of the loop.
			while (true) {
				MetaColumn column;
				do {
					if (!columnIterator.hasNext()) {
						DataTable table = this._context.getResultSet(sql);
						if (table != null && table.size() > 0) {
							// Only the first returned row is used.
							table.first();
							return "EFI_VoucherBalance".equalsIgnoreCase(dynamicTableKey)
									? table.getInt("FiscalYearPeriod").intValue()
									: table.getInt("FiscalYearPeriod").intValue();
						}
						return 0;
					}
					column = (MetaColumn) columnIterator.next();
				} while (column.getGroupType() != 2);

				// A condition is added only for group-type-2 columns bound to CompanyCodeID or
				// LedgerID; other such columns add nothing.
				if (column.getBindingDBColumnName().equals("CompanyCodeID")) {
					sql.append(new Object[] { " and " }).append(new Object[] { column.getBindingDBColumnName() })
							.append(new Object[] { " = " });
					sql.appendPara(companyCodeID);
				}

				if (column.getBindingDBColumnName().equals("LedgerID")) {
					sql.append(new Object[] { " and " }).append(new Object[] { column.getBindingDBColumnName() })
							.append(new Object[] { " = " });
					sql.appendPara(this.ledgerID);
				}
			}
		} else {
			// Other table keys build the same query against their own _LP table.
			sql.append(new Object[] { "SELECT ", "FiscalYearPeriod", " FROM ", keyTableKey });
			sql.append(new Object[] { " WHERE 1 = 1 " });
			Iterator columnIterator = originTable.iterator();

			while (true) {
				MetaColumn column;
				do {
					if (!columnIterator.hasNext()) {
						DataTable table = this._context.getResultSet(sql);
						if (table != null && table.size() > 0) {
							table.first();
							return "EFI_VoucherBalance".equalsIgnoreCase(dynamicTableKey)
									? table.getInt("FiscalYearPeriod").intValue()
									: table.getInt("FiscalYearPeriod").intValue();
						}
						return 0;
					}
					column = (MetaColumn) columnIterator.next();
				} while (column.getGroupType() != 2);

				if (column.getBindingDBColumnName().equals("CompanyCodeID")) {
					sql.append(new Object[] { " and " }).append(new Object[] { column.getBindingDBColumnName() })
							.append(new Object[] { " = " });
					sql.appendPara(companyCodeID);
				}

				if (column.getBindingDBColumnName().equals("LedgerID")) {
					sql.append(new Object[] { " and " }).append(new Object[] { column.getBindingDBColumnName() })
							.append(new Object[] { " = " });
					sql.appendPara(this.ledgerID);
				}
			}
		}
	}

	/**
	 * Allows the year end only when both start periods are positive and the pending start lies in
	 * prevYear or nextYear; otherwise it stores a "0" message for the company and returns false.
	 */
	private boolean checkYearEndAllowed(Long companyCodeID, int startPeriod, int endPeriod) throws Throwable {
		BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
		if (startPeriod > 0 && endPeriod > 0) {
			// balancePeriod is set before the year checks, so it holds this company's start even
			// when a check fails.
			this.balancePeriod = startPeriod;
			int startYear = CommonBasis.getFIYear(this.balancePeriod);
			String flag;
			String message;
			// Pending data from before prevYear aborts: with nextYear N, a start in year N-2 asks
			// for the year end into N-1 first.
			if (startYear < this.prevYear) {
				flag = "0";
				message = companyCode.getName() + "年结中止：" + "存在" + startYear + "跨年数据" + "，请先做" + (startYear + 1) + "年结";
				this.resultMessages.put(companyCodeID, new String[] { flag, message });
				return false;
			}

			// A start after nextYear means nextYear has already been closed: with nextYear N, a
			// start in year N+1 asks for the N to N+1 year end instead.
			if (startYear > this.nextYear) {
				flag = "0";
				message = companyCode.getName() + "年结中止：" + nextYear + "已经年结过了，请做" + (startYear - 1) + "-"
						+ startYear + "的年结";
				this.resultMessages.put(companyCodeID, new String[] { flag, message });
				return false;
			}
		} else {
			// Either table without a pending period, i.e. 0 from queryFiscalYearPeriod, aborts
			// with the "no data to process" message.
			String flag = "0";
			String message = companyCode.getName() + "年结中止：" + "未找到待处理账户年结数据";
			this.resultMessages.put(companyCodeID, new String[] { flag, message });
			return false;
		}
		return true;
	}

	/**
	 * Order per company: year checks and the prevYear rebuild; clearing and rebuilding period 0 of
	 * nextYear; reading its rows; building retained-earnings data and result rows; then, for a
	 * live run only, replacing the initial-values document and rebuilding nextYear up to
	 * balancePeriod. Each "0" flag check stops the company before any later write.
	 */
	private void carryForwardCompany(Long companyCodeID) throws Throwable {
		this.checkAndCarryForwardBalance(companyCodeID);
		if ("0".equals(this.resultMessages.get(companyCodeID)[0])) {
			return;
		}
		// Rebuilding from period 16 of prevYear to period 0 of nextYear writes the carried-forward
		// closing balances into period 0, which loadBalanceRows then reads.
		int beginPeriod = CommonBasis.getFIYearPeriod(this.prevYear, 16);
		int endPeriod = CommonBasis.getFIYearPeriod(this.nextYear, 0);
		// Stage 1 removes this company's existing period-0 rows before they are rebuilt; it runs
		// in test runs too.
		this.clearCarryForwardData(companyCodeID, 1);
		UpdateBalance.updateBalanceTablePlus(this._context, "EFI_VoucherNBalance", this.ledgerID, companyCodeID,
				beginPeriod, endPeriod);
		UpdateBalance.updateBalanceTablePlus(this._context, "EFI_VoucherBalance", this.ledgerID, companyCodeID,
				beginPeriod, endPeriod);
		DataTable balanceTable = this.loadBalanceRows(companyCodeID, endPeriod);
		// A null table already carries the abort message set by loadBalanceRows.
		if (balanceTable == null) {
			return;
		}
		FI_BalanceInitialValues balanceInitialValues = this.newBalanceInitialValues(companyCodeID);
		this.buildInitialValues(balanceTable, companyCodeID, balanceInitialValues);
		// buildInitialValues sets a "0" flag when a retained-earnings account's analysis field has
		// no value in a profit-and-loss row; balance-sheet rows are then not written either.
		if ("0".equals(this.resultMessages.get(companyCodeID)[0])) {
			return;
		}
		this.saveBalanceEntries(balanceTable, companyCodeID);
		// From here on only live runs change stored data; a test run leaves the old initial-values
		// document in place.
		if (!this.testRun) {
			// Stage 2 deletes the previous document with the same client, ledger, period and
			// company before the new one is saved, so a repeated live run replaces it rather than
			// adding another.
			this.clearCarryForwardData(companyCodeID, 2);
			// A document without details, e.g. when no profit-and-loss row exists, is not saved;
			// the old one has still been deleted.
			if (balanceInitialValues.efi_balanceInitialValuesDtls().size() > 0) {
				this.directSaveNoCache(balanceInitialValues);
			}

			int startPeriod = endPeriod;
			int nextValidPeriod = CommonBasis.getFIYearPeriod(this.nextYear, 1);
			// The rebuild normally ends at period 1 of nextYear; if pending work started later in
			// nextYear, e.g. at period 3, it runs on to that period instead.
			if (this.balancePeriod > nextValidPeriod) {
				nextValidPeriod = this.balancePeriod;
			}

			UpdateBalance.updateBalanceTablePlus(this._context, "EFI_VoucherNBalance", this.ledgerID, companyCodeID,
					startPeriod, nextValidPeriod);
			UpdateBalance.updateBalanceTablePlus(this._context, "EFI_VoucherBalance", this.ledgerID, companyCodeID,
					startPeriod, nextValidPeriod);
		}
	}

	/**
	 * Stage 1 removes the period-0 balance rows of this client, ledger and company from
	 * EFI_VoucherBalance and EFI_VoucherNBalance; stage 2 removes the stored initial-values
	 * document for the same keys; any other stage value does nothing.
	 */
	private void clearCarryForwardData(Long companyCodeID, int stage) throws Throwable {
		if (stage == 1) {
			// With a keys table, balance rows carry a GroupId that points to the OID of a _KEYS
			// row holding client, ledger and company, so the filter goes through EXISTS on that
			// row.
			if (UpdateBalance.isKeysTableMigration("EFI_VoucherBalance")) {
				String voucherBalanceTableKey = "EFI_VoucherBalance";
				String voucherBalanceIncrKey = voucherBalanceTableKey + "_INCR";
				String voucherBalanceNewKey = voucherBalanceTableKey + "_NEW";
				String voucherBalanceKeysKey = voucherBalanceTableKey + "_KEYS";
				SqlString voucherBalanceIncrSql = new SqlString();
				voucherBalanceIncrSql.append(new Object[] { "DELETE FROM ", voucherBalanceIncrKey });
				voucherBalanceIncrSql.append(new Object[] { " WHERE ", "FiscalYearPeriod", " = " })
						.appendPara(this.fiscalYearPeriod);
				voucherBalanceIncrSql
						.append(new Object[] { " AND EXISTS(SELECT 1 FROM ", voucherBalanceKeysKey, " K " });
				voucherBalanceIncrSql.append(new Object[] { " WHERE ", voucherBalanceIncrKey, ".", "GroupId" })
						.append(new Object[] { " = " });
				voucherBalanceIncrSql.append(new Object[] { " K.", "OID" });
				voucherBalanceIncrSql.append(new Object[] { " AND K.", "ClientID", " = " })
						.appendPara(this.clientID);
				voucherBalanceIncrSql.append(new Object[] { " AND K.", "LedgerID", " = " })
						.appendPara(this.ledgerID);
				voucherBalanceIncrSql.append(new Object[] { " AND K.", "CompanyCodeID", " = " })
						.appendPara(companyCodeID).append(new Object[] { ")" });
				this.getMidContext().executeUpdate(voucherBalanceIncrSql);
				// replaceAll swaps every occurrence of the _INCR key, including the column
				// qualifier in the EXISTS clause, so the same statement with the same parameters
				// then deletes from the _NEW table; the _KEYS name does not contain "_INCR" and is
				// left as is.
				voucherBalanceIncrSql.replaceAll(voucherBalanceIncrKey, voucherBalanceNewKey);
				this.getMidContext().executeUpdate(voucherBalanceIncrSql);
			} else {
				// Without a keys table the balance table holds the client, ledger and company
				// columns itself and is filtered directly.
				SqlString voucherBalanceSql = new SqlString();
				voucherBalanceSql.append(new Object[] { "DELETE FROM ", "EFI_VoucherBalance", " WHERE ", "ClientID",
						" = " }).appendPara(this.clientID);
				voucherBalanceSql.append(new Object[] { " AND ", "LedgerID", "=" }).appendPara(this.ledgerID);
				voucherBalanceSql.append(new Object[] { " AND ", "CompanyCodeID", "=" }).appendPara(companyCodeID);
				voucherBalanceSql.append(new Object[] { " AND ", "FiscalYearPeriod", "=" })
						.appendPara(this.fiscalYearPeriod);
				this.getMidContext().executeUpdate(voucherBalanceSql);
			}
			// Same two-table delete, here for EFI_VoucherNBalance.
			if (UpdateBalance.isKeysTableMigration("EFI_VoucherNBalance")) {
				String voucherBalanceNTableKey = "EFI_VoucherNBalance";
				String voucherBalanceNIncrKey = voucherBalanceNTableKey + "_INCR";
				String voucherBalanceNNewKey = voucherBalanceNTableKey + "_NEW";
				String voucherBalanceNKeysKey = voucherBalanceNTableKey + "_KEYS";
				SqlString voucherBalanceNSql = new SqlString();
				voucherBalanceNSql.append(new Object[] { "DELETE FROM ", voucherBalanceNIncrKey });
				voucherBalanceNSql.append(new Object[] { " WHERE ", "FiscalYearPeriod", " = " })
						.appendPara(this.fiscalYearPeriod);
				voucherBalanceNSql
						.append(new Object[] { " AND EXISTS(SELECT 1 FROM ", voucherBalanceNKeysKey, " K " });
				voucherBalanceNSql.append(new Object[] { " WHERE ", voucherBalanceNIncrKey, ".", "GroupId" })
						.append(new Object[] { " = " });
				voucherBalanceNSql.append(new Object[] { " K.", "OID" });
				voucherBalanceNSql.append(new Object[] { " AND K.", "ClientID", " = " })
						.appendPara(this.clientID);
				voucherBalanceNSql.append(new Object[] { " AND K.", "LedgerID", " = " })
						.appendPara(this.ledgerID);
				voucherBalanceNSql.append(new Object[] { " AND K.", "CompanyCodeID", " = " })
						.appendPara(companyCodeID).append(new Object[] { ")" });
				this.getMidContext().executeUpdate(voucherBalanceNSql);
				voucherBalanceNSql.replaceAll(voucherBalanceNIncrKey, voucherBalanceNNewKey);
				this.getMidContext().executeUpdate(voucherBalanceNSql);
			} else {
				SqlString voucherNBalanceSql = new SqlString();
				voucherNBalanceSql.append(new Object[] { "DELETE FROM ", "EFI_VoucherNBalance", " WHERE ",
						"ClientID", " = " }).appendPara(this.clientID);
				voucherNBalanceSql.append(new Object[] { " AND ", "LedgerID", "=" }).appendPara(this.ledgerID);
				voucherNBalanceSql.append(new Object[] { " AND ", "CompanyCodeID", "=" }).appendPara(companyCodeID);
				voucherNBalanceSql.append(new Object[] { " AND ", "FiscalYearPeriod", "=" })
						.appendPara(this.fiscalYearPeriod);
				this._context.executeUpdate(voucherNBalanceSql);
			}
		}

		if (stage == 2) {
			// Loads the header by the same keys newBalanceInitialValues sets, so it finds the
			// document a previous live run saved.
			EFI_BalanceInitialValuesHead initialHead = EFI_BalanceInitialValuesHead.loader(this._context)
					.ClientID(this.clientID).LedgerID(this.ledgerID).PeriodID(this.fiscalYearPeriod)
					.CompanyCodeID(companyCodeID).load();
			if (initialHead != null) {
				SqlString initialDetailSql = (new SqlString())
						.append(new Object[] { "DELETE FROM ", "EFI_BalanceInitialValuesDtl", " WHERE ", "SOID", "=" })
						.appendPara(initialHead.getSOID());
				SqlString initialHeadSql = (new SqlString()).append(new Object[] { "DELETE FROM ",
						"EFI_BalanceInitialValuesHead", " WHERE ", "SOID", " = " }).appendPara(initialHead.getSOID());
				// Detail rows are deleted before their header, both selected by the header's SOID.
				this._context.executeUpdate(initialDetailSql);
				this._context.executeUpdate(initialHeadSql);
			}
		}

	}

	/**
	 * Reads the carried-forward EFI_VoucherNBalance rows at endPeriod and returns them, or returns
	 * null with a "0" message when there are none.
	 */
	private DataTable loadBalanceRows(Long companyCodeID, int endPeriod) throws Throwable {
		BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
		// The chart ID is the first %? value, used inside the transaction-key subquery; the
		// remaining eight values filter the outer and the inner query with the same client,
		// company, ledger and period.
		Long accountChartID = companyCode.getAccountChartID();
		// Columns not listed from b, such as AccountID and AnalysisString, come from an.*, the
		// repository row matched by AnalysisString. The account master adds the balance-sheet and
		// P&L flags, and the transaction key 'BIL' entry whose GeneralModifyCode equals
		// PLStatementAccountType adds its debit account as RetainedEarningsAccountID.
		// *CryMoney_end columns are renamed to the *CurrencyMoney_end names the other methods
		// read. Only accounts whose FirstLocalCryMoney_end sums to non-zero are kept: rows of +100
		// and -100 drop the account even if Money_end differs.
		SqlString tranCodeSql = SqlString.format(new SqlString().append(new Object[] {
				"SELECT b.SpecialGLID,b.CountryAccountID,b.CurrencyID,b.FirstLocalCurrencyID,b.SecondLocalCurrencyID,b.ThirdLocalCurrencyID,b.Money_end,b.FirstLocalCryMoney_end FirstLocalCurrencyMoney_end,b.SecondLocalCryMoney_end SecondLocalCurrencyMoney_end,b.ThirdLocalCryMoney_end ThirdLocalCurrencyMoney_end,"
						+ "an.*" + ",a.IsBalanceSheetAccount,a.IsPLStatementAccount,a.PLStatementAccountType"
						+ ",t.DebitAccountID as RetainedEarningsAccountID FROM " + "%s" + " b "
						+ "LEFT JOIN EFI_AnalysisRepository an ON b.AnalysisString = an.AnalysisString "
						+ "LEFT JOIN EFI_Account_CpyCodeDtl c ON b.AccountID=c.SOID AND c.CompanyCodeID=b.CompanyCodeID "
						+ "LEFT JOIN BK_Account a ON b.AccountID=a.OID AND b.AccountChartID=a.AccountChartID "
						+ "LEFT JOIN (SELECT tkh.AccountChartID,tkd.GeneralModifyCode,tkd.DebitAccountID FROM EGS_TransactionKeyAccountDtl tkd "
						+ "LEFT JOIN EGS_TransactionKeyAccountHead tkh ON tkd.SOID=tkh.SOID "
						+ "LEFT JOIN EGS_TransactionKey tk ON tk.OID=tkh.TransactionKeyID "
						+ "WHERE tk.Code='BIL' AND tkh.AccountChartID=%?) t ON t.AccountChartID=a.AccountChartID AND t.GeneralModifyCode=a.PLStatementAccountType "
						+ "WHERE b." + "ClientID" + "=%? AND b." + "CompanyCodeID" + "=%? AND b." + "LedgerID"
						+ "=%? AND b." + "FiscalYearPeriod" + " = %?  AND b.AccountID IN" + " (SELECT " + "AccountID"
						+ " FROM %s WHERE " + "ClientID" + "=%? AND " + "CompanyCodeID" + "=%? AND " + "LedgerID"
						+ "=%? AND " + "FiscalYearPeriod" + " = %? GROUP BY " + "AccountID"
						+ " HAVING SUM(FirstLocalCryMoney_end)<>0) ORDER BY b.AccountID" }),
				new Object[] { "EFI_VoucherNBalance", accountChartID, this.clientID, companyCodeID, this.ledgerID,
						endPeriod, "EFI_VoucherNBalance", this.clientID, companyCodeID, this.ledgerID, endPeriod });
		DataTable balanceTable = this._context.getResultSet(tranCodeSql);
		if (balanceTable.size() == 0) {
			String flag = "0";
			String message = companyCode.getName() + "年结中止：" + "未找到待处理账户年结数据";
			this.resultMessages.put(companyCodeID, new String[] { flag, message });
			return null;
		} else {
			return balanceTable;
		}
	}

	/**
	 * Aggregates the balance-sheet rows by account, currencies and analysis values and writes them
	 * to resultTables[0]; this runs for test and live runs alike.
	 */
	private void saveBalanceEntries(DataTable balanceTable, Long companyCodeID) throws Throwable {
		HashMap<String, Map<String, Object>> analysisFieldValueMap = new HashMap();
		HashMap<String, BigDecimal[]> balanceSheetBalanceMap = this.aggregateBalances(balanceTable, true,
				analysisFieldValueMap);
		this.saveEntries(true, companyCodeID, balanceSheetBalanceMap, analysisFieldValueMap);
	}

	/**
	 * Balance-sheet maps are always written; profit-and-loss maps only when
	 * displayIndividualBalances is non-zero. Each entry goes in as a non-retained-earnings row.
	 */
	private void saveEntries(boolean isBalanceSheetAccount, Long companyCodeID,
			Map<String, BigDecimal[]> balanceMap, Map<String, Map<String, Object>> analysisFieldValueMap)
			throws Throwable {
		if (isBalanceSheetAccount || this.displayIndividualBalances != 0) {
			Iterator entryIterator = balanceMap.entrySet().iterator();

			while (entryIterator.hasNext()) {
				Map.Entry<String, BigDecimal[]> entry = (Map.Entry) entryIterator.next();
				this.saveEntry(isBalanceSheetAccount, false, companyCodeID, entry, analysisFieldValueMap);
			}

		}
	}

	/**
	 * Writes one result row for a balance entry unless all four amounts are zero. The key is split
	 * back into its parts, so its layout must match aggregateBalances and aggregatePLBalances:
	 * retained-earnings account, account, currency, three local currencies, then analysis values.
	 */
	private void saveEntry(boolean isBalanceSheetAccount, boolean isRetainedEarningAccount, Long companyCodeID,
			Map.Entry<String, BigDecimal[]> balanceEntry, Map<String, Map<String, Object>> analysisFieldValueMap)
			throws Throwable {
		String balanceKey = balanceEntry.getKey();
		BigDecimal[] balanceAmounts = balanceEntry.getValue();
		BigDecimal money = balanceAmounts[0];
		BigDecimal firstLocalCurrencyMoney = balanceAmounts[1];
		BigDecimal secondLocalCurrencyMoney = balanceAmounts[2];
		BigDecimal thirdLocalCurrencyMoney = balanceAmounts[3];
		if (BigDecimal.ZERO.compareTo(money) != 0 || BigDecimal.ZERO.compareTo(firstLocalCurrencyMoney) != 0
				|| BigDecimal.ZERO.compareTo(secondLocalCurrencyMoney) != 0
				|| BigDecimal.ZERO.compareTo(thirdLocalCurrencyMoney) != 0) {
			// Balance-sheet entries go to resultTables[0], all others to resultTables[1].
			DataTable resultTable = isBalanceSheetAccount ? this.resultTables[0] : this.resultTables[1];
			int i = resultTable.append();
			resultTable.setInt(i, "IsBalanceSheetAccount", isBalanceSheetAccount ? 1 : 0);
			resultTable.setInt(i, "IsRetainedEarningAccount", isRetainedEarningAccount ? 1 : 0);
			resultTable.setInt(i, "IsTestRun", this.testRun ? 1 : 0);
			resultTable.setLong(i, "LedgerID", this.ledgerID);
			resultTable.setInt(i, "PeriodYear", this.nextYear);
			resultTable.setLong(i, "CompanyCodeID", companyCodeID);
			String[] keyArr = ERPStringUtil.splitHasNVL(balanceKey, ",");
			Long accountID = TypeConvertor.toLong(keyArr[0]);
			// Key element 0 is recorded as RetainedEarningsAccountID and, when non-zero, its code
			// as REAccountCode, for every row type.
			resultTable.setLong(i, "RetainedEarningsAccountID", accountID);
			if (!accountID.equals(0L)) {
				resultTable.setString(i, "REAccountCode", BK_Account.load(this._context, accountID).getUseCode());
			}

			// Retained-earnings keys hold 0 in this slot, so their rows get AccountID 0 and no
			// AccountCode.
			Long subjectID = TypeConvertor.toLong(keyArr[1]);
			resultTable.setLong(i, "AccountID", subjectID);
			if (!subjectID.equals(0L)) {
				resultTable.setString(i, "AccountCode", BK_Account.load(this._context, subjectID).getUseCode());
			}

			resultTable.setLong(i, "CurrencyID", TypeConvertor.toLong(keyArr[2]));
			resultTable.setLong(i, "FirstLocalCurrencyID", TypeConvertor.toLong(keyArr[3]));
			resultTable.setLong(i, "SecondLocalCurrencyID", TypeConvertor.toLong(keyArr[4]));
			resultTable.setLong(i, "ThirdLocalCurrencyID", TypeConvertor.toLong(keyArr[5]));

			Map keyValueMap;
			// Ordinary rows take the user's selected analysis fields; retained-earnings rows
			// instead take the fields configured on their account below.
			if (!isRetainedEarningAccount && this.analysisFieldKeys != null && this.analysisFieldKeys.length() > 0) {
				keyValueMap = (Map) analysisFieldValueMap.get(balanceKey);
				this.setAnalysisLongs(keyValueMap, resultTable, i, this.analysisFieldKeys);
			}

			if (isRetainedEarningAccount) {
				// The account's field states list which analysis fields it carries; their names
				// are joined into a comma-prefixed list in the format setAnalysisLongs expects.
				List<EFI_Account_CpyCode_FldState> fields = EFI_Account_CpyCode_FldState.loader(this._context)
						.SOID(accountID).loadList();
				if (fields != null && fields.size() > 0) {
					StringBuilder fieldListText = new StringBuilder(64);
					for (EFI_Account_CpyCode_FldState field : fields) {
						fieldListText.append(",").append(field.getFieldKeyInVoucher());
					}
					keyValueMap = (Map) analysisFieldValueMap.get(balanceKey);
					this.setAnalysisLongs(keyValueMap, resultTable, i, fieldListText);
				}
			}

			// Amounts are stored as absolute values and the sign lives only in Direction: money
			// -250 and first local -1750 give Direction -1, Money 250 and FirstLocalCurrencyMoney
			// 1750.
			resultTable.setInt(i, "Direction",
					this.getDirection(money, firstLocalCurrencyMoney, secondLocalCurrencyMoney, thirdLocalCurrencyMoney));
			resultTable.setNumeric(i, "Money", money.abs());
			resultTable.setNumeric(i, "FirstLocalCurrencyMoney", firstLocalCurrencyMoney.abs());
			resultTable.setNumeric(i, "SecondLocalCurrencyMoney", secondLocalCurrencyMoney.abs());
			resultTable.setNumeric(i, "ThirdLocalCurrencyMoney", thirdLocalCurrencyMoney.abs());
			resultTable.batchUpdate();
		}
	}

	/**
	 * Writes every analysis-style field of EFI_AnalysisRepository onto the result row: the value
	 * from keyValueMap when the name appears in keyList, otherwise 0, so unlisted fields are set
	 * to 0 rather than left empty.
	 */
	private void setAnalysisLongs(Map<String, Object> keyValueMap, DataTable resultTable, int rowIndex, StringBuilder keyList)
			throws Throwable {
		Field[] fields = EFI_AnalysisRepository.class.getDeclaredFields();
		Field[] fieldArray = fields;
		int fieldCount = fields.length;

		for (int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
			Field field = fieldArray[fieldIndex];
			String fieldName = field.getName();
			// Names ending in ID or _Analysis count as analysis fields, except the entity's own ID
			// columns and AccountID, which the row sets elsewhere.
			if ((fieldName.endsWith("ID") || fieldName.endsWith("_Analysis")) && !"OID".equals(fieldName)
					&& !"SOID".equals(fieldName) && !"POID".equals(fieldName) && !"VERID".equals(fieldName)
					&& !"DVERID".equals(fieldName) && !"AccountID".equals(fieldName)) {
				// keyList starts with a comma, so a listed name is found at index 1 or later: with
				// ",CustomerID", CustomerID gives 1 and takes the map value, VendorID gives -1 and
				// takes 0.
				Long value = keyList.indexOf(fieldName) > 0 ? TypeConvertor.toLong(keyValueMap.get(fieldName)) : 0L;
				resultTable.getClass().getMethod("setLong", Integer.TYPE, String.class, Long.class).invoke(resultTable,
						rowIndex, fieldName, TypeConvertor.toLong(value));
			}
		}

	}

	/**
	 * Uses the sign of the first non-zero amount in the order money, first, second, third local
	 * currency: 1 for positive, -1 for negative, 0 only when all are zero. Money 0 and first local
	 * -5 give -1.
	 */
	private int getDirection(BigDecimal moneyBalance, BigDecimal firstLocalCurrencyMoney,
			BigDecimal secondLocalCurrencyMoney, BigDecimal thirdLocalCurrencyMoney) {
		if (moneyBalance.signum() != 0) {
			return moneyBalance.signum() > 0 ? 1 : -1;
		} else if (firstLocalCurrencyMoney.signum() != 0) {
			return firstLocalCurrencyMoney.signum() > 0 ? 1 : -1;
		} else if (secondLocalCurrencyMoney.signum() != 0) {
			return secondLocalCurrencyMoney.signum() > 0 ? 1 : -1;
		} else {
			return thirdLocalCurrencyMoney.signum() != 0 ? (thirdLocalCurrencyMoney.signum() > 0 ? 1 : -1) : 0;
		}
	}

	/**
	 * Builds an empty initial-values document headed by client, ledger, company, fiscalYearPeriod
	 * and the company's two account charts; stage 2 of clearCarryForwardData looks documents up by
	 * these same keys.
	 */
	private FI_BalanceInitialValues newBalanceInitialValues(Long companyCodeID) throws Throwable {
		FI_BalanceInitialValues billEntity = this.newBillEntity(FI_BalanceInitialValues.class);
		billEntity.setNotRunValueChanged();
		billEntity.setClientID(this.clientID);
		billEntity.setLedgerID(this.ledgerID);
		billEntity.setCompanyCodeID(companyCodeID);
		billEntity.setPeriodID(this.fiscalYearPeriod);
		BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
		Long accountChartID = companyCode.getAccountChartID();
		Long countryAccountChartID = companyCode.getCountryAccountChartID();
		billEntity.setAccountChartID(accountChartID);
		billEntity.setCountryAccountChartID(countryAccountChartID);
		return billEntity;
	}

	/**
	 * Fills the initial-values document and the profit-and-loss result rows: each P&L row gets a
	 * detail that reverses its balance, and each retained-earnings key gets a detail with the
	 * summed balance. Example: two P&L accounts with first local +300 and -100 sharing one key
	 * give details -300 and +100 and a retained-earnings detail of +200.
	 */
	private void buildInitialValues(DataTable balanceTable, Long companyCodeID,
			FI_BalanceInitialValues balanceInitialValues) throws Throwable {
		for (int i = 0; i < balanceTable.size(); i++) {
			if (balanceTable.getInt(i, "IsPLStatementAccount") != 0) {
				this.addInitialValueDtl(i, balanceTable, balanceInitialValues);
			}
		}
		HashMap<String, Map<String, Object>> plAnalysisMap = new HashMap();
		// Aggregation for display only: per P&L account, keyed with the selected analysis fields.
		HashMap<String, BigDecimal[]> balanceSheetBalanceMap = this.aggregateBalances(balanceTable, false, plAnalysisMap);
		HashMap<String, Map<String, Object>> analysisMap = new HashMap();
		HashMap<String, BigDecimal[]> balanceMap = this.aggregatePLBalances(balanceTable, companyCodeID, analysisMap);
		// Null means a required analysis value was missing and the flag is already "0"; the type-1
		// details added above stay in the unsaved document, and no P&L result rows are written.
		if (balanceMap == null) {
			return;
		}
		// Individual P&L rows are written only after the retained-earnings grouping passed.
		this.saveEntries(false, companyCodeID, balanceSheetBalanceMap, plAnalysisMap);
		Iterator<Map.Entry<String, BigDecimal[]>> entryIterator = balanceMap.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<String, BigDecimal[]> entry = entryIterator.next();
			this.addRetainedEarningsDtl(companyCodeID, entry, balanceInitialValues, analysisMap);
			// Each retained-earnings entry yields both a document detail and a result row marked
			// as a retained-earnings row.
			this.saveEntry(false, true, companyCodeID, entry, analysisMap);
		}

	}

	/**
	 * Adds a record-type-1 detail copying row i's account, special GL, country account, analysis
	 * string and currencies with every amount negated, e.g. a closing balance of 1200 becomes
	 * -1200; Direction is always 1, so the sign carries the side.
	 */
	private void addInitialValueDtl(int i, DataTable balanceTable, FI_BalanceInitialValues balanceInitialValues)
			throws Throwable {
		EFI_BalanceInitialValuesDtl balanceInitialValuesDtl = balanceInitialValues.newEFI_BalanceInitialValuesDtl();
		Long accountID = balanceTable.getLong(i, "AccountID");
		Long specialGLID = balanceTable.getLong(i, "SpecialGLID");
		Long countryAccountID = balanceTable.getLong(i, "CountryAccountID");
		String analysisString = balanceTable.getString(i, "AnalysisString");
		Long currencyID = balanceTable.getLong(i, "CurrencyID");
		Long firstLocalCurrencyID = balanceTable.getLong(i, "FirstLocalCurrencyID");
		Long secondLocalCurrencyID = balanceTable.getLong(i, "SecondLocalCurrencyID");
		Long thirdLocalCurrencyID = balanceTable.getLong(i, "ThirdLocalCurrencyID");
		BigDecimal moneyBalance = balanceTable.getNumeric(i, "Money_end");
		BigDecimal firstLocalCurrencyMoney = balanceTable.getNumeric(i, "FirstLocalCurrencyMoney_end");
		BigDecimal secondLocalCurrencyMoney = balanceTable.getNumeric(i, "SecondLocalCurrencyMoney_end");
		BigDecimal thirdLocalCurrencyMoney = balanceTable.getNumeric(i, "ThirdLocalCurrencyMoney_end");
		balanceInitialValuesDtl.setRecordType(1);
		balanceInitialValuesDtl.setDirection(1);
		balanceInitialValuesDtl.setAccountID(accountID);
		balanceInitialValuesDtl.setSpecialGLID(specialGLID);
		balanceInitialValuesDtl.setCountryAccountID(countryAccountID);
		balanceInitialValuesDtl.setAnalysisString(analysisString);
		balanceInitialValuesDtl.setCurrencyID(currencyID);
		balanceInitialValuesDtl.setFirstLocalCurrencyID(firstLocalCurrencyID);
		balanceInitialValuesDtl.setSecondLocalCurrencyID(secondLocalCurrencyID);
		balanceInitialValuesDtl.setThirdLocalCurrencyID(thirdLocalCurrencyID);
		balanceInitialValuesDtl.setMoney(moneyBalance.negate());
		balanceInitialValuesDtl.setFirstLocalCurrencyMoney(firstLocalCurrencyMoney.negate());
		balanceInitialValuesDtl.setSecondLocalCurrencyMoney(secondLocalCurrencyMoney.negate());
		balanceInitialValuesDtl.setThirdLocalCurrencyMoney(thirdLocalCurrencyMoney.negate());
	}

	/**
	 * Sums the four closing amounts by key: with isBalanceSheetAccount true only rows flagged as
	 * balance-sheet accounts count, with false only rows flagged as P&L accounts. The key is
	 * retained-earnings account, account, currency, three local currencies, then one value per
	 * selected analysis field in list order; analysisFieldValueMap receives each key's field
	 * values.
	 */
	private HashMap<String, BigDecimal[]> aggregateBalances(DataTable balanceTable, boolean isBalanceSheetAccount,
			Map<String, Map<String, Object>> analysisFieldValueMap) {
		HashMap<String, BigDecimal[]> balanceMap = new HashMap();
		for (int i = 0; i < balanceTable.size(); i++) {
			int isBalanceSheetAccountValue = balanceTable.getInt(i, "IsBalanceSheetAccount");
			int isPLStatementAccountValue = balanceTable.getInt(i, "IsPLStatementAccount");
			if ((!isBalanceSheetAccount || isBalanceSheetAccountValue != 0)
					&& (isBalanceSheetAccount || isPLStatementAccountValue != 0)) {
				List<Object> keyParts = new ArrayList<>();
				keyParts.add(balanceTable.getLong(i, "RetainedEarningsAccountID"));
				keyParts.add(balanceTable.getLong(i, "AccountID"));
				keyParts.add(balanceTable.getLong(i, "CurrencyID"));
				keyParts.add(balanceTable.getLong(i, "FirstLocalCurrencyID"));
				keyParts.add(balanceTable.getLong(i, "SecondLocalCurrencyID"));
				keyParts.add(balanceTable.getLong(i, "ThirdLocalCurrencyID"));
				Map<String, Object> keyValueMap = new HashMap();
				if (this.analysisFieldKeys != null && this.analysisFieldKeys.length() > 0) {
					// substring(1) drops the leading comma: ",CustomerID,VendorID" becomes
					// "CustomerID,VendorID" and splits into two names.
					String[] arr = TypeConvertor.toString(this.analysisFieldKeys.substring(1)).split(",");
					String[] keyArray = arr;
					int keyCount = arr.length;
					for (int keyIndex = 0; keyIndex < keyCount; ++keyIndex) {
						String afk = keyArray[keyIndex];
						Object value = balanceTable.getObject(i, afk);
						keyParts.add(value);
						keyValueMap.put(afk, value);
					}
				}
				// Rows sharing all key parts merge; e.g. two rows of the same account, currencies
				// and customer with 100 and 50 become one entry of 150.
				String balanceKey = ERPStringUtil.join(keyParts, ",");
				BigDecimal moneyBalance = balanceTable.getNumeric(i, "Money_end");
				BigDecimal firstLocalCurrencyMoney = balanceTable.getNumeric(i, "FirstLocalCurrencyMoney_end");
				BigDecimal secondLocalCurrencyMoney = balanceTable.getNumeric(i, "SecondLocalCurrencyMoney_end");
				BigDecimal thirdLocalCurrencyMoney = balanceTable.getNumeric(i, "ThirdLocalCurrencyMoney_end");
				if (balanceMap.containsKey(balanceKey)) {
					BigDecimal[] aggregatedValues = balanceMap.get(balanceKey);
					aggregatedValues[0] = aggregatedValues[0].add(moneyBalance);
					aggregatedValues[1] = aggregatedValues[1].add(firstLocalCurrencyMoney);
					aggregatedValues[2] = aggregatedValues[2].add(secondLocalCurrencyMoney);
					aggregatedValues[3] = aggregatedValues[3].add(thirdLocalCurrencyMoney);
					balanceMap.put(balanceKey, aggregatedValues);
				} else {
					balanceMap.put(balanceKey, new BigDecimal[] { moneyBalance, firstLocalCurrencyMoney,
							secondLocalCurrencyMoney, thirdLocalCurrencyMoney });
				}

				// The analysis values are part of the key, so overwriting the map for a repeated
				// key stores the same values.
				analysisFieldValueMap.put(balanceKey, keyValueMap);
			}
		}

		return balanceMap;
	}

	/**
	 * Groups P&L rows by retained-earnings account with 0 in the account slot, so all P&L accounts
	 * sharing that account, the currencies and the account's required analysis values sum into one
	 * entry. Returns null with a "0" message as soon as a required analysis value is missing.
	 */
	private HashMap<String, BigDecimal[]> aggregatePLBalances(DataTable balanceTable, Long companyCodeID,
			Map<String, Map<String, Object>> analysisFieldValueMap) throws Throwable {
		HashMap<String, BigDecimal[]> plBalanceMap = new HashMap();
		for (int i = 0; i < balanceTable.size(); i++) {
			if (balanceTable.getInt(i, "IsPLStatementAccount") != 0) {
				List<Object> keyParts = new ArrayList<>();
				Long retainedEarningsAccountID = balanceTable.getLong(i, "RetainedEarningsAccountID");
				keyParts.add(retainedEarningsAccountID);
				keyParts.add(0L);
				Long currencyID = balanceTable.getLong(i, "CurrencyID");
				Long firstLocalCurrencyID = balanceTable.getLong(i, "FirstLocalCurrencyID");
				// Looks up the retained-earnings account's Status 1 company code settings; when
				// IsOnlyCpyCodeCurrencyPosting is 1, both the currency in the key and the money
				// amount are replaced by the first local currency values.
				EFI_Account_CpyCodeDtl accountCpyCodeDtl = EFI_Account_CpyCodeDtl.loader(this._context)
						.SOID(retainedEarningsAccountID).CompanyCodeID(companyCodeID).Status(1).load();
				if (accountCpyCodeDtl != null && accountCpyCodeDtl.getIsOnlyCpyCodeCurrencyPosting() == 1) {
					currencyID = firstLocalCurrencyID;
				}
				keyParts.add(currencyID);
				keyParts.add(firstLocalCurrencyID);
				keyParts.add(balanceTable.getLong(i, "SecondLocalCurrencyID"));
				keyParts.add(balanceTable.getLong(i, "ThirdLocalCurrencyID"));
				Map<String, Object> keyValueMap = new HashMap();
				// The retained-earnings account's field states name the analysis fields it needs;
				// each must be filled in the P&L row and becomes part of the key.
				List<EFI_Account_CpyCode_FldState> fields = EFI_Account_CpyCode_FldState.loader(this._context)
						.CompanyCodeID(companyCodeID).SOID(retainedEarningsAccountID).loadList();
				if (fields != null && fields.size() > 0) {
					Iterator fieldIterator = fields.iterator();
					while (fieldIterator.hasNext()) {
						EFI_Account_CpyCode_FldState field = (EFI_Account_CpyCode_FldState) fieldIterator.next();
						String fieldKeyInVoucher = field.getFieldKeyInVoucher();
						Object value = balanceTable.getObject(i, fieldKeyInVoucher);
						// Null, 0 and blank values all count as missing: e.g. a required
						// ProfitCenterID of 0 on any P&L row aborts the whole company with a
						// message naming the source account and field.
						if (value != null && !value.equals(0L) && !ERPStringUtil.isBlankOrNull(value)) {
							keyParts.add(value);
							keyValueMap.put(fieldKeyInVoucher, value);
						} else {
							BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
							String flag = "0";
							Long accountID = balanceTable.getLong(i, "AccountID");
							BK_Account account = BK_Account.load(this.getMidContext(), accountID);
							String message = companyCode.getName() + "年结中止：" + "转出科目" + account.getUseCode()
									+ " " + account.getName() + "的" + "分析点" + fieldKeyInVoucher + "未分配！";
							this.resultMessages.put(companyCodeID, new String[] { flag, message });
							return null;
						}
					}
				}

				String balanceKey = ERPStringUtil.join(keyParts, ",");
				BigDecimal moneyBalance = balanceTable.getNumeric(i, "Money_end");
				BigDecimal firstLocalCurrencyMoney = balanceTable.getNumeric(i, "FirstLocalCurrencyMoney_end");
				BigDecimal secondLocalCurrencyMoney = balanceTable.getNumeric(i, "SecondLocalCurrencyMoney_end");
				BigDecimal thirdLocalCurrencyMoney = balanceTable.getNumeric(i, "ThirdLocalCurrencyMoney_end");
				if (accountCpyCodeDtl != null && accountCpyCodeDtl.getIsOnlyCpyCodeCurrencyPosting() == 1) {
					moneyBalance = firstLocalCurrencyMoney;
				}

				// Sums as aggregateBalances does, using the possibly replaced money amount.
				if (plBalanceMap.containsKey(balanceKey)) {
					BigDecimal[] aggregatedValues = plBalanceMap.get(balanceKey);
					aggregatedValues[0] = aggregatedValues[0].add(moneyBalance);
					aggregatedValues[1] = aggregatedValues[1].add(firstLocalCurrencyMoney);
					aggregatedValues[2] = aggregatedValues[2].add(secondLocalCurrencyMoney);
					aggregatedValues[3] = aggregatedValues[3].add(thirdLocalCurrencyMoney);
					plBalanceMap.put(balanceKey, aggregatedValues);
				} else {
					plBalanceMap.put(balanceKey, new BigDecimal[] { moneyBalance, firstLocalCurrencyMoney,
							secondLocalCurrencyMoney, thirdLocalCurrencyMoney });
				}

				analysisFieldValueMap.put(balanceKey, keyValueMap);
			}
		}

		return plBalanceMap;
	}

	/**
	 * Adds a record-type-2 detail for a retained-earnings key unless all four sums are zero;
	 * amounts keep the sign of the summed P&L balances, the opposite of the negated type-1
	 * details.
	 */
	private void addRetainedEarningsDtl(Long companyCodeID, Map.Entry<String, BigDecimal[]> entry,
			FI_BalanceInitialValues balanceInitialValues, Map<String, Map<String, Object>> analysisFieldValueMap)
			throws Throwable {
		String balanceKey = entry.getKey();
		BigDecimal[] balanceValues = entry.getValue();
		BigDecimal balanceMoney = balanceValues[0];
		BigDecimal firstLocalCurrencyBalance = balanceValues[1];
		BigDecimal secondLocalCurrencyBalance = balanceValues[2];
		BigDecimal thirdLocalCurrencyBalance = balanceValues[3];
		if (BigDecimal.ZERO.compareTo(balanceMoney) == 0 && BigDecimal.ZERO.compareTo(firstLocalCurrencyBalance) == 0
				&& BigDecimal.ZERO.compareTo(secondLocalCurrencyBalance) == 0
				&& BigDecimal.ZERO.compareTo(thirdLocalCurrencyBalance) == 0) {
			return;
		}

		EFI_BalanceInitialValuesDtl balanceInitialValuesDtl = balanceInitialValues.newEFI_BalanceInitialValuesDtl();
		// Key positions follow aggregatePLBalances: 0 is the retained-earnings account, 1 is
		// always 0, 2 to 5 are the currencies.
		String[] keyParts = ERPStringUtil.splitHasNVL(balanceKey, ",");
		Long retainedEarningsAccountID = TypeConvertor.toLong(keyParts[0]);
		balanceInitialValuesDtl.setRecordType(2);
		balanceInitialValuesDtl.setAccountID(retainedEarningsAccountID);
		balanceInitialValuesDtl.setDirection(1);
		balanceInitialValuesDtl.setSpecialGLID(0L);
		// The country account comes from the retained-earnings account's company code settings for
		// this company.
		balanceInitialValuesDtl.setCountryAccountID(EFI_Account_CpyCodeDtl.loader(this._context)
				.SOID(retainedEarningsAccountID).CompanyCodeID(companyCodeID).loadNotNull().getCountryAccountID());
		balanceInitialValuesDtl.setCurrencyID(TypeConvertor.toLong(keyParts[2]));
		balanceInitialValuesDtl.setFirstLocalCurrencyID(TypeConvertor.toLong(keyParts[3]));
		balanceInitialValuesDtl.setSecondLocalCurrencyID(TypeConvertor.toLong(keyParts[4]));
		balanceInitialValuesDtl.setThirdLocalCurrencyID(TypeConvertor.toLong(keyParts[5]));
		// Each configured analysis field is set through its set<Field>(Long) method with the value
		// stored for this key, so every field key needs such a setter on the detail entity.
		List<EFI_Account_CpyCode_FldState> fields = EFI_Account_CpyCode_FldState.loader(this._context)
				.SOID(retainedEarningsAccountID).loadList();
		if (fields != null && fields.size() > 0) {
			Map<String, Object> keyValueMap = (Map) analysisFieldValueMap.get(balanceKey);
			Iterator fieldIterator = fields.iterator();
			while (fieldIterator.hasNext()) {
				EFI_Account_CpyCode_FldState field = (EFI_Account_CpyCode_FldState) fieldIterator.next();
				String fieldKeyInVoucher = field.getFieldKeyInVoucher();
				Long fieldKeyValue = TypeConvertor.toLong(keyValueMap.get(fieldKeyInVoucher));
				balanceInitialValuesDtl.getClass().getMethod("set" + fieldKeyInVoucher, Long.class)
						.invoke(balanceInitialValuesDtl, TypeConvertor.toLong(fieldKeyValue));
			}
		}

		balanceInitialValuesDtl.setMoney(balanceMoney);
		balanceInitialValuesDtl.setFirstLocalCurrencyMoney(firstLocalCurrencyBalance);
		balanceInitialValuesDtl.setSecondLocalCurrencyMoney(secondLocalCurrencyBalance);
		balanceInitialValuesDtl.setThirdLocalCurrencyMoney(thirdLocalCurrencyBalance);
		// Runs after account, currencies, analysis fields and amounts are all set on the detail.
		AnalysisStringUtil.processAccountAnalysis(this._context, balanceInitialValuesDtl);
	}

	/**
	 * Sorts both result tables, deletes earlier results of the same year, test flag, ledger and
	 * selected companies, and saves all rows in one new result document. A test run therefore only
	 * replaces test results and a live run only live ones; stopped companies lose their old
	 * results too.
	 */
	private void sortAndSaveResults(String companyCodeIDs, DataTable[] resultTables) throws Throwable {
		SortCriteria[] sortArr1 = new SortCriteria[] { new SortCriteria("LedgerID", true),
				new SortCriteria("PeriodYear", true), new SortCriteria("CompanyCodeID", true),
				new SortCriteria("AccountCode", true), new SortCriteria("CustomerID", true),
				new SortCriteria("VendorID", true), new SortCriteria("MaterialID", true),
				new SortCriteria("AssetID", true), new SortCriteria("CostCenterID", true),
				new SortCriteria("HR_EmployeeID_Analysis", true), new SortCriteria("BusinessAreaID", true),
				new SortCriteria("ProfitCenterID", true), new SortCriteria("SegmentID", true),
				new SortCriteria("FunctionalAreaID", true), new SortCriteria("CurrencyID", true) };
		// Balance-sheet rows sort ascending by ledger, year, company, account code, then analysis
		// fields and currency.
		resultTables[0].setSort(sortArr1);
		resultTables[0].sort();
		// P&L rows sort by retained-earnings account code before account code, so individual P&L
		// rows and retained-earnings rows group by the account they close into.
		SortCriteria[] sortArr2 = new SortCriteria[] { new SortCriteria("LedgerID", true),
				new SortCriteria("PeriodYear", true), new SortCriteria("CompanyCodeID", true),
				new SortCriteria("REAccountCode", true), new SortCriteria("CustomerID", true),
				new SortCriteria("VendorID", true), new SortCriteria("MaterialID", true),
				new SortCriteria("AssetID", true), new SortCriteria("CostCenterID", true),
				new SortCriteria("HR_EmployeeID_Analysis", true), new SortCriteria("BusinessAreaID", true),
				new SortCriteria("ProfitCenterID", true), new SortCriteria("SegmentID", true),
				new SortCriteria("FunctionalAreaID", true), new SortCriteria("CurrencyID", true),
				new SortCriteria("AccountCode", true) };
		resultTables[1].setSort(sortArr2);
		resultTables[1].sort();
		FI_GLCarryForwardResult resultDoc = this.newBillEntity(FI_GLCarryForwardResult.class);
		resultDoc.setNotRunValueChanged();
		SqlString deleteD1SQL = (new SqlString())
				.append(new Object[] { "DELETE FROM EFI_GLCarryForwardResultD1 WHERE PeriodYear=", this.nextYear,
						" AND IsTestRun=" })
				.appendPara(this.testRun ? 1 : 0);
		deleteD1SQL.append(new Object[] { " AND LedgerID=" }).appendPara(this.ledgerID);
		// genMultiParameters expands the same comma-separated company IDs that were loaded, one
		// parameter each.
		deleteD1SQL.append(new Object[] { " AND CompanyCodeID IN (" })
				.append(new Object[] { SqlStringUtil.genMultiParameters(companyCodeIDs) })
				.append(new Object[] { ")" });
		SqlString deleteD2SQL = (new SqlString())
				.append(new Object[] { "DELETE FROM EFI_GLCarryForwardResultD2 WHERE PeriodYear=", this.nextYear,
						" AND IsTestRun=" })
				.appendPara(this.testRun ? 1 : 0);
		deleteD2SQL.append(new Object[] { " AND LedgerID=" }).appendPara(this.ledgerID);
		deleteD2SQL.append(new Object[] { " AND CompanyCodeID IN (" })
				.append(new Object[] { SqlStringUtil.genMultiParameters(companyCodeIDs) })
				.append(new Object[] { ")" });
		// Old rows are deleted before the new document is saved, through the same context.
		this._context.executeUpdate(deleteD1SQL);
		this._context.executeUpdate(deleteD2SQL);
		this.fillResultEntities(resultTables, resultDoc);
		this.directSaveNoCache(resultDoc);
	}

	/**
	 * Copies each row of resultTables[0] into a D1 detail and each row of resultTables[1] into a
	 * D2 detail; only D2 receives REAccountCode and RetainedEarningsAccountID.
	 */
	private void fillResultEntities(DataTable[] resultTables, FI_GLCarryForwardResult resultDoc) throws Throwable {
		DataTable balanceSheetTable = resultTables[0];

		EFI_GLCarryForwardResultD1 resultD1;
		for (int i = 0; i < balanceSheetTable.size(); ++i) {
			resultD1 = resultDoc.newEFI_GLCarryForwardResultD1();
			resultD1.setIsRetainedEarningAccount(balanceSheetTable.getInt(i, "IsRetainedEarningAccount"));
			resultD1.setIsBalanceSheetAccount(balanceSheetTable.getInt(i, "IsBalanceSheetAccount"));
			resultD1.setIsTestRun(balanceSheetTable.getInt(i, "IsTestRun"));
			resultD1.setLedgerID(balanceSheetTable.getLong(i, "LedgerID"));
			resultD1.setPeriodYear(balanceSheetTable.getInt(i, "PeriodYear"));
			resultD1.setCompanyCodeID(balanceSheetTable.getLong(i, "CompanyCodeID"));
			resultD1.setAccountID(balanceSheetTable.getLong(i, "AccountID"));
			resultD1.setCurrencyID(balanceSheetTable.getLong(i, "CurrencyID"));
			resultD1.setFirstLocalCurrencyID(balanceSheetTable.getLong(i, "FirstLocalCurrencyID"));
			resultD1.setSecondLocalCurrencyID(balanceSheetTable.getLong(i, "SecondLocalCurrencyID"));
			resultD1.setThirdLocalCurrencyID(balanceSheetTable.getLong(i, "ThirdLocalCurrencyID"));
			resultD1.setMoney(balanceSheetTable.getNumeric(i, "Money"));
			resultD1.setFirstLocalCurrencyMoney(balanceSheetTable.getNumeric(i, "FirstLocalCurrencyMoney"));
			resultD1.setSecondLocalCurrencyMoney(balanceSheetTable.getNumeric(i, "SecondLocalCurrencyMoney"));
			resultD1.setThirdLocalCurrencyMoney(balanceSheetTable.getNumeric(i, "ThirdLocalCurrencyMoney"));
			resultD1.setDirection(balanceSheetTable.getInt(i, "Direction"));
			resultD1.setAccountCode(balanceSheetTable.getString(i, "AccountCode"));
			this.copyAnalysisLongs(balanceSheetTable, i, resultD1);
		}

		DataTable profitLossTable = resultTables[1];

		for (int i = 0; i < profitLossTable.size(); ++i) {
			EFI_GLCarryForwardResultD2 resultD2 = resultDoc.newEFI_GLCarryForwardResultD2();
			resultD2.setIsRetainedEarningAccount(profitLossTable.getInt(i, "IsRetainedEarningAccount"));
			resultD2.setIsBalanceSheetAccount(profitLossTable.getInt(i, "IsBalanceSheetAccount"));
			resultD2.setIsTestRun(profitLossTable.getInt(i, "IsTestRun"));
			resultD2.setLedgerID(profitLossTable.getLong(i, "LedgerID"));
			resultD2.setPeriodYear(profitLossTable.getInt(i, "PeriodYear"));
			resultD2.setCompanyCodeID(profitLossTable.getLong(i, "CompanyCodeID"));
			resultD2.setAccountID(profitLossTable.getLong(i, "AccountID"));
			resultD2.setCurrencyID(profitLossTable.getLong(i, "CurrencyID"));
			resultD2.setFirstLocalCurrencyID(profitLossTable.getLong(i, "FirstLocalCurrencyID"));
			resultD2.setSecondLocalCurrencyID(profitLossTable.getLong(i, "SecondLocalCurrencyID"));
			resultD2.setThirdLocalCurrencyID(profitLossTable.getLong(i, "ThirdLocalCurrencyID"));
			resultD2.setMoney(profitLossTable.getNumeric(i, "Money"));
			resultD2.setFirstLocalCurrencyMoney(profitLossTable.getNumeric(i, "FirstLocalCurrencyMoney"));
			resultD2.setSecondLocalCurrencyMoney(profitLossTable.getNumeric(i, "SecondLocalCurrencyMoney"));
			resultD2.setThirdLocalCurrencyMoney(profitLossTable.getNumeric(i, "ThirdLocalCurrencyMoney"));
			resultD2.setDirection(profitLossTable.getInt(i, "Direction"));
			resultD2.setAccountCode(profitLossTable.getString(i, "AccountCode"));
			resultD2.setREAccountCode(profitLossTable.getString(i, "REAccountCode"));
			resultD2.setRetainedEarningsAccountID(profitLossTable.getLong(i, "RetainedEarningsAccountID"));
			this.copyAnalysisLongs(profitLossTable, i, resultD2);
		}

	}

	/**
	 * Copies every analysis-style field, chosen by the same name rule as setAnalysisLongs, from
	 * row i of sourceTable to targetEntity through getLong and set<Field>(Long) by reflection; the
	 * target needs a setter for every such field.
	 */
	private void copyAnalysisLongs(DataTable sourceTable, int i, AbstractTableEntity targetEntity) throws Throwable {
		Field[] fields = EFI_AnalysisRepository.class.getDeclaredFields();
		Field[] fieldArray = fields;
		int fieldCount = fields.length;

		for (int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
			Field field = fieldArray[fieldIndex];
			String fieldName = field.getName();
			if ((fieldName.endsWith("ID") || fieldName.endsWith("_Analysis")) && !"OID".equals(fieldName)
					&& !"SOID".equals(fieldName) && !"POID".equals(fieldName) && !"VERID".equals(fieldName)
					&& !"DVERID".equals(fieldName) && !"AccountID".equals(fieldName)) {
				Object value = sourceTable.getClass().getMethod("getLong", Integer.TYPE, String.class).invoke(sourceTable, i,
						fieldName);
				targetEntity.getClass().getMethod("set" + fieldName, Long.class).invoke(targetEntity,
						TypeConvertor.toLong(value));
			}
		}

	}

	/**
	 * Decides whether an analysis column is shown: true when any result detail has a non-zero
	 * value for it. Keys starting with "PL" address D2 and lose that prefix, e.g. "PLCustomerID"
	 * reads getCustomerID on D2 details; other keys such as "CustomerID" read D1.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean getVisible(String tableKey) throws Throwable {
		FI_GLCarryForwardResult resultDoc = FI_GLCarryForwardResult.parseDocument(this.getDocument());
		if (!tableKey.startsWith("PL")) {
			List<EFI_GLCarryForwardResultD1> details = resultDoc.efi_gLCarryForwardResultD1s();
			if (details.size() > 0) {
				List<Object> tempResultList = new ArrayList<>();

				for (EFI_GLCarryForwardResultD1 detail : details) {
					Long value = TypeConvertor
							.toLong(detail.getClass().getMethod("get" + tableKey).invoke(detail));
					if (value != 0L) {
						tempResultList.add(value);
					}
				}

				return tempResultList.size() > 0;
			}
		} else {
			List<EFI_GLCarryForwardResultD2> details = resultDoc.efi_gLCarryForwardResultD2s();
			if (details.size() > 0) {
				List<Object> tempResults = new ArrayList<>();

				for (EFI_GLCarryForwardResultD2 detail : details) {
					Long value = TypeConvertor
							.toLong(detail.getClass().getMethod("get" + tableKey.substring(2)).invoke(detail));
					if (value != 0L) {
						tempResults.add(value);
					}
				}

				return tempResults.size() > 0;
			}
		}

		// Reached only when the chosen detail list is empty, so columns stay visible when there is
		// nothing to judge.
		return true;
	}
}
