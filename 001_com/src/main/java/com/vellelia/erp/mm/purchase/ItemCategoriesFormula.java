/*
 * Finds an item category's OID from its code for use in formulas.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ItemCategoriesFormula extends EntityContextAction {

	public ItemCategoriesFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 根据项目类别的代码返回OID
	 * @param code
	 * @return OID
	 * @throws Throwable
	 */
	public Long searchItemCategories(String code) throws Throwable {
		// A blank or null code returns 0 without querying.
		if (StringUtil.isBlankOrNull(code)) {
			return 0L;
		}
		else {
			return  EMM_ItemCategories.loader(this.getMidContext()).Code(code).load().getOID();
		}
	}
	
}
