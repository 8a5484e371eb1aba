/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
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
 * EMM_BillCharacteristic(EMM_BillCharacteristic)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_BillCharacteristic extends AbstractTableEntity {
    /**
     * Table key constant, stored as tableKey by the four-argument constructor and so by every
     * parseRowset path.
     */
    public static final String EMM_BillCharacteristic = "EMM_BillCharacteristic";
    /**
     * Sets no context or row, so columns cannot be read or written until the superclass state is
     * supplied.
     */
    protected EMM_BillCharacteristic() {
        super();
    }
    
    /**
     * Row of a parent bill under a caller-chosen table key. getTableEntitie uses it with the index
     * of the row that matched the OID.
     */
    public EMM_BillCharacteristic(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with the table key fixed to EMM_BillCharacteristic. billEntity is not
     * assigned.
     */
    public EMM_BillCharacteristic(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_BillCharacteristic;
    }
    
    /**
     * Passes a null context on to the four-argument constructor.
     */
    public EMM_BillCharacteristic(DataTable data, Long oid, int rowIndex) {
        this(null, data, oid, rowIndex);
    }
    
    /**
     * Wraps one row. The caller supplies both the row index and its OID, and nothing here checks
     * that they belong together.
     */
    public static EMM_BillCharacteristic parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_BillCharacteristic(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null for null data and an empty list for a table with zero rows. Otherwise it makes
     * one entity per row.
     */
    public static List<EMM_BillCharacteristic> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EMM_BillCharacteristic> result = new ArrayList<EMM_BillCharacteristic>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read from each row by the system OID key, so entity k always points at
            // row k with that row's own OID. Three rows give entities on rows 0, 1 and 2, all
            // sharing the same DataTable.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_BillCharacteristic resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form but with a null context, so the null-data and empty-table
     * results are the same.
     */
    public static List<EMM_BillCharacteristic> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the CO_SaleOrderItemCostEstimate bill key as owner, not a key named after this
     * table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_SaleOrderItemCostEstimate.CO_SaleOrderItemCostEstimate;
    }
    
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String ClassificationID = "ClassificationID";
    public static final String IsAdd = "IsAdd";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ParentClassificationID = "ParentClassificationID";
    public static final String ReferenceBillKey = "ReferenceBillKey";
    public static final String ReferenceFormKey = "ReferenceFormKey";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Maps field keys to column names. Each key maps to the identical string, so known keys
     * resolve to themselves and unknown keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("IsAdd", IsAdd);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentClassificationID", ParentClassificationID);
        key2ColumnNames.put("ReferenceBillKey", ReferenceBillKey);
        key2ColumnNames.put("ReferenceFormKey", ReferenceFormKey);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * Resolves through key2ColumnNames, giving null for any key outside the twelve registered.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public EMM_BillCharacteristic setCategoryTypeID(Long value) throws Throwable {
        valueByColumnName(CategoryTypeID, value);
        return this;
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public EMM_BillCharacteristic setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    public String getCharacteristicValue() throws Throwable {
        return value_String(CharacteristicValue);
    }
    
    public EMM_BillCharacteristic setCharacteristicValue(String value) throws Throwable {
        valueByColumnName(CharacteristicValue, value);
        return this;
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    public EMM_BillCharacteristic setClassificationID(Long value) throws Throwable {
        valueByColumnName(ClassificationID, value);
        return this;
    }
    
    /**
     * IsAdd is read and written as a primitive int, so these accessors never hand back or accept
     * null.
     */
    public int getIsAdd() throws Throwable {
        return value_Int(IsAdd);
    }
    
    public EMM_BillCharacteristic setIsAdd(int value) throws Throwable {
        valueByColumnName(IsAdd, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OID can be written here, and primaryID reads the same column back, so changing it changes
     * the key this row reports.
     */
    public EMM_BillCharacteristic setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * POID and SOID are set independently of OID, and nothing here keeps them consistent with each
     * other or with the parent bill.
     */
    public EMM_BillCharacteristic setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getParentClassificationID() throws Throwable {
        return value_Long(ParentClassificationID);
    }
    
    public EMM_BillCharacteristic setParentClassificationID(Long value) throws Throwable {
        valueByColumnName(ParentClassificationID, value);
        return this;
    }
    
    public String getReferenceBillKey() throws Throwable {
        return value_String(ReferenceBillKey);
    }
    
    public EMM_BillCharacteristic setReferenceBillKey(String value) throws Throwable {
        valueByColumnName(ReferenceBillKey, value);
        return this;
    }
    
    public EMM_BillCharacteristic setReferenceFormKey(String value) throws Throwable {
        valueByColumnName(ReferenceFormKey, value);
        return this;
    }
    
    public EMM_BillCharacteristic setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * Sequence is an int column, exposed alongside IsAdd as a primitive.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_BillCharacteristic setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * Primary key is whatever the OID column of this row currently holds.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EMM_BillCharacteristic_Loader bound to context, as the entry point for queries
     * on this table.
     */
    public static EMM_BillCharacteristic_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_BillCharacteristic_Loader(context);
    }
    /**
     * Wraps the parent document's tableKey rows in an EntityArrayList with clz and map. If that
     * table is absent, it returns a new small list from EntityUtil instead of null.
     */
    public static List<EMM_BillCharacteristic> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_BillCharacteristic> clz, final Map<Long, EMM_BillCharacteristic> map) throws Throwable {
        List<EMM_BillCharacteristic> result = null;

        // parent and parent.document must be non-null. Only a null table leads to the fallback
        // list.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_BillCharacteristic>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row carries oid. Otherwise the
     * result wraps the first matching row.
     */
    public static EMM_BillCharacteristic getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_BillCharacteristic result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The size test above means fastFilter only runs on a table that has rows.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows share the oid, only bks[0] is used. Indices [4, 9] give row 4.
            result = new EMM_BillCharacteristic(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
