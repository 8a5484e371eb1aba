/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * PM_MaintenanceItem(PM_MaintenanceItem)<br>
 * 
 * @author 示例团队
 */
public class PM_MaintenanceItem extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument or parseEntity, which attach
     * the document.
     */
    protected PM_MaintenanceItem() {}

    /**
     * The form key of this bill. parseDocument compares it with the document's source key.
     */
    public static final String PM_MaintenanceItem = "PM_MaintenanceItem";
    /**
     * Header field keys. Getters read them through value_Long or value_String, and setters write
     * them through setValue, always on the attached document.
     */
    public static final String ABCIndicatorID = "ABCIndicatorID";
    public static final String ActiveTypeID = "ActiveTypeID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BillID = "BillID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String Description = "Description";
    public static final String EquipmentID = "EquipmentID";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String GroupCode = "GroupCode";
    public static final String GroupCounter = "GroupCounter";
    public static final String ItemDescription = "ItemDescription";
    public static final String ItemDescription2 = "ItemDescription2";
    public static final String ItemDescription3 = "ItemDescription3";
    public static final String LocationID = "LocationID";
    public static final String MainWorkCenterID = "MainWorkCenterID";
    public static final String MainWorkPlantID = "MainWorkPlantID";
    public static final String MaintPlantID = "MaintPlantID";
    public static final String MaintenanceActivityTypeID = "MaintenanceActivityTypeID";
    public static final String MaintenancePlanSOID = "MaintenancePlanSOID";
    public static final String Notes = "Notes";
    public static final String NotificationTypeID = "NotificationTypeID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String PlanCategorieID = "PlanCategorieID";
    public static final String PlanID = "PlanID";
    public static final String PlaningPlantID = "PlaningPlantID";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String PlanningBusinessAreaID = "PlanningBusinessAreaID";
    public static final String PlantSectionID = "PlantSectionID";
    public static final String Priority = "Priority";
    public static final String PriorityID = "PriorityID";
    public static final String Room = "Room";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingListType = "RoutingListType";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String TaskListType = "TaskListType";
    public static final String UII = "UII";
    public static final String WBSElementID = "WBSElementID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Cached EPM_MaintenanceItemList detail rows. Before initEPM_MaintenanceItemLists runs, this
     * may hold only the rows reached through single-row lookups or newEPM_MaintenanceItemList.
     */
    private List<EPM_MaintenanceItemList> epm_maintenanceItemLists;
    /**
     * Rows waiting to be removed from the cached list. deleteALLTmp removes them and resets this
     * field to null.
     */
    private List<EPM_MaintenanceItemList> epm_maintenanceItemList_tmp;
    /**
     * Detail rows keyed by their Long key or OID. It is kept next to the list so that single-row
     * lookups skip a document fetch.
     */
    private Map<Long, EPM_MaintenanceItemList> epm_maintenanceItemListMap;
    /**
     * True only after initEPM_MaintenanceItemLists has loaded the full row set. Single-row lookups
     * and new rows never set it.
     */
    private boolean epm_maintenanceItemList_init;
    
    /**
     * Loads every detail row once. It replaces any partial list and map built earlier by
     * epm_maintenanceItemList(Long) or newEPM_MaintenanceItemList with the loaded set.
     */
    public void initEPM_MaintenanceItemLists() throws Throwable {
        if (epm_maintenanceItemList_init) {
            return;
        }
        // The map starts empty, and getTableEntities fills it while it builds the list.
        epm_maintenanceItemListMap = new HashMap<>();
        epm_maintenanceItemLists = EPM_MaintenanceItemList.getTableEntities(this.document.getContext(), this, EPM_MaintenanceItemList.EPM_MaintenanceItemList, EPM_MaintenanceItemList.class, epm_maintenanceItemListMap);
        // The flag is set after the load, so a failed load leaves it false and the next call tries
        // again.
        epm_maintenanceItemList_init = true;
    }
    
    /**
     * Builds the entity from the context's current rich document, with the same form check as
     * parseDocument.
     */
    public static PM_MaintenanceItem parseEntity(RichDocumentContext _context) throws Throwable {
        PM_MaintenanceItem result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps a document of the PM_MaintenanceItem form without copying it. A document of any other
     * form throws a RuntimeException.
     */
    public static PM_MaintenanceItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_MaintenanceItem)) {
            throw new RuntimeException("数据对象不是PM_MaintenanceItem(PM_MaintenanceItem)的数据对象,无法生成PM_MaintenanceItem(PM_MaintenanceItem)实体.");
        }
        PM_MaintenanceItem result = new PM_MaintenanceItem();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and empties the queue. It does nothing when either
     * list is null or the queue is empty.
     */
    private void deleteALLTmp() {
        if (epm_maintenanceItemLists != null && epm_maintenanceItemList_tmp != null && epm_maintenanceItemList_tmp.size() > 0) {
            epm_maintenanceItemLists.removeAll(epm_maintenanceItemList_tmp);
            epm_maintenanceItemList_tmp.clear();
            epm_maintenanceItemList_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads the full row set if needed, and returns a copy. Callers
     * cannot change the cache through the result.
     */
    public List<EPM_MaintenanceItemList> epm_maintenanceItemLists() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenanceItemLists();
        return new ArrayList<EPM_MaintenanceItemList>(epm_maintenanceItemLists);
    }
    
    /**
     * Returns one detail row by key and caches it. The path depends on the state: a full set
     * already loaded, a partial cache, or no cache at all.
     */
    public EPM_MaintenanceItemList epm_maintenanceItemList(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // A key of 0 or less, for example 0 or -1, returns null without a document lookup.
        if (primaryValue <= 0) {
            return null;
        }

        // With the full set loaded, a map hit returns the cached row. A miss fetches the row with
        // getTableEntitie and stores the result in the map only, not in the list.
        if (epm_maintenanceItemList_init) {
            if (epm_maintenanceItemListMap.containsKey(primaryValue)) {
                return epm_maintenanceItemListMap.get(primaryValue);
            } else {
                EPM_MaintenanceItemList dtl = EPM_MaintenanceItemList.getTableEntitie(this.document.getContext(), this, EPM_MaintenanceItemList.EPM_MaintenanceItemList, primaryValue);
                epm_maintenanceItemListMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // With no cache yet, an empty list and map are created so that the fetched row becomes
        // their first entry. With a partial cache, the map is checked first.
        if (epm_maintenanceItemLists == null) {
            epm_maintenanceItemLists = new ArrayList<>();
            epm_maintenanceItemListMap = new HashMap<>();
        } else {
            if (epm_maintenanceItemListMap.containsKey(primaryValue)) {
                return epm_maintenanceItemListMap.get(primaryValue);
            }
        }
        
        // Fetches the row from the document. A null result returns at once and is not cached, so a
        // later call with the same key asks again.
        EPM_MaintenanceItemList dtl = EPM_MaintenanceItemList.getTableEntitie(this.document.getContext(), this, EPM_MaintenanceItemList.EPM_MaintenanceItemList, primaryValue);
        if (dtl == null) {
            return null;
        }

        // The found row goes into both the list and the map. For example, a second call with key
        // 42 then returns it from the map.
        epm_maintenanceItemLists.add(dtl);
        epm_maintenanceItemListMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Turns the field key into a column name through key2ColumnNames, then filters a fresh copy of
     * the rows on that column.
     */
    public List<EPM_MaintenanceItemList> epm_maintenanceItemLists(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintenanceItemList.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintenanceItemLists(), columnName, filterValue);
    }
    
    /**
     * Appends a detail row to the document, wraps it in an entity, and adds it to the cache under
     * its OID.
     */
    public EPM_MaintenanceItemList newEPM_MaintenanceItemList() throws Throwable {
        deleteALLTmp();
        // Pending removals are applied first. The inherited runValueChanged flag is passed to
        // appendDetail, and the returned row index is then used to read that row.
        int rowIndex = document.appendDetail(EPM_MaintenanceItemList.EPM_MaintenanceItemList, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenanceItemList.EPM_MaintenanceItemList);
        // The row's OID comes from the system OID column. It becomes the map key, so
        // epm_maintenanceItemList(oid) can find the new row later.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenanceItemList dtl = new EPM_MaintenanceItemList(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenanceItemList.EPM_MaintenanceItemList);
        // Before the full set is loaded, the list and map are replaced with empty ones. The new
        // row then becomes the only cached entry, and rows cached earlier by single-row lookups
        // leave the cache.
        if (!epm_maintenanceItemList_init) {
            epm_maintenanceItemLists = new ArrayList<>();
            epm_maintenanceItemListMap = new HashMap<>();
        }
        epm_maintenanceItemLists.add(dtl);
        epm_maintenanceItemListMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the field from the document as a Long through value_Long.
     */
    public Long getABCIndicatorID() throws Throwable {
        return value_Long(ABCIndicatorID);
    }
    
    /**
     * Writes the field into the document and returns this, so setters can be chained.
     */
    public PM_MaintenanceItem setABCIndicatorID(Long value) throws Throwable {
        setValue(ABCIndicatorID, value);
        return this;
    }
    
    /**
     * Write-only here. This class has no getter for ActiveTypeID.
     */
    public PM_MaintenanceItem setActiveTypeID(Long value) throws Throwable {
        setValue(ActiveTypeID, value);
        return this;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public PM_MaintenanceItem setAssetCardSOID(Long value) throws Throwable {
        setValue(AssetCardSOID, value);
        return this;
    }
    
    public PM_MaintenanceItem setAssetID(Long value) throws Throwable {
        setValue(AssetID, value);
        return this;
    }
    
    /**
     * Read-only here. This class has no setter for BillID.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public PM_MaintenanceItem setBusinessAreaID(Long value) throws Throwable {
        setValue(BusinessAreaID, value);
        return this;
    }
    
    public PM_MaintenanceItem setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public PM_MaintenanceItem setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PM_MaintenanceItem setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public PM_MaintenanceItem setCostCenterID(Long value) throws Throwable {
        setValue(CostCenterID, value);
        return this;
    }
    
    /**
     * Takes a String and writes it through setValue. This class has no getter for it.
     */
    public PM_MaintenanceItem setDescription(String value) throws Throwable {
        setValue(Description, value);
        return this;
    }
    
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public PM_MaintenanceItem setEquipmentID(Long value) throws Throwable {
        setValue(EquipmentID, value);
        return this;
    }
    
    public Long getEquipmentSOID() throws Throwable {
        return value_Long(EquipmentSOID);
    }
    
    public PM_MaintenanceItem setEquipmentSOID(Long value) throws Throwable {
        setValue(EquipmentSOID, value);
        return this;
    }
    
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    public PM_MaintenanceItem setFunctionalLocationID(Long value) throws Throwable {
        setValue(FunctionalLocationID, value);
        return this;
    }
    
    public Long getFunctionalLocationSOID() throws Throwable {
        return value_Long(FunctionalLocationSOID);
    }
    
    public PM_MaintenanceItem setFunctionalLocationSOID(Long value) throws Throwable {
        setValue(FunctionalLocationSOID, value);
        return this;
    }
    
    public PM_MaintenanceItem setGroupCode(String value) throws Throwable {
        setValue(GroupCode, value);
        return this;
    }
    
    /**
     * GroupCounter takes a primitive int, unlike the Long ID setters, so it cannot be cleared by
     * passing null.
     */
    public PM_MaintenanceItem setGroupCounter(int value) throws Throwable {
        setValue(GroupCounter, value);
        return this;
    }
    
    /**
     * Reads the field as a String through value_String.
     */
    public String getItemDescription() throws Throwable {
        return value_String(ItemDescription);
    }
    
    public PM_MaintenanceItem setItemDescription(String value) throws Throwable {
        setValue(ItemDescription, value);
        return this;
    }
    
    /**
     * ItemDescription2 and ItemDescription3 can only be written here. Only ItemDescription has a
     * getter.
     */
    public PM_MaintenanceItem setItemDescription2(String value) throws Throwable {
        setValue(ItemDescription2, value);
        return this;
    }
    
    public PM_MaintenanceItem setItemDescription3(String value) throws Throwable {
        setValue(ItemDescription3, value);
        return this;
    }
    
    public Long getLocationID() throws Throwable {
        return value_Long(LocationID);
    }
    
    public PM_MaintenanceItem setLocationID(Long value) throws Throwable {
        setValue(LocationID, value);
        return this;
    }
    
    public Long getMainWorkCenterID() throws Throwable {
        return value_Long(MainWorkCenterID);
    }
    
    public PM_MaintenanceItem setMainWorkCenterID(Long value) throws Throwable {
        setValue(MainWorkCenterID, value);
        return this;
    }
    
    public Long getMainWorkPlantID() throws Throwable {
        return value_Long(MainWorkPlantID);
    }
    
    public PM_MaintenanceItem setMainWorkPlantID(Long value) throws Throwable {
        setValue(MainWorkPlantID, value);
        return this;
    }
    
    public Long getMaintPlantID() throws Throwable {
        return value_Long(MaintPlantID);
    }
    
    public PM_MaintenanceItem setMaintPlantID(Long value) throws Throwable {
        setValue(MaintPlantID, value);
        return this;
    }
    
    public PM_MaintenanceItem setMaintenanceActivityTypeID(Long value) throws Throwable {
        setValue(MaintenanceActivityTypeID, value);
        return this;
    }
    
    /**
     * Read-only here. This class has no setter for MaintenancePlanSOID.
     */
    public Long getMaintenancePlanSOID() throws Throwable {
        return value_Long(MaintenancePlanSOID);
    }
    
    /**
     * Notes is a String field and has both a getter and a setter.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public PM_MaintenanceItem setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    public Long getNotificationTypeID() throws Throwable {
        return value_Long(NotificationTypeID);
    }
    
    public PM_MaintenanceItem setNotificationTypeID(Long value) throws Throwable {
        setValue(NotificationTypeID, value);
        return this;
    }
    
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    public PM_MaintenanceItem setOrderTypeID(Long value) throws Throwable {
        setValue(OrderTypeID, value);
        return this;
    }
    
    public PM_MaintenanceItem setPlanCategorieID(Long value) throws Throwable {
        setValue(PlanCategorieID, value);
        return this;
    }
    
    public PM_MaintenanceItem setPlanID(Long value) throws Throwable {
        setValue(PlanID, value);
        return this;
    }
    
    public Long getPlaningPlantID() throws Throwable {
        return value_Long(PlaningPlantID);
    }
    
    public PM_MaintenanceItem setPlaningPlantID(Long value) throws Throwable {
        setValue(PlaningPlantID, value);
        return this;
    }
    
    public PM_MaintenanceItem setPlannerGroupID(Long value) throws Throwable {
        setValue(PlannerGroupID, value);
        return this;
    }
    
    public Long getPlanningBusinessAreaID() throws Throwable {
        return value_Long(PlanningBusinessAreaID);
    }
    
    public PM_MaintenanceItem setPlanningBusinessAreaID(Long value) throws Throwable {
        setValue(PlanningBusinessAreaID, value);
        return this;
    }
    
    public Long getPlantSectionID() throws Throwable {
        return value_Long(PlantSectionID);
    }
    
    public PM_MaintenanceItem setPlantSectionID(Long value) throws Throwable {
        setValue(PlantSectionID, value);
        return this;
    }
    
    /**
     * Priority is a String field, separate from the Long PriorityID below. Each is read and
     * written on its own.
     */
    public String getPriority() throws Throwable {
        return value_String(Priority);
    }
    
    public PM_MaintenanceItem setPriority(String value) throws Throwable {
        setValue(Priority, value);
        return this;
    }
    
    public Long getPriorityID() throws Throwable {
        return value_Long(PriorityID);
    }
    
    public PM_MaintenanceItem setPriorityID(Long value) throws Throwable {
        setValue(PriorityID, value);
        return this;
    }
    
    public String getRoom() throws Throwable {
        return value_String(Room);
    }
    
    public PM_MaintenanceItem setRoom(String value) throws Throwable {
        setValue(Room, value);
        return this;
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public PM_MaintenanceItem setRoutingID(Long value) throws Throwable {
        setValue(RoutingID, value);
        return this;
    }
    
    /**
     * RoutingListType and TaskListType are String fields, and this class only writes them.
     */
    public PM_MaintenanceItem setRoutingListType(String value) throws Throwable {
        setValue(RoutingListType, value);
        return this;
    }
    
    /**
     * The sales order keys can only be written through this class.
     */
    public PM_MaintenanceItem setSaleOrderDtlOID(Long value) throws Throwable {
        setValue(SaleOrderDtlOID, value);
        return this;
    }
    
    public PM_MaintenanceItem setSaleOrderItemID(Long value) throws Throwable {
        setValue(SaleOrderItemID, value);
        return this;
    }
    
    public PM_MaintenanceItem setTaskListType(String value) throws Throwable {
        setValue(TaskListType, value);
        return this;
    }
    
    /**
     * UII is read and written as a String.
     */
    public String getUII() throws Throwable {
        return value_String(UII);
    }
    
    public PM_MaintenanceItem setUII(String value) throws Throwable {
        setValue(UII, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public PM_MaintenanceItem setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public PM_MaintenanceItem setWorkCenterID(Long value) throws Throwable {
        setValue(WorkCenterID, value);
        return this;
    }
    
    /**
     * Loads the full row set and returns the cached list itself, not a copy. Unlike
     * epm_maintenanceItemLists(), it does not run deleteALLTmp first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_MaintenanceItemList.class) {
            initEPM_MaintenanceItemLists();
            return (List<T>)epm_maintenanceItemLists;
        }
        // Any class other than EPM_MaintenanceItemList throws.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEPM_MaintenanceItemList, so rows made through this generic call are
        // appended and cached the same way.
        if (tableEntityClass == EPM_MaintenanceItemList.class) {
            return (T)this.newEPM_MaintenanceItemList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_MaintenanceItemList) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The single table entity class of this bill, in a list sized 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_MaintenanceItemList.class);
        return result;
    }
    
    /**
     * A static shortcut. It creates a PM_MaintenanceItem_Loader on the given context and delegates
     * the key lookup to it.
     */
    public static PM_MaintenanceItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_MaintenanceItem_Loader(context).load(primaryValue);
    }
    
}
