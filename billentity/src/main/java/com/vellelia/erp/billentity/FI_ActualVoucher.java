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
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_ActualVoucher(FI_ActualVoucher)<br>
 * 
 * @author 示例团队
 */
public class FI_ActualVoucher extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or the loader, which attach the document.
     */
    protected FI_ActualVoucher() {}

    /**
     * Form key checked by parseDocument and used by the loader; the other constants name head
     * fields read or written below.
     */
    public static final String FI_ActualVoucher = "FI_ActualVoucher";
    public static final String AuditDate = "AuditDate";
    public static final String AuditorID = "AuditorID";
    public static final String CheckerID = "CheckerID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String ID = "ID";
    public static final String IsClearingDocument = "IsClearingDocument";
    public static final String IsGenByBusiness = "IsGenByBusiness";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String LedgerID = "LedgerID";
    public static final String PostingDate = "PostingDate";
    public static final String SOID = "SOID";
    public static final String SecondExchangeRate = "SecondExchangeRate";
    public static final String Status = "Status";
    public static final String ThirdExchangeRate = "ThirdExchangeRate";
    public static final String TotalNumber = "TotalNumber";
    public static final String TranslationDate = "TranslationDate";
    public static final String TypeNumber = "TypeNumber";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Detail rows cached on first use; initEFI_VoucherDtls or newEFI_VoucherDtl fill it.
     */
    private List<EFI_VoucherDtl> efi_voucherDtls;
    /**
     * Rows deleted from the document but still in the cached list until deleteALLTmp runs.
     */
    private List<EFI_VoucherDtl> efi_voucherDtl_tmp;
    /**
     * Detail rows keyed by OID; deleteEFI_VoucherDtl removes entries here at once.
     */
    private Map<Long, EFI_VoucherDtl> efi_voucherDtlMap;
    /**
     * True only after a full load from the table, not after rows are merely added.
     */
    private boolean efi_voucherDtl_init;
    /**
     * Wrapper for the head row; null until initEFI_VoucherHead finds a row.
     */
    private EFI_VoucherHead efi_voucherHead;
    
    /**
     * Loads all detail rows once and records that with the flag; later calls return the cache
     * unchanged.
     */
    public void initEFI_VoucherDtls() throws Throwable {
        if (efi_voucherDtl_init) {
            return;
        }
        efi_voucherDtlMap = new HashMap<>();
        efi_voucherDtls = EFI_VoucherDtl.getTableEntities(this.document.getContext(), this, EFI_VoucherDtl.EFI_VoucherDtl, EFI_VoucherDtl.class, efi_voucherDtlMap);
        efi_voucherDtl_init = true;
    }
    
    /**
     * Loads the head row lazily. The null check acts as the init flag, so if the head table is
     * empty the field stays null and each call queries again.
     */
    private void initEFI_VoucherHead() throws Throwable {
        if (efi_voucherHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_VoucherHead.EFI_VoucherHead);
        // Only the first row is wrapped, with row index 0 and its OID read from the system key
        // column.
        if (rst.first()) {
            efi_voucherHead = new EFI_VoucherHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_VoucherHead.EFI_VoucherHead);
        }
    }
    
    public static FI_ActualVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of another form is rejected, so the entity matches only FI_ActualVoucher
        // data.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ActualVoucher)) {
            throw new RuntimeException("数据对象不是FI_ActualVoucher(FI_ActualVoucher)的数据对象,无法生成FI_ActualVoucher(FI_ActualVoucher)实体.");
        }
        FI_ActualVoucher result = new FI_ActualVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Drains the deletion queue into the cached list and resets it to null. It does nothing before
     * the list exists or when the queue is empty.
     */
    private void deleteALLTmp() {
        if (efi_voucherDtls != null && efi_voucherDtl_tmp != null && efi_voucherDtl_tmp.size() > 0) {
            efi_voucherDtls.removeAll(efi_voucherDtl_tmp);
            efi_voucherDtl_tmp.clear();
            efi_voucherDtl_tmp = null;
        }
    }
    
    /**
     * Form metadata cached in a static field, shared by every instance and fetched only once.
     */
    private static MetaForm metaForm;
    
    /**
     * On the first call it is fetched from the given context's meta factory by the form key
     * string; later calls ignore the context and return the cached form.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("FI_ActualVoucher");
        }
        return metaForm;
    }
    
    /**
     * Purges pending deletions, loads if needed, and returns a copy, so callers cannot change the
     * cache through the result.
     */
    public List<EFI_VoucherDtl> efi_voucherDtls() throws Throwable {
        deleteALLTmp();
        initEFI_VoucherDtls();
        return new ArrayList<EFI_VoucherDtl>(efi_voucherDtls);
    }
    
    /**
     * Turns the field key into its column name through EFI_VoucherDtl.key2ColumnNames, then hands
     * that column and value to EntityUtil.filter over a fresh copy of the rows, so deleted rows
     * are already gone.
     */
    public List<EFI_VoucherDtl> efi_voucherDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EFI_VoucherDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(efi_voucherDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a detail row to the document first, then wraps it and registers the wrapper in the
     * list and map.
     */
    public EFI_VoucherDtl newEFI_VoucherDtl() throws Throwable {
        // Queued removals are purged first, so the cache is settled before the new row joins it.
        deleteALLTmp();
        // runValueChanged is passed on to the document's append; the returned index locates the
        // new row in the table.
        int rowIndex = document.appendDetail(EFI_VoucherDtl.EFI_VoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_VoucherDtl.EFI_VoucherDtl);
        // The new row's OID is read back from the table; it becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_VoucherDtl dtl = new EFI_VoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_VoucherDtl.EFI_VoucherDtl);
        // If the full list has not been loaded, a new list and map are made to hold the row, and
        // the init flag stays false.
        if (!efi_voucherDtl_init) {
            efi_voucherDtls = new ArrayList<>();
            efi_voucherDtlMap = new HashMap<>();
        }
        efi_voucherDtls.add(dtl);
        efi_voucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is split in two. The row leaves the map and the document at once, but leaves the
     * cached list only when deleteALLTmp next runs, from efi_voucherDtls() or newEFI_VoucherDtl().
     */
    public void deleteEFI_VoucherDtl(EFI_VoucherDtl dtl) throws Throwable {
        if (efi_voucherDtl_tmp == null) {
            efi_voucherDtl_tmp = new ArrayList<>();
        }
        efi_voucherDtl_tmp.add(dtl);

        // When the cache is an EntityArrayList, initAll is called on it before the document row is
        // removed.
        if (efi_voucherDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFI_VoucherDtl>)efi_voucherDtls).initAll();
        }
        // The map is null if rows were never loaded or added; then there is no entry to remove.
        if (efi_voucherDtlMap != null) {
            efi_voucherDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EFI_VoucherDtl.EFI_VoucherDtl, dtl.oid);
    }
    
    /**
     * Returns null when the document has no head row.
     */
    public EFI_VoucherHead efi_voucherHead() throws Throwable {
        initEFI_VoucherHead();
        return efi_voucherHead;
    }
    
    /**
     * Setters write the named head field through the base class and return this for chaining.
     */
    public FI_ActualVoucher setAuditDate(Long value) throws Throwable {
        setValue(AuditDate, value);
        return this;
    }
    
    public FI_ActualVoucher setAuditorID(Long value) throws Throwable {
        setValue(AuditorID, value);
        return this;
    }
    
    public Long getCheckerID() throws Throwable {
        return value_Long(CheckerID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Exchange rates are read as BigDecimal values.
     */
    public BigDecimal getFirstExchangeRate() throws Throwable {
        return value_BigDecimal(FirstExchangeRate);
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public int getIsClearingDocument() throws Throwable {
        return value_Int(IsClearingDocument);
    }
    
    public int getIsGenByBusiness() throws Throwable {
        return value_Int(IsGenByBusiness);
    }
    
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public Long getLedgerID() throws Throwable {
        return value_Long(LedgerID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public BigDecimal getSecondExchangeRate() throws Throwable {
        return value_BigDecimal(SecondExchangeRate);
    }
    
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public FI_ActualVoucher setStatus(int value) throws Throwable {
        setValue(Status, value);
        return this;
    }
    
    public BigDecimal getThirdExchangeRate() throws Throwable {
        return value_BigDecimal(ThirdExchangeRate);
    }
    
    public int getTotalNumber() throws Throwable {
        return value_Int(TotalNumber);
    }
    
    public Long getTranslationDate() throws Throwable {
        return value_Long(TranslationDate);
    }
    
    public int getTypeNumber() throws Throwable {
        return value_Int(TypeNumber);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matching is by Class identity; detail rows come back as the live cached list, not a
        // copy.
        if (tableEntityClass == EFI_VoucherDtl.class) {
            initEFI_VoucherDtls();
            return (List<T>)efi_voucherDtls;
        }
        // The head is wrapped in a one-element list, which holds null if no head row exists.
        if (tableEntityClass == EFI_VoucherHead.class) {
            initEFI_VoucherHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_voucherHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_VoucherDtl.class) {
            // Delegates to newEFI_VoucherDtl, so rows added generically are appended and cached
            // the same way.
            return (T)this.newEFI_VoucherDtl();
        }
        if (tableEntityClass == EFI_VoucherHead.class) {
            // Only detail rows can be added; the head table refuses new rows.
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_VoucherDtl) {
            // Routes to deleteEFI_VoucherDtl, so the deferred removal from the cached list applies
            // here too.
            this.deleteEFI_VoucherDtl((EFI_VoucherDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EFI_VoucherHead) {
            // The head row cannot be deleted through this entity.
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Two tables are reported, detail first and then head, so the list is sized 2.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_VoucherDtl.class);
        result.add((Class<T>)EFI_VoucherHead.class);
        return result;
    }
    
    /**
     * Returns a fresh loader for building conditions, e.g. loader(ctx).ID(id).load().
     */
    public static FI_ActualVoucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_ActualVoucher_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key fetch through a new loader, using its not-found handling.
     */
    public static FI_ActualVoucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_ActualVoucher_Loader(context).load(primaryValue);
    }
    
}
