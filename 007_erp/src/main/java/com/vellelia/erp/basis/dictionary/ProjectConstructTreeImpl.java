/*
 * Tree handler for the PS_ProjectConstruct dictionary that reports the AttributeType of the
 * selected node. It returns an empty string when the selected ID is zero or below, and null when
 * that ID resolves to no dictionary item.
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

        Long itemID = this.getSelectedID();

        if (itemID <= 0) {
            return "";
        }
        Item item = this.getMidContext().getDicItem("PS_ProjectConstruct", itemID);
        if (item == null) {
            return null;
        }
        String attributeType = TypeConvertor.toString(item.getValue("AttributeType"));
        return attributeType;

    }
}
