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
 * FI_AccrualBadDebt(FI_AccrualBadDebt)<br>
 * 
 * @author 示例团队
 */
public class FI_AccrualBadDebt extends AbstractBillEntity {
    /**
     * Protected, so outside code gets instances through parseDocument, parseEntity or load, which
     * attach the document.
     */
    protected FI_AccrualBadDebt() {}

    /**
     * Form key that parseDocument checks against the document's source key and that the loader is
     * bound to. The other constants name the head fields used by the accessors below.
     */
    public static final String FI_AccrualBadDebt = "FI_AccrualBadDebt";
    public static final String AccrualBadDebtSumMoney = "AccrualBadDebtSumMoney";
    public static final String AccrualTypeID = "AccrualTypeID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String IsPosting = "IsPosting";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String NextPeriodFIVoucherSOID = "NextPeriodFIVoucherSOID";
    public static final String Notes = "Notes";
    public static final String PostingDate = "PostingDate";
    public static final String ReversalAccrualBadDebtSOID = "ReversalAccrualBadDebtSOID";
    public static final String SOID = "SOID";
    /**
     * Cached detail rows, filled on first use by initEFI_AccrualBadDebtDtls.
     */
    private List<EFI_AccrualBadDebtDtl> efi_accrualBadDebtDtls;
    /**
     * Rows queued for removal from the cached list; deleteALLTmp drains it.
     */
    private List<EFI_AccrualBadDebtDtl> efi_accrualBadDebtDtl_tmp;
    /**
     * The same detail rows keyed by OID, created with the list.
     */
    private Map<Long, EFI_AccrualBadDebtDtl> efi_accrualBadDebtDtlMap;
    /**
     * Set after the first full load, so later calls reuse the cache instead of reading the table
     * again.
     */
    private boolean efi_accrualBadDebtDtl_init;
    
    /**
     * Loads the detail rows once. Later calls return at once, so callers keep getting the same row
     * objects.
     */
    public void initEFI_AccrualBadDebtDtls() throws Throwable {
        if (efi_accrualBadDebtDtl_init) {
            return;
        }
        efi_accrualBadDebtDtlMap = new HashMap<>();
        // A new map is created first and handed to getTableEntities together with this entity and
        // the table key.
        efi_accrualBadDebtDtls = EFI_AccrualBadDebtDtl.getTableEntities(this.document.getContext(), this, EFI_AccrualBadDebtDtl.EFI_AccrualBadDebtDtl, EFI_AccrualBadDebtDtl.class, efi_accrualBadDebtDtlMap);
        // The flag is set only after the load returns, so a throwing load leaves the entity
        // uninitialized and the next call tries again.
        efi_accrualBadDebtDtl_init = true;
    }
    
    /**
     * Builds the entity from the rich document held by the context; the form check in
     * parseDocument still applies.
     */
    public static FI_AccrualBadDebt parseEntity(RichDocumentContext _context) throws Throwable {
        FI_AccrualBadDebt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_AccrualBadDebt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document whose form source key is not FI_AccrualBadDebt, so the entity cannot
        // wrap another form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AccrualBadDebt)) {
            throw new RuntimeException("数据对象不是FI_AccrualBadDebt(FI_AccrualBadDebt)的数据对象,无法生成FI_AccrualBadDebt(FI_AccrualBadDebt)实体.");
        }
        FI_AccrualBadDebt result = new FI_AccrualBadDebt();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and resets the queue to null. It does nothing if
     * the list was never loaded or the queue is empty.
     */
    private void deleteALLTmp() {
        if (efi_accrualBadDebtDtls != null && efi_accrualBadDebtDtl_tmp != null && efi_accrualBadDebtDtl_tmp.size() > 0) {
            efi_accrualBadDebtDtls.removeAll(efi_accrualBadDebtDtl_tmp);
            efi_accrualBadDebtDtl_tmp.clear();
            efi_accrualBadDebtDtl_tmp = null;
        }
    }
    
    /**
     * Purges queued removals, loads if needed, and returns a copy. A caller that adds or removes
     * items in the result does not change the entity's cache.
     */
    public List<EFI_AccrualBadDebtDtl> efi_accrualBadDebtDtls() throws Throwable {
        deleteALLTmp();
        initEFI_AccrualBadDebtDtls();
        return new ArrayList<EFI_AccrualBadDebtDtl>(efi_accrualBadDebtDtls);
    }
    
    /**
     * Head-field accessors read and write through the base class by the key constant. Each setter
     * returns this, so calls chain, e.g. setNotes(n).setPostingDate(d).
     */
    public BigDecimal getAccrualBadDebtSumMoney() throws Throwable {
        return value_BigDecimal(AccrualBadDebtSumMoney);
    }
    
    public FI_AccrualBadDebt setAccrualBadDebtSumMoney(BigDecimal value) throws Throwable {
        setValue(AccrualBadDebtSumMoney, value);
        return this;
    }
    
    public Long getAccrualTypeID() throws Throwable {
        return value_Long(AccrualTypeID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public FI_AccrualBadDebt setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public FI_AccrualBadDebt setFIVoucherSOID(Long value) throws Throwable {
        setValue(FIVoucherSOID, value);
        return this;
    }
    
    /**
     * Flag fields are written as plain int values; no range is checked here.
     */
    public FI_AccrualBadDebt setIsPosting(int value) throws Throwable {
        setValue(IsPosting, value);
        return this;
    }
    
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public FI_AccrualBadDebt setIsReversalDocument(int value) throws Throwable {
        setValue(IsReversalDocument, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public FI_AccrualBadDebt setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public FI_AccrualBadDebt setNextPeriodFIVoucherSOID(Long value) throws Throwable {
        setValue(NextPeriodFIVoucherSOID, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public FI_AccrualBadDebt setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    /**
     * Dates are read and written as Long values, not as date objects.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public FI_AccrualBadDebt setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public Long getReversalAccrualBadDebtSOID() throws Throwable {
        return value_Long(ReversalAccrualBadDebtSOID);
    }
    
    public FI_AccrualBadDebt setReversalAccrualBadDebtSOID(Long value) throws Throwable {
        setValue(ReversalAccrualBadDebtSOID, value);
        return this;
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Class objects are compared by identity, so only EFI_AccrualBadDebtDtl itself matches;
        // any other class throws.
        if (tableEntityClass == EFI_AccrualBadDebtDtl.class) {
            initEFI_AccrualBadDebtDtls();
            // Returns the cached list itself, not a copy as efi_accrualBadDebtDtls() does, so
            // changes to it change the cache.
            return (List<T>)efi_accrualBadDebtDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Detail rows cannot be created through this entity: the known table and unknown types
        // both throw.
        if (tableEntityClass == EFI_AccrualBadDebtDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused in the same way for every table entity passed in.
        if (tableEntity instanceof EFI_AccrualBadDebtDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Exactly one detail table class is reported, so the list is sized 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_AccrualBadDebtDtl.class);
        return result;
    }
    
    /**
     * Shortcut that builds a loader and fetches by primary key, with the loader's not-found
     * handling.
     */
    public static FI_AccrualBadDebt load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_AccrualBadDebt_Loader(context).load(primaryValue);
    }
    
}
