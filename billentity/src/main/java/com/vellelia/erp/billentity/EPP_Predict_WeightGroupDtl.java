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
 * EPP_Predict_WeightGroupDtl(EPP_Predict_WeightGroupDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Predict_WeightGroupDtl extends AbstractTableEntity {
    /**
     * Table key set by the four-argument constructor and passed on by the loader.
     */
    public static final String EPP_Predict_WeightGroupDtl = "EPP_Predict_WeightGroupDtl";
    protected EPP_Predict_WeightGroupDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex with the given oid. The table key is fixed, and no bill entity is
     * assigned here.
     */
    public EPP_Predict_WeightGroupDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Predict_WeightGroupDtl;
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
    
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String WeightFactor = "WeightFactor";
    /**
     * Maps OID, SOID, Sequence and WeightFactor keys to identical column names; getColumnNameByKey
     * returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("WeightFactor", WeightFactor);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the weight as a BigDecimal from the current row.
     */
    public BigDecimal getWeightFactor() throws Throwable {
        return value_BigDecimal(WeightFactor);
    }
    
    /**
     * The OID column value is the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EPP_Predict_WeightGroupDtl_Loader for each call.
     */
    public static EPP_Predict_WeightGroupDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Predict_WeightGroupDtl_Loader(context);
    }
}
