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
 * CO_BatchCreatePriCostEle_Rpt(CO_BatchCreatePriCostEle_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_BatchCreatePriCostEle_Rpt extends AbstractBillEntity {
    /**
     * Protected, so instances come only from parseDocument.
     */
    protected CO_BatchCreatePriCostEle_Rpt() {}

    public static final String CO_BatchCreatePriCostEle_Rpt = "CO_BatchCreatePriCostEle_Rpt";
    /**
     * Header field keys read by the getters below.
     */
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Cache of detail rows, loaded lazily and shared by the list accessors and tableEntities.
     */
    private List<ECO_BatchCreatePriCostEle_Rpt> eco_batchCreatePriCostEle_Rpts;
    /**
     * Queue of rows to drop from the cache when deleteALLTmp next runs.
     */
    private List<ECO_BatchCreatePriCostEle_Rpt> eco_batchCreatePriCostEle_Rpt_tmp;
    /**
     * Detail rows keyed by Long, produced by the same load that builds the list.
     */
    private Map<Long, ECO_BatchCreatePriCostEle_Rpt> eco_batchCreatePriCostEle_RptMap;
    /**
     * Set after the first successful load, so the rows are fetched once.
     */
    private boolean eco_batchCreatePriCostEle_Rpt_init;
    
    public void initECO_BatchCreatePriCostEle_Rpts() throws Throwable {
        // Later calls return here, keeping the list and map from the first load.
        if (eco_batchCreatePriCostEle_Rpt_init) {
            return;
        }
        // A new map is supplied to getTableEntities together with the list request.
        eco_batchCreatePriCostEle_RptMap = new HashMap<>();
        eco_batchCreatePriCostEle_Rpts = ECO_BatchCreatePriCostEle_Rpt.getTableEntities(this.document.getContext(), this, ECO_BatchCreatePriCostEle_Rpt.ECO_BatchCreatePriCostEle_Rpt, ECO_BatchCreatePriCostEle_Rpt.class, eco_batchCreatePriCostEle_RptMap);
        eco_batchCreatePriCostEle_Rpt_init = true;
    }
    
    public static CO_BatchCreatePriCostEle_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Refuses documents from any other form before the entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_BatchCreatePriCostEle_Rpt)) {
            throw new RuntimeException("数据对象不是CO_BatchCreatePriCostEle_Rpt(CO_BatchCreatePriCostEle_Rpt)的数据对象,无法生成CO_BatchCreatePriCostEle_Rpt(CO_BatchCreatePriCostEle_Rpt)实体.");
        }
        CO_BatchCreatePriCostEle_Rpt result = new CO_BatchCreatePriCostEle_Rpt();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // No-op unless the list exists and the queue is non-empty; for example, list [r1,r2] with
        // queue [r2] becomes [r1] and the queue is cleared and set to null.
        if (eco_batchCreatePriCostEle_Rpts != null && eco_batchCreatePriCostEle_Rpt_tmp != null && eco_batchCreatePriCostEle_Rpt_tmp.size() > 0) {
            eco_batchCreatePriCostEle_Rpts.removeAll(eco_batchCreatePriCostEle_Rpt_tmp);
            eco_batchCreatePriCostEle_Rpt_tmp.clear();
            eco_batchCreatePriCostEle_Rpt_tmp = null;
        }
    }
    
    public List<ECO_BatchCreatePriCostEle_Rpt> eco_batchCreatePriCostEle_Rpts() throws Throwable {
        // The purge runs before the lazy load, so the copy reflects queued removals.
        deleteALLTmp();
        initECO_BatchCreatePriCostEle_Rpts();
        // A defensive copy, so callers cannot change the cached rows through it.
        return new ArrayList<ECO_BatchCreatePriCostEle_Rpt>(eco_batchCreatePriCostEle_Rpts);
    }
    
    public List<ECO_BatchCreatePriCostEle_Rpt> eco_batchCreatePriCostEle_Rpts(String filterKey, Object filterValue) throws Throwable {
        // Translates the field key into its column name through key2ColumnNames before filtering.
        String columnName = ECO_BatchCreatePriCostEle_Rpt.key2ColumnNames.get(filterKey);
        // Filters a fresh copy from eco_batchCreatePriCostEle_Rpts(), so purge and lazy load both
        // happen before matching on columnName equal to filterValue.
        return EntityUtil.filter(eco_batchCreatePriCostEle_Rpts(), columnName, filterValue);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * ValidEndDate and ValidStartDate are read as Long through value_Long, not as a date type.
     */
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity comparison, so only this exact class is served.
        if (tableEntityClass == ECO_BatchCreatePriCostEle_Rpt.class) {
            initECO_BatchCreatePriCostEle_Rpts();
            // Hands back the cached list itself, with no copy and no purge of queued rows.
            return (List<T>)eco_batchCreatePriCostEle_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_BatchCreatePriCostEle_Rpt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_BatchCreatePriCostEle_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists one class, the one that tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_BatchCreatePriCostEle_Rpt.class);
        return result;
    }
    
}
