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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_OpenItem_ClearHistory(FI_OpenItem_ClearHistory)<br>
 * 
 * @author 示例团队
 */
public class FI_OpenItem_ClearHistory extends AbstractBillEntity {
    /**
     * Protected, so callers build instances through parseDocument, which attaches the document.
     */
    protected FI_OpenItem_ClearHistory() {}

    /**
     * Form key that parseDocument matches against the document's form source key.
     */
    public static final String FI_OpenItem_ClearHistory = "FI_OpenItem_ClearHistory";
    /**
     * Cached history rows, null until loaded or until the first row is appended.
     */
    private List<EFI_OpenItem_ClearHistory> efi_openItem_ClearHistorys;
    /**
     * Queue of rows to drop from the cached list. This class declares no delete method, so only
     * deleteALLTmp reads it here.
     */
    private List<EFI_OpenItem_ClearHistory> efi_openItem_ClearHistory_tmp;
    /**
     * History rows keyed by OID.
     */
    private Map<Long, EFI_OpenItem_ClearHistory> efi_openItem_ClearHistoryMap;
    /**
     * Marks a completed load through getTableEntities; appending rows leaves it false.
     */
    private boolean efi_openItem_ClearHistory_init;
    
    /**
     * After the first successful load this returns at once and keeps the existing cache.
     */
    public void initEFI_OpenItem_ClearHistorys() throws Throwable {
        if (efi_openItem_ClearHistory_init) {
            return;
        }
        // Created before the load so getTableEntities can fill it alongside the list.
        efi_openItem_ClearHistoryMap = new HashMap<>();
        efi_openItem_ClearHistorys = EFI_OpenItem_ClearHistory.getTableEntities(this.document.getContext(), this, EFI_OpenItem_ClearHistory.EFI_OpenItem_ClearHistory, EFI_OpenItem_ClearHistory.class, efi_openItem_ClearHistoryMap);
        efi_openItem_ClearHistory_init = true;
    }
    
    public static FI_OpenItem_ClearHistory parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Wrapping a document from any other form fails with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OpenItem_ClearHistory)) {
            throw new RuntimeException("数据对象不是FI_OpenItem_ClearHistory(FI_OpenItem_ClearHistory)的数据对象,无法生成FI_OpenItem_ClearHistory(FI_OpenItem_ClearHistory)实体.");
        }
        FI_OpenItem_ClearHistory result = new FI_OpenItem_ClearHistory();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued removals to the cached list by equals and clears the queue; does nothing if
     * the list is null or the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (efi_openItem_ClearHistorys != null && efi_openItem_ClearHistory_tmp != null && efi_openItem_ClearHistory_tmp.size() > 0) {
            efi_openItem_ClearHistorys.removeAll(efi_openItem_ClearHistory_tmp);
            efi_openItem_ClearHistory_tmp.clear();
            efi_openItem_ClearHistory_tmp = null;
        }
    }
    
    /**
     * The result is a copy taken after flushing and loading, so editing it leaves the cache
     * unchanged.
     */
    public List<EFI_OpenItem_ClearHistory> efi_openItem_ClearHistorys() throws Throwable {
        deleteALLTmp();
        initEFI_OpenItem_ClearHistorys();
        return new ArrayList<EFI_OpenItem_ClearHistory>(efi_openItem_ClearHistorys);
    }
    
    /**
     * Appends a detail row to the document, reads its OID from the returned row index, wraps it,
     * and records it in both the list and the map.
     */
    public EFI_OpenItem_ClearHistory newEFI_OpenItem_ClearHistory() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_OpenItem_ClearHistory.EFI_OpenItem_ClearHistory, runValueChanged);
        DataTable rst = document.get_impl(EFI_OpenItem_ClearHistory.EFI_OpenItem_ClearHistory);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_OpenItem_ClearHistory dtl = new EFI_OpenItem_ClearHistory(this.document.getContext(), this, rst, oid, rowIndex, EFI_OpenItem_ClearHistory.EFI_OpenItem_ClearHistory);
        // When nothing was loaded, the new row starts fresh collections. Because the flag stays
        // false, a later init call replaces them with what getTableEntities builds.
        if (!efi_openItem_ClearHistory_init) {
            efi_openItem_ClearHistorys = new ArrayList<>();
            efi_openItem_ClearHistoryMap = new HashMap<>();
        }
        efi_openItem_ClearHistorys.add(dtl);
        efi_openItem_ClearHistoryMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Gives back the cached list itself, not a copy, and does not flush queued removals. Other
     * classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenItem_ClearHistory.class) {
            initEFI_OpenItem_ClearHistorys();
            return (List<T>)efi_openItem_ClearHistorys;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creates a row through newEFI_OpenItem_ClearHistory for the history class; other classes
     * throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenItem_ClearHistory.class) {
            return (T)this.newEFI_OpenItem_ClearHistory();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OpenItem_ClearHistory) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Single-entry list naming the history row class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OpenItem_ClearHistory.class);
        return result;
    }
    
}
