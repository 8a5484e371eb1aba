/*
 * Holds one material's identity within a production order: plant, material, special stock, sale
 * order and line, valuation type and WBS element. The static factory fills all nine fields, and
 * toKeyString joins them into a single string key.
 */
package com.vellelia.erp.co.settle;

/**
 * 生产订单中的物料唯一值
 * 
 */
class MaterialProduceInfo {
	public static final String SEPARATOR = "-";
	Long materialID; // 物料
	Long plantID; // 工厂
	String specialIdentity; // 库存类型
	Long identityID; // 特殊库存
	Long valuationTypeID; // 评估类别
	Long salesOrderID; // 销售订单
	Long salesOrderDtlID;
	int saleOrderItemRow; // 销售订单行
	Long wbsID; // WBS元素

	@Override
	public String toString() {
		return "plantID=" + plantID + ",materialID=" + materialID + ",SpecialIdentity=" + specialIdentity + ",IdentityID=" + identityID + ",SalesOrderID=" + salesOrderID + ",SaleOrderItemRow=" + saleOrderItemRow + ",SalesOrderDtlID=" + salesOrderDtlID + ",wbsID=" + wbsID + ",valuationTypeID=" + valuationTypeID + "\r\n";
	}
	
	/**
	 * Joins fields with "-" in a fixed order, which differs from the factory's parameter order;
	 * null fields print as "null", so equal field values always give equal keys.
	 */
	public String toKeyString() {
		return materialID + SEPARATOR + // 
				plantID + SEPARATOR + //
				specialIdentity + SEPARATOR + //
				identityID + SEPARATOR + //
				salesOrderID + SEPARATOR + //
				salesOrderDtlID + SEPARATOR + //
				saleOrderItemRow + SEPARATOR + //
				valuationTypeID + SEPARATOR + //
				wbsID;
	}
	static MaterialProduceInfo of(Long plantID, Long materialID, String SpecialIdentity, Long IdentityID, Long SalesOrderID, Long SalesOrderDtlID, int SaleOrderItemRow,
			 Long ValuationTypeID,  Long wbsID) { 
		MaterialProduceInfo of = new MaterialProduceInfo() ;
		of.plantID = plantID ; 
		of.materialID = materialID ;
		of.specialIdentity = SpecialIdentity ;
		of.identityID = IdentityID ;
		of.salesOrderID = SalesOrderID ;
		of.saleOrderItemRow = SaleOrderItemRow ;
		of.valuationTypeID = ValuationTypeID ;
		of.salesOrderDtlID = SalesOrderDtlID;
		of.wbsID = wbsID;
		return of ;
	}
}
