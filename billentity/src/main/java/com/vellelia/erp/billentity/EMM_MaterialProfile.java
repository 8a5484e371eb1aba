/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_MaterialProfile(EMM_MaterialProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialProfile extends AbstractTableEntity {
    /**
     * Table key, stored as tableKey by the public constructor and used by the static load.
     */
    public static final String EMM_MaterialProfile = "EMM_MaterialProfile";
    protected EMM_MaterialProfile() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with oid as its key. No bill entity is assigned, and tableKey is
     * fixed.
     */
    public EMM_MaterialProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MaterialProfile;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null bill key: this table is read on its own rather than through a bill.
        return null;
    }
    
    /**
     * Column constants. Each equals its own name and is also its key in key2ColumnNames.
     */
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
    public static final String OID = "OID";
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
     * Read by getColumnNameByKey. A key not put here gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchTypeID", BatchTypeID);
        key2ColumnNames.put("CCIdentityID", CCIdentityID);
        key2ColumnNames.put("CheckingGroupID", CheckingGroupID);
        key2ColumnNames.put("DeliveryUnitID", DeliveryUnitID);
        key2ColumnNames.put("IndustrySectorID", IndustrySectorID);
        key2ColumnNames.put("InspectionInterval", InspectionInterval);
        key2ColumnNames.put("ItemCategoryGroupID", ItemCategoryGroupID);
        key2ColumnNames.put("LoadingGroupID", LoadingGroupID);
        key2ColumnNames.put("MRPCheckingGroupID", MRPCheckingGroupID);
        key2ColumnNames.put("MRPControllerID", MRPControllerID);
        key2ColumnNames.put("MaterialAccAssGroupID", MaterialAccAssGroupID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialTypeID", MaterialTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OriginGroupID", OriginGroupID);
        key2ColumnNames.put("PPMRPTypeID", PPMRPTypeID);
        key2ColumnNames.put("PlannedDeliveryDays", PlannedDeliveryDays);
        key2ColumnNames.put("PlannedPrice1", PlannedPrice1);
        key2ColumnNames.put("PlannedPrice2", PlannedPrice2);
        key2ColumnNames.put("PlannedPrice3", PlannedPrice3);
        key2ColumnNames.put("PriceDetermination", PriceDetermination);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("SLEDPeriodIndicatorID", SLEDPeriodIndicatorID);
        key2ColumnNames.put("SchedulingMarginKeyID", SchedulingMarginKeyID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * All getters read the wrapped row through the base value_ methods. This class has no setters,
     * so it only reads.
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
     * InspectionInterval is read as an int, while most columns here are Long IDs.
     */
    public int getInspectionInterval() throws Throwable {
        return value_Int(InspectionInterval);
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
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOriginGroupID() throws Throwable {
        return value_Long(OriginGroupID);
    }
    
    public Long getPPMRPTypeID() throws Throwable {
        return value_Long(PPMRPTypeID);
    }
    
    /**
     * PlannedDeliveryDays is an int column, which means whole days.
     */
    public int getPlannedDeliveryDays() throws Throwable {
        return value_Int(PlannedDeliveryDays);
    }
    
    /**
     * PlannedPrice1, PlannedPrice2 and PlannedPrice3 are three separate BigDecimal columns, and
     * each is read on its own.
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
     * PriceDetermination is an int column, while PriceType below is read as a String. The two are
     * not derived from each other here.
     */
    public int getPriceDetermination() throws Throwable {
        return value_Int(PriceDetermination);
    }
    
    /**
     * The only String column in this class.
     */
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public Long getSLEDPeriodIndicatorID() throws Throwable {
        return value_Long(SLEDPeriodIndicatorID);
    }
    
    public Long getSchedulingMarginKeyID() throws Throwable {
        return value_Long(SchedulingMarginKeyID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the wrapped row.
        return getOID();
    }
    
    
    /**
     * Loads the row whose primary value is primaryValue. It throws the not-null error, passing
     * along the key, when nothing is found. There is no loader class for this table, so this is
     * the lookup path.
     */
    public static EMM_MaterialProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_MaterialProfile, primaryValue);
        // A null table and an empty one both count as not found.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_MaterialProfile.class, primaryValue);
        }
        // Wraps row 0, using primaryValue as the entity's oid instead of reading it from the row.
        return new EMM_MaterialProfile(context, data, primaryValue, 0);
    }

}
