/*
 * Base type for white-list and black-list entries. It holds the form key, form name, enabled flag
 * and source type, and reads the last two from a data row after the base fields.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

/**
 * 基础资料名单（白名单、黑名单）
 * 
 *
 */
public abstract class BaseNameList extends BaseData {
	/**
	 * Column names read by loadData.
	 */
	public static final String ENABLED = "Enabled";
	public static final String SOURCE_TYPE = "SourceType";

	private String formKey; // 表单标识
	private String formName; // 表单名称
	private Boolean enabled; // 是否启用
	private String sourceType; // 来源类型

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	/**
	 * Returns the stored name; the context is not used here.
	 */
	public String getFormName(DefaultContext context) throws Throwable {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		// The base fields are loaded first; this method then adds only the two optional columns.
		super.loadData(context, dt, rowIndex);
		DataTableMetaData metaData = dt.getMetaData();
		// Each column is optional; when it is absent, the field keeps its previous value, which is
		// null on a new object.
		if (metaData.constains(ENABLED)) {
			this.setEnabled(dt.getBoolean(rowIndex, ENABLED));
		}
		if (metaData.constains(SOURCE_TYPE)) {
			this.setSourceType(dt.getString(rowIndex, SOURCE_TYPE));
		}
	}
}
