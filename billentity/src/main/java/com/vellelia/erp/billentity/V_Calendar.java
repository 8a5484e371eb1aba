/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * V_Calendar(V_Calendar)<br>
 * 
 * @author 示例团队
 */
public class V_Calendar extends AbstractBillEntity {
    /**
     * Protected, so instances are made through parseDocument, which attaches the document the
     * getters read from.
     */
    protected V_Calendar() {}

    /**
     * Form key that parseDocument compares with the document's source key; the constants after it
     * are field keys passed to value_Long, value_String and setValue.
     */
    public static final String V_Calendar = "V_Calendar";
    public static final String InvalidDate = "InvalidDate";
    public static final String Month_NODB4Other = "Month_NODB4Other";
    public static final String ValidDate = "ValidDate";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    public static final String WEEKDAY = "WEEKDAY";
    public static final String WeekDay = "WeekDay";
    /**
     * Cached BK_CalendarDay detail rows, filled lazily by initBK_CalendarDays; bk_calendarDayMap
     * holds the same rows keyed by OID.
     */
    private List<BK_CalendarDay> bk_calendarDays;
    /**
     * Rows that deleteALLTmp strips from bk_calendarDays before the list is read or appended to;
     * it is null when nothing is pending.
     */
    private List<BK_CalendarDay> bk_calendarDay_tmp;
    private Map<Long, BK_CalendarDay> bk_calendarDayMap;
    /**
     * True only after initBK_CalendarDays has read the rows from the document; newBK_CalendarDay
     * never sets it.
     */
    private boolean bk_calendarDay_init;
    
    /**
     * Reads the BK_CalendarDay rows once; every later call returns at once and keeps the cached
     * list and map.
     */
    public void initBK_CalendarDays() throws Throwable {
        if (bk_calendarDay_init) {
            return;
        }
        // A new map is made just before the read, because getTableEntities receives it and the OID
        // index comes from that same call.
        bk_calendarDayMap = new HashMap<>();
        bk_calendarDays = BK_CalendarDay.getTableEntities(this.document.getContext(), this, BK_CalendarDay.BK_CalendarDay, BK_CalendarDay.class, bk_calendarDayMap);
        bk_calendarDay_init = true;
    }
    
    /**
     * Wraps the rich document held by the context, with the same form-key check as parseDocument.
     */
    public static V_Calendar parseEntity(RichDocumentContext _context) throws Throwable {
        V_Calendar result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Checks the form key first, so a document of any other form throws a RuntimeException instead
     * of being wrapped.
     */
    public static V_Calendar parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_Calendar)) {
            throw new RuntimeException("数据对象不是V_Calendar(V_Calendar)的数据对象,无法生成V_Calendar(V_Calendar)实体.");
        }
        V_Calendar result = new V_Calendar();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and rows are pending; afterwards the pending list is cleared
     * and set to null.
     */
    private void deleteALLTmp() {
        if (bk_calendarDays != null && bk_calendarDay_tmp != null && bk_calendarDay_tmp.size() > 0) {
            bk_calendarDays.removeAll(bk_calendarDay_tmp);
            bk_calendarDay_tmp.clear();
            bk_calendarDay_tmp = null;
        }
    }
    
    /**
     * Clears pending rows, loads if needed, then returns a copy, so changes to the returned list
     * do not touch the cache; tableEntities, by contrast, returns the cached list itself.
     */
    public List<BK_CalendarDay> bk_calendarDays() throws Throwable {
        deleteALLTmp();
        initBK_CalendarDays();
        return new ArrayList<BK_CalendarDay>(bk_calendarDays);
    }
    
    public BK_CalendarDay newBK_CalendarDay() throws Throwable {
        deleteALLTmp();
        // Appends a row to the detail table; the returned row index is then used to read that
        // row's OID.
        int rowIndex = document.appendDetail(BK_CalendarDay.BK_CalendarDay, runValueChanged);
        DataTable rst = document.get_impl(BK_CalendarDay.BK_CalendarDay);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        BK_CalendarDay dtl = new BK_CalendarDay(this.document.getContext(), this, rst, oid, rowIndex, BK_CalendarDay.BK_CalendarDay);
        // If rows were never loaded, the cache starts over with only the new row, and the init
        // flag stays false, so a later initBK_CalendarDays replaces this list and map with a fresh
        // read.
        if (!bk_calendarDay_init) {
            bk_calendarDays = new ArrayList<>();
            bk_calendarDayMap = new HashMap<>();
        }
        bk_calendarDays.add(dtl);
        bk_calendarDayMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the header field by its key from the attached document.
     */
    public Long getInvalidDate() throws Throwable {
        return value_Long(InvalidDate);
    }
    
    public String getMonth_NODB4Other() throws Throwable {
        return value_String(Month_NODB4Other);
    }
    
    public Long getValidDate() throws Throwable {
        return value_Long(ValidDate);
    }
    
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    /**
     * Writes the header field and returns this entity, so setters can be chained.
     */
    public V_Calendar setValidEndDate(Long value) throws Throwable {
        setValue(ValidEndDate, value);
        return this;
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    public String getWEEKDAY() throws Throwable {
        return value_String(WEEKDAY);
    }
    
    public String getWeekDay() throws Throwable {
        return value_String(WeekDay);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // BK_CalendarDay is the only detail type handled; it returns the live cached list, not a
        // copy.
        if (tableEntityClass == BK_CalendarDay.class) {
            initBK_CalendarDays();
            return (List<T>)bk_calendarDays;
        }
        // Any other table class throws.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_CalendarDay.class) {
            // Delegates to newBK_CalendarDay, so the new row is also added to the cached list and
            // map.
            return (T)this.newBK_CalendarDay();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws for every input, BK_CalendarDay rows included.
        if (tableEntity instanceof BK_CalendarDay) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists BK_CalendarDay as the one table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)BK_CalendarDay.class);
        return result;
    }
    
    /**
     * Shortcut for a primary-key load; an unknown key raises an error rather than returning null.
     */
    public static V_Calendar load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_Calendar_Loader(context).load(primaryValue);
    }
    
}
