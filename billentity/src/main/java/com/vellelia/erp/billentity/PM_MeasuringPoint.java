/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * PM_MeasuringPoint(PM_MeasuringPoint)<br>
 * 
 * @author 示例团队
 */
public class PM_MeasuringPoint extends AbstractBillEntity {
    /**
     * Not public; parseDocument is the way in and is the code that fills in the document.
     */
    protected PM_MeasuringPoint() {}

    /**
     * Form key checked in parseDocument; the remaining constants name fields for setValue and
     * value_ calls.
     */
    public static final String PM_MeasuringPoint = "PM_MeasuringPoint";
    public static final String CatalogTypeID = "CatalogTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicUnitID = "CharacteristicUnitID";
    public static final String CodeGroup = "CodeGroup";
    public static final String CodeGroupNotes = "CodeGroupNotes";
    public static final String CounterOverRead = "CounterOverRead";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String IsCountBackwards = "IsCountBackwards";
    public static final String IsCounter = "IsCounter";
    public static final String IsTransfer = "IsTransfer";
    public static final String MeasurePointObject = "MeasurePointObject";
    public static final String MeasuringPoint = "MeasuringPoint";
    public static final String MeasuringPointCategoryID = "MeasuringPointCategoryID";
    public static final String MeasuringPosition = "MeasuringPosition";
    public static final String Notes = "Notes";
    public static final String ReferenceLocationSOID = "ReferenceLocationSOID";
    /**
     * Header row wrapper, cached after the first read that finds a row and null until then.
     */
    private EPM_MeasuringPoint epm_measuringPoint;
    
    /**
     * Skips the work when the wrapper is cached. Otherwise takes the EPM_MeasuringPoint table and,
     * only when first() finds a row, builds the wrapper from that row's OID at index 0. With no
     * rows nothing is cached, so the next call looks again.
     */
    private void initEPM_MeasuringPoint() throws Throwable {
        if (epm_measuringPoint != null) {
            return;
        }
        DataTable rst = document.get_impl(EPM_MeasuringPoint.EPM_MeasuringPoint);
        if (rst.first()) {
            epm_measuringPoint = new EPM_MeasuringPoint(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPM_MeasuringPoint.EPM_MeasuringPoint);
        }
    }
    
    /**
     * Unwraps the context's rich document and lets parseDocument validate it.
     */
    public static PM_MeasuringPoint parseEntity(RichDocumentContext _context) throws Throwable {
        PM_MeasuringPoint result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * The form's source key must equal PM_MeasuringPoint, or a RuntimeException is raised. On
     * success only the document is stored, and the header is left to be read lazily.
     */
    public static PM_MeasuringPoint parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_MeasuringPoint)) {
            throw new RuntimeException("数据对象不是PM_MeasuringPoint(PM_MeasuringPoint)的数据对象,无法生成PM_MeasuringPoint(PM_MeasuringPoint)实体.");
        }
        PM_MeasuringPoint result = new PM_MeasuringPoint();
        result.document = doc;
        return result;
    }
    
    /**
     * May return null when the header table holds no rows.
     */
    public EPM_MeasuringPoint epm_measuringPoint() throws Throwable {
        initEPM_MeasuringPoint();
        return epm_measuringPoint;
    }
    
    /**
     * Setters write through setValue under the matching constant and return this, so several
     * fields can be set in one chain.
     */
    public PM_MeasuringPoint setCatalogTypeID(Long value) throws Throwable {
        setValue(CatalogTypeID, value);
        return this;
    }
    
    public PM_MeasuringPoint setCharacteristicID(Long value) throws Throwable {
        setValue(CharacteristicID, value);
        return this;
    }
    
    public PM_MeasuringPoint setCharacteristicUnitID(Long value) throws Throwable {
        setValue(CharacteristicUnitID, value);
        return this;
    }
    
    public PM_MeasuringPoint setCodeGroup(String value) throws Throwable {
        setValue(CodeGroup, value);
        return this;
    }
    
    public PM_MeasuringPoint setCodeGroupNotes(String value) throws Throwable {
        setValue(CodeGroupNotes, value);
        return this;
    }
    
    /**
     * The over-read value is a BigDecimal read with value_BigDecimal.
     */
    public BigDecimal getCounterOverRead() throws Throwable {
        return value_BigDecimal(CounterOverRead);
    }
    
    /**
     * The SOID fields for equipment, functional location and reference location all take Long keys
     * and are written independently.
     */
    public PM_MeasuringPoint setEquipmentSOID(Long value) throws Throwable {
        setValue(EquipmentSOID, value);
        return this;
    }
    
    public PM_MeasuringPoint setFunctionalLocationSOID(Long value) throws Throwable {
        setValue(FunctionalLocationSOID, value);
        return this;
    }
    
    /**
     * Flags on this bill are ints: IsCountBackwards is read here, while IsCounter and IsTransfer
     * are set with int values.
     */
    public int getIsCountBackwards() throws Throwable {
        return value_Int(IsCountBackwards);
    }
    
    public PM_MeasuringPoint setIsCounter(int value) throws Throwable {
        setValue(IsCounter, value);
        return this;
    }
    
    public PM_MeasuringPoint setIsTransfer(int value) throws Throwable {
        setValue(IsTransfer, value);
        return this;
    }
    
    public PM_MeasuringPoint setMeasurePointObject(String value) throws Throwable {
        setValue(MeasurePointObject, value);
        return this;
    }
    
    /**
     * The point's identifier text, read as a String.
     */
    public String getMeasuringPoint() throws Throwable {
        return value_String(MeasuringPoint);
    }
    
    public PM_MeasuringPoint setMeasuringPointCategoryID(Long value) throws Throwable {
        setValue(MeasuringPointCategoryID, value);
        return this;
    }
    
    public PM_MeasuringPoint setMeasuringPosition(String value) throws Throwable {
        setValue(MeasuringPosition, value);
        return this;
    }
    
    public PM_MeasuringPoint setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    public PM_MeasuringPoint setReferenceLocationSOID(Long value) throws Throwable {
        setValue(ReferenceLocationSOID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Header class only; the one-element list holds null if no header row exists, and any
        // other class gets a RuntimeException without a message.
        if (tableEntityClass == EPM_MeasuringPoint.class) {
            initEPM_MeasuringPoint();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epm_measuringPoint);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Header rows cannot be added ("头表不能新增"); unknown classes get "不存在的表类型" (no such table
        // type).
        if (tableEntityClass == EPM_MeasuringPoint.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Header rows cannot be deleted ("头表不能删除"); other entities get the no-such-table message.
        if (tableEntity instanceof EPM_MeasuringPoint) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table class, in a list sized for exactly that one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_MeasuringPoint.class);
        return result;
    }
    
    /**
     * Builds a fresh loader and loads by key, so a missing point is reported by the loader's null
     * handling; the loader's protected constructor is reachable here because both classes share
     * the package.
     */
    public static PM_MeasuringPoint load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_MeasuringPoint_Loader(context).load(primaryValue);
    }
    
}
