/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PM_MeasurementDocument(PM_MeasurementDocument)<br>
 * 
 * @author 示例团队
 */
public class PM_MeasurementDocument extends AbstractBillEntity {
    /**
     * Not public: instances come from parseDocument, which sets the document field before any
     * getter or setter can run.
     */
    protected PM_MeasurementDocument() {}

    /**
     * Form key that parseDocument compares with the form's source key; the constants after it are
     * field keys handed to setValue and to the value_ readers.
     */
    public static final String PM_MeasurementDocument = "PM_MeasurementDocument";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CodeGroup = "CodeGroup";
    public static final String CounterReading = "CounterReading";
    public static final String Difference = "Difference";
    public static final String EquipmentID = "EquipmentID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String IsCountBackwards = "IsCountBackwards";
    public static final String IsCounter = "IsCounter";
    public static final String IsDifferenceEnter = "IsDifferenceEnter";
    public static final String MeasRdg = "MeasRdg";
    public static final String MeasurementDate = "MeasurementDate";
    public static final String MeasurementTime = "MeasurementTime";
    public static final String MeasuringPointCategoryID = "MeasuringPointCategoryID";
    public static final String MeasuringPointID = "MeasuringPointID";
    public static final String MeasuringPostion = "MeasuringPostion";
    public static final String NotificationID = "NotificationID";
    public static final String OrderID = "OrderID";
    public static final String TargetValue = "TargetValue";
    public static final String TotalCtrReading = "TotalCtrReading";
    public static final String TotalCtrReads = "TotalCtrReads";
    /**
     * Wrapper for the single header row, built on first use and then kept; null means no header
     * row has been found yet.
     */
    private EPM_MeasurementDocument epm_measurementDocument;
    
    /**
     * Returns at once when the wrapper already exists. Otherwise reads the EPM_MeasurementDocument
     * table from the document and, if first() finds a row, wraps it using that row's OID and row
     * index 0. An empty table leaves the field null, so each later call reads the table again.
     */
    private void initEPM_MeasurementDocument() throws Throwable {
        if (epm_measurementDocument != null) {
            return;
        }
        DataTable rst = document.get_impl(EPM_MeasurementDocument.EPM_MeasurementDocument);
        if (rst.first()) {
            epm_measurementDocument = new EPM_MeasurementDocument(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPM_MeasurementDocument.EPM_MeasurementDocument);
        }
    }
    
    /**
     * Takes the rich document out of the context and leaves every check to parseDocument.
     */
    public static PM_MeasurementDocument parseEntity(RichDocumentContext _context) throws Throwable {
        PM_MeasurementDocument result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts only a form whose source key equals PM_MeasurementDocument; any other form, for
     * example one keyed PM_MeasuringPoint, raises a RuntimeException. The new entity holds just
     * the document, and no table is read here.
     */
    public static PM_MeasurementDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_MeasurementDocument)) {
            throw new RuntimeException("数据对象不是PM_MeasurementDocument(PM_MeasurementDocument)的数据对象,无法生成PM_MeasurementDocument(PM_MeasurementDocument)实体.");
        }
        PM_MeasurementDocument result = new PM_MeasurementDocument();
        result.document = doc;
        return result;
    }
    
    /**
     * Builds the header wrapper on demand; returns null when the header table has no rows.
     */
    public EPM_MeasurementDocument epm_measurementDocument() throws Throwable {
        initEPM_MeasurementDocument();
        return epm_measurementDocument;
    }
    
    /**
     * Each setter stores its value under the matching field key with setValue and returns this, so
     * calls chain, e.g. setEquipmentID(e).setMeasuringPointID(p).
     */
    public PM_MeasurementDocument setCharacteristicID(Long value) throws Throwable {
        setValue(CharacteristicID, value);
        return this;
    }
    
    public PM_MeasurementDocument setCodeGroup(String value) throws Throwable {
        setValue(CodeGroup, value);
        return this;
    }
    
    /**
     * Getters read through the typed value_ helpers; the helper must match the field's type, here
     * BigDecimal for the counter reading.
     */
    public BigDecimal getCounterReading() throws Throwable {
        return value_BigDecimal(CounterReading);
    }
    
    public PM_MeasurementDocument setCounterReading(BigDecimal value) throws Throwable {
        setValue(CounterReading, value);
        return this;
    }
    
    /**
     * Difference is read and written as BigDecimal, like the counter readings, so arithmetic on it
     * keeps decimal precision.
     */
    public BigDecimal getDifference() throws Throwable {
        return value_BigDecimal(Difference);
    }
    
    public PM_MeasurementDocument setDifference(BigDecimal value) throws Throwable {
        setValue(Difference, value);
        return this;
    }
    
    public PM_MeasurementDocument setEquipmentID(Long value) throws Throwable {
        setValue(EquipmentID, value);
        return this;
    }
    
    public PM_MeasurementDocument setFunctionalLocationID(Long value) throws Throwable {
        setValue(FunctionalLocationID, value);
        return this;
    }
    
    /**
     * The counter flags are ints, not booleans; callers compare the number, and the setters take
     * an int too.
     */
    public int getIsCountBackwards() throws Throwable {
        return value_Int(IsCountBackwards);
    }
    
    public PM_MeasurementDocument setIsCountBackwards(int value) throws Throwable {
        setValue(IsCountBackwards, value);
        return this;
    }
    
    public int getIsCounter() throws Throwable {
        return value_Int(IsCounter);
    }
    
    public PM_MeasurementDocument setIsCounter(int value) throws Throwable {
        setValue(IsCounter, value);
        return this;
    }
    
    public PM_MeasurementDocument setIsDifferenceEnter(int value) throws Throwable {
        setValue(IsDifferenceEnter, value);
        return this;
    }
    
    public PM_MeasurementDocument setMeasRdg(BigDecimal value) throws Throwable {
        setValue(MeasRdg, value);
        return this;
    }
    
    /**
     * The measurement date is a Long while the measurement time is a separate Timestamp field, so
     * a full moment needs both getMeasurementDate and getMeasurementTime.
     */
    public Long getMeasurementDate() throws Throwable {
        return value_Long(MeasurementDate);
    }
    
    public PM_MeasurementDocument setMeasurementDate(Long value) throws Throwable {
        setValue(MeasurementDate, value);
        return this;
    }
    
    public Timestamp getMeasurementTime() throws Throwable {
        return value_Timestamp(MeasurementTime);
    }
    
    public PM_MeasurementDocument setMeasurementTime(Timestamp value) throws Throwable {
        setValue(MeasurementTime, value);
        return this;
    }
    
    public PM_MeasurementDocument setMeasuringPointCategoryID(Long value) throws Throwable {
        setValue(MeasuringPointCategoryID, value);
        return this;
    }
    
    public Long getMeasuringPointID() throws Throwable {
        return value_Long(MeasuringPointID);
    }
    
    public PM_MeasurementDocument setMeasuringPointID(Long value) throws Throwable {
        setValue(MeasuringPointID, value);
        return this;
    }
    
    public PM_MeasurementDocument setMeasuringPostion(String value) throws Throwable {
        setValue(MeasuringPostion, value);
        return this;
    }
    
    public PM_MeasurementDocument setNotificationID(Long value) throws Throwable {
        setValue(NotificationID, value);
        return this;
    }
    
    public PM_MeasurementDocument setOrderID(Long value) throws Throwable {
        setValue(OrderID, value);
        return this;
    }
    
    public PM_MeasurementDocument setTargetValue(String value) throws Throwable {
        setValue(TargetValue, value);
        return this;
    }
    
    /**
     * TotalCtrReading and TotalCtrReads are two distinct BigDecimal fields with near-identical
     * keys; pick by the exact constant.
     */
    public BigDecimal getTotalCtrReading() throws Throwable {
        return value_BigDecimal(TotalCtrReading);
    }
    
    public PM_MeasurementDocument setTotalCtrReading(BigDecimal value) throws Throwable {
        setValue(TotalCtrReading, value);
        return this;
    }
    
    public BigDecimal getTotalCtrReads() throws Throwable {
        return value_BigDecimal(TotalCtrReads);
    }
    
    public PM_MeasurementDocument setTotalCtrReads(BigDecimal value) throws Throwable {
        setValue(TotalCtrReads, value);
        return this;
    }
    
    /**
     * Only the header class is accepted, and the list it returns always has exactly one slot; that
     * slot holds null when the header table is empty. Any other class raises a RuntimeException
     * with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_MeasurementDocument.class) {
            initEPM_MeasurementDocument();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epm_measurementDocument);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Adding a header row is never allowed: the header class gets "头表不能新增" (header table
        // cannot be added) and every other class gets "不存在的表类型" (no such table type).
        if (tableEntityClass == EPM_MeasurementDocument.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting is refused the same way: the header wrapper gets "头表不能删除" (header table cannot
        // be deleted), and anything else gets the no-such-table message.
        if (tableEntity instanceof EPM_MeasurementDocument) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single table class this bill exposes, in a list sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_MeasurementDocument.class);
        return result;
    }
    
}
