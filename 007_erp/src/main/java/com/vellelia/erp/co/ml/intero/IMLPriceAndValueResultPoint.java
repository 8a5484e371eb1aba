/*
 * Defines an extension hook that takes only the document context and an export object; its default
 * method is an empty no-op.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IMLPriceAndValueResultPoint extends IExtensionProcess
{
		
	default void getMLPriceAndStockValueResult(RichDocumentContext context, ExtensionExport o) 
	{	
		
	};

		
	
}
