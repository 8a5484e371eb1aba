/*
 * Builds one account-assignment record from one of three source detail kinds
 * (EMM_InvoiceAccountAssignDtl, EMM_PO_AccountAssignDtl or EMM_ServiceAssignDtl). Each constructor
 * copies the cost center, G/L account, asset, WBS element, order category and order number, then
 * derives the amount, its converted amount and the bill and base quantities. Each constructor also
 * registers the new object in the parent's assign collection under the detail's OID, so building
 * an instance is enough to attach it. The two ValueDataMSEG variants also add their amount to the
 * parent's total under a fixed key. After construction the values are only read through getters.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;

import java.math.BigDecimal;

/**
 * 账户分配
 * 
 *
 */
public class AccountAssign implements IIntegrationConst {
	/**
	 * mm Assign_MakeMoney
	 */
	private static final String cMakeMoney = "Assign_MakeMoney";

	/**
	 * Owner of this assignment; it supplies the exchange rate, the quantities and the assign
	 * collection. The ValueDataMSEG constructors store their parent here, so that type is usable
	 * as a ValueData.
	 */
	private final ValueData parentBean;

	private BigDecimal money = BigDecimal.ZERO;

	/**
	 * money multiplied by the parent's bill exchange rate and set to scale 2.
	 */
	private BigDecimal moneyLocal = BigDecimal.ZERO;

	private final BigDecimal billQuantity;

	/**
	 * Package-visible, unlike the other fields. Only the invoice constructor derives it through
	 * the unit ratio.
	 */
	final BigDecimal baseQuantity;

	/**
	 * FI 成本中心
	 */
	private final Long costCenterID;

	/**
	 * FI 科目
	 */
	private final Long accountID;

	/**
	 * FI 资产
	 */
	private final Long assetID;

	/**
	 * PS WBS要素
	 */
	private final Long wbsElementID;

	/**
	 * CO 订单类型
	 */
	private final String orderCategory;

	/**
	 * CO 订单号
	 */
	private final Long orderBillID;

	/**
	 * 资金
	 */
	private final Long fundID;
	/**
	 * 基金中心
	 */
	private final Long fundCenterID;
	/**
	 * 承诺项目
	 */
	private final Long commitItemID;
	/**
	 * 功能
	 */
	private final Long functionScopeID;

	// 来源服务单据明细标识
	private Long srcServiceBillDtlID = 0L;

	public AccountAssign(ValueData p, EMM_InvoiceAccountAssignDtl doc) throws Throwable {
		this.parentBean = p;

		this.fundID = doc.getFundID();
		this.fundCenterID = doc.getFundCenterID();
		this.commitItemID = doc.getCommitItemID();
		this.functionScopeID = doc.getFunctionScopeID();

		// 成本中心:CostCenterID,会计科目:GLAccountID,资产:AssetID,WBS要素:WBSElementID,订单类型:OrderCategory,订单号:OrderNo
		this.costCenterID = doc.getCostCenterID();
		this.accountID = doc.getGLAccountID();
		this.assetID = doc.getAssetID();
		this.wbsElementID = doc.getWBSElementID();
		this.orderCategory = doc.getOrderCategory();
		this.orderBillID = doc.getOrderNo();

		this.money = doc.getAmount();
		// For example, 100.00 at a rate of 7.1234 gives 712.34. The rounding mode comes from
		// IIntegrationConst.
		this.moneyLocal = money.multiply(this.parentBean.getBillExchangeRate()).setScale(2, RoundingMode);

		this.billQuantity = doc.getQuantity();
		BeanQuanty bq = this.parentBean.getMaterialBeanQuanity();
		// Converts the bill quantity with the parent's numerator/denominator ratio to scale 10,
		// using legacy rounding mode 4 (ROUND_HALF_UP). For example, 3 with ratio 1/12 gives
		// 0.2500000000. A zero denominator throws ArithmeticException.
		this.baseQuantity = this.billQuantity.multiply(new BigDecimal(bq.getNumerator())).divide(
				new BigDecimal(bq.getDenominator()), 10, 4);

		// Only this constructor sets the source service detail; the other two keep 0L.
		srcServiceBillDtlID = doc.getSrcServiceBillDtlID();
		// 查询该标识对应的未冲销服务物料凭证，查询结果未被使用
		if (EMM_MaterialDocument.loader(parentBean.getMidContext()).SrcServiceAssignDtlID(srcServiceBillDtlID)
				.IsReversed(0).SrcMSEGBillDtlID("<=", 0L).load() != null) {
		}

		// Keyed by the detail OID, so callers can find this assignment from its source row.
		parentBean.assign.put(doc.getOID(), this);
	}

	public AccountAssign(ValueDataMSEG p, EMM_PO_AccountAssignDtl doc) throws Throwable {
		this.parentBean = p;

		this.fundID = doc.getFundID();
		this.fundCenterID = doc.getFundCenterID();
		this.commitItemID = doc.getCommitItemID();
		this.functionScopeID = doc.getFunctionScopeID();

		// 成本中心:CostCenterID,会计科目:GLAccountID,资产:AssetID,WBS要素:WBSElementID,订单类型:OrderCategory,订单号:OrderNo
		this.costCenterID = doc.getCostCenterID();
		this.accountID = doc.getGLAccountID();
		this.assetID = doc.getAssetID();
		this.wbsElementID = doc.getWBSElementID();
		this.orderCategory = doc.getOrderCategory();
		this.orderBillID = doc.getOrderNo();

		// Amount is the GR/IR money of PO history entry 0L plus the parent's delivery cost;
		// nothing is read from doc for it.
		BigDecimal money = p.getPOHistory(0L).getGRIRMoney().add(p.getDeliveryCost());

		// Quantities come from the parent's material quantity, not from the assignment detail.
		this.billQuantity = p.getMaterialBeanQuanity().getBillQuanty();
		this.baseQuantity = p.getMaterialBeanQuanity().getBaseQuanty();

		this.money = money;
		this.moneyLocal = money.multiply(this.parentBean.getBillExchangeRate()).setScale(2, RoundingMode);

		// Adds this amount to the parent's total under "Assign_MakeMoney"; the invoice constructor
		// does not do this.
		p.addBeanMoney(cMakeMoney, money);

		parentBean.assign.put(doc.getOID(), this);
	}

	public AccountAssign(ValueDataMSEG p, EMM_ServiceAssignDtl doc) throws Throwable {
		this.parentBean = p;

		// fundID 等资金利用信息先不赋值
		this.fundID = 0L;
		this.fundCenterID = 0L;
		this.commitItemID = 0L;
		this.functionScopeID = 0L;

		// 成本中心:CostCenterID,会计科目:GLAccountID,资产:AssetID,WBS要素:WBSElementID,订单类型:OrderCategory,订单号:OrderNo
		this.costCenterID = doc.getCostCenterID();
		this.accountID = doc.getGLAccountID();
		this.assetID = doc.getAssetID();
		this.wbsElementID = doc.getWBSElementID();
		this.orderCategory = doc.getOrderCategory();
		this.orderBillID = doc.getOrderNo();

		this.billQuantity = doc.getQuantity();
		// Bill and base quantity are both the detail quantity, with no unit conversion.
		this.baseQuantity = doc.getQuantity();

		BigDecimal money = doc.getNetValue();
		this.money = money;
		this.moneyLocal = money.multiply(this.parentBean.getBillExchangeRate()).setScale(2, RoundingMode);

		p.addBeanMoney(cMakeMoney, money);

		parentBean.assign.put(doc.getOID(), this);
	}

	public ValueData getParentBean() {
		return parentBean;
	}

	public BigDecimal getMoney() {
		return this.money;
	}

	public BigDecimal getMoney_L() {
		return this.moneyLocal;
	}

	public BigDecimal getBaseQuantity() {
		return this.baseQuantity;
	}

	public Long getAccountID() throws Throwable {
		return this.accountID;
	}

	public Long getCostCenterID() throws Throwable {
		return this.costCenterID;
	}

	public Long getAssetID() throws Throwable {
		return this.assetID;
	}

	public Long getWBSElementID() throws Throwable {
		return this.wbsElementID;
	}

	public String getOrderCategory() throws Throwable {
		return this.orderCategory;
	}

	public Long getOrderBillID() throws Throwable {
		return this.orderBillID;
	}

	public Long getsrcServiceBillDtlID() {
		return this.srcServiceBillDtlID;
	}

	public Long getFundID() {
		return fundID;
	}

	public Long getFundCenterID() {
		return fundCenterID;
	}

	public Long getCommitItemID() {
		return commitItemID;
	}

	public Long getFunctionScopeID() {
		return functionScopeID;
	}

}
