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
 * FI_InstallmentDetails(FI_InstallmentDetails)<br>
 * 
 * @author 示例团队
 */
public class FI_InstallmentDetails extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which sets the document that every
     * row access goes through.
     */
    protected FI_InstallmentDetails() {}

    /**
     * Form key checked against the document's source key in parseDocument.
     */
    public static final String FI_InstallmentDetails = "FI_InstallmentDetails";
    /**
     * Cached EFI_InstallmentDtl wrappers; null until loaded or until the first row is appended,
     * and shared as-is by tableEntities.
     */
    private List<EFI_InstallmentDtl> efi_installmentDtls;
    /**
     * Wrappers to remove from the cached list on the next deleteALLTmp call; null when none are
     * pending.
     */
    private List<EFI_InstallmentDtl> efi_installmentDtl_tmp;
    /**
     * Lookup of the cached wrappers by row OID, filled together with the list.
     */
    private Map<Long, EFI_InstallmentDtl> efi_installmentDtlMap;
    /**
     * True after the table has been read once; guards initEFI_InstallmentDtls against reloading.
     */
    private boolean efi_installmentDtl_init;
    
    /**
     * Reads the EFI_InstallmentDtl table of the bound document into the list, with
     * getTableEntities filling the new map alongside it; returns early once loaded.
     */
    public void initEFI_InstallmentDtls() throws Throwable {
        if (efi_installmentDtl_init) {
            return;
        }
        efi_installmentDtlMap = new HashMap<>();
        efi_installmentDtls = EFI_InstallmentDtl.getTableEntities(this.document.getContext(), this, EFI_InstallmentDtl.EFI_InstallmentDtl, EFI_InstallmentDtl.class, efi_installmentDtlMap);
        efi_installmentDtl_init = true;
    }
    
    public static FI_InstallmentDetails parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key differs fails with a RuntimeException instead of
        // producing a wrongly typed entity.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_InstallmentDetails)) {
            throw new RuntimeException("数据对象不是FI_InstallmentDetails(FI_InstallmentDetails)的数据对象,无法生成FI_InstallmentDetails(FI_InstallmentDetails)实体.");
        }
        FI_InstallmentDetails result = new FI_InstallmentDetails();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending wrappers from the cached list and discards the pending list; skipped when
     * either list is null or nothing is pending. The OID map is left as it is.
     */
    private void deleteALLTmp() {
        if (efi_installmentDtls != null && efi_installmentDtl_tmp != null && efi_installmentDtl_tmp.size() > 0) {
            efi_installmentDtls.removeAll(efi_installmentDtl_tmp);
            efi_installmentDtl_tmp.clear();
            efi_installmentDtl_tmp = null;
        }
    }
    
    /**
     * Pending removals are applied before loading, and a copy is returned so callers cannot change
     * the cache through it.
     */
    public List<EFI_InstallmentDtl> efi_installmentDtls() throws Throwable {
        deleteALLTmp();
        initEFI_InstallmentDtls();
        return new ArrayList<EFI_InstallmentDtl>(efi_installmentDtls);
    }
    
    /**
     * The OID comes from the row index that appendDetail returns, e.g. index 2 gives the OID
     * stored in row 2, and that OID keys the new wrapper in the map.
     */
    public EFI_InstallmentDtl newEFI_InstallmentDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_InstallmentDtl.EFI_InstallmentDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_InstallmentDtl.EFI_InstallmentDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_InstallmentDtl dtl = new EFI_InstallmentDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_InstallmentDtl.EFI_InstallmentDtl);
        // Without a prior load, the cache is started empty and gets only this row; the flag stays
        // false, so a later initEFI_InstallmentDtls rebuilds list and map from the table.
        if (!efi_installmentDtl_init) {
            efi_installmentDtls = new ArrayList<>();
            efi_installmentDtlMap = new HashMap<>();
        }
        efi_installmentDtls.add(dtl);
        efi_installmentDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the live cache for the one supported class, skipping deleteALLTmp; any other class
     * throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_InstallmentDtl.class) {
            initEFI_InstallmentDtls();
            return (List<T>)efi_installmentDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only EFI_InstallmentDtl can be created, by delegating to newEFI_InstallmentDtl.
        if (tableEntityClass == EFI_InstallmentDtl.class) {
            return (T)this.newEFI_InstallmentDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_InstallmentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One-entry list holding the single detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_InstallmentDtl.class);
        return result;
    }
    
}
