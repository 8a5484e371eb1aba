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
 * PeriodTypeDetailList(PeriodTypeDetailList)<br>
 * 
 * @author 示例团队
 */
public class PeriodTypeDetailList extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which checks the document's form first.
     */
    protected PeriodTypeDetailList() {}

    /**
     * Form key that parseDocument compares against; the constants after it are the field keys that
     * the matching setters hand to setValue.
     */
    public static final String PeriodTypeDetailList = "PeriodTypeDetailList";
    public static final String ClientID = "ClientID";
    public static final String EndDate = "EndDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String PeriodTypeID = "PeriodTypeID";
    public static final String StartDate = "StartDate";
    
    public static PeriodTypeDetailList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The document's meta form must resolve to this entity's form key. A document of any other
        // form is rejected with a RuntimeException rather than wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(PeriodTypeDetailList)) {
            throw new RuntimeException("数据对象不是PeriodTypeDetailList(PeriodTypeDetailList)的数据对象,无法生成PeriodTypeDetailList(PeriodTypeDetailList)实体.");
        }
        PeriodTypeDetailList result = new PeriodTypeDetailList();
        // The entity keeps a reference to the given document, so later setter calls write into
        // that same document.
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one field through setValue and returns this, so calls chain. For example,
     * setFiscalYear(2024).setFiscalPeriod(3) sets both fields on the same document.
     */
    public PeriodTypeDetailList setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Dates are passed in as Long values here, not as date objects. The same holds for StartDate
     * below.
     */
    public PeriodTypeDetailList setEndDate(Long value) throws Throwable {
        setValue(EndDate, value);
        return this;
    }
    
    /**
     * Fiscal period, fiscal year and the combined year-period field are plain ints, so none of
     * them can be left null through these setters.
     */
    public PeriodTypeDetailList setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public PeriodTypeDetailList setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public PeriodTypeDetailList setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public PeriodTypeDetailList setPeriodTypeID(Long value) throws Throwable {
        setValue(PeriodTypeID, value);
        return this;
    }
    
    public PeriodTypeDetailList setStartDate(Long value) throws Throwable {
        setValue(StartDate, value);
        return this;
    }
    
    /**
     * This form has no detail tables, so asking for any table class throws a RuntimeException with
     * no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting a detail row always fails with the "table type does not exist" message,
     * whatever argument is given.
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
     * Returns an empty collection, which matches the table methods above having no class to
     * accept.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
