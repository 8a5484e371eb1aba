/*
 * Refuses to save a new cross-company confirmation account when one already exists for the same
 * sending and receiving company code pair. preCheckDistinct reads the entity from the mid context,
 * skips records that are not new, and raises a message exception if a stored row matches both IDs.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_CrossCpyCodeAccount;
import com.vellelia.erp.billentity.SD_CrossCpyCodeAccount;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * @Title	开票跨公司确认帐户
 */

public class InvoiceCrossCompanyAccountFormula extends EntityContextAction {
	public InvoiceCrossCompanyAccountFormula(RichDocumentContext _context) {
		super(_context);
	}
	/*
	 * 	发出公司代码和接收公司代码唯一
	 */
	public void preCheckDistinct() throws Throwable {
		SD_CrossCpyCodeAccount bill = SD_CrossCpyCodeAccount.parseEntity(this.getMidContext());
		if(! bill.document.isNew()) {
			return;
		}
		Long sendCompanyCodeID = bill.getSendCompanyCodeID();
		Long receiveCompanyCodeID = bill.getReceiveCompanyCodeID();
		// Both IDs filter together, so the same sender with a different receiver is still allowed.
		ESD_CrossCpyCodeAccount crossCpyCodeAccount = ESD_CrossCpyCodeAccount.loader(this.getMidContext()).SendCompanyCodeID(sendCompanyCodeID).ReceiveCompanyCodeID(receiveCompanyCodeID).load();
		if(crossCpyCodeAccount == null) {
			return;
		}
		MessageFacade.throwException("INVOICECROSSCOMPANYACCOUNTFORMULA001"); // 相同的公司代码下，已经维护了开票跨公司确认帐户
	}
}
