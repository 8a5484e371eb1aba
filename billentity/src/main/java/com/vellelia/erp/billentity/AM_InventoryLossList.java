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
 * AM_InventoryLossList(AM_InventoryLossList)<br>
 * 
 * @author 示例团队
 */
public class AM_InventoryLossList extends AbstractBillEntity {
    protected AM_InventoryLossList() {}

    public static final String AM_InventoryLossList = "AM_InventoryLossList";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String InventoryDate = "InventoryDate";
    /**
     * Detail row cache for the loss list. It is loaded in full by initEAM_InventoryLossListDtls,
     * or built up row by row through keyed lookups and newEAM_InventoryLossListDtl.
     */
    private List<EAM_InventoryLossListDtl> eam_inventoryLossListDtls;
    /**
     * Entries here are removed from the cached list by deleteALLTmp before any detail accessor
     * does its work.
     */
    private List<EAM_InventoryLossListDtl> eam_inventoryLossListDtl_tmp;
    /**
     * Map from row OID to row entity. After a full load, a key that was looked up and not found
     * may map to null.
     */
    private Map<Long, EAM_InventoryLossListDtl> eam_inventoryLossListDtlMap;
    /**
     * Becomes true only through a full load. Until then the cached list and map may be partial or
     * absent.
     */
    private boolean eam_inventoryLossListDtl_init;
    /**
     * Stays null while the head table is empty, and is cached from the first read that finds a
     * row.
     */
    private EAM_InventoryLossListHead eam_inventoryLossListHead;
    
    /**
     * Replaces both the map and the list with a full set from getTableEntities, which fills the
     * new map. Rows cached earlier by key are discarded. The flag stops repeat loads.
     */
    public void initEAM_InventoryLossListDtls() throws Throwable {
        if (eam_inventoryLossListDtl_init) {
            return;
        }
        eam_inventoryLossListDtlMap = new HashMap<>();
        eam_inventoryLossListDtls = EAM_InventoryLossListDtl.getTableEntities(this.document.getContext(), this, EAM_InventoryLossListDtl.EAM_InventoryLossListDtl, EAM_InventoryLossListDtl.class, eam_inventoryLossListDtlMap);
        eam_inventoryLossListDtl_init = true;
    }
    
    /**
     * Builds the head from the table's first row, index 0, only when first() finds one. Otherwise
     * the field stays null and the table is read again on the next call.
     */
    private void initEAM_InventoryLossListHead() throws Throwable {
        if (eam_inventoryLossListHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EAM_InventoryLossListHead.EAM_InventoryLossListHead);
        if (rst.first()) {
            eam_inventoryLossListHead = new EAM_InventoryLossListHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAM_InventoryLossListHead.EAM_InventoryLossListHead);
        }
    }
    
    /**
     * Only a document whose form source key equals AM_InventoryLossList is accepted; otherwise a
     * RuntimeException is thrown. The entity keeps the caller's document object.
     */
    public static AM_InventoryLossList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_InventoryLossList)) {
            throw new RuntimeException("数据对象不是AM_InventoryLossList(AM_InventoryLossList)的数据对象,无法生成AM_InventoryLossList(AM_InventoryLossList)实体.");
        }
        AM_InventoryLossList result = new AM_InventoryLossList();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when both the list and tmp exist and tmp is not empty. It removes the tmp rows
     * from the list, then clears and drops tmp.
     */
    private void deleteALLTmp() {
        if (eam_inventoryLossListDtls != null && eam_inventoryLossListDtl_tmp != null && eam_inventoryLossListDtl_tmp.size() > 0) {
            eam_inventoryLossListDtls.removeAll(eam_inventoryLossListDtl_tmp);
            eam_inventoryLossListDtl_tmp.clear();
            eam_inventoryLossListDtl_tmp = null;
        }
    }
    
    /**
     * Hands out a copy of the fully loaded list, so list changes by the caller leave the cache
     * alone.
     */
    public List<EAM_InventoryLossListDtl> eam_inventoryLossListDtls() throws Throwable {
        deleteALLTmp();
        initEAM_InventoryLossListDtls();
        return new ArrayList<EAM_InventoryLossListDtl>(eam_inventoryLossListDtls);
    }
    
    /**
     * A key of zero or below gives null without a lookup. With the full load done, a map hit is
     * returned; a miss is fetched and put in the map even if null, without touching the list.
     * Without it, the list and map are created if absent, the map is checked, and a found row is
     * added to both, while a row not found gives null and is not cached.
     */
    public EAM_InventoryLossListDtl eam_inventoryLossListDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (eam_inventoryLossListDtl_init) {
            if (eam_inventoryLossListDtlMap.containsKey(primaryValue)) {
                return eam_inventoryLossListDtlMap.get(primaryValue);
            } else {
                EAM_InventoryLossListDtl dtl = EAM_InventoryLossListDtl.getTableEntitie(this.document.getContext(), this, EAM_InventoryLossListDtl.EAM_InventoryLossListDtl, primaryValue);
                eam_inventoryLossListDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (eam_inventoryLossListDtls == null) {
            eam_inventoryLossListDtls = new ArrayList<>();
            eam_inventoryLossListDtlMap = new HashMap<>();
        } else {
            if (eam_inventoryLossListDtlMap.containsKey(primaryValue)) {
                return eam_inventoryLossListDtlMap.get(primaryValue);
            }
        }
        
        EAM_InventoryLossListDtl dtl = EAM_InventoryLossListDtl.getTableEntitie(this.document.getContext(), this, EAM_InventoryLossListDtl.EAM_InventoryLossListDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        eam_inventoryLossListDtls.add(dtl);
        eam_inventoryLossListDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a detail row with runValueChanged and wraps it by its OID and row index. When no
     * full load has happened, the list and map are reset to empty first, so earlier keyed fetches
     * are discarded and only the new row is cached.
     */
    public EAM_InventoryLossListDtl newEAM_InventoryLossListDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_InventoryLossListDtl.EAM_InventoryLossListDtl, runValueChanged);
        DataTable rst = document.get_impl(EAM_InventoryLossListDtl.EAM_InventoryLossListDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_InventoryLossListDtl dtl = new EAM_InventoryLossListDtl(this.document.getContext(), this, rst, oid, rowIndex, EAM_InventoryLossListDtl.EAM_InventoryLossListDtl);
        if (!eam_inventoryLossListDtl_init) {
            eam_inventoryLossListDtls = new ArrayList<>();
            eam_inventoryLossListDtlMap = new HashMap<>();
        }
        eam_inventoryLossListDtls.add(dtl);
        eam_inventoryLossListDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * May return null when the head table holds no row.
     */
    public EAM_InventoryLossListHead eam_inventoryLossListHead() throws Throwable {
        initEAM_InventoryLossListHead();
        return eam_inventoryLossListHead;
    }
    
    /**
     * The company code and inventory date are both read as Long through value_Long, and this class
     * has no setters for them.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getInventoryDate() throws Throwable {
        return value_Long(InventoryDate);
    }
    
    /**
     * The detail branch returns the internal list, not a copy, so a caller's edits change the
     * cache. The head branch wraps the possibly null head in a one-element list. Any other class
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_InventoryLossListDtl.class) {
            initEAM_InventoryLossListDtls();
            return (List<T>)eam_inventoryLossListDtls;
        }
        if (tableEntityClass == EAM_InventoryLossListHead.class) {
            initEAM_InventoryLossListHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eam_inventoryLossListHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only detail rows can be added, through newEAM_InventoryLossListDtl; the head and unknown
     * classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_InventoryLossListDtl.class) {
            return (T)this.newEAM_InventoryLossListDtl();
        }
        if (tableEntityClass == EAM_InventoryLossListHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Nothing can be deleted. Detail rows and unknown types throw the unknown-table message, and
     * the head throws its own message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_InventoryLossListDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_InventoryLossListHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns the two table classes in a fixed order, detail then head.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EAM_InventoryLossListDtl.class);
        result.add((Class<T>)EAM_InventoryLossListHead.class);
        return result;
    }
    
}
