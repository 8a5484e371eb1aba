/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ProductOrderType_Paras(EPP_ProductOrderType_Paras)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductOrderType_Paras extends AbstractTableEntity {
    /**
     * Table key of this entity. The row constructor stores it in tableKey, and
     * EPP_ProductOrderType_Paras_Loader passes it to its base class when it is created.
     */
    public static final String EPP_ProductOrderType_Paras = "EPP_ProductOrderType_Paras";
    /**
     * Protected no-argument constructor. It sets no context, data row or tableKey here.
     */
    protected EPP_ProductOrderType_Paras() {
        super();
    }
    
    /**
     * Binds the entity to one row of data: rowIndex selects the row and oid is that row's key.
     * tableKey is always this table's constant, whoever calls the constructor.
     */
    public EPP_ProductOrderType_Paras(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductOrderType_Paras;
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
     * Column-key constants, each holding its own name as a string. The getters below and the
     * condition methods of EPP_ProductOrderType_Paras_Loader name their columns through these.
     */
    public static final String ActualCostingVariantID = "ActualCostingVariantID";
    public static final String BOMApplicationID = "BOMApplicationID";
    public static final String IsSummarizePR = "IsSummarizePR";
    public static final String MainRecipeSelect = "MainRecipeSelect";
    public static final String OID = "OID";
    public static final String PlanCostingVariantID = "PlanCostingVariantID";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String QM_InspectionTypesID = "QM_InspectionTypesID";
    public static final String RoutingPrioritySetID = "RoutingPrioritySetID";
    public static final String RoutingSelect = "RoutingSelect";
    /**
     * Maps each column key to its column name, which is the same string here. A new column needs
     * both a constant and an entry in the static block, or getColumnNameByKey returns null for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualCostingVariantID", ActualCostingVariantID);
        key2ColumnNames.put("BOMApplicationID", BOMApplicationID);
        key2ColumnNames.put("IsSummarizePR", IsSummarizePR);
        key2ColumnNames.put("MainRecipeSelect", MainRecipeSelect);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanCostingVariantID", PlanCostingVariantID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("QM_InspectionTypesID", QM_InspectionTypesID);
        key2ColumnNames.put("RoutingPrioritySetID", RoutingPrioritySetID);
        key2ColumnNames.put("RoutingSelect", RoutingSelect);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActualCostingVariantID() throws Throwable {
        return value_Long(ActualCostingVariantID);
    }
    
    public Long getBOMApplicationID() throws Throwable {
        return value_Long(BOMApplicationID);
    }
    
    /**
     * Read through value_Int as a primitive int, as MainRecipeSelect and RoutingSelect are. The ID
     * getters return a boxed Long instead, so compare IDs with equals, never ==.
     */
    public int getIsSummarizePR() throws Throwable {
        return value_Int(IsSummarizePR);
    }
    
    public int getMainRecipeSelect() throws Throwable {
        return value_Int(MainRecipeSelect);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlanCostingVariantID() throws Throwable {
        return value_Long(PlanCostingVariantID);
    }
    
    public Long getQM_InspectionTypesID() throws Throwable {
        return value_Long(QM_InspectionTypesID);
    }
    
    public Long getRoutingPrioritySetID() throws Throwable {
        return value_Long(RoutingPrioritySetID);
    }
    
    public int getRoutingSelect() throws Throwable {
        return value_Int(RoutingSelect);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a loader for this table. The loader's constructor is protected, so code outside the
     * package gets a loader here and then chains conditions, as in loader(ctx).PlantID(p).load().
     */
    public static EPP_ProductOrderType_Paras_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ProductOrderType_Paras_Loader(context);
    }
}
