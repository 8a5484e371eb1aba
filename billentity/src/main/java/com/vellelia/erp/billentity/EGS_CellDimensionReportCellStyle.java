/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_CellDimensionReportCellStyle(EGS_CellDimensionReportCellStyle)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportCellStyle extends AbstractTableEntity {
    /**
     * Table key used by the constructor and by EGS_CellDimensionReportCellStyle_Loader for its
     * base constructor and lookups.
     */
    public static final String EGS_CellDimensionReportCellStyle = "EGS_CellDimensionReportCellStyle";
    protected EGS_CellDimensionReportCellStyle() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with oid as its key; tableKey is assigned after super, replacing
     * any value the base set.
     */
    public EGS_CellDimensionReportCellStyle(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_CellDimensionReportCellStyle;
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
    
    public static final String ColumnIndex = "ColumnIndex";
    public static final String OID = "OID";
    public static final String RowIndex = "RowIndex";
    public static final String SOID = "SOID";
    public static final String XSpan = "XSpan";
    public static final String YSpan = "YSpan";
    /**
     * Six keys, each equal to its column name; an unlisted key maps to null. The loader's XSpan
     * and YSpan conditions use the same constants.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ColumnIndex", ColumnIndex);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RowIndex", RowIndex);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("XSpan", XSpan);
        key2ColumnNames.put("YSpan", YSpan);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Case-sensitive lookup in key2ColumnNames; unknown keys give null.
        return key2ColumnNames.get(columnName);
    }
    
    public int getColumnIndex() throws Throwable {
        return value_Int(ColumnIndex);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRowIndex() throws Throwable {
        return value_Int(RowIndex);
    }
    
    /**
     * XSpan and YSpan are read from the row as primitive ints through value_Int, which decides
     * what an empty cell gives.
     */
    public int getXSpan() throws Throwable {
        return value_Int(XSpan);
    }
    
    public int getYSpan() throws Throwable {
        return value_Int(YSpan);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column of this row.
        return getOID();
    }
    
    public static EGS_CellDimensionReportCellStyle_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader bound to context on each call.
        return new EGS_CellDimensionReportCellStyle_Loader(context);
    }
}
