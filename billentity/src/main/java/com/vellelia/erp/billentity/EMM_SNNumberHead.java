/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * EMM_SNNumberHead(EMM_SNNumberHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_SNNumberHead extends AbstractTableEntity {
    /**
     * Table key of this entity. It is also the tableKey set by the standalone constructor, and the
     * lookup key used by load and by EMM_SNNumberHead_Loader.
     */
    public static final String EMM_SNNumberHead = "EMM_SNNumberHead";
    protected EMM_SNNumberHead() {
        super();
    }
    
    /**
     * Constructor for rows inside a bill's document, as getTableEntitie uses it. It keeps the
     * owning bill, which getBillEntity returns, and the table key under which the rows sit there.
     */
    public EMM_SNNumberHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor over a DataTable row. billEntity is left unset here and tableKey is
     * fixed to EMM_SNNumberHead. load, parseRowset and EMM_SNNumberHead_Loader all create entities
     * this way.
     */
    public EMM_SNNumberHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_SNNumberHead;
    }
    
    /**
     * Wraps one given row. The caller supplies the OID, so it is not read from the row.
     */
    public static EMM_SNNumberHead parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_SNNumberHead(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of a DataTable into an entity sharing that table. Null data gives null and
     * zero rows give an empty list. A table with rows 0 and 1 gives two entities at those indexes.
     */
    public static List<EMM_SNNumberHead> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        // Sizing the list to the row count up front avoids regrowth while it is filled.
        int length = data.size();
        List<EMM_SNNumberHead> result = new ArrayList<EMM_SNNumberHead>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read by system key on each row. EMM_SNNumberHead_Loader.loadList instead
            // finds the column index once before its loop.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_SNNumberHead resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form with a null context.
     */
    public static List<EMM_SNNumberHead> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names MM_SNNumber as the bill this table belongs to.
        return MM_SNNumber.MM_SNNumber;
    }
    
    /**
     * Column key constants, each equal to its own name. They key key2ColumnNames, the accessors
     * below and the loader's condition methods.
     */
    public static final String ABCIndicatorID = "ABCIndicatorID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BatchCode = "BatchCode";
    public static final String BussinessAreaID = "BussinessAreaID";
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CustomerID = "CustomerID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EquipSNStatus = "EquipSNStatus";
    public static final String EquipSerialNumberStatus = "EquipSerialNumberStatus";
    public static final String EquipmentCategoryID = "EquipmentCategoryID";
    public static final String EquipmentCode = "EquipmentCode";
    public static final String EquipmentDescription = "EquipmentDescription";
    public static final String EquipmentDocNo = "EquipmentDocNo";
    public static final String EquipmentNotes = "EquipmentNotes";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String FunctionalLocatDocNo = "FunctionalLocatDocNo";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String IdentityID = "IdentityID";
    public static final String InstallOrDeleteDate = "InstallOrDeleteDate";
    public static final String InstallOrDeleteTime = "InstallOrDeleteTime";
    public static final String LocationID = "LocationID";
    public static final String MainWorkCenterID = "MainWorkCenterID";
    public static final String MaintPlantID = "MaintPlantID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrgCompanyCodeID = "OrgCompanyCodeID";
    public static final String Orig4PlannerGroupID = "Orig4PlannerGroupID";
    public static final String Orig4PlanningPlantID = "Orig4PlanningPlantID";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String PlantID = "PlantID";
    public static final String PlantSectionID = "PlantSectionID";
    public static final String Position = "Position";
    public static final String Room = "Room";
    public static final String SOID = "SOID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SerialNumber = "SerialNumber";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String SupEquipmentID = "SupEquipmentID";
    public static final String UII = "UII";
    public static final String UniquePlantID = "UniquePlantID";
    public static final String ValidEnd = "ValidEnd";
    public static final String ValidFrom = "ValidFrom";
    public static final String ValidStartDate = "ValidStartDate";
    public static final String VendorID = "VendorID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Maps each field key to its column name, with every entry the identity here.
     * EMM_SNNumberHead_Loader.orderBy reads this map to turn a field key into a column.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ABCIndicatorID", ABCIndicatorID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BussinessAreaID", BussinessAreaID);
        key2ColumnNames.put("CatalogProfileID", CatalogProfileID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EquipSNStatus", EquipSNStatus);
        key2ColumnNames.put("EquipSerialNumberStatus", EquipSerialNumberStatus);
        key2ColumnNames.put("EquipmentCategoryID", EquipmentCategoryID);
        key2ColumnNames.put("EquipmentCode", EquipmentCode);
        key2ColumnNames.put("EquipmentDescription", EquipmentDescription);
        key2ColumnNames.put("EquipmentDocNo", EquipmentDocNo);
        key2ColumnNames.put("EquipmentNotes", EquipmentNotes);
        key2ColumnNames.put("EquipmentSOID", EquipmentSOID);
        key2ColumnNames.put("FunctionalLocatDocNo", FunctionalLocatDocNo);
        key2ColumnNames.put("FunctionalLocationID", FunctionalLocationID);
        key2ColumnNames.put("FunctionalLocationSOID", FunctionalLocationSOID);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("InstallOrDeleteDate", InstallOrDeleteDate);
        key2ColumnNames.put("InstallOrDeleteTime", InstallOrDeleteTime);
        key2ColumnNames.put("LocationID", LocationID);
        key2ColumnNames.put("MainWorkCenterID", MainWorkCenterID);
        key2ColumnNames.put("MaintPlantID", MaintPlantID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrgCompanyCodeID", OrgCompanyCodeID);
        key2ColumnNames.put("Orig4PlannerGroupID", Orig4PlannerGroupID);
        key2ColumnNames.put("Orig4PlanningPlantID", Orig4PlanningPlantID);
        key2ColumnNames.put("PlannerGroupID", PlannerGroupID);
        key2ColumnNames.put("PlanningPlantID", PlanningPlantID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PlantSectionID", PlantSectionID);
        key2ColumnNames.put("Position", Position);
        key2ColumnNames.put("Room", Room);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("SerialNumber", SerialNumber);
        key2ColumnNames.put("SoldToPartyID", SoldToPartyID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("SupEquipmentID", SupEquipmentID);
        key2ColumnNames.put("UII", UII);
        key2ColumnNames.put("UniquePlantID", UniquePlantID);
        key2ColumnNames.put("ValidEnd", ValidEnd);
        key2ColumnNames.put("ValidFrom", ValidFrom);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the column through the helper for its declared type, value_Long here. Setters
     * write through valueByColumnName and return this entity so calls chain.
     */
    public Long getABCIndicatorID() throws Throwable {
        return value_Long(ABCIndicatorID);
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EMM_SNNumberHead setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    /**
     * BatchCode has only a setter on the entity. The loader can filter on it through
     * EMM_SNNumberHead_Loader.BatchCode.
     */
    public EMM_SNNumberHead setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    public Long getBussinessAreaID() throws Throwable {
        return value_Long(BussinessAreaID);
    }
    
    public Long getCatalogProfileID() throws Throwable {
        return value_Long(CatalogProfileID);
    }
    
    /**
     * ClientID, CompanyCodeID and CustomerID have only setters here.
     */
    public EMM_SNNumberHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EMM_SNNumberHead setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_SNNumberHead setCustomerID(Long value) throws Throwable {
        valueByColumnName(CustomerID, value);
        return this;
    }
    
    /**
     * DocumentNumber is read-only on the entity, but it is also a loader condition.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * EquipSNStatus is read as a String. The separate EquipSerialNumberStatus column is written as
     * an int, and the two are distinct entries in key2ColumnNames.
     */
    public String getEquipSNStatus() throws Throwable {
        return value_String(EquipSNStatus);
    }
    
    /**
     * Takes a primitive int, so this column cannot be set to null through this method.
     */
    public EMM_SNNumberHead setEquipSerialNumberStatus(int value) throws Throwable {
        valueByColumnName(EquipSerialNumberStatus, value);
        return this;
    }
    
    public Long getEquipmentCategoryID() throws Throwable {
        return value_Long(EquipmentCategoryID);
    }
    
    /**
     * EquipmentCategoryID, EquipmentCode, EquipmentSOID, FunctionalLocationID and
     * FunctionalLocationSOID each have both a getter and a setter.
     */
    public EMM_SNNumberHead setEquipmentCategoryID(Long value) throws Throwable {
        valueByColumnName(EquipmentCategoryID, value);
        return this;
    }
    
    public String getEquipmentCode() throws Throwable {
        return value_String(EquipmentCode);
    }
    
    public EMM_SNNumberHead setEquipmentCode(String value) throws Throwable {
        valueByColumnName(EquipmentCode, value);
        return this;
    }
    
    public String getEquipmentDescription() throws Throwable {
        return value_String(EquipmentDescription);
    }
    
    public String getEquipmentNotes() throws Throwable {
        return value_String(EquipmentNotes);
    }
    
    public Long getEquipmentSOID() throws Throwable {
        return value_Long(EquipmentSOID);
    }
    
    /**
     * EquipmentSOID can also be matched in the loader, by one value or by an array of values.
     */
    public EMM_SNNumberHead setEquipmentSOID(Long value) throws Throwable {
        valueByColumnName(EquipmentSOID, value);
        return this;
    }
    
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    public EMM_SNNumberHead setFunctionalLocationID(Long value) throws Throwable {
        valueByColumnName(FunctionalLocationID, value);
        return this;
    }
    
    public Long getFunctionalLocationSOID() throws Throwable {
        return value_Long(FunctionalLocationSOID);
    }
    
    /**
     * FunctionalLocationSOID likewise has single-value and array conditions in the loader.
     */
    public EMM_SNNumberHead setFunctionalLocationSOID(Long value) throws Throwable {
        valueByColumnName(FunctionalLocationSOID, value);
        return this;
    }
    
    public EMM_SNNumberHead setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    /**
     * InstallOrDeleteDate is held as a Long, whereas InstallOrDeleteTime below is read through
     * value_Timestamp as a java.sql.Timestamp.
     */
    public Long getInstallOrDeleteDate() throws Throwable {
        return value_Long(InstallOrDeleteDate);
    }
    
    public Timestamp getInstallOrDeleteTime() throws Throwable {
        return value_Timestamp(InstallOrDeleteTime);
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
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * MaterialID is read, written, and also available as a loader condition.
     */
    public EMM_SNNumberHead setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * getOID backs primaryID, so the OID column is the entity's key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrgCompanyCodeID() throws Throwable {
        return value_Long(OrgCompanyCodeID);
    }
    
    /**
     * The Orig4 columns carry String values, while PlannerGroupID and PlanningPlantID are read as
     * Long. Orig4PlanningPlantID is both read and written, but Orig4PlannerGroupID is only
     * written.
     */
    public EMM_SNNumberHead setOrig4PlannerGroupID(String value) throws Throwable {
        valueByColumnName(Orig4PlannerGroupID, value);
        return this;
    }
    
    public String getOrig4PlanningPlantID() throws Throwable {
        return value_String(Orig4PlanningPlantID);
    }
    
    public EMM_SNNumberHead setOrig4PlanningPlantID(String value) throws Throwable {
        valueByColumnName(Orig4PlanningPlantID, value);
        return this;
    }
    
    public Long getPlannerGroupID() throws Throwable {
        return value_Long(PlannerGroupID);
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public EMM_SNNumberHead setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getPlantSectionID() throws Throwable {
        return value_Long(PlantSectionID);
    }
    
    /**
     * Position is written as a String and has no getter here.
     */
    public EMM_SNNumberHead setPosition(String value) throws Throwable {
        valueByColumnName(Position, value);
        return this;
    }
    
    public String getRoom() throws Throwable {
        return value_String(Room);
    }
    
    public EMM_SNNumberHead setSaleOrderItemID(Long value) throws Throwable {
        valueByColumnName(SaleOrderItemID, value);
        return this;
    }
    
    /**
     * SerialNumber is read, written, and also usable as a loader condition.
     */
    public String getSerialNumber() throws Throwable {
        return value_String(SerialNumber);
    }
    
    public EMM_SNNumberHead setSerialNumber(String value) throws Throwable {
        valueByColumnName(SerialNumber, value);
        return this;
    }
    
    public EMM_SNNumberHead setSoldToPartyID(Long value) throws Throwable {
        valueByColumnName(SoldToPartyID, value);
        return this;
    }
    
    public EMM_SNNumberHead setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * StockType is written as an int, and the loader's StockType condition also takes an int.
     */
    public EMM_SNNumberHead setStockType(int value) throws Throwable {
        valueByColumnName(StockType, value);
        return this;
    }
    
    public EMM_SNNumberHead setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public EMM_SNNumberHead setStoragePointID(Long value) throws Throwable {
        valueByColumnName(StoragePointID, value);
        return this;
    }
    
    /**
     * SupEquipmentID is read, written, and also a loader condition.
     */
    public Long getSupEquipmentID() throws Throwable {
        return value_Long(SupEquipmentID);
    }
    
    public EMM_SNNumberHead setSupEquipmentID(Long value) throws Throwable {
        valueByColumnName(SupEquipmentID, value);
        return this;
    }
    
    /**
     * UII is read, written, and a loader condition, like SerialNumber.
     */
    public String getUII() throws Throwable {
        return value_String(UII);
    }
    
    public EMM_SNNumberHead setUII(String value) throws Throwable {
        valueByColumnName(UII, value);
        return this;
    }
    
    public EMM_SNNumberHead setUniquePlantID(Long value) throws Throwable {
        valueByColumnName(UniquePlantID, value);
        return this;
    }
    
    /**
     * ValidEnd, ValidFrom and ValidStartDate are stored as Long values. Only ValidStartDate has a
     * getter here.
     */
    public EMM_SNNumberHead setValidEnd(Long value) throws Throwable {
        valueByColumnName(ValidEnd, value);
        return this;
    }
    
    public EMM_SNNumberHead setValidFrom(Long value) throws Throwable {
        valueByColumnName(ValidFrom, value);
        return this;
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    public EMM_SNNumberHead setValidStartDate(Long value) throws Throwable {
        valueByColumnName(ValidStartDate, value);
        return this;
    }
    
    public EMM_SNNumberHead setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EMM_SNNumberHead setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a condition-based query. Conditions, orderBy and asc or desc are chained on the
     * returned loader before calling load, loadList or loadFirst.
     */
    public static EMM_SNNumberHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_SNNumberHead_Loader(context);
    }
    
    /**
     * Fetches by primary key. A null or empty result goes to throwTableEntityNotNullError with the
     * class and the key. Otherwise row 0 is wrapped, using primaryValue as the OID rather than a
     * value read from the row.
     */
    public static EMM_SNNumberHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_SNNumberHead, primaryValue);
        // The size check is needed because a non-null but empty table has no row 0 to wrap.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_SNNumberHead.class, primaryValue);
        }
        return new EMM_SNNumberHead(context, data, primaryValue, 0);
    }

    /**
     * When the parent document holds a table under tableKey, the result is an EntityArrayList
     * bound to the parent, key, class and map. When it does not, EntityUtil supplies a small list.
     */
    public static List<EMM_SNNumberHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_SNNumberHead> clz, final Map<Long, EMM_SNNumberHead> map) throws Throwable {
        List<EMM_SNNumberHead> result = null;

        // The table is taken from the parent bill's document by key, and a null there selects the
        // fallback list.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_SNNumberHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. Returns null when the table is absent, the table
     * is empty, or nothing matches.
     */
    public static EMM_SNNumberHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_SNNumberHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID system field equals oid. bks[0] becomes
            // the entity's row index, so when several rows match, the first one wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_SNNumberHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
