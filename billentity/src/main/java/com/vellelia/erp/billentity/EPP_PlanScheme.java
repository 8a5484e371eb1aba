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
 * EPP_PlanScheme(EPP_PlanScheme)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanScheme extends AbstractTableEntity {
    /**
     * Table key, used both as tableKey by the public constructor and as the table name in the
     * static load.
     */
    public static final String EPP_PlanScheme = "EPP_PlanScheme";
    /**
     * Protected no-argument constructor only calls the base default constructor; tableKey is not
     * assigned here.
     */
    protected EPP_PlanScheme() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data without a bill entity; the static load uses row 0 with the
     * requested primary value.
     */
    public EPP_PlanScheme(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PlanScheme;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because no bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BOMPriorityOrderID = "BOMPriorityOrderID";
    public static final String BatchTypeID = "BatchTypeID";
    public static final String IsClosePlannedFence = "IsClosePlannedFence";
    public static final String IsConsiderSaleOrder = "IsConsiderSaleOrder";
    public static final String IsInConfirmPldOrd = "IsInConfirmPldOrd";
    public static final String IsInConfirmPurReq = "IsInConfirmPurReq";
    public static final String IsInConfirmReceipt = "IsInConfirmReceipt";
    public static final String OID = "OID";
    public static final String OutstandingInventory = "OutstandingInventory";
    public static final String PTFEndDate = "PTFEndDate";
    public static final String PTFStartDate = "PTFStartDate";
    /**
     * Maps each of the eleven field keys to an identical column name; getColumnNameByKey returns
     * null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMPriorityOrderID", BOMPriorityOrderID);
        key2ColumnNames.put("BatchTypeID", BatchTypeID);
        key2ColumnNames.put("IsClosePlannedFence", IsClosePlannedFence);
        key2ColumnNames.put("IsConsiderSaleOrder", IsConsiderSaleOrder);
        key2ColumnNames.put("IsInConfirmPldOrd", IsInConfirmPldOrd);
        key2ColumnNames.put("IsInConfirmPurReq", IsInConfirmPurReq);
        key2ColumnNames.put("IsInConfirmReceipt", IsInConfirmReceipt);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OutstandingInventory", OutstandingInventory);
        key2ColumnNames.put("PTFEndDate", PTFEndDate);
        key2ColumnNames.put("PTFStartDate", PTFStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BOMPriorityOrderID and BatchTypeID are read as Long values through value_Long.
     */
    public Long getBOMPriorityOrderID() throws Throwable {
        return value_Long(BOMPriorityOrderID);
    }
    
    public Long getBatchTypeID() throws Throwable {
        return value_Long(BatchTypeID);
    }
    
    /**
     * Flag columns such as IsClosePlannedFence are read as int through value_Int rather than as
     * boolean, so callers compare the number themselves.
     */
    public int getIsClosePlannedFence() throws Throwable {
        return value_Int(IsClosePlannedFence);
    }
    
    public int getIsConsiderSaleOrder() throws Throwable {
        return value_Int(IsConsiderSaleOrder);
    }
    
    public int getIsInConfirmPldOrd() throws Throwable {
        return value_Int(IsInConfirmPldOrd);
    }
    
    public int getIsInConfirmPurReq() throws Throwable {
        return value_Int(IsInConfirmPurReq);
    }
    
    public int getIsInConfirmReceipt() throws Throwable {
        return value_Int(IsInConfirmReceipt);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OutstandingInventory is also read as an int through value_Int.
     */
    public int getOutstandingInventory() throws Throwable {
        return value_Int(OutstandingInventory);
    }
    
    /**
     * PTFEndDate and PTFStartDate are read as Long values, like the other date columns in these
     * entities.
     */
    public Long getPTFEndDate() throws Throwable {
        return value_Long(PTFEndDate);
    }
    
    public Long getPTFStartDate() throws Throwable {
        return value_Long(PTFStartDate);
    }
    
    /**
     * The primary key is the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks up one row by primary key; null or empty data goes to throwTableEntityNotNullError
     * with primaryValue, otherwise row 0 is wrapped.
     */
    public static EPP_PlanScheme load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_PlanScheme, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_PlanScheme.class, primaryValue);
        }
        // Unlike the loaders, the oid given to the entity is primaryValue itself, not a value read
        // back from the row.
        return new EPP_PlanScheme(context, data, primaryValue, 0);
    }

}
