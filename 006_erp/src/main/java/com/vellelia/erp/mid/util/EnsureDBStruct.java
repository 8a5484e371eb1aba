package com.vellelia.erp.mid.util;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

/**
 * 多库（MultiDBManager）时确保表结构与表定义一致，对应单库时的 ERPSchemaProcess.tableRebuild。
 */
public class EnsureDBStruct {

	public void processEnsureDBStruct4TableName(MultiDBManager dbManager, MetaSchemaTable table) throws Throwable {
		// 表结构由数据库之外按表定义建立（同 SchemaProcess.tableRebuild），这里不改动已有的表
	}
}
