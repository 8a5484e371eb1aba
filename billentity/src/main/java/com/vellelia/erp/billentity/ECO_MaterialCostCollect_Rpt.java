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
 * ECO_MaterialCostCollect_Rpt(ECO_MaterialCostCollect_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialCostCollect_Rpt extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it in tableKey, so every row
     * built through that constructor is bound to this table name.
     */
    public static final String ECO_MaterialCostCollect_Rpt = "ECO_MaterialCostCollect_Rpt";
    /**
     * Kept protected so outside callers go through the public constructor and supply a context and
     * a row.
     */
    protected ECO_MaterialCostCollect_Rpt() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as one entity with the given oid; no parent bill is assigned
     * here, which fits the null bill key this table reports.
     */
    public ECO_MaterialCostCollect_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MaterialCostCollect_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null because this table is not tied to any bill key, unlike the detail tables
        // that name their owning bill.
        return null;
    }
    
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderID = "OrderID";
    public static final String PlantID = "PlantID";
    public static final String Quantity = "Quantity";
    public static final String UnitID = "UnitID";
    /**
     * Maps each field key to its column name; every key here maps to an identical string, so the
     * map acts as the list of the ten known fields.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get returns null for a key not registered above, so an unknown field key yields
        // null rather than an exception.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through the inherited valueByColumnName and return this, so calls can be
     * chained, for example setFiscalYear(y).setFiscalPeriod(p).setQuantity(q).
     */
    public ECO_MaterialCostCollect_Rpt setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * Reads the column as an int through the inherited value_Int accessor; the year and period
     * getters below work the same way.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_MaterialCostCollect_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_MaterialCostCollect_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public ECO_MaterialCostCollect_Rpt setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MaterialCostCollect_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter here; the row's identity comes from the data the entity was
     * built on.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    public ECO_MaterialCostCollect_Rpt setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MaterialCostCollect_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_MaterialCostCollect_Rpt setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public ECO_MaterialCostCollect_Rpt setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identity of the entity is the OID column value of its row.
        return getOID();
    }
    
}
