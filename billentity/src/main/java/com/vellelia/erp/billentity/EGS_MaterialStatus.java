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
 * EGS_MaterialStatus(EGS_MaterialStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_MaterialStatus extends AbstractTableEntity {
    /**
     * Table key of this entity. The public constructor stores it in tableKey, and the static load
     * uses it to name the table it queries.
     */
    public static final String EGS_MaterialStatus = "EGS_MaterialStatus";
    /**
     * Leaves context, data and tableKey at the base-class defaults. Only the four-argument
     * constructor sets tableKey.
     */
    protected EGS_MaterialStatus() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data. The oid is kept as passed and is not read from the row here.
     */
    public EGS_MaterialStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_MaterialStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys, each equal to its constant's name. The getters below pass these constants to
     * the typed value readers of the base class.
     */
    public static final String BOMItem = "BOMItem";
    public static final String BOMTitle = "BOMTitle";
    public static final String Code = "Code";
    public static final String DemandPlan = "DemandPlan";
    public static final String FlowAndFormula = "FlowAndFormula";
    public static final String ForcastInfo = "ForcastInfo";
    public static final String I3 = "I3";
    public static final String IndependentDemandPlan = "IndependentDemandPlan";
    public static final String LTP = "LTP";
    public static final String MRPInfo = "MRPInfo";
    public static final String OID = "OID";
    public static final String PONetwork = "PONetwork";
    public static final String PRT = "PRT";
    public static final String PlantInfo = "PlantInfo";
    public static final String ProductionOrderTitle = "ProductionOrderTitle";
    public static final String PurchaseInfo = "PurchaseInfo";
    public static final String StockControl = "StockControl";
    /**
     * Filled once by the static block, mapping each key to the same spelling. getColumnNameByKey
     * reads this map, so a new column needs both a constant and a put here, or its lookup gives
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMItem", BOMItem);
        key2ColumnNames.put("BOMTitle", BOMTitle);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DemandPlan", DemandPlan);
        key2ColumnNames.put("FlowAndFormula", FlowAndFormula);
        key2ColumnNames.put("ForcastInfo", ForcastInfo);
        key2ColumnNames.put("I3", I3);
        key2ColumnNames.put("IndependentDemandPlan", IndependentDemandPlan);
        key2ColumnNames.put("LTP", LTP);
        key2ColumnNames.put("MRPInfo", MRPInfo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PONetwork", PONetwork);
        key2ColumnNames.put("PRT", PRT);
        key2ColumnNames.put("PlantInfo", PlantInfo);
        key2ColumnNames.put("ProductionOrderTitle", ProductionOrderTitle);
        key2ColumnNames.put("PurchaseInfo", PurchaseInfo);
        key2ColumnNames.put("StockControl", StockControl);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Uses HashMap.get, so a key that was never put in the static block yields null rather
        // than an exception.
        return key2ColumnNames.get(columnName);
    }
    
    public String getBOMItem() throws Throwable {
        return value_String(BOMItem);
    }
    
    public String getBOMTitle() throws Throwable {
        return value_String(BOMTitle);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getDemandPlan() throws Throwable {
        return value_String(DemandPlan);
    }
    
    public String getFlowAndFormula() throws Throwable {
        return value_String(FlowAndFormula);
    }
    
    public String getForcastInfo() throws Throwable {
        return value_String(ForcastInfo);
    }
    
    public String getI3() throws Throwable {
        return value_String(I3);
    }
    
    public String getIndependentDemandPlan() throws Throwable {
        return value_String(IndependentDemandPlan);
    }
    
    public String getLTP() throws Throwable {
        return value_String(LTP);
    }
    
    public String getMRPInfo() throws Throwable {
        return value_String(MRPInfo);
    }
    
    /**
     * OID is the only column this class reads as Long. Every other getter here reads a String
     * through value_String.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPONetwork() throws Throwable {
        return value_String(PONetwork);
    }
    
    public String getPRT() throws Throwable {
        return value_String(PRT);
    }
    
    public String getPlantInfo() throws Throwable {
        return value_String(PlantInfo);
    }
    
    public String getProductionOrderTitle() throws Throwable {
        return value_String(ProductionOrderTitle);
    }
    
    public String getPurchaseInfo() throws Throwable {
        return value_String(PurchaseInfo);
    }
    
    public String getStockControl() throws Throwable {
        return value_String(StockControl);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Reads the OID column of the wrapped row, not the oid argument given to the constructor.
        return getOID();
    }
    
    
    public static EGS_MaterialStatus load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks the row up by table key and primary value. A null table and an empty table both go
        // to the error helper, which receives primaryValue along with the class.
        DataTable data = EntityContext.findTableEntityData(context, EGS_MaterialStatus, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_MaterialStatus.class, primaryValue);
        }
        // Wraps row 0 and uses primaryValue itself as the oid, so the entity's oid is exactly the
        // key that was asked for.
        return new EGS_MaterialStatus(context, data, primaryValue, 0);
    }

}
