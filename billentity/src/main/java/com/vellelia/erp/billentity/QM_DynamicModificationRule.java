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
 * QM_DynamicModificationRule(QM_DynamicModificationRule)<br>
 * 
 * @author 示例团队
 */
public class QM_DynamicModificationRule extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity, parseDocument or load.
     */
    protected QM_DynamicModificationRule() {}

    /**
     * Data object key checked in parseDocument and passed to the loader.
     */
    public static final String QM_DynamicModificationRule = "QM_DynamicModificationRule";
    public static final String Code = "Code";
    public static final String ID = "ID";
    /**
     * Field of the stage detail rows, read per row with a row OID by getIsInitialInspectionStage.
     */
    public static final String IsInitialInspectionStage = "IsInitialInspectionStage";
    public static final String ResetPeriod = "ResetPeriod";
    /**
     * Cached stage detail rows; null until a full load or a first single-row lookup creates it.
     */
    private List<EQM_DynamicModRule_InspStage> eqm_dynamicModRule_InspStages;
    /**
     * Rows staged to be hidden; deleteALLTmp takes them out of the cached list before any detail
     * access.
     */
    private List<EQM_DynamicModRule_InspStage> eqm_dynamicModRule_InspStage_tmp;
    /**
     * OID-to-row cache kept beside the list, so repeated single-row lookups skip a fetch.
     */
    private Map<Long, EQM_DynamicModRule_InspStage> eqm_dynamicModRule_InspStageMap;
    /**
     * Set only by a full load; the partial caches built by single-row lookups leave it false, so a
     * later full load still runs and replaces them.
     */
    private boolean eqm_dynamicModRule_InspStage_init;
    
    /**
     * Runs once per entity: the fetch fills the fresh map and returns the list, and the flag turns
     * later calls into an immediate return, so rows already cached are not reloaded.
     */
    public void initEQM_DynamicModRule_InspStages() throws Throwable {
        if (eqm_dynamicModRule_InspStage_init) {
            return;
        }
        eqm_dynamicModRule_InspStageMap = new HashMap<>();
        eqm_dynamicModRule_InspStages = EQM_DynamicModRule_InspStage.getTableEntities(this.document.getContext(), this, EQM_DynamicModRule_InspStage.EQM_DynamicModRule_InspStage, EQM_DynamicModRule_InspStage.class, eqm_dynamicModRule_InspStageMap);
        eqm_dynamicModRule_InspStage_init = true;
    }
    
    /**
     * Takes the document from the context and applies the same key check as parseDocument.
     */
    public static QM_DynamicModificationRule parseEntity(RichDocumentContext _context) throws Throwable {
        QM_DynamicModificationRule result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws when the form's source key is not QM_DynamicModificationRule, otherwise wraps the
     * same document without reading any field.
     */
    public static QM_DynamicModificationRule parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_DynamicModificationRule)) {
            throw new RuntimeException("数据对象不是QM_DynamicModificationRule(QM_DynamicModificationRule)的数据对象,无法生成QM_DynamicModificationRule(QM_DynamicModificationRule)实体.");
        }
        QM_DynamicModificationRule result = new QM_DynamicModificationRule();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list exists and the staging list has entries; afterwards the staging list
     * is null, so later calls do nothing until rows are staged again.
     */
    private void deleteALLTmp() {
        if (eqm_dynamicModRule_InspStages != null && eqm_dynamicModRule_InspStage_tmp != null && eqm_dynamicModRule_InspStage_tmp.size() > 0) {
            eqm_dynamicModRule_InspStages.removeAll(eqm_dynamicModRule_InspStage_tmp);
            eqm_dynamicModRule_InspStage_tmp.clear();
            eqm_dynamicModRule_InspStage_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so adding to or removing from the result leaves the cache alone;
     * tableEntities hands out the live list instead.
     */
    public List<EQM_DynamicModRule_InspStage> eqm_dynamicModRule_InspStages() throws Throwable {
        deleteALLTmp();
        initEQM_DynamicModRule_InspStages();
        return new ArrayList<EQM_DynamicModRule_InspStage>(eqm_dynamicModRule_InspStages);
    }
    
    public EQM_DynamicModRule_InspStage eqm_dynamicModRule_InspStage(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or below are never looked up and give null.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map is the first place to look; a key it lacks is fetched and
        // stored in the map only, not appended to the list.
        if (eqm_dynamicModRule_InspStage_init) {
            if (eqm_dynamicModRule_InspStageMap.containsKey(primaryValue)) {
                return eqm_dynamicModRule_InspStageMap.get(primaryValue);
            } else {
                EQM_DynamicModRule_InspStage dtl = EQM_DynamicModRule_InspStage.getTableEntitie(this.document.getContext(), this, EQM_DynamicModRule_InspStage.EQM_DynamicModRule_InspStage, primaryValue);
                eqm_dynamicModRule_InspStageMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup starts an empty partial cache, and later ones check
        // it first.
        if (eqm_dynamicModRule_InspStages == null) {
            eqm_dynamicModRule_InspStages = new ArrayList<>();
            eqm_dynamicModRule_InspStageMap = new HashMap<>();
        } else {
            if (eqm_dynamicModRule_InspStageMap.containsKey(primaryValue)) {
                return eqm_dynamicModRule_InspStageMap.get(primaryValue);
            }
        }
        
        // A key with no row gives null and leaves the caches as they were; a found row is added to
        // both list and map. For example, asking for 7 and then 9 leaves a two-row list that a
        // later full load replaces.
        EQM_DynamicModRule_InspStage dtl = EQM_DynamicModRule_InspStage.getTableEntitie(this.document.getContext(), this, EQM_DynamicModRule_InspStage.EQM_DynamicModRule_InspStage, primaryValue);
        if (dtl == null) {
            return null;
        }

        eqm_dynamicModRule_InspStages.add(dtl);
        eqm_dynamicModRule_InspStageMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Turns the field key into a column name through key2ColumnNames, then filters a fresh copy of
     * all rows on that column.
     */
    public List<EQM_DynamicModRule_InspStage> eqm_dynamicModRule_InspStages(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_DynamicModRule_InspStage.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_dynamicModRule_InspStages(), columnName, filterValue);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * Reads the flag from the stage row with the given OID, not from the head.
     */
    public int getIsInitialInspectionStage(Long oid) throws Throwable {
        return value_Int(IsInitialInspectionStage, oid);
    }
    
    /**
     * Head field read as an int.
     */
    public int getResetPeriod() throws Throwable {
        return value_Int(ResetPeriod);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Makes sure every row is loaded, then returns the live cached list, so changes made to it
        // show in the entity.
        if (tableEntityClass == EQM_DynamicModRule_InspStage.class) {
            initEQM_DynamicModRule_InspStages();
            return (List<T>)eqm_dynamicModRule_InspStages;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw the same message, so no class, the stage table included, gets a new
        // row here.
        if (tableEntityClass == EQM_DynamicModRule_InspStage.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Likewise no row is removed here; every call ends in the same exception.
        if (tableEntity instanceof EQM_DynamicModRule_InspStage) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity one, holding the single detail class that tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_DynamicModRule_InspStage.class);
        return result;
    }
    
    /**
     * Builds a loader on the context and fetches by primary key.
     */
    public static QM_DynamicModificationRule load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_DynamicModificationRule_Loader(context).load(primaryValue);
    }
    
}
