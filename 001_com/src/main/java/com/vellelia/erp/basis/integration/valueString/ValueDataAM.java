/*
 * Extends ValueData with the asset-accounting data of one EAM_ChangeDetail: the transaction type
 * and its group, acquisition, depreciation and revaluation amounts, and assignment values.
 * setAMTransactionTypeID loads the type and its group, derives classification, category, posting
 * direction and voucher type, and throws on incomplete setups; getBillDirection, getPostToCompany
 * and getRevTransTypeID read what that call stored. getAccountIDByCode chooses between
 * asset-transaction account lookups by LID and asset ID, and getEffectiveAccountAsgnObject builds
 * a colon-delimited list of assignment objects valid for a transaction type.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.AM_TransactionTypeGroup;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EAM_AccountAsgnObject;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_Type4AccountAsgnObject;
import com.vellelia.yes.common.util.StringUtil;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class ValueDataAM extends ValueData {

	/**
	 * Passes 0 as the bill detail ID to the superclass; the change detail is kept for reading
	 * revalued amount and retirement values.
	 */
	public ValueDataAM(ValueBeans _beans, EAM_ChangeDetail _changeDetail) {
		super(_beans, 0L);
		changeDetail = _changeDetail;
	}

	private final EAM_ChangeDetail changeDetail;

	private Long businessTypeGroupID = 0L;

	private int classification;

	private String transTypeCate;

	private Long accAllocationID = 0L;

	private Long depreciationAreaID = 0L;

	private Long reversalAccountID = 0L;

	private Long tradePartnerID = 0L;

	private String assignmentNumber;

	private BeanQuanty beanQuanty2;

	private BigDecimal acquistitionValueMoney = BigDecimal.ZERO;

	private BigDecimal ordinaryDepMoney = BigDecimal.ZERO;

	private BigDecimal specialDepMoney = BigDecimal.ZERO;

	private BigDecimal unPlannedDepMoney = BigDecimal.ZERO;

	private BigDecimal revaluationValueMoney = BigDecimal.ZERO;

	private BigDecimal unusedMoney = BigDecimal.ZERO;

	private String revAMTransTypeCode = "";

	private Long revTransTypeID = 0L;

	/**
	 * 0 until setAMTransactionTypeID sets it to 1 or -1.
	 */
	private int billDirection = 0;

	public BigDecimal getAMRevaluedAmount() throws Throwable {
		return this.changeDetail.getRevaluedAmount();
	}

	public BeanQuanty getAMBeanQuanty() {
		return beanQuanty2;
	}

	public void setAMBeanQuanty(BeanQuanty _beanQuanty) {
		this.beanQuanty2 = _beanQuanty;
	}

	public Long getAMTradePartnerID() {
		return tradePartnerID;
	}

	public void setAMTradePartnerID(Long _tradePartnerID) {
		tradePartnerID = _tradePartnerID;
	}

	public String getAMAssignmentNumber() {
		return assignmentNumber;
	}

	public void setAMAssignmentNumber(String _assignment) {
		assignmentNumber = _assignment;
	}

	public void setAMAccAllocationID(Long _accAllocationID) throws Throwable {
		accAllocationID = _accAllocationID;
	}

	public Long getAMAccAllocationID() throws Throwable {
		return accAllocationID;
	}

	public void setAMDepreciationAreaID(Long _deprecaitonAreaID) throws Throwable {
		depreciationAreaID = _deprecaitonAreaID;
	}

	public Long getAMDepreciationAreaID() throws Throwable {
		return depreciationAreaID;
	}

	public int getBillDirection() throws Throwable {
		return billDirection;
	}

	public Long getAMBusinessTypeGroupID() throws Throwable {
		return businessTypeGroupID;
	}

	public int getAMClassification() throws Throwable {
		return classification;
	}

	public String getAMTransTypeCate() throws Throwable {
		return this.transTypeCate;
	}

	public void setReversalAccountID(Long reversalAccountID) {
		this.reversalAccountID = reversalAccountID;
	}

	public Long getReversalAccountID() {
		return this.reversalAccountID;
	}

	public void setAMAcquistitionValueMoney(BigDecimal _val) {
		this.acquistitionValueMoney = _val;
	}

	public BigDecimal getAMAcquistitionValueMoney() {
		return this.acquistitionValueMoney;
	}

	public void setAMOrdinaryDepMoney(BigDecimal _val) {
		this.ordinaryDepMoney = _val;
	}

	public BigDecimal getAMOrdinaryDepMoney() {
		return this.ordinaryDepMoney;
	}

	public BigDecimal getRetmtRev() throws Throwable {
		return this.changeDetail.getRetmtRev();
	}

	public void setAMSpecialDepMoney(BigDecimal _val) {
		this.specialDepMoney = _val;
	}

	public BigDecimal getAMSpecialDepMoney() {
		return this.specialDepMoney;
	}

	public void setAMUnPlannedDepMoney(BigDecimal _val) {
		this.unPlannedDepMoney = _val;
	}

	public BigDecimal getAMUnPlannedDepMoney() {
		return unPlannedDepMoney;
	}

	public BigDecimal getAMRevaluationValueMoney() {
		return revaluationValueMoney;
	}

	public void setAMRevaluationValueMoney(BigDecimal val) {
		revaluationValueMoney = val;
	}

	/**
	 * Sum of the three depreciation amounts, e.g. 100 ordinary, 20 special and 5 unplanned give
	 * 125.
	 */
	public BigDecimal getAMTotalDepMoney() {
		return getAMOrdinaryDepMoney().add(getAMSpecialDepMoney()).add(getAMUnPlannedDepMoney());
	}

	/**
	 * Stays null until setAMTransactionTypeID succeeds in loading it; getPostToCompany returns 0
	 * while it is null.
	 */
	private AM_TransactionType transactionType = null;

	/**
	 * Stores the ID in the superclass first so getAMTransactionTypeID returns it for the load,
	 * then resolves the type, its group, classification, category and direction; an ID of 0 or
	 * less, a missing group or a negative classification throws.
	 */
	@Override
	public void setAMTransactionTypeID(Long _transactionTypeID) throws Throwable {
		if (_transactionTypeID <= 0) {
			throw new Exception("资产凭证的业务类型不能为空.");
		}
		super.setAMTransactionTypeID(_transactionTypeID);
		this.transactionType = AM_TransactionType.load(this.getMidContext(), this.getAMTransactionTypeID());
		this.businessTypeGroupID = this.transactionType.getBusinessTypeGroupID();
		if (this.getAMBusinessTypeGroupID() <= 0) {
			throw new Exception("业务类型必须属于一个业务类型组");
		}
		AM_TransactionTypeGroup txTxGroup = AM_TransactionTypeGroup.load(this.getMidContext(), this.getAMBusinessTypeGroupID());
		classification = txTxGroup.getClassification();
		transTypeCate = txTxGroup.getTransTypeCate();
		if (this.getAMClassification() < 0) {
			throw new Exception("业务类型组分类不可能为空");
		}
		// Classifications 2 and 4 post as -1 whatever the type's flags; otherwise the credit flag
		// is tested before the debit flag, so a type with both set gets -1, and a type with
		// neither throws.
		if (this.getAMClassification() == 2 || this.getAMClassification() == 4) {
			billDirection = -1;
		}
		else if (this.transactionType.getIsCreditBusiness() == 1) {
			billDirection = -1;
		}
		else if (this.transactionType.getIsDebitBusiness() == 1) {
			billDirection = 1;
		}
		else {
			throw new Exception("业务类型科目设置必须确定属于借贷");
		}
		// Reached only after every check above passed.
		this.setVoucherTypeID(this.transactionType.getVoucherTypeID());

	}

	public int getPostToCompany() throws Throwable {
		if (null != transactionType) {
			return transactionType.getIsPostToCompany();
		}
		else {
			return 0;
		}

	}

	/**
	 * A blank code leaves revTransTypeID as it was; a non-blank code is resolved to an ID, which
	 * getRevTransTypeID then prefers.
	 */
	public void setRevAMTransTypeCode(String revTransTypeCode) throws Throwable {
		this.revAMTransTypeCode = revTransTypeCode;
		if (!StringUtil.isBlankOrNull(this.revAMTransTypeCode)) {
			revTransTypeID = AM_TransactionType.loader(this.getMidContext()).Code(this.revAMTransTypeCode).loadNotNull().getID();
		}
	}

	/**
	 * Any value of 0 or less falls back to the row's own transaction type.
	 */
	public Long getRevTransTypeID() throws Throwable {
		if (revTransTypeID > 0) {
			return revTransTypeID;
		}
		else {
			return this.getAMTransactionTypeID();
		}
	}

	/**
	 * A Throwable from any getter is printed and the text built so far is returned, so the output
	 * may stop partway; the superclass text comes last.
	 */
	@Override
	public String toString(boolean flag) {
		StringBuilder sb = new StringBuilder(100);
		try {
			sb.append(" 公司代码").append("=").append(this.getFiscalCompanyCodeID());
			sb.append(" 业务类型").append("=").append(this.getAMTransactionTypeCode());
			sb.append(" 业务方向").append("=").append(this.billDirection);
			sb.append(" 资产编号").append("=").append(this.getAMAssetID());
			sb.append(" 购置价值").append("=").append(this.getAMAcquistitionValueMoney());
			sb.append(" 常规折旧").append("=").append(this.getAMOrdinaryDepMoney());
			sb.append(" 特殊折旧").append("=").append(this.getAMSpecialDepMoney());
			sb.append(" 末计划折旧").append("=").append(this.getAMUnPlannedDepMoney());
			sb.append(" 冲销科目").append("=").append(this.getReversalAccountID());
			sb.append(super.toString(flag));
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toString(true);
	}

	/**
	 * Collects active objects as ":A:B:", then keeps each relation for AssignType whose object is
	 * in that list and that applies to all types or names transactiontypeID. Example: active A and
	 * B, relations A for all types, B for type 7 and C for all, with ID 7, give ":A:B:". Either
	 * list empty returns "", no match returns ":".
	 */
	public String getEffectiveAccountAsgnObject(Long transactiontypeID, int AssignType) throws Throwable {
		StringBuffer sb = new StringBuffer(":");
		List<EAM_AccountAsgnObject> objList = EAM_AccountAsgnObject.loader(getMidContext()).ActiveAccountAsgnObj(1).loadList();
		if(CollectionUtils.isEmpty(objList)) {
			return "";
		}
		for(EAM_AccountAsgnObject obj:objList) {
			sb.append(obj.getAccountAsgnObject()).append(":");
		}
		List<EAM_Type4AccountAsgnObject> relationList = EAM_Type4AccountAsgnObject.loader(getMidContext()).AccountAssignmentTypeInAA(AssignType).AccountAssignment(1).loadList();
		if(CollectionUtils.isEmpty(relationList)) {
			return "";
		}
		StringBuffer sb4AcountAsgnObject = new StringBuffer(":");
		for(EAM_Type4AccountAsgnObject object:relationList) {
			// Colons on both sides make the search match whole names, so ":A:" is not found inside
			// ":AB:".
			if(sb.toString().contains(":"+object.getAccountAsgnObject()+":")) {
				if(object.getIsTotalTransactionType() == 1) {
					sb4AcountAsgnObject.append(object.getAccountAsgnObject()).append(":");
				}else {
					if(transactiontypeID.equals(object.getTransactionTypeID())) {
						sb4AcountAsgnObject.append(object.getAccountAsgnObject()).append(":");
					}
				}
			}
		}
		return sb4AcountAsgnObject.toString();
	}

	/**
	 * LID "AMD", compared ignoring case, takes allocation and area IDs from getBeanDict; otherwise
	 * an asset ID above 0 uses the asset-only lookup, and any other row uses its own allocation
	 * and area IDs.
	 */
	public Long getAccountIDByCode(String accountCode) throws Throwable {
		Long accountID = 0L;
		if (this.getLID().equalsIgnoreCase("AMD")) {
			Long accAllocationID = this.getBeanDict("AccountAllocationID");
			Long depreciationAreaID = this.getBeanDict("DepreciationAreaID");
			accountID = AccountDeterminateProcess.getAccountID_AssetTrans(this, this.getCompanyCodeID(), accountCode, accAllocationID, depreciationAreaID, this.getAMAssetID());
		}
		else {
			if (this.getAMAssetID() > 0) {
				accountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(this, this.getAMAssetID(), accountCode);
			}
			else {
				Long functionalAreaID = this.getFunctionalAreaID();
				Long costCenterID = this.getCostCenterID();
				if (functionalAreaID <= 0) {// 源单据上功能范围不存在,根据成本中心带出.
					functionalAreaID = BK_CostCenter.load(this.getMidContext(), costCenterID).getFunctionalAreaID();
				}

				Long accAllocationID = this.getAMAccAllocationID();
				Long depreciationAreaID = this.getAMDepreciationAreaID();
				accountID = AccountDeterminateProcess.getAccountID_AssetTrans(this, this.getCompanyCodeID(), accountCode, accAllocationID, depreciationAreaID, this.getAMAssetID());
			}
		}

		return accountID;
	}
}
