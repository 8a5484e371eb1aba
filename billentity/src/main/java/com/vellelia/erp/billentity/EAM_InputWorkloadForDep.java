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
 * EAM_InputWorkloadForDep(EAM_InputWorkloadForDep)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_InputWorkloadForDep extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor stores it in tableKey, and the loader
     * passes it to its base constructor and to EntityContext.
     */
    public static final String EAM_InputWorkloadForDep = "EAM_InputWorkloadForDep";
    /**
     * Protected no-arg constructor that only calls super; tableKey is set only by the constructor
     * below.
     */
    protected EAM_InputWorkloadForDep() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given oid, then records the table key.
     */
    public EAM_InputWorkloadForDep(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_InputWorkloadForDep;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field unchanged.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is reported for this table.
        return null;
    }
    
    public static final String AssetCardID = "AssetCardID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetNo = "AssetNo";
    public static final String Capacity = "Capacity";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConsumedCapacity = "ConsumedCapacity";
    public static final String DepreciationKeyID = "DepreciationKeyID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsWorkloadInitialInput = "IsWorkloadInitialInput";
    public static final String OID = "OID";
    public static final String SpareCapacity = "SpareCapacity";
    public static final String Workload = "Workload";
    /**
     * Maps each of the thirteen field keys to a column name of the same spelling.
     * getColumnNameByKey and the loader's orderBy both read it, so a key added here becomes
     * resolvable for reads and ordering.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetCardID", AssetCardID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetNo", AssetNo);
        key2ColumnNames.put("Capacity", Capacity);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ConsumedCapacity", ConsumedCapacity);
        key2ColumnNames.put("DepreciationKeyID", DepreciationKeyID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsWorkloadInitialInput", IsWorkloadInitialInput);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SpareCapacity", SpareCapacity);
        key2ColumnNames.put("Workload", Workload);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Keys that are not in the map resolve to null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AssetCardID and AssetCardSOID are separate Long columns, each read on its own.
     */
    public Long getAssetCardID() throws Throwable {
        return value_Long(AssetCardID);
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    /**
     * The asset number is read as a String.
     */
    public String getAssetNo() throws Throwable {
        return value_String(AssetNo);
    }
    
    /**
     * The three capacity columns and the workload are read as BigDecimal, so any arithmetic on
     * them is done by the caller with BigDecimal.
     */
    public BigDecimal getCapacity() throws Throwable {
        return value_BigDecimal(Capacity);
    }
    
    public BigDecimal getConsumedCapacity() throws Throwable {
        return value_BigDecimal(ConsumedCapacity);
    }
    
    /**
     * The depreciation key reference is read as a Long.
     */
    public Long getDepreciationKeyID() throws Throwable {
        return value_Long(DepreciationKeyID);
    }
    
    /**
     * Fiscal period and fiscal year are read as int, matching the int filters on the loader.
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
    
    /**
     * Spare capacity is read from its own column; nothing here computes it from the other capacity
     * values.
     */
    public BigDecimal getSpareCapacity() throws Throwable {
        return value_BigDecimal(SpareCapacity);
    }
    
    /**
     * Workload is a BigDecimal, like the capacity columns.
     */
    public BigDecimal getWorkload() throws Throwable {
        return value_BigDecimal(Workload);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column.
        return getOID();
    }
    
    /**
     * Each call returns a new loader for the given context; conditions set on one loader do not
     * carry over to another.
     */
    public static EAM_InputWorkloadForDep_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_InputWorkloadForDep_Loader(context);
    }
}
