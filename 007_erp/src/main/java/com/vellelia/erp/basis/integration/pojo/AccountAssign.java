/*
 * Holds one account-assignment line belonging to a value bean: the account objects (cost center,
 * GL account, asset, WBS element, order, fund fields, profit segment), the quantities, and the
 * amount in document and local currency. Each constructor copies these from a different source
 * line type and registers the new instance in the parent bean's assign map under that source
 * line's OID. The four constructors that take a ValueDataMSEG or ValueDataGRIRClear also add their
 * amount to the parent's running total under "Assign_MakeMoney", while the invoice constructor
 * instead records itself against the bill detail ID. Unplanned delivery costs are set later
 * through setters and folded into the total getters.
 */
package com.vellelia.erp.basis.integration.pojo;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_IGGRIRLiquidationDtl;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;

import java.math.BigDecimal;

// 该类记录生成凭证的账户分配行，也可以记录发票的账户分配行
public class AccountAssign implements IIntegrationConst {

	/**
	 * Key under which each non-invoice constructor adds its amount to the parent bean's
	 * accumulated money.
	 */
	private static final String cMakeMoney = "Assign_MakeMoney";

	private final ValueData parentBean;
	private BigDecimal money;
	private BigDecimal moneyL;

	private final BigDecimal billQuantity;
	final BigDecimal baseQuantity; // 主计量单位数量

	private final Long costCenterID;
	private final Long glAccountID;
	private final Long assetCardID;
	private final Long wbsElementID;

	private final String orderCategory;
	private final Long orderBillID;

	private final Long fundID;
	private final Long fundCenterID;
	private final Long commitmentItemID;
	private final Long functionalAreaID;

	private final Long profitSegmentSOID;
	/**
	 * Only field that can change after construction, through setSrcAssinID.
	 */
	private Long srcAssignID = 0L; // 原始记录ID

	/**
	 * Both unplanned-cost fields start at zero, so the total getters equal the plain amounts until
	 * a setter is called.
	 */
	private BigDecimal unplDeliveryCosts = BigDecimal.ZERO; // 非计划交货费用
	private BigDecimal unplDeliveryCostsL = BigDecimal.ZERO; // 非计划交货费用

	/**
	 * Built from an incoming-invoice assignment line. The local-currency amount is obtained by
	 * passing the document amount times the bill exchange rate through MoneyDIF, unlike the other
	 * constructors, which round locally.
	 */
	public AccountAssign(ValueData valueBean, MoneyDIF moneyDiff, EMM_InvoiceAccountAssignDtl incomingAssign)
			throws Throwable {
		this.parentBean = valueBean;

		this.fundID = incomingAssign.getFundID();
		this.fundCenterID = incomingAssign.getFundCenterID();
		this.commitmentItemID = incomingAssign.getCommitmentItemID();
		this.functionalAreaID = incomingAssign.getFunctionalAreaID();
		this.costCenterID = incomingAssign.getCostCenterID();
		this.glAccountID = incomingAssign.getGLAccountID();
		this.assetCardID = incomingAssign.getAssetCardSOID();
		this.wbsElementID = incomingAssign.getWBSElementID();

		this.orderCategory = incomingAssign.getOrderCategory();
		this.orderBillID = incomingAssign.getDynOrderID();

		this.profitSegmentSOID = incomingAssign.getProfitSegmentSOID();

		this.money = incomingAssign.getMoney();// 凭证
		this.moneyL = moneyDiff.setMoney_L(money.multiply(valueBean.getBillExchangeRate())).moveBillMoney()
				.getMoneyL(); // 本位币

		this.billQuantity = incomingAssign.getQuantity();// 凭证
		BeanQuanty bq = valueBean.getMaterialBeanQuanity();
		// Converts the invoice quantity to the base unit: quantity × numerator / denominator at 10
		// decimal places, half-up. For example, a quantity of 1 with ratio 1/3 gives 0.3333333333.
		// A zero denominator makes the division throw.
		this.baseQuantity = billQuantity.multiply(new BigDecimal(bq.getNumerator()))
				.divide(new BigDecimal(bq.getDenominator()), 10, BigDecimal.ROUND_HALF_UP); // 主

		// The source assignment ID is taken from the first positive field in the order PO service
		// assign, service assign, PO account assign; otherwise the service-account field is used,
		// even if it is not positive.
		if (incomingAssign.getSrcPOServiceAssignOID() > 0L) {
			this.srcAssignID = incomingAssign.getSrcPOServiceAssignOID();
		} else if (incomingAssign.getSrcServiceAssignOID() > 0L) {
			this.srcAssignID = incomingAssign.getSrcServiceAssignOID();
		} else if (incomingAssign.getSrcPOAccountAssignOID() > 0L) {
			this.srcAssignID = incomingAssign.getSrcPOAccountAssignOID();
		} else {
			this.srcAssignID = incomingAssign.getSrcServiceAccountAssignOID();
		}

		EMM_MaterialDocument.loader(valueBean.getMidContext()).SrcServiceAssignOID(this.srcAssignID).IsReversed(0)
				.SrcMaterialDocumentOID("<=", 0L).load();

		valueBean.assign.put(incomingAssign.getOID(), this);
		// Besides the parent's assign map, the instance is recorded in the shared value-bean
		// collection against the parent's bill detail ID.
		valueBean.getValueBeans().addIncomingAccountAssigns(valueBean.getBillDtlID(), this); // 记录累计值行对应的发票行
	}

	public AccountAssign(ValueDataMSEG beanMSEG, EMM_PO_AccountAssignDtl poAssign) throws Throwable {
		this.parentBean = beanMSEG;

		this.fundID = poAssign.getFundID();
		this.fundCenterID = poAssign.getFundCenterID();
		this.commitmentItemID = poAssign.getCommitmentItemID();
		this.functionalAreaID = poAssign.getFunctionalAreaID();
		this.costCenterID = poAssign.getCostCenterID();
		this.glAccountID = poAssign.getGLAccountID();
		this.assetCardID = poAssign.getAssetCardSOID();
		this.wbsElementID = poAssign.getWBSElementID();

		this.orderCategory = poAssign.getOrderCategory();
		this.orderBillID = poAssign.getDynOrderID();

		this.profitSegmentSOID = poAssign.getProfitSegmentSOID();

		// Amount for a PO assignment is the GR/IR money of the parent's PO history at key 0 plus
		// the parent's delivery cost, and the quantities are taken directly from the parent's
		// material quantity bean.
		BigDecimal deliveryCost = beanMSEG.getPOHistory(0L).getGRIRMoney().add(beanMSEG.getDeliveryCost());

		this.billQuantity = beanMSEG.getMaterialBeanQuanity().getBillQuanty();
		this.baseQuantity = beanMSEG.getMaterialBeanQuanity().getBaseQuanty();
		this.money = deliveryCost;
		// Local amount = document amount × bill exchange rate, set to 2 decimals with the
		// RoundingMode constant from IIntegrationConst.
		this.moneyL = money.multiply(beanMSEG.getBillExchangeRate()).setScale(2, RoundingMode);

		beanMSEG.addBeanMoney(cMakeMoney, this.money);

		beanMSEG.assign.put(poAssign.getOID(), this);
	}

	public AccountAssign(ValueDataMSEG beanMSEG, EMM_ServiceAssignDtl srvAssign) throws Throwable {
		this.parentBean = beanMSEG;

		this.fundID = srvAssign.getFundID();
		this.fundCenterID = srvAssign.getFundCenterID();
		this.commitmentItemID = srvAssign.getCommitmentItemID();
		this.functionalAreaID = srvAssign.getFunctionalAreaID();
		this.costCenterID = srvAssign.getCostCenterID();
		this.glAccountID = srvAssign.getGLAccountID();
		this.assetCardID = srvAssign.getAssetCardSOID();
		this.wbsElementID = srvAssign.getWBSElementID();

		this.orderCategory = srvAssign.getOrderCategory();
		this.orderBillID = srvAssign.getDynOrderID();

		// Service assignments carry no profit segment, so it is fixed at 0.
		this.profitSegmentSOID = 0L;

		// Both quantities come from the service line's quantity, with no unit conversion.
		this.billQuantity = srvAssign.getQuantity();
		this.baseQuantity = srvAssign.getQuantity();
		this.money = srvAssign.getNetMoney();
		this.moneyL = money.multiply(beanMSEG.getBillExchangeRate()).setScale(2, RoundingMode);

		beanMSEG.addBeanMoney(cMakeMoney, this.money);

		beanMSEG.assign.put(srvAssign.getOID(), this);
	}

	public AccountAssign(ValueDataMSEG beanMSEG, EMM_ServiceAccountAssignDtl srvAssign) throws Throwable {
		this.parentBean = beanMSEG;

		this.fundID = srvAssign.getFundID();
		this.fundCenterID = srvAssign.getFundCenterID();
		this.commitmentItemID = srvAssign.getCommitmentItemID();
		this.functionalAreaID = srvAssign.getFunctionalAreaID();
		this.costCenterID = srvAssign.getCostCenterID();
		this.glAccountID = srvAssign.getGLAccountID();
		this.assetCardID = srvAssign.getAssetCardSOID();
		this.wbsElementID = srvAssign.getWBSElementID();

		this.orderCategory = srvAssign.getOrderCategory();
		this.orderBillID = srvAssign.getDynOrderID();

		this.profitSegmentSOID = 0L;

		// Service account assignments carry no quantity of their own, so both quantities are fixed
		// at 1 and only the net amount matters.
		this.billQuantity = BigDecimal.ONE;
		this.baseQuantity = BigDecimal.ONE;
		this.money = srvAssign.getNetMoney();
		this.moneyL = money.multiply(beanMSEG.getBillExchangeRate()).setScale(2, RoundingMode);

		beanMSEG.addBeanMoney(cMakeMoney, this.money);

		beanMSEG.assign.put(srvAssign.getOID(), this);
	}

	public AccountAssign(ValueDataGRIRClear clearBean, EGS_IGGRIRLiquidationDtl dtlBil, EMM_PO_AccountAssignDtl poAssign)
			throws Throwable {
		this.parentBean = clearBean;

		this.fundID = poAssign.getFundID();
		this.fundCenterID = poAssign.getFundCenterID();
		this.commitmentItemID = poAssign.getCommitmentItemID();
		this.functionalAreaID = poAssign.getFunctionalAreaID();
		this.costCenterID = poAssign.getCostCenterID();
		this.glAccountID = poAssign.getGLAccountID();
		this.assetCardID = poAssign.getAssetCardSOID();
		this.wbsElementID = poAssign.getWBSElementID();

		this.orderCategory = poAssign.getOrderCategory();
		this.orderBillID = poAssign.getDynOrderID();

		this.profitSegmentSOID = poAssign.getProfitSegmentSOID();
		// A GR/IR liquidation line moves value only, so the quantities are zero and the amount is
		// the liquidation detail's GR/IR difference.
		this.billQuantity = BigDecimal.ZERO;
		this.baseQuantity = BigDecimal.ZERO;
		this.money = dtlBil.getDiffGRIRMoney();
		this.moneyL = money.multiply(clearBean.getBillExchangeRate()).setScale(2, RoundingMode);

		clearBean.addBeanMoney(cMakeMoney, this.money);

		clearBean.assign.put(poAssign.getOID(), this);
	}

	public ValueData getParentBean() {
		return parentBean;
	}

	/**
	 * Total = amount + unplanned delivery costs; for example 100.00 with 5.00 of unplanned costs
	 * returns 105.00.
	 */
	public BigDecimal getTotalMoney() {
		return money.add(unplDeliveryCosts);
	}

	/**
	 * Same sum in local currency, using the separately set local unplanned cost.
	 */
	public BigDecimal getTotalMoney_L() {
		return moneyL.add(unplDeliveryCostsL);
	}

	public BigDecimal getMoney() {
		return money;
	}

	public BigDecimal getMoney_L() {
		return moneyL;
	}

	public BigDecimal getBaseQuantity() {
		return baseQuantity;
	}

	public Long getAccountID() {
		return glAccountID;
	}

	public Long getCostCenterID() {
		return costCenterID;
	}

	public Long getAssetID() {
		return assetCardID;
	}

	public Long getWBSElementID() {
		return wbsElementID;
	}

	public String getOrderCategory() {
		return orderCategory;
	}

	public Long getOrderBillID() {
		return orderBillID;
	}

	public Long getProfitSegmentSOID() {
		return profitSegmentSOID;
	}

	public Long getFundID() {
		return fundID;
	}

	public Long getFundCenterID() {
		return fundCenterID;
	}

	public Long getCommitItemID() {
		return commitmentItemID;
	}

	public Long getFunctionScopeID() {
		return functionalAreaID;
	}

	public void setUnplDeliveryCosts(BigDecimal costs) {
		this.unplDeliveryCosts = costs;
	}

	public void setUnplDeliveryCosts_L(BigDecimal costs) {
		this.unplDeliveryCostsL = costs;
	}

	public BigDecimal getUnplDeliveryCosts() {
		return unplDeliveryCosts;
	}

	public BigDecimal getUnplDeliveryCosts_L() {
		return unplDeliveryCostsL;
	}

	public Long getSrcAssinID() {
		return srcAssignID;
	}

	/**
	 * Lets a caller replace the source assignment ID chosen in the invoice constructor or left at
	 * 0 by the others.
	 */
	public void setSrcAssinID(Long assignID) {
		srcAssignID = assignID;
	}
}
