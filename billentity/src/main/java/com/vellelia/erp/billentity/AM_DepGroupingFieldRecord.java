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
 * AM_DepGroupingFieldRecord(AM_DepGroupingFieldRecord)<br>
 * 
 * @author 示例团队
 */
public class AM_DepGroupingFieldRecord extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which attaches the
     * document used for loading and appending detail rows.
     */
    protected AM_DepGroupingFieldRecord() {}

    public static final String AM_DepGroupingFieldRecord = "AM_DepGroupingFieldRecord";
    /**
     * This is the cached list of detail rows. It is filled by a full load, by a lookup by id, or
     * by newEAM_DepGroupingFieldRecord.
     */
    private List<EAM_DepGroupingFieldRecord> eam_depGroupingFieldRecords;
    /**
     * These are rows that deleteALLTmp removes from the cached list before the next access.
     */
    private List<EAM_DepGroupingFieldRecord> eam_depGroupingFieldRecord_tmp;
    /**
     * This map holds detail rows by OID, covering rows that were loaded, looked up, or appended by
     * newEAM_DepGroupingFieldRecord.
     */
    private Map<Long, EAM_DepGroupingFieldRecord> eam_depGroupingFieldRecordMap;
    /**
     * This flag is true only after a full load. Appending or looking up rows never sets it.
     */
    private boolean eam_depGroupingFieldRecord_init;
    
    /**
     * The full detail set is loaded once. If the flag is still false, this call replaces the list
     * and map, discarding rows cached earlier by lookups or appends.
     */
    public void initEAM_DepGroupingFieldRecords() throws Throwable {
        if (eam_depGroupingFieldRecord_init) {
            return;
        }
        eam_depGroupingFieldRecordMap = new HashMap<>();
        // A new map is passed into getTableEntities, so after this line the map's contents come
        // only from that call.
        eam_depGroupingFieldRecords = EAM_DepGroupingFieldRecord.getTableEntities(this.document.getContext(), this, EAM_DepGroupingFieldRecord.EAM_DepGroupingFieldRecord, EAM_DepGroupingFieldRecord.class, eam_depGroupingFieldRecordMap);
        // The flag is set only after the load has succeeded, so a failed load is retried on the
        // next call.
        eam_depGroupingFieldRecord_init = true;
    }
    
    /**
     * A RuntimeException is thrown when the form's source key is not AM_DepGroupingFieldRecord.
     * Otherwise the document is wrapped, and no rows are read yet.
     */
    public static AM_DepGroupingFieldRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_DepGroupingFieldRecord)) {
            throw new RuntimeException("数据对象不是AM_DepGroupingFieldRecord(AM_DepGroupingFieldRecord)的数据对象,无法生成AM_DepGroupingFieldRecord(AM_DepGroupingFieldRecord)实体.");
        }
        AM_DepGroupingFieldRecord result = new AM_DepGroupingFieldRecord();
        result.document = doc;
        return result;
    }
    
    /**
     * The rows in a non-empty tmp list are removed from the cached list, and the tmp list is
     * cleared and set to null. Nothing happens when either list is null.
     */
    private void deleteALLTmp() {
        if (eam_depGroupingFieldRecords != null && eam_depGroupingFieldRecord_tmp != null && eam_depGroupingFieldRecord_tmp.size() > 0) {
            eam_depGroupingFieldRecords.removeAll(eam_depGroupingFieldRecord_tmp);
            eam_depGroupingFieldRecord_tmp.clear();
            eam_depGroupingFieldRecord_tmp = null;
        }
    }
    
    /**
     * The rows are loaded if needed and returned as a new ArrayList, so changes to the result do
     * not reach the cache.
     */
    public List<EAM_DepGroupingFieldRecord> eam_depGroupingFieldRecords() throws Throwable {
        deleteALLTmp();
        initEAM_DepGroupingFieldRecords();
        return new ArrayList<EAM_DepGroupingFieldRecord>(eam_depGroupingFieldRecords);
    }
    
    /**
     * Rows are looked up by primary value; values of zero or below return null, and a null
     * argument throws NullPointerException when it is unboxed for the comparison.
     */
    public EAM_DepGroupingFieldRecord eam_depGroupingFieldRecord(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a row that is not in the map is fetched and put into the map but not
        // into the list. A null result is also stored in the map.
        if (eam_depGroupingFieldRecord_init) {
            if (eam_depGroupingFieldRecordMap.containsKey(primaryValue)) {
                return eam_depGroupingFieldRecordMap.get(primaryValue);
            } else {
                EAM_DepGroupingFieldRecord dtl = EAM_DepGroupingFieldRecord.getTableEntitie(this.document.getContext(), this, EAM_DepGroupingFieldRecord.EAM_DepGroupingFieldRecord, primaryValue);
                eam_depGroupingFieldRecordMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup creates the list and map; after that, a row already
        // in the map is returned without fetching.
        if (eam_depGroupingFieldRecords == null) {
            eam_depGroupingFieldRecords = new ArrayList<>();
            eam_depGroupingFieldRecordMap = new HashMap<>();
        } else {
            if (eam_depGroupingFieldRecordMap.containsKey(primaryValue)) {
                return eam_depGroupingFieldRecordMap.get(primaryValue);
            }
        }
        
        // The fetched row is added to both the list and the map only when it is non-null, so a
        // missing id is fetched again on each call.
        EAM_DepGroupingFieldRecord dtl = EAM_DepGroupingFieldRecord.getTableEntitie(this.document.getContext(), this, EAM_DepGroupingFieldRecord.EAM_DepGroupingFieldRecord, primaryValue);
        if (dtl == null) {
            return null;
        }

        eam_depGroupingFieldRecords.add(dtl);
        eam_depGroupingFieldRecordMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * A row is appended to the document's detail table, passing the inherited runValueChanged
     * flag, and then wrapped in an entity keyed by its OID.
     */
    public EAM_DepGroupingFieldRecord newEAM_DepGroupingFieldRecord() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_DepGroupingFieldRecord.EAM_DepGroupingFieldRecord, runValueChanged);
        DataTable rst = document.get_impl(EAM_DepGroupingFieldRecord.EAM_DepGroupingFieldRecord);
        // The OID is read from the new row at rowIndex, so appendDetail must have created that row
        // before this line runs.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_DepGroupingFieldRecord dtl = new EAM_DepGroupingFieldRecord(this.document.getContext(), this, rst, oid, rowIndex, EAM_DepGroupingFieldRecord.EAM_DepGroupingFieldRecord);
        // Without a prior full load, the list and map are replaced by new ones holding only this
        // row. A later initEAM_DepGroupingFieldRecords call then replaces them again, because the
        // flag is still false.
        if (!eam_depGroupingFieldRecord_init) {
            eam_depGroupingFieldRecords = new ArrayList<>();
            eam_depGroupingFieldRecordMap = new HashMap<>();
        }
        eam_depGroupingFieldRecords.add(dtl);
        // The new row is keyed by its OID, so a later lookup by that OID returns this same object.
        eam_depGroupingFieldRecordMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_DepGroupingFieldRecord.class) {
            initEAM_DepGroupingFieldRecords();
            // This returns the live cached list, not a copy, so changes made by the caller change
            // this entity's cache.
            return (List<T>)eam_depGroupingFieldRecords;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_DepGroupingFieldRecord.class) {
            // This is the only detail class accepted here, and it delegates to
            // newEAM_DepGroupingFieldRecord, so a row is appended to the document.
            return (T)this.newEAM_DepGroupingFieldRecord();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_DepGroupingFieldRecord) {
            // Both branches throw, so a detail row cannot be deleted through this entity.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity is 1 because exactly one detail class is added.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_DepGroupingFieldRecord.class);
        return result;
    }
    
}
