/*
 * Extension point with one hook that takes a document context and an ExtensionExport; the default
 * body is empty, so implementers override it only as needed.
 */
package com.vellelia.erp.qm.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface ICreateInspectionLotExtensionPoint extends IExtensionProcess {
	
	default void createInspectionLot(RichDocumentContext context, ExtensionExport dto){	}

}
