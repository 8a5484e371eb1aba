/*
 * Implements IEnhance around a RichDocumentContext kept from construction, and exec returns null.
 * exec_MRPUnitDataToPlanOrder takes an MRPUnit and a PP_PlanOrder and returns without reading the
 * unit or changing the plan order.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 计划订单增强示例<br>
 * 计划订单--物料清单
 */
public class MRPToPlanOrder implements IEnhance {

	 

	//TODO:需要自行补充增强实现

	public MRPToPlanOrder(RichDocumentContext context){
		this.context = context;
	}
	private RichDocumentContext context;

	public void exec_MRPUnitDataToPlanOrder(MRPUnit mrpUnit,
     	 PP_PlanOrder pP_PlanOrder) throws Throwable {
	}		

	@Override
	public Object exec() throws Throwable {
		return null;
	}

}
