/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_WIPAccountRule(ECO_WIPAccountRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPAccountRule extends AbstractTableEntity {
    /**
     * Table key that this entity uses as its tableKey and that its loader uses as the table name.
     */
    public static final String ECO_WIPAccountRule = "ECO_WIPAccountRule";
    protected ECO_WIPAccountRule() {
        super();
    }
    
    /**
     * The only constructor that binds data. This class never assigns billEntity, so getBillEntity
     * returns the inherited field unchanged.
     */
    public ECO_WIPAccountRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_WIPAccountRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is not tied to any bill key, unlike ECO_VoucherRelation.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BalanceSheetAccountID = "BalanceSheetAccountID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String OID = "OID";
    public static final String PLStatementAccountID = "PLStatementAccountID";
    /**
     * Keys map to columns with the same text; getColumnNameByKey returns null for any key not
     * listed, through HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BalanceSheetAccountID", BalanceSheetAccountID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PLStatementAccountID", PLStatementAccountID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The class has getters only and no setters, so callers can read these rows but cannot write
     * them through this entity.
     */
    public Long getBalanceSheetAccountID() throws Throwable {
        return value_Long(BalanceSheetAccountID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPLStatementAccountID() throws Throwable {
        return value_Long(PLStatementAccountID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the bound row.
        return getOID();
    }
    
    public static ECO_WIPAccountRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_WIPAccountRule_Loader(context);
    }
}
