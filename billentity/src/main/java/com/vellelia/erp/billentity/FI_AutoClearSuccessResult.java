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
 * FI_AutoClearSuccessResult(FI_AutoClearSuccessResult)<br>
 * 
 * @author 示例团队
 */
public class FI_AutoClearSuccessResult extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come only from parseDocument, which sets the
     * document.
     */
    protected FI_AutoClearSuccessResult() {}

    public static final String FI_AutoClearSuccessResult = "FI_AutoClearSuccessResult";
    /**
     * Cached EFI_AutoClearSuccessResult rows. initEFI_AutoClearSuccessResults fills the list once,
     * and tableEntities returns it directly.
     */
    private List<EFI_AutoClearSuccessResult> efi_autoClearSuccessResults;
    /**
     * deleteALLTmp removes the rows in this list from efi_autoClearSuccessResults and then sets
     * this field to null.
     */
    private List<EFI_AutoClearSuccessResult> efi_autoClearSuccessResult_tmp;
    /**
     * Rows keyed by OID. The map is created fresh right before the load and passed to
     * getTableEntities.
     */
    private Map<Long, EFI_AutoClearSuccessResult> efi_autoClearSuccessResultMap;
    /**
     * The flag is set only after a load that completes, so a load that throws leaves it false and
     * is retried.
     */
    private boolean efi_autoClearSuccessResult_init;
    
    /**
     * Guarded by the flag, so repeated calls do not reload and do not replace the cached list and
     * map.
     */
    public void initEFI_AutoClearSuccessResults() throws Throwable {
        if (efi_autoClearSuccessResult_init) {
            return;
        }
        efi_autoClearSuccessResultMap = new HashMap<>();
        efi_autoClearSuccessResults = EFI_AutoClearSuccessResult.getTableEntities(this.document.getContext(), this, EFI_AutoClearSuccessResult.EFI_AutoClearSuccessResult, EFI_AutoClearSuccessResult.class, efi_autoClearSuccessResultMap);
        efi_autoClearSuccessResult_init = true;
    }
    
    public static FI_AutoClearSuccessResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form is rejected with a RuntimeException, so the returned entity
        // always wraps a "FI_AutoClearSuccessResult" document.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AutoClearSuccessResult)) {
            throw new RuntimeException("数据对象不是FI_AutoClearSuccessResult(FI_AutoClearSuccessResult)的数据对象,无法生成FI_AutoClearSuccessResult(FI_AutoClearSuccessResult)实体.");
        }
        FI_AutoClearSuccessResult result = new FI_AutoClearSuccessResult();
        // The document is set on the new instance because the table loads in
        // initEFI_AutoClearSuccessResults read its context.
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cache exists and the temporary list is non-empty. It removes those rows
     * from the cache, then clears and nulls the temporary list, so the next call finds nothing to
     * do.
     */
    private void deleteALLTmp() {
        if (efi_autoClearSuccessResults != null && efi_autoClearSuccessResult_tmp != null && efi_autoClearSuccessResult_tmp.size() > 0) {
            efi_autoClearSuccessResults.removeAll(efi_autoClearSuccessResult_tmp);
            efi_autoClearSuccessResult_tmp.clear();
            efi_autoClearSuccessResult_tmp = null;
        }
    }
    
    /**
     * Pruning runs before loading. On a first call the cache is still null, so pruning does
     * nothing and the rows come straight from the load.
     */
    public List<EFI_AutoClearSuccessResult> efi_autoClearSuccessResults() throws Throwable {
        deleteALLTmp();
        initEFI_AutoClearSuccessResults();
        // Returns a new ArrayList over the cached rows. Reordering or adding items in the copy
        // does not affect the cache.
        return new ArrayList<EFI_AutoClearSuccessResult>(efi_autoClearSuccessResults);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_AutoClearSuccessResult.class) {
            initEFI_AutoClearSuccessResults();
            // This gives out the cached list itself and does not call deleteALLTmp, unlike
            // efi_autoClearSuccessResults().
            return (List<T>)efi_autoClearSuccessResults;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_AutoClearSuccessResult.class) {
            // Both branches throw, so no row can be created through this entity.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_AutoClearSuccessResult) {
            // Both branches throw, so no row can be deleted through this entity.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity one, because one detail type is registered.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_AutoClearSuccessResult.class);
        return result;
    }
    
}
