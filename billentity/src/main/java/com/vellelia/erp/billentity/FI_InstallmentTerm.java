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
 * FI_InstallmentTerm(FI_InstallmentTerm)<br>
 * 
 * @author 示例团队
 */
public class FI_InstallmentTerm extends AbstractBillEntity {
    /**
     * Protected so that parseDocument, which attaches the document, is the way callers get an
     * instance.
     */
    protected FI_InstallmentTerm() {}

    /**
     * Form key compared with the document's source key; also the key the loader is built with.
     */
    public static final String FI_InstallmentTerm = "FI_InstallmentTerm";
    /**
     * Field key that FI_InstallmentTerm_Loader uses to filter by payment term.
     */
    public static final String PaymentTermID = "PaymentTermID";
    /**
     * Cached EFI_InstallmentTermDtl wrappers, null until first loaded; tableEntities returns this
     * list itself.
     */
    private List<EFI_InstallmentTermDtl> efi_installmentTermDtls;
    /**
     * Wrappers queued for removal from the cached list by deleteALLTmp; null when none are queued.
     */
    private List<EFI_InstallmentTermDtl> efi_installmentTermDtl_tmp;
    /**
     * Wrappers keyed by row OID, filled while the list is built.
     */
    private Map<Long, EFI_InstallmentTermDtl> efi_installmentTermDtlMap;
    /**
     * Marks the table as loaded so the document is read only once.
     */
    private boolean efi_installmentTermDtl_init;
    
    /**
     * Lazily reads the document's EFI_InstallmentTermDtl table, letting getTableEntities fill the
     * new OID map as it builds the list.
     */
    public void initEFI_InstallmentTermDtls() throws Throwable {
        if (efi_installmentTermDtl_init) {
            return;
        }
        efi_installmentTermDtlMap = new HashMap<>();
        efi_installmentTermDtls = EFI_InstallmentTermDtl.getTableEntities(this.document.getContext(), this, EFI_InstallmentTermDtl.EFI_InstallmentTermDtl, EFI_InstallmentTermDtl.class, efi_installmentTermDtlMap);
        efi_installmentTermDtl_init = true;
    }
    
    public static FI_InstallmentTerm parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Documents of any other form are refused with a RuntimeException rather than wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_InstallmentTerm)) {
            throw new RuntimeException("数据对象不是FI_InstallmentTerm(FI_InstallmentTerm)的数据对象,无法生成FI_InstallmentTerm(FI_InstallmentTerm)实体.");
        }
        FI_InstallmentTerm result = new FI_InstallmentTerm();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops queued wrappers from the cached list and discards the queue; skipped if the cache is
     * not built or the queue is empty. The OID map is not updated.
     */
    private void deleteALLTmp() {
        if (efi_installmentTermDtls != null && efi_installmentTermDtl_tmp != null && efi_installmentTermDtl_tmp.size() > 0) {
            efi_installmentTermDtls.removeAll(efi_installmentTermDtl_tmp);
            efi_installmentTermDtl_tmp.clear();
            efi_installmentTermDtl_tmp = null;
        }
    }
    
    /**
     * Applies queued removals, loads on first use and returns a copy, so changes to the result do
     * not reach the cache.
     */
    public List<EFI_InstallmentTermDtl> efi_installmentTermDtls() throws Throwable {
        deleteALLTmp();
        initEFI_InstallmentTermDtls();
        return new ArrayList<EFI_InstallmentTermDtl>(efi_installmentTermDtls);
    }
    
    /**
     * Returns the live cached list for the one detail class without applying deleteALLTmp; any
     * other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_InstallmentTermDtl.class) {
            initEFI_InstallmentTermDtls();
            return (List<T>)efi_installmentTermDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_InstallmentTermDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_InstallmentTermDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Single-entry list naming the only detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_InstallmentTermDtl.class);
        return result;
    }
    
    /**
     * Each call returns a new loader bound to the given context, so filters set on one loader do
     * not carry over to another.
     */
    public static FI_InstallmentTerm_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_InstallmentTerm_Loader(context);
    }
    
}
