/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

/**
 * 一个表单的Excel模板（Key是表单Key）。
 */
public class MetaExcelTemplateSubList extends GenericKeyCollection<MetaExcelTemplateProfile> {

	public static final String TAG_NAME = "ExcelTemplateSubList";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
