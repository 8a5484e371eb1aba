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
 * FI_AssignMentRule(FI_AssignMentRule)<br>
 * 
 * @author 示例团队
 */
public class FI_AssignMentRule extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument or from load through
     * FI_AssignMentRule_Loader.
     */
    protected FI_AssignMentRule() {}

    public static final String FI_AssignMentRule = "FI_AssignMentRule";
    /**
     * Cached EFI_AssignMentRuleDtl rows, loaded once by initEFI_AssignMentRuleDtls. tableEntities
     * hands this list out directly, while efi_assignMentRuleDtls returns a copy.
     */
    private List<EFI_AssignMentRuleDtl> efi_assignMentRuleDtls;
    /**
     * deleteALLTmp strips the rows in this list from the cache and then sets this field to null.
     */
    private List<EFI_AssignMentRuleDtl> efi_assignMentRuleDtl_tmp;
    /**
     * Rows keyed by OID. The map is created just before the load and passed to getTableEntities
     * together with the list.
     */
    private Map<Long, EFI_AssignMentRuleDtl> efi_assignMentRuleDtlMap;
    /**
     * The flag becomes true only after getTableEntities returns, so a failed load is retried on
     * the next call.
     */
    private boolean efi_assignMentRuleDtl_init;
    
    /**
     * After the first successful call, later calls return without reloading. Rows loaded earlier
     * therefore stay cached for the life of this entity.
     */
    public void initEFI_AssignMentRuleDtls() throws Throwable {
        if (efi_assignMentRuleDtl_init) {
            return;
        }
        efi_assignMentRuleDtlMap = new HashMap<>();
        efi_assignMentRuleDtls = EFI_AssignMentRuleDtl.getTableEntities(this.document.getContext(), this, EFI_AssignMentRuleDtl.EFI_AssignMentRuleDtl, EFI_AssignMentRuleDtl.class, efi_assignMentRuleDtlMap);
        efi_assignMentRuleDtl_init = true;
    }
    
    public static FI_AssignMentRule parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws unless the document's form source key is "FI_AssignMentRule", so no entity wraps
        // a foreign document.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AssignMentRule)) {
            throw new RuntimeException("数据对象不是FI_AssignMentRule(FI_AssignMentRule)的数据对象,无法生成FI_AssignMentRule(FI_AssignMentRule)实体.");
        }
        FI_AssignMentRule result = new FI_AssignMentRule();
        result.document = doc;
        return result;
    }
    
    /**
     * The method acts only when both lists exist and the temporary list is non-empty. It then
     * removes those rows from the cache and nulls the temporary field, so a second call does
     * nothing.
     */
    private void deleteALLTmp() {
        if (efi_assignMentRuleDtls != null && efi_assignMentRuleDtl_tmp != null && efi_assignMentRuleDtl_tmp.size() > 0) {
            efi_assignMentRuleDtls.removeAll(efi_assignMentRuleDtl_tmp);
            efi_assignMentRuleDtl_tmp.clear();
            efi_assignMentRuleDtl_tmp = null;
        }
    }
    
    /**
     * The temporary rows are pruned first, then the cache is loaded if needed. If nothing has been
     * loaded yet, pruning does nothing because the cache is still null.
     */
    public List<EFI_AssignMentRuleDtl> efi_assignMentRuleDtls() throws Throwable {
        deleteALLTmp();
        initEFI_AssignMentRuleDtls();
        // A new ArrayList is returned, so adding or removing items in the result leaves the cached
        // list unchanged. The row objects themselves are shared.
        return new ArrayList<EFI_AssignMentRuleDtl>(efi_assignMentRuleDtls);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_AssignMentRuleDtl.class) {
            initEFI_AssignMentRuleDtls();
            // Unlike efi_assignMentRuleDtls(), this returns the cached list itself, without
            // pruning temporary rows.
            return (List<T>)efi_assignMentRuleDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no detail row can be created through this entity.
        if (tableEntityClass == EFI_AssignMentRuleDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no detail row can be deleted through this entity.
        if (tableEntity instanceof EFI_AssignMentRuleDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        // This is the one detail type served by tableEntities.
        result.add((Class<T>)EFI_AssignMentRuleDtl.class);
        return result;
    }
    
    /**
     * Loads the bill with this primary key through a new loader. Because the loader is new, no
     * earlier where condition can block the key lookup.
     */
    public static FI_AssignMentRule load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_AssignMentRule_Loader(context).load(primaryValue);
    }
    
}
