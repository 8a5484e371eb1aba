/*
 * Holds one set of account-assignment values for a purchased service: cost center, GL account,
 * asset, profit center, project items and order references. Quantity share and net value start at
 * zero, and their setters add to the running total instead of replacing it, so one instance can
 * gather amounts from several calls. All other fields are plain get/set pairs.
 */
package com.vellelia.erp.mm.purchase;

import java.math.BigDecimal;

public class PurchaseServicesAssign {
	/**
	 * A running total that starts at zero and is increased by setQuantityPercen.
	 */
	private BigDecimal quantityPercen;//数量比例
	/**
	 * A running total that starts at zero and is increased by setNetValue.
	 */
	private BigDecimal netValue;//净值
	private Long costCenterID;//成本中心
	private Long glAccountID;//总账科目
	private Long assetID;//资产
	private Long profitCenterID;//利润中心
	private Long businessAreaID;//业务范围
	private Long wbsElementID;//WBS元素
	private Long networkID;//网络
	private Long activityID;//活动
	private int saleOrderNo;//销售订单
	private int saleOrderItemRow;//销售订单行
	private String orderCategory;//生产订单类别
	private Long ppOrderNo;//生产订单
	
	/**
	 * Only the two accumulated amounts are initialised. The ID and reference fields stay null or 0
	 * until set.
	 */
	public PurchaseServicesAssign(){
		quantityPercen = BigDecimal.ZERO;
		netValue = BigDecimal.ZERO;
	}
	
	
	public BigDecimal getQuantityPercen() {
		return quantityPercen;
	}
	public void setQuantityPercen(BigDecimal quantityPercen) {
		// Adds to the current share. For example, calls with 0.3 and then 0.2 leave 0.5.
		this.quantityPercen = this.quantityPercen.add(quantityPercen);
	}
	public Long getBusinessAreaID() {
		return businessAreaID;
	}
	public void setBusinessAreaID(Long businessAreaID) {
		this.businessAreaID = businessAreaID;
	}
	public Long getwBSElementID() {
		return wbsElementID;
	}
	public void setwBSElementID(Long wBSElementID) {
		this.wbsElementID = wBSElementID;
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
	public void setPPOrderNo(Long pPOrderNo) {
		this.ppOrderNo = pPOrderNo;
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
	public void setNetValue(BigDecimal netValue) {
		// Adds to the current value. For example, setNetValue(100) called twice leaves 200, so a
		// value is replaced only by first adding its negation.
		this.netValue = this.netValue.add(netValue);
	}

}
