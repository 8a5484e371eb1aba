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
 * FI_OCRTollInvoice(FI_OCRTollInvoice)<br>
 * 
 * @author 示例团队
 */
public class FI_OCRTollInvoice extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which sets the document after construction; the
     * constructor leaves it unset.
     */
    protected FI_OCRTollInvoice() {}

    /**
     * Form key compared by parseDocument and given to the loader's base class.
     */
    public static final String FI_OCRTollInvoice = "FI_OCRTollInvoice";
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
     * Cached head-row entity, created on first need and reused by later calls.
     */
    private EFI_OCRTollInvoiceHead efi_oCRTollInvoiceHead;
    
    /**
     * Returns at once when the head is cached; otherwise fetches the head table and wraps its
     * first row. An empty table leaves the field null, so the fetch is repeated on the next call.
     */
    private void initEFI_OCRTollInvoiceHead() throws Throwable {
        if (efi_oCRTollInvoiceHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_OCRTollInvoiceHead.EFI_OCRTollInvoiceHead);
        if (rst.first()) {
            // The head is the row at index 0, keyed by that row's OID column, matching the cursor
            // position after first().
            efi_oCRTollInvoiceHead = new EFI_OCRTollInvoiceHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_OCRTollInvoiceHead.EFI_OCRTollInvoiceHead);
        }
    }
    
    /**
     * Throws unless the document's form maps to this form key, so the entity only wraps this
     * form's data; the check runs before the object is created.
     */
    public static FI_OCRTollInvoice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OCRTollInvoice)) {
            throw new RuntimeException("数据对象不是FI_OCRTollInvoice(FI_OCRTollInvoice)的数据对象,无法生成FI_OCRTollInvoice(FI_OCRTollInvoice)实体.");
        }
        FI_OCRTollInvoice result = new FI_OCRTollInvoice();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns null when the head table has no row.
     */
    public EFI_OCRTollInvoiceHead efi_oCRTollInvoiceHead() throws Throwable {
        initEFI_OCRTollInvoiceHead();
        return efi_oCRTollInvoiceHead;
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
     * Only the head table class is accepted, returned as a new one-element list around the cached
     * head; other classes raise an exception with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRTollInvoiceHead.class) {
            initEFI_OCRTollInvoiceHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_oCRTollInvoiceHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * No head row may be added and no other table exists, so every call throws; the message tells
     * which case was hit.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRTollInvoiceHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Head rows may not be deleted; any other entity is an unknown table type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OCRTollInvoiceHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the head class as this bill's only table, the same class tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OCRTollInvoiceHead.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to the context on each call, so conditions are not shared between
     * loaders.
     */
    public static FI_OCRTollInvoice_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_OCRTollInvoice_Loader(context);
    }
    
}
