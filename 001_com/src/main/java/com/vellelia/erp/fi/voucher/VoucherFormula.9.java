package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EPA_assignmentCostObject;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.FI_AssignMentRule;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Voucher line checks for one detail entry. Failures throw FIVoucherErrorInfo, mostly tagged with
 * the entry's sequence so the message points at the offending line. Some checks also rewrite
 * fields on the entry.
 */
public class VoucherFormula extends EntityContextAction {


	
	private Map<String, String> stringCache;
	

	/**
	 * Returns the assignment rule from the account's company-code data. If that has none, it falls
	 * back to the customer (D) or vendor (K) company-code data. Returns null when no positive rule
	 * ID is found.
	 */
	private FI_AssignMentRule loadAssignmentRule(EFI_VoucherDtl_Entry vdEntry)
			throws Throwable {

		Long companyCodeID = vdEntry.getNewCompanyCodeID();
		String accountType = vdEntry.getAccountType();
		Long accountID = vdEntry.getAccountID();
		Long customerID = vdEntry.getCustomerID();
		Long vendorID = vdEntry.getVendorID();

		// 首先使用科目主数据中的分配规则。如果无法获取则使用客户/供应商等主数据中的
		EFI_Account_CpyCodeDtl accountCpyCode = EFI_Account_CpyCodeDtl.loader(
				this.getMidContext()).SOID(accountID)
				.CompanyCodeID(companyCodeID).loadNotNull();
		Long assignmentRuleID = accountCpyCode.getAssignmentRuleID();
		// Only D and K entries get a fallback; other account types keep the account's non-positive
		// ID and yield null.
		if (assignmentRuleID <= 0) {
			if ("D".equalsIgnoreCase(accountType)) {
				EFI_Customer_CpyCodeDtl customerCpyCodeDtl = EFI_Customer_CpyCodeDtl
						.loader(this.getMidContext()).SOID(customerID)
						.CompanyCodeID(companyCodeID).loadNotNull();
				assignmentRuleID = customerCpyCodeDtl.getAssignmentRuleID();
			} else if ("K".equalsIgnoreCase(accountType)) {
				EFI_Vendor_CpyCodeDtl vendorCpyCodeDtl = EFI_Vendor_CpyCodeDtl
						.loader(this.getMidContext()).SOID(vendorID)
						.CompanyCodeID(companyCodeID).loadNotNull();
				assignmentRuleID = vendorCpyCodeDtl.getAssignmentRuleID();
			}
		}
		if (assignmentRuleID > 0) {
			FI_AssignMentRule assignmentRule = FI_AssignMentRule.load(
					this.getMidContext(), assignmentRuleID);
			return assignmentRule;
		}
		return null;
	}

	/**
	 * 检查税码是否符合条件
	 * 
	 * @param vdEntry
	 * @return
	 * @throws Throwable
	 */
	private boolean checkTaxCode(EFI_VoucherDtl_Entry vdEntry) throws Throwable {
		Long companyCodeID = vdEntry.getNewCompanyCodeID();
		Long accountID = vdEntry.getAccountID();
		// 没有输入财务会计科目和公司代码时，不检查
		if (companyCodeID <= 0 || accountID <= 0) {
			return true;
		}
		// 特殊总账交易类型为1时，清空税码
		Long specialGLID = vdEntry.getSpecialGLID();
		// Special GL transaction type 1 clears any entered tax code and skips every later tax
		// check, so the code is dropped rather than rejected.
		if (specialGLID > 0) {
			EFI_SpecialGL sgl = EFI_SpecialGL.load(getMidContext(), specialGLID);
			if (1 == sgl.getSpecialGLTransactionType()) {
				vdEntry.setTaxCodeID(0L);
				return true;
			}
		}

		EFI_Account_CpyCodeDtl accountCpyCode = EFI_Account_CpyCodeDtl.loader(
				this.getMidContext()).SOID(accountID)
				.CompanyCodeID(companyCodeID).load();
		// An account with no company-code data is not tax-checked.
		if (accountCpyCode == null) {
			return true;
		}
		Long taxCodeID = vdEntry.getTaxCodeID();
		// taxCode stays null when no ID is entered. The empty-ID checks below return or throw
		// before taxCode is dereferenced.
		EGS_TaxCode taxCode = taxCodeID > 0 ? EGS_TaxCode.load(
				this.getMidContext(), taxCodeID) : null;
		int isPostingWithoutTaxCode = accountCpyCode
				.getIsPostingWithoutTaxCode();
		String taxCategory = accountCpyCode.getTaxCategory();
		// Category "_" forbids any tax code on the account.
		if ("_".equalsIgnoreCase(taxCategory)) {
			if (taxCodeID > 0) {
				BK_CompanyCode cpyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
				BK_Account account = BK_Account.load(this.getMidContext(), accountID);
				throw new FIVoucherErrorInfo(vdEntry.getSequence(), "因为不允许对公司代码 "+cpyCode.getCode() +" 科目 "+account.getUseCode() +" 进行销项/进项税相关操作，所以税码 "+taxCode.getCode() +" 无效。");
			}
			return true;
		} else if ("<".equalsIgnoreCase(taxCategory) || ">".equalsIgnoreCase(taxCategory)) {
			// 必须输入税码，基准金额必须大于零
			if (taxCodeID <= 0) {
				BK_Account account = BK_Account.load(this.getMidContext(), accountID);
				throw new FIVoucherErrorInfo(vdEntry.getSequence(), "税码不能为空(科目 "+account.getUseCode()+" )");
			}

			BigDecimal taxBaseMoney = vdEntry.getTaxBaseMoney();
			if (BigDecimal.ZERO.compareTo(taxBaseMoney) >= 0) {
				BK_Account account = BK_Account.load(this.getMidContext(), accountID);
				throw new FIVoucherErrorInfo(vdEntry.getSequence(), "基准金额不能为空，且必须大于零(科目 "+account.getUseCode()+" )");
			}
			
		}

		// 允许不输入税码时，可以为空，否则不能为空
		if (isPostingWithoutTaxCode == 0 && taxCodeID <= 0) {
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "税码不能为空(科目 "+account.getUseCode()+" )");
		} else if (taxCodeID <= 0) {
			return true;
		}
		// Categories "-" and "<" reject output codes ("O"); "+" and ">" reject input codes ("I").
		// A positive numeric category is the single allowed tax code ID: category "1001" accepts
		// only tax code ID 1001.
		String taxCodeType = taxCode.getType_Col();
		if (("-".equalsIgnoreCase(taxCategory) || "<".equalsIgnoreCase(taxCategory))
				&& "O".equalsIgnoreCase(taxCodeType)) {
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "税码不合法，科目 "+account.getUseCode()+" 只允许进项税");
		} else if (("+".equalsIgnoreCase(taxCategory) || ">".equalsIgnoreCase(taxCategory))
				&& "I".equalsIgnoreCase(taxCodeType)) {
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "税码不合法，科目 "+account.getUseCode()+" 只允许销项税");
		} else if (VarUtil.isNumeric(taxCategory) 
				&& TypeConvertor.toLong(taxCategory) > 0
				&& !TypeConvertor.toLong(taxCategory).equals(taxCodeID)) {
			EGS_TaxCode specifiedTaxCode =  EGS_TaxCode.load(this.getMidContext(), TypeConvertor.toLong(taxCategory));
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "税码不合法，科目 "+account.getUseCode()+" 只允许"+specifiedTaxCode.getCode()+" "+specifiedTaxCode.getName());
		}
		return true;
	}

	/**
	 * The account must exist in the entry's company code. Recon types A, K and D must match the
	 * entry's account type; any other recon type, or none, is not compared.
	 */
	private void checkReconAccountType(EFI_VoucherDtl_Entry vdEntry)
			throws Throwable {
		Long accountID = vdEntry.getAccountID();
		EFI_Account_CpyCodeDtl accountCpyCode = EFI_Account_CpyCodeDtl.loader(
				this.getMidContext()).SOID(accountID)
				.CompanyCodeID(vdEntry.getNewCompanyCodeID()).load();
		if (accountCpyCode == null) {
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			BK_CompanyCode cpyCode = BK_CompanyCode.load(this.getMidContext(), vdEntry.getNewCompanyCodeID());
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目 "+account.getUseCode()+" 在公司代码"+cpyCode.getCode()+"中未定义");
		}
		String reconAccountType = accountCpyCode.getReconAccountType();
		if ("A".equalsIgnoreCase(reconAccountType)
				|| "K".equalsIgnoreCase(reconAccountType)
				|| "D".equalsIgnoreCase(reconAccountType)) {
			if (!reconAccountType.equalsIgnoreCase(vdEntry.getAccountType())) {
				BK_Account account = BK_Account.load(this.getMidContext(), accountID);
				BK_CompanyCode cpyCode = BK_CompanyCode.load(this.getMidContext(), vdEntry.getNewCompanyCodeID());
				EFI_PostingKey pk = EFI_PostingKey.load(this.getMidContext(), vdEntry.getPostingKeyID());
				throw new FIVoucherErrorInfo("公司代码 "+cpyCode.getCode()+" 中的科目 "+account.getUseCode()+" 统驭科目类型标记为 "+reconAccountType + "，与过账码 "+pk.getCode()+" 的科目类型不一致，不能记账");
			}
		}
	}

	private void checkAccountPosting(EFI_VoucherDtl_Entry vdEntry) throws Throwable {
		Long companyCodeID = vdEntry.getNewCompanyCodeID();
		Long accountID = vdEntry.getAccountID();
		// Without both a company code and an account there is nothing to check.
		if (companyCodeID <= 0||accountID<=0) {
			return;
		}

		BK_Account account = BK_Account.load(getMidContext(), accountID);
		// Summary accounts (node type 1) and chart-level posting blocks are rejected even when the
		// account has no company-code data.
		if (account.getNodeType() == 1) {
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目 "+account.getUseCode() +" 为汇总级科目，不能用于记账！");
		}
		if (account.getIsPostBlockForChart() == 1) {
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目"+account.getUseCode()+"在科目表上已记账冻结");
		}
		EFI_Account_CpyCodeDtl accountCpyCodeDtl = EFI_Account_CpyCodeDtl
				.loader(getMidContext()).SOID(accountID)
				.CompanyCodeID(companyCodeID).load();
		// The company-level block, direction and currency checks need company-code data; without
		// it the entry passes.
		if (accountCpyCodeDtl == null) {
			return;
		}
		if (accountCpyCodeDtl.getIsPostBlockForCompanyCode() == 1) {
			String cpyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCode();
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目"+account.getUseCode()+"在公司代码"+cpyCode+"上已记账冻结");
		}
		// 检查科目方向是否匹配
		if (accountCpyCodeDtl.getIsControlDirection() == 1
				&& vdEntry.getDirection() != accountCpyCodeDtl
						.getBalanceDirection()) {
			String cpyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCode();
			String accountCode = BK_Account.load(this.getMidContext(), accountID).getUseCode();
			String direction;
			if (accountCpyCodeDtl.getBalanceDirection() == 1) {
				direction = "借方";
			} else {
				direction = "贷方";
			}
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "因为公司代码 "+cpyCode +" 科目 "+accountCode+" 方向只能在"+direction+"，所以无效。");
		}
		Long itemCurrencyID = vdEntry.getItemCurrencyID();
		// For accounts limited to company-code currency, entries of item type "EGL" are excluded.
		// Other entries are rewritten rather than rejected: their currency and money are replaced
		// by the first local currency values.
		if (accountCpyCodeDtl.getIsOnlyCpyCodeCurrencyPosting() == 1
				&& !"EGL".equals(vdEntry.getItemType())) {
			if (!itemCurrencyID.equals(vdEntry.getItemFirstLocalCurrencyID())) {
				vdEntry.setItemCurrencyID(vdEntry.getItemFirstLocalCurrencyID());
				vdEntry.setMoney(vdEntry.getFirstLocalCurrencyMoney());
			}
		} else {
			// 检查原交易币种是否满足过账要求
			Long accountCurrencyID = accountCpyCodeDtl.getAccountCurrencyID();
			// A foreign account currency forces the item currency to match it. When the account
			// currency is the company currency, any item currency passes.
			if (!accountCurrencyID.equals(BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCurrencyID())
					&& !itemCurrencyID.equals(accountCurrencyID)) {
				BK_Currency currency = BK_Currency.load(this.getMidContext(), accountCurrencyID);
				throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目只能使用币种 "+currency.getCode() +" 过账");
			}
		}
	}

	private void checkCostObjectAssigned(EFI_VoucherDtl_Entry vdEntry)
			throws Throwable {
		Long costElementID = vdEntry.getCostElementID();
		// 没有输入成本要素时，不检查
		if (costElementID <= 0) {
			return;
		}
		ECO_CostElement costElement = ECO_CostElement.load(this.getMidContext(),
				costElementID);
		// 成本要素类别为90时，不检查
		if (costElement.getCostEleCategory() == 90) {
			return;
		}
		boolean hasCostAssignment = false;
		String orderCategory = vdEntry.getOrderCategory();
		Long orderID = vdEntry.getOrderID(); // 订单
		Long costCenterID = vdEntry.getCostCenterID(); // 成本中心
		Long wbsElementID = vdEntry.getWBSElementID(); // WBS元素
		Long networkID = vdEntry.getNetworkID(); // 网络
		Long activityID = vdEntry.getActivityID(); // 活动ID
		// 内部订单
		if (orderID > 0 && "01".equalsIgnoreCase(orderCategory)) {
			ECO_CostOrder costOrder = ECO_CostOrder.load(this.getMidContext(),
					orderID);
			int isStaticalOrder = costOrder.getIsStaticalOrder();
			Long postingCostCenterID = costOrder.getPostingCostCenterID();
			hasCostAssignment = isStaticalOrder == 0;
			// 如果是统计型内部订单，则使用过账成本中心
			if (isStaticalOrder != 0 && postingCostCenterID > 0) {
				costCenterID = postingCostCenterID;
				vdEntry.setCostCenterID(costCenterID);
				hasCostAssignment = true;
			}
		}
		// 其他订单不检查，均做分配
		else if (orderID > 0) {
			hasCostAssignment = true;
		}
		// WBS元素
		if (wbsElementID > 0) {
			EPS_WBSElement wbsElement = EPS_WBSElement.load(this.getMidContext(),
					wbsElementID);
			int isStatistical = wbsElement.getIsStatistical();
			// 实际过账成本中心
			Long actuallyPostingCostCenter = wbsElement
					.getActuallyPostingCostCenter();
			hasCostAssignment = isStatistical == 0;
			// 如果WBS统计则更新过账成本中心
			if (isStatistical != 0 && actuallyPostingCostCenter > 0) {
				costCenterID = actuallyPostingCostCenter;
				vdEntry.setCostCenterID(costCenterID);
				hasCostAssignment = true;
			}
		}
		// 网络
		if (networkID > 0) {
			hasCostAssignment = true;
		}
		// 活动
		if (activityID > 0) {
			hasCostAssignment = true;
		}
		// 成本中心
		if (costCenterID > 0) {
			hasCostAssignment = true;
		}
		// 未指定分配对象时，使用默认分配对象
		if (!hasCostAssignment) {
			hasCostAssignment = assignDefaultCostObject(vdEntry);
		}
		if (!hasCostAssignment) {
			Long accountID = vdEntry.getAccountID();
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目"+ account.getUseCode()+"要求一个成本会计分配");
		}
	}

	/**
	 * 分配默认的分配对象
	 * 
	 * @param vdEntry
	 */
	private boolean assignDefaultCostObject(EFI_VoucherDtl_Entry vdEntry)
			throws Throwable {
		boolean assigned = false;
		Long costElementID = vdEntry.getCostElementID();
		Long companyCodeID = vdEntry.getNewCompanyCodeID();
		ECO_CostElement costElement = ECO_CostElement.load(getMidContext(),
				costElementID);
		EPA_assignmentCostObject assignmentCostObject = EPA_assignmentCostObject
				.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
				.CostElementID(costElementID).load();
		Long costCenterID = 0l;
		String orderCategory = null;
		Long internalOrderID = 0l;
		if (assignmentCostObject != null) {
			costCenterID = assignmentCostObject.getCostCenterID();
			orderCategory = assignmentCostObject.getOrderCategory();
			internalOrderID = assignmentCostObject.getOrderID();
		} else if (costElement != null) {
			costCenterID = costElement.getCostCenterID();
		}
		if (vdEntry.getOrderID() <= 0) {
			
				if (internalOrderID > 0) {
					vdEntry.setOrderCategory(orderCategory);
					vdEntry.setOrderID(internalOrderID);
					assigned = true;
				} else {
					// With no default order, the category is reset to "_", and the item key is
					// always recomputed from the category.
					vdEntry.setOrderCategory("_");
					vdEntry.setOrderID(0L);
				}
				vdEntry.setOrderIDItemKey(getOrderItemKey(vdEntry.getOrderCategory()));
		}
		if (vdEntry.getCostCenterID() <= 0) {
			if (costCenterID > 0) {
				vdEntry.setCostCenterID(costCenterID);
				assigned = true;
			} else {
				vdEntry.setCostCenterID(0L);
			}
		}
		return assigned;
	}

	/**
	 * Returns a message instead of throwing; an empty string means the account type is allowed.
	 */
	public String checkVoucherType(Long voucherTypeID, String accountType) throws Throwable {
		return this.checkAccountTypeAllowed(voucherTypeID, accountType, false);
	}

	private String checkAccountTypeAllowed(Long voucherTypeID, String accountType, boolean isThrowExp) throws Throwable {
		// Only negative voucher type IDs are rejected here.
		if (voucherTypeID < 0) {
			if (!isThrowExp) {
				return "凭证类型不能为空";
			}
			throw new Exception("凭证类型不能为空");
		}

		if (ERPStringUtil.isBlankOrNull(accountType)) {
			if (!isThrowExp) {
				return "科目类型不能为空";
			}
			throw new Exception("科目类型不能为空");
		}

		BK_VoucherType voucherType = BK_VoucherType.load(getMidContext(), voucherTypeID);
		boolean allowed = false;
		// The match is case-sensitive. Letters other than S, A, D, K and M are never allowed.
		if ("S".equals(accountType)) {
			allowed = voucherType.getIsAllowGLAccount() == 1;
		} else if ("A".equals(accountType)) {
			allowed = voucherType.getIsAllowAssets() == 1;
		} else if ("D".equals(accountType)) {
			allowed = voucherType.getIsAllowCustomer() == 1;
		} else if ("K".equals(accountType)) {
			allowed = voucherType.getIsAllowVendor() == 1;
		} else if ("M".equals(accountType)) {
			allowed = voucherType.getIsAllowMaterial() == 1;
		}
		if (!allowed) {
			if (!isThrowExp) {
				return "没有为凭证类型 " + voucherType.getCode() + " " + voucherType.getName() + "定义科目类型 " + accountType;
			}
			throw new FIVoucherErrorInfo("没有为凭证类型 " + voucherType.getCode() + " " + voucherType.getName() + "定义科目类型 " + accountType);
		}
		return "";
	}

	private void checkFiscalYear(Long companyID, int year, Long itemPostingDate) throws Throwable {
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		BK_CompanyCode cpyCode = BK_CompanyCode.load(this.getMidContext(), companyID);
		// The fiscal year comes from the company code's period type applied to the posting date,
		// and must equal the given year.
		int yearFactor = periodFormula.getYearByDate(cpyCode.getPeriodTypeID(), itemPostingDate);
		if (yearFactor != year) {
			throw new UserException(12345, "资产价值日与过账日期不在同一年份，不能过账。");
		}
	}


}
