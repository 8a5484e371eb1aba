/*
 * Creates statistical cost elements (category 90) for the accounts that asset accounting uses in a
 * controlling area, and shows them in a result form. createStatisticalCostElements validates the
 * form parameters and walks every company code assigned to the area. It collects accounts from
 * functional-area replacement rules of the company's account chart and from account determination
 * rows of each depreciation chart assigned to the company. collectAccount keeps only accounts with
 * a company-code detail of reconciliation type A. Each collected account reuses a matching
 * existing element or gets a new one, which initCostElement fills. fillResultRow lists it, and the
 * element is saved and its account enabled unless the run is a test. getAssetInvestOrderID is a
 * separate lookup of an asset card's cost order.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_CreateStatisticalCostElements;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssignDepChartToCpyCode;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountBal;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountHead;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EGS_IGReplaceAccFunAreaDtl;
import com.vellelia.erp.billentity.EGS_IGReplaceAccFunAreaHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class CostElementsFormula extends EntityContextAction {
	public CostElementsFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Returns 0 without loading anything when the ID is zero or negative; otherwise it returns the
	 * card's cost order ID. A null ID throws NullPointerException on the comparison.
	 */
	public Long getAssetInvestOrderID(Long assetCardID) throws Throwable{
		Long orderID = 0L;
		if(assetCardID <= 0){
			return orderID;
		}
		
		EAM_AssetCard assetCard = EAM_AssetCard.load(this.getMidContext(), assetCardID);
		orderID = assetCard.getCostOrderID();
		return orderID;
	}

	/**
	 * Both fields are created lazily by fillResultRow when the first row is added, or before the
	 * result form is shown when no row was added.
	 */
	private DataTable resultTable;
	private RichDocument resultDocument = null;

	/**
	 * Reads its parameters from the current form, so it must run on an
	 * AM_CreateStatisticalCostElements document. Besides returning the result table, it queues a
	 * command that opens the result form with the same rows.
	 */
	public DataTable createStatisticalCostElements() throws Throwable {
		//0.取参数
		AM_CreateStatisticalCostElements createCostElements = AM_CreateStatisticalCostElements
				.parseEntity(this.getMidContext());
		Long controllingAreaID = createCostElements.getControllingAreaID();
		Long validStartDate = createCostElements.getFromValidDate();
		Long validEndDate = createCostElements.getToValidDate();
		// 0 means elements and accounts are saved; any other value only lists what would be
		// created.
		int isTest = createCostElements.getIsTest();
		
		//1.校验参数与前置条件
		if (controllingAreaID <= 0) {
			// throwException ends the method, so later steps can rely on a positive controlling
			// area and a start date not after the end date.
			MessageFacade.throwException("COSTELEMENTSFORMULA000");
		}
		if(validStartDate > validEndDate){
			MessageFacade.throwException("AM_CREATESTATISTICALCOSTELEMENTS000");
		}
		// 校验该控制范围是否分配有公司代码
		List<EGS_COACAssignCpyCodeDtl> assignCpyCodeDtlist = EGS_COACAssignCpyCodeDtl
				.loader(this.getMidContext()).ControllingAreaID(controllingAreaID)
				.loadList();
		if (assignCpyCodeDtlist == null || assignCpyCodeDtlist.size() == 0) {
			MessageFacade.throwException("COSTELEMENTSFORMULA001");
		}
		
		//2.收集被固定资产业务使用的科目
		//2.1被功能范围更换(IGReplaceAccFunArea)使用的科目
		Set<Long> accountSet = new HashSet<Long>();
		// Accounts from every company code go into one set, so an account used by several company
		// codes or rules yields one cost element.
		for (EGS_COACAssignCpyCodeDtl assignCpyCodeDtl : assignCpyCodeDtlist) {
			Long companyCodeID = assignCpyCodeDtl.getCompanyCodeID();
			Long accountChartID = BK_CompanyCode.load(getMidContext(), companyCodeID).getAccountChartID();
			//按照科目表查找，而不是公司代码。因为一个科目表可以被多个公司代码用
			List<EGS_IGReplaceAccFunAreaHead> igReplaceAccFunAreaHeadList = EGS_IGReplaceAccFunAreaHead.loader(
					getMidContext()).AccountChartID(accountChartID).loadList();
			if (igReplaceAccFunAreaHeadList != null && igReplaceAccFunAreaHeadList.size() > 0) {
				for (EGS_IGReplaceAccFunAreaHead igReplaceAccFunAreaHead : igReplaceAccFunAreaHeadList) {
					List<EGS_IGReplaceAccFunAreaDtl> igReplaceAccFunAreaDtlList = EGS_IGReplaceAccFunAreaDtl.loader(
							this.getMidContext()).SOID(igReplaceAccFunAreaHead.getSOID()).loadList();
					if (igReplaceAccFunAreaDtlList == null || igReplaceAccFunAreaDtlList.size() == 0) {
						continue;
					}
					for (EGS_IGReplaceAccFunAreaDtl igReplaceAccFunAreaDtl : igReplaceAccFunAreaDtlList) {
						Long accountID = igReplaceAccFunAreaDtl.getFunctionalAccountID();
						collectAccount(accountSet, companyCodeID, accountID);
					}
				}
			}
			
			//2.2被折旧表使用的科目
			List<EAM_AssignDepChartToCpyCode> assignDepChartToCpyCodelist = EAM_AssignDepChartToCpyCode
					.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadList();
			if (assignDepChartToCpyCodelist == null || assignDepChartToCpyCodelist.size() == 0) {
				// With no depreciation chart for this company code, only its replacement-rule
				// accounts are collected and the loop moves to the next company code.
				continue;
			}
			for (EAM_AssignDepChartToCpyCode assignDepChartToCpyCode : assignDepChartToCpyCodelist) {
				Long depreciationChartID = assignDepChartToCpyCode.getDepreciationChartID();
				List<EGS_AMDeterminaAccountHead> determinaAccountHeadList = EGS_AMDeterminaAccountHead
						.loader(this.getMidContext()).DepreciationChartID(depreciationChartID)
						.AccountChartID(accountChartID).loadList();
				if (determinaAccountHeadList == null || determinaAccountHeadList.size() == 0) {
					continue;
				}
				for (EGS_AMDeterminaAccountHead determinaAccountHead : determinaAccountHeadList) {
					Long soid = determinaAccountHead.getSOID();
					List<EGS_AMDeterminaAccountBal> determinaAccountBalList = EGS_AMDeterminaAccountBal
							.loader(getMidContext()).SOID(soid).loadList();
					if (determinaAccountBalList == null || determinaAccountBalList.size() == 0) {
						continue;
					}
					// Every account field of a balance row goes through collectAccount, which
					// drops IDs of zero or less, so unfilled fields add nothing.
					for (EGS_AMDeterminaAccountBal determinaAccountBal : determinaAccountBalList) {
						Long accountID = determinaAccountBal.getProductionCostAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getAcquisFromCompAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getPaymentAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getFromCapitalizAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getContraAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getPaymentsClearingAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getAssetRetireLossAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getExpenAndPurCostAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getSalesRevenueAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getReverseResetAPCAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getProfitOnSaleAssetAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getLossOnSaleOfAssetAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getAssetBuildEleAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getSaleRevenAffCompAccountID();
						collectAccount(accountSet, companyCodeID, accountID);

						accountID = determinaAccountBal.getCapitGapNBusinIncAccountID();
						collectAccount(accountSet, companyCodeID, accountID);
						
						accountID = determinaAccountBal.getInvestFundClearAccountID();
						collectAccount(accountSet, companyCodeID, accountID);
						
						accountID = determinaAccountBal.getInvestFundReturnsAccountID();
						collectAccount(accountSet, companyCodeID, accountID);
						
						accountID = determinaAccountBal.getInvestFundPayAgainAccountID();
						collectAccount(accountSet, companyCodeID, accountID);
					}
				}
			}
		}
		//3、添加已有的统计性成本要素
		//查已有的统计性成本要素
		List<ECO_CostElement> ecoCostElementList = ECO_CostElement.loader(this.getMidContext())
				.ControllingAreaID(controllingAreaID)
				.CostElementCategory(90)
				.Enable(">=", 0).Enable("<", 2)
				.loadList();
		// Existing category 90 elements with Enable 0 or 1 are loaded once before the loop.
		// Because the set holds each account only once, an element created in this loop is never
		// looked up again in the same run.
		for(Long accountID : accountSet){
			if(accountID <= 0){
				continue;
			}
			//查找已有的统计性成本要素，没有则新建
			CO_CostElement coCostElement = findCostElement(ecoCostElementList, accountID);
			// With no existing element for the account, a new unsaved bill is made;
			// initCostElement fills new and existing ones the same way.
			if(coCostElement == null){
				coCostElement = newBillEntity(CO_CostElement.class);
			}
			initCostElement(coCostElement, accountID, controllingAreaID, validStartDate, validEndDate);
			// The row is added in test runs too, so a simulation lists the same elements a real
			// run would save.
			fillResultRow(coCostElement.eco_costElement());
			if(isTest == 0){//模拟检查未勾选
				//启用科目
				BK_Account account = BK_Account.load(this.getMidContext(), accountID);
				// The account is enabled and saved under the V_Account key before its cost element
				// is saved.
				account.setEnable(1);
				save(account, "V_Account");
				//保存科目对应的统计性成本要素
				save(coCostElement);
			}
		}
		prepareResultTable();
		
		// The command carries the result form key and the result document as JSON, and is appended
		// to the current document's UI commands.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("formKey", "AM_CreateStatisticalCostElementsResult");
		jsonObject.put("doc", this.resultDocument.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
		return resultTable;
	}
	
	/**
	 * Only resultTable is tested, so the document and its table are created together and, once
	 * made, are kept for the rest of the run.
	 */
	private void prepareResultTable() throws Throwable{
		// The result document and its table are made on first use.
		if(resultTable==null){
			resultDocument = MidContextTool.newDocument(getMidContext(), "AM_CreateStatisticalCostElementsResult");
			resultTable = resultDocument.getDataTable("AM_CreateStatisticalCostElementsResult");
		}
	}
	
	/**
	 * appendDetail returns the index of the new detail row that every setValue below targets.
	 * Values are copied from the element's ECO_CostElement data as it stands after
	 * initCostElement, before any save.
	 */
	private void fillResultRow(ECO_CostElement ecoCostElement) throws Throwable{
		prepareResultTable();
		
		int row = resultDocument.appendDetail("AM_CreateStatisticalCostElementsResult");
		
		resultDocument.setValue("ControllingAreaID", row, ecoCostElement.getControllingAreaID());
		resultDocument.setValue("CostElementID", row, ecoCostElement.getOID());
		resultDocument.setValue("CostElementCode", row, ecoCostElement.getCode());
		resultDocument.setValue("CostElementUseCode", row, ecoCostElement.getUseCode());
		resultDocument.setValue("CostEleCategory", row, ecoCostElement.getCostElementCategory());
		resultDocument.setValue("CostElementName", row, ecoCostElement.getName());
	}
	
	/**
	 * 初始化
	 * @param coCostElement
	 * @param accountID
	 * @param controllinAreaID
	 * @throws Throwable
	 */
	private void initCostElement(CO_CostElement coCostElement, Long accountID, Long controllinAreaID, Long validStartDate, Long validEndDate) throws Throwable{
		// Client, controlling area, use code, code, name, account and category are overwritten on
		// new and existing elements alike; only the validity dates are merged. Code example: area
		// code 1000 and account use code 4000 give 1000_4000.
		BK_Account account = BK_Account.load(this.getMidContext(), accountID);
		BK_ControllingArea controllingArea = BK_ControllingArea.load(this.getMidContext(), controllinAreaID);
		
		coCostElement.setClientID(this.getMidContext().getClientID());
		coCostElement.setControllingAreaID(controllinAreaID);
		coCostElement.setUseCode(account.getUseCode());
		coCostElement.setCode(controllingArea.getCode() + "_" + account.getUseCode());
		coCostElement.setName(account.getName());
		// A stored start of zero or less counts as unset. Example: stored 5 with requested 3
		// becomes 3, while requested 7 keeps 5.
		if(coCostElement.getValidStartDate() <= 0 || coCostElement.getValidStartDate() > validStartDate){//取较早的开始日期
			coCostElement.setValidStartDate(validStartDate);
		}
		// Example: stored end 9 with requested 12 becomes 12, while requested 6 keeps 9. A rerun
		// therefore only widens an element's validity range.
		if(coCostElement.getValidEndDate() <= 0 || coCostElement.getValidEndDate() < validEndDate){//取较晚的结束日期
			coCostElement.setValidEndDate(validEndDate);
		}
		// Every element gets primary flag 1 and category 90, the same category the lookup of
		// existing elements filters on.
		coCostElement.setIsPrimaryCostEle(1);
		coCostElement.setAccountID(account.getSOID());
		coCostElement.setCostElementCategory(90);
	}
	
	/**
	 * 在已有的统计性成本要素中找科目对应的成本要素
	 * @param ecoCostElementList
	 * @param accountID
	 * @return
	 * @throws Throwable
	 */
	private CO_CostElement findCostElement(List<ECO_CostElement> ecoCostElementList, Long accountID) throws Throwable{
		if(ecoCostElementList == null || ecoCostElementList.size() == 0){
			return null;
		}
		// The first element whose account matches wins. It is loaded in full by SOID so the caller
		// can change and save it; later matches for the same account are ignored.
		for(ECO_CostElement ecoCostElement : ecoCostElementList){
			if(ecoCostElement.getAccountID().equals(accountID)){
				CO_CostElement coCostElement = CO_CostElement.load(this.getMidContext(), ecoCostElement.getSOID());
				return coCostElement;
			}
		}
		return null;
	}
	
	/**
	 * 收集需生成成本要素的科目
	 * @param accountSet
	 * @param companyCodeID
	 * @param accountID
	 * @throws Throwable 
	 */
	private void collectAccount(Set<Long> accountSet, Long companyCodeID, Long accountID) throws Throwable{
		// An ID of zero or less on either side adds nothing, which drops unfilled account fields
		// of the rule rows.
		if(companyCodeID<=0|| accountID<=0){
			return ;
		}
		// The account counts only if it has a detail row for this company code with reconciliation
		// account type A; the set ignores repeats.
		EFI_Account_CpyCodeDtl efiAccountCpyCodeDtl = EFI_Account_CpyCodeDtl.loader(getMidContext())
				.SOID(accountID).CompanyCodeID(companyCodeID).ReconAccountType("A").load();
		if(efiAccountCpyCodeDtl == null){//不生成非资产负债的成本要素
			return ;
		}
		accountSet.add(accountID);
	}
}
