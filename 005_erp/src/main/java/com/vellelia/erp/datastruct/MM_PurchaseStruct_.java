/*
 * Exposes the MM_PurchaseStruct data-struct metadata and its PurchaseOrderDtl and
 * PurchaseOrderHead tables as constants, all resolved once when the class initialises. Static
 * fields run in textual order, so the factory exists before the lookups that use it.
 */
package com.vellelia.erp.datastruct;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;

/**
 * DataStruct
 */
public class MM_PurchaseStruct_ {
	public static final String STR_MM_PurchaseStruct = "MM_PurchaseStruct";
	private static final ERPMetaFactory metaFactory = (ERPMetaFactory) MetaFactory.getGlobalInstance();

	public static final MetaDataStruct meta = metaFactory.getDataStruct(STR_MM_PurchaseStruct);
	
	public static final MetaDataStructTable TABLE_PurchaseOrderDtl = meta.getTableCollection().get("PurchaseOrderDtl");
	public static final MetaDataStructTable TABLE_PurchaseOrderHead = meta.getTableCollection().get("PurchaseOrderHead");
	public static MetaTable METATABLE_EMM_PurchaseOrderDtl;
	static {
		try {
			// If the MM_PurchaseOrder data object or its table cannot be fetched, the
			// AssertionError makes class initialisation fail, so no code can use a null
			// METATABLE_EMM_PurchaseOrderDtl.
			METATABLE_EMM_PurchaseOrderDtl = metaFactory.getDataObject("MM_PurchaseOrder").getTable("EMM_PurchaseOrderDtl");
		} catch (Throwable e) {
			throw new AssertionError("配置错误", e);
		}
	}
}
