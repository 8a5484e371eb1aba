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
 * EPP_StockAndRequirementList(EPP_StockAndRequirementList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_StockAndRequirementList extends AbstractTableEntity {
    /**
     * Table key for EPP_StockAndRequirementList. The four-argument constructor uses it as
     * tableKey.
     */
    public static final String EPP_StockAndRequirementList = "EPP_StockAndRequirementList";
    protected EPP_StockAndRequirementList() {
        super();
    }
    
    /**
     * Used for rows held by a bill. It stores the owning bill entity, which getBillEntity returns,
     * and the caller's table key; getTableEntitie builds entities this way with the tableKey it
     * was given.
     */
    public EPP_StockAndRequirementList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity without a bill. tableKey is fixed to EPP_StockAndRequirementList, and
     * billEntity is not assigned here.
     */
    public EPP_StockAndRequirementList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_StockAndRequirementList;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The table's bill-key metadata names the PP_PullListTriggerReplenishment bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_PullListTriggerReplenishment.PP_PullListTriggerReplenishment;
    }
    
    /**
     * Field keys, one per column. Each constant's value equals its own name, so the keys double as
     * column names for valueByColumnName and the value_ readers.
     */
    public static final String AvailableStockQuantity = "AvailableStockQuantity";
    public static final String AvaliableQuantity = "AvaliableQuantity";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EndDate = "EndDate";
    public static final String IsBatchManagement = "IsBatchManagement";
    public static final String IssueStorageLocationID = "IssueStorageLocationID";
    public static final String ItemID = "ItemID";
    public static final String LineID = "LineID";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MRPDate = "MRPDate";
    public static final String MRPElement = "MRPElement";
    public static final String MRPElementBillDtlID = "MRPElementBillDtlID";
    public static final String MRPElementBillID = "MRPElementBillID";
    public static final String MRPElementCode = "MRPElementCode";
    public static final String MRPElementData = "MRPElementData";
    public static final String MRPElementDescription = "MRPElementDescription";
    public static final String MRPElementOID = "MRPElementOID";
    public static final String MRPElementSOID = "MRPElementSOID";
    public static final String MRPFixed = "MRPFixed";
    public static final String MaterialID = "MaterialID";
    public static final String MissQuantity = "MissQuantity";
    public static final String NetDemandQuantity = "NetDemandQuantity";
    public static final String NetDocNo = "NetDocNo";
    public static final String NetSrcDocumentNumber = "NetSrcDocumentNumber";
    public static final String OID = "OID";
    public static final String PPVendorID = "PPVendorID";
    public static final String PlanOrderDocNumber = "PlanOrderDocNumber";
    public static final String PlantID = "PlantID";
    public static final String PlantID_Sent_Receive = "PlantID_Sent_Receive";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ReceiptOrRequiremQuantity = "ReceiptOrRequiremQuantity";
    public static final String RemainingShortageQuantity = "RemainingShortageQuantity";
    public static final String RequirementDate = "RequirementDate";
    public static final String ScheduleStatus = "ScheduleStatus";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String SelectField = "SelectField";
    public static final String SourceOrder = "SourceOrder";
    public static final String SrcMRPElement = "SrcMRPElement";
    public static final String StagedQuantity = "StagedQuantity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String SubMaterialID = "SubMaterialID";
    public static final String TheWayQuantity = "TheWayQuantity";
    public static final String UnitID = "UnitID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Holds the same 44 keys, each mapped to itself, for getColumnNameByKey. It is a public static
     * HashMap filled once in the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AvailableStockQuantity", AvailableStockQuantity);
        key2ColumnNames.put("AvaliableQuantity", AvaliableQuantity);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("IsBatchManagement", IsBatchManagement);
        key2ColumnNames.put("IssueStorageLocationID", IssueStorageLocationID);
        key2ColumnNames.put("ItemID", ItemID);
        key2ColumnNames.put("LineID", LineID);
        key2ColumnNames.put("MRPControllerID", MRPControllerID);
        key2ColumnNames.put("MRPDate", MRPDate);
        key2ColumnNames.put("MRPElement", MRPElement);
        key2ColumnNames.put("MRPElementBillDtlID", MRPElementBillDtlID);
        key2ColumnNames.put("MRPElementBillID", MRPElementBillID);
        key2ColumnNames.put("MRPElementCode", MRPElementCode);
        key2ColumnNames.put("MRPElementData", MRPElementData);
        key2ColumnNames.put("MRPElementDescription", MRPElementDescription);
        key2ColumnNames.put("MRPElementOID", MRPElementOID);
        key2ColumnNames.put("MRPElementSOID", MRPElementSOID);
        key2ColumnNames.put("MRPFixed", MRPFixed);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MissQuantity", MissQuantity);
        key2ColumnNames.put("NetDemandQuantity", NetDemandQuantity);
        key2ColumnNames.put("NetDocNo", NetDocNo);
        key2ColumnNames.put("NetSrcDocumentNumber", NetSrcDocumentNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PPVendorID", PPVendorID);
        key2ColumnNames.put("PlanOrderDocNumber", PlanOrderDocNumber);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PlantID_Sent_Receive", PlantID_Sent_Receive);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("ReceiptOrRequiremQuantity", ReceiptOrRequiremQuantity);
        key2ColumnNames.put("RemainingShortageQuantity", RemainingShortageQuantity);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("ScheduleStatus", ScheduleStatus);
        key2ColumnNames.put("ScrapQuantity", ScrapQuantity);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("SourceOrder", SourceOrder);
        key2ColumnNames.put("SrcMRPElement", SrcMRPElement);
        key2ColumnNames.put("StagedQuantity", StagedQuantity);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("SubMaterialID", SubMaterialID);
        key2ColumnNames.put("TheWayQuantity", TheWayQuantity);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    /**
     * Returns null for any key outside the 44 entries, since HashMap.get does so.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes a BigDecimal and returns this entity, so setters chain, as in
     * setPlantID(p).setMaterialID(m). AvailableStockQuantity and AvaliableQuantity are two
     * separate columns with different types.
     */
    public EPP_StockAndRequirementList setAvailableStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(AvailableStockQuantity, value);
        return this;
    }
    
    /**
     * AvaliableQuantity is read as a String, unlike BigDecimal quantity columns such as
     * MissQuantity.
     */
    public String getAvaliableQuantity() throws Throwable {
        return value_String(AvaliableQuantity);
    }
    
    /**
     * The setter also takes a String, so a numeric quantity has to be turned into text before it
     * is passed here.
     */
    public EPP_StockAndRequirementList setAvaliableQuantity(String value) throws Throwable {
        valueByColumnName(AvaliableQuantity, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EPP_StockAndRequirementList setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * EndDate is passed as a Long value, as are MRPDate and RequirementDate, rather than as a date
     * object.
     */
    public EPP_StockAndRequirementList setEndDate(Long value) throws Throwable {
        valueByColumnName(EndDate, value);
        return this;
    }
    
    /**
     * Read through value_Int, so this getter returns a primitive int and never null.
     */
    public int getIsBatchManagement() throws Throwable {
        return value_Int(IsBatchManagement);
    }
    
    /**
     * IssueStorageLocationID is a Long column with both accessors. It is separate from
     * StorageLocationID, which has only a setter here.
     */
    public Long getIssueStorageLocationID() throws Throwable {
        return value_Long(IssueStorageLocationID);
    }
    
    public EPP_StockAndRequirementList setIssueStorageLocationID(Long value) throws Throwable {
        valueByColumnName(IssueStorageLocationID, value);
        return this;
    }
    
    /**
     * ItemID and LineID are only read in this class, as Long values.
     */
    public Long getItemID() throws Throwable {
        return value_Long(ItemID);
    }
    
    public Long getLineID() throws Throwable {
        return value_Long(LineID);
    }
    
    public EPP_StockAndRequirementList setMRPControllerID(Long value) throws Throwable {
        valueByColumnName(MRPControllerID, value);
        return this;
    }
    
    /**
     * MRPDate has a Long getter and setter, so a value from getMRPDate can be passed to
     * setRequirementDate without conversion.
     */
    public Long getMRPDate() throws Throwable {
        return value_Long(MRPDate);
    }
    
    public EPP_StockAndRequirementList setMRPDate(Long value) throws Throwable {
        valueByColumnName(MRPDate, value);
        return this;
    }
    
    /**
     * MRPElement, MRPElementCode, MRPElementData and MRPElementDescription are separate String
     * columns, each written by its own setter.
     */
    public EPP_StockAndRequirementList setMRPElement(String value) throws Throwable {
        valueByColumnName(MRPElement, value);
        return this;
    }
    
    /**
     * The MRP element bill and bill-detail IDs are Long columns set independently of MRPElementOID
     * and MRPElementSOID, which this class only reads.
     */
    public EPP_StockAndRequirementList setMRPElementBillDtlID(Long value) throws Throwable {
        valueByColumnName(MRPElementBillDtlID, value);
        return this;
    }
    
    public EPP_StockAndRequirementList setMRPElementBillID(Long value) throws Throwable {
        valueByColumnName(MRPElementBillID, value);
        return this;
    }
    
    public String getMRPElementCode() throws Throwable {
        return value_String(MRPElementCode);
    }
    
    public EPP_StockAndRequirementList setMRPElementCode(String value) throws Throwable {
        valueByColumnName(MRPElementCode, value);
        return this;
    }
    
    public EPP_StockAndRequirementList setMRPElementData(String value) throws Throwable {
        valueByColumnName(MRPElementData, value);
        return this;
    }
    
    public EPP_StockAndRequirementList setMRPElementDescription(String value) throws Throwable {
        valueByColumnName(MRPElementDescription, value);
        return this;
    }
    
    public Long getMRPElementOID() throws Throwable {
        return value_Long(MRPElementOID);
    }
    
    public Long getMRPElementSOID() throws Throwable {
        return value_Long(MRPElementSOID);
    }
    
    /**
     * MRPFixed is stored as a primitive int.
     */
    public EPP_StockAndRequirementList setMRPFixed(int value) throws Throwable {
        valueByColumnName(MRPFixed, value);
        return this;
    }
    
    /**
     * MaterialID is only written here, while SubMaterialID below has both a getter and a setter.
     */
    public EPP_StockAndRequirementList setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MissQuantity uses BigDecimal in both its getter and its setter.
     */
    public BigDecimal getMissQuantity() throws Throwable {
        return value_BigDecimal(MissQuantity);
    }
    
    public EPP_StockAndRequirementList setMissQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(MissQuantity, value);
        return this;
    }
    
    /**
     * NetDemandQuantity, RemainingShortageQuantity, StagedQuantity and TheWayQuantity are all
     * written as BigDecimal.
     */
    public EPP_StockAndRequirementList setNetDemandQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(NetDemandQuantity, value);
        return this;
    }
    
    /**
     * NetDocNo and NetSrcDocumentNumber are String columns that this class only reads.
     */
    public String getNetDocNo() throws Throwable {
        return value_String(NetDocNo);
    }
    
    public String getNetSrcDocumentNumber() throws Throwable {
        return value_String(NetSrcDocumentNumber);
    }
    
    /**
     * getOID reads the OID column, and primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_StockAndRequirementList setPPVendorID(Long value) throws Throwable {
        valueByColumnName(PPVendorID, value);
        return this;
    }
    
    public EPP_StockAndRequirementList setPlanOrderDocNumber(String value) throws Throwable {
        valueByColumnName(PlanOrderDocNumber, value);
        return this;
    }
    
    /**
     * PlantID and PlantID_Sent_Receive are two Long columns. Setting one does not touch the other.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_StockAndRequirementList setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPP_StockAndRequirementList setPlantID_Sent_Receive(Long value) throws Throwable {
        valueByColumnName(PlantID_Sent_Receive, value);
        return this;
    }
    
    public EPP_StockAndRequirementList setProductionVersionID(Long value) throws Throwable {
        valueByColumnName(ProductionVersionID, value);
        return this;
    }
    
    /**
     * ReceiptOrRequiremQuantity is held as a String, like AvaliableQuantity and ScrapQuantity, not
     * as BigDecimal.
     */
    public String getReceiptOrRequiremQuantity() throws Throwable {
        return value_String(ReceiptOrRequiremQuantity);
    }
    
    public EPP_StockAndRequirementList setReceiptOrRequiremQuantity(String value) throws Throwable {
        valueByColumnName(ReceiptOrRequiremQuantity, value);
        return this;
    }
    
    public EPP_StockAndRequirementList setRemainingShortageQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RemainingShortageQuantity, value);
        return this;
    }
    
    public Long getRequirementDate() throws Throwable {
        return value_Long(RequirementDate);
    }
    
    public EPP_StockAndRequirementList setRequirementDate(Long value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    /**
     * ScheduleStatus is written as a primitive int, so a null status cannot be passed through this
     * setter.
     */
    public EPP_StockAndRequirementList setScheduleStatus(int value) throws Throwable {
        valueByColumnName(ScheduleStatus, value);
        return this;
    }
    
    public EPP_StockAndRequirementList setScrapQuantity(String value) throws Throwable {
        valueByColumnName(ScrapQuantity, value);
        return this;
    }
    
    /**
     * SelectField is an int column with a getter and a setter. value_Int makes the getter return a
     * primitive.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public EPP_StockAndRequirementList setSelectField(int value) throws Throwable {
        valueByColumnName(SelectField, value);
        return this;
    }
    
    /**
     * SourceOrder is read and written as a String, while SrcMRPElement is only read.
     */
    public String getSourceOrder() throws Throwable {
        return value_String(SourceOrder);
    }
    
    public EPP_StockAndRequirementList setSourceOrder(String value) throws Throwable {
        valueByColumnName(SourceOrder, value);
        return this;
    }
    
    public String getSrcMRPElement() throws Throwable {
        return value_String(SrcMRPElement);
    }
    
    public EPP_StockAndRequirementList setStagedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StagedQuantity, value);
        return this;
    }
    
    public EPP_StockAndRequirementList setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    /**
     * SubMaterialID is a Long column with both accessors, kept apart from MaterialID.
     */
    public Long getSubMaterialID() throws Throwable {
        return value_Long(SubMaterialID);
    }
    
    public EPP_StockAndRequirementList setSubMaterialID(Long value) throws Throwable {
        valueByColumnName(SubMaterialID, value);
        return this;
    }
    
    public EPP_StockAndRequirementList setTheWayQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TheWayQuantity, value);
        return this;
    }
    
    /**
     * UnitID is read and written as a Long.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPP_StockAndRequirementList setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * Like every setter here, this returns the entity itself, so several columns of one row can be
     * filled in a single chained expression.
     */
    public EPP_StockAndRequirementList setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value read by getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList over
     * parent, tableKey, clz and map. When it does not, returns a new list from
     * EntityUtil.newSmallArrayList instead of null.
     */
    public static List<EPP_StockAndRequirementList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_StockAndRequirementList> clz, final Map<Long, EPP_StockAndRequirementList> map) throws Throwable {
        List<EPP_StockAndRequirementList> result = null;

        // The table is fetched by the caller's tableKey, not by the EPP_StockAndRequirementList
        // constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_StockAndRequirementList>(context, parent, tableKey, clz, map);
        } else {
            // Both branches assign a list, so callers can iterate the result without a null check.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row whose system OID equals oid. Returns null when the table is
     * absent, empty, or holds no such row.
     */
    public static EPP_StockAndRequirementList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_StockAndRequirementList result = null;

        // The row is searched in the parent document's table under tableKey, the same lookup
        // getTableEntities makes.
        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on a table with no rows, and result then stays null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows. Both null and an empty array mean
            // no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used, so oid 42 found at rows [2, 5] gives the entity at row
            // 2, bound to the parent bill and tableKey.
            result = new EPP_StockAndRequirementList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
