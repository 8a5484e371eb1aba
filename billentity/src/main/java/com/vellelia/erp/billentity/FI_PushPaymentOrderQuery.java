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
 * FI_PushPaymentOrderQuery(FI_PushPaymentOrderQuery)<br>
 * 
 * @author 示例团队
 */
public class FI_PushPaymentOrderQuery extends AbstractBillEntity {
    /**
     * Protected constructor: instances are produced by parseDocument after the form check.
     */
    protected FI_PushPaymentOrderQuery() {}

    /**
     * Form key matched against the MetaForm source key. This entity declares no header field keys,
     * only the one detail table.
     */
    public static final String FI_PushPaymentOrderQuery = "FI_PushPaymentOrderQuery";
    /**
     * Lazy cache for the detail rows: the list, a _tmp list pruned by deleteALLTmp, a Long-keyed
     * map given to the row loader, and a flag marking a completed load.
     */
    private List<EFI_PushPaymentOrderDtl> efi_pushPaymentOrderDtls;
    private List<EFI_PushPaymentOrderDtl> efi_pushPaymentOrderDtl_tmp;
    private Map<Long, EFI_PushPaymentOrderDtl> efi_pushPaymentOrderDtlMap;
    private boolean efi_pushPaymentOrderDtl_init;
    
    /**
     * Returns at once after the first successful load. Otherwise it creates a fresh map, fetches
     * the rows through getTableEntities and only then sets the flag, so a failing fetch is retried
     * on the next call.
     */
    public void initEFI_PushPaymentOrderDtls() throws Throwable {
        if (efi_pushPaymentOrderDtl_init) {
            return;
        }
        efi_pushPaymentOrderDtlMap = new HashMap<>();
        efi_pushPaymentOrderDtls = EFI_PushPaymentOrderDtl.getTableEntities(this.document.getContext(), this, EFI_PushPaymentOrderDtl.EFI_PushPaymentOrderDtl, EFI_PushPaymentOrderDtl.class, efi_pushPaymentOrderDtlMap);
        efi_pushPaymentOrderDtl_init = true;
    }
    
    public static FI_PushPaymentOrderQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built from any other form throws a RuntimeException. On success only the
        // document reference is stored, and the rows stay unloaded until first requested.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_PushPaymentOrderQuery)) {
            throw new RuntimeException("数据对象不是FI_PushPaymentOrderQuery(FI_PushPaymentOrderQuery)的数据对象,无法生成FI_PushPaymentOrderQuery(FI_PushPaymentOrderQuery)实体.");
        }
        FI_PushPaymentOrderQuery result = new FI_PushPaymentOrderQuery();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the rows listed in the _tmp list from the live list, then clears the _tmp list and
     * drops it. Nothing happens when the rows are not loaded yet, or when _tmp is null or empty.
     */
    private void deleteALLTmp() {
        if (efi_pushPaymentOrderDtls != null && efi_pushPaymentOrderDtl_tmp != null && efi_pushPaymentOrderDtl_tmp.size() > 0) {
            efi_pushPaymentOrderDtls.removeAll(efi_pushPaymentOrderDtl_tmp);
            efi_pushPaymentOrderDtl_tmp.clear();
            efi_pushPaymentOrderDtl_tmp = null;
        }
    }
    
    /**
     * Prunes and loads as needed, then returns a copy of the cached list. Adding or removing items
     * in the result does not reach the entity, but the row objects are shared.
     */
    public List<EFI_PushPaymentOrderDtl> efi_pushPaymentOrderDtls() throws Throwable {
        deleteALLTmp();
        initEFI_PushPaymentOrderDtls();
        return new ArrayList<EFI_PushPaymentOrderDtl>(efi_pushPaymentOrderDtls);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Hands out the cached list itself, loading it if needed but without pruning _tmp rows.
        // Any other class throws a RuntimeException without a message.
        if (tableEntityClass == EFI_PushPaymentOrderDtl.class) {
            initEFI_PushPaymentOrderDtls();
            return (List<T>)efi_pushPaymentOrderDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating rows is refused even for EFI_PushPaymentOrderDtl, with the same message (that
        // the table type does not exist) as for unknown classes.
        if (tableEntityClass == EFI_PushPaymentOrderDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for every row, whether or not it is an EFI_PushPaymentOrderDtl.
        if (tableEntity instanceof EFI_PushPaymentOrderDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single table class, with the list sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_PushPaymentOrderDtl.class);
        return result;
    }
    
}
