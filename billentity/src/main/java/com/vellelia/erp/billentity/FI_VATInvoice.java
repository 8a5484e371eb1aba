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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_VATInvoice(FI_VATInvoice)<br>
 * 
 * @author 示例团队
 */
public class FI_VATInvoice extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument or the loader, both of which attach a
     * document.
     */
    protected FI_VATInvoice() {}

    /**
     * Key checked by parseDocument and passed to FI_VATInvoice_Loader as the form key.
     */
    public static final String FI_VATInvoice = "FI_VATInvoice";
    public static final String CheckCode = "CheckCode";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InvoiceCode = "InvoiceCode";
    public static final String InvoiceDate = "InvoiceDate";
    public static final String InvoiceNumber = "InvoiceNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String IsElectronicMark = "IsElectronicMark";
    /**
     * Field key that FI_VATInvoice_Loader.OID uses to add a condition on the bill's OID.
     */
    public static final String OID = "OID";
    public static final String PreTaxMoney = "PreTaxMoney";
    public static final String ValidationCode = "ValidationCode";
    public static final String ValidationMessage = "ValidationMessage";
    /**
     * Cached detail-row wrappers, loaded lazily by initEFI_VATInvoiceDtls or started empty by
     * newEFI_VATInvoiceDtl.
     */
    private List<EFI_VATInvoiceDtl> efi_vATInvoiceDtls;
    /**
     * Detail rows that deleteALLTmp removes from the cached list before it is read or extended.
     */
    private List<EFI_VATInvoiceDtl> efi_vATInvoiceDtl_tmp;
    /**
     * OID-to-wrapper index, kept in step with the detail list.
     */
    private Map<Long, EFI_VATInvoiceDtl> efi_vATInvoiceDtlMap;
    /**
     * Marks that the detail rows have been read from the document, so later calls reuse the cache.
     */
    private boolean efi_vATInvoiceDtl_init;
    /**
     * Single head-row wrapper, null until first read. It stays null when the head table has no
     * row.
     */
    private EFI_VATInvoiceHead efi_vATInvoiceHead;
    
    public void initEFI_VATInvoiceDtls() throws Throwable {
        if (efi_vATInvoiceDtl_init) {
            return;
        }
        efi_vATInvoiceDtlMap = new HashMap<>();
        // getTableEntities fills efi_vATInvoiceDtlMap while building the list, which is why the
        // map is created just before this call.
        efi_vATInvoiceDtls = EFI_VATInvoiceDtl.getTableEntities(this.document.getContext(), this, EFI_VATInvoiceDtl.EFI_VATInvoiceDtl, EFI_VATInvoiceDtl.class, efi_vATInvoiceDtlMap);
        efi_vATInvoiceDtl_init = true;
    }
    
    private void initEFI_VATInvoiceHead() throws Throwable {
        // The null check is the only load guard. When the head table is empty, each call queries
        // it again and leaves the field null.
        if (efi_vATInvoiceHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_VATInvoiceHead.EFI_VATInvoiceHead);
        // Only the first row is wrapped, using row index 0 and the OID read at the cursor that
        // first() positioned.
        if (rst.first()) {
            efi_vATInvoiceHead = new EFI_VATInvoiceHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_VATInvoiceHead.EFI_VATInvoiceHead);
        }
    }
    
    public static FI_VATInvoice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws a RuntimeException when the document's form has another source key.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_VATInvoice)) {
            throw new RuntimeException("数据对象不是FI_VATInvoice(FI_VATInvoice)的数据对象,无法生成FI_VATInvoice(FI_VATInvoice)实体.");
        }
        FI_VATInvoice result = new FI_VATInvoice();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when the cached list exists and the temp list is non-empty. A null temp list
        // is a no-op.
        if (efi_vATInvoiceDtls != null && efi_vATInvoiceDtl_tmp != null && efi_vATInvoiceDtl_tmp.size() > 0) {
            efi_vATInvoiceDtls.removeAll(efi_vATInvoiceDtl_tmp);
            efi_vATInvoiceDtl_tmp.clear();
            efi_vATInvoiceDtl_tmp = null;
        }
    }
    
    public List<EFI_VATInvoiceDtl> efi_vATInvoiceDtls() throws Throwable {
        deleteALLTmp();
        initEFI_VATInvoiceDtls();
        // Returns a copy after purging temp rows and loading, so edits to the returned list do not
        // touch the cache. tableEntities, by contrast, hands out the cached list itself.
        return new ArrayList<EFI_VATInvoiceDtl>(efi_vATInvoiceDtls);
    }
    
    public EFI_VATInvoiceDtl newEFI_VATInvoiceDtl() throws Throwable {
        deleteALLTmp();
        // The row is appended first, and its OID is read at the returned index. The wrapper
        // therefore points at the row just added to the document's detail table.
        int rowIndex = document.appendDetail(EFI_VATInvoiceDtl.EFI_VATInvoiceDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_VATInvoiceDtl.EFI_VATInvoiceDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_VATInvoiceDtl dtl = new EFI_VATInvoiceDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_VATInvoiceDtl.EFI_VATInvoiceDtl);
        // Without a prior load, the list and map start empty and hold only new rows. The flag
        // stays false, so a later initEFI_VATInvoiceDtls call rebuilds both from the document.
        if (!efi_vATInvoiceDtl_init) {
            efi_vATInvoiceDtls = new ArrayList<>();
            efi_vATInvoiceDtlMap = new HashMap<>();
        }
        efi_vATInvoiceDtls.add(dtl);
        efi_vATInvoiceDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public EFI_VATInvoiceHead efi_vATInvoiceHead() throws Throwable {
        // Can return null when the head table holds no row, so callers must check before use.
        initEFI_VATInvoiceHead();
        return efi_vATInvoiceHead;
    }
    
    public String getCheckCode() throws Throwable {
        // String fields are read through value_String using the key constants above.
        return value_String(CheckCode);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getInvoiceCode() throws Throwable {
        return value_String(InvoiceCode);
    }
    
    public Long getInvoiceDate() throws Throwable {
        // The invoice date is read as a Long, not as a date type.
        return value_Long(InvoiceDate);
    }
    
    public String getInvoiceNumber() throws Throwable {
        return value_String(InvoiceNumber);
    }
    
    public Long getInvoiceTypeID() throws Throwable {
        return value_Long(InvoiceTypeID);
    }
    
    public int getIsElectronicMark() throws Throwable {
        // The flag is read as a primitive int.
        return value_Int(IsElectronicMark);
    }
    
    public BigDecimal getPreTaxMoney() throws Throwable {
        // The amount is read as a BigDecimal, keeping the stored scale without floating-point
        // rounding.
        return value_BigDecimal(PreTaxMoney);
    }
    
    public FI_VATInvoice setValidationCode(int value) throws Throwable {
        // Writes through setValue and returns this, so calls chain, as in
        // setValidationCode(code).setValidationMessage(msg).
        setValue(ValidationCode, value);
        return this;
    }
    
    public FI_VATInvoice setValidationMessage(String value) throws Throwable {
        setValue(ValidationMessage, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_VATInvoiceDtl.class) {
            initEFI_VATInvoiceDtls();
            // Returns the cached list itself, not a copy, so a caller's changes alter later
            // results.
            return (List<T>)efi_vATInvoiceDtls;
        }
        if (tableEntityClass == EFI_VATInvoiceHead.class) {
            initEFI_VATInvoiceHead();
            // The head comes back as a one-element list. With no head row, that element is null
            // rather than the list being empty.
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_vATInvoiceHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_VATInvoiceDtl.class) {
            return (T)this.newEFI_VATInvoiceDtl();
        }
        if (tableEntityClass == EFI_VATInvoiceHead.class) {
            // The head row cannot be created through this entity. Only detail rows can be
            // appended.
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_VATInvoiceDtl) {
            // Each branch throws, so neither detail nor head rows can be removed through this
            // entity.
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_VATInvoiceHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Size hint 2 matches the detail and head classes added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_VATInvoiceDtl.class);
        result.add((Class<T>)EFI_VATInvoiceHead.class);
        return result;
    }
    
    public static FI_VATInvoice_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a fresh loader on which callers add conditions such as OID before calling load
        // or loadNotNull.
        return new FI_VATInvoice_Loader(context);
    }
    
    public static FI_VATInvoice load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Shortcut for loading by primary key. It raises instead of returning null when no bill
        // matches.
        return new FI_VATInvoice_Loader(context).load(primaryValue);
    }
    
}
