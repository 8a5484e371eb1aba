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
 * BK_CalendarDay(BK_CalendarDay)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_CalendarDay extends AbstractTableEntity {
    /**
     * This is the default table key. The standalone row constructor uses it, and the loader passes
     * it when querying.
     */
    public static final String BK_CalendarDay = "BK_CalendarDay";
    protected BK_CalendarDay() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill entity's document. It keeps the owning billEntity and
     * takes tableKey from the caller, so the key can differ from BK_CalendarDay. getTableEntitie
     * uses this form.
     */
    public BK_CalendarDay(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader. It fixes tableKey to BK_CalendarDay and leaves
     * billEntity unset.
     */
    public BK_CalendarDay(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_CalendarDay;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the V_Calendar key, which ties this table to that bill, whereas the standalone
     * tables in this package return null here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Calendar.V_Calendar;
    }
    
    public static final String DBDate = "DBDate";
    public static final String DayType = "DayType";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SelectField = "SelectField";
    public static final String Week = "Week";
    /**
     * Maps each field key to an identically named column. SOID is listed even though there is no
     * getter for it, because the loader filters on it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DBDate", DBDate);
        key2ColumnNames.put("DayType", DayType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("Week", Week);
    }

    /**
     * Returns the column name for a field key, or null if the key is not one of the six mapped
     * keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDBDate() throws Throwable {
        return value_Long(DBDate);
    }
    
    /**
     * Writes DBDate through valueByColumnName and returns this, so setters can be chained, e.g.
     * setDBDate(d).setDayType(t).setWeek(w).
     */
    public BK_CalendarDay setDBDate(Long value) throws Throwable {
        valueByColumnName(DBDate, value);
        return this;
    }
    
    /**
     * DayType, SelectField and Week are read through value_Int as plain ints.
     */
    public int getDayType() throws Throwable {
        return value_Int(DayType);
    }
    
    public BK_CalendarDay setDayType(int value) throws Throwable {
        valueByColumnName(DayType, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public int getWeek() throws Throwable {
        return value_Int(Week);
    }
    
    public BK_CalendarDay setWeek(int value) throws Throwable {
        valueByColumnName(Week, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the context, with no conditions set yet.
     */
    public static BK_CalendarDay_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_CalendarDay_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table for tableKey, passing clz and
     * map through. If the document has no such table, it returns EntityUtil's small list instead.
     */
    public static List<BK_CalendarDay> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_CalendarDay> clz, final Map<Long, BK_CalendarDay> map) throws Throwable {
        List<BK_CalendarDay> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_CalendarDay>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent document's table. It returns null if the
     * table is missing or empty or no row matches. When several rows match, the first index from
     * fastFilter is used.
     */
    public static BK_CalendarDay getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_CalendarDay result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity gets the caller's tableKey and the parent, so it reads that shared table
            // at the matched row index.
            result = new BK_CalendarDay(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
