/*
 * Declares a single callback contract for extension processes, receiving two document contexts, an
 * EPM_BatchCreator and an ExtensionExport, and returning nothing.
 */
package com.vellelia.erp.pm.intero;

import com.vellelia.erp.billentity.EPM_BatchCreator;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IBatchCreateExtensionPoint extends IExtensionProcess {
	void onCreated(RichDocumentContext doc, RichDocumentContext doc2, EPM_BatchCreator batchCreator,
			ExtensionExport export);
}
