/*
 * Extends ValueData with fixed-asset transaction data for asset change details. Setting the asset
 * transaction type loads the type and its group, checks them, and from them derives the posting
 * direction and the voucher type. Setters fill the amount fields (acquisition value, depreciation
 * parts, revaluation, lease figures) for the voucher logic to read. Other methods look up
 * asset-specific values in the database: effective account assignment objects, GL accounts by
 * account code, business area and profit center from the asset's time-dependent assignment, and
 * the asset card's lease contract. An entry built from an EAM_ChangeDetail keeps it for the
 * change-detail getters; the other constructor leaves it null.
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

public class ValueDataAM extends ValueData {

    public ValueDataAM(RichDocumentContext mContext, ValueBeans valueBeans, String LID, EAM_ChangeDetail changeDtl)
	    throws Throwable {
	// 来源为总账凭证时使用业务单据的SOID，否则使用变动明细的SOID
	super(mContext, valueBeans, LID, changeDtl.getBusinessDocumentFormKey().equals("FI_Voucher")
		? changeDtl.getBusinessDocumentSOID()
		: changeDtl.getSOID(), changeDtl.getOID());
	// Only this constructor sets changeDetail, and getAMRevaluedAmount and getRetmtRev read it
	// directly, so those two need an entry built from a change detail.
	this.changeDetail = changeDtl;
    }

    public ValueDataAM(RichDocumentContext mContext, ValueBeans valueBeans, String LID, Long billID, Long billDtlID)
	    throws Throwable {
	// Leaves changeDetail null; getChangeBillDtlID then returns 0.
	super(mContext, valueBeans, LID, billID, billDtlID);
    }

    public EAM_ChangeDetail changeDetail;

    public BigDecimal getAMRevaluedAmount() throws Throwable {
	return changeDetail.getRevaluedAmountMoney();
    }

    private BeanQuanty amBeanQuanty;

    public BeanQuanty getAMBeanQuanty() {
	return amBeanQuanty;
    }

    public void setAMBeanQuanty(BeanQuanty beanQuanty) {
	this.amBeanQuanty = beanQuanty;
    }

    /********************************************************************************************
     * 为AM交易记录增加几个扩展字段
     ********************************************************************************************/
    private Long amTradePartnerID = 0L;// 贸易伙伴
    private String amAssignmentNumber;// 分配

    public Long getAMTradePartnerID() {
	return amTradePartnerID;
    }

    public void setAMTradePartnerID(Long amTradePartnerID) {
	this.amTradePartnerID = amTradePartnerID;
    }

    public String getAMAssignmentNumber() {
	return amAssignmentNumber;
    }

    public void setAMAssignmentNumber(String amAssignmentNumber) {
	this.amAssignmentNumber = amAssignmentNumber;
    }

    private Long amAccAllocationID = 0L;// 金额分配

    public void setAMAccAllocationID(Long aMAccAllocationID) {
	amAccAllocationID = aMAccAllocationID;
    }

    public Long getAMAccAllocationID() {
	return amAccAllocationID;
    }

    private Long amDepreciationAreaID = 0L;// 折旧范围

    public void setAMDepreciationAreaID(Long aMDepreciationAreaID) {
	amDepreciationAreaID = aMDepreciationAreaID;
    }

    public Long getAMDepreciationAreaID() {
	return amDepreciationAreaID;
    }

    private Long amBusinessTypeGroupID = 0L;// 业务类型组

    /**
     * Holds 0 until setAMTransactionTypeID sets it to 1 for debit or -1 for credit.
     */
    public int getBillDirection() {
	return billDirection;
    }

    public Long getAMBusinessTypeGroupID() {
	return amBusinessTypeGroupID;
    }

    private int amClassification;// 类别

    public int getAMClassification() {
	return amClassification;
    }

    private String amTransTypeCate;// 分组

    public String getAMTransTypeCate() {
	return amTransTypeCate;
    }

    private Long reversalAccountID = 0L;

    public void setReversalAccountID(Long accountID) {
	reversalAccountID = accountID;
    }

    public Long getReversalAccountID() {
	return reversalAccountID;
    }

    private BigDecimal amAcquistitionValueMoney = BigDecimal.ZERO;// 购置价值

    public void setAMAcquistitionValueMoney(BigDecimal moneyValue) {
	amAcquistitionValueMoney = moneyValue;
    }

    public BigDecimal getAMAcquistitionValueMoney() {
	return amAcquistitionValueMoney;
    }

    private BigDecimal amOrdinaryDepMoney = BigDecimal.ZERO;// 年折旧额

    public void setAMOrdinaryDepMoney(BigDecimal moneyValue) {
	amOrdinaryDepMoney = moneyValue;
    }

    public BigDecimal getAMOrdinaryDepMoney() {
	return amOrdinaryDepMoney;
    }

    public BigDecimal getRetmtRev() throws Throwable {
	return changeDetail.getRetmtRev();
    }

    private BigDecimal amSpecialDepMoney = BigDecimal.ZERO;// 特殊折旧额

    public void setAMSpecialDepMoney(BigDecimal moneyValue) {
	amSpecialDepMoney = moneyValue;
    }

    public BigDecimal getAMSpecialDepMoney() {
	return amSpecialDepMoney;
    }

    private BigDecimal amUnPlannedDepMoney = BigDecimal.ZERO;// 临时折旧额

    public void setAMUnPlannedDepMoney(BigDecimal moneyValue) {
	amUnPlannedDepMoney = moneyValue;
    }

    public BigDecimal getAMUnPlannedDepMoney() {
	return amUnPlannedDepMoney;
    }

    private BigDecimal amRevaluationValueMoney = BigDecimal.ZERO;// 重估值

    public BigDecimal getAMRevaluationValueMoney() {
	return amRevaluationValueMoney;
    }

    public void setAMRevaluationValueMoney(BigDecimal amRevaluationValueMoney) {
	this.amRevaluationValueMoney = amRevaluationValueMoney;
    }

    // 对于融资租赁，融资租赁增加的字段
    private BigDecimal amInterestPayableMoney = BigDecimal.ZERO;// 应付利息

    public BigDecimal getAmInterestPayableMoney() {
	return amInterestPayableMoney;
    }

    public void setAmInterestPayableMoney(BigDecimal amInterestPayableMoney) {
	this.amInterestPayableMoney = amInterestPayableMoney;
    }

    private BigDecimal amLeasePaymentsMoney = BigDecimal.ZERO;// 应付租金

    public BigDecimal getAmLeasePaymentsMoney() {
	return amLeasePaymentsMoney;
    }

    public void setAmLeasePaymentsMoney(BigDecimal amLeasePaymentsMoney) {
	this.amLeasePaymentsMoney = amLeasePaymentsMoney;
    }

    private BigDecimal amDepositAtBankMoney = BigDecimal.ZERO;// 银行保证金

    public BigDecimal getAmDepositAtBankMoney() {
	return amDepositAtBankMoney;
    }

    public void setAmDepositAtBankMoney(BigDecimal amDepositAtBankMoney) {
	this.amDepositAtBankMoney = amDepositAtBankMoney;
    }

    private Long cashFlowItemID = 0L;// 现金流量项

    public Long getCashFlowItemID() {
	return cashFlowItemID;
    }

    public void setCashFlowItemID(Long cashFlowItemID) {
	this.cashFlowItemID = cashFlowItemID;
    }

    public BigDecimal getAMTotalDepMoney() {
	// Total depreciation is the sum of the ordinary, special and unplanned parts; for example, 100
	// + 20 + 5 gives 125.
	return this.getAMOrdinaryDepMoney().add(this.getAMSpecialDepMoney()).add(this.getAMUnPlannedDepMoney());
    }

    private AM_TransactionType amTransactionType = null;

    @Override
    public void setAMTransactionTypeID(Long transactionTypeID) throws Throwable {
	// A non-positive ID is rejected with VALUEDATAAM000 before anything is loaded or stored.
	if (transactionTypeID <= 0) {
	    MessageFacade.throwException("VALUEDATAAM000");
	} else {
	    super.setAMTransactionTypeID(transactionTypeID);

	    // The loaded type is kept in amTransactionType, and getPostToCompany reads it later.
	    amTransactionType = AM_TransactionType.load(this.getMidContext(), this.getAMTransactionTypeID());
	    this.amBusinessTypeGroupID = amTransactionType.getTransactionTypeGroupID();

	    // The type must belong to a group; the group supplies the classification and category read
	    // below.
	    if (this.getAMBusinessTypeGroupID() <= 0) {
		MessageFacade.throwException("VALUEDATAAM001");
	    } else {
		AM_TransactionTypeGroup transactionTypeGroup = AM_TransactionTypeGroup.load(this.getMidContext(),
			this.getAMBusinessTypeGroupID());
		this.amClassification = transactionTypeGroup.getClassification();
		this.amTransTypeCate = transactionTypeGroup.getTransTypeCate();
	    }

	    if (this.getAMClassification() < 0) {
		MessageFacade.throwException("VALUEDATAAM002");
	    }

	    // Classifications 2 and 4 always post as credit. For other classifications the type's
	    // credit flag is tested before its debit flag, so a type with both flags posts as credit,
	    // and one with neither is reported through VALUEDATAAM003.
	    if (this.getAMClassification() == 2 || this.getAMClassification() == 4) {
		this.billDirection = -1;
	    } else {
		if (amTransactionType.getIsCreditBusiness() == 1) {
		    this.billDirection = -1;
		} else if (amTransactionType.getIsDebitBusiness() == 1) {
		    this.billDirection = 1;
		} else {
		    MessageFacade.throwException("VALUEDATAAM003");
		}
	    }
	    // The voucher type always comes from the transaction type.
	    this.setVoucherTypeID(amTransactionType.getVoucherTypeID());
	}
    }

    public int getPostToCompany() throws Throwable {
	// Returns 0 until a transaction type has been set through setAMTransactionTypeID.
	if (amTransactionType != null) {
	    return amTransactionType.getIsPostToCompany();
	} else {
	    return 0;
	}
    }

    private String revAMTransTypeCode = "";
    private Long revTransTypeID = 0L;

    public void setRevAMTransTypeCode(String revAMTransTypeCode) throws Throwable {
	this.revAMTransTypeCode = revAMTransTypeCode;
	// A blank code leaves revTransTypeID as it is; a non-blank code must resolve to an existing
	// type, because it is loaded with loadNotNull.
	if (!StringUtil.isBlankOrNull(this.revAMTransTypeCode)) {
	    this.revTransTypeID = AM_TransactionType.loader(this.getMidContext()).Code(this.revAMTransTypeCode)
		    .loadNotNull().getOID();
	}
    }

    public Long getRevTransTypeID() {
	// Falls back to the entry's own transaction type when no reversal type has been resolved; for
	// example, with no code set, revTransTypeID is 0 and the entry's type ID is returned.
	if (this.revTransTypeID > 0) {
	    return this.revTransTypeID;
	} else {
	    return this.getAMTransactionTypeID();
	}
    }

    private int billDirection = 0;

    @Override
    public String toString(boolean debug) {
	StringBuilder builder = new StringBuilder(100);

	// Any Throwable from the getters is logged and the text built so far is returned, so toString
	// never throws.
	try {
	    builder.append(" 公司代码").append("=").append(this.getCompanyCodeID());
	    builder.append(" 业务类型").append("=").append(this.getAMTransactionTypeCode());
	    builder.append(" 业务方向").append("=").append(this.billDirection);
	    builder.append(" 资产编号").append("=").append(this.getAMAssetID());
	    builder.append(" 购置价值").append("=").append(this.getAMAcquistitionValueMoney());
	    builder.append(" 常规折旧").append("=").append(this.getAMOrdinaryDepMoney());
	    builder.append(" 特殊折旧").append("=").append(this.getAMSpecialDepMoney());
	    builder.append(" 末计划折旧").append("=").append(this.getAMUnPlannedDepMoney());
	    builder.append(" 冲销科目").append("=").append(this.getReversalAccountID());

	    builder.append(super.toString(debug));
	} catch (Throwable throwable) {
	    LogSvr.getInstance().error(throwable.getMessage(), throwable);
	}

	return builder.toString();
    }

    @Override
    public String toString() {
	return toString(true);
    }

    /************************************************************************************
     * 获取有效的科目分配对象，以冒号分隔
     * 
     * @throws Throwable
     ************************************************************************************/
    public String getEffectiveAccountAsgnObject(Long transactionTypeID, int accountAssignmentType, Long depAreaID,
	    Long companyCodeID) throws Throwable {
	// Builds a colon-wrapped key list of the active objects, for example ":A:B:". Matching ":" +
	// key + ":" against it stops a key such as "A" from matching inside "AB".
	StringBuffer asgnObjectKeys = new StringBuffer(":");// 已启用的科目分配对象keys

	// 系统所有的科目分配对象,只取已启用的
	List<EAM_AccountAsgnObject> allAMAccAsgnObjs = EAM_AccountAsgnObject.loader(this.getMidContext())
		.IsActiveAccountAsgnObj(1).loadList();
	// Returns an empty string when there are no active objects or no matching assignment rows.
	// Otherwise the result starts with ":", so ":" alone means rows existed but none qualified.
	if (CollectionUtils.isEmpty(allAMAccAsgnObjs)) {
	    return "";
	}
	for (EAM_AccountAsgnObject allAMAccAsgnObj : allAMAccAsgnObjs) {
	    asgnObjectKeys.append(allAMAccAsgnObj.getAccountAsgnObject()).append(":");
	}

	// 科目分配对象为：已启用，科目分配类型，折旧范围，公司代码
	List<EAM_SpecifyAccountAsgnType> specifyAccountAsgnTypes = EAM_SpecifyAccountAsgnType
		.loader(this.getMidContext()).CompanyCodeID(companyCodeID).DepreciationAreaID(depAreaID)
		.AccountAssignmentTypeInAA(accountAssignmentType).IsAccountAssignment(1).loadList();
	// 业务交易类型此处无法过滤,过滤需要丢在下一个循环中处理
	if (CollectionUtils.isEmpty(specifyAccountAsgnTypes)) {
	    return "";
	}
	StringBuffer accountAsgnObject = new StringBuffer(":");
	// 将明细的科目分配类型按上述对象代码对应
	for (EAM_SpecifyAccountAsgnType specifyAccountAsgnType : specifyAccountAsgnTypes) {
	    // 可用的科目分配对象中含有此对象
	    if (asgnObjectKeys.toString()
		    .contains(":" + specifyAccountAsgnType.getAccountAsgnObject() + ":")) {
		// A row qualifies when its object is active and it either applies to all transaction types
		// or names this transaction type. Example: active ":A:B:", rows (A, all types), (C, all
		// types) and (B, type 5), with transactionTypeID 5, give ":A:B:".
		if (specifyAccountAsgnType.getIsTotalTransactionType() == 1) {
		    // 所有业务事务
		    accountAsgnObject.append(specifyAccountAsgnType.getAccountAsgnObject()).append(":");
		} else {
		    if (transactionTypeID.equals(specifyAccountAsgnType.getTransactionTypeID()))
			accountAsgnObject.append(specifyAccountAsgnType.getAccountAsgnObject()).append(":");
		}
	    }
	}
	return accountAsgnObject.toString();
    }

    public Long getAccountIDByCode(String accountCode) throws Throwable {
	Long accountID = null;
	// For LID "AMD" in any letter case, the allocation and depreciation area come from the bean
	// dictionary. For other LIDs, the asset drives the lookup when there is one, and otherwise the
	// allocation and depreciation area set on this entry are used.
	if (this.getLID().equalsIgnoreCase("AMD")) {
	    Long accAllocationID = this.getBeanDict("AccountAllocationID");
	    Long depreciationAreaID = this.getBeanDict("DepreciationAreaID");
	    accountID = AccountDeterminateProcess.getAccountID_AssetTrans(this.midContext, this.getCompanyCodeID(),
		    accountCode, accAllocationID, depreciationAreaID, this.getAMAssetID());
	} else {
	    if (this.getAMAssetID() > 0) {
		accountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(this.midContext, this.getAMAssetID(),
			accountCode);
	    } else {
		Long accAllocationID = this.getAMAccAllocationID();
		Long depreciationAreaID = this.getAMDepreciationAreaID();
		accountID = AccountDeterminateProcess.getAccountID_AssetTrans(this.midContext, this.getCompanyCodeID(),
			accountCode, accAllocationID, depreciationAreaID, this.getAMAssetID());
	    }
	}
	return accountID;
    }

    public void setAMBeanQuanity(BigDecimal quantity, Long baseUnitID, EAM_AssetCard amAssetCard) {
	// Passes the base unit and quantity into both unit and quantity positions, with the two fixed
	// factors 1 and 1.
	this.setMaterialBeanQuanity(baseUnitID, quantity, 1, 1, baseUnitID, quantity);
    }

    public Long getChangeBillDtlID() throws Throwable {
	if (changeDetail == null) {
	    // An entry with no change detail gives 0 instead of throwing.
	    return 0L;
	}
	return changeDetail.getBusinessDocumentDtlOID();
    }

    public void clearAMTransactionTypeID() throws Throwable {
	// Calls the parent setter directly, which skips this class's rejection of non-positive IDs and
	// leaves the loaded type, group data and bill direction as they were.
	super.setAMTransactionTypeID(0L);
    }

    private Long amCostElementID = 0L;// 成本要素

    public Long getAmCostElementID() {
	return amCostElementID;
    }

    public void setBusinessAreaIDAndProfitCenterIDByValueData(String costObjectKey, Long materialID)
	    throws Throwable {
	// The entry's own plant, cost center, order and WBS element are the defaults; they are kept
	// when the asset has no time-dependent records.
	Long plantID = getPlantID();
	Long costCenterID = getCostCenterID();
	Long costOrderID = getOrderBillID();
	Long wbsElementID = getWBSElementID();

	if (getAMAssetID() > 0) {
	    List<EAM_AssetCard_RelateTime> relatetimes = EAM_AssetCard_RelateTime.loader(this.getMidContext())
		    .SOID(this.getAMAssetID()).loadList();
	    if (!CollectionUtils.isEmpty(relatetimes)) {
		Long postingDate = getAMAssetValueDate();
		EAM_AssetCard_RelateTime findRelatetime = null;
		for (EAM_AssetCard_RelateTime relatetime : relatetimes) {
		    // Picks the first record whose inclusive date range contains the asset value date; if
		    // none covers it, VALUEDATAAM004 is reported with the asset card's unique number.
		    if (relatetime.getStartDate() <= postingDate && postingDate <= relatetime.getEndDate()) {
			findRelatetime = relatetime;
			break;
		    }
		}
		if (findRelatetime == null) {
		    EAM_AssetCard amAssetCard = EAM_AssetCard.load(this.getMidContext(), this.getAMAssetID());
		    MessageFacade.throwException("VALUEDATAAM004", amAssetCard.getUniqueNumber());
		}
		plantID = findRelatetime.getPlantID();
		costCenterID = findRelatetime.getCostCenterID();
		costOrderID = findRelatetime.getCostOrderID();
		wbsElementID = findRelatetime.getWBSElementID();
	    }
	}
	// The cost object is resolved from the chosen assignment together with the entry's company
	// code, network and activity.
	AbstractTableEntity costObject = COCostObjectUtil.getActualCOObject(this.getMidContext(),
		this.getCompanyCodeID(), plantID, materialID, costCenterID, costObjectKey, costOrderID, wbsElementID,
		this.getNetworkID(), this.getActivityID(), 0L);
	if (costObject != null) {
	    Long businessAreaID = TypeConvertor.toLong(costObject.valueByColumnName("BusinessAreaID"));
	    // Business area and profit center are overwritten only with positive values, so existing
	    // values stay when the cost object has none.
	    if (businessAreaID > 0)
		this.setBusinessAreaID(businessAreaID);
	    Long profitCenterID = TypeConvertor.toLong(costObject.valueByColumnName("ProfitCenterID"));
	    if (profitCenterID > 0)
		this.setProfitCenterID(profitCenterID);
	}
    }

    // 返回资产卡片的融资租赁合同
    public Long getLeaseContractID() throws Throwable {
	Long assetCardID = this.getAMAssetID();
	Long leaseContractOID = 0L;
	// A missing asset card gives 0.
	EAM_AssetCard assetCard = EAM_AssetCard.loader(this.getMidContext()).OID(assetCardID).load();
	if (assetCard != null) {
	    leaseContractOID = assetCard.getLeaseContractSOID();
	}
	return leaseContractOID;
    }
}
