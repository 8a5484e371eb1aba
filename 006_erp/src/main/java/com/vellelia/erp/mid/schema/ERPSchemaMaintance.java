/*
 * Holds one process-wide ERPSchemaProcess in a static field, which getSchemaProcess returns as it
 * is, null until setSchemaProcess is first called.
 */
package com.vellelia.erp.mid.schema;

/**
 * ERP 表结构维护所用的 ERPSchemaProcess：整个服务器共用一个，由第一个使用者建立后登记在这里。
 */
public class ERPSchemaMaintance {

	private static ERPSchemaProcess schemaProcess = null;

	public static ERPSchemaProcess getSchemaProcess() {
		return schemaProcess;
	}

	public static void setSchemaProcess(ERPSchemaProcess process) {
		schemaProcess = process;
	}
}
