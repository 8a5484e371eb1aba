/*
 * Extension hook that returns an extra SQL filter for a form key and account OID. The default
 * returns an empty SqlString, so implementers override it.
 */
package com.vellelia.erp.fi.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public interface IGetAnaFilter extends IExtensionProcess {
	default SqlString getAnaFilter(RichDocumentContext ctx, ExtensionExport executeExport,String formKey,Long accountOID) {
		return new SqlString();
	}
}
