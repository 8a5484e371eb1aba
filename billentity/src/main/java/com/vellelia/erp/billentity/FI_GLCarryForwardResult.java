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
 * FI_GLCarryForwardResult(FI_GLCarryForwardResult)<br>
 * 
 * @author 示例团队
 */
public class FI_GLCarryForwardResult extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances normally come from parseDocument, which rejects
     * documents of other forms.
     */
    protected FI_GLCarryForwardResult() {}

    /**
     * This form key is checked by parseDocument. Each of the two detail tables below has its own
     * list, pending-removal list, OID map and load flag, and they never share state.
     */
    public static final String FI_GLCarryForwardResult = "FI_GLCarryForwardResult";
    /**
     * First detail table. This is the cached row list, filled either by the lazy load or by
     * newEFI_GLCarryForwardResultD1.
     */
    private List<EFI_GLCarryForwardResultD1> efi_gLCarryForwardResultD1s;
    private List<EFI_GLCarryForwardResultD1> efi_gLCarryForwardResultD1_tmp;
    private Map<Long, EFI_GLCarryForwardResultD1> efi_gLCarryForwardResultD1Map;
    private boolean efi_gLCarryForwardResultD1_init;
    /**
     * Second detail table. It follows the same scheme as the D1 fields and is kept independently
     * of them.
     */
    private List<EFI_GLCarryForwardResultD2> efi_gLCarryForwardResultD2s;
    private List<EFI_GLCarryForwardResultD2> efi_gLCarryForwardResultD2_tmp;
    private Map<Long, EFI_GLCarryForwardResultD2> efi_gLCarryForwardResultD2Map;
    private boolean efi_gLCarryForwardResultD2_init;
    
    /**
     * Loads the D1 rows from the document on the first call and returns immediately afterwards. It
     * does not touch the D2 collections.
     */
    public void initEFI_GLCarryForwardResultD1s() throws Throwable {
        if (efi_gLCarryForwardResultD1_init) {
            return;
        }
        efi_gLCarryForwardResultD1Map = new HashMap<>();
        efi_gLCarryForwardResultD1s = EFI_GLCarryForwardResultD1.getTableEntities(this.document.getContext(), this, EFI_GLCarryForwardResultD1.EFI_GLCarryForwardResultD1, EFI_GLCarryForwardResultD1.class, efi_gLCarryForwardResultD1Map);
        // The flag is set only after a successful load, so a failing getTableEntities leaves it
        // false and a later call tries again.
        efi_gLCarryForwardResultD1_init = true;
    }
    
    /**
     * This is the D2 counterpart of initEFI_GLCarryForwardResultD1s and uses the same load-once
     * rule.
     */
    public void initEFI_GLCarryForwardResultD2s() throws Throwable {
        if (efi_gLCarryForwardResultD2_init) {
            return;
        }
        efi_gLCarryForwardResultD2Map = new HashMap<>();
        efi_gLCarryForwardResultD2s = EFI_GLCarryForwardResultD2.getTableEntities(this.document.getContext(), this, EFI_GLCarryForwardResultD2.EFI_GLCarryForwardResultD2, EFI_GLCarryForwardResultD2.class, efi_gLCarryForwardResultD2Map);
        efi_gLCarryForwardResultD2_init = true;
    }
    
    public static FI_GLCarryForwardResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_GLCarryForwardResult)) {
            throw new RuntimeException("数据对象不是FI_GLCarryForwardResult(FI_GLCarryForwardResult)的数据对象,无法生成FI_GLCarryForwardResult(FI_GLCarryForwardResult)实体.");
        }
        FI_GLCarryForwardResult result = new FI_GLCarryForwardResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles the two tables one after the other, each on its own condition. A table whose list is
     * null, or whose pending list is null or empty, is left untouched. Otherwise its pending rows
     * are removed and its pending list is cleared and set to null.
     */
    private void deleteALLTmp() {
        if (efi_gLCarryForwardResultD1s != null && efi_gLCarryForwardResultD1_tmp != null && efi_gLCarryForwardResultD1_tmp.size() > 0) {
            efi_gLCarryForwardResultD1s.removeAll(efi_gLCarryForwardResultD1_tmp);
            efi_gLCarryForwardResultD1_tmp.clear();
            efi_gLCarryForwardResultD1_tmp = null;
        }
        if (efi_gLCarryForwardResultD2s != null && efi_gLCarryForwardResultD2_tmp != null && efi_gLCarryForwardResultD2_tmp.size() > 0) {
            efi_gLCarryForwardResultD2s.removeAll(efi_gLCarryForwardResultD2_tmp);
            efi_gLCarryForwardResultD2_tmp.clear();
            efi_gLCarryForwardResultD2_tmp = null;
        }
    }
    
    /**
     * Applies pending removals for both tables, loads D1 if needed and returns a copy. Changing
     * the returned list does not change the cached rows.
     */
    public List<EFI_GLCarryForwardResultD1> efi_gLCarryForwardResultD1s() throws Throwable {
        deleteALLTmp();
        initEFI_GLCarryForwardResultD1s();
        return new ArrayList<EFI_GLCarryForwardResultD1>(efi_gLCarryForwardResultD1s);
    }
    
    /**
     * Adds a new row to the D1 table of the document, wraps it in an entity and records it in the
     * cache. Example: if the table already has 3 rows, appendDetail returns index 3, and the OID
     * read from row 3 becomes the map key for the new entity.
     */
    public EFI_GLCarryForwardResultD1 newEFI_GLCarryForwardResultD1() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document first. runValueChanged is passed through, so any
        // value-change handling is decided by that inherited setting.
        int rowIndex = document.appendDetail(EFI_GLCarryForwardResultD1.EFI_GLCarryForwardResultD1, runValueChanged);
        // The DataTable is fetched after the append, so the row index just returned is valid in
        // it.
        DataTable rst = document.get_impl(EFI_GLCarryForwardResultD1.EFI_GLCarryForwardResultD1);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_GLCarryForwardResultD1 dtl = new EFI_GLCarryForwardResultD1(this.document.getContext(), this, rst, oid, rowIndex, EFI_GLCarryForwardResultD1.EFI_GLCarryForwardResultD1);
        // If the rows were never loaded, the new row goes into fresh empty collections and the
        // load flag stays false. A later initEFI_GLCarryForwardResultD1s call then rebuilds both
        // the list and the map from the document and replaces these collections.
        if (!efi_gLCarryForwardResultD1_init) {
            efi_gLCarryForwardResultD1s = new ArrayList<>();
            efi_gLCarryForwardResultD1Map = new HashMap<>();
        }
        // When the rows were already loaded, the new entity is added after the existing rows and
        // is indexed by its OID, so both collections stay in step.
        efi_gLCarryForwardResultD1s.add(dtl);
        efi_gLCarryForwardResultD1Map.put(oid, dtl);
        return dtl;
    }
    
    /**
     * This is the D2 counterpart of efi_gLCarryForwardResultD1s(). Pending removals for both
     * tables are applied before the copy is made.
     */
    public List<EFI_GLCarryForwardResultD2> efi_gLCarryForwardResultD2s() throws Throwable {
        deleteALLTmp();
        initEFI_GLCarryForwardResultD2s();
        return new ArrayList<EFI_GLCarryForwardResultD2>(efi_gLCarryForwardResultD2s);
    }
    
    /**
     * Works like newEFI_GLCarryForwardResultD1 but targets the D2 table, the D2 list and the D2
     * map.
     */
    public EFI_GLCarryForwardResultD2 newEFI_GLCarryForwardResultD2() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_GLCarryForwardResultD2.EFI_GLCarryForwardResultD2, runValueChanged);
        DataTable rst = document.get_impl(EFI_GLCarryForwardResultD2.EFI_GLCarryForwardResultD2);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_GLCarryForwardResultD2 dtl = new EFI_GLCarryForwardResultD2(this.document.getContext(), this, rst, oid, rowIndex, EFI_GLCarryForwardResultD2.EFI_GLCarryForwardResultD2);
        if (!efi_gLCarryForwardResultD2_init) {
            efi_gLCarryForwardResultD2s = new ArrayList<>();
            efi_gLCarryForwardResultD2Map = new HashMap<>();
        }
        efi_gLCarryForwardResultD2s.add(dtl);
        efi_gLCarryForwardResultD2Map.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The class is matched by identity. The cached list itself is returned, not a copy, so
        // callers share it with the entity and pending removals are not applied. Any other class
        // throws.
        if (tableEntityClass == EFI_GLCarryForwardResultD1.class) {
            initEFI_GLCarryForwardResultD1s();
            return (List<T>)efi_gLCarryForwardResultD1s;
        }
        if (tableEntityClass == EFI_GLCarryForwardResultD2.class) {
            initEFI_GLCarryForwardResultD2s();
            return (List<T>)efi_gLCarryForwardResultD2s;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creation goes through the typed methods above, so rows made here are appended to the
        // document and cached in the same way. An unknown class throws.
        if (tableEntityClass == EFI_GLCarryForwardResultD1.class) {
            return (T)this.newEFI_GLCarryForwardResultD1();
        }
        if (tableEntityClass == EFI_GLCarryForwardResultD2.class) {
            return (T)this.newEFI_GLCarryForwardResultD2();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws for both detail classes and for any other entity.
        if (tableEntity instanceof EFI_GLCarryForwardResultD1) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_GLCarryForwardResultD2) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The result lists D1.class and then D2.class, in the order they are added.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_GLCarryForwardResultD1.class);
        result.add((Class<T>)EFI_GLCarryForwardResultD2.class);
        return result;
    }
    
}
