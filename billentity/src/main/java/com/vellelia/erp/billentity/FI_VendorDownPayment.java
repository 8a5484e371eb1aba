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
 * FI_VendorDownPayment(FI_VendorDownPayment)<br>
 * 
 * @author 示例团队
 */
public class FI_VendorDownPayment extends AbstractBillEntity {
    /**
     * Outside this package and its subclasses, instances come from parseEntity or parseDocument,
     * which bind the document after the form check.
     */
    protected FI_VendorDownPayment() {}

    /**
     * Form key that parseDocument compares with the source key of the document's MetaForm.
     */
    public static final String FI_VendorDownPayment = "FI_VendorDownPayment";
    /**
     * Header field keys. Each getter passes its key to the inherited value_Long or
     * value_BigDecimal reader.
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
     * Rows of the first detail table. The list is null until initEFI_VendDowPayTab2_NoPersists
     * loads it.
     */
    private List<EFI_VendDowPayTab2_NoPersist> efi_vendDowPayTab2_NoPersists;
    /**
     * Rows pending removal from that list. deleteALLTmp applies them and resets this field to
     * null.
     */
    private List<EFI_VendDowPayTab2_NoPersist> efi_vendDowPayTab2_NoPersist_tmp;
    /**
     * OID-keyed index of the first table's rows. It is created fresh on each real load.
     */
    private Map<Long, EFI_VendDowPayTab2_NoPersist> efi_vendDowPayTab2_NoPersistMap;
    /**
     * Once true, initEFI_VendDowPayTab2_NoPersists returns at once, so the list and map are never
     * rebuilt.
     */
    private boolean efi_vendDowPayTab2_NoPersist_init;
    /**
     * Second detail table with the same four-field pattern: cached list, pending removals, OID
     * index and load flag.
     */
    private List<EFI_VendorDownPaymentDtl> efi_vendorDownPaymentDtls;
    private List<EFI_VendorDownPaymentDtl> efi_vendorDownPaymentDtl_tmp;
    private Map<Long, EFI_VendorDownPaymentDtl> efi_vendorDownPaymentDtlMap;
    private boolean efi_vendorDownPaymentDtl_init;
    
    /**
     * The first call creates the map and fills the list from the document; later calls return at
     * once. Each table loads on its own, so reading one never loads the other.
     */
    public void initEFI_VendDowPayTab2_NoPersists() throws Throwable {
        if (efi_vendDowPayTab2_NoPersist_init) {
            return;
        }
        efi_vendDowPayTab2_NoPersistMap = new HashMap<>();
        // The fresh map goes to getTableEntities with the table key and row class, and the
        // returned list becomes the cache.
        efi_vendDowPayTab2_NoPersists = EFI_VendDowPayTab2_NoPersist.getTableEntities(this.document.getContext(), this, EFI_VendDowPayTab2_NoPersist.EFI_VendDowPayTab2_NoPersist, EFI_VendDowPayTab2_NoPersist.class, efi_vendDowPayTab2_NoPersistMap);
        efi_vendDowPayTab2_NoPersist_init = true;
    }
    
    /**
     * Same once-only loader for the second detail table, with its own flag, list and map.
     */
    public void initEFI_VendorDownPaymentDtls() throws Throwable {
        if (efi_vendorDownPaymentDtl_init) {
            return;
        }
        efi_vendorDownPaymentDtlMap = new HashMap<>();
        efi_vendorDownPaymentDtls = EFI_VendorDownPaymentDtl.getTableEntities(this.document.getContext(), this, EFI_VendorDownPaymentDtl.EFI_VendorDownPaymentDtl, EFI_VendorDownPaymentDtl.class, efi_vendorDownPaymentDtlMap);
        efi_vendorDownPaymentDtl_init = true;
    }
    
    /**
     * Takes the RichDocument from the context and hands it to parseDocument, so the same form-key
     * check applies.
     */
    public static FI_VendorDownPayment parseEntity(RichDocumentContext _context) throws Throwable {
        FI_VendorDownPayment result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * A document from any other form raises a RuntimeException. On success only the document is
     * bound; no rows are read until a table accessor runs.
     */
    public static FI_VendorDownPayment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_VendorDownPayment)) {
            throw new RuntimeException("数据对象不是FI_VendorDownPayment(FI_VendorDownPayment)的数据对象,无法生成FI_VendorDownPayment(FI_VendorDownPayment)实体.");
        }
        FI_VendorDownPayment result = new FI_VendorDownPayment();
        result.document = doc;
        return result;
    }
    
    /**
     * Each table is reconciled separately. A table whose cache is null, or whose pending list is
     * null or empty, is left alone. Every copy-returning accessor calls this, so reading either
     * table settles removals for both.
     */
    private void deleteALLTmp() {
        if (efi_vendDowPayTab2_NoPersists != null && efi_vendDowPayTab2_NoPersist_tmp != null && efi_vendDowPayTab2_NoPersist_tmp.size() > 0) {
            efi_vendDowPayTab2_NoPersists.removeAll(efi_vendDowPayTab2_NoPersist_tmp);
            efi_vendDowPayTab2_NoPersist_tmp.clear();
            efi_vendDowPayTab2_NoPersist_tmp = null;
        }
        if (efi_vendorDownPaymentDtls != null && efi_vendorDownPaymentDtl_tmp != null && efi_vendorDownPaymentDtl_tmp.size() > 0) {
            efi_vendorDownPaymentDtls.removeAll(efi_vendorDownPaymentDtl_tmp);
            efi_vendorDownPaymentDtl_tmp.clear();
            efi_vendorDownPaymentDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads the table if needed, and returns a copy that callers may
     * change freely.
     */
    public List<EFI_VendDowPayTab2_NoPersist> efi_vendDowPayTab2_NoPersists() throws Throwable {
        deleteALLTmp();
        initEFI_VendDowPayTab2_NoPersists();
        return new ArrayList<EFI_VendDowPayTab2_NoPersist>(efi_vendDowPayTab2_NoPersists);
    }
    
    /**
     * Same steps for the second detail table. It also returns a copy.
     */
    public List<EFI_VendorDownPaymentDtl> efi_vendorDownPaymentDtls() throws Throwable {
        deleteALLTmp();
        initEFI_VendorDownPaymentDtls();
        return new ArrayList<EFI_VendorDownPaymentDtl>(efi_vendorDownPaymentDtls);
    }
    
    /**
     * IDs are read as Long through the inherited header reader.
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
     * Dates are stored as Long, like the ID fields, so callers must convert them themselves.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * Rates and amounts come back as BigDecimal, which keeps their decimal scale exact.
     */
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public Long getExchangeRateDate() throws Throwable {
        return value_Long(ExchangeRateDate);
    }
    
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
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * Dispatches on exact class identity and returns the live cached list, not a copy. Pending
     * removals are not applied on this path. An unknown class raises a RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_VendDowPayTab2_NoPersist.class) {
            initEFI_VendDowPayTab2_NoPersists();
            return (List<T>)efi_vendDowPayTab2_NoPersists;
        }
        if (tableEntityClass == EFI_VendorDownPaymentDtl.class) {
            initEFI_VendorDownPaymentDtls();
            return (List<T>)efi_vendorDownPaymentDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No row class of this bill accepts new rows here: each branch, and the fallback, throws
        // the same RuntimeException.
        if (tableEntityClass == EFI_VendDowPayTab2_NoPersist.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_VendorDownPaymentDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused the same way: every argument, known type or not, ends in a
        // RuntimeException.
        if (tableEntity instanceof EFI_VendDowPayTab2_NoPersist) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_VendorDownPaymentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both row classes in the same order as the fields above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_VendDowPayTab2_NoPersist.class);
        result.add((Class<T>)EFI_VendorDownPaymentDtl.class);
        return result;
    }
    
}
