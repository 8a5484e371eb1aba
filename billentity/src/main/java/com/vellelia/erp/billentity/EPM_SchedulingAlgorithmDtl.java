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
 * EPM_SchedulingAlgorithmDtl(EPM_SchedulingAlgorithmDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_SchedulingAlgorithmDtl extends AbstractTableEntity {
    /**
     * Default table key, used only by the four-argument constructor. The static helpers always
     * take a tableKey from the caller.
     */
    public static final String EPM_SchedulingAlgorithmDtl = "EPM_SchedulingAlgorithmDtl";
    protected EPM_SchedulingAlgorithmDtl() {
        super();
    }
    
    /**
     * Binds the entity to a row of a table inside a bill document. It keeps the parent bill and
     * the caller's tableKey; getTableEntitie builds entities this way.
     */
    public EPM_SchedulingAlgorithmDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds the entity to a row of a DataTable fetched on its own. The table key is this class's
     * constant, and billEntity is not assigned here.
     */
    public EPM_SchedulingAlgorithmDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_SchedulingAlgorithmDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives PM_SchedulingAlgorithm's key as the bill key of this detail table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_SchedulingAlgorithm.PM_SchedulingAlgorithm;
    }
    
    public static final String CounterReading = "CounterReading";
    public static final String FixDate = "FixDate";
    public static final String IsMainCycle = "IsMainCycle";
    public static final String MaintenancePack = "MaintenancePack";
    public static final String MultiCycleText = "MultiCycleText";
    public static final String NextReading = "NextReading";
    public static final String OID = "OID";
    public static final String UnitID = "UnitID";
    /**
     * Holds 8 entries, each mapping a name to the identical column name. getColumnNameByKey
     * returns null for any key not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CounterReading", CounterReading);
        key2ColumnNames.put("FixDate", FixDate);
        key2ColumnNames.put("IsMainCycle", IsMainCycle);
        key2ColumnNames.put("MaintenancePack", MaintenancePack);
        key2ColumnNames.put("MultiCycleText", MultiCycleText);
        key2ColumnNames.put("NextReading", NextReading);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so the setters can be chained, for
     * example dtl.setFixDate(d).setIsMainCycle(1).setUnitID(u).
     */
    public EPM_SchedulingAlgorithmDtl setCounterReading(BigDecimal value) throws Throwable {
        valueByColumnName(CounterReading, value);
        return this;
    }
    
    /**
     * FixDate is read and written as a Long, not as a date type.
     */
    public Long getFixDate() throws Throwable {
        return value_Long(FixDate);
    }
    
    public EPM_SchedulingAlgorithmDtl setFixDate(Long value) throws Throwable {
        valueByColumnName(FixDate, value);
        return this;
    }
    
    /**
     * IsMainCycle and MaintenancePack take primitive int values, so null cannot be passed to these
     * two setters.
     */
    public EPM_SchedulingAlgorithmDtl setIsMainCycle(int value) throws Throwable {
        valueByColumnName(IsMainCycle, value);
        return this;
    }
    
    public EPM_SchedulingAlgorithmDtl setMaintenancePack(int value) throws Throwable {
        valueByColumnName(MaintenancePack, value);
        return this;
    }
    
    public EPM_SchedulingAlgorithmDtl setMultiCycleText(String value) throws Throwable {
        valueByColumnName(MultiCycleText, value);
        return this;
    }
    
    /**
     * NextReading takes a BigDecimal, like CounterReading.
     */
    public EPM_SchedulingAlgorithmDtl setNextReading(BigDecimal value) throws Throwable {
        valueByColumnName(NextReading, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPM_SchedulingAlgorithmDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * The primary key is read from the OID column of the bound row through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList whenever the parent document holds tableKey, even a table with
     * zero rows. Only when that table is absent does it fall back to EntityUtil.newSmallArrayList.
     */
    public static List<EPM_SchedulingAlgorithmDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_SchedulingAlgorithmDtl> clz, final Map<Long, EPM_SchedulingAlgorithmDtl> map) throws Throwable {
        List<EPM_SchedulingAlgorithmDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_SchedulingAlgorithmDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent document has no tableKey table, the table has no rows, or no
     * row's OID equals oid.
     */
    public static EPM_SchedulingAlgorithmDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_SchedulingAlgorithmDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Takes the indexes of rows whose OID_SYS_KEY column matches oid; null or none means
            // there is no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses only the first matching index, so with matches at rows 2 and 5 the entity is
            // bound to row 2.
            result = new EPM_SchedulingAlgorithmDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
