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
 * AM_ConstructionRuleRelation(AM_ConstructionRuleRelation)<br>
 * 
 * @author 示例团队
 */
public class AM_ConstructionRuleRelation extends AbstractBillEntity {
    /**
     * Only parseDocument calls this constructor, and it attaches document right afterwards.
     */
    protected AM_ConstructionRuleRelation() {}

    /**
     * Form key that parseDocument requires the document's MetaForm to match.
     */
    public static final String AM_ConstructionRuleRelation = "AM_ConstructionRuleRelation";
    /**
     * Cache for the EAM_ConstructionRuleRelation table. It is filled by a full load or by appends.
     */
    private List<EAM_ConstructionRuleRelation> eam_constructionRuleRelations;
    /**
     * Rows of that table waiting to be removed, applied by deleteALLTmp.
     */
    private List<EAM_ConstructionRuleRelation> eam_constructionRuleRelation_tmp;
    /**
     * Index of the cached EAM_ConstructionRuleRelation rows by OID.
     */
    private Map<Long, EAM_ConstructionRuleRelation> eam_constructionRuleRelationMap;
    /**
     * Set only by initEAM_ConstructionRuleRelations.
     */
    private boolean eam_constructionRuleRelation_init;
    /**
     * A separate cache for the EAM_ConstructionRulelation table. These four fields follow the same
     * rules as the four above but are tracked independently.
     */
    private List<EAM_ConstructionRulelation> eam_constructionRulelations;
    /**
     * Pending removals for EAM_ConstructionRulelation rows.
     */
    private List<EAM_ConstructionRulelation> eam_constructionRulelation_tmp;
    /**
     * Index of the cached EAM_ConstructionRulelation rows by OID.
     */
    private Map<Long, EAM_ConstructionRulelation> eam_constructionRulelationMap;
    /**
     * Set only by initEAM_ConstructionRulelations. Loading one table never sets the other table's
     * flag.
     */
    private boolean eam_constructionRulelation_init;
    
    /**
     * Loads EAM_ConstructionRuleRelation rows once, filling a fresh map alongside the list through
     * getTableEntities, and then sets the flag.
     */
    public void initEAM_ConstructionRuleRelations() throws Throwable {
        if (eam_constructionRuleRelation_init) {
            return;
        }
        eam_constructionRuleRelationMap = new HashMap<>();
        eam_constructionRuleRelations = EAM_ConstructionRuleRelation.getTableEntities(this.document.getContext(), this, EAM_ConstructionRuleRelation.EAM_ConstructionRuleRelation, EAM_ConstructionRuleRelation.class, eam_constructionRuleRelationMap);
        eam_constructionRuleRelation_init = true;
    }
    
    /**
     * Does the same for EAM_ConstructionRulelation, with its own map, list and flag.
     */
    public void initEAM_ConstructionRulelations() throws Throwable {
        if (eam_constructionRulelation_init) {
            return;
        }
        eam_constructionRulelationMap = new HashMap<>();
        eam_constructionRulelations = EAM_ConstructionRulelation.getTableEntities(this.document.getContext(), this, EAM_ConstructionRulelation.EAM_ConstructionRulelation, EAM_ConstructionRulelation.class, eam_constructionRulelationMap);
        eam_constructionRulelation_init = true;
    }
    
    /**
     * Wraps doc only when its MetaForm source key equals AM_ConstructionRuleRelation; any other
     * document throws a RuntimeException.
     */
    public static AM_ConstructionRuleRelation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_ConstructionRuleRelation)) {
            throw new RuntimeException("数据对象不是AM_ConstructionRuleRelation(AM_ConstructionRuleRelation)的数据对象,无法生成AM_ConstructionRuleRelation(AM_ConstructionRuleRelation)实体.");
        }
        AM_ConstructionRuleRelation result = new AM_ConstructionRuleRelation();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles each table separately. For each one whose cache and pending list are non-null and
     * whose pending list is not empty, it removes those rows and then nulls that pending list. A
     * table that fails the check is skipped without affecting the other.
     */
    private void deleteALLTmp() {
        if (eam_constructionRuleRelations != null && eam_constructionRuleRelation_tmp != null && eam_constructionRuleRelation_tmp.size() > 0) {
            eam_constructionRuleRelations.removeAll(eam_constructionRuleRelation_tmp);
            eam_constructionRuleRelation_tmp.clear();
            eam_constructionRuleRelation_tmp = null;
        }
        if (eam_constructionRulelations != null && eam_constructionRulelation_tmp != null && eam_constructionRulelation_tmp.size() > 0) {
            eam_constructionRulelations.removeAll(eam_constructionRulelation_tmp);
            eam_constructionRulelation_tmp.clear();
            eam_constructionRulelation_tmp = null;
        }
    }
    
    /**
     * Clears pending removals for both tables, appends a row to the EAM_ConstructionRuleRelation
     * table in the document, wraps the row by table, OID and row index, and caches it.
     */
    public EAM_ConstructionRuleRelation newEAM_ConstructionRuleRelation() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_ConstructionRuleRelation.EAM_ConstructionRuleRelation, runValueChanged);
        DataTable rst = document.get_impl(EAM_ConstructionRuleRelation.EAM_ConstructionRuleRelation);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_ConstructionRuleRelation dtl = new EAM_ConstructionRuleRelation(this.document.getContext(), this, rst, oid, rowIndex, EAM_ConstructionRuleRelation.EAM_ConstructionRuleRelation);
        // If that table was not loaded, it starts an empty list and map and leaves the flag false.
        // A later initEAM_ConstructionRuleRelations call then rebuilds both from the document.
        if (!eam_constructionRuleRelation_init) {
            eam_constructionRuleRelations = new ArrayList<>();
            eam_constructionRuleRelationMap = new HashMap<>();
        }
        eam_constructionRuleRelations.add(dtl);
        eam_constructionRuleRelationMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same steps as newEAM_ConstructionRuleRelation, applied to the EAM_ConstructionRulelation
     * table and its own cache.
     */
    public EAM_ConstructionRulelation newEAM_ConstructionRulelation() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_ConstructionRulelation.EAM_ConstructionRulelation, runValueChanged);
        DataTable rst = document.get_impl(EAM_ConstructionRulelation.EAM_ConstructionRulelation);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_ConstructionRulelation dtl = new EAM_ConstructionRulelation(this.document.getContext(), this, rst, oid, rowIndex, EAM_ConstructionRulelation.EAM_ConstructionRulelation);
        // The flag stays false here too, so a later initEAM_ConstructionRulelations call rebuilds
        // this table's list and map.
        if (!eam_constructionRulelation_init) {
            eam_constructionRulelations = new ArrayList<>();
            eam_constructionRulelationMap = new HashMap<>();
        }
        eam_constructionRulelations.add(dtl);
        eam_constructionRulelationMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Picks the table by exact class match and returns its live cached list, loading it first if
     * needed. Pending removals are not applied here, and any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_ConstructionRuleRelation.class) {
            initEAM_ConstructionRuleRelations();
            return (List<T>)eam_constructionRuleRelations;
        }
        if (tableEntityClass == EAM_ConstructionRulelation.class) {
            initEAM_ConstructionRulelations();
            return (List<T>)eam_constructionRulelations;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to the matching append method for either table; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_ConstructionRuleRelation.class) {
            return (T)this.newEAM_ConstructionRuleRelation();
        }
        if (tableEntityClass == EAM_ConstructionRulelation.class) {
            return (T)this.newEAM_ConstructionRulelation();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument throws a RuntimeException, whichever of the two row types it is.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_ConstructionRuleRelation) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_ConstructionRulelation) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both detail table classes in a list sized for two.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EAM_ConstructionRuleRelation.class);
        result.add((Class<T>)EAM_ConstructionRulelation.class);
        return result;
    }
    
}
