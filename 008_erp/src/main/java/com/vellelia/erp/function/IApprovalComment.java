package com.vellelia.erp.function;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 审批意见：实现类在 META-INF/services 中登记，BPMFormula.getApprovalComments 汇总各实现返回的意见（以;连接）。
 */
public interface IApprovalComment {

	/**
	 * 当前单据的审批意见
	 */
	public String getApprovalComments(RichDocumentContext context) throws Throwable;
}
