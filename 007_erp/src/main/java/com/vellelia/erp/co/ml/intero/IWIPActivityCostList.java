/*
 * Extension hook filtered by order, cost center and activity as nullable Long values plus an int
 * fiscal year range; the default does nothing.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IWIPActivityCostList extends IExtensionProcess
{
		
	default void WIPActivityCost(RichDocumentContext context, ExtensionExport o, Long order,Long costCenter, Long activity,
			int fiscalYearFrom,int fiscalYearTo) 
	{	
		
	};

		
	
}
