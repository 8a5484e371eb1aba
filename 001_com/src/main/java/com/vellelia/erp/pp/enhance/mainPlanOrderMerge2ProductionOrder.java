/*
 * Implements IEnhance around a RichDocumentContext kept from construction, and exec returns null.
 * exec_mainPlanOrderMerge2ProductionOrder takes a PP_PlanOrder and an EPP_ProductionOrder_BOM,
 * also returns null and leaves both untouched. The class name starts with a lower-case letter and
 * must be written exactly that way wherever it is referenced.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 计划订单接单合并生产扩展示例（mainPlanOrderMerge2ProductionOrder）
 */
public class mainPlanOrderMerge2ProductionOrder implements IEnhance {

	//TODO:需要自行补充增强实现

	public mainPlanOrderMerge2ProductionOrder(RichDocumentContext context){
		this.context = context;
	}
	private RichDocumentContext context;

	@Override
	public Object exec() throws Throwable {
		return null;
	}
	
	/**
	 * 计划订单接单合并生产订单主数据实现增强
	 * @param pP_PlanOrder
	 * @param ePP_ProductionOrder_BOM
	 * @throws Throwable
	 * @return
	 */
    public Object exec_mainPlanOrderMerge2ProductionOrder(
		    	 PP_PlanOrder pP_PlanOrder,
		    	 EPP_ProductionOrder_BOM ePP_ProductionOrder_BOM) throws Throwable {
    	
    	//TODO:需要自行补充增强实现;
    	
    	return null;
    }

}
