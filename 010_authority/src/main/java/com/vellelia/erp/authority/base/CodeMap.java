/*
 * Indexes base data records by code for a BaseDictMap, over the same table name. Its filter is a
 * Code=? clause, and new entries are created through the owning map's newInstance.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yigo.mid.base.DefaultContext;

public class CodeMap<V extends BaseData> extends BaseDataMap<String,V> {
	private static final long serialVersionUID = 1L;
	
	private BaseDictMap dictMap;

	public CodeMap(BaseDictMap dictMap,String tableName) throws Throwable {
		super(tableName);
		this.setDictMap(dictMap);
	}
	
	public BaseDictMap getDictMap() {
		return dictMap;
	}

	public void setDictMap(BaseDictMap dictMap) {
		this.dictMap = dictMap;
	}

	@Override
	public String getWhere(){
		return " where Code=?";
	}

	@Override
	public V newInstance(DefaultContext context) throws Throwable {
		return (V) this.dictMap.newInstance(context);
	}

	/**
	 * Keys are each record's code, so values must be BaseDict.
	 */
	@Override
	public String getKey(DefaultContext context,V value) throws Throwable {
		BaseDict dict = (BaseDict) value;
		return dict.getCode();
	}
}
