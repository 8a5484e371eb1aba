/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_Predict_ConsumeData(EPP_Predict_ConsumeData)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Predict_ConsumeData extends AbstractTableEntity {
    /**
     * Table key fixed by the four-argument constructor; the loader also passes it to
     * AbstractTableLoader and EntityContext to name the table it queries.
     */
    public static final String EPP_Predict_ConsumeData = "EPP_Predict_ConsumeData";
    protected EPP_Predict_ConsumeData() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, using the oid supplied by the caller. The table key is set to
     * EPP_Predict_ConsumeData, and no bill entity is assigned here.
     */
    public EPP_Predict_ConsumeData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Predict_ConsumeData;
    }
    
    /**
     * Single-row factory that just calls the constructor. It does not read the OID from the row,
     * so the caller must pass the value that matches rowIndex.
     */
    public static EPP_Predict_ConsumeData parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPP_Predict_ConsumeData(context, data, oid, rowIndex);
    }
    
    /**
     * Null data gives null, not an empty list, while an empty table gives an empty list. Each
     * row's OID is read from that same row, so a three-row table yields three entities for rows 0,
     * 1 and 2, all built over the same data argument and in row order.
     */
    public static List<EPP_Predict_ConsumeData> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPP_Predict_ConsumeData> result = new ArrayList<EPP_Predict_ConsumeData>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPP_Predict_ConsumeData resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Parses with a null context, so the entities built here carry no RichDocumentContext.
     */
    public static List<EPP_Predict_ConsumeData> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CurrentDate = "CurrentDate";
    public static final String DiffInTotal = "DiffInTotal";
    public static final String DiffInUnplan = "DiffInUnplan";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PeriodDateValue = "PeriodDateValue";
    public static final String PeriodIndicator = "PeriodIndicator";
    public static final String PlantID = "PlantID";
    public static final String TotalConsumption = "TotalConsumption";
    public static final String TotalConsumption_Correct = "TotalConsumption_Correct";
    public static final String UnplannedConsumption = "UnplannedConsumption";
    public static final String UnplannedConsumption_Correct = "UnplannedConsumption_Correct";
    /**
     * Column keys map to identical column names. orderBy in the loader and getColumnNameByKey both
     * resolve through this map, and unknown keys yield null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrentDate", CurrentDate);
        key2ColumnNames.put("DiffInTotal", DiffInTotal);
        key2ColumnNames.put("DiffInUnplan", DiffInUnplan);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodDateValue", PeriodDateValue);
        key2ColumnNames.put("PeriodIndicator", PeriodIndicator);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("TotalConsumption", TotalConsumption);
        key2ColumnNames.put("TotalConsumption_Correct", TotalConsumption_Correct);
        key2ColumnNames.put("UnplannedConsumption", UnplannedConsumption);
        key2ColumnNames.put("UnplannedConsumption_Correct", UnplannedConsumption_Correct);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CurrentDate is read as a Long through value_Long, not as a date object.
     */
    public Long getCurrentDate() throws Throwable {
        return value_Long(CurrentDate);
    }
    
    /**
     * The difference columns are read as BigDecimal, keeping decimal precision exact.
     */
    public BigDecimal getDiffInTotal() throws Throwable {
        return value_BigDecimal(DiffInTotal);
    }
    
    public BigDecimal getDiffInUnplan() throws Throwable {
        return value_BigDecimal(DiffInUnplan);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPeriodDateValue() throws Throwable {
        return value_String(PeriodDateValue);
    }
    
    /**
     * Raw total consumption. The corrected figure is kept in the separate TotalConsumption_Correct
     * column, which the next getter reads.
     */
    public BigDecimal getTotalConsumption() throws Throwable {
        return value_BigDecimal(TotalConsumption);
    }
    
    public BigDecimal getTotalConsumption_Correct() throws Throwable {
        return value_BigDecimal(TotalConsumption_Correct);
    }
    
    /**
     * Raw unplanned consumption, paired with UnplannedConsumption_Correct in the same way as the
     * total columns.
     */
    public BigDecimal getUnplannedConsumption() throws Throwable {
        return value_BigDecimal(UnplannedConsumption);
    }
    
    public BigDecimal getUnplannedConsumption_Correct() throws Throwable {
        return value_BigDecimal(UnplannedConsumption_Correct);
    }
    
    /**
     * The OID column value is the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call. Chain filters such as PlantID, MaterialID and
     * PeriodIndicator on it, then call load or loadList.
     */
    public static EPP_Predict_ConsumeData_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Predict_ConsumeData_Loader(context);
    }
}
