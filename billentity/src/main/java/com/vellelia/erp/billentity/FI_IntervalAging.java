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
 * FI_IntervalAging(FI_IntervalAging)<br>
 * 
 * @author 示例团队
 */
public class FI_IntervalAging extends AbstractBillEntity {
    /**
     * Protected so that instances are made through parseDocument or parseEntity, both of which
     * bind the document.
     */
    protected FI_IntervalAging() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String FI_IntervalAging = "FI_IntervalAging";
    /**
     * Cached EFI_IntervalAgingDtl wrappers, null until first loaded; tableEntities shares this
     * list directly.
     */
    private List<EFI_IntervalAgingDtl> efi_intervalAgingDtls;
    /**
     * Wrappers queued for removal from the cached list by deleteALLTmp; null when the queue is
     * empty.
     */
    private List<EFI_IntervalAgingDtl> efi_intervalAgingDtl_tmp;
    /**
     * Cached wrappers keyed by row OID.
     */
    private Map<Long, EFI_IntervalAgingDtl> efi_intervalAgingDtlMap;
    /**
     * Set after the first load so the table is not read again.
     */
    private boolean efi_intervalAgingDtl_init;
    
    /**
     * On first call, lets getTableEntities build the wrapper list from the document's
     * EFI_IntervalAgingDtl table while it fills the new OID map.
     */
    public void initEFI_IntervalAgingDtls() throws Throwable {
        if (efi_intervalAgingDtl_init) {
            return;
        }
        efi_intervalAgingDtlMap = new HashMap<>();
        efi_intervalAgingDtls = EFI_IntervalAgingDtl.getTableEntities(this.document.getContext(), this, EFI_IntervalAgingDtl.EFI_IntervalAgingDtl, EFI_IntervalAgingDtl.class, efi_intervalAgingDtlMap);
        efi_intervalAgingDtl_init = true;
    }
    
    /**
     * Takes the rich document held by the context and delegates to parseDocument, so the same form
     * check applies.
     */
    public static FI_IntervalAging parseEntity(RichDocumentContext _context) throws Throwable {
        FI_IntervalAging result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_IntervalAging parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The form's source key must equal FI_IntervalAging; otherwise a RuntimeException is
        // thrown and nothing is wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_IntervalAging)) {
            throw new RuntimeException("数据对象不是FI_IntervalAging(FI_IntervalAging)的数据对象,无法生成FI_IntervalAging(FI_IntervalAging)实体.");
        }
        FI_IntervalAging result = new FI_IntervalAging();
        result.document = doc;
        return result;
    }
    
    /**
     * Strips queued wrappers from the cached list and discards the queue; a no-op while the cache
     * is unbuilt or the queue is empty. The OID map is not changed.
     */
    private void deleteALLTmp() {
        if (efi_intervalAgingDtls != null && efi_intervalAgingDtl_tmp != null && efi_intervalAgingDtl_tmp.size() > 0) {
            efi_intervalAgingDtls.removeAll(efi_intervalAgingDtl_tmp);
            efi_intervalAgingDtl_tmp.clear();
            efi_intervalAgingDtl_tmp = null;
        }
    }
    
    /**
     * Applies queued removals, loads if needed and returns a copy, leaving the cache safe from
     * changes made to the result.
     */
    public List<EFI_IntervalAgingDtl> efi_intervalAgingDtls() throws Throwable {
        deleteALLTmp();
        initEFI_IntervalAgingDtls();
        return new ArrayList<EFI_IntervalAgingDtl>(efi_intervalAgingDtls);
    }
    
    /**
     * Returns the live cache for the one detail class without applying deleteALLTmp; any other
     * class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_IntervalAgingDtl.class) {
            initEFI_IntervalAgingDtls();
            return (List<T>)efi_intervalAgingDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_IntervalAgingDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_IntervalAgingDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Single-element list with the only detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_IntervalAgingDtl.class);
        return result;
    }
    
}
