/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_VoucherPrintScheme(FI_VoucherPrintScheme)<br>
 * 
 * @author 示例团队
 */
public class FI_VoucherPrintScheme extends AbstractBillEntity {
    /**
     * Protected; instances are made by parseDocument, which sets the document all row access goes
     * through.
     */
    protected FI_VoucherPrintScheme() {}

    /**
     * Form key checked by parseDocument against the document's source key.
     */
    public static final String FI_VoucherPrintScheme = "FI_VoucherPrintScheme";
    /**
     * Cached detail row entities, loaded lazily or started empty by newEFI_VoucherPrintSchemeDtl;
     * a deleted row stays in this list until deleteALLTmp runs.
     */
    private List<EFI_VoucherPrintSchemeDtl> efi_voucherPrintSchemeDtls;
    /**
     * Rows deleted through deleteEFI_VoucherPrintSchemeDtl but not yet removed from the cached
     * list; deleteALLTmp removes them and sets this back to null.
     */
    private List<EFI_VoucherPrintSchemeDtl> efi_voucherPrintSchemeDtl_tmp;
    /**
     * OID to entity lookup; unlike the list, it drops a deleted row at once.
     */
    private Map<Long, EFI_VoucherPrintSchemeDtl> efi_voucherPrintSchemeDtlMap;
    /**
     * Set after the first load from the document, so later init calls keep the cached objects.
     */
    private boolean efi_voucherPrintSchemeDtl_init;
    
    /**
     * Loads all detail rows once, passing a fresh map to getTableEntities.
     */
    public void initEFI_VoucherPrintSchemeDtls() throws Throwable {
        if (efi_voucherPrintSchemeDtl_init) {
            return;
        }
        efi_voucherPrintSchemeDtlMap = new HashMap<>();
        efi_voucherPrintSchemeDtls = EFI_VoucherPrintSchemeDtl.getTableEntities(this.document.getContext(), this, EFI_VoucherPrintSchemeDtl.EFI_VoucherPrintSchemeDtl, EFI_VoucherPrintSchemeDtl.class, efi_voucherPrintSchemeDtlMap);
        efi_voucherPrintSchemeDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the document's form source key is FI_VoucherPrintScheme; on
     * success only the document is attached and nothing is loaded yet.
     */
    public static FI_VoucherPrintScheme parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_VoucherPrintScheme)) {
            throw new RuntimeException("数据对象不是FI_VoucherPrintScheme(FI_VoucherPrintScheme)的数据对象,无法生成FI_VoucherPrintScheme(FI_VoucherPrintScheme)实体.");
        }
        FI_VoucherPrintScheme result = new FI_VoucherPrintScheme();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies deferred removals: it runs only when the list exists and at least one row is queued,
     * then empties the queue and sets it to null.
     */
    private void deleteALLTmp() {
        if (efi_voucherPrintSchemeDtls != null && efi_voucherPrintSchemeDtl_tmp != null && efi_voucherPrintSchemeDtl_tmp.size() > 0) {
            efi_voucherPrintSchemeDtls.removeAll(efi_voucherPrintSchemeDtl_tmp);
            efi_voucherPrintSchemeDtl_tmp.clear();
            efi_voucherPrintSchemeDtl_tmp = null;
        }
    }
    
    /**
     * Removals are applied before loading, and the result is a copy, so a deleted row never
     * appears here and changes to the result leave the cache alone.
     */
    public List<EFI_VoucherPrintSchemeDtl> efi_voucherPrintSchemeDtls() throws Throwable {
        deleteALLTmp();
        initEFI_VoucherPrintSchemeDtls();
        return new ArrayList<EFI_VoucherPrintSchemeDtl>(efi_voucherPrintSchemeDtls);
    }
    
    /**
     * Appends a document row and wraps it; the returned index is taken as the new row's position
     * for reading its OID. Example: an index of 2 binds the entity to row 2 and maps that row's
     * OID to it.
     */
    public EFI_VoucherPrintSchemeDtl newEFI_VoucherPrintSchemeDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_VoucherPrintSchemeDtl.EFI_VoucherPrintSchemeDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_VoucherPrintSchemeDtl.EFI_VoucherPrintSchemeDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_VoucherPrintSchemeDtl dtl = new EFI_VoucherPrintSchemeDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_VoucherPrintSchemeDtl.EFI_VoucherPrintSchemeDtl);
        // Without a prior load, the list and map start empty and hold only rows appended here; the
        // init flag is not set.
        if (!efi_voucherPrintSchemeDtl_init) {
            efi_voucherPrintSchemeDtls = new ArrayList<>();
            efi_voucherPrintSchemeDtlMap = new HashMap<>();
        }
        efi_voucherPrintSchemeDtls.add(dtl);
        efi_voucherPrintSchemeDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes a row from the document at once but from the cached list only later. Example:
     * deleting the row with OID 101 queues it, drops key 101 from the map and deletes it from the
     * document; the next efi_voucherPrintSchemeDtls or newEFI_VoucherPrintSchemeDtl call removes
     * it from the list.
     */
    public void deleteEFI_VoucherPrintSchemeDtl(EFI_VoucherPrintSchemeDtl dtl) throws Throwable {
        if (efi_voucherPrintSchemeDtl_tmp == null) {
            efi_voucherPrintSchemeDtl_tmp = new ArrayList<>();
        }
        efi_voucherPrintSchemeDtl_tmp.add(dtl);

        // initAll runs only when the cached list is an EntityArrayList; if the rows were never
        // loaded the list is null and this step and the map step are skipped.
        if (efi_voucherPrintSchemeDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFI_VoucherPrintSchemeDtl>)efi_voucherPrintSchemeDtls).initAll();
        }
        if (efi_voucherPrintSchemeDtlMap != null) {
            efi_voucherPrintSchemeDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EFI_VoucherPrintSchemeDtl.EFI_VoucherPrintSchemeDtl, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list without calling deleteALLTmp, so rows deleted since the
        // last deferred removal can still be in it.
        if (tableEntityClass == EFI_VoucherPrintSchemeDtl.class) {
            initEFI_VoucherPrintSchemeDtls();
            return (List<T>)efi_voucherPrintSchemeDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_VoucherPrintSchemeDtl.class) {
            return (T)this.newEFI_VoucherPrintSchemeDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // This table is the only type whose rows can be deleted; the call goes to the deferred
        // delete above.
        if (tableEntity instanceof EFI_VoucherPrintSchemeDtl) {
            this.deleteEFI_VoucherPrintSchemeDtl((EFI_VoucherPrintSchemeDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table type, so the list is sized for one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_VoucherPrintSchemeDtl.class);
        return result;
    }
    
}
