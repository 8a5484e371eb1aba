/*
 * Maps the forms of one transaction code, read from EGS_TCode_FormList, by form key.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class TCodeFormListMap extends BaseDataDetailMap<String, TCodeFormList, TCode> {
	public static final String TABLE_NAME = "EGS_TCode_FormList";
	private static final long serialVersionUID = 1L;

	public TCodeFormListMap(TCode parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public TCodeFormList newInstance(DefaultContext context) throws Throwable {
		return new TCodeFormList(this.getParent());
	}

	@Override
	public String getAllWhere() {
		// Rows are matched only on SOID, with no ordering clause. Each entry is keyed by its form
		// key, so two rows with the same form key share one key.
		return " where SOID=?";
	}

	@Override
	public String getKey(DefaultContext context, TCodeFormList value) {
		return value.getFormKey();
	}
}
