/*
 * Groups a source type string with a meta table and a list of meta columns; the no-argument
 * constructor leaves all three null.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.List;

class SourceTypeQuery {

	public SourceTypeQuery() {

	}
	
	public SourceTypeQuery(String sourceType, MetaTable metaTable, List<MetaColumn> columns) {
		this.sourceType = sourceType;
		this.metaTable = metaTable;
		this.columns = columns;
	}

	String sourceType;
	MetaTable metaTable;
	List<MetaColumn> columns;
}
