/*
 * Automatically clears open voucher line items for customers, vendors and general ledger accounts
 * of one company code and ledger, and reports each touched line as cleared or left open. An entry
 * point reads the run settings from the FI_AutomaticClearing_NODB row, or autoClear builds them
 * for each company code. A per-object pass then finds the customers, vendors or accounts in range
 * and groups their open items by the fields of the matching clearing rule. Each group is locked,
 * split into debit-side and credit-side rows, and cleared either pair by pair at equal amounts or
 * by spreading the smaller side's total over the larger side. The clearing objects save the
 * clearing voucher and history unless the run is a test, and recordClearingResult writes each line
 * once into the cleared or uncleared result table. The entry point must set the run fields before
 * any clear method runs, and the tag and processed-line maps persist for the life of the instance.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_ClearRule;
import com.vellelia.erp.billentity.EFI_ClearRuleAssign;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPSQLUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holds the run settings as fields, so one instance serves one run at a time; the clear methods
 * read these fields rather than take them as parameters.
 */
public class VoucherAutoClear extends EntityContextAction {
	
	public VoucherAutoClear(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Ledger whose vouchers are cleared; it is passed to every clearing object and, with the
	 * company code, selects the exchange rate type.
	 */
	private Long ledgerID;

	
	/**
	 * Company code of the run; it filters the master-data queries and is part of each voucher lock
	 * key.
	 */
	private Long companyCodeID;

	
	/**
	 * Account chart of the company code, used to look up clearing rule assignments.
	 */
	private Long accountChartID;

	
	/**
	 * Clearing date as a long date value; autoClear builds it from today's date in yyyyMMdd form,
	 * and it also drives the period and unclear-amount lookups.
	 */
	private Long clearingDate;

	
	/**
	 * Fiscal year derived from the clearing date and the company code's period type.
	 */
	private int clearingYear;

	
	/**
	 * Posting period; the requested period is passed through PeriodFormula.getValidPeriod, so the
	 * stored value may differ from the input.
	 */
	private int clearingPeriod;

	
	/**
	 * Fixed clearing currency; when zero or less, open items are also grouped by ItemCurrencyID
	 * and each clear uses the item currency of its lines.
	 */
	private Long clearingCurrencyID;

	
	/**
	 * First exchange rate type of the ledger and company code, used when converting unclear
	 * amounts into the clearing currency.
	 */
	private Long exchangeRateTypeID;

	
	/**
	 * When set, clearing amounts are computed and reported but no voucher or history is saved, and
	 * ClearingVoucherID is reported as 0.
	 */
	private boolean isTest;

	
	/**
	 * Chooses equal-amount pairwise clearing through clearAllPairs over partial-payment
	 * allocation.
	 */
	private boolean isClearingBySameMoney;

	
	/**
	 * Orders open items by document date; it takes precedence over isOrderByPostingDate, and with
	 * neither set the baseline date is used.
	 */
	private boolean isOrderByDocumentDate;

	
	/**
	 * Used only when isOrderByDocumentDate is off.
	 */
	private boolean isOrderByPostingDate;

	
	/**
	 * With a non-empty detail list in the parameters, only the listed voucher detail OIDs are
	 * cleared instead of a customer, vendor or account range.
	 */
	private boolean isClearingFromAPI;

	
	/**
	 * Base filter added to every open-item query; the caller's WhereCondition parameter replaces
	 * the default company-code and ledger filter.
	 */
	private SqlString whereCondition;

	
	/**
	 * Lines reported as cleared (result type 1) across all groups of the run.
	 */
	private DataTable clearedResultTable;

	
	/**
	 * Lines reported as left open (result type 2) across all groups of the run.
	 */
	private DataTable unclearedResultTable;

	
	/**
	 * Maps a clear history OID to its tag, so all lines cleared by one clearing share one
	 * ClearingTag number.
	 */
	private Map<Long, Integer> clearingTagMap;

	
	/**
	 * OIDs of voucher details already written to a result table; only the first outcome per detail
	 * is kept, which lets the closing pass in clearOpenItems report the rest as uncleared without
	 * duplicate rows. It is created once and never emptied, so it spans every run on this
	 * instance.
	 */
	private Map<Long, Long> processedOidMap;

	
	/**
	 * Last tag handed out; tags start at 1, and 0 means the line has no clear history.
	 */
	private int clearingTagCounter = 0;
	
	/**
	 * Field keys of the current clearing rule, set by clearObjectItems and read by
	 * recordClearingResult to copy matching columns into the result rows.
	 */
	private String[] extraFieldKeys;
	
	// 自定义部分付款金额，按凭证明细OID索引
	private Map<String, String> partialClearMoneyMap = new HashMap<String, String>();

	/**
	 * Whether the current customer's or vendor's clearing rule allows clearing across accounts; it
	 * is set per partner in the range loops before buildSpecialGLAccountIDs reads it, and reset to
	 * false in autoClear.
	 */
	private boolean isCrossAccountClearing = false;

	 
	/**
	 * Reads the first row of FI_AutomaticClearing_NODB into the run fields. The company code
	 * supplies the account chart and period type, from which the year and a valid posting period
	 * are derived for the clearing date. Flags count as true when nonzero. It must run before any
	 * clear method, since they all read these fields.
	 */
	private void loadParameters(RichDocument richDocument) throws Throwable {
		DataTable autoClearDt = richDocument.getDataTable("FI_AutomaticClearing_NODB");
		int row = 0;
		ledgerID = autoClearDt.getLong(row, "LedgerID");
		companyCodeID = autoClearDt.getLong(row, "CompanyCodeID");
		
		BK_CompanyCode cpyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		accountChartID = cpyCode.getAccountChartID();
		Long periodTypeID = cpyCode.getPeriodTypeID();
		clearingDate = autoClearDt.getLong(row, "ClearingDate");
		PeriodFormula periodFormula = new PeriodFormula(getMidContext());
		clearingPeriod = autoClearDt.getInt(row, "PostingPeriod");
		clearingYear = periodFormula.getYearByDate(periodTypeID, clearingDate);
		clearingPeriod = periodFormula.getValidPeriod(periodTypeID, clearingDate, clearingPeriod);
		clearingCurrencyID = autoClearDt.getLong(row, "ClearingCurrencyID");
		exchangeRateTypeID = new LedgerFormula(getMidContext()).getFirstExchangeRateTypeID(ledgerID, companyCodeID);

		// A non-empty WhereCondition parameter becomes the whole base filter; otherwise the filter
		// restricts to this company code and ledger through the voucher head alias h.
		Object paras = getMidContext().getParas("WhereCondition");
		if (paras != null && paras.toString().length() != 0) {
			whereCondition = SqlStringUtil.ToSqlString(paras);
		}
		else {
			whereCondition = new SqlString().append("h.CompanyCodeID = ").appendPara(companyCodeID).append(" and h.LedgerID = ").appendPara(ledgerID);
		}
		
		

		isTest = (autoClearDt.getLong(row, "IsTest") != 0L);
		isClearingBySameMoney = (autoClearDt.getLong(row, "IsClearingBySameMoney") != 0L);
		isOrderByDocumentDate = (autoClearDt.getLong(row, "IsOrderByDocumentDate") != 0L);
		isOrderByPostingDate = (autoClearDt.getLong(row, "IsOrderByPostingDate") != 0L);
		isClearingFromAPI = (autoClearDt.getLong(row, "IsClearingFromAPI") != 0L);
		
		//轧差自定义部分付款金额参数map
		Object partialClearParas = _context.getParas("PartialClearMoneyMap");
		// The partial amounts map is taken over only when the parameter is a HashMap; its keys are
		// voucher detail OIDs as strings, and its values are parsed later with new BigDecimal.
		if(!ERPStringUtil.isBlankOrNull(partialClearParas) && partialClearParas instanceof HashMap) {
			partialClearMoneyMap = (HashMap<String, String>) partialClearParas;
		}
	}

	
	/**
	 * Runs against the action's own document; see the overload for the flow.
	 */
	public DataTable[] autoClearing() throws Throwable {
		return autoClearing(getDocument());
	}

	
	/**
	 * Loads the parameters, creates fresh result tables, then runs the customer, vendor and
	 * account passes in that order for whichever are switched on. Returns the cleared table at
	 * index 0 and the uncleared table at index 1.
	 */
	public DataTable[] autoClearing(RichDocument richDoc) throws Throwable {

		this.loadParameters(richDoc);

		DataTable[] clearedResult = new DataTable[2];
		
		this.createResultTables();
		
		// 客户轧差参数
		DataTable autoClearDt = richDoc.getDataTable("FI_AutomaticClearing_NODB");
		int row = 0;
		int isCustomerClearing = autoClearDt.getInt(row, "IsCustomer");
		Long clearingCustomerFrom = autoClearDt.getLong(row, "FromCustomerID");
		Long clearingCustomerTo = autoClearDt.getLong(row, "ToCustomerID");
		// A one-sided range becomes a single partner: from 0 and to 42 both become 42, and from 42
		// with to 0 also gives 42; with both at zero or less, the range methods select every
		// partner of the company code.
		if(clearingCustomerFrom <= 0L && clearingCustomerTo >0L ) {
			clearingCustomerFrom = clearingCustomerTo;
		}
		 
		if(clearingCustomerFrom >0L && clearingCustomerTo<=0L) {
			clearingCustomerTo = clearingCustomerFrom;
		}
		String clearingCustomerVoucherDtls =  autoClearDt.getString(row, "CustomerVoucherDtl");
		int isCustomerSpecialGL = autoClearDt.getInt(row, "IsCustomerSpecialGL");
		Long clearingCustomerSpecialGLFrom = autoClearDt.getLong(row, "FromCustomerSpecialGLID");
		Long clearingCustomerSpecialGLTo = autoClearDt.getLong(row, "ToCustomerSpecialGLID");
		// Special GL bounds follow the same one-sided rule as the partner range.
		if(clearingCustomerSpecialGLFrom <=0L && clearingCustomerSpecialGLTo > 0L) {
			clearingCustomerSpecialGLFrom = clearingCustomerSpecialGLTo;
		}
		if(clearingCustomerSpecialGLFrom >0L && clearingCustomerSpecialGLTo <=0L ) {
			clearingCustomerSpecialGLTo = clearingCustomerSpecialGLFrom;
		}
		// 供应商轧差参数
		int isVendorClearing = autoClearDt.getInt(row, "IsVendor");
		Long clearingVendorFrom = autoClearDt.getLong(row, "FromVendorID");
		Long clearingVendorTo = autoClearDt.getLong(row, "ToVendorID");
		if (clearingVendorFrom <= 0L && clearingVendorTo > 0L) {
			clearingVendorFrom = clearingVendorTo;
		}
		if (clearingVendorFrom > 0L && clearingVendorTo <= 0L) {
			clearingVendorTo = clearingVendorFrom;
		}
		String clearingVendorVoucherDtls = autoClearDt.getString(row, "VendorVoucherDtl");
		int isVendorSpecialGL = autoClearDt.getInt(row, "IsVendorSpecialGL");
		Long clearingVendorSpecialGLFrom = autoClearDt.getLong(row, "FromVendorSpecialGLID");
		Long clearingVendorSpecialGLTo = autoClearDt.getLong(row, "ToVendorSpecialGLID");
		if(clearingVendorSpecialGLFrom <=0L && clearingVendorSpecialGLTo > 0L) {
			clearingVendorSpecialGLFrom = clearingVendorSpecialGLTo;
		}
		if(clearingVendorSpecialGLFrom >0L && clearingVendorSpecialGLTo <=0L ) {
			clearingVendorSpecialGLTo = clearingVendorSpecialGLFrom;
		}
		
		// 总账轧差参数
		int isAccountClearing = autoClearDt.getInt(row, "IsAccount");
		// Accounts use the same one-sided rule; clearAccountRange then compares by tree position
		// rather than by code.
		Long clearingAccountFrom = autoClearDt.getLong(row, "FromAccountID");
		Long clearingAccountTo = autoClearDt.getLong(row, "ToAccountID");
		if(clearingAccountFrom <=0L && clearingAccountTo > 0L) {
			clearingAccountFrom = clearingAccountTo;
		}
		if(clearingAccountFrom >0L && clearingAccountTo<=0L) {
			clearingAccountTo = clearingAccountFrom;
		}
		String clearingAccountVoucherDtls = autoClearDt.getString(row, "AccountVoucherDtl");
	
		
		// API mode wins when a detail list is given; otherwise the special-GL variant runs if its
		// flag is set, else the plain range.
		if (isCustomerClearing != 0) {
			if (isClearingFromAPI && clearingCustomerVoucherDtls.length() > 0) {
				this.clearCustomerVouchers(clearingCustomerVoucherDtls);
			}
			else if (isCustomerSpecialGL != 0) {
				this.clearCustomerRangeSpecialGL(clearingCustomerFrom, clearingCustomerTo, clearingCustomerSpecialGLFrom, clearingCustomerSpecialGLTo);
			}
			else {
				this.clearCustomerRange(clearingCustomerFrom, clearingCustomerTo);
			}
		}
		if (isVendorClearing != 0) {
			if (isClearingFromAPI && clearingVendorVoucherDtls.length() > 0) {
				this.clearVendorVouchers(clearingVendorVoucherDtls);
			}
			else if (isVendorSpecialGL != 0) {
				this.clearVendorRangeSpecialGL(clearingVendorFrom, clearingVendorTo, clearingVendorSpecialGLFrom, clearingVendorSpecialGLTo);
			}
			else {
				this.clearVendorRange(clearingVendorFrom, clearingVendorTo);
			}
		}
		// Accounts have no special-GL variant.
		if (isAccountClearing != 0) {
			if (isClearingFromAPI && clearingAccountVoucherDtls.length() > 0) {
				this.clearAccountVouchers(clearingAccountVoucherDtls);
			}
			else {
				this.clearAccountRange(clearingAccountFrom, clearingAccountTo);
			}
		}

		clearedResult[0] = clearedResultTable;
		clearedResult[1] = unclearedResultTable;
		return clearedResult;
	}

	
	/**
	 * Selects customers with a row for this company code, optionally restricted to codes between
	 * the codes of the from and to customers, then clears each customer's open items on its
	 * reconciliation account. The customer's clearing rule sets isCrossAccountClearing first,
	 * because buildSpecialGLAccountIDs reads that field to add the linked special GL accounts.
	 */
	private void clearCustomerRange(Long from, Long to) throws Throwable 
	{
		SqlString sql = new SqlString()
				.append("Select distinct h.OID,h.Code,d.ReconAccountID From BK_Customer h left join EFI_Customer_CpyCodeDtl d on h.SOID=d.SOID where d.OID>0 and h.ClientID =")
				.appendPara(this.getMidContext().getClientID());
		sql.append(" and d.CompanyCodeID=").appendPara(companyCodeID);
		// The bounds compare codes as text, so the range follows code order, not OID order.
		if (from > 0L) {
			sql.append(" and h.Code>=(Select Code From BK_Customer where OID =").appendPara(from);
			sql.append(") And h.Code <=(Select Code From BK_Customer where OID =").appendPara(to);
			sql.append(")"); 
		}
		DataTable customerTable = getMidContext().getResultSet(sql);
		 
		int len = customerTable.size();
		for (int i = 0; i < len; i++) {
			Long customerID = customerTable.getLong(i, "OID");
			Long reconAccountID = customerTable.getLong(i, "ReconAccountID");
			String code = customerTable.getString(i, "Code");
			
			Long clearRuleID = findClearRuleID(accountChartID, "D", code);
			// No matching rule (ID 0) means no cross-account clearing for this customer.
			isCrossAccountClearing = clearRuleID>0L ? EFI_ClearRule.load(this._context, clearRuleID).getIsCrossAccountClearing()==1 : false;
			 
			String accountIDs = buildSpecialGLAccountIDs(reconAccountID, "D");
			this.clearObjectItems("D", code, new SqlString().append(this.whereCondition).append("  and d.CustomerID =")
					.appendPara(customerID).append(" and d.AccountID in (").append(SqlStringUtil.genMultiParameters(accountIDs)).append(")"));
		}
	}

	
	/**
	 * Clears only the given comma-separated voucher detail OIDs, grouped by the customer they
	 * belong to; each customer's pass is limited to that customer and to the listed OIDs, so the
	 * lines of other customers in the list are handled in their own passes.
	 */
	private void clearCustomerVouchers(String voucherDtls) throws Throwable 
	{
		SqlString sql = new SqlString()
				.append("Select distinct h.OID,h.Code From BK_Customer h left join EFI_VoucherDtl d on h.SOID=d.CustomerID where d.OID>0 and h.ClientID =")
				.appendPara(this.getMidContext().getClientID());
		sql.append(" and d.OID in(").append(SqlStringUtil.genMultiParameters(voucherDtls)).append(")");
		 
		DataTable customerTable = getMidContext().getResultSet(sql);
		int len = customerTable.size();
		for (int i = 0; i < len; i++) {
			Long customerID = customerTable.getLong(i, "OID");
			this.clearObjectItems("D", customerTable.getString(i, "Code"),
					new SqlString().append(this.whereCondition).append(" and d.CustomerID = ").appendPara(customerID).append(" and d.OID in(")
							.append(SqlStringUtil.genMultiParameters(voucherDtls)).append(")"));
		}
	}

	// 客户轧差，同时要考虑特殊总账标识
	private void clearCustomerRangeSpecialGL(Long from, Long to, Long specialGLFrom, Long specialGLTo) throws Throwable 
	{
		// Works like the plain customer range, but instead of restricting by account it admits
		// lines with SpecialGLID 0 plus lines whose special GL lies in the requested special GL
		// range.
		SqlString sql = new SqlString()
				.append("Select distinct h.OID,h.Code From BK_Customer h left join EFI_Customer_CpyCodeDtl d on h.SOID=d.SOID where d.OID>0 and h.ClientID =")
				.appendPara(this.getMidContext().getClientID());
		sql.append(" and d.CompanyCodeID=").appendPara(companyCodeID);
		if (from > 0L) {
			sql.append(" and h.Code>=(Select Code From BK_Customer where OID =").appendPara(from);
			sql.append(") And Code <=(Select Code From BK_Customer where OID =").appendPara(to);
			sql.append(")");
		}
		DataTable customerTable = getMidContext().getResultSet(sql);
		
		// The subquery is built once and reused for every customer.
		SqlString specialGLSql = buildSpecialGLCondition("D", specialGLFrom, specialGLTo);
		
		int len = customerTable.size();
		for (int i = 0; i < len; i++) {
			Long customerID = customerTable.getLong(i, "OID");
			this.clearObjectItems("D", customerTable.getString(i, "Code"),
					 new SqlString().append(whereCondition).append(" and d.CustomerID =").appendPara(customerID)
					 .append(" and (d.SpecialGLID=0 or (d.SpecialGLID>0 and d.SpecialGLID in(").append(specialGLSql).append(")))"));
		}
	}
	
	/**
	 * Builds a subquery of special GL OIDs of the given reconciliation type for this client. With
	 * a from bound, the set narrows to nodes whose TLeft and TRight lie within the from node's
	 * TLeft and the to node's TRight, that is, by tree position.
	 */
	private SqlString buildSpecialGLCondition(String type,Long specialGLFrom, Long specialGLTo) throws Throwable {

		SqlString specialGLSql = new SqlString().append("Select OID From EFI_SpecialGL where ReconAccountType=").appendPara(type);
		specialGLSql.append(" and ClientID=").appendPara(getMidContext().getClientID());
		if (specialGLFrom > 0L) {
			specialGLSql.append(" and TLeft>=(Select TLeft From EFI_SpecialGL where OID =").appendPara(specialGLFrom);
			specialGLSql.append(") And TRight <=(Select TRight From EFI_SpecialGL where OID =").appendPara(specialGLTo);
			specialGLSql.append(")");
		}
		
		return specialGLSql;
	}

	 
	/**
	 * Vendor counterpart of clearCustomerVouchers, using object type K.
	 */
	private void clearVendorVouchers(String voucherDtls) throws Throwable 
	{
		SqlString sql = new SqlString()
				.append("Select distinct h.OID,h.Code From BK_Vendor h left join EFI_VoucherDtl d on h.SOID=d.VendorID where h.ClientID =")
				.appendPara(this.getMidContext().getClientID());
		sql.append(" and d.OID in(").append(SqlStringUtil.genMultiParameters(voucherDtls)).append(")");
		DataTable customerTable = getMidContext().getResultSet(sql);
		int len = customerTable.size();
		for (int i = 0; i < len; i++) {
			Long vendorID = customerTable.getLong(i, "OID");
			this.clearObjectItems("K", customerTable.getString(i, "Code"),
					new SqlString().append(this.whereCondition).append(" and d.VendorID =").appendPara(vendorID).append(" and d.OID in(")
							.append(SqlStringUtil.genMultiParameters(voucherDtls)).append(")"));
		}
	}

	 
	/**
	 * Vendor counterpart of clearCustomerRange with object type K; the company code filter is
	 * skipped when companyCodeID is null. autoClear calls it with 0 and 0, which selects every
	 * vendor with a row for the current company code.
	 */
	private void clearVendorRange(Long from, Long to) throws Throwable 
	{
		SqlString sql = new SqlString()
				.append("Select distinct h.OID,h.Code,d.ReconAccountID From BK_Vendor h left join EFI_Vendor_CpyCodeDtl d on h.SOID=d.SOID where ClientID =")
				.appendPara(this.getMidContext().getClientID());
		if (companyCodeID != null) {
			sql.append(" and d.CompanyCodeID=").appendPara(companyCodeID);
		}
		if (from > 0L) {
			sql.append(" and Code>=(Select Code From BK_Vendor where OID =").appendPara(from);
			sql.append(") And Code <=(Select Code From BK_Vendor where OID =").appendPara(to);
			sql.append(")");
		}
		DataTable vendorTable = getMidContext().getResultSet(sql);
		int len = vendorTable.size();
		for (int i = 0; i < len; i++) {
			Long vendorID = vendorTable.getLong(i, "OID");
			Long reconAccountID = vendorTable.getLong(i, "ReconAccountID");
			String code = vendorTable.getString(i, "Code");

			Long clearRuleID = findClearRuleID(accountChartID, "K", code);
			isCrossAccountClearing = clearRuleID>0L ? EFI_ClearRule.load(this._context, clearRuleID).getIsCrossAccountClearing()==1 : false;
			 
			String accountIDs = buildSpecialGLAccountIDs(reconAccountID, "K");
			this.clearObjectItems("K", code, new SqlString().append(this.whereCondition).append(" and d.VendorID =").appendPara(vendorID)
					.append(" and d.AccountID in (").append(SqlStringUtil.genMultiParameters(accountIDs)).append(")"));

		}
	}

	 
	/**
	 * Vendor counterpart of clearCustomerRangeSpecialGL, using object type K.
	 */
	private void clearVendorRangeSpecialGL(Long from, Long to, Long specialGLFrom, Long specialGLTo) throws Throwable 
	{
		SqlString sql = new SqlString()
				.append("Select distinct h.OID,h.Code From BK_Vendor h left join EFI_Vendor_CpyCodeDtl d on h.SOID=d.SOID where ClientID =")
				.appendPara(this.getMidContext().getClientID());
		sql.append(" and d.CompanyCodeID=").appendPara(companyCodeID);
		if (from > 0L) {
			sql.append(" and Code>=(Select Code From BK_Vendor where OID =").appendPara(from);
			sql.append(") And Code <=(Select Code From BK_Vendor where OID =").appendPara(to);
			sql.append(")");
		}
		DataTable vendorTable = getMidContext().getResultSet(sql);
		
		SqlString specialGLSql = buildSpecialGLCondition("K", specialGLFrom, specialGLTo);
		
		int len = vendorTable.size();
		for (int i = 0; i < len; i++) {
			Long vendorID = vendorTable.getLong(i, "OID");
			this.clearObjectItems("K", vendorTable.getString(i, "Code"), new SqlString().append(whereCondition)
					 .append(" and (d.SpecialGLID=0 or (d.SpecialGLID>0 and d.SpecialGLID in(").append(specialGLSql).append(")))")
					 .append(" and d.VendorID =").appendPara(vendorID));
		}
	}

	 
	/**
	 * Groups the listed detail OIDs by account and clears each account's lines as object type S,
	 * with the account Code used for the rule lookup.
	 */
	private void clearAccountVouchers(String voucherDtls) throws Throwable 
	{
		SqlString sql = new SqlString()
				.append("Select distinct h.OID,h.Code From BK_Account h left join EFI_VoucherDtl d on h.SOID=d.AccountID where h.ClientID =")
				.appendPara(this.getMidContext().getClientID());
		sql.append(" and d.OID in(").append(SqlStringUtil.genMultiParameters(voucherDtls)).append(")");
		DataTable accountTable = getMidContext().getResultSet(sql);
 
		int len = accountTable.size();
		for (int i = 0; i < len; i++) {
			Long accountID = accountTable.getLong(i, "OID");
			this.clearObjectItems("S", accountTable.getString(i, "Code"), new SqlString().append(this.whereCondition)
					.append(" and d.AccountID =").appendPara(accountID).append(" and d.OID in(").append(SqlStringUtil.genMultiParameters(voucherDtls)).append(")"));
		}
	}

	/**
	 * Selects accounts of this company code with IsUnClearMgt nonzero, optionally within the tree
	 * interval of the from and to accounts, and clears each one as object type S. The rule lookup
	 * here uses the account's UseCode.
	 */
	private void clearAccountRange(Long from, Long to) throws Throwable 
	{
		SqlString sql = new SqlString()
				.append("Select distinct h.OID,h.UseCode from BK_Account h left join EFI_Account_CpyCodeDtl d on h.SOID=d.SOID where h.ClientID=")
				.appendPara(this.getMidContext().getClientID());
		sql.append(" and d.IsUnClearMgt<>0 and d.CompanyCodeID=").appendPara(companyCodeID);
		if (from > 0L) {
			sql.append(" and TLeft>=(Select TLeft From BK_Account where OID =").appendPara(from);
			sql.append(") And TRight <=(Select TRight From BK_Account where OID =").appendPara(to);
			sql.append(")");
		}
		DataTable accountTable = getMidContext().getResultSet(sql);
		int len = accountTable.size();
		for (int i = 0; i < len; i++) {
			Long accountID = accountTable.getLong(i, "OID");
			this.clearObjectItems("S", accountTable.getString(i, "UseCode"), new SqlString().append(this.whereCondition).append(" and d.AccountID=").appendPara(accountID));
		}
	}

	 
	/**
	 * Splits one partner's or account's open items into groups that agree on every grouping field,
	 * and clears each group on its own. The grouping fields come from buildExtraFieldList for the
	 * matching rule, and their field keys are mapped to column keys through the FI_Voucher form. A
	 * distinct query over those columns yields one row per combination, and each row becomes an
	 * equality condition for clearOpenItems. For example, two currencies and three values of one
	 * rule field give up to six groups.
	 */
	private void clearObjectItems(String objectType, String code, SqlString subWh) throws Throwable 
	{
		// extraFieldKeys is overwritten here and stays set for the recordClearingResult calls that
		// follow.
		String appendFields = buildExtraFieldList(findClearRuleID(accountChartID, objectType, code));
		extraFieldKeys = ERPStringUtil.split(appendFields, ",");
		String clearField = "";
		IDLookup idLookup = IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm("FI_Voucher"));
		for (int i = 0; i < extraFieldKeys.length; i++) {
			String fieldKey = extraFieldKeys[i].trim();
			// Each key adds a leading comma, so the list starts with one that mid(clearField, 1)
			// is used to remove.
			clearField = clearField + "," + idLookup.getColumnKeyByFieldKey(fieldKey);
		}

		if (clearField.length() > 0) {
			clearField = ERPStringUtil.mid(clearField, 1);
		}
		// Uses the same open-item filter as clearOpenItems, so every combination found has at
		// least one candidate line.
		SqlString sql = new SqlString()
				.append("select distinct " + clearField + " from " + "EFI_VoucherHead" + " h join " + "EFI_VoucherDtl" + " d on h." + "SOID" + "=d." + "SOID" + " And h."
						+ "Status" + "= " + 3 + " And h." + "IsReversed" + "=0 And h." + "IsReversalDocument" + "=0 And d." + "IsOpenItemManagement" + "<>0 and d." + "ClearingStatus" + "<",
						3, " And ").append(subWh);
		// Without grouping fields, the whole object is cleared as a single group with no extra
		// condition.
		if (clearField.length() > 0) {
			sql.append(" order by " + clearField);
			DataTable openItemHeadTable = getMidContext().getResultSet(sql);
			int len = openItemHeadTable.size();
			for (int i = 0; i < len; i++) {
				String condition = "";
				for (int j = 0; j < extraFieldKeys.length; j++) {
					String fieldKey = extraFieldKeys[j].trim();
					String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
					// The condition uses this group row's value, formatted by the column's data
					// type.
					String clearCondition = buildFieldCondition(columnKey, idLookup.getDataTypeByFieldKey(fieldKey), openItemHeadTable.getObject(i, columnKey));
					if (!ERPStringUtil.isBlankOrNull(clearCondition)) {
						condition = condition + " And " + clearCondition;
					}
				}
				
				if(!ERPStringUtil.isBlankOrNull(condition)) {
					// Drops the leading " And " (five characters) so the condition can follow the
					// " and " that clearOpenItems adds.
					condition = ERPStringUtil.mid(condition, 5);
				}
				
				// 根据条件清账
				this.clearOpenItems(objectType, subWh, condition);
			}
		}
		else {
			this.clearOpenItems(objectType, subWh, "");
		}
	}

	
	/**
	 * Turns one grouping column and its value into an SQL equality literal chosen by data type:
	 * 1010 as a long, 1001 as an integer, 1003 as a database-specific date literal, 1005 as a
	 * plain decimal, and 1002 as a quoted string. Any other type throws, and the exception
	 * propagates out of the run.
	 */
	private String buildFieldCondition(String columnKey, int columnDataType, Object columnValue) throws Throwable {
		String condition = "";
		if (columnDataType == 1010) {
			Long value = TypeConvertor.toLong(columnValue);
			condition = columnKey + "=" + value;
		}
		else if (columnDataType == 1001) {
			Integer value = TypeConvertor.toInteger(columnValue);
			condition = columnKey + "=" + value;
		}
		else if (columnDataType == 1003) {
			int dbType = this.getMidContext().getDBType();
			condition = columnKey + "=" + ERPSQLUtil.date2SQLstr(dbType, TypeConvertor.toDate(columnValue));

		}
		else if (columnDataType == 1002) {// 字符串类型
			// A blank value matches both empty strings and nulls in the column.
			if (ERPStringUtil.isBlankOrNull(columnValue)) {// 空值时同时匹配空字符串与null
				condition = "(" + columnKey + "=\'\' or " + columnKey + " is null )";
			}
			else {
				// Single quotes are doubled, so a value a'b becomes the literal 'a''b' and stays
				// one SQL string.
				condition = columnKey + "='" + String.valueOf(columnValue).replace("'", "''") + "'";
			}
		}
		else if (columnDataType == 1005) {
			BigDecimal value = TypeConvertor.toBigDecimal(columnValue);
			// toPlainString avoids exponent notation; for example, 1E+3 is written as 1000.
			condition = columnKey + " =" + value.toPlainString();
		}
		else {
			throw new Exception("不支持类型" + columnDataType);
		}

		return condition;
	}

	
	/**
	 * Returns the comma-separated grouping field keys: ItemCurrencyID first when no fixed clearing
	 * currency is set, then the FieldKey of each detail row of the clearing rule. Each key is
	 * added with a leading comma, and the first character is cut at the end. A rule with keys A
	 * and B and no clearing currency gives ItemCurrencyID,A,B; a fixed currency and no rule give
	 * an empty string.
	 */
	private String buildExtraFieldList(Long clearRuleID) throws Throwable {

		String appendField = "";
		
		if (clearingCurrencyID <= 0L) {
			appendField = appendField + "," + "ItemCurrencyID";
		}
		
		if (clearRuleID > 0L) {
			SqlString sql = new SqlString().append("select FieldKey From EFI_ClearRuleDtl where SOID =").appendPara(clearRuleID);
			DataTable clearRuleDtlTable = getMidContext().getResultSet(sql);
			int len = clearRuleDtlTable.size();
			String field = "";
			for (int i = 0; i < len; i++) {
				String fieldKey = clearRuleDtlTable.getString(i, "FieldKey");
				field = field + "," + fieldKey;
			}

			if (field.length() > 0) {
				appendField = appendField + field;
			}
		}

		return appendField.length() > 0 ? appendField.substring(1) : appendField;
	}

	
	/**
	 * Loads the open lines matching the object filter and the group condition, locks their
	 * vouchers, and clears debit lines against credit lines. Afterwards every line with an OID
	 * that is still unrecorded is reported as uncleared, so each such line of the group ends up in
	 * exactly one result table.
	 */
	private void clearOpenItems(String objectType, SqlString subWh, String condition) throws Throwable {
		// Selects 1 as SelValue plus the head columns the result rows need; ClearingStatus below 3
		// keeps out lines already marked fully cleared.
		SqlString sql = new SqlString()
				.append("select 1 as SelValue,h.CompanyCodeID,h.DocumentDate,h.DocumentNumber,d.* from EFI_VoucherHead h join EFI_VoucherDtl d on h.SOID=d.SOID And h.Status=3  And h.IsReversed=0 And h.IsReversalDocument=0 And d.IsOpenItemManagement<>0 And d.ClearingStatus<",
						3, " And ").append(subWh);
		if (condition.length() > 0) {
			sql.append(" and ").append(condition);
		}
		
		// Row order decides which lines receive money first in partial allocation and which pairs
		// are tried first in equal-amount clearing.
		if (this.isOrderByDocumentDate) {
			sql.append(" order by h.DocumentDate, h.TotalNumber, d.Sequence");
		}
		else if (this.isOrderByPostingDate) {
			sql.append(" order by h.PostingDate, h.TotalNumber, d.Sequence");
		}
		else {
			sql.append(" order by d.BaseLineDate, h.TotalNumber, d.Sequence");
		}
		
		DataTable openItemTable = this.getMidContext().getResultSet(sql);
		// An empty group returns before any lock is taken.
		if (openItemTable.size() == 0) {
			return;
		}
		
		BusinessLockManagement lockmgr = new BusinessLockManagement(getMidContext());
		Long clientID = getClientID();
		try {
			int itemslen = openItemTable.size();
			// Each voucher of the group is locked before any clearing, and the finally block
			// releases the locks even when clearing throws.
			for (int i = 0; i < itemslen; i++) {
				Long voucherID = openItemTable.getLong(i, "SOID");
				if (voucherID > 0L) {
					lockmgr.addLock("FI_Voucher", "FI_Voucher", new Long[] { clientID, companyCodeID, voucherID }, "自动清账", "R");
				}
			}
			// 方向乘以金额：借项为正，贷项为负

			Vector<Integer> result1 = this.collectClearableItems(openItemTable, true);
			// result1 holds rows with positive signed money (debit side) and result2 rows with
			// negative signed money (credit side); both exclude lines marked cleared, lines
			// referencing another detail with type Z, and payment-blocked lines.
			Vector<Integer> result2 = this.collectClearableItems(openItemTable, false);
			
			/*
			 * 清账算法 1、标准清账(1对1) 2、向前匹配(一对多、多对一)
			 */
			if (result1 != null && result1.size() > 0 && result2 != null && result2.size() > 0) {
			    // Clearing happens only when both sides have at least one line; the flag then
			    // picks equal-amount pairs or partial allocation.
			    if (isClearingBySameMoney) {
				// 等额付款才自动清账
				this.clearAllPairs(objectType, openItemTable, result1, result2);
			    } else {
				// 部分付款也可以自动清账
				this.clearWithPartialPayment(objectType, openItemTable, result1, result2);
			    }
			}
			// Lines not recorded as cleared above are reported with result type 2;
			// recordClearingResult ignores lines already recorded, including those from earlier
			// groups or runs on this instance.
			for (int i = 0; i < itemslen; i++) {
				if(openItemTable.getLong(i, "OID") > 0L) {
					recordClearingResult(openItemTable, i, BigDecimal.ZERO, 0L, 0L, 2);
				}
			}
		} finally {
		    lockmgr.unLock();
		}
	}
	
	/**
	 * Signed money is Direction times Money, so Direction 1 with Money 50 lands on the plus side,
	 * while Direction -1 gives -50 and the minus side. Zero-amount lines land on neither side.
	 * Rows are collected in table order, which keeps the query's sort.
	 */
	private Vector<Integer> collectClearableItems(DataTable openItemTable,boolean isPlusSide) throws Throwable {
		Vector<Integer> collector = new Vector<>();
		int itemslen = openItemTable.size();
		for (int i = 0; i < itemslen; i++) {
			int drcrInd = openItemTable.getInt(i, "Direction");
			BigDecimal moneyValue = openItemTable.getNumeric(i, "Money");
			// 借项为正
			BigDecimal clearableMoney = new BigDecimal(drcrInd).multiply(moneyValue);
			// 1、收集符合条件的借项
			if (isPlusSide) {
				// 金额大于0
				if (BigDecimal.ZERO.compareTo(clearableMoney) < 0) {
					if (isClearable(openItemTable, i)) {
						collector.add(i);
					}
				}
			}
			// 2、收集符合条件的贷项
			else {
				// 金额小于0
				if (BigDecimal.ZERO.compareTo(clearableMoney) > 0) {
					if (isClearable(openItemTable, i)) {
						collector.add(i);
					}
				}
			}
		}
		return collector;
	}
	
	
	/**
	 * Appends one result row for the line at dtlRow, to the cleared table for result type 1 and to
	 * the uncleared table otherwise, unless that detail OID was already recorded. A positive clear
	 * history OID gets a ClearingTag: the first history seen gets 1, the next 2, and repeats reuse
	 * their tag, so both lines of one pair share a tag. Columns named like the current
	 * extraFieldKeys are copied when the result table has them.
	 */
	private void recordClearingResult(DataTable openItemTable, int dtlRow, BigDecimal clearedMoney, Long newVoucherOID, Long clearHistoryOID, int resultType) throws Throwable {

		// 清账的轧差结果
		Long dtlOID = openItemTable.getLong(dtlRow, "OID");
		if(processedOidMap == null) {
			processedOidMap = new HashMap<Long, Long>();
		}
		// 如果已经记录过，就直接返回
		if(processedOidMap.containsKey(dtlOID)) {
			return;
		}
		// The OID is marked before writing, so a later call for the same line, such as the closing
		// uncleared pass, is ignored.
		processedOidMap.put(dtlOID, dtlOID);
		
		// 按清账历史分配清账标记
		int clearingTag = 0;
		if (clearHistoryOID > 0L) {
			if(clearingTagMap == null) {
				clearingTagMap = new HashMap<Long, Integer>();
			}
			if(clearingTagMap.containsKey(clearHistoryOID)) {
				clearingTag = clearingTagMap.get(clearHistoryOID);
			}else {
				clearingTagCounter++;
				clearingTagMap.put(clearHistoryOID, clearingTagCounter);
				clearingTag = clearingTagCounter;
			}
		}

		// The reported clearing currency is the fixed one, or the line's own item currency when
		// none is set.
		Long clearCurrencyID = clearingCurrencyID > 0L ? clearingCurrencyID : openItemTable.getLong(dtlRow, "ItemCurrencyID");
		if (resultType == 1) {
			int idx = clearedResultTable.append();
			clearedResultTable.setObject(idx, "ResultType", resultType);
			clearedResultTable.setObject(idx, "ClearingTag", clearingTag);
			clearedResultTable.setObject(idx, "VoucherDtlID", openItemTable.getObject(dtlRow, "OID"));
			clearedResultTable.setObject(idx, "VoucherID", openItemTable.getObject(dtlRow, "SOID"));
			clearedResultTable.setObject(idx, "CompanyCodeID", openItemTable.getObject(dtlRow, "CompanyCodeID"));
			clearedResultTable.setObject(idx, "AccountType", openItemTable.getObject(dtlRow, "AccountType"));
			clearedResultTable.setObject(idx, "CustomerID", openItemTable.getObject(dtlRow, "CustomerID"));
			clearedResultTable.setObject(idx, "VendorID", openItemTable.getObject(dtlRow, "VendorID"));
			clearedResultTable.setObject(idx, "AccountID", openItemTable.getObject(dtlRow, "AccountID"));
			clearedResultTable.setObject(idx, "DocumentNumber", openItemTable.getObject(dtlRow, "DocumentNumber"));
			clearedResultTable.setObject(idx, "ItemNumber", openItemTable.getObject(dtlRow, "Sequence"));
			// Within this branch resultType is 1, so the clearing date is always filled.
			clearedResultTable.setObject(idx, "ClearingDate", resultType == 1 ? clearingDate : 0L);
			// Test runs report no clearing voucher.
			clearedResultTable.setObject(idx, "ClearingVoucherID", this.isTest ? 0L : newVoucherOID);
			clearedResultTable.setObject(idx, "SpecialGLID", openItemTable.getObject(dtlRow, "SpecialGLID"));

			clearedResultTable.setObject(idx, "CurrencyID", openItemTable.getObject(dtlRow, "ItemCurrencyID"));
			clearedResultTable.setObject(idx, "Direction", openItemTable.getObject(dtlRow, "Direction"));
			clearedResultTable.setObject(idx, "Money", openItemTable.getObject(dtlRow, "Money"));
			
			clearedResultTable.setObject(idx, "ClearingCurrencyID", clearCurrencyID);
			clearedResultTable.setObject(idx, "ClearingMoney", clearedMoney);
			clearedResultTable.setObject(idx, "Assignment", openItemTable.getObject(dtlRow, "AssignmentNumber"));
			
			if(extraFieldKeys != null && extraFieldKeys.length>0) {
				for(int i = 0;i<this.extraFieldKeys.length;i++) {
					String extraFieldKey = this.extraFieldKeys[i];
					if(clearedResultTable.getMetaData().constains(extraFieldKey)) {
						clearedResultTable.setObject(idx, extraFieldKey, openItemTable.getObject(dtlRow, extraFieldKey));
					}
				}
			}
		}
		else {
			// Uncleared rows carry no clearing currency or money, and ClearingDate becomes 0
			// because resultType is not 1.
			int idx = unclearedResultTable.append();
			unclearedResultTable.setObject(idx, "ResultType", resultType);
			unclearedResultTable.setObject(idx, "ClearingTag", clearingTag);
			unclearedResultTable.setObject(idx, "VoucherDtlID", openItemTable.getObject(dtlRow, "OID"));
			unclearedResultTable.setObject(idx, "VoucherID", openItemTable.getObject(dtlRow, "SOID"));
			unclearedResultTable.setObject(idx, "CompanyCodeID", openItemTable.getObject(dtlRow, "CompanyCodeID"));
			unclearedResultTable.setObject(idx, "AccountType", openItemTable.getObject(dtlRow, "AccountType"));
			unclearedResultTable.setObject(idx, "CustomerID", openItemTable.getObject(dtlRow, "CustomerID"));
			unclearedResultTable.setObject(idx, "VendorID", openItemTable.getObject(dtlRow, "VendorID"));
			unclearedResultTable.setObject(idx, "AccountID", openItemTable.getObject(dtlRow, "AccountID"));
			unclearedResultTable.setObject(idx, "DocumentNumber", openItemTable.getObject(dtlRow, "DocumentNumber"));
			unclearedResultTable.setObject(idx, "ItemNumber", openItemTable.getObject(dtlRow, "Sequence"));
			unclearedResultTable.setObject(idx, "ClearingDate", resultType == 1 ? clearingDate : 0L);
			unclearedResultTable.setObject(idx, "ClearingVoucherID", this.isTest ? 0L : newVoucherOID);
			unclearedResultTable.setObject(idx, "SpecialGLID", openItemTable.getObject(dtlRow, "SpecialGLID"));

			unclearedResultTable.setObject(idx, "CurrencyID", openItemTable.getObject(dtlRow, "ItemCurrencyID"));
			unclearedResultTable.setObject(idx, "Direction", openItemTable.getObject(dtlRow, "Direction"));
			unclearedResultTable.setObject(idx, "Money", openItemTable.getObject(dtlRow, "Money"));
			
			unclearedResultTable.setObject(idx, "Assignment", openItemTable.getObject(dtlRow, "AssignmentNumber"));
			
			if(extraFieldKeys != null && extraFieldKeys.length>0) {
				for(int i = 0;i<this.extraFieldKeys.length;i++) {
					String extraFieldKey = this.extraFieldKeys[i];
					if(unclearedResultTable.getMetaData().constains(extraFieldKey)) {
						unclearedResultTable.setObject(idx, extraFieldKey, openItemTable.getObject(dtlRow, extraFieldKey));
					}
				}
			}
		}
	}
	
	/**
	 * Builds both result tables from the FI_AutoClearResultReport form's table layouts, so their
	 * columns decide which extra fields can be copied. It is called once per entry-point run,
	 * which resets earlier results but not the tag and processed-line maps.
	 */
	private void createResultTables()throws Throwable {
		clearedResultTable = new DataTable();
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm("FI_AutoClearResultReport");
		clearedResultTable = ERPDataTableUtil.generateDataTable(metaForm, "Table0_FI_AutoClearResultRepo");
		
		unclearedResultTable = new DataTable();
		unclearedResultTable = ERPDataTableUtil.generateDataTable(metaForm, "Table1_FI_AutoClearResultRepo");
	}

	
	/**
	 * Clears a group whose amounts need not match: the side with the larger absolute total is paid
	 * down by the smaller side's total, and the smaller side is cleared in full. Lines that
	 * receive no amount are reported as uncleared. Example: debits of 100 and 50 against a credit
	 * of 120 give plusAmount 150 over minusAmount 120, so 120 is spread over the debits.
	 */
	private void clearWithPartialPayment(String objectType, DataTable openItemTable, Vector<Integer> plusDtls, Vector<Integer> minusDtls) throws Throwable {
 
		if(plusDtls.size() == 0 || minusDtls.size() == 0) {
			return;	
		}

		// 1、计算借项金额和贷项金额
		BigDecimal plusAmount = this.sumAbsMoney(openItemTable, plusDtls);
		BigDecimal minusAmount = this.sumAbsMoney(openItemTable, minusDtls);
		
		// 2、对更大一侧的借项/贷项执行全额清账,对更小一侧的借项/贷项执行轧差清账
 
		// 创建部分付款清账实例
		PartialPaymentClear clear = this.createPartialPaymentClear(objectType);
		
		LinkedHashMap<Integer, BigDecimal> clearedDtlMap = null;
		// 分配清账金额
		if(plusAmount.abs().compareTo(minusAmount.abs())>0) {
			clearedDtlMap = this.allocatePartialPayments(objectType, openItemTable,plusDtls,minusDtls, minusAmount, true, clear);
		}
		else { 
			clearedDtlMap = this.allocatePartialPayments(objectType, openItemTable,plusDtls, minusDtls, plusAmount, false, clear);
		}
		
		int itemslen = openItemTable.size();
		// Lines missing from the allocation map get result type 2 here.
		for(int i =0;i<itemslen;i++) {
			if(!clearedDtlMap.containsKey(i)) {
				// 未清记录，不参与轧差
				recordClearingResult(openItemTable, i, BigDecimal.ZERO, 0L, 0L, 2);
			}
		}
	}
	
	/**
	 * Spreads allocateMoney over the outer, larger side in row order and clears the inner side in
	 * full, then runs one PartialPaymentClear for all those lines and records them. With debits of
	 * 100 and 50 against a credit of 120: 120 exceeds 100, so that debit clears fully with status
	 * 3 and 20 remains; 20 does not exceed 50, so the second debit gets 20 with status 2 and the
	 * loop stops; the credit of 120 is cleared in full. Returns row index to clearing amount in
	 * insertion order.
	 */
	private LinkedHashMap<Integer, BigDecimal> allocatePartialPayments(String objectType, DataTable openItemTable, Vector<Integer> plusDtls, Vector<Integer> minusDtls, BigDecimal allocateMoney, boolean plusOneMore,PartialPaymentClear clear) throws Throwable {
		Vector<Integer> innerSide = plusOneMore ? minusDtls : plusDtls;
		Vector<Integer> outerSide = plusOneMore ? plusDtls : minusDtls;
		
		if ( innerSide == null || innerSide.size() == 0 || outerSide == null ||outerSide.size() ==0) {
			return null;
		}
		LinkedHashMap<Integer, BigDecimal> dtlMap = new LinkedHashMap<>();

		for (int dtlRowIdx : outerSide) {
			
			BigDecimal unClearingAmount = this.sumAbsMoney(openItemTable, dtlRowIdx);
			
			boolean isPartialPaymentForCustomer = false;
			// 判断是否根据自定义部分付款金额进行清账
			if(partialClearMoneyMap.size()>0) {
				Long voucherDtlID = openItemTable.getLong(dtlRowIdx, "OID");
				allocateMoney = new BigDecimal(partialClearMoneyMap.get(TypeConvertor.toString(voucherDtlID)));
				isPartialPaymentForCustomer = true;
			}
			
			BigDecimal clearingAmount;
			// 轧差金额大于自行剩余清账金额,则当前发票清账,并分配一部分付款金额给下一个发票
			if (allocateMoney.abs().compareTo(unClearingAmount.abs()) > 0) {
				// 发票全额清账
				clearingAmount = unClearingAmount;
				dtlMap.put(dtlRowIdx, clearingAmount);
				
				// 标记为已清
				openItemTable.setInt(dtlRowIdx, "ClearingStatus", 3);
			}
			else { // 轧差金额不足以清掉当前发票,同时无需往下一发票分配付款金额
				clearingAmount = allocateMoney.abs();
				// The clearing amount takes the sign of the line's unclear amount, so a negative
				// unclear amount yields a negative clearing amount.
				clearingAmount = unClearingAmount.signum() >= 0 ? clearingAmount : clearingAmount.negate();
				dtlMap.put(dtlRowIdx, clearingAmount);
				// 标记为部分清账
				openItemTable.setInt(dtlRowIdx, "ClearingStatus", 2);
				
				// 如果不是根据自定义部分付款金额进行清账，只执行一次
				if(!isPartialPaymentForCustomer) {
					break;
				}
			}
			
			// 如果是根据自定义部分付款金额进行清账,则每条付款金额都是给定的
			if(!isPartialPaymentForCustomer) {
				// The remainder shrinks by the absolute amount just assigned.
				allocateMoney = allocateMoney.abs().subtract(clearingAmount.abs());
			}

		}

		BigDecimal sumClearMoney = BigDecimal.ZERO;
		// Inner lines are cleared for their whole unclear amount, or capped at a smaller custom
		// amount, in which case they get status 2; sumClearMoney totals what the inner side
		// contributes.
		for (int dtlRowIdx : innerSide) {
			BigDecimal restMoney = this.sumAbsMoney(openItemTable, dtlRowIdx);
			// 标识是否是部分付款
			boolean isTempPartialPayment = false;
			// 如果是根据自定义部分付款金额进行清账,则每条付款金额都是给定的
			if(partialClearMoneyMap.size()>0) {
				Long voucherDtlID = openItemTable.getLong(dtlRowIdx, "OID");
				BigDecimal partialClearMoney = new BigDecimal(partialClearMoneyMap.get(TypeConvertor.toString(voucherDtlID)));
				if(restMoney.compareTo(partialClearMoney)>0) {
					restMoney = partialClearMoney;
					// 部分付款
					isTempPartialPayment = true;
				}
			}
			
			sumClearMoney = sumClearMoney.add(restMoney);
			dtlMap.put(dtlRowIdx, restMoney);
			
			if(isTempPartialPayment) {
				openItemTable.setInt(dtlRowIdx, "ClearingStatus", 2);
			}
			else {
				openItemTable.setInt(dtlRowIdx, "ClearingStatus", 3);
			}
		}

		// The first inner line's item currency becomes the clearing currency when none is fixed,
		// and then left money is always updated; with a fixed currency, it is updated only when
		// that item currency equals it.
		Long mainCurrencyID = openItemTable.getLong(innerSide.get(0), "ItemCurrencyID");
		if (clearingCurrencyID <= 0L) {
			clear.setClearingCurrencyID(mainCurrencyID);
			clear.setNeedUpdateLeftMoney(true);
		}
		else {
			clear.setNeedUpdateLeftMoney(mainCurrencyID.equals(clearingCurrencyID));
		}
		
		// Every line of the map is added to one clearing, so outer and inner lines share one
		// voucher and one history.
		for (int dtlRowIdx : dtlMap.keySet()) {
			BigDecimal clearingMoney = dtlMap.get(dtlRowIdx);
			Long dtlOID = openItemTable.getLong(dtlRowIdx, "OID");
			EFI_VoucherDtl saClrVocherDtl = EFI_VoucherDtl.load(getMidContext(), dtlOID);
			clear.clearOneDtl(saClrVocherDtl, 0, clearingMoney, 0l, false);
		}

		Long newVoucherOID = 0L;
		// Saving happens only outside test mode, and the history gets the inner-side total as its
		// head clearing money.
		if ( !this.isTest) {
			clear.getNewVoucher().getFIVoucher().setHeaderText("自动清账");
			clear.saveNewVoucher(0L);
			clear.getVoucherClearHistory().setHeadClearingMoney(sumClearMoney);
			clear.saveHistory();
		}

		if (!this.isTest && clear.getNewVoucher() != null && clear.getNewVoucher().getFIVoucher() != null) {
			newVoucherOID = clear.getNewVoucher().getFIVoucher().getID();
		}
		// The history ID, read in test mode as well, is what recordClearingResult uses to assign
		// the tag.
		Long clearHistoryOID = clear.getVoucherClearHistory().getID();

		// Each line is recorded as cleared, then any type Z lines referencing it are recorded with
		// it when it is fully cleared.
		for (int dtlRowIdx : dtlMap.keySet()) {
			this.recordClearingResult(openItemTable, dtlRowIdx, dtlMap.get(dtlRowIdx), newVoucherOID, clearHistoryOID, 1);
			this.recordReferenceClearing(openItemTable, dtlRowIdx, newVoucherOID, clearHistoryOID, 1);
		}
		
		return dtlMap;
	}

	/**
	 * Adds the absolute unclear amount of every listed row; an empty or null list gives zero.
	 */
	private BigDecimal sumAbsMoney(DataTable openItemTable, Vector<Integer> dtls) throws Throwable {
		if(dtls == null || dtls.size() == 0) {
			return BigDecimal.ZERO;
		}
		BigDecimal sum = BigDecimal.ZERO;
		for(int dtlIndex:dtls) {
			sum = sum.add(this.sumAbsMoney(openItemTable, dtlIndex).abs());
		}
		return sum;
	}
	
	/**
	 * Loads the detail and asks VoucherFormula for its unclear amount in the fixed clearing
	 * currency, or in the line's item currency when none is fixed, at the clearing date and
	 * exchange rate type. The result can carry a sign; callers take abs where they need it.
	 */
	private BigDecimal sumAbsMoney(DataTable openItemTable, int dtlRowIdx) throws Throwable {
		Long dtlOID = openItemTable.getLong(dtlRowIdx, "OID");
		EFI_VoucherDtl dtl = EFI_VoucherDtl.load(getMidContext(), dtlOID);
		VoucherFormula vf = new VoucherFormula(getMidContext());
		Long clrCurrencyID;
		if (this.clearingCurrencyID > 0L) {
			clrCurrencyID = this.clearingCurrencyID;
		}
		else{
			clrCurrencyID = dtl.getItemCurrencyID();
		}
		return vf.getUnclearingMoney(this.exchangeRateTypeID, clrCurrencyID, this.clearingDate, dtl);
	}
	
	/**
	 * Tries every debit row against every credit row in list order. A pair clears only when both
	 * lines are still clearable and their unclear amounts match in absolute value; because a
	 * cleared line gets status 3, it drops out of later pairs. With debits of 100 and 80 and
	 * credits of 80 and 100, the debit 100 skips the 80 and clears with the 100, then the debit 80
	 * clears with the 80.
	 */
	private void clearAllPairs(String objectType, DataTable dtlTable, Vector<Integer> plusDtls, Vector<Integer> minusDtls) throws Throwable{
		
		for(Integer debitDtlRowIdx:plusDtls) {
			for(Integer creditDtlRowIdx:minusDtls) {
				clearStandardPair(objectType, dtlTable, debitDtlRowIdx, creditDtlRowIdx);
			}
		}
	}
	
	/**
	 * Clears one debit line against one credit line with its own StandardClear and voucher when
	 * both unclear amounts are equal in absolute value; otherwise nothing is saved or recorded,
	 * and the lines stay available for other pairs.
	 */
	private void clearStandardPair(String objectType, DataTable dtlTable, int debitDtlRowIdx, int creditDtlRowIdx) throws Throwable {
		StandardClear clear = createStandardClear(objectType);
		if (this.isClearable(dtlTable, debitDtlRowIdx) && this.isClearable(dtlTable, creditDtlRowIdx)) {
			Long mainCurrencyID = dtlTable.getLong(debitDtlRowIdx, "ItemCurrencyID");
			// Without a fixed currency, each line's unclear amount is read in its own item
			// currency, so the credit side switches the clearing currency before its lookup.
			if (clearingCurrencyID <= 0L) {
				clear.setClearingCurrencyID(mainCurrencyID);
				clear.setNeedUpdateLeftMoney(true);
			}
			else {
				clear.setNeedUpdateLeftMoney(mainCurrencyID.equals(clearingCurrencyID));
			}

			Long debitOID_1 = dtlTable.getLong(debitDtlRowIdx, "OID");
			EFI_VoucherDtl plusClrVocherDtl = EFI_VoucherDtl.load(getMidContext(), debitOID_1);
			BigDecimal shouldBeClearMoney_1 = clear.getUnclearedClearingMoney(plusClrVocherDtl);

			if (clearingCurrencyID <= 0L) {
				clear.setClearingCurrencyID(dtlTable.getLong(creditDtlRowIdx, "ItemCurrencyID"));
			}
			Long creditOID_1 = dtlTable.getLong(creditDtlRowIdx, "OID");
			EFI_VoucherDtl minusClrVocherDtl = EFI_VoucherDtl.load(getMidContext(), creditOID_1);
			BigDecimal shouldBeClearMoney_2 = clear.getUnclearedClearingMoney(minusClrVocherDtl);

			// 清账金额不等,跳过
			if (shouldBeClearMoney_1.abs().compareTo(shouldBeClearMoney_2.abs()) != 0) {
				return;
			}

			clear.clearOneDtl(plusClrVocherDtl, 0, shouldBeClearMoney_1, 0l,  false);
			clear.clearOneDtl(minusClrVocherDtl, 0, shouldBeClearMoney_2, 0l, false);

			// Status 3 in the in-memory table makes isClearable reject these lines in the
			// remaining pairs.
			dtlTable.setInt(debitDtlRowIdx, "ClearingStatus", 3);
			dtlTable.setInt(creditDtlRowIdx, "ClearingStatus", 3);

			Long newVoucherOID = 0L;
			if (!this.isTest) {
				clear.getNewVoucher().getFIVoucher().setHeaderText("自动清账");
				clear.saveNewVoucher(0L);
				clear.saveHistory();
			}
			
			if (!this.isTest && clear.getNewVoucher() != null && clear.getNewVoucher().getFIVoucher() != null) {
				newVoucherOID = clear.getNewVoucher().getFIVoucher().getID();
			}
			Long clearHistoryOID = clear.getVoucherClearHistory().getID();

			this.recordClearingResult(dtlTable, debitDtlRowIdx, shouldBeClearMoney_1, newVoucherOID, clearHistoryOID, 1);
			this.recordReferenceClearing(dtlTable, debitDtlRowIdx, newVoucherOID, clearHistoryOID, 1);
			this.recordClearingResult(dtlTable, creditDtlRowIdx, shouldBeClearMoney_2, newVoucherOID, clearHistoryOID, 1);
			this.recordReferenceClearing(dtlTable, creditDtlRowIdx, newVoucherOID, clearHistoryOID, 1);	
		}
	}

	
	/**
	 * A line is not clearable when it is marked with status 3 in this table, when it references
	 * another detail with type Z, or when its payment block reason blocks manual payments.
	 */
	private boolean isClearable(DataTable openItemTable, int dtlRowIdx) throws Throwable {
		if (openItemTable.getInt(dtlRowIdx, "ClearingStatus").intValue() == 3 || this.hasReferenceBill(openItemTable, dtlRowIdx)
				|| this.isPaymentBlocked(openItemTable, dtlRowIdx)) {
			return false;
		}
		return true;
	}
	 
	/**
	 * Only lines with a positive ReferenceBillDtlID and reference type Z count; interning both
	 * strings makes the == check compare their text.
	 */
	private boolean hasReferenceBill(DataTable openItemTable, int dtlRowIdx) throws SQLException {
		if (openItemTable.getLong(dtlRowIdx, "ReferenceBillDtlID") <= 0L) {
			return false;
		}
		return openItemTable.getString(dtlRowIdx, "ReferenceType").intern() == "Z".intern();
	}
	
	
	/**
	 * A line is blocked only when it has a payment block reason whose ManualPaymentsBlock is
	 * nonzero; a reason without that flag does not stop clearing.
	 */
	private boolean isPaymentBlocked(DataTable openItemTable, int dtlRowIdx) throws Throwable {
		Long paymentBlockedID = openItemTable.getLong(dtlRowIdx, "PaymentBlockReasonID");
		if (paymentBlockedID <= 0L) {
			return false;
		}
		EMM_PaymentBlocked pb = EMM_PaymentBlocked.load(this.getMidContext(), paymentBlockedID);
		if (pb.getManualPaymentsBlock() != 0) {
			return true;
		}
		return false;
	}

	 
	/**
	 * Builds a StandardClear carrying the run's date, year, period, company code and ledger, the
	 * object type mapped from D to customer, K to vendor and S to account, and fixed procedure and
	 * transaction codes. The clearing currency is set only when a fixed one exists; otherwise
	 * callers set it per line.
	 */
	private StandardClear createStandardClear(String objectType) throws Throwable {
		StandardClear clear = new StandardClear(getMidContext());

		clear.setClearingDate(clearingDate);
		clear.setClearingYear(clearingYear);
		clear.setClearingPeriod(clearingPeriod);
		if (clearingCurrencyID > 0L) {
			clear.setClearingCurrencyID(clearingCurrencyID);
		}

		if ("S".equalsIgnoreCase(objectType)) {
			clear.setClearingObjectType(StandardClear.AccountClear);
		}
		else if ("D".equalsIgnoreCase(objectType)) {
			clear.setClearingObjectType(StandardClear.CustomerClear);
		}
		else if ("K".equalsIgnoreCase(objectType)) {
			clear.setClearingObjectType(StandardClear.VendorClear);
		}

		clear.setCompanyCodeID(companyCodeID);
		clear.setLedgerID(ledgerID);

		clear.setClearingProcedureCode("UMBUCHNG");
		clear.setTansactionCode("FI_AutomaticClearing");

		return clear;
	}
	
	
	/**
	 * Same setup as createStandardClear, for the PartialPaymentClear used in partial allocation.
	 */
	private PartialPaymentClear createPartialPaymentClear(String objectType) throws Throwable {
		PartialPaymentClear clear = new PartialPaymentClear(getMidContext());

		clear.setClearingDate(clearingDate);
		clear.setClearingYear(clearingYear);
		clear.setClearingPeriod(clearingPeriod);
		if (clearingCurrencyID > 0L) {
			clear.setClearingCurrencyID(clearingCurrencyID);
		}

		if ("S".equalsIgnoreCase(objectType)) {
			clear.setClearingObjectType(StandardClear.AccountClear);
		}
		else if ("D".equalsIgnoreCase(objectType)) {
			clear.setClearingObjectType(StandardClear.CustomerClear);
		}
		else if ("K".equalsIgnoreCase(objectType)) {
			clear.setClearingObjectType(StandardClear.VendorClear);
		}

		clear.setCompanyCodeID(companyCodeID);
		clear.setLedgerID(ledgerID);

		clear.setClearingProcedureCode("UMBUCHNG");
		clear.setTansactionCode("FI_AutomaticClearing");

		return clear;
	}

	
	/**
	 * Returns the reconciliation account ID as text, followed by the special GL accounts linked to
	 * it for the D or K reconciliation type when cross-account clearing is on. For example,
	 * account 7 with linked accounts 12 and 15 gives 7,12,15, and with the flag off just 7.
	 */
	private String buildSpecialGLAccountIDs(Long reconcilationAccountID, String customerOrVendor) throws Throwable {
		String builder = reconcilationAccountID + "";
		if (!this.isCrossAccountClearing) {
			return builder;
		}
		
		// Each row's SpecialGLAccountID is appended after the reconciliation account in the list.
		String  sql = " select * from EFI_SpecialGL_Account where ReconAccountID="+reconcilationAccountID+ " and "+ "SpecialGLID" + " in ("
				+ "\tselect " + "OID" + " from " + "EFI_SpecialGL" + " where " + "ReconAccountType" + "=?)";
		DataTable SpecialGLAccounts = getMidContext().getPrepareResultSet(sql, new Object[] { customerOrVendor });
		int len = SpecialGLAccounts.size();
		for (int i = 0; i < len; i++) {
			Long AccountID = SpecialGLAccounts.getLong(i, "SpecialGLAccountID");
			builder = builder + "," + AccountID;
		}

		return builder;
	}

	 
	/**
	 * After a line is fully cleared with status 3, finds lines in the same table whose
	 * ReferenceBillDtlID points at it with reference type Z, records them as cleared with their
	 * own unclear amount under the same voucher and history, and marks them status 3. A partly
	 * cleared line returns at once. Such referencing lines never enter the debit or credit lists,
	 * because hasReferenceBill excludes them.
	 */
	private void recordReferenceClearing(DataTable openItemTable, int creditDtlRowIdx, Long newVoucherOID, Long clearHistoryOID, int resultType) throws Throwable {
		Long oid = openItemTable.getLong(creditDtlRowIdx, "OID");
		if (openItemTable.getInt(creditDtlRowIdx, "ClearingStatus").intValue() < 3) {
			return;
		}

		int count = openItemTable.size();
		for (int i = 0; i < count; i++) {
			Long referenceDtlOID = openItemTable.getLong(i, "ReferenceBillDtlID");
			String referenceType = openItemTable.getString(i, "ReferenceType");
			if (referenceDtlOID.equals(oid) && "Z".equalsIgnoreCase(referenceType)) {
				BigDecimal clearingMoney = this.sumAbsMoney(openItemTable, i);
				this.recordClearingResult(openItemTable, i, clearingMoney, newVoucherOID, clearHistoryOID, 1);
				openItemTable.setInt(i, "ClearingStatus", Integer.valueOf(3));
			}
		}
	}

	 

	/**
	 * Finds the clearing rule for a code: assignments for the account chart and object type are
	 * loaded, falling back to chart 0 when that load returns null. The first assignment whose code
	 * range contains the code wins, and a missing or empty bound leaves that side open. Codes
	 * compare as text, so C15 lies between C1 and C2. Returns 0 when none matches.
	 */
	private Long findClearRuleID(Long accountByID, String objectType, String code) throws Throwable {
		List<EFI_ClearRuleAssign> assigns = EFI_ClearRuleAssign.loader(getMidContext()).AccountChartID(accountByID).AccountType(objectType).loadList();

		if (assigns == null) {
			assigns = EFI_ClearRuleAssign.loader(getMidContext()).AccountChartID(0L).AccountType(objectType).loadList();
		}
		Long clearRuleID = 0L;
		if (assigns != null) {
			for (EFI_ClearRuleAssign assign : assigns) {
				String code_from = assign.getCodeFrom();
				String code_to = assign.getCodeTo();
				code_from = code_from == null ? "" : code_from;
				code_to = code_to == null ? "" : code_to;
				if (("".intern() == code_from.intern() || code.compareTo(code_from) >= 0) && ("".intern() == code_to.intern() || code.compareTo(code_to) <= 0)) {
					clearRuleID = assign.getClearRuleID();
					break;
				}
			}
		}
		return clearRuleID;
	}
	
	
	@SuppressWarnings("unused")
	private void addDynamicColumn(DataTable dtTable, String name, int type) {
		// 创建数据表结构中字段信息对象
		ColumnInfo col = new ColumnInfo(name, type);
		// 向数据表结构中添加对应字段
		dtTable.addColumn(col);
	}

	
	/**
	 * Clears vendors for every company code with default settings and no input document. It
	 * replaces the context with a fresh FI_AutomaticClearing document context and creates the
	 * result tables once, so results of all company codes accumulate. For each company code it
	 * uses the leading ledger, today's date in yyyyMMdd form, period 0 passed to getValidPeriod,
	 * and the company currency as clearing currency, then clears all vendors. Results stay in the
	 * fields; nothing is returned.
	 */
	public void autoClear() throws Throwable {
		MetaForm mflistf = this.getMidContext().getDefaultContext().getVE().getMetaFactory().getMetaForm("FI_AutomaticClearing");
		DocumentRecordDirty document = new DocumentRecordDirty(mflistf);
		RichDocumentContext richDocCtxt = new RichDocumentContext(_context.getDefaultContext());
		richDocCtxt.setFormKey("FI_AutomaticClearing");
		richDocCtxt.setDocument(document);
		_context = richDocCtxt;
		
		createResultTables();

		List<BK_CompanyCode> companyCodes = BK_CompanyCode.loader(this.getMidContext()).loadList();
		for (BK_CompanyCode cpy : companyCodes) {
			companyCodeID = cpy.getOID();
			ledgerID = 0L;
			// The leading ledger is looked up by its flag only; when none is found, ledgerID stays
			// 0.
			EFI_Ledger lg = EFI_Ledger.loader(this.getMidContext()).IsLeadingLedger(1).load();
			if (lg != null) {
				ledgerID = lg.getOID();
			}
			accountChartID = cpy.getAccountChartID();
			Long periodTypeID = cpy.getPeriodTypeID();
			LocalDateTime localDateTime = LocalDateTime.now();
			String dateStr = DateTimeFormatter.ofPattern("yyyyMMdd").format(localDateTime);
			clearingDate = Long.valueOf(dateStr);
			PeriodFormula periodFormula = new PeriodFormula(getMidContext());
			clearingYear = periodFormula.getYearByDate(periodTypeID, clearingDate);
			clearingPeriod = periodFormula.getValidPeriod(periodTypeID, clearingDate, 0);
			clearingCurrencyID = cpy.getCurrencyID();
			exchangeRateTypeID = new LedgerFormula(getMidContext()).getFirstExchangeRateTypeID(ledgerID, companyCodeID);

			whereCondition = new SqlString().append("ClientID=").appendPara(this.getMidContext().getClientID()).append(" and LedgerID=").appendPara(ledgerID)
					.append(" and CompanyCodeID=").appendPara(companyCodeID);

			// All flags are reset for each company code, so test mode is off and vouchers are
			// saved.
			isTest = false;
			isClearingBySameMoney = false;
			isOrderByDocumentDate = false;
			isOrderByPostingDate = false;
			isCrossAccountClearing = false;

			this.clearVendorRange(0L, 0L);
		}
	}

}
