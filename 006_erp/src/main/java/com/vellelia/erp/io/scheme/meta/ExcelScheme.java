/*
 * Holds one import scheme for a form: its key, caption, code scheme, add-new and template flags,
 * and keyed collections of fields, tables, primary keys, source bills and parameters. fromXml
 * fills these from a Scheme element and its enclosing form element, using readItemMap to turn each
 * section into an insertion-ordered map. toElement writes the same sections back through one
 * helper per section. The ignore, select and exist lookups answer membership queries against those
 * maps and treat a missing map as no match. The form's metadata is loaded on first request and
 * then cached in the instance.
 */
package com.vellelia.erp.io.scheme.meta;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExcelScheme {

    private String formKey;

    /**
     * fromXml reads this from the form element's AddNew attribute, passing true as the default.
     */
    private boolean addNew = true;

    private String caption;

    private String codeScheme;

    public String getCodeScheme() {
        return codeScheme;
    }

    public void setCodeScheme(String codeScheme) {
        this.codeScheme = codeScheme;
    }

    /**
     * Read from the Scheme element's IsTemplete attribute, with false as the default.
     */
    private boolean templete = false;

    private String addOpt;

    private String modifyOpt;

    private String saveOpt;

    private Map<String, ExcelFieldItem> ignoreFields;// 忽略字段

    private Map<String, ExcelFieldItem> existFields;// 用于确定单据是否存在的字段

    /**
     * Keyed by field key, like the other two field maps; isSelectField looks entries up here.
     */
    private Map<String, ExcelFieldItem> selectFields;

    private Map<String, ExcelTableItem> ignoreTables;// 忽略表

    /**
     * Keyed by each item's table key, not by its main table key.
     */
    private Map<String, ExcelParimaryKey> primaryKeys; // 主键字段

    /**
     * Keyed by each item's source form key.
     */
    private Map<String, ExcelExBillItem> exBills; // 单据流的源单表集合

    /**
     * Filled from the Para children of the Paras section. Each entry maps a Key attribute to a
     * Value attribute.
     */
    private Map<String, String> paras;

    /**
     * Cache for getMetaForm; it stays null until the first load.
     */
    private MetaForm metaForm;

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public boolean isAddNew() {
        return addNew;
    }

    public void setAddNew(boolean addNew) {
        this.addNew = addNew;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isTemplete() {
        return templete;
    }

    public void setTemplete(boolean templete) {
        this.templete = templete;
    }

    public String getAddOpt() {
        return addOpt;
    }

    public void setAddOpt(String addOpt) {
        this.addOpt = addOpt;
    }

    public String getModifyOpt() {
        return modifyOpt;
    }

    public void setModifyOpt(String modifyOpt) {
        this.modifyOpt = modifyOpt;
    }

    public String getSaveOpt() {
        return saveOpt;
    }

    public void setSaveOpt(String saveOpt) {
        this.saveOpt = saveOpt;
    }

    public Map<String, ExcelFieldItem> getIgnoreFields() {
        return ignoreFields;
    }

    public void setIgnoreFields(Map<String, ExcelFieldItem> ignoreFields) {
        this.ignoreFields = ignoreFields;
    }

    public Map<String, ExcelFieldItem> getExistFields() {
        return existFields;
    }

    public void setExistFields(Map<String, ExcelFieldItem> existFields) {
        this.existFields = existFields;
    }

    public Map<String, ExcelFieldItem> getSelectFields() {
        return selectFields;
    }

    public void setSelectFields(Map<String, ExcelFieldItem> selectFields) {
        this.selectFields = selectFields;
    }

    public Map<String, ExcelTableItem> getIgnoreTables() {
        return ignoreTables;
    }

    public void setIgnoreTables(Map<String, ExcelTableItem> ignoreTables) {
        this.ignoreTables = ignoreTables;
    }

    public Map<String, ExcelParimaryKey> getPrimaryKeys() {
        return primaryKeys;
    }

    public void setPrimaryKeys(Map<String, ExcelParimaryKey> primaryKeys) {
        this.primaryKeys = primaryKeys;
    }

    public Map<String, ExcelExBillItem> getExBills() {
        return exBills;
    }

    public void setExBills(Map<String, ExcelExBillItem> exBills) {
        this.exBills = exBills;
    }

    /**
     * True only when the table has an item whose ignore flag is set. An absent map, an unknown
     * key, or an item with ignore false all give false.
     */
    public boolean isIngoreTable(String tableKey) {
        if (ignoreTables == null) {
            return false;
        } else {
            ExcelTableItem excelTableItem = this.ignoreTables.get(tableKey);
            if (excelTableItem != null && excelTableItem.isIgnore()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The field must be listed. A formKey accepted by StringUtil.isBlankOrNull matches any listed
     * entry; otherwise the entry's form key must equal formKey, ignoring case. Example: an entry
     * for field F with form SO answers true for (F, "so") and false for (F, "PO"). Because the map
     * is keyed by field key alone, each field key holds one form key.
     */
    public boolean isIngoreField(String fieldKey, String formKey) {
        if (ignoreFields == null) {
            return false;
        } else {
            ExcelFieldItem excelFieldItem = this.ignoreFields.get(fieldKey);
            if (excelFieldItem != null
                    && (StringUtil.isBlankOrNull(formKey) || formKey.equalsIgnoreCase(excelFieldItem.getFormKey()))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Applies the same matching rule as isIngoreField, but against the select fields.
     */
    public boolean isSelectField(String fieldKey, String formKey) {
        if (selectFields == null) {
            return false;
        } else {
            ExcelFieldItem excelFieldItem = this.selectFields.get(fieldKey);
            if (excelFieldItem != null
                    && (StringUtil.isBlankOrNull(formKey) || formKey.equalsIgnoreCase(excelFieldItem.getFormKey()))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Applies the same matching rule as isIngoreField, but against the exist fields, which decide
     * whether a bill already exists.
     */
    public boolean isExistField(String fieldKey, String formKey) {
        if (existFields == null) {
            return false;
        } else {
            ExcelFieldItem excelFieldItem = this.existFields.get(fieldKey);
            if (excelFieldItem != null
                    && (StringUtil.isBlankOrNull(formKey) || formKey.equalsIgnoreCase(excelFieldItem.getFormKey()))) {
                return true;
            } else {
                return false;
            }
        }
    }

    public Map<String, String> getParas() {
        return paras;
    }

    public void setParas(Map<String, String> paras) {
        this.paras = paras;
    }

    /**
     * Loads the form's metadata through the context's meta factory on the first call and caches
     * it. Later calls return the cached form, so calling setFormKey after the first load does not
     * change what is returned.
     */
    public MetaForm getMetaForm(DefaultContext context) throws Throwable {
        if (metaForm == null) {
            metaForm = context.getVE().getMetaFactory().getMetaForm(this.getFormKey());
        }
        return metaForm;
    }

    /**
     * Key and AddNew come from the enclosing form element, and everything else comes from the
     * Scheme element. Returns null when element is null or is not a Scheme tag. A section that is
     * missing or has no children leaves its map null rather than empty.
     */
    public static ExcelScheme fromXml(Element form, Element element) {
        ExcelScheme scheme = null;
        if (element != null && "Scheme".equals(element.getTagName())) {
            scheme = new ExcelScheme();
            scheme.setFormKey(DomHelper.readAttr(form, "Key", ""));
            scheme.setAddNew(DomHelper.readAttr(form, "AddNew", true));
            scheme.setCaption(DomHelper.readAttr(element, "Caption", ""));
            scheme.setCodeScheme(DomHelper.readAttr(element, "CodeScheme", ""));
            scheme.setTemplete(DomHelper.readAttr(element, "IsTemplete", false));
            scheme.setIgnoreFields(readItemMap(element, "IgnoreFields", "FieldItem"));
            scheme.setExistFields(readItemMap(element, "ExistFields", "FieldItem"));
            scheme.setSelectFields(readItemMap(element, "SelectFields", "FieldItem"));
            // The section tag is IgnoreTable, the same name that toElement writes.
            scheme.setIgnoreTables(readItemMap(element, "IgnoreTable", "TableItem"));
            scheme.setPrimaryKeys(readItemMap(element, "PrimaryKeys", "PrimaryKey"));
            scheme.setExBills(readItemMap(element, "ExBills", "ExBillItem"));
            scheme.setParas(readItemMap(element, "Paras", "Para"));
        }

        return scheme;
    }

    /**
     * Key and AddNew are written on root, mirroring fromXml reading them from the form element, so
     * root plays the form element's role. Each of the seven section elements is emitted even when
     * its map is null or empty. Reading such an empty section back yields a null map.
     */
    public void toElement(Document doc, Element root) {
        Element element = doc.createElement("Scheme");
        root.appendChild(element);
        DomHelper.writeAttr(root, "Key", this.getFormKey(), "");
        DomHelper.writeAttr(root, "AddNew", this.isAddNew(), true);
        DomHelper.writeAttr(element, "Caption", this.getCaption(), null);
        DomHelper.writeAttr(element, "CodeScheme", this.getCodeScheme(), null);
        DomHelper.writeAttr(element, "IsTemplete", this.isTemplete(), false);
        writeFieldItems(this.getIgnoreFields(), doc, element, "IgnoreFields");
        writeFieldItems(this.getExistFields(), doc, element, "ExistFields");
        writeFieldItems(this.getSelectFields(), doc, element, "SelectFields");
        writeTableItems(this.getIgnoreTables(), doc, element, "IgnoreTable");
        writePrimaryKeys(this.getPrimaryKeys(), doc, element, "PrimaryKeys");
        writeExBills(this.getExBills(), doc, element, "ExBills");
        writeParas(this.getParas(), doc, element, "Paras");
    }

    /**
     * Finds the tagName section under root and turns its elementName children into a
     * LinkedHashMap, so iteration follows document order. Returns null when the section or its
     * children are absent. elementName chooses both the parser and the key: field key for
     * FieldItem, table key for TableItem and PrimaryKey, form key for ExBillItem, and the Key
     * attribute for Para. Children that parse to null are skipped. A repeated key replaces the
     * earlier value but keeps its first position. The cast to T is unchecked, so the caller's
     * declared map type must match elementName.
     */
    private static <T> Map<String, T> readItemMap(Element root, String tagName, String elementName) {
        Element partElement = DomHelper.getElement(root, tagName);
        if (partElement == null) {
            return null;
        }
        List<Element> elements = DomHelper.getChildList(partElement, elementName);
        if (elements == null || elements.size() == 0) {
            return null;
        }
        Map<String, T> map = new LinkedHashMap<String, T>(elements.size());
        for (Element ele : elements) {
            if ("FieldItem".equals(elementName)) {
                ExcelFieldItem item = ExcelFieldItem.fromXml(ele);
                if (item == null) {
                    continue;
                }
                map.put(item.getFieldKey(), (T) item);
            }
            if ("TableItem".equals(elementName)) {
                ExcelTableItem item = ExcelTableItem.fromXml(ele);
                if (item == null) {
                    continue;
                }
                map.put(item.getTableKey(), (T) item);
            }
            if ("PrimaryKey".equals(elementName)) {
                ExcelParimaryKey item = ExcelParimaryKey.fromXml(ele);
                if (item == null) {
                    continue;
                }
                map.put(item.getTableKey(), (T) item);
            }
            if ("ExBillItem".equals(elementName)) {
                ExcelExBillItem item = ExcelExBillItem.fromXml(ele);
                if (item == null) {
                    continue;
                }
                map.put(item.getFormKey(), (T) item);
            }
            if ("Para".equals(elementName)) {
                String key = DomHelper.readAttr(ele, "Key", null);
                String value = DomHelper.readAttr(ele, "Value", null);
                // A Para whose Key reads as null is skipped. The Value is stored as read, with
                // null passed as its default.
                if (key == null) {
                    continue;
                }
                map.put(key, (T) value);
            }
        }
        return map;
    }

    /**
     * Appends the section element before the null check, then adds one FieldItem per map value in
     * map order.
     */
    private static <T> void writeFieldItems(Map<String, ExcelFieldItem> map, Document doc, Element root,
            String section) {
        Element element = doc.createElement(section);
        root.appendChild(element);
        if (map == null || map.size() == 0) {
            return;
        }
        Collection<ExcelFieldItem> collection = map.values();
        for (ExcelFieldItem item : collection) {
            item.toElement(doc, element);
        }
    }

    /**
     * Follows the same pattern as writeFieldItems, emitting one TableItem per value.
     */
    private static <T> void writeTableItems(Map<String, ExcelTableItem> map, Document doc, Element root,
            String section) {
        Element element = doc.createElement(section);
        root.appendChild(element);
        if (map == null || map.size() == 0) {
            return;
        }
        Collection<ExcelTableItem> collection = map.values();
        for (ExcelTableItem item : collection) {
            item.toElement(doc, element);
        }
    }

    /**
     * Follows the same pattern, emitting one PrimaryKey per value.
     */
    private static <T> void writePrimaryKeys(Map<String, ExcelParimaryKey> map, Document doc, Element root,
            String section) {
        Element element = doc.createElement(section);
        root.appendChild(element);
        if (map == null || map.size() == 0) {
            return;
        }
        Collection<ExcelParimaryKey> collection = map.values();
        for (ExcelParimaryKey item : collection) {
            item.toElement(doc, element);
        }
    }

    /**
     * Follows the same pattern, emitting one ExBillItem per value.
     */
    private static <T> void writeExBills(Map<String, ExcelExBillItem> map, Document doc, Element root,
            String section) {
        Element element = doc.createElement(section);
        root.appendChild(element);
        if (map == null || map.size() == 0) {
            return;
        }
        Collection<ExcelExBillItem> collection = map.values();
        for (ExcelExBillItem item : collection) {
            item.toElement(doc, element);
        }
    }

    /**
     * Follows the same pattern, but builds each Para element inline from a map entry, because
     * parameters are plain strings with no item class.
     */
    private static <T> void writeParas(Map<String, String> map, Document doc, Element root, String section) {
        Element element = doc.createElement(section);
        root.appendChild(element);
        if (map == null || map.size() == 0) {
            return;
        }
        Set<Entry<String, String>> entrySet = map.entrySet();
        for (Entry<String, String> entry : entrySet) {
            Element pelement = doc.createElement("Para");
            element.appendChild(pelement);
            DomHelper.writeAttr(pelement, "Key", entry.getKey(), null);
            DomHelper.writeAttr(pelement, "Value", entry.getValue(), null);
        }
    }
}
