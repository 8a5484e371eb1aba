/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_FieldStatus(EFI_FieldStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_FieldStatus extends AbstractTableEntity {
    /**
     * The four-argument constructor stores this table key as tableKey, and the loader created in
     * loader passes it to its superclass.
     */
    public static final String EFI_FieldStatus = "EFI_FieldStatus";
    protected EFI_FieldStatus() {
        super();
    }
    
    /**
     * The only constructor that takes data. tableKey is fixed to EFI_FieldStatus, and no bill
     * entity is assigned here.
     */
    public EFI_FieldStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_FieldStatus;
    }
    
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
    
    public static final String FieldKey = "FieldKey";
    public static final String FieldStatus = "FieldStatus";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Each of the four keys maps to the same column name. Unknown keys give null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("FieldStatus", FieldStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    /**
     * The status is read through the inherited value_Int and returned as an int.
     */
    public int getFieldStatus() throws Throwable {
        return value_Int(FieldStatus);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader with no conditions yet.
     */
    public static EFI_FieldStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_FieldStatus_Loader(context);
    }
}
