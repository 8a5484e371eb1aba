/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPP_ProductionOrder_Routing(EPP_ProductionOrder_Routing)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_Routing extends AbstractTableEntity {
    /**
     * Table key constant; it is the default tableKey of standalone rows and the table used by the
     * static load and by the loader.
     */
    public static final String EPP_ProductionOrder_Routing = "EPP_ProductionOrder_Routing";
    /**
     * Typed link to the parent bill; it is set only by the six-argument constructor and only when
     * the parent is a PP_ProductionOrder, otherwise it stays null.
     */
    public PP_ProductionOrder pP_ProductionOrder;

    /**
     * Clears the typed parent link explicitly; the other fields keep their defaults.
     */
    protected EPP_ProductionOrder_Routing() {
        super();
        pP_ProductionOrder = null;
    }
    
    /**
     * Row view owned by a parent bill, with tableKey chosen by the caller so the class can wrap a
     * table stored under another key in the parent's document.
     */
    public EPP_ProductionOrder_Routing(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // The instanceof check keeps the cast from failing: a parent of any other bill type is
        // still stored in billEntity but leaves pP_ProductionOrder null.
        if (billEntity instanceof PP_ProductionOrder) {
            this.pP_ProductionOrder = (PP_ProductionOrder)billEntity;
        }
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row used by loaders and the static load; the typed link is null and tableKey
     * falls back to the table name.
     */
    public EPP_ProductionOrder_Routing(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        pP_ProductionOrder = null;
        this.tableKey = EPP_ProductionOrder_Routing;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the typed link, not the billEntity field, so a row built with a
        // non-PP_ProductionOrder parent, or a standalone row, reports null here.
        return pP_ProductionOrder;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the PP_ProductProcessSelect key as the owning bill, while getBillEntity only
        // ever returns a PP_ProductionOrder; metadata lookups and parent navigation therefore
        // refer to different bill keys.
        return PP_ProductProcessSelect.PP_ProductProcessSelect;
    }
    
    /**
     * Each column constant's value equals its name; getters and setters pass these strings to
     * value_* and valueByColumnName, so changing a value changes which column is read or written.
     */
    public static final String ActualSplittingNumber = "ActualSplittingNumber";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BusConfirmQuantity = "BusConfirmQuantity";
    public static final String BusConfirmScrapeQuantity = "BusConfirmScrapeQuantity";
    public static final String BusDemandConfirmQuantity = "BusDemandConfirmQuantity";
    public static final String BusProcessQuantity = "BusProcessQuantity";
    public static final String BusProcessScrapeQuantity = "BusProcessScrapeQuantity";
    public static final String CapacityUnitID = "CapacityUnitID";
    public static final String ConfirmBaseQuantity = "ConfirmBaseQuantity";
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String ConfirmScrapeQuantity = "ConfirmScrapeQuantity";
    public static final String ConfirmType = "ConfirmType";
    public static final String ControlCodeID = "ControlCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String CostValidID = "CostValidID";
    public static final String DemandConfirmQuantity = "DemandConfirmQuantity";
    public static final String EndDate = "EndDate";
    public static final String EndTime = "EndTime";
    public static final String IsMESRouting = "IsMESRouting";
    public static final String IsOntsourcing = "IsOntsourcing";
    public static final String ItemNo = "ItemNo";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaxSplittingNumber = "MaxSplittingNumber";
    public static final String MinProcessingTime = "MinProcessingTime";
    public static final String NetPrice = "NetPrice";
    public static final String NetPriceAmount = "NetPriceAmount";
    public static final String OID = "OID";
    public static final String OperateConsump = "OperateConsump";
    public static final String OperateStartDate = "OperateStartDate";
    public static final String OperateStartTime = "OperateStartTime";
    public static final String OperateTimeUnitID = "OperateTimeUnitID";
    public static final String POID = "POID";
    public static final String ParentSequenceNo = "ParentSequenceNo";
    public static final String PlanCapacityID = "PlanCapacityID";
    public static final String PlantID = "PlantID";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String Process2Denominator = "Process2Denominator";
    public static final String Process2Numerator = "Process2Numerator";
    public static final String ProcessBaseQuantity = "ProcessBaseQuantity";
    public static final String ProcessConsump = "ProcessConsump";
    public static final String ProcessNo = "ProcessNo";
    public static final String ProcessQuantity = "ProcessQuantity";
    public static final String ProcessScrapRate = "ProcessScrapRate";
    public static final String ProcessScrapeQuantity = "ProcessScrapeQuantity";
    public static final String ProcessTimeUnitID = "ProcessTimeUnitID";
    public static final String ProcessUnitID = "ProcessUnitID";
    public static final String PurchaseInfoRecordID = "PurchaseInfoRecordID";
    public static final String PurchaseReqDtlID = "PurchaseReqDtlID";
    public static final String PurchaseReqID = "PurchaseReqID";
    public static final String PurchaseReqItemRow = "PurchaseReqItemRow";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String RequiredSplitting = "RequiredSplitting";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String SequenceType = "SequenceType";
    public static final String SetupConsump = "SetupConsump";
    public static final String SetupDate = "SetupDate";
    public static final String SetupTime = "SetupTime";
    public static final String SetupTimeUnitID = "SetupTimeUnitID";
    public static final String SourseDtlID = "SourseDtlID";
    public static final String StandardValueKeyID = "StandardValueKeyID";
    public static final String StartDate = "StartDate";
    public static final String StartTime = "StartTime";
    public static final String SystemStatusText = "SystemStatusText";
    public static final String TearDownConsump = "TearDownConsump";
    public static final String TearDownEndDate = "TearDownEndDate";
    public static final String TearDownEndTime = "TearDownEndTime";
    public static final String TearDownStartDate = "TearDownStartDate";
    public static final String TearDownStartTime = "TearDownStartTime";
    public static final String TearDownTimeUnitID = "TearDownTimeUnitID";
    public static final String Text = "Text";
    public static final String VendorID = "VendorID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Every column key maps to an identical column name; getColumnNameByKey depends on it, so a
     * new column constant needs an entry in the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualSplittingNumber", ActualSplittingNumber);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BusConfirmQuantity", BusConfirmQuantity);
        key2ColumnNames.put("BusConfirmScrapeQuantity", BusConfirmScrapeQuantity);
        key2ColumnNames.put("BusDemandConfirmQuantity", BusDemandConfirmQuantity);
        key2ColumnNames.put("BusProcessQuantity", BusProcessQuantity);
        key2ColumnNames.put("BusProcessScrapeQuantity", BusProcessScrapeQuantity);
        key2ColumnNames.put("CapacityUnitID", CapacityUnitID);
        key2ColumnNames.put("ConfirmBaseQuantity", ConfirmBaseQuantity);
        key2ColumnNames.put("ConfirmQuantity", ConfirmQuantity);
        key2ColumnNames.put("ConfirmScrapeQuantity", ConfirmScrapeQuantity);
        key2ColumnNames.put("ConfirmType", ConfirmType);
        key2ColumnNames.put("ControlCodeID", ControlCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CostValidID", CostValidID);
        key2ColumnNames.put("DemandConfirmQuantity", DemandConfirmQuantity);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("EndTime", EndTime);
        key2ColumnNames.put("IsMESRouting", IsMESRouting);
        key2ColumnNames.put("IsOntsourcing", IsOntsourcing);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaxSplittingNumber", MaxSplittingNumber);
        key2ColumnNames.put("MinProcessingTime", MinProcessingTime);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("NetPriceAmount", NetPriceAmount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperateConsump", OperateConsump);
        key2ColumnNames.put("OperateStartDate", OperateStartDate);
        key2ColumnNames.put("OperateStartTime", OperateStartTime);
        key2ColumnNames.put("OperateTimeUnitID", OperateTimeUnitID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentSequenceNo", ParentSequenceNo);
        key2ColumnNames.put("PlanCapacityID", PlanCapacityID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("Process2Denominator", Process2Denominator);
        key2ColumnNames.put("Process2Numerator", Process2Numerator);
        key2ColumnNames.put("ProcessBaseQuantity", ProcessBaseQuantity);
        key2ColumnNames.put("ProcessConsump", ProcessConsump);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("ProcessQuantity", ProcessQuantity);
        key2ColumnNames.put("ProcessScrapRate", ProcessScrapRate);
        key2ColumnNames.put("ProcessScrapeQuantity", ProcessScrapeQuantity);
        key2ColumnNames.put("ProcessTimeUnitID", ProcessTimeUnitID);
        key2ColumnNames.put("ProcessUnitID", ProcessUnitID);
        key2ColumnNames.put("PurchaseInfoRecordID", PurchaseInfoRecordID);
        key2ColumnNames.put("PurchaseReqDtlID", PurchaseReqDtlID);
        key2ColumnNames.put("PurchaseReqID", PurchaseReqID);
        key2ColumnNames.put("PurchaseReqItemRow", PurchaseReqItemRow);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("RequiredSplitting", RequiredSplitting);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SequenceType", SequenceType);
        key2ColumnNames.put("SetupConsump", SetupConsump);
        key2ColumnNames.put("SetupDate", SetupDate);
        key2ColumnNames.put("SetupTime", SetupTime);
        key2ColumnNames.put("SetupTimeUnitID", SetupTimeUnitID);
        key2ColumnNames.put("SourseDtlID", SourseDtlID);
        key2ColumnNames.put("StandardValueKeyID", StandardValueKeyID);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("StartTime", StartTime);
        key2ColumnNames.put("SystemStatusText", SystemStatusText);
        key2ColumnNames.put("TearDownConsump", TearDownConsump);
        key2ColumnNames.put("TearDownEndDate", TearDownEndDate);
        key2ColumnNames.put("TearDownEndTime", TearDownEndTime);
        key2ColumnNames.put("TearDownStartDate", TearDownStartDate);
        key2ColumnNames.put("TearDownStartTime", TearDownStartTime);
        key2ColumnNames.put("TearDownTimeUnitID", TearDownTimeUnitID);
        key2ColumnNames.put("Text", Text);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key that has no entry in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes into the wrapped DataTable row through valueByColumnName and returns
     * this, so column writes can be chained.
     */
    public EPP_ProductionOrder_Routing setActualSplittingNumber(int value) throws Throwable {
        valueByColumnName(ActualSplittingNumber, value);
        return this;
    }
    
    /**
     * Quantities in this class are read as BigDecimal through value_BigDecimal; no scale or
     * rounding is applied here.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EPP_ProductionOrder_Routing setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * Unit, plant, cost and other reference columns are plain Long IDs; nothing here checks that
     * the ID exists.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EPP_ProductionOrder_Routing setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * The Bus quantity columns are written independently of ConfirmQuantity, ProcessQuantity and
     * the scrap quantities; no setter in this class keeps them in step.
     */
    public EPP_ProductionOrder_Routing setBusConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusConfirmQuantity, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setBusConfirmScrapeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusConfirmScrapeQuantity, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setBusDemandConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusDemandConfirmQuantity, value);
        return this;
    }
    
    /**
     * Read back as a raw BigDecimal; nothing here converts it against ProcessQuantity or any unit.
     */
    public BigDecimal getBusProcessQuantity() throws Throwable {
        return value_BigDecimal(BusProcessQuantity);
    }
    
    public EPP_ProductionOrder_Routing setBusProcessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusProcessQuantity, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setBusProcessScrapeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusProcessScrapeQuantity, value);
        return this;
    }
    
    public Long getCapacityUnitID() throws Throwable {
        return value_Long(CapacityUnitID);
    }
    
    public EPP_ProductionOrder_Routing setCapacityUnitID(Long value) throws Throwable {
        valueByColumnName(CapacityUnitID, value);
        return this;
    }
    
    /**
     * ConfirmBaseQuantity is read-only in this class; any change to it happens outside these
     * accessors.
     */
    public BigDecimal getConfirmBaseQuantity() throws Throwable {
        return value_BigDecimal(ConfirmBaseQuantity);
    }
    
    /**
     * Confirmed and scrap quantities are separate columns; nothing in this class adds or compares
     * them.
     */
    public BigDecimal getConfirmQuantity() throws Throwable {
        return value_BigDecimal(ConfirmQuantity);
    }
    
    public EPP_ProductionOrder_Routing setConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmQuantity, value);
        return this;
    }
    
    public BigDecimal getConfirmScrapeQuantity() throws Throwable {
        return value_BigDecimal(ConfirmScrapeQuantity);
    }
    
    public EPP_ProductionOrder_Routing setConfirmScrapeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmScrapeQuantity, value);
        return this;
    }
    
    /**
     * The confirm type is a plain int; this class defines no named values for it.
     */
    public int getConfirmType() throws Throwable {
        return value_Int(ConfirmType);
    }
    
    public EPP_ProductionOrder_Routing setConfirmType(int value) throws Throwable {
        valueByColumnName(ConfirmType, value);
        return this;
    }
    
    public Long getControlCodeID() throws Throwable {
        return value_Long(ControlCodeID);
    }
    
    public EPP_ProductionOrder_Routing setControlCodeID(Long value) throws Throwable {
        valueByColumnName(ControlCodeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public EPP_ProductionOrder_Routing setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EPP_ProductionOrder_Routing setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public Long getCostValidID() throws Throwable {
        return value_Long(CostValidID);
    }
    
    public EPP_ProductionOrder_Routing setCostValidID(Long value) throws Throwable {
        valueByColumnName(CostValidID, value);
        return this;
    }
    
    /**
     * The demand quantity and its Bus counterpart are stored separately; writing one does not
     * update the other.
     */
    public BigDecimal getDemandConfirmQuantity() throws Throwable {
        return value_BigDecimal(DemandConfirmQuantity);
    }
    
    public EPP_ProductionOrder_Routing setDemandConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(DemandConfirmQuantity, value);
        return this;
    }
    
    /**
     * Dates are stored as Long and times as String in separate columns, so the end moment needs
     * both EndDate and EndTime, and nothing here checks that it falls after the start.
     */
    public Long getEndDate() throws Throwable {
        return value_Long(EndDate);
    }
    
    public EPP_ProductionOrder_Routing setEndDate(Long value) throws Throwable {
        valueByColumnName(EndDate, value);
        return this;
    }
    
    public String getEndTime() throws Throwable {
        return value_String(EndTime);
    }
    
    public EPP_ProductionOrder_Routing setEndTime(String value) throws Throwable {
        valueByColumnName(EndTime, value);
        return this;
    }
    
    /**
     * Flags such as IsMESRouting are read and written as int through value_Int, not as booleans.
     */
    public int getIsMESRouting() throws Throwable {
        return value_Int(IsMESRouting);
    }
    
    public EPP_ProductionOrder_Routing setIsMESRouting(int value) throws Throwable {
        valueByColumnName(IsMESRouting, value);
        return this;
    }
    
    /**
     * Read-only int flag; the misspelled column name must stay as it is, since it matches the
     * column key.
     */
    public int getIsOntsourcing() throws Throwable {
        return value_Int(IsOntsourcing);
    }
    
    /**
     * ItemNo is a String column, so values compare as text rather than as numbers.
     */
    public String getItemNo() throws Throwable {
        return value_String(ItemNo);
    }
    
    public EPP_ProductionOrder_Routing setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    /**
     * MaxSplittingNumber and RequiredSplitting are read-only ints, whereas ActualSplittingNumber
     * can only be written in this class; nothing here checks the actual number against the
     * maximum.
     */
    public int getMaxSplittingNumber() throws Throwable {
        return value_Int(MaxSplittingNumber);
    }
    
    /**
     * A BigDecimal time value with no unit column of its own in this class.
     */
    public BigDecimal getMinProcessingTime() throws Throwable {
        return value_BigDecimal(MinProcessingTime);
    }
    
    /**
     * NetPrice, NetPriceAmount and PriceQuantity are read independently; nothing in this class
     * derives one from the others.
     */
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    public BigDecimal getNetPriceAmount() throws Throwable {
        return value_BigDecimal(NetPriceAmount);
    }
    
    /**
     * The OID column gives the row's identity; primaryID delegates here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The operation consumption value carries no unit; the unit is in OperateTimeUnitID, written
     * separately.
     */
    public BigDecimal getOperateConsump() throws Throwable {
        return value_BigDecimal(OperateConsump);
    }
    
    public EPP_ProductionOrder_Routing setOperateConsump(BigDecimal value) throws Throwable {
        valueByColumnName(OperateConsump, value);
        return this;
    }
    
    /**
     * The operation start is split into a Long date and a String time, like the other date and
     * time pairs.
     */
    public EPP_ProductionOrder_Routing setOperateStartDate(Long value) throws Throwable {
        valueByColumnName(OperateStartDate, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setOperateStartTime(String value) throws Throwable {
        valueByColumnName(OperateStartTime, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setOperateTimeUnitID(Long value) throws Throwable {
        valueByColumnName(OperateTimeUnitID, value);
        return this;
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EPP_ProductionOrder_Routing setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * ParentSequenceNo is a String while Sequence is an int, so the two are not directly
     * comparable without conversion.
     */
    public String getParentSequenceNo() throws Throwable {
        return value_String(ParentSequenceNo);
    }
    
    public EPP_ProductionOrder_Routing setParentSequenceNo(String value) throws Throwable {
        valueByColumnName(ParentSequenceNo, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setPlanCapacityID(Long value) throws Throwable {
        valueByColumnName(PlanCapacityID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_ProductionOrder_Routing setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public BigDecimal getPriceQuantity() throws Throwable {
        return value_BigDecimal(PriceQuantity);
    }
    
    /**
     * Numerator and denominator are stored as two BigDecimal columns; no getter divides them, so a
     * caller forming a ratio must handle a zero or null denominator itself.
     */
    public BigDecimal getProcess2Denominator() throws Throwable {
        return value_BigDecimal(Process2Denominator);
    }
    
    public EPP_ProductionOrder_Routing setProcess2Denominator(BigDecimal value) throws Throwable {
        valueByColumnName(Process2Denominator, value);
        return this;
    }
    
    public BigDecimal getProcess2Numerator() throws Throwable {
        return value_BigDecimal(Process2Numerator);
    }
    
    public EPP_ProductionOrder_Routing setProcess2Numerator(BigDecimal value) throws Throwable {
        valueByColumnName(Process2Numerator, value);
        return this;
    }
    
    /**
     * Read-only base quantity for the process; ProcessQuantity below can be both read and written.
     */
    public BigDecimal getProcessBaseQuantity() throws Throwable {
        return value_BigDecimal(ProcessBaseQuantity);
    }
    
    public EPP_ProductionOrder_Routing setProcessConsump(BigDecimal value) throws Throwable {
        valueByColumnName(ProcessConsump, value);
        return this;
    }
    
    public String getProcessNo() throws Throwable {
        return value_String(ProcessNo);
    }
    
    public EPP_ProductionOrder_Routing setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    public BigDecimal getProcessQuantity() throws Throwable {
        return value_BigDecimal(ProcessQuantity);
    }
    
    public EPP_ProductionOrder_Routing setProcessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ProcessQuantity, value);
        return this;
    }
    
    /**
     * The scrap rate is a raw BigDecimal; nothing here limits its range or relates it to
     * ProcessScrapeQuantity.
     */
    public BigDecimal getProcessScrapRate() throws Throwable {
        return value_BigDecimal(ProcessScrapRate);
    }
    
    public EPP_ProductionOrder_Routing setProcessScrapRate(BigDecimal value) throws Throwable {
        valueByColumnName(ProcessScrapRate, value);
        return this;
    }
    
    /**
     * Scrap quantity and scrap rate are separate columns; setting one does not recompute the
     * other.
     */
    public BigDecimal getProcessScrapeQuantity() throws Throwable {
        return value_BigDecimal(ProcessScrapeQuantity);
    }
    
    public EPP_ProductionOrder_Routing setProcessScrapeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ProcessScrapeQuantity, value);
        return this;
    }
    
    /**
     * Time unit IDs for process, operation, setup and tear-down are each in their own column.
     */
    public EPP_ProductionOrder_Routing setProcessTimeUnitID(Long value) throws Throwable {
        valueByColumnName(ProcessTimeUnitID, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setProcessUnitID(Long value) throws Throwable {
        valueByColumnName(ProcessUnitID, value);
        return this;
    }
    
    /**
     * The purchasing reference columns are read or written independently; nothing in this class
     * enforces that they refer to the same document.
     */
    public Long getPurchaseInfoRecordID() throws Throwable {
        return value_Long(PurchaseInfoRecordID);
    }
    
    public Long getPurchaseReqDtlID() throws Throwable {
        return value_Long(PurchaseReqDtlID);
    }
    
    public EPP_ProductionOrder_Routing setPurchaseReqDtlID(Long value) throws Throwable {
        valueByColumnName(PurchaseReqDtlID, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setPurchaseReqID(Long value) throws Throwable {
        valueByColumnName(PurchaseReqID, value);
        return this;
    }
    
    /**
     * The item row is stored as an int, while the purchase requisition and its detail are Long
     * IDs.
     */
    public EPP_ProductionOrder_Routing setPurchaseReqItemRow(int value) throws Throwable {
        valueByColumnName(PurchaseReqItemRow, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public int getRequiredSplitting() throws Throwable {
        return value_Int(RequiredSplitting);
    }
    
    /**
     * Sequence and SequenceType are separate int columns; no value ranges are defined here.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPP_ProductionOrder_Routing setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public int getSequenceType() throws Throwable {
        return value_Int(SequenceType);
    }
    
    public EPP_ProductionOrder_Routing setSequenceType(int value) throws Throwable {
        valueByColumnName(SequenceType, value);
        return this;
    }
    
    /**
     * The setup consumption value has its unit in SetupTimeUnitID.
     */
    public BigDecimal getSetupConsump() throws Throwable {
        return value_BigDecimal(SetupConsump);
    }
    
    public EPP_ProductionOrder_Routing setSetupConsump(BigDecimal value) throws Throwable {
        valueByColumnName(SetupConsump, value);
        return this;
    }
    
    /**
     * The setup date is a Long and the setup time a String, written through separate setters.
     */
    public EPP_ProductionOrder_Routing setSetupDate(Long value) throws Throwable {
        valueByColumnName(SetupDate, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setSetupTime(String value) throws Throwable {
        valueByColumnName(SetupTime, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setSetupTimeUnitID(Long value) throws Throwable {
        valueByColumnName(SetupTimeUnitID, value);
        return this;
    }
    
    /**
     * The column name keeps its spelling, since it must match the column key.
     */
    public EPP_ProductionOrder_Routing setSourseDtlID(Long value) throws Throwable {
        valueByColumnName(SourseDtlID, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setStandardValueKeyID(Long value) throws Throwable {
        valueByColumnName(StandardValueKeyID, value);
        return this;
    }
    
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    public EPP_ProductionOrder_Routing setStartDate(Long value) throws Throwable {
        valueByColumnName(StartDate, value);
        return this;
    }
    
    public String getStartTime() throws Throwable {
        return value_String(StartTime);
    }
    
    public EPP_ProductionOrder_Routing setStartTime(String value) throws Throwable {
        valueByColumnName(StartTime, value);
        return this;
    }
    
    /**
     * The system status text is a plain String column, set and read without any formatting in this
     * class.
     */
    public String getSystemStatusText() throws Throwable {
        return value_String(SystemStatusText);
    }
    
    public EPP_ProductionOrder_Routing setSystemStatusText(String value) throws Throwable {
        valueByColumnName(SystemStatusText, value);
        return this;
    }
    
    /**
     * The tear-down consumption value has its unit in TearDownTimeUnitID; its start and end are
     * split into date and time columns below.
     */
    public BigDecimal getTearDownConsump() throws Throwable {
        return value_BigDecimal(TearDownConsump);
    }
    
    public EPP_ProductionOrder_Routing setTearDownConsump(BigDecimal value) throws Throwable {
        valueByColumnName(TearDownConsump, value);
        return this;
    }
    
    /**
     * Tear-down start and end dates and times are written separately; no check ensures the end
     * follows the start.
     */
    public EPP_ProductionOrder_Routing setTearDownEndDate(Long value) throws Throwable {
        valueByColumnName(TearDownEndDate, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setTearDownEndTime(String value) throws Throwable {
        valueByColumnName(TearDownEndTime, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setTearDownStartDate(Long value) throws Throwable {
        valueByColumnName(TearDownStartDate, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setTearDownStartTime(String value) throws Throwable {
        valueByColumnName(TearDownStartTime, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing setTearDownTimeUnitID(Long value) throws Throwable {
        valueByColumnName(TearDownTimeUnitID, value);
        return this;
    }
    
    /**
     * Free text for the row, read and written as a String.
     */
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    public EPP_ProductionOrder_Routing setText(String value) throws Throwable {
        valueByColumnName(Text, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Work center and vendor are Long IDs; only the work center can be written through this class.
     */
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public EPP_ProductionOrder_Routing setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identity of a row is its OID column value.
        return getOID();
    }
    
    public static EPP_ProductionOrder_Routing_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call returns a new loader, so criteria from an earlier query do not carry over.
        return new EPP_ProductionOrder_Routing_Loader(context);
    }
    
    public static EPP_ProductionOrder_Routing load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks the row up directly by its primary value, without building a loader.
        DataTable data = EntityContext.findTableEntityData(context, EPP_ProductionOrder_Routing, primaryValue);
        // A null table or one with zero rows is passed to throwTableEntityNotNullError together
        // with the class and the requested primary value.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ProductionOrder_Routing.class, primaryValue);
        }
        // Unlike the loader's load, the OID given to the entity is the requested primaryValue
        // rather than one read back from row 0.
        return new EPP_ProductionOrder_Routing(context, data, primaryValue, 0);
    }

    public static List<EPP_ProductionOrder_Routing> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProductionOrder_Routing> clz, final Map<Long, EPP_ProductionOrder_Routing> map) throws Throwable {
        // The initial null is always replaced by one of the two branches below.
        List<EPP_ProductionOrder_Routing> result = null;

        // Requires a non-null parent with a non-null document; the table is found by the caller's
        // tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProductionOrder_Routing>(context, parent, tableKey, clz, map);
        } else {
            // A missing table yields an empty list from EntityUtil rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPP_ProductionOrder_Routing getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProductionOrder_Routing result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Null is returned when the table is missing or has zero rows.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID equals oid; if rows 2 and 5 match, only
            // row 2 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Built through the six-argument constructor, so the typed link is set only when the
            // parent is a PP_ProductionOrder.
            result = new EPP_ProductionOrder_Routing(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
