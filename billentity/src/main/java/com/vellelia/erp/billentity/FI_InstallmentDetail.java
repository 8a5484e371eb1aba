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
 * FI_InstallmentDetail(FI_InstallmentDetail)<br>
 * 
 * @author 示例团队
 */
public class FI_InstallmentDetail extends AbstractBillEntity {
    /**
     * Protected so that callers obtain instances through parseDocument, which binds the document
     * before any row is read.
     */
    protected FI_InstallmentDetail() {}

    /**
     * Form key that parseDocument compares with the document's source key; a document of any other
     * form is rejected.
     */
    public static final String FI_InstallmentDetail = "FI_InstallmentDetail";
    /**
     * Cached row wrappers, null until initEFI_InstallmentDetails or newEFI_InstallmentDetail fills
     * it; tableEntities hands out this same list, not a copy.
     */
    private List<EFI_InstallmentDetail> efi_installmentDetails;
    /**
     * Wrappers waiting to be dropped from the cached list on the next deleteALLTmp call; null when
     * nothing is pending.
     */
    private List<EFI_InstallmentDetail> efi_installmentDetail_tmp;
    /**
     * The same wrappers as the cached list, keyed by each row's OID.
     */
    private Map<Long, EFI_InstallmentDetail> efi_installmentDetailMap;
    /**
     * Set once rows have been loaded from the document, so later calls reuse the cache instead of
     * reading the table again.
     */
    private boolean efi_installmentDetail_init;
    
    /**
     * Builds the list and the OID map from the document's EFI_InstallmentDetail table; the fresh
     * map is passed in so getTableEntities can fill it while building the list. Every call after
     * the first returns at once.
     */
    public void initEFI_InstallmentDetails() throws Throwable {
        if (efi_installmentDetail_init) {
            return;
        }
        efi_installmentDetailMap = new HashMap<>();
        efi_installmentDetails = EFI_InstallmentDetail.getTableEntities(this.document.getContext(), this, EFI_InstallmentDetail.EFI_InstallmentDetail, EFI_InstallmentDetail.class, efi_installmentDetailMap);
        efi_installmentDetail_init = true;
    }
    
    public static FI_InstallmentDetail parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The comparison is strict equality of keys, so a form with a different source key fails
        // here with a RuntimeException and no entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_InstallmentDetail)) {
            throw new RuntimeException("数据对象不是FI_InstallmentDetail(FI_InstallmentDetail)的数据对象,无法生成FI_InstallmentDetail(FI_InstallmentDetail)实体.");
        }
        FI_InstallmentDetail result = new FI_InstallmentDetail();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes the pending wrappers out of the cached list, then clears and nulls the pending list;
     * nothing happens if the cache is not built or nothing is pending. Only the list is touched,
     * so the OID map keeps those entries.
     */
    private void deleteALLTmp() {
        if (efi_installmentDetails != null && efi_installmentDetail_tmp != null && efi_installmentDetail_tmp.size() > 0) {
            efi_installmentDetails.removeAll(efi_installmentDetail_tmp);
            efi_installmentDetail_tmp.clear();
            efi_installmentDetail_tmp = null;
        }
    }
    
    /**
     * Applies pending removals and loads on first use, then returns a copy, so adding to or
     * removing from the result leaves the cache unchanged.
     */
    public List<EFI_InstallmentDetail> efi_installmentDetails() throws Throwable {
        deleteALLTmp();
        initEFI_InstallmentDetails();
        return new ArrayList<EFI_InstallmentDetail>(efi_installmentDetails);
    }
    
    /**
     * Appends a row to the document table, reads that row's OID and wraps it; for example, if
     * appendDetail returns 4, the OID is read from row 4 and the wrapper is stored in the map
     * under that OID.
     */
    public EFI_InstallmentDetail newEFI_InstallmentDetail() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_InstallmentDetail.EFI_InstallmentDetail, runValueChanged);
        DataTable rst = document.get_impl(EFI_InstallmentDetail.EFI_InstallmentDetail);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_InstallmentDetail dtl = new EFI_InstallmentDetail(this.document.getContext(), this, rst, oid, rowIndex, EFI_InstallmentDetail.EFI_InstallmentDetail);
        // When rows were never loaded, the cache starts empty and holds only the new row; the flag
        // stays false, so a later initEFI_InstallmentDetails replaces both list and map with what
        // getTableEntities builds.
        if (!efi_installmentDetail_init) {
            efi_installmentDetails = new ArrayList<>();
            efi_installmentDetailMap = new HashMap<>();
        }
        efi_installmentDetails.add(dtl);
        efi_installmentDetailMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Generic access by class: returns the live cached list without applying deleteALLTmp, and any
     * other class fails with a RuntimeException that has no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_InstallmentDetail.class) {
            initEFI_InstallmentDetails();
            return (List<T>)efi_installmentDetails;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The single detail class is routed to newEFI_InstallmentDetail; any other class fails.
        if (tableEntityClass == EFI_InstallmentDetail.class) {
            return (T)this.newEFI_InstallmentDetail();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_InstallmentDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A one-element list, sized for exactly one entry, naming the only detail table class this
        // entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_InstallmentDetail.class);
        return result;
    }
    
}
