/*
 * Supplies formula functions for maintaining general-ledger accounts: dropdown option strings and
 * SQL filter fragments for account forms, lookups of posting, special-GL, bank and cost-element
 * accounts, and validation, cascade and save logic run against the account document being edited.
 * Most document-level functions start from V_Account.parseEntity on the current context and then
 * read master data through entity loaders or parameterized SQL. Group-account relations are kept
 * as a flattened table of every ancestor and descendant pair, which
 * genAccountAndGroupAccountRelation rebuilds when the group account changes. Primary cost elements
 * are created or kept in step with P&L accounts for each controlling area reached through the
 * account's company codes. getAccountMaxLevel shares a per-context cache through two parameter
 * keys.
 */
package com.vellelia.erp.fi.masterdata;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_AccountChart;
import com.vellelia.erp.billentity.BK_AutoCostElementCategory;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.CostElement;
import com.vellelia.erp.billentity.DeterminateAccount;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_HouseBankAccount;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_SpecialGL_Account;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.FI_AccountGroup;
import com.vellelia.erp.billentity.FI_AccountGroupAccountRelation;
import com.vellelia.erp.billentity.V_Account;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.voucher.AccountAnalysis;
import com.vellelia.erp.fi.voucher.FIVoucherErrorInfo;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class AccountFormula extends EntityContextAction {

	public AccountFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Builds a dropdown option string of "value,caption" entries joined by ";" from the rows of
	 * the account determination for transaction key KDB in the given chart. Each row yields its
	 * exchange-rate-difference key as both value and caption start, followed by the use codes of
	 * the credit account (captioned as exchange income) and debit account (captioned as exchange
	 * loss).
	 */
	public String getExtRateDifferenceKey(Long accountChartID) throws Throwable {
		String retString = "";
		if (accountChartID > 0L) {
			// loadNotNull is used here, so the KDB transaction key must exist for any positive
			// chart ID; the chart-specific determination may be absent and is then skipped.
			EGS_TransactionKey tk = EGS_TransactionKey.loader(this.getMidContext()).Code("KDB").loadNotNull();
			DeterminateAccount deter = DeterminateAccount.loader(this.getMidContext()).TransactionKeyID(tk.getOID()).AccountChartID(accountChartID).load();
			if (deter != null) {
				for (EGS_TransactionKeyAccountDtl tkDtl : deter.egs_transactionKeyAccountDtls()) {
					Long cAccountID = tkDtl.getCreditAccountID();
					Long dAccountID = tkDtl.getDebitAccountID();
					// An account ID of zero or below means the side is unset, so an empty use code
					// is shown rather than loading an account.
					String cAccountUserCode = (cAccountID <= 0L) ? "" : BK_Account.load(this.getMidContext(), cAccountID).getUseCode();
					String dAccountUserCode = (dAccountID <= 0L) ? "" : BK_Account.load(this.getMidContext(), dAccountID).getUseCode();
					retString = retString + ";" + tkDtl.getExchRateDifferenceKey() + "," + tkDtl.getExchRateDifferenceKey() + " | 汇兑收入科目：" + cAccountUserCode
							+ " | 汇兑损失科目：" + dAccountUserCode;
				}
			}
		}
		// The fixed "_" option is always first; for a chart ID of zero or below, or with no
		// determination found, the result is that option alone.
		return "_,_ 无" + retString;
	}

	/**
	 * Returns dropdown options for an account's tax category: six fixed symbol codes, followed by
	 * one entry per tax code of the country, with the tax code OID as value and "code name" as
	 * caption.
	 */
	public String getTaxCategory(Long countryID) throws Throwable {
		String retString = "_,_ 无;-,- 只允许进项税;+,+ 只允许销项税;*,* 允许所有税码;<,< 进项税账户;>,> 销项税账户";
		if (countryID > 0L) {
			List<EGS_TaxCode> taxCode = EGS_TaxCode.loader(this.getMidContext()).CountryID(countryID).loadList();
			// A null list leaves only the fixed codes; tax codes with a non-positive OID are
			// skipped below.
			if (taxCode == null) {
				return retString;
			}
			for (EGS_TaxCode tc : taxCode) {
				if (tc.getOID() <= 0L) {
					continue;
				}
				retString = retString + ";" + tc.getOID() + "," + tc.getCode() + " " + tc.getName();
			}
		}
		return retString;
	}

	/**
	 * Turns the tax category stored on the account's company-code row into a SQL filter fragment
	 * for the tax code field. Example: category "<" returns "Type_Col='I'", ">" returns
	 * "Type_Col='O'", "*" or "_" return "1=1", which matches every tax code.
	 */
	public String getTaxCodeIDFilterByAccount(Long companyCodeID, Long accountID) throws Throwable {
		if (companyCodeID > 0L && accountID > 0L) {
			EFI_Account_CpyCodeDtl company_code = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).SOID(accountID).CompanyCodeID(companyCodeID).load();
			if (company_code == null) {
				// "1=2" matches no rows, so an account not extended to this company code offers no
				// tax codes; any category outside the six symbols and any non-positive ID get the
				// same result.
				return "1=2";
			}
			String taxCategory = company_code.getTaxCategory();
			if (taxCategory.equalsIgnoreCase("_") || taxCategory.equalsIgnoreCase("*")) {
				return "1=1";
			}
			if (taxCategory.equalsIgnoreCase("-") || taxCategory.equalsIgnoreCase("<")) {
				return "Type_Col='I'";
			}
			if (taxCategory.equalsIgnoreCase("+") || taxCategory.equalsIgnoreCase(">")) {
				return "Type_Col='O'";
			}
			return "1=2";
		}
		return "1=2";
	}

	/**
	 * The cache key "AccountMaxLevel" does not include the chart ID. A cached value is returned
	 * only for the chart it was queried for unless flag is true, which forces a fresh query and
	 * refreshes the cache.
	 */
	public int getAccountMaxLevel(Long accountChartID, boolean flag) throws Throwable {
		// The cache is used only when a level is stored and the stored chart ID equals the
		// requested one; for any other chart the query runs and both keys are overwritten.
		if (accountChartID <= 0L) {
			return 0;
		}
		String cacheName = "AccountMaxLevel";
		String cacheChartName = "AccountMaxLevelChartID";
		boolean hasCache = false;
		if (this.getMidContext().getParas(cacheName) != null
				&& accountChartID.equals(TypeConvertor.toLong(this.getMidContext().getParas(cacheChartName)))) {
			hasCache = true;
		}
		int accountMaxLevel = 0;
		if (flag || hasCache == false) {
			SqlString sql = new SqlString();
			sql.append("select Max(NodeLevel) Max from BK_Account where AccountChartID=").appendPara(accountChartID);
			DataTable rs = this.getMidContext().getResultSet(sql);
			// When the query yields no row the method returns 0 and leaves both cache keys as they
			// were.
			if (rs.size() > 0) {
				accountMaxLevel = rs.getInt(0, "Max");
				_context.setParas(cacheName, accountMaxLevel);
				_context.setParas(cacheChartName, accountChartID);
			}
		} else {
			accountMaxLevel = VarUtil.toInteger(this.getMidContext().getParas(cacheName));
		}
		return accountMaxLevel;
	}

	/**
	 * Returns the general modify code of the first BIL account row of the chart, or "" when there
	 * are none; a blank code on that first row raises an exception instead of being returned.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getFirstPLAccountType(Long accountChartID) throws Throwable {
		if (accountChartID <= 0L) {
			return "";
		}
		List<EGS_TransactionKeyAccountDtl> dtlList = getPLAccountTypes(accountChartID);
		if (dtlList == null || dtlList.size() == 0) {
			return "";
		}
		EGS_TransactionKeyAccountDtl dtl = dtlList.get(0);
		String code = dtl.getGeneralModifyCode();
		if (ERPStringUtil.isBlankOrNull(code)) {
			throw new Exception("财务余额结转BIL事务，一般修改不能为空");
		}
		return code;
	}

	/**
	 * Resolves the BIL transaction key, takes the client of the chart, finds the account head for
	 * that client, chart and key, then loads its detail rows by the head's SOID. Returns null
	 * rather than an empty list in every no-data case, so callers test for both.
	 */
	public List<EGS_TransactionKeyAccountDtl> getPLAccountTypes(Long accountChartID) throws Throwable {
		if (accountChartID <= 0L) {
			return null;
		}
		// loadNotNull means the BIL key must exist; a missing head or missing details only produce
		// null.
		Long transactionKeyID = EGS_TransactionKey.loader(this.getMidContext()).Code("BIL").loadNotNull().getOID();
		Long clientID = BK_AccountChart.load(this.getMidContext(), accountChartID).getClientID();
		EGS_TransactionKeyAccountHead head = EGS_TransactionKeyAccountHead.loader(this.getMidContext()).ClientID(clientID).AccountChartID(accountChartID)
				.TransactionKeyID(transactionKeyID).load();
		if (head == null) {
			return null;
		}
		List<EGS_TransactionKeyAccountDtl> dtlList = EGS_TransactionKeyAccountDtl.loader(this.getMidContext()).SOID(head.getSOID()).loadList();
		if (dtlList == null || dtlList.size() == 0) {
			return null;
		}
		return dtlList;
	}

	/**
	 * The account rows of the transaction key with this code in the chart of accounts; null when the
	 * chart is not positive or the key has no rows there (as getPLAccountTypes does for BIL).
	 */
	public List<EGS_TransactionKeyAccountDtl> getTransactionAccountDtlsByCodeRule(String transactionKeyCode, Long accountChartID)
			throws Throwable {
		if (accountChartID <= 0L) {
			return null;
		}
		Long transactionKeyID = EGS_TransactionKey.loader(this.getMidContext()).Code(transactionKeyCode).loadNotNull().getOID();
		Long clientID = BK_AccountChart.load(this.getMidContext(), accountChartID).getClientID();
		EGS_TransactionKeyAccountHead head = EGS_TransactionKeyAccountHead.loader(this.getMidContext()).ClientID(clientID).AccountChartID(accountChartID)
				.TransactionKeyID(transactionKeyID).load();
		if (head == null) {
			return null;
		}
		List<EGS_TransactionKeyAccountDtl> dtlList = EGS_TransactionKeyAccountDtl.loader(this.getMidContext()).SOID(head.getSOID()).loadList();
		if (dtlList == null || dtlList.size() == 0) {
			return null;
		}
		return dtlList;
	}

	/**
	 * The account rows of the transaction key with this code in every chart of accounts of the
	 * current client; an empty list when there are none.
	 */
	public List<EGS_TransactionKeyAccountDtl> getTransactionAccountDtlsByCodeRule(String transactionKeyCode) throws Throwable {
		// Unlike the chart-specific overload, this one filters heads by the current client only
		// and concatenates the detail rows of every matching head in load order.
		Long transactionKeyID = EGS_TransactionKey.loader(this.getMidContext()).Code(transactionKeyCode).loadNotNull().getOID();
		List<EGS_TransactionKeyAccountDtl> dtlList = new ArrayList<EGS_TransactionKeyAccountDtl>();
		List<EGS_TransactionKeyAccountHead> heads = EGS_TransactionKeyAccountHead.loader(this.getMidContext()).ClientID(this.getClientID())
				.TransactionKeyID(transactionKeyID).loadList();
		if (heads == null) {
			return dtlList;
		}
		for (EGS_TransactionKeyAccountHead head : heads) {
			List<EGS_TransactionKeyAccountDtl> dtls = EGS_TransactionKeyAccountDtl.loader(this.getMidContext()).SOID(head.getSOID()).loadList();
			if (dtls != null) {
				dtlList.addAll(dtls);
			}
		}
		return dtlList;
	}

	/**
	 * Returns the OID of the primary cost element tied to the account in the controlling area of
	 * the company code, or 0. Only P&L accounts, or balance-sheet accounts whose company-code row
	 * has reconciliation type "A", qualify.
	 */
	public Long getCostElementIDByAccount(Long companyCode, Long accountID) throws Throwable {
		if (companyCode <= 0L || accountID <= 0L) {
			return new Long(0L);
		}
		int isPLStatementAccount = BK_Account.load(this.getMidContext(), accountID).getIsPLStatementAccount();
		boolean flag = isPLStatementAccount != 0;
		if (isPLStatementAccount == 0) {
			EFI_Account_CpyCodeDtl reconAccountTypeAReconAccountType = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).POID(accountID)
					.CompanyCodeID(companyCode).ReconAccountType("A").load();
			if (reconAccountTypeAReconAccountType != null) {
				flag = true;
			}
		}
		if (!flag) {
			return new Long(0L);
		}
		// Only the first controlling-area row found for the company code is used; its SOID is the
		// controlling area ID passed to the cost element lookup.
		ECO_controllingArea_CpyCodeDtl eco_co = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCode).load();
		if (eco_co == null) {
			return new Long(0L);
		}
		ECO_CostElement noePrimaryCostEle = ECO_CostElement.loader(this.getMidContext()).IsPrimaryCostEle(1).ControllingAreaID(eco_co.getSOID()).AccountID(accountID)
				.load();
		return (noePrimaryCostEle == null) ? new Long(0L) : noePrimaryCostEle.getOID();
	}

	/**
	 * Finds the special G/L indicator that links a reconciliation (posting) account to a special
	 * G/L account in a chart. It returns an ID only when the two accounts differ, a link exists,
	 * and the indicator's reconciliation account type equals universalAccountType ignoring case;
	 * otherwise 0.
	 */
	public Long getSpecialGLID(String universalAccountType, Long accountChart, Long postingAccount, Long specialGLAccountID) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(universalAccountType) || accountChart <= 0L || postingAccount <= 0L) {
			return 0L;
		}
		if (specialGLAccountID <= 0L || postingAccount.equals(specialGLAccountID)) {
			return 0L;
		}
		// Ordering by SpecialGLID and taking the first row makes the pick deterministic when
		// several indicators share the same account pair; only that lowest-ID link is checked
		// against the type.
		EFI_SpecialGL_Account sgla = EFI_SpecialGL_Account.loader(this.getMidContext()).AccountChartID(accountChart).ReconAccountID(postingAccount)
				.SpecialGLAccountID(specialGLAccountID).orderBy("SpecialGLID").loadFirst();
		if (sgla == null) {
			return 0L;
		}
		Long specialGLID = sgla.getSpecialGLID();

		String accountType = EFI_SpecialGL.load(this.getMidContext(), specialGLID).getReconAccountType();
		if (universalAccountType.equalsIgnoreCase(accountType)) {
			return specialGLID;
		}

		return 0L;
	}

	/**
	 * Wrapper that never throws: any failure in getSpecialAccountIDWithError, including a type
	 * mismatch, is logged and the method returns 0.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getAccountIDBySpecialGLID(String accountType, Long companyCodeID, Long specialGLID, Long accountID) {
		Long postingAccountID = 0L;
		try {
			postingAccountID = getSpecialAccountIDWithError(accountType, companyCodeID, specialGLID, accountID);
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return postingAccountID;
	}

	/**
	 * Chooses the account to post to from the account type. "S" returns accountID unchanged; "D"
	 * and "K" derive the customer's or vendor's reconciliation account; "A" derives the asset
	 * acquisition account. Example: type "D" with customerID 0 returns specialGLAccountID, as does
	 * any unrecognised type.
	 */
	public Long getPostingAccountID(Long companyCodeID, String accountType, Long accountID, Long customerID, Long vendorID, Long assetClassID, Long assetID,
			Long specialGLID, Long specialGLAccountID) throws Throwable {
		// A non-positive special G/L ID is normalised to 0 so the callee skips its type check.
		Long specialGlID = specialGLID.longValue() > 0L ? specialGLID : 0L;

		if ("S".equalsIgnoreCase(accountType)) {
			return accountID;
		}

		if ("D".equalsIgnoreCase(accountType)) {
			if (customerID <= 0L)
				return specialGLAccountID;
			else {
				// Errors from the callee, such as a special G/L type mismatch, propagate to the
				// caller here.
				return getSpecialAccountIDWithError(accountType, companyCodeID, customerID, specialGlID);
			}
		}

		if ("K".equalsIgnoreCase(accountType)) {
			if (vendorID <= 0L)
				return specialGLAccountID;
			else {
				return getSpecialAccountIDWithError(accountType, companyCodeID, vendorID, specialGlID);
			}
		}

		if ("A".equalsIgnoreCase(accountType)) {
			if (assetClassID <= 0L || assetID <= 0L)
				return specialGLAccountID;
			else {
				return AccountDeterminateProcess.getAccountID_AssetAcquis(this, assetClassID, assetID);
			}
		}

		return specialGLAccountID;
	}

	/**
	 * First verifies that the special G/L indicator, when given, carries the same reconciliation
	 * type as accountType, throwing FIVoucherErrorInfo otherwise. Then it delegates to the
	 * customer or vendor account determination; for other types or non-positive IDs it returns 0.
	 */
	public Long getSpecialAccountIDWithError(String accountType, Long companyCodeID, Long otherID, Long specialGLID) throws Throwable {
		if (specialGLID > 0L) {
			EFI_SpecialGL sgl = EFI_SpecialGL.load(this.getMidContext(), specialGLID);
			if (!accountType.equalsIgnoreCase(sgl.getReconAccountType())) {
				throw (new FIVoucherErrorInfo("特别总账标识 " + sgl.getCode() + " 科目类型不匹配。"));
			}
		}
		if (companyCodeID > 0L && otherID > 0L) {
			if ("D".equalsIgnoreCase(accountType)) {
				return AccountDeterminateProcess.getAccountID_customerID(this, specialGLID, otherID, companyCodeID);
			}
			if ("K".equalsIgnoreCase(accountType)) {
				return AccountDeterminateProcess.getAccountID_vendorID(this, specialGLID, otherID, companyCodeID);
			}
		}
		return 0L;
	}

	/**
	 * Looks up the house bank account row by company code (used as SOID) and house account ID and
	 * returns its G/L account; a blank house account ID or a missing row both raise an exception
	 * rather than returning 0.
	 */
	public Long getBankAccountID(Long companyCodeID, String houseBankAccountID) throws Throwable {
		if (StringUtil.isBlankOrNull(houseBankAccountID)) {
			throw new Exception("银行科目账号不能为空");
		}
		EFI_HouseBankAccount hbAccount = EFI_HouseBankAccount.loader(this.getMidContext()).SOID(companyCodeID).HouseAccountID(houseBankAccountID).load();
		if (hbAccount != null) {
			return hbAccount.getGLAccountID();
		}
		throw new Exception("末定义银行科目");
	}

	/**
	 * Builds "code,code useCode name" entries, one per BIL account row, joined by ";". Example:
	 * rows with codes A (debit account 400100 named Sales) and B (no debit account) give "A,A
	 * 400100 Sales;B,B". Returns "" when the chart has no BIL rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getPLAccountTypeDropDown(Long accountChartID) throws Throwable {
		List<EGS_TransactionKeyAccountDtl> dtlList = getPLAccountTypes(accountChartID);
		if (dtlList == null || dtlList.size() == 0) {
			return "";
		}
		String retString = "";
		for (EGS_TransactionKeyAccountDtl dtl : dtlList) {
			String code = dtl.getGeneralModifyCode();
			// Every row needs a general modify code, because it is the option value; the first
			// blank one aborts the whole list.
			if (ERPStringUtil.isBlankOrNull(code)) {
				throw new Exception("财务余额结转BIL事务，一般修改不能为空");
			}
			Long debitAccountID = dtl.getDebitAccountID();
			if (debitAccountID > 0L) {
				BK_Account account = BK_Account.loader(this.getMidContext()).load(debitAccountID);
				retString = retString + ";" + code + "," + code + " " + account.getUseCode() + " " + account.getName();
			} else {
				retString = retString + ";" + code + "," + code;
			}
		}
		// Each entry was added with a leading ";", so the first character is dropped to avoid an
		// empty first option.
		if (retString.length() > 0) {
			retString = retString.substring(1);
		}
		return retString;
	}

	/**
	 * False both when there are no BIL rows and when there are two or more.
	 */
	public boolean isOnlyHasOnePLAccountType(Long accountChartID) throws Throwable {
		List<EGS_TransactionKeyAccountDtl> dtlList = getPLAccountTypes(accountChartID);
		if (dtlList == null || dtlList.size() == 0) {
			return false;
		}
		return dtlList.size() == 1;
	}

	/**
	 * Lists every voucher analysis field except AccountID as "fieldKey,caption" entries joined by
	 * ";", or "" when none remain.
	 */
	public String getAllAdditionalFields() throws Throwable {
		StringBuilder sb = new StringBuilder();
		for (AccountAnalysis aa : AccountAnalysis.getAccountAnalyses(getMidContext())) {
			if (aa.fieldKeyInVoucher.equalsIgnoreCase("AccountID")) {
				continue;
			}
			sb.append(";").append(aa.fieldKeyInVoucher).append(",").append(aa.caption);
		}
		return sb.length() > 0 ? sb.substring(1) : sb.toString();
	}

	/**
	 * Runs on save of an account: when its group account changed, removes the relation rows
	 * derived from the old group chain and writes rows for the new one. A new record counts as
	 * having old group 0, so only the insert side runs.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genAccountAndGroupAccountRelation() throws Throwable {
		V_Account account = V_Account.parseEntity(getMidContext());
		Long groupAccountID = account.getGroupAccountID();
		// The old value comes from the document's original value for GroupAccountID at this row's
		// bookmark, which is only meaningful for an existing row.
		long oldGroupAccountID = account.bk_account().isAddnew() ? 0 : TypeConvertor.toLong(account.document.getOldValue("GroupAccountID", account.bk_account().getBookMark()));
		if (groupAccountID == oldGroupAccountID) {
			return;
		}
		BK_AccountChart accountChart = BK_AccountChart.load(getMidContext(), account.getAccountChartID());
		// Rejects charts whose group chart points to themselves; the check is made on every
		// change, before any relation is touched.
		if (account.getAccountChartID().equals(accountChart.getGroupAccountChartID())) {
			throw new Exception("当前科目表" + accountChart.getCode() + "的集团科目表属性不能为本身");
		}
		// Delete must precede save: both touch the same account and descendant set, and the delete
		// keys only on the account and group account IDs.
		if (oldGroupAccountID > 0) {
			this.deleteGroupAccountRelations(account.bk_account(), oldGroupAccountID);
		}
		if (groupAccountID > 0) {
			this.saveGroupAccountRelations(account.bk_account());
		}
	}

	/**
	 * Writes one relation per pair of (group ancestor, account or group descendant). Example:
	 * account A has group G1 whose group is G2, and account B has group A; the pairs are A-G1,
	 * A-G2, B-G1 and B-G2, four rows, so lookups need no recursion later.
	 */
	private void saveGroupAccountRelations(BK_Account currentAccount) throws Throwable {
		List<AccountAndChartID> groupAccountAncestors = new ArrayList<AccountAndChartID>();
		collectGroupAncestors(currentAccount, groupAccountAncestors);
		List<AccountAndChartID> groupAccountDescendants = new ArrayList<AccountAndChartID>();
		collectGroupDescendants(currentAccount, groupAccountDescendants);
		// The account itself is added after its descendants so it also gets a row for each
		// ancestor.
		groupAccountDescendants.add(new AccountAndChartID(currentAccount.getOID(), currentAccount.getAccountChartID()));
		for (AccountAndChartID ga : groupAccountAncestors) {
			for (AccountAndChartID ad : groupAccountDescendants) {
				FI_AccountGroupAccountRelation rel = newBillEntity(FI_AccountGroupAccountRelation.class);
				rel.setAccountChartID(ad.accountChartId);
				rel.setAccountID(ad.accountId);
				rel.setGroupAccountChartID(ga.accountChartId);
				rel.setGroupAccountID(ga.accountId);
				this.save(rel);
			}
		}
	}

	/**
	 * Mirrors saveGroupAccountRelations for the old chain: the ancestor list starts with the old
	 * group account itself, because currentAccount now holds the new group ID and cannot lead back
	 * to the old chain.
	 */
	private void deleteGroupAccountRelations(BK_Account currentAccount, Long oldGroupAccountID) throws Throwable {
		List<AccountAndChartID> groupAccountAncestors = new ArrayList<AccountAndChartID>();
		BK_Account oldGroupAccount = BK_Account.load(getMidContext(), oldGroupAccountID);
		groupAccountAncestors.add(new AccountAndChartID(oldGroupAccountID, oldGroupAccount.getAccountChartID()));
		collectGroupAncestors(oldGroupAccount, groupAccountAncestors);
		List<AccountAndChartID> groupAccountDescendants = new ArrayList<AccountAndChartID>();
		this.collectGroupDescendants(currentAccount, groupAccountDescendants);
		groupAccountDescendants.add(new AccountAndChartID(currentAccount.getOID(), currentAccount.getAccountChartID()));
		for (AccountAndChartID ga : groupAccountAncestors) {
			for (AccountAndChartID ad : groupAccountDescendants) {
				// One DELETE runs per pair; chart IDs are not part of the condition, so every row
				// for that account and group account pair goes regardless of chart.
				SqlString sql = new SqlString();
				sql.append("delete from EFI_AccountGroupAccountRelation where AccountID=").appendPara(ad.accountId).append(" and GroupAccountID=")
						.appendPara(ga.accountId);
				this.getMidContext().executeUpdate(sql);
			}
		}
	}

	/**
	 * Recursion ends only at a group ID of 0 (none) or below or at an account that fails to load, so
	 * group-account links must not form a cycle.
	 */
	private List<AccountAndChartID> collectGroupAncestors(BK_Account account, List<AccountAndChartID> groupAccountAncestors) throws Throwable {
		// A group ID of zero or below ends the chain; the list is filled in order from the nearest
		// group upwards.
		if (account.getGroupAccountID() <= 0) {
			return groupAccountAncestors;
		}
		BK_Account groupAccount = BK_Account.load(getMidContext(), account.getGroupAccountID());
		if (groupAccount == null) {
			return groupAccountAncestors;
		}
		groupAccountAncestors.add(new AccountAndChartID(groupAccount.getOID(), groupAccount.getAccountChartID()));
		return collectGroupAncestors(groupAccount, groupAccountAncestors);
	}

	/**
	 * Depth-first walk over accounts whose group account is the given account, adding each child
	 * before its own children. An account with no positive OID, such as one not yet saved, has no
	 * children to find.
	 */
	private List<AccountAndChartID> collectGroupDescendants(BK_Account account, List<AccountAndChartID> groupAccountDescendants) throws Throwable {
		if (account.getOID() <= 0) {
			return groupAccountDescendants;
		}
		List<BK_Account> childList = BK_Account.loader(getMidContext()).GroupAccountID(account.getOID()).loadList();
		if (childList == null) {
			return groupAccountDescendants;
		}
		for (BK_Account child : childList) {
			groupAccountDescendants.add(new AccountAndChartID(child.getOID(), child.getAccountChartID()));
			this.collectGroupDescendants(child, groupAccountDescendants);
		}
		return groupAccountDescendants;
	}

	/**
	 * Pairs an account ID with its chart ID so relation rows can carry both sides.
	 */
	class AccountAndChartID {
		Long accountId;
		Long accountChartId;

		AccountAndChartID(Long accountId, Long accountChartId) {
			this.accountId = accountId;
			this.accountChartId = accountChartId;
		}

		/**
		 * Compares both IDs by value; a null argument gives false, while this instance's own IDs
		 * are expected to be non-null.
		 */
		public boolean matches(AccountAndChartID matchAccount) {
			if (matchAccount == null)
				return false;
			return (accountId.equals(matchAccount.accountId) && accountChartId.equals(matchAccount.accountChartId));
		}
	}

	/**
	 * Runs on save: for every controlling area reached through the account's company codes, an
	 * existing cost element for the account is synchronised, and a missing one is created only for
	 * a P&L account.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genPrimaryCostElement() throws Throwable {
		V_Account account = V_Account.parseEntity(getMidContext());
		Long accountChartId = account.getAccountChartID();
		int isPLStatementAccount = account.getIsPLStatementAccount();
		if (accountChartId <= 0)
			return;
		// With no company code on the current view, every company code of the chart is affected;
		// otherwise only that one.
		Set<Long> effectCompanyCodes = this.getCompanyCodeIDs(account, account.getCompanyCodeID() <= 0);
		if (effectCompanyCodes.size() == 0)
			return;
		Set<Long> effectControllingAreas = this.getControllingAreaIDs(effectCompanyCodes);
		if (effectControllingAreas.size() == 0)
			return;

		BK_AccountChart accountChart = BK_AccountChart.load(getMidContext(), accountChartId);
		for (Long controllingAreaID : effectControllingAreas) {
			CostElement costElement = CostElement.loader(getMidContext()).ControllingAreaID(controllingAreaID).AccountID(account.getID()).load();
			if (costElement != null) {
				// sync cost element here
				this.syncCostElement(accountChart, account.bk_account(), costElement);
			} else {
				// Balance-sheet accounts still get existing cost elements synchronised above; only
				// creation is limited to P&L accounts.
				if (isPLStatementAccount != 0) {
					this.createCostElement(accountChart, account.bk_account(), controllingAreaID);
				}
			}
		}
	}

	/**
	 * Maps company codes to the controlling areas they are assigned to; the SOID of each
	 * assignment row is the controlling area ID, and the set drops duplicates when several company
	 * codes share one area.
	 */
	private Set<Long> getControllingAreaIDs(Set<Long> effectCompanyCodes) throws Throwable {
		Set<Long> set = new HashSet<Long>();
		if (effectCompanyCodes.size() == 0) {
			return set;
		}
		List<ECO_controllingArea_CpyCodeDtl> cpyCodeList = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext())
				.CompanyCodeID(effectCompanyCodes.toArray(new Long[0])).loadList();
		if (cpyCodeList == null || cpyCodeList.size() == 0) {
			return set;
		}
		Iterator<ECO_controllingArea_CpyCodeDtl> iterator = cpyCodeList.iterator();
		while (iterator.hasNext()) {
			ECO_controllingArea_CpyCodeDtl ai = iterator.next();
			set.add(ai.getSOID());
		}
		return set;
	}

	/**
	 * Returns the company codes to act on. Example: all=false and the account shows company code
	 * 1000 gives {1000}; all=true, or no company code on the account, gives every company code
	 * whose chart is the account's chart. A chart ID of zero or below gives an empty set.
	 */
	private Set<Long> getCompanyCodeIDs(V_Account account, boolean all) throws Throwable {
		Set<Long> set = new HashSet<Long>();
		Long accountChartId = account.getAccountChartID();
		if (accountChartId <= 0)
			return set;
		Long companyCodeID = 0L;
		if (!all) {
			companyCodeID = account.getCompanyCodeID();
		}
		if (companyCodeID > 0L) {
			set.add(companyCodeID);
			return set;
		}
		List<BK_CompanyCode> companyCodeList = BK_CompanyCode.loader(this.getMidContext()).AccountChartID(accountChartId).loadList();
		if (companyCodeList == null)
			return set;
		Iterator<BK_CompanyCode> iterator = companyCodeList.iterator();
		while (iterator.hasNext()) {
			BK_CompanyCode c = iterator.next();
			set.add(c.getOID());
		}
		return set;
	}

	/**
	 * Copies use code, code and name from the account to the cost element and saves it, unless use
	 * code and name are already equal. The code is the controlling area code, "_" and the use
	 * code; for example, area "CA1" and use code "600100" give "CA1_600100".
	 */
	private void syncCostElement(BK_AccountChart accountChart, BK_Account settingAccount, CostElement settingCostElement) throws Throwable {
		String accountUseCode = settingAccount.getUseCode();
		String costElementUseCode = settingCostElement.getUseCode();

		String accountName = settingAccount.getName();
		String costElementName = settingCostElement.getName();
		// Comparing interned strings by reference amounts to comparing their contents.
		if (accountUseCode.intern() == costElementUseCode.intern() && accountName.intern() == costElementName.intern()) {
			return;
		}

		settingCostElement.setNotRunValueChanged();

		BK_ControllingArea controllingArea = BK_ControllingArea.load(this.getMidContext(), settingCostElement.getControllingAreaID());
		settingCostElement.setUseCode(settingAccount.getUseCode());
		settingCostElement.setCode(controllingArea.getCode() + "_" + settingAccount.getUseCode());
		settingCostElement.setName(settingAccount.getName().trim());
		// The category changes only when a range matches (positive result); otherwise the cost
		// element keeps its current category.
		int costEleCategory = this.getCostElementCategory(accountChart, settingAccount);
		if (costEleCategory > 0) {
			settingCostElement.setCostEleCategory(costEleCategory);
		}
		this.save(settingCostElement);
	}

	/**
	 * Finds the cost element category for an account from the chart's automatic category ranges,
	 * returning -1 when none match. Rows are checked in load order and the first match wins.
	 */
	private int getCostElementCategory(BK_AccountChart accountChart, BK_Account settingAccount) throws Throwable {
		String accountUseCode = settingAccount.getUseCode();
		int returnI = -1;
		Long accountChartId = accountChart.getOID();

		List<BK_AutoCostElementCategory> list = BK_AutoCostElementCategory.loader(this.getMidContext()).SOID(accountChartId).loadList();
		if (list != null && list.size() > 0) {
			Iterator<BK_AutoCostElementCategory> iterator = list.iterator();
			while (iterator.hasNext()) {
				BK_AutoCostElementCategory ace = iterator.next();
				String fromAccountCode = ace.getFromAccountCode();
				String toAccountCode = ace.getToAccountCode();
				// A row with a blank upper bound matches only its exact lower bound; otherwise the
				// use code must lie between the bounds by string comparison, not numerically.
				// Example: range "600000" to "699999" matches use code "61", since '1' sorts after
				// '0' and before '9'.
				if (ERPStringUtil.isBlankOrNull(toAccountCode) && accountUseCode.compareTo(fromAccountCode) == 0
						|| accountUseCode.compareTo(fromAccountCode) >= 0 && accountUseCode.compareTo(toAccountCode) <= 0) {
					return ace.getCostElementCategory();
				}
			}
		}
		return returnI;
	}

	/**
	 * Creates a primary cost element for the account in one controlling area, skipping charts
	 * without controlling integration, non-positive area IDs, accounts of node type 1 and accounts
	 * with no matching category range.
	 */
	private void createCostElement(BK_AccountChart accountChart, BK_Account settingAccount, Long controllingAreaID) throws Throwable {
		if (accountChart.getControllingIntegration() == 0)
			return;
		if (controllingAreaID <= 0)
			return;
		int nodeType = settingAccount.getNodeType();
		if (nodeType == 1)
			return;
		int costElementCategory = this.getCostElementCategory(accountChart, settingAccount);
		if (costElementCategory <= 0)
			return;
		BK_ControllingArea controllingArea = BK_ControllingArea.load(this.getMidContext(), controllingAreaID);
		CostElement newbillEntity = this.newBillEntity(CostElement.class, "CostElementDictEdit");
		newbillEntity.setNotRunValueChanged();
		newbillEntity.setClientID(this.getMidContext().getClientID());
		newbillEntity.setControllingAreaID(controllingAreaID);
		newbillEntity.setUseCode(settingAccount.getUseCode());
		newbillEntity.setCode(controllingArea.getCode() + "_" + settingAccount.getUseCode());
		newbillEntity.setName(settingAccount.getName().trim());
		int year = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());
		// For year Y this gives Y*10000+101, the yyyyMMdd value of January 1 of the current year;
		// the valid-to date is a fixed upper bound in the same form.
		newbillEntity.setValidDateFrom(new Long(year * 10000 + 100 + 1));
		newbillEntity.setValidDateTo(new Long(99991231));
		newbillEntity.setIsPrimaryCostEle(1);
		newbillEntity.setAccountID(settingAccount.getOID());
		newbillEntity.setCostEleCategory(costElementCategory);
		newbillEntity.setFunctionAreaID(settingAccount.getFunctionAreaID());
		this.save(newbillEntity);
	}

	/**
	 * Validates an account's use code length against the chart's level lengths and then its code
	 * against the parent account and the account group range; any failure throws.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkAccountCode() throws Throwable {
		V_Account account = V_Account.parseEntity(getMidContext());
		String useCode = account.getUseCode();
		int nodeLevel = account.getNodeLevel();
		Long accountChartID = account.getAccountChartID();
		if (accountChartID <= 0) {
			throw new Exception("科目表不能为空！");
		}
		BK_AccountChart accountChart = BK_AccountChart.load(this.getMidContext(), accountChartID);
		int accountCodeLength = 0;
		// The required length is the sum of the chart fields AccountLength1 through
		// AccountLength<nodeLevel>. Example: lengths 4, 2, 2 at node level 3 require 8 characters;
		// a level whose length is zero or below throws.
		for (int i = 0; i < nodeLevel; i++) {
			String paraStr = "AccountLength" + (i + 1);
			Long l = TypeConvertor.toLong(accountChart.valueByFieldKey(paraStr));
			if (l <= 0) {
				throw new Exception("科目级次超出允许的范围！");
			}
			accountCodeLength += l;
		}
		if (useCode.length() != accountCodeLength) {
			throw new Exception("科目代码" + useCode + "格式不符，应为" + accountCodeLength + "位,请检查代码是否错误或上级阶段是否选错！");
		}
		// 校验科目层级关系
		this.checkAccountCodeRules(account.getCode(), account.getUseCode(), account.getParentID(), account.getAccountGroupID());
	}

	/**
	 * The parent check uses the account code (read from the dictionary cache for the parent),
	 * while the group range check uses the use code.
	 */
	private void checkAccountCodeRules(String code, String useCode, Long parentID, Long accountGroupID) throws Throwable {
		if (parentID > 0) {
			String parentCode = TypeConvertor.toString(getMidContext().getDictCache().getItem("Account", parentID.longValue()).getValue("Code"));
			if (!code.startsWith(parentCode)) {
				throw new Exception("科目代码与上级科目代码不一致！");
			}
		}
		FI_AccountGroup ag = FI_AccountGroup.load(this.getMidContext(), accountGroupID);
		String from = ag.getCodeRangeFrom();
		String to = ag.getCodeRangeTo();
		boolean pcc = true;
		// Bounds are trimmed and compared as strings; a blank bound leaves that side open, and two
		// blank bounds accept any code.
		if (!ERPStringUtil.isBlankOrNull(from) && !ERPStringUtil.isBlankOrNull(to)) {
			pcc = (useCode.compareTo(from.trim()) >= 0 && useCode.compareTo(to.trim()) <= 0);
		} else if (!ERPStringUtil.isBlankOrNull(from) && ERPStringUtil.isBlankOrNull(to)) {
			pcc = useCode.compareTo(from.trim()) >= 0;
		} else if (ERPStringUtil.isBlankOrNull(from) && !ERPStringUtil.isBlankOrNull(to)) {
			pcc = useCode.compareTo(to.trim()) <= 0;
		}
		if (!pcc) {
			throw new Exception("代码不在该科目组范围内");
		}
	}

	// 科目是否允许在公司代码中创建及其控制逻辑
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkAccountCompanyCodeDataCanNew() throws Throwable {
		// Only newly added company-code rows are refused when the create block flag is 1;
		// company-code rows that already exist may still be edited.
		V_Account account = V_Account.parseEntity(getMidContext());
		if (account.getIsCreateBlock() == 1 && account.efi_account_CpyCodeDtls() != null && account.efi_account_CpyCodeDtls().size() > 0) {
			for (EFI_Account_CpyCodeDtl dtl : account.efi_account_CpyCodeDtls()) {
				if (dtl.isAddnew()) {
					String useCode = account.getUseCode();
					throw new Exception("科目代码" + useCode + "已设置在公司代码数据创建冻结！");
				}
			}
		}
	}

	/**
	 * For each company-code row with reconciliation type D, K or A, the voucher field for
	 * customer, vendor or asset must have field status 1 in that company code's field-state
	 * settings, or an exception is thrown. Rows of type "_" are skipped, and nothing is checked
	 * when no field states are defined.
	 */
	private void checkCompanyCodeFieldStates(V_Account account) throws Throwable {
		if (account.efi_account_CpyCodeDtls() == null || account.efi_account_CpyCodeDtls().size() == 0) {
			return;
		}
		if (account.efi_account_CpyCode_FldStates() == null || account.efi_account_CpyCode_FldStates().size() == 0) {
			return;
		}
		for (EFI_Account_CpyCodeDtl ccd : account.efi_account_CpyCodeDtls()) {
			Long companyCodeID = ccd.getCompanyCodeID();
			String fieldKeyString = "";
			if (ccd.getReconAccountType().equalsIgnoreCase("_")) {
				continue;
			} else if (ccd.getReconAccountType().equalsIgnoreCase("D")) {
				fieldKeyString = "CustomerID";
			} else if (ccd.getReconAccountType().equalsIgnoreCase("K")) {
				fieldKeyString = "VendorID";
			} else if (ccd.getReconAccountType().equalsIgnoreCase("A")) {
				fieldKeyString = "AssetID";
			}
			List<EFI_Account_CpyCode_FldState> fieldStateList = EntityUtil.filter(account.efi_account_CpyCode_FldStates(),
					EntityUtil.toMap("CompanyCodeID", companyCodeID, "FieldKeyInVoucher", fieldKeyString));
			if (fieldStateList != null && fieldStateList.size() > 0) {
				// Only the first matching field-state row is considered.
				int fieldStatus = fieldStateList.get(0).getFieldStatus();
				if (fieldStatus != 1) {
					throw new Exception("科目统驭科目属性与凭证附加字段控制设置矛盾，请修改");
				}
			}
		}
	}

	// 科目属性变更逻辑检查
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkAccountPropertiesCanModify() throws Throwable {
		// Checks run in this order: field states, then P&L rules for the selected company code,
		// then, for existing accounts only, changes blocked by cost elements or balances.
		V_Account account = V_Account.parseEntity(getMidContext());
		// 属性字段设置控制
		this.checkCompanyCodeFieldStates(account);

		if (account.getCompanyCodeID() > 0 && account.getIsPLStatementAccount() != 0) {
			if (!"_".equalsIgnoreCase(account.getReconAccountType())) {
				throw new Exception("损益表科目的统驭科目类型仅可设置为S 总账科目");
			}
			if (account.getIsUnClearMgt() != 0) {
				throw new Exception("只能对资产负债表科目进行未清项管理");
			}
		}
		BK_Account acc = account.bk_account();
		if (acc.isAddnew()) {
			return;
		}
		// 存在初级成本要素时不能改为资产负债表科目
		if (acc.isColumnUpdated("IsBalanceSheetAccount") && account.getIsBalanceSheetAccount() != 0) {
			// Any cost element of the account, in any controlling area, blocks turning it into a
			// balance-sheet account.
			ECO_CostElement ce = ECO_CostElement.loader(this.getMidContext()).AccountID(account.getID()).loadFirst();
			if (ce != null) {
				throw new Exception("存在对应初级成本要素，无法将科目改为资产负债表科目");
			}
		}
		// 资产负债表科目与损益表科目互相转化有余额不能转
		if (acc.isColumnUpdated("IsPLStatementAccount") && hasBalanceInCompanyCodes(account, true)) {
			// The balance check here spans every company code of the chart, because the P&L flag
			// belongs to the account as a whole.
			if (account.getIsPLStatementAccount() == 0) {
				throw new Exception("科目 " + describeAccount(account) + " 有余额，无法将科目改为资产负债表科目");
			} else {
				throw new Exception("科目 " + describeAccount(account) + " 有余额，无法将科目改为损益表科目");
			}
		}
		if (account.getCompanyCodeID() <= 0) {
			return;
		}
		// From here on only balances in the account's current company code count.
		if (!hasBalanceInCompanyCodes(account, false)) {
			return;
		}
		// 公司代码下有余额，无法修改
		String[] filedKeys = new String[] { "AccountCurrencyID", "TaxCategory", "ReconAccountType", "IsUnClearMgt" };
		// Only the first company-code row of the view is checked for changed fields; any changed
		// field from the list is refused while a balance exists.
		EFI_Account_CpyCodeDtl dtl = account.efi_account_CpyCodeDtls().get(0);
		for (String filedKey : filedKeys) {
			if (dtl.isColumnUpdated(EFI_Account_CpyCodeDtl.columnNameByKey(filedKey))) {
				boolean canModify = false;
				if (filedKey.equalsIgnoreCase("TaxCategory")) {
				}
				if (!canModify) {
					throw new Exception("科目 " + describeAccount(account) + " 有余额，不能修改字段 " + getFieldCaption2(filedKey));
				}
			}
		}
	}

	/**
	 * Reads the field's caption from the V_Account form metadata, for use in error messages.
	 */
	private String getFieldCaption2(String filedKey) throws Throwable {
		return IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm("V_Account")).getFieldCaption(filedKey);
	}

	private String describeAccount(V_Account account) throws Throwable {
		return account.getUseCode() + " " + account.getName();
	}

	/**
	 * The query returns one row per company code and ledger where the account's local debit minus
	 * credit is not zero. True when any of those company codes is in the scope from
	 * getCompanyCodeIDs; for example, a balance only in company code 2000 while the account shows
	 * 1000 gives false when allCompanyCode is false.
	 */
	private boolean hasBalanceInCompanyCodes(V_Account account, boolean allCompanyCode) throws Throwable {
		Long id = account.getOID();
		SqlString sql = new SqlString();
		sql.append("select CompanyCodeID,LedgerID,AccountID, (sum(FirstLocalMoney_Debit)-sum(FirstLocalMoney_Credit)) as LocalBalance from EFI_VoucherNBalance where AccountID=")
				.appendPara(id).append(" group by CompanyCodeID,LedgerID,AccountID having (sum(FirstLocalMoney_Debit)-sum(FirstLocalMoney_Credit))<>0");
		DataTable dt = this.getMidContext().getResultSet(sql);
		if (dt.size() == 0) {
			return false;
		}
		Set<Long> companyCodes = getCompanyCodeIDs(account, allCompanyCode);
		int len = dt.size();
		for (int i = 0; i < len; i++) {
			Long companyID = dt.getLong(i, "CompanyCodeID");
			for (Long compID : companyCodes) {
				if (companyID.equals(compID))
					return true;
			}
		}
		return false;
	}

	// --------------------------科目是否可以删除逻辑判断
	public boolean checkAccountCanDelete() throws Throwable {
		// Returns true or throws; a failed check never produces false.
		V_Account account = V_Account.parseEntity(getMidContext());
		if (account.getAccountChartID() <= 0) {
			return true;
		}

		if (this.isUsedInVoucher(account.getID())) {
			throw new Exception("科目已在凭证中使用，请先删除凭证！");
		}
		// Balance-sheet accounts need only the voucher check; P&L accounts must also have no cost
		// element in any controlling area of the chart's company codes.
		if (account.getIsPLStatementAccount() == 0) {
			return true;
		}
		Set<Long> companyCodeIDs = this.getCompanyCodeIDs(account, true);
		if (companyCodeIDs.size() == 0)
			return true;
		Set<Long> controllingAreds = this.getControllingAreaIDs(companyCodeIDs);
		if (controllingAreds.size() == 0)
			return true;
		for (Long controllingAreaID : controllingAreds) {
			CostElement ce = CostElement.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).AccountID(account.getID()).load();
			if (ce != null) {
				throw new Exception("科目已生成成本要素，请先删除成本要素！");
			}
		}
		return true;
	}

	/**
	 * One voucher line posted to the account is enough to count as used.
	 */
	private boolean isUsedInVoucher(Long accountID) throws Throwable {
		EFI_VoucherDtl vc = EFI_VoucherDtl.loader(this.getMidContext()).AccountID(accountID).loadFirst();
		return (vc != null);
	}

	// -------------------------科目删除与恢复逻辑
	public void deleteAndRecoverAccount(String useCode, Long companyCode, int status) throws Throwable {

		// The account is looked up by the given code. With a company code, the status is set for
		// that company code, and cascades down to enabled direct children when a node-type-1
		// account gets status 0, or up to the direct parent when a node-type-0 account gets status
		// 1.
		BK_Account account = BK_Account.loader(_context).Code(useCode).load();
		if (companyCode.longValue() != 0) {
			this.updateAccountStatus(account, companyCode, status);
			if (account.getNodeType() == 1 && status == 0) {
				List<BK_Account> childs = BK_Account.loader(_context).ParentID(account.getOID()).loadList();
				if (childs != null && childs.size() > 0) {
					for (BK_Account ac : childs) {
						if (ac.getEnable() == 0) {
							continue;
						}
						this.updateAccountStatus(ac, companyCode, status);
					}
				}
			} else if (account.getNodeType() == 0 && status == 1) {
				BK_Account parent = BK_Account.loader(_context).OID(account.getParentID()).load();
				if (parent != null) {
					this.updateAccountStatus(parent, companyCode, status);
				}

			}
		} else {
			// Without a company code only status 0 is applied, to every company-code row of the
			// account and of its direct children; status 1 does nothing here.
			if (status == 0) {
				this.updateAccountStatus(account, null, status);
				if (account.getNodeType() == 1) {
					List<BK_Account> childs = BK_Account.loader(_context).ParentID(account.getOID()).loadList();
					if (childs != null) {
						for (BK_Account ac : childs) {
							this.updateAccountStatus(BK_Account.loader(_context).OID(ac.getOID()).load(), null, status);
						}
					}
				}
			}
		}
	}

	/**
	 * With a null company code every company-code row of the account gets the status and the whole
	 * list is saved, changed or not; with a company code only that row is saved, and only when its
	 * status differs.
	 */
	private void updateAccountStatus(BK_Account account, Long companyCode, int status) throws Throwable {
		if (companyCode == null) {
			List<EFI_Account_CpyCodeDtl> childs = EFI_Account_CpyCodeDtl.loader(_context).SOID(account.getSOID()).loadList();
			if (childs != null) {
				for (EFI_Account_CpyCodeDtl ccd : childs) {
					if (ccd.getStatus() == status)
						continue;
					ccd.setStatus(status);
				}
				save(childs, "V_Account");
			}
		} else {
			EFI_Account_CpyCodeDtl ccd = EFI_Account_CpyCodeDtl.loader(_context).SOID(account.getSOID()).CompanyCodeID(companyCode).load();
			if (ccd != null) {

				if (ccd.getStatus() != status) {
					ccd.setStatus(status);
					save(ccd, "V_Account");
				}
			}
		}
	}

	/**
	 * Sends an UpdateTabCaption command to the client for the company-code tab, using mode
	 * "default" for status 1 and "del" for any other status.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changePanelName(int status) throws Throwable {
		String mode = "";
		if (status == 1) {
			mode = "default";
		} else {
			mode = "del";
		}
		RichDocument document = getDocument();
		String tabKey = "tab_companycodeData";
		JSONObject extParas = new JSONObject();
		extParas.put("tabKey", tabKey);
		extParas.put("mode", mode);
		document.appendUICommand(new UICommand("UpdateTabCaption", extParas));
	}
}
