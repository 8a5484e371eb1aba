/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_CalendarDay(BK_CalendarDay)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_CalendarDay_Loader extends AbstractTableLoader<BK_CalendarDay_Loader> {

    /**
     * Binds the loader to the BK_CalendarDay table. Creation is limited to the package or
     * subclasses, e.g. through BK_CalendarDay.loader.
     */
    protected BK_CalendarDay_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_CalendarDay.BK_CalendarDay);
    }
    
    /**
     * Adds an equality-style DBDate condition by value and returns this for chaining.
     */
    public BK_CalendarDay_Loader DBDate(Long value) throws Throwable {
        addMetaColumnValue(BK_CalendarDay.DBDate, value);
        return this;
    }
    
    /**
     * Adds a DBDate condition with a caller-supplied operator, which is passed through unchanged.
     * This lets callers compare dates instead of matching one value.
     */
    public BK_CalendarDay_Loader DBDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_CalendarDay.DBDate, operator, value);
        return this;
    }
    
    /**
     * Adds a DayType condition and returns this loader, so further conditions can be chained.
     */
    public BK_CalendarDay_Loader DayType(int value) throws Throwable {
        addMetaColumnValue(BK_CalendarDay.DayType, value);
        return this;
    }
    
    /**
     * Adds a SOID condition, which selects rows by the SOID column.
     */
    public BK_CalendarDay_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_CalendarDay.SOID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup gives no table. Otherwise it wraps row 0 and takes the OID from
     * that row, so extra matches are ignored.
     */
    @Override
    public BK_CalendarDay load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_CalendarDay.BK_CalendarDay);
        if (rst == null) {
            return null;
        }
        return new BK_CalendarDay(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Sends a null result from load to throwTableEntityNotNullError instead of returning it.
     */
    @Override
    public BK_CalendarDay loadNotNull() throws Throwable {
        BK_CalendarDay result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_CalendarDay.class);
        }
        return result;
    }
    
    /**
     * Wraps every result row in its own entity, all sharing one DataTable and respecting orderBys.
     * No rows gives null, not an empty list.
     */
    @Override
    public List<BK_CalendarDay> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_CalendarDay.BK_CalendarDay);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_CalendarDay> resultList = new ArrayList<BK_CalendarDay>(length);
        // The OID column index is found once before the loop and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_CalendarDay tmp = new BK_CalendarDay(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null for no rows into throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_CalendarDay> loadListNotNull() throws Throwable {
        List<BK_CalendarDay> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_CalendarDay.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames before ordering. An unknown key gives a
     * null column inside the OrderByExpression.
     */
    public BK_CalendarDay_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(BK_CalendarDay.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc call the inherited behaviour and return this as BK_CalendarDay_Loader, so the
     * chain keeps the subtype's methods.
     */
    @Override
    public BK_CalendarDay_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public BK_CalendarDay_Loader asc() {
        super.asc();
        return this;
    }
}
