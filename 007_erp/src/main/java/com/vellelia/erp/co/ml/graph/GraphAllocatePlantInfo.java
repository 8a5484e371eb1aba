/*
 * Mutable record of one movement from a source plant position to a target one. Each side carries
 * plant, material, valuation type, WBS and sales-order fields, plus a quantity, a category string
 * and a loop flag, with a one-line text form for output.
 */
package com.vellelia.erp.co.ml.graph;

import java.math.BigDecimal;

public class GraphAllocatePlantInfo {
	public Long fromPlantID;
	public Long toPlantID;
	
	public Long fromValuationTypeID;
	public Long fromMaterialID;
	public Long fromWBSID;
	public Long fromSalesOrderID;
	/**
	 * Item numbers are primitive ints and default to 0, while the ID fields default to null.
	 */
	public int fromSalesOrderItemNumber;
	public Long fromSalesOrderDtlID;
	
	public Long toMaterialID;
	public Long toValuationTypeID;
	public Long toWBSID;
	public Long toSalesOrderID;
	public int toSalesOrderItemNumber;
	public Long toSalesOrderDtlID;

	
	public String OrgProcessCategoryType;
	
	public BigDecimal quantity;

	/**
	 * Starts false, and nothing in this class changes it.
	 */
	public boolean isLoop = false;
	
	@Override
	public String toString(){
		// Only the plant, material and quantity labels carry "=". The other labels run straight
		// into their value, as in "fromWBSID7,". `OrgProcessCategoryType` and `isLoop` are not
		// printed. The trailing CRLF puts each record on its own line when strings are joined.
		StringBuilder strBld = new StringBuilder();
		
		strBld.append("fromPlantID=").append(this.fromPlantID).append(",");
		strBld.append("toPlantID=").append(this.toPlantID).append(",");
		
		strBld.append("fromMaterialID=").append(this.fromMaterialID).append(",");
		strBld.append("toMaterialID=").append(this.toMaterialID).append(",");
		
		strBld.append("fromValuationTypeID").append(this.fromValuationTypeID).append(",");
		strBld.append("toValuationTypeID").append(this.toValuationTypeID).append(",");
		
		strBld.append("fromWBSID").append(this.fromWBSID).append(",");
		strBld.append("toWBSID").append(this.toWBSID).append(",");

		strBld.append("fromSalesOrderID").append(this.fromSalesOrderID).append(",");
		strBld.append("toSalesOrderID").append(this.toSalesOrderID).append(",");
		
		strBld.append("fromSalesOrderItemNumber").append(this.fromSalesOrderItemNumber).append(",");
		strBld.append("toSalesOrderItemNumber").append(this.toSalesOrderItemNumber).append(",");
		
		strBld.append("fromSalesOrderDtlID").append(this.fromSalesOrderDtlID).append(",");
		strBld.append("toSalesOrderDtlID").append(this.toSalesOrderDtlID).append(",");
		strBld.append("quantity=").append(this.quantity);
		strBld.append("\r\n");
		return strBld.toString();
	}

}
