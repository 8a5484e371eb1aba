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
 * BC_OffsetUnitsRecord(BC_OffsetUnitsRecord)<br>
 * 
 * @author 示例团队
 */
public class BC_OffsetUnitsRecord extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the shown way to build one around a document.
     */
    protected BC_OffsetUnitsRecord() {}

    public static final String BC_OffsetUnitsRecord = "BC_OffsetUnitsRecord";
    /**
     * Cached rows of the EBC_OffsetUnitsRecord detail table, filled lazily.
     */
    private List<EBC_OffsetUnitsRecord> ebc_offsetUnitsRecords;
    /**
     * Rows marked for removal that are still in the cached list; deleteALLTmp subtracts them from
     * it.
     */
    private List<EBC_OffsetUnitsRecord> ebc_offsetUnitsRecord_tmp;
    /**
     * The same rows keyed by their OID.
     */
    private Map<Long, EBC_OffsetUnitsRecord> ebc_offsetUnitsRecordMap;
    /**
     * Becomes true once initEBC_OffsetUnitsRecords has loaded the list and map; that method checks
     * it so loading happens at most once.
     */
    private boolean ebc_offsetUnitsRecord_init;
    
    /**
     * Creates the map first, then hands it to EBC_OffsetUnitsRecord.getTableEntities together with
     * this entity and the table key, and finally sets the flag. A second call returns at once,
     * keeping any rows added since.
     */
    public void initEBC_OffsetUnitsRecords() throws Throwable {
        if (ebc_offsetUnitsRecord_init) {
            return;
        }
        ebc_offsetUnitsRecordMap = new HashMap<>();
        ebc_offsetUnitsRecords = EBC_OffsetUnitsRecord.getTableEntities(this.document.getContext(), this, EBC_OffsetUnitsRecord.EBC_OffsetUnitsRecord, EBC_OffsetUnitsRecord.class, ebc_offsetUnitsRecordMap);
        ebc_offsetUnitsRecord_init = true;
    }
    
    /**
     * Wraps doc only if its meta form's source key is "BC_OffsetUnitsRecord"; otherwise it throws
     * a RuntimeException. On success the entity keeps the caller's document object.
     */
    public static BC_OffsetUnitsRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_OffsetUnitsRecord)) {
            throw new RuntimeException("数据对象不是BC_OffsetUnitsRecord(BC_OffsetUnitsRecord)的数据对象,无法生成BC_OffsetUnitsRecord(BC_OffsetUnitsRecord)实体.");
        }
        BC_OffsetUnitsRecord result = new BC_OffsetUnitsRecord();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the list exists and a non-empty pending list exists. It subtracts the pending
     * rows, then empties the pending list and sets it to null.
     */
    private void deleteALLTmp() {
        if (ebc_offsetUnitsRecords != null && ebc_offsetUnitsRecord_tmp != null && ebc_offsetUnitsRecord_tmp.size() > 0) {
            ebc_offsetUnitsRecords.removeAll(ebc_offsetUnitsRecord_tmp);
            ebc_offsetUnitsRecord_tmp.clear();
            ebc_offsetUnitsRecord_tmp = null;
        }
    }
    
    /**
     * Purges pending removals, appends a row to the document's detail table and reads that row's
     * OID from the system key column. The entity is bound to the table, OID and row index; e.g. if
     * appendDetail returns 3, the entity wraps row 3 with whatever OID the table holds there.
     */
    public EBC_OffsetUnitsRecord newEBC_OffsetUnitsRecord() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_OffsetUnitsRecord.EBC_OffsetUnitsRecord, runValueChanged);
        DataTable rst = document.get_impl(EBC_OffsetUnitsRecord.EBC_OffsetUnitsRecord);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OffsetUnitsRecord dtl = new EBC_OffsetUnitsRecord(this.document.getContext(), this, rst, oid, rowIndex, EBC_OffsetUnitsRecord.EBC_OffsetUnitsRecord);
        // Before any load, this starts an empty list and map instead of reading the table. The
        // flag stays false, so a later initEBC_OffsetUnitsRecords call replaces them with the
        // loaded ones.
        if (!ebc_offsetUnitsRecord_init) {
            ebc_offsetUnitsRecords = new ArrayList<>();
            ebc_offsetUnitsRecordMap = new HashMap<>();
        }
        ebc_offsetUnitsRecords.add(dtl);
        ebc_offsetUnitsRecordMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy, after lazy loading. Any other class throws a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_OffsetUnitsRecord.class) {
            initEBC_OffsetUnitsRecords();
            return (List<T>)ebc_offsetUnitsRecords;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_OffsetUnitsRecord.class) {
            return (T)this.newEBC_OffsetUnitsRecord();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * A matching row and any other entity end in the same RuntimeException, so no row can be
     * deleted through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_OffsetUnitsRecord) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Names the single detail-table class of this form.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_OffsetUnitsRecord.class);
        return result;
    }
    
}
