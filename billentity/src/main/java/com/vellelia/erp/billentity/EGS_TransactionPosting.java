/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_TransactionPosting(EGS_TransactionPosting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TransactionPosting extends AbstractTableEntity {
    /**
     * Table name of this entity; the row constructor stores it in tableKey and the loader passes
     * it to its base class.
     */
    public static final String EGS_TransactionPosting = "EGS_TransactionPosting";
    /**
     * No-argument constructor that only calls the base one and sets no tableKey of its own.
     */
    protected EGS_TransactionPosting() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given oid and fixes tableKey to this table's name.
     */
    public EGS_TransactionPosting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TransactionPosting;
    }
    
    /**
     * Returns the inherited billEntity field; no constructor of this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is given for this table entity.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CreditPostingKeyID = "CreditPostingKeyID";
    public static final String DebitPostingKeyID = "DebitPostingKeyID";
    public static final String OID = "OID";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String TransactionKeyID = "TransactionKeyID";
    /**
     * Shared static map from field key to column name, filled once by the static block; each of
     * the five keys maps to the same string, e.g. "SpecialGLID" to "SpecialGLID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreditPostingKeyID", CreditPostingKeyID);
        key2ColumnNames.put("DebitPostingKeyID", DebitPostingKeyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SpecialGLID", SpecialGLID);
        key2ColumnNames.put("TransactionKeyID", TransactionKeyID);
    }

    /**
     * Looks the key up in key2ColumnNames; a key outside the five listed gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads CreditPostingKeyID of the wrapped row as a Long through value_Long; the other getters
     * below work the same way on their own columns.
     */
    public Long getCreditPostingKeyID() throws Throwable {
        return value_Long(CreditPostingKeyID);
    }
    
    public Long getDebitPostingKeyID() throws Throwable {
        return value_Long(DebitPostingKeyID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    /**
     * The primary ID of this entity is the value of its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the given context on each call, ready for TransactionKeyID and
     * a load method.
     */
    public static EGS_TransactionPosting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TransactionPosting_Loader(context);
    }
}
