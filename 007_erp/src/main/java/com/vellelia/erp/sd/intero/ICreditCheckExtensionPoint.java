/*
 * Declares a credit-check hook for the extension framework that takes the document context and an
 * extension export and returns a boolean.
 */
package com.vellelia.erp.sd.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface ICreditCheckExtensionPoint extends IExtensionProcess {
	public boolean doCreditCheck(RichDocumentContext midContext, ExtensionExport extExport);
}
