/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * FI_OCRPlaneTicket(FI_OCRPlaneTicket)<br>
 * 
 * @author 示例团队
 */
public class FI_OCRPlaneTicket extends AbstractBillEntity {
    /**
     * Protected, so outside this package and its subclasses an entity is obtained through
     * parseDocument.
     */
    protected FI_OCRPlaneTicket() {}

    /**
     * Form key that parseDocument compares with the document's source key, and that the loader is
     * bound to.
     */
    public static final String FI_OCRPlaneTicket = "FI_OCRPlaneTicket";
    /**
     * Header field key, read through the inherited value_String accessor.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String OID = "OID";
    /**
     * Cached detail-row entities, built lazily from the document's detail table;
     * efi_oCRPlaneTicketDtlMap indexes the same rows by OID.
     */
    private List<EFI_OCRPlaneTicketDtl> efi_oCRPlaneTicketDtls;
    /**
     * Rows held here are removed from the cached list by deleteALLTmp before the list is read or
     * extended.
     */
    private List<EFI_OCRPlaneTicketDtl> efi_oCRPlaneTicketDtl_tmp;
    private Map<Long, EFI_OCRPlaneTicketDtl> efi_oCRPlaneTicketDtlMap;
    /**
     * Set once the cache has been filled from the document, so later init calls return at once.
     */
    private boolean efi_oCRPlaneTicketDtl_init;
    /**
     * Header entity, null until first read and still null while the header table has no rows.
     */
    private EFI_OCRPlaneTicketHead efi_oCRPlaneTicketHead;
    
    public void initEFI_OCRPlaneTicketDtls() throws Throwable {
        if (efi_oCRPlaneTicketDtl_init) {
            return;
        }
        efi_oCRPlaneTicketDtlMap = new HashMap<>();
        // If getTableEntities throws, the flag on the next line stays false, so a later call tries
        // again.
        efi_oCRPlaneTicketDtls = EFI_OCRPlaneTicketDtl.getTableEntities(this.document.getContext(), this, EFI_OCRPlaneTicketDtl.EFI_OCRPlaneTicketDtl, EFI_OCRPlaneTicketDtl.class, efi_oCRPlaneTicketDtlMap);
        efi_oCRPlaneTicketDtl_init = true;
    }
    
    private void initEFI_OCRPlaneTicketHead() throws Throwable {
        if (efi_oCRPlaneTicketHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_OCRPlaneTicketHead.EFI_OCRPlaneTicketHead);
        // Only the first row is wrapped, with row index 0; an empty table leaves the field null,
        // and the next call reads the table again.
        if (rst.first()) {
            efi_oCRPlaneTicketHead = new EFI_OCRPlaneTicketHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_OCRPlaneTicketHead.EFI_OCRPlaneTicketHead);
        }
    }
    
    public static FI_OCRPlaneTicket parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The document must come from the FI_OCRPlaneTicket form; any other source key throws
        // before an entity is made.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OCRPlaneTicket)) {
            throw new RuntimeException("数据对象不是FI_OCRPlaneTicket(FI_OCRPlaneTicket)的数据对象,无法生成FI_OCRPlaneTicket(FI_OCRPlaneTicket)实体.");
        }
        FI_OCRPlaneTicket result = new FI_OCRPlaneTicket();
        // The entity only wraps the given document, and its header and detail rows are read from
        // it later, on demand.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the cache exists and the pending list is non-empty; it then removes those
        // rows from the cache and drops the pending list.
        if (efi_oCRPlaneTicketDtls != null && efi_oCRPlaneTicketDtl_tmp != null && efi_oCRPlaneTicketDtl_tmp.size() > 0) {
            efi_oCRPlaneTicketDtls.removeAll(efi_oCRPlaneTicketDtl_tmp);
            efi_oCRPlaneTicketDtl_tmp.clear();
            efi_oCRPlaneTicketDtl_tmp = null;
        }
    }
    
    public List<EFI_OCRPlaneTicketDtl> efi_oCRPlaneTicketDtls() throws Throwable {
        deleteALLTmp();
        initEFI_OCRPlaneTicketDtls();
        // Returns a copy, so changing it leaves the cached rows as they were, unlike
        // tableEntities, which returns the cached list itself.
        return new ArrayList<EFI_OCRPlaneTicketDtl>(efi_oCRPlaneTicketDtls);
    }
    
    public EFI_OCRPlaneTicketDtl newEFI_OCRPlaneTicketDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the document's detail table and returns its index, and that
        // index is then used to read the new row's OID.
        int rowIndex = document.appendDetail(EFI_OCRPlaneTicketDtl.EFI_OCRPlaneTicketDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_OCRPlaneTicketDtl.EFI_OCRPlaneTicketDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_OCRPlaneTicketDtl dtl = new EFI_OCRPlaneTicketDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_OCRPlaneTicketDtl.EFI_OCRPlaneTicketDtl);
        if (!efi_oCRPlaneTicketDtl_init) {
            efi_oCRPlaneTicketDtls = new ArrayList<>();
            efi_oCRPlaneTicketDtlMap = new HashMap<>();
        }
        // The row goes into both the list and the OID map, so lookups by position and by key find
        // the same entity.
        efi_oCRPlaneTicketDtls.add(dtl);
        efi_oCRPlaneTicketDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public EFI_OCRPlaneTicketHead efi_oCRPlaneTicketHead() throws Throwable {
        initEFI_OCRPlaneTicketHead();
        return efi_oCRPlaneTicketHead;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getInvoiceTypeID() throws Throwable {
        return value_Long(InvoiceTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRPlaneTicketDtl.class) {
            initEFI_OCRPlaneTicketDtls();
            // Hands out the cached list, not a copy, so a caller's changes show up in later reads.
            return (List<T>)efi_oCRPlaneTicketDtls;
        }
        if (tableEntityClass == EFI_OCRPlaneTicketHead.class) {
            initEFI_OCRPlaneTicketHead();
            // The header is always returned as a one-element list, and that element is null when
            // the header table is empty.
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_oCRPlaneTicketHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRPlaneTicketDtl.class) {
            return (T)this.newEFI_OCRPlaneTicketDtl();
        }
        if (tableEntityClass == EFI_OCRPlaneTicketHead.class) {
            // The header is a single row read from the document, so it cannot be added through
            // this method.
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OCRPlaneTicketDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_OCRPlaneTicketHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the two table classes, details first and then the header.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_OCRPlaneTicketDtl.class);
        result.add((Class<T>)EFI_OCRPlaneTicketHead.class);
        return result;
    }
    
    public static FI_OCRPlaneTicket_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call creates a new loader bound to the given context.
        return new FI_OCRPlaneTicket_Loader(context);
    }
    
}
