/*
 * Creates or refreshes statistical cost elements (category 90) for one controlling area, built
 * from accounts referenced by the account charts of the companies assigned to that area.
 * createStatisticalCostElements reads the parameter bill and walks each assigned company's
 * functional-area replacement rows and asset account-determination rows. It feeds candidate
 * account IDs through addAccountIfReconciled into a deduplicating set. For each collected account,
 * it reuses a matching cost element found by findCostElementByAccount or builds a new one, fills
 * it with initCostElement, and records a row through appendResultRow. The result document and grid
 * live in instance fields created lazily by ensureResultDoc; only when the test flag is zero are
 * accounts enabled and cost elements saved.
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

	public CostElementsFormula(RichDocumentContext rDoccontext) {
		super(rDoccontext);
	}

	/**
	 * Returns the cost order ID stored on the asset card; a non-positive card ID yields 0 without
	 * any load.
	 */
	public Long getAssetInvestOrderID(Long nEAM_AssetCardOID) throws Throwable {
		if (nEAM_AssetCardOID <= 0)
			return 0L;
		EAM_AssetCard eam_AssetCard = EAM_AssetCard.load(this.getMidContext(),
				nEAM_AssetCardOID);
		return eam_AssetCard.getCostOrderID();
	}

	/**
	 * Shared by ensureResultDoc, appendResultRow and createStatisticalCostElements. A null dtGrid
	 * means resultDoc has not been built yet, and a second run on the same instance appends to the
	 * existing grid.
	 */
	private DataTable dtGrid = null;
	private RichDocument resultDoc = null;

	public DataTable createStatisticalCostElements() throws Throwable {
		// 获取参数
		AM_CreateStatisticalCostElements doc = AM_CreateStatisticalCostElements
				.parseEntity(this.getMidContext());
		Long nControllingAreaID = doc.getControllingAreaID();
		Long nFromValidDate = doc.getFromValidDate();
		Long nToValidDate = doc.getToValidDate();
		int isTest = doc.getIsTest();
		// 判断数据有效性
		if (nControllingAreaID <= 0) {
			MessageFacade.throwException("COSTELEMENTSFORMULA000");
		}
		// Equal from and to values pass; only a reversed range is rejected.
		if (nFromValidDate > nToValidDate) {
			MessageFacade.throwException("AM_CREATESTATISTICALCOSTELEMENTS000");
		}
		// 获取控制范围分配公司
		List<EGS_COACAssignCpyCodeDtl> list = EGS_COACAssignCpyCodeDtl.loader(this.getMidContext()).ControllingAreaID(nControllingAreaID).loadList();
		if (list == null || list.size() == 0) {
			MessageFacade.throwException("COSTELEMENTSFORMULA001");
		}
		Long nCompanyCodeID;
		Long nAccountChartID;
		// Deduplicates accounts found under several companies or rows, so each account produces at
		// most one cost element per run.
		Set<Long> accountSet = new HashSet<Long>();
		// 获取会计科目和往来科目的与替代科目
		for (EGS_COACAssignCpyCodeDtl dtl : list) {
			nCompanyCodeID = dtl.getCompanyCodeID();
			// 获取会计科目表
			nAccountChartID = (BK_CompanyCode.load(this.getMidContext(),
					nCompanyCodeID)).getAccountChartID();
			List<EGS_IGReplaceAccFunAreaHead> heads = EGS_IGReplaceAccFunAreaHead
					.loader(this.getMidContext())
					.AccountChartID(nAccountChartID).loadList();
			if (heads != null && heads.size() > 0) {
				List<EGS_IGReplaceAccFunAreaDtl> igDtls = null;
				EGS_IGReplaceAccFunAreaDtl igDtl = null;
				for (EGS_IGReplaceAccFunAreaHead head : heads) {
					igDtls = EGS_IGReplaceAccFunAreaDtl.loader(this.getMidContext()).SOID(head.getSOID()).loadList();
					if (igDtls == null || igDtls.size() == 0) {
						continue;
					}
					for (int i = 0; i < igDtls.size(); i++) {
						igDtl = igDtls.get(i);
						// Each replacement detail's functional account is a candidate, kept only
						// if reconciled for this company.
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, igDtl.getFunctionalAccountID());
					}
				}
			}
			// 获取资产和非资产科目与替代科目
			List<EAM_AssignDepChartToCpyCode> dtls = EAM_AssignDepChartToCpyCode.loader(this.getMidContext()).CompanyCodeID(nCompanyCodeID).loadList();
			// Skips to the next company once the replacement accounts above are already collected;
			// a company without depreciation chart assignments contributes only those.
			if (dtls == null || dtls.size() == 0) {
				continue;
			}
			int size = dtls.size();
			EAM_AssignDepChartToCpyCode temp = null;
			Long nDepreciationChartID = null;
			for (int i = 0; i < size; i++) {
				temp = dtls.get(i);
				nDepreciationChartID = temp.getDepreciationChartID();
				// Determination heads must match both the depreciation chart and the company's
				// account chart.
				List<EGS_AMDeterminaAccountHead> temphead = EGS_AMDeterminaAccountHead.loader(this.getMidContext()).DepreciationChartID(
						nDepreciationChartID).AccountChartID(nAccountChartID).loadList();
				if (temphead == null || temphead.size() == 0) {
					continue;
				}
				int sizeHead = temphead.size();
				EGS_AMDeterminaAccountHead t_head = null;
				Long soid = null;
				for (int m = 0; m < sizeHead; m++) {
					t_head = temphead.get(m);
					soid = t_head.getSOID();
					List<EGS_AMDeterminaAccountBal> temp_head = EGS_AMDeterminaAccountBal.loader(this.getMidContext()).SOID(soid).loadList();
					if (temp_head == null || temp_head.size() == 0) {
						continue;
					}
					int sizeBal = temp_head.size();
					EGS_AMDeterminaAccountBal bal = null;
					for (int k = 0; k < sizeBal; k++) {
						bal = temp_head.get(k);
						// Each of the eighteen account fields on a balance row is checked
						// separately; unset or non-reconciled IDs are dropped by
						// addAccountIfReconciled.
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getProductionCostAccountID()); // 生产成本科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getAcquisFromCompAccountID()); // 收购的获得成本科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getPaymentAccountID()); // 付款资产科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getFromCapitalizAccountID()); // 来自资本化的科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getContraAccountID()); // 反科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getPaymentsClearingAccountID()); // 付款清账科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getAssetRetireLossAccountID()); // 资产报废损失科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getExpenAndPurCostAccountID()); // 费用和采购成本科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getSalesRevenueAccountID()); // 销售收入科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getReverseResetAPCAccountID()); // 冲抵转结AP科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getProfitOnSaleAssetAccountID()); // 售后资产利润科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getLossOnSaleOfAssetAccountID()); // 售后资产损失科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getAssetBuildEleAccountID()); // 资产构建元素科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getSaleRevenAffCompAccountID()); // 与公司的销售收入科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getCapitGapNBusinIncAccountID()); // 资本差距和业务收入科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getInvestFundClearAccountID()); // 投资基金清算科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getInvestFundReturnsAccountID()); // 投资基金返回收益科目
						this.addAccountIfReconciled(accountSet, nCompanyCodeID, bal.getInvestFundPayAgainAccountID()); // 投资基金再付款科目
					}
				}
			}
		}
		// 获取客户定义的成本要素信息
		List<ECO_CostElement> ecoCostElements = ECO_CostElement.loader(this.getMidContext())
				.ControllingAreaID(nControllingAreaID).CostElementCategory(90).Enable(">=", 0).Enable("<", 2) .loadList();

		// 基于会计科目来判断客户是否新增或更新统账成本要素
		CO_CostElement costElement = null;
		for (Long accountID : accountSet) {
			if (accountID <= 0) continue;
			// 判断是否在统账成本要素中存在
			costElement = this.findCostElementByAccount(ecoCostElements, accountID);
			if (costElement == null) {
				costElement = this.newBillEntity(CO_CostElement.class);
			}
			// 进行缺少成本要素数据生成处理
			this.initCostElement(costElement, accountID, nControllingAreaID, nFromValidDate, nToValidDate);
			// The row is added in test mode too, which makes a test run a preview; unsaved new
			// elements appear with whatever OID the new entity carries.
			this.appendResultRow(costElement.eco_costElement());
			// Any non-zero isTest value skips all persistence.
			if (isTest == 0) {
				// 如果不是测试数据的话，更新科目的激活状态，并且保存成本要素
				BK_Account acc = BK_Account.load(this.getMidContext(), accountID);
				acc.setEnable(1);
				// The account is saved before the cost element, each through its own save call.
				this.save(acc, "V_Account");
				this.save(costElement);
			}
		}
		// Guarantees resultDoc exists even when no account was collected, so the form opens with
		// an empty grid instead of failing on a null document.
		this.ensureResultDoc();
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("formKey", "AM_CreateStatisticalCostElementsResult");
		jsonobj.put("doc", this.resultDoc.toJSON());
		// Asks the client to open the result form populated from the serialized document.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonobj));
		return dtGrid;
	}

	/** Creates the result document and its grid on first use. */
	private void ensureResultDoc() throws Throwable {
		if (this.dtGrid == null) {
			this.resultDoc = MidContextTool.newDocument(this.getMidContext(), "AM_CreateStatisticalCostElementsResult");
			this.dtGrid = this.resultDoc.getDataTable("AM_CreateStatisticalCostElementsResult");
		}
	}

	private void appendResultRow(ECO_CostElement costElement) throws Throwable {
		this.ensureResultDoc();
		// appendDetail returns the new row index that every setValue below targets.
		int nDtlPos = this.resultDoc.appendDetail("AM_CreateStatisticalCostElementsResult");
		this.resultDoc.setValue("ControllingAreaID", nDtlPos, costElement.getControllingAreaID());
		this.resultDoc.setValue("CostElementID", nDtlPos, costElement.getOID());
		this.resultDoc.setValue("CostElementCode", nDtlPos, costElement.getCode());
		this.resultDoc.setValue("CostElementUseCode", nDtlPos, costElement.getUseCode());
		this.resultDoc.setValue("CostEleCategory", nDtlPos,	costElement.getCostElementCategory());
		this.resultDoc.setValue("CostElementName", nDtlPos, costElement.getName());
	}

	/**
	 * Validity example: an existing range of 5 to 8 with a requested range of 3 to 6 becomes 3 to
	 * 8, because the start moves earlier (5 > 3) while the end stays since 8 is not below 6. A new
	 * element with non-positive dates takes 3 to 6 directly.
	 */
	private void initCostElement(CO_CostElement costElement, Long accountID, Long areaID, Long nFromValidDate, Long nToValidDate) throws Throwable {
		BK_Account account = BK_Account.load(this.getMidContext(), accountID);
		BK_ControllingArea area = BK_ControllingArea.load(this.getMidContext(), areaID);
		// 设置客户，控制范围，科目用户编码，代码，名称
		costElement.setClientID(this.getMidContext().getClientID());
		costElement.setControllingAreaID(areaID);
		costElement.setUseCode(account.getUseCode());
		// For example, area code "A1" and account use code "6001" give the code "A1_6001".
		costElement.setCode(area.getCode() + "_" + account.getUseCode());
		costElement.setName(account.getName());
		// 开始日期,结束日期设置
		if (costElement.getValidStartDate() <= 0 || costElement.getValidStartDate() > nFromValidDate) {
			costElement.setValidStartDate(nFromValidDate);
		}
		if (costElement.getValidEndDate() <= 0 || costElement.getValidEndDate() < nToValidDate) {
			costElement.setValidEndDate(nToValidDate);
		}
		// The category set here matches the lookup filter, so a rerun finds this element again
		// provided its Enable value is 0 or 1.
		costElement.setIsPrimaryCostEle(1);
		costElement.setAccountID(account.getSOID());
		costElement.setCostElementCategory(90);
	}

	/**
	 * 更具会计科目找到指定的成本要素
	 */
	private CO_CostElement findCostElementByAccount(List<ECO_CostElement> list,Long nAccountID) throws Throwable {
		int size;
		// An empty or null list returns null, so the caller creates a new element.
		if (list == null || ((size = list.size()) == 0)) { return null; }
		ECO_CostElement ecoCostele = null;
		// Linear scan; the first element whose account matches wins.
		for (int i = 0; i < size; i++) {
			ecoCostele = list.get(i);
			if (ecoCostele.getAccountID().equals(nAccountID)) {
				return CO_CostElement.load(this.getMidContext(),
						ecoCostele.getSOID());
			}
		}
		return null;
	}

	/**
	 * An account qualifies only if its company-code detail for this company has reconciliation
	 * account type "A". Non-positive company or account IDs are ignored, and each call runs one
	 * query.
	 */
	private void addAccountIfReconciled(Set<Long> accountSet,Long companyId, Long accountId) throws Throwable {
		if (companyId <= 0 || accountId <= 0) {return;}
		EFI_Account_CpyCodeDtl efi_a_companyDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).SOID(accountId).CompanyCodeID(companyId).ReconAccountType("A").load();
		if (efi_a_companyDtl == null) {	return; }
		accountSet.add(accountId);
	}
}
