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
 * FI_BankDataInit(FI_BankDataInit)<br>
 * 
 * @author 示例团队
 */
public class FI_BankDataInit extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument with the document attached.
     */
    protected FI_BankDataInit() {}

    public static final String FI_BankDataInit = "FI_BankDataInit";
    /**
     * Cache of EFI_BankDataInit rows. It is filled either in full by initEFI_BankDataInits or one
     * row at a time by efi_bankDataInit(Long).
     */
    private List<EFI_BankDataInit> efi_bankDataInits;
    private List<EFI_BankDataInit> efi_bankDataInit_tmp;
    /**
     * Rows by primary value. After a full load, lookups by key may also store entries here that
     * are missing from the list, including null results.
     */
    private Map<Long, EFI_BankDataInit> efi_bankDataInitMap;
    private boolean efi_bankDataInit_init;
    
    /**
     * Loads every row at most once. The map and list are both replaced, so rows fetched earlier
     * one at a time give way to the full load. The flag is set last, so a failed load is retried.
     */
    public void initEFI_BankDataInits() throws Throwable {
        if (efi_bankDataInit_init) {
            return;
        }
        efi_bankDataInitMap = new HashMap<>();
        efi_bankDataInits = EFI_BankDataInit.getTableEntities(this.document.getContext(), this, EFI_BankDataInit.EFI_BankDataInit, EFI_BankDataInit.class, efi_bankDataInitMap);
        efi_bankDataInit_init = true;
    }
    
    /**
     * Builds an entity only when the document's form source key equals FI_BankDataInit, and throws
     * a RuntimeException otherwise. The returned entity shares doc by reference.
     */
    public static FI_BankDataInit parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_BankDataInit)) {
            throw new RuntimeException("数据对象不是FI_BankDataInit(FI_BankDataInit)的数据对象,无法生成FI_BankDataInit(FI_BankDataInit)实体.");
        }
        FI_BankDataInit result = new FI_BankDataInit();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (efi_bankDataInits != null && efi_bankDataInit_tmp != null && efi_bankDataInit_tmp.size() > 0) {
            efi_bankDataInits.removeAll(efi_bankDataInit_tmp);
            efi_bankDataInit_tmp.clear();
            efi_bankDataInit_tmp = null;
        }
    }
    
    /**
     * Returns one row by primary value, using the cache where it can. A null argument throws
     * NullPointerException when it is unboxed for the comparison, and keys of 0 or less give null
     * without any lookup.
     */
    public EFI_BankDataInit efi_bankDataInit(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a cache miss fetches the row with getTableEntitie and stores it in
        // the map only; the list is left unchanged. A null fetch is stored as well. For example, a
        // later call with the same key 7 then finds 7 in containsKey and returns null without
        // fetching again.
        if (efi_bankDataInit_init) {
            if (efi_bankDataInitMap.containsKey(primaryValue)) {
                return efi_bankDataInitMap.get(primaryValue);
            } else {
                EFI_BankDataInit dtl = EFI_BankDataInit.getTableEntitie(this.document.getContext(), this, EFI_BankDataInit.EFI_BankDataInit, primaryValue);
                efi_bankDataInitMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup creates the list and map. Later lookups check the
        // map first, so a second call with key 5 returns the cached row.
        if (efi_bankDataInits == null) {
            efi_bankDataInits = new ArrayList<>();
            efi_bankDataInitMap = new HashMap<>();
        } else {
            if (efi_bankDataInitMap.containsKey(primaryValue)) {
                return efi_bankDataInitMap.get(primaryValue);
            }
        }
        
        // A row not found returns null and is not cached, so the next call with that key fetches
        // again. A row that is found goes into both the list and the map.
        EFI_BankDataInit dtl = EFI_BankDataInit.getTableEntitie(this.document.getContext(), this, EFI_BankDataInit.EFI_BankDataInit, primaryValue);
        if (dtl == null) {
            return null;
        }

        efi_bankDataInits.add(dtl);
        efi_bankDataInitMap.put(primaryValue, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the EFI_BankDataInit class matches, by identity. The cached list is returned after
        // a full load, so any rows fetched by key before that are replaced.
        if (tableEntityClass == EFI_BankDataInit.class) {
            initEFI_BankDataInits();
            return (List<T>)efi_bankDataInits;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No row can be created through this entity: both branches throw the same
        // RuntimeException.
        if (tableEntityClass == EFI_BankDataInit.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion likewise ends in a RuntimeException for every argument.
        if (tableEntity instanceof EFI_BankDataInit) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is sized for the single table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_BankDataInit.class);
        return result;
    }
    
}
