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
 * FI_OCRTaxiTicket(FI_OCRTaxiTicket)<br>
 * 
 * @author 示例团队
 */
public class FI_OCRTaxiTicket extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which sets the document after construction; the
     * constructor leaves it unset.
     */
    protected FI_OCRTaxiTicket() {}

    /**
     * Form key checked by parseDocument and passed to the loader's base class.
     */
    public static final String FI_OCRTaxiTicket = "FI_OCRTaxiTicket";
    /**
     * Field keys read by the getters through the inherited value helpers.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    /**
     * Condition key used by the loader's OID method.
     */
    public static final String OID = "OID";
    /**
     * Cached head-row entity, built lazily by the init method and reused afterwards.
     */
    private EFI_OCRTaxiTicketHead efi_oCRTaxiTicketHead;
    
    /**
     * Returns at once when the head is cached; otherwise fetches the head table and wraps its
     * first row. With an empty table the field stays null, so each later call repeats the fetch.
     */
    private void initEFI_OCRTaxiTicketHead() throws Throwable {
        if (efi_oCRTaxiTicketHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_OCRTaxiTicketHead.EFI_OCRTaxiTicketHead);
        if (rst.first()) {
            // The head is the row at index 0, keyed by that row's OID, the row the cursor points
            // to after first().
            efi_oCRTaxiTicketHead = new EFI_OCRTaxiTicketHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_OCRTaxiTicketHead.EFI_OCRTaxiTicketHead);
        }
    }
    
    /**
     * Throws unless the document's form maps to this form key, so the entity never wraps another
     * form's data; nothing is created before the check passes.
     */
    public static FI_OCRTaxiTicket parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OCRTaxiTicket)) {
            throw new RuntimeException("数据对象不是FI_OCRTaxiTicket(FI_OCRTaxiTicket)的数据对象,无法生成FI_OCRTaxiTicket(FI_OCRTaxiTicket)实体.");
        }
        FI_OCRTaxiTicket result = new FI_OCRTaxiTicket();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns null when the head table has no row.
     */
    public EFI_OCRTaxiTicketHead efi_oCRTaxiTicketHead() throws Throwable {
        initEFI_OCRTaxiTicketHead();
        return efi_oCRTaxiTicketHead;
    }
    
    /**
     * Reads DocumentNumber as text via the inherited value_String helper.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Reads InvoiceTypeID as a Long via the inherited value_Long helper.
     */
    public Long getInvoiceTypeID() throws Throwable {
        return value_Long(InvoiceTypeID);
    }
    
    /**
     * Accepts only the head table class and returns a new one-element list around the cached head;
     * any other class raises an exception without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRTaxiTicketHead.class) {
            initEFI_OCRTaxiTicketHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_oCRTaxiTicketHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Head rows cannot be added and there is no other table, so every call throws, with a message
     * telling which case applies.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRTaxiTicketHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Head rows cannot be deleted either; any other entity is reported as an unknown table type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OCRTaxiTicketHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The head class is the only table of this bill, the same one tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OCRTaxiTicketHead.class);
        return result;
    }
    
    /**
     * Each call returns a new loader on the given context, so conditions never leak between
     * loaders.
     */
    public static FI_OCRTaxiTicket_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_OCRTaxiTicket_Loader(context);
    }
    
}
