/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_TCodeToVoucherType(EGS_TCodeToVoucherType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TCodeToVoucherType extends AbstractTableEntity {
    /**
     * Table key for this entity; the four-argument constructor stores it in tableKey, and the
     * loader hands the same constant to EntityContext when querying, so it must match the table's
     * registered key.
     */
    public static final String EGS_TCodeToVoucherType = "EGS_TCodeToVoucherType";
    protected EGS_TCodeToVoucherType() {
        super();
    }
    
    /**
     * Binds the entity to one row of an already loaded DataTable: rowIndex selects the row and oid
     * is that row's primary key. This constructor does not assign billEntity, so getBillEntity
     * returns whatever the base class holds.
     */
    public EGS_TCodeToVoucherType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TCodeToVoucherType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String TCodeID = "TCodeID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Each key maps to an identical column name; getColumnNameByKey resolves keys through this
     * map, and a key not put here gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TCodeID", TCodeID);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * The primary ID is the value of the OID column in the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a loader with no conditions; chain TCodeID on it before calling load or loadList to
     * narrow the query.
     */
    public static EGS_TCodeToVoucherType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TCodeToVoucherType_Loader(context);
    }
}
