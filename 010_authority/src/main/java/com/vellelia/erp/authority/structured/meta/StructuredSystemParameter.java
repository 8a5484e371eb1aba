/*
 * System parameter row made of a key and a value. loadData lets BaseData read the common fields
 * first. It then copies the ParamKey and ParamValue columns of the same row into the two string
 * fields.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 结构化系统参数
 * 
 * @tablename EAU_StructuredSystemParameter
 */
public class StructuredSystemParameter extends BaseData {

	public static final String PARAM_KEY = "ParamKey";

	public static final String PARAM_VALUE = "ParamValue";

	/**
	 * 参数键值
	 */
	private String paramKey;

	/**
	 * 参数值
	 */
	private String paramValue;

	public String getParamKey() {
		return paramKey;
	}

	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		// Both columns are read as strings; any conversion to other types is left to whoever uses
		// the parameter.
		this.setParamKey(dt.getString(rowIndex, PARAM_KEY));
		this.setParamValue(dt.getString(rowIndex, PARAM_VALUE));
	}
}
