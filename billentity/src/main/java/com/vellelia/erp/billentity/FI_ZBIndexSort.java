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
 * FI_ZBIndexSort(FI_ZBIndexSort)<br>
 * 
 * @author 示例团队
 */
public class FI_ZBIndexSort extends AbstractBillEntity {
    protected FI_ZBIndexSort() {}

    public static final String FI_ZBIndexSort = "FI_ZBIndexSort";
    /**
     * Cached row entities of EFI_ZBIndexSortDetail. They stay null until
     * initEFI_ZBIndexSortDetails loads them or newEFI_ZBIndexSortDetail starts an empty list.
     */
    private List<EFI_ZBIndexSortDetail> efi_zBIndexSortDetails;
    /**
     * Rows waiting to be taken out of the cached list; deleteALLTmp removes them at the start of
     * the next list read or row creation.
     */
    private List<EFI_ZBIndexSortDetail> efi_zBIndexSortDetail_tmp;
    private Map<Long, EFI_ZBIndexSortDetail> efi_zBIndexSortDetailMap;
    /**
     * True only after a full load from the document. Creating a row does not set it, so a later
     * full load still runs and replaces both the list and the map.
     */
    private boolean efi_zBIndexSortDetail_init;
    
    /**
     * Runs the load once. It passes a fresh map to getTableEntities together with this entity and
     * the table key, keeps the returned list, then sets the flag so repeat calls return at once.
     */
    public void initEFI_ZBIndexSortDetails() throws Throwable {
        if (efi_zBIndexSortDetail_init) {
            return;
        }
        efi_zBIndexSortDetailMap = new HashMap<>();
        efi_zBIndexSortDetails = EFI_ZBIndexSortDetail.getTableEntities(this.document.getContext(), this, EFI_ZBIndexSortDetail.EFI_ZBIndexSortDetail, EFI_ZBIndexSortDetail.class, efi_zBIndexSortDetailMap);
        efi_zBIndexSortDetail_init = true;
    }
    
    /**
     * Wraps the document only if its MetaForm source key is FI_ZBIndexSort; any other form throws.
     */
    public static FI_ZBIndexSort parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ZBIndexSort)) {
            throw new RuntimeException("数据对象不是FI_ZBIndexSort(FI_ZBIndexSort)的数据对象,无法生成FI_ZBIndexSort(FI_ZBIndexSort)实体.");
        }
        FI_ZBIndexSort result = new FI_ZBIndexSort();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list is loaded and the queue is non-empty. The queue is then cleared and
     * dropped, and the OID map is left as it is.
     */
    private void deleteALLTmp() {
        if (efi_zBIndexSortDetails != null && efi_zBIndexSortDetail_tmp != null && efi_zBIndexSortDetail_tmp.size() > 0) {
            efi_zBIndexSortDetails.removeAll(efi_zBIndexSortDetail_tmp);
            efi_zBIndexSortDetail_tmp.clear();
            efi_zBIndexSortDetail_tmp = null;
        }
    }
    
    /**
     * Drains queued removals, loads if needed and returns a copy, so changes to the returned list
     * do not reach the cache.
     */
    public List<EFI_ZBIndexSortDetail> efi_zBIndexSortDetails() throws Throwable {
        deleteALLTmp();
        initEFI_ZBIndexSortDetails();
        return new ArrayList<EFI_ZBIndexSortDetail>(efi_zBIndexSortDetails);
    }
    
    /**
     * The row is appended to the document table first. Its OID is then read back from the
     * DataTable at the returned index before the entity is built around that row.
     */
    public EFI_ZBIndexSortDetail newEFI_ZBIndexSortDetail() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_ZBIndexSortDetail.EFI_ZBIndexSortDetail, runValueChanged);
        DataTable rst = document.get_impl(EFI_ZBIndexSortDetail.EFI_ZBIndexSortDetail);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_ZBIndexSortDetail dtl = new EFI_ZBIndexSortDetail(this.document.getContext(), this, rst, oid, rowIndex, EFI_ZBIndexSortDetail.EFI_ZBIndexSortDetail);
        // If no full load has run, the cache is started from new empty collections before the row
        // is added.
        if (!efi_zBIndexSortDetail_init) {
            efi_zBIndexSortDetails = new ArrayList<>();
            efi_zBIndexSortDetailMap = new HashMap<>();
        }
        efi_zBIndexSortDetails.add(dtl);
        efi_zBIndexSortDetailMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy, and does not drain queued removals first. Any
     * class other than the row type throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_ZBIndexSortDetail.class) {
            initEFI_ZBIndexSortDetails();
            return (List<T>)efi_zBIndexSortDetails;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_ZBIndexSortDetail.class) {
            return (T)this.newEFI_ZBIndexSortDetail();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every argument, row entity or not, so rows of this bill cannot be removed through
     * this entry.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_ZBIndexSortDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_ZBIndexSortDetail.class);
        return result;
    }
    
}
