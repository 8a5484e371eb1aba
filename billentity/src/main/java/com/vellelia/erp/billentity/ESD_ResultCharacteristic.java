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
 * ESD_ResultCharacteristic(ESD_ResultCharacteristic)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ResultCharacteristic extends AbstractTableEntity {
    /**
     * Default table key; parseRowset and the standalone constructor give instances this tableKey.
     */
    public static final String ESD_ResultCharacteristic = "ESD_ResultCharacteristic";
    protected ESD_ResultCharacteristic() {
        super();
    }
    
    /**
     * Form for rows inside a bill's document: it records the owning bill entity and the caller's
     * tableKey.
     */
    public ESD_ResultCharacteristic(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, with no bill entity and the default table key; parseRowset builds its
     * entities through this constructor.
     */
    public ESD_ResultCharacteristic(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ResultCharacteristic;
    }
    
    /**
     * Wraps one existing row without looking anything up; oid is taken as given.
     */
    public static ESD_ResultCharacteristic parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ESD_ResultCharacteristic(context, data, oid, rowIndex);
    }
    
    /**
     * A null table gives null, but a table with no rows gives an empty list; each row's OID is
     * read by column key on every pass, and the same data table is shared by all the entities.
     */
    public static List<ESD_ResultCharacteristic> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ESD_ResultCharacteristic> result = new ArrayList<ESD_ResultCharacteristic>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID system column is read by key here, not by a cached index as in the loader.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ESD_ResultCharacteristic resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Passes a null context, so the resulting entities carry no RichDocumentContext.
     */
    public static List<ESD_ResultCharacteristic> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PP_PlanOrder bill through that class's key constant.
        return PP_PlanOrder.PP_PlanOrder;
    }
    
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String ClassificationID = "ClassificationID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ParentClassificationID = "ParentClassificationID";
    public static final String ReferenceFormKey = "ReferenceFormKey";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Ten identity mappings, so a known key comes back unchanged and an unknown one gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentClassificationID", ParentClassificationID);
        key2ColumnNames.put("ReferenceFormKey", ReferenceFormKey);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads through a typed value_ accessor and each setter through valueByColumnName,
     * returning this for chaining.
     */
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public ESD_ResultCharacteristic setCategoryTypeID(Long value) throws Throwable {
        valueByColumnName(CategoryTypeID, value);
        return this;
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public ESD_ResultCharacteristic setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    public String getCharacteristicValue() throws Throwable {
        return value_String(CharacteristicValue);
    }
    
    public ESD_ResultCharacteristic setCharacteristicValue(String value) throws Throwable {
        valueByColumnName(CharacteristicValue, value);
        return this;
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    public ESD_ResultCharacteristic setClassificationID(Long value) throws Throwable {
        valueByColumnName(ClassificationID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID and SOID are both Long columns; POID can be read back here, but SOID only has a setter.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public ESD_ResultCharacteristic setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * ParentClassificationID is read-only here: there is no setter for it in this class.
     */
    public Long getParentClassificationID() throws Throwable {
        return value_Long(ParentClassificationID);
    }
    
    /**
     * ReferenceFormKey is write-only here: no getter exists for it.
     */
    public ESD_ResultCharacteristic setReferenceFormKey(String value) throws Throwable {
        valueByColumnName(ReferenceFormKey, value);
        return this;
    }
    
    public ESD_ResultCharacteristic setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * Sequence is read with value_Int and set as a primitive int, so neither side deals in null.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public ESD_ResultCharacteristic setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Returns the OID column of the wrapped row as the primary key.
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions; the conditions are then chained on it.
     */
    public static ESD_ResultCharacteristic_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_ResultCharacteristic_Loader(context);
    }
    /**
     * parent must be non-null because its document is read; when the table named tableKey exists,
     * the result is an EntityArrayList bound to context, parent, clz and map, otherwise an empty
     * small list.
     */
    public static List<ESD_ResultCharacteristic> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_ResultCharacteristic> clz, final Map<Long, ESD_ResultCharacteristic> map) throws Throwable {
        List<ESD_ResultCharacteristic> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Only presence is tested, so an empty but existing table still produces an
        // EntityArrayList.
        if (curRst != null) {
            result = new EntityArrayList<ESD_ResultCharacteristic>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table named tableKey; a missing table, an empty table
     * or no match all give null.
     */
    public static ESD_ResultCharacteristic getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_ResultCharacteristic result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used. Example: matches at {1, 5} give an entity on
            // row 1, carrying the caller's oid and tableKey.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_ResultCharacteristic(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
