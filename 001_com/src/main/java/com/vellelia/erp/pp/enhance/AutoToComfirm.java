/*
 * Holds the RichDocumentContext passed to its constructor and implements IEnhance with an exec
 * that returns null. ecec_AutoToComfirm accepts a PP_ProcessConfirm and an
 * EPP_ProductionOrder_Routing and returns without reading or changing either one.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 报工单增强示例<br>
 * 报工单--生物报工单
 */
public class AutoToComfirm implements IEnhance {

	//TODO:需要自行补充增强实现

	public AutoToComfirm(RichDocumentContext context){
		this.context = context;
	}
	private RichDocumentContext context;

	public void ecec_AutoToComfirm(PP_ProcessConfirm processConfirm,
				EPP_ProductionOrder_Routing productionOrder_Routing) throws Throwable {
	}		

	@Override
	public Object exec() throws Throwable {
		return null;
	}

}
