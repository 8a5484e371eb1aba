/*
 * Clears open voucher detail items automatically for customers (D), vendors (K) and general ledger
 * accounts (S). A run is driven by the automatic clearing form, by a JSON copy of that form's
 * fields in a background task, or by a scheduled run over every company code. For each type,
 * clearByType loads the partners and fills the shared voucherTable with open items in code-range
 * batches. It then groups each partner's rows by account, currency and clearing-rule keys.
 * clearMatchingVouchers splits each group by direction and clears equal-amount pairs or one
 * partial-payment batch, logging success and failure rows under parameterKey. initFromDocument or
 * autoClearingScheduleTask must set the run settings first.
 */
package com.vellelia.erp.fi.openitem.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EFI_AutoClearFailResult;
import com.vellelia.erp.billentity.EFI_AutoClearSuccessResult;
import com.vellelia.erp.billentity.EFI_ClearRuleAssign;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.FI_AutoClearFailResult;
import com.vellelia.erp.billentity.FI_AutoClearSuccessResult;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.openitem.clear.PartialPaymentClear;
import com.vellelia.erp.fi.openitem.clear.StandardClear;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.fi.openitem.pojo.ClearingFactor;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONObject;

public class AutoClearingFormula extends EntityContextAction {
	
	/**
	 * Base clearing settings: company code, ledger, clearing currency, date, fiscal year and
	 * period, and exchange rate type. A clearingCurrencyID of zero or less means there is no fixed
	 * clearing currency, so each pair or batch takes the currency of its rows. Each StandardClear
	 * and PartialPaymentClear receives a new ClearingFactor built from this one, and any change to
	 * the clearing currency for one clear is made on that new object.
	 */
	private ClearingFactor clearingFactor; // 清账要素
	/**
	 * Chart of accounts of the company code; findClearRuleID selects clearing rule assignments by
	 * it.
	 */
	private Long accountChartID;	
	/**
	 * When set, no clearing voucher or history is saved, and result rows carry a zero clearing
	 * voucher SOID and IsTest=1. The items are still passed to clearOneDtl.
	 */
	private boolean isTest; // 测试运行
	/**
	 * Chooses the strategy in clearMatchingVouchers: true pairs single items of equal uncleared
	 * amount (clearOneToOne), false clears one partial-payment batch per group
	 * (clearPartialPayments).
	 */
	private boolean isClearingBySameMoney; // 相同金额自动清账
	/**
	 * Second sort key of voucherTable. Document date takes precedence over posting date, and
	 * baseline date is used when neither flag is set.
	 */
	private boolean isOrderByDocumentDate;
	private boolean isOrderByPostingDate;
	/**
	 * Combined with a non-blank detail OID list for a type, it restricts clearing to exactly those
	 * voucher detail rows and keeps the current context.
	 */
	private boolean isClearingFromAPI;
	
	/**
	 * Filter fragment on the h (head) and d (detail) aliases, appended after " AND " to the
	 * open-item and group-count queries. It always holds client, company code and ledger.
	 */
	private SqlString headCondition;
	/**
	 * Result rows for clearing successes and failures. When useNewContext is true they are emptied
	 * before each partner, so each partner's transaction saves only its own rows.
	 */
	private DataTable successTable;
	private DataTable failTable;
	/**
	 * Set by saveResults once any success row is saved; autoClearingByDocument returns it.
	 */
	private boolean hasClearedResult; // 是否有清账的记录
	/**
	 * The first recordResult call for a detail OID wins, and later success or failure records for
	 * that OID are dropped. This lets clearMatchingVouchers mark every remaining row as failed
	 * after clearing without overwriting successes.
	 */
	private Map<Long, Long> processedOids; // 避免一个记录被重复放入结果集，使用processedOids做过滤保护
	/**
	 * Read by deleteResults and clearByType, so it must be set before deleteResults runs.
	 */
	private boolean useNewContext; // 后台将新建新的context，前台使用老的context
	private RichDocumentContext clearContext; // 清账的context，可能是当前context，也可能是新建的context
	
	/**
	 * Inclusive code range [from, to] whose open items voucherTable currently holds. It is reset
	 * to null at the start of each clearByType, and loadSortedVouchers uses it to skip reloading.
	 */
	private String[] clearRange; // 客户或供应商的边界
	/**
	 * Maps "fromCode_toCode" to the open-item count of that code range. computeGroupCounts fills
	 * it, and loadSortedVouchers reads it by splitting the key at the underscore.
	 */
	private final Map<String, Integer> groupCounts = new HashMap<String, Integer>(); // 客户或供应商本次清账的分组记录计数
	/**
	 * Summary lines per item type plus collected error messages. autoClearing shows them only when
	 * errors occurred; autoClearingBackgroundTask returns them.
	 */
	private final StringBuilder messages = new StringBuilder();
	/**
	 * Head field values of the parameter table, each followed by ";", leaving out the two output
	 * flags. Result rows are deleted, saved and read back under this key.
	 */
	private final StringBuilder parameterKey = new StringBuilder();
	
	/**
	 * Maps a voucher detail OID (as a string) to a specified partial clearing amount (as a decimal
	 * string), taken from the context parameter PartialClearMoneyMap. An empty map means no
	 * amounts are specified.
	 */
	private Map<String, String> partialClearMoneyMap = new HashMap<String, String>();
	
	/**
	 * Maps a row index in voucherTable to its uncleared amount in the clearing currency.
	 * splitByDirection rebuilds it for every matching group, and only clearable rows get entries.
	 */
	private Map<Integer, BigDecimal> unclearedMoneys;
	/**
	 * Open items loaded by loadSortedVouchers. Row indexes into it are passed between all clearing
	 * methods, and its ClearingStatus column is updated in memory so rows cleared in this run are
	 * not picked again.
	 */
	private DataTable voucherTable = null;
	
	/**
	 * Open items for range loading. SqlString.format fills the %s with extra detail columns from
	 * the clearing rule keys. The filters exclude reversed and reversal documents, keep only
	 * open-item-managed lines and require ClearingStatus below 3, the value this class writes for
	 * a fully cleared row.
	 */
	private final SqlString openItemQuery = 
		new SqlString().append("SELECT 1 AS SelValue,")
			.append("h.CompanyCodeID,h.DocumentDate,h.PostingDate,h.DocumentNumber," +
					"d.BaseLineDate,d.AccountType,d.CustomerID,d.CustomerCode,d.VendorID,d.VendorCode,d.AccountID,d.AccountCode,")
			.append("d.CurrencyID,d.FirstLocalCurrencyID,d.FirstExchangeRate,")
			.append("d.Direction,d.Money,d.LeftMoney,d.ClearingStatus,d.IsOpenItemManagement,")
			.append("d.CompanyCodeID,d.Sequence,d.SpecialGLID,d.PaymentBlockedID,d.AssignmentNumber,d.ReferenceVoucherDtlOID," +
					"d.ReferenceType,d.OID,d.SOID%s ")
			.append("FROM ").append("EFI_VoucherHead").append(" h JOIN ").append("EFI_VoucherDtl").append(" d ON h.SOID=d.SOID AND h.Status=").appendPara(
					3)
			.append(" AND h.IsReversed="/*是否冲销*/).appendPara(0) // 不清冲销凭证
			.append(" AND h.IsReversalDocument="/*是否冲销凭证*/).appendPara(0) // 不清反冲凭证
			.append(" AND d.IsOpenItemManagement="/*是否未清项*/).appendPara(1) // 必须是未清项
			.append(" AND d.ClearingStatus<").appendPara(3);
	
	/**
	 * Same columns as openItemQuery, but with no status filters and no WHERE clause.
	 * loadSortedVouchers appends the detail OID list with " AND", so the list becomes part of the
	 * join condition.
	 */
	private final SqlString selectedVoucherQuery = 
		new SqlString().append("SELECT 1 AS SelValue,")
			.append("h.CompanyCodeID,h.DocumentDate,h.PostingDate,h.DocumentNumber," +
					"d.BaseLineDate,d.AccountType,d.CustomerID,d.CustomerCode,d.VendorID,d.VendorCode,d.AccountID,d.AccountCode,")
			.append("d.CurrencyID,d.FirstLocalCurrencyID,d.FirstExchangeRate,")
			.append("d.Direction,d.Money,d.LeftMoney,d.ClearingStatus,d.IsOpenItemManagement,")
			.append("d.CompanyCodeID,d.Sequence,d.SpecialGLID,d.PaymentBlockedID,d.AssignmentNumber,d.ReferenceVoucherDtlOID," +
					"d.ReferenceType,d.OID,d.SOID%s ")
			.append("FROM ").append("EFI_VoucherHead").append(" h JOIN ").append("EFI_VoucherDtl")
			.append(" d ON h.SOID = d.SOID");
	
	/**
	 * Has no WHERE clause; loadPartners appends one with the client, the open item flag and the
	 * company code.
	 */
	private final SqlString accountQuery =
		new SqlString().append("SELECT DISTINCT h.OID,h.UseCode FROM BK_Account h LEFT JOIN EFI_Account_CpyCodeDtl d ON h.SOID=d.SOID");
		
	/**
	 * Already ends with a WHERE clause, so loadPartners continues it with AND, unlike vendorQuery
	 * and accountQuery. Its ReconAccountID column feeds loadSpecialGLAccounts.
	 */
	private final SqlString customerQuery =
		new SqlString().append("SELECT DISTINCT h.OID,h.Code,d.ReconAccountID FROM BK_Customer h LEFT JOIN EFI_Customer_CpyCodeDtl d ON h.SOID=d.SOID WHERE d.OID>")
										.appendPara(0);
	
	/**
	 * Has no WHERE clause; loadPartners appends one with the client and company code. Its
	 * ReconAccountID column feeds loadSpecialGLAccounts.
	 */
	private final SqlString vendorQuery =
		new SqlString().append("SELECT DISTINCT h.OID,h.Code,d.ReconAccountID FROM BK_Vendor h LEFT JOIN EFI_Vendor_CpyCodeDtl d ON h.SOID=d.SOID");
		
	public AutoClearingFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Reads row 0 of the parameter table and sets clearingFactor, accountChartID, headCondition,
	 * the run flags, partialClearMoneyMap and parameterKey. autoClearingByDocument calls it before
	 * anything else, because deleteResults and every query depend on these fields.
	 */
	private void initFromDocument(RichDocument bill) throws Throwable {
		// Only row 0 of this non-database table is read; it holds every run parameter.
		DataTable ac = bill.getDataTable("FI_AutomaticClearing_NODB");
		int pos = 0;
		// 自动清账参数
		Long companyCodeID = ac.getLong(pos, "CompanyCodeID");
		Long ledgerID = ac.getLong(pos, "LedgerID");
		Long clearingCurrencyID = ac.getLong(pos, "ClearingCurrencyID");
		Long clearingDate = ac.getLong(pos, "ClearingDate");
		int postingPeriod = ac.getInt(pos, "PostingPeriod");
		
		BK_CompanyCode cpyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long periodTypeID = cpyCode.getPeriodTypeID();
		// 年份不直接录入
		PeriodFormula peridForm = new PeriodFormula(this.getMidContext());
		// The fiscal year is not entered; it comes from the clearing date and the company code's
		// period type.
		int fiscalYear = peridForm.getYearByDate(periodTypeID, clearingDate);
		// 期间要看录入的是第几期(0,1,2,...)
		int fiscalPeriod = peridForm.getValidPeriod(periodTypeID, clearingDate, postingPeriod);
		
		// 作用范围 
		LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());
		// Exchange rate type that getUnclearedMoney later uses to convert items into the clearing
		// currency.
		Long exchangeRateTypeID = ledgerFormula.getFirstExchangeRateTypeID(ledgerID, companyCodeID);
		this.clearingFactor = new ClearingFactor("FI_AutomaticClearing", "", "UMBUCHNG",
				companyCodeID, ledgerID, clearingCurrencyID, clearingDate, fiscalYear, fiscalPeriod, null, exchangeRateTypeID,
				"自动清账"); 
		
		this.accountChartID = cpyCode.getAccountChartID();
		// Built from the head fields of the same form, so it filters with the same parameters.
		this.headCondition = this.buildHeadCondition(bill);
		this.isTest = ac.getInt(pos, "IsTest")!=0;
		this.isClearingBySameMoney = ac.getInt(pos, "IsClearingBySameMoney") != 0;
		this.isOrderByDocumentDate = ac.getInt(pos, "IsOrderByDocumentDate") != 0;
		this.isOrderByPostingDate = ac.getInt(pos, "IsOrderByPostingDate") != 0;
		this.isClearingFromAPI = ac.getInt(pos, "IsClearingFromAPI") != 0;
		Object PartialClearMoneyMap = this.getMidContext().getPara("PartialClearMoneyMap");
		// The map is replaced only when the parameter is a non-blank HashMap. Any other value
		// leaves the empty map, so no specified partial amounts apply.
		if(!ERPStringUtil.isBlankOrNull(PartialClearMoneyMap)&&(PartialClearMoneyMap instanceof HashMap))
		{
			this.partialClearMoneyMap = (HashMap<String, String>)PartialClearMoneyMap;
		}
		
		// The two output flags are left out of the key, so changing only the report output options
		// still finds the rows of the same run. autoClearBackgroundResult rebuilds the key the
		// same way.
		List<String> dataTableFields = IDLookup.getIDLookup(bill.getMetaForm()).getFieldListByTableKey("FI_AutomaticClearing_NODB");
		for(String fieldKey : dataTableFields) {			
			if("IsOutputClearedDocument".equalsIgnoreCase(fieldKey) || "IsOutputUnClearedDocument".equalsIgnoreCase(fieldKey)) {
				continue;
			}
			parameterKey.append(bill.getHeadFieldValue(fieldKey)).append(";");
		}
	}
	
	private SqlString buildHeadCondition(RichDocument bill) throws Throwable {
		Long clientID = TypeConvertor.toLong(bill.getHeadFieldValue("ClientID"));
		SqlString sqlStr = new SqlString(256)
			.append("h.", "ClientID=").appendPara(clientID)// 公司主体
			.append(" AND h.CompanyCodeID=").appendPara(bill.getHeadFieldValue("CompanyCodeID")) // 公司代码
			.append(" AND h.LedgerID=").appendPara(bill.getHeadFieldValue("LedgerID")); // 账套
		
		int fiscalYear = TypeConvertor.toInteger(bill.getHeadFieldValue("FiscalYear"));
		if (fiscalYear > 0) {
			sqlStr.append(" AND h.FiscalYear=").appendPara(fiscalYear);
		}
		
		String fromAssignmentNumber = TypeConvertor.toString(bill.getHeadFieldValue("FromAssignmentNumber"));
		String toAssignmentNumber = TypeConvertor.toString(bill.getHeadFieldValue("ToAssignmentNumber"));
		if (!fromAssignmentNumber.isEmpty() && !toAssignmentNumber.isEmpty()) {
			sqlStr.append(" AND d.AssignmentNumber BETWEEN ").appendPara(fromAssignmentNumber)
				.append(" AND ").appendPara(toAssignmentNumber); // 参考码
		}
		
		String fromDocumentNumber = TypeConvertor.toString(bill.getHeadFieldValue("FromDocumentNumber"));
		String toDocumentNumber = TypeConvertor.toString(bill.getHeadFieldValue("ToDocumentNumber"));
		if (!fromDocumentNumber.isEmpty() && !toDocumentNumber.isEmpty()) {
			sqlStr.append(" AND h.DocumentNumber BETWEEN ").appendPara(fromDocumentNumber)
				.append(" AND ").appendPara(toDocumentNumber);
		}
		
		Long fromPostingDate = TypeConvertor.toLong(bill.getHeadFieldValue("FromPostingDate"));
		Long toPostingDate = TypeConvertor.toLong(bill.getHeadFieldValue("ToPostingDate"));
		if (fromPostingDate > 0 && toPostingDate > 0){
			sqlStr.append(" AND h.PostingDate BETWEEN ").appendPara(fromPostingDate)
				.append(" AND ").appendPara(toPostingDate); // 凭证过账日期
		}
		
		Long voucherTypeID = TypeConvertor.toLong(bill.getHeadFieldValue("VoucherTypeID"));
		if (voucherTypeID > 0) {
			sqlStr.append(" AND h.", "VoucherTypeID").append(" = ").appendPara(voucherTypeID); // 凭证类型
		}
		
		// The purchase contract, segment, profit center and business area filters apply to the
		// detail alias d; the earlier ones apply to the head h.
		Long purContract = TypeConvertor.toLong(bill.getHeadFieldValue("PurchaseContractSOID"));
		if (purContract > 0) {
			sqlStr.append(" AND d.", "PurchaseContractSOID").append(" = ").appendPara(purContract); // 采购订单
		}
		
		Long segmentID = TypeConvertor.toLong(bill.getHeadFieldValue("SegmentID"));
		if (segmentID > 0) {
			sqlStr.append(" AND d.", "SegmentID").append(" = ").appendPara(segmentID); // 段
		}
		
		Long profitCenterID = TypeConvertor.toLong(bill.getHeadFieldValue("ProfitCenterID"));
		if (profitCenterID > 0) {
			sqlStr.append(" AND d.", "ProfitCenterID").append(" = ").appendPara(profitCenterID); // 利润中心
		}
		
		Long businessAreaID = TypeConvertor.toLong(bill.getHeadFieldValue("BusinessAreaID"));
		if (businessAreaID > 0) {
			sqlStr.append(" AND d.", "BusinessAreaID").append(" = ").appendPara(businessAreaID); // 业务范围	
		}
		
		return sqlStr;
	}

	/**
	 * 按单据界面参数，到期自动清账
	 * @throws Throwable 
	 */
	public boolean autoClearingByDocument(RichDocument bill) throws Throwable {
		// Reads the type switches and ranges from row 0 and fills in one-sided ranges. It then
		// decides the context mode, deletes old logs for this parameter key, and clears customers,
		// vendors and accounts in that order. Returns whether any success row was saved.
		this.initFromDocument(bill); // 初始化环境		
		DataTable ac = bill.getDataTable("FI_AutomaticClearing_NODB");
		int pos = 0;
		// 客户对象
		int customerEnable = ac.getInt(pos, "IsCustomer");//是否处理客户项
		Long fromCustomerID = ac.getLong(pos, "FromCustomerID");//开始客户的OID
		Long toCustomerID = ac.getLong(pos, "ToCustomerID");//结束客户的OID
		// A range with only one end set becomes a single value: From=0 and To=7 gives 7..7, and
		// From=7 and To=0 gives 7..7. Every range below gets the same completion, so
		// buildSpecialGLCondition and loadPartners can read the To value whenever From is set.
		if(fromCustomerID.longValue()<=0 && toCustomerID.longValue()>0) {
			fromCustomerID = toCustomerID;
		}
		if(fromCustomerID.longValue()>0 && toCustomerID.longValue()<=0) {
			toCustomerID = fromCustomerID;
		}
		String customerVoucherDtl = ac.getString(pos, "CustomerVoucherDtl");
		int specialGLCustomer = ac.getInt(pos, "IsCustomerSpecialGL");//是否处理客户特殊总账类别
		Long fromSpecialGLCustomerID = ac.getLong(pos, "FromCustomerSpecialGLID");//客户特殊总账类别起始
		Long toSpecialGLCustomerID = ac.getLong(pos, "ToCustomerSpecialGLID");//客户特殊总账类别结束
		if(fromSpecialGLCustomerID.longValue()<=0 && toSpecialGLCustomerID.longValue()>0) {
			fromSpecialGLCustomerID = toSpecialGLCustomerID;
		}
		if(fromSpecialGLCustomerID.longValue()>0 && toSpecialGLCustomerID.longValue()<=0) {
			toSpecialGLCustomerID = fromSpecialGLCustomerID;
		}

		// 供应商对象
		int vendorEnable = ac.getInt(pos, "IsVendor");//是否处理供应商项
		Long fromVendorID = ac.getLong(pos, "FromVendorID");//开始供应商的OID
		Long toVendorID = ac.getLong(pos, "ToVendorID");//结束供应商的OID
		if(fromVendorID.longValue()<=0 && toVendorID.longValue()>0) {
			fromVendorID = toVendorID;
		}
		if(fromVendorID.longValue()>0 && toVendorID.longValue()<=0) {
			toVendorID = fromVendorID;
		}
		String vendorVoucherDtl = ac.getString(pos, "VendorVoucherDtl");
		int specialGLVendor = ac.getInt(pos, "IsVendorSpecialGL");//是否处理供应商特殊总账类别
		Long fromSpecialGLVendorID = ac.getLong(pos, "FromVendorSpecialGLID");//供应商特殊总账类别起始
		Long toSpecialGLVendorID = ac.getLong(pos, "ToVendorSpecialGLID");//供应商特殊总账类别结束
		if(fromSpecialGLVendorID.longValue()<=0 && toSpecialGLVendorID.longValue()>0) {
			fromSpecialGLVendorID = toSpecialGLVendorID;
		}
		if(fromSpecialGLVendorID.longValue()>0 && toSpecialGLVendorID.longValue()<=0) {
			toSpecialGLVendorID = fromSpecialGLVendorID;
		}

		// 总账科目
		int accountEnable = ac.getInt(pos, "IsAccount");//是否处理总账科目项
		Long fromGLAccountID = ac.getLong(pos, "FromAccountID");//开始总账科目的OID
		Long toGLAccountID = ac.getLong(pos, "ToAccountID");//结束总账科目的OID
		if(fromGLAccountID.longValue()<=0 && toGLAccountID.longValue()>0) {
			fromGLAccountID = toGLAccountID;
		}
		if(fromGLAccountID.longValue()>0 && toGLAccountID.longValue()<=0) {
			toGLAccountID = fromGLAccountID;
		}
		String accountVoucherDtl = ac.getString(pos, "AccountVoucherDtl");
		
		// Creates the result tables and resets processedOids and hasClearedResult; the later
		// per-partner calls only empty the tables.
		this.initResultTables(true);// 结果表初始化
		// False only for an API call that supplies at least one detail OID list; that run works in
		// the current context and any error propagates. Otherwise each partner gets its own
		// context, committed or rolled back on its own. Example: a form run gives true, while an
		// API call with CustomerVoucherDtl set gives false.
		this.useNewContext = !this.isClearingFromAPI 
				|| (ERPStringUtil.isBlankOrStrNull(customerVoucherDtl)
				&& ERPStringUtil.isBlankOrStrNull(vendorVoucherDtl)
				&& ERPStringUtil.isBlankOrStrNull(accountVoucherDtl)); // 批量清账时每个对象使用新的清账Context
		// Runs after useNewContext is set, because deleteResults picks its context from it. A
		// rerun with the same parameters therefore replaces the earlier logs.
		this.deleteResults(); // 删除参数相同的原日志记录
		
		// With the API flag and a detail list, only the listed rows are cleared. Otherwise the
		// special GL flag decides whether a special GL range is passed. The arguments are
		// positional, as clearByType parses them.
		if (customerEnable != 0) {
			if(this.isClearingFromAPI && !ERPStringUtil.isBlankOrStrNull(customerVoucherDtl)) {
				clearCustomers(customerVoucherDtl); // 按指定的凭证明细清账
			} else if (specialGLCustomer != 0) {
				this.clearCustomers(null, true, fromCustomerID, toCustomerID, fromSpecialGLCustomerID, toSpecialGLCustomerID);
			} else {
				this.clearCustomers(null, false, fromCustomerID, toCustomerID);
			}
		}

		if (vendorEnable != 0) {
			if(this.isClearingFromAPI && !ERPStringUtil.isBlankOrStrNull(vendorVoucherDtl)) {
				clearVendors(vendorVoucherDtl); // 按指定的凭证明细清账
			} else if (specialGLVendor != 0) {
				this.clearVendors(null, true, fromVendorID, toVendorID, fromSpecialGLVendorID, toSpecialGLVendorID);
			} else {
				this.clearVendors(null, false, fromVendorID, toVendorID);
			}			
		}
			
		if (accountEnable != 0) {
			if(this.isClearingFromAPI && !ERPStringUtil.isBlankOrStrNull(accountVoucherDtl)) {
				clearAccounts(accountVoucherDtl); // 按指定的凭证明细清账
			} else {
				this.clearAccounts(null, false, fromGLAccountID, toGLAccountID);
			}
		}

		return this.hasClearedResult;
	}
	
	/**
	 * With a new context, the deletion is committed at once and survives later partner failures.
	 * With the current context, it stays in the caller's transaction. A new context is always
	 * closed in finally.
	 */
	private void deleteResults() throws Throwable {
		RichDocumentContext context = this.useNewContext ? this.getMidContext().newMidContext() : this.getMidContext();
		try {
			context.executeUpdate(new SqlString().append("DELETE FROM ", "EFI_AutoClearSuccessResult")
					.append(" WHERE ", "AutoClearParameterKey").append("=")
					.appendPara(TypeConvertor.toString(this.parameterKey)));
			context.executeUpdate(new SqlString().append("DELETE FROM ", "EFI_AutoClearFailResult")
					.append(" WHERE ", "AutoClearParameterKey").append("=")
					.appendPara(TypeConvertor.toString(this.parameterKey)));
			if (this.useNewContext) {
				context.commit();
			}
		} finally {
			if (this.useNewContext) {
				context.close();
			}
		}		
	}
	
	/**
	 * Saves both result tables through bill entities in clearContext, so in new-context mode the
	 * logs commit or roll back with that partner's clearing. IsHasCurrency is stamped on every row
	 * from the clearing currency. Nothing is saved when both tables are empty.
	 */
	private void saveResults() throws Throwable {// 保存结果
		if (this.successTable.isEmpty() && failTable.isEmpty()) {
			return;
		}
		
		FI_AutoClearSuccessResult autoClearSuccResult = EntityContext.newBillEntity(clearContext, FI_AutoClearSuccessResult.class);
		autoClearSuccResult.setNotRunValueChanged();
		autoClearSuccResult.setDataTable("EFI_AutoClearSuccessResult", this.successTable);
		FI_AutoClearFailResult autoClearFailResult = EntityContext.newBillEntity(clearContext, FI_AutoClearFailResult.class);
		autoClearFailResult.setNotRunValueChanged();
		autoClearFailResult.setDataTable("EFI_AutoClearFailResult", this.failTable);
		
		int isHasCurrency = this.clearingFactor.clearingCurrencyID > 0 ? 1 : 0;
		for (EFI_AutoClearSuccessResult autoClearSucc : autoClearSuccResult.efi_autoClearSuccessResults()) {
			autoClearSucc.setIsHasCurrency(isHasCurrency);
		}
		for (EFI_AutoClearFailResult autoClearFail : autoClearFailResult.efi_autoClearFailResults()) {
			autoClearFail.setIsHasCurrency(isHasCurrency);
		}
		
		EntityContext.directSave(this.clearContext, autoClearSuccResult);
		EntityContext.directSave(this.clearContext, autoClearFailResult);
		
		if (!this.successTable.isEmpty()) {
			this.hasClearedResult = true; // 有清账成功日志
		}
	}
	
	/**
	 * 
	 * @param isBackgroundExcute 是否是后台执行
	 * @throws Throwable
	 */
	public void autoClearBackgroundResult(boolean isBackgroundExcute) throws Throwable {
		// 根据key值，从结果表中查找相关数据，使用新的bill弹出显示
		if(!isBackgroundExcute){
			// Shows the saved logs of a run in the FI_AutoClearResult_Rpt form. In the foreground,
			// the key is rebuilt from the form fields exactly as initFromDocument builds it. In
			// the background, it is the AutoClearParameterKey stored by copyParameters.
			List<String> dataTableFields = IDLookup.getIDLookup(this.getDocument().getMetaForm()).getFieldListByTableKey("FI_AutomaticClearing_NODB");
			for(String fieldKey : dataTableFields) {			
				if("IsOutputClearedDocument".equalsIgnoreCase(fieldKey) || "IsOutputUnClearedDocument".equalsIgnoreCase(fieldKey)) {
					continue;
				}
				parameterKey.append(this.getDocument().getHeadFieldValue(fieldKey)).append(";");
			}
		}else{
			parameterKey.append(this.getDocument().getHeadFieldValue("AutoClearParameterKey"));
		}
		// Each log table is loaded only when its output flag equals 1.
		int isOutputCleared = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsOutputClearedDocument"));
		int isOutputUnCleared = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsOutputUnClearedDocument"));
		
		RichDocument bdoc = MidContextTool.newDocument(this.getMidContext(), "FI_AutoClearResult_Rpt");
		
		if (isOutputCleared == 1) { // 输出清账成功日志
			DataTable successDataTable = this.getMidContext().getResultSet(new SqlString().append("SELECT * FROM ", "EFI_AutoClearSuccessResult")
					.append(" WHERE ", "AutoClearParameterKey").append("=").appendPara(TypeConvertor.toString(parameterKey)));
			bdoc.setDataTable("EFI_AutoClearSuccessResult_Rpt", successDataTable);
		}
		
		if(isOutputUnCleared == 1){ // 输出清账失败日志
			DataTable failDataTable = this.getMidContext().getResultSet(new SqlString().append("SELECT * FROM ", "EFI_AutoClearFailResult")
					.append(" WHERE ", "AutoClearParameterKey").append("=").appendPara(TypeConvertor.toString(parameterKey)));
			bdoc.setDataTable("EFI_AutoClearFailResult_Rpt", failDataTable);
		}
		
		Paras paras = new Paras();
		paras.put("IFShowModal", 1);
		
		JSONObject obj = new JSONObject();
		obj.put("formKey", "FI_AutoClearResult_Rpt");
		obj.put("doc", bdoc.toJSON());
		obj.put("para", paras.toJSON());
		// The NewFormShow command goes to the parent document when there is one, otherwise to this
		// document. IFShowModal makes the report open modally.
		if(this.getMidContext().getParentDocument()!=null){
			this.getMidContext().getParentDocument().appendUICommand(new UICommand("NewFormShow", obj, new Object[0])); 
		}else{
			this.getRichDocument().appendUICommand(new UICommand("NewFormShow", obj, new Object[0])); 
		}
	}
	
	/**
	 * 
	 * @param bdoc			结果文档
	 * @param form			界面文档
	 * @throws Throwable
	 */
	private void copyParameters(RichDocument bdoc, RichDocument form) throws Throwable 
	{
		// Copies the run parameters onto the background result condition document.
		// AutoClearParameterKey links that document to the saved result rows, and IsHasCurrency is
		// 1 only when the clearing currency ID is above zero.
		bdoc.setHeadFieldValue("ClearingDate", form.getHeadFieldValue("ClearingDate"));
		bdoc.setHeadFieldValue("CompanyCodeID", form.getHeadFieldValue("CompanyCodeID"));
		bdoc.setHeadFieldValue("FromCustomerID", form.getHeadFieldValue("FromCustomerID"));
		bdoc.setHeadFieldValue("ToCustomerID", form.getHeadFieldValue("ToCustomerID"));
		bdoc.setHeadFieldValue("FromVendorID", form.getHeadFieldValue("FromVendorID"));
		bdoc.setHeadFieldValue("ToVendorID", form.getHeadFieldValue("ToVendorID"));
		bdoc.setHeadFieldValue("FromAccountID", form.getHeadFieldValue("FromAccountID"));
		bdoc.setHeadFieldValue("ToAccountID", form.getHeadFieldValue("ToAccountID"));
		bdoc.setHeadFieldValue("ClearingCurrencyID", form.getHeadFieldValue("ClearingCurrencyID"));
		bdoc.setHeadFieldValue("IFBackground", 1);
		Long curID = TypeConvertor.toLong(form.getHeadFieldValue("ClearingCurrencyID"));
		bdoc.setHeadFieldValue("IsHasCurrency", curID > 0 ? 1 : 0);
		bdoc.setHeadFieldValue("IsTest", form.getHeadFieldValue("IsTest"));
		bdoc.setHeadFieldValue("IsOutputClearedDocument", form.getHeadFieldValue("IsOutputClearedDocument"));
		bdoc.setHeadFieldValue("IsOutputUnClearedDocument", form.getHeadFieldValue("IsOutputUnClearedDocument"));
		bdoc.setHeadFieldValue("AutoClearParameterKey", this.parameterKey); // 日志的主键
	}

	/**
	 * The arguments follow clearByType's positional layout. An empty call clears all customers of
	 * the company code, and only items without special GL.
	 */
	private void clearCustomers(Object... args) throws Throwable {
		this.clearByType("D", args);
	}
	
	/**
	 * 计算分组，每组记录数不超过10000
	 * @param accountType	D/K/S
	 * @param fromOID		起始对象OID
	 * @param toOID			结束对象OID
	 * @throws Throwable
	 */
	private void computeGroupCounts(String accountType, Long fromOID, Long toOID) throws Throwable {
		// Equal from and to OIDs, including both zero, add no groups. loadSortedVouchers then
		// loads each partner code on its own.
		if (fromOID.compareTo(toOID) == 0) {
			return;
		}
		
		String columnKey = ""; 
		String fromCode = "", toCode = "";
		switch (accountType) {
			case "D":
				columnKey = "CustomerCode";
				fromCode = BK_Customer.load(this.getMidContext(), fromOID).getCode();
				toCode = BK_Customer.load(this.getMidContext(), toOID).getCode();
				break;
			case "K":
				columnKey = "VendorCode";
				fromCode = BK_Vendor.load(this.getMidContext(), fromOID).getCode();
				toCode = BK_Vendor.load(this.getMidContext(), toOID).getCode();
				break;
			case "S":
				columnKey = "AccountCode";
				fromCode = BK_Account.load(this.getMidContext(), fromOID).getCode();
				toCode = BK_Account.load(this.getMidContext(), toOID).getCode();
				break;
		}

		// Counts open items per partner code inside the code range. It uses the same status
		// filters as openItemQuery plus the head condition, and orders by code so that consecutive
		// codes can be merged into groups.
		SqlString sqlStr = new SqlString()
			.append(new StringBuilder("SELECT d.").append(columnKey).append(",")
				.append("COUNT(d.OID) DtlCounts FROM ").append("EFI_VoucherHead").append(" h JOIN ")
				.append("EFI_VoucherDtl").append(" d ON h.").append("SOID").append("=d.")
				.append("SOID").append(" WHERE h.").append("Status").append("=").toString())
			.appendPara(3)
			.append(" AND h.IsReversed="/*是否冲销*/).appendPara(0) // 不清冲销凭证
			.append(" AND h.IsReversalDocument="/*是否冲销凭证*/).appendPara(0) // 不清反冲凭证
			.append(" AND d.IsOpenItemManagement="/*是否未清项*/).appendPara(1) // 必须是未清项
			.append(" AND d.ClearingStatus<").appendPara(3);
		sqlStr.append(" AND d.", columnKey, ">=").appendPara(fromCode)
				.append(" AND d.", columnKey, "<=").appendPara(toCode)
				.append(" AND ").append(this.headCondition);
		sqlStr.append(new StringBuilder(" GROUP BY d.").append(columnKey).toString());
		sqlStr.append(new StringBuilder(" ORDER BY d.").append(columnKey).toString());
		
		DataTable voucherCntTable = this.getMidContext().getResultSet(sqlStr);
		if(voucherCntTable != null && voucherCntTable.size() > 0) {
			String key1 = "", key2 = ""; // 两边key
			int count = 0;
			
			// Merges consecutive codes while the running count stays under 10000. Example: A=6000,
			// B=3000, C=2000 gives A (6000), then A..B (9000). C overflows, so "A_B"=9000 is
			// stored, and because C is the last row, "C_C"=2000 is stored too. A single code above
			// 10000 is stored alone as "X_X".
			for (int i = 0; i < voucherCntTable.size(); i++) {
				int cnt = voucherCntTable.getInt(i, "dtlCounts");
				String key = voucherCntTable.getString(i, columnKey); 
				if (key1.isEmpty()) {
					key1 = key;
				}
				
				if (key2.isEmpty()) {
					key2 = key;
				}
				
				if (count+cnt < 10000) {
					count += cnt;
					key2 = key;
					if (i == voucherCntTable.size()-1) {
						this.groupCounts.put(new StringBuilder(key1).append("_").append(key2).toString(), count);
					}
				} else if (count+cnt == 10000) {
					this.groupCounts.put(new StringBuilder(key1).append("_").append(key).toString(), count+cnt);
					count = 0; key1 = ""; key2 = key;
				} else { // 超过10000
					// On overflow, the group before the current code is stored and the current
					// code starts a new group. A code over 10000, or one on the last row, is also
					// stored at once as its own group.
					if (count == 0) { // 重置
						count = cnt;
					}
					
					this.groupCounts.put(new StringBuilder(key1).append("_").append(key2).toString(), count);
					if (cnt > 10000 || i == voucherCntTable.size()-1) {
						this.groupCounts.put(new StringBuilder(key).append("_").append(key).toString(), cnt);
					}
					count = cnt; key1 = key; key2 = key;
				}
			}
		}
	}
	
	/**
	 * 装载排序后的记录集合
	 * @param accountType	未清基准
	 */
	private void loadSortedVouchers(String accountType, String partnerCode, SqlString specialGLIDCondition, String voucherDtlOIDList, String sortString)
			throws Throwable {
		// Without an explicit OID list, voucherTable holds the open items of a code range. If the
		// partner code lies strictly inside the current clearRange, nothing is reloaded. Otherwise
		// the computeGroupCounts group containing the code becomes the range, or the code alone.
		// Example: after loading "A_C" for A, partner B reuses the table, while C, being equal to
		// the bound, reloads the same range. With an OID list, only those detail rows are loaded.
		SqlString condition = new SqlString();
		if (!this.isClearingFromAPI || ERPStringUtil.isBlankOrStrNull(voucherDtlOIDList)) {
			boolean needFullLoad = true;
			if (this.clearRange != null &&	partnerCode.compareToIgnoreCase(this.clearRange[0]) > 0 
											&& partnerCode.compareToIgnoreCase(this.clearRange[1]) < 0 ) { // 客户在范围中
				return;
			}

			for (Map.Entry<String, Integer> groupCount : this.groupCounts.entrySet()) {
				String key = groupCount.getKey();
				String[] keyTuple = key.split("_");
				String key1 = keyTuple[0], key2 = keyTuple[1];

				if (partnerCode.compareToIgnoreCase(key1) >= 0 && partnerCode.compareToIgnoreCase(key2) <= 0) {
					this.clearRange = new String[2];
					this.clearRange[0] = key1;
					this.clearRange[1] = key2;
					needFullLoad = false;
					break;
				}
			}

			if (needFullLoad) {
				this.clearRange = new String[2];
				this.clearRange[0] = partnerCode;
				this.clearRange[1] = partnerCode;
			}
			
			// Range loading adds the head condition, the special GL condition and a bound on the
			// code column that matches the account type.
			condition.append(this.openItemQuery).append(" AND ").append(this.headCondition);
			if (specialGLIDCondition != null) {
				condition.append(specialGLIDCondition);
			}
			if (accountType.equals("D")) {
				condition.append(" AND d.CustomerCode>=").appendPara(this.clearRange[0]);
				condition.append(" AND d.CustomerCode<=").appendPara(this.clearRange[1]);
			} else if (accountType.equals("K")) {
				condition.append(" AND d.VendorCode>=").appendPara(this.clearRange[0]);
				condition.append(" AND d.VendorCode<=").appendPara(this.clearRange[1]);
			} else if (accountType.equals("S")) {
				condition.append(" AND d.AccountCode>=").appendPara(this.clearRange[0]);
				condition.append(" AND d.AccountCode<=").appendPara(this.clearRange[1]);
			}
		} else {
			condition = new SqlString().append(this.selectedVoucherQuery);
			condition.append(" AND d.OID IN(", SqlStringUtil.genMultiParameters(voucherDtlOIDList), ")");
		}
		// Fills the %s column placeholder with sortString, which is either empty or a list such as
		// ",d.X,d.Y".
		condition = SqlString.format(condition, sortString);

		// Loaded through clearContext, which in new-context mode is the partner's own context.
		this.voucherTable = clearContext.getResultSet(condition);
		
		String partnerField = "";
		switch (accountType) {
		case "D":
			partnerField = "CustomerCode";
			break;
		case "K":
			partnerField = "VendorCode";
			break;
		case "S":
			partnerField = "AccountCode";
			break;
		}
		// In-memory order: partner code, then document, posting or baseline date, then document
		// number and line sequence.
		SortCriteria[] scs = new SortCriteria[4]; // 客户科目，到期日，凭证号，行项目号
		scs[0] = new SortCriteria(partnerField, true);
		if (this.isOrderByDocumentDate) {
			scs[1] = new SortCriteria("DocumentDate", true);
		} else if (this.isOrderByPostingDate) {
			scs[1] = new SortCriteria("PostingDate", true);
		} else {
			scs[1] = new SortCriteria("BaseLineDate", true);
		}
		scs[2] = new SortCriteria("DocumentNumber", true);
		scs[3] = new SortCriteria("Sequence", true);
		
		this.voucherTable.setSort(scs);
		this.voucherTable.sort();
	}

	/**
	 * 构造特殊总账标识查询参数
	 * @param accountType
	 * @param specialGLIDKeyFrom
	 * @param specialGLIDKeyTo
	 * @return
	 */
	private SqlString buildSpecialGLCondition(String accountType, Long specialGLIDKeyFrom, Long specialGLIDKeyTo) {
		// Builds a detail filter that allows items without special GL (ID 0) or with a special GL
		// of the given reconciliation account type and client. When a from ID is set, the special
		// GL must also lie in the TLeft/TRight tree interval between the from and to entries.
		SqlString specialGLIDCondition = new SqlString()
			.append("SELECT OID FROM EFI_SpecialGL WHERE ReconAccountType=")
			.appendPara(accountType)
			.append(" AND ClientID=")
			.appendPara(this.getMidContext().getClientID());
		if (specialGLIDKeyFrom > 0) {
			specialGLIDCondition.append(" AND TLeft>=(SELECT TLeft FROM EFI_SpecialGL WHERE OID =").appendPara(specialGLIDKeyFrom)
				.append(") AND TRight <=(SELECT TRight FROM EFI_SpecialGL WHERE OID =").appendPara(specialGLIDKeyTo)
				.append(")");
		}
		
		return new SqlString().append(" AND (d.SpecialGLID=").appendPara(0)
				.append(" OR (d.SpecialGLID>").appendPara(0)
				.append(" AND d.SpecialGLID IN(")
				.append(specialGLIDCondition).append(")))");
	}
	
	/**
	 * Returns partner OID and code rows ordered by code (accounts by UseCode), matching the code
	 * order of the group ranges. With the API flag and an OID list, partners come from those
	 * detail rows. Otherwise they come from master data with a company code detail row, limited
	 * when fromOID is above zero by code range (customers, vendors) or by TLeft/TRight tree
	 * interval (accounts). Only the customer and vendor master data queries return ReconAccountID,
	 * which clearByType reads only without an OID list.
	 */
	private DataTable loadPartners(String accountType, Long fromOID, Long toOID, String voucherDtlOIDList) throws Throwable {		
		Long clientID = this.getMidContext().getClientID();
		SqlString condition = null;
		if ("K".equalsIgnoreCase(accountType)) { // Vendor
			if(this.isClearingFromAPI && !ERPStringUtil.isBlankOrStrNull(voucherDtlOIDList)) {
				condition = new SqlString().append("SELECT DISTINCT h.OID,h.Code FROM BK_Vendor h LEFT JOIN EFI_VoucherDtl d ON h.SOID=d.VendorID")
						.append(" WHERE h.ClientID =").appendPara(clientID);
				condition.append(" AND d.OID IN(", SqlStringUtil.genMultiParameters(voucherDtlOIDList), ")");
			} else {
				condition = new SqlString().append(this.vendorQuery).append(" WHERE h.ClientID =").appendPara(clientID)
						.append(" AND d.CompanyCodeID=").appendPara(clearingFactor.companyCodeID);
				
				if (fromOID > 0) {
					condition.append(" AND Code>=(").append("SELECT Code FROM BK_Vendor").append(" WHERE OID =")
					.appendPara(fromOID).append(")").append(" AND Code <=(").append("SELECT Code FROM BK_Vendor")
					.append(" WHERE OID =").appendPara(toOID).append(")");
				}
			}
			condition.append(" ORDER BY h.Code");
		} else if ("D".equalsIgnoreCase(accountType)) { // Customer
			if(this.isClearingFromAPI && !ERPStringUtil.isBlankOrStrNull(voucherDtlOIDList)) {
				condition = new SqlString().append("SELECT DISTINCT h.OID,h.Code FROM BK_Customer h LEFT JOIN EFI_VoucherDtl d ON h.SOID=d.CustomerID WHERE d.OID>")
						.appendPara(0).append(" AND h.ClientID =").appendPara(clientID);
				condition.append(" AND d.OID IN(", SqlStringUtil.genMultiParameters(voucherDtlOIDList), ")");
			} else {
				condition = new SqlString().append(this.customerQuery).append(" AND h.ClientID =").appendPara(clientID)
						.append(" AND d.CompanyCodeID=").appendPara(clearingFactor.companyCodeID);
				
				if (fromOID > 0) {
					condition.append(" AND h.Code>=(").append("SELECT Code FROM BK_Customer").append(" WHERE OID =")
					.appendPara(fromOID).append(")").append(" AND Code <=(").append("SELECT Code FROM BK_Customer")
					.append(" WHERE OID =").appendPara(toOID).append(")");
				}
			}
			condition.append(" ORDER BY h.Code");
		} else { // Account
			if(this.isClearingFromAPI && !ERPStringUtil.isBlankOrStrNull(voucherDtlOIDList)) {
				condition = new SqlString().append("SELECT DISTINCT h.OID,h.UseCode FROM BK_Account h LEFT JOIN EFI_VoucherDtl d ON h.SOID=d.AccountID")
						.append(" WHERE h.ClientID =").appendPara(clientID);
				condition.append(" AND d.OID IN(", SqlStringUtil.genMultiParameters(voucherDtlOIDList), ")");
			} else {
				// Accounts must have open item management enabled in their company code detail
				// row.
				condition = new SqlString().append(this.accountQuery).append(" WHERE h.ClientID=").appendPara(clientID)
						.append(" AND d.IsOpenItemManagement=").appendPara(1) // 必须开启未清项管理
						.append(" AND d.CompanyCodeID=").appendPara(clearingFactor.companyCodeID);
				
				if (fromOID > 0) {
					condition.append(" AND TLeft>=(SELECT TLeft FROM BK_Account WHERE OID =").appendPara(fromOID)
						.append(") AND TRight <=(SELECT TRight FROM BK_Account WHERE OID =").appendPara(toOID)
						.append(")");
				}
			}
			condition.append(" ORDER BY h.UseCode");
		}		
		
		return getMidContext().getResultSet(condition);
	}
	
	private void clearVendors(Object... args) throws Throwable {
		this.clearByType("K", args);
	}
	
	/**
	 * @param accountType	D/K/S: 客户/供应商/总账科目
	 * @param args			凭证明细OID列表、是否特殊总账、起止对象OID、起止特殊总账标识
	 * @throws Throwable
	 */
	private void clearByType(String accountType, Object... args) throws Throwable {
		// Positional arguments: [0] detail OID list, [1] special GL flag, [2] and [3] from and to
		// partner OID, [4] and [5] from and to special GL ID. Missing arguments keep their
		// defaults, so the scheduled run's empty calls clear all partners, with no range and no
		// special GL items.
		String voucherDtlOIDList = "";
		boolean isSpecialGL = false;
		Long fromOID = 0L, toOID = 0L;
		Long specialGLIDFrom = 0L, specialGLIDTo = 0L;
		if (args.length > 0) {
			voucherDtlOIDList = TypeConvertor.toString(args[0]); // 凭证明细OID列表
		}
		if (args.length > 1) {
			isSpecialGL = TypeConvertor.toBoolean(args[1]); // 特殊总账标识
		}
		if (args.length > 2) {
			fromOID = TypeConvertor.toLong(args[2]); // 起始对象
		}
		if (args.length > 3) {
			toOID = TypeConvertor.toLong(args[3]); // 结束对象
		}
		if (args.length > 4) {
			specialGLIDFrom = TypeConvertor.toLong(args[4]);
		}
		if (args.length > 5) {
			specialGLIDTo = TypeConvertor.toLong(args[5]);
		}
		
		// By default, only items without special GL are cleared.
		SqlString specialGLIDCondition = new SqlString().append(" AND d.SpecialGLID=").appendPara(0);
		if (isSpecialGL) {
			specialGLIDCondition = this.buildSpecialGLCondition(accountType, specialGLIDFrom, specialGLIDTo);
		}
		// A range loaded for the previous item type must not be reused for this one.
		this.clearRange = null;
		
		// 基本键
		String sortString = new VoucherClearFunction(this.getMidContext()).getClearRuleColumnKeys();
		if (!ERPStringUtil.isBlankOrStrNull(sortString)) {
			sortString = new StringBuilder(",").append(sortString).toString().replaceAll(",AssignmentNumber", "").replaceAll(",", ",d.");
		}

		// 未指定凭证明细时，需要计算每个客户/供应商/科目的记录数								
		if(ERPStringUtil.isBlankOrStrNull(voucherDtlOIDList))
		{
			this.computeGroupCounts(accountType, fromOID, toOID);
		}
		
		// In the current context with explicit detail rows the vouchers are loaded once before the
		// partner loop, and an empty result ends this type.
		if (!this.useNewContext) {
			this.clearContext = this.getMidContext();
			if (!ERPStringUtil.isBlankOrStrNull(voucherDtlOIDList)) {
				this.loadSortedVouchers(accountType, null, specialGLIDCondition, voucherDtlOIDList, sortString);
				if(this.voucherTable.isEmpty()) {
					return;
				}
			}
		}
		DataTable partnerDataTable = this.loadPartners(accountType, fromOID, toOID, voucherDtlOIDList);
		int totalCnt = partnerDataTable != null ? partnerDataTable.size() : 0;
		int failureCnt = 0;
		StringBuilder errorMsg = new StringBuilder();
		for (int i = 0; i < totalCnt; i++) {
			String oidKey = "S".equalsIgnoreCase(accountType) ? "UseCode" : "Code";
			String partnerCode = partnerDataTable.getString(i, oidKey); // 客户/供应商/科目 代码
			
			try {					
				// Each partner is cleared independently. In new-context mode it gets fresh result
				// tables and a new context, which the finally block closes after commit, rollback
				// or skip.
				if (this.useNewContext) {
					this.initResultTables(false);
					this.clearContext = this.getMidContext().newMidContext();	
				}
				// Without explicit detail rows the current context, too, loads each partner's vouchers.
				if (this.useNewContext || ERPStringUtil.isBlankOrStrNull(voucherDtlOIDList)) {
					this.loadSortedVouchers(accountType, partnerCode, specialGLIDCondition, voucherDtlOIDList, sortString);
					// A partner with no loaded open items is skipped. The finally block still
					// closes its context, and the partner still counts toward totalCnt.
					if(this.voucherTable.isEmpty()) {
						continue;
					}
				}

				// The valid accounts are the account itself for S, and for D and K the partner's
				// reconciliation account plus, when special GL is on, its special GL accounts.
				// With an OID list it stays null, and clearMatchingVouchers applies no account
				// filter.
				List<Long> accountList = null; // 批量业务使用：每一个客户/供应商使用的有效科目列表
				Long partnerID = partnerDataTable.getLong(i, "OID"); // 客户/供应商OID
				if(ERPStringUtil.isBlankOrStrNull(voucherDtlOIDList)) 
				{
					if ("S".equalsIgnoreCase(accountType)) {
						accountList = new ArrayList<Long>();
						accountList.add(partnerID);
					} else {
						Long fiReconAccountID = partnerDataTable.getLong(i, "ReconAccountID");
						accountList = this.loadSpecialGLAccounts(fiReconAccountID, accountType, isSpecialGL);
					}						
				}
									
				// Clearing, saving results and committing happen in this order so the logs and the
				// cleared items share one transaction per partner.
				this.clearPartnerVouchers(accountType, partnerID, accountList, partnerCode);
				this.saveResults();
				if (this.useNewContext) {
					this.clearContext.commit();
				}
			} catch (Throwable e) {
				if (!this.useNewContext) {
					throw e;
				} else { // 批量作业时记录错误，继续后面的业务
					errorMsg.append(partnerCode).append("：").append(e.getMessage()).append("\r\n");
					LogSvr.getInstance().error(e.getMessage(), e);

					failureCnt++;
					this.clearContext.rollback();
				}
			} finally {
				if (this.useNewContext) {
					this.clearContext.close();
				}
			}
		}
		
		String subject = ERPStringUtil.formatMessage("客户");
		if ("K".equalsIgnoreCase(accountType)) {
			subject = ERPStringUtil.formatMessage("供应商");
		}
		if ("S".equalsIgnoreCase(accountType)) {
			subject = ERPStringUtil.formatMessage("总账科目");
		}
		// Example: 5 partners with one failure give a line reporting 5 partners, 4 successful and
		// 1 failed, followed by the error header and the collected messages.
		this.messages.append(ERPStringUtil.formatMessage(getEnv(), "共{1}个{2}进行了清账操作：{3}成功运行，{4}异常！",
				totalCnt, subject, (totalCnt-failureCnt), failureCnt)).append("\r\n");
		if (failureCnt > 0) {
			this.messages.append(ERPStringUtil.formatMessage(getEnv(), "异常原因："))
					.append("\r\n").append(errorMsg);
		}
	}

	private void clearAccounts(Object... args) throws Throwable {
		this.clearByType("S", args);
	}
	
	/**
	 * 清账一个客户/一个供应商/一个总账科目
	 * @throws Throwable
	 */
	private void clearPartnerVouchers(String accountType, Long partnerID, List<Long> accountList, String clearingCode) throws Throwable {
		// Clears one partner's rows in voucherTable. The clearing rule found for the partner code
		// supplies key columns, and rows are grouped by AccountID, by CurrencyID (only when there
		// is no clearing currency) and by those keys. Each distinct combination, in first-seen
		// order, is passed to clearMatchingVouchers as a map from field key to value.
		String partnerColKey = "AccountID";
		if ("D".equalsIgnoreCase(accountType)) {
			partnerColKey = "CustomerID";
		} else if ("K".equalsIgnoreCase(accountType)) {
			partnerColKey = "VendorID";
		}
		
		int[] partnerRowIDs = this.voucherTable.fastFilter(partnerColKey, partnerID);
		if (partnerRowIDs.length == 0) {
			return;
		}
		
		Long clearingRuleID = this.findClearRuleID(this.accountChartID, accountType, clearingCode);
		
		String sortString = "AccountID,";
		if(this.clearingFactor.clearingCurrencyID <= 0) {
			sortString += "CurrencyID" + ",";
		}
		VoucherClearFunction function = new VoucherClearFunction(this.clearContext);
		// String.split drops the trailing empty piece, so a rule without keys leaves just
		// AccountID and possibly CurrencyID.
		String[] sortKeys = (sortString + function.getClearRuleColumnKeys(clearingRuleID)).split(",");
		StringBuilder builder = new StringBuilder();
		
		IDLookup idLookup = IDLookup.getIDLookup(this.clearContext.getMetaFactory().getMetaForm("FI_Voucher"));
		for (String sortKey : sortKeys) {
			sortKey = sortKey.trim();
			builder.append(",").append(idLookup.getColumnKeyByFieldKey(sortKey));
		}
		
		if (builder.length() > 0) {
			builder = new StringBuilder(builder.toString().substring(1));
		}
		if (builder.length() > 0) {
			// Keyed by the comma-joined values. Without a clearing currency, rows with AccountID
			// 10 and currencies 1, 2, 1 give two groups, ",10,1" and ",10,2".
			Map<String, List<Object>> sortMap = new LinkedHashMap<String, List<Object>>();
			
			for (int rowID : partnerRowIDs) {
				StringBuilder sortKey = new StringBuilder(255);
				List<Object> sortObjArray = new ArrayList<Object>();
				for (String orderKey : sortKeys) {
					orderKey = orderKey.trim();
					String columnKey = idLookup.getColumnKeyByFieldKey(orderKey);
					Object colObj = this.voucherTable.getObject(rowID, columnKey);
					if ("AccountID".equalsIgnoreCase(orderKey)) {
						// For cross-account special GL items, the reconciliation account replaces
						// the item's account, so they group with the reconciliation account's
						// items.
						colObj = this.resolveReconAccount(accountType, rowID, colObj);
					}
					
					sortKey.append(",").append(colObj); // 跨科目清账的特殊总账，以对账科目代替原有科目
					sortObjArray.add(colObj);
				}
				
				if (!sortMap.containsKey(sortKey.toString())) {
					sortMap.put(sortKey.toString(), sortObjArray);
				}
			}
			
			for (Map.Entry<String, List<Object>> rowIDEntry : sortMap.entrySet()) {
				List<Object> objectList = rowIDEntry.getValue();
				
				Map<String, Object> sortObjMap = new HashMap<String, Object>();
				for (int i=0; i<sortKeys.length; i++) {
					String keyString = sortKeys[i].trim();
					sortObjMap.put(keyString, objectList.get(i));
				}
				
				this.clearMatchingVouchers(accountType, accountList, sortObjMap, partnerRowIDs);
			}
			return;
		}
		this.clearMatchingVouchers(accountType, accountList, null, partnerRowIDs);
	}
	
	/**
	 * 如果清账对象是跨科目清账的特殊总账（客户/供应商），返回对账科目
	 * @param accountType	D/K/S
	 * @param rowID			分录行号
	 * @param objectValue	科目值
	 * @return
	 * @throws Throwable
	 */
	private Object resolveReconAccount(String accountType, int rowID, Object objectValue) throws Throwable {
		// Only rows with a nonzero special GL flagged for cross-account clearing are changed.
		// Customers and vendors then return their reconciliation account for the clearing company
		// code. Account items (S) and all other rows return the given value.
		Long specialGLID = this.voucherTable.getLong(rowID, "SpecialGLID");
		EFI_SpecialGL sglEntity = EFI_SpecialGL.loader(this.clearContext).OID(specialGLID).load();
		if (specialGLID != 0 && sglEntity.getIsCrossAccountClearing() == 1) {
			if ("D".equalsIgnoreCase(accountType)) {
				Long customerOID = this.voucherTable.getLong(rowID, "CustomerID");
				objectValue = EFI_Customer_CpyCodeDtl.loader(this.clearContext).CompanyCodeID(this.clearingFactor.companyCodeID)
					.SOID(customerOID).load().getReconAccountID(); // 取对账科目
			} else if ("K".equalsIgnoreCase(accountType)) {
				Long vendorOID = this.voucherTable.getLong(rowID, "VendorID");
				objectValue = EFI_Vendor_CpyCodeDtl.loader(this.clearContext).CompanyCodeID(this.clearingFactor.companyCodeID)
					.SOID(vendorOID).load().getReconAccountID(); // 取对账科目
			}
		}
		return objectValue;
	}
	
	/**
	 * @param accountType
	 * @param accountList
	 * @param sortObjMap
	 * @param partnerRowIDs
	 * @throws Throwable
	 */
	private void clearMatchingVouchers(String accountType, List<Long> accountList, Map<String, Object> sortObjMap, int[] partnerRowIDs) throws Throwable 
	{
		// Keeps the partner rows whose account is in accountList (when given) and whose key values
		// all equal sortObjMap, with AccountID compared after the same reconciliation account
		// substitution. A single row cannot be cleared and is logged as a failure. Otherwise each
		// row's voucher head is write-locked and the rows are split by direction and cleared if
		// both directions are present. Every row still unlogged is then logged as failed, and the
		// locks are released in finally.
		IDLookup lookup = IDLookup.getIDLookup(this.clearContext.getMetaFactory().getMetaForm("FI_Voucher"));
		Vector<Integer> oidList = new Vector<Integer>();
		for (int rowID : partnerRowIDs) {
			boolean accountOK = true;
			Long accountID = this.voucherTable.getLong(rowID, "AccountID");
			if (accountList != null && !accountList.contains(accountID)) {
				continue; // 科目不在有效科目列表中
			}
			
			if (sortObjMap != null && !sortObjMap.isEmpty()) {
				Iterator<String> it = sortObjMap.keySet().iterator();
				// Stops at the first key whose value differs, compared according to the field's
				// data type.
				do {
					if(!it.hasNext()) {
						break;
					}
					String orderKey = it.next();
									
					String columnKey = lookup.getColumnKeyByFieldKey(orderKey);					
					int datatype = lookup.getDataTypeByFieldKey(orderKey);

					Object columnValue = this.voucherTable.getObject(rowID, columnKey);
					if ("AccountID".equalsIgnoreCase(orderKey)) {
						columnValue = this.resolveReconAccount(accountType, rowID, columnValue);
					}

					if (!this.isValueEqual(datatype, columnValue, sortObjMap.get(orderKey))) {
						accountOK = false;
						break;
					}
				} while(true);
			}
				
			if (accountOK) {
				oidList.add(rowID);
			}
		}
		
		if(oidList.isEmpty()) {
			return;
		}
		
		BusinessLockManagement localLock = new BusinessLockManagement(this.clearContext);
		int lockCnt = oidList.size();
		try {
			if (lockCnt == 1) {
				int rowID = oidList.get(0);
				if (this.voucherTable.getLong(rowID, "OID") > 0) {
					this.recordResult(rowID, BigDecimal.ZERO, 0L, 2); // 单条记录无法清账
				}						
			} else {
				// 锁
				for (int rowID : oidList) {
					// Write-locks each row's voucher head (SOID) under client and company code
					// before any clearing changes it.
					Long oid = this.voucherTable.getLong(rowID, "SOID");
					if (oid > 0) {
						localLock.addLock("FI_Voucher", "FI_Voucher", new Long[] { getClientID(),
								this.clearingFactor.companyCodeID, oid }, "自动清账", "W");
					}
				}
				
				// 清账
				Vector<Integer> normalVector, reverseVector;
				// splitByDirection also rebuilds unclearedMoneys, which both clearing strategies
				// read.
				Vector<Integer>[] basicPartners = this.splitByDirection(oidList);
				normalVector = basicPartners[0]; reverseVector = basicPartners[1];
				// Without items in both directions nothing is cleared, and every row falls through
				// to the failure log below.
				if (normalVector != null && !normalVector.isEmpty() && reverseVector != null && !reverseVector.isEmpty()) {
					if(isClearingBySameMoney) {
						this.clearOneToOne(accountType, normalVector, reverseVector, oidList);
					} else {
						this.clearPartialPayments(accountType, normalVector, reverseVector, oidList);
					}
				}
				
				// 未被清账的记录写入失败结果（已记录的会被跳过）
				for (int rowID : oidList) {										
					Long oid = this.voucherTable.getLong(rowID, "OID");
					if (oid > 0) {
						this.recordResult(rowID, BigDecimal.ZERO, 0L, 2);
					}
				}
			}
		} finally {
			// Locks were taken only when more than one row matched, so only then are they
			// released.
			if (lockCnt > 1) {
				for (int rowID : oidList) {															
					Long oid = this.voucherTable.getLong(rowID, "SOID");
					if (oid > 0) {
						localLock.unLock("FI_Voucher", new Long[] { getClientID(),
								this.clearingFactor.companyCodeID, oid }, "W");
					}
				}
			}
		}
	}
	
	/**
	 * The smaller side's total absolute uncleared amount is what can be cleared, and it is applied
	 * to the larger side. Example: normal items 100 and 200 (300) against reverse 250 make normal
	 * the larger side, so 250 is spread over the normal items. Rows missing from the returned map
	 * are logged as failures.
	 */
	private void	clearPartialPayments(String accountType, Vector<Integer> normalVector, Vector<Integer> reserveVector, Vector<Integer> oidList)
		throws Throwable
	{
		if(normalVector.isEmpty() || reserveVector.isEmpty()) {
			return;
		}
		
		BigDecimal normalMoney = sumAbsolute(normalVector);
		BigDecimal reverseMoney = sumAbsolute(reserveVector);
		
		PartialPaymentClear partialClear = this.newPartialClear(accountType);
		LinkedHashMap<Integer, BigDecimal> successItems;
		if (normalMoney.abs().compareTo(reverseMoney.abs())>0) {
			successItems = this.clearPartialAmounts(normalVector, reserveVector, reverseMoney, true, partialClear, oidList);
		} else {
			successItems = this.clearPartialAmounts(normalVector, reserveVector, normalMoney, false, partialClear, oidList);
		}
		
		for (int rowID : oidList) {
			// successItems is non-null here because both vectors were checked as non-empty above.
			assert successItems != null;
			if (successItems.containsKey(rowID)) {
				continue;
			}
			
			this.recordResult(rowID, BigDecimal.ZERO, 0L, 2);
		}
	}
	
	/**
	 * For each clearable normal row, the first clearable reverse row with the same absolute
	 * uncleared amount is cleared with it. Rows cleared by clearPair get status 3 and fail
	 * isClearable, so neither side is reused.
	 */
	private void	clearOneToOne(String accountType, Vector<Integer> normalVector, Vector<Integer> reserveVector, Vector<Integer> oidList)
		throws Throwable
	{
		for(int normalOID : normalVector) {
			if(this.isClearable(normalOID) == false) {
				continue;
			}
			
			// 一个单据清一个单据
			BigDecimal fiMoney = unclearedMoneys.get(normalOID);
			
			for(int revertOID : reserveVector) {				
				if(this.isClearable(revertOID) == false) {
					continue;
				}
				BigDecimal matchFiMoney = unclearedMoneys.get(revertOID);
				if (fiMoney.abs().compareTo(matchFiMoney.abs()) != 0) { // 金额相同
					continue;							
				}
				
				// clearPair removes the reverse row from reserveVector. The loop must break right
				// after, because the Vector's for-each iterator would fail on its next step.
				if(this.clearPair(accountType, normalOID, revertOID, oidList, reserveVector)) {
					break;
				}		
			}
		}
	}
	
	/**
	 * Clears one normal and one reverse item with StandardClear. Without a clearing currency, each
	 * item's amount is computed in its own currency and left money is always updated. With one,
	 * left money is updated only when the normal item is in that currency. Returns false when the
	 * two amounts computed here differ in absolute value, even though unclearedMoneys matched.
	 */
	private boolean clearPair(String accountType, int normalOID, int revertOID, Vector<Integer> oidList, Vector<Integer> reserveVector)
		throws Throwable
	{
		StandardClear localClear = this.newStandardClear(accountType);
		
		Long currencyID = this.voucherTable.getLong(normalOID, "CurrencyID");
		if (this.clearingFactor.clearingCurrencyID <= 0) {
			localClear.clearingFactor.clearingCurrencyID = currencyID;
		}
		Long normalOIDLong = this.voucherTable.getLong(normalOID, "OID");
		EFI_VoucherDtl normalEntity = EFI_VoucherDtl.load(this.clearContext, normalOIDLong);
		BigDecimal normalClearMoney = localClear.getUnclearedClearingMoney(normalEntity);
		
		if (this.clearingFactor.clearingCurrencyID <= 0) {
			localClear.clearingFactor.clearingCurrencyID = this.voucherTable.getLong(revertOID, "CurrencyID");					
			localClear.setNeedUpdateLeftMoney(true);
		} else {
			localClear.setNeedUpdateLeftMoney(currencyID.equals(this.clearingFactor.clearingCurrencyID));
		}
		Long revertOIDLong = this.voucherTable.getLong(revertOID, "OID");
		EFI_VoucherDtl reserveEntity = EFI_VoucherDtl.load(this.clearContext, revertOIDLong);
		
		BigDecimal reserveClearMoney = localClear.getUnclearedClearingMoney(reserveEntity);
		if (normalClearMoney.abs().compareTo(reserveClearMoney.abs()) != 0) { // 金额相同
			return false;
		}
							
		localClear.clearOneDtl(normalEntity, normalClearMoney);
		localClear.clearOneDtl(reserveEntity, reserveClearMoney);
		
		// Marks both rows cleared in memory so later groups and isClearable skip them.
		this.voucherTable.setInt(normalOID, "ClearingStatus", 3);
		this.voucherTable.setInt(revertOID, "ClearingStatus", 3);
		
		// In a test run, or when no clearing voucher was generated, nothing is saved and the
		// logged voucher SOID stays 0.
		if(!this.isTest && localClear.getVoucherGenerator() != null) {
			localClear.getVoucherGenerator().getFIVoucher().setHeaderText("自动清账");
			localClear.saveNewVoucher(); 					
			localClear.saveHistory();
		}
		
		Long vouherID = 0L;
		if (!this.isTest && localClear.getVoucherGenerator() != null 
				&& localClear.getVoucherGenerator().getFIVoucher() != null)
		{
			vouherID = localClear.getVoucherGenerator().getFIVoucher().getSOID();
		}
		
		this.recordResult(normalOID, normalClearMoney, vouherID, 1);
		this.recordReferencedResults(normalOID, vouherID, oidList);
		
		this.recordResult(revertOID, reserveClearMoney, vouherID, 1);
		this.recordReferencedResults(revertOID, vouherID, oidList);// 冲销/反冲结果的日志部分
		
		reserveVector.removeElement(revertOID);
		
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private Vector<Integer>[] splitByDirection(List<Integer> oidList) throws Throwable {
		Vector<Integer> normalVector = new Vector<Integer>(); 
		Vector<Integer> reserveVector = new Vector<Integer>();
		
		this.unclearedMoneys = new HashMap<Integer, BigDecimal>();

		for (int oiRowID : oidList) {
			int direction = this.voucherTable.getInt(oiRowID, "Direction");			
			BigDecimal fiMoney = this.voucherTable.getNumeric(oiRowID, "Money");
			if (!this.isClearable(oiRowID)) {
				continue;
			}
			
			if ((direction == 1 && BigDecimal.ZERO.compareTo(fiMoney) <= 0) 
					|| (direction == -1 && BigDecimal.ZERO.compareTo(fiMoney) > 0)) {
				normalVector.add(oiRowID);
			} else if ((direction == -1 && BigDecimal.ZERO.compareTo(fiMoney) <= 0) 
					|| (direction == 1 && BigDecimal.ZERO.compareTo(fiMoney) > 0)) {
				reserveVector.add(oiRowID);
			} 
			
			// Computed for every clearable row, including any whose Direction is neither 1 nor -1
			// and so joined no vector.
			BigDecimal unclearedMoney = this.getUnclearedMoney(oiRowID);
			unclearedMoneys.put(oiRowID, unclearedMoney);
		}
		
		return new Vector[] { normalVector, reserveVector };
	}
	
	/**
	 * 是否可清账
	 * @param oidRowID
	 * @return bool True可以自动清账, False不可以自动清账
	 * @throws Throwable
	 */
	private boolean isClearable(int oidRowID) throws Throwable {
		// A row is excluded when it is already fully cleared (status 3), references another item
		// with type Z, or carries a payment block with the manual payments flag set.
		if (this.voucherTable.getInt(oidRowID, "ClearingStatus") == 3
				|| isReferenced(oidRowID) || isPaymentBlocked(oidRowID)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 是否冲销/红字冲销
	 * @param oidRowID 行号
	 * @return True或False
	 */
	private boolean isReferenced(int oidRowID) {
		// True only for rows with a positive ReferenceVoucherDtlOID and reference type Z
		// (case-insensitive). recordReferencedResults logs such rows once their referenced item is
		// fully cleared.
		Long refer_OID = this.voucherTable.getLong(oidRowID, "ReferenceVoucherDtlOID");
		boolean isReversed = false;
		if (refer_OID > 0) {
			String referenceType = this.voucherTable.getString(oidRowID, "ReferenceType");
			if("Z".equalsIgnoreCase(referenceType)) {
				isReversed = true;
			}
		}
		
		return isReversed;
	}
	
	/**
	 * Loads the payment block only for a positive ID, and any nonzero manual payments flag blocks
	 * clearing.
	 */
	private boolean isPaymentBlocked(int oidRowID) throws Throwable {
		Long paymentBlockID = this.voucherTable.getLong(oidRowID, "PaymentBlockedID");
		if (paymentBlockID > 0) {
			EMM_PaymentBlocked paymentBlockEntity = EMM_PaymentBlocked.load(this.clearContext, paymentBlockID);
			if (paymentBlockEntity.getIsManualPaymentsBlock() != 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 按数据类型判断两个值是否相等
	 * @param dataType
	 * @param leftObject
	 * @param rightObject
	 * @return
	 * @throws Throwable
	 */
	private boolean isValueEqual(int dataType, Object leftObject, Object rightObject) throws Throwable {
		// Each supported data type code is compared after its own conversion (Long, Integer, date,
		// String, decimal). Decimals use compareTo, so 1.0 equals 1.00. Any other code raises
		// message DATATYPE001.
		if (dataType == 1010) {
			return TypeConvertor.toLong(leftObject).equals(TypeConvertor.toLong(rightObject));
		} else if (dataType == 1001) {
			return Objects.equals(TypeConvertor.toInteger(leftObject), TypeConvertor.toInteger(rightObject));
		} else if (dataType == 1003) {
			return TypeConvertor.toDate(leftObject).equals(TypeConvertor.toDate(rightObject));
		} else if (dataType == 1002) {
			return TypeConvertor.toString(leftObject).equals(TypeConvertor.toString(rightObject));
		} else if (dataType == 1005) {
			if (TypeConvertor.toBigDecimal(leftObject).compareTo(TypeConvertor.toBigDecimal(rightObject)) == 0) {
				return true;
			} else {
				return false;
			}
		}
		
		MessageFacade.throwException("DATATYPE001", dataType);
		return false; // Throw上面已经抛出了，此处语法需要。
	}	
	
	/**
	 * 记录单个清账结果
	 * @param oidRowID			行号
	 * @param clearingMoney	清账或冲销或反冲的金额
	 * @param clearingVoucherHeadOID 
	 * @param resultType 1, 清账成功的结果;
	 * 					 其他, 清账失败的结果
	 */
	private void recordResult(int oidRowID, BigDecimal clearingMoney, Long clearingVoucherHeadOID, int resultType) {
		// Ignores rows already logged. Success rows also get the clearing money and a clearing
		// currency, which is the run's currency when set and the row's own otherwise. Failure rows
		// keep the values from fillResultRow.
		Long key = this.voucherTable.getLong(oidRowID, "OID");
		if (this.processedOids.containsKey(key)) {
			return;
		}
		
		this.processedOids.put(key, key);
		Long clearingCurrencyID = this.clearingFactor.clearingCurrencyID > 0 ? this.clearingFactor.clearingCurrencyID
				: this.voucherTable.getLong(oidRowID, "CurrencyID");		
		int resultID = 0;		
		if (resultType == 1) {
			resultID = this.successTable.append();
			fillResultRow(this.successTable, oidRowID, clearingVoucherHeadOID, resultType, resultID);
			this.successTable.setObject(resultID, "ClearingCurrencyID", clearingCurrencyID);
			this.successTable.setObject(resultID, "ClearingMoney", clearingMoney);
		} else {
			resultID = this.failTable.append();
			fillResultRow(this.failTable, oidRowID, clearingVoucherHeadOID, resultType, resultID);
		}
	}
	
	/**
	 * Copies the item's identifying and amount fields. The clearing date is filled only for
	 * successes, and the clearing voucher SOID is 0 in test runs.
	 */
	private void fillResultRow(DataTable dt, int oidRowID, Long clearingVoucherHeadOID, int resultType, int resultID) {
		dt.setInt(resultID, "ResultType", resultType);
		dt.setLong(resultID, "VoucherDtlOID", this.voucherTable.getLong(oidRowID, "OID")); // 未清记录的OID
		dt.setLong(resultID, "VoucherSOID", this.voucherTable.getLong(oidRowID, "SOID"));
		dt.setLong(resultID, "CompanyCodeID", this.voucherTable.getLong(oidRowID, "CompanyCodeID"));
		dt.setString(resultID, "AccountType", this.voucherTable.getString(oidRowID, "AccountType"));
		dt.setLong(resultID, "CustomerID", this.voucherTable.getLong(oidRowID, "CustomerID"));
		dt.setLong(resultID, "VendorID", this.voucherTable.getLong(oidRowID, "VendorID"));
		dt.setLong(resultID, "AccountID", this.voucherTable.getLong(oidRowID, "AccountID"));
		dt.setString(resultID, "DocumentNumber", this.voucherTable.getString(oidRowID, "DocumentNumber"));
		dt.setInt(resultID, "ItemNo", this.voucherTable.getInt(oidRowID, "Sequence"));
		dt.setLong(resultID, "ClearingDate", resultType == 1 ? this.clearingFactor.clearingDate : 0L);
		dt.setLong(resultID, "ClearingVoucherSOID", this.isTest ? 0L : clearingVoucherHeadOID);
		dt.setLong(resultID, "SpecialGLID", this.voucherTable.getLong(oidRowID, "SpecialGLID"));
		dt.setLong(resultID, "CurrencyID", this.voucherTable.getLong(oidRowID, "CurrencyID"));
		dt.setInt(resultID, "Direction", this.voucherTable.getInt(oidRowID, "Direction"));
		dt.setNumeric(resultID, "Money", this.voucherTable.getNumeric(oidRowID, "Money"));
		dt.setString(resultID, "Assignment", this.voucherTable.getString(oidRowID, "AssignmentNumber"));
		// Set from the run's clearing currency; recordResult overwrites it on success rows.
		dt.setLong(resultID, "ClearingCurrencyID", this.clearingFactor.clearingCurrencyID);
		dt.setLong(resultID, "AutoClearDate", this.clearingFactor.clearingDate);
		dt.setInt(resultID, "IsTest", this.isTest ? 1 : 0);
		dt.setInt(resultID, "IsHasCurrency", this.clearingFactor.clearingCurrencyID > 0 ? 1 : 0);//是否有币种
		dt.setString(resultID, "AutoClearParameterKey", TypeConvertor.toString(this.parameterKey)); // 日志的主键		
	}
	
	/**
	 * True creates both tables from form metadata and resets processedOids and hasClearedResult.
	 * False only empties them, so it requires an earlier call with true.
	 */
	private void initResultTables(boolean createNeed) throws Throwable {
		if (createNeed) {
			this.successTable = ERPDataTableUtil.generateDataTable(this.getMidContext().getMetaFactory().getMetaForm("FI_AutoClearSuccessResult"), "EFI_AutoClearSuccessResult");
			this.failTable = ERPDataTableUtil.generateDataTable(this.getMidContext().getMetaFactory().getMetaForm("FI_AutoClearFailResult"), "EFI_AutoClearFailResult");
			
			this.hasClearedResult = false;
			this.processedOids = new HashMap<Long, Long>();
		} else {
			this.successTable.clear();
			this.failTable.clear();
			this.processedOids.clear();
		}
	}
	
	/**
	 * 
	 * @param normalVector
	 * @param reserveVector
	 * @param fiClearableMoney 可清账金额
	 * @param isNormalMore
	 * @return
	 */
	private LinkedHashMap<Integer, BigDecimal> clearPartialAmounts(Vector<Integer> normalVector, Vector<Integer> reserveVector, BigDecimal fiClearableMoney, boolean isNormalMore, PartialPaymentClear localClear, Vector<Integer> oidList) throws Throwable {
		Vector<Integer> sourceVector = isNormalMore ? reserveVector : normalVector;
		Vector<Integer> targetVector = isNormalMore ? normalVector : reserveVector;
		
		if(sourceVector == null || sourceVector.isEmpty() || targetVector == null || targetVector.isEmpty()) {
			return null;
		}
		
		LinkedHashMap<Integer, BigDecimal> successMap = new LinkedHashMap<Integer, BigDecimal>(); // 部分清账返回的列表
		
		String partialClearMaxAmount;//部分清账指定金额
		for (int targetOID : targetVector) {
			BigDecimal matchFiMoney = unclearedMoneys.get(targetOID);
			boolean isPartialPayment = false;
			//设置了部分清账指定金额
			if(!this.partialClearMoneyMap.isEmpty()){
				String key = TypeConvertor.toString(this.voucherTable.getLong(targetOID, "OID"));
				if(this.partialClearMoneyMap.containsKey(key)){
					isPartialPayment = true;
					partialClearMaxAmount = this.partialClearMoneyMap.get(key);
					fiClearableMoney = new BigDecimal(partialClearMaxAmount);
				}
			}
			
			// Without a specified amount, clearing stops once nothing is left to clear.
			if (!isPartialPayment && fiClearableMoney.signum() == 0) {
				break;
			}
			// A remaining amount at least as large as the target marks it fully cleared. Otherwise
			// the target takes the remainder, with the sign of its own uncleared money.
			if (fiClearableMoney.abs().compareTo(matchFiMoney.abs()) >= 0) { // 金额可完全清账
				successMap.put(targetOID, matchFiMoney);
				this.voucherTable.setInt(targetOID, "ClearingStatus", 3);
			} else { // 可清账金额不足以完全清账目标单据
				matchFiMoney = fiClearableMoney.abs(); // 绝对值								
				if (unclearedMoneys.get(targetOID).signum() < 0) {
					matchFiMoney = matchFiMoney.negate();
				}						
				successMap.put(targetOID, matchFiMoney);
				this.voucherTable.setInt(targetOID, "ClearingStatus", 2);
				
				if(!isPartialPayment){//未设置指定金额的, 只做一次部分清除
					break;
				}
			}
			if(!isPartialPayment){
				fiClearableMoney = fiClearableMoney.abs().subtract(matchFiMoney.abs());
			}
		}
		
		BigDecimal fiClearedMoney = BigDecimal.ZERO;
		// A source with a specified amount below its uncleared money is cleared only by that
		// amount and gets status 2; otherwise it is cleared in full with status 3.
		for (int sourceOID : sourceVector) {//部分清账指定金额								
			BigDecimal matchFiMoney = unclearedMoneys.get(sourceOID);
			boolean isPartialPayment = false;

			if (!this.partialClearMoneyMap.isEmpty())
			{
				String key = TypeConvertor.toString(this.voucherTable.getLong(sourceOID, "OID"));
				if(this.partialClearMoneyMap.containsKey(key))
				{
					BigDecimal partialClearingMoney = new BigDecimal(this.partialClearMoneyMap.get(key));
					if(matchFiMoney.compareTo(partialClearingMoney)>0)
					{
						isPartialPayment = true;
						matchFiMoney = partialClearingMoney;
					}
				}
			}

			fiClearedMoney = fiClearedMoney.add(matchFiMoney);
			successMap.put(sourceOID, matchFiMoney);
			this.voucherTable.setInt(sourceOID, "ClearingStatus", isPartialPayment ? 2 : 3);						
		}					
		
		// Without a clearing currency, the first source row's currency is used for the whole
		// batch.
		Long currencyID = this.voucherTable.getLong(sourceVector.get(0), "CurrencyID");
		if (this.clearingFactor.clearingCurrencyID <= 0) {
			localClear.clearingFactor.clearingCurrencyID = currencyID;
		}
		
		for(int rowID : successMap.keySet()) {
			BigDecimal clearingMoney = successMap.get(rowID);
			// Left money is updated for a row when there is no clearing currency or the row is in
			// that currency.
			localClear.setNeedUpdateLeftMoney(
					this.clearingFactor.clearingCurrencyID <= 0 || 
					this.voucherTable.getLong(rowID, "CurrencyID").equals(this.clearingFactor.clearingCurrencyID));
			Long OID = this.voucherTable.getLong(rowID, "OID");
			EFI_VoucherDtl localEntity = EFI_VoucherDtl.load(this.clearContext, OID);
			localClear.clearOneDtl(localEntity, clearingMoney);					
		}				
		
		Long vouherID = 0L;
		if (!this.isTest && localClear.getVoucherGenerator() != null)
		{
			localClear.getVoucherGenerator().getFIVoucher().setHeaderText("自动清账");				
			localClear.saveNewVoucher(); 					
			localClear.getVoucherClearHistory().setHistoryClearingMoney(fiClearedMoney);
			localClear.saveHistory();
			
			if(localClear.getVoucherGenerator() != null && localClear.getVoucherGenerator().getFIVoucher() != null) {
				vouherID = localClear.getVoucherGenerator().getFIVoucher().getSOID();
			}
		}
		
		// fiClearableMoney is reused here for each row's logged clearing amount.
		// recordReferencedResults then logs the reversal rows of fully cleared items.
		for(int rowID : successMap.keySet()) {
			fiClearableMoney = successMap.get(rowID);
			this.recordResult(rowID, fiClearableMoney, vouherID, 1);
			this.recordReferencedResults(rowID, vouherID, oidList);
		}		
		
		return successMap;
	}
	
	/**
	 * Every row in the vectors has an entry in unclearedMoneys, because splitByDirection adds both
	 * together.
	 */
	private BigDecimal sumAbsolute(Vector<Integer> oidList) {
		if(oidList == null || oidList.isEmpty()) {
			return BigDecimal.ZERO;
		}
		
		BigDecimal sum = BigDecimal.ZERO;		
		for (int rowID : oidList) {
			BigDecimal fiMoney = unclearedMoneys.get(rowID);
			sum = sum.add(fiMoney.abs());
		}
		
		return sum;
	}
	
	/**
	 * 根据行号获取未清金额
	 * @param rowID 行号
	 * @return BigDecimal 未清金额
	 * @throws Throwable
	 */
	private BigDecimal getUnclearedMoney(int rowID) throws Throwable {
		// Builds an EFI_VoucherDtl from the loaded row and asks VoucherClearFunction for its
		// uncleared amount in the clearing currency, using the run's exchange rate type and
		// clearing date. When no clearing currency is set, the row's own currency is used.
		BigDecimal uncleared = BigDecimal.ZERO;
		
		Long OIDID = this.voucherTable.getLong(rowID, "OID");
		EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.parseRowset(this.clearContext, this.voucherTable, OIDID, rowID);
		Long clearingCurrencyID = 0L;
		if(this.clearingFactor.clearingCurrencyID > 0) {
			clearingCurrencyID = this.clearingFactor.clearingCurrencyID;
		} else {
			clearingCurrencyID = voucherDtl.getCurrencyID(); // 币种基准
		}
		
		VoucherClearFunction function = new VoucherClearFunction(this.clearContext);
		uncleared = function.getUnclearingMoney(this.clearingFactor.exchangeRateTypeID,
				clearingCurrencyID, this.clearingFactor.clearingDate, voucherDtl);
		
		return uncleared;
	}
	
	/**
	 * Sets object type CustomerClear for D, VendorClear for K and AccountClear otherwise, on a new
	 * ClearingFactor built from the run's settings.
	 */
	private StandardClear newStandardClear(String accountType) throws Throwable {
		StandardClear localClear = new StandardClear(this.clearContext);
		String clearingObjectType = "AccountClear"; // 两科目之间的清账(非客户和供应商)
		if ("D".equalsIgnoreCase(accountType)) {
			clearingObjectType = "CustomerClear"; // 客户间的清账
		} else if ("K".equalsIgnoreCase(accountType)) {
			clearingObjectType = "VendorClear"; // 供应商之间的清账
		}
		
		ClearingFactor factor = new ClearingFactor(this.clearingFactor);
		factor.clearingObjectType = clearingObjectType;
		localClear.setClearingFactor(factor);
		
		return localClear;
	}
	
	/**
	 * Uses the same object type choice as newStandardClear, for a PartialPaymentClear.
	 */
	private PartialPaymentClear newPartialClear(String accountType) throws Throwable {
		PartialPaymentClear localClear = new PartialPaymentClear(this.clearContext);
		
		String clearingObjectType = "AccountClear"; // 两科目之间的清账(非客户和供应商)
		if ("D".equalsIgnoreCase(accountType)) {
			clearingObjectType = "CustomerClear"; // 客户间的清账
		} else if ("K".equalsIgnoreCase(accountType)) {
			clearingObjectType = "VendorClear"; // 供应商之间的清账
		}
		ClearingFactor factor = new ClearingFactor(this.clearingFactor);
		factor.clearingObjectType = clearingObjectType;
		localClear.setClearingFactor(factor);
		
		return localClear;
	}
	
	/**
	 * 装载某会计科目的所有特殊总账分帐户
	 * @param reconAccountID
	 * @param reconAccountType
	 * @param isSpecialGL
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<Long> loadSpecialGLAccounts(Long reconAccountID, String reconAccountType, boolean isSpecialGL)
			throws Throwable {
		// The reconciliation account always comes first. With special GL on, every special GL
		// account assigned to it for a special GL of the given reconciliation account type is
		// added. The query runs on clearContext, which must already be set.
		List<Long> accountList = new ArrayList<Long>();
		accountList.add(reconAccountID); // 第一个就是科目本身，如果不是特殊总账科目，则只有此科目		

		if (!isSpecialGL) { // 无需装载特殊总账科目
			return accountList;
		}
		
		SqlString sql_Select = new SqlString()
			.append(" SELECT * FROM EFI_SpecialGL_Account WHERE ReconAccountID=")
			.appendPara(reconAccountID).append(" AND SpecialGLID in (")
			.append("\tSELECT OID FROM EFI_SpecialGL WHERE ReconAccountType=")
			.appendPara(reconAccountType).append(")");

		DataTable specialGLTable = this.clearContext.getResultSet(sql_Select);
		int specialGLCnt = specialGLTable.size();
		for (int i = 0; i < specialGLCnt; i++) {
			Long accountType = specialGLTable.getLong(i, "SpecialGLAccountID"); // SpecialGLAccountID
			accountList.add(accountType);			
		}
		
		return accountList;
	}
	
	/**
	 * Acts only after a row is fully cleared (status 3). Every row in the group that references it
	 * with type Z is then logged as a success with its unclearedMoneys value and marked cleared.
	 */
	private void recordReferencedResults(int rowID, Long clearingVoucherOID, Vector<Integer> vector) {
		Long oid = this.voucherTable.getLong(rowID, "OID");
		int clearStatus = this.voucherTable.getInt(rowID, "ClearingStatus");
		if (clearStatus < 3) {
			return;
		}
		
		for (int oidItem : vector) {
			Long referenceDtlOID = this.voucherTable.getLong(oidItem, "ReferenceVoucherDtlOID"); // 反冲的是它的OID
			String refType = this.voucherTable.getString(oidItem, "ReferenceType");
			if (referenceDtlOID.equals(oid) && ("Z".equalsIgnoreCase(refType))) { // 冲销/反冲
				this.recordResult(oidItem, this.unclearedMoneys.get(oidItem), clearingVoucherOID, 1);
				this.voucherTable.setInt(oidItem, "ClearingStatus", 3); // 清账状态				
			}
		}
	}
	
	/**
	 * 装载某一定的清账规则
	 * @param accountChartID
	 * @param accountType
	 * @param partnerCode 客户/供应商代码
	 * @return
	 * @throws Throwable
	 */
	private Long findClearRuleID(Long accountChartID, String accountType, String partnerCode) throws Throwable {			
		// Takes the rule assignments for the chart and account type, falling back to chart 0 when
		// the list is null. Returns the clear rule of the first assignment whose non-empty code
		// bounds contain the partner code (inclusive, case-sensitive), or 0 when none matches.
		// Example: bounds C100..(empty) accept C200 and skip B999.
		List<EFI_ClearRuleAssign> assignList = EFI_ClearRuleAssign.loader(this.clearContext).AccountChartID(accountChartID)
				.AccountType(accountType).loadList();
		if(assignList == null) {
			assignList = EFI_ClearRuleAssign.loader(this.clearContext).AccountChartID(0L).AccountType(accountType).loadList();
		}
		Long clearRuleID = 0L;
		
		if (assignList != null) {
			 for(EFI_ClearRuleAssign assign : assignList) {
				String codeFrom = assign.getCodeFrom();
				String codeTo = assign.getCodeTo();
				
				codeFrom = codeFrom == null ? "" : codeFrom;
				codeTo = codeTo == null ? "" : codeTo;
				if (!codeFrom.intern().isEmpty() && partnerCode.compareTo(codeFrom) < 0)
				{
					continue;
				}
				
				if (!codeTo.intern().isEmpty() && partnerCode.compareTo(codeTo) > 0)
				{
					continue;
				}
				
				clearRuleID = assign.getClearRuleID();
				 break;
			}
		}
		
		return clearRuleID;				
	}	 
	
	// 后台任务：全面自动清账
	public void autoClearingScheduleTask() throws Throwable {
		// Runs without a form: a new context on an empty FI_AutomaticClearing document replaces
		// this action's context. Every company code is then cleared with the leading ledger, the
		// company currency, today's date, period 0 and default flags, with each partner in its own
		// context. deleteResults is not called here.
		MetaForm meta = this.getMidContext().getDefaultContext().getVE().getMetaFactory()
				.getMetaForm("FI_AutomaticClearing"); // 使用同格式的模板
		DocumentRecordDirty docContainer = new DocumentRecordDirty(meta);
		
		RichDocumentContext rdc = new RichDocumentContext(this.getMidContext().getDefaultContext());
		rdc.setFormKey("FI_AutomaticClearing");
		rdc.setDocument(docContainer);
		
		this._context = rdc;
		AutoClearingFormula newAutoClear = this;
		newAutoClear.initResultTables(true);
		
		Long companyCodeID;
		List<BK_CompanyCode> cpyCodeList = BK_CompanyCode.loader(this.getMidContext()).loadList();
		for (BK_CompanyCode cpyCodeEntity : cpyCodeList) 
		{
			companyCodeID = cpyCodeEntity.getOID();
			Long ledgerID = Long.valueOf(0L);
			// The ledger is looked up by the leading flag alone, so every company code uses the
			// same one, or 0 when none exists.
			EFI_Ledger ledger = EFI_Ledger.loader(this.getMidContext())
					.IsLeadingLedger(1).load();
			if(ledger != null)
			{
				ledgerID = ledger.getOID();
			}
			Long clearingCurrencyID = cpyCodeEntity.getCurrencyID(); 
			Long clearingDate = ERPDateUtil.getNowDateLong(); // 当前系统时间
			Long periodTypeID = cpyCodeEntity.getPeriodTypeID();
			PeriodFormula peridForm = new PeriodFormula(this.getMidContext());
			int year = peridForm.getYearByDate(periodTypeID, clearingDate);
			int periodID = peridForm.getValidPeriod(periodTypeID, clearingDate, 0/*入账期间*/);
			LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());
			Long exchangeRateType = ledgerFormula.getFirstExchangeRateTypeID(
					ledgerID, companyCodeID);
			newAutoClear.clearingFactor = new ClearingFactor("FI_AutomaticClearing", "", "UMBUCHNG",
					companyCodeID, ledgerID, clearingCurrencyID, clearingDate, year, periodID, null, exchangeRateType, "自动清账");
			
			newAutoClear.accountChartID = cpyCodeEntity.getAccountChartID();
			newAutoClear.headCondition = new SqlString()
				.append("h.ClientID=").appendPara(this.getMidContext().getClientID())
				.append(" and h.LedgerID=").appendPara(ledgerID)
				.append(" and h.CompanyCodeID=").appendPara(companyCodeID);
			newAutoClear.isTest = false;
			newAutoClear.isClearingBySameMoney = false;
			newAutoClear.isOrderByDocumentDate = false;
			newAutoClear.isOrderByPostingDate = false;
			// Forces per-partner contexts, so a single partner's failure only adds to messages.
			newAutoClear.useNewContext = true;
			newAutoClear.clearCustomers();
			newAutoClear.clearVendors();
			newAutoClear.clearAccounts();
		}
	}
	
	/**
	 * With the background button, all parameter fields are sent as JSON to an immediate background
	 * task that runs autoClearingBackgroundTask, and the user sees only a hand-off message.
	 * Otherwise the run happens here, and the summary is shown only when it contains the error
	 * header.
	 */
	public void autoClearing(boolean hasBackgroundButton) throws Throwable {
		if(hasBackgroundButton){
			JSONObject parameter = new JSONObject();
			List<String> dataTableFields = IDLookup.getIDLookup(this.getDocument().getMetaForm()).getFieldListByTableKey("FI_AutomaticClearing_NODB");
			for (String fieldKey : dataTableFields) {
				parameter.put(fieldKey, this.getDocument().getHeadFieldValue(fieldKey));
			}
			
			String methodName = "autoClearingBackgroundTask";
			String taskKey = "自动清账后台任务";
			ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this.getMidContext(), AutoClearingFormula.class.getName(), methodName,
					taskKey, parameter, this.getEnv().getUserID(), FIConstant.IMMEDIATELY, null, null, null);
			
			this.getDocument().setMessage(ERPStringUtil.formatMessage(this.getEnv(), "自动清账任务已转至后台执行！"));
			return;
		}
		
		this.autoClearingByDocument(this.getDocument());
		String msg = TypeConvertor.toString(this.messages);
		if (msg.contains(ERPStringUtil.formatMessage("异常原因："))) {
			this.getDocument().setMessage(TypeConvertor.toString(this.messages));
		}
	}
	
	/**
	 * Rebuilds the form document from the JSON parameters, makes it the context's document and
	 * form, and runs the same clearing. It then creates a result condition document with
	 * copyParameters, records it as the background task result, and returns the run type followed
	 * by the summary.
	 */
	public String autoClearingBackgroundTask(Object parameter, String backgroundID) throws Throwable {
		JSONObject ac = (JSONObject)parameter;
		RichDocument bill = MidContextTool.newDocument(this.getMidContext(), "FI_AutomaticClearing");
		List<String> dataTableFields = IDLookup.getIDLookup(bill.getMetaForm()).getFieldListByTableKey("FI_AutomaticClearing_NODB");
		for(String fieldKey : dataTableFields) {			
			bill.setValueNoChanged(fieldKey, 0, ac.get(fieldKey));
		}
		
		this.getMidContext().getDefaultContext().setFormKey("FI_AutomaticClearing");
		this.getMidContext().setDocument(bill);
		this.autoClearingByDocument(bill);
		
		Long currencyID = TypeConvertor.toLong(bill.getHeadFieldValue("ClearingCurrencyID"));
		Integer isTest = TypeConvertor.toInteger(ac.get("IsTest"));
		// The description depends on whether a clearing currency was set and whether the run was a
		// test.
		String businessType = currencyID > 0 ? "有货币自动清账" : "无货币自动清账";
		String clearType = isTest == 1 ? ERPStringUtil.formatMessage(this.getEnv(), "测试运行") : ERPStringUtil.formatMessage(this.getEnv(), "非测试运行");
		String formKey = "FI_AutoClearResultReportCond";
		RichDocument resultBill = MidContextTool.newDocument(this.getMidContext(), formKey);
		this.copyParameters(resultBill, bill);
		
		// The background record points at the result condition document, whose
		// AutoClearParameterKey leads to the saved logs.
		ERPBackgroundUtils.SaveBackgroundRecord(resultBill.getContext(), backgroundID, formKey, resultBill.getOID(), new StringBuilder(businessType).append(" ").append(clearType).toString());
		
		return TypeConvertor.toString(new StringBuilder(clearType).append(ERPStringUtil.formatMessage(this.getEnv(), "完成：")).append(this.messages).toString());
	}
}
