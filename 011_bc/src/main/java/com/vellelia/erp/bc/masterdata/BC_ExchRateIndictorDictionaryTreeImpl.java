/*
 * Configures the tree dictionary for the BC_ExchRateIndictor form: the dictionary key, meta form
 * key and main table key are all that name, and no item filter is supplied.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class BC_ExchRateIndictorDictionaryTreeImpl extends BCDataDictionaryTreeImpl {

	public BC_ExchRateIndictorDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

	private static volatile BCDataIdentity[] consHierarchyBCDatas = null;

	@Override
	public String getBCDictionaryKey() {
		return "BC_ExchRateIndictor";
	}

	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}

	@Override
	public BCDataIdentity[] getBCDatas() throws Throwable {
		// Built on the first call and then shared by every instance, because the field is static;
		// it holds one identity built from the form metadata with HeadVersionID, "=" and
		// VersionID.
		if(consHierarchyBCDatas == null){
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm("BC_ExchRateIndictor");
			consHierarchyBCDatas = new BCDataIdentity[] { 
					new BCDataIdentity(metaForm, "HeadVersionID", "=", "VersionID")
					};
		}
		return consHierarchyBCDatas;
	}

	@Override
	public String getMetaFormKey() {
		return "BC_ExchRateIndictor";
	}
	
	public String getMetaMainTableKey(){
		return "BC_ExchRateIndictor";
	}
}
