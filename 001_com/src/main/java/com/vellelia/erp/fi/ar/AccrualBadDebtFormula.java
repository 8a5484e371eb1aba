/*
 * Calculates bad-debt provisions for customer open items and posts, clears and reverses them.
 * query builds a SQL filter and runs one aggregated query over posted voucher lines. The remaining
 * balance on each line is the original amount minus the clearing history up to the key date.
 * fillAnalysisDebts then ages each grouped row, maps the age to an aging-interval row and its
 * percentage, and merges results into EFI_AnalysisBadDebt rows through the entityMap and
 * totalMoneyMap fields. badDebtPost generates a current-period voucher and a next-period voucher,
 * then auto-clears their credit lines. badDebtReverse writes a negated copy of an accrual and
 * links the two documents.
 */
package com.vellelia.erp.fi.ar;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_AccrualBadDebtDtl;
import com.vellelia.erp.billentity.EFI_AccrualBadDebtHead;
import com.vellelia.erp.billentity.EFI_AnalysisBadDebt;
import com.vellelia.erp.billentity.EFI_IntervalAgingDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.FI_AccrualBadDebt;
import com.vellelia.erp.billentity.FI_AnalysisBadDebt;
import com.vellelia.erp.billentity.FI_AutomaticClearing;
import com.vellelia.erp.billentity.FI_IntervalAging;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.fi.masterdata.AccountFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.openitem.formula.AutoClearingFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AccrualBadDebtFormula extends EntityContextAction {

	public AccrualBadDebtFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Maps "sequence,companyCode,customerCode,accountCode,currencyID" to its analysis row, so
	 * grouped query rows in the same interval for the same company, customer, account and currency
	 * merge into one row.
	 */
	private final Map<String, EFI_AnalysisBadDebt> entityMap = new HashMap<String, EFI_AnalysisBadDebt>();

	/**
	 * Keyed by the entityMap key with the leading sequence removed, so the key starts with a
	 * comma. [0] holds overdue plus undue money, [1] undue money and [2] bad-debt money, summed
	 * over every interval of one company, customer, account and currency.
	 */
	private final Map<String, BigDecimal[]> totalMoneyMap = new HashMap<String, BigDecimal[]>();

	/**
	 * 触发公式 - 计提坏账过滤查询数据
	 * 
	 * @param companyCodeID
	 *            公司代码
	 * @param keyDate
	 *            关键字日期
	 * @param accountIDs
	 *            科目
	 * @param customerFrom
	 *            客户从
	 * @param customerTo
	 *            客户至
	 * @param agingBasis
	 *            账龄基准
	 * @param intervalSOID
	 *            账龄区间
	 * @throws Throwable
	 */
	public void query(Long companyCodeID, Long keyDate, String accountIDs, Long customerFrom, Long customerTo, int agingBasis, final Long intervalSOID)
			throws Throwable {
		// 构造公司代码过滤和科目过滤条件
		SqlString sqlCondi = buildWhereCondition(companyCodeID, keyDate, accountIDs, customerFrom, customerTo);

		// 查询待账龄分析的凭证行
		DataTable resultTable = queryAgingData(sqlCondi, keyDate);
		// 分析待核销的账龄数据
		DataTable dt_EFIAnalysisBadDebt = getDocument().getDataTable("EFI_AnalysisBadDebt");
		// The table is emptied and its bookmark seed reset before refilling, so a new query
		// replaces the previous rows instead of appending to them.
		dt_EFIAnalysisBadDebt.clear();
		dt_EFIAnalysisBadDebt.impl_SetBookmarkSeed(0);
		fillAnalysisDebts(resultTable, keyDate, agingBasis, intervalSOID);

		getDocument().setFullData();
	}

	/**
	 * ANDs together client, leading ledger, open-item management = 1, the customer condition,
	 * company code, PostingDate <= keyDate, ClearingStatus < 3 and the account list. All column
	 * names refer to the derived table t built in queryAgingData.
	 */
	private SqlString buildWhereCondition(Long companyCodeID, Long keyDate, String accountIDs, Long customerFrom, Long customerTo) throws Throwable {
		// 构造客户过滤条件
		SqlString customerCondi = buildCustomerCondition(customerFrom, customerTo);

		// 构造公司代码过滤条件
		SqlString companyCodeCondi = new SqlString();
		companyCodeCondi.append("CompanyCodeID", " = (").appendPara(companyCodeID).append(")");

		SqlString keyDateCondi = new SqlString();
		keyDateCondi.append("PostingDate", "<=").appendPara(keyDate);

		SqlString status = new SqlString();
		status.append("ClearingStatus", "<").appendPara(3);

		// 构造科目过滤条件
		SqlString accountCondi = new SqlString();
		// "0" or an empty string means no account was chosen, so every account configured under
		// transaction key YBDET is used. accountIDs must not be null here.
		if (accountIDs.equalsIgnoreCase("0") || accountIDs.equalsIgnoreCase("")) {
			accountCondi.append("AccountID", " IN (", SqlStringUtil.genMultiParameters(getBadDebtAccountFilter()), ")");
		} else {
			accountCondi.append("AccountID", " IN (", getAccountFilter(accountIDs), ")");
		}

		Long clientID = this.getClientID();

		// Only lines of the leading ledger are aged, so other ledgers never add to the provision.
		Long leadingLedger = new LedgerFormula(this.getMidContext()).getLeadingLedger();

		SqlString ledgerCondi = new SqlString(16).append("LedgerID", "=").appendPara(leadingLedger);

		// 构造sql结果集
		SqlString sqlCondi = new SqlString(16).append("ClientID", "=").appendPara(clientID);
		sqlCondi = SqlStringUtil.joinAnd(new SqlString[] { sqlCondi, ledgerCondi, new SqlString(16).append("IsOpenItemManagement", "=").appendPara(1), customerCondi, companyCodeCondi, keyDateCondi, status,
				accountCondi });

		return sqlCondi;
	}

	/**
	 * Returns a comma-separated parameter list of the selected accounts that also appear as
	 * DynRecordingRules1ID in the YBDET transaction-key account details. Any selected account
	 * outside that set is dropped silently.
	 */
	public SqlString getAccountFilter(String accountIDs) throws Throwable {
		SqlString accountCondiT = new SqlString(64);
		String[] accountIDArray = accountIDs.split(",");

		Long orderOID = EGS_TransactionKeyAccountHead.loader(this.getMidContext())
				.TransactionKeyID(EGS_TransactionKey.loader(this.getMidContext()).Code("YBDET").load().getSOID()).load().getSOID();

		List<EGS_TransactionKeyAccountDtl> dtl3List = EGS_TransactionKeyAccountDtl.loader(this.getMidContext()).SOID(orderOID).loadList();

		List<Long> accountList = new ArrayList<Long>();
		for (EGS_TransactionKeyAccountDtl egsTransactionKeyAccountDtl : dtl3List) {
			accountList.add(egsTransactionKeyAccountDtl.getDynRecordingRules1ID());
		}

		for (String accountID : accountIDArray) {
			BK_Account accountEntity = BK_Account.load(getMidContext(), Long.valueOf(TypeConvertor.toLong(accountID)));
			// Node type 1 is expanded through its nested-set range: every account with TLeft >=
			// the node's TLeft and TRight <= its TRight, including the node itself. For example, a
			// node spanning 10..20 includes an account at 12..13.
			if (accountEntity.getNodeType() == 1) {
				int leftCode = accountEntity.getTLeft();
				int rightCode = accountEntity.getTRight();
				List<BK_Account> accountEntityList = BK_Account.loader(getMidContext()).TLeft(">=", leftCode).TRight("<=", rightCode).loadList();
				for (BK_Account entity : accountEntityList) {
					Long accountOID = entity.getSOID();
					if (accountList.contains(accountOID)) {
						accountCondiT.appendPara(accountOID).append(",");
					}
				}
			} else {
				if (accountList.contains(accountEntity.getSOID())) {
					accountCondiT.appendPara(accountEntity.getSOID()).append(",");
				}
			}
		}
		// The trailing comma is removed. When nothing matched, a single parameter 0 is emitted, so
		// the statement reads IN (0) rather than an empty IN list, which would be invalid SQL.
		if (accountCondiT.length() > 0) {
			accountCondiT.deleteRight(1);
		} else {// 选了错误的科目
			accountCondiT.appendPara(0);
		}
		return accountCondiT;
	}

	/**
	 * 构造客户过滤条件
	 * 
	 * @param customerFrom
	 * @param customerTo
	 * @throws Throwable
	 */
	private SqlString buildCustomerCondition(Long customerFrom, Long customerTo) throws Throwable {
		// A null subtree query means no customer range was given, so the filter keeps only
		// customer lines (AccountType 'D').
		SqlString condiIn = buildSubtreeSql("Customer", customerFrom, customerTo);
		SqlString condiT;
		if (ERPStringUtil.isBlankOrNull(condiIn)) {
			condiT = new SqlString(16).append("AccountType", "='", "D", "'");
		} else {
			condiT = new SqlString().append("AccountType", "='", "D", "' AND ", "CustomerID", " IN (", condiIn, ")");
		}
		return condiT;
	}

	/**
	 * 根据起始和至子树键值，构造子树in的sql，用于凭证过滤
	 * 
	 * @param objectKey
	 * @param fromOID
	 * @param toOID
	 * @return
	 * @throws Throwable
	 */
	private SqlString buildSubtreeSql(String objectKey, Long fromOID, Long toOID) throws Throwable {
		// A missing bound (<= 0) takes the other bound's value. For example, from=0 and to=7
		// becomes 7..7, which selects that single OID. When both bounds are missing, null is
		// returned and no customer filter is applied.
		if (fromOID <= 0) {
			fromOID = toOID;
		}
		if (toOID <= 0) {
			toOID = fromOID;
		}
		if (fromOID <= 0) {
			return null;
		}

		SqlString sql;
		MetaDataObject metaDataObject = getMidContext().getMetaFactory().getDataObject(objectKey);
		String mainTableKey = metaDataObject.getMainTable().getBindingDBTableName();
		// 设置起始从或至的查询集合条件
		if (fromOID.equals(toOID)) {
			sql = new SqlString().append(" SELECT DISTINCT OID FROM ", mainTableKey, " WHERE OID=").appendPara(fromOID);
		} else if (metaDataObject.getSecondaryType().intValue() == 5) {
			sql = new SqlString().append(" SELECT DISTINCT OID FROM ", mainTableKey, " WHERE Code >= (SELECT Code FROM ", mainTableKey, " WHERE OID=").appendPara(fromOID).append(") AND Code <= (SELECT Code FROM ", mainTableKey,
					" WHERE OID=").appendPara(toOID).append(") ");
		} else {
			sql = new SqlString().append(" SELECT DISTINCT OID FROM ", mainTableKey, " WHERE TLeft >= (SELECT TLeft FROM ", mainTableKey, " WHERE OID=").appendPara(fromOID).append(") AND TRight<=(SELECT TRight FROM ",
					mainTableKey, " WHERE OID=").appendPara(toOID).append(") ");
		}
		return sql;
	}

	/**
	 * The inner select takes lines of posted documents (Status 3) that are neither reversed nor
	 * reversal documents. The outer select groups them by company, customer, account, currency,
	 * rate, credit area and the four dates, and totals the remaining amounts.
	 */
	private DataTable queryAgingData(SqlString sqlCondi, Long keyDate) throws Throwable {
		SqlString select_Agg = new SqlString();
		// The remaining amounts are multiplied by Direction before summing. Lines of opposite
		// direction in one group therefore offset each other instead of adding up.
		select_Agg.append("CompanyCodeID", ",", "CompanyCodeCode", ",", "CustomerOrVendorID", ",", "CustomerOrVendorCode", ",", "AccountID", ",", "AccountCode", ",", "CurrencyID", ",", "CurrencyCode", ",", "FirstExchangeRate",
				",", "CreditControlAreaID", ",", "CreditControlAreaCode", ",", "BaseLineDate", ",", "DueDate", ",", "DocumentDate", ",", "PostingDate", ",", "ClientID", ",SUM(RemainLocalMoneyWithDir*", "Direction",
				") RemainLocalMoneyWithDir, SUM(RemainMoneyWithDir*", "Direction", ") RemainMoneyWithDir, ", "SUM(FirstLocalCurrencyMoneyWithDir) FirstLocalCurrencyMoneyWithDir, SUM(MoneyWithDir) MoneyWithDir");

		SqlString groupby_Agg = new SqlString();
		groupby_Agg.append("GROUP BY ", "CompanyCodeID", ",", "CompanyCodeCode", ",", "CustomerOrVendorID", ",", "CustomerOrVendorCode", ",", "AccountID", ",", "AccountCode", ",", "CurrencyID", ",", "CurrencyCode", ",", "FirstExchangeRate",
				",", "CreditControlAreaID", ",", "CreditControlAreaCode", ",", "BaseLineDate", ",", "DueDate", ",", "DocumentDate", ",", "PostingDate", ",", "ClientID");

		// 已清历史
		SqlString voucherDtlHistoryTable = new SqlString().append("SELECT hd.SrcOID, sum(hd.", "SrcClearingMoney", ") AS ", "SrcClearingMoney", ",SUM(hd.", "SrcClearingFirstLocalCryMoney", ") AS ", "SrcClearingFirstLocalCryMoney", " FROM ",
				"EFI_VoucherClearHistoryDtl", " hd LEFT JOIN ", "EFI_VoucherClearHistory", " hh ON hd.", "SOID", "=hh.", "SOID", " WHERE hh.", "ClearHistoryStatus",
				"=").appendPara(0).append(" AND hh.", "ClearDate", "<=").appendPara(keyDate).append(" GROUP BY hd.", "SrcOID");

		SqlString select_Big = new SqlString().append("SELECT ", select_Agg, " FROM ( ");

		SqlString select_temp = new SqlString().append("SELECT ", "(", "FirstLocalCurrencyMoney", "-", "IFNULL(", "SrcClearingFirstLocalCryMoney", ",0)) RemainLocalMoneyWithDir,", "(", "Money", "-", "IFNULL(", "SrcClearingMoney",
				",0)) RemainMoneyWithDir,", "Direction", "*", "FirstLocalCurrencyMoney", " FirstLocalCurrencyMoneyWithDir,", "Direction", "*", "Money", " MoneyWithDir", ",0 AS ExpireDays,h.", "SystemVestKey", ",h.", "ClientID", ",h.",
				"LedgerID", ",h.", "CompanyCodeID", ",h.CompanyCodeCode,h.", "DocumentDate", ",h.", "PostingDate", ",h.", "DocumentNumber", ",h.", "VoucherTypeID", ",", " h.", "FiscalYear", ",h.", "FiscalPeriod", ",h.", "ReferDocNo",
				",CASE WHEN ", "AccountType", "='D' THEN d.", "CustomerID", " WHEN ", "AccountType", "='K' THEN d.", "VendorID", " ELSE 0 END AS CustomerOrVendorID",
				",CASE WHEN AccountType='D' THEN d.CustomerCode WHEN AccountType='K' THEN d.VendorCode ELSE '' END AS CustomerOrVendorCode",
				",d.SOID,d.OID,d.TaxCodeID,d.FirstLocalCurrencyMoney,d.Money,d.CurrencyID", ",d.CurrencyCode,d.CreditControlAreaCode",
				",d.AccountID,d.AccountCode,d.BaseLineDate,d.PaymentTermID,d.ReferenceVoucherDtlOID,d.TradePartnerID,d.Direction,d.AccountType,d.VendorID,d.VendorCode,d.CustomerID,d.CustomerCode,d.DueDate,d.IsOpenItemManagement,d.ClearingStatus,d.ClearingVoucherSOID,d.SpecialGLID,d.CreditControlAreaID",
				",d.FirstExchangeRate,d.ClearingDate,d.Sequence FROM ", "EFI_VoucherDtl", " d LEFT JOIN ", "EFI_VoucherHead", " h ON d.", "SOID", "=h.", "SOID", " LEFT JOIN (", voucherDtlHistoryTable, ") his ON d.", "OID", "=his.",
				"SrcOID", " LEFT JOIN ", "BK_CompanyCode", " co ON h.", "CompanyCodeID", " = co.OID", " LEFT JOIN ", "BK_Vendor", " vd ON d.", "VendorID", " = vd.OID",
				" LEFT JOIN ", "BK_Customer", " cu ON d.", "CustomerID", " = cu.OID", " LEFT JOIN ", "BK_Account", " ac ON d.", "AccountID", " = ac.OID", " LEFT JOIN ",
				"BK_Currency", " cr ON d.", "CurrencyID", " = cr.OID ", " WHERE h.", "Status", "=").appendPara(3).append(" AND h.", "IsReversed", "=").appendPara(0).append(" AND h.", "IsReversalDocument",
						"=").appendPara(0);

		// The same inner select is used twice in a UNION ALL. Lines without a reference line
		// (ReferenceVoucherDtlOID <= 0) are always kept. Lines with a reference are kept only when
		// they have matching clearing history.
		select_Big.append(select_temp).append(" AND d.", "ReferenceVoucherDtlOID", "<=").appendPara(0).append(" UNION ALL ", select_temp).append(" AND d.", "ReferenceVoucherDtlOID", ">").appendPara(0).append(" AND his.", "SrcOID",
				" IS NOT NULL");

		if (!ERPStringUtil.isBlankOrNull(sqlCondi)) {
			SqlString where = new SqlString();
			where.append(") t WHERE ( ", sqlCondi, " ) ");
			select_Big.append(where);
		} else {
			select_Big.append(") t ");
		}
		// Sorting by company, customer, account and currency code fixes the order in which
		// fillAnalysisDebts creates analysis rows.
		select_Big.append(groupby_Agg).append(" ORDER BY ", "CompanyCodeCode", ",CustomerOrVendorCode,AccountCode,CurrencyCode");

		// 执行查询
		return this.getMidContext().getResultSet(select_Big);
	}

	/**
	 * Collects the distinct nonzero DynRecordingRules1ID values of transaction key YBDET, and
	 * throws if the key has no details. The builder starts with a comma and appends "id,", and
	 * substring(1) drops only the leading comma. For example, ids 5 and 9 give "5,9,". If every id
	 * is 0, the result is "".
	 */
	public String getBadDebtAccountFilter() throws Throwable {
		Set<Long> account = new HashSet<Long>();
		StringBuilder accountId = new StringBuilder("");
		accountId.append(",");
		AccountFormula accountFormula = new AccountFormula(this.getMidContext());
		List<EGS_TransactionKeyAccountDtl> dtl2 = accountFormula.getTransactionAccountDtlsByCodeRule("YBDET");
		if (dtl2 == null || dtl2.isEmpty()) {
			MessageFacade.throwException("ACCRUALBADDEBTFORMULA001", new Object[] {});
		}

		for (EGS_TransactionKeyAccountDtl dtl : dtl2) {
			if (dtl.getDynRecordingRules1ID() == 0) {
				continue;
			}
			if (account.add(dtl.getDynRecordingRules1ID())) {
				accountId.append(dtl.getDynRecordingRules1ID()).append(",");
			}
		}
		return accountId.substring(1);
	}

	// 分析行逻辑
	private void fillAnalysisDebts(DataTable dt, Long referDate, int agingBasis, final Long intervalSOID) throws Throwable {
		for (int i = 0; i < dt.size(); i++) {
			// 计算账龄天数
			int expireDays = getAgingDays(dt, i, referDate, agingBasis);
			// 逾期时, 计算账龄分析的逾期区间
			int sequence = getIntervalIndex(expireDays, intervalSOID);
			// 逾期时取计提比例,未逾期取0
			BigDecimal percent = BigDecimal.ZERO;
			if (sequence != -1) {
				// The interval percentage is stored as a whole number and converted to a rate with
				// 3 decimals, rounding half up. For example, 12.5 gives 0.125 and 33.33 gives
				// 0.333. The load assumes an interval row exists with the Sequence that
				// getIntervalIndex returned.
				percent = EFI_IntervalAgingDtl.loader(this.getMidContext()).SOID(intervalSOID).Sequence(sequence).load().getPercent().divide(new BigDecimal(100), 3, RoundingMode.HALF_UP);
			}

			// 构造entity Map
			StringBuilder identityBuilder = new StringBuilder(64);
			// The sequence leads the key, so the same customer and account produce one row per
			// interval. The currency is the company code's currency, because only local-currency
			// amounts are used.
			identityBuilder.append(sequence);
			identityBuilder.append(",").append(dt.getString(i, "CompanyCodeCode"));
			identityBuilder.append(",").append(dt.getString(i, "CustomerOrVendorCode"));
			identityBuilder.append(",").append(dt.getString(i, "AccountCode"));
			Long currencyID = BK_CompanyCode.load(getMidContext(), dt.getLong(i, "CompanyCodeID")).getCurrencyID();
			identityBuilder.append(",").append(currencyID);
			// Overdue amounts add to Money, and BadDebtMoney is recomputed from the new total
			// times the rate. Amounts that are not overdue add to UndueMoney instead.
			if (entityMap.containsKey(identityBuilder.toString())) {
				BigDecimal remainMoney = dt.getNumeric(i, "RemainLocalMoneyWithDir");
				EFI_AnalysisBadDebt entity = entityMap.get(identityBuilder.toString());
				if (sequence != -1) {
					BigDecimal totalMoney = entity.getMoney().add(remainMoney);
					entity.setMoney(totalMoney);
					entity.setBadDebtMoney(totalMoney.multiply(percent));
					entity.setPercentage(percent.multiply(new BigDecimal(100)));
				} else {
					BigDecimal undueMoney = entity.getUndueMoney();
					entity.setUndueMoney(undueMoney.add(remainMoney));
				}
			} else {
				// 更新entityMap
				EFI_AnalysisBadDebt entity = FI_AnalysisBadDebt.parseDocument(getDocument()).newEFI_AnalysisBadDebt();
				entity.setCompanyCodeID(dt.getLong(i, "CompanyCodeID"));
				entity.setCustomerOrVendorID(dt.getLong(i, "CustomerOrVendorID"));
				entity.setAccountID(dt.getLong(i, "AccountID"));
				BigDecimal remainMoney = dt.getNumeric(i, "RemainLocalMoneyWithDir");
				entity.setCurrencyID(currencyID);
				if (sequence != -1) {
					entity.setIntervalDay(TypeConvertor.toString(sequence));
					entity.setMoney(remainMoney);
					entity.setBadDebtMoney(remainMoney.multiply(percent));
					entity.setPercentage(percent.multiply(new BigDecimal(100)));
				} else {
					entity.setUndueMoney(remainMoney);
				}
				entityMap.put(identityBuilder.toString(), entity);
			}
		}

		// 汇总逾期金额和未逾期金额
		Set<Map.Entry<String, EFI_AnalysisBadDebt>> set = entityMap.entrySet();
		for (Map.Entry<String, EFI_AnalysisBadDebt> entry : set) {
			// indexOf finds the first comma, so the sequence is stripped even when it is "-1". For
			// example, "2,C01,CU1,1122,1" becomes ",C01,CU1,1122,1".
			String newKey = entry.getKey().substring(entry.getKey().indexOf(","));
			if (totalMoneyMap.containsKey(newKey)) {
				BigDecimal[] bigDecimalArray = totalMoneyMap.get(newKey);
				// Example of the totals: rows with Money 100 and 200, UndueMoney 30 and 0, and
				// BadDebtMoney 5 and 40 give [330, 30, 45].
				bigDecimalArray[0] = bigDecimalArray[0].add(entry.getValue().getMoney()).add(entry.getValue().getUndueMoney());
				bigDecimalArray[1] = bigDecimalArray[1].add(entry.getValue().getUndueMoney());
				bigDecimalArray[2] = bigDecimalArray[2].add(entry.getValue().getBadDebtMoney());
			} else {
				BigDecimal[] bigDecimalArray = new BigDecimal[3];
				bigDecimalArray[0] = entry.getValue().getMoney().add(entry.getValue().getUndueMoney());
				bigDecimalArray[1] = entry.getValue().getUndueMoney();
				bigDecimalArray[2] = entry.getValue().getBadDebtMoney();
				totalMoneyMap.put(newKey, bigDecimalArray);
			}
		}

		// 回写合计金额
		for (Map.Entry<String, EFI_AnalysisBadDebt> entry : set) {
			String newKey = entry.getKey().substring(entry.getKey().indexOf(","));
			if (totalMoneyMap.containsKey(newKey)) {
				BigDecimal[] bigDecimalArray = totalMoneyMap.get(newKey);
				entry.getValue().setTotalOpenItemMoney(bigDecimalArray[0]);
				entry.getValue().setUndueMoney(bigDecimalArray[1]);
				entry.getValue().setTotalBadDebtMoney(bigDecimalArray[2]);
			}
		}
	}

	// 计算账龄天数
	private int getAgingDays(DataTable dt, int index, Long referDate, int agingBasis) throws Throwable {
		// Basis 1 uses the document date, 2 the posting date, 3 the baseline date and 4 the due
		// date. Any other value leaves the base date at 0. A negative day count is treated by
		// getIntervalIndex as not overdue.
		Long base_Date = 0L;
		if (agingBasis == 1) {
			base_Date = dt.getLong(index, "DocumentDate");
		} else if (agingBasis == 2) {
			base_Date = dt.getLong(index, "PostingDate");
		} else if (agingBasis == 3) {
			base_Date = dt.getLong(index, "BaseLineDate");
		} else if (agingBasis == 4) {
			base_Date = dt.getLong(index, "DueDate");
		}
		int expireDays = ERPDateUtil.betweenDays(base_Date, referDate);
		return expireDays;
	}

	// 获取逾期区间序号，未逾期返回-1，找不到对应区间时报错
	private int getIntervalIndex(int expireDays, final Long intervalSOID) throws Throwable {
		// A negative age returns -1 and an age of 0 returns 1. Otherwise the result is the number
		// of interval rows whose ExpireDay is below the age. For example, with ExpireDay 0, 30 and
		// 60, 45 days gives 2 and 30 days gives 1. This count is later used as a Sequence, which
		// assumes sequences follow ExpireDay order starting at 1.
		if (expireDays < 0) {
			return -1;
		}
		if (expireDays == 0) {
			return 1;
		}
		List<EFI_IntervalAgingDtl> dtlEntities = EFI_IntervalAgingDtl.loader(this.getMidContext()).SOID(intervalSOID).ExpireDay("<", expireDays).loadList();
		if (dtlEntities == null || dtlEntities.size() == 0) {
			MessageFacade.throwException("ACCRUALBADDEBTFORMULA002", new Object[] {});
		}
		return dtlEntities.size();
	}

	/**
	 * 触发公式 - 计提坏账根据区间账龄主数据扩行
	 * 
	 * @param accrualBadDebtPolicy
	 *            坏账准备策略
	 */
	public String rowExtend(Long accrualBadDebtPolicy) throws Throwable {
		// Returns "sequence,intervalDay;" for each detail row of the given interval document. With
		// no rows the result is "".
		List<EFI_IntervalAgingDtl> dtlEntitys = EFI_IntervalAgingDtl.loader(this.getMidContext()).SOID(accrualBadDebtPolicy).loadList();
		StringBuilder sb = new StringBuilder();
		if (dtlEntitys != null) {
			for (EFI_IntervalAgingDtl entity : dtlEntitys) {
				sb.append(entity.getSequence()).append(",").append(entity.getIntervalDay()).append(";");
			}
		}
		return sb.toString();
	}

	/**
	 * 自定义动作 - 计提坏账按科目、客户和坏账合计金额去除重复行
	 * 
	 * @return 去重后的分析数据
	 * @throws Throwable
	 */
	public DataTable dispatchAccrualBadDebtService() throws Throwable {
		// Works on the parent document's analysis table and deletes rows from a deep clone, so the
		// source table is left intact. The row indexes found in the source are applied to the
		// clone.
		DataTable bkTable = getMidContext().getParentDocument().getDataTable("EFI_AnalysisBadDebt");
		DataTable newTable = bkTable.deepClone();

		Set<Integer> rowIndex = new HashSet<Integer>();
		for (int i = 0; i < bkTable.size(); i++) {
			if (rowIndex.contains(i)) {
				continue;
			}
			Long accountID = bkTable.getLong(i, "AccountID");
			Long customerID = bkTable.getLong(i, "CustomerOrVendorID");
			BigDecimal badDebtMoney = bkTable.getNumeric(i, "TotalBadDebtMoney");

			// Because fillAnalysisDebts writes the same group totals to every interval row of a
			// group, rows matching on account, customer and TotalBadDebtMoney are duplicates of
			// one group. For example, if rows 0, 2 and 5 match, rows 2 and 5 are marked and row 0
			// is kept.
			int[] result = bkTable.fastFilter(new String[] { "AccountID", "CustomerOrVendorID", "TotalBadDebtMoney" }, new Object[] { accountID, customerID, badDebtMoney });
			if (result.length > 1) {
				rowIndex.addAll(Arrays.stream(result).boxed().collect(Collectors.toList()));
				rowIndex.remove(i);
			}
		}

		newTable.deleteRows(Arrays.stream(rowIndex.toArray(new Integer[0])).mapToInt(Integer::intValue).toArray());
		return newTable;
	}

	/**
	 * 工作流后事件 - 计提坏账凭证过账
	 * 
	 * @return 本期和下期凭证SOID
	 * @throws Throwable
	 */
	public String badDebtPost() throws Throwable {
		// Needs at least one detail line. Returns "firstSOID,secondSOID". The document is marked
		// as posted only after both vouchers exist and clearing succeeds.
		FI_AccrualBadDebt accrualBadDebt = FI_AccrualBadDebt.parseDocument(getDocument());
		if (accrualBadDebt.efi_accrualBadDebtDtls().isEmpty()) {
			MessageFacade.throwException("ACCRUALBADDEBTFORMULA003");
		}

		RichDocumentContext richDocCtx = accrualBadDebt.document.getContext();

		MakeGLVoucher makeGLVoucher = new MakeGLVoucher(richDocCtx);
		// 按本期生成凭证
		this.getMidContext().setPara("IsNextAccrualPeriod", false);
		String firstFIVoucherSOID = makeGLVoucher.genVoucher(FI_AccrualBadDebt.class.getSimpleName(), accrualBadDebt.getOID());
		if ("0".equals(firstFIVoucherSOID) || ERPStringUtil.isBlankOrNull(firstFIVoucherSOID)) {
			MessageFacade.throwException("ACCRUALBADDEBTFORMULA004");
		}

		String customerVoucherDtlOID = null;
		// The OIDs of lines with Direction -1 are collected from the current-period voucher here
		// and from the next-period voucher below. They are joined into one comma list and cleared
		// against each other.
		List<EFI_VoucherDtl> dtl1List = EFI_VoucherDtl.loader(this.getMidContext()).SOID(TypeConvertor.toLong(firstFIVoucherSOID)).Direction(-1).loadList();
		StringBuilder customerVoucherDtlOIDBuilder = new StringBuilder();
		for (EFI_VoucherDtl dtl : dtl1List) {
			customerVoucherDtlOIDBuilder.append(",").append(dtl.getOID());
		}
		// 按下期生成凭证
		this.getMidContext().setPara("IsNextAccrualPeriod", true);
		String secondFIVoucherSOID = makeGLVoucher.genVoucher(FI_AccrualBadDebt.class.getSimpleName(), accrualBadDebt.getOID());
		if ("0".equals(secondFIVoucherSOID) || ERPStringUtil.isBlankOrNull(secondFIVoucherSOID)) {
			MessageFacade.throwException("ACCRUALBADDEBTFORMULA005");
		}

		List<EFI_VoucherDtl> dtlList = EFI_VoucherDtl.loader(this.getMidContext()).SOID(TypeConvertor.toLong(secondFIVoucherSOID)).Direction(-1).loadList();
		for (EFI_VoucherDtl dtl : dtlList) {
			customerVoucherDtlOIDBuilder.append(",").append(dtl.getOID());
		}
		customerVoucherDtlOID = customerVoucherDtlOIDBuilder.substring(1);

		autoClear(accrualBadDebt.getCompanyCodeID(), accrualBadDebt.getCurrencyID(), accrualBadDebt.getPostingDate(), customerVoucherDtlOID);

		// Both voucher SOIDs are stored so the accrual keeps its link to what it posted.
		accrualBadDebt.setIsPosting(1);
		accrualBadDebt.setFIVoucherSOID(TypeConvertor.toLong(firstFIVoucherSOID));
		accrualBadDebt.setNextPeriodFIVoucherSOID(TypeConvertor.toLong(secondFIVoucherSOID));
		this.directSave(accrualBadDebt);
		this.getMidContext().removePara("IsNextAccrualPeriod");
		return TypeConvertor.toLong(firstFIVoucherSOID) + "," + TypeConvertor.toLong(secondFIVoucherSOID);
	}

	/**
	 * 工作流后事件 - 计提坏账凭证冲销
	 * 
	 * @return 冲销单据编号
	 * @throws Throwable
	 */
	public String badDebtReverse() throws Throwable {
		// For accrual type 2, the current document is replaced by the type-2 accrual of the same
		// company code. That accrual is posted between the first day of the period containing
		// AccrualKeyDate and that date, and is neither reversed nor a reversal. When none exists,
		// "" is returned and nothing is reversed.
		FI_AccrualBadDebt accrualBadDebt = FI_AccrualBadDebt.parseEntity(_context);
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), accrualBadDebt.getCompanyCodeID());
		if (accrualBadDebt.getAccrualTypeID() == 2) {
			Long accDate = TypeConvertor.toLong(this.getMidContext().getParentContext().getPara("AccrualKeyDate"));
			// 计提日期所在期间的首日
			Long firstDate = periodFormula.getFirstDateByFiscalYearPeriod(companyCode.getPeriodTypeID(), PeriodDateUtil.getYearPeriodByDate(this.getMidContext(), accrualBadDebt.getCompanyCodeID(), accDate));
			EFI_AccrualBadDebtHead accrualBadDebt_T = EFI_AccrualBadDebtHead.loader(this.getMidContext()).AccrualTypeID(2).CompanyCodeID(accrualBadDebt.getCompanyCodeID()).PostingDate("<=", accDate).PostingDate(">=", firstDate)
					.IsReversed(0).IsReversalDocument(0).load();
			if (accrualBadDebt_T == null) {
				return "";
			} else {
				accrualBadDebt = FI_AccrualBadDebt.load(this.getMidContext(), accrualBadDebt_T.getOID());
			}
			this.getMidContext().setPara("HasAutoGenReverse", true);
		}
		// ReversalAccrualBadDebtSOID links both ways: on an original it points to its reversal,
		// and on a reversal it points to its original. checkNotReversed relies on this link.
		checkNotReversed(accrualBadDebt);
		// The reversal copy has no document number and no voucher links. It has the same posting
		// date and a note built from the fiscal period number.
		FI_AccrualBadDebt accrualBadDebtReverse = cloneBill(accrualBadDebt, null);
		accrualBadDebtReverse.setDocumentNumber(null);
		accrualBadDebtReverse.setIsReversalDocument(1);
		accrualBadDebtReverse.setPostingDate(accrualBadDebt.getPostingDate());
		accrualBadDebtReverse.setFIVoucherSOID(null);
		accrualBadDebtReverse.setNextPeriodFIVoucherSOID(null);
		accrualBadDebtReverse.setReversalAccrualBadDebtSOID(accrualBadDebt.getSOID());
		String notes = TypeConvertor.toString(periodFormula.getPeriodByDate(companyCode.getPeriodTypeID(), accrualBadDebtReverse.getPostingDate())) + "月计提坏账准备冲销";
		accrualBadDebtReverse.setNotes(notes);

		// The header sum and every line's accrual money are negated, so the two documents together
		// net to zero.
		accrualBadDebtReverse.setAccrualBadDebtSumMoney(accrualBadDebt.getAccrualBadDebtSumMoney().negate());
		for (EFI_AccrualBadDebtDtl entity : accrualBadDebtReverse.efi_accrualBadDebtDtls()) {
			entity.setAccrualMoney(entity.getAccrualMoney().negate());
			entity.setNotes(accrualBadDebtReverse.getNotes());
		}

		// The reversal is saved first so that its SOID exists before the original is marked
		// reversed and linked to it.
		save(accrualBadDebtReverse);
		this.getMidContext().removePara("HasAutoGenReverse");
		accrualBadDebt.setReversalAccrualBadDebtSOID(accrualBadDebtReverse.getSOID());
		accrualBadDebt.setIsReversed(1);
		this.directSave(accrualBadDebt);

		return accrualBadDebtReverse.getDocumentNumber();
	}

	private void checkNotReversed(FI_AccrualBadDebt accrualBadDebt) throws Throwable {
		Long reversalAccrualBadDebtSOID = accrualBadDebt.getReversalAccrualBadDebtSOID();
		// Throws with the reversal's number when this accrual is already reversed. Throws with the
		// original's number when this document is itself a reversal.
		if (accrualBadDebt.getIsReversed() == 1 && reversalAccrualBadDebtSOID > 0) {
			FI_AccrualBadDebt reversal = FI_AccrualBadDebt.load(this.getMidContext(), reversalAccrualBadDebtSOID);
			MessageFacade.throwException("ACCRUALBADDEBTFORMULA006", reversal.getDocumentNumber());
		}

		if (accrualBadDebt.getIsReversalDocument() == 1 && reversalAccrualBadDebtSOID > 0) {
			FI_AccrualBadDebt originBadDebt = FI_AccrualBadDebt.load(this.getMidContext(), reversalAccrualBadDebtSOID);
			MessageFacade.throwException("ACCRUALBADDEBTFORMULA007", originBadDebt.getDocumentNumber());
		}
	}

	/**
	 * A blank OID list skips clearing. Otherwise an automatic-clearing bill is built in API mode
	 * for customer lines. It matches equal amounts, orders by posting date, is not a test run and
	 * outputs no documents. The fiscal year comes from the posting date. A failed clearing throws
	 * and so stops badDebtPost.
	 */
	private void autoClear(Long companyCodeID, Long currencyID, Long postingDateID, String customerVoucherDtlOIDs) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(customerVoucherDtlOIDs)) {
			return;
		}
		FI_AutomaticClearing bill = newBillEntity(FI_AutomaticClearing.class);
		bill.setCompanyCodeID(companyCodeID);
		bill.setFiscalYear(PeriodDateUtil.getFIYearByDate(postingDateID));
		bill.setClearingCurrencyID(currencyID);
		bill.setClearingDate(postingDateID);
		bill.setIsCustomer(1);
		bill.setIsClearingBySameMoney(1);
		bill.setIsOrderByPostingDate(1);
		bill.setCustomerVoucherDtl(customerVoucherDtlOIDs);
		bill.setIsClearingFromAPI(1);
		bill.setIsTest(0);
		bill.setIsOutputClearedDocument(0);
		bill.setIsOutputUnClearedDocument(0);

		if (!new AutoClearingFormula(this.getMidContext()).autoClearingByDocument(bill.document)) {
			throw new ERPException(getEnv(), "清账不成功！");
		}
	}

	/**
	 * 事件处理 - 行校验
	 * 
	 * @throws Throwable
	 */
	public void rowCheck() throws Throwable {
		// The first detail row must have ExpireDay 0. getIntervalIndex relies on this, because it
		// guarantees any positive age counts at least one interval row.
		FI_IntervalAging bill = FI_IntervalAging.parseEntity(_context);
		EFI_IntervalAgingDtl dtl = bill.efi_intervalAgingDtls().get(0);
		if (dtl.getExpireDay() != 0) {
			MessageFacade.throwException("ACCRUALBADDEBTFORMULA008");
		}
	}
}
