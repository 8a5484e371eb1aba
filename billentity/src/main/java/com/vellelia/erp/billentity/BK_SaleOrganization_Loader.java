/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_SaleOrganization(BK_SaleOrganization)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_SaleOrganization_Loader extends AbstractTableLoader<BK_SaleOrganization_Loader> {

    /**
     * Binds the loader to the context and to the BK_SaleOrganization table key. The load methods
     * pass the same key to EntityContext.
     */
    protected BK_SaleOrganization_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_SaleOrganization.BK_SaleOrganization);
    }
    
    /**
     * Adds an equality condition on the Code column and returns this loader so conditions can be
     * chained, for example Code("1000").InternalCustomerID(5L).loadList().
     */
    public BK_SaleOrganization_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_SaleOrganization.Code, value);
        return this;
    }
    
    public BK_SaleOrganization_Loader InternalCustomerID(Long value) throws Throwable {
        addMetaColumnValue(BK_SaleOrganization.InternalCustomerID, value);
        return this;
    }
    
    public BK_SaleOrganization_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_SaleOrganization.OID, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It refuses to run when whereExpression is already set, because the OID
     * must be the only condition. It then adds the OID condition and goes through loadNotNull, so
     * a missing row ends in the not-null error rather than a null return.
     */
    public BK_SaleOrganization load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public BK_SaleOrganization load() throws Throwable {
        // Queries with whatever conditions have been added so far and returns null when the query
        // yields no data.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_SaleOrganization.BK_SaleOrganization);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by column key from that row. If three rows
        // match, the other two are ignored.
        return new BK_SaleOrganization(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_SaleOrganization loadNotNull() throws Throwable {
        // Turns a null from load into the table-entity not-null error for BK_SaleOrganization.
        BK_SaleOrganization result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_SaleOrganization.class);
        }
        return result;
    }
    
    @Override
    public List<BK_SaleOrganization> loadList() throws Throwable {
        // Passes orderBys, so the list follows any ordering set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_SaleOrganization.BK_SaleOrganization);
        // A null table and a table with zero rows both give a null list rather than an empty one,
        // so callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_SaleOrganization> resultList = new ArrayList<BK_SaleOrganization>(length);
        // The OID column index is resolved once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one result table and differ only by rowIndex.
            BK_SaleOrganization tmp = new BK_SaleOrganization(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_SaleOrganization> loadListNotNull() throws Throwable {
        List<BK_SaleOrganization> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_SaleOrganization.class);
        }
        return result;
    }
    
    /**
     * Loads the whole list and returns its first element, or null when nothing matched. With rows
     * ordered by orderBys, that is the first row of that order.
     */
    public BK_SaleOrganization loadFirst() throws Throwable {
        List<BK_SaleOrganization> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
