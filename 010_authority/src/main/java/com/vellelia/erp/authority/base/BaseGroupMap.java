/*
 * Groups records on two levels: each record goes to a BaseGroupDataMap chosen by getKey, which
 * groups it again by its own key. Example: a record with SOID 7 lands in outer group 7, then in
 * whichever inner group its key selects. Groups come from newInstance, which subclasses override.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 基础数据组Map
 * 
 *
 * @param <K> 关键字
 * @param <V> 基础数据组
 */
public class BaseGroupMap<K,V extends BaseGroupDataMap> extends AbstractMap<K, V> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * An absent key gets a new group, stored so that later calls return the same one.
	 */
	public V getByKey(DefaultContext context,K key) throws Throwable {
		V value = super.get(key);
		if (value == null) {
			value = this.newInstance(context);
			super.put(key, value);
		}
		return value;
	}
	
	public V putByKey(DefaultContext context,K key, V value) throws Throwable {
		return super.put(key, value);
	} 
	
	public void loadDataMap(DefaultContext context,BaseDataMap baseDataMap) throws Throwable {
		for (Object data : baseDataMap.values()) {
			this.loadByData(context,(BaseData) data);
		}
	}

	public V loadByData(DefaultContext context,BaseData data) throws Throwable {
		K key = this.getKey(context,data);
		V value = super.get(key);
		if (value == null) {
			value = this.newInstance(context);
			value.loadByData(context,data);
			this.putByKey(context,key, value);
		} else {
			value.loadByData(context,data);
		}
		return value;
	}

	/**
	 * Groups by SOID by default; the Long SOID is cast to K unchecked.
	 */
	public K getKey(DefaultContext context,BaseData baseData) throws Throwable {
		Long key = baseData.getSoid();
		return (K) key;
	}

	public V newInstance(DefaultContext context) throws Throwable {
		return null;
	}
}
