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
 * ECO_MaterialWIPCost_Rpt(ECO_MaterialWIPCost_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialWIPCost_Rpt extends AbstractTableEntity {
    /**
     * Table key, assigned to tableKey by the public constructor.
     */
    public static final String ECO_MaterialWIPCost_Rpt = "ECO_MaterialWIPCost_Rpt";
    /**
     * Protected no-argument constructor deferring to the superclass.
     */
    protected ECO_MaterialWIPCost_Rpt() {
        super();
    }
    
    /**
     * Binds a row: the superclass stores context, table, OID and row index, and tableKey is fixed
     * to the constant. No owning bill is recorded here.
     */
    public ECO_MaterialWIPCost_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MaterialWIPCost_Rpt;
    }
    
    /**
     * Returns the billEntity field, which no code in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key, unlike the detail tables that return their
     * bill's constant here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys; validity is keyed IsValid in this table, a different string from the IsValID
     * key of ECO_MaterialWIPCostRpt.
     */
    public static final String BOM_MaterialID = "BOM_MaterialID";
    public static final String BusinessMoney = "BusinessMoney";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsValid = "IsValid";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjectType = "ObjectType";
    public static final String ProductPlantID = "ProductPlantID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String WIPMoney = "WIPMoney";
    public static final String WIPQuantity = "WIPQuantity";
    /**
     * Maps each column key to the same name; it is filled in the static block and read by
     * getColumnNameByKey, which returns null for keys absent from it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOM_MaterialID", BOM_MaterialID);
        key2ColumnNames.put("BusinessMoney", BusinessMoney);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsValid", IsValid);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("ProductPlantID", ProductPlantID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
        key2ColumnNames.put("WIPMoney", WIPMoney);
        key2ColumnNames.put("WIPQuantity", WIPQuantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read this row via value_Long, value_Int or value_String, depending on the column
     * type.
     */
    public Long getBOM_MaterialID() throws Throwable {
        return value_Long(BOM_MaterialID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several columns of one row can
     * be set in one chained expression.
     */
    public ECO_MaterialWIPCost_Rpt setBOM_MaterialID(Long value) throws Throwable {
        valueByColumnName(BOM_MaterialID, value);
        return this;
    }
    
    public ECO_MaterialWIPCost_Rpt setBusinessMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessMoney, value);
        return this;
    }
    
    public ECO_MaterialWIPCost_Rpt setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    /**
     * DocumentNumber is a column here but not in ECO_MaterialWIPCostRpt, which instead has
     * WIPHeadID and the reverse WIP columns.
     */
    public ECO_MaterialWIPCost_Rpt setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * Fiscal period and year are ints in both directions.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_MaterialWIPCost_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_MaterialWIPCost_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Takes an int flag stored under the IsValid key.
     */
    public ECO_MaterialWIPCost_Rpt setIsValid(int value) throws Throwable {
        valueByColumnName(IsValid, value);
        return this;
    }
    
    public ECO_MaterialWIPCost_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public ECO_MaterialWIPCost_Rpt setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public Long getProductPlantID() throws Throwable {
        return value_Long(ProductPlantID);
    }
    
    public ECO_MaterialWIPCost_Rpt setProductPlantID(Long value) throws Throwable {
        valueByColumnName(ProductPlantID, value);
        return this;
    }
    
    public ECO_MaterialWIPCost_Rpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_MaterialWIPCost_Rpt setReceiptQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiptQuantity, value);
        return this;
    }
    
    public ECO_MaterialWIPCost_Rpt setWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(WIPMoney, value);
        return this;
    }
    
    public ECO_MaterialWIPCost_Rpt setWIPQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WIPQuantity, value);
        return this;
    }
    
    /**
     * Primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
