/*
 * Detail-line map for table EAU_StructureParameterFileDtl, bound to one parameter-file header;
 * each line it creates gets that header as parent.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 结构化参数文件实体Map
 */
public class StructuredParameterFileDtlMap extends BaseDataDetailMap<Long, StructuredParameterFileDtl, StructuredParameterFile> {

	public static final String TABLE_NAME = "EAU_StructureParameterFileDtl";

	private static final long serialVersionUID = 1L;

	public StructuredParameterFileDtlMap(StructuredParameterFile parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public StructuredParameterFileDtl newInstance(DefaultContext context) throws Throwable {
		return new StructuredParameterFileDtl(this.getParent());
	}

	/**
	 * SOID is bound to the OID passed to loadAll, such as the header's OID, and rows come back in
	 * sequence order.
	 */
	@Override
	public String getAllWhere() {
		return " where SOID=? order by sequence";
	}

}
