/*
 * Extends the scheme model with a table-to-short-key map and a flag for showing hidden fields,
 * built from the RelationItem children of a section. getShortTableKey translates a table key
 * through that map and falls back to the key itself. toElement writes a TableRelations element
 * carrying the flag, with one RelationItem per entry.
 */
package com.vellelia.erp.io.scheme.meta;

import com.vellelia.yigo.common.dom.DomHelper;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExcelTableRelations extends ExcelScheme {
    private boolean showHideField = false;
    private Map<String, ExcelRelationItem> tableRelations; //表关系映射

    public boolean isShowHideField() {
        return showHideField;
    }

    public void setIsShowHideField(boolean isShowHideField) {
        this.showHideField = isShowHideField;
    }

    public Map<String, ExcelRelationItem> getTableRelations() {
        return tableRelations;
    }

    public void setTableRelations(Map<String, ExcelRelationItem> tableRelations) {
        this.tableRelations = tableRelations;
    }

    /**
     * Example: if table A has a relation item whose short key is a, then "A" yields "a". An
     * unknown key, or no map at all, returns the input unchanged.
     */
    public String getShortTableKey(String tableKey) {
        String shortTableKey = tableKey;
        if (tableRelations != null && tableRelations.containsKey(tableKey)) {
            shortTableKey = tableRelations.get(tableKey).getShortTableKey();
        }
        return shortTableKey;
    }

    /**
     * Returns null when the section has no RelationItem children. Items keep document order, and a
     * later item with the same table key replaces the earlier one. Only the relation map and the
     * flag are set; the inherited scheme fields keep their defaults.
     */
    public static ExcelTableRelations fromXml(Element element, Element section) {
        List<Element> elements = DomHelper.getChildList(section, "RelationItem");
        if (elements == null || elements.size() == 0) {
            return null;
        }

        Map<String, ExcelRelationItem> relationMap = new LinkedHashMap<String, ExcelRelationItem>(elements.size());

        for (Element ele : elements) {
            ExcelRelationItem item = ExcelRelationItem.fromXml(ele);

            relationMap.put(item.getTableKey(), item);
        }

        ExcelTableRelations relations = new ExcelTableRelations();
        relations.setTableRelations(relationMap);
        relations.setIsShowHideField(DomHelper.readAttr(section, "IsShowHideField", false));
        return relations;
    }

    @Override
    public void toElement(Document doc, Element root) {
        Element element = doc.createElement("TableRelations");
        DomHelper.writeAttr(element, "IsShowHideField", this.isShowHideField(), false);
        root.appendChild(element);
        Collection<ExcelRelationItem> collection = this.getTableRelations().values();
        for (ExcelRelationItem i : collection) {
            i.toElement(doc, element);
        }
    }

}
