/*
 * Credit update strategy that always asks for a score update: ifUpdateScore returns true without
 * reading the document or context.
 */
package com.vellelia.erp.fi.expense.creditupdate;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class IntegrityUpdate extends EntityContextAction implements CreditUpdateStrategy{

	public IntegrityUpdate(RichDocumentContext context) {
		super(context);
	}

	@Override
	public boolean ifUpdateScore() throws Throwable {
		
		return true;
	}

}
