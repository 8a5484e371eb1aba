/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_SpecialGL_Account(EFI_SpecialGL_Account)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_SpecialGL_Account extends AbstractTableEntity {
    /**
     * Table name used as tableKey and passed by EFI_SpecialGL_Account_Loader to its base class.
     */
    public static final String EFI_SpecialGL_Account = "EFI_SpecialGL_Account";
    protected EFI_SpecialGL_Account() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a shared DataTable, with oid as its identity.
     */
    public EFI_SpecialGL_Account(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_SpecialGL_Account;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * AccountChartID and ReconAccountID have no getters here and are used as filter columns by
     * EFI_SpecialGL_Account_Loader.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String OID = "OID";
    public static final String ReconAccountID = "ReconAccountID";
    public static final String SpecialGLAccountID = "SpecialGLAccountID";
    public static final String SpecialGLID = "SpecialGLID";
    /**
     * Maps the five field keys to identical column names. EFI_SpecialGL_Account_Loader.orderBy
     * also uses this map to turn a field key into a column.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReconAccountID", ReconAccountID);
        key2ColumnNames.put("SpecialGLAccountID", SpecialGLAccountID);
        key2ColumnNames.put("SpecialGLID", SpecialGLID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns the SpecialGLAccountID column of this row as a Long, which may be null.
     */
    public Long getSpecialGLAccountID() throws Throwable {
        return value_Long(SpecialGLAccountID);
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The only way to query this table shown here: there is no static load by primary key, so
     * lookups go through the loader's filters.
     */
    public static EFI_SpecialGL_Account_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_SpecialGL_Account_Loader(context);
    }
}
