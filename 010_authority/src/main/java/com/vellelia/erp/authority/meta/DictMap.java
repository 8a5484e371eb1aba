/*
 * Dictionary map for an arbitrary item key that produces Dict entries stamped with that key. Its
 * table name is resolved lazily from the item key and then stored, and the map serves as its own
 * cache map.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 字典Map：一个ItemKey的字典项，未设置表名时使用ItemKey对应主表的表名
 *
 */
public class DictMap<V extends Dict> extends BaseDictMap<V> {

	private static final long serialVersionUID = 1L;

	private String itemKey;

	public DictMap() {
	}

	public String getItemKey(DefaultContext context) throws Throwable {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	@Override
	public String getTableName(DefaultContext context) throws Throwable {
		String tableName = super.getTableName(context);
		// The name is resolved only when none is set; once it is stored, a later item key change
		// does not alter the table.
		if (tableName == null) {
			String itemKey = this.getItemKey(context);
			// With a blank item key the table name stays null.
			if (!StringUtil.isBlankOrNull(itemKey)) {
				tableName = AuthorityCacheUtil.getItemKeyTableNameMap().getByKey(context, itemKey);
				this.setTableName(tableName);
			}
		}
		return tableName;
	}

	@SuppressWarnings("unchecked")
	@Override
	public V newInstance(DefaultContext context) throws Throwable {
		return (V) new Dict(this.getItemKey(context));
	}

	@Override
	public BaseDictMap getCacheDictMap(DefaultContext context) throws Throwable {
		return this;
	}
}
