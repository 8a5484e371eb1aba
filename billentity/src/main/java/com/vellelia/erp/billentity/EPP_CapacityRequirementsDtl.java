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
 * EPP_CapacityRequirementsDtl(EPP_CapacityRequirementsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_CapacityRequirementsDtl extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor uses it as the default tableKey, so
     * rows built that way always report this table.
     */
    public static final String EPP_CapacityRequirementsDtl = "EPP_CapacityRequirementsDtl";
    /**
     * No-argument constructor for the package and subclasses; it binds no data table, row, bill or
     * table key here.
     */
    protected EPP_CapacityRequirementsDtl() {
        super();
    }
    
    /**
     * Binds a row to its owning bill: the row at rowIndex in data, identified by oid, is wrapped
     * and the caller's tableKey is kept, so the class can serve a table reached under another key;
     * getTableEntitie builds rows through this constructor.
     */
    public EPP_CapacityRequirementsDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a stand-alone row with no bill assigned here; tableKey is fixed to the table's own
     * name, so a caller who needs getBillEntity to return a bill must use the six-argument
     * constructor.
     */
    public EPP_CapacityRequirementsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_CapacityRequirementsDtl;
    }
    
    /**
     * Returns the bill set by the six-argument constructor; for rows built by the four-argument
     * constructor this class assigns nothing, so the value is whatever the superclass holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key of PP_CapacityRequirements, tying this detail table to that bill's
     * metadata whichever constructor built the row.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_CapacityRequirements.PP_CapacityRequirements;
    }
    
    /**
     * Column keys, each equal to its own name. Dates are read and written as Long and times as
     * String, and each actual date or time has a _Split twin that this class can only set, not
     * read.
     */
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualEndDate_Split = "ActualEndDate_Split";
    public static final String ActualEndTime = "ActualEndTime";
    public static final String ActualEndTime_Split = "ActualEndTime_Split";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String ActualStartDate_Split = "ActualStartDate_Split";
    public static final String ActualStartTime = "ActualStartTime";
    public static final String ActualStartTime_Split = "ActualStartTime_Split";
    public static final String CapacityCategoriesID = "CapacityCategoriesID";
    public static final String CapacityCategoryID = "CapacityCategoryID";
    public static final String CapacityID = "CapacityID";
    public static final String CapacityUnitID = "CapacityUnitID";
    public static final String InternalCounter = "InternalCounter";
    public static final String OID = "OID";
    public static final String OperationNumber = "OperationNumber";
    public static final String OperationQuantity = "OperationQuantity";
    public static final String OperationUnitID = "OperationUnitID";
    public static final String PlantID = "PlantID";
    public static final String ProcessingTime = "ProcessingTime";
    public static final String ProductionOrderRoutingOID = "ProductionOrderRoutingOID";
    public static final String RouteDtlID4ProductionOrder = "RouteDtlID4ProductionOrder";
    public static final String Sequence = "Sequence";
    public static final String SetupTime = "SetupTime";
    public static final String SplitNumber = "SplitNumber";
    public static final String TeardownTime = "TeardownTime";
    public static final String TotalTime = "TotalTime";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Maps each column key to its column name; every entry maps a key to the identical string, so
     * the map only tells known keys from unknown ones.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualEndDate", ActualEndDate);
        key2ColumnNames.put("ActualEndDate_Split", ActualEndDate_Split);
        key2ColumnNames.put("ActualEndTime", ActualEndTime);
        key2ColumnNames.put("ActualEndTime_Split", ActualEndTime_Split);
        key2ColumnNames.put("ActualStartDate", ActualStartDate);
        key2ColumnNames.put("ActualStartDate_Split", ActualStartDate_Split);
        key2ColumnNames.put("ActualStartTime", ActualStartTime);
        key2ColumnNames.put("ActualStartTime_Split", ActualStartTime_Split);
        key2ColumnNames.put("CapacityCategoriesID", CapacityCategoriesID);
        key2ColumnNames.put("CapacityCategoryID", CapacityCategoryID);
        key2ColumnNames.put("CapacityID", CapacityID);
        key2ColumnNames.put("CapacityUnitID", CapacityUnitID);
        key2ColumnNames.put("InternalCounter", InternalCounter);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperationNumber", OperationNumber);
        key2ColumnNames.put("OperationQuantity", OperationQuantity);
        key2ColumnNames.put("OperationUnitID", OperationUnitID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessingTime", ProcessingTime);
        key2ColumnNames.put("ProductionOrderRoutingOID", ProductionOrderRoutingOID);
        key2ColumnNames.put("RouteDtlID4ProductionOrder", RouteDtlID4ProductionOrder);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SetupTime", SetupTime);
        key2ColumnNames.put("SplitNumber", SplitNumber);
        key2ColumnNames.put("TeardownTime", TeardownTime);
        key2ColumnNames.put("TotalTime", TotalTime);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    /**
     * Resolves a key through key2ColumnNames; a key never put in the map, for example "Foo",
     * yields null, as HashMap.get does for a missing key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ActualEndDate from the bound row through the superclass's Long accessor.
     */
    public Long getActualEndDate() throws Throwable {
        return value_Long(ActualEndDate);
    }
    
    /**
     * Writes ActualEndDate and returns this row so setters chain, e.g.
     * row.setActualEndDate(d).setActualEndTime(t).
     */
    public EPP_CapacityRequirementsDtl setActualEndDate(Long value) throws Throwable {
        valueByColumnName(ActualEndDate, value);
        return this;
    }
    
    /**
     * Sets the split copy of the end date; it is a separate column, so this class does not change
     * it when ActualEndDate is set, nor the reverse.
     */
    public EPP_CapacityRequirementsDtl setActualEndDate_Split(Long value) throws Throwable {
        valueByColumnName(ActualEndDate_Split, value);
        return this;
    }
    
    public String getActualEndTime() throws Throwable {
        return value_String(ActualEndTime);
    }
    
    public EPP_CapacityRequirementsDtl setActualEndTime(String value) throws Throwable {
        valueByColumnName(ActualEndTime, value);
        return this;
    }
    
    public EPP_CapacityRequirementsDtl setActualEndTime_Split(String value) throws Throwable {
        valueByColumnName(ActualEndTime_Split, value);
        return this;
    }
    
    /**
     * The start pair mirrors the end pair: a Long date, a String time and setter-only _Split
     * twins.
     */
    public Long getActualStartDate() throws Throwable {
        return value_Long(ActualStartDate);
    }
    
    public EPP_CapacityRequirementsDtl setActualStartDate(Long value) throws Throwable {
        valueByColumnName(ActualStartDate, value);
        return this;
    }
    
    public EPP_CapacityRequirementsDtl setActualStartDate_Split(Long value) throws Throwable {
        valueByColumnName(ActualStartDate_Split, value);
        return this;
    }
    
    public String getActualStartTime() throws Throwable {
        return value_String(ActualStartTime);
    }
    
    public EPP_CapacityRequirementsDtl setActualStartTime(String value) throws Throwable {
        valueByColumnName(ActualStartTime, value);
        return this;
    }
    
    public EPP_CapacityRequirementsDtl setActualStartTime_Split(String value) throws Throwable {
        valueByColumnName(ActualStartTime_Split, value);
        return this;
    }
    
    public Long getCapacityCategoriesID() throws Throwable {
        return value_Long(CapacityCategoriesID);
    }
    
    public EPP_CapacityRequirementsDtl setCapacityCategoriesID(Long value) throws Throwable {
        valueByColumnName(CapacityCategoriesID, value);
        return this;
    }
    
    public Long getCapacityCategoryID() throws Throwable {
        return value_Long(CapacityCategoryID);
    }
    
    /**
     * Only a setter exists for CapacityID, while CapacityCategoryID has only a getter; both are
     * separate keys from CapacityCategoriesID.
     */
    public EPP_CapacityRequirementsDtl setCapacityID(Long value) throws Throwable {
        valueByColumnName(CapacityID, value);
        return this;
    }
    
    public Long getCapacityUnitID() throws Throwable {
        return value_Long(CapacityUnitID);
    }
    
    public EPP_CapacityRequirementsDtl setCapacityUnitID(Long value) throws Throwable {
        valueByColumnName(CapacityUnitID, value);
        return this;
    }
    
    /**
     * InternalCounter, Sequence and SplitNumber take a primitive int, so a caller cannot pass null
     * through these setters.
     */
    public EPP_CapacityRequirementsDtl setInternalCounter(int value) throws Throwable {
        valueByColumnName(InternalCounter, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOperationNumber() throws Throwable {
        return value_String(OperationNumber);
    }
    
    public EPP_CapacityRequirementsDtl setOperationNumber(String value) throws Throwable {
        valueByColumnName(OperationNumber, value);
        return this;
    }
    
    /**
     * OperationQuantity and the setup, processing, teardown and total times are BigDecimal
     * columns; this class hands each value to valueByColumnName and computes none from the others,
     * so TotalTime is not derived here from the other three.
     */
    public EPP_CapacityRequirementsDtl setOperationQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OperationQuantity, value);
        return this;
    }
    
    public EPP_CapacityRequirementsDtl setOperationUnitID(Long value) throws Throwable {
        valueByColumnName(OperationUnitID, value);
        return this;
    }
    
    public EPP_CapacityRequirementsDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPP_CapacityRequirementsDtl setProcessingTime(BigDecimal value) throws Throwable {
        valueByColumnName(ProcessingTime, value);
        return this;
    }
    
    /**
     * Reads ProductionOrderRoutingOID; this class offers no setter for it.
     */
    public Long getProductionOrderRoutingOID() throws Throwable {
        return value_Long(ProductionOrderRoutingOID);
    }
    
    public EPP_CapacityRequirementsDtl setRouteDtlID4ProductionOrder(Long value) throws Throwable {
        valueByColumnName(RouteDtlID4ProductionOrder, value);
        return this;
    }
    
    public EPP_CapacityRequirementsDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public EPP_CapacityRequirementsDtl setSetupTime(BigDecimal value) throws Throwable {
        valueByColumnName(SetupTime, value);
        return this;
    }
    
    public EPP_CapacityRequirementsDtl setSplitNumber(int value) throws Throwable {
        valueByColumnName(SplitNumber, value);
        return this;
    }
    
    public EPP_CapacityRequirementsDtl setTeardownTime(BigDecimal value) throws Throwable {
        valueByColumnName(TeardownTime, value);
        return this;
    }
    
    public BigDecimal getTotalTime() throws Throwable {
        return value_BigDecimal(TotalTime);
    }
    
    public EPP_CapacityRequirementsDtl setTotalTime(BigDecimal value) throws Throwable {
        valueByColumnName(TotalTime, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public EPP_CapacityRequirementsDtl setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * The row's primary key is its OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the rows of tableKey in the parent's document as a list of this type: when the
     * document holds that table, an EntityArrayList is built over it with clz and map; when
     * get_impl gives null, a small list from EntityUtil is returned instead.
     */
    public static List<EPP_CapacityRequirementsDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_CapacityRequirementsDtl> clz, final Map<Long, EPP_CapacityRequirementsDtl> map) throws Throwable {
        List<EPP_CapacityRequirementsDtl> result = null;

        // The table is looked up by the given key, not by EPP_CapacityRequirementsDtl, so a caller
        // passing another key gets that table's rows.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_CapacityRequirementsDtl>(context, parent, tableKey, clz, map);
        } else {
            // Fallback for a document that holds no table under tableKey.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of tableKey whose OID equals oid and wraps it; returns null when the table is
     * missing, has no rows, or no row matches.
     */
    public static EPP_CapacityRequirementsDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_CapacityRequirementsDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on an empty table, so an empty table gives null just
        // like a missing one.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID matches; a null or empty result means
            // no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is wrapped: if the OID filter returned {4, 9}, the entity is
            // bound to row 4 and row 9 is ignored.
            result = new EPP_CapacityRequirementsDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
