/*
 * Sorts base data records into BaseDataMap groups by a key taken from each record, SOID by
 * default. A missing group is created with newInstance and stored before the record is added.
 * newInstance returns null here, so subclasses must override it.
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
public class BaseGroupDataMap<K,V extends BaseDataMap> extends AbstractMap<K, V> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Never reports a missing group: an absent key gets a new group, which is stored and returned
	 * again on later calls.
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

	/**
	 * Creates and stores the group on first use; in either case the record goes to the group's
	 * loadByData.
	 */
	public V loadByData(DefaultContext context,BaseData baseData) throws Throwable {
		K key = this.getKey(context,baseData);
		V value = super.get(key);
		if (value == null) {
			value = this.newInstance(context);
			value.loadByData(context,baseData);
			this.putByKey(context,key, value);
		} else {
			value.loadByData(context,baseData);
		}
		return value;
	}

	public void loadDataMap(DefaultContext context,BaseDataMap baseDataMap) throws Throwable {
		for (Object data : baseDataMap.values()) {
			this.putData(context,(BaseData) data);
		}
	}

	/**
	 * Adds one record to its group through putByValue.
	 */
	public void putData(DefaultContext context,BaseData baseData) throws Throwable {
		K key = this.getKey(context,baseData);
		BaseDataMap dataMap = this.getByKey(context,key);
		dataMap.putByValue(context,baseData);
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
