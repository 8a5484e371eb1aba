/*
 * Provides a loadData extension hook; an implementer that does not override it inherits an empty
 * body that returns immediately.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IMaterialLedgerAnalysis extends IExtensionProcess
{
		
	default void loadData(RichDocumentContext context, ExtensionExport o) 
	{	
		
	};

		
	
}
