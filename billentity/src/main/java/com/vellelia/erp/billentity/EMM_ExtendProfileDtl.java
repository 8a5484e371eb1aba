/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ExtendProfileDtl(EMM_ExtendProfileDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ExtendProfileDtl extends AbstractTableEntity {
    /**
     * Table key used as the tableKey of every instance built by the constructor below.
     */
    public static final String EMM_ExtendProfileDtl = "EMM_ExtendProfileDtl";
    protected EMM_ExtendProfileDtl() {
        super();
    }
    
    /**
     * The only data-binding constructor here. It fixes tableKey to the class constant and does not
     * assign billEntity.
     */
    public EMM_ExtendProfileDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ExtendProfileDtl;
    }
    
    /**
     * No constructor in this class assigns billEntity, so this returns whatever the base class
     * holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ColumnKey = "ColumnKey";
    public static final String DynItemKey = "DynItemKey";
    public static final String FieldKey = "FieldKey";
    public static final String FieldValue = "FieldValue";
    public static final String IsCopyField = "IsCopyField";
    public static final String OID = "OID";
    public static final String TableKey = "TableKey";
    /**
     * Each key maps to an identical column name. Entries are added only in the static block, when
     * the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ColumnKey", ColumnKey);
        key2ColumnNames.put("DynItemKey", DynItemKey);
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("FieldValue", FieldValue);
        key2ColumnNames.put("IsCopyField", IsCopyField);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TableKey", TableKey);
    }

    /**
     * Unregistered keys give null. For example, "FieldKey" gives "FieldKey", and "Field" gives
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The column, field and value getters all read strings through value_String.
     */
    public String getColumnKey() throws Throwable {
        return value_String(ColumnKey);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public String getFieldValue() throws Throwable {
        return value_String(FieldValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Identity is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader bound to context. Its filter values are not shared with
     * other loaders.
     */
    public static EMM_ExtendProfileDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ExtendProfileDtl_Loader(context);
    }
}
