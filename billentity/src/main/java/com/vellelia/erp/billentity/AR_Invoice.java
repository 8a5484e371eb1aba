/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * AR_Invoice(AR_Invoice)<br>
 * 
 * @author 示例团队
 */
public class AR_Invoice extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside callers get instances from parseDocument or the
     * static load shortcut.
     */
    protected AR_Invoice() {}

    /**
     * This is the form key of the bill, which parseDocument checks and the loader passes on. The
     * other constants are field keys that the inherited value_ helpers read and setValue writes.
     */
    public static final String AR_Invoice = "AR_Invoice";
    public static final String Amount = "Amount";
    public static final String BillID = "BillID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String InvoiceType = "InvoiceType";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String PostStatus = "PostStatus";
    public static final String PostingDate = "PostingDate";
    public static final String ReversalDocumentID = "ReversalDocumentID";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String TaxAmount = "TaxAmount";
    public static final String TotalAmount = "TotalAmount";
    /**
     * Cache of EAR_InvoiceDtl rows, filled once by initEAR_InvoiceDtls. tableEntities hands out
     * this list itself, while ear_invoiceDtls() hands out a copy.
     */
    private List<EAR_InvoiceDtl> ear_invoiceDtls;
    /**
     * Any rows held here are removed from the cached list by deleteALLTmp before the next read.
     */
    private List<EAR_InvoiceDtl> ear_invoiceDtl_tmp;
    /**
     * Keyed by Long. It is created new and handed to getTableEntities together with the list load.
     */
    private Map<Long, EAR_InvoiceDtl> ear_invoiceDtlMap;
    /**
     * Set only after getTableEntities returns, so a load that throws leaves it false and the next
     * call tries again.
     */
    private boolean ear_invoiceDtl_init;
    
    /**
     * Loads the detail rows once per entity. Later calls return at once, even if the document
     * changed after the first load.
     */
    public void initEAR_InvoiceDtls() throws Throwable {
        if (ear_invoiceDtl_init) {
            return;
        }
        ear_invoiceDtlMap = new HashMap<>();
        ear_invoiceDtls = EAR_InvoiceDtl.getTableEntities(this.document.getContext(), this, EAR_InvoiceDtl.EAR_InvoiceDtl, EAR_InvoiceDtl.class, ear_invoiceDtlMap);
        ear_invoiceDtl_init = true;
    }
    
    /**
     * Wraps doc as an AR_Invoice only if the form's source key equals "AR_Invoice". For example, a
     * document whose source key is A_A_MS_095 ends in a RuntimeException.
     */
    public static AR_Invoice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AR_Invoice)) {
            throw new RuntimeException("数据对象不是AR_Invoice(AR_Invoice)的数据对象,无法生成AR_Invoice(AR_Invoice)实体.");
        }
        AR_Invoice result = new AR_Invoice();
        // The entity keeps a reference to doc, and its getters and setters go through the
        // inherited helpers.
        result.document = doc;
        return result;
    }
    
    /**
     * Does work only when the cached list exists and the temp list is non-empty. It strips those
     * rows from the cache and nulls the temp list, so later calls skip this step.
     */
    private void deleteALLTmp() {
        if (ear_invoiceDtls != null && ear_invoiceDtl_tmp != null && ear_invoiceDtl_tmp.size() > 0) {
            ear_invoiceDtls.removeAll(ear_invoiceDtl_tmp);
            ear_invoiceDtl_tmp.clear();
            ear_invoiceDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so a caller can add or remove items without touching the cache; the
     * row objects themselves are shared.
     */
    public List<EAR_InvoiceDtl> ear_invoiceDtls() throws Throwable {
        deleteALLTmp();
        initEAR_InvoiceDtls();
        return new ArrayList<EAR_InvoiceDtl>(ear_invoiceDtls);
    }
    
    /**
     * Reads through the inherited value_BigDecimal, keyed by the field constant.
     */
    public BigDecimal getAmount() throws Throwable {
        return value_BigDecimal(Amount);
    }
    
    /**
     * Every setter writes through setValue and returns this, so calls chain, for example
     * setAmount(a).setTaxAmount(t).
     */
    public AR_Invoice setAmount(BigDecimal value) throws Throwable {
        setValue(Amount, value);
        return this;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public AR_Invoice setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public AR_Invoice setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public AR_Invoice setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public AR_Invoice setInvoiceType(int value) throws Throwable {
        setValue(InvoiceType, value);
        return this;
    }
    
    /**
     * IsReversalDocument and IsReversed are read and written as int, not boolean.
     */
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public AR_Invoice setIsReversalDocument(int value) throws Throwable {
        setValue(IsReversalDocument, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public AR_Invoice setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public AR_Invoice setPostStatus(int value) throws Throwable {
        setValue(PostStatus, value);
        return this;
    }
    
    /**
     * PostingDate is written as a Long, not as a date object.
     */
    public AR_Invoice setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public AR_Invoice setReversalDocumentID(Long value) throws Throwable {
        setValue(ReversalDocumentID, value);
        return this;
    }
    
    public AR_Invoice setReversalReasonID(Long value) throws Throwable {
        setValue(ReversalReasonID, value);
        return this;
    }
    
    public BigDecimal getTaxAmount() throws Throwable {
        return value_BigDecimal(TaxAmount);
    }
    
    public AR_Invoice setTaxAmount(BigDecimal value) throws Throwable {
        setValue(TaxAmount, value);
        return this;
    }
    
    public BigDecimal getTotalAmount() throws Throwable {
        return value_BigDecimal(TotalAmount);
    }
    
    public AR_Invoice setTotalAmount(BigDecimal value) throws Throwable {
        setValue(TotalAmount, value);
        return this;
    }
    
    /**
     * Only EAR_InvoiceDtl is accepted: it triggers the one-time load and returns the cached list
     * itself, so changes to that list reach the cache. Any other class throws a RuntimeException
     * with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAR_InvoiceDtl.class) {
            initEAR_InvoiceDtls();
            return (List<T>)ear_invoiceDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * No detail row can be created through this entity: both branches throw, EAR_InvoiceDtl
     * included.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAR_InvoiceDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a detail row through this entity throws in the same way, whatever the row's type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAR_InvoiceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail class this bill carries, in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAR_InvoiceDtl.class);
        return result;
    }
    
    /**
     * Shortcut for a new loader plus load(primaryValue), so a missing key raises the not-found
     * error instead of returning null.
     */
    public static AR_Invoice load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AR_Invoice_Loader(context).load(primaryValue);
    }
    
}
