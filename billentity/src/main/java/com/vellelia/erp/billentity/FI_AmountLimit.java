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
 * FI_AmountLimit(FI_AmountLimit)<br>
 * 
 * @author 示例团队
 */
public class FI_AmountLimit extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document.
     */
    protected FI_AmountLimit() {}

    /**
     * Form key compared with the document's source key in parseDocument.
     */
    public static final String FI_AmountLimit = "FI_AmountLimit";
    /**
     * Detail rows, either loaded in full or built up one at a time by efi_amountlimit(Long).
     */
    private List<EFI_Amountlimit> efi_amountlimits;
    /**
     * Rows queued for removal from the list; deleteALLTmp drains it.
     */
    private List<EFI_Amountlimit> efi_amountlimit_tmp;
    /**
     * Rows keyed by primary value, so repeated lookups return the same object.
     */
    private Map<Long, EFI_Amountlimit> efi_amountlimitMap;
    /**
     * True only after the full load in initEFI_Amountlimits.
     */
    private boolean efi_amountlimit_init;
    
    /**
     * Loads every row once; later calls keep the existing cache.
     */
    public void initEFI_Amountlimits() throws Throwable {
        if (efi_amountlimit_init) {
            return;
        }
        efi_amountlimitMap = new HashMap<>();
        efi_amountlimits = EFI_Amountlimit.getTableEntities(this.document.getContext(), this, EFI_Amountlimit.EFI_Amountlimit, EFI_Amountlimit.class, efi_amountlimitMap);
        efi_amountlimit_init = true;
    }
    
    /**
     * Wraps the document after checking that its form source key is FI_AmountLimit; any other form
     * throws.
     */
    public static FI_AmountLimit parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AmountLimit)) {
            throw new RuntimeException("数据对象不是FI_AmountLimit(FI_AmountLimit)的数据对象,无法生成FI_AmountLimit(FI_AmountLimit)实体.");
        }
        FI_AmountLimit result = new FI_AmountLimit();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the list and resets the queue; it does nothing when either is
     * missing or the queue is empty.
     */
    private void deleteALLTmp() {
        if (efi_amountlimits != null && efi_amountlimit_tmp != null && efi_amountlimit_tmp.size() > 0) {
            efi_amountlimits.removeAll(efi_amountlimit_tmp);
            efi_amountlimit_tmp.clear();
            efi_amountlimit_tmp = null;
        }
    }
    
    /**
     * Finds one row by key, caching as it goes. Example: before any full load, key 5 creates the
     * list and map, fetches the row, and adds it to both; a second call with 5 finds it in the map
     * and returns the same object.
     */
    public EFI_Amountlimit efi_amountlimit(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or below return null without a lookup.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a key missing from the map is fetched and cached in the map only; the
        // list keeps the rows loaded in full.
        if (efi_amountlimit_init) {
            if (efi_amountlimitMap.containsKey(primaryValue)) {
                return efi_amountlimitMap.get(primaryValue);
            } else {
                EFI_Amountlimit dtl = EFI_Amountlimit.getTableEntitie(this.document.getContext(), this, EFI_Amountlimit.EFI_Amountlimit, primaryValue);
                efi_amountlimitMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // The list and map are created together on the first single-row lookup, so the map is not
        // null whenever the list exists.
        if (efi_amountlimits == null) {
            efi_amountlimits = new ArrayList<>();
            efi_amountlimitMap = new HashMap<>();
        } else {
            if (efi_amountlimitMap.containsKey(primaryValue)) {
                return efi_amountlimitMap.get(primaryValue);
            }
        }
        
        EFI_Amountlimit dtl = EFI_Amountlimit.getTableEntitie(this.document.getContext(), this, EFI_Amountlimit.EFI_Amountlimit, primaryValue);
        // A row that is not found is returned as null and is not cached.
        if (dtl == null) {
            return null;
        }

        efi_amountlimits.add(dtl);
        efi_amountlimitMap.put(primaryValue, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only EFI_Amountlimit, matched by class identity, is served; it triggers a full load and
        // returns the live list.
        if (tableEntityClass == EFI_Amountlimit.class) {
            initEFI_Amountlimits();
            return (List<T>)efi_amountlimits;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Rows cannot be created through this entity for any table type.
        if (tableEntityClass == EFI_Amountlimit.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for every table entity.
        if (tableEntity instanceof EFI_Amountlimit) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table class is reported, so the list is sized 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_Amountlimit.class);
        return result;
    }
    
}
