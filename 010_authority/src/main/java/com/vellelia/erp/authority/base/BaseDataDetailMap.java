package com.vellelia.erp.authority.base;

import java.util.Collection;

/**
 * 二级明细权限数据Map基类
 * 
 *
 * @param <K>
 * @param <V>
 * @param <P>
 */
public class BaseDataDetailMap<K extends Object, V extends BaseDataDetail, P> extends BaseDataMap<K, V> {

    private static final long serialVersionUID = 1L;
    
    //父对象
    private P parent;

	public P getParent() {
		return parent;
	}

	public void setParent(P parent) {
		this.parent = parent;
	}
	
	
	/**
	 * 设置父对象，并将父对象传递给子集
	 * @param parent 父对象
	 */
	public void setParentToMap(P parent){
		// Plain setParent changes only this map. This method also rewrites the parent of every
		// value held now.
		this.setParent(parent);
		Collection<V> values = this.values();
		for(V v : values){
			v.setParent(parent);
		}
	}

	/**
	 * 构造
	 * @param parent
	 */
	public BaseDataDetailMap(P parent) {
		// Leaves the table name null, so getSql throws unless getTableName is overridden.
		this.parent = parent;
	}
	/**
	 * 构造
	 * @param parent
	 * @param tableName
	 */
	public BaseDataDetailMap(P parent, String tableName) {
		super(tableName);
		this.parent = parent;
	}
}
