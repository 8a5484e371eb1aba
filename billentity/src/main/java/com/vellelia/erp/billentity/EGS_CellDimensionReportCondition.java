/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_CellDimensionReportCondition(EGS_CellDimensionReportCondition)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportCondition extends AbstractTableEntity {
    /**
     * Table key used by the constructor and by EGS_CellDimensionReportCondition_Loader.
     */
    public static final String EGS_CellDimensionReportCondition = "EGS_CellDimensionReportCondition";
    protected EGS_CellDimensionReportCondition() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data. oid is taken as given, and tableKey is then set to this table's
     * key.
     */
    public EGS_CellDimensionReportCondition(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_CellDimensionReportCondition;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Inherited field that neither constructor here assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table reports no bill key.
        return null;
    }
    
    public static final String Caption = "Caption";
    public static final String DataValue = "DataValue";
    public static final String Formula = "Formula";
    public static final String IsMulti = "IsMulti";
    public static final String IsRange = "IsRange";
    public static final String IsRequired = "IsRequired";
    public static final String IsVisible = "IsVisible";
    public static final String ItemFilter = "ItemFilter";
    public static final String OID = "OID";
    public static final String RefKey = "RefKey";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Twelve keys, each mapping to the same column name. SOID and Sequence have no getter here but
     * stay in the map, so the loader's orderBy("Sequence") resolves to a column; an unlisted key
     * gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Caption", Caption);
        key2ColumnNames.put("DataValue", DataValue);
        key2ColumnNames.put("Formula", Formula);
        key2ColumnNames.put("IsMulti", IsMulti);
        key2ColumnNames.put("IsRange", IsRange);
        key2ColumnNames.put("IsRequired", IsRequired);
        key2ColumnNames.put("IsVisible", IsVisible);
        key2ColumnNames.put("ItemFilter", ItemFilter);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RefKey", RefKey);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Case-sensitive lookup in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * String columns are read through value_String; Caption, DataValue, Formula, ItemFilter and
     * RefKey all go this way.
     */
    public String getCaption() throws Throwable {
        return value_String(Caption);
    }
    
    public String getDataValue() throws Throwable {
        return value_String(DataValue);
    }
    
    public String getFormula() throws Throwable {
        return value_String(Formula);
    }
    
    /**
     * The Is flags are read as int, not boolean, so callers compare the number themselves;
     * value_Int decides what an empty cell gives.
     */
    public int getIsMulti() throws Throwable {
        return value_Int(IsMulti);
    }
    
    public int getIsRange() throws Throwable {
        return value_Int(IsRange);
    }
    
    public int getIsRequired() throws Throwable {
        return value_Int(IsRequired);
    }
    
    public int getIsVisible() throws Throwable {
        return value_Int(IsVisible);
    }
    
    /**
     * ItemFilter is returned as a raw string; nothing here parses it.
     */
    public String getItemFilter() throws Throwable {
        return value_String(ItemFilter);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getRefKey() throws Throwable {
        return value_String(RefKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column, read via getOID.
        return getOID();
    }
    
    public static EGS_CellDimensionReportCondition_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader bound to context on each call.
        return new EGS_CellDimensionReportCondition_Loader(context);
    }
}
