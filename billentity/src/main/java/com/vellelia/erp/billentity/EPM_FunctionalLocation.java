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
 * EPM_FunctionalLocation(EPM_FunctionalLocation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_FunctionalLocation extends AbstractTableEntity {
    /**
     * Table key of this entity; it is used as tableKey for standalone rows, by load to fetch data,
     * and by the loader as its table.
     */
    public static final String EPM_FunctionalLocation = "EPM_FunctionalLocation";
    protected EPM_FunctionalLocation() {
        super();
    }
    
    /**
     * Bill-bound row: keeps the owning bill for getBillEntity and uses the caller's tableKey, the
     * key under which the parent document holds the table.
     */
    public EPM_FunctionalLocation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row: tableKey is fixed to EPM_FunctionalLocation and billEntity is not assigned
     * here.
     */
    public EPM_FunctionalLocation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_FunctionalLocation;
    }
    
    /**
     * Wraps one row of data without reading it; oid is taken as given and is not compared with the
     * row's own OID.
     */
    public static EPM_FunctionalLocation parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPM_FunctionalLocation(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity in row order, all sharing the same DataTable, and
     * takes each oid from the row's OID system column. A null table gives null and an empty one an
     * empty list; for example, 3 rows give 3 entities at indexes 0, 1 and 2.
     */
    public static List<EPM_FunctionalLocation> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPM_FunctionalLocation> result = new ArrayList<EPM_FunctionalLocation>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPM_FunctionalLocation resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same conversion with a null context, so the resulting entities carry no RichDocumentContext.
     */
    public static List<EPM_FunctionalLocation> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key reported for this table is the one of the PM_FunctionalLocation form.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_FunctionalLocation.PM_FunctionalLocation;
    }
    
    public static final String ABCIndicatorID = "ABCIndicatorID";
    public static final String AssetID = "AssetID";
    public static final String BussinessAreaID = "BussinessAreaID";
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String ConstMon = "ConstMon";
    public static final String ConstYear = "ConstYear";
    public static final String CostCenterID = "CostCenterID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FunctionalLocationCode = "FunctionalLocationCode";
    public static final String IsEquipmentInstallAllowed = "IsEquipmentInstallAllowed";
    public static final String IsEquipmentInstallationAllwd = "IsEquipmentInstallationAllwd";
    public static final String IsSingleInstallation = "IsSingleInstallation";
    public static final String LocationID = "LocationID";
    public static final String MainWorkCenterID = "MainWorkCenterID";
    public static final String MaintPlantID = "MaintPlantID";
    public static final String Manufacturer = "Manufacturer";
    public static final String ManufacturerCountryID = "ManufacturerCountryID";
    public static final String ModelNumber = "ModelNumber";
    public static final String Name = "Name";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String OrgCompanyCodeID = "OrgCompanyCodeID";
    public static final String Orig4IsEquipmentInstallAllowed = "Orig4IsEquipmentInstallAllowed";
    public static final String Orig4IsSingleInstallation = "Orig4IsSingleInstallation";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String PlantSectionID = "PlantSectionID";
    public static final String Position = "Position";
    public static final String PurchaseCurrencyID = "PurchaseCurrencyID";
    public static final String PurchaseDate = "PurchaseDate";
    public static final String PurchaseMoney = "PurchaseMoney";
    public static final String ReferenceLocationSOID = "ReferenceLocationSOID";
    public static final String Room = "Room";
    public static final String SortField = "SortField";
    public static final String StatusText = "StatusText";
    public static final String SupFunctionalLocationSOID = "SupFunctionalLocationSOID";
    public static final String TechnicalObjectID = "TechnicalObjectID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Each key maps to the same column name; getColumnNameByKey returns null for a key not listed,
     * so every new column constant also needs an entry in this block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ABCIndicatorID", ABCIndicatorID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BussinessAreaID", BussinessAreaID);
        key2ColumnNames.put("CatalogProfileID", CatalogProfileID);
        key2ColumnNames.put("ConstMon", ConstMon);
        key2ColumnNames.put("ConstYear", ConstYear);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FunctionalLocationCode", FunctionalLocationCode);
        key2ColumnNames.put("IsEquipmentInstallAllowed", IsEquipmentInstallAllowed);
        key2ColumnNames.put("IsEquipmentInstallationAllwd", IsEquipmentInstallationAllwd);
        key2ColumnNames.put("IsSingleInstallation", IsSingleInstallation);
        key2ColumnNames.put("LocationID", LocationID);
        key2ColumnNames.put("MainWorkCenterID", MainWorkCenterID);
        key2ColumnNames.put("MaintPlantID", MaintPlantID);
        key2ColumnNames.put("Manufacturer", Manufacturer);
        key2ColumnNames.put("ManufacturerCountryID", ManufacturerCountryID);
        key2ColumnNames.put("ModelNumber", ModelNumber);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrgCompanyCodeID", OrgCompanyCodeID);
        key2ColumnNames.put("Orig4IsEquipmentInstallAllowed", Orig4IsEquipmentInstallAllowed);
        key2ColumnNames.put("Orig4IsSingleInstallation", Orig4IsSingleInstallation);
        key2ColumnNames.put("PlannerGroupID", PlannerGroupID);
        key2ColumnNames.put("PlanningPlantID", PlanningPlantID);
        key2ColumnNames.put("PlantSectionID", PlantSectionID);
        key2ColumnNames.put("Position", Position);
        key2ColumnNames.put("PurchaseCurrencyID", PurchaseCurrencyID);
        key2ColumnNames.put("PurchaseDate", PurchaseDate);
        key2ColumnNames.put("PurchaseMoney", PurchaseMoney);
        key2ColumnNames.put("ReferenceLocationSOID", ReferenceLocationSOID);
        key2ColumnNames.put("Room", Room);
        key2ColumnNames.put("SortField", SortField);
        key2ColumnNames.put("StatusText", StatusText);
        key2ColumnNames.put("SupFunctionalLocationSOID", SupFunctionalLocationSOID);
        key2ColumnNames.put("TechnicalObjectID", TechnicalObjectID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    /**
     * Unknown keys return null from HashMap.get rather than raising an error.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row by column name: ID-like columns come back as Long and text
     * columns as String.
     */
    public Long getABCIndicatorID() throws Throwable {
        return value_Long(ABCIndicatorID);
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public Long getBussinessAreaID() throws Throwable {
        return value_Long(BussinessAreaID);
    }
    
    public Long getCatalogProfileID() throws Throwable {
        return value_Long(CatalogProfileID);
    }
    
    public String getConstMon() throws Throwable {
        return value_String(ConstMon);
    }
    
    /**
     * ConstYear and the Is... flags are read as primitive int through value_Int, while ConstMon is
     * read as a String.
     */
    public int getConstYear() throws Throwable {
        return value_Int(ConstYear);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getFunctionalLocationCode() throws Throwable {
        return value_String(FunctionalLocationCode);
    }
    
    /**
     * IsEquipmentInstallAllowed and IsEquipmentInstallationAllwd are separate columns with
     * separate getters; reading one never consults the other.
     */
    public int getIsEquipmentInstallAllowed() throws Throwable {
        return value_Int(IsEquipmentInstallAllowed);
    }
    
    public int getIsEquipmentInstallationAllwd() throws Throwable {
        return value_Int(IsEquipmentInstallationAllwd);
    }
    
    public int getIsSingleInstallation() throws Throwable {
        return value_Int(IsSingleInstallation);
    }
    
    public Long getLocationID() throws Throwable {
        return value_Long(LocationID);
    }
    
    public Long getMainWorkCenterID() throws Throwable {
        return value_Long(MainWorkCenterID);
    }
    
    public Long getMaintPlantID() throws Throwable {
        return value_Long(MaintPlantID);
    }
    
    public String getManufacturer() throws Throwable {
        return value_String(Manufacturer);
    }
    
    public Long getManufacturerCountryID() throws Throwable {
        return value_Long(ManufacturerCountryID);
    }
    
    public String getModelNumber() throws Throwable {
        return value_String(ModelNumber);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrgCompanyCodeID() throws Throwable {
        return value_Long(OrgCompanyCodeID);
    }
    
    /**
     * Orig4IsEquipmentInstallAllowed is read and written as a String, whereas
     * IsEquipmentInstallAllowed is read as an int, so copying a value between them needs an
     * explicit conversion.
     */
    public String getOrig4IsEquipmentInstallAllowed() throws Throwable {
        return value_String(Orig4IsEquipmentInstallAllowed);
    }
    
    public EPM_FunctionalLocation setOrig4IsEquipmentInstallAllowed(String value) throws Throwable {
        valueByColumnName(Orig4IsEquipmentInstallAllowed, value);
        return this;
    }
    
    /**
     * Orig4IsSingleInstallation has a setter only; it writes a String and returns this for
     * chaining.
     */
    public EPM_FunctionalLocation setOrig4IsSingleInstallation(String value) throws Throwable {
        valueByColumnName(Orig4IsSingleInstallation, value);
        return this;
    }
    
    public Long getPlannerGroupID() throws Throwable {
        return value_Long(PlannerGroupID);
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public Long getPlantSectionID() throws Throwable {
        return value_Long(PlantSectionID);
    }
    
    public String getPosition() throws Throwable {
        return value_String(Position);
    }
    
    public Long getPurchaseCurrencyID() throws Throwable {
        return value_Long(PurchaseCurrencyID);
    }
    
    /**
     * PurchaseDate is read as a Long, not as a date type, so any date conversion happens outside
     * this getter.
     */
    public Long getPurchaseDate() throws Throwable {
        return value_Long(PurchaseDate);
    }
    
    /**
     * PurchaseMoney is the only column in this class that is read as a BigDecimal.
     */
    public BigDecimal getPurchaseMoney() throws Throwable {
        return value_BigDecimal(PurchaseMoney);
    }
    
    public Long getReferenceLocationSOID() throws Throwable {
        return value_Long(ReferenceLocationSOID);
    }
    
    /**
     * ReferenceLocationSOID, SupFunctionalLocationSOID and Orig4IsEquipmentInstallAllowed are the
     * only columns here with both a getter and a setter; the setters write through
     * valueByColumnName and return this.
     */
    public EPM_FunctionalLocation setReferenceLocationSOID(Long value) throws Throwable {
        valueByColumnName(ReferenceLocationSOID, value);
        return this;
    }
    
    public String getRoom() throws Throwable {
        return value_String(Room);
    }
    
    public String getSortField() throws Throwable {
        return value_String(SortField);
    }
    
    public String getStatusText() throws Throwable {
        return value_String(StatusText);
    }
    
    public Long getSupFunctionalLocationSOID() throws Throwable {
        return value_Long(SupFunctionalLocationSOID);
    }
    
    public EPM_FunctionalLocation setSupFunctionalLocationSOID(Long value) throws Throwable {
        valueByColumnName(SupFunctionalLocationSOID, value);
        return this;
    }
    
    public Long getTechnicalObjectID() throws Throwable {
        return value_Long(TechnicalObjectID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    /**
     * The primary identity is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for condition-based lookups; the loader's constructor is protected, so code
     * outside this package and its subclasses obtains a loader here.
     */
    public static EPM_FunctionalLocation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_FunctionalLocation_Loader(context);
    }
    
    /**
     * Fetches data for primaryValue through EntityContext.findTableEntityData and reports a null
     * or empty result through throwTableEntityNotNullError; otherwise the entity is bound to row
     * 0, so if several rows came back only the first is used.
     */
    public static EPM_FunctionalLocation load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_FunctionalLocation, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_FunctionalLocation.class, primaryValue);
        }
        return new EPM_FunctionalLocation(context, data, primaryValue, 0);
    }

    /**
     * Wraps the parent's table under tableKey as an EntityArrayList bound to parent, clz and map,
     * or returns a small list from EntityUtil when the document has no such table.
     */
    public static List<EPM_FunctionalLocation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_FunctionalLocation> clz, final Map<Long, EPM_FunctionalLocation> map) throws Throwable {
        List<EPM_FunctionalLocation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // An existing table with zero rows still takes this branch; only a missing table falls
        // through to the small list.
        if (curRst != null) {
            result = new EntityArrayList<EPM_FunctionalLocation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by system OID and returns null if the table is missing, has no rows, or has no
     * row with that OID.
     */
    public static EPM_FunctionalLocation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_FunctionalLocation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Indexes of rows whose OID system column equals oid; with oid 2002 at rows 1 and 4
            // the result is [1, 4].
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching index is used, so in that example the entity is bound to row 1.
            result = new EPM_FunctionalLocation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
