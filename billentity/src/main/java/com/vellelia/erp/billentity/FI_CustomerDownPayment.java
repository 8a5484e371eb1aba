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
 * FI_CustomerDownPayment(FI_CustomerDownPayment)<br>
 * 
 * @author 示例团队
 */
public class FI_CustomerDownPayment extends AbstractBillEntity {
    /**
     * Not public: parseEntity or parseDocument create the instance and attach the document that
     * all getters and table loads read.
     */
    protected FI_CustomerDownPayment() {}

    /**
     * Form key that parseDocument checks against the document's MetaForm source key.
     */
    public static final String FI_CustomerDownPayment = "FI_CustomerDownPayment";
    /**
     * Header field keys read by the getters below through value_Long or value_BigDecimal; each
     * must match a field name on the form.
     */
    public static final String AccountID = "AccountID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String ExchangeRateDate = "ExchangeRateDate";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String Money = "Money";
    public static final String PostingDate = "PostingDate";
    public static final String TranslationDate = "TranslationDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * First table's rows; null until initEFI_CustDowPayTab2_NoPersists runs.
     */
    private List<EFI_CustDowPayTab2_NoPersist> efi_custDowPayTab2_NoPersists;
    /**
     * Pending rows of the first table, removed by deleteALLTmp before the next copy is handed out.
     */
    private List<EFI_CustDowPayTab2_NoPersist> efi_custDowPayTab2_NoPersist_tmp;
    /**
     * OID-keyed index of the first table's rows, filled during the load.
     */
    private Map<Long, EFI_CustDowPayTab2_NoPersist> efi_custDowPayTab2_NoPersistMap;
    /**
     * Set after a successful load of the first table; a failed load leaves it false so the next
     * call retries.
     */
    private boolean efi_custDowPayTab2_NoPersist_init;
    /**
     * Second table's rows, cached the same way as the first but with their own list, tmp list, map
     * and flag.
     */
    private List<EFI_CustomerDownPaymentDtl> efi_customerDownPaymentDtls;
    private List<EFI_CustomerDownPaymentDtl> efi_customerDownPaymentDtl_tmp;
    private Map<Long, EFI_CustomerDownPaymentDtl> efi_customerDownPaymentDtlMap;
    private boolean efi_customerDownPaymentDtl_init;
    
    /**
     * Loads the first table once; later calls return at once without touching the document.
     */
    public void initEFI_CustDowPayTab2_NoPersists() throws Throwable {
        if (efi_custDowPayTab2_NoPersist_init) {
            return;
        }
        // A fresh map is made before each real load so getTableEntities fills an empty index.
        efi_custDowPayTab2_NoPersistMap = new HashMap<>();
        efi_custDowPayTab2_NoPersists = EFI_CustDowPayTab2_NoPersist.getTableEntities(this.document.getContext(), this, EFI_CustDowPayTab2_NoPersist.EFI_CustDowPayTab2_NoPersist, EFI_CustDowPayTab2_NoPersist.class, efi_custDowPayTab2_NoPersistMap);
        efi_custDowPayTab2_NoPersist_init = true;
    }
    
    /**
     * Same lazy load for the second table; the two tables load independently, so reading one does
     * not load the other.
     */
    public void initEFI_CustomerDownPaymentDtls() throws Throwable {
        if (efi_customerDownPaymentDtl_init) {
            return;
        }
        efi_customerDownPaymentDtlMap = new HashMap<>();
        efi_customerDownPaymentDtls = EFI_CustomerDownPaymentDtl.getTableEntities(this.document.getContext(), this, EFI_CustomerDownPaymentDtl.EFI_CustomerDownPaymentDtl, EFI_CustomerDownPaymentDtl.class, efi_customerDownPaymentDtlMap);
        efi_customerDownPaymentDtl_init = true;
    }
    
    /**
     * Takes the rich document out of the context and hands it to parseDocument, so the same
     * form-key check applies.
     */
    public static FI_CustomerDownPayment parseEntity(RichDocumentContext _context) throws Throwable {
        FI_CustomerDownPayment result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_CustomerDownPayment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form fails the exact match and throws.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CustomerDownPayment)) {
            throw new RuntimeException("数据对象不是FI_CustomerDownPayment(FI_CustomerDownPayment)的数据对象,无法生成FI_CustomerDownPayment(FI_CustomerDownPayment)实体.");
        }
        FI_CustomerDownPayment result = new FI_CustomerDownPayment();
        result.document = doc;
        return result;
    }
    
    /**
     * Clears pending rows of both tables on every call, so reading either table also clears the
     * other's pending rows.
     */
    private void deleteALLTmp() {
        // Skipped while the first table is unloaded or has no pending rows.
        if (efi_custDowPayTab2_NoPersists != null && efi_custDowPayTab2_NoPersist_tmp != null && efi_custDowPayTab2_NoPersist_tmp.size() > 0) {
            efi_custDowPayTab2_NoPersists.removeAll(efi_custDowPayTab2_NoPersist_tmp);
            efi_custDowPayTab2_NoPersist_tmp.clear();
            efi_custDowPayTab2_NoPersist_tmp = null;
        }
        // The second table is checked on its own, so one table can be cleared while the other is
        // skipped.
        if (efi_customerDownPaymentDtls != null && efi_customerDownPaymentDtl_tmp != null && efi_customerDownPaymentDtl_tmp.size() > 0) {
            efi_customerDownPaymentDtls.removeAll(efi_customerDownPaymentDtl_tmp);
            efi_customerDownPaymentDtl_tmp.clear();
            efi_customerDownPaymentDtl_tmp = null;
        }
    }
    
    /**
     * Clears pending rows, loads if needed and returns a copy; changing the returned list leaves
     * the cache alone, though the row objects are shared.
     */
    public List<EFI_CustDowPayTab2_NoPersist> efi_custDowPayTab2_NoPersists() throws Throwable {
        deleteALLTmp();
        initEFI_CustDowPayTab2_NoPersists();
        return new ArrayList<EFI_CustDowPayTab2_NoPersist>(efi_custDowPayTab2_NoPersists);
    }
    
    /**
     * Same sequence for the second table: clear pending rows, load once, return a copy.
     */
    public List<EFI_CustomerDownPaymentDtl> efi_customerDownPaymentDtls() throws Throwable {
        deleteALLTmp();
        initEFI_CustomerDownPaymentDtls();
        return new ArrayList<EFI_CustomerDownPaymentDtl>(efi_customerDownPaymentDtls);
    }
    
    /**
     * Each getter reads one header field by its key constant from the attached document.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Date fields such as this one are read with value_Long, so callers get a Long, not a date
     * object.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * Exchange rates and the amount are read with value_BigDecimal, so callers keep the stored
     * scale.
     */
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public Long getExchangeRateDate() throws Throwable {
        return value_Long(ExchangeRateDate);
    }
    
    /**
     * FirstExchangeRate is a separate field from ExchangeRate and is read on its own.
     */
    public BigDecimal getFirstExchangeRate() throws Throwable {
        return value_BigDecimal(FirstExchangeRate);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getTranslationDate() throws Throwable {
        return value_Long(TranslationDate);
    }
    
    /**
     * Last header getter; it reads through value_Long like the other ID fields.
     */
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Tables are matched by exact class identity, not by instanceof, so a subclass of either
        // row type falls through to the exception.
        if (tableEntityClass == EFI_CustDowPayTab2_NoPersist.class) {
            initEFI_CustDowPayTab2_NoPersists();
            // Returns the cached list itself, not a copy, and does not clear pending rows as the
            // accessors above do.
            return (List<T>)efi_custDowPayTab2_NoPersists;
        }
        if (tableEntityClass == EFI_CustomerDownPaymentDtl.class) {
            initEFI_CustomerDownPaymentDtls();
            return (List<T>)efi_customerDownPaymentDtls;
        }
        // Any other class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Neither table allows new rows through this entity; both known classes and any other end
        // in the same exception.
        if (tableEntityClass == EFI_CustDowPayTab2_NoPersist.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_CustomerDownPaymentDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting is refused for rows of either table and for any other row.
        if (tableEntity instanceof EFI_CustDowPayTab2_NoPersist) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_CustomerDownPaymentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 2 matches the two table classes added below, in the same order tableEntities
        // checks them.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_CustDowPayTab2_NoPersist.class);
        result.add((Class<T>)EFI_CustomerDownPaymentDtl.class);
        return result;
    }
    
}
