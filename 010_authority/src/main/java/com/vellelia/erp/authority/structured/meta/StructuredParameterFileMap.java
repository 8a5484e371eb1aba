/*
 * Dictionary map over EAU_StructureParameterFileHead; newInstance gives the base loader an empty
 * StructuredParameterFile, whose loadData then maps the key and name columns.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 结构化参数文件Map
 */
public class StructuredParameterFileMap extends BaseDictMap<StructuredParameterFile> {

	public static final String TABLE_NAME = "EAU_StructureParameterFileHead";

	private static final long serialVersionUID = 1L;

	public StructuredParameterFileMap() {
		super(TABLE_NAME);
	}

	@Override
	public StructuredParameterFile newInstance(DefaultContext context) throws Throwable {
		return new StructuredParameterFile();
	}

}
