/*
 * Runs an AR/AP reclassification from the parameters held in the current form entity.
 * loadSortParameters must run first, because it fills the instance fields that every later step
 * reads. The code recalculates voucher balances for the key-date period and reads them per ledger,
 * account and customer or vendor. For each ledger in the valuation area's ledger group, it groups
 * balance rows by partner and adjustment or target account. It then builds a posting voucher and a
 * reversal voucher, and the reversal voucher carries the same entries with negated amounts.
 * addVoucherEntry marks the rows it handles in the balance table, and only those rows are copied
 * into the result table; when posting, the vouchers and a history record are saved.
 */
package com.vellelia.erp.fi.reclassify;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_AccountChart;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_ARAPSortHisoryDtl;
import com.vellelia.erp.billentity.EFI_AccountPrinciple;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_LedgerGroupDtl;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_SpecialGL_Account;
import com.vellelia.erp.billentity.EFI_ValuationArea;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_ARAPSort;
import com.vellelia.erp.billentity.FI_ARAPSortHisory;
import com.vellelia.erp.billentity.FI_LedgerGroup;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.balance.UpdateBalance;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ARAPReclassify extends EntityContextAction {

	// base config
	private Long companyCodeID;
	/**
	 * Key date from the parameters, used as the fallback for the document and posting dates and to
	 * find the balance period.
	 */
	private Long keyDate;
	private Long ARAPSortMethodID;
	private Long valuationAreaID;
	/**
	 * Year-period of the key date, used as the FiscalYearPeriod filter for the balance
	 * recalculation and query.
	 */
	private int yearPeriod;

	/**
	 * Ledger group derived from the valuation area's accounting principle; its detail rows give
	 * the ledgers to process.
	 */
	private Long ledgerGroupID;
	/**
	 * Built lazily by appendResultRow and shared across all ledgers, so it accumulates rows from
	 * every ledger in one run.
	 */
	private DataTable resultTable;
	private boolean isPosting;

	private Long documentDate;
	private Long voucherTypeID;
	private Long postingDate;
	/**
	 * Encoded as year * 1000 + period, so fillVoucherHeader can split it with / 1000 and % 1000;
	 * for example, 7003 gives year 7 and period 3.
	 */
	private int fiscalYearPeriod;

	private Long reversalVoucherTypeID;
	private Long reversalPostingDate;
	private int reversalFiscalYearPeriod;

	/**
	 * Account chart and currency come from the company code and are reused for every voucher
	 * header and entry.
	 */
	private Long accountChartID;
	private Long currencyID;

	/**
	 * Collects voucher pairs across all ledgers; exec1 saves them only when posting is requested.
	 */
	List<FI_Voucher> vouchers;

	public ARAPReclassify(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean exec() throws Throwable {
		// A null result means there were no balances or no ledgers, so no result form is opened
		// and true is returned.
		DataTable resultTable = this.exec1();
		if (resultTable == null) {
			return true;
		}

		String formKey = "FI_ARAPSortResult";
		// The result table is bound to the FI_ARAPSortResult form, and a NewFormShow UI command
		// carrying that form's JSON is appended to the current document.
		RichDocument document = MidContextTool.newDocument(this.getMidContext(), formKey);
		document.setDataTable("Table0_FI_ARAPSortResult", resultTable);
		JSONObject json = new JSONObject();
		json.put("formKey", formKey);
		json.put("doc", document.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json));

		return false;
	}

	public DataTable exec1() throws Throwable {
		// Parameter loading must come before queryBalance, which depends on companyCodeID,
		// yearPeriod and ARAPSortMethodID set here.
		this.loadSortParameters();
		DataTable balanceTable = this.queryBalance();

		if (balanceTable == null) {
			return null;
		}

		Set<Long> ledgerIDs = this.getLedgerIDs();
		if (ledgerIDs == null) {
			return null;
		}
		for (Long ledgerID : ledgerIDs) {
			// Each ledger reads only its own rows from the shared balance table and adds its
			// vouchers and result rows to the shared fields.
			this.reclassifyLedger(balanceTable, ledgerID);
		}

		// Without posting, vouchers are still built in memory and rows are still marked, but
		// nothing is saved; the preview result is returned.
		if (!this.isPosting) {
			return this.resultTable;
		}

		if (this.vouchers == null || this.vouchers.size() == 0) {
			return this.resultTable;
		}

		// Each voucher is saved with the voucher save formula; the history record is written only
		// after all vouchers have been saved.
		for (FI_Voucher voucher : this.vouchers) {
			save(voucher,
					"com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
		}

		//重分类历史表
		saveHistory();
		return this.resultTable;
	}

	private void saveHistory() throws Throwable
	{
		// History is written only for a posting run that produced at least one result row.
		if (!this.isPosting || this.resultTable == null || this.resultTable.size() == 0)
		{
			return;
		}

		FI_ARAPSortHisory hisory = this.newBillEntity(FI_ARAPSortHisory.class);
		hisory.setClientID(this.getClientID());
		hisory.setCompanyCodeID(this.companyCodeID);
		hisory.setKeyDate(this.keyDate);
		hisory.setARAPSortMethodID(this.ARAPSortMethodID);
		hisory.setValuationAreaID(this.valuationAreaID);
		
		//历史表明细
		int colCnt = resultTable.getMetaData().getColumnCount();
		int rowCnt = resultTable.size();

		for(int i = 0;i < rowCnt; i ++)
		{
			EFI_ARAPSortHisoryDtl hisoryDtl = hisory.newEFI_ARAPSortHisoryDtl(); 
			
			for(int j = 0;j < colCnt; j ++)
			{
				String key = resultTable.getMetaData().getColumnInfo(j).getColumnKey();
				Object value = resultTable.getObject(i, key);
				
				if(hisoryDtl.rst.getMetaData().constains(key))
				{
					hisoryDtl.valueByColumnName(key, value);
				}
			}
		}
		
		save(hisory);
	}
	
	private void reclassifyLedger(DataTable balanceTable, Long ledgerID) throws Throwable {
		// Outer key is "AR" or "AP"; inner map is keyed by group key in insertion order and lists
		// the balance row indexes in each group.
		HashMap<String, Map<String, List<Integer>>> rowMap = new HashMap<String, Map<String, List<Integer>>>();
		int rowCount = balanceTable.size();
		for (int i = 0; i < rowCount; i++) {
			if (!balanceTable.getLong(i, "LedgerID").equals(ledgerID)) {
				continue;
			}

			this.groupRow(rowMap, balanceTable, i, ledgerID);
		}

		// Vouchers must be built before the result rows are appended, because addVoucherEntry sets
		// IsDone and the voucher IDs that appendResultRow copies.
		this.createVouchers(balanceTable, ledgerID, rowMap);

		for (int i = 0; i < rowCount; i++) {
			if (!balanceTable.getLong(i, "LedgerID").equals(ledgerID)) {
				continue;
			}
			// Rows that groupRow skipped keep IsDone = 0, so appendResultRow ignores them.
			this.appendResultRow(balanceTable, i);
		}
	}

	private void createVouchers(DataTable balanceTable, Long ledgerID, Map<String, Map<String, List<Integer>>> rowMap)
			throws Throwable {
		// Returns when no row of this ledger passed groupRow's sign and zero checks.
		if (rowMap == null || rowMap.size() == 0) {
			return;
		}

		if (this.vouchers == null) {
			this.vouchers = new ArrayList<FI_Voucher>();
		}

		// Each account type produces one pair: a normal voucher and a reversal ("common") voucher
		// with the same entries. If the normal voucher ends up with no entries, neither voucher is
		// added.
		for (String accountType : rowMap.keySet()) {
			FI_Voucher voucherNormal = this.newBillEntity(FI_Voucher.class);
			FI_Voucher voucherCommon = this.newBillEntity(FI_Voucher.class);

			this.fillVoucherHeader(voucherNormal, ledgerID, false);
			this.fillVoucherEntries(voucherNormal, balanceTable, accountType, rowMap.get(accountType), false);
			if (voucherNormal.efi_voucherDtl_Entrys().size() == 0) {
				continue;
			}

			this.fillVoucherHeader(voucherCommon, ledgerID, true);
			// The reversal voucher's entries run in the same order as the normal voucher's.
			// Because it is filled second, its IDs overwrite the Reversal* columns while the
			// Posting* columns keep the normal voucher's IDs.
			this.fillVoucherEntries(voucherCommon, balanceTable, accountType, rowMap.get(accountType), true);

			this.vouchers.add(voucherNormal);
			this.vouchers.add(voucherCommon);
		}
	}

	private void fillVoucherHeader(FI_Voucher voucher, Long ledgerID, boolean isCommon) throws Throwable {
		voucher.setClientID(this.getClientID());
		// Both voucher types use the same document date; only the posting date, translation date,
		// voucher type and fiscal period switch to the reversal values.
		voucher.setDocumentDate(isCommon ? this.documentDate : this.documentDate);
		voucher.setPostingDate(isCommon ? this.reversalPostingDate : this.postingDate);
		voucher.setTranslationDate(isCommon ? this.reversalPostingDate : this.postingDate);
		voucher.setVoucherTypeID(isCommon ? this.reversalVoucherTypeID : this.voucherTypeID);

		voucher.setCompanyCodeID(this.companyCodeID);
		voucher.setAccountChartID(this.accountChartID);
		voucher.setCountryAccountChartID(0L);
		voucher.setCurrencyID(this.currencyID);
		// The rate is fixed at 1 because the voucher currency is set to the company code currency.
		voucher.setFirstExchangeRate(BigDecimal.ONE);
		voucher.setLedgerGroupID(this.ledgerGroupID);
		voucher.setLedgerID(ledgerID);
		voucher.setFiscalYearPeriod(isCommon ? this.reversalFiscalYearPeriod : this.fiscalYearPeriod);
		voucher.setFiscalYear(isCommon ? (this.reversalFiscalYearPeriod / 1000) : (this.fiscalYearPeriod / 1000));
		voucher.setFiscalPeriod(isCommon ? (this.reversalFiscalYearPeriod % 1000) : (this.fiscalYearPeriod % 1000));
		// Each voucher is created with status 3, with the current date as its modify, check and
		// audit dates and the current user as both checker and auditor.
		voucher.setStatus(3);

		Long curDateLong = ERPDateUtil.getNowDateLong();
		voucher.setModifyDate(curDateLong);
		voucher.setCheckDate(curDateLong);
		voucher.setAuditDate(curDateLong);

		voucher.setCheckerID(this.getMidContext().getEnv().getUserID());
		voucher.setAuditorID(this.getMidContext().getEnv().getUserID());
	}

	private void fillVoucherEntries(FI_Voucher voucher, DataTable balanceTable, String accountType,
			Map<String, List<Integer>> tmpRowMap, boolean isCommon) throws Throwable {
		if (tmpRowMap == null || tmpRowMap.size() == 0) {
			return;
		}

		// Each row sits in two groups, its adjustment key and its target key, so each row yields
		// two entries per voucher, one on each side.
		for (String groupKey : tmpRowMap.keySet()) {
			List<Integer> rowList = tmpRowMap.get(groupKey);
			if (rowList == null || rowList.size() == 0) {
				continue;
			}

			for (Integer rowIndex : rowList) {
				this.addVoucherEntry(voucher, balanceTable, rowIndex, accountType, groupKey, isCommon);
			}
		}
	}

	/**
	 * Decodes the group key built by buildGroupKey (partner|account|special flag|target flag) into
	 * one voucher line. The line's direction, posting key and whether it posts to a customer, a
	 * vendor or a GL account all come from that key. For example, on AR, "1001|2003|1|0" gives
	 * customer 1001, account 2003, a special GL line and the adjustment side, so direction is 1
	 * and the posting key is "09".
	 */
	private void addVoucherEntry(FI_Voucher voucher, DataTable balanceTable, int rowIndex, String accountType,
			String groupKey, boolean isCommon) throws Throwable {
		Long rowAccountID = balanceTable.getLong(rowIndex, "AccountID");
		BigDecimal localBalance = balanceTable.getNumeric(rowIndex, this.getBalanceColumn(voucher.getLedgerID()));

		String[] gk = ERPStringUtil.split(groupKey, "|");
		Long customerID = TypeConvertor.toLong(gk[0]);
		// The first key part is the partner ID, whether customer or vendor, so the same value
		// serves as both.
		Long vendorID = customerID;
		Long reconAccountID = TypeConvertor.toLong(gk[1]);
		boolean isSpecialGLAccount = TypeConvertor.toInteger(gk[2]) != 0;
		boolean isTargetAccount = TypeConvertor.toInteger(gk[3]) != 0;
		boolean isAR = "AR".equalsIgnoreCase(accountType);

		int direction = 0;
		String postingKeyCode = "";
		if (isAR) {
			// AR debits the adjustment side and credits the target side; AP below does the
			// reverse.
			direction = isTargetAccount ? -1 : 1;
			if (customerID > 0 && isSpecialGLAccount) {
				// 09-特别总账借记客户发票，19-特别总账贷记客户发票
				postingKeyCode = direction == 1 ? "09" : "19";
			} else if (customerID > 0) {
				// 05-非特殊总账借记客户发票；15-非特殊总账贷记客户发票
				postingKeyCode = direction == 1 ? "05" : "15";
			} else {
				// A partner ID of 0 means buildGroupKey found reconciliation account type "_", so
				// the line posts to a plain GL account with key 40 or 50.
				postingKeyCode = direction == 1 ? "40" : "50";
			}
		} else {
			direction = isTargetAccount ? 1 : -1;
			if (vendorID > 0 && isSpecialGLAccount) {
				// 29-特别总账贷记供应商；39-特别总账借记供应商
				postingKeyCode = direction == 1 ? "29" : "39";
			} else if (vendorID > 0) {
				// 25-非特殊总账贷记供应商；35-非特殊总账借记供应商
				postingKeyCode = direction == 1 ? "25" : "35";
			} else {
				// 40-借记总账 50-贷记总账
				postingKeyCode = direction == 1 ? "40" : "50";
			}
		}

		// loadNotNull is used, so a missing posting key code stops the run with an error.
		EFI_PostingKey postingKey = EFI_PostingKey.loader(this.getMidContext()).Code(postingKeyCode).loadNotNull();
		EFI_VoucherDtl_Entry dtlEntry = voucher.newEFI_VoucherDtl_Entry();
		dtlEntry.setPostingKeyID(postingKey.getOID());
		dtlEntry.setDirection(direction);
		if (customerID <= 0) {
			dtlEntry.setGLAccountID(reconAccountID);
		} else if (isAR) {
			dtlEntry.setCustomerID(customerID);
		} else {
			dtlEntry.setVendorID(vendorID);
		}

		if (isSpecialGLAccount) {
			// The balance row's own account and the adjustment or target account together identify
			// the special GL indicator.
			dtlEntry.setSpecialGLID(this.getSpecialGLID(rowAccountID, reconAccountID));
		}

		dtlEntry.setAccountID(reconAccountID);
		dtlEntry.setCompanyCodeID(this.companyCodeID);
		dtlEntry.setItemCurrencyID(this.currencyID);
		dtlEntry.setItemFirstLocalCurrencyID(this.currencyID);
		// The amount is always positive on the normal voucher and negative on the reversal
		// voucher; for example, a balance of -500 posts 500 and then -500.
		dtlEntry.setMoney(isCommon ? localBalance.abs().negate() : localBalance.abs());
		dtlEntry.setFirstLocalCurrencyMoney(isCommon ? localBalance.abs().negate() : localBalance.abs());

		// 日记账分录标识为已处理
		balanceTable.setInt(rowIndex, "IsDone", 1);

		// 非过账，下面不需要过账处理
		if (!this.isPosting) {
			return;
		}

		// 回写凭证ID/明细ID
		if (isCommon) {
			// The entry's OID and the voucher (SOID) are written back so the result table and
			// history can link each balance row to its voucher lines.
			balanceTable.setLong(rowIndex, "ReversalPostingVchDtlID", dtlEntry.getOID());
			balanceTable.setLong(rowIndex, "ReversalPostingVchID", dtlEntry.getSOID());
		} else {
			balanceTable.setLong(rowIndex, "PostingVchDtlID", dtlEntry.getOID());
			balanceTable.setLong(rowIndex, "PostingVchID", dtlEntry.getSOID());
		}
	}

	/**
	 * Looks up the special GL account setting whose ReconAccountID is the balance row's account
	 * and whose SpecialGLAccountID is the adjustment or target account. When none exists, it
	 * throws an error that names the chart and both account codes.
	 */
	private Long getSpecialGLID(Long accountID, Long reconAccountID) throws Throwable {
		EFI_SpecialGL_Account specAccount = EFI_SpecialGL_Account.loader(this.getMidContext())
				.AccountChartID(this.accountChartID).ReconAccountID(accountID).SpecialGLAccountID(reconAccountID)
				.loadFirst();
		if (specAccount == null) {
			BK_AccountChart accountChart = BK_AccountChart.load(this.getMidContext(), this.accountChartID);
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			BK_Account reconAccount = BK_Account.load(this.getMidContext(), reconAccountID);

			String accountChartCode = accountChart.getCode();
			String accountCode = account.getUseCode();
			String reconAccountcCode = reconAccount.getUseCode();

			throw new Exception(
					String.format("请设置科目表中 %s 科目 %s 转为科目 %s 的特别总账标识", accountChartCode, accountCode, reconAccountcCode));
		}

		return specAccount.getSpecialGLID();
	}

	/**
	 * Adds a balance row under both its adjustment group key and its target group key, but only
	 * when its balance is nonzero and has the expected sign. Customer rows must be negative and
	 * all other rows positive. For example, a customer row of -300 is grouped, while +300 is
	 * skipped.
	 */
	private void groupRow(Map<String, Map<String, List<Integer>>> rowMap, DataTable balanceTable, int currentRow,
			Long ledgerID) throws Throwable {
		String ledgerColumnKey = this.getBalanceColumn(ledgerID);
		if (ERPStringUtil.isBlankOrNull(ledgerColumnKey)) {
			return;
		}

		Long customerID = balanceTable.getLong(currentRow, "CustomerID");
		Long vendorID = balanceTable.getLong(currentRow, "VendorID");
		Long accountID = balanceTable.getLong(currentRow, "AccountID");
		Long arAdjustAccountID = balanceTable.getLong(currentRow, "ARAdjustAccountID");
		Long apAdjustAccountID = balanceTable.getLong(currentRow, "APAdjustAccountID");
		Long arTargetAccountID = balanceTable.getLong(currentRow, "ARTargetAccountID");
		Long apTargetAccountID = balanceTable.getLong(currentRow, "APTargetAccountID");

		BigDecimal localBalance = balanceTable.getNumeric(currentRow, ledgerColumnKey);
		// A row with a positive CustomerID is treated as AR; any other row is treated as AP and
		// uses the vendor ID and the AP adjustment and target accounts.
		int balanceSignum = customerID > 0 ? -1 : 1;
		if (localBalance == null || BigDecimal.ZERO.compareTo(localBalance) == 0
				|| localBalance.signum() != balanceSignum) {
			return;
		}

		String accountTypeStr = customerID > 0 ? "AR" : "AP";
		Long customerOrVendorID = customerID > 0 ? customerID : vendorID;
		Long arOrAPAdjAccountID = customerID > 0 ? arAdjustAccountID : apAdjustAccountID;
		Long arOrAPTargetAccountID = customerID > 0 ? arTargetAccountID : apTargetAccountID;

		String adjGroupKey = this.buildGroupKey(customerOrVendorID, accountID, arOrAPAdjAccountID, false);
		String targetGroupKey = this.buildGroupKey(customerOrVendorID, accountID, arOrAPTargetAccountID, true);

		// Entries are created on demand; LinkedHashMap keeps the group keys in first-seen order,
		// and that order is the order of the voucher lines.
		if (!rowMap.containsKey(accountTypeStr)) {
			rowMap.put(accountTypeStr, new LinkedHashMap<String, List<Integer>>());
		}
		Map<String, List<Integer>> tmpRowMap = rowMap.get(accountTypeStr);

		if (!tmpRowMap.containsKey(adjGroupKey)) {
			tmpRowMap.put(adjGroupKey, new ArrayList<Integer>());
		}
		tmpRowMap.get(adjGroupKey).add(currentRow);

		if (!tmpRowMap.containsKey(targetGroupKey)) {
			tmpRowMap.put(targetGroupKey, new ArrayList<Integer>());
		}
		tmpRowMap.get(targetGroupKey).add(currentRow);
	}

	/**
	 * Copies one handled balance row into the result table, which is created on the first call.
	 * Money and PostingMoney are read from LocalBalance1, and PostingMoney is its absolute value.
	 */
	private void appendResultRow(DataTable balanceTable, int currentRow) throws Throwable {
		int isDone = balanceTable.getInt(currentRow, "IsDone");
		if (isDone == 0) {
			return;
		}

		if (this.resultTable == null) {
			this.initResultTable();
		}
		int appendRowIndex = this.resultTable.append();
		this.resultTable.setLong(appendRowIndex, "LedgerID", balanceTable.getLong(currentRow, "LedgerID"));
		this.resultTable.setLong(appendRowIndex, "CompanyCodeID", balanceTable.getLong(currentRow, "CompanyCodeID"));
		// "D" marks customer rows and "K" marks all other rows; PostingDirection below likewise
		// uses 1 for customers and -1 otherwise.
		this.resultTable.setString(appendRowIndex, "AccountType",
				balanceTable.getLong(currentRow, "CustomerID") > 0 ? "D" : "K");

		this.resultTable.setLong(appendRowIndex, "AccountID", balanceTable.getLong(currentRow, "AccountID"));
		this.resultTable.setLong(appendRowIndex, "CustomerID", balanceTable.getLong(currentRow, "CustomerID"));
		this.resultTable.setLong(appendRowIndex, "VendorID", balanceTable.getLong(currentRow, "VendorID"));
		this.resultTable.setNumeric(appendRowIndex, "LocalBalance", balanceTable.getNumeric(currentRow, "LocalBalance1"));

		this.resultTable.setLong(appendRowIndex, "AdjustAccountID",
				balanceTable.getLong(currentRow,
						balanceTable.getLong(currentRow, "CustomerID") > 0 ? "ARAdjustAccountID"
								: "APAdjustAccountID"));
		this.resultTable.setLong(appendRowIndex, "TargetAccountID",
				balanceTable.getLong(currentRow,
						balanceTable.getLong(currentRow, "CustomerID") > 0 ? "ARTargetAccountID"
								: "APTargetAccountID"));

		this.resultTable.setNumeric(appendRowIndex, "PostingMoney",
				balanceTable.getNumeric(currentRow, "LocalBalance1").abs());

		this.resultTable.setInt(appendRowIndex, "PostingDirection",
				balanceTable.getInt(currentRow, "CustomerID") > 0 ? 1 : -1);
		this.resultTable.setLong(appendRowIndex, "PostingVchID", balanceTable.getLong(currentRow, "PostingVchID"));
		this.resultTable.setLong(appendRowIndex, "PostingVchDtlID", balanceTable.getLong(currentRow, "PostingVchDtlID"));
		this.resultTable.setLong(appendRowIndex, "ReversalPostingVchID",
				balanceTable.getLong(currentRow, "ReversalPostingVchID"));
		this.resultTable.setLong(appendRowIndex, "ReversalPostingVchDtlID",
				balanceTable.getLong(currentRow, "ReversalPostingVchDtlID"));

		// Both voucher ID columns use the FI_Voucher__Dic item key, so the form can resolve the
		// IDs as voucher references.
		this.resultTable.setString(appendRowIndex, "PostingVchIDItemKey", "FI_Voucher__Dic");
		this.resultTable.setString(appendRowIndex, "ReversalPostingVchIDItemKey", "FI_Voucher__Dic");

		this.resultTable.batchUpdate();
	}

	/**
	 * Defines the result table columns; the names must match the keys appendResultRow writes and
	 * the history detail column names that saveHistory copies into.
	 */
	private void initResultTable() throws SQLException {
		ColumnInfo ledgerIDColumn = new ColumnInfo("LedgerID", 1010);
		ColumnInfo companyCodeIDColumn = new ColumnInfo("CompanyCodeID", 1010);
		ColumnInfo accountTypeColumn = new ColumnInfo("AccountType", 1002);
		ColumnInfo accountIDColumn = new ColumnInfo("AccountID", 1010);
		ColumnInfo customerIDColumn = new ColumnInfo("CustomerID", 1010);
		ColumnInfo vendorIDColumn = new ColumnInfo("VendorID", 1010);
		ColumnInfo localBalanceColumn = new ColumnInfo("LocalBalance", 1005);
		ColumnInfo arapAdjustAccountID = new ColumnInfo("AdjustAccountID", 1010);
		ColumnInfo arapTargetAccountID = new ColumnInfo("TargetAccountID", 1010);
		ColumnInfo postingMoneyColumn = new ColumnInfo("PostingMoney", 1005);
		ColumnInfo postingDirectionColumn = new ColumnInfo("PostingDirection", 1001);
		ColumnInfo postingVchIDColumn = new ColumnInfo("PostingVchID", 1010);
		ColumnInfo postingVchDtlIDColumn = new ColumnInfo("PostingVchDtlID", 1010);
		ColumnInfo dPostingVchIDColumn = new ColumnInfo("ReversalPostingVchID", 1010);
		ColumnInfo dPostingVchDtlIDColumn = new ColumnInfo("ReversalPostingVchDtlID", 1010);

		ColumnInfo postingVchIDItemKeyColumn = new ColumnInfo("PostingVchIDItemKey", 1002);
		ColumnInfo dPostingVchIDItemKeyColumn = new ColumnInfo("ReversalPostingVchIDItemKey", 1002);

		this.resultTable = new DataTable();
		this.resultTable.addColumn(ledgerIDColumn);
		this.resultTable.addColumn(companyCodeIDColumn);
		this.resultTable.addColumn(accountTypeColumn);

		this.resultTable.addColumn(accountIDColumn);
		this.resultTable.addColumn(customerIDColumn);
		this.resultTable.addColumn(vendorIDColumn);
		this.resultTable.addColumn(localBalanceColumn);

		this.resultTable.addColumn(arapAdjustAccountID);
		this.resultTable.addColumn(arapTargetAccountID);

		this.resultTable.addColumn(postingMoneyColumn);
		this.resultTable.addColumn(postingDirectionColumn);
		this.resultTable.addColumn(postingVchIDColumn);
		this.resultTable.addColumn(postingVchDtlIDColumn);
		this.resultTable.addColumn(dPostingVchIDColumn);
		this.resultTable.addColumn(dPostingVchDtlIDColumn);

		this.resultTable.addColumn(postingVchIDItemKeyColumn);
		this.resultTable.addColumn(dPostingVchIDItemKeyColumn);
	}

	/**
	 * Returns the first-local-currency balance column for every ledger; groupRow, addVoucherEntry
	 * and appendResultRow all read amounts through this column.
	 */
	private String getBalanceColumn(Long ledgerID) throws Throwable {
		return "LocalBalance1";
	}

	/**
	 * Builds the key "partner|account|special|target" for one side of a balance row. The special
	 * flag is 1 when the row's account differs from the adjustment or target account. When that
	 * account's reconciliation type in the company code is "_", the partner and special flag are
	 * cleared, which makes the line a plain GL line. For example, customer 1001, row account 2002
	 * and adjustment account 2003 give "1001|2003|1|0".
	 */
	private String buildGroupKey(Long customerOrVendorID, Long accountID, Long reconAccountID, boolean isTarget)
			throws Throwable {
		EFI_Account_CpyCodeDtl accountCodeDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.CompanyCodeID(this.companyCodeID).SOID(reconAccountID).loadNotNull();
		String reconAccountType = accountCodeDtl.getReconAccountType();
		Long partnerID = customerOrVendorID;
		int isSpecialStr = accountID.equals(reconAccountID) ? 0 : 1;

		if ("_".equalsIgnoreCase(reconAccountType)) {
			partnerID = 0L;
			isSpecialStr = 0; // 特别总账标识为空
		}

		return ERPStringUtil.join("|",
				new String[] { partnerID + "", reconAccountID + "", isSpecialStr + "", isTarget ? "1" : "0" });
	}

	/**
	 * Returns null when the ledger group is disabled or has no detail rows, and exec1 then
	 * produces no result. The set removes duplicate ledger IDs.
	 */
	private Set<Long> getLedgerIDs() throws Throwable {
		FI_LedgerGroup ledgerGroup = FI_LedgerGroup.load(this.getMidContext(), this.ledgerGroupID);
		if (ledgerGroup.getEnable() < 1) {
			return null;
		}

		Set<Long> result = new HashSet<Long>();
		List<EFI_LedgerGroupDtl> ledgerGroupDtlList = ledgerGroup.efi_ledgerGroupDtls();
		if (ledgerGroupDtlList == null || ledgerGroupDtlList.size() == 0) {
			return null;
		}

		for (EFI_LedgerGroupDtl ledgerGroupDtl : ledgerGroupDtlList) {
			result.add(ledgerGroupDtl.getLedgerID());
		}

		return result;
	}

	private DataTable queryBalance() throws Throwable {
		// Without a company code or a key-date period, no query runs and exec1 returns null.
		if (this.companyCodeID <= 0 || this.yearPeriod <= 0) {
			return null;
		}

		// 重算余额
		UpdateBalance.updateBalance(this.getMidContext(), "VoucherBalance", this.companyCodeID, this.yearPeriod);

		// 查询余额
		String sql = "select 0 as IsDone,0 as PostingVchID,0 as PostingVchDtlID,0 as ReversalPostingVchID,0 as ReversalPostingVchDtlID,b.ClientID,b.CompanyCodeID,b.LedgerID,b.FiscalYearPeriod,b.AccountID,a.CustomerID,a.VendorID,ar.AdjustAccountID as ARAdjustAccountID,ar.TargetAccountID as ARTargetAccountID,ap.AdjustAccountID as APAdjustAccountID,ap.TargetAccountID as APTargetAccountID,sum(b.Money_End) as Balance,sum(b.FirstLocalCryMoney_end) as LocalBalance1,sum(b.SecondLocalCryMoney_end) as LocalBalance2,sum(b.ThirdLocalCryMoney_end) as LocalBalance3 from EFI_VoucherBalance b " +
				"left join EFI_AnalysisRepository a on b.AnalysisString=a.AnalysisString " +
				"left join EFI_ARAPSortMethod_AR ar on b.ClientID=ar.ClientID and b.AccountChartID=ar.AccountChartID and b.AccountID=ar.ReconAccountID and ar.SOID=? " +
				"left join EFI_ARAPSortMethod_AP ap on b.ClientID=ap.ClientID and b.AccountChartID=ap.AccountChartID and b.AccountID=ap.ReconAccountID and ap.SOID=? " +
				"where (a.CustomerID>0 or a.VendorID>0) and (ar.ReconAccountID>0 OR ap.ReconAccountID>0) and b.ClientID=? and b.CompanyCodeID=? and b.FiscalYearPeriod=? " +
				" group by b.ClientID,b.CompanyCodeID,b.LedgerID,b.FiscalYearPeriod,b.AccountID,a.CustomerID,a.VendorID,"
				+ "ar.AdjustAccountID, ar.AdjustAccountID,ar.TargetAccountID,ap.AdjustAccountID,ap.TargetAccountID   " +
				" having  sum(b.FirstLocalCryMoney_end)<>0";

		DataTable dataTable = this.getMidContext().getPrepareResultSet(sql, this.ARAPSortMethodID,
				this.ARAPSortMethodID, this.getClientID(), this.companyCodeID, this.yearPeriod);
		return dataTable.size() == 0 ? null : dataTable;
	}

	private void loadSortParameters() throws Throwable {
		// Reads the parameters from the current form entity into the shared fields. It applies
		// defaults, resolves the company code's chart, currency and period type, and derives both
		// encoded posting periods and the key-date balance period.
		FI_ARAPSort ARAPSort = FI_ARAPSort.parseEntity(this.getMidContext());

		// 读取重分类方法参数
		this.companyCodeID = ARAPSort.getCompanyCodeID();
		this.keyDate = ARAPSort.getKeyDate();
		this.ARAPSortMethodID = ARAPSort.getARAPSortMethodID();
		this.valuationAreaID = ARAPSort.getValuationAreaID();

		// 获取过账信息
		this.isPosting = ARAPSort.getIsPosting() != 0;
		this.documentDate = ARAPSort.getVoucherDate();
		this.voucherTypeID = ARAPSort.getVoucherTypeID();
		this.postingDate = ARAPSort.getPostingDate();
		// 参数过账期间
		int postingFiscalPeriod = ARAPSort.getFiscalPeriod();

		this.reversalVoucherTypeID = ARAPSort.getReversalVoucherTypeID();
		this.reversalPostingDate = ARAPSort.getReversalPostingDate();
		// 参数冲销过账期间
		int reversalPostingFiscalPeriod = ARAPSort.getReversalFiscalPeriod();

		// 冲销凭证类型，如果参数中未指定则从凭证类型取
		if (this.reversalVoucherTypeID <= 0) {
			this.reversalVoucherTypeID = BK_VoucherType
					.load(this.getMidContext(), this.voucherTypeID).getReverseVoucherTypeID();
		}
		if (this.reversalVoucherTypeID <= 0) {
			throw new Exception("请指定冲销凭证类型");
		}

		// 日期为空则取关键日期
		if (this.documentDate <= 0) {
			this.documentDate = this.keyDate;
		}
		// 过账日期为空则取关键日期
		if (this.postingDate <= 0) {
			this.postingDate = this.keyDate;
		}
		// 冲销过账日期为空则取过账日期+1
		if (this.reversalPostingDate <= 0) {
			// The reversal posting date defaults to the posting date plus one day, after the
			// posting date itself has defaulted to the key date.
			this.reversalPostingDate = ERPDateUtil.dateLongAdd("d", 1, this.postingDate);
		}

		// 公司代码主数据获取以下信息：会计科目表、货币、期间类型
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
		this.accountChartID = companyCode.getAccountChartID();
		this.currencyID = companyCode.getCurrencyID();
		Long periodTypeID = companyCode.getPeriodTypeID();

		// 计算过账期间
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		int postingYear = periodFormula.getYearByDate(periodTypeID, this.postingDate);
		int postingPeriod = periodFormula.getPeriodByDate(periodTypeID, this.postingDate);
		// 过账日期为年末且过账期间>12，则过账期间=参数过账期间
		if (this.postingDate % 10000 == 1231 && postingFiscalPeriod > 12) {
			postingPeriod = postingFiscalPeriod;
		}
		this.fiscalYearPeriod = postingYear * 1000 + postingPeriod;

		// 计算冲销过账期间
		int reversalPostingYear = periodFormula.getYearByDate(periodTypeID, this.reversalPostingDate);
		int reversalPostingPeriod = periodFormula.getPeriodByDate(periodTypeID, this.reversalPostingDate);
		// 冲销过账日期为年末且冲销过账期间>12，则冲销过账期间=参数冲销过账期间
		if (this.reversalPostingDate % 10000 == 1231 && reversalPostingFiscalPeriod > 12) {
			reversalPostingPeriod = reversalPostingFiscalPeriod;
		}
		this.reversalFiscalYearPeriod = reversalPostingYear * 1000 + reversalPostingPeriod;

		// 获取关键日期对应的期间(用为余额段参数)
		this.yearPeriod = periodFormula.getYearPeriodByDate(periodTypeID, this.keyDate);

		// 评估范围： 会计原则-分类账组
		Long accountPrincipleID = EFI_ValuationArea.load(this.getMidContext(), this.valuationAreaID).getAccountPrinciplesID();
		this.ledgerGroupID = EFI_AccountPrinciple.load(this.getMidContext(), accountPrincipleID).getLedgerGroupID();
	}
}
