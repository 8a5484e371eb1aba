/*
 * Concrete organization-controlled tree for the BC_CurrencyTransMethod form, with no item filter
 * and a single condition: the data field ME_AccountChartID must equal the parent head field
 * HeadAccountChartID.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * <p>Title: 带组织控制机制的字典树的实例：BC_CnyTranMethodDictionaryTreeImpl</p>
 * @see BCDataDictionaryTreeImpl
 *
 */
public class BC_CnyTranMethodDictionaryTreeImpl extends BCDataDictionaryTreeImpl{
	
	public BC_CnyTranMethodDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

	/*
	 * 用静态变量缓存组织数据定义
	 */
	private static volatile BCDataIdentity[] consHierarchyBCDatas = null;

	public String getBCDictionaryKey() {
		return "BC_CurrencyTransMethod";
	}

	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}

	@Override
	public BCDataIdentity[] getBCDatas() throws Throwable {
		// The definition array sits in a static field shared by all instances and is built on
		// first use, while the field is still null.
		if (consHierarchyBCDatas == null){			
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm("BC_CurrencyTransMethod");
			
			consHierarchyBCDatas = new BCDataIdentity[]{
				new BCDataIdentity(metaForm, "HeadAccountChartID", "=", "ME_AccountChartID")
			};
		}
		return consHierarchyBCDatas;
	}

	public String getMetaFormKey() {
		return "BC_CurrencyTransMethod";
	}

	public String getMetaMainTableKey() {
		return "BC_CurrencyTransMethod";
	}
}
