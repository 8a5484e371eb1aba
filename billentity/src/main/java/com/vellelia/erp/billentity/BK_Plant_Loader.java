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
 * BK_Plant(BK_Plant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_Plant_Loader extends AbstractTableLoader<BK_Plant_Loader> {

    /**
     * Binds this loader to the table key BK_Plant.BK_Plant, so every condition added later and
     * every query run by load or loadList targets that table.
     */
    protected BK_Plant_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_Plant.BK_Plant);
    }
    
    /**
     * Adds an equality condition on ClientID through the base class and returns this loader, so
     * conditions chain, e.g. loader(ctx).ClientID(c).Code("1000").load() combines both conditions.
     */
    public BK_Plant_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(BK_Plant.ClientID, value);
        return this;
    }
    
    public BK_Plant_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_Plant.Code, value);
        return this;
    }
    
    /**
     * Variant of Code that hands an explicit operator string to the base class together with the
     * value, instead of the plain form that Code(String) uses.
     */
    public BK_Plant_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_Plant.Code, operator, value);
        return this;
    }
    
    public BK_Plant_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(BK_Plant.CompanyCodeID, value);
        return this;
    }
    
    public BK_Plant_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_Plant.OID, value);
        return this;
    }
    
    public BK_Plant_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_Plant.SOID, value);
        return this;
    }
    
    @Override
    public BK_Plant load() throws Throwable {
        // A null table gives null; otherwise only row 0 is wrapped, with its OID read by the
        // OID_SYS_KEY column key, so any further matching rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_Plant.BK_Plant);
        if (rst == null) {
            return null;
        }
        return new BK_Plant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_Plant loadNotNull() throws Throwable {
        // Runs the same query as load; a null result is passed to throwTableEntityNotNullError
        // with BK_Plant.class.
        BK_Plant result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_Plant.class);
        }
        return result;
    }
    
    @Override
    public List<BK_Plant> loadList() throws Throwable {
        // Sends the accumulated conditions together with orderBys, so rows arrive in the order
        // built up by orderBy and asc or desc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_Plant.BK_Plant);
        int length = rst == null ? 0 : rst.size();
        // No table or zero rows gives null rather than an empty list, so callers must check for
        // null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<BK_Plant> resultList = new ArrayList<BK_Plant>(length);
        // The OID column index is looked up once and reused for every row; all entities share the
        // one DataTable and differ only by rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_Plant tmp = new BK_Plant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_Plant> loadListNotNull() throws Throwable {
        // Same query as loadList; null, meaning no rows, is passed to
        // throwTableEntityListNotNullError with BK_Plant.class.
        List<BK_Plant> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_Plant.class);
        }
        return result;
    }
    
    public BK_Plant loadFirst() throws Throwable {
        // Runs the full list query and returns element 0, or null when nothing matched; call
        // orderBy first if a particular row should come first.
        List<BK_Plant> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public BK_Plant_Loader orderBy(String fieldKey) {
        // Maps the field key through BK_Plant.key2ColumnNames; a key missing from that map yields
        // null, and that null is handed to OrderByExpression as is.
        super.orderBy(new OrderByExpression(BK_Plant.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public BK_Plant_Loader desc() {
        // Overridden only to narrow the return type to this loader, so desc and asc can stay
        // inside a call chain.
        super.desc();
        return this;
    }
    
    @Override
    public BK_Plant_Loader asc() {
        super.asc();
        return this;
    }
}
