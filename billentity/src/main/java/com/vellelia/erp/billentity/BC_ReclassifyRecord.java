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
 * BC_ReclassifyRecord(BC_ReclassifyRecord)<br>
 * 
 * @author 示例团队
 */
public class BC_ReclassifyRecord extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which attaches the document that the
     * detail cache reads from.
     */
    protected BC_ReclassifyRecord() {}

    /**
     * Form key compared with the document's source key in parseDocument.
     */
    public static final String BC_ReclassifyRecord = "BC_ReclassifyRecord";
    /**
     * Cached record rows; null until initEBC_ReclassifyRecords loads them or
     * newEBC_ReclassifyRecord starts an empty list.
     */
    private List<EBC_ReclassifyRecord> ebc_reclassifyRecords;
    /**
     * Entries that deleteALLTmp removes from the record list before a new row is added.
     */
    private List<EBC_ReclassifyRecord> ebc_reclassifyRecord_tmp;
    /**
     * Record entities by row OID, covering the same rows as the list.
     */
    private Map<Long, EBC_ReclassifyRecord> ebc_reclassifyRecordMap;
    /**
     * Set only after the stored rows were read, so repeated init calls keep the entities already
     * handed out.
     */
    private boolean ebc_reclassifyRecord_init;
    
    /**
     * Reads all record rows of this header once through getTableEntities, passing a new empty map
     * with the context and this header; the flag is set only after that call returns, so a failed
     * load can be retried.
     */
    public void initEBC_ReclassifyRecords() throws Throwable {
        if (ebc_reclassifyRecord_init) {
            return;
        }
        ebc_reclassifyRecordMap = new HashMap<>();
        ebc_reclassifyRecords = EBC_ReclassifyRecord.getTableEntities(this.document.getContext(), this, EBC_ReclassifyRecord.EBC_ReclassifyRecord, EBC_ReclassifyRecord.class, ebc_reclassifyRecordMap);
        ebc_reclassifyRecord_init = true;
    }
    
    /**
     * Wraps a document built on the BC_ReclassifyRecord form, keeping only a reference; a document
     * of any other form is refused with a RuntimeException.
     */
    public static BC_ReclassifyRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ReclassifyRecord)) {
            throw new RuntimeException("数据对象不是BC_ReclassifyRecord(BC_ReclassifyRecord)的数据对象,无法生成BC_ReclassifyRecord(BC_ReclassifyRecord)实体.");
        }
        BC_ReclassifyRecord result = new BC_ReclassifyRecord();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the pending entries from the record list and drops the pending list, but only when
     * both lists exist and the pending list is not empty.
     */
    private void deleteALLTmp() {
        if (ebc_reclassifyRecords != null && ebc_reclassifyRecord_tmp != null && ebc_reclassifyRecord_tmp.size() > 0) {
            ebc_reclassifyRecords.removeAll(ebc_reclassifyRecord_tmp);
            ebc_reclassifyRecord_tmp.clear();
            ebc_reclassifyRecord_tmp = null;
        }
    }
    
    /**
     * Appends a row to the record table, reads the new row's OID by the returned index and binds
     * an entity to that table row.
     */
    public EBC_ReclassifyRecord newEBC_ReclassifyRecord() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ReclassifyRecord.EBC_ReclassifyRecord, runValueChanged);
        DataTable rst = document.get_impl(EBC_ReclassifyRecord.EBC_ReclassifyRecord);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ReclassifyRecord dtl = new EBC_ReclassifyRecord(this.document.getContext(), this, rst, oid, rowIndex, EBC_ReclassifyRecord.EBC_ReclassifyRecord);
        // Without a prior full load, the cache starts empty rather than loading stored rows, and
        // the load flag stays false.
        if (!ebc_reclassifyRecord_init) {
            ebc_reclassifyRecords = new ArrayList<>();
            ebc_reclassifyRecordMap = new HashMap<>();
        }
        ebc_reclassifyRecords.add(dtl);
        // Cached under the new OID, so lookups through the map return this same object.
        ebc_reclassifyRecordMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the EBC_ReclassifyRecord class matches, by identity; it gets the live cached list
        // after a one-time load, and any other class throws a RuntimeException without a message.
        if (tableEntityClass == EBC_ReclassifyRecord.class) {
            initEBC_ReclassifyRecords();
            return (List<T>)ebc_reclassifyRecords;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ReclassifyRecord.class) {
            return (T)this.newEBC_ReclassifyRecord();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ReclassifyRecord) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One detail class, in a list sized for one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_ReclassifyRecord.class);
        return result;
    }
    
}
