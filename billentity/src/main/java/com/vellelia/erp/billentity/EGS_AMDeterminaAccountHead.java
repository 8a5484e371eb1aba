/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_AMDeterminaAccountHead(EGS_AMDeterminaAccountHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_AMDeterminaAccountHead extends AbstractTableEntity {
    /**
     * Table key constant: the row constructor stores it as tableKey, and the loader hands it to
     * the EntityContext finders.
     */
    public static final String EGS_AMDeterminaAccountHead = "EGS_AMDeterminaAccountHead";
    /**
     * No-argument constructor that only calls super, with no context, table or row attached.
     */
    protected EGS_AMDeterminaAccountHead() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid; tableKey is always set to this table's own
     * name, and billEntity is not assigned here.
     */
    public EGS_AMDeterminaAccountHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_AMDeterminaAccountHead;
    }
    
    /**
     * Returns the inherited billEntity field, which neither constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives null as the bill key, whereas the detail tables in this package return a bill constant
     * here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountAllocationID = "AccountAllocationID";
    public static final String AccountChartID = "AccountChartID";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationChartID = "DepreciationChartID";
    public static final String OID = "OID";
    /**
     * Every key maps to an identical column name; getColumnNameByKey reads only this map, so a key
     * not put here yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAllocationID", AccountAllocationID);
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DepreciationChartID", DepreciationChartID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the OID column as a Long through value_Long; primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader bound to the given context, so conditions set on one loader
     * never carry over to the next.
     */
    public static EGS_AMDeterminaAccountHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_AMDeterminaAccountHead_Loader(context);
    }
}
