/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_WIPRowMarkAssignAccount(ECO_WIPRowMarkAssignAccount)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPRowMarkAssignAccount extends AbstractTableEntity {
    /**
     * Table key that this entity uses as its tableKey.
     */
    public static final String ECO_WIPRowMarkAssignAccount = "ECO_WIPRowMarkAssignAccount";
    protected ECO_WIPRowMarkAssignAccount() {
        super();
    }
    
    /**
     * Binds one row of data; this class never sets billEntity, so getBillEntity returns the
     * inherited field unchanged.
     */
    public ECO_WIPRowMarkAssignAccount(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_WIPRowMarkAssignAccount;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table has no bill key.
        return null;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostType = "CostType";
    public static final String OID = "OID";
    public static final String ResultsAnalysisVersionID = "ResultsAnalysisVersionID";
    public static final String WIPCostElementID = "WIPCostElementID";
    public static final String WIPRowMarkID = "WIPRowMarkID";
    /**
     * Maps six keys to columns with the same text. getColumnNameByKey reads it, so a key without
     * an entry resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostType", CostType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ResultsAnalysisVersionID", ResultsAnalysisVersionID);
        key2ColumnNames.put("WIPCostElementID", WIPCostElementID);
        key2ColumnNames.put("WIPRowMarkID", WIPRowMarkID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The class has getters only, for OID, WIPCostElementID and WIPRowMarkID; ControllingAreaID,
     * CostType and ResultsAnalysisVersionID are mapped but have no getter here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getWIPCostElementID() throws Throwable {
        return value_Long(WIPCostElementID);
    }
    
    public Long getWIPRowMarkID() throws Throwable {
        return value_Long(WIPRowMarkID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the bound row.
        return getOID();
    }
    
    /**
     * Each call returns a new loader built on the given context, so filter conditions set on one
     * loader do not carry over to the next call.
     */
    public static ECO_WIPRowMarkAssignAccount_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_WIPRowMarkAssignAccount_Loader(context);
    }
}
