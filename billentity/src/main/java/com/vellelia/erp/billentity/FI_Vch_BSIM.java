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
 * FI_Vch_BSIM(FI_Vch_BSIM)<br>
 * 
 * @author 示例团队
 */
public class FI_Vch_BSIM extends AbstractBillEntity {
    /**
     * Outside this package and its subclasses, instances are made only by parseDocument, which
     * checks the form key before binding the document.
     */
    protected FI_Vch_BSIM() {}

    /**
     * Form key that parseDocument compares with the source key of the document's MetaForm.
     */
    public static final String FI_Vch_BSIM = "FI_Vch_BSIM";
    /**
     * Cached detail rows. The list stays null until initEFI_Vch_BSIMs loads it or newEFI_Vch_BSIM
     * starts it empty.
     */
    private List<EFI_Vch_BSIM> efi_vch_BSIMs;
    /**
     * Rows waiting to be dropped from the cached list. deleteALLTmp empties this list and then
     * sets it to null.
     */
    private List<EFI_Vch_BSIM> efi_vch_BSIM_tmp;
    /**
     * OID-keyed index of the cached rows. It is rebuilt when the table loads and extended by
     * newEFI_Vch_BSIM.
     */
    private Map<Long, EFI_Vch_BSIM> efi_vch_BSIMMap;
    /**
     * Set only by initEFI_Vch_BSIMs. Once true, later init calls return without touching the list
     * or the map.
     */
    private boolean efi_vch_BSIM_init;
    
    /**
     * Loads the detail table at most once per entity; repeat calls do nothing. The document is
     * read lazily here, on first access, not in parseDocument.
     */
    public void initEFI_Vch_BSIMs() throws Throwable {
        if (efi_vch_BSIM_init) {
            return;
        }
        efi_vch_BSIMMap = new HashMap<>();
        // A fresh map is handed to getTableEntities with the table key and row class, and the
        // returned list becomes the cache.
        efi_vch_BSIMs = EFI_Vch_BSIM.getTableEntities(this.document.getContext(), this, EFI_Vch_BSIM.EFI_Vch_BSIM, EFI_Vch_BSIM.class, efi_vch_BSIMMap);
        efi_vch_BSIM_init = true;
    }
    
    /**
     * A document built from any other form fails here with a RuntimeException. No rows are read
     * yet, because loading waits for the first table accessor.
     */
    public static FI_Vch_BSIM parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_Vch_BSIM)) {
            throw new RuntimeException("数据对象不是FI_Vch_BSIM(FI_Vch_BSIM)的数据对象,无法生成FI_Vch_BSIM(FI_Vch_BSIM)实体.");
        }
        FI_Vch_BSIM result = new FI_Vch_BSIM();
        result.document = doc;
        return result;
    }
    
    /**
     * removeAll drops every cached row equal to one in the pending list, and then the pending list
     * is discarded. Nothing happens while the cache is null or nothing is pending.
     */
    private void deleteALLTmp() {
        if (efi_vch_BSIMs != null && efi_vch_BSIM_tmp != null && efi_vch_BSIM_tmp.size() > 0) {
            efi_vch_BSIMs.removeAll(efi_vch_BSIM_tmp);
            efi_vch_BSIM_tmp.clear();
            efi_vch_BSIM_tmp = null;
        }
    }
    
    /**
     * Pending removals are applied before loading, so deleted rows never show up. The result is a
     * copy, so callers may reorder or trim it without changing the cache.
     */
    public List<EFI_Vch_BSIM> efi_vch_BSIMs() throws Throwable {
        deleteALLTmp();
        initEFI_Vch_BSIMs();
        return new ArrayList<EFI_Vch_BSIM>(efi_vch_BSIMs);
    }
    
    public EFI_Vch_BSIM newEFI_Vch_BSIM() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the document's detail table and returns its index. The
        // inherited runValueChanged flag is passed through unchanged.
        int rowIndex = document.appendDetail(EFI_Vch_BSIM.EFI_Vch_BSIM, runValueChanged);
        DataTable rst = document.get_impl(EFI_Vch_BSIM.EFI_Vch_BSIM);
        // The OID the document gave the new row keys both the map entry and the row entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_Vch_BSIM dtl = new EFI_Vch_BSIM(this.document.getContext(), this, rst, oid, rowIndex, EFI_Vch_BSIM.EFI_Vch_BSIM);
        // If the table has not been loaded, the list and map start empty so the new row can still
        // be recorded. The init flag stays false here.
        if (!efi_vch_BSIM_init) {
            efi_vch_BSIMs = new ArrayList<>();
            efi_vch_BSIMMap = new HashMap<>();
        }
        efi_vch_BSIMs.add(dtl);
        efi_vch_BSIMMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike efi_vch_BSIMs(), this returns the cached list itself rather than a copy, and it
        // does not apply pending removals first. Any other class gets a RuntimeException with no
        // message.
        if (tableEntityClass == EFI_Vch_BSIM.class) {
            initEFI_Vch_BSIMs();
            return (List<T>)efi_vch_BSIMs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_Vch_BSIM.class) {
            return (T)this.newEFI_Vch_BSIM();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both paths throw, so no row can be deleted through this entity, whatever its type.
        if (tableEntity instanceof EFI_Vch_BSIM) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for its single entry: the one row class this bill exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_Vch_BSIM.class);
        return result;
    }
    
}
