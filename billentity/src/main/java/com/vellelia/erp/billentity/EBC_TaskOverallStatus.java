/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EBC_TaskOverallStatus(EBC_TaskOverallStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskOverallStatus extends AbstractTableEntity {
    /**
     * Table key for this entity. The loader and the four-argument constructor both use it.
     */
    public static final String EBC_TaskOverallStatus = "EBC_TaskOverallStatus";
    protected EBC_TaskOverallStatus() {
        super();
    }
    
    /**
     * Attaches the entity to row rowIndex of a table owned by billEntity. tableKey is kept exactly
     * as given, so getTableEntitie can bind rows of a table stored under a different key.
     */
    public EBC_TaskOverallStatus(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader. No bill entity is assigned here, and tableKey is fixed to
     * EBC_TaskOverallStatus.
     */
    public EBC_TaskOverallStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_TaskOverallStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key comes from the BC_TaskOverallStatus constant.
        return BC_TaskOverallStatus.BC_TaskOverallStatus;
    }
    
    /**
     * Each column constant's string equals its own name. The same constants drive key2ColumnNames,
     * the getters and setters here, and the loader's conditions.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsUnitType = "ConsUnitType";
    public static final String DimensionID = "DimensionID";
    public static final String DynConsOrgID = "DynConsOrgID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String OverAllStatus = "OverAllStatus";
    public static final String TaskCategory = "TaskCategory";
    public static final String VersionID = "VersionID";
    /**
     * Maps each key to itself, so getColumnNameByKey("VersionID") gives "VersionID". An unmapped
     * key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("ConsUnitType", ConsUnitType);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("DynConsOrgID", DynConsOrgID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverAllStatus", OverAllStatus);
        key2ColumnNames.put("TaskCategory", TaskCategory);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName into the bound row and returns this, so setters
     * chain, for example setFiscalYear(y).setFiscalPeriod(p).
     */
    public EBC_TaskOverallStatus setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    /**
     * The int argument is autoboxed when passed to valueByColumnName.
     */
    public EBC_TaskOverallStatus setConsUnitType(int value) throws Throwable {
        valueByColumnName(ConsUnitType, value);
        return this;
    }
    
    public EBC_TaskOverallStatus setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    /**
     * Read as a Long through value_Long from the bound row.
     */
    public Long getDynConsOrgID() throws Throwable {
        return value_Long(DynConsOrgID);
    }
    
    public EBC_TaskOverallStatus setDynConsOrgID(Long value) throws Throwable {
        valueByColumnName(DynConsOrgID, value);
        return this;
    }
    
    public EBC_TaskOverallStatus setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBC_TaskOverallStatus setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod has its own setter. This class does not compute it from FiscalYear or
     * FiscalPeriod.
     */
    public EBC_TaskOverallStatus setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * value_Int gives a primitive int, so this getter cannot return null.
     */
    public int getOverAllStatus() throws Throwable {
        return value_Int(OverAllStatus);
    }
    
    public EBC_TaskOverallStatus setOverAllStatus(int value) throws Throwable {
        valueByColumnName(OverAllStatus, value);
        return this;
    }
    
    /**
     * Read as a primitive int, in the same way as the overall status.
     */
    public int getTaskCategory() throws Throwable {
        return value_Int(TaskCategory);
    }
    
    public EBC_TaskOverallStatus setTaskCategory(int value) throws Throwable {
        valueByColumnName(TaskCategory, value);
        return this;
    }
    
    public EBC_TaskOverallStatus setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column of the bound row.
        return getOID();
    }
    
    public static EBC_TaskOverallStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_TaskOverallStatus_Loader(context);
    }
    /**
     * Builds an EntityArrayList over the parent, tableKey, clz and map only when parent.document
     * has a table under tableKey. Otherwise the result comes from EntityUtil.newSmallArrayList
     * instead of null. The table is used only for the presence check.
     */
    public static List<EBC_TaskOverallStatus> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_TaskOverallStatus> clz, final Map<Long, EBC_TaskOverallStatus> map) throws Throwable {
        List<EBC_TaskOverallStatus> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_TaskOverallStatus>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose OID system field equals oid in the parent's table. It returns null if
     * the table is absent or empty, or if nothing matches.
     */
    public static EBC_TaskOverallStatus getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_TaskOverallStatus result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Binds to the first index fastFilter returned. With {2, 5}, row 2 is used and row 5
            // is ignored.
            result = new EBC_TaskOverallStatus(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
