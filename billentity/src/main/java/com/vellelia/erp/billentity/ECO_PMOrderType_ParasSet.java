/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_PMOrderType_ParasSet(ECO_PMOrderType_ParasSet)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PMOrderType_ParasSet extends AbstractTableEntity {
    /**
     * Table key. The constructor assigns it as tableKey, and the loader hands it to its
     * superclass.
     */
    public static final String ECO_PMOrderType_ParasSet = "ECO_PMOrderType_ParasSet";
    protected ECO_PMOrderType_ParasSet() {
        super();
    }
    
    /**
     * The only row constructor here. No bill entity is assigned, so getBillEntity returns whatever
     * the inherited field holds.
     */
    public ECO_PMOrderType_ParasSet(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PMOrderType_ParasSet;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key, unlike the order cost tables.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActualCostingVariantID = "ActualCostingVariantID";
    public static final String OID = "OID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String PlanCostingVariantID = "PlanCostingVariantID";
    public static final String PlantID = "PlantID";
    /**
     * Every key maps to the identical string. getColumnNameByKey therefore returns a listed key
     * unchanged and null for any other key, such as "OrderID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualCostingVariantID", ActualCostingVariantID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
        key2ColumnNames.put("PlanCostingVariantID", PlanCostingVariantID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The costing-variant ids are read as Long through value_Long.
     */
    public Long getActualCostingVariantID() throws Throwable {
        return value_Long(ActualCostingVariantID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlanCostingVariantID() throws Throwable {
        return value_Long(PlanCostingVariantID);
    }
    
    /**
     * The primary id is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions set on one loader do not carry over to the
     * next.
     */
    public static ECO_PMOrderType_ParasSet_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_PMOrderType_ParasSet_Loader(context);
    }
}
