/*
 * Pairs a full table key with a short table key, read from and written to a RelationItem XML
 * element. ExcelTableRelations keys these items by table key to translate table names.
 */
package com.vellelia.erp.io.scheme.meta;

import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExcelRelationItem {
    private String tableKey;
    private String shortTableKey;

    public String getShortTableKey() {
        return shortTableKey;
    }

    public void setShortTableKey(String shortTableKey) {
        this.shortTableKey = shortTableKey;
    }

    public String getTableKey() {
        return tableKey;
    }

    public void setTableKey(String tableKey) {
        this.tableKey = tableKey;
    }

    /**
     * Returns null for a null element or any other tag name. Both attributes are read with "" as
     * the default.
     */
    public static ExcelRelationItem fromXml(Element element) {
        ExcelRelationItem item = null;
        if (element != null && "RelationItem".equals(element.getTagName())) {
            item = new ExcelRelationItem();
            item.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
            item.setShortTableKey(DomHelper.readAttr(element, "ShortTableKey", ""));
        }

        return item;
    }

    /**
     * Appends a RelationItem child to root and writes the two attribute names that fromXml reads.
     */
    public void toElement(Document doc, Element root) {
        Element element = doc.createElement("RelationItem");
        root.appendChild(element);
        DomHelper.writeAttr(element, "TableKey", this.getTableKey(), null);
        DomHelper.writeAttr(element, "ShortTableKey", this.getShortTableKey(), null);
    }
}
