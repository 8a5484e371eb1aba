/*
 * Carries one allocation from a source to a target. Each side is given by plant, material,
 * valuation type, WBS, sales order, item number and detail ID, and the record also holds a
 * quantity, a category type and a loop flag. All fields are public and mutable.
 */
package com.vellelia.erp.co.ml.graph;

import java.math.BigDecimal;

public class GraphAllocatePlantInfo 
{
	public Long fromPlantID;
	public Long toPlantID;
	public Long fromValuationTypeID;
	public Long fromMaterialID;
	public Long fromWBSID;
	public Long fromSalesOrderID;
	public int fromSalesOrderItemNumber;
	public Long fromSalesOrderDtlID;
	public Long toMaterialID;
	public Long toValuationTypeID;
	public Long toWBSID;
	public Long toSalesOrderID;
	public int toSalesOrderItemNumber;
	public Long toSalesOrderDtlID;
	public String OrgProcessCategoryType = null;
	public BigDecimal quantity;
	public boolean isLoop = false;
	
	@Override
	public String toString(){
    	// The category type and loop flag are left out; the trailing "\r\n" puts each entry on its
    	// own line when several strings are joined.
    	return "fromPlantID="+fromPlantID+",toPlantID="+toPlantID
    			+",fromMaterialID="+fromMaterialID+",toMaterialID="+toMaterialID
    			+",fromValuationTypeID"+fromValuationTypeID+",toValuationTypeID"+toValuationTypeID
    			+",fromWBSID"+fromWBSID+",toWBSID"+toWBSID
    			+",fromSalesOrderID"+fromSalesOrderID
    			+",toSalesOrderID"+toSalesOrderID
    			+",fromSalesOrderItemNumber"+fromSalesOrderItemNumber
    			+",toSalesOrderItemNumber"+toSalesOrderItemNumber
    			+",fromSalesOrderDtlID"+fromSalesOrderDtlID
    			+",toSalesOrderDtlID"+toSalesOrderDtlID
    			+",quantity="+quantity +"\r\n";
    }

}
