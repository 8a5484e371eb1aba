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
 * PP_PartConvertPlanOrder(PP_PartConvertPlanOrder)<br>
 * 
 * @author 示例团队
 */
public class PP_PartConvertPlanOrder extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which attaches the
     * document that every getter and setter uses.
     */
    protected PP_PartConvertPlanOrder() {}

    /**
     * The form key that parseDocument checks against the document's source key.
     */
    public static final String PP_PartConvertPlanOrder = "PP_PartConvertPlanOrder";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String Category = "Category";
    public static final String IsDelete = "IsDelete";
    public static final String MainRecipeSelect = "MainRecipeSelect";
    public static final String MaterialID = "MaterialID";
    public static final String PlanOrderSOID = "PlanOrderSOID";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingPrioritySetID = "RoutingPrioritySetID";
    public static final String RoutingSelect = "RoutingSelect";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String ScrapBaseQuantity = "ScrapBaseQuantity";
    public static final String TotalBaseQuantity = "TotalBaseQuantity";
    /**
     * Cached detail rows of EPP_PlanOrderConvertDtl. The list keeps their order, the map finds
     * them by OID, and _init tells whether the full set has been loaded or only rows fetched one
     * at a time or created.
     */
    private List<EPP_PlanOrderConvertDtl> epp_planOrderConvertDtls;
    /**
     * Rows in this list are removed from the cached detail list by deleteALLTmp, which each detail
     * accessor runs first.
     */
    private List<EPP_PlanOrderConvertDtl> epp_planOrderConvertDtl_tmp;
    private Map<Long, EPP_PlanOrderConvertDtl> epp_planOrderConvertDtlMap;
    private boolean epp_planOrderConvertDtl_init;
    
    /**
     * Loads the full detail set once; later calls return at once while the flag is true.
     */
    public void initEPP_PlanOrderConvertDtls() throws Throwable {
        if (epp_planOrderConvertDtl_init) {
            return;
        }
        epp_planOrderConvertDtlMap = new HashMap<>();
        // The new map is handed to getTableEntities, which fills it alongside the returned list,
        // so both hold the same rows.
        epp_planOrderConvertDtls = EPP_PlanOrderConvertDtl.getTableEntities(this.document.getContext(), this, EPP_PlanOrderConvertDtl.EPP_PlanOrderConvertDtl, EPP_PlanOrderConvertDtl.class, epp_planOrderConvertDtlMap);
        // The flag is set only after loading succeeds, so a failing load leaves the entity
        // unloaded and a later call tries again.
        epp_planOrderConvertDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is "PP_PartConvertPlanOrder";
     * otherwise it wraps the document without reading any rows.
     */
    public static PP_PartConvertPlanOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PartConvertPlanOrder)) {
            throw new RuntimeException("数据对象不是PP_PartConvertPlanOrder(PP_PartConvertPlanOrder)的数据对象,无法生成PP_PartConvertPlanOrder(PP_PartConvertPlanOrder)实体.");
        }
        PP_PartConvertPlanOrder result = new PP_PartConvertPlanOrder();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing when either list is null or the temp list is empty. Otherwise it removes those
     * rows from the cache and drops the temp list, so it is cleared at most once.
     */
    private void deleteALLTmp() {
        if (epp_planOrderConvertDtls != null && epp_planOrderConvertDtl_tmp != null && epp_planOrderConvertDtl_tmp.size() > 0) {
            epp_planOrderConvertDtls.removeAll(epp_planOrderConvertDtl_tmp);
            epp_planOrderConvertDtl_tmp.clear();
            epp_planOrderConvertDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so callers can reorder or trim it without touching the cache;
     * tableEntities, by contrast, returns the cached list itself.
     */
    public List<EPP_PlanOrderConvertDtl> epp_planOrderConvertDtls() throws Throwable {
        deleteALLTmp();
        initEPP_PlanOrderConvertDtls();
        return new ArrayList<EPP_PlanOrderConvertDtl>(epp_planOrderConvertDtls);
    }
    
    /**
     * Looks one detail row up by OID. primaryValue must be non-null, because it is unboxed for the
     * comparison, and keys of 0 or less give null without a lookup.
     */
    public EPP_PlanOrderConvertDtl epp_planOrderConvertDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // Once the full set is loaded, a key missing from the map is fetched singly and remembered
        // in the map only, not appended to the list.
        if (epp_planOrderConvertDtl_init) {
            if (epp_planOrderConvertDtlMap.containsKey(primaryValue)) {
                return epp_planOrderConvertDtlMap.get(primaryValue);
            } else {
                EPP_PlanOrderConvertDtl dtl = EPP_PlanOrderConvertDtl.getTableEntitie(this.document.getContext(), this, EPP_PlanOrderConvertDtl.EPP_PlanOrderConvertDtl, primaryValue);
                epp_planOrderConvertDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before any load, the first single lookup starts empty collections; later lookups consult
        // the map first, so a repeated key returns the same object.
        if (epp_planOrderConvertDtls == null) {
            epp_planOrderConvertDtls = new ArrayList<>();
            epp_planOrderConvertDtlMap = new HashMap<>();
        } else {
            if (epp_planOrderConvertDtlMap.containsKey(primaryValue)) {
                return epp_planOrderConvertDtlMap.get(primaryValue);
            }
        }
        
        // A row that isn't found gives null and is not cached, so asking again for that key
        // repeats the fetch.
        EPP_PlanOrderConvertDtl dtl = EPP_PlanOrderConvertDtl.getTableEntitie(this.document.getContext(), this, EPP_PlanOrderConvertDtl.EPP_PlanOrderConvertDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        // Rows found singly are appended in request order. Asking for OIDs 7 and then 3 yields a
        // list ordered 7, 3 until initEPP_PlanOrderConvertDtls replaces it.
        epp_planOrderConvertDtls.add(dtl);
        epp_planOrderConvertDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a detail row to the document. runValueChanged, which comes from the superclass, is
     * passed on to appendDetail.
     */
    public EPP_PlanOrderConvertDtl newEPP_PlanOrderConvertDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_PlanOrderConvertDtl.EPP_PlanOrderConvertDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_PlanOrderConvertDtl.EPP_PlanOrderConvertDtl);
        // The OID is read from the row just appended and becomes the map key of the new entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_PlanOrderConvertDtl dtl = new EPP_PlanOrderConvertDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_PlanOrderConvertDtl.EPP_PlanOrderConvertDtl);
        // While the full set is unloaded, the collections are restarted here and the flag stays
        // false, so a later initEPP_PlanOrderConvertDtls replaces both with what getTableEntities
        // returns.
        if (!epp_planOrderConvertDtl_init) {
            epp_planOrderConvertDtls = new ArrayList<>();
            epp_planOrderConvertDtlMap = new HashMap<>();
        }
        epp_planOrderConvertDtls.add(dtl);
        epp_planOrderConvertDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the base unit from the document's header fields; the other getters follow the same
     * pattern with their own field keys.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * Setters write through setValue and return this entity, so calls can be chained.
     */
    public PP_PartConvertPlanOrder setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    /**
     * Both basic date setters take a Long and store it unchanged.
     */
    public PP_PartConvertPlanOrder setBasicEndDate(Long value) throws Throwable {
        setValue(BasicEndDate, value);
        return this;
    }
    
    public PP_PartConvertPlanOrder setBasicStartDate(Long value) throws Throwable {
        setValue(BasicStartDate, value);
        return this;
    }
    
    public String getCategory() throws Throwable {
        return value_String(Category);
    }
    
    public PP_PartConvertPlanOrder setCategory(String value) throws Throwable {
        setValue(Category, value);
        return this;
    }
    
    /**
     * IsDelete, MainRecipeSelect and RoutingSelect are read and written as int values.
     */
    public int getIsDelete() throws Throwable {
        return value_Int(IsDelete);
    }
    
    public PP_PartConvertPlanOrder setIsDelete(int value) throws Throwable {
        setValue(IsDelete, value);
        return this;
    }
    
    public int getMainRecipeSelect() throws Throwable {
        return value_Int(MainRecipeSelect);
    }
    
    public PP_PartConvertPlanOrder setMainRecipeSelect(int value) throws Throwable {
        setValue(MainRecipeSelect, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public PP_PartConvertPlanOrder setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public Long getPlanOrderSOID() throws Throwable {
        return value_Long(PlanOrderSOID);
    }
    
    public PP_PartConvertPlanOrder setPlanOrderSOID(Long value) throws Throwable {
        setValue(PlanOrderSOID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public PP_PartConvertPlanOrder setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public Long getProductOrderTypeID() throws Throwable {
        return value_Long(ProductOrderTypeID);
    }
    
    public PP_PartConvertPlanOrder setProductOrderTypeID(Long value) throws Throwable {
        setValue(ProductOrderTypeID, value);
        return this;
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public PP_PartConvertPlanOrder setProductionVersionID(Long value) throws Throwable {
        setValue(ProductionVersionID, value);
        return this;
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public PP_PartConvertPlanOrder setRoutingID(Long value) throws Throwable {
        setValue(RoutingID, value);
        return this;
    }
    
    public Long getRoutingPrioritySetID() throws Throwable {
        return value_Long(RoutingPrioritySetID);
    }
    
    public PP_PartConvertPlanOrder setRoutingPrioritySetID(Long value) throws Throwable {
        setValue(RoutingPrioritySetID, value);
        return this;
    }
    
    public int getRoutingSelect() throws Throwable {
        return value_Int(RoutingSelect);
    }
    
    public PP_PartConvertPlanOrder setRoutingSelect(int value) throws Throwable {
        setValue(RoutingSelect, value);
        return this;
    }
    
    public PP_PartConvertPlanOrder setSaleOrderItemID(Long value) throws Throwable {
        setValue(SaleOrderItemID, value);
        return this;
    }
    
    public PP_PartConvertPlanOrder setSaleOrderSOID(Long value) throws Throwable {
        setValue(SaleOrderSOID, value);
        return this;
    }
    
    /**
     * Both quantity setters store a BigDecimal as given, with no rounding or range check here.
     */
    public PP_PartConvertPlanOrder setScrapBaseQuantity(BigDecimal value) throws Throwable {
        setValue(ScrapBaseQuantity, value);
        return this;
    }
    
    public PP_PartConvertPlanOrder setTotalBaseQuantity(BigDecimal value) throws Throwable {
        setValue(TotalBaseQuantity, value);
        return this;
    }
    
    /**
     * Loads the full detail set, then returns the cached list itself rather than a copy, so
     * changes to it show up in later reads. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_PlanOrderConvertDtl.class) {
            initEPP_PlanOrderConvertDtls();
            return (List<T>)epp_planOrderConvertDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPP_PlanOrderConvertDtl is accepted, and it is routed to newEPP_PlanOrderConvertDtl, so
     * the new row enters the same cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_PlanOrderConvertDtl.class) {
            return (T)this.newEPP_PlanOrderConvertDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws, so detail rows can't be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_PlanOrderConvertDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports exactly one detail class, which is the one tableEntities and newTableEntity accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_PlanOrderConvertDtl.class);
        return result;
    }
    
}
