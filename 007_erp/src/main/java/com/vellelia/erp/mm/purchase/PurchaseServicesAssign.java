/*
 * Carries one account assignment of a purchased service: a net value, a quantity and its
 * percentage, and the IDs of the cost objects and budget objects it is charged to. The object
 * holds plain fields with getters and setters. netValue is the exception, because its setter adds
 * the given amount to the running total instead of replacing it. The three decimal fields start at
 * zero, the Long IDs start as null and the two int sale-order fields start at 0.
 */
package com.vellelia.erp.mm.purchase;

import java.math.BigDecimal;

public class PurchaseServicesAssign {

	/**
	 * Running total of every amount passed to setNetValue, starting from zero.
	 */
	private BigDecimal netValue;

	private Long costCenterID;

	private Long glAccountID;

	private Long assetID;

	private Long profitCenterID;

	private Long businessAreaID;

	private Long wBSElementID;

	private Long networkID;

	private Long activityID;

	/**
	 * Being a primitive int, an unset sale order number reads as 0, not null. The same holds for
	 * saleOrderItemRow.
	 */
	private int saleOrderNo;

	private int saleOrderItemRow;

	private String orderCategory;

	private Long ppOrderNo;

	/**
	 * Unlike netValue, this is replaced on each set rather than summed.
	 */
	private BigDecimal quantity;

	private BigDecimal quantityPercentage;

	private Long fundID;

	private Long fundCenterID;

	private Long commitItemID;
	
	private Long functionScopeID;	//功能范围
	
	private Long earmarkedFundVoucherID; //预留基金凭单
	
	private Long earmarkedFundVoucherDtlID; //预留基金凭单明细	
	
	private Long pMRoutingID;

	/**
	 * Decimal fields start at BigDecimal.ZERO so that readers and the adding setter never see
	 * null. Without this, the first setNetValue call would fail on a null total.
	 */
	public PurchaseServicesAssign() {
		this.netValue = BigDecimal.ZERO;
		this.quantity = BigDecimal.ZERO;
		this.quantityPercentage=BigDecimal.ZERO;
	}

	public BigDecimal getQuantityPercentage() {
		return quantityPercentage;
	}

	public void setQuantityPercentage(BigDecimal quantityPercentage) {
		this.quantityPercentage = quantityPercentage;
	}

	public Long getBusinessAreaID() {
		return businessAreaID;
	}

	public void setBusinessAreaID(Long businessAreaID) {
		this.businessAreaID = businessAreaID;
	}

	public Long getwBSElementID() {
		return wBSElementID;
	}

	public void setwBSElementID(Long wBSElementID) {
		this.wBSElementID = wBSElementID;
	}

	public Long getNetworkID() {
		return networkID;
	}

	public void setNetworkID(Long networkID) {
		this.networkID = networkID;
	}

	public Long getActivityID() {
		return activityID;
	}

	public void setActivityID(Long activityID) {
		this.activityID = activityID;
	}

	public Long getProfitCenterID() {
		return profitCenterID;
	}

	public void setProfitCenterID(Long profitCenterID) {
		this.profitCenterID = profitCenterID;
	}

	public Long getAssetID() {
		return assetID;
	}

	public void setAssetID(Long assetID) {
		this.assetID = assetID;
	}

	public int getSaleOrderNo() {
		return saleOrderNo;
	}

	public void setSaleOrderNo(int saleOrderNo) {
		this.saleOrderNo = saleOrderNo;
	}

	public int getSaleOrderItemRow() {
		return saleOrderItemRow;
	}

	public void setSaleOrderItemRow(int saleOrderItemRow) {
		this.saleOrderItemRow = saleOrderItemRow;
	}

	public String getOrderCategory() {
		return orderCategory;
	}

	public void setOrderCategory(String orderCategory) {
		this.orderCategory = orderCategory;
	}

	public Long getPPOrderNo() {
		return ppOrderNo;
	}

	/**
	 * The getter and setter use the PPOrderNo spelling while the field is ppOrderNo. Callers must
	 * use the accessor names as written.
	 */
	public void setPPOrderNo(Long pPOrderNo) {
		ppOrderNo = pPOrderNo;
	}

	public Long getGlAccountID() {
		return glAccountID;
	}

	public void setGlAccountID(Long glAccountID) {
		this.glAccountID = glAccountID;
	}

	public Long getCostCenterID() {
		return costCenterID;
	}

	public void setCostCenterID(Long costCenterID) {
		this.costCenterID = costCenterID;
	}

	public BigDecimal getNetValue() {
		return netValue;
	}

	/**
	 * Adds to the current total. A new object given 10 and then 5 reports 15, so calling this
	 * twice with the same amount counts it twice.
	 */
	public void setNetValue(BigDecimal netValue) {
		this.netValue = this.netValue.add(netValue);
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	/**
	 * Overwrites the previous quantity. Summing must be done by the caller, unlike for net value.
	 */
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	
	public Long getFundID() {
		return this.fundID;
	}

	public void setFundID(Long fundID) {
		this.fundID = fundID;
	}
	
	public Long getFundCenterID() {
		return this.fundCenterID;
	}

	public void setFundCenterID(Long fundCenterID) {
		this.fundCenterID = fundCenterID;
	}

	public Long getCommitItemID() {
		return commitItemID;
	}

	public void setCommitItemID(Long commitItemID) {
		this.commitItemID = commitItemID;
	}

	public Long getFunctionScopeID() {
		return functionScopeID;
	}

	public void setFunctionScopeID(Long functionScopeID) {
		this.functionScopeID = functionScopeID;
	}

	public Long getEarmarkedFundVoucherID() {
		return earmarkedFundVoucherID;
	}

	public void setEarmarkedFundVoucherID(Long earmarkedFundVoucherID) {
		this.earmarkedFundVoucherID = earmarkedFundVoucherID;
	}

	public Long getEarmarkedFundVoucherDtlID() {
		return earmarkedFundVoucherDtlID;
	}

	public void setEarmarkedFundVoucherDtlID(Long earmarkedFundVoucherDtlID) {
		this.earmarkedFundVoucherDtlID = earmarkedFundVoucherDtlID;
	}

	public Long getPMRoutingID() {
		return pMRoutingID;
	}

	public void setPMRoutingID(Long pMRoutingID) {
		this.pMRoutingID = pMRoutingID;
	}
	
}
