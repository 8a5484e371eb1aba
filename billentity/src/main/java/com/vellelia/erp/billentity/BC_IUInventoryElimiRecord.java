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
 * BC_IUInventoryElimiRecord(BC_IUInventoryElimiRecord)<br>
 * 
 * @author 示例团队
 */
public class BC_IUInventoryElimiRecord extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which attaches the document that the setters
     * write to.
     */
    protected BC_IUInventoryElimiRecord() {}

    /**
     * Form key matched in parseDocument. The constants that follow are the header field keys
     * passed to setValue.
     */
    public static final String BC_IUInventoryElimiRecord = "BC_IUInventoryElimiRecord";
    /**
     * The chart, consolidation-unit, partner-unit, dimension, version, voucher and voucher-type
     * fields are Long IDs. FiscalYear, FiscalPeriod and FiscalYearPeriod are ints.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String ReversalVoucherSOID = "ReversalVoucherSOID";
    public static final String VersionID = "VersionID";
    public static final String VoucherSOID = "VoucherSOID";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    /**
     * Throws a RuntimeException unless the form's source key is BC_IUInventoryElimiRecord, then
     * wraps the document in a new entity.
     */
    public static BC_IUInventoryElimiRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_IUInventoryElimiRecord)) {
            throw new RuntimeException("数据对象不是BC_IUInventoryElimiRecord(BC_IUInventoryElimiRecord)的数据对象,无法生成BC_IUInventoryElimiRecord(BC_IUInventoryElimiRecord)实体.");
        }
        BC_IUInventoryElimiRecord result = new BC_IUInventoryElimiRecord();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one header value through setValue and returns this, so a record can be
     * filled in one chain.
     */
    public BC_IUInventoryElimiRecord setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public BC_IUInventoryElimiRecord setConsUnitID(Long value) throws Throwable {
        setValue(ConsUnitID, value);
        return this;
    }
    
    public BC_IUInventoryElimiRecord setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a period value can never be passed as null here, unlike the Long
     * ID setters.
     */
    public BC_IUInventoryElimiRecord setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public BC_IUInventoryElimiRecord setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is set independently of FiscalYear and FiscalPeriod, so the caller must
     * keep the three values consistent.
     */
    public BC_IUInventoryElimiRecord setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public BC_IUInventoryElimiRecord setPartnerConsUnitID(Long value) throws Throwable {
        setValue(PartnerConsUnitID, value);
        return this;
    }
    
    /**
     * Sets the reversal voucher's SOID, a separate field from VoucherSOID, so both can be stored
     * on one record.
     */
    public BC_IUInventoryElimiRecord setReversalVoucherSOID(Long value) throws Throwable {
        setValue(ReversalVoucherSOID, value);
        return this;
    }
    
    public BC_IUInventoryElimiRecord setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    /**
     * Sets the SOID of the voucher linked to this record.
     */
    public BC_IUInventoryElimiRecord setVoucherSOID(Long value) throws Throwable {
        setValue(VoucherSOID, value);
        return this;
    }
    
    public BC_IUInventoryElimiRecord setVoucherTypeID(Long value) throws Throwable {
        setValue(VoucherTypeID, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This record has no detail tables, so a request for any table class fails.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No table type is registered for this record, so row creation always fails.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting a row fails for any argument, since this record holds no tables.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list of capacity 0, so callers that walk the table classes do nothing
        // for this record.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
