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
 * EFI_ReversalReason(EFI_ReversalReason)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ReversalReason extends AbstractTableEntity {
    /**
     * Table key constant. It is used for tableKey, by the static load lookup and by the loader.
     */
    public static final String EFI_ReversalReason = "EFI_ReversalReason";
    protected EFI_ReversalReason() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the caller's oid and fixes tableKey to this table's
     * constant.
     */
    public EFI_ReversalReason(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ReversalReason;
    }
    
    /**
     * Returns the inherited billEntity, which neither constructor here sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys, each holding a value identical to its name.
     */
    public static final String Code = "Code";
    public static final String IsAlternativePostingDate = "IsAlternativePostingDate";
    public static final String IsNegativePosting = "IsNegativePosting";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Identity map for the five listed keys. Unlisted keys resolve to null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsAlternativePostingDate", IsAlternativePostingDate);
        key2ColumnNames.put("IsNegativePosting", IsNegativePosting);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * IsAlternativePostingDate and IsNegativePosting are read as ints through value_Int.
     */
    public int getIsAlternativePostingDate() throws Throwable {
        return value_Int(IsAlternativePostingDate);
    }
    
    public int getIsNegativePosting() throws Throwable {
        return value_Int(IsNegativePosting);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary id is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for query loaders, whose constructor is protected.
     */
    public static EFI_ReversalReason_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ReversalReason_Loader(context);
    }
    
    /**
     * Direct lookup by primary value. A null or empty table goes, with the class and the key, to
     * throwTableEntityNotNullError. Otherwise row 0 is wrapped with primaryValue as its oid.
     */
    public static EFI_ReversalReason load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_ReversalReason, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_ReversalReason.class, primaryValue);
        }
        return new EFI_ReversalReason(context, data, primaryValue, 0);
    }

}
