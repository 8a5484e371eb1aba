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
 * FI_CashBillInit(FI_CashBillInit)<br>
 * 
 * @author 示例团队
 */
public class FI_CashBillInit extends AbstractBillEntity {
    protected FI_CashBillInit() {}

    public static final String FI_CashBillInit = "FI_CashBillInit";
    /**
     * Rows of the single detail table; before a full load it may hold only rows fetched one at a
     * time by efi_cashBillInit.
     */
    private List<EFI_CashBillInit> efi_cashBillInits;
    /**
     * Rows that deleteALLTmp removes from the row list whenever this list is non-empty.
     */
    private List<EFI_CashBillInit> efi_cashBillInit_tmp;
    /**
     * OID-to-row index kept next to the list; a full load passes it to getTableEntities to be
     * filled.
     */
    private Map<Long, EFI_CashBillInit> efi_cashBillInitMap;
    /**
     * Set only by initEFI_CashBillInits; while false, the list and map may be null or partial.
     */
    private boolean efi_cashBillInit_init;
    
    /**
     * Returns at once once loaded. Otherwise it discards any partial list and map built by
     * efi_cashBillInit and replaces them with a fresh map and the list returned by the load.
     */
    public void initEFI_CashBillInits() throws Throwable {
        if (efi_cashBillInit_init) {
            return;
        }
        efi_cashBillInitMap = new HashMap<>();
        efi_cashBillInits = EFI_CashBillInit.getTableEntities(this.document.getContext(), this, EFI_CashBillInit.EFI_CashBillInit, EFI_CashBillInit.class, efi_cashBillInitMap);
        // Set after the load returns, so a load that throws leaves the flag false and the next
        // call tries again.
        efi_cashBillInit_init = true;
    }
    
    public static FI_CashBillInit parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Guards against wrapping a document of another form; the looked-up key must not be null.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CashBillInit)) {
            throw new RuntimeException("数据对象不是FI_CashBillInit(FI_CashBillInit)的数据对象,无法生成FI_CashBillInit(FI_CashBillInit)实体.");
        }
        FI_CashBillInit result = new FI_CashBillInit();
        result.document = doc;
        return result;
    }
    
    /**
     * Strips pending rows from the row list and drops the pending list; skipped when either list
     * is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (efi_cashBillInits != null && efi_cashBillInit_tmp != null && efi_cashBillInit_tmp.size() > 0) {
            efi_cashBillInits.removeAll(efi_cashBillInit_tmp);
            efi_cashBillInit_tmp.clear();
            efi_cashBillInit_tmp = null;
        }
    }
    
    /**
     * Fetches one row by OID. Keys of zero or below give null; the key must not be null, because
     * the comparison unboxes it.
     */
    public EFI_CashBillInit efi_cashBillInit(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map is checked first; a miss is fetched and stored in the map even
        // when null, so a repeat call with that key returns the cached null without fetching, and
        // the row list is left unchanged.
        if (efi_cashBillInit_init) {
            if (efi_cashBillInitMap.containsKey(primaryValue)) {
                return efi_cashBillInitMap.get(primaryValue);
            } else {
                EFI_CashBillInit dtl = EFI_CashBillInit.getTableEntitie(this.document.getContext(), this, EFI_CashBillInit.EFI_CashBillInit, primaryValue);
                efi_cashBillInitMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, lookups build a partial list and map. E.g. on a fresh entity a call
        // with 7 creates both, fetches row 7 and adds it to each; a second call with 7 is answered
        // from the map.
        if (efi_cashBillInits == null) {
            efi_cashBillInits = new ArrayList<>();
            efi_cashBillInitMap = new HashMap<>();
        } else {
            if (efi_cashBillInitMap.containsKey(primaryValue)) {
                return efi_cashBillInitMap.get(primaryValue);
            }
        }
        
        EFI_CashBillInit dtl = EFI_CashBillInit.getTableEntitie(this.document.getContext(), this, EFI_CashBillInit.EFI_CashBillInit, primaryValue);
        // A row not found is not cached on this path, so a later call with the same key fetches
        // again.
        if (dtl == null) {
            return null;
        }

        efi_cashBillInits.add(dtl);
        efi_cashBillInitMap.put(primaryValue, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the internal list itself, not a copy, after the full load has run.
        if (tableEntityClass == EFI_CashBillInit.class) {
            initEFI_CashBillInits();
            return (List<T>)efi_cashBillInits;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so rows of this table cannot be created through this entity.
        if (tableEntityClass == EFI_CashBillInit.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_CashBillInit) {
            // Deletion is likewise refused, whether or not the row belongs to this table.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity one: the single detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_CashBillInit.class);
        return result;
    }
    
}
