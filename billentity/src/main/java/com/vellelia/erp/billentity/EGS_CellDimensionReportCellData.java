/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_CellDimensionReportCellData(EGS_CellDimensionReportCellData)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportCellData extends AbstractTableEntity {
    /**
     * Table key shared by the constructor below, the loader's base constructor and its
     * EntityContext lookups, so one string names this table everywhere in these classes.
     */
    public static final String EGS_CellDimensionReportCellData = "EGS_CellDimensionReportCellData";
    /**
     * Protected, so code outside this package and its subclasses can only build an entity over a
     * data table row.
     */
    protected EGS_CellDimensionReportCellData() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data. The caller passes oid in; the loader reads it from the same
     * row's OID column, so the two match only if every caller does the same.
     */
    public EGS_CellDimensionReportCellData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Set after the base constructor returns, so this table's key replaces whatever tableKey
        // the base assigned.
        this.tableKey = EGS_CellDimensionReportCellData;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited field; neither constructor here sets it, so it holds only what the
        // base class or other code assigned.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key for this table, unlike EGS_CellDimensionReportContent, which returns the
        // model's key.
        return null;
    }
    
    public static final String CaptionType = "CaptionType";
    public static final String CellType = "CellType";
    public static final String ColumnIndex = "ColumnIndex";
    public static final String DataValue = "DataValue";
    public static final String Formula = "Formula";
    public static final String OID = "OID";
    public static final String RawType = "RawType";
    public static final String RefKey = "RefKey";
    public static final String RowIndex = "RowIndex";
    public static final String SOID = "SOID";
    /**
     * Maps field keys to column names. Each key equals its column name, so the map mainly lists
     * the known keys: an unlisted key maps to null. getColumnNameByKey and the loader's orderBy
     * both read it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CaptionType", CaptionType);
        key2ColumnNames.put("CellType", CellType);
        key2ColumnNames.put("ColumnIndex", ColumnIndex);
        key2ColumnNames.put("DataValue", DataValue);
        key2ColumnNames.put("Formula", Formula);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RawType", RawType);
        key2ColumnNames.put("RefKey", RefKey);
        key2ColumnNames.put("RowIndex", RowIndex);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // The HashMap lookup is case-sensitive: "RowIndex" gives "RowIndex", while "rowIndex"
        // gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads one column of the wrapped row through the base value_ helpers. The int
     * getters return a primitive, so value_Int decides what an empty cell becomes.
     */
    public int getCaptionType() throws Throwable {
        return value_Int(CaptionType);
    }
    
    public String getCellType() throws Throwable {
        return value_String(CellType);
    }
    
    public int getColumnIndex() throws Throwable {
        return value_Int(ColumnIndex);
    }
    
    public String getDataValue() throws Throwable {
        return value_String(DataValue);
    }
    
    public String getFormula() throws Throwable {
        return value_String(Formula);
    }
    
    /**
     * Returns a boxed Long from value_Long; primaryID delegates here, so the key is this row's OID
     * column.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRawType() throws Throwable {
        return value_Int(RawType);
    }
    
    public String getRefKey() throws Throwable {
        return value_String(RefKey);
    }
    
    public int getRowIndex() throws Throwable {
        return value_Int(RowIndex);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a separate loader object bound to context, so every query starts from its
     * own instance.
     */
    public static EGS_CellDimensionReportCellData_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_CellDimensionReportCellData_Loader(context);
    }
}
