/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * BC_OffsetUnitToVoucher(BC_OffsetUnitToVoucher)<br>
 * 
 * @author 示例团队
 */
public class BC_OffsetUnitToVoucher extends AbstractBillEntity {
    /**
     * Protected, so other code gets instances through parseDocument instead of building an entity
     * with no document attached.
     */
    protected BC_OffsetUnitToVoucher() {}

    /**
     * This is the form key that parseDocument compares with the meta form's source key. Inside
     * this class, the bare name BC_OffsetUnitToVoucher in an expression resolves to this field,
     * not to the class.
     */
    public static final String BC_OffsetUnitToVoucher = "BC_OffsetUnitToVoucher";
    /**
     * Each key below is the field name passed to the inherited value_Long, value_Int and setValue
     * calls. Each string equals its constant's own name, so renaming a constant without changing
     * its value keeps the stored field the same.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String ConsUnit1ID = "ConsUnit1ID";
    public static final String ConsUnit2ID = "ConsUnit2ID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsTestRun = "IsTestRun";
    public static final String TaskID = "TaskID";
    public static final String VersionID = "VersionID";
    
    /**
     * Wraps an existing document only after checking its form. IDLookup.getSourceKey(metaForm)
     * must equal "BC_OffsetUnitToVoucher"; otherwise a RuntimeException is thrown and no entity is
     * built.
     */
    public static BC_OffsetUnitToVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_OffsetUnitToVoucher)) {
            throw new RuntimeException("数据对象不是BC_OffsetUnitToVoucher(BC_OffsetUnitToVoucher)的数据对象,无法生成BC_OffsetUnitToVoucher(BC_OffsetUnitToVoucher)实体.");
        }
        BC_OffsetUnitToVoucher result = new BC_OffsetUnitToVoucher();
        // The entity keeps the caller's document object itself, not a copy.
        result.document = doc;
        return result;
    }
    
    /**
     * Getters and setters come in pairs over one key. Each setter returns this so calls can be
     * chained, e.g. setFiscalYear(y).setFiscalPeriod(p).setIsTestRun(f).
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public BC_OffsetUnitToVoucher setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    public BC_OffsetUnitToVoucher setConsGroupID(Long value) throws Throwable {
        setValue(ConsGroupID, value);
        return this;
    }
    
    public Long getConsUnit1ID() throws Throwable {
        return value_Long(ConsUnit1ID);
    }
    
    public BC_OffsetUnitToVoucher setConsUnit1ID(Long value) throws Throwable {
        setValue(ConsUnit1ID, value);
        return this;
    }
    
    /**
     * ConsUnit2ID has only a getter here, so this entity reads that field but declares no setter
     * for it.
     */
    public Long getConsUnit2ID() throws Throwable {
        return value_Long(ConsUnit2ID);
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    public BC_OffsetUnitToVoucher setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * Fiscal period, fiscal year and IsTestRun are read as primitive int through value_Int, unlike
     * the ID fields, which come back as Long.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public BC_OffsetUnitToVoucher setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public BC_OffsetUnitToVoucher setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * IsTestRun is typed int, not boolean, in both its getter and its setter.
     */
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public BC_OffsetUnitToVoucher setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public Long getTaskID() throws Throwable {
        return value_Long(TaskID);
    }
    
    public BC_OffsetUnitToVoucher setTaskID(Long value) throws Throwable {
        setValue(TaskID, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public BC_OffsetUnitToVoucher setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    /**
     * This form has no detail tables, so asking for any table class ends in a RuntimeException
     * with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table type can be created or deleted on this entity: newTableEntity and deleteTableEntity
     * both throw for every argument.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the entity's detail-table classes. Nothing is added to the list, so it names none,
     * in line with the throwing table methods above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
