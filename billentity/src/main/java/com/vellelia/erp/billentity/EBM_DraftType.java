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
 * EBM_DraftType(EBM_DraftType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBM_DraftType extends AbstractTableEntity {
    /**
     * Table key that the standalone constructor stores in tableKey and that load uses to name the
     * table.
     */
    public static final String EBM_DraftType = "EBM_DraftType";
    protected EBM_DraftType() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, with oid as its key; this constructor sets no bill entity.
     */
    public EBM_DraftType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBM_DraftType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns a null bill key, so the table stands alone and is not part of a bill.
        return null;
    }
    
    public static final String DraftAPSpecialGLID = "DraftAPSpecialGLID";
    public static final String DraftARSpecialGLID = "DraftARSpecialGLID";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name; every entry maps a key to identical text, e.g. "OID"
     * to "OID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DraftAPSpecialGLID", DraftAPSpecialGLID);
        key2ColumnNames.put("DraftARSpecialGLID", DraftARSpecialGLID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as a Long from the DraftAPSpecialGLID column; the AR getter below reads its own column
     * the same way.
     */
    public Long getDraftAPSpecialGLID() throws Throwable {
        return value_Long(DraftAPSpecialGLID);
    }
    
    public Long getDraftARSpecialGLID() throws Throwable {
        return value_Long(DraftARSpecialGLID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is OID.
        return getOID();
    }
    
    
    /**
     * Only a lookup by key is offered; this table has no loader factory.
     */
    public static EBM_DraftType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBM_DraftType, primaryValue);
        // A null result or zero rows lead to the not-null error, which names the class and the
        // key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBM_DraftType.class, primaryValue);
        }
        // primaryValue is used directly as the OID, and row 0 is wrapped.
        return new EBM_DraftType(context, data, primaryValue, 0);
    }

}
