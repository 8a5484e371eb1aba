/*
 * Rebuilds, in the database behind dbManager, each schema table of the data object named by an
 * archive schema provider.
 */
package com.vellelia.erp.mid.schema;

import com.vellelia.yes.mid.schema.ArchiveSchemaProvider;
import com.vellelia.yes.mid.schemamgr.SchemaProProcess;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * 按数据对象维护指定数据库(如归档库)的表结构
 */
public class ERPServerDBMaintance {

	/**
	 * 数据对象中每个保存到数据库的表,在dbManager的库中按其定义重建
	 */
	public void maintance(ArchiveSchemaProvider provider, IDBManager dbManager) throws Throwable {
		// The data object is looked up in the global meta factory by the provider's key.
		MetaDataObject dataObject = MetaFactory.getGlobalInstance().getDataObject(provider.getDataObjectKey());
		ERPSchemaProcess schemaProcess = new ERPSchemaProcess(dbManager);
		for (MetaSchemaTable schemaTable : dataObject.getSchemeTableList()) {
			// Each table is pre-processed before it is rebuilt, and the tables are handled one at
			// a time in list order.
			SchemaProProcess.dataObjectProProcess(dbManager, schemaTable);
			schemaProcess.tableRebuild(dbManager, schemaTable);
		}
	}
}
