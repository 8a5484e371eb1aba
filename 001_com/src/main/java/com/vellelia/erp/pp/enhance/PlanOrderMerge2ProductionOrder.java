/*
 * Implements IEnhance around a RichDocumentContext kept from construction, and exec returns null.
 * exec_PlanOrderMerge2ProductionOrder receives a PP_PlanOrder, an EMM_ComponentBill and an
 * EPP_ProductionOrder_BOM and returns null without reading or changing any of the three. A caller
 * of either method therefore gets null back and finds its data unchanged.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 计划订单接单移库单增强示例<br>
 * 计划订单—预留
 */
public class PlanOrderMerge2ProductionOrder implements IEnhance {

	//TODO:需要自行补充增强实现

	public PlanOrderMerge2ProductionOrder(RichDocumentContext context){
		this.context = context;
	}
	private RichDocumentContext context;

	@Override
	public Object exec() throws Throwable {
		return null;
	}
	
	
	/**
	 * 计划订单接单合并生产订单BOM数据导入预留
	 * @param pP_PlanOrder
	 * @param mM_ComponentBill
	 * @param ePP_ProductionOrder_BOM
	 * @return
	 * @throws Throwable
	 */
    public Object exec_PlanOrderMerge2ProductionOrder(
		    	 PP_PlanOrder pP_PlanOrder,
		    	 EMM_ComponentBill mM_ComponentBill,
		    	 EPP_ProductionOrder_BOM ePP_ProductionOrder_BOM) throws Throwable {
    	//TODO:需要自行补充增强实现
    	return null;
    }

}
