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
 * CO_SaleOrderItemCostEstimate(CO_SaleOrderItemCostEstimate)<br>
 * 
 * @author 示例团队
 */
public class CO_SaleOrderItemCostEstimate extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is CO_SaleOrderItemCostEstimate and lets callers
     * fill its header with material, plant, costing variant, valid-from value and lot size. It
     * also manages one detail table, EMM_BillCharacteristic. parseDocument checks the form key and
     * attaches the document, and each header setter writes one field and returns the entity.
     * Detail rows load on the first tableEntities call into a cached list and OID-keyed map, which
     * newEMM_BillCharacteristic also appends to.
     */
    protected CO_SaleOrderItemCostEstimate() {}

    /**
     * Source key for parseDocument; in expressions the bare name is this string, while after new
     * it is the class.
     */
    public static final String CO_SaleOrderItemCostEstimate = "CO_SaleOrderItemCostEstimate";
    public static final String CostingValidDateFrom = "CostingValidDateFrom";
    public static final String CostingVariantID = "CostingVariantID";
    public static final String LotSize = "LotSize";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    private List<EMM_BillCharacteristic> emm_billCharacteristics;
    private List<EMM_BillCharacteristic> emm_billCharacteristic_tmp;
    /**
     * Detail entities keyed by OID; a row with OID 7002 is stored under key 7002.
     */
    private Map<Long, EMM_BillCharacteristic> emm_billCharacteristicMap;
    /**
     * Flips to true only once getTableEntities returns, so a failed load is retried.
     */
    private boolean emm_billCharacteristic_init;
    
    public void initEMM_BillCharacteristics() throws Throwable {
        if (emm_billCharacteristic_init) {
            return;
        }
        // Each real load starts from a new map, which getTableEntities receives along with the
        // table key and row class.
        emm_billCharacteristicMap = new HashMap<>();
        emm_billCharacteristics = EMM_BillCharacteristic.getTableEntities(this.document.getContext(), this, EMM_BillCharacteristic.EMM_BillCharacteristic, EMM_BillCharacteristic.class, emm_billCharacteristicMap);
        emm_billCharacteristic_init = true;
    }
    
    /**
     * Rejects documents of other forms; the new entity has read no rows or fields yet.
     */
    public static CO_SaleOrderItemCostEstimate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_SaleOrderItemCostEstimate)) {
            throw new RuntimeException("数据对象不是CO_SaleOrderItemCostEstimate(CO_SaleOrderItemCostEstimate)的数据对象,无法生成CO_SaleOrderItemCostEstimate(CO_SaleOrderItemCostEstimate)实体.");
        }
        CO_SaleOrderItemCostEstimate result = new CO_SaleOrderItemCostEstimate();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Needs both lists present and a non-empty temporary list; it then strips those rows from
        // the cache and drops the list.
        if (emm_billCharacteristics != null && emm_billCharacteristic_tmp != null && emm_billCharacteristic_tmp.size() > 0) {
            emm_billCharacteristics.removeAll(emm_billCharacteristic_tmp);
            emm_billCharacteristic_tmp.clear();
            emm_billCharacteristic_tmp = null;
        }
    }
    
    /**
     * Adds a blank characteristic row to the document and returns its entity, already in the
     * cached list and map.
     */
    public EMM_BillCharacteristic newEMM_BillCharacteristic() throws Throwable {
        deleteALLTmp();
        // The returned index locates the new row; runValueChanged is inherited and passed through.
        int rowIndex = document.appendDetail(EMM_BillCharacteristic.EMM_BillCharacteristic, runValueChanged);
        DataTable rst = document.get_impl(EMM_BillCharacteristic.EMM_BillCharacteristic);
        // That row's system-key OID becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_BillCharacteristic dtl = new EMM_BillCharacteristic(this.document.getContext(), this, rst, oid, rowIndex, EMM_BillCharacteristic.EMM_BillCharacteristic);
        // With no earlier load, a fresh list and map hold only this row, and the init flag stays
        // false.
        if (!emm_billCharacteristic_init) {
            emm_billCharacteristics = new ArrayList<>();
            emm_billCharacteristicMap = new HashMap<>();
        }
        emm_billCharacteristics.add(dtl);
        emm_billCharacteristicMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Valid-from is stored as a Long; like every setter here, it returns this for chaining.
     */
    public CO_SaleOrderItemCostEstimate setCostingValidDateFrom(Long value) throws Throwable {
        setValue(CostingValidDateFrom, value);
        return this;
    }
    
    public CO_SaleOrderItemCostEstimate setCostingVariantID(Long value) throws Throwable {
        setValue(CostingVariantID, value);
        return this;
    }
    
    public CO_SaleOrderItemCostEstimate setLotSize(int value) throws Throwable {
        setValue(LotSize, value);
        return this;
    }
    
    public CO_SaleOrderItemCostEstimate setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public CO_SaleOrderItemCostEstimate setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matches by exact class identity and returns the cached list itself, so callers see rows
        // appended afterwards.
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            initEMM_BillCharacteristics();
            return (List<T>)emm_billCharacteristics;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEMM_BillCharacteristic, so the new row is cached too.
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            return (T)this.newEMM_BillCharacteristic();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_BillCharacteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single table class accepted by the table-entity methods.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_BillCharacteristic.class);
        return result;
    }
    
}
