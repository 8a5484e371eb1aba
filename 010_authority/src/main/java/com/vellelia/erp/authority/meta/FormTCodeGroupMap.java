/*
 * Groups transaction codes by the form they open, using the first entry in each code's form-list
 * map. newInstance supplies an empty TCodeMap for each new form key.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 按表单分组的事务码
 *
 */
public class FormTCodeGroupMap extends BaseGroupDataMap<String, TCodeMap> {

	private static final long serialVersionUID = 1L;

	@Override
	public TCodeMap newInstance(DefaultContext context) throws Throwable {
		return new TCodeMap();
	}

	@Override
	public String getKey(DefaultContext context, BaseData baseData) throws Throwable {
	    TCode tcode = (TCode) baseData;
	    Iterator<Map.Entry<String, TCodeFormList>> itr = tcode.getTCodeFormListMap(context).entrySet().iterator();
	    String formKey = "";
	    // Only the first entry in the map's iteration order counts. A code with no forms is filed
	    // under the empty string.
	    if (itr.hasNext()) {
	        formKey = itr.next().getValue().getFormKey();
	    }
		return formKey;
	}

}
