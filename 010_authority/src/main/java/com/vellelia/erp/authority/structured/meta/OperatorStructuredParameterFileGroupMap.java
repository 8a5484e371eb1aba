/*
 * Supplies a detail group map whose buckets are OperatorStructuredParameterFileMap instances,
 * keyed by each record's operator id. An Operator parent is handed to the base constructor.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.yigo.mid.base.DefaultContext;

public class OperatorStructuredParameterFileGroupMap extends BaseGroupDataDetailMap<Long, OperatorStructuredParameterFileMap, Operator> {
	
	public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl";

	private static final long serialVersionUID = 1L;

	/**
	 * The parent may be null, which is how OperatorStructuredParameterFileMap creates this map.
	 */
	public OperatorStructuredParameterFileGroupMap(Operator parent) {
		super(parent);
	}

	@Override
	public OperatorStructuredParameterFileMap newInstance(DefaultContext context) throws Throwable {
		return new OperatorStructuredParameterFileMap();
	}

	@Override
	public Long getKey(DefaultContext context, BaseData baseData) throws Throwable {
		// Because of this cast, every record grouped here must be an
		// OperatorStructuredParameterFile.
		OperatorStructuredParameterFile data = (OperatorStructuredParameterFile) baseData;
		return data.getOperatorId();
	}
}
