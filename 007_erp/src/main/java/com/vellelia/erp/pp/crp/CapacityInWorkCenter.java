/*
 * Checks whether the capacity category of the selected row in the reference-capacity detail table
 * appears in any row of that table.
 */
package com.vellelia.erp.pp.crp;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

public class CapacityInWorkCenter extends EntityContextAction {

	public CapacityInWorkCenter(RichDocumentContext context) {
		super(context);
	}
	
	public boolean checkCapacityExist() throws Throwable{
		boolean existFlag = false;
		RichDocument doc = this.getDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());		
		String dtlTableKey = lookup.getTableNameByFieldKey("CP_ReferenceCapacityID");
		// The selected row is found through the mid context's bookmark for the table holding
		// CP_ReferenceCapacityID; the scan stops at the first row whose CapacityCategoryID equals
		// that value by Long.equals.
		int currentPos = getMidContext().getRichDocument().getCurrentBookMark(dtlTableKey);
		DataTable dataTable = doc.getDataTable(dtlTableKey);
		
		Long capacityCategoryID = TypeConvertor.toLong(doc.getValue("CapacityCategoryID", currentPos));
		int size = dataTable.size();	
		for (int i = 0; i < size; i++) {
			Long categoryID = dataTable.getLong(i, "CapacityCategoryID");
			if (capacityCategoryID.equals(categoryID)) {
				existFlag = true;
				break;
			}
		}
		return existFlag;
	}
}
