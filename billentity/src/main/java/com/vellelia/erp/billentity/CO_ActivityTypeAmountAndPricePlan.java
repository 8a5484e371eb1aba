/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * CO_ActivityTypeAmountAndPricePlan(CO_ActivityTypeAmountAndPricePlan)<br>
 * 
 * @author 示例团队
 */
public class CO_ActivityTypeAmountAndPricePlan extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which binds the document used by every
     * getter and setter below.
     */
    protected CO_ActivityTypeAmountAndPricePlan() {}

    /**
     * Form source key checked by parseDocument and passed to the loader's superclass.
     */
    public static final String CO_ActivityTypeAmountAndPricePlan = "CO_ActivityTypeAmountAndPricePlan";
    /**
     * Field keys: the loader uses the selection keys such as ActivityTypeID, VersionID and
     * FiscalYear as query conditions, and the row accessors below use the price and quantity keys.
     */
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActivityTypeQuantity = "ActivityTypeQuantity";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FixUnitPrice = "FixUnitPrice";
    public static final String PlanMoney = "PlanMoney";
    public static final String PlanPriceIndicator = "PlanPriceIndicator";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String VariableUnitPrice = "VariableUnitPrice";
    public static final String VersionID = "VersionID";
    /**
     * Cached detail-row wrappers, filled lazily or by appends; the map holds the same wrappers
     * keyed by row OID.
     */
    private List<ECO_ActivityTypePricePlan> eco_activityTypePricePlans;
    /**
     * Rows listed here are removed from the cached list by deleteALLTmp before the list is read or
     * appended to.
     */
    private List<ECO_ActivityTypePricePlan> eco_activityTypePricePlan_tmp;
    private Map<Long, ECO_ActivityTypePricePlan> eco_activityTypePricePlanMap;
    /**
     * Becomes true only after init has read the table, which stops later calls from reloading and
     * replacing the cache.
     */
    private boolean eco_activityTypePricePlan_init;
    
    /**
     * Fills a new map and the row list through ECO_ActivityTypePricePlan.getTableEntities, then
     * sets the flag so later calls return at once.
     */
    public void initECO_ActivityTypePricePlans() throws Throwable {
        if (eco_activityTypePricePlan_init) {
            return;
        }
        eco_activityTypePricePlanMap = new HashMap<>();
        eco_activityTypePricePlans = ECO_ActivityTypePricePlan.getTableEntities(this.document.getContext(), this, ECO_ActivityTypePricePlan.ECO_ActivityTypePricePlan, ECO_ActivityTypePricePlan.class, eco_activityTypePricePlanMap);
        eco_activityTypePricePlan_init = true;
    }
    
    /**
     * Wraps the document as is; a document whose form key differs throws before an entity is
     * built.
     */
    public static CO_ActivityTypeAmountAndPricePlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActivityTypeAmountAndPricePlan)) {
            throw new RuntimeException("数据对象不是CO_ActivityTypeAmountAndPricePlan(CO_ActivityTypeAmountAndPricePlan)的数据对象,无法生成CO_ActivityTypeAmountAndPricePlan(CO_ActivityTypeAmountAndPricePlan)实体.");
        }
        CO_ActivityTypeAmountAndPricePlan result = new CO_ActivityTypeAmountAndPricePlan();
        result.document = doc;
        return result;
    }
    
    /**
     * Clears pending tmp rows out of the cached list; it does nothing when either list is null or
     * the tmp list is empty.
     */
    private void deleteALLTmp() {
        if (eco_activityTypePricePlans != null && eco_activityTypePricePlan_tmp != null && eco_activityTypePricePlan_tmp.size() > 0) {
            eco_activityTypePricePlans.removeAll(eco_activityTypePricePlan_tmp);
            eco_activityTypePricePlan_tmp.clear();
            eco_activityTypePricePlan_tmp = null;
        }
    }
    
    /**
     * Drops tmp rows, loads if needed, then returns a copy, so adding to or removing from the
     * result leaves the cache unchanged; the row objects themselves are shared.
     */
    public List<ECO_ActivityTypePricePlan> eco_activityTypePricePlans() throws Throwable {
        deleteALLTmp();
        initECO_ActivityTypePricePlans();
        return new ArrayList<ECO_ActivityTypePricePlan>(eco_activityTypePricePlans);
    }
    
    /**
     * Appends a document row, reads its OID, wraps it, and records it in both the list and the
     * map; the append must come first because the OID is read from the new row index.
     */
    public ECO_ActivityTypePricePlan newECO_ActivityTypePricePlan() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ActivityTypePricePlan.ECO_ActivityTypePricePlan, runValueChanged);
        DataTable rst = document.get_impl(ECO_ActivityTypePricePlan.ECO_ActivityTypePricePlan);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ActivityTypePricePlan dtl = new ECO_ActivityTypePricePlan(this.document.getContext(), this, rst, oid, rowIndex, ECO_ActivityTypePricePlan.ECO_ActivityTypePricePlan);
        // Before any load, new empty collections are started but the flag stays false, so a later
        // init call reads the table and replaces them.
        if (!eco_activityTypePricePlan_init) {
            eco_activityTypePricePlans = new ArrayList<>();
            eco_activityTypePricePlanMap = new HashMap<>();
        }
        eco_activityTypePricePlans.add(dtl);
        eco_activityTypePricePlanMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Row-level reader: the OID chooses which detail row's field is returned.
     */
    public BigDecimal getActivityTypeQuantity(Long oid) throws Throwable {
        return value_BigDecimal(ActivityTypeQuantity, oid);
    }
    
    public BigDecimal getFixUnitPrice(Long oid) throws Throwable {
        return value_BigDecimal(FixUnitPrice, oid);
    }
    
    /**
     * Setters write one field of the row with the given OID and return this, so calls chain, for
     * example setFixUnitPrice(oid, f).setPlanMoney(oid, m).setPriceQuantity(oid, q).
     */
    public CO_ActivityTypeAmountAndPricePlan setFixUnitPrice(Long oid, BigDecimal value) throws Throwable {
        setValue(FixUnitPrice, oid, value);
        return this;
    }
    
    public CO_ActivityTypeAmountAndPricePlan setPlanMoney(Long oid, BigDecimal value) throws Throwable {
        setValue(PlanMoney, oid, value);
        return this;
    }
    
    /**
     * Reads the indicator of one row as an int through value_Int.
     */
    public int getPlanPriceIndicator(Long oid) throws Throwable {
        return value_Int(PlanPriceIndicator, oid);
    }
    
    public BigDecimal getPriceQuantity(Long oid) throws Throwable {
        return value_BigDecimal(PriceQuantity, oid);
    }
    
    public CO_ActivityTypeAmountAndPricePlan setPriceQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(PriceQuantity, oid, value);
        return this;
    }
    
    public BigDecimal getVariableUnitPrice(Long oid) throws Throwable {
        return value_BigDecimal(VariableUnitPrice, oid);
    }
    
    /**
     * Returns the cached list itself rather than a copy, unlike eco_activityTypePricePlans; any
     * other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActivityTypePricePlan.class) {
            initECO_ActivityTypePricePlans();
            return (List<T>)eco_activityTypePricePlans;
        }
        throw new RuntimeException();
    }
    
    /**
     * The one known row class is delegated to newECO_ActivityTypePricePlan; other classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActivityTypePricePlan.class) {
            return (T)this.newECO_ActivityTypePricePlan();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws, so price plan rows cannot be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ActivityTypePricePlan) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail row class of this bill.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ActivityTypePricePlan.class);
        return result;
    }
    
    /**
     * Returns a new loader on which selection conditions are chained before loading.
     */
    public static CO_ActivityTypeAmountAndPricePlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_ActivityTypeAmountAndPricePlan_Loader(context);
    }
    
}
