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
 * EPP_ProductOrderType(EPP_ProductOrderType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductOrderType_Loader extends AbstractTableLoader<EPP_ProductOrderType_Loader> {

    /**
     * Protected, so only code in this package or a subclass creates the loader. It binds the
     * loader to the EPP_ProductOrderType table key, which is the table that load and loadList
     * query.
     */
    protected EPP_ProductOrderType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProductOrderType.EPP_ProductOrderType);
    }
    
    /**
     * Records a condition on the Code column and returns this, so conditions chain, as in
     * Code(c).UseCode(u).load(). Set every condition before calling load or loadList, because both
     * pass this loader to EntityContext as their criteria.
     */
    public EPP_ProductOrderType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_ProductOrderType.Code, value);
        return this;
    }
    
    /**
     * Records a condition on the OID column and returns this for chaining, as Code does.
     */
    public EPP_ProductOrderType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductOrderType.OID, value);
        return this;
    }
    
    /**
     * Records a condition on the UseCode column and returns this for chaining, as Code does.
     */
    public EPP_ProductOrderType_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EPP_ProductOrderType.UseCode, value);
        return this;
    }
    
    @Override
    public EPP_ProductOrderType load() throws Throwable {
        // Hands this loader, carrying the conditions chained so far, to EntityContext, which
        // returns the matching rows or null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProductOrderType.EPP_ProductOrderType);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, with its OID read by the system OID key. If several rows match, the
        // others are dropped, so use loadList to get them all.
        return new EPP_ProductOrderType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ProductOrderType loadNotNull() throws Throwable {
        // Turns the null from load into the error raised through throwTableEntityNotNullError, for
        // callers that need a row.
        EPP_ProductOrderType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProductOrderType.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ProductOrderType> loadList() throws Throwable {
        // Unlike load, this also passes orderBys, so the rows come back in the order the loader
        // was given.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProductOrderType.EPP_ProductOrderType);
        // A null table and a table with zero rows are both treated as empty, and an empty result
        // comes back as null, not an empty list, so callers must check for null or use
        // loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ProductOrderType> resultList = new ArrayList<EPP_ProductOrderType>(length);
        // Finds the OID column index once, then reads it by index for each row. For example, three
        // rows give three entities that share rst, at row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProductOrderType tmp = new EPP_ProductOrderType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ProductOrderType> loadListNotNull() throws Throwable {
        // Same as loadList, except that a null result, meaning no row matched, is reported through
        // throwTableEntityListNotNullError.
        List<EPP_ProductOrderType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProductOrderType.class);
        }
        return result;
    }
    
}
