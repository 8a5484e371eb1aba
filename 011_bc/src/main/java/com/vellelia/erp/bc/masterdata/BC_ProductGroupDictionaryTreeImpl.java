/*
 * Configures the BC_ProductGroup dictionary tree for its base class with its dictionary, form and
 * main-table keys and no item filter. It also supplies one BCDataIdentity that matches the head
 * dimension and account chart against DimensionID and AccountChartID with "=".
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class BC_ProductGroupDictionaryTreeImpl extends BCDataDictionaryTreeImpl {
	
	public BC_ProductGroupDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

    /**
     * Shared by all instances; built from the BC_ProductGroup form metadata on the first
     * getBCDatas call and returned unchanged after that.
     */
    private static volatile BCDataIdentity[] consHierarchyBCDatas = null;

	@Override
	public String getBCDictionaryKey() {
		return "BC_ProductGroup";
	}

	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}

	@Override
	public BCDataIdentity[] getBCDatas() throws Throwable {
		if (BC_ProductGroupDictionaryTreeImpl.consHierarchyBCDatas == null) {
    		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm("BC_ProductGroup");
    		
    		BC_ProductGroupDictionaryTreeImpl.consHierarchyBCDatas = new BCDataIdentity[]{
    			new BCDataIdentity(metaForm, new String[]{"HeadDimensionID","HeadAccountChartID"}, new String[]{"=","="},
    				new String[]{"DimensionID","AccountChartID"})
    		};
		}
		return BC_ProductGroupDictionaryTreeImpl.consHierarchyBCDatas;
	}

	@Override
	public String getMetaFormKey() {
		return "BC_ProductGroup";
	}
	
	public String getMetaMainTableKey(){
		return "EBC_ProductGroup";//主表
	}
}
