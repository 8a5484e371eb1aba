/*
 * A group map that also holds a reference to the object of type P that owns it, set at
 * construction.
 */
package com.vellelia.erp.authority.base;

public class BaseGroupDataDetailMap<K,V extends BaseDataMap, P> extends BaseGroupDataMap<K,V> {
	private static final long serialVersionUID = 1L;
	
	private P parent;

	public BaseGroupDataDetailMap(P parent) {
		this.parent = parent;
	}

	public P getParent() throws Throwable {
		return parent;
	}

	public void setParent(P parent) {
		this.parent = parent;
	}
}
