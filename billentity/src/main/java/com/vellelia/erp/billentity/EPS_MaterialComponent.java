/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_MaterialComponent(EPS_MaterialComponent)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_MaterialComponent extends AbstractTableEntity {
    /**
     * Table key, which the four-argument constructor uses as the default tableKey.
     */
    public static final String EPS_MaterialComponent = "EPS_MaterialComponent";
    protected EPS_MaterialComponent() {
        super();
    }
    
    /**
     * Binds a row of the parent bill's DataTable and records its owning bill and the key it was
     * found under. getTableEntitie builds its result this way.
     */
    public EPS_MaterialComponent(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without assigning a bill entity, and fixes the table key to
     * EPS_MaterialComponent.
     */
    public EPS_MaterialComponent(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_MaterialComponent;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the PS_MaterialComponent bill key constant as this table's bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_MaterialComponent.PS_MaterialComponent;
    }
    
    /**
     * Each column key's value equals its own name. Material and MaterialID are separate columns,
     * as are Unit and UnitID, and all four are read as Long.
     */
    public static final String AccountID = "AccountID";
    public static final String Activity = "Activity";
    public static final String ActivityID = "ActivityID";
    public static final String BOMDtlOID = "BOMDtlOID";
    public static final String BOMSOID = "BOMSOID";
    public static final String Code = "Code";
    public static final String ComponentCryCurrencyID = "ComponentCryCurrencyID";
    public static final String ComponentCryPrice = "ComponentCryPrice";
    public static final String ComponentCryPriceUnitID = "ComponentCryPriceUnitID";
    public static final String DeliveryDays = "DeliveryDays";
    public static final String GLAccount = "GLAccount";
    public static final String GRProcessDays = "GRProcessDays";
    public static final String IsCostRelevancy = "IsCostRelevancy";
    public static final String IsDeleted = "IsDeleted";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemNo = "ItemNo";
    public static final String Material = "Material";
    public static final String MaterialID = "MaterialID";
    public static final String Name = "Name";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String PickUnitID = "PickUnitID";
    public static final String PlantID = "PlantID";
    public static final String PriceInComponentCurrency = "PriceInComponentCurrency";
    public static final String ProcurementIndicatorID = "ProcurementIndicatorID";
    public static final String ProcurementType = "ProcurementType";
    public static final String PurchaseReqSOID = "PurchaseReqSOID";
    public static final String PurchaseRequisitionBillID = "PurchaseRequisitionBillID";
    public static final String PurchaseRequisitionSOID = "PurchaseRequisitionSOID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String RequirementDate = "RequirementDate";
    public static final String RequirementQuantity = "RequirementQuantity";
    public static final String ReservOrDependReqDtlOID = "ReservOrDependReqDtlOID";
    public static final String ReservOrDependReqSOID = "ReservOrDependReqSOID";
    public static final String ReservationRelevanceOrPReq = "ReservationRelevanceOrPReq";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String Unit = "Unit";
    public static final String UnitID = "UnitID";
    /**
     * Filled once in the static block, with each key mapping to the identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("Activity", Activity);
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("BOMDtlOID", BOMDtlOID);
        key2ColumnNames.put("BOMSOID", BOMSOID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ComponentCryCurrencyID", ComponentCryCurrencyID);
        key2ColumnNames.put("ComponentCryPrice", ComponentCryPrice);
        key2ColumnNames.put("ComponentCryPriceUnitID", ComponentCryPriceUnitID);
        key2ColumnNames.put("DeliveryDays", DeliveryDays);
        key2ColumnNames.put("GLAccount", GLAccount);
        key2ColumnNames.put("GRProcessDays", GRProcessDays);
        key2ColumnNames.put("IsCostRelevancy", IsCostRelevancy);
        key2ColumnNames.put("IsDeleted", IsDeleted);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("Material", Material);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PickUnitID", PickUnitID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceInComponentCurrency", PriceInComponentCurrency);
        key2ColumnNames.put("ProcurementIndicatorID", ProcurementIndicatorID);
        key2ColumnNames.put("ProcurementType", ProcurementType);
        key2ColumnNames.put("PurchaseReqSOID", PurchaseReqSOID);
        key2ColumnNames.put("PurchaseRequisitionBillID", PurchaseRequisitionBillID);
        key2ColumnNames.put("PurchaseRequisitionSOID", PurchaseRequisitionSOID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("RequirementQuantity", RequirementQuantity);
        key2ColumnNames.put("ReservOrDependReqDtlOID", ReservOrDependReqDtlOID);
        key2ColumnNames.put("ReservOrDependReqSOID", ReservOrDependReqSOID);
        key2ColumnNames.put("ReservationRelevanceOrPReq", ReservationRelevanceOrPReq);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("Unit", Unit);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Returns null for any key outside key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The class has getters only, and no setters. Each getter reads the current row's column by
     * name through value_Long, value_Int, value_String or value_BigDecimal.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public Long getBOMDtlOID() throws Throwable {
        return value_Long(BOMDtlOID);
    }
    
    /**
     * ComponentCryPrice and PriceInComponentCurrency are read as BigDecimal. The currency and the
     * price unit are read as Long IDs.
     */
    public Long getComponentCryCurrencyID() throws Throwable {
        return value_Long(ComponentCryCurrencyID);
    }
    
    public BigDecimal getComponentCryPrice() throws Throwable {
        return value_BigDecimal(ComponentCryPrice);
    }
    
    public Long getComponentCryPriceUnitID() throws Throwable {
        return value_Long(ComponentCryPriceUnitID);
    }
    
    /**
     * DeliveryDays and GRProcessDays are read as int through value_Int, not as Long.
     */
    public int getDeliveryDays() throws Throwable {
        return value_Int(DeliveryDays);
    }
    
    public Long getGLAccount() throws Throwable {
        return value_Long(GLAccount);
    }
    
    public int getGRProcessDays() throws Throwable {
        return value_Int(GRProcessDays);
    }
    
    /**
     * IsCostRelevancy is an int column and is returned as an int, not a boolean.
     * ReservationRelevanceOrPReq is handled the same way.
     */
    public int getIsCostRelevancy() throws Throwable {
        return value_Int(IsCostRelevancy);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public String getItemNo() throws Throwable {
        return value_String(ItemNo);
    }
    
    /**
     * Returns the Long held in the Material column. It does not load a material object, and it
     * reads a different column from getMaterialID.
     */
    public Long getMaterial() throws Throwable {
        return value_Long(Material);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPickUnitID() throws Throwable {
        return value_Long(PickUnitID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public BigDecimal getPriceInComponentCurrency() throws Throwable {
        return value_BigDecimal(PriceInComponentCurrency);
    }
    
    public Long getProcurementIndicatorID() throws Throwable {
        return value_Long(ProcurementIndicatorID);
    }
    
    /**
     * ProcurementType is a String column, while ProcurementIndicatorID is a Long ID.
     */
    public String getProcurementType() throws Throwable {
        return value_String(ProcurementType);
    }
    
    /**
     * PurchaseReqSOID and PurchaseRequisitionSOID are separate columns. Only PurchaseReqSOID has a
     * getter here.
     */
    public Long getPurchaseReqSOID() throws Throwable {
        return value_Long(PurchaseReqSOID);
    }
    
    public Long getPurchaseRequisitionBillID() throws Throwable {
        return value_Long(PurchaseRequisitionBillID);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    /**
     * RequirementDate is returned as a Long, like the other dates in these tables.
     */
    public Long getRequirementDate() throws Throwable {
        return value_Long(RequirementDate);
    }
    
    public BigDecimal getRequirementQuantity() throws Throwable {
        return value_BigDecimal(RequirementQuantity);
    }
    
    /**
     * The ReservOrDependReq columns hold a detail OID and a SOID, both returned as Long.
     */
    public Long getReservOrDependReqDtlOID() throws Throwable {
        return value_Long(ReservOrDependReqDtlOID);
    }
    
    public Long getReservOrDependReqSOID() throws Throwable {
        return value_Long(ReservOrDependReqSOID);
    }
    
    public int getReservationRelevanceOrPReq() throws Throwable {
        return value_Int(ReservationRelevanceOrPReq);
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getUnit() throws Throwable {
        return value_Long(Unit);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * The primary ID is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so recorded filters do not carry over.
     */
    public static EPS_MaterialComponent_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_MaterialComponent_Loader(context);
    }
    /**
     * Returns an EntityArrayList tied to the context, parent, key, class and map when a table
     * exists under tableKey. Otherwise it returns an unbound small list from EntityUtil, so the
     * result is never null.
     */
    public static List<EPS_MaterialComponent> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_MaterialComponent> clz, final Map<Long, EPS_MaterialComponent> map) throws Throwable {
        List<EPS_MaterialComponent> result = null;

        // A null from get_impl selects the small-list branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_MaterialComponent>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, when it is empty, or when no row has that OID. When
     * several rows share the OID, the first match is used: indexes {0, 4} give row 0.
     */
    public static EPS_MaterialComponent getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_MaterialComponent result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check avoids filtering an empty table, which therefore also returns null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_MaterialComponent(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
