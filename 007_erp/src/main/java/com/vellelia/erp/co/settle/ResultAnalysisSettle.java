/*
 * Holds only a constructor that passes the rich document context to the entity action base class.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ResultAnalysisSettle extends EntityContextAction {

	public ResultAnalysisSettle(RichDocumentContext context) {
		super(context);
	}

}
