/*
 * Implements IEnhance around a RichDocumentContext kept from construction, and exec returns null.
 * exec_ProductionOrderBack2Planorder takes a PP_ProductionOrder and a PP_PlanOrder and also
 * returns null, leaving both objects unchanged.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 生产订单退回计划订单增强示例<br>
 * 计划订单--预留
 */
public class ProductionOrderBack2Planorder implements IEnhance {

	//TODO:需要自行补充增强实现

	public ProductionOrderBack2Planorder(RichDocumentContext context){
		this.context = context;
	}
	private RichDocumentContext context;

	public Object exec_ProductionOrderBack2Planorder(PP_ProductionOrder pp_ProductionOrder,
     	 PP_PlanOrder pp_planOrder) throws Throwable {
		//TODO:实现实现
		return null;
	}		

	@Override
	public Object exec() throws Throwable {
		return null;
	}

}
