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
 * AM_PhysicalInventoryList(AM_PhysicalInventoryList)<br>
 * 
 * @author 示例团队
 */
public class AM_PhysicalInventoryList extends AbstractBillEntity {
    /**
     * Not public; parseDocument builds instances and attaches the document.
     */
    protected AM_PhysicalInventoryList() {}

    /**
     * Form key that parseDocument checks against the form's source key.
     */
    public static final String AM_PhysicalInventoryList = "AM_PhysicalInventoryList";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InventoryDate = "InventoryDate";
    /**
     * Detail rows; filled in full by initEAM_PhysicalInventoryDtls, or one at a time by single-key
     * lookups and newEAM_PhysicalInventoryDtl.
     */
    private List<EAM_PhysicalInventoryDtl> eam_physicalInventoryDtls;
    /**
     * Rows passed to deleteEAM_PhysicalInventoryDtl; they stay in the list until deleteALLTmp runs
     * at the next access.
     */
    private List<EAM_PhysicalInventoryDtl> eam_physicalInventoryDtl_tmp;
    /**
     * Id-to-row map; single-key lookups consult it before going to the data layer.
     */
    private Map<Long, EAM_PhysicalInventoryDtl> eam_physicalInventoryDtlMap;
    /**
     * True only after the whole detail table is loaded; a partial list built by single-key lookups
     * leaves it false.
     */
    private boolean eam_physicalInventoryDtl_init;
    /**
     * Cached head row; stays null while the head table has no row.
     */
    private EAM_PhysicalInventoryHead eam_physicalInventoryHead;
    
    public void initEAM_PhysicalInventoryDtls() throws Throwable {
        if (eam_physicalInventoryDtl_init) {
            return;
        }
        eam_physicalInventoryDtlMap = new HashMap<>();
        // Replaces both list and map, so rows gathered earlier by single-key lookups or added by
        // newEAM_PhysicalInventoryDtl are dropped in favour of the full read.
        eam_physicalInventoryDtls = EAM_PhysicalInventoryDtl.getTableEntities(this.document.getContext(), this, EAM_PhysicalInventoryDtl.EAM_PhysicalInventoryDtl, EAM_PhysicalInventoryDtl.class, eam_physicalInventoryDtlMap);
        eam_physicalInventoryDtl_init = true;
    }
    
    /**
     * When the head table is empty the field stays null and every later call reads the table
     * again.
     */
    private void initEAM_PhysicalInventoryHead() throws Throwable {
        if (eam_physicalInventoryHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EAM_PhysicalInventoryHead.EAM_PhysicalInventoryHead);
        if (rst.first()) {
            // The head is built from the first row, using that row's oid and row index 0.
            eam_physicalInventoryHead = new EAM_PhysicalInventoryHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAM_PhysicalInventoryHead.EAM_PhysicalInventoryHead);
        }
    }
    
    public static AM_PhysicalInventoryList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_PhysicalInventoryList)) {
            throw new RuntimeException("数据对象不是AM_PhysicalInventoryList(AM_PhysicalInventoryList)的数据对象,无法生成AM_PhysicalInventoryList(AM_PhysicalInventoryList)实体.");
        }
        AM_PhysicalInventoryList result = new AM_PhysicalInventoryList();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (eam_physicalInventoryDtls != null && eam_physicalInventoryDtl_tmp != null && eam_physicalInventoryDtl_tmp.size() > 0) {
            eam_physicalInventoryDtls.removeAll(eam_physicalInventoryDtl_tmp);
            eam_physicalInventoryDtl_tmp.clear();
            eam_physicalInventoryDtl_tmp = null;
        }
    }
    
    public List<EAM_PhysicalInventoryDtl> eam_physicalInventoryDtls() throws Throwable {
        deleteALLTmp();
        initEAM_PhysicalInventoryDtls();
        return new ArrayList<EAM_PhysicalInventoryDtl>(eam_physicalInventoryDtls);
    }
    
    /**
     * Finds one detail row by key; a key of zero or below returns null, and since the comparison
     * unboxes the key, a null key throws NullPointerException.
     */
    public EAM_PhysicalInventoryDtl eam_physicalInventoryDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // With the full table loaded, a map hit is returned; a miss is fetched singly and stored
        // in the map but not added to the list, and a null result is cached too.
        if (eam_physicalInventoryDtl_init) {
            if (eam_physicalInventoryDtlMap.containsKey(primaryValue)) {
                return eam_physicalInventoryDtlMap.get(primaryValue);
            } else {
                EAM_PhysicalInventoryDtl dtl = EAM_PhysicalInventoryDtl.getTableEntitie(this.document.getContext(), this, EAM_PhysicalInventoryDtl.EAM_PhysicalInventoryDtl, primaryValue);
                eam_physicalInventoryDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Not loaded in full: the first single lookup creates an empty list and map, and later
        // ones check the map first.
        if (eam_physicalInventoryDtls == null) {
            eam_physicalInventoryDtls = new ArrayList<>();
            eam_physicalInventoryDtlMap = new HashMap<>();
        } else {
            if (eam_physicalInventoryDtlMap.containsKey(primaryValue)) {
                return eam_physicalInventoryDtlMap.get(primaryValue);
            }
        }
        
        // A row that is not found returns null without caching, so the next call for that key
        // fetches again.
        EAM_PhysicalInventoryDtl dtl = EAM_PhysicalInventoryDtl.getTableEntitie(this.document.getContext(), this, EAM_PhysicalInventoryDtl.EAM_PhysicalInventoryDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        // Example: keys 7 then 9 looked up before any full load leave a two-row list and map; a
        // later full load replaces both.
        eam_physicalInventoryDtls.add(dtl);
        eam_physicalInventoryDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Adds a row to the document's detail table and wraps it using the row index and oid of the
     * new row.
     */
    public EAM_PhysicalInventoryDtl newEAM_PhysicalInventoryDtl() throws Throwable {
        deleteALLTmp();
        // The entity's runValueChanged flag is passed through to appendDetail.
        int rowIndex = document.appendDetail(EAM_PhysicalInventoryDtl.EAM_PhysicalInventoryDtl, runValueChanged);
        DataTable rst = document.get_impl(EAM_PhysicalInventoryDtl.EAM_PhysicalInventoryDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_PhysicalInventoryDtl dtl = new EAM_PhysicalInventoryDtl(this.document.getContext(), this, rst, oid, rowIndex, EAM_PhysicalInventoryDtl.EAM_PhysicalInventoryDtl);
        // If the full table was never loaded, the list and map are started fresh, holding just
        // this new row.
        if (!eam_physicalInventoryDtl_init) {
            eam_physicalInventoryDtls = new ArrayList<>();
            eam_physicalInventoryDtlMap = new HashMap<>();
        }
        eam_physicalInventoryDtls.add(dtl);
        eam_physicalInventoryDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row rather than removing it from the list at once; the map entry and the document
     * row go immediately, while the list drops it at the next deleteALLTmp.
     */
    public void deleteEAM_PhysicalInventoryDtl(EAM_PhysicalInventoryDtl dtl) throws Throwable {
        if (eam_physicalInventoryDtl_tmp == null) {
            eam_physicalInventoryDtl_tmp = new ArrayList<>();
        }
        eam_physicalInventoryDtl_tmp.add(dtl);

        // When the list is an EntityArrayList, initAll is called on it before the row leaves the
        // map and the document.
        if (eam_physicalInventoryDtls instanceof EntityArrayList) {
            ((EntityArrayList<EAM_PhysicalInventoryDtl>)eam_physicalInventoryDtls).initAll();
        }
        if (eam_physicalInventoryDtlMap != null) {
            eam_physicalInventoryDtlMap.remove(dtl.oid);
        }
        // The document row is found by the entity's oid, not by its position.
        document.deleteDetail(EAM_PhysicalInventoryDtl.EAM_PhysicalInventoryDtl, dtl.oid);
    }
    
    /**
     * Returns null if the head table has no row.
     */
    public EAM_PhysicalInventoryHead eam_physicalInventoryHead() throws Throwable {
        initEAM_PhysicalInventoryHead();
        return eam_physicalInventoryHead;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Setters write to the document and return this, so calls can be chained.
     */
    public AM_PhysicalInventoryList setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getInventoryDate() throws Throwable {
        return value_Long(InventoryDate);
    }
    
    /**
     * The inventory date is stored as a Long value, matching getInventoryDate.
     */
    public AM_PhysicalInventoryList setInventoryDate(Long value) throws Throwable {
        setValue(InventoryDate, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The detail list is returned itself, not a copy, and queued deletions are not applied
        // first.
        if (tableEntityClass == EAM_PhysicalInventoryDtl.class) {
            initEAM_PhysicalInventoryDtls();
            return (List<T>)eam_physicalInventoryDtls;
        }
        // The head comes back as a new one-element list; that element is null when the head table
        // is empty.
        if (tableEntityClass == EAM_PhysicalInventoryHead.class) {
            initEAM_PhysicalInventoryHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eam_physicalInventoryHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEAM_PhysicalInventoryDtl, so generic callers get the same list and map
        // bookkeeping.
        if (tableEntityClass == EAM_PhysicalInventoryDtl.class) {
            return (T)this.newEAM_PhysicalInventoryDtl();
        }
        // The head row cannot be created here; a RuntimeException is thrown.
        if (tableEntityClass == EAM_PhysicalInventoryHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Detail rows go through deleteEAM_PhysicalInventoryDtl, which queues them and removes
        // them from the document; the head cannot be deleted.
        if (tableEntity instanceof EAM_PhysicalInventoryDtl) {
            this.deleteEAM_PhysicalInventoryDtl((EAM_PhysicalInventoryDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EAM_PhysicalInventoryHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Two table classes, detail first and head second.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EAM_PhysicalInventoryDtl.class);
        result.add((Class<T>)EAM_PhysicalInventoryHead.class);
        return result;
    }
    
}
