/*
 * Declares an extension hook that may return a batch code for a document OID; the default returns
 * null when the method is not overridden.
 */
package com.vellelia.erp.mm.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_创建批号
 */
public interface ICreateBatchCodeSplitExtensionPoint extends IExtensionProcess {
	default String createBatchCode(RichDocumentContext context, Long documentOID, ExtensionExport export) {
		return null;
	}
}
