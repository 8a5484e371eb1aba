package com.vellelia.erp.mid.util;

import com.vellelia.erp.mid.schema.ERPSchemaMaintance;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * 多库（MultiDBManager）时确保表结构与表定义一致，对应单库时的 ERPSchemaProcess.tableRebuild。
 */
public class EnsureDBStruct {

	/**
	 * The table is rebuilt to its definition through the server's shared ERPSchemaProcess, on the
	 * multi-database manager, which is the context's DB manager.
	 */
	public void processEnsureDBStruct4TableName(MultiDBManager dbManager, MetaSchemaTable table) throws Throwable {
		ERPSchemaMaintance.getSchemaProcess().tableRebuild((IDBManager) dbManager, table);
	}
}
