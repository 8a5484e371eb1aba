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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FI_InvoiceIdentification(FI_InvoiceIdentification)<br>
 * 
 * @author 示例团队
 */
public class FI_InvoiceIdentification extends AbstractBillEntity {
    /**
     * Protected so that parseDocument, which binds the document, is the way to get an instance.
     */
    protected FI_InvoiceIdentification() {}

    /**
     * Form key checked against the document's source key in parseDocument.
     */
    public static final String FI_InvoiceIdentification = "FI_InvoiceIdentification";
    /**
     * Key of the header field read by getFilePath.
     */
    public static final String FilePath = "FilePath";
    /**
     * Key of the header field read by getInterfaceTypeID.
     */
    public static final String InterfaceTypeID = "InterfaceTypeID";
    /**
     * Cached EFI_InvoiceIdentification wrappers, null until first loaded; tableEntities returns
     * the list itself.
     */
    private List<EFI_InvoiceIdentification> efi_invoiceIdentifications;
    /**
     * Wrappers to remove from the cached list on the next deleteALLTmp call; null when none are
     * pending.
     */
    private List<EFI_InvoiceIdentification> efi_invoiceIdentification_tmp;
    /**
     * The cached wrappers indexed by row OID.
     */
    private Map<Long, EFI_InvoiceIdentification> efi_invoiceIdentificationMap;
    /**
     * Records that the table has been read, so initEFI_InvoiceIdentifications loads at most once.
     */
    private boolean efi_invoiceIdentification_init;
    
    /**
     * Reads the document's EFI_InvoiceIdentification table into the list on first call, with
     * getTableEntities filling the new OID map as it goes.
     */
    public void initEFI_InvoiceIdentifications() throws Throwable {
        if (efi_invoiceIdentification_init) {
            return;
        }
        efi_invoiceIdentificationMap = new HashMap<>();
        efi_invoiceIdentifications = EFI_InvoiceIdentification.getTableEntities(this.document.getContext(), this, EFI_InvoiceIdentification.EFI_InvoiceIdentification, EFI_InvoiceIdentification.class, efi_invoiceIdentificationMap);
        efi_invoiceIdentification_init = true;
    }
    
    public static FI_InvoiceIdentification parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form is refused with a RuntimeException before an entity is
        // created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_InvoiceIdentification)) {
            throw new RuntimeException("数据对象不是FI_InvoiceIdentification(FI_InvoiceIdentification)的数据对象,无法生成FI_InvoiceIdentification(FI_InvoiceIdentification)实体.");
        }
        FI_InvoiceIdentification result = new FI_InvoiceIdentification();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending wrappers from the cached list and nulls the pending list; skipped when the
     * cache is unbuilt or nothing is pending. The map still holds the removed entries.
     */
    private void deleteALLTmp() {
        if (efi_invoiceIdentifications != null && efi_invoiceIdentification_tmp != null && efi_invoiceIdentification_tmp.size() > 0) {
            efi_invoiceIdentifications.removeAll(efi_invoiceIdentification_tmp);
            efi_invoiceIdentification_tmp.clear();
            efi_invoiceIdentification_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads on first use and hands back a copy, so changes to the result
     * do not reach the cache.
     */
    public List<EFI_InvoiceIdentification> efi_invoiceIdentifications() throws Throwable {
        deleteALLTmp();
        initEFI_InvoiceIdentifications();
        return new ArrayList<EFI_InvoiceIdentification>(efi_invoiceIdentifications);
    }
    
    /**
     * Reads the FilePath header value as a String through the base class's value_String, keyed by
     * the field constant.
     */
    public String getFilePath() throws Throwable {
        return value_String(FilePath);
    }
    
    /**
     * Reads InterfaceTypeID as a Long through value_Long; unlike the detail rows, this value is
     * not cached here.
     */
    public Long getInterfaceTypeID() throws Throwable {
        return value_Long(InterfaceTypeID);
    }
    
    /**
     * Gives the live cached list for the one supported class without applying deleteALLTmp; any
     * other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_InvoiceIdentification.class) {
            initEFI_InvoiceIdentifications();
            return (List<T>)efi_invoiceIdentifications;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_InvoiceIdentification.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_InvoiceIdentification) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One-entry list naming the only detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_InvoiceIdentification.class);
        return result;
    }
    
}
