/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_WIPAssignCostEle(ECO_WIPAssignCostEle)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPAssignCostEle extends AbstractTableEntity {
    /**
     * Table key that this entity uses as its tableKey and that ECO_WIPAssignCostEle_Loader uses as
     * the table name.
     */
    public static final String ECO_WIPAssignCostEle = "ECO_WIPAssignCostEle";
    protected ECO_WIPAssignCostEle() {
        super();
    }
    
    /**
     * Binds one row of data; no parent bill is assigned, so getBillEntity returns the inherited
     * billEntity field unchanged.
     */
    public ECO_WIPAssignCostEle(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_WIPAssignCostEle;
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
    public static final String CostIncomeCostElementID = "CostIncomeCostElementID";
    public static final String CostType = "CostType";
    public static final String OID = "OID";
    public static final String ResultAnalysisKeyID = "ResultAnalysisKeyID";
    public static final String ResultAnalysisVersionID = "ResultAnalysisVersionID";
    public static final String WIPRowMarkID = "WIPRowMarkID";
    /**
     * Maps each of the seven keys to a column with the same text. getColumnNameByKey looks keys up
     * here, and an unlisted key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostIncomeCostElementID", CostIncomeCostElementID);
        // CostType is listed here and used as a loader filter, but this class has no getter for
        // it.
        key2ColumnNames.put("CostType", CostType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ResultAnalysisKeyID", ResultAnalysisKeyID);
        key2ColumnNames.put("ResultAnalysisVersionID", ResultAnalysisVersionID);
        key2ColumnNames.put("WIPRowMarkID", WIPRowMarkID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The class has getters only, each reading a Long column of the bound row through value_Long;
     * the class cannot write rows.
     */
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostIncomeCostElementID() throws Throwable {
        return value_Long(CostIncomeCostElementID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getResultAnalysisKeyID() throws Throwable {
        return value_Long(ResultAnalysisKeyID);
    }
    
    public Long getResultAnalysisVersionID() throws Throwable {
        return value_Long(ResultAnalysisVersionID);
    }
    
    public Long getWIPRowMarkID() throws Throwable {
        return value_Long(WIPRowMarkID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the bound row.
        return getOID();
    }
    
    public static ECO_WIPAssignCostEle_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_WIPAssignCostEle_Loader(context);
    }
}
