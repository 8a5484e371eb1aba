/*
 * Declares an extension hook for bank statement checking. The default bankStatementCheck does
 * nothing, so implementers override it only when they need it.
 */
package com.vellelia.erp.fi.bankaccounting;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IBankStatementCheck  extends IExtensionProcess{
	default void bankStatementCheck(RichDocumentContext _context, ExtensionExport export) {
	}
}
