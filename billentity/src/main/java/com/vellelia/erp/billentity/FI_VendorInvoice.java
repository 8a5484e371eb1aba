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
 * FI_VendorInvoice(FI_VendorInvoice)<br>
 * 
 * @author 示例团队
 */
public class FI_VendorInvoice extends AbstractBillEntity {
    /**
     * Outside this package and its subclasses, instances come from parseEntity or parseDocument,
     * which bind the document after the form check.
     */
    protected FI_VendorInvoice() {}

    /**
     * Form key that parseDocument compares with the source key of the document's MetaForm.
     */
    public static final String FI_VendorInvoice = "FI_VendorInvoice";
    /**
     * Header field keys. Each getter passes its key to the inherited value_String, value_Long,
     * value_Int or value_BigDecimal reader, and setTaxCodeID writes through setValue.
     */
    public static final String BusinessTransactionType = "BusinessTransactionType";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String HeadMoney = "HeadMoney";
    public static final String HeadSpecialGLID = "HeadSpecialGLID";
    /**
     * Both flag keys are read as int through value_Int.
     */
    public static final String IsCalculateTax = "IsCalculateTax";
    public static final String IsCalculateTaxDtl = "IsCalculateTaxDtl";
    public static final String Money = "Money";
    public static final String PostingDate = "PostingDate";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxMoney = "TaxMoney";
    public static final String VendorID = "VendorID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Invoice detail rows. This table is read-only here: newTableEntity and deleteTableEntity
     * refuse it.
     */
    private List<EFI_InvoiceDtl> efi_invoiceDtls;
    /**
     * Pending removals for the invoice detail list, applied by deleteALLTmp.
     */
    private List<EFI_InvoiceDtl> efi_invoiceDtl_tmp;
    /**
     * OID-keyed index of the invoice detail rows, created on load.
     */
    private Map<Long, EFI_InvoiceDtl> efi_invoiceDtlMap;
    /**
     * Once true, the invoice detail table is never reloaded.
     */
    private boolean efi_invoiceDtl_init;
    /**
     * Tax detail rows. This table supports adding through newEFI_InvoiceTaxDtl and deleting
     * through deleteEFI_InvoiceTaxDtl.
     */
    private List<EFI_InvoiceTaxDtl> efi_invoiceTaxDtls;
    /**
     * deleteEFI_InvoiceTaxDtl puts rows here, and deleteALLTmp later removes them from the cached
     * list.
     */
    private List<EFI_InvoiceTaxDtl> efi_invoiceTaxDtl_tmp;
    /**
     * OID-keyed index of the tax rows. Entries are added on creation and removed at once on
     * deletion.
     */
    private Map<Long, EFI_InvoiceTaxDtl> efi_invoiceTaxDtlMap;
    /**
     * Set only by initEFI_InvoiceTaxDtls, not by newEFI_InvoiceTaxDtl.
     */
    private boolean efi_invoiceTaxDtl_init;
    /**
     * Rows of the second tab table. Like the invoice detail table, this one is read-only here.
     */
    private List<EFI_VendorInvoTab2_NoPersist> efi_vendorInvoTab2_NoPersists;
    private List<EFI_VendorInvoTab2_NoPersist> efi_vendorInvoTab2_NoPersist_tmp;
    private Map<Long, EFI_VendorInvoTab2_NoPersist> efi_vendorInvoTab2_NoPersistMap;
    private boolean efi_vendorInvoTab2_NoPersist_init;
    /**
     * Rows of the third tab table. This one supports adding and deleting with the same pattern as
     * the tax rows.
     */
    private List<EFI_VendorInvoTab3_NoPersist> efi_vendorInvoTab3_NoPersists;
    private List<EFI_VendorInvoTab3_NoPersist> efi_vendorInvoTab3_NoPersist_tmp;
    private Map<Long, EFI_VendorInvoTab3_NoPersist> efi_vendorInvoTab3_NoPersistMap;
    private boolean efi_vendorInvoTab3_NoPersist_init;
    
    /**
     * Once-only loader: the first call creates the map and fills the list from the document, and
     * later calls return at once.
     */
    public void initEFI_InvoiceDtls() throws Throwable {
        if (efi_invoiceDtl_init) {
            return;
        }
        efi_invoiceDtlMap = new HashMap<>();
        // The fresh map goes to getTableEntities with the table key and row class, and the
        // returned list becomes the cache.
        efi_invoiceDtls = EFI_InvoiceDtl.getTableEntities(this.document.getContext(), this, EFI_InvoiceDtl.EFI_InvoiceDtl, EFI_InvoiceDtl.class, efi_invoiceDtlMap);
        efi_invoiceDtl_init = true;
    }
    
    /**
     * Same once-only loader, for the tax detail table.
     */
    public void initEFI_InvoiceTaxDtls() throws Throwable {
        if (efi_invoiceTaxDtl_init) {
            return;
        }
        efi_invoiceTaxDtlMap = new HashMap<>();
        efi_invoiceTaxDtls = EFI_InvoiceTaxDtl.getTableEntities(this.document.getContext(), this, EFI_InvoiceTaxDtl.EFI_InvoiceTaxDtl, EFI_InvoiceTaxDtl.class, efi_invoiceTaxDtlMap);
        efi_invoiceTaxDtl_init = true;
    }
    
    /**
     * Same once-only loader, for the second tab table.
     */
    public void initEFI_VendorInvoTab2_NoPersists() throws Throwable {
        if (efi_vendorInvoTab2_NoPersist_init) {
            return;
        }
        efi_vendorInvoTab2_NoPersistMap = new HashMap<>();
        efi_vendorInvoTab2_NoPersists = EFI_VendorInvoTab2_NoPersist.getTableEntities(this.document.getContext(), this, EFI_VendorInvoTab2_NoPersist.EFI_VendorInvoTab2_NoPersist, EFI_VendorInvoTab2_NoPersist.class, efi_vendorInvoTab2_NoPersistMap);
        efi_vendorInvoTab2_NoPersist_init = true;
    }
    
    /**
     * Same once-only loader, for the third tab table.
     */
    public void initEFI_VendorInvoTab3_NoPersists() throws Throwable {
        if (efi_vendorInvoTab3_NoPersist_init) {
            return;
        }
        efi_vendorInvoTab3_NoPersistMap = new HashMap<>();
        efi_vendorInvoTab3_NoPersists = EFI_VendorInvoTab3_NoPersist.getTableEntities(this.document.getContext(), this, EFI_VendorInvoTab3_NoPersist.EFI_VendorInvoTab3_NoPersist, EFI_VendorInvoTab3_NoPersist.class, efi_vendorInvoTab3_NoPersistMap);
        efi_vendorInvoTab3_NoPersist_init = true;
    }
    
    /**
     * Takes the RichDocument from the context and hands it to parseDocument, so the same form-key
     * check applies.
     */
    public static FI_VendorInvoice parseEntity(RichDocumentContext _context) throws Throwable {
        FI_VendorInvoice result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * A document from any other form raises a RuntimeException. On success only the document is
     * bound; all four tables stay unloaded until first accessed.
     */
    public static FI_VendorInvoice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_VendorInvoice)) {
            throw new RuntimeException("数据对象不是FI_VendorInvoice(FI_VendorInvoice)的数据对象,无法生成FI_VendorInvoice(FI_VendorInvoice)实体.");
        }
        FI_VendorInvoice result = new FI_VendorInvoice();
        result.document = doc;
        return result;
    }
    
    /**
     * Settles pending removals for all four tables. For example, after deleteEFI_InvoiceTaxDtl(a),
     * the tax pending list is [a]. The next accessor removes a from the cached tax list, then
     * clears and nulls the pending list, so a is absent from what it returns. A table whose cache
     * is still null keeps its pending rows until it has been loaded.
     */
    private void deleteALLTmp() {
        if (efi_invoiceDtls != null && efi_invoiceDtl_tmp != null && efi_invoiceDtl_tmp.size() > 0) {
            efi_invoiceDtls.removeAll(efi_invoiceDtl_tmp);
            efi_invoiceDtl_tmp.clear();
            efi_invoiceDtl_tmp = null;
        }
        if (efi_invoiceTaxDtls != null && efi_invoiceTaxDtl_tmp != null && efi_invoiceTaxDtl_tmp.size() > 0) {
            efi_invoiceTaxDtls.removeAll(efi_invoiceTaxDtl_tmp);
            efi_invoiceTaxDtl_tmp.clear();
            efi_invoiceTaxDtl_tmp = null;
        }
        if (efi_vendorInvoTab2_NoPersists != null && efi_vendorInvoTab2_NoPersist_tmp != null && efi_vendorInvoTab2_NoPersist_tmp.size() > 0) {
            efi_vendorInvoTab2_NoPersists.removeAll(efi_vendorInvoTab2_NoPersist_tmp);
            efi_vendorInvoTab2_NoPersist_tmp.clear();
            efi_vendorInvoTab2_NoPersist_tmp = null;
        }
        if (efi_vendorInvoTab3_NoPersists != null && efi_vendorInvoTab3_NoPersist_tmp != null && efi_vendorInvoTab3_NoPersist_tmp.size() > 0) {
            efi_vendorInvoTab3_NoPersists.removeAll(efi_vendorInvoTab3_NoPersist_tmp);
            efi_vendorInvoTab3_NoPersist_tmp.clear();
            efi_vendorInvoTab3_NoPersist_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads the table if needed, and returns a copy that callers may
     * change freely.
     */
    public List<EFI_InvoiceDtl> efi_invoiceDtls() throws Throwable {
        deleteALLTmp();
        initEFI_InvoiceDtls();
        return new ArrayList<EFI_InvoiceDtl>(efi_invoiceDtls);
    }
    
    /**
     * Counts the cached list directly, with no copy, after the same reconciling and loading as the
     * list accessor.
     */
    public int efi_invoiceDtlSize() throws Throwable {
        deleteALLTmp();
        initEFI_InvoiceDtls();
        return efi_invoiceDtls.size();
    }
    
    /**
     * Same steps as the invoice detail accessor, for the tax rows. It also returns a copy.
     */
    public List<EFI_InvoiceTaxDtl> efi_invoiceTaxDtls() throws Throwable {
        deleteALLTmp();
        initEFI_InvoiceTaxDtls();
        return new ArrayList<EFI_InvoiceTaxDtl>(efi_invoiceTaxDtls);
    }
    
    /**
     * Order matters. Pending removals are applied first, then the document row is appended. The
     * row's OID is read back, and the entity is built over that table and row index before being
     * added to the list and the map.
     */
    public EFI_InvoiceTaxDtl newEFI_InvoiceTaxDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row in the tax detail table. The inherited
        // runValueChanged flag is passed through.
        int rowIndex = document.appendDetail(EFI_InvoiceTaxDtl.EFI_InvoiceTaxDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_InvoiceTaxDtl.EFI_InvoiceTaxDtl);
        // The OID the document gave the new row keys both the map entry and the entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_InvoiceTaxDtl dtl = new EFI_InvoiceTaxDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_InvoiceTaxDtl.EFI_InvoiceTaxDtl);
        // If the tax table has not been loaded, the list and map start empty so the new row can
        // still be recorded. The init flag stays false.
        if (!efi_invoiceTaxDtl_init) {
            efi_invoiceTaxDtls = new ArrayList<>();
            efi_invoiceTaxDtlMap = new HashMap<>();
        }
        efi_invoiceTaxDtls.add(dtl);
        efi_invoiceTaxDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion takes effect in stages. The row goes to the pending list, leaves the OID map at
     * once and is deleted from the document by OID. It stays in the cached list until the next
     * accessor runs deleteALLTmp.
     */
    public void deleteEFI_InvoiceTaxDtl(EFI_InvoiceTaxDtl dtl) throws Throwable {
        if (efi_invoiceTaxDtl_tmp == null) {
            efi_invoiceTaxDtl_tmp = new ArrayList<>();
        }
        efi_invoiceTaxDtl_tmp.add(dtl);

        // When the cache is an EntityArrayList, initAll is called on it while the row is still
        // present in the document, before deleteDetail runs.
        if (efi_invoiceTaxDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFI_InvoiceTaxDtl>)efi_invoiceTaxDtls).initAll();
        }
        // The map is null if the tax table was neither loaded nor given a new row, so the null
        // check is needed.
        if (efi_invoiceTaxDtlMap != null) {
            efi_invoiceTaxDtlMap.remove(dtl.oid);
        }
        // deleteDetail removes the row from the document by its OID, so the row must already carry
        // a valid OID.
        document.deleteDetail(EFI_InvoiceTaxDtl.EFI_InvoiceTaxDtl, dtl.oid);
    }
    
    /**
     * Applies pending removals, loads the table if needed, and returns a copy.
     */
    public List<EFI_VendorInvoTab2_NoPersist> efi_vendorInvoTab2_NoPersists() throws Throwable {
        deleteALLTmp();
        initEFI_VendorInvoTab2_NoPersists();
        return new ArrayList<EFI_VendorInvoTab2_NoPersist>(efi_vendorInvoTab2_NoPersists);
    }
    
    /**
     * Same steps for the third tab table. It also returns a copy.
     */
    public List<EFI_VendorInvoTab3_NoPersist> efi_vendorInvoTab3_NoPersists() throws Throwable {
        deleteALLTmp();
        initEFI_VendorInvoTab3_NoPersists();
        return new ArrayList<EFI_VendorInvoTab3_NoPersist>(efi_vendorInvoTab3_NoPersists);
    }
    
    /**
     * Same append sequence as newEFI_InvoiceTaxDtl, for the third tab table. If that table is
     * unloaded, its list and map start empty and the flag stays false.
     */
    public EFI_VendorInvoTab3_NoPersist newEFI_VendorInvoTab3_NoPersist() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_VendorInvoTab3_NoPersist.EFI_VendorInvoTab3_NoPersist, runValueChanged);
        DataTable rst = document.get_impl(EFI_VendorInvoTab3_NoPersist.EFI_VendorInvoTab3_NoPersist);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_VendorInvoTab3_NoPersist dtl = new EFI_VendorInvoTab3_NoPersist(this.document.getContext(), this, rst, oid, rowIndex, EFI_VendorInvoTab3_NoPersist.EFI_VendorInvoTab3_NoPersist);
        if (!efi_vendorInvoTab3_NoPersist_init) {
            efi_vendorInvoTab3_NoPersists = new ArrayList<>();
            efi_vendorInvoTab3_NoPersistMap = new HashMap<>();
        }
        efi_vendorInvoTab3_NoPersists.add(dtl);
        efi_vendorInvoTab3_NoPersistMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same staged deletion as deleteEFI_InvoiceTaxDtl. The row is pending in the list, removed
     * from the map and deleted from the document by OID.
     */
    public void deleteEFI_VendorInvoTab3_NoPersist(EFI_VendorInvoTab3_NoPersist dtl) throws Throwable {
        if (efi_vendorInvoTab3_NoPersist_tmp == null) {
            efi_vendorInvoTab3_NoPersist_tmp = new ArrayList<>();
        }
        efi_vendorInvoTab3_NoPersist_tmp.add(dtl);

        // When the cache is an EntityArrayList, initAll runs on it before the document row is
        // deleted.
        if (efi_vendorInvoTab3_NoPersists instanceof EntityArrayList) {
            ((EntityArrayList<EFI_VendorInvoTab3_NoPersist>)efi_vendorInvoTab3_NoPersists).initAll();
        }
        if (efi_vendorInvoTab3_NoPersistMap != null) {
            efi_vendorInvoTab3_NoPersistMap.remove(dtl.oid);
        }
        document.deleteDetail(EFI_VendorInvoTab3_NoPersist.EFI_VendorInvoTab3_NoPersist, dtl.oid);
    }
    
    /**
     * Only this header value is read as a String.
     */
    public String getBusinessTransactionType() throws Throwable {
        return value_String(BusinessTransactionType);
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
    
    public BigDecimal getFirstExchangeRate() throws Throwable {
        return value_BigDecimal(FirstExchangeRate);
    }
    
    public BigDecimal getHeadMoney() throws Throwable {
        return value_BigDecimal(HeadMoney);
    }
    
    public Long getHeadSpecialGLID() throws Throwable {
        return value_Long(HeadSpecialGLID);
    }
    
    /**
     * Returned as a primitive int through value_Int.
     */
    public int getIsCalculateTax() throws Throwable {
        return value_Int(IsCalculateTax);
    }
    
    public int getIsCalculateTaxDtl() throws Throwable {
        return value_Int(IsCalculateTaxDtl);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    /**
     * Writes through the inherited setValue and returns this, so calls can chain, for example
     * setTaxCodeID(id).getTaxCodeID().
     */
    public FI_VendorInvoice setTaxCodeID(Long value) throws Throwable {
        setValue(TaxCodeID, value);
        return this;
    }
    
    public BigDecimal getTaxMoney() throws Throwable {
        return value_BigDecimal(TaxMoney);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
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
        if (tableEntityClass == EFI_InvoiceDtl.class) {
            initEFI_InvoiceDtls();
            return (List<T>)efi_invoiceDtls;
        }
        if (tableEntityClass == EFI_InvoiceTaxDtl.class) {
            initEFI_InvoiceTaxDtls();
            return (List<T>)efi_invoiceTaxDtls;
        }
        if (tableEntityClass == EFI_VendorInvoTab2_NoPersist.class) {
            initEFI_VendorInvoTab2_NoPersists();
            return (List<T>)efi_vendorInvoTab2_NoPersists;
        }
        if (tableEntityClass == EFI_VendorInvoTab3_NoPersist.class) {
            initEFI_VendorInvoTab3_NoPersists();
            return (List<T>)efi_vendorInvoTab3_NoPersists;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the tax detail and third tab tables accept new rows, through their typed creators.
     * Every other class, known or not, throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_InvoiceDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_InvoiceTaxDtl.class) {
            return (T)this.newEFI_InvoiceTaxDtl();
        }
        if (tableEntityClass == EFI_VendorInvoTab2_NoPersist.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_VendorInvoTab3_NoPersist.class) {
            return (T)this.newEFI_VendorInvoTab3_NoPersist();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches with instanceof. The two deletable types delegate to their typed delete methods
     * and return. Every other type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_InvoiceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_InvoiceTaxDtl) {
            this.deleteEFI_InvoiceTaxDtl((EFI_InvoiceTaxDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EFI_VendorInvoTab2_NoPersist) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_VendorInvoTab3_NoPersist) {
            this.deleteEFI_VendorInvoTab3_NoPersist((EFI_VendorInvoTab3_NoPersist)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists all four row classes, in the same order as the fields above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EFI_InvoiceDtl.class);
        result.add((Class<T>)EFI_InvoiceTaxDtl.class);
        result.add((Class<T>)EFI_VendorInvoTab2_NoPersist.class);
        result.add((Class<T>)EFI_VendorInvoTab3_NoPersist.class);
        return result;
    }
    
}
