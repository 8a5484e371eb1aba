/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_VoucherDisplayStyle(EFI_VoucherDisplayStyle)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherDisplayStyle extends AbstractTableEntity {
    /**
     * This is the table key that the public constructor assigns to tableKey and that the loader
     * passes to its base class.
     */
    public static final String EFI_VoucherDisplayStyle = "EFI_VoucherDisplayStyle";
    protected EFI_VoucherDisplayStyle() {
        super();
    }
    
    /**
     * Wraps one row of data. tableKey is assigned after super returns, so the base constructor
     * runs before the key is set.
     */
    public EFI_VoucherDisplayStyle(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VoucherDisplayStyle;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field, which neither constructor here assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns a null bill key, so this table entity names no owning bill form.
        return null;
    }
    
    public static final String IsCommon = "IsCommon";
    public static final String IsContinueNew = "IsContinueNew";
    public static final String OID = "OID";
    /**
     * Each key maps to an identical column name. An unknown key gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsCommon", IsCommon);
        key2ColumnNames.put("IsContinueNew", IsContinueNew);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsCommon() throws Throwable {
        return value_Int(IsCommon);
    }
    
    public int getIsContinueNew() throws Throwable {
        return value_Int(IsContinueNew);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EFI_VoucherDisplayStyle_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_VoucherDisplayStyle_Loader(context);
    }
}
