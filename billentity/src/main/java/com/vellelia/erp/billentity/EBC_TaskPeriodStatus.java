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
 * EBC_TaskPeriodStatus(EBC_TaskPeriodStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskPeriodStatus extends AbstractTableEntity {
    /**
     * Table key for this entity. The loader and the four-argument constructor use it.
     */
    public static final String EBC_TaskPeriodStatus = "EBC_TaskPeriodStatus";
    protected EBC_TaskPeriodStatus() {
        super();
    }
    
    /**
     * Binds to row rowIndex of a table owned by billEntity. The given tableKey is stored as is
     * rather than fixed to EBC_TaskPeriodStatus.
     */
    public EBC_TaskPeriodStatus(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Loader form. No bill entity is set here, and tableKey is fixed to this table's key.
     */
    public EBC_TaskPeriodStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_TaskPeriodStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key is the BC_TaskPeriodStatus constant.
        return BC_TaskPeriodStatus.BC_TaskPeriodStatus;
    }
    
    /**
     * Each column constant's string equals its name. The constants are shared by key2ColumnNames,
     * the accessors, and the loader's conditions.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsFiscalPeriodStatus = "ConsFiscalPeriodStatus";
    public static final String ConsUnitType = "ConsUnitType";
    public static final String DataFiscalPeriodStatus = "DataFiscalPeriodStatus";
    public static final String DimensionID = "DimensionID";
    public static final String DynConsOrgID = "DynConsOrgID";
    /**
     * DynConsOrgIDItemKey is a separate String column stored next to the DynConsOrgID Long column,
     * with its own setter.
     */
    public static final String DynConsOrgIDItemKey = "DynConsOrgIDItemKey";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OID = "OID";
    public static final String VersionID = "VersionID";
    /**
     * Identity mapping from key to column name, so "ModifyTime" gives "ModifyTime". An unlisted
     * key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("ConsFiscalPeriodStatus", ConsFiscalPeriodStatus);
        key2ColumnNames.put("ConsUnitType", ConsUnitType);
        key2ColumnNames.put("DataFiscalPeriodStatus", DataFiscalPeriodStatus);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("DynConsOrgID", DynConsOrgID);
        key2ColumnNames.put("DynConsOrgIDItemKey", DynConsOrgIDItemKey);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("Modifier", Modifier);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName into the bound row and return this, so a row can be
     * filled in one chain, for example setFiscalYear(y).setFiscalPeriod(p).setVersionID(v).
     */
    public EBC_TaskPeriodStatus setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    /**
     * ConsFiscalPeriodStatus and DataFiscalPeriodStatus are two independent int columns. Each has
     * its own getter and setter, and neither is derived from the other.
     */
    public int getConsFiscalPeriodStatus() throws Throwable {
        return value_Int(ConsFiscalPeriodStatus);
    }
    
    public EBC_TaskPeriodStatus setConsFiscalPeriodStatus(int value) throws Throwable {
        valueByColumnName(ConsFiscalPeriodStatus, value);
        return this;
    }
    
    /**
     * Read with value_Int, so the result is a primitive int.
     */
    public int getConsUnitType() throws Throwable {
        return value_Int(ConsUnitType);
    }
    
    public EBC_TaskPeriodStatus setConsUnitType(int value) throws Throwable {
        valueByColumnName(ConsUnitType, value);
        return this;
    }
    
    /**
     * The data-side status column, read as a primitive int in the same way.
     */
    public int getDataFiscalPeriodStatus() throws Throwable {
        return value_Int(DataFiscalPeriodStatus);
    }
    
    public EBC_TaskPeriodStatus setDataFiscalPeriodStatus(int value) throws Throwable {
        valueByColumnName(DataFiscalPeriodStatus, value);
        return this;
    }
    
    public EBC_TaskPeriodStatus setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    /**
     * Read as a Long through value_Long.
     */
    public Long getDynConsOrgID() throws Throwable {
        return value_Long(DynConsOrgID);
    }
    
    public EBC_TaskPeriodStatus setDynConsOrgID(Long value) throws Throwable {
        valueByColumnName(DynConsOrgID, value);
        return this;
    }
    
    /**
     * The String value is passed to valueByColumnName without any conversion.
     */
    public EBC_TaskPeriodStatus setDynConsOrgIDItemKey(String value) throws Throwable {
        valueByColumnName(DynConsOrgIDItemKey, value);
        return this;
    }
    
    public EBC_TaskPeriodStatus setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBC_TaskPeriodStatus setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is written on its own. This class does not compute it from the FiscalYear
     * or FiscalPeriod setters.
     */
    public EBC_TaskPeriodStatus setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Modifier and ModifyTime have getters only. This class never writes them.
     */
    public Long getModifier() throws Throwable {
        return value_Long(Modifier);
    }
    
    /**
     * Read as a java.sql.Timestamp through value_Timestamp.
     */
    public Timestamp getModifyTime() throws Throwable {
        return value_Timestamp(ModifyTime);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_TaskPeriodStatus setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID of the bound row.
        return getOID();
    }
    
    public static EBC_TaskPeriodStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_TaskPeriodStatus_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent, tableKey, clz and map when parent.document holds
     * a table under tableKey. Otherwise it returns a list from EntityUtil.newSmallArrayList
     * instead of null. The table is only checked for presence.
     */
    public static List<EBC_TaskPeriodStatus> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_TaskPeriodStatus> clz, final Map<Long, EBC_TaskPeriodStatus> map) throws Throwable {
        List<EBC_TaskPeriodStatus> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_TaskPeriodStatus>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system field equals oid. It gives null when the table is absent, has
     * no rows, or has no match.
     */
    public static EBC_TaskPeriodStatus getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_TaskPeriodStatus result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first index from fastFilter is used. With {4, 9}, the entity binds to row
            // 4.
            result = new EBC_TaskPeriodStatus(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
