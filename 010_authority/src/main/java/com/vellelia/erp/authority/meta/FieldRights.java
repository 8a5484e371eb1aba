/*
 * Holds one row of a role's field rights: a field identified by form key, field key and TCode,
 * with visible and enable flags. loadData first lets the base class read its own part of row i of
 * the DataTable, then fills every property from that row, so it needs a valid row index.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

// 角色的字段权限
public class FieldRights<P> extends BaseDataDetail<P> {
	
	public static final String FORM_KEY = "FormKey";

	public static final String FIELD_KEY = "FieldKey";

	public static final String VISIBLE = "Visible";

	public static final String ENABLE = "Enable";
	
	public static final String TCODE = "TCode";

	private String formKey;

	private String fieldKey;

	/**
	 * Boxed, so it stays null until loadData or the setter runs.
	 */
	private Boolean visible;

	private Boolean enable;

	private String tCode;

	public FieldRights(P parent) {
		super(parent);
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getTCode() {
		return tCode;
	}

	public void setTCode(String tCode) {
		this.tCode = tCode;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public Boolean getEnable() {
		return enable;
	}

	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int i) throws Throwable {
		super.loadData(context, dt, i);
		this.setFormKey(dt.getString(i, FORM_KEY));
		this.setTCode(dt.getString(i, TCODE));
		this.setFieldKey(dt.getString(i, FIELD_KEY));
		// 列值取反后作为可见、可用标记
		this.setVisible(!dt.getBoolean(i, VISIBLE));
		this.setEnable(!dt.getBoolean(i, ENABLE));
	}

}
