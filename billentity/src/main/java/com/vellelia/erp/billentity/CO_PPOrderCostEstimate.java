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
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_PPOrderCostEstimate(CO_PPOrderCostEstimate)<br>
 * 
 * @author 示例团队
 */
public class CO_PPOrderCostEstimate extends AbstractBillEntity {
    /**
     * parseDocument creates the entity through this constructor and then assigns document. The
     * detail collections stay null until first use.
     */
    protected CO_PPOrderCostEstimate() {}

    /**
     * Form key checked by parseDocument and passed by the loader to its superclass.
     */
    public static final String CO_PPOrderCostEstimate = "CO_PPOrderCostEstimate";
    /**
     * Field keys used by the setValue setters and the value_Long getters below. Each setter
     * returns this, so several fields can be set in one chained expression.
     */
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String ID = "ID";
    public static final String OrderCategory = "OrderCategory";
    public static final String PlanCostingVariantID = "PlanCostingVariantID";
    public static final String PlanProductQuantity = "PlanProductQuantity";
    public static final String PlantID = "PlantID";
    public static final String ProductMaterialID = "ProductMaterialID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ProductionOrderNumber = "ProductionOrderNumber";
    public static final String ProductionOrderSOID = "ProductionOrderSOID";
    public static final String VersionID = "VersionID";
    /**
     * Cached detail rows. tableEntities returns this list itself, and
     * eco_pPOrderCostEstimateDtls() returns a copy.
     */
    private List<ECO_PPOrderCostEstimateDtl> eco_pPOrderCostEstimateDtls;
    /**
     * Rows passed to deleteECO_PPOrderCostEstimateDtl. They stay in the cached list until
     * deleteALLTmp removes them, and then this field goes back to null.
     */
    private List<ECO_PPOrderCostEstimateDtl> eco_pPOrderCostEstimateDtl_tmp;
    /**
     * Rows keyed by OID. newECO_PPOrderCostEstimateDtl adds to it and
     * deleteECO_PPOrderCostEstimateDtl removes from it at once.
     */
    private Map<Long, ECO_PPOrderCostEstimateDtl> eco_pPOrderCostEstimateDtlMap;
    /**
     * Set only by initECO_PPOrderCostEstimateDtls. Rows created before that call are replaced when
     * it runs.
     */
    private boolean eco_pPOrderCostEstimateDtl_init;
    
    /**
     * Loads once. A fresh map is passed into getTableEntities along with the table key and class,
     * so list and map come from one call.
     */
    public void initECO_PPOrderCostEstimateDtls() throws Throwable {
        if (eco_pPOrderCostEstimateDtl_init) {
            return;
        }
        eco_pPOrderCostEstimateDtlMap = new HashMap<>();
        eco_pPOrderCostEstimateDtls = ECO_PPOrderCostEstimateDtl.getTableEntities(this.document.getContext(), this, ECO_PPOrderCostEstimateDtl.ECO_PPOrderCostEstimateDtl, ECO_PPOrderCostEstimateDtl.class, eco_pPOrderCostEstimateDtlMap);
        eco_pPOrderCostEstimateDtl_init = true;
    }
    
    /**
     * Throws RuntimeException for any other form key; otherwise it wraps the given document
     * reference.
     */
    public static CO_PPOrderCostEstimate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_PPOrderCostEstimate)) {
            throw new RuntimeException("数据对象不是CO_PPOrderCostEstimate(CO_PPOrderCostEstimate)的数据对象,无法生成CO_PPOrderCostEstimate(CO_PPOrderCostEstimate)实体.");
        }
        CO_PPOrderCostEstimate result = new CO_PPOrderCostEstimate();
        result.document = doc;
        return result;
    }
    
    /**
     * Deletion is deferred. After deleteECO_PPOrderCostEstimateDtl(A), A is already gone from the
     * document and the map but still in the cached list. The next eco_pPOrderCostEstimateDtls() or
     * newECO_PPOrderCostEstimateDtl call drops it. tableEntities does not call this method, so the
     * list it returns can still hold A.
     */
    private void deleteALLTmp() {
        if (eco_pPOrderCostEstimateDtls != null && eco_pPOrderCostEstimateDtl_tmp != null && eco_pPOrderCostEstimateDtl_tmp.size() > 0) {
            eco_pPOrderCostEstimateDtls.removeAll(eco_pPOrderCostEstimateDtl_tmp);
            eco_pPOrderCostEstimateDtl_tmp.clear();
            eco_pPOrderCostEstimateDtl_tmp = null;
        }
    }
    
    /**
     * Queued deletions are flushed before loading. The caller gets a new ArrayList whose elements
     * are the same row objects as in the cache.
     */
    public List<ECO_PPOrderCostEstimateDtl> eco_pPOrderCostEstimateDtls() throws Throwable {
        deleteALLTmp();
        initECO_PPOrderCostEstimateDtls();
        return new ArrayList<ECO_PPOrderCostEstimateDtl>(eco_pPOrderCostEstimateDtls);
    }
    
    /**
     * appendDetail must run first, because the OID is read at the row index it returns. The row
     * object is built over the shared DataTable.
     */
    public ECO_PPOrderCostEstimateDtl newECO_PPOrderCostEstimateDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_PPOrderCostEstimateDtl.ECO_PPOrderCostEstimateDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_PPOrderCostEstimateDtl.ECO_PPOrderCostEstimateDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_PPOrderCostEstimateDtl dtl = new ECO_PPOrderCostEstimateDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_PPOrderCostEstimateDtl.ECO_PPOrderCostEstimateDtl);
        // When no load has happened yet, new collections are started with only this row. The flag
        // stays false, so a later init call replaces them.
        if (!eco_pPOrderCostEstimateDtl_init) {
            eco_pPOrderCostEstimateDtls = new ArrayList<>();
            eco_pPOrderCostEstimateDtlMap = new HashMap<>();
        }
        eco_pPOrderCostEstimateDtls.add(dtl);
        eco_pPOrderCostEstimateDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Four steps, in this order: queue the row for removal from the cached list, call initAll when
     * the list is an EntityArrayList, drop its OID from the map, and delete the row from the
     * document by OID. If nothing was loaded yet, only the queue and the document deletion take
     * effect.
     */
    public void deleteECO_PPOrderCostEstimateDtl(ECO_PPOrderCostEstimateDtl dtl) throws Throwable {
        if (eco_pPOrderCostEstimateDtl_tmp == null) {
            eco_pPOrderCostEstimateDtl_tmp = new ArrayList<>();
        }
        eco_pPOrderCostEstimateDtl_tmp.add(dtl);

        // This is false both when the list is null and when it is the plain ArrayList started by
        // newECO_PPOrderCostEstimateDtl.
        if (eco_pPOrderCostEstimateDtls instanceof EntityArrayList) {
            ((EntityArrayList<ECO_PPOrderCostEstimateDtl>)eco_pPOrderCostEstimateDtls).initAll();
        }
        // The map is null until init or newECO_PPOrderCostEstimateDtl creates it.
        if (eco_pPOrderCostEstimateDtlMap != null) {
            eco_pPOrderCostEstimateDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_PPOrderCostEstimateDtl.ECO_PPOrderCostEstimateDtl, dtl.oid);
    }
    
    /**
     * Writes through setValue and returns this. For example,
     * setFiscalYear(y).setFiscalPeriod(p).setFiscalYearPeriod(yp) sets three fields in one
     * expression.
     */
    public CO_PPOrderCostEstimate setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public CO_PPOrderCostEstimate setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public CO_PPOrderCostEstimate setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public CO_PPOrderCostEstimate setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * Stored as given. No setter derives it from FiscalYear and FiscalPeriod, so callers set it
     * separately.
     */
    public CO_PPOrderCostEstimate setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public CO_PPOrderCostEstimate setOrderCategory(String value) throws Throwable {
        setValue(OrderCategory, value);
        return this;
    }
    
    public CO_PPOrderCostEstimate setPlanCostingVariantID(Long value) throws Throwable {
        setValue(PlanCostingVariantID, value);
        return this;
    }
    
    /**
     * The BigDecimal is passed to setValue unchanged, with no scale or rounding applied here.
     */
    public CO_PPOrderCostEstimate setPlanProductQuantity(BigDecimal value) throws Throwable {
        setValue(PlanProductQuantity, value);
        return this;
    }
    
    public CO_PPOrderCostEstimate setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public Long getProductMaterialID() throws Throwable {
        return value_Long(ProductMaterialID);
    }
    
    public CO_PPOrderCostEstimate setProductMaterialID(Long value) throws Throwable {
        setValue(ProductMaterialID, value);
        return this;
    }
    
    public CO_PPOrderCostEstimate setProductOrderTypeID(Long value) throws Throwable {
        setValue(ProductOrderTypeID, value);
        return this;
    }
    
    public Long getProductionOrderID() throws Throwable {
        return value_Long(ProductionOrderID);
    }
    
    /**
     * ProductionOrderID and ProductionOrderSOID are separate keys with separate setters. The
     * loader filters on ProductionOrderSOID only.
     */
    public CO_PPOrderCostEstimate setProductionOrderID(Long value) throws Throwable {
        setValue(ProductionOrderID, value);
        return this;
    }
    
    public CO_PPOrderCostEstimate setProductionOrderNumber(String value) throws Throwable {
        setValue(ProductionOrderNumber, value);
        return this;
    }
    
    public Long getProductionOrderSOID() throws Throwable {
        return value_Long(ProductionOrderSOID);
    }
    
    public CO_PPOrderCostEstimate setProductionOrderSOID(Long value) throws Throwable {
        setValue(ProductionOrderSOID, value);
        return this;
    }
    
    public CO_PPOrderCostEstimate setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, without flushing queued deletions, so rows deleted since the
     * last flush can still appear.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PPOrderCostEstimateDtl.class) {
            initECO_PPOrderCostEstimateDtls();
            return (List<T>)eco_pPOrderCostEstimateDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PPOrderCostEstimateDtl.class) {
            return (T)this.newECO_PPOrderCostEstimateDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail rows are deleted through deleteECO_PPOrderCostEstimateDtl, so removal is deferred in
     * the same way. Any other entity type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_PPOrderCostEstimateDtl) {
            this.deleteECO_PPOrderCostEstimateDtl((ECO_PPOrderCostEstimateDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Holds one class, the only table this entity manages.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_PPOrderCostEstimateDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to the context, with no conditions carried over from other
     * loaders.
     */
    public static CO_PPOrderCostEstimate_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_PPOrderCostEstimate_Loader(context);
    }
    
    /**
     * Shorthand for a primary-key load through a new loader, with the same null handling as
     * CO_PPOrderCostEstimate_Loader.load(Long).
     */
    public static CO_PPOrderCostEstimate load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_PPOrderCostEstimate_Loader(context).load(primaryValue);
    }
    
}
