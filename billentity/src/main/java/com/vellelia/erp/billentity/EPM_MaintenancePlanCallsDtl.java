/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_MaintenancePlanCallsDtl(EPM_MaintenancePlanCallsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenancePlanCallsDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. Inside the class the bare name EPM_MaintenancePlanCallsDtl refers
     * to this String field, not to the type, so the 4-argument constructor and load use it as the
     * key, while EPM_MaintenancePlanCallsDtl.class names the type. The loader also passes this key
     * to its superclass.
     */
    public static final String EPM_MaintenancePlanCallsDtl = "EPM_MaintenancePlanCallsDtl";
    /**
     * Calls super() and sets no row, bill entity or table key. Because it is protected, only this
     * package and subclasses can reach it.
     */
    protected EPM_MaintenancePlanCallsDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table held by a bill document. The superclass receives the
     * context, table, oid and row index, and this constructor then records the owning bill entity
     * and the table key under which the parent document stores the table. getTableEntitie calls it
     * with the row index it found by filtering on OID.
     */
    public EPM_MaintenancePlanCallsDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows fetched directly by key or by loader conditions rather than through a bill. It
     * assigns no bill entity and fixes the table key to this table's own name.
     */
    public EPM_MaintenancePlanCallsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenancePlanCallsDtl;
    }
    
    /**
     * Returns the bill entity stored by the 6-argument constructor. The 4-argument constructor
     * does not assign this field.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports which bill this table belongs to by returning the key constant of
     * PM_ScheduleMaintaincePlan. EPM_MaintenancePlanCycle instead reports PM_MaintenancePlan.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_ScheduleMaintaincePlan.PM_ScheduleMaintaincePlan;
    }
    
    /**
     * Each column key constant holds exactly its own name as text. The same strings serve as keys
     * in key2ColumnNames and as the column names passed to the value_* readers and to
     * valueByColumnName.
     */
    public static final String AbsoluteOffset = "AbsoluteOffset";
    public static final String AbsoluteShiftReader = "AbsoluteShiftReader";
    public static final String ActualVariance = "ActualVariance";
    public static final String AnnualEstimate = "AnnualEstimate";
    public static final String CallDate = "CallDate";
    public static final String CallObjectKey = "CallObjectKey";
    public static final String CalledBy = "CalledBy";
    public static final String CompleteCounterReader = "CompleteCounterReader";
    public static final String CompletionDate = "CompletionDate";
    public static final String CompletionTime = "CompletionTime";
    public static final String CycleCount = "CycleCount";
    public static final String CycleFactorDtl = "CycleFactorDtl";
    public static final String CycleLengthCounterUnit = "CycleLengthCounterUnit";
    public static final String CycleOffsetDtl = "CycleOffsetDtl";
    public static final String DateArray = "DateArray";
    public static final String DtlCycleStartDate = "DtlCycleStartDate";
    public static final String DuePackageBillDtlID = "DuePackageBillDtlID";
    public static final String DuePackageSetSeq = "DuePackageSetSeq";
    public static final String DuePackages = "DuePackages";
    public static final String EffectiveShiftReader = "EffectiveShiftReader";
    public static final String FixDate = "FixDate";
    public static final String IsUpdate = "IsUpdate";
    public static final String LastCallDate = "LastCallDate";
    public static final String LastDocDate = "LastDocDate";
    public static final String LastDocReader = "LastDocReader";
    public static final String LastReads = "LastReads";
    public static final String NextCounterReader = "NextCounterReader";
    public static final String NextReads = "NextReads";
    public static final String OID = "OID";
    public static final String OffSetDtl = "OffSetDtl";
    public static final String PlanningDate = "PlanningDate";
    public static final String PreCompleteDate = "PreCompleteDate";
    public static final String PreCounterReader = "PreCounterReader";
    public static final String PrePlanningDate = "PrePlanningDate";
    public static final String RefItemIDBillID = "RefItemIDBillID";
    public static final String RelativePer = "RelativePer";
    public static final String RelativeShift = "RelativeShift";
    public static final String SOID = "SOID";
    public static final String SchedulingIndicatorDtl = "SchedulingIndicatorDtl";
    public static final String SchedulingStatus = "SchedulingStatus";
    public static final String SchedulingType = "SchedulingType";
    public static final String SchedulingTypeAndStatus = "SchedulingTypeAndStatus";
    public static final String Sequence = "Sequence";
    public static final String TolerancePer = "TolerancePer";
    public static final String ToleranceValue = "ToleranceValue";
    public static final String UnitID = "UnitID";
    /**
     * Maps a field key to its column name and is filled once in the static block. Every entry maps
     * a string to the constant with identical text, so a lookup returns its argument for the 46
     * listed keys and null for any other key. getColumnNameByKey and the loader's orderBy both
     * read this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AbsoluteOffset", AbsoluteOffset);
        key2ColumnNames.put("AbsoluteShiftReader", AbsoluteShiftReader);
        key2ColumnNames.put("ActualVariance", ActualVariance);
        key2ColumnNames.put("AnnualEstimate", AnnualEstimate);
        key2ColumnNames.put("CallDate", CallDate);
        key2ColumnNames.put("CallObjectKey", CallObjectKey);
        key2ColumnNames.put("CalledBy", CalledBy);
        key2ColumnNames.put("CompleteCounterReader", CompleteCounterReader);
        key2ColumnNames.put("CompletionDate", CompletionDate);
        key2ColumnNames.put("CompletionTime", CompletionTime);
        key2ColumnNames.put("CycleCount", CycleCount);
        key2ColumnNames.put("CycleFactorDtl", CycleFactorDtl);
        key2ColumnNames.put("CycleLengthCounterUnit", CycleLengthCounterUnit);
        key2ColumnNames.put("CycleOffsetDtl", CycleOffsetDtl);
        key2ColumnNames.put("DateArray", DateArray);
        key2ColumnNames.put("DtlCycleStartDate", DtlCycleStartDate);
        key2ColumnNames.put("DuePackageBillDtlID", DuePackageBillDtlID);
        key2ColumnNames.put("DuePackageSetSeq", DuePackageSetSeq);
        key2ColumnNames.put("DuePackages", DuePackages);
        key2ColumnNames.put("EffectiveShiftReader", EffectiveShiftReader);
        key2ColumnNames.put("FixDate", FixDate);
        key2ColumnNames.put("IsUpdate", IsUpdate);
        key2ColumnNames.put("LastCallDate", LastCallDate);
        key2ColumnNames.put("LastDocDate", LastDocDate);
        key2ColumnNames.put("LastDocReader", LastDocReader);
        key2ColumnNames.put("LastReads", LastReads);
        key2ColumnNames.put("NextCounterReader", NextCounterReader);
        key2ColumnNames.put("NextReads", NextReads);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OffSetDtl", OffSetDtl);
        key2ColumnNames.put("PlanningDate", PlanningDate);
        key2ColumnNames.put("PreCompleteDate", PreCompleteDate);
        key2ColumnNames.put("PreCounterReader", PreCounterReader);
        key2ColumnNames.put("PrePlanningDate", PrePlanningDate);
        key2ColumnNames.put("RefItemIDBillID", RefItemIDBillID);
        key2ColumnNames.put("RelativePer", RelativePer);
        key2ColumnNames.put("RelativeShift", RelativeShift);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SchedulingIndicatorDtl", SchedulingIndicatorDtl);
        key2ColumnNames.put("SchedulingStatus", SchedulingStatus);
        key2ColumnNames.put("SchedulingType", SchedulingType);
        key2ColumnNames.put("SchedulingTypeAndStatus", SchedulingTypeAndStatus);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("TolerancePer", TolerancePer);
        key2ColumnNames.put("ToleranceValue", ToleranceValue);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Resolves a field key through key2ColumnNames. A key the map does not hold, including a
     * differently cased one such as "oid", gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the current row's column through the value_* reader that matches the
     * column's Java type. AbsoluteOffset is read as an int.
     */
    public int getAbsoluteOffset() throws Throwable {
        return value_Int(AbsoluteOffset);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls can be chained, as
     * in row.setAbsoluteOffset(2).setRelativeShift(1).
     */
    public EPM_MaintenancePlanCallsDtl setAbsoluteOffset(int value) throws Throwable {
        valueByColumnName(AbsoluteOffset, value);
        return this;
    }
    
    /**
     * AbsoluteShiftReader, like the other *Reader columns here, is read as a BigDecimal, which
     * keeps decimal digits that an int column would not.
     */
    public BigDecimal getAbsoluteShiftReader() throws Throwable {
        return value_BigDecimal(AbsoluteShiftReader);
    }
    
    public EPM_MaintenancePlanCallsDtl setAbsoluteShiftReader(BigDecimal value) throws Throwable {
        valueByColumnName(AbsoluteShiftReader, value);
        return this;
    }
    
    /**
     * ActualVariance can be written but has no getter in this class. DuePackages,
     * SchedulingTypeAndStatus and UnitID are the other columns with a setter and no getter.
     */
    public EPM_MaintenancePlanCallsDtl setActualVariance(int value) throws Throwable {
        valueByColumnName(ActualVariance, value);
        return this;
    }
    
    public BigDecimal getAnnualEstimate() throws Throwable {
        return value_BigDecimal(AnnualEstimate);
    }
    
    public EPM_MaintenancePlanCallsDtl setAnnualEstimate(BigDecimal value) throws Throwable {
        valueByColumnName(AnnualEstimate, value);
        return this;
    }
    
    /**
     * CallDate is read as a Long, as is every other column here whose key ends in Date.
     * CompletionTime is the one column read as a Timestamp.
     */
    public Long getCallDate() throws Throwable {
        return value_Long(CallDate);
    }
    
    public EPM_MaintenancePlanCallsDtl setCallDate(Long value) throws Throwable {
        valueByColumnName(CallDate, value);
        return this;
    }
    
    public String getCallObjectKey() throws Throwable {
        return value_String(CallObjectKey);
    }
    
    public EPM_MaintenancePlanCallsDtl setCallObjectKey(String value) throws Throwable {
        valueByColumnName(CallObjectKey, value);
        return this;
    }
    
    /**
     * CalledBy is a Long column with the same Java type as the *Date columns, so the compiler
     * cannot catch a mix-up between them.
     */
    public Long getCalledBy() throws Throwable {
        return value_Long(CalledBy);
    }
    
    public EPM_MaintenancePlanCallsDtl setCalledBy(Long value) throws Throwable {
        valueByColumnName(CalledBy, value);
        return this;
    }
    
    /**
     * CompleteCounterReader can be read but not assigned through a typed method, because the class
     * has no matching setter.
     */
    public BigDecimal getCompleteCounterReader() throws Throwable {
        return value_BigDecimal(CompleteCounterReader);
    }
    
    public Long getCompletionDate() throws Throwable {
        return value_Long(CompletionDate);
    }
    
    public EPM_MaintenancePlanCallsDtl setCompletionDate(Long value) throws Throwable {
        valueByColumnName(CompletionDate, value);
        return this;
    }
    
    public Timestamp getCompletionTime() throws Throwable {
        return value_Timestamp(CompletionTime);
    }
    
    public EPM_MaintenancePlanCallsDtl setCompletionTime(Timestamp value) throws Throwable {
        valueByColumnName(CompletionTime, value);
        return this;
    }
    
    public BigDecimal getCycleCount() throws Throwable {
        return value_BigDecimal(CycleCount);
    }
    
    public EPM_MaintenancePlanCallsDtl setCycleCount(BigDecimal value) throws Throwable {
        valueByColumnName(CycleCount, value);
        return this;
    }
    
    public BigDecimal getCycleFactorDtl() throws Throwable {
        return value_BigDecimal(CycleFactorDtl);
    }
    
    public EPM_MaintenancePlanCallsDtl setCycleFactorDtl(BigDecimal value) throws Throwable {
        valueByColumnName(CycleFactorDtl, value);
        return this;
    }
    
    public BigDecimal getCycleLengthCounterUnit() throws Throwable {
        return value_BigDecimal(CycleLengthCounterUnit);
    }
    
    public EPM_MaintenancePlanCallsDtl setCycleLengthCounterUnit(BigDecimal value) throws Throwable {
        valueByColumnName(CycleLengthCounterUnit, value);
        return this;
    }
    
    /**
     * CycleOffsetDtl and OffSetDtl are separate int columns, and writing one leaves the other
     * unchanged.
     */
    public int getCycleOffsetDtl() throws Throwable {
        return value_Int(CycleOffsetDtl);
    }
    
    public EPM_MaintenancePlanCallsDtl setCycleOffsetDtl(int value) throws Throwable {
        valueByColumnName(CycleOffsetDtl, value);
        return this;
    }
    
    /**
     * DateArray is held as a single String. This class does not parse or split it, and neither
     * does it split LastReads or NextReads.
     */
    public String getDateArray() throws Throwable {
        return value_String(DateArray);
    }
    
    public EPM_MaintenancePlanCallsDtl setDateArray(String value) throws Throwable {
        valueByColumnName(DateArray, value);
        return this;
    }
    
    public Long getDtlCycleStartDate() throws Throwable {
        return value_Long(DtlCycleStartDate);
    }
    
    public EPM_MaintenancePlanCallsDtl setDtlCycleStartDate(Long value) throws Throwable {
        valueByColumnName(DtlCycleStartDate, value);
        return this;
    }
    
    /**
     * DuePackageBillDtlID is typed String even though its key ends in ID. RefItemIDBillID is also
     * a String, while CalledBy and UnitID are Long.
     */
    public String getDuePackageBillDtlID() throws Throwable {
        return value_String(DuePackageBillDtlID);
    }
    
    public EPM_MaintenancePlanCallsDtl setDuePackageBillDtlID(String value) throws Throwable {
        valueByColumnName(DuePackageBillDtlID, value);
        return this;
    }
    
    public int getDuePackageSetSeq() throws Throwable {
        return value_Int(DuePackageSetSeq);
    }
    
    public EPM_MaintenancePlanCallsDtl setDuePackageSetSeq(int value) throws Throwable {
        valueByColumnName(DuePackageSetSeq, value);
        return this;
    }
    
    public EPM_MaintenancePlanCallsDtl setDuePackages(String value) throws Throwable {
        valueByColumnName(DuePackages, value);
        return this;
    }
    
    public BigDecimal getEffectiveShiftReader() throws Throwable {
        return value_BigDecimal(EffectiveShiftReader);
    }
    
    public EPM_MaintenancePlanCallsDtl setEffectiveShiftReader(BigDecimal value) throws Throwable {
        valueByColumnName(EffectiveShiftReader, value);
        return this;
    }
    
    public Long getFixDate() throws Throwable {
        return value_Long(FixDate);
    }
    
    public EPM_MaintenancePlanCallsDtl setFixDate(Long value) throws Throwable {
        valueByColumnName(FixDate, value);
        return this;
    }
    
    /**
     * IsUpdate is read and written as an int, not a boolean, so callers choose the numeric values.
     */
    public int getIsUpdate() throws Throwable {
        return value_Int(IsUpdate);
    }
    
    public EPM_MaintenancePlanCallsDtl setIsUpdate(int value) throws Throwable {
        valueByColumnName(IsUpdate, value);
        return this;
    }
    
    public Long getLastCallDate() throws Throwable {
        return value_Long(LastCallDate);
    }
    
    public EPM_MaintenancePlanCallsDtl setLastCallDate(Long value) throws Throwable {
        valueByColumnName(LastCallDate, value);
        return this;
    }
    
    public Long getLastDocDate() throws Throwable {
        return value_Long(LastDocDate);
    }
    
    public EPM_MaintenancePlanCallsDtl setLastDocDate(Long value) throws Throwable {
        valueByColumnName(LastDocDate, value);
        return this;
    }
    
    public BigDecimal getLastDocReader() throws Throwable {
        return value_BigDecimal(LastDocReader);
    }
    
    public EPM_MaintenancePlanCallsDtl setLastDocReader(BigDecimal value) throws Throwable {
        valueByColumnName(LastDocReader, value);
        return this;
    }
    
    public String getLastReads() throws Throwable {
        return value_String(LastReads);
    }
    
    public EPM_MaintenancePlanCallsDtl setLastReads(String value) throws Throwable {
        valueByColumnName(LastReads, value);
        return this;
    }
    
    public BigDecimal getNextCounterReader() throws Throwable {
        return value_BigDecimal(NextCounterReader);
    }
    
    public EPM_MaintenancePlanCallsDtl setNextCounterReader(BigDecimal value) throws Throwable {
        valueByColumnName(NextCounterReader, value);
        return this;
    }
    
    public String getNextReads() throws Throwable {
        return value_String(NextReads);
    }
    
    public EPM_MaintenancePlanCallsDtl setNextReads(String value) throws Throwable {
        valueByColumnName(NextReads, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter. primaryID returns the value read here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getOffSetDtl() throws Throwable {
        return value_Int(OffSetDtl);
    }
    
    public EPM_MaintenancePlanCallsDtl setOffSetDtl(int value) throws Throwable {
        valueByColumnName(OffSetDtl, value);
        return this;
    }
    
    public Long getPlanningDate() throws Throwable {
        return value_Long(PlanningDate);
    }
    
    public EPM_MaintenancePlanCallsDtl setPlanningDate(Long value) throws Throwable {
        valueByColumnName(PlanningDate, value);
        return this;
    }
    
    public Long getPreCompleteDate() throws Throwable {
        return value_Long(PreCompleteDate);
    }
    
    public EPM_MaintenancePlanCallsDtl setPreCompleteDate(Long value) throws Throwable {
        valueByColumnName(PreCompleteDate, value);
        return this;
    }
    
    public BigDecimal getPreCounterReader() throws Throwable {
        return value_BigDecimal(PreCounterReader);
    }
    
    public EPM_MaintenancePlanCallsDtl setPreCounterReader(BigDecimal value) throws Throwable {
        valueByColumnName(PreCounterReader, value);
        return this;
    }
    
    public Long getPrePlanningDate() throws Throwable {
        return value_Long(PrePlanningDate);
    }
    
    public EPM_MaintenancePlanCallsDtl setPrePlanningDate(Long value) throws Throwable {
        valueByColumnName(PrePlanningDate, value);
        return this;
    }
    
    public String getRefItemIDBillID() throws Throwable {
        return value_String(RefItemIDBillID);
    }
    
    public EPM_MaintenancePlanCallsDtl setRefItemIDBillID(String value) throws Throwable {
        valueByColumnName(RefItemIDBillID, value);
        return this;
    }
    
    public int getRelativePer() throws Throwable {
        return value_Int(RelativePer);
    }
    
    public EPM_MaintenancePlanCallsDtl setRelativePer(int value) throws Throwable {
        valueByColumnName(RelativePer, value);
        return this;
    }
    
    public int getRelativeShift() throws Throwable {
        return value_Int(RelativeShift);
    }
    
    public EPM_MaintenancePlanCallsDtl setRelativeShift(int value) throws Throwable {
        valueByColumnName(RelativeShift, value);
        return this;
    }
    
    public int getSchedulingIndicatorDtl() throws Throwable {
        return value_Int(SchedulingIndicatorDtl);
    }
    
    public EPM_MaintenancePlanCallsDtl setSchedulingIndicatorDtl(int value) throws Throwable {
        valueByColumnName(SchedulingIndicatorDtl, value);
        return this;
    }
    
    public int getSchedulingStatus() throws Throwable {
        return value_Int(SchedulingStatus);
    }
    
    public EPM_MaintenancePlanCallsDtl setSchedulingStatus(int value) throws Throwable {
        valueByColumnName(SchedulingStatus, value);
        return this;
    }
    
    public int getSchedulingType() throws Throwable {
        return value_Int(SchedulingType);
    }
    
    public EPM_MaintenancePlanCallsDtl setSchedulingType(int value) throws Throwable {
        valueByColumnName(SchedulingType, value);
        return this;
    }
    
    /**
     * SchedulingTypeAndStatus is a String column, separate from the int columns SchedulingType and
     * SchedulingStatus. Setting one of them here does not touch the others.
     */
    public EPM_MaintenancePlanCallsDtl setSchedulingTypeAndStatus(String value) throws Throwable {
        valueByColumnName(SchedulingTypeAndStatus, value);
        return this;
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPM_MaintenancePlanCallsDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public int getTolerancePer() throws Throwable {
        return value_Int(TolerancePer);
    }
    
    public EPM_MaintenancePlanCallsDtl setTolerancePer(int value) throws Throwable {
        valueByColumnName(TolerancePer, value);
        return this;
    }
    
    public int getToleranceValue() throws Throwable {
        return value_Int(ToleranceValue);
    }
    
    public EPM_MaintenancePlanCallsDtl setToleranceValue(int value) throws Throwable {
        valueByColumnName(ToleranceValue, value);
        return this;
    }
    
    /**
     * UnitID is written as a Long and has no getter in this class.
     */
    public EPM_MaintenancePlanCallsDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * The entity's primary key is whatever the row's OID column holds, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table. Callers add conditions and ordering on the returned
     * loader and then call one of its load methods.
     */
    public static EPM_MaintenancePlanCallsDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MaintenancePlanCallsDtl_Loader(context);
    }
    
    /**
     * Looks up this table's data for the given key. A null or empty result goes to
     * throwTableEntityNotNullError with the class and key before any entity is built. Otherwise
     * row 0 of the result is wrapped, with primaryValue used as the oid.
     */
    public static EPM_MaintenancePlanCallsDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_MaintenancePlanCallsDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_MaintenancePlanCallsDtl.class, primaryValue);
        }
        return new EPM_MaintenancePlanCallsDtl(context, data, primaryValue, 0);
    }

    /**
     * Wraps the parent document's table stored under tableKey as a list of entities. A table that
     * is present, even with zero rows, yields an EntityArrayList built from the context, parent,
     * key, entity class and the caller's map. Only an absent table falls back to
     * EntityUtil.newSmallArrayList, and nothing is added to that list here.
     */
    public static List<EPM_MaintenancePlanCallsDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenancePlanCallsDtl> clz, final Map<Long, EPM_MaintenancePlanCallsDtl> map) throws Throwable {
        List<EPM_MaintenancePlanCallsDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenancePlanCallsDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row with the given OID.
     * fastFilter returns the indexes of the matching rows and only the first one is used; for
     * example, a result of {3, 7} makes the entity wrap row 3. The entity shares the document's
     * table instead of copying it.
     */
    public static EPM_MaintenancePlanCallsDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenancePlanCallsDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenancePlanCallsDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
