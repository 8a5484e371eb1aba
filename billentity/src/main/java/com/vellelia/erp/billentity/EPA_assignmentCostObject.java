/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPA_assignmentCostObject(EPA_assignmentCostObject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPA_assignmentCostObject extends AbstractTableEntity {
    /**
     * Table key string; the row constructor stores it in tableKey, and the loader uses it as its
     * table.
     */
    public static final String EPA_assignmentCostObject = "EPA_assignmentCostObject";
    /**
     * Protected no-arg constructor that binds no row data; only subclasses and package code can
     * call it.
     */
    protected EPA_assignmentCostObject() {
        super();
    }
    
    /**
     * Binds the entity to one row of a shared DataTable, where oid is that row's key; tableKey is
     * assigned after super.
     */
    public EPA_assignmentCostObject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPA_assignmentCostObject;
    }
    
    /**
     * Returns the inherited billEntity field; nothing in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    /**
     * Six entries, each mapping a key to an identical column name; CompanyCodeID and CostElementID
     * are present so the loader can filter on them, although this class has no getters for them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderID", OrderID);
    }

    /**
     * A key that is not among the six entries gives null, because HashMap.get returns null for
     * absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the cost center reference from this entity's row as a Long.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is read as a String, unlike the Long ID columns.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    /**
     * Reads the order reference from this entity's row as a Long.
     */
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    /**
     * The primary ID is this row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions set for one query never reach the next.
     */
    public static EPA_assignmentCostObject_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPA_assignmentCostObject_Loader(context);
    }
}
