/*
 * Returns the Excel template drop list that the global MetaFactory holds for an export code, with
 * its first character dropped.
 */
package com.vellelia.erp.exportexcel;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.MetaFactory;

public class ExportExcelFormula extends EntityContextAction{

	public ExportExcelFormula(RichDocumentContext context) {
		super(context);
	}

	
	public String getExcelTemplateDropList(String exportCode) throws Throwable {
		MetaFactory metaFactory = MetaFactory.getGlobalInstance();
		String dropList = metaFactory.getExcelTemplateDropList(exportCode);
		// A null result or one of length 0 or 1 gives null instead of an empty string; for
		// example, a two-character list returns only its second character.
		if(dropList!=null && dropList.length()>1){
			return dropList.substring(1);
		}
		return null;
	}
}
