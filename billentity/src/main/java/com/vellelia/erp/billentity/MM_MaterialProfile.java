/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * MM_MaterialProfile(MM_MaterialProfile)<br>
 * 
 * @author 示例团队
 */
public class MM_MaterialProfile extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which attaches the document every getter
     * reads.
     */
    protected MM_MaterialProfile() {}

    /**
     * Form key checked in parseDocument; the rest are field keys read by the getters.
     */
    public static final String MM_MaterialProfile = "MM_MaterialProfile";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchTypeID = "BatchTypeID";
    public static final String CCIdentityID = "CCIdentityID";
    public static final String CheckingGroupID = "CheckingGroupID";
    public static final String DeliveryUnitID = "DeliveryUnitID";
    public static final String IndustrySectorID = "IndustrySectorID";
    public static final String InspectionInterval = "InspectionInterval";
    public static final String ItemCategoryGroupID = "ItemCategoryGroupID";
    public static final String LoadingGroupID = "LoadingGroupID";
    public static final String MRPCheckingGroupID = "MRPCheckingGroupID";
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
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String SLEDPeriodIndicatorID = "SLEDPeriodIndicatorID";
    public static final String SchedulingMarginKeyID = "SchedulingMarginKeyID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String ValuationClassID = "ValuationClassID";
    
    /**
     * Throws a RuntimeException when IDLookup gives a source key other than MM_MaterialProfile;
     * otherwise returns a new entity over the same document.
     */
    public static MM_MaterialProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_MaterialProfile)) {
            throw new RuntimeException("数据对象不是MM_MaterialProfile(MM_MaterialProfile)的数据对象,无法生成MM_MaterialProfile(MM_MaterialProfile)实体.");
        }
        MM_MaterialProfile result = new MM_MaterialProfile();
        result.document = doc;
        return result;
    }
    
    /**
     * Each ID getter returns the raw Long stored in the field. Only MRPController,
     * SchedulingMarginKey and StorageLocation have extra getters that turn the ID into an object.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public Long getBatchTypeID() throws Throwable {
        return value_Long(BatchTypeID);
    }
    
    public Long getCCIdentityID() throws Throwable {
        return value_Long(CCIdentityID);
    }
    
    public Long getCheckingGroupID() throws Throwable {
        return value_Long(CheckingGroupID);
    }
    
    public Long getDeliveryUnitID() throws Throwable {
        return value_Long(DeliveryUnitID);
    }
    
    public Long getIndustrySectorID() throws Throwable {
        return value_Long(IndustrySectorID);
    }
    
    /**
     * InspectionInterval comes back as text through value_String, not as a number.
     */
    public String getInspectionInterval() throws Throwable {
        return value_String(InspectionInterval);
    }
    
    public Long getItemCategoryGroupID() throws Throwable {
        return value_Long(ItemCategoryGroupID);
    }
    
    public Long getLoadingGroupID() throws Throwable {
        return value_Long(LoadingGroupID);
    }
    
    public Long getMRPCheckingGroupID() throws Throwable {
        return value_Long(MRPCheckingGroupID);
    }
    
    /**
     * An ID equal to 0 yields EPP_MRPController.getInstance() without using the context. Any other
     * ID, say 42, is passed with the document's context to EPP_MRPController.load. The field is
     * read twice, once for the test and once for the load.
     */
    public EPP_MRPController getMRPController() throws Throwable {
        if (value_Long(MRPControllerID) == 0L) {
            return EPP_MRPController.getInstance();
        } else {
            return EPP_MRPController.load(this.document.getContext(), value_Long(MRPControllerID));
        }
    }
    
    /**
     * Returns the raw ID; getMRPController gives the resolved object.
     */
    public Long getMRPControllerID() throws Throwable {
        return value_Long(MRPControllerID);
    }
    
    public Long getMaterialAccAssGroupID() throws Throwable {
        return value_Long(MaterialAccAssGroupID);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public Long getMaterialTypeID() throws Throwable {
        return value_Long(MaterialTypeID);
    }
    
    public Long getOriginGroupID() throws Throwable {
        return value_Long(OriginGroupID);
    }
    
    public Long getPPMRPTypeID() throws Throwable {
        return value_Long(PPMRPTypeID);
    }
    
    /**
     * Read as an int through value_Int, the only int field this entity reads.
     */
    public int getPlannedDeliveryDays() throws Throwable {
        return value_Int(PlannedDeliveryDays);
    }
    
    /**
     * The three planned prices are separate BigDecimal fields read through value_BigDecimal.
     */
    public BigDecimal getPlannedPrice1() throws Throwable {
        return value_BigDecimal(PlannedPrice1);
    }
    
    public BigDecimal getPlannedPrice2() throws Throwable {
        return value_BigDecimal(PlannedPrice2);
    }
    
    public BigDecimal getPlannedPrice3() throws Throwable {
        return value_BigDecimal(PlannedPrice3);
    }
    
    /**
     * PriceDetermination is returned as a BigDecimal, while PriceType is a String.
     */
    public BigDecimal getPriceDetermination() throws Throwable {
        return value_BigDecimal(PriceDetermination);
    }
    
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public Long getSLEDPeriodIndicatorID() throws Throwable {
        return value_Long(SLEDPeriodIndicatorID);
    }
    
    /**
     * Same resolution as getMRPController: ID 0 gives EPP_SchedulingMarginKey.getInstance(), and
     * any other ID is loaded with the document's context.
     */
    public EPP_SchedulingMarginKey getSchedulingMarginKey() throws Throwable {
        if (value_Long(SchedulingMarginKeyID) == 0L) {
            return EPP_SchedulingMarginKey.getInstance();
        } else {
            return EPP_SchedulingMarginKey.load(this.document.getContext(), value_Long(SchedulingMarginKeyID));
        }
    }
    
    public Long getSchedulingMarginKeyID() throws Throwable {
        return value_Long(SchedulingMarginKeyID);
    }
    
    /**
     * ID 0 gives BK_StorageLocation.getInstance(); otherwise the storage location with that ID is
     * loaded through the document's context.
     */
    public BK_StorageLocation getStorageLocation() throws Throwable {
        if (value_Long(StorageLocationID) == 0L) {
            return BK_StorageLocation.getInstance();
        } else {
            return BK_StorageLocation.load(this.document.getContext(), value_Long(StorageLocationID));
        }
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    /**
     * This form has no detail tables: each table method throws and the list of table classes is
     * empty.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Static and independent of any instance; each call returns a new MM_MaterialProfile_Loader
     * bound to the given context.
     */
    public static MM_MaterialProfile_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_MaterialProfile_Loader(context);
    }
    
}
