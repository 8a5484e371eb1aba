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
 * FI_CheckVoucherBusiness(FI_CheckVoucherBusiness)<br>
 * 
 * @author 示例团队
 */
public class FI_CheckVoucherBusiness extends AbstractBillEntity {
    /**
     * Protected, so outside code obtains instances through parseDocument, which is what sets
     * document.
     */
    protected FI_CheckVoucherBusiness() {}

    /**
     * Form key compared with the form metadata's source key in parseDocument, and the table-key
     * pattern shared by the row types.
     */
    public static final String FI_CheckVoucherBusiness = "FI_CheckVoucherBusiness";
    /**
     * Dtl rows in load or append order. Stays null until initEFI_CheckVoucherBusinessDtls or
     * newEFI_CheckVoucherBusinessDtl assigns it.
     */
    private List<EFI_CheckVoucherBusinessDtl> efi_checkVoucherBusinessDtls;
    /**
     * Rows that deleteALLTmp strips from the Dtl list before each new row of either table is
     * appended. The field is set back to null after that.
     */
    private List<EFI_CheckVoucherBusinessDtl> efi_checkVoucherBusinessDtl_tmp;
    /**
     * Dtl rows keyed by their OID, kept alongside the list: the loader fills it, and
     * newEFI_CheckVoucherBusinessDtl adds to it.
     */
    private Map<Long, EFI_CheckVoucherBusinessDtl> efi_checkVoucherBusinessDtlMap;
    /**
     * Set once the Dtl rows have been loaded from the document, so repeated tableEntities calls
     * reuse the same list instead of reloading.
     */
    private boolean efi_checkVoucherBusinessDtl_init;
    /**
     * The SubDtl list, temp list, map and flag below follow the same rules as their Dtl
     * counterparts above.
     */
    private List<EFI_CheckVoucherBusinessSubDtl> efi_checkVoucherBusinessSubDtls;
    private List<EFI_CheckVoucherBusinessSubDtl> efi_checkVoucherBusinessSubDtl_tmp;
    private Map<Long, EFI_CheckVoucherBusinessSubDtl> efi_checkVoucherBusinessSubDtlMap;
    private boolean efi_checkVoucherBusinessSubDtl_init;
    
    /**
     * Loads the Dtl rows at most once. A fresh map is handed to getTableEntities together with
     * this entity, and the returned list is kept. The flag is set only after that call returns, so
     * a load that throws leaves it false and the next call retries.
     */
    public void initEFI_CheckVoucherBusinessDtls() throws Throwable {
        if (efi_checkVoucherBusinessDtl_init) {
            return;
        }
        efi_checkVoucherBusinessDtlMap = new HashMap<>();
        efi_checkVoucherBusinessDtls = EFI_CheckVoucherBusinessDtl.getTableEntities(this.document.getContext(), this, EFI_CheckVoucherBusinessDtl.EFI_CheckVoucherBusinessDtl, EFI_CheckVoucherBusinessDtl.class, efi_checkVoucherBusinessDtlMap);
        efi_checkVoucherBusinessDtl_init = true;
    }
    
    /**
     * Same once-only load for the SubDtl table, with its own map and flag.
     */
    public void initEFI_CheckVoucherBusinessSubDtls() throws Throwable {
        if (efi_checkVoucherBusinessSubDtl_init) {
            return;
        }
        efi_checkVoucherBusinessSubDtlMap = new HashMap<>();
        efi_checkVoucherBusinessSubDtls = EFI_CheckVoucherBusinessSubDtl.getTableEntities(this.document.getContext(), this, EFI_CheckVoucherBusinessSubDtl.EFI_CheckVoucherBusinessSubDtl, EFI_CheckVoucherBusinessSubDtl.class, efi_checkVoucherBusinessSubDtlMap);
        efi_checkVoucherBusinessSubDtl_init = true;
    }
    
    /**
     * Wraps an existing document only when its form's source key equals FI_CheckVoucherBusiness; a
     * document of any other form makes it throw instead.
     */
    public static FI_CheckVoucherBusiness parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CheckVoucherBusiness)) {
            throw new RuntimeException("数据对象不是FI_CheckVoucherBusiness(FI_CheckVoucherBusiness)的数据对象,无法生成FI_CheckVoucherBusiness(FI_CheckVoucherBusiness)实体.");
        }
        FI_CheckVoucherBusiness result = new FI_CheckVoucherBusiness();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles both tables on every call. For each, temp rows are removed from the main list and
     * the temp list is dropped; nothing happens when either list is null or the temp list is
     * empty.
     */
    private void deleteALLTmp() {
        if (efi_checkVoucherBusinessDtls != null && efi_checkVoucherBusinessDtl_tmp != null && efi_checkVoucherBusinessDtl_tmp.size() > 0) {
            efi_checkVoucherBusinessDtls.removeAll(efi_checkVoucherBusinessDtl_tmp);
            efi_checkVoucherBusinessDtl_tmp.clear();
            efi_checkVoucherBusinessDtl_tmp = null;
        }
        if (efi_checkVoucherBusinessSubDtls != null && efi_checkVoucherBusinessSubDtl_tmp != null && efi_checkVoucherBusinessSubDtl_tmp.size() > 0) {
            efi_checkVoucherBusinessSubDtls.removeAll(efi_checkVoucherBusinessSubDtl_tmp);
            efi_checkVoucherBusinessSubDtl_tmp.clear();
            efi_checkVoucherBusinessSubDtl_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's Dtl table, passing runValueChanged through, then reads the
     * new row's OID and wraps that row. The row is recorded in both list and map. If the rows were
     * never loaded, fresh collections are created but the init flag stays false, so a later
     * tableEntities call loads from the document and replaces them.
     */
    public EFI_CheckVoucherBusinessDtl newEFI_CheckVoucherBusinessDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_CheckVoucherBusinessDtl.EFI_CheckVoucherBusinessDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_CheckVoucherBusinessDtl.EFI_CheckVoucherBusinessDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_CheckVoucherBusinessDtl dtl = new EFI_CheckVoucherBusinessDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_CheckVoucherBusinessDtl.EFI_CheckVoucherBusinessDtl);
        if (!efi_checkVoucherBusinessDtl_init) {
            efi_checkVoucherBusinessDtls = new ArrayList<>();
            efi_checkVoucherBusinessDtlMap = new HashMap<>();
        }
        efi_checkVoucherBusinessDtls.add(dtl);
        efi_checkVoucherBusinessDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same append, wrap and record steps for the SubDtl table, with the same handling when that
     * table was never loaded.
     */
    public EFI_CheckVoucherBusinessSubDtl newEFI_CheckVoucherBusinessSubDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_CheckVoucherBusinessSubDtl.EFI_CheckVoucherBusinessSubDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_CheckVoucherBusinessSubDtl.EFI_CheckVoucherBusinessSubDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_CheckVoucherBusinessSubDtl dtl = new EFI_CheckVoucherBusinessSubDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_CheckVoucherBusinessSubDtl.EFI_CheckVoucherBusinessSubDtl);
        if (!efi_checkVoucherBusinessSubDtl_init) {
            efi_checkVoucherBusinessSubDtls = new ArrayList<>();
            efi_checkVoucherBusinessSubDtlMap = new HashMap<>();
        }
        efi_checkVoucherBusinessSubDtls.add(dtl);
        efi_checkVoucherBusinessSubDtlMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matches by exact class identity, so a subclass of either row type falls through to the
        // message-less exception. The list returned is this entity's own field, loaded on first
        // use.
        if (tableEntityClass == EFI_CheckVoucherBusinessDtl.class) {
            initEFI_CheckVoucherBusinessDtls();
            return (List<T>)efi_checkVoucherBusinessDtls;
        }
        if (tableEntityClass == EFI_CheckVoucherBusinessSubDtl.class) {
            initEFI_CheckVoucherBusinessSubDtls();
            return (List<T>)efi_checkVoucherBusinessSubDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // An exact class match picks which table gets a new row; any other class throws.
        if (tableEntityClass == EFI_CheckVoucherBusinessDtl.class) {
            return (T)this.newEFI_CheckVoucherBusinessDtl();
        }
        if (tableEntityClass == EFI_CheckVoucherBusinessSubDtl.class) {
            return (T)this.newEFI_CheckVoucherBusinessSubDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every argument ends in the exception, rows of both tables included, so no row can be
        // removed through this entity.
        if (tableEntity instanceof EFI_CheckVoucherBusinessDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_CheckVoucherBusinessSubDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns both row classes, Dtl first, in a fresh small list sized for two.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_CheckVoucherBusinessDtl.class);
        result.add((Class<T>)EFI_CheckVoucherBusinessSubDtl.class);
        return result;
    }
    
}
