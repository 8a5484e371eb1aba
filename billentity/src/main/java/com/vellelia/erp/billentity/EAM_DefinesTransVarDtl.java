/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_DefinesTransVarDtl(EAM_DefinesTransVarDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_DefinesTransVarDtl extends AbstractTableEntity {
    /**
     * Table key that the row constructor assigns and that EAM_DefinesTransVarDtl_Loader hands to
     * its base loader.
     */
    public static final String EAM_DefinesTransVarDtl = "EAM_DefinesTransVarDtl";
    /**
     * Calls only the no-argument super constructor, so tableKey is not set on instances built this
     * way.
     */
    protected EAM_DefinesTransVarDtl() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data with the given oid and fixes tableKey to this table, leaving
     * billEntity as inherited.
     */
    public EAM_DefinesTransVarDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_DefinesTransVarDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // A null bill key means this table is not tied to any bill here.
        return null;
    }
    
    /**
     * These column names serve the getters below and also EAM_DefinesTransVarDtl_Loader, whose
     * ApprovalType and SOID filters pass these constants to addMetaColumnValue.
     */
    public static final String ApprovalType = "ApprovalType";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String TransactionType_Acquisition = "TransactionType_Acquisition";
    public static final String TransactionType_Retirement = "TransactionType_Retirement";
    /**
     * Identity map from key to column name. Unknown keys give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ApprovalType", ApprovalType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TransactionType_Acquisition", TransactionType_Acquisition);
        key2ColumnNames.put("TransactionType_Retirement", TransactionType_Retirement);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads TransactionType_Acquisition as a Long through value_Long. The retirement getter below
     * does the same for its own column.
     */
    public Long getTransactionType_Acquisition() throws Throwable {
        return value_Long(TransactionType_Acquisition);
    }
    
    public Long getTransactionType_Retirement() throws Throwable {
        return value_Long(TransactionType_Retirement);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filters set on one loader never carry over to the next.
     */
    public static EAM_DefinesTransVarDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_DefinesTransVarDtl_Loader(context);
    }
}
