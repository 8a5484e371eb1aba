/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_SamplingProcedure(EQM_SamplingProcedure)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_SamplingProcedure extends AbstractTableEntity {
    /**
     * Table name constant: load uses it for the lookup, the data constructor assigns it to
     * tableKey, and the loader's constructor also receives it.
     */
    public static final String EQM_SamplingProcedure = "EQM_SamplingProcedure";
    protected EQM_SamplingProcedure() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, keyed by oid; tableKey is assigned after super(...) returns.
     */
    public EQM_SamplingProcedure(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_SamplingProcedure;
    }
    
    /**
     * Returns the inherited billEntity, which this class never assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null, because this table declares no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Field-key constants; each is also its column name in key2ColumnNames.
     */
    public static final String AQLValue = "AQLValue";
    public static final String Code = "Code";
    public static final String InspectionSeverityID = "InspectionSeverityID";
    public static final String IsNoInspectionStageChange = "IsNoInspectionStageChange";
    public static final String LotPercentage = "LotPercentage";
    public static final String OID = "OID";
    public static final String SampleSize = "SampleSize";
    public static final String SamplingSchemeID = "SamplingSchemeID";
    public static final String SamplingTypeID = "SamplingTypeID";
    /**
     * Identity map from key to column name, filled once at class load.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AQLValue", AQLValue);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("InspectionSeverityID", InspectionSeverityID);
        key2ColumnNames.put("IsNoInspectionStageChange", IsNoInspectionStageChange);
        key2ColumnNames.put("LotPercentage", LotPercentage);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SampleSize", SampleSize);
        key2ColumnNames.put("SamplingSchemeID", SamplingSchemeID);
        key2ColumnNames.put("SamplingTypeID", SamplingTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The AQL value is read as BigDecimal.
     */
    public BigDecimal getAQLValue() throws Throwable {
        return value_BigDecimal(AQLValue);
    }
    
    /**
     * Code is read as a string.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Severity, scheme and type columns are read as Long IDs.
     */
    public Long getInspectionSeverityID() throws Throwable {
        return value_Long(InspectionSeverityID);
    }
    
    /**
     * The stage-change flag is read as primitive int.
     */
    public int getIsNoInspectionStageChange() throws Throwable {
        return value_Int(IsNoInspectionStageChange);
    }
    
    /**
     * The lot percentage is a BigDecimal.
     */
    public BigDecimal getLotPercentage() throws Throwable {
        return value_BigDecimal(LotPercentage);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SampleSize is a BigDecimal here, while EQM_SamplingScheme_Plans reads its own SampleSize as
     * int, so values moved between the two need converting.
     */
    public BigDecimal getSampleSize() throws Throwable {
        return value_BigDecimal(SampleSize);
    }
    
    public Long getSamplingSchemeID() throws Throwable {
        return value_Long(SamplingSchemeID);
    }
    
    public Long getSamplingTypeID() throws Throwable {
        return value_Long(SamplingTypeID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts an EQM_SamplingProcedureLoader bound to this context, for filtering by OID or
     * SamplingSchemeID.
     */
    public static EQM_SamplingProcedureLoader loader(RichDocumentContext context) throws Throwable {
        return new EQM_SamplingProcedureLoader(context);
    }
    
    /**
     * Fetches rows by primary key; a null or empty result goes to throwTableEntityNotNullError
     * with the class and key.
     */
    public static EQM_SamplingProcedure load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_SamplingProcedure, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_SamplingProcedure.class, primaryValue);
        }
        // Wraps row 0, keeping primaryValue as its oid.
        return new EQM_SamplingProcedure(context, data, primaryValue, 0);
    }

}
