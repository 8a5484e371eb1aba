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
 * CO_CostCenterCostElementPlan(CO_CostCenterCostElementPlan)<br>
 * 
 * @author 示例团队
 */
public class CO_CostCenterCostElementPlan extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside this package and its subclasses an instance comes
     * from parseDocument, which binds the document.
     */
    protected CO_CostCenterCostElementPlan() {}

    /**
     * parseDocument accepts a document only when its form's source key equals this value.
     */
    public static final String CO_CostCenterCostElementPlan = "CO_CostCenterCostElementPlan";
    /**
     * Holds the cached entities of the ECO_CostCenterCostElePlan table. It stays null until
     * initECO_CostCenterCostElePlans or newECO_CostCenterCostElePlan assigns it.
     */
    private List<ECO_CostCenterCostElePlan> eco_costCenterCostElePlans;
    private List<ECO_CostCenterCostElePlan> eco_costCenterCostElePlan_tmp;
    private Map<Long, ECO_CostCenterCostElePlan> eco_costCenterCostElePlanMap;
    /**
     * Set only after getTableEntities returns for the first table. A throw leaves it false, so the
     * load is tried again on the next call.
     */
    private boolean eco_costCenterCostElePlan_init;
    /**
     * Holds the cached entities of the second table, ECO_CostCenterCostElementPlan, with its own
     * pending list, map and flag. Its state is independent of the first table's.
     */
    private List<ECO_CostCenterCostElementPlan> eco_costCenterCostElementPlans;
    private List<ECO_CostCenterCostElementPlan> eco_costCenterCostElementPlan_tmp;
    private Map<Long, ECO_CostCenterCostElementPlan> eco_costCenterCostElementPlanMap;
    private boolean eco_costCenterCostElementPlan_init;
    
    /**
     * Loads the first table's rows once. Repeated calls return immediately and keep rows appended
     * since the load.
     */
    public void initECO_CostCenterCostElePlans() throws Throwable {
        if (eco_costCenterCostElePlan_init) {
            return;
        }
        eco_costCenterCostElePlanMap = new HashMap<>();
        eco_costCenterCostElePlans = ECO_CostCenterCostElePlan.getTableEntities(this.document.getContext(), this, ECO_CostCenterCostElePlan.ECO_CostCenterCostElePlan, ECO_CostCenterCostElePlan.class, eco_costCenterCostElePlanMap);
        eco_costCenterCostElePlan_init = true;
    }
    
    /**
     * Loads the second table's rows once, replacing its map and list together. Only
     * eco_costCenterCostElementPlans() and tableEntities call it here.
     */
    public void initECO_CostCenterCostElementPlans() throws Throwable {
        if (eco_costCenterCostElementPlan_init) {
            return;
        }
        eco_costCenterCostElementPlanMap = new HashMap<>();
        eco_costCenterCostElementPlans = ECO_CostCenterCostElementPlan.getTableEntities(this.document.getContext(), this, ECO_CostCenterCostElementPlan.ECO_CostCenterCostElementPlan, ECO_CostCenterCostElementPlan.class, eco_costCenterCostElementPlanMap);
        eco_costCenterCostElementPlan_init = true;
    }
    
    /**
     * A form with another source key throws RuntimeException. A null source key throws
     * NullPointerException from equals.
     */
    public static CO_CostCenterCostElementPlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostCenterCostElementPlan)) {
            throw new RuntimeException("数据对象不是CO_CostCenterCostElementPlan(CO_CostCenterCostElementPlan)的数据对象,无法生成CO_CostCenterCostElementPlan(CO_CostCenterCostElementPlan)实体.");
        }
        CO_CostCenterCostElementPlan result = new CO_CostCenterCostElementPlan();
        result.document = doc;
        return result;
    }
    
    /**
     * Trims both tables' caches in one call, so reading or adding on either table also clears the
     * other table's pending entries.
     */
    private void deleteALLTmp() {
        if (eco_costCenterCostElePlans != null && eco_costCenterCostElePlan_tmp != null && eco_costCenterCostElePlan_tmp.size() > 0) {
            eco_costCenterCostElePlans.removeAll(eco_costCenterCostElePlan_tmp);
            eco_costCenterCostElePlan_tmp.clear();
            eco_costCenterCostElePlan_tmp = null;
        }
        // The same guard applies to the second table: nothing happens unless its cache exists and
        // its pending list holds entries.
        if (eco_costCenterCostElementPlans != null && eco_costCenterCostElementPlan_tmp != null && eco_costCenterCostElementPlan_tmp.size() > 0) {
            eco_costCenterCostElementPlans.removeAll(eco_costCenterCostElementPlan_tmp);
            eco_costCenterCostElementPlan_tmp.clear();
            eco_costCenterCostElementPlan_tmp = null;
        }
    }
    
    /**
     * Rows can be appended only to the first table through this class.
     */
    public ECO_CostCenterCostElePlan newECO_CostCenterCostElePlan() throws Throwable {
        deleteALLTmp();
        // appendDetail adds the row to the document's table and returns its index. That index is
        // then used to read the OID and to bind the entity.
        int rowIndex = document.appendDetail(ECO_CostCenterCostElePlan.ECO_CostCenterCostElePlan, runValueChanged);
        DataTable rst = document.get_impl(ECO_CostCenterCostElePlan.ECO_CostCenterCostElePlan);
        // For example, a returned index of 2 reads the OID from column OID_SYS_KEY of row 2, and
        // that OID becomes the map key for the new entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_CostCenterCostElePlan dtl = new ECO_CostCenterCostElePlan(this.document.getContext(), this, rst, oid, rowIndex, ECO_CostCenterCostElePlan.ECO_CostCenterCostElePlan);
        // When the first table was never loaded, the cache holds only appended rows and the flag
        // stays false. A later initECO_CostCenterCostElePlans replaces both with the loaded
        // result.
        if (!eco_costCenterCostElePlan_init) {
            eco_costCenterCostElePlans = new ArrayList<>();
            eco_costCenterCostElePlanMap = new HashMap<>();
        }
        eco_costCenterCostElePlans.add(dtl);
        eco_costCenterCostElePlanMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the second table's cache after loading it. Changes to the returned list do
     * not reach the cache.
     */
    public List<ECO_CostCenterCostElementPlan> eco_costCenterCostElementPlans() throws Throwable {
        deleteALLTmp();
        initECO_CostCenterCostElementPlans();
        return new ArrayList<ECO_CostCenterCostElementPlan>(eco_costCenterCostElementPlans);
    }
    
    /**
     * Returns the live cached list for whichever of the two classes matches by identity. Any other
     * class, including a subclass, throws RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostCenterCostElePlan.class) {
            initECO_CostCenterCostElePlans();
            return (List<T>)eco_costCenterCostElePlans;
        }
        if (tableEntityClass == ECO_CostCenterCostElementPlan.class) {
            initECO_CostCenterCostElementPlans();
            return (List<T>)eco_costCenterCostElementPlans;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the first table's class leads to a new row, through newECO_CostCenterCostElePlan.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostCenterCostElePlan.class) {
            return (T)this.newECO_CostCenterCostElePlan();
        }
        if (tableEntityClass == ECO_CostCenterCostElementPlan.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_CostCenterCostElePlan) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_CostCenterCostElementPlan) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The two classes are listed in the same order as the branches in tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_CostCenterCostElePlan.class);
        result.add((Class<T>)ECO_CostCenterCostElementPlan.class);
        return result;
    }
    
}
