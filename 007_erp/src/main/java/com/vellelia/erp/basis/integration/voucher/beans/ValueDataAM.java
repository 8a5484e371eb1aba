/*
 * Holds asset-accounting source data for standard posting-template entries. It extends ValueData
 * with an optional asset change detail, amounts per depreciation kind, and fields derived from the
 * asset transaction type. setAMTransactionTypeID loads the transaction type and its group, then
 * fills classification, category, bill direction and voucher type. getPostToCompany and
 * getRevTransTypeID read that state later. Account lookup is chosen by LID and asset ID. Business
 * area and profit center come from the asset's cost assignment for the time slice that covers the
 * asset value date.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.basis.integration.pojo.BeanQuanty;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.AM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_AccountAsgnObject;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_SpecifyAccountAsgnType;
import com.vellelia.erp.co.common.COCostObjectUtil;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 标准分录模板 AM模块 数据源
 * 
 */
public class ValueDataAM extends ValueData {

	/**
	 * Set only by the constructor that takes a change detail; the other constructor leaves it
	 * null, so getAMRevaluedAmount and getRetmtRev need the first one, while getChangeBillDtlID
	 * returns 0 instead.
	 */
	public EAM_ChangeDetail changeDetail;// 卡片变式数据

	public ValueDataAM(RichDocumentContext context, ValueBeans valueBeans, String lid, EAM_ChangeDetail changeDetailBill) throws Throwable {

		// When the change detail's business document form key is "FI_Voucher", the source ID is
		// that business document's SOID; otherwise it is the change detail's own SOID. The detail
		// OID is always the change detail's OID.
		super(context, valueBeans, lid, changeDetailBill.getBusinessDocumentFormKey().equals("FI_Voucher") ? changeDetailBill.getBusinessDocumentSOID() : changeDetailBill.getSOID(),
				changeDetailBill.getOID());
		this.changeDetail = changeDetailBill;
	}

	/**
	 * Builds an instance without a change detail, so changeDetail stays null.
	 */
	public ValueDataAM(RichDocumentContext context, ValueBeans valueBeans, String lid, Long soId, Long oId) throws Throwable {
		super(context, valueBeans, lid, soId, oId);
	}

	/**
	 * Like the other ID fields here, 0 means not set; it is filled only by setAMTransactionTypeID.
	 */
	private Long businessTypeGroupID = 0L; // 业务类型组

	private int classification = 0; // 组分类

	private String transTypeCate; // 业务类型组别

	private Long accAllocationID = 0L; // 账户分配参数ID

	private Long depreciationAreaID = 0L; // 折旧范围ID

	private Long reversalAccountID = 0L; // 冲销科目ID

	private Long tradePartnerID = 0L; // 贸易伙伴

	private String assignmentNumber; // 分派号

	private BeanQuanty beanQuanty;

	private Long amCostElementID = 0L;// 资产交易类型成本要素

	private BigDecimal acquisitionValueMoney = BigDecimal.ZERO; // 购置价值

	private BigDecimal ordinaryDepMoney = BigDecimal.ZERO; // 常规折旧

	private BigDecimal specialDepMoney = BigDecimal.ZERO; // 特殊折旧

	private BigDecimal unPlannedDepMoney = BigDecimal.ZERO; // 未计划折旧

	private BigDecimal revaluationValueMoney = BigDecimal.ZERO; // 重估转值

	private BigDecimal interestPayableMoney = BigDecimal.ZERO; // 应付利息

	private BigDecimal leasePaymentsMoney = BigDecimal.ZERO; // 支付租金

	private BigDecimal depositAtBankMoney = BigDecimal.ZERO; // 保证金存入银行

	private String revTransTypeCode = "";// 反向业务类型代码

	/**
	 * Stays 0 until a non-blank code is passed to setRevAMTransTypeCode; while 0,
	 * getRevTransTypeID falls back to the transaction type ID.
	 */
	private Long revTransTypeID = 0L;// 反向业务类型

	/**
	 * 0 until setAMTransactionTypeID sets it to -1 (credit) or 1 (debit).
	 */
	private int billDirection = 0;
	
	private Long cashFlowItemID = 0L; // 现金流量项目

	/**
	 * ★ 获取变式数据重估金额
	 * 
	 * @throws Throwable
	 */
	public BigDecimal getAMRevaluedAmount() throws Throwable {
		return this.changeDetail.getRevaluedAmountMoney();
	}

	/**
	 * ★ 获取数量<br>
	 * 
	 * @return
	 */
	public BeanQuanty getAMBeanQuanty() {
		return beanQuanty;
	}

	/**
	 * ★ 设置数量<br>
	 * 
	 * @param beanQuanty
	 */
	public void setAMBeanQuanty(BeanQuanty beanQuanty) {
		this.beanQuanty = beanQuanty;
	}

	/**
	 * ★ 获取贸易伙伴ID<br>
	 * 
	 * @return
	 */
	public Long getAMTradePartnerID() {
		return tradePartnerID;
	}

	/**
	 * ★ 设置贸易伙伴ID<br>
	 * 
	 * @param tradePartnerID
	 */
	public void setAMTradePartnerID(Long tradePartnerID) {
		this.tradePartnerID = tradePartnerID;
	}

	/**
	 * ★ 获取分派号<br>
	 * 
	 * @return
	 */
	public String getAMAssignmentNumber() {
		return assignmentNumber;
	}

	/**
	 * ★ 设置分派号<br>
	 * 
	 * @param assignmentNumber
	 */
	public void setAMAssignmentNumber(String assignmentNumber) {
		this.assignmentNumber = assignmentNumber;
	}

	public void setAMAccAllocationID(Long accAllocationID) {
		this.accAllocationID = accAllocationID;
	}

	public Long getAMAccAllocationID() {
		return this.accAllocationID;
	}

	public void setAMDepreciationAreaID(Long depreciationAreaID) {
		this.depreciationAreaID = depreciationAreaID;
	}

	public Long getAMDepreciationAreaID() {
		return this.depreciationAreaID;
	}

	/**
	 * @return int 获取票据方向
	 */
	public int getBillDirection() {
		return this.billDirection;
	}

	/**
	 * @return 业务类型组ID
	 */
	public Long getAMBusinessTypeGroupID() {
		return businessTypeGroupID;
	}

	/**
	 * @return 业务组分类
	 */
	public int getAMClassification() {
		return classification;
	}

	/**
	 * @return 业务组类别
	 */
	public String getAMTransTypeCate() {
		return transTypeCate;
	}

	public void setReversalAccountID(Long reversalAccountID) {
		this.reversalAccountID = reversalAccountID;
	}

	public Long getReversalAccountID() {
		return this.reversalAccountID;
	}

	public void setAMAcquistitionValueMoney(BigDecimal acquisitionValueMoney) {
		this.acquisitionValueMoney = acquisitionValueMoney;
	}

	public BigDecimal getAMAcquistitionValueMoney() {
		return this.acquisitionValueMoney;
	}

	public void setAMOrdinaryDepMoney(BigDecimal ordinaryDepMoney) {
		this.ordinaryDepMoney = ordinaryDepMoney;
	}

	public BigDecimal getAMOrdinaryDepMoney() {
		return this.ordinaryDepMoney;
	}

	public BigDecimal getRetmtRev() throws Throwable {
		return this.changeDetail.getRetmtRev();
	}

	public void setAMSpecialDepMoney(BigDecimal specialDepMoney) {
		this.specialDepMoney = specialDepMoney;
	}

	public BigDecimal getAMSpecialDepMoney() {
		return this.specialDepMoney;
	}

	public void setAMUnPlannedDepMoney(BigDecimal unPlannedDepMoney) {
		this.unPlannedDepMoney = unPlannedDepMoney;
	}

	public BigDecimal getAMUnPlannedDepMoney() {
		return this.unPlannedDepMoney;
	}

	public BigDecimal getAMRevaluationValueMoney() {
		return revaluationValueMoney;
	}

	public void setAMRevaluationValueMoney(BigDecimal revaluationValueMoney) {
		this.revaluationValueMoney = revaluationValueMoney;
	}

	/**
	 * ★ 获取利息<br>
	 * 
	 * @return
	 */
	public BigDecimal getAmInterestPayableMoney() {
		return interestPayableMoney;
	}

	/**
	 * ★ 设置利息<br>
	 * 
	 * @param interestPayableMoney
	 */
	public void setAmInterestPayableMoney(BigDecimal interestPayableMoney) {
		this.interestPayableMoney = interestPayableMoney;
	}

	/**
	 * ★ 获取支付租金<br>
	 * 
	 * @return
	 */
	public BigDecimal getAmLeasePaymentsMoney() {
		return leasePaymentsMoney;
	}

	/**
	 * ★ 设置支付租金<br>
	 * 
	 * @param leasePaymentsMoney
	 */
	public void setAmLeasePaymentsMoney(BigDecimal leasePaymentsMoney) {
		this.leasePaymentsMoney = leasePaymentsMoney;
	}

	/**
	 * ★ 获取保证金存入银行<br>
	 * 
	 * @return
	 */
	public BigDecimal getAmDepositAtBankMoney() {
		return depositAtBankMoney;
	}

	/**
	 * ★ 设置保证金存入银行<br>
	 * 
	 * @param depositAtBankMoney
	 */
	public void setAmDepositAtBankMoney(BigDecimal depositAtBankMoney) {
		this.depositAtBankMoney = depositAtBankMoney;
	}
	
	/**
	 * ★ 获取现金流量项目<br>
	 * 
	 * @return
	 */
	public Long getCashFlowItemID() {
		return cashFlowItemID;
	}

	/**
	 * ★ 设置现金流量项目<br>
	 * 
	 * @param cashFlowItemID
	 */
	public void setCashFlowItemID(Long cashFlowItemID) {
		this.cashFlowItemID = cashFlowItemID;
	}
	
	/**
	 * Sums ordinary, special and unplanned depreciation, e.g. 100 + 20 + 5 gives 125.
	 */
	public BigDecimal getAMTotalDepMoney() {
		BigDecimal totalDepMoney = getAMOrdinaryDepMoney().add(getAMSpecialDepMoney()).add(getAMUnPlannedDepMoney());
		return totalDepMoney;
	}

	// 业务类型相关数据 start

	private AM_TransactionType transactionType = null;

	/**
	 * Runs in a fixed order: store the ID in the base class, load the type, load its group, then
	 * derive the direction and voucher type. Each step reads what the step before it stored.
	 */
	@Override
	public void setAMTransactionTypeID(Long amTransactypeID) throws Throwable {
		// Zero or negative IDs are rejected through a message, and no state is changed.
		if (amTransactypeID <= 0) {
			MessageFacade.throwException("VALUEDATAAM000");
		} else {
			super.setAMTransactionTypeID(amTransactypeID);
			// Loaded after the base call so that getAMTransactionTypeID already returns the new
			// ID.
			transactionType = AM_TransactionType.load(getMidContext(), this.getAMTransactionTypeID());
			this.businessTypeGroupID = transactionType.getTransactionTypeGroupID();
			// A type without a group is reported; classification and category then keep their
			// earlier values.
			if (this.getAMBusinessTypeGroupID() <= 0) {
				MessageFacade.throwException("VALUEDATAAM001");
			} else {
				AM_TransactionTypeGroup amTransactionTypeGroup = AM_TransactionTypeGroup.load(getMidContext(), this.getAMBusinessTypeGroupID());
				this.classification = amTransactionTypeGroup.getClassification();
				this.transTypeCate = amTransactionTypeGroup.getTransTypeCate();
			}
			if (this.getAMClassification() < 0) {
				MessageFacade.throwException("VALUEDATAAM002");
			}
			// Classifications 2 and 4 force credit (-1) whatever the type's flags say. Otherwise
			// the credit flag wins over the debit flag, and a type with neither flag is reported.
			// Example: classification 1 with credit 0 and debit 1 gives 1.
			if ((this.getAMClassification() == 2) || (this.getAMClassification() == 4)) {
				this.billDirection = -1;
			} else {
				if (transactionType.getIsCreditBusiness() == 1) {
					this.billDirection = -1;
				} else if (transactionType.getIsDebitBusiness() == 1) {
					this.billDirection = 1;
				} else {
					MessageFacade.throwException("VALUEDATAAM003");
				}
			}
			// The voucher type always follows the loaded transaction type.
			this.setVoucherTypeID(transactionType.getVoucherTypeID());
		}
	}

	/**
	 * ★ 获取是否过账到公司代码
	 * 
	 * @return<br>
	 *           非零：过账到公司代码<br>
	 *           零：不过账到公司代码<br>
	 * @throws Throwable
	 */
	public int getPostToCompany() throws Throwable {
		// Returns 0 until a transaction type has been loaded; clearAMTransactionTypeID does not
		// reset the loaded type, so this value remains afterwards.
		return transactionType != null ? transactionType.getIsPostToCompany() : 0;
	}

	/**
	 * 设置反向业务类型代码
	 * 
	 * @param revTransTypeCode
	 * @throws Throwable
	 */
	public void setRevAMTransTypeCode(String revTransTypeCode) throws Throwable {
		// The code is always stored, but only a non-blank code is resolved to an OID; a blank code
		// leaves any previously resolved revTransTypeID in place.
		this.revTransTypeCode = revTransTypeCode;
		if (!StringUtil.isBlankOrNull(this.revTransTypeCode)) {
			AM_TransactionType transType = AM_TransactionType.loader(getMidContext()).Code(this.revTransTypeCode).loadNotNull();
			this.revTransTypeID = transType.getOID();
		}
	}

	/**
	 * 获取反向业务类型ID，未设置时返回业务类型ID
	 * 
	 * @return
	 */
	public Long getRevTransTypeID() {
		// Example: with revTransTypeID 0, the current transaction type ID is returned.
		if (revTransTypeID > 0) {
			return revTransTypeID;
		}
		return getAMTransactionTypeID();
	}

	// 业务类型相关数据 end

	// 输出日志 start

	@Override
	public String toString(boolean gridInfo) {
		// Any failure while building the text is logged, and the part built so far is still
		// returned.
		StringBuilder tmp = new StringBuilder(100);
		try {
			tmp.append(" \u516c\u53f8\u4ee3\u7801").append("=").append(this.getCompanyCodeID());
			tmp.append(" \u4e1a\u52a1\u7c7b\u578b").append("=").append(getAMTransactionTypeCode());
			tmp.append(" \u4e1a\u52a1\u65b9\u5411").append("=").append(this.billDirection);
			tmp.append(" \u8d44\u4ea7\u7f16\u53f7").append("=").append(getAMAssetID());
			tmp.append(" \u8d2d\u7f6e\u4ef7\u503c").append("=").append(this.getAMAcquistitionValueMoney());
			tmp.append(" \u5e38\u89c4\u6298\u65e7").append("=").append(this.getAMOrdinaryDepMoney());
			tmp.append(" \u7279\u6b8a\u6298\u65e7").append("=").append(this.getAMSpecialDepMoney());
			tmp.append(" \u672b\u8ba1\u5212\u6298\u65e7").append("=").append(this.getAMUnPlannedDepMoney());
			tmp.append(" \u51b2\u9500\u79d1\u76ee").append("=").append(this.getReversalAccountID());
			// Base-class output goes after the asset fields.
			tmp.append(super.toString(gridInfo));
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return tmp.toString();
	}

	@Override
	public String toString() {
		// Always includes grid information.
		return toString(true);
	}

	// 输出日志 end

	/**
	 * 得到当前有效的分派对象
	 * 
	 * @param transactionTypeID
	 * @param accountAssignmentType
	 * @param depreciationAreaID
	 * @param companyCodeID
	 * @return
	 * @throws Throwable
	 */
	public String getEffectiveAccountAsgnObject(Long transactionTypeID, int accountAssignmentType, Long depreciationAreaID, Long companyCodeID) throws Throwable {
		// Returns a colon-delimited list of assignment objects that are both globally active and
		// specified for the company code, depreciation area and assignment type. Example: active A
		// and B, with specified rows B (all transaction types) and C, gives ":B:". The result is
		// "" when either list is empty. It is ":" when both lists have rows but none match.
		StringBuffer effectAsgnObjectSb = new StringBuffer(":");
		List<EAM_AccountAsgnObject> activeAsgnObjectList = EAM_AccountAsgnObject.loader(getMidContext()).IsActiveAccountAsgnObj(1).loadList();
		if (CollectionUtils.isEmpty(activeAsgnObjectList)) {
			return "";
		}
		for (EAM_AccountAsgnObject asgnObject : activeAsgnObjectList) {
			effectAsgnObjectSb.append(asgnObject.getAccountAsgnObject()).append(":");
		}
		List<EAM_SpecifyAccountAsgnType> specifyAccountAsgnTypeList = EAM_SpecifyAccountAsgnType.loader(getMidContext()).CompanyCodeID(companyCodeID).DepreciationAreaID(depreciationAreaID)
				.AccountAssignmentTypeInAA(accountAssignmentType).IsAccountAssignment(1).loadList();
		if (CollectionUtils.isEmpty(specifyAccountAsgnTypeList)) {
			return "";
		}
		StringBuffer returnSb = new StringBuffer(":");
		for (EAM_SpecifyAccountAsgnType actTyp : specifyAccountAsgnTypeList) {
			// Wrapping the value in colons keeps "A" from matching inside ":AB:".
			if (effectAsgnObjectSb.toString().contains(":" + actTyp.getAccountAsgnObject() + ":")) {
				// Rows flagged for all transaction types match any transactionTypeID; other rows
				// must name this exact type.
				if (actTyp.getIsTotalTransactionType() == 1) {
					returnSb.append(actTyp.getAccountAsgnObject()).append(":");
				} else {
					if (transactionTypeID.equals(actTyp.getTransactionTypeID())) {
						returnSb.append(actTyp.getAccountAsgnObject()).append(":");
					}
				}
			}
		}
		return returnSb.toString();
	}

	/**
	 * Returns 0 when no branch finds an account.
	 */
	public Long getAccountIDByCode(String accountSubjectCode) throws Throwable {
		Long accountID = 0L;
		// For LID "AMD" (any case), the allocation and depreciation area come from the bean
		// dictionary rather than from this object's fields.
		if (this.getLID().equalsIgnoreCase("AMD")) {
			Long accAllocationIDTmp = getBeanDict("AccountAllocationID");
			Long depreciationAreaIDTmp = getBeanDict("DepreciationAreaID");
			accountID = AccountDeterminateProcess.getAccountID_AssetTrans(context, getCompanyCodeID(), accountSubjectCode, accAllocationIDTmp, depreciationAreaIDTmp, getAMAssetID()); // 获取科目ID
		} else {
			// 资产ID >0，根据资产ID 确定科目
			if (getAMAssetID() > 0) {
				accountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(context, this.getAMAssetID(), accountSubjectCode);
			} else {
				// Without an asset, the allocation and depreciation area set on this object decide
				// the account.
				Long accAllocationID = this.getAMAccAllocationID();
				Long depreciationAreaID = this.getAMDepreciationAreaID();
				accountID = AccountDeterminateProcess.getAccountID_AssetTrans(context, getCompanyCodeID(), accountSubjectCode, accAllocationID, depreciationAreaID, getAMAssetID());
			}
		}
		return accountID;
	}

	/**
	 * 设置主数量
	 * 
	 * @param amount
	 */
	public void setAMBeanQuanity(BigDecimal amount, Long materialID, EAM_AssetCard asset) {
		// Passes the same material and amount for both slots, with 1 and 1 between them.
		this.setMaterialBeanQuanity(materialID, amount, 1, 1, materialID, amount);
	}

	public Long getChangeBillDtlID() throws Throwable {
		if (changeDetail == null) {
			return 0L;
		}

		return changeDetail.getBusinessDocumentDtlOID();
	}

	/**
	 * Calls the base setter directly, so the positive-ID check is skipped. Classification,
	 * category, bill direction and the loaded type keep their previous values.
	 */
	public void clearAMTransactionTypeID() throws Throwable {
		super.setAMTransactionTypeID(0L);
	}

	/**
	 * 资产交易类型行项目中的成本要素ID
	 * 
	 * @return
	 */
	public Long getAmCostElementID() {
		return amCostElementID;
	}

	/**
	 * 根据ValueData中业务相关数据通过实际成本对象确定业务范围ID和利润中心ID
	 * 
	 * @param costElement
	 * @param materialID
	 * @throws Throwable
	 */
	public void setBusinessAreaIDAndProfitCenterIDByValueData(String costElement, Long materialID) throws Throwable {
		// These base values are used unless the asset has a time slice that replaces them.
		Long plantID = this.getPlantID();
		Long costCenterID = this.getCostCenterID();
		Long costOrderID = this.getOrderBillID();
		Long wBSElementID = this.getWBSElementID();

		// 根据资产价值日所在的时间段确定成本归属
		if (this.getAMAssetID() > 0) {
			List<EAM_AssetCard_RelateTime> relateTimeList = EAM_AssetCard_RelateTime.loader(getMidContext()).SOID(this.getAMAssetID()).loadList();
			// An asset with no time slices keeps the base values.
			if (!CollectionUtils.isEmpty(relateTimeList)) {
				Long assetCertain = this.getAMAssetValueDate();
				EAM_AssetCard_RelateTime relateTimeTemp = null;
				for (EAM_AssetCard_RelateTime relateTime : relateTimeList) {
					long startDate = relateTime.getStartDate();
					long endDate = relateTime.getEndDate();
					// Both bounds are inclusive, and the first slice in load order that covers the
					// asset value date wins.
					if (startDate <= assetCertain && assetCertain <= endDate) {
						relateTimeTemp = relateTime;
						break;
					}
				}
				// Assets with slices but none covering the value date are reported with the
				// asset's unique number.
				if (relateTimeTemp == null) {
					EAM_AssetCard assetCard = EAM_AssetCard.load(getMidContext(), this.getAMAssetID());
					MessageFacade.throwException("VALUEDATAAM004", assetCard.getUniqueNumber());
				}
				plantID = relateTimeTemp.getPlantID();
				costCenterID = relateTimeTemp.getCostCenterID();
				costOrderID = relateTimeTemp.getCostOrderID();
				wBSElementID = relateTimeTemp.getWBSElementID();
			}
		}

		AbstractTableEntity actualCOObject = COCostObjectUtil.getActualCOObject(getMidContext(), this.getCompanyCodeID(), plantID, materialID, costCenterID, costElement, costOrderID,
				wBSElementID, this.getNetworkID(), this.getActivityID(), 0L);

		if (actualCOObject != null) {
			Long businessAreaID = TypeConvertor.toLong(actualCOObject.valueByColumnName("BusinessAreaID"));
			// Only positive IDs overwrite, so existing values stay when the cost object carries
			// none.
			if (businessAreaID > 0) {
				this.setBusinessAreaID(businessAreaID);
			}
			Long profitCenterID = TypeConvertor.toLong(actualCOObject.valueByColumnName("ProfitCenterID"));
			if (profitCenterID > 0) {
				this.setProfitCenterID(profitCenterID);
			}
		}
	}
	
	/**
	 * 获取当前合同ID
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getLeaseContractID() throws Throwable {
		// Returns 0 when no asset card is found for the asset ID.
		Long assetID = this.getAMAssetID();
		Long leaseContractID = 0L;
		
		EAM_AssetCard assetCard = EAM_AssetCard.loader(getMidContext()).OID(assetID).load();
		if (assetCard != null) { 
			leaseContractID = assetCard.getLeaseContractSOID();
		}
		
		return leaseContractID;
	}
	
}
