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
 * FI_GLBalanceCarryForward(FI_GLBalanceCarryForward)<br>
 * 
 * @author 示例团队
 */
public class FI_GLBalanceCarryForward extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances normally come from parseDocument, which checks
     * the form key first.
     */
    protected FI_GLBalanceCarryForward() {}

    public static final String FI_GLBalanceCarryForward = "FI_GLBalanceCarryForward";
    /**
     * Cached detail rows. The field stays null until initEFI_OutputAnalysisFieldKeys loads it from
     * the document.
     */
    private List<EFI_OutputAnalysisFieldKey> efi_outputAnalysisFieldKeys;
    /**
     * Rows held here are subtracted from the cached list by deleteALLTmp and then dropped.
     */
    private List<EFI_OutputAnalysisFieldKey> efi_outputAnalysisFieldKey_tmp;
    /**
     * This map is handed to getTableEntities during the first load and is rebuilt as a new HashMap
     * on each load.
     */
    private Map<Long, EFI_OutputAnalysisFieldKey> efi_outputAnalysisFieldKeyMap;
    /**
     * Guards the lazy load. It is set only after the rows have been fetched.
     */
    private boolean efi_outputAnalysisFieldKey_init;
    
    /**
     * Loads the detail rows once per entity. Calls after a successful load return at once and keep
     * the same list and map.
     */
    public void initEFI_OutputAnalysisFieldKeys() throws Throwable {
        if (efi_outputAnalysisFieldKey_init) {
            return;
        }
        efi_outputAnalysisFieldKeyMap = new HashMap<>();
        efi_outputAnalysisFieldKeys = EFI_OutputAnalysisFieldKey.getTableEntities(this.document.getContext(), this, EFI_OutputAnalysisFieldKey.EFI_OutputAnalysisFieldKey, EFI_OutputAnalysisFieldKey.class, efi_outputAnalysisFieldKeyMap);
        // The flag is set last, so if getTableEntities throws, the flag stays false and the next
        // call retries the load.
        efi_outputAnalysisFieldKey_init = true;
    }
    
    public static FI_GLBalanceCarryForward parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_GLBalanceCarryForward)) {
            throw new RuntimeException("数据对象不是FI_GLBalanceCarryForward(FI_GLBalanceCarryForward)的数据对象,无法生成FI_GLBalanceCarryForward(FI_GLBalanceCarryForward)实体.");
        }
        FI_GLBalanceCarryForward result = new FI_GLBalanceCarryForward();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when both the cached list and a non-empty pending list exist. It removes those
     * rows from the cache, then clears and nulls the pending list so the next call skips the work.
     */
    private void deleteALLTmp() {
        if (efi_outputAnalysisFieldKeys != null && efi_outputAnalysisFieldKey_tmp != null && efi_outputAnalysisFieldKey_tmp.size() > 0) {
            efi_outputAnalysisFieldKeys.removeAll(efi_outputAnalysisFieldKey_tmp);
            efi_outputAnalysisFieldKey_tmp.clear();
            efi_outputAnalysisFieldKey_tmp = null;
        }
    }
    
    public List<EFI_OutputAnalysisFieldKey> efi_outputAnalysisFieldKeys() throws Throwable {
        deleteALLTmp();
        initEFI_OutputAnalysisFieldKeys();
        // Pending removals are applied and the rows are loaded before the list is copied. Adding
        // or removing elements in the returned ArrayList does not alter the cache.
        return new ArrayList<EFI_OutputAnalysisFieldKey>(efi_outputAnalysisFieldKeys);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike efi_outputAnalysisFieldKeys(), this returns the cached list itself and skips
        // deleteALLTmp. Changes the caller makes reach the cache, and pending rows are still
        // present.
        if (tableEntityClass == EFI_OutputAnalysisFieldKey.class) {
            initEFI_OutputAnalysisFieldKeys();
            return (List<T>)efi_outputAnalysisFieldKeys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no detail row can be created through this entity, including for
        // its own detail class.
        if (tableEntityClass == EFI_OutputAnalysisFieldKey.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion also throws for every argument, whether or not it is an
        // EFI_OutputAnalysisFieldKey.
        if (tableEntity instanceof EFI_OutputAnalysisFieldKey) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The size hint is 1 and one class is added, so the result holds only
        // EFI_OutputAnalysisFieldKey.class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OutputAnalysisFieldKey.class);
        return result;
    }
    
}
