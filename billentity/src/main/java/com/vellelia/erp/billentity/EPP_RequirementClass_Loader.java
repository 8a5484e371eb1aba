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
 * EPP_RequirementClass(EPP_RequirementClass)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_RequirementClass_Loader extends AbstractTableLoader<EPP_RequirementClass_Loader> {

    /**
     * Protected, so callers obtain loaders through EPP_RequirementClass.loader; the table key is
     * passed to the superclass.
     */
    protected EPP_RequirementClass_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_RequirementClass.EPP_RequirementClass);
    }
    
    /**
     * Each condition setter passes its column constant and value to addMetaColumnValue and returns
     * this loader, so calls chain, for example
     * loader(ctx).ClientID(c).RequirementCategory(2).load().
     */
    public EPP_RequirementClass_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RequirementClass.ClientID, value);
        return this;
    }
    
    public EPP_RequirementClass_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RequirementClass.OID, value);
        return this;
    }
    
    /**
     * RequirementCategory has no getter on the entity but can still be used here as a condition.
     */
    public EPP_RequirementClass_Loader RequirementCategory(int value) throws Throwable {
        addMetaColumnValue(EPP_RequirementClass.RequirementCategory, value);
        return this;
    }
    
    /**
     * Single-row fetch using the conditions gathered on this loader. A null table gives null;
     * otherwise row 0 is wrapped, with the OID read from that row by its system key.
     */
    @Override
    public EPP_RequirementClass load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_RequirementClass.EPP_RequirementClass);
        if (rst == null) {
            return null;
        }
        return new EPP_RequirementClass(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public EPP_RequirementClass loadNotNull() throws Throwable {
        EPP_RequirementClass result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_RequirementClass.class);
        }
        return result;
    }
    
    /**
     * Multi-row fetch that honours orderBys. No table, or a table with zero rows, gives null
     * rather than an empty list.
     */
    @Override
    public List<EPP_RequirementClass> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_RequirementClass.EPP_RequirementClass);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_RequirementClass> resultList = new ArrayList<EPP_RequirementClass>(length);
        // The OID column index is resolved once here and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // All entities share the same DataTable and differ only in row index; with three rows they
        // wrap rows 0, 1 and 2 in query order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_RequirementClass tmp = new EPP_RequirementClass(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList; the null it returns when there are no rows goes to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_RequirementClass> loadListNotNull() throws Throwable {
        List<EPP_RequirementClass> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_RequirementClass.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames before building the OrderByExpression, so a
     * key missing from the map gives a null column name.
     */
    public EPP_RequirementClass_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_RequirementClass.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc are overridden only to return this subclass type, so a chain can go on with
     * this loader's own setters.
     */
    @Override
    public EPP_RequirementClass_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_RequirementClass_Loader asc() {
        super.asc();
        return this;
    }
}
