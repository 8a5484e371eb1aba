/*
 * Saves a column's metadata through the base action, then edits the element that was written. The
 * base save must run first so the attributes exist before they are removed.
 */
package com.vellelia.erp.tool.utils;

import com.vellelia.yes.meta.persist.dom.dataobject.MetaColumnAction;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaColumnActionEx extends MetaColumnAction{

    @Override
    public void save(Document xmlDoc, Element objElm, MetaColumn meta, int saveType) {
        super.save(xmlDoc, objElm, meta, saveType);
        // Precision and Scale are kept only for data type 1005
        if (meta.getDataType().intValue() != 1005){
            objElm.removeAttribute("Precision");
            objElm.removeAttribute("Scale");
        }
    }
}
