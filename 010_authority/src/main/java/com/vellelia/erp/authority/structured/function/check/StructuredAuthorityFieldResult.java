/*
 * Result type of StructuredAuthorityFieldCheck: a DataTable-typed structured result with nothing
 * added to its base.
 */
package com.vellelia.erp.authority.structured.function.check;

import com.vellelia.erp.authority.structured.function.base.BaseStructuredResult;
import com.vellelia.yigo.struct.datatable.DataTable;

public class StructuredAuthorityFieldResult extends BaseStructuredResult<DataTable> {

	public StructuredAuthorityFieldResult() {
		super();
	}
	
}
