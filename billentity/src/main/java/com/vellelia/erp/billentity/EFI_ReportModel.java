/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ReportModel(EFI_ReportModel)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ReportModel extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor assigns it to tableKey, and the loader
     * passes it to its super constructor.
     */
    public static final String EFI_ReportModel = "EFI_ReportModel";
    protected EFI_ReportModel() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as an entity identified by oid. billEntity is not set here.
     */
    public EFI_ReportModel(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ReportModel;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means this table entity reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String ReportCode = "ReportCode";
    public static final String SOID = "SOID";
    public static final String Status = "Status";
    /**
     * Identity map from key to column name for the four listed columns. getColumnNameByKey returns
     * null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReportCode", ReportCode);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Status", Status);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes Status by column name through valueByColumnName and returns this so that setters can
     * chain. Status has no getter in this class.
     */
    public EFI_ReportModel setStatus(int value) throws Throwable {
        valueByColumnName(Status, value);
        return this;
    }
    
    /**
     * The primary id comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for querying this table. The loader's constructor is protected.
     */
    public static EFI_ReportModel_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ReportModel_Loader(context);
    }
}
