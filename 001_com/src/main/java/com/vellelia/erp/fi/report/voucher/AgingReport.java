/*
 * Builds an aging report of open receivable or payable voucher items as of a key date and writes
 * it into the form's result table. query reads the filter parameters into fields, creates an empty
 * result table from the form metadata, builds a SQL condition, and fetches voucher detail rows
 * joined with clearing history and master data. It then groups the rows by company code, partner,
 * account, currency and credit control area. Each group with an open amount gets one result row
 * holding the total in Money0, amounts per aging bucket in Money1 to Money10, percentages and, for
 * the FI_ARAgingReport form, bad debt amounts and credit limits. Subclasses supply the partner
 * field key and its filter; that key sets the sign of amounts and whether customer or vendor codes
 * and credit limits are used.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CreditControlArea;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.ESD_Customer_CreditArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.sd.masterdata.CreditMasterDataFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report parameters, the result table and the credit limit cache are instance state; each query
 * call overwrites the parameters and the result table, so they reflect only the latest run.
 */
public abstract class AgingReport extends EntityContextAction {
	
	public AgingReport(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Created by createDataStructure, given one row per group by appendResultRow, accumulated into
	 * by accumulateGroupAmounts, then stored on the document.
	 */
	private DataTable result; // 返回给界面的结果集
	
	/**
	 * Passed to SqlStringUtil.genMultiParameters; when the first generated parameter is "0" no
	 * company code condition is added.
	 */
	private String companyCodeIDOne; // 组织范围，范围意味着可能是多个
	/**
	 * Compared with PostingDate, ClearingDate and ClearDate, and used as the end date when
	 * counting overdue days.
	 */
	private Long keyDate;	// 关键日期
	/**
	 * Nonzero keeps items with ClearingStatus 3 that were cleared on or after the key date; zero
	 * drops every status 3 row both in SQL and during grouping.
	 */
	private int isIncludeClearedItems; // 包含已清帐项目
	// accountIDOne和AccountIDTwo 完全相等的话，就取这一个科目
	// 为0的话，就不用这个条件了
	// 最多是 accountIDOne - accountIDTwo 的范围
	private Long accountIDOne; // 唯一科目
	/**
	 * Upper end of the account range; when either end is zero or less, the other end is used for
	 * both.
	 */
	private Long accountIDTwo;
	/**
	 * Values outside 0 to 3 leave the start date at 0 in getExpireDays.
	 */
	private int expiringDateType; // 截至日期类型， 0 单据日期 1 基准日期 2 过账日期 3 到期日
	/**
	 * Day1 to Day8 upper bounds for buckets 2 to 9; getAgingBucket tests them in order and takes
	 * the first bound not below the day count, so a bound smaller than an earlier one can never be
	 * reached.
	 */
	private int dateBetween1;
	private int dateBetween2;
	private int dateBetween3;
	private int dateBetween4;
	private int dateBetween5;
	private int dateBetween6;
	private int dateBetween7;
	private int dateBetween8;
	
	/**
	 * 0 merges every item currency into one group shown in the company code currency; any other
	 * value groups by ItemCurrencyID, and only 1 also divides amounts by ItemFirstExchangeRate.
	 */
	private int isUseTransCurrency; // 是否使用交易货币显示
	protected DataTable getResult() {
		return result;
	}

	// 客户或者供应商对应的字段名
	// 比如销售发票 CustomerID, 采购发票 VendorID
	protected abstract String getCustomerorVendorFieldKeyInVoucher();
	/**
	 * Joined into the WHERE condition with AND; a null or blank result is dropped by join.
	 */
	protected abstract SqlString getCustomerOrVendorFilter() throws Throwable;

	// 1:AR ; -1:AP 
	private int amountSign = 1;
	protected String getCompanyCodeIDOne() {
		return companyCodeIDOne;
	}

	protected void setCompanyCodeIDOne(String companyCodeIDOne) {
		this.companyCodeIDOne = companyCodeIDOne;
	}

	protected Long getKeyDate() {
		return keyDate;
	}

	protected void setKeyDate(Long keyDate) {
		this.keyDate = keyDate;
	}

	protected int getIsIncludeClearedItems() {
		return isIncludeClearedItems;
	}

	protected void setIsIncludeClearedItems(int isIncludeClearedItems) {
		this.isIncludeClearedItems = isIncludeClearedItems;
	}

	protected Long getAccountIDOne() {
		return accountIDOne;
	}

	protected void setAccountIDOne(Long accountIDOne) {
		this.accountIDOne = accountIDOne;
	}

	protected Long getAccountIDTwo() {
		return accountIDTwo;
	}

	protected void setAccountIDTwo(Long accountIDTwo) {
		this.accountIDTwo = accountIDTwo;
	}

	protected int getExpiringDateType() {
		return expiringDateType;
	}

	protected void setExpiringDateType(int expiringDateType) {
		this.expiringDateType = expiringDateType;
	}

	protected int getDateBetween1() {
		return dateBetween1;
	}

	protected void setDateBetween1(int dateBetween1) {
		this.dateBetween1 = dateBetween1;
	}

	protected int getDateBetween2() {
		return dateBetween2;
	}

	protected void setDateBetween2(int dateBetween2) {
		this.dateBetween2 = dateBetween2;
	}

	protected int getDateBetween3() {
		return dateBetween3;
	}

	protected void setDateBetween3(int dateBetween3) {
		this.dateBetween3 = dateBetween3;
	}

	protected int getDateBetween4() {
		return dateBetween4;
	}

	protected void setDateBetween4(int dateBetween4) {
		this.dateBetween4 = dateBetween4;
	}

	protected int getDateBetween5() {
		return dateBetween5;
	}

	protected void setDateBetween5(int dateBetween5) {
		this.dateBetween5 = dateBetween5;
	}

	protected int getDateBetween6() {
		return dateBetween6;
	}

	protected void setDateBetween6(int dateBetween6) {
		this.dateBetween6 = dateBetween6;
	}

	protected int getDateBetween7() {
		return dateBetween7;
	}

	protected void setDateBetween7(int dateBetween7) {
		this.dateBetween7 = dateBetween7;
	}

	protected int getDateBetween8() {
		return dateBetween8;
	}

	protected void setDateBetween8(int dateBetween8) {
		this.dateBetween8 = dateBetween8;
	}
	protected int getIsUseTransCurrency() {
		return isUseTransCurrency;
	}

	protected void setIsUseTransCurrency(int isUseTransCurrency) {
		this.isUseTransCurrency = isUseTransCurrency;
	}

	/**
	 * FI_ARAgingReport不良账款统计用的百分比
	 */

	private BigDecimal badPercent1;
	private BigDecimal badPercent2;
	private BigDecimal badPercent3;
	private BigDecimal badPercent4;
	private BigDecimal badPercent5;
	private BigDecimal badPercent6;
	private BigDecimal badPercent7;
	private BigDecimal badPercent8;

	/**
	 * These constants are aging bucket numbers, not percentages: buckets 3 to 10 map to
	 * badPercent1 to badPercent8, so buckets 1 and 2 always get a bad debt rate of zero.
	 */
	private static final int BADPERCENT_1 = 3;
	private static final int BADPERCENT_2 = 4;
	private static final int BADPERCENT_3 = 5;
	private static final int BADPERCENT_4 = 6;
	private static final int BADPERCENT_5 = 7;
	private static final int BADPERCENT_6 = 8;
	private static final int BADPERCENT_7 = 9;
	private static final int BADPERCENT_8 = 10;
	/**
	 * 信用额度返回map 主键为customerID_CreditControlAreaID
	 */
	private Map<String, List<BigDecimal>> creditControlAreaMap;
	
	protected Map<String, List<BigDecimal>> getCreditControlAreaMap() {
		return creditControlAreaMap;
	}

	/**
	 * If no map has been set, fillCreditLimit creates one on first use; entries persist across
	 * groups within the instance.
	 */
	protected void setCreditControlAreaMap(
			Map<String, List<BigDecimal>> creditControlAreaMap) {
		this.creditControlAreaMap = creditControlAreaMap;
	}

	protected void setBadPercent1(BigDecimal badPercent1) {
		this.badPercent1 = badPercent1;
	}

	protected void setBadPercent2(BigDecimal badPercent2) {
		this.badPercent2 = badPercent2;
	}

	protected void setBadPercent3(BigDecimal badPercent3) {
		this.badPercent3 = badPercent3;
	}

	protected void setBadPercent4(BigDecimal badPercent4) {
		this.badPercent4 = badPercent4;
	}

	protected void setBadPercent5(BigDecimal badPercent5) {
		this.badPercent5 = badPercent5;
	}

	protected void setBadPercent6(BigDecimal badPercent6) {
		this.badPercent6 = badPercent6;
	}

	protected void setBadPercent7(BigDecimal badPercent7) {
		this.badPercent7 = badPercent7;
	}

	protected void setBadPercent8(BigDecimal badPercent8) {
		this.badPercent8 = badPercent8;
	}

	/**
	 * 实现表单打开后，向参数对象中添加相关的参数。
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void addQueryParameters() throws Throwable {
		// Copies head field values of this form into the parent context's parameters, keyed by
		// field key; when there is no parent context nothing is copied.
		RichDocumentContext midContext = this.getMidContext();
		RichDocumentContext parentContext = midContext.getParentContextEnsure();
		if (null == parentContext) {
			return;
		}
		/**
		 * 取得当前form对应的所有字段。
		 */
		IDLookup idl = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		Collection<String> fieldKeys = idl.getFieldKeys();
		// The map's values are field keys of the EFI_Favorite table, so containsValue below skips
		// every favorites field.
		Map<String, String> columnMap = idl.getColumKeysAndFieldKeys("EFI_Favorite");
		for (String key : fieldKeys) {
			/**
			 * 过滤空串和收藏夹字段
			 */
			if (ERPStringUtil.isBlankOrNull(key) || columnMap.containsValue(key)) {
				continue;
			}
			// Component types 200 and 209 are skipped, so only the remaining head fields are
			// copied.
			int controlType = idl.getComponentByKey(key).getControlType();
			/**
			 * 不放按钮和表格
			 */
			if (200 == controlType || 209 == controlType) {
				continue;
			}
			/**
			 * 把每个字段对应的值放到参数对象中
			 */
			parentContext.setParas(key, this.getDocument().getHeadFieldValue(key));
		}
	}

	public void query() throws Throwable {
		// Must run first: getFilter, getExpireDays, getAgingBucket and getBadPercent all read the
		// fields it fills.
		initParameters(); // 初始化参数
		// Must precede generateResult, which appends rows to result.
		createDataStructure(); // 创建结果集
		// 应付时金额取反
		if (this.getCustomerorVendorFieldKeyInVoucher().equalsIgnoreCase("VendorID")) {
			this.amountSign = -1;
		} else {
			this.amountSign = 1;
		}
		DataTable table = queryData(getFilter()); // 获取原始数据
		generateResult(table); // 经过算法计算and合并

		// 更新数据结构中金额，从而达到计算项运算的结果，并刷新给界面
		result.batchUpdate();
		// Stored under the same table key that createDataStructure used to build the table, so
		// columns match.
		this.getDocument().setDataTable(getTableKey(), result);
	}

	/**
	 * 每个页面对应的要更新的数据表单key
	 * 
	 * @return
	 * @throws Throwable
	 */
	protected String getTableKey() throws Throwable {
		// The result table is whichever table of the form holds the CompanyCodeID field.
		IDLookup idl = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		return idl.getTableKeyByFieldKey("CompanyCodeID");
	}

	/**
	 * 初使化参数们
	 * 
	 * @throws Throwable
	 */
	protected void initParameters() throws Throwable {
		// Every parameter is converted with TypeConvertor from the mid context; Day1 to Day8
		// become dateBetween1 to dateBetween8.
		this.companyCodeIDOne = TypeConvertor.toString(getMidContext().getParas("CompanyCodeIDOne"));
		this.keyDate = TypeConvertor.toLong(getMidContext().getParas("KeyDate"));
		this.isIncludeClearedItems = TypeConvertor.toInteger(getMidContext().getParas("IsIncludeClearedItems"));
		this.accountIDOne = TypeConvertor.toLong(getMidContext().getParas("AccountIDOne"));
		this.accountIDTwo = TypeConvertor.toLong(getMidContext().getParas("AccountIDTwo"));
		this.expiringDateType = TypeConvertor.toInteger(getMidContext().getParas("ExpiringDateType"));
		this.dateBetween1 = TypeConvertor.toInteger(getMidContext().getParas("Day1"));
		this.dateBetween2 = TypeConvertor.toInteger(getMidContext().getParas("Day2"));
		this.dateBetween3 = TypeConvertor.toInteger(getMidContext().getParas("Day3"));
		this.dateBetween4 = TypeConvertor.toInteger(getMidContext().getParas("Day4"));
		this.dateBetween5 = TypeConvertor.toInteger(getMidContext().getParas("Day5"));
		this.dateBetween6 = TypeConvertor.toInteger(getMidContext().getParas("Day6"));
		this.dateBetween7 = TypeConvertor.toInteger(getMidContext().getParas("Day7"));
		this.dateBetween8 = TypeConvertor.toInteger(getMidContext().getParas("Day8"));
		this.isUseTransCurrency = TypeConvertor.toInteger(getMidContext().getParas("IsUseTransCurrency"));
		/***
		 * 取不良账款百分比
		 */
		this.badPercent1 = TypeConvertor.toBigDecimal(getMidContext().getParas("BadPercent1"));
		this.badPercent2 = TypeConvertor.toBigDecimal(getMidContext().getParas("BadPercent2"));
		this.badPercent3 = TypeConvertor.toBigDecimal(getMidContext().getParas("BadPercent3"));
		this.badPercent4 = TypeConvertor.toBigDecimal(getMidContext().getParas("BadPercent4"));
		this.badPercent5 = TypeConvertor.toBigDecimal(getMidContext().getParas("BadPercent5"));
		this.badPercent6 = TypeConvertor.toBigDecimal(getMidContext().getParas("BadPercent6"));
		this.badPercent7 = TypeConvertor.toBigDecimal(getMidContext().getParas("BadPercent7"));
		this.badPercent8 = TypeConvertor.toBigDecimal(getMidContext().getParas("BadPercent8"));
	}

	/**
	 * 创建最终返回给界面的结果集
	 * 
	 * @throws Throwable
	 */
	protected void createDataStructure() throws Throwable {
		// Columns come from the form's table; appendResultRow and accumulateGroupAmounts write
		// Money0 to Money10, Percent1 to Percent10 and optionally BadDebt and credit columns,
		// which must exist there.
		result = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), this.getTableKey());
	}

	protected SqlString getFilter() throws Throwable {
		SqlString customerOrVendorFilter = this.getCustomerOrVendorFilter();
		// 组织范围过滤条件
		SqlString companyCodeFilter = new SqlString().append(SqlStringUtil.genMultiParameters(companyCodeIDOne));
		// The first generated parameter decides the case: "0" means all company codes, anything
		// else yields CompanyCodeID IN (the generated parameters).
		if (companyCodeFilter != null) {
			if (!"0".equalsIgnoreCase(TypeConvertor.toString(companyCodeFilter.getParameterList().get(0)))) {
				companyCodeFilter = new SqlString().append("CompanyCodeID IN (").append(companyCodeFilter).append(")");
			} else
				companyCodeFilter = null;
		}

		// Items posted on the key date itself are included.
		SqlString postingDateFilter = new SqlString().append("PostingDate <=").appendPara(keyDate);
		// 清帐状态3为已清帐
		SqlString clearingFilter = new SqlString().append("ClearingStatus<").appendPara(3);
		// Including cleared items keeps status 3 rows only if cleared on or after the key date,
		// that is, still open then; an item cleared the day before the key date stays excluded.
		if(isIncludeClearedItems != 0){
			clearingFilter = new SqlString().append("(ClearingStatus<")
					.appendPara(3)
					.append(" OR (ClearingStatus=").appendPara(3)
					.append(" AND ClearingDate>=").appendPara(keyDate)
					.append("))");
		}

		// Null when both account ends are zero or less, in which case no account condition is
		// added.
		SqlString dictFilter = this.getAccountFilter(accountIDOne, accountIDTwo);
		SqlString currentAccount = new SqlString();
		currentAccount.append(dictFilter != null ? dictFilter : "SELECT OID FROM BK_Account WHERE 1=1",
				" AND OID IN (SELECT DISTINCT SpecialGLAccountID FROM EFI_SpecialGL_Account)");
		
		// Wraps the account subquery as AccountID IN (...), so every account in the tree range
		// matches.
		SqlString accountFilter = dictFilter == null ? null : new SqlString(32).append("AccountID IN (").append(dictFilter).append(")");

		Long clientID = this.getClientID();
		// Only the leading ledger's items are reported.
		Long ledgerID = new LedgerFormula(this.getMidContext()).getLeadingLedger();
		// join drops null or blank parts; with no company and no account filter the result is
		// ClientID, LedgerID, IsOpenItemManagement, the partner filter, PostingDate and
		// ClearingStatus conditions joined by AND.
		return join(" AND ", new Object[] { new SqlString(16).append("ClientID=").appendPara(clientID),
				new SqlString(16).append("LedgerID=").appendPara(ledgerID),
				new SqlString(16).append("IsOpenItemManagement=").appendPara(1), customerOrVendorFilter, companyCodeFilter,
				postingDateFilter, clearingFilter, accountFilter });
	}

	/**
	 * 根据双词典区间（完全等同的话，就取这一个数据），获取对应的词典过滤条件
	 * 
	 * @param dictKey
	 * @param fromOID
	 * @param toOID
	 * @throws Throwable
	 */
	protected SqlString getDictFilter(String dictKey, Long fromOID, Long toOID) throws Throwable {
		// Missing ends are filled from each other: from 0 and to 7 become 7 and 7, which takes the
		// single-OID branch; both zero or less return null.
		if (fromOID <= 0)
			fromOID = toOID;
		if (toOID <= 0)
			toOID = fromOID;
		if (fromOID <= 0)
			return null;

		MetaDataObject metaData = this.getMidContext().getMetaFactory().getDataObject(dictKey);
		String tableName = metaData.getMainTable().getBindingDBTableName();
		// Equal ends select exactly one OID from the data object's bound table.
		if (fromOID.equals(toOID)) {
			return new SqlString().append(" SELECT DISTINCT OID FROM ").append(tableName).append(" WHERE OID=").appendPara(fromOID);
		}

		int secondaryType = metaData.getSecondaryType();
		SqlString sql = new SqlString();
		// Secondary type 5 selects by Code between the two entries' codes; other types select
		// entries whose TLeft and TRight lie inside from's TLeft and to's TRight.
		if (secondaryType == 5) {
			sql.append(" SELECT DISTINCT OID FROM ").append(tableName).append(" WHERE Code >= (").append("SELECT Code FROM ")
					.append(tableName).append(" WHERE OID=").appendPara(fromOID).append(") ").append("AND Code <= (")
					.append("SELECT Code FROM ").append(tableName).append(" WHERE OID=").appendPara(toOID).append(") ");
		} else {
			sql.append(" SELECT DISTINCT OID FROM ").append(tableName).append(" WHERE TLeft >= (").append("SELECT TLeft FROM ")
					.append(tableName).append(" WHERE OID=").appendPara(fromOID).append(") ").append("AND TRight<=(").append("SELECT TRight FROM ")
					.append(tableName).append(" WHERE OID=").appendPara(toOID).append(") ");
		}

		return sql;
	}
/**
 * Same end normalization as getDictFilter, but always uses the BK_Account TLeft/TRight range and
 * returns null when both ends are zero or less.
 */
public SqlString getAccountFilter(Long fromOID, Long toOID) throws Throwable{
		
		SqlString sql=new SqlString(64);
		if (fromOID <= 0)
			fromOID = toOID;

		if (toOID <= 0)
			toOID = fromOID;

		if (fromOID <= 0)
			return null;
		
				BK_Account SonAccount = BK_Account.load(this.getMidContext(),fromOID);	
				BK_Account parentAccount = BK_Account.load(this.getMidContext(),toOID);

				// Range example: from has TLeft 10 and to has TRight 25, so accounts with TLeft at
				// least 10 and TRight at most 25 match; for one account this is its own interval.
				int tLeft=SonAccount.getTLeft();
				int tRight=parentAccount.getTRight();
				
				sql.append("SELECT OID FROM BK_Account WHERE TLeft>=").appendPara(tLeft)
						.append(" AND TRight<=").appendPara(tRight);

		return sql;
	}

	/**
	 * "" or "0" mean no selection and give null; otherwise semicolons become commas and two spaces
	 * pad each side, so "3;5" gives "  3,5  ".
	 */
	protected String getMultiDictFilter(String dictKey, String key) throws Throwable {
		if ("".equals(key) || "0".equals(key)) {
			return null;
		}
		return "  " + key.replace(";", ",") + "  ";
	}

	/**
	 * Each non-blank field is prefixed with the separator and the leading separator is cut off at
	 * the end: A, null, B gives " AND A AND B" then "A AND B"; a null or empty array gives an
	 * empty SqlString.
	 */
	public SqlString join(String separator, Object[] fields) {
		SqlString result = new SqlString();
		if (fields == null || fields.length == 0) {
			return result;
		}
		for (Object field : fields) {
			if (ERPStringUtil.isBlankOrNull(field)) {
				continue;
			}
			result.append(separator).append(field);
		}
		if (result.length() > 0) {
			return result.subString(separator.length());
		}
		return result;
	}

	/**
	 * Builds one history row per source line: the detail row whose RemainLocalMoney1 equals the
	 * smallest among history with status 0 dated on or before the key date.
	 */
	protected DataTable queryData(SqlString condition) throws Throwable {
		/**
		 * 子查询，获取清帐历史中剩余本币最小的一笔
		 */
		SqlString historySql = new SqlString().append("SELECT hd.").append("SrcOID").append(",hd.").append("IsUpdateLeftMoney")
				.append(",hd.").append("RemainLocalMoney1").append(",hh.").append("ClearDate").append(" FROM ").append("EFI_VoucherClearHistoryDtl").append(" hd LEFT JOIN ")
				.append("EFI_VoucherClearHistory").append(" hh ON hd.").append("SOID").append("=hh.").append("SOID").append(" INNER JOIN ");
		// Inner aggregate finds that minimum per SrcOID under the same status and date conditions.
		historySql.append("(SELECT hd.").append("SrcOID").append(", MIN(hd.").append("RemainLocalMoney1").append(") AS ").append("RemainLocalMoney1")
				.append(" FROM ").append("EFI_VoucherClearHistoryDtl").append(" hd LEFT JOIN ").append("EFI_VoucherClearHistory").append(" hh ON hd.").append("SOID")
				.append("=hh.").append("SOID").append(" WHERE hh.").append("ClearHistoryStatus").append("=").appendPara(0);
		historySql.append(" AND hh.").append("ClearDate").append("<=").appendPara(getKeyDate());
		historySql.append(" GROUP BY hd.").append("SrcOID").append(") t ON hd.").append("SrcOID").append("=t.").append("SrcOID")
				.append(" AND hd.").append("RemainLocalMoney1").append("=t.").append("RemainLocalMoney1");
		// The outer query repeats the conditions so the row joined on the minimum also satisfies
		// them.
		historySql.append(" WHERE hh.").append("ClearHistoryStatus").append("=").appendPara(0);
		historySql.append(" AND hh.").append("ClearDate").append("<=").appendPara(getKeyDate());
		
		// The detail query is wrapped as derived table t so the condition from getFilter can use
		// plain column names such as ClientID, CompanyCodeID and ClearingStatus without aliases;
		// only heads with Status 3 that are neither reversed nor reversal documents are read.
		SqlString str =
		new SqlString()
		.append("SELECT * FROM ")
		.append("(SELECT ").append("Direction").append("*").append("RemainLocalMoney1").append(" RemainLocalMoneyWithDir,")// 有方向剩余本币金额							
		.append("Direction").append("*").append("FirstLocalCurrencyMoney").append(" FirstLocalCurrencyMoneyWithDir,")//本币金额							
		.append("Direction").append("*").append("Money").append(" MoneyWithDir").append(",")//有方向金额	
		.append("0 AS ExpireDays,")
		/*增加过期天数*/
		.append("h.").append("BillVestKey").append(",")
		.append("h.").append("ClientID").append(",")
		.append("h.").append("LedgerID").append(",")
		.append("h.").append("CompanyCodeID").append(",")
		.append("co.Code CompanyCodeCode").append(",")
		.append("h.").append("DocumentDate").append(",")
		.append("h.").append("PostingDate").append(",")
		.append("h.").append("DocumentNumber").append(",")
		.append("h.").append("VoucherTypeID").append(",")
		.append(" h.").append("FiscalYear").append(",")
		.append("h.").append("FiscalPeriod").append(",")		
		.append("h.").append("ReferenceNumber").append(",")
		.append("his.").append("IsUpdateLeftMoney").append(",")//是否更新剩余金额	
		.append("his.").append("RemainLocalMoney1").append(",")//本币金额							
		.append("his.").append("ClearDate").append(",")//清帐日期
		.append("CASE WHEN ").append("AccountType").append("='D' THEN d.").append("CustomerID")
		.append(" WHEN ").append("AccountType").append("='K' THEN d.").append("VendorID")
		.append(" ELSE 0 END AS CustomerOrVendorID,")
		.append("d.SOID,d.OID,d.TaxCodeID,d.FirstLocalCurrencyMoney,d.Money,d.ItemCurrencyID,cr.Code CurrencyCode,d.AccountID,ac.Code AccountCode,")
		.append("d.BaseLineDate,d.TermOfPaymentID,d.ReferenceBillDtlID,d.TradePartnerID,d.Direction,d.AccountType,d.VendorID,vd.Code VendorCode,d.CustomerID,cu.Code CustomerCode,")
		.append("d.DueDate,d.IsOpenItemManagement,d.ClearingStatus,d.ClearingVoucherSOID,d.SpecialGLID,d.CreditControlAreaID,d.ItemFirstExchangeRate,")
		.append("d.ClearingDate ")
		.append("FROM ").append("EFI_VoucherDtl").append(" d ")
		.append("LEFT JOIN ").append("EFI_VoucherHead").append(" h ON d.").append("SOID").append("=h.").append("SOID").append(" ")
		.append("LEFT JOIN (").append(historySql).append(") his ON d.").append("OID").append("=his.").append("SrcOID").append(" ")
		.append("LEFT JOIN ").append("BK_CompanyCode").append(" co ON h.")
		.append("CompanyCodeID").append(" = co.OID ")
		.append("LEFT JOIN ").append("BK_Vendor").append(" vd ON d.")
		.append("VendorID").append(" = vd.OID ")
		.append("LEFT JOIN ").append("BK_Customer").append(" cu ON d.")
		.append("CustomerID").append(" = cu.OID ")
		.append("LEFT JOIN ").append("BK_Account").append(" ac ON d.")
		.append("AccountID").append(" = ac.OID ")
		.append("LEFT JOIN ").append("BK_Currency").append(" cr ON d.")
		.append("ItemCurrencyID").append(" = cr.OID ")
		.append("WHERE h.").append("Status").append("=").appendPara(3)
		.append(" AND h.").append("IsReversed").append("=").appendPara(0)
		.append(" AND h.").append("IsReversalDocument").append("=").appendPara(0)
		.append(") t ")
		.append(ERPStringUtil.isBlankOrNull(condition) ? "" : new SqlString().append(" WHERE ( ").append(condition).append(" ) "))
		.append(" ORDER BY CompanyCodeCode,VendorCode,CustomerCode,AccountCode,CurrencyCode,DocumentNumber,OID");
		
		// Rows come back ordered by company, vendor, customer, account, currency and document
		// codes, which sets the first-seen order used by distinctLongValues.
		DataTable table = this.getMidContext().getResultSet(str);
		return table;
	}

	
	/**
	 * Every combination of distinct company, partner and account is tried even when no row has it:
	 * 2 companies, 3 partners and 4 accounts give 24 combinations, each further split by currency
	 * and credit area, and unmatched ones return early.
	 */
	protected void generateResult(DataTable table) throws Throwable {
		List<Long> companyCodeIDList = distinctLongValues(table, "CompanyCodeID");
		// Partner IDs come from the subclass's column (CustomerID or VendorID), not from
		// CustomerOrVendorID.
		List<Long> customerOrVendorIDList = distinctLongValues(table, this.getCustomerorVendorFieldKeyInVoucher());
		List<Long> accountIDList = distinctLongValues(table, "AccountID");

		for (Long CompanyCodeID : companyCodeIDList) {
			for (Long customerOrVendorIDFromCustomerOrVendor : customerOrVendorIDList) {
				for (Long accountID : accountIDList) {
					processCustomerAccountGroup(table, CompanyCodeID, customerOrVendorIDFromCustomerOrVendor, accountID);
				}
			}
		}
	}

	/**
	 * Returns distinct values in order of first appearance; List.contains makes each call scan the
	 * list linearly.
	 */
	private List<Long> distinctLongValues(DataTable table, String fieldKey) {
		List<Long> result = new ArrayList<Long>();
		if (table.size() == 0) {
			return result;
		}
		int rowCount = table.size();
		for (int i = 0; i < rowCount; i++) {
			Long currentValue = table.getLong(i, fieldKey);
			if (result.contains(currentValue)) {
				continue;
			}
			result.add(currentValue);
		}
		return result;
	}

	/**
	 * With isUseTransCurrency 0, the single placeholder 0 makes accumulateGroupAmounts match all
	 * currencies and show the company code currency.
	 */
	private void processCustomerAccountGroup(DataTable table, Long companyCodeID, Long customerOrVendorID, Long accountID) throws Throwable {
		List<Long> itemCurrencyIDList;
		if (this.isUseTransCurrency == 0) {
			itemCurrencyIDList = new ArrayList<Long>();
			itemCurrencyIDList.add(0L);
		} else {
			itemCurrencyIDList = distinctLongValues(table, "ItemCurrencyID");
		}
		// Credit areas are taken from the whole table, not just this group, so combinations
		// without rows are filtered later.
		List<Long> creditControlAreaIDList = distinctLongValues(table, "CreditControlAreaID");
		for (Long itemCurrencyID : itemCurrencyIDList) {
			for (Long creditcontrolAreaID : creditControlAreaIDList) {
				accumulateGroupAmounts(table, companyCodeID, customerOrVendorID, accountID, itemCurrencyID, creditcontrolAreaID);
			}
		}
	}

	/**
	 * Two passes: the first stops at the first qualifying row so groups without one return before
	 * any loading; the second creates the row and accumulates amounts.
	 */
	private void accumulateGroupAmounts(DataTable table, Long companyCodeID, Long customerOrVendorID, Long accountID, Long itemCurrencyID, Long creditControlAreaID) throws Throwable {
		if (table.size() == 0) {
			return;
		}
		// A currency ID of zero or less means all currencies; the company code's currency is
		// substituted for display, while the all-currency flag keeps matching every row.
		boolean allCurrency = itemCurrencyID <= 0;
		if (allCurrency) {
			itemCurrencyID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCurrencyID();
		}

		int ifHasFit = 0;
		for (int j = 0; j < table.size(); j++) {
			Long aCompanyCodeID = table.getLong(j, "CompanyCodeID");
			Long aCustomerOrVendorID = table.getLong(j, this.getCustomerorVendorFieldKeyInVoucher());
			Long aAccountID = table.getLong(j, "AccountID");
			Long aItemCurrencyID = table.getLong(j, "ItemCurrencyID");
			Long aCreditControlAreaID = table.getLong(j, "CreditControlAreaID");
			if (!aCompanyCodeID.equals(companyCodeID) || !aCustomerOrVendorID.equals(customerOrVendorID) || !aAccountID.equals(accountID)||!aCreditControlAreaID.equals(creditControlAreaID)) {
				continue;
			}
			if (!(allCurrency || aItemCurrencyID.equals(itemCurrencyID))){
				continue;
			}
			//含已清帐项目为否时，已清帐的项目不参与统计
			int clearingStatus = table.getInt(j, "ClearingStatus");
			// Same exclusion as the SQL: without cleared items, status 3 rows are skipped here
			// too.
			if(this.isIncludeClearedItems == 0 && clearingStatus == 3){
				continue;
			}
			ifHasFit++;
			break;
		}
		if (ifHasFit == 0) {
			return;
		}

		// Stays -1 until a matching row has a nonzero open amount; earlier zero rows are skipped,
		// later zero rows add zero.
		int newRowIndex = -1;
		for (int j = 0; j < table.size(); j++) {
			Long aCompanyCodeID = table.getLong(j, "CompanyCodeID");
			Long aCustomerOrVendorID = table.getLong(j, this.getCustomerorVendorFieldKeyInVoucher());
			Long aAccountID = table.getLong(j, "AccountID");
			Long aItemCurrencyID = table.getLong(j, "ItemCurrencyID");
			Long aCreditControlAreaID = table.getLong(j, "CreditControlAreaID");
			if (!aCompanyCodeID.equals(companyCodeID) || !aCustomerOrVendorID.equals(customerOrVendorID) || !aAccountID.equals(accountID)||!aCreditControlAreaID.equals(creditControlAreaID)) {
				continue;
			}
			if (!(allCurrency || aItemCurrencyID.equals(itemCurrencyID))){
				continue;
			}
			//含已清帐项目为否时，已清帐的项目不参与统计
			int clearingStatus = table.getInt(j, "ClearingStatus");
			if(this.isIncludeClearedItems == 0 && clearingStatus == 3){
				continue;
			}
			// The open amount is unsigned; Direction and amountSign give its sign, e.g. 100 with
			// Direction -1 on a vendor report (amountSign -1) gives 100.
			int sign = table.getInt(j, "Direction");
			BigDecimal thisMoney = getUnClearingMoney(table, j);
			// 仅当有余额时，才新增行
			if (newRowIndex == -1 && thisMoney.compareTo(BigDecimal.ZERO) != 0) {
				newRowIndex = appendResultRow(companyCodeID, customerOrVendorID, accountID, itemCurrencyID, creditControlAreaID);
			}
			if (newRowIndex == -1){
				continue;
			}

			// 计算综计
			BigDecimal money = thisMoney.multiply(new BigDecimal(sign)).multiply(new BigDecimal(amountSign));
			BigDecimal exchangeRate = table.getNumeric(j, "ItemFirstExchangeRate");
			// Transaction currency divides the local amount by the item's first exchange rate,
			// rounded half up to 2 decimals: 700 at rate 7 gives 100.00.
			if(this.isUseTransCurrency == 1){
				money = money.divide(exchangeRate,2, RoundingMode.HALF_UP);
			}
			// Money0 is the running total of all buckets for the group.
			BigDecimal sum = this.result.getNumeric(newRowIndex, "Money0").add(money);
			this.result.setNumeric(newRowIndex, "Money0", sum);
			// 计算过期天数
			int expireDays = getExpireDays(table, j);
			// 获取过期天数的账龄段位
			int agingRange = getAgingBucket(expireDays);
			// 各阶段的值
			BigDecimal rangeColumnValue = this.result.getNumeric(newRowIndex, "Money" + agingRange);
			// Bucket columns are zeroed in appendResultRow; the null check covers a bucket column
			// that reads null.
			if (rangeColumnValue == null) {
				rangeColumnValue = BigDecimal.ZERO;
			}
			rangeColumnValue = rangeColumnValue.add(money);
			this.result.setNumeric(newRowIndex, "Money" + agingRange, rangeColumnValue);
			// 如果是打开的是客户应收统计表格，则需要计算 BadDebtMoney0，BadDebtMoney1，...，为不良账款统计字段
			if ("FI_ARAgingReport".equalsIgnoreCase(this.getMidContext().getFormKey()) && agingRange <= BADPERCENT_8) {
				BigDecimal BadMoney = rangeColumnValue.multiply(getBadPercent(agingRange));
				this.result.setNumeric(newRowIndex, "BadDebtMoney" + agingRange, BadMoney);
			}
		}

		if (newRowIndex == -1) {
			return;
		}
		/**
		 * 循环结束后计算各阶段的百分比
		 */
		BigDecimal totalMoney = this.result.getNumeric(newRowIndex, "Money0");
		// A zero total skips the percentages, avoiding division by zero; Percent columns keep the
		// zeros set in appendResultRow.
		if (BigDecimal.ZERO.compareTo(totalMoney) == 0) {
			return;
		} else {
			String formKey = this.getMidContext().getFormKey();
			// 合计不良账款
			BigDecimal totalBadDedtMoney = BigDecimal.ZERO;
			// 循环每个阶段，计算百分比
			for (int k = 0; k < 10; k++) {
				// Percent equals bucket times 100 divided by the total, 3 decimals half up: 100 of
				// 400 gives 25.000.
				BigDecimal thistotalMoney = this.result.getNumeric(newRowIndex, ("Money" + (k + 1))).multiply(new BigDecimal(100));
				this.result.setNumeric(newRowIndex, "Percent" + (k + 1), thistotalMoney.divide(totalMoney, 3, BigDecimal.ROUND_HALF_UP));
				// 如果是打开的是客户应收统计表格，在循环每个阶段时累加得到合计不良账款显示
				if ("FI_ARAgingReport".equalsIgnoreCase(formKey)) {
					// Adds BadDebtMoney1 to BadDebtMoney10 for the row, giving TotalBadDedtMoney
					// for the receivables form.
					totalBadDedtMoney = totalBadDedtMoney.add(this.result.getNumeric(newRowIndex, ("BadDebtMoney" + (k + 1))));
				}
			}
			// Count the bad debt
			if ("FI_ARAgingReport".equalsIgnoreCase(formKey)) {
				this.result.setNumeric(newRowIndex, "TotalBadDedtMoney", totalBadDedtMoney);
			}
		}
	}

	// get Bad debt percent for bad debt calculation
	protected BigDecimal getBadPercent(int agingRange) {
		// Buckets 3 to 10 return the matching percentage divided by 100 at 3 decimals half up,
		// e.g. 25 gives 0.250 and 12.345 gives 0.123; any other bucket returns zero.
		BigDecimal badPercent = BigDecimal.ZERO;

		switch (agingRange) {
		case BADPERCENT_1:
			badPercent = badPercent1.divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP);
			break;
		case BADPERCENT_2:
			badPercent = badPercent2.divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP);
			break;
		case BADPERCENT_3:
			badPercent = badPercent3.divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP);
			break;
		case BADPERCENT_4:
			badPercent = badPercent4.divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP);
			break;
		case BADPERCENT_5:
			badPercent = badPercent5.divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP);
			break;
		case BADPERCENT_6:
			badPercent = badPercent6.divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP);
			break;
		case BADPERCENT_7:
			badPercent = badPercent7.divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP);
			break;
		case BADPERCENT_8:
			badPercent = badPercent8.divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP);
			break;
		}
		return badPercent;
	}
	/**
	 * 获取未清金额（剩余本币1）
	 * @param table
	 * @param rowIndex
	 * @return
	 * @throws Throwable 
	 */
	protected BigDecimal getUnClearingMoney(DataTable table, int rowIndex)
			throws Throwable {
		//未清帐：取第一本币金额（FirstLocalCurrencyMoney）
		int clearingStatus = table.getInt(rowIndex,"ClearingStatus");
		// Status 1 counts the full first local currency amount, whatever the clearing history
		// holds.
		if(clearingStatus == 1){
			return table.getNumeric(rowIndex, "FirstLocalCurrencyMoney");
		}else if(clearingStatus == 2){
			//部分清帐
			Long clearDate = table.getLong(rowIndex, "ClearDate");
			//--关键日>=清帐日期,则取剩余本币（RemainLocalMoney1）
			if(clearDate > 0 && this.keyDate >= clearDate){
				
				// ClearDate comes from the joined history row already limited to dates on or
				// before the key date, so when it is set the remaining amount after that clearing
				// is used.
				return table.getNumeric(rowIndex, "RemainLocalMoney1");
			}else{
				//--否则取第一本币金额（FirstLocalCurrencyMoney）
				return table.getNumeric(rowIndex, "FirstLocalCurrencyMoney");
			}
		}else if(clearingStatus == 3){
			//清帐完成：关键日早于清帐日期时取第一本币金额
			Long clearingDate = table.getLong(rowIndex, "ClearingDate");
			// A fully cleared item counts its full amount only if cleared after the key date;
			// cleared on or before it, and any status other than 1, 2 or 3, give zero.
			if(clearingDate > 0 && this.keyDate < clearingDate){
				return table.getNumeric(rowIndex, "FirstLocalCurrencyMoney");
			}
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Appends one result row and fills key and code columns from master data, zero amounts and
	 * percentages, and credit limits; returns its index for accumulation.
	 */
	private int appendResultRow(Long companyCodeID, Long customerOrVendorID, Long accountID, Long itemCurrencyID, Long creditControlAreaID) throws Throwable {
		int newRow = result.append();
		result.setLong(newRow, "ClientID", this.getClientID());
		result.setLong(newRow, "CompanyCodeID", companyCodeID);
		String companyCodeCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCode();
		result.setString(newRow, "CompanyCodeCode", companyCodeCode);
		result.setLong(newRow, "CustomerOrVendorID", customerOrVendorID);
		String customerOrVendorCode;
		// Customer codes are used only when the partner key is CustomerID, ignoring case; any
		// other key loads a vendor.
		if ("CustomerID".equalsIgnoreCase(this.getCustomerorVendorFieldKeyInVoucher())){
			customerOrVendorCode = BK_Customer.load(this.getMidContext(), customerOrVendorID).getCode();
		}
		else{
			customerOrVendorCode = BK_Vendor.load(this.getMidContext(), customerOrVendorID).getCode();
		}
		result.setString(newRow, "customerOrVendorCode", customerOrVendorCode);
		result.setLong(newRow, "AccountID", accountID);
		String accountCode = BK_Account.load(this.getMidContext(), accountID).getUseCode();
		result.setString(newRow, "AccountCode", accountCode);
		// Under all-currency grouping this is the company code currency substituted in
		// accumulateGroupAmounts.
		result.setLong(newRow, "CurrencyID", itemCurrencyID);
		String currencyCode = BK_Currency.load(this.getMidContext(), itemCurrencyID).getCode();
		result.setString(newRow, "CurrencyCode", currencyCode);
		// Credit area columns are written only if the result table has them; an area ID of zero or
		// less leaves the code empty.
		if(result.getMetaData().constains("CreditControlAreaID")){
			result.setLong(newRow, "CreditControlAreaID", creditControlAreaID);
			String creditControlAreaCode="";
			if(creditControlAreaID > 0){
				creditControlAreaCode=BK_CreditControlArea.load(this.getMidContext(), creditControlAreaID).getCode();
			}
			result.setString(newRow, "CreditControlAreaCode", creditControlAreaCode);
		}
		// 初使化各阶段的金额为0
		result.setNumeric(newRow, "Money0", BigDecimal.ZERO);
		// Initializes Money1 to Money10 and Percent1 to Percent10, matching the ten buckets of
		// getAgingBucket.
		for (int i = 0; i < 10; i++) {
			result.setNumeric(newRow, ("Money" + (i + 1)), BigDecimal.ZERO);
			result.setNumeric(newRow, ("Percent" + (i + 1)), BigDecimal.ZERO);
		}
		//填充信用额度和剩余信用额度信息
		fillCreditLimit(newRow, companyCodeID, customerOrVendorID,creditControlAreaID);
		return newRow;
	}
		
	//填充信用额度和剩余信用额度信息
	private void fillCreditLimit(int newRow, Long companyCodeID, Long customerOrVendorID,Long creditControlAreaID) throws Throwable {
		String customerorVendorFieldKeyInVoucher = this.getCustomerorVendorFieldKeyInVoucher();
		
		if(creditControlAreaID <=0 || "CustomerID".equalsIgnoreCase(customerorVendorFieldKeyInVoucher) == false) return;
		
		String key = customerOrVendorID+"_"+creditControlAreaID;
		if(creditControlAreaMap == null) creditControlAreaMap = new HashMap<String, List<BigDecimal>>();
		
		// containsKey tells a cached null, meaning no credit data, apart from a pair not yet
		// loaded, so missing data is not reloaded either.
		if(creditControlAreaMap.containsKey(key)){
			List<BigDecimal> creditLimitList = creditControlAreaMap.get(key);
			if(creditLimitList == null) return;//未维护信用额度时缓存的是null
			
			result.setNumeric(newRow, "CreditLimitMoney", creditLimitList.get(0));
			result.setNumeric(newRow, "RemainCreditLimitMoney", creditLimitList.get(1));
		}else{
			List<BigDecimal> creditLimitList = this.loadCreditLimits(companyCodeID, customerOrVendorID,creditControlAreaID);
			creditControlAreaMap.put(key, creditLimitList);
			//没有维护信用额度时，creditLimitList为null
			if(creditLimitList != null){
				result.setNumeric(newRow, "CreditLimitMoney", creditLimitList.get(0));
				result.setNumeric(newRow, "RemainCreditLimitMoney", creditLimitList.get(1));
			}
			
		}
	
	}
	//从主数据取信用额度，信用风险
	private List<BigDecimal> loadCreditLimits(Long companyCodeID,Long customerID,Long creditControlAreaID) throws Throwable{
		// Returns the credit limit and the limit minus the credit exposure: limit 10000 with
		// exposure 3500 gives 10000 and 6500.
		if(customerID <=0 || creditControlAreaID <=0) return null;
		
		//从主数据中取信用额度
		ESD_Customer_CreditArea creditAreaLines = 
			ESD_Customer_CreditArea.loader(this.getMidContext())
								   .SOID(customerID)
								   .CreditControlAreaID(creditControlAreaID)
								   .load();
		// No credit area master record for the customer gives null, which fillCreditLimit caches.
		if(creditAreaLines == null) return null;
		
		List<BigDecimal> creditLimitList = new ArrayList<BigDecimal>(2);
		BigDecimal creditLimitMoney = creditAreaLines.getCreditLimit();	
		BigDecimal remainCreditLimitMoney = creditLimitMoney.subtract(new CreditMasterDataFormula(this.getMidContext()).getCreditExposure(companyCodeID,creditControlAreaID,customerID));
		creditLimitList.add(creditLimitMoney);
		creditLimitList.add(remainCreditLimitMoney);
		return creditLimitList;
	}
	/**
	 * Picks the start date by expiringDateType (0 document, 1 baseline, 2 posting, 3 due) and
	 * counts days from it to the key date with ERPDateUtil.betweenDays.
	 */
	protected int getExpireDays(DataTable table, int rowIndex) throws Throwable {
		Long documentDate = table.getLong(rowIndex, "DocumentDate");
		Long baseLineDate = table.getLong(rowIndex, "BaseLineDate");
		Long postingDate = table.getLong(rowIndex, "PostingDate");
		Long dueDate = table.getLong(rowIndex, "DueDate");
		Long startDate = 0L;
		if (this.expiringDateType == 0) {
			startDate = documentDate;
		} else if (this.expiringDateType == 1) {
			startDate = baseLineDate;
		} else if (this.expiringDateType == 2) {
			startDate = postingDate;
		} else if (this.expiringDateType == 3) {
			startDate = dueDate;
		}

		return ERPDateUtil.betweenDays(startDate, this.keyDate);
	}

	/**
	 * Bucket 1 holds negative day counts; with bounds 30, 60, 90 a count of 0 goes to bucket 2, 45
	 * to bucket 3, and anything above dateBetween8 to bucket 10.
	 */
	private int getAgingBucket(int expireDays) {
		// 未到期：天数<0
		if (expireDays < 0) {
			return 1;
		}
		// 以下按各段天数上限依次归入账龄段
		if (expireDays <= this.dateBetween1) {
			return 2;
		}
		if (expireDays <= this.dateBetween2) {
			return 3;
		}
		if (expireDays <= this.dateBetween3) {
			return 4;
		}
		if (expireDays <= this.dateBetween4) {
			return 5;
		}
		if (expireDays <= this.dateBetween5) {
			return 6;
		}
		if (expireDays <= this.dateBetween6) {
			return 7;
		}
		if (expireDays <= this.dateBetween7) {
			return 8;
		}
		if (expireDays <= this.dateBetween8) {
			return 9;
		}
		// 超过最后一段天数
		return 10;
	}

	/**
	 * Scans from dateBetween8 down and returns the last positive bound, not necessarily the
	 * largest: 30, 60, 90 and five zeros give 90; all zero or less give 0.
	 */
	public int maxDay(int dateBetween1, int dateBetween2, int dateBetween3, int dateBetween4, int dateBetween5, int dateBetween6, int dateBetween7, int dateBetween8) {
		int[] d = { dateBetween1, dateBetween2, dateBetween3, dateBetween4, dateBetween5, dateBetween6, dateBetween7, dateBetween8 };
		for (int i = d.length; i > 0; i--) {
			if (d[i - 1] > 0) {
				return d[i - 1];
			}
		}
		return 0;
	}
}
