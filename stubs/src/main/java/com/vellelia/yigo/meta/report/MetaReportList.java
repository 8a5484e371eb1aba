/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaReportList extends GenericKeyCollection<MetaReportSubList> {

	public static final String TAG_NAME = "ReportList";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
