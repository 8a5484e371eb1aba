/*
 * Describes one field entry, made of a form key, a field key and a caption, and stored as a
 * FieldItem XML element. ExcelScheme keeps these in its ignore, exist and select field maps, keyed
 * by field key.
 */
package com.vellelia.erp.io.scheme.meta;

import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExcelFieldItem {
    private String formKey;

    private String fieldKey;

    private String fieldCaption;

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getFieldCaption() {
        return fieldCaption;
    }

    public void setFieldCaption(String fieldCaption) {
        this.fieldCaption = fieldCaption;
    }

    /**
     * Yields null for a null element or for any tag other than FieldItem. Each attribute is read
     * with "" as the default. The form key read here is what ExcelScheme compares, ignoring case,
     * against a caller's form key.
     */
    public static ExcelFieldItem fromXml(Element element) {
        ExcelFieldItem item = null;
        if (element != null && "FieldItem".equals(element.getTagName())) {
            item = new ExcelFieldItem();
            item.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
            item.setFieldKey(DomHelper.readAttr(element, "FieldKey", ""));
            item.setFieldCaption(DomHelper.readAttr(element, "FieldCaption", ""));
        }
        return item;
    }

    /**
     * Writes the same three attribute names that fromXml reads, under a new FieldItem child of
     * root, so a written item parses back.
     */
    public void toElement(Document doc, Element root) {
        Element element = doc.createElement("FieldItem");
        root.appendChild(element);
        DomHelper.writeAttr(element, "FormKey", this.getFormKey(), null);
        DomHelper.writeAttr(element, "FieldKey", this.getFieldKey(), null);
        DomHelper.writeAttr(element, "FieldCaption", this.getFieldCaption(), null);
    }
}
