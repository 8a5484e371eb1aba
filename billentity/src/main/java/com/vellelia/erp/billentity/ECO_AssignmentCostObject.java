/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_AssignmentCostObject(ECO_AssignmentCostObject)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_AssignmentCostObject extends AbstractTableEntity {
    public static final String ECO_AssignmentCostObject = "ECO_AssignmentCostObject";
    /**
     * Protected no-argument constructor; context, row and tableKey stay at whatever the superclass
     * sets by default.
     */
    protected ECO_AssignmentCostObject() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under primary key oid and sets tableKey to the constant above, so
     * the entity always names this table; no parent bill is assigned here, so getBillEntity
     * returns whatever the superclass holds in billEntity.
     */
    public ECO_AssignmentCostObject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_AssignmentCostObject;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is not linked to any bill key, unlike the report tables that
     * return a CO_ bill constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String DynOrderID = "DynOrderID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    /**
     * Each key maps to an identical column name, so a lookup returns its own argument for the six
     * keys listed and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
    }

    /**
     * The argument is a key despite its name; resolution is a plain map lookup against
     * key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through the superclass typed accessors; CompanyCodeID and
     * CostElementID have no getter here, and the loader uses them as filter columns.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    /**
     * The primary ID is the value of this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered queries on this table; each call returns a fresh loader bound to
     * context.
     */
    public static ECO_AssignmentCostObject_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_AssignmentCostObject_Loader(context);
    }
}
