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
 * FI_AnalysisBadDebt(FI_AnalysisBadDebt)<br>
 * 
 * @author 示例团队
 */
public class FI_AnalysisBadDebt extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside the package obtains instances through
     * parseDocument, which sets the document.
     */
    protected FI_AnalysisBadDebt() {}

    /**
     * The source key that parseDocument requires of the form. It is also repeated in the error
     * text.
     */
    public static final String FI_AnalysisBadDebt = "FI_AnalysisBadDebt";
    /**
     * Cached wrappers for the detail rows. The field stays null until loaded or until the first
     * row is added.
     */
    private List<EFI_AnalysisBadDebt> efi_analysisBadDebts;
    /**
     * Rows pending removal. deleteALLTmp takes them out of the cached list when this list is
     * non-null and non-empty, then discards it.
     */
    private List<EFI_AnalysisBadDebt> efi_analysisBadDebt_tmp;
    /**
     * The same wrappers looked up by OID. A repeated OID overwrites the previous entry.
     */
    private Map<Long, EFI_AnalysisBadDebt> efi_analysisBadDebtMap;
    /**
     * Marks a completed load from the document. This prevents the cache from being rebuilt and
     * losing rows added through newEFI_AnalysisBadDebt.
     */
    private boolean efi_analysisBadDebt_init;
    
    /**
     * Loads on first use only. After a successful load, calls return immediately.
     */
    public void initEFI_AnalysisBadDebts() throws Throwable {
        if (efi_analysisBadDebt_init) {
            return;
        }
        // The map is handed to getTableEntities, which fills it while producing the list.
        efi_analysisBadDebtMap = new HashMap<>();
        efi_analysisBadDebts = EFI_AnalysisBadDebt.getTableEntities(this.document.getContext(), this, EFI_AnalysisBadDebt.EFI_AnalysisBadDebt, EFI_AnalysisBadDebt.class, efi_analysisBadDebtMap);
        // The flag is set after the load, so an exception during getTableEntities leaves it false
        // and the load can be retried.
        efi_analysisBadDebt_init = true;
    }
    
    /**
     * Accepts only documents of this form and reads no rows while doing so.
     */
    public static FI_AnalysisBadDebt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A mismatched source key, such as FI_AnalysisBalance, raises a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AnalysisBadDebt)) {
            throw new RuntimeException("数据对象不是FI_AnalysisBadDebt(FI_AnalysisBadDebt)的数据对象,无法生成FI_AnalysisBadDebt(FI_AnalysisBadDebt)实体.");
        }
        FI_AnalysisBadDebt result = new FI_AnalysisBadDebt();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending removals to the cached list. Without this step, rows marked for removal
     * would stay alongside newly added ones.
     */
    private void deleteALLTmp() {
        // Nothing happens if the list is unloaded or the pending list is null or empty.
        if (efi_analysisBadDebts != null && efi_analysisBadDebt_tmp != null && efi_analysisBadDebt_tmp.size() > 0) {
            efi_analysisBadDebts.removeAll(efi_analysisBadDebt_tmp);
            efi_analysisBadDebt_tmp.clear();
            // Nulling the pending list makes repeat calls stop at the first check.
            efi_analysisBadDebt_tmp = null;
        }
    }
    
    /**
     * Adds a data row to the document and returns its new wrapper, which is also recorded in the
     * cache.
     */
    public EFI_AnalysisBadDebt newEFI_AnalysisBadDebt() throws Throwable {
        // Pending removals are applied before the new row joins the list.
        deleteALLTmp();
        // The document appends the row. The returned index is used to read the row's OID and to
        // build the wrapper.
        int rowIndex = document.appendDetail(EFI_AnalysisBadDebt.EFI_AnalysisBadDebt, runValueChanged);
        DataTable rst = document.get_impl(EFI_AnalysisBadDebt.EFI_AnalysisBadDebt);
        // The OID in the new row's system key column becomes its key in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_AnalysisBadDebt dtl = new EFI_AnalysisBadDebt(this.document.getContext(), this, rst, oid, rowIndex, EFI_AnalysisBadDebt.EFI_AnalysisBadDebt);
        // With no prior load, empty collections are created here. Because the flag stays false, a
        // later initEFI_AnalysisBadDebts call replaces them with rows loaded from the document.
        if (!efi_analysisBadDebt_init) {
            efi_analysisBadDebts = new ArrayList<>();
            efi_analysisBadDebtMap = new HashMap<>();
        }
        // The same wrapper is placed in both the list and the map.
        efi_analysisBadDebts.add(dtl);
        efi_analysisBadDebtMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Generic accessor for the one detail class this entity holds.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_AnalysisBadDebt.class) {
            initEFI_AnalysisBadDebts();
            // Returns the cached list itself, so changes made by the caller affect later reads.
            return (List<T>)efi_analysisBadDebts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The cast to T is consistent because the requested class equals the detail class.
        if (tableEntityClass == EFI_AnalysisBadDebt.class) {
            return (T)this.newEFI_AnalysisBadDebt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_AnalysisBadDebt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class, for callers that iterate over table types.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        // The only class this entity reports.
        result.add((Class<T>)EFI_AnalysisBadDebt.class);
        return result;
    }
    
}
