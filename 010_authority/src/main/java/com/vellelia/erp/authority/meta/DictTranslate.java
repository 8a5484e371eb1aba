/*
 * Translation row of a dictionary entry, holding a language and a translated name read from the
 * Lang and Name columns.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 字典多语言翻译，对应字典表加"_T"的翻译表
 *
 */
public class DictTranslate extends BaseDataDetail<BaseDict> {

	public static final String LANG = "Lang";

	public static final String NAME = "Name";

	private String lang; // 语言

	private String name; // 翻译名称

	public DictTranslate(BaseDict parent) {
		super(parent);
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		// Base columns are loaded first, so the common fields are set before the
		// translation-specific ones are read.
		super.loadData(context, dt, rowIndex);
		this.setLang(dt.getString(rowIndex, LANG));
		this.setName(dt.getString(rowIndex, NAME));
	}
}
