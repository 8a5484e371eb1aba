/*
 * Holds one cached transfer between two plants for a material, also tied to a sales order item and
 * a WBS, with a signed quantity.
 */
package com.vellelia.erp.co.ml.struct;

import java.math.BigDecimal;

/**
 * 工厂间调拨信息缓存
 */
class AllocatePlantInfo {
	int fromPlantID;
	int toPlantID;
	int materialID;
	int salesOrderItemNumber;
	int wbsID;

	BigDecimal quantity;

	@Override
	public String toString() {
		return "fromPlantID=" + fromPlantID + ",toPlantID=" + toPlantID + ",materialID=" + materialID + ",quantity=" + quantity + ",wbsID=" + wbsID;
	}
}
