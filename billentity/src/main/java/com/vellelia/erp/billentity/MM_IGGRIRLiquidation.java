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
 * MM_IGGRIRLiquidation(MM_IGGRIRLiquidation)<br>
 * 
 * @author 示例团队
 */
public class MM_IGGRIRLiquidation extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which binds the document that every table
     * load and field read below goes through.
     */
    protected MM_IGGRIRLiquidation() {}

    /**
     * Form key: parseDocument compares it with the source key of the document's form before it
     * builds an entity.
     */
    public static final String MM_IGGRIRLiquidation = "MM_IGGRIRLiquidation";
    /**
     * Field keys passed to the inherited value_ readers; each getter below reads one head-level
     * value by its key and takes no row oid.
     */
    public static final String Head_CompanyCodeID = "Head_CompanyCodeID";
    public static final String HeaderText = "HeaderText";
    public static final String PostingDate = "PostingDate";
    /**
     * Cached detail rows. The field stays null until initEMM_IGGRIRLiquidations loads it, then it
     * is reused for the life of the entity.
     */
    private List<EMM_IGGRIRLiquidation> emm_iGGRIRLiquidations;
    /**
     * Rows queued for removal from the cached list; deleteALLTmp removes them from the list,
     * clears the queue and drops it.
     */
    private List<EMM_IGGRIRLiquidation> emm_iGGRIRLiquidation_tmp;
    /**
     * Index of the cached rows by oid, created empty just before the table is loaded.
     */
    private Map<Long, EMM_IGGRIRLiquidation> emm_iGGRIRLiquidationMap;
    /**
     * Set only after getTableEntities returns, so a load that throws leaves the flag false and the
     * next call tries again.
     */
    private boolean emm_iGGRIRLiquidation_init;
    
    /**
     * Loads the table at most once per entity; later calls return at once and keep the list
     * already held.
     */
    public void initEMM_IGGRIRLiquidations() throws Throwable {
        if (emm_iGGRIRLiquidation_init) {
            return;
        }
        emm_iGGRIRLiquidationMap = new HashMap<>();
        emm_iGGRIRLiquidations = EMM_IGGRIRLiquidation.getTableEntities(this.document.getContext(), this, EMM_IGGRIRLiquidation.EMM_IGGRIRLiquidation, EMM_IGGRIRLiquidation.class, emm_iGGRIRLiquidationMap);
        emm_iGGRIRLiquidation_init = true;
    }
    
    public static MM_IGGRIRLiquidation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document whose form source key is not exactly MM_IGGRIRLiquidation is rejected with
        // a RuntimeException naming the expected form, so an entity never wraps another form's
        // data.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_IGGRIRLiquidation)) {
            throw new RuntimeException("数据对象不是MM_IGGRIRLiquidation(MM_IGGRIRLiquidation)的数据对象,无法生成MM_IGGRIRLiquidation(MM_IGGRIRLiquidation)实体.");
        }
        MM_IGGRIRLiquidation result = new MM_IGGRIRLiquidation();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the list was loaded and the queue holds entries; with a null list nothing
        // has been read yet, so there is nothing to prune.
        if (emm_iGGRIRLiquidations != null && emm_iGGRIRLiquidation_tmp != null && emm_iGGRIRLiquidation_tmp.size() > 0) {
            emm_iGGRIRLiquidations.removeAll(emm_iGGRIRLiquidation_tmp);
            emm_iGGRIRLiquidation_tmp.clear();
            emm_iGGRIRLiquidation_tmp = null;
        }
    }
    
    public List<EMM_IGGRIRLiquidation> emm_iGGRIRLiquidations() throws Throwable {
        deleteALLTmp();
        initEMM_IGGRIRLiquidations();
        // A copy is returned, so callers can add, remove or sort items without changing the cached
        // list.
        return new ArrayList<EMM_IGGRIRLiquidation>(emm_iGGRIRLiquidations);
    }
    
    public List<EMM_IGGRIRLiquidation> emm_iGGRIRLiquidations(String filterKey, Object filterValue) throws Throwable {
        // The entity field key is translated to its column name, and the filter runs over the
        // pruned copy rather than the cache.
        String columnName = EMM_IGGRIRLiquidation.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_iGGRIRLiquidations(), columnName, filterValue);
    }
    
    public Long getHead_CompanyCodeID() throws Throwable {
        return value_Long(Head_CompanyCodeID);
    }
    
    public String getHeaderText() throws Throwable {
        return value_String(HeaderText);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * Unlike emm_iGGRIRLiquidations(), this hands back the cached list itself and does not prune
     * queued removals first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_IGGRIRLiquidation.class) {
            initEMM_IGGRIRLiquidations();
            return (List<T>)emm_iGGRIRLiquidations;
        }
        // Any other class is not a table of this form.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Rows cannot be created through this entity: both branches throw the same exception.
        if (tableEntityClass == EMM_IGGRIRLiquidation.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting rows through this entity throws as well, for this table type and any other.
        if (tableEntity instanceof EMM_IGGRIRLiquidation) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the one table class it lists.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_IGGRIRLiquidation.class);
        return result;
    }
    
}
