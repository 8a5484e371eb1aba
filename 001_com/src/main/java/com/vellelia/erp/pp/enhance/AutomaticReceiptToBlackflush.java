/*
 * Implements IEnhance around a RichDocumentContext kept from construction, and exec returns null.
 * exec_AutomaticReceiptToBlackflush takes a PP_ProductionOrder and a DataTable and returns with
 * both left as they were, so callers see no effect from this hook.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 自动收货单增强示例<br>
 * 收货单--物料凭证
 */
public class AutomaticReceiptToBlackflush implements IEnhance {

	private RichDocumentContext context;

	//TODO:需要自行补充增强实现

	public AutomaticReceiptToBlackflush(RichDocumentContext context){
		this.context = context;
	}
	public void exec_AutomaticReceiptToBlackflush(PP_ProductionOrder productionOrder,
     	 DataTable dataTable) throws Throwable {
	}		

	@Override
	public Object exec() throws Throwable {
		return null;
	}

}
