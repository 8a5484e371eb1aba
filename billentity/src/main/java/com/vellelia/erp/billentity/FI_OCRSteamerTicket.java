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
 * FI_OCRSteamerTicket(FI_OCRSteamerTicket)<br>
 * 
 * @author 示例团队
 */
public class FI_OCRSteamerTicket extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which sets the document right after construction;
     * the constructor itself leaves the document unset.
     */
    protected FI_OCRSteamerTicket() {}

    /**
     * Form key that parseDocument compares with the form's source key and that the loader hands to
     * its base class.
     */
    public static final String FI_OCRSteamerTicket = "FI_OCRSteamerTicket";
    /**
     * Field keys passed to the inherited value helpers by the getters below.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    /**
     * Condition key used by the loader's OID method.
     */
    public static final String OID = "OID";
    /**
     * Cached head-row entity, built on first need by the init method and reused by later calls.
     */
    private EFI_OCRSteamerTicketHead efi_oCRSteamerTicketHead;
    
    /**
     * Returns at once when the head is already cached; otherwise fetches the head table from the
     * document and wraps its first row. If the table has no row, the field stays null and the next
     * call tries again.
     */
    private void initEFI_OCRSteamerTicketHead() throws Throwable {
        if (efi_oCRSteamerTicketHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_OCRSteamerTicketHead.EFI_OCRSteamerTicketHead);
        if (rst.first()) {
            // The head is the row at index 0, keyed by that row's OID column, so the entity
            // addresses the row the cursor sits on after first().
            efi_oCRSteamerTicketHead = new EFI_OCRSteamerTicketHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_OCRSteamerTicketHead.EFI_OCRSteamerTicketHead);
        }
    }
    
    /**
     * Throws unless the document's form maps to this form key, so an entity is only ever bound to
     * this form's data; the check runs before any object is made.
     */
    public static FI_OCRSteamerTicket parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OCRSteamerTicket)) {
            throw new RuntimeException("数据对象不是FI_OCRSteamerTicket(FI_OCRSteamerTicket)的数据对象,无法生成FI_OCRSteamerTicket(FI_OCRSteamerTicket)实体.");
        }
        FI_OCRSteamerTicket result = new FI_OCRSteamerTicket();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns null when the head table has no row.
     */
    public EFI_OCRSteamerTicketHead efi_oCRSteamerTicketHead() throws Throwable {
        initEFI_OCRSteamerTicketHead();
        return efi_oCRSteamerTicketHead;
    }
    
    /**
     * Reads DocumentNumber as text through the inherited value_String helper.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Reads InvoiceTypeID as a Long through the inherited value_Long helper.
     */
    public Long getInvoiceTypeID() throws Throwable {
        return value_Long(InvoiceTypeID);
    }
    
    /**
     * Only the head table class is accepted; the result is a new one-element list wrapping the
     * cached head, and any other class raises an exception with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRSteamerTicketHead.class) {
            initEFI_OCRSteamerTicketHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_oCRSteamerTicketHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * The head row cannot be created and no other table exists, so every call throws; the two
     * messages tell those cases apart.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRSteamerTicketHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion mirrors creation: the head cannot be deleted, and anything else is reported as an
     * unknown table type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OCRSteamerTicketHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the head class as the only table of this bill, matching the one class tableEntities
     * accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OCRSteamerTicketHead.class);
        return result;
    }
    
    /**
     * Each call yields a fresh loader bound to the given context, so conditions set on one loader
     * do not carry over to another.
     */
    public static FI_OCRSteamerTicket_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_OCRSteamerTicket_Loader(context);
    }
    
}
