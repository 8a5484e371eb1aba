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
 * FI_APAging_Rpt(FI_APAging_Rpt)<br>
 * 
 * @author 示例团队
 */
public class FI_APAging_Rpt extends AbstractBillEntity {
    /**
     * Protected, so instances come through parseDocument, which attaches the document.
     */
    protected FI_APAging_Rpt() {}

    public static final String FI_APAging_Rpt = "FI_APAging_Rpt";
    /**
     * Cached report rows. The list is null until it is loaded or until the first
     * newEFI_APAging_Rpt call.
     */
    private List<EFI_APAging_Rpt> efi_aPAging_Rpts;
    /**
     * Rows queued for removal, which deleteALLTmp takes out of the cached list.
     */
    private List<EFI_APAging_Rpt> efi_aPAging_Rpt_tmp;
    /**
     * Report rows keyed by OID. This map is filled on load and by newEFI_APAging_Rpt.
     */
    private Map<Long, EFI_APAging_Rpt> efi_aPAging_RptMap;
    /**
     * True only after initEFI_APAging_Rpts has returned. newEFI_APAging_Rpt never sets it.
     */
    private boolean efi_aPAging_Rpt_init;
    
    /**
     * Loads the rows from the document once. A load that throws leaves the flag false, so it can
     * be retried.
     */
    public void initEFI_APAging_Rpts() throws Throwable {
        if (efi_aPAging_Rpt_init) {
            return;
        }
        efi_aPAging_RptMap = new HashMap<>();
        efi_aPAging_Rpts = EFI_APAging_Rpt.getTableEntities(this.document.getContext(), this, EFI_APAging_Rpt.EFI_APAging_Rpt, EFI_APAging_Rpt.class, efi_aPAging_RptMap);
        efi_aPAging_Rpt_init = true;
    }
    
    /**
     * Throws unless the form's source key equals FI_APAging_Rpt.
     */
    public static FI_APAging_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_APAging_Rpt)) {
            throw new RuntimeException("数据对象不是FI_APAging_Rpt(FI_APAging_Rpt)的数据对象,无法生成FI_APAging_Rpt(FI_APAging_Rpt)实体.");
        }
        FI_APAging_Rpt result = new FI_APAging_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Skips the work while the list is null or the queue is empty. Otherwise it removes the queued
     * rows, then clears the queue and sets it to null.
     */
    private void deleteALLTmp() {
        if (efi_aPAging_Rpts != null && efi_aPAging_Rpt_tmp != null && efi_aPAging_Rpt_tmp.size() > 0) {
            efi_aPAging_Rpts.removeAll(efi_aPAging_Rpt_tmp);
            efi_aPAging_Rpt_tmp.clear();
            efi_aPAging_Rpt_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document and reads that row's OID at the returned index. It then
     * wraps the row as an entity and records it in both the list and the map.
     */
    public EFI_APAging_Rpt newEFI_APAging_Rpt() throws Throwable {
        deleteALLTmp();
        // runValueChanged is passed through, so the document decides whether value-change handling
        // runs for the new row.
        int rowIndex = document.appendDetail(EFI_APAging_Rpt.EFI_APAging_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EFI_APAging_Rpt.EFI_APAging_Rpt);
        // The OID is read after the append, from the row index that appendDetail returned.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_APAging_Rpt dtl = new EFI_APAging_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EFI_APAging_Rpt.EFI_APAging_Rpt);
        // If the rows were never loaded, fresh collections are created here and the init flag is
        // left unchanged. A later initEFI_APAging_Rpts call therefore rebuilds both from the
        // document.
        if (!efi_aPAging_Rpt_init) {
            efi_aPAging_Rpts = new ArrayList<>();
            efi_aPAging_RptMap = new HashMap<>();
        }
        efi_aPAging_Rpts.add(dtl);
        efi_aPAging_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, after loading it. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_APAging_Rpt.class) {
            initEFI_APAging_Rpts();
            return (List<T>)efi_aPAging_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to newEFI_APAging_Rpt, so rows created this way are tracked in the same list and
     * map.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_APAging_Rpt.class) {
            return (T)this.newEFI_APAging_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every row type, including report rows, ends in a RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_APAging_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns the single report table class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_APAging_Rpt.class);
        return result;
    }
    
}
