/*
 * Dictionary tree over PS_ProjectConstruct whose getCurLevelItemKey reports the AttributeType of
 * the selected node as a string.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.Item;

public class ProjectConstructTreeImpl extends DictionaryTreeImpl {

	public ProjectConstructTreeImpl(RichDocumentContext _context) {
		super(_context);
	}
	
	public String getCurLevelItemKey() throws Throwable {
		Long constructID = this.getSelectedID();
		// A selected ID of zero or below yields an empty string without any dictionary lookup.
		if (constructID <= 0L) {
			return "";
		}
		Item item = this.getMidContext().getDicItem("PS_ProjectConstruct",constructID);
		// An ID with no dictionary item yields null, so callers see "" and null in different
		// cases.
		if (item == null) {
			return null;
		}
		return TypeConvertor.toString(item.getValue("AttributeType"));
	}
	
	@Override
	public String getItemKey() throws Throwable {
		return "PS_ProjectConstruct";
	}
}
