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
 * FI_TotalMultiColsCond(FI_TotalMultiColsCond)<br>
 * 
 * @author 示例团队
 */
public class FI_TotalMultiColsCond extends AbstractBillEntity {
    /**
     * Protected so that callers get instances from parseDocument, which binds the document before
     * anyone can read rows through it.
     */
    protected FI_TotalMultiColsCond() {}

    /**
     * Key that parseDocument compares with the form's source key, and also the name used in its
     * error message.
     */
    public static final String FI_TotalMultiColsCond = "FI_TotalMultiColsCond";
    /**
     * Cached row wrappers for the EFI_AvsSolution table. initEFI_AvsSolutions fills them on first
     * use, or newEFI_AvsSolution starts them empty when no load has happened yet.
     */
    private List<EFI_AvsSolution> efi_avsSolutions;
    /**
     * Rows that deleteALLTmp strips out of the cached list before new rows are added or the list
     * is read. The field is reset to null after each purge.
     */
    private List<EFI_AvsSolution> efi_avsSolution_tmp;
    /**
     * Index from a row's OID to its wrapper, kept in step with the list. getTableEntities fills it
     * during the load, and newEFI_AvsSolution adds every appended row.
     */
    private Map<Long, EFI_AvsSolution> efi_avsSolutionMap;
    /**
     * Guards the one-time load. Once it is true, later calls reuse the cached list instead of
     * rebuilding it from the document.
     */
    private boolean efi_avsSolution_init;
    
    public void initEFI_AvsSolutions() throws Throwable {
        if (efi_avsSolution_init) {
            return;
        }
        // The map is created before the load because getTableEntities is handed it to fill
        // alongside the list it returns.
        efi_avsSolutionMap = new HashMap<>();
        efi_avsSolutions = EFI_AvsSolution.getTableEntities(this.document.getContext(), this, EFI_AvsSolution.EFI_AvsSolution, EFI_AvsSolution.class, efi_avsSolutionMap);
        efi_avsSolution_init = true;
    }
    
    public static FI_TotalMultiColsCond parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws a RuntimeException when the document's form has another source key, so this
        // wrapper never reads fields from a different form.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_TotalMultiColsCond)) {
            throw new RuntimeException("数据对象不是FI_TotalMultiColsCond(FI_TotalMultiColsCond)的数据对象,无法生成FI_TotalMultiColsCond(FI_TotalMultiColsCond)实体.");
        }
        FI_TotalMultiColsCond result = new FI_TotalMultiColsCond();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when both lists exist and the temp list has entries. A null or empty temp list
        // leaves the cached rows as they are.
        if (efi_avsSolutions != null && efi_avsSolution_tmp != null && efi_avsSolution_tmp.size() > 0) {
            efi_avsSolutions.removeAll(efi_avsSolution_tmp);
            efi_avsSolution_tmp.clear();
            efi_avsSolution_tmp = null;
        }
    }
    
    public EFI_AvsSolution newEFI_AvsSolution() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document first. Its OID is then read at the returned row
        // index, so the wrapper and the DataTable row share one key.
        int rowIndex = document.appendDetail(EFI_AvsSolution.EFI_AvsSolution, runValueChanged);
        DataTable rst = document.get_impl(EFI_AvsSolution.EFI_AvsSolution);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_AvsSolution dtl = new EFI_AvsSolution(this.document.getContext(), this, rst, oid, rowIndex, EFI_AvsSolution.EFI_AvsSolution);
        // If no load has run, the list and map start empty and hold only rows added here. The flag
        // stays false, so a later initEFI_AvsSolutions call replaces both with a fresh read of the
        // document.
        if (!efi_avsSolution_init) {
            efi_avsSolutions = new ArrayList<>();
            efi_avsSolutionMap = new HashMap<>();
        }
        efi_avsSolutions.add(dtl);
        efi_avsSolutionMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the EFI_AvsSolution class is served. It triggers the lazy load and returns the
        // cached list itself, not a copy, so a caller's edits change the cache. Any other class
        // throws.
        if (tableEntityClass == EFI_AvsSolution.class) {
            initEFI_AvsSolutions();
            return (List<T>)efi_avsSolutions;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_AvsSolution.class) {
            // Routes generic callers through the same append-and-register path as
            // newEFI_AvsSolution.
            return (T)this.newEFI_AvsSolution();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row can be removed through this entity, whatever its type.
        if (tableEntity instanceof EFI_AvsSolution) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Size hint 1 matches the single class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_AvsSolution.class);
        return result;
    }
    
}
