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
 * FI_AnadicBalanceCond(FI_AnadicBalanceCond)<br>
 * 
 * @author 示例团队
 */
public class FI_AnadicBalanceCond extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside the package the only way in is parseDocument, which
     * attaches the document.
     */
    protected FI_AnadicBalanceCond() {}

    /**
     * The source key a document's MetaForm must return for parseDocument to wrap it.
     */
    public static final String FI_AnadicBalanceCond = "FI_AnadicBalanceCond";
    /**
     * Row wrappers for the detail table, filled lazily. The field is null before the first load or
     * the first add.
     */
    private List<EFI_CustomAnaDicDetailDtl> efi_customAnaDicDetailDtls;
    /**
     * Rows to drop. deleteALLTmp removes each of them from the cached list whenever this list is
     * present and not empty.
     */
    private List<EFI_CustomAnaDicDetailDtl> efi_customAnaDicDetailDtl_tmp;
    /**
     * OID-to-wrapper lookup for the same rows. Adding a row whose OID is already present
     * overwrites the older entry.
     */
    private Map<Long, EFI_CustomAnaDicDetailDtl> efi_customAnaDicDetailDtlMap;
    /**
     * Guards the lazy load. While it is false, initEFI_CustomAnaDicDetailDtls will still read from
     * the document.
     */
    private boolean efi_customAnaDicDetailDtl_init;
    
    /**
     * The first call reads the detail rows into the list and the map. Once the flag is set,
     * further calls return without touching the document.
     */
    public void initEFI_CustomAnaDicDetailDtls() throws Throwable {
        if (efi_customAnaDicDetailDtl_init) {
            return;
        }
        // The map is created before the call because getTableEntities fills it while building the
        // list.
        efi_customAnaDicDetailDtlMap = new HashMap<>();
        efi_customAnaDicDetailDtls = EFI_CustomAnaDicDetailDtl.getTableEntities(this.document.getContext(), this, EFI_CustomAnaDicDetailDtl.EFI_CustomAnaDicDetailDtl, EFI_CustomAnaDicDetailDtl.class, efi_customAnaDicDetailDtlMap);
        // Reached only if loading did not throw. A failed load therefore leaves the flag false,
        // and the load can be retried.
        efi_customAnaDicDetailDtl_init = true;
    }
    
    /**
     * Binds this entity to the given document after checking the form. No detail rows are read at
     * this point.
     */
    public static FI_AnadicBalanceCond parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws a RuntimeException when the form's source key differs from FI_AnadicBalanceCond,
        // for example for an FI_AnadicBalance document.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AnadicBalanceCond)) {
            throw new RuntimeException("数据对象不是FI_AnadicBalanceCond(FI_AnadicBalanceCond)的数据对象,无法生成FI_AnadicBalanceCond(FI_AnadicBalanceCond)实体.");
        }
        FI_AnadicBalanceCond result = new FI_AnadicBalanceCond();
        result.document = doc;
        return result;
    }
    
    /**
     * Called first by both the list getter and the row adder, so pending removals are applied
     * before any result is produced.
     */
    private void deleteALLTmp() {
        // Skips the work when the list is still null or there is nothing pending.
        if (efi_customAnaDicDetailDtls != null && efi_customAnaDicDetailDtl_tmp != null && efi_customAnaDicDetailDtl_tmp.size() > 0) {
            efi_customAnaDicDetailDtls.removeAll(efi_customAnaDicDetailDtl_tmp);
            efi_customAnaDicDetailDtl_tmp.clear();
            // Dropping the reference means the next call fails the null check and returns
            // immediately.
            efi_customAnaDicDetailDtl_tmp = null;
        }
    }
    
    /**
     * Hands back a new ArrayList. Reordering or removing items in it leaves the cache intact,
     * while the row objects stay shared.
     */
    public List<EFI_CustomAnaDicDetailDtl> efi_customAnaDicDetailDtls() throws Throwable {
        deleteALLTmp();
        initEFI_CustomAnaDicDetailDtls();
        // The copy is made after loading, so it reflects every row read from the document plus any
        // rows added since.
        return new ArrayList<EFI_CustomAnaDicDetailDtl>(efi_customAnaDicDetailDtls);
    }
    
    /**
     * Creates a detail row in the document and then registers its wrapper in the list and the map.
     */
    public EFI_CustomAnaDicDetailDtl newEFI_CustomAnaDicDetailDtl() throws Throwable {
        deleteALLTmp();
        // The document adds the data row. The returned index locates that row in the table fetched
        // on the next line.
        int rowIndex = document.appendDetail(EFI_CustomAnaDicDetailDtl.EFI_CustomAnaDicDetailDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_CustomAnaDicDetailDtl.EFI_CustomAnaDicDetailDtl);
        // The OID read from the new row becomes the key used in the map below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_CustomAnaDicDetailDtl dtl = new EFI_CustomAnaDicDetailDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_CustomAnaDicDetailDtl.EFI_CustomAnaDicDetailDtl);
        // Without a prior load, empty collections are started here. The flag is not set, so a
        // later initEFI_CustomAnaDicDetailDtls call replaces them with a load from the document.
        if (!efi_customAnaDicDetailDtl_init) {
            efi_customAnaDicDetailDtls = new ArrayList<>();
            efi_customAnaDicDetailDtlMap = new HashMap<>();
        }
        efi_customAnaDicDetailDtls.add(dtl);
        efi_customAnaDicDetailDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Class-based lookup used by generic callers. It supports only the single detail class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_CustomAnaDicDetailDtl.class) {
            initEFI_CustomAnaDicDetailDtls();
            // This is the live cached list, not a copy. Edits made by the caller change the cache
            // directly.
            return (List<T>)efi_customAnaDicDetailDtls;
        }
        // Thrown for any class other than the detail class.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEFI_CustomAnaDicDetailDtl. The cast matches because the requested class
        // was compared first.
        if (tableEntityClass == EFI_CustomAnaDicDetailDtl.class) {
            return (T)this.newEFI_CustomAnaDicDetailDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_CustomAnaDicDetailDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Names the one table class that tableEntities and newTableEntity accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is created with room for a single class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_CustomAnaDicDetailDtl.class);
        return result;
    }
    
}
