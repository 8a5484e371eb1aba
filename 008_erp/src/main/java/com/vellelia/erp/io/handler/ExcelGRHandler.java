/*
 * Matches a row of imported Excel data to a master-table row by source purchase order item number.
 * It does this by overriding the row lookup of the bill handler it extends.
 */
package com.vellelia.erp.io.handler;

import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.io.easyexcel.write.DicExportCellWriteHandler;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;
import java.util.Map;

public class ExcelGRHandler  extends ExcelBillHandler{

	public ExcelGRHandler(DicExportCellWriteHandler dicExportCellWriteHandler, MetaForm metaForm, String billNumberName) {
		super(dicExportCellWriteHandler, metaForm, billNumberName);
	}

	public ExcelGRHandler(MetaForm metaForm, OrganizationDataIdentity[] buKeys) {
		super(metaForm, buKeys);
	}

	/**
	 * Finds the data column whose header is "SrcPurchaseOrderItemNo", then returns the first
	 * master row whose item number equals that cell's integer value. For example, with head
	 * {3:"SrcPurchaseOrderItemNo"} and line {3:"20"}, it returns the first row whose item number
	 * is 20.
	 */
	protected int findMatchingRowIndex(RichDocumentContext context, IDLookup idLookup, DataTable masterTable, Map<Integer, String> head, Map<Integer, String> line, List<Integer> keys) throws Throwable {
		int index = 0;
		// If no header matches, index keeps the last key iterated, or stays 0 when head is empty.
		for (Integer key : head.keySet()) {
			index = key;
			if (head.get(key).equals("SrcPurchaseOrderItemNo")) {
				break;
			}
		}
		// An absent or empty master table raises the same message as a row that has no match.
		if(masterTable == null || masterTable.isEmpty()) {
			MessageFacade.throwException("MIGOFORMULA068");
			return -1;
		}
		for (int i = 0; i < masterTable.size(); i++) {
			if (masterTable.getInt(i, "SrcPurchaseOrderItemNo").intValue() == TypeConvertor.toInteger(line.get(index))) {
				return i;
			}
		}
		MessageFacade.throwException("MIGOFORMULA068");
		return -1;
	}
}
