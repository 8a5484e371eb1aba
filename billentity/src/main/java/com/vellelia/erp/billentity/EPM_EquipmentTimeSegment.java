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
 * EPM_EquipmentTimeSegment(EPM_EquipmentTimeSegment)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_EquipmentTimeSegment extends AbstractTableEntity {
    /**
     * Table key of this entity; the parent-less constructor and the loader both use it.
     */
    public static final String EPM_EquipmentTimeSegment = "EPM_EquipmentTimeSegment";
    protected EPM_EquipmentTimeSegment() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under a parent bill entity and a caller-chosen table key;
     * getTableEntitie creates entities this way.
     */
    public EPM_EquipmentTimeSegment(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no parent bill and fixes tableKey to this class's table key; the loader
     * builds its results this way.
     */
    public EPM_EquipmentTimeSegment(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_EquipmentTimeSegment;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PM_EquipmentTimeSegment as the bill that owns these rows.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_EquipmentTimeSegment.PM_EquipmentTimeSegment;
    }
    
    public static final String ConsecutiveNoOnSameDay = "ConsecutiveNoOnSameDay";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String OID = "OID";
    public static final String UsagePeriodTime = "UsagePeriodTime";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Maps each field key to an identical column name; the loader's orderBy also resolves keys
     * through this map, so a key missing here gives a null column there.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsecutiveNoOnSameDay", ConsecutiveNoOnSameDay);
        key2ColumnNames.put("EquipmentSOID", EquipmentSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UsagePeriodTime", UsagePeriodTime);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    /**
     * Resolves a field key through key2ColumnNames; keys not listed give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ConsecutiveNoOnSameDay is read and written as a primitive int, so a null cannot be passed
     * through the setter.
     */
    public int getConsecutiveNoOnSameDay() throws Throwable {
        return value_Int(ConsecutiveNoOnSameDay);
    }
    
    public EPM_EquipmentTimeSegment setConsecutiveNoOnSameDay(int value) throws Throwable {
        valueByColumnName(ConsecutiveNoOnSameDay, value);
        return this;
    }
    
    /**
     * EquipmentSOID is written as a Long; the loader filters on the same column.
     */
    public EPM_EquipmentTimeSegment setEquipmentSOID(Long value) throws Throwable {
        valueByColumnName(EquipmentSOID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * UsagePeriodTime is stored as a String, not as a time value.
     */
    public EPM_EquipmentTimeSegment setUsagePeriodTime(String value) throws Throwable {
        valueByColumnName(UsagePeriodTime, value);
        return this;
    }
    
    /**
     * ValidEndDate and the two date setters that follow all store Long values, and ValidFromDate
     * and ValidStartDate can also serve as loader filters.
     */
    public EPM_EquipmentTimeSegment setValidEndDate(Long value) throws Throwable {
        valueByColumnName(ValidEndDate, value);
        return this;
    }
    
    public EPM_EquipmentTimeSegment setValidFromDate(Long value) throws Throwable {
        valueByColumnName(ValidFromDate, value);
        return this;
    }
    
    public EPM_EquipmentTimeSegment setValidStartDate(Long value) throws Throwable {
        valueByColumnName(ValidStartDate, value);
        return this;
    }
    
    /**
     * The OID column serves as the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new query builder; filters and ordering are set on it before loadList or
     * loadFirst.
     */
    public static EPM_EquipmentTimeSegment_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_EquipmentTimeSegment_Loader(context);
    }
    /**
     * Returns an EntityArrayList built over the parent document's tableKey table with clz and map
     * when that table exists, and otherwise a small empty list from EntityUtil.
     */
    public static List<EPM_EquipmentTimeSegment> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_EquipmentTimeSegment> clz, final Map<Long, EPM_EquipmentTimeSegment> map) throws Throwable {
        List<EPM_EquipmentTimeSegment> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_EquipmentTimeSegment>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds rows whose OID system column equals oid via fastFilter and wraps only the first; the
     * result is null when the table is missing, empty, or has no match.
     */
    public static EPM_EquipmentTimeSegment getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_EquipmentTimeSegment result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_EquipmentTimeSegment(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
