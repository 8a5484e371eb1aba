/*
 * Creates or updates statistical cost elements for the reconcilable accounts that asset accounting
 * uses within one controlling area. createStatisticalCostElements walks each company code assigned
 * to the area. It collects accounts from the functional-area replacement rows of the company's
 * account chart, and from the account-determination rows of every depreciation chart assigned to
 * the company, keeping only those that addAccountIfReconcilable accepts. Each collected account is
 * then matched to an existing category-90 cost element or given a new one, and filled by
 * fillCostElement. Outside test mode, the account is enabled and both records are saved. The
 * result table is created lazily by checkExistingElement and returned.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_CreateStatisticalCostElements;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.CostElement;
import com.vellelia.erp.billentity.EAM_AsgDepChartToCompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountBal;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountHead;
import com.vellelia.erp.billentity.EGS_IGReplaceAccFunAreaDtl;
import com.vellelia.erp.billentity.EGS_IGReplaceAccFunAreaHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AMCostElementsFormula extends EntityContextAction {
	/**
	 * Created on the first checkExistingElement call and kept for the life of this instance; it
	 * stays null, and is returned as null, when no positive account ID reaches the final loop.
	 */
	private DataTable resultTable = null;
	
	public AMCostElementsFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns 0 for a non-positive card ID without reading the database; otherwise loads the asset
	 * card and returns its investment order ID.
	 */
	public Long getAssetInvestOrderID(Long assetCode) throws Throwable {
		if(assetCode<=0L)return 0L;
		return EAM_AssetsCard.load(getMidContext(), assetCode).getInvestOrderID();
	}
	
	public DataTable createStatisticalCostElements() throws Throwable {
		AM_CreateStatisticalCostElements amCreateElements = AM_CreateStatisticalCostElements.parseEntity(getMidContext());
		Long controAreaId = amCreateElements.getControllingAreaID();
		Long fromValidDate = amCreateElements.getFromValidDate();
		Long toValidDate = amCreateElements.getToValidDate();
		int isTest = amCreateElements.getIsTest();
		// Validation runs before any loading, so a missing area or a reversed range fails with no
		// side effects; equal from and to dates are accepted.
		if (controAreaId <= 0) {
			throw new Exception("成本控制不能为空");
		}
		if (fromValidDate > toValidDate) {
			throw new Exception("开始有效期不能大于截止有效期");
		}
		// Each row assigns one company code to the controlling area (SOID); with none there is
		// nothing to scan, so this raises an error instead of returning an empty result.
		List<ECO_controllingArea_CpyCodeDtl> eco_controlAreas = ECO_controllingArea_CpyCodeDtl.loader(getMidContext())
				.SOID(controAreaId).loadList();
		if (eco_controlAreas == null || eco_controlAreas.size() == 0) {
			throw new Exception("该成本控制范围未分配公司代码");
		}
		// A set, so an account reached from several companies, charts or determination fields is
		// processed only once.
		Set<Long> accountIdSet = new HashSet<Long>();
		for (ECO_controllingArea_CpyCodeDtl control_CompanyCode : eco_controlAreas) {
			Long companyCodeID = control_CompanyCode.getCompanyCodeID();
			// 公司所在会计科目表
			BK_CompanyCode loaderCompanyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
			Long accountChartID = loaderCompanyCode.getAccountChartID();
			// 功能科目
			List<EGS_IGReplaceAccFunAreaHead> igReplaceHead = EGS_IGReplaceAccFunAreaHead.loader(getMidContext())
					.AccountChartID(accountChartID).loadList();
			// Every replacement head for the company's account chart is scanned; heads without
			// detail rows are skipped.
			if (igReplaceHead != null && igReplaceHead.size() > 0) {
				for (EGS_IGReplaceAccFunAreaHead eGS_IGReplaceAccFunAreaHead : igReplaceHead) {
					List<EGS_IGReplaceAccFunAreaDtl> igReplaceDtls = EGS_IGReplaceAccFunAreaDtl.loader(getMidContext())
							.SOID(eGS_IGReplaceAccFunAreaHead.getSOID()).loadList();
					if (igReplaceDtls == null || igReplaceDtls.size() == 0) {
						continue;
					}
					for (EGS_IGReplaceAccFunAreaDtl igorder_fixAssets : igReplaceDtls) {
						Long functionalAccountID = igorder_fixAssets.getFunctionalAccountID();
						addAccountIfReconcilable(accountIdSet, companyCodeID, functionalAccountID);
					}
				}
			}
			// 公司代码分配的折旧表
			List<EAM_AsgDepChartToCompanyCode> loadDepartChartList = EAM_AsgDepChartToCompanyCode.loader(getMidContext())
					.CompanyCodeID(companyCodeID).loadList();
			if (loadDepartChartList == null || loadDepartChartList.size() == 0) {
				continue;
			}
			// Determination heads must match both this depreciation chart and the company's
			// account chart. Each balance row then offers eighteen account fields, each checked
			// separately.
			for (EAM_AsgDepChartToCompanyCode asgDepart : loadDepartChartList) {
				Long departChartID = asgDepart.getDepreciationChartID();
				// 科目分配
				List<EGS_AMDeterminaAccountHead> amDetermianAccountHeads = EGS_AMDeterminaAccountHead
						.loader(getMidContext()).DepreciationChartID(departChartID).AccountChartID(accountChartID)
						.loadList();
				if (amDetermianAccountHeads == null || amDetermianAccountHeads.size() == 0) {
					continue;
				}
				for (EGS_AMDeterminaAccountHead accountHead : amDetermianAccountHeads) {
					Long determiAccountHeadID = accountHead.getSOID();
					List<EGS_AMDeterminaAccountBal> amDetermianAccounts = EGS_AMDeterminaAccountBal
							.loader(getMidContext()).SOID(determiAccountHeadID).loadList();
					if (amDetermianAccounts == null || amDetermianAccounts.size() == 0) {
						continue;
					}
					//获取所有科目
					for (EGS_AMDeterminaAccountBal accountBal : amDetermianAccounts) {
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getProductionCost());// 从生产成本转入
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getAcquisFromComp());// 购买自内部公司
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getPayments());// 付款
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getFromCapitaliz());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getContraAccount());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getPaymentsClearing());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getAssetsRetirementLoss());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getExpenseAndPurchaseProductCostID());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getSalesRevenueAccount());//退废销售收入金额
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getReverseAccountResetAPC());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getProfitOnSalesOfAssets());//出售利润
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getLossOnSalesOfAssets());//出售损失
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getAssetunderBuild2CostElement());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getSalesRevenueToAffilCompanies());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getCapitalGaporNonbusinessIncome());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getInvestmentFundClearingAccount());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getInvestmentFundReturns());
						addAccountIfReconcilable(accountIdSet, companyCodeID, accountBal.getInvestmentFundPayAgain());
					}
				}

			}

		}
		// Existing elements are loaded once, before the loop, filtered to category 90 and to
		// Enable of at least 0 and below 2. Elements created in this loop are not added to the
		// list, which is not needed because each account occurs once in the set.
		List<ECO_CostElement> loadCostElements = ECO_CostElement.loader(getMidContext()).ControllingAreaID(controAreaId)
				.CostEleCategory(90).Enable(">=", 0).Enable("<", 2).loadList();
		for (Long accountID : accountIdSet) {
			if (accountID <= 0)
				continue;
			CostElement costElement = findElementByAccount(loadCostElements, accountID);
			if(costElement == null) {
				// With no match a new element is used; as long as its dates are 0 or less,
				// fillCostElement gives it the requested range unchanged.
				costElement = newBillEntity(CostElement.class);
			}
			fillCostElement(costElement, accountID, controAreaId, fromValidDate, toValidDate);
			// Called in test mode too, so the result table exists whenever at least one account is
			// processed.
			checkExistingElement(costElement.eco_costElement());
			// Only isTest 0 writes anything. The account is enabled and saved under the V_Account
			// form before the cost element is saved; any other value leaves both unsaved.
			if (isTest == 0) {
				BK_Account account = BK_Account.load(getMidContext(), accountID);
				account.setEnable(1);
				save(account, "V_Account");
				save(costElement);
			}
		}
		return resultTable;
	}
	
	private void checkExistingElement(ECO_CostElement costElement) throws Throwable {
		// Builds a new AM_CreateStatisticalCostElementsResult document on first use and keeps its
		// grid table.
		if (resultTable == null) {
			resultTable = MidContextTool.newDocument(getMidContext(), "AM_CreateStatisticalCostElementsResult")
					.getDataTable("AM_CreateStatisticalCostElementsResultgrid0_NODB");
		}
		String elementName = costElement.getName();
		if (!costElement.isAddnew()) {
			Long fromDate = costElement.getValidDateFrom();
			Long toDate = costElement.getValidDateTo();
			String message = fromDate + " - " + toDate + " " + "成本要素已存在";
		}
	}
	
	/**
	 * Overwrites code, name, use code and account on every call, so an existing element is renamed
	 * to match its account's current data.
	 */
	private void fillCostElement(CostElement costElement, Long accountID, Long controllingAreaID, Long fromValidDate,
			Long toValidDate) throws Throwable {
		BK_Account account = BK_Account.load(getMidContext(), accountID);
		BK_ControllingArea controllingArea = BK_ControllingArea.load(getMidContext(), controllingAreaID);
		costElement.setClientID(getMidContext().getClientID());
		costElement.setControllingAreaID(controllingAreaID);
		costElement.setUseCode(account.getUseCode());
		// Example: area code A1 and use code 6601 give element code A1_6601.
		costElement.setCode(controllingArea.getCode() + "_" + account.getUseCode());
		costElement.setName(account.getName());
		// The validity range only widens. With a stored range of 5 to 8, a request of 3 to 10
		// gives 3 to 10, while a request of 6 to 7 keeps 5 to 8. A stored value of 0 or less takes
		// the requested one.
		if (costElement.getValidDateFrom() <= 0L || costElement.getValidDateFrom() > fromValidDate) {
			costElement.setValidDateFrom(fromValidDate);
		}
		if (costElement.getValidDateTo() <= 0L || costElement.getValidDateTo() < toValidDate) {
			costElement.setValidDateTo(toValidDate);
		}
		costElement.setIsPrimaryCostEle(1);
		costElement.setAccountID(account.getSOID());
		costElement.setCostEleCategory(90);
	}
	/**
	 * Linear scan of the preloaded list that returns the first element with a matching account.
	 * The full CostElement is loaded by SOID, so saving it updates that element rather than adding
	 * another.
	 */
	private CostElement findElementByAccount(List<ECO_CostElement> costElementList, Long accountId) throws Throwable {
		if (costElementList == null || costElementList.size() == 0) {
			return null;
		}
		for (ECO_CostElement eco_CostElement : costElementList) {
			if (eco_CostElement.getAccountID().equals(accountId)) {
				return CostElement.load(getMidContext(), eco_CostElement.getSOID());
			}
		}
		return null;
	}

	/**
	 * 如果是对账会计科目则需要科目
	 * 
	 * @param accountIdSet
	 * @param companyCodeId
	 * @param accountId
	 * @throws Throwable 
	 */
	private void addAccountIfReconcilable(Set<Long> accountIdSet, Long companyCodeId, Long accountId) throws Throwable {
		// Non-positive company or account IDs are ignored without a lookup.
		if(companyCodeId<=0L || accountId <= 0L) {
			return;
		}
		// Keeps the account only if it has a company-code detail row for this company with
		// reconciliation account type A; without such a row the account is skipped.
		EFI_Account_CpyCodeDtl amPaymentPlanHead = EFI_Account_CpyCodeDtl.loader(getMidContext()).SOID(accountId).CompanyCodeID(companyCodeId).ReconAccountType("A").load();
		if(amPaymentPlanHead == null) {
			return;
		}	
		accountIdSet.add(accountId);
	}

}
