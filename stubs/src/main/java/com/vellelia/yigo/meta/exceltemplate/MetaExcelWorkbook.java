/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * Excel模板：FormKey是导入导出的表单。
 */
public class MetaExcelWorkbook extends KeyPairMetaObject {

	public static final String TAG_NAME = "ExcelWorkbook";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public String getFormKey() {
		return getString("FormKey");
	}

	public void setFormKey(String formKey) {
		setString("FormKey", formKey);
	}
}
