/*
 * Indexes a table's columns by the code column key each one points to, so getIDMetaColumn can find
 * the ID column for a code column. It is built only through the static factory, which scans the
 * columns once and skips any column whose code column key is blank.
 */
package com.vellelia.erp.dataelement.update.analysis;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.HashMap;
import java.util.Map;

public class MetaTableCodeColumnCache {
	MetaTable table;
	private MetaTableCodeColumnCache(MetaTable table) {
		this.table = table;
	}

	Map<String, MetaColumn> codeColumnKeyMap = new HashMap<>();


	public static MetaTableCodeColumnCache buildMetaTableCodeColumnCache(MetaTable metaTable) {
		MetaTableCodeColumnCache metaTableCodeColumnCache = new MetaTableCodeColumnCache(metaTable);
		for(MetaColumn metaColumn : metaTable) {
			if(!StringUtil.isBlankOrStrNull(metaColumn.getCodeColumnKey())) {
				// 同一个Code字段被多个ID字段引用时输出提示
				MetaColumn idMetaColumn = metaTableCodeColumnCache.codeColumnKeyMap.get(metaColumn.getCodeColumnKey());
				if(idMetaColumn != null) {
					System.out.println("多个ID字段对应一个Code字段" + metaTable.getKey() + "\t" + metaColumn.getCodeColumnKey() + "\t" + idMetaColumn.getKey() + "\t" + metaColumn.getKey());
				}

				// When several ID columns name the same code column, a notice is printed and the
				// later column replaces the earlier one, so the last in table order wins.
				metaTableCodeColumnCache.codeColumnKeyMap.put(metaColumn.getCodeColumnKey(), metaColumn);
			}
		}
		return metaTableCodeColumnCache;
	}

	public MetaColumn getIDMetaColumn(String codeColumnKey) {
		return codeColumnKeyMap.get(codeColumnKey);
	}
}
