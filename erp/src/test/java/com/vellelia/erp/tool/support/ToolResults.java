package com.vellelia.erp.tool.support;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * What a support tool wrote to its result tables (ESU_ToolResult, its lines ESU_ToolResultDtl and their column
 * captions ESU_ToolColumnRelation), read and removed by the tool's class name.
 */
public final class ToolResults {
	private ToolResults() {
	}

	/** the columns (of the lines d, e.g. "d.Result1, d.Result3") of the tool's result lines that meet the condition */
	public static DataTable lines(String toolClass, String columns, String condition, Object... parameters) throws Throwable {
		Object[] all = new Object[parameters.length + 1];
		all[0] = toolClass;
		System.arraycopy(parameters, 0, all, 1, parameters.length);
		return TestHost.query("select " + columns + " from ESU_ToolResult h join ESU_ToolResultDtl d on d.POID = h.OID"
				+ " where h.ToolClass = ? and " + condition, all);
	}

	public static void clear(String toolClass) throws Throwable {
		for (String table : new String[] { "ESU_ToolResultDtl", "ESU_ToolColumnRelation" }) {
			TestHost.sql("delete from " + table + " where POID in (select OID from ESU_ToolResult where ToolClass = ?)", toolClass);
		}
		TestHost.sql("delete from ESU_ToolResult where ToolClass = ?", toolClass);
	}
}
