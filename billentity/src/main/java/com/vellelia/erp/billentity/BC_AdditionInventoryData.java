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
 * BC_AdditionInventoryData(BC_AdditionInventoryData)<br>
 * 
 * @author 示例团队
 */
public class BC_AdditionInventoryData extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances only from
     * parseDocument or parseEntity, which also attach the document.
     */
    protected BC_AdditionInventoryData() {}

    /**
     * Form key compared with the form's source key in parseDocument; the other constants are the
     * field keys passed to the inherited value_ and setValue calls.
     */
    public static final String BC_AdditionInventoryData = "BC_AdditionInventoryData";
    public static final String AccountChartID = "AccountChartID";
    public static final String BookValueMoney = "BookValueMoney";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String DimensionID = "DimensionID";
    public static final String FSItemID = "FSItemID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String VersionID = "VersionID";
    
    /**
     * Takes the rich document out of the context and runs the same key check as parseDocument, so
     * a context holding another form's document throws the same RuntimeException.
     */
    public static BC_AdditionInventoryData parseEntity(RichDocumentContext _context) throws Throwable {
        BC_AdditionInventoryData result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Refuses any document whose form source key differs from BC_AdditionInventoryData; no field
     * is read here, so an accepted document is wrapped as is and each later getter reads from it.
     */
    public static BC_AdditionInventoryData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AdditionInventoryData)) {
            throw new RuntimeException("数据对象不是BC_AdditionInventoryData(BC_AdditionInventoryData)的数据对象,无法生成BC_AdditionInventoryData(BC_AdditionInventoryData)实体.");
        }
        BC_AdditionInventoryData result = new BC_AdditionInventoryData();
        // Assigning the inherited document field is what ties every getter and setter of this
        // object to doc.
        result.document = doc;
        return result;
    }
    
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    /**
     * Each setter returns this, so calls chain:
     * setFiscalPeriod(3).setConsUnitID(id).setVersionID(v) writes three fields in one expression.
     */
    public BC_AdditionInventoryData setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    /**
     * Only written here; this class has no getter for BookValueMoney.
     */
    public BC_AdditionInventoryData setBookValueMoney(BigDecimal value) throws Throwable {
        setValue(BookValueMoney, value);
        return this;
    }
    
    public Long getConsUnitID() throws Throwable {
        return value_Long(ConsUnitID);
    }
    
    public BC_AdditionInventoryData setConsUnitID(Long value) throws Throwable {
        setValue(ConsUnitID, value);
        return this;
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    public BC_AdditionInventoryData setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    public BC_AdditionInventoryData setFSItemID(Long value) throws Throwable {
        setValue(FSItemID, value);
        return this;
    }
    
    /**
     * Returned as a primitive int through value_Int, unlike the ID getters, which return Long.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public BC_AdditionInventoryData setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public BC_AdditionInventoryData setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is a field of its own; nothing in this class derives it from FiscalYear and
     * FiscalPeriod or keeps the three in step, so a caller that sets one must set the others
     * itself.
     */
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public BC_AdditionInventoryData setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getPartnerConsUnitID() throws Throwable {
        return value_Long(PartnerConsUnitID);
    }
    
    public BC_AdditionInventoryData setPartnerConsUnitID(Long value) throws Throwable {
        setValue(PartnerConsUnitID, value);
        return this;
    }
    
    public Long getProductGroupID() throws Throwable {
        return value_Long(ProductGroupID);
    }
    
    public BC_AdditionInventoryData setProductGroupID(Long value) throws Throwable {
        setValue(ProductGroupID, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public BC_AdditionInventoryData setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    /**
     * No table entities belong to this form, so any class is rejected with a RuntimeException that
     * carries no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws, whatever class is asked for, because no table type belongs to this entity.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Always throws, whatever entity is passed.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list sized 0, so callers that loop over this entity's table classes do nothing.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
