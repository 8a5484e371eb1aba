/*
 * Holds one source-form entry of a scheme's ExBills section, which is a form key plus a relational
 * field. The entry is read from an ExBillItem XML element and written back to one.
 */
package com.vellelia.erp.io.scheme.meta;

import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExcelExBillItem {
    private String formKey;

    private String relationalField;//单据流的源单表关联字段

    public String getFormKey() {
        return this.formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getRelationalField() {
        return relationalField;
    }

    public void setRelationalField(String relationalField) {
        this.relationalField = relationalField;
    }

    /**
     * Returns null when the element is null or its tag is not ExBillItem, so
     * ExcelScheme.readItemMap skips such nodes. Otherwise both attributes are read with "" as the
     * default.
     */
    public static ExcelExBillItem fromXml(Element element) {
        ExcelExBillItem item = null;
        if (element != null && "ExBillItem".equals(element.getTagName())) {
            item = new ExcelExBillItem();
            item.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
            item.setRelationalField(DomHelper.readAttr(element, "RelationalField", ""));
        }
        return item;
    }

    public void toElement(Document doc, Element root) {
        Element element = doc.createElement("ExBillItem");
        root.appendChild(element);
        DomHelper.writeAttr(element, "FormKey", this.getFormKey(), null);
        DomHelper.writeAttr(element, "RelationalField", this.getRelationalField(), null);
    }
}
