/*
 * Holds the translation rows of one dictionary, keyed by each row's OID, and builds two derived
 * views over them on demand: a per-language map filled row by row, and a group map loaded from
 * this map as a whole. Each view is stored in a field on first request and reused after that. Rows
 * added later are not reflected in a view unless a setter replaces or clears it. When no table
 * name is configured, the name comes from the parent dictionary.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DictTranslateMap extends BaseDataDetailMap<Long, DictTranslate, BaseDict> {

	private LangDictTranslateMap langDictTranslateMap; // 常量翻译按语言分组Map

	private LangDictTranslateGroupMap langDictTranslateGroupMap;// 当前Item翻译Map

	private String itemKey;

	public DictTranslateMap(BaseDict parent) {
		super(parent);
	}

	@Override
	public DictTranslate newInstance(DefaultContext context) throws Throwable {
		return new DictTranslate(this.getParent());
	}

	/**
	 * 未设置表名时使用父字典表名加"_T"后缀
	 */
	@Override
	public String getTableName(DefaultContext context) throws Throwable {
		String tableName = super.getTableName(context);
		if (tableName == null) {
			BaseDict parent = this.getParent();
			if (parent != null) {
				tableName = parent.getTableName() + "_T";
				// Stores the derived name through setTableName. With no parent nothing is stored
				// and null is returned.
				this.setTableName(tableName);
			}
		}
		return tableName;
	}

	@Override
	public String getAllWhere() {
		return "";
	}

	@Override
	public Long getKey(DefaultContext context, DictTranslate value) {
		return value.getOid();
	}

	public LangDictTranslateMap getLangDictTranslateGroupMap(DefaultContext context) throws Throwable {
		LangDictTranslateMap langDictTranslateMap = this.langDictTranslateMap;
		if (langDictTranslateMap == null) {
			langDictTranslateMap = new LangDictTranslateMap(this.getParent());
			// Each row is added under its language code. How rows that share a language are
			// combined is decided by LangDictTranslateMap.putByKey.
			for (DictTranslate dictTranslate : this.values()) {
				langDictTranslateMap.putByKey(context, dictTranslate.getLang(), dictTranslate);
			}
			this.langDictTranslateMap = langDictTranslateMap;
		}
		return langDictTranslateMap;
	}

	public void setLangDictTranslateGroupMap(LangDictTranslateMap langDictTranslateMap) {
		this.langDictTranslateMap = langDictTranslateMap;
	}

	public LangDictTranslateGroupMap getDictTranslateGroupMap(DefaultContext context) throws Throwable {
		LangDictTranslateGroupMap langDictTranslateGroupMap = this.langDictTranslateGroupMap;
		if (langDictTranslateGroupMap == null) {
			langDictTranslateGroupMap = new LangDictTranslateGroupMap(this.getParent());
			// The group view is filled from this whole map in one call, so it holds only the rows
			// present at the first request.
			langDictTranslateGroupMap.loadDataMap(context, this);
			this.langDictTranslateGroupMap = langDictTranslateGroupMap;
		}
		return langDictTranslateGroupMap;
	}

	public void setDictTranslateGroupMap(LangDictTranslateGroupMap langDictTranslateGroupMap) {
		this.langDictTranslateGroupMap = langDictTranslateGroupMap;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
}
