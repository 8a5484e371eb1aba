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
 * AM_InventoryDiffAdjustList(AM_InventoryDiffAdjustList)<br>
 * 
 * @author 示例团队
 */
public class AM_InventoryDiffAdjustList extends AbstractBillEntity {
    protected AM_InventoryDiffAdjustList() {}

    public static final String AM_InventoryDiffAdjustList = "AM_InventoryDiffAdjustList";
    public static final String InventoryDate = "InventoryDate";
    /**
     * Detail row cache. It is filled either all at once by initEAM_InventoryDiffAdjustDtls, or
     * piecemeal by keyed lookups and newly added rows.
     */
    private List<EAM_InventoryDiffAdjustDtl> eam_inventoryDiffAdjustDtls;
    /**
     * Rows held here are taken out of the cached list by deleteALLTmp, which each detail accessor
     * runs first.
     */
    private List<EAM_InventoryDiffAdjustDtl> eam_inventoryDiffAdjustDtl_tmp;
    /**
     * Maps a row OID to its row entity, so keyed lookups need no list scan. After a full load it
     * may also map a key to null when a fetch for that key found nothing.
     */
    private Map<Long, EAM_InventoryDiffAdjustDtl> eam_inventoryDiffAdjustDtlMap;
    /**
     * Set only by a full load. While it is false, the list and map hold at most the rows fetched
     * by key or appended through newEAM_InventoryDiffAdjustDtl.
     */
    private boolean eam_inventoryDiffAdjustDtl_init;
    private EAM_InventoryDiffAdjustHead eam_inventoryDiffAdjustHead;
    
    /**
     * Full load: a fresh map is handed to getTableEntities to fill, and the list is replaced by
     * its result. Rows cached piecemeal before this call are dropped. Once the flag is set, later
     * calls return at once.
     */
    public void initEAM_InventoryDiffAdjustDtls() throws Throwable {
        if (eam_inventoryDiffAdjustDtl_init) {
            return;
        }
        eam_inventoryDiffAdjustDtlMap = new HashMap<>();
        eam_inventoryDiffAdjustDtls = EAM_InventoryDiffAdjustDtl.getTableEntities(this.document.getContext(), this, EAM_InventoryDiffAdjustDtl.EAM_InventoryDiffAdjustDtl, EAM_InventoryDiffAdjustDtl.class, eam_inventoryDiffAdjustDtlMap);
        eam_inventoryDiffAdjustDtl_init = true;
    }
    
    /**
     * Caches the head only when its DataTable has a row. If first() finds none, the field stays
     * null and every later call reads the table again. Row index 0 is the row first() moved to.
     */
    private void initEAM_InventoryDiffAdjustHead() throws Throwable {
        if (eam_inventoryDiffAdjustHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EAM_InventoryDiffAdjustHead.EAM_InventoryDiffAdjustHead);
        if (rst.first()) {
            eam_inventoryDiffAdjustHead = new EAM_InventoryDiffAdjustHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAM_InventoryDiffAdjustHead.EAM_InventoryDiffAdjustHead);
        }
    }
    
    /**
     * Builds the entity only for a document whose form source key is AM_InventoryDiffAdjustList;
     * any other form throws a RuntimeException. The document is shared with the caller, not
     * copied.
     */
    public static AM_InventoryDiffAdjustList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_InventoryDiffAdjustList)) {
            throw new RuntimeException("数据对象不是AM_InventoryDiffAdjustList(AM_InventoryDiffAdjustList)的数据对象,无法生成AM_InventoryDiffAdjustList(AM_InventoryDiffAdjustList)实体.");
        }
        AM_InventoryDiffAdjustList result = new AM_InventoryDiffAdjustList();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both the list and tmp are non-null and tmp is non-empty. It then removes
     * those rows from the list and drops tmp, so later calls do nothing until tmp holds rows
     * again.
     */
    private void deleteALLTmp() {
        if (eam_inventoryDiffAdjustDtls != null && eam_inventoryDiffAdjustDtl_tmp != null && eam_inventoryDiffAdjustDtl_tmp.size() > 0) {
            eam_inventoryDiffAdjustDtls.removeAll(eam_inventoryDiffAdjustDtl_tmp);
            eam_inventoryDiffAdjustDtl_tmp.clear();
            eam_inventoryDiffAdjustDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new list, so the caller can add or remove entries without touching the cache. The
     * row objects themselves are shared.
     */
    public List<EAM_InventoryDiffAdjustDtl> eam_inventoryDiffAdjustDtls() throws Throwable {
        deleteALLTmp();
        initEAM_InventoryDiffAdjustDtls();
        return new ArrayList<EAM_InventoryDiffAdjustDtl>(eam_inventoryDiffAdjustDtls);
    }
    
    /**
     * A key of zero or less returns null with no lookup. After a full load, a map miss is fetched
     * and stored in the map even when null, but not added to the list. Before a full load, the
     * list and map are created on first use and a map hit is returned. A fetched row is added to
     * both only if found. Example: key 7 before init, with the row present, takes the list from 0
     * to 1 entries and the map gains 7; a later full load replaces both.
     */
    public EAM_InventoryDiffAdjustDtl eam_inventoryDiffAdjustDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (eam_inventoryDiffAdjustDtl_init) {
            if (eam_inventoryDiffAdjustDtlMap.containsKey(primaryValue)) {
                return eam_inventoryDiffAdjustDtlMap.get(primaryValue);
            } else {
                EAM_InventoryDiffAdjustDtl dtl = EAM_InventoryDiffAdjustDtl.getTableEntitie(this.document.getContext(), this, EAM_InventoryDiffAdjustDtl.EAM_InventoryDiffAdjustDtl, primaryValue);
                eam_inventoryDiffAdjustDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (eam_inventoryDiffAdjustDtls == null) {
            eam_inventoryDiffAdjustDtls = new ArrayList<>();
            eam_inventoryDiffAdjustDtlMap = new HashMap<>();
        } else {
            if (eam_inventoryDiffAdjustDtlMap.containsKey(primaryValue)) {
                return eam_inventoryDiffAdjustDtlMap.get(primaryValue);
            }
        }
        
        EAM_InventoryDiffAdjustDtl dtl = EAM_InventoryDiffAdjustDtl.getTableEntitie(this.document.getContext(), this, EAM_InventoryDiffAdjustDtl.EAM_InventoryDiffAdjustDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        eam_inventoryDiffAdjustDtls.add(dtl);
        eam_inventoryDiffAdjustDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a detail row to the document, passing runValueChanged, then wraps that row using its
     * OID and row index. Before a full load the list and map are replaced by empty ones, so rows
     * cached by key are dropped and only the new row is kept.
     */
    public EAM_InventoryDiffAdjustDtl newEAM_InventoryDiffAdjustDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_InventoryDiffAdjustDtl.EAM_InventoryDiffAdjustDtl, runValueChanged);
        DataTable rst = document.get_impl(EAM_InventoryDiffAdjustDtl.EAM_InventoryDiffAdjustDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_InventoryDiffAdjustDtl dtl = new EAM_InventoryDiffAdjustDtl(this.document.getContext(), this, rst, oid, rowIndex, EAM_InventoryDiffAdjustDtl.EAM_InventoryDiffAdjustDtl);
        if (!eam_inventoryDiffAdjustDtl_init) {
            eam_inventoryDiffAdjustDtls = new ArrayList<>();
            eam_inventoryDiffAdjustDtlMap = new HashMap<>();
        }
        eam_inventoryDiffAdjustDtls.add(dtl);
        eam_inventoryDiffAdjustDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns null when the head table has no row.
     */
    public EAM_InventoryDiffAdjustHead eam_inventoryDiffAdjustHead() throws Throwable {
        initEAM_InventoryDiffAdjustHead();
        return eam_inventoryDiffAdjustHead;
    }
    
    public Long getInventoryDate() throws Throwable {
        return value_Long(InventoryDate);
    }
    
    /**
     * Unlike eam_inventoryDiffAdjustDtls(), the detail branch returns the cached list itself, so a
     * caller's changes alter the cache. The head branch returns a one-element list whose element
     * is null when the head table is empty. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_InventoryDiffAdjustDtl.class) {
            initEAM_InventoryDiffAdjustDtls();
            return (List<T>)eam_inventoryDiffAdjustDtls;
        }
        if (tableEntityClass == EAM_InventoryDiffAdjustHead.class) {
            initEAM_InventoryDiffAdjustHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eam_inventoryDiffAdjustHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only detail rows can be created, through newEAM_InventoryDiffAdjustDtl. The head table
     * refuses creation with its own message, and unknown classes get the unknown-table message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_InventoryDiffAdjustDtl.class) {
            return (T)this.newEAM_InventoryDiffAdjustDtl();
        }
        if (tableEntityClass == EAM_InventoryDiffAdjustHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for every type. Detail rows get the unknown-table message, the head gets
     * its own message, and anything else falls through to the unknown-table message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_InventoryDiffAdjustDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_InventoryDiffAdjustHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for exactly the two table classes, with the detail class before the head class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EAM_InventoryDiffAdjustDtl.class);
        result.add((Class<T>)EAM_InventoryDiffAdjustHead.class);
        return result;
    }
    
}
