/*
 * Authority-side description of one form operation, copied by loadMeta from a MetaForm and a
 * MetaOperation: the form key, the operation key, its caption as name, its TCode and its activity.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseTableMeta;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class Operation extends BaseTableMeta {

	private String formKey;

	private String tCode;

	private String activity;

	public Operation() {
	}

	/**
	 * Fills every field at once through loadMeta.
	 */
	public Operation(DefaultContext context, MetaForm metaForm, MetaOperation metaOperation) {
		loadMeta(context, metaForm, metaOperation);
	}

	public String getTCode() {
		return tCode;
	}

	public void setTCode(String tCode) {
		this.tCode = tCode;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	/**
	 * Overwrites all five values on each call, so reusing an instance fully replaces the previous
	 * operation.
	 */
	public void loadMeta(DefaultContext context, MetaForm metaForm, MetaOperation metaOperation) {
		setFormKey(metaForm.getKey());

		setKey(metaOperation.getKey());

		setName(metaOperation.getCaption());

		setTCode(metaOperation.getTCode());

		setActivity(metaOperation.getActivity());
	}

}
