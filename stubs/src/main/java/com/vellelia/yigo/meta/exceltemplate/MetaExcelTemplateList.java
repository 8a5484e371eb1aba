/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaExcelTemplateList extends GenericKeyCollection<MetaExcelTemplateSubList> {

	public static final String TAG_NAME = "ExcelTemplateList";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
