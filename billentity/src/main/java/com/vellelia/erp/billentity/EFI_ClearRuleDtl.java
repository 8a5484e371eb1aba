/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ClearRuleDtl(EFI_ClearRuleDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ClearRuleDtl extends AbstractTableEntity {
    /**
     * Wraps one row of EFI_ClearRuleDtl as a typed view over a DataTable, exposing the FieldKey
     * string and the OID. SOID is declared as a column key without a getter; it is the filter
     * column of EFI_ClearRuleDtl_Loader, which loader(context) creates.
     */
    public static final String EFI_ClearRuleDtl = "EFI_ClearRuleDtl";
    protected EFI_ClearRuleDtl() {
        super();
    }
    
    /**
     * tableKey is assigned after super returns, so every entity built through this constructor
     * carries the EFI_ClearRuleDtl key.
     */
    public EFI_ClearRuleDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ClearRuleDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String FieldKey = "FieldKey";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Keys and column names are identical, and a key outside these three yields null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The FieldKey column is read as a string through value_String.
     */
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the entity's identity.
        return getOID();
    }
    
    public static EFI_ClearRuleDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ClearRuleDtl_Loader(context);
    }
}
