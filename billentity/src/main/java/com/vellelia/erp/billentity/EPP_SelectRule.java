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
 * EPP_SelectRule(EPP_SelectRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_SelectRule extends AbstractTableEntity {
    /**
     * Table key used by the primary-key lookup and stored in tableKey.
     */
    public static final String EPP_SelectRule = "EPP_SelectRule";
    protected EPP_SelectRule() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data with the given oid; tableKey is assigned only after the
     * base constructor has finished.
     */
    public EPP_SelectRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_SelectRule;
    }
    
    /**
     * Returns the inherited billEntity field, which the constructors in this class do not set.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is given for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Deliverie = "Deliverie";
    public static final String DeliverySchedulePlanOrder = "DeliverySchedulePlanOrder";
    public static final String DeliverySchedulePurchaseOrder = "DeliverySchedulePurchaseOrder";
    public static final String DependentRequirement = "DependentRequirement";
    public static final String DependentReservation = "DependentReservation";
    public static final String IsBlockedStock = "IsBlockedStock";
    public static final String IsDeductSafetyStock = "IsDeductSafetyStock";
    public static final String IsDependencyRequire4BulkGood = "IsDependencyRequire4BulkGood";
    public static final String IsLimitedStock = "IsLimitedStock";
    public static final String IsTransferStock = "IsTransferStock";
    public static final String IsUnLimitedStock = "IsUnLimitedStock";
    public static final String MaterialProvided = "MaterialProvided";
    public static final String OID = "OID";
    public static final String PlannedOrder = "PlannedOrder";
    public static final String PlndIndRequirment = "PlndIndRequirment";
    public static final String ProductionOrder = "ProductionOrder";
    public static final String PurchRequisition = "PurchRequisition";
    public static final String PurchaseOrder = "PurchaseOrder";
    public static final String Reservation = "Reservation";
    public static final String SalesDocument = "SalesDocument";
    public static final String ShpgNotification = "ShpgNotification";
    public static final String StockTransferRequest = "StockTransferRequest";
    public static final String StockTransferSchemeLine = "StockTransferSchemeLine";
    /**
     * Maps each of the 23 column keys to a column name with identical text, e.g. "PlannedOrder" to
     * "PlannedOrder"; the static block fills it once at class load, and a new column needs both a
     * constant and an entry here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Deliverie", Deliverie);
        key2ColumnNames.put("DeliverySchedulePlanOrder", DeliverySchedulePlanOrder);
        key2ColumnNames.put("DeliverySchedulePurchaseOrder", DeliverySchedulePurchaseOrder);
        key2ColumnNames.put("DependentRequirement", DependentRequirement);
        key2ColumnNames.put("DependentReservation", DependentReservation);
        key2ColumnNames.put("IsBlockedStock", IsBlockedStock);
        key2ColumnNames.put("IsDeductSafetyStock", IsDeductSafetyStock);
        key2ColumnNames.put("IsDependencyRequire4BulkGood", IsDependencyRequire4BulkGood);
        key2ColumnNames.put("IsLimitedStock", IsLimitedStock);
        key2ColumnNames.put("IsTransferStock", IsTransferStock);
        key2ColumnNames.put("IsUnLimitedStock", IsUnLimitedStock);
        key2ColumnNames.put("MaterialProvided", MaterialProvided);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedOrder", PlannedOrder);
        key2ColumnNames.put("PlndIndRequirment", PlndIndRequirment);
        key2ColumnNames.put("ProductionOrder", ProductionOrder);
        key2ColumnNames.put("PurchRequisition", PurchRequisition);
        key2ColumnNames.put("PurchaseOrder", PurchaseOrder);
        key2ColumnNames.put("Reservation", Reservation);
        key2ColumnNames.put("SalesDocument", SalesDocument);
        key2ColumnNames.put("ShpgNotification", ShpgNotification);
        key2ColumnNames.put("StockTransferRequest", StockTransferRequest);
        key2ColumnNames.put("StockTransferSchemeLine", StockTransferSchemeLine);
    }

    /**
     * HashMap lookup, so any key not put in the static block yields null instead of a column name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each int getter in this class reads its column from this entity's row through value_Int,
     * keyed by the constant of the same name.
     */
    public int getDeliverie() throws Throwable {
        return value_Int(Deliverie);
    }
    
    public int getDeliverySchedulePlanOrder() throws Throwable {
        return value_Int(DeliverySchedulePlanOrder);
    }
    
    public int getDeliverySchedulePurchaseOrder() throws Throwable {
        return value_Int(DeliverySchedulePurchaseOrder);
    }
    
    public int getDependentRequirement() throws Throwable {
        return value_Int(DependentRequirement);
    }
    
    public int getDependentReservation() throws Throwable {
        return value_Int(DependentReservation);
    }
    
    /**
     * The Is-prefixed columns are also read as int through value_Int, not as boolean.
     */
    public int getIsBlockedStock() throws Throwable {
        return value_Int(IsBlockedStock);
    }
    
    public int getIsDeductSafetyStock() throws Throwable {
        return value_Int(IsDeductSafetyStock);
    }
    
    /**
     * Same int read, for the IsDependencyRequire4BulkGood column.
     */
    public int getIsDependencyRequire4BulkGood() throws Throwable {
        return value_Int(IsDependencyRequire4BulkGood);
    }
    
    public int getIsLimitedStock() throws Throwable {
        return value_Int(IsLimitedStock);
    }
    
    public int getIsTransferStock() throws Throwable {
        return value_Int(IsTransferStock);
    }
    
    public int getIsUnLimitedStock() throws Throwable {
        return value_Int(IsUnLimitedStock);
    }
    
    public int getMaterialProvided() throws Throwable {
        return value_Int(MaterialProvided);
    }
    
    /**
     * OID is the only column here read as a Long, through value_Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Int read of the PlannedOrder column.
     */
    public int getPlannedOrder() throws Throwable {
        return value_Int(PlannedOrder);
    }
    
    public int getPlndIndRequirment() throws Throwable {
        return value_Int(PlndIndRequirment);
    }
    
    public int getProductionOrder() throws Throwable {
        return value_Int(ProductionOrder);
    }
    
    /**
     * Int read of the PurchRequisition column; PurchaseOrder below is a separate column.
     */
    public int getPurchRequisition() throws Throwable {
        return value_Int(PurchRequisition);
    }
    
    public int getPurchaseOrder() throws Throwable {
        return value_Int(PurchaseOrder);
    }
    
    /**
     * Int read of the Reservation column, apart from the DependentReservation column above.
     */
    public int getReservation() throws Throwable {
        return value_Int(Reservation);
    }
    
    public int getSalesDocument() throws Throwable {
        return value_Int(SalesDocument);
    }
    
    /**
     * Int read of the ShpgNotification column.
     */
    public int getShpgNotification() throws Throwable {
        return value_Int(ShpgNotification);
    }
    
    public int getStockTransferRequest() throws Throwable {
        return value_Int(StockTransferRequest);
    }
    
    /**
     * Last of the int getters; it reads StockTransferSchemeLine.
     */
    public int getStockTransferSchemeLine() throws Throwable {
        return value_Int(StockTransferSchemeLine);
    }
    
    /**
     * The primary id is the OID value read from this row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Rows of this table are fetched here only by primary key; a null or zero-row result is passed
     * with primaryValue to throwTableEntityNotNullError, and otherwise row 0 is wrapped with
     * primaryValue as its id.
     */
    public static EPP_SelectRule load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_SelectRule, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_SelectRule.class, primaryValue);
        }
        return new EPP_SelectRule(context, data, primaryValue, 0);
    }

}
