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
 * ConditionRecord(ConditionRecord)<br>
 * 
 * @author 示例团队
 */
public class ConditionRecord extends AbstractBillEntity {
    /**
     * Protected so an entity is made only through parseDocument, which binds a checked document.
     */
    protected ConditionRecord() {}

    public static final String ConditionRecord = "ConditionRecord";
    /**
     * Row entities of the EGS_ConditionRecord table, loaded on first use by
     * initEGS_ConditionRecords; the map declared below is filled by the same call.
     */
    private List<EGS_ConditionRecord> egs_conditionRecords;
    private List<EGS_ConditionRecord> egs_conditionRecord_tmp;
    private Map<Long, EGS_ConditionRecord> egs_conditionRecordMap;
    /**
     * Once true, initEGS_ConditionRecords returns at once, so the rows are loaded at most once per
     * entity.
     */
    private boolean egs_conditionRecord_init;
    
    /**
     * Creates a new map and passes it to EGS_ConditionRecord.getTableEntities together with this
     * entity and the document's context. The flag is set only after that call returns, so if
     * loading throws, the next call tries again instead of keeping a half-built list.
     */
    public void initEGS_ConditionRecords() throws Throwable {
        if (egs_conditionRecord_init) {
            return;
        }
        egs_conditionRecordMap = new HashMap<>();
        egs_conditionRecords = EGS_ConditionRecord.getTableEntities(this.document.getContext(), this, EGS_ConditionRecord.EGS_ConditionRecord, EGS_ConditionRecord.class, egs_conditionRecordMap);
        egs_conditionRecord_init = true;
    }
    
    /**
     * Rejects any document whose form source key is not exactly "ConditionRecord" with a
     * RuntimeException; on a match it wraps the document without loading any rows yet.
     */
    public static ConditionRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ConditionRecord)) {
            throw new RuntimeException("数据对象不是ConditionRecord(ConditionRecord)的数据对象,无法生成ConditionRecord(ConditionRecord)实体.");
        }
        ConditionRecord result = new ConditionRecord();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (egs_conditionRecords != null && egs_conditionRecord_tmp != null && egs_conditionRecord_tmp.size() > 0) {
            egs_conditionRecords.removeAll(egs_conditionRecord_tmp);
            egs_conditionRecord_tmp.clear();
            egs_conditionRecord_tmp = null;
        }
    }
    
    /**
     * Loads the rows if needed and returns a new ArrayList copy, so adding or removing elements in
     * the result leaves the entity's own list unchanged; the row objects themselves are shared.
     */
    public List<EGS_ConditionRecord> egs_conditionRecords() throws Throwable {
        deleteALLTmp();
        initEGS_ConditionRecords();
        return new ArrayList<EGS_ConditionRecord>(egs_conditionRecords);
    }
    
    /**
     * Unlike egs_conditionRecords(), this returns the cached list itself rather than a copy. Any
     * class other than EGS_ConditionRecord throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ConditionRecord.class) {
            initEGS_ConditionRecords();
            return (List<T>)egs_conditionRecords;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so no condition record row can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ConditionRecord.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument, whether an EGS_ConditionRecord or not, ends in the same exception, so rows
     * cannot be deleted here.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ConditionRecord) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the one table class that tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_ConditionRecord.class);
        return result;
    }
    
}
