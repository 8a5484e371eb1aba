/*
 * Parameter-file header dictionary entry. loadData maps its key column to the code and its name
 * column to the name. Its detail lines are loaded lazily on first request.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 结构化参数文件
 * 
 * @tablename EAU_StructureParameterFileHead
 */
public class StructuredParameterFile extends BaseDict {

	public static final String ITEM_KEY = "StructureParameterFile__Dic";

	public static final String STRUCTURE_PARAMETER_FILE_NAME = "StructureParameterFileName";

	public static final String STRUCTURE_PARAMETER_FILE_KEY = "StructureParameterFileKey";

	private StructuredParameterFileDtlMap structuredParameterFileDtlMap;

	public StructuredParameterFile() {
		super(ITEM_KEY);
	}

	/**
	 * The first call builds a detail map parented to this file, loads every line for this file's
	 * OID and caches it; later calls return the cache. getOid must already be set, for example by
	 * loadData.
	 */
	public StructuredParameterFileDtlMap getStructuredParameterFileDtlMap(DefaultContext context) throws Throwable {
		if (null == this.structuredParameterFileDtlMap) {
			StructuredParameterFileDtlMap structuredParameterFileDtlMap = new StructuredParameterFileDtlMap(this);
			structuredParameterFileDtlMap.loadAll(context, this.getOid());
			this.structuredParameterFileDtlMap = structuredParameterFileDtlMap;
		}
		return structuredParameterFileDtlMap;
	}

	public void setStructuredParameterFileDtlMap(StructuredParameterFileDtlMap structuredParameterFileDtlMap) {
		this.structuredParameterFileDtlMap = structuredParameterFileDtlMap;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		this.setCode(dt.getString(rowIndex, STRUCTURE_PARAMETER_FILE_KEY));
		this.setName(dt.getString(rowIndex, STRUCTURE_PARAMETER_FILE_NAME));
	}

	/**
	 * Always yields null for the context-based name, independent of the name set by loadData.
	 */
	@Override
	public String getName(DefaultContext context) throws Throwable {
		return null;
	}
}
