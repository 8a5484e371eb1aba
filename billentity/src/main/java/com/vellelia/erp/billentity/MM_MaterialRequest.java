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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * MM_MaterialRequest(MM_MaterialRequest)<br>
 * 
 * @author 示例团队
 */
public class MM_MaterialRequest extends AbstractBillEntity {
    /**
     * Protected so that callers obtain instances through parseDocument, which attaches the
     * document the setters and row loaders need.
     */
    protected MM_MaterialRequest() {}

    /**
     * Form key that parseDocument compares with the document's source key. The constants after it
     * are field keys passed to setValue.
     */
    public static final String MM_MaterialRequest = "MM_MaterialRequest";
    public static final String BatchTypeID = "BatchTypeID";
    public static final String CCIdentityID = "CCIdentityID";
    public static final String CheckingGroupID = "CheckingGroupID";
    public static final String Dtl_CheckingGroupID = "Dtl_CheckingGroupID";
    public static final String IndustrySectorID = "IndustrySectorID";
    public static final String InspectionInterval = "InspectionInterval";
    public static final String ItemCategoryGroupID = "ItemCategoryGroupID";
    public static final String LoadingGroupID = "LoadingGroupID";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MaterialAccAssGroupID = "MaterialAccAssGroupID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialTypeID = "MaterialTypeID";
    public static final String OriginGroupID = "OriginGroupID";
    public static final String PPMRPTypeID = "PPMRPTypeID";
    public static final String PlannedDeliveryDays = "PlannedDeliveryDays";
    public static final String PlannedPrice1 = "PlannedPrice1";
    public static final String PlannedPrice2 = "PlannedPrice2";
    public static final String PlannedPrice3 = "PlannedPrice3";
    public static final String PriceDetermination = "PriceDetermination";
    public static final String PriceType = "PriceType";
    public static final String ProductStorageLocationID = "ProductStorageLocationID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String SLEDPeriodIndicatorID = "SLEDPeriodIndicatorID";
    public static final String SchedulingMarginKeyID = "SchedulingMarginKeyID";
    public static final String UnitID = "UnitID";
    public static final String ValuationClassID = "ValuationClassID";
    /**
     * Cached detail rows, null until initESA_MaterialRequestDetails runs. tableEntities hands out
     * this list itself, while esa_materialRequestDetails() hands out a copy.
     */
    private List<ESA_MaterialRequestDetail> esa_materialRequestDetails;
    /**
     * Rows that deleteALLTmp removes from the detail list before dropping this list; it stays null
     * until something assigns it.
     */
    private List<ESA_MaterialRequestDetail> esa_materialRequestDetail_tmp;
    /**
     * Map from a Long row key to its detail entity. It is created fresh and passed to
     * getTableEntities together with the list.
     */
    private Map<Long, ESA_MaterialRequestDetail> esa_materialRequestDetailMap;
    /**
     * Guard so the detail table is read from the document once. It is set only after
     * getTableEntities returns, so an exception there leaves it false and the next call tries
     * again.
     */
    private boolean esa_materialRequestDetail_init;
    
    /**
     * Returns at once after the first successful load. Otherwise it builds a new map and fills the
     * list from the document's context, using this entity as the owner.
     */
    public void initESA_MaterialRequestDetails() throws Throwable {
        if (esa_materialRequestDetail_init) {
            return;
        }
        esa_materialRequestDetailMap = new HashMap<>();
        esa_materialRequestDetails = ESA_MaterialRequestDetail.getTableEntities(this.document.getContext(), this, ESA_MaterialRequestDetail.ESA_MaterialRequestDetail, ESA_MaterialRequestDetail.class, esa_materialRequestDetailMap);
        esa_materialRequestDetail_init = true;
    }
    
    /**
     * Accepts the document only if its form's source key equals MM_MaterialRequest; for example, a
     * document of the MM_Material_Query form throws a RuntimeException. The new entity only wraps
     * the document, and no rows are read until a row accessor is called.
     */
    public static MM_MaterialRequest parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_MaterialRequest)) {
            throw new RuntimeException("数据对象不是MM_MaterialRequest(MM_MaterialRequest)的数据对象,无法生成MM_MaterialRequest(MM_MaterialRequest)实体.");
        }
        MM_MaterialRequest result = new MM_MaterialRequest();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list is loaded and the temporary list holds at least one row. removeAll
     * drops every element equal to any temporary row, and the temporary list is then cleared and
     * set to null, so a second call does nothing.
     */
    private void deleteALLTmp() {
        if (esa_materialRequestDetails != null && esa_materialRequestDetail_tmp != null && esa_materialRequestDetail_tmp.size() > 0) {
            esa_materialRequestDetails.removeAll(esa_materialRequestDetail_tmp);
            esa_materialRequestDetail_tmp.clear();
            esa_materialRequestDetail_tmp = null;
        }
    }
    
    /**
     * Removes temporary rows before loading, then returns a new ArrayList. Adding to or removing
     * from the result leaves the cache unchanged, though the row objects themselves are shared.
     */
    public List<ESA_MaterialRequestDetail> esa_materialRequestDetails() throws Throwable {
        deleteALLTmp();
        initESA_MaterialRequestDetails();
        return new ArrayList<ESA_MaterialRequestDetail>(esa_materialRequestDetails);
    }
    
    /**
     * Each setter writes the value into the named field of the row identified by oid through
     * setValue and returns this so calls chain, e.g. setBatchTypeID(oid, 5L).setUnitID(oid, 7L).
     */
    public MM_MaterialRequest setBatchTypeID(Long oid, Long value) throws Throwable {
        setValue(BatchTypeID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setCCIdentityID(Long oid, Long value) throws Throwable {
        setValue(CCIdentityID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setCheckingGroupID(Long oid, Long value) throws Throwable {
        setValue(CheckingGroupID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setDtl_CheckingGroupID(Long oid, Long value) throws Throwable {
        setValue(Dtl_CheckingGroupID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setIndustrySectorID(Long oid, Long value) throws Throwable {
        setValue(IndustrySectorID, oid, value);
        return this;
    }
    
    /**
     * Takes a String, unlike the neighbouring ID setters, which take Long.
     */
    public MM_MaterialRequest setInspectionInterval(Long oid, String value) throws Throwable {
        setValue(InspectionInterval, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setItemCategoryGroupID(Long oid, Long value) throws Throwable {
        setValue(ItemCategoryGroupID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setLoadingGroupID(Long oid, Long value) throws Throwable {
        setValue(LoadingGroupID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setMRPControllerID(Long oid, Long value) throws Throwable {
        setValue(MRPControllerID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setMaterialAccAssGroupID(Long oid, Long value) throws Throwable {
        setValue(MaterialAccAssGroupID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setMaterialGroupID(Long oid, Long value) throws Throwable {
        setValue(MaterialGroupID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setMaterialTypeID(Long oid, Long value) throws Throwable {
        setValue(MaterialTypeID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setOriginGroupID(Long oid, Long value) throws Throwable {
        setValue(OriginGroupID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setPPMRPTypeID(Long oid, Long value) throws Throwable {
        setValue(PPMRPTypeID, oid, value);
        return this;
    }
    
    /**
     * The int is boxed to Integer when passed to setValue.
     */
    public MM_MaterialRequest setPlannedDeliveryDays(Long oid, int value) throws Throwable {
        setValue(PlannedDeliveryDays, oid, value);
        return this;
    }
    
    /**
     * The three planned prices and PriceDetermination take BigDecimal, so scale and precision are
     * passed through as given.
     */
    public MM_MaterialRequest setPlannedPrice1(Long oid, BigDecimal value) throws Throwable {
        setValue(PlannedPrice1, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setPlannedPrice2(Long oid, BigDecimal value) throws Throwable {
        setValue(PlannedPrice2, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setPlannedPrice3(Long oid, BigDecimal value) throws Throwable {
        setValue(PlannedPrice3, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setPriceDetermination(Long oid, BigDecimal value) throws Throwable {
        setValue(PriceDetermination, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setPriceType(Long oid, String value) throws Throwable {
        setValue(PriceType, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setProductStorageLocationID(Long oid, Long value) throws Throwable {
        setValue(ProductStorageLocationID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setPurchasingGroupID(Long oid, Long value) throws Throwable {
        setValue(PurchasingGroupID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setSLEDPeriodIndicatorID(Long oid, Long value) throws Throwable {
        setValue(SLEDPeriodIndicatorID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setSchedulingMarginKeyID(Long oid, Long value) throws Throwable {
        setValue(SchedulingMarginKeyID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setUnitID(Long oid, Long value) throws Throwable {
        setValue(UnitID, oid, value);
        return this;
    }
    
    public MM_MaterialRequest setValuationClassID(Long oid, Long value) throws Throwable {
        setValue(ValuationClassID, oid, value);
        return this;
    }
    
    /**
     * Only the detail class is recognised. It triggers the lazy load and returns the cached list
     * itself, so changes made by the caller alter this entity's rows. Any other class throws a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESA_MaterialRequestDetail.class) {
            initESA_MaterialRequestDetails();
            return (List<T>)esa_materialRequestDetails;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Throws for the detail class as well as for every other class, so no row can be created
        // through this entity.
        if (tableEntityClass == ESA_MaterialRequestDetail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws for every table entity, whether it is a detail row or not.
        if (tableEntity instanceof ESA_MaterialRequestDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single table class this entity knows, in a list sized for one element.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESA_MaterialRequestDetail.class);
        return result;
    }
    
}
