/*
 * Models a primary-key entry of a scheme: a main table key, a table key and an ordered list of key
 * fields. It is stored as a PrimaryKey XML element whose FieldKey attribute holds the fields as
 * one comma-separated string. fromXml splits that string into the list, and toElement joins the
 * list back.
 */
package com.vellelia.erp.io.scheme.meta;

import com.vellelia.yigo.common.dom.DomHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExcelParimaryKey {

    private String mainTableKey; //主表

    private String tableKey;

    private List<String> fieldKeys; //多条记录字段用逗号间隔

    public String getMainTableKey() {
        return mainTableKey;
    }

    public void setMainTableKey(String mainTableKey) {
        this.mainTableKey = mainTableKey;
    }

    public String getTableKey() {
        return tableKey;
    }

    public void setTableKey(String tableKey) {
        this.tableKey = tableKey;
    }

    public List<String> getFieldKeys() {
        return fieldKeys;
    }

    public void setFieldKeys(List<String> fieldKeys) {
        this.fieldKeys = fieldKeys;
    }

    public static ExcelParimaryKey fromXml(Element element) {
        ExcelParimaryKey item = null;
        if (element != null && "PrimaryKey".equals(element.getTagName())) {
            item = new ExcelParimaryKey();
            item.setMainTableKey(DomHelper.readAttr(element, "MainTableKey", ""));
            item.setTableKey(DomHelper.readAttr(element, "TableKey", ""));

            // Splits on commas by hand. Each segment between commas is kept unless it is blank,
            // and the tail after the last comma is checked separately. Example: "A,,B, " gives [A,
            // B], and an empty attribute gives an empty list rather than null. Segments are not
            // trimmed, so " A" stays " A".
            String temp = DomHelper.readAttr(element, "FieldKey", "");
            List<String> listkeys = new ArrayList<String>();
            int index = -1, start = 0;
            while ((index = temp.indexOf(",", start)) >= 0) {
                String str = temp.substring(start, index);
                start = index + 1;
                if (!StringUtils.isBlank(str)) {
                    listkeys.add(str);
                }
            }
            if (start < temp.length()) {
                String str = temp.substring(start);
                if (!StringUtils.isBlank(str)) {
                    listkeys.add(str);
                }
            }

            item.setFieldKeys(listkeys);
        }
        return item;
    }

    public void toElement(Document doc, Element root) {
        Element element = doc.createElement("PrimaryKey");
        root.appendChild(element);
        DomHelper.writeAttr(element, "MainTableKey", this.getMainTableKey(), null);
        DomHelper.writeAttr(element, "TableKey", this.getTableKey(), null);
        // Joins the list with ",", so [A, B] is written as "A,B". Blank segments dropped while
        // reading are not restored.
        DomHelper.writeAttr(element, "FieldKey", StringUtils.join(this.getFieldKeys(), ","), null);
    }
}
