/*
 * Configures the BC_Task dictionary tree for its base class with its keys, no item filter and two
 * BCDataIdentity entries, and reports which detail tables may hold more than one row.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class BC_TaskDictionaryTreeImpl extends BCDataDictionaryTreeImpl {
	
	public BC_TaskDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

    /**
     * Cached for all instances after the first getBCDatas call; both entries match HeadVersionID
     * with "=", one against MA_VersionID and one against RE_VersionID.
     */
    private static volatile BCDataIdentity[] consHierarchyBCDatas = null;

	@Override
	public String getBCDictionaryKey() {
		return "BC_Task";
	}

	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}

	@Override
	public BCDataIdentity[] getBCDatas() throws Throwable {
		if (BC_TaskDictionaryTreeImpl.consHierarchyBCDatas == null) {
    		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm("BC_Task");
    		
    		BC_TaskDictionaryTreeImpl.consHierarchyBCDatas = new BCDataIdentity[]{
    			new BCDataIdentity(metaForm, new String[]{"HeadVersionID"}, new String[]{"="},
    				new String[]{"MA_VersionID"}),
    			new BCDataIdentity(metaForm, new String[]{"HeadVersionID"}, new String[]{"="},
    				new String[]{"RE_VersionID"})
    		};
		}
		return BC_TaskDictionaryTreeImpl.consHierarchyBCDatas;
	}

	@Override
	public String getMetaFormKey() {
		return "BC_Task";
	}
	
	public String getMetaMainTableKey(){
		return "EBC_Task";//主表
	}

	@Override
	public boolean BCDataIsOneRow(String tableKey) {  // 判断明细表是否只有一行
		if (tableKey.equalsIgnoreCase("EBC_ManuallyVoucherType")){
			return false;
		}
		return true;
	}
}
