/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

/**
 * 一个表单的报表（Key是表单Key）。
 */
public class MetaReportSubList extends GenericKeyCollection<MetaReportProfile> {

	public static final String TAG_NAME = "ReportSubList";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
