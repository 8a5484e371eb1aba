/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_CellDimensionReportModel(EGS_CellDimensionReportModel)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportModel extends AbstractTableEntity {
    /**
     * Table key assigned by the constructor below.
     */
    public static final String EGS_CellDimensionReportModel = "EGS_CellDimensionReportModel";
    protected EGS_CellDimensionReportModel() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with oid as its key; tableKey is set after super to this table's
     * key.
     */
    public EGS_CellDimensionReportModel(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_CellDimensionReportModel;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Inherited field, not set by either constructor here.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key for this table.
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CondFormKey = "CondFormKey";
    public static final String Enable = "Enable";
    public static final String MetaDataObjectKey = "MetaDataObjectKey";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ReportCode = "ReportCode";
    public static final String SOID = "SOID";
    /**
     * Eight keys, each equal to its column name. Enable and SOID have no getter here but remain
     * resolvable, and unlisted keys map to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CondFormKey", CondFormKey);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("MetaDataObjectKey", MetaDataObjectKey);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReportCode", ReportCode);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Case-sensitive lookup in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Code, CondFormKey, MetaDataObjectKey, Name and ReportCode are all read as strings through
     * value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getCondFormKey() throws Throwable {
        return value_String(CondFormKey);
    }
    
    /**
     * Enable has only a setter here: valueByColumnName stores the int in the row, and the method
     * returns this for chaining.
     */
    public EGS_CellDimensionReportModel setEnable(int value) throws Throwable {
        valueByColumnName(Enable, value);
        return this;
    }
    
    public String getMetaDataObjectKey() throws Throwable {
        return value_String(MetaDataObjectKey);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getReportCode() throws Throwable {
        return value_String(ReportCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column, read via getOID.
        return getOID();
    }
    
    public static EGS_CellDimensionReportModel_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new EGS_CellDimensionReportModel_Loader bound to context on each call.
        return new EGS_CellDimensionReportModel_Loader(context);
    }
}
