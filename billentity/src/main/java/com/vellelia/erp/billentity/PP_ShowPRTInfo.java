/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PP_ShowPRTInfo(PP_ShowPRTInfo)<br>
 * 
 * @author 示例团队
 */
public class PP_ShowPRTInfo extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which attaches the document that every getter
     * and setter below reads or writes.
     */
    protected PP_ShowPRTInfo() {}

    /**
     * Form key checked in parseDocument; each other constant is the exact string passed as the
     * field key to setValue or to a value_ reader.
     */
    public static final String PP_ShowPRTInfo = "PP_ShowPRTInfo";
    /**
     * Dates in this form are held as Long and paired with a time held as String, as
     * ActualFinishDate is paired with ActualFinishTime.
     */
    public static final String ActualFinishDate = "ActualFinishDate";
    public static final String ActualFinishTime = "ActualFinishTime";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String ActualStartTime = "ActualStartTime";
    /**
     * Read and written as a Long through value_Long and setValue.
     */
    public static final String ControlKeyForPRTID = "ControlKeyForPRTID";
    /**
     * FormKey has a setter below but no getter, so this class can write it and not read it back.
     */
    public static final String FormKey = "FormKey";
    /**
     * Quantity and use-value fields are BigDecimal, each with a unit field held as Long.
     */
    public static final String LeftQuantity = "LeftQuantity";
    public static final String LeftQuantityUnitID = "LeftQuantityUnitID";
    public static final String LeftUseValue = "LeftUseValue";
    public static final String LeftUseValueUnitID = "LeftUseValueUnitID";
    /**
     * The measuring point and its unit have setters only in this class.
     */
    public static final String MeasurePointUnitID = "MeasurePointUnitID";
    public static final String MeasuringPointSOID = "MeasuringPointSOID";
    public static final String MostEarlyFinishDate = "MostEarlyFinishDate";
    public static final String MostEarlyFinishTime = "MostEarlyFinishTime";
    public static final String MostEarlyStartDate = "MostEarlyStartDate";
    public static final String MostEarlyStartTime = "MostEarlyStartTime";
    public static final String MostLateFinishDate = "MostLateFinishDate";
    public static final String MostLateFinishTime = "MostLateFinishTime";
    public static final String MostLateStartDate = "MostLateStartDate";
    public static final String MostLateStartTime = "MostLateStartTime";
    /**
     * Offsets are Long values, each with its own unit field that, unlike most quantity units, can
     * be both read and written here.
     */
    public static final String OffsetToEnd = "OffsetToEnd";
    public static final String OffsetToEndUnitID = "OffsetToEndUnitID";
    public static final String OffsetToStart = "OffsetToStart";
    public static final String OffsetToStartUnitID = "OffsetToStartUnitID";
    /**
     * PRTID and PRTIDItemKey can be set through this class but have no getter.
     */
    public static final String PRTID = "PRTID";
    public static final String PRTIDItemKey = "PRTIDItemKey";
    public static final String PRTSequence = "PRTSequence";
    public static final String Quantity = "Quantity";
    public static final String QuantityUnitID = "QuantityUnitID";
    public static final String RealQuantity = "RealQuantity";
    public static final String RealQuantityUnitID = "RealQuantityUnitID";
    public static final String RealUseValue = "RealUseValue";
    public static final String RealUseValueUnitID = "RealUseValueUnitID";
    /**
     * RefEndDate and RefStartDate are held as String, not as Long like the other date fields.
     */
    public static final String RefEndDate = "RefEndDate";
    public static final String RefStartDate = "RefStartDate";
    public static final String StandardTextKeyID = "StandardTextKeyID";
    public static final String StdQuantity = "StdQuantity";
    public static final String StdQuantityFormulaKeyID = "StdQuantityFormulaKeyID";
    public static final String StdQuantityUnitID = "StdQuantityUnitID";
    public static final String StdUseValue = "StdUseValue";
    public static final String StdUseValueFormulaKeyID = "StdUseValueFormulaKeyID";
    public static final String StdUseValueUnitID = "StdUseValueUnitID";
    public static final String UseValue = "UseValue";
    public static final String UseValueUnitID = "UseValueUnitID";
    
    public static PP_ShowPRTInfo parseEntity(RichDocumentContext _context) throws Throwable {
        // Only unwraps the rich document from the context; the form check happens in
        // parseDocument.
        PP_ShowPRTInfo result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_ShowPRTInfo parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with a RuntimeException, so a returned entity
        // always wraps a PP_ShowPRTInfo document.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ShowPRTInfo)) {
            throw new RuntimeException("数据对象不是PP_ShowPRTInfo(PP_ShowPRTInfo)的数据对象,无法生成PP_ShowPRTInfo(PP_ShowPRTInfo)实体.");
        }
        PP_ShowPRTInfo result = new PP_ShowPRTInfo();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns the Long read through value_Long; this class does no conversion to a date type.
     */
    public Long getActualFinishDate() throws Throwable {
        return value_Long(ActualFinishDate);
    }
    
    /**
     * Writes through setValue and returns this, so calls chain:
     * setActualFinishDate(d).setActualFinishTime(t) sets both fields on the same document.
     */
    public PP_ShowPRTInfo setActualFinishDate(Long value) throws Throwable {
        setValue(ActualFinishDate, value);
        return this;
    }
    
    /**
     * The time of day is kept apart from the date, as a String.
     */
    public String getActualFinishTime() throws Throwable {
        return value_String(ActualFinishTime);
    }
    
    public PP_ShowPRTInfo setActualFinishTime(String value) throws Throwable {
        setValue(ActualFinishTime, value);
        return this;
    }
    
    /**
     * Start date, a Long like the finish date above and paired with ActualStartTime.
     */
    public Long getActualStartDate() throws Throwable {
        return value_Long(ActualStartDate);
    }
    
    public PP_ShowPRTInfo setActualStartDate(Long value) throws Throwable {
        setValue(ActualStartDate, value);
        return this;
    }
    
    /**
     * Start time as a String, the counterpart of ActualFinishTime.
     */
    public String getActualStartTime() throws Throwable {
        return value_String(ActualStartTime);
    }
    
    public PP_ShowPRTInfo setActualStartTime(String value) throws Throwable {
        setValue(ActualStartTime, value);
        return this;
    }
    
    /**
     * Control key held as a Long, with both getter and setter.
     */
    public Long getControlKeyForPRTID() throws Throwable {
        return value_Long(ControlKeyForPRTID);
    }
    
    public PP_ShowPRTInfo setControlKeyForPRTID(Long value) throws Throwable {
        setValue(ControlKeyForPRTID, value);
        return this;
    }
    
    /**
     * Write-only in this class; no matching getter exists.
     */
    public PP_ShowPRTInfo setFormKey(String value) throws Throwable {
        setValue(FormKey, value);
        return this;
    }
    
    /**
     * Returned through value_BigDecimal; its unit is read through getLeftQuantityUnitID, which has
     * no setter, so setting the amount leaves the unit as the document holds it.
     */
    public BigDecimal getLeftQuantity() throws Throwable {
        return value_BigDecimal(LeftQuantity);
    }
    
    public PP_ShowPRTInfo setLeftQuantity(BigDecimal value) throws Throwable {
        setValue(LeftQuantity, value);
        return this;
    }
    
    /**
     * Read-only here, as are the unit fields for LeftUseValue, Quantity, RealQuantity,
     * RealUseValue and UseValue.
     */
    public Long getLeftQuantityUnitID() throws Throwable {
        return value_Long(LeftQuantityUnitID);
    }
    
    /**
     * Remaining use value as a BigDecimal, with a read-only unit like the left quantity.
     */
    public BigDecimal getLeftUseValue() throws Throwable {
        return value_BigDecimal(LeftUseValue);
    }
    
    public PP_ShowPRTInfo setLeftUseValue(BigDecimal value) throws Throwable {
        setValue(LeftUseValue, value);
        return this;
    }
    
    public Long getLeftUseValueUnitID() throws Throwable {
        return value_Long(LeftUseValueUnitID);
    }
    
    /**
     * Write-only, like MeasuringPointSOID below.
     */
    public PP_ShowPRTInfo setMeasurePointUnitID(Long value) throws Throwable {
        setValue(MeasurePointUnitID, value);
        return this;
    }
    
    public PP_ShowPRTInfo setMeasuringPointSOID(Long value) throws Throwable {
        setValue(MeasuringPointSOID, value);
        return this;
    }
    
    /**
     * The earliest and latest start and finish fields follow the same Long date and String time
     * split as the actual dates.
     */
    public Long getMostEarlyFinishDate() throws Throwable {
        return value_Long(MostEarlyFinishDate);
    }
    
    public PP_ShowPRTInfo setMostEarlyFinishDate(Long value) throws Throwable {
        setValue(MostEarlyFinishDate, value);
        return this;
    }
    
    /**
     * Time for the earliest finish date, held as a String.
     */
    public String getMostEarlyFinishTime() throws Throwable {
        return value_String(MostEarlyFinishTime);
    }
    
    public PP_ShowPRTInfo setMostEarlyFinishTime(String value) throws Throwable {
        setValue(MostEarlyFinishTime, value);
        return this;
    }
    
    /**
     * Earliest start date as a Long, paired with MostEarlyStartTime.
     */
    public Long getMostEarlyStartDate() throws Throwable {
        return value_Long(MostEarlyStartDate);
    }
    
    public PP_ShowPRTInfo setMostEarlyStartDate(Long value) throws Throwable {
        setValue(MostEarlyStartDate, value);
        return this;
    }
    
    public String getMostEarlyStartTime() throws Throwable {
        return value_String(MostEarlyStartTime);
    }
    
    public PP_ShowPRTInfo setMostEarlyStartTime(String value) throws Throwable {
        setValue(MostEarlyStartTime, value);
        return this;
    }
    
    /**
     * Latest finish date as a Long, paired with MostLateFinishTime.
     */
    public Long getMostLateFinishDate() throws Throwable {
        return value_Long(MostLateFinishDate);
    }
    
    public PP_ShowPRTInfo setMostLateFinishDate(Long value) throws Throwable {
        setValue(MostLateFinishDate, value);
        return this;
    }
    
    public String getMostLateFinishTime() throws Throwable {
        return value_String(MostLateFinishTime);
    }
    
    public PP_ShowPRTInfo setMostLateFinishTime(String value) throws Throwable {
        setValue(MostLateFinishTime, value);
        return this;
    }
    
    /**
     * Latest start date as a Long, paired with MostLateStartTime.
     */
    public Long getMostLateStartDate() throws Throwable {
        return value_Long(MostLateStartDate);
    }
    
    public PP_ShowPRTInfo setMostLateStartDate(Long value) throws Throwable {
        setValue(MostLateStartDate, value);
        return this;
    }
    
    public String getMostLateStartTime() throws Throwable {
        return value_String(MostLateStartTime);
    }
    
    public PP_ShowPRTInfo setMostLateStartTime(String value) throws Throwable {
        setValue(MostLateStartTime, value);
        return this;
    }
    
    /**
     * Offset to the end as a Long; its unit is read and written through OffsetToEndUnitID.
     */
    public Long getOffsetToEnd() throws Throwable {
        return value_Long(OffsetToEnd);
    }
    
    public PP_ShowPRTInfo setOffsetToEnd(Long value) throws Throwable {
        setValue(OffsetToEnd, value);
        return this;
    }
    
    /**
     * Unlike the quantity units, this unit also has a setter.
     */
    public Long getOffsetToEndUnitID() throws Throwable {
        return value_Long(OffsetToEndUnitID);
    }
    
    public PP_ShowPRTInfo setOffsetToEndUnitID(Long value) throws Throwable {
        setValue(OffsetToEndUnitID, value);
        return this;
    }
    
    /**
     * Offset to the start as a Long, paired with OffsetToStartUnitID.
     */
    public Long getOffsetToStart() throws Throwable {
        return value_Long(OffsetToStart);
    }
    
    public PP_ShowPRTInfo setOffsetToStart(Long value) throws Throwable {
        setValue(OffsetToStart, value);
        return this;
    }
    
    public Long getOffsetToStartUnitID() throws Throwable {
        return value_Long(OffsetToStartUnitID);
    }
    
    public PP_ShowPRTInfo setOffsetToStartUnitID(Long value) throws Throwable {
        setValue(OffsetToStartUnitID, value);
        return this;
    }
    
    /**
     * Write-only in this class, like PRTIDItemKey below.
     */
    public PP_ShowPRTInfo setPRTID(Long value) throws Throwable {
        setValue(PRTID, value);
        return this;
    }
    
    public PP_ShowPRTInfo setPRTIDItemKey(String value) throws Throwable {
        setValue(PRTIDItemKey, value);
        return this;
    }
    
    /**
     * The sequence is held as a String, not as a number.
     */
    public String getPRTSequence() throws Throwable {
        return value_String(PRTSequence);
    }
    
    public PP_ShowPRTInfo setPRTSequence(String value) throws Throwable {
        setValue(PRTSequence, value);
        return this;
    }
    
    /**
     * Planned quantity as a BigDecimal; its unit comes from getQuantityUnitID, which has no
     * setter.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public PP_ShowPRTInfo setQuantity(BigDecimal value) throws Throwable {
        setValue(Quantity, value);
        return this;
    }
    
    public Long getQuantityUnitID() throws Throwable {
        return value_Long(QuantityUnitID);
    }
    
    /**
     * Real quantity as a BigDecimal, with a read-only unit field.
     */
    public BigDecimal getRealQuantity() throws Throwable {
        return value_BigDecimal(RealQuantity);
    }
    
    public PP_ShowPRTInfo setRealQuantity(BigDecimal value) throws Throwable {
        setValue(RealQuantity, value);
        return this;
    }
    
    public Long getRealQuantityUnitID() throws Throwable {
        return value_Long(RealQuantityUnitID);
    }
    
    /**
     * Real use value as a BigDecimal, with a read-only unit field.
     */
    public BigDecimal getRealUseValue() throws Throwable {
        return value_BigDecimal(RealUseValue);
    }
    
    public PP_ShowPRTInfo setRealUseValue(BigDecimal value) throws Throwable {
        setValue(RealUseValue, value);
        return this;
    }
    
    public Long getRealUseValueUnitID() throws Throwable {
        return value_Long(RealUseValueUnitID);
    }
    
    /**
     * Returns the String stored under RefEndDate, not a Long as the other date getters do.
     */
    public String getRefEndDate() throws Throwable {
        return value_String(RefEndDate);
    }
    
    public PP_ShowPRTInfo setRefEndDate(String value) throws Throwable {
        setValue(RefEndDate, value);
        return this;
    }
    
    /**
     * Start reference date, also a String.
     */
    public String getRefStartDate() throws Throwable {
        return value_String(RefStartDate);
    }
    
    public PP_ShowPRTInfo setRefStartDate(String value) throws Throwable {
        setValue(RefStartDate, value);
        return this;
    }
    
    /**
     * Standard text key held as a Long, with both getter and setter.
     */
    public Long getStandardTextKeyID() throws Throwable {
        return value_Long(StandardTextKeyID);
    }
    
    public PP_ShowPRTInfo setStandardTextKeyID(Long value) throws Throwable {
        setValue(StandardTextKeyID, value);
        return this;
    }
    
    /**
     * Standard quantity; it, its formula key and its unit can all be read and written here.
     */
    public BigDecimal getStdQuantity() throws Throwable {
        return value_BigDecimal(StdQuantity);
    }
    
    public PP_ShowPRTInfo setStdQuantity(BigDecimal value) throws Throwable {
        setValue(StdQuantity, value);
        return this;
    }
    
    public Long getStdQuantityFormulaKeyID() throws Throwable {
        return value_Long(StdQuantityFormulaKeyID);
    }
    
    public PP_ShowPRTInfo setStdQuantityFormulaKeyID(Long value) throws Throwable {
        setValue(StdQuantityFormulaKeyID, value);
        return this;
    }
    
    public Long getStdQuantityUnitID() throws Throwable {
        return value_Long(StdQuantityUnitID);
    }
    
    public PP_ShowPRTInfo setStdQuantityUnitID(Long value) throws Throwable {
        setValue(StdQuantityUnitID, value);
        return this;
    }
    
    /**
     * Standard use value; it, its formula key and its unit can all be read and written here.
     */
    public BigDecimal getStdUseValue() throws Throwable {
        return value_BigDecimal(StdUseValue);
    }
    
    public PP_ShowPRTInfo setStdUseValue(BigDecimal value) throws Throwable {
        setValue(StdUseValue, value);
        return this;
    }
    
    public Long getStdUseValueFormulaKeyID() throws Throwable {
        return value_Long(StdUseValueFormulaKeyID);
    }
    
    public PP_ShowPRTInfo setStdUseValueFormulaKeyID(Long value) throws Throwable {
        setValue(StdUseValueFormulaKeyID, value);
        return this;
    }
    
    public Long getStdUseValueUnitID() throws Throwable {
        return value_Long(StdUseValueUnitID);
    }
    
    public PP_ShowPRTInfo setStdUseValueUnitID(Long value) throws Throwable {
        setValue(StdUseValueUnitID, value);
        return this;
    }
    
    /**
     * Use value as a BigDecimal; its unit has a getter only.
     */
    public BigDecimal getUseValue() throws Throwable {
        return value_BigDecimal(UseValue);
    }
    
    public PP_ShowPRTInfo setUseValue(BigDecimal value) throws Throwable {
        setValue(UseValue, value);
        return this;
    }
    
    public Long getUseValueUnitID() throws Throwable {
        return value_Long(UseValueUnitID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // No detail tables belong to this form, so every table list request fails.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Any request for a new table row fails, since no table type exists here.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty, with capacity zero, since the form has no detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
