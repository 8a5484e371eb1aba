/*
 * One form entry of a transaction code; it holds the form key, which is read from the FormKey
 * column after the base fields are loaded.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TCodeFormList extends BaseDataDetail<TCode> {
	public static final String FORM_KEY = "FormKey";
	private String formKey;

	public TCodeFormList(TCode parent) {
		super(parent);
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		this.setFormKey(dt.getString(rowIndex, FORM_KEY));
	}
}
