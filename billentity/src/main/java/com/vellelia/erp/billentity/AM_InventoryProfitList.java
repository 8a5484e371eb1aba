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
 * AM_InventoryProfitList(AM_InventoryProfitList)<br>
 * 
 * @author 示例团队
 */
public class AM_InventoryProfitList extends AbstractBillEntity {
    protected AM_InventoryProfitList() {}

    public static final String AM_InventoryProfitList = "AM_InventoryProfitList";
    /**
     * Cached detail wrappers. This is null until initEAM_InventoryProfitListDtls or
     * newEAM_InventoryProfitListDtl runs. tableEntities hands out this list itself, so callers
     * share it.
     */
    private List<EAM_InventoryProfitListDtl> eam_inventoryProfitListDtls;
    /**
     * Detail wrappers waiting to be taken out of the cached list. deleteALLTmp removes them and
     * then resets this field to null.
     */
    private List<EAM_InventoryProfitListDtl> eam_inventoryProfitListDtl_tmp;
    /**
     * Looks up a detail wrapper by its OID. It is filled with the same entries as the cached list.
     */
    private Map<Long, EAM_InventoryProfitListDtl> eam_inventoryProfitListDtlMap;
    /**
     * Set to true only after a full load from the document. newEAM_InventoryProfitListDtl leaves
     * it false.
     */
    private boolean eam_inventoryProfitListDtl_init;
    /**
     * Head wrapper. It stays null until the head table has a first row.
     */
    private EAM_InventoryProfitListHead eam_inventoryProfitListHead;
    
    /**
     * Loads the detail wrappers only once: the flag is set after getTableEntities returns, so if
     * that call throws, the next call tries again. The map is created before the call so
     * getTableEntities can fill it with OID-to-wrapper entries as it builds the list.
     */
    public void initEAM_InventoryProfitListDtls() throws Throwable {
        if (eam_inventoryProfitListDtl_init) {
            return;
        }
        eam_inventoryProfitListDtlMap = new HashMap<>();
        eam_inventoryProfitListDtls = EAM_InventoryProfitListDtl.getTableEntities(this.document.getContext(), this, EAM_InventoryProfitListDtl.EAM_InventoryProfitListDtl, EAM_InventoryProfitListDtl.class, eam_inventoryProfitListDtlMap);
        eam_inventoryProfitListDtl_init = true;
    }
    
    /**
     * Builds the head wrapper from the first row of the head table. If the table has no rows, the
     * field stays null and every later call reads the table again.
     */
    private void initEAM_InventoryProfitListHead() throws Throwable {
        if (eam_inventoryProfitListHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EAM_InventoryProfitListHead.EAM_InventoryProfitListHead);
        if (rst.first()) {
            // Row index 0 goes with the head row, since the head is always built from the first
            // row the cursor reaches.
            eam_inventoryProfitListHead = new EAM_InventoryProfitListHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAM_InventoryProfitListHead.EAM_InventoryProfitListHead);
        }
    }
    
    /**
     * This is the only way shown here to get an instance. It refuses any document whose form
     * source key differs from AM_InventoryProfitList, and it stores the document that every other
     * method reads through.
     */
    public static AM_InventoryProfitList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_InventoryProfitList)) {
            throw new RuntimeException("数据对象不是AM_InventoryProfitList(AM_InventoryProfitList)的数据对象,无法生成AM_InventoryProfitList(AM_InventoryProfitList)实体.");
        }
        AM_InventoryProfitList result = new AM_InventoryProfitList();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending entries only when the list, the pending list and at least one entry all
     * exist. Afterwards it drops the pending list, so the next deletion starts a new one.
     */
    private void deleteALLTmp() {
        if (eam_inventoryProfitListDtls != null && eam_inventoryProfitListDtl_tmp != null && eam_inventoryProfitListDtl_tmp.size() > 0) {
            eam_inventoryProfitListDtls.removeAll(eam_inventoryProfitListDtl_tmp);
            eam_inventoryProfitListDtl_tmp.clear();
            eam_inventoryProfitListDtl_tmp = null;
        }
    }
    
    /**
     * Appends a row to the detail table and reads the new row's OID at the index that appendDetail
     * returned. It then wraps that row and records the wrapper in both the list and the map.
     */
    public EAM_InventoryProfitListDtl newEAM_InventoryProfitListDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_InventoryProfitListDtl.EAM_InventoryProfitListDtl, runValueChanged);
        DataTable rst = document.get_impl(EAM_InventoryProfitListDtl.EAM_InventoryProfitListDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_InventoryProfitListDtl dtl = new EAM_InventoryProfitListDtl(this.document.getContext(), this, rst, oid, rowIndex, EAM_InventoryProfitListDtl.EAM_InventoryProfitListDtl);
        // If the details were never loaded, the list and map start empty and hold only new rows.
        // The flag stays false, so a later initEAM_InventoryProfitListDtls replaces both with a
        // full load from the document.
        if (!eam_inventoryProfitListDtl_init) {
            eam_inventoryProfitListDtls = new ArrayList<>();
            eam_inventoryProfitListDtlMap = new HashMap<>();
        }
        eam_inventoryProfitListDtls.add(dtl);
        eam_inventoryProfitListDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public EAM_InventoryProfitListHead eam_inventoryProfitListHead() throws Throwable {
        initEAM_InventoryProfitListHead();
        return eam_inventoryProfitListHead;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are matched by identity, so a subclass of a wrapper class falls through to the
        // exception.
        if (tableEntityClass == EAM_InventoryProfitListDtl.class) {
            initEAM_InventoryProfitListDtls();
            return (List<T>)eam_inventoryProfitListDtls;
        }
        if (tableEntityClass == EAM_InventoryProfitListHead.class) {
            initEAM_InventoryProfitListHead();
            // The result always has exactly one element. That element is null when the head table
            // has no row.
            List<T> result = new ArrayList<T>(1);
            result.add((T)eam_inventoryProfitListHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_InventoryProfitListDtl.class) {
            return (T)this.newEAM_InventoryProfitListDtl();
        }
        // A head wrapper cannot be created here; the head row comes only from the document.
        if (tableEntityClass == EAM_InventoryProfitListHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no row of either table can be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_InventoryProfitListDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_InventoryProfitListHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Detail comes first, then head. The capacity of 2 matches the two classes added.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EAM_InventoryProfitListDtl.class);
        result.add((Class<T>)EAM_InventoryProfitListHead.class);
        return result;
    }
    
}
