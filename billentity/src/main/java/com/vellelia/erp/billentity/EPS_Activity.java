/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_Activity(EPS_Activity)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_Activity extends AbstractTableEntity {
    /**
     * Table key, used as the default tableKey by the four-argument constructor and as the table
     * name in load and in the loader.
     */
    public static final String EPS_Activity = "EPS_Activity";
    /**
     * Holder class: the JVM initializes it on the first access from getInstance, so INSTANCE is
     * created lazily and only once.
     */
    private static class LazyHolder {
        private static final EPS_Activity INSTANCE = new EPS_Activity();
    }

    /**
     * Returns the shared instance built by the protected no-argument constructor. That instance is
     * given no context, data or row, so it is not tied to any record.
     */
    public static EPS_Activity getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPS_Activity() {
        super();
    }
    
    /**
     * Used for rows that live inside a bill document. It records the owning billEntity and the
     * caller's tableKey, which may differ from EPS_Activity. getTableEntitie builds its result
     * with this constructor.
     */
    public EPS_Activity(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for standalone rows with no owning bill; tableKey is fixed to EPS_Activity. The loader,
     * parseRowset and load all use this form.
     */
    public EPS_Activity(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_Activity;
    }
    
    /**
     * Wraps one row without reading it; the caller supplies the OID that goes with rowIndex.
     */
    public static EPS_Activity parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPS_Activity(context, data, oid, rowIndex);
    }
    
    /**
     * Converts every row of data into an entity. A null table returns null, while an empty table
     * returns an empty list.
     */
    public static List<EPS_Activity> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPS_Activity> result = new ArrayList<EPS_Activity>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read from each row by the system OID key. Example: a two-row table yields
            // entities for rows 0 and 1, both backed by the same data.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPS_Activity resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Only the six-argument constructor assigns billEntity in this class. Instances built any
     * other way return whatever the inherited field holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is taken from PS_Activity, whereas the shift sequence table reports
     * none.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_Activity.PS_Activity;
    }
    
    /**
     * Each field key constant equals its own name. The getters, key2ColumnNames, the loader's
     * filters and its orderBy all use these strings as column names.
     */
    public static final String ActivityCategory = "ActivityCategory";
    public static final String ActivityNo = "ActivityNo";
    public static final String ActivityQuantity = "ActivityQuantity";
    public static final String ActivityType = "ActivityType";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String Amount = "Amount";
    public static final String BaseMeasureUnitID = "BaseMeasureUnitID";
    public static final String BaseSystemStatus = "BaseSystemStatus";
    public static final String BaseUnitofMeasure = "BaseUnitofMeasure";
    public static final String BusinessArea = "BusinessArea";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CalculationKey = "CalculationKey";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControlCodeID = "ControlCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String Cost2ElementID = "Cost2ElementID";
    public static final String CostElement = "CostElement";
    public static final String CostElementID = "CostElementID";
    public static final String CostingSheetID = "CostingSheetID";
    public static final String CurrencyID = "CurrencyID";
    public static final String EarliestScheduledStartDate = "EarliestScheduledStartDate";
    public static final String ExternalCostElementID = "ExternalCostElementID";
    public static final String ExternalPlantID = "ExternalPlantID";
    public static final String FullStatusText = "FullStatusText";
    public static final String FunctionalArea = "FunctionalArea";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String LatestScheduledStartDate = "LatestScheduledStartDate";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String Money = "Money";
    public static final String Name = "Name";
    public static final String Network = "Network";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String ObjectClass = "ObjectClass";
    public static final String ObjectCurrencyID = "ObjectCurrencyID";
    public static final String OverheadKeyID = "OverheadKeyID";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String ProfitCenter = "ProfitCenter";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProjectID = "ProjectID";
    public static final String PurchaseRequisitionSOID = "PurchaseRequisitionSOID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String ReferencePoint4BOMTransferID = "ReferencePoint4BOMTransferID";
    public static final String ResRelevanceORGenOFPurchaseReq = "ResRelevanceORGenOFPurchaseReq";
    public static final String ServiceCostElementID = "ServiceCostElementID";
    public static final String Unit = "Unit";
    public static final String UnitID = "UnitID";
    public static final String WBSElement = "WBSElement";
    public static final String WBSElementID = "WBSElementID";
    public static final String Work = "Work";
    public static final String WorkCenter = "WorkCenter";
    public static final String WorkCenterID = "WorkCenterID";
    public static final String Workload = "Workload";
    /**
     * Filled once in the static initializer with every field key, each mapped to the identical
     * column name. EPS_Activity_Loader.orderBy reads it to turn a field key into a column.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityCategory", ActivityCategory);
        key2ColumnNames.put("ActivityNo", ActivityNo);
        key2ColumnNames.put("ActivityQuantity", ActivityQuantity);
        key2ColumnNames.put("ActivityType", ActivityType);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("Amount", Amount);
        key2ColumnNames.put("BaseMeasureUnitID", BaseMeasureUnitID);
        key2ColumnNames.put("BaseSystemStatus", BaseSystemStatus);
        key2ColumnNames.put("BaseUnitofMeasure", BaseUnitofMeasure);
        key2ColumnNames.put("BusinessArea", BusinessArea);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CalculationKey", CalculationKey);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControlCodeID", ControlCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("Cost2ElementID", Cost2ElementID);
        key2ColumnNames.put("CostElement", CostElement);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CostingSheetID", CostingSheetID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("EarliestScheduledStartDate", EarliestScheduledStartDate);
        key2ColumnNames.put("ExternalCostElementID", ExternalCostElementID);
        key2ColumnNames.put("ExternalPlantID", ExternalPlantID);
        key2ColumnNames.put("FullStatusText", FullStatusText);
        key2ColumnNames.put("FunctionalArea", FunctionalArea);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("LatestScheduledStartDate", LatestScheduledStartDate);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("Network", Network);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectClass", ObjectClass);
        key2ColumnNames.put("ObjectCurrencyID", ObjectCurrencyID);
        key2ColumnNames.put("OverheadKeyID", OverheadKeyID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("ProfitCenter", ProfitCenter);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("PurchaseRequisitionSOID", PurchaseRequisitionSOID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("ReferencePoint4BOMTransferID", ReferencePoint4BOMTransferID);
        key2ColumnNames.put("ResRelevanceORGenOFPurchaseReq", ResRelevanceORGenOFPurchaseReq);
        key2ColumnNames.put("ServiceCostElementID", ServiceCostElementID);
        key2ColumnNames.put("Unit", Unit);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WBSElement", WBSElement);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("Work", Work);
        key2ColumnNames.put("WorkCenter", WorkCenter);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
        key2ColumnNames.put("Workload", Workload);
    }

    /**
     * Returns the column name for a field key, or null for a key missing from key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read through value_Int into a primitive int, so this getter cannot return null.
     * getBaseSystemStatus and getResRelevanceORGenOFPurchaseReq return int in the same way.
     */
    public int getActivityCategory() throws Throwable {
        return value_Int(ActivityCategory);
    }
    
    public String getActivityNo() throws Throwable {
        return value_String(ActivityNo);
    }
    
    /**
     * Decimal columns go through value_BigDecimal; Amount, Money, Price, Work and Workload are
     * read the same way.
     */
    public BigDecimal getActivityQuantity() throws Throwable {
        return value_BigDecimal(ActivityQuantity);
    }
    
    /**
     * ActivityType and ActivityTypeID are separate columns, both read as Long, and each getter
     * reads only its own column. The same pairing exists for BusinessArea, CostElement,
     * FunctionalArea, Network, ProfitCenter, Unit, WBSElement and WorkCenter.
     */
    public Long getActivityType() throws Throwable {
        return value_Long(ActivityType);
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public BigDecimal getAmount() throws Throwable {
        return value_BigDecimal(Amount);
    }
    
    public Long getBaseMeasureUnitID() throws Throwable {
        return value_Long(BaseMeasureUnitID);
    }
    
    public int getBaseSystemStatus() throws Throwable {
        return value_Int(BaseSystemStatus);
    }
    
    /**
     * BaseUnitofMeasure and BaseMeasureUnitID are also two distinct Long columns.
     */
    public Long getBaseUnitofMeasure() throws Throwable {
        return value_Long(BaseUnitofMeasure);
    }
    
    public Long getBusinessArea() throws Throwable {
        return value_Long(BusinessArea);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * CalculationKey, Code, FullStatusText, Name, ObjectClass and ActivityNo are the only columns
     * read as String here.
     */
    public String getCalculationKey() throws Throwable {
        return value_String(CalculationKey);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Code is also one of the loader's filter columns, with an equality form and an operator form.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControlCodeID() throws Throwable {
        return value_Long(ControlCodeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * Cost2ElementID, CostElementID, ExternalCostElementID and ServiceCostElementID are four
     * independent Long columns.
     */
    public Long getCost2ElementID() throws Throwable {
        return value_Long(Cost2ElementID);
    }
    
    public Long getCostElement() throws Throwable {
        return value_Long(CostElement);
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public Long getCostingSheetID() throws Throwable {
        return value_Long(CostingSheetID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * EarliestScheduledStartDate and LatestScheduledStartDate are read through value_Long. Callers
     * therefore receive a Long and must do any date conversion themselves.
     */
    public Long getEarliestScheduledStartDate() throws Throwable {
        return value_Long(EarliestScheduledStartDate);
    }
    
    public Long getExternalCostElementID() throws Throwable {
        return value_Long(ExternalCostElementID);
    }
    
    public Long getExternalPlantID() throws Throwable {
        return value_Long(ExternalPlantID);
    }
    
    public String getFullStatusText() throws Throwable {
        return value_String(FullStatusText);
    }
    
    public Long getFunctionalArea() throws Throwable {
        return value_Long(FunctionalArea);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public Long getLatestScheduledStartDate() throws Throwable {
        return value_Long(LatestScheduledStartDate);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getNetwork() throws Throwable {
        return value_Long(Network);
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    /**
     * primaryID delegates here, so the OID column is the entity's primary id.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectClass() throws Throwable {
        return value_String(ObjectClass);
    }
    
    public Long getObjectCurrencyID() throws Throwable {
        return value_Long(ObjectCurrencyID);
    }
    
    public Long getOverheadKeyID() throws Throwable {
        return value_Long(OverheadKeyID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public Long getProfitCenter() throws Throwable {
        return value_Long(ProfitCenter);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * PurchaseRequisitionSOID can also be filtered in the loader with a caller-chosen operator.
     */
    public Long getPurchaseRequisitionSOID() throws Throwable {
        return value_Long(PurchaseRequisitionSOID);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public Long getReferencePoint4BOMTransferID() throws Throwable {
        return value_Long(ReferencePoint4BOMTransferID);
    }
    
    public int getResRelevanceORGenOFPurchaseReq() throws Throwable {
        return value_Int(ResRelevanceORGenOFPurchaseReq);
    }
    
    public Long getServiceCostElementID() throws Throwable {
        return value_Long(ServiceCostElementID);
    }
    
    public Long getUnit() throws Throwable {
        return value_Long(Unit);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getWBSElement() throws Throwable {
        return value_Long(WBSElement);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public BigDecimal getWork() throws Throwable {
        return value_BigDecimal(Work);
    }
    
    public Long getWorkCenter() throws Throwable {
        return value_Long(WorkCenter);
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public BigDecimal getWorkload() throws Throwable {
        return value_BigDecimal(Workload);
    }
    
    /**
     * Returns the OID column value as this entity's primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so filters and orderings never carry over between
     * queries.
     */
    public static EPS_Activity_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_Activity_Loader(context);
    }
    
    /**
     * Looks up one row by primary value, with no loader filters involved. A null or zero-row table
     * goes to throwTableEntityNotNullError together with the requested key.
     */
    public static EPS_Activity load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_Activity, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_Activity.class, primaryValue);
        }
        // Row 0 is wrapped with the given primaryValue as its OID rather than an OID read from the
        // row. Example: load(ctx, 42L) yields an entity whose oid is 42.
        return new EPS_Activity(context, data, primaryValue, 0);
    }

    /**
     * Builds the row list for table tableKey of a bill's document; parent.document must be
     * non-null.
     */
    public static List<EPS_Activity> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_Activity> clz, final Map<Long, EPS_Activity> map) throws Throwable {
        List<EPS_Activity> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A present table, even one with no rows, is wrapped in an EntityArrayList bound to
        // context, parent, tableKey, clz and map. A missing table yields an empty list from
        // EntityUtil.newSmallArrayList, so this method does not return null.
        if (curRst != null) {
            result = new EntityArrayList<EPS_Activity>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row with the given OID in table tableKey of the parent document. It returns
     * null when the table is missing or empty, or when no row matches.
     */
    public static EPS_Activity getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_Activity result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID equals oid, and only the first is
            // used. Example: a match at rows [3] builds an entity for row 3 that carries parent
            // and tableKey.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_Activity(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
