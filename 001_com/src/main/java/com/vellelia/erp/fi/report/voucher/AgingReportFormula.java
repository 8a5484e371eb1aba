/*
 * Builds customer or vendor aging data from posted voucher lines. addParameters copies the form
 * head into a context, and initParameters reads those values back into fields. query() then builds
 * an SQL filter, runs a query that works out each open item's remaining amount at the key date,
 * and gives each row an aging interval from the days between a chosen date and the key date.
 * Summary forms merge rows into AR or AP report lines, with group totals and percentages. The
 * detail form attaches the generated result table instead. Subclasses supply the customer or
 * vendor field key and filter.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_APAging_Rpt;
import com.vellelia.erp.billentity.EFI_ARAging_Rpt;
import com.vellelia.erp.billentity.EFI_IntervalAgingDtl;
import com.vellelia.erp.billentity.FI_APAging_Rpt;
import com.vellelia.erp.billentity.FI_ARAging_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.io.doc.TableRightsFilter;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base formula for the AR/AP aging reports.
 */
public abstract class AgingReportFormula extends EntityContextAction {

	public AgingReportFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Raw company code parameter text; getFilter passes it to genMultiParameters, so it may hold
	 * several codes, and a first value of "0" drops the company restriction.
	 */
	private String companyCodeIDValue;
	protected String getCompanyCodeID() {
		return companyCodeIDValue;
	}
	protected void setCompanyCodeID(String companyCodeID) {
		this.companyCodeIDValue = companyCodeID;
	}
	
	/**
	 * Key date as a long; it bounds PostingDate, ClearingDate, ClearDate in clearing history, and
	 * is the end point for the age in days.
	 */
	private Long keyDate;
	protected Long getKeyDate() {
		return keyDate;
	}
	protected void setKeyDate(Long keyDate) {
		this.keyDate = keyDate;
	}
	
	/**
	 * Non-zero also keeps items cleared (ClearingStatus 3) after the key date, since they were
	 * still open on that date.
	 */
	private int isIncludeClearedItems;
	protected int getIsIncludeClearedItems() {
		return isIncludeClearedItems;
	}
	protected void setIsIncludeClearedItems(int isIncludeClearedItems) {
		this.isIncludeClearedItems = isIncludeClearedItems;
	}
	
	/**
	 * Lower account bound; values of zero or less fall back to accountID_Two in getAccountFilter.
	 */
	private Long accountID_One;
	protected Long getAccountID_One() {
		return accountID_One;
	}
	protected void setAccountID_One(Long accountID_One) {
		this.accountID_One = accountID_One;
	}
	
	private Long accountID_Two;
	protected Long getAccountID_Two() {
		return accountID_Two;
	}
	protected void setAccountID_Two(Long accountID_Two) {
		this.accountID_Two = accountID_Two;
	}
	
	/**
	 * Chooses the date the age is counted from in getExpireDays: 0 or 1 document date, 2 posting
	 * date, 3 baseline date, 4 due date.
	 */
	private int expiringDateType;
	protected int getExpiringDateType() {
		return expiringDateType;
	}
	protected void setExpiringDateType(int expiringDateType) {
		this.expiringDateType = expiringDateType;
	}
	
	/**
	 * When 1, amounts are turned from local currency into transaction currency by dividing by
	 * FirstExchangeRate, and each row keeps its own CurrencyID; otherwise the company code
	 * currency is used.
	 */
	private int isUseTransCurrency;
	protected int getIsUseTransCurrency() {
		return isUseTransCurrency;
	}
	protected void setIsUseTransCurrency(int isUseTransCurrency) {
		this.isUseTransCurrency = isUseTransCurrency;
	}
	
	/**
	 * Header of the interval aging setup; its detail rows define the buckets counted in
	 * countAgingIntervals and read by getBadPercent.
	 */
	private Long intervalAgingID;
	
	private DataTable result;
	
	/**
	 * Multiplier applied to every amount; query() sets it to -1 for vendors and 1 otherwise before
	 * any rows are built.
	 */
	private int amountSign = 1;
	
	/**
	 * Report lines keyed by "interval,companyCode,customerOrVendorCode,accountCode,currencyID", so
	 * rows that share all five parts add into one line.
	 */
	private Map<String, EFI_ARAging_Rpt> arReportRows = new HashMap<String, EFI_ARAging_Rpt>();
	private Map<String, EFI_APAging_Rpt> apReportRows = new HashMap<String, EFI_APAging_Rpt>();
	
	/**
	 * Group totals keyed by the row key without its interval number (the text from the first comma
	 * on); index 0 is the grand total, index 1 the not-yet-due total.
	 */
	private Map<String, BigDecimal[]> totalsByGroup = new HashMap<String, BigDecimal[]>();
	
	protected DataTable getResult() {
		return result;
	}

	protected abstract String getCustomerorVendorFieldKeyInVoucher();
	
	protected abstract SqlString getCustomerOrVendorFilter() throws Throwable;
	
	/**
	 * The steps must run in this order: parameters before the filter, the result structure before
	 * generateResult, and the sign before any amounts are added. Any summary form other than
	 * FI_ARAging_Rpt clears the AP detail table. The bookmark seed is reset so that the new rows
	 * number from zero.
	 */
	public void query() throws Throwable {
		
		initParameters();
		
		createDataStructure();
		
		// vendor amounts are shown with reversed sign
		if (getCustomerorVendorFieldKeyInVoucher().equalsIgnoreCase("VendorID")) {
			amountSign = -1;
		} else {
			amountSign = 1;
		}
		
		DataTable dt = queryData(this.getFilter());
		
		String formKey = this.getDocument().getMetaForm().getKey();
		if (!"FI_AgingDetail_Rpt".equalsIgnoreCase(formKey)) {
			DataTable rptDtl = "FI_ARAging_Rpt".equalsIgnoreCase(formKey) ? this.getDocument().getDataTable("EFI_ARAging_Rpt") : this.getDocument().getDataTable("EFI_APAging_Rpt");
			rptDtl.clear();
			rptDtl.impl_SetBookmarkSeed(0);
		}
		MetaDataObject _dataObject = this.getDocument().getMetaForm().getDataSource().getDataObject();
		// Row-level rights are applied to the queried rows before they are merged, so lines the
		// user may not see never reach the totals.
		TableRightsFilter filter = new TableRightsFilter(_dataObject, dt);
		MetaTable _mainTable = _dataObject.getMetaTable(this.getTableKey());
		filter.filter(this.getMidContext(), _mainTable, false, false);
		this.generateResult(dt);
		this.getDocument().setFullData();
		
		// Only the detail form swaps in the generated result table; summary forms keep the AR or
		// AP rows added to the document in generateResult.
		if ("FI_AgingDetail_Rpt".equalsIgnoreCase(formKey)) {
			this.result.batchUpdate();
			this.getDocument().setDataTable(getTableKey(), this.result);
		}
	}
	
	/**
	 * Finds the form table that owns the CompanyCodeID field; both the result structure and the
	 * rights filter use it.
	 */
	protected String getTableKey() throws Throwable {
		IDLookup lookup = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		return lookup.getTableKeyByFieldKey("CompanyCodeID");
	}
	
	/**
	 * Writes the head values into the parent context, where initParameters later reads them; with
	 * no parent context nothing is written.
	 */
	public void addQueryParameters() throws Throwable {
		RichDocumentContext _droolsContext = this.getMidContext().getParentContextEnsure();
		if(_droolsContext == null) {
			return;
		}
		this.addParameters(_droolsContext);
	}
	
	/**
	 * Parameter names here must match those read in initParameters; FromAccountID and ToAccountID
	 * become accountID_One and accountID_Two.
	 */
	protected void addParameters(RichDocumentContext _contextParam) throws Throwable {
		_contextParam.setPara("CompanyCodeID", this.getDocument().getHeadFieldValue("CompanyCodeID"));
		_contextParam.setPara("KeyDate", this.getDocument().getHeadFieldValue("KeyDate"));
		_contextParam.setPara("IsIncludeClearedItems", this.getDocument().getHeadFieldValue("IsIncludeClearedItems"));
		_contextParam.setPara("FromAccountID", this.getDocument().getHeadFieldValue("FromAccountID"));
		_contextParam.setPara("ToAccountID", this.getDocument().getHeadFieldValue("ToAccountID"));
		_contextParam.setPara("ExpiringDateType", this.getDocument().getHeadFieldValue("ExpiringDateType"));
		_contextParam.setPara("IsUseTransCurrency", this.getDocument().getHeadFieldValue("IsUseTransCurrency"));
		_contextParam.setPara("IntervalAgingID", this.getDocument().getHeadFieldValue("IntervalAgingID"));
	}
	
	protected void initParameters() throws Throwable {
		this.companyCodeIDValue = TypeConvertor.toString(this.getMidContext().getPara("CompanyCodeID"));
		this.keyDate = TypeConvertor.toLong(this.getMidContext().getPara("KeyDate"));
		this.isIncludeClearedItems = TypeConvertor.toInteger(this.getMidContext().getPara("IsIncludeClearedItems"));
		this.accountID_One = TypeConvertor.toLong(this.getMidContext().getPara("FromAccountID"));
		this.accountID_Two = TypeConvertor.toLong(this.getMidContext().getPara("ToAccountID"));
		this.expiringDateType = TypeConvertor.toInteger(this.getMidContext().getPara("ExpiringDateType"));
		this.isUseTransCurrency = TypeConvertor.toInteger(this.getMidContext().getPara("IsUseTransCurrency"));
		this.intervalAgingID = TypeConvertor.toLong(this.getMidContext().getPara("IntervalAgingID"));
	}
	
	/**
	 * Every condition names a column of the derived table t in queryData, so it applies after the
	 * remaining amount is computed. Only the leading ledger and lines under open item management
	 * are kept.
	 */
	protected SqlString getFilter() throws Throwable {
		SqlString arCtrlFilter = this.getCustomerOrVendorFilter();
		SqlString companyCodeFilter = new SqlString().append(SqlStringUtil.genMultiParameters(this.companyCodeIDValue));
		if(companyCodeFilter != null) {
			// company code 0 means no restriction
			if(! "0".equalsIgnoreCase(TypeConvertor.toString(companyCodeFilter.getParameterList().get(0)))){
				companyCodeFilter = new SqlString().append("CompanyCodeID", " IN (", companyCodeFilter, ")");
			} else {
				companyCodeFilter = null;
			}
		}
		// Items posted after the key date did not exist on that date, so they are left out.
		SqlString keydateFilter = new SqlString().append("PostingDate", "<=").appendPara(this.keyDate);
		SqlString clearingStatusFilter = new SqlString().append("ClearingStatus", "<").appendPara(3);
		if(this.isIncludeClearedItems != 0) {
			// Example: an item cleared (status 3) with a ClearingDate one day after the key date
			// is kept, but one cleared on the key date is dropped.
			clearingStatusFilter = new SqlString()
					.append("(", "ClearingStatus", "<").appendPara(3)
					.append(" OR (", "ClearingStatus", "=").appendPara(3)
					.append(" AND ", "ClearingDate", ">").appendPara(this.keyDate)
					.append("))");
		}
		// Turns the account range into an IN over a subquery of account OIDs.
		SqlString accountFilter = this.getAccountFilter(this.accountID_One, this.accountID_Two);
		if(accountFilter != null) {
			accountFilter = new SqlString(32).append("AccountID", " IN (", accountFilter, ")");
		}
		
		Long clientID = this.getClientID();
		LedgerFormula formula = new LedgerFormula(this.getMidContext());
		Long ledgerID = formula.getLeadingLedger();
		
		SqlString filter = SqlStringUtil.joinAnd(
				new SqlString(16).append("ClientID", "=").appendPara(clientID),
				new SqlString(16).append("LedgerID", "=").appendPara(ledgerID),
				new SqlString(16).append("IsOpenItemManagement", "=").appendPara(1),
				arCtrlFilter,
				companyCodeFilter,
				keydateFilter,
				clearingStatusFilter,
				accountFilter );

		return filter;
	}
	
	/**
	 * Range rule: a non-positive bound takes the other bound, and if both are non-positive there
	 * is no filter (null). Example: from 10 and to 0 gives to 10, then a single OID match.
	 * Dictionaries of secondary type 5 are compared by Code; the others by their TLeft/TRight tree
	 * intervals.
	 */
	protected SqlString getDictFilter(String dictType, Long from, Long to) throws Throwable {
		if(from <= 0) {
			from = to;
		}
		if(to <= 0) {
			to = from;
		}
		if(from <= 0) {
			return null;
		}
		MetaDataObject _dataObject = this.getMidContext().getMetaFactory().getDataObject(dictType);
		MetaTable _mainTable = _dataObject.getMainTable();
		String tableName = _mainTable.getBindingDBTableName();
		if(from.equals(to)) {
			return new SqlString().append(" SELECT DISTINCT OID FROM ", tableName, " WHERE OID=").appendPara(from);
		}
		if(_dataObject.getSecondaryType().intValue() == 5) {
			return new SqlString().append(" SELECT DISTINCT OID FROM ", tableName, " WHERE Code >= (SELECT Code FROM ", 
					tableName, " WHERE OID=").appendPara(from).append(") AND Code <= (SELECT Code FROM ", tableName, " WHERE OID=").appendPara(to).append(") ");
		} else {
			return new SqlString().append(" SELECT DISTINCT OID FROM ", tableName, " WHERE TLeft >= (SELECT TLeft FROM ", 
					tableName, " WHERE OID=").appendPara(from).append(") AND TRight<=(SELECT TRight FROM ", tableName, " WHERE OID=").appendPara(to).append(") ");
		}
	}
	
	/**
	 * Uses the same bound fallback as getDictFilter, but it always selects by tree interval:
	 * accounts whose TLeft is at least the start account's TLeft and whose TRight is at most the
	 * end account's TRight. Example: TLeft 5 and TRight 40 select every account nested in that
	 * span, so a single account also brings in its subtree.
	 */
	public SqlString getAccountFilter(Long fromAccountID, Long toAccountID) throws Throwable {
		SqlString filter = new SqlString(64);
		if(fromAccountID <= 0) {
			fromAccountID = toAccountID;
		}
		if(toAccountID <= 0) {
			toAccountID = fromAccountID;
		}
		if(fromAccountID <= 0) {
			return null;
		}
		BK_Account fromDict = BK_Account.load(this.getMidContext(), fromAccountID);
		BK_Account toDict = BK_Account.load(this.getMidContext(), toAccountID);
		final int fromLeft = fromDict.getTLeft();
		final int toRight = toDict.getTRight();
		filter.append("SELECT ", "OID", " FROM ", "BK_Account", " WHERE ", "TLeft", ">=").appendPara(fromLeft)
				.append(" AND ", "TRight", "<=").appendPara(toRight);
		return filter;
	}

	protected DataTable queryData(SqlString sqlFilter) throws Throwable {
		String formKey = this.getDocument().getMetaForm().getKey();
		// 0 means detail: the outer query selects every column. 1 means summary: it groups and
		// sums.
		int dtlOrSum = "FI_AgingDetail_Rpt".equalsIgnoreCase(formKey) ? 0 : 1;
		// Summary columns; FirstExchangeRate is part of the grouping, so each summed row has one
		// rate that generateResult can divide by.
		SqlString selectStr = new SqlString()
				.append("CompanyCodeID", ",", "CompanyCodeCode", ",", "CustomerOrVendorID", ",", "CustomerOrVendorCode", ",", "AccountID", ",", "AccountCode",
						",", "CurrencyID", ",", "CurrencyCode", ",", "FirstExchangeRate", ",", "CreditControlAreaID", ",", "CreditControlAreaCode",
						",", "BaseLineDate", ",", "DueDate", ",", "DocumentDate", ",", "PostingDate", ","
						+ "ClientID",
						",SUM(", "WithDirectionRemainFirstLocalCryMoney", "*", "Direction", ") ", "WithDirectionRemainFirstLocalCryMoney",
						", SUM(", "WithDirectionRemainMoney", "*", "Direction", ") ", "WithDirectionRemainMoney",
						", SUM(", "WithDirectionFirstLocalCryMoney", ") ", "WithDirectionFirstLocalCryMoney",
						", SUM(", "WithDirectionMoney", ") ", "WithDirectionMoney"
						);
		// Despite its name, this holds the GROUP BY clause; it must list every non-aggregate
		// column of selectStr.
		SqlString orderByStr = new SqlString()
				.append("GROUP BY ", "CompanyCodeID", ",", "CompanyCodeCode", ",",
								"CustomerOrVendorID", ",", "CustomerOrVendorCode", ",",
								"AccountID", ",", "AccountCode", ",",
								"CurrencyID", ",", "CurrencyCode", ",",
								"FirstExchangeRate", ",",
								"CreditControlAreaID", ",", "CreditControlAreaCode", ",",
								"BaseLineDate", ",", "DueDate", ",",
								"DocumentDate", ",", "PostingDate", ","
								+ "ClientID"
						);
		// cleared amounts per source line up to the key date
		SqlString historyAggStmt = new SqlString()
				.append("SELECT hd.SrcOID, sum(hd.", "SrcClearingMoney", ") ", "SrcClearingMoney", 
						",sum(hd.", "SrcClearingFirstLocalCryMoney", ") ", "SrcClearingFirstLocalCryMoney", " FROM ", "EFI_VoucherClearHistoryDtl", " hd LEFT JOIN ", "EFI_VoucherClearHistory", " hh ON hd.", "SOID", "=hh.", "SOID")
				.append(" WHERE hh.", "ClearHistoryStatus", "=").appendPara(0)
				.append(" AND hh.", "ClearDate", "<=").appendPara(this.getKeyDate())
				.append(" GROUP BY hd.", "SrcOID");
		
		SqlString sqlStr = new SqlString().append(
				"SELECT ", dtlOrSum == 0 ? "*" : selectStr, " FROM ( ");
		// Remaining amount equals the line amount minus its cleared history sum, with IFNULL
		// treating lines that have no history as fully open. ExpireDays is only a placeholder
		// column of 0.
		SqlString subSqlStr = new SqlString()
				.append("SELECT (", "FirstLocalCurrencyMoney", "-IFNULL(", "SrcClearingFirstLocalCryMoney", ",0)) ", "WithDirectionRemainFirstLocalCryMoney",
						",(", "Money", "-IFNULL(", "SrcClearingMoney", ",0)) ", "WithDirectionRemainMoney",
						",", "Direction", "*", "FirstLocalCurrencyMoney", " ", "WithDirectionFirstLocalCryMoney",
						",", "Direction", "*", "Money", " ", "WithDirectionMoney", ",0 ", "ExpireDays"
						// h
						,",h.", "SystemVestKey"
						,",h.", "ClientID",",h.", "LedgerID",",h.", "CompanyCodeID",",h.", "CompanyCodeCode",",h.", "DocumentDate",
								",h.", "PostingDate",",h.", "DocumentNumber",",h.", "VoucherTypeID",",", " h.", "FiscalYear",",h.", "FiscalPeriod",
								",h.", "ReferDocNo"
						// d
						,",CASE WHEN ", "AccountType", "='D' THEN d.", "CustomerID", " WHEN ", "AccountType", "='K' THEN d.", "VendorID", " ELSE 0 END ", "CustomerOrVendorID"
						,dtlOrSum==0 ? "" : ",CASE WHEN AccountType='D' THEN d.CustomerCode WHEN AccountType='K' THEN d.VendorCode ELSE '' END CustomerOrVendorCode"
						,",d.SOID,d.OID,d.TaxCodeID,d.FirstLocalCurrencyMoney,d.Money,d.CurrencyID"
						,dtlOrSum==0 ? ",cr.Code CurrencyCode" : ",d.CurrencyCode,d.CreditControlAreaCode"
						,",d.AccountID,d.AccountCode,d.BaseLineDate,d.PaymentTermID,d.ReferenceVoucherDtlOID,d.TradePartnerID,d.Direction,d.AccountType,d.VendorID,d.VendorCode,d.CustomerID,d.CustomerCode,d.DueDate,d.IsOpenItemManagement,d.ClearingStatus,d.ClearingVoucherSOID,d.SpecialGLID,d.CreditControlAreaID"
						,",d.FirstExchangeRate,d.ClearingDate,d.Sequence FROM ", "EFI_VoucherDtl", " d LEFT JOIN ", "EFI_VoucherHead", " h ON d.", "SOID", "=h.", "SOID",
								" LEFT JOIN (", historyAggStmt, ") his ON d.", "OID", "=his.", "SrcOID",
								" LEFT JOIN ", "BK_CompanyCode", " co ON h.", "CompanyCodeID", " = co.OID",
								" LEFT JOIN ", "BK_Vendor", " vd ON d.", "VendorID", " = vd.OID",
								" LEFT JOIN ", "BK_Customer", " cu ON d.", "CustomerID", " = cu.OID",
								" LEFT JOIN ", "BK_Account", " ac ON d.", "AccountID", " = ac.OID",
								" LEFT JOIN ", "BK_Currency", " cr ON d.", "CurrencyID", " = cr.OID "
						," WHERE h.", "Status", "=").appendPara(3);
		// The same subquery runs twice, both times for headers with Status 3: lines with no
		// reference line are all taken, while lines with a reference line are taken only if they
		// have clearing history.
		sqlStr.append(subSqlStr).append(" AND d.", "ReferenceVoucherDtlOID", "<=").appendPara(0)
				.append(" UNION ALL ").append(subSqlStr).append(" AND d.", "ReferenceVoucherDtlOID", ">").appendPara(0)
				.append(" AND his.", "SrcOID", " IS NOT NULL");
		// A blank filter leaves the derived table unfiltered; otherwise the filter from getFilter
		// is wrapped in brackets so its ORs cannot leak out.
		if(ERPStringUtil.isBlankOrNull(sqlFilter)) {
			sqlStr.append(") t ");
		} else {
			sqlStr.append(new SqlString().append(") t WHERE ( ", sqlFilter, " ) "));
		}
		sqlStr.append(new SqlString().append(dtlOrSum==0 ? "" : orderByStr));
		// Detail rows sort down to voucher number and line sequence; summary rows sort by the
		// grouping codes.
		sqlStr.append(new SqlString().append(" ORDER BY ", "CompanyCodeCode" ,dtlOrSum==0 ? ",VendorCode,CustomerCode,AccountCode,CurrencyCode,DocumentNumber,Sequence" : ",CustomerOrVendorCode,AccountCode,CurrencyCode,CreditControlAreaCode")) ;
		return this.getMidContext().getResultSet(sqlStr);
	}
	
	protected void createDataStructure() throws Throwable {
		this.result = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), this.getTableKey());
	}
	
	/**
	 * Each row gets its key in the form
	 * "interval,companyCode,customerOrVendorCode,accountCode,currencyID". Example: 45 days with
	 * two interval rows below 45 gives "2,1000,C001,1122,7". The first row for a key creates a
	 * report line, and later rows add their amount to it. The interval number is part of the key,
	 * so a line for -1 (not yet due) only ever uses Money1, and any other line only uses Money.
	 */
	protected void generateResult(DataTable dt) throws Throwable {
		String formKey = this.getMidContext().getFormKey();
		
		for (int i = 0; i < dt.size(); i++) {
			int expireDays = this.getExpireDays(dt, i);
			int intervalNum = this.countAgingIntervals(expireDays);
			StringBuilder agRow = new StringBuilder(64);
			agRow.append(intervalNum);
			agRow.append(",").append(dt.getString(i, "CompanyCodeCode"));
			agRow.append(",").append(dt.getString(i, "CustomerOrVendorCode"));
			agRow.append(",").append(dt.getString(i, "AccountCode"));
			Long currencyID = dt.getLong(i, "CurrencyID");
			// Without transaction currency the key and the line use the company code's currency,
			// so lines in different currencies of one company merge.
			if(this.isUseTransCurrency == 0) {
				BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), dt.getLong(i, "CompanyCodeID"));
				currencyID = companyCode.getCurrencyID();
			}
			agRow.append(",").append(currencyID);
			
			if (!(arReportRows.containsKey(agRow.toString()) || apReportRows.containsKey(agRow.toString()))) {
				if ("FI_ARAging_Rpt".equalsIgnoreCase(formKey)) {
					EFI_ARAging_Rpt dtl = FI_ARAging_Rpt.parseDocument(this.getDocument()).newEFI_ARAging_Rpt();
					dtl.setCompanyCodeID(dt.getLong(i, "CompanyCodeID"));
					dtl.setCustomerOrVendorID(dt.getLong(i, "CustomerOrVendorID"));
					dtl.setAccountID(dt.getLong(i, "AccountID"));
					dtl.setCreditControlAreaID(dt.getLong(i, "CreditControlAreaID"));
					dtl.setClientID(dt.getLong(i, "ClientID"));
					
					BigDecimal moneyValue = dt.getNumeric(i, "WithDirectionRemainFirstLocalCryMoney");
					if(this.isUseTransCurrency == 1) {
						dtl.setCurrencyID(dt.getLong(i, "CurrencyID"));
					} else {
						dtl.setCurrencyID(currencyID);
					}
					BigDecimal firstExchangeRate = dt.getNumeric(i, "FirstExchangeRate");
					// Example: 1000.00 local at rate 6.5 gives 153.85 with HALF_UP at two
					// decimals; the amount sign is applied after the division.
					if(this.isUseTransCurrency == 1) {
						moneyValue = moneyValue.divide(firstExchangeRate, 2, RoundingMode.HALF_UP);
					}
					moneyValue = moneyValue.multiply(new BigDecimal(this.amountSign));
					// Due amounts keep the interval number and go to Money; not-yet-due amounts
					// (-1) go to Money1 with no interval.
					if (intervalNum != -1) {
						dtl.setIntervalDay(TypeConvertor.toString(Integer.valueOf(intervalNum)));
						dtl.setMoney(moneyValue);
					} else {
						dtl.setMoney1(moneyValue);
					}
					arReportRows.put(agRow.toString(), dtl);
				}
				
				if ("FI_APAging_Rpt".equalsIgnoreCase(formKey)) {
					EFI_APAging_Rpt dtl = FI_APAging_Rpt.parseDocument(this.getDocument()).newEFI_APAging_Rpt();
					dtl.setCompanyCodeID(dt.getLong(i, "CompanyCodeID"));
					dtl.setCustomerOrVendorID(dt.getLong(i, "CustomerOrVendorID"));
					dtl.setAccountID(dt.getLong(i, "AccountID"));
					dtl.setCurrencyID(currencyID);
					dtl.setClientID(dt.getLong(i, "ClientID"));
					
					BigDecimal moneyValue = dt.getNumeric(i, "WithDirectionRemainFirstLocalCryMoney");
					BigDecimal firstExchangeRate = dt.getNumeric(i, "FirstExchangeRate");
					if(this.isUseTransCurrency == 1) {
						moneyValue = moneyValue.divide(firstExchangeRate, 2, RoundingMode.HALF_UP);
					}
					moneyValue = moneyValue.multiply(new BigDecimal(this.amountSign));
					if (intervalNum != -1) {
						dtl.setIntervalDay(TypeConvertor.toString(Integer.valueOf(intervalNum)));
						dtl.setMoney(moneyValue);
					} else {
						dtl.setMoney1(moneyValue);
					}
					apReportRows.put(agRow.toString(), dtl);
				}
			} else {
				// The amount is worked out the same way as for a new line, so adding to an
				// existing line matches creating it.
				BigDecimal moneyValue = dt.getNumeric(i, "WithDirectionRemainFirstLocalCryMoney");
				BigDecimal firstExchangeRate = dt.getNumeric(i, "FirstExchangeRate");
				if(this.isUseTransCurrency == 1) {
					moneyValue = moneyValue.divide(firstExchangeRate, 2, RoundingMode.HALF_UP);
				}
				moneyValue = moneyValue.multiply(new BigDecimal(this.amountSign));
				if ("FI_ARAging_Rpt".equalsIgnoreCase(formKey)) {
					EFI_ARAging_Rpt dtl = arReportRows.get(agRow.toString());
					if (intervalNum != -1) {
						dtl.setMoney(dtl.getMoney().add(moneyValue));
					} else {
						dtl.setMoney1(dtl.getMoney1().add(moneyValue));
					}
				}
				if ("FI_APAging_Rpt".equalsIgnoreCase(formKey)) {
					EFI_APAging_Rpt dtl = apReportRows.get(agRow.toString());
					if (intervalNum != -1) {
						dtl.setMoney(dtl.getMoney().add(moneyValue));
					} else {
						dtl.setMoney1(dtl.getMoney1().add(moneyValue));
					}
				}
			}
		}
		
		// Two passes are needed: the first sums the group totals over every line, and the second
		// writes them back, so no percentage uses a partial total.
		if ("FI_ARAging_Rpt".equalsIgnoreCase(formKey)) {
			Set<Map.Entry<String, EFI_ARAging_Rpt>> entrys = arReportRows.entrySet();
			for (Map.Entry<String, EFI_ARAging_Rpt> entry : entrys) {
				// The key keeps its leading comma, e.g. ",1000,C001,1122,7", so lines that differ
				// only in interval share one group.
				String key = entry.getKey().substring(entry.getKey().indexOf(","));
				if (totalsByGroup.containsKey(key)) {
					BigDecimal[] totals = totalsByGroup.get(key);
					totals[0] = totals[0].add(entry.getValue().getMoney()).add(entry.getValue().getMoney1());
					totals[1] = totals[1].add(entry.getValue().getMoney1());
				} else {
					BigDecimal[] totals = new BigDecimal[3];
					totals[0] = entry.getValue().getMoney().add(entry.getValue().getMoney1());
					totals[1] = entry.getValue().getMoney1();
					totalsByGroup.put(key, totals);
				}
			}
			// Money1 is replaced by the group's not-yet-due total before Percent1 is computed.
			// Example: interval lines of 300 and 500 plus 200 not yet due give a total of 1000;
			// the 300 line gets Percent 30.000 and Percent1 20.000.
			for (Map.Entry<String, EFI_ARAging_Rpt> entry : entrys) {
				String key = entry.getKey().substring(entry.getKey().indexOf(","));
				if (totalsByGroup.containsKey(key)) {
					BigDecimal[] totals = totalsByGroup.get(key);
					entry.getValue().setMoney0(totals[0]);
					entry.getValue().setMoney1(totals[1]);
					entry.getValue().setPercent(percentOfTotal(entry.getValue().getMoney(), totals[0]));
					entry.getValue().setPercent1(percentOfTotal(entry.getValue().getMoney1(), totals[0]));
				}
			}
		}
		
		// Same two-pass grouping as the AR branch, applied to AP lines.
		if ("FI_APAging_Rpt".equalsIgnoreCase(formKey)) {
			Set<Map.Entry<String, EFI_APAging_Rpt>> entrys = apReportRows.entrySet();
			for (Map.Entry<String, EFI_APAging_Rpt> entry : entrys) {
				String key = entry.getKey().substring(entry.getKey().indexOf(","));
				if (totalsByGroup.containsKey(key)) {
					BigDecimal[] totals = totalsByGroup.get(key);
					totals[0] = totals[0].add(entry.getValue().getMoney()).add(entry.getValue().getMoney1());
					totals[1] = totals[1].add(entry.getValue().getMoney1());
				} else {
					BigDecimal[] totals = new BigDecimal[2];
					totals[0] = entry.getValue().getMoney().add(entry.getValue().getMoney1());
					totals[1] = entry.getValue().getMoney1();
					totalsByGroup.put(key, totals);
				}
			}
			for (Map.Entry<String, EFI_APAging_Rpt> entry : entrys) {
				String key = entry.getKey().substring(entry.getKey().indexOf(","));
				if (totalsByGroup.containsKey(key)) {
					BigDecimal[] totals = totalsByGroup.get(key);
					entry.getValue().setMoney0(totals[0]);
					entry.getValue().setMoney1(totals[1]);
					entry.getValue().setPercent(percentOfTotal(entry.getValue().getMoney(), totals[0]));
					entry.getValue().setPercent1(percentOfTotal(entry.getValue().getMoney1(), totals[0]));
				}
			}
		}
	}
	
	// money as a percentage of total at 3 decimals, HALF_UP; a zero money or a zero total gives
	// zero without dividing.
	private static BigDecimal percentOfTotal(BigDecimal money, BigDecimal total) {
		return money.compareTo(BigDecimal.ZERO) == 0 || total.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO
				: money.multiply(new BigDecimal(100)).divide(total, 3, 4);
	}
	
	/**
	 * Loads the interval detail with the given sequence and gives its percent as a fraction at
	 * three decimals; for example 25 becomes 0.250.
	 */
	protected BigDecimal getBadPercent(int seq) throws Throwable {
		EFI_IntervalAgingDtl dtl = EFI_IntervalAgingDtl.loader(this.getMidContext()).SOID(this.intervalAgingID)
				.Sequence(seq).load();
		return dtl.getPercent().divide(new BigDecimal(100), 3, RoundingMode.HALF_UP);
	}
	
	/**
	 * A type outside 0 to 4 leaves the start date at 0. countAgingIntervals treats a negative
	 * result as not yet due.
	 */
	protected int getExpireDays(DataTable dt, int i) throws Throwable {
		Long srcDay = 0L;
		if (this.expiringDateType == 1 || this.expiringDateType == 0) {
			srcDay = dt.getLong(i, "DocumentDate");
		} else if (this.expiringDateType == 2) {
			srcDay = dt.getLong(i, "PostingDate");
		} else if (this.expiringDateType == 3) {
			srcDay = dt.getLong(i, "BaseLineDate");
		} else if (this.expiringDateType == 4) {
			srcDay = dt.getLong(i, "DueDate");
		}
		return ERPDateUtil.betweenDays(srcDay, this.keyDate);
	}
	
	/*
	 * Returns the number of aging interval rows whose ExpireDay is below the given days,
	 * 1 for zero days, and -1 for amounts not yet due.
	 */
	private int countAgingIntervals(int expireDays) throws Throwable {
		if (expireDays < 0) {
			return -1;
		}
		if (expireDays == 0) {
			return 1;
		}
		// Example: interval rows with ExpireDay 0, 30 and 60 and an age of 45 match 0 and 30,
		// giving 2. If no row matches, a message exception is thrown instead of returning 0.
		List<EFI_IntervalAgingDtl> dtl = EFI_IntervalAgingDtl.loader(this.getMidContext()).SOID(this.intervalAgingID)
				.ExpireDay("<", expireDays).loadList();
		if (dtl == null || dtl.size() == 0) {
			MessageFacade.throwException("ACCRUALBADDEBTFORMULA002");
		}
		return dtl.size();
	}
	
	/**
	 * Builds "sequence,intervalDay;" for each interval row in load order, e.g. "1,a;2,b;" for two
	 * rows. With no rows or a null list it returns an empty string.
	 */
	public String rowExtend(Long intervalID) throws Throwable {
		List<EFI_IntervalAgingDtl> dtl = EFI_IntervalAgingDtl.loader(this.getMidContext()).SOID(intervalID).loadList();
		StringBuilder sb = new StringBuilder();
		if (dtl != null) {
			for (int i = 0; i < dtl.size(); i++) {
				sb.append(dtl.get(i).getSequence()).append(",").append(dtl.get(i).getIntervalDay()).append(";");
			}
		}
		return sb.toString();
	}

}
