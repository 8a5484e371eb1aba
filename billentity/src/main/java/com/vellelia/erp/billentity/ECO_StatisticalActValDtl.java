/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_StatisticalActValDtl(ECO_StatisticalActValDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_StatisticalActValDtl extends AbstractTableEntity {
    /**
     * Table key constant, used as tableKey by the only data-bound constructor.
     */
    public static final String ECO_StatisticalActValDtl = "ECO_StatisticalActValDtl";
    protected ECO_StatisticalActValDtl() {
        super();
    }
    
    /**
     * The only constructor that binds data. It fixes tableKey to this class's own name and assigns
     * no bill entity, and this class offers no lookup helpers that pass one in.
     */
    public ECO_StatisticalActValDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_StatisticalActValDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DynOrderID = "DynOrderID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String Quantity = "Quantity";
    public static final String StatisticalKeyID = "StatisticalKeyID";
    public static final String VersionID = "VersionID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Identity map over the twelve keys, filled once when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("StatisticalKeyID", StatisticalKeyID);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the current row through the inherited typed accessors. IDs are Long,
     * FiscalPeriod and FiscalYear are primitive int, and OrderCategory is a String.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    /**
     * Both fiscal period and fiscal year return primitive int values.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    /**
     * Quantity is the only column this class both reads and writes.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    /**
     * Stores the quantity via valueByColumnName and returns this for chaining.
     */
    public ECO_StatisticalActValDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public Long getStatisticalKeyID() throws Throwable {
        return value_Long(StatisticalKeyID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
