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
 * EPP_Predict_PredictHead(EPP_Predict_PredictHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Predict_PredictHead extends AbstractTableEntity {
    /**
     * Table key set by the four-argument constructor and passed on by the loader.
     */
    public static final String EPP_Predict_PredictHead = "EPP_Predict_PredictHead";
    protected EPP_Predict_PredictHead() {
        super();
    }
    
    /**
     * Wraps row rowIndex with the given oid. The table key is fixed, and no bill entity is
     * assigned here.
     */
    public EPP_Predict_PredictHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Predict_PredictHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no owning bill key is reported for this table.
        return null;
    }
    
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PeriodIndicator = "PeriodIndicator";
    public static final String PlantID = "PlantID";
    public static final String RecordPoint = "RecordPoint";
    public static final String SafetyStock = "SafetyStock";
    /**
     * Column keys map to identical column names; getColumnNameByKey returns null for a key not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodIndicator", PeriodIndicator);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RecordPoint", RecordPoint);
        key2ColumnNames.put("SafetyStock", SafetyStock);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RecordPoint and SafetyStock are both read as BigDecimal from the current row.
     */
    public BigDecimal getRecordPoint() throws Throwable {
        return value_BigDecimal(RecordPoint);
    }
    
    public BigDecimal getSafetyStock() throws Throwable {
        return value_BigDecimal(SafetyStock);
    }
    
    /**
     * The OID column value is the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call. Typical use chains PlantID, MaterialID and
     * PeriodIndicator, then calls load or loadFirst.
     */
    public static EPP_Predict_PredictHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Predict_PredictHead_Loader(context);
    }
}
