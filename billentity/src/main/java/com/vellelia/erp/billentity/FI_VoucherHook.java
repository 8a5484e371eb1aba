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
 * FI_VoucherHook(FI_VoucherHook)<br>
 * 
 * @author 示例团队
 */
public class FI_VoucherHook extends AbstractBillEntity {
    protected FI_VoucherHook() {}

    /**
     * Key of the form this entity binds to; parseDocument accepts a document only when its
     * MetaForm's source key equals this value.
     */
    public static final String FI_VoucherHook = "FI_VoucherHook";
    /**
     * Cached row entities of the EFI_VoucherHook table, filled lazily by initEFI_VoucherHooks or
     * started empty by newEFI_VoucherHook; tableEntities returns this same list object, so a
     * caller's changes to it change the cache.
     */
    private List<EFI_VoucherHook> efi_voucherHooks;
    /**
     * deleteALLTmp removes each entry held here from the cached list and then sets this field back
     * to null; while it is null or empty that step does nothing.
     */
    private List<EFI_VoucherHook> efi_voucherHook_tmp;
    /**
     * Row OID to entity lookup, built alongside the cached list so both describe the same rows.
     */
    private Map<Long, EFI_VoucherHook> efi_voucherHookMap;
    /**
     * Set after the first full load, so later initEFI_VoucherHooks calls return at once and keep
     * the cached objects.
     */
    private boolean efi_voucherHook_init;
    
    /**
     * Loads the table's rows from the document only once per entity; a fresh map is handed to
     * getTableEntities, so any earlier map contents are dropped.
     */
    public void initEFI_VoucherHooks() throws Throwable {
        if (efi_voucherHook_init) {
            return;
        }
        efi_voucherHookMap = new HashMap<>();
        efi_voucherHooks = EFI_VoucherHook.getTableEntities(this.document.getContext(), this, EFI_VoucherHook.EFI_VoucherHook, EFI_VoucherHook.class, efi_voucherHookMap);
        efi_voucherHook_init = true;
    }
    
    /**
     * Requires a document whose form matches FI_VoucherHook; any other form raises a
     * RuntimeException before an entity is built, so no instance is ever bound to another form's
     * data.
     */
    public static FI_VoucherHook parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_VoucherHook)) {
            throw new RuntimeException("数据对象不是FI_VoucherHook(FI_VoucherHook)的数据对象,无法生成FI_VoucherHook(FI_VoucherHook)实体.");
        }
        FI_VoucherHook result = new FI_VoucherHook();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (efi_voucherHooks != null && efi_voucherHook_tmp != null && efi_voucherHook_tmp.size() > 0) {
            efi_voucherHooks.removeAll(efi_voucherHook_tmp);
            efi_voucherHook_tmp.clear();
            efi_voucherHook_tmp = null;
        }
    }
    
    /**
     * The index returned by appendDetail is used as the new row's position, both to read its OID
     * and to bind the new entity to that row. Example: if appendDetail returns 4, the OID read
     * from row 4 becomes the map key for the returned entity.
     */
    public EFI_VoucherHook newEFI_VoucherHook() throws Throwable {
        // Pending removals are applied first, so the cached list is current before the new row is
        // added to it.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_VoucherHook.EFI_VoucherHook, runValueChanged);
        DataTable rst = document.get_impl(EFI_VoucherHook.EFI_VoucherHook);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_VoucherHook dtl = new EFI_VoucherHook(this.document.getContext(), this, rst, oid, rowIndex, EFI_VoucherHook.EFI_VoucherHook);
        // If the rows were never loaded, the list and map start empty and hold only the rows
        // appended here; the init flag stays false.
        if (!efi_voucherHook_init) {
            efi_voucherHooks = new ArrayList<>();
            efi_voucherHookMap = new HashMap<>();
        }
        efi_voucherHooks.add(dtl);
        efi_voucherHookMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only this table type is served, and it is loaded on demand; any other class ends in a
        // RuntimeException with no message.
        if (tableEntityClass == EFI_VoucherHook.class) {
            initEFI_VoucherHooks();
            return (List<T>)efi_voucherHooks;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_VoucherHook.class) {
            return (T)this.newEFI_VoucherHook();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so no row of this table can be removed through this generic call.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_VoucherHook) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the single table type this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_VoucherHook.class);
        return result;
    }
    
}
