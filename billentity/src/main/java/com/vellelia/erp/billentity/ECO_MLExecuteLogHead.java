/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_MLExecuteLogHead(ECO_MLExecuteLogHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLExecuteLogHead extends AbstractTableEntity {
    /**
     * Table key used in two places: as this entity's tableKey in the four-argument constructor,
     * and as the table that ECO_MLExecuteLogHead_Loader queries.
     */
    public static final String ECO_MLExecuteLogHead = "ECO_MLExecuteLogHead";
    /**
     * Protected, so code outside this package and its subclasses cannot create an instance without
     * a bound row.
     */
    protected ECO_MLExecuteLogHead() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, identified by oid. There is no constructor taking
     * a parent bill here, and this one does not assign billEntity.
     */
    public ECO_MLExecuteLogHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLExecuteLogHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field, which neither constructor in this class assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null rather than a bill key, so this table is not reported as belonging to any
        // bill. The result detail tables, by contrast, return their CO_ bill key.
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostingRunCode = "CostingRunCode";
    public static final String CostingRunID = "CostingRunID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String Operate = "Operate";
    /**
     * Every key maps to an identical column name. Both getColumnNameByKey and the loader's orderBy
     * translate through this map, so a key missing here resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostingRunCode", CostingRunCode);
        key2ColumnNames.put("CostingRunID", CostingRunID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Operate", Operate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads from the bound row through the inherited value_String helper. Only four columns have
     * getters; the rest are used only as query conditions on the loader.
     */
    public String getCostingRunCode() throws Throwable {
        return value_String(CostingRunCode);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column of the bound row.
        return getOID();
    }
    
    public static ECO_MLExecuteLogHead_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call returns a fresh loader, so conditions and ordering never carry over from one
        // query to the next.
        return new ECO_MLExecuteLogHead_Loader(context);
    }
}
