/*
 * A BaseMetaMap limited to BaseTableMeta values, adding nothing else.
 */
package com.vellelia.erp.authority.base;

/**
 * 基础表元数据Map
 * 
 *
 */
public class BaseTableMetaMap<K,V extends BaseTableMeta> extends BaseMetaMap<K,V> {
	private static final long serialVersionUID = 1L;
}
