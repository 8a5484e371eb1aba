package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.erp.basis.TRansRequestData.util.TrRequestUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Table {
    final Entity entity;
    final MetaTable tableMeta;
    public List<Row> rows;
    /**
     * Last sequence number handed out per key "tableKey_POID"; it is created on first use and only
     * counts numbers that assignSequence itself assigned.
     */
    LinkedHashMap<String, Integer> sequenceMap;
    public int tableState = 0;

    public Table(final Entity entity, final MetaTable tableMeta) {
        this.entity = entity;
        this.tableMeta = tableMeta;
    }

    /**
     * Tri-state cache: null until getNeedPrimaryValue runs once, then the stored answer.
     */
    private Boolean needPrimaryValue = null;

    /**
     * True when some other table of the form's data object names this table's key as its parent
     * key (case-insensitive), e.g. a head table that has detail tables; the first answer is cached
     * and later calls do not scan again.
     */
    public boolean getNeedPrimaryValue() {
        if (needPrimaryValue == null) {
            for (MetaTable table : this.entity.metaForm.getDataSource().getDataObject().getTableCollection()) {
                if (tableMeta.getKey().equalsIgnoreCase(table.getKey())) {
                    // A table whose parent key equals its own key is skipped, so it does not count
                    // as its own child.
                    continue;
                }
                String parentKey = table.getParentKey();
                if (tableMeta.getKey().equalsIgnoreCase(parentKey)) {
                    needPrimaryValue = true;
                    return true;
                }
            }
            needPrimaryValue = false;
        }
        return needPrimaryValue;
    }

    /**
     * Rows are read in DataTable order, one Row per row; getDataTable also drops delayed default
     * formula values when the document is a RichDocument.
     */
    public static Table parseFromDocument(DefaultContext context, Entity entity, MetaTable tableMeta, Document document,
            IItemIDCodeConvertor convertor) throws Throwable {
        Table table = new Table(entity, tableMeta);
        table.rows = new ArrayList<>();
        DataTable dataTable = TrRequestUtil.getDataTable(document, tableMeta.getKey());
        for (int i = 0, size = dataTable.size(); i < size; i++) {
            table.rows.add(Row.parseFromDocument(context, table, dataTable, i, convertor, entity));
        }

        return table;
    }

    public void toDocument(DefaultContext context, Document document, IItemIDCodeConvertor convertor,
            EntityPrimaryKey key, List<NotFoundItemValue> notFoundItemValueList) throws Throwable {
        String tableKey = tableMeta.getKey();
        DataTable dataTable = TrRequestUtil.getDataTable(document, tableKey);
        MetaForm form = entity.metaForm;
        if (tableMeta.getTableMode() != 0) {
            List<MetaColumn> uniqueColumns = null;
            // With exactly one counted persistent table, the key columns come from the whole
            // entity key; otherwise they come from this table's entry in subTableKeys, and are
            // null when it has none.
            if (hasSinglePersistTable(form.getDataSource().getDataObject().getTableCollection())) {
                uniqueColumns = key == null ? null : TRansRequestData.getKeyColumns(form, key);
            }
            else {
                // 其他场景下按子表的键取唯一列
                uniqueColumns = key == null || key.subTableKeys == null || !key.subTableKeys.containsKey(tableKey)
                        ? null
                        : key.subTableKeys.get(tableKey);
            }

            // By operator precedence this reads (not new and no unique columns) or T table: an
            // existing document with no way to match rows is cleared and rebuilt, and a T table is
            // cleared in every case.
            if (!document.isNew() && uniqueColumns == null || tableMeta.isT()) {
                dataTable.deleteAll();
            }

            Map<Long, Long> srcLangID = new HashMap<Long, Long>(1);
            for (Row row : this.rows) {
                int rowIndex = this.findMatchingRow(context, dataTable, uniqueColumns, row, convertor);
                if (rowIndex == -1) {
                    // 主表已有唯一一行时直接复用该行
                    if (dataTable.size() == 1 && this.entity.rowState == 2 && dataTable.getKey().equals(this.entity.getPrimaryTableKey())) {
                        rowIndex = 0;
                    }
                    else {
                        // No match and no reusable single row, so a fresh row is appended and its
                        // index is used.
                        rowIndex = DocumentUtil.newRow(tableMeta, dataTable);
                    }
                }
                row.toDocument(context, document, dataTable, rowIndex, convertor, notFoundItemValueList, srcLangID);
                // Runs after the row's values are written, so a positive Sequence coming from the
                // input is kept as it is.
                assignSequence(tableMeta, dataTable, rowIndex);
				// 如果是多语言表、且对应的行为第一行，记录源语言OID的对应关系
                if (tableMeta.isT() && rowIndex == 0) {
                    srcLangID.put(TypeConvertor.toLong(row.getValueByFileKey("SrcLangOID")), dataTable.getLong(rowIndex, "SrcLangOID"));
                }
            }
        }
        else {
            // Single-row branch: a document without a positive OID gets a new one before its row
            // is written.
            if (document.getOID() <= 0) {
                document.setOID(context.applyNewOID());
            }
            // Reuses row 0 when the table already has rows, else creates one; only rows.get(0) is
            // written, so rows must hold at least one element.
            int rowIndex = dataTable.size() == 0 ? DocumentUtil.newRow(tableMeta, dataTable) : 0;
            int tleft = 0;
            int tright = 0;
            // For form type 2, TLeft and TRight are read before the row is written and put back
            // afterwards, but only when both were positive, so the incoming row does not replace
            // them.
            if (form.getFormType() == 2) {
                tleft = dataTable.getInt(rowIndex, "TLeft");
                tright = dataTable.getInt(rowIndex, "TRight");
            }
            this.rows.get(0).toDocument(context, document, dataTable, rowIndex, convertor, notFoundItemValueList, new HashMap<Long, Long>(1));
            assignSequence(tableMeta, dataTable, rowIndex);
            if (tleft > 0 && tright > 0) {
                dataTable.setObject(rowIndex, "TLeft", tleft);
                dataTable.setObject(rowIndex, "TRight", tright);
            }
        }
    }

    /**
     * Returns true only when the count ends at exactly 1. Example: a persisted non-T head plus a
     * persisted detail gives 2, so false; a persisted head plus a T table gives 1, so true; a
     * persisted head followed by a table with source type 1 gives 2, and counting stops there.
     */
    private boolean hasSinglePersistTable(MetaTableCollection tableCollection) {
        int c = 0;
        if (tableCollection != null) {
            for (MetaTable t : tableCollection) {
                /**
                 * 有持久化，且非T对象 +1
                 */
                if (t.isPersist() && !t.isT()) {
                	c+=1;
                }
                /**
                 * 遇到来源类型为1的表再 +1，并结束统计
                 */
                if (t.getSourceType() == 1) {
                	c+=1;
                	break;
                }
            }
        }

        if (c == 1) {
            return true;
        }

        return false;
    }

    /**
     * Leaves the row alone when the table has no sequence column or the row's Sequence is already
     * above 0; otherwise it sets the next number for the same table and POID, starting at 1.
     * Example: three new rows with POID 100 in table "Dtl" get 1, 2 and 3 under key "Dtl_100".
     */
    private void assignSequence(MetaTable dataGroupMeta, DataTable dt, int row) {
        if (dataGroupMeta.getSequenceColumn() == null)
            return;
        int sequence = dt.getInt(row, "Sequence");
        if (sequence > 0)
            return;
        Long poid = TypeConvertor.toLong(dt.getLong(row, "POID"));
        String key = dataGroupMeta.getKey() + "_" + poid;
        sequence = 1;
        if (sequenceMap != null) {
            if (sequenceMap.containsKey(key)) {
                sequence = sequenceMap.get(key) + 1;
            }
        }
        dt.setInt(row, "Sequence", sequence);
        if (sequenceMap == null) {
            sequenceMap = new LinkedHashMap<>();
        }
        sequenceMap.put(key, sequence);
    }

    /**
     * Returns the index of the first stored row whose values equal the row's values in every
     * unique column, and -1 when no columns are given, nothing matches, or a column belongs to
     * another table.
     */
    private int findMatchingRow(DefaultContext context, DataTable dataTable, List<MetaColumn> uniqueColumns, Row row,
            IItemIDCodeConvertor convertor) throws Throwable {
        if (uniqueColumns == null)
            return -1;
        Long clientID = this.entity.clientID;
        int rowCount = dataTable.size();
        for (int i = 0; i < rowCount; i++) {
            boolean equal = true;
            for (MetaColumn uniqueColumn : uniqueColumns) {
                // A key column from a different table ends the search at once with no match, even
                // for later rows.
                if (!uniqueColumn.getTable().getKey().equals(dataTable.getKey()))
                    return -1;
                FieldValue uniqueField = row.getFieldValueByField(uniqueColumn);
                // The original value is preferred when one was set, so matching uses the value the
                // row was read with.
                Object value = uniqueField.orgValueSet ? uniqueField.orgValue : uniqueField.value;
                if (!ERPStringUtil.isBlankOrNull(uniqueColumn.getItemKey())) {
                    // For dictionary columns (non-blank item key) the value must be a code string;
                    // it is turned into an ID for the entity's client before comparing.
                    String code = (String) value;
                    value = convertor.getIDByCode(context, uniqueColumn.getItemKey(), code, clientID);
                }
                // The stored column value is compared in its string form.
                if (VarUtil.compare(value,
                        TypeConvertor.toString(dataTable.getObject(i, uniqueColumn.getBindingDBColumnName()))) != 0) {
                    equal = false;
                    break;
                }
            }
            if (equal)
                return i;
        }

        return -1;
    }

    /**
     * For multi-row tables, rows come from child elements named after the binding table name,
     * inside a wrapper named that name plus "s", both matched case-insensitively; e.g. binding
     * name "EGS_X" means wrapper "EGS_Xs" holding "EGS_X" elements. Other nodes are ignored. In
     * table mode 0 the given element is itself the single row.
     */
    public static Table parseFromXmlElement(Entity entity, MetaTable tableMeta, Element table) throws Throwable {
        Table t = new Table(entity, tableMeta);
        t.rows = new ArrayList<>();
        if (tableMeta.getTableMode() != 0) {
            NodeList list = table.getChildNodes();
            for (int i = 0, size = list.getLength(); i < size; i++) {
                Node node = list.item(i);
                if (node instanceof Element) {
                    Element element = (Element) node;
                    if (element.getNodeName().equalsIgnoreCase(tableMeta.getBindingDBTableName() + "s")) {
                        NodeList children = element.getChildNodes();
                        for (int j = 0, l = children.getLength(); j < l; j++) {
                            Node rowNode = children.item(j);
                            if (rowNode instanceof Element) {
                                Element rowElement = (Element) rowNode;
                                if (rowElement.getNodeName().equalsIgnoreCase(tableMeta.getBindingDBTableName())) {
                                    t.rows.add(Row.parseFromXmlElement(t, rowElement, entity));
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            t.rows.add(Row.parseFromXmlElement(t, table, entity));
        }
        return t;
    }

    /**
     * Mirrors parseFromXmlElement: multi-row tables get the wrapper and one element per row; in
     * table mode 0 the first row's fields go straight into the table element, and nothing is
     * written when there are no rows.
     */
    public void toXmlElement(org.w3c.dom.Document document, Element table) {
        if (tableMeta.getTableMode() != 0) {
            Element rows = document.createElement(tableMeta.getBindingDBTableName() + "s");
            table.appendChild(rows);
            for (Row row : this.rows) {
                Element rowElement = document.createElement(tableMeta.getBindingDBTableName());
                rows.appendChild(rowElement);
                row.toXmlElement(document, rowElement);
            }
        }
        else {
            if (this.rows.size() > 0) {
                this.rows.get(0).toXmlElement(document, table);
            }
        }
    }

    @Override
    public String toString() {
        return tableMeta.getBindingDBTableName() + "\t" + (rows == null ? "null" : rows.toString());
    }
}
