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
 * EPP_ProductionOrder_RoutStatus(EPP_ProductionOrder_RoutStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_RoutStatus_Loader extends AbstractTableLoader<EPP_ProductionOrder_RoutStatus_Loader> {

    /**
     * Binds the loader to the EPP_ProductionOrder_RoutStatus table so every criterion and query
     * below targets it.
     */
    protected EPP_ProductionOrder_RoutStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProductionOrder_RoutStatus.EPP_ProductionOrder_RoutStatus);
    }
    
    /**
     * Adds POID to the criteria without an operator and returns this for chaining.
     */
    public EPP_ProductionOrder_RoutStatus_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_RoutStatus.POID, value);
        return this;
    }
    
    /**
     * Passes the operator string through unchanged together with the value; this loader neither
     * checks nor translates it.
     */
    public EPP_ProductionOrder_RoutStatus_Loader POID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProductionOrder_RoutStatus.POID, operator, value);
        return this;
    }
    
    /**
     * Adds the status code as a String criterion, letting a caller narrow the rows to those with a
     * given ProcessSystemStatusCode.
     */
    public EPP_ProductionOrder_RoutStatus_Loader ProcessSystemStatusCode(String value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_RoutStatus.ProcessSystemStatusCode, value);
        return this;
    }
    
    /**
     * Adds SOID as a further criterion; combined with POID and the status code it narrows the same
     * query.
     */
    public EPP_ProductionOrder_RoutStatus_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_RoutStatus.SOID, value);
        return this;
    }
    
    @Override
    public EPP_ProductionOrder_RoutStatus load() throws Throwable {
        // The loader itself is the criteria; a null table makes the method return null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProductionOrder_RoutStatus.EPP_ProductionOrder_RoutStatus);
        if (rst == null) {
            return null;
        }
        // Only row 0 is turned into an entity, with its OID read by the system OID column key and
        // no parent bill attached.
        return new EPP_ProductionOrder_RoutStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ProductionOrder_RoutStatus loadNotNull() throws Throwable {
        // On a null result it calls throwTableEntityNotNullError with the entity class before
        // returning.
        EPP_ProductionOrder_RoutStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProductionOrder_RoutStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ProductionOrder_RoutStatus> loadList() throws Throwable {
        // The orderBys held by the base loader decide the row order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProductionOrder_RoutStatus.EPP_ProductionOrder_RoutStatus);
        int length = rst == null ? 0 : rst.size();
        // No rows, or no table, gives null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPP_ProductionOrder_RoutStatus> resultList = new ArrayList<EPP_ProductionOrder_RoutStatus>(length);
        // The OID column index is resolved once; each entity wraps the shared table at its own
        // row, e.g. two rows give entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProductionOrder_RoutStatus tmp = new EPP_ProductionOrder_RoutStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ProductionOrder_RoutStatus> loadListNotNull() throws Throwable {
        // A null list from loadList is handed to throwTableEntityListNotNullError with the entity
        // class.
        List<EPP_ProductionOrder_RoutStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProductionOrder_RoutStatus.class);
        }
        return result;
    }
    
    public EPP_ProductionOrder_RoutStatus loadFirstNotNull() throws Throwable {
        // Goes through loadListNotNull, so an empty result reaches the not-null error path instead
        // of failing on get.
        List<EPP_ProductionOrder_RoutStatus> result = loadListNotNull();
        // Returns the first row in orderBys order, not necessarily the one load would return,
        // since load passes no orderBys.
        return result.get(0);
    }
    
}
