/*
 * An IApprovalComment provider whose contribution is always an empty string, whatever the context.
 */
package com.vellelia.erp.bpm;

import com.vellelia.erp.function.IApprovalComment;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ApprovalComment implements IApprovalComment {

	@Override
	public String getApprovalComments(RichDocumentContext context) {
		return "";
	}
}
