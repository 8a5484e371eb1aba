/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_AcctsWithoutCreditUpdate(ESD_AcctsWithoutCreditUpdate)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_AcctsWithoutCreditUpdate extends AbstractTableEntity {
    /**
     * Table key used by the constructor below and by ESD_AcctsWithoutCreditUpdate_Loader, both for
     * its super constructor and for its EntityContext lookups.
     */
    public static final String ESD_AcctsWithoutCreditUpdate = "ESD_AcctsWithoutCreditUpdate";
    /**
     * The no-argument constructor defers to the superclass and leaves tableKey unset.
     */
    protected ESD_AcctsWithoutCreditUpdate() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of an already loaded DataTable, with oid as that row's
     * identifier. tableKey is assigned after super has run.
     */
    public ESD_AcctsWithoutCreditUpdate(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_AcctsWithoutCreditUpdate;
    }
    
    /**
     * Returns the billEntity field inherited from AbstractTableEntity, which this class never
     * sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Always null: this table declares no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String GLAccountID = "GLAccountID";
    public static final String OID = "OID";
    public static final String WithoutCreditManagement = "WithoutCreditManagement";
    /**
     * Static lookup shared by all instances and filled once at class load. Every entry maps a key
     * to the identical column name, for example "GLAccountID" to "GLAccountID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("WithoutCreditManagement", WithoutCreditManagement);
    }

    /**
     * Looks the key up in key2ColumnNames. Keys outside the four listed, or null, return null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the GLAccountID column of the wrapped row through value_Long.
     */
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Unlike the ID getters, this reads the column as a primitive int through value_Int.
     */
    public int getWithoutCreditManagement() throws Throwable {
        return value_Int(WithoutCreditManagement);
    }
    
    /**
     * Reports the OID column value as the entity's primary identifier, by way of getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query by creating a new loader on the given context. A caller adds conditions such
     * as CompanyCodeID and then calls a load method.
     */
    public static ESD_AcctsWithoutCreditUpdate_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_AcctsWithoutCreditUpdate_Loader(context);
    }
}
