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
 * EBM_BlankBillBookHead(EBM_BlankBillBookHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBM_BlankBillBookHead extends AbstractTableEntity {
    /**
     * Table key stored as tableKey by the data-backed constructor and passed as the table name by
     * the static load.
     */
    public static final String EBM_BlankBillBookHead = "EBM_BlankBillBookHead";
    /**
     * Leaves the entity without any row; only the four-argument constructor binds data.
     */
    protected EBM_BlankBillBookHead() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid with the fixed EBM_BlankBillBookHead table key; no
     * owning bill is set.
     */
    public EBM_BlankBillBookHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBM_BlankBillBookHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this head table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BMBillTypeID = "BMBillTypeID";
    public static final String BankAccountID = "BankAccountID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String HouseBankID = "HouseBankID";
    public static final String OID = "OID";
    /**
     * Each field key maps to the column name of the same text; unknown keys give null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BMBillTypeID", BMBillTypeID);
        key2ColumnNames.put("BankAccountID", BankAccountID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("HouseBankID", HouseBankID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each of these getters reads one Long column from the bound row through value_Long.
     */
    public Long getBMBillTypeID() throws Throwable {
        return value_Long(BMBillTypeID);
    }
    
    public Long getBankAccountID() throws Throwable {
        return value_Long(BankAccountID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getHouseBankID() throws Throwable {
        return value_Long(HouseBankID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Uses the OID column value as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks the row up by primary key instead of through a loader. A null or empty result is
     * reported through throwTableEntityNotNullError along with the requested key.
     */
    public static EBM_BlankBillBookHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBM_BlankBillBookHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBM_BlankBillBookHead.class, primaryValue);
        }
        // Row 0 is wrapped using primaryValue as the oid directly, instead of reading it back from
        // the OID column as the loaders do.
        return new EBM_BlankBillBookHead(context, data, primaryValue, 0);
    }

}
