/*
 * Checks a sale contract before it is pushed to a sale order. The head is loaded by its OID, and
 * its status must equal the BPM form-valid status of its data table; otherwise a coded message
 * exception is raised. When the statuses match, the method returns true.
 */
package com.vellelia.erp.sd.pushservice;

import com.vellelia.erp.billentity.ESD_SaleContractHead;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 销售合同单节点服务
 *
 */
public class SaleContractPushFormula extends EntityContextAction {

	public SaleContractPushFormula(RichDocumentContext context) {
		super(context);
	}
	
	//检查是否满足推前条件
	public boolean saleContractToSaleOrderCheck(Long saleContractHeadOId) throws Throwable{
		ESD_SaleContractHead saleContractHead = ESD_SaleContractHead.load(_context, saleContractHeadOId);
		
		int status = BPMUtil.getFormValidStatus(saleContractHead.getDataTable());
		
		//状态必须相同
		if(!(saleContractHead.getStatus() == status)){
			MessageFacade.throwException("SALECONTRACTPUSHFORMULA000");
		}
		
		return true;
	}
}
