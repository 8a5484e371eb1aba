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
 * FI_AutoClearFailResult(FI_AutoClearFailResult)<br>
 * 
 * @author 示例团队
 */
public class FI_AutoClearFailResult extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument with the document already
     * set.
     */
    protected FI_AutoClearFailResult() {}

    public static final String FI_AutoClearFailResult = "FI_AutoClearFailResult";
    /**
     * Cached EFI_AutoClearFailResult rows. initEFI_AutoClearFailResults fills the list, and
     * tableEntities returns it uncopied.
     */
    private List<EFI_AutoClearFailResult> efi_autoClearFailResults;
    /**
     * deleteALLTmp removes these rows from efi_autoClearFailResults and then resets this field to
     * null.
     */
    private List<EFI_AutoClearFailResult> efi_autoClearFailResult_tmp;
    /**
     * Rows keyed by OID. The map is passed to getTableEntities alongside the list during the first
     * load.
     */
    private Map<Long, EFI_AutoClearFailResult> efi_autoClearFailResultMap;
    /**
     * The flag turns true only after getTableEntities returns, so if the load throws, the next
     * access loads again.
     */
    private boolean efi_autoClearFailResult_init;
    
    /**
     * Later calls return at once, so the rows are read from the document only once per entity.
     */
    public void initEFI_AutoClearFailResults() throws Throwable {
        if (efi_autoClearFailResult_init) {
            return;
        }
        efi_autoClearFailResultMap = new HashMap<>();
        efi_autoClearFailResults = EFI_AutoClearFailResult.getTableEntities(this.document.getContext(), this, EFI_AutoClearFailResult.EFI_AutoClearFailResult, EFI_AutoClearFailResult.class, efi_autoClearFailResultMap);
        efi_autoClearFailResult_init = true;
    }
    
    public static FI_AutoClearFailResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is not "FI_AutoClearFailResult" makes the method throw,
        // and no entity is returned.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AutoClearFailResult)) {
            throw new RuntimeException("数据对象不是FI_AutoClearFailResult(FI_AutoClearFailResult)的数据对象,无法生成FI_AutoClearFailResult(FI_AutoClearFailResult)实体.");
        }
        FI_AutoClearFailResult result = new FI_AutoClearFailResult();
        result.document = doc;
        return result;
    }
    
    /**
     * No-op unless the cache exists and the temporary list has at least one row. Otherwise the
     * matching rows leave the cache and the temporary field becomes null.
     */
    private void deleteALLTmp() {
        if (efi_autoClearFailResults != null && efi_autoClearFailResult_tmp != null && efi_autoClearFailResult_tmp.size() > 0) {
            efi_autoClearFailResults.removeAll(efi_autoClearFailResult_tmp);
            efi_autoClearFailResult_tmp.clear();
            efi_autoClearFailResult_tmp = null;
        }
    }
    
    /**
     * Prunes temporary rows, loads the cache if needed, and returns a copy of it.
     */
    public List<EFI_AutoClearFailResult> efi_autoClearFailResults() throws Throwable {
        deleteALLTmp();
        initEFI_AutoClearFailResults();
        // Because the result is a new ArrayList, a caller that adds to or removes from it does not
        // change the cached rows list.
        return new ArrayList<EFI_AutoClearFailResult>(efi_autoClearFailResults);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_AutoClearFailResult.class) {
            initEFI_AutoClearFailResults();
            // Unlike efi_autoClearFailResults(), this returns the live cached list and skips the
            // temporary-row pruning.
            return (List<T>)efi_autoClearFailResults;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_AutoClearFailResult.class) {
            // Both branches throw, so no row of this type can be created here.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_AutoClearFailResult) {
            // Both branches throw, so no row can be deleted through this entity.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity one, matching the single detail type added on the next line.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_AutoClearFailResult.class);
        return result;
    }
    
}
