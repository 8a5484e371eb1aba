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
 * QM_InspectionLotDefectsRecord(QM_InspectionLotDefectsRecord)<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionLotDefectsRecord extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or parseEntity, which attach the document that the getters
     * and the detail loading read from.
     */
    protected QM_InspectionLotDefectsRecord() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form; any other
     * key rejects the document.
     */
    public static final String QM_InspectionLotDefectsRecord = "QM_InspectionLotDefectsRecord";
    /**
     * Field key that getInspectionCharacShortText passes to value_String.
     */
    public static final String InspectionCharacShortText = "InspectionCharacShortText";
    /**
     * Detail rows kept after the first load; null until initEQM_InspectionDefectsRecords finishes.
     */
    private List<EQM_InspectionDefectsRecord> eqm_inspectionDefectsRecords;
    /**
     * Rows waiting to be removed from the kept list; deleteALLTmp removes them and then sets this
     * field back to null.
     */
    private List<EQM_InspectionDefectsRecord> eqm_inspectionDefectsRecord_tmp;
    /**
     * Long-keyed map that is created again on each load attempt and handed to getTableEntities.
     */
    private Map<Long, EQM_InspectionDefectsRecord> eqm_inspectionDefectsRecordMap;
    /**
     * Set only after getTableEntities returns, so a load that throws leaves it false and the next
     * call tries again.
     */
    private boolean eqm_inspectionDefectsRecord_init;
    
    /**
     * Loads the detail rows at most once per entity. The context comes from document, so the
     * document must already be attached.
     */
    public void initEQM_InspectionDefectsRecords() throws Throwable {
        if (eqm_inspectionDefectsRecord_init) {
            return;
        }
        eqm_inspectionDefectsRecordMap = new HashMap<>();
        eqm_inspectionDefectsRecords = EQM_InspectionDefectsRecord.getTableEntities(this.document.getContext(), this, EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord, EQM_InspectionDefectsRecord.class, eqm_inspectionDefectsRecordMap);
        eqm_inspectionDefectsRecord_init = true;
    }
    
    public static QM_InspectionLotDefectsRecord parseEntity(RichDocumentContext _context) throws Throwable {
        QM_InspectionLotDefectsRecord result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static QM_InspectionLotDefectsRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Exact, case-sensitive string match; a document from any other form fails here before an
        // entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_InspectionLotDefectsRecord)) {
            throw new RuntimeException("数据对象不是QM_InspectionLotDefectsRecord(QM_InspectionLotDefectsRecord)的数据对象,无法生成QM_InspectionLotDefectsRecord(QM_InspectionLotDefectsRecord)实体.");
        }
        QM_InspectionLotDefectsRecord result = new QM_InspectionLotDefectsRecord();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the kept list is loaded and the pending list is non-empty; removeAll drops
     * every matching row, duplicates included.
     */
    private void deleteALLTmp() {
        if (eqm_inspectionDefectsRecords != null && eqm_inspectionDefectsRecord_tmp != null && eqm_inspectionDefectsRecord_tmp.size() > 0) {
            eqm_inspectionDefectsRecords.removeAll(eqm_inspectionDefectsRecord_tmp);
            eqm_inspectionDefectsRecord_tmp.clear();
            eqm_inspectionDefectsRecord_tmp = null;
        }
    }
    
    /**
     * Clears pending rows and loads if needed, then returns a new ArrayList. Adding to or removing
     * from the result leaves the kept list as it is, but the row objects are shared.
     */
    public List<EQM_InspectionDefectsRecord> eqm_inspectionDefectsRecords() throws Throwable {
        deleteALLTmp();
        initEQM_InspectionDefectsRecords();
        return new ArrayList<EQM_InspectionDefectsRecord>(eqm_inspectionDefectsRecords);
    }
    
    public String getInspectionCharacShortText() throws Throwable {
        return value_String(InspectionCharacShortText);
    }
    
    /**
     * Returns the kept list itself and skips deleteALLTmp, so edits to the result change this
     * entity's rows. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_InspectionDefectsRecord.class) {
            initEQM_InspectionDefectsRecords();
            return (List<T>)eqm_inspectionDefectsRecords;
        }
        throw new RuntimeException();
    }
    
    /**
     * Rows cannot be created here: the detail class and every other class both end in a
     * RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_InspectionDefectsRecord.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EQM_InspectionDefectsRecord) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Builds a new one-element collection on each call, naming the one detail table class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_InspectionDefectsRecord.class);
        return result;
    }
    
}
