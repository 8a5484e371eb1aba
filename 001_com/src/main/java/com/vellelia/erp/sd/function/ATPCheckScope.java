/*
 * Blocks a second checking scope for the same checking group and rule: checkRepeat loads
 * ESD_CheckingScopeHead by both IDs and throws when a record already exists.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_CheckingScopeHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ATPCheckScope extends EntityContextAction {
	public ATPCheckScope(RichDocumentContext context) {
		super(context);
	}
	public void checkRepeat(Long CheckingGroupID, Long CheckingRuleID) throws Throwable {
		ESD_CheckingScopeHead SD_CheckingScopeHead = ESD_CheckingScopeHead.loader(this.getMidContext()).CheckingGroupID(CheckingGroupID).CheckingRuleID(CheckingRuleID).load();
		// Null means no scope exists yet, so it returns.
		if (SD_CheckingScopeHead == null) {
			return;
		}else{
			throw new Exception("检查组和检查规则对应的检查范围已建立过");
		}
	}

}
