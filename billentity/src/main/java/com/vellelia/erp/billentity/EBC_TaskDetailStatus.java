/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * EBC_TaskDetailStatus(EBC_TaskDetailStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskDetailStatus extends AbstractTableEntity {
    /**
     * Table name. The standalone constructor uses it as tableKey, and EBC_TaskDetailStatus_Loader
     * passes it to pick the table it queries.
     */
    public static final String EBC_TaskDetailStatus = "EBC_TaskDetailStatus";
    /**
     * Protected, so code outside this package and its subclasses gets instances only from the
     * public constructors or the static helpers.
     */
    protected EBC_TaskDetailStatus() {
        super();
    }
    
    /**
     * Binds the row to its owning bill entity and keeps the caller's tableKey. getTableEntitie
     * creates rows this way.
     */
    public EBC_TaskDetailStatus(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with no bill entity stored here. EBC_TaskDetailStatus_Loader builds each
     * entity this way, with every entity pointing at one shared DataTable at its own row index.
     */
    public EBC_TaskDetailStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_TaskDetailStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the owning bill through the BC_TaskDetailStatus constant.
        return BC_TaskDetailStatus.BC_TaskDetailStatus;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsUnitType = "ConsUnitType";
    public static final String DetailStatus = "DetailStatus";
    public static final String DimensionID = "DimensionID";
    public static final String DynConsOrgID = "DynConsOrgID";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String LastModifierID = "LastModifierID";
    public static final String LastModifyTime = "LastModifyTime";
    public static final String OID = "OID";
    public static final String TaskID = "TaskID";
    public static final String VersionID = "VersionID";
    /**
     * Maps each of the 14 field keys to the identical column name string. getColumnNameByKey
     * returns null for any key not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("ConsUnitType", ConsUnitType);
        key2ColumnNames.put("DetailStatus", DetailStatus);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("DynConsOrgID", DynConsOrgID);
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("LastModifierID", LastModifierID);
        key2ColumnNames.put("LastModifyTime", LastModifyTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TaskID", TaskID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so updates chain, e.g.
     * setTaskID(t).setFiscalPeriod(3).setDetailStatus(s).
     */
    public EBC_TaskDetailStatus setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    public EBC_TaskDetailStatus setConsUnitType(int value) throws Throwable {
        valueByColumnName(ConsUnitType, value);
        return this;
    }
    
    /**
     * Returns the status as a primitive int from value_Int.
     */
    public int getDetailStatus() throws Throwable {
        return value_Int(DetailStatus);
    }
    
    public EBC_TaskDetailStatus setDetailStatus(int value) throws Throwable {
        valueByColumnName(DetailStatus, value);
        return this;
    }
    
    public EBC_TaskDetailStatus setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    public Long getDynConsOrgID() throws Throwable {
        return value_Long(DynConsOrgID);
    }
    
    public EBC_TaskDetailStatus setDynConsOrgID(Long value) throws Throwable {
        valueByColumnName(DynConsOrgID, value);
        return this;
    }
    
    public EBC_TaskDetailStatus setErrorMessage(String value) throws Throwable {
        valueByColumnName(ErrorMessage, value);
        return this;
    }
    
    public EBC_TaskDetailStatus setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBC_TaskDetailStatus setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is stored on its own. Nothing in this class derives it from FiscalYear and
     * FiscalPeriod, so a caller changing one of the three has to set the others to match.
     */
    public EBC_TaskDetailStatus setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getLastModifierID() throws Throwable {
        return value_Long(LastModifierID);
    }
    
    /**
     * LastModifierID and LastModifyTime are only written when a caller calls these setters. No
     * other setter here touches them.
     */
    public EBC_TaskDetailStatus setLastModifierID(Long value) throws Throwable {
        valueByColumnName(LastModifierID, value);
        return this;
    }
    
    /**
     * Returns the timestamp read through value_Timestamp.
     */
    public Timestamp getLastModifyTime() throws Throwable {
        return value_Timestamp(LastModifyTime);
    }
    
    public EBC_TaskDetailStatus setLastModifyTime(Timestamp value) throws Throwable {
        valueByColumnName(LastModifyTime, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTaskID() throws Throwable {
        return value_Long(TaskID);
    }
    
    public EBC_TaskDetailStatus setTaskID(Long value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    public EBC_TaskDetailStatus setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so code outside this package obtains a loader through
     * this factory.
     */
    public static EBC_TaskDetailStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_TaskDetailStatus_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's tableKey table when the document holds
     * that table. Otherwise it falls back to EntityUtil.newSmallArrayList(). The map argument goes
     * to the EntityArrayList unchanged.
     */
    public static List<EBC_TaskDetailStatus> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_TaskDetailStatus> clz, final Map<Long, EBC_TaskDetailStatus> map) throws Throwable {
        List<EBC_TaskDetailStatus> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_TaskDetailStatus>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system field equals oid and wraps it, bound to parent. Returns null
     * when the table is missing, empty, or has no row with that OID.
     */
    public static EBC_TaskDetailStatus getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_TaskDetailStatus result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used: a filter result of {2, 5} wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_TaskDetailStatus(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
