/*
 * Organization-scoped dictionary tree for payment methods. It supplies the form, item, and main
 * table keys, the filter, and the organization data that link entries to company codes through the
 * listed fields.
 */
package com.vellelia.erp.fi.masterdata;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class PaymentMethodsDictionaryListImpl extends OrgDataDictionaryTreeImpl {

	public PaymentMethodsDictionaryListImpl(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Static cache shared by every instance. It is built from the form metadata on the first call,
	 * and again whenever it is empty.
	 */
	private static OrganizationDataIdentity[] orgDatas = null;

	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if (orgDatas == null || orgDatas.length == 0) {
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			orgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsCompanyCode_NODB4Other", "HeadCompanyCodeID_NODB4Other",
							"CompanyCodeID", "", "") };
		}
		return orgDatas;
	}

	@Override
	public String getOrgDictionaryKey() {
		return "FI_PaymentMethods";
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		String mtKey = getMetaFormKey();
		String itemKey = getItemKey();
		// The filter comes from the rich document's "DictView" definition for this form and item.
		return getRichDocument().getDictFilter(mtKey, "DictView", itemKey);
	}

	@Override
	public String getMetaFormKey() {
		return "FI_PaymentMethods";
	}

	@Override
	public String getItemKey() throws Throwable {
		return "FI_PaymentMethods";
	}

	public String getMetaMainTableKey() {
		return "EFI_PaymentMethods";
	}
}
