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
 * EQM_SampleDrawingProcedureDtl(EQM_SampleDrawingProcedureDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_SampleDrawingProcedureDtl extends AbstractTableEntity {
    /**
     * Table name constant: load passes it to EntityContext.findTableEntityData, and the data
     * constructor assigns it to tableKey, so the lookup and the resulting entity name the same
     * table.
     */
    public static final String EQM_SampleDrawingProcedureDtl = "EQM_SampleDrawingProcedureDtl";
    /**
     * Protected no-arg constructor that only calls super(); unlike the data constructor, it sets
     * no tableKey here.
     */
    protected EQM_SampleDrawingProcedureDtl() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable. rowIndex picks the row and oid is the key kept with it.
     * Several entities can share one DataTable with different row indexes, as the loader's
     * loadList does.
     */
    public EQM_SampleDrawingProcedureDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Assigned after super(...) returns, which ties this entity to the table constant whatever
        // the superclass set.
        this.tableKey = EQM_SampleDrawingProcedureDtl;
    }
    
    /**
     * Returns the inherited billEntity field, which neither constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table declares no owning bill key. The plan and severity tables
     * instead return the sampling-scheme bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Field-key constants. Each one is also the column name it maps to in key2ColumnNames, so key
     * and column are the same string.
     */
    public static final String AQLPooledSamples = "AQLPooledSamples";
    public static final String AQLPrimaryStage = "AQLPrimaryStage";
    public static final String FactorPldSampSize = "FactorPldSampSize";
    public static final String FactorPrSampSize = "FactorPrSampSize";
    public static final String InspSeverityPoolStgID = "InspSeverityPoolStgID";
    public static final String InspSeverityPrimStgeID = "InspSeverityPrimStgeID";
    public static final String LotContainerID = "LotContainerID";
    public static final String NoOfSampsPoolStage = "NoOfSampsPoolStage";
    public static final String NoOfSampsPrimStage = "NoOfSampsPrimStage";
    public static final String NumberReserveSamples = "NumberReserveSamples";
    public static final String OID = "OID";
    public static final String PhysSampContPoolStgID = "PhysSampContPoolStgID";
    public static final String PhysSampContPrimStgID = "PhysSampContPrimStgID";
    public static final String ReserveSampleContainerID = "ReserveSampleContainerID";
    public static final String ReserveSampleMeasureUnitID = "ReserveSampleMeasureUnitID";
    public static final String ReserveSampleQuant = "ReserveSampleQuant";
    public static final String SampSchemePoolSmpStgID = "SampSchemePoolSmpStgID";
    public static final String SampSchemePrimStgeID = "SampSchemePrimStgeID";
    public static final String ToPartSampleNo = "ToPartSampleNo";
    /**
     * Static key-to-column map, filled once when the class loads. Every entry maps a key to an
     * identical string, and the loader's orderBy reads it too, so a key missing here cannot be
     * sorted on.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AQLPooledSamples", AQLPooledSamples);
        key2ColumnNames.put("AQLPrimaryStage", AQLPrimaryStage);
        key2ColumnNames.put("FactorPldSampSize", FactorPldSampSize);
        key2ColumnNames.put("FactorPrSampSize", FactorPrSampSize);
        key2ColumnNames.put("InspSeverityPoolStgID", InspSeverityPoolStgID);
        key2ColumnNames.put("InspSeverityPrimStgeID", InspSeverityPrimStgeID);
        key2ColumnNames.put("LotContainerID", LotContainerID);
        key2ColumnNames.put("NoOfSampsPoolStage", NoOfSampsPoolStage);
        key2ColumnNames.put("NoOfSampsPrimStage", NoOfSampsPrimStage);
        key2ColumnNames.put("NumberReserveSamples", NumberReserveSamples);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PhysSampContPoolStgID", PhysSampContPoolStgID);
        key2ColumnNames.put("PhysSampContPrimStgID", PhysSampContPrimStgID);
        key2ColumnNames.put("ReserveSampleContainerID", ReserveSampleContainerID);
        key2ColumnNames.put("ReserveSampleMeasureUnitID", ReserveSampleMeasureUnitID);
        key2ColumnNames.put("ReserveSampleQuant", ReserveSampleQuant);
        key2ColumnNames.put("SampSchemePoolSmpStgID", SampSchemePoolSmpStgID);
        key2ColumnNames.put("SampSchemePrimStgeID", SampSchemePrimStgeID);
        key2ColumnNames.put("ToPartSampleNo", ToPartSampleNo);
    }

    /**
     * Resolves a field key through key2ColumnNames; a key not in the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The AQL values for the pooled and primary stages are read as BigDecimal.
     */
    public BigDecimal getAQLPooledSamples() throws Throwable {
        return value_BigDecimal(AQLPooledSamples);
    }
    
    public BigDecimal getAQLPrimaryStage() throws Throwable {
        return value_BigDecimal(AQLPrimaryStage);
    }
    
    /**
     * Both sample-size factors are read as strings, not numbers, so callers must parse them before
     * doing arithmetic.
     */
    public String getFactorPldSampSize() throws Throwable {
        return value_String(FactorPldSampSize);
    }
    
    public String getFactorPrSampSize() throws Throwable {
        return value_String(FactorPrSampSize);
    }
    
    /**
     * Severity, container, sample-container and scheme columns are read as Long IDs that point at
     * other records.
     */
    public Long getInspSeverityPoolStgID() throws Throwable {
        return value_Long(InspSeverityPoolStgID);
    }
    
    public Long getInspSeverityPrimStgeID() throws Throwable {
        return value_Long(InspSeverityPrimStgeID);
    }
    
    public Long getLotContainerID() throws Throwable {
        return value_Long(LotContainerID);
    }
    
    /**
     * Stage sample counts and the reserve-sample count are read as primitive int through
     * value_Int.
     */
    public int getNoOfSampsPoolStage() throws Throwable {
        return value_Int(NoOfSampsPoolStage);
    }
    
    public int getNoOfSampsPrimStage() throws Throwable {
        return value_Int(NoOfSampsPrimStage);
    }
    
    public int getNumberReserveSamples() throws Throwable {
        return value_Int(NumberReserveSamples);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPhysSampContPoolStgID() throws Throwable {
        return value_Long(PhysSampContPoolStgID);
    }
    
    public Long getPhysSampContPrimStgID() throws Throwable {
        return value_Long(PhysSampContPrimStgID);
    }
    
    public Long getReserveSampleContainerID() throws Throwable {
        return value_Long(ReserveSampleContainerID);
    }
    
    public Long getReserveSampleMeasureUnitID() throws Throwable {
        return value_Long(ReserveSampleMeasureUnitID);
    }
    
    /**
     * The reserve quantity is a BigDecimal, and its unit comes from getReserveSampleMeasureUnitID.
     */
    public BigDecimal getReserveSampleQuant() throws Throwable {
        return value_BigDecimal(ReserveSampleQuant);
    }
    
    public Long getSampSchemePoolSmpStgID() throws Throwable {
        return value_Long(SampSchemePoolSmpStgID);
    }
    
    public Long getSampSchemePrimStgeID() throws Throwable {
        return value_Long(SampSchemePrimStgeID);
    }
    
    /**
     * The part-sample number is read as a string.
     */
    public String getToPartSampleNo() throws Throwable {
        return value_String(ToPartSampleNo);
    }
    
    /**
     * The primary key is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a filter builder bound to this context; filters are chained on it before one of its
     * load methods is called.
     */
    public static EQM_SampleDrawingProcedureDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_SampleDrawingProcedureDtl_Loader(context);
    }
    
    /**
     * Fetches rows by primary key. A null or zero-row result is passed to
     * throwTableEntityNotNullError along with the class and the requested key, before the entity
     * is built.
     */
    public static EQM_SampleDrawingProcedureDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_SampleDrawingProcedureDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_SampleDrawingProcedureDtl.class, primaryValue);
        }
        // Wraps row 0 and keeps primaryValue as the oid, instead of reading OID back from the row.
        return new EQM_SampleDrawingProcedureDtl(context, data, primaryValue, 0);
    }

}
