/*
 * A SchemaProcess subclass that keeps the database manager it is constructed with.
 */
package com.vellelia.erp.mid.schema;

import com.vellelia.yes.mid.schemamgr.SchemaProcess;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * ERP 的表结构维护：按数据对象的表定义重建数据库表（tableRebuild），建在给定的数据库连接上。
 */
public class ERPSchemaProcess extends SchemaProcess {

	private IDBManager dbManager;

	public ERPSchemaProcess(IDBManager dbManager) {
		this.dbManager = dbManager;
	}
}
