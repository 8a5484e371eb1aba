/*
 * Extension hook keyed by a valuation area and a material, both boxed Long and therefore nullable;
 * the default implementation does nothing.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IMaterialPriceUpdate extends IExtensionProcess
{
		
	default void materialPriceUpdate(RichDocumentContext context, ExtensionExport o,Long valuationArea,Long material) 
	{	
		
	};

		
	
}
