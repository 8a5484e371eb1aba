/*
 * Implements IEnhance around a RichDocumentContext kept from construction, and exec returns null.
 * exec_ProductionOrderToReservationBill takes an EMM_ReservationDtl and then an
 * EPP_ProductionOrder_BOM, and it returns with both unchanged. Unlike exec, it declares no checked
 * exceptions.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 生产订单增强示例<br>
 * 生产订单--预留
 *
 */
public class ProductionOrderToReservationBill implements IEnhance {

	//TODO:需要自行补充增强实现
	private RichDocumentContext context;

	public ProductionOrderToReservationBill(RichDocumentContext context){
		this.context = context;
	}
	
	@Override
	public Object exec() throws Throwable {
		return null;
	}	
	
	/**
	 * 生产订单BOM数据导入预留
	 * @param destBillDataTable
	 * @param destObject
	 */
	public void exec_ProductionOrderToReservationBill(EMM_ReservationDtl destBillDataTable, EPP_ProductionOrder_BOM destObject) {
		//TODO:实现增强
	}
}
