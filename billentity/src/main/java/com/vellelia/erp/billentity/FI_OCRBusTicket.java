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
 * FI_OCRBusTicket(FI_OCRBusTicket)<br>
 * 
 * @author 示例团队
 */
public class FI_OCRBusTicket extends AbstractBillEntity {
    /**
     * Wraps a rich document whose form source key is FI_OCRBusTicket and exposes its one head
     * table, EFI_OCRBusTicketHead, along with two head fields read by column key. parseDocument
     * checks the form key and stores the document; the head entity is built lazily from the
     * table's first row on first request. Instances can also be fetched from storage through
     * loader(), which returns an FI_OCRBusTicket_Loader. Every call to newTableEntity or
     * deleteTableEntity throws, so the head cannot be added or removed here.
     */
    protected FI_OCRBusTicket() {}

    public static final String FI_OCRBusTicket = "FI_OCRBusTicket";
    /**
     * Column keys used by the getters below; OID is the key the loader filters on.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String OID = "OID";
    /**
     * Cached head entity; stays null while the head table has no first row, so each request then
     * reads the table again.
     */
    private EFI_OCRBusTicketHead efi_oCRBusTicketHead;
    
    /**
     * Caching depends on the entity being non-null, not on a flag, so an empty table is checked
     * afresh on each call.
     */
    private void initEFI_OCRBusTicketHead() throws Throwable {
        if (efi_oCRBusTicketHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_OCRBusTicketHead.EFI_OCRBusTicketHead);
        // The head entity is built only when a first row exists, bound to row index 0 with that
        // row's OID.
        if (rst.first()) {
            efi_oCRBusTicketHead = new EFI_OCRBusTicketHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_OCRBusTicketHead.EFI_OCRBusTicketHead);
        }
    }
    
    public static FI_OCRBusTicket parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form is rejected before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OCRBusTicket)) {
            throw new RuntimeException("数据对象不是FI_OCRBusTicket(FI_OCRBusTicket)的数据对象,无法生成FI_OCRBusTicket(FI_OCRBusTicket)实体.");
        }
        FI_OCRBusTicket result = new FI_OCRBusTicket();
        result.document = doc;
        return result;
    }
    
    /**
     * May return null when the head table has no rows.
     */
    public EFI_OCRBusTicketHead efi_oCRBusTicketHead() throws Throwable {
        initEFI_OCRBusTicketHead();
        return efi_oCRBusTicketHead;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * The invoice type comes back as a Long ID read through value_Long.
     */
    public Long getInvoiceTypeID() throws Throwable {
        return value_Long(InvoiceTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRBusTicketHead.class) {
            // The head is wrapped in a new one-element list whose one element is null when the
            // table has no first row.
            initEFI_OCRBusTicketHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_oCRBusTicketHead);
            return result;
        }
        // Any other class is rejected with a RuntimeException that carries no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The head cannot be created, and unknown classes also throw, so every call fails.
        if (tableEntityClass == EFI_OCRBusTicketHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The head cannot be deleted, and any other entity also throws.
        if (tableEntity instanceof EFI_OCRBusTicketHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1 matches the single head class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OCRBusTicketHead.class);
        return result;
    }
    
    /**
     * Each call returns a new loader bound to the given context, so conditions set on one loader
     * do not carry over to another.
     */
    public static FI_OCRBusTicket_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_OCRBusTicket_Loader(context);
    }
    
}
