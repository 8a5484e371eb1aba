/*
 * Holds the selection values for a picking list in one object: reservation, production order, sale
 * order and order ID ranges as From/To pairs, plus material, cost center, plant, storage location,
 * network, requirement date and order-side values. The constructor takes all twenty-two values
 * positionally and each has a plain getter and setter; nothing is validated, derived or defaulted.
 */
package com.vellelia.erp.mm.stock;

public class PickingListPara {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields have package access, so code in com.vellelia.erp.mm.stock can read or write them
	 * directly without the accessors below.
	 */
	Long reservationID_From;

	/**
	 * Paired From and To values are stored independently; nothing here checks that both are set or
	 * that From does not exceed To, so callers building a query must handle a missing bound.
	 */
	Long reservationID_To;

	Long materialID;

	/**
	 * Cost center, network, plant and storage location IDs are Strings while material, reservation
	 * and order IDs are Longs; a value of the other type will not compile, but two values of the
	 * same type can be swapped silently.
	 */
	String costCenterID;

	Long productionOrderID_From;
	
	Long productionOrderID_To;

	String PS_NetworkID;

	String receivingPlantID;

	String receivingStorageLocationID;

	Long saleOrderBillID_From;
	
	Long saleOrderBillID_To;

	String plantID;

	String storageLocationID;

	/**
	 * The requirement date is kept as a Long with an optional upper bound in requirementDate_To;
	 * no format is imposed here.
	 */
	Long requirementDate;

	Long requirementDate_To;

	/**
	 * The order_ fields form a second group held apart from materialID and PS_NetworkID; the class
	 * does not copy or reconcile one group with the other.
	 */
	Long order_materialID;

	String order_OrderCategory;

	Long orderID_From;
	
	Long orderID_To;

	String order_MRPControlID;

	String order_ProductionSchedulerID;

	String order_PS_NetworkID;

	/**
	 * Argument order must match the assignments below exactly; with many adjacent Long or String
	 * parameters, a misplaced argument compiles and silently lands in the wrong field.
	 */
	public PickingListPara(Long reservationID_From, Long reservationID_To, Long materialID, String costCenterID,
			Long productionOrderID_From,Long productionOrderID_To, String PS_NetworkID, String receivingPlantID, String receivingStorageLocationID,
			Long saleOrderBillID_From,Long saleOrderBillID_To, String plantID, String storageLocationID, Long requirementDate,
			Long requirementDate_To, Long order_materialID, String order_OrderCategory, Long orderID_From, Long orderID_To,
			String order_MRPControlID, String order_ProductionSchedulerID, String order_PS_NetworkID) {
		super();
		this.reservationID_From = reservationID_From;
		this.reservationID_To = reservationID_To;
		this.materialID = materialID;
		this.costCenterID = costCenterID;
		this.productionOrderID_From = productionOrderID_From;
		this.productionOrderID_To = productionOrderID_To;
		this.PS_NetworkID = PS_NetworkID;
		this.receivingPlantID = receivingPlantID;
		this.receivingStorageLocationID = receivingStorageLocationID;
		this.saleOrderBillID_From = saleOrderBillID_From;
		this.saleOrderBillID_To = saleOrderBillID_To;
		this.plantID = plantID;
		this.storageLocationID = storageLocationID;
		this.requirementDate = requirementDate;
		this.requirementDate_To = requirementDate_To;
		this.order_materialID = order_materialID;
		this.order_OrderCategory = order_OrderCategory;
		this.orderID_From = orderID_From;
		this.orderID_To = orderID_To;
		this.order_MRPControlID = order_MRPControlID;
		this.order_ProductionSchedulerID = order_ProductionSchedulerID;
		this.order_PS_NetworkID = order_PS_NetworkID;
	}

	/**
	 * Accessors return the stored boxed values as they are, so a field never given a value comes
	 * back null and unboxing it in a caller throws NullPointerException.
	 */
	public Long getReservationID_From() {
		return reservationID_From;
	}

	public void setReservationID_From(Long reservationID_From) {
		this.reservationID_From = reservationID_From;
	}

	public Long getReservationID_To() {
		return reservationID_To;
	}

	public void setReservationID_To(Long reservationID_To) {
		this.reservationID_To = reservationID_To;
	}

	public Long getMaterialID() {
		return materialID;
	}

	public void setMaterialID(Long materialID) {
		this.materialID = materialID;
	}

	public String getCostCenterID() {
		return costCenterID;
	}

	public void setCostCenterID(String costCenterID) {
		this.costCenterID = costCenterID;
	}

	public Long getProductionOrderID_From() {
		return productionOrderID_From;
	}

	public void setProductionOrderID_From(Long productionOrderID_From) {
		this.productionOrderID_From = productionOrderID_From;
	}

	public Long getProductionOrderID_To() {
		return productionOrderID_To;
	}

	public void setProductionOrderID_To(Long productionOrderID_To) {
		this.productionOrderID_To = productionOrderID_To;
	}

	public String getPS_NetworkID() {
		return PS_NetworkID;
	}

	public void setPS_NetworkID(String pS_NetworkID) {
		// The parameter differs from the field only in letter case, so the assignment reaches the
		// field without this.
		PS_NetworkID = pS_NetworkID;
	}

	public String getReceivingPlantID() {
		return receivingPlantID;
	}

	public void setReceivingPlantID(String receivingPlantID) {
		this.receivingPlantID = receivingPlantID;
	}

	public String getReceivingStorageLocationID() {
		return receivingStorageLocationID;
	}

	public void setReceivingStorageLocationID(String receivingStorageLocationID) {
		this.receivingStorageLocationID = receivingStorageLocationID;
	}

	public Long getSaleOrderBillID_From() {
		return saleOrderBillID_From;
	}

	public void setSaleOrderBillID_From(Long saleOrderBillID_From) {
		this.saleOrderBillID_From = saleOrderBillID_From;
	}

	public Long getSaleOrderBillID_To() {
		return saleOrderBillID_To;
	}

	public void setSaleOrderBillID_To(Long saleOrderBillID_To) {
		this.saleOrderBillID_To = saleOrderBillID_To;
	}

	public String getPlantID() {
		return plantID;
	}

	public void setPlantID(String plantID) {
		this.plantID = plantID;
	}

	public String getStorageLocationID() {
		return storageLocationID;
	}

	public void setStorageLocationID(String storageLocationID) {
		this.storageLocationID = storageLocationID;
	}

	public Long getRequirementDate() {
		return requirementDate;
	}

	public void setRequirementDate(Long requirementDate) {
		this.requirementDate = requirementDate;
	}

	public Long getRequirementDate_To() {
		return requirementDate_To;
	}

	public void setRequirementDate_To(Long requirementDate_To) {
		this.requirementDate_To = requirementDate_To;
	}

	public Long getOrder_materialID() {
		return order_materialID;
	}

	public void setOrder_materialID(Long order_materialID) {
		this.order_materialID = order_materialID;
	}

	public String getOrder_OrderCategory() {
		return order_OrderCategory;
	}

	public void setOrder_OrderCategory(String order_OrderCategory) {
		this.order_OrderCategory = order_OrderCategory;
	}

	public Long getOrderID_From() {
		return orderID_From;
	}

	public void setOrderID_From(Long orderID_From) {
		this.orderID_From = orderID_From;
	}

	public Long getOrderID_To() {
		return orderID_To;
	}

	public void setOrderID_To(Long orderID_To) {
		this.orderID_To = orderID_To;
	}

	public String getOrder_MRPControlID() {
		return order_MRPControlID;
	}

	public void setOrder_MRPControlID(String order_MRPControlID) {
		this.order_MRPControlID = order_MRPControlID;
	}

	public String getOrder_ProductionSchedulerID() {
		return order_ProductionSchedulerID;
	}

	public void setOrder_ProductionSchedulerID(String order_ProductionSchedulerID) {
		this.order_ProductionSchedulerID = order_ProductionSchedulerID;
	}

	/**
	 * Setters overwrite silently and return nothing, so one object can serve several queries by
	 * changing single fields between them.
	 */
	public String getOrder_PS_NetworkID() {
		return order_PS_NetworkID;
	}

	public void setOrder_PS_NetworkID(String order_PS_NetworkID) {
		this.order_PS_NetworkID = order_PS_NetworkID;
	}
	
}
