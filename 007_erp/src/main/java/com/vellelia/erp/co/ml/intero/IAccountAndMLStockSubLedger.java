/*
 * Declares an extension hook whose one default method does nothing unless an implementer overrides
 * it.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IAccountAndMLStockSubLedger extends IExtensionProcess
{
		
	/**
	 * Boxed Long filters may be null; the default body ignores every argument.
	 */
	default void getCO_ActAndMatSubLedger(RichDocumentContext context, ExtensionExport o,Long costCenter,Long order,Long material,Long op_concern,
			 Long company_code,int fiscalYearFrom,int fiscalYearTo,long period) 
	{	
		
	};

		
	
}
