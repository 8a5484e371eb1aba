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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FI_VoucherListPrint_Query(FI_VoucherListPrint_Query)<br>
 * 
 * @author 示例团队
 */
public class FI_VoucherListPrint_Query extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which also attaches the document every
     * other method reads.
     */
    protected FI_VoucherListPrint_Query() {}

    /**
     * Form key compared with the document's source key in parseDocument.
     */
    public static final String FI_VoucherListPrint_Query = "FI_VoucherListPrint_Query";
    /**
     * Cached query rows, filled only by initEFI_VoucherListPrint_Querys, since this entity has no
     * way to append rows; tableEntities hands out this live list.
     */
    private List<EFI_VoucherListPrint_Query> efi_voucherListPrint_Querys;
    /**
     * Entries here are removed from the cached list by deleteALLTmp, which then resets this field
     * to null.
     */
    private List<EFI_VoucherListPrint_Query> efi_voucherListPrint_Query_tmp;
    /**
     * OID to row entity lookup, filled together with the cached list.
     */
    private Map<Long, EFI_VoucherListPrint_Query> efi_voucherListPrint_QueryMap;
    /**
     * Marks that the rows were loaded, so the document table is read at most once per entity.
     */
    private boolean efi_voucherListPrint_Query_init;
    
    /**
     * Creates a new map and loads every row of the query table through getTableEntities; repeated
     * calls after the first do nothing.
     */
    public void initEFI_VoucherListPrint_Querys() throws Throwable {
        if (efi_voucherListPrint_Query_init) {
            return;
        }
        efi_voucherListPrint_QueryMap = new HashMap<>();
        efi_voucherListPrint_Querys = EFI_VoucherListPrint_Query.getTableEntities(this.document.getContext(), this, EFI_VoucherListPrint_Query.EFI_VoucherListPrint_Query, EFI_VoucherListPrint_Query.class, efi_voucherListPrint_QueryMap);
        efi_voucherListPrint_Query_init = true;
    }
    
    /**
     * Rejects with a RuntimeException any document whose form source key differs from
     * FI_VoucherListPrint_Query; otherwise it wraps the document without reading any data yet.
     */
    public static FI_VoucherListPrint_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_VoucherListPrint_Query)) {
            throw new RuntimeException("数据对象不是FI_VoucherListPrint_Query(FI_VoucherListPrint_Query)的数据对象,无法生成FI_VoucherListPrint_Query(FI_VoucherListPrint_Query)实体.");
        }
        FI_VoucherListPrint_Query result = new FI_VoucherListPrint_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the list exists and removals are queued; afterwards the queue is cleared and
     * set to null.
     */
    private void deleteALLTmp() {
        if (efi_voucherListPrint_Querys != null && efi_voucherListPrint_Query_tmp != null && efi_voucherListPrint_Query_tmp.size() > 0) {
            efi_voucherListPrint_Querys.removeAll(efi_voucherListPrint_Query_tmp);
            efi_voucherListPrint_Query_tmp.clear();
            efi_voucherListPrint_Query_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so a caller may add to or remove from the result without touching the cached
     * rows; pending removals are applied before the rows are loaded and copied.
     */
    public List<EFI_VoucherListPrint_Query> efi_voucherListPrint_Querys() throws Throwable {
        deleteALLTmp();
        initEFI_VoucherListPrint_Querys();
        return new ArrayList<EFI_VoucherListPrint_Query>(efi_voucherListPrint_Querys);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike efi_voucherListPrint_Querys, this returns the cached list itself and skips
        // deleteALLTmp.
        if (tableEntityClass == EFI_VoucherListPrint_Query.class) {
            initEFI_VoucherListPrint_Querys();
            return (List<T>)efi_voucherListPrint_Querys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Each branch throws, so no row can be created through this entity, whatever class is
        // passed.
        if (tableEntityClass == EFI_VoucherListPrint_Query.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Each branch throws, so no row can be deleted through this entity.
        if (tableEntity instanceof EFI_VoucherListPrint_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The returned collection names exactly one table type.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_VoucherListPrint_Query.class);
        return result;
    }
    
}
