/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ActivityWIPCostRpt(ECO_ActivityWIPCostRpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityWIPCostRpt extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor uses it as the default tableKey,
     * while the six-argument constructor takes the key from the caller instead.
     */
    public static final String ECO_ActivityWIPCostRpt = "ECO_ActivityWIPCostRpt";
    /**
     * Creates an entity with no row or context attached, through the base class's no-argument
     * constructor.
     */
    protected ECO_ActivityWIPCostRpt() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table that belongs to a bill. getTableEntitie uses this
     * constructor, passing the parent bill and the table key it searched. Because tableKey comes
     * from the caller, the same class can wrap rows of a bill table whose key differs from the
     * table name above.
     */
    public ECO_ActivityWIPCostRpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row read outside any bill. Only tableKey is set here, so billEntity keeps whatever
     * the base class holds by default. getBillEntity then returns that value, not a parent bill.
     */
    public ECO_ActivityWIPCostRpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActivityWIPCostRpt;
    }
    
    /**
     * Returns the bill set by the six-argument constructor; rows built with the four-argument
     * constructor return the inherited default instead.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill by the key constant of CO_ActivityWIPCostRpt, unlike the other table
     * entities shown here that return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ActivityWIPCostRpt.CO_ActivityWIPCostRpt;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualTime = "ActualTime";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    /**
     * The column key here is spelled "IsValID", while ECO_ActivityWIPCost_Rpt uses "IsValid". The
     * map below is case-sensitive, so code that sets this column by key must use this exact
     * spelling.
     */
    public static final String IsValID = "IsValID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjectType = "ObjectType";
    public static final String OrderTimeCost = "OrderTimeCost";
    public static final String PlanQuantity = "PlanQuantity";
    public static final String ProductPlantID = "ProductPlantID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String ReverseWIPMoney = "ReverseWIPMoney";
    public static final String ReverseWIPQuantity = "ReverseWIPQuantity";
    public static final String TotalQuotaTime = "TotalQuotaTime";
    public static final String WIPDtlID = "WIPDtlID";
    public static final String WIPHeadID = "WIPHeadID";
    public static final String WIPMoney = "WIPMoney";
    public static final String WIPQuantity = "WIPQuantity";
    /**
     * Maps each field key to its column name, key and value being the same string for all twenty
     * entries. The static block fills it once when the class loads. getColumnNameByKey reads it,
     * so a key missing from the map resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActualTime", ActualTime);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsValID", IsValID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("OrderTimeCost", OrderTimeCost);
        key2ColumnNames.put("PlanQuantity", PlanQuantity);
        key2ColumnNames.put("ProductPlantID", ProductPlantID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
        key2ColumnNames.put("ReverseWIPMoney", ReverseWIPMoney);
        key2ColumnNames.put("ReverseWIPQuantity", ReverseWIPQuantity);
        key2ColumnNames.put("TotalQuotaTime", TotalQuotaTime);
        key2ColumnNames.put("WIPDtlID", WIPDtlID);
        key2ColumnNames.put("WIPHeadID", WIPHeadID);
        key2ColumnNames.put("WIPMoney", WIPMoney);
        key2ColumnNames.put("WIPQuantity", WIPQuantity);
    }

    /**
     * Looks the key up in key2ColumnNames and returns null for any key not listed. For example,
     * "IsValid" returns null here because only "IsValID" is present.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the named column of the row this entity is bound to; value_Long gives a
     * boxed Long, so an absent value may come back as null rather than zero.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so several columns can be set
     * in one chained expression.
     */
    public ECO_ActivityWIPCostRpt setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * ActualTime is set from a String here, whereas ECO_ActivityWIPCost_Rpt sets the same-named
     * column from a BigDecimal, so callers copying between the two must convert.
     */
    public ECO_ActivityWIPCostRpt setActualTime(String value) throws Throwable {
        valueByColumnName(ActualTime, value);
        return this;
    }
    
    /**
     * value_Int returns a primitive int, so callers can't tell an unset period from one stored as
     * a number by this getter alone.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_ActivityWIPCostRpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_ActivityWIPCostRpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setIsValID(int value) throws Throwable {
        valueByColumnName(IsValID, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public ECO_ActivityWIPCostRpt setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setOrderTimeCost(BigDecimal value) throws Throwable {
        valueByColumnName(OrderTimeCost, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setPlanQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanQuantity, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setProductPlantID(Long value) throws Throwable {
        valueByColumnName(ProductPlantID, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setReceiptQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiptQuantity, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setReverseWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ReverseWIPMoney, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setReverseWIPQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReverseWIPQuantity, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setTotalQuotaTime(BigDecimal value) throws Throwable {
        valueByColumnName(TotalQuotaTime, value);
        return this;
    }
    
    public Long getWIPDtlID() throws Throwable {
        return value_Long(WIPDtlID);
    }
    
    public ECO_ActivityWIPCostRpt setWIPDtlID(Long value) throws Throwable {
        valueByColumnName(WIPDtlID, value);
        return this;
    }
    
    public Long getWIPHeadID() throws Throwable {
        return value_Long(WIPHeadID);
    }
    
    public ECO_ActivityWIPCostRpt setWIPHeadID(Long value) throws Throwable {
        valueByColumnName(WIPHeadID, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(WIPMoney, value);
        return this;
    }
    
    public ECO_ActivityWIPCostRpt setWIPQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WIPQuantity, value);
        return this;
    }
    
    /**
     * Uses the OID column as the row's primary key, so an entity whose row has no OID yields
     * whatever getOID returns for that case.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the rows of the named table in the parent bill's document. If the document holds
     * that table, the result is an EntityArrayList built from the context, parent, table key,
     * class and map. Otherwise it is a list from EntityUtil.newSmallArrayList, so callers always
     * get a list back, never null.
     */
    public static List<ECO_ActivityWIPCostRpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ActivityWIPCostRpt> clz, final Map<Long, ECO_ActivityWIPCostRpt> map) throws Throwable {
        List<ECO_ActivityWIPCostRpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ActivityWIPCostRpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table and returns null in three cases: the table is
     * absent, it has no rows, or no row carries that OID.
     */
    public static ECO_ActivityWIPCostRpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ActivityWIPCostRpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID system column equals oid. For
            // example, a result of [3, 7] leads to row 3 being wrapped and row 7 being ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps the parent bill and the caller's tableKey, so its getBillEntity
            // returns that parent.
            result = new ECO_ActivityWIPCostRpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
