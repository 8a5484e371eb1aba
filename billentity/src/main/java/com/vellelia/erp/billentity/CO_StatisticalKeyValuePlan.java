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
 * CO_StatisticalKeyValuePlan(CO_StatisticalKeyValuePlan)<br>
 * 
 * @author 示例团队
 */
public class CO_StatisticalKeyValuePlan extends AbstractBillEntity {
    /**
     * Protected constructor; instances come through parseDocument, which binds the inherited
     * document that the row methods use.
     */
    protected CO_StatisticalKeyValuePlan() {}

    public static final String CO_StatisticalKeyValuePlan = "CO_StatisticalKeyValuePlan";
    /**
     * Cached plan-value rows; null until they are loaded or a first row is appended, and returned
     * uncopied by tableEntities.
     */
    private List<ECO_StatisticalPlanValue> eco_statisticalPlanValues;
    /**
     * Rows dropped from the cached list at the start of each append; null or empty skips the
     * removal.
     */
    private List<ECO_StatisticalPlanValue> eco_statisticalPlanValue_tmp;
    /**
     * Plan-value rows by OID, kept in step with the list on load and on append.
     */
    private Map<Long, ECO_StatisticalPlanValue> eco_statisticalPlanValueMap;
    /**
     * True only after initECO_StatisticalPlanValues finishes a load.
     */
    private boolean eco_statisticalPlanValue_init;
    
    /**
     * One-time load of the plan-value rows from the document; repeat calls return early.
     */
    public void initECO_StatisticalPlanValues() throws Throwable {
        if (eco_statisticalPlanValue_init) {
            return;
        }
        // The map must exist before the call because getTableEntities fills it while building the
        // list.
        eco_statisticalPlanValueMap = new HashMap<>();
        eco_statisticalPlanValues = ECO_StatisticalPlanValue.getTableEntities(this.document.getContext(), this, ECO_StatisticalPlanValue.ECO_StatisticalPlanValue, ECO_StatisticalPlanValue.class, eco_statisticalPlanValueMap);
        eco_statisticalPlanValue_init = true;
    }
    
    /**
     * Builds the entity for a RichDocument whose form source key is CO_StatisticalKeyValuePlan; a
     * different form gets a RuntimeException.
     */
    public static CO_StatisticalKeyValuePlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_StatisticalKeyValuePlan)) {
            throw new RuntimeException("数据对象不是CO_StatisticalKeyValuePlan(CO_StatisticalKeyValuePlan)的数据对象,无法生成CO_StatisticalKeyValuePlan(CO_StatisticalKeyValuePlan)实体.");
        }
        CO_StatisticalKeyValuePlan result = new CO_StatisticalKeyValuePlan();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes the tmp rows out of the cached list and drops the tmp list; skipped when either list
     * is null or tmp is empty.
     */
    private void deleteALLTmp() {
        if (eco_statisticalPlanValues != null && eco_statisticalPlanValue_tmp != null && eco_statisticalPlanValue_tmp.size() > 0) {
            eco_statisticalPlanValues.removeAll(eco_statisticalPlanValue_tmp);
            eco_statisticalPlanValue_tmp.clear();
            eco_statisticalPlanValue_tmp = null;
        }
    }
    
    /**
     * Appends one plan-value row, reads its OID from the returned row index, and adds the wrapper
     * to both the list and the map.
     */
    public ECO_StatisticalPlanValue newECO_StatisticalPlanValue() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_StatisticalPlanValue.ECO_StatisticalPlanValue, runValueChanged);
        DataTable rst = document.get_impl(ECO_StatisticalPlanValue.ECO_StatisticalPlanValue);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_StatisticalPlanValue dtl = new ECO_StatisticalPlanValue(this.document.getContext(), this, rst, oid, rowIndex, ECO_StatisticalPlanValue.ECO_StatisticalPlanValue);
        // Without a prior load the cache holds only appended rows and the flag stays false, so a
        // later init rebuilds the list and map from the document.
        if (!eco_statisticalPlanValue_init) {
            eco_statisticalPlanValues = new ArrayList<>();
            eco_statisticalPlanValueMap = new HashMap<>();
        }
        eco_statisticalPlanValues.add(dtl);
        eco_statisticalPlanValueMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * For the plan-value class, loads lazily and returns the shared cached list; other classes
     * throw with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_StatisticalPlanValue.class) {
            initECO_StatisticalPlanValues();
            return (List<T>)eco_statisticalPlanValues;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_StatisticalPlanValue.class) {
            return (T)this.newECO_StatisticalPlanValue();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument ends in the same RuntimeException; neither branch removes a row.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_StatisticalPlanValue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a one-entry list naming the plan-value class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_StatisticalPlanValue.class);
        return result;
    }
    
}
