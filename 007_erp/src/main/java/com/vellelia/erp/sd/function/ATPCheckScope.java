/*
 * Refuses a checking-scope entry when an ESD_CheckingScopeHead already exists for the same
 * checking group and checking rule, by raising message ATPCHECKSCOPE000.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_CheckingScopeHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 可用性核查范围
 */
public class ATPCheckScope extends EntityContextAction{

	public ATPCheckScope(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * SourceID is matched against the head's CheckingGroupID. Any loaded row raises the error,
	 * whether or not the current document is new.
	 */
	public void checkRepeat(Long SourceID , Long checkRuleID) throws Throwable{
		ESD_CheckingScopeHead checkingScopeHead = ESD_CheckingScopeHead.loader(this.getMidContext()).CheckingGroupID(SourceID).CheckingRuleID(checkRuleID).load();
		if(checkingScopeHead != null){
			MessageFacade.throwException("ATPCHECKSCOPE000");
		}
	}
}
