/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_AssignDepChartToCpyCode(EAM_AssignDepChartToCpyCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssignDepChartToCpyCode extends AbstractTableEntity {
    /**
     * Table key passed to the loader and stored as tableKey by the row constructor.
     */
    public static final String EAM_AssignDepChartToCpyCode = "EAM_AssignDepChartToCpyCode";
    /**
     * Protected no-argument constructor; context, data and row are left to the base class.
     */
    protected EAM_AssignDepChartToCpyCode() {
        super();
    }
    
    /**
     * Points this entity at one row of a possibly shared DataTable and fixes tableKey to this
     * table.
     */
    public EAM_AssignDepChartToCpyCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssignDepChartToCpyCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity; this class never assigns it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null means the table carries no bill key.
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DepreciationChartID = "DepreciationChartID";
    public static final String IsSameTailDifAsSap = "IsSameTailDifAsSap";
    public static final String OID = "OID";
    /**
     * Each key maps to the same column name; getColumnNameByKey returns null for unlisted keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DepreciationChartID", DepreciationChartID);
        key2ColumnNames.put("IsSameTailDifAsSap", IsSameTailDifAsSap);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Lookup goes through key2ColumnNames alone, so adding a column needs a constant plus a
        // map entry.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDepreciationChartID() throws Throwable {
        return value_Long(DepreciationChartID);
    }
    
    /**
     * Read as an int through value_Int, unlike the ID columns, which are read as Long.
     */
    public int getIsSameTailDifAsSap() throws Throwable {
        return value_Int(IsSameTailDifAsSap);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Uses the OID column of this row as the primary ID.
        return getOID();
    }
    
    /**
     * Public entry point for the loader, whose constructor is protected.
     */
    public static EAM_AssignDepChartToCpyCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssignDepChartToCpyCode_Loader(context);
    }
}
