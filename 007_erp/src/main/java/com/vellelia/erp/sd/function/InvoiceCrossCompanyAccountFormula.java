/*
 * Refuses a new cross-company invoicing account record when one already exists for the same
 * sending and receiving company codes, by raising INVOICECROSSCOMPANYACCOUNTFORMULA001.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_CrossCpyCodeAccount;
import com.vellelia.erp.billentity.SD_CrossCpyCodeAccount;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 开票-往来科目公式
 */
public class InvoiceCrossCompanyAccountFormula extends EntityContextAction {

	public InvoiceCrossCompanyAccountFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	public void preCheckDistinct() throws Throwable{
		
		SD_CrossCpyCodeAccount document = SD_CrossCpyCodeAccount.parseEntity(this.getMidContext());
		//修改时，不进行查重
		if(!document.document.isNew()){
			return;
		}
		Long sendCompanyCodeID = document.getSendCompanyCodeID();
		Long receiveCompanyCodeID = document.getReceiveCompanyCodeID();
		
		// Direction matters. The sender and receiver are filtered separately, so a record for
		// sender A and receiver B does not block one for sender B and receiver A.
		ESD_CrossCpyCodeAccount cpyCodeAccount = ESD_CrossCpyCodeAccount.loader(this.getMidContext()).SendCompanyCodeID(sendCompanyCodeID).ReceiveCompanyCodeID(receiveCompanyCodeID).load();
		if(cpyCodeAccount != null){
			MessageFacade.throwException("INVOICECROSSCOMPANYACCOUNTFORMULA001");
		}
	}
	
}
