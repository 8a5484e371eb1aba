/*
 * Finds the application area by its code, then that area's system message by use code, and throws
 * an Exception built from the message's use code and name.
 */
package com.vellelia.erp.messagelog;

import com.vellelia.erp.billentity.EGS_ApplicationArea;
import com.vellelia.erp.billentity.EGS_SystemMessage;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 错误消息：按应用领域和消息编号取系统消息，抛出异常终止当前处理。
 */
public class Error {

	public Error(RichDocumentContext context, String applicationAreaCode, String messageNumber) throws Throwable {
		Long applicationAreaID = EGS_ApplicationArea.loader(context).Code(applicationAreaCode).loadNotNull().getOID();
		EGS_SystemMessage sysMessage = EGS_SystemMessage.loader(context).UseCode(messageNumber)
				.ApplicationAreaID(applicationAreaID).loadNotNull();
		// Construction never finishes normally, so callers write new Error(...) only to get this
		// throw.
		throw new Exception(sysMessage.getUseCode() + "   " + sysMessage.getName());
	}
}
