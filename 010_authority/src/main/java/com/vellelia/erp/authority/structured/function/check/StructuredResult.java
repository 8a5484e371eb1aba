/*
 * DataTable-typed structured result created by StructuredCheck, with no members beyond its base
 * class.
 */
package com.vellelia.erp.authority.structured.function.check;

import com.vellelia.erp.authority.structured.function.base.BaseStructuredResult;
import com.vellelia.yigo.struct.datatable.DataTable;

public class StructuredResult extends BaseStructuredResult<DataTable> {

	public StructuredResult() {
		super();
	}
}
