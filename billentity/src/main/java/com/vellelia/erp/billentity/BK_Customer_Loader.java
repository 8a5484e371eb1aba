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
 * BK_Customer(BK_Customer)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_Customer_Loader extends AbstractTableLoader<BK_Customer_Loader> {

    /**
     * Ties the loader to the context and the BK_Customer table key, which every load method passes
     * back to EntityContext.
     */
    protected BK_Customer_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_Customer.BK_Customer);
    }
    
    /**
     * Adds an equality-style Code condition through addMetaColumnValue and returns this loader for
     * chaining.
     */
    public BK_Customer_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_Customer.Code, value);
        return this;
    }
    
    /**
     * Adds an OID condition. It can be chained with Code before a load method is called.
     */
    public BK_Customer_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_Customer.OID, value);
        return this;
    }
    
    /**
     * Runs the conditional query without orderBys and builds one BK_Customer from row 0, using
     * that row's system OID as the oid. A null table yields null.
     */
    @Override
    public BK_Customer load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_Customer.BK_Customer);
        if (rst == null) {
            return null;
        }
        return new BK_Customer(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and passes a null outcome to throwTableEntityNotNullError with BK_Customer.class.
     * Otherwise it returns the entity.
     */
    @Override
    public BK_Customer loadNotNull() throws Throwable {
        BK_Customer result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_Customer.class);
        }
        return result;
    }
    
    /**
     * Each matching row becomes a BK_Customer that points into the same DataTable at its own row
     * index. For example, two rows give wrappers at rowIndex 0 and 1. A null table or no rows
     * returns null.
     */
    @Override
    public List<BK_Customer> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_Customer.BK_Customer);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_Customer> resultList = new ArrayList<BK_Customer>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_Customer tmp = new BK_Customer(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Null from loadList is handed to throwTableEntityListNotNullError, so a returned list always
     * holds at least one element.
     */
    @Override
    public List<BK_Customer> loadListNotNull() throws Throwable {
        List<BK_Customer> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_Customer.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and takes element 0. get(0) cannot fail here, because loadList
     * returns null instead of an empty list. If orderBys are set, the first element follows that
     * order.
     */
    public BK_Customer loadFirst() throws Throwable {
        List<BK_Customer> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
