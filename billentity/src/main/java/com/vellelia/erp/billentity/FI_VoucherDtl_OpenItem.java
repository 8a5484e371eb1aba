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
 * FI_VoucherDtl_OpenItem(FI_VoucherDtl_OpenItem)<br>
 * 
 * @author 示例团队
 */
public class FI_VoucherDtl_OpenItem extends AbstractBillEntity {
    /**
     * parseDocument creates instances with this constructor and assigns document to them
     * afterwards.
     */
    protected FI_VoucherDtl_OpenItem() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String FI_VoucherDtl_OpenItem = "FI_VoucherDtl_OpenItem";
    /**
     * Cached EFI_VoucherDtl_OpenItem entities. The list stays null until
     * initEFI_VoucherDtl_OpenItems or newEFI_VoucherDtl_OpenItem fills it.
     */
    private List<EFI_VoucherDtl_OpenItem> efi_voucherDtl_OpenItems;
    /**
     * Entities awaiting removal. deleteALLTmp takes them out of the cache before each read or
     * append.
     */
    private List<EFI_VoucherDtl_OpenItem> efi_voucherDtl_OpenItem_tmp;
    /**
     * Cached entities keyed by row OID, kept beside the list.
     */
    private Map<Long, EFI_VoucherDtl_OpenItem> efi_voucherDtl_OpenItemMap;
    private boolean efi_voucherDtl_OpenItem_init;
    
    /**
     * Loads once per instance. The flag is set only after getTableEntities returns, so a load that
     * throws is tried again on the next call.
     */
    public void initEFI_VoucherDtl_OpenItems() throws Throwable {
        if (efi_voucherDtl_OpenItem_init) {
            return;
        }
        efi_voucherDtl_OpenItemMap = new HashMap<>();
        efi_voucherDtl_OpenItems = EFI_VoucherDtl_OpenItem.getTableEntities(this.document.getContext(), this, EFI_VoucherDtl_OpenItem.EFI_VoucherDtl_OpenItem, EFI_VoucherDtl_OpenItem.class, efi_voucherDtl_OpenItemMap);
        efi_voucherDtl_OpenItem_init = true;
    }
    
    /**
     * A document of any other form raises a RuntimeException. Otherwise the document is wrapped
     * with its detail rows still unloaded.
     */
    public static FI_VoucherDtl_OpenItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_VoucherDtl_OpenItem)) {
            throw new RuntimeException("数据对象不是FI_VoucherDtl_OpenItem(FI_VoucherDtl_OpenItem)的数据对象,无法生成FI_VoucherDtl_OpenItem(FI_VoucherDtl_OpenItem)实体.");
        }
        FI_VoucherDtl_OpenItem result = new FI_VoucherDtl_OpenItem();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless both lists exist and the pending list has items. Afterwards the pending
     * list is null, so repeat calls return at once.
     */
    private void deleteALLTmp() {
        if (efi_voucherDtl_OpenItems != null && efi_voucherDtl_OpenItem_tmp != null && efi_voucherDtl_OpenItem_tmp.size() > 0) {
            efi_voucherDtl_OpenItems.removeAll(efi_voucherDtl_OpenItem_tmp);
            efi_voucherDtl_OpenItem_tmp.clear();
            efi_voucherDtl_OpenItem_tmp = null;
        }
    }
    
    /**
     * Hands back a copy, so changes callers make to the list do not reach the cache.
     */
    public List<EFI_VoucherDtl_OpenItem> efi_voucherDtl_OpenItems() throws Throwable {
        deleteALLTmp();
        initEFI_VoucherDtl_OpenItems();
        return new ArrayList<EFI_VoucherDtl_OpenItem>(efi_voucherDtl_OpenItems);
    }
    
    /**
     * The document row is appended first and its OID read back, so the entity and its map key both
     * match the new row.
     */
    public EFI_VoucherDtl_OpenItem newEFI_VoucherDtl_OpenItem() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_VoucherDtl_OpenItem.EFI_VoucherDtl_OpenItem, runValueChanged);
        DataTable rst = document.get_impl(EFI_VoucherDtl_OpenItem.EFI_VoucherDtl_OpenItem);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_VoucherDtl_OpenItem dtl = new EFI_VoucherDtl_OpenItem(this.document.getContext(), this, rst, oid, rowIndex, EFI_VoucherDtl_OpenItem.EFI_VoucherDtl_OpenItem);
        // Without a prior load, new empty collections start here while the flag stays false. A
        // later initEFI_VoucherDtl_OpenItems call replaces them with its own result.
        if (!efi_voucherDtl_OpenItem_init) {
            efi_voucherDtl_OpenItems = new ArrayList<>();
            efi_voucherDtl_OpenItemMap = new HashMap<>();
        }
        efi_voucherDtl_OpenItems.add(dtl);
        efi_voucherDtl_OpenItemMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, not a copy, and skips deleteALLTmp.
        if (tableEntityClass == EFI_VoucherDtl_OpenItem.class) {
            initEFI_VoucherDtl_OpenItems();
            return (List<T>)efi_voucherDtl_OpenItems;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEFI_VoucherDtl_OpenItem, so the document also gains a row.
        if (tableEntityClass == EFI_VoucherDtl_OpenItem.class) {
            return (T)this.newEFI_VoucherDtl_OpenItem();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_VoucherDtl_OpenItem) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one detail class, in a list sized for one element.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_VoucherDtl_OpenItem.class);
        return result;
    }
    
}
