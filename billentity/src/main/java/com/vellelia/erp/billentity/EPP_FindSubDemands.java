/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_FindSubDemands(EPP_FindSubDemands)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_FindSubDemands extends AbstractTableEntity {
    /**
     * Table name, used as the default tableKey. Inside this class the bare name in an expression
     * refers to this String, not the type.
     */
    public static final String EPP_FindSubDemands = "EPP_FindSubDemands";
    /**
     * Only runs the superclass default constructor, with no context, table or row attached.
     */
    protected EPP_FindSubDemands() {
        super();
    }
    
    /**
     * Row-bound form used by getTableEntitie. The parent bill and the caller's tableKey are kept,
     * and rowIndex picks the row within data.
     */
    public EPP_FindSubDemands(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form with no parent bill assigned; tableKey becomes this class's own table name.
     */
    public EPP_FindSubDemands(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_FindSubDemands;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is the constant declared on PP_FindSubDemands.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_FindSubDemands.PP_FindSubDemands;
    }
    
    public static final String DeliveryDate = "DeliveryDate";
    public static final String ElementCode = "ElementCode";
    public static final String ElementName = "ElementName";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ReceiveOrRequirementQuantity = "ReceiveOrRequirementQuantity";
    public static final String ReceivedElementDocNo = "ReceivedElementDocNo";
    public static final String ReceivedElementItem = "ReceivedElementItem";
    public static final String ReceivedElementText = "ReceivedElementText";
    public static final String RequirementDate = "RequirementDate";
    public static final String RequirementElementDocNo = "RequirementElementDocNo";
    public static final String RequirementElementItem = "RequirementElementItem";
    public static final String RequirementElementText = "RequirementElementText";
    public static final String Tree = "Tree";
    public static final String UnitID = "UnitID";
    /**
     * Identity map from field key to column name for the fifteen columns above. A key outside this
     * set maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("ElementCode", ElementCode);
        key2ColumnNames.put("ElementName", ElementName);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ReceiveOrRequirementQuantity", ReceiveOrRequirementQuantity);
        key2ColumnNames.put("ReceivedElementDocNo", ReceivedElementDocNo);
        key2ColumnNames.put("ReceivedElementItem", ReceivedElementItem);
        key2ColumnNames.put("ReceivedElementText", ReceivedElementText);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("RequirementElementDocNo", RequirementElementDocNo);
        key2ColumnNames.put("RequirementElementItem", RequirementElementItem);
        key2ColumnNames.put("RequirementElementText", RequirementElementText);
        key2ColumnNames.put("Tree", Tree);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * The argument is a field key; unknown keys, including differently cased ones such as "tree",
     * return null from the HashMap.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so one result row can be built in a
     * chain, e.g. setElementCode(c).setElementName(n).setUnitID(u).
     */
    public EPP_FindSubDemands setDeliveryDate(Long value) throws Throwable {
        valueByColumnName(DeliveryDate, value);
        return this;
    }
    
    public EPP_FindSubDemands setElementCode(String value) throws Throwable {
        valueByColumnName(ElementCode, value);
        return this;
    }
    
    public EPP_FindSubDemands setElementName(String value) throws Throwable {
        valueByColumnName(ElementName, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_FindSubDemands setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * A single BigDecimal column carries the quantity for both kinds of element, since the same
     * column is written on both sides.
     */
    public EPP_FindSubDemands setReceiveOrRequirementQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiveOrRequirementQuantity, value);
        return this;
    }
    
    /**
     * The received element is described by three columns: document number and text as Strings, and
     * the item as an int.
     */
    public EPP_FindSubDemands setReceivedElementDocNo(String value) throws Throwable {
        valueByColumnName(ReceivedElementDocNo, value);
        return this;
    }
    
    public EPP_FindSubDemands setReceivedElementItem(int value) throws Throwable {
        valueByColumnName(ReceivedElementItem, value);
        return this;
    }
    
    public EPP_FindSubDemands setReceivedElementText(String value) throws Throwable {
        valueByColumnName(ReceivedElementText, value);
        return this;
    }
    
    public EPP_FindSubDemands setRequirementDate(Long value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    /**
     * The requirement side mirrors the received side: document number and text as Strings, and the
     * item as an int.
     */
    public EPP_FindSubDemands setRequirementElementDocNo(String value) throws Throwable {
        valueByColumnName(RequirementElementDocNo, value);
        return this;
    }
    
    public EPP_FindSubDemands setRequirementElementItem(int value) throws Throwable {
        valueByColumnName(RequirementElementItem, value);
        return this;
    }
    
    public EPP_FindSubDemands setRequirementElementText(String value) throws Throwable {
        valueByColumnName(RequirementElementText, value);
        return this;
    }
    
    /**
     * Tree is written as a plain String; this class does not parse or check its contents.
     */
    public EPP_FindSubDemands setTree(String value) throws Throwable {
        valueByColumnName(Tree, value);
        return this;
    }
    
    public EPP_FindSubDemands setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, read as a Long.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table under tableKey, with clz and map passed
     * through. If the parent document lacks that table, EntityUtil.newSmallArrayList() provides
     * the list.
     */
    public static List<EPP_FindSubDemands> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_FindSubDemands> clz, final Map<Long, EPP_FindSubDemands> map) throws Throwable {
        List<EPP_FindSubDemands> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_FindSubDemands>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row's OID equals oid. Otherwise
     * it wraps the first matching row.
     */
    public static EPP_FindSubDemands getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_FindSubDemands result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter lists the matching row indexes. If oid matched rows 1, 2 and 9, bks is
            // {1, 2, 9} and the entity is bound to row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_FindSubDemands(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
