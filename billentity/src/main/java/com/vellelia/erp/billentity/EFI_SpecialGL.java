/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_SpecialGL(EFI_SpecialGL)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_SpecialGL extends AbstractTableEntity {
    /**
     * Table name stored in tableKey and used by load and EFI_SpecialGL_Loader to address this
     * table.
     */
    public static final String EFI_SpecialGL = "EFI_SpecialGL";
    protected EFI_SpecialGL() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex in data. The table key is set to the fixed table name, whatever
     * data holds.
     */
    public EFI_SpecialGL(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_SpecialGL;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill owns this table, so the bill key is null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    /**
     * The Is* flag columns and Enable are read as int through value_Int, not as boolean. Callers
     * compare the numbers, such as 0 and 1, directly.
     */
    public static final String IsCrossAccountClearing = "IsCrossAccountClearing";
    public static final String IsRelatedToCreditLimit = "IsRelatedToCreditLimit";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ReconAccountType = "ReconAccountType";
    public static final String SpecialGLTransactionType = "SpecialGLTransactionType";
    public static final String UseCode = "UseCode";
    /**
     * Key-to-column map covering all nine field constants, each mapped to itself. An unknown key
     * gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("IsCrossAccountClearing", IsCrossAccountClearing);
        key2ColumnNames.put("IsRelatedToCreditLimit", IsRelatedToCreditLimit);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReconAccountType", ReconAccountType);
        key2ColumnNames.put("SpecialGLTransactionType", SpecialGLTransactionType);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * Resolves field keys through key2ColumnNames; a key that is not there gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Enable is returned as the raw int stored in the row.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public int getIsCrossAccountClearing() throws Throwable {
        return value_Int(IsCrossAccountClearing);
    }
    
    public int getIsRelatedToCreditLimit() throws Throwable {
        return value_Int(IsRelatedToCreditLimit);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ReconAccountType is a string column; EFI_SpecialGL_Loader filters on it with a String value.
     */
    public String getReconAccountType() throws Throwable {
        return value_String(ReconAccountType);
    }
    
    /**
     * SpecialGLTransactionType is read as a plain int.
     */
    public int getSpecialGLTransactionType() throws Throwable {
        return value_Int(SpecialGLTransactionType);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new, unfiltered EFI_SpecialGL_Loader for building a query with
     * IsRelatedToCreditLimit, OID or ReconAccountType.
     */
    public static EFI_SpecialGL_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_SpecialGL_Loader(context);
    }
    
    /**
     * Looks up by primary key. A null or zero-row table goes to the not-null error helper, and
     * otherwise row 0 becomes the entity with primaryValue as its OID.
     */
    public static EFI_SpecialGL load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_SpecialGL, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_SpecialGL.class, primaryValue);
        }
        return new EFI_SpecialGL(context, data, primaryValue, 0);
    }

}
