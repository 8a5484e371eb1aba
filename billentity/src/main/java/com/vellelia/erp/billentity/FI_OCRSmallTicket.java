/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 * FI_OCRSmallTicket(FI_OCRSmallTicket)<br>
 * 
 * @author 示例团队
 */
public class FI_OCRSmallTicket extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets an entity through
     * parseDocument.
     */
    protected FI_OCRSmallTicket() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String FI_OCRSmallTicket = "FI_OCRSmallTicket";
    /**
     * Header field key read through the inherited value_String accessor.
     */
    public static final String DocumentNumber = "DocumentNumber";
    /**
     * Header entity, created on first access and still null while the header table has no rows.
     */
    private EFI_OCRSmallTicketHead efi_oCRSmallTicketHead;
    
    private void initEFI_OCRSmallTicketHead() throws Throwable {
        // A header built once is reused, so the table is only read again while it is still empty.
        if (efi_oCRSmallTicketHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_OCRSmallTicketHead.EFI_OCRSmallTicketHead);
        // Only the first row is wrapped, at row index 0; an empty table leaves the field null for
        // the next call to retry.
        if (rst.first()) {
            efi_oCRSmallTicketHead = new EFI_OCRSmallTicketHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_OCRSmallTicketHead.EFI_OCRSmallTicketHead);
        }
    }
    
    public static FI_OCRSmallTicket parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form throws before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OCRSmallTicket)) {
            throw new RuntimeException("数据对象不是FI_OCRSmallTicket(FI_OCRSmallTicket)的数据对象,无法生成FI_OCRSmallTicket(FI_OCRSmallTicket)实体.");
        }
        FI_OCRSmallTicket result = new FI_OCRSmallTicket();
        result.document = doc;
        // The entity just wraps the document, and the header is read from it later, on demand.
        return result;
    }
    
    public EFI_OCRSmallTicketHead efi_oCRSmallTicketHead() throws Throwable {
        initEFI_OCRSmallTicketHead();
        // Returns null when the document has no header row.
        return efi_oCRSmallTicketHead;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRSmallTicketHead.class) {
            initEFI_OCRSmallTicketHead();
            // The header is always returned as a one-element list, and that element is null when
            // the header table is empty.
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_oCRSmallTicketHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRSmallTicketHead.class) {
            // The header is the single row the document holds, so it cannot be added here.
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OCRSmallTicketHead) {
            // The header cannot be deleted through the entity, so this call throws for it.
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // This bill has one table class, its header.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OCRSmallTicketHead.class);
        return result;
    }
    
}
