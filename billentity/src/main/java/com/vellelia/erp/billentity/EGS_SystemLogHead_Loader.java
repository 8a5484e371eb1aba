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
 * EGS_SystemLogHead(EGS_SystemLogHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SystemLogHead_Loader extends AbstractTableLoader<EGS_SystemLogHead_Loader> {

    /**
     * Fixes the queried table to EGS_SystemLogHead for the given context.
     */
    protected EGS_SystemLogHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SystemLogHead.EGS_SystemLogHead);
    }
    
    /**
     * Unlike the other loaders here, this filter takes a String. It hands BusWorkKey and the value
     * to addMetaColumnValue and returns this loader for chaining.
     */
    public EGS_SystemLogHead_Loader BusWorkKey(String value) throws Throwable {
        addMetaColumnValue(EGS_SystemLogHead.BusWorkKey, value);
        return this;
    }
    
    /**
     * A null from findTableEntityData gives null; otherwise only row 0 is wrapped, without regard
     * to any orderBy.
     */
    @Override
    public EGS_SystemLogHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SystemLogHead.EGS_SystemLogHead);
        if (rst == null) {
            return null;
        }
        return new EGS_SystemLogHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Sends a null from load to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public EGS_SystemLogHead loadNotNull() throws Throwable {
        EGS_SystemLogHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SystemLogHead.class);
        }
        return result;
    }
    
    /**
     * Queries with the inherited orderBys and wraps every row over the shared DataTable, each at
     * its own rowIndex.
     */
    @Override
    public List<EGS_SystemLogHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SystemLogHead.EGS_SystemLogHead);
        // A null table and an empty table both return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_SystemLogHead> resultList = new ArrayList<EGS_SystemLogHead>(length);
        // The OID column index is resolved once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SystemLogHead tmp = new EGS_SystemLogHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list goes to throwTableEntityListNotNullError for this class.
     */
    @Override
    public List<EGS_SystemLogHead> loadListNotNull() throws Throwable {
        List<EGS_SystemLogHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SystemLogHead.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this goes through loadList, so orderBys apply, e.g.
     * orderBy("StartDateTime").desc().loadFirst() returns the first row in that order. loadList
     * returns null rather than an empty list, so a non-null result has at least one element for
     * get(0).
     */
    public EGS_SystemLogHead loadFirst() throws Throwable {
        List<EGS_SystemLogHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Looks the field key up in key2ColumnNames to build the OrderByExpression; a key outside the
     * map passes null to the expression.
     */
    public EGS_SystemLogHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_SystemLogHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Calls super.desc() and returns the concrete loader type so the chain can continue to
     * loadFirst or loadList.
     */
    @Override
    public EGS_SystemLogHead_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Calls super.asc() and returns this loader's own type, mirroring desc.
     */
    @Override
    public EGS_SystemLogHead_Loader asc() {
        super.asc();
        return this;
    }
}
