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
 * FI_InstallmentTermsDict(FI_InstallmentTermsDict)<br>
 * 
 * @author 示例团队
 */
public class FI_InstallmentTermsDict extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which attaches the document first.
     */
    protected FI_InstallmentTermsDict() {}

    /**
     * Form key checked in parseDocument and passed to the loader.
     */
    public static final String FI_InstallmentTermsDict = "FI_InstallmentTermsDict";
    /**
     * Field key used by FI_InstallmentTermsDict_Loader for its payment-terms filter.
     */
    public static final String PaymentTermsID = "PaymentTermsID";
    /**
     * Cached EFI_InstallmentTermsDtl wrappers; null before the first load, and handed out
     * unchanged by tableEntities.
     */
    private List<EFI_InstallmentTermsDtl> efi_installmentTermsDtls;
    /**
     * Wrappers to drop from the cached list on the next deleteALLTmp call; null when none are
     * pending.
     */
    private List<EFI_InstallmentTermsDtl> efi_installmentTermsDtl_tmp;
    /**
     * Wrappers indexed by row OID, filled together with the list.
     */
    private Map<Long, EFI_InstallmentTermsDtl> efi_installmentTermsDtlMap;
    /**
     * True once the table has been read, so the load runs at most once.
     */
    private boolean efi_installmentTermsDtl_init;
    
    /**
     * Builds the cache from the document's EFI_InstallmentTermsDtl table on first call, with
     * getTableEntities filling the new map; later calls return immediately.
     */
    public void initEFI_InstallmentTermsDtls() throws Throwable {
        if (efi_installmentTermsDtl_init) {
            return;
        }
        efi_installmentTermsDtlMap = new HashMap<>();
        efi_installmentTermsDtls = EFI_InstallmentTermsDtl.getTableEntities(this.document.getContext(), this, EFI_InstallmentTermsDtl.EFI_InstallmentTermsDtl, EFI_InstallmentTermsDtl.class, efi_installmentTermsDtlMap);
        efi_installmentTermsDtl_init = true;
    }
    
    public static FI_InstallmentTermsDict parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document of another form with a RuntimeException before any entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_InstallmentTermsDict)) {
            throw new RuntimeException("数据对象不是FI_InstallmentTermsDict(FI_InstallmentTermsDict)的数据对象,无法生成FI_InstallmentTermsDict(FI_InstallmentTermsDict)实体.");
        }
        FI_InstallmentTermsDict result = new FI_InstallmentTermsDict();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending wrappers from the cached list and drops the pending list; nothing happens
     * when the cache is unbuilt or nothing is pending. The map keeps its entries.
     */
    private void deleteALLTmp() {
        if (efi_installmentTermsDtls != null && efi_installmentTermsDtl_tmp != null && efi_installmentTermsDtl_tmp.size() > 0) {
            efi_installmentTermsDtls.removeAll(efi_installmentTermsDtl_tmp);
            efi_installmentTermsDtl_tmp.clear();
            efi_installmentTermsDtl_tmp = null;
        }
    }
    
    /**
     * Pending removals first, then lazy load, then a copy of the cache is returned so callers
     * cannot change it.
     */
    public List<EFI_InstallmentTermsDtl> efi_installmentTermsDtls() throws Throwable {
        deleteALLTmp();
        initEFI_InstallmentTermsDtls();
        return new ArrayList<EFI_InstallmentTermsDtl>(efi_installmentTermsDtls);
    }
    
    /**
     * Exposes the live cache for the supported class without applying deleteALLTmp; other classes
     * throw a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_InstallmentTermsDtl.class) {
            initEFI_InstallmentTermsDtls();
            return (List<T>)efi_installmentTermsDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_InstallmentTermsDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_InstallmentTermsDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // List of exactly one detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_InstallmentTermsDtl.class);
        return result;
    }
    
    /**
     * Returns a fresh loader per call, bound to the given context.
     */
    public static FI_InstallmentTermsDict_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_InstallmentTermsDict_Loader(context);
    }
    
}
