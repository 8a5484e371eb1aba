/*
 * Records whether one table is to be ignored by a scheme, stored as a TableItem XML element
 * holding a table key and an Ignore flag.
 */
package com.vellelia.erp.io.scheme.meta;

import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExcelTableItem {
    private String tableKey;

    private boolean ignore;

    public String getTableKey() {
        return tableKey;
    }

    public void setTableKey(String tableKey) {
        this.tableKey = tableKey;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    /**
     * Returns null for a null element or any other tag. The table key comes from the attribute
     * named TablaKey, the same name toElement writes. Ignore is read with false as the default.
     */
    public static ExcelTableItem fromXml(Element element) {
        ExcelTableItem item = null;
        if (element != null && "TableItem".equals(element.getTagName())) {
            item = new ExcelTableItem();
            item.setTableKey(DomHelper.readAttr(element, "TablaKey", ""));
            item.setIgnore(DomHelper.readAttr(element, "Ignore", false));
        }
        return item;
    }

    public void toElement(Document doc, Element root) {
        Element element = doc.createElement("TableItem");
        root.appendChild(element);
        DomHelper.writeAttr(element, "TablaKey", this.getTableKey(), null);
        DomHelper.writeAttr(element, "Ignore", this.isIgnore(), false);
    }
}
