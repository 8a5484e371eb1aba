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
 * ECO_ActivityWIPCost_Rpt(ECO_ActivityWIPCost_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityWIPCost_Rpt extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor stores as tableKey.
     */
    public static final String ECO_ActivityWIPCost_Rpt = "ECO_ActivityWIPCost_Rpt";
    /**
     * No-argument constructor that leaves the entity unbound to any row.
     */
    protected ECO_ActivityWIPCost_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data. This class has no constructor that sets
     * billEntity, so rows are never linked to a parent bill by code in this class.
     */
    public ECO_ActivityWIPCost_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActivityWIPCost_Rpt;
    }
    
    /**
     * Returns the inherited billEntity field, which nothing in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key, where ECO_ActivityWIPCostRpt names an owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualTime = "ActualTime";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    /**
     * Spelled "IsValid" here, against "IsValID" in ECO_ActivityWIPCostRpt. Lookups in either map
     * only succeed with that class's own spelling.
     */
    public static final String IsValid = "IsValid";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjectType = "ObjectType";
    public static final String OrderTimeCost = "OrderTimeCost";
    public static final String PlanQuantity = "PlanQuantity";
    public static final String ProductPlantID = "ProductPlantID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String TotalQuotaTime = "TotalQuotaTime";
    public static final String WIPMoney = "WIPMoney";
    public static final String WIPQuantity = "WIPQuantity";
    /**
     * Identity map of the sixteen field keys, filled once in the static block below. Unlike
     * ECO_ActivityWIPCostRpt, it has no ReverseWIP or WIPHead/WIPDtl entries, so those keys
     * resolve to null here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActualTime", ActualTime);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsValid", IsValid);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("OrderTimeCost", OrderTimeCost);
        key2ColumnNames.put("PlanQuantity", PlanQuantity);
        key2ColumnNames.put("ProductPlantID", ProductPlantID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
        key2ColumnNames.put("TotalQuotaTime", TotalQuotaTime);
        key2ColumnNames.put("WIPMoney", WIPMoney);
        key2ColumnNames.put("WIPQuantity", WIPQuantity);
    }

    /**
     * Returns null for a key not among the sixteen registered in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public ECO_ActivityWIPCost_Rpt setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * ActualTime takes a BigDecimal here but a String in ECO_ActivityWIPCostRpt, so values moving
     * between the two tables need converting.
     */
    public ECO_ActivityWIPCost_Rpt setActualTime(BigDecimal value) throws Throwable {
        valueByColumnName(ActualTime, value);
        return this;
    }
    
    /**
     * Reads the period as a primitive int through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_ActivityWIPCost_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_ActivityWIPCost_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Writes the flag as an int under the column key "IsValid".
     */
    public ECO_ActivityWIPCost_Rpt setIsValid(int value) throws Throwable {
        valueByColumnName(IsValid, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public ECO_ActivityWIPCost_Rpt setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setOrderTimeCost(BigDecimal value) throws Throwable {
        valueByColumnName(OrderTimeCost, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setPlanQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanQuantity, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setProductPlantID(Long value) throws Throwable {
        valueByColumnName(ProductPlantID, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setReceiptQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiptQuantity, value);
        return this;
    }
    
    /**
     * TotalQuotaTime takes a String here, the reverse of ECO_ActivityWIPCostRpt, where it is a
     * BigDecimal.
     */
    public ECO_ActivityWIPCost_Rpt setTotalQuotaTime(String value) throws Throwable {
        valueByColumnName(TotalQuotaTime, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(WIPMoney, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setWIPQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WIPQuantity, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
