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
 * EPM_OrderConfirmationDtl(EPM_OrderConfirmationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_OrderConfirmationDtl extends AbstractTableEntity {
    /**
     * Table key string: the four-argument constructor stores it as tableKey, while
     * getTableEntities and getTableEntitie take their key as a parameter instead.
     */
    public static final String EPM_OrderConfirmationDtl = "EPM_OrderConfirmationDtl";
    /**
     * The no-argument constructor only calls the base, so neither tableKey nor billEntity is
     * assigned here.
     */
    protected EPM_OrderConfirmationDtl() {
        super();
    }
    
    /**
     * Bill-aware form, used by getTableEntitie for rows inside a bill's document. It keeps the
     * owning bill entity, which getBillEntity returns, and the caller's tableKey, which need not
     * equal the EPM_OrderConfirmationDtl constant.
     */
    public EPM_OrderConfirmationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form for rows read without a bill: tableKey is fixed to the class constant, and
     * billEntity is not assigned here.
     */
    public EPM_OrderConfirmationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_OrderConfirmationDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this detail table to the PM_OrderConfirmation bill key, the same key
     * EPM_OrderConfirmationHead returns.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_OrderConfirmation.PM_OrderConfirmation;
    }
    
    /**
     * Each column key constant serves two purposes: it is the key passed to value_* and
     * valueByColumnName, and it is an entry in key2ColumnNames.
     */
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualDuration = "ActualDuration";
    public static final String ConfirmDate = "ConfirmDate";
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String CumActualWork = "CumActualWork";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DtlActualDurationUnitID = "DtlActualDurationUnitID";
    public static final String ForecastEndDate = "ForecastEndDate";
    public static final String ForecastEndTime = "ForecastEndTime";
    public static final String ForecastWork = "ForecastWork";
    public static final String ForecastWorkTime = "ForecastWorkTime";
    public static final String IsClearOpenRes = "IsClearOpenRes";
    public static final String IsFinalConfirm = "IsFinalConfirm";
    public static final String IsNoRemainWork = "IsNoRemainWork";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PmOrderID = "PmOrderID";
    public static final String ProcessIndex = "ProcessIndex";
    public static final String ProcessNote = "ProcessNote";
    public static final String RemainingWork = "RemainingWork";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String SystemStatusText = "SystemStatusText";
    public static final String UnitID = "UnitID";
    public static final String WorkCenterID = "WorkCenterID";
    public static final String WorkFinishDate = "WorkFinishDate";
    public static final String WorkFinishTime = "WorkFinishTime";
    public static final String WorkStartDate = "WorkStartDate";
    public static final String WorkStartTime = "WorkStartTime";
    public static final String WorkUnitID = "WorkUnitID";
    /**
     * Every key maps to an identical string, so the map only records which thirty keys this class
     * knows; the static block below fills it once, when the class is loaded.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActualDuration", ActualDuration);
        key2ColumnNames.put("ConfirmDate", ConfirmDate);
        key2ColumnNames.put("ConfirmQuantity", ConfirmQuantity);
        key2ColumnNames.put("CumActualWork", CumActualWork);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DtlActualDurationUnitID", DtlActualDurationUnitID);
        key2ColumnNames.put("ForecastEndDate", ForecastEndDate);
        key2ColumnNames.put("ForecastEndTime", ForecastEndTime);
        key2ColumnNames.put("ForecastWork", ForecastWork);
        key2ColumnNames.put("ForecastWorkTime", ForecastWorkTime);
        key2ColumnNames.put("IsClearOpenRes", IsClearOpenRes);
        key2ColumnNames.put("IsFinalConfirm", IsFinalConfirm);
        key2ColumnNames.put("IsNoRemainWork", IsNoRemainWork);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PmOrderID", PmOrderID);
        key2ColumnNames.put("ProcessIndex", ProcessIndex);
        key2ColumnNames.put("ProcessNote", ProcessNote);
        key2ColumnNames.put("RemainingWork", RemainingWork);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("SystemStatusText", SystemStatusText);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
        key2ColumnNames.put("WorkFinishDate", WorkFinishDate);
        key2ColumnNames.put("WorkFinishTime", WorkFinishTime);
        key2ColumnNames.put("WorkStartDate", WorkStartDate);
        key2ColumnNames.put("WorkStartTime", WorkStartTime);
        key2ColumnNames.put("WorkUnitID", WorkUnitID);
    }

    /**
     * Returns null for any key that was not put into key2ColumnNames, for example "Oid" instead of
     * "OID", because HashMap lookups are case sensitive.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads its column from the row this entity points at; ID columns come back as
     * Long from value_Long.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    /**
     * ActualDuration is read with value_String, unlike the work quantities such as ConfirmQuantity
     * and CumActualWork, which come back as BigDecimal.
     */
    public String getActualDuration() throws Throwable {
        return value_String(ActualDuration);
    }
    
    /**
     * Dates such as ConfirmDate are read with value_Long, so callers receive a Long. The matching
     * times, such as ForecastEndTime, are read as String.
     */
    public Long getConfirmDate() throws Throwable {
        return value_Long(ConfirmDate);
    }
    
    public BigDecimal getConfirmQuantity() throws Throwable {
        return value_BigDecimal(ConfirmQuantity);
    }
    
    public BigDecimal getCumActualWork() throws Throwable {
        return value_BigDecimal(CumActualWork);
    }
    
    /**
     * Setters write through valueByColumnName with the column constant and return this, so several
     * can be chained on one row. Only CumActualWork, DocumentNumber, ForecastWork and
     * SystemStatusText have setters here.
     */
    public EPM_OrderConfirmationDtl setCumActualWork(BigDecimal value) throws Throwable {
        valueByColumnName(CumActualWork, value);
        return this;
    }
    
    public EPM_OrderConfirmationDtl setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public Long getDtlActualDurationUnitID() throws Throwable {
        return value_Long(DtlActualDurationUnitID);
    }
    
    public Long getForecastEndDate() throws Throwable {
        return value_Long(ForecastEndDate);
    }
    
    public String getForecastEndTime() throws Throwable {
        return value_String(ForecastEndTime);
    }
    
    public BigDecimal getForecastWork() throws Throwable {
        return value_BigDecimal(ForecastWork);
    }
    
    public EPM_OrderConfirmationDtl setForecastWork(BigDecimal value) throws Throwable {
        valueByColumnName(ForecastWork, value);
        return this;
    }
    
    public String getForecastWorkTime() throws Throwable {
        return value_String(ForecastWorkTime);
    }
    
    /**
     * The flag columns IsClearOpenRes, IsFinalConfirm and IsNoRemainWork are read with value_Int
     * and returned as a primitive int.
     */
    public int getIsClearOpenRes() throws Throwable {
        return value_Int(IsClearOpenRes);
    }
    
    public int getIsFinalConfirm() throws Throwable {
        return value_Int(IsFinalConfirm);
    }
    
    public int getIsNoRemainWork() throws Throwable {
        return value_Int(IsNoRemainWork);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getPmOrderID() throws Throwable {
        return value_Long(PmOrderID);
    }
    
    public String getProcessIndex() throws Throwable {
        return value_String(ProcessIndex);
    }
    
    public String getProcessNote() throws Throwable {
        return value_String(ProcessNote);
    }
    
    public BigDecimal getRemainingWork() throws Throwable {
        return value_BigDecimal(RemainingWork);
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public String getSystemStatusText() throws Throwable {
        return value_String(SystemStatusText);
    }
    
    public EPM_OrderConfirmationDtl setSystemStatusText(String value) throws Throwable {
        valueByColumnName(SystemStatusText, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public Long getWorkFinishDate() throws Throwable {
        return value_Long(WorkFinishDate);
    }
    
    public String getWorkFinishTime() throws Throwable {
        return value_String(WorkFinishTime);
    }
    
    public Long getWorkStartDate() throws Throwable {
        return value_Long(WorkStartDate);
    }
    
    public String getWorkStartTime() throws Throwable {
        return value_String(WorkStartTime);
    }
    
    public Long getWorkUnitID() throws Throwable {
        return value_Long(WorkUnitID);
    }
    
    /**
     * Reads the OID column of the current row through getOID, rather than returning the oid that
     * was handed to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up tableKey in the parent bill's document. When that table exists, the list is an
     * EntityArrayList built from context, parent, tableKey, clz and map; otherwise it comes from
     * EntityUtil.newSmallArrayList. parent must be non-null, since its document field is read
     * directly.
     */
    public static List<EPM_OrderConfirmationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_OrderConfirmationDtl> clz, final Map<Long, EPM_OrderConfirmationDtl> map) throws Throwable {
        List<EPM_OrderConfirmationDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_OrderConfirmationDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPM_OrderConfirmationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_OrderConfirmationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null in three cases: the table is missing, it has no rows, or fastFilter finds
        // no row whose system OID equals oid.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns matching row indices, and only the first is used: if it gave {3,
            // 7}, the entity would wrap row 3 of curRst.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-aware constructor, so the entity keeps parent as its bill entity and
            // the caller's tableKey.
            result = new EPM_OrderConfirmationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
