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
 * EMM_OutstandingAgingGroup(EMM_OutstandingAgingGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_OutstandingAgingGroup_Loader extends AbstractTableLoader<EMM_OutstandingAgingGroup_Loader> {

    /**
     * Binds the loader to the EMM_OutstandingAgingGroup table. The filter and ordering methods can
     * be chained before load or loadList.
     */
    protected EMM_OutstandingAgingGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_OutstandingAgingGroup.EMM_OutstandingAgingGroup);
    }
    
    /**
     * Adds an IntervalDays condition taking an int value, and returns this loader for chaining.
     */
    public EMM_OutstandingAgingGroup_Loader IntervalDays(int value) throws Throwable {
        addMetaColumnValue(EMM_OutstandingAgingGroup.IntervalDays, value);
        return this;
    }
    
    /**
     * Adds an IntervalType condition taking an int value, and returns this loader. IntervalType
     * can be filtered on here even though the entity has no getter for it.
     */
    public EMM_OutstandingAgingGroup_Loader IntervalType(int value) throws Throwable {
        addMetaColumnValue(EMM_OutstandingAgingGroup.IntervalType, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the table found, and returns null when no table is found.
     */
    @Override
    public EMM_OutstandingAgingGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_OutstandingAgingGroup.EMM_OutstandingAgingGroup);
        if (rst == null) {
            return null;
        }
        return new EMM_OutstandingAgingGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes a null result to throwTableEntityNotNullError.
     */
    @Override
    public EMM_OutstandingAgingGroup loadNotNull() throws Throwable {
        EMM_OutstandingAgingGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_OutstandingAgingGroup.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys to the query, so any orderBy, asc or desc calls made earlier shape the order
     * of the rows. Returns null when there are no rows.
     */
    @Override
    public List<EMM_OutstandingAgingGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_OutstandingAgingGroup.EMM_OutstandingAgingGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_OutstandingAgingGroup> resultList = new ArrayList<EMM_OutstandingAgingGroup>(length);
        // The OID column index is looked up once, and each row's OID is then read by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_OutstandingAgingGroup tmp = new EMM_OutstandingAgingGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and passes a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_OutstandingAgingGroup> loadListNotNull() throws Throwable {
        List<EMM_OutstandingAgingGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_OutstandingAgingGroup.class);
        }
        return result;
    }
    
    /**
     * Translates fieldKey through EMM_OutstandingAgingGroup.key2ColumnNames before building the
     * OrderByExpression. For example, "IntervalDays" becomes column IntervalDays, while a key
     * missing from the map gives null as the column.
     */
    public EMM_OutstandingAgingGroup_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_OutstandingAgingGroup.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Calls the base desc and returns this loader under its own type, so a chain such as
     * orderBy("IntervalDays").desc().loadList() compiles.
     */
    @Override
    public EMM_OutstandingAgingGroup_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Calls the base asc and returns this loader under its own type, so the chain can continue.
     */
    @Override
    public EMM_OutstandingAgingGroup_Loader asc() {
        super.asc();
        return this;
    }
}
