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
 * QM_QualityLevel(QM_QualityLevel)<br>
 * 
 * @author 示例团队
 */
public class QM_QualityLevel extends AbstractBillEntity {
    /**
     * Instances are built through parseDocument, which attaches the document that the detail
     * methods and typed field helpers work against.
     */
    protected QM_QualityLevel() {}

    /**
     * Form key checked by parseDocument; QM_QualityLevel_Loader also passes it to its superclass.
     */
    public static final String QM_QualityLevel = "QM_QualityLevel";
    public static final String CustomerID = "CustomerID";
    public static final String DynModValuation = "DynModValuation";
    public static final String DynamicModifyLevel = "DynamicModifyLevel";
    public static final String DynamicModifyRuleID = "DynamicModifyRuleID";
    public static final String GroupCounter = "GroupCounter";
    public static final String IC_LotUD = "IC_LotUD";
    public static final String InspSinceChange = "InspSinceChange";
    public static final String InspectionLotID = "InspectionLotID";
    public static final String InspectionTypeID = "InspectionTypeID";
    public static final String LastInspectionDate = "LastInspectionDate";
    public static final String LotUsageDecision = "LotUsageDecision";
    public static final String MaterialID = "MaterialID";
    public static final String NextStage = "NextStage";
    public static final String NextStageText = "NextStageText";
    public static final String NotOKInspections = "NotOKInspections";
    public static final String PlantID = "PlantID";
    public static final String ResetDate = "ResetDate";
    public static final String TaskListGroup = "TaskListGroup";
    public static final String TaskListType = "TaskListType";
    public static final String VendorID = "VendorID";
    public static final String WithoutUsageDecisionLots = "WithoutUsageDecisionLots";
    /**
     * Cached detail entities. The list is null until a full load or a create call starts it.
     */
    private List<EQM_QualityLevelDtl> eqm_qualityLevelDtls;
    /**
     * Entities queued by deleteEQM_QualityLevelDtl that are still in the cached list. deleteALLTmp
     * subtracts them and resets this list to null.
     */
    private List<EQM_QualityLevelDtl> eqm_qualityLevelDtl_tmp;
    /**
     * OID-to-entity index for the detail rows. A create call adds to it, and a delete call removes
     * from it at once.
     */
    private Map<Long, EQM_QualityLevelDtl> eqm_qualityLevelDtlMap;
    /**
     * True after the whole detail table was loaded. It decides whether a create call appends to
     * the existing list or starts a new one.
     */
    private boolean eqm_qualityLevelDtl_init;
    
    /**
     * Loads all detail rows once, with getTableEntities filling the new map while it builds the
     * list. The flag is set only after the load returns, so a failed load is retried on the next
     * call.
     */
    public void initEQM_QualityLevelDtls() throws Throwable {
        if (eqm_qualityLevelDtl_init) {
            return;
        }
        eqm_qualityLevelDtlMap = new HashMap<>();
        eqm_qualityLevelDtls = EQM_QualityLevelDtl.getTableEntities(this.document.getContext(), this, EQM_QualityLevelDtl.EQM_QualityLevelDtl, EQM_QualityLevelDtl.class, eqm_qualityLevelDtlMap);
        eqm_qualityLevelDtl_init = true;
    }
    
    public static QM_QualityLevel parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form, for example QM_QualityNotification, raises
        // RuntimeException here.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_QualityLevel)) {
            throw new RuntimeException("数据对象不是QM_QualityLevel(QM_QualityLevel)的数据对象,无法生成QM_QualityLevel(QM_QualityLevel)实体.");
        }
        // The entity keeps only the document; header fields are read through value_ helpers and
        // detail rows load on first access.
        QM_QualityLevel result = new QM_QualityLevel();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes queued deletions from the cached list. It skips when the list was never built or
     * nothing is queued.
     */
    private void deleteALLTmp() {
        if (eqm_qualityLevelDtls != null && eqm_qualityLevelDtl_tmp != null && eqm_qualityLevelDtl_tmp.size() > 0) {
            eqm_qualityLevelDtls.removeAll(eqm_qualityLevelDtl_tmp);
            eqm_qualityLevelDtl_tmp.clear();
            eqm_qualityLevelDtl_tmp = null;
        }
    }
    
    /**
     * Flushes pending removals, loads once, then hands back a copy so callers cannot edit the
     * cache.
     */
    public List<EQM_QualityLevelDtl> eqm_qualityLevelDtls() throws Throwable {
        deleteALLTmp();
        initEQM_QualityLevelDtls();
        return new ArrayList<EQM_QualityLevelDtl>(eqm_qualityLevelDtls);
    }
    
    /**
     * Creates a detail row and its entity. Pending removals are flushed first so the cached list
     * is current before the new entity is added.
     */
    public EQM_QualityLevelDtl newEQM_QualityLevelDtl() throws Throwable {
        deleteALLTmp();
        // The index returned by appendDetail locates the new row. If it returns 3, for example,
        // the OID is read at row 3 of the same table.
        int rowIndex = document.appendDetail(EQM_QualityLevelDtl.EQM_QualityLevelDtl, runValueChanged);
        DataTable rst = document.get_impl(EQM_QualityLevelDtl.EQM_QualityLevelDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_QualityLevelDtl dtl = new EQM_QualityLevelDtl(this.document.getContext(), this, rst, oid, rowIndex, EQM_QualityLevelDtl.EQM_QualityLevelDtl);
        // Without a full load, the cache restarts with only this entity and the flag stays false.
        // The next list call therefore replaces it with the whole table read from the document.
        if (!eqm_qualityLevelDtl_init) {
            eqm_qualityLevelDtls = new ArrayList<>();
            eqm_qualityLevelDtlMap = new HashMap<>();
        }
        eqm_qualityLevelDtls.add(dtl);
        eqm_qualityLevelDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is split: the row leaves the document and the map at once. The entity stays in the
     * cached list, queued in the tmp list, until the next accessor or create call runs
     * deleteALLTmp.
     */
    public void deleteEQM_QualityLevelDtl(EQM_QualityLevelDtl dtl) throws Throwable {
        if (eqm_qualityLevelDtl_tmp == null) {
            eqm_qualityLevelDtl_tmp = new ArrayList<>();
        }
        eqm_qualityLevelDtl_tmp.add(dtl);

        // On an EntityArrayList, initAll runs before the document row is deleted.
        if (eqm_qualityLevelDtls instanceof EntityArrayList) {
            ((EntityArrayList<EQM_QualityLevelDtl>)eqm_qualityLevelDtls).initAll();
        }
        // The map is null until a load or create call has run, hence the check.
        if (eqm_qualityLevelDtlMap != null) {
            eqm_qualityLevelDtlMap.remove(dtl.oid);
        }
        // Deletes the detail row matching the entity's oid from the document's detail table.
        document.deleteDetail(EQM_QualityLevelDtl.EQM_QualityLevelDtl, dtl.oid);
    }
    
    /**
     * Each setter passes the field key and value to the inherited setValue and returns this, so
     * calls chain, for example setPlantID(p).setMaterialID(m).
     */
    public QM_QualityLevel setCustomerID(Long value) throws Throwable {
        setValue(CustomerID, value);
        return this;
    }
    
    public QM_QualityLevel setDynModValuation(String value) throws Throwable {
        setValue(DynModValuation, value);
        return this;
    }
    
    /**
     * Each getter reads the header field through the value_ helper matching its Java type: String,
     * Long or int.
     */
    public String getDynamicModifyLevel() throws Throwable {
        return value_String(DynamicModifyLevel);
    }
    
    public QM_QualityLevel setDynamicModifyLevel(String value) throws Throwable {
        setValue(DynamicModifyLevel, value);
        return this;
    }
    
    public Long getDynamicModifyRuleID() throws Throwable {
        return value_Long(DynamicModifyRuleID);
    }
    
    public QM_QualityLevel setDynamicModifyRuleID(Long value) throws Throwable {
        setValue(DynamicModifyRuleID, value);
        return this;
    }
    
    /**
     * GroupCounter, InspSinceChange, NextStage, NotOKInspections and WithoutUsageDecisionLots are
     * ints, both when set and when read.
     */
    public QM_QualityLevel setGroupCounter(int value) throws Throwable {
        setValue(GroupCounter, value);
        return this;
    }
    
    public QM_QualityLevel setIC_LotUD(String value) throws Throwable {
        setValue(IC_LotUD, value);
        return this;
    }
    
    public int getInspSinceChange() throws Throwable {
        return value_Int(InspSinceChange);
    }
    
    public QM_QualityLevel setInspSinceChange(int value) throws Throwable {
        setValue(InspSinceChange, value);
        return this;
    }
    
    public QM_QualityLevel setInspectionLotID(Long value) throws Throwable {
        setValue(InspectionLotID, value);
        return this;
    }
    
    public QM_QualityLevel setInspectionTypeID(Long value) throws Throwable {
        setValue(InspectionTypeID, value);
        return this;
    }
    
    /**
     * LastInspectionDate is a Long, not a date type; ResetDate below is set as a Long too.
     */
    public Long getLastInspectionDate() throws Throwable {
        return value_Long(LastInspectionDate);
    }
    
    public QM_QualityLevel setLastInspectionDate(Long value) throws Throwable {
        setValue(LastInspectionDate, value);
        return this;
    }
    
    public QM_QualityLevel setLotUsageDecision(String value) throws Throwable {
        setValue(LotUsageDecision, value);
        return this;
    }
    
    public QM_QualityLevel setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public int getNextStage() throws Throwable {
        return value_Int(NextStage);
    }
    
    public QM_QualityLevel setNextStage(int value) throws Throwable {
        setValue(NextStage, value);
        return this;
    }
    
    public QM_QualityLevel setNextStageText(String value) throws Throwable {
        setValue(NextStageText, value);
        return this;
    }
    
    public int getNotOKInspections() throws Throwable {
        return value_Int(NotOKInspections);
    }
    
    public QM_QualityLevel setNotOKInspections(int value) throws Throwable {
        setValue(NotOKInspections, value);
        return this;
    }
    
    public QM_QualityLevel setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public QM_QualityLevel setResetDate(Long value) throws Throwable {
        setValue(ResetDate, value);
        return this;
    }
    
    public QM_QualityLevel setTaskListGroup(String value) throws Throwable {
        setValue(TaskListGroup, value);
        return this;
    }
    
    public QM_QualityLevel setTaskListType(String value) throws Throwable {
        setValue(TaskListType, value);
        return this;
    }
    
    public QM_QualityLevel setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    public int getWithoutUsageDecisionLots() throws Throwable {
        return value_Int(WithoutUsageDecisionLots);
    }
    
    public QM_QualityLevel setWithoutUsageDecisionLots(int value) throws Throwable {
        setValue(WithoutUsageDecisionLots, value);
        return this;
    }
    
    /**
     * Matches the class with ==. It returns the live cached list rather than a copy, and it does
     * not flush queued deletions first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_QualityLevelDtl.class) {
            initEQM_QualityLevelDtls();
            return (List<T>)eqm_qualityLevelDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the detail class can be created, through newEQM_QualityLevelDtl; any other class gets
     * the "nonexistent table type" message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_QualityLevelDtl.class) {
            return (T)this.newEQM_QualityLevelDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Matches the entity with instanceof and delegates to the split delete above; anything else is
     * refused.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EQM_QualityLevelDtl) {
            this.deleteEQM_QualityLevelDtl((EQM_QualityLevelDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The size hint of 1 matches the single detail class listed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_QualityLevelDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader for this form, on which field conditions are added before load or
     * loadNotNull.
     */
    public static QM_QualityLevel_Loader loader(RichDocumentContext context) throws Throwable {
        return new QM_QualityLevel_Loader(context);
    }
    
    /**
     * Key lookup through a fresh loader. When nothing is found, the loader calls
     * throwBillEntityNotNullError with the class and key.
     */
    public static QM_QualityLevel load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_QualityLevel_Loader(context).load(primaryValue);
    }
    
}
