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
 * EPP_MRPType(EPP_MRPType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPType extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor, by the static load and by
     * EPP_MRPType_Loader.
     */
    public static final String EPP_MRPType = "EPP_MRPType";
    /**
     * Holder for a shared instance. The JVM runs its initializer only when getInstance first
     * touches LazyHolder, and class initialization runs once.
     */
    private static class LazyHolder {
        private static final EPP_MRPType INSTANCE = new EPP_MRPType();
    }

    /**
     * Returns the shared instance, which is built with the protected no-argument constructor and
     * so is bound to no row or context.
     */
    public static EPP_MRPType getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPP_MRPType() {
        super();
    }
    
    /**
     * The only row-binding constructor. No bill is assigned, so getBillEntity returns the field's
     * existing value.
     */
    public EPP_MRPType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MRPType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table is not linked to a bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * FixType and Fixtype below are separate keys that differ only in case. Because the map is a
     * case-sensitive HashMap, each resolves to its own column.
     */
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ConsumptionLogo = "ConsumptionLogo";
    public static final String ExternalDemand = "ExternalDemand";
    public static final String FixType = "FixType";
    public static final String Fixtype = "Fixtype";
    public static final String InventoryDump = "InventoryDump";
    public static final String MRPForm = "MRPForm";
    public static final String MRPLogo = "MRPLogo";
    public static final String OID = "OID";
    public static final String OrderBook = "OrderBook";
    public static final String Outsourcing = "Outsourcing";
    public static final String PredictLogo = "PredictLogo";
    public static final String PurApplication = "PurApplication";
    public static final String RecordPoint = "RecordPoint";
    public static final String ReducePredict = "ReducePredict";
    public static final String SafetyStock = "SafetyStock";
    /**
     * Self-mapping of the seventeen keys to column names, filled once in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ConsumptionLogo", ConsumptionLogo);
        key2ColumnNames.put("ExternalDemand", ExternalDemand);
        key2ColumnNames.put("FixType", FixType);
        key2ColumnNames.put("Fixtype", Fixtype);
        key2ColumnNames.put("InventoryDump", InventoryDump);
        key2ColumnNames.put("MRPForm", MRPForm);
        key2ColumnNames.put("MRPLogo", MRPLogo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderBook", OrderBook);
        key2ColumnNames.put("Outsourcing", Outsourcing);
        key2ColumnNames.put("PredictLogo", PredictLogo);
        key2ColumnNames.put("PurApplication", PurApplication);
        key2ColumnNames.put("RecordPoint", RecordPoint);
        key2ColumnNames.put("ReducePredict", ReducePredict);
        key2ColumnNames.put("SafetyStock", SafetyStock);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Code, ConsumptionLogo, MRPForm, MRPLogo and PredictLogo are read as Strings; the remaining
     * flags are read as ints through value_Int.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getConsumptionLogo() throws Throwable {
        return value_String(ConsumptionLogo);
    }
    
    public int getExternalDemand() throws Throwable {
        return value_Int(ExternalDemand);
    }
    
    /**
     * Reads the FixType column; getFixtype below reads the separate Fixtype column.
     */
    public int getFixType() throws Throwable {
        return value_Int(FixType);
    }
    
    public int getFixtype() throws Throwable {
        return value_Int(Fixtype);
    }
    
    public int getInventoryDump() throws Throwable {
        return value_Int(InventoryDump);
    }
    
    public String getMRPForm() throws Throwable {
        return value_String(MRPForm);
    }
    
    public String getMRPLogo() throws Throwable {
        return value_String(MRPLogo);
    }
    
    /**
     * Reads OID of the bound row as a Long; primaryID uses it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getOrderBook() throws Throwable {
        return value_Int(OrderBook);
    }
    
    public int getOutsourcing() throws Throwable {
        return value_Int(Outsourcing);
    }
    
    public String getPredictLogo() throws Throwable {
        return value_String(PredictLogo);
    }
    
    public int getPurApplication() throws Throwable {
        return value_Int(PurApplication);
    }
    
    public int getRecordPoint() throws Throwable {
        return value_Int(RecordPoint);
    }
    
    public int getReducePredict() throws Throwable {
        return value_Int(ReducePredict);
    }
    
    public int getSafetyStock() throws Throwable {
        return value_Int(SafetyStock);
    }
    
    /**
     * The primary id is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new EPP_MRPType_Loader with no conditions.
     */
    public static EPP_MRPType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MRPType_Loader(context);
    }
    
    /**
     * Loads by primary key. When the lookup returns null or zero rows, the class and key are
     * passed to throwTableEntityNotNullError. Otherwise the entity is bound to row 0, with
     * primaryValue as its oid. Use the loader's load for a null result instead.
     */
    public static EPP_MRPType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_MRPType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_MRPType.class, primaryValue);
        }
        return new EPP_MRPType(context, data, primaryValue, 0);
    }

}
